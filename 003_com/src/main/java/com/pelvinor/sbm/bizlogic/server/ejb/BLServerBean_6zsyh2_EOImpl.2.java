package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * Remote wrappers for the bizlogic server methods: each one sets up the invocation,
 * calls the bean with transaction retry handling, and rethrows failures as remote or
 * unexpected exceptions.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject implements BLServer, PlatformConstants, EJBObject {


	/**
	 * There is one descriptor per remote method, passed to preInvoke and to the context handler.
	 * The two getProxyAvailableWorkItemList overloads use separate descriptors, told apart by
	 * their name suffixes.
	 */
	public static MethodDescriptor md_eo_validUser_com_pelvinor_sbm_bizlogic_util_SessionSS, md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl, md_eo_getAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS, md_eo_setTimerSchedule_com_pelvinor_sbm_bizlogic_util_Sessioni, md_eo_executeDDL_S, md_eo_getAssignedWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS, md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS, md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS, md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS, md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb;

	 /**
	  * Checks a user name and password through the bean, using the same preInvoke, retry and
	  * cleanup sequence as every method below.
	  */
	 public boolean validUser(Session session, String userName, String password) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // The context handler gets the same descriptor as preInvoke, along with the call's
		 // arguments in declaration order.
		 InvocationWrapper wrap = super.preInvoke(md_eo_validUser_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(md_eo_validUser_com_pelvinor_sbm_bizlogic_util_SessionSS,new Object[] { session, userName, password }));
		 boolean result=false;
		 // The whole bean call runs again for as long as postInvokeTxRetry returns true. The bean
		 // is fetched from the wrapper on every pass, so a retry may run on a different instance.
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 // The bean's previous method state is saved so the finally block can restore it,
			 // whether the call returns or throws.
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 // This state lasts only for the bean call and is undone in the finally block
				 // below.
				 bean.__WL_setMethodState(128);
				 result = bean.validUser(session, userName, password);
			 } catch (Throwable throwable) {
				 // The failure is kept rather than thrown so that the retry check and the cleanup
				 // both see it. Catching Throwable includes errors and runtime exceptions raised
				 // by the bean.
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 // Runs in finally so every pushBean is matched by a pop, even when the bean
				 // throws.
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 // The failure caught in this pass, or null on success, decides whether the loop
				 // repeats. Any false result ends the loop and moves on to cleanup.
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 // If the retry check itself throws, that throwable replaces the bean's failure
				 // and the loop stops without another try.
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 // Cleanup receives the final throwable, which is null when the call succeeded and the
			 // retry check did not throw.
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 // A RemoteException from cleanup reaches the caller unchanged. Only Exception is
			 // caught here, so an Error from cleanup propagates unwrapped.
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 // Any other exception is wrapped with the bean method name and the full stack trace,
			 // split by the platform line separator EOL.
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.validUser():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }

		 // Reached only when cleanup returns normally. If the bean threw and cleanup did not, this
		 // is still the initial false.
		 return result;
	 }
	 public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session session, long id) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // The primitive id is boxed into a Long so it fits in the Object argument array.
		 InvocationWrapper wrap = super.preInvoke(md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl, new EJBContextHandler(md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl,new Object[] { session, new Long(id) }));
		 WorkStepInstanceList workStepInstList=null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // Stays null if every pass failed and cleanup returns normally.
				 workStepInstList = bean.getSuspendedWorkStepInstanceListRO(session, id);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }

		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceListRO():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return workStepInstList;
	 }
	 /**
	  * Returns the work items assigned to the given user, or null if the bean call failed and
	  * cleanup did not throw.
	  */
	 public WorkItemList getAssignedWorkItemList(Session session, String userName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_getAssignedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS,new Object[] { session, userName }));
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 result = bean.getAssignedWorkItemList(session, userName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAssignedWorkItemList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }
	 /**
	  * Has no result, so a failure can only reach the caller through the exception thrown by
	  * cleanup.
	  */
	 public void setTimerSchedule(Session session, int schedule) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // The int schedule is boxed into an Integer for the argument array.
		 InvocationWrapper wrap = super.preInvoke(md_eo_setTimerSchedule_com_pelvinor_sbm_bizlogic_util_Sessioni, new EJBContextHandler(md_eo_setTimerSchedule_com_pelvinor_sbm_bizlogic_util_Sessioni,new Object[] { session, new Integer(schedule) }));
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 bean.setTimerSchedule(session, schedule);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.setTimerSchedule():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
	 }
	 /**
	  * This is the only method here that takes no Session. Its argument array holds just the DDL
	  * text.
	  */
	 public void executeDDL(String ddl) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_executeDDL_S, new EJBContextHandler(md_eo_executeDDL_S,new Object[] {ddl}));
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 bean.executeDDL(ddl);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.executeDDL():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
	 }
	 /**
	  * Follows the same sequence as getAssignedWorkItemList but calls the bean's RO variant under
	  * its own descriptor.
	  */
	 public WorkItemList getAssignedWorkItemListRO(Session session, String userName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getAssignedWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_getAssignedWorkItemListRO_com_pelvinor_sbm_bizlogic_util_SessionS,new Object[] { session, userName }));
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 result = bean.getAssignedWorkItemListRO(session, userName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAssignedWorkItemListRO():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }
	 /**
	  * The three-argument overload passes the proxy name to the bean as a third argument.
	  */
	 public WorkItemList getProxyAvailableWorkItemList(Session session, String userName, String proxyName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionSS,new Object[] { session, userName, proxyName }));
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 result = bean.getProxyAvailableWorkItemList(session, userName, proxyName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAvailableWorkItemList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }
	 /**
	  * The two-argument overload uses its own descriptor, but its error text matches the
	  * three-argument overload. The stack trace is the only thing that tells the two apart.
	  */
	 public WorkItemList getProxyAvailableWorkItemList(Session session, String userName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS, new EJBContextHandler(md_eo_getProxyAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS,new Object[] { session, userName }));
		 WorkItemList result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 result = bean.getProxyAvailableWorkItemList(session, userName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProxyAvailableWorkItemList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }
	 /**
	  * Looks up a data slot template by process template name and data slot name. The result stays
	  * null if the bean call fails.
	  */
	 public DataSlotTemplate getDataSlotTemplate(Session session, String processTemplateName, String dataSlotName) throws RemoteException{
		 Throwable __TxThrowable = null;
		 InvocationWrapper wrap = super.preInvoke(md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS, new EJBContextHandler(md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS,new Object[] { session, processTemplateName, dataSlotName }));
		 DataSlotTemplate result = null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 result = bean.getDataSlotTemplate(session, processTemplateName, dataSlotName);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }
		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getDataSlotTemplate():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return result;
	 }
	 public WorkStepInstanceList getActivatedWorkStepInstanceList(Session session, long id, boolean order) throws RemoteException{
		 Throwable __TxThrowable = null;
		 // Both primitives are boxed, id as a Long and order as a Boolean, before they go into the
		 // argument array.
		 InvocationWrapper wrap = super.preInvoke(md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb, new EJBContextHandler(md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionlb,new Object[] { session, new Long(id), new Boolean(order) }));
		 WorkStepInstanceList workStepInstList=null;
		 do {
			 BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrap.getBean();
			 int method_state = bean.__WL_getMethodState();
			 try {
				 AllowedMethodsHelper.pushBean(bean);
				 bean.__WL_setMethodState(128);
				 // id and order are passed to the bean in the same order they were received.
				 workStepInstList = bean.getActivatedWorkStepInstanceList(session,id, order);
			 } catch (Throwable throwable) {
				 __TxThrowable = throwable;
			 } finally {
				 bean.__WL_setMethodState(method_state);
				 AllowedMethodsHelper.popBean();
			 }
			 try {
				 if (!super.postInvokeTxRetry(wrap, __TxThrowable))
					 break;
			 } catch (Throwable __TxRemoteThrowable) {
				 __TxThrowable = __TxRemoteThrowable;
				 break;
			 }

		 } while (true);
		 try {
			 super.postInvokeCleanup(wrap, __TxThrowable);
		 } catch (Exception exception) {
			 if (exception instanceof RemoteException)
				 throw (RemoteException) exception;
			 throw new UnexpectedException((new StringBuilder()).append("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceList():").append(EOL).append(StackTraceUtils.throwable2StackTrace(exception)).toString(), exception);
		 }
		 return workStepInstList;
	 }

}
