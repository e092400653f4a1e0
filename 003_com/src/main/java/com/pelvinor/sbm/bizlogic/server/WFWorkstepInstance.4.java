package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Runtime handling of one workstep instance in a process context: suspending, resuming, choosing
 * outgoing links, and running skip and loop conditions and scripts.
 */
public class WFWorkstepInstance {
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
        setActualPerformer(context, wsIdParam, getRealPerformer(context, wsIdParam, wsieb.getPerformer()));
    }

    /**
     * Returns 17 when the step is suspended and 18 otherwise. Alerts and callbacks act only on 18,
     * so a suspended step fires neither.
     */
    private int getEventType(final WFProcessContext context, final long wsIdParam) {
        int eventType = 18;
        if (isSuspended(context, wsIdParam)) {
            eventType = 17;
        }
        return eventType;
    }

    /**
     * A RuntimeException while publishing alerts is logged and swallowed, so an alert failure
     * never stops the step run.
     */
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

    /**
     * Runs only when callbacks are enabled globally and one is registered for event 18 on this
     * template and application.
     */
    private static void callBackAdapterOnActivation(final int eventType, final WFProcessContext context, final WFWorkstep wfWorkstep) {
        if ((eventType == 18) && (BLControl.util.isCallback()) && (ProcessCallback.hasCallback(18, context.getProcessTemplateName(),
                context.getProcess().getAppName()))) {
            final ProcessContext prcctx = BLUtil.getProcessContext(context, wfWorkstep.getName(), new JSTools(context, wfWorkstep.getName()));
            ProcessCallback.execute(18, prcctx, true);
        }
    }

    private void processInlineBlockName(final WorkStepInstanceEBLocal workStepInstanceEBLocal, final WFWorkstep wfWorkstep,
            final WFProcessContext context) {
        // The inline block name is filled in only once; a name already stored on the instance is
        // kept.
        if ((workStepInstanceEBLocal.getInlineBlockName() == null) && (wfWorkstep.isWithinInlineBlock())) {
            updateInlineBlockName(context, workStepInstanceEBLocal, wfWorkstep);
        }
    }

    /**
     * If execute throws a RuntimeException, the exception is not rethrown. The step's work items
     * are removed, the process state may be restored, and the step is suspended with reactivation
     * allowed.
     */
    private void startWorkstepExecution(final WFWorkstep wfWorkstep, final WFProcessContext context, final long wsIdParam,
            final WorkStepInstanceEBLocal workStepInstanceEBLocal, final WFWorkstepRunItParams wfWorkstepRunItParams) {
        // Read before execute so that endWorkstepExecution can put back any state change made by
        // the failed run.
        final int piStateBeforeWSExecute = context.getProcessInstanceEB().getState(); // restored if execution fails
        try {
            execute(context, wsIdParam);
        } catch (final RuntimeException th) {
            BLControl.logger.errorKey("BizLogic_ERR_931", new Object[] { wfWorkstepRunItParams.piName, wfWorkstepRunItParams.wsName,
                    "WFWorkstepInstance.runIt" }, th);
            removeByWorkStepInstance(workStepInstanceEBLocal, wsIdParam, context);
            endWorkstepExecution(wfWorkstep, context, piStateBeforeWSExecute, workStepInstanceEBLocal, wsIdParam, th);
        }
    }

    /**
     * Work items are removed only for instance type 102. A failed removal is only warned about, so
     * the suspension that follows still happens.
     */
    private static void removeByWorkStepInstance(final WorkStepInstanceEBLocal workStepInstanceEBLocal, final long wsIdParam,
            final WFProcessContext context) {
        if (workStepInstanceEBLocal.getType() == 102) {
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
        // Only type 101 steps restore the process instance state. Both the restored state and the
        // state left by the error are logged.
        if (wfWorkstep.getType() == 101) {
            final int piStateOnWSExecuteError = context.getProcessInstanceEB().getState();
            context.getProcessInstanceEB().setState(piStateBeforeWSExecute);
            BLControl.logger.errorKey("BizLogic_ERR_4724", "WFWorkstepInstance.runIt()", new Object[] {
                    Long.valueOf(context.getProcessInstanceID()), Long.valueOf(wfWorkstep.getID()), wfWorkstep.getName(),
                    Integer.valueOf(piStateBeforeWSExecute), Integer.valueOf(piStateOnWSExecuteError) });
        }
        // Suspend state 3 is stored before suspend runs, so resume can later branch on it.
        workStepInstanceEBLocal.setSuspendState(3);
        suspend(context, wsIdParam, true, exception, null);
    }

    /**
     * Any exception from the condition is wrapped with a "template:instance:step" label. A true
     * result is logged at info level.
     */
    private boolean executeSkipCondition(final WFProcessContext pCtx, final WFWorkstep ws) {
        final String skipConditionCode = ws.getSkipConditionCode();
        boolean success = false;
        try {
            success = WFPreCondition.self().validateCondition(pCtx, ws.getID(), ws.getSkipConditionType(), skipConditionCode);
        } catch (final Exception ex) {
            throw new BizLogicException("BizLogic_ERR_3721", "WFWorkstepInstance:runIt()", new Object[] { skipConditionCode,
                    pCtx.getProcessTemplateName() + ":" + pCtx.getProcessInstanceName() + ":" + ws.getName() }, ex);
        }

        if (success) {
            BLControl.logger.infoKey("BizLogic_ERR_3228", new Object[] {
                    pCtx.getProcessTemplateName() + ":" + pCtx.getProcessInstanceName() + ":" + ws.getName(),
                    ws.getSkipCondition() });
        }

        return success;
    }

    /**
     * Returns -1 when no counter slot is configured. Otherwise the slot must hold a Long, which is
     * unboxed.
     */
    public long getLoopConditionCounter(final WFProcessContext pCtx, final long wsid) {
        final WFWorkstep ws = pCtx.getWorkstep(wsid);
        if (ws.getLoopConditionCounterDSName() != null) {
            final Long counterValue = (Long) pCtx.getSlotValue(ws.getLoopConditionCounterDSName());
            return counterValue.longValue();
        }
        return -1L;
    }

    /**
     * Does nothing for steps without a loop condition. Each call adds 1 to the counter slot, for
     * example 2 becomes 3.
     */
    private void incrementLoopConditionCounter(final WFProcessContext pCtx, final WFWorkstep ws) {
        if (!ws.hasLoopCondition()) {
            return;
        }
        final String lcDSName = ws.getLoopConditionCounterDSName();
        if (lcDSName != null) {
            pCtx.incrementLongSlotValue(lcDSName, 1L);
        }
    }

    /**
     * Returns false only when evaluation throws. In that case the step is suspended with suspend
     * state 9 and without reactivation. Otherwise it returns true whatever the condition gave. The
     * outcome is passed on through setWSActivationInLoop: the step ID when the condition holds,
     * and -1 when it does not.
     */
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

    /**
     * Rejects a null context or a blank location, and returns null when the step has no script.
     * Unlike executeScript, it does not check hasScript or the script type.
     */
    public Object executeJS(final WFProcessContext pCtx, final long wsid, final String scriptLocation) {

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

    /**
     * Returns null when the step has no script, nothing exists at the location, the Java code is
     * blank, or the type is neither 205 nor 201.
     */
    private Object executeScript(final WFProcessContext pCtx, final long wsid, final String scriptLocation) {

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

    /**
     * Does nothing except warn if the step is already suspended. State 16 is set before event 16
     * fires. The event carries EXCEPTION only when there is a cause, and REASON only when the
     * reason is not blank. The admin email is sent in every case.
     */
    public void suspend(final WFProcessContext pCtx, final long wsid, final boolean reactivateOnError, final Throwable causedBy,
            final String reason) {
        if (isSuspended(pCtx, wsid)) {
            BLControl.logger.warnKey("BizLogic_ERR_1669", new Object[] { pCtx.getWorkstep(wsid).getName(),
                    pCtx.getProcessInstanceName() });
            return;
        }
        final WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);

        wsieb.setState(16);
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
        // Reactivation needs both a configured target step and the flag. The instance is saved
        // before reactivate is called.
        if (reactiveWS != null && reactivateOnError) {
            wsieb.save();
            BLControl.logger.errorKey("BizLogic_ERR_2563", new Object[] { pCtx.getProcessInstanceName(), ws.getName(), reactiveWS });
            reactivate(pCtx, reactiveWS);
        }
    }

    /**
     * Does nothing if the step is already activated. A step suspended by compensation cannot be
     * resumed and throws. Previous states 61 and 62 are checked before the suspend states 9, 4 and
     * 5; any other suspension reactivates the step. A step that is neither suspended nor waiting
     * on a precondition is left unchanged.
     */
    public void resume(final WFProcessContext pCtx, final long wsid) {

        if (isActivated(pCtx, wsid)) {
            BLControl.logger.warnKey("BizLogic_ERR_1670", new Object[] { pCtx.getWorkstep(wsid).getName(),
                    pCtx.getProcessInstanceName() });
            return;
        }

        final WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
        if (isSuspended(pCtx, wsid)) {
            if (isSuspendedByCompensatory(pCtx, wsid)) {
                final String piname = pCtx.getProcessInstanceName();
                final String wsname = pCtx.getWorkstep(wsid).getName();
                throw new BizLogicException("BizLogic_ERR_681", "WFWorkstepInstance.resume", new String[] { wsname, piname });
            }
            if (wsieb.getPreviousState() == 61) {
                wsieb.setState(wsieb.getPreviousState());
                final Map eventContext = getEventContext(pCtx, wsid, 61);
                BLUtil.fireEvent(eventContext, 61);
                return;
            } else if (wsieb.getPreviousState() == 62) {
                wsieb.setState(wsieb.getPreviousState());
                final Map eventContext = getEventContext(pCtx, wsid, 62);
                BLUtil.fireEvent(eventContext, 62);
                // Calls resume again now that the state is restored, so the checks at the top run
                // against that state.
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
     * Only types 103 and 106 can split, and only when more than one next step is chosen.
     * getNextWorksteps may throw.
     */
    public boolean isSplit(final WFProcessContext pCtx, final long wsid) {
        final int typeTag = pCtx.getWorkstep(wsid).getType();
        if ((typeTag != 103) && (typeTag != 106)) {
            return false;
        }
        final Vector v = getNextWorksteps(pCtx, wsid);
        if (v.size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Timeout links are skipped. An exclusive step takes the first default link or the first true
     * condition, in link order. A default link listed before a conditional one wins without that
     * condition being evaluated. A non-exclusive step takes every true condition, falls back to
     * the defaults only when none holds, and throws when there are none of either.
     */
    public Vector getNextWorksteps(final WFProcessContext pCtx, final long wsid) {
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

        // Reached only when an exclusive step found no default link and no true condition.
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
        // Returns false when the lookup returns no instance entity.
        if ((wsieb = pCtx.getWorkstepInstanceEB(wsid, true)) == null) {
            return false;
        }
        return (wsieb.getState() == 18);
    }

    /**
     * Holds names for log and error messages in runIt.
     */
    static private class WFWorkstepRunItParams {
        private final String processTemplateName;
        private final String wsName;
        private final String piName;
        private String wsID;

        private WFWorkstepRunItParams(final WFProcessContext context, final WFWorkstep wfWorkstep) {
            processTemplateName = context.getProcessTemplateName();
            this.wsName = wfWorkstep.getName();
            this.piName = context.getProcessInstanceName();
        }
    }
}
