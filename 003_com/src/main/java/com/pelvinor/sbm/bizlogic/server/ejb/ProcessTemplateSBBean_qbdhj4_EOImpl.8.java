package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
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
 * This EO class forwards remote calls onto the bean instance, calling into the
 * EJB container before and after each call and retrying it when the container
 * asks for a transaction retry.
 */
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends
		StatelessEJBObject implements ProcessTemplateSB, PlatformConstants,
		EJBObject {
	// Cached method descriptors
	public static MethodDescriptor md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	/**
	 * Each wrapper reads its descriptor from these static fields when it is called, so each field
	 * must be assigned before the matching method is invoked.
	 */
	public static MethodDescriptor md_eo_updateGlobalDataSlots_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
	public static MethodDescriptor md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_SessionSS;
	public static MethodDescriptor md_eo_getParent_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionlSb;
	public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
	public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static MethodDescriptor md_eo_getXMLFileName_com_pelvinor_sbm_bizlogic_util_Sessionlb;
	public static MethodDescriptor md_eo_getConsent;
	public static MethodDescriptor md_eo_remove;
	public static MethodDescriptor md_eo_getEJBHome;
	public static MethodDescriptor md_eo_getHandle;
	public static MethodDescriptor md_eo_getPrimaryKey;
	public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

	/**
	 * Method-level pre and post operations
	 */

	public Vector getFYI(Session session, long processId, boolean lightWeight)
			throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		// Arguments are packed in parameter order, with primitives boxed, into the array given to
		// the context handler. The descriptor is read from the static field on every call.
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processId),
						new Boolean(lightWeight) }));

		// Call method
		Vector result = null;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			// The bean is fetched again on every pass rather than once before the loop, so a
			// retried call runs against whatever bean the invocation wrapper holds at that point.
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			// Read before the push so the finally block can restore exactly this value, whatever
			// the bean call does to it.
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				// The fixed method state applies only for the duration of the business call and is
				// undone in the finally block.
				bean.__WL_setMethodState(128);
				result = bean.getFYI(session, processId, lightWeight);
			} catch (Throwable t) {
				// The failure is kept rather than rethrown so that the retry decision and the
				// cleanup below still run and can see it.
				cachedThrowable = t;
			} finally {
				// Restoring the state in finally puts the bean back to the value read before the
				// call, and pops the bean pushed above, even when the bean method throws.
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				// The outcome of the bean call, including a null throwable on success, decides
				// whether the container retries. When this returns true, the whole bean call runs
				// again with the same arguments.
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				// A failure in the retry decision ends the loop, and its throwable replaces any
				// stored from the bean call before being handed to cleanup.
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			// Cleanup runs exactly once, after the loop ends, with the last stored throwable.
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			// A RemoteException from cleanup reaches the caller unchanged. Only Exception is
			// caught here, so an Error thrown by cleanup propagates as is.
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			// Any other checked or runtime exception is wrapped with the method name and its stack
			// trace text after EOL, and the original is kept as the cause.
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getFYI():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		// Reached only if cleanup does not throw. If the bean call failed, result still holds its
		// initial null.
		return result;
	}

	/**
	 * Same pre-call, retry and cleanup sequence as getFYI. There is no result, so a successful
	 * pass leaves nothing to return.
	 */
	public void updateGlobalDataSlots(Session session, long processTemplateId,
			Map<String, Object> attributeMap) throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_updateGlobalDataSlots_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processTemplateId),
						attributeMap }));

		// Call method
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The attribute map is handed to the bean as received, and the same map is passed
				// again on every retry.
				bean.updateGlobalDataSlots(session, processTemplateId,
						attributeMap);
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.updateGlobalDataSlots():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
	}

	/**
	 * Same sequence as getFYI. Name and status go into the context array without boxing, as given,
	 * including null.
	 */
	public ProcessTemplateList getProcessTemplateList(Session session,
			String name, String status) throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_SessionSS;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, name, status }));

		// Call method
		ProcessTemplateList result = null;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				result = bean.getProcessTemplateList(session, name, status);
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getProcessTemplateList():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}

	/**
	 * Same sequence as getFYI. A failed call leaves the returned template null only if cleanup
	 * does not throw.
	 */
	public ProcessTemplate getParent(Session session, long processTemplateId)
			throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getParent_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processTemplateId) }));

		// Call method
		ProcessTemplate result = null;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				result = bean.getParent(session, processTemplateId);
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getParent():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}

	/**
	 * Same sequence as getFYI. Both the long id and the boolean flag are boxed for the context
	 * handler in parameter order.
	 */
	public DataSlotTemplate getDataSlotTemplate(Session session,
			long processTemplateId, String dataSlotName, boolean global)
			throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionlSb;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processTemplateId),
						dataSlotName, new Boolean(global) }));

		// Call method
		DataSlotTemplate result = null;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				result = bean.getDataSlotTemplate(session, processTemplateId,
						dataSlotName, global);
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getDataSlotTemplate():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}

	/**
	 * Same sequence as getFYI, with the template id boxed as a Long for the context handler.
	 */
	public ProcessInstanceList getProcessInstanceList(Session session,
			long processTemplateId) throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processTemplateId) }));

		// Call method
		ProcessInstanceList result = null;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				result = bean.getProcessInstanceList(session,
						processTemplateId);
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getProcessInstanceList():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}

	/**
	 * Same sequence as getFYI. The work step name is passed unchanged to both the context handler
	 * and the bean.
	 */
	public WorkStepInstanceList getWorkStepInstanceList(Session session,
			long processTemplateId, String workStepName)
			throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionlS;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processTemplateId),
						workStepName }));

		// Call method
		WorkStepInstanceList result = null;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				result = bean.getWorkStepInstanceList(session,
						processTemplateId, workStepName);
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWorkStepInstanceList():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}

	/**
	 * Same sequence as getFYI. The flag is boxed for the context handler but passed as a primitive
	 * to the bean.
	 */
	public String getXMLFileName(Session session, long processTemplateId,
			boolean specialCharsIncluded) throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getXMLFileName_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processTemplateId),
						new Boolean(specialCharsIncluded) }));

		// Call method
		String result = null;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				result = bean.getXMLFileName(session, processTemplateId,
						specialCharsIncluded);
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getXMLFileName():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}

	/**
	 * Same sequence with an empty argument array. On a failed call the returned value is false,
	 * its initial value, provided cleanup does not throw.
	 */
	public boolean getConsent() throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getConsent;
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] {}));

		// Call method
		boolean result = false;
		Throwable cachedThrowable = null;
		boolean retry = false;
		int count = 0;
		do { // tx retry loop
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) ivw
					.getBean();
			int oldState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				result = bean.getConsent();
			} catch (Throwable t) {
				cachedThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(ivw, cachedThrowable);
			} catch (Throwable t) {
				retry = false;
				cachedThrowable = t;
			}
		} while (retry);

		// Cleanup method invocation
		try {
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getConsent():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}

	/**
	 * EJBObject method implementations
	 */

	public void remove() throws RemoveException, RemoteException {
		// The EJBObject methods below do not use the retry loop. Each passes its own descriptor to
		// the container's implementation.
		super.remove(md_eo_remove);
	}

	public EJBHome getEJBHome() throws java.rmi.RemoteException {
		return super.getEJBHome(md_eo_getEJBHome);
	}

	public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
		return super.getHandle(md_eo_getHandle);
	}

	public Object getPrimaryKey() throws java.rmi.RemoteException {
		return super.getPrimaryKey(md_eo_getPrimaryKey);
	}

	/**
	 * Comparison is delegated to the container together with its descriptor, and the argument is
	 * passed as received.
	 */
	public boolean isIdentical(javax.ejb.EJBObject obj)
			throws java.rmi.RemoteException {
		return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, obj);
	}

	@Override
	public void operationsComplete() {
		// Delegates to the container without any extra step, so overriding behavior stays in the
		// superclass.
		super.operationsComplete();
	}
}
