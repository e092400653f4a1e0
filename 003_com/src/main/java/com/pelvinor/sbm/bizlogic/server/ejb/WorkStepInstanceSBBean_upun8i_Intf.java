/*
 * Declares the business and lifecycle operations that the EJB container invokes on the work step
 * instance session bean, on top of the WebLogic enterprise bean contract. Nearly every operation
 * takes a Session first. Steps are addressed by a process id together with either a step id or a
 * step name. Batch forms take a List and a synchronous flag and return ResultData, while their
 * single-item counterparts take one pID and wiID pair and return nothing. The lifecycle methods
 * follow the session bean order: setSessionContext, then ejbCreate, with ejbPassivate and
 * ejbActivate around passivation and ejbRemove last.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.VoteResult;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The container interface for WorkStepInstanceSBBean session bean.
 */
public interface WorkStepInstanceSBBean_upun8i_Intf extends weblogic.ejb.container.interfaces.WLEnterpriseBean 
{
    /**
     * Identifies the step by wsID and also passes a name, an int type and webListID; unlike many
     * operations here, it declares no RemoteException.
     */
    void addWorkItem(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wsID, String wp, String name, int type, long webListID);

    /**
     * Batch form of suspend, taking a List and a synchronous flag and reporting through
     * ResultData; the overload that follows handles a single pID and wiID pair.
     */
    ResultData suspend(com.pelvinor.sbm.bizlogic.util.Session s, java.util.List list, boolean synchronous)
       throws java.rmi.RemoteException;

    void suspend(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID)
       throws java.rmi.RemoteException;

    /**
     * Batch form of complete; two single-item overloads exist, one of which also carries an input
     * HashMap.
     */
    ResultData complete(com.pelvinor.sbm.bizlogic.util.Session s, java.util.List list, boolean synchronous)
       throws java.rmi.RemoteException;

    /**
     * Receives both the caller side (callerPID, callerPWSID) and the sub process id, plus an
     * attribute HashMap, so that both process instances are known in one call.
     */
    void completeCallerSubProcessWorkStep(com.pelvinor.sbm.bizlogic.util.Session s, long callerPID, long callerPWSID, long subPID, java.util.HashMap attrib);

    void complete(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID)
       throws java.rmi.RemoteException;

    void terminateSubscriberWS(com.pelvinor.sbm.bizlogic.util.Session s, long subscriberPID, long subscriberWSID);

    /**
     * Single-item resume; the batch form declared further down returns ResultData like the other
     * batch operations.
     */
    void resume(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID)
       throws java.rmi.RemoteException;

