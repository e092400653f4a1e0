/*
 * Declares the remote EJB component view through which clients work with step instances and work
 * items of running process instances. Every method takes a Session first, and most then name a
 * step or item by a processInstanceId paired with a workStepInstanceId or workItemId, while
 * several others name the step by a String instead. Single-step lifecycle calls come in pairs with
 * batch forms that take a list of maps plus an enableXSDValidation flag. Calls cross an RMI
 * boundary, so arguments and results are passed by value.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteResult;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Extending EJBObject makes this the remote component interface, so each method must declare
 * RemoteException, which callers must catch or propagate. Every parameter and return type must be
 * serializable for the remote call to succeed.
 */
public interface WorkStepInstanceSB extends EJBObject {
    /**
     * The raw HashMap return carries no key or value types, so callers must cast entries
     * themselves.
     */
    HashMap getAttributes(Session session,
                          long processInstanceId,
                          long workStepInstanceId)
            throws RemoteException;

    /**
     * The HashMap is copied to the bean over the remote call, so later changes the caller makes to
     * it are not seen by the bean, and changes on the bean side do not reach the caller.
     */
    void save(Session session,
              long processInstanceId,
              long workStepInstanceId,
              HashMap hmAttributes)
            throws RemoteException;

    /**
     * Unlike the batch suspend, resume, complete and skip below, this batch form returns void, so
     * callers get no per-item result back.
     */
    void save(Session session,
              List<Map<String, Object>> workStepInstances,
              boolean enableXSDValidation)
            throws RemoteException;

    /**
     * Overloaded on the third parameter: a long such as 42L or an int literal selects this id
     * form, while a String selects the propertyName form.
     */
    WorkStepInstance getWorkStepInstance(Session session,
                                         long processInstanceId,
                                         long workStepInstanceId)
            throws RemoteException;

    /**
     * A null third argument resolves here, because null cannot convert to the primitive long of
     * the other overload.
     */
    WorkStepInstance getWorkStepInstance(Session session,
                                         long processInstanceId,
                                         String propertyName)
            throws RemoteException;

    /**
     * This group of six methods takes a workItemId in addition to the step pair; each returns
     * either a String array or a raw HashMap.
     */
    String[] getInputDataSlotNames(Session session,
                                   long processInstanceId,
                                   long workStepInstanceId,
                                   long workItemId)
            throws RemoteException;

    HashMap getInputDataSlotMappedNames(Session session,
                                        long processInstanceId,
                                        long workStepInstanceId,
                                        long workItemId)
            throws RemoteException;

    String[] getOutputDataSlotNames(Session session,
                                    long processInstanceId,
                                    long workStepInstanceId,
                                    long workItemId)
            throws RemoteException;

    HashMap getOutputDataSlotMappedNames(Session session,
                                         long processInstanceId,
                                         long workStepInstanceId,
                                         long workItemId)
            throws RemoteException;

    HashMap getInputValuesByDataSlotNames(Session session,
                                          long processInstanceId,
                                          long workStepInstanceId,
                                          long workItemId)
            throws RemoteException;

    HashMap getOutputValuesByDataSlotNames(Session session,
                                           long processInstanceId,
                                           long workStepInstanceId,
                                           long workItemId)
            throws RemoteException;

    /**
     * The four single-step lifecycle calls below (suspend, resume, complete, skip) take only the
     * identifying pair and return nothing, so failures can reach the caller only as exceptions.
     */
    void suspend(Session session,
                 long processInstanceId,
                 long workStepInstanceId)
            throws RemoteException;

    void resume(Session session,
                long processInstanceId,
                long workStepInstanceId)
            throws RemoteException;

    void complete(Session session,
                  long processInstanceId,
                  long workStepInstanceId)
            throws RemoteException;

    void skip(Session session,
              long processInstanceId,
              long workStepInstanceId)
            throws RemoteException;

    /**
     * Differs from the three-argument complete only by the extra attribute map. The arities
     * differ, so the choice of overload is fixed at compile time.
     */
    void complete(Session session,
                  long processInstanceId,
                  long workStepInstanceId,
                  HashMap hmAttributes)
            throws RemoteException;

    WorkStepInstanceList getWorkStepInstanceList(Session session,
                                                 long processInstanceId)
            throws RemoteException;

    /**
     * This overload drops the process instance id and takes only the Session.
     */
    WorkStepInstanceList getWorkStepInstanceList(Session session)
            throws RemoteException;

    /**
     * Both overloads of getList take arrays as filters. The three-argument and four-argument forms
     * differ by arity, so passing null arrays never makes the call ambiguous.
     */
    WorkStepInstanceList getList(Session session,
                                 long[] processInstanceId,
                                 int[] states)
            throws RemoteException;

    WorkStepInstanceList getList(Session session,
                                 long[] processInstanceId,
                                 long[] workStepId,
                                 int[] states)
            throws RemoteException;

    WorkStepInstanceList getActiveWorkStepInstanceList(Session session,
                                                       long processInstanceId)
            throws RemoteException;

    WorkStepInstanceList getActiveWorkStepInstanceList(Session session)
            throws RemoteException;

    WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session,
                                                          long processInstanceId)
            throws RemoteException;

    WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session)
            throws RemoteException;

    /**
     * This batch form has the same arity as suspend(Session, long, long), but a List second
     * argument, including null, cannot match long, so it always picks this overload.
     */
    ResultData<List<Map<String, Object>>> suspend(Session session,
                                                  List<Map<String, Object>> workStepInstances,
                                                  boolean enableXSDValidation)
            throws RemoteException;

    ResultData<List<Map<String, Object>>> resume(Session session,
                                                 List<Map<String, Object>> workStepInstances,
                                                 boolean enableXSDValidation)
            throws RemoteException;

    ResultData<List<Map<String, Object>>> complete(Session session,
                                                   List<Map<String, Object>> workStepInstances,
                                                   boolean enableXSDValidation)
            throws RemoteException;

    ResultData<List<Map<String, Object>>> skip(Session session,
                                               List<Map<String, Object>> workStepInstances,
                                               boolean enableXSDValidation)
            throws RemoteException;

    /**
     * Names the step by workStepName rather than by an instance id.
     */
    void reActivate(Session session,
                    long processInstanceId,
                    String workStepName)
            throws RemoteException;

    /**
     * The only work item lookup here that is keyed by a single id without a process instance id.
     */
    WorkItem getWorkItem(Session session,
                         long workItemInstanceId)
            throws RemoteException;

    WorkItemList getWorkItemList(Session session,
                                 long processInstanceId,
                                 long workStepInstanceId)
            throws RemoteException;

    void removeWorkItem(Session session,
                        long processInstanceId,
                        long workItemId)
            throws RemoteException;

    /**
     * The expectedFinishDate is a plain long, and its unit is set by the implementing bean, not by
     * this signature.
     */
    void addWorkItem(Session session,
                     long processInstanceId,
                     long workStepInstanceId,
                     String qualifiedName,
                     String performerDataSlot,
                     int performerType,
                     long expectedFinishDate)
            throws RemoteException;

    /**
     * The Vector is raw, so its element type is not checked at compile time.
     */
    void makeAvailable(Session session,
                       long processInstanceId,
                       long workItemId,
                       Vector vPerformer)
            throws RemoteException;

    String getInstruction(Session session,
                          long processInstanceId,
                          long workItemId)
            throws RemoteException;

    long getDuration(Session session,
                     long processInstanceId,
                     long workItemId)
            throws RemoteException;

    /**
     * The declared Object result must still be serializable, or the remote return fails.
     */
    Object getPerformingApp(Session session,
                            long processInstanceId,
                            long workItemId)
            throws RemoteException;

    String getPreCondition(Session session,
                           long processInstanceId,
                           long workStepInstanceId)
            throws RemoteException;

    boolean isRollbackPoint(Session session,
                            long processInstanceId,
                            long workStepInstanceId)
            throws RemoteException;

    List getCompletedWorkItemPerformer(Session session,
                                       long processInstanceId,
                                       long workStepInstanceId)
            throws RemoteException;

    VoteResult getVoteResult(Session session,
                             long processInstanceId,
                             long workStepInstanceId)
            throws RemoteException;

    void activate(Session session,
                  long processInstanceId,
                  long workStepInstanceId)
            throws RemoteException;

    /**
     * Takes a callerThreadId and a subProcessInstanceId instead of a workStepInstanceId, so the
     * target step is located from those values.
     */
    void completeCallerSubProcessWorkStep(Session session,
                                          long processInstanceId,
                                          long callerThreadId,
                                          long subProcessInstanceId,
                                          HashMap hmAttributes)
            throws RemoteException;

    long getSubProcessInstanceID(Session session,
                                 long processInstanceId,
                                 long workStepInstanceId)
            throws RemoteException;

    ProcessInstanceList getActiveSubProcessList(Session session,
                                                long processInstanceId,
                                                long workStepInstanceId)
            throws RemoteException;

    WorkStepTemplate getWorkStepTemplate(Session session,
                                         long processInstanceId,
                                         long workStepInstanceId)
            throws RemoteException;

    long getLoopConditionCounter(Session session,
                                 long processInstanceId,
                                 long workStepInstanceId)
            throws RemoteException;

    /**
     * This method and the two after it name the step by workStepName and return the resulting
     * WorkStepInstance as a serialized copy.
     */
    WorkStepInstance executeWorkStep(Session session,
                                              long processInstanceId,
                                              String workStepName,
                                              HashMap hmAttributes,
                                              boolean enableXSDValidation)
            throws RemoteException;

    WorkStepInstance executeHumanWorkStep(Session session,
                                                   long processInstanceId,
                                                   String workStepName,
                                                   HashMap hmAttributes,
                                                   String performer)
            throws RemoteException;

    WorkStepInstance skipWorkStep(Session session,
                                           long processInstanceId,
                                           String workStepName)
            throws RemoteException;

    /**
     * Overloaded with the String[] form below. A call such as executeWorkSteps(s, 1L, q, null,
     * map) does not compile, because null fits both String and String[] and neither overload is
     * more specific. Callers must cast the null, for example (String) null.
     */
    ArrayList executeWorkSteps(Session session,
                               long processInstanceId,
                               String parentWorkStepQName,
                               String performer,
                               HashMap input)
            throws RemoteException;

    ArrayList executeWorkSteps(Session session,
                               long processInstanceId,
                               String parentWorkStepQName,
                               String[] performers,
                               HashMap input)
            throws RemoteException;

    /**
     * Returns a raw Map keyed per the implementation, so callers cast keys and values themselves.
     */
    Map getWorkStepsToActivate(Session session,
                               long processInstanceId)
            throws RemoteException;

    /**
     * Takes no identifiers, so its scope is whatever the Session and the bean state select.
     */
    void executeWaitWorksteps(Session session)
            throws RemoteException;

    /**
     * Addresses the target by a suspended process id and a suspended step instance id, in that
     * order.
     */
    void terminateSubscriberWS(Session session,
                               long suspendedPID,
                               long suspendedWSInstanceId)
            throws RemoteException;
}
