/*
 * Drives step-by-step debugging of workflow process instances. Public calls activate, complete or
 * skip a named workstep, or run from one workstep until chosen stop points, and return the
 * resulting WorkStepInstance objects. A DebugContext keyed by thread id carries the call's options
 * from the public entry point to the package-level hooks such as isDebugAllowed, isSkipWS and
 * removeDebugWSEntry. These options are the force-complete flag, stop-at and skip names, performer
 * and executed workstep ids. The hooks see them only when invoked on the thread that made the
 * public call. Breakpoints are persisted through DebugServiceDAO as rows keyed by process
 * instance, workstep, loop counter and breakpoint state, and the debug-enabled instances are
 * cached in piDebugMap.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.DebugServiceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DebugService {
    /**
     * Lazily created singleton; after clean() the next self() call rebuilds it and reloads the
     * debug-enabled instances from the database.
     */
    private static DebugService self;
    private static final String EXECUTE_WORKSTEP = "executeWorkStep";
    private static final String EXECUTE_HUMAN_WORKSTEP = "executeHumanWorkStep";
    private static final String EXECUTE_WORKSTEPS = "executeWorkSteps";
    private static final String EXECUTE_INSTANCE = "executeInstance";
    private static final String SKIP_WORKSTEP = "skipWorkStep";
    private static final String WORKSTEP_TO_ACTIVATE = "getWorkStepsToActivate";
    public static final int BP_BEFOREACTIVATION = 1;
    public static final String DEBUG_PROCESS_INSTANCE = "DEBUG_PROCESS_INSTANCE";
    public static final String STOP_AT_WORKSTEP = "STOP_AT_WORKSTEP";
    public static final String END_WS = "END";
    /**
     * Per-thread debug options keyed by Thread id, not by process instance id, so one thread has
     * at most one context at a time.
     */
    private ConcurrentHashMap<Long, DebugContext> contextMap = null;
    /**
     * Cache of debug-enabled process instance ids, filled from the database in the constructor and
     * kept in step by registerPI and removeDebugInstanceEntry; writes synchronize on this map.
     */
    private HashMap<Long, Boolean> piDebugMap = null;

    /**
     * The first check avoids locking once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each building one.
     */
    public static DebugService self() {
        if (self == null) {
            synchronized (DebugService.class) {
                // we need to check again ... 
                if (self == null)
                    self = new DebugService();
            }
        }
        return self;
    }

    /**
     * Drops the singleton instance.
     */
    public static synchronized void clean() {
        self = null;
    }

    private DebugService() {
        // Context map is empty at start; entries appear only as threads enter debug calls.
        contextMap = new ConcurrentHashMap<Long, DebugContext>();
        // The empty map is assigned before loading so that, if SQL initialization or the load
        // throws, the service still starts with no debug-enabled instances and the error is only
        // logged.
        piDebugMap = new HashMap<Long, Boolean>();
        // Load all debug PIs
        try {
            DebugServiceDAO.initSQLStatements();
            piDebugMap = DebugServiceDAO.loadDebugInstanceEntry();
        } catch (Throwable th) {
            BLControl.logger.error(
                    "DebugService(): Error initializing process debug informations.", th);
        }
    }

    /**
     * Acts on one named workstep according to its state. An activated workstep has its work items
     * completed only when forceComplete is true; otherwise a warning is logged. A created,
     * completed, skipped or terminated workstep must be a pending breakpoint of the instance and
     * is re-activated. One suspended by compensation is re-activated without that check, and any
     * other state raises an error naming the state. Returns the instance for wsName among the
     * worksteps recorded as executed on this thread, or null if none were recorded.
     */
    public WorkStepInstance executeWorkStep(Session session, long piid, String wsName,
            HashMap dsValues, boolean forceComplete) {
        String paramStr = "<" + piid + ":" + wsName + ":" + dsValues + ":" + forceComplete + ">";
        debugMethod(EXECUTE_WORKSTEP, paramStr);
        // Runs before the try block, so a non-debug instance fails with its own message instead of
        // being wrapped.
        validateDebug(piid);

        WFProcessContext pCtx = new WFProcessContext(session, piid);
        WorkStepInstance wsi = null;
        try {

            DebugContext context = getContextObject(piid);
            // The flag stored here is what isForceCompleteWS reports for this thread while the
            // activation below runs.
            context.setForceComplete(forceComplete);

            long wsid = pCtx.getProcess().getWorkstep(wsName).getID();
            // Slot values are written before the state checks and activation, so the workstep runs
            // with the supplied data; a null or empty map leaves data unchanged.
            updateSlotValue(pCtx, dsValues);

            debugWorkStepState(pCtx, wsid, wsName);
            if (WFWorkstepInstance.single().isActivated(pCtx, wsid)) {
                info("Workstep <" + wsName + "> of Process Instance <" + piid + "> is activated.");
                if (forceComplete) {
                    completeWorkItems(pCtx, wsid);
                } else {
                    warn("Workstep <" + wsName + "> of Process Instance <" + piid
                            + "> cannot be completed as force complete flag is false.");
                }
            } else if (WFWorkstepInstance.single().isCompleted(pCtx, wsid)
                    || WFWorkstepInstance.single().isCreated(pCtx, wsid)
                    || WFWorkstepInstance.single().isSkipped(pCtx, wsid)
                    || WFWorkstepInstance.single().isTerminated(pCtx, wsid)) {
                validateWorkStep(pCtx, wsName);
                pCtx.activateWorkstep(wsid);
            } else if (WFWorkstepInstance.single().isSuspendedByCompensatory(pCtx, wsid)) {
                pCtx.activateWorkstep(wsid);
            } else {
                throw new RuntimeException(
                        "DebugService.executeWorkStep: The workstep <"
                                + wsName
                                + "> cannot be executed as  the workstep is in <"
                                + getWorkStepState(pCtx, wsid) + "> state.");
            }
            // The instance is looked up before the finally block discards the context that holds
            // the executed workstep ids.
            wsi = getWorkStepInstance(pCtx, wsName);
        } catch (Throwable th) {
            // Every failure, including the state error thrown above, is rethrown wrapped with the
            // workstep name.
            throw new RuntimeException("Error executing the workstep <" + wsName + ">", th);
        } finally {
            // Discards this thread's context so force-complete, performer and executed ids do not
            // leak into the next debug call on the same thread.
            removeContextObject();
        }
        return wsi;
    }

    public WorkStepInstance executeHumanWorkStep(Session session, long piid, String wsName,
            HashMap dsValues, String performer) {
        String paramStr = "<" + piid + ":" + wsName + ":" + dsValues + ":" + performer + ">";
        debugMethod(EXECUTE_HUMAN_WORKSTEP, paramStr);

        WFProcessContext pCtx = new WFProcessContext(session, piid);
        WFWorkstep ws = pCtx.getProcess().getWorkstep(wsName);
        // Only an atomic workstep completed by any one performer is accepted; anything else throws
        // before a context is created.
        if (ws.isAtomic()) {
            boolean byAll = ((WFAtomicWS) ws).getPerformedByAll();
            if (byAll) {
                throw new RuntimeException(
                        "DebugService.executeHumanWorkStep():This API is supported only for Atomic worksteps of type <performByAny>. For other worksteps invoke executeWorkStep API");
            }
            // The performer stored here survives into executeWorkStep because contexts are keyed
            // by thread, so getAvailWorkItemPerformer sees it; forceComplete is fixed to true so
            // activated work items are completed.
            DebugContext context = getContextObject(piid);
            context.setPerformer(performer);
            return executeWorkStep(session, piid, wsName, dsValues, true);
        } else {
            throw new RuntimeException(
                    "DebugService.executeHumanWorkStep():This API is supported only for Atomic worksteps of type <performByAny>. For other worksteps invoke executeWorkStep API");
        }
    }

    /**
     * Registers wsName in this thread's skip list, read back through isSkipWS, and re-activates
     * it. Only created, completed, skipped or terminated worksteps that are pending breakpoints
     * can be skipped; activated or suspended ones are rejected.
     */
    public WorkStepInstance skipWorkStep(Session session, long piid, String wsName) {
        String paramStr = "<" + piid + ":" + wsName + ">";
        debugMethod(SKIP_WORKSTEP, paramStr);
        validateDebug(piid);

        DebugContext context = getContextObject(piid);
        WFProcessContext pCtx = new WFProcessContext(session, piid);
        WorkStepInstance wsi = null;

        try {

            context.registerSkipWorkStep(wsName);
            long wsid = pCtx.getProcess().getWorkstep(wsName).getID();
            if (WFWorkstepInstance.single().isCompleted(pCtx, wsid)
                    || WFWorkstepInstance.single().isCreated(pCtx, wsid)
                    || WFWorkstepInstance.single().isSkipped(pCtx, wsid)
                    || WFWorkstepInstance.single().isTerminated(pCtx, wsid)) {
                debugWorkStepState(pCtx, wsid, wsName);
                validateWorkStep(pCtx, wsName);
                pCtx.activateWorkstep(wsid);
            } else {
                throw new RuntimeException("DebugService.executeWorkSteps:The workstep " + wsName
                        + " cannot be skipped as it is in the state <"
                        + getWorkStepState(pCtx, wsid) + ">");
            }
            wsi = getWorkStepInstance(pCtx, wsName);
        } catch (Throwable th) {
            throw new RuntimeException("Error skipping the workstep <" + wsName + ">", th);
        } finally {
            removeContextObject();
        }
        return wsi;
    }

    public ArrayList executeWorkSteps(Session session, long piid, String startFromWS,
            String stopAtWS, HashMap dsValues) {
        // A single stop point becomes a one-element array, e.g. "END" becomes { "END" }.
        String stopAtWSs[] = { stopAtWS };
        ArrayList<WorkStepInstance> wsiList = executeWorkSteps(session, piid, startFromWS,
                stopAtWSs, dsValues);
        return wsiList;
    }

    /**
     * Works like executeWorkStep, but the stop names are registered so isDebugAllowed halts the
     * flow before them. Force-complete is always on, so an activated start workstep always has its
     * work items completed. Returns the WorkStepInstance of each workstep recorded as executed on
     * this thread during the run.
     */
    public ArrayList<WorkStepInstance> executeWorkSteps(Session session, long piid,
            String startFromWS, String[] stopAtWS, HashMap dsValues) {
        String paramStr = "<" + piid + ":" + startFromWS + ":" + Arrays.asList(stopAtWS) + ":"
                + dsValues + ">";
        debugMethod(EXECUTE_WORKSTEPS, paramStr);
        validateDebug(piid);

        WFProcessContext pCtx = new WFProcessContext(session, piid);
        ArrayList<WorkStepInstance> wsiList = null;
        try {
            DebugContext context = getContextObject(piid);
            context.registerStopAtWS(stopAtWS);
            context.setForceComplete(true);

            long wsid = pCtx.getProcess().getWorkstep(startFromWS).getID();
            updateSlotValue(pCtx, dsValues);

            if (WFWorkstepInstance.single().isActivated(pCtx, wsid)) {
                info("Workstep <" + startFromWS + "> of Process Instance <" + piid
                        + "> is activated.");
                completeWorkItems(pCtx, wsid);
            } else if (WFWorkstepInstance.single().isCompleted(pCtx, wsid)
                    || WFWorkstepInstance.single().isCreated(pCtx, wsid)
                    || WFWorkstepInstance.single().isSkipped(pCtx, wsid)
                    || WFWorkstepInstance.single().isTerminated(pCtx, wsid)) {
                debugWorkStepState(pCtx, wsid, startFromWS);
                validateWorkStep(pCtx, startFromWS);
                pCtx.activateWorkstep(wsid);
            } else if (WFWorkstepInstance.single().isSuspendedByCompensatory(pCtx, wsid)) {
                pCtx.activateWorkstep(wsid);
            } else {
                throw new RuntimeException(
                        "DebugService.executeWorkSteps: The workstep <"
                                + startFromWS
                                + "> cannot be executed as  the workstep is in <"
                                + getWorkStepState(pCtx, wsid) + "> state.");
            }
            // Built from the ids added by removeDebugWSEntry during the run; it must be read
            // before the finally block removes the context.
            wsiList = context.getWorkStepInstances(pCtx);
        } catch (Throwable th) {
            throw new RuntimeException("Error executing from workstep <" + startFromWS + ">", th);
        } finally {
            removeContextObject();
        }
        return wsiList;
    }

    // Executes the process instance from the given workstep up to the end.
    public ArrayList executeInstance(Session session, long piid, String wsName, HashMap dsValues) {
        String paramStr = "<" + piid + ":" + wsName + ":" + dsValues + ">";
        debugMethod(EXECUTE_INSTANCE, paramStr);
        // Because a stop point is now defined, isDebugAllowed lets other primary or decision
        // worksteps run and halts only before one named END.
        return executeWorkSteps(session, piid, wsName, END_WS, dsValues);
    }

    public Map getWorkStepsToActivate(long piid) {
        String paramStr = "<" + piid + ">";
        debugMethod(WORKSTEP_TO_ACTIVATE, paramStr);
        // Pending breakpoint entries of the instance, keyed by workstep name: the same map
        // validateWorkStep checks and deRegisterPI iterates.
        return DebugServiceDAO.getDebugWSEntryByPI(piid);
    }

    /**
     * Idempotent: an instance already cached is neither re-added nor written again; otherwise the
     * cache entry and the database row are written under the same lock.
     */
    public void registerPI(long piid) {
        synchronized (piDebugMap) {
            if (piDebugMap.containsKey(piid)) {
                return;
            }
            piDebugMap.put(piid, true);

            DebugServiceDAO.createDebugInstanceEntry(piid, true);
        }
    }

    public void deRegisterPI(Session session, long piid) {
        // Order matters: each pending workstep is executed first, which still needs the instance
        // to be debug-enabled and its breakpoint rows present for validateWorkStep; only then are
        // the rows and the flag removed.
        activateWorkstepsOnDeRegister(session, piid);
        removeDebugInstanceEntry(piid);
    }

    public void removeDebugInstanceEntry(long piid) {
        // Deletes the database rows before clearing the cached flag.
        removeDebugInstanceEntryFromDB(piid);
        synchronized (piDebugMap) {
            piDebugMap.remove(piid);
        }
    }

    boolean isDebug(long piid) {
        // An unknown instance counts as not debug-enabled.
        Boolean debugEnabled = piDebugMap.get(piid);
        if (debugEnabled != null)
            return debugEnabled.booleanValue();
        return false;
    }

    void saveWorkStepInstances(WFProcessContext pCtx) {
        // save state
        long piid = pCtx.getProcessInstanceID();
        // getContextObject creates and stores a context if this thread has none, so calling this
        // outside a public debug call leaves a context on the thread.
        DebugContext context = getContextObject(piid);
        context.saveWorkStepInstances(pCtx);
    }

    /**
     * A task counts as inline when it is synchronous or has no output slots; e.g. an asynchronous
     * task with an empty output slot key array is inline, one with any output slot is not.
     */
    boolean isInlineTask(WFExternalWS ws) {
        if (ws.isSynchron()) {
            // Synchronous task.
            return true;
        }
        String[] outputSlots = ws.getOutputSlotsKeys();
        if (outputSlots == null || outputSlots.length == 0)
            return true;
        return false;
    }

    boolean isSkipWS(long piid, String wsName) {
        // True only when wsName was registered by skipWorkStep on this same thread.
        DebugContext context = getContextObject(piid);
        return context.isSkipWorkStepDefined(wsName);
    }

    boolean isForceCompleteWS(long piid) {
        // A newly created context starts with the flag false, so a thread without an active
        // execute call gets false.
        DebugContext context = getContextObject(piid);
        return context.isForceComplete();
    }

    /*
     * Returns false and records a breakpoint entry for nextWS when the flow
     * has to stop before it; returns true otherwise.
     */

    boolean isDebugAllowed(WFProcessContext pCtx, WFWorkstep currentWS, WFWorkstep nextWS) {
        long piid = pCtx.getProcessInstanceID();
        long nextWSID = nextWS.getID();
        String nextWSName = nextWS.getName();
        boolean allowed = true;

        // Only primary or decision worksteps can become breakpoints; for any other next workstep
        // the flow continues.
        if (isValidDebugWS(piid, nextWS)) {
            DebugContext context = getContextObject(piid);
            debug("workstep <" + nextWSName + "> is a valid debug workstep of process instance <"
                    + piid + ">.");
            if (currentWS.isInitialWorkstep() && !context.isStopAtWSDefined()) {
                debug("workstep <" + currentWS.getName()
                        + "> is the initial workstep of process instance <" + piid
                        + "> and stopAtWS is not defined.");
                // stop the process at the initial workstep
                allowed = false;
            }
            // Without stop points every primary or decision workstep halts the flow, so a plain
            // executeWorkStep advances one such step; e.g. empty stop list and a decision as next
            // gives false.
            if (!context.isStopAtWSDefined()) {
                debug("stopAtWS is not defined for process instance <" + piid + ">.");
                allowed = false;
            }
            // With stop list {"B"}: next workstep "A" continues, next workstep "B" halts.
            if (context.isStopAtWSReached(nextWSName)) {
                debug("workstep <" + nextWSName + "> is defined as stopAtWS for process instance <"
                        + piid + ">.");
                allowed = false;
            }
        }

        if (allowed == false) {
            // Uses the incremented loop counter, so a workstep reached again in a loop gets its
            // own row; addDebugWSEntry ignores an identical existing row.
            int loopCounter = getLoopCounter(pCtx, nextWSID, true);
            addDebugWSEntry(piid, nextWSID, nextWSName, loopCounter, BP_BEFOREACTIVATION);
        }

        return allowed;
    }

    void saveStopAtWS(WFProcessContext pCtx, String wsName) {
        // A null name is ignored; an unknown name throws instead of registering a stop point.
        // Registering also sets force-complete for this thread.
        if (wsName == null)
            return;
        WFWorkstep ws = pCtx.getProcess().getWorkstep(wsName, true);
        if (ws == null) {
            throw new RuntimeException("The passed workstep name " + wsName
                    + " is not a valid one. Please pass a valid workstep.");
        }
        DebugContext context = getContextObject(pCtx.getProcessInstanceID());
        context.registerStopAtWS(wsName);
        context.setForceComplete(true);
    }

    Performer getAvailWorkItemPerformer(WFProcessContext pCtx) {
        // The performer set by executeHumanWorkStep is used, or the session user when it is blank
        // or unset; the error is raised only when both are missing.
        DebugContext context = getContextObject(pCtx.getProcessInstanceID());
        String performer = context.getPerformer(pCtx);
        debug("Performer <" + performer + "> will be completing the available WorkItem");
        if (performer == null)
            throw new BizLogicException("BizLogic_ERR_571", "DebugService.getAvailWorkItemPerformer",
                    new String[] { pCtx.getProcessInstanceName() });
        return new Performer(performer, 1);
    }

    void completeWorkItems(WFProcessContext pCtx, long wsid) {
        // Completes every work item of the workstep by its id, in collection order.
        Collection wiids = WFAtomicInstance.self().getWorkitems(pCtx, wsid);
        Iterator itr = wiids.iterator();
        debug("WorkItems with ids <" + wiids + "> are completed for workstep <" + wsid
                + "> for process instance <" + pCtx.getProcessInstanceID() + ">.");
        while (itr.hasNext()) {
            WorkItemEBLocal wieb = (WorkItemEBLocal) itr.next();
            WFWorkItem.self().complete(pCtx, wieb.getId().longValue());
        }
    }

    void removeDebugWSEntry(WFProcessContext pCtx, long wsid, int status) {
        // Deletes the breakpoint row using the stored loop counter without incrementing, then
        // records the workstep id in the thread's context; these ids become the returned
        // WorkStepInstance objects.
        int loopCounter = getLoopCounter(pCtx, wsid, false);
        long piid = pCtx.getProcessInstanceID();
        debug("Removed debug entry for workstep <" + wsid + "> of process instance <" + piid
                + "> and loopCounter <" + loopCounter + "> and status <" + status + ">");
        DebugServiceDAO.removeDebugWSEntry(piid, wsid, loopCounter, status);
        DebugContext context = getContextObject(piid);
        context.registerWorkStepExecuted(wsid);
    }

    void addReactivateWS(WFProcessContext pCtx, long wsid) {
        // Adds a before-activation breakpoint for a workstep being activated again, using the
        // incremented counter so it gets a row separate from the earlier pass.
        int loopCounter = getLoopCounter(pCtx, wsid, true);
        String wsName = pCtx.getWorkStepInstanceName(wsid);
        long piid = pCtx.getProcessInstanceID();
        debug("workstep <" + wsName + "> of process instance <" + piid + "> with loopCounter <"
                + loopCounter + " is reactivated.");
        addDebugWSEntry(piid, wsid, wsName, loopCounter, BP_BEFOREACTIVATION);
    }

    private void activateWorkstepsOnDeRegister(Session session, long piid) {
        // Each pending entry is run with no data and forceComplete false, so activated worksteps
        // only get a warning while created, completed, skipped or terminated ones are
        // re-activated.
        Map wsMap = DebugServiceDAO.getDebugWSEntryByPI(piid);
        if (wsMap == null || wsMap.isEmpty())
            return;

        Iterator iterator = wsMap.keySet().iterator();
        // The index only bounds the loop; the iterator supplies one name per entry.
        for (int i = 0; i < wsMap.size(); i++) {
            String wsName = (String) iterator.next();
            executeWorkStep(session, piid, wsName, null, false);
        }
    }

    private boolean isValidDebugWS(long piid, WFWorkstep ws) {
        if (!ws.isPrimaryWS() && !ws.isDecision())
            return false;
        return true;
    }

    private void updateSlotValue(WFProcessContext pCtx, HashMap dsValues) {
        // Skips both the update and its log message for a null or empty map.
        if (dsValues == null || dsValues.isEmpty())
            return;
        pCtx.updateSlotValue(dsValues);
        String piName = pCtx.getProcessInstanceName();
        debugKey("BizLogic_ERR_3235", "DebugService.updateSlotValue", new Object[] { dsValues,
                piName });
    }

    /**
     * Scans the executed instances and stops at the first whose name equals wsName; returns null
     * when nothing was executed.
     */
    private WorkStepInstance getWorkStepInstance(WFProcessContext pCtx, String wsName) {
        DebugContext context = getContextObject(pCtx.getProcessInstanceID());
        ArrayList<WorkStepInstance> wsList = context.getWorkStepInstances(pCtx);
        if (wsList == null || wsList.isEmpty())
            return null;
        WorkStepInstance wsi = null;
        for (int i = 0; i < wsList.size(); i++) {
            wsi = wsList.get(i);
            if (wsi.getName().equals(wsName))
                break;
        }
        return wsi;
    }

    private void addDebugWSEntry(long piid, long wsid, String wsName, int loopCounter, int status) {
        // Rows with the same instance, workstep, loop counter and state are inserted once, so
        // halting repeatedly at one point adds no duplicates.
        if (DebugServiceDAO.isExistDebugWSEntry(piid, wsid, loopCounter, status)) {
            return;
        }
        debug("Added debug entry for workstep <" + wsid + "> of process instance <" + piid
                + "> and loopCounter <" + loopCounter + "> and status <" + status + ">");
        HashMap<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("PROCESS_INSTANCE_ID", piid);
        attrs.put("WORKSTEP_ID", wsid);
        attrs.put("WORKSTEP_NAME", wsName);
        attrs.put("LOOPCOUNTER", loopCounter);
        attrs.put("BREAKPOINT_STATE", status);
        DebugServiceDAO.insertDebugWSEntry(attrs);
    }

    private void validateWorkStep(WFProcessContext pCtx, String wsName) {
        pCtx.getProcess().getWorkstep(wsName);
        // Only worksteps with a pending breakpoint row for the instance may be re-run; the error
        // lists the names that are pending.
        Map wsMap = DebugServiceDAO.getDebugWSEntryByPI(pCtx.getProcessInstanceID());
        if (!wsMap.containsKey(wsName)) {
            throw new RuntimeException("DebugService.validateWorkStep:The mentioned workstep "
                    + wsName
                    + " cannot be executed as it is not the next workstep in the process flow. The next worksteps in the flow are <"
                    + wsMap + ">");
        }
    }

    /**
     * With no workstep instance record the counter is 1. Otherwise, with incr, state 16 returns
     * the stored counter and any other state returns the stored counter plus one; e.g. stored 2
     * with another state gives 3, while incr false gives 2.
     */
    private int getLoopCounter(WFProcessContext pCtx, long wsid, boolean incr) {
        WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
        if (wsieb == null)
            return 1;
        if (incr) {
            int state = wsieb.getState();
            // 16 is a workstep instance state constant of BLConstants
            if (state == 16)
                return wsieb.getLoopCounter();
            else
                return wsieb.getLoopCounter() + 1;
        } else
            return wsieb.getLoopCounter();
    }

    private void validateDebug(long piid) {
        if (!isDebug(piid))
            throw new RuntimeException("DebugService.validatedebug: ProcessInstance with ID <"
                    + piid + "> is not debug enabled");
    }

    private void removeDebugInstanceEntryFromDB(long piid) {
        DebugServiceDAO.removeDebugWSEntryByPI(piid);
        DebugServiceDAO.removeDebugInstanceEntry(piid);
    }

    private String getWorkStepState(WFProcessContext pCtx, long wsid) {
        WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
        int state = wsieb.getState();
        // Turns the numeric state into its name through the BLConstants state table, for error
        // messages.
        return BLConstants.single().wfStates[state];
    }

    /**
     * The piid is used only when this thread has no context yet, so a later call with another piid
     * on the same thread gets the earlier context. Only the calling thread's own id is read or
     * written here, so threads never share a key.
     */
    private DebugContext getContextObject(long piid) {
        long threadID = Thread.currentThread().getId();
        if (contextMap.containsKey(threadID)) {
            return contextMap.get(threadID);
        }
        DebugContext context = new DebugContext(piid, threadID);
        contextMap.put(threadID, context);
        return context;
    }

    /**
     * Must run at the end of each public call; otherwise stop points, skip names and executed ids
     * keep accumulating on the thread.
     */
    private void removeContextObject() {
        long threadID = Thread.currentThread().getId();
        contextMap.remove(threadID);
    }

    private void debugMethod(String methodName, String paramStr) {
        debugKey("BizLogic_ERR_3236", "DebugService:debugMethod", new Object[] { methodName,
                paramStr });
    }

    private void debugWorkStepState(WFProcessContext pCtx, long wsid, String wsName) {
        StringBuilder message = new StringBuilder("Workstep <");
        message.append(wsName).append("> of Process Instance <").append(
                pCtx.getProcessInstanceID()).append("> is in <");
        if (WFWorkstepInstance.single().isCreated(pCtx, wsid)) {
            message.append("created");
        } else if (WFWorkstepInstance.single().isCompleted(pCtx, wsid)) {
            message.append("completed");
        } else if (WFWorkstepInstance.single().isSkipped(pCtx, wsid)) {
            message.append("skipped");
        } else if (WFWorkstepInstance.single().isTerminated(pCtx, wsid)) {
            message.append("terminated");
        } else if (WFWorkstepInstance.single().isSuspendedByCompensatory(pCtx, wsid)) {
            message.append("suspended due to rollback");
        }
        message.append("> state.");
        debug(message.toString());
    }

    private void debug(String message) {
        // Flow messages appear only when debug flow is enabled in BLControl.
        if (BLControl.util.isDebugFlow())
            BLControl.logger.debug(message);
    }

    private void debugKey(String key, String context, Object[] params) {
        BLControl.logger.debugKey(key, context, params);
    }

    // doesn't require a condition
    private void info(String message) {
        BLControl.logger.info(message);
    }

    // doesn't require a condition
    private void warn(String message) {
        BLControl.logger.warn(message);
    }

    /**
     * Holds the options and results of one debug call on one thread; its lists are appended to and
     * never cleared, so removeContextObject alone ends their lifetime.
     */
    private class DebugContext {

        private final long piid;
        private final long threadID;
        private ArrayList<String> skipWSList = null;
        private boolean forceComplete = false;
        private ArrayList<String> stopAtWSList = null;
        private ArrayList<Long> executedWSIDList = null;
        private ArrayList<WorkStepInstance> executedWSObjList = null;
        private String performer = null;

        public DebugContext(long piid, long threadID) {
            this.piid = piid;
            this.threadID = threadID;
            skipWSList = new ArrayList<String>();
            stopAtWSList = new ArrayList<String>();
            executedWSIDList = new ArrayList<Long>();
            executedWSObjList = new ArrayList<WorkStepInstance>();
        }

        public void registerSkipWorkStep(String wsName) {
            skipWSList.add(wsName);
        }

        public boolean isSkipWorkStepDefined(String wsName) {
            if (skipWSList == null)
                return false;
            if (skipWSList.contains(wsName))
                return true;
            return false;
        }

        public void setForceComplete(boolean flag) {
            forceComplete = flag;
        }

        public boolean isForceComplete() {
            return forceComplete;
        }

        public void registerStopAtWS(String wsName) {
            String[] wsNames = { wsName };
            registerStopAtWS(wsNames);
        }

        /**
         * Appends, so repeated registrations accumulate; a null or empty array changes nothing.
         */
        public void registerStopAtWS(String[] wsName) {
            if (wsName == null || wsName.length == 0)
                return;
            List<String> wsNameList = Arrays.asList(wsName);
            stopAtWSList.addAll(wsNameList);
        }

        public boolean isStopAtWSDefined() {
            // Any registered name, including the END marker, switches isDebugAllowed from stepping
            // one workstep to running until a stop point.
            if (stopAtWSList == null || stopAtWSList.isEmpty())
                return false;
            return true;
        }

        public boolean isStopAtWSReached(String wsName) {
            if (stopAtWSList == null)
                return false;
            if (stopAtWSList.contains(wsName))
                return true;
            return false;
        }

        public void registerWorkStepExecuted(long wsid) {
            executedWSIDList.add(wsid);
        }

        public ArrayList<Long> getWorkStepsExecuted() {
            return executedWSIDList;
        }

        /**
         * Converts each recorded id into a WorkStepInstance through SVOFactory and appends it;
         * each call appends again, and getWorkStepInstances calls it only while the list is empty.
         */
        public void saveWorkStepInstances(WFProcessContext pCtx) {
            Session session = pCtx.getSession();
            long piid = pCtx.getProcessInstanceID();
            if (executedWSIDList == null || executedWSIDList.isEmpty())
                return;
            debug("SVOs of worksteps <" + executedWSIDList
                    + "> are created for process instance <" + piid + ">.");
            for (int i = 0; i < executedWSIDList.size(); i++) {
                long wsid = executedWSIDList.get(i).longValue();
                WorkStepInstance wsi = SVOFactory.getWorkStepInstance(session, piid, wsid);
                executedWSObjList.add(wsi);
            }
        }

        public ArrayList<WorkStepInstance> getWorkStepInstances(WFProcessContext pCtx) {
            // Builds the list once from recorded ids; with no ids it stays empty, and every call
            // returns an empty list.
            if (executedWSObjList.isEmpty())
                saveWorkStepInstances(pCtx);
            return executedWSObjList;
        }

        public void setPerformer(String performer) {
            this.performer = performer;
        }

        public String getPerformer(WFProcessContext pCtx) {
            // A null or blank performer falls back to the session's user; e.g. "  " yields the
            // user name.
            if (performer == null || performer.trim().isEmpty())
                return pCtx.getSession().getUser();
            return performer;
        }
    }
}
