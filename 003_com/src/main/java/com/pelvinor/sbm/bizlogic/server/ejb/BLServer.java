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
 * Remote view of the server bean. As an EJBObject interface, every method declares
 * RemoteException, and each argument and result must be a type that can cross RMI. Many results
 * are raw Map, HashMap, Vector, List or ArrayList, so callers cast the elements themselves.
 * BLServerBean_sir2ii_HomeImpl.create returns this type.
 */
public abstract interface BLServer extends EJBObject {
	/**
	 * connect is the only method here that returns a Session; most other methods take one as their
	 * first argument.
	 */
	public abstract Session connect(String paramString1, String paramString2)
			throws RemoteException;

	public abstract void disConnect(Session paramSession)
			throws RemoteException;

	/**
	 * validUser comes with and without a leading Session; both forms return boolean.
	 */
	public abstract boolean validUser(Session paramSession,
			String paramString1, String paramString2) throws RemoteException;

	public abstract boolean validUser(String paramString1, String paramString2)
			throws RemoteException;

	/**
	 * Unlike validUser, this returns nothing, so a failed check can only be reported by throwing.
	 */
	public abstract void validateUser(String paramString1, String paramString2)
			throws RemoteException;

	/**
	 * start, resume and resumeConnections take two Strings instead of a Session, while shutdown,
	 * suspend and suspendConnections take a Session.
	 */
	public abstract void start(String paramString1, String paramString2)
			throws RemoteException;

	public abstract void shutdown(Session paramSession) throws RemoteException;

	/**
	 * ping and getServerState take no arguments, so no Session is needed to call them. ping can
	 * report trouble two ways: by returning false or by throwing RemoteException.
	 */
	public abstract boolean ping() throws RemoteException;

	public abstract void suspend(Session paramSession) throws RemoteException;

	public abstract void resume(String paramString1, String paramString2)
			throws RemoteException;

	public abstract void suspendConnections(Session paramSession)
			throws RemoteException;

	public abstract void resumeConnections(String paramString1,
			String paramString2) throws RemoteException;

	public abstract Map getCommonDataSlots(Session paramSession,
			String paramString) throws RemoteException;

	public abstract HashMap getInfo(Session paramSession)
			throws RemoteException;

	public abstract String getVersion(Session paramSession)
			throws RemoteException;

	public abstract Date getStartTime(Session paramSession)
			throws RemoteException;

	public abstract void setTimerSchedule(Session paramSession, int paramInt)
			throws RemoteException;

	public abstract boolean isClustering(Session paramSession)
			throws RemoteException;

	public abstract void refresh(Session paramSession) throws RemoteException;

	public abstract void refreshSBM(Session paramSession)
			throws RemoteException;

	public abstract void refresh(Session paramSession, String paramString)
			throws RemoteException;

	public abstract int getSessionCount(Session paramSession)
			throws RemoteException;

	public abstract Vector getSessionList(Session paramSession)
			throws RemoteException;

	public abstract boolean isSessionValid(Session paramSession)
			throws RemoteException;

	public abstract long getSessionTimeOut(Session paramSession)
			throws RemoteException;

	public abstract void setSessionTimeOut(Session paramSession, long paramLong)
			throws RemoteException;

	public abstract int getMaxSessions(Session paramSession)
			throws RemoteException;

	public abstract void setMaxSessions(Session paramSession, int paramInt)
			throws RemoteException;

	public abstract ProcessTemplate createProcessTemplate(
			Session paramSession, String paramString, boolean paramBoolean)
			throws RemoteException;

	/**
	 * Overloaded on long and String. A null second argument always selects the String form, since
	 * null cannot convert to long; a Long argument unboxes to the long form.
	 */
	public abstract ProcessTemplate getProcessTemplate(Session paramSession,
			long paramLong) throws RemoteException;

	public abstract ProcessTemplate getProcessTemplate(Session paramSession,
			String paramString) throws RemoteException;

	public abstract ProcessTemplateList getProcessTemplateList(
			Session paramSession) throws RemoteException;

	public abstract ProcessInstance getProcessInstance(Session paramSession,
			long paramLong) throws RemoteException;

