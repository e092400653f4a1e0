/*
 * Forwards each remote call on a process instance to a bean instance, through one invoke protocol
 * taken from the WebLogic StatelessEJBObject base class. Each business method picks its static
 * MethodDescriptor, packs its arguments into an EJBContextHandler and calls preInvoke to get an
 * InvocationWrapper. It then loops: fetch the bean, push it on AllowedMethodsHelper, set method
 * state 128, call the bean's method of the same name and signature, then restore and pop.
 * postInvokeTxRetry decides whether to repeat, and postInvokeCleanup gets the last throwable. The
 * only state shared between calls is the set of static descriptors.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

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
 * Remote-facing object whose business methods hold no per-call state in fields: everything a call
 * needs lives in locals, and the bean comes from the wrapper returned by preInvoke. Besides
 * ProcessInstanceSB it implements PlatformConstants, which is where the EOL constant used in every
 * wrapped error message comes from. The weblogic.ejb.EJBObject marker sits beside the
 * javax.ejb.EJBObject methods implemented at the bottom of the class.
 */
public final class ProcessInstanceSBBean_7qp89s_EOImpl extends StatelessEJBObject implements ProcessInstanceSB, PlatformConstants, EJBObject {
   /**
    * One descriptor per business method, public, static and mutable; nothing in this class assigns
    * them, so each must hold its descriptor before the matching method runs, because preInvoke and
    * the handler both get it. After the method name, each field name spells out the parameter
    * list: here Session, l for long and S for String match getActiveSubProcessList(Session, long,
    * String).
    */
   public static MethodDescriptor md_eo_getActiveSubProcessList_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getUserWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionlS;
   /**
    * Two l's mark the two long parameters, id and milestoneId, so this descriptor belongs only to
    * the three-argument milestone lookup and not to the two-argument getWorkStepInstanceList
    * overloads.
    */
   public static MethodDescriptor md_eo_getWorkStepInstanceListForMilestone_com_pelvinor_sbm_bizlogic_util_Sessionll;
   /**
    * The trailing b marks the boolean overload; the descriptor ending in Sessionl further down
    * belongs to the overload without the flag, so each overload is reported under its own
    * descriptor.
    */
   public static MethodDescriptor md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
   public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl;
   /**
    * AS marks a String array, which sets this overload of getDataSlotValue apart from the ones
    * ending in SessionlS (single name) and Sessionl (id only); all three share one method name but
    * have separate descriptors.
    */
   public static MethodDescriptor md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlAS;
   public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getWorkStepExecutedList_com_pelvinor_sbm_bizlogic_util_Sessionl;
   /**
    * Parameter types outside java.lang are written with the package and underscores, so
    * java_util_List marks the list-taking remove, apart from the long-taking remove whose
    * descriptor ends in Sessionl.
    */
   public static MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
   public static MethodDescriptor md_eo_getCallerInfo_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
   public static MethodDescriptor md_eo_reActivateWSForIM_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_createProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Map;
   public static MethodDescriptor md_eo_removeProcessNotes_com_pelvinor_sbm_bizlogic_util_Sessionll;
   public static MethodDescriptor md_eo_executeInstance_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMap;
   public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_reactivateWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_create_com_pelvinor_sbm_bizlogic_util_SessionlSb;
   public static MethodDescriptor md_eo_updateSlotValueForIM_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
   public static MethodDescriptor md_eo_getXML_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getActivatedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_removeSubProcessPI_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getStartWorkstepName_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_setDebug_com_pelvinor_sbm_bizlogic_util_Sessionlb;
   public static MethodDescriptor md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getProcessTemplateName_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getSuspendedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getParentWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getCompletedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
   /**
    * Worked decoding: SessionlSbbb is Session, long, String and three booleans, which is exactly
    * the six-parameter getUsersFromDataSlot; the boolean order in the name follows the order
    * flag1, flag2, flag3 are packed into the handler array.
    */
   public static MethodDescriptor md_eo_getUsersFromDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlSbbb;
   public static MethodDescriptor md_eo_updateProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getXMLWithData_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
   public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
   public static MethodDescriptor md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
   /**
    * AlAi stands for a long array followed by an int array, matching getList(Session, long[],
    * int[]); the A prefix is how array types appear in these names.
    */
   public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAi;
   public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
   public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
   public static MethodDescriptor md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
   public static MethodDescriptor md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_isValidProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl;
   /**
    * SessionSS matches the only business method here whose parameters after the session are two
    * Strings and no long id.
    */
   public static MethodDescriptor md_eo_getProcessInstanceId_com_pelvinor_sbm_bizlogic_util_SessionSS;
   public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
   public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
   public static MethodDescriptor md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionl;
   /**
    * Descriptors from here down carry no parameter suffix or a javax type, and serve the EJBObject
    * housekeeping methods at the end of the class, which delegate to base-class helpers instead of
    * running the bean loop.
    */
   public static MethodDescriptor md_eo_remove;
   public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
   public static MethodDescriptor md_ejbRemove_O;
   public static MethodDescriptor md_eo_getEJBHome;
   public static MethodDescriptor md_eo_getHandle;
   public static MethodDescriptor md_eo_getPrimaryKey;
   public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

