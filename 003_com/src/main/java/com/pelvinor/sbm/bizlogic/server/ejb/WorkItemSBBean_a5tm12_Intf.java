/*
 * Declares the lifecycle callbacks and business operations of the work item session bean, which
 * WorkItemSBBean_a5tm12_Impl implements on top of WorkItemSBBean. Every business method takes a
 * Session as its first argument. Many operations come in overloads: a single-item form keyed by
 * long ids and a batch form taking a List, Map or Hashtable. Only some methods declare
 * java.rmi.RemoteException, so the others can report failures only through unchecked exceptions.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.CWorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface WorkItemSBBean_a5tm12_Intf extends WLEnterpriseBean {
	/**
	 * These are the standard session bean lifecycle callbacks. They have no throws clause and,
	 * unlike the business methods, take no Session.
	 */
	void ejbActivate();

	void ejbCreate();

	void ejbPassivate();

	void ejbRemove();

	/**
	 * Returns a SessionContext, which is a subtype of the EJBContext type that the implementation
	 * class's __WL_getEJBContext accessor uses.
	 */
	SessionContext getEJBContext();

	void setSessionContext(SessionContext sessionContext);

	CWorkItem getCWorkItem(Session session, long workItemId) throws java.rmi.RemoteException;

	DataSlot getDataSlot(Session session, long workItemId, String dataSlotName) throws java.rmi.RemoteException;

	DataSlotList getInputDataSlotList(Session session, long workItemId, boolean includeAttachedData)
			throws java.rmi.RemoteException;

	DataSlotList getOutputDataSlotList(Session session, long workItemId, boolean includeAttachedData)
			throws java.rmi.RemoteException;

	WorkItemList getList(Session session, long processId, String performer) throws java.rmi.RemoteException;

	WorkItemList getList(Session session, long processId[], long workItemId[], int priorityThreshold[])
			throws java.rmi.RemoteException;

	WorkItemList getSuspendedWorkItemList(Session session, String performer) throws java.rmi.RemoteException;

	WorkItemList getWorkItemList(Session session, long workItemId) throws java.rmi.RemoteException;

	/**
	 * Takes the same parameters as getInputDataSlotList but returns a raw HashMap. The overload
	 * that also takes a String[] of slot names returns a DataSlotList instead.
	 */
	HashMap getDataSlotList(Session session, long workItemId, boolean includeAttachedData)
			throws java.rmi.RemoteException;

	/**
	 * Declares no RemoteException, unlike the lookups around it, so an implementation can fail
	 * here only with an unchecked exception.
	 */
	boolean getEmailSupport(Session session, long processId, long processInstId, long actInstId, long workItemId);

	boolean isExistCWorkItem(Session session, long workItemId, long cworkItemId) throws java.rmi.RemoteException;

	void assignCWorkItem(Session session, long workItemId, long cworkItemId, String performer)
			throws java.rmi.RemoteException;

	/**
	 * The batch form reports its outcome through ResultData. The overload below handles one work
	 * item and cworkitem pair, takes attribute, data slot and option maps, and returns nothing.
	 */
	ResultData completeCWorkItem(Session session, List cworkItemList) throws java.rmi.RemoteException;

	void completeCWorkItem(Session session, long workItemId, long cworkItemId, HashMap attributes, HashMap dataSlotList,
			Hashtable options) throws java.rmi.RemoteException;

	/**
	 * Suspend, resume and terminate follow the same pairing as complete: a List form that returns
	 * ResultData and an id-pair form that returns void.
	 */
	ResultData suspendCWorkItem(Session session, List cworkItemList) throws java.rmi.RemoteException;

	void suspendCWorkItem(Session session, long workItemId, long cworkItemId) throws java.rmi.RemoteException;

	ResultData resumeCWorkItem(Session session, List cworkItemList) throws java.rmi.RemoteException;

	void resumeCWorkItem(Session session, long workItemId, long cworkItemId) throws java.rmi.RemoteException;

	ResultData terminateCWorkItem(Session session, List cworkItemList) throws java.rmi.RemoteException;

	void terminateCWorkItem(Session session, long workItemId, long cworkItemId) throws java.rmi.RemoteException;

	/**
	 * The first long here is a processInstanceId, whereas assignCWorkItem takes a workItemId in
	 * the same position, so the two calls cannot share an argument blindly.
	 */
	void reAssignCWorkItem(Session session, long processInstanceId, long cworkItemId, String performer)
			throws java.rmi.RemoteException;

	WorkItemList getWorkItemList(Session session, long processInstanceId, String activityName)
			throws java.rmi.RemoteException;

	boolean isExist(Session session, long workItemId) throws java.rmi.RemoteException;

	/**
	 * Neither assign nor the performer methods that follow declare RemoteException, although
	 * isExist above does.
	 */
	void assign(Session session, long workItemId, String reason);

	/**
	 * Returns a raw Vector, so the element type is not fixed by this signature.
	 */
	Vector getAvailablePerformers(Session session, long workItemId);

	boolean isAvailablePerformer(Session session, long workItemId, String performer);

	boolean isAssignedPerformer(Session session, long workItemId, String performer);

	/**
	 * Returns a boolean, whereas assignNext below returns void and takes a reason instead of a
	 * performer.
	 */
	boolean assignNextIfAvailable(Session session, long workItemId, String performer);

	void assignNext(Session session, long workItemId, String reason);

	void reAssign(Session session, long workItemId, String performer);

	void remove(Session session, long workItemId);

	Map getEmailTemplateInstance(Session session, long workItemId);

	void save(Session session, long workItemId, HashMap dataSlotList);

	HashMap getAttributes(Session session, long workItemId);

	void saveCWorkItem(Session session, Map dataSlotNameValueMap) throws java.rmi.RemoteException;

	List getWorkItems(Session session, List workItemIds) throws java.rmi.RemoteException;

	HashMap getQSWorkItemDataAttributes(Session session, long pid, long aid, long infoThreshold);

	void markRead(Session session, long processInstanceId, long actInstanceId);

	/**
	 * Both create and createCWorkItems return a long rather than an object. Here the attributes
	 * and data slots are passed as raw HashMaps.
	 */
	long create(Session session, long pid, String name, String desc, HashMap attr, HashMap DataSlotlst);

	Map getCWorkItemAttributes(Session session, long cworkItemId) throws java.rmi.RemoteException;

	void declineCWorkItem(Session session, long workItemId, long cworkItemId, String reason)
			throws java.rmi.RemoteException;

	void save(Session session, HashMap dataSlotList);

	boolean sendAssignedTask(Session session, long workItemId);

	long createCWorkItems(Session session, long ownerWorkItemId, List cworkItemArray, String ownerActivityName,
			Map configInfo) throws java.rmi.RemoteException;

	/**
	 * The single-item form takes wid, cworkid and a raw Vector of performers and returns void. The
	 * batch overload takes Lists and a notify flag and returns ResultData.
	 */
	void makeAvailable(Session session, long wid, long cworkid, java.util.Vector performers);

	DataSlotList getDataSlotList(Session session, long workItemId, String[] dataSlotNameList,
			boolean includeAttachedData) throws java.rmi.RemoteException;

	WorkItem getWorkItem(Session session, long workItemId);

	WorkItemList getWorkItemList(Session session, String reason) throws java.rmi.RemoteException;

	void saveCWorkItem(Session session, long cworkItemId, Map dataSlotNameValueMap) throws java.rmi.RemoteException;

	WorkItem getWorkItem(Session session, long workItemId, boolean suspended);

	void skip(Session session, long pid);

	/**
	 * reAssign has three batch-style forms with different results. The Hashtable form returns
	 * ResultData, while the forms taking a reason String or a List return void, so only the first
	 * hands a result back to the caller.
	 */
	ResultData reAssign(Session session, Hashtable param, boolean email);

	ResultData complete(Session session, List param);

	ResultData assign(Session session, List param, String performerName, boolean email);

	ResultData remove(Session session, List param);

	ResultData assign(Session session, Map param, boolean complete);

	ResultData makeAvailable(Session session, List param, List performers, boolean notify);

	void reAssign(Session session, String reason, String performerName, boolean email);

	ResultData complete(Session session, List param, Map dataValue, boolean manadatorySkipped);

	void reAssign(Session session, List param, String performerName, boolean email);

	/**
	 * The single-pid forms of suspend, resume and complete return void, while their List overloads
	 * return ResultData.
	 */
	void suspend(Session session, long pid, String reason);

	/**
	 * complete has six overloads that differ in whether they take a reason, whether the data is a
	 * Map or a HashMap, and whether a Hashtable is added. A value whose static type is Map but not
	 * HashMap therefore rules out the two forms without a reason.
	 */
	void complete(Session session, long pid, String reason, Map dataValue, Hashtable param);

	void complete(Session session, long pid, HashMap dataValue);

	void resume(Session session, long pid);

	ResultData suspend(Session session, List param);

	ResultData resume(Session session, List param);

	void complete(Session session, long pid, String reason, Map dataValue);

	void complete(Session session, long pid, HashMap dataValue, Hashtable param);
}
