package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
import java.util.List;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * Remote-facing object for BLServer. Every method runs the same sequence: preInvoke with the
 * call's arguments, run the business method on the bean held by the invocation wrapper, let
 * postInvokeTxRetry decide whether to run it again, then postInvokeCleanup. Cleanup is the only
 * place where failures reach the caller, so any change to this sequence belongs in every method
 * alike.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject
  implements BLServer, PlatformConstants, EJBObject
{
  /**
   * Each method passes only its own descriptor, both to preInvoke and to the context handler.
   */
  public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
  public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionAS;
  public static MethodDescriptor md_eo_getWorkItemDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
  public static MethodDescriptor md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAlb;
  public static MethodDescriptor md_eo_createTimerAction_com_pelvinor_sbm_bizlogic_util_SessionlSSS;
  public static MethodDescriptor md_eo_disConnect_com_pelvinor_sbm_bizlogic_util_Session;
  public static MethodDescriptor md_eo_refreshChannels_java_util_List;

  /**
   * Forwards to the bean's getDataSlot for the given process and slot name. The caller sees either
   * the bean's result, a RemoteException, or an UnexpectedException.
   */
  public DataSlot getDataSlot(Session session, long processId, String dataSlotName)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;

    // The argument array follows the business method's parameter order. Primitives are boxed
    // because the array holds objects, so a processId of 42 goes in as a Long holding 42.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      new Long(processId), 
      dataSlotName }));

    // If the bean throws, ret keeps its previous value. That value is returned only if cleanup
    // completes without throwing.
    DataSlot ret = null;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      // The bean is fetched again on every pass rather than once before the loop, so a retry uses
      // whatever bean the wrapper holds at that point.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      // Saved so the state can be put back after the business call, whatever its outcome.
      int oldMethodState = bean.__WL_getMethodState();
      try {
        // Marks this bean as the current one for allowed-method checks. The matching pop sits in
        // the finally block, so the stack stays balanced when the call throws.
        AllowedMethodsHelper.pushBean(bean);
        // State 128 holds only while the business method runs. The finally block restores the
        // saved value.
        bean.__WL_setMethodState(128);

        ret = bean.getDataSlot(
          session, 
          processId, 
          dataSlotName);
      } catch (Throwable t) {
        // Any Throwable, errors included, is kept rather than thrown here. The method state is
        // then still restored, and the container sees the failure in postInvokeTxRetry and
        // postInvokeCleanup.
        throwable = t;
      } finally {
        bean.__WL_setMethodState(oldMethodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true result runs the business call again. The throwable from the latest pass is handed
        // in.
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        // A failure while deciding on a retry ends the loop and replaces the bean's throwable, so
        // cleanup sees only this one.
        throwable = t;
        retry = false;
      }
    }

    try
    {
      // Completes the invocation and rethrows a recorded failure. ret reaches the caller only when
      // this completes normally.
      super.postInvokeCleanup(iw, throwable);
      return ret;
    } catch (Exception e) {
      // A RemoteException goes to the caller unchanged. Any other exception is wrapped in an
      // UnexpectedException, with its stack trace in the message text and the exception kept as
      // the cause.
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlot():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public ProcessInstanceList getActivatedProcessInstanceList(Session session, long rootProcessInstId)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;

    // rootProcessInstId is boxed to a Long for the argument array, in the same order as the
    // parameters.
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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session session)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;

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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceListRO():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public WorkItemList getQueueWorkItemList(Session session, String[] queueNames)
    throws RemoteException
  {
    // Same invocation sequence as getDataSlot, differing only in the descriptor, the arguments and
    // the forwarded call.
    MethodDescriptor md = md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionAS;

    // queueNames goes into the argument array as the same array object, not element by element.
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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getQueueWorkItemList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public HashMap getWorkItemDataSlotList(Session session, long processId, boolean isSystemDS)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getWorkItemDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;

    // Both primitives are boxed. For example, processId 7 with isSystemDS true becomes a Long 7
    // and a Boolean true.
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
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemDataSlotList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAssignedWorkItemList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session session, long[] processInstanceIdList, boolean asynchronousSynchWithLDAP)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAlb;

    // processInstanceIdList is placed as one element holding the whole long array. Only the
    // boolean flag is boxed.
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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public long createTimerAction(Session session, long processId, String routeStep, String taskCode, String messageCode)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_createTimerAction_com_pelvinor_sbm_bizlogic_util_SessionlSSS;

    // The three strings follow processId in the same order as the method parameters.
    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session, 
      new Long(processId), 
      routeStep, 
      taskCode, 
      messageCode }));

    // A primitive result starts at 0. If the bean throws and cleanup still completes normally, 0
    // or the last assigned value is returned.
    long ret = 0;

    boolean retry = true;
    Throwable throwable = null;
    while (retry) {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)iw.getBean();
      int oldMethodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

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
      return ret;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.createTimerAction():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public void disConnect(Session session)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_disConnect_com_pelvinor_sbm_bizlogic_util_Session;

    InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md, new Object[] { 
      session }));

    // With no return value, only the recorded throwable decides how the call ends.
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
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      // Reached only when cleanup completes without throwing.
      return;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.disConnect():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public void refreshChannels(List<String> refreshData)
    throws RemoteException
  {
    MethodDescriptor md = md_eo_refreshChannels_java_util_List;

    // The list is passed as the single argument. No Session is part of this call's arguments.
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
        retry = super.postInvokeTxRetry(iw, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      }
    }

    try
    {
      super.postInvokeCleanup(iw, throwable);
      return;
    } catch (Exception e) {
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshChannels():" + EOL + 
        StackTraceUtils.throwable2StackTrace(e), e);
    }
  }
}
