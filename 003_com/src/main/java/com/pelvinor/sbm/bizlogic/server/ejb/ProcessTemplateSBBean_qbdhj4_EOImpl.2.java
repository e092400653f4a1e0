package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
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
 * Remote object for ProcessTemplateSB. Each method runs the same sequence: preInvoke, a retry loop
 * that calls the bean, then postInvokeCleanup. A change to that sequence must be repeated in every
 * method.
 */
public final class ProcessTemplateSBBean_qbdhj4_EOImpl
		extends
			StatelessEJBObject implements ProcessTemplateSB,
			PlatformConstants, EJBObject {

	/**
	 * Each method reads its descriptor into a local once, so preInvoke, the context handler and
	 * both post-invoke steps all use the same descriptor for one call.
	 */
	public static MethodDescriptor md_eo_getString;
	public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_getGlobalDataSlots_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_clearAlertCache_com_pelvinor_sbm_bizlogic_util_SessionS;
	public static MethodDescriptor md_eo_replace_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_getDataSlotNameList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	public static MethodDescriptor md_eo_removeAllProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_execute;
	public static MethodDescriptor md_eo_createApplication_com_pelvinor_sbm_bizlogic_util_SessionSSb;
	public static MethodDescriptor md_eo_getXML_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	public static MethodDescriptor md_eo_getOverDueAction_com_pelvinor_sbm_bizlogic_util_Sessionlb;

	/**
	 * Returns whatever the bean returns. When the bean throws, the Throwable goes to the container
	 * instead of to the caller directly.
	 */
	public String getString() throws RemoteException {
		java.lang.Throwable __ee = null;
		java.lang.String retVal = null;
		MethodDescriptor md = md_eo_getString;
		// The argument array must list the parameters in declaration order. Primitives are boxed
		// here; this method has no parameters, so the array is empty.
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{}));
		// The loop runs at least once. After each pass, postInvokeTxRetry decides whether the bean
		// is called again.
		boolean retry = true;
		while (retry) {
			// The bean is fetched from the wrapper on every pass rather than held from an earlier
			// pass.
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			// The saved state is put back in the finally block, so an outer call sees its own
			// state again when this one returns or throws.
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				// pushBean and popBean must stay paired. The finally block pops even when the bean
				// throws, which keeps the helper's stack balanced.
				AllowedMethodsHelper.pushBean(bean);
				// The method state is set only for the length of the bean call and is reset right
				// after it.
				bean.__WL_setMethodState(128);
				retVal = bean.getString();
			} catch (java.lang.Throwable e) {
				// Any Throwable, including Errors, is held rather than thrown, so the retry
				// decision and the cleanup always run.
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				// If the retry check itself throws, its exception replaces the bean's and the loop
				// stops.
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			// Cleanup receives the last held Throwable. The return below is reached only when
			// cleanup completes normally.
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			// A RemoteException from cleanup reaches the caller unchanged. Errors are not caught
			// here and propagate as they are.
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			// Other checked or runtime exceptions are wrapped so they fit the RemoteException
			// signature. The stack trace goes into the message, and the original is kept as the
			// cause.
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getString():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence as getString. The long priority is boxed for the context handler only; the
	 * bean receives the primitive.
	 */
	public void resume(Session session, long priority) throws RemoteException {
		java.lang.Throwable __ee = null;
		MethodDescriptor md = md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session,
						new Long(priority)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.resume(session, priority);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.resume():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence. The returned map is declared raw inside and passed back through the generic
	 * signature.
	 */
	public Map<String, Object> getGlobalDataSlots(Session session, long id)
			throws RemoteException {
		java.lang.Throwable __ee = null;
		java.util.Map retVal = null;
		MethodDescriptor md = md_eo_getGlobalDataSlots_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session,
						new Long(id)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				retVal = bean.getGlobalDataSlots(session, id);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getGlobalDataSlots():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence. className is passed through unchanged, including when it is null.
	 */
	public void clearAlertCache(Session session, String className)
			throws RemoteException {
		java.lang.Throwable __ee = null;
		MethodDescriptor md = md_eo_clearAlertCache_com_pelvinor_sbm_bizlogic_util_SessionS;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session, className}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.clearAlertCache(session, className);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.clearAlertCache():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence. When the bean throws on the first pass, retVal is still null at the point
	 * where cleanup runs.
	 */
	public ProcessTemplate replace(Session session, long versionId)
			throws RemoteException {
		java.lang.Throwable __ee = null;
		com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate retVal = null;
		MethodDescriptor md = md_eo_replace_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session,
						new Long(versionId)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				retVal = bean.replace(session, versionId);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.replace():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence. Both primitives are boxed in parameter order: versionId, then domain.
	 */
	public Vector getDataSlotNameList(Session session, long versionId,
			boolean domain) throws RemoteException {
		java.lang.Throwable __ee = null;
		java.util.Vector retVal = null;
		MethodDescriptor md = md_eo_getDataSlotNameList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session,
						new Long(versionId), new Boolean(domain)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				retVal = bean.getDataSlotNameList(session, versionId, domain);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getDataSlotNameList():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence, with a primitive result.
	 */
	public long removeAllProcessInstance(Session session, long versionId)
			throws RemoteException {
		java.lang.Throwable __ee = null;
		// A long local needs an initial value, and 0 is what the method holds if no bean call
		// assigns it.
		long retVal = 0;
		MethodDescriptor md = md_eo_removeAllProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session,
						new Long(versionId)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				retVal = bean.removeAllProcessInstance(session, versionId);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.removeAllProcessInstance():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence with no arguments and no result. It uses its own descriptor, so it stays
	 * separate from the other operations.
	 */
	public void execute() throws RemoteException {
		java.lang.Throwable __ee = null;
		MethodDescriptor md = md_eo_execute;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.execute();
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.execute():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence. The four arguments keep their declared order in the context array, and
	 * applyAsGroup is boxed last.
	 */
	public Application createApplication(Session session, String groupname,
			String memo, boolean applyAsGroup) throws RemoteException {
		java.lang.Throwable __ee = null;
		com.pelvinor.sbm.bizlogic.server.svo.Application retVal = null;
		MethodDescriptor md = md_eo_createApplication_com_pelvinor_sbm_bizlogic_util_SessionSSb;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session, groupname,
						memo, new Boolean(applyAsGroup)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				retVal = bean.createApplication(session, groupname, memo,
						applyAsGroup);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.createApplication():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence. versionId and detail are boxed for the context handler; the bean receives the
	 * primitives.
	 */
	public String getXML(Session session, long versionId, boolean detail)
			throws RemoteException {
		java.lang.Throwable __ee = null;
		java.lang.String retVal = null;
		MethodDescriptor md = md_eo_getXML_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session,
						new Long(versionId), new Boolean(detail)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				retVal = bean.getXML(session, versionId, detail);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getXML():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

	/**
	 * Same sequence. The boolean named id is passed through as given, after versionID.
	 */
	public TimerActionList getOverDueAction(Session session, long versionID,
			boolean id) throws RemoteException {
		java.lang.Throwable __ee = null;
		com.pelvinor.sbm.bizlogic.server.svo.TimerActionList retVal = null;
		MethodDescriptor md = md_eo_getOverDueAction_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{session,
						new Long(versionID), new Boolean(id)}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				retVal = bean.getOverDueAction(session, versionID, id);
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}

			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getOverDueAction():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}
}
