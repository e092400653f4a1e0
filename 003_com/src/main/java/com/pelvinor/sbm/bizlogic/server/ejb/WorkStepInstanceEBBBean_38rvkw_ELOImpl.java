/*
 * Exposes a work-step-instance entity bean to callers in the same application through its local
 * interface, running each accessor and mutator call inside the WebLogic container's invocation
 * handling. For those calls the method takes its static method descriptor, gets an
 * InvocationWrapper and registers the call and its boxed arguments with __WL_preInvoke. It then
 * loops: fetch the bean from the wrapper, switch the bean's method state, call the matching bean
 * method, restore the state, and ask __WL_postInvokeTxRetry whether to run the pass again. After
 * the loop, __WL_postInvokeCleanup receives any captured failure, and exceptions leaving cleanup
 * reach the caller as EJBException. Removal, home, handle, key and identity calls go straight to
 * the EntityEJBLocalObject superclass, and Java serialization of the reference is refused.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

/**
 * Final local-object class that callers hold as WorkStepInstanceEBLocal. None of its methods
 * returns the bean instance; they reach the bean only through the wrapper's getBean() or through a
 * superclass helper, so every state change goes through the container's pre- and post-invoke
 * steps.
 */
final public class WorkStepInstanceEBBBean_38rvkw_ELOImpl
extends weblogic.ejb.container.internal.EntityEJBLocalObject
implements com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal,weblogic.utils.PlatformConstants,java.io.Serializable,weblogic.ejb.EJBLocalObject
{
  /**
   * One descriptor per exposed method, named md_eo_ plus the method name, plus a suffix for the
   * parameter types when there are any: _l for long, _i for int, _b for boolean, _S for each
   * String, and the qualified class name for the HashMap and EJBLocalObject parameters. This class
   * only reads these fields, so they must hold descriptors before the first call through this
   * reference.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getProcessTemplateID;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPerformer;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getCreator;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getProcessInstanceID;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getLoopCounter;
  /**
   * Suffix _l marks the single long parameter of setSubProcessInstanceID; the overloads share
   * nothing else, so each setter needs its own descriptor even where the getter has the same base
   * name.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setSubProcessInstanceID_l;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setPerformer_S;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setDuedate_l;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getTimeStarted;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isSuspended;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setPreviousState_i;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getMilestoneDescription;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getMilestoneName;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getSubProcessInstanceID;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getActualPerformer;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setDuration_l;
  /**
   * The _SS suffix records the two String parameters of setMileStone, name then description.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setMileStone_SS;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isMonitorStep;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isSuspendedByCompensatory;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getDuedate;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isMilestone;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPreviousState;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getSuspendState;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getTimeCompleted;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isSubProcessActivated;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getExpectArrivals;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getDataSlotCopies;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getInlineBlockName;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setSuspendState_i;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setSuspendedByCompensatory_b;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_incrementLoopCounter;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setActualPerformer_S;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setTimeCompleted_l;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setIsSubProcessActivated_i;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setExpectArrivals_S;
  /**
   * The HashMap parameter is spelled out as java_util_HashMap rather than a one-letter code.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setDataSlotCopies_java_util_HashMap;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setInlineBlockName_S;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setMonitorStep_b;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setTimeStarted_l;
  /**
   * refresh and save take no arguments, so their descriptors have no type suffix.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_refresh;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setState_i;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getInstruction;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setCreator_S;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getDuration;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setInstruction_S;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getName;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setPriority_i;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPriority;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getId;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getState;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_save;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getType;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getAttributes;
  /**
   * These last five descriptors are not given to an InvocationWrapper; the matching methods pass
   * them straight to superclass helpers.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_remove;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getEJBLocalHome;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getLocalHandle;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPrimaryKey;
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isIdentical_javax_ejb_EJBLocalObject;


  /**
   * Returns the process template ID read from the bean. The steps here are the ones every accessor
   * and mutator below repeats, with only the descriptor, the argument array, the bean call and the
   * result type changed.
   */
  public long getProcessTemplateID()
  {
    // Holds the Throwable from the bean call or from the retry check, so a failure is handed on to
    // the container instead of leaving the method early.
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getProcessTemplateID;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Registers the call once, before any bean access; the empty Object array records that this
    // method has no arguments. Because this runs outside the loop, a retried pass reuses this
    // registration rather than making a new one.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    // Set on each pass from the container's answer; only a true value runs the bean call again.
    boolean __WL_retry;

    // A do-while, so the bean is called at least once before the container is asked anything.
    do
    {
      __WL_retry = false;

      // The bean is fetched from the wrapper on every pass rather than held from the first one, so
      // a retried pass works on whatever instance the wrapper returns at that point.
      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      // Saved so the finally block can put back exactly this value whether the bean call returns
      // or throws.
      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        // Pushed here and popped in finally, so AllowedMethodsHelper's push and pop stay paired
        // even when the bean throws.
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        // Method state 128 is in force only for the bean call; the saved value replaces it in
        // finally.
        __WL_bean.__WL_setMethodState(128);

        // The result is stored only when the bean returns normally; on a throw arg_ret keeps its
        // previous value, which is 0L on the first pass.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getProcessTemplateID();
      }
      catch(java.lang.Throwable __WL_e)
      {

        // Catching Throwable, Errors included, keeps every failure inside the loop so it can be
        // passed to the retry check and then to cleanup.
        t = __WL_e;
      }
      finally
      {
        // Restored before the retry check, so a repeated pass saves and restores the same pre-call
        // state.
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // The container decides from the wrapper and the captured failure whether the whole pass
        // runs again; nothing else in this method repeats the loop.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        // A failure in the retry check replaces any earlier bean failure, so cleanup is given the
        // later error.
        t = __WL_e;
        // Forced false so a retry check that throws ends the loop instead of repeating it.
        __WL_retry = false;
      }
    } while( __WL_retry);

    // Cleanup runs once, after the last pass, with whichever failure was captured last.
    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      // Reached only if cleanup returns normally. The value is the one from the last pass whose
      // bean call completed: if pass one returned 7 and a retried pass two threw, 7 is returned;
      // if no pass completed, 0L.
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      // An EJBException from cleanup leaves unchanged, keeping its own message and type.
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      // Any other Exception is wrapped with the bean method name, a line break and the stack trace
      // text, with the original kept as cause. The catch names Exception, so an Error thrown by
      // cleanup is not wrapped and propagates as is.
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getProcessTemplateID():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the performer String through the same wrapped call as getProcessTemplateID.
   */
  public String getPerformer()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getPerformer;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // The descriptor was read into md once above, so this registration and the wrapper use the
    // same descriptor even if the static field changes during the call.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // arg_ret starts null, so a caller can receive null both when the bean's performer is null
        // and when the bean call threw but cleanup returned normally.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getPerformer();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      // The message names getPerformer, which ties a wrapped failure in a log to this accessor.
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getPerformer():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the creator String that setCreator writes through its own separate invocation.
   */
  public String getCreator()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getCreator;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // One InvocationWrapper is obtained per call of this method and used for the whole retry loop.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // A null from the bean passes through unchanged; this wrapper does no checks on returned
        // values.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getCreator();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getCreator():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the process instance ID as a long, 0L when no pass completes the bean call and cleanup
   * does not throw.
   */
  public long getProcessInstanceID()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getProcessInstanceID;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Unlike getProcessTemplateID, this reads the instance ID; both share the same default and
        // failure handling.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getProcessInstanceID();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      // Wrapped failures name getProcessInstanceID, not getProcessTemplateID, although the two
      // methods are otherwise identical apart from the bean call.
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getProcessInstanceID():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the int loop counter. incrementLoopCounter changes it through a separate call, so a
   * read followed by an increment is two invocations, each with its own pre-invoke, retry loop and
   * cleanup.
   */
  public int getLoopCounter()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getLoopCounter;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    int arg_ret = 0;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // The int default 0 stays in arg_ret if the bean throws on the first pass.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getLoopCounter();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getLoopCounter():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the sub-process instance ID. As a void mutator it keeps no result and returns nothing
   * once cleanup succeeds.
   */
  public void setSubProcessInstanceID(long _subProcessInstanceID)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setSubProcessInstanceID_l;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // The long is boxed only for the context handler's Object array, for example 42L becomes a
    // Long holding 42; the bean below receives the primitive.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Long(_subProcessInstanceID)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setSubProcessInstanceID(_subProcessInstanceID);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // A true answer repeats the setter on the bean the wrapper supplies for that pass, with
        // the same argument value.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      // The bare return follows cleanup so that an exception from cleanup still reaches the catch
      // below.
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setSubProcessInstanceID():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the assigned performer. The actual performer is read and written by a different pair of
   * bean methods further down.
   */
  public void setPerformer(String _performer)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setPerformer_S;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // A String needs no boxing, so the argument enters the context array as it is, null included.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _performer  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setPerformer(_performer);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // When the bean setter throws, t is not null here and the retry check sees that failure.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setPerformer():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the due date as a long, which getDuedate reads back through its own wrapped call.
   */
  public void setDuedate(long _duedate)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setDuedate_l;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed to Long only for the Object array; the setter receives the primitive.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Long(_duedate)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setDuedate(_duedate);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      // The wrapped message carries the setDuedate name and the stack trace text of the exception
      // from cleanup.
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setDuedate():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the start time as a long that setTimeStarted writes; no conversion or range check
   * happens in this wrapper.
   */
  public long getTimeStarted()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getTimeStarted;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Overwritten only on a normal return, so 0L comes back when no pass completes and cleanup
        // returns normally.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getTimeStarted();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getTimeStarted():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the suspended flag. arg_ret starts false, so a failed bean call whose cleanup returns
   * normally reports not suspended.
   */
  public boolean isSuspended()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_isSuspended;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    boolean arg_ret = false;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Each pass replaces the flag only on a normal return from the bean.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).isSuspended();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.isSuspended():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the previous state as an int, read back by getPreviousState.
   */
  public void setPreviousState(int _previousState)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setPreviousState_i;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed with new Integer, so a value of 3 is recorded as an Integer holding 3 while the setter
    // receives the int.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Integer(_previousState)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setPreviousState(_previousState);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setPreviousState():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the milestone description; setMileStone writes it together with the name in one call,
   * while this getter reads only the description.
   */
  public String getMilestoneDescription()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getMilestoneDescription;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // The String default null stays in place when the bean throws.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getMilestoneDescription();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getMilestoneDescription():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the milestone name half of what setMileStone writes.
   */
  public String getMilestoneName()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getMilestoneName;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Read in an invocation separate from getMilestoneDescription, so reading both halves
        // takes two wrapped calls.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getMilestoneName();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getMilestoneName():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the sub-process instance ID written by setSubProcessInstanceID, with the long default
   * 0L for a pass that never completes.
   */
  public long getSubProcessInstanceID()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getSubProcessInstanceID;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // A retried pass overwrites any value stored by an earlier pass that completed.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getSubProcessInstanceID();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getSubProcessInstanceID():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the actual performer String, which setActualPerformer writes separately from the
   * assigned performer.
   */
  public String getActualPerformer()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getActualPerformer;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Null passes through unchanged, whether the bean returned null or the call threw before
        // assignment.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getActualPerformer();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getActualPerformer():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the duration given as the long _d.
   */
  public void setDuration(long _d)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setDuration_l;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed as a Long for the context array; the bean receives _d as the primitive.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Long(_d)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setDuration(_d);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // On a true answer the setter runs once more with the same _d.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setDuration():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes name and description in one invocation, so both share a single pre-invoke, retry loop
   * and cleanup rather than two separate calls.
   */
  public void setMileStone(String _name, String _description)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setMileStone_SS;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // The arguments enter the context array in parameter order, name first and description second.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _name,  _description  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setMileStone(_name, _description);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // A retry passes both Strings to the setter again, unchanged.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setMileStone():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the monitor-step flag that setMonitorStep writes, false when no pass completes the
   * bean call and cleanup returns normally.
   */
  public boolean isMonitorStep()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_isMonitorStep;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    boolean arg_ret = false;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Stored only on a normal return from the bean.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).isMonitorStep();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.isMonitorStep():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the suspended-by-compensatory flag that setSuspendedByCompensatory writes.
   */
  public boolean isSuspendedByCompensatory()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_isSuspendedByCompensatory;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    boolean arg_ret = false;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Defaults to false, the same as isSuspended, when the bean call never completes.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).isSuspendedByCompensatory();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.isSuspendedByCompensatory():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the due date as the long written by setDuedate.
   */
  public long getDuedate()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getDuedate;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // 0L is returned when no pass completes the bean call and cleanup returns normally.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getDuedate();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getDuedate():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the milestone flag; setMileStone writes name and description, and this wrapper does
   * not derive the flag from them.
   */
  public boolean isMilestone()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_isMilestone;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    boolean arg_ret = false;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Default false stays in place on a throw.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).isMilestone();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.isMilestone():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the int previous state that setPreviousState writes.
   */
  public int getPreviousState()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getPreviousState;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    int arg_ret = 0;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // The int default 0 is returned when no pass completes and cleanup does not throw.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getPreviousState();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getPreviousState():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the int suspend state that setSuspendState writes.
   */
  public int getSuspendState()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getSuspendState;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    int arg_ret = 0;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Stored only when the bean call returns normally on a pass.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getSuspendState();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getSuspendState():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the completion time as a long written by setTimeCompleted.
   */
  public long getTimeCompleted()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getTimeCompleted;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Same 0L default as getTimeStarted when the bean call never completes.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getTimeCompleted();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getTimeCompleted():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns an int despite the is prefix, and its setter setIsSubProcessActivated also takes an
   * int; the default here is 0.
   */
  public int isSubProcessActivated()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_isSubProcessActivated;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    int arg_ret = 0;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // The int is passed through as the bean returns it, with no mapping to a boolean.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).isSubProcessActivated();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.isSubProcessActivated():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the expect-arrivals String written by setExpectArrivals.
   */
  public String getExpectArrivals()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getExpectArrivals;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // A null String can come back either from the bean or from the default when no pass
        // completes.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getExpectArrivals();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getExpectArrivals():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the HashMap reference the bean returns; this wrapper does not copy it.
   */
  public java.util.HashMap getDataSlotCopies()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getDataSlotCopies;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    java.util.HashMap arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // The map reference is stored as returned; changes a caller makes act on that same map
        // object.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getDataSlotCopies();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getDataSlotCopies():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the inline block name written by setInlineBlockName.
   */
  public String getInlineBlockName()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getInlineBlockName;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Null default when the bean call throws and cleanup returns normally.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getInlineBlockName();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getInlineBlockName():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the int suspend state; its parameter shares the name _state with setState, but the
   * value goes only to setSuspendState.
   */
  public void setSuspendState(int _state)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setSuspendState_i;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed with new Integer for the context array only.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Integer(_state)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setSuspendState(_state);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setSuspendState():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the suspended-by-compensatory flag read by isSuspendedByCompensatory.
   */
  public void setSuspendedByCompensatory(boolean _isSuspendedByComp)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setSuspendedByCompensatory_b;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed with new Boolean for the context array; the setter receives the primitive boolean.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Boolean(_isSuspendedByComp)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setSuspendedByCompensatory(_isSuspendedByComp);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setSuspendedByCompensatory():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Takes no argument and returns nothing; the bean method does the counting.
   */
  public void incrementLoopCounter()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_incrementLoopCounter;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // The empty array records that no arguments are passed.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).incrementLoopCounter();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // On a true answer the loop calls incrementLoopCounter once more on the bean fetched for
        // that pass, so the number of bean calls equals the number of passes.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.incrementLoopCounter():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the actual performer, separate from setPerformer.
   */
  public void setActualPerformer(String _actualPerformer)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setActualPerformer_S;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // The String goes into the context array unboxed, null included.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _actualPerformer  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setActualPerformer(_actualPerformer);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setActualPerformer():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the completion time as a long.
   */
  public void setTimeCompleted(long _timeCompleted)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setTimeCompleted_l;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed as a Long only for the context handler.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Long(_timeCompleted)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setTimeCompleted(_timeCompleted);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setTimeCompleted():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the sub-process-activated value as an int, matching the int that isSubProcessActivated
   * returns.
   */
  public void setIsSubProcessActivated(int _isSubProcessActivated)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setIsSubProcessActivated_i;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed with new Integer for the context array.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Integer(_isSubProcessActivated)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setIsSubProcessActivated(_isSubProcessActivated);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setIsSubProcessActivated():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the expect-arrivals String.
   */
  public void setExpectArrivals(String _expectArrivals)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setExpectArrivals_S;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Passed to the context array and the bean as the same String reference.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _expectArrivals  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setExpectArrivals(_expectArrivals);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setExpectArrivals():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the data slot copies map.
   */
  public void setDataSlotCopies(java.util.HashMap _dataSlotCopies)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setDataSlotCopies_java_util_HashMap;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // The same HashMap reference goes into the context array and to the bean; no copy is made in
    // this wrapper, so later changes the caller makes to that map act on the object passed here.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _dataSlotCopies  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setDataSlotCopies(_dataSlotCopies);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setDataSlotCopies():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the inline block name, passed as _InlineBlockName.
   */
  public void setInlineBlockName(String _InlineBlockName)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setInlineBlockName_S;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Stored in the context array as the same String reference.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _InlineBlockName  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setInlineBlockName(_InlineBlockName);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setInlineBlockName():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the monitor-step flag read by isMonitorStep.
   */
  public void setMonitorStep(boolean _isMonitorStep)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setMonitorStep_b;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed with new Boolean only for the context array.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Boolean(_isMonitorStep)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setMonitorStep(_isMonitorStep);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setMonitorStep():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the start time read back by getTimeStarted.
   */
  public void setTimeStarted(long _timeStarted)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setTimeStarted_l;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed as a Long; the setter receives the primitive long.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Long(_timeStarted)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setTimeStarted(_timeStarted);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setTimeStarted():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Runs the bean's refresh with no arguments and no result, inside the same handling as the
   * setters.
   */
  public void refresh()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_refresh;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).refresh();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // A true answer runs refresh again on the bean the wrapper supplies for that pass.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.refresh():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the int state read back by getState; separate from setSuspendState and
   * setPreviousState.
   */
  public void setState(int _state)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setState_i;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed with new Integer, so a state of 2 is recorded as an Integer holding 2.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Integer(_state)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setState(_state);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setState():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the instruction String written by setInstruction.
   */
  public String getInstruction()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getInstruction;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Null default remains when the bean call throws.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getInstruction();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getInstruction():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the creator String read back by getCreator.
   */
  public void setCreator(String _creator)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setCreator_S;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Stored unboxed in the context array.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _creator  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setCreator(_creator);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setCreator():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the duration long written by setDuration.
   */
  public long getDuration()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getDuration;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // 0L when no pass completes the bean call and cleanup returns normally.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getDuration();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getDuration():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the instruction String.
   */
  public void setInstruction(String _instruction)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setInstruction_S;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // The String is recorded in the context array as given, null included.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  _instruction  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setInstruction(_instruction);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setInstruction():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the name String; this interface has no setName, so the value cannot be changed through
   * this reference.
   */
  public String getName()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getName;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    String arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Null when the bean returns null or the call never completes.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getName();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getName():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Writes the int priority read back by getPriority.
   */
  public void setPriority(int _priority)
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_setPriority_i;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    // Boxed with new Integer for the context array.
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {  new Integer(_priority)  } ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).setPriority(_priority);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.setPriority():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the int priority, defaulting to 0 when the bean call never completes.
   */
  public int getPriority()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getPriority;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    int arg_ret = 0;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getPriority();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getPriority():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the id as a long from the bean's own getId, through the wrapped call; getPrimaryKey
   * below goes through a superclass helper instead.
   */
  public long getId()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getId;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    long arg_ret = 0L;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // 0L is returned when no pass completes and cleanup returns normally.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getId();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getId():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the int state that setState writes.
   */
  public int getState()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getState;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    int arg_ret = 0;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // Stored only on a normal return; otherwise 0 is returned if cleanup does not throw.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getState();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getState():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Runs the bean's save with no arguments and no result.
   */
  public void save()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_save;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).save();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        // A true answer runs save again on the bean for that pass.
        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.save():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the int type; this interface has no matching setter.
   */
  public int getType()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getType;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    int arg_ret = 0;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // The int default 0 remains when the bean throws.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getType();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getType():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Returns the attributes HashMap as the bean returns it, without copying.
   */
  public java.util.HashMap getAttributes()
  {
    Throwable t = null;

    // Get the methodDescriptor
    weblogic.ejb.container.internal.MethodDescriptor md =
      WorkStepInstanceEBBBean_38rvkw_ELOImpl.md_eo_getAttributes;

    // Setup transaction
    weblogic.ejb.container.internal.InvocationWrapper __currentTx =
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md);
    super.__WL_preInvoke(__currentTx,
                          new weblogic.ejb.container.internal.EJBContextHandler(md, new Object[] {} ));
    // Perform method on bean

    java.util.HashMap arg_ret = null;
    boolean __WL_retry;

    do
    {
      __WL_retry = false;

      WorkStepInstanceEBBBean_38rvkw_Intf __WL_bean =
        (WorkStepInstanceEBBBean_38rvkw_Intf)__currentTx.getBean();

      int __WL_oldMethodState = __WL_bean.__WL_getMethodState();

      try
      {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(__WL_bean);

        __WL_bean.__WL_setMethodState(128);

        // The returned reference is stored as is, so a caller shares the map object the bean gave
        // back.
        arg_ret  = ((WorkStepInstanceEBBBean_38rvkw_Intf)__WL_bean).getAttributes();
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
      }
      finally
      {
        __WL_bean.__WL_setMethodState(__WL_oldMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try
      {

        __WL_retry = super.__WL_postInvokeTxRetry(__currentTx, t);
      }
      catch(java.lang.Throwable __WL_e)
      {

        t = __WL_e;
        __WL_retry = false;
      }
    } while( __WL_retry);

    try
    {
      // Postinvoke maintenance
      super.__WL_postInvokeCleanup(__currentTx, t);
      return  arg_ret;

    } catch(java.lang.Exception __WL_e1) {
      if (__WL_e1 instanceof javax.ejb.EJBException) {
        throw (javax.ejb.EJBException)__WL_e1;
      }
      throw new javax.ejb.EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.getAttributes():" + weblogic.utils.PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(__WL_e1), __WL_e1);
    }
  }

  /**
   * Delegates removal to the superclass with its descriptor; there is no retry loop in this
   * method, and it declares RemoveException.
   */
  public void remove()
  throws javax.ejb.RemoveException
  {
    super.remove(md_eo_remove);
  }

  /**
   * Gets the local home through the superclass helper with its descriptor.
   */
  public javax.ejb.EJBLocalHome getEJBLocalHome()
  throws javax.ejb.EJBException
  {
    return super.getEJBLocalHome(md_eo_getEJBLocalHome);
  }

  /**
   * Gets a local handle through the superclass helper with its descriptor.
   */
  public weblogic.ejb20.interfaces.LocalHandle getLocalHandle()
  throws javax.ejb.EJBException
  {
    return super.getLocalHandle(md_eo_getLocalHandle);
  }

  /**
   * Returns the primary key as an Object from the superclass helper.
   */
  public Object getPrimaryKey()
  throws javax.ejb.EJBException
  {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }

  /**
   * Passes the other reference and the descriptor to the superclass, which performs the
   * comparison.
   */
  public boolean isIdentical(javax.ejb.EJBLocalObject other)
  throws javax.ejb.EJBException
  {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBLocalObject, other);
  }

  /**
   * Java serialization calls this private hook when the reference is written; throwing here makes
   * writing this object fail although the class implements Serializable. EJBException is
   * unchecked, so it can be thrown though only IOException is declared.
   */
  private void writeObject(java.io.ObjectOutputStream out)
  throws java.io.IOException
  {
    throw new javax.ejb.EJBException("Attempt to pass a reference to an " +
      "EJBLocalObject to a remote client.  A local EJB component may " +
      "only be accessed by clients co-located in the same ear or " +
      "standalone jar file.");

  }

  /**
   * The read hook throws the same unchecked EJBException, so reading such an object back from a
   * stream also fails.
   */
  private void readObject(java.io.ObjectInputStream in)
  throws java.io.IOException, ClassNotFoundException
  {
    throw new javax.ejb.EJBException("Attempt to pass a reference to an " +
      "EJBLocalObject to a remote client.  A local EJB component may " +
      "only be accessed by clients co-located in the same ear or " +
      "standalone jar file.");

  }

  /**
   * Forwards to the superclass unchanged.
   */
  public void operationsComplete()
  {
    super.operationsComplete();
  }

}
