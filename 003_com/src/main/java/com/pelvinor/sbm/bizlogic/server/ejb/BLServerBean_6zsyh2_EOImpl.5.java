package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.HashMap;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;

/**
 * This is the generated proxy class for the EJB: BLServer.
 */
public final class BLServerBean_6zsyh2_EOImpl extends	
    StatelessEJBObject
    implements BLServer	, 
    PlatformConstants, EJBObject
{
    /**
     * None of these descriptors is assigned in this class. Each must be set before its remote
     * method is first called, because the method passes it straight to preInvoke and to the
     * context handler.
     */
    public static MethodDescriptor md_eo_completeCallerWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap;
    public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_getAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_getProcessTemplateStartWorkStepData_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_getSequenceId_Si;
    public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_SessionS;
    


/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList getActivatedProcessInstanceList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	// The bean call repeats for as long as postInvokeTxRetry returns true. The bean is fetched
	// from the wrapper again on every pass rather than kept from the previous one.
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		// The prior method state is read before anything changes, so the finally block can put it
		// back even when the bean call throws.
		oldState = bean.__WL_getMethodState();
		try {
			// The push here is always paired with the pop in the finally block. The state is set
			// after the push and restored before the pop, so the two steps unwind in reverse
			// order.
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			returnValue = bean.getActivatedProcessInstanceList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		// Cleanup runs exactly once, after the last pass, and receives the final throwable. Only
		// an Exception from it is caught below; any other Throwable propagates unchanged.
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		// A RemoteException is rethrown as it is, so callers see it directly instead of wrapped.
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		// Any other checked or unchecked Exception becomes an UnexpectedException. The message
		// carries the bean method name and the full stack trace, and the original stays as the
		// cause.
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// If the bean call threw and cleanup did not throw in turn, this returns whatever returnValue
	// last held, which is null when no pass completed.
	return returnValue;
}

/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList getProcessTemplateList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			returnValue = bean.getProcessTemplateList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplateList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	return returnValue;
}

/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getAvailableWorkItemList(com.pelvinor.sbm.bizlogic.util.Session session , String dependent) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getAvailableWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
	// The argument array holds the parameters in declaration order, the same order the bean method
	// receives them in.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,dependent}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// Both arguments go to the bean unchanged on every retry pass.
			returnValue = bean.getAvailableWorkItemList(session,dependent);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getAvailableWorkItemList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	return returnValue;
}

/**
*Remote call
*/

public  void completeCallerWorkStep(com.pelvinor.sbm.bizlogic.util.Session session , long childProcId , long completedStepId , HashMap completedStepData) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_completeCallerWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMap;
	// The two long parameters are boxed with new Long because the context handler takes an Object
	// array. The bean itself still receives the primitive values.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,new Long(childProcId),new Long(completedStepId),completedStepData}));
	// This method returns nothing, so no return value is tracked across passes.
	boolean txRetry =false;
	Throwable throwable = null;
	
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// A failure here still passes through the same retry and cleanup path as the methods
			// that return a value.
			bean.completeCallerWorkStep(session,childProcId,completedStepId,completedStepData);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.completeCallerWorkStep():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// Reached only when cleanup completes without throwing.
	return;
}

/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Session;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			returnValue = bean.getWorkItemList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	return returnValue;
}

/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.WorkItem getWorkItem(com.pelvinor.sbm.bizlogic.util.Session session , long wid) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
	// The work item id is boxed for the context array only, while the bean call below uses the
	// primitive wid.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,new Long(wid)}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.WorkItem returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			returnValue = bean.getWorkItem(session,wid);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItem():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	return returnValue;
}

/**
*Remote call
*/

public  com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList getProcessCountList(com.pelvinor.sbm.bizlogic.util.Session session) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getProcessCountList_com_pelvinor_sbm_bizlogic_util_Session;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session}));
	boolean txRetry =false;
	Throwable throwable = null;
	com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			returnValue = bean.getProcessCountList(session);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessCountList():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	return returnValue;
}

/**
*Remote call
*/

public  boolean isProcessInstanceExist(com.pelvinor.sbm.bizlogic.util.Session session , String procId) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_isProcessInstanceExist_com_pelvinor_sbm_bizlogic_util_SessionS;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,procId}));
	boolean txRetry =false;
	Throwable throwable = null;
	// The default is false, which is what is returned if no pass completed and cleanup raised
	// nothing.
	boolean returnValue = false;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			returnValue = bean.isProcessInstanceExist(session,procId);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isProcessInstanceExist():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	return returnValue;
}

/**
*Remote call
*/

public  java.util.HashMap getProcessTemplateStartWorkStepData(com.pelvinor.sbm.bizlogic.util.Session session , String templateName) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getProcessTemplateStartWorkStepData_com_pelvinor_sbm_bizlogic_util_SessionS;
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					session,templateName}));
	boolean txRetry =false;
	Throwable throwable = null;
	java.util.HashMap returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			returnValue = bean.getProcessTemplateStartWorkStepData(session,templateName);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplateStartWorkStepData():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	return returnValue;
}

/**
*Remote call
*/

public  java.util.ArrayList getSequenceId(String seqName , int noSeqs) throws java.rmi.RemoteException {

	MethodDescriptor md = md_eo_getSequenceId_Si;
	// noSeqs is boxed with new Integer for the context array, while seqName is passed as it is.
	// This method takes no Session, unlike the other remote methods here.
	InvocationWrapper ivw = super.preInvoke(md,
		new EJBContextHandler(md, new Object[]{
					seqName,new Integer(noSeqs)}));
	boolean txRetry =false;
	Throwable throwable = null;
	java.util.ArrayList returnValue = null;
	BLServerBean_6zsyh2_Intf bean = null;
	int oldState =0;
	do {
		bean = (BLServerBean_6zsyh2_Intf)ivw.getBean();
		oldState = bean.__WL_getMethodState();
		try {
			AllowedMethodsHelper.pushBean(bean);
			bean.__WL_setMethodState(128);
			// Each retry pass calls the bean again with the same seqName and noSeqs.
			returnValue = bean.getSequenceId(seqName,noSeqs);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			bean.__WL_setMethodState(oldState);
			AllowedMethodsHelper.popBean();
		}
		try {
			txRetry = super.postInvokeTxRetry(ivw, throwable);
		} catch(Throwable t) {
			txRetry = false;
			throwable=t;
		}
	} while(txRetry);
	try {
		super.postInvokeCleanup(ivw, throwable);
	}catch (Exception e) {
		if(e instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException)e;
		}
		throw new java.rmi.UnexpectedException("Unexpected exception in "+
				"com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSequenceId():"+EOL+weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
	}
	// The list returned is the one from the last pass that completed, or null if none did.
	return returnValue;
}

}
