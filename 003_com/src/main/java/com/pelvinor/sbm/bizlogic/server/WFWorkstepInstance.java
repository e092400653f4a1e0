package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.enums.BLLockContext;
import com.pelvinor.sbm.bizlogic.messaging.dao.BLMessagesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.BLLockDAO;
import com.pelvinor.sbm.bizlogic.server.dao.DataSlotDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstancePK;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.core.EventProcessor;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLCalendar;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BOExpression;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DAOContext;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.CacheManager;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.jms.Message;

/** <FONT COLOR= DARKRED>
	<br>Provides runtime and administrative information about a <B>workstep instance</B>. <br>
	<br>This class provides scriptable APIs related to a workstep.<br>
 * <br><b>WFWorkstepInstance methods:</b><br>
 * <p>
 * Runtime handling of one workstep instance in a process context: suspending, resuming, choosing
 * outgoing links, and running skip and loop conditions and scripts.
 * <p>
 * Workstep-level operations on a process instance: reading and writing dataslots, fetching
 * document slots, rollback and compensation, and bookkeeping on workstep instance beans.
 * <p>
 * Client entry points that suspend, skip and complete workstep instances, either for a list or for
 * one step.
 */
public class WFWorkstepInstance {
	/**
	 * Message keys, method labels and fixed log text fragments declared as named constants.
	 */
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
	/**
	 * Lazily created shared instance returned by single(); the per-type handlers reached through
	 * getWorkstepInstance come from their own self() accessors instead. The class has no instance
	 * fields, so every caller can share one object.
	 */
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
	/**
	 * Code outside the 100 to 116 range of workstep types; getWorkstepInstance has no case for it
	 * and returns null.
	 */
	public static final int PROCESSES_EXT_SERVICES = 200;

	/** Factory method -- returns a workstep class corresponding to the given type */
	public static WFWorkstepInstance getWorkstepInstance(int wsType) {
		// Several type codes share one handler: start, end and atomic steps all use the atomic
		// handler, and every split and join kind uses the connector handler. A code without a case
		// falls through to null, so callers must pass a type that a WFWorkstep really reports.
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
		// Lazy creation without synchronization; because the object carries no per-call state,
		// sharing it across threads only matters for which instance createInstanceSync locks on.
		if (single == null)
			single = new WFWorkstepInstance();
		return single;
	}

	/** Create while synchronized on this instance. Use createInstance() rather than calling this directly. */
	public synchronized WorkStepInstanceEBLocal createInstanceSync(WFProcessContext pCtx, long wsid) {
		// The synchronized modifier locks the handler object this is called on, so creations
		// through the same handler are serialized; creations made through other handler objects
		// are not serialized against these.
		return create(pCtx, wsid);
	}

