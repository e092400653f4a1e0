/*
 * Serves as the remote object for a stateless session bean that works on process instances,
 * routing each business call through the EJB container rather than calling the bean directly. Each
 * public business method boxes its arguments into an Object array, pairs them with its own static
 * MethodDescriptor and a fixed integer index, and passes all three to SessionRemoteMethodInvoker.
 * The container later calls __WL_invoke with the bean object, that same array and that index, and
 * the switch there unboxes the arguments and calls the matching method on the bean's
 * ProcessInstanceSBBean_rrusps_Intf view. The index and array layout in each stub must therefore
 * agree exactly with one case in __WL_invoke, and every index 0 through 63 must also appear in
 * __WL_handleException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;

/**
 * Object that implements the remote interface for the ProcessInstance session bean.
 */
public final class ProcessInstanceSBBean_rrusps_EOImpl extends weblogic.ejb.container.internal.StatelessEJBObject implements ProcessInstanceSB, EJBObject, Invokable {
	/**
	 * One descriptor per business method, read afresh by its stub on every call, so whatever value
	 * the field holds at call time is what the invoker receives. The part after the method name
	 * follows the parameter list, which keeps overloads apart: complete(Session,long,HashMap) uses
	 * the field ending Sessionljava_util_HashMap, while complete(Session,long) uses the one ending
	 * Sessionl. Declaration order here does not follow dispatch order; this first field belongs to
	 * getProcessInstance, which is index 22.
	 */
	static public MethodDescriptor md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_createProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Map;
	static public MethodDescriptor md_eo_suspendInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
	static public MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
	static public MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAi;
	static public MethodDescriptor md_eo_getSuspendedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
	static public MethodDescriptor md_eo_getProcessTemplateName_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_updateInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapjava_util_Mapb;
	static public MethodDescriptor md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
	static public MethodDescriptor md_eo_reactivateWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_create_com_pelvinor_sbm_bizlogic_util_SessionlSb;
	static public MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getUsersFromDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlSbbb;
	static public MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	static public MethodDescriptor md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
	static public MethodDescriptor md_eo_getCallerInfo_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getActiveSubProcessList_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
	static public MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getWorkStepInstanceListForMilestone_com_pelvinor_sbm_bizlogic_util_Sessionll;
	static public MethodDescriptor md_eo_reActivateWSForIM_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getCompletedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
	static public MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	static public MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
	static public MethodDescriptor md_eo_getWorkStepExecutedList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getXML_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
	static public MethodDescriptor md_eo_getUserWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_updateInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapjava_util_Mapb;
	static public MethodDescriptor md_eo_getProcessInstanceId_com_pelvinor_sbm_bizlogic_util_SessionSS;
	static public MethodDescriptor md_eo_removeInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
	static public MethodDescriptor md_eo_setDebug_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	static public MethodDescriptor md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_updateSlotValueForIM_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
	static public MethodDescriptor md_eo_isValidProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_removeProcessNotes_com_pelvinor_sbm_bizlogic_util_Sessionll;
	static public MethodDescriptor md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	static public MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
	static public MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlbb;
	static public MethodDescriptor md_eo_removeSubProcessPI_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlAS;
	static public MethodDescriptor md_eo_getParentWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_executeInstance_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMap;
	static public MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_updateProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlS;
	static public MethodDescriptor md_eo_getActivatedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getStartWorkstepName_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_getXMLWithData_com_pelvinor_sbm_bizlogic_util_Sessionl;
	static public MethodDescriptor md_eo_resumeInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb;
	/**
	 * These five descriptors serve the EJBObject lifecycle methods at the end of the class, which
	 * go to the superclass instead of the index switch.
	 */
	static public MethodDescriptor md_eo_remove;
	static public MethodDescriptor md_eo_getEJBHome;
	static public MethodDescriptor md_eo_getHandle;
	static public MethodDescriptor md_eo_getPrimaryKey;
	static public MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

