package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import java.util.HashMap;
import java.util.List;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import java.util.Calendar;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import java.util.Vector;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.messaging.svo.Channel;
import java.util.ArrayList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import java.util.Date;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * Final class: StatelessEJBObject supplies preInvoke, postInvokeTxRetry, postInvokeCleanup and the
 * EJBObject operations called below, BLServer is the remote interface whose methods appear here,
 * and PlatformConstants supplies the EOL separator placed between header and stack trace in every
 * UnexpectedException message.
 */
public final class BLServerBean_6zsyh2_EOImpl
  extends StatelessEJBObject
  implements BLServer, PlatformConstants, EJBObject
{
  /**
   * Descriptor for refreshClassLoader(Session). Each field name is md_eo_ plus the method name
   * plus one token per parameter: a qualified class name such as
   * com_pelvinor_sbm_bizlogic_util_Session or java_util_HashMap, S for String, l for long, b for
   * boolean, i for int, and A before an array type, so SessionAlAi reads Session, long[], int[].
   * These fields are public, static and not final, and no statement in this class assigns them, so
   * each must be set from outside before its wrapper runs.
   */
  public static MethodDescriptor md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for resumeConnections(String, String); the bare SS suffix means there is no Session
   * parameter, which matches the wrapper whose argument array holds only first and second.
   */
  public static MethodDescriptor md_eo_resumeConnections_SS;
  /**
   * Descriptor for the three-argument validUser(Session, String, String); the two-argument
   * overload reads md_eo_validUser_SS, so the two calls reach preInvoke with different
   * descriptors.
   */
  public static MethodDescriptor md_eo_validUser_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for getSuspendedWorkStepInstanceListRO(Session, long); the session-only overload
   * uses the field ending in _Session.
   */
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getAssignedWorkItemList(Session, String), read by that wrapper for both
   * preInvoke and its context handler.
   */
  public static MethodDescriptor md_eo_getAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for setTimerSchedule(Session, int); the trailing i marks the int schedule that the
   * wrapper boxes as an Integer.
   */
  public static MethodDescriptor md_eo_setTimerSchedule_com_pelvinor_sbm_bizlogic_util_Sessioni;
  /**
   * Descriptor for executeDDL(Session, String), the wrapper that carries a DDL string through to
   * the bean.
   */
  public static MethodDescriptor md_eo_executeDDL_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getAssignedWorkItemListRO(Session, String), a separate field from the non-RO
   * one so each method is named on its own to the container.
   */
  public static MethodDescriptor md_eo_getAssignedWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for the three-argument getProxyAvailableWorkItemList(Session, String, String).
   */
  public static MethodDescriptor md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for the two-argument getProxyAvailableWorkItemList(Session, String); only the
   * suffix tells it apart from the field above.
   */
  public static MethodDescriptor md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getDataSlotTemplate(Session, String, String), used with a process template name
   * and a data slot name.
   */
  public static MethodDescriptor md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for getActivatedWorkStepInstanceList(Session, long, boolean); lb marks the id and
   * the order flag.
   */
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
  /**
   * Descriptor for getDataSlot(Session, long, String); the name-based overload uses the field
   * ending in SessionSS.
   */
  public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
  /**
   * Descriptor for disConnect(Session).
   */
  public static MethodDescriptor md_eo_disConnect_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for refreshChannels(List); the suffix is the qualified java_util_List and there is
   * no Session.
   */
  public static MethodDescriptor md_eo_refreshChannels_java_util_List;
  /**
   * Descriptor for createTimerAction(Session, long, String, String, String); lSSS lists the
   * process id and the three strings in order.
   */
  public static MethodDescriptor md_eo_createTimerAction_com_pelvinor_sbm_bizlogic_util_SessionlSSS;
  /**
   * Descriptor for getActivatedProcessInstanceList(Session, long); the other overloads take
   * nothing extra or a String.
   */
  public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getActivatedWorkStepInstanceListRO(Session), the session-only member of three
   * overloads.
   */
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getSuspendedWorkStepInstanceList(Session, long[], boolean); Al is the long
   * array and b the flag.
   */
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAlb;
  /**
   * Descriptor for getWorkItemDataSlotList(Session, long, boolean).
   */
  public static MethodDescriptor md_eo_getWorkItemDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
  /**
   * Descriptor for the two-argument getProxyAssignedWorkItemList(Session, String).
   */
  public static MethodDescriptor md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getQueueWorkItemList(Session, String[]); AS is a single String array.
   */
  public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionAS;
  /**
   * Descriptor for getQueues(Session, String).
   */
  public static MethodDescriptor md_eo_getQueues_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for resume(String, String), another call without a Session.
   */
  public static MethodDescriptor md_eo_resume_SS;
  /**
   * Descriptor for getQueueWorkItemList(Session, String[], String); ASS is the array followed by
   * one String.
   */
  public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASS;
  /**
   * Descriptor for getProcessInstance(Session, long).
   */
  public static MethodDescriptor md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getWorkStepInstanceListRO(Session, String).
   */
  public static MethodDescriptor md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getWorkStepTemplate(Session, String, String).
   */
  public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for getDataSlotList(Session, String, String[]); SAS is a String followed by a
   * String array.
   */
  public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionSAS;
  /**
   * Descriptor for startEmailServer(Session).
   */
  public static MethodDescriptor md_eo_startEmailServer_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getDataSlotList(Session, long, String[]); lAS differs from the field two lines
   * up only in the type of the first parameter after the session.
   */
  public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlAS;
  /**
   * Descriptor for isProcessInstanceExist(Session, long).
   */
  public static MethodDescriptor md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getActivatedProcessInstanceList(Session).
   */
  public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getProcessTemplateList(Session).
   */
  public static MethodDescriptor md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getAvailableWorkItemList(Session, String).
   */
  public static MethodDescriptor md_eo_getAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for completeCallerWorkStep(Session, long, long, HashMap); ll are the two ids and
   * java_util_HashMap the step data.
   */
  public static MethodDescriptor md_eo_completeCallerWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap;
  /**
   * Descriptor for getWorkItemList(Session).
   */
  public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getWorkItem(Session, long).
   */
  public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getProcessCountList(Session), the shortest of its three overloads.
   */
  public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for isProcessInstanceExist(Session, String), the overload that takes the id as
   * text.
   */
  public static MethodDescriptor md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getProcessTemplateStartWorkStepData(Session, String).
   */
  public static MethodDescriptor md_eo_getProcessTemplateStartWorkStepData_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getSequenceId(String, int), which takes no Session.
   */
  public static MethodDescriptor md_eo_getSequenceId_Si;
  /**
   * Descriptor for the three-argument getProxyAssignedWorkItemList(Session, String, String).
   */
  public static MethodDescriptor md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for getSessionCount(Session).
   */
  public static MethodDescriptor md_eo_getSessionCount_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for createProcessInstance(Session, String, HashMap, HashMap); the five-argument
   * overload has the same suffix plus a trailing b.
   */
  public static MethodDescriptor md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMap;
  /**
   * Descriptor for getWorkItemListRO(Session, String).
   */
  public static MethodDescriptor md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for refresh(Session); refresh(Session, String) has its own field ending in
   * SessionS.
   */
  public static MethodDescriptor md_eo_refresh_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for runGarbageCollector(Session).
   */
  public static MethodDescriptor md_eo_runGarbageCollector_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getActivatedWorkStepInstanceListRO(Session, long).
   */
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getWorkStepInstanceList(Session, String).
   */
  public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getXMLContent(Session, long).
   */
  public static MethodDescriptor md_eo_getXMLContent_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getUserAuthorizedProcessTemplateList(Session).
   */
  public static MethodDescriptor md_eo_getUserAuthorizedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getProcessInstanceListRO(Session, String).
   */
  public static MethodDescriptor md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getWorkStepInstanceListRO(Session, long).
   */
  public static MethodDescriptor md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for isProcessTemplateExist(Session, String).
   */
  public static MethodDescriptor md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getProcessInstanceListRO(Session, long).
   */
  public static MethodDescriptor md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for setDynamicClassLoading(Session, boolean).
   */
  public static MethodDescriptor md_eo_setDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Sessionb;
  /**
   * Descriptor for getBizDate(String, long, long); getBizDate(long, long) uses
   * md_eo_getBizDate_ll.
   */
  public static MethodDescriptor md_eo_getBizDate_Sll;
  /**
   * Descriptor for createProcessTemplate(Session, String, boolean).
   */
  public static MethodDescriptor md_eo_createProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionSb;
  /**
   * Descriptor for getProcessInstanceList(Session, long).
   */
  public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for setMaxSessions(Session, int).
   */
  public static MethodDescriptor md_eo_setMaxSessions_com_pelvinor_sbm_bizlogic_util_Sessioni;
  /**
   * Descriptor for shutdown(Session).
   */
  public static MethodDescriptor md_eo_shutdown_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getProcessCountListRO(Session).
   */
  public static MethodDescriptor md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for the two-argument validUser(String, String).
   */
  public static MethodDescriptor md_eo_validUser_SS;
  /**
   * Descriptor for getProcessCountList(Session, String, List, String); the qualified
   * java_util_List sits between the two String tokens, in parameter order.
   */
  public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_ListS;
  /**
   * Descriptor for connect(String, String), a call that returns a Session rather than taking one.
   */
  public static MethodDescriptor md_eo_connect_SS;
  /**
   * Descriptor for getVersion(Session).
   */
  public static MethodDescriptor md_eo_getVersion_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getMaxSessions(Session), the read counterpart of setMaxSessions.
   */
  public static MethodDescriptor md_eo_getMaxSessions_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for isSessionValid(Session).
   */
  public static MethodDescriptor md_eo_isSessionValid_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getBizStoreState(Session).
   */
  public static MethodDescriptor md_eo_getBizStoreState_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getProcessCountList(Session, String).
   */
  public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for setSessionTimeOut(Session, long).
   */
  public static MethodDescriptor md_eo_setSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getSessionList(Session).
   */
  public static MethodDescriptor md_eo_getSessionList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getDataSlot(Session, String, String).
   */
  public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for getAvailableWorkItemListRO(Session, String).
   */
  public static MethodDescriptor md_eo_getAvailableWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for suspend(Session).
   */
  public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getInfo(Session).
   */
  public static MethodDescriptor md_eo_getInfo_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for resumeWorkStepInstances(Session, long[], int[]).
   */
  public static MethodDescriptor md_eo_resumeWorkStepInstances_com_pelvinor_sbm_bizlogic_util_SessionAlAi;
  /**
   * Descriptor for getProcessCountListRO(Session, String).
   */
  public static MethodDescriptor md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getProcessTemplate(Session, String); the long overload uses the field ending in
   * Sessionl.
   */
  public static MethodDescriptor md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getActivatedProcessInstanceList(Session, String).
   */
  public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getActivatedWorkStepInstanceList(Session, long).
   */
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getActivatedProcessTemplateList(Session).
   */
  public static MethodDescriptor md_eo_getActivatedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getUserProcessTemplateList(Session).
   */
  public static MethodDescriptor md_eo_getUserProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for isProcessTemplateExist(Session, long).
   */
  public static MethodDescriptor md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getChannelList(Session).
   */
  public static MethodDescriptor md_eo_getChannelList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getProcessInstance(Session, String).
   */
  public static MethodDescriptor md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getProcess(Session, String).
   */
  public static MethodDescriptor md_eo_getProcess_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getActivatedProcessInstanceListRO(Session, long).
   */
  public static MethodDescriptor md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for makeAvailable(Session, long, long, Vector).
   */
  public static MethodDescriptor md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector;
  /**
   * Descriptor for getProcessInstanceListRO(Session).
   */
  public static MethodDescriptor md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getApplicationList(Session).
   */
  public static MethodDescriptor md_eo_getApplicationList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for refreshMP(Session).
   */
  public static MethodDescriptor md_eo_refreshMP_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for ping(); the name has no parameter suffix because the method takes no arguments.
   */
  public static MethodDescriptor md_eo_ping;
  /**
   * Descriptor for getWorkItemList(Session, String).
   */
  public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getSuspendedProcessTemplateList(Session).
   */
  public static MethodDescriptor md_eo_getSuspendedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getActivatedProcessInstanceListRO(Session, String).
   */
  public static MethodDescriptor md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for isClustering(Session).
   */
  public static MethodDescriptor md_eo_isClustering_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getMessageList(Session).
   */
  public static MethodDescriptor md_eo_getMessageList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getNextAvailableWorkItem(Session, String).
   */
  public static MethodDescriptor md_eo_getNextAvailableWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for emailAssignedTaskWithWarning(Session, long, String).
   */
  public static MethodDescriptor md_eo_emailAssignedTaskWithWarning_com_pelvinor_sbm_bizlogic_util_SessionlS;
  /**
   * Descriptor for suspendConnections(Session).
   */
  public static MethodDescriptor md_eo_suspendConnections_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for printInfo(Session, String, boolean).
   */
  public static MethodDescriptor md_eo_printInfo_com_pelvinor_sbm_bizlogic_util_SessionSb;
  /**
   * Descriptor for refresh(Session, String).
   */
  public static MethodDescriptor md_eo_refresh_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for refreshMessageDescriptors(List), another call without a Session.
   */
  public static MethodDescriptor md_eo_refreshMessageDescriptors_java_util_List;
  /**
   * Descriptor for getCommonDataSlots(Session, String).
   */
  public static MethodDescriptor md_eo_getCommonDataSlots_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getActivatedWorkStepInstanceListRO(Session, long, boolean).
   */
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionlb;
  /**
   * Descriptor for getSuspendedWorkStepInstanceList(Session).
   */
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getWorkItemListRO(Session).
   */
  public static MethodDescriptor md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for isDynamicClassLoading(Session), the read counterpart of setDynamicClassLoading.
   */
  public static MethodDescriptor md_eo_isDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for start(String, String).
   */
  public static MethodDescriptor md_eo_start_SS;
  /**
   * Descriptor for getProcessInstanceList(Session, String).
   */
  public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for reAssign(Session, String, String).
   */
  public static MethodDescriptor md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for getSessionTimeOut(Session), the read counterpart of setSessionTimeOut.
   */
  public static MethodDescriptor md_eo_getSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for removeProcessTemplates(Session, boolean).
   */
  public static MethodDescriptor md_eo_removeProcessTemplates_com_pelvinor_sbm_bizlogic_util_Sessionb;
  /**
   * Descriptor for refreshClassLoader(Session, String).
   */
  public static MethodDescriptor md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getWorkItem(Session, String).
   */
  public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getSuspendedWorkStepInstanceListRO(Session).
   */
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getSuspendedProcessInstanceListRO(Session, long).
   */
  public static MethodDescriptor md_eo_getSuspendedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getSuspendedWorkStepInstanceList(Session, long).
   */
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getProcessTemplateVersions(Session, String).
   */
  public static MethodDescriptor md_eo_getProcessTemplateVersions_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getQueueWorkItemList(Session, String[], String[]); ASAS is two String arrays.
   */
  public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASAS;
  /**
   * Descriptor for getSuspendedProcessInstanceList(Session, long).
   */
  public static MethodDescriptor md_eo_getSuspendedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getWorkStepInstanceList(Session, long).
   */
  public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getActivatedWorkStepInstanceList(Session).
   */
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for isWorkItemExist(Session, long).
   */
  public static MethodDescriptor md_eo_isWorkItemExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getWorkstepMessages(Session, long).
   */
  public static MethodDescriptor md_eo_getWorkstepMessages_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getBizDate(long, long).
   */
  public static MethodDescriptor md_eo_getBizDate_ll;
  /**
   * Descriptor for getXMLCollectionID(Session, long).
   */
  public static MethodDescriptor md_eo_getXMLCollectionID_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getProcessInstanceList(Session).
   */
  public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for refreshSBM(Session).
   */
  public static MethodDescriptor md_eo_refreshSBM_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getStartTime(Session).
   */
  public static MethodDescriptor md_eo_getStartTime_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getServerState(), another parameterless call.
   */
  public static MethodDescriptor md_eo_getServerState;
  /**
   * Descriptor for getActivatedProcessInstanceListRO(Session).
   */
  public static MethodDescriptor md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getActiveVersion(Session, String).
   */
  public static MethodDescriptor md_eo_getActiveVersion_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for createSubProcessInstance with eight parameters: Session, four Strings, a
   * HashMap, a boolean and a second HashMap, in that order.
   */
  public static MethodDescriptor md_eo_createSubProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSSSSjava_util_HashMapbjava_util_HashMap;
  /**
   * Descriptor for createProcessInstance(Session, String, HashMap, HashMap, boolean).
   */
  public static MethodDescriptor md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMapb;
  /**
   * Descriptor for getWorkStepInstance(Session, long, String).
   */
  public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;
  /**
   * Descriptor for validateUser(String, String).
   */
  public static MethodDescriptor md_eo_validateUser_SS;
  /**
   * Descriptor for getWorkStepInstance(Session, long, long).
   */
  public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionll;
  /**
   * Descriptor for getWorkStepInstance(Session, String, String).
   */
  public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionSS;
  /**
   * Descriptor for stopEmailServer(Session).
   */
  public static MethodDescriptor md_eo_stopEmailServer_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getApplication(Session, String).
   */
  public static MethodDescriptor md_eo_getApplication_com_pelvinor_sbm_bizlogic_util_SessionS;
  /**
   * Descriptor for getProperties(Session).
   */
  public static MethodDescriptor md_eo_getProperties_com_pelvinor_sbm_bizlogic_util_Session;
  /**
   * Descriptor for getDataSlotList(Session, long).
   */
  public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor for getProcessTemplate(Session, long).
   */
  public static MethodDescriptor md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * Descriptor handed by remove() to the inherited remove operation.
   */
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  public static MethodDescriptor md_ejbRemove_O;
  /**
   * Descriptor handed by getEJBHome() to the superclass.
   */
  public static MethodDescriptor md_eo_getEJBHome;
  /**
   * Descriptor handed by getHandle() to the superclass.
   */
  public static MethodDescriptor md_eo_getHandle;
  /**
   * Descriptor handed by getPrimaryKey() to the superclass.
   */
  public static MethodDescriptor md_eo_getPrimaryKey;
  /**
   * Descriptor handed by isIdentical(EJBObject) to the superclass together with the object to
   * compare.
   */
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
  
  /**
   * Forwards refreshClassLoader(session) to the bean through the container. It returns nothing, so
   * a call that ends without an exception means cleanup accepted the outcome of the last attempt.
   */
  public void refreshClassLoader(Session session)
    throws RemoteException
  {
    // Holds the latest throwable from the bean or from postInvokeTxRetry; this method never throws
    // it itself but hands it to the container, which decides what the caller sees.
    Throwable error = null;
    MethodDescriptor descriptor = md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_Session;
    // The context handler gets the same descriptor plus a one-element Object array holding the
    // session, so the container has the call's arguments before the bean runs.
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[] { session }));
    
    // Invoke the bean, repeating while the container asks for a transaction retry
    boolean retry;
    do
    {
      // Reset on every pass so that, if postInvokeTxRetry throws below, the loop test sees false
      // and stops instead of repeating.
      retry = false;
      // Read from the wrapper on every pass, so a retry works with the instance the wrapper holds
      // at that moment rather than one cached from the first pass.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      // Saves the instance's current method state so the finally block can put back exactly this
      // value once the business call is over.
      int methodState = bean.__WL_getMethodState();
      try
      {
        // pushBean and popBean bracket the business call; popBean sits in finally, so the helper's
        // stack is left as it was even when the bean throws.
        AllowedMethodsHelper.pushBean(bean);
        // Sets the fixed state value that every wrapper in this class uses while a business method
        // is running.
        bean.__WL_setMethodState(128);
        bean.refreshClassLoader(session);
      }
      catch (Throwable t)
      {
        // Catching Throwable, Errors included, keeps every failure on the container path: it
        // reaches postInvokeTxRetry and postInvokeCleanup instead of skipping them.
        error = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // True asks for another pass with the same arguments; false leaves the loop.
        retry = super.postInvokeTxRetry(wrapper, error);
      }
      catch (Throwable t)
      {
        // retry was set false at the top of this pass and the assignment above did not complete,
        // so recording the new throwable is enough for the loop to end.
        error = t;
      }
    } while (retry);
    try
    {
      // Cleanup runs exactly once, after the last pass, with the last recorded throwable or null.
      super.postInvokeCleanup(wrapper, error);
      return;
    }
    catch (Exception ex)
    {
      // A RemoteException from cleanup reaches the caller unchanged.
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // Any other Exception becomes an UnexpectedException, itself a RemoteException, whose
      // message is a header naming BLServerBean.refreshClassLoader(), the EOL separator and the
      // full stack trace text, with the original kept as cause. Errors are not caught by this
      // clause and propagate as they are.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshClassLoader():" + BLServerBean_6zsyh2_EOImpl.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }
  
  /**
   * Forwards resumeConnections(first, second) to the bean. Unlike most wrappers it takes no
   * Session, so the argument array holds just the two strings.
   */
  public void resumeConnections(String first, String second)
    throws RemoteException
  {
    Throwable error = null;
    MethodDescriptor descriptor = md_eo_resumeConnections_SS;
    // The array keeps parameter order: index 0 is first and index 1 is second, the same order in
    // which the bean receives them.
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[] { first, second }));
    
    // Invoke the bean, repeating while the container asks for a transaction retry
    boolean retry;
    do
    {
      retry = false;
      // The cast to BLServerBean_6zsyh2_Intf is what gives access to both the business method and
      // the __WL_ state accessors on one reference.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Only this call sits inside the try; a throw from it leaves error set and still runs the
        // retry check below.
        bean.resumeConnections(first, second);
      }
      catch (Throwable t)
      {
        error = t;
      }
      finally
      {
        // Restoring before popBean mirrors the order used when entering: push first, set state
        // second.
        bean.__WL_setMethodState(methodState);
        
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, error);
      }
      catch (Throwable t)
      {
        error = t;
      }
    } while (retry);
    try
    {
      // This method never rethrows error itself, so the only way a recorded failure can surface is
      // through an exception thrown by this cleanup call.
      super.postInvokeCleanup(wrapper, error);
      return;
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // The header names resumeConnections(), which lets the stack trace in the message be matched
      // to this remote method.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.resumeConnections():" + BLServerBean_6zsyh2_EOImpl.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.2.java ----


	 public boolean validUser(Session session, String userName, String password) throws RemoteException{
		 // Checks a user through the bean's validUser(session, userName, password). Wrappers in
		 // this section leave their loop with break rather than through a loop condition.
		 Throwable __TxThrowable = null;
		 // The descriptor is referenced twice by name instead of through a local; both uses must
		 // stay the same field or preInvoke and the handler would describe different methods.
		 InvocationWrapper wrap = super.preInvoke(md_eo_validUser_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(md_eo_validUser_com_pelvinor_sbm_bizlogic_util_SessionSS,new Object[] { session, userName, password }));
		 // Starts false and is overwritten only when a bean call completes, so a failing call
		 // leaves false or the value from an earlier completed pass.
		 boolean result=false;
		 // do ... while(true) runs until one of the two breaks below: postInvokeTxRetry answering
		 // false, or postInvokeTxRetry throwing.
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // The three arguments go to the bean exactly as received; this wrapper does no
				 // checking of the names or password.
				 result = bean.validUser(session, userName, password);
			 } catch (Throwable throwable) {
				 // Recorded rather than thrown so the retry check still runs for this pass.
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 // Negated test: false means no retry and breaks out; true falls through to
				 // while(true) and repeats the bean call.
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 // A failure inside the retry check replaces any earlier throwable and ends the
				 // loop at once through the break that follows.
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 // Runs once, after the loop, with whichever throwable was recorded last.
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 // The StringBuilder assembly yields the same text as concatenation would: header,
			 // EOL, then the stack trace.
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.validUser():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }

		 // Reached only when cleanup returned normally; returns the boolean from the last
		 // completed bean call.
		 return result;
	 }

	 /**
	  * Fetches the suspended work step instances for id through the bean; the id is boxed for the
	  * context handler but passed to the bean as a primitive.
	  */
	 public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session session, long id) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // new Long(id) boxes the primitive because the handler takes an Object array; for id 42
		 // the array is { session, Long 42 }.
		 InvocationWrapper wrap = super.preInvoke(md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl, new EJBContextHandler(md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl,new Object[] { session, new Long(id) }));
		 // Starts null and stays null unless a bean call completes.
		 WorkStepInstanceList workStepInstList=null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // The bean receives the unboxed id, not the Long placed in the handler array.
				 workStepInstList = bean.getSuspendedWorkStepInstanceListRO(session, id);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 // A false answer is the usual way out: the list from this pass is kept and the
				 // loop ends.
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 // Keeps the retry check's failure so cleanup sees it instead of any bean
				 // throwable from the same pass.
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }

		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 // The header names getSuspendedWorkStepInstanceListRO(), shared with the session-only
			 // overload, so the stack trace is what shows which overload ran.
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceListRO():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 // Returned only after cleanup completed without throwing.
		 return workStepInstList;
	 }

	 /**
	  * Returns the bean's assigned work item list for userName; session and user name go to the
	  * handler as a two-element array in parameter order.
	  */
	 public WorkItemList getAssignedWorkItemList(Session session, String userName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_getAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS,new Object[] { session, userName }));
		 // Null until the bean returns; a bean failure leaves it null for the caller if cleanup
		 // does not throw.
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // The bean call is the only statement that can assign result, so its value is
				 // whatever the last completed pass produced.
				 result = bean.getAssignedWorkItemList(session, userName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 // postInvokeTxRetry receives the same wrapper returned by preInvoke on every
				 // pass; it is never replaced inside the loop.
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 // The non-Remote exception from cleanup is wrapped, not logged, so the caller gets
			 // the full stack trace inside the message text.
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAssignedWorkItemList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }

	 /**
	  * Passes a new timer schedule value to the bean. The int is boxed as an Integer for the
	  * handler and passed as a primitive to the bean; the method is void, so only cleanup's
	  * outcome matters.
	  */
	 public void setTimerSchedule(Session session, int schedule) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // For schedule 5 the handler sees { session, Integer 5 }.
		 InvocationWrapper wrap = super.preInvoke(md_eo_setTimerSchedule_com_pelvinor_sbm_bizlogic_util_Sessioni, new EJBContextHandler(md_eo_setTimerSchedule_com_pelvinor_sbm_bizlogic_util_Sessioni,new Object[] { session, new Integer(schedule) }));
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // Whatever range of schedule values the bean accepts is decided there; this
				 // wrapper forwards any int, including zero and negatives.
				 bean.setTimerSchedule(session, schedule);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 // When the container asks for a retry, setTimerSchedule is called again with the
				 // same schedule value.
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 // Void wrapper: when cleanup returns, control runs off the end of the method.
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.setTimerSchedule():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
	 }

	 /**
	  * Forwards the ddl string to the bean's executeDDL. The wrapper only carries the text through
	  * preInvoke, the bean call and cleanup; it does not inspect or change it.
	  */
	 public void executeDDL(Session session, String ddl) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // The ddl string is placed in the handler array exactly as given, so the container sees
		 // the same text the bean will receive.
		 InvocationWrapper wrap = super.preInvoke(md_eo_executeDDL_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_executeDDL_com_pelvinor_sbm_bizlogic_util_SessionS,new Object[] {session, ddl}));
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // A retry runs the same statement text again with the same arguments.
				 bean.executeDDL(session, ddl);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 // An exception from the DDL run reaches the caller only through this cleanup call.
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.executeDDL():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
	 }

	 /**
	  * Read-only-named twin of getAssignedWorkItemList. Its own descriptor is what distinguishes
	  * the two calls to the container; the wrapping code is the same.
	  */
	 public WorkItemList getAssignedWorkItemListRO(Session session, String userName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getAssignedWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_getAssignedWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS,new Object[] { session, userName }));
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // Calls the bean's RO method, not getAssignedWorkItemList; the two wrappers must
				 // keep calling their matching bean methods.
				 result = bean.getAssignedWorkItemListRO(session, userName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 // Cleanup receives the wrapper and the last throwable, nothing else; the result value
			 // is not passed to it.
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAssignedWorkItemListRO():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }

	 /**
	  * Three-argument overload: session, userName and proxyName go to the bean in that order. The
	  * two-argument overload below uses a different descriptor.
	  */
	 public WorkItemList getProxyAvailableWorkItemList(Session session, String userName, String proxyName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS,new Object[] { session, userName, proxyName }));
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // proxyName is passed through unchanged, null included; this wrapper does no
				 // checks of its own.
				 result = bean.getProxyAvailableWorkItemList(session, userName, proxyName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 // As in every wrapper here, the retry decision is left entirely to
				 // postInvokeTxRetry; there is no local retry limit.
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAvailableWorkItemList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }

	 /**
	  * Two-argument overload without proxyName; it shares the bean method name with the one above,
	  * and only the descriptor ending in SessionS tells the two apart in preInvoke.
	  */
	 public WorkItemList getProxyAvailableWorkItemList(Session session, String userName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS,new Object[] { session, userName }));
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // Java overload resolution picks the bean's two-argument method here because only
				 // two arguments are given.
				 result = bean.getProxyAvailableWorkItemList(session, userName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 // The header names getProxyAvailableWorkItemList() without parameter types, so it
			 // reads the same for both overloads; the stack trace is what shows which one ran.
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAvailableWorkItemList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }

	 /**
	  * Looks up a data slot template by process template name and data slot name through the bean;
	  * both names are passed through unchanged.
	  */
	 public DataSlotTemplate getDataSlotTemplate(Session session, String processTemplateName, String dataSlotName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // The handler array lists the two names after the session, in parameter order: { session,
		 // processTemplateName, dataSlotName }.
		 InvocationWrapper wrap = super.preInvoke(md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS,new Object[] { session, processTemplateName, dataSlotName }));
		 DataSlotTemplate result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // If the bean returns null for an unknown name, that null is what the caller
				 // receives; this wrapper does not replace it.
				 result = bean.getDataSlotTemplate(session, processTemplateName, dataSlotName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlotTemplate():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 // Returned only once cleanup has completed without an exception.
		 return result;
	 }

	 /**
	  * Fetches activated work step instances for id with the order flag; both primitives are boxed
	  * for the handler, as a Long and a Boolean.
	  */
	 public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session, long id, boolean order) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // For id 7 and order true the handler array is { session, Long 7, a Boolean holding true
		 // }; the bean still receives the primitives.
		 InvocationWrapper wrap = super.preInvoke(md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb, new EJBContextHandler(md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb,new Object[] { session, new Long(id), new Boolean(order) }));
		 WorkStepInstanceList workStepInstList=null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // The same id and order are used on every pass, so a retry repeats the identical
				 // request.
				 workStepInstList = bean.getActivatedWorkStepInstanceList(session,id, order);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }

		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 // The list from the last completed pass, or null if none completed.
		 return workStepInstList;
	 }

  // ---- from BLServerBean_6zsyh2_EOImpl.3.java ----


  public DataSlot getDataSlot(Session session, long processId, String dataSlotName)
    throws RemoteException
  {
    // Fetches one data slot of process processId by name. Wrappers in this section use
    // while(retry) with retry starting true, so the body always runs at least once, as a do-while
    // would.
    MethodDescriptor md = md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;

    // The context handler is built inline with the boxed processId in the middle position,
    // matching the l in the descriptor's SessionlS suffix.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      new Long(processId), 
      dataSlotName }));

    // Null until a bean call completes.
    DataSlot ret = null;

    // Starting at true is what makes the first pass happen; after that only postInvokeTxRetry's
    // answer keeps the loop going.
    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      // The saved state is per pass, since the bean may be a different instance on each pass.
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The bean sees processId as a primitive long; only the handler array holds the boxed
        // copy.
        ret = bean.getDataSlot(
          session, 
          processId, 
          dataSlotName);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Overwrites retry with the container's answer; false on the first pass means the call ran
        // exactly once.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        // Without this explicit false, retry would keep its earlier value, true on the first pass,
        // and the loop would run again after the retry check itself failed.
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // Returned from inside the try after cleanup completes; if cleanup throws, this return is
      // skipped.
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      // The header names BLServerBean.getDataSlot(), the same text as the name-based getDataSlot
      // overload uses.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlot():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Fetches activated process instances under rootProcessInstId; the id is boxed as a Long for the
   * handler only.
   */
  public ProcessInstanceList getActivatedProcessInstanceList(Session session, long rootProcessInstId)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;

    // For rootProcessInstId 100 the handler array is { session, Long 100 }.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      new Long(rootProcessInstId) }));

    ProcessInstanceList ret = null;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The bean's list is kept only if this call returns; a throw leaves ret at its previous
        // value.
        ret = bean.getActivatedProcessInstanceList(
          session, 
          rootProcessInstId);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        // Explicit false, as in the other wrappers of this section, so a failing retry check
        // cannot restart the loop.
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // The list from the last completed pass, reached only when cleanup returns.
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Single-argument read: only the session goes into the handler array and to the bean.
   */
  public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session session)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;

    // A one-element array { session } is still built, because the handler takes the arguments as
    // an array in every case.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session }));

    WorkStepInstanceList ret = null;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The overloads taking a long, and a long plus a boolean, call different bean methods
        // through their own wrappers.
        ret = bean.getActivatedWorkStepInstanceListRO(
          session);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Each retry repeats the session-only call.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // Returned after cleanup, never from inside the loop.
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceListRO():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Fetches work items for the named queues. The String array is placed in the argument array as
   * one element, so three queue names still give the two-element array { session, queueNames }.
   */
  public WorkItemList getQueueWorkItemList(Session session, String[] queueNames)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionAS;

    // The array reference itself is stored, not its elements; a null queueNames becomes a null
    // second element.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      queueNames }));

    WorkItemList ret = null;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The same array reference goes to the bean as received; this wrapper makes no copy.
        ret = bean.getQueueWorkItemList(
          session, 
          queueNames);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // When a retry is requested, the same queueNames reference is passed again.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      // The header reads getQueueWorkItemList() for all three overloads of that name.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getQueueWorkItemList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Returns the HashMap the bean builds for processId, with isSystemDS passed through; both
   * primitives are boxed for the handler.
   */
  public HashMap getWorkItemDataSlotList(Session session, long processId, boolean isSystemDS)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getWorkItemDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;

    // For processId 12 and isSystemDS false the handler array is { session, Long 12, a Boolean
    // holding false }.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      new Long(processId), 
      new Boolean(isSystemDS) }));

    HashMap ret = null;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The map is returned as the bean produced it; no copy or filtering happens here.
        ret = bean.getWorkItemDataSlotList(
          session, 
          processId, 
          isSystemDS);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // Null if no bean call completed and cleanup still returned.
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemDataSlotList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Two-argument overload taking userId; the three-argument overload later in the class has its
   * own descriptor.
   */
  public WorkItemList getProxyAssignedWorkItemList(Session session, String userId)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;

    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      userId }));

    WorkItemList ret = null;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // Java picks the bean's two-argument method because exactly two arguments are given.
        ret = bean.getProxyAssignedWorkItemList(
          session, 
          userId);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Any number of passes is possible; the loop ends only on a false answer or a failing
        // retry check.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // The list from the last completed pass.
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAssignedWorkItemList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Fetches suspended work step instances for several process instance ids. The long array goes in
   * as one element and only the boolean is boxed.
   */
  public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session, long[] processInstanceIdList, boolean asynchronousSynchWithLDAP)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAlb;

    // For ids {1, 2, 3} and a true flag the handler array has three elements: { session, the
    // long[] of three ids, a Boolean holding true }.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      processInstanceIdList, 
      new Boolean(asynchronousSynchWithLDAP) }));

    WorkStepInstanceList ret = null;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The array reference is handed to the bean as received.
        ret = bean.getSuspendedWorkStepInstanceList(
          session, 
          processInstanceIdList, 
          asynchronousSynchWithLDAP);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries pass the same array reference and flag again.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // Returned after a normal cleanup only.
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Creates a timer action through the bean and returns the long it produces; of the five
   * arguments only processId needs boxing.
   */
  public long createTimerAction(Session session, long processId, String routeStep, String taskCode, String messageCode)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_createTimerAction_com_pelvinor_sbm_bizlogic_util_SessionlSSS;

    // Handler array order is session, processId as Long, routeStep, taskCode, messageCode,
    // matching the lSSS suffix.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      new Long(processId), 
      routeStep, 
      taskCode, 
      messageCode }));

    // 0 is what the method returns if no bean call completed and cleanup still returned normally.
    long ret = 0;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // A retry calls createTimerAction again with identical arguments; whether that creates a
        // second action is up to the bean and the container's transaction handling.
        ret = bean.createTimerAction(
          session, 
          processId, 
          routeStep, 
          taskCode, 
          messageCode);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // The long from the last completed bean call.
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.createTimerAction():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Ends the given session through the bean's disConnect; void, but it goes through the same retry
   * and cleanup steps as the wrappers that return values.
   */
  public void disConnect(Session session)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_disConnect_com_pelvinor_sbm_bizlogic_util_Session;

    // Only the session is needed, so the handler array has one element.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session }));

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        bean.disConnect(
          session);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer calls disConnect again on the same session.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // Returns normally only when cleanup did not throw.
      return;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.disConnect():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Forwards a list of strings to the bean's refreshChannels. There is no Session parameter, so
   * the handler's array holds only refreshData.
   */
  public void refreshChannels(List<String> refreshData)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_refreshChannels_java_util_List;

    // The List reference is stored as the single element; its contents are not copied or read
    // here.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      refreshData }));

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The bean receives the same List instance the caller passed.
        bean.refreshChannels(
          refreshData);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Each retry hands the same list reference to the bean again.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // Returning here means cleanup accepted the final outcome.
      return;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshChannels():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.4.java ----


  public List getQueues(Session session, String name)
    throws RemoteException
  {
    // Returns the bean's queue list for name. In this section the context handler is built into a
    // local before preInvoke, which does not change the order of steps.
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getQueues_com_pelvinor_sbm_bizlogic_util_SessionS;
    // The handler array is { session, name }, in parameter order.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, name });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    List result = null;
    // Declared without a value; the do-while assigns it on every pass before the loop test reads
    // it.
    boolean retry;
    do
    {
      // Cleared at the start of each pass; together with the explicit false in the catch below,
      // the loop ends unless postInvokeTxRetry itself returns true.
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The raw List from the bean is returned as is; its element type is not checked here.
        result = bean.getQueues(session, name);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        // Explicit false even though the top of the pass already cleared it, so the loop's exit
        // does not depend on that earlier line.
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // PlatformConstants.EOL is the same constant that other sections reach through the
      // implemented interface as plain EOL.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getQueues():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // Returned after the try, so it is reached only when cleanup returned without throwing.
    return result;
  }


  /**
   * Forwards resume(name, value) to the bean with no Session; both strings go to the handler in
   * parameter order.
   */
  public void resume(String name, String value)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_resume_SS;
    // For name "a" and value "b" the handler array is { "a", "b" }.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { name, value });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The strings are passed unchanged, nulls included.
        bean.resume(name, value);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer runs resume again with the same pair.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // The header names BLServerBean.resume(), distinct from resumeConnections() and
      // resumeWorkStepInstances().
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.resume():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Queue lookup with an extra filter string; it differs from the two-argument overload only in
   * its descriptor and the added filter element.
   */
  public WorkItemList getQueueWorkItemList(Session session, String[] queueNames, String filter)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASS;
    // The handler array is { session, queueNames, filter }: three elements however many names the
    // array holds.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, queueNames, filter });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    WorkItemList workItemList = null;
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // filter is passed to the bean as given; its format is the bean's concern.
        workItemList = bean.getQueueWorkItemList(session, queueNames, filter);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the call with the same array and filter.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getQueueWorkItemList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // The list from the last completed pass, or null.
    return workItemList;
  }


  /**
   * Fetches one process instance by numeric id; the String-name overload later in the class uses
   * its own descriptor.
   */
  public ProcessInstance getProcessInstance(Session session, long processInstanceId)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // processInstanceId is boxed into the second slot of the handler array.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, new Long(processInstanceId) });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    ProcessInstance processInstance = null;
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // An unknown id produces whatever the bean returns for it, passed through unchanged.
        processInstance = bean.getProcessInstance(session, processInstanceId);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // No retry means the instance from this pass is final.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessInstance():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // Returned only after a normal cleanup.
    return processInstance;
  }


  /**
   * Fetches work step instances by process instance name; the long-id overload appears further
   * down.
   */
  public WorkStepInstanceList getWorkStepInstanceListRO(Session session, String processInstanceName)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
    // The name is stored as given in the handler array, next to the session.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, processInstanceName });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    WorkStepInstanceList workStepInstanceList = null;
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The bean's RO method is called, matching this wrapper's RO descriptor.
        workStepInstanceList = bean.getWorkStepInstanceListRO(session, processInstanceName);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retry decisions use the same wrapper obtained from preInvoke for the whole call.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstanceListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // The list from the last completed pass.
    return workStepInstanceList;
  }


  /**
   * Looks up a work step template by process template name and step name.
   */
  public WorkStepTemplate getWorkStepTemplate(Session session, String processTemplateName, String workStepName)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;
    // Handler array { session, processTemplateName, workStepName } in parameter order.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, processTemplateName, workStepName });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    WorkStepTemplate workStepTemplate = null;
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // Both names go to the bean unchanged.
        workStepTemplate = bean.getWorkStepTemplate(session, processTemplateName, workStepName);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer repeats the lookup with the same two names.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepTemplate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // Null if no bean call completed and cleanup returned normally.
    return workStepTemplate;
  }


  /**
   * Fetches named data slots of a process template; dataSlotNames goes into the handler as a
   * single array element.
   */
  public DataSlotList getDataSlotList(Session session, String processTemplateName, String[] dataSlotNames)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionSAS;
    // With two slot names the handler array still has three elements: session, template name and
    // the String array.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, processTemplateName, dataSlotNames });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    DataSlotList dataSlotList = null;
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The name array is handed to the bean by reference.
        dataSlotList = bean.getDataSlotList(session, processTemplateName, dataSlotNames);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries reuse the same name array.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlotList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // The list from the last completed pass.
    return dataSlotList;
  }


  /**
   * Forwards startEmailServer to the bean; stopEmailServer near the end of the class is its
   * counterpart and takes the same path.
   */
  public void startEmailServer(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_startEmailServer_com_pelvinor_sbm_bizlogic_util_Session;
    // Only the session is passed, as a one-element array.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // Whatever starting the server involves happens inside the bean call, within the
        // container's bracket.
        bean.startEmailServer(session);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer calls startEmailServer again.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // The header names startEmailServer(), which identifies this call in the caller's stack
      // trace text.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.startEmailServer():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Fetches named data slots by process instance id; the id is boxed and the name array passed by
   * reference.
   */
  public DataSlotList getDataSlotList(Session session, long processInstanceId, String[] dataSlotNames)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlAS;
    // For id 9 and names {"x"} the handler array is { session, Long 9, the one-element String
    // array }.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, new Long(processInstanceId), dataSlotNames });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    DataSlotList dataSlotList = null;
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The bean gets the primitive id and the same array reference.
        dataSlotList = bean.getDataSlotList(session, processInstanceId, dataSlotNames);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same id and name array.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlotList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // The list from the last completed pass.
    return dataSlotList;
  }


  /**
   * Asks the bean whether a process instance with this id exists. false is also what is returned
   * if no bean call completed and cleanup still returned.
   */
  public boolean isProcessInstanceExist(Session session, long processInstanceId)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, new Long(processInstanceId) });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    // Initialized false so the variable has a value even when the bean throws.
    boolean exists = false;
    boolean retry;
    do
    {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {    
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // Only a completed bean call can change exists from false.
        exists = bean.isProcessInstanceExist(session, processInstanceId);
      }
      catch (Throwable t)
      {
        throwable = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState); 
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // On retry the existence check runs again, and its new answer replaces the old one.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isProcessInstanceExist():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // The boolean from the last completed check.
    return exists;
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.5.java ----

    


/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList getActivatedProcessInstanceList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	// One-argument overload. In this section the bean and its saved state are declared before the
	// loop and reassigned on every pass, which has the same effect as declaring them inside.
	MethodDescriptor md = md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
	// The handler array holds only the session.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	// Starts false, but the do-while runs the body once regardless; its value matters only at the
	// loop test.
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		// Reassigned from the wrapper on every pass, so a retry never reuses a reference from an
		// earlier pass.
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// The overloads taking a long or a String call different bean methods through their
			// own wrappers.
			returnValue = bean.getActivatedProcessInstanceList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// A true answer repeats the call with the same session.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			// Sets txRetry false because a failed assignment above would otherwise leave it at the
			// value from the previous pass.
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		// java.rmi.UnexpectedException is written fully qualified here; the message is header, EOL
		// and stack trace, as elsewhere.
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The list from the last completed pass, returned after cleanup.
	return returnValue;
}


