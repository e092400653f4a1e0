package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.enums.BLLockContext;
import com.pelvinor.sbm.bizlogic.enums.SubProcessType;
import com.pelvinor.sbm.bizlogic.messaging.dao.BLMessagesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.AvailableWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.DataSlotDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ExcludePerformerDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessNotesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.SubProcessDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.VoteDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemPerformerDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMapping;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMappingList;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocClient;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DAOContext;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.objectgraph.service.OGSFactory;
import com.pelvinor.sbm.util.CacheManager;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.ejb.RemoveException;

import org.apache.commons.lang.StringUtils;

/**
 * The Class WFProcessInstance.
 */
public class WFProcessInstance {
  
  /** The Constant NULL. */
  private static final String NULL = "<NULL>";
  
  /** The self. */
  private static WFProcessInstance self = null;
  
  /** The PICREATELIST. */
  private static Hashtable PICREATELIST = new Hashtable();
  
  /** The Constant IS_ENTERPRISE. */
  private static final boolean IS_ENTERPRISE = false;
  
  /**
   * Instantiates a new wF process instance.
   */
  public WFProcessInstance() {
    WFProcessInstance.init();
  }
  
  /**
   * Initializes the class.
   */
  private static void init() {
  }
  
  /**
   * Self.
   *
   * @return the wF process instance
   */
  public static WFProcessInstance self() {
    if (self == null)
      self = new WFProcessInstance();
    return self;
  }
  
  /**
   * create a ProcessInstance for the application with the default or given processName
   * and return the svo.
   *
   * @param s Session object
   * @param appName the app name
   * @param attrs Attributes for the new ProcessInstance
   * @param dsValues hashmap of ProcessInstanceDataslot names and their values
   * @param toActivate boolean value to activate or not
   * @return the svo of the newly created process instance
   */
  public ProcessInstance createInstance(Session s, String appName, HashMap attrs,
      HashMap dsValues, boolean toActivate) {
    
    // Creation always uses the currently active template of the application; ERR_3208 when it has
    // none.
    WFProcess activePT = ProcessControl.getActiveProcessTemplate(appName);
    
    if (activePT == null)
      throw new BizLogicException("Bizlogic_ERR_3208", "WFProcessInstance.createInstance",
          new Object[] {appName});
    
    // The supplied attrs are not changed; a validated copy with template id, name and priority is
    // used.
    HashMap piAttrs = validateAttributesForCreateInstance(activePT.getName(), attrs);
    WFProcessContext pCtx = createInstance(s, piAttrs, dsValues, toActivate);
    // The SVO is already set when activate() produced it, that is, for templates with inline tasks
    // or when the instance completed during creation.
    if (pCtx.getSVO() != null)
      return pCtx.getSVO();
    // no SVO was set during creation, build it now
    return SVOFactory.getProcessInstance(s, pCtx);
  }
  
  /**
   * Creates the instance.
   *
   * @param s the s
   * @param piAttrs the pi attrs
   * @param dsValues the ds values
   * @param toActivate the to activate
   * @return the WF process context
   */
  public WFProcessContext createInstance(Session s, HashMap piAttrs, HashMap dsValues,
      boolean toActivate) {
    CacheManager.enableCaching();
    try {
      String creator = null;
      long piid = 0;
      String monitorEiid = null;
      if (piAttrs == null || piAttrs.get("PROCESSTEMPLATEID") == null
          || piAttrs.get("PROCESSINSTANCENAME") == null
          || piAttrs.get("PRIORITY") == null)
        throw new BizLogicException("BizLogic_ERR_2605", "WFProcessInstance.createInstance");
      
      creator = deriveCreatorValue(s, piAttrs);
      long ptID = (Long) piAttrs.get("PROCESSTEMPLATEID");
      // A missing or zero root template id means this template is its own root.
      Long rootPtId = (Long) piAttrs.get("RPTID");
      if (rootPtId == null || rootPtId.longValue() == 0)
        rootPtId = ptID;
      piAttrs.put("RPTID", rootPtId);
      WFProcess ptObject = (WFProcess) piAttrs.get("DYNAMICPROCESSOBJECT");
      if (ptObject != null) {
        // the dynamic process object is not a valid PI attribute
        piAttrs.remove("DYNAMICPROCESSOBJECT");
      } else {
        ptObject = ProcessControl.getProcessTemplate(ptID);
      }
      boolean isSubProcess = true;
      // ISCALLBACKCALLER is -1 for a top-level instance, 1 for a synchronous sub-process and 0 for
      // an asynchronous one. Any value of SYNCHRONOUS_SUBPROCESS other than the text "true" (in
      // any case) counts as asynchronous.
      if (piAttrs.get("RPID") == null) {
        isSubProcess = false;
        piAttrs.put("ISCALLBACKCALLER", -1);
      } else {
        boolean isSynchronousSubProcess = Boolean.parseBoolean(
            String.valueOf(piAttrs.get("SYNCHRONOUS_SUBPROCESS")));
        if (isSynchronousSubProcess) {
          piAttrs.put("ISCALLBACKCALLER", 1);
        } else {
          piAttrs.put("ISCALLBACKCALLER", 0);
        }
        // SYNCHRONOUS_SUBPROCESS is removed here, like DYNAMICPROCESSOBJECT above, so it does not
        // reach the entity creation.
        piAttrs.remove("SYNCHRONOUS_SUBPROCESS");
      }
      
      // In a cluster another server may have re-activated the template, so it is
      // read again before failing. A suspended template passes this check.
      if (!ptObject.isActivated()) {
        if (BLControl.util.isClustering()) {
          ptObject = ProcessControl.getProcessTemplate(ptID, true);
        }
        // A suspended template passes this check, but isPICreationAllowed below then rejects it
        // unless it is a sub-process of a template suspended by sequential versioning. A plainly
        // suspended template therefore fails with ERR_1579, not ERR_542.
        if (!ptObject.isActivated() && !ptObject.isSuspended()) {
          throw new BizLogicException("BizLogic_ERR_542",
              "WFProcessInstance.createInstance", new Object[] {ptObject.getName()});
        }
      }
      if (!isPICreationAllowed(ptObject, isSubProcess)) {
        throw new BizLogicException("BizLogic_ERR_1579", "WFProcessInstance.createInstance",
            new Object[] {ptObject.getName()});
      }
      // for a monitoring process the supplied monitor DS value must not already
      // belong to an existing instance
      if (ptObject.isMonitoringProcess()) {
        String monitorDSName = ptObject.getMonitorDSName();
        // Blank values and the literal "<NULL>" (compared after trimming and ignoring case) are
        // not checked and not registered, so several instances may share such a value.
        if (null != dsValues && dsValues.containsKey(monitorDSName)) {
          String monitorDSValue = (String) dsValues.get(monitorDSName);
          if (monitorDSValue != null && monitorDSValue.trim().length() != 0
              && !"<NULL>".equalsIgnoreCase(monitorDSValue.trim())) {
            // Both the dataslot store and the monitoring store are checked, so a value already
            // known to either one is rejected.
            if (WFDataSlotInstance.self().isProcessInstanceExist(ptObject.getName(),
                monitorDSValue)
                || MPUtil.isProcessInstanceExist(ptObject.getName(), monitorDSName,
                    monitorDSValue)) {
              throw new BizLogicException("BizLogic_ERR_4837",
                  "WFProcessInstance::createInstance",
                  new Object[] {ptObject.getName(), monitorDSValue, monitorDSName});
            } else {
              // The monitor value is registered before the instance id is allocated or the entity
              // is created.
              MPService.self().getPersistenceService().createMonitorProcessEiid(ptID,
                  monitorDSValue);
              monitorEiid = monitorDSValue;
            }
          }
        }
      }
      Long piidObj = null;
      ProcessInstanceEBLocal pi = null;
      ProcessInstanceEBLocalHome home = null;
      try {
        // The id is drawn from the sequence before anything is stored. An id used by a failed
        // creation is not returned to the sequence.
        piid = BLControl.util.piSeq.getNextNumber();
        piidObj = Long.valueOf(piid);
        piAttrs.put("PROCESSINSTANCEID", piidObj);
        // not started
        piAttrs.put("STATUS", Integer.valueOf(6));
        Object parentid = piAttrs.get("PARENTID");
        if (parentid == null)
          piAttrs.put("PARENTID", Long.valueOf(0L));
        // A missing or zero root instance id makes the new instance its own root, so RPID always
        // points to an existing instance.
        Long rootPiId = (Long) piAttrs.get("RPID");
        if (rootPiId == null || rootPiId.longValue() == 0)
          rootPiId = piidObj;
        piAttrs.put("RPID", rootPiId);        
        String piname = (String) piAttrs.get("PROCESSINSTANCENAME");
        // The length limit applies to the name as supplied. The stored name is longer, by '#' and
        // the id.
        if (BLControl.util.MAX_PINAME_SIZE < piname.length())
          throw new BizLogicException("BizLogic_ERR_665", "WFProcessInstance::createInstance",
              new Object[] {piname, ptObject.getName(), String.valueOf(BLControl.util.MAX_PINAME_SIZE)});
        // Example: the name "Order" with id 1024 is stored as "Order#1024". getPIprefix strips
        // that suffix again.
        piAttrs.put("PROCESSINSTANCENAME", piname + '#' + piid);
        if (BLControl.util.DEBUG_EP)
          BLControl.logger.infoKey("BizLogic_ERR_9151", new Object[] {ptObject.getName(),
              piname, Long.valueOf(piid), Long.valueOf(System.currentTimeMillis())});
        
        // debug the process instance from its creation on
        boolean debugPI = false;
        // The debug keys are always removed from the attributes before the entity is created. A
        // value of the wrong type is ignored, leaving debugging off or no stop workstep.
        Object obj = piAttrs.remove("DEBUG_PROCESS_INSTANCE");
        if (obj != null) {
          try {
            debugPI = (Boolean) obj;
          } catch (Throwable e) {
            // can ignore
          }
        }
        String stopAtWS = null;
        obj = piAttrs.remove("STOP_AT_WORKSTEP");
        if (obj != null) {
          try {
            stopAtWS = (String) obj;
          } catch (Throwable e) {
            // can ignore
          }
        }
        
        if (ptObject.hasInLineTasks()) {
          // templates with inline tasks are created through the local service bean
          pi = BLUtil.getServiceLocal().createInstance(ptObject, piAttrs);
        } else {
          pi = createInstance(ptObject, piAttrs);
        }
        
        // register the process instance as being debugged
        if (debugPI) {
          DebugService.self().registerPI(piid);
        }
        
        WFProcessContext pCtx = new WFProcessContext(s, pi, ptObject);
        pCtx.setInstanceCreation(true);
        
        // store the workstep to stop at while debugging
        if (debugPI && stopAtWS != null) {
          DebugService.self().saveStopAtWS(pCtx, stopAtWS);
        }
        
        HashMap globalList = insertInstanceDS(pCtx, ptObject, dsValues, creator, isSubProcess);
        // must be done before creating the workstep instances
        if (globalList != null)
          WFDataSlotInstance.self().updateSlotValue(pCtx, globalList);
        if (BLControl.util.isCreateAllWSInstances() || ptObject.hasInLineTasks()) {
          WFWorkstepInstance.single().createAllInstances(pCtx);
        }
        String[] instanceDSNamesArray = ptObject.getInstanceDSNamesArray();
        // process instance created event
        Map<String, Object> eventContext = createEventContext(pCtx, instanceDSNamesArray, 6);
        BLUtil.fireEvent(eventContext, 6);
        if (toActivate) {
          activate(pCtx);
        }
        return pCtx;
      } catch (BizLogicException bz) {
        // If the entity was created, it is removed again so a failed creation leaves no instance
        // row. A BizLogicException is rethrown unchanged.
        if (pi != null) {
          try {
            pi.remove();
          } catch (RemoveException re) {
            BLControl.logger.error("removal of pi:" + piid + " failed", re);
          }
        }
        if (monitorEiid != null)
          MPService.self().getPersistenceService().removeMonitorProcessEiid(ptID, monitorEiid);
        throw bz;
      } catch (Throwable th) {
        // Any other failure also removes the entity and is wrapped in ERR_520 with the template
        // name.
        try {
          if (pi != null)
            pi.remove();
        } catch (RemoveException re) {
          BLControl.logger.error("removal of pi:" + piid + " failed", re);
        }
        if (monitorEiid != null)
          MPService.self().getPersistenceService().removeMonitorProcessEiid(ptID, monitorEiid);
        throw new BizLogicException("BizLogic_ERR_520", "WFProcessInstance.createInstance",
            new Object[] {ptObject.getName()}, th);
      }
    } finally {
      // Caching is enabled only for the duration of this call and turned off again on every path,
      // including failures.
      CacheManager.disableCaching();
    }    
  }
  
  /**
   * Checks if is PI creation allowed.
   *
   * @param ptObject the pt object
   * @param isSubProcess the is sub process
   * @return true, if is PI creation allowed
   */
  public static boolean isPICreationAllowed(WFProcess ptObject, boolean isSubProcess) {
    // A template that is only suspended, without the sequential-version flag, never allows
    // creation here.
    boolean canCreate = false;
    // For sub process when process is suspended by sequential versioning, creation is allowed.
    // So check for SBV flag.
    if (ptObject.isActivated()
        || (ptObject.isSuspendedBySeqVersion() && isSubProcess))
      canCreate = true;
    return canCreate;
  }
  
  /**
   * Checks if is sub PI creation allowed.
   *
   * @param ptObject the pt object
   * @return true, if is sub PI creation allowed
   */
  public static boolean isSubPICreationAllowed(WFProcess ptObject) {
    // Unlike isPICreationAllowed, this does not require activation. It only rejects a template
    // that is suspended without the sequential-version flag.
    boolean canCreate = true;
    // For sequential version, SBV flag is set in WFProcess. For sub process
    // SBV flag also be set. But for sub process we need to allow PI creation, if SBV flag is set.
    // So check for SBV flag.
    if (ptObject.isSuspended() && !ptObject.isSuspendedBySeqVersion())
      canCreate = false;
    return canCreate;
  }
  
  /**
   * Derive creator value.
   *
   * @param session the session
   * @param piAttrs the pi attrs
   * @return the string
   */
  private String deriveCreatorValue(Session session, HashMap piAttrs) {
    String creator = (String) piAttrs.get("CREATOR");
    
    // Only a non-blank CREATOR is examined. A missing or blank one falls through to the session
    // user at the end.
    if (creator != null && creator.trim().length() != 0) {
      long ptid = ((Long) piAttrs.get("PROCESSTEMPLATEID")).longValue();
      String piName = (String) piAttrs.get("PROCESSINSTANCENAME");
      // A literal "@CREATOR" (any case) cannot refer to itself here. It is dropped with a warning,
      // so the session user becomes the creator.
      if ("@CREATOR".equalsIgnoreCase(creator)) {
        piAttrs.remove("CREATOR");
        BLControl.logger.warnKey("BizLogic_ERR_4637",
            new Object[] {creator, session.getUser(), piName, Long.valueOf(ptid)});
      } else if (creator.startsWith("@")) {
        WFProcess pt = ProcessControl.getProcessTemplate(ptid);
        String dsName = creator.substring(1);
        if (pt.isValidGlobalSlot(dsName) && pt.getDataslot(dsName).isString()) {
          String dsVal = (String) WFDataSlotInstance.self().getGlobalDSValue(session,
              pt.getDataslot(dsName));
          // An empty, blank or "<NULL>" slot value also falls back to the session user, with a
          // warning.
          if (dsVal == null || NULL.equalsIgnoreCase(dsVal) || dsVal.trim().length() == 0) {
            piAttrs.remove("CREATOR");
            BLControl.logger.warnKey("BizLogic_ERR_4638",
                new Object[] {dsName, session.getUser(), piName, Long.valueOf(ptid)});
          } else {
            creator = dsVal.trim();
            piAttrs.put("CREATOR", creator);
          }
        } else {
          // A name that is not a global slot, or is a slot that is not a string, is rejected
          // instead of falling back.
          throw new BizLogicException("BizLogic_ERR_4639",
              "WFProcessInstance.deriveCreatorValue",
              new Object[] {creator, piName, Long.valueOf(ptid)});
        }
      }
    }
    creator = (String) piAttrs.get("CREATOR");
    if (creator == null || creator.trim().length() == 0) {
      creator = session.getUser();
      piAttrs.put("CREATOR", creator);
    }
    return creator;
  }
  
  /**
   * Creates the instance.
   *
   * @param ptObject the pt object
   * @param piAttrs the pi attrs
   * @return the process instance EB local
   * @throws Exception the exception
   */
  public final ProcessInstanceEBLocal createInstance(WFProcess ptObject, HashMap piAttrs)
      throws Exception {
    ProcessInstanceEBLocalHome home = (ProcessInstanceEBLocalHome) SBMControl.homeFactory
        .lookupLocalHome(ProcessInstanceEBLocalHome.class);
    return home.create(piAttrs);
  }
  
