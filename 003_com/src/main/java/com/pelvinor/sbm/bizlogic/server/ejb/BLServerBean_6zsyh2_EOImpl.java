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

/**
 * Remote-facing object for BLServer. Each business method runs the same sequence: container
 * pre-invoke, the bean call, a transaction-retry check, then cleanup. The steps must stay in that
 * order because each one takes the wrapper and error the previous one produced.
 */
public final class BLServerBean_6zsyh2_EOImpl
  extends StatelessEJBObject
  implements BLServer, PlatformConstants, EJBObject
{
  /**
   * Each descriptor stands for one remote method overload, and its name carries the parameter
   * types. Overloads such as refreshClassLoader(Session) and refreshClassLoader(Session, String)
   * therefore need separate fields, and a method must read the field that matches its own
   * signature.
   */
  public static MethodDescriptor md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_resumeConnections_SS;
  public static MethodDescriptor md_eo_validUser_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_setTimerSchedule_com_pelvinor_sbm_bizlogic_util_Sessioni;
  public static MethodDescriptor md_eo_executeDDL_S;
  public static MethodDescriptor md_eo_getAssignedWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
  public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
  public static MethodDescriptor md_eo_disConnect_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_refreshChannels_java_util_List;
  public static MethodDescriptor md_eo_createTimerAction_com_pelvinor_sbm_bizlogic_util_SessionlSSS;
  public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAlb;
  public static MethodDescriptor md_eo_getWorkItemDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
  public static MethodDescriptor md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionAS;
  public static MethodDescriptor md_eo_getQueues_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_resume_SS;
  public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASS;
  public static MethodDescriptor md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionSAS;
  public static MethodDescriptor md_eo_startEmailServer_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlAS;
  public static MethodDescriptor md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_completeCallerWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap;
  public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getProcessTemplateStartWorkStepData_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getSequenceId_Si;
  public static MethodDescriptor md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_getSessionCount_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMap;
  public static MethodDescriptor md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_refresh_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_runGarbageCollector_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getXMLContent_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getUserAuthorizedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_setDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Sessionb;
  public static MethodDescriptor md_eo_getBizDate_Sll;
  public static MethodDescriptor md_eo_createProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionSb;
  public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_setMaxSessions_com_pelvinor_sbm_bizlogic_util_Sessioni;
  public static MethodDescriptor md_eo_shutdown_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_validUser_SS;
  public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_ListS;
  public static MethodDescriptor md_eo_connect_SS;
  public static MethodDescriptor md_eo_getVersion_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getMaxSessions_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_isSessionValid_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getBizStoreState_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_setSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getSessionList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_getAvailableWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getInfo_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_resumeWorkStepInstances_com_pelvinor_sbm_bizlogic_util_SessionAlAi;
  public static MethodDescriptor md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getActivatedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getUserProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getChannelList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getProcess_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector;
  public static MethodDescriptor md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getApplicationList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_refreshMP_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_ping;
  public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getSuspendedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_isClustering_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getMessageList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getNextAvailableWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_emailAssignedTaskWithWarning_com_pelvinor_sbm_bizlogic_util_SessionlS;
  public static MethodDescriptor md_eo_suspendConnections_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_printInfo_com_pelvinor_sbm_bizlogic_util_SessionSb;
  public static MethodDescriptor md_eo_refresh_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_refreshMessageDescriptors_java_util_List;
  public static MethodDescriptor md_eo_getCommonDataSlots_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionlb;
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_isDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_start_SS;
  public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_getSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_removeProcessTemplates_com_pelvinor_sbm_bizlogic_util_Sessionb;
  public static MethodDescriptor md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getSuspendedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getProcessTemplateVersions_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASAS;
  public static MethodDescriptor md_eo_getSuspendedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_isWorkItemExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getWorkstepMessages_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getBizDate_ll;
  public static MethodDescriptor md_eo_getXMLCollectionID_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_refreshSBM_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getStartTime_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getServerState;
  public static MethodDescriptor md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getActiveVersion_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_createSubProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSSSSjava_util_HashMapbjava_util_HashMap;
  public static MethodDescriptor md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMapb;
  public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;
  public static MethodDescriptor md_eo_validateUser_SS;
  public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionll;
  public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static MethodDescriptor md_eo_stopEmailServer_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getApplication_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getProperties_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl;
  /**
   * These descriptors cover the EJBObject and handle operations rather than BLServer business
   * calls.
   */
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  public static MethodDescriptor md_ejbRemove_O;
  public static MethodDescriptor md_eo_getEJBHome;
  public static MethodDescriptor md_eo_getHandle;
  public static MethodDescriptor md_eo_getPrimaryKey;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
  
  /**
   * Runs refreshClassLoader on a bean through the container. A failure that is not a
   * RemoteException reaches the caller as an UnexpectedException.
   */
  public void refreshClassLoader(Session session)
    throws RemoteException
  {
    Throwable error = null;
    MethodDescriptor descriptor = md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_Session;
    // The arguments go into the context handler as an Object array in declaration order, so the
    // container sees the same values the bean receives.
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[] { session }));
    
    // Invoke the bean, repeating while the container asks for a transaction retry
    boolean retry;
    do
    {
      // Cleared at the start of every pass. If postInvokeTxRetry throws, the assignment below
      // never happens and the loop ends instead of spinning.
      retry = false;
      // The bean is fetched from the wrapper on every pass, so each attempt uses whatever bean the
      // wrapper holds at that moment.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      // The current state is saved so it can be put back after the call, whatever the outcome.
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        // This state is in force only for the duration of the business call. The finally block
        // below undoes it.
        bean.__WL_setMethodState(128);
        bean.refreshClassLoader(session);
      }
      catch (Throwable t)
      {
        // The failure is recorded rather than rethrown. postInvokeTxRetry and postInvokeCleanup
        // need to see it to decide whether to retry and what to report.
        error = t;
      }
      finally
      {
        // Restoring in finally means a throwing bean never keeps the call-time state.
        bean.__WL_setMethodState(methodState);
        
        // Pairs with pushBean above, so the helper's stack stays balanced on both success and
        // failure.
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Returns true only when the container wants the call repeated. Otherwise the loop exits
        // with error as it now stands.
        retry = super.postInvokeTxRetry(wrapper, error);
      }
      catch (Throwable t)
      {
        // An exception thrown by the retry check replaces the bean's error. Cleanup then sees this
        // later failure.
        error = t;
      }
    } while (retry);
    try
    {
      // Runs exactly once, after the last attempt. It receives null when the final attempt and its
      // retry check both succeeded.
      super.postInvokeCleanup(wrapper, error);
      return;
    }
    catch (Exception ex)
    {
      // A RemoteException from cleanup goes out unchanged, which matches this method's throws
      // clause.
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // Any other Exception is wrapped so the method can keep declaring only RemoteException. The
      // message names the bean method and puts the stack trace text after a line break. A
      // Throwable that is not an Exception is not caught here and propagates as is.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshClassLoader():" + BLServerBean_6zsyh2_EOImpl.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }
  
  /**
   * Same container sequence as refreshClassLoader, but for resumeConnections with two String
   * arguments. The arguments are passed in order to both the context handler and the bean.
   */
  public void resumeConnections(String first, String second)
    throws RemoteException
  {
    Throwable error = null;
    MethodDescriptor descriptor = md_eo_resumeConnections_SS;
    // Both strings are boxed into the argument array in the order the bean method takes them.
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[] { first, second }));
    
    // Invoke the bean, repeating while the container asks for a transaction retry
    boolean retry;
    do
    {
      // Reset on every pass, for the same reason as in refreshClassLoader.
      retry = false;
      // Fetched again on each attempt, so a retry does not reuse a stale reference.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        // This state applies only while resumeConnections runs on the bean.
        bean.__WL_setMethodState(128);
        bean.resumeConnections(first, second);
      }
      catch (Throwable t)
      {
        // Kept so the retry check and cleanup can act on it. It is not thrown here.
        error = t;
      }
      finally
      {
        // Put back even when the bean call throws.
        bean.__WL_setMethodState(methodState);
        
        // Balances the pushBean at the top of the try.
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true result repeats the bean call. The recorded error is not cleared before the next
        // pass.
        retry = super.postInvokeTxRetry(wrapper, error);
      }
      catch (Throwable t)
      {
        error = t;
      }
    } while (retry);
    // Cleanup follows the loop exactly once, with the last recorded error.
    try
    {
      super.postInvokeCleanup(wrapper, error);
      return;
    }
    catch (Exception ex)
    {
      // RemoteException passes through unchanged.
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // Other exceptions are wrapped, keeping the cause and its stack trace in the message.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.resumeConnections():" + BLServerBean_6zsyh2_EOImpl.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }
  
}
