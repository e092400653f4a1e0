package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.core.EventProcessor;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class WFWorkstepInstance {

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

			// The source that just arrived (previd) is left out, so only the remaining in-links
			// are awaited. Example: sources 4, 7, 9 with previd 7 give "4,9". A source with two
			// links appears twice.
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
		// Marks this step so getExpectArivals reads the bean rather than the DAO for the rest of
		// this transaction.
		pCtx.addAndWSInSameTx(wsid);
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("setExpectArrivals to: "
					+ linkNames.toString());
		}
	}

	/**
	 * Inside the transaction that rebuilt the list (see addAndWSInSameTx), the bean value is
	 * returned. Otherwise the DAO value is used, falling back to the bean when it is null or
	 * blank.
	 */
	public String getExpectArivals(WFProcessContext pCtx, long wsid) {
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
		StringTokenizer tok = new StringTokenizer(linkids, ",");
		Vector v = new Vector();

		while (tok.hasMoreTokens()) {
			v.addElement(tok.nextToken());
		}
		// Removes only the first token equal to previd as a string, so a source listed twice needs
		// two arrivals. If previd is absent, the list is written back unchanged. Example: "4,7,9"
		// with previd 7 becomes "4,9".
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
	 * Reads the bean only, not the DAO value used by getExpectArivals.
	 */
	public boolean isEmptyExpectArrivals(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wiseb = pCtx.getWorkstepInstanceEB(wsid);
		String linkNames = wiseb.getExpectArrivals();
		return (linkNames == null || linkNames.length() == 0);
	}

	private void setExpectArrivals(WorkStepInstanceEBLocal wiseb, String linkids) {
		wiseb.setExpectArrivals(linkids);
		// The bean is saved right away only on Oracle or when AND-step force save is on. Otherwise
		// this call only changes the bean.
		if (SBMControl.dbmap.isOracle() || BLControl.util.isAndWSForceSave()) {
			if (BLControl.util.DEBUG_ENGINE) {
				BLControl.logger.debugKey("BizLogic_ERR_1202",
						new Object[] { Long.valueOf(wiseb.getId()),
								Long.valueOf(wiseb.getProcessInstanceID()) });
			}
			wiseb.save();
		}
	}

	/**
	 * A suspended monitor step whose suspend state is not 2 is resumed. An unsuspended one in
	 * state 91 gets monitor activation. Every other case takes the normal runIt path below.
	 */
	public void activate(WFProcessContext pCtx, long wsid) {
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
		// Visited nodes are tracked only when the process defines rollback points.
		if (!pCtx.getProcess().getRollbackPoints().isEmpty()) {
			addNodeVisited(pCtx, Long.valueOf(wsid).toString());
		}
		// Fetched before runIt. Its state is checked afterwards, so the events branch sees the
		// state runIt left.
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);

		runIt(pCtx, wsid);

		// Only steps of type 102 that the XOR helper marked for termination end their preceding
		// steps.
		if (pCtx.getWorkstep(wsid).getType() == 102) {
			if (pCtx.isXORHelperExist()) {
				if (pCtx.getXORHelper().isMarkedForTermination(wsid)) {
					terminatePreWsToXOR(pCtx, wsid);
				}
			}
		}
		// process external events for a newly activated monitoring step
		if (pCtx.getWorkstep(wsid).isMonitorStep()) {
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
		// This flag lets activateMonitorStep skip the wait-for-activation flag update while events
		// are handled here. The finally block always clears it.
		pCtx.setExtEventsProcessedFromBL(true);
		WFWorkstep workstep = pCtx.getWorkstep(wsid);
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		List<BLExternalEvent> events = null;
		BLExternalEvent externalEvent = null;
		EventProcessor eventProcessor = EventProcessor.self();
		// If the fetch fails, events stays null and the step falls through to creating a wait
		// event.
		try {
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

			// Keeps at most one activate event and one other event, in that order. Null entries
			// are skipped, and null or empty input returns null.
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

				// A lone complete event on a wait-for-activate step becomes a wait event and is
				// not processed. A lone non-complete event is processed and then waits with the
				// flag false.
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
					for (BLExternalEvent currentEvent : events) {
						// Tracks the event being handled so the catch blocks report and mark the
						// one that failed.
						externalEvent = currentEvent;
						eventProcessor.processExtEventFromBL(currentEvent, pCtx);
					}
				}
			} else {
				createWaitEvent(pCtx, wsid, workstep.isWaitForActivateEvent());
			}
		} catch (InvalidEventDataException e) {
			// Invalid data marks the event invalid and the step waits. The step is suspended only
			// if that recovery itself fails.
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

	/**
	 * A complete event never waits for activation. Otherwise the step's own setting applies.
	 */
	private boolean isWaitForActivate(WFWorkstep workstep,
			BLExternalEvent externalEvent) {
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

		// Precondition: state 91. Any other state throws before anything changes.
		if (wsieb.getState() != 91) {
			throw new BizLogicException(
					"BizLogic_ERR_4819",
					"WFWorkstepInstance.activateMonitorStep",
					new String[] { pCtx.getProcessInstanceName(), ws.getName(),
							BLConstants.single().wfStates[wsieb.getState()] });
		}
		wsieb.setState(18);
		// Skipped when called from processExtEvents, which sets the flag on entry.
		if (ws.isWaitForActivateEvent()
				&& !pCtx.isExtEventsProcessedFromBL()) {
			MPService
					.self()
					.getPersistenceService()
					.updateWaitForActivationFlag(pCtx.getProcessInstanceID(),
							wsid, wsieb.getLoopCounter(),
							SBMConstants.Boolean.FALSE.intValue());
		}
		// eventType is always 18 here, so the eventType tests below reduce to the alert and
		// callback checks.
		int eventType = 18;

		// A null or blank performer is replaced by the default performer.
		if (wsieb.getPerformer() == null
				|| wsieb.getPerformer().trim().length() == 0) {
			setDefaultPerformer(pCtx, wsid);
		}
		// update due date for timerActions
		if (ws.hasOverDueActions()) {
			TimerActionDAO.updateDueDate(wsieb.getProcessInstanceID(), wsid, wsieb.getDuedate());
			if (BLControl.util.DEBUG_TIMERACTION) {
				BLControl.logger.debugKey("BizLogic_ERR_3952",
						"WFWorkstepInstance.activateMonitorStep", new Object[] {
								pCtx.getProcessInstanceName(), ws.getName(), new Date(wsieb.getDuedate()) });
			}
		}
		// Alert publishing failures are only logged; activation continues.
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
		// The step returns to its state before suspension. The event type is 91 if that state was
		// 91, otherwise 17.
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
		// External events are pulled only when the restored state is 91.
		if (SMPConfig.self().isProcessExtEventFromBL()) {
			if (wsieb.getState() == 91) {
				processExtEvents(pCtx, wsid);
			}
		}
	}

	private long getActivateAfter(WFProcessContext pCtx, WFWorkstep ws) {
		String afterDur = ws.getActivateAfter();
		long value = -1L;

		try {
			if ((afterDur != null) && BLUtil.isMappedDataSlot(afterDur)) {
				// Strips the single leading "@" to get the slot name.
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
		String atTime = ws.getActivateAt();
		long value = -1L;

		try {
			if ((atTime != null) && BLUtil.isMappedDataSlot(atTime)) {
				String[] dsName = { atTime.substring("@".length()) };

				Map dsValue = pCtx.getSlotValue(dsName);

				// A date slot yields its epoch milliseconds. Any other slot is read as a Long,
				// unscaled.
				if (ws.getDataslot(dsName[0]).isDate()) {
					value = ((DateTime) dsValue.get(dsName[0])).getTime();
				} else {
					value = (Long) dsValue.get(dsName[0]);
				}
			} else {
				// Literal values are seconds: "60" gives 60000. Null or unparseable text gives -1.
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
}
