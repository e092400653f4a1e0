package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.DataSlotDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DAOContext;
import com.pelvinor.sbm.util.SBMControl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Workstep-level operations on a process instance: reading and writing dataslots, fetching
 * document slots, rollback and compensation, and bookkeeping on workstep instance beans.
 */
public class WFWorkstepInstance {

  /**
   * It marshalls the values of the dataslot names specified
   * in the dsNames and returns the name value pairs in a HashMap
   * @param pCtx    Process Context
   * @param wsid    WorkStep Identifer
   * @param dsNames Datalsot names
   * @param isPublicOnly Flag whether only Public dataslots are returned
   * @exception BizLogicException
   */
  public HashMap getSlotValue(WFProcessContext pCtx, long wsid,
      String[] dsNames, boolean isPublicOnly) {
    // Null or empty input returns null, not an empty map.
    if (dsNames == null || dsNames.length == 0) {
      return null;
    }

    HashMap dsNameValues = new HashMap();
    WFDataslot ds = null;

    Vector globalDSNames = new Vector();
    Vector instanceDSNames = new Vector();
    List<String> extBODSList = new ArrayList<String>();

    for (int index = 0; index < dsNames.length; index++) {
      String dsName = dsNames[index];
      {
        // Names starting with "@" are system predefined values, never dataslots of the process.
        if (dsName.startsWith("@")) {
          dsNameValues.put(dsName, getSystemPredefinedSlotValue(pCtx, wsid,
              dsName));
        } else {
          ds = pCtx.getProcess().getDataslot(dsName);

          // Each name lands in exactly one place: resolved now, deferred to the external BO
          // service, or queued for one of two batched DAO reads. When isPublicOnly is set, a
          // non-public slot gets the literal "Not Public" instead of its value.
          if (isPublicOnly && !ds.isPublic)
            dsNameValues.put(dsName, "Not Public");

          else if (ds.isValueMapped()
              && !ds.isValueMappedToCreator()) {
            dsNameValues.put(dsName, pCtx.getValueMappedSlotValue(dsName,
                (String) ds.getValue()));
          } else if (ds.isObject() && ds.isExternalBO())
            extBODSList.add(dsName);
          else if (ds.isGlobal())
            globalDSNames.addElement(dsName);
          else
            instanceDSNames.addElement(dsName);
        }
      }
    }

    long ptid = pCtx.getProcessTemplateID();
    long piid = pCtx.getProcessInstanceID();

    DAOContext daoCtx = BLUtil.self().getDAOContext(pCtx.getSession());
    // Global slots are looked up by template ID only, instance slots by template and instance ID.
    // Because of putAll, later results replace earlier entries with the same key.
    HashMap tmp = DataSlotDAO.findByNameList(daoCtx, ptid, globalDSNames);
    if (tmp != null)
      dsNameValues.putAll(tmp);

    tmp = DataSlotDAO.findByNameList(daoCtx, ptid, piid, instanceDSNames);
    if (tmp != null)
      dsNameValues.putAll(tmp);

    if (null != extBODSList && !extBODSList.isEmpty()) {
      BLBusinessObjectService.self().populateExtBODataslots(extBODSList, pCtx,
          dsNameValues);
    }

    return dsNameValues;
  }

  /**
   * Retrieve dataslot values for both inputs & outputs of the workstep
   */
  public HashMap getSlotValues(WFProcessContext pCtx, long wsid) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    HashMap inputSlots = ws.getInputSlotsMapping();
    HashMap outputSlots = ws.getOutputSlotsMapping();
    HashMap dsNamesMap = new HashMap();
    // A slot that is both input and output appears once. A step with no mapped slots yields null.
    dsNamesMap.putAll(inputSlots);
    dsNamesMap.putAll(outputSlots);

    String[] dsNames = BLUtil.getHashMapKeys(dsNamesMap);

