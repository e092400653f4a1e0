package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Calendar;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * Remote view of BLServer on a stateless bean. Every method here has one shape: preInvoke, then a
 * retry loop around the bean call, then postInvokeCleanup. A failure is held in a local variable
 * instead of being thrown from inside the loop.
 */
public final class BLServerBean_6zsyh2_EOImpl
  extends StatelessEJBObject
  implements BLServer, PlatformConstants, EJBObject
{
  /**
   * Each descriptor belongs to one remote method. Its name suffix follows the parameter list (S
   * String, l long, b boolean, i int), which keeps the two getProcessInstanceListRO overloads
   * apart. Nothing in this class assigns these fields, so they must be set before the first call.
   */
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
  /**
   * Passes getProcessInstanceListRO(Session, String) to the bean through the container. The
   * returned value is whatever the bean call left. It stays null if that call threw and
   * postInvokeCleanup returns normally.
   */
  public ProcessInstanceList getProcessInstanceListRO(Session paramSession, String paramString)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
    // The argument array holds the call's parameters in declaration order. It must match the bean
    // signature that the descriptor names.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString }));
    ProcessInstanceList localProcessInstanceList = null;
    int i = 0;
    boolean bool;
    // The body runs once, and runs again only while postInvokeTxRetry returns true.
    do
    {
      // The bean is fetched from the wrapper on every pass, not once before the loop, so a retry
      // uses whatever instance the wrapper holds at that point.
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      // Save the bean's method state so it can be put back after the call, whatever the outcome.
      i = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try
      {
        // pushBean here and popBean in the finally block stay paired, so the helper's stack is
        // unwound even when the bean call throws.
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localProcessInstanceList = localBLServerBean_6zsyh2_Intf.getProcessInstanceListRO(paramSession, paramString);
      }
      catch (Throwable localThrowable1)
      {
        // Catching Throwable keeps errors as well as exceptions inside the loop, so the retry
        // decision and the cleanup still see them.
        obj = localThrowable1;
      }
      finally
      {
        // Restore the state before popBean, the reverse of the order used to set things up above.
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(i);
        AllowedMethodsHelper.popBean();
      }
      try
      {
        // Uses the captured failure, or null on success, to decide whether to run the bean call
        // again.
        bool = super.postInvokeTxRetry(localInvocationWrapper, (Throwable)obj);
      }
      catch (Throwable localThrowable4)
      {
        // A failure in the retry decision replaces the bean's failure and ends the loop, so
        // cleanup receives the newer throwable.
        obj = localThrowable4;
        bool = false;
      }
    } while (bool);
    try
    {
      // Cleanup receives the final failure, or null. Any exception it raises is what the caller
      // sees.
      super.postInvokeCleanup(localInvocationWrapper, (Throwable)obj);
    }
    catch (Exception localException)
    {
      // A RemoteException passes through unchanged, since the remote interface declares it.
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      // Any other Exception is wrapped in an UnexpectedException whose message names the bean
      // class, the method and the full stack trace, and the cause is kept. Errors thrown from
      // cleanup are not caught here and propagate as they are.
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "getProcessInstanceListRO" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
    return localProcessInstanceList;
  }
  /**
   * Same pattern as above. The long is boxed into a Long only for the context handler; the bean
   * receives the primitive.
   */
  public WorkStepInstanceList getWorkStepInstanceListRO(Session paramSession, long paramLong)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
    return localWorkStepInstanceList;
  }
  /**
   * Same pattern. Because exists starts as false, a bean failure that cleanup does not rethrow
   * comes back as false, not as an error.
   */
  public boolean isProcessTemplateExist(Session paramSession, String paramString)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_isProcessTemplateExist_com_pelvinor_sbm_bizlogic_util_SessionS;
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString }));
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
    return exists;
  }
  /**
   * Overload of getProcessInstanceListRO that takes a long. It must use the Sessionl descriptor,
   * not the String one, so that the context handler and the container see this signature.
   */
  public ProcessInstanceList getProcessInstanceListRO(Session paramSession, long paramLong)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
    return localProcessInstanceList;
  }
  /**
   * No return value. The boolean is boxed only for the context handler.
   */
  public void setDynamicClassLoading(Session paramSession, boolean paramBoolean)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_setDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Sessionb;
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
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "setDynamicClassLoading" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }
  /**
   * The only method here without a Session. The context handler gets the String and both longs, in
   * that order.
   */
  public Calendar getBizDate(String paramString, long paramLong1, long paramLong2)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getBizDate_Sll;
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, new EJBContextHandler(localMethodDescriptor, new Object[] { paramString, new Long(paramLong1), new Long(paramLong2) }));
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
    return localCalendar;
  }
  /**
   * Same pattern. Three arguments reach the context handler: Session, String and a boxed Boolean.
   */
  public ProcessTemplate createProcessTemplate(Session paramSession, String paramString, boolean paramBoolean)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_createProcessTemplate_com_pelvinor_sbm_bizlogic_util_SessionSb;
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
    return localProcessTemplate;
  }
  /**
   * Unlike getProcessInstanceListRO(Session, long), this uses its own descriptor and calls the
   * bean's getProcessInstanceList.
   */
  public ProcessInstanceList getProcessInstanceList(Session paramSession, long paramLong)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
    return localProcessInstanceList;
  }
  /**
   * The int is boxed as an Integer only for the context handler; the bean receives the primitive.
   */
  public void setMaxSessions(Session paramSession, int paramInt)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_setMaxSessions_com_pelvinor_sbm_bizlogic_util_Sessioni;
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
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "setMaxSessions" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }
  /**
   * Takes only the Session and follows the same retry and cleanup path as the other void methods.
   */
  public void shutdown(Session paramSession)
    throws RemoteException
  {
    Object obj = null;
    MethodDescriptor localMethodDescriptor = md_eo_shutdown_com_pelvinor_sbm_bizlogic_util_Session;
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
      throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean" + "." + "shutdown" + "():" + EOL + StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }
}
