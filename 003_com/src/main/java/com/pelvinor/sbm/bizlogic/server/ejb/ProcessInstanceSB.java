/*
 * Declares the remote session-bean API for process instances; every method takes the caller's
 * Session first and declares RemoteException, and most of them address an instance by its numeric
 * id. It covers reading and saving instance attributes, state changes singly and in bulk, data
 * slot reads and writes, work step and work item queries, templates, notes and XML. Arguments and
 * results cross the remote boundary by value, so Session, HashMap and the svo types must be
 * serializable, and changes a callee makes to a passed map are not seen by the caller.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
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
 * ProcessInstance Session EJB remote interface.
 */

public interface ProcessInstanceSB extends EJBObject {
	/* Setter Methods */
	public void save(Session session, long processInstanceID, HashMap attributes) throws RemoteException;

	/* Getter Methods */
	public String getStartWorkstepName(Session session, long processInstanceID) throws RemoteException;

	public HashMap getCallerInfo(Session session, long processInstanceID) throws RemoteException;

	public String getProcessTemplateName(Session session, long processInstanceID) throws RemoteException;

	/* Activation Methods */
	public void activate(Session session, long processInstanceID) throws RemoteException;

	public void suspend(Session session, long processInstanceID) throws RemoteException;

	public void resume(Session session, long processInstanceID) throws RemoteException;

	/**
	 * Distinct from the inherited no-argument EJBObject.remove(), which removes this session bean
	 * itself rather than a process instance.
	 */
	public void remove(Session session, long processInstanceID) throws RemoteException;

	public void complete(Session session, long processInstanceID) throws RemoteException;

	/**
	 * Overload of complete that also takes a map of slot names to values; the bulk overload takes
	 * a list of ids instead.
	 */
	public void complete(Session session, long processInstanceID, HashMap slotNameValueMap) throws RemoteException;

	/* Miscellaneous Methods */
	public String[] getActivatedWorkStepNames(Session session, long processInstanceID) throws RemoteException;

	public String[] getSuspendedWorkStepNames(Session session, long processInstanceID) throws RemoteException;

	public String[] getCompletedWorkStepNames(Session session, long processInstanceID) throws RemoteException;

	public Vector getWorkStepExecutedList(Session session, long processInstanceID) throws RemoteException;

	public boolean isValidProcessInstance(Session session, long processInstanceID) throws RemoteException;

	public void save(Session session, HashMap attributes) throws RemoteException;

	/** Bulk Operations */
	public ResultData<List<Long>> complete(Session session, List<Long> processInstanceIDs) throws RemoteException;

	/**
	 * Returns a ResultData wrapping a List<Long>, like the bulk complete above and the resume and
	 * remove overloads below.
	 */
	public ResultData<List<Long>> suspend(Session session, List<Long> processInstanceIDs) throws RemoteException;

	public ResultData<List<Long>> resume(Session session, List<Long> processInstanceIDs) throws RemoteException;

	public ResultData<List<Long>> remove(Session session, List<Long> processInstanceIDs) throws RemoteException;

	public HashMap getAttributes(Session session, long processInstanceID) throws RemoteException;

	/**
	 * Takes a raw List, unlike the typed List<Long> of the bulk methods, so element types are not
	 * checked at compile time.
	 */
	public HashMap getAttributes(Session session, List processInstanceIDs) throws RemoteException;

	public ProcessInstance getProcessInstance(Session session, long processInstanceID) throws RemoteException;

	public ProcessInstanceList getList(Session session, long processTemplateIDs[], int states[]) throws RemoteException;

	public void reactivateWorkStep(Session session, long processInstanceID, String workStepName) throws RemoteException;

	public DataSlotList getDataSlotList(Session session, long processInstanceID) throws RemoteException;

	public DataSlotList getDataSlotList(Session session, long processInstanceID, boolean getComplete) throws RemoteException;

	/**
	 * The two booleans are positional, getComplete then evalType, and the shorter overloads drop
	 * them from the right.
	 */
	public DataSlotList getDataSlotList(Session session, long processInstanceID, boolean getComplete, boolean evalType) throws RemoteException;

	public void updateSlotValue(Session session, long processInstanceID, HashMap slotAndValuePairs) throws RemoteException;

	public void updateSlotValueForIM(Session session, long processInstanceID, HashMap SlotAndValuePairs)
			throws RemoteException;

	/**
	 * Returns the ProcessInstance value object rather than the entity's local interface, since
	 * local references cannot be passed to remote clients.
	 */
	public ProcessInstance create(Session session, long processTemplateID, String processInstanceName, boolean withSubProcesses)
			throws RemoteException;

	public String getXML(Session session, long processInstanceID) throws RemoteException;

	public HashMap getXMLWithData(Session session, long processInstanceID) throws RemoteException;

