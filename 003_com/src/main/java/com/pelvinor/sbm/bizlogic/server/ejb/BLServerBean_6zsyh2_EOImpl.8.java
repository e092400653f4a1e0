package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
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
 * Remote face of BLServer. Every method follows the same order: preInvoke, then call the bean in a
 * loop that postInvokeTxRetry may repeat, then postInvokeCleanup. Keep that order when adding a
 * method, or the container steps around the call are skipped.
 */
public final class BLServerBean_6zsyh2_EOImpl extends StatelessEJBObject implements BLServer, PlatformConstants, EJBObject {

	/**
	 * Each descriptor is public static and not set in this class. A method reads its own
	 * descriptor, and the same one goes to preInvoke and to the context handler.
	 */
	public static MethodDescriptor md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_Session;

	public static MethodDescriptor md_eo_validUser_SS;

	/**
	 * The two getProcessCountList overloads have separate descriptors. The four-argument one must
	 * use this field, and the two-argument one the field below.
	 */
	public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_ListS;

	public static MethodDescriptor md_eo_connect_SS;

	public static MethodDescriptor md_eo_getVersion_com_pelvinor_sbm_bizlogic_util_Session;

	public static MethodDescriptor md_eo_getMaxSessions_com_pelvinor_sbm_bizlogic_util_Session;

	public static MethodDescriptor md_eo_isSessionValid_com_pelvinor_sbm_bizlogic_util_Session;

	public static MethodDescriptor md_eo_getBizStoreState_com_pelvinor_sbm_bizlogic_util_Session;

	public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionS;

	public static MethodDescriptor md_eo_setSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Sessionl;

	public static MethodDescriptor md_eo_getSessionList_com_pelvinor_sbm_bizlogic_util_Session;

	/**
	 * A failure from the bean does not reach the caller directly. It goes first to
	 * postInvokeTxRetry and then to postInvokeCleanup.
	 */
	public ProcessCountList getProcessCountListRO(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getProcessCountListRO_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		ProcessCountList returnValue = null;

		// preInvoke is outside every try block, so anything it throws reaches the caller without
		// being wrapped in UnexpectedException.
		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		// Runs once unless postInvokeTxRetry asks for another pass.
		for (;;) {
			// The bean is read from the wrapper again on each pass, so a retry uses whatever bean
			// the wrapper holds at that point.
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			// Saved here so the finally block can put back the exact state the bean had before
			// this call, even when the call throws.
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				// The bean runs its business method under state 128. pushBean and this setting
				// must stay inside the try so that the finally block always undoes both.
				bean.__WL_setMethodState(128);
				returnValue = (ProcessCountList) bean.getProcessCountListRO(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				// Restore and pop happen in the reverse order of push and set, and must stay
				// paired one to one.
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				// The retry decision sees the bean's Throwable, or null if the call returned
				// normally.
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		// If the bean failed but cleanup returns normally, the caller gets the initial value: null
		// here, false or 0 in the primitive methods.
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			// RemoteException passes through unchanged. Any other Exception from cleanup is
			// wrapped below. An Error from cleanup is not caught and propagates as it is.
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				// The message carries the bean method name plus the full stack trace text, and the
				// cause is kept as well.
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountListRO():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * Same sequence as above. The password is placed in the argument array given to the context
	 * handler as well as passed to the bean.
	 */
	public boolean validUser(String userID, String passwd) throws RemoteException {
		MethodDescriptor mdRef = md_eo_validUser_SS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// Stays false if the bean call fails and cleanup does not throw.
		boolean returnValue = false;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { userID, passwd }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = (boolean) bean.validUser(userID, passwd);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.validUser():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * The four-argument overload. The argument array keeps the declared order: session, groupName,
	 * associatedRoles, templateName.
	 */
	public ProcessCountList getProcessCountList(
		Session session,
		String groupName,
		List<String> associatedRoles,
		String templateName)
		throws RemoteException {

		MethodDescriptor mdRef = md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_ListS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		ProcessCountList returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(
					mdRef,
					new Object[] {
						session, groupName, associatedRoles, templateName }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue =
					(ProcessCountList) bean.getProcessCountList(
						session,
						groupName,
						associatedRoles,
						templateName);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountList():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * Same sequence. The credentials go into the context handler's argument array. The caller gets
	 * null if the bean fails and cleanup does not throw.
	 */
	public Session connect(String userID, String passwd) throws RemoteException {
		MethodDescriptor mdRef = md_eo_connect_SS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		Session returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { userID, passwd }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = (Session) bean.connect(userID, passwd);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.connect():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * Same sequence, returning the bean's version string, or null as described above.
	 */
	public String getVersion(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getVersion_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		String returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = (String) bean.getVersion(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getVersion():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * Same sequence. 0 is returned if the bean fails and cleanup does not throw, so 0 alone does
	 * not show success.
	 */
	public int getMaxSessions(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getMaxSessions_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		int returnValue = 0;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = (int) bean.getMaxSessions(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getMaxSessions():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * Same sequence. false is also what a failed call returns when cleanup does not throw.
	 */
	public boolean isSessionValid(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_isSessionValid_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		boolean returnValue = false;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = (boolean) bean.isSessionValid(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isSessionValid():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * Same sequence. A returned 0 may come from the initial value rather than from the bean.
	 */
	public int getBizStoreState(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getBizStoreState_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		int returnValue = 0;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = (int) bean.getBizStoreState(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getBizStoreState():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * The two-argument overload, with its own descriptor distinct from the four-argument one.
	 */
	public ProcessCountList getProcessCountList(Session session, String userName)
		throws RemoteException {
		MethodDescriptor mdRef = md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_SessionS;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		ProcessCountList returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session, userName }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue =
					(ProcessCountList) bean.getProcessCountList(session, userName);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountList():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * No return value. The method completes normally only if cleanup does not throw.
	 */
	public void setSessionTimeOut(Session session, long timeout) throws RemoteException {
		MethodDescriptor mdRef = md_eo_setSessionTimeOut_com_pelvinor_sbm_bizlogic_util_Sessionl;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		// The long is boxed to Long because the context handler takes an Object array. The bean
		// itself still gets the primitive.
		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session, new Long(timeout)}));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.setSessionTimeOut(session, timeout);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.setSessionTimeOut():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}

	/**
	 * Same sequence. The Vector returned is whatever the bean handed back, or null as described
	 * above.
	 */
	public Vector getSessionList(Session session) throws RemoteException {
		MethodDescriptor mdRef = md_eo_getSessionList_com_pelvinor_sbm_bizlogic_util_Session;
		java.lang.Throwable localThrowable = null;
		InvocationWrapper wrapper = null;

		Vector returnValue = null;

		wrapper =
			super.preInvoke(
				mdRef,
				new EJBContextHandler(mdRef, new Object[] { session }));
		for (;;) {
			BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) wrapper.getBean();
			int oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				returnValue = (Vector) bean.getSessionList(session);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
			} finally {
				bean.__WL_setMethodState(oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			boolean retry;
			try {
				retry =
					super.postInvokeTxRetry(wrapper, localThrowable);
			} catch (java.lang.Throwable t) {
				localThrowable = t;
				retry = false;
			}
			if (!retry)
				break;
		}
		try {
			super.postInvokeCleanup(wrapper, localThrowable);
			return returnValue;
		} catch (Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSessionList():"
						+ PlatformConstants.EOL
						+ StackTraceUtils.throwable2StackTrace(e),
					e);
			}
		}
	}
}
