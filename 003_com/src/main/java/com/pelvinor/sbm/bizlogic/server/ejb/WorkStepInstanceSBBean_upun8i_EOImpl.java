/*
 * Exposes the remote work-step operations of a stateless session bean as plain Java methods that
 * marshal each call for the WebLogic EJB container. Each business method packs its parameters into
 * an Object array, boxing primitives, and passes that array to SessionRemoteMethodInvoker together
 * with an InvocationWrapper around its static MethodDescriptor and a fixed method index. The same
 * index is the key that __WL_invoke switches on to cast the bean instance to
 * WorkStepInstanceSBBean_upun8i_Intf, unbox the array and call the matching bean method.
 * __WL_handleException switches on the same index as well. The index therefore ties three places
 * together, and the stub, its dispatch case and its exception case must agree for every method.
 * The javax.ejb.EJBObject housekeeping calls at the end go to StatelessEJBObject with their own
 * descriptors instead of an index.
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
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.Handle;

import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

/**
 * Declared final, so no subclass can alter the index mapping. It implements WorkStepInstanceSB for
 * callers and Invokable, whose two __WL_ methods below take the method index, and it inherits the
 * EJB object plumbing from StatelessEJBObject.
 */
public final class WorkStepInstanceSBBean_upun8i_EOImpl extends StatelessEJBObject implements WorkStepInstanceSB
    , weblogic.ejb.EJBObject
    , weblogic.ejb.container.interfaces.Invokable
{
    /**
     * There is one descriptor per remote business method, and the matching stub reads it on every
     * call. Overloads that share a name, such as the three forms of complete, each have their own
     * field, so the descriptor is what tells the overloads apart. Nothing in this class assigns
     * these public static fields, so they must hold descriptors before the first remote call
     * reaches a stub.
     */
    public static MethodDescriptor md_eo_getCompletedWorkItemPerformer_com_pelvinor_sbm_bizlogic_util_Sessionll;
    /**
     * The two executeWorkSteps descriptors serve overloads that differ only in the fourth
     * parameter, a String scope here and a String[] of IDs in the other one. Handing the wrong one
     * to a stub would label the call with the other overload.
     */
    public static MethodDescriptor md_eo_executeWorkSteps_com_pelvinor_sbm_bizlogic_util_SessionlSSjava_util_HashMap;
    public static MethodDescriptor md_eo_getOutputDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll;
    public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAi;
    public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_getWorkStepsToActivate_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_Sessionll;
    /**
     * The list-based complete uses this field, which is separate from the two ID-based complete
     * descriptors, so the three overloads never share a descriptor.
     */
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
    public static MethodDescriptor md_eo_getOutputDataSlotMappedNames_com_pelvinor_sbm_bizlogic_util_Sessionlll;
    public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap;
    public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getActiveSubProcessList_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_completeCallerSubProcessWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionllljava_util_HashMap;
    public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_reActivate_com_pelvinor_sbm_bizlogic_util_SessionlS;
    public static MethodDescriptor md_eo_getVoteResult_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_executeWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMapb;
    public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap;
    public static MethodDescriptor md_eo_getActiveWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector;
    public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_executeWorkSteps_com_pelvinor_sbm_bizlogic_util_SessionlSASjava_util_HashMap;
    public static MethodDescriptor md_eo_getSubProcessInstanceID_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_executeHumanWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMapS;
    public static MethodDescriptor md_eo_getOutputValuesByDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll;
    public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getInputDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll;
    public static MethodDescriptor md_eo_getDuration_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_skip_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getActiveWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_isRollbackPoint_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_terminateSubscriberWS_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getInputDataSlotMappedNames_com_pelvinor_sbm_bizlogic_util_Sessionlll;
    public static MethodDescriptor md_eo_skip_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
    public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_skipWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlS;
    public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
    public static MethodDescriptor md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_executeWaitWorksteps_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_addWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllSSil;
    public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;
    public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getInstruction_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_removeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getInputValuesByDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll;
    public static MethodDescriptor md_eo_getLoopConditionCounter_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getPreCondition_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getPerformingApp_com_pelvinor_sbm_bizlogic_util_Sessionll;
    public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAlAi;
    /**
     * These descriptors belong to the javax.ejb.EJBObject methods at the end of the class. They
     * are passed straight to the superclass rather than to SessionRemoteMethodInvoker and have no
     * index in either dispatch switch.
     */
    public static MethodDescriptor md_eo_remove;
    public static MethodDescriptor md_eo_getEJBHome;
    public static MethodDescriptor md_eo_getHandle;
    public static MethodDescriptor md_eo_getPrimaryKey;
    public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

    /**
     * Requests activation of one work step in one process instance under method index 0. Like
     * every stub here, it does no validation of its own, and any check on the IDs happens on the
     * bean side.
     */
    public void activate(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        // The array length must equal the bean method's parameter count, because __WL_invoke reads
        // args[0] to args[n-1] by position and never checks the length.
        Object args[] = new Object[3];
        args[0] = session_000;
        // Primitive longs are boxed because the array holds Objects. Case 0 of __WL_invoke unboxes
        // them with ((Long) x).longValue(), so a process instance ID of 42 travels as Long 42 and
        // arrives back as 42L.
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        // Passes this object both as the EJB object being called and as the Invokable that
        // dispatches by index, along with a new wrapper around the shared static descriptor. The
        // trailing 0 selects case 0 in __WL_invoke and __WL_handleException, and the returned
        // Object is dropped because activate is void.
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 0);
    }
    /**
     * Adds a work item to a step under index 1. At seven arguments it is the widest call in the
     * class, and slots 0 to 6 must line up with the seven reads in case 1.
     */
    public void addWorkItem(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, String userGroup_003, String assignee_004, int priority_005, long slaDueDate_006) throws RemoteException
    {
        Object args[] = new Object[7];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = userGroup_003;
        args[4] = assignee_004;
        // priority is the only int parameter in the class, so it is boxed as an Integer rather
        // than a Long. Case 1 casts args[5] to Integer, so a priority of 5 must travel as Integer
        // 5, and a Long in that slot would fail with ClassCastException.
        args[5] = new Integer(priority_005);
        // The SLA due date is a long and is boxed the same way as the IDs. Slot 6 is the last one
        // case 1 reads.
        args[6] = new Long(slaDueDate_006);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_addWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllSSil), args, 1);
    }
    /**
     * The three-argument complete uses index 2 and sends only the two IDs, with no output values.
     */
    public void complete(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 2);
    }
    /**
     * This complete overload uses index 3 and also sends output data-slot values. The HashMap
     * reference is stored in slot 3 without any wrapping, and case 3 casts it back to HashMap.
     */
    public void complete(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, HashMap OutputDataSlotValues_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = OutputDataSlotValues_003;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap), args, 3);
    }
    /**
     * The list-based complete uses index 4 and acts on a list of work step IDs in one call,
     * returning a ResultData. The isAbstract flag is boxed as a Boolean, and case 4 unboxes it
     * with booleanValue().
     */
    public ResultData complete(Session session, java.util.List workstepIDs, boolean isAbstract) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session;
        args[1] = workstepIDs;
        args[2] = new Boolean(isAbstract);
        // The invoker hands back a plain Object, and this cast relies on case 4 returning the
        // bean's ResultData as that Object. A result of any other type would fail here with
        // ClassCastException.
        return (ResultData)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb), args, 4);
    }
    /**
     * Completes the calling step of a sub-process under index 5. The sub-case ID sits in slot 3
     * ahead of the output values in slot 4, and case 5 reads them in that same order, so swapping
     * the slots would hand a Long where a HashMap is cast.
     */
    public void completeCallerSubProcessWorkStep(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, long subCaseID_003, HashMap OutputDataSlotValues_004) throws RemoteException
    {
        Object args[] = new Object[5];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = new Long(subCaseID_003);
        args[4] = OutputDataSlotValues_004;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_completeCallerSubProcessWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionllljava_util_HashMap), args, 5);
    }
    /**
     * Runs a human work step chosen by name rather than by ID, under index 6. The performing role
     * string follows the input values map in slot 4.
     */
    public WorkStepInstance executeHumanWorkStep(Session session_000, long ProcessInstanceID_001, String WorkStepName_002, HashMap InputDataSlotValues_003, String PerformingRole_004) throws RemoteException
    {
        Object args[] = new Object[5];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = WorkStepName_002;
        args[3] = InputDataSlotValues_003;
        args[4] = PerformingRole_004;
        // The result is cast to WorkStepInstance, which is the type case 6 returns from the bean.
        return (WorkStepInstance)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_executeHumanWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMapS), args, 6);
    }
    /**
     * Sends only the session under index 7, with no process or step ID. The bean call in case 7
     * therefore receives nothing but args[0].
     */
    public void executeWaitWorksteps(Session session) throws RemoteException
    {
        Object args[] = new Object[1];
        args[0] = session;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_executeWaitWorksteps_com_pelvinor_sbm_bizlogic_util_Session), args, 7);
    }
    /**
     * Executes a step by name under index 8. The isUpdateDocument flag is boxed into slot 4, and
     * case 8 unboxes it with booleanValue().
     */
    public WorkStepInstance executeWorkStep(Session session_000, long ProcessInstanceID_001, String WorkStepName_002, HashMap InputDataSlotValues_003, boolean isUpdateDocument_004) throws RemoteException
    {
        Object args[] = new Object[5];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = WorkStepName_002;
        args[3] = InputDataSlotValues_003;
        args[4] = new Boolean(isUpdateDocument_004);
        return (WorkStepInstance)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_executeWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMapb), args, 8);
    }
    /**
     * This executeWorkSteps overload takes a String scope and uses index 9. The other one takes a
     * String[] and uses index 10, and Java picks between them at compile time from the static type
     * of the fourth argument. A bare null literal there is ambiguous and will not compile without
     * a cast.
     */
    public ArrayList executeWorkSteps(Session session_000, long ProcessInstanceID_001, String tmplID_002, String scope_003, HashMap InputDataSlotValues_004) throws RemoteException
    {
        Object args[] = new Object[5];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = tmplID_002;
        args[3] = scope_003;
        args[4] = InputDataSlotValues_004;
        // The bean's result is cast to ArrayList, so a result of any other List type would throw
        // ClassCastException here.
        return (ArrayList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_executeWorkSteps_com_pelvinor_sbm_bizlogic_util_SessionlSSjava_util_HashMap), args, 9);
    }
    /**
     * This overload uses index 10 and accepts an array of IDs in place of the scope string; the
     * second string parameter holds a name or an ID.
     */
    public ArrayList executeWorkSteps(Session session_000, long ProcessInstanceID_001, String trNameOrId_002, String[] Ids_003, HashMap InputSlotValues_004) throws RemoteException
    {
        Object args[] = new Object[5];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = trNameOrId_002;
        // Arrays are already Objects, so the reference goes into slot 3 without boxing, and case
        // 10 casts it back to String[].
        args[3] = Ids_003;
        args[4] = InputSlotValues_004;
        return (ArrayList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_executeWorkSteps_com_pelvinor_sbm_bizlogic_util_SessionlSASjava_util_HashMap), args, 10);
    }
    /**
     * Lists the active sub-processes started from one step under index 11.
     */
    public ProcessInstanceList getActiveSubProcessList(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return (ProcessInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getActiveSubProcessList_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 11);
    }
    /**
     * The one-argument form of getActiveWorkStepInstanceList uses index 12 with an array of length
     * 1. The two-argument form uses index 13 and adds the process instance ID, and the separate
     * indices keep the two apart in __WL_invoke.
     */
    public WorkStepInstanceList getActiveWorkStepInstanceList(Session session_000) throws RemoteException
    {
        Object args[] = new Object[1];
        args[0] = session_000;
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getActiveWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session), args, 12);
    }
    /**
     * The process instance ID goes into slot 1, which case 13 reads and case 12 never touches.
     */
    public WorkStepInstanceList getActiveWorkStepInstanceList(Session session_000, long ProcessInstanceID_001) throws RemoteException
    {
        Object args[] = new Object[2];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getActiveWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl), args, 13);
    }
    /**
     * Fetches a step's attributes under index 14. The third parameter is a work step instance ID
     * rather than a work step ID, though both travel as a Long in slot 2.
     */
    public HashMap getAttributes(Session session_000, long ProcessInstanceID_001, long WorkStepInstanceID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepInstanceID_002);
        return (HashMap)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 14);
    }
    /**
     * Returns the performers of completed work items for a step under index 15, cast to
     * java.util.List.
     */
    public java.util.List getCompletedWorkItemPerformer(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return (java.util.List)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getCompletedWorkItemPerformer_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 15);
    }
    /**
     * getDuration uses index 16 and the bean returns a primitive long. Case 16 autoboxes that
     * value to a Long because __WL_invoke returns Object.
     */
    public long getDuration(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        // Casts the Object back to Long and unwraps it, so a bean result of 3600 arrives as 3600L.
        // A null result would throw NullPointerException at longValue().
        return ((Long)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getDuration_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 16)).longValue();
    }
    /**
     * Index 17 opens a group of four-argument lookups (17, 18, 19, 24, 25 and 26) that all send
     * the process instance, work step and work step template IDs as Longs in slots 1 to 3.
     */
    public HashMap getInputDataSlotMappedNames(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, long WorkStepTemplateID_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = new Long(WorkStepTemplateID_003);
        return (HashMap)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getInputDataSlotMappedNames_com_pelvinor_sbm_bizlogic_util_Sessionlll), args, 17);
    }
    /**
     * Uses index 18 and casts the result to String[], the type case 18 returns.
     */
    public String[] getInputDataSlotNames(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, long WorkStepTemplateID_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = new Long(WorkStepTemplateID_003);
        return (String[])SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getInputDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll), args, 18);
    }
    /**
     * Uses index 19 with the same argument shape as 17 and 18, returning a HashMap of input
     * values.
     */
    public HashMap getInputValuesByDataSlotNames(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, long WorkStepTemplateID_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = new Long(WorkStepTemplateID_003);
        return (HashMap)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getInputValuesByDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll), args, 19);
    }
    /**
     * Fetches a step's instruction text under index 20, cast to String.
     */
    public String getInstruction(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return (String)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getInstruction_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 20);
    }
    /**
     * This getList overload uses index 21. The long[] and int[] are passed as references without
     * boxing because arrays are already Objects, and case 21 casts them back to their exact array
     * types.
     */
    public WorkStepInstanceList getList(Session session_000, long[] processInstanceIDs_001, int[] WorkStepStatusList_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = processInstanceIDs_001;
        args[2] = WorkStepStatusList_002;
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAi), args, 21);
    }
    /**
     * This getList overload uses index 22 and adds template IDs. The slot order is process
     * instance IDs, template IDs, then statuses, and case 22 casts slots 1 and 2 both to long[],
     * so swapping those two would not fail but would filter by the wrong IDs.
     */
    public WorkStepInstanceList getList(Session session_000, long[] processInstanceIDs_001, long[] WorkStepTemplateID_002, int[] WorkStepStatusList_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = processInstanceIDs_001;
        args[2] = WorkStepTemplateID_002;
        args[3] = WorkStepStatusList_003;
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAlAi), args, 22);
    }
    /**
     * Uses index 23 and returns a long through the same box-and-unwrap path as getDuration.
     */
    public long getLoopConditionCounter(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return ((Long)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getLoopConditionCounter_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 23)).longValue();
    }
    /**
     * Uses index 24, mirroring index 17 for output data slots.
     */
    public HashMap getOutputDataSlotMappedNames(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, long WorkStepTemplateID_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = new Long(WorkStepTemplateID_003);
        return (HashMap)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getOutputDataSlotMappedNames_com_pelvinor_sbm_bizlogic_util_Sessionlll), args, 24);
    }
    /**
     * Uses index 25, mirroring index 18 for output data slots.
     */
    public String[] getOutputDataSlotNames(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, long WorkStepTemplateID_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = new Long(WorkStepTemplateID_003);
        return (String[])SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getOutputDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll), args, 25);
    }
    /**
     * Uses index 26, mirroring index 19 for output values.
     */
    public HashMap getOutputValuesByDataSlotNames(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, long WorkStepTemplateID_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = new Long(WorkStepTemplateID_003);
        return (HashMap)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getOutputValuesByDataSlotNames_com_pelvinor_sbm_bizlogic_util_Sessionlll), args, 26);
    }
    /**
     * Uses index 27 and returns Object. The (Object) cast has no effect, so whatever case 27
     * returns reaches the caller as is.
     */
    public Object getPerformingApp(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return ((Object)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getPerformingApp_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 27));
    }
    /**
     * Fetches a step's precondition text under index 28.
     */
    public String getPreCondition(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return (String)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getPreCondition_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 28);
    }
    /**
     * Uses index 29 and unwraps a Long the same way getDuration does.
     */
    public long getSubProcessInstanceID(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return ((Long)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getSubProcessInstanceID_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 29)).longValue();
    }
    /**
     * The one-argument form of getSuspendedWorkStepInstanceList uses index 30. It parallels index
     * 12 for suspended rather than active steps.
     */
    public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session_000) throws RemoteException
    {
        Object args[] = new Object[1];
        args[0] = session_000;
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session), args, 30);
    }
    /**
     * The two-argument form uses index 31 and adds the process instance ID in slot 1.
     */
    public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session_000, long ProcessInstanceID_001) throws RemoteException
    {
        Object args[] = new Object[2];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl), args, 31);
    }
    /**
     * Fetches a vote result under index 32. Like getAttributes, it is keyed by a work step
     * instance ID.
     */
    public VoteResult getVoteResult(Session session_000, long ProcessInstanceID_001, long WorkStepInstanceID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepInstanceID_002);
        return (VoteResult)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getVoteResult_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 32);
    }
    /**
     * Fetches a single work item by its own ID under index 33. No process instance ID is needed,
     * so the array has two slots.
     */
    public WorkItem getWorkItem(Session session_000, long workItemId_001) throws RemoteException
    {
        Object args[] = new Object[2];
        args[0] = session_000;
        args[1] = new Long(workItemId_001);
        return (WorkItem)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl), args, 33);
    }
    /**
     * Lists the work items of one step under index 34.
     */
    public WorkItemList getWorkItemList(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return (WorkItemList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 34);
    }
    /**
     * The two getWorkStepInstance overloads use index 35 (by ID) and index 36 (by name). Slot 2
     * holds a Long for 35 and a String for 36, and each case casts that slot accordingly.
     */
    public WorkStepInstance getWorkStepInstance(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return (WorkStepInstance)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 35);
    }
    /**
     * The step name is a String and goes into slot 2 as is.
     */
    public WorkStepInstance getWorkStepInstance(Session session_000, long ProcessInstanceID_001, String WorkStepName_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = WorkStepName_002;
        return (WorkStepInstance)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS), args, 36);
    }
    /**
     * The one-argument getWorkStepInstanceList uses index 37, and the form with a process instance
     * ID uses index 38.
     */
    public WorkStepInstanceList getWorkStepInstanceList(Session session_000) throws RemoteException
    {
        Object args[] = new Object[1];
        args[0] = session_000;
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session), args, 37);
    }
    /**
     * Passes the process instance ID for case 38.
     */
    public WorkStepInstanceList getWorkStepInstanceList(Session session_000, long ProcessInstanceID_001) throws RemoteException
    {
        Object args[] = new Object[2];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        return (WorkStepInstanceList)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl), args, 38);
    }
    /**
     * Fetches the template behind a step under index 39.
     */
    public WorkStepTemplate getWorkStepTemplate(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return (WorkStepTemplate)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 39);
    }
    /**
     * Uses index 40 and is keyed by a work item ID. It returns a Map, cast from the invoker's
     * Object result.
     */
    public Map getWorkStepsToActivate(Session session_000, long workItemId_001) throws RemoteException
    {
        Object args[] = new Object[2];
        args[0] = session_000;
        args[1] = new Long(workItemId_001);
        return (Map)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getWorkStepsToActivate_com_pelvinor_sbm_bizlogic_util_Sessionl), args, 40);
    }
    /**
     * Uses index 41. Case 41 autoboxes the bean's boolean into a Boolean, which this method casts
     * and unwraps with booleanValue(), so a null result would throw NullPointerException.
     */
    public boolean isRollbackPoint(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        return ((Boolean)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_isRollbackPoint_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 41)).booleanValue();
    }
    /**
     * Uses index 42. The Vector of work item IDs is passed by reference in slot 3, and case 42
     * casts it back to Vector.
     */
    public void makeAvailable(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, Vector workItemIDs_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = workItemIDs_003;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector), args, 42);
    }
    /**
     * Reactivates a step named by string under index 43.
     */
    public void reActivate(Session session_000, long ProcessInstanceID_001, String WorkStepName_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = WorkStepName_002;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_reActivate_com_pelvinor_sbm_bizlogic_util_SessionlS), args, 43);
    }
    /**
     * Uses index 44. Slot 2 carries a work item ID rather than a work step ID, and case 44 passes
     * it on as the third bean argument.
     */
    public void removeWorkItem(Session session_000, long ProcessInstanceID_001, long WorkItemID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkItemID_002);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_removeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 44);
    }
    /**
     * The ID-based resume uses index 45, and the list-based resume uses index 46.
     */
    public void resume(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 45);
    }
    /**
     * Boxes isAbstract and returns the ResultData from case 46.
     */
    public ResultData resume(Session session, java.util.List workstepIDs, boolean isAbstract) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session;
        args[1] = workstepIDs;
        args[2] = new Boolean(isAbstract);
        return (ResultData)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb), args, 46);
    }
    /**
     * Saves output data-slot values for one step under index 47, without completing it.
     */
    public void save(Session session_000, long ProcessInstanceID_001, long WorkStepID_002, HashMap OutputDataSlotValues_003) throws RemoteException
    {
        Object args[] = new Object[4];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        args[3] = OutputDataSlotValues_003;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap), args, 47);
    }
    /**
     * The list-based save uses index 48. Unlike the list forms of complete, resume, skip and
     * suspend, it returns void, so case 48 yields null and this method discards the result.
     */
    public void save(Session session, java.util.List workstepIDs, boolean isAbstract) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session;
        args[1] = workstepIDs;
        args[2] = new Boolean(isAbstract);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb), args, 48);
    }
    /**
     * The ID-based skip uses index 49.
     */
    public void skip(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_skip_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 49);
    }
    /**
     * The list-based skip uses index 50 and returns ResultData.
     */
    public ResultData skip(Session session, java.util.List workstepIDs, boolean isAbstract) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session;
        args[1] = workstepIDs;
        args[2] = new Boolean(isAbstract);
        return (ResultData)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_skip_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb), args, 50);
    }
    /**
     * Skips a step named by string under index 51 and returns the resulting WorkStepInstance.
     */
    public WorkStepInstance skipWorkStep(Session session_000, long ProcessInstanceID_001, String WorkStepName_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = WorkStepName_002;
        return (WorkStepInstance)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_skipWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlS), args, 51);
    }
    /**
     * The ID-based suspend uses index 52.
     */
    public void suspend(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 52);
    }
    /**
     * The list-based suspend uses index 53 and returns ResultData.
     */
    public ResultData suspend(Session session, java.util.List workstepIDs, boolean isAbstract) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session;
        args[1] = workstepIDs;
        args[2] = new Boolean(isAbstract);
        return (ResultData)SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb), args, 53);
    }
    /**
     * Uses index 54, the highest index in the class, which matches the last case in both dispatch
     * switches.
     */
    public void terminateSubscriberWS(Session session_000, long ProcessInstanceID_001, long WorkStepID_002) throws RemoteException
    {
        Object args[] = new Object[3];
        args[0] = session_000;
        args[1] = new Long(ProcessInstanceID_001);
        args[2] = new Long(WorkStepID_002);
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_terminateSubscriberWS_com_pelvinor_sbm_bizlogic_util_Sessionll), args, 54);
    }
    /**
     * The body is empty, so calling this method has no effect on this object.
     */
    public void operationsComplete()
    {
    }
    /**
     * Dispatches a call by index to the bean instance. It casts beanInstance to
     * WorkStepInstanceSBBean_upun8i_Intf, unboxes each slot of args to the parameter type of the
     * chosen overload and returns the bean's result as an Object. Void methods yield null, and
     * primitive results are autoboxed.
     */
    public Object __WL_invoke(java.lang.Object beanInstance, java.lang.Object[] args, int methodIndex) throws java.lang.Throwable
    {
        // The cases are not in numeric order, but every case returns and the method throws after
        // the switch, so nothing falls through and the order has no effect.
        switch (methodIndex) {
            case 17: 
            {
            // Slots 1 to 3 are unboxed from Long in the same order the stub boxed them. For the ID
            // values 7, 9 and 11, the bean receives 7L, 9L and 11L.
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getInputDataSlotMappedNames((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), ((Long)args[3]).longValue());
            }
            case 15: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getCompletedWorkItemPerformer((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 21: 
            {
            // The arrays are cast back to long[] and int[]. Primitive arrays need no unboxing
            // because the stub stored them as references.
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getList((Session)args[0], (long[])args[1], (int[])args[2]);
            }
            case 26: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getOutputValuesByDataSlotNames((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), ((Long)args[3]).longValue());
            }
            case 24: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getOutputDataSlotMappedNames((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), ((Long)args[3]).longValue());
            }
            case 11: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getActiveSubProcessList((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 33: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkItem((Session)args[0], ((Long)args[1]).longValue());
            }
            case 47: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).save((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), (HashMap)args[3]);
            // Void bean methods still need an Object to return, so null is returned, and the stub
            // for index 47 ignores it.
            return null;
            }
            case 14: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getAttributes((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 19: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getInputValuesByDataSlotNames((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), ((Long)args[3]).longValue());
            }
            case 18: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getInputDataSlotNames((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), ((Long)args[3]).longValue());
            }
            case 5: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).completeCallerSubProcessWorkStep((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), ((Long)args[3]).longValue(), (HashMap)args[4]);
            // Returns null for the void sub-process completion. The five reads above match the
            // five slots the stub for index 5 filled.
            return null;
            }
            case 36: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkStepInstance((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
            }
            case 10: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).executeWorkSteps((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], (String[])args[3], (HashMap)args[4]);
            }
            case 28: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getPreCondition((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 35: 
            {
            // Case 35 casts slot 2 to Long, while case 36 above casts it to String. A stub that
            // sent the wrong index would therefore fail with ClassCastException rather than pick
            // the wrong lookup.
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkStepInstance((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 44: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).removeWorkItem((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            return null;
            }
            case 23: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getLoopConditionCounter((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 4: 
            {
            // The List and Boolean come back out of slots 1 and 2. This is the list form of
            // complete, which is distinct from the ID-based cases 2 and 3.
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).complete((Session)args[0], (java.util.List)args[1], ((Boolean)args[2]).booleanValue());
            }
            case 22: 
            {
            // Slot 1 holds process instance IDs and slot 2 holds template IDs, both long[], and
            // the int[] of statuses comes last.
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getList((Session)args[0], (long[])args[1], (long[])args[2], (int[])args[3]);
            }
            case 2: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).complete((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            return null;
            }
            case 0: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).activate((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            return null;
            }
            case 53: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).suspend((Session)args[0], (java.util.List)args[1], ((Boolean)args[2]).booleanValue());
            }
            case 41: 
            {
            // The bean's primitive boolean is autoboxed to a Boolean here, which the stub for
            // index 41 unwraps.
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).isRollbackPoint((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 9: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).executeWorkSteps((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], (String)args[3], (HashMap)args[4]);
            }
            case 38: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkStepInstanceList((Session)args[0], ((Long)args[1]).longValue());
            }
            case 34: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkItemList((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 54: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).terminateSubscriberWS((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            return null;
            }
            case 16: 
            {
            // The long duration is autoboxed to a Long, so for a bean result of 3600 the stub
            // receives Long 3600.
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getDuration((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 45: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).resume((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            return null;
            }
            case 8: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).executeWorkStep((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], (HashMap)args[3], ((Boolean)args[4]).booleanValue());
            }
            case 25: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getOutputDataSlotNames((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), ((Long)args[3]).longValue());
            }
            case 3: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).complete((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), (HashMap)args[3]);
            return null;
            }
            case 40: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkStepsToActivate((Session)args[0], ((Long)args[1]).longValue());
            }
            case 7: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).executeWaitWorksteps((Session)args[0]);
            return null;
            }
            case 20: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getInstruction((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 52: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).suspend((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            return null;
            }
            case 32: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getVoteResult((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 48: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).save((Session)args[0], (java.util.List)args[1], ((Boolean)args[2]).booleanValue());
            return null;
            }
            case 12: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getActiveWorkStepInstanceList((Session)args[0]);
            }
            // Case 1 reads slot 5 as an Integer and all the other numeric slots as Long, matching
            // how the addWorkItem stub boxed them.
            case 1: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).addWorkItem((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), (String)args[3], (String)args[4], ((Integer)args[5]).intValue(), ((Long)args[6]).longValue());
            return null;
            }
            case 13: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getActiveWorkStepInstanceList((Session)args[0], ((Long)args[1]).longValue());
            }
            case 50: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).skip((Session)args[0], (java.util.List)args[1], ((Boolean)args[2]).booleanValue());
            }
            case 27: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getPerformingApp((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 31: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getSuspendedWorkStepInstanceList((Session)args[0], ((Long)args[1]).longValue());
            }
            case 37: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkStepInstanceList((Session)args[0]);
            }
            case 30: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getSuspendedWorkStepInstanceList((Session)args[0]);
            }
            case 49: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).skip((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            return null;
            }
            case 39: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getWorkStepTemplate((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
            case 43: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).reActivate((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
            return null;
            }
            case 46: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).resume((Session)args[0], (java.util.List)args[1], ((Boolean)args[2]).booleanValue());
            }
            case 6: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).executeHumanWorkStep((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], (HashMap)args[3], (String)args[4]);
            }
            case 51: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).skipWorkStep((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
            }
            case 42: 
            {
            ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).makeAvailable((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue(), (Vector)args[3]);
            return null;
            }
            case 29: 
            {
            return ((WorkStepInstanceSBBean_upun8i_Intf)beanInstance).getSubProcessInstanceID((Session)args[0], ((Long)args[1]).longValue(), ((Long)args[2]).longValue());
            }
        }
        // Reached only for an index outside 0 to 54, since every index in that range has a case
        // above. An index of 55, for example, throws IllegalArgumentException with the message "No
        // method found for index : 55".
        throw new java.lang.IllegalArgumentException("No method found for index : " + methodIndex);
    }

    /**
     * Takes the same method indices as __WL_invoke along with a Throwable. For every index from 0
     * to 54 it returns normally without rethrowing or wrapping t, and any other index throws
     * IllegalArgumentException.
     */
    public void __WL_handleException(int methodIndex, java.lang.Throwable t) throws java.lang.Throwable
    {
        // The case labels follow the same order as in __WL_invoke and cover the same 55 indices,
        // so a new method needs a label here as well as a dispatch case and a stub.
        switch (methodIndex) {
            case 17: 
            case 15: 
            case 21: 
            case 26: 
            case 24: 
            case 11: 
            case 33: 
            case 47: 
            case 14: 
            case 19: 
            case 18: 
            case 5: 
            case 36: 
            case 10: 
            case 28: 
            case 35: 
            case 44: 
            case 23: 
            case 4: 
            case 22: 
            case 2: 
            case 0: 
            case 53: 
            case 41: 
            case 9: 
            case 38: 
            case 34: 
            case 54: 
            case 16: 
            case 45: 
            case 8: 
            case 25: 
            case 3: 
            case 40: 
            case 7: 
            case 20: 
            case 52: 
            case 32: 
            case 48: 
            case 12: 
            case 1: 
            case 13: 
            case 50: 
            case 27: 
            case 31: 
            case 37: 
            case 30: 
            case 49: 
            case 39: 
            case 43: 
            case 46: 
            case 6: 
            case 51: 
            case 42: 
            case 29: 
                // All listed indices share this one return, so no index gets handling of its own
                // here.
                return;
        }
        // Same message format as __WL_invoke, thrown only for an index with no case label above.
        throw new java.lang.IllegalArgumentException("No method found for index : " + methodIndex);
    }

    /**
     * Delegates removal to StatelessEJBObject with its own descriptor. Besides RemoteException, it
     * can throw javax.ejb.RemoveException.
     */
    public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        super.remove(md_eo_remove);
    }

    /**
     * Returns the home object through the superclass, identified by the getEJBHome descriptor.
     */
    public EJBHome getEJBHome() throws RemoteException
    {
        return super.getEJBHome(md_eo_getEJBHome);
    }

    /**
     * Returns a Handle to this EJB object through the superclass, identified by its own
     * descriptor.
     */
    public Handle getHandle() throws RemoteException
    {
        return super.getHandle(md_eo_getHandle);
    }

    /**
     * Delegates to the superclass with the getPrimaryKey descriptor, and this method adds no
     * handling of its own.
     */
    public Object getPrimaryKey() throws RemoteException
    {
        return super.getPrimaryKey(md_eo_getPrimaryKey);
    }

    /**
     * Compares this object with another EJB object through the superclass, passing the isIdentical
     * descriptor along with the object being compared.
     */
    public boolean isIdentical(javax.ejb.EJBObject obj) throws RemoteException
    {
        return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, obj);
    }

}
