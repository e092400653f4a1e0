/*
 * Declares the remote EJB interface that BLServerHome.create hands to clients, covering process
 * templates, process instances, worksteps, work items, data slots, caches and server control.
 * connect(user, passwd) returns a Session, and most other methods take that Session as their first
 * argument; the rest take a user name and password or no caller identity at all. Results come back
 * as value types such as ProcessTemplate or WorkItemList, raw collections or primitives. Every
 * method declares RemoteException, as a remote EJBObject interface requires, so callers must
 * handle transport failure on each call.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.util.SBMConstants;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Extending EJBObject gives clients, besides the methods below, the inherited handle, identity and
 * remove operations of a remote bean reference.
 */
public abstract interface BLServer extends EJBObject {
	/**
	 * The only method here that turns credentials into a Session; that Session is what later calls
	 * pass back, up to disConnect.
	 */
	public abstract Session connect(String user, String passwd)
			throws RemoteException;

	public abstract void disConnect(Session session)
			throws RemoteException;

	/**
	 * Two boolean overloads check a user and password, this one inside an existing Session and the
	 * next one with no Session; validateUser returns nothing, so it can only report a failed check
	 * by throwing.
	 */
	public abstract boolean validUser(Session session,
			String user, String passwd) throws RemoteException;

	public abstract boolean validUser(String user, String passwd)
			throws RemoteException;

	public abstract void validateUser(String user, String passwd)
			throws RemoteException;

	/**
	 * start, resume and resumeConnections take a user name and password, while their counterparts
	 * shutdown, suspend and suspendConnections take a Session, so the former can be called without
	 * a live Session.
	 */
	public abstract void start(String user, String passwd)
			throws RemoteException;

	public abstract void shutdown(Session session) throws RemoteException;

	/**
	 * Takes no arguments, so a client can call it before connect to see whether the remote object
	 * answers.
	 */
	public abstract boolean ping() throws RemoteException;

	public abstract void suspend(Session session) throws RemoteException;

	public abstract void resume(String user, String passwd)
			throws RemoteException;

	public abstract void suspendConnections(Session session)
			throws RemoteException;

	public abstract void resumeConnections(String user,
			String passwd) throws RemoteException;

	public abstract Map getCommonDataSlots(Session session,
			String appName) throws RemoteException;

	public abstract HashMap getInfo(Session session)
			throws RemoteException;

	public abstract String getVersion(Session session)
			throws RemoteException;

	public abstract Date getStartTime(Session session)
			throws RemoteException;

	public abstract void setTimerSchedule(Session session, int minutes)
			throws RemoteException;

	public abstract boolean isClustering(Session session)
			throws RemoteException;

	/**
	 * refresh comes in a form without arguments beyond the Session and in a form with a type
	 * string; refreshSBM and refreshMP are separate methods with the same signature shape.
	 */
	public abstract void refresh(Session session) throws RemoteException;

	public abstract void refreshSBM(Session session)
			throws RemoteException;

	public abstract void refresh(Session session, String type)
			throws RemoteException;

	public abstract int getSessionCount(Session session)
			throws RemoteException;

	public abstract Vector getSessionList(Session session)
			throws RemoteException;

	public abstract boolean isSessionValid(Session session)
			throws RemoteException;

	public abstract long getSessionTimeOut(Session session)
			throws RemoteException;

	/**
	 * The timeout is passed as a long count of minutes, and setMaxSessions takes an int; both need
	 * a Session.
	 */
	public abstract void setSessionTimeOut(Session session, long minutes)
			throws RemoteException;

	public abstract int getMaxSessions(Session session)
			throws RemoteException;

	public abstract void setMaxSessions(Session session, int maxses)
			throws RemoteException;

	/**
	 * The whole definition travels as one String; activate is a flag passed alongside it.
	 */
	public abstract ProcessTemplate createProcessTemplate(
			Session session, String processDefinition, boolean activate)
			throws RemoteException;

	/**
	 * Overloaded on key type, a long ptid or a String ptName; the same id-or-name pairing recurs
	 * below for instances, worksteps, work items and data slots, so a numeric value passed as a
	 * String reaches the name form.
	 */
	public abstract ProcessTemplate getProcessTemplate(Session session,
			long ptid) throws RemoteException;

	public abstract ProcessTemplate getProcessTemplate(Session session,
			String ptName) throws RemoteException;

	public abstract ProcessTemplateList getProcessTemplateList(
			Session session) throws RemoteException;

	public abstract ProcessInstance getProcessInstance(Session session,
			long piid) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceList(
			Session session, long ptid) throws RemoteException;

	/**
	 * Each method ending in RO has the same parameters and return type as the method of the same
	 * name without the suffix; keep each pair in step when changing either one.
	 */
	public abstract ProcessInstanceList getProcessInstanceListRO(
			Session session, long ptid) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceList(
			Session session, long ptid) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceListRO(
			Session session, long ptid) throws RemoteException;

