package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client entry points that suspend, skip and complete workstep instances, either for a list or for
 * one step.
 */
public class WFWorkstepInstance {

  public ResultData<List<Map<String, Object>>> suspendByClient(Session session, List<Map<String, Object>> wsList, boolean isMultiTrans) {
    if(wsList != null && !wsList.isEmpty()) {
      List<Map<String, Object>> validWSList = new ArrayList<>();
      ResultData rd;
      for(Map<String, Object> wsAttrs : wsList) {
        // Null or empty entries are skipped without being reported or added to the processed list.
        if(wsAttrs != null && !wsAttrs.isEmpty()) {
          try {
            if(isMultiTrans) {
              // isMultiTrans sends each item through the service-local bean; otherwise items are
              // handled directly in this call.
              BLUtil.getServiceLocal().suspendWorkStepByClient(session, wsAttrs);
            } else {
              // Passes true as isBulkOperation, so steps in state 16 are passed over with a
              // warning rather than aborting the whole list.
              suspendByClient(session, wsAttrs, true);
            }
            validWSList.add(wsAttrs);
          } catch (Throwable th) {
            // In multi-transaction mode the first failure ends the loop. It returns the items
            // already handled, the exception and the failing item, and later items are never
            // attempted. Otherwise the failure is wrapped and rethrown.
            if(isMultiTrans) {
              rd = new ResultData<>(validWSList, th, wsAttrs);
              return rd;
            }
      	    throw new BizLogicException("BizLogic_ERR_4672",
                "WFWorkstepInstance.suspendByClient(Session,List,boolean)",
                new Object[]{"WorkStep suspend", "workStep", wsAttrs}, th);
          }
        }
      }
      // Full success returns an empty ResultData. The processed list is only returned when an item
      // fails.
      return new ResultData<>();
    }
    // A null or empty list is an error, not a no-op.
    throw new BizLogicException("BizLogic_ERR_4621",
      "WFWorkStepInstance.suspendByClient()", new Object[]{"suspend", "workstep instances"});
  }

  public void suspendByClient(Session session, Map<String, Object> wsAttrs, boolean isBulkOperation) {
    if(wsAttrs != null && !wsAttrs.isEmpty()) {
      Long piid = (Long) wsAttrs.get("PROCESSINSTANCEID");
      Long wsid = (Long) wsAttrs.get("WORKSTEPID");
      String wsName = (String) wsAttrs.get("WORKSTEPNAME");
      // A process instance id is required, plus a workstep id or name.
      if(piid == null || (wsid == null && wsName == null)) {
        throw new BizLogicException("BizLogic_ERR_4617", "WFWorkStepInstance.suspend()",
          new Object[]{piid, wsid, wsName, "status"});
      }
      WFProcessContext pCtx = new WFProcessContext(session, piid.longValue());
      // When both are given, the id wins and the name is ignored.
      if(wsid == null) {
        wsid = pCtx.getWorkStepInstanceID(wsName);
      }
      WFWorkstep workstep = pCtx.getProcess().getWorkstep(wsid.longValue());
      // Connector worksteps cannot be suspended by a client.
      if(workstep.isConnectorWS()) {
        throw new BizLogicException("BizLogic_ERR_3766", "WFWorkStepInstance.suspendByClient(s, wsList)",
          new Object[]{"suspend", workstep.getName(), BLUtil.getStringWSType(workstep.getType()), piid});
      }
      suspendByClient(pCtx, wsid.longValue(), isBulkOperation);
    } else {
      throw new BizLogicException("BizLogic_ERR_4622", "WFWorkStepInstance.suspend(s, wsAttrs)");
    }
  }

