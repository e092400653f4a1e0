/*
 * Runs external adapter worksteps of a process instance and completes them. execute builds a
 * message map holding the template, instance and workstep ids, the synchronous flag, a repeat
 * count and the loop counter. It then either runs that map in the current thread through a pooled
 * EPManager, or hands it to the ep handler. complete and completeMonitorStep both validate the
 * step and check that the process instance still exists. Only when the state becomes 21 do they
 * fire the event, run afterComplete and activate successors, unless compensation has suspended the
 * step. One shared instance comes from self().
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;

public class WFExternalInstance extends WFWorkstepInstance {
	
	private static WFExternalInstance self;
	
	private WFExternalInstance(){
	}
	
	private void init(){
		
	}
	
	public static WFExternalInstance self() {
		if (self == null) {
			self = new WFExternalInstance();
		}
			
		return self;
	}
	
	@Override
	public void execute(WFProcessContext pCtx, long wsid) {
		sendMessage(pCtx, wsid);
	}
	
	/**
	 * The map is what EPManager.execute or the ep handler receives. REPEAT_MSG_COUNT starts at 1,
	 * and LOOPCOUNTER copies the workstep instance's current loop counter.
	 */
	public void sendMessage(WFProcessContext pCtx, long wsid){
		HashMap epMsg = new HashMap();
		WFExternalWS ws = (WFExternalWS)pCtx.getWorkstep(wsid);
		epMsg.put("PROCESSTEMPLATEID", pCtx.getProcessTemplateID());
		epMsg.put("PROCESSINSTANCEID", pCtx.getProcessInstanceID());
		epMsg.put("WORKSTEPID", wsid);
		epMsg.put("SYNCHRONOUS", ws.isSynchron());
		epMsg.put("REPEAT_MSG_COUNT", 1);
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		int loopCounter = wsieb.getLoopCounter();
		epMsg.put("LOOPCOUNTER", loopCounter);
		
		// The step runs inline when it is marked inline, or in debug mode when DebugService treats
		// it as inline. Otherwise the message is sent through the handler.
		if (ws.isInLineTask() || (pCtx.isDebug() && (DebugService.self()).isInlineTask(ws))) {
		    runInSameThread(ws, wsieb, epMsg);		    
		}
		else {			
			try {
				String useName = "ep";
				// Enterprise adapter worksteps go to the handler under "enterpriseadapter"; every
				// other type goes under "ep".
				if(ws.isEnterpriseAdapter()) {
					useName = "enterpriseadapter";
				}
				BLControl.util.epHandler.notify(epMsg, useName);
				if (pCtx.isDebug())  {
					long piid = pCtx.getProcessInstanceID();
					// In debug mode with force complete set for this process instance, the
					// asynchronous step is completed right after the notify call.
					if ((DebugService.self()).isForceCompleteWS(piid)) {
						BLControl.logger.info("As force complete is true for asynchronous adapter workstep <" + ws.getName() + "> with output dataslots, the workstep is completed");
						pCtx.completeWorkstep(wsid);
					}
				}				
			} catch (BizLogicAppException e) {
				// The checked application exception is wrapped so execute and sendMessage keep
				// unchecked signatures.
				throw new RuntimeException(e);
			}		    
		}
	}
	
	private void runInSameThread(WFExternalWS ws, WorkStepInstanceEBLocal wsieb, HashMap admMsg) {
	    
		EPManager adm = null;
		try {
			if (BLControl.util.DEBUG_EP) {
				BLControl.logger.debugKey("BizLogic_ERR_3529", new Object[] {"BEGINS", wsieb.getProcessInstanceID(),  wsieb.getId(), wsieb.getName(), Thread.currentThread().getName()});
			}
			// The workstep instance is saved before the adapter runs in this thread.
			wsieb.save();
			adm = EPManager.getInstance();
			adm.setTransactionType("CT");
			adm.execute(admMsg);
			if (BLControl.util.DEBUG_EP) {
				BLControl.logger.debugKey("BizLogic_ERR_3529", new Object[] {"ENDS", wsieb.getProcessInstanceID(),  wsieb.getId(), wsieb.getName(), Thread.currentThread().getName()});
			}
		} finally {
			// The manager is handed back even when save, getInstance or execute throws, so adm may
			// still be null here.
			EPManager.putInstance(adm);
		}		
	}
	
	public boolean processMessage(Message msg, String adapterType) {
	    // Delegates to the superclass with the extra flag fixed to true.
	    return super.processMessage(msg, adapterType, true);	    
	}
	
	@Override
	public void complete(WFProcessContext pCtx, long wsid) {

	    // Monitor worksteps take their own path, which adds debug logging before the event is
	    // fired.
	    if(pCtx.getWorkstep(wsid).isMonitorStep()){
	    	completeMonitorStep(pCtx,wsid);
	    	return;
	    }
        validateCompletion(pCtx, wsid);		
		long piid =  pCtx.getProcessInstanceID();
		// If the process instance no longer exists, the completion is logged as error 862 and
		// dropped before any state change.
		if(!ProcessInstanceDAO.isProcessInstanceExist(piid)){
            BLControl.logger.errorKey("BizLogic_ERR_862", new Object[]{Long.valueOf(piid),"external",Long.valueOf(wsid)});
            return;
		}
		super.complete(pCtx, wsid);
		// Only a completed workstep (state 21) fires the event and activates its successors
		if (pCtx.getWorkstepInstanceEB(wsid).getState() != 21)
			return;
		Map eventContext = getEventContext(
				pCtx, wsid, 21);
		BLUtil.fireEvent(eventContext, 21);

		super.afterComplete(pCtx, wsid);
		// Successors are activated only if compensation has not suspended this workstep.
		if (!isSuspendedByCompensatory(pCtx, wsid))
			activateNextWorksteps(pCtx, wsid);
	}
	
    private void completeMonitorStep(WFProcessContext pCtx, long wsid){
        validateCompletion(pCtx, wsid);     
        long piid =  pCtx.getProcessInstanceID();
        if(!ProcessInstanceDAO.isProcessInstanceExist(piid)){
            BLControl.logger.errorKey("BizLogic_ERR_862", new Object[]{Long.valueOf(piid),"external",Long.valueOf(wsid)});
            return;
        }       
        
        super.complete(pCtx, wsid);
        
        // Only a completed workstep (state 21) fires the event and activates its successors
        if (pCtx.getWorkstepInstanceEB(wsid).getState() != 21)
            return;
        
        // Logs the instance id, the workstep id and state 21 when engine or monitoring debugging
        // is on.
        if (BLControl.util.DEBUG_ENGINE || BLControl.util.DEBUG_MONITORING) {
            BLControl.logger.debugKey("BizLogic_ERR_4303", "WFExternalInstance.completeMonitorStep", new Object[]{pCtx.getProcessInstanceID(), wsid, 21});        
        }
        
        Map eventContext = getEventContext(pCtx, wsid, 21);
        BLUtil.fireEvent(eventContext, 21);

        super.afterComplete(pCtx, wsid);
        if (!isSuspendedByCompensatory(pCtx, wsid))
            activateNextWorksteps(pCtx, wsid);
    }
    
	public void completeCallerWorkstep(Session ses, long piid, long wsid, HashMap dsValues) {
		WFProcessContext pCtx = new WFProcessContext(ses, piid);		
		// Only workstep type 107, the tag WFExternalWS constructors set, may be completed this
		// way; any other type raises error 2691.
		if (pCtx.getWorkstep(wsid).getType() != 107) {
			throw new BizLogicException("BizLogic_ERR_2691", "WFExternalInstance.completeCallerWorkStep", new Object[]{"WFExternalInstance.completeCallerWorkStep"});
		}
		// The superclass first applies the supplied data slot values, and only then does the
		// process context complete the workstep.
		super.completeCallerWorkstep(pCtx, wsid, dsValues);
		pCtx.completeWorkstep(wsid);
	}

	@Override
	public void skip(WFProcessContext pCtx, long wsID) {
	    // Adds nothing beyond the superclass skip.
	    super.skip(pCtx, wsID);	   
	}

}
