/*
 * Exposes a work-item entity through a local interface by forwarding each business call to a bean
 * instance that the EJB container supplies. Every business method follows one pattern. It picks
 * its static MethodDescriptor, boxes its arguments into an EJBContextHandler and calls preInvoke
 * to get an InvocationWrapper. It then runs the bean method inside a loop that repeats while
 * postInvokeTxRetry asks for it, and hands the outcome to postInvokeCleanup. Around each bean
 * call, the bean's method-state value and the AllowedMethodsHelper stack are changed and then
 * restored in finally. Lifecycle calls such as remove and getPrimaryKey go straight to the
 * superclass, and Java serialization of the object is refused.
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
 * Final local object with no instance fields of its own, so all per-call state lives in the
 * wrapper and bean returned by the superclass. It implements Serializable, yet writeObject and
 * readObject below throw, so a reference to it cannot be carried through an object stream.
 */
public final class WorkItemEBBBean_vpc7xc_ELOImpl extends EntityEJBLocalObject implements WorkItemEBLocal, PlatformConstants, Serializable, EJBLocalObject {

   /**
    * One descriptor per exposed method. The matching method reads it at call time and passes it to
    * preInvoke or to the superclass lifecycle call. The suffix after the method name records the
    * parameter types: _i for an int, _l for a long, _S for a String, a full class name for
    * isIdentical, and none for no-argument methods. Nothing in this class assigns these public
    * static fields, so a field left unset reaches the superclass as null.
    */
   public static MethodDescriptor md_eo_setState_i;
   public static MethodDescriptor md_eo_getPreviousState;
   public static MethodDescriptor md_eo_setTimeCompleted_l;
   public static MethodDescriptor md_eo_restorePreviousState;
   public static MethodDescriptor md_eo_getProcessTemplateID;
   public static MethodDescriptor md_eo_setDueDate_l;
   public static MethodDescriptor md_eo_getTimeCompleted;
   public static MethodDescriptor md_eo_getTimeStarted;
   /**
    * Unlike setState, this descriptor has no suffix, because its method takes no argument and
    * sends an empty argument array.
    */
   public static MethodDescriptor md_eo_setPreviousState;
   public static MethodDescriptor md_eo_setResponse_S;
   public static MethodDescriptor md_eo_getPerformer;
   public static MethodDescriptor md_eo_setReadTime_l;
   public static MethodDescriptor md_eo_getReadTime;
   public static MethodDescriptor md_eo_getId;
   public static MethodDescriptor md_eo_getName;
   public static MethodDescriptor md_eo_getDueDate;
   public static MethodDescriptor md_eo_getPreviousPerformer;
   public static MethodDescriptor md_eo_getAttributes;
   public static MethodDescriptor md_eo_getState;
   public static MethodDescriptor md_eo_setPreviousPerformer_S;
   public static MethodDescriptor md_eo_setTimeStarted_l;
   public static MethodDescriptor md_eo_setName_S;
   public static MethodDescriptor md_eo_getPriority;
   public static MethodDescriptor md_eo_getWorkStepName;
   public static MethodDescriptor md_eo_setPerformer_S;
   public static MethodDescriptor md_eo_getWorkStepID;
   public static MethodDescriptor md_eo_setPriority_i;
   public static MethodDescriptor md_eo_getProcessInstanceID;
   public static MethodDescriptor md_eo_getResponse;
   /**
    * Descriptors for the five lifecycle methods of the local object interface. These calls skip
    * the retry loop and the exception wrapping used by the business methods.
    */
   public static MethodDescriptor md_eo_remove;
   public static MethodDescriptor md_eo_getEJBLocalHome;
   public static MethodDescriptor md_eo_getLocalHandle;
   public static MethodDescriptor md_eo_getPrimaryKey;
   public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBLocalObject;

