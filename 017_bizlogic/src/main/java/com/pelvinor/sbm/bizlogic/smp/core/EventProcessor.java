package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.bizlogic.enums.BLLockContext;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Process the events as per the event operation type such as CreateInstance,
 * ActivateWorkstep, CompleteWorkstep and UpdateDataslot. If any event requires
 * workstep name then it is resolved into proper workstep ID. Also if
 * ExternalInstanceID is supplied in event then it is resolved into proper
 * process instance ID.
 */

public class EventProcessor {

	private static EventProcessor self = null;

	private static final String BM_MPSH048 = "BM_MPSH048";
	private static final String BM_MPSH035 = "BM_MPSH035";
	private static final String BM_MPSH046 = "BM_MPSH046";
	private static final String BM_MPSH315 = "BM_MPSH315";
	private static final String EVENT_PROCESSOR_COMPLETE_WORK_STEP = "EventProcessor.completeWorkStep()";
	private static final String MONITOR_ADAPTER = "MONITOR_ADAPTER";

	/**
	 * Get singleton instance of EventProcessor class.
	 * 
	 * @return EventProcessor - singleton instance of EventProcessor class.
	 */
	public static EventProcessor self() {
		// The second null check inside the lock keeps two threads that both saw null from creating
		// two instances.
		if (self == null) {
			synchronized (EventProcessor.class) {
				if (self == null) {
					self = new EventProcessor();
				}
			}
		}
		return self;
	}