  /**
   * Insert instance ds.
   *
   * @param pCtx the process context
   * @param pt the process template object
   * @param dsValues the HashMap dataslot names and its values
   * @param creator the creator of the process instance
   * @param isSubProcess a boolean value indicating if process is sub process
   * @return the hash map
   */
  private HashMap insertInstanceDS(WFProcessContext pCtx, WFProcess pt, HashMap dsValues,
      String creator, boolean isSubProcess) {
    long piid = pCtx.getProcessInstanceID();
    WFDataslot ds = null;
    HashMap hm = new HashMap();
    Vector hasDataslots = pt.getDataslots();
    HashMap globalList = null;
    HashMap valueNeedValidate = new HashMap();
    HashMap sqlObjects = new HashMap();
    Object value = null;
    // Runs before any value is consumed, so a mix of DocumentDS and other document values fails
    // before anything is created.
    validateValueForDocumentSlot(pt, dsValues);
    DocumentFolder piFolder = null;
    Map<String, Object> extBODSMap = new HashMap<>();
    for (int i = 0; i < hasDataslots.size(); i++) {
      ds = (WFDataslot) hasDataslots.elementAt(i);
      String dsName = ds.getName();
      if (!ds.global) {
        if (dsValues != null && dsValues.containsKey(dsName)) {
          // For these kinds only a placeholder (null, or the collection default) is stored in the
          // initial row. The supplied value is applied after the row exists, through
          // pCtx.updateSlotValue, the SQL-map path or the external business object path.
          if (ds.isValueMapped() || ds.isDateDSMappedToStartTime() || ds.isCollection()
              || ds.isXML() || ds.isObject()) {
            if (ds.isObject() && ds.isSqlMap() && ds.getSqlMap().hasInsertQuery()) {
              sqlObjects.put(dsName, dsValues.get(dsName));
            } else if (ds.isObject() && ds.isExternalBO()) {
                extBODSMap.put(dsName, dsValues.get(dsName));
            } else {
              valueNeedValidate.put(dsName, dsValues.get(dsName));
            }
            if (ds.isCollection()) {
              Object defaultValue = ds.getValue();
              if (!BLUtil.isNull(defaultValue)) {
                hm.put(dsName, defaultValue);
              } else {
                hm.put(dsName, null);
              }
            } else {
              hm.put(dsName, null);
            }
          } else if (ds.isDocument()) {
            // A document slot that is named with a null value is an error, not an empty slot.
            value = dsValues.get(dsName);
            if (value == null) {
              throw new BizLogicException("BizLogic_ERR_3660",
                  "WFProcessInstance.insertInstanceDS()",
                  new Object[] {pt.getName(), dsName, value});
            } else if (value instanceof DocumentDS || value instanceof Document
                || WFDataslot.isDocumentList(value)) {
              DocumentDS docList = null;
              if (value instanceof DocumentDS) {
                docList = (DocumentDS) value;
              } else {
                // The instance folder is created at most once per call, and only when some
                // document value still has to be copied into it.
                if (piFolder == null) 
                  piFolder = BLDocService.createInstanceFolder(pt.getID(), piid);
                docList = handleDocumentDSCreation(pCtx, dsName, value, piFolder);
              }
              
              // Only the folder ids are taken over from the supplied DocumentDS. The new object is
              // bound to this instance's id and this slot's name.
              if (isSubProcess) {
                // in case of sub process creating a new DocumentDS since 'docList' might be
                // referencing values from the parent process instance.
                DSContext dsContext = null;
                if (BLUtil.self().isMultiUserCredential()) {
                  dsContext = BLUtil.self().getDSContext(pCtx.getSession());
                }
                DocumentDS newDS = SVOFactory.getDocumentDS(dsContext, pCtx.getProcessTemplateID(), 
                    piid, dsName, docList.getDataSlotFolderId(), docList.getPiid(),
                    pCtx.getDataslot(dsName).isEditableByAuthor(), docList.isDocBundle());
                docList = newDS;
              } else {
                processDocsForInstanceCreation(pCtx, pt.getID(), piid, dsName, docList);
              }            
              hm.put(dsName, docList);
              valueNeedValidate.put(dsName, docList);
             
            } else {
              throw new BizLogicException("BizLogic_ERR_3660", 
                  "WFProcessInstance.insertInstanceDS()",
                  new Object[] {pt.getName(), dsName, value});
            }
          } else {
            hm.put(dsName,
                ds.getValidatedValueForUpdate(dsValues.get(dsName)));
          }
        } else {
          Object defaultValue = ds.getValue();
          if (ds.isObject()) {
            if (ds.isSqlMap() && ds.getSqlMap().hasInsertQuery()) {
              sqlObjects.put(dsName, null);
              hm.put(dsName, null);
            } else if (!ds.isExternalBO()){
              hm.put(dsName, WFDataSlotInstance.self().createObjectForObjectDS(pCtx.getSession(), ds));
            }       
          } else if (ds.isXML()) {
            hm.put(dsName, defaultValue);
            valueNeedValidate.put(dsName, defaultValue);
          } else if (ds.isValueMapped()) {
            hm.put(dsName, getValueMappedSlotValue(pCtx, dsName, defaultValue.toString()));
          } else {
            hm.put(dsName, defaultValue);
          }
        }
      } else {
        // global dataslots are updated separately by the caller
        if (dsValues != null && dsValues.containsKey(dsName)) {
          // Global values are collected and returned. The caller writes them separately, because
          // they are not part of this instance's dataslot row.
          if (globalList == null)
            globalList = new HashMap();
          globalList.put(dsName, dsValues.get(dsName));
        } else {
          // Skipped, so the remove below is not reached; the name is not in dsValues anyway.
          continue;
        }
      }
      // Each handled name is removed from the caller's map, so any name left over afterwards is
      // not a dataslot of the template.
      if (dsValues != null)
        dsValues.remove(dsName);
    }
    if (dsValues != null && !dsValues.isEmpty()) {
      // there are 'unknown' dataslot values supplied
      StringBuffer missingDS = new StringBuffer();
      Iterator iter = dsValues.keySet().iterator();
      while (iter.hasNext()) {
        missingDS.append((String) iter.next());
        missingDS.append(",");
      }
      // Drops the trailing comma. Example: "a,b," becomes "a,b" in the ERR_550 message.
      missingDS.deleteCharAt(missingDS.length() - 1);
      throw new BizLogicException("BizLogic_ERR_550", "WFProcessInstance.insertInstanceDS",
          new Object[] {pt.getName(), missingDS});
    }
    
    // The row with placeholders must exist before the deferred values, external objects and SQL
    // objects below are written.
    DataSlotDAO.create(pt.getID(), piid, hm);   
    if (pt.hasDocumentDataslot()) {
      // create the PI folder on PI creation, unless one was already created or adopted above
      ProcessInstanceEBLocal piEB = pCtx.getProcessInstanceEB();
      if (piEB.getFolderId() == null) {
        DocumentFolder folder = (piFolder != null) ? piFolder
            : BLDocService.createInstanceFolder(pt.getID(), piid);
        piEB.setFolderId(folder.getId());
      }
    }

    if (null != extBODSMap && ! extBODSMap.isEmpty()) {
      WFDataSlotInstance.self().updateExtBODataslots(pCtx, extBODSMap);
    }
    // for complex dataslots such as XML or Date time or Document if there are default
    // values it should get created and so we are merging that with valueNeedValidate
    HashMap dsWithDefaultValues = WFDataSlotInstance.self().getComplexDSDefaultValues(pCtx,
        valueNeedValidate);
    // Explicit values take precedence, because they are put in after the defaults.
    valueNeedValidate.putAll(dsWithDefaultValues);
    
    if (!valueNeedValidate.isEmpty()) {
      pCtx.updateSlotValue(valueNeedValidate);
    }
    
    if (!sqlObjects.isEmpty()) {
      BOManager.self().createSqlObjects(pCtx, sqlObjects);
    }
    return globalList;
  }
  
  /**
   * Process docs for instance creation.
   *
   * @param pCtx the process context
   * @param ptid the process template id
   * @param piid the process instance id
   * @param dsName the DS name
   * @param docDS the document dataslot
   */
  private void processDocsForInstanceCreation(WFProcessContext pCtx, long ptid, long piid, String dsName, DocumentDS docDS) {
    // A DocumentDS from the caller may already carry an instance folder. Its id is reconciled with
    // the folder id on this instance.
    String piFolderId = docDS.getInstanceFolderId();
    
    // With a custom folder path the instance folder id may be missing, so it is not checked then.
    if (piFolderId==null && !SBMUtil.self().isCustomPathForDocDS()) {
      // the DocumentDS object has no PI folder id
      throw new BizLogicException("BizLogic_ERR_4664", "WFProcessInstance.processDocsForInstanceCreation",
          new Object[] {Long.valueOf(ptid), Long.valueOf(piid), dsName});
    }
    
    ProcessInstanceEBLocal piEB = pCtx.getProcessInstanceEB();
    String currentPIFolderId = piEB.getFolderId();
    // The instance has no folder yet, so it adopts the supplied one, and that folder is renamed
    // for this instance.
    if (currentPIFolderId == null) {
      if (piFolderId!=null) {
         // property not set but documentDS is from an existing PI folder
         // Set it on the PI
         piEB.setFolderId(piFolderId);
         // this PI only requires to change the name of the folder
         BLDocService.changePIFolderName(piFolderId, piid);
      }
     } else {
       if (piFolderId!=null) {
         // PI inputs both have Ids.. If Ids differ.. error. 
         if (!currentPIFolderId.equals(piFolderId)) {
           throw new BizLogicException("BizLogic_ERR_3661",
               "WFProcessInstance.processDocsForInstanceCreation",
               new Object[] {Long.valueOf(ptid), Long.valueOf(piid), dsName, currentPIFolderId, piFolderId});
         }
       }
       // nothing to be done for the documentDS
     }  
  }
  
  /**
   * Activate.
   *
   * @param pCtx the process context
   */
  public void activate(WFProcessContext pCtx) {
    
    ProcessInstanceEBLocal piEB = pCtx.getProcessInstanceEB();
    int state = piEB.getState();
    
    // only a not started instance can be activated
    if (state != 6) {
      throw new BizLogicException("BizLogic_ERR_2608", "WFProcessInstance.activate",
          new Object[] {pCtx.getProcessInstanceName()});
    }
    
    long timeStarted = piEB.getTimeStarted();
    /*
     * for a monitoring process an already set start time is kept
     */
    if (!pCtx.getProcess().isMonitoringProcess() || timeStarted <= 0) {
      timeStarted = new Date().getTime();
      piEB.setTimeStarted(timeStarted);
    }
    long duedate = piEB.getDuedate();
    // A due date that is missing or not after the start is derived from the duration, in seconds.
    // Example: a start of 1,000,000 ms and a duration of 3,600 s give a due date of 4,600,000 ms.
    if (duedate <= timeStarted) {
      long estimatedDuration = getDuration(pCtx);
      duedate = timeStarted + estimatedDuration * 1000;
      piEB.setDuedate(duedate);
    }
    WFProcess pt = pCtx.getProcess();
    if (pt.isCheckDue()) {
      // The process-level timer uses -1 as the workstep id. setDuedate updates the timer with the
      // same key, so the two must stay in step.
      TimerActionDAO.create(piEB.getId(), -1L,
          pt.getID(), duedate, null, null, null, "BIZLOGIC");
    }
    // active
    piEB.setState(7);
    
    Map eventContext = getEventContext(pCtx, 7);
    BLUtil.fireEvent(eventContext, 7);
    
    // The activation event has already been fired, so a sub-process sees the same events as a
    // top-level instance before returning.
    if (piEB.getParentID() > 0L) {
      // this is a sub-process call ... and activation should not be done from here
      return;
    }
    WFWorkstep ws = pt.getInitialWorkstep();
    Long piidObj = null;
    try {
      piidObj = piEB.getId();
      if (pt.hasInLineTasks()) {
        // Marks the instance as waiting for its SVO. If the instance runs to completion during
        // activateWorkstep, complete() replaces this placeholder Long with the completed
        // ProcessInstance SVO before the instance data is deleted.
        PICREATELIST.put(piidObj, piidObj);
      }
      pCtx.activateWorkstep(ws.getID());
      
      // hand the SVO of the instance back to the caller
      if (pt.hasInLineTasks() || pCtx.isPiCompletedOnCreatePIRequest()) {
        // The entry is taken out in every case so the static table does not keep it. If it still
        // holds the placeholder Long, the instance did not complete, and the SVO is built from the
        // live context instead.
        Object svo = PICREATELIST.get(piidObj);
        PICREATELIST.remove(piidObj);
        // A null entry stays null, so the caller of createInstance builds the SVO later through
        // SVOFactory.getProcessInstance.
        if (svo != null && !(svo instanceof ProcessInstance)) {
          svo = SVOFactory.getProcessInstance(pCtx.getSession(), pCtx);
        }
        pCtx.setSVO((ProcessInstance) svo);
      }
    } catch (Exception ex) {
      // The placeholder is removed on failure as well; otherwise it would stay in the static table
      // for the life of the server.
      if (pt.hasInLineTasks() && piidObj != null)
        PICREATELIST.remove(piidObj);
      throw new BizLogicException("BizLogic_ERR_3505", "WFProcessInstance.activate",
          new Object[] {piEB.getName(), ws.getName()}, ex);
    }
  }
  
  /**
   * Checks if is caller call back.
   *
   * @param pCtx the process context
   * @return true, if is caller call back
   */
  public boolean isCallerCallBack(WFProcessContext pCtx) {
    int i = pCtx.getProcessInstanceEB().getIsCallbackCaller();
    return SubProcessType.isSynchronousSubProcess(i);
  }
  
  /**
   * Checks if is asynchronous sub process.
   *
   * @param pCtx the process context
   * @return true, if is asynchronous sub process
   */
  public boolean isAsynchronousSubProcess(WFProcessContext pCtx) {
    int i = pCtx.getProcessInstanceEB().getIsCallbackCaller();
    return SubProcessType.isAsynchronousSubProcess(i);
  }
  
  /**
   * Removes the process instance.
   *
   * @param pCtx the process context
   * @param forceRemove the force remove
   * @return true, if successful
   */
  public boolean remove(WFProcessContext pCtx, boolean forceRemove) {
    // if forceRemove is true the remove will happen even if the PI is attached to
    // synchronous sub process.
    if (!forceRemove && pCtx.isSyncSubProcessInstance()) {
      throw new BizLogicException("BizLogic_ERR_529", "WFProcessInstance.remove",
          new Object[] {pCtx.getProcessInstanceName()});
    }
    // refuse removal while an in-progress workstep of a type running outside the engine exists
    if (!BLControl.util.isRemovePIWithActiveWS()) {
      long processInstanceID = pCtx.getProcessInstanceID();
      // Counts in-progress (18) workstep instances of the four listed types. Any match blocks
      // removal.
      int wsInstanceCount = WorkStepInstanceDAO.getCount(
          processInstanceID,
          new int[] { 18 }, 
          new int[] { 107, 109, 111, 110 });
      if (wsInstanceCount > 0) {
        throw new BizLogicException("BizLogic_ERR_1532",
            "WFProcessInstance.remove",
            new Object[] {
                "remove()", 
                "ProcessInstance", pCtx.getProcessInstanceName(),
                "external/webservice/mesage publisher/message subscriber workstep is running."
            });
      }
    }
    pCtx.getProcessTemplateID();
    long piid = pCtx.getProcessInstanceID();
    // SQL-mapped objects, private documents and private XML documents are removed first, while
    // their values can still be read from the dataslots that deleteDatas deletes.
    if (pCtx.getProcess().hasSqlMapDatsSlots()) {
      BOManager.self().deleteInstanceSqlObjects(pCtx);
    }
    removePrivateDocuments(pCtx);
    removePrivateInstanceXMLDS(pCtx);
    // Nested sub-processes are stopped before this instance's sub-process rows are deleted,
    // because stopNestedProcesses finds them through those rows.
    if (pCtx.getProcess().hasSubProcessWS()) {
      stopNestedProcesses(pCtx);
    }
    // removed
    setStatus(pCtx, 12);
    long timeCompleted = new Date().getTime();
    pCtx.setProcessInstanceCompleteTime(timeCompleted);
    Map eventContext = getEventContext(pCtx, 12);
    BLUtil.fireEvent(eventContext, 12);
    
    if (BLControl.util.isCallback()) {
      if (ProcessCallback.hasCallback(12,
          pCtx.getProcessTemplateName(), pCtx.getProcess().getAppName())) {
        ProcessContext prcctx = BLUtil.getProcessContext(pCtx);
        ProcessCallback.execute(12, prcctx,
            true);
      }
    }
    
    if (pCtx.isProcessInstanceDynamic())
      removeDynamicProcessTemplate(piid);
    deleteDatas(pCtx);
    
    // drop the instance from the debugged instances
    if (pCtx.isDebug()) {
      DebugService.self().removeDebugInstanceEntry(piid);
    }
    
    return true;
  }
  
  /**
   * Removes the private instance xml ds.
   *
   * @param pCtx the process context
   */
  private void removePrivateInstanceXMLDS(WFProcessContext pCtx) {
    // private instance xml dataslots are also removed from the XML document repository
    Vector dsNames = pCtx.getProcess().getPrivateInstanceXMLDSNames();
    if (!dsNames.isEmpty()) {
      DAOContext daoCtx = BLUtil.self().getDAOContext(pCtx.getSession());
      HashMap dsValues = DataSlotDAO.findByNameList(daoCtx, pCtx.getProcessTemplateID(),
          pCtx.getProcessInstanceID(), dsNames);
      String dsName = null;
      Object dsValue = null;
      for (int x = 0; x < dsNames.size(); x++) {
        dsName = (String) dsNames.elementAt(x);
        dsValue = dsValues.get(dsName);
        // Null slot values are skipped, and only documents with a positive id are removed from the
        // repository.
        if (dsValue != null) {
          // cannot remove if it is NULL
          XML xmlobj = (XML) dsValue;
          long docid = xmlobj.getID();
          if (docid > 0) {
            XMLDocRepository.remove(docid);
          }
          
        }
      }
    }
  }
  
  /**
   * Deletes the data of the process instance.
   * 
   * @param pCtx
   */
  private void deleteDatas(WFProcessContext pCtx) {
    deleteDatasStd(pCtx);
  }
  