	/**
	 * Same name as the ptid overload above but with the Session alone, so the call site picks the
	 * form by whether it passes an id.
	 */
	public abstract ProcessInstanceList getActivatedProcessInstanceList(
			Session session) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceListRO(
			Session session) throws RemoteException;

	public abstract ProcessInstanceList getSuspendedProcessInstanceList(
			Session session, long ptid) throws RemoteException;

	public abstract ProcessInstanceList getSuspendedProcessInstanceListRO(
			Session session, long ptid) throws RemoteException;

	/**
	 * Both forms need the piid; the workstep is then named either by long wsid or by String
	 * wsName.
	 */
	public abstract WorkStepInstance getWorkStepInstance(Session session,
			long piid, long wsid) throws RemoteException;

	public abstract WorkStepInstance getWorkStepInstance(Session session,
			long piid, String wsName) throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceList(
			Session session, long ptid) throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			Session session, long ptid) throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceList(
			Session session, long ptid) throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceListRO(
			Session session, long ptid) throws RemoteException;

	public abstract WorkStepInstanceList getWorkStepInstanceList(
			Session session, long ptid) throws RemoteException;

	public abstract WorkStepInstanceList getWorkStepInstanceListRO(
			Session session, long ptid) throws RemoteException;

	public abstract WorkItem getWorkItem(Session session, long wiid)
			throws RemoteException;

	public abstract WorkItemList getWorkItemList(Session session)
			throws RemoteException;

	public abstract WorkItemList getWorkItemListRO(Session session)
			throws RemoteException;

	public abstract WorkItem getNextAvailableWorkItem(Session session,
			String user) throws RemoteException;

	/**
	 * Three overloads differ only in exclusion: none, a single excludeUser, or an array
	 * excludeUsers.
	 */
	public abstract WorkItemList getQueueWorkItemList(Session session,
			String[] queueNames) throws RemoteException;

	public abstract WorkItemList getQueueWorkItemList(Session session,
			String[] queueNames, String excludeUser)
			throws RemoteException;

	public abstract WorkItemList getQueueWorkItemList(Session session,
			String[] queueNames, String[] excludeUsers)
			throws RemoteException;

	public abstract WorkItemList getAssignedWorkItemList(Session session,
			String user) throws RemoteException;

	public abstract WorkItemList getAssignedWorkItemListRO(
			Session session, String user) throws RemoteException;

	public abstract WorkItemList getAvailableWorkItemList(Session session,
			String user) throws RemoteException;

	public abstract WorkItemList getAvailableWorkItemListRO(
			Session session, String user) throws RemoteException;

	/**
	 * Returns a raw HashMap; withMetaData is the only switch on its contents that the signature
	 * shows.
	 */
	public abstract HashMap getWorkItemDataSlotList(Session session,
			long wiid, boolean withMetaData) throws RemoteException;

	/**
	 * The HashMap arguments are marshalled for a remote call, so every key and value placed in
	 * them must be serializable or the call fails. This method returns a long, where
	 * createProcessInstance returns a whole ProcessInstance.
	 */
	public abstract long createSubProcessInstance(Session session,
			String ptName, String piPrefix, String priority,
			String creator, HashMap dsValues, boolean callback,
			HashMap callerInfo) throws RemoteException;

	/**
	 * Takes a piid, a wsid and a HashMap of data slot values, the same map type that
	 * createSubProcessInstance accepts.
	 */
	public abstract void completeCallerWorkStep(Session session,
			long piid, long wsid, HashMap dsValues)
			throws RemoteException;

	public abstract ProcessTemplateList getSuspendedProcessTemplateList(
			Session session) throws RemoteException;

	public abstract ProcessTemplateList getUserAuthorizedProcessTemplateList(
			Session session) throws RemoteException;

	public abstract ProcessTemplateList getUserProcessTemplateList(
			Session session) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceList(
			Session session) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceListRO(
			Session session) throws RemoteException;

	/**
	 * This form adds a boolean beside the long, so it cannot be mixed up with the single-id
	 * overload at a call site; getSuspendedWorkStepInstanceList below pairs the same kind of flag
	 * with an array of ids.
	 */
	public abstract WorkStepInstanceList getActivatedWorkStepInstanceList(
			Session session, long pid, boolean isInstance)
			throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			Session session, long pid, boolean isInstance)
			throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceList(
			Session session) throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			Session session) throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceList(
			Session session) throws RemoteException;

	/**
	 * Takes a long array, so one call covers several ids; the flag applies to the whole array.
	 */
	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceList(
			Session session, long[] pids, boolean isProcessInstance)
			throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceListRO(
			Session session) throws RemoteException;

	/**
	 * The user-name overloads from here on take a String where earlier overloads of the same names
	 * take a long id.
	 */
	public abstract WorkStepInstanceList getWorkStepInstanceList(
			Session session, String user) throws RemoteException;

	public abstract WorkStepInstanceList getWorkStepInstanceListRO(
			Session session, String user) throws RemoteException;

	public abstract WorkItemList getWorkItemList(Session session,
			String user) throws RemoteException;

	public abstract WorkItemList getWorkItemListRO(Session session,
			String user) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceList(
			Session session, String user) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceListRO(
			Session session, String user) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceList(
			Session session, String user) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceListRO(
			Session session, String user) throws RemoteException;

	public abstract ProcessTemplateList getActivatedProcessTemplateList(
			Session session) throws RemoteException;

	public abstract void runGarbageCollector(Session session)
			throws RemoteException;

	public abstract DataSlot getDataSlot(Session session,
			long piid, String dsName) throws RemoteException;

	public abstract DataSlotList getDataSlotList(Session session,
			long piid) throws RemoteException;

	public abstract DataSlotList getDataSlotList(Session session,
			long piid, String[] dsNames) throws RemoteException;

	public abstract HashMap getProcessTemplateStartWorkStepData(
			Session session, String ptName) throws RemoteException;

	/**
	 * Four getProcessCountList forms exist: this one narrows by performer, a typed List of
	 * template names and an application name, and the others drop those arguments step by step;
	 * two RO forms mirror the shorter ones.
	 */
	public abstract ProcessCountList getProcessCountList(Session session,
			String performer, List<String> ptNames, String appName)
			throws RemoteException;

	public abstract ProcessCountList getProcessCountList(Session session,
			String performer) throws RemoteException;

	public abstract ProcessCountList getProcessCountListRO(
			Session session, String performer) throws RemoteException;

	public abstract ProcessCountList getProcessCountList(Session session)
			throws RemoteException;

	public abstract ProcessCountList getProcessCountListRO(Session session)
			throws RemoteException;

	/**
	 * Performers arrive as a raw Vector, and the target workstep is named by piid and wsid.
	 */
	public abstract void makeAvailable(Session session,
			long piid, long wsid, Vector performers)
			throws RemoteException;

	/**
	 * Takes two performer names and no item id.
	 */
	public abstract void reAssign(Session session,
			String oldPerformer, String newPerformer)
			throws RemoteException;

	public abstract ProcessTemplateList getProcessTemplateVersions(
			Session session, String appName) throws RemoteException;

	public abstract boolean isProcessTemplateExist(Session session,
			String ptName) throws RemoteException;

	public abstract boolean isWorkItemExist(Session session,
			long wiid) throws RemoteException;

	public abstract boolean isProcessTemplateExist(Session session,
			long ptid) throws RemoteException;

	public abstract boolean isProcessInstanceExist(Session session,
			String piName) throws RemoteException;

	public abstract boolean isProcessInstanceExist(Session session,
			long piid) throws RemoteException;

	/**
	 * Both lookups are keyed by a long docid.
	 */
	public abstract long getXMLCollectionID(Session session,
			long docid) throws RemoteException;

	public abstract String getXMLContent(Session session, long docid)
			throws RemoteException;

	/**
	 * The name-based lookups from here to getDataSlotTemplate mirror the id-based ones above;
	 * template-level forms take ptName, instance-level forms take piName.
	 */
	public abstract WorkItem getWorkItem(Session session,
			String wiName) throws RemoteException;

	public abstract ProcessTemplate getProcess(Session session,
			String pName) throws RemoteException;

	public abstract ProcessInstance getProcessInstance(Session session,
			String piName) throws RemoteException;

	public abstract WorkStepInstance getWorkStepInstance(Session session,
			String piName, String wsName) throws RemoteException;

	public abstract WorkStepTemplate getWorkStepTemplate(Session session,
			String ptName, String wsName) throws RemoteException;

	public abstract DataSlot getDataSlot(Session session,
			String piName, String dsName) throws RemoteException;

	public abstract DataSlotTemplate getDataSlotTemplate(Session session,
			String ptName, String dsName) throws RemoteException;

	/**
	 * Needs no Session and returns the state as an int.
	 */
	public abstract int getServerState() throws RemoteException;

	/**
	 * The two createProcessInstance overloads differ in the name they take, ptName or appName, and
	 * only the ptName form has the toActivate flag.
	 */
	public abstract ProcessInstance createProcessInstance(
			Session session, String ptName,
			HashMap attributes, HashMap dsValues,
			boolean toActivate) throws RemoteException;

	public abstract ProcessInstance createProcessInstance(
			Session session, String appName,
			HashMap attributes, HashMap dsValues)
			throws RemoteException;

	public abstract DataSlotList getDataSlotList(Session session,
			String piName, String[] dsNames)
			throws RemoteException;

	public abstract void emailAssignedTaskWithWarning(Session session,
			long wiid, String warning) throws RemoteException;

	public abstract void startEmailServer(Session session)
			throws RemoteException;

	public abstract void stopEmailServer(Session session)
			throws RemoteException;

	public abstract int getBizStoreState(Session session)
			throws RemoteException;

	public abstract void executeDDL(Session session, String ddlQuery) throws RemoteException;

	/**
	 * Each proxy list has a form with the user alone and a form that adds proxyFor.
	 */
	public abstract WorkItemList getProxyAssignedWorkItemList(
			Session session, String user) throws RemoteException;

	public abstract WorkItemList getProxyAssignedWorkItemList(
			Session session, String user, String proxyFor)
			throws RemoteException;

	public abstract WorkItemList getProxyAvailableWorkItemList(
			Session session, String user) throws RemoteException;

	public abstract WorkItemList getProxyAvailableWorkItemList(
			Session session, String user, String proxyFor)
			throws RemoteException;

	/**
	 * executeTime is a long and the result is a long; the other three arguments are Strings.
	 */
	public abstract long createTimerAction(Session session,
			long executeTime, String actionName, String actionInput,
			String notifyEmail) throws RemoteException;

	public abstract List getQueues(Session session, String user)
			throws RemoteException;

	public abstract void removeProcessTemplates(Session session,
			boolean force) throws RemoteException;

	public abstract void setDynamicClassLoading(Session session,
			boolean value) throws RemoteException;

	public abstract boolean isDynamicClassLoading(Session session)
			throws RemoteException;

	public abstract String getProperties(Session session)
			throws RemoteException;

	/**
	 * ptids and wsTypes are separate arrays; the signature does not tie their lengths together.
	 */
	public abstract void resumeWorkStepInstances(Session session,
			long[] ptids, int[] wsTypes)
			throws RemoteException;

	/**
	 * Takes no Session; it returns a raw ArrayList for the given component and count.
	 */
	public abstract ArrayList getSequenceId(String component, int count)
			throws RemoteException;

	/**
	 * The two getBizDate overloads differ only by the leading calendar name, and neither takes a
	 * Session.
	 */
	public abstract Calendar getBizDate(String calName,
			long startTime, long duration) throws RemoteException;

	public abstract Calendar getBizDate(long startTime, long duration)
			throws RemoteException;

	public abstract void refreshClassLoader(Session session)
			throws RemoteException;

	public abstract void refreshClassLoader(Session session,
			String ptName) throws RemoteException;

	public abstract Application getApplication(Session session,
			String appName) throws RemoteException;

	public abstract ArrayList getApplicationList(Session session)
			throws RemoteException;

	public abstract void printInfo(Session session, String message,
			boolean logMessage) throws RemoteException;

	public abstract ProcessTemplate getActiveVersion(Session session,
			String appName) throws RemoteException;

	public abstract ProcessTemplate getLastVersion(Session session,
			String appName) throws RemoteException;

	/**
	 * These two refresh calls take lists of names and no Session.
	 */
	public abstract void refreshChannels(List<String> channelNames)
			throws RemoteException;

	public abstract void refreshMessageDescriptors(List<String> messageDescriptorNames)
			throws RemoteException;

	public abstract List<MessageDescriptor> getMessageList(
			Session session) throws RemoteException;

	public abstract List<Channel> getChannelList(Session session)
			throws RemoteException;

	public abstract List<HashMap<String, Object>> getWorkstepMessages(
			Session session, long piid) throws RemoteException;

	public abstract void refreshMP(Session session)
			throws RemoteException;

	/**
	 * The cache and the operation are chosen by the SBMConstants.CacheInfo and CacheOperation
	 * types, and attribs is a typed Map of extra values.
	 */
	public abstract void cacheOperation(Session session,
			SBMConstants.CacheInfo cacheInfo, SBMConstants.CacheOperation cacheOperation,
			String cacheKey, String cacheValue,
			Map<String, Object> attribs) throws RemoteException;

	/**
	 * Returns an int rather than a boolean.
	 */
	public abstract int userExistsInCache(Session session,
			SBMConstants.CacheInfo cacheInfo, String cacheKey)
			throws RemoteException;

	public abstract void updateProcessTemplateCache(Session session,
			String ptName, String operation) throws RemoteException;

	public abstract void clearCalendarCache(Session session)
			throws RemoteException;

	public abstract void clearAlertCache(Session session)
			throws RemoteException;

	public abstract void clearProcessAlertCache(Session session,
			String ptName) throws RemoteException;

	/**
	 * The event goes in as a JSON string and the result comes back as a String.
	 */
	public abstract String processExternalEvent(Session session,
			String extEventJSONString) throws RemoteException;
}