    if (dsNames == null || dsNames.length == 0) {
      return null;
    }
    return getSlotValue(pCtx, wsid, dsNames, false);
  }

  /**
   * Get slot value of specified dataslot
   */
  public HashMap getSlotValues(WFProcessContext pCtx, long wsid, String[] dsNames) {
    if (dsNames == null || dsNames.length == 0) {
      return null;
    }

    // All names are validated before any value is read; the first name that is neither input nor
    // output aborts the call.
    for (int index = 0; index < dsNames.length; index++) {
      String dsName = dsNames[index];
      WFWorkstep ws = pCtx.getWorkstep(wsid);
      if (!(ws.hasThisInput(dsName) || ws.hasThisOutput(dsName))) {
        throw new BizLogicException("BizLogic_ERR_1680",
            "WFWorkstepInstance.getSlotValues", new Object[] { dsName,
                pCtx.getProcessInstanceName() + " : " + ws.getName() });
      }
    }
    return getSlotValue(pCtx, wsid, dsNames, false);
  }

  /**
   * Set slot values.
   * The specified dataslots must be output dataslots of the workstep
   */
  public void setSlotValues(WFProcessContext pCtx, long wsid, HashMap dsValues) {
    if (dsValues == null || dsValues.isEmpty()) {
      return;
    }

    // Every key is checked before anything is written, so a single non-output name throws and
    // leaves all slot values unchanged.
    for (Iterator i = dsValues.keySet().iterator(); i.hasNext();) {
      String dsName = (String) i.next();
      WFWorkstep ws = pCtx.getWorkstep(wsid);
      if (!ws.hasThisOutput(dsName))
        throw new BizLogicException("BizLogic_ERR_1701",
            "WFWorkstepInstance.setSlotValues", new Object[] { dsName,
                pCtx.getProcessInstanceName() + " : " + ws.getName(), });
    }

    pCtx.updateSlotValue(dsValues);
  }

  private Object getSystemPredefinedSlotValue(WFProcessContext pCtx,
      long wsid, String dsName) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);

    // Matching is case-insensitive; names other than these three are resolved by the process
    // context.
    if (dsName.equalsIgnoreCase("@"
        + "WORKSTEPNAME")) {
      return ws.getName();
    } else if (dsName.equalsIgnoreCase("@"
        + "PRIORITY")) {
      return SBMControl.util.getStringPriority(this.getPriority(pCtx, wsid));
    } else if (dsName.equalsIgnoreCase("@"
        + "ALLDATASLOTS")) {
      return createCompleteDSlist(pCtx, wsid);
    } else {
      return pCtx.getSystemPredefinedSlotValue(dsName);
    }
  }

  private HashMap createCompleteDSlist(WFProcessContext pCtx, long wsid) {
    // Keys here carry no "@" prefix and replace any same-named entries from the process context.
    HashMap hm = pCtx.createCompleteDSlist();

    WFWorkstep ws = pCtx.getWorkstep(wsid);
    hm.put("WORKSTEPNAME", ws.getName());
    hm.put("PRIORITY", SBMControl.util.getStringPriority(this
        .getPriority(pCtx, wsid)));
    return hm;
  }

  public Hashtable<String, DocumentDS> getDocumentsForInputDocDS(WFProcessContext pCtx, long wsid) {
    Hashtable<String, DocumentDS> inputDocDS = new Hashtable<String, DocumentDS>();
    String wsName = pCtx.getWorkstep(wsid).getName();
    String[] inputSlots = pCtx.getWorkstep(wsid).getInputSlotsKeys();
    if (inputSlots != null) {
      for (int i = 0; i < inputSlots.length; i++) {
        WFDataslot ds = getDataslot(pCtx, wsid, inputSlots[i]);
        // Only DOCUMENT-typed input slots are collected; a step without input slots yields an
        // empty table.
        if (ds.getType().equals("DOCUMENT")) {
          DocumentDS docDS = null;
          try {
            docDS = (DocumentDS) pCtx.getSlotValue(ds.getName());
            if (docDS == null) {
              throw new BizLogicException("BizLogic_ERR_3064",
                  "WFWorkstepInstance.getDocumentsForInputDocDS", BLDocService
                      .getDebugMsg(pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(), ds.getName(), null));
            }
          } catch (Exception ex) {
            // This catch also wraps the ERR_3064 thrown above for a null document, so callers
            // always get ERR_1554 with the specific error as its cause.
            throw new BizLogicException("BizLogic_ERR_1554",
                "WFWorkstepInstance.getDocumentsForInputDocDS",
                new Object[] { wsName }, ex);
          }
          inputDocDS.put(ds.getName(), docDS);
        }
      }
    }
    return inputDocDS;
  }

  public Hashtable<String, DocumentDS> getDocumentsForOutputDocDS(WFProcessContext pCtx, long wsid) {
    Hashtable<String, DocumentDS> outputDocDS = new Hashtable<String, DocumentDS>();
    String wsName = pCtx.getWorkstep(wsid).getName();
    String[] outputSlots = pCtx.getWorkstep(wsid).getOutputSlotsKeys();
    if (outputSlots != null) {
      for (int i = 0; i < outputSlots.length; i++) {
        WFDataslot ds = getDataslot(pCtx, wsid, outputSlots[i]);
        // Only DOCUMENT-typed output slots are collected; a step without output slots yields an
        // empty table.
        if (ds.getType().equals("DOCUMENT")) {
          DocumentDS docDS = null;
          try {
            docDS = (DocumentDS) pCtx.getSlotValue(ds.getName());
            if (docDS == null) {
              throw new BizLogicException("BizLogic_ERR_3064",
                  "WFWorkstepInstance.getDocumentsForOutputDocDS", BLDocService
                      .getDebugMsg(pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(), ds.getName(), null));
            }
          } catch (Exception ex) {
            throw new BizLogicException("BizLogic_ERR_1554",
                "WFWorkstepInstance.getDocumentsForOutputDocDS", new String[] { wsName }, ex);
          }
          outputDocDS.put(ds.getName(), docDS);
        }
      }
    }
    return outputDocDS;
  }

  // ===========================================================================
  // Rollback/Compensation handling related APIs.
  // ===========================================================================

  /**
   * API to reactivate a workstep.
   * May perform complex compensatroy operations before the rollback point
   * is activated again.
   * @param pCtx Process Context
   * @param wsName Workstep name
   */
  public void reactivate(WFProcessContext pCtx, String wsName) {
    long wsID = pCtx.getProcess().getWorkstep(wsName).getID();
    ProcessInstanceEBLocal piEB = pCtx.getProcessInstanceEB();

    // check for valid rollback state
    if (!isValidRollbackState(pCtx, wsID)) {
      throw new BizLogicException("BizLogic_ERR_2529",
          "WFWorkstepInstance.reactivateWorkStep", new Object[] {
              piEB.getName(), wsName });
    }

    // check for rollback point
    if (!pCtx.getWorkstep(wsID).isRollbackPoint()) {
      throw new BizLogicException("BizLogic_ERR_2530",
          "WFWorkstepInstance.reactivateWorkStep", new Object[] {
              piEB.getName(), wsName });
    }
    // force save process instance.
    pCtx.forceSave();
    // suspend the process instance.
    pCtx.suspendProcessInstance();
    // suspend current workstep executions by compensatory steps.
    pCtx.isCompProcess = true;

    suspendWorkStepsByCompensatory(pCtx, wsID);
    // execute COMP scripts.
    runCompProcesses(pCtx, wsID);
    // replace datslot copies.
    replaceDSCopies(pCtx, wsID);
    // resume current workstep executions by compensatory steps.
    pCtx.isCompProcess = false;

    // resume the process instance.
    pCtx.resumeProcessInstance();

    // In debug mode the reactivation is only recorded with the DebugService and the rollback point
    // is not activated here.
    if (pCtx.isDebug()) {
      DebugService.self().addReactivateWS(pCtx, wsID);
      return;
    }
    // reactivate the rollback point.
    pCtx.activateWorkstep(wsID);
  }

  /**
   * Helper method to check valid state to reactivate
   */
  private boolean isValidRollbackState(WFProcessContext pCtx, long wsid) {
    if (pCtx.isWorkstepCompleted(wsid) || pCtx.isWorkstepSkipped(wsid)
        || pCtx.isWorkstepTerminated(wsid))
      return true;
    else
      return false;
  }

  /**
   * Helper method to mark the executing work steps as suspended
   * compensatorily.
   */
  void suspendWorkStepsByCompensatory(WFProcessContext pCtx, long wsID) {
    String nodeVisited = getNodeVisited(pCtx);
    // A blank visited-node string means there is no path to walk back, so the rollback is refused.
    if (nodeVisited == null || nodeVisited.trim().isEmpty()) {
      throw new BizLogicException(
          "Bizlogic_ERR_3685",
          "WFWorkStepInstance:suspendWorkStepsByCompensatory",
          new Object[] { pCtx.getProcessInstanceID(), wsID });
    }
    String forwardString = BLUtil.getSubNodeVisited(nodeVisited, wsID, true);
    StringTokenizer nodes = new StringTokenizer(forwardString, ";");
    long id;
    WorkStepInstanceEBLocal wsiEB = null;
    // Tokens are semicolon-separated workstep IDs and must parse as long. Only steps that are
    // currently suspended get flagged and saved.
    while (nodes.hasMoreTokens()) {
      id = Long.parseLong(nodes.nextToken());
      wsiEB = pCtx.getWorkstepInstanceEB(id);
      if (isSuspended(pCtx, id)) {
        wsiEB.setSuspendedByCompensatory(true);
        wsiEB.save();
      }
    }
  }

  /**
   * Helper method to execute all COMP processes from after the given workstepID
   * upto the rollback point.
   * @param pCtx
   * @param rollbackToWsID
   */
  void runCompProcesses(WFProcessContext pCtx, long rollbackToWsID) {
    String nodeVisited = getNodeVisited(pCtx);
    String forwardString = BLUtil
        .getSubNodeVisited(nodeVisited, rollbackToWsID, true);
    StringTokenizer nodes = new StringTokenizer(forwardString, ";");
    long id;
    while (nodes.hasMoreTokens()) {
      id = Long.parseLong(nodes.nextToken());

      // Skipped steps get neither a COMP script nor copy removal.
      if (this.isSkipped(pCtx, id)) {
        if (BLControl.util.DEBUG_JSCRIPT)
          BLControl.logger.debugKey("BizLogic_ERR_3229", new Object[] {
              pCtx.getProcessTemplateName(), pCtx.getWorkStepInstanceName(id) });
        continue;
      }
      // remove all datslot copies for this workstep instance.
      if (id != rollbackToWsID)
        removeDataslotCopies(pCtx, id);
      // execute the COMPENSATE script.
      executeScript(pCtx, id, "COMP");
    }
    // nodeVisited was read before any COMP script ran, so the stored string is cut from that
    // earlier value, keeping the part getSubNodeVisited returns with false.
    ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
    pieb.setNodeVisited(BLUtil.getSubNodeVisited(nodeVisited, rollbackToWsID,
        false));
  }

  /**
   * Helper method to replace all the datslot copies to be used once the
   * compensation for the rollback has been done.
   * @param pCtx
   * @param wsID
   */
  private void replaceDSCopies(WFProcessContext pCtx, long wsID) {
    WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsID);
    HashMap dsCopies = wsiEB.getDataSlotCopies();

    // Without stored copies the slot values are left as they are and only a debug message is
    // logged.
    if (dsCopies == null) {
      BLControl.logger.debugKey("BizLogic_ERR_9152", new Object[] {
          pCtx.getProcessTemplateName(), pCtx.getProcessInstanceID(),
          pCtx.getWorkStepInstanceName(wsID) });
    } else {
      pCtx.updateSlotValue(dsCopies);
    }
  }

  /**
   * Helper method to get the nodeVisited String from ProcessInstance Entity Bean.
   * @param pCtx
   */
  public String getNodeVisited(WFProcessContext pCtx) {
    return pCtx.getProcessInstanceEB().getNodeVisited();
  }

  /**
   * Helper method to add a WS to visited node string.
   * @param pCtx
   * @param id
   */
  public void addNodeVisited(WFProcessContext pCtx, String id) {
    // A null or empty ID is rejected before the visited string is touched.
    if (id == null || id.length() == 0) {
      throw new BizLogicException("BizLogic_ERR_2566",
          "WFWorkstepInstance.addNodeVisited", new Object[] {
              pCtx.getProcessInstanceEB().getName(), "null" });
    }

    String nv = BLUtil.addNode(this.getNodeVisited(pCtx), id);

    // The list of visited step names is built only when engine debugging is on.
    if (BLControl.util.DEBUG_ENGINE) {
      Vector wsNames = pCtx.getWorkStepExecutedList(nv);
      if (wsNames != null) {
        String names = wsNames.toString();
        BLControl.logger.debug("\nVisited Worksteps in Process Instance <"
            + pCtx.getProcessInstanceEB().getName() + ">:\n " + names + "\n");
      }
    }
    pCtx.getProcessInstanceEB().setNodeVisited(nv);
  }

  /**
   * Helper method to check if workstep is suspended by compensatory steps.
   * @param pCtx
   * @param wsid
   */
  public boolean isSuspendedByCompensatory(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    // No instance bean means the step was never flagged, so false is returned.
    if (wsieb == null)
      return false;
    return wsieb.isSuspendedByCompensatory();
  }

  /**
   * Helper method to set suspended by compensatory flag.
   * @param pCtx
   * @param wsid
   * @param flag
   */
  public void setSuspendedByCompensatory(WFProcessContext pCtx, long wsid,
      boolean flag) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    wsieb.setSuspendedByCompensatory(flag);
  }

  /**
   * Resumes the suspended workstep instances of the given process templates
   * and workstep types.
   * @param ptids
   * @param wsTypes
   */
  public void resumeWorkStepInstances(long[] ptids, int[] wsTypes) {
    ServiceLocal serviceLocal = BLUtil.getServiceLocal();
    List attrsList = serviceLocal.getWorkStepInstanceList(ptids, null,
        new int[] { 16 }, wsTypes, null, false);
    for (int index = 0; index < attrsList.size(); index++) {
      HashMap attrs = (HashMap) attrsList.get(index);
      // Each row must hold Long values for both keys, since unboxing a missing entry throws. Every
      // instance is resumed through its own process context under the server session.
      long wsid = (Long) attrs.get("WORKSTEPID");
      long piid = (Long) attrs.get("PROCESSINSTANCEID");
      WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
      // resume the workstep instance.
      BLUtil.getServiceLocal().resumeWorkstep(pCtx, wsid);
    }
  }

  /**
   * Helper method to get the datslot copies hashmap.
   * @param pCtx
   * @param wsid
   */
  private HashMap getDataslotCopies(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    return wsieb.getDataSlotCopies();
  }

  /**
   * Helper method to clear the datslot copies hashmap.
   * @param pCtx
   * @param wsid
   */
  private void removeDataslotCopies(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    wsieb.setDataSlotCopies(null);
  }

  /**
   * Internal method to get the WorkStepInstanceEBLocal.
   * 
   * If the WS instance Entity Bean does not exist yet, it is created,
   * in a new transaction when so configured.
   * @param pCtx
   * @param wsid
   */
  private WorkStepInstanceEBLocal getWSInstance(WFProcessContext pCtx,
      long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if (wsieb == null) {
      // The configuration decides whether a missing bean is created through the service bean or
      // directly by this class.
      if (BLControl.util.isCreateWSInstanceInNewTx())
        wsieb = BLUtil.getServiceLocal().createInstance(pCtx, wsid);
      else
        wsieb = createInstance(pCtx, wsid);
    }
    return wsieb;
  }

  /**
   * Helper method to create all workstep instances of a 
   * process instance. 
   */
  void createAllInstances(WFProcessContext pCtx) {
    WFProcess pt = pCtx.getProcess();
    Vector wss = pt.getWorksteps();
    int size = wss.size();
    // One instance is created for each workstep of the template, in template order.
    for (int index = 0; index < size; index++) {
      WFWorkstep ws = (WFWorkstep) wss.get(index);
      create(pCtx, ws.getID());
    }
    pt = null;
    wss = null;
  }

  public void setActualPerformer(WFProcessContext pCtx, long wsid,
      String actperf) {
    // Longer names are cut to the limit with a warning; with a limit of 50, a 60-character name
    // keeps its first 50 characters. Null is stored unchanged.
    if (actperf != null && actperf.length() > BLControl.util.MAX_PERFORMER_SIZE) {
      String piName = pCtx.getProcessInstanceName();
      String wsName = pCtx.getWorkstep(wsid).getName();
      BLControl.logger.warnKey("BizLogic_ERR_865", new Object[] { actperf, wsName,
          piName, String.valueOf(BLControl.util.MAX_PERFORMER_SIZE) });
      actperf = actperf.substring(0, BLControl.util.MAX_PERFORMER_SIZE);
    }
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    wsieb.setActualPerformer(actperf);
  }

  protected HashMap getProcessContextData(WFProcessContext pCtx, long wsid) {
    String piName = pCtx.getProcessInstanceName();
    WFProcess pt = pCtx.getProcess();
    String ptName = pt.getName();
    WFWorkstep ws = pt.getWorkstep(wsid);
    HashMap context = new HashMap();

    // The template, instance and workstep IDs are stored autoboxed as Long values.
    context.put("PROCESSTEMPLATEID", pt.getID());
    context.put("PROCESSTEMPLATENAME", ptName);
    context.put("PROCESSINSTANCEID", pCtx.getProcessInstanceID());
    context.put("PROCESSINSTANCENAME", piName);
    context.put("WORKSTEPID", wsid);
    context.put("WORKSTEPNAME", ws.getName());

    return context;
  }

  
  /**
   * Method to get workstep instances which are in Running state
   * @return workstep instance PK list
   */
  public Collection getActiveWSInstanceList()
  {
    Collection wsList = null;
    wsList = WorkStepInstanceDAO.getPKListForRestartExternalService();
    return wsList;
  }

}