  /**
   * Deletes the data of the process instance table by table.
   * 
   * @param pCtx
   */
  private void deleteDatasStd(WFProcessContext pCtx) {
    long ptid = pCtx.getProcessTemplateID();
    long piid = pCtx.getProcessInstanceID();
    String monitorDSValue = null;
    if (pCtx.getProcess().isMonitoringProcess()) {
      monitorDSValue = pCtx.getMonitorDSValue();
    }
    
    // The monitor value is taken before any row is deleted and is then passed to
    // removeMonitorEventData.
    try {
      
      if (pCtx.isRemoveDataslot()) {
        DataSlotDAO.remove(ptid, piid); // remove inst ds and glb ds
      }
      
      TimerActionDAO.removeByProcessInstance(piid);
      
      // For a synchronous sub-process a failure to remove its sub-process row is propagated. For
      // an asynchronous one the failure is ignored.
      if (isCallerCallBack(pCtx)) {
        SubProcessDAO.removeBySubProcessInstance(piid);
      } else if (isAsynchronousSubProcess(pCtx)) {
        try {
          SubProcessDAO.removeBySubProcessInstance(piid);
        } catch (Throwable th) {
          // can ignore
        }
      }
      
      WFProcess pt = ProcessControl.getProcessTemplate(ptid);
      if (pt.hasPerfomByAnyHumanWS()) {
        AvailableWorkItemDAO.removeByProcessInstance(piid);
      }
      WorkItemDAO.removeByProcessInstance(piid);
      WaitWorkStepDAO.remove(piid);
      WorkStepInstanceDAO.removeByProcessInstance(piid);
      SubProcessDAO.removeByProcessInstance(piid);
      WorkItemPerformerDAO.delete(piid);
      if (pCtx.getProcess().isMonitoringProcess()) {
        removeMonitorEventData(pCtx, monitorDSValue);
      }
      ExcludePerformerDAO.removeByProcessInstance(piid);
      ProcessNotesDAO.removeByProcessInstance(piid);
      if (pt.hasVoteWorksteps()) {
        VoteDAO.removeByProcessInstance(piid);
      }
      
      if (!pt.getWorkstepsSubscribedToAnyMessage().isEmpty()) {
        BLMessagesDAO.removeByProcessInstance(piid);
      }
      
      if (pt.hasCollaborationEnabledWS()) {
        CWorkItemDAO.removeByParentPI(piid);
      }
      
      // The entity is removed last, after all rows that refer to the instance id.
      BLUtil.self().getProcessInstanceEB(piid).remove();
    } 
    catch (BizLogicException ex) {
      throw ex;
    } 
    catch (Exception ex) {
      throw new BizLogicException("BizLogic_ERR_3101", "WFProcessInstance.deleteDatas",
          new Object[] {Long.valueOf(piid)}, ex);
    }
  }
  
  /**
   * Deletes the data of the process instance with a single DAO call.
   * 
   * @param pCtx
   */
  private void deleteDatasEnt(WFProcessContext pCtx) {
    long ptid = pCtx.getProcessTemplateID();
    long piid = pCtx.getProcessInstanceID();
    String monitorDSValue = null;
    WFProcess pt = pCtx.getProcess();
    if (pt.isMonitoringProcess()) {
      monitorDSValue = pCtx.getMonitorDSValue();
    }
    
    try {
      String tableName = pt.getDSTableName();
      
      boolean hws = pt.hasPerfomByAnyHumanWS();
      boolean isMonitoring = pt.isMonitoringProcess();
      boolean hasVote = pt.hasVoteWorksteps();
      boolean hasMessages = !pt.getWorkstepsSubscribedToAnyMessage().isEmpty();
      boolean collaborationEnabled = pt.hasCollaborationEnabledWS();
      boolean deleteEvents = false;
      String processName = pCtx.getProcessTemplateName();

      if (isMonitoring) {
        // deleteEvents is false only when the monitor value is blank or "<NULL>". In that case no
        // events are saved as invalid.
        deleteEvents = ((saveInvalidEvents(pCtx, monitorDSValue)) != -1);
      }
      
      DataSlotDAO.removeAllData(piid, ptid, tableName, hws, isMonitoring, hasVote, hasMessages,
          collaborationEnabled, deleteEvents, processName, monitorDSValue);
      BLUtil.self().getProcessInstanceEB(piid).remove();
    } catch (BizLogicException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new BizLogicException("BizLogic_ERR_3101", "WFProcessInstance.deleteDatas",
          new Object[] {Long.valueOf(piid)}, ex);
    }
  }
  