/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList getProcessTemplateList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	// Returns the bean's process template list for the session.
	MethodDescriptor md = md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	boolean txRetry =false;
	Throwable throwable = null;
	// Null until the bean returns a list.
	com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// Passed back exactly as the bean produced it.
			returnValue = bean.getProcessTemplateList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// Retries repeat the session-only call.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplateList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// Returned only after cleanup returned normally.
	return returnValue;
}


/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getAvailableWorkItemList(com.pelvinor.sbm.bizlogic.util.Session session , String dependent) throws java.rmi.RemoteException {

	// Returns available work items; the second argument, named dependent here, goes to the bean
	// unchanged.
	MethodDescriptor md = md_eo_getAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
	// Handler array { session, dependent }.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,dependent}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// dependent is not checked here; null is passed on as null.
			returnValue = bean.getAvailableWorkItemList(session,dependent);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// The same two arguments are used on every pass.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAvailableWorkItemList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The list from the last completed pass.
	return returnValue;
}


/**
*Remote call
*/

public  void completeCallerWorkStep(com.pelvinor.sbm.bizlogic.util.Session session , long childProcId , long completedStepId , HashMap completedStepData) throws java.rmi.RemoteException {

	// Completes a caller's work step from the child process id, the completed step id and a
	// HashMap of step data. Both longs are boxed for the handler; the map is passed by reference.
	MethodDescriptor md = md_eo_completeCallerWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap;
	// For ids 3 and 8 the handler array is { session, Long 3, Long 8, completedStepData }.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,new Long(childProcId),new Long(completedStepId),completedStepData}));
	boolean txRetry =false;
	Throwable throwable = null;
	
	// No return variable is declared, since the method is void.
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// The map goes to the bean as the same instance the caller passed.
			bean.completeCallerWorkStep(session,childProcId,completedStepId,completedStepData);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// A true answer completes the step again with the same ids and map; avoiding a
			// duplicate effect is left to the bean and the container.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.completeCallerWorkStep():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The explicit return adds nothing beyond falling off the end; the call's outcome is only
	// whether an exception was thrown.
	return;
}


