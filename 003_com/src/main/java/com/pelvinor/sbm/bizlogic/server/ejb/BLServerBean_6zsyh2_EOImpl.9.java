package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * Remote object for a stateless session bean. It maps each BLServer method onto a
 * container-managed call to a pooled bean instance, and it keeps no per-call state in fields.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject implements BLServer, PlatformConstants, EJBObject
{
  // Container method descriptors for the remote business methods delegated below.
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

  // Delegating implementation of each business method in the remote interface.
  // Each method runs through the container's pre-invoke, transaction retry and
  // cleanup steps around the call to the bean instance supplied by the container.
  public DataSlot getDataSlot(Session session, String templateName, String slotName)
    throws RemoteException
  {
    // Holds the last failure seen across all attempts. The retry and cleanup steps decide from it
    // whether the call succeeded.
    Throwable failure = null;
    // The same descriptor goes to preInvoke and to the context handler, together with the call's
    // arguments in declaration order. The two must name the same method.
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionSS, new Object[] { session, templateName, slotName }));

    DataSlot dataSlot = null;
    // Cleared at the top of each pass, so the loop repeats only when the latest postInvokeTxRetry
    // asks for it.
    boolean retry = false;
    do {
      retry = false;
      // The bean is fetched inside the loop, so each attempt uses whatever instance the wrapper
      // holds at that point rather than the one from an earlier attempt.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      // Saved so the bean's own method state comes back unchanged after the call, whether it
      // returned or threw.
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        // The state 128 holds only for the duration of the delegated call and is undone in the
        // finally block below.
        bean.__WL_setMethodState(128);

        dataSlot = bean.getDataSlot(session, templateName, slotName);
      } catch (Throwable t) {
        // Every Throwable, Errors included, is held here rather than thrown, so the state restore
        // and the container's retry and cleanup steps always run.
        failure = t;
      } finally {
        // Restored in finally, before postInvokeTxRetry, so the bean's method state and the
        // AllowedMethodsHelper stack stay balanced even when the call throws an Error.
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // A true result from postInvokeTxRetry runs the whole attempt again, bean call included. A
        // throw from it replaces whatever the bean threw, and no retry happens.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      // The held failure goes to the cleanup step, which may throw. If it returns normally, the
      // method returns its result.
      super.postInvokeCleanup(wrapper, failure);

      // Stays null if the bean call threw, because the assignment never completed.
      return dataSlot;
    } catch (Exception ex) {
      // A RemoteException is rethrown as it is, so callers see the container's own remote failures
      // unwrapped.
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      // Any other checked or runtime exception from cleanup is wrapped with its stack trace text
      // and kept as the cause. An Error is not caught here and propagates as it is.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlot():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  public WorkItemList getAvailableWorkItemListRO(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getAvailableWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getAvailableWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    WorkItemList workItemList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        workItemList = bean.getAvailableWorkItemListRO(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      return workItemList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAvailableWorkItemListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  /**
   * A void method follows the same retry and cleanup order as the others but has no result to
   * return after cleanup.
   */
  public void suspend(Session session)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));

    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        bean.suspend(session);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      // When no exception escapes cleanup, the method simply completes; there is nothing to
      // return.
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.suspend():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  public HashMap getInfo(Session session)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getInfo_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getInfo_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));

    HashMap info = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        info = bean.getInfo(session);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      return info;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getInfo():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  /**
   * Both arrays reach the bean as the same references the caller passed in, with no copy made
   * here. On a retry the bean sees them as the previous attempt left them.
   */
  public void resumeWorkStepInstances(Session session, long[] instanceIds, int[] flags)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_resumeWorkStepInstances_com_pelvinor_sbm_bizlogic_util_SessionAlAi, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_resumeWorkStepInstances_com_pelvinor_sbm_bizlogic_util_SessionAlAi, new Object[] { session, instanceIds, flags }));

    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        bean.resumeWorkStepInstances(session, instanceIds, flags);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.resumeWorkStepInstances():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  public ProcessCountList getProcessCountListRO(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    ProcessCountList processCountList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        processCountList = bean.getProcessCountListRO(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      return processCountList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  public ProcessTemplate getProcessTemplate(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    ProcessTemplate processTemplate = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        processTemplate = bean.getProcessTemplate(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      return processTemplate;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  public ProcessInstanceList getActivatedProcessInstanceList(Session session, String name)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS, new Object[] { session, name }));

    ProcessInstanceList processInstanceList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        processInstanceList = bean.getActivatedProcessInstanceList(session, name);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      return processInstanceList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  /**
   * The long id appears boxed in the context handler's argument array; see the preInvoke line
   * below.
   */
  public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session, long id)
    throws RemoteException
  {
    Throwable failure = null;
    // The primitive id is boxed only for the context handler's argument array. The bean itself
    // still receives the primitive long.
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

        workStepInstanceList = bean.getActivatedWorkStepInstanceList(session, id);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      return workStepInstanceList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  /**
   * Takes only the session and follows the same retry and cleanup order as the methods above.
   */
  public ProcessTemplateList getActivatedProcessTemplateList(Session session)
    throws RemoteException
  {
    Throwable failure = null;
    InvocationWrapper wrapper = preInvoke(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session, new EJBContextHandler(BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session, new Object[] { session }));

    ProcessTemplateList processTemplateList = null;
    boolean retry = false;
    do {
      retry = false;
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);

        processTemplateList = bean.getActivatedProcessTemplateList(session);
      } catch (Throwable t) {
        failure = t;
      } finally {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable t) {
        failure = t;
      }

    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);

      return processTemplateList;
    } catch (Exception ex) {
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }

      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessTemplateList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

}