  /**
   * Stop nested processes.
   *
   * @param pCtx the process context
   */
  public void stopNestedProcesses(WFProcessContext pCtx) {
    List subPIList = SubProcessDAO.findByProcessInstance(pCtx.getProcessInstanceID());
    for (int ix = 0; ix < subPIList.size(); ix++) {
      HashMap subPIInfo = (HashMap) subPIList.get(ix);
      long wsid = ((Long) subPIInfo
          .get("WORKSTEPID")).longValue();
      long subpiid = ((Long) subPIInfo
          .get("SUBPROCESS_INSTANCE_ID")).longValue();
      boolean isRemote = ((Boolean) subPIInfo.get("IS_REMOTE")).booleanValue();
      String appServer = (String) subPIInfo.get("APPSERVER_ID");
      WorkStepInstanceEBLocal wseb = pCtx.getWorkstepInstanceEB(wsid);
      int suspendState = wseb.getSuspendState();
      // Sub-processes of a workstep instance whose suspend state is 4 are left alone, and so are
      // asynchronous ones.
      if (suspendState != 4) {
        WFNestedWS pws = (WFNestedWS) pCtx.getWorkstep(wsid);
        if (pws.isSynchronous()) {
          if (isRemote) {
            BLServer remoteBL = null;
            Session session = null;
            try {
              // A remote sub-process is removed through a guest connection to the server it runs
              // on. Failures are only logged, so the local removal or completion continues.
              BLServerHome blServerHome = (BLServerHome) SBMControl.homeFactory.lookupHome(appServer, BLServerHome.class);
              remoteBL = blServerHome.create();
              session = remoteBL.connect(SBMControl.util.getGuestUser(), SBMControl.util.getGuestPasswd());
              ProcessInstanceSBHome piSBHome = (ProcessInstanceSBHome) SBMControl.homeFactory.lookupHome(appServer, ProcessInstanceSBHome.class);
              ProcessInstanceSB piSB = piSBHome.create();
              piSB.removeSubProcessPI(session, subpiid);
            } catch (Exception e) {
              BLControl.logger.errorKey("BizLogic_ERR_587", new Object[] { "BLServer" }, e);
            } finally {
              if (remoteBL != null && session != null) {
                try {
                  remoteBL.disConnect(session);
                } catch (Throwable th) {
                  // can ignore
                }
              }
            }
          } else {
            // the sub-process that is completing this caller is not removed here
            if (pCtx.getCompleteCallerID() == subpiid) {
              if (BLControl.util.DEBUG_ENGINE) {
                BLControl.logger.debugKey("BizLogic_ERR_1011",
                    new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(subpiid) });
              }
            } else {
              ProcessInstanceEBLocal pieb = null;
              try {
                // A sub-process instance that no longer exists is skipped silently.
                pieb = BLUtil.self().getProcessInstanceEB(subpiid);
              } catch (BizLogicException e) {
                // the sub-process instance may already be gone
              }
              if (pieb != null) {
                WFProcessContext spCtx = new WFProcessContext(pCtx.getSession(), pieb);
                if (spCtx != null)
                  spCtx.removeProcessInstance(true);
                if (BLControl.util.DEBUG_ENGINE) {
                  BLControl.logger.debugKey("BizLogic_ERR_1012",
                      new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(subpiid) });
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Does nothing.
   */
  public void activateDuringRestart() {
  }
  
  /**
   * Complete.
   *
   * @param pCtx the process context
   */
  public void complete(WFProcessContext pCtx) {
    
    pCtx.getProcessTemplateID();
    long piid = pCtx.getProcessInstanceID();
    
    int state = pCtx.getProcessInstanceEB().getState();
    // 7: active, 8: suspended
    if (state != 7) {
      // A suspended instance may be completed only by resume itself. It is first set back to
      // active and fires the resume event (9).
      if (pCtx.isResumingSuspendedPI()
          && 8 == pCtx.getProcessInstanceEB().getState()) {
        // internal call from resume pi to complete a deleted workstep..hence..ok to proceed.
        updateStatusToActivated(pCtx);
      } else {
        String ptName = pCtx.getProcessTemplateName();
        throw new BizLogicException("BizLogic_ERR_3756", "WFProcessInstance.complete(pCtx)",
            new Object[] {Long.valueOf(piid), ptName});
      }
    }
    
    // completed
    setStatus(pCtx, 11);
    long timeCompleted = new Date().getTime();
    pCtx.setProcessInstanceCompleteTime(timeCompleted);
    
    // keep the completed SVO for the pending create request
    Long piidObj = Long.valueOf(piid);
    // When an instance completes during its own creation request, a placeholder is registered here
    // so that the branch below snapshots the completed SVO. The SVO must be taken now, before
    // deleteDatas removes the instance entity.
    if (pCtx.isInstanceCreation()) {
      PICREATELIST.put(piidObj, piidObj);
      pCtx.setPiCompletedOnCreatePIRequest(true);
    }
    // This also catches the placeholder put in by activate() for templates with inline tasks.
    if (PICREATELIST.get(piidObj) != null) {
      ProcessInstance svo = SVOFactory.getCompletedProcessInstance(pCtx.getSession(), pCtx);
      PICREATELIST.put(piidObj, svo);
    }
    if (pCtx.getProcess().hasSqlMapDatsSlots()) {
      BOManager.self().deleteInstanceSqlObjects(pCtx);
    }
    
    stopNestedProcesses(pCtx);
    if (isWorkitemCaller(pCtx)) {
      resumeWorkitemCaller(pCtx);
    }
    if (isCallerCallBack(pCtx)) {
      completeCaller(pCtx);
    }
    removePrivateDocuments(pCtx);
    removePrivateInstanceXMLDS(pCtx);
    // The event context is built here, while the instance entity still exists, because
    // getEventContext reads name, times, creator and state from it and deleteDatas below removes
    // that entity. The event itself is fired only at the very end, after all cleanup has
    // succeeded.
    Map eventContext = getEventContext(pCtx, 11);
    if (BLControl.util.isCallback()) {
      if (ProcessCallback
          .hasCallback(11,
              pCtx.getProcessTemplateName(),
              pCtx.getProcess().getAppName())) {
        ProcessContext prcctx = BLUtil.getProcessContext(pCtx);
        ProcessCallback.execute(11, prcctx,
            true);
      }
    }
    deleteDatas(pCtx);
    
    if (BLControl.util.DEBUG_EP) {
      BLControl.logger.info("    PI:" + piid + " completion at " + System.currentTimeMillis());
    }
    
    // drop the instance from the debugged instances
    if (pCtx.isDebug()) {
      DebugService.self().removeDebugInstanceEntry(piid);
    }
    
    BLUtil.fireEvent(eventContext, 11);
  }
  
  /**
   * Complete caller.
   *
   * @param pCtx the process context
   */
  public void completeCaller(WFProcessContext pCtx) {
    HashMap callerInfo = pCtx.getProcessInstanceEB().getCallerInfo();
    // ERR_8079 is used when the instance still exists but has no caller info; ERR_8080 when the
    // instance itself is gone.
    if (null == callerInfo) {
      if (ProcessInstanceDAO.isProcessInstanceExist(pCtx.getProcessInstanceID())) {
        throw new BizLogicException("BizLogic_ERR_8079",
            "WFProcessInstance.completeCaller", new Object[]{Long.valueOf(pCtx.getProcessInstanceID())});        
      } else {
        throw new BizLogicException("BizLogic_ERR_8080",
            "WFProcessInstance.completeCaller", new Object[]{Long.valueOf(pCtx.getProcessInstanceID())});                
      }
    }
    DataSlotMappingList outputSlots = null;
    outputSlots = (DataSlotMappingList) callerInfo.get("OUTPUTDATASLOTS");
    HashMap parentDSValues = new HashMap();
    long ppiid = ((Long) callerInfo.get("CALLERPROCESSINSTANCEID")).longValue();
    long wsid = ((Long) callerInfo.get("CALLERWORKSTEPID")).longValue();
    String protocol = (String) callerInfo.get("CALLERPROTOCOL");
    String server = (String) callerInfo.get("CALLERLOCATION");
    if (protocol.equalsIgnoreCase("jndi://")) {
      Properties callerServer = (Properties) callerInfo
          .get("CALLERSERVER");
      BLServer rBL = null;
      Session session = null;
      Object jndiName = null;
      try {
        // The JNDI name in the caller server info is changed for each lookup and restored afterwards
        jndiName = callerServer.get("JNDI_NAME");
        BLServerHome blHome = (BLServerHome) SBMHomeFactory.lookupHome(callerServer,
            BLServerHome.class);
        rBL = blHome.create();
        session = rBL.connect(SBMUtil.self().getGuestUser(),
            SBMUtil.self().getGuestPasswd());
        if (outputSlots != null && !outputSlots.isEmpty()) {
          // get names of dataslots in parent process instance that need to be updated.
          String[] indexedDSNames = outputSlots.getIndexedDataSlotNames();
          if (indexedDSNames != null && indexedDSNames.length > 0) {
            // The same Properties object is reused for each home lookup, with only JNDI_NAME
            // switched to the home being looked up.
            callerServer.put("JNDI_NAME", "ejb/"
                + ProcessInstanceSBHome.class.getName());
            ProcessInstanceSBHome piSBHome = (ProcessInstanceSBHome) SBMHomeFactory
                .lookupHome(callerServer, ProcessInstanceSBHome.class);
            ProcessInstanceSB piSB = piSBHome.create();
            parentDSValues = piSB.getDataSlotValue(session, ppiid, indexedDSNames);
          }
        }
        HashMap outputValues = null;
        // Get sub process instance output values.
        outputValues = getOutputSlotValues(pCtx, wsid, outputSlots, parentDSValues);
        // for complete caller
        callerServer.put("JNDI_NAME", "ejb/"
            + WorkStepInstanceSBHome.class.getName());
        WorkStepInstanceSBHome wsiSBHome = (WorkStepInstanceSBHome) SBMHomeFactory.lookupHome(
            callerServer, WorkStepInstanceSBHome.class);
        WorkStepInstanceSB wsiSB = wsiSBHome.create();
        wsiSB.completeCallerSubProcessWorkStep(session, ppiid, wsid, pCtx.getProcessInstanceID(),
            outputValues);
      } catch (Exception e) {
        // Any failure on the remote side, including lookup or login, is reported as ERR_587 with
        // the caller location.
        throw new BizLogicException("BizLogic_ERR_587", "WFProcessInstance.completeCaller",
            new Object[] {server}, e);
      } finally {
        try {
          // Restore the JNDI name so that the caller server info is not modified
          if (jndiName != null) {
            callerServer.put("JNDI_NAME", jndiName);
          }
          if (rBL != null) {
            // Errors while restoring or disconnecting are ignored so they cannot hide the outcome
            // of the completion call itself.
            rBL.disConnect(session);
          }
        } catch (Throwable th) {
          // can ignore
        }
      }
    } else if (protocol.equalsIgnoreCase("local")) {
      WFProcessContext ppCtx = new WFProcessContext(pCtx.getSession(), ppiid);
      if (outputSlots != null && !outputSlots.isEmpty()) {
        // get names of dataslots in parent process instance that need to be updated.
        String[] indexedDSNames = outputSlots.getIndexedDataSlotNames();
        WFNestedWS nestedWS = (WFNestedWS) ppCtx.getWorkstep(wsid);
        if (!nestedWS.isSingleSubProcess()) {
          // With several sub-processes per caller workstep, indexed output slots are read,
          // appended to and written back. The parent's dataslots are locked before the read so
          // that two finishing siblings cannot each append to the same old value.
          ppCtx.lockRootOrInstanceDS(BLLockContext.PI,
              "WFProcessInstance.completeCaller");
        }
        parentDSValues = ppCtx.getSlotValue(indexedDSNames);
      }
      HashMap dsNameValue = getOutputSlotValues(pCtx, wsid, outputSlots, parentDSValues);
      if (dsNameValue != null && !dsNameValue.isEmpty()) {
        ppCtx.updateSlotValue(dsNameValue);
      } else {
        // The parent lock is also taken when there is nothing to write, so the completion of the
        // caller workstep below always runs under it.
        ppCtx.lockRootOrInstanceDS(BLLockContext.PI,
            "WFProcessInstance.completeCaller");
      }
      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_3122",
            new Object[] {pCtx.getProcessInstanceName(),
                ppCtx.getWorkstep(wsid).getName(), ppCtx.getProcessInstanceName()});
      }
      int count = SubProcessDAO.getCount(ppiid, wsid);
      // This instance's own row in the sub-process table is still present here, because complete()
      // calls deleteDatas, which removes it, only after completeCaller returns. A count of 1
      // therefore means no sibling sub-process of the same caller workstep is still pending. With
      // a higher count the caller workstep stays open.
      if (count == 1) {
        // Recorded on the parent before completing its workstep, so that stopNestedProcesses on
        // the parent skips removing this instance, which is already in the middle of completing.
        ppCtx.setCompleteCallerID(pCtx.getProcessInstanceID());
        ppCtx.completeWorkstep(wsid);
      }
    }
  }
  
  /**
   * Gets the output slot values.
   *
   * @param pCtx the process context
   * @param wsid the wsid
   * @param outputSlots the output slots
   * @param parentDSValues the parent ds values
   * @return the output slot values
   */
  private HashMap getOutputSlotValues(WFProcessContext pCtx, long wsid,
      DataSlotMappingList outputSlots, HashMap parentDSValues) {
    if (outputSlots != null && !outputSlots.isEmpty()) {
      String piName = pCtx.getProcessInstanceName();
      String[] mappedDSNames = outputSlots.getMappedNames();
      // we copy here only the top-level attributes
      HashMap slotValues = copyXML(pCtx, wsid, pCtx.getSlotValue(mappedDSNames));
      outputSlots.populateValuesByMappedName(slotValues);
      // Retrieve mapping values of indexed output data slots
      ArrayList indexedOutputSlots = outputSlots.getIndexedDataSlotMappings();
      if (indexedOutputSlots != null && !indexedOutputSlots.isEmpty()) {
        for (int ix = 0; ix < indexedOutputSlots.size(); ix++) {
          DataSlotMapping indexedSlotMapping = (DataSlotMapping) indexedOutputSlots.get(ix);
          String dsName = indexedSlotMapping.getDataSlotName();
          Object subProcessDSValue = indexedSlotMapping.getValue();
          Object parentProcessDSValue = parentDSValues.get(dsName);
          // A parent without a value for an indexed slot gets an empty object of the mapping's
          // storage class. That class needs a public no-argument constructor; any failure is
          // reported as ERR_762.
          if (parentProcessDSValue == null) {
            // no value yet in the parent, create an empty one of the storage class
            String storageClass = indexedSlotMapping.getStorageClass();
            try {
              parentProcessDSValue = Class.forName(storageClass).newInstance();
            } catch (Throwable th) {
              throw new BizLogicException("BizLogic_ERR_762",
                  "WFProcessInstance.getOutputSlotValues", new Object[] {storageClass, dsName});
            }
          }
          if (indexedSlotMapping.isList()) {
            // values for list-like output dataslots are simply added
            ((java.util.List) parentProcessDSValue).add(subProcessDSValue);
          } else {
            // map-like dataslots are keyed by the sub-process instance name
            ((HashMap) parentProcessDSValue).put(piName, subProcessDSValue);
          }
          // The merged parent collection replaces the mapping value, so the whole collection is
          // written back to the parent, not just the new element.
          indexedSlotMapping.setValue(parentProcessDSValue);
        }
      }
      HashMap<String, Object> outputDSValues = outputSlots.getValues();
      // Output slots of type Document are processed separately
      Map<String, String> docDSNames = outputSlots.getDocumentDSNames();
      for (String dsName : docDSNames.keySet()) {
        // Document output slots are removed from the returned map, so updateSlotValue on the
        // parent never receives them.
        outputDSValues.remove(dsName);
      }
      return outputDSValues;
    }
    return null;
  }
  
  /**
   * Gets the parent process.
   *
   * @param pCtx the process context
   * @return the parent process
   */
  public String getParentProcess(WFProcessContext pCtx) {
    return pCtx.getProcessTemplateName();
  }
  
  /**
   * Sets the creator.
   *
   * @param pCtx the process context
   * @param c the c
   * @param fireEvent the fire event
   */
  public void setCreator(WFProcessContext pCtx, String c, boolean fireEvent) {
    pCtx.getProcessInstanceEB().setCreator(c);
    if (fireEvent) {
      Map eventContext = getEventContext(pCtx, 51);
      BLUtil.fireEvent(eventContext, 51);
    }
  }
  
  /**
   * Sets the priority.
   *
   * @param pCtx the process context
   * @param pri the pri
   * @param fireEvent the fire event
   */
  public final void setPriority(WFProcessContext pCtx, int pri, boolean fireEvent) {
    pCtx.getProcessInstanceEB().setPriority(pri);
    if (fireEvent) {
      Map eventContext = getEventContext(pCtx, 13);
      BLUtil.fireEvent(eventContext, 13);
    }
  }
  
  /**
   * Sets the priority.
   *
   * @param pCtx the process context
   * @param priority the priority
   * @param fireEvent the fire event
   */
  public final void setPriority(WFProcessContext pCtx, String priority, boolean fireEvent) {
    if (priority != null) {
      // -1 marks unknown priority text; it and null are rejected with the list of valid
      // priorities.
      int pri = SBMControl.util.getIntegerPriority(priority) ;
      if (pri != -1) {
        setPriority(pCtx, pri, fireEvent);
        return;
      }
    }
    throw new BizLogicException("BizLogic_ERR_1647", "WFProcessInstance.setPriority",
        new Object[] {SBMControl.util.strPriority});
  }
  
  /**
   * Gets the priority.
   *
   * @param pCtx the process context
   * @return the priority
   */
  public int getPriority(WFProcessContext pCtx) {
    return pCtx.getProcessInstanceEB().getPriority();
  }
  
  /**
   * Sets the status.
   *
   * @param pCtx the process context
   * @param s the s
   */
  public void setStatus(WFProcessContext pCtx, int s) {
    pCtx.getProcessInstanceEB().setState(s);
  }
  
  /**
   * Gets the instance id.
   *
   * @param pCtx the process context
   * @return the instance id
   */
  public long getInstanceID(WFProcessContext pCtx) {
    return pCtx.getProcessInstanceEB().getId();
  }
  
  /**
   * Gets the start time.
   *
   * @param pCtx the process context
   * @return the start time
   */
  public long getStartTime(WFProcessContext pCtx) {
    return pCtx.getProcessInstanceEB().getTimeStarted();
  }
  
  /**
   * Gets the active worksteps.
   *
   * @param pCtx the process context
   * @return the active worksteps
   */
  public String[] getActiveWorksteps(WFProcessContext pCtx) {
    return WorkStepInstanceDAO.getActiveWorkStepNameList(pCtx.getProcessInstanceID());
  }
  
  /**
   * Gets the suspended worksteps.
   *
   * @param pCtx the process context
   * @return the suspended worksteps
   */
  public String[] getSuspendedWorksteps(WFProcessContext pCtx) {
    return WorkStepInstanceDAO.getSuspendedWorkStepNameList(pCtx.getProcessInstanceID());
  }
  
  /**
   * Gets the completed worksteps.
   *
   * @param pCtx the process context
   * @return the completed worksteps
   */
  public String[] getCompletedWorksteps(WFProcessContext pCtx) {
    return WorkStepInstanceDAO.getCompletedWorkStepNameList(pCtx.getProcessInstanceID());
  }
  
  /**
   * Sets the start point.
   *
   * @param pCtx the process context
   * @param wsName the ws name
   */
  public void setStartPoint(WFProcessContext pCtx, String wsName) {
    try {
      // The workstep lookup checks the name. Any failure in the lookup or the update is reported
      // as ERR_1584, and the start point is then left unchanged.
      WFWorkstep ws = pCtx.getProcess().getWorkstep(wsName);
      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_1116", new Object[] {wsName});
      }
      pCtx.getProcessInstanceEB().setStartPoint(wsName);
    } catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_1584", "WFProcessInstance.setStartPoint",
          new Object[] {wsName});
    }
  }
  
  /**
   * return the name of the workstep where the execution should start.
   *
   * @param pCtx the process context
   * @return start workstep name
   */
  public String getStartPoint(WFProcessContext pCtx) {
    String startPoint = pCtx.getProcessInstanceEB().getStartPoint();
    // An unset or blank start point means the template's initial workstep.
    if (startPoint == null || startPoint.trim().isEmpty())
      startPoint = pCtx.getProcess().getInitialWorkstep().getName();
    return startPoint;
  }
  
  /**
   * Checks if is workitem caller update.
   *
   * @param pCtx the process context
   * @return true, if is workitem caller update
   */
  public boolean isWorkitemCallerUpdate(WFProcessContext pCtx) {
    HashMap hm = pCtx.getProcessInstanceEB().getCallerInfo();
    boolean isUpdate = ((Boolean) hm.get("ISUPDATEWORKITEMDATA"))
        .booleanValue();
    return isUpdate;
  }
  
  /**
   * Sets the workitem caller.
   *
   * @param pCtx the process context
   * @param ppid the ppid
   * @param pwsid the pwsid
   * @param callerWI the caller WI
   * @param callerWS the caller WS
   * @param outputs the outputs
   * @param updateCaller the update caller
   */
  public void setWorkitemCaller(WFProcessContext pCtx, long ppid, long pwsid, long callerWI,
      String callerWS, HashMap outputs, boolean updateCaller) {
    ProcessInstanceEBLocal piEB = pCtx.getProcessInstanceEB();
    HashMap hm = new HashMap();
    hm.put("CALLEROBJECT", callerWS);
    hm.put("CALLERMAPPING", outputs);
    hm.put("CALLERPROCESSINSTANCEID", ppid);
    hm.put("CALLERWORKSTEPID", pwsid);
    hm.put("ISUPDATEWORKITEMDATA", updateCaller);
    hm.put("CALLERWORKITEMID", callerWI);
    piEB.setCallerInfo(hm);
  }
  
  /**
   * Resume workitem caller.
   *
   * @param pCtx the process context
   */
  public void resumeWorkitemCaller(WFProcessContext pCtx) {
  }
  
  /**
   * Gets the dataslot.
   *
   * @param pCtx the process context
   * @param dsName the ds name
   * @return the dataslot
   */
  public WFDataslot getDataslot(WFProcessContext pCtx, String dsName) {
    return pCtx.getProcess().getDataslot(dsName);
  }
  
  /**
   * Checks if is workitem caller.
   *
   * @param pCtx the process context
   * @return true, if is workitem caller
   */
  public boolean isWorkitemCaller(WFProcessContext pCtx) {
    long wiCallerId = pCtx.getProcessInstanceEB().getIsCallbackCaller();
    // The stored value is narrowed to int before it is interpreted.
    return SubProcessType.isSynchronousWI((int) wiCallerId);
  }
  
  /**
   * Gets the workitem caller id.
   *
   * @param pCtx the process context
   * @return the workitem caller id
   */
  public long getWorkitemCallerID(WFProcessContext pCtx) {
    HashMap hm = pCtx.getProcessInstanceEB().getCallerInfo();
    long wsid = ((Long) hm.get("CALLERWORKITEMID")).longValue();
    return wsid;
  }
  
  /**
   * Gets the workitem caller name.
   *
   * @param pCtx the process context
   * @return the workitem caller name
   */
  public String getWorkitemCallerName(WFProcessContext pCtx) {
    long wiid = getWorkitemCallerID(pCtx);
    // Returns null when there is no caller work item (id 0) or when it cannot be read.
    if (wiid != 0L) {
      WorkItemEBLocal wiEB = null;
      try {
        wiEB = pCtx.getWorkItemEB(wiid);
        return wiEB.getName();
      } catch (Throwable e) {
        // ignored
      }
      if (wiEB == null)
        return null;
    }
    return null;
  }
  
  /**
   * returns the information about the creator of the process instance.
   *
   * @param pCtx the process context
   * @return creator
   */
  public String getCreator(WFProcessContext pCtx) {
    return pCtx.getProcessInstanceEB().getCreator();
  }
  
  /**
   * Sets the caller.
   *
   * @param pCtx the process context
   * @param callerInfo the caller info
   * @param isCallback the is callback
   */
  public void setCaller(WFProcessContext pCtx, HashMap callerInfo, boolean isCallback) {
    ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
    pCtx.getProcessInstanceEB();
    pieb.setCallerInfo(callerInfo);
    if (isCallback) {
      // Same codes as at creation: 1 for a synchronous caller, 0 otherwise.
      pCtx.getProcessInstanceEB().setIsCallbackCaller(1);
    } else {
      pCtx.getProcessInstanceEB().setIsCallbackCaller(0);
    }
  }

  /**
   * returns the instruction instance.
   *
   * @param pCtx the process context
   * @return String
   */
  public String getInstruction(WFProcessContext pCtx) {
    return pCtx.getProcess().getInstruction();
  }
  
  /**
   * gets the FYI instructions for this process template.
   *
   * @param pCtx the process context
   * @return Vector of FYI instances
   */
  public Vector getFYI(WFProcessContext pCtx) {
    return pCtx.getProcess().getFYI();
  }
  
  /**
   * gets the FYI instructions for this process template and a given workstep name.
   *
   * @param pCtx the process context
   * @param wsName the workstep name
   * @return Vector of FYI instances
   */
  public Vector getWSFYI(WFProcessContext pCtx, String wsName) {
    return pCtx.getProcess().getWSFYI(wsName);
  }
  
  @Override
  public String toString() {
    String buf = "";
    return buf;
  }
  
  /**
   * get the common prefix of the names of all process instances of this  process template.
   *
   * @param pCtx the process context
   * @return String identifiers or prefix common to the names of all instances of this pt
   */
  public String getPIprefix(WFProcessContext pCtx) {
    String piname = pCtx.getProcessInstanceEB().getName();
    // The name must contain '#'. Example: "Order#1024" gives "Order"; for "A#B#7" the prefix is
    // "A#B".
    return piname.substring(0, piname.lastIndexOf("#"));
  }
  
  /**
   * Gets the event context.
   *
   * @param pCtx the process context
   * @param eventType the event type
   * @return the event context
   */
  protected Map<String, Object> getEventContext(WFProcessContext pCtx, int eventType) {
    Map<String, Object> eventContext = SBMUtil.getNewEventContext();
    // 1. check if audit/eventing is required.
    // 2. if not return
    if (!checkAuditRequired(pCtx, eventType)) {
      // With auditing off, only this flag is returned, and none of the instance data is read.
      eventContext.put("AUDIT_DISABLED", true);
      return eventContext;
    }
    
    String tmp = null;
    WFProcess pt = pCtx.getProcess();
    ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
    
    String piName = pieb.getName();
    eventContext.put("RPID", pieb.getRootInstanceID());
    eventContext.put("RPTID", pieb.getRootTemplateID());
    eventContext.put("PROCESSTEMPLATENAME", pt.getName());
    eventContext.put("PROCESSTEMPLATEID",
        Long.valueOf(pt.getID()));
    eventContext.put("PROCESSINSTANCENAME", piName);
    eventContext.put("PROCESSINSTANCEID", pieb.getId());
    
    tmp = pieb.getCreator();
    if (tmp != null)
      eventContext.put("CREATOR", tmp);
    
    Vector v = pt.getGlobalDSNamesList();
    if (v != null && !v.isEmpty()) {
      eventContext.put("GLOBAL_SLOT_NAME_LIST", v);
    }
    
    long timeStarted = pieb.getTimeStarted();
    // Times are passed as strings in milliseconds; ENDTIME is the completion time held by the
    // context.
    eventContext.put("STARTTIME", String.valueOf(timeStarted));
    long duedate = pieb.getDuedate();
    eventContext.put("DUEDATE", String.valueOf(duedate));
    long timeCompleted = pCtx.getProcessInstanceCompleteTime();
    eventContext.put("ENDTIME", String.valueOf(timeCompleted));
    long estimatedDuration = getDuration(pCtx);
    eventContext.put("ESTIMATEDDURATION", String.valueOf(estimatedDuration));
    int state = pieb.getState();
    // 11: completed, 12: removed
    if (state == 11) {
      // The duration is in whole seconds, rounded toward zero. Example: 90,500 ms gives "90".
      long duration = (timeCompleted - timeStarted) / 1000;
      eventContext.put("DURATION", String.valueOf(duration));
    } else if (state == 12) {
      long duration = (timeCompleted - timeStarted) / 1000;
      eventContext.put("DURATION", String.valueOf(duration));
    }
    if (pCtx.getSession() != null) {
      eventContext
          .put("SESSION_USER", pCtx.getSession().getUser());
    }
    String pri = SBMControl.util.getStringPriority(pieb.getPriority());
    if (pri != null)
      eventContext.put("PRIORITY", pri);
    eventContext.put("APP_NAME", pt.getAppName());
    eventContext.put("SUBPROCESS_TYPE", pieb.getIsCallbackCaller());
    // Parent fields are added only for an active sub-process instance. LOOPCOUNTER must then be an
    // Integer in the caller info.
    if (pieb.getState() == 7
        && isSubProcessInstance(pCtx)) {
      HashMap callerObject = pieb.getCallerInfo();
      eventContext.put(
          "PARENTPROCESSINSTANCEID",
          callerObject
              .get("CALLERPROCESSINSTANCEID"));
      eventContext
          .put("PARENTPROCESSINSTANCENAME",
              callerObject
                  .get("CALLERPROCESSINSTANCENAME"));
      eventContext.put("PARENTWORKSTEPID",
          callerObject.get("CALLERWORKSTEPID"));
      eventContext.put("PARENTWORKSTEPNAME",
          callerObject.get("CALLERWORKSTEPNAME"));
      eventContext.put("PARENTWORKSTEPNAME",
          callerObject.get("CALLERWORKSTEPNAME"));
      
      int loopCounter = ((Integer) callerObject.get("LOOPCOUNTER"))
          .intValue();
      eventContext.put("LOOPCOUNTER", String.valueOf(loopCounter));
      
    }
    
    if (BLControl.util.isPrintEvent()) {
      eventContext.put("NAME", piName);
    }
    
    // tell whether the process instance is being debugged
    if (pCtx.isDebug()) {
      eventContext.put("PI_DEBUG", Boolean.TRUE); 
    }
    
    return eventContext;
  }
  
  /**
   * Checks if is sub process instance.
   *
   * @param pCtx the process context
   * @return true, if is sub process instance
   */
  public boolean isSubProcessInstance(WFProcessContext pCtx) {
    int i = pCtx.getProcessInstanceEB().getIsCallbackCaller();
    return SubProcessType.isSubProcess(i);
  }
  
  /**
   * Gets the parent process instance name.
   *
   * @param pCtx the process context
   * @return the parent process instance name
   */
  public String getParentProcessInstanceName(WFProcessContext pCtx) {
    String parentPIname = null;
    // The name must contain '@'. Everything before the first '@' is the parent name.
    parentPIname = pCtx.getProcessInstanceName().substring(0,
        pCtx.getProcessInstanceName().indexOf('@'));
    return parentPIname;
  }
  
  /**
   * Gets the ext business object.
   *
   * @param pCtx the process context
   * @param dsName the ds name
   * @param pkInfo the pk info
   * @return the ext business object
   */
  public Object getExtBusinessObject(WFProcessContext pCtx, String dsName, Object pkInfo) {
    return getExtBO(pCtx, dsName, pkInfo);
  }
  
  /**
   * Gets the slot value.
   *
   * @param pCtx the process context
   * @param dsNames the ds names
   * @param isPublicOnly the is public only
   * @return the slot value
   */
  public HashMap getSlotValue(WFProcessContext pCtx, String dsNames[], boolean isPublicOnly) {
    if (dsNames == null || dsNames.length == 0) {
      return new HashMap();
    }
    HashMap dsNameValues = new HashMap();
    WFDataslot ds = null;
    String dsName = null;
    // Global and instance names are fetched in two separate DAO calls.
    Vector globalDSNames = new Vector(); // order maintained for partial list results
    Vector instanceDSNames = new Vector();
    List<String> extBODSList = new ArrayList<>();
    List<String> dsNameList = Arrays.asList(dsNames);
    List<String> validDsNames = BLUtil.prepareDataSlotNames(dsNameList, pCtx);
    Object dsValue = null;
    for (String name : validDsNames) {
      dsName = name;
      if (dsName.startsWith("@")) {
        // system-field bindings and system-predefined
        dsValue = getSystemPredefinedSlotValue(pCtx, dsName);
        dsNameValues.put(dsName, dsValue);
      } else {
        ds = pCtx.getProcess().getDataslot(dsName);
        // Non-public slots are skipped silently when only public ones are requested.
        if (isPublicOnly && !ds.isPublic) {
          continue;
        }
        // if a dataslot is mapped to some value,
        // then it should be retrieved rather than
        // this DAO instance.
        if (ds.isValueMapped() && !ds.isValueMappedToCreator()) {
          dsValue = ds.getValue();
          dsValue = getValueMappedSlotValue(pCtx, dsName, (String) dsValue);
          dsNameValues.put(dsName, dsValue);
        } else {
          if (ds.isObject() && ds.isExternalBO()) {
            // external business objects are populated in bulk below
            if (!pCtx.isInstanceCreation() && ! pCtx.isPICompleted()) {
              extBODSList.add(dsName);
            }
          } else if (ds.isSqlMap() && ds.getSqlMap().getDefaultSelectQuery() != null) {
            dsNameValues.put(dsName, BOManager.self().getSqlObject(pCtx, ds)); // read through its SQL map
          } else if (ds.isGlobal())
            globalDSNames.addElement(dsName);
          else
            instanceDSNames.addElement(dsName);
        }
      }
    }
    
    long ptid = pCtx.getProcessTemplateID();
    long piid = pCtx.getProcessInstanceID();
    DAOContext daoCtx = BLUtil.self().getDAOContext(pCtx.getSession());
    HashMap tmp = DataSlotDAO.findByNameList(daoCtx, ptid, globalDSNames);
    if (tmp != null)
      dsNameValues.putAll(tmp);
    tmp = DataSlotDAO.findByNameList(daoCtx, ptid, piid, instanceDSNames);
    if (tmp != null)
      dsNameValues.putAll(tmp);
    
    if (null != extBODSList && ! extBODSList.isEmpty()) {
      BLBusinessObjectService.self().populateExtBODataslots(extBODSList, pCtx, dsNameValues);
    }
    
    /*
     * Populate the values of names of the form <dataslot_name>.<expression>.
     */
    Map<String, Set<String>> boDsExpMap = BLUtil.prepareBOExpression(Arrays.asList(dsNames));
    // Without expressions the collected map is returned as it is.
    if (boDsExpMap == null || boDsExpMap.isEmpty()) {
      return dsNameValues;
    }
    
    Map<String, Object> boDsExpValue = getBOExpressionValue(boDsExpMap, dsNameValues, pCtx);
    if (boDsExpValue != null && !boDsExpValue.isEmpty()) {
      dsNameValues.putAll(boDsExpValue);
    }
    HashMap<String, Object> dsValues = new HashMap<String, Object>();
    // With expressions, the result holds exactly the requested non-blank names. Base slots fetched
    // only to evaluate expressions are dropped unless they were requested too.
    for (String dataslotName : dsNames) {
      if (dataslotName != null && dataslotName.trim().length() != 0) {
        dsValues.put(dataslotName, dsNameValues.get(dataslotName));
      }
    }
    return dsValues;
  }
  
  /**
   * This api can be used to retrieve external data slot value for instance.
   * 
   * @param pCtx
   * @param dsName
   * @param pkInfo
   * @return the external business object
   */
  private Object getExtBO(WFProcessContext pCtx, String dsName, Object pkInfo) {
    
    WFDataslot wfDataslot = pCtx.getDataslot(dsName);
    ExtBOConfig boCfg = wfDataslot.getBOPersistenceConfig();
    if (null == boCfg) {
      throw new BizLogicException("BizLogic_ERR_3302", "WFProcessInstance.getExtBO",
          new Object[] { dsName, Long.valueOf(pCtx.getProcessInstanceID()),
              pCtx.getProcessTemplateName() });
    }
    
    // A Map key is used as attribute-to-value pairs. Any other object is checked against the
    // declared key attributes first.
    if (Map.class.isAssignableFrom(pkInfo.getClass())) {
      Map<String, Object> pkMap = null;
      try {
        pkMap = (Map<String, Object>) pkInfo;
      } catch (Throwable th) {
        throw new BizLogicException("BizLogic_ERR_3303", "WFProcessInstance.getExtBO", new Object[] { dsName,
            Long.valueOf(pCtx.getProcessInstanceID()) });
      }
      Object extBO = BLBusinessObjectService.self().getByPKMap(pCtx, wfDataslot, pkMap);
      return extBO;
    }
    
    if (pkInfo instanceof Number || pkInfo instanceof String || pkInfo instanceof Character
        || pkInfo instanceof Boolean) {
      // A single value can only identify an object with exactly one key attribute.
      if (1 != boCfg.getPKAttributes().size()) {
        throw new BizLogicException("BizLogic_ERR_3304", "WFProcessInstance.getExtBO", new Object[] { 
            pkInfo, Integer.valueOf(boCfg.getPKAttributes().size()), dsName,
            Long.valueOf(pCtx.getProcessInstanceID())  });
      }
      Map<String, Object> pkMap = new HashMap<>();
      pkMap.put(boCfg.getPKAttributes().get(0), pkInfo);
      Object extBO = BLBusinessObjectService.self().getByPKMap(pCtx, wfDataslot, pkMap);
      return extBO;
    }
    
    validatePKObject(boCfg, pkInfo, dsName);    
    Object extBO = BLBusinessObjectService.self().get(wfDataslot, pkInfo);
    return extBO;
  }

  /*
   * Checks that the primary key object declares all primary key attributes.
   */
  private void validatePKObject(ExtBOConfig boCfg, Object pkInfo, String dsName) {
    List<String> pkAttributes = boCfg.getPKAttributes();
    // Only fields declared on the class itself are seen; fields inherited from a superclass do not
    // count as key attributes.
    Field[] fields = pkInfo.getClass().getDeclaredFields();
    List<String> invalidAttributes = new ArrayList<>();
    for (String pk : pkAttributes) {
      boolean found = false;
      for (int idx = 0; idx< fields.length; idx++) {
        if (pk.equals(fields[idx].getName())) {
          found = true;
          break;
        }
      }
      if (!found) {
        invalidAttributes.add(pk);
      }
    }
    if (!invalidAttributes.isEmpty()) {
      throw new BizLogicException("BizLogic_ERR_3305", "WFProcessInstance.validatePKObject", 
          new Object[] { dsName, pkInfo.getClass().getName(), invalidAttributes });
    }
  }

  /**
   * Gets the system predefined slot value.
   *
   * @param pCtx the process context
   * @param dsName the ds name
   * @return the systemPredefined slot value
   */
  public Object getSystemPredefinedSlotValue(WFProcessContext pCtx, String dsName) {
    // Names are matched ignoring case. An unknown '@' name is ERR_570.
    if (dsName.equalsIgnoreCase("@CREATOR")) {
      return pCtx.getProcessInstanceEB().getCreator();
    }
    if (dsName.equalsIgnoreCase("@PROCESSNAME")) {
      return pCtx.getProcessInstanceName();
    }
    if (dsName.equalsIgnoreCase("@WORKSTEPNAME")) {
      return null; // there is no workstep name at process level
    }
    if (dsName.equalsIgnoreCase("@PRIORITY")) {
      return SBMControl.util.getStringPriority(pCtx
          .getProcessInstanceEB().getPriority());
    }
    if (dsName.equalsIgnoreCase("@STARTTIME")) {
      return Long.valueOf(pCtx.getProcessInstanceEB().getTimeStarted());
    }
    if (dsName.equalsIgnoreCase("@ALLDATASLOTS")) {
      return createCompleteDSlist(pCtx);
    }
    if (dsName.equalsIgnoreCase("@PROCESS_INSTANCE_ID")) {
      return Long.valueOf(pCtx.getProcessInstanceID());
    } else if (dsName.equalsIgnoreCase("@PROCESS_TEMPLATE_NAME")) {
      return pCtx.getProcessTemplateName();
    }
    throw new BizLogicException("BizLogic_ERR_570",
        "WFProcessInstance.getSystemPredefinedSlotValue", new Object[] {
        pCtx.getProcessInstanceName(), dsName});
  }
  
  /**
   * Creates the complete dslist.
   *
   * @param pCtx the process context
   * @return the hash map
   */
  public HashMap createCompleteDSlist(WFProcessContext pCtx) {
    HashMap hm = new HashMap();
    hm.put("PROCESSNAME", pCtx.getProcessInstanceName());
    hm.put("WORKSTEPNAME", null);
    hm.put("CREATOR", pCtx.getProcessInstanceEB()
        .getCreator());
    hm.put("PRIORITY", SBMControl.util.getStringPriority(pCtx
        .getProcessInstanceEB().getPriority()));
    hm.put("STARTTIME", Long.valueOf(pCtx.getProcessInstanceEB()
        .getTimeStarted()));
    hm.put("PROCESS_INSTANCE_ID", Long.valueOf(pCtx.getProcessInstanceID()));
    hm.put("PROCESS_TEMPLATE_NAME", pCtx.getProcessTemplateName());
    String[] allDSNameList = pCtx.getProcess().getAllDataSlotName();
    HashMap tmp = getSlotValue(pCtx, allDSNameList, true);
    if (tmp != null)
      hm.putAll(tmp);
    return hm;
  }
  
  /**
   * Gets the value mapped slot value.
   *
   * @param pCtx the process context
   * @param dsName the ds name
   * @param mappedValue the mapped value
   * @return the value mapped slot value
   */
  public Object getValueMappedSlotValue(WFProcessContext pCtx, String dsName, String mappedValue) {
    if (mappedValue.equalsIgnoreCase("@PROCESSPRIORITY")) {
      return SBMControl.util.getStringPriority(pCtx.getProcessInstanceEB()
          .getPriority());
    }
    if (mappedValue.startsWith("@WORKSTEPPRIORITY:")) {
      // Example: "@WORKSTEPPRIORITY:Review" reads workstep "Review". Without a workstep instance,
      // the template's workstep priority is used.
      String wsName = mappedValue.substring(mappedValue
          .indexOf(":") + 1);
      WFWorkstep ws = pCtx.getProcess().getWorkstep(wsName);
      long wsid = ws.getID();
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
      if (wsieb == null) {
        return SBMUtil.self().getStringPriority(ws.getPriority());
      }
      return SBMControl.util.getStringPriority(wsieb.getPriority());
    }
    if (mappedValue.startsWith("@WORKSTEPDUEDATE:")) {
      String wsName = mappedValue.substring(mappedValue
          .indexOf(":") + 1);
      long wsid = pCtx.getProcess().getWorkstep(wsName).getID();
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
      
      if (wsieb == null) {
        // Without a workstep instance the due date is the text "0".
        return "0";
      }
      return new DateTime(wsieb.getDuedate()).getStringValue();
    }
    if (mappedValue.equalsIgnoreCase("@CREATOR")) {
      return pCtx.getProcessInstanceEB().getCreator();
    }
    // Any other mapping is rejected with ERR_550.
    throw new BizLogicException("BizLogic_ERR_550",
        "WFProcessInstance.getValueMappedSlotValue", new String[] {
        pCtx.getProcessInstanceName(), dsName});
  }
  
  /**
   * Gets the workstep java script obj.
   *
   * @param pCtx the process context
   * @param ptName the pt name
   * @param wsName the ws name
   * @return the workstep java script obj
   */
  private WFJavaScript getWorkstepJavaScriptObj(WFProcessContext pCtx, String ptName,
      String wsName) {
    WFJavaScript jsObj = null;
    WFProcess ptObj = pCtx.getProcess();
    jsObj = ptObj.getJScript(wsName);
    if (BLControl.util.DEBUG_ENGINE && jsObj != null) {
      BLControl.logger.debug("PT: " + ptName + "  WS: " + wsName + "  JS: " + jsObj);
    }
    return jsObj;
  }
  
  /**
   * suspend a process instance.
   * must suspend all actions belonging to this process instance
   *
   * @param pCtx the process context
   */
  public void suspend(WFProcessContext pCtx) {
    // Suspending an instance that is already suspended only logs a warning, so repeated calls are
    // harmless.
    if (isSuspended(pCtx)) {
      BLControl.logger.warnKey("BizLogic_ERR_1660",
          new Object[] {pCtx.getProcessInstanceName()});
      return;
    }
    if (!isActivated(pCtx)) {
      throw new BizLogicException("BizLogic_ERR_1661", "WFProcessInstance.suspend", new Object[] {pCtx
          .getProcessInstanceName()});
    }
    long piid = pCtx.getProcessInstanceID();
    // Workstep instances are suspended state by state in this order, with the in-progress ones
    // handled separately before the last group.
    Vector piWS = WorkStepInstanceDAO.findByProcessInstance(piid, 61);
    suspendWorksteps(pCtx, piWS);
    piWS = WorkStepInstanceDAO.findByProcessInstance(piid, 91);
    suspendWorksteps(pCtx, piWS);
    piWS = WorkStepInstanceDAO.findByProcessInstance(piid, 62);
    suspendWorksteps(pCtx, piWS);
    // in-progress worksteps
    piWS = WorkStepInstanceDAO.findByProcessInstance(piid, 18);
    if (!piWS.isEmpty()) {
      int wstype;
      long wsid;
      HashMap attrs = null;
      // processed in reverse order
      for (int ix = piWS.size() - 1; ix >= 0; ix--) {
        attrs = (HashMap) piWS.elementAt(ix);
        wsid = ((Long) attrs
            .get("WORKSTEPID")).longValue();
        wstype = ((Integer) attrs.get("TYPE"))
            .intValue();
        // worksteps of these types cannot be suspended while running,
        // a monitor step of type 107 is suspended like the others
        if ((wstype == 107 && !pCtx.getWorkstep(wsid).isMonitorStep())
            || wstype == 109
            || wstype == 111
            || wstype == 112
            || wstype == 110) {
          throw new BizLogicException("BizLogic_ERR_1532",
                    "WFProcessInstance.suspend", new Object[] {
                        "suspend()", "ProcessInstance",
                        pCtx.getProcessInstanceName(),
                        "external/webservice/message subscriber workstep is running."});
        }
        WFWorkstepInstance.getWorkstepInstance(wstype).suspend(pCtx, wsid, false, null,
            BLControl.msgFactory.lookup("BizLogic_ERR_4646"));
      }
    }
    piWS = WorkStepInstanceDAO.findByProcessInstance(piid, 60);
    suspendWorksteps(pCtx, piWS);
    // suspended
    setStatus(pCtx, 8);
    Map eventContext = getEventContext(pCtx, 8);
    BLUtil.fireEvent(eventContext, 8);     
    EmailComposer.self().sendPISuspendProblem(BLUtil.SYSTEMADMIN,
        pCtx.getProcessInstanceName());
  }
  
  /**
   * Suspend worksteps.
   *
   * @param pCtx the process context
   * @param wsList the ws list
   */
  private void suspendWorksteps(WFProcessContext pCtx, Vector wsList) {
    int wstype;
    long wsid;
    HashMap attrs = null;
    if (wsList != null && !wsList.isEmpty()) {
      // processed in reverse order
      for (int ix = wsList.size() - 1; ix >= 0; ix--) {
        attrs = (HashMap) wsList.get(ix);
        wsid = ((Long) attrs
            .get("WORKSTEPID")).longValue();
        wstype = ((Integer) attrs.get("TYPE"))
            .intValue();
        WFWorkstepInstance.getWorkstepInstance(wstype).suspend(pCtx, wsid, false, null,
            BLControl.msgFactory.lookup("BizLogic_ERR_4646"));
      }
    }
  }
  
  /**
   * resume a process instance.
   * must resume all actions belonging to this process instance.
   *
   * @param pCtx the process context
   */
  public void resume(WFProcessContext pCtx) {
    // Resuming an active instance only logs a warning. Any state other than active or suspended is
    // rejected.
    if (isActivated(pCtx)) {
      BLControl.logger.warnKey("BizLogic_ERR_1665",
          new Object[] {pCtx.getProcessInstanceName()});
      return;
    } else if (!isSuspended(pCtx)) {
      throw new BizLogicException("BizLogic_ERR_1666", "WFProcessInstance.resume", new Object[] {pCtx
          .getProcessInstanceName()});
    }
    // The flag lets complete() accept the suspended state if resuming a workstep leads to
    // completion of the instance.
    pCtx.setResumingSuspendedPI(true);
    if (pCtx.isSyncSubProcessInstance()) {
      HashMap subProcessInfo = SubProcessDAO.findBySubProcessInstance(pCtx
          .getProcessInstanceID());
      long parentPIID = ((Long) subProcessInfo
          .get("PROCESSINSTANCEID")).longValue();
      WFProcessContext parentPrcCtx = new WFProcessContext(pCtx.getSession(),
          parentPIID);
      // A synchronous sub-process cannot be resumed on its own while its parent's calling workstep
      // is suspended. Only a resume coming from the parent passes.
      if (!pCtx.isResumeFromParent()) {
        long subProcessWSID = ((Long) subProcessInfo
            .get("WORKSTEPID")).longValue();
        if (parentPrcCtx.isWorkstepSuspended(subProcessWSID)) {
          throw new BizLogicException("BizLogic_ERR_4725", "WFProcessInstance.resume",
              new Object[] {Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(subProcessWSID),
              Long.valueOf(parentPIID)});
        }
      }
    }
    long piid = pCtx.getProcessInstanceID();
    Vector v = WorkStepInstanceDAO.findByProcessInstance(piid, 16);
    HashMap attrs = null;
    long wsid;
    int wstype;
    int size = v.size();
    for (int ix = size - 1; ix >= 0; ix--) {
      attrs = (HashMap) v.elementAt(ix);
      wsid = ((Long) attrs
          .get("WORKSTEPID")).longValue();
      wstype = ((Integer) attrs.get("TYPE"))
          .intValue();
      WFWorkstepInstance.getWorkstepInstance(wstype).resume(pCtx, wsid);
    }
    // the instance may already have been activated while resuming its worksteps
    if (isSuspended(pCtx)) {
      updateStatusToActivated(pCtx);
    }
  }
  
  /**
   * Update status to activated.
   *
   * @param pCtx the process context
   */
  private void updateStatusToActivated(WFProcessContext pCtx) {
    setStatus(pCtx, 7);
    Map eventContext = getEventContext(pCtx, 9);
    BLUtil.fireEvent(eventContext, 9);
  }
  
  /**
   * returns the process instance name.
   *
   * @param pCtx the process context
   * @return instance name, unique within the pt, for a process instance
   */
  public String getName(WFProcessContext pCtx) {
    return pCtx.getProcessInstanceName();
  }
  
  /**
   * set a new deadline for completing this process.
   *
   * @param pCtx the process context
   * @param date the date
   * @param fireEvent the fire event
   */
  public void setDuedate(WFProcessContext pCtx, long date, boolean fireEvent) {
    // A suspended instance cannot get a new due date.
    if (isSuspended(pCtx)) {
      throw new BizLogicException("Bizlogic_ERR_4804", "WFProcessInstance.setDuedate",
          new Object[] {pCtx.getProcessInstanceName()});
    }
    long timeStarted = pCtx.getProcessInstanceEB().getTimeStarted();
    long duedate = adjustDueDate(date, timeStarted);
    pCtx.getProcessInstanceEB().setDuedate(duedate);
    // Only templates that check due dates have a timer row to update.
    if (pCtx.getProcess().isCheckDue()) {
      TimerActionDAO.updateDueDate(pCtx.getProcessInstanceID(), -1L,
          duedate);
    }
    if (fireEvent) {
      Map eventContext = getEventContext(pCtx, 14);
      BLUtil.fireEvent(eventContext, 14);
    }
  }
  
  /**
   * query status of the process.
   *
   * @param pCtx the process context
   * @return true, if is activated
   */
  public boolean isActivated(WFProcessContext pCtx) {
    int state = pCtx.getProcessInstanceEB().getState();
    return(state == 7);
  }
  
  /**
   * Checks if is suspended.
   *
   * @param pCtx the process context
   * @return true, if is suspended
   */
  public boolean isSuspended(WFProcessContext pCtx) {
    int state = pCtx.getProcessInstanceEB().getState();
    return(state == 8);
  }
  
  /**
   * Checks if is exist.
   *
   * @param pCtx the process context
   * @return true, if is exist
   */
  public boolean isExist(WFProcessContext pCtx) {
    return isExist(pCtx.getProcessInstanceID());
  }
  
  /**
   * Checks if is exist.
   *
   * @param piid the piid
   * @return true, if is exist
   */
  public boolean isExist(long piid) {
    return ProcessInstanceDAO.isProcessInstanceExist(piid);
  }

  /**
   * Gets the root instance id.
   *
   * @param pCtx the process context
   * @return the root instance id
   */
  public long getRootInstanceID(WFProcessContext pCtx) {
    return pCtx.getProcessInstanceEB().getRootInstanceID();
  }
  
  /**
   * Removes the private documents.
   *
   * @param pCtx the process context
   */
  public void removePrivateDocuments(WFProcessContext pCtx) {
    // Only instance-private document slots are removed.
    String[] docslots = pCtx.getProcess()
        .getInstancePrivateDocDSNames();
    HashMap dsMap = pCtx.getSlotValue(docslots);
    if (dsMap != null && !dsMap.isEmpty()) {
      WFDataSlotInstance.self().removeDocumentDS(pCtx, dsMap);
    }
  }
  
  /**
   * Gets the bulk update event context.
   *
   * @param pCtx the process context
   * @param changedAtts the changed atts
   * @param eventType the event type
   * @return the bulk update event context
   */
  public Map<String, Object> getBulkUpdateEventContext(WFProcessContext pCtx, HashMap changedAtts, int eventType) {
    String tmp = null;
    Map<String, Object> tmpEvnMap;

    // 1. check if audit/eventing is required.
    // 2. if not return
    tmpEvnMap = SBMUtil.getNewEventContext();
    if (!checkAuditRequired(pCtx, eventType)) {
      tmpEvnMap.put("AUDIT_DISABLED", true);
      return tmpEvnMap;
    }
    
    ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
    WFProcess pt = pCtx.getProcess();    
    tmpEvnMap.put("PROCESSTEMPLATENAME", pt.getName());
    tmpEvnMap.put("PROCESSTEMPLATEID",
        Long.valueOf(pt.getID()));
    tmpEvnMap.put("PROCESSINSTANCENAME", pCtx
        .getProcessInstanceName());
    tmpEvnMap.put("PROCESSINSTANCEID", Long.valueOf(pCtx
        .getProcessInstanceID()));
    tmpEvnMap.put("RPID", pieb.getRootInstanceID());
    tmpEvnMap.put("RPTID", pieb.getRootTemplateID());
    
    // 41: attributes update, 42: dataslot values update
    if (eventType == 41) {
      tmpEvnMap.put("CHANGEDATTRIBUTESLIST", changedAtts);
      
      // For a bulk attribute update DURATION is the planned time, due date minus start, in
      // seconds. Example: a 7,200,000 ms gap gives "7200".
      tmpEvnMap.put(
          "DURATION",
          String.valueOf((pieb.getDuedate() - pieb
              .getTimeStarted()) / 1000));
      
      tmpEvnMap.put("STARTTIME", String.valueOf(pieb
          .getTimeStarted()));
      tmp = pieb.getCreator();
      if (tmp != null)
        tmpEvnMap.put("CREATOR", tmp);
      tmp = pt.getManager();
      if (tmp != null)
        tmpEvnMap.put("PMANAGER", tmp);
      tmpEvnMap.put("PRIORITY",
          SBMControl.util.getStringPriority(pieb.getPriority()));
      tmp = pt.getDescription();
      if (tmp != null)
        tmpEvnMap.put("DESCRIPTION", tmp);
      tmpEvnMap.put("PILABEL", BLUtil
          .getPILabelString(pCtx.getProcessInstanceName()));
    } else if (eventType == 42) {
      // the changed dataslot values are passed as a whole
      Map<String, Object> dsValues = new HashMap<>(changedAtts);
      if (BLControl.util.excludeBlobDSInEvents()) {
        Set<String> dsNameSet = changedAtts.keySet();
        List<String> validBlobDS = pCtx.getProcess()
            .getBlobDataslots(new ArrayList<String>(dsNameSet));
        for (String name : validBlobDS) {
          dsValues.put(name, "<VALUE NOT ADDED>");
        }
      }
      tmpEvnMap.put("SESSION_USER", pCtx.getSession().getUser());
      tmpEvnMap.put("CHANGEDDATASLOTSLIST", dsValues);
      tmpEvnMap.put("GLOBAL_SLOT_NAME_LIST", pt.getGlobalDSNamesList());
    }
    return tmpEvnMap;        
  }  
  
  /**
   * Removes the dynamic process template.
   *
   * @param piid the piid
   */
  private void removeDynamicProcessTemplate(long piid) {
    boolean removeOnCompletion = ProcessInstanceXMLDAO.isRemoveOnCompletion(piid);
    // The stored template of a dynamic instance is removed only when it was flagged for removal on
    // completion.
    if (removeOnCompletion) {
      ProcessInstanceXMLDAO.remove(piid);
      ProcessInstanceTemplateDAO.remove(piid);
    }
  }
  
  /**
   * Sets the attributes.
   *
   * @param pCtx the process context
   * @param attributes the attributes
   */
  public void setAttributes(WFProcessContext pCtx, HashMap attributes) {
    // STARTPOINT is handled first and removed from the caller's map, so it neither counts toward
    // size nor reaches the bulk event.
    if (attributes.containsKey("STARTPOINT")) {
      setStartPoint(pCtx, (String) attributes
          .get("STARTPOINT"));
      attributes.remove("STARTPOINT");
    }    
    int size = attributes.size();
    if (size > 0) {
      boolean fireSingleEvent = false;
      // A single attribute fires its own event. Several attributes fire no events of their own,
      // only the one bulk event (41) after the loop.
      if (size == 1)
        fireSingleEvent = true;
      Map.Entry entry = null;
      String key = null;
      Object value = null;
      Iterator i = attributes.entrySet().iterator();
      while (i.hasNext()) {
        entry = (Map.Entry) i.next();
        key = (String) entry.getKey();
        value = entry.getValue();
        if (key.equalsIgnoreCase("PRIORITY")) {
          setPriority(pCtx, (String) value, fireSingleEvent);
        } else if (key.equalsIgnoreCase("CREATOR")) {
          setCreator(pCtx, (String) value, fireSingleEvent);
        } else if (key.equalsIgnoreCase("DUEDATE")) {
          // DUEDATE must be a Long; it goes through the same due date adjustment as setDuedate.
          setDuedate(pCtx, ((Long) value).longValue(), fireSingleEvent);
        } else {
          // Keys are applied in map order, so attributes before an unknown key are already set
          // when it throws.
          throw new BizLogicException("BizLogic_ERR_1507", "WFProcessInstance.setAttributes",
              new Object[] {"ProcessInstance", Long.valueOf(pCtx
                  .getProcessInstanceID()), key});
        }
      }
      if (!fireSingleEvent) {
        Map eventContext = getBulkUpdateEventContext(pCtx, attributes, 41);
        BLUtil.fireEvent(eventContext, 41);
      }
    }
  }
  
  /**
   * Copies the slot values, replacing each XML value by a new XML object
   * with the same name and content.
   *
   * @param pCtx the process context
   * @param wsid the workstep id
   * @param slotValues the slot values
   * @return HashMap
   */
  public static final HashMap copyXML(WFProcessContext pCtx, long wsid, HashMap slotValues) {
    if (slotValues == null)
      return slotValues;
    HashMap newSlotValues = new HashMap();
    Iterator iter = slotValues.keySet().iterator();
    String mappedName = null;
    Object slotValue = null;
    while (iter.hasNext()) {
      mappedName = (String) iter.next();
      slotValue = slotValues.get(mappedName);
      try {
        if (slotValue != null && (slotValue instanceof XML)) {
          String name = ((XML) slotValue).getName();
          String xmlContent = ((XML) slotValue).getContent(pCtx.getSession());
          XML subXML = new XML(xmlContent);
          subXML.setName(name);
          newSlotValues.put(mappedName, subXML);
        } else {
          newSlotValues.put(mappedName, slotValue);
        }
      } catch (Exception e) {
        throw new BizLogicException("BizLogic_ERR_2134", "WFProcessInstance.copyXML",
            new Object[] {mappedName, pCtx.getProcessInstanceName()}, e);
      }
    }
    return newSlotValues;
  }
  
  /**
   * Gets the duration.
   *
   * @param pCtx the process context
   * @return the duration
   */
  public final long getDuration(WFProcessContext pCtx) {
    long duration = -1;
    ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
    if (pieb.isSubProcessInstance()) {
      HashMap callerInfo = pieb.getCallerInfo();
      if (callerInfo != null) {
        Long workstepDuration = (Long) callerInfo.get("CALLERWORKSTEPDURATION");
        // A sub-process takes a positive duration set on its calling workstep; otherwise the
        // template estimate is used. The result is in seconds.
        if (workstepDuration != null && workstepDuration > 0) {
          duration = workstepDuration.longValue();
        }
      }
    }
    if (duration <= 0) {
      duration = pCtx.getProcess().getEstimatedDuration();
    }
    return duration;
  }
  
  /**
   * Gets the process context data.
   *
   * @param pCtx the process context
   * @return the process context data
   */
  protected HashMap getProcessContextData(WFProcessContext pCtx) {
    WFProcess pt = pCtx.getProcess();
    HashMap context = new HashMap();
    context.put("PROCESSTEMPLATEID", Long.valueOf(pt.getID()));
    context.put("PROCESSTEMPLATENAME", pt.getName());
    context.put("PROCESSINSTANCEID", Long.valueOf(pCtx.getProcessInstanceID()));
    context.put("PROCESSINSTANCENAME", pCtx.getProcessInstanceName());
    return context;
  }
  
  /**
   * Validate attributes for create instance.
   *
   * @param ptName the pt name
   * @param piAttributes the pi attributes
   * @return the hash map
   */
  public HashMap validateAttributesForCreateInstance(String ptName, HashMap piAttributes) {
    String piname = null;
    String priority = null;
    // The attributes are copied, so the caller's map is never changed.
    HashMap attributes = new HashMap();
    if (piAttributes != null) {
      attributes.putAll(piAttributes);
    }
    piname = (String) attributes.get("PROCESSINSTANCENAME");
    if (piname == null || piname.trim().isEmpty()) {
      piname = ptName; // The default name of the PI is the PT name
      attributes.put("PROCESSINSTANCENAME", piname);
    }
    // checkName returns true for an invalid name; the message lists the characters not allowed.
    if (BLUtil.checkName(piname)) {
      throw new BizLogicException("BizLogic_ERR_598",
          "WFProcessInstance::validateAttributesForCreateInstance", new Object[] {
          piname, "*!#@\\'\"/?:%$<>"});
    }
    WFProcess pt = ProcessControl.getProcessTemplate(ptName);
    attributes.put("PROCESSTEMPLATEID", Long.valueOf(pt.getID()));
    int pri = 0;
    priority = (String) attributes.get("PRIORITY");
    if (priority != null && priority.trim().length() > 0) {
      attributes = BLControl.util.convertPriorityToInt(attributes);
      pri = ((Integer) attributes.get("PRIORITY")).intValue();
      // -1 from the conversion marks an unknown priority text.
      if (pri == -1) {
        throw new BizLogicException("BizLogic_ERR_1592",
            "WFProcessInstance.validateAttributesForCreateInstance", new Object[] {
                priority == null ? NULL : priority});
      }
    } else {
      // A missing or blank priority gets the default priority, and a warning is logged.
      pri = SBMControl.util.Default_Priority_int;
      attributes.put("PRIORITY", Integer.valueOf(pri));
      BLControl.logger.warnKey("BizLogic_ERR_907", new Object[] {SBMControl.util
          .getStringPriority(pri)});
    }
    return attributes;
  }
  
  /**
   * Updates the new instance dataslots of an instance after a process template refresh
   * and sets the default values of the new complex dataslots.
   *
   * @param ses the session
   * @param piDetails the pi details
   * @param dsMap the DS map
   */
  public void updateNewDataSlotsForPTR(Session ses, Map<String, Object> piDetails, Map dsMap) {
    long parentid = ((Long) piDetails.get("PARENTID")).longValue();
    long ptid = ((Long) piDetails.get("PROCESSTEMPLATEID")).longValue();
    long rptid = ((Long) piDetails.get("RPTID")).longValue();
    long piid = ((Long) piDetails.get("PROCESSINSTANCEID")).longValue();
    long rpid = ((Long) piDetails.get("RPID")).longValue();
    String piname = (String) piDetails.get("PROCESSINSTANCENAME");
    WFProcessContext pCtx = new WFProcessContext(ses, piid, ptid, piname,
        parentid, rpid, rptid);
    pCtx.setProcessRefresh(true);
    WFProcess pt = pCtx.getProcess();
    createPIFolderForPTR(pCtx);
    WFProcessReplaceInfo replaceInfo = pt.getReplaceInfo();
    if (replaceInfo.hasNewComplexInstanceDS()) {
      HashMap newComplexDS = new HashMap();
      HashMap excludeDS = new HashMap();
      // Starts from all XML, document and datetime slots with defaults, then removes the new ones,
      // which receive their template value in dsMap instead.
      excludeDS.putAll(pt.getDataSlotsWithDefaultValues("XML", false));
      excludeDS.putAll(pt.getDataSlotsWithDefaultValues("DOCUMENT", false));
      excludeDS.putAll(pt.getDataSlotsWithDefaultValues("DATETIME", false));
      
      Map newInstanceDS = replaceInfo.getNewInstanceDSList();
      
      Iterator itr = newInstanceDS.keySet().iterator();
      Object dsValue = null;
      while (itr.hasNext()) {
        String dsName = (String) itr.next();
        WFDataslot ds = pt.getDataslot(dsName);
        dsValue = null;
        if (ds.isXML() || ds.isDocument() || ds.isDate()) {
          dsValue = ds.getValue();
          newComplexDS.put(ds.getName(), dsValue);
          excludeDS.remove(ds.getName());
          dsMap.put(dsName, dsValue);
        }
      }
      // new complex dataslots are updated with a dataslot update event
      HashMap complexDSDefaultValues = WFDataSlotInstance.self().getComplexDSDefaultValues(pCtx, excludeDS);
      dsMap.putAll(complexDSDefaultValues);
      // A dataslot update event is sent only when new complex slots were found.
      pCtx.setSendSUpdateEvent(true);
      
    } else {
      pCtx.setSendSUpdateEvent(false);
    }
    pCtx.updateSlotValue(dsMap);
  }
  
  /**
   * Gets the state description.
   *
   * @param pCtx the process context
   * @return the state description
   */
  protected final String getStateDescription(WFProcessContext pCtx) {
    ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
    int state = pieb.getState();
    // The state is used directly as an index into wfStates, so it must be within that array.
    return BLConstants.single().wfStates[state];
  }
  
  /**
   * Creates the workitems again for the in-progress manual worksteps during instance migration.
   *
   * @param pCtx the process context
   */
  public void reActivateWSForIM(WFProcessContext pCtx) {
    pCtx.setIsInstanceMigration(true);
    long piid = pCtx.getProcessInstanceID();
    long[] piidArray = new long[] {piid};
    int[] wsStates = new int[1];
    wsStates[0] = 18;
    Vector wsList = WorkStepInstanceDAO.getWorkStepInstanceList(null,
        piidArray, wsStates, null, false);
    HashMap wsAttrs = null;
    long wsid;
    int wsType;
    boolean isMonitorWorkstep;
    for (int ix = 0; ix < wsList.size(); ix++) {
      wsAttrs = (HashMap) wsList.get(ix);
      wsid = ((Long) wsAttrs
          .get("WORKSTEPID")).longValue();
      wsType = ((Integer) wsAttrs.get("TYPE"))
          .intValue();
      // Any in-progress workstep of a type other than 102 fails the whole call. Work items may
      // already have been created for earlier entries in the list.
      if (wsType != 102) {
        throw new BizLogicException("BizLogic_ERR_815",
            "WFProcessInstance.reActivateWSForIM()", new Object[] {
            Long.valueOf(piid), Long.valueOf(wsid)});
      }
      isMonitorWorkstep = false;
      // MONITOR_STEP is optional in the row; a missing key counts as not a monitor step.
      if (wsAttrs.containsKey("MONITOR_STEP")) {
        isMonitorWorkstep = (Boolean) wsAttrs.get("MONITOR_STEP");
      }
      // Monitor steps are not activated during IM
      if (!isMonitorWorkstep) {
        WFAtomicInstance.self().createWorkitems(pCtx, wsid);
      }
    }
  }
  
  /**
   * Creates the PI folder for PTR.
   *
   * @param pCtx the process context
   */
  private static void createPIFolderForPTR(WFProcessContext pCtx) {
    if (pCtx.getProcess().hasDocumentDataslot()) {
      DSContext dsContext = new DSContext(null);
      try {
        BLDocClient.getService().startSession(dsContext);
        long ptid = pCtx.getProcessTemplateID();
        long piid = pCtx.getProcessInstanceID();
        String piFolderPath = BLDocClient.getPIFolderPath(ptid, piid);
        // The folder is created only when the path does not exist yet, so repeated refreshes do
        // not duplicate it.
        if (!BLDocClient.getService().isFolderExistByPath(dsContext, piFolderPath)) {
          DocumentFolder piFolder = BLDocService.createInstanceFolder(ptid, piid);
          pCtx.getProcessInstanceEB().setFolderId(piFolder.getId());
        }
      } finally {
        // The document session is ended even when the lookup or creation fails.
        BLDocClient.getService().endSession(dsContext);
      }
    }
  }
  
  /**
   * Update slot value for IM.
   *
   * @param pCtx the process context
   * @param dsValues the ds values
   */
  public void updateSlotValueForIM(WFProcessContext pCtx, HashMap dsValues) {
    pCtx.setIsInstanceMigration(true);
    pCtx.setSendSUpdateEvent(false);
    WFDataSlotInstance.self().updateSlotValue(pCtx, dsValues);
  }
  
  /**
   * Gets the real users from data slot.
   *
   * @param pCtx the process context
   * @param dsName the ds name
   * @param expandGroup the expand group
   * @param allowQueue the allow queue
   * @param removeInvalid the remove invalid
   * @return the real users from data slot
   */
  public Map<String, Integer> getRealUsersFromDataSlot(WFProcessContext pCtx, String dsName,
      boolean expandGroup, boolean allowQueue, boolean removeInvalid) {
    if (dsName == null || dsName.trim().length() == 0) {
      throw new BizLogicException("BizLogic_ERR_3563",
          "WFProcessInstance.getRealUsersFromDataSlot");
    }
    // values: 1 user, 2 queue, 3 group, 4 invalid
    Map<String, Integer> realUsers = new HashMap<String, Integer>();
    // "@CREATOR" (any case) resolves straight to the creator as a user, without checking the user
    // store. A null creator is ERR_571.
    if ("@CREATOR".equalsIgnoreCase(dsName)) {
      String piCreator = pCtx.getProcessInstanceEB().getCreator();
      if (piCreator == null)
        throw new BizLogicException("BizLogic_ERR_571",
            "WFProcessInstance.getRealUsersFromDataSlot", new String[] {pCtx.getProcessInstanceName()});
      realUsers.put(piCreator, 1);
      return realUsers;
    }
    Object dsValue = pCtx.getSlotValue(dsName);
    List<String> userListFromDS = new ArrayList<String>();
    // A null slot value gives an empty result. A value that is neither a String nor a List is
    // ERR_3910.
    if (dsValue != null) {
      if (dsValue instanceof String) {
        userListFromDS = BLUtil.toVectorListPerformer((String) dsValue);
      } else if (dsValue instanceof List) {
        userListFromDS = BLUtil.validateAndFilterUserList((List) dsValue, dsName, pCtx
            .getProcessInstanceName());
      } else {
        throw new BizLogicException("BizLogic_ERR_3910",
            "WFProcessInstance.getRealUsersFromDataSlot", new String[] {dsName,
            pCtx.getProcessTemplateName()});
      }
    }
    for (int ix = 0; ix < userListFromDS.size(); ix++) {
      String userFromDS = userListFromDS.get(ix);
      // Each name is resolved in order as user, then group, then queue. The first match wins.
      User userObj = pCtx.getUser(userFromDS);
      if (userObj != null) {
        realUsers.put(userFromDS, 1);
        continue;
      }
      Group group = BLUtil.getGroup(userFromDS);
      if (group != null) {
        if (expandGroup) {
          String[] memberNames = group.getMemberNames();
          for (String s : memberNames) {
            // Expanded members are stored as users (1). A name appearing more than once keeps a
            // single entry.
            realUsers.put(s, 1);
          }
        } else {
          realUsers.put(userFromDS, 3);
        }
        continue;
      }
      // A queue counts only when queues are enabled and the caller allows them; otherwise the name
      // falls through to invalid.
      if (SBMControl.util.isUseQueue() && allowQueue 
          && BLControl.queueManager.isQueue(userFromDS)) {
        realUsers.put(userFromDS, 2);
        continue;
      }
      // With removeInvalid the unresolved name is simply left out; otherwise it is kept with code
      // 4.
      if (!removeInvalid) {
        realUsers.put(userFromDS, 4);
      }
    }
    return realUsers;
  }
  
  /**
   * Update slot value.
   *
   * @param session the session
   * @param piids the piids
   * @param dsValues the ds values
   * @param isMultiTrans the is multi trans
   */
  public void updateSlotValue(Session session, List<java.lang.Long> piids, 
      Map<String, Object> dsValues, boolean isMultiTrans ) {
    
    if (piids == null || piids.isEmpty()) {
      throw new BizLogicException("Bizlogic_ERR_4624",
          "WFProcessInstance.updateSlotValue()");      
    }
    
    Map<java.lang.Long, Map<String, Object>> piDataslots = new HashMap<java.lang.Long, Map<String, Object>>();
    for (java.lang.Long piid : piids) {
      // Every instance is mapped to the same dsValues map object.
      piDataslots.put(piid, dsValues);
    }
    updateSlotValue(session, piDataslots, isMultiTrans);
    
  }
  
  /**
   * Update slot value.
   *
   * @param session the session
   * @param piDataslots the pi dataslots
   * @param isMultiTrans the is multi trans
   */
  public void updateSlotValue(Session session, Map<java.lang.Long, Map<String, Object>> piDataslots, 
      boolean isMultiTrans ) {
    
    if (piDataslots == null || piDataslots.isEmpty()) {
      throw new BizLogicException("Bizlogic_ERR_4623",
          "WFProcessInstance.updateSlotValue()");      
    }
    
    Set<java.lang.Long> piids = piDataslots.keySet();
    // With isMultiTrans each instance is updated through its own local service call; otherwise all
    // go through WFDataSlotInstance directly in this call.
    if (isMultiTrans) {
      for (java.lang.Long piid : piids) {
        BLUtil.getServiceLocal().updateSlotValue(session, piid,
            piDataslots.get(piid));
      }      
    } else {
      for (java.lang.Long piid : piids) {
        WFDataSlotInstance.self().updateSlotValue(session, piid.longValue(),
            piDataslots.get(piid));
      }            
    }
  }
  
 /**
  * Complete by client.
  *
  * @param ses the ses
  * @param idList the id list
  * @return the result data
  */
 public ResultData<List<java.lang.Long>> completeByClient(Session ses, List<java.lang.Long> idList) {
    
    if (idList == null || idList.isEmpty())
      throw new BizLogicException("BizLogic_ERR_4621", "WFProcessInstance.completeByClient()", 
          new Object[] {"complete", "process instance"});
    List<java.lang.Long> validIdList = new ArrayList<java.lang.Long>();
    // Processing stops at the first failure. The result then holds the ids done so far, the error
    // and the failing id (null for a null entry). Full success returns an empty ResultData.
    for (java.lang.Long piid : idList) {
      try {
        if (piid == null)
          throw new BizLogicException("BizLogic_ERR_3762", "WFProcessInstance.completeByClient()", 
              new Object[] {idList, "complete", "process instance"});
        BLUtil.getServiceLocal().completeProcessInstance(ses, piid);
        validIdList.add(piid);
      } catch (Throwable th) {
        return new ResultData<List<java.lang.Long>>(validIdList, th, piid);
      }
    }    
    return new ResultData<List<java.lang.Long>>();
  }
 
 /**
  * Suspend by client.
  *
  * @param ses the ses
  * @param idList the id list
  * @return the result data
  */
 public ResultData<List<java.lang.Long>> suspendByClient(Session ses, List<java.lang.Long> idList) {
    
    if (idList == null || idList.isEmpty())
      throw new BizLogicException("BizLogic_ERR_4621", "WFProcessInstance.suspendByClient()", 
          new Object[] {"suspend", "process instance"});
    List<java.lang.Long> validIdList = new ArrayList<>();
    for (java.lang.Long piid : idList) {
      try {
        if (piid == null)
          throw new BizLogicException("BizLogic_ERR_3762", "WFProcessInstance.suspendByClient()", 
              new Object[] {idList, "suspend", "process instance"});
        BLUtil.getServiceLocal().suspendProcessInstance(ses, piid);
        validIdList.add(piid);
      } catch (Throwable th) {
        return new ResultData<List<java.lang.Long>>(validIdList, th, piid);
      }
    }    
    return new ResultData<List<java.lang.Long>>();
  }
 
 /**
  * Resume by client.
  *
  * @param ses the ses
  * @param idList the id list
  * @return the result data
  */
 public ResultData<List<java.lang.Long>> resumeByClient(Session ses, List<java.lang.Long> idList) {
    
    if (idList == null || idList.isEmpty())
      throw new BizLogicException("BizLogic_ERR_4621", "WFProcessInstance.resumeByClient()", 
          new Object[] {"resume", "process instance"});
    List<java.lang.Long> validIdList = new ArrayList<>();
    for (java.lang.Long piid : idList) {
      try {
        if (piid == null)
          throw new BizLogicException("BizLogic_ERR_3762", "WFProcessInstance.resumeByClient()", 
              new Object[] {idList, "resume", "process instance"});
        BLUtil.getServiceLocal().resumeProcessInstance(ses, piid);
        validIdList.add(piid);        
      } catch (Throwable th) {
        return new ResultData<List<java.lang.Long>>(validIdList, th, piid);
      }
    }    
    return new ResultData<List<java.lang.Long>>();
  }
  
 /**
  * Removes the by client.
  *
  * @param ses the ses
  * @param idList the id list
  * @return the result data
  */
 public ResultData<List<java.lang.Long>> removeByClient(Session ses, List<java.lang.Long> idList) {
    if (idList == null || idList.isEmpty())
      throw new BizLogicException("BizLogic_ERR_4621", "WFProcessInstance.removeByClient()", 
          new Object[] {"remove", "process instance"});
    List<java.lang.Long> validIdList = new ArrayList<>();
    for (java.lang.Long piid : idList) {
      try {
        if (piid == null)
          throw new BizLogicException("BizLogic_ERR_3762", "WFProcessInstance.removeByClient()", 
              new Object[] {idList, "remove", "process instance"});
        BLUtil.getServiceLocal().removeProcessInstance(ses, piid.longValue());
        validIdList.add(piid);        
      } catch (Throwable th) {
        return new ResultData<List<java.lang.Long>>(validIdList, th, piid);
      }
    }    
    return new ResultData<List<java.lang.Long>>();
  }

/**
 * Used to fetch instance id using process name and monitoring DS value.
 * 
 * @param session
 * @param ptName
 * @param monitorDSValue
 * @return the process instance id
 */
public long getProcessInstanceId(Session session, String ptName, String monitorDSValue) {

  if (ptName == null || ptName.trim().length() == 0) {
    throw new BizLogicException("BizLogic_ERR_3871",
        "WFProcessInstance.getProcessInstanceId()", new Object[] { "ProcessInstanceSB::getProcessInstanceId()" });
  }
  if (monitorDSValue == null || monitorDSValue.trim().length() == 0) {
    throw new BizLogicException("BizLogic_ERR_4839", "WFProcessInstance.getProcessInstanceId()", new Object[] { ptName });
  }
  WFProcess wfProcess = ProcessControl.getProcessTemplate(ptName);
  if (wfProcess == null) {
    throw new BizLogicException("BizLogic_ERR_519",
        "WFProcessInstance.getProcessInstanceId()", new Object[] { ptName });
  }
  // Only monitoring processes can be looked up by a monitor value.
  if (!wfProcess.isMonitoringProcess()) {
    throw new BizLogicException("BizLogic_ERR_4838", "WFProcessInstance.getProcessInstanceId()", new Object[] { ptName });
  }
  return WFDataSlotInstance.getProcessInstanceId(ptName, monitorDSValue, true);
}

  /**
   * Adjusts the due date: a missing due date, or a past one beyond the allowed limit,
   * is replaced by today; a due date at midnight is moved to the end of the day.
   *
   * @param duedate
   *          is long
   * @param timeStarted
   *          is long
   * @return long
   *  adjusted due date
   */
  private final long adjustDueDate(long duedate, long timeStarted) {
    // Example: with a past-due limit of 7,200,000 ms, limitHrs is 2 for the log message.
    boolean currentTimeSet = false;
    long currentTime = System.currentTimeMillis();
    Date d = new Date(duedate);
    if (duedate == 0L) {
      d = new Date();
      currentTimeSet = true;
    } else if (duedate < currentTime) {
      long limitHrs = BLControl.util.getPastDueDateLimit() / (60 * 60 * 1000);
      // A past due date within the limit is kept as given, unless it equals the start time.
      if (duedate != timeStarted && isPastDueDateUnderLimit(duedate, currentTime)) {
        BLControl.logger.warnKey("BizLogic_ERR_4635", new Object[] { d, limitHrs + " hrs" });
      } else {
        BLControl.logger.warnKey("BizLogic_ERR_2570", new Object[] { d, limitHrs + " hrs" });
        // Replaced by now; the time is then moved to 23:59 of the current day.
        d = new Date();
        currentTimeSet = true;
      }
    }

    // A due date exactly at midnight also moves to 23:59 of the same day. Seconds and milliseconds
    // are kept, so from midnight the result is 23:59:00.
    if (currentTimeSet || duedate == timeStarted
        || (d.getHours() == 0 && d.getMinutes() == 0 && d.getSeconds() == 0)) {
      // set the end of the day as due date
      d.setHours(23);
      d.setMinutes(59);
      duedate = d.getTime();
    }

    return duedate;
  }

  private boolean isPastDueDateUnderLimit(long duedate, long currentTime) {
    // Example: now 10:00 with a 2 h limit gives a cutoff of 08:00. A due date of 09:00 is under
    // the limit; 07:00 and 08:00 are not.
    long allowedPastTime = currentTime - BLControl.util.getPastDueDateLimit();
    if (duedate > allowedPastTime) {
      return true;
    }
    return false;
  }

  /**
   * Check if audit log is enabled or audit filter may contain event type.
   * If not then BLEvents are not required.
   *
   * @param pCtx the WFProcessContext
   * @param eventType the event type
   * @return true if BLEvents are required. 
   */
  static boolean checkAuditRequired(WFProcessContext pCtx, int eventType) {
    return checkAuditRequired(pCtx.getProcess(), eventType);
  }

  static boolean checkAuditRequired(WFProcess process, int eventType) {
    boolean isAudit = process.isAuditEnabled();
    boolean isAuditFilter = BLUtil.self().isAuditFilter();
    // Events are required when auditing is on for the process, or when an audit filter is active
    // and lists this event type.
    if (!isAudit) {
      if (!isAuditFilter) {
        return false;
      }
      if (!BLUtil.self().getAuditFilterValues().contains(eventType)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Create event context data which is used for all type of events
   *
   * @param pCtx  the process context
   * @param dsNames the ds names
   * @param eventType the event type
   * @return the event context
   */
  private Map<String, Object> createEventContext(WFProcessContext pCtx, String[] dsNames,
      int eventType) {
    Map<String, Object> eventContext = getEventContext(pCtx, eventType);
    if (dsNames != null && dsNames.length > 0) {
      // fill the complete dslist
      HashMap<String, Object> dsNameValueMap = new HashMap<String, Object>();
      // Blob slots get the placeholder text and are left out of the fetch, so their values are
      // never loaded for events.
      if (BLControl.util.excludeBlobDSInEvents()) {
        List<String> blobDsNameList = pCtx.getProcess().getBlobDataslots(Arrays.asList(dsNames));
        for (String dsName : blobDsNameList) {
          dsNameValueMap.put(dsName, "<VALUE NOT ADDED>");
        }
        List<String> dsNameList = pCtx.getProcess().excludeBlobDataslots(Arrays.asList(dsNames));
        dsNames = dsNameList.toArray(new String[0]);
      }
      dsNameValueMap.putAll(getSlotValue(pCtx, dsNames, false));
      // The values are added to the event context as strings.
      HashMap dsValuesAsString = BLUtil.makeObjectToString(dsNameValueMap);
      eventContext.putAll(dsValuesAsString);
    }
    return eventContext;
  }

  /**
   * Stores the unprocessed events of the monitored instance as invalid events.
   *
   * @param pCtx
   *          the process context
   * @param monitorDSValue
   *          the monitor dataslot value of the instance
   * @return
   *          -1 if monitorDSValue is not a valid value,
   *          >=0 otherwise, number of saved events
   */
  private int saveInvalidEvents(final WFProcessContext pCtx, String monitorDSValue) {

    // Blank values and "<NULL>" (trimmed, any case) return -1, and nothing is stored.
    if (!StringUtils.isBlank(monitorDSValue) && ! NULL.equalsIgnoreCase(monitorDSValue.trim())) {
      Map<String, Object> whereAttributes = new HashMap<>();
      whereAttributes.put("PROCESS_NAME", pCtx.getProcessTemplateName());
      whereAttributes.put("EXTERNAL_INSTANCE_ID", monitorDSValue);
      // Only events not yet processed are copied into the invalid event store, each with the same
      // REASON text.
      whereAttributes.put("IS_PROCESSED", 0);
      List<Map<String, Object>> events = MPService.self().getPersistenceService()
          .getEventAttributes(whereAttributes);
      for (Map<String, Object> eventAttrs : events) {
        eventAttrs.put("REASON",
            "Event removed as the process instance is completed/removed");
        MPService.self().getPersistenceService().storeInvalidEvent(eventAttrs);
      }
      // 0 means the value was valid but had no unprocessed events; the cleanup below still runs.
      return events.size();
    }
    return -1;
  }

  /**
   * Clears the monitoring event data of the process instance.
   *
   * @param pCtx
   *          the process context
   * @param monitorDSValue
   *          the monitor dataslot value of the instance
   */
  private void removeMonitorEventData(final WFProcessContext pCtx, final String monitorDSValue) {
    int invalidEventsSize = saveInvalidEvents(pCtx, monitorDSValue);
    // With no usable monitor value there is no event data to remove.
    if (invalidEventsSize == -1) {
      return;
    }

    MPService.self().getPersistenceService().removeMonitorWaitWorkstep(pCtx.getProcessInstanceID());
    MPService.self().getPersistenceService().removeEvent(pCtx.getProcessTemplateName(), monitorDSValue);
    MPService.self().getPersistenceService().removeMonitorProcessEiid(pCtx.getProcessTemplateID(), monitorDSValue);

    if (BLControl.logger.isDebugEnabled() && BLControl.util.DEBUG_MONITORING) {
      BLControl.logger.debugKey("BizLogic_ERR_3307", "WFProcessInstance.removeMonitorEventData",
          new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), monitorDSValue,
              Long.valueOf(pCtx.getProcessTemplateID()), Integer.valueOf(invalidEventsSize)});
    }
  }

/**
 * Handle document DS creation.
 *
 * @param pCtx the process context
 * @param dsName the DS name
 * @param value the value
 * @param piFolder the PI folder
 * @return the document DS
 */
private DocumentDS handleDocumentDSCreation (WFProcessContext pCtx, String dsName, Object value, DocumentFolder piFolder) {
  DSContext dsContext = null;
  DocumentDS docDS = null;
  if (value == null) {
    throw new BizLogicException("BizLogic_ERR_3660", "WFProcessInstance.handleDocumentDSCreation()",
        new Object[] { pCtx.getProcessTemplateName(), dsName, value });
  }
  
  if (piFolder == null) {
    throw new BizLogicException("BizLogic_ERR_4696", "WFProcessInstance.handleDocumentDSCreation()");
  }
  
  if (BLUtil.self().isMultiUserCredential()) {
    dsContext = BLUtil.self().getDSContext(pCtx.getSession());
  } else {
    dsContext = new DSContext(null);
  }
  
  // Create new DocumentDS instance
  docDS = BLDocClient.createInstanceDS(dsContext, piFolder, dsName);
  if (value instanceof Document) { // single document case
    Document doc = (Document) value;
    // The metadata is copied, so removing the system attributes does not change the source
    // document's own metadata.
    Map<String, Object> attributes = new HashMap<>(doc.getMetadata());
    DSUtil.removeSystemDocAttrs(attributes);
    docDS.createOrReplace(doc.getCreator(), doc.getName(), doc.getContent(dsContext), attributes);
  } else { // multiple documents case
    // Every element of the list must be a Document, or the loop fails with a ClassCastException.
    List<Document> docObjs = (List<Document>) value;
    for (Document doc : docObjs) {
      Map<String, Object> attributes = new HashMap<>(doc.getMetadata());
      DSUtil.removeSystemDocAttrs(attributes);
      // Documents with the same name are replaced, so in a list only the last of them remains.
      docDS.createOrReplace(doc.getCreator(), doc.getName(), doc.getContent(dsContext), attributes);
    }
  }
  return docDS;
}

/**
 * If the value is DocumentDS object then value of all the document slot must be DocumentDS object only and
 * the scenario where one slot has DocumentDS object while other slot has basic,list of basic or document object as a value
 * should not occur.
 * 
 * @param pt process template 
 * @param dsValues the ds values map
 */
private void validateValueForDocumentSlot(WFProcess pt, HashMap<String, Object> dsValues) {
  if (dsValues == null || dsValues.isEmpty()) {
    return;
  }

  boolean isValDocDS = false;
  boolean isValDocument = false;
  Map<String, Object> docDSVal = new HashMap<>();
  Object dsValue;
  WFDataslot ds;
  Set<Map.Entry<String, Object>> entries = dsValues.entrySet();
  for (Map.Entry<String, Object> entry : entries) {
    ds = pt.getDataslot(entry.getKey());
    if (ds.isDocument()) {
      dsValue = entry.getValue();
      docDSVal.put(entry.getKey(), dsValue);
      // Every document slot value counts; a null value counts as a non-DocumentDS value.
      if (dsValue instanceof DocumentDS) {
        isValDocDS = true;
      } else { 
        isValDocument = true;
      }
    }
  }
  // Values that are all DocumentDS, or all of the other kinds, pass. Only a mix is rejected.
  if (isValDocDS && isValDocument) {
    throw new BizLogicException("BizLogic_ERR_4697", "WFProcessInstance.validateValueForDocumentSlot()",
        new Object[] { docDSVal } );
  }
}

  private static Map<String, Object> getBOExpressionValue(Map<String, Set<String>> boDsExprMap,
      Map<String, Object> dsNameValue, WFProcessContext pCtx) {

    Map<String, Object> boExprValue = new HashMap<>();
    if (boDsExprMap == null || boDsExprMap.isEmpty()) {
      return boExprValue;
    }

    for (Map.Entry<String, Set<String>> boExprEntry : boDsExprMap.entrySet()) {

      String boDsName = boExprEntry.getKey();
      Set<String> exprSet = boExprEntry.getValue();
      for (String expr : exprSet) {
        final Object dsValue = dsNameValue.get(boDsName);
        StringBuilder boExpr = new StringBuilder(boDsName);
        boExpr.append(".").append(expr);
        Object value = null;
        try {
          // Example: for "order.amount" the expression "amount" is evaluated on the value of
          // "order", and the result is stored under "order.amount".
          value = OGSFactory.getDefault().getValue(dsValue, expr);
        } catch (Throwable th) {
          // Any evaluation failure, including one on a null base value, is reported as ERR_4717.
          throw new BizLogicException("BizLogic_ERR_4717", "WFProcessInstance.getBOExpressionValue",
              new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), dsValue, boExpr.toString() }, th);
        }
        boExprValue.put(boExpr.toString(), value);
      }
    }
    return boExprValue;
  }
    