/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	// Session-only overload of getWorkItemList; the String-filter overload is in a later section.
	MethodDescriptor md = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Session;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	boolean txRetry =false;
	Throwable throwable = null;
	// Null until a bean call completes.
	com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// The bean's session-only method is chosen because only one argument is given.
			returnValue = bean.getWorkItemList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// Retries repeat the same call.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The list from the last completed pass.
	return returnValue;
}


/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.WorkItem getWorkItem(com.pelvinor.sbm.bizlogic.util.Session session , long wid) throws java.rmi.RemoteException {

	// Fetches a work item by numeric id wid; the name-based overload is in a later section.
	MethodDescriptor md = md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
	// wid is boxed into the second slot of the handler array.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,new Long(wid)}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.WorkItem returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// The bean receives the primitive wid.
			returnValue = bean.getWorkItem(session,wid);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// A true answer repeats the fetch for the same wid.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItem():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// Returned after a normal cleanup.
	return returnValue;
}


/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList getProcessCountList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	// Session-only overload of getProcessCountList; the overloads taking a user name, or a group,
	// role list and template, have their own wrappers.
	MethodDescriptor md = md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_Session;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	boolean txRetry =false;
	Throwable throwable = null;
	// Null until the bean returns.
	com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// The counts object is returned as the bean built it.
			returnValue = bean.getProcessCountList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// Retries repeat the same call.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The list from the last completed pass.
	return returnValue;
}