	/**
	 * Process the given event, depending on its operation type.
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * @param paramPCtx
	 *            WFProcessContext object which is for the Process Instance ID
	 *            that is related to this event. Null value can be passed.
	 * 
	 * @throws MonitoringProcessException
	 *             if event is invalid.
	 */
	public void processEvent(final BLExternalEvent event,
			final WFProcessContext paramPCtx) {
		validateEvent(event);

		if (event.getOperationType().isCreateInstance()) {
			validateCreateInstanceEvent(event);
			// The event is passed to handleProcessedEvent only after validation succeeds and
			// before the operation runs. A rejected event is never handed over, while one that
			// fails during the operation already has been.
			MPUtil.handleProcessedEvent(event);
			createInstance(event);
		} else if (event.getOperationType().isActivateWorkstep()) {
			// The process context must be resolved before the workstep id, because the workstep
			// name is looked up through its process.
			final WFProcessContext processContext = findProcessInstanceId(
					event, paramPCtx);
			final long wsid = findWorkstepId(event, processContext);
			// The workstep lock is taken before validateWSEvent reads the workstep state. The
			// checks and the following activate or complete then act on the same locked instance.
			// The workstep id must be resolved first because the lock needs it.
			processContext.lockRootOrInstanceDS(BLLockContext.WS,
					"EventProcessor.processEvent:ActivateWorkstep", wsid);
			validateWSEvent(event, wsid, processContext);
			MPUtil.handleProcessedEvent(event);
			activateWorkStep(event, processContext);
		} else if (event.getOperationType().isCompleteWorkstep()) {
			final WFProcessContext processContext = findProcessInstanceId(
					event, paramPCtx);
			final long wsid = findWorkstepId(event, processContext);
			processContext.lockRootOrInstanceDS(BLLockContext.WS,
					"EventProcessor.processEvent:CompleteWorkstep", wsid);
			validateWSEvent(event, wsid, processContext);
			MPUtil.handleProcessedEvent(event);
			completeWorkStep(event, processContext);
		} else if (event.getOperationType().isUpdateDataslot()) {
			final WFProcessContext processContext = findProcessInstanceId(
					event, paramPCtx);
			// UpdateDataslot locks at process-instance level only, since no workstep is involved.
			processContext.lockRootOrInstanceDS(BLLockContext.PIDS,
					"EventProcessor.processEvent:UpdateDataslot");
			validateUpdateDSEvent(event, processContext);
			MPUtil.handleProcessedEvent(event);
			updateDataSlot(event);
		} else {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH014",
					"EventProcessor.processEvent()", event.getOperationType(),
					MPUtil.getEventCtx(event));
		}
		EventUtil.logDebug("BM_MPSH040", "EventProcessor.processEvent()",
				MPUtil.getEventCtx(event));
	}

	/**
	 * Post External Event using {@link BLExternalEvent} and
	 * WFProcessContext. The WFProcessContext must not be null.
	 */
	public void processExtEventFromBL(BLExternalEvent event,
			final WFProcessContext pCtx) {
		// Unlike processEvent, this entry point rejects a null context with BM_MPSH310.
		if (null == pCtx) {
			throw EventUtil
					.getMonitoringProcessES().createException("BM_MPSH310",
							"EventProcessor.processExtEventFromBL()",
							new Object[] { MPUtil.getEventCtx(event) });
		}
		processEvent(event, pCtx);
	}

	/**
	 * Validate the event object:
	 * <ul>
	 * <li>Check the event object is not null.</li>
	 * <li>Check event has proper process name.</li>
	 * <li>Check the process template supplied in the event has been activated
	 * for CreateInstance events.</li>
	 * </ul>
	 * 
	 * @param event
	 *            Event object to be validated.
	 * 
	 * @throws MonitoringProcessException
	 *             if event is not valid.
	 */
	private void validateEvent(final BLExternalEvent event) {
		if (event == null) {
			throw EventUtil
					.getMonitoringProcessES().createException("BM_MPSH015",
							"EventProcessor.validateEvent()");
		}

		final String ptName = event.getProcessName();
		if (!ProcessControl.isProcessTemplateExist(ptName)) {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH004",
					"EventProcessor.validateEvent()", ptName,
					MPUtil.getEventCtx(event));
		}

		final WFProcess ptObj = ProcessControl.getProcessTemplate(ptName);
		// Only CreateInstance requires an activated template. Other operations act on instances
		// that already exist.
		if (event.getOperationType().isCreateInstance() && !ptObj.isActivated()) {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH007",
					"EventProcessor.validateEvent()", ptName,
					MPUtil.getEventCtx(event));
		}
	}

	/**
	 * Validate the CreateInstance Event Object. If the process template for
	 * external instance id is mapped to processInstanceID, we log warning that
	 * in case of monitoring process template, it's assumed to be mapped
	 * directly to processInstanceID. If it is monitoring process template, then
	 * external instance id should not be empty and it should be unique.
	 * 
	 * @param event
	 *            Event to be validated.
	 * 
	 * @throws MonitoringProcessException
	 *             if event is not valid.
	 */
	private void validateCreateInstanceEvent(final BLExternalEvent event) {
		final String ptName = event.getProcessName();
		final WFProcess ptObj = ProcessControl.getProcessTemplate(ptName);
		if (ptObj.isMonitoringProcess()) {
			final String eiId = event.getExternalInstanceId();
			// When the monitor dataslot maps to the instance id, the external id plays no part. It
			// is only logged, and the emptiness and uniqueness checks are skipped. Non-monitoring
			// processes get no checks here.
			if (ptObj.isMonitorDSMappedToPIID()) {
				if (eiId != null && SMPConfig.self().logWarningMessage()) {
					EventUtil.getLogger().warnKey(
							"BM_MPSH044",
							"EventProcessor.validateCreateInstanceEvent()",
							new Object[] { eiId, MPUtil.getEventCtx(event) });
				}
				return;
			}
			if (!MPUtil.isValidString(eiId)) {
				throw EventUtil.createInvalidEventDataEx("BM_MPSH005",
						"EventProcessor.validateCreateInstanceEvent()", eiId,
						MPUtil.getEventCtx(event));
			}
			if (!EventUtil.isUniqueExternalInstanceId(ptName,
					ptObj.getMonitorDSName(), eiId)) {
				throw EventUtil.createInvalidEventDataEx("BM_MPSH006",
						"EventProcessor.validateCreateInstanceEvent()", eiId,
						MPUtil.getEventCtx(event));
			}
		}
	}

	/**
	 * Create a new process instance using the given event object.
	 * 
	 * @param event
	 *            Event object using which a new process instance is to be
	 *            created.
	 */
	private void createInstance(final BLExternalEvent event) {
		HashMap<String, Object> dsValues = null;

		final String ptName = event.getProcessName();

		HashMap<String, Object> piAttrs = new HashMap<String, Object>();
		final String priority = event.getPriority();

		WFProcess ptObj = ProcessControl.getProcessTemplate(ptName);

		// An invalid or missing priority falls back to the default priority.
		if (SBMUtil.self().isValidPriority(priority)) {

			piAttrs.put("PRIORITY",
					event.getPriority());
		} else {
			piAttrs.put("PRIORITY", SBMUtil.self()
					.getDefaultPriority());
			EventUtil.logDebug("BM_MPSH010", "EventProcessor.createInstance()",
					priority, SBMUtil.self().getDefaultPriority());
		}
		// A missing performer makes the boot user the creator. The message is logged at debug
		// level for monitoring processes and as a warning otherwise.
		if (MPUtil.isValidString(event.getPerformer())) {
			if (!ptObj.isMonitoringProcess()) {
				if (MPUtil.isDebug()) {
					EventUtil.logDebug("BM_MPSH302",
							"EventProcessor.createInstance()",
							event.getPerformer(), MPUtil.getEventCtx(event));
				}
			}
			piAttrs.put("CREATOR",
					event.getPerformer());
		} else {
			piAttrs.put("CREATOR", BMBootProps.self()
					.getUser());
			if (ptObj.isMonitoringProcess()) {
				if (MPUtil.isDebug()) {
					EventUtil.logDebug("BM_MPSH016",
							"EventProcessor.createInstance()",
							event.getPerformer(), MPUtil.getEventCtx(event),
							BMBootProps.self().getUser());
				}
			} else {
				if (SMPConfig.self().logWarningMessage()) {
					EventUtil.getLogger().warnKey(
							"BM_MPSH016",
							"EventProcessor.createInstance()",
							new Object[] { event.getPerformer(),
									MPUtil.getEventCtx(event),
									BMBootProps.self().getUser() });
				}
			}
		}

		if (MPUtil.isValidString(event.getInstanceAlias())) {
			piAttrs.put("PROCESSINSTANCENAME",
					event.getInstanceAlias());
		}

		if (!event.containsEventData()) {
			dsValues = new HashMap<String, Object>();
		} else {
			dsValues = new HashMap<String, Object>(event.getEventData());
		}

		if (MPUtil.isDebug()) {
			EventUtil.getLogger().debugKey("BM_MPSH308",
					"EventProcessor.createInstance()",
					new Object[] { dsValues, MPUtil.getEventCtx(event) });
		}

		Map<String, Object> invalidDS = EventUtil.removeInvalidDataslots(
				ptObj, dsValues);
		if (invalidDS != null && !invalidDS.isEmpty()) {
			EventUtil.getLogger().infoKey("BM_MPSH011",
					"EventProcessor.createInstance()",
					new Object[] { invalidDS, MPUtil.getEventCtx(event) });
		}
		// The monitor dataslot is filled from the external instance id after the invalid slots are
		// removed, so that filter never drops it. It is not filled when the instance id itself is
		// the mapping.
		if (ptObj.isMonitoringProcess()) {
			if (!ptObj.isMonitorDSMappedToPIID()) {
				dsValues.put(ptObj.getMonitorDSName(),
						event.getExternalInstanceId());
			}
		} else {
			if (MPUtil.isDebug()) {
				EventUtil.getLogger()
						.debugKey("BM_MPSH301",
								"EventProcessor.createInstance()",
								new Object[] { MPUtil.getEventCtx(event) });
			}
		}
		// The attributes returned by validation replace the ones built above.
		piAttrs = WFProcessInstance.self().validateAttributesForCreateInstance(
				ptName, piAttrs);
		WFProcessContext pCtx = WFProcessContext.createProcessInstance(
				BLControl.getServerSession(), piAttrs, dsValues, false);
		long startTime = event.getStartTime();
		// Only monitoring processes take their start time from the event, with the start time
		// preferred over the create time. For other processes an event start time is only logged.
		if (ptObj.isMonitoringProcess()) {
			long createTime = event.getCreateTime();
			ProcessInstanceEBLocal piEB = pCtx.getProcessInstanceEB();
			if (startTime > 0) {
				piEB.setTimeStarted(startTime);
			} else if (createTime > 0) {
				piEB.setTimeStarted(createTime);
				EventUtil.logDebug("BM_MPSH018",
						"EventProcessor.createInstance()", createTime);
			}
		} else {
			if (startTime > 0) {
				if (SMPConfig.self().logWarningMessage()) {
					EventUtil.getLogger().warnKey("BM_MPSH303",
							new Object[] { startTime, MPUtil.getEventCtx(event) });
				}
			}
		}
		// Activation comes last, so the start time above is set before the instance runs.
		pCtx.activateProcessInstance();
	}

	/**
	 * Check whether an ActivateWorkstep or CompleteWorkstep event is valid
	 * against the workstep instance: the instance must exist, the loop
	 * counters must match and the workstep must not be in state 16. For
	 * ActivateWorkstep, the workstep must be in state 91.
	 * 
	 * @param event
	 *            Event to be validate.
	 * 
	 * @throws MonitoringProcessException
	 *             if event is not valid.
	 */
	private void validateWSEvent(BLExternalEvent event, long wsid,
			WFProcessContext pCtx) {
		final long piid = pCtx.getProcessInstanceID();

		// Called first so the BL loop counter is fixed on the event before any check can throw.
		long evtLoopCounter = updateLoopCounter(event);

		WorkStepInstanceEBLocal wsEBean = pCtx.getWorkstepInstanceEB(wsid, true);

		if (wsEBean == null) {
			throw EventUtil.createInvalidProcessStateEx("BM_MPSH306",
					"EventProcessor.validateWSEvent()", wsid, piid,
					MPUtil.getEventCtx(event));
		}

		if (event.getOperationType().isCompleteWorkstep()) {

			if (!MPUtil.shouldProcessCompleteEvent(pCtx, wsid, wsEBean)) {
				throw EventUtil.createInvalidProcessStateEx("BM_MPSH304",
						"EventProcessor.validateWSEvent()", wsid, piid,
						MPUtil.getEventCtx(event));
			}
		}

		// A loop counter of zero or less skips this check. With a workstep counter of 3, an event
		// counter of 4 is a process-state error and 2 is an event-data error.
		if (evtLoopCounter > 0) {
			long wsLoopCounter = wsEBean.getLoopCounter();

			if (evtLoopCounter > wsLoopCounter) {
				throw EventUtil.createInvalidProcessStateEx("BM_MPSH034",
						"EventProcessor.validateWSEvent()", wsLoopCounter,
						evtLoopCounter, MPUtil.getEventCtx(event));
			} else if (evtLoopCounter < wsLoopCounter) {
				throw EventUtil.createInvalidEventDataEx("BM_MPSH031",
						"EventProcessor.validateWSEvent()", evtLoopCounter,
						MPUtil.getEventCtx(event));
			}
		}

		// State 16 rejects both event kinds. Only ActivateWorkstep further requires state 91.
		if (wsEBean.getState() == 16) {
			throw EventUtil.createInvalidProcessStateEx("BM_MPSH029",
					"EventProcessor.validateWSEvent()",
					BLConstants.single().wfStates[wsEBean.getState()],
					MPUtil.getEventCtx(event));
		}

		if (event.getOperationType().isActivateWorkstep()) {
			if (wsEBean.getState() != 91) {
				throw EventUtil.createInvalidEventDataEx("BM_MPSH029",
						"EventProcessor.validateWSEvent()",
						BLConstants.single().wfStates[wsEBean.getState()],
						MPUtil.getEventCtx(event));
			}
		}
	}

	/**
	 * Check the event object for BL LoopCounter. If it has been set then
	 * return it. Otherwise, take the event's loop counter, store it as the BL
	 * loop counter and return it.
	 * 
	 * @param event
	 *            external event.
	 * @return loop counter.
	 */
	private long updateLoopCounter(BLExternalEvent event) {
		// A stored BL loop counter wins. Otherwise the event's counter is copied into it, so
		// repeated calls return the same value.
		long evtLoopCounter = event.getBLLoopCounter();
		if (evtLoopCounter <= 0) {
			evtLoopCounter = event.getLoopCounter();
			event.setBLLoopCounter(evtLoopCounter);
		}
		return evtLoopCounter;
	}

	/**
	 * Find out the workstep id from the event object. If it has been set then
	 * return it otherwise get the workstep id using
	 * WFProcessContext/WFProcess/WFWorkstep object and set that id to the event
	 * and return it.
	 * 
	 * @param event
	 *            external event.
	 * @param pCtx
	 *            WFProcessContext object.
	 * @return workstep ID.
	 */
	private long findWorkstepId(BLExternalEvent event, WFProcessContext pCtx) {
		// A workstep id already on the event is reused. Otherwise it is looked up by name and
		// stored on the event. An unknown name leaves it at zero or less and raises BM_MPSH307.
		long wsid = event.getBLWorkStepId();
		if (wsid <= 0) {
			final WFWorkstep workstep = pCtx.getProcess().getWorkstep(
					event.getWorkstepName(), true);
			if (null != workstep) {
				wsid = workstep.getID();
				event.setBLWorkStepId(wsid);
			}
		}
		if (wsid <= 0) {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH307",
					"EventProcessor.updateWorkstepID()", wsid,
					pCtx.getProcessInstanceID(), MPUtil.getEventCtx(event));
		}
		return wsid;
	}

	/**
	 * Check the event object. If the BL process instance ID has not been set
	 * in event, set it using another WFProcessContext object if supplied,
	 * otherwise from the external instance id (parsed directly or looked up
	 * through WFDataSlotInstance). Return the WFProcessContext object.
	 * 
	 * @param event
	 *            external event.
	 * @param paramPCtx
	 *            WFProcessContext object. It could be null.
	 * @return WFProcessContext
	 */
	private WFProcessContext findProcessInstanceId(BLExternalEvent event,
			final WFProcessContext paramPCtx) {

		// The external instance id is required for every non-create event, even when a context is
		// supplied.
		String eiId = event.getExternalInstanceId();
		if (!MPUtil.isValidString(eiId)) {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH005",
					"EventProcessor.updateProcessInstanceID()", eiId,
					MPUtil.getEventCtx(event));
		}

		// Resolution order: an id already stored on the event, then the supplied context, then the
		// external instance id. The result is stored on the event even when it is zero or less,
		// and later steps read it from there.
		long piid = event.getBLProcessInstanceId();
		if (piid <= 0) {
			if (null != paramPCtx) {
				piid = paramPCtx.getProcessInstanceID();
			} else {
				final WFProcess ptObj = ProcessControl
						.getProcessTemplate(event.getProcessName());

				// When the monitor dataslot maps to the instance id, the external id is the
				// instance id itself. For example "1234" gives 1234, and a non-numeric value is
				// reported as BM_MPSH042.
				if (ptObj.isMonitorDSMappedToPIID()) {
					try {
						piid = Long.parseLong(event.getExternalInstanceId());
					} catch (NumberFormatException nfe) {
						throw EventUtil
								.createInvalidEventDataEx(
										"BM_MPSH042",
										"EventProcessor.updateProcessInstanceID()",
										nfe,
										new Object[] {
												event.getExternalInstanceId(),
												MPUtil.getEventCtx(event) });
					}
				} else {
					piid = WFDataSlotInstance.getProcessInstanceId(event
							.getProcessName(), event.getExternalInstanceId(),
							false);
				}
			}
			event.setBLProcessInstanceId(piid);
		}

		// An unresolved id gives BM_MPSH312 when the instance is known to the biz store and
		// BM_MPSH311 otherwise. An id that resolves but does not exist gives BM_MPSH027.
		if (piid <= 0) {
			if (MPUtil.isPIExistInBizStore(event.getProcessName(), event
					.getExternalInstanceId())) {

				throw EventUtil.createInvalidEventDataEx("BM_MPSH312",
						"EventProcessor.updateProcessInstanceID()",
						MPUtil.getEventCtx(event));
			}

			throw EventUtil.createInvalidProcessStateEx("BM_MPSH311",
					"EventProcessor.updateProcessInstanceID()",
					MPUtil.getEventCtx(event));
		} else if (!WFProcessInstance.self().isExist(piid)) {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH027",
					"EventProcessor.updateProcessInstanceID()",
					MPUtil.getEventCtx(event));
		}

		WFProcessContext pCtx = paramPCtx;
		if (null == pCtx) {
			pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
		}
		// Suspension is checked before activation, so a suspended instance is always reported as
		// suspended.
		if (WFProcessInstance.self().isSuspended(pCtx)) {
			throw EventUtil.createInvalidProcessStateEx("BM_MPSH024",
					"EventProcessor.updateProcessInstanceID()", "suspended",
					MPUtil.getEventCtx(event));
		} else if (!WFProcessInstance.self().isActivated(pCtx)) {
			throw EventUtil.createInvalidProcessStateEx("BM_MPSH024",
					"EventProcessor.updateProcessInstanceID()",
					"not activated", MPUtil.getEventCtx(event));
		}
		return pCtx;
	}

	/**
	 * Activate the work step specified by the given process name and workstep
	 * name in the event object. Update the data slot values if any, set
	 * priority, performer, start time and due date, and activate the workstep.
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * @param pCtx
	 *            WFProcessContext associated with the event.
	 * 
	 * @throws MonitoringProcessException
	 *             if workstep cannot be activated.
	 */
	private void activateWorkStep(final BLExternalEvent event,
			final WFProcessContext pCtx) {
		String ctx = "EventProcessor.activateWorkStep()";
		long piId = event.getBLProcessInstanceId();
		long wsId = event.getBLWorkStepId();
		Map<String, Object> dsValues = getValidWorkStepDataSlots(event);

		// Dataslots are written before the workstep fields are changed.
		if (dsValues != null && !dsValues.isEmpty()) {
			pCtx.updateSlotValue(dsValues);
		}

		WorkStepInstanceEBLocal wsEBean = pCtx.getWorkstepInstanceEB(wsId);
		// An invalid priority leaves the workstep priority unchanged and is only logged.
		if (SBMUtil.self().isValidPriority(event.getPriority())) {
			WFWorkstepInstance.single().setPriority(pCtx, wsId,
					event.getPriority());
		} else {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger().warnKey(
						"BM_MPSH047",
						"EventProcessor.activateWorkStep()",
						new Object[] { event.getPriority(),
								event.getWorkstepName(),
								MPUtil.getEventCtx(event) });
			}
		}

		if (MPUtil.isValidString(event.getPerformer())) {
			wsEBean.setPerformer(event.getPerformer());
			wsEBean.setActualPerformer(event.getPerformer());
		} else {
			setDefaultPerformer(event, pCtx);
		}

		long startTime = System.currentTimeMillis();

		// Start time precedence: event start time, then event create time, then the current time.
		if (event.getStartTime() > 0) {
			startTime = event.getStartTime();
		} else if (event.getCreateTime() > 0) {
			startTime = event.getCreateTime();
			EventUtil.logDebug("BM_MPSH033", ctx, event.getCreateTime());
		}

		wsEBean.setTimeStarted(startTime);

		// The due date is start + duration seconds, e.g. 1,000,000 + 30 * 1000 = 1,030,000.
		// Without an event duration, the workstep's real duration is used in the same way.
		if (event.getDuration() > 0) {
			wsEBean.setDuration(event.getDuration());
			wsEBean.setDuedate(wsEBean.getTimeStarted() + event.getDuration()
					* 1000);
		} else {
			long durationSecs = WFWorkstepInstance.single().getRealDuration(
					pCtx, pCtx.getWorkstep(wsId));
			wsEBean.setDuedate(wsEBean.getTimeStarted() + durationSecs * 1000);
		}

		pCtx.activateMonitorWorkstep(wsId);
	}

	/**
	 * Complete the work step. Update the data slot values if any, priority and
	 * performer, the CompletionTime and duration, and complete the workstep.
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * @param pCtx
	 *            WFProcessContext associated with the event.
	 * 
	 * @throws MonitoringProcessException
	 *             if workstep cannot be completed
	 */
	private void completeWorkStep(final BLExternalEvent event,
			final WFProcessContext pCtx) {
		long piId = event.getBLProcessInstanceId();
		long wsId = event.getBLWorkStepId();
		Map<String, Object> dsValues = getValidWorkStepDataSlots(event);

		if (dsValues != null && !dsValues.isEmpty()) {
			pCtx.updateSlotValue(dsValues);
		}
		WorkStepInstanceEBLocal workStepInstanceEBLocal = pCtx
				.getWorkstepInstanceEB(wsId);

		if (SBMUtil.self().isValidPriority(event.getPriority())) {
			WFWorkstepInstance.single().setPriority(pCtx, wsId,
					event.getPriority());
		} else {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger().warnKey(
						BM_MPSH048,
						EVENT_PROCESSOR_COMPLETE_WORK_STEP,
						new Object[] { event.getPriority(),
								event.getWorkstepName(),
								MPUtil.getEventCtx(event) });
			}
		}

		if (MPUtil.isValidString(event.getPerformer())) {
			workStepInstanceEBLocal.setPerformer(event.getPerformer());
			workStepInstanceEBLocal.setActualPerformer(event.getPerformer());
		}

		// The state is read before workstepEventActivation may activate the workstep. The branch
		// below therefore follows the state the event found, not the state after activation.
		int wsState = workStepInstanceEBLocal.getState();

		workstepEventActivation(event, pCtx, wsId, wsState);

		long duration = event.getDuration();
		long completionTime = event.getEndTime();

		if (wsState == 91) {
			updateWorkStepInstanceEBLocalWaitEventActivation(event,
					workStepInstanceEBLocal, duration, completionTime);
		} else {
			updateWorkStepInstanceEBLocalDefaultCase(event,
					workStepInstanceEBLocal, duration, completionTime);
		}
		pCtx.completeWorkstep(wsId);
	}

	/**
	 * If the workstep state is 91, set default performer if not set & activate
	 * the workstep if SMPConfig.self().isFireActivationEvent() is set.
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * @param pCtx
	 *            WFProcessContext associated with the event.
	 * @param wsId
	 *            work step id.
	 * @param wsState
	 *            state of workstep.
	 */
	private void workstepEventActivation(final BLExternalEvent event,
			final WFProcessContext pCtx, long wsId, int wsState) {
		// Only a workstep found in state 91 gets a default performer here. It is activated only
		// when the configuration asks for activation events.
		if (wsState == 91) {

			if (!MPUtil.isValidString(event.getPerformer())) {
				setDefaultPerformer(event, pCtx);
			}
			if (SMPConfig.self().isFireActivationEvent()) {
				pCtx.activateMonitorWorkstep(wsId);
			}
		}
	}

	/**
	 * Update the workstep instance information using this method. This method
	 * is used when the workstep state is 91. We validate the event data
	 * available for calculating the duration of the task.
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * @param workStepInstanceEBLocal
	 *            Workstep instance that is to be updated.
	 * @param durationParam
	 *            duration value available in event object.
	 * @param completionTimeParam
	 *            completion time value available in event object.
	 */
	private void updateWorkStepInstanceEBLocalWaitEventActivation(
			final BLExternalEvent event,
			WorkStepInstanceEBLocal workStepInstanceEBLocal,
			long durationParam, long completionTimeParam) {
		long duration = durationParam;
		long completionTime = completionTimeParam;
		long startTime = event.getStartTime();

		// Duration is in seconds and the times are in milliseconds. Given completion 10,000 and
		// start 4,000, the derived duration is 6. With 10,500 it is still 6 because the division
		// truncates. An event duration that differs from the derived one is kept and only logged.
		if (completionTime > 0 && startTime > 0) {
			if (duration > 0) {
				long calcDuration = (completionTime - startTime) / 1000;
				if (calcDuration != duration) {
					if (SMPConfig.self().logWarningMessage()) {
						EventUtil.getLogger().warnKey(BM_MPSH035,
								EVENT_PROCESSOR_COMPLETE_WORK_STEP,
								new Object[] { calcDuration, duration,
										MPUtil.getEventCtx(event) });
					}
				}
			} else {
				duration = (completionTime - startTime) / 1000;
			}
		} else if (completionTime > 0 && duration > 0) {
			startTime = completionTime - duration * 1000;
		} else if (completionTime > 0 && duration <= 0) {
			duration = workStepInstanceEBLocal.getDuration();
			startTime = completionTime - duration * 1000;
		} else if (completionTime <= 0 && startTime > 0) {
			if (duration <= 0) {
				duration = workStepInstanceEBLocal.getDuration();
			}
			completionTime = startTime + duration * 1000;
		} else if (completionTime <= 0 && startTime <= 0) {
			completionTime = event.getCreateTime();

			if (duration <= 0) {
				duration = workStepInstanceEBLocal.getDuration();
			}
			startTime = completionTime - duration * 1000;
		}

		// A duration of zero or less is logged and clamped to 0, so the stored duration is never
		// negative.
		if (duration <= 0) {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger().warnKey(
						BM_MPSH046,
						EVENT_PROCESSOR_COMPLETE_WORK_STEP,
						new Object[] { duration,
								workStepInstanceEBLocal.getTimeStarted(),
								completionTime, MPUtil.getEventCtx(event) });
			}

			duration = 0;
		}

		// This compares against the local startTime, which is stored on the workstep at the end,
		// so the check and the fallback use the start that is saved. If the completion is earlier,
		// it becomes start + duration, e.g. 4,000 + 6 * 1000 = 10,000.
		if (completionTime < startTime) {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger()
						.warnKey(
								BM_MPSH315,
								EVENT_PROCESSOR_COMPLETE_WORK_STEP,
								new Object[] {
										startTime,
										completionTime, duration,
										MPUtil.getEventCtx(event) });
			}

			// duration is in seconds, the times in milliseconds
			completionTime = startTime
					+ duration * 1000;
		}

		workStepInstanceEBLocal.setTimeCompleted(completionTime);
		workStepInstanceEBLocal.setTimeStarted(startTime);
		workStepInstanceEBLocal.setDuration(duration);
	}

	/**
	 * Update the workstep instance information using this method. This method
	 * is used when the workstep state is not 91. We validate the event data
	 * available for calculating the duration of the task.
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * @param workStepInstanceEBLocal
	 *            Workstep instance that is to be updated.
	 * @param durationParam
	 *            duration value available in event object.
	 * @param completionTimeParam
	 *            completion time value available in event object.
	 */
	private void updateWorkStepInstanceEBLocalDefaultCase(
			final BLExternalEvent event,
			WorkStepInstanceEBLocal workStepInstanceEBLocal,
			long durationParam, long completionTimeParam) {
		long duration = durationParam;
		long completionTime = completionTimeParam;

		// Here the time started is never changed. Every derived value is measured from the start
		// already stored on the workstep, e.g. stored start 4,000 with completion 10,000 gives 6
		// seconds.
		if (completionTime > 0 && duration > 0) {
			long calcDuration = (completionTime - workStepInstanceEBLocal
					.getTimeStarted()) / 1000;
			if (calcDuration != duration) {
				if (SMPConfig.self().logWarningMessage()) {
					EventUtil.getLogger().warnKey(BM_MPSH035,
							EVENT_PROCESSOR_COMPLETE_WORK_STEP,
							new Object[] { calcDuration, duration,
									MPUtil.getEventCtx(event) });
				}
			}
		} else if (completionTime > 0 && duration <= 0) {
			duration = (completionTime - workStepInstanceEBLocal
					.getTimeStarted()) / 1000;
		} else if (completionTime <= 0 && duration > 0) {
			completionTime = workStepInstanceEBLocal.getTimeStarted()
					+ duration * 1000;
		} else if (completionTime <= 0 && duration <= 0) {
			// With neither completion time nor duration, the event create time is the completion
			// time. A create time before the stored start gives a negative duration, which is
			// clamped below.
			completionTime = event.getCreateTime();
			duration = (completionTime - workStepInstanceEBLocal
					.getTimeStarted()) / 1000;
		}

		if (duration <= 0) {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger().warnKey(
						BM_MPSH046,
						EVENT_PROCESSOR_COMPLETE_WORK_STEP,
						new Object[] { duration,
								workStepInstanceEBLocal.getTimeStarted(),
								completionTime, MPUtil.getEventCtx(event) });
			}

			duration = 0;
		}

		// A completion time earlier than the start is replaced by start + duration, e.g. 4,000 + 0
		// * 1000 = 4,000 after clamping.
		if (completionTime < workStepInstanceEBLocal.getTimeStarted()) {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger()
						.warnKey(
								BM_MPSH315,
								EVENT_PROCESSOR_COMPLETE_WORK_STEP,
								new Object[] {
										workStepInstanceEBLocal.getTimeStarted(),
										completionTime, duration,
										MPUtil.getEventCtx(event) });
			}

			// duration is in seconds, the times in milliseconds
			completionTime = workStepInstanceEBLocal.getTimeStarted()
					+ duration * 1000;
		}

		workStepInstanceEBLocal.setTimeCompleted(completionTime);
		workStepInstanceEBLocal.setDuration(duration);
	}

	/**
	 * Validate the UpdateDataslot Event Object.
	 * A valid UpdateDataslot event object should:
	 * <ul>
	 * <li> Contain event data</li>
	 * <li> Have at least 1 valid dataslot name value pair other than the
	 * Monitor DataSlot</li>
	 * </ul>
	 * 
	 * @param event
	 *            UpdateDataslot Event to be validated.
	 * 
	 * @throws MonitoringProcessException
	 *             if UpdateDataslot event is not valid.
	 */
	private void validateUpdateDSEvent(BLExternalEvent event,
			WFProcessContext pCtx) {

		WFProcess ptObj = pCtx.getProcess();
		
		if (!event.containsEventData()) {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH025",
					"EventProcessor.validateUpdateDSEvent()",
					MPUtil.getEventCtx(event));
		}

		// Filtering is done on a copy to decide validity. At least one slot other than the monitor
		// dataslot must survive, or BM_MPSH025 is raised.
		HashMap<String, Object> dsValues = new HashMap<String, Object>(event
				.getEventData());

		if (MPUtil.isDebug()) {
			EventUtil.getLogger().debugKey("BM_MPSH308",
					"EventProcessor.validateUpdateDSEvent()",
					new Object[] { dsValues, MPUtil.getEventCtx(event) });
		}

		Map<String, Object> invalidDS = EventUtil.removeInvalidDataslots(
				ptObj, dsValues);
		if (invalidDS != null && !invalidDS.isEmpty()) {
			EventUtil.getLogger().infoKey("BM_MPSH011",
					"EventProcessor.validateUpdateDSEvent()",
					new Object[] { invalidDS, MPUtil.getEventCtx(event) });
		}
		EventUtil.removeMonitorDataslot(ptObj, dsValues);

		if (dsValues.isEmpty()) {
			throw EventUtil.createInvalidEventDataEx("BM_MPSH025",
					"EventProcessor.validateUpdateDSEvent()",
					MPUtil.getEventCtx(event));
		}
		if (MPUtil.isDebug()) {
			EventUtil.getLogger().debugKey("BM_MPSH309",
					"EventProcessor.validateUpdateDSEvent()",
					new Object[] { dsValues, MPUtil.getEventCtx(event) });
		}
	}

	/**
	 * Enrich UpdateDataslot event object from the provided information in event
	 * object and perform UpdateDataslot.
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * 
	 * @throws MonitoringProcessException
	 *             if data slot cannot be updated.
	 */
	private void updateDataSlot(final BLExternalEvent event) {

		// The event data is filtered again on a fresh copy. A monitor dataslot in the event is
		// dropped with a warning, never written.
		HashMap<String, Object> dsValues = new HashMap<String, Object>(event
				.getEventData());

		WFProcess ptObj = ProcessControl.getProcessTemplate(event
				.getProcessName());

		Map<String, Object> invalidDS = EventUtil.removeInvalidDataslots(
				ptObj, dsValues);
		if (invalidDS != null && !invalidDS.isEmpty()) {
			EventUtil.getLogger().infoKey("BM_MPSH011",
					"EventProcessor.updateDataSlot()",
					new Object[] { invalidDS, MPUtil.getEventCtx(event) });
		}

		Object monitorDS = EventUtil.removeMonitorDataslot(ptObj, dsValues);
		if (monitorDS != null) {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger().warnKey(
						"BM_MPSH026",
						"EventProcessor.updateDataSlot()",
						new Object[] { ptObj.getMonitorDSName(),
								MPUtil.getEventCtx(event) });
			}
		}

		long piid = event.getBLProcessInstanceId();
		// An id of -1 or 0 means none was stored on the event, so the instance is found from the
		// external instance id.
		if (piid == -1 || piid == 0) {
			piid = WFDataSlotInstance.getProcessInstanceId(event
					.getProcessName(), event.getExternalInstanceId(), false);
		}

		final WFDataSlotInstance dsInstance = WFDataSlotInstance.self();
		dsInstance.updateSlotValue(BLControl.getServerSession(), piid, dsValues);
	}

	/**
	 * Gather valid dataslots from Events.
	 * 
	 * @param event
	 *            Event containing name value pair set of Dataslots.
	 * 
	 * @return name value pair of Dataslots.
	 */
	private Map<String, Object> getValidWorkStepDataSlots(BLExternalEvent event) {
		Map<String, Object> dsValues = null;
		if (!event.containsEventData()) {
			return null;
		}

		// No copy is made here, so the removals below apply to the map returned by getEventData
		// itself.
		dsValues = event.getEventData();

		if (MPUtil.isDebug()) {
			EventUtil.getLogger().debugKey("BM_MPSH308",
					"EventProcessor.validateUpdateDSEvent()",
					new Object[] { dsValues, MPUtil.getEventCtx(event) });
		}

		WFProcess ptObj = ProcessControl.getProcessTemplate(event
				.getProcessName());

		Map<String, Object> invalidDS = EventUtil.removeInvalidDataslots(
				ptObj, dsValues);
		if (invalidDS != null && !invalidDS.isEmpty()) {
			EventUtil.getLogger().infoKey("BM_MPSH011",
					"EventProcessor.getValidWorkStepDataSlots()",
					new Object[] { invalidDS, MPUtil.getEventCtx(event) });
		}

		Object monitorDS = EventUtil.removeMonitorDataslot(ptObj, dsValues);
		if (MPUtil.isDebug()) {
			EventUtil.getLogger().debugKey("BM_MPSH309",
					"EventProcessor.validateUpdateDSEvent()",
					new Object[] { dsValues, MPUtil.getEventCtx(event) });
		}
		if (monitorDS != null) {
			if (SMPConfig.self().logWarningMessage()) {
				EventUtil.getLogger().warnKey(
						"BM_MPSH026",
						"EventProcessor.getValidWorkStepDataSlots()",
						new Object[] { ptObj.getMonitorDSName(),
								MPUtil.getEventCtx(event) });
			}
		}
		// Only dataslots that are output slots of this workstep remain. The removed ones are
		// logged with the operation type.
		Map<String, Object> nonOutoutDS = EventUtil.removeNonOutputDataslots(
				ptObj, event.getBLWorkStepId(), dsValues);
		if (nonOutoutDS != null && !nonOutoutDS.isEmpty()) {
			EventUtil.getLogger().infoKey("BM_MPSH032",
					"EventProcessor.getValidWorkStepDataSlots()",
					new Object[] { nonOutoutDS, event.getOperationType(),
							MPUtil.getEventCtx(event) });
		}
		return dsValues;
	}

	/**
	 * Set the workstep instance default performer. If the workstep type is
	 * 102, use the workstep default performer (or the boot user if none is
	 * set), otherwise set the performer to "MONITOR_ADAPTER".
	 * 
	 * @param event
	 *            Event object that needs to be processed.
	 * 
	 * @param pCtx
	 *            WFProcessContext associated with the event.
	 */
	private void setDefaultPerformer(final BLExternalEvent event,
			final WFProcessContext pCtx) {
		long wsId = event.getBLWorkStepId();
		WorkStepInstanceEBLocal wsEBean = pCtx.getWorkstepInstanceEB(wsId);
		// Type 102 takes the workstep default performer, falling back to the boot user when that
		// is blank. All other types get MONITOR_ADAPTER.
		if (wsEBean.getType() == 102) {
			String defaultPerf = pCtx.getDefaultPerformer(wsId);
			if (defaultPerf == null || defaultPerf.trim().length() == 0) {
				defaultPerf = BMBootProps.self().getUser();
				if (SMPConfig.self().logWarningMessage()) {
					EventUtil.getLogger().warnKey("BM_MPSH036",
							"EventProcessor.setDefaultPerformer()",
							new Object[] { defaultPerf,
									MPUtil.getEventCtx(event) });
				}
			}
			wsEBean.setPerformer(defaultPerf);
			wsEBean.setActualPerformer(defaultPerf);
			EventUtil.logDebug("BM_MPSH038",
					"EventProcessor.setDefaultPerformer()", defaultPerf,
					MPUtil.getEventCtx(event));
		} else {
			wsEBean.setPerformer(MONITOR_ADAPTER);
			wsEBean.setActualPerformer(MONITOR_ADAPTER);
			EventUtil.logDebug("BM_MPSH038",
					"EventProcessor.setDefaultPerformer()", MONITOR_ADAPTER,
					MPUtil.getEventCtx(event));
		}
	}
}