    /**
     * The pID overload narrows the query to one process instance, while the next overload receives
     * only the Session.
     */
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session s, long pID)
       throws java.rmi.RemoteException;

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session s)
       throws java.rmi.RemoteException;

    /**
     * Takes three parallel arrays of ids and states; this overload declares no RemoteException,
     * while the two-array overload does.
     */
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getList(com.pelvinor.sbm.bizlogic.util.Session s, long[] pIDs, long[] wiIDs, int[] state);

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getList(com.pelvinor.sbm.bizlogic.util.Session s, long[] wiIDs, int[] state)
       throws java.rmi.RemoteException;

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getSuspendedWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session s, long pID)
       throws java.rmi.RemoteException;

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getSuspendedWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session s)
       throws java.rmi.RemoteException;

    boolean isRollbackPoint(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID);

    /**
     * Under the session bean lifecycle, the container supplies the context once before ejbCreate.
     */
    void setSessionContext(javax.ejb.SessionContext cntxt);

    void ejbActivate();

    void ejbPassivate();

    javax.ejb.SessionContext getEJBContext();

    void reActivate(com.pelvinor.sbm.bizlogic.util.Session s, long pid, String wsName);

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getActiveWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session s)
       throws java.rmi.RemoteException;

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getActiveWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session s, long pID)
       throws java.rmi.RemoteException;

    long getSubProcessInstanceID(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID);

    String getPreCondition(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID);

    Map getWorkStepsToActivate(com.pelvinor.sbm.bizlogic.util.Session s, long pID)
       throws java.rmi.RemoteException;

    /**
     * Receives only the Session, with no process or step id, so its scope is not tied to one
     * instance.
     */
    void executeWaitWorksteps(com.pelvinor.sbm.bizlogic.util.Session s);

    /**
     * Performers arrive as a Vector alongside the pid and wiID pair.
     */
    void makeAvailable(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wiID, java.util.Vector performers);

    ResultData resume(com.pelvinor.sbm.bizlogic.util.Session s, java.util.List list, boolean synchronous)
       throws java.rmi.RemoteException;

    ResultData skip(com.pelvinor.sbm.bizlogic.util.Session s, java.util.List list, boolean synchronous)
       throws java.rmi.RemoteException;

    void skip(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID)
       throws java.rmi.RemoteException;

    void activate(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wsID);

    void ejbCreate();

    /**
     * Unlike executeWorkStep, it takes a requestor string and no applyTemp flag.
     */
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance executeHumanWorkStep(com.pelvinor.sbm.bizlogic.util.Session s, long pID, String wsName, java.util.HashMap inMap, String requestor)
       throws java.rmi.RemoteException;

    /**
     * The two executeWorkSteps overloads differ only in taking an array of participants or a
     * single one; both return an ArrayList.
     */
    ArrayList executeWorkSteps(com.pelvinor.sbm.bizlogic.util.Session s, long pID, String wsName, String[] wsParticipants, java.util.HashMap inMap)
       throws java.rmi.RemoteException;

    ArrayList executeWorkSteps(com.pelvinor.sbm.bizlogic.util.Session s, long pID, String wsName, String wsParticipant, java.util.HashMap inMap)
       throws java.rmi.RemoteException;

    /**
     * The applyTemp flag is the only extra argument beyond the process id, step name and input
     * map.
     */
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance executeWorkStep(com.pelvinor.sbm.bizlogic.util.Session s, long pID, String wsName, java.util.HashMap inMap, boolean applyTemp)
       throws java.rmi.RemoteException;

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance skipWorkStep(com.pelvinor.sbm.bizlogic.util.Session s, long pID, String wsName)
       throws java.rmi.RemoteException;

    void complete(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID, java.util.HashMap inMap)
       throws java.rmi.RemoteException;

    void ejbRemove();

    com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList getActiveSubProcessList(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wsID);

    String[] getInputDataSlotNames(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid, long processTemplateId)
       throws java.rmi.RemoteException;

    String[] getOutputDataSlotNames(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid, long processTemplateId)
       throws java.rmi.RemoteException;

    java.util.HashMap getInputDataSlotMappedNames(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid, long processTemplateId)
       throws java.rmi.RemoteException;

    java.util.HashMap getOutputDataSlotMappedNames(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid, long processTemplateId)
       throws java.rmi.RemoteException;

    java.util.HashMap getAttributes(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid)
       throws java.rmi.RemoteException;

    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance getWorkStepInstance(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid)
       throws java.rmi.RemoteException;

    /**
     * A name-based lookup that pairs with the wsid overload above.
     */
    WorkStepInstance getWorkStepInstance(Session s, long pid, String wsName) throws java.rmi.RemoteException;

    /**
     * Takes ptID rather than a process instance id, so it addresses a template, not a running
     * instance.
     */
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate getWorkStepTemplate(com.pelvinor.sbm.bizlogic.util.Session s, long ptID, long wsID);

    java.util.HashMap getInputValuesByDataSlotNames(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid, long processTemplateId)
       throws java.rmi.RemoteException;

    java.util.HashMap getOutputValuesByDataSlotNames(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid, long processTemplateId)
       throws java.rmi.RemoteException;

    String getInstruction(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid);

    Object getPerformingApp(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid);

    /**
     * Single-item save with an input map; the List-based overload below declares no
     * RemoteException and returns nothing.
     */
    void save(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid, HashMap inMap)
       throws java.rmi.RemoteException;

    void save(com.pelvinor.sbm.bizlogic.util.Session s, java.util.List list, boolean synchronous);

    com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid)
       throws java.rmi.RemoteException;

    com.pelvinor.sbm.bizlogic.server.svo.WorkItem getWorkItem(com.pelvinor.sbm.bizlogic.util.Session s, long itemId)
       throws java.rmi.RemoteException;

    long getLoopConditionCounter(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID);

    void removeWorkItem(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long itemId);

    long getDuration(com.pelvinor.sbm.bizlogic.util.Session s, long pID, long wiID);

    /**
     * Returns a VoteResult for one step, addressed by pid and wsid.
     */
    VoteResult getVoteResult(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid);

    java.util.List getCompletedWorkItemPerformer(com.pelvinor.sbm.bizlogic.util.Session s, long pid, long wsid);
}