  /**
   * Updates the dataslots and attributes of the given process instances.
   *
   * @param session
   * @param piids
   * @param dsValues
   * @param attributes
   * @param isMultiTrans
   * @return the result holding the ids of the failed instances
   */
  public ResultData<List<Long>> updateInstance(Session session, final List<Long> piids,
      final Map<String, Object> dsValues, final Map<String, Object> attributes, final boolean isMultiTrans) {

    if (piids == null || piids.isEmpty()) {
      throw new BizLogicException("BizLogic_ERR_4730", "wfpi.updateInstance()", new Object[] { "update" });
    }
    if ((dsValues == null || dsValues.isEmpty()) && (attributes == null || attributes.isEmpty())) {
      throw new BizLogicException("BizLogic_ERR_4729", "wfpi.updateInstance()",
          new Object[] { "wfpi.updateInstance()" });
    }

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_4734",
          new Object[] { "update", "wfpi.updateInstance()", piids, Boolean.valueOf(isMultiTrans), dsValues,
              attributes });
    }
    List<Long> failedPi = new ArrayList<>();
    ResultData<List<Long>> result = new ResultData<List<Long>>();
    WFProcessContext pCtx = null;
    // Without isMultiTrans the first failure propagates and stops the loop. With it, failures are
    // recorded per id and the loop continues.
    for (long piid : piids) {
      if (!isMultiTrans) {
        pCtx = new WFProcessContext(session, piid);
        pCtx.updateInstance(dsValues, attributes);
      } else {
        try {
          BLUtil.getServiceLocal().updateInstance(session, piid, dsValues, attributes);
        } catch (Throwable th) {
          failedPi.add(Long.valueOf(piid));
          new BizLogicException("BizLogic_ERR_4727", "wfpi.updateInstance()",
              new Object[] { "Update", Long.valueOf(piid) }, th);
          // The returned list holds only the failed ids; failure details are kept in the trace by
          // id.
          result.addFailureToTrace(String.valueOf(piid), th);
        }
      }
    }
    if (BLUtil.self().isDebugEngine() && failedPi != null && !failedPi.isEmpty()) {
      BLControl.logger.debugKey("BizLogic_ERR_4733", new Object[] { "update", "wfpi.updateInstance()", failedPi,
          piids, Boolean.valueOf(isMultiTrans) });
    }
    result.setReturnValue(failedPi);
    return result;
  }
  
  /**
   * Updates the dataslots and attributes given per process instance id.
   *
   * @param session
   * @param dsValues
   * @param attributes
   * @param isMultiTrans
   * @return the result holding the ids of the failed instances
   */
  public ResultData<List<Long>> updateInstance(Session session,
      final Map<Long, Map<String, Object>> dsValues, final Map<Long, Map<String, Object>> attributes, final boolean isMultiTrans) {

    if ((dsValues == null || dsValues.isEmpty()) && (attributes == null || attributes.isEmpty())) {
      throw new BizLogicException("BizLogic_ERR_4729", "wfpi::updateInstance()",
          new Object[] { "wfpi::updateInstance()" });
    }

    List<Long> failedPi = new ArrayList<>();
    ResultData<List<Long>> result = new ResultData<List<Long>>();
    WFProcessContext pCtx = null;
    // The ids to update are the union of the keys of both maps.
    Set<Long> piidSet = new HashSet<>();
    if (dsValues != null && !dsValues.isEmpty()) {
      piidSet.addAll(dsValues.keySet());
    }
    if (attributes != null && !attributes.isEmpty()) {
      piidSet.addAll(attributes.keySet());
    }
    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_4734",
          new Object[] { "update", "wfpi.updateInstance()", piidSet, Boolean.valueOf(isMultiTrans), dsValues,
              attributes });
    }
    for (long piid : piidSet) {
      // An id with neither dataslot values nor attributes is skipped, and that is logged only at
      // debug level.
      if ((dsValues == null || dsValues.get(piid) == null || dsValues.get(piid).isEmpty())
          && (attributes == null || attributes.get(piid) == null || attributes.get(piid).isEmpty())) {
        if (BLControl.logger.isDebugEnabled()) {
          BLControl.logger.debugKey("BizLogic_ERR_4731", "wfpi.updateInstance()",
              new Object[] { Long.valueOf(piid), "wfpi.updateInstance()" });
        }
        continue;
      }
      Map<String, Object> piDsValues = dsValues == null ? null : dsValues.get(piid);
      Map<String, Object> piAttributes = attributes == null ? null : attributes.get(piid);
      if (!isMultiTrans) {
        pCtx = new WFProcessContext(session, piid);
        pCtx.updateInstance(piDsValues, piAttributes);
      } else {
        try {
          BLUtil.getServiceLocal().updateInstance(session, piid, piDsValues, piAttributes);
        } catch (Throwable th) {
          failedPi.add(Long.valueOf(piid));
          new BizLogicException("BizLogic_ERR_4727", "wfpi.updateInstance()",
              new Object[] { "Update", Long.valueOf(piid) }, th);
          result.addFailureToTrace(String.valueOf(piid), th);
        }
      }
    }
    if (BLUtil.self().isDebugEngine() && failedPi != null && !failedPi.isEmpty()) {
      BLControl.logger.debugKey("BizLogic_ERR_4733", new Object[] { "update", "wfpi.updateInstance()", failedPi,
          piidSet, Boolean.valueOf(isMultiTrans) });
    }
    result.setReturnValue(failedPi);
    return result;
  }
  
  /**
   * Removes the given process instances.
   *
   * @param session
   * @param piids
   * @param isMultiTrans
   * @return the result holding the ids of the failed instances
   */
  public ResultData<List<Long>> removeInstance(Session session, final List<Long> piids, final boolean isMultiTrans) {

    if (piids == null || piids.isEmpty()) {
      throw new BizLogicException("BizLogic_ERR_4730", "wfpi.removeInstance()", new Object[] { "remove" });
    }

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_4732", new Object[] { "remove", "wfpi.removeInstance()", piids,
          Boolean.valueOf(isMultiTrans) });
    }
    List<Long> failedPi = new ArrayList<>();
    ResultData<List<Long>> result = new ResultData<List<Long>>();
    WFProcessContext pCtx = null;
    // Without isMultiTrans removal is not forced, so a synchronous sub-process instance makes the
    // call fail.
    for (long piid : piids) {
      if (!isMultiTrans) {
        pCtx = new WFProcessContext(session, piid);
        pCtx.removeProcessInstance(false);
      } else {
        try {
          BLUtil.getServiceLocal().removeProcessInstance(session, piid);
        } catch (Throwable th) {
          failedPi.add(Long.valueOf(piid));
          new BizLogicException("BizLogic_ERR_4727", "wfpi.removeInstance()",
              new Object[] { "Removal", Long.valueOf(piid) }, th);
          result.addFailureToTrace(String.valueOf(piid), th);
        }
      }
    }
    if (BLUtil.self().isDebugEngine() && failedPi != null && !failedPi.isEmpty()) {
      BLControl.logger.debugKey("BizLogic_ERR_4733", new Object[] { "remove", "wfpi.removeInstance()", failedPi,
          piids, Boolean.valueOf(isMultiTrans) });
    }
    result.setReturnValue(failedPi);
    return result;
  }
  
  /**
   * Suspends the given process instances.
   *
   * @param session
   * @param piids
   * @param isMultiTrans
   * @return the result holding the ids of the failed instances
   */
  public ResultData<List<Long>> suspendInstance(Session session, final List<Long> piids, final boolean isMultiTrans) {

    if (piids == null || piids.isEmpty()) {
      throw new BizLogicException("BizLogic_ERR_4730", "wfpi.suspendInstance()", new Object[] { "suspend" });
    }

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_4732", new Object[] { "suspend", "wfpi.suspendInstance()", piids,
          Boolean.valueOf(isMultiTrans) });
    }
    List<Long> failedPi = new ArrayList<>();
    ResultData<List<Long>> result = new ResultData<List<Long>>();
    WFProcessContext pCtx = null;
    for (long piid : piids) {
      if (!isMultiTrans) {
        pCtx = new WFProcessContext(session, piid);
        pCtx.suspendProcessInstance();
      } else {
        try {
          BLUtil.getServiceLocal().suspendProcessInstance(session, piid);
        } catch (Throwable th) {
          failedPi.add(Long.valueOf(piid));
          new BizLogicException("BizLogic_ERR_4727", "wfpi.suspendInstance()",
              new Object[] { "Suspend", Long.valueOf(piid) }, th);
          result.addFailureToTrace(String.valueOf(piid), th);
        }
      }
    }
    if (BLUtil.self().isDebugEngine() && failedPi != null && !failedPi.isEmpty()) {
      BLControl.logger.debugKey("BizLogic_ERR_4733", new Object[] { "suspend", "wfpi.suspendInstance()", failedPi,
          piids, Boolean.valueOf(isMultiTrans) });
    }
    result.setReturnValue(failedPi);
    return result;
  }
  
  /**
   * Resumes the given process instances.
   *
   * @param session
   * @param piids
   * @param isMultiTrans
   * @return the result holding the ids of the failed instances
   */
  public ResultData<List<Long>> resumeInstance(Session session, final List<Long> piids, final boolean isMultiTrans) {

    if (piids == null || piids.isEmpty()) {
      throw new BizLogicException("BizLogic_ERR_4730", "wfpi.resumeInstance()", new Object[] { "resume" });
    }

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_4732", new Object[] { "resume", "wfpi.resumeInstance()", piids,
          Boolean.valueOf(isMultiTrans) });
    }
    List<Long> failedPi = new ArrayList<>();
    ResultData<List<Long>> result = new ResultData<List<Long>>();
    WFProcessContext pCtx = null;
    for (long piid : piids) {
      if (!isMultiTrans) {
        pCtx = new WFProcessContext(session, piid);
        pCtx.resumeProcessInstance();
      } else {
        try {
          BLUtil.getServiceLocal().resumeProcessInstance(session, piid);
        } catch (Throwable th) {
          failedPi.add(Long.valueOf(piid));
          new BizLogicException("BizLogic_ERR_4727", "wfpi.resumeInstance()",
              new Object[] { "Resume", Long.valueOf(piid) }, th);
          result.addFailureToTrace(String.valueOf(piid), th);
        }
      }
    }
    if (BLUtil.self().isDebugEngine() && failedPi != null && !failedPi.isEmpty()) {
      BLControl.logger.debugKey("BizLogic_ERR_4733", new Object[] { "resume", "wfpi.resumeInstance()", failedPi,
          piids, Boolean.valueOf(isMultiTrans) });
    }
    result.setReturnValue(failedPi);
    return result;
  }
}