  public void suspendByClient(WFProcessContext pCtx, long wsid, boolean isBulkOperation) {
    int type = pCtx.getWorkstep(wsid).getType();
    int state = pCtx.getWorkstepInstanceEB(wsid).getState();
    // state and type codes are the BLConstants workitem state and workstep type values
    if((16 == state) && isBulkOperation) {
      BLControl.logger.warnKey("BizLogic_ERR_1669",
        new Object[]{pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName()});
      return;
    }
    // Only these state and type combinations can be suspended; anything else throws.
    // wfStates[state] needs state to be a valid index into that array.
    if(   61 == state
      ||  91 == state
      || (62 == state)) {
        getWorkstepInstance(type).suspend(pCtx, wsid, false, null, null);
    } else if((type == 102 || type == 108)
      && (18 == state)) {
      getWorkstepInstance(type).suspend(pCtx, wsid, false, null, null);
    } else if(type == 110 &&
      (60 == state)) {
      getWorkstepInstance(type).suspend(pCtx, wsid, false, null, null);
    } else if(pCtx.getWorkstep(wsid).isMonitorStep()
      && (91 == state || 18 == state)) {
      getWorkstepInstance(type).suspend(pCtx, wsid, false, null, null);
    } else {
    	throw new BizLogicException("BizLogic_ERR_1671", "WFWorkstepInstance.suspend()",
        new Object[]{pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName(), BLUtil.getStringWSType(type), BLConstants.single().wfStates[state]});
    }
  }

  public ResultData<List<Map<String, Object>>> skipByClient(Session session, List<Map<String, Object>> wsList, boolean isMultiTrans) {
    if(wsList != null && !wsList.isEmpty()) {
      List<Map<String, Object>> validWSList = new ArrayList<>();
      ResultData rd;
      for(Map<String, Object> wsAttrs : wsList) {
        if(wsAttrs != null && !wsAttrs.isEmpty()) {
          try {
            if(isMultiTrans) {
              BLUtil.getServiceLocal().skipWorkStepByClient(session, wsAttrs);
            } else {
              skipByClient(session, wsAttrs);
            }
            validWSList.add(wsAttrs);
          } catch (Throwable th) {
            if(isMultiTrans) {
              rd = new ResultData<>(validWSList, th, wsAttrs);
              return rd;
            }
            throw new BizLogicException("BizLogic_ERR_4672",
              "WFWorkstepInstance.skipByClient(Session,List,boolean)",
              new Object[]{"WorkStep skip", "workStep", wsAttrs}, th);
          }
        }
      }
      return new ResultData<>();
    }
    throw new BizLogicException("BizLogic_ERR_4621", "WFWorkStepInstance.skipByClient()", new Object[]{"skip", "workstep instances"});
  }

  public void skipByClient(Session session, Map<String, Object> wsAttrs) {
    if(wsAttrs != null && !wsAttrs.isEmpty()) {
      Long piid = (Long) wsAttrs.get("PROCESSINSTANCEID");
      Long wsid = (Long) wsAttrs.get("WORKSTEPID");
      String wsName = (String) wsAttrs.get("WORKSTEPNAME");
      if(piid == null || (wsid == null && wsName == null)) {
        throw new BizLogicException("BizLogic_ERR_4617", "WFWorkStepInstance.skipByClient()",
          new Object[]{piid, wsid, wsName, "skip"});
      }
      WFProcessContext pCtx = new WFProcessContext(session, piid.longValue());
      if(wsid == null) {
        wsid = pCtx.getWorkStepInstanceID(wsName);
      }
      skipByClient(pCtx, wsid.longValue());
    } else {
      throw new BizLogicException("BizLogic_ERR_4622", "WFWorkStepInstance.skipByClient(s, wsAttrs)");
    }
  }

  public void skipByClient(WFProcessContext pCtx, long wsid) {
    int type = pCtx.getWorkstep(wsid).getType();
    // The type is checked before the state, so a step with both a wrong type and a wrong state
    // reports the type error.
    if (type != 102
      && type != 111
      && type != 110
      && type != 107) {
      throw new BizLogicException("BizLogic_ERR_4625", "WFWorkstepInstance.skip()",
        new Object[]{type, pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName()});
    }
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    int state = wsieb.getState();
    // Only steps in state 16 or 60 can be skipped.
    if(state != 16 &&
      state != 60) {
      throw new BizLogicException("BizLogic_ERR_4626", "WFWorkstepInstance.skip()",
        new Object[]{state, pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName()});
    }
    getWorkstepInstance(type).skip(pCtx, wsid);
  }