	/** @return a new WS Instance EB local. If sync-creation is desired, that is automatically done. */
	public WorkStepInstanceEBLocal createInstance(WFProcessContext pCtx, long wsid) {
		// A global setting chooses between createInstanceSync, which serializes creators on this
		// handler, and a direct call to create.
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
		// Builds the attribute map handed to the entity home's create call: identifiers, type,
		// priority, the initial status 15 (which isCreated reads as created), name, performer
		// expression and resolved instruction, plus optional inline-block, milestone and monitor
		// data.
		try {
			String perf = ws.getPerformer();
			// Performer expressions longer than the configured maximum are rejected before
			// anything is persisted; setPerformer applies the same limit, while setActualPerformer
			// truncates instead.
			if (perf != null && perf.length() > BLControl.util.MAX_PERFORMER_SIZE) {
				throw new BizLogicException("BizLogic_ERR_666", "WFWorkStepInstance:createInstance", new Object[] { perf, ws.getName(),
						pCtx.getProcessInstanceName(), String.valueOf(BLControl.util.MAX_PERFORMER_SIZE) });
			}
			// create the work step instance
			hm.put("WORKSTEPID", wsid);
			hm.put("PROCESSINSTANCEID", pCtx.getProcessInstanceID());
			hm.put("PROCESSTEMPLATEID", pCtx.getProcessTemplateID());
			hm.put("TYPE", ws.getType());
			// getRealPriority may read a mapped dataslot; when its result is not a valid priority,
			// for example -1 from unrecognised text, the process instance's own priority is used.
			int priority = getRealPriority(pCtx, wsid);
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
			// For any other throwable, such as a checked exception from the home's create, the
			// code falls back to finding an existing bean by its primary key of process instance
			// ID and workstep ID; ERR_2606 is raised only when that lookup fails as well.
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
		// Terminating clears any suspend state and stamps the completion time before setting state
		// 19, the value isTerminated checks.
		wsieb.setSuspendState(0);
		wsieb.setTimeCompleted(new Date().getTime());
		wsieb.setState(19);
		// remove timer entries created for this ws instance
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		// Only steps with due-date checking own a due-date timer row, so only those have timer
		// rows removed here.
		if (ws.isCheckDue())
			TimerActionDAO.removeByWorkStepInstance(pCtx.getProcessInstanceID(), wsid);
		// forceSave writes the bean at once only in the two situations it checks; otherwise the
		// bean is not saved here.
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
			// The completion is refused unless it comes from the caller that completes nested
			// steps (isCompleteCaller) or the step sits in suspend state 9 (loop-condition
			// failure), 8 (activation limit) or 4 (post-script failure).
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
		// Suspend state 9 means the loop condition failed after the post-script had already run
		// and the loop-condition counter had been raised, so a resume that completes the step
		// skips both and does not run them twice.
		if (wsieb.getSuspendState() != 9) {
			try {
				// execute post-js, if any
				executeScript(pCtx, wsid, "POST");
			} catch (BizLogicException ex) {
				// A failing post-script leaves the step suspended with suspend state 4; a later
				// resume moves it back to activated and calls complete again, which reruns the
				// post-script because 4 is not 9.
				wsieb.setSuspendState(4);
				suspend(pCtx, wsid, true, ex, null);
				return;
			}
			// The counter dataslot is raised before the loop condition is evaluated, so a
			// condition reading it sees the count including this pass; for example a counter at 2
			// becomes 3 before the check.
			incrementLoopConditionCounter(pCtx, ws);
		}
		// The suspend state is cleared here because the guards in runIt and the branches in resume
		// read it to decide which path a step took.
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
				// A duration still equal to the definition's value counts as not set explicitly
				// and is replaced by the elapsed seconds; for example started at 1,000 ms and
				// completed at 61,000 ms gives 60. Equal or reversed timestamps leave it
				// unchanged.
				if (wsieb.getTimeCompleted() > wsieb.getTimeStarted()) {
					wsieb.setDuration((wsieb.getTimeCompleted() - wsieb.getTimeStarted()) / 1000);
				}
			}
		}
		// executeLoopCondition returns false only when evaluating the condition failed and it
		// already suspended the step with suspend state 9; a true or false outcome both return
		// true and only decide whether activateNextWorksteps repeats this step.
		boolean executionStatus = false;
		if (ws.hasLoopCondition()) {
			executionStatus = executeLoopCondition(pCtx, ws);
			if (!executionStatus)
				return;
		}
		// remove timer entries for this workstep instance
		if (pCtx.getWorkstep(wsid).isCheckDue() || pCtx.getWorkstep(wsid).isDelayActivation()) {
			// Steps with delayed activation also own a timer row, created by delayActivation, so
			// it is cleared together with any due-date timer.
			TimerActionDAO.removeByWorkStepInstance(pCtx.getProcessInstanceID(), wsid);
		}
		// Alert publishing errors are logged and swallowed, so a broken alert does not stop the
		// completion that has already been recorded on the bean.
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
		// The save comes after every state, time and monitoring field is set, so one write covers
		// all of them.
		forceSave(pCtx, wsieb);
		// With a lock level above 1 the next AND-join is looked up; at level 4 getWSInstance is
		// called on it, which creates its instance bean if it does not yet exist. The ID is not
		// used further here.
		long lockWSID = -1;
		if (BLControl.util.getLockLevel() > 1) {
			lockWSID = ws.getNextAndJoinWSID();
			if (lockWSID > 0 && BLControl.util.getLockLevel() == 4)
				getWSInstance(pCtx, lockWSID);
		}
		if (pCtx.isDebug()) {
			// runtime debugging
			DebugService.self().removeDebugWSEntry(pCtx, wsid, 1);
		}
		// Completion callbacks run last, and only when callbacks are enabled and one is registered
		// for this template and application.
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
		// The bean fetched above is not used; the one change made here is clearing the context's
		// record that a due date was set explicitly for this step, so that record does not carry
		// over.
		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger
					.debug("WFWorkstepInstance.afterComplete(): Setting Milestone name and Milestone description to empty string.");
		// clean up data for this workstep
		pCtx.clearDueDateSetForWs(wsid);
	}

	/** Activate all possible worksteps which can be reached from this workstep */
	public void activateNextWorksteps(WFProcessContext pCtx, long wsid) {
		// getAllWorkStepsForActivation either repeats this step for a true loop condition or
		// evaluates the outgoing links; an empty result raises ERR_569.
		WFWorkstep thisWS = pCtx.getWorkstep(wsid);
		// a finish workstep has nothing to activate
		if (thisWS.isFinishWorkstep())
			return;
		// get all ws which can be reached from here
		String ptName = pCtx.getProcess().getName();
		String wsName = thisWS.getName();
		long piid = pCtx.getProcessInstanceID();
		// The result is discarded; the call only has the context load the current instance bean.
		pCtx.getWorkstepInstanceEB(wsid);
		if (BLControl.util.DEBUG_ENGINE) {
		}
		List wfWorkstepList = getAllWorkStepsForActivation(pCtx, wsid, thisWS, ptName, wsName);
		// attempt to activate all worksteps in the list;
		// a workstep is skipped when debugging does not allow it or when it is in a wait state
		WFWorkstep nws;
		for (int i = 0; i < wfWorkstepList.size(); i++) {
			// Checked on every iteration because activating an earlier target can finish the
			// process instance; the remaining targets are then left alone with a warning.
			if (pCtx.isPICompleted()) {
				BLControl.logger.warnKey("BizLogic_ERR_4524", ACTIVATE_NEXT_WORKSTEPS, new Object[] { Long.valueOf(piid), wsName });
				return;
			}
			nws = (WFWorkstep) wfWorkstepList.get(i);
			String nwsName = nws.getName();
			int nwsType = nws.getType();
			long nwsID = nws.getID();
			// In debug runs DebugService decides per link whether the target may run.
			if (pCtx.isDebug()) {
				if (!DebugService.self().isDebugAllowed(pCtx, thisWS, nws))
					continue;
			}
			// getWSInstance creates the target's bean when missing; this matters because the
			// wait-state checks below return true for a missing bean and would otherwise treat
			// every first-time target as waiting.
			WorkStepInstanceEBLocal nwsieb = getWSInstance(pCtx, nwsID);
			// Targets waiting for a timer activation, a precondition, a message or an external
			// event are not activated here; only an info message records the skip, naming the
			// target's current state.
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
		// The XOR helper is told which step reached the XOR join.
		if (WS_XORJOIN == nwsType) {
			pCtx.getXORHelper().setActivatorWsId(wsid);
		}
		// A step flagged by compensation is activated directly without join bookkeeping, so runIt
		// can clear the flag on its next run.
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
			// Any other target that is already activated is not activated twice; the warning
			// carries a new exception so the log shows the calling stack.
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
		if (null == wfWorksteps || wfWorksteps.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_569", ACTIVATE_NEXT_WORKSTEPS, new String[] { ptName, wsName });
		}
		return wfWorksteps;
	}

	/**
	 * The stored list is the comma-separated IDs of every in-link source except previd, in in-link
	 * order; a source with two links appears twice. The join is then noted as AND-activated in
	 * this transaction so getExpectArivals reads the bean instead of the database.
	 */
	public void setExpectArrivals(WFProcessContext pCtx, long wsid, long previd) {
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("setExpectArrivals:wsid=" + wsid
					+ ", previd=" + previd);
		}
		Vector links = pCtx.getWorkstep(wsid).getInConnections();
		StringBuffer linkNames = new StringBuffer(100);
		boolean isFirst = true;
		long sWSid = -1;

		for (int i = 0; i < links.size(); i++) {
			WFLink l = (WFLink) links.elementAt(i);
			sWSid = l.getSource().getID();

			if (sWSid != previd) {
				if (isFirst) {
					linkNames.append(sWSid);
					isFirst = false;
				} else {
					linkNames.append(",").append(sWSid);
				}
			}

		}

		WorkStepInstanceEBLocal wiseb = pCtx.getWorkstepInstanceEB(wsid);

		setExpectArrivals(wiseb, linkNames.toString());
		pCtx.addAndWSInSameTx(wsid);
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("setExpectArrivals to: "
					+ linkNames.toString());
		}
	}

	public String getExpectArivals(WFProcessContext pCtx, long wsid) {
		// Within the transaction that set the list the bean holds the newest value; otherwise the
		// database value is read, falling back to the bean when the stored value is null or blank.
		if (pCtx.isAndActivatedInSameTx(wsid)) {
			return pCtx.getWorkstepInstanceEB(wsid).getExpectArrivals();
		}
		String earrivals = WorkStepInstanceDAO.getExpectArrivals(
				pCtx.getProcessInstanceID(), wsid);
		if (earrivals == null || earrivals.trim().isEmpty()) {
			earrivals = pCtx.getWorkstepInstanceEB(wsid).getExpectArrivals();
		}
		return earrivals;
	}

	public void removeFromExpectArrivals(WFProcessContext pCtx, long wsid,
			long previd) {
		WorkStepInstanceEBLocal wiseb = pCtx.getWorkstepInstanceEB(wsid);
		String linkids = getExpectArivals(pCtx, wsid);
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.info("remExpArrival-begin:piid="
					+ pCtx.getProcessInstanceID() + ", wsid=" + wsid
					+ ", previd=" + previd + " wstocomplete:" + linkids
					+ ", session-id:" + pCtx.getSession() + ", "
					+ Thread.currentThread().getName());
		}
		// The list is split on commas and the string form of previd is removed once, then
		// rejoined; an ID not in the list leaves it unchanged, and with a duplicate source only
		// the first copy goes.
		StringTokenizer tok = new StringTokenizer(linkids, ",");
		Vector v = new Vector();

		while (tok.hasMoreTokens()) {
			v.addElement(tok.nextToken());
		}
		v.removeElement(Long.valueOf(previd).toString());

		boolean isFirst = true;
		StringBuilder linkNames = new StringBuilder(100);

		for (int i = 0; i < v.size(); i++) {
			if (isFirst) {
				linkNames.append(v.elementAt(i));
				isFirst = false;
			} else {
				linkNames.append(",").append(v.elementAt(i));
			}
		}
		setExpectArrivals(wiseb, linkNames.toString());
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.info("remExpArrival-end:piid="
					+ pCtx.getProcessInstanceID() + ", wsid=" + wsid
					+ ", previd=" + previd + " wstocomplete:"
					+ linkNames.toString() + ", session-id:"
					+ pCtx.getSession() + ", "
					+ Thread.currentThread().getName());
		}
	}

	/**
	 * Reads only the in-memory bean, so it reflects changes made in this transaction; null and
	 * empty both mean no arrivals are pending.
	 */
	public boolean isEmptyExpectArrivals(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wiseb = pCtx.getWorkstepInstanceEB(wsid);
		String linkNames = wiseb.getExpectArrivals();
		return (linkNames == null || linkNames.length() == 0);
	}

	private void setExpectArrivals(WorkStepInstanceEBLocal wiseb, String linkids) {
		wiseb.setExpectArrivals(linkids);
		// On Oracle, or when AND-step force saving is configured, the bean is saved at once so the
		// value stored in the database matches the bean, which is what getExpectArivals reads
		// outside the setting transaction.
		if (SBMControl.dbmap.isOracle() || BLControl.util.isAndWSForceSave()) {
			if (BLControl.util.DEBUG_ENGINE) {
				BLControl.logger.debugKey("BizLogic_ERR_1202",
						new Object[] { Long.valueOf(wiseb.getId()),
								Long.valueOf(wiseb.getProcessInstanceID()) });
			}
			wiseb.save();
		}
	}

	public void activate(WFProcessContext pCtx, long wsid) {
		// Monitor steps branch first: a suspended one whose suspend state is anything but 2
		// (pre-script failure) goes through resumeMonitorStep, and an unsuspended one waiting in
		// state 91 for its activation event goes through activateMonitorStep; other cases continue
		// into the normal run.
		if (pCtx.getWorkstep(wsid).isMonitorStep()) {
			if (isSuspended(pCtx, wsid)) {
				if (2 != pCtx
						.getWorkstepInstanceEB(wsid).getSuspendState()) {
					resumeMonitorStep(pCtx, wsid);
					return;
				}
			} else {
				if (91 == pCtx
						.getWorkstepInstanceEB(wsid).getState()) {
					activateMonitorStep(pCtx, wsid);
					return;
				}
			}
		}
		// The visited-node trail is kept only for templates that have rollback points, since
		// reactivate and the compensation helpers read it.
		if (!pCtx.getProcess().getRollbackPoints().isEmpty()) {
			addNodeVisited(pCtx, Long.valueOf(wsid).toString());
		}
		// Makes sure the bean exists before runIt, and keeps the reference used for the state
		// check of monitor steps below.
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);

		runIt(pCtx, wsid);

		// Only steps of type WS_ATOMIC that the XOR helper marked for termination end their preceding
		// steps.
		if (pCtx.getWorkstep(wsid).getType() == WS_ATOMIC) {
			if (pCtx.isXORHelperExist()) {
				if (pCtx.getXORHelper().isMarkedForTermination(wsid)) {
					terminatePreWsToXOR(pCtx, wsid);
				}
			}
		}
		// process external events for a newly activated monitoring step
		if (pCtx.getWorkstep(wsid).isMonitorStep()) {
			// When the engine itself processes external events, they are handled only while the
			// step is still in state 91 after runIt; otherwise a wait record is stored for the
			// step.
			if (SMPConfig.self().isProcessExtEventFromBL()) {
				if ((wsieb.getState() == 91)) {
					processExtEvents(pCtx, wsid);
				} else {
					BLControl.logger.warnKey("BizLogic_ERR_8076",
							"WFWorkstepInstance.activate()",
							new Object[] { pCtx.getWorkstep(wsid).getName(),
									pCtx.getProcessTemplateName(),
									Long.valueOf(wsid),
									Long.valueOf(pCtx.getProcessInstanceID()),
									Integer.valueOf(wsieb.getState()) });
				}
			} else {
				createWaitEvent(pCtx, wsid, pCtx.getWorkstep(wsid)
						.isWaitForActivateEvent());
			}
		}
	}

	/**
	 * Fetches the external events for the monitoring step and processes them,
	 * creating a wait event where required. On failure the step is suspended.
	 */
	private void processExtEvents(WFProcessContext pCtx, long wsid) {
		// The flag is read by activateMonitorStep, which skips the persistence update of the
		// wait-for-activation flag while it is set; the finally block resets it whatever happens.
		pCtx.setExtEventsProcessedFromBL(true);
		WFWorkstep workstep = pCtx.getWorkstep(wsid);
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		List<BLExternalEvent> events = null;
		BLExternalEvent externalEvent = null;
		EventProcessor eventProcessor = EventProcessor.self();
		try {
			// Events are fetched for the current loop counter, so each pass of a looping step sees
			// only its own events. A fetch failure is logged and leaves the list null, which then
			// leads to storing a wait record.
			events = MPUtil.getEventsForWorkstep(pCtx.getMonitorDSValue(),
					pCtx.getProcessTemplateName(), workstep.getName(),
					wsieb.getLoopCounter());
		} catch (Throwable e) {
			BLControl.logger
					.errorKey(
							"BizLogic_ERR_8073",
							"WFWorkstepInstance.processExtEvents()",
							e,
							new Object[] {
									workstep.getName(),
									pCtx.getProcessTemplateName(),
									Long.valueOf(pCtx.getProcessInstanceID()),
									Integer.valueOf(wsieb.getLoopCounter()) });
		}
		try {

			// Afterwards at most two events remain, the last activate and the last complete of the
			// fetched list, in that order.
			events = removeDuplicateEvents(events);

			if (BLControl.logger.isDebugEnabled()) {
				BLControl.logger
						.debugKey(
								"BizLogic_ERR_8077",
								"WFWorkstepInstance.processExtEvents()",
								new Object[] {
										Integer.valueOf(events != null ? events.size() : 0),
										workstep.getName(),
										pCtx.getProcessTemplateName(),
										Long.valueOf(pCtx.getProcessInstanceID()) });
			}

			if (null != events && !events.isEmpty()) {

				// A single complete event is held back when the step waits for an activate event,
				// by storing a wait record instead; a single activate event is processed and a
				// wait record that no longer waits for activation is stored.
				if (events.size() == 1) {
					externalEvent = events.get(0);
					if (externalEvent.getOperationType().isCompleteWorkstep()) {
						if (workstep.isWaitForActivateEvent()) {
							createWaitEvent(pCtx, wsid,
									workstep.isWaitForActivateEvent());
						} else {
							eventProcessor.processExtEventFromBL(
									externalEvent, pCtx);
						}
					} else {
						eventProcessor.processExtEventFromBL(externalEvent,
								pCtx);
						createWaitEvent(pCtx, wsid, false);
					}
				} else {
					// With two events the activate event is processed before the complete event.
					for (BLExternalEvent currentEvent : events) {
						externalEvent = currentEvent;
						eventProcessor.processExtEventFromBL(currentEvent, pCtx);
					}
				}
			} else {
				createWaitEvent(pCtx, wsid, workstep.isWaitForActivateEvent());
			}
		} catch (InvalidEventDataException e) {
			// Invalid event data marks the event as invalid and falls back to a wait record; only
			// if that handling itself fails is the step suspended with suspend state 3.
			try {
				MPUtil.handleInvalidEvent(externalEvent, e.getMessage());
				boolean isWaitForActivate = isWaitForActivate(workstep,
						externalEvent);
				createWaitEvent(pCtx, wsid, isWaitForActivate);
			} catch (Throwable t) {
				BLControl.logger
						.errorKey(
								"BizLogic_ERR_8074",
								"WFWorkstepInstance.processExtEvents()",
								t,
								new Object[] {
										MPUtil.getEventCtx(externalEvent),
										Integer.valueOf(wsieb.getLoopCounter()) });
				wsieb.setSuspendState(3);
				suspend(pCtx, wsid, false, t, null);
			}
		} catch (InvalidProcessStateException e) {
			// An event that does not fit the process state is left for later by storing a wait
			// record, with the same suspension as the fallback if that fails.
			try {
				boolean isWaitForActivate = isWaitForActivate(workstep,
						externalEvent);
				createWaitEvent(pCtx, wsid, isWaitForActivate);
			} catch (Throwable t) {
				BLControl.logger
						.errorKey(
								"BizLogic_ERR_8074",
								"WFWorkstepInstance.processExtEvents()",
								t,
								new Object[] {
										MPUtil.getEventCtx(externalEvent),
										Integer.valueOf(wsieb.getLoopCounter()) });
				wsieb.setSuspendState(3);
				suspend(pCtx, wsid, false, t, null);
			}
		} catch (Throwable e) {
			// Any other failure suspends the step with suspend state 3, even when the wait record
			// could be stored.
			BLControl.logger
					.errorKey(
							"BizLogic_ERR_8075",
							"WFWorkstepInstance.processExtEvents()",
							e,
							new Object[] { MPUtil.getEventCtx(externalEvent),
									Integer.valueOf(wsieb.getLoopCounter()) });
			try {
				boolean isWaitForActivate = isWaitForActivate(workstep,
						externalEvent);
				createWaitEvent(pCtx, wsid, isWaitForActivate);
			} catch (Throwable t) {
				BLControl.logger
						.errorKey(
								"BizLogic_ERR_8074",
								"WFWorkstepInstance.processExtEvents()",
								t,
								new Object[] {
										MPUtil.getEventCtx(externalEvent),
										Integer.valueOf(wsieb.getLoopCounter()) });
			}
			wsieb.setSuspendState(3);
			suspend(pCtx, wsid, false, e, null);
		} finally {
			pCtx.setExtEventsProcessedFromBL(false);
		}
	}

	private boolean isWaitForActivate(WFWorkstep workstep,
			BLExternalEvent externalEvent) {
		// A complete event never waits for activation; for any other event the step definition
		// decides.
		if (externalEvent.getOperationType().isCompleteWorkstep()) {
			return false;
		}
		return workstep.isWaitForActivateEvent();
	}

	/**
	 * 
	 * This method removes duplicate events (Activate and Complete) and only put
	 * activate and complete once.
	 */
	private List<BLExternalEvent> removeDuplicateEvents(
			List<BLExternalEvent> events) {
		// Keeps only the last activate and the last complete event, skipping nulls; for example
		// [activate A, complete B, activate C] gives [C, B]. Any operation that is not activate
		// counts as complete. Null or empty input returns null.
		if (null != events && !events.isEmpty()) {
			List<BLExternalEvent> externalEvents = new ArrayList<BLExternalEvent>();
			BLExternalEvent activateEvent = null;
			BLExternalEvent completeEvent = null;
			for (BLExternalEvent blExternalEvent : events) {
				if (null == blExternalEvent) {
					continue;
				}
				if (blExternalEvent.getOperationType().isActivateWorkstep()) {
					activateEvent = blExternalEvent;
				} else {
					completeEvent = blExternalEvent;
				}
			}
			if (null != activateEvent) {
				externalEvents.add(activateEvent);
			}
			if (null != completeEvent) {
				externalEvents.add(completeEvent);
			}
			return externalEvents;
		} else {
			return null;
		}
	}

	public void activateMonitorStep(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		WFWorkstep ws = pCtx.getWorkstep(wsid);

		// Only a monitor step waiting in state 91 can be activated this way; any other state
		// raises ERR_4819 with its state name.
		if (wsieb.getState() != 91) {
			throw new BizLogicException(
					"BizLogic_ERR_4819",
					"WFWorkstepInstance.activateMonitorStep",
					new String[] { pCtx.getProcessInstanceName(), ws.getName(),
							BLConstants.single().wfStates[wsieb.getState()] });
		}
		wsieb.setState(18);
		// When activation does not come from engine event processing, the stored wait record's
		// wait-for-activation flag is cleared for this loop counter.
		if (ws.isWaitForActivateEvent()
				&& !pCtx.isExtEventsProcessedFromBL()) {
			MPService
					.self()
					.getPersistenceService()
					.updateWaitForActivationFlag(pCtx.getProcessInstanceID(),
							wsid, wsieb.getLoopCounter(),
							SBMConstants.Boolean.FALSE.intValue());
		}
		// eventType is always 18 here, so the tests on it below depend only on alert configuration
		// and callback registration.
		int eventType = 18;

		if (wsieb.getPerformer() == null
				|| wsieb.getPerformer().trim().length() == 0) {
			setDefaultPerformer(pCtx, wsid);
		}
		// update due date for timerActions
		if (ws.hasOverDueActions()) {
			// Overdue timer rows of the step are moved to the bean's current due date.
			TimerActionDAO.updateDueDate(wsieb.getProcessInstanceID(), wsid, wsieb.getDuedate());
			if (BLControl.util.DEBUG_TIMERACTION) {
				BLControl.logger.debugKey("BizLogic_ERR_3952",
						"WFWorkstepInstance.activateMonitorStep", new Object[] {
								pCtx.getProcessInstanceName(), ws.getName(), new Date(wsieb.getDuedate()) });
			}
		}
		try {
			if (eventType == 18
					&& ws.hasAlerts(18)) {
				List<String> alertsPublished = BLAlertService.single()
						.publishAlerts(pCtx, wsid,
								ws.getAlertNames(18));
				if (BLControl.util.DEBUG_ALERTS) {
					BLControl.logger.debugKey("BizLogic_ERR_3160",
							"WFWorkstepInstance.activateMonitorStep",
							new Object[] { pCtx.getProcessInstanceName(), ws.getName(), "W_ACTIVATED",
									alertsPublished });
				}
			}
		} catch (Throwable th) {
			BLControl.logger.errorKey("BizLogic_ERR_3691", new Object[] { pCtx.getProcessInstanceName(),
					ws.getName(), "W_ACTIVATED" }, th);
		}

		if (BLControl.util.DEBUG_ENGINE || BLControl.util.DEBUG_MONITORING) {
			BLControl.logger.debugKey("BizLogic_ERR_4304",
					"WFWorkstepInstance.activateMonitorStep", new Object[] {
							Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(wsid) });
		}
		if (eventType == 18 && BLControl.util.isCallback()
				&& ProcessCallback.hasCallback(18,
						pCtx.getProcessTemplateName(),
						pCtx.getProcess().getAppName())) {
			ProcessContext prcctx = BLUtil.getProcessContext(pCtx,
					ws.getName(), new JSTools(pCtx, ws.getName()));
			ProcessCallback.execute(18, prcctx,
					true);
		}
		BLUtil.fireEvent(getEventContext(pCtx, wsid, eventType), eventType);
	}

	private void resumeMonitorStep(WFProcessContext pCtx, long wsid) {
		int eventType = 0;
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		WFWorkstep ws = pCtx.getWorkstep(wsid);

		if (!isSuspended(pCtx, wsid)) {
			throw new BizLogicException(
					"BizLogic_ERR_4692",
					"WFWorkstepInstance.resumeMonitorStep",
					new String[] { pCtx.getProcessInstanceName(), ws.getName(),
							BLConstants.single().wfStates[wsieb.getState()] });
		}
		// A step suspended while waiting for its event goes back to state 91 and reports event 91;
		// any other previous state is restored and reports the resume event 17.
		eventType = (wsieb.getPreviousState() == 91) ? 91 : 17;
		wsieb.setState(wsieb.getPreviousState());

		if (BLControl.util.DEBUG_ENGINE || BLControl.util.DEBUG_MONITORING) {
			BLControl.logger
					.debugKey("BizLogic_ERR_4303",
							"WFWorkstepInstance.resumeMonitorStep", new Object[] {
									pCtx.getProcessInstanceID(),
									ws.getName(),
									BLControl.consts.wfStates[18] });
		}
		BLUtil.fireEvent(getEventContext(pCtx, wsid, eventType), eventType);
		// Events are processed only when the restored state is the event wait.
		if (SMPConfig.self().isProcessExtEventFromBL()) {
			if (wsieb.getState() == 91) {
				processExtEvents(pCtx, wsid);
			}
		}
	}

	private long getActivateAfter(WFProcessContext pCtx, WFWorkstep ws) {
		// A value such as "@delay" reads the dataslot delay and uses its Long value unchanged; a
		// literal is seconds converted to milliseconds, so "30" gives 30000. Null or unparsable
		// text gives -1, as does a failed dataslot read, which delayActivation treats as no
		// offset.
		String afterDur = ws.getActivateAfter();
		long value = -1L;

		try {
			if ((afterDur != null) && BLUtil.isMappedDataSlot(afterDur)) {
				String[] dsName = { afterDur.substring("@".length()) };

				Map dsValue = pCtx.getSlotValue(dsName);

				value = (Long) dsValue.get(dsName[0]);
			} else {
				try {
					value = Long.parseLong(afterDur) * 1000L;
				} catch (NumberFormatException e) {
					value = -1L;
				}
			}
		} catch (Exception ex) {
			BLControl.logger.errorKey("BizLogic_ERR_805",
					new Object[] { afterDur,
							Long.valueOf(pCtx.getProcessInstanceID()),
							ws.getName() }, ex);
		}
		return value;
	}

	private long getActivateAt(WFProcessContext pCtx, WFWorkstep ws) {
		// Parsed like getActivateAfter, but a date dataslot contributes its DateTime time, and the
		// result is an absolute time instead of an offset from the start.
		String atTime = ws.getActivateAt();
		long value = -1L;

		try {
			if ((atTime != null) && BLUtil.isMappedDataSlot(atTime)) {
				String[] dsName = { atTime.substring("@".length()) };

				Map dsValue = pCtx.getSlotValue(dsName);

				if (ws.getDataslot(dsName[0]).isDate()) {
					value = ((DateTime) dsValue.get(dsName[0])).getTime();
				} else {
					value = (Long) dsValue.get(dsName[0]);
				}
			} else {
				try {
					value = Long.parseLong(atTime) * 1000L;
				} catch (NumberFormatException e) {
					value = -1L;
				}
			}
		} catch (Exception ex) {
			BLControl.logger.errorKey("BizLogic_ERR_806",
					new Object[] { atTime,
							Long.valueOf(pCtx.getProcessInstanceID()),
							ws.getName() }, ex);
		}
		return value;
	}

    /**
     * Holds names for log and error messages in runIt. Holds names captured at construction. wsID is
     * not set by the constructor and stays null until assigned.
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

    // Schedules a timer that activates the workstep later; returns false when the activation time is already past.
    private boolean delayActivation(WFProcessContext pCtx, WFWorkstep ws, long wsid, WorkStepInstanceEBLocal wsieb) {
        // A positive activate-after offset wins over activate-at; for example a start of 1,000,000
        // with an offset of 30000 schedules 1,030,000. An activate-at time at or before the start,
        // including -1 for none, makes the step run at once by returning false.
        long startTime = wsieb.getTimeStarted();
        long actTime = 0;
        try {
            actTime = getActivateAfter(pCtx, ws);
            if (actTime > 0) {
                actTime += startTime;
            } else {
                actTime = getActivateAt(pCtx, ws);
                if (actTime <= startTime)
                    return false;
            }
            if (actTime > 0) {
                long processInstanceID = pCtx.getProcessInstanceID();
                long processTemplateID = pCtx.getProcessTemplateID();
                // The ACTIVATE_WORKSTEP_INSTANCE timer row brings the step back later; meanwhile
                // state 61 marks the activation wait, and the start time becomes the planned
                // activation so the due date is computed from it.
                TimerActionDAO.create(
                    processInstanceID, wsid, processTemplateID,
                    actTime, "ACTIVATE_WORKSTEP_INSTANCE",
                    null, null, "BIZLOGIC");
                wsieb.setState(61);
                wsieb.setTimeStarted(actTime);
                calculateDueDate(pCtx, wsieb, ws);
                BLUtil.fireEvent(getEventContext(pCtx, wsid, 61), 61);
                if (BLControl.util.DEBUG_ENGINE)
                BLControl.logger.debugKey("BizLogic_ERR_1006", new Object[] {pCtx.getProcessInstanceName(), ws.getName(), Long.valueOf(actTime)});
                return true;
            }
        } catch (Exception ex) {
            // A failure suspends the step with suspend state 7, which isDelayActivation accepts to
            // try the delay again on a later run, and still returns true so runIt stops.
            BLControl.logger.errorKey("BizLogic_ERR_807", new Object[] {pCtx.getProcessInstanceName(), ws.getName(), Long.valueOf(actTime)}, ex);
            wsieb.setSuspendState(7);
            suspend(pCtx, wsid, true, ex, null);
        }
        return true;
    }

    public void runIt(WFProcessContext context, long wsIdParam) {
        // Each guard below returns true when it has fully handled the step, ending the run; the
        // order matters because later guards rely on the start time, due date and timers set by
        // earlier ones. Sequence: pending suspensions, new-pass loop counting and skip condition,
        // delayed activation, message subscription, start time and timers, precondition,
        // pre-script, compensation, instruction and performer, activation, then execute.
        WorkStepInstanceEBLocal workStepInstanceEBLocal = context.getWorkstepInstanceEB(wsIdParam);
        WFWorkstep wfWorkstep = context.getWorkstep(wsIdParam);

        // For an atomic step whose performer is a mapped dataslot, the bean's performer is reset
        // to the expression so updateActualPerformer resolves it again on every pass.
        if (wfWorkstep.isAtomic() && (BLUtil.isMappedDataSlot(wfWorkstep.getPerformer()))) {
            workStepInstanceEBLocal.setPerformer(wfWorkstep.getPerformer());
        }

        WFWorkstepRunItParams wfWorkstepRunItParams = new WFWorkstepRunItParams(context, wfWorkstep);

        if (BLControl.util.DEBUG_ENGINE)
            wfWorkstepRunItParams.wsID = wfWorkstepRunItParams.piName + ":" + wfWorkstepRunItParams.wsName;

        if (isWorkStepInstanceEBLocalSuspended(workStepInstanceEBLocal, context, wsIdParam, wfWorkstepRunItParams)) return;

        // some common settings
        long startTime = System.currentTimeMillis();
        // One timestamp is shared by the skip path and the start-time assignment so both record
        // the same moment.
        if (isSkipProcessingOfWorkstep(context, wsIdParam, workStepInstanceEBLocal, wfWorkstepRunItParams, wfWorkstep, startTime)) return;

        if (isDelayActivation(wfWorkstep, context, workStepInstanceEBLocal, wsIdParam, wfWorkstepRunItParams)) return;

        if(isMessageExecutionActivated(wfWorkstep, workStepInstanceEBLocal, context, wsIdParam)) return;

        assignStartTimeAndDueDate(context, wsIdParam, workStepInstanceEBLocal, wfWorkstepRunItParams, wfWorkstep, startTime);

        if (isProcessWsSuspendedAtPrecondition(wfWorkstep, context, wsIdParam, workStepInstanceEBLocal, wfWorkstepRunItParams)) return;

        if (isProcessSuspendOnPreJsFailure(context, workStepInstanceEBLocal, wsIdParam, wfWorkstepRunItParams)) return;

        if (isSuspendedByCompensatoryResumed(context, wsIdParam, wfWorkstepRunItParams, workStepInstanceEBLocal)) return;

        setInstruction(context, wsIdParam, workStepInstanceEBLocal);

        updateActualPerformer(context, wsIdParam, workStepInstanceEBLocal);

        if (isEventActivationForceSave(context, wsIdParam, wfWorkstep, workStepInstanceEBLocal)) return;

        // Suspend state 5 marks the step as executing; if the step is found suspended with this
        // state, a later runIt only logs ERR_2562 and stops, and resume handles it on its own
        // branch.
        workStepInstanceEBLocal.setSuspendState(5);
        processInlineBlockName(workStepInstanceEBLocal, wfWorkstep, context);

        startWorkstepExecution(wfWorkstep, context, wsIdParam, workStepInstanceEBLocal, wfWorkstepRunItParams);
        if (BLControl.util.DEBUG_ENGINE)
            BLControl.logger.debug("Execution done for <" + wfWorkstepRunItParams.wsID + ">");
    }

    private boolean isWorkStepInstanceEBLocalSuspended(WorkStepInstanceEBLocal workStepInstanceEBLocal, WFProcessContext context, long wsIdParam, WFWorkstepRunItParams wfWorkstepRunItParams) {
        // Suspend state 4 (post-script failure) goes straight into complete, which reruns the
        // post-script; a compensatory flag is cleared and the step put back to activated first.
        // Suspend state 5 without the compensatory flag means the step was suspended mid-execution
        // and is left alone with a warning. Any other suspend state lets the run continue.
        if (isSuspended(context, wsIdParam)) {
            if (workStepInstanceEBLocal.getSuspendState() == 4) {
                if (isSuspendedByCompensatory(context, wsIdParam)) {
                    workStepInstanceEBLocal.setState(18);
                    setSuspendedByCompensatory(context, wsIdParam, false);
                }
                complete(context, wsIdParam);
                return true;
            } else if (workStepInstanceEBLocal.getSuspendState() == 5) {
                if (!isSuspendedByCompensatory(context, wsIdParam)) {
                    wfWorkstepRunItParams.wsID = wfWorkstepRunItParams.piName + ":" + wfWorkstepRunItParams.wsName;
                    BLControl.logger.warnKey("BizLogic_ERR_2562", new Object[] {wfWorkstepRunItParams.wsID});
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isSkipProcessingOfWorkstep(WFProcessContext context, long wsIdParam, WorkStepInstanceEBLocal workStepInstanceEBLocal, WFWorkstepRunItParams wfWorkstepRunItParams, WFWorkstep wfWorkstep, long startTime) {
        // These states mean a new pass of the step is starting. The loop counter is not raised
        // again while the step sits suspended at the activation limit, so resuming it does not
        // count the same pass twice.
        if ((isCreated(context, wsIdParam) || isCompleted(context, wsIdParam) || isTerminated(context, wsIdParam) || (isSkipped(context, wsIdParam))
                || (isSuspended(context, wsIdParam) && workStepInstanceEBLocal.getSuspendState() == 8))) {

            if (!isSuspendedAtLoopCounter(context, wsIdParam)) {
                incrementLoopCounter(context, wsIdParam);
            }

            // For a limit of 3, the fourth pass makes the counter 4, which exceeds the limit and
            // suspends the step with suspend state 8.
            if (suspendOnMaxLoopCounter(context, wsIdParam)) {
                return true;
            }

            // Setting the due date equal to the start time makes calculateDueDate recompute it
            // later, since it only recalculates when the due date is not after the start.
            workStepInstanceEBLocal.setTimeStarted(startTime);
            workStepInstanceEBLocal.setTimeCompleted(0);
            workStepInstanceEBLocal.setDuedate(startTime);

            if (isSkipWorkstepAndProcessNextWorksteps(context, wfWorkstepRunItParams, wfWorkstep, workStepInstanceEBLocal, wsIdParam, startTime)) return true;
        }

        return false;
    }

    private boolean isSkipWorkstepAndProcessNextWorksteps(WFProcessContext context, WFWorkstepRunItParams wfWorkstepRunItParams, WFWorkstep wfWorkstep, WorkStepInstanceEBLocal workStepInstanceEBLocal, long wsIdParam, long startTime) {
        // Debug mode can force a skip of named steps without evaluating any condition.
        boolean debugSkipWS = context.isDebug() && DebugService.self().isSkipWS(context.getProcessInstanceID(), wfWorkstepRunItParams.wsName);
        if (wfWorkstep.hasSkipCondition() || debugSkipWS) {
            // executeSkipCondition throws ERR_3721 when evaluation fails, and that exception
            // propagates out of runIt without a suspension.
            boolean isValid = debugSkipWS || executeSkipCondition(context, wfWorkstep);
            if (isValid) {
                // A skipped step gets state 63, equal start and completion times and zero
                // duration; ESTIMATEDDURATION is added by hand because getEventContext reports
                // only DURATION for state 63.
                workStepInstanceEBLocal.setState(63);
                workStepInstanceEBLocal.setTimeCompleted(startTime);
                workStepInstanceEBLocal.setDuration(0);
                Map<String, Object> eventContext = getEventContext(context, wsIdParam, 63);
                eventContext.put("ESTIMATEDDURATION", String.valueOf(getRealDuration(context, wfWorkstep)));
                BLUtil.fireEvent(eventContext, 63);
                removeDebugWSEntry(context, wsIdParam);
                processNextWorksteps(context, wsIdParam);
                return true;
            }
        }
        return false;
    }

    private void assignStartTimeAndDueDate(WFProcessContext context, long wsIdParam, WorkStepInstanceEBLocal workStepInstanceEBLocal, WFWorkstepRunItParams wfWorkstepRunItParams, WFWorkstep wfWorkstep, long startTime) {
        // The new-pass states of the skip check plus activation and message waits, so a step
        // arriving from a timer or a message also gets a fresh start time and due date.
        if (isCreated(context, wsIdParam) || isCompleted(context, wsIdParam) || isActivationWaitState(context, wsIdParam) || isMessageWaitState(context, wsIdParam) || isTerminated(context, wsIdParam) || isSkipped(context, wsIdParam)) {
            workStepInstanceEBLocal.setTimeStarted(startTime);
            workStepInstanceEBLocal.setTimeCompleted(0);

            // Over-due actions take precedence over a timeout flow; at most one timer row is
            // created, scheduled at the due date.
            long dueDate = calculateDueDate(context, workStepInstanceEBLocal, wfWorkstep);
            if (wfWorkstep.hasOverDueActions()) {
                TimerActionDAO.create(workStepInstanceEBLocal.getProcessInstanceID(), wsIdParam,
                                        workStepInstanceEBLocal.getProcessTemplateID(), dueDate,
                                        null, null, null, "BIZLOGIC");
                logTimerActionError(wfWorkstepRunItParams, dueDate, "");
            } else if (wfWorkstep.hasTimeoutFlow()) {
                TimerActionDAO.create(context.getProcessInstanceID(), wsIdParam, context.getProcessTemplateID(),
                                        dueDate, "ACTIVATE_TIMEOUT_FLOW",
                                        null, null, "BIZLOGIC");
                logTimerActionError(wfWorkstepRunItParams, dueDate, "ActionName:ACTIVATETIMEOUTFLOW");
            }

            // Dataslot copies for a rollback point are taken only while none are stored, so later
            // passes keep the values of the first activation until compensation clears them.
            setDataSlotCopies(wfWorkstep, workStepInstanceEBLocal, context);

            if (BLControl.util.DEBUG_ENGINE) {
                BLControl.logger.debugKey("BizLogic_ERR_3520", "WFWorkstepInstance.runIt", new Object[] {wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName, new Date(dueDate)});
            }
        }
    }

    private boolean isProcessWsSuspendedAtPrecondition(WFWorkstep wfWorkstep, WFProcessContext context, long wsIdParam, WorkStepInstanceEBLocal workStepInstanceEBLocal, WFWorkstepRunItParams wfWorkstepRunItParams) {
        String precondition = wfWorkstep.getPreCondition();
        int preconditionType = wfWorkstep.getPreConditionType();

        // The precondition is checked only before activation and while the suspend state is 0 or
        // 1, so a step parked at its precondition is checked again, but other suspension kinds do
        // not reevaluate it.
        if (!isActivated(context, wsIdParam) && precondition != null &&
            workStepInstanceEBLocal.getSuspendState() <= 1) {
            boolean isValid = isValidWorkstepCondition(context, wsIdParam, preconditionType, precondition, wfWorkstepRunItParams);
            if (!isValid) {
                // A failing check parks the step; processWsSuspendedAtPrecond acts only the first
                // time.
                processWsSuspendedAtPrecond(workStepInstanceEBLocal, context, wfWorkstep, wsIdParam);
                BLControl.logger.infoKey("BizLogic_ERR_020", new String[] {wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName});
                return true;
            } else {
                logValidPreConditionInfoMessage(wfWorkstepRunItParams);
            }
        }
        return false;
    }

    private boolean isProcessSuspendOnPreJsFailure(WFProcessContext context, WorkStepInstanceEBLocal workStepInstanceEBLocal, long wsIdParam, WFWorkstepRunItParams wfWorkstepRunItParams) {
        if (!isActivated(context, wsIdParam)) {
            // The pre-script runs only when the suspend state is at most 2, that is on a fresh
            // run, at the precondition or after a pre-script failure, so resuming from later
            // failures does not run it again. The due date is recorded in the context first,
            // before the script can change it.
            if (workStepInstanceEBLocal.getSuspendState() <= 2) {
                try {
                    context.cacheDueDateBefPreScript(wsIdParam, workStepInstanceEBLocal.getDuedate());
                    executeScript(context, wsIdParam, "PRE");
                } catch (RuntimeException ex) {
                    // A failing pre-script suspends with suspend state 2 and stops the run.
                    suspendOnPreJsFailure(ex, wfWorkstepRunItParams, workStepInstanceEBLocal, context, wsIdParam);
                    return true;
                }
            }
            logPreJavascriptExecuted(wfWorkstepRunItParams.wsID);
        }
        return false;
    }

    private boolean isSuspendedByCompensatoryResumed(WFProcessContext context, long wsIdParam, WFWorkstepRunItParams wfWorkstepRunItParams, WorkStepInstanceEBLocal workStepInstanceEBLocal) {
        // The compensatory flag is cleared here so it applies to one run only. A step of type WS_ATOMIC
        // ends at state 18 with event 17 and is not executed.
        if (isSuspendedByCompensatory(context, wsIdParam)) {
            // Clearing the flag before the type check means a non-atomic step also loses it and
            // goes on through the rest of runIt.
            setSuspendedByCompensatory(context, wsIdParam, false);
            logCompensatoryFlagInitialized(wfWorkstepRunItParams.wsID);
            if (workStepInstanceEBLocal.getType() == WS_ATOMIC) {
                workStepInstanceEBLocal.setState(18);
                BLUtil.fireEvent(getEventContext(context, wsIdParam, 17), 17);
                return true;
            }
        }
        return false;
    }

    private boolean isEventActivationForceSave(WFProcessContext context, long wsIdParam, WFWorkstep wfWorkstep, WorkStepInstanceEBLocal workStepInstanceEBLocal) {
        if (!isActivated(context, wsIdParam)) {
            // getEventType reads the state before it changes, so a step that was suspended reports
            // the resume event 17 instead of activation 18.
            int eventType = getEventType(context, wsIdParam);

            // Monitor steps are not executed here: they wait in state 91 for their activation
            // event, are saved at once and end runIt; activate then handles their external events.
            if (wfWorkstep.isMonitorStep()) {
                eventType = 91;
                workStepInstanceEBLocal.setState(91);
                forceSave(context, workStepInstanceEBLocal);
                logBizLogiError4303(context, wsIdParam);
                BLUtil.fireEvent(getEventContext(context, wsIdParam, eventType), eventType);
                return true;
            }

            // Alerts and activation callbacks fire only for event 18, not for a resume.
            workStepInstanceEBLocal.setState(18);
            publishAlerts(eventType, wfWorkstep, context, wsIdParam);
            callBackAdapterOnActivation(eventType, context, wfWorkstep);
            BLUtil.fireEvent(getEventContext(context, wsIdParam, eventType), eventType);
        }
        // Always false, so runIt goes on to execute non-monitor steps.
        return false;
    }

    private static void removeDebugWSEntry(WFProcessContext context, long wsIdParam) {
        if (context.isDebug()) {
            DebugService.self().removeDebugWSEntry(context, wsIdParam, 1);
        }
    }

    private void processNextWorksteps(WFProcessContext context, long wsIdParam) {
        // A step marked for termination by the XOR helper does not activate successors; it is only
        // taken off the termination list.
        if (context.isXORHelperExist() && context.getXORHelper().isMarkedForTermination(wsIdParam)) {
            context.getXORHelper().removeFromTerminationList(wsIdParam);
            BLControl.logger.infoKey("BizLogic_ERR_4107", "WFWorkstepInstance.runIt()", new Object[] {context.getWorkStepInstanceName(wsIdParam), context.getProcessInstanceName()});
        } else {
            activateNextWorksteps(context, wsIdParam);
        }
    }

    private boolean isDelayActivation(WFWorkstep wfWorkstep, WFProcessContext context, WorkStepInstanceEBLocal workStepInstanceEBLocal, long wsIdParam, WFWorkstepRunItParams wfWorkstepRunItParams) {
        // Delayed activation does not apply in debug runs; it is tried for a new pass or after
        // suspend state 7, a failed earlier delay.
        if (wfWorkstep.isDelayActivation() && !context.isDebug()) {
            if ((workStepInstanceEBLocal.getSuspendState() == 7)
                    || isCreated(context, wsIdParam) || isCompleted(context, wsIdParam) || isSkipped(context, wsIdParam)) {
                boolean isDelay = delayActivation(context, wfWorkstep, wsIdParam, workStepInstanceEBLocal);
                if (isDelay) {
                    BLControl.logger.infoKey("BizLogic_ERR_3242", new String[] {wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName});
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isMessageExecutionActivated(WFWorkstep wfWorkstep, WorkStepInstanceEBLocal workStepInstanceEBLocal, WFProcessContext context, long wsIdParam) {
        // Non-subscriber steps that subscribe to messages and are not the initial step hand over
        // to the message subscriber handler, on a fresh run or with suspend state 10.
        if (isWorkStepSubscribedToAnyMessage(wfWorkstep) && !wfWorkstep.isMessageSubscriberWS() && !wfWorkstep.isInitialWorkstep()) {
            if ((workStepInstanceEBLocal.getSuspendState() == 10) || isCreated(context, wsIdParam)) {
                WFMessageSubscriberInstance.self().execute(context, wsIdParam);
                return true;
            }
        }
        return false;
    }

    private static void logTimerActionError(WFWorkstepRunItParams wfWorkstepRunItParams, long dueDate, String message) {
        if (BLControl.util.DEBUG_TIMERACTION) {
            BLControl.logger.debugKey("BizLogic_ERR_3519", "WFWorkstepInstance.runIt", new Object[] {wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName, new Date(dueDate), message});
        }
    }

    private static void setDataSlotCopies(WFWorkstep wfWorkstep, WorkStepInstanceEBLocal workStepInstanceEBLocal, WFProcessContext context) {
        if (wfWorkstep.isRollbackPoint() && wfWorkstep.hasDSCopies() && (workStepInstanceEBLocal.getDataSlotCopies() == null)) {
            String[] convertedDsCopyNames = BLUtil.convertVectorToStringArray(wfWorkstep.getDSCopyNames());
            workStepInstanceEBLocal.setDataSlotCopies(context.getSlotValue(convertedDsCopyNames));
        }
    }

    private static void logValidPreConditionInfoMessage(WFWorkstepRunItParams wfWorkstepRunItParams) {
        BLControl.logger.infoKey("BizLogic_ERR_8001", new String[] {wfWorkstepRunItParams.wsName, wfWorkstepRunItParams.piName});
        if (BLControl.util.DEBUG_ENGINE)
            BLControl.logger.debug("Pre-cond evaluated for <" + wfWorkstepRunItParams.wsID + ">");
    }

    private static boolean isValidWorkstepCondition(WFProcessContext context, long wsIdParam, int preConditionType, String precondition, WFWorkstepRunItParams wfWorkstepRunItParams) {
        // The context may already have recorded the precondition as valid, which spares a new
        // evaluation; an evaluation error is logged and counts as not valid.
        boolean isValid = context.isWSPreConditionValid(wsIdParam);
        if (!isValid) {
            try {
                isValid = WFPreCondition.self().validateCondition(context, wsIdParam, preConditionType, precondition);
            } catch (RuntimeException th) {
                BLControl.logger.errorKey("BizLogic_ERR_2684", new String[] {precondition, wfWorkstepRunItParams.processTemplateName + ":" + wfWorkstepRunItParams.wsName}, th);
            }
        }
        return isValid;
    }

    private void processWsSuspendedAtPrecond(WorkStepInstanceEBLocal workStepInstanceEBLocal, WFProcessContext context, WFWorkstep wfWorkstep, long wsid) {
        // Only a step not yet parked (suspend state 0) writes the wait record and raises event 62,
        // so repeated checks do not duplicate them.
        if (workStepInstanceEBLocal.getSuspendState() < 1) {
            long piid = context.getProcessInstanceID();
            insertProcessTemplate(wfWorkstep, context, piid, wsid);
            workStepInstanceEBLocal.setSuspendState(1);
            workStepInstanceEBLocal.setState(62);
            BLUtil.fireEvent(getEventContext(context, wsid, 62), 62);
        }
    }

    private static void insertProcessTemplate(WFWorkstep wfWorkstep, WFProcessContext context, long piId, long wsIdParam) {
        // The last argument flags whether the precondition refers to global dataslots, 1 for yes
        // and 0 for no.
        if (wfWorkstep.isPreCondReferGlobalDS()) {
            WaitWorkStepDAO.insert(context.getProcessTemplateID(), piId, wsIdParam, 1);
        } else {
            WaitWorkStepDAO.insert(context.getProcessTemplateID(), piId, wsIdParam, 0);
        }
    }

    private void suspendOnPreJsFailure(RuntimeException exception, WFWorkstepRunItParams wfWorkstepRunItParams, WorkStepInstanceEBLocal workStepInstanceEBLocal, WFProcessContext context, long wsIdParam) {
        BLControl.logger.errorKey("BizLogic_ERR_931",
            new Object[] {wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName, "WFWorkstepInstance.runIt"}, exception);
        workStepInstanceEBLocal.setSuspendState(2);
        suspend(context, wsIdParam, false,  exception, null);
    }
    private static void logPreJavascriptExecuted(final String wsID) {
        if (BLControl.util.DEBUG_ENGINE) {
            BLControl.logger.debug("PreJavaScript executed for <" + wsID + ">");
        }
    }

    private static void logCompensatoryFlagInitialized(final String wsID) {
        if (BLControl.util.DEBUG_ENGINE) {
            BLControl.logger.debug("Compensatory flag initialized for <" + wsID + ">");
        }
    }

    private void setInstruction(final WFProcessContext context, final long wsIdParam, final WorkStepInstanceEBLocal wsieb) {
        wsieb.setInstruction(getRealInstruction(context, wsIdParam));
    }

    private void updateActualPerformer(final WFProcessContext context, final long wsIdParam, final WorkStepInstanceEBLocal wsieb) {
        // The performer expression stored on the bean is resolved to the real performer list and
        // stored as the actual performer, truncated by setActualPerformer when too long.
        setActualPerformer(context, wsIdParam, getRealPerformer(context, wsIdParam, wsieb.getPerformer()));
    }

    private int getEventType(final WFProcessContext context, final long wsIdParam) {
        int eventType = 18;
        if (isSuspended(context, wsIdParam)) {
            eventType = 17;
        }
        return eventType;
    }

    private static void publishAlerts(final int eventType, final WFWorkstep wfWorkstep, final WFProcessContext context, final long wsIdParam) {
        try {
            // 18 is the activation event
            if ((eventType == 18) && (wfWorkstep.hasAlerts(18))) {
                final List<String> alertsPublished = BLAlertService.single().publishAlerts(context, wsIdParam,
                        wfWorkstep.getAlertNames(18));
                if (BLControl.util.DEBUG_ALERTS) {
                    BLControl.logger.debugKey("BizLogic_ERR_3160", "WFWorkstepInstance.runIt",
                            new Object[] { context.getProcessInstanceName(), context.getWorkstep(wsIdParam).getName(),
                                    "W_ACTIVATED", alertsPublished });
                }
            }
        } catch (final RuntimeException e) {
            BLControl.logger.errorKey("BizLogic_ERR_3691",
                    new Object[] { context.getProcessInstanceName(), context.getWorkstep(wsIdParam).getName(), "W_ACTIVATED" }, e);
        }
    }

    private static void logBizLogiError4303(final WFProcessContext context, final long wsIdParam) {
        if (BLControl.util.DEBUG_ENGINE || BLControl.util.DEBUG_MONITORING) {
            BLControl.logger.debugKey("BizLogic_ERR_4303", "WFWorkstepInstance.runIt", new Object[] {
                    Long.valueOf(context.getProcessInstanceID()), Long.valueOf(wsIdParam), Integer.valueOf(91) });
        }
    }

    private static void callBackAdapterOnActivation(final int eventType, final WFProcessContext context, final WFWorkstep wfWorkstep) {
        if ((eventType == 18) && (BLControl.util.isCallback()) && (ProcessCallback.hasCallback(18, context.getProcessTemplateName(),
                context.getProcess().getAppName()))) {
            final ProcessContext prcctx = BLUtil.getProcessContext(context, wfWorkstep.getName(), new JSTools(context, wfWorkstep.getName()));
            ProcessCallback.execute(18, prcctx, true);
        }
    }

    private void processInlineBlockName(final WorkStepInstanceEBLocal workStepInstanceEBLocal, final WFWorkstep wfWorkstep,
            final WFProcessContext context) {
        // Only fills in a missing inline block name; getEventContext does the same and also fires
        // the block's activation event.
        if ((workStepInstanceEBLocal.getInlineBlockName() == null) && (wfWorkstep.isWithinInlineBlock())) {
            updateInlineBlockName(context, workStepInstanceEBLocal, wfWorkstep);
        }
    }

    private void startWorkstepExecution(final WFWorkstep wfWorkstep, final WFProcessContext context, final long wsIdParam,
            final WorkStepInstanceEBLocal workStepInstanceEBLocal, final WFWorkstepRunItParams wfWorkstepRunItParams) {
        final int piStateBeforeWSExecute = context.getProcessInstanceEB().getState(); // restored if execution fails
        try {
            // execute is the type-specific step; in this class its body is empty.
            execute(context, wsIdParam);
        } catch (final RuntimeException th) {
            // A failed execution logs ERR_931, drops work items of atomic steps, restores the
            // process state for an end step and suspends with suspend state 3 with reactivation
            // allowed.
            BLControl.logger.errorKey("BizLogic_ERR_931", new Object[] { wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName,
                    "WFWorkstepInstance.runIt" }, th);
            removeByWorkStepInstance(workStepInstanceEBLocal, wsIdParam, context);
            endWorkstepExecution(wfWorkstep, context, piStateBeforeWSExecute, workStepInstanceEBLocal, wsIdParam, th);
        }
    }

    /**
     * Work items are removed only for instance type WS_ATOMIC. A failed removal is only warned about, so
     * the suspension that follows still happens.
     */
    private static void removeByWorkStepInstance(final WorkStepInstanceEBLocal workStepInstanceEBLocal, final long wsIdParam,
            final WFProcessContext context) {
        if (workStepInstanceEBLocal.getType() == WS_ATOMIC) {
            try {
                WorkItemDAO.removeByWorkStepInstance(context.getProcessInstanceID(), wsIdParam);
            } catch (final RuntimeException e) {
                BLControl.logger.warnKey("BizLogic_ERR_3562", "WFWorkstepInstance.runIt()", e, new Object[] {
                        Long.valueOf(context.getProcessInstanceID()), Long.valueOf(wsIdParam) });
            }
        }
    }

    private void endWorkstepExecution(final WFWorkstep wfWorkstep, final WFProcessContext context, final int piStateBeforeWSExecute,
            final WorkStepInstanceEBLocal workStepInstanceEBLocal, final long wsIdParam, final RuntimeException exception) {
        // Only WS_END steps restore the process instance state. Both the restored state and the
        // state left by the error are logged.
        if (wfWorkstep.getType() == WS_END) {
            final int piStateOnWSExecuteError = context.getProcessInstanceEB().getState();
            context.getProcessInstanceEB().setState(piStateBeforeWSExecute);
            BLControl.logger.errorKey("BizLogic_ERR_4724", "WFWorkstepInstance.runIt()", new Object[] {
                    Long.valueOf(context.getProcessInstanceID()), Long.valueOf(wfWorkstep.getID()), wfWorkstep.getName(),
                    Integer.valueOf(piStateBeforeWSExecute), Integer.valueOf(piStateOnWSExecuteError) });
        }
        workStepInstanceEBLocal.setSuspendState(3);
        suspend(context, wsIdParam, true, exception, null);
    }

    private boolean executeSkipCondition(final WFProcessContext pCtx, final WFWorkstep ws) {
        final String skipConditionCode = ws.getSkipConditionCode();
        boolean success = false;
        try {
            success = WFPreCondition.self().validateCondition(pCtx, ws.getID(), ws.getSkipConditionType(), skipConditionCode);
        } catch (final Exception ex) {
            throw new BizLogicException("BizLogic_ERR_3721", "WFWorkstepInstance:runIt()", new Object[] { skipConditionCode,
                    pCtx.getProcessTemplateName() + ":" + pCtx.getProcessInstanceName() + ":" + ws.getName() }, ex);
        }

        // Only a true result is logged at info level.
        if (success) {
            BLControl.logger.infoKey("BizLogic_ERR_3228", new Object[] {
                    pCtx.getProcessTemplateName() + ":" + pCtx.getProcessInstanceName() + ":" + ws.getName(),
                    ws.getSkipCondition() });
        }

        return success;
    }

    public long getLoopConditionCounter(final WFProcessContext pCtx, final long wsid) {
        final WFWorkstep ws = pCtx.getWorkstep(wsid);
        // Returns -1 when the step has no loop-condition counter dataslot; otherwise the dataslot
        // must hold a Long.
        if (ws.getLoopConditionCounterDSName() != null) {
            final Long counterValue = (Long) pCtx.getSlotValue(ws.getLoopConditionCounterDSName());
            return counterValue.longValue();
        }
        return -1L;
    }

    private void incrementLoopConditionCounter(final WFProcessContext pCtx, final WFWorkstep ws) {
        if (!ws.hasLoopCondition()) {
            return;
        }
        final String lcDSName = ws.getLoopConditionCounterDSName();
        if (lcDSName != null) {
            pCtx.incrementLongSlotValue(lcDSName, 1L);
        }
    }

    private boolean executeLoopCondition(final WFProcessContext pCtx, final WFWorkstep ws) {
        final String loopConditionCode = ws.getLoopConditionCode();
        boolean lcResult = false;
        try {
            lcResult = WFPreCondition.self().validateCondition(pCtx, ws.getID(), ws.getLoopConditionType(), loopConditionCode);
        } catch (final Exception ex) {
            final WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(ws.getID());
            wsieb.setSuspendState(9);
            suspend(pCtx, ws.getID(), false, ex, null);
            return false;
        }

        // A true result names this step as the one to run again, a false one clears the mark with
        // -1; getAllWorkStepsForActivation reads this mark.
        if (lcResult) {
            pCtx.setWSActivationInLoop(ws.getID());
        } else {
            pCtx.setWSActivationInLoop(-1L);
        }
        if (lcResult && BLControl.util.DEBUG_JSCRIPT) {
            BLControl.logger.debugKey("BizLogic_ERR_3156", "WFWorkstepInstance.executeLoopCondition", new Object[] {
                    pCtx.getProcessTemplateName() + ":" + pCtx.getProcessInstanceName() + ":" + ws.getName(),
                    ws.getLoopCondition() });
        }

        return true;
    }

    public Object executeJS(final WFProcessContext pCtx, final long wsid, final String scriptLocation) {

        // Unlike executeScript, there is no check that the location has a script or what type it
        // is; WFJavaScript.executeJS is called whenever the step has a script object. A null
        // context or blank location raises ERR_1505, and a step without scripts returns null.
        if (pCtx == null || scriptLocation == null || scriptLocation.trim().isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_1505", "WFWorkstepInstance.executeJS");
        }

        final WFProcess pt = pCtx.getProcess();
        final WFJavaScript wsJS = pt.getJavaScript(wsid);
        if (wsJS == null) {
            return null;
        }

        return WFJavaScript.executeJS(pCtx, wsid, wsJS, scriptLocation);
    }

    private Object executeScript(final WFProcessContext pCtx, final long wsid, final String scriptLocation) {

        // Runs the script at a location such as PRE, POST or COMP. Type 205 runs the Java code
        // when it is not blank, type 201 runs JavaScript, and any other type, a missing script
        // object or a missing location returns null.
        if (pCtx == null || scriptLocation == null || scriptLocation.trim().isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_1505", "WFWorkstepInstance.executeScript");
        }

        final WFProcess pt = pCtx.getProcess();
        final WFJavaScript wsJS = pt.getJavaScript(wsid);
        if (wsJS == null) {
            return null;
        }

        if (!wsJS.hasScript(scriptLocation)) {
            return null;
        }

        // 205: Java code, 201: JavaScript
        if (wsJS.getScriptType(scriptLocation) == 205) {
            final String javaCode = wsJS.getJavaScriptCode(scriptLocation);
            if (javaCode != null && !javaCode.trim().isEmpty()) {
                return WFJavaScript.executeJavaCode(pCtx, wsid, null, javaCode);
            }
        } else if (wsJS.getScriptType(scriptLocation) == 201) {
            return WFJavaScript.executeJS(pCtx, wsid, wsJS, scriptLocation);
        }

        return null;
    }

    public void execute(final WFProcessContext pCtx, final long wsid) {
    }

    public void suspend(final WFProcessContext pCtx, final long wsid, final boolean reactivateOnError, final Throwable causedBy,
            final String reason) {
        // Suspending an already suspended step only logs a warning, so the first suspend state and
        // cause are kept.
        if (isSuspended(pCtx, wsid)) {
            BLControl.logger.warnKey("BizLogic_ERR_1669", new Object[] { pCtx.getWorkstep(wsid).getName(),
                    pCtx.getProcessInstanceName() });
            return;
        }
        final WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);

        wsieb.setState(16);
        // The event carries the full stack trace of the cause and any non-blank reason; the
        // administrator mail is sent with the same cause and reason.
        Map<String, Object> eventContext = getEventContext(pCtx, wsid, 16);
        if (causedBy != null) {
            String exception = SBMUtil.getStackTrace(causedBy);
            eventContext.put("EXCEPTION", exception);
        }
        if (reason != null && reason.trim().length() > 0) {
            eventContext.put("REASON", reason);
        }
        BLUtil.fireEvent(eventContext, 16);

        EmailComposer.self().sendWSSuspendProblem(pCtx, wsid, BLUtil.SYSTEMADMIN, causedBy, reason);
        if (pCtx.isDebug()) {
            DebugService.self().removeDebugWSEntry(pCtx, wsid, 1);
        }
        final WFWorkstep ws = pCtx.getWorkstep(wsid);

        final String reactiveWS = ws.getReactivateWorkStepName();
        // With reactivateOnError and a configured reactivation step, the bean is saved first so
        // the suspension is stored before reactivate rolls back to that step.
        if (reactiveWS != null && reactivateOnError) {
            wsieb.save();
            BLControl.logger.errorKey("BizLogic_ERR_2563", new Object[] { pCtx.getProcessInstanceName(), ws.getName(), reactiveWS });
            reactivate(pCtx, reactiveWS);
        }
    }

    public void resume(final WFProcessContext pCtx, final long wsid) {

        // An already activated step only gets a warning.
        if (isActivated(pCtx, wsid)) {
            BLControl.logger.warnKey("BizLogic_ERR_1670", new Object[] { pCtx.getWorkstep(wsid).getName(),
                    pCtx.getProcessInstanceName() });
            return;
        }

        final WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
        if (isSuspended(pCtx, wsid)) {
            // Steps suspended by compensation cannot be resumed directly; ERR_681 is raised and
            // runIt clears that flag when the step runs again.
            if (isSuspendedByCompensatory(pCtx, wsid)) {
                final String piname = pCtx.getProcessInstanceName();
                final String wsname = pCtx.getWorkstep(wsid).getName();
                throw new BizLogicException("BizLogic_ERR_681", "WFWorkstepInstance.resume", new String[] { wsname, piname });
            }
            // A step suspended during its activation wait returns to state 61 and waits for its
            // timer again without running.
            if (wsieb.getPreviousState() == 61) {
                wsieb.setState(wsieb.getPreviousState());
                final Map eventContext = getEventContext(pCtx, wsid, 61);
                BLUtil.fireEvent(eventContext, 61);
                return;
            } else if (wsieb.getPreviousState() == 62) {
                // A step suspended at its precondition returns to state 62, and the recursive call
                // then takes the precondition-wait branch below, which sets a new start time and
                // activates the step so the precondition is evaluated again.
                wsieb.setState(wsieb.getPreviousState());
                final Map eventContext = getEventContext(pCtx, wsid, 62);
                BLUtil.fireEvent(eventContext, 62);
                resume(pCtx, wsid);
                return;
            } else if (wsieb.getSuspendState() == 9) {
                wsieb.setState(18);
                complete(pCtx, wsid);
            } else if (wsieb.getSuspendState() == 4) {
                if (pCtx.getWorkstep(wsid).isMonitorStep()) {
                    wsieb.setState(wsieb.getPreviousState());
                } else {
                    wsieb.setState(18);
                }
                complete(pCtx, wsid);
            } else if (wsieb.getSuspendState() == 5) {
                if (pCtx.getWorkstep(wsid).isMonitorStep()) {
                    activate(pCtx, wsid);
                    return;
                } else {
                    wsieb.setState(wsieb.getPreviousState());
                    final Map eventContext = getEventContext(pCtx, wsid, 17);
                    BLUtil.fireEvent(eventContext, 17);
                }
            } else {
                // Every other suspend state, such as pre-script, execution or delay failures, runs
                // the step again through activate.
                activate(pCtx, wsid);
            }
        }
        else if (isPreConditionWaitState(pCtx, wsid)) {
            final long startTime = System.currentTimeMillis();
            wsieb.setTimeStarted(startTime);
            activate(pCtx, wsid);
        }
    }

    /**
     * Only WS_PARALLEL and WS_DECISION can split, and only when more than one next step is chosen.
     * getNextWorksteps may throw.
     */
    public boolean isSplit(final WFProcessContext pCtx, final long wsid) {
        final int typeTag = pCtx.getWorkstep(wsid).getType();
        if ((typeTag != WS_PARALLEL) && (typeTag != WS_DECISION)) {
            return false;
        }
        final Vector v = getNextWorksteps(pCtx, wsid);
        if (v.size() > 1) {
            return true;
        }
        return false;
    }

    public Vector getNextWorksteps(final WFProcessContext pCtx, final long wsid) {
        // Timeout-flow links are ignored. For an exclusive step the first default link or the
        // first true link wins in link order, so a default listed before a conditional link is
        // chosen without testing that condition; if none is found ERR_3679 is raised. A
        // non-exclusive step returns every true target, or the default targets when none holds. A
        // condition that throws is logged and counts as false.
        Vector ws = new Vector();
        final Vector defaultws = new Vector();

        final WFWorkstep wsdef = pCtx.getWorkstep(wsid);

        final Vector hasOutgoing = wsdef.getOutConnections();

        for (int x = 0; x < hasOutgoing.size(); x++) {
            final WFLink c = (WFLink) hasOutgoing.elementAt(x);
            if (c.isTimeoutFlow()) {
                continue;
            }

            if (c.isDefault()) {
                defaultws.addElement(c.getTarget());
                if (wsdef.isExclusive()) {
                    if (BLControl.util.DEBUG_JSCRIPT) {
                        BLControl.logger.debugKey("BizLogic_ERR_3157", "WFWorkstepInstance.getNextWorksteps", new Object[] {
                                pCtx.getProcessInstanceName(), wsdef.getName(), c.getName(), c.getTarget().getName() });
                    }
                    return defaultws;
                }
                continue;
            }

            boolean checkCondition = false;
            try {
                final String query = c.getQuery();
                final int queryType = c.getQueryType();

                // 201: JavaScript, 203: Java code
                if (queryType == 201) {
                    checkCondition = WFPreCondition.self().validateJS(pCtx, c.getName(), query, c.getcompiledJSQuery(),
                            "DECISION");
                } else if (queryType == 203) {
                    checkCondition = WFPreCondition.self().validateJavaCode(pCtx, -1L, c.getName(), query);
                } else {
                    // Other query types are validated by WFPreCondition against the source step's
                    // ID.
                    checkCondition = WFPreCondition.self().validateCondition(pCtx, wsid, queryType, query);
                }
            } catch (final Throwable th) {
                BLControl.logger.warnKey("BizLogic_ERR_1134", new Object[] { c.getQuery(), c.getName(),
                        pCtx.getProcessTemplateName() });
            }

            if (checkCondition) {
                ws.addElement(c.getTarget());
                if (wsdef.isExclusive()) {
                    if (BLControl.util.DEBUG_JSCRIPT) {
                        BLControl.logger.debugKey("BizLogic_ERR_3158", "WFWorkstepInstance.getNextWorksteps", new Object[] {
                                pCtx.getProcessInstanceName(), wsdef.getName(), c.getName(), c.getQuery(), c.getTarget().getName() });
                    }
                    return ws;
                }
            }
        }

        if (wsdef.isExclusive()) {
            throw new BizLogicException("BizLogic_ERR_3679", "WFWorkstepInstance.getNextWorksteps", new String[] {
                    pCtx.getProcessInstanceName(), wsdef.getName() });
        }

        if (ws.isEmpty()) {
            if (defaultws.isEmpty()) {
                throw new BizLogicException("BizLogic_ERR_3679", "WFWorkstepInstance.getNextWorksteps", new String[] {
                        pCtx.getProcessInstanceName(), wsdef.getName() });
            }
            return defaultws;
        }

        return ws;
    }

    public Vector getPreviousWorksteps(final WFProcessContext pCtx, final long wsid) {
        return pCtx.getWorkstep(wsid).getPreviousWorksteps();
    }

    public boolean isActivated(final WFProcessContext pCtx, final long wsid) {
        WorkStepInstanceEBLocal wsieb;
        // Passing true lets a missing bean come back as null, counted as not activated; the
        // overloads taking piid read the state through WorkStepInstanceDAO instead of the
        // context's bean.
        if ((wsieb = pCtx.getWorkstepInstanceEB(wsid, true)) == null) {
            return false;
        }
        return (wsieb.getState() == 18);
    }
  public boolean isActivated(long piid, long wsid) {
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 18);
  }

  public boolean isTerminated(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return false;
    return (wsieb.getState() == 19);
  }

  public boolean isTerminated(long piid, long wsid){
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 19);
  }

  public boolean isActivated(long piid, long wsid, int loopCounter) {
    // Checks the state of one particular loop pass.
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid, loopCounter) == 18);
  }

  public boolean isSuspended(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return false;
    return (wsieb.getState() == 16);
  }

  public boolean isSuspendedAtLoopCounter(WFProcessContext pCtx, long wsid) {
    // True only for a step suspended by the activation limit, suspend state 8.
    if (isSuspended(pCtx, wsid)) {
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
      int suspendState = wsieb.getSuspendState();
      BLConstants.single();
      return (suspendState == 8);
    }
    return false;
  }

  public boolean isCompleted(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return false;
    return (wsieb.getState() == 21);
  }

  public boolean isCompleted(long piid, long wsid) {
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 21);
  }

  public boolean isCreated(WFProcessContext pCtx, long wsid) {
    //If workstep instance is itself not created, it means it has not even been started
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 15);
  }
  
  public boolean isMessageWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for message wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 60);
  }
  
  public boolean isActivationWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for Activation wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 61);
  }
  
  public boolean isEventActivationWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for Event Activation wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 91);
  }
  
  public boolean isPreConditionWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for precondition wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 62);
  }
  
  public boolean isSkipped(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null)
      return false;
    return (wsieb.getState() == 63);
  }

  public boolean isSkipped(long piid, long wsid){
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 63);
  }

  /**
   * Checks for exceeding the Activation Limit on the workstep instance.
   * Also, it marks the TASK (work step instance) for suspension and logs
   * messages to process and BizLogic files.
   *
   * @param pCtx  the process context
   * @param wsid  the WorkStep Instance ID
   * @return true if the WorkStep Instance has exceeded the Activation Limit,
   *   false otherwise.
   */
  private boolean suspendOnMaxLoopCounter(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    String wsName = ws.getName();
    String piName = pCtx.getProcessInstanceName();
    if (isMaxLoopCounterReached(pCtx, wsid)) {
      // Connector steps are exempt from the activation limit.
      if (!ws.isConnectorWS()) {
        BLControl.logger.errorKey(
            "BizLogic_ERR_3664", new Object[] {
                wsName, piName, ws.getActivationLimit()
        });

        //If the WorkStep Instance is already marked for suspension just return...
        if (isSuspended(pCtx, wsid) &&
            wsieb.getSuspendState() == 8){
          return true;
        }

        //Mark the WorkStep Instance for suspension...
        wsieb.setSuspendState(8);
        // The reason text names the limit and appears in the suspension event and the
        // administrator mail.
        suspend(pCtx, wsid, false, null,
            BLControl.msgFactory.lookup("BizLogic_ERR_4644", new Object[] {ws.getActivationLimit()}));

        return true;
      }
    }
    return false;
  }

  /**
   * Checks if the Activation Limit of a WorkStep has been exceeded.
   *
   * @param pCtx  the process context
   * @param wsid  the WorkStep instance ID
   *
   * @return true if the Activation Limit of the WorkStep has been exceeded
   *     false otherwise.
   */
  private boolean isMaxLoopCounterReached(WFProcessContext pCtx, long wsid) {
    //If the Activation Limit is set to -1, that means there is no limit
    // to the number of times a WorkStep can be activated...
    if (-1 == pCtx.getWorkstep(wsid).getActivationLimit()) {
      return false;
    } else {
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
      //After a WorkStep is activated for the first time, the value of the
      //  loop counter will be "1"...
      if (wsieb.getLoopCounter() > pCtx.getWorkstep(wsid).getActivationLimit()) {
        return true;
      }
      return false;
    }
  }

  /**
   * Increments the Loop Counter associated with a WorkStep Instance.
   *
   * @param pCtx  the process context
   * @param wsid  the WorkStep Instance ID
   */
  private void incrementLoopCounter(WFProcessContext pCtx, long wsid) {
    // Increment Loop Counter...
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    wsieb.incrementLoopCounter();
  }

  private long calculateDueDate(WFProcessContext pCtx, WorkStepInstanceEBLocal wsieb,
      WFWorkstep ws)
  {
    long timeStarted = wsieb.getTimeStarted();
    long duedate = wsieb.getDuedate();
    // A due date after the start time is kept, so a value set explicitly before this point
    // survives. Otherwise the duration in seconds is stored and added, for example a start of
    // 1,000,000 ms plus 60 s gives 1,060,000, or the business calendar computes it for atomic
    // steps.
    if(duedate <= timeStarted){
      long durationSecs = getRealDuration(pCtx, ws);
      long duration = durationSecs * 1000;
      wsieb.setDuration(durationSecs);
      /*
       * The calendar is used only for atomic worksteps when calendars are enabled;
       * otherwise duedate = timeStarted + duration
       */
      if (BLUtil.self().useCalendar() && ws.isAtomic()) {
        duedate = BLCalendar.self().getDueDate(timeStarted, duration);
        if (BLControl.util.DEBUG_ENGINE) {
          long piid = wsieb.getProcessInstanceID();
          BLControl.logger.debugKey("BizLogic_ERR_1714",
              new Object[] { ws.getName(), Long.valueOf(piid), new Date(duedate).toString() });
        }
      } else {
        duedate = timeStarted + duration;
      }
      wsieb.setDuedate(duedate);
    }
    return duedate;
  }
  
  /*
  sets the due date to the start time plus the given duration in seconds
  */
  public void setDuration(WFProcessContext pCtx, long wsid, long d) {
    long duration = d;
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    long timeStarted = wsieb.getTimeStarted();
    // The sum is adjusted by BLControl.util.adjustDueDate against the start time; for example 120
    // s from a start of 5,000,000 ms requests 5,120,000.
    long duedate = BLControl.util.adjustDueDate(timeStarted + (duration * 1000), timeStarted);
    setDue(pCtx, wsid, duedate);
  }

  public void setDue(WFProcessContext pCtx, long wsid, long duedate) {
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    // Updates the bean and every work item of the step and, for due-date checked steps, the timer
    // row, then records in the context that a due date was set.
    wsieb.setDuedate(duedate);
    setWorkItemsDueDate(pCtx, wsid, duedate);
    if (pCtx.getWorkstep(wsid).isCheckDue()) {
      TimerActionDAO.updateDueDate(pCtx.getProcessInstanceID(), wsid, duedate);
      pCtx.setWsDueDateSet(true);
    }
  }

  void setInstruction(WFProcessContext pCtx, long wsid, String instruction) {
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setInstruction(instruction);
  }

  private void setSubProcessInstanceID(WFProcessContext pCtx, long wsid, long spiid) {
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setSubProcessInstanceID(spiid);
  }

  private void setWorkItemsDueDate(WFProcessContext pCtx, long wsid, long dt) {
    java.util.Vector wiList =
        WorkItemDAO.getWorkItemList(pCtx.getProcessInstanceID(), wsid, false);
    // Work items come back as attribute maps; entries without WORKITEMID are skipped.
    for (int ix = 0; ix < wiList.size(); ++ix) {
      HashMap wiattrs = (HashMap) wiList.get(ix);
      Long wiID = (Long) wiattrs.get("WORKITEMID");
      if (wiID != null) {
        WFWorkItem.self().setDueDate(pCtx, wiID, dt);
      }
    }
  }

  private void setWorkItemsPriority(WFProcessContext pCtx, long wsid, int priority) {
    Collection wiList =
        WorkItemDAO.findByWorkStepInstance(pCtx.getProcessInstanceID(), wsid);
    Long wiID = null;
    for (Iterator i = wiList.iterator(); i.hasNext(); ) {
      wiID = (Long) i.next();
      WFWorkItem.self().setPriority(pCtx, wiID.longValue(), priority);
    }
  }

  public void setActivationTime(WFProcessContext pCtx, long wsid, long time) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    // The new activation time must lie in the future and the step must be waiting in state 61; the
    // bean's start time and the activation timer row both move to it.
    if (time <= System.currentTimeMillis()) {
      throw new BizLogicException("BizLogic_ERR_872",
                                  "WFWorkstepInstance.setActivationTime()",
                                  new Object[] {pCtx.getProcessInstanceName(), Long.valueOf(time), ws.getName()});
    }
    if (!isActivationWaitState(pCtx, wsid)) {
      throw new BizLogicException("BizLogic_ERR_871", "WFWorkstepInstance.setActivationTime()",
                                  new Object[] {
          ws.getName(), pCtx.getProcessInstanceName()
      });
    }
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setTimeStarted(time);
    /*
     * Updates the activation time in the timer table.
     */
    TimerActionDAO.updateDueDate(pCtx.getProcessInstanceID(), wsid, time);
  }

  public void setDuedate(WFProcessContext pCtx, long wsid, long date,
                         boolean isCalledAtActivationOrResume) {
    // Callers outside activation or resume may not change the due date of suspended or completed
    // steps.
    if(isCalledAtActivationOrResume == false){
      //Throw exception if it is a suspended/completed workstep
      if(isSuspended(pCtx, wsid) || isCompleted(pCtx, wsid)){
        throw new BizLogicException("Bizlogic_ERR_4805", "WFWorkstepInstance.setDuedate",
            new Object[]{pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName()});
      }
    }
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    // An unchanged date returns before any flag, timer or event is touched.
    if(wsieb.getDuedate() == date){
      //nothing to do
      return;
    }
    long timeStarted = wsieb.getTimeStarted();
    long duedt = BLControl.util.adjustDueDate(date, timeStarted);

    if(BLControl.util.DEBUG_ENGINE)
      BLControl.logger.debug("WFWorkstepInstance.setDuedate(): Setting DUEDATE_SET_FOR_WS on workstep instance entity. The due date value being set to is "+duedt);
    //Set DUE_DT IS SET FOR WORKSTEP INSTANCE FLAG TO TRUE. THIS IMPLIES THAT THE
    //WORKSTEP'S DURATION/DUEDATE PROPERTIES TAB VALUES WILL NOT BE CONSIDERED.
    pCtx.setDueDateSetForWs(wsid);
    //(if using calendar)adjust the due date:
    duedt = adjustDueDate(pCtx,wsid,duedt);
    if(BLControl.util.DEBUG_ENGINE)
      BLControl.logger.debug("WFWorkstepInstance.setDuedate(): After adjusting the due date value as per appropriate calendar, new value is "+duedt);

    // setDue and event 23 receive the calendar-adjusted value.
    setDue(pCtx, wsid, duedt);
    //in case due date is set using dueDate handler of a timer client
    //Get event param map...
    Map eventContext = getEventContext(pCtx, wsid, 23);
    //no next workstep...
    //fire the event...
    BLUtil.fireEvent(eventContext, 23);
  }

  /**
   * (adjust the due date:)
   * Adjusts a due date according to the calendar; can be called whenever required.
   *
   */
  public long adjustDueDate(WFProcessContext pCtx, long wsid,long dueDate) {
    // Asks the calendar for the due date of a zero-length task starting at dueDate.
    long newDueDate = BLCalendar.self().getDueDate(dueDate, 0); //this WILL adjust the due date
    if(BLControl.util.DEBUG_ENGINE)
    BLControl.logger.debug("WFWorkstepInstance.adjustDueDate(): " +
                           "\n\t wsid="+ wsid +
                           "\n\t dueDate="+ dueDate +
                           "\n\t newDueDate="+ newDueDate);
    return newDueDate;
  }

  /**
   * Sets the Due Date on a workstep with a String value
   *
   * @param pCtx      Context of the process the WorkStep belongs to
   * @param wsid      ID of the WorkStep
   * @param dateStr   Due Date, as a date string
   */
  public void setDuedate(WFProcessContext pCtx, long wsid, String dateStr,
                         boolean isCalledAtActivationOrResume) {
    if(isCalledAtActivationOrResume == false){
      //Throw exception if it is a suspended/completed workstep
      if(isSuspended(pCtx, wsid) || isCompleted(pCtx, wsid)){
        throw new BizLogicException("Bizlogic_ERR_4805", "WFWorkstepInstance.setDuedate",
            new Object[]{pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName()});
      }
    }
    String wsName = pCtx.getWorkstep(wsid).getName();
    String piName = pCtx.getProcessInstanceName();
    long parseValue ;
    try {
      // The string is parsed by DateTime; a parse failure becomes ERR_2569 naming the process
      // instance and step.
      DateTime dateTimeObject = new DateTime(dateStr);
      parseValue = dateTimeObject.getTime();
    } catch (Exception ex) {
      throw new BizLogicException("BizLogic_ERR_2569", "WFWorkstepInstance.setDuedate",new String[] {
          piName, wsName}, ex);
    }
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    long timeStarted = wsieb.getTimeStarted();
    parseValue = BLControl.util.adjustDueDate(parseValue, timeStarted);

    // Unlike the long overload, the adjusted date must be after the start time, otherwise
    // ERR_2567; it is not passed through the calendar and does not mark the due date as set in the
    // context.
    if (parseValue > timeStarted) {
      setDue(pCtx, wsid, parseValue);
      //in case due date is set using dueDate handler of a timer client
      //Get event param map...
      Map eventContext = getEventContext(pCtx, wsid, 23);
      //no next workstep...
      //fire the event...
      BLUtil.fireEvent(eventContext, 23);
    } else {
      throw new BizLogicException("BizLogic_ERR_2567",
                                  "WFWorkstepInstance.setDuedate", new String[] {                                      piName, wsName});
    }
  }

  /**
   * Sets the Performer on a work step.
   *
   * @param pCtx   WFProcessContext for the WorkStepInstance.
   * @param wsid   WorkStepInstanceID
   * @param p      Performer name
   */
  public void setPerformer(WFProcessContext pCtx, long wsid, String p) {
    //chk for valid characters in the performer...
    if (!BLUtil.isValidHumanStepPerformer(p)) {
      throw new BizLogicException("BizLogic_ERR_600",
                                  "WFWorkstepInstance.setPerformer",
                                  new String[] {pCtx.getProcessInstanceEB().getName(), p,
                                  pCtx.getWorkstep(wsid).getName()});
    }
    /***
     * Check for the length of the performer.
     * In case the length of the performer exceeds maximum length, an exception is thrown.
     */
    if (p.length() > BLControl.util.MAX_PERFORMER_SIZE) {
      String wsName = pCtx.getWorkstep(wsid).getName();
      throw new BizLogicException("BizLogic_ERR_666",
                                  "WFWorkStepInstance::setPerformer",
                                  new Object[] {p,
                                  wsName, pCtx.getProcessInstanceName(),
                                  String.valueOf(BLControl.util.MAX_PERFORMER_SIZE)});
    }
    //store the performer on the workstep instance entity
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setPerformer(p);

    //fire the RESET_PERFORMER_FOR_WORKSTEP_INSTANCE engine event...
    //Get event param map...
    Map<String, Object> eventContext = getEventContext(pCtx, wsid, 24);
    if(p == null){
      p = "";
    }
    eventContext.put("PERFORMERVALUE", p);
    //no next workstep...
    //fire the event...
    BLUtil.fireEvent(eventContext, 24);

  }

  /**
   * Gets the Priority associated with the work step for this instance
   *
   * @param pCtx WFProcessContext instance of the parent process instance
   * @param wsid WorkStepInstanceID
   *
   * @return priority priority associated with the workstep
   */
  public int getRealPriority(WFProcessContext pCtx, long wsid) {
    // A blank mapped priority uses the definition's number; otherwise the named dataslot must hold
    // a String or null, converted by BLUtil.getIntegerPriority, and any other type raises
    // ERR_3904.
    int priority = -1;
    String mappedPriority = pCtx.getWorkstep(wsid).getMappedPriority();
    if (mappedPriority == null || mappedPriority.trim().length() == 0) {
      priority = pCtx.getWorkstep(wsid).getPriority();
    } else {
      Object dsValue = pCtx.getSlotValue(mappedPriority);
      if (dsValue != null && !(dsValue instanceof String)) {
        throw new BizLogicException("BizLogic_ERR_3904",
                                    "WFWorkstepInstance.getRealPriority",
                                    new Object[] {mappedPriority,
                                    pCtx.getWorkstep(wsid).getName(),
                                    pCtx.getWorkstep(wsid).getProcessName()});
      }

      priority = BLUtil.getIntegerPriority((String)dsValue);
    }

    return priority;
  }

  /**
   * Gets the Performer associated with the work step
   *
   * @param pCtx WFProcessContext for WorkStep
   * @param wsid WorkStepInstance ID
   * @param performerID performer ID to parse
   */
  public String getRealPerformer(WFProcessContext pCtx, long wsid, String performerID) {
    // A null expression yields null and a single performer comes back unchanged; a list is split,
    // resolved entry by entry and joined back by BLUtil.
    if (performerID == null) {
      return null;
    }
    //a single performer is returned as is
    if (BLUtil.isSinglePerformer(performerID)) {
      return performerID;
    }
    java.util.Vector performerList = BLUtil.toVectorListPerformer(performerID);
    java.util.Vector realPerformerList = getRealPerformer(pCtx, wsid, performerList);
    return BLUtil.toStringListPerformer(realPerformerList);
  }

  public Vector getRealPerformer(WFProcessContext pCtx, long wsid, Vector performerList) {
    if (performerList == null) {
      return null;
    }
    Vector realPerformerList = new Vector(performerList.size());
    Vector dsPerformerList = new Vector();

    // Each entry is a plain name, kept as is, or an @ parameter: @CREATOR gives the process
    // instance creator (ERR_571 when there is none), @WORKSTEP:name gives that step's resolved
    // performer, an object expression gives the performers held by the object dataslot, and any
    // other name is collected for one batched dataslot read afterwards.
    for (int ix = 0; ix < performerList.size(); ++ix) {
      String performer = (String) performerList.elementAt(ix);

      if (!BLUtil.isParameter(performer)) {
        realPerformerList.addElement(performer);
      }
      else { //of the form @performer
        String performerSansAt = BLUtil.getParameter(performer);
        if ("CREATOR".equalsIgnoreCase(performerSansAt)){
          /*
           * performer is @creator
           */
          String piCreator = pCtx.getProcessInstanceEB().getCreator();
          if (piCreator != null) {
            realPerformerList.addElement(piCreator);
          } else {
            throw new BizLogicException(
                "BizLogic_ERR_571",
                "WFWorkstepInstance.getRealPerformer", new String[] { pCtx
                    .getProcessInstanceName() });
          }
        } else if (performerSansAt.toUpperCase().startsWith("WORKSTEP:")) {
          String nwsName = performerSansAt.substring("WORKSTEP:".length(),
                                                     performerSansAt.length()); //strip the "WORKSTEP:" prefix to get just the workstep name
          WFWorkstep w = pCtx.getProcess().getWorkstep(nwsName);
          w.getType();
          String p = pCtx.getWorkstepRealPerformer(w.getID(), w.getPerformer());
          realPerformerList.addElement(p);
        } else if(BOExpression.isObjExpression(performerSansAt)) { //object data slot expression
          realPerformerList.addAll(getObjectDSPerformers(performerSansAt,pCtx,wsid));
        }
        else { //this *must* be data slot
          dsPerformerList.addElement(performerSansAt);
        }
      }
    }

    // Dataslot performers are appended after all other entries, in the order of the returned map;
    // null values and "<NULL>" are skipped, and a List value contributes each non-null element as
    // a string.
    if (!dsPerformerList.isEmpty()) {
      HashMap dsNameValues = pCtx.getSlotValue(BLUtil.convertVectorToStringArray(dsPerformerList));
      for(Iterator i=dsNameValues.keySet().iterator(); i.hasNext();){
        Object tempDataSlotValue = dsNameValues.get(i.next());
        if ((null != tempDataSlotValue) && (!"<NULL>".equalsIgnoreCase(tempDataSlotValue.toString().trim()))){ //skip null and <NULL> performer values
          /*
           * FOR ARRAYLIST PERFORMER DATA SLOT
           */
          if(tempDataSlotValue instanceof List){
            List performerDSAL=(List)tempDataSlotValue;
            for(Iterator iter=performerDSAL.iterator();iter.hasNext();){
              Object data=iter.next();
              if(data!= null){
                realPerformerList.addElement(data.toString());
              }
            }
          }else{
            realPerformerList.addElement(tempDataSlotValue.toString());
          }
        }
      }
    }
    return realPerformerList;
  }

	/**
	 * Returns the performers held by the given dataslot, which may contain
	 * either a single performer or a list of performers.
	 */
	private List<String> getObjectDSPerformers(String performerSansAt, WFProcessContext pCtx, long wsid) {
		// A String value gives one performer and a List adds all its elements; any other type, or
		// a read failure, which is logged, gives an empty list.
		List<String> performers = new ArrayList<>();
		Object performersObject = null;
		try {
			performersObject = pCtx.getSlotValue(performerSansAt);
			if (performersObject instanceof String) {
				performers.add((String) performersObject);
			} else if (performersObject instanceof List) {
				performers.addAll((List) performersObject);
			}
		} catch (Throwable e) {
			BLControl.logger.errorKey("BizLogic_ERR_3828", new String[] { performerSansAt, "Performer", pCtx.getWorkstep(wsid).getName() }, e);
		}
		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_3282", "WFWorkstepInstance.getObjectDSPerformers", new Object[] { performers, performerSansAt, Long.valueOf(pCtx.getProcessInstanceID()), pCtx.getProcessTemplateName() });
		return performers;
	}
	
	/** <FONT COLOR= DARKRED>
	 * Returns the real performer of a workstep instance.
	 * @param pCtx   The ProcessContext object
	 * @param wsid   The ID of the workstep.
	 * @return	The instance performer as a return value.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
		
		* @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	*/
	public String getRealPerformer(WFProcessContext pCtx, long wsid) {
		// Resolves the performer currently stored on the bean, creating the bean first if needed.
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
		return getRealPerformer(pCtx, wsid, wsieb.getPerformer());
	}	

	/**
	 * Returns the performing application of a workstep. If it is given as a
	 * parameter, the value of the referenced dataslot is returned.
	 */
	public Object getRealPerformingApp(WFProcessContext pCtx, long wsid) {
		Object performingApp = pCtx.getWorkstep(wsid).getPerformingApp();
		if (performingApp != null && BLUtil.isParameter(performingApp.toString())) {
			String tmp = BLUtil.getParameter((String) performingApp);
			return pCtx.getSlotValue(tmp);
		}
		return performingApp;
	}

	/** <FONT COLOR= DARKRED>
	* Returns the real instruction of a workstep instance.
	*
	* @param pCtx   The ProcessContext object
	* @param wsid   The ID of the workstep.
	* @return	The instance instruction as a return value.
	* @throws BizLogicException wraps Bizlogic runtime exceptions 
		
 * @see #getPriority
 * @see #getDuration

	*/				
	public String getRealInstruction(WFProcessContext pCtx, long wsid) {
		
		String instruction = pCtx.getWorkstep(wsid).getInstruction();

		if (instruction == null)
			return null;
		
		// return self-instruction
		if (BLUtil.isParameter(instruction)) {
			String param = instruction;
			// These names are system predefined slots looked up with the leading @ kept; any other
			// parameter has the @ stripped before the lookup.
			if (param.equalsIgnoreCase("@CREATOR") 
			|| param.equalsIgnoreCase("@PROCESSNAME")
			|| param.equalsIgnoreCase("@WORKSTEPNAME")
			|| param.equalsIgnoreCase("@PRIORITY")
			|| param.equalsIgnoreCase("@PROCESS_INSTANCE_ID")
			|| param.equalsIgnoreCase("@PROCESS_TEMPLATE_NAME")
			){
				;//do nothing.  we don't need to parse the instruction or remove the @ sign.  this is a system predefined slot.
			}else{
				param = BLUtil.getParameter(instruction);
			}
			return (String) pCtx.getSlotValue(wsid, param);
		} else
			// normal instruction
			return instruction;
	}