/**
*Remote call
*/

public  boolean isProcessInstanceExist(com.pelvinor.sbm.bizlogic.util.Session session , String procId) throws java.rmi.RemoteException {

	// Text-id overload of isProcessInstanceExist: procId is passed as a String and is not parsed
	// here.
	MethodDescriptor md = md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_SessionS;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,procId}));
	boolean txRetry =false;
	Throwable throwable = null;
	// false until a bean call completes.
	boolean returnValue = false;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// The bean decides how the text id is interpreted.
			returnValue = bean.isProcessInstanceExist(session,procId);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// A retry asks again with the same text.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isProcessInstanceExist():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The answer from the last completed check.
	return returnValue;
}


/**
*Remote call
*/

public  java.util.HashMap getProcessTemplateStartWorkStepData(com.pelvinor.sbm.bizlogic.util.Session session , String templateName) throws java.rmi.RemoteException {

	// Returns the HashMap of start work step data the bean produces for templateName.
	MethodDescriptor md = md_eo_getProcessTemplateStartWorkStepData_com_pelvinor_sbm_bizlogic_util_SessionS;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,templateName}));
	boolean txRetry =false;
	Throwable throwable = null;
	// Null until the bean returns a map.
	java.util.HashMap returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// The template name is passed unchanged.
			returnValue = bean.getProcessTemplateStartWorkStepData(session,templateName);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// Retries repeat the same lookup.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplateStartWorkStepData():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// Returned as the bean built it, after cleanup.
	return returnValue;
}


/**
*Remote call
*/

