package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * Remote-interface wrappers for the template operations: each method prepares
 * an invocation, runs the bean call with retry handling, then cleans up and
 * reports any failure as a remote or unexpected exception.
 */
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends StatelessEJBObject implements ProcessTemplateSB,
		PlatformConstants, EJBObject {
	public static MethodDescriptor md_eo_getMilestoneDescription_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
	public static MethodDescriptor md_eo_getMilestoneList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_replace_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;
	public static MethodDescriptor md_eo_getAlertInfo_com_pelvinor_sbm_bizlogic_util_SessionS;
	public static MethodDescriptor md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMapb;
	public static MethodDescriptor md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_getGlobalDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static MethodDescriptor md_eo_createVersion_com_pelvinor_sbm_bizlogic_util_SessionlS;

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public String getMilestoneDescription(Session session, long templateId, String milestoneId) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getMilestoneDescription_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(templateId), milestoneId });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		String ret = null;
		// A do-while is used so the bean is always called at least once before any retry decision
		// is made.
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			// The bean's current method state is read before it is changed, so the finally block
			// can put back exactly that value. A bean already inside another call then sees its
			// own state again afterwards.
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				// The state is set only after pushBean. The finally block undoes both in reverse
				// order, restoring the state and then popping the bean, so the push and pop stay
				// paired even when the bean call throws.
				bean.__WL_setMethodState(128);
				ret = bean.getMilestoneDescription(session, templateId, milestoneId);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				// The result of postInvokeTxRetry alone decides whether the whole bean call runs
				// again. On true the loop repeats and takes the bean from iw afresh, so a retry
				// may run on a different instance than the first attempt.
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			// This return is reached only when cleanup returns normally. ret holds the value from
			// the most recent attempt that completed.
			return ret;
		} catch (Exception ex) {
			// A RemoteException from cleanup is rethrown unchanged. Any other Exception is wrapped
			// in an UnexpectedException whose message names the bean method and carries the full
			// stack trace, with ex kept as the cause. An Error is not caught here and propagates
			// as is.
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			// The method name in this message is fixed text, so it has to be changed by hand if
			// the bean method is renamed.
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getMilestoneDescription():" + EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public void save(Session session, HashMap mapPrevGlobalDefaultValues) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, mapPrevGlobalDefaultValues });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			// This follows the same save, push, call, restore and pop sequence as
			// getMilestoneDescription. Each attempt saves the state of the bean it has just
			// fetched.
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The call returns nothing, so only a thrown failure is recorded for the retry
				// check and cleanup.
				bean.save(session, mapPrevGlobalDefaultValues);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				// As in every method here, a throw from the retry check ends the loop and becomes
				// the failure that cleanup sees.
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			// The plain return comes after cleanup, so the caller regains control only once
			// cleanup has finished without an exception.
			return;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.save():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public Map getMilestoneList(Session session, long templateId) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getMilestoneList_com_pelvinor_sbm_bizlogic_util_Sessionl;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(templateId) });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		// ret starts as null and is only overwritten when the bean call returns normally.
		Map ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.getMilestoneList(session, templateId);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getMilestoneList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public ProcessTemplate replace(Session session, long curInstID, String instName) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_replace_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(curInstID), instName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		ProcessTemplate ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.replace(session, curInstID, instName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.replace():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public void suspend(Session session, Vector vector) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, vector });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.suspend(session, vector);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.suspend():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public List<Alert> getAlertInfo(Session session, String procName) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getAlertInfo_com_pelvinor_sbm_bizlogic_util_SessionS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, procName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		// This local uses the raw List type, and the declared return type of getAlertInfo is
		// satisfied through an unchecked conversion on return.
		List ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.getAlertInfo(session, procName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getAlertInfo():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public ProcessInstance createProcessInstance(Session session, String username, HashMap mapInputData,
			HashMap mapToReturn, boolean startinstant) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMapb;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, username, mapInputData, mapToReturn,
				new Boolean(startinstant) });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		ProcessInstance ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// Both maps are handed to the bean as the same objects the caller passed in.
				ret = bean.createProcessInstance(session, username, mapInputData, mapToReturn, startinstant);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.createProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public void removeProcessInstance(Session session, long processInstanceId) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(processInstanceId) });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.removeProcessInstance(session, processInstanceId);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.removeProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public Object getGlobalDataSlot(Session session, long curProcId, String slotName) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getGlobalDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(curProcId), slotName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		// The result is declared as Object, so this wrapper performs no type conversion on it.
		Object ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.getGlobalDataSlot(session, curProcId, slotName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getGlobalDataSlot():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public ProcessTemplate createVersion(Session session, long templateId, String versionName) throws RemoteException {
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_createVersion_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(templateId), versionName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		ProcessTemplate ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// On a retry, a result from an earlier completed attempt is overwritten only if
				// this attempt also returns normally.
				ret = bean.createVersion(session, templateId, versionName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.createVersion():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}
}