	public WorkStepInstance getWorkStepInstance(Session session, long processInstanceID, String workStepName)
			throws RemoteException;

	public DataSlot getDataSlot(Session session, long processInstanceID, String slotName) throws RemoteException;

	/**
	 * Of the three getDataSlotValue overloads, one slot name gives a bare Object, while an array
	 * of names or no names gives a HashMap.
	 */
	public Object getDataSlotValue(Session session, long processInstanceID, String slotName) throws RemoteException;

	public HashMap getDataSlotValue(Session session, long processInstanceID, String slotNames[]) throws RemoteException;

	public HashMap getDataSlotValue(Session session, long processInstanceID) throws RemoteException;

	public WorkStepInstanceList getWorkStepInstanceList(Session session, long processInstanceID) throws RemoteException;

	public WorkStepInstanceList getWorkStepInstanceList(Session session, long processInstanceID, boolean isFullList)
			throws RemoteException;

	public WorkItemList getWorkItemList(Session session, long processInstanceID) throws RemoteException;

	public WorkItemList getUserWorkItemList(Session session, long processInstanceID, String userName)
			throws RemoteException;

	public ProcessTemplate getProcessTemplate(Session session, long processInstanceID) throws RemoteException;

	public Vector getWorkStepTemplateList(Session session, long processInstanceID) throws RemoteException;

	public Vector getWorkStepTemplateList(Session session, long processInstanceID, boolean isFullList)
			throws RemoteException;

	public WorkStepTemplate getWorkStepTemplate(Session session, long processInstanceID, String workStepName)
			throws RemoteException;

	/**
	 * Takes the parent's instance id rather than the id of a sub-process instance.
	 */
	public void removeSubProcessPI(Session session, long parentProcessInstanceID) throws RemoteException;

	/**
	 * Takes a work step instance id, not a process instance id like most methods here.
	 */
	public void reActivateWSForIM(Session session, long workStepInstanceID) throws RemoteException;

	/**
	 * The parameter order differs from the rest: the work step template id comes before the
	 * process instance id, and both are long, so swapped arguments still compile.
	 */
	public WorkStepInstanceList getWorkStepInstanceListForMilestone(Session session, long workStepTemplateId,
			long processInstanceId) throws RemoteException;

	public boolean isExist(Session session, long instanceID) throws RemoteException;

	/**
	 * Returns a raw ArrayList, so callers must cast its elements.
	 */
	public ArrayList executeInstance(Session session, long instanceID, String workstepName, HashMap ssvData)
			throws RemoteException;

	public void setDebug(Session session, long instanceID, boolean debug) throws RemoteException;

	public ProcessInstanceList getActiveSubProcessList(Session session, long instanceID, String wsName) throws RemoteException;

	public WorkStepInstance getParentWorkStepInstance(Session session, long instanceID) throws RemoteException;

	public ProcessNotes createProcessNotes(Session session, long instanceID, String description, Map<String, Object> attributes)
			throws RemoteException;

	/**
	 * Returns a long, whereas createProcessNotes returns a ProcessNotes object and
	 * removeProcessNotes takes a separate note id.
	 */
	public long updateProcessNotes(Session session, long instanceID, String description) throws RemoteException;

	public void removeProcessNotes(Session session, long instanceID, long noteId) throws RemoteException;

	/**
	 * The three trailing booleans are positional (includeGroups, includeUser, recursive) and easy
	 * to swap; the result maps String keys to Integer values.
	 */
	public Map<String,Integer> getUsersFromDataSlot(Session session, long instanceID, String sName, boolean includeGroups, boolean includeUser, boolean recursive) throws RemoteException;

	public long getProcessInstanceId(Session session, String templateName, String instanceName) throws RemoteException;
	
	public ResultData<List<Long>> updateInstance(Session session, List<Long> instanceIds, Map<String, Object> ssvData, Map<String, Object> imssvData,
			boolean recursive) throws RemoteException;
	
	/**
	 * Unlike the overload above, which pairs one ssvData map and one imssvData map with a list of
	 * ids, this one takes maps keyed by Long whose values are separate maps.
	 */
	public ResultData<List<Long>> updateInstance(Session session, Map<Long, Map<String, Object>> ssvDataMapList, Map<Long, Map<String, Object>> imssvDataMapList,
			boolean recursive) throws RemoteException;
	
	/**
	 * Like the next two methods, takes an explicit recursive flag, unlike the remove, suspend and
	 * resume overloads above that take only the id list.
	 */
	public ResultData<List<Long>> removeInstance(Session session, List<Long> instanceIds, boolean recursive) throws RemoteException;
	
	public ResultData<List<Long>> suspendInstance(Session session, List<Long> instanceIds, boolean recursive) throws RemoteException;
	
	public ResultData<List<Long>> resumeInstance(Session session, List<Long> instanceIds, boolean recursive) throws RemoteException;
	
}