public  java.util.ArrayList getSequenceId(String seqName , int noSeqs) throws java.rmi.RemoteException {

	// Requests noSeqs values from the sequence named seqName. No Session is taken, and the count
	// is boxed as an Integer for the handler.
	MethodDescriptor md = md_eo_getSequenceId_Si;
	// For seqName "S" and noSeqs 10 the handler array is { "S", Integer 10 }.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					seqName,new Integer(noSeqs)}));
	boolean txRetry =false;
	Throwable throwable = null;
	// Null until the bean returns a list.
	java.util.ArrayList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// Any int is forwarded, zero and negatives included; the bean decides what such counts
			// mean.
			returnValue = bean.getSequenceId(seqName,noSeqs);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			// A true answer asks the bean for noSeqs values again; the values from the earlier
			// pass are replaced by the new list.
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSequenceId():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The list from the last completed pass.
	return returnValue;
}

  // ---- from BLServerBean_6zsyh2_EOImpl.6.java ----

  
  
  public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getProxyAssignedWorkItemList(Session in0, String in1, String in2)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS;
    // Three-argument overload with generic parameter names: in0 is the session, in1 and in2 the
    // two strings, passed in order. The handler is built first and then handed to preInvoke.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1, in2 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkItemList retVal = null;
    Throwable ex = null;
    // Starts false, but the do-while body still runs once.
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getProxyAssignedWorkItemList(in0, in1, in2);
        
        
      } catch (Throwable t) {
        // The bean's throwable is kept for the retry check and for cleanup.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // A true answer repeats the call with in0, in1 and in2.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        // Explicit false so a failing retry check ends the loop.
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // Returned from inside the try, so a throwing cleanup skips it.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        // The header names getProxyAssignedWorkItemList(), the same for both of its overloads.
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAssignedWorkItemList():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Returns the bean's int session count; 0 is the starting value.
   */
  public int getSessionCount(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getSessionCount_com_pelvinor_sbm_bizlogic_util_Session;
    // Handler array holds only in0, the session.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    int retVal = 0;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getSessionCount(in0);
        
        
      } catch (Throwable t) {
        // A failing bean call leaves retVal at 0 or at the count from an earlier completed pass.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // Retries ask for the count again.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // The count from the last completed call.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSessionCount():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Creates a process instance from a name and two HashMaps; the five-argument overload with a
   * trailing boolean is in the last section.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance createProcessInstance(Session in0, String in1, java.util.HashMap in2, java.util.HashMap in3)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMap;
    // Handler array { in0, in1, in2, in3 }: session, name and the two maps in parameter order.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1, in2, in3 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.createProcessInstance(in0, in1, in2, in3);
        
        
      } catch (Throwable t) {
        // Recorded for the container; not thrown here.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // A true answer calls createProcessInstance again with the same maps; whether a second
        // instance results depends on the bean and the container.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // The instance from the last completed call.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.createProcessInstance():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Two-argument RO overload of getWorkItemListRO; the session-only overload is in a later
   * section.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemListRO(Session in0, String in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { in0, in1 }.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkItemList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getWorkItemListRO(in0, in1);
        
        
      } catch (Throwable t) {
        // The bean's throwable is recorded and the retry check still runs.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // Retries repeat the call with in1 unchanged.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // Returned after cleanup completes.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemListRO():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Session-only refresh; refresh(Session, String) has its own wrapper and descriptor.
   */
  public void refresh(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_refresh_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        b.refresh(in0);
        
        
      } catch (Throwable t) {
        // Recorded, so cleanup can decide the outcome.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // A true answer refreshes again.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      // Void: returning from this try means the call is done.
      super.postInvokeCleanup(localwrapper, ex);
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refresh():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Forwards runGarbageCollector to the bean; whatever the bean does runs inside the same
   * container bracket as any other call.
   */
  public void runGarbageCollector(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_runGarbageCollector_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array holding the session.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        b.runGarbageCollector(in0);
        
        
      } catch (Throwable t) {
        // A failure here is passed on to the container like any other.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // Retries run the bean method again.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      // Void: normal completion of cleanup ends the call.
      super.postInvokeCleanup(localwrapper, ex);
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.runGarbageCollector():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Fetches activated work step instances RO for in1; the long is boxed for the handler.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session in0, long in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // For in1 5 the handler array is { in0, Long 5 }.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, new Long(in1) });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getActivatedWorkStepInstanceListRO(in0, in1);
        
        
      } catch (Throwable t) {
        // Recorded, then the retry check runs.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // Retries repeat the same id.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // Returned only when cleanup did not throw.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceListRO():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Fetches work step instances by String in1; the long overload is in a later section.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getWorkStepInstanceList(Session in0, String in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { in0, in1 }.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getWorkStepInstanceList(in0, in1);
        
        
      } catch (Throwable t) {
        // Recorded for the container.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // Retries repeat the same name.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // The list from the last completed pass.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstanceList():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Returns the String the bean produces for the long in1.
   */
  public String getXMLContent(Session in0, long in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getXMLContent_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // in1 is boxed into the second slot of the handler array.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, new Long(in1) });
    // declare return variables
    String retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getXMLContent(in0, in1);
        
        
      } catch (Throwable t) {
        // The String stays null if the bean throws.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // A true answer fetches the content again.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // The text from the last completed call.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getXMLContent():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  
  
  /**
   * Returns the process templates the bean reports for the session in0.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList getUserAuthorizedProcessTemplateList(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getUserAuthorizedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getUserAuthorizedProcessTemplateList(in0);
        
        
      } catch (Throwable t) {
        // Recorded, not thrown.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        // Retries repeat the call.
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    try {
      super.postInvokeCleanup(localwrapper, ex);
      // Returned after a normal cleanup.
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getUserAuthorizedProcessTemplateList():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.7.java ----

  public ProcessInstanceList getProcessInstanceListRO(Session paramSession, String paramString)
    throws RemoteException
  {
    // This section types the throwable slot as Object; only Throwables are ever stored in it, so
    // the (Throwable) casts below cannot fail.
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { paramSession, paramString }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString }));
    ProcessInstanceList localProcessInstanceList = null;
    // i holds the bean's saved method state between the read and the restore in finally.
    int i = 0;
    // bool carries postInvokeTxRetry's answer; both paths below assign it before the loop test, as
    // the compiler requires.
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The RO bean method matching this wrapper's descriptor.
        localProcessInstanceList = localBLServerBean_6zsyh2_Intf.getProcessInstanceListRO(paramSession, paramString);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // The cast only narrows the static type for the call; the object is the same.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        // Sets false for the case where the assignment above did not complete.
        bool = false;
      }
    } while (bool);
    try
    {
      // The same cast passes the recorded throwable, or null, to cleanup.
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      // The header is built from separate literals joined with +; the compiler folds them into one
      // constant string.
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "getProcessInstanceListRO" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    // The list from the last completed pass.
    return localProcessInstanceList;
  }

  /**
   * Fetches work step instances RO by long id; the String overload is in an earlier section.
   */
  public WorkStepInstanceList getWorkStepInstanceListRO(Session paramSession, long paramLong)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // paramLong is boxed into the second slot.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong) }));
    WorkStepInstanceList localWorkStepInstanceList = null;
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean receives the primitive id.
        localWorkStepInstanceList = localBLServerBean_6zsyh2_Intf.getWorkStepInstanceListRO(paramSession, paramLong);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same id.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "getWorkStepInstanceListRO" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    // Returned after a normal cleanup.
    return localWorkStepInstanceList;
  }

  /**
   * Asks the bean whether a process template with name paramString exists; the long overload is in
   * a later section.
   */
  public boolean isProcessTemplateExist(Session paramSession, String paramString)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_SessionS;
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString }));
    // false until a bean call completes.
    boolean exists = false;
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // Only a completed bean call can set exists.
        exists = localBLServerBean_6zsyh2_Intf.isProcessTemplateExist(paramSession, paramString);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer checks again.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "isProcessTemplateExist" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    // The answer from the last completed check.
    return exists;
  }

  /**
   * Fetches process instances RO by long id.
   */
  public ProcessInstanceList getProcessInstanceListRO(Session paramSession, long paramLong)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // paramLong is boxed into the handler array.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong) }));
    ProcessInstanceList localProcessInstanceList = null;
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean's long overload is chosen by the argument type.
        localProcessInstanceList = localBLServerBean_6zsyh2_Intf.getProcessInstanceListRO(paramSession, paramLong);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same id.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "getProcessInstanceListRO" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    // The list from the last completed pass.
    return localProcessInstanceList;
  }

  /**
   * Passes the dynamic class loading flag to the bean; isDynamicClassLoading reads the setting
   * back through its own wrapper.
   */
  public void setDynamicClassLoading(Session paramSession, boolean paramBoolean)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_setDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Sessionb;
    // paramBoolean is boxed as a Boolean in the handler array.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Boolean(paramBoolean) }));
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The primitive flag goes to the bean.
        localBLServerBean_6zsyh2_Intf.setDynamicClassLoading(paramSession, paramBoolean);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer sets the flag again with the same value.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      // Void: cleanup's normal completion ends the call.
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "setDynamicClassLoading" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * Asks the bean for a business date from a String and two longs; the two-long overload is in a
   * later section and uses its own descriptor.
   */
  public Calendar getBizDate(String paramString, long paramLong1, long paramLong2)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getBizDate_Sll;
    // For "X", 1000 and 60 the handler array is { "X", Long 1000, Long 60 }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramString, new Long(paramLong1), new Long(paramLong2) }));
    // Null until the bean returns a Calendar.
    Calendar localCalendar = null;
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The Calendar is returned as the bean built it.
        localCalendar = localBLServerBean_6zsyh2_Intf.getBizDate(paramString, paramLong1, paramLong2);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same three inputs.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "getBizDate" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    // The Calendar from the last completed call.
    return localCalendar;
  }

  /**
   * Creates a process template through the bean from a name and a boolean and returns it.
   */
  public ProcessTemplate createProcessTemplate(Session paramSession, String paramString, boolean paramBoolean)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_createProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionSb;
    // Handler array { paramSession, paramString, a Boolean holding paramBoolean }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString, new Boolean(paramBoolean) }));
    ProcessTemplate localProcessTemplate = null;
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // A retry calls createProcessTemplate again with the same inputs.
        localProcessTemplate = localBLServerBean_6zsyh2_Intf.createProcessTemplate(paramSession, paramString, paramBoolean);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // The container decides whether to repeat the creation.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "createProcessTemplate" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    // The template from the last completed call.
    return localProcessTemplate;
  }

  /**
   * Fetches process instances by long id; the session-only and String overloads have their own
   * wrappers.
   */
  public ProcessInstanceList getProcessInstanceList(Session paramSession, long paramLong)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // paramLong is boxed into the second slot.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong) }));
    ProcessInstanceList localProcessInstanceList = null;
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean gets the primitive id.
        localProcessInstanceList = localBLServerBean_6zsyh2_Intf.getProcessInstanceList(paramSession, paramLong);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same id.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "getProcessInstanceList" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    // The list from the last completed pass.
    return localProcessInstanceList;
  }

  /**
   * Passes a new maximum session count to the bean; getMaxSessions reads it back through its own
   * wrapper.
   */
  public void setMaxSessions(Session paramSession, int paramInt)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_setMaxSessions_com_pelvinor_sbm_bizlogic_util_Sessioni;
    // paramInt is boxed as an Integer; for 50 the array is { paramSession, Integer 50 }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Integer(paramInt) }));
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // Any int is forwarded; limits on the value are the bean's concern.
        localBLServerBean_6zsyh2_Intf.setMaxSessions(paramSession, paramInt);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer sets the same value again.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      // Void: returns once cleanup completes.
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "setMaxSessions" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * Forwards shutdown to the bean through the same container bracket as any other call.
   */
  public void shutdown(Session paramSession)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_shutdown_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array holding the session.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession }));
    int i = 0;
    boolean bool;
    do
    {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // What shutting down involves happens inside the bean call.
        localBLServerBean_6zsyh2_Intf.shutdown(paramSession);
      }
      catch (Throwable localThrowable1)
      {
        obj = localThrowable1;
      }
      finally
      {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer calls shutdown again.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      // The header names BLServerBean.shutdown(), which marks this call in the caller's stack
      // trace text.
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "shutdown" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.8.java ----


	public ProcessCountList getProcessCountListRO(Session session) throws RemoteException {
		// This section uses for(;;) and breaks when postInvokeTxRetry answers false. The wrapper
		// starts null and is assigned by preInvoke before the loop.
		MethodDescriptor mdRef = md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// Null until a bean call completes.
		ProcessCountList returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		// An endless loop whose only exit is the break below, reached when retry is false.
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The cast is to the bean method's own declared return type.
				returnValue = (ProcessCountList) bean.getProcessCountListRO(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			// Declared inside the loop body, so each pass starts with no carried-over answer; both
			// paths below assign it.
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				// false here makes the break below run after a failing retry check.
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// Returned from inside the try, after cleanup.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				// The header names getProcessCountListRO(), shared with the String overload.
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountListRO():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Two-argument validUser taking userID and passwd and no Session; its descriptor ends in SS.
	 */
	public boolean validUser(String userID, String passwd) throws RemoteException {
		MethodDescriptor mdRef = md_eo_validUser_SS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// false until the bean answers.
		boolean returnValue = false;

		// The two strings are the handler's only arguments.
		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { userID, passwd }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The bean's two-argument validUser is chosen by the argument count.
				returnValue = (boolean) bean.validUser(userID, passwd);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// A true answer checks the same credentials again.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The answer from the last completed check.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.validUser():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Counts filtered by a group name, a list of associated roles and a template name; the List is
	 * passed by reference inside the argument array.
	 */
	public ProcessCountList getProcessCountList(
		Session session,
		String groupName,
		List<String> associatedRoles,
		String templateName)
		throws RemoteException {

		MethodDescriptor mdRef = md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_ListS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		ProcessCountList returnValue = null;

		// Handler array { session, groupName, associatedRoles, templateName }: four elements
		// however many roles the list holds.
		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(
					mdRef,
					new Object[] {
						session, groupName, associatedRoles, templateName }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The four arguments go to the bean in declaration order.
				returnValue =
					(ProcessCountList) bean.getProcessCountList(
						session,
						groupName,
						associatedRoles,
						templateName);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// Retries reuse the same role list reference.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The counts from the last completed call.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountList():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Obtains a Session from the bean's connect(userID, passwd); most other wrappers here take a
	 * Session as their first argument.
	 */
	public Session connect(String userID, String passwd) throws RemoteException {
		MethodDescriptor mdRef = md_eo_connect_SS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// Null until the bean returns a Session.
		Session returnValue = null;

		// The credentials are the handler's only arguments; there is no session yet.
		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { userID, passwd }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The Session is returned exactly as the bean produced it.
				returnValue = (Session) bean.connect(userID, passwd);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// A true answer calls connect again with the same credentials.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The Session from the last completed call.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.connect():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Returns the bean's version string for the session.
	 */
	public String getVersion(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getVersion_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// Null until the bean returns.
		String returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// Passed through unchanged.
				returnValue = (String) bean.getVersion(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// Retries ask again.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// Returned after cleanup.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getVersion():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Returns the bean's maximum session count; 0 until a call completes.
	 */
	public int getMaxSessions(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getMaxSessions_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// 0 is the value left if no bean call completes and cleanup returns.
		int returnValue = 0;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The int comes straight from the bean.
				returnValue = (int) bean.getMaxSessions(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// Retries ask again.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The count from the last completed call.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getMaxSessions():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Asks the bean whether the session is valid.
	 */
	public boolean isSessionValid(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_isSessionValid_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// false until the bean answers.
		boolean returnValue = false;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// Any session, null included, is passed on; the check is the bean's.
				returnValue = (boolean) bean.isSessionValid(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// A true answer checks again.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The answer from the last completed check.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isSessionValid():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Returns the bean's store state as an int; the meaning of each value is defined by the bean.
	 */
	public int getBizStoreState(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getBizStoreState_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// 0 until a bean call completes.
		int returnValue = 0;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The int is passed back unchanged.
				returnValue = (int) bean.getBizStoreState(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// Retries ask again.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The state from the last completed call.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getBizStoreState():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Counts for a user name; the session-only and four-argument overloads have their own
	 * wrappers.
	 */
	public ProcessCountList getProcessCountList(Session session, String userName)
		throws RemoteException {
		MethodDescriptor mdRef = md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// Null until the bean returns.
		ProcessCountList returnValue = null;

		// Handler array { session, userName }.
		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session, userName }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// userName is passed unchanged.
				returnValue =
					(ProcessCountList) bean.getProcessCountList(session, userName);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// Retries repeat the same name.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The counts from the last completed call.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountList():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Passes a new session timeout to the bean; getSessionTimeOut reads it back through its own
	 * wrapper.
	 */
	public void setSessionTimeOut(Session session, long timeout) throws RemoteException {
		MethodDescriptor mdRef = md_eo_setSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Sessionl;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// timeout is boxed as a Long; for 30000 the array is { session, Long 30000 }.
		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session, new Long(timeout)}));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// Any long is forwarded, including zero and negatives.
				bean.setSessionTimeOut(session, timeout);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// A true answer sets the same timeout again.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// Void: returns once cleanup completes.
			return;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.setSessionTimeOut():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}


	/**
	 * Returns the bean's session list as a Vector.
	 */
	public Vector getSessionList(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getSessionList_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// Null until the bean returns.
		Vector returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The Vector is returned as the bean produced it.
				returnValue = (Vector) bean.getSessionList(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// Retries ask again.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			// The list from the last completed call.
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSessionList():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

  // ---- from BLServerBean_6zsyh2_EOImpl.9.java ----


  // Delegating implementation of each business method in the remote interface.
  // Each method runs through the container's pre-invoke, transaction retry and
  // cleanup steps around the call to the bean instance supplied by the container.
  public DataSlot getDataSlot(Session session, String templateName, String slotName)
    throws RemoteException
  {
    // Name-based overload of getDataSlot; the long-id overload earlier uses a different
    // descriptor. preInvoke is called without super. here, which reaches the same inherited method
    // because this class defines no preInvoke of its own.
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionSS, new Object[] { session, templateName, slotName }));

    // Null until a bean call completes.
    DataSlot dataSlot = null;
    boolean retry = false;
    do {
      // Cleared at the start of every pass, which is what lets the catch below end the loop
      // without assigning retry.
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // templateName and slotName go to the bean in order.
        dataSlot = bean.getDataSlot(session, templateName, slotName);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // A true answer repeats the lookup.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        // retry keeps the false set at the top of this pass, so recording the throwable is enough
        // to end the loop.
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned from inside the try, after cleanup.
      return dataSlot;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      // The header reads getDataSlot(), as for the long overload.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlot():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Returns the bean's RO list of available work items for name.
   */
  public WorkItemList getAvailableWorkItemListRO(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getAvailableWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getAvailableWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    // Null until the bean returns.
    WorkItemList workItemList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // name is passed unchanged.
        workItemList = bean.getAvailableWorkItemListRO(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same call.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        // Ends the loop because retry is still false from the top of this pass.
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned after a normal cleanup.
      return workItemList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAvailableWorkItemListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Forwards suspend to the bean; resume and resumeConnections have wrappers of their own.
   */
  public void suspend(Session session)
    throws RemoteException
  {
    Throwable failure = null;
    // One-element handler array.
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));

    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // What suspending involves happens in the bean.
        bean.suspend(session);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // A true answer suspends again.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      // Void: the call ends when cleanup completes.
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.suspend():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Returns the bean's HashMap of information for the session.
   */
  public HashMap getInfo(Session session)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getInfo_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getInfo_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));

    // Null until the bean returns.
    HashMap info = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The map is returned as the bean built it.
        info = bean.getInfo(session);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned after cleanup.
      return info;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getInfo():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Resumes work step instances from two arrays, instanceIds and flags, both placed by reference
   * as single elements of the argument array.
   */
  public void resumeWorkStepInstances(Session session, long[] instanceIds, int[] flags)
    throws RemoteException
  {
    Throwable failure = null;
    // For ids {4, 5} and flags {0, 1} the handler array has three elements: the session and the
    // two arrays.
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_resumeWorkStepInstances_com_pelvinor_sbm_bizlogic_util_SessionAlAi, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_resumeWorkStepInstances_com_pelvinor_sbm_bizlogic_util_SessionAlAi, new Object[] { session, instanceIds, flags }));

    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // Both arrays go to the bean as received; pairing ids with flags is the bean's concern.
        bean.resumeWorkStepInstances(session, instanceIds, flags);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries pass the same two arrays.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      // Void: returns when cleanup completes.
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.resumeWorkStepInstances():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * RO counts for name; the session-only overload is in an earlier section.
   */
  public ProcessCountList getProcessCountListRO(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    // Null until the bean returns.
    ProcessCountList processCountList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // name is passed unchanged.
        processCountList = bean.getProcessCountListRO(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the call.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned after cleanup.
      return processCountList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Fetches a process template by name; the long overload is in the last section.
   */
  public ProcessTemplate getProcessTemplate(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    // Null until the bean returns.
    ProcessTemplate processTemplate = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The bean's String overload is chosen by the argument type.
        processTemplate = bean.getProcessTemplate(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the lookup.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned after a normal cleanup.
      return processTemplate;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Fetches activated process instances for a name; other overloads take nothing extra or a long.
   */
  public ProcessInstanceList getActivatedProcessInstanceList(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    // Null until the bean returns.
    ProcessInstanceList processInstanceList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // name is passed unchanged.
        processInstanceList = bean.getActivatedProcessInstanceList(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same name.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned after cleanup.
      return processInstanceList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Fetches activated work step instances for a long id, without the order flag the three-argument
   * overload takes.
   */
  public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session, long id)
    throws RemoteException
  {
    Throwable failure = null;
    // id is boxed; for 11 the array is { session, Long 11 }.
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl, new Object[] { session, new Long(id) }));

    WorkStepInstanceList workStepInstanceList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // The bean's two-argument method is chosen.
        workStepInstanceList = bean.getActivatedWorkStepInstanceList(session, id);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same id.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned after cleanup.
      return workStepInstanceList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }


  /**
   * Returns the bean's list of activated process templates.
   */
  public ProcessTemplateList getActivatedProcessTemplateList(Session session)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));

    // Null until the bean returns.
    ProcessTemplateList processTemplateList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        // Passed through unchanged.
        processTemplateList = bean.getActivatedProcessTemplateList(session);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      // Returned after cleanup.
      return processTemplateList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessTemplateList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.10.java ----


  public ProcessTemplateList getUserProcessTemplateList(Session session)
    throws RemoteException
  {
    // Returns the bean's process templates for the session. In this section retry and failure are
    // declared before preInvoke, and the catch sets retry false explicitly.
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getUserProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Null until the bean returns.
    ProcessTemplateList templateList = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Passed through unchanged.
        templateList = bean.getUserProcessTemplateList(session);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        // Explicit false, since retry is not reset at the top of each pass in this section.
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getUserProcessTemplateList():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Returned after the try, reached only when cleanup did not throw.
    return templateList;
  }


  /**
   * Asks whether a process template with the long templateId exists; the String overload is in an
   * earlier section.
   */
  public boolean isProcessTemplateExist(Session session, long templateId)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // templateId is boxed into the handler array.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, new Long(templateId) });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // false until a bean call completes.
    boolean exists = false;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The bean's long overload is chosen by the argument type.
        exists = bean.isProcessTemplateExist(session, templateId);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        // Without this false, retry could keep a true value from the previous pass and loop again.
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isProcessTemplateExist():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // The answer from the last completed check.
    return exists;
  }


  /**
   * Returns the bean's channels. The local is a raw List returned as List<Channel>, so element
   * types are not checked by this wrapper.
   */
  public List<Channel> getChannelList(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getChannelList_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Null until the bean returns.
    List channels = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The list is returned as the bean produced it.
        channels = bean.getChannelList(session);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getChannelList():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Returned after cleanup.
    return channels;
  }


  /**
   * Fetches a process instance by name; the long overload is in an earlier section.
   */
  public ProcessInstance getProcessInstance(Session session, String instanceName)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { session, instanceName }.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, instanceName });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    ProcessInstance instance = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // instanceName is passed unchanged.
        instance = bean.getProcessInstance(session, instanceName);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the lookup.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Returned after cleanup.
    return instance;
  }


  /**
   * Returns the ProcessTemplate the bean's getProcess produces for processName.
   */
  public ProcessTemplate getProcess(Session session, String processName)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getProcess_com_pelvinor_sbm_bizlogic_util_SessionS;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, processName });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Null until the bean returns.
    ProcessTemplate template = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // processName is passed unchanged.
        template = bean.getProcess(session, processName);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the call.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcess():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Returned after cleanup.
    return template;
  }


  /**
   * Fetches activated process instances RO for a long templateId.
   */
  public ProcessInstanceList getActivatedProcessInstanceListRO(Session session, long templateId)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // templateId is boxed into the handler array.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, new Long(templateId) });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    ProcessInstanceList instanceList = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The bean's long overload is chosen by the argument type.
        instanceList = bean.getActivatedProcessInstanceListRO(session, templateId);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same id.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceListRO():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Returned after cleanup.
    return instanceList;
  }


  /**
   * Forwards makeAvailable with two longs and a Vector; the longs are boxed for the handler and
   * the Vector passed by reference.
   */
  public void makeAvailable(Session session, long firstId, long secondId, Vector vector)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector;
    // For ids 1 and 2 the handler array is { session, Long 1, Long 2, vector }.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, new Long(firstId), new Long(secondId), vector });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The same Vector instance goes to the bean.
        bean.makeAvailable(session, firstId, secondId, vector);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries pass the same ids and Vector.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      // Void: returns when cleanup completes.
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.makeAvailable():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }


  /**
   * Session-only RO process instance list; the String and long overloads are in earlier sections.
   */
  public ProcessInstanceList getProcessInstanceListRO(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Null until the bean returns.
    ProcessInstanceList instanceList = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The bean's session-only method is chosen.
        instanceList = bean.getProcessInstanceListRO(session);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessInstanceListRO():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Returned after cleanup.
    return instanceList;
  }


  /**
   * Returns the bean's application list as an ArrayList.
   */
  public ArrayList getApplicationList(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getApplicationList_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Null until the bean returns.
    ArrayList applications = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Passed through unchanged.
        applications = bean.getApplicationList(session);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getApplicationList():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Returned after cleanup.
    return applications;
  }


  /**
   * Forwards refreshMP to the bean.
   */
  public void refreshMP(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_refreshMP_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    // One-element handler array holding the session.
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // What the refresh does happens inside the bean call.
        bean.refreshMP(session);
      }
      catch (Throwable t)
      {
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer refreshes again.
        retry = super.postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable t)
      {
        failure = t;
        retry = false;
      }
    }
    while (retry);
    try
    {
      // Void: returns when cleanup completes.
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshMP():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.11.java ----


  public boolean ping()
    throws java.rmi.RemoteException
  {
    // Parameterless health call. Names in this section are fully qualified, but the steps are the
    // same as elsewhere.
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_ping;
    // new Object[0] gives the handler an empty, non-null argument array.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[0]));
    // false until the bean answers.
    boolean eoRetVal = (boolean)false;
    // Starts false, but the do-while runs the body once regardless.
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The boolean comes straight from the bean.
        eoRetVal = (boolean)bean.ping();
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // A true answer pings again.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        // Explicit false so a failing retry check ends the loop.
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      // Cleanup's normal return leads to the return below.
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        // The header names ping(), so the stack trace text identifies this call.
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.ping():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // The answer from the last completed ping.
    return eoRetVal;
  }


  /**
   * Fetches work items with a classname filter string; the session-only overload is in an earlier
   * section.
   */
  public WorkItemList getWorkItemList(Session session, String classname_filter)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { session, classname_filter }.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname_filter
}));
    // Null until the bean returns.
    WorkItemList eoRetVal = (WorkItemList)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The filter is passed unchanged.
        eoRetVal = (WorkItemList)bean.getWorkItemList(session
, classname_filter
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same filter.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemList():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // Returned after cleanup.
    return eoRetVal;
  }


  /**
   * Returns the bean's list of suspended process templates.
   */
  public ProcessTemplateList getSuspendedProcessTemplateList(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getSuspendedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    // Null until the bean returns.
    ProcessTemplateList eoRetVal = (ProcessTemplateList)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Passed through unchanged.
        eoRetVal = (ProcessTemplateList)bean.getSuspendedProcessTemplateList(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries ask again.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedProcessTemplateList():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // Returned after cleanup.
    return eoRetVal;
  }


  /**
   * Activated process instances RO with a classname filter; the session-only and long overloads
   * are elsewhere.
   */
  public ProcessInstanceList getActivatedProcessInstanceListRO(Session session, String classname_filter)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { session, classname_filter }.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname_filter
}));
    // Null until the bean returns.
    ProcessInstanceList eoRetVal = (ProcessInstanceList)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The filter is passed unchanged.
        eoRetVal = (ProcessInstanceList)bean.getActivatedProcessInstanceListRO(session
, classname_filter
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same filter.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceListRO():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // Returned after cleanup.
    return eoRetVal;
  }


  /**
   * Asks the bean whether it reports clustering.
   */
  public boolean isClustering(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_isClustering_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    // false until the bean answers.
    boolean eoRetVal = (boolean)false;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The boolean comes straight from the bean.
        eoRetVal = (boolean)bean.isClustering(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries ask again.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isClustering():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // The answer from the last completed call.
    return eoRetVal;
  }


  /**
   * Returns the bean's message descriptors as a List.
   */
  public java.util.List<MessageDescriptor> getMessageList(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getMessageList_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    // Null until the bean returns.
    java.util.List<MessageDescriptor> eoRetVal = (java.util.List<MessageDescriptor>)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The list is returned as the bean produced it.
        eoRetVal = (java.util.List<MessageDescriptor>)bean.getMessageList(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries ask again.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getMessageList():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // Returned after cleanup.
    return eoRetVal;
  }


  /**
   * Fetches the next available work item under a classname filter.
   */
  public WorkItem getNextAvailableWorkItem(Session session, String classname_filter)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getNextAvailableWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { session, classname_filter }.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname_filter
}));
    // Null until the bean returns.
    WorkItem eoRetVal = (WorkItem)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Each retry asks for the next available item again, so the item returned is whatever the
        // last completed pass produced.
        eoRetVal = (WorkItem)bean.getNextAvailableWorkItem(session
, classname_filter
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // The container decides whether to repeat.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getNextAvailableWorkItem():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // Returned after cleanup.
    return eoRetVal;
  }


  /**
   * Forwards emailAssignedTaskWithWarning with a long template_id and a recipients string.
   */
  public void emailAssignedTaskWithWarning(Session session, long template_id, String recipients)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_emailAssignedTaskWithWarning_com_pelvinor_sbm_bizlogic_util_SessionlS;
    // template_id is boxed with java.lang.Long; for 6 the array is { session, Long 6, recipients
    // }.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, new java.lang.Long(template_id)
