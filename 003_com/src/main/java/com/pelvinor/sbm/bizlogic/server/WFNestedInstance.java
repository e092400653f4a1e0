/*
 * Runs a workstep that starts child process instances, either locally or on another app server,
 * and records each child in a sub-process table keyed by parent instance and workstep. execute
 * starts the children once per activation, guarded by an activated flag kept on the workstep
 * instance bean; complete clears that flag, fires the completion event and activates the next
 * worksteps. For a synchronous workstep, completion comes back through completeCallerWorkstep as
 * each child finishes: that child's row is removed, and the workstep completes once no rows remain
 * for it. An asynchronous workstep completes straight after execute. suspend and resume forward to
 * every recorded child when the suspend state is 5, then defer to the base workstep.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.SubProcessDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WFNestedInstance extends WFWorkstepInstance {
  /**
   * Shared instance created lazily by self(). The class has no instance fields, so one object
   * serves every process context.
   */
  private static WFNestedInstance self = null;

  private WFNestedInstance() {
    init();
  }

  private void init() {

  }

  public static WFNestedInstance self() {
    if (self == null) {
      self = new WFNestedInstance();
    }
    return self;
  }

  /**
   * Starts the children only while the activated flag is off, so a repeated call for the same
   * activation does not create duplicates.
   */
  public void execute(WFProcessContext pCtx, long wsid) {
    WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
    if (!isSubProcessActivated(pCtx, wsid)) {
      // for Async SP, delete ids in SUBPROCESSINSTANCE table
      // corresponding to previous iteration
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
      // A loop counter above 1 means this workstep instance has run before, so rows left from the
      // earlier pass are deleted and do not count toward this pass.
      if (!ws.isSynchronous() && wsieb.getLoopCounter() > 1) {
        SubProcessDAO.removeByWorkstepInstance(pCtx.getProcessInstanceID(), wsid);
      }
      // for ws with DocumentDS, create temp folder for storing Document DS
      if (ws.hasDocumentDS()) {
        createDSFolder(pCtx, ws);
      }

      // Each entry describes one child to start; the remote flag picks the path, and both paths
      // insert a row into the sub-process table.
      ArrayList instances = SubProcessInstanceData.getSubProcessInstances(pCtx, wsid);
      for (int ix = 0; ix < instances.size(); ix++) {
        SubProcessInstanceData instance = (SubProcessInstanceData) instances.get(ix);
        if (instance.isRemoteSubProcess()) {
          createRemoteSubProcess(pCtx, wsid, instance);
        } else {
          createLocalSubProcess(pCtx, wsid, instance);
        }
      }
      // The flag is set only if the workstep has not already reached state 21 while its children
      // were being created.
      int state = wsieb.getState();
            if (state != 21) {
                setSubProcessActivated(pCtx, wsid, true);
                // A synchronous workstep with no sub-processes gets no callback, so it completes here.
                if (ws.isSynchronous() && instances.isEmpty()) {
                    complete(pCtx, wsid);
                }
            }
    }

    // For an asynchronous workstep this runs on every call, including one that skipped child
    // creation, so the workstep never waits for its children.
    if (!ws.isSynchronous()) {
      setSubProcessActivated(pCtx, wsid, false);
      complete(pCtx, wsid);
    }
  }

  public void complete(WFProcessContext pCtx, long wsid) {
    validateCompletion(pCtx, wsid);

    WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
    // In debug mode, a synchronous workstep that still has child rows is left open and only
    // logged, so the base completion below is skipped.
    if (pCtx.isDebug() && ws.isSynchronous()) {
      int count = SubProcessDAO.getCount(pCtx.getProcessInstanceID(), wsid);
      if (count > 0) {
        BLControl.logger.error("The workstep <" + ws.getName() + " of process instance <"
        + pCtx.getProcessInstanceID() + "> is not completed as it has <" + count
        + "> active sub-processes");
        return;
      }
    }

    // The base completion may leave the state at something other than 21. In that case the method
    // stops here, leaving the flag set and the next worksteps unactivated.
    super.complete(pCtx, wsid);

    WorkStepInstanceEBLocal wsi = pCtx.getWorkstepInstanceEB(wsid);
    int state = wsi.getState();
        if (state != 21)
      return;

    setSubProcessActivated(pCtx, wsid, false);

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_3120",
      new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() });
    }

    // The completion event is fired before afterComplete and before the next worksteps are
    // activated.
    Map eventContext = getEventContext(pCtx, wsid, 21);
    BLUtil.fireEvent(eventContext, 21);

    super.afterComplete(pCtx, wsid);

        // Successors are activated only when compensatory handling has not suspended the workstep.
        if (!isSuspendedByCompensatory(pCtx, wsid))
            activateNextWorksteps(pCtx, wsid);
  }

  /**
   * Called once for each finishing child. It copies dsValues into the caller workstep, deletes
   * that child's row and completes the workstep when none remain. With three children, only the
   * third call sees a count of 0.
   */
  public void completeCallerWorkstep(Session ses, long piid, long wsid, long subpiid,
  HashMap dsValues) {

    // A fresh context for the parent instance is built from the session, since the callback
    // carries only ids.
    WFProcessContext pCtx = new WFProcessContext(ses, piid);
    super.completeCallerWorkstep(pCtx, wsid, dsValues);

    SubProcessDAO.removeBySubProcessInstance(subpiid);
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_3122", new Object[] { new Long(subpiid),
      pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() });
    }

    int count = SubProcessDAO.getCount(piid, wsid);
    if (count == 0) pCtx.completeWorkstep(wsid);
  }

  /**
   * Creates the child instance, records it, then activates it. The row is written before
   * activation, using the child's template id.
   */
  private void createLocalSubProcess(WFProcessContext pCtx, long wsid, SubProcessInstanceData instance) {

    WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
    ProcessInstanceEBLocal ppi = pCtx.getProcessInstanceEB();

    String ppiName = ppi.getName();
    String wsName = ws.getName();
    String spiName = instance.getSubProcessAlias();
    String actualSubProcessName = instance.getSubProcessName();
    //This new context is created for the subprocess which contains this worksetp
    WFProcessContext subProcessContext = doCreateSubProcess(pCtx.getSession(), actualSubProcessName,
    spiName, SBMUtil.self().getStringPriority(ppi.getPriority()), ppi.getCreator(),
    instance.getInputSlotValues(), ws.isSynchronous(), instance.getCallerInfo());

    long subpiid = subProcessContext.getProcessInstanceID();

    SubProcessDAO.insert(pCtx.getProcessInstanceID(), pCtx.getProcessInstanceName(), wsid,
    pCtx.getWorkStepInstanceName(wsid), subpiid, subProcessContext.getProcessTemplateID(),
    instance.isRemoteSubProcess(), instance.getAppServerID());

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_3121", new Object[] { ppi.getId(),
      new Long(ppi.getProcessTemplateID()), wsName, ws.isSynchronous()?"Synchronous":"Asynchronous",
      new Long(subpiid), actualSubProcessName });
    }

    //activate process
    WFProcessContext spCtx = new WFProcessContext(pCtx.getSession(), subpiid);
    // Activation uses a new context for the child's id, opened with the parent's session.
    spCtx.activateProcessInstance();
  }

    /**
     * An exact template name wins. Otherwise the active template for that name is used, and error
     * 519 is thrown if neither exists.
     */
    private WFProcess getProcess(String processName ) {
        WFProcess pt = null;
        if (ProcessControl.isProcessTemplateExist( processName )) {
            pt = ProcessControl.getProcessTemplate( processName );
        }else{
            pt = ProcessControl.getActiveProcessTemplate( processName );
            if(pt == null)
                throw new BizLogicException("BizLogic_ERR_519", "WFNestedInstance.getProcess", new Object[] {processName});
        }
        return pt;
    }
  /**
   * Finds the remote server from the performer and names, connects as the guest user, creates the
   * child there, records it, then activates it through the process instance bean on the instance's
   * app server with the same session.
   */
  private void createRemoteSubProcess(WFProcessContext pCtx, long wsid,
  SubProcessInstanceData instance) {

    WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
    String ppiName = pCtx.getProcessInstanceName();
    String wsName = pCtx.getWorkstep(wsid).getName();
    String piName = instance.getSubProcessAlias();
    String performer = instance.getPerformer();
    String actualSubP = instance.getSubProcessName();
    ProcessInstanceEBLocal ppi = pCtx.getProcessInstanceEB();
    HashMap callerInfo = instance.getCallerInfo();

    BLServer rBL = BLUtil.lookupRemoteBLServer(performer, piName, actualSubP);
    Session session = null;

    try {
      session = rBL.connect(SBMUtil.self().getGuestUser(), SBMUtil.self().getGuestPasswd());

      long subpiid = rBL.createSubProcessInstance(session, actualSubP,
      piName, SBMUtil.self().getStringPriority(ppi.getPriority()), ppi.getCreator(),
      instance.getInputSlotValues(), ws.isSynchronous(), callerInfo);
      // The template id is recorded as 0 here, because the child's template lives on the remote
      // server.
      SubProcessDAO.insert(pCtx.getProcessInstanceID(), pCtx.getProcessInstanceName(), wsid,
      pCtx.getWorkStepInstanceName(wsid), subpiid, 0, instance.isRemoteSubProcess(), instance.getAppServerID());

      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_3121", new Object[] { ppi.getId(),
        new Long(ppi.getProcessTemplateID()), wsName, ws.isSynchronous()?"Synchronous":"Asynchronous", new Long(subpiid),
        actualSubP });
      }
      ProcessInstanceSBHome piSBHome = (ProcessInstanceSBHome) SBMControl.homeFactory.lookupHome(
           instance.getAppServerID(), ProcessInstanceSBHome.class);
      ProcessInstanceSB piSB = piSBHome.create();
      piSB.activate(session, subpiid);

    } catch (Exception e) {
      // Any failure, including one during activation, is rethrown as error 2602 naming the
      // sub-process and performer.
      throw new BizLogicException("BizLogic_ERR_2602",
      "WFNestedInstance.createRemoteSubProcess", new Object[] { actualSubP,
      performer }, e);
    } finally {
      try {
        // The remote session is always closed, and errors while closing are ignored so they cannot
        // hide the outcome.
        rBL.disConnect(session);
      } catch (Throwable t) {

      }
    }

  }


  /**
   * Builds the attribute map for a new process instance and creates it. The callback flag both
   * marks the child as synchronous and sets up the caller link.
   */
  public WFProcessContext doCreateSubProcess(Session ses, String ptName,
  String piPrefix, String priority, String creator, HashMap dsValues,
  boolean callback, HashMap callerInfo) {

        WFProcess pt = getProcess( ptName );
        HashMap attrs = new HashMap();
        attrs.put("PROCESSTEMPLATEID", pt.getID());
    attrs.put("PROCESSINSTANCENAME", piPrefix);
    // The priority arrives as a string and is stored back as an integer.
    attrs.put("PRIORITY", SBMControl.util.getIntegerPriority(priority));
    attrs.put("CREATOR", creator);
        // With no caller info, the root ids and the debug flag are simply left out.
        if ( callerInfo != null ) {
            Long rootPiId = (Long)callerInfo.get("CALLERROOTINSTANCEID");
            if ( rootPiId != null )
              attrs.put("RPID", rootPiId);
            Long rootPtId = (Long)callerInfo.get("CALLERROOTTEMPLATEID");
            if ( rootPtId != null )
              attrs.put("RPTID", rootPtId);
            //for sub processes, debug mode will be used from the callerInfo
            if(callerInfo.containsKey( "DEBUG_PROCESS_INSTANCE" ))
            {
            	Object debugObj = callerInfo.get( "DEBUG_PROCESS_INSTANCE" );
        		attrs.put( "DEBUG_PROCESS_INSTANCE", debugObj);
            }
        }
        attrs.put("SYNCHRONOUS_SUBPROCESS", callback);

        WFProcessContext pCtx = WFProcessContext.createProcessInstance(ses,
    					attrs, dsValues, false);
        pCtx.setProcessInstanceCaller(callerInfo, callback);
        return pCtx;
  }

  /**
   * The flag is stored as an int, and only 1 counts as activated.
   */
  public boolean isSubProcessActivated(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsi = pCtx.getWorkstepInstanceEB(wsid);
    return wsi.isSubProcessActivated() == 1;
  }

  public void setSubProcessActivated(WFProcessContext pCtx, long wsid, boolean flag) {
    WorkStepInstanceEBLocal wsi = pCtx.getWorkstepInstanceEB(wsid);
    if (flag) wsi.setIsSubProcessActivated(1);
    else wsi.setIsSubProcessActivated(0);
  }


  public void suspend(WFProcessContext pCtx, long wsID, boolean reactivateOnError,
  Throwable causedBy, String reason) {
    // A workstep that is already suspended is only warned about; its children are left untouched.
    if (isSuspended(pCtx, wsID)) {
            BLControl.logger.warnKey("BizLogic_ERR_1669", new Object[] {
      pCtx.getWorkstep(wsID).getName(), pCtx.getProcessInstanceName() });
      return;
    }

    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsID);
    int state = wsieb.getSuspendState();
        // Children are suspended only when the workstep's suspend state is 5.
        if (state == 5) {

      List subPIList = SubProcessDAO.findByWorkstepInstance(pCtx.getProcessInstanceID(), wsID);
      for (int ix = 0; ix < subPIList.size(); ix++) {
        HashMap subPIInfo = (HashMap) subPIList.get(ix);
        long subpiid = ((Long)subPIInfo.get("SUBPROCESS_INSTANCE_ID")).longValue();
                boolean isRemote = ((Boolean) subPIInfo.get("IS_REMOTE")).booleanValue();
                String appServer = (String) subPIInfo.get("APPSERVER_ID");

        // A failure on a remote child is logged, and the loop goes on to suspend the others.
        if (isRemote) {
          //log warning and continue suspend other sub-process
          //without rolling back
          BLServer remoteBL = null;
          Session session = null;
          try {
                                        BLServerHome blServerHome = (BLServerHome) SBMControl.homeFactory.lookupHome(
                                                appServer, BLServerHome.class);
                                        remoteBL = blServerHome.create();
                                        session = remoteBL.connect(SBMControl.util.getGuestUser(), SBMControl.util.getGuestPasswd());

            ProcessInstanceSBHome piSBHome = (ProcessInstanceSBHome) SBMControl.homeFactory.lookupHome(
                                                appServer, ProcessInstanceSBHome.class);
            ProcessInstanceSB piSB = piSBHome.create();
            piSB.suspend(session, subpiid);

          } catch (Exception e) {
            //log warning and continue suspend other sub-process
            BLControl.logger.errorKey("BizLogic_ERR_879", new Object[] { new Long(subpiid),
            pCtx.getProcessInstanceName(), wsieb.getName() }, e);
          } finally {
            try {
              remoteBL.disConnect(session);
            } catch (Throwable t) {

            }
          }
        } else {
          // Local children are suspended through a context with no session.
          WFProcessContext spCtx = new WFProcessContext(null, subpiid);
          WFProcessInstance.self().suspend(spCtx);
        }
      }
    }

    // The base suspend runs only after all children have been handled.
    super.suspend(pCtx, wsID, reactivateOnError, causedBy, reason);
  }

  public void resume(WFProcessContext pCtx, long wsID) {
    // An already activated workstep is only warned about, and nothing is resumed.
    if (isActivated(pCtx, wsID)) {
            BLControl.logger.warnKey("BizLogic_ERR_1670", new Object[] {
      pCtx.getWorkstep(wsID).getName(), pCtx.getProcessInstanceName() });
      return;
    }

    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsID);
    int state = wsieb.getSuspendState();
        if (state == 5) {

      List subPIList = SubProcessDAO.findByWorkstepInstance(pCtx.getProcessInstanceID(), wsID);
      for (int ix = 0; ix < subPIList.size(); ix++) {
        HashMap subPIInfo = (HashMap) subPIList.get(ix);
        long subpiid = ((Long)subPIInfo.get("SUBPROCESS_INSTANCE_ID")).longValue();
                boolean isRemote = ((Boolean) subPIInfo.get("IS_REMOTE")).booleanValue();
                String appServer = (String) subPIInfo.get("APPSERVER_ID");

        if (isRemote) {
          //log warning and continue resume other sub-process
          //without rolling back
          BLServer remoteBL = null;
          Session session = null;
          try {
                                        BLServerHome blServerHome = (BLServerHome) SBMControl.homeFactory.lookupHome(
                                                appServer, BLServerHome.class);
                                        remoteBL = blServerHome.create();
                                        session = remoteBL.connect(SBMControl.util.getGuestUser(), SBMControl.util.getGuestPasswd());
            ProcessInstanceSBHome piSBHome = (ProcessInstanceSBHome) SBMControl.homeFactory.lookupHome(
                                                appServer, ProcessInstanceSBHome.class);
            ProcessInstanceSB piSB = piSBHome.create();
            piSB.resume(session, subpiid);
          } catch (Exception e) {
            //log warning and continue resume other sub-process
                        BLControl.logger.errorKey("BizLogic_ERR_880", new Object[] { new Long(subpiid),
            pCtx.getProcessInstanceName(), wsieb.getName() }, e);
          } finally {
            try {
              remoteBL.disConnect(session);
            } catch (Throwable t) {

            }
          }
        } else {
          WFProcessContext spCtx = new WFProcessContext(null, subpiid);
          WFNestedWS nestedWS =(WFNestedWS) pCtx.getWorkstep(wsID);
          // Only the children of a synchronous workstep are marked as resumed from their parent.
          if(nestedWS.isSynchronous())
              spCtx.setResumeFromParent( true );
          WFProcessInstance.self().resume(spCtx);
        }
      }
    }

    // The base resume runs after the children have been handled.
    super.resume(pCtx, wsID);
  }

  /**
   * Collects the names of the workstep's document-type slots and reads their values as one map. It
   * creates a folder for each value that is null, then writes the whole map back in a single
   * update.
   */
  private static void createDSFolder (WFProcessContext pCtx, WFNestedWS ws){

    String[] dSNames = ws.getSlotKeys();
    ArrayList<String> docDSNames = new ArrayList<>();
    for (String dataslotName : dSNames) {
      WFDataslot ds = pCtx.getDataslot(dataslotName);
      if(ds.isDocument()) docDSNames.add(dataslotName);
    }

    // With no document slots, nothing is read or written.
    if(!docDSNames.isEmpty()){
      HashMap<String, DocumentDS> docDSList =
      (HashMap<String, DocumentDS>) pCtx.getSlotValue(docDSNames.toArray(
      new String [docDSNames.size()]));
      Iterator<String> itr = docDSList.keySet().iterator();
      while (itr.hasNext()){
        String dsName = itr.next();
        DocumentDS docDS = docDSList.get(dsName);
        if (docDS.isNull()){
          docDS = BLDocService.createDSFolder(docDS);
          docDSList.put(dsName, docDS);
        }
      }
      pCtx.updateSlotValue(docDSList);
    }
  }

}
