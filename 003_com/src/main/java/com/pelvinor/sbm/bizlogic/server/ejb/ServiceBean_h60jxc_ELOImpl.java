/*
 * Exposes the bean's business methods to callers in the same application by passing every call
 * through the container's invocation steps before it reaches a bean instance. Each business method
 * hands its own static MethodDescriptor and an array of its arguments, with primitives boxed, to
 * preInvoke. It then loops: it takes the bean from the returned wrapper, saves and replaces the
 * bean's method state, registers the bean with AllowedMethodsHelper, calls the bean method of the
 * same name, and undoes both steps in a finally block. After each pass postInvokeTxRetry decides
 * whether to call again, and postInvokeCleanup ends the call, after which a value is returned or a
 * failure is raised as EJBException or as a declared checked exception. The descriptor fields are
 * static and shared by every instance, and Java serialization of the object is refused.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.messaging.publisher.MessagePublisher;
import com.pelvinor.sbm.bizlogic.server.WFJavaScript;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.CommonEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.RemoveException;
import javax.mail.Message;

import weblogic.ejb.EJBLocalObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBLocalObject;
import weblogic.ejb20.interfaces.LocalHandle;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

public final class ServiceBean_h60jxc_ELOImpl extends StatelessEJBLocalObject implements ServiceLocal, PlatformConstants, Serializable, EJBLocalObject {
   /**
    * The descriptors are static and not final, so every instance reads the same objects, and no
    * code in this class assigns them. Whatever sets them must do so before the first business
    * call, or preInvoke receives null. Each business method below uses exactly one of them for
    * preInvoke.
    */
   public static MethodDescriptor md_eo_executeResumeWS_lljava_util_Vectorb;
   public static MethodDescriptor md_eo_assignWorkItem_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_executeExternalEventHandler;
   public static MethodDescriptor md_eo_completeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_completeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
   public static MethodDescriptor md_eo_getPrimaryKey;
   public static MethodDescriptor md_eo_getPreConditionWaitListForGDS;
   public static MethodDescriptor md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vector;
   public static MethodDescriptor md_eo_suspendCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
   public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBLocalObject;
   /**
    * Overloads get separate descriptors. This one belongs to the three-argument
    * removeProcessInstance, and
    * md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl belongs to the
    * two-argument void one. A new overload therefore needs its own new field rather than reusing
    * an existing one, or preInvoke would be told the wrong method.
    */
   public static MethodDescriptor md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionlb;
   public static MethodDescriptor md_eo_createIndex_SSjava_util_List;
   public static MethodDescriptor md_eo_executeWaitWorkstep_com_pelvinor_sbm_bizlogic_util_Sessionll;
   public static MethodDescriptor md_eo_updatePTReplaceStatus_l;
   public static MethodDescriptor md_eo_getWorkStepInstanceList_AlAlAiAiSb;
   public static MethodDescriptor md_eo_getOverDueList;
   public static MethodDescriptor md_eo_updateSession_com_pelvinor_sbm_bizlogic_util_Session;
   public static MethodDescriptor md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_executeDDL_S;
   public static MethodDescriptor md_eo_resumeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
   public static MethodDescriptor md_eo_getInstanceListForPTRDataSlotUpdate_ll;
   public static MethodDescriptor md_eo_replaceProcess_com_pelvinor_sbm_bizlogic_util_Sessioncom_pelvinor_sbm_bizlogic_server_WFProcessS;
   public static MethodDescriptor md_eo_removeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_initSequence;
   public static MethodDescriptor md_eo_completeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_moveToHistory;
   public static MethodDescriptor md_eo_completeWorkstep_com_pelvinor_sbm_bizlogic_util_Sessionll;
   public static MethodDescriptor md_eo_createInstance_com_pelvinor_sbm_bizlogic_server_WFProcessContextl;
   /**
    * Used only by remove(). The descriptors for getEJBLocalHome, getLocalHandle, getPrimaryKey and
    * isIdentical likewise serve the EJBLocalObject methods at the end of the class rather than a
    * business method, and those methods bypass the retry loop.
    */
   public static MethodDescriptor md_eo_remove;
   public static MethodDescriptor md_eo_resumeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_findPIbyProcessTemplate_l;
   public static MethodDescriptor md_eo_activateOnServerStart_lli;
   public static MethodDescriptor md_eo_reAssignWorkItemX_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_skipWorkStepByClient_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
   public static MethodDescriptor md_eo_reAssignTask_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_suspendSubscriber_com_pelvinor_sbm_bizlogic_server_WFProcessContextl;
   public static MethodDescriptor md_eo_suspendWorkItem_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_resumeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_updateBSNewDataSlotsForPTR_java_util_ArrayListjava_util_ArrayListjava_util_ArrayListcom_pelvinor_sbm_util_CommonEventb;
   /**
    * The two completeWorkItem overloads differ in their throws clauses as well as their
    * parameters. This descriptor's method lets BizLogicAppException through, and the one for the
    * two-argument overload does not.
    */
   public static MethodDescriptor md_eo_completeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
   public static MethodDescriptor md_eo_discardMessagesAndNotify_com_pelvinor_sbm_bizlogic_server_WFProcessContextljava_util_HashMapThrowable;
   public static MethodDescriptor md_eo_reAssignWorkItem_com_pelvinor_sbm_bizlogic_util_SessionlS;
   public static MethodDescriptor md_eo_terminateCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
   public static MethodDescriptor md_eo_updateNewDataSlotsForPTR_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Mapl;
   public static MethodDescriptor md_eo_getLocalHandle;
   public static MethodDescriptor md_eo_processEmailMessage_javax_mail_Message;
   public static MethodDescriptor md_eo_suspendWorkStepByClient_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
   public static MethodDescriptor md_eo_notifyEP_java_util_HashMapS;
   public static MethodDescriptor md_eo_invokePublisherHandler_java_util_HashMapcom_pelvinor_sbm_bizlogic_messaging_publisher_MessagePublisher;
   public static MethodDescriptor md_eo_suspendAdapter_llThrowable;
   public static MethodDescriptor md_eo_saveProcessTemplate_com_pelvinor_sbm_bizlogic_server_WFProcess;
   public static MethodDescriptor md_eo_resumeWorkstep_com_pelvinor_sbm_bizlogic_server_WFProcessContextl;
   public static MethodDescriptor md_eo_suspendProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
   public static MethodDescriptor md_eo_executeJS_com_pelvinor_sbm_bizlogic_server_WFProcessContextlcom_pelvinor_sbm_bizlogic_server_WFJavaScriptS;
   public static MethodDescriptor md_eo_initSDMS;
   public static MethodDescriptor md_eo_executeWaitWorkStepProcessor;
   public static MethodDescriptor md_eo_updateWorkStepInstanceAttributes_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
   public static MethodDescriptor md_eo_suspendAdapter_com_pelvinor_sbm_bizlogic_server_WFProcessContextlThrowable;
   public static MethodDescriptor md_eo_executeAction_java_util_HashMap;
   public static MethodDescriptor md_eo_resumeWorkStepByClient_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
   public static MethodDescriptor md_eo_createInstance_com_pelvinor_sbm_bizlogic_server_WFProcessjava_util_HashMap;
   public static MethodDescriptor md_eo_getEJBLocalHome;
   public static MethodDescriptor md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;

   /**
    * Calls notifyEP on the bean with the same map and name. Both references go into the context
    * handler's argument array and on to the bean unchanged, and no copy of the HashMap is taken
    * here, so the bean works on the caller's own object.
    */
   public void notifyEP(HashMap map, String name) {
      // Starts null. The catch blocks below fill it with whatever the bean call or the retry check
      // throws, and it is handed to both postInvokeTxRetry and postInvokeCleanup.
      Throwable error = null;
      MethodDescriptor md = md_eo_notifyEP_java_util_HashMapS;
      // preInvoke runs before any bean is touched and returns the wrapper that supplies the bean
      // on every pass of the loop. The EJBContextHandler pairs this method's descriptor with its
      // arguments: here index 0 is the map and index 1 is the name.
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{map, name}));

      boolean retry;
      do {
         // The bean is read from the wrapper again on each pass instead of once before the loop,
         // so a repeated attempt uses whatever instance the wrapper holds at that point.
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         // Saved so that the finally block can put back exactly the state the bean had before this
         // call, whatever that value was.
         int oldState = bean.__WL_getMethodState();

         try {
            // pushBean is matched by popBean in the finally block. Keeping the pair balanced on
            // both normal and exceptional exit stops a failed business call from leaving this bean
            // pushed when the next call starts.
            AllowedMethodsHelper.pushBean(bean);
            // The fixed value 128 is in place only for the duration of the business call. The
            // finally block restores oldState even when the bean throws.
            bean.__WL_setMethodState(128);
            bean.notifyEP(map, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            // A true result sends control back to fetch the bean and call it again with the same
            // arguments, and false ends the loop.
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         // Cleanup runs once, after the last pass, and receives the final error or null. Any
         // throwable it raises is translated below.
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         // An EJBException propagates as it is, so its type and message reach the caller
         // untouched.
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // Anything else is wrapped in a new EJBException whose text joins the bean method name,
         // the throwable's message and its stack trace, separated by EOL from PlatformConstants.
         // For example, a failure with message "lock lost" yields the prefix line, then "lock
         // lost", then the trace. If getMessage() returns null, string concatenation inserts the
         // word null.
         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.notifyEP():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Returns the Collection that the bean's findPIbyProcessTemplate produces for the given id. The
    * long is boxed into a Long only for the context handler's one-element argument array, and the
    * bean itself still receives the primitive value.
    */
   public Collection findPIbyProcessTemplate(long templateId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_findPIbyProcessTemplate_l;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{new Long(templateId)}));
      // Starts null and is overwritten by each pass whose bean call returns normally. A null from
      // the bean and a result that was never assigned look the same to the caller.
      Collection result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Assigned inside the try, so if the bean throws, result keeps whatever an earlier
            // pass stored, or null on the first pass.
            result = bean.findPIbyProcessTemplate(templateId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         // The return sits inside the try, so if cleanup throws, the caller gets the translated
         // exception and never sees the collection.
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.findPIbyProcessTemplate():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards three ArrayLists, a CommonEvent and a flag to the bean method of the same name, and
    * returns nothing. The lists are passed by reference, so changes the bean makes to them are
    * made on the caller's lists.
    */
   public void updateBSNewDataSlotsForPTR(ArrayList firstList, ArrayList secondList, ArrayList thirdList, CommonEvent event, boolean flag) {
      Throwable error = null;
      MethodDescriptor md = md_eo_updateBSNewDataSlotsForPTR_java_util_ArrayListjava_util_ArrayListjava_util_ArrayListcom_pelvinor_sbm_util_CommonEventb;
      // The argument array has five entries in parameter order, with the flag boxed by new
      // Boolean. This allocates a fresh wrapper on every call rather than reusing Boolean.TRUE or
      // Boolean.FALSE, and the bean call still takes the primitive.
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{firstList, secondList, thirdList, event, new Boolean(flag)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updateBSNewDataSlotsForPTR(firstList, secondList, thirdList, event, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.updateBSNewDataSlotsForPTR():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Passes the caller's Session and a long id to the bean's suspendProcessInstance. Nothing is
    * returned, so a caller learns of failure only through the EJBException raised after cleanup.
    */
   public void suspendProcessInstance(Session session, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_suspendProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // On a retry pass the same Session object is passed again, so any change the bean made
            // to it during a failed pass is still present.
            bean.suspendProcessInstance(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // The text names ServiceBean.suspendProcessInstance rather than this class, so searches
         // in logs for such a failure should use the bean method's name.
         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.suspendProcessInstance():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * A single-argument wrapper. The HashMap is the only element of the context handler's array,
    * and the bean's executeAction receives that same map object.
    */
   public void executeAction(HashMap map) {
      Throwable error = null;
      MethodDescriptor md = md_eo_executeAction_java_util_HashMap;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{map}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // If postInvokeTxRetry asks for another pass, executeAction runs again with the
            // identical map, including any entries a failed first pass added or removed.
            bean.executeAction(map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.executeAction():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Takes a WFProcessContext rather than a Session as its first argument, unlike most wrappers
    * here. The context and the boxed id form a two-element argument array, and both are forwarded
    * to the bean's resumeWorkstep.
    */
   public void resumeWorkstep(WFProcessContext context, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_resumeWorkstep_com_pelvinor_sbm_bizlogic_server_WFProcessContextl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{context, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.resumeWorkstep(context, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // Only the bean method name, not the parameter types, appears in this text. Failures from
         // wrappers with similar names can be told apart only by the name shown.
         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.resumeWorkstep():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The three-argument overload, which returns the bean's boolean. It reaches preInvoke with its
    * own descriptor, distinct from the one used by the two-argument void removeProcessInstance
    * further down.
    */
   public boolean removeProcessInstance(Session session, long id, boolean flag) {
      Throwable error = null;
      MethodDescriptor md = md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionlb;
      // The argument array is {session, Long(id), Boolean(flag)}, for example {s, 42L, true} for a
      // call with id 42 and flag true.
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), new Boolean(flag)}));
      // Defaults to false, and stays false unless a bean call returns normally. A pass that throws
      // leaves the value from the previous pass in place, or false on the first pass.
      boolean result = false;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.removeProcessInstance(session, id, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         // The boolean is returned only after cleanup completes without throwing.
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.removeProcessInstance():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Forwards one String to the bean's executeDDL and returns nothing. This method neither reads
    * nor checks the text, so a null or empty string reaches the bean as given.
    */
   public void executeDDL(String ddl) {
      Throwable error = null;
      MethodDescriptor md = md_eo_executeDDL_S;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{ddl}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // A repeated pass runs the same text through the bean's executeDDL a second time, so
            // the bean may see the same statement more than once for a single caller request.
            bean.executeDDL(ddl);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.executeDDL():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Has the same shape as resumeWorkstep: a WFProcessContext and a long id, with the id boxed to
    * Long for the argument array. The bean's suspendSubscriber runs inside the retry loop, and
    * nothing is returned.
    */
   public void suspendSubscriber(WFProcessContext context, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_suspendSubscriber_com_pelvinor_sbm_bizlogic_server_WFProcessContextl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{context, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.suspendSubscriber(context, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.suspendSubscriber():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Returns whatever Object the bean's executeJS produces, typed only as Object, so callers cast
    * it to the type they expect. The context, the boxed id, the WFJavaScript and the name are the
    * four entries of the argument array, in parameter order.
    */
   public Object executeJS(WFProcessContext context, long id, WFJavaScript script, String name) {
      Throwable error = null;
      MethodDescriptor md = md_eo_executeJS_com_pelvinor_sbm_bizlogic_server_WFProcessContextlcom_pelvinor_sbm_bizlogic_server_WFJavaScriptS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{context, new Long(id), script, name}));
      // Null until a bean call returns normally. On a retry only the last successful pass's value
      // is kept.
      Object result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.executeJS(context, id, script, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            // The message names executeJS, so a failure raised by the script step is reported
            // under this method even though the script itself is an argument.
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.executeJS():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * A no-argument wrapper. The context handler gets an empty Object array rather than null, so
    * anything that inspects the arguments finds a length of zero.
    */
   public void initSDMS() {
      Throwable error = null;
      MethodDescriptor md = md_eo_initSDMS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Because this call sits inside the retry loop, a repeated pass invokes initSDMS on
            // the bean again, so the bean method may run more than once per caller request.
            bean.initSDMS();
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.initSDMS():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Forwards a Session and a long id to the bean's resumeWorkItem. It declares no checked
    * exception, so every failure that cleanup raises reaches the caller as EJBException, wrapped
    * if it was of another type.
    */
   public void resumeWorkItem(Session session, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_resumeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.resumeWorkItem(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.resumeWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Passes one WFProcess to the bean's saveProcessTemplate. If postInvokeTxRetry asks for another
    * pass, the same WFProcess object is handed to the bean again, so any changes a failed first
    * attempt made to it are still present on the retry.
    */
   public void saveProcessTemplate(WFProcess process) {
      Throwable error = null;
      MethodDescriptor md = md_eo_saveProcessTemplate_com_pelvinor_sbm_bizlogic_server_WFProcess;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{process}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.saveProcessTemplate(process);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.saveProcessTemplate():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The Session, the long id and a String go into the argument array in that order. This method
    * neither reads nor checks the String, so a null value reaches the bean unchanged.
    */
   public void suspendWorkItem(Session session, long id, String text) {
      Throwable error = null;
      MethodDescriptor md = md_eo_suspendWorkItem_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), text}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.suspendWorkItem(session, id, text);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.suspendWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Matches suspendProcessInstance in shape: a Session plus a boxed id, a void result, and only
    * EJBException can leave it. The two use different descriptors and call different bean methods.
    */
   public void resumeProcessInstance(Session session, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_resumeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.resumeProcessInstance(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.resumeProcessInstance():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The Map<String, Object> is stored in the Object array as a plain reference, so its type
    * parameters are not visible to the context handler because of erasure. The bean receives the
    * same map instance, with no copy taken.
    */
   public void updateWorkStepInstanceAttributes(Session session, Map<String, Object> attributes) {
      Throwable error = null;
      MethodDescriptor md = md_eo_updateWorkStepInstanceAttributes_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, attributes}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updateWorkStepInstanceAttributes(session, attributes);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.updateWorkStepInstanceAttributes():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Another no-argument call with an empty argument array. Whatever the bean's initSequence does
    * runs inside the retry loop, so a repeated pass calls it a second time.
    */
   public void initSequence() {
      Throwable error = null;
      MethodDescriptor md = md_eo_initSequence;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.initSequence();
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // Any non-EJBException from cleanup, checked or not, ends up here, because this method
         // declares no checked exceptions it could rethrow.
         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.initSequence():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Takes a Throwable as an ordinary argument named cause. It travels to the bean as data and is
    * separate from the local error variable, which records only failures of this invocation
    * itself.
    */
   public void discardMessagesAndNotify(WFProcessContext context, long id, HashMap map, Throwable cause) {
      Throwable error = null;
      MethodDescriptor md = md_eo_discardMessagesAndNotify_com_pelvinor_sbm_bizlogic_server_WFProcessContextljava_util_HashMapThrowable;
      // The argument array is {context, Long(id), map, cause}. The cause sits at index 3 and is
      // never thrown by this wrapper.
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{context, new Long(id), map, cause}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.discardMessagesAndNotify(context, id, map, cause);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.discardMessagesAndNotify():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * All three arguments are primitives. They are boxed as two Longs and an Integer for the
    * argument array, for example {Long(5), Long(9), Integer(2)} for the call (5, 9, 2), while the
    * bean method receives the original long, long and int values.
    */
   public void activateOnServerStart(long id, long secondId, int value) {
      Throwable error = null;
      MethodDescriptor md = md_eo_activateOnServerStart_lli;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{new Long(id), new Long(secondId), new Integer(value)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.activateOnServerStart(id, secondId, value);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.activateOnServerStart():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Forwards a Session, a long id and a Vector of Strings to the bean's makeAvailable. The Vector
    * is passed by reference, and no copy is taken here, so the bean and the caller share the same
    * list object.
    */
   public void makeAvailable(Session session, long id, Vector<String> names) {
      Throwable error = null;
      MethodDescriptor md = md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vector;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), names}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.makeAvailable(session, id, names);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.makeAvailable():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * A no-argument query that returns the raw Map built by the bean. Keys and values are untyped
    * here, so their types are set entirely by the bean method.
    */
   public Map getPreConditionWaitListForGDS() {
      Throwable error = null;
      MethodDescriptor md = md_eo_getPreConditionWaitListForGDS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));
      Map result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getPreConditionWaitListForGDS();
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         // The map is handed back only once cleanup succeeds, and a cleanup failure discards it.
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.getPreConditionWaitListForGDS():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Takes a Session and two longs, boxed as two separate Long objects in parameter order. The
    * bean's executeWaitWorkstep is called with the primitives.
    */
   public void executeWaitWorkstep(Session session, long id, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_executeWaitWorkstep_com_pelvinor_sbm_bizlogic_util_Sessionll;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), new Long(secondId)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.executeWaitWorkstep(session, id, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.executeWaitWorkstep():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * No arguments and no result. The caller learns only that the bean's moveToHistory finished,
    * when this returns normally, or that it failed, through EJBException.
    */
   public void moveToHistory() {
      Throwable error = null;
      MethodDescriptor md = md_eo_moveToHistory;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // A retried pass runs the bean's moveToHistory again, so the bean method may be
            // entered more than once per caller request.
            bean.moveToHistory();
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.moveToHistory():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Shares its parameter list (Session, long, String) with reAssignWorkItem and reAssignTask but
    * has its own descriptor and bean method. Unlike reAssignTask, it returns nothing.
    */
   public void assignWorkItem(Session session, long id, String name) {
      Throwable error = null;
      MethodDescriptor md = md_eo_assignWorkItem_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), name}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.assignWorkItem(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.assignWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * One of two createInstance overloads. This one takes a WFProcess and a HashMap and returns a
    * ProcessInstanceEBLocal, while the other takes a WFProcessContext and an id and returns a
    * WorkStepInstanceEBLocal. The local reference that the bean returns is passed back as it is.
    */
   public ProcessInstanceEBLocal createInstance(WFProcess process, HashMap map) {
      Throwable error = null;
      MethodDescriptor md = md_eo_createInstance_com_pelvinor_sbm_bizlogic_server_WFProcessjava_util_HashMap;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{process, map}));
      ProcessInstanceEBLocal result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // The bean method chosen is the (WFProcess, HashMap) overload, matching the descriptor
            // passed to preInvoke above.
            result = bean.createInstance(process, map);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            // Both createInstance overloads produce the same message prefix ending in
            // createInstance(), so the stack trace, not the text, shows which overload failed.
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.createInstance():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * If the bean changes the Session during a failed pass, the next pass of
    * completeProcessInstance sees those changes, because the same object is reused. Nothing is
    * returned.
    */
   public void completeProcessInstance(Session session, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_completeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.completeProcessInstance(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.completeProcessInstance():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Forwards a javax.mail Message to the bean's processEmailMessage. This method reads nothing
    * from the message, and a retry hands the bean the same Message instance.
    */
   public void processEmailMessage(Message message) {
      Throwable error = null;
      MethodDescriptor md = md_eo_processEmailMessage_javax_mail_Message;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{message}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.processEmailMessage(message);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.processEmailMessage():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Takes a Session plus two long ids, the same parameter shape as resumeCWorkItem,
    * suspendCWorkItem and terminateCWorkItem. Each of those four has its own descriptor and
    * forwards to the bean method of its own name.
    */
   public void completeCWorkItem(Session session, long id, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_completeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), new Long(secondId)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.completeCWorkItem(session, id, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.completeCWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The two-argument void overload. It returns nothing, where the three-argument overload above
    * returns the bean's boolean, so callers needing that result must use the other one.
    */
   public void removeProcessInstance(Session session, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            // Calls the two-argument bean method. The boolean overload is not involved, even
            // though its descriptor name differs only at its end.
            bean.removeProcessInstance(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // The message text is identical to the other overload's, ending in
         // removeProcessInstance().
         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.removeProcessInstance():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The first of two suspendAdapter overloads. This one takes a WFProcessContext, an id and a
    * Throwable, and the later one takes two longs and a Throwable. Each has its own descriptor,
    * and the cause argument is forwarded to the bean, not thrown.
    */
   public void suspendAdapter(WFProcessContext context, long id, Throwable cause) {
      Throwable error = null;
      MethodDescriptor md = md_eo_suspendAdapter_com_pelvinor_sbm_bizlogic_server_WFProcessContextlThrowable;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{context, new Long(id), cause}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.suspendAdapter(context, id, cause);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.suspendAdapter():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Returns the WorkItem that the bean's reAssignTask produces. It has the same parameters as
    * reAssignWorkItem, which returns nothing, so only this method gives callers the resulting
    * WorkItem.
    */
   public WorkItem reAssignTask(Session session, long id, String name) {
      Throwable error = null;
      MethodDescriptor md = md_eo_reAssignTask_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), name}));
      // Null until a bean pass returns normally, and returned only after cleanup succeeds.
      WorkItem result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.reAssignTask(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.reAssignTask():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * The second createInstance overload, keyed on a WFProcessContext and a long id. It returns the
    * WorkStepInstanceEBLocal reference produced by the bean.
    */
   public WorkStepInstanceEBLocal createInstance(WFProcessContext context, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_createInstance_com_pelvinor_sbm_bizlogic_server_WFProcessContextl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{context, new Long(id)}));
      // Typed to the overload's return type, so no cast is needed when it is handed back.
      WorkStepInstanceEBLocal result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.createInstance(context, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.createInstance():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Boxes both longs for the argument array in parameter order. A handler reading the arguments
    * therefore finds the Session at index 0, the first id at index 1 and the second at index 2.
    */
   public void resumeCWorkItem(Session session, long id, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_resumeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), new Long(secondId)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.resumeCWorkItem(session, id, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.resumeCWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The only argument is the Session itself. It is passed to the bean's updateSession by
    * reference, so any changes the bean makes to it are made on the caller's object.
    */
   public void updateSession(Session session) {
      Throwable error = null;
      MethodDescriptor md = md_eo_updateSession_com_pelvinor_sbm_bizlogic_util_Session;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updateSession(session);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.updateSession():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * A no-argument query that returns the raw List from the bean's getOverDueList. The element
    * type is not checked here.
    */
   public List getOverDueList() {
      Throwable error = null;
      MethodDescriptor md = md_eo_getOverDueList;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));
      List result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getOverDueList();
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         // The list is returned only if cleanup completes. Otherwise the caller receives the
         // translated exception instead.
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.getOverDueList():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * The void counterpart to reAssignTask and reAssignWorkItemX, with the same parameters. A
    * BizLogicAppException raised by cleanup is wrapped in EJBException here, whereas
    * reAssignWorkItemX rethrows it with its own type.
    */
   public void reAssignWorkItem(Session session, long id, String name) {
      Throwable error = null;
      MethodDescriptor md = md_eo_reAssignWorkItem_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), name}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.reAssignWorkItem(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.reAssignWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Forwards a Session and two longs to the bean's completeWorkstep. It has the same shape as
    * executeWaitWorkstep but uses a separate descriptor.
    */
   public void completeWorkstep(Session session, long id, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_completeWorkstep_com_pelvinor_sbm_bizlogic_util_Sessionll;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), new Long(secondId)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.completeWorkstep(session, id, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.completeWorkstep():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Takes two long arrays, two int arrays, a String and a flag. The arrays are already objects
    * and go into the argument array as they are, with only the boolean boxed. The bean receives
    * the same array instances, so no copy protects them from changes during the call.
    */
   public List getWorkStepInstanceList(long[] firstIds, long[] secondIds, int[] firstValues, int[] secondValues, String text, boolean flag) {
      Throwable error = null;
      MethodDescriptor md = md_eo_getWorkStepInstanceList_AlAlAiAiSb;
      // The argument array has six entries. Positions 0 to 3 hold the array references, position 4
      // the String, and position 5 the boxed flag.
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{firstIds, secondIds, firstValues, secondValues, text, new Boolean(flag)}));
      // Held as a raw List. The bean's return value is passed through without inspecting its
      // elements.
      List result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getWorkStepInstanceList(firstIds, secondIds, firstValues, secondValues, text, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.getWorkStepInstanceList():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Takes a Session plus a Map<String, Object> of attributes, the same pair used by
    * resumeWorkStepByClient, skipWorkStepByClient and updateWorkStepInstanceAttributes. Each of
    * these forwards to its own bean method.
    */
   public void suspendWorkStepByClient(Session session, Map<String, Object> attributes) {
      Throwable error = null;
      MethodDescriptor md = md_eo_suspendWorkStepByClient_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, attributes}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.suspendWorkStepByClient(session, attributes);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.suspendWorkStepByClient():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Returns the HashMap produced by the bean's invokePublisherHandler for an input map and a
    * MessagePublisher. Nothing here copies either map, so whether the result is the input map or a
    * new one depends only on the bean.
    */
   public HashMap invokePublisherHandler(HashMap map, MessagePublisher publisher) {
      Throwable error = null;
      MethodDescriptor md = md_eo_invokePublisherHandler_java_util_HashMapcom_pelvinor_sbm_bizlogic_messaging_publisher_MessagePublisher;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{map, publisher}));
      HashMap result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.invokePublisherHandler(map, publisher);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.invokePublisherHandler():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * The only argument is one long, boxed into a one-element argument array. Nothing is returned.
    */
   public void updatePTReplaceStatus(long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_updatePTReplaceStatus_l;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updatePTReplaceStatus(id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.updatePTReplaceStatus():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * A retried pass calls the bean's terminateCWorkItem again with the same Session and ids, so
    * the bean method may be invoked more than once for one caller request.
    */
   public void terminateCWorkItem(Session session, long id, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_terminateCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), new Long(secondId)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.terminateCWorkItem(session, id, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.terminateCWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The overload with a slot map, which declares BizLogicAppException. The bean's checked
    * exception is caught as Throwable in the loop and reaches the caller only if cleanup rethrows
    * it, in which case the check below passes it through unchanged.
    */
   public void completeWorkItem(Session session, long id, Map<String, Object> slots) throws BizLogicAppException {
      Throwable error = null;
      MethodDescriptor md = md_eo_completeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), slots}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.completeWorkItem(session, id, slots);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // Tested after EJBException. The cast is allowed because the method declares
         // BizLogicAppException, and it keeps callers' catch clauses for that type working. Other
         // checked exceptions are still wrapped.
         if (t instanceof BizLogicAppException) {
            throw (BizLogicAppException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.completeWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Four arguments in the order Session, long, raw Map, long. Both longs are boxed, giving an
    * argument array of length four with the map at index 2 and the second id at index 3.
    */
   public void updateNewDataSlotsForPTR(Session session, long id, Map map, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_updateNewDataSlotsForPTR_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Mapl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), map, new Long(secondId)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updateNewDataSlotsForPTR(session, id, map, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.updateNewDataSlotsForPTR():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Forwards a Session, a long id and a Map<String, Object> of slot values to the bean's
    * updateSlotValue. It has the same parameter list as the slot-map completeWorkItem overload but
    * declares no checked exception, so every translated failure is an EJBException.
    */
   public void updateSlotValue(Session session, long id, Map<String, Object> slots) {
      Throwable error = null;
      MethodDescriptor md = md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), slots}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.updateSlotValue(session, id, slots);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.updateSlotValue():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * A no-argument void call. Its descriptor is distinct from executeWaitWorkstep's despite the
    * similar name, and the two take different arguments.
    */
   public void executeWaitWorkStepProcessor() {
      Throwable error = null;
      MethodDescriptor md = md_eo_executeWaitWorkStepProcessor;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.executeWaitWorkStepProcessor();
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.executeWaitWorkStepProcessor():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Takes a Session and two longs. The finally block restores the bean's method state before the
    * retry check runs, so postInvokeTxRetry sees the bean with its earlier state already back in
    * place.
    */
   public void suspendCWorkItem(Session session, long id, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_suspendCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), new Long(secondId)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.suspendCWorkItem(session, id, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.suspendCWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The second suspendAdapter overload, which takes two longs and a Throwable instead of a
    * WFProcessContext. The boxed longs and the cause make a three-element argument array.
    */
   public void suspendAdapter(long id, long secondId, Throwable cause) {
      Throwable error = null;
      MethodDescriptor md = md_eo_suspendAdapter_llThrowable;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{new Long(id), new Long(secondId), cause}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.suspendAdapter(id, secondId, cause);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.suspendAdapter():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * No arguments and no result. As in the other no-argument wrappers, the context handler gets a
    * fresh empty array on every call.
    */
   public void executeExternalEventHandler() {
      Throwable error = null;
      MethodDescriptor md = md_eo_executeExternalEventHandler;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.executeExternalEventHandler();
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.executeExternalEventHandler():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Forwards the Session and attribute map to the bean's skipWorkStepByClient. The map is not
    * read here, so an empty or null map reaches the bean as given.
    */
   public void skipWorkStepByClient(Session session, Map<String, Object> attributes) {
      Throwable error = null;
      MethodDescriptor md = md_eo_skipWorkStepByClient_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, attributes}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.skipWorkStepByClient(session, attributes);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.skipWorkStepByClient():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Takes two Strings and a List of Strings and declares SQLException. A failure of that type
    * raised by cleanup is rethrown as SQLException, and anything else that is not an EJBException
    * is wrapped.
    */
   public void createIndex(String name, String secondName, List<String> names) throws SQLException {
      Throwable error = null;
      MethodDescriptor md = md_eo_createIndex_SSjava_util_List;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{name, secondName, names}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.createIndex(name, secondName, names);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // SQLException is checked and declared, so it can be rethrown with a cast. Its position
         // after the EJBException test cannot change the outcome, because EJBException is a
         // RuntimeException and SQLException is not, so no object is both.
         if (t instanceof SQLException) {
            throw (SQLException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.createIndex():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Has the same parameters as reAssignWorkItem but declares BizLogicAppException and lets it
    * pass through unwrapped. EJBException is also rethrown as it is, and every other throwable is
    * wrapped.
    */
   public void reAssignWorkItemX(Session session, long id, String name) throws BizLogicAppException {
      Throwable error = null;
      MethodDescriptor md = md_eo_reAssignWorkItemX_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id), name}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.reAssignWorkItemX(session, id, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         // Without this test a BizLogicAppException would fall through to the wrapping below and
         // lose its type.
         if (t instanceof BizLogicAppException) {
            throw (BizLogicAppException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.reAssignWorkItemX():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * The two-argument overload without the slot map. Unlike the three-argument overload, it
    * declares no checked exception, so a BizLogicAppException raised by cleanup is wrapped in
    * EJBException here.
    */
   public void completeWorkItem(Session session, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_completeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.completeWorkItem(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.completeWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Forwards the Session and attribute map to the bean's resumeWorkStepByClient. It has the same
    * argument layout as suspendWorkStepByClient: index 0 holds the Session and index 1 the map.
    */
   public void resumeWorkStepByClient(Session session, Map<String, Object> attributes) {
      Throwable error = null;
      MethodDescriptor md = md_eo_resumeWorkStepByClient_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, attributes}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.resumeWorkStepByClient(session, attributes);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.resumeWorkStepByClient():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Returns the ProcessTemplate from the bean's replaceProcess, given a Session, a WFProcess and
    * a String. A retry hands the bean the same WFProcess object again.
    */
   public ProcessTemplate replaceProcess(Session session, WFProcess process, String name) {
      Throwable error = null;
      MethodDescriptor md = md_eo_replaceProcess_com_pelvinor_sbm_bizlogic_util_Sessioncom_pelvinor_sbm_bizlogic_server_WFProcessS;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, process, name}));
      // Null until a bean pass returns normally, and returned only after cleanup succeeds.
      ProcessTemplate result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.replaceProcess(session, process, name);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.replaceProcess():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Passes the Session and the boxed id to the bean's removeWorkItem, and returns nothing.
    */
   public void removeWorkItem(Session session, long id) {
      Throwable error = null;
      MethodDescriptor md = md_eo_removeWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{session, new Long(id)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.removeWorkItem(session, id);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.removeWorkItem():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Declared to return List<Long>, while the local result is a raw List. The element type is not
    * checked in this method, so the list holds whatever the bean put in it.
    */
   public List<Long> getInstanceListForPTRDataSlotUpdate(long id, long secondId) {
      Throwable error = null;
      MethodDescriptor md = md_eo_getInstanceListForPTRDataSlotUpdate_ll;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{new Long(id), new Long(secondId)}));
      List result = null;

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            result = bean.getInstanceListForPTRDataSlotUpdate(id, secondId);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
         return result;
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         } else {
            throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.getInstanceListForPTRDataSlotUpdate():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
         }
      }
   }

   /**
    * Takes two longs, a raw Vector and a flag. The longs and the flag are boxed and the Vector is
    * passed as it is, giving four argument entries, for example {Long(1), Long(2), v,
    * Boolean(false)}.
    */
   public void executeResumeWS(long id, long secondId, Vector vector, boolean flag) {
      Throwable error = null;
      MethodDescriptor md = md_eo_executeResumeWS_lljava_util_Vectorb;
      InvocationWrapper wrapper = super.preInvoke(md, new EJBContextHandler(md, new Object[]{new Long(id), new Long(secondId), vector, new Boolean(flag)}));

      boolean retry;
      do {
         ServiceBean_h60jxc_Intf bean = (ServiceBean_h60jxc_Intf)wrapper.getBean();
         int oldState = bean.__WL_getMethodState();

         try {
            AllowedMethodsHelper.pushBean(bean);
            bean.__WL_setMethodState(128);
            bean.executeResumeWS(id, secondId, vector, flag);
         } catch (Throwable t) {
            error = t;
         } finally {
            bean.__WL_setMethodState(oldState);
            AllowedMethodsHelper.popBean();
         }

         try {
            retry = super.postInvokeTxRetry(wrapper, error);
         } catch (Throwable t) {
            retry = false;
            error = t;
         }
      } while(retry);

      try {
         super.postInvokeCleanup(wrapper, error);
      } catch (Throwable t) {
         if (t instanceof EJBException) {
            throw (EJBException)t;
         }

         throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.executeResumeWS():" + EOL + t.getMessage() + EOL + StackTraceUtils.throwable2StackTrace(t));
      }
   }

   /**
    * Removal goes straight to the superclass with its own descriptor, without the retry loop that
    * the business methods use. A RemoveException from the superclass reaches the caller unchanged.
    */
   public void remove() throws RemoveException {
      super.remove(md_eo_remove);
   }

   /**
    * Delegates to the superclass with md_eo_getEJBLocalHome. There is no wrapping or retry here,
    * so exceptions from the superclass propagate as they are thrown.
    */
   public EJBLocalHome getEJBLocalHome() throws EJBException {
      return super.getEJBLocalHome(md_eo_getEJBLocalHome);
   }

   /**
    * Delegates directly to the superclass for the local handle, using its own descriptor.
    */
   public LocalHandle getLocalHandle() throws EJBException {
      return super.getLocalHandle(md_eo_getLocalHandle);
   }

   /**
    * Delegates directly to the superclass, passing the descriptor reserved for getPrimaryKey.
    */
   public Object getPrimaryKey() throws EJBException {
      return super.getPrimaryKey(md_eo_getPrimaryKey);
   }

   /**
    * Uses the fully qualified javax.ejb.EJBLocalObject because the simple name EJBLocalObject is
    * imported from weblogic.ejb in this file. The comparison itself is made by the superclass.
    */
   public boolean isIdentical(javax.ejb.EJBLocalObject other) throws EJBException {
      return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBLocalObject, other);
   }

   // Local object references must never be serialized to remote clients.
   private void writeObject(ObjectOutputStream stream) throws IOException {
      // Throwing here makes any attempt to serialize this object fail, even though the class
      // declares Serializable. EJBException is unchecked, so it escapes even though only
      // IOException is declared.
      throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }

   /**
    * The read side refuses in the same way, so no serialized form can be turned back into a
    * working object either.
    */
   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      throw new EJBException("Attempt to pass a reference to an EJBLocalObject to a remote client.  A local EJB component may only be accessed by clients co-located in the same ear or standalone jar file.");
   }

   /**
    * Adds no behaviour of its own beyond calling the superclass.
    */
   @Override
   public void operationsComplete() {
      super.operationsComplete();
   }
}
