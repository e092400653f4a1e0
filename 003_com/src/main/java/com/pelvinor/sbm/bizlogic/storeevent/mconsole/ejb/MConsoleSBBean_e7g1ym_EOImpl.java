/*
 * Forwards each remote business call (start, stop, getStatusMsg, getStatus) to a pooled stateless
 * bean instance under the container's invocation protocol. Each call passes its descriptor and
 * arguments to preInvoke, which returns a wrapper that supplies the bean. The bean is invoked,
 * possibly more than once, while postInvokeTxRetry asks for a retry. postInvokeCleanup then
 * settles the outcome, and any non-remote exception it throws reaches the caller as an
 * UnexpectedException. The remaining EJBObject methods delegate to superclass versions keyed by
 * their own descriptor.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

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

public final class MConsoleSBBean_e7g1ym_EOImpl extends StatelessEJBObject
  implements MConsoleSB, PlatformConstants, EJBObject
{
  /**
   * Static descriptors with one field per exposed method, shared by every instance; this class
   * only reads them, handing each to preInvoke or to the matching superclass method.
   */
  public static MethodDescriptor md_eo_start_SS;
  public static MethodDescriptor md_eo_stop_SS;
  public static MethodDescriptor md_eo_getStatusMsg;
  public static MethodDescriptor md_eo_getStatus;
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  public static MethodDescriptor md_ejbRemove_O;
  public static MethodDescriptor md_eo_getEJBHome;
  public static MethodDescriptor md_eo_getHandle;
  public static MethodDescriptor md_eo_getPrimaryKey;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

  public void start(String firstArg, String secondArg)
    throws RemoteException
  {
    // Holds the latest throwable from the bean call or the retry check; it is not cleared between
    // attempts and is what the post-invoke steps receive.
    Throwable failure = null;
    MethodDescriptor descriptor = md_eo_start_SS;
    // The context handler carries the descriptor and both arguments in call order, and the
    // returned wrapper is used for every later bean lookup, retry decision and the final cleanup.
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[] { firstArg, secondArg }));

    boolean retry = false;
    // Invoke the bean, repeating while the container requests a transaction retry.
    do
    {
      // The bean is fetched inside the loop, so each retry runs on whatever instance the wrapper
      // holds at that point.
      MConsoleSBBean_e7g1ym_Intf bean = (MConsoleSBBean_e7g1ym_Intf)wrapper.getBean();
      // The saved state is restored in the finally block, so the bean leaves the call in the state
      // it entered, even when it throws.
      int oldState = bean.__WL_getMethodState();
      try
      {
        // pushBean and the popBean in the finally block always run as a pair, keeping the helper's
        // stack balanced when the bean throws.
        AllowedMethodsHelper.pushBean(bean);

        bean.__WL_setMethodState(128);
        bean.start(firstArg, secondArg);
      } catch (Throwable thrown) {
        failure = thrown;
      } finally {
        bean.__WL_setMethodState(oldState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true result repeats the bean call; if the check itself throws, that exception replaces
        // the recorded failure and the loop stops.
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable retryFailure) {
        failure = retryFailure;
        retry = false;
      }
    }
    while (retry);
    try
    {
      // Only Exceptions are caught here, so an Error from cleanup propagates unchanged.
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception cleanupFailure) {
      if ((cleanupFailure instanceof RemoteException))
      {
        throw ((RemoteException)cleanupFailure);
      }
      // The message names the bean method and embeds the stack trace, and the original exception
      // is kept as the cause.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBBean.start():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  public void stop(String firstArg, String secondArg)
    throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor descriptor = md_eo_stop_SS;
    // Follows the same retry and cleanup protocol as start, with stop's descriptor and arguments.
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[] { firstArg, secondArg }));

    boolean retry = false;
    // Invoke the bean, repeating while the container requests a transaction retry.
    do
    {
      MConsoleSBBean_e7g1ym_Intf bean = (MConsoleSBBean_e7g1ym_Intf)wrapper.getBean();
      int oldState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);

        bean.__WL_setMethodState(128);
        bean.stop(firstArg, secondArg);
      } catch (Throwable thrown) {
        failure = thrown;
      } finally {
        bean.__WL_setMethodState(oldState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable retryFailure) {
        failure = retryFailure;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception cleanupFailure) {
      if ((cleanupFailure instanceof RemoteException))
      {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBBean.stop():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }
  }

  public String getStatusMsg()
    throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor descriptor = md_eo_getStatusMsg;
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));

    // Stays null unless a bean call returns; the value is handed back only after cleanup completes
    // without throwing.
    String statusMsg = null;

    boolean retry = false;
    // Invoke the bean, repeating while the container requests a transaction retry.
    do
    {
      MConsoleSBBean_e7g1ym_Intf bean = (MConsoleSBBean_e7g1ym_Intf)wrapper.getBean();
      int oldState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);

        bean.__WL_setMethodState(128);
        statusMsg = bean.getStatusMsg();
      } catch (Throwable thrown) {
        failure = thrown;
      } finally {
        bean.__WL_setMethodState(oldState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable retryFailure) {
        failure = retryFailure;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception cleanupFailure) {
      if ((cleanupFailure instanceof RemoteException))
      {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBBean.getStatusMsg():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }

    return statusMsg;
  }

  public int getStatus()
    throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor descriptor = md_eo_getStatus;
    InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));

    // Defaults to 0 when no bean call returns normally, and is returned only after cleanup
    // completes.
    int status = 0;

    boolean retry = false;
    // Invoke the bean, repeating while the container requests a transaction retry.
    do
    {
      MConsoleSBBean_e7g1ym_Intf bean = (MConsoleSBBean_e7g1ym_Intf)wrapper.getBean();
      int oldState = bean.__WL_getMethodState();
      try
      {
        AllowedMethodsHelper.pushBean(bean);

        bean.__WL_setMethodState(128);
        status = bean.getStatus();
      } catch (Throwable thrown) {
        failure = thrown;
      } finally {
        bean.__WL_setMethodState(oldState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, failure);
      } catch (Throwable retryFailure) {
        failure = retryFailure;
        retry = false;
      }
    }
    while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, failure);
    } catch (Exception cleanupFailure) {
      if ((cleanupFailure instanceof RemoteException))
      {
        throw ((RemoteException)cleanupFailure);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBBean.getStatus():" + EOL + StackTraceUtils.throwable2StackTrace(cleanupFailure), cleanupFailure);
    }

    return status;
  }

  public void remove()
    throws RemoveException, RemoteException
  {
    // Removal goes through the superclass with this method's descriptor rather than the retry loop
    // used by the business methods.
    super.remove(md_eo_remove);
  }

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

  public boolean isIdentical(javax.ejb.EJBObject other)
    throws RemoteException
  {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, other);
  }

  /**
   * Overrides only to delegate; the superclass keeps full control of end-of-operations handling.
   */
  @Override
  public void operationsComplete()
  {
    super.operationsComplete();
  }
}