   /**
    * Forwards a new state value to the bean within a container invocation. The int is boxed for
    * the context handler, so setState(3) records Object[]{Integer 3} for the container while the
    * bean receives the primitive 3. No value is returned, and a failure reaches the caller only if
    * postInvokeCleanup throws.
    */
   public void setState(int state) {
      // Holds any throwable from the bean call or from postInvokeTxRetry. It starts null, so a run
      // with no failure passes null to the cleanup step.
      Throwable thrown = null;
      // Local copy of the static descriptor, used for both the context handler and preInvoke, so
      // both see the same object even if the field is reassigned during the call.
      MethodDescriptor descriptor = md_eo_setState_i;
      // preInvoke has to run before the loop: the InvocationWrapper it returns is the only source
      // of the bean and is the handle later passed to postInvokeTxRetry and postInvokeCleanup.
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{new Integer(state)}));

      boolean retry;
      // the container may ask for the call to be repeated after a transaction retry
      do {
         // The bean is fetched inside the loop rather than once before it, so each pass uses
         // whatever instance the wrapper holds at that moment.
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         // Saves the bean's current method-state value so the finally block can put it back,
         // whether the business call returns or throws.
         int oldState = bean.__WL_getMethodState();
         try {
            // Pushes the bean onto the AllowedMethodsHelper stack for the length of the call. The
            // popBean in finally keeps pushes and pops paired, so a throwing bean method does not
            // leave an extra entry on the stack.
            AllowedMethodsHelper.pushBean(bean);
            // Sets the bean's method state to 128 while its business method runs. The saved
            // oldState replaces it afterwards, so later calls on the same bean see the earlier
            // value again.
            bean.__WL_setMethodState(128);
            bean.setState(state);
         } catch (Throwable t) {
            // Every throwable, errors included, is captured rather than propagated, so the finally
            // block and the retry decision run before the outcome is settled.
            thrown = t;
         } finally {
            // Restoring happens in reverse order of setup: method state first, then the stack pop.
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            // postInvokeTxRetry receives the captured throwable, or null, and returns true to run
            // the bean call again; false ends the loop.
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            // If the retry decision itself throws, that throwable replaces the earlier one and the
            // loop stops, so cleanup receives the newest failure.
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         // Cleanup runs once, after the last pass, with the final throwable or null. When it
         // returns normally the method returns, so a captured bean failure reaches the caller only
         // if cleanup throws it.
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         // An EJBException from cleanup passes through unchanged, so its type and cause stay
         // visible to the caller.
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            // Any other throwable is wrapped in an EJBException, because this method declares no
            // checked exceptions. The message names the bean method, then adds the original
            // message and its stack trace on separate lines using EOL.
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setState():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Reads the previous state through the same container path as setState. It takes no argument,
    * so the context handler gets an empty array.
    */
   public int getPreviousState() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getPreviousState;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      // Starts at 0. If the bean call throws and postInvokeCleanup then returns without throwing,
      // the caller receives 0.
      int result = 0;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // On a retried pass, the new call overwrites the result, so only the last pass's value
            // is returned.
            result = bean.getPreviousState();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         // The result is returned only after cleanup finishes normally. An exception from cleanup
         // discards it.
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getPreviousState():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Passes a long to the bean. For the context handler it is boxed as a Long, so 1500L becomes
    * Object[]{Long 1500}, while the bean receives the primitive.
    */
   public void setTimeCompleted(long timeCompleted) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setTimeCompleted_l;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{new Long(timeCompleted)}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // The parameter is never reassigned, so every retried pass sends the same value to the
            // bean.
            bean.setTimeCompleted(timeCompleted);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setTimeCompleted():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Asks the bean to restore its earlier state. It takes no argument and returns nothing, so its
    * effect shows only in the bean's later reads and in any exception raised by cleanup.
    */
   public void restorePreviousState() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_restorePreviousState;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Runs again on every retried pass, so any side effect of the bean method is repeated
            // as well.
            bean.restorePreviousState();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            // The wrapped message names restorePreviousState, so a failure can be traced to this
            // call rather than to the getter or setter of the previous state.
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.restorePreviousState():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the bean's process template id as a primitive long through the container path.
    */
   public long getProcessTemplateID() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getProcessTemplateID;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      // A default of 0L is returned when the bean call fails but cleanup does not throw.
      long result = 0L;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Assigned on each pass, so a retry replaces any value from an earlier attempt.
            result = bean.getProcessTemplateID();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getProcessTemplateID():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards a due date as a long. The container sees it as the single element of the argument
    * array, boxed as a Long.
    */
   public void setDueDate(long dueDate) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setDueDate_l;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{new Long(dueDate)}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // The bean receives the primitive long, not the boxed copy held by the context
            // handler.
            bean.setDueDate(dueDate);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setDueDate():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the completion time that the bean holds. On a failure that cleanup does not raise,
    * the caller receives the 0L default.
    */
   public long getTimeCompleted() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getTimeCompleted;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      long result = 0L;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Only this read happens inside the method-state and stack guards. The result variable
            // is kept outside the loop so it survives to the return.
            result = bean.getTimeCompleted();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getTimeCompleted():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the start time from the bean. This is the read counterpart of setTimeStarted, and it
    * follows the same retry and cleanup path.
    */
   public long getTimeStarted() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getTimeStarted;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      long result = 0L;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // If postInvokeTxRetry asks for another pass, the bean is fetched and read again.
            result = bean.getTimeStarted();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getTimeStarted():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Takes no argument, so the context handler gets an empty array and any value recorded comes
    * from the bean's own state.
    */
   public void setPreviousState() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setPreviousState;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // The bean call has no parameters here, unlike setState, so a retried pass is driven
            // only by the bean's current contents.
            bean.setPreviousState();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setPreviousState():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * A String argument goes into the argument array as is, without boxing. A null response is
    * passed unchanged to both the context handler and the bean.
    */
   public void setResponse(String response) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setResponse_S;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{response}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // The same reference is sent on every retried pass.
            bean.setResponse(response);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setResponse():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the performer String from the bean. The null default is returned if the call fails
    * and cleanup lets the method finish.
    */
   public String getPerformer() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getPerformer;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      String result = null;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // The bean's reference is returned directly, with no copying in this method.
            result = bean.getPerformer();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getPerformer():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards a read timestamp. It is boxed as a Long for the container's record of the call and
    * passed unboxed to the bean.
    */
   public void setReadTime(long readTime) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setReadTime_l;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{new Long(readTime)}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.setReadTime(readTime);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setReadTime():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Read counterpart of setReadTime, with 0L as the fallback result.
    */
   public long getReadTime() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getReadTime;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      long result = 0L;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getReadTime();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getReadTime():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns a Long object. Unlike the primitive getters, its default on a failed call that
    * cleanup lets through is null rather than 0.
    */
   public Long getId() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getId;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      Long result = null;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Whatever Long the bean returns, null included, is passed on unchanged.
            result = bean.getId();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getId():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the name from the bean. The default result is null.
    */
   public String getName() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getName;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      String result = null;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getName();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getName():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the due date as a primitive long. A failed call that cleanup lets through yields 0L.
    */
   public long getDueDate() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getDueDate;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      long result = 0L;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getDueDate();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getDueDate():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the previous performer String, or null by default.
    */
   public String getPreviousPerformer() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getPreviousPerformer;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      String result = null;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Reads the value that setPreviousPerformer stores, through the same guarded bean
            // call.
            result = bean.getPreviousPerformer();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getPreviousPerformer():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the bean's attribute map.
    */
   public HashMap getAttributes() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getAttributes;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      HashMap result = null;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // This method hands back the HashMap reference as the bean returns it and makes no
            // copy.
            result = bean.getAttributes();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getAttributes():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the current state int from the bean, with 0 as the default result.
    */
   public int getState() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getState;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      int result = 0;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Within one invocation the read is guarded like setState, so a getState after
            // setState in the same caller sees the bean as updated by that call.
            result = bean.getState();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getState():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards the previous performer String unboxed. A null argument is passed through unchanged.
    */
   public void setPreviousPerformer(String previousPerformer) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setPreviousPerformer_S;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{previousPerformer}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.setPreviousPerformer(previousPerformer);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setPreviousPerformer():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards a start time, boxed as a Long only for the context handler.
    */
   public void setTimeStarted(long timeStarted) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setTimeStarted_l;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{new Long(timeStarted)}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.setTimeStarted(timeStarted);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setTimeStarted():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards a name String to the bean through the guarded call.
    */
   public void setName(String name) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setName_S;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{name}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.setName(name);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setName():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the priority int, or 0 when a failure is absorbed by cleanup.
    */
   public int getPriority() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getPriority;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      int result = 0;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getPriority();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getPriority():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the work step name String, or null by default.
    */
   public String getWorkStepName() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getWorkStepName;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      String result = null;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepName();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getWorkStepName():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards a performer String to the bean, so getPerformer later reads it back through the same
    * path.
    */
   public void setPerformer(String performer) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setPerformer_S;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{performer}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.setPerformer(performer);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setPerformer():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the work step id as a primitive long, with 0L as the fallback.
    */
   public long getWorkStepID() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getWorkStepID;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      long result = 0L;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepID();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getWorkStepID():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards a priority int. For example, setPriority(5) records Object[]{Integer 5} for the
    * container and passes 5 to the bean.
    */
   public void setPriority(int priority) {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_setPriority_i;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{new Integer(priority)}));

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.setPriority(priority);
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.setPriority():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the process instance id as a primitive long through the same guarded, retrying call.
    */
   public long getProcessInstanceID() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getProcessInstanceID;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      long result = 0L;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getProcessInstanceID();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getProcessInstanceID():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Returns the response String last stored by setResponse, or null as the default.
    */
   public String getResponse() {
      Throwable thrown = null;
      MethodDescriptor descriptor = md_eo_getResponse;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[0]));
      String result = null;

      boolean retry;
      do {
         WorkItemEBBBean_vpc7xc_Intf bean = (WorkItemEBBBean_vpc7xc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();
         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getResponse();
         } catch (Throwable t) {
            thrown = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, thrown);
         } catch (Throwable t) {
            thrown = t;
            retry = false;
         }
      } while (retry);

      try {
         super.postInvokeCleanup(wrapper, thrown);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.getResponse():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Removes the entity through the superclass using its own descriptor. There is no retry loop or
    * wrapping here, so a RemoveException from the superclass reaches the caller as declared.
    */
   public void remove() throws RemoveException {
      super.remove(md_eo_remove);
   }

   /**
    * Delegates straight to the superclass with its descriptor, without the method-state and stack
    * guards used around business calls.
    */
   public EJBLocalHome getEJBLocalHome() throws EJBException {
      return super.getEJBLocalHome(md_eo_getEJBLocalHome);
   }

   /**
    * Returns the local handle that the superclass produces for this descriptor.
    */
   public LocalHandle getLocalHandle() throws EJBException {
      return super.getLocalHandle(md_eo_getLocalHandle);
   }

   /**
    * The primary key comes from the superclass, not from the bean's getId, so the two are obtained
    * along different paths.
    */
   public Object getPrimaryKey() throws EJBException {
      return super.getPrimaryKey(md_eo_getPrimaryKey);
   }

   /**
    * Passes the other local object and this method's descriptor to the superclass, which decides
    * identity.
    */
   public boolean isIdentical(javax.ejb.EJBLocalObject other) throws EJBException {
      return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBLocalObject, other);
   }

   /**
    * Refuses Java serialization of this local reference: writing it throws an EJBException with
    * this message instead of producing stream data.
    */
   private void writeObject(ObjectOutputStream out) throws IOException {
      throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }

   /**
    * Reading is refused in the same way, so a local reference cannot be rebuilt from a stream.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }

   /**
    * The override only calls the superclass, so the superclass's completion behaviour is kept
    * unchanged.
    */
   @Override
   public void operationsComplete() {
      super.operationsComplete();
   }
}
