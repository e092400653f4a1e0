/*
 * Implements the local home for the process instance entity on top of WebLogic's
 * EntityEJBLocalHome, turning each home call into a base-class helper call that is given the
 * matching MethodDescriptor. create, the three finders and delete share one exception rule:
 * EJBException and the method's declared checked exception pass through, a RuntimeException passes
 * only when the deployment info marks it an application exception, and anything else is wrapped.
 * The MethodDescriptor fields are public and are not assigned in this class, so they must be set
 * before the home methods run.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.lang.reflect.Method;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb20.interfaces.LocalHomeHandle;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

public final class ProcessInstanceEBBBean_ux4zfm_LocalHomeImpl extends weblogic.ejb.container.internal.EntityEJBLocalHome implements com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocalHome, PlatformConstants
{

	public MethodDescriptor md_ejbCreate_java_util_HashMap;
	public MethodDescriptor md_ejbFindByProcessTemplate_l;
	public MethodDescriptor md_ejbFindByName_S;
	public MethodDescriptor md_ejbFindByPrimaryKey_L;
	public MethodDescriptor md_ejbHomedelete_L;

	public MethodDescriptor md_getLocalHomeHandle;
	public MethodDescriptor md_ejbRemove_O;
	public ProcessInstanceEBBBean_ux4zfm_LocalHomeImpl()
	{
		super(ProcessInstanceEBBBean_ux4zfm_ELOImpl.class);
	}

	public ProcessInstanceEBLocal create(HashMap attributes) throws CreateException
	{
		try {
			// The attributes map goes in a one-element argument array, matching the HashMap
			// signature that both reflected Methods were resolved with.
			return (ProcessInstanceEBLocal) super.create(md_ejbCreate_java_util_HashMap, mth_ejbCreate_java_util_HashMap, mth_postejbCreate_java_util_HashMap,new Object[] {attributes});
		} catch (Exception e) {
			if (e instanceof EJBException) throw (EJBException) e;
			if (e instanceof CreateException) throw (CreateException) e;
			if ((e instanceof RuntimeException) && deploymentInfo.getExceptionInfo(md_ejbCreate_java_util_HashMap.getMethod(), e).isAppException())
				throw (RuntimeException) e;
			// Example: an IllegalStateException that is not marked as an application exception
			// reaches here and becomes a CreateException carrying only its toString text, with no
			// cause or stack trace.
			throw new CreateException("Error while creating bean: "+e.toString());
		}
	}
	private static final Method mth_ejbCreate_java_util_HashMap;
	private static final Method mth_postejbCreate_java_util_HashMap;
	public java.util.Collection findByProcessTemplate(long l) throws javax.ejb.FinderException
	{
		try {
			// The template id is boxed into a Long because the argument array holds Objects; the
			// result is cast to Collection, whereas findByName casts to a single local object.
			return (java.util.Collection) super.finder(md_ejbFindByProcessTemplate_l,new Object[] {new Long(l)},4);
		} catch (Exception e) {
			if (e instanceof EJBException) throw (EJBException) e;
			if (e instanceof FinderException) throw (FinderException) e;
			if ((e instanceof RuntimeException) && deploymentInfo.getExceptionInfo(md_ejbFindByProcessTemplate_l.getMethod(), e).isAppException())
				throw (RuntimeException) e;
			throw new FinderException("Error while finding bean: "+e.toString());
		}
	} 

	public ProcessInstanceEBLocal findByName(String s) throws javax.ejb.FinderException
	{
		try {
			return (ProcessInstanceEBLocal)super.finder(md_ejbFindByName_S, new Object[] {s},1);
		} catch (Exception e) {
			if (e instanceof EJBException) throw (EJBException) e;
			if (e instanceof FinderException) throw (FinderException) e;
			if ((e instanceof RuntimeException) && deploymentInfo.getExceptionInfo(md_ejbFindByName_S.getMethod(), e).isAppException())
				throw (RuntimeException) e;
			throw new FinderException("Error while finding bean: "+e.toString());
		}
	} 

	public ProcessInstanceEBLocal findByPrimaryKey(Long key) throws javax.ejb.FinderException
	{
		try {
			return (ProcessInstanceEBLocal) super.findByPrimaryKey( md_ejbFindByPrimaryKey_L, key);
		} catch (Exception e) {
			if (e instanceof EJBException) throw (EJBException) e;
			if (e instanceof FinderException) throw (FinderException) e;
			if ((e instanceof RuntimeException) && deploymentInfo.getExceptionInfo(md_ejbFindByPrimaryKey_L.getMethod(), e).isAppException())
				throw (RuntimeException) e;
			throw new FinderException("Error while finding bean: "+e.toString());
		}
	} 

	public LocalHomeHandle getLocalHomeHandle() throws EJBException
	{
		return super.getLocalHomeHandle( md_getLocalHomeHandle);
	}

	public void remove (Object key) throws  RemoveException {
		// No exception mapping here: whatever the base remove throws reaches the caller unchanged.
		super.remove( md_ejbRemove_O, key);

	}
	public void delete(Long l) throws RemoveException {
		InvocationWrapper wrappedInvocation = null;
		Throwable th = null;
		// Stays -1 until the container supplies the retry count; the loop stops once the value is
		// negative.
		int retry = -1;
		wrappedInvocation = super.preEntityHomeInvoke(md_ejbHomedelete_L);
		retry = super.getRetryOnRollbackCount(wrappedInvocation);
		do {
			th = null;
			ProcessInstanceEBBBean_ux4zfm_Intf t = (ProcessInstanceEBBBean_ux4zfm_Intf)wrappedInvocation.getBean();
			// The previous method state is saved so the finally block restores it whether
			// ejbHomeDelete returns or throws.
			int s = t.__WL_getMethodState();
			try {
				// home method state
				t.__WL_setMethodState(8192);
				t.ejbHomeDelete(l);
			} catch (Throwable th1) {
				// Any Throwable, Errors included, is held rather than thrown, so the post-invoke
				// step sees it and decides whether to go round again.
				th = th1;
			} finally {
				t.__WL_setMethodState(s);
			}
			try {
				// The base class takes the failure and the current count and returns the next
				// count; if it throws, that throwable replaces th and retry -1 ends the loop.
				retry = super.postEntityHomeInvokeTxRetry(wrappedInvocation, th, retry);
			} catch (Throwable th1) {
				th = th1;
				retry = -1;
			}
		} while(retry >= 0);
		try {
			// Cleanup sees only the last attempt's throwable. Unlike the other methods, an
			// unmatched exception becomes an EJBException that carries the full stack trace text
			// and the cause, not a RemoveException.
			super.postEntityHomeInvokeCleanup(wrappedInvocation, th);
		} catch (Exception ex) {
			if(ex  instanceof EJBException) throw (EJBException)ex;
			if(ex instanceof RemoveException ) throw (RemoveException)ex;
			if ((ex instanceof RuntimeException) && deploymentInfo.getExceptionInfo(md_ejbHomedelete_L.getMethod(), ex).isAppException())
				throw (RuntimeException)ex;
			throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean.delete():"+EOL+StackTraceUtils.throwable2StackTrace(ex),ex);
		}
	}

	static {
		// Resolved once at class initialisation; a missing method becomes an AssertionError, so
		// the class cannot be initialised and no home call can run.
		try {
			mth_ejbCreate_java_util_HashMap = (com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean_ux4zfm_Intf.class).getMethod("ejbCreate",new Class[] {java.util.HashMap.class});
			mth_postejbCreate_java_util_HashMap = (com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean_ux4zfm_Intf.class).getMethod("ejbPostCreate",new Class[] {java.util.HashMap.class});
		}
		catch(Exception e) {
			throw new AssertionError("Unable to find expected methods.  Please check your classpath for " +
					"stale versions of your ejb classes and re-run weblogic.ejbc.\nIf this is a " +
					"java.io.FilePermission exception and you are running under JACC security, " +
					"then check your security policy file.\n  Exception: '" +
					e.getMessage() + "'");
		}
	}
}
