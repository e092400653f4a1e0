/*
 * Local EJB view of a process instance entity in the WebLogic container: each getter and setter of
 * ProcessInstanceEBLocal is forwarded to a bean instance taken from an InvocationWrapper, with the
 * container's hooks around that call. Every business method runs the same sequence. It builds a
 * wrapper from its static MethodDescriptor and calls __WL_preInvoke once with the arguments. It
 * then loops, calling the bean under a pushed AllowedMethodsHelper entry and method state 128,
 * until __WL_postInvokeTxRetry returns false, and finally calls __WL_postInvokeCleanup with the
 * last failure seen. Failures from cleanup reach the caller as EJBException; removal, home,
 * handle, primary key and identity calls go straight to the superclass, and serializing or
 * deserializing the object always throws.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBLocalObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.EntityEJBLocalObject;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb20.interfaces.LocalHandle;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * Implements ProcessInstanceEBLocal on top of EntityEJBLocalObject, whose __WL_ hooks and
 * delegating methods do the container work. The bean is always reached as
 * ProcessInstanceEBBBean_ux4zfm_Intf through the wrapper, never held in a field. PlatformConstants
 * is implemented so the error messages can use its EOL constant without qualification.
 */
public final class ProcessInstanceEBBBean_ux4zfm_ELOImpl
   extends EntityEJBLocalObject
   implements ProcessInstanceEBLocal, PlatformConstants, Serializable, EJBLocalObject
 {
   /**
    * Public static descriptors, one per exposed method. Each method reads its own descriptor into
    * a local at the start of every call, and the class itself only reads these fields.
    */
   public static MethodDescriptor md_eo_getProcessTemplateID;
   public static MethodDescriptor md_eo_getCreator;
   public static MethodDescriptor md_eo_setDuedate_l;
   public static MethodDescriptor md_eo_getTimeStarted;
   public static MethodDescriptor md_eo_isSuspended;
   public static MethodDescriptor md_eo_getParentID;
   public static MethodDescriptor md_eo_isSyncSubProcessInstance;
   public static MethodDescriptor md_eo_getNodeVisited;
   public static MethodDescriptor md_eo_getRootTemplateID;
   public static MethodDescriptor md_eo_getRootInstanceID;
   public static MethodDescriptor md_eo_isSubProcessInstance;
   public static MethodDescriptor md_eo_setFolderId_S;
   public static MethodDescriptor md_eo_getFolderId;
   public static MethodDescriptor md_eo_getStartPoint;
   public static MethodDescriptor md_eo_getDuedate;
   public static MethodDescriptor md_eo_setParentID_l;
   public static MethodDescriptor md_eo_getIsCallbackCaller;
   public static MethodDescriptor md_eo_setTimeStarted_l;
   public static MethodDescriptor md_eo_setIsCallbackCaller_i;
   public static MethodDescriptor md_eo_setStartPoint_S;
   public static MethodDescriptor md_eo_setNodeVisited_S;
   /**
    * The descriptor for setCallerInfo is the one whose name spells out its parameter class,
    * java.util.HashMap.
    */
   public static MethodDescriptor md_eo_setCallerInfo_java_util_HashMap;
   public static MethodDescriptor md_eo_setState_i;
   public static MethodDescriptor md_eo_getCallerInfo;
   public static MethodDescriptor md_eo_setCreator_S;
   public static MethodDescriptor md_eo_getName;
   public static MethodDescriptor md_eo_setPriority_i;
   public static MethodDescriptor md_eo_getPriority;
   public static MethodDescriptor md_eo_getId;
   public static MethodDescriptor md_eo_getState;
   public static MethodDescriptor md_eo_getAttributes;
   /**
    * These last five descriptors serve remove and the EJBLocalObject methods, which hand them to
    * the superclass instead of building an InvocationWrapper here.
    */
   public static MethodDescriptor md_eo_remove;
   public static MethodDescriptor md_eo_getEJBLocalHome;
   public static MethodDescriptor md_eo_getLocalHandle;
   public static MethodDescriptor md_eo_getPrimaryKey;
   public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBLocalObject;
 
 
   /**
    * Returns the bean's long value through the full invocation sequence. If the bean call threw
    * and cleanup still returned normally, the initial 0L is what comes back.
    */
   public long getProcessTemplateID()
   {
     // Holds the most recent Throwable from the bean call or from the retry check. Null means
     // every step so far returned normally, and this value is what cleanup finally receives.
     Throwable runtimeException = null;
     // Copied to a local so the wrapper and the context handler are both built from the same
     // descriptor, even if the static field were reassigned during the call.
     MethodDescriptor md = md_eo_getProcessTemplateID;
     // A fresh wrapper per call. It supplies the bean instance inside the loop and is passed to
     // every container hook, so pre-invoke, retry check and cleanup all refer to the same
     // invocation.
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     // Pre-invoke runs once, before the loop, and is not repeated on retry. The context handler
     // gets an empty argument array because this method takes no parameters.
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     // The zero default is kept when the bean call throws, because the assignment inside the try
     // never completes.
     long rvalue = 0L;
     boolean doTxRetry = false;
     do
     {
       // The bean is fetched from the wrapper on every pass, so a retry asks iw again rather than
       // reusing the instance from the failed pass.
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       // The state is saved before it is changed so the finally block can put back exactly what
       // the bean had, including when this call is nested inside another bean call.
       int originalMethodState = services.__WL_getMethodState();
       try {
         // The push here and the pop in finally are paired, so the helper's stack stays balanced
         // whether the business call returns or throws.
         AllowedMethodsHelper.pushBean(services);
         // The bean carries method state 128 only while the business call runs; the saved value
         // replaces it in finally.
         services.__WL_setMethodState(128);
         rvalue = services.getProcessTemplateID();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // The container decides from the wrapper and the captured Throwable whether to run the
         // bean call again. True sends control back to fetch a bean and call it once more.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         // If the retry check itself throws, that Throwable replaces the one from the bean, so
         // cleanup sees the newest failure.
         runtimeException = t;
         // Forcing false ends the loop, so a failing retry check can never cause another pass.
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       // Cleanup runs once after the loop with the final Throwable. The return on the next line is
       // reached only if cleanup returns normally.
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       // An EJBException is rethrown unchanged. Any other exception, checked ones included, is
       // wrapped with a message naming the bean method, an EOL and the full stack-trace text, and
       // is kept as the cause.
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getProcessTemplateID():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Same sequence as getProcessTemplateID, returning the bean's String. The result starts as
    * null, so null can come either from the bean or from a failed call that cleanup let through.
    */
   public String getCreator()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getCreator;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     String rvalue = null;
     boolean doTxRetry = false;
     // The body always runs at least once and repeats only while __WL_postInvokeTxRetry returns
     // true.
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getCreator();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // The retry check sees the failure from the current pass. It also sees an earlier pass's
         // failure, because runtimeException is never cleared inside the loop.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getCreator():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * A void setter forwarded under the same pre-invoke, retry and cleanup steps. With no return
    * value, the only outcome other than a normal return is an exception raised from cleanup.
    */
   public void setDuedate(long duedate)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setDuedate_l;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     // The primitive is boxed for the context handler's Object array, while the bean receives the
     // unboxed value; for example, 1500L becomes a one-element array holding Long 1500.
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { new Long(duedate) }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // A retried pass sends the same duedate again, because nothing in the loop changes the
         // parameter.
         services.setDuedate(duedate);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       // The explicit return sits inside the try so that only a normal cleanup reaches it; any
       // cleanup exception goes to the catch below instead.
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setDuedate():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's long start time. A failed call that cleanup lets through yields 0L, which
    * a caller cannot tell apart from a stored zero.
    */
   public long getTimeStarted()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getTimeStarted;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     // An empty argument array is passed because the getter has no parameters; pre-invoke still
     // receives the descriptor that identifies the method.
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     long rvalue = 0L;
     boolean doTxRetry = false;
     do
     {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getTimeStarted();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getTimeStarted():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's boolean. The result starts as false, so a failure that cleanup lets
    * through reads as not suspended.
    */
   public boolean isSuspended()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_isSuspended;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     boolean rvalue = false;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The bean answers while it is on the helper stack and marked with state 128; both marks
         // are removed again in finally.
         rvalue = services.isSuspended();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.isSuspended():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's long parent id through the shared sequence, with 0L as the value left when
    * the bean call does not complete.
    */
   public long getParentID()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getParentID;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     long rvalue = 0L;
     boolean doTxRetry = false;
     // The bean reference is local to each pass and is not kept after the method returns.
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getParentID();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getParentID():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Boolean getter using the same wrapper, retry and cleanup steps as isSuspended, with false as
    * the fallback value.
    */
   public boolean isSyncSubProcessInstance()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_isSyncSubProcessInstance;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     boolean rvalue = false;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.isSyncSubProcessInstance();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         // A Throwable from the retry check overwrites the bean's failure here, so cleanup reports
         // the later of the two.
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.isSyncSubProcessInstance():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's String as is; null is both the initial value and a possible real answer.
    */
   public String getNodeVisited()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getNodeVisited;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     String rvalue = null;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The bean call sits inside try so that the finally block restores the method state and
         // pops the helper even when this call throws.
         rvalue = services.getNodeVisited();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getNodeVisited():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Long getter following the shared sequence; the zero fallback applies when the bean call
    * throws on every pass and cleanup returns normally.
    */
   public long getRootTemplateID()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getRootTemplateID;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     long rvalue = 0L;
     boolean doTxRetry = false;
     do
     {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // Each retried pass overwrites rvalue, so only the value from the last pass that
         // completed is returned.
         rvalue = services.getRootTemplateID();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getRootTemplateID():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Same shape as getRootTemplateID, returning the bean's root instance id or the 0L default.
    */
   public long getRootInstanceID()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getRootInstanceID;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     long rvalue = 0L;
     boolean doTxRetry = false;
     do
     {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getRootInstanceID();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // Control flow depends only on the boolean from the container: there is no retry counter
         // here, so the number of passes is whatever the container allows.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getRootInstanceID():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Boolean getter with the shared sequence; false comes back if the call fails and cleanup does
    * not throw.
    */
   public boolean isSubProcessInstance()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_isSubProcessInstance;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     boolean rvalue = false;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.isSubProcessInstance();
       } catch (Throwable e) {
         // The captured Throwable is not rethrown here; cleanup decides what reaches the caller.
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.isSubProcessInstance():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Forwards a String to the bean. The reference goes into the context handler's array unchanged,
    * with no boxing, and a null argument is passed along as null.
    */
   public void setFolderId(String folderId)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setFolderId_S;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { folderId }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The same folderId reference is handed to the bean on every pass of the loop.
         services.setFolderId(folderId);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       // Cleanup's exception becomes the method's only visible failure signal; a bean failure
       // surfaces only through what cleanup does with runtimeException.
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setFolderId():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * String getter using the shared sequence; the initial null is returned if the bean call throws
    * and cleanup returns normally.
    */
   public String getFolderId()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getFolderId;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     String rvalue = null;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // Assigned only when the bean call returns, so a throwing pass leaves the previous value
         // in place.
         rvalue = services.getFolderId();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getFolderId():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's String start point through the shared sequence, with null as the fallback.
    */
   public String getStartPoint()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getStartPoint;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     String rvalue = null;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getStartPoint();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // The retry decision is made after the state restore and pop, so the bean is back in its
         // saved state before any retry starts.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getStartPoint():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Long getter mirroring setDuedate's counterpart on the bean, with the usual 0L fallback.
    */
   public long getDuedate()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getDuedate;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     long rvalue = 0L;
     boolean doTxRetry = false;
     do
     {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The primitive result needs no unboxing, because the bean interface returns long
         // directly.
         rvalue = services.getDuedate();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getDuedate():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Setter that boxes its long into a Long only for the context handler, while the bean receives
    * the primitive.
    */
   public void setParentID(long parentID)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setParentID_l;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     // A one-element array is built because the method has one parameter; for example, parentID 42
     // becomes an array holding Long 42.
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { new Long(parentID) }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         services.setParentID(parentID);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setParentID():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's int. The result starts at 0, which is also the value seen if the call
    * fails and cleanup returns normally.
    */
   public int getIsCallbackCaller()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getIsCallbackCaller;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     int rvalue = 0;
     boolean doTxRetry = false;
     do
     {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The int is stored straight into rvalue, so no boxing happens on the return path.
         rvalue = services.getIsCallbackCaller();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getIsCallbackCaller():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Long setter; the value is boxed only for pre-invoke, while the bean call and any retries use
    * the primitive.
    */
   public void setTimeStarted(long timeStarted)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setTimeStarted_l;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { new Long(timeStarted) }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         services.setTimeStarted(timeStarted);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // After a successful pass, runtimeException is still whatever an earlier pass left, and
         // that value is what the retry check receives.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setTimeStarted():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Int setter; the int is boxed as an Integer for the context handler, so for example 1 becomes
    * an array holding Integer 1.
    */
   public void setIsCallbackCaller(int isCallbackCaller)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setIsCallbackCaller_i;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { new Integer(isCallbackCaller) }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The primitive argument goes to the bean unchanged on each pass.
         services.setIsCallbackCaller(isCallbackCaller);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setIsCallbackCaller():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * String setter, forwarded like setFolderId with the reference placed in the array as is.
    */
   public void setStartPoint(String startPoint)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setStartPoint_S;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { startPoint }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The call runs with the bean pushed on AllowedMethodsHelper, and popBean in finally
         // undoes that push even if the setter throws.
         services.setStartPoint(startPoint);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setStartPoint():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * String setter following the same sequence; a null nodeVisited is passed through to both the
    * context handler and the bean.
    */
   public void setNodeVisited(String nodeVisited)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setNodeVisited_S;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { nodeVisited }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         services.setNodeVisited(nodeVisited);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // A true result starts a new pass, which fetches the bean from iw again before calling
         // the setter.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setNodeVisited():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Forwards a HashMap reference. The same map object goes into the context handler's array and
    * to the bean, and no copy is made in this method.
    */
   public void setCallerInfo(HashMap callerInfo)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setCallerInfo_java_util_HashMap;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { callerInfo }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The bean receives the caller's map reference on every pass, so any changes the bean
         // makes to it are visible to the caller.
         services.setCallerInfo(callerInfo);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setCallerInfo():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Int setter; the value is boxed as an Integer for pre-invoke and passed to the bean as a
    * primitive.
    */
   public void setState(int state)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setState_i;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { new Integer(state) }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // Runs inside the try, so a Throwable from the bean becomes runtimeException instead of
         // leaving the method.
         services.setState(state);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setState():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the HashMap reference the bean gives back, without copying; null is both the initial
    * value and a possible answer.
    */
   public HashMap getCallerInfo()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getCallerInfo;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     HashMap rvalue = null;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The returned map is whatever object the bean hands out, passed straight through to the
         // caller.
         rvalue = services.getCallerInfo();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getCallerInfo():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * String setter forwarded under the shared sequence, with the reference passed unchanged.
    */
   public void setCreator(String creator)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setCreator_S;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { creator }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         services.setCreator(creator);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // As in every method, a throwing retry check both records its Throwable and stops the
         // loop.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setCreator():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's String name, or null when the call fails and cleanup returns normally.
    */
   public String getName()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getName;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     String rvalue = null;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getName();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       // The return follows cleanup so the container has finished with the invocation before the
       // caller gets the value.
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getName():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Int setter; priority is boxed for the context handler and passed as a primitive to the bean.
    */
   public void setPriority(int priority)
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_setPriority_i;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[] { new Integer(priority) }));
 
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // Each pass gives the bean the same priority value, because the parameter is never
         // reassigned.
         services.setPriority(priority);
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.setPriority():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Int getter with 0 as the value left when the bean call does not complete.
    */
   public int getPriority()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getPriority;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     int rvalue = 0;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getPriority();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // The container's answer alone controls whether getPriority is asked of the bean again.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getPriority():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Unlike the long getters, this returns a Long wrapper, so a failed call that cleanup lets
    * through yields null rather than 0.
    */
   public Long getId()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getId;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     Long rvalue = null;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         // The bean's Long is returned as the same reference, without unboxing or copying.
         rvalue = services.getId();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getId():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Int getter; a failed call that cleanup lets through returns 0, the same as a stored state of
    * zero.
    */
   public int getState()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getState;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     int rvalue = 0;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getState();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         // The retry check runs even when the bean call succeeded, and it receives whatever
         // Throwable is still recorded.
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getState():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Returns the bean's HashMap reference through the shared sequence, with null as the fallback.
    */
   public HashMap getAttributes()
   {
     Throwable runtimeException = null;
     MethodDescriptor md = md_eo_getAttributes;
     InvocationWrapper iw = InvocationWrapper.newInstance(md);
     super.__WL_preInvoke(iw, new EJBContextHandler(md, new Object[0]));
 
     HashMap rvalue = null;
     boolean doTxRetry = false;
     do {
       ProcessInstanceEBBBean_ux4zfm_Intf services = (ProcessInstanceEBBBean_ux4zfm_Intf)iw.getBean();
       int originalMethodState = services.__WL_getMethodState();
       try {
         AllowedMethodsHelper.pushBean(services);
         services.__WL_setMethodState(128);
         rvalue = services.getAttributes();
       } catch (Throwable e) {
         runtimeException = e;
       } finally {
         services.__WL_setMethodState(originalMethodState);
         AllowedMethodsHelper.popBean();
       }
       try {
         doTxRetry = super.__WL_postInvokeTxRetry(iw, runtimeException);
       } catch (Throwable t)
       {
         runtimeException = t;
         doTxRetry = false;
       }
     } while (doTxRetry);
     try
     {
       // Cleanup runs exactly once however many passes the loop made.
       super.__WL_postInvokeCleanup(iw, runtimeException);
       return rvalue;
     } catch (Exception e) {
       if ((e instanceof EJBException)) throw ((EJBException)e); 		throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.getAttributes():" + EOL + 				StackTraceUtils.throwable2StackTrace(e), e); }
   }
 
   /**
    * Unlike the business methods, removal hands its descriptor straight to the superclass, which
    * runs the whole call. No wrapper, retry loop or method-state handling appears here.
    */
   public void remove() throws RemoveException
   {
     super.remove(md_eo_remove);
   }
 
   /**
    * Returns the local home by delegating to the superclass with this method's descriptor.
    */
   public EJBLocalHome getEJBLocalHome()
     throws EJBException
   {
     return super.getEJBLocalHome(md_eo_getEJBLocalHome);
   }
 
   /**
    * The handle comes from the superclass call made with md_eo_getLocalHandle.
    */
   public LocalHandle getLocalHandle()
     throws EJBException
   {
     return super.getLocalHandle(md_eo_getLocalHandle);
   }
 
   /**
    * Delegates to the superclass; the key comes back as Object, so a caller must cast it.
    */
   public Object getPrimaryKey()
     throws EJBException
   {
     return super.getPrimaryKey(md_eo_getPrimaryKey);
   }
 
   /**
    * The parameter is fully qualified because the imported weblogic.ejb.EJBLocalObject already
    * occupies the simple name. The other object is passed to the superclass together with the
    * descriptor.
    */
   public boolean isIdentical(javax.ejb.EJBLocalObject other)
     throws EJBException
   {
     return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBLocalObject, other);
   }
 
   /**
    * The class is declared Serializable, but this hook throws on every attempt, so the object can
    * never be written out. EJBException is unchecked, so it escapes even though only IOException
    * is declared.
    */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
     throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }
 
   /**
    * Reading an instance back from a stream always fails the same way, so neither direction of
    * serialization can complete.
    */
   private void readObject(ObjectInputStream in)
     throws IOException, ClassNotFoundException
   {
     throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }
 
   /**
    * Overrides only to delegate, so the superclass behaviour is unchanged.
    */
   public void operationsComplete()
   {
     super.operationsComplete();
   }
 }
