/*
 * Exposes the remote business methods start, refresh, stop, getStatusMsg and getStatus of a
 * stateless session bean by wrapping each call in the invocation protocol inherited from
 * StatelessEJBObject. Each business method first calls preInvoke with its static MethodDescriptor
 * and an EJBContextHandler holding the arguments. It then calls the bean taken from the returned
 * wrapper, and repeats that call while postInvokeTxRetry returns true. Finally it calls
 * postInvokeCleanup with whatever Throwable was captured. The standard EJBObject methods skip this
 * loop and pass their own descriptor straight to the superclass, so the static descriptor fields
 * are the state shared by every method.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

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

/**
 * Declared final and implements BizStoreSB, so remote callers see the business interface while
 * each call is routed through the wrapping below.
 */
public final class BizStoreSBBean_3jk4km_EOImpl
  extends StatelessEJBObject
  implements BizStoreSB, PlatformConstants, EJBObject
{
  public  void start(String first, String second)
    throws RemoteException
  {
    Throwable throwable = null;
    // preInvoke receives this method's descriptor and the call's arguments packed in an Object
    // array. The returned wrapper supplies the bean instance for every attempt.
    InvocationWrapper wrapper = super.preInvoke(md_eo_start_SS, new EJBContextHandler(md_eo_start_SS, new Object[] { first, second }));
    boolean  retry = false;
    do {
      // The bean is fetched inside the loop, so each retry asks the wrapper again instead of
      // reusing the instance from an earlier attempt.
      BizStoreSBBean_3jk4km_Intf bean = (BizStoreSBBean_3jk4km_Intf)wrapper.getBean();
      // The current method state is saved so the finally block can restore it whether the business
      // call returns or throws. For example, a saved state S becomes 128 for the call and is S
      // again afterwards.
      int methodState = bean.__WL_getMethodState();
      try {
        // pushBean and popBean are paired across try/finally, so the helper's stack stays balanced
        // even when the bean throws.
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.start(first,second);
      }
      catch (Throwable caught) {
        // Any Throwable, Errors included, is held rather than propagated, so that
        // postInvokeTxRetry and postInvokeCleanup can both see it.
        throwable = caught;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // A true result repeats the whole bean call; false ends the loop.
        retry = super.postInvokeTxRetry(wrapper, throwable);
      } catch (Throwable caught) {
        // A failure inside postInvokeTxRetry replaces the bean's throwable and stops retrying, so
        // cleanup sees this later failure.
        throwable = caught;

        retry = false;
      }
    } while (retry);
    try
    {
      // Cleanup runs once, after the final attempt. It gets the last captured throwable, or null
      // if no attempt and no retry check ever threw.
      super.postInvokeCleanup(wrapper, throwable);
    } catch (Exception ex) { if ((ex instanceof RemoteException)) {
        // A RemoteException from cleanup is rethrown unchanged, keeping its exact type for the
        // caller. Errors from cleanup are not caught by this Exception handler and propagate as
        // they are.
        throw ((RemoteException)ex);
      }
      // Any other exception becomes an UnexpectedException whose message holds the bean method
      // name, a line break and the full stack trace text, with the original kept as the cause.
      throw new UnexpectedException(new StringBuilder().append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBBean.start():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }
  }

  public  void refresh()
    throws RemoteException
  {
    Throwable throwable = null;
    // Follows the same protocol as start, but passes an empty argument array because refresh takes
    // no arguments.
    InvocationWrapper wrapper = super.preInvoke(md_eo_refresh, new EJBContextHandler(md_eo_refresh, new Object[0]));
    boolean  retry = false;
    do {
      BizStoreSBBean_3jk4km_Intf bean = (BizStoreSBBean_3jk4km_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.refresh();
      }
      catch (Throwable caught) {
        throwable = caught;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, throwable);
      } catch (Throwable caught) {
        throwable = caught;

        retry = false;
      }
    } while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    } catch (Exception ex) { if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException(new StringBuilder().append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBBean.refresh():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }
  }

  public  void stop(String first, String second)
    throws RemoteException
  {
    Throwable throwable = null;
    // Mirrors start and differs only in its descriptor, the bean method it calls and the error
    // text.
    InvocationWrapper wrapper = super.preInvoke(md_eo_stop_SS, new EJBContextHandler(md_eo_stop_SS, new Object[] { first, second }));
    boolean  retry = false;
    do {
      BizStoreSBBean_3jk4km_Intf bean = (BizStoreSBBean_3jk4km_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.stop(first,second);
      }
      catch (Throwable caught) {
        throwable = caught;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, throwable);
      } catch (Throwable caught) {
        throwable = caught;

        retry = false;
      }
    } while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    } catch (Exception ex) { if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException(new StringBuilder().append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBBean.stop():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }
  }

  public  String getStatusMsg()
    throws RemoteException
  {
    Throwable throwable = null;
    InvocationWrapper wrapper = super.preInvoke(md_eo_getStatusMsg, new EJBContextHandler(md_eo_getStatusMsg, new Object[0]));
    // result keeps its last assigned value across retries. If the bean throws, it stays null
    // unless an earlier attempt set it, and it is returned only when cleanup finishes without
    // throwing.
    String result = null;

    boolean  retry = false;
    do {
      BizStoreSBBean_3jk4km_Intf bean = (BizStoreSBBean_3jk4km_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.getStatusMsg();
      }
      catch (Throwable caught) {
        throwable = caught;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, throwable);
      } catch (Throwable caught) {
        throwable = caught;

        retry = false;
      }
    } while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    } catch (Exception ex) { if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException(new StringBuilder().append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBBean.getStatusMsg():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }

    return result;
  }

  public  int getStatus()
    throws RemoteException
  {
    Throwable throwable = null;
    InvocationWrapper wrapper = super.preInvoke(md_eo_getStatus, new EJBContextHandler(md_eo_getStatus, new Object[0]));
    // Defaults to 0, which is the value callers receive if no attempt assigned it and cleanup
    // still returned normally.
    int result = 0;

    boolean  retry = false;
    do {
      BizStoreSBBean_3jk4km_Intf bean = (BizStoreSBBean_3jk4km_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.getStatus();
      }
      catch (Throwable caught) {
        throwable = caught;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        retry = super.postInvokeTxRetry(wrapper, throwable);
      } catch (Throwable caught) {
        throwable = caught;

        retry = false;
      }
    } while (retry);
    try
    {
      super.postInvokeCleanup(wrapper, throwable);
    } catch (Exception ex) { if ((ex instanceof RemoteException)) {
        throw ((RemoteException)ex);
      }
      throw new UnexpectedException(new StringBuilder().append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBBean.getStatus():").append(EOL).append(StackTraceUtils.throwable2StackTrace(ex)).toString(), ex);
    }

    return result;
  }

  public  void remove()
    throws RemoveException, RemoteException
  {
    // Removal bypasses the bean-call loop entirely. The descriptor is handed to the superclass,
    // which does the work and may throw RemoveException.
    super.remove(md_eo_remove);
  }

  public  EJBHome getEJBHome()
    throws RemoteException
  {
    // Like the handle and primary-key accessors below, this only forwards its own descriptor to
    // the matching superclass method.
    return super.getEJBHome(md_eo_getEJBHome);
  }

  public  Handle getHandle()
    throws RemoteException
  {
    return super.getHandle(md_eo_getHandle);
  }

  public  Object getPrimaryKey()
    throws RemoteException
  {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }

  public  boolean isIdentical(javax.ejb.EJBObject other)
    throws RemoteException
  {
    // The other object is passed along with the descriptor, and the superclass performs the
    // comparison.
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, other);
  }

  @Override
  public void operationsComplete()
  {
    // Adds nothing beyond the superclass behaviour.
    super.operationsComplete();
  }

  /**
   * Each exposed method has one descriptor here, and the matching method passes it to preInvoke or
   * to a superclass helper. Being public and static, they are shared by every instance of this
   * class and can be assigned from outside it.
   */
  public static MethodDescriptor md_eo_start_SS;
  public static MethodDescriptor md_eo_refresh;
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
}
