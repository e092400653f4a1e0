package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;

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
 * Generated remote-object implementation of the business-logic server bean.
 * Its remote wrapper methods forward calls to the bean through the container's
 * invocation handling, with retry and cleanup.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject implements BLServer, PlatformConstants, EJBObject {

	/**
	 * This class never assigns these descriptor fields. Each must be set before its method is
	 * called remotely, because every wrapper reads its field at call time and passes it straight
	 * to preInvoke and the context handler.
	 */
	public static MethodDescriptor md_eo_refreshMessageDescriptors_java_util_List;
	public static MethodDescriptor md_eo_getCommonDataSlots_com_pelvinor_sbm_bizlogic_util_SessionS;
	public static MethodDescriptor md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
	public static MethodDescriptor md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_Session;
	public static MethodDescriptor md_eo_isDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Session;
	public static MethodDescriptor md_eo_start_SS;
	public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
	public static MethodDescriptor md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionSS;
	public static MethodDescriptor md_eo_getSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Session;
	public static MethodDescriptor md_eo_removeProcessTemplates_com_pelvinor_sbm_bizlogic_util_Sessionb;

	/**
	 * Forwards one remote call to the bean. Retries for as long as the container asks, then runs
	 * cleanup exactly once. Every other method in this class uses the same steps, so a change to
	 * the sequence belongs in all of them.
	 */
	public void refreshMessageDescriptors(java.util.List<String> arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		// preInvoke runs outside any try block. If it throws, the exception leaves this method
		// directly, with no retry loop and no postInvokeCleanup call.
		md = BLServerBean_6zsyh2_EOImpl.md_eo_refreshMessageDescriptors_java_util_List;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// Each pass asks the wrapper for the bean again, so a retried call goes to whatever bean
		// the wrapper holds at that moment.
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			// The previous state is read before the try, so the finally block can always put it
			// back, even when the bean call throws.
			int prevMethodState = bean.__WL_getMethodState();
			try {
				// The bean is pushed before its state is changed. The finally block undoes these
				// steps in reverse order: it restores the state first, then pops the bean.
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.refreshMessageDescriptors(arg0);
			} catch (Throwable t) {
				// A failure is only recorded here, not rethrown. The container sees it in
				// postInvokeTxRetry and postInvokeCleanup, and the cleanup step decides what the
				// caller gets.
				throwable = t;
			} finally {
				// The bean is restored and popped on every path. This keeps the helper's stack
				// balanced across retries and failures.
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				// The container's answer alone decides whether the bean call runs again. With a
				// false result the loop ends and control goes to cleanup.
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				// If the retry check itself fails, that failure replaces the recorded one and ends
				// the loop. Cleanup then receives it.
				throwable = t;
				retry = false;
			}
		}
		try {
			// Cleanup runs once, after the last attempt. It receives the throwable as it stands
			// after the loop.
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			// A RemoteException from cleanup reaches the caller unchanged. Any other exception is
			// wrapped in an UnexpectedException. That exception carries the bean method name and
			// the full stack trace text, joined by the platform line separator, and keeps the
			// original as its cause.
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshMessageDescriptors():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Remote wrapper for getCommonDataSlots. It passes the session and the string argument to the
	 * bean in the same order they are given to the context handler.
	 */
	public java.util.Map getCommonDataSlots(com.pelvinor.sbm.bizlogic.util.Session arg0, java.lang.String arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_getCommonDataSlots_com_pelvinor_sbm_bizlogic_util_SessionS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1}));
		// The result is declared outside the loop, so the value from the last attempt that
		// completed is the one kept.
		java.util.Map returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = bean.getCommonDataSlots(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getCommonDataSlots():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		// This is reached only if cleanup does not throw. If the bean call failed and cleanup
		// still returns normally, the caller gets null.
		return returnValue;
	}


	/**
	 * The long and boolean arguments are boxed into Long and Boolean for the context handler's
	 * argument array. The bean itself receives the original primitives.
	 */
	public WorkStepInstanceList getActivatedWorkStepInstanceListRO(
			com.pelvinor.sbm.bizlogic.util.Session arg0, long arg1, boolean arg2) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_getActivatedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, new Long(arg1), new Boolean(arg2)}));
		com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = bean.getActivatedWorkStepInstanceListRO(arg0, arg1, arg2);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		return returnValue;
	}


	/**
	 * Remote wrapper for getSuspendedWorkStepInstanceList. Its only argument is the session.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList getSuspendedWorkStepInstanceList(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = bean.getSuspendedWorkStepInstanceList(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		return returnValue;
	}


	public com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemListRO(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_getWorkItemListRO_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// The result stays null unless a bean call completes on some attempt.
		com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = bean.getWorkItemListRO(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemListRO():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		return returnValue;
	}


	/**
	 * Remote wrapper for isDynamicClassLoading. A failed call that cleanup does not turn into an
	 * exception returns false.
	 */
	public boolean isDynamicClassLoading(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_isDynamicClassLoading_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// false is returned if no attempt completes and cleanup returns normally.
		boolean returnValue = false;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = bean.isDynamicClassLoading(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isDynamicClassLoading():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		return returnValue;
	}


	/**
	 * Unlike the other wrappers, start takes two strings and no Session. Both are passed unchanged
	 * to the context handler and to the bean.
	 */
	public void start(java.lang.String arg0, java.lang.String arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_start_SS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1}));
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.start(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.start():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Remote wrapper for getProcessInstanceList. The result stays null if every attempt fails and
	 * cleanup returns normally.
	 */
	public com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList getProcessInstanceList(com.pelvinor.sbm.bizlogic.util.Session arg0, java.lang.String arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1}));
		com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList returnValue = null;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = bean.getProcessInstanceList(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessInstanceList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		return returnValue;
	}


	/**
	 * Remote wrapper for reAssign. There is no result, so the caller sees only normal completion
	 * or an exception from cleanup.
	 */
	public void reAssign(com.pelvinor.sbm.bizlogic.util.Session arg0, java.lang.String arg1, java.lang.String arg2) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionSS;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, arg1, arg2}));
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.reAssign(arg0, arg1, arg2);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.reAssign():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	public long getSessionTimeOut(com.pelvinor.sbm.bizlogic.util.Session arg0) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_getSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Session;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0}));
		// 0L is returned if no attempt completes and cleanup returns normally. The caller cannot
		// tell that case apart from a real timeout of zero.
		long returnValue = 0L;
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = bean.getSessionTimeOut(arg0);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSessionTimeOut():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
		return returnValue;
	}


	/**
	 * Remote wrapper for removeProcessTemplates. The boolean is boxed only for the context
	 * handler's argument array; the bean gets the primitive value.
	 */
	public void removeProcessTemplates(com.pelvinor.sbm.bizlogic.util.Session arg0, boolean arg1) throws RemoteException 
	{
		InvocationWrapper iw = null;
		Throwable throwable = null;
		MethodDescriptor md = null;
		boolean retry = true;

		md = BLServerBean_6zsyh2_EOImpl.md_eo_removeProcessTemplates_com_pelvinor_sbm_bizlogic_util_Sessionb;
		// register preInvoke with the container
		iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{arg0, new Boolean(arg1)}));
		while (retry) {
			// call method on the bean
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
			int prevMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.removeProcessTemplates(arg0, arg1);
			} catch (Throwable t) {
				throwable = t;
			} finally {
				bean.__WL_setMethodState(prevMethodState);
				AllowedMethodsHelper.popBean();
			}

			try {
				retry = super.postInvokeTxRetry(iw, throwable);
			} catch (Throwable t) {
				throwable = t;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(iw, throwable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			else
				throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.removeProcessTemplates():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

}
