package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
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

/**
 * Remote entry point for ProcessTemplateSB. Every method follows the same sequence. It calls
 * preInvoke, then calls the bean from iw.getBean() between pushBean and popBean. postInvokeTxRetry
 * then decides whether to repeat the call. Finally, postInvokeCleanup runs once with the last
 * exception seen.
 */
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends StatelessEJBObject
 implements ProcessTemplateSB, PlatformConstants, EJBObject {

 /**
  * These descriptors start null and nothing in this class assigns them. Each must be set before
  * its method is called, because it is handed straight to preInvoke and EJBContextHandler.
  */
 public static MethodDescriptor md_eo_getWorkstepTemplates_com_pelvinor_sbm_bizlogic_util_Sessioni 
 = null;
 public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlSb 
 = null;
 public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionl = null;
 public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector 
 = null;
 public static MethodDescriptor md_eo_enableAlertCache_com_pelvinor_sbm_bizlogic_util_Session 
 = null;
 public static MethodDescriptor md_eo_createVersion_com_pelvinor_sbm_bizlogic_util_SessionS 
 = null;
 public static MethodDescriptor md_eo_setString_S = null;
 public static MethodDescriptor md_eo_getStartWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlb 
 = null;
 public static MethodDescriptor md_eo_getProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl 
 = null;
 public static MethodDescriptor md_eo_getDataSlotTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb 
 = null;
 
  public Map<String, Map<String, List<WorkStepTemplate>>> getWorkstepTemplates(
		Session session, int instCount) throws RemoteException { 
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_getWorkstepTemplates_com_pelvinor_sbm_bizlogic_util_Sessioni;
		// Arguments are boxed in declared parameter order. The handler sees the same values the
		// bean receives, with instCount as an Integer.
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Integer(instCount) }));
		boolean do_retry = false;
		java.util.Map<String, Map<String, List<WorkStepTemplate>>> return_value = null;
		do { 
			// The bean is fetched from iw on every pass, so a retried call may run on a different
			// instance than the first attempt.
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			// The bean's previous method state is kept so the finally block can restore it whether
			// or not the call throws.
			int old_wl_state = s.__WL_getMethodState();
			try  {
				// pushBean and popBean are paired through finally, so the helper's stack stays
				// balanced even when the bean throws.
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				return_value = s.getWorkstepTemplates(session, instCount);
           } catch (Throwable throwable) {
				// The failure is held rather than rethrown, so that both postInvokeTxRetry and
				// postInvokeCleanup see it.
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				// A true result runs the bean call again with the same arguments. return_value
				// then holds the result of the last attempt only.
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			// Cleanup runs exactly once, after all attempts, with the final exception or null. The
			// value is returned only if cleanup completes without throwing. It is still null when
			// the bean call threw.
			super.postInvokeCleanup(iw, exception_thrown);
			return return_value;
		} catch (java.lang.Exception e) {
			// RemoteException passes through unchanged. Any other Exception is wrapped in
			// UnexpectedException, with its stack trace in the message and as the cause. Errors
			// thrown by cleanup are not caught here and propagate as they are.
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWorkstepTemplates():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates, with processId boxed as a Long for the handler.
	 * Nothing is returned; only cleanup can end the call with an exception.
	 */
	public void suspend(Session session, long processId) throws RemoteException { 
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Long(processId) }));
		boolean do_retry = false;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				s.suspend(session, processId);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.suspend():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates, returning the bean's int.
	 */
	public int getProcessInstanceCount(Session session, long processId) throws RemoteException {
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_getProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Long(processId) }));
		boolean do_retry = false;
		// Stays 0 if the bean call threw. It is returned only when cleanup does not throw, so a
		// caller never gets this default together with a failure.
		int return_value = 0;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				return_value = s.getProcessInstanceCount(session, processId);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return return_value;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getProcessInstanceCount():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates. The same Vector reference goes to both the handler
	 * and the bean, so changes either makes are visible to the other.
	 */
	public void resume(Session session, Vector processIdList) throws RemoteException { 
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, processIdList }));
		boolean do_retry = false;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				s.resume(session, processIdList);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.resume():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates. processId and b are boxed as Long and Boolean for the
	 * handler only; the bean receives the primitives.
	 */
	public Vector getDataSlotTemplateList(Session session, long processId, boolean b)throws RemoteException { 
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_getDataSlotTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Long(processId), new Boolean(b) }));
		boolean do_retry = false;
        java.util.Vector return_value = null;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				return_value = s.getDataSlotTemplateList(session, processId, b);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return return_value;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getDataSlotTemplateList():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates. workStepName is passed as given, including null, to
	 * both the handler and the bean.
	 */
	public WorkStepTemplate getWorkStepTemplate(Session session, long processId,
     String workStepName, boolean refresh) throws RemoteException {
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlSb;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Long(processId), workStepName, new Boolean(refresh) }));
		boolean do_retry = false;
		WorkStepTemplate return_value = null;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				return_value = s.getWorkStepTemplate(session, processId, workStepName, refresh);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return return_value;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWorkStepTemplate():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates. On a retry, createVersion runs again with the same
	 * versionedProcName, and only the last Application is returned.
	 */
	public Application createVersion(Session session, String versionedProcName) throws RemoteException { 
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_createVersion_com_pelvinor_sbm_bizlogic_util_SessionS;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, versionedProcName }));
		boolean do_retry = false;
		Application return_value = null;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				return_value = s.createVersion(session, versionedProcName);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return return_value;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.createVersion():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates. This is the only method here whose arguments carry no
	 * Session.
	 */
	public void setString(java.lang.String version) throws RemoteException { 
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_setString_S;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { version }));
		boolean do_retry = false;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				s.setString(version);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.setString():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}

	/**
	 * Same sequence as getWorkstepTemplates, with the session as the only argument.
	 */
	public void enableAlertCache(Session session) throws RemoteException { 
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_enableAlertCache_com_pelvinor_sbm_bizlogic_util_Session;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session }));
		boolean do_retry = false;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
              s.enableAlertCache(session);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.enableAlertCache():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}
	/**
	 * Same sequence as getWorkstepTemplates. The result is null whenever the bean call threw,
	 * though it is returned only if cleanup does not throw.
	 */
	public WorkStepTemplate getStartWorkStep(Session session, long processId, boolean refresh)throws RemoteException {
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_getStartWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Long(processId), new Boolean(refresh) }));
		boolean do_retry = false;
		WorkStepTemplate return_value = null;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				return_value = s.getStartWorkStep(session, processId, refresh);
           } catch (Throwable throwable) {
				exception_thrown = throwable;
			} finally {
				s.__WL_setMethodState(old_wl_state);
				AllowedMethodsHelper.popBean();
			}
			try {
				do_retry = super.postInvokeTxRetry(iw, exception_thrown);
			} catch (Throwable t) {
				exception_thrown = t;
				do_retry = false;
			}
		} while (do_retry);
         try {
			super.postInvokeCleanup(iw, exception_thrown);
			return return_value;
		} catch (java.lang.Exception e) {
			if (e instanceof java.rmi.RemoteException) throw (java.rmi.RemoteException) e;
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getStartWorkStep():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}
}