	/**
	 * Dispatch index 0; the long id is autoboxed to a Long in the array, which case 0 unboxes with
	 * longValue, and since activate is void the invoker's return value is ignored.
	 */
	public void activate(Session session , long id) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },0);
	}

	/**
	 * Java picks among the three complete overloads at compile time by argument types; this
	 * id-only form uses index 1, the HashMap form index 2 and the List form index 3, each with its
	 * own descriptor.
	 */
	public void complete(Session session , long id) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },1);
	}

	/**
	 * Index 2; the map sits at array position 2 and is cast back to java.util.HashMap in case 2,
	 * so the declared HashMap type and that cast must change together.
	 */
	public void complete(Session session , long id , java.util.HashMap hashmap) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap),
			new Object [] {session, id , hashmap },2);
	}

	/**
	 * Index 3; the invoker's Object result is cast to ResultData, and a null result passes the
	 * cast and reaches the caller as null.
	 */
	public com.pelvinor.sbm.util.ResultData complete(Session session , List list) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List),
			new Object [] {session, list },3);
	}

	/**
	 * Index 4; the element order session, id, name, flag must match positions 0 to 3 read in case
	 * 4, and flag is autoboxed to Boolean and unboxed there with booleanValue.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance create(Session session , long id , String name , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_create_com_pelvinor_sbm_bizlogic_util_SessionlSb),
			new Object [] {session, id , name , flag },4);
	}

	/**
	 * Index 5; the parameter is typed Map, so any Map implementation is accepted, and case 5 casts
	 * it back only to Map.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes createProcessNotes(Session session , long id , String name , Map map) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_createProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Map),
			new Object [] {session, id , name , map },5);
	}

	/**
	 * Index 6; the result is cast to java.util.ArrayList, so the bean's executeInstance must
	 * return that type or a subclass for the cast to succeed.
	 */
	public java.util.ArrayList executeInstance(Session session , long id , String name , java.util.HashMap hashmap) throws RemoteException {
		return (java.util.ArrayList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_executeInstance_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMap),
			new Object [] {session, id , name , hashmap },6);
	}

	/**
	 * Index 7; the result is cast to String[], the same shape used by getCompletedWorkStepNames at
	 * index 12 and getSuspendedWorkStepNames at index 27.
	 */
	public java.lang.String [] getActivatedWorkStepNames(Session session , long id) throws RemoteException {
		return (java.lang.String []) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getActivatedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },7);
	}

	/**
	 * Index 8; id is boxed and name is passed as is, and the result is cast to
	 * ProcessInstanceList.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList getActiveSubProcessList(Session session , long id , String name) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getActiveSubProcessList_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },8);
	}

	/**
	 * Index 9; this overload takes a single long id, while the List overload below uses index 10,
	 * and both return a HashMap.
	 */
	public java.util.HashMap getAttributes(Session session , long id) throws RemoteException {
		return (java.util.HashMap) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },9);
	}

	/**
	 * Index 10; the List goes in as one array element, not one element per entry, and case 10
	 * casts it back to List.
	 */
	public java.util.HashMap getAttributes(Session session , List list) throws RemoteException {
		return (java.util.HashMap) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List),
			new Object [] {session, list },10);
	}

	/**
	 * Index 11; same two-argument shape as getAttributes by id, with the result cast to HashMap.
	 */
	public java.util.HashMap getCallerInfo(Session session , long id) throws RemoteException {
		return (java.util.HashMap) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getCallerInfo_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },11);
	}

	/**
	 * Index 12; result cast to String[] like the other work-step name queries.
	 */
	public java.lang.String [] getCompletedWorkStepNames(Session session , long id) throws RemoteException {
		return (java.lang.String []) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getCompletedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },12);
	}

	/**
	 * Index 13; the three arguments sit at positions 0 to 2 and case 13 reads them back in that
	 * order before returning the DataSlot.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlot getDataSlot(Session session , long id , String name) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.DataSlot) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },13);
	}

	/**
	 * Index 14; first of three getDataSlotList overloads, which add zero, one or two booleans and
	 * map to indices 14, 15 and 16.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getDataSlotList(Session session , long id) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.DataSlotList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },14);
	}

	/**
	 * Index 15; the single flag is boxed to Boolean at array position 2.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getDataSlotList(Session session , long id , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.DataSlotList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb),
			new Object [] {session, id , flag },15);
	}

	/**
	 * Index 16; flag goes to position 2 and secondFlag to position 3, and case 16 reads them in
	 * that order, so swapping them here would swap their meaning at the bean with no error.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getDataSlotList(Session session , long id , boolean flag , boolean secondFlag) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.DataSlotList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlbb),
			new Object [] {session, id , flag , secondFlag },16);
	}

	/**
	 * Index 17; of the three getDataSlotValue overloads this id-only form returns a HashMap, the
	 * String form returns a plain Object and the String[] form returns a HashMap.
	 */
	public java.util.HashMap getDataSlotValue(Session session , long id) throws RemoteException {
		return (java.util.HashMap) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },17);
	}

	/**
	 * Index 18; the result is typed java.lang.Object, so the cast here cannot fail and the caller
	 * gets whatever the invoker returns.
	 */
	public java.lang.Object getDataSlotValue(Session session , long id , String name) throws RemoteException {
		return (java.lang.Object) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },18);
	}

	/**
	 * Index 19; the names array is stored as one element of the argument array rather than spread
	 * out, and case 19 casts it back to String[].
	 */
	public java.util.HashMap getDataSlotValue(Session session , long id , String [] names) throws RemoteException {
		return (java.util.HashMap) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlAS),
			new Object [] {session, id , names },19);
	}

	/**
	 * Index 20; both arrays go in as single elements with no boxing of their contents, and case 20
	 * casts them back to long[] and int[].
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList getList(Session session , long [] ids , int [] options) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAi),
			new Object [] {session, ids , options },20);
	}

	/**
	 * Index 21; result cast to WorkStepInstance.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance getParentWorkStepInstance(Session session , long id) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getParentWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },21);
	}

	/**
	 * Index 22; the stub for the first declared descriptor, whose result is cast to
	 * ProcessInstance.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance getProcessInstance(Session session , long id) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },22);
	}

	/**
	 * Index 23; the primitive long result comes back boxed, so it is cast to Long and unboxed, and
	 * a null result would throw NullPointerException at longValue. Neither String argument is
	 * boxed.
	 */
	public long getProcessInstanceId(Session session , String name , String secondName) throws RemoteException {
		return ((Long) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getProcessInstanceId_com_pelvinor_sbm_bizlogic_util_SessionSS),
			new Object [] {session, name , secondName },23)).longValue();
	}

	/**
	 * Index 24; result cast to ProcessTemplate.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate getProcessTemplate(Session session , long id) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },24);
	}

	/**
	 * Index 25; result cast to String.
	 */
	public java.lang.String getProcessTemplateName(Session session , long id) throws RemoteException {
		return (java.lang.String) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getProcessTemplateName_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },25);
	}

	/**
	 * Index 26; result cast to String, same shape as getProcessTemplateName.
	 */
	public java.lang.String getStartWorkstepName(Session session , long id) throws RemoteException {
		return (java.lang.String) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getStartWorkstepName_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },26);
	}

	/**
	 * Index 27; result cast to String[].
	 */
	public java.lang.String [] getSuspendedWorkStepNames(Session session , long id) throws RemoteException {
		return (java.lang.String []) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getSuspendedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },27);
	}

	/**
	 * Index 28; id boxed, name passed as is, result cast to WorkItemList.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getUserWorkItemList(Session session , long id , String name) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkItemList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getUserWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },28);
	}

	/**
	 * Index 29; the widest call here, with six elements, and the three booleans at positions 3, 4
	 * and 5 are each boxed and read back in that order by case 29.
	 */
	public java.util.Map getUsersFromDataSlot(Session session , long id , String name , boolean flag , boolean secondFlag , boolean thirdFlag) throws RemoteException {
		return (java.util.Map) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getUsersFromDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlSbbb),
			new Object [] {session, id , name , flag , secondFlag , thirdFlag },29);
	}

	/**
	 * Index 30; the id-only counterpart of getUserWorkItemList, also returning a WorkItemList.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(Session session , long id) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkItemList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },30);
	}

	/**
	 * Index 31; result cast to java.util.Vector.
	 */
	public java.util.Vector getWorkStepExecutedList(Session session , long id) throws RemoteException {
		return (java.util.Vector) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepExecutedList_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },31);
	}

	/**
	 * Index 32; result cast to WorkStepInstance.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance getWorkStepInstance(Session session , long id , String name) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },32);
	}

	/**
	 * Index 33; the id-only overload, while the form with a boolean flag uses index 34.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getWorkStepInstanceList(Session session , long id) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },33);
	}

	/**
	 * Index 34; flag boxed at position 2.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getWorkStepInstanceList(Session session , long id , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb),
			new Object [] {session, id , flag },34);
	}

	/**
	 * Index 35; both longs are autoboxed to Long at positions 1 and 2, and case 35 unboxes each,
	 * so their order decides which id the bean receives first.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getWorkStepInstanceListForMilestone(Session session , long id , long secondId) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepInstanceListForMilestone_com_pelvinor_sbm_bizlogic_util_Sessionll),
			new Object [] {session, id , secondId },35);
	}

	/**
	 * Index 36; result cast to WorkStepTemplate.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate getWorkStepTemplate(Session session , long id , String name) throws RemoteException {
		return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },36);
	}

	/**
	 * Index 37; the id-only overload of getWorkStepTemplateList, returning a Vector.
	 */
	public java.util.Vector getWorkStepTemplateList(Session session , long id) throws RemoteException {
		return (java.util.Vector) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },37);
	}

	/**
	 * Index 38; the flag form of the same query.
	 */
	public java.util.Vector getWorkStepTemplateList(Session session , long id , boolean flag) throws RemoteException {
		return (java.util.Vector) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb),
			new Object [] {session, id , flag },38);
	}

	/**
	 * Index 39; result cast to String.
	 */
	public java.lang.String getXML(Session session , long id) throws RemoteException {
		return (java.lang.String) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getXML_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },39);
	}

	/**
	 * Index 40; unlike getXML, this result is cast to HashMap.
	 */
	public java.util.HashMap getXMLWithData(Session session , long id) throws RemoteException {
		return (java.util.HashMap) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_getXMLWithData_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },40);
	}

	/**
	 * Index 41; the boolean result comes back boxed, so it is cast to Boolean and unboxed, and a
	 * null result would throw NullPointerException at booleanValue.
	 */
	public boolean isExist(Session session , long id) throws RemoteException {
		return ((Boolean) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },41)).booleanValue();
	}

	/**
	 * Index 42; same boxed-boolean return path as isExist.
	 */
	public boolean isValidProcessInstance(Session session , long id) throws RemoteException {
		return ((Boolean) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_isValidProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },42)).booleanValue();
	}

	/**
	 * Index 43; void, so the invoker's return value is discarded.
	 */
	public void reActivateWSForIM(Session session , long id) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_reActivateWSForIM_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },43);
	}

	/**
	 * Index 44; void with a name argument at position 2.
	 */
	public void reactivateWorkStep(Session session , long id , String name) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_reactivateWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },44);
	}

	/**
	 * Index 45; this business remove by id is separate from the no-argument lifecycle remove() at
	 * the end, which goes through md_eo_remove and the superclass.
	 */
	public void remove(Session session , long id) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },45);
	}

	/**
	 * Index 46; the List overload returns a ResultData, unlike the void id form at index 45.
	 */
	public com.pelvinor.sbm.util.ResultData remove(Session session , List list) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List),
			new Object [] {session, list },46);
	}

	/**
	 * Index 47; flag boxed at position 2.
	 */
	public com.pelvinor.sbm.util.ResultData removeInstance(Session session , List list , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_removeInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb),
			new Object [] {session, list , flag },47);
	}

	/**
	 * Index 48; two longs boxed at positions 1 and 2, read in that order by case 48.
	 */
	public void removeProcessNotes(Session session , long id , long secondId) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_removeProcessNotes_com_pelvinor_sbm_bizlogic_util_Sessionll),
			new Object [] {session, id , secondId },48);
	}

	/**
	 * Index 49; void, id boxed at position 1.
	 */
	public void removeSubProcessPI(Session session , long id) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_removeSubProcessPI_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },49);
	}

	/**
	 * Index 50; the id form of resume, whereas the List form uses index 51 and resumeInstance uses
	 * index 52.
	 */
	public void resume(Session session , long id) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },50);
	}

	/**
	 * Index 51; result cast to ResultData.
	 */
	public com.pelvinor.sbm.util.ResultData resume(Session session , List list) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List),
			new Object [] {session, list },51);
	}

	/**
	 * Index 52; the List plus flag form, with flag boxed at position 2.
	 */
	public com.pelvinor.sbm.util.ResultData resumeInstance(Session session , List list , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_resumeInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb),
			new Object [] {session, list , flag },52);
	}

	/**
	 * Index 53; this save takes an id and a HashMap, while the overload without an id uses index
	 * 54, where the HashMap moves to position 1.
	 */
	public void save(Session session , long id , java.util.HashMap hashmap) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap),
			new Object [] {session, id , hashmap },53);
	}

	/**
	 * Index 54; only two elements, so case 54 reads the HashMap from position 1.
	 */
	public void save(Session session , java.util.HashMap hashmap) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap),
			new Object [] {session, hashmap },54);
	}

	/**
	 * Index 55; void, with id and flag both boxed.
	 */
	public void setDebug(Session session , long id , boolean flag) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_setDebug_com_pelvinor_sbm_bizlogic_util_Sessionlb),
			new Object [] {session, id , flag },55);
	}

	/**
	 * Index 56; suspend has the same three-way split as resume: id at 56, List at 57, List plus
	 * flag at 58.
	 */
	public void suspend(Session session , long id) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionl),
			new Object [] {session, id },56);
	}

	/**
	 * Index 57; result cast to ResultData.
	 */
	public com.pelvinor.sbm.util.ResultData suspend(Session session , List list) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List),
			new Object [] {session, list },57);
	}

	/**
	 * Index 58; flag boxed at position 2.
	 */
	public com.pelvinor.sbm.util.ResultData suspendInstance(Session session , List list , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_suspendInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listb),
			new Object [] {session, list , flag },58);
	}

	/**
	 * Index 59; five elements, with the List first and the two maps at positions 2 and 3 in that
	 * order.
	 */
	public com.pelvinor.sbm.util.ResultData updateInstance(Session session , List list , Map map , Map secondMap , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_updateInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapjava_util_Mapb),
			new Object [] {session, list , map , secondMap , flag },59);
	}

	/**
	 * Index 60; the form without a List, so the maps move to positions 1 and 2 and the flag to
	 * position 3.
	 */
	public com.pelvinor.sbm.util.ResultData updateInstance(Session session , Map map , Map secondMap , boolean flag) throws RemoteException {
		return (com.pelvinor.sbm.util.ResultData) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_updateInstance_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapjava_util_Mapb),
			new Object [] {session, map , secondMap , flag },60);
	}

	/**
	 * Index 61; a primitive long return, unboxed from Long like getProcessInstanceId.
	 */
	public long updateProcessNotes(Session session , long id , String name) throws RemoteException {
		return ((Long) SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_updateProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlS),
			new Object [] {session, id , name },61)).longValue();
	}

	/**
	 * Index 62; the HashMap is at position 2.
	 */
	public void updateSlotValue(Session session , long id , java.util.HashMap hashmap) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap),
			new Object [] {session, id , hashmap },62);
	}

	/**
	 * Index 63, the highest index, and the last one accepted by both switches.
	 */
	public void updateSlotValueForIM(Session session , long id , java.util.HashMap hashmap) throws RemoteException {
		SessionRemoteMethodInvoker.invoke(this, this,
			InvocationWrapper.newInstance(md_eo_updateSlotValueForIM_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap),
			new Object [] {session, id , hashmap },63);
	}

	/**
	 * The container calls this with the bean, the argument array a stub built, and that stub's
	 * index. Each case casts the bean, restores each argument to its declared type, unboxes
	 * primitives and calls the matching bean method; primitive results are autoboxed for the
	 * Object return type, and void methods return null.
	 */
	public Object __WL_invoke(Object __WL_obj, Object[] __WL_args, int __WL_methodIndex) throws java.lang.Throwable {
		switch (__WL_methodIndex) {
			case 0:{
				// If the bean object does not implement ProcessInstanceSBBean_rrusps_Intf this
				// cast throws ClassCastException, and every case below uses the same cast.
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				// Position 1 must hold a Long, which the stub's autoboxing of id ensures; any
				// other wrapper type there would throw ClassCastException.
				__WL_bean.activate((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
				// Void bean methods have no value to return, so null goes back through the invoker
				// and the activate stub ignores it.
				return null;
			}
			case 1:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.complete((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
				return null;
			}
			case 2:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.complete((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(java.util.HashMap)__WL_args[2]);
				return null;
			}
			case 3:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				// Methods that return an object pass their result straight back, and the
				// complete(Session, List) stub casts it to ResultData.
				return __WL_bean.complete((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1]);
			}
			case 4:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.create((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2],((Boolean)__WL_args[3]).booleanValue());
			}
			case 5:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.createProcessNotes((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2],(Map)__WL_args[3]);
			}
			case 6:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.executeInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2],(java.util.HashMap)__WL_args[3]);
			}
			case 7:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getActivatedWorkStepNames((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 8:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getActiveSubProcessList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
			}
			case 9:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getAttributes((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 10:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getAttributes((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1]);
			}
			case 11:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getCallerInfo((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 12:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getCompletedWorkStepNames((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 13:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getDataSlot((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
			}
			case 14:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getDataSlotList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 15:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getDataSlotList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),((Boolean)__WL_args[2]).booleanValue());
			}
			case 16:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getDataSlotList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),((Boolean)__WL_args[2]).booleanValue(),((Boolean)__WL_args[3]).booleanValue());
			}
			case 17:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getDataSlotValue((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 18:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getDataSlotValue((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
			}
			case 19:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getDataSlotValue((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String [])__WL_args[2]);
			}
			case 20:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(long [])__WL_args[1],(int [])__WL_args[2]);
			}
			case 21:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getParentWorkStepInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 22:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getProcessInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 23:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				// The long returned here is autoboxed to Long because this method returns Object,
				// and the getProcessInstanceId stub unboxes it again.
				return __WL_bean.getProcessInstanceId((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(String)__WL_args[1],(String)__WL_args[2]);
			}
			case 24:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getProcessTemplate((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 25:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getProcessTemplateName((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 26:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getStartWorkstepName((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 27:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getSuspendedWorkStepNames((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 28:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getUserWorkItemList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
			}
			case 29:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getUsersFromDataSlot((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2],((Boolean)__WL_args[3]).booleanValue(),((Boolean)__WL_args[4]).booleanValue(),((Boolean)__WL_args[5]).booleanValue());
			}
			case 30:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkItemList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 31:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepExecutedList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 32:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
			}
			case 33:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 34:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),((Boolean)__WL_args[2]).booleanValue());
			}
			case 35:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepInstanceListForMilestone((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),((Long)__WL_args[2]).longValue());
			}
			case 36:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepTemplate((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
			}
			case 37:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepTemplateList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 38:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getWorkStepTemplateList((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),((Boolean)__WL_args[2]).booleanValue());
			}
			case 39:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getXML((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 40:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.getXMLWithData((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 41:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				// The boolean result is autoboxed to Boolean, which the isExist stub unboxes.
				return __WL_bean.isExist((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 42:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.isValidProcessInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
			}
			case 43:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.reActivateWSForIM((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
				return null;
			}
			case 44:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.reactivateWorkStep((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
				return null;
			}
			case 45:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.remove((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
				return null;
			}
			case 46:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.remove((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1]);
			}
			case 47:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.removeInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1],((Boolean)__WL_args[2]).booleanValue());
			}
			case 48:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.removeProcessNotes((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),((Long)__WL_args[2]).longValue());
				return null;
			}
			case 49:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.removeSubProcessPI((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
				return null;
			}
			case 50:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.resume((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
				return null;
			}
			case 51:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.resume((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1]);
			}
			case 52:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.resumeInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1],((Boolean)__WL_args[2]).booleanValue());
			}
			case 53:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.save((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(java.util.HashMap)__WL_args[2]);
				return null;
			}
			case 54:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.save((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(java.util.HashMap)__WL_args[1]);
				return null;
			}
			case 55:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.setDebug((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),((Boolean)__WL_args[2]).booleanValue());
				return null;
			}
			case 56:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.suspend((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue());
				return null;
			}
			case 57:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.suspend((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1]);
			}
			case 58:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.suspendInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1],((Boolean)__WL_args[2]).booleanValue());
			}
			case 59:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.updateInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(List)__WL_args[1],(Map)__WL_args[2],(Map)__WL_args[3],((Boolean)__WL_args[4]).booleanValue());
			}
			case 60:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				return __WL_bean.updateInstance((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],(Map)__WL_args[1],(Map)__WL_args[2],((Boolean)__WL_args[3]).booleanValue());
			}
			case 61:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				// The long result is autoboxed to Long for the updateProcessNotes stub to unbox.
				return __WL_bean.updateProcessNotes((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(String)__WL_args[2]);
			}
			case 62:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.updateSlotValue((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(java.util.HashMap)__WL_args[2]);
				return null;
			}
			case 63:{
				ProcessInstanceSBBean_rrusps_Intf __WL_bean = (ProcessInstanceSBBean_rrusps_Intf) __WL_obj;
				__WL_bean.updateSlotValueForIM((com.pelvinor.sbm.bizlogic.util.Session)__WL_args[0],((Long)__WL_args[1]).longValue(),(java.util.HashMap)__WL_args[2]);
				return null;
			}
			// Reached only for an index outside 0 to 63; for example 64 throws
			// IllegalArgumentException with the text "No method found for index : 64".
			default:{
				throw new IllegalArgumentException("No method found for index : " + __WL_methodIndex);
			}
		}
	}

	/**
	 * Receives an index and the throwable raised while handling that call. For every valid index
	 * it does nothing and returns normally, so the throwable is neither examined nor rethrown
	 * here; only an unknown index throws.
	 */
	public void __WL_handleException(int __WL_methodIndex, java.lang.Throwable __WL_ex) throws java.lang.Throwable {
		switch (__WL_methodIndex) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 63:
				// All sixty-four valid indices fall through to this break, so no index gets
				// separate exception handling.
				break;
			default:
				// Rejects indices this class does not know, such as -1, in the same way as
				// __WL_invoke.
				throw new IllegalArgumentException("No method found for index : " + __WL_methodIndex);
		}
	}

	/**
	 * The lifecycle remove from EJBObject, not the business remove overloads, goes to the
	 * superclass with md_eo_remove instead of through an index.
	 */
	public void remove() throws javax.ejb.RemoveException, java.rmi.RemoteException {
		super.remove(md_eo_remove);
	}

	/**
	 * Delegates to the superclass with this call's own descriptor.
	 */
	public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException {
		return super.getEJBHome(md_eo_getEJBHome);
	}

	/**
	 * Delegates to the superclass with md_eo_getHandle.
	 */
	public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
		return super.getHandle(md_eo_getHandle);
	}

	/**
	 * Delegates to the superclass with md_eo_getPrimaryKey.
	 */
	public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException {
		return super.getPrimaryKey(md_eo_getPrimaryKey);
	}

	/**
	 * The other EJBObject is passed on unchanged together with
	 * md_eo_isIdentical_javax_ejb_EJBObject, and the superclass decides the result.
	 */
	public boolean isIdentical(javax.ejb.EJBObject eO) throws java.rmi.RemoteException {
		return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, eO);
	}

	/**
	 * The body is empty, so calling this has no effect in this class.
	 */
	public void operationsComplete() {
	}

}
