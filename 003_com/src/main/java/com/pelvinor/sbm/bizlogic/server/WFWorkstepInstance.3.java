package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import java.util.Date;
import java.util.Map;

public class WFWorkstepInstance {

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
        // Schedules an activation timer for a delayed workstep. Returns false only when an
        // absolute activation time is at or before the start time, so the caller runs the step
        // now. Returns true once a timer is created, and also when scheduling fails, because the
        // step is then suspended.
        long startTime = wsieb.getTimeStarted();
        long actTime = 0;
        try {
            // A positive activate-after value is an offset from the start time. For example, a
            // start of 1,000,000 ms and an offset of 60,000 ms give a timer at 1,060,000 ms.
            // Otherwise the activate-at value is used as an absolute time.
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
                TimerActionDAO.create(
                    processInstanceID, wsid, processTemplateID,
                    actTime, "ACTIVATE_WORKSTEP_INSTANCE",
                    null, null, "BIZLOGIC");
                // Start time is moved to the activation time so the due date below is measured
                // from when the step really activates.
                wsieb.setState(61);
                wsieb.setTimeStarted(actTime);
                calculateDueDate(pCtx, wsieb, ws);
                BLUtil.fireEvent(getEventContext(pCtx, wsid, 61), 61);
                if (BLControl.util.DEBUG_ENGINE)
                BLControl.logger.debugKey("BizLogic_ERR_1006", new Object[] {pCtx.getProcessInstanceName(), ws.getName(), Long.valueOf(actTime)});
                return true;
            }
        } catch (Exception ex) {
            BLControl.logger.errorKey("BizLogic_ERR_807", new Object[] {pCtx.getProcessInstanceName(), ws.getName(), Long.valueOf(actTime)}, ex);
            // Suspend state 7 makes isDelayActivation take the delay path again on a later run, so
            // scheduling is retried.
            wsieb.setSuspendState(7);
            suspend(pCtx, wsid, true, ex, null);
        }
        return true;
    }

    /**
     * Each check below may finish the step's handling and return. The order matters: suspension,
     * re-run and skip, delay, message wait, timing, precondition, pre-script, compensation,
     * activation, and then execution.
     */
    public void runIt(WFProcessContext context, long wsIdParam) {
        WorkStepInstanceEBLocal workStepInstanceEBLocal = context.getWorkstepInstanceEB(wsIdParam);
        WFWorkstep wfWorkstep = context.getWorkstep(wsIdParam);

        if (wfWorkstep.isAtomic() && (BLUtil.isMappedDataSlot(wfWorkstep.getPerformer()))) {
            workStepInstanceEBLocal.setPerformer(wfWorkstep.getPerformer());
        }

        WFWorkstepRunItParams wfWorkstepRunItParams = new WFWorkstepRunItParams(context, wfWorkstep);

        // wsID is filled here only when engine debugging is on; elsewhere it stays null unless the
        // suspended-state warning sets it.
        if (BLControl.util.DEBUG_ENGINE)
            wfWorkstepRunItParams.wsID = wfWorkstepRunItParams.piName + ":" + wfWorkstepRunItParams.wsName;

        if (isWorkStepInstanceEBLocalSuspended(workStepInstanceEBLocal, context, wsIdParam, wfWorkstepRunItParams)) return;

        // some common settings
        long startTime = System.currentTimeMillis();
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

        // Suspend state 5 marks the step as executing. A run that finds the step suspended in this
        // state stops with a warning instead of executing it twice.
        workStepInstanceEBLocal.setSuspendState(5);
        processInlineBlockName(workStepInstanceEBLocal, wfWorkstep, context);

        startWorkstepExecution(wfWorkstep, context, wsIdParam, workStepInstanceEBLocal, wfWorkstepRunItParams);
        if (BLControl.util.DEBUG_ENGINE)
            BLControl.logger.debug("Execution done for <" + wfWorkstepRunItParams.wsID + ">");
    }

    private boolean isWorkStepInstanceEBLocalSuspended(WorkStepInstanceEBLocal workStepInstanceEBLocal, WFProcessContext context, long wsIdParam, WFWorkstepRunItParams wfWorkstepRunItParams) {
        // Suspend state 4 completes the step directly. Suspend state 5 means execution was already
        // under way, so the run stops unless a compensatory suspend is being resumed.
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
        // Applies to a step being run again, or one suspended with state 8. Start and completion
        // times are reset before anything else happens.
        if ((isCreated(context, wsIdParam) || isCompleted(context, wsIdParam) || isTerminated(context, wsIdParam) || (isSkipped(context, wsIdParam))
                || (isSuspended(context, wsIdParam) && workStepInstanceEBLocal.getSuspendState() == 8))) {

            // The loop counter is not bumped again when resuming from a loop-counter suspension,
            // so each pass is counted once.
            if (!isSuspendedAtLoopCounter(context, wsIdParam)) {
                incrementLoopCounter(context, wsIdParam);
            }

            if (suspendOnMaxLoopCounter(context, wsIdParam)) {
                return true;
            }

            workStepInstanceEBLocal.setTimeStarted(startTime);
            workStepInstanceEBLocal.setTimeCompleted(0);
            // The due date is set to the start time here. assignStartTimeAndDueDate later replaces
            // it with the calculated date.
            workStepInstanceEBLocal.setDuedate(startTime);

            if (isSkipWorkstepAndProcessNextWorksteps(context, wfWorkstepRunItParams, wfWorkstep, workStepInstanceEBLocal, wsIdParam, startTime)) return true;
        }

        return false;
    }

    private boolean isSkipWorkstepAndProcessNextWorksteps(WFProcessContext context, WFWorkstepRunItParams wfWorkstepRunItParams, WFWorkstep wfWorkstep, WorkStepInstanceEBLocal workStepInstanceEBLocal, long wsIdParam, long startTime) {
        // A debug-session skip bypasses evaluating the skip condition.
        boolean debugSkipWS = context.isDebug() && DebugService.self().isSkipWS(context.getProcessInstanceID(), wfWorkstepRunItParams.wsName);
        if (wfWorkstep.hasSkipCondition() || debugSkipWS) {
            boolean isValid = debugSkipWS || executeSkipCondition(context, wfWorkstep);
            if (isValid) {
                // A skipped step completes at once with zero duration. Successors are then
                // activated unless an XOR branch has marked this step for termination.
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
        // Only overdue actions or a timeout flow are scheduled, never both. Overdue actions win
        // when a step has both.
        if (isCreated(context, wsIdParam) || isCompleted(context, wsIdParam) || isActivationWaitState(context, wsIdParam) || isMessageWaitState(context, wsIdParam) || isTerminated(context, wsIdParam) || isSkipped(context, wsIdParam)) {
            workStepInstanceEBLocal.setTimeStarted(startTime);
            workStepInstanceEBLocal.setTimeCompleted(0);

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

            // A data slot snapshot is taken only if none exists, so later re-runs keep the first
            // copy.
            setDataSlotCopies(wfWorkstep, workStepInstanceEBLocal, context);

            if (BLControl.util.DEBUG_ENGINE) {
                BLControl.logger.debugKey("BizLogic_ERR_3520", "WFWorkstepInstance.runIt", new Object[] {wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName, new Date(dueDate)});
            }
        }
    }

    private boolean isProcessWsSuspendedAtPrecondition(WFWorkstep wfWorkstep, WFProcessContext context, long wsIdParam, WorkStepInstanceEBLocal workStepInstanceEBLocal, WFWorkstepRunItParams wfWorkstepRunItParams) {
        String precondition = wfWorkstep.getPreCondition();
        int preconditionType = wfWorkstep.getPreConditionType();

        // Suspend state 0 means the precondition has not been checked yet. State 1 means the step
        // is already waiting on it. Other suspend states skip the check.
        if (!isActivated(context, wsIdParam) && precondition != null &&
            workStepInstanceEBLocal.getSuspendState() <= 1) {
            boolean isValid = isValidWorkstepCondition(context, wsIdParam, preconditionType, precondition, wfWorkstepRunItParams);
            if (!isValid) {
                // The wait row and event 62 are recorded only on the first failure, while suspend
                // state is still below 1. Re-checking a waiting step adds nothing.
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
            // Suspend state 2 is set by a failed pre-script, so a resumed step runs the script
            // again. Only RuntimeException is turned into a suspension.
            if (workStepInstanceEBLocal.getSuspendState() <= 2) {
                try {
                    // The due date is cached before the pre-script runs.
                    context.cacheDueDateBefPreScript(wsIdParam, workStepInstanceEBLocal.getDuedate());
                    executeScript(context, wsIdParam, "PRE");
                } catch (RuntimeException ex) {
                    suspendOnPreJsFailure(ex, wfWorkstepRunItParams, workStepInstanceEBLocal, context, wsIdParam);
                    return true;
                }
            }
            logPreJavascriptExecuted(wfWorkstepRunItParams.wsID);
        }
        return false;
    }

    private boolean isSuspendedByCompensatoryResumed(WFProcessContext context, long wsIdParam, WFWorkstepRunItParams wfWorkstepRunItParams, WorkStepInstanceEBLocal workStepInstanceEBLocal) {
        // The compensatory flag is cleared here so it applies to one run only. A step of type 102
        // ends at state 18 with event 17 and is not executed.
        if (isSuspendedByCompensatory(context, wsIdParam)) {
            setSuspendedByCompensatory(context, wsIdParam, false);
            logCompensatoryFlagInitialized(wfWorkstepRunItParams.wsID);
            if (workStepInstanceEBLocal.getType() == 102) {
                workStepInstanceEBLocal.setState(18);
                BLUtil.fireEvent(getEventContext(context, wsIdParam, 17), 17);
                return true;
            }
        }
        return false;
    }

    private boolean isEventActivationForceSave(WFProcessContext context, long wsIdParam, WFWorkstep wfWorkstep, WorkStepInstanceEBLocal workStepInstanceEBLocal) {
        if (!isActivated(context, wsIdParam)) {
            int eventType = getEventType(context, wsIdParam);

            // A monitor step gets state 91, is saved at once, and stops here. Any other step
            // becomes state 18 and continues to execution.
            if (wfWorkstep.isMonitorStep()) {
                eventType = 91;
                workStepInstanceEBLocal.setState(91);
                forceSave(context, workStepInstanceEBLocal);
                logBizLogiError4303(context, wsIdParam);
                BLUtil.fireEvent(getEventContext(context, wsIdParam, eventType), eventType);
                return true;
            }

            workStepInstanceEBLocal.setState(18);
            publishAlerts(eventType, wfWorkstep, context, wsIdParam);
            callBackAdapterOnActivation(eventType, context, wfWorkstep);
            BLUtil.fireEvent(getEventContext(context, wsIdParam, eventType), eventType);
        }
        return false;
    }

    private static void removeDebugWSEntry(WFProcessContext context, long wsIdParam) {
        if (context.isDebug()) {
            DebugService.self().removeDebugWSEntry(context, wsIdParam, 1);
        }
    }

    private void processNextWorksteps(WFProcessContext context, long wsIdParam) {
        // A step marked for XOR termination is removed from that list, and its successors are not
        // activated.
        if (context.isXORHelperExist() && context.getXORHelper().isMarkedForTermination(wsIdParam)) {
            context.getXORHelper().removeFromTerminationList(wsIdParam);
            BLControl.logger.infoKey("BizLogic_ERR_4107", "WFWorkstepInstance.runIt()", new Object[] {context.getWorkStepInstanceName(wsIdParam), context.getProcessInstanceName()});
        } else {
            activateNextWorksteps(context, wsIdParam);
        }
    }

    private boolean isDelayActivation(WFWorkstep wfWorkstep, WFProcessContext context, WorkStepInstanceEBLocal workStepInstanceEBLocal, long wsIdParam, WFWorkstepRunItParams wfWorkstepRunItParams) {
        if (wfWorkstep.isDelayActivation() && !context.isDebug()) {
            // Delay applies only outside debug mode, on a first or repeated run, or after a failed
            // delay attempt (suspend state 7).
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
        // A message-subscribed step that is neither a subscriber step nor the initial step is
        // handed to the message subscriber. It runs there when created or in suspend state 10.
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
        // A cached valid precondition skips evaluation. An evaluation error is logged and counts
        // as invalid, so the step waits.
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
        if (workStepInstanceEBLocal.getSuspendState() < 1) {
            long piid = context.getProcessInstanceID();
            insertProcessTemplate(wfWorkstep, context, piid, wsid);
            workStepInstanceEBLocal.setSuspendState(1);
            workStepInstanceEBLocal.setState(62);
            BLUtil.fireEvent(getEventContext(context, wsid, 62), 62);
        }
    }

    private static void insertProcessTemplate(WFWorkstep wfWorkstep, WFProcessContext context, long piId, long wsIdParam) {
        if (wfWorkstep.isPreCondReferGlobalDS()) {
            // The last argument is 1 when the precondition refers to a global data slot, otherwise
            // 0.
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
}
