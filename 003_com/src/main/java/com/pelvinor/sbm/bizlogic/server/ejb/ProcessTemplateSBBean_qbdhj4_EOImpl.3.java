package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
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
 * Stateless EJB Object Implementation for {@link ProcessTemplateSB}.
 */
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends StatelessEJBObject implements ProcessTemplateSB, PlatformConstants, EJBObject
{
    /**
     * Each wrapper method below reads exactly one of these descriptors, matched by name, and
     * passes it to both preInvoke and its context handler. A method added to ProcessTemplateSB
     * therefore needs its own field and its own wrapper here, because this class must implement
     * every method of that interface.
     */
    public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionlS;
    
    public static MethodDescriptor md_eo_disableAlertCache_com_pelvinor_sbm_bizlogic_util_Session;
    
    public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    
    public static MethodDescriptor md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionl;
    
    public static MethodDescriptor md_eo_getMyObjectDS;
    
    public static MethodDescriptor md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
    
    public static MethodDescriptor md_eo_setMyObjectDS_O;
    
    public static MethodDescriptor md_eo_setConsent_b;
    
    public static MethodDescriptor md_eo_clearAlertCache_com_pelvinor_sbm_bizlogic_util_Session;
    
    public static MethodDescriptor md_eo_getRollbackPoints_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    
    public static MethodDescriptor md_eo_createDataSlotIndexesForPTR_com_pelvinor_sbm_bizlogic_util_Sessionl;
    
    
                               
    /**
     * Every remote method here runs the same steps in order: preInvoke, one or more bean calls
     * each followed by postInvokeTxRetry, then a single postInvokeCleanup. The bean's own
     * exceptions never reach the caller directly. They only surface through the cleanup step.
     */
    public ProcessInstanceList getProcessInstanceList(Session arg0, long arg1, String arg2)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionlS;
        ProcessInstanceList ret = null;
        boolean tx_retry;
        Throwable th = null;
        // The long is boxed because the handler takes the arguments as an Object array. The array
        // elements follow the parameter order.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0, new Long(arg1), arg2 }));
        // The body always runs at least once, and repeats only while postInvokeTxRetry returns
        // true.
        do
        {
            tx_retry = false;
            // The bean is fetched from the wrapper again on every pass, so a retry uses whatever
            // instance the wrapper holds at that point.
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            // This is saved before the call so the finally block can restore the bean's previous
            // state whether the call returns or throws.
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	// pushBean is paired with popBean in the finally block below, so the helper's
            	// stack is left as it was even when the business method throws.
            	AllowedMethodsHelper.pushBean(bean);
                // The bean stays in state 128 only for the length of the business call.
                bean.__WL_setMethodState(128);
                ret = bean.getProcessInstanceList(arg0, arg1, arg2);
            }
            catch (Throwable t)
            {
                // Any Throwable, including errors, is kept rather than thrown. This lets the retry
                // check and the cleanup step always run and decide what the caller sees.
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Receives the throwable kept so far, or null if no call has failed.
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                // A failure inside the retry check replaces the earlier throwable and ends the
                // loop.
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            // Runs exactly once, after the last pass, with the final throwable.
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            // Only RemoteException may leave this method. It is rethrown unchanged, and any other
            // exception is wrapped.
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
	            // The message names the bean class and the method and includes the full stack
	            // trace, and the original exception is kept as the cause. UnexpectedException is
	            // itself a RemoteException, so this satisfies the throws clause.
	            throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".getProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
        // Holds the result of the last bean call that returned normally, or null if none did.
        return ret;
    }
    
    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList, but returns nothing. Bean
     * failures surface only through postInvokeCleanup.
     */
    public void disableAlertCache(Session arg0)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_disableAlertCache_com_pelvinor_sbm_bizlogic_util_Session;
        boolean tx_retry;
        Throwable th = null;
        // The session is already an object, so it goes into the handler's array as is.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0 }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                bean.disableAlertCache(arg0);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".disableAlertCache():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
    }

    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList. The map returned is whatever
     * the bean call produced, or null if no call returned normally.
     */
    public HashMap getAttributes(Session arg0, long arg1, boolean arg2)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        HashMap ret = null;
        boolean tx_retry;
        Throwable th = null;
        // Both the long and the boolean are boxed for the handler's Object array, kept in
        // parameter order.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0, new Long(arg1), new Boolean(arg2) }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getAttributes(arg0, arg1, arg2);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".getAttributes():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
        return ret;
    }
    
    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList, but returns nothing.
     */
    public void activate(Session arg0, long arg1)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionl;
        boolean tx_retry;
        Throwable th = null;
        // Only the long needs boxing for the handler's Object array.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0, new Long(arg1) }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                bean.activate(arg0, arg1);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".activate():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
    }
    
    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList. The result is null if no bean
     * call returned normally.
     */
    public Object getMyObjectDS()
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getMyObjectDS;
        Object ret = null;
        boolean tx_retry;
        Throwable th = null;
        // With no parameters, the handler receives an empty array rather than null.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] {  }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getMyObjectDS();
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".getMyObjectDS():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
        return ret;
    }
    
    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList. The result is null if no bean
     * call returned normally.
     */
    public ProcessInstance getProcessInstance(Session arg0, long arg1)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
        ProcessInstance ret = null;
        boolean tx_retry;
        Throwable th = null;
        // The long is boxed for the handler's Object array, placed after the session.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0, new Long(arg1) }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getProcessInstance(arg0, arg1);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".getProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
        return ret;
    }
    
    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList, but returns nothing. The
     * argument reaches the bean exactly as received.
     */
    public void setMyObjectDS(Object arg0)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_setMyObjectDS_O;
        boolean tx_retry;
        Throwable th = null;
        // The argument is already an Object, so it is placed in the handler's array without
        // boxing.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0 }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                bean.setMyObjectDS(arg0);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".setMyObjectDS():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
    }
    

                               
    /**
     * Follows the same invocation steps as getProcessInstanceList, but returns nothing.
     */
    public void setConsent(boolean arg0)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_setConsent_b;
        boolean tx_retry;
        Throwable th = null;
        // The primitive boolean is boxed because the handler takes its arguments as objects.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { new Boolean(arg0) }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                bean.setConsent(arg0);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".setConsent():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
    }

    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList, but returns nothing. It takes
     * the same single session argument as disableAlertCache.
     */
    public void clearAlertCache(Session arg0)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_clearAlertCache_com_pelvinor_sbm_bizlogic_util_Session;
        boolean tx_retry;
        Throwable th = null;
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0 }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                bean.clearAlertCache(arg0);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".clearAlertCache():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
    }

    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList. The vector returned is the last
     * successful bean result, or null if none.
     */
    public Vector getRollbackPoints(Session arg0, long arg1, boolean arg2)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getRollbackPoints_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        Vector ret = null;
        boolean tx_retry;
        Throwable th = null;
        // The long and the boolean are boxed in parameter order for the handler's Object array.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0, new Long(arg1), new Boolean(arg2) }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getRollbackPoints(arg0, arg1, arg2);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
            	throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".getRollbackPoints():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
        return ret;
    }

    
                               
    /**
     * Follows the same invocation steps as getProcessInstanceList, but returns nothing. Only the
     * long is boxed for the context handler.
     */
    public void createDataSlotIndexesForPTR(Session arg0, long arg1)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_createDataSlotIndexesForPTR_com_pelvinor_sbm_bizlogic_util_Sessionl;
        boolean tx_retry;
        Throwable th = null;
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0, new Long(arg1) }));
        do
        {
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                bean.createDataSlotIndexesForPTR(arg0, arg1);
            }
            catch (Throwable t)
            {
                th = t;
            }
            finally
            {
                bean.__WL_setMethodState(old_wl_method_state);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                tx_retry = super.postInvokeTxRetry(inv, th);
            }
            catch (Throwable t)
            {
                tx_retry = false;
                th = t;
            }
        }
        while (tx_retry);
        try
        {
            super.postInvokeCleanup(inv, th);
        }
        catch (Exception ex)
        {
            if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".createDataSlotIndexesForPTR():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
    }

}
