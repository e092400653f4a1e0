/*
 * Exposes the remote EventPublisherSB operations by routing each one through the container's
 * invocation lifecycle before it reaches the bean. These operations cover start and stop, listing,
 * fetching, creating, updating and removing event channels, refresh, and status. Each business
 * method packs its arguments with its static method descriptor into an EJBContextHandler and calls
 * preInvoke once. It then loops: take the bean from the invocation wrapper, switch its method
 * state, invoke, restore, and ask postInvokeTxRetry whether to go again. After the loop
 * postInvokeCleanup receives the recorded failure, and any Exception it throws reaches the caller
 * as a RemoteException. The EJBObject operations instead pass their descriptor straight to the
 * StatelessEJBObject superclass, and the static descriptors are the only state this class
 * declares.
 */
package com.pelvinor.sbm.eventpublisher.ejb;

import com.pelvinor.sbm.eventpublisher.sender.EventChannel;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/*
 * Container-generated remote object for EventPublisherSB. Each business call runs on
 * a pooled bean and is repeated while the container asks for a transaction retry.
 */
public final class EventPublisherSBBean_y8qwhq_EOImpl extends StatelessEJBObject implements EventPublisherSB, PlatformConstants, EJBObject
{
  /**
   * One descriptor per exposed operation, read at call time by the matching method. It is handed
   * to preInvoke and the context handler, or to the superclass for the EJBObject calls. Nothing in
   * this class assigns these fields, so any value they hold is set from outside it.
   */
  public static MethodDescriptor md_eo_start_SS;
  public static MethodDescriptor md_eo_getEventChannelList;
  public static MethodDescriptor md_eo_removeEventChannel_S;
  public static MethodDescriptor md_eo_getEventChannel_S;
  public static MethodDescriptor md_eo_createEventChannel_com_pelvinor_sbm_eventpublisher_sender_EventChannel;
  public static MethodDescriptor md_eo_updateEventChannel_com_pelvinor_sbm_eventpublisher_sender_EventChannel;
  public static MethodDescriptor md_eo_refresh;
  public static MethodDescriptor md_eo_stop_SS;
  public static MethodDescriptor md_eo_getStatus;
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  public static MethodDescriptor md_ejbRemove_O;
  public static MethodDescriptor md_eo_getEJBHome;
  public static MethodDescriptor md_eo_getHandle;
  public static MethodDescriptor md_eo_getPrimaryKey;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