  /**
   * Returns the list the bean produces for the given session, id and name, run through the invoke
   * protocol. The steps below are traced in detail once; every later business method follows the
   * same order and differs only in descriptor, arguments and result type.
   */
  public ProcessInstanceList getActiveSubProcessList(Session session, long id, String name) throws RemoteException {
      // Holds the throwable from the latest failed step: the bean call, or the retry decision if
      // that throws. It is handed to postInvokeCleanup, not thrown here, so cleanup always sees
      // how the call ended.
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getActiveSubProcessList_com_pelvinor_sbm_bizlogic_util_SessionlS;
      // The handler gets the arguments as an Object array in parameter order, so the primitive id
      // is boxed as a Long; the session and name go in as references, null included.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      // preInvoke runs once, before the loop, so every retry pass reuses this same wrapper and
      // handler and the descriptor is looked up only once per remote call.
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      // Starts false, so the do-while body runs once even though the condition is only checked
      // after the first pass.
      boolean retry = false;
      // Stays null if the bean throws on the first pass; after a retry it holds whatever the
      // latest successful pass stored.
      ProcessInstanceList result = null;

      do {
         // The bean is taken from the wrapper inside the loop, not once before it, so each pass
         // calls whatever bean the wrapper returns at that moment.
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         // The bean's current method state is saved so the finally block can put it back exactly,
         // whatever it was before this call.
         int methodState = bean.__WL_getMethodState();

         try {
            // Pushing happens inside the try, and the matching popBean is in the finally, so the
            // helper's stack is popped once per pass even when the bean method throws.
            AllowedMethodsHelper.pushBean(bean);
            // State 128 is held only while the business method runs; the value is restored right
            // after in finally.
            bean.__WL_setMethodState(128);
            // The call uses the caller's arguments unchanged; a repeated pass calls it again with
            // the same arguments, so any side effects of an earlier failed pass may happen twice.
            result = bean.getActiveSubProcessList(session, id, name);
         } catch (Throwable t) {
            // Catching Throwable, Errors included, ensures the finally block and postInvokeTxRetry
            // still run; the failure goes only into error for later handling.
            error = t;
         } finally {
            // Restored before popBean, so the bean leaves this pass in the method state it had
            // before it was pushed.
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            // The boolean returned here is the only thing that repeats the loop; it sees the
            // wrapper and the current error and decides from them.
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            // If the retry decision itself throws, that throwable replaces the bean's error, and
            // retry is forced false so the loop cannot spin on a failing decision.
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         // Cleanup gets the final error, or null on success; the code below returns the result
         // only if cleanup returns normally, so a bean failure reaches the caller only when
         // cleanup throws.
         super.postInvokeCleanup(wrapper, error);
         // Reached only when cleanup returns without throwing; the value is the one from the last
         // pass, or null if no pass stored one.
         return result;
      } catch (Exception ex) {
         // A RemoteException from cleanup already fits the declared throws clause, so it is
         // rethrown as it is, keeping its type for the remote caller.
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            // Any other Exception is wrapped in java.rmi.UnexpectedException, a RemoteException
            // subtype, with the bean method name and the full stack trace text in the message and
            // the original as its cause. An Error from cleanup is not caught here and propagates
            // unwrapped.
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getActiveSubProcessList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void operation forwarded to the bean's activate(session, id). With no result variable, the
    * normal path simply falls out of the try after cleanup; the caller learns of failure only
    * through an exception raised by postInvokeCleanup or by the wrapping below it.
    */
   public void activate(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionl;
      // Two-element array: the session reference, then the id boxed as a Long, in the order of the
      // bean's parameters.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.activate(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            // The message names activate with empty parentheses, so it identifies the method but
            // not its arguments; the stack trace text after EOL carries the detail.
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.activate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * One of three complete overloads, the one taking only an id. It uses the descriptor ending in
    * Sessionl, while the HashMap and List overloads further down carry their own descriptors. The
    * wrapped error message text is the same for all three, so only the descriptor and the stack
    * trace tell them apart.
    */
   public void complete(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.complete(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            // Same wording as the messages in the other complete overloads, so a log line alone
            // does not show which overload failed; the stack trace appended after EOL does.
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.complete():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Forwards (session, id, name) to the bean's getUserWorkItemList and returns its WorkItemList.
    * The name is packed into the handler and passed to the bean without a null or empty check
    * here, so any validation of it happens in the bean.
    */
   public WorkItemList getUserWorkItemList(Session session, long id, String name) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getUserWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionlS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // A null return can mean the bean returned null, or that it threw and cleanup let the call
      // finish normally; this method does not tell the two apart.
      WorkItemList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getUserWorkItemList(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getUserWorkItemList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Passes two longs, the instance id and milestoneId, to the bean's
    * getWorkStepInstanceListForMilestone. Both are boxed separately and kept in parameter order in
    * the handler array; swapping them there would not affect the bean call, which uses the
    * primitives directly, but would misreport the arguments.
    */
   public WorkStepInstanceList getWorkStepInstanceListForMilestone(Session session, long id, long milestoneId) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepInstanceListForMilestone_com_pelvinor_sbm_bizlogic_util_Sessionll;
      // Three elements: session, Long(id), Long(milestoneId), matching the ll suffix of the
      // descriptor.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), new Long(milestoneId)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      WorkStepInstanceList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepInstanceListForMilestone(session, id, milestoneId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepInstanceListForMilestone():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Overload of getWorkStepTemplateList that adds a boolean, forwarded as is to the bean. Its
    * descriptor ends in Sessionlb; the two-argument overload further down uses the one ending in
    * Sessionl, so the two are reported under different descriptors.
    */
   public Vector getWorkStepTemplateList(Session session, long id, boolean flag) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
      // The flag is boxed with new Boolean, giving a fresh wrapper object per call rather than a
      // shared constant; only the handler sees the boxed form.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), new Boolean(flag)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      Vector result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepTemplateList(session, id, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepTemplateList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the raw HashMap produced by the bean's getAttributes for one id. The List overload of
    * getAttributes shares this method name but has its own descriptor, ending in java_util_List.
    */
   public HashMap getAttributes(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      HashMap result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getAttributes(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getAttributes():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Forwards an array of names to the bean's getDataSlotValue and returns its HashMap. The array
    * is one element of the handler array, not spread into it, and the same array reference reaches
    * the bean, so changes either side makes to it are visible to the other.
    */
   public HashMap getDataSlotValue(Session session, long id, String[] names) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlAS;
      // The names array sits in slot two as a single Object; a null array is stored as null, with
      // no check before the bean call.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), names});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      HashMap result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getDataSlotValue(session, id, names);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getDataSlotValue():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void resume for one id, as opposed to the List overload that returns a ResultData. Every
    * failure surfaces through the cleanup path at the bottom, as in the other void methods.
    */
   public void resume(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // The bean's return type for this overload is void, so nothing is captured; a repeated
            // pass simply calls it again.
            bean.resume(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.resume():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the Vector built by the bean's getWorkStepExecutedList; the reference is handed back
    * as is, after cleanup returns.
    */
   public Vector getWorkStepExecutedList(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepExecutedList_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      Vector result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepExecutedList(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepExecutedList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Batch remove over a list of ids; the bean's ResultData is returned as ResultData<List<Long>>.
    * The list goes into the handler and to the bean as the same reference, with no copy or null
    * check here.
    */
   public ResultData<List<Long>> remove(Session session, List<Long> ids) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, ids});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // Declared as raw ResultData, so the return statement relies on an unchecked conversion to
      // the generic type; the compiler does not check the element type, and the caller trusts the
      // bean to fill it with List<Long>.
      ResultData result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.remove(session, ids);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.remove():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the HashMap from the bean's getCallerInfo for the given id. Null is possible both
    * from the bean and from a failed call that cleanup lets finish.
    */
   public HashMap getCallerInfo(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getCallerInfo_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      HashMap result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getCallerInfo(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getCallerInfo():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * save without an id: only the session and the map go into the handler. The save(Session, long,
    * HashMap) overload further down has its own descriptor ending in Sessionljava_util_HashMap.
    */
   public void save(Session session, HashMap map) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
      // The map is forwarded by reference, so whatever the bean does to it during a pass is still
      // there when a retry calls save again with it.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, map});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.save(session, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.save():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void call of the bean's reActivateWSForIM for one id, run through the same push, state, call,
    * restore sequence as the other void methods.
    */
   public void reActivateWSForIM(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_reActivateWSForIM_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.reActivateWSForIM(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.reActivateWSForIM():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Creates notes through the bean's createProcessNotes with an id, a name and a Map<String,
    * Object>, and returns the ProcessNotes it produces. Four values go into the handler, the only
    * boxing being the id.
    */
   public ProcessNotes createProcessNotes(Session session, long id, String name, Map<String, Object> map) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_createProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Map;
      // Order in the array is session, id, name, map, the same as the bean parameters, so the
      // descriptor suffix SessionlSjava_util_Map lines up with it.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name, map});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      ProcessNotes result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.createProcessNotes(session, id, name, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.createProcessNotes():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void call with two longs, the instance id and noteId, both boxed for the handler. The bean
    * receives the primitives directly.
    */
   public void removeProcessNotes(Session session, long id, long noteId) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_removeProcessNotes_com_pelvinor_sbm_bizlogic_util_Sessionll;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), new Long(noteId)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.removeProcessNotes(session, id, noteId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.removeProcessNotes():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Forwards (session, id, name, map) to the bean's executeInstance and returns the ArrayList it
    * builds. The HashMap is passed by reference; on a repeat pass the bean sees any changes an
    * earlier pass made to it.
    */
   public ArrayList executeInstance(Session session, long id, String name, HashMap map) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_executeInstance_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMap;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name, map});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // An ArrayList, not a List, is the declared type here because the remote signature declares
      // that concrete type.
      ArrayList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.executeInstance(session, id, name, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.executeInstance():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns one WorkStepTemplate chosen by the bean from id and name. The argument handling
    * matches the other (Session, long, String) methods, with a descriptor ending in SessionlS.
    */
   public WorkStepTemplate getWorkStepTemplate(Session session, long id, String name) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      WorkStepTemplate result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepTemplate(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepTemplate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void counterpart of getWorkStepTemplate's argument shape, forwarding (session, id, name) to
    * the bean's reactivateWorkStep.
    */
   public void reactivateWorkStep(Session session, long id, String name) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_reactivateWorkStep_com_pelvinor_sbm_bizlogic_util_SessionlS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.reactivateWorkStep(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.reactivateWorkStep():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Two-argument getWorkStepInstanceList; the boolean overload further down uses a separate
    * descriptor ending in Sessionlb.
    */
   public WorkStepInstanceList getWorkStepInstanceList(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      WorkStepInstanceList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepInstanceList(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Forwards (session, id, name, flag) to the bean's create and returns the ProcessInstance it
    * creates. Boxing gives Long for the id and Boolean for the flag. If a pass fails after the
    * bean has created something and another pass follows, create runs again with the same
    * arguments.
    */
   public ProcessInstance create(Session session, long id, String name, boolean flag) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_create_com_pelvinor_sbm_bizlogic_util_SessionlSb;
      // Four handler elements in parameter order; the suffix SessionlSb on the descriptor matches
      // session, long, String, boolean.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name, new Boolean(flag)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      ProcessInstance result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.create(session, id, name, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.create():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void update through the bean's updateSlotValueForIM, taking an id and a HashMap. It has its
    * own descriptor apart from the plain updateSlotValue further down.
    */
   public void updateSlotValueForIM(Session session, long id, HashMap map) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_updateSlotValueForIM_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), map});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updateSlotValueForIM(session, id, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.updateSlotValueForIM():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the String the bean's getXML builds for an id. The string is returned only after
    * cleanup completes without throwing.
    */
   public String getXML(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getXML_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      String result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getXML(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getXML():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the String array from the bean's getActivatedWorkStepNames; a null array is a
    * possible outcome, so callers should not assume an empty array on failure.
    */
   public String[] getActivatedWorkStepNames(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getActivatedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // Array results default to null, not to an empty array, for the case where no pass stores a
      // value.
      String[] result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getActivatedWorkStepNames(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getActivatedWorkStepNames():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void call of the bean's removeSubProcessPI for one id, with no result captured.
    */
   public void removeSubProcessPI(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_removeSubProcessPI_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.removeSubProcessPI(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.removeSubProcessPI():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the String from the bean's getStartWorkstepName for the id, with the same null
    * default as the other String results.
    */
   public String getStartWorkstepName(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getStartWorkstepName_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      String result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getStartWorkstepName(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getStartWorkstepName():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void setter forwarded to the bean's setDebug with an id and a boolean; the flag is boxed only
    * for the handler.
    */
   public void setDebug(Session session, long id, boolean flag) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_setDebug_com_pelvinor_sbm_bizlogic_util_Sessionlb;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), new Boolean(flag)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.setDebug(session, id, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.setDebug():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the ProcessInstance from the bean's getProcessInstance for the id, using the
    * descriptor ending in Sessionl for this name.
    */
   public ProcessInstance getProcessInstance(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      ProcessInstance result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getProcessInstance(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getProcessInstance():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the String from the bean's getProcessTemplateName, following the same path as getXML
    * but with its own descriptor and message text.
    */
   public String getProcessTemplateName(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getProcessTemplateName_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      String result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getProcessTemplateName(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getProcessTemplateName():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the String array from the bean's getSuspendedWorkStepNames; like the other name
    * arrays, it is null if no pass set it.
    */
   public String[] getSuspendedWorkStepNames(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getSuspendedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      String[] result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getSuspendedWorkStepNames(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getSuspendedWorkStepNames():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns a single WorkStepInstance from the bean's getParentWorkStepInstance, looked up by id
    * alone, with no step name given.
    */
   public WorkStepInstance getParentWorkStepInstance(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getParentWorkStepInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      WorkStepInstance result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getParentWorkStepInstance(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getParentWorkStepInstance():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the String array from the bean's getCompletedWorkStepNames, completing the three name
    * queries, which differ only in descriptor and bean method.
    */
   public String[] getCompletedWorkStepNames(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getCompletedWorkStepNames_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      String[] result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getCompletedWorkStepNames(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getCompletedWorkStepNames():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Business remove for a single id, forwarded to the bean. It is not the no-argument EJBObject
    * remove() at the end of the class, which goes to the base class helper and can also throw
    * RemoveException.
    */
   public void remove(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.remove(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            // The same message text is used by the list-taking remove, so the stack trace after
            // EOL is what tells the two overloads apart.
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.remove():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Overload of getDataSlotList with a boolean, forwarded unchanged; its descriptor ends in
    * Sessionlb, while the id-only overload uses the one ending in Sessionl.
    */
   public DataSlotList getDataSlotList(Session session, long id, boolean flag) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), new Boolean(flag)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      DataSlotList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getDataSlotList(session, id, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getDataSlotList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Forwards six arguments to the bean's getUsersFromDataSlot and returns its Map<String,
    * Integer>. The three flags are boxed in order flag1, flag2, flag3 for the handler, and the
    * bean gets the primitives in the same order.
    */
   public Map<String, Integer> getUsersFromDataSlot(Session session, long id, String name, boolean flag1, boolean flag2, boolean flag3) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getUsersFromDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlSbbb;
      // Six handler elements: session, Long(id), name, then three Booleans, which is the
      // SessionlSbbb layout of the descriptor.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name, new Boolean(flag1), new Boolean(flag2), new Boolean(flag3)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // Declared as a raw Map, so the return to Map<String, Integer> is unchecked; the key and
      // value types rest on what the bean returns.
      Map result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getUsersFromDataSlot(session, id, name, flag1, flag2, flag3);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getUsersFromDataSlot():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Forwards (session, id, name) to the bean's updateProcessNotes and returns the long it yields.
    */
   public long updateProcessNotes(Session session, long id, String name) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_updateProcessNotes_com_pelvinor_sbm_bizlogic_util_SessionlS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // A primitive result starts at 0L, so if the bean throws and cleanup returns normally, the
      // caller gets 0 instead of null, and that cannot be told apart from a real zero.
      long result = 0L;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.updateProcessNotes(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.updateProcessNotes():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Two-argument getWorkStepTemplateList returning the bean's Vector; compare the boolean
    * overload higher up, which has its own descriptor.
    */
   public Vector getWorkStepTemplateList(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      Vector result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepTemplateList(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepTemplateList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the HashMap from the bean's getXMLWithData; unlike getXML, the result here is a map
    * and not a String.
    */
   public HashMap getXMLWithData(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getXMLWithData_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      HashMap result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getXMLWithData(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getXMLWithData():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Batch resume over a list of ids, returning the bean's ResultData. The list is one handler
    * element and reaches the bean by reference.
    */
   public ResultData<List<Long>> resume(Session session, List<Long> ids) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, ids});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // Raw ResultData again, so the return relies on an unchecked conversion to
      // ResultData<List<Long>>.
      ResultData result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.resume(session, ids);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.resume():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the WorkItemList from the bean's getWorkItemList for an id; unlike
    * getUserWorkItemList, no name is passed.
    */
   public WorkItemList getWorkItemList(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      WorkItemList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkItemList(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkItemList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * complete overload that takes a HashMap along with the id; it uses the descriptor ending in
    * Sessionljava_util_HashMap and forwards the same map reference to the bean on every pass.
    */
   public void complete(Session session, long id, HashMap map) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), map});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.complete(session, id, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.complete():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the ProcessTemplate from the bean's getProcessTemplate; getProcessTemplateName covers
    * the same id but returns only a String.
    */
   public ProcessTemplate getProcessTemplate(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getProcessTemplate_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      ProcessTemplate result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getProcessTemplate(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getProcessTemplate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Batch suspend over a list of ids returning the bean's ResultData, in the same shape as the
    * batch resume, complete and remove methods.
    */
   public ResultData<List<Long>> suspend(Session session, List<Long> ids) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, ids});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      ResultData result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.suspend(session, ids);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.suspend():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Forwards two primitive arrays, ids and values, to the bean's getList and returns its
    * ProcessInstanceList. Neither array is checked or copied here; the bean gets the same
    * references, and a mismatch in their lengths is left to the bean.
    */
   public ProcessInstanceList getList(Session session, long[] ids, int[] values) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAi;
      // Arrays are already objects, so nothing is boxed; each array is a single element of the
      // handler array, matching the AlAi descriptor suffix.
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, ids, values});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      ProcessInstanceList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getList(session, ids, values);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * save overload with an id, forwarding (session, id, map) to the bean; it is told apart from
    * the id-less save only by its descriptor and parameters, since both use the same message text.
    */
   public void save(Session session, long id, HashMap map) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), map});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.save(session, id, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.save():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * getAttributes over a raw List of ids, returning the bean's HashMap. The list goes to the bean
    * with no element type check, so what the list may hold is the bean's concern.
    */
   public HashMap getAttributes(Session session, List ids) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, ids});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      HashMap result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getAttributes(session, ids);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getAttributes():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void update forwarded to the bean's updateSlotValue with an id and a HashMap; separate from
    * updateSlotValueForIM above, though the arguments have the same shape.
    */
   public void updateSlotValue(Session session, long id, HashMap map) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), map});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updateSlotValue(session, id, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.updateSlotValue():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the WorkStepInstance that the bean's getWorkStepInstance selects by id and name.
    */
   public WorkStepInstance getWorkStepInstance(Session session, long id, String name) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      WorkStepInstance result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepInstance(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepInstance():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Void suspend for one id; the batch suspend above takes a list and returns a ResultData
    * instead.
    */
   public void suspend(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.suspend(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.suspend():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the boolean from the bean's isValidProcessInstance.
    */
   public boolean isValidProcessInstance(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_isValidProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // The default is false, so a failed call that cleanup lets finish normally looks to the
      // caller like a plain false answer.
      boolean result = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.isValidProcessInstance(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.isValidProcessInstance():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the boolean from the bean's isExist, with the same false default as
    * isValidProcessInstance when no pass stores a result.
    */
   public boolean isExist(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      boolean result = false;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.isExist(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.isExist():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Single-name getDataSlotValue returning a plain Object; it sits between the array overload
    * returning a HashMap and the id-only overload at the end.
    */
   public Object getDataSlotValue(Session session, long id, String name) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_SessionlS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      Object result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getDataSlotValue(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getDataSlotValue():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Returns the DataSlot the bean's getDataSlot finds by id and name; compare getDataSlotValue,
    * which returns a value and not the slot object.
    */
   public DataSlot getDataSlot(Session session, long id, String name) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), name});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      DataSlot result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getDataSlot(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getDataSlot():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Id-only getDataSlotList, with its own descriptor ending in Sessionl, separate from the
    * boolean overload.
    */
   public DataSlotList getDataSlotList(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      DataSlotList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getDataSlotList(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getDataSlotList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * The only business method here with no long input: it forwards two Strings and returns the
    * bean's long result.
    */
   public long getProcessInstanceId(Session session, String first, String second) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getProcessInstanceId_com_pelvinor_sbm_bizlogic_util_SessionSS;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, first, second});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      // Like updateProcessNotes, the primitive default is 0L, so a failed call that cleanup
      // completes normally returns 0 and not an error.
      long result = 0L;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getProcessInstanceId(session, first, second);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getProcessInstanceId():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Batch complete over a list, the third complete overload, returning the bean's ResultData
    * through a raw-typed local.
    */
   public ResultData<List<Long>> complete(Session session, List<Long> ids) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, ids});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      ResultData result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.complete(session, ids);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.complete():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * getWorkStepInstanceList with a boolean; the flag is boxed for the handler and passed through
    * unchanged to the bean.
    */
   public WorkStepInstanceList getWorkStepInstanceList(Session session, long id, boolean flag) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id), new Boolean(flag)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      WorkStepInstanceList result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepInstanceList(session, id, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getWorkStepInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * Id-only getDataSlotValue returning the bean's HashMap; with the String and String-array
    * overloads it makes three descriptors for one method name.
    */
   public HashMap getDataSlotValue(Session session, long id) throws RemoteException {
      Throwable error = null;

      MethodDescriptor descriptor = md_eo_getDataSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionl;
      EJBContextHandler handler = new EJBContextHandler(descriptor, new Object[]{session, new Long(id)});
      InvocationWrapper wrapper = super.preInvoke(descriptor, handler);
      boolean retry = false;
      HashMap result = null;

      do {
         ProcessInstanceSBBean_7qp89s_Intf bean = (ProcessInstanceSBBean_7qp89s_Intf)wrapper.getBean();
         int methodState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getDataSlotValue(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(methodState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            error = t;
            retry = false;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Exception ex) {
         if (ex instanceof RemoteException) {
            throw (RemoteException)ex;
         } else {
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBBean.getDataSlotValue():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
         }
      }
   }

   /**
    * EJBObject remove(): no bean loop here; the base class helper receives only the descriptor and
    * handles the whole call, including any RemoveException.
    */
   public void remove() throws RemoveException, RemoteException {
      super.remove(md_eo_remove);
   }

   /**
    * Returns the home as given by the base class helper, which receives the getEJBHome descriptor.
    */
   public EJBHome getEJBHome() throws RemoteException {
      return super.getEJBHome(md_eo_getEJBHome);
   }

   /**
    * Handle lookup delegated to the base class with its own descriptor; this class does not build
    * or cache the handle.
    */
   public Handle getHandle() throws RemoteException {
      return super.getHandle(md_eo_getHandle);
   }

   /**
    * Primary key lookup delegated to the base class with the getPrimaryKey descriptor.
    */
   public Object getPrimaryKey() throws RemoteException {
      return super.getPrimaryKey(md_eo_getPrimaryKey);
   }

   /**
    * Identity comparison delegated to the base class, which gets the other object together with
    * the isIdentical descriptor.
    */
   public boolean isIdentical(javax.ejb.EJBObject object) throws RemoteException {
      return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, object);
   }

   /**
    * Override that adds nothing of its own: it calls the base class's operationsComplete.
    */
   @Override
   public void operationsComplete() {
      super.operationsComplete();
   }
}