  public ResultData<List<Map<String, Object>>> completeByClient(Session session, List<Map<String, Object>> wsList, boolean isMultiTrans) {
    if(wsList != null && !wsList.isEmpty()) {
      List<Map<String, Object>> validWSList = new ArrayList<Map<String,Object>>();
      ResultData rd;
      for(Map<String, Object> ws : wsList) {
        // Entries lacking either key are skipped silently. The Long casts below run outside the
        // try, so a null or non-Long value propagates directly even in multi-transaction mode
        // instead of coming back in the ResultData.
        if(ws != null && ws.containsKey("PROCESSINSTANCEID")
          && ws.containsKey("WORKSTEPID")) {
          long piid = ((Long)ws.get("PROCESSINSTANCEID")).longValue();
          long wsid = ((Long)ws.get("WORKSTEPID")).longValue();
          try {
            if(isMultiTrans) {
              BLUtil.getServiceLocal().completeWorkstep(session, piid, wsid);
            } else {
              completeByClient(session, piid, wsid);
            }
            validWSList.add(ws);
          } catch (Throwable th) {
            if(isMultiTrans) {
              rd = new ResultData<>(validWSList, th, ws);
              return rd;
            }
            throw new BizLogicException("BizLogic_ERR_4672",
              "WFWorkstepInstance.completeByClient(Session,List,boolean)",
              new Object[]{"WorkStep complete", "workStep", ws}, th);
          }
        }
      }
      return new ResultData<>();
    }
    throw new BizLogicException("BizLogic_ERR_4622", "WFWorkStepInstance.completeByClient(s, wsList)");
  }

  public void completeByClient(Session session, long piid, long wsid) {
    WFProcessContext pCtx = new WFProcessContext(session, piid);
    WFWorkstep workstep = pCtx.getProcess().getWorkstep(wsid);
    // Connector worksteps cannot be completed by a client.
    if(workstep.isConnectorWS()) {
      throw new BizLogicException("BizLogic_ERR_3766", "WFWorkStepInstance.completeByClient(s, piid, wsid)",
          new Object[]{"complete", workstep.getName(), BLUtil.getStringWSType(workstep.getType()), piid});
    }
    pCtx.completeWorkstep(wsid);
  }

