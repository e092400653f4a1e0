package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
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
 * Remote-facing wrapper for BLServer. Every method follows the same sequence: preInvoke, a call to
 * the bean that repeats while postInvokeTxRetry asks for it, then postInvokeCleanup. Keep that
 * order when adding a method, because cleanup must see the final outcome of the last attempt.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject implements BLServer, PlatformConstants, EJBObject
{
  /**
   * Each business method reads exactly one of these descriptors. The two getDataSlotList overloads
   * have separate descriptors, so swapping them would describe the call with the wrong signature.
   */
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

  /**
   * Passes the call to the bean's getQueues inside the container call sequence and returns the
   * bean's list unchanged.
   */
  public List getQueues(Session session, String name)
    throws RemoteException
  {
    // Stays null unless the bean call or the retry check throws. It is handed to the container
    // after each attempt and once more to cleanup.
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getQueues_com_pelvinor_sbm_bizlogic_util_SessionS;
    // Arguments go into the handler in declared order, matching the descriptor's parameter list.
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, name });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    List result = null;
    boolean retry;
    do
    {
      retry = false;
      // The bean is fetched inside the loop, so every retry uses whatever instance the wrapper
      // holds at that moment.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      // Saved so the finally block can put back the state the bean had before this call, even when
      // the call throws.
      int methodState = bean.__WL_getMethodState();
      try
      {    
        // Must stay paired with popBean in the finally block, or the helper's stack is left with a
        // stale entry after an exception.
        AllowedMethodsHelper.pushBean(bean);
        // The fixed value 128 applies only while the business method runs. It is replaced by the
        // saved state immediately afterwards.
        bean.__WL_setMethodState(128);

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
        // The loop repeats only while this returns true. Otherwise the last outcome stands.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable t)
      {
        // A failure in the retry check ends the loop and replaces any exception from the bean.
        retry = false;
        throwable = t;
      }
    }
    while (retry);
    try
    {
      // Runs exactly once, after the loop, whatever the outcome of the attempts.
      super.postInvokeCleanup(wrapper, throwable);
    }
    catch (Exception ex)
    {
      // RemoteException reaches the caller unchanged. The catch takes only Exception, so an Error
      // thrown by cleanup propagates unwrapped.
      if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      // Any other checked or runtime exception is wrapped. The message names the bean method and
      // carries the full stack trace text after a platform line separator, with the original kept
      // as cause.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getQueues():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
    // The value stored by the last attempt. It stays null if the bean call never returned.
    return result;
  }

  /**
   * Unlike the other methods, this one takes no Session. Both strings go to the bean's resume
   * unchanged.
   */
  public void resume(String name, String value)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_resume_SS;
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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.resume():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  /**
   * The queue name array and filter go to the bean as given. A null or empty array is not checked
   * here.
   */
  public WorkItemList getQueueWorkItemList(Session session, String[] queueNames, String filter)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASS;
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, queueNames, filter });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    // Stays null if no attempt returns normally.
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
    return workItemList;
  }

  /**
   * Looks up one process instance by numeric id.
   */
  public ProcessInstance getProcessInstance(Session session, long processInstanceId)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // The primitive id is boxed so it can sit in the Object array. The bean itself receives the
    // primitive value.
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
    return processInstance;
  }

  /**
   * Returns the bean's work step instance list for the named process instance. The only difference
   * from getQueues is the bean call and the return type.
   */
  public WorkStepInstanceList getWorkStepInstanceListRO(Session session, String processInstanceName)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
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
    return workStepInstanceList;
  }

  /**
   * Looks up a work step template by process template name and work step name, in that order.
   */
  public WorkStepTemplate getWorkStepTemplate(Session session, String processTemplateName, String workStepName)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;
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
    return workStepTemplate;
  }

  /**
   * This overload keys data slots by process template name and uses the SAS descriptor.
   */
  public DataSlotList getDataSlotList(Session session, String processTemplateName, String[] dataSlotNames)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionSAS;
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
    return dataSlotList;
  }

  /**
   * No value is returned. Only an exception from the bean or the container tells the caller the
   * call failed.
   */
  public void startEmailServer(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_startEmailServer_com_pelvinor_sbm_bizlogic_util_Session;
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
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.startEmailServer():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
    }
  }

  /**
   * This overload keys data slots by numeric process instance id and uses the lAS descriptor. Do
   * not let it share the other overload's descriptor.
   */
  public DataSlotList getDataSlotList(Session session, long processInstanceId, String[] dataSlotNames)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlAS;
    // The id is boxed for the handler, as in getProcessInstance.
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
    return dataSlotList;
  }

  /**
   * Reports whether the bean finds a process instance with this id.
   */
  public boolean isProcessInstanceExist(Session session, long processInstanceId)
    throws RemoteException
  {
    Throwable throwable = null;
    MethodDescriptor descriptor = md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
    EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[] { session, new Long(processInstanceId) });
    InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
    // Starts false, so false is returned if no attempt stores a result and cleanup does not throw.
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
    return exists;
  }

}