, recipients
}));
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // recipients is passed unchanged; its format is the bean's concern.
        bean.emailAssignedTaskWithWarning(session
, template_id
, recipients
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // A true answer runs the bean method again with the same arguments.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        // The header names emailAssignedTaskWithWarning(), which identifies the call in the
        // message.
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.emailAssignedTaskWithWarning():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }


  /**
   * Forwards suspendConnections to the bean; resumeConnections is the counterpart in the first
   * section.
   */
  public void suspendConnections(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_suspendConnections_com_pelvinor_sbm_bizlogic_util_Session;
    // One-element handler array.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // What suspending involves happens in the bean.
        bean.suspendConnections(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries suspend again.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      // Void: returns when cleanup completes.
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.suspendConnections():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }


  /**
   * Forwards printInfo with a class name and a boolean named next; only the boolean needs boxing.
   */
  public void printInfo(Session session, String classname, boolean next)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_printInfo_com_pelvinor_sbm_bizlogic_util_SessionSb;
    // Handler array { session, classname, a Boolean holding next }.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname
, new java.lang.Boolean(next)
}));
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The bean receives the primitive flag.
        bean.printInfo(session
, classname
, next
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same call.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      // Void: returns when cleanup completes.
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.printInfo():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }


  /**
   * Refresh for a class name; the session-only refresh is in an earlier section.
   */
  public void refresh(Session session, String classname)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_refresh_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Handler array { session, classname }.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname
}));
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // classname is passed unchanged.
        bean.refresh(session
, classname
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same refresh.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      // Void: returns when cleanup completes.
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refresh():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.12.java ----


	public void refreshMessageDescriptors(java.util.List<String> arg0) throws RemoteException 
	{
		// Forwards a list of strings to the bean's refreshMessageDescriptors. No Session is taken;
		// this section's loops use while(retry) with retry starting true.
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		// true so the first pass always happens.
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_refreshMessageDescriptors_java_util_List;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// The loop continues only while postInvokeTxRetry answers true.
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// arg0 goes to the bean as the same List instance.
				bean.refreshMessageDescriptors(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// Overwrites the initial true with the container's answer.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				// Without this false the loop would keep its previous true and run again after the
				// retry check failed.
				retry = false;
			}
		}
		try {
			// Runs once after the loop.
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshMessageDescriptors():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Returns the Map of common data slots the bean produces for arg1.
	 */
	public java.util.Map getCommonDataSlots(com.pelvinor.sbm.bizlogic.util.Session arg0, java.lang.String arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		// true so the body runs at least once.
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_getCommonDataSlots_com_pelvinor_sbm_bizlogic_util_SessionS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1}));
		// Null until the bean returns.
		java.util.Map returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// arg1 is passed unchanged.
				returnValue = bean.getCommonDataSlots(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// A false answer ends the loop with the map from this pass.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				// Explicit false so a failing retry check cannot repeat the call.
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getCommonDataSlots():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// Returned after the try, reached only when cleanup did not throw.
		return returnValue;
	}



	/**
	 * RO activated work step instances for a long id with a boolean flag; both primitives are
	 * boxed for the handler.
	 */
	public WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			com.pelvinor.sbm.bizlogic.util.Session arg0, long arg1, boolean arg2) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// Handler array { arg0, Long arg1, Boolean arg2 }; for 3 and true that is { session, Long
		// 3, a Boolean holding true }.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, new Long(arg1), new Boolean(arg2)}));
		// Null until the bean returns.
		com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The bean receives the primitives.
				returnValue = bean.getActivatedWorkStepInstanceListRO(arg0, arg1, arg2);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// Retries repeat the same id and flag.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// Returned after cleanup.
		return returnValue;
	}



	/**
	 * Session-only suspended work step instance list; the long and array overloads are elsewhere.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getSuspendedWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// The descriptor ending in _Session selects this overload for the container.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// Null until the bean returns.
		com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The bean's session-only method is chosen.
				returnValue = bean.getSuspendedWorkStepInstanceList(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// Retries ask again.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// Returned after cleanup.
		return returnValue;
	}



	/**
	 * Session-only RO work item list; the String overload is in an earlier section.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemListRO(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// The descriptor ending in _Session identifies this overload.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// Null until the bean returns.
		com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// Passed through unchanged.
				returnValue = bean.getWorkItemListRO(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// Retries ask again.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// Returned after cleanup.
		return returnValue;
	}



	/**
	 * Reads the dynamic class loading flag that setDynamicClassLoading sets.
	 */
	public boolean isDynamicClassLoading(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// One-element handler array.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_isDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// false until the bean answers.
		boolean returnValue = false;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The boolean comes straight from the bean.
				returnValue = bean.isDynamicClassLoading(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// Retries ask again.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isDynamicClassLoading():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// The flag from the last completed call.
		return returnValue;
	}



	/**
	 * Forwards start(arg0, arg1) with two strings and no Session.
	 */
	public void start(java.lang.String arg0, java.lang.String arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// Handler array { arg0, arg1 }.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_start_SS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1}));
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The strings are passed unchanged.
				bean.start(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// A true answer calls start again.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			// Void: returns when cleanup completes.
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.start():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}



	/**
	 * Process instance list for a String arg1; the session-only and long overloads are elsewhere.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList getProcessInstanceList(com.pelvinor.sbm.bizlogic.util.Session arg0, java.lang.String arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// Handler array { arg0, arg1 }.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1}));
		// Null until the bean returns.
		com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// arg1 is passed unchanged.
				returnValue = bean.getProcessInstanceList(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// Retries repeat the same call.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// Returned after cleanup.
		return returnValue;
	}



	/**
	 * Forwards reAssign with two strings after the session.
	 */
	public void reAssign(com.pelvinor.sbm.bizlogic.util.Session arg0, java.lang.String arg1, java.lang.String arg2) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// Handler array { arg0, arg1, arg2 }.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionSS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1, arg2}));
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The strings go to the bean in order.
				bean.reAssign(arg0, arg1, arg2);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// A true answer reassigns again with the same values.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			// Void: returns when cleanup completes.
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.reAssign():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}



	/**
	 * Reads the session timeout that setSessionTimeOut sets.
	 */
	public long getSessionTimeOut(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// One-element handler array.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_getSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// 0L until the bean answers.
		long returnValue = 0L;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The long comes straight from the bean.
				returnValue = bean.getSessionTimeOut(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// Retries ask again.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSessionTimeOut():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// The timeout from the last completed call.
		return returnValue;
	}



	/**
	 * Forwards removeProcessTemplates with a boolean flag, boxed for the handler.
	 */
	public void removeProcessTemplates(com.pelvinor.sbm.bizlogic.util.Session arg0, boolean arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// Handler array { arg0, a Boolean holding arg1 }.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_removeProcessTemplates_com_pelvinor_sbm_bizlogic_util_Sessionb;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, new Boolean(arg1)}));
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The bean receives the primitive flag.
				bean.removeProcessTemplates(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// A true answer runs the removal again with the same flag.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			// Void: returns when cleanup completes.
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.removeProcessTemplates():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

  // ---- from BLServerBean_6zsyh2_EOImpl.13.java ----


    public void refreshClassLoader(Session sessionOb, String normalizedPathToClasses) 
        throws RemoteException
    {
        // refreshClassLoader with a path string; the session-only overload is the first wrapper in
        // the class. This section saves the method state in a local named txAttr.
        MethodDescriptor md = md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_SessionS;
        // Handler array { sessionOb, normalizedPathToClasses }.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, normalizedPathToClasses }));
        Throwable t = null;
        // Declared without a value; the do-while assigns it before the loop test.
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            // txAttr holds the value from __WL_getMethodState, which the finally block puts back.
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // The path is passed unchanged; its format is the bean's concern.
                target.refreshClassLoader(sessionOb, normalizedPathToClasses);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // A true answer refreshes again with the same path.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                // Explicit false so a failing retry check ends the loop.
                retry = false;
            }
        }
        while(retry);
        try
        {
            // Runs once after the loop.
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshClassLoader():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
    }


    /**
     * Fetches a work item by name; the long overload is in an earlier section.
     */
    public WorkItem getWorkItem(Session sessionOb, String workItemName)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
        // Handler array { sessionOb, workItemName }.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, workItemName }));
        // Null until the bean returns.
        WorkItem workItem = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // workItemName is passed unchanged.
                workItem = target.getWorkItem(sessionOb, workItemName);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries repeat the lookup.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after the try, reached only when cleanup did not throw.
        return workItem;
    }


    /**
     * Session-only RO suspended work step list.
     */
    public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session sessionOb) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
        // One-element handler array.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb }));
        // Null until the bean returns.
        WorkStepInstanceList wsil = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // The bean's session-only method is chosen.
                wsil = target.getSuspendedWorkStepInstanceListRO(sessionOb);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries ask again.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceListRO():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return wsil;
    }


    /**
     * RO suspended process instances for a long templateId.
     */
    public ProcessInstanceList getSuspendedProcessInstanceListRO(Session sessionOb, long templateId)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // templateId is autoboxed to a Long by the compiler here, the same value the explicit new
        // Long(...) gives in other sections.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, templateId}));
        // Null until the bean returns.
        ProcessInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // The bean receives the primitive id.
                il = target.getSuspendedProcessInstanceListRO(sessionOb, templateId);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries repeat the same id.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedProcessInstanceListRO():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return il;
    }


    /**
     * Suspended work step instances for a long wfid; the session-only and array overloads are
     * elsewhere.
     */
    public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session sessionOb, long wfid)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // wfid is autoboxed to a Long for the handler array.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, wfid }));
        // Null until the bean returns.
        WorkStepInstanceList wsil = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // The bean's long overload is chosen by the argument type.
                wsil = target.getSuspendedWorkStepInstanceList(sessionOb, wfid);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries repeat the same id.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return wsil;
    }


    /**
     * Returns the bean's list of versions for templateName.
     */
    public ProcessTemplateList getProcessTemplateVersions(Session sessionOb, String templateName) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getProcessTemplateVersions_com_pelvinor_sbm_bizlogic_util_SessionS;
        // Handler array { sessionOb, templateName }.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, templateName }));
        // Null until the bean returns.
        ProcessTemplateList ptl = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // templateName is passed unchanged.
                ptl = target.getProcessTemplateVersions(sessionOb, templateName);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries repeat the call.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplateVersions():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return ptl;
    }


    /**
     * Queue work items from two String arrays, stepName and assignedTo, each stored as one element
     * of the argument array.
     */
    public WorkItemList getQueueWorkItemList(Session sessionOb, String[] stepName, String[] assignedTo) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASAS;
        // With two step names and three assignees the handler array still has three elements: the
        // session and the two arrays.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, stepName, assignedTo }));
        // Null until the bean returns.
        WorkItemList wil = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // Both arrays go to the bean by reference.
                wil = target.getQueueWorkItemList(sessionOb, stepName, assignedTo);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries reuse the same arrays.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getQueueWorkItemList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return wil;
    }


    /**
     * Suspended process instances for a long templateId; the RO variant is a separate wrapper
     * above.
     */
    public ProcessInstanceList getSuspendedProcessInstanceList(Session sessionOb, long templateId)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // templateId is autoboxed into the handler array.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, templateId}));
        // Null until the bean returns.
        ProcessInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // The bean receives the primitive id.
                il = target.getSuspendedProcessInstanceList(sessionOb, templateId);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries repeat the same id.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return il;
    }


    /**
     * Work step instances for a long wfid; the String overload is in an earlier section.
     */
    public WorkStepInstanceList getWorkStepInstanceList(Session sessionOb, long wfid)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // wfid is autoboxed into the handler array.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, wfid}));
        // Null until the bean returns.
        WorkStepInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // The bean's long overload is chosen by the argument type.
                il = target.getWorkStepInstanceList(sessionOb, wfid);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries repeat the same id.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return il;
    }


    /**
     * Session-only activated work step instances.
     */
    public WorkStepInstanceList getActivatedWorkStepInstanceList(Session sessionOb) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
        // One-element handler array.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb }));
        // Null until the bean returns.
        WorkStepInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                // The bean's session-only method is chosen.
                il = target.getActivatedWorkStepInstanceList(sessionOb);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Retries ask again.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Returned after cleanup.
        return il;
    }

  // ---- from BLServerBean_6zsyh2_EOImpl.14.java ----


  public boolean isWorkItemExist(Session session, long id)
    throws RemoteException
  {
    // Asks the bean whether a work item with this id exists; false until a bean call completes.
    Throwable throwable = null;
    boolean result = false;
    InvocationWrapper wrapper = null;
    // id is boxed; for 15 the handler array is { session, Long 15 }.
    wrapper = super.preInvoke(md_eo_isWorkItemExist_com_pelvinor_sbm_bizlogic_util_Sessionl, new EJBContextHandler(md_eo_isWorkItemExist_com_pelvinor_sbm_bizlogic_util_Sessionl, new Object[] { session, new Long(id) }));
    // Starts false; the do-while body still runs once.
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Only a completed bean call sets result.
        result = bean.isWorkItemExist(session, id);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer checks again.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        // Explicit false so a failing retry check ends the loop.
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Returned from inside the try, after cleanup.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isWorkItemExist():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Returns the bean's workstep messages for id as a list of maps; the local is a raw List, so
   * element types are not checked here.
   */
  public List<HashMap<String, Object>> getWorkstepMessages(Session session, long id)
    throws RemoteException
  {
    Throwable throwable = null;
    // Null until the bean returns.
    List result = null;
    InvocationWrapper wrapper = null;
    // id is boxed into the handler array.
    wrapper = super.preInvoke(md_eo_getWorkstepMessages_com_pelvinor_sbm_bizlogic_util_Sessionl, new EJBContextHandler(md_eo_getWorkstepMessages_com_pelvinor_sbm_bizlogic_util_Sessionl, new Object[] { session, new Long(id) }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The list is returned as the bean produced it.
        result = bean.getWorkstepMessages(session, id);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same id.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Returned after cleanup.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkstepMessages():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Business date from two longs, with no Session; the three-argument overload also takes a
   * String.
   */
  public Calendar getBizDate(long time, long interval)
    throws RemoteException
  {
    Throwable throwable = null;
    // Null until the bean returns a Calendar.
    Calendar result = null;
    InvocationWrapper wrapper = null;
    // For time 1000 and interval 60 the handler array is { Long 1000, Long 60 }.
    wrapper = super.preInvoke(md_eo_getBizDate_ll, new EJBContextHandler(md_eo_getBizDate_ll, new Object[] { new Long(time), new Long(interval) }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The bean receives the primitives.
        result = bean.getBizDate(time, interval);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same inputs.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // The Calendar from the last completed call.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getBizDate():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Returns the long collection id the bean produces for id.
   */
  public long getXMLCollectionID(Session session, long id)
    throws RemoteException
  {
    Throwable throwable = null;
    // 0L until a bean call completes.
    long result = 0L;
    InvocationWrapper wrapper = null;
    // id is boxed into the handler array.
    wrapper = super.preInvoke(md_eo_getXMLCollectionID_com_pelvinor_sbm_bizlogic_util_Sessionl, new EJBContextHandler(md_eo_getXMLCollectionID_com_pelvinor_sbm_bizlogic_util_Sessionl, new Object[] { session, new Long(id) }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The long comes straight from the bean.
        result = bean.getXMLCollectionID(session, id);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the same id.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Returned after cleanup.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getXMLCollectionID():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Session-only process instance list.
   */
  public ProcessInstanceList getProcessInstanceList(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    // Null until the bean returns.
    ProcessInstanceList result = null;
    InvocationWrapper wrapper = null;
    // One-element handler array.
    wrapper = super.preInvoke(md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The bean's session-only method is chosen.
        result = bean.getProcessInstanceList(session);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Returned after cleanup.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Forwards refreshSBM to the bean.
   */
  public void refreshSBM(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    InvocationWrapper wrapper = null;
    // One-element handler array.
    wrapper = super.preInvoke(md_eo_refreshSBM_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(md_eo_refreshSBM_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // What the refresh does happens in the bean.
        bean.refreshSBM(session);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer refreshes again.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Void: returns once cleanup completes.
      return;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshSBM():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Returns the Date the bean reports as its start time.
   */
  public Date getStartTime(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    // Null until the bean returns.
    Date result = null;
    InvocationWrapper wrapper = null;
    // One-element handler array.
    wrapper = super.preInvoke(md_eo_getStartTime_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(md_eo_getStartTime_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The Date is returned as the bean produced it.
        result = bean.getStartTime(session);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Returned after cleanup.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getStartTime():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Parameterless call returning the bean's server state as an int.
   */
  public int getServerState()
    throws RemoteException
  {
    Throwable throwable = null;
    // 0 until a bean call completes.
    int result = 0;
    InvocationWrapper wrapper = null;
    // new Object[0]: an empty, non-null argument array for the handler.
    wrapper = super.preInvoke(md_eo_getServerState, new EJBContextHandler(md_eo_getServerState, new Object[0]));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The int comes straight from the bean.
        result = bean.getServerState();
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // The state from the last completed call.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getServerState():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Session-only RO activated process instance list.
   */
  public ProcessInstanceList getActivatedProcessInstanceListRO(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    // Null until the bean returns.
    ProcessInstanceList result = null;
    InvocationWrapper wrapper = null;
    // One-element handler array.
    wrapper = super.preInvoke(md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The bean's session-only method is chosen.
        result = bean.getActivatedProcessInstanceListRO(session);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries ask again.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Returned after cleanup.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceListRO():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Returns the ProcessTemplate the bean reports as the active version for name.
   */
  public ProcessTemplate getActiveVersion(Session session, String name)
    throws RemoteException
  {
    Throwable throwable = null;
    // Null until the bean returns.
    ProcessTemplate result = null;
    InvocationWrapper wrapper = null;
    // Handler array { session, name }.
    wrapper = super.preInvoke(md_eo_getActiveVersion_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_getActiveVersion_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // name is passed unchanged.
        result = bean.getActiveVersion(session, name);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Retries repeat the lookup.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // Returned after cleanup.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActiveVersion():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }


  /**
   * Creates a sub-process instance from four strings, two maps and a flag, and returns the long
   * the bean produces.
   */
  public long createSubProcessInstance(Session session, String value1, String value2, String value3, String value4, HashMap map1, boolean flag, HashMap map2)
    throws RemoteException
  {
    Throwable throwable = null;
    // 0L until a bean call completes.
    long result = 0L;
    InvocationWrapper wrapper = null;
    // Handler array has eight elements in parameter order, with flag boxed as a Boolean in the
    // seventh position.
    wrapper = super.preInvoke(md_eo_createSubProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSSSSjava_util_HashMapbjava_util_HashMap, new EJBContextHandler(md_eo_createSubProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSSSSjava_util_HashMapbjava_util_HashMap, new Object[] { session, value1, value2, value3, value4, map1, new Boolean(flag), map2 }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The maps go to the bean by reference and the flag as a primitive.
        result = bean.createSubProcessInstance(session, value1, value2, value3, value4, map1, flag, map2);
      }
      catch (Throwable caught)
      {
        throwable = caught;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true answer runs the creation again with the same arguments.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
      // The long from the last completed call.
      return result;
    }
    catch (Exception exception)
    {
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.createSubProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }

  // ---- from BLServerBean_6zsyh2_EOImpl.15.java ----


  public ProcessInstance createProcessInstance(Session paramSession, String paramString, HashMap paramHashMap1, HashMap paramHashMap2, boolean paramBoolean) throws RemoteException
  {
    // Five-argument createProcessInstance with a trailing boolean; the four-argument overload is
    // in an earlier section.
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMapb;

    // Handler array { paramSession, paramString, paramHashMap1, paramHashMap2, Boolean
    // paramBoolean }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString, paramHashMap1, paramHashMap2, new Boolean(paramBoolean) }));

    // Null until the bean returns.
    ProcessInstance localProcessInstance1 = null;
    // Declared without a value; each pass assigns it before the loop test.
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The two maps go to the bean by reference.
        localProcessInstance1 = localBLServerBean_6zsyh2_Intf.createProcessInstance(paramSession, paramString, paramHashMap1, paramHashMap2, paramBoolean);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // A true answer repeats the creation.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        // Explicit false so a failing retry check ends the loop.
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned from inside the try, after cleanup.
      return localProcessInstance1;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.createProcessInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Fetches a work step instance by long id and String; two other overloads take two longs or two
   * strings.
   */
  public WorkStepInstance getWorkStepInstance(Session paramSession, long paramLong, String paramString) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;

    // Handler array { paramSession, Long paramLong, paramString }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong), paramString }));

    // Null until the bean returns.
    WorkStepInstance localWorkStepInstance = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean's long-String overload is chosen by the argument types.
        localWorkStepInstance = localBLServerBean_6zsyh2_Intf.getWorkStepInstance(paramSession, paramLong, paramString);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the lookup.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned after cleanup.
      return localWorkStepInstance;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Forwards validateUser with two strings and no Session; unlike validUser it returns nothing, so
   * only an exception carries a negative outcome to the caller.
   */
  public void validateUser(String paramString1, String paramString2) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_validateUser_SS;

    // Handler array { paramString1, paramString2 }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramString1, paramString2 }));

    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The strings are passed unchanged.
        localBLServerBean_6zsyh2_Intf.validateUser(paramString1, paramString2);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // A true answer validates again.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returns normally only when cleanup did not throw.
      return;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.validateUser():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Fetches a work step instance by two long ids, both boxed for the handler.
   */
  public WorkStepInstance getWorkStepInstance(Session paramSession, long paramLong1, long paramLong2) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionll;

    // For 2 and 9 the handler array is { paramSession, Long 2, Long 9 }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong1), new Long(paramLong2) }));

    // Null until the bean returns.
    WorkStepInstance localWorkStepInstance = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean receives the primitives.
        localWorkStepInstance = localBLServerBean_6zsyh2_Intf.getWorkStepInstance(paramSession, paramLong1, paramLong2);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same ids.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned after cleanup.
      return localWorkStepInstance;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Fetches a work step instance by two strings.
   */
  public WorkStepInstance getWorkStepInstance(Session paramSession, String paramString1, String paramString2) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionSS;

    // Handler array { paramSession, paramString1, paramString2 }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString1, paramString2 }));

    // Null until the bean returns.
    WorkStepInstance localWorkStepInstance = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean's String-String overload is chosen by the argument types.
        localWorkStepInstance = localBLServerBean_6zsyh2_Intf.getWorkStepInstance(paramSession, paramString1, paramString2);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the lookup.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned after cleanup.
      return localWorkStepInstance;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Forwards stopEmailServer to the bean, the counterpart of startEmailServer.
   */
  public void stopEmailServer(Session paramSession) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_stopEmailServer_com_pelvinor_sbm_bizlogic_util_Session;

    // One-element handler array.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession }));

    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // What stopping involves happens in the bean.
        localBLServerBean_6zsyh2_Intf.stopEmailServer(paramSession);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // A true answer stops again.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Void: returns once cleanup completes.
      return;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.stopEmailServer():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Fetches an Application by name.
   */
  public Application getApplication(Session paramSession, String paramString) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getApplication_com_pelvinor_sbm_bizlogic_util_SessionS;

    // Handler array { paramSession, paramString }.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString }));

    // Null until the bean returns.
    Application localApplication = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The name is passed unchanged.
        localApplication = localBLServerBean_6zsyh2_Intf.getApplication(paramSession, paramString);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the lookup.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned after cleanup.
      return localApplication;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getApplication():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Returns the properties text the bean produces for the session.
   */
  public String getProperties(Session paramSession) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProperties_com_pelvinor_sbm_bizlogic_util_Session;

    // One-element handler array.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession }));

    // Null until the bean returns.
    String str = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The String is passed back unchanged.
        str = localBLServerBean_6zsyh2_Intf.getProperties(paramSession);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries ask again.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned after cleanup.
      return str;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProperties():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Data slots for a process by long id without a name filter; the array-taking overloads are in
   * an earlier section.
   */
  public DataSlotList getDataSlotList(Session paramSession, long paramLong) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl;

    // paramLong is boxed into the handler array.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong) }));

    // Null until the bean returns.
    DataSlotList localDataSlotList = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean's two-argument overload is chosen.
        localDataSlotList = localBLServerBean_6zsyh2_Intf.getDataSlotList(paramSession, paramLong);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same id.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned after cleanup.
      return localDataSlotList;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlotList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Fetches a process template by long id; the String overload is in an earlier section.
   */
  public ProcessTemplate getProcessTemplate(Session paramSession, long paramLong) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl;

    // paramLong is boxed into the handler array.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong) }));

    // Null until the bean returns.
    ProcessTemplate localProcessTemplate = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        // The bean's long overload is chosen by the argument type.
        localProcessTemplate = localBLServerBean_6zsyh2_Intf.getProcessTemplate(paramSession, paramLong);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // Retries repeat the same id.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      // Returned after cleanup.
      return localProcessTemplate;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplate():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }


  /**
   * Removal of this EJB object is handled entirely by the superclass; no bean business method,
   * retry loop or cleanup here.
   */
  public void remove() throws RemoveException, RemoteException
  {
    // Passes the remove descriptor so the superclass handles removal under its own descriptor.
    super.remove(md_eo_remove);
  }


  /**
   * Returns the home object from the superclass, using this operation's descriptor.
   */
  public EJBHome getEJBHome()
    throws RemoteException
  {
    // No bean call happens; the superclass answers directly.
    return super.getEJBHome(md_eo_getEJBHome);
  }


  /**
   * Returns a Handle for this object from the superclass.
   */
  public Handle getHandle()
    throws RemoteException
  {
    // The descriptor identifies the getHandle operation to the superclass.
    return super.getHandle(md_eo_getHandle);
  }


  /**
   * Returns the primary key as reported by the superclass.
   */
  public Object getPrimaryKey() throws RemoteException
  {
    // No bean business method is involved.
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }


  /**
   * Compares this object with paramEJBObject through the superclass.
   */
  public boolean isIdentical(javax.ejb.EJBObject paramEJBObject) throws RemoteException
  {
    // The descriptor and the object to compare are both passed on.
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, paramEJBObject);
  }


  /**
   * Overrides only to call the superclass; behavior is unchanged.
   */
  @Override
  public void operationsComplete()
  {
    // Delegates to StatelessEJBObject.operationsComplete with no added steps.
    super.operationsComplete();
  }
}