  protected void skip(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    // State and completion time are written before the event fires and successors are activated.
    wsieb.setState(63);
    long endTime = System.currentTimeMillis();
    wsieb.setTimeCompleted(endTime);
    if(BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_4628","WFWorkstepInstance.skip",
        new Object[] { pCtx.getProcessInstanceName(), pCtx.getWorkstep(wsid).getName(),
          Integer.valueOf(pCtx.getWorkstep(wsid).getType())});
    }
    Map eventContext = getEventContext(pCtx, wsid, 63);
    BLUtil.fireEvent(eventContext, 63);
    activateNextWorksteps(pCtx, wsid);
  }

  private void terminatePreWsToXOR(WFProcessContext pCtx, long wsid) {
    terminate(pCtx, wsid);
    pCtx.getXORHelper().removeFromTerminationList(wsid);
    BLControl.logger.infoKey("BizLogic_ERR_4106",
      "WFWorkstepInstance.terminatePreWsToXOR()", new Object[]{pCtx.getWorkStepInstanceName(wsid),
      pCtx.getProcessInstanceName()});
  }

  private void createWaitEvent(WFProcessContext pCtx, long wsid, boolean waitForActivate) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    String monitorIdValue = WFDataSlotInstance.self().getMonitorDSValue(pCtx);
    WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsid);
    // A blank, whitespace-only or "<NULL>" (any case) monitor id counts as no id. The external
    // event is updated only for a real id, when isUpdateEventForWaitWS is set and
    // isProcessExtEventFromBL is not.
    if(monitorIdValue == null || monitorIdValue.trim().length() == 0 ||
    	"<NULL>".equalsIgnoreCase(monitorIdValue.trim())) {
      monitorIdValue = null;
    } else if(SMPConfig.self().isUpdateEventForWaitWS()
      && !SMPConfig.self().isProcessExtEventFromBL()) {
      updateExternalEvent(pCtx, wsid, monitorIdValue);
    }
    // The event update above happens whatever the state. The wait record is stored only for states
    // 91 or 18, and not when the previous state was 16. A null monitor id is still stored.
    if(!((wsiEB.getState() == 91) ||
      (wsiEB.getState() == 18))) {
      return;
    }
    if(wsiEB.getPreviousState() == 16) {
      return;
    }
    createMonitorWaitWorksStep(pCtx, wsid, monitorIdValue, waitForActivate);
  }

  private void updateExternalEvent(WFProcessContext pCtx, long wsid, String monitorIdValue) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsid);
    HashMap<String, Object> modifiedAttrs = new HashMap<>();
    modifiedAttrs.put("BL_PROCESS_TEMPLATE_ID", pCtx.getProcessTemplateID());
    modifiedAttrs.put("BL_PROCESS_INSTANCE_ID", pCtx.getProcessInstanceID());
    modifiedAttrs.put("BL_WORKSTEP_ID", wsid);
    modifiedAttrs.put("BL_LOOP_COUNTER", wsiEB.getLoopCounter());
    modifiedAttrs.put("READY_TO_PROCESS", 1);
    MPService.self().getPersistenceService().updateEvent(pCtx.getProcessTemplateName(), monitorIdValue, ws.getName(), wsiEB.getLoopCounter(), modifiedAttrs);
  }

  private void createMonitorWaitWorksStep(WFProcessContext pCtx, long wsid,
    String monitorIdValue, boolean waitForActivate) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsid);
    HashMap<String, Object> attrsList = new HashMap<>();
    attrsList.put("PROCESS_INSTANCE_ID", pCtx.getProcessInstanceID());
    attrsList.put("WORKSTEP_ID", wsid);
    attrsList.put("LOOP_COUNTER", wsiEB.getLoopCounter());
    attrsList.put("PROCESS_TEMPLATE_NAME", pCtx.getProcessTemplateName());
    attrsList.put("EXTERNAL_INSTANCE_ID", monitorIdValue);
    attrsList.put("WORKSTEP_NAME", ws.getName());
    attrsList.put("PROCESS_TEMPLATE_ID", pCtx.getProcessTemplateID());
    // The boolean flag is stored in its int form.
    attrsList.put("WAIT_FOR_ACTIVATEEVENT", SBMConstants.Boolean.fromValue(ws.isWaitForActivateEvent()).intValue());
    MPService.self().getPersistenceService().storeMonitorWaitWorkStep(attrsList);
  }

  private void setDefaultPerformer(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    // Type 102 takes the process default performer, falling back to the boot user with a warning
    // when that is blank. Every other type gets MONITOR_ADAPTER as both performer and actual
    // performer.
    if(102 == wsieb.getType()){
      String defaultPerf = pCtx.getDefaultPerformer(wsid);
      if(defaultPerf == null || defaultPerf.trim().length() == 0) {
        defaultPerf = BMBootProps.self().getUser();
        BLControl.logger.warnKey("BizLogic_ERR_4836","WFWorkstepInstance.setDefaultPerformer",
          new Object[] { pCtx.getProcessInstanceName(), pCtx.getWorkstep(wsid).getName(), defaultPerf});
      }
      wsieb.setPerformer(defaultPerf);
      wsieb.setActualPerformer(defaultPerf);
      if(BLControl.util.DEBUG_MONITORING) {
        BLControl.logger.debugKey("BizLogic_ERR_4305","WFWorkstepInstance.setDefaultPerformer",
          new Object[] { pCtx.getProcessInstanceName(), pCtx.getWorkstep(wsid).getName(),
            defaultPerf});
      }
    } else {
      wsieb.setPerformer("MONITOR_ADAPTER");
      wsieb.setActualPerformer("MONITOR_ADAPTER");
      if(BLControl.util.DEBUG_MONITORING) {
        BLControl.logger.debugKey("BizLogic_ERR_4305","WFWorkstepInstance.setDefaultPerformer",
          new Object[] { pCtx.getProcessInstanceName(), pCtx.getWorkstep(wsid).getName(),
            "MONITOR_ADAPTER"});
      }
    }
  }

  /**
   * Holds names captured at construction. wsID is not set by the constructor and stays null until
   * assigned.
   */
  private static class WFWorkstepRunItParams {
    private final String processTemplateName;
    private final String wsName;
    private final String piName;
    private String wsID;

    private WFWorkstepRunItParams(WFProcessContext context, WFWorkstep wfWorkstep) {
      processTemplateName = context.getProcessTemplateName();
      wsName = wfWorkstep.getName();
      piName = context.getProcessInstanceName();
    }
  }

}
