package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.utils.StackTraceUtils;

/*
 * EJB remote object. Its methods forward business calls to the bean instance
 * through the container's pre-invoke, retry and post-invoke steps, rethrow a
 * RemoteException as it is and wrap any other failure in an UnexpectedException.
 */
public final class BLServerBean_6zsyh2_EOImpl extends weblogic.ejb.container.internal.StatelessEJBObject
  implements com.pelvinor.sbm.bizlogic.server.ejb.BLServer, weblogic.utils.PlatformConstants, weblogic.ejb.EJBObject
{
  /**
   * Each descriptor is read only by the method whose name it carries, and this class never assigns
   * them. A renamed or re-typed method needs its matching field.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getSessionCount_com_pelvinor_sbm_bizlogic_util_Session;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMap;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_refresh_com_pelvinor_sbm_bizlogic_util_Session;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_runGarbageCollector_com_pelvinor_sbm_bizlogic_util_Session;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getXMLContent_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getUserAuthorizedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
  
  
  /**
   * Runs the call on a pooled instance. If postInvokeTxRetry asks for it, the call is repeated,
   * then cleanup runs once. Failures reach the caller as RemoteException or UnexpectedException.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getProxyAssignedWorkItemList(Session in0, String in1, String in2)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getProxyAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS;
    // Arguments are packed in declared order, so the context sees the same values the bean
    // receives.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1, in2 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkItemList retVal = null;
    // Carries the failure from the call, or from postInvokeTxRetry, into the post-invoke steps.
    // Cleanup sees whichever was stored last.
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // The body runs at least once and repeats only while postInvokeTxRetry returns true. The
    // instance is read from the wrapper on every pass, not kept from an earlier one.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      // The prior state is saved so the finally block restores it whether the call returns or
      // throws.
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getProxyAssignedWorkItemList(in0, in1, in2);
        
        
      } catch (Throwable t) {
        // Catching Throwable, errors included, keeps the state reset, the pop and the post-invoke
        // steps running for every outcome.
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      // A failure here replaces the call's failure and ends the loop. Without resetting retry, a
      // stale true from an earlier pass could loop again.
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Cleanup runs once, after the last pass. The value is returned only if cleanup completes. It
    // is the result of the last pass that returned normally, or the initial null.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      // A RemoteException already matches the declared throws clause, so it passes through
      // unchanged.
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        // Any other Exception is wrapped with the method name and the cause's stack trace, joined
        // by EOL, and the cause is chained. An Error from cleanup is not caught here and
        // propagates as is.
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAssignedWorkItemList():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as getProxyAssignedWorkItemList. The result starts at 0, so 0 is returned if cleanup
   * completes without any pass returning normally.
   */
  public int getSessionCount(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getSessionCount_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    int retVal = 0;
    // Passed to both post-invoke steps. It is not reset at the top of each pass.
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // Repeats only while postInvokeTxRetry returns true.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      // Restored in the finally block even when the call throws.
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getSessionCount(in0);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      // A throw here overrides the call's outcome and stops any further retry.
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Only a RemoteException passes unwrapped. Other exceptions become UnexpectedException.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSessionCount():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as getProxyAssignedWorkItemList. Both maps are handed on as given, in the order
   * shown.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance createProcessInstance(Session in0, String in1, java.util.HashMap in2, java.util.HashMap in3)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMap;
    // Four arguments, in the order of the bean method's parameters.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1, in2, in3 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // A retry calls createProcessInstance again with the same arguments.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.createProcessInstance(in0, in1, in2, in3);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      // A throw here overrides the call's outcome and stops any further retry.
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // The instance is returned only if cleanup completes.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.createProcessInstance():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as getProxyAssignedWorkItemList, with two arguments.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemListRO(Session in0, String in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkItemList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // Repeats only while postInvokeTxRetry returns true.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getWorkItemListRO(in0, in1);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Only a RemoteException passes unwrapped.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemListRO():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow, with no result. The caller learns of a failure only if postInvokeCleanup throws.
   */
  public void refresh(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_refresh_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // Repeats only while postInvokeTxRetry returns true.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        b.refresh(in0);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // No return follows, so normal completion of cleanup is the success path.
    try {
      super.postInvokeCleanup(localwrapper, ex);
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refresh():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as refresh, with no result.
   */
  public void runGarbageCollector(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_runGarbageCollector_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // A retry calls runGarbageCollector again with the same session.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        b.runGarbageCollector(in0);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Normal completion of cleanup is the success path.
    try {
      super.postInvokeCleanup(localwrapper, ex);
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.runGarbageCollector():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as getProxyAssignedWorkItemList. The long argument is passed as a primitive to the
   * bean.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session in0, long in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // The argument array holds objects, so the long is boxed. The bean call below still takes the
    // primitive in1.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, new Long(in1) });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // Repeats only while postInvokeTxRetry returns true.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getActivatedWorkStepInstanceListRO(in0, in1);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Only a RemoteException passes unwrapped.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceListRO():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as getWorkItemListRO.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getWorkStepInstanceList(Session in0, String in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, in1 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // Repeats only while postInvokeTxRetry returns true.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getWorkStepInstanceList(in0, in1);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Only a RemoteException passes unwrapped.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstanceList():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as getActivatedWorkStepInstanceListRO. It returns the String from the last pass that
   * completed normally, or null.
   */
  public String getXMLContent(Session in0, long in1)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getXMLContent_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // The long is boxed for the object array only. The bean gets the primitive.
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0, new Long(in1) });
    // declare return variables
    String retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // Repeats only while postInvokeTxRetry returns true.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getXMLContent(in0, in1);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Only a RemoteException passes unwrapped.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getXMLContent():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
  /**
   * Same flow as getProxyAssignedWorkItemList, with the session as the only argument.
   */
  public com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList getUserAuthorizedProcessTemplateList(Session in0)
    throws RemoteException
  {
    // declare the MethodDescriptor and EJBHandler
    MethodDescriptor md = BLServerBean_6zsyh2_EOImpl.md_eo_getUserAuthorizedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
    EJBContextHandler inv = new EJBContextHandler(md, new Object[] { in0 });
    // declare return variables
    com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList retVal = null;
    Throwable ex = null;
    boolean retry = false;
    int _txRetryCount = 0;
    
    
    // Obtain bean instance. 
    InvocationWrapper localwrapper = super.preInvoke(md, inv);
    
    
    // Repeats only while postInvokeTxRetry returns true.
    do {
      // Obtain bean instance.
      BLServerBean_6zsyh2_Intf b = (BLServerBean_6zsyh2_Intf)localwrapper.getBean();
      int method_state = b.__WL_getMethodState();
      try {
        
        // Push Bean onto Invocation Stack
        AllowedMethodsHelper.pushBean(b);
        
        // Set method state
        b.__WL_setMethodState(128);
        
        // Invoke business method on bean.
        retVal = b.getUserAuthorizedProcessTemplateList(in0);
        
        
      } catch (Throwable t) {
        ex = t;
      } finally {
        
        // Reset method state
        b.__WL_setMethodState(method_state);
        
        // Pop Bean from Invocation Stack
        AllowedMethodsHelper.popBean();
        
      }
      try {
        retry = super.postInvokeTxRetry(localwrapper, ex);
      } catch (Throwable t) {
        ex = t;
        retry = false;
      }
    } while (retry);
    
    
    // Only a RemoteException passes unwrapped.
    try {
      super.postInvokeCleanup(localwrapper, ex);
      return retVal;
    } catch (Exception e) {
      if (e instanceof RemoteException) {
        throw (RemoteException)e;
      } else {
        throw new UnexpectedException("Unexpected exception in " +
          "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getUserAuthorizedProcessTemplateList():" +
          EOL + StackTraceUtils.throwable2StackTrace(e),e);
      }
    }
  }
  
  
}