/** <FONT COLOR= DARKRED>
	 * Returns the priority of a workstep instance.
	 * @param pCtx the ProcessContext object
	 * @param wsid The ID of the workstep.
	 * @return the priority.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
		
		* @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	 */
	public int getPriority(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
		// no workstep instance: fall back to the workstep definition
		if(wsieb == null)
			return pCtx.getWorkstep(wsid).getPriority();
		return wsieb.getPriority();
	}
	
/** <FONT COLOR= DARKRED>
	 * Sets the priority of a workstep instance.
	 * @param pCtx the ProcessContext object
	 * @param wsid The ID of the workstep.
	 * @param priority The new priority value.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
		
		* @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	 */
	public void setPriority(WFProcessContext pCtx, long wsid, int priority) {
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
		// The priority event fires only on a real change. Work items of a WS_ATOMIC non-monitor
		// step are updated even when the value is unchanged.
		if (wsieb.getPriority() != priority) {
			wsieb.setPriority(priority);
			
			// fire the priority changed event
			Map eventContext = getEventContext(pCtx, wsid, 22);
			BLUtil.fireEvent(eventContext, 22);
		}
				
		// update workitem
		int type = wsieb.getType();
		if (type == WS_ATOMIC && !(wsieb.isMonitorStep()))
			setWorkItemsPriority(pCtx, wsid, priority);
	}
	
	/** <FONT COLOR= DARKRED>
	 * Sets the priority of a workstep instance.
	 * @param pCtx the ProcessContext object
	 * @param wsid The ID of the workstep.
	 * @param priority The new priority value.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
	 @see #setPriority(WFProcessContext pCtx, long wsid, int priority)
	 *  @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	 */
	public void setPriority(WFProcessContext pCtx, long wsid, String priority) {
		if(priority != null){
			// getIntegerPriority returns -1 for text it does not recognise; null and unrecognised
			// text both raise ERR_1647 listing the accepted priority strings.
			int pri = SBMControl.util.getIntegerPriority(priority);
			if(pri !=-1){
				setPriority(pCtx, wsid, pri);
				return;
			}	
		}
		throw new BizLogicException("BizLogic_ERR_1647", "WFWorkstepInstance.setPriority", new Object[] {SBMControl.util.strPriority});
	}
	
	/**
	 * Returns event context based on the event.
	 */
	protected Map<String,Object> getEventContext(WFProcessContext pCtx, long wsid, int eventType) {
		// Contexts are built from the bean's current values and cached per process instance,
		// workstep and state; when auditing is off for the event type, only the AUDIT_DISABLED
		// marker is returned.
		Map<String,Object> eventContext = SBMUtil.getNewEventContext();
		
		// are we supposed to fire this event or not
		if (!WFProcessInstance.checkAuditRequired(pCtx, eventType)) {
			eventContext.put("AUDIT_DISABLED", true);
			return eventContext;
		}
		
		// attempt to hit the cache	   
		AbstractMap.SimpleEntry<AbstractMap.SimpleEntry<Long, Long>, Integer> cacheKey = new AbstractMap.SimpleEntry<AbstractMap.SimpleEntry<Long, Long>, Integer>(
				new AbstractMap.SimpleEntry<Long, Long>(pCtx.getProcessInstanceID(), wsid), pCtx.getWorkstepInstanceEB(wsid).getState());
		// The cache is keyed by the pair (process instance ID, workstep ID) together with the
		// current workstep state, so keys with the same IDs and state match. A hit returns a copy
		// of the map stored earlier, without re-reading the instance.
		Map<String,Object> cached = (Map<String,Object>)CacheManager.cached( "WFWorkstepInstance", cacheKey);
		// A hit skips the inline-block bookkeeping below, and returning a copy keeps the cached
		// map unchanged when callers add keys such as EXCEPTION, REASON or ESTIMATEDDURATION.
		if (cached != null) 
			return new HashMap<String,Object>(cached);
		// misc
		String groupType = null;
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		// GROUPTYPE ANY is reported for atomic steps not performed by all performers.
		if (ws.isAtomic()) {
			boolean performedByAll = ((WFAtomicWS) ws).getPerformedByAll();
			if (!performedByAll)
				groupType = "ANY";
		}
		// instances
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
		
		String piName = pieb.getName();
		
		// temporary variable
		String tmp = null;

		if (BLControl.util.isPrintEvent())
			eventContext.put("NAME", ws.getName());
		
		eventContext.put("RPID", Long.valueOf(pieb.getRootInstanceID()));
		eventContext.put("RPTID", Long.valueOf(pieb.getRootTemplateID()));
		eventContext.put("PROCESSTEMPLATENAME", pCtx.getProcessTemplateName());
		eventContext.put("PROCESSTEMPLATEID", Long.valueOf(pCtx.getProcessTemplateID()));
		eventContext.put("PROCESSINSTANCENAME", piName);
		eventContext.put("PROCESSINSTANCEID", Long.valueOf(pCtx.getProcessInstanceID()));
		eventContext.put("WORKSTEPNAME", ws.getName());
		eventContext.put("WORKSTEPID", Long.valueOf(ws.getID()));
		eventContext.put("MONITOR_STEP", Boolean.valueOf(ws.isMonitorStep()));
		eventContext.put("TYPE", BLUtil.getStringWSType(ws.getType()));
		eventContext.put("LOOPCOUNTER", String.valueOf(wsieb.getLoopCounter()));
		
		// PERFORMER holds the performer expression configured for the workstep whereas
		// PERFORMERVALUE holds the actual performer of the workstep instance.
		tmp = ws.getPerformer();
		// A blank performer expression reports "BizLogic" for WS_MESSAGESUBSCRIBER and empty strings
		// otherwise.
		if (tmp != null && !tmp.trim().isEmpty()) {
			eventContext.put("PERFORMER", tmp);
			tmp = wsieb.getActualPerformer();
			if (tmp == null)
				tmp = "";
			eventContext.put("PERFORMERVALUE", tmp);
		} else {
			if (ws.getType() == WS_MESSAGESUBSCRIBER) {
				eventContext.put("PERFORMER", "BizLogic");
				eventContext.put("PERFORMERVALUE", "BizLogic");
			} else {
				eventContext.put("PERFORMER", "");
				eventContext.put("PERFORMERVALUE", "");
			}
		}

		// For monitor steps with a performer on the bean, that value replaces both performer
		// entries.
		if (ws.isMonitorStep() && wsieb.getPerformer() != null) {
			eventContext.put("PERFORMER", wsieb.getPerformer());
			eventContext.put("PERFORMERVALUE", wsieb.getPerformer());
		}
		long timeStarted = wsieb.getTimeStarted();
		eventContext.put("STARTTIME", String.valueOf(timeStarted));
		
		long timeCompleted = wsieb.getTimeCompleted();
		eventContext.put("ENDTIME", String.valueOf(timeCompleted));
		
		long duedate = wsieb.getDuedate();
		eventContext.put("DUEDATE", String.valueOf(duedate));
		

		int stat = wsieb.getState();
		// Finished states 21, 19 and 63 report DURATION in whole seconds, for example 61,000 minus
		// 1,000 ms gives 60, or the monitor step's stored duration when positive; other states
		// report the estimated duration from the bean instead.
		if (stat == 21 || 
				stat == 19 ||
				stat == 63) {
			long duration = (timeCompleted - timeStarted) / 1000;
			if (ws.isMonitorStep() && wsieb.getDuration() > 0) duration = wsieb.getDuration();
			eventContext.put("DURATION", String.valueOf(duration));
		} else {
			// retrieve estimated duration of this workstep
			long estimatedDuration = getDuration(pCtx, wsid);
			eventContext.put("ESTIMATEDDURATION", String.valueOf(estimatedDuration));
		}
	
		if(pCtx.getSession() != null)
			eventContext.put("SESSION_USER", pCtx.getSession().getUser());
		
		// PREVIOUSSTATUS is added only when the previous state was suspended.
		if (wsieb.getPreviousState() == 16) {
			String[] wfStates = BLConstants.single().wfStates;
			eventContext.put("PREVIOUSSTATUS", wfStates[16]);
		}	
		
		// milestone name
		tmp = ws.getMilestoneName();
		if (tmp != null) 
			eventContext.put("MILESTONE_NAME", tmp);

		// instruction
		tmp = wsieb.getInstruction();
		if (tmp != null)
                eventContext.put("INSTRUCTION", tmp);

		// priority
		tmp = SBMControl.util.getStringPriority(getPriority(pCtx, wsid));
		if (tmp != null) {
			eventContext.put("PRIORITY", tmp);
		}

		// optional
		if (groupType != null)
			eventContext.put("GROUPTYPE", groupType);
		
		WFProcess pt = pCtx.getProcess();
		eventContext.put("APP_NAME", pt.getAppName());
		if (pCtx.isDebug()) {
			eventContext.put("PI_DEBUG", Boolean.TRUE);
		}
		
		// inline block
		if (wsieb.getInlineBlockName() == null && ws.isWithinInlineBlock()) {
			// The first event built for a step inside an inline block records the block name on
			// the bean and activates the block step itself, which fires its own event.
			updateInlineBlockName(pCtx, wsieb, ws);
			fireInlineBlockActivateEvent(pCtx, ws.getInlineBlockName());
		}

		if (ws.isWithinInlineBlock())
			eventContext.put("INLINEBLOCK_NAME", wsieb.getInlineBlockName());
				
		// dataslot values
		WFDataslot ds = null;
		String[] slots = null;   
		
		// Only completed and skipped steps, and activated ones when activation output slots are
		// enabled, carry dataslot values; any other state is cached and returned here without
		// them.
		if ((stat != 18 || !BLControl.util.isWSActivationOutputSlots()) && 
				stat != 21 && 
				stat != 63) {
			CacheManager.cache( "WFWorkstepInstance",  cacheKey,  new HashMap<String,Object>(eventContext));
			return eventContext;
		} else {
			slots = ws.getOutputSlotsKeys();
			
			// Completion adds vote status for vote-enabled atomic steps, the adapter invocation
			// time for synchronous adapter steps and the loop-condition counter value.
			switch (stat) {
				case 21:
					if (ws.isAtomic() && ((WFAtomicWS) ws).isVoteEnabled()) {
						  HashMap votemap = pCtx.getVoteDetails();
						  Boolean voteDone = Boolean.FALSE;
						  if(votemap != null)
						    voteDone = (Boolean) votemap.get("VOTECOMPLETED");
						  eventContext.put("VOTECOMPLETED", voteDone);
					 }
					
					if(ws.isAdapter() && ((WFExternalWS)ws).isSynchron()) {
						  eventContext.put("READTIME", pCtx.getAdapterInvocationTime());
					}
				  if(ws.getLoopConditionCounterDSName() != null){
					  String loopConditionCounterDS = ws.getLoopConditionCounterDSName();
					  Object loopConditionCounterValue = pCtx.getSlotValue(loopConditionCounterDS);
					  //put value in event context with key LOOPCONDITIONCOUNTERDS
					  eventContext.put("LOOPCONDITIONCOUNTERDS", loopConditionCounterValue);
				  }  
			}
		}

		// Excluded blob dataslots are listed with the placeholder "<VALUE NOT ADDED>" and left out
		// of the read; the remaining output values, public only, so others show "Not Public", are
		// converted to strings and added.
		if (slots != null && slots.length > 0) {
			//put globals in eventcontext
			Vector v = pt.getGlobalDSNamesList();
			if (v != null && !(v.isEmpty())) {
				eventContext.put("GLOBAL_SLOT_NAME_LIST", v);
			}
        	
				// exclude blob dataslots in eventcontext
				if (BLControl.util.excludeBlobDSInEvents()) {
					List<String> blobDSNameList = pt.getBlobDataslots(Arrays.asList(slots));
					for(String dsName: blobDSNameList) {
						eventContext.put(dsName, "<VALUE NOT ADDED>");
					}	
					List<String> dsNameList = pt.excludeBlobDataslots(Arrays.asList(slots));
					slots = dsNameList.toArray(new String[0]);
				}
				
				// obtain mapped value from the hashmap
				HashMap dsNameValueMap = getSlotValue(pCtx, wsid, slots, true);
	            
	            dsNameValueMap = BLUtil.makeObjectToString(dsNameValueMap);
	            
				eventContext.putAll(dsNameValueMap);

				Iterator i = dsNameValueMap.keySet().iterator();
				while (i.hasNext()) {
					ds = getDataslot(pCtx, wsid, (String) i.next());
					
					// For finished steps, a value-mapped slot also adds an entry keyed by the
					// mapped object's prefix up to and including the first underscore plus the
					// slot name, with the rest as value; for example mapped object "ab_12" and
					// slot "s" add "ab_s" with "12".
					if (stat == 21 || stat == 63) {
						
						if (ds.isValueMapped()) {
							String mappedKey = ds.getMappedObject(piName);
							if (mappedKey != null) {
								String key = mappedKey.substring(0,
										mappedKey.indexOf('_') + 1);
								key = key + ds.getName();
								mappedKey = mappedKey.substring(mappedKey.indexOf('_') + 1);
								eventContext.put(key, mappedKey);
							}
						}
						
					}
				}
			}
		
		// Written again after the dataslot values, so the final STARTTIME is always the bean's
		// start time even if a dataslot entry used that key.
		eventContext.put("STARTTIME", String.valueOf(wsieb.getTimeStarted()));

		CacheManager.cache( "WFWorkstepInstance",  cacheKey,  new HashMap<String,Object>(eventContext));
		return (eventContext);
	}

	/** <FONT COLOR= DARKRED>
	 * Updates inline block name
	 */
	protected void updateInlineBlockName(WFProcessContext pCtx, WorkStepInstanceEBLocal wsieb, WFWorkstep ws) {
		String inlineBlockName = wsieb.getInlineBlockName();
		// Only a null or blank name on the bean is replaced by the definition's block name.
		if (inlineBlockName == null || inlineBlockName.trim().length() == 0) {
			inlineBlockName = ws.getInlineBlockName();
			wsieb.setInlineBlockName(inlineBlockName);
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_3280", "WFWorkstepInstance.updateInlineBlockName", new Object[] { inlineBlockName, ws.getName(), Long.valueOf(pCtx.getProcessInstanceID()), pCtx.getProcessTemplateName()});
		}
	}

	/** <FONT COLOR= DARKRED>
	 * Fires the inline block activation event
	 */
	private void fireInlineBlockActivateEvent(WFProcessContext pCtx, String inlineBlockName) {
		WFWorkstep inlineWS = pCtx.getProcess().getWorkstep(inlineBlockName);
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, inlineWS.getID());
		int state = wsieb.getState();
		// The inline block step is activated only when not already in state 18: its start time is
		// set, its loop counter raised and its activated event fired.
		if (state != 18) {
			wsieb.setTimeStarted(System.currentTimeMillis());
			wsieb.incrementLoopCounter();
			wsieb.setState(18);
			// fire 'workstep activated' event
			Map eventContext = getEventContext(pCtx, inlineWS.getID(), 18);
			BLUtil.fireEvent(eventContext, 18);
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_3281", "WFWorkstepInstance.fireInlineBlockActivateEvent", new Object[] { inlineWS.getName(), Long.valueOf(pCtx.getProcessInstanceID()), pCtx.getProcessTemplateName() });
		}
		
	}

	/**
	 * Returns a HashMap of the values of the input Dataslots
	 * for this workstep. <br>
	 * Map key would be mapped name as configured in Workstep Definition screen, where as value would be
	 * value assigned to Dataslot at runtime.
	 */
	public HashMap getInputSlotValueByMappedName(WFProcessContext pCtx, long wsid) {

		// Keys become the mapped names from the definition's input mapping and null values are
		// stored as "<NULL>"; null comes back when the step has no input slots.
		HashMap inputSlotValueByName = getInputSlotValueByName(pCtx, wsid);

		// if there are no input slots
		if (inputSlotValueByName == null)
			return null;

		HashMap mapping = pCtx.getWorkstep(wsid).getInputSlotsMapping();
		HashMap inputSlotValueByMappedName = new HashMap(inputSlotValueByName.size());

		// get value of actual slots 
		// map them to the mapping name
		Iterator i = inputSlotValueByName.keySet().iterator();
		while (i.hasNext()) {
			String dsName = (String) i.next();
			Object dsValue = inputSlotValueByName.get(dsName);
			
			String mappedName = (String) mapping.get(dsName);
			
			if (dsValue != null) {
				inputSlotValueByMappedName.put(mappedName, dsValue);
			}
			else {
				inputSlotValueByMappedName.put(mappedName, "<NULL>");
			}
		}

		return inputSlotValueByMappedName;
	}

    public void setAllOutputDS(WFProcessContext pCtx, long wsid, Hashtable dsValues){
		return;
    }

	/**
	 * Returns an empty array.
	 */
	public Object[] getData(WFProcessContext pCtx, long wsid, String wiperformer) {
		return new Object[] {};
	}

	/**
	 * Returns a HashMap containing name and value
	 * of input DataSlots. <br>
	 * <HashMap key would be Dataslot name where as value would be
	 * the value assigned to it at runtime.
	 */
	public HashMap getInputSlotValueByName(WFProcessContext pCtx, long wsid) {

		// get input slot names from this workstep
		String[] inputSlotNames = pCtx.getWorkstep(wsid).getInputSlotsKeys();
		// if there are no input dataslots
		if ((inputSlotNames == null) || (inputSlotNames.length == 0))
			return (null);

		// All input slots are read, public or not.
		return getSlotValue(pCtx, wsid, inputSlotNames, false);
	}

	/**
	 * Returns a HashMap containing name and value
	 * of output DataSlots. <br>
	 * <HashMap key would be Dataslot name where as value would be
	 * the value assigned to it at runtime.
	 */
	public HashMap getOutputSlotValueByName(WFProcessContext pCtx, long wsid) {
		// get output slot names from this workstep
		String[] outputSlotNames = pCtx.getWorkstep(wsid).getOutputSlotsKeys();

		// if there are no dataslots
		if ((outputSlotNames == null) || (outputSlotNames.length == 0))
			return (null);

		return getSlotValue(pCtx, wsid, outputSlotNames, false);
	}

	/**	
	 * Returns the dataslot with the given name. Names starting with '@' denote
	 * system predefined slots, for which a new dataslot holding the value is created.
	 */
	public WFDataslot getDataslot(WFProcessContext pCtx, long wsid, String dsName) throws BizLogicException {
		// The value is computed from the name with its @, then the @ is stripped for the transient
		// dataslot; STARTTIME is typed LONG, ALLDATASLOTS OBJECT and every other name STRING.
		if (dsName.startsWith("@")) {
			Object value = getSystemPredefinedSlotValue(pCtx, wsid, dsName);
			dsName = dsName.substring("@".length());
			if ("STARTTIME".equalsIgnoreCase(dsName))
				return new WFDataslot(dsName, "LONG", value, null, null);
			if ("ALLDATASLOTS".equalsIgnoreCase(dsName))
				return new WFDataslot(dsName, "OBJECT", value, null, null);
			return new WFDataslot(dsName, "STRING", value, null, null);
		} else {
			return pCtx.getDataslot(dsName);
		}
	}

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
    // Returns null for no names. Names are sorted into groups: @ names are computed directly,
    // non-public slots become "Not Public" when isPublicOnly is set, value-mapped slots not mapped
    // to the creator resolve through the context, external business objects are filled by
    // BLBusinessObjectService, and the rest are read in one global and one instance query.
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
        if (dsName.startsWith("@")) {
          dsNameValues.put(dsName, getSystemPredefinedSlotValue(pCtx, wsid,
              dsName));
        } else {
          ds = pCtx.getProcess().getDataslot(dsName);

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
    // Input and output mapping keys are merged, so a slot that is both input and output is read
    // once.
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

    // Every requested name must be an input or output of the step, otherwise ERR_1680 is raised
    // before anything is read.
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

    // All names are checked as outputs before any value is written, so a bad name leaves every
    // slot unchanged.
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

    // WORKSTEPNAME, PRIORITY and ALLDATASLOTS depend on the step and are answered here, matched
    // case-insensitively; any other @ name goes to the context.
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
    // The context's full dataslot map is extended with this step's name and priority string.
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
    // Only input slots of type DOCUMENT are collected; a null value or any read error is rethrown
    // as ERR_1554 with the workstep name, so one bad slot fails the whole call.
    if (inputSlots != null) {
      for (int i = 0; i < inputSlots.length; i++) {
        WFDataslot ds = getDataslot(pCtx, wsid, inputSlots[i]);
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
    // Same handling as the input variant, applied to the output slots.
    if (outputSlots != null) {
      for (int i = 0; i < outputSlots.length; i++) {
        WFDataslot ds = getDataslot(pCtx, wsid, outputSlots[i]);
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
    // The order is fixed: the target must be completed, skipped or terminated and be a rollback
    // point; the process instance is saved and suspended, suspended steps after it are flagged as
    // compensatory, COMP scripts run and the visited trail is cut back, stored dataslot copies are
    // written back, and the instance resumes before the rollback step is activated again. In debug
    // mode the reactivation is handed to DebugService instead.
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

    // isCompProcess stays true while steps are flagged and COMP scripts run, and is reset before
    // the instance resumes.
    suspendWorkStepsByCompensatory(pCtx, wsID);
    // execute COMP scripts.
    runCompProcesses(pCtx, wsID);
    // replace datslot copies.
    replaceDSCopies(pCtx, wsID);
    // resume current workstep executions by compensatory steps.
    pCtx.isCompProcess = false;

    // resume the process instance.
    pCtx.resumeProcessInstance();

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
    // The visited trail is required; without it ERR_3685 is raised. The sub-trail after the
    // rollback point is a ';'-separated list of workstep IDs, and only steps currently suspended
    // are flagged and saved, so their next run takes the compensation path in runIt.
    String nodeVisited = getNodeVisited(pCtx);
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
    // Walks the same forward sub-trail: skipped steps are passed over, every other step except the
    // rollback point loses its dataslot copies, and each runs its COMP script. Afterwards the
    // trail is replaced by the part getSubNodeVisited returns with false.
    String nodeVisited = getNodeVisited(pCtx);
    String forwardString = BLUtil
        .getSubNodeVisited(nodeVisited, rollbackToWsID, true);
    StringTokenizer nodes = new StringTokenizer(forwardString, ";");
    long id;
    while (nodes.hasMoreTokens()) {
      id = Long.parseLong(nodes.nextToken());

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
    // Copies taken when the rollback point was activated are written back as dataslot values; when
    // none are stored only a debug message is logged.
    WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsID);
    HashMap dsCopies = wsiEB.getDataSlotCopies();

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
    // BLUtil.addNode appends the ID to the stored trail; a null or empty ID raises ERR_2566.
    if (id == null || id.length() == 0) {
      throw new BizLogicException("BizLogic_ERR_2566",
          "WFWorkstepInstance.addNodeVisited", new Object[] {
              pCtx.getProcessInstanceEB().getName(), "null" });
    }

    String nv = BLUtil.addNode(this.getNodeVisited(pCtx), id);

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
    // Lists suspended instances (state 16) of the given templates and types and resumes each
    // through the service bean with a fresh server-session context per instance.
    ServiceLocal serviceLocal = BLUtil.getServiceLocal();
    List attrsList = serviceLocal.getWorkStepInstanceList(ptids, null,
        new int[] { 16 }, wsTypes, null, false);
    for (int index = 0; index < attrsList.size(); index++) {
      HashMap attrs = (HashMap) attrsList.get(index);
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
    // A missing bean is created, in a separate transaction through the service bean when so
    // configured, otherwise through createInstance in the current one.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if (wsieb == null) {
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
    // Creates a bean for every workstep of the template by calling create directly, so the
    // sync-creation and new-transaction settings are not applied.
    WFProcess pt = pCtx.getProcess();
    Vector wss = pt.getWorksteps();
    int size = wss.size();
    for (int index = 0; index < size; index++) {
      WFWorkstep ws = (WFWorkstep) wss.get(index);
      create(pCtx, ws.getID());
    }
    pt = null;
    wss = null;
  }

  public void setActualPerformer(WFProcessContext pCtx, long wsid,
      String actperf) {
    // Values over the maximum are cut to its length with a warning; for example a 14-character
    // value with a maximum of 10 keeps the first 10 characters.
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

	
	/*
     * Sets all activation ready work steps to activated state.
     * This is called during server start.
     */
    public synchronized void activateOnServerStart(Vector wspkList)
    {	
    	// Each entry is a long[] of process instance ID, workstep ID, state and type. Activated
    	// external and web-service steps restart unconditionally; every other entry restarts only
    	// when the messages stored for it satisfy its subscription. Progress is logged every 200
    	// entries.
    	if ((wspkList == null) || (wspkList.isEmpty())) 
        	return;
    	
    	@SuppressWarnings("unchecked")
		Enumeration<long[]> enumeration = wspkList.elements();
    	
    	int count = 0;
    	long[] wsDetails = null;
    	
    	BLControl.logger.infoKey("BizLogic_ERR_2142", new Object[] {wspkList.size()});
    	
    	while (enumeration.hasMoreElements()) {
    		wsDetails = enumeration.nextElement();
    		
    		long piid = wsDetails[0]; 
    		long wsid = wsDetails[1];
    		int wsState = (int) wsDetails[2];
    		int wsType = (int) wsDetails[3];
    		
    		boolean activate = true;

    		activationLabel: {
    			
	    		// for external, web services assume one activation need
	    		if (wsState == 18 &&
	    				(wsType == WS_EXTERNAL ||
	    				 wsType == WS_WEBSERVICE)) {
	    			// State 18 with WS_EXTERNAL or WS_WEBSERVICE is activated without checking the stored
	    			// message counts.
	    			BLUtil.getServiceLocal().activateOnServerStart(piid, wsid, wsState);
	    			break activationLabel;
	    		}
	    		
	    		WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
	    		WFWorkstep ws = pCtx.getWorkstep(wsid);
	    		
	    		// get message details in DB
	    		HashMap messageCountInDB = BLMessagesDAO.getMessageCount(piid,wsid);
	    		activate = hasRequiredMessageCount(ws,messageCountInDB);
	    		
	    		if (activate)
	    			BLUtil.getServiceLocal().activateOnServerStart(piid, wsid, wsState);
    		}
    		
    		
    		count += 1;
    		if (count % 200 == 0) BLControl.logger.infoKey("BizLogic_ERR_2143", new Object[] {count});
    	}
    	
    	BLControl.logger.infoKey("BizLogic_ERR_2144");
    }

    public void doActivateOnServerStart(long piid,long wsid,int wsState)
    {		
        WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(),piid);        
        WFWorkstep ws = pCtx.getWorkstep(wsid);
        int type = ws.getType();
        if (BLControl.util.DEBUG_ENGINE)
            BLControl.logger.debugKey("BizLogic_ERR_2135", new Object[] {ws.getName(),
            		pCtx.getProcessInstanceName()});
         
        // Activated external steps run execute again and activated web-service steps resend their
        // message; every other case resends through the message subscriber handler.
        if (wsState == 18 && type == WS_EXTERNAL) 
        	WFExternalInstance.self().execute(pCtx, wsid);
        else if (wsState == 18 && type == WS_WEBSERVICE) {
        	WFWebServiceInstance.self().sendMessage(pCtx, wsid);
        }
        else {
        	WFMessageSubscriberInstance.self().sendMessage(pCtx, wsid);
        }
    }
    
    protected final void forceSave(WFProcessContext pCtx, 
            WorkStepInstanceEBLocal wsieb) 
    {        
        // The bean is written at once only when completing through the caller and the next step is
        // an end step, or while a compensation process runs; otherwise it is not saved here.
        if (pCtx.isCompleteCaller()) {
            WFWorkstep ws = pCtx.getWorkstep(wsieb.getId());
            if (ws.isNextEndWS()) wsieb.save();
        }
        else {
            if (pCtx.isCompProcessRunning()) wsieb.save();
        }        
    }
    
    /**
     * Check if the Workstep is activated yet.
     * @param piid Process Instance id.
     * @param wsid WorkStep Instance id.
     * @return true if the WorkStep Instance is activated else false.
     */
    public boolean workstepReady(long piid, long wsid) {
    	// Polls the stored state every retry interval until the step is activated or the summed
    	// intervals reach the maximum retry time; for example a maximum of 10,000 ms and an
    	// interval of 1,000 ms allow ten checks. Elapsed time is counted from the intervals, not
    	// the clock, and the optional first sleep is not counted.
    	long dura = 0;
    	boolean firstTime = true;
    	while (dura < BLUtil.self().getMsgRetryMaxTime()) {
    		try {
				if (BLControl.util.isSleepFirst() && firstTime) {
					Thread.sleep(BLControl.util.SLEEP_FIRST_INTERVAL);
					firstTime = false;
				}
				if (single().isActivated(piid, wsid)) {
					return true;
				}
				Thread.sleep(BLUtil.self().getMsgRetryInterval());
			} catch (InterruptedException ie) {
				// Interruption restores the thread's interrupt flag and gives up at once; other
				// lookup errors are logged and polling continues.
				Thread.currentThread().interrupt();
				return false;
			} catch (Throwable e) {
				BLControl.logger.info("WFWorkstepInstance.workstepReady(): state lookup failed for piid=" + piid
						+ ", wsid=" + wsid + ": " + SBMUtil.getStackTrace(e));
			}	
	        dura = dura + BLUtil.self().getMsgRetryInterval();
    	}
    	// check if WorkStep is already completed.
		try {
			if (single().isCompleted(piid, wsid)) return false; else return false;
		} catch (Throwable e) {
		}
		return false;
    }
    
    /**
     * Republishes the msg to respective destination.
     * @param type Type of msg
     * @param dest Destination to which msg. needs to be republished.
     * @param hmMsg msg to be republished
     */
    public void rePublishMsg(String type, String dest, HashMap hmMsg)
    {
    	long piid = -1;
    	long wsid = -1;
        try {
        	piid = (Long)hmMsg.get("PROCESSINSTANCEID");
        	wsid = (Long)hmMsg.get("WORKSTEPID");
        	
        	// REPEAT_MSG_COUNT counts earlier republications; once it exceeds the configured
        	// maximum, for example 4 with a maximum of 3, the message is logged and dropped.
        	// Otherwise the count is raised, TYPE set and the message sent to dest as text.
        	int rePubCount = (Integer)hmMsg.get("REPEAT_MSG_COUNT");
        	BLControl.logger.warnKey("BizLogic_ERR_1008", new Object[] {piid, wsid, rePubCount});
        	
        	/*----- No. of times msg. may be republished to guarantee message delivery-----
        	 * The limit is the configured msgRetryMaxCount.
        	 */
        	
        	if (rePubCount > BLControl.util.getMsgRetryMaxCount()) {
        		BLControl.logger.errorKey("BizLogic_ERR_928", new Object[] 
                                 {BLControl.util.getMsgRetryMaxCount(),
        		piid, wsid, "WFWorkstepInstance.republish()"});
        		return;
        	}
        	
        	if (hmMsg != null) {
        		hmMsg.put("TYPE", type);
        		hmMsg.put("REPEAT_MSG_COUNT", ++rePubCount);
        	}
        	
        	BLJMSService.self().sendMessage(dest, "", BLJMSService.TEXT_MESSAGE, hmMsg);
        } catch(Exception e) {
            throw new BizLogicException("BizLogic_ERR_3116","WFWorkstepInstance.rePublishMsg()",
            		new Object[] {piid, wsid, type, dest}, e);
        }
    }
    
    /**
     * Resends the message.
     * @param useName Name of the channel or destination.
     * @param message Message to be sent. 
     * @param isChannelName Flag specifying whether useName is a channel name.
     */
    public void resendMessage(String useName, Message message, boolean isChannelName) {
    	// Any failure, including from the destination lookup, is rethrown as an unchecked
    	// exception carrying the stack trace.
    	try	{
    		if(isChannelName)
    			BLJMSService.self().sendMessage(useName,message,BLJMSService.JMS_MESSAGE, null);
    		else
    			BLJMSService.self().sendMessage(BLJMSService.self().lookupDestination(useName), message);
    	}
    	catch(Throwable th) {
    		throw new RuntimeException("Cannot resend the message for " +
    				useName + " due to " + SBMUtil.getStackTrace(th));
    	}
    }
    
    
    /**
     * Checks whether message processing can continue or has to wait for the server
     * to be ready; resends the message if the server is still not ready.
     * @param msg.
     */
    boolean processMessage(Message msg, String useName, boolean isChannelName) {
    	// When the server is not ready it is checked up to three more times, sleeping the
    	// configured retry interval in seconds before each; if still not ready the message is
    	// resent and false tells the caller to stop.
    	if (BLControl.isServerReady())
    		return true;

    	/* Tried 3 times and took corrective actions or return false else true */
    	for (int retries=0; retries<3; retries++) {
    		try {
    			Thread.currentThread().sleep(1000*BLUtil.getServerStateRetryInterval());
    		} catch (Throwable th) {
    		}
			
			if (BLControl.isServerReady())
	    		return true;
    	}
    	
    	if (!BLControl.isServerReady()) {
    		resendMessage(useName, msg, isChannelName);
    		return false;
    	} else
    		return true;
    }
    
    
    public boolean isRemoteSubProcess(WFProcessContext pCtx, long wsid)
    {
        String performer = getRealPerformer(pCtx,wsid);
        return isRemoteSubProcess(performer);
    }
    
    public boolean isRemoteSubProcess(String performer)
    {
        boolean retVal = false;
        if (performer!= null) {
            if (performer.startsWith("b2b://") ||
                performer.startsWith("jndi://"))
                
                retVal = true;
        }
        return retVal;
    }
    
    protected final String getStateDescription(WFProcessContext pCtx,
            long wsid)
    {
        // The stored state is read and translated through the BLConstants state names.
        int state = WorkStepInstanceDAO.getWorkstepState
        (pCtx.getProcessInstanceID(),wsid);
        return BLConstants.single().wfStates[state]; 
    }        
    
    void validateCompletion(WFProcessContext pCtx, long wsid) {
        // A step must be activated to be completed, except a monitor step still waiting in state
        // 91 for its activation event.
        if (!isActivated(pCtx,wsid)) {
        	if (pCtx.getWorkstep(wsid).isMonitorStep() && isEventActivationWaitState(pCtx,wsid)) return;
            throw new BizLogicException("BizLogic_ERR_814", 
                    "WFWorkstepInstance.validateCompletion",
                    new Object[] {pCtx.getProcessInstanceID(), 
                    pCtx.getWorkstep(wsid).getName()
            });
        }
    }
    
    public void completeCallerWorkstep(WFProcessContext pCtx, long wsid, 
            HashMap dsValues) 
    {
        
        /*
         * Check if the workstep is already completed upfront and fail early.
         */

        String piName =  pCtx.getProcessInstanceName(); 
        String wsName = pCtx.getWorkstep(wsid).getName();
        // Fails early with ERR_2690 when already completed. Without dataslot values the instance's
        // dataslots are locked for this step; with values the current step is set first so the
        // update runs in the context of this step.
        if (pCtx.isWorkstepCompleted(wsid)) {
            throw new BizLogicException("BizLogic_ERR_2690", 
                    "WFWorkstepInstance.completeCallerWorkStep",
                    new Object[] {piName + ":" + wsName});
        }
        
    	if (dsValues == null || dsValues.isEmpty()) {
            pCtx.lockRootOrInstanceDS(BLLockContext.WS,
            		"WFWorkstepInstance.completeCallerWorkStep",wsid);
            
    	}
        else {
        	pCtx.setCurrentWorkStepID(wsid);
            pCtx.updateSlotValue(dsValues);
        }
    
    }
	
	public long getRealDuration(WFProcessContext pCtx, WFWorkstep ws) {
		long duration = 0L;
		// A mapped duration such as "@dur" reads a Long dataslot: null falls back to the default
		// with a warning, and a value above the maximum raises ERR_687. Otherwise the definition's
		// duration is used. Zero or negative ends as the default for primary steps and 0 for
		// others; the unit is seconds, as calculateDueDate multiplies by 1000.
		String mappedDuration = ws.getMappedDuration();
		if (BLUtil.isParameter(mappedDuration)) {
			mappedDuration = BLUtil.getParameter(mappedDuration);
			Long durationFromDS = (Long) pCtx.getSlotValue(mappedDuration);
			if (durationFromDS == null) {
				/* default duration when the dataslot has no value */ 
				duration = BLUtil.self().getDefaultWSDuration();
				BLControl.logger.warnKey("Bizlogic_ERR_3811", 
						"WFWorkstepInstance.getRealDuration",new Object[] {
						pCtx.getProcessInstanceName(),ws.getName(),mappedDuration,
						String.valueOf(duration)});
			}
			else {
				duration = durationFromDS;
				/* Raises exception if duration exceeds the configured maximum value */
				if (duration > BLUtil.self().getMaxWorkstepDuration()) {
					throw new BizLogicException("BizLogic_ERR_687", 
							"WFWorkstepInstance:getRealDuration",new Object[] {duration,
							ws.getName(),pCtx.getProcessTemplateName(),
							BLUtil.self().getMaxWorkstepDuration()});
				}
			}
		} else {
			duration = ws.getDuration();
		}
		if (duration <= 0) {
			if (ws.isPrimaryWS()) {
				/* default value for primary WS */
				duration = BLUtil.self().getDefaultWSDuration();
			} else
				duration = 0L;
		}
		return duration;
	}

	public long getDuration(WFProcessContext pCtx, long wsid) {
		// Returns the duration stored on the bean, creating the bean if needed; calculateDueDate
		// stores this value in seconds.
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx,wsid);
		return wsieb.getDuration();
	}

	public static boolean hasRequiredMessageCount(WFWorkstep ws, HashMap msgCountsInDB) {

		// A subscription counts as met when the stored count for its message, 0 if absent, reaches
		// the required count. Wait-for-all needs every subscription met, otherwise one suffices;
		// for example A needing 2 with 2 stored and B needing 1 with none stored gives true in any
		// mode and false in all mode. An empty list is true only in wait-for-all mode.
		MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();
		boolean waitForAll = msgSubscriptionList.isWaitForAllMessages();
		List msgList = msgSubscriptionList.getSubscribedMessages();
		MessageSubscription msgSubscr;
		String msgName = null;
		int reqdCount = 0;
		int countInDB = 0;
		Integer dbCountObject = null;
		int messagesReceivedCorrectly = 0;
		
		
		for (int ix = 0; ix < msgList.size(); ix++) {
			msgSubscr = (MessageSubscription) msgList.get(ix);
			msgName = msgSubscr.getMessageName();
			reqdCount = msgSubscr.getMessageCount();
			/* If msgCount not available in database set it as 0 */ 
			dbCountObject = (Integer)msgCountsInDB.get(msgName);
			if(dbCountObject == null)
				countInDB = 0;
			else
				countInDB = dbCountObject;
			if(countInDB >= reqdCount)
				messagesReceivedCorrectly++;
		}
		
		/* ALL */
		if( waitForAll && messagesReceivedCorrectly == msgList.size() )
			return true;
		/* ANY */
		else if( !waitForAll && messagesReceivedCorrectly > 0 )
			return true;
		else
			return false;
	}
	
	/**
	 * To check whether given Workstep is subscribed to any message or not.
	 * @param ws WFWorkstep to check.
	 * @return true if the WorkStep is subscribed to any message. Otherwise false;
	 */
	private boolean isWorkStepSubscribedToAnyMessage(WFWorkstep ws) {
		return ws.getMessageSubscriptionList().isSubscribedToAnyMessage();
	}
	
	/**
     * Sets attribute values to multiple WorkStep instances.
     * @param session Reference to Session object.
     * @param modifiedAttrsList List of WorkStepInstances as 'Map'.
     * @param isMultiTrans If set to true, a new transaction will be
     * initiated for each entry in the list. Otherwise all
     * the WorkStep instances are modified in a single transaction 
     * @throws BizLogicException thrown while setting attribute values.
     */
    public void setAttributes(Session session, 
            List<Map<String, Object>> modifiedAttrsList, 
            boolean isMultiTrans) {
    	// Null or empty lists raise ERR_4621 and empty entries are skipped; with isMultiTrans each
    	// map goes through the service bean, otherwise the two-argument setAttributes runs in the
    	// caller's transaction and the first failure stops the loop.
    	if (modifiedAttrsList == null || modifiedAttrsList.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4621", "WFWorkStepInstance.setAttributes()",
            		new Object[] {"save","workstep instances"});
    	}
    	
        for (Map<String, Object> attrMap : modifiedAttrsList) {
        	if (attrMap == null || attrMap.isEmpty()) continue;
        	// each attributes map has to to executed in a separate transaction
        	if (isMultiTrans) {
        		BLUtil.getServiceLocal().updateWorkStepInstanceAttributes(session, 
        				attrMap);
        	} else {
        		// Multiple attributes maps need to be updated in a single transaction
        		setAttributes(session, attrMap);
        	}
        }
    }
	
	/**
     * Sets attribute values to a WorkStep instance.
     * @param session Reference to Session object.
     * @param attrMap WorkStep attributes as 'Map'. 'PROCESSINSTANCEID' and either
     * 'WORKSTEPID' or 'WORKSTEPNAME' are mandatory to identify the WorkStep Instance.
     * @throws BizLogicException thrown while setting attribute values.
     */
	
    public void setAttributes(Session session, Map<String, Object> attrMap) {
    	if (attrMap == null || attrMap.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4622",
            		"WFWorkStepInstance.setAttributes(s, attrMap)");
    	}
    	// The identifying keys are removed from the caller's map so only attribute keys reach the
    	// three-argument overload; with a name but no ID, the ID is looked up through the context.
    	Long piid = (Long)attrMap.remove("PROCESSINSTANCEID");
		Long wsid = (Long)attrMap.remove("WORKSTEPID");
		String wsName = (String)attrMap.remove("WORKSTEPNAME");

		if (piid==null || (wsid==null && wsName==null)) {
			throw new BizLogicException("BizLogic_ERR_4617",
					"WFWorkStepInstance.setAttributes()",
					new Object[] {piid, wsid, wsName, "attributes"});
		}
    	WFProcessContext pCtx = new WFProcessContext(session, piid);
    	if (wsid == null) {
    		wsid = pCtx.getWorkStepInstanceID(wsName);
    	}
    	
    	setAttributes(pCtx, wsid, (Map)attrMap);
    }
	
    /** 
     * WorkStep instance attributes needing update in DB.
     *@param pCtx Reference for ProcessContext instance.
     *@param wsid Workstep ID
     *@param attributes Map containing set of attributes which
     *needs to be updated. An unknown attribute raises an exception.
     */
    
    @SuppressWarnings("unchecked")
	public void setAttributes(WFProcessContext pCtx, long wsid, Map attributes) {
    	if (attributes == null || attributes.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4620", "WFWorkStepInstance.setAttributes()",
            		new Object[] {pCtx.getProcessInstanceID(), pCtx.getWorkStepInstanceName(wsid)});
    	}
        
        Map.Entry entry = null;
        String key = null;
        Object value = null;
        
        // Keys are matched case-insensitively and applied in map order, and values must already
        // have the cast types, for example DUEDATE a Long and PRIORITY a String. Milestone keys
        // are accepted and ignored; any other key raises ERR_1507 after earlier keys have been
        // applied.
        Iterator i = attributes.entrySet().iterator();
        
        while (i.hasNext()) {
        	entry = (Map.Entry)i.next();
        	key = (String)entry.getKey();
        	value = entry.getValue();
    		if (key.equalsIgnoreCase("PRIORITY")) {
    			setPriority(pCtx, wsid, (String)value);
    		} else if (key.equalsIgnoreCase("PERFORMER")) {
    			setPerformer(pCtx, wsid, (String)value);
    		} else if (key.equalsIgnoreCase("DUEDATE")) {
    			setDuedate(pCtx, wsid, (Long)value, false);
    		} else if (key.equalsIgnoreCase("INSTRUCTION")) {
    			setInstruction(pCtx, wsid, (String)value);
    		} else if (key.equalsIgnoreCase("SUBPIID")) {
    			setSubProcessInstanceID(pCtx, wsid, (Long)value);
    		} else if (key.equalsIgnoreCase("ACTIVATIONTIME")) {
    			setActivationTime(pCtx, wsid, (Long)value);
        	} else if (key.equalsIgnoreCase("MILESTONE_DESC") ||
        				key.equalsIgnoreCase("MILESTONE_NAME")) {
        	} else {
        		throw new BizLogicException("BizLogic_ERR_1507", 
        				"WFWorkstepInstance.setAttributes",
        				new Object[] {"WorkStepInstance",
        				pCtx.getProcessInstanceID(), key});
        	}
        }
    }
	
	/**
     * Multiple WorkSteps resume initiated from client.
     * @param session Reference to Session object.
     * @param wsList List of WorkStepInstances as 'Map'.
     * @param isMultiTrans If set to true, a new transaction will be
     * initiated for each entry in the list. Otherwise all
     * the WorkStep instances are modified in a single transaction 
     * @throws BizLogicException thrown while resuming each WorkStep.
     */
    public ResultData<List<Map<String, Object>>> resumeByClient(Session session, 
    								List<Map<String, Object>> wsList, boolean isMultiTrans) {
    	// With isMultiTrans each entry runs in its own transaction and the first failure returns a
    	// ResultData holding the entries done so far, the failure and the failing entry; otherwise
    	// the failure is wrapped in ERR_4672. Empty entries are skipped.
    	if (wsList == null || wsList.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4621", "WFWorkStepInstance.resumeByClient()",
            		new Object[] {"resume","workstep instances"});
    	}
    	
    	List<Map<String, Object>> validWSList = new ArrayList<Map<String, Object>>();
    	
        for (Map<String, Object> wsAttrs : wsList) {
        	if (wsAttrs == null || wsAttrs.isEmpty()) continue;
        	try {
	        	// each WorkStep list has to to executed in a separate transaction
	        	if (isMultiTrans) {
	        		BLUtil.getServiceLocal().resumeWorkStepByClient(session, wsAttrs);
	        	} else {
	        		// Multiple WorkSteps need to be updated in a single transaction
	        		resumeByClient(session, wsAttrs);
	        	}
	        	validWSList.add(wsAttrs);
        	} catch(Throwable t) {
        		if (isMultiTrans) {
        			return new ResultData<List<Map<String, Object>>>(validWSList, t, wsAttrs);
        		} else {
        			throw new BizLogicException("BizLogic_ERR_4672",
        					"WFWorkstepInstance.resumeByClient(Session,List,boolean)",
        					new Object [] {"WorkStep resume", "workStep", wsAttrs}, t);
        		}
        	}
        }
        
        return new ResultData<List<Map<String, Object>>>();
    }
    
	/**
     * Resumes the WorkStep Instance.
     * @param session Reference to Session object.
     * @param wsAttrs Map containing piid and WSID or WSName of WorkStep
     * to resume.
     * @throws BizLogicException thrown while resuming WorkStep Instance.
     */
	
    public void resumeByClient(Session session, Map<String, Object> wsAttrs) {
    	if (wsAttrs == null || wsAttrs.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4622",
            		"WFWorkStepInstance.resume(s, wsAttrs)");
    	}
    	// Unlike setAttributes, the map is only read, not changed.
    	Long piid = (Long)wsAttrs.get("PROCESSINSTANCEID");
		Long wsid = (Long)wsAttrs.get("WORKSTEPID");
		String wsName = (String)wsAttrs.get("WORKSTEPNAME");

		if (piid==null || (wsid==null && wsName==null)) {
			throw new BizLogicException("BizLogic_ERR_4617",
					"WFWorkStepInstance.resume()",
					new Object[] {piid, wsid, wsName, "status"});
		}
    	WFProcessContext pCtx = new WFProcessContext(session, piid);
    	if (wsid == null) {
    		wsid = pCtx.getWorkStepInstanceID(wsName);
    	}
    	
    	resumeByClient(pCtx, wsid);
    }
	
    /** 
     * Resumes WorkStep Instance.
     *@param pCtx Reference for ProcessContext instance.
     *@param wsid Workstep ID.
     */
    public void resumeByClient(WFProcessContext pCtx, long wsid) {
    	
    	// A suspended process instance blocks workstep resume; the instance row is locked before
    	// resume is dispatched to the handler for the step's type.
    	if (pCtx.getProcessInstanceEB().isSuspended())
			throw new BizLogicException("BizLogic_ERR_1675",
					"WFWorkStepInstance.resume()",
					new Object[] {pCtx.getWorkStepInstanceName(wsid),
					pCtx.getProcessInstanceName()});
		
		BLLockDAO.workstepInstance(pCtx.getProcessInstanceID(),wsid,
		"WorkStepInstanceSBBean.resume");
		getWorkstepInstance(pCtx.getWorkstep(wsid).getType()).
    	resume(pCtx, wsid);
    }

  public ResultData<List<Map<String, Object>>> suspendByClient(Session session, List<Map<String, Object>> wsList, boolean isMultiTrans) {
    // Same result pattern as resumeByClient; entries are suspended as bulk operations, so already
    // suspended steps only log a warning.
    if(wsList != null && !wsList.isEmpty()) {
      List<Map<String, Object>> validWSList = new ArrayList<>();
      ResultData rd;
      for(Map<String, Object> wsAttrs : wsList) {
        if(wsAttrs != null && !wsAttrs.isEmpty()) {
          try {
            if(isMultiTrans) {
              BLUtil.getServiceLocal().suspendWorkStepByClient(session, wsAttrs);
            } else {
              suspendByClient(session, wsAttrs, true);
            }
            validWSList.add(wsAttrs);
          } catch (Throwable th) {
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
      return new ResultData<>();
    }
    throw new BizLogicException("BizLogic_ERR_4621",
      "WFWorkStepInstance.suspendByClient()", new Object[]{"suspend", "workstep instances"});
  }

  public void suspendByClient(Session session, Map<String, Object> wsAttrs, boolean isBulkOperation) {
    if(wsAttrs != null && !wsAttrs.isEmpty()) {
      Long piid = (Long) wsAttrs.get("PROCESSINSTANCEID");
      Long wsid = (Long) wsAttrs.get("WORKSTEPID");
      String wsName = (String) wsAttrs.get("WORKSTEPNAME");
      if(piid == null || (wsid == null && wsName == null)) {
        throw new BizLogicException("BizLogic_ERR_4617", "WFWorkStepInstance.suspend()",
          new Object[]{piid, wsid, wsName, "status"});
      }
      WFProcessContext pCtx = new WFProcessContext(session, piid.longValue());
      if(wsid == null) {
        wsid = pCtx.getWorkStepInstanceID(wsName);
      }
      WFWorkstep workstep = pCtx.getProcess().getWorkstep(wsid.longValue());
      // Connector steps cannot be suspended by a client.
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
    // Accepted combinations are: any step waiting on a timer, event or precondition (61, 91, 62);
    // activated atomic or nested steps; message subscribers waiting for messages (60); and
    // activated or waiting monitor steps. Anything else raises ERR_1671, including an already
    // suspended step outside bulk mode.
    int type = pCtx.getWorkstep(wsid).getType();
    int state = pCtx.getWorkstepInstanceEB(wsid).getState();
    // state and type codes are the BLConstants workitem state and workstep type values
    if((16 == state) && isBulkOperation) {
      BLControl.logger.warnKey("BizLogic_ERR_1669",
        new Object[]{pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName()});
      return;
    }
    if(   61 == state
      ||  91 == state
      || (62 == state)) {
        getWorkstepInstance(type).suspend(pCtx, wsid, false, null, null);
    } else if((type == WS_ATOMIC || type == WS_NESTED)
      && (18 == state)) {
      getWorkstepInstance(type).suspend(pCtx, wsid, false, null, null);
    } else if(type == WS_MESSAGESUBSCRIBER &&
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
    // Same result pattern as resumeByClient, applied to skipping.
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
    // Only atomic, message publisher, message subscriber and external steps can be skipped, and
    // only while suspended or waiting for messages.
    if (type != WS_ATOMIC
      && type != WS_MESSAGEPUBLISHER
      && type != WS_MESSAGESUBSCRIBER
      && type != WS_EXTERNAL) {
      throw new BizLogicException("BizLogic_ERR_4625", "WFWorkstepInstance.skip()",
        new Object[]{type, pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName()});
    }
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    int state = wsieb.getState();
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
        // Entries lacking either ID key are ignored without error; with isMultiTrans the service
        // bean completes each entry in its own transaction.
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
    // Connector steps cannot be completed by a client; the completion itself is delegated to the
    // process context.
    if(workstep.isConnectorWS()) {
      throw new BizLogicException("BizLogic_ERR_3766", "WFWorkStepInstance.completeByClient(s, piid, wsid)",
          new Object[]{"complete", workstep.getName(), BLUtil.getStringWSType(workstep.getType()), piid});
    }
    pCtx.completeWorkstep(wsid);
  }

  protected void skip(WFProcessContext pCtx, long wsid) {
    // Sets state 63 and the completion time, fires the skipped event and activates successors
    // directly, without the post-script, loop-condition or timer handling of complete.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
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
    // Terminates the step the XOR helper marked, then takes it off the termination list.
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
    // A blank or "<NULL>" monitor ID is stored as null; with a real ID and the event-update option
    // on while the engine does not process events itself, the matching external event is marked
    // ready. The wait record is written only for steps in state 91 or 18 whose previous state was
    // not suspended.
    if(monitorIdValue == null || monitorIdValue.trim().length() == 0 ||
    	"<NULL>".equalsIgnoreCase(monitorIdValue.trim())) {
      monitorIdValue = null;
    } else if(SMPConfig.self().isUpdateEventForWaitWS()
      && !SMPConfig.self().isProcessExtEventFromBL()) {
      updateExternalEvent(pCtx, wsid, monitorIdValue);
    }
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
    // The event row for this template, monitor ID, step and loop counter is marked
    // READY_TO_PROCESS = 1 and tagged with the engine identifiers.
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
    // The wait record holds the identifiers, loop counter, monitor ID and the wait-for-activate
    // flag as an integer.
    attrsList.put("PROCESS_INSTANCE_ID", pCtx.getProcessInstanceID());
    attrsList.put("WORKSTEP_ID", wsid);
    attrsList.put("LOOP_COUNTER", wsiEB.getLoopCounter());
    attrsList.put("PROCESS_TEMPLATE_NAME", pCtx.getProcessTemplateName());
    attrsList.put("EXTERNAL_INSTANCE_ID", monitorIdValue);
    attrsList.put("WORKSTEP_NAME", ws.getName());
    attrsList.put("PROCESS_TEMPLATE_ID", pCtx.getProcessTemplateID());
    attrsList.put("WAIT_FOR_ACTIVATEEVENT", SBMConstants.Boolean.fromValue(waitForActivate).intValue());
    MPService.self().getPersistenceService().storeMonitorWaitWorkStep(attrsList);
  }

  private void setDefaultPerformer(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    // WS_ATOMIC takes the process default performer, falling back to the boot user with a warning
    // when that is blank. Every other type gets MONITOR_ADAPTER as both performer and actual
    // performer.
    if(WS_ATOMIC == wsieb.getType()){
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
}
