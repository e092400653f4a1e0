/*
 * Runs a web service workstep by sending it off as a JMS message and later completes it.
 * sendMessage (called from execute) posts the template, instance and workstep ids to
 * "blwebservicequeue"; processMessage hands messages on that queue to the inherited handler.
 * isWorkstepReady either confirms the workstep can run or republishes the message. complete
 * validates the workstep and completes it, then fires the complete event and activates the next
 * worksteps. One shared instance is handed out by self().
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;

/**
 * This class represents dynamic representation of an auto-routed Workstep of Webservice type
 */
public class WFWebServiceInstance extends WFWorkstepInstance {
	private static WFWebServiceInstance self;

	private WFWebServiceInstance() {
	}

	/**
	 * Synchronized so that two threads making the first call at the same time still create only
	 * one instance.
	 */
	public static synchronized WFWebServiceInstance self() {
		if (self == null) self = new WFWebServiceInstance();
		return self;
	}

	@Override
	public void execute(WFProcessContext pCtx, long wsid) {
		sendMessage(pCtx, wsid);
	}

	public void sendMessage(WFProcessContext pCtx, long wsid) {
		long ptid = pCtx.getProcessTemplateID();
		long piid = pCtx.getProcessInstanceID();

		// Prepare the message parameter
		HashMap<String,Object> selectors = new HashMap<>(5);
		selectors.put("TYPE", "BLWEBSERVICEMDB");
		selectors.put("PROCESSTEMPLATEID", ptid);
		selectors.put("PROCESSINSTANCEID", piid);
		selectors.put("WORKSTEPID", wsid);
		selectors.put("REPEAT_MSG_COUNT", 1);

		try {
			BLJMSService.self().sendMessage("blwebservicequeue", "", BLJMSService.TEXT_MESSAGE, selectors);

			if (BLControl.util.DEBUG_ENGINE) printDebug(pCtx, wsid);
		} catch (Exception ex) {
			String piName = pCtx.getProcessInstanceName();
			String wsName = pCtx.getWorkStepInstanceName(wsid);
			throw new BizLogicException("BizLogic_ERR_3103",
										"WFWebServiceInstance.execute()",
										new Object[] {piName, wsName}, ex);
		}
	}

	public boolean processMessage(Message msg) {
		return processMessage(msg, "blwebservicequeue", true);
	}

    private final void printDebug(WFProcessContext pCtx, long wsid) {
		StringBuilder buf = new StringBuilder("Sent a JMS message to activate a ");
		buf.append("webservice WS:").append(pCtx.getWorkStepInstanceName(wsid));
		buf.append(" of PI:").append(pCtx.getProcessInstanceName());
		BLControl.logger.debug(buf.toString());
	}

	// Completes the webservice Workstep, fires the complete event and activates the next Worksteps
	@Override
    public void complete(WFProcessContext pCtx, long wsid) {
        validateCompletion(pCtx, wsid);

		long piid = pCtx.getProcessInstanceID();
		// If the process instance no longer exists, the error is logged and nothing is completed,
		// so no event fires.
		if (!ProcessInstanceDAO.isProcessInstanceExist(piid)) {
			BLControl.logger.errorKey("BizLogic_ERR_862", new Object[]{Long.valueOf(piid), "webservice", Long.valueOf(wsid)});
			return;
		}

		// Complete the assigned Workstep
        super.complete(pCtx, wsid);
		long wsstate = pCtx.getWorkstepInstanceEB(wsid).getState();
		// Only state 21, the same code passed to the complete event, goes on to the event and the
		// following worksteps.
		if (wsstate != 21L) return;

		// Invoke Workstep complete event
		Map eventContext = getEventContext(pCtx, wsid, 21);
		BLUtil.fireEvent(eventContext, 21);

		super.afterComplete(pCtx, wsid);
		// Following worksteps are not activated while the workstep is suspended by compensation.
		if(!isSuspendedByCompensatory(pCtx, wsid))
			activateNextWorksteps(pCtx, wsid);
	}
	
	public boolean isWorkstepReady(HashMap<String,Object> message) {
		try {
			// A missing or non-Long id fails the unboxing cast here, and the catch below rethrows
			// that failure.
			long piid = (Long) message.get("PROCESSINSTANCEID");
			long wsid = (Long) message.get("WORKSTEPID");
			if(workstepReady(piid, wsid)) return true;
			// Not ready yet, so the message goes back onto the same queue and false is returned.
			rePublishMsg("BLWEBSERVICEMDB", "blwebservicequeue", message);
		} catch(Throwable th) {
			// Any failure is passed on to the caller so that the message is not lost
			if (th instanceof RuntimeException) throw (RuntimeException) th;
			if (th instanceof Error) throw (Error) th;
			throw new RuntimeException(th);
		}
		return false;
	}
}
