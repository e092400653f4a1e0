/*
 * Exposes a WorkItemEBBBean entity instance to callers in the same application through the
 * WorkItemEBLocal getters and setters. Every business method has the same shape. It builds an
 * InvocationWrapper from its static MethodDescriptor and passes it to __WL_preInvoke along with an
 * EJBContextHandler that carries the call's arguments. It then loops, calling the bean that
 * inv.getBean() returns, until __WL_postInvokeTxRetry reports no retry, and ends with one
 * __WL_postInvokeCleanup that decides what the caller sees. Around each bean call the bean is
 * pushed onto AllowedMethodsHelper and its method state is set to 128, and a finally block undoes
 * both. The EJB object methods delegate straight to the superclass, and serialization is refused
 * in both directions.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
* Generated container local object for the entity bean "WorkItemEBBBean".
* 
* Each business method runs the call on the bean instance inside the
* container's invocation handling, retrying when the container asks for it.
*/
public final class WorkItemEBBBean_3t7t28_ELOImpl extends weblogic.ejb.container.internal.EntityEJBLocalObject
   implements WorkItemEBLocal, weblogic.utils.PlatformConstants, java.io.Serializable , weblogic.ejb.EJBLocalObject {

   /**
    * Descriptor for getProcessTemplateID. It is public, static and not final, and this class only
    * reads it, so every instance uses whatever value has been assigned to it.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getProcessTemplateID;

   /**
    * Read once per getPerformer call, and handed to both the InvocationWrapper and the context
    * handler.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPerformer;

   /**
    * Keys every getDueDate invocation and is shared by all local objects of this class.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getDueDate;

   /**
    * getWorkStepID copies this descriptor into its local md before any other step runs.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getWorkStepID;

   /**
    * Used by getProcessInstanceID both to create the wrapper and to build the context handler.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getProcessInstanceID;

   /**
    * Descriptor for setDueDate, whose single long argument travels boxed beside it in the context
    * handler.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setDueDate_l;

   /**
    * Descriptor for setPerformer, whose String argument goes into the context handler as is, null
    * included.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setPerformer_S;

   /**
    * Read by getTimeStarted at the start of each call.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getTimeStarted;

   /**
    * Descriptor paired with getResponse's wrapper and context handler.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getResponse;

   /**
    * Descriptor for setResponse.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setResponse_S;

   /**
    * Read by getPreviousPerformer.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPreviousPerformer;

   /**
    * Read by getWorkStepName.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getWorkStepName;

   /**
    * Descriptor for setPreviousState, which passes an empty argument array alongside it.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setPreviousState;

   /**
    * Read by getPreviousState, an int-returning call.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPreviousState;

   /**
    * Read by getTimeCompleted.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getTimeCompleted;

   /**
    * Descriptor for setTimeCompleted, whose long argument is boxed for the context handler.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setTimeCompleted_l;

   /**
    * Descriptor for setTimeStarted.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setTimeStarted_l;

   /**
    * Descriptor for restorePreviousState, a call with no arguments and no result.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_restorePreviousState;

   /**
    * Descriptor for setPreviousPerformer.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setPreviousPerformer_S;

   /**
    * Read by getReadTime.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getReadTime;

   /**
    * Descriptor for setReadTime.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setReadTime_l;

   /**
    * Descriptor for setState, whose int argument is boxed as an Integer for the context handler.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setState_i;

   /**
    * Read by getName.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getName;

   /**
    * Descriptor for setPriority.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setPriority_i;

   /**
    * Read by getPriority.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPriority;

   /**
    * Descriptor for setName.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setName_S;

   /**
    * Read by getId, the one getter here that returns a Long object rather than a primitive.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getId;

   /**
    * Read by getState.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getState;

   /**
    * Read by getAttributes.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getAttributes;

   /**
    * Passed to super.remove, which handles removal without this class's retry loop.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_remove;

   /**
    * Passed to the superclass by getEJBLocalHome.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getEJBLocalHome;

   /**
    * Passed to the superclass by getLocalHandle.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getLocalHandle;
   
   /**
    * Passed to the superclass by getPrimaryKey.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPrimaryKey;
   
   /**
    * Passed to the superclass by isIdentical together with the other local object.
    */
   public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isIdentical_javax_ejb_EJBLocalObject;


   /**
    * Reads the process template ID through the full invocation path. The result comes from the
    * bean call on the last pass of the loop, and it is returned only if the final cleanup step
    * returns without throwing.
    */
   public long getProcessTemplateID()
   {
      // The static field is read once into a local, so wrapper creation, the context handler and
      // the error path all use the same descriptor even if the field is reassigned during the
      // call.
      MethodDescriptor md = md_eo_getProcessTemplateID;
      // Failures are stored here instead of being thrown at once, so that the retry check and
      // cleanup both see them.
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // This runs once, before the loop, so a retry reuses the same wrapper rather than going
      // through setup again. The empty array means the handler records no arguments.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Stays 0 unless some pass of the loop assigns the bean's value.
      long result = (long) 0;
      // The loop exits only through a break, either when the retry check returns false or when the
      // check itself throws.
      do {
         // The bean is fetched from the wrapper on every pass, so a retry calls whatever bean inv
         // holds at that moment.
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         // Saved so the finally block can restore exactly the state the bean had before this call,
         // whatever its value was.
         int oldState = wrapper.__WL_getMethodState();

         try {
			// Pushed before the state is changed and popped after it is restored, so the helper's
			// stack stays balanced even when the bean call throws.
			AllowedMethodsHelper.pushBean(wrapper);
            // The value 128 is in force only while the bean's own getProcessTemplateID runs.
            wrapper.__WL_setMethodState(128);

            result = wrapper.getProcessTemplateID();

         } catch ( Throwable t) {
			// Catching Throwable records Errors as well as Exceptions, so the retry check runs
			// whatever the bean throws.
			error = t;
         } finally {
            // Restored before popBean, which reverses the order of the setup steps.
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			// A true result sends control back to the top for another attempt with a freshly
			// fetched bean. A false result ends the loop with error left as it is.
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 // A failure inside the retry check replaces any earlier error and ends the loop, so
			 // cleanup receives the newer failure.
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		// Cleanup runs exactly once after the loop, whether or not error is set, and whether the
		// caller gets an exception depends on what it throws here.
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		// An EJBException is rethrown unchanged so that its type and message reach the caller. An
		// Error thrown by cleanup is not caught by this block and passes through as is.
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    // Any other Exception is wrapped. The message holds the bean class name, the method
		    // name, a platform line break and the full stack trace, and the original exception is
		    // kept as the cause.
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getProcessTemplateID()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      // Reached only when cleanup completed without throwing.
      return result;
   }

   /**
    * Follows the same path as getProcessTemplateID but returns the performer String, which may be
    * null if the bean returns null.
    */
   public java.lang.String getPerformer()
   {
      MethodDescriptor md = md_eo_getPerformer;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Null is both the starting value and what is returned if no pass assigns a String.
      java.lang.String result = null;
      do {
         // On a retry pass this cast is repeated on the bean that inv now holds.
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The bean's getPerformer runs between the push and the pop, with method state 128.
            result = wrapper.getPerformer();

         } catch ( Throwable t) {
			// A failure here does not skip the finally block, so the state restore and popBean
			// still run.
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			// The retry check receives null when the bean call succeeded, or the recorded
			// Throwable when it failed.
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    // The wrapped message names getPerformer, so a failure can be traced back to this
		    // method.
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getPerformer()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      // The String from the last pass that assigned one.
      return result;
   }

   /**
    * Returns the due date as a long, obtained through the same preInvoke, retry and cleanup
    * sequence as the other getters.
    */
   public long getDueDate()
   {
      MethodDescriptor md = md_eo_getDueDate;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The due-date getter takes no arguments, so the context handler gets an empty Object array.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Defaults to 0, so a 0 returned after a normal cleanup cannot be told apart from a stored
      // due date of 0.
      long result = (long) 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            result = wrapper.getDueDate();

         } catch ( Throwable t) {
			// The Throwable is stored and not rethrown, which leaves the choice between retrying
			// and failing to the superclass.
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			// For example, if the first pass throws and this check returns true, a second pass
			// calls getDueDate on the bean fetched again from inv.
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		// Runs after the loop ends by either route, a normal break or a failed retry check.
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getDueDate()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Returns the work step ID through the container round trip used by every business method here.
    */
   public long getWorkStepID()
   {
      MethodDescriptor md = md_eo_getWorkStepID;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // The long default of 0 stays in place if no pass of the loop assigns a value.
      long result = (long) 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         // Read again on every pass, because a retry may find a different bean in the wrapper.
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Delegates to the bean's getWorkStepID while the bean is on the helper stack.
            result = wrapper.getWorkStepID();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 // The break leaves the loop even though the check failed; the failure is now in
			 // error, ready for cleanup.
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    // Only non-EJB exceptions reach this branch, and they are wrapped with the method name
		    // getWorkStepID.
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getWorkStepID()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Returns the process instance ID through the shared invocation pattern.
    */
   public long getProcessInstanceID()
   {
      MethodDescriptor md = md_eo_getProcessInstanceID;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // preInvoke must complete before inv.getBean() is called inside the loop, since the loop
      // works only with this wrapper.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      long result = (long) 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The value assigned on the last successful pass is the one returned.
            result = wrapper.getProcessInstanceID();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 // Ends retrying as soon as the retry decision itself fails.
			 break;
		}
         
      } while (true);

      try {
		// The recorded error, or null, is the only failure information cleanup receives.
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getProcessInstanceID()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Stores a new due date on the bean. The void signature means cleanup alone decides whether the
    * caller sees a failure.
    */
   public void setDueDate(long dueDate)
   {
      MethodDescriptor md = md_eo_setDueDate_l;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The long is boxed into a Long only for the context handler's Object array; the bean call
      // below receives the primitive directly.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		new java.lang.Long(dueDate)} ) );

      // Setters keep no result variable, so the loop only drives the bean call and the retry
      // decision.
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // On a retry the same dueDate is passed again, so each pass asks the bean to store the
            // same value.
            wrapper.setDueDate(dueDate);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 // Any earlier bean failure is overwritten by the retry check's own failure.
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setDueDate()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      // A void method returns only after cleanup has run without throwing.
      return;
   }

   /**
    * Sets the performer on the bean through the same retrying path as setDueDate.
    */
   public void setPerformer(java.lang.String performer)
   {
      MethodDescriptor md = md_eo_setPerformer_S;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // A String needs no boxing, so the performer goes into the argument array as it is, null
      // included.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		performer} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The bean's setPerformer runs with the same argument on every pass.
            wrapper.setPerformer(performer);

         } catch ( Throwable t) {
			// The recorded failure is given to the retry check first, and only later to cleanup.
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    // The wrapped message names setPerformer but does not include the argument value.
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setPerformer()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Returns the start time as a long through the container path.
    */
   public long getTimeStarted()
   {
      MethodDescriptor md = md_eo_getTimeStarted;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Starts at 0 until a pass of the loop assigns the bean's value.
      long result = (long) 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			// Pushing the bean makes it the top entry of AllowedMethodsHelper for the length of
			// the call.
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            result = wrapper.getTimeStarted();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			// Returning true here repeats the whole try and finally sequence for a fresh bean.
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getTimeStarted()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Returns the response String, which may be null if the bean returns null.
    */
   public java.lang.String getResponse()
   {
      MethodDescriptor md = md_eo_getResponse;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Null until the bean call returns on some pass.
      java.lang.String result = null;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The bean's getResponse is called on the bean fetched from the wrapper for this pass.
            result = wrapper.getResponse();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    // EJBException passes through without a second layer of wrapping.
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getResponse()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Sets the response String on the bean through the retrying invocation path.
    */
   public void setResponse(java.lang.String response)
   {
      MethodDescriptor md = md_eo_setResponse_S;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The response, null or not, is the single element of the context handler's argument array.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		response} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Each pass calls the bean's setResponse with the same response value.
            wrapper.setResponse(response);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setResponse()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      // A void method returns here only after cleanup completes normally.
      return;
   }

   /**
    * Returns the previous performer String through the container round trip.
    */
   public java.lang.String getPreviousPerformer()
   {
      MethodDescriptor md = md_eo_getPreviousPerformer;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Null default for the String result.
      java.lang.String result = null;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            result = wrapper.getPreviousPerformer();

         } catch ( Throwable t) {
			error = t;
         } finally {
            // The saved method state is put back even when the bean call throws, because this sits
            // in finally.
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    // Other Exceptions from cleanup are wrapped with the method name getPreviousPerformer
		    // and the full stack trace.
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getPreviousPerformer()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Returns the work step name through the same path as the other String getters.
    */
   public java.lang.String getWorkStepName()
   {
      MethodDescriptor md = md_eo_getWorkStepName;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      java.lang.String result = null;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Runs while the method state is 128 and the bean is on the helper stack.
            result = wrapper.getWorkStepName();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			// The Throwable passed in is null when the bean call succeeded on this pass.
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getWorkStepName()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Calls the bean's setPreviousState, which takes no arguments and returns nothing, through the
    * retrying path.
    */
   public void setPreviousState()
   {
      MethodDescriptor md = md_eo_setPreviousState;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The empty argument array matches the call's lack of parameters.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // A repeat on retry calls setPreviousState on the bean again.
            wrapper.setPreviousState();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setPreviousState()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      // Reached only if cleanup did not throw.
      return;
   }

   /**
    * Returns the previous state as an int.
    */
   public int getPreviousState()
   {
      MethodDescriptor md = md_eo_getPreviousState;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // An int default of 0, returned unchanged if no pass assigns a value.
      int result = 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Assigned only when the bean's getPreviousState returns without throwing.
            result = wrapper.getPreviousState();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getPreviousState()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Returns the completion time as a long.
    */
   public long getTimeCompleted()
   {
      MethodDescriptor md = md_eo_getTimeCompleted;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Stays 0 if no pass sets it.
      long result = (long) 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            result = wrapper.getTimeCompleted();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			// Each retry runs the getter again, so the value returned comes from the final pass.
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getTimeCompleted()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Stores the completion time on the bean.
    */
   public void setTimeCompleted(long timeCompleted)
   {
      MethodDescriptor md = md_eo_setTimeCompleted_l;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // Boxed into a Long for the handler only; the original primitive goes to the bean.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		new java.lang.Long(timeCompleted)} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The same timeCompleted is passed on every pass of the loop.
            wrapper.setTimeCompleted(timeCompleted);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setTimeCompleted()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Stores the start time on the bean through the retrying path.
    */
   public void setTimeStarted(long timeStarted)
   {
      MethodDescriptor md = md_eo_setTimeStarted_l;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // Boxes the long start time for the context handler's Object array.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		new java.lang.Long(timeStarted)} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Runs between pushBean and popBean with method state 128.
            wrapper.setTimeStarted(timeStarted);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setTimeStarted()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Calls the bean's restorePreviousState, which takes no arguments and returns nothing, using
    * the same setup, retry and cleanup steps as setPreviousState.
    */
   public void restorePreviousState() 
   {
      MethodDescriptor md = md_eo_restorePreviousState;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // No arguments are recorded for this call.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // A retry calls restorePreviousState on the bean again.
            wrapper.restorePreviousState();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		// Receives whatever failure the loop recorded last.
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".restorePreviousState()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Stores the previous performer String on the bean.
    */
   public void setPreviousPerformer(java.lang.String previousPerformer)
   {
      MethodDescriptor md = md_eo_setPreviousPerformer_S;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The String goes into the argument array as is, null included.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		previousPerformer} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Each pass sends the same previousPerformer to the bean.
            wrapper.setPreviousPerformer(previousPerformer);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setPreviousPerformer()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Returns the read time as a long.
    */
   public long getReadTime()
   {
      MethodDescriptor md = md_eo_getReadTime;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // A default of 0 until the bean call returns.
      long result = (long) 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            result = wrapper.getReadTime();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			// A false result here ends the loop and moves on to cleanup.
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getReadTime()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Stores the read time on the bean.
    */
   public void setReadTime(long readTime)
   {
      MethodDescriptor md = md_eo_setReadTime_l;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // Boxes the long for the context handler only.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		new java.lang.Long(readTime)} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The primitive readTime goes to the bean's setter.
            wrapper.setReadTime(readTime);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setReadTime()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Sets the bean's state from an int through the retrying path.
    */
   public void setState(int state)
   {
      MethodDescriptor md = md_eo_setState_i;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The int is boxed into an Integer for the context handler's Object array.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		new java.lang.Integer(state)} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Every pass passes the same state value to the bean.
            wrapper.setState(state);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setState()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Returns the name String, or null if the bean returns null.
    */
   public java.lang.String getName()
   {
      MethodDescriptor md = md_eo_getName;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Null until some pass assigns the bean's value.
      java.lang.String result = null;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            result = wrapper.getName();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    // The wrapped message names getName, the method that failed.
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getName()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Sets the priority from an int.
    */
   public void setPriority(int priority)
   {
      MethodDescriptor md = md_eo_setPriority_i;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The priority is boxed into an Integer for the context handler only.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		new java.lang.Integer(priority)} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The same priority is sent to the bean on every pass.
            wrapper.setPriority(priority);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setPriority()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Returns the priority as an int.
    */
   public int getPriority()
   {
      MethodDescriptor md = md_eo_getPriority;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Stays 0 if no pass assigns it.
      int result = 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Assigned from the bean's getPriority while the method state is 128.
            result = wrapper.getPriority();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getPriority()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Sets the name String on the bean.
    */
   public void setName(java.lang.String name)
   {
      MethodDescriptor md = md_eo_setName_S;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      // The name, including null, becomes the single argument recorded with the descriptor.
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[] {
		name} ) );

      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Each pass calls the bean's setName with the same name.
            wrapper.setName(name);

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".setName()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return;
   }

   /**
    * Returns the id as a Long object, so null is a possible result.
    */
   public java.lang.Long getId()
   {
      MethodDescriptor md = md_eo_getId;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // A Long object rather than a primitive, so the default here is null and not 0.
      java.lang.Long result = null;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // The Long from the bean is stored without unboxing, and a null id stays null.
            result = wrapper.getId();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getId()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Returns the state as an int.
    */
   public int getState()
   {
      MethodDescriptor md = md_eo_getState;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // An int default of 0 until a pass assigns the bean's state.
      int result = 0;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // Runs while the method state is 128 and the bean is on the helper stack.
            result = wrapper.getState();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getState()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }

   /**
    * Returns the HashMap that the bean's getAttributes yields, through the same invocation path.
    */
   public java.util.HashMap getAttributes()
   {
      MethodDescriptor md = md_eo_getAttributes;
      Throwable error = null;
      
      // set up the transaction, if necessary
      InvocationWrapper inv = InvocationWrapper.newInstance(md);
      super.__WL_preInvoke( inv, new EJBContextHandler(md, new Object[0]) );

      // Null until the bean returns a map.
      java.util.HashMap result = null;
      do {
         WorkItemEBBBean_3t7t28_Intf wrapper = (WorkItemEBBBean_3t7t28_Intf)inv.getBean();
         int oldState = wrapper.__WL_getMethodState();

         try {
			AllowedMethodsHelper.pushBean(wrapper);
            wrapper.__WL_setMethodState(128);

            // This method hands the bean's map reference back to the caller as it is.
            result = wrapper.getAttributes();

         } catch ( Throwable t) {
			error = t;
         } finally {
            wrapper.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
         }
         try {
			
			if (super.__WL_postInvokeTxRetry( inv, error))
				continue;
			else
				break;
		 }
		 catch (Throwable e) {
			 error = e;
			 break;
		}
         
      } while (true);

      try {
		super.__WL_postInvokeCleanup( inv, error);
	  }
	  catch ( Exception e) {
		if (e instanceof EJBException) {
		    throw (EJBException)e;
	        } else {
		    // Other Exceptions raised by cleanup are wrapped with the name getAttributes.
		    throw new EJBException("Unexpected exception in " + 
                    "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean" + 
                    ".getAttributes()" +
                    ":" + PlatformConstants.EOL +
                    StackTraceUtils.throwable2StackTrace(e), e);
            }
	  }
      return result;
   }


   /**
    * Removal skips the retry loop in this class: the superclass handles the call with md_eo_remove
    * and may throw RemoveException.
    */
   public void remove() throws RemoveException {
	super.remove(md_eo_remove);
   }

   public javax.ejb.EJBLocalHome getEJBLocalHome() 
   		throws EJBException {
	// The superclass works out the local home from the descriptor.
	return super.getEJBLocalHome(md_eo_getEJBLocalHome);
   }
   
   public weblogic.ejb20.interfaces.LocalHandle getLocalHandle() 
   		throws EJBException {
	// The superclass returns the local handle for this object.
	return super.getLocalHandle(md_eo_getLocalHandle);
   }  
   
   public java.lang.Object getPrimaryKey() 
   		throws EJBException {
	// The primary key comes from the superclass, looked up with its descriptor.
	return super.getPrimaryKey(md_eo_getPrimaryKey);
   }
   
   public boolean isIdentical(javax.ejb.EJBLocalObject otherEJBLocalObject ) 
   		throws EJBException {
	// The comparison is done by the superclass, which receives the other local object unchanged.
	return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBLocalObject, otherEJBLocalObject );
   }   

   //------------------------------------------------------------------------
   // Serialization
   //------------------------------------------------------------------------

   /**
    * Local interface objects must not be passed to a remote client, so
    * serializing this object always fails.
    */
   private void writeObject( java.io.ObjectOutputStream out) throws java.io.IOException {
      // EJBException is unchecked, so it can be thrown here even though the signature declares
      // only IOException.
      throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }

   /**
    * Local interface objects must not be passed to a remote client, so
    * deserializing this object always fails.
    */
   private void readObject( java.io.ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException {
      // Thrown before anything is read from the stream.
      throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }

	/**
	 * Only forwards to the superclass's operationsComplete.
	 */
	public void operationsComplete() {
		super.operationsComplete();
	}

}
