package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstancePK;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFWorkstepInstance {
	private static final String ACTIVATE_NEXT_WORKSTEPS = "WFWorkstepInstance.activateNextWorksteps";
	private static final String BIZ_LOGIC_ERR_2562 = "BizLogic_ERR_2562";
	private static final String COLON = ":";
	private static final String BIZ_LOGIC_ERR_4107 = "BizLogic_ERR_4107";
	private static final String RUN_IT_METHOD = "WFWorkstepInstance.runIt()";
	private static final String BIZ_LOGIC_ERR_3242 = "BizLogic_ERR_3242";
	private static final String BIZ_LOGIC = "BIZLOGIC";
	private static final String BIZ_LOGIC_ERR_3519 = "BizLogic_ERR_3519";
	private static final String RUN_IT_MESSAGE = "WFWorkstepInstance.runIt";
	private static final String ACTION_NAME_ACTIVE_TIMEOUT_FLOW = "ActionName:ACTIVATETIMEOUTFLOW";
	private static final String BIZ_LOGIC_ERR_3520 = "BizLogic_ERR_3520";
	private static final String BIZ_LOGIC_ERR_2684 = "BizLogic_ERR_2684";
	private static final String BIZ_LOGIC_ERR_020 = "BizLogic_ERR_020";
	private static final String BIZ_LOGIC_ERR_8001 = "BizLogic_ERR_8001";
	private static final String PRE_COND_EVALUATED = "Pre-cond evaluated for <";
	private static final String GT_SIGN = ">";
	private static final String EXECUTION_DONE_FOR = "Execution done for <";
	private static final String BIZ_LOGIC_ERR_4724 = "BizLogic_ERR_4724";
	private static final String BIZ_LOGIC_ERR_3562 = "BizLogic_ERR_3562";
	private static final String BIZ_LOGIC_ERR_931 = "BizLogic_ERR_931";
	private static final String COMPENSATORY_FLAG_INITIALIZED_FOR = "Compensatory flag initialized for <";
	private static final String PRE_JAVASCRIPT_EXECUTED_FOR = "PreJavaScript executed for <";
	private static final String BIZ_LOGIC_ERR_3160 = "BizLogic_ERR_3160";
	private static final String W_ACTIVATED = "W_ACTIVATED";
	private static final String BIZ_LOGIC_ERR_3691 = "BizLogic_ERR_3691";
	private static final String BIZ_LOGIC_ERR_4303 = "BizLogic_ERR_4303";
	private static WFWorkstepInstance single = null;

	// workstep types
	public static final int WS_START = 100;
	public static final int WS_END = 101;
	public static final int WS_ATOMIC = 102;
	public static final int WS_PARALLEL = 103; // 'split'
	public static final int WS_ANDJOIN = 104;
	public static final int WS_ORJOIN = 105; // 'join'
	public static final int WS_DECISION = 106; // decision split
	public static final int WS_EXTERNAL = 107;
	public static final int WS_NESTED = 108;
	public static final int WS_WEBSERVICE = 109;
	public static final int WS_MESSAGESUBSCRIBER = 110;
	public static final int WS_MESSAGEPUBLISHER = 111;
	public static final int WS_DELAY = 112;
	public static final int WS_XORJOIN = 113;
	public static final int WS_INLINE_BLOCK = 114;
	public static final int WS_BLOCK_START = 115;
	public static final int WS_BLOCK_END = 116;
	public static final int PROCESSES_EXT_SERVICES = 200;

	/** Factory method -- returns a workstep class corresponding to the given type */
	public static WFWorkstepInstance getWorkstepInstance(int wsType) {
		switch (wsType) {
		case WS_EXTERNAL:
			return WFExternalInstance.self();
		case WS_NESTED:
			return WFNestedInstance.self();
		case WS_START:
		case WS_END:
		case WS_ATOMIC:
			return WFAtomicInstance.self();
		case WS_PARALLEL:
		case WS_ANDJOIN:
		case WS_ORJOIN:
		case WS_DECISION:
		case WS_XORJOIN:
			return WFConnectorInstance.self();
		case WS_MESSAGESUBSCRIBER:
			return WFMessageSubscriberInstance.self();
		case WS_MESSAGEPUBLISHER:
			return WFMessagePublisherInstance.self();
		case WS_DELAY:
			return WFDelayInstance.self();
		case WS_INLINE_BLOCK:
			return WFInlineBlockInstance.self();
		case WS_BLOCK_START:
			return WFBlockStartInstance.self();
		case WS_BLOCK_END:
			return WFBlockEndInstance.self();
		case WS_WEBSERVICE:
			return WFWebServiceInstance.self();
		}
		return null;
	}

	/** non-public constructor. */
	protected WFWorkstepInstance() {
	}

	/** Singleton factory method. */
	public static WFWorkstepInstance single() {
		// The instance is created lazily on first call and reused afterwards.
		if (single == null)
			single = new WFWorkstepInstance();
		return single;
	}

	/** Create while synchronized on this instance. Use createInstance() rather than calling this directly. */
	public synchronized WorkStepInstanceEBLocal createInstanceSync(WFProcessContext pCtx, long wsid) {
		return create(pCtx, wsid);
	}

	/** @return a new WS Instance EB local. If sync-creation is desired, that is automatically done. */
	public WorkStepInstanceEBLocal createInstance(WFProcessContext pCtx, long wsid) {
		// Whether creation is synchronized is decided on every call.
		if (BLUtil.self().isSyncCreateWS()) {
			if (BLUtil.self().DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_9201", new Object[] { Long.valueOf(pCtx.getProcessInstanceID()),
						Long.valueOf(wsid) });
			return createInstanceSync(pCtx, wsid);
		} else {
			if (BLUtil.self().DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_9202", new Object[] { Long.valueOf(pCtx.getProcessInstanceID()),
						Long.valueOf(wsid) });
			return create(pCtx, wsid);
		}
	}

	/** Actually create a workstep instance */
	public WorkStepInstanceEBLocal create(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wsieb = null;
		WorkStepInstanceEBLocalHome wsiebh = null;
		ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
		HashMap hm = new HashMap();
		// get the workstep
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		try {
			String perf = ws.getPerformer();
			// An overlong performer is rejected before any database row is created.
			if (perf != null && perf.length() > BLControl.util.MAX_PERFORMER_SIZE) {
				throw new BizLogicException("BizLogic_ERR_666", "WFWorkStepInstance:createInstance", new Object[] { perf, ws.getName(),
						pCtx.getProcessInstanceName(), String.valueOf(BLControl.util.MAX_PERFORMER_SIZE) });
			}
			// create the work step instance
			hm.put("WORKSTEPID", wsid);
			hm.put("PROCESSINSTANCEID", pCtx.getProcessInstanceID());
			hm.put("PROCESSTEMPLATEID", pCtx.getProcessTemplateID());
			hm.put("TYPE", ws.getType());
			int priority = getRealPriority(pCtx, wsid);
			// An invalid computed priority falls back to the priority of the owning process
			// instance.
			if (!SBMControl.util.isValidPriority(priority))
				priority = pieb.getPriority();
			hm.put("PRIORITY", priority);
			hm.put("STATUS", 15);
			hm.put("WORKSTEPNAME", ws.getName());
			hm.put("CREATOR", null);
			hm.put("PERFORMER", ws.getPerformer());
			hm.put("INSTRUCTION", getRealInstruction(pCtx, wsid));
			// set the inline block name, if any
			if (ws.isWithinInlineBlock())
				hm.put("INLINEBLOCK_NAME", ws.getInlineBlockName());
			// set the milestone name and description, if any
			if (ws.isMilestone()) {
				hm.put("MILESTONE_NAME", ws.getMilestoneName());
				hm.put("MILESTONE_DESC", ws.getMilestoneDescription());
			}
			// set the monitor flag
			hm.put("MONITOR_STEP", ws.isMonitorStep());
			// do the actual creation of the EB
			wsiebh = BLUtil.self().getWorkStepInstanceEBHome();
			wsieb = wsiebh.create(hm);
			// cache the WS EB for future reference
			pCtx.cacheIt(wsid, wsieb);
		} catch (BizLogicException be) {
			throw be;
		} catch (RuntimeException re) {
			throw new BizLogicException("BizLogic_ERR_2606", "WFWorkstepInstance.createInstance", new Object[] { ws.getName(),
					pCtx.getProcessInstanceName() }, re);
		} catch (Throwable thr) {
			try {
				WorkStepInstanceEBLocalHome home = (WorkStepInstanceEBLocalHome) com.pelvinor.sbm.util.SBMControl.homeFactory
						.lookupLocalHome(WorkStepInstanceEBLocalHome.class);
				wsieb = home.findByPrimaryKey(new WorkStepInstancePK(pCtx.getProcessInstanceID(), wsid));
			} catch (BizLogicException be) {
				throw be;
			} catch (Throwable th) {
				throw new BizLogicException("BizLogic_ERR_2606", "WFWorkstepInstance.createInstance", new Object[] {
						pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() }, th);
			}
		}
		return wsieb;
	}

	/** Terminates the given workstep. */
	public void terminate(WFProcessContext pCtx, long wsid) {
		// update DB
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		wsieb.setSuspendState(0);
		wsieb.setTimeCompleted(new Date().getTime());
		wsieb.setState(19);
		// remove timer entries created for this ws instance
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		// Timers are removed only for steps with due checks. complete also removes them for
		// delayed activation.
		if (ws.isCheckDue())
			TimerActionDAO.removeByWorkStepInstance(pCtx.getProcessInstanceID(), wsid);
		// The state change is saved before the event is fired.
		forceSave(pCtx, wsieb);
		// fire the event
		Map eventContext = getEventContext(pCtx, wsid, 19);
		BLUtil.fireEvent(eventContext, 19);
		if (pCtx.isDebug()) {
			// runtime debugging
			DebugService.self().removeDebugWSEntry(pCtx, wsid, 1);
		}
	}

	/**
	 * Marks the given workstep as completed: runs its post-script, sets the completion timestamp and
	 * state, updates monitoring data, removes its timers, publishes alerts and runs completion callbacks.
	 */
	public void complete(WFProcessContext pCtx, long wsid) {
		// check that this ws has not already been completed; else may end up
		// with duplicate decrement/increment (especially for andjoin)
		if (isCompleted(pCtx, wsid)) {
			throw new BizLogicException("BizLogic_ERR_863", "WFWorkstepInstance.complete",
					new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() });
		}
		// get DB entity for current ws
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		// get the workstep
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		// a synchronous nested WS may only be completed by its caller,
		// unless it is in one of the suspend states 9, 8 or 4
		if (ws.isSubProcess() && ((WFNestedWS) ws).isSynchronous()) {
			if (!pCtx.isCompleteCaller() && (9 != wsieb.getSuspendState()
					&& 8 != wsieb.getSuspendState()
					&& 4 != wsieb.getSuspendState())) {
				throw new BizLogicException("BizLogic_ERR_8081", "WFWorkstepInstance.complete",
						new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() });
			}
		}
		// a compensating workstep is not completed here unless it was suspended by compensation
		if (!wsieb.isSuspendedByCompensatory() && wsieb.getState() == 16)
			return;
		// Suspend state 9 skips both the post-script and the loop counter increment. Every other
		// state runs them once before the step is marked completed.
		if (wsieb.getSuspendState() != 9) {
			try {
				// execute post-js, if any
				executeScript(pCtx, wsid, "POST");
			} catch (BizLogicException ex) {
				wsieb.setSuspendState(4);
				suspend(pCtx, wsid, true, ex, null);
				return;
			}
			incrementLoopConditionCounter(pCtx, ws);
		}
		wsieb.setSuspendState(0);
		// set the completed time
		if (wsieb.getTimeCompleted() <= 0)
			wsieb.setTimeCompleted(new Date().getTime());
		// set the workstep state to 'completed'
		wsieb.setState(21);
		// set monitoring data for this step
		if (ws.isMonitorStep()) {
			// make sure that the value of Actual Performer is set when a monitor step is
			// completed
			if (wsieb.getPerformer() == null || wsieb.getPerformer().trim().length() == 0) {
				setDefaultPerformer(pCtx, wsid);
			}
			// actual duration determination, if not explicitly set before
			if (ws.getDuration() == wsieb.getDuration()) {
				if (wsieb.getTimeCompleted() > wsieb.getTimeStarted()) {
					wsieb.setDuration((wsieb.getTimeCompleted() - wsieb.getTimeStarted()) / 1000);
				}
			}
		}
		boolean executionStatus = false;
		// When the loop condition returns false, completion stops here. Timers stay in place,
		// alerts are not published, and forceSave and the callback do not run from this method.
		if (ws.hasLoopCondition()) {
			executionStatus = executeLoopCondition(pCtx, ws);
			if (!executionStatus)
				return;
		}
		// remove timer entries for this workstep instance
		if (pCtx.getWorkstep(wsid).isCheckDue() || pCtx.getWorkstep(wsid).isDelayActivation()) {
			TimerActionDAO.removeByWorkStepInstance(pCtx.getProcessInstanceID(), wsid);
		}
		try {
			// publish any alerts
			if (ws.hasAlerts(21)) {
				BLAlertService alertService = BLAlertService.single();
				List<String> alertsPublished = alertService.publishAlerts(pCtx, wsid, ws
						.getAlertNames(21));
				if (BLControl.util.DEBUG_ALERTS) {
					BLControl.logger.debugKey(BIZ_LOGIC_ERR_3160, "WFWorkstepInstance.complete", new Object[] { pCtx.getProcessInstanceName(),
							pCtx.getWorkstep(wsid).getName(), "W_COMPLETED", alertsPublished });
				}
			}
		} catch (Exception e) {
			BLControl.logger.errorKey(BIZ_LOGIC_ERR_3691, new Object[] { pCtx.getProcessInstanceName(),
					pCtx.getWorkstep(wsid).getName(), "W_COMPLETED" }, e);
		}
		forceSave(pCtx, wsieb);
		long lockWSID = -1;
		// Above lock level 1 the ID of the next AND-join is read. At lock level 4 that join's
		// instance is also loaded before debugging cleanup and callbacks run.
		if (BLControl.util.getLockLevel() > 1) {
			lockWSID = ws.getNextAndJoinWSID();
			if (lockWSID > 0 && BLControl.util.getLockLevel() == 4)
				getWSInstance(pCtx, lockWSID);
		}
		if (pCtx.isDebug()) {
			// runtime debugging
			DebugService.self().removeDebugWSEntry(pCtx, wsid, 1);
		}
		// The completion callback runs last, after the instance has been saved.
		if (BLControl.util.isCallback() && ProcessCallback.hasCallback(21,
				pCtx.getProcessTemplateName(), pCtx.getProcess().getAppName())) {
			ProcessContext prcctx = BLUtil.getProcessContext(pCtx, ws.getName(), new JSTools(pCtx, ws.getName()));
			ProcessCallback.execute(21, prcctx, true);
		}
	}

	/** Post-completion handling for the given workstep. */
	public void afterComplete(WFProcessContext pCtx, long wsid) {
		// get the workstep intance
		pCtx.getWorkstepInstanceEB(wsid);
		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger
					.debug("WFWorkstepInstance.afterComplete(): Setting Milestone name and Milestone description to empty string.");
		// clean up data for this workstep
		pCtx.clearDueDateSetForWs(wsid);
	}

	/** Activate all possible worksteps which can be reached from this workstep */
	public void activateNextWorksteps(WFProcessContext pCtx, long wsid) {
		WFWorkstep thisWS = pCtx.getWorkstep(wsid);
		// a finish workstep has nothing to activate
		if (thisWS.isFinishWorkstep())
			return;
		// get all ws which can be reached from here
		String ptName = pCtx.getProcess().getName();
		String wsName = thisWS.getName();
		long piid = pCtx.getProcessInstanceID();
		pCtx.getWorkstepInstanceEB(wsid);
		if (BLControl.util.DEBUG_ENGINE) {
		}
		List wfWorkstepList = getAllWorkStepsForActivation(pCtx, wsid, thisWS, ptName, wsName);
		// attempt to activate all worksteps in the list;
		// a workstep is skipped when debugging does not allow it or when it is in a wait state
		WFWorkstep nws;
		// The process instance may complete while earlier steps in this list are being activated.
		// In that case the remaining steps are not activated.
		for (int i = 0; i < wfWorkstepList.size(); i++) {
			if (pCtx.isPICompleted()) {
				BLControl.logger.warnKey("BizLogic_ERR_4524", ACTIVATE_NEXT_WORKSTEPS, new Object[] { Long.valueOf(piid), wsName });
				return;
			}
			nws = (WFWorkstep) wfWorkstepList.get(i);
			String nwsName = nws.getName();
			int nwsType = nws.getType();
			long nwsID = nws.getID();
			if (pCtx.isDebug()) {
				if (!DebugService.self().isDebugAllowed(pCtx, thisWS, nws))
					continue;
			}
			WorkStepInstanceEBLocal nwsieb = getWSInstance(pCtx, nwsID);
			// A step in any activation, precondition, message or event wait state is only logged,
			// with its current state name, and is not activated.
			if (!isActivationWaitState(pCtx, nwsID) && !isPreConditionWaitState(pCtx, nwsID) && !isMessageWaitState(pCtx, nwsID)
					&& !isEventActivationWaitState(pCtx, nwsID)) {
				activateWfWorkstep(pCtx, wsid, piid, nwsType, nwsID);
			} else {
				nwsieb = pCtx.getWorkstepInstanceEB(nwsID);
				BLControl.logger.infoKey("BizLogic_ERR_935", ACTIVATE_NEXT_WORKSTEPS,
						new Object[] { wsName, nwsName, Long.valueOf(piid), ptName,
								BLConstants.single().wfStates[nwsieb.getState()] });
			}
		}
	}

	private void activateWfWorkstep(WFProcessContext pCtx, long wsid, long piid, int nwsType, long nwsId) {
		// The XOR join's activator is recorded before any activation, so it is set even when the
		// join is not activated again.
		if (WS_XORJOIN == nwsType) {
			pCtx.getXORHelper().setActivatorWsId(wsid);
		}
		// A step suspended by compensation is reactivated whatever its type, bypassing the
		// AND-join bookkeeping and the already-activated check.
		if (isSuspendedByCompensatory(pCtx, nwsId)) {
			pCtx.activateWorkstep(nwsId);
		} else if (WS_ANDJOIN == nwsType) {
			if (!isActivated(pCtx, nwsId)) {
				setExpectArrivals(pCtx, nwsId, wsid);
			} else {
				removeFromExpectArrivals(pCtx, nwsId, wsid);
			}
			pCtx.activateWorkstep(nwsId);
		} else {
			if (!isActivated(pCtx, nwsId)) {
				pCtx.activateWorkstep(nwsId);
			} else {
				BLControl.logger.warnKey("BizLogic_ERR_1013", ACTIVATE_NEXT_WORKSTEPS,
						new RuntimeException("Call Stack:"), new Object[] { Long.valueOf(piid), pCtx.getWorkstep(nwsId).getName() });
			}
		}
	}

	private List<WFWorkstep> getAllWorkStepsForActivation(WFProcessContext pCtx, long wsid, WFWorkstep thisWS, String ptName, String wsName) {
		List<WFWorkstep> wfWorksteps;
		// a workstep activated in a loop activates itself again
		if (!pCtx.isWorkstepSkipped(wsid) && pCtx.isWSActivationInLoop(wsid)) {
			wfWorksteps = new ArrayList<WFWorkstep>();
			wfWorksteps.add(thisWS);
		} else {
			wfWorksteps = getNextWorksteps(pCtx, wsid);
		}
		// Every workstep that is not a finish step must lead somewhere. A null or empty list is an
		// error, never a silent no-op.
		if (null == wfWorksteps || wfWorksteps.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_569", ACTIVATE_NEXT_WORKSTEPS, new String[] { ptName, wsName });
		}
		return wfWorksteps;
	}
}
