/*
 * Declares the operations of a WebLogic session bean for a workflow server: logging in and out,
 * administering the server, and reading or changing process templates, process instances, work
 * steps, work items and data slots. Most operations take a Session as their first argument, so a
 * caller usually gets one from connect and passes it to every later call. The interface also
 * repeats the javax.ejb session-bean callbacks, which the container invokes around the business
 * methods. Many lookups are overloaded, so the same item can be found either by a numeric ID or by
 * a name.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/**
 * A class implementing this type must provide every method below as well as the WLEnterpriseBean
 * members, so adding a method here breaks compilation until the bean class adds it too.
 */
public interface BLServerBean_6zsyh2_Intf
  extends WLEnterpriseBean
{
  /**
   * connect takes plain credentials and returns the Session that the Session-first methods expect,
   * so it is one of the few calls a caller can make before holding a Session.
   */
  public Session connect(String userId, String passwd);
  
  public void disConnect(Session session);
  
  /**
   * The raw Vector declares no element type, so callers must cast whatever they read from it.
   */
  public Vector getSessionList(Session session);
  
  public boolean isSessionValid(Session session);
  
  /**
   * This overload needs no Session. The next one adds a caller Session to the credentials being
   * checked. Neither declares a checked exception, so a failure shows up only through the boolean
   * or an unchecked exception.
   */
  public boolean validUser(String userID, String password);
  
  public boolean validUser(Session session, String userID, String password);
  
  /**
   * The int state codes are not defined in this interface, so callers must get their meaning from
   * the implementation's constants.
   */
  public int getBizStoreState(Session s);
  
  public String getProperties(Session s);
  
  public List<MessageDescriptor> getMessageList(Session s);
  
  public List<Channel> getChannelList(Session s);
  
  public String getVersion(Session s);
  
  /**
   * getInfo returns a raw HashMap, so neither key nor value types are fixed at compile time.
   */
  public HashMap getInfo(Session s);
  
  public void runGarbageCollector(Session s);
  
  public boolean isDynamicClassLoading(Session s);
  
  public void refreshClassLoader(Session s);
  
  /**
   * This overload takes a sessionID string as well as the caller's Session. The refresh pair below
   * follows the same pattern.
   */
  public void refreshClassLoader(Session s, String sessionID);
  
  public void refresh(Session s);
  
  public void refresh(Session s, String sessionID);
  
  public void setDynamicClassLoading(Session s, boolean b);
  
  /**
   * The unit of the long timeout is not stated here. It should match whatever getSessionTimeOut
   * returns, so that values read there can be passed back here.
   */
  public void setSessionTimeOut(Session s, long timeOut);
  
  public void setMaxSessions(Session s, int num);
  
  public int getSessionCount(Session s);
  
  public int getMaxSessions(Session s);
  
  /**
   * shutdown, suspendConnections and suspend require a Session. The start and resume calls below
   * instead take a bizstore URL and a machine name, so they can be invoked without logging in
   * first.
   */
  public void shutdown(Session s);
  
  public void suspendConnections(Session s);
  
  public void suspend(Session s);
  
  public void start(String bizstoreUrl, String machineName);
  
  public void resume(String bizstoreUrl, String machineName);
  
  public void resumeConnections(String bizstoreUrl, String machineName);
  
  public Date getStartTime(Session s);
  
  public long getSessionTimeOut(Session s);
  
  /**
   * The int parameter is named ms, and it is passed as given.
   */
  public void setTimerSchedule(Session mySession, int ms);
  
  /**
   * Unlike getBizStoreState, getServerState takes no Session.
   */
  public int getServerState();
  
  public void startEmailServer(Session s);
  
  public void stopEmailServer(Session s);
  
  public void printInfo(Session s, String message, boolean redirect);
  
  public void refreshSBM(Session s);
  
  public void refreshMP(Session s);
  
  /**
   * validateUser and getSequenceId are declared without a Session parameter.
   */
  public void validateUser(String su, String password);
  
  /**
   * The SQL text is passed as a single string, and no result is returned to the caller.
   */
  public void executeDDL(Session s, String sql);
  
  public boolean isClustering(Session s);
  
  /**
   * The container calls setSessionContext and ejbCreate through ejbPassivate as part of the EJB
   * session-bean lifecycle. Client code is not expected to call them.
   */
  public void setSessionContext(SessionContext sessionContext);
  
  public void ejbCreate();
  
  public void ejbRemove();
  
  public void ejbActivate();
  
  public void ejbPassivate();
  
  public SessionContext getEJBContext();
  
  /**
   * ping needs no arguments, so it can check that the bean is reachable without a Session.
   */
  public boolean ping();
  
  /**
   * Java chooses between the long and String overloads by the static type of the argument. For
   * example, isProcessInstanceExist(s, 42) widens the int to long and selects this version, while
   * isProcessInstanceExist(s, "42") selects the name version.
   */
  public boolean isProcessInstanceExist(Session s, long processInstanceID);
  
  public boolean isProcessInstanceExist(Session s, String processInstanceName);
  
  public boolean isProcessTemplateExist(Session s, long processTemplateID);
  
  public boolean isProcessTemplateExist(Session s, String processTemplateName);
  
  public boolean isWorkItemExist(Session s, long workItemID);
  
  /**
   * getSequenceId returns a raw ArrayList, so callers must cast its elements. idCount is the
   * number of IDs requested for tableName.
   */
  public ArrayList getSequenceId(String tableName, int idCount);
  
  public Application getApplication(Session s, String appName);
  
  /**
   * Unlike getApplication, this returns a raw ArrayList and not a typed list object.
   */
  public ArrayList getApplicationList(Session s);
  
  public ProcessTemplateList getProcessTemplateList(Session s);
  
  public ProcessTemplateList getActivatedProcessTemplateList(Session s);
  
  public ProcessTemplateList getSuspendedProcessTemplateList(Session s);
  
  public ProcessTemplate getActiveVersion(Session s, String processTemplateName);
  
  public ProcessInstance getProcessInstance(Session s, long processInstanceID);
  
  public ProcessInstance getProcessInstance(Session s, String processInstanceName);
  
  public ProcessInstanceList getActivatedProcessInstanceList(Session s);
  
  public ProcessInstanceList getActivatedProcessInstanceList(Session s, String processTemplateName);
  
  public ProcessInstanceList getActivatedProcessInstanceList(Session s, long processTemplateID);
  
  public ProcessInstanceList getSuspendedProcessInstanceList(Session s, long processTemplateID);
  
  public ProcessInstanceList getProcessInstanceList(Session s);
  
  public ProcessInstanceList getProcessInstanceList(Session s, String processTemplateName);
  
  public ProcessInstanceList getProcessInstanceList(Session s, long processTemplateID);
  
  public WorkItemList getWorkItemList(Session s);
  
  public WorkItemList getWorkItemList(Session s, String userID);
  
  public WorkItemList getAssignedWorkItemList(Session s, String userID);
  
  public WorkItemList getAssignedWorkItemListRO(Session s, String userID);
  
  public WorkItemList getAvailableWorkItemList(Session s, String userID);
  
  public WorkItemList getProxyAssignedWorkItemList(Session s, String userID);
  
  public WorkItemList getProxyAssignedWorkItemList(Session s, String proxyToUserID, String proxyByUserID);
  
  public WorkItemList getProxyAvailableWorkItemList(Session s, String proxyByUserID);
  
  public WorkItemList getProxyAvailableWorkItemList(Session s, String proxyToUserID, String proxyByUserID);
  
  public WorkItemList getQueueWorkItemList(Session s, String[] queueNames);
  
  /**
   * A literal null as the third argument is ambiguous between the String and String[] overloads
   * and will not compile without a cast.
   */
  public WorkItemList getQueueWorkItemList(Session s, String[] queueNames, String state);
  
  public WorkItemList getQueueWorkItemList(Session s, String[] queueNamess, String[] states);
  
  public WorkItem getNextAvailableWorkItem(Session s, String userID);
  
  /**
   * criteriaList is a raw HashMap, so the keys and values it expects are not constrained by this
   * signature.
   */
  public WorkItemList getNextAvailableWorkItems(Session s, String userID, HashMap criteriaList);
  
  public List getQueues(Session s, String processName);
  
  public ProcessCountList getProcessCountList(Session s);
  
  public ProcessCountList getProcessCountList(Session s, String processName);
  
  /**
   * This overload adds a list of monitor group names and a user name to the process name.
   */
  public ProcessCountList getProcessCountList(Session s, String processName, List<String> assignedMonitorGroups, String userName);
  
  public ProcessCountList getProcessCountListRO(Session s);
  
  public ProcessCountList getProcessCountListRO(Session s, String processName);
  
  public ProcessInstance createProcessInstance(Session session, String processName, HashMap dataSlots, HashMap options);
  
  /**
   * This is the same as the four-argument form, with an extra boolean suspend flag placed after
   * options.
   */
  public ProcessInstance createProcessInstance(Session session, String processName, HashMap dataSlots, HashMap options, boolean suspend);
  
  public ProcessTemplate createProcessTemplate(Session session, String processName, boolean flag);
  
  public WorkItemList getAvailableWorkItemListRO(Session s, String userID);
  
  public WorkItemList getWorkItemListRO(Session s, String userID);
  
  public WorkItemList getWorkItemListRO(Session s);
  
  /**
   * refreshChannels and refreshMessageDescriptors take lists of names and no Session.
   */
  public void refreshChannels(List<String> names);
  
  public void refreshMessageDescriptors(List<String> names);
  
  public void reAssign(Session session, String fromUserID, String toUserID);
  
  public void emailAssignedTaskWithWarning(Session session, long mapId, String attachmentType);
  
  public ProcessInstanceList getProcessInstanceListRO(Session s);
  
  public ProcessInstanceList getProcessInstanceListRO(Session s, String processTemplateName);
  
  public ProcessInstanceList getProcessInstanceListRO(Session s, long processTemplateID);
  
  /**
   * The argument order differs from createProcessInstance: here suspend comes before options. This
   * method also returns a long ID instead of a ProcessInstance.
   */
  public long createSubProcessInstance(Session session, String processName, String parentProcessName, String parentWorkStepName, String parentProcessInstanceName, HashMap dataSlots, boolean suspend, HashMap options);
  
  public ProcessInstanceList getActivatedProcessInstanceListRO(Session s, long processTemplateID);
  
  public ProcessInstanceList getActivatedProcessInstanceListRO(Session s, String processTemplateName);
  
  public ProcessInstanceList getActivatedProcessInstanceListRO(Session s);
  
  public ProcessInstanceList getSuspendedProcessInstanceListRO(Session s, long processTemplateID);
  
  public ProcessTemplateList getUserProcessTemplateList(Session s);
  
  public ProcessTemplateList getUserAuthorizedProcessTemplateList(Session s);
  
  public HashMap getProcessTemplateStartWorkStepData(Session s, String processTemplateName);
  
  /**
   * getProcess and the getProcessTemplate overloads return the same ProcessTemplate type that is
   * imported above. The fully qualified name changes nothing.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate getProcess(Session session, String templateName);
  
  public com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate getProcessTemplate(Session s, long processTemplateID);
  
  /**
   * getBizDate needs no Session. The second overload adds a process name before the two IDs.
   */
  public Calendar getBizDate(long processInstanceId, long workStepInstanceId);
  
  public Calendar getBizDate(String processName, long processInstanceId, long workStepInstanceId);
  
  public WorkStepInstance getWorkStepInstance(Session session, String processInstanceName, String workStepInstanceName);
  
  public WorkStepInstance getWorkStepInstance(Session session, long processInstanceId, long workStepInstanceId);
  
  /**
   * In this overload the work-step instance ID comes first and the process name second, which
   * differs from the two overloads above.
   */
  public WorkStepInstance getWorkStepInstance(Session session, long workStepInstanceId, String processName);
  
  public WorkStepInstanceList getWorkStepInstanceList(Session session, long processInstanceId);
  
  public WorkStepInstanceList getWorkStepInstanceList(Session session, String processInstanceName);
  
  public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session);
  
  public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session, long processInstanceId);
  
  /**
   * showSystemWorkSteps is a boolean filter flag. The overloads without it leave the choice to the
   * implementation.
   */
  public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session, long processInstanceId, boolean showSystemWorkSteps);
  
  public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session);
  
  public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session, long processInstanceId);
  
  /**
   * This overload accepts an array of process instance IDs instead of a single ID.
   */
  public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session, long[] processInstanceIds, boolean showSystemWorkSteps);
  
  public WorkStepInstanceList getWorkStepInstanceListRO(Session s, String processName);
  
  public WorkStepInstanceList getWorkStepInstanceListRO(Session s, long processInstanceId);
  
  public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session s);
  
  public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session s, long processInstanceId);
  
  public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session s, long processInstanceId, boolean showSystemWorkSteps);
  
  public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session s, long processInstanceId);
  
  public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session s);
  
  /**
   * The long returned here has the same type as the collectionId parameter of getXMLContent, so
   * the two calls can be chained.
   */
  public long getXMLCollectionID(Session sess, long processInstanceId);
  
  public String getXMLContent(Session sess, long collectionId);
  
  public ProcessTemplate getProcessTemplate(Session session, String processName);
  
  public DataSlotTemplate getDataSlotTemplate(Session session, String processName, String dataSlotName);
  
  public WorkStepTemplate getWorkStepTemplate(Session session, String processName, String workStepName);
  
  public HashMap getWorkItemDataSlotList(Session session, long workItemId, boolean filtered);
  
  /**
   * The IDs and the instance counts are passed as two separate arrays, so callers must build both.
   */
  public void resumeWorkStepInstances(Session s, long[] workstepInstanceIDs, int[] numberOfInstances);
  
  public void completeCallerWorkStep(Session session, long processInstanceId, long workStepInstanceId, HashMap dataSlots);
  
  public WorkItem getWorkItem(Session session, String processName);
  
  public WorkItem getWorkItem(Session session, long workItemId);
  
  /**
   * processInstanceId is a String in this overload but a long in the overloads that follow, so the
   * static type of the argument decides which one is called.
   */
  public DataSlotList getDataSlotList(Session session, String processInstanceId, String[] slots);
  
  public DataSlotList getDataSlotList(Session session, long processInstanceId);
  
  public DataSlot getDataSlot(Session session, String processInstanceId, String slotName);
  
  public DataSlot getDataSlot(Session session, long processInstanceId, String slotName);
  
  /**
   * workStepInstanceNameList is a raw Vector with no declared element type.
   */
  public void makeAvailable(Session session, long workItemIDList, long processInstanceId, Vector workStepInstanceNameList);
  
  /**
   * createTimerAction returns a long and not an object.
   */
  public long createTimerAction(Session session, long processInstanceId, String workStepName, String action, String schedule);
  
  public DataSlotList getDataSlotList(Session session, long processInstanceId, String[] slots);
  
  public ProcessTemplateList getProcessTemplateVersions(Session session, String processName);
  
  /**
   * A single boolean flag is the only input besides the Session, so this call does not select
   * templates by name or ID.
   */
  public void removeProcessTemplates(Session session, boolean flag);
  
  public Map getCommonDataSlots(Session session, String processName);
  
  /**
   * The result is a list of maps from String to Object, one map per message. The caller's Session
   * is passed in the parameter named transferSession.
   */
  public List<HashMap<String, Object>> getWorkstepMessages(Session transferSession, long processInstanceId);
}