	/**
	 * Most list getters come in pairs, one with an RO suffix, taking identical parameters and
	 * returning the same list type; keep the two signatures in step.
	 */
	public abstract ProcessInstanceList getProcessInstanceList(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceListRO(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceList(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceListRO(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceList(
			Session paramSession) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceListRO(
			Session paramSession) throws RemoteException;

	public abstract ProcessInstanceList getSuspendedProcessInstanceList(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract ProcessInstanceList getSuspendedProcessInstanceListRO(
			Session paramSession, long paramLong) throws RemoteException;

	/**
	 * Three forms: (long, long), (long, String) and (String, String). A number followed by null
	 * picks (long, String); a null first argument picks (String, String).
	 */
	public abstract WorkStepInstance getWorkStepInstance(Session paramSession,
			long paramLong1, long paramLong2) throws RemoteException;

	public abstract WorkStepInstance getWorkStepInstance(Session paramSession,
			long paramLong, String paramString) throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceList(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceList(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceListRO(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract WorkStepInstanceList getWorkStepInstanceList(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract WorkStepInstanceList getWorkStepInstanceListRO(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract WorkItem getWorkItem(Session paramSession, long paramLong)
			throws RemoteException;

	public abstract WorkItemList getWorkItemList(Session paramSession)
			throws RemoteException;

	public abstract WorkItemList getWorkItemListRO(Session paramSession)
			throws RemoteException;

	public abstract WorkItem getNextAvailableWorkItem(Session paramSession,
			String paramString) throws RemoteException;

	/**
	 * These overloads differ only in the third parameter, String or String[]. A bare null there
	 * matches both and does not compile, so cast it to the intended type.
	 */
	public abstract WorkItemList getQueueWorkItemList(Session paramSession,
			String[] paramArrayOfString) throws RemoteException;

	public abstract WorkItemList getQueueWorkItemList(Session paramSession,
			String[] paramArrayOfString, String paramString)
			throws RemoteException;

	public abstract WorkItemList getQueueWorkItemList(Session paramSession,
			String[] paramArrayOfString1, String[] paramArrayOfString2)
			throws RemoteException;

	public abstract WorkItemList getAssignedWorkItemList(Session paramSession,
			String paramString) throws RemoteException;

	public abstract WorkItemList getAssignedWorkItemListRO(
			Session paramSession, String paramString) throws RemoteException;

	public abstract WorkItemList getAvailableWorkItemList(Session paramSession,
			String paramString) throws RemoteException;

	public abstract WorkItemList getAvailableWorkItemListRO(
			Session paramSession, String paramString) throws RemoteException;

	public abstract HashMap getWorkItemDataSlotList(Session paramSession,
			long paramLong, boolean paramBoolean) throws RemoteException;

	/**
	 * Returns a long, whereas createProcessInstance returns a ProcessInstance.
	 */
	public abstract long createSubProcessInstance(Session paramSession,
			String paramString1, String paramString2, String paramString3,
			String paramString4, HashMap paramHashMap1, boolean paramBoolean,
			HashMap paramHashMap2) throws RemoteException;

	public abstract void completeCallerWorkStep(Session paramSession,
			long paramLong1, long paramLong2, HashMap paramHashMap)
			throws RemoteException;

	public abstract ProcessTemplateList getSuspendedProcessTemplateList(
			Session paramSession) throws RemoteException;

	public abstract ProcessTemplateList getUserAuthorizedProcessTemplateList(
			Session paramSession) throws RemoteException;

	public abstract ProcessTemplateList getUserProcessTemplateList(
			Session paramSession) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceList(
			Session paramSession) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceListRO(
			Session paramSession) throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceList(
			Session paramSession, long paramLong, boolean paramBoolean)
			throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			Session paramSession, long paramLong, boolean paramBoolean)
			throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceList(
			Session paramSession) throws RemoteException;

	public abstract WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			Session paramSession) throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceList(
			Session paramSession) throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceList(
			Session paramSession, long[] paramArrayOfLong, boolean paramBoolean)
			throws RemoteException;

	public abstract WorkStepInstanceList getSuspendedWorkStepInstanceListRO(
			Session paramSession) throws RemoteException;

	public abstract WorkStepInstanceList getWorkStepInstanceList(
			Session paramSession, String paramString) throws RemoteException;

	public abstract WorkStepInstanceList getWorkStepInstanceListRO(
			Session paramSession, String paramString) throws RemoteException;

	public abstract WorkItemList getWorkItemList(Session paramSession,
			String paramString) throws RemoteException;

	public abstract WorkItemList getWorkItemListRO(Session paramSession,
			String paramString) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceList(
			Session paramSession, String paramString) throws RemoteException;

	public abstract ProcessInstanceList getActivatedProcessInstanceListRO(
			Session paramSession, String paramString) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceList(
			Session paramSession, String paramString) throws RemoteException;

	public abstract ProcessInstanceList getProcessInstanceListRO(
			Session paramSession, String paramString) throws RemoteException;

	public abstract ProcessTemplateList getActivatedProcessTemplateList(
			Session paramSession) throws RemoteException;

	public abstract void runGarbageCollector(Session paramSession)
			throws RemoteException;

	/**
	 * Keyed by (long, String) here and by (String, String) further down; a null first argument
	 * selects the String form.
	 */
	public abstract DataSlot getDataSlot(Session paramSession,
			long paramLong, String paramString) throws RemoteException;

	public abstract DataSlotList getDataSlotList(Session paramSession,
			long paramLong) throws RemoteException;

	/**
	 * Has a String-keyed counterpart taking the same String[]; a null first argument picks that
	 * one.
	 */
	public abstract DataSlotList getDataSlotList(Session paramSession,
			long paramLong, String[] paramArrayOfString) throws RemoteException;

	public abstract HashMap getProcessTemplateStartWorkStepData(
			Session paramSession, String paramString) throws RemoteException;

	/**
	 * Forms take no key, one String, or String, List<String> and String; only the List parameter
	 * is generic.
	 */
	public abstract ProcessCountList getProcessCountList(Session paramSession,
			String paramString, List<String> paramList, String paramString1)
			throws RemoteException;

	public abstract ProcessCountList getProcessCountList(Session paramSession,
			String paramString) throws RemoteException;

	public abstract ProcessCountList getProcessCountListRO(
			Session paramSession, String paramString) throws RemoteException;

	public abstract ProcessCountList getProcessCountList(Session paramSession)
			throws RemoteException;

	public abstract ProcessCountList getProcessCountListRO(Session paramSession)
			throws RemoteException;

	public abstract void makeAvailable(Session paramSession,
			long paramLong1, long paramLong2, Vector paramVector)
			throws RemoteException;

	public abstract void reAssign(Session paramSession,
			String paramString1, String paramString2)
			throws RemoteException;

	public abstract ProcessTemplateList getProcessTemplateVersions(
			Session paramSession, String paramString) throws RemoteException;

	/**
	 * isProcessTemplateExist and isProcessInstanceExist each have a String and a long form.
	 * isWorkItemExist has only a long form, although getWorkItem also accepts a String.
	 */
	public abstract boolean isProcessTemplateExist(Session paramSession,
			String paramString) throws RemoteException;

	public abstract boolean isWorkItemExist(Session paramSession,
			long paramLong) throws RemoteException;

	public abstract boolean isProcessTemplateExist(Session paramSession,
			long paramLong) throws RemoteException;

	public abstract boolean isProcessInstanceExist(Session paramSession,
			String paramString) throws RemoteException;

	public abstract boolean isProcessInstanceExist(Session paramSession,
			long paramLong) throws RemoteException;

	public abstract long getXMLCollectionID(Session paramSession,
			long paramLong) throws RemoteException;

	public abstract String getXMLContent(Session paramSession, long paramLong)
			throws RemoteException;

	public abstract WorkItem getWorkItem(Session paramSession,
			String paramString) throws RemoteException;

	public abstract ProcessTemplate getProcess(Session paramSession,
			String paramString) throws RemoteException;

	public abstract ProcessInstance getProcessInstance(Session paramSession,
			String paramString) throws RemoteException;

	public abstract WorkStepInstance getWorkStepInstance(Session paramSession,
			String paramString1, String paramString2) throws RemoteException;

	public abstract WorkStepTemplate getWorkStepTemplate(Session paramSession,
			String paramString1, String paramString2) throws RemoteException;

	public abstract DataSlot getDataSlot(Session paramSession,
			String paramString1, String paramString2) throws RemoteException;

	public abstract DataSlotTemplate getDataSlotTemplate(Session paramSession,
			String paramString1, String paramString2) throws RemoteException;

	public abstract int getServerState() throws RemoteException;

	/**
	 * The same call with and without the trailing boolean. Both HashMaps are raw, so their key and
	 * value types are not checked at compile time.
	 */
	public abstract ProcessInstance createProcessInstance(
			Session paramSession, String paramString,
			HashMap paramHashMap1, HashMap paramHashMap2,
			boolean paramBoolean) throws RemoteException;

	public abstract ProcessInstance createProcessInstance(
			Session paramSession, String paramString,
			HashMap paramHashMap1, HashMap paramHashMap2)
			throws RemoteException;

	public abstract DataSlotList getDataSlotList(Session paramSession,
			String paramString, String[] paramArrayOfString)
			throws RemoteException;

	public abstract void emailAssignedTaskWithWarning(Session paramSession,
			long paramLong, String paramString) throws RemoteException;

	public abstract void startEmailServer(Session paramSession)
			throws RemoteException;

	public abstract void stopEmailServer(Session paramSession)
			throws RemoteException;

	public abstract int getBizStoreState(Session paramSession)
			throws RemoteException;

	public abstract void executeDDL(String paramString) throws RemoteException;

	public abstract WorkItemList getProxyAssignedWorkItemList(
			Session paramSession, String paramString) throws RemoteException;

	public abstract WorkItemList getProxyAssignedWorkItemList(
			Session paramSession, String paramString1, String paramString2)
			throws RemoteException;

	public abstract WorkItemList getProxyAvailableWorkItemList(
			Session paramSession, String paramString) throws RemoteException;

	public abstract WorkItemList getProxyAvailableWorkItemList(
			Session paramSession, String paramString1, String paramString2)
			throws RemoteException;

	public abstract long createTimerAction(Session paramSession,
			long paramLong, String paramString1, String paramString2,
			String paramString3) throws RemoteException;

	public abstract List getQueues(Session paramSession, String paramString)
			throws RemoteException;

	public abstract void removeProcessTemplates(Session paramSession,
			boolean paramBoolean) throws RemoteException;

	public abstract void setDynamicClassLoading(Session paramSession,
			boolean paramBoolean) throws RemoteException;

	public abstract boolean isDynamicClassLoading(Session paramSession)
			throws RemoteException;

	public abstract String getProperties(Session paramSession)
			throws RemoteException;

	/**
	 * The signature does not tie the lengths of the long[] and int[] arrays to each other.
	 */
	public abstract void resumeWorkStepInstances(Session paramSession,
			long[] paramArrayOfLong, int[] paramArrayOfInt)
			throws RemoteException;

	/**
	 * getSequenceId and both getBizDate forms take no Session. getBizDate comes with and without a
	 * leading String; each form ends in two longs.
	 */
	public abstract ArrayList getSequenceId(String paramString, int paramInt)
			throws RemoteException;

	public abstract Calendar getBizDate(String paramString,
			long paramLong1, long paramLong2) throws RemoteException;

	public abstract Calendar getBizDate(long paramLong1, long paramLong2)
			throws RemoteException;

	public abstract void refreshClassLoader(Session paramSession)
			throws RemoteException;

	public abstract void refreshClassLoader(Session paramSession,
			String paramString) throws RemoteException;

	public abstract Application getApplication(Session paramSession,
			String paramString) throws RemoteException;

	public abstract ArrayList getApplicationList(Session paramSession)
			throws RemoteException;

	public abstract void printInfo(Session paramSession, String paramString,
			boolean paramBoolean) throws RemoteException;

	public abstract ProcessTemplate getActiveVersion(Session paramSession,
			String paramString) throws RemoteException;

	public abstract ProcessTemplate getLastVersion(Session paramSession,
			String paramString) throws RemoteException;

	/**
	 * refreshChannels and refreshMessageDescriptors take a List<String> and no Session, unlike
	 * getMessageList and getChannelList, which take a Session.
	 */
	public abstract void refreshChannels(List<String> paramList)
			throws RemoteException;

	public abstract void refreshMessageDescriptors(List<String> paramList)
			throws RemoteException;

	public abstract List<MessageDescriptor> getMessageList(
			Session paramSession) throws RemoteException;

	public abstract List<Channel> getChannelList(Session paramSession)
			throws RemoteException;

	/**
	 * One of the few results with full type arguments: a List of HashMap<String, Object>, one map
	 * per entry.
	 */
	public abstract List<HashMap<String, Object>> getWorkstepMessages(
			Session paramSession, long paramLong) throws RemoteException;

	public abstract void refreshMP(Session paramSession)
			throws RemoteException;

	public abstract void cacheOperation(Session paramSession,
			SBMConstants.CacheInfo paramCacheInfo, SBMConstants.CacheOperation paramCacheOperation,
			String paramString1, String paramString2,
			Map<String, Object> paramMap) throws RemoteException;

	/**
	 * Returns an int rather than a boolean.
	 */
	public abstract int userExistsInCache(Session paramSession,
			SBMConstants.CacheInfo paramCacheInfo, String paramString)
			throws RemoteException;

	public abstract void updateProcessTemplateCache(Session paramSession,
			String paramString1, String paramString2) throws RemoteException;

	public abstract void clearCalendarCache(Session paramSession)
			throws RemoteException;

	public abstract void clearAlertCache(Session paramSession)
			throws RemoteException;

	public abstract void clearProcessAlertCache(Session paramSession,
			String paramString) throws RemoteException;

	public abstract String processExternalEvent(Session paramSession,
			String paramString) throws RemoteException;
}
