package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;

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
 * Remote-facing wrapper for BLServer. Each business method sends its call through the container's
 * preInvoke, retry and cleanup steps before and after it reaches the bean.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject implements BLServer, PlatformConstants, EJBObject
{
  /**
   * Each business method reads its own descriptor from one of these fields. The three
   * getWorkStepInstance overloads each have a separate field, so swapping them would hand
   * preInvoke the wrong method's descriptor.
   */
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
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_eo_getEJBHome;
  public static MethodDescriptor md_eo_getHandle;
  public static MethodDescriptor md_eo_getPrimaryKey;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

  /**
   * Every business method below follows this shape. Set up the invocation, call the bean in a
   * retry loop, then clean up once and map any failure to a RemoteException.
   */
  public ProcessInstance createProcessInstance(Session paramSession, String paramString, HashMap paramHashMap1, HashMap paramHashMap2, boolean paramBoolean) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMapb;

    // The arguments are captured in call order for the context handler. The boolean is boxed
    // because the array holds only objects.
    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString, paramHashMap1, paramHashMap2, new Boolean(paramBoolean) }));

    // This stays null unless a bean call completes normally. The cleanup step decides whether the
    // caller sees it or an exception.
    ProcessInstance localProcessInstance1 = null;
    boolean retry;
    // The body runs once, then again for as long as postInvokeTxRetry returns true.
    do {
      // The bean is read from the wrapper on every pass rather than once before the loop, so a
      // retry uses whatever bean the wrapper holds at that point.
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      // The bean's current method state is saved here so the finally block can put it back, even
      // when the call throws.
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        // The bean is pushed before the call and popped in the finally block. The push and pop
        // must stay paired on every path, or the helper's stack would be left unbalanced.
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        // The state is 128 only for the duration of the business call. The previous value is
        // restored afterwards.
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localProcessInstance1 = localBLServerBean_6zsyh2_Intf.createProcessInstance(paramSession, paramString, paramHashMap1, paramHashMap2, paramBoolean);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        // The container decides from the recorded failure whether to run the call again.
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      // Cleanup runs exactly once, after the loop, with the last recorded failure. If it throws,
      // the result below is never returned.
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return localProcessInstance1;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      // Any non-remote exception is wrapped so the method still throws only RemoteException. The
      // message includes the full stack trace text as well as the cause.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.createProcessInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * This is the getWorkStepInstance overload that takes a long and a String. Its long is boxed for
   * the context handler.
   */
  public WorkStepInstance getWorkStepInstance(Session paramSession, long paramLong, String paramString) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong), paramString }));

    WorkStepInstance localWorkStepInstance = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localWorkStepInstance = localBLServerBean_6zsyh2_Intf.getWorkStepInstance(paramSession, paramLong, paramString);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return localWorkStepInstance;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      // The failure message is the same for all three getWorkStepInstance overloads, so it does
      // not say which one failed.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * This method takes no Session, unlike the other business methods. Its two Strings are passed
   * through in order, and on success it returns nothing.
   */
  public void validateUser(String paramString1, String paramString2) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_validateUser_SS;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramString1, paramString2 }));

    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localBLServerBean_6zsyh2_Intf.validateUser(paramString1, paramString2);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.validateUser():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * This is the getWorkStepInstance overload that takes two longs. Both are boxed in argument
   * order for the context handler.
   */
  public WorkStepInstance getWorkStepInstance(Session paramSession, long paramLong1, long paramLong2) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionll;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong1), new Long(paramLong2) }));

    WorkStepInstance localWorkStepInstance = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localWorkStepInstance = localBLServerBean_6zsyh2_Intf.getWorkStepInstance(paramSession, paramLong1, paramLong2);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return localWorkStepInstance;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * This is the getWorkStepInstance overload that takes two Strings. It uses its own descriptor,
   * distinct from the long-based overloads.
   */
  public WorkStepInstance getWorkStepInstance(Session paramSession, String paramString1, String paramString2) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionSS;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString1, paramString2 }));

    WorkStepInstance localWorkStepInstance = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localWorkStepInstance = localBLServerBean_6zsyh2_Intf.getWorkStepInstance(paramSession, paramString1, paramString2);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return localWorkStepInstance;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstance():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * This call returns no value, so only a failure reported by cleanup reaches the caller.
   */
  public void stopEmailServer(Session paramSession) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_stopEmailServer_com_pelvinor_sbm_bizlogic_util_Session;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession }));

    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localBLServerBean_6zsyh2_Intf.stopEmailServer(paramSession);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.stopEmailServer():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * The application is looked up by the String argument within the given session.
   */
  public Application getApplication(Session paramSession, String paramString) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getApplication_com_pelvinor_sbm_bizlogic_util_SessionS;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, paramString }));

    Application localApplication = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localApplication = localBLServerBean_6zsyh2_Intf.getApplication(paramSession, paramString);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return localApplication;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getApplication():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * The result is a single String, not a map, and it is null only if the bean returns null.
   */
  public String getProperties(Session paramSession) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProperties_com_pelvinor_sbm_bizlogic_util_Session;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession }));

    String str = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        str = localBLServerBean_6zsyh2_Intf.getProperties(paramSession);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return str;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProperties():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * The long argument is boxed for the context handler and passed unboxed to the bean.
   */
  public DataSlotList getDataSlotList(Session paramSession, long paramLong) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong) }));

    DataSlotList localDataSlotList = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localDataSlotList = localBLServerBean_6zsyh2_Intf.getDataSlotList(paramSession, paramLong);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return localDataSlotList;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlotList():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * This follows the same flow as getDataSlotList, with its own descriptor and error message.
   */
  public ProcessTemplate getProcessTemplate(Session paramSession, long paramLong) throws RemoteException
  {
    Throwable failure = null;
    MethodDescriptor localMethodDescriptor = md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl;

    InvocationWrapper localInvocationWrapper = super.preInvoke(localMethodDescriptor, 
      new EJBContextHandler(localMethodDescriptor, new Object[] { paramSession, new Long(paramLong) }));

    ProcessTemplate localProcessTemplate = null;
    boolean retry;
    do {
      BLServerBean_6zsyh2_Intf localBLServerBean_6zsyh2_Intf = (BLServerBean_6zsyh2_Intf)localInvocationWrapper.getBean();
      int methodState = localBLServerBean_6zsyh2_Intf.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(localBLServerBean_6zsyh2_Intf);
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(128);
        localProcessTemplate = localBLServerBean_6zsyh2_Intf.getProcessTemplate(paramSession, paramLong);
      } catch (Throwable localThrowable2) {
        failure = localThrowable2;
      } finally {
        localBLServerBean_6zsyh2_Intf.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }
      try {
        retry = super.postInvokeTxRetry(localInvocationWrapper, failure);
      } catch (Throwable localThrowable1) {
        failure = localThrowable1;
        retry = false;
      }
    }while (retry);
    try
    {
      super.postInvokeCleanup(localInvocationWrapper, failure);
      return localProcessTemplate;
    } catch (Exception localException) {
      if ((localException instanceof RemoteException)) {
        throw ((RemoteException)localException);
      }
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplate():" + EOL + 
        StackTraceUtils.throwable2StackTrace(localException), localException);
    }
  }

  /**
   * Removal is handed to the superclass with this method's descriptor. It does not go through the
   * retry loop used by the business methods.
   */
  public void remove() throws RemoveException, RemoteException
  {
    super.remove(md_eo_remove);
  }

  /**
   * The superclass performs this lookup with this method's descriptor. There is no retry loop and
   * no exception wrapping here.
   */
  public EJBHome getEJBHome()
    throws RemoteException
  {
    return super.getEJBHome(md_eo_getEJBHome);
  }

  /**
   * As with getEJBHome, the superclass does the work using this method's descriptor.
   */
  public Handle getHandle()
    throws RemoteException
  {
    return super.getHandle(md_eo_getHandle);
  }

  /**
   * The superclass answers this using this method's descriptor. This class adds no primary-key
   * logic of its own.
   */
  public Object getPrimaryKey() throws RemoteException
  {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }

  /**
   * The comparison is done by the superclass. The argument is the javax.ejb EJBObject type, not
   * the weblogic.ejb one this class implements.
   */
  public boolean isIdentical(javax.ejb.EJBObject paramEJBObject) throws RemoteException
  {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, paramEJBObject);
  }

  /**
   * This only delegates to the superclass and adds no behavior.
   */
  @Override
  public void operationsComplete()
  {
    super.operationsComplete();
  }
}
