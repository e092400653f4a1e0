/*
 * Exposes workstep-instance operations of the workflow engine as a session bean. Every method
 * except ejbCreate first passes the caller's Session to SessionManager.validate, with a tag naming
 * the operation, and then delegates. Per-instance calls build a WFProcessContext for the process
 * instance, or for the template and instance together. They either query that context directly or
 * hand it to a workstep handler such as WFWorkstepInstance.single(), WFAtomicInstance,
 * WFNestedInstance or WFMessageSubscriberInstance. Read-only lookups go to SVOFactory, debugger
 * calls go to DebugService, and batch calls take a list of maps plus an isMultiTrans flag. The
 * bean declares no fields, so calls share no state of their own.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.DebugService;
import com.pelvinor.sbm.bizlogic.server.WFAtomicInstance;
import com.pelvinor.sbm.bizlogic.server.WFMessageSubscriberInstance;
import com.pelvinor.sbm.bizlogic.server.WFNestedInstance;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.dao.SubProcessDAO;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.VoteResult;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WorkStepInstanceSBBean extends SessionAdapter {
    /**
     * Loads the workstep instance value object by process instance id and workstep id and returns
     * its attribute map; no WFProcessContext is built, unlike the save overloads.
     */
    public HashMap getAttributes(Session s, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getAttributes(s,piid,wsid)");
        WorkStepInstance ws = SVOFactory.getWorkStepInstance(s, piid, wsid);
        return ws.getAttributes();
    }

    /**
     * Writes modified attributes for one workstep of one process instance; the context is built
     * first because the workstep's type, read from it, decides which handler performs the write.
     */
    public void save(Session s, long piID, long wsID, HashMap attributes) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::save(s,piid,wsid,modifiedAttrs)");
        WFProcessContext pCtx = new WFProcessContext(s, piID);
        // The workstep's own type picks the handler, so the attribute write follows that type's
        // rules. A type with no handler falls back to the shared single() instance.
        WFWorkstepInstance wsInstance =
         WFWorkstepInstance.getWorkstepInstance(pCtx.getWorkstep(wsID).getType());
        if (wsInstance == null)
            wsInstance = WFWorkstepInstance.single();
        wsInstance.setAttributes(pCtx, wsID, attributes);
    }

    /**
     * Batch form where each map in attributesList describes one workstep's changes; the shared
     * handler is used for every entry without a per-type lookup, and isMultiTrans is passed
     * through to it unchanged.
     */
    @SuppressWarnings("unchecked")
    public void save(Session s, List<Map<String,Object>> attributesList,
     boolean isMultiTrans) {
        SessionManager.validate(s, "WSISB::save(s,modifiedAttrsList,isMultiTrans)");

        WFWorkstepInstance.single().setAttributes(s, attributesList, isMultiTrans);
    }

    /**
     * Name-based variant of the lookup below: the name is resolved to an id first, then the same
     * SVOFactory call is made.
     */
    public WorkStepInstance getWorkStepInstance(Session s, long piid,
     String wsname) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getWorkStepInstance(s,piid,wsName)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        // SVOFactory is called with an id, so the name is first mapped to an id through the
        // process definition held by the context.
        long wsid = pCtx.getProcess().getWorkstep(wsname).getID();
        return SVOFactory.getWorkStepInstance(s, piid, wsid);
    }

    public WorkStepInstance getWorkStepInstance(Session s, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getWorkStepInstance(s,piid,wsid)");
        return SVOFactory.getWorkStepInstance(s, piid, wsid);
    }

    /**
     * The slot-name and slot-mapping getters build the context from both the template id and the
     * instance id and read from the workstep definition, not from current values.
     */
    public String[] getInputDataSlotNames(Session s, long ptid, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getInputDataSlotNames(s,ptid,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, ptid, piid);
        return pCtx.getProcess().getWorkstep(wsid).getInputSlotsKeys();
    }

    /**
     * Returns the input slot mapping of the workstep definition as a HashMap, with the context
     * built the same way as for the slot names.
     */
    public HashMap getInputDataSlotMappedNames(Session s, long ptid, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getInputDataSlotMappedNames(s,ptid,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, ptid, piid);
        return pCtx.getProcess().getWorkstep(wsid).getInputSlotsMapping();
    }

    /**
     * Output counterpart of getInputDataSlotNames, reading the output slot keys of the same
     * workstep definition.
     */
    public String[] getOutputDataSlotNames(Session s, long ptid, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getOutputDataSlotNames(s,ptid,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, ptid, piid);
        return pCtx.getProcess().getWorkstep(wsid).getOutputSlotsKeys();
    }

    public HashMap getOutputDataSlotMappedNames(Session s, long ptid, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getOutputDataSlotMappedNames(s,ptid,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, ptid, piid);
        return pCtx.getProcess().getWorkstep(wsid).getOutputSlotsMapping();
    }

    /**
     * Unlike the name and mapping getters, this asks the context itself for the workstep's input
     * slot values instead of reading the workstep definition.
     */
    public HashMap getInputValuesByDataSlotNames(Session s, long ptid, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getInputValuesByDataSlotNames(s,ptid,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, ptid, piid);
        return pCtx.getWorkstepInputSlotValueList(wsid);
    }

    /**
     * Output counterpart of the call above, also answered by the context rather than by the
     * definition.
     */
    public HashMap getOutputValuesByDataSlotNames(Session s, long ptid,
     long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getOutputValuesByDataSlotNames(s,ptid,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, ptid, piid);
        return pCtx.getWorkstepOutputSlotValueList(wsid);
    }

    /**
     * Suspends one workstep through the shared handler with a context for the instance; the false
     * flag is passed to suspendByClient as given.
     */
    public void suspend(Session s, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::suspend(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        WFWorkstepInstance.single().suspendByClient(pCtx, wsid, false);
    }

    /**
     * Resumes one workstep through the shared handler, mirroring suspend.
     */
    public void resume(Session s, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::resume(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        WFWorkstepInstance.single().resumeByClient(pCtx, wsid);
    }

    /**
     * Completes the workstep through the context without touching any slot values.
     */
    public void complete(Session s, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::complete(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        pCtx.completeWorkstep(wsid);
    }

    public void complete(Session s, long piid, long wsid, HashMap dsvalues) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::complete(s,piid,wsid,dsValues)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        // Slot values are updated first and completion runs second, so completeWorkstep is called
        // after dsvalues have been applied to the context.
        pCtx.updateSlotValue(dsvalues);
        pCtx.completeWorkstep(wsid);
    }

    // state codes: 18 = running, 16 = suspended
    public WorkStepInstanceList getWorkStepInstanceList(Session s, long ptid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getWorkStepInstanceList(s,ptid)");
        // The single template id is wrapped in an array because the factory takes a list of
        // template ids, e.g. ptid 7 becomes {7}; the overload without ptid passes null in its
        // place.
        long[] ptids = {ptid};
        // Both state codes are requested, and the last argument is null here, whereas getList
        // passes the session user.
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, ptids, null,
         new int[] { 18,
                     16 }, null);
        return wfi;
    }

    public WorkStepInstanceList getWorkStepInstanceList(Session s) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getWorkStepInstanceList(s)");
        // Same state filter as above, with null for the template ids as well.
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, null, null,
         new int[] { 18,
                     16 }, null);
        return wfi;
    }

    /**
     * Lets the caller choose template ids and state codes, and unlike the fixed-state lists passes
     * s.getUser() as the last argument where those pass null.
     */
    public WorkStepInstanceList getList(Session s, long[] ptids, int[] states) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getWorkStepInstanceList(s, ptids, states)");
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, ptids, null, states, s.getUser());
        return wfi;
    }

    public WorkStepInstanceList getActiveWorkStepInstanceList(Session s,
     long ptid) throws RemoteException {
        SessionManager.validate(s, "WSISB::getActiveWorkStepInstanceList(s,ptid)");
        long[] ptids = {ptid};
        // Only state 18 is requested, so suspended worksteps are left out.
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, ptids, null,
         new int[] { 18 }, null);
        return wfi;
    }

    public WorkStepInstanceList getActiveWorkStepInstanceList(Session s) throws RemoteException {
        SessionManager.validate(s, "WSISB::getActiveWorkStepInstanceList(s)");
        // Same running-only filter with null for the template ids.
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, null, null,
         new int[] { 18 }, null);
        return wfi;
    }

    public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session s,
     long ptid) throws RemoteException {
        SessionManager.validate(s, "WSISB::getSuspendedWorkStepInstanceList(s,ptid)");
        long[] ptids = {ptid};
        // Only state 16 is requested, so running worksteps are left out.
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, ptids, null,
         new int[] { 16 }, null);
        return wfi;
    }

    public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session s)
     throws RemoteException {
        SessionManager.validate(s, "WSISB::getSuspendedWorkStepInstanceList(s)");
        // Same suspended-only filter with null for the template ids.
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, null, null,
         new int[] { 16 }, null);
        return wfi;
    }

    /**
     * Batch suspend: each map in wsList identifies one workstep; the handler takes the session
     * rather than a context, and its ResultData is returned as is.
     */
    public ResultData<List<Map<String, Object>>> suspend(Session ses,
     List<Map<String, Object>> wsList, boolean isMultiTrans)
     throws java.rmi.RemoteException {
        SessionManager.validate(ses, "WSISB::suspend(s,idList, isMultiTrans)");
        return WFWorkstepInstance.single().suspendByClient(ses, wsList, isMultiTrans);
    }

    /**
     * Batch resume, shaped like the batch suspend above.
     */
    public ResultData<List<Map<String, Object>>> resume(Session ses,
     List<Map<String, Object>> wsList, boolean isMultiTrans)
     throws java.rmi.RemoteException {
        SessionManager.validate(ses, "WSISB::resume(s,idList, isMultiTrans)");
        return WFWorkstepInstance.single().resumeByClient(ses, wsList, isMultiTrans);
    }

    /**
     * Batch complete, shaped like the batch suspend above, and served by the shared handler rather
     * than by a context.
     */
    public ResultData<List<Map<String, Object>>> complete(Session ses,
     List<Map<String, Object>> wsList, boolean isMultiTrans)
     throws java.rmi.RemoteException {
        SessionManager.validate(ses, "WSISB::complete(s,wsList, isMultiTrans)");
        return WFWorkstepInstance.single().completeByClient(ses, wsList, isMultiTrans);
        }

    /**
     * Creation hook with nothing to set up, since the bean declares no fields.
     */
    @Override
    public void ejbCreate() {}

    /**
     * Reactivates a workstep chosen by name rather than id, through the context.
     */
    public void reActivate(Session session, long piID, String wsName){
        SessionManager.validate(session, "WSISB::reActivate(s,piid,wsName)");
        WFProcessContext pCtx = new WFProcessContext(session, piID);
        pCtx.reactivateWorkStep(wsName);
    }

    /**
     * Plain factory lookup of one work item by its id; no process context is needed.
     */
    public WorkItem getWorkItem(Session s, long wiid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getWorkItem(s,wiid)");
        return SVOFactory.getWorkItem(s, wiid);
    }

    public WorkItemList getWorkItemList(Session s, long piid, long wsid) throws java.rmi.RemoteException {
        SessionManager.validate(s, "WSISB::getWorkItemList(s,piid,wsid)");
        return SVOFactory.getWorkItemList(s, piid, wsid);
    }

    /**
     * Removes a work item through the process instance's context, which is built from piID alone.
     */
    public void removeWorkItem(Session s, long piID, long wiID) {
        SessionManager.validate(s, "WSISB::removeWorkItem(session, piID, wiID)");
        WFProcessContext pCtx = new WFProcessContext(s, piID);
        pCtx.removeWorkItem(wiID);
    }

    /**
     * Performer, suffix, priority and due date are passed straight to the context, which adds the
     * work item to workstep wsID.
     */
    public void addWorkItem(Session s, long piID, long wsID, String wiPerformer, String wiSuffix, int priority, long duedate) {
        SessionManager.validate(s, "WSISB::addWorkItem(session, piID, wsid, wiPerformer, wiSuffix, priority, duedate)");
        WFProcessContext pCtx = new WFProcessContext(s, piID);
        pCtx.addWorkItem(wsID, wiPerformer, wiSuffix, priority, duedate);
    }

    /**
     * performers is a raw Vector handed to the context unchanged.
     */
    public void makeAvailable(Session s, long piid, long wsid, Vector performers) {
        SessionManager.validate(s, "WSISB::makeAvailable(s,piid,wsid,performers)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        pCtx.makeAvailable(wsid, performers);
    }

    public String getInstruction(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getInstruction(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        // Reads the instruction from the instance-side record of the workstep, whereas
        // getPreCondition and isRollbackPoint read the workstep definition.
        return pCtx.getWorkstepInstanceEB(wsid).getInstruction();
    }

    public long getDuration(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getDuration(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        // Duration is computed by the shared handler from the context, not read from the workstep
        // definition.
        return WFWorkstepInstance.single().getDuration(pCtx, wsid);
    }

    /**
     * Returns the performing application as a plain Object, exactly as the context resolves it.
     */
    public Object getPerformingApp(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getPerformingApp(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        return pCtx.getWorkstepRealPerformingApp(wsid);
    }

    public String getPreCondition(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getPrecondition(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        // Returns the precondition expression text of the workstep definition, not an evaluated
        // result.
        return pCtx.getWorkstep(wsid).getPreCondExpression();
    }

    public boolean isRollbackPoint(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::isRollBackPoint(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        return pCtx.getWorkstep(wsid).isRollbackPoint();

    }

    /**
     * Uses the atomic-workstep handler, not the shared one, to list the performers of completed
     * work items.
     */
    public List getCompletedWorkItemPerformer(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getCompletedWorkItemPerformer(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        return WFAtomicInstance.self().getCompletedWorkItemPerformer(pCtx, wsid);
    }

    public VoteResult getVoteResult(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getVoteResult(s,piid,wsid)");
        // Vote results come straight from the factory, without a process context.
        return SVOFactory.getVoteResult(s, piid, wsid);
    }

    public void activate(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::activate(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);

        // refuse to activate a workstep that is already activated or suspended
        WFWorkstepInstance wsi = WFWorkstepInstance.getWorkstepInstance(pCtx.getWorkstep(wsid).getType());
        // A workstep type with no handler skips both state checks and goes straight to activation.
        if (wsi != null) {
            // Both checks raise the same error code; only the third argument, the state word,
            // tells the two cases apart, next to the workstep and process instance names.
            if (wsi.isActivated(pCtx, wsid))
                throw new BizLogicException("BizLogic_ERR_2784", "WSISB.activate", new Object[]{
                    pCtx.getWorkstep(wsid).getName(),  pCtx.getProcessInstanceName(), "ACTIVATED"
                });
            if (wsi.isSuspended(pCtx, wsid))
                throw new BizLogicException("BizLogic_ERR_2784", "WSISB.activate", new Object[]{
                    pCtx.getWorkstep(wsid).getName(),  pCtx.getProcessInstanceName(), "SUSPENDED"
                });
        }
        // Reached only when the handler is missing or reports the workstep neither activated nor
        // suspended.
        pCtx.activateWorkstep(wsid);
    }

    /**
     * Finishes the parent workstep that started a subprocess: ppiid and pwsid name the parent
     * instance and workstep, subpiid the subprocess instance, and outputs carries the values
     * handed back.
     */
    public void completeCallerSubProcessWorkStep(Session ses, long ppiid, long pwsid,
            long subpiid, HashMap outputs) {
        SessionManager.validate(ses, "completeCallerSubProcessWorkStep(s,ppiid,pwsid,subpiid,dsvalues)");
        // No context is built here; the nested handler receives the session and the raw ids.
        WFNestedInstance.self().completeCallerWorkstep(ses, ppiid, pwsid, subpiid,
                outputs);
    }

    public long getSubProcessInstanceID(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getSubProcessInstanceID(s,piid,wsid)");
        // Each entry of the returned list is a HashMap describing one subprocess row for this
        // workstep instance.
        List subPIList = SubProcessDAO.findByWorkstepInstance(piid, wsid);
        // An empty result is an error, and the context is built only in this branch, to put the
        // workstep and process instance names into the message.
        if (subPIList.isEmpty()) {
            WFProcessContext pCtx = new WFProcessContext(s, piid);
            throw new BizLogicException("BizLogic_ERR_3123", "WSISB.getSubProcessInstanceID", new Object[]{
                pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName()
            });
        }
        // Only the first row is used when several exist.
        HashMap subPIInfo = (HashMap) subPIList.get(0);
        // The SUBPROCESS_INSTANCE_ID value must be a Long for the cast; a missing key gives null
        // and a NullPointerException on longValue().
        return ((Long) subPIInfo.get("SUBPROCESS_INSTANCE_ID")).longValue();
    }


    /**
     * Returns the active subprocess instances of the workstep instance, straight from the factory.
     */
    public ProcessInstanceList getActiveSubProcessList(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getActiveSubProcessList(s,piid,wsid)");
        return SVOFactory.getActiveSubProcessList(s, piid, wsid);
    }

    public WorkStepTemplate getWorkStepTemplate(Session s, long piid, long wsid
        ) {
        SessionManager.validate(s, "WSISB::getWorkStepTemplate(s,piid,wsid)");
        return SVOFactory.getWorkStepTemplate(s, piid, wsid);
    }

    /**
     * Adds a process instance id filter to the ptids and states overload; both pass the session
     * user as the last argument.
     */
    public WorkStepInstanceList getList(Session s, long[] ptids, long[] piids, int[] states) {
        SessionManager.validate(s, "WSISB::getWorkStepInstanceList(s, ptids, piids, states)");
        WorkStepInstanceList wfi = SVOFactory.getWorkStepInstanceList(s, ptids, piids, states, s.getUser());
        return wfi;
    }

    public long getLoopConditionCounter(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::getLoopConditionCounter(s,piid,wsid)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        // The loop condition counter is read through the shared handler using the context.
        return WFWorkstepInstance.single().getLoopConditionCounter(pCtx, wsid);
    }

    /* Debugger support methods */
    public WorkStepInstance executeWorkStep(Session s, long piid, String wsName, HashMap dsValues, boolean complFlag) throws
        RemoteException {
        // Runs one workstep for the debugger; dsValues and complFlag go to DebugService as given.
        SessionManager.validate(s, "WSISB::executeWorkStep(s, piid, wsname, dsValues, complFlag)");
        return DebugService.self().executeWorkStep(s, piid, wsName, dsValues, complFlag);
    }

    public WorkStepInstance executeHumanWorkStep(Session s, long piid, String wsName,
            HashMap dsValues, String performer) throws RemoteException {
        SessionManager.validate(s, "WSISB::executeHumanWorkStep(s, piid, wsname, dsValues, perf)");
        // Human-workstep variant that also names the performer to act as.
        return DebugService.self().executeHumanWorkStep(s, piid, wsName, dsValues, performer);
    }

    public WorkStepInstance skipWorkStep(Session s, long piid, String wsName) throws RemoteException {
        SessionManager.validate(s, "WSISB::skipWorkStep(s, piid, wsname)");
        // Skips the named workstep through the debugger service and returns the resulting
        // instance.
        return DebugService.self().skipWorkStep(s, piid, wsName);
    }

    public ArrayList executeWorkSteps(Session s, long piid, String fromWS, String toWS,
        HashMap dsValues) throws RemoteException {
        SessionManager.validate(s, "WSISB::executeWorkSteps(s, piid, startFromWS, stopAtWS, dsValues)");
        // Runs the range of worksteps from fromWS to toWS and returns the debugger's list of
        // results.
        return DebugService.self().executeWorkSteps(s, piid, fromWS, toWS, dsValues);
    }

    public ArrayList executeWorkSteps(Session s, long piid, String fromWS, String[] dependentWS,
        HashMap dsValues) throws RemoteException {
        SessionManager.validate(s, "WSISB::executeWorkSteps(s, piid, startFromWS, stopAtWS, dsValues)");
        // Takes an array of workstep names in place of the single toWS; the validation tag is the
        // same as for the overload above.
        return DebugService.self().executeWorkSteps(s, piid, fromWS, dependentWS, dsValues);
    }

    public Map getWorkStepsToActivate(Session s, long piid) throws RemoteException {
        SessionManager.validate(s, "WSISB::getWorkStepsToActivate(s, piid)");
        // The session is validated, but DebugService receives only piid.
        return DebugService.self().getWorkStepsToActivate(piid);
    }

    public void executeWaitWorksteps(Session s) {
        SessionManager.validate(s, "WSISB::executeWaitWorksteps(s)");
        // Calls the static executeWaitWorksteps on the subscriber class rather than on its self()
        // instance, and needs no process id.
        WFMessageSubscriberInstance.executeWaitWorksteps(s);
    }

     public void terminateSubscriberWS(Session s, long piid, long wsid) {
        SessionManager.validate(s, "WSISB::terminateSubscriberWS(s, long, long)");
        WFProcessContext pCtx = new WFProcessContext(s, piid);
        // Termination and activation of the next step happen inside one handler call on the
        // instance context.
        WFMessageSubscriberInstance.self().terminateAndActivateNext(pCtx, wsid);
    }

     public void skip(Session s, long piID, long wsID) throws RemoteException {
        SessionManager.validate(s, "WSISB::skip(s,piID,wsID)");
        WFProcessContext pCtx = new WFProcessContext(s, piID);
        // Skips one workstep through the shared handler with a context for the instance.
        WFWorkstepInstance.single().skipByClient(pCtx, wsID);
    }

    public ResultData<List<Map<String, Object>>> skip(Session session,
     List<Map<String, Object>> idList, boolean isMultiTrans)
     throws RemoteException {
        SessionManager.validate(session, "WSISB::skip(s,wsList,isMultiTrans)");
        // Batch skip, shaped like the other batch calls: a list of id maps in, the handler's
        // ResultData out.
        return WFWorkstepInstance.single().skipByClient(session, idList, isMultiTrans);
    }
}
