package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.svo.Channel;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * Each BLServer call is routed through the container: preInvoke, then the bean call inside a loop
 * governed by postInvokeTxRetry, then postInvokeCleanup. All ten methods follow this same sequence
 * and differ only in descriptor, arguments and result.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject
  implements BLServer, PlatformConstants, EJBObject
{
  /**
   * Each business method reads one of these descriptors and passes it to preInvoke. Nothing in
   * this class assigns them, so they must be set before the first call arrives.
   */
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

  public ProcessTemplateList getUserProcessTemplateList(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getUserProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Stays null if the bean call throws. A retry overwrites it, so only the last attempt's value
    // counts.
    ProcessTemplateList templateList = null;
    do
    {
      // The bean is read from the wrapper on every pass rather than once before the loop, so a
      // retry uses whatever instance the wrapper holds at that point.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      // The caller's method state is saved here and restored in the finally block, so it comes
      // back even when the bean call throws. The state set below applies only while the bean call
      // runs.
      int methodState = bean.__WL_getMethodState();
      try
      {
        // pushBean and popBean must stay paired. popBean sits in finally so the stack is unwound
        // on every exit from the bean call.
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        templateList = bean.getUserProcessTemplateList(session);
      }
      catch (Throwable t)
      {
        // Any Throwable, errors included, is held instead of thrown here. This lets
        // postInvokeTxRetry and postInvokeCleanup still run and decide what the caller sees.
        failure = t;
      }
      finally
      {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // When this returns true the whole attempt is repeated. If it throws, that throwable
        // replaces the bean's failure and the loop ends.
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
      // Cleanup runs once, after the last attempt, with the last recorded failure.
      super.postInvokeCleanup(wrapper, failure);
    }
    catch (Exception e)
    {
      // A RemoteException from cleanup reaches the caller unchanged. Any other Exception is
      // wrapped in UnexpectedException, keeping the original as cause. The message names the bean
      // method, then an EOL line break, then the stack trace text. Errors are not caught here and
      // pass through unwrapped.
      if ((e instanceof RemoteException))
        throw ((RemoteException)e);
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getUserProcessTemplateList():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
    // Holds the result of the last attempt, or null if no attempt produced one.
    return templateList;
  }

  public boolean isProcessTemplateExist(Session session, long templateId)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // The long id is boxed so the context handler receives every argument as an Object, in
    // declared parameter order.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, new Long(templateId) });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Stays false when the bean call throws, since no result was assigned.
    boolean exists = false;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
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
    return exists;
  }

  public List<Channel> getChannelList(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getChannelList_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Stays null if the bean call throws. Only the last attempt's list is returned.
    List channels = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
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
    return channels;
  }

  public ProcessInstance getProcessInstance(Session session, String instanceName)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionS;
    // The name is passed as given, null or empty included. This class does no checking before the
    // bean sees it.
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
    return instance;
  }

  public ProcessTemplate getProcess(Session session, String processName)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getProcess_com_pelvinor_sbm_bizlogic_util_SessionS;
    // The name goes to the context handler and the bean unchanged. This class does no validation.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, processName });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    ProcessTemplate template = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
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
    return template;
  }

  public ProcessInstanceList getActivatedProcessInstanceListRO(Session session, long templateId)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // The id is boxed for the context handler. The bean itself receives the primitive value.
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
    return instanceList;
  }

  public void makeAvailable(Session session, long firstId, long secondId, Vector vector)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector;
    // Both ids are boxed in declared order. The same Vector reference goes to the context handler
    // and to the bean.
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session, new Long(firstId), new Long(secondId), vector });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // This method returns nothing, but the loop still repeats the whole call when
    // postInvokeTxRetry asks, so the bean can receive makeAvailable more than once for one client
    // call.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.makeAvailable():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public ProcessInstanceList getProcessInstanceListRO(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Stays null if the bean call throws. A retry replaces it with the latest attempt's value.
    ProcessInstanceList instanceList = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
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
    return instanceList;
  }

  public ArrayList getApplicationList(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_getApplicationList_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // Stays null if the bean call throws. Only the last attempt's list is returned.
    ArrayList applications = null;
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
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
    return applications;
  }

  public void refreshMP(Session session)
    throws RemoteException
  {
    boolean retry = false;
    Throwable failure = null;
    MethodDescriptor md = md_eo_refreshMP_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler contextHandler = new EJBContextHandler(md, new Object[] { session });
    InvocationWrapper wrapper = super.preInvoke(md, contextHandler);
    // As with makeAvailable, a retry runs refreshMP on the bean again, so one client call can
    // refresh more than once.
    do
    {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshMP():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }
}