  /**
   * Every business method below repeats this exact sequence, so a change to the lifecycle has to
   * be made in each of them to keep them consistent.
   */
  public void start(String first, String second)
    throws RemoteException
  {
    Throwable failure = null;
    // Arguments are packed in declared order, for example start("a", "b") gives {"a", "b"}, and
    // that array goes to the context handler together with the descriptor.
    Object[] args = { first, second };
    MethodDescriptor descriptor = md_eo_start_SS;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    // preInvoke runs once, before the loop, so a retry reuses the same wrapper and context handler
    // rather than opening a new invocation.
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      // The bean is fetched from the wrapper on every pass instead of being held across passes, so
      // a retry calls whatever instance the wrapper returns at that point.
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      // The current method state is saved so the finally block can restore it however the business
      // call ends.
      int savedState = bean.__WL_getMethodState();
      try
      {
        // Pushed before the state change and popped in finally, so each push is matched by exactly
        // one pop even when the bean throws.
        AllowedMethodsHelper.pushBean(bean);
        // State 128 holds only while the business call runs and is replaced by the saved value
        // right after.
        bean.__WL_setMethodState(128);
        bean.start(first, second);
      }
      catch (Throwable caught)
      {
        // Any throwable, checked or not, is caught and kept rather than propagated, so the retry
        // check and cleanup still run after a failing call.
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // True repeats the whole pass with the same arguments; false ends the loop.
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        // If the retry check itself throws, the loop stops and that throwable replaces the bean's
        // failure as the one handed to cleanup.
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      // Cleanup receives whatever failure is recorded, null if no pass ever failed.
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      // A RemoteException from cleanup leaves unchanged and any other Exception is wrapped below;
      // an Error is not caught by this clause and propagates as it is.
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      // The message names the bean method and appends the cause's stack trace after EOL, and the
      // cause is also kept as the chained exception.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.start():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  /**
   * Same lifecycle as start with an empty argument array. The collection returned is the one from
   * the last pass whose bean call returned. It stays null if no call returned and cleanup
   * completed without throwing.
   */
  public Collection getEventChannelList()
    throws RemoteException
  {
    Throwable failure = null;
    Collection result = null;
    Object[] args = new Object[0];
    MethodDescriptor descriptor = md_eo_getEventChannelList;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.getEventChannelList();
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.getEventChannelList():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
    return result;
  }

  /**
   * Lifecycle as in start, with the channel name as the only packed argument. Nothing is returned,
   * so a failure reaches the caller only as an exception out of cleanup.
   */
  public void removeEventChannel(String channelName)
    throws RemoteException
  {
    Throwable failure = null;
    Object[] args = { channelName };
    MethodDescriptor descriptor = md_eo_removeEventChannel_S;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.removeEventChannel(channelName);
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.removeEventChannel():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  /**
   * result starts at null and is overwritten only by a bean call that returns. A caller can
   * therefore get null either from the bean or because no pass completed and cleanup returned
   * normally.
   */
  public EventChannel getEventChannel(String channelName)
    throws RemoteException
  {
    Throwable failure = null;
    EventChannel result = null;
    Object[] args = { channelName };
    MethodDescriptor descriptor = md_eo_getEventChannel_S;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.getEventChannel(channelName);
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.getEventChannel():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
    return result;
  }

  /**
   * The caller's EventChannel reference is handed to the bean as it is. The same reference sits in
   * the args array given to the context handler, and a retried pass passes it again.
   */
  public void createEventChannel(EventChannel channel)
    throws RemoteException
  {
    Throwable failure = null;
    Object[] args = { channel };
    MethodDescriptor descriptor = md_eo_createEventChannel_com_pelvinor_sbm_eventpublisher_sender_EventChannel;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.createEventChannel(channel);
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.createEventChannel():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  /**
   * Same path as createEventChannel but ending in the bean's updateEventChannel. A retry sends the
   * identical channel reference, including any changes the earlier pass made to that object.
   */
  public void updateEventChannel(EventChannel channel)
    throws RemoteException
  {
    Throwable failure = null;
    Object[] args = { channel };
    MethodDescriptor descriptor = md_eo_updateEventChannel_com_pelvinor_sbm_eventpublisher_sender_EventChannel;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.updateEventChannel(channel);
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.updateEventChannel():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  /**
   * Zero-argument call with no result. Because of the retry loop, the bean's refresh can run more
   * than once for a single remote call.
   */
  public void refresh()
    throws RemoteException
  {
    Throwable failure = null;
    Object[] args = new Object[0];
    MethodDescriptor descriptor = md_eo_refresh;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.refresh();
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.refresh():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  /**
   * Mirrors start: both strings are packed in the same order and handed unchanged to the bean's
   * stop, with the same retry and cleanup handling.
   */
  public void stop(String first, String second)
    throws RemoteException
  {
    Throwable failure = null;
    Object[] args = { first, second };
    MethodDescriptor descriptor = md_eo_stop_SS;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.stop(first, second);
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.stop():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  public int getStatus()
    throws RemoteException
  {
    Throwable failure = null;
    Object[] args = new Object[0];
    MethodDescriptor descriptor = md_eo_getStatus;
    EJBContextHandler contextHandler = new EJBContextHandler(descriptor, args);
    boolean retry = false;
    int count = 0;
    // status starts at 0, so 0 is returned when no bean call returned and cleanup completed
    // normally. Otherwise it is the value from the last pass whose call returned.
    int status = 0;
    InvocationWrapper wrapper = preInvoke(descriptor, contextHandler);
    do
    {
      EventPublisherSBBean_y8qwhq_Intf bean = (EventPublisherSBBean_y8qwhq_Intf)wrapper.getBean();
      int savedState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        status = bean.getStatus();
      }
      catch (Throwable caught)
      {
        failure = caught;
      }
      finally
      {
        bean.__WL_setMethodState(savedState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = postInvokeTxRetry(wrapper, failure);
      }
      catch (Throwable retryFailure)
      {
        retry = false;
        failure = retryFailure;
      }
    }
    while (retry);
    try
    {
      postInvokeCleanup(wrapper, failure);
    }
    catch (Exception cleanupFailure)
    {
      if ((cleanupFailure instanceof RemoteException)) {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBBean.getStatus():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
    return status;
  }

  /**
   * Delegates to the superclass with this operation's descriptor. There is no retry loop or
   * method-state switch here, and the declared RemoveException passes through to the caller.
   */
  public void remove()
    throws RemoveException, RemoteException
  {
    super.remove(md_eo_remove);
  }

  /**
   * The EJBObject metadata calls go straight to the superclass, each passing only its own
   * descriptor.
   */
  public EJBHome getEJBHome()
    throws RemoteException
  {
    return super.getEJBHome(md_eo_getEJBHome);
  }

  public Handle getHandle()
    throws RemoteException
  {
    return super.getHandle(md_eo_getHandle);
  }

  public Object getPrimaryKey()
    throws RemoteException
  {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }

  /**
   * The comparison happens in the superclass; this method supplies the descriptor and the other
   * object unchanged.
   */
  public boolean isIdentical(javax.ejb.EJBObject other)
    throws RemoteException
  {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, other);
  }

  /**
   * Defers entirely to the superclass and adds no behaviour of its own.
   */
  @Override
  public void operationsComplete()
  {
    super.operationsComplete();
  }
}
