package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Calendar;
import java.util.Date;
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
 * Remote object for BLServer. Every method follows the same sequence: preInvoke with that method's
 * descriptor and arguments, one or more bean calls, postInvokeTxRetry after each call, and then
 * one postInvokeCleanup that decides what reaches the caller.
 */
public final class BLServerBean_6zsyh2_EOImpl
  extends StatelessEJBObject
  implements BLServer, PlatformConstants, EJBObject
{
  /**
   * preInvoke and EJBContextHandler read these descriptors, but this class never assigns them, so
   * each one must be set before its method is first called.
   */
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

  /**
   * Runs isWorkItemExist on the bean under the container's invocation and transaction handling.
   */
  public boolean isWorkItemExist(Session session, long id)
    throws RemoteException
  {
    // Holds the last failure from the bean call or from postInvokeTxRetry. The failure is passed
    // to the container instead of being thrown here.
    Throwable throwable = null;
    // Stays false if the bean call throws. It is returned only when cleanup completes without
    // throwing.
    boolean result = false;
    InvocationWrapper wrapper = null;
    // The primitive id is boxed so the context handler receives the arguments as an Object array
    // in declaration order.
    wrapper = super.preInvoke(md_eo_isWorkItemExist_com_pelvinor_sbm_bizlogic_util_Sessionl, new EJBContextHandler(md_eo_isWorkItemExist_com_pelvinor_sbm_bizlogic_util_Sessionl, new Object[] { session, new Long(id) }));
    boolean retry = false;
    // Repeats the bean call while the container asks for a transaction retry.
    do
    {
      // The bean is fetched from the wrapper on every pass, so a retry uses whatever instance the
      // wrapper holds at that moment.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf)wrapper.getBean();
      // Saved so the bean's previous method state can be restored after the call, whatever that
      // state was.
      int methodState = bean.__WL_getMethodState();
      try
      {
        // This push and the pop in finally stay paired even when the bean throws, so the helper's
        // stack never keeps this bean.
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.isWorkItemExist(session, id);
      }
      catch (Throwable caught)
      {
        // Catches every Throwable, Errors included, so postInvokeTxRetry and cleanup always run
        // and see the failure.
        throwable = caught;
      }
      finally
      {
        // Restored before the retry decision, so the next pass reads the original state again and
        // not 128.
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true result sends control back to fetch the bean and call it again with the same
        // arguments.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      }
      catch (Throwable caught)
      {
        // If the retry check itself fails, the loop ends and that failure replaces the bean's
        // failure as what cleanup receives.
        retry = false;
        throwable = caught;
      }
    }
    while (retry);
    try
    {
      // Runs exactly once, after the last attempt, however many retries there were.
      super.postInvokeCleanup(wrapper, throwable);
      return result;
    }
    catch (Exception exception)
    {
      // A RemoteException passes through unchanged because every method here already declares it.
      if ((exception instanceof RemoteException)) {
        throw ((RemoteException)exception);
      }
      // Any other exception is wrapped with its stack trace text and kept as the cause. An Error
      // thrown by cleanup is not caught here and propagates unchanged.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isWorkItemExist():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    }
  }

  /**
   * Same sequence as isWorkItemExist, applied to getWorkstepMessages.
   */
  public List<HashMap<String, Object>> getWorkstepMessages(Session session, long id)
    throws RemoteException
  {
    Throwable throwable = null;
    // Stays null if the bean call throws. The bean's List is passed to the caller as is.
    List result = null;
    InvocationWrapper wrapper = null;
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
   * Same sequence, applied to getBizDate. Unlike most methods here it takes no Session.
   */
  public Calendar getBizDate(long time, long interval)
    throws RemoteException
  {
    Throwable throwable = null;
    Calendar result = null;
    InvocationWrapper wrapper = null;
    // Both longs are boxed in parameter order, time first and then interval.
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
   * Same sequence, applied to getXMLCollectionID.
   */
  public long getXMLCollectionID(Session session, long id)
    throws RemoteException
  {
    Throwable throwable = null;
    // Stays 0 if the bean call throws, and is returned only after cleanup succeeds.
    long result = 0L;
    InvocationWrapper wrapper = null;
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
   * Same sequence, applied to getProcessInstanceList.
   */
  public ProcessInstanceList getProcessInstanceList(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    // Stays null if the bean call throws.
    ProcessInstanceList result = null;
    InvocationWrapper wrapper = null;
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
   * Same sequence, applied to refreshSBM. There is no result to keep across retries.
   */
  public void refreshSBM(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    InvocationWrapper wrapper = null;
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
        // The call's only effect is whatever the bean does. A retry calls it again with the same
        // session.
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
      // The caller sees a normal return only when cleanup accepts the final throwable.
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
   * Same sequence, applied to getStartTime.
   */
  public Date getStartTime(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    // Stays null if the bean call throws.
    Date result = null;
    InvocationWrapper wrapper = null;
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
   * Same sequence, applied to getServerState. It takes no arguments.
   */
  public int getServerState()
    throws RemoteException
  {
    Throwable throwable = null;
    // Stays 0 if the bean call throws.
    int result = 0;
    InvocationWrapper wrapper = null;
    // An empty array, not null, is passed because the method has no parameters.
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
   * Same sequence, applied to getActivatedProcessInstanceListRO.
   */
  public ProcessInstanceList getActivatedProcessInstanceListRO(Session session)
    throws RemoteException
  {
    Throwable throwable = null;
    // Stays null if the bean call throws.
    ProcessInstanceList result = null;
    InvocationWrapper wrapper = null;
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
   * Same sequence, applied to getActiveVersion.
   */
  public ProcessTemplate getActiveVersion(Session session, String name)
    throws RemoteException
  {
    Throwable throwable = null;
    ProcessTemplate result = null;
    InvocationWrapper wrapper = null;
    // The name is passed unboxed in the argument array. A null name reaches both the handler and
    // the bean as null.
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
   * Same sequence, applied to createSubProcessInstance. A retry calls the bean again with the same
   * eight arguments.
   */
  public long createSubProcessInstance(Session session, String value1, String value2, String value3, String value4, HashMap map1, boolean flag, HashMap map2)
    throws RemoteException
  {
    Throwable throwable = null;
    // Stays 0 if the bean call throws.
    long result = 0L;
    InvocationWrapper wrapper = null;
    // The flag is boxed and sits between map1 and map2, matching the parameter order. The handler
    // and the bean receive the same HashMap references.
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
        // The bean gets the primitive flag and the maps the caller passed. Any change the bean
        // makes to a map carries into a retry.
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
}
