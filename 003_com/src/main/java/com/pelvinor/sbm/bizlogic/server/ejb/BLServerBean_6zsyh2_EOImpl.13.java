package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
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
 * Remote-facing EJB object for the stateless BLServer bean. Every method uses the same sequence:
 * preInvoke, a bean call repeated while the container asks for a retry, then postInvokeCleanup.
 * Each step relies on the one before it, so keep the order when adding a method.
 */
public final class BLServerBean_6zsyh2_EOImpl
    extends StatelessEJBObject
    implements BLServer, PlatformConstants, EJBObject
{
    /**
     * Each method reads exactly one of these descriptors, so a field must hold its descriptor
     * before its method is first called. The suffix after Session follows the parameter types: S
     * for String, l for long, AS for String[]. For example, getQueueWorkItemList(Session,
     * String[], String[]) ends in SessionASAS.
     */
    public static MethodDescriptor md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_getSuspendedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getProcessTemplateVersions_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASAS;
    public static MethodDescriptor md_eo_getSuspendedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;

    /**
     * Has no result to carry, so its only outcome is the bean call's side effect or a
     * RemoteException from cleanup.
     */
    public void refreshClassLoader(Session sessionOb, String normalizedPathToClasses) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_refreshClassLoader_com_pelvinor_sbm_bizlogic_util_SessionS;
        // The argument array goes into the context handler that preInvoke receives, in the same
        // order as the parameters.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, normalizedPathToClasses }));
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            // Fetched inside the loop, so each attempt uses whatever bean the wrapper holds at
            // that point.
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            // Saved before the state is overwritten, so the finally block can put it back.
            int txAttr = target.__WL_getMethodState();
            try
            {
                // Pushed before the state change and the bean call, and popped in the finally
                // block below.
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                target.refreshClassLoader(sessionOb, normalizedPathToClasses);
            }
            catch(Throwable t1)
            {
                // The bean's failure is kept rather than thrown here, because postInvokeTxRetry
                // and postInvokeCleanup both need to see it.
                t = t1;
            }
            finally
            {
                // Restored in finally so the saved state comes back even when the bean throws. A
                // retry iteration then starts from the same state as the first attempt.
                target.__WL_setMethodState(txAttr);
                // Paired with pushBean in the same try, so the helper's stack stays balanced
                // whether or not the bean call fails.
                AllowedMethodsHelper.popBean();
            }
            try
            {
                // Receives the latest failure, or null if no attempt has failed, and decides
                // whether the loop runs again.
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                // An exception from the retry decision replaces the bean's failure and ends the
                // loop. Cleanup then reports this one instead.
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            // Runs once, after the last attempt, with whichever throwable is current.
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            // Callers only ever get a RemoteException from this path. Any other Exception is
            // wrapped in UnexpectedException, which names the method and joins its stack trace
            // after EOL. A Throwable that is not an Exception is not caught here and passes
            // through unchanged.
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refreshClassLoader():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
    }

    /**
     * The result stays null until an attempt returns. It is handed back only after cleanup
     * finishes without throwing.
     */
    public WorkItem getWorkItem(Session sessionOb, String workItemName)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, workItemName }));
        WorkItem workItem = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                workItem = target.getWorkItem(sessionOb, workItemName);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        // Holds the value from the last attempt that returned normally.
        return workItem;
    }

    /**
     * Takes only the session; the descriptor name ends in Session with no type suffix.
     */
    public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session sessionOb) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedWorkStepInstanceListRO_com_pelvinor_sbm_bizlogic_util_Session;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb }));
        WorkStepInstanceList wsil = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                wsil = target.getSuspendedWorkStepInstanceListRO(sessionOb);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceListRO():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return wsil;
    }

    /**
     * The templateId is passed straight through to the bean with no range check.
     */
    public ProcessInstanceList getSuspendedProcessInstanceListRO(Session sessionOb, long templateId)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // The long templateId is boxed into a Long to fit the Object array.
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, templateId}));
        ProcessInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                il = target.getSuspendedProcessInstanceListRO(sessionOb, templateId);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedProcessInstanceListRO():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return il;
    }

    /**
     * wfid is boxed into the argument array the same way as templateId in the methods above.
     */
    public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session sessionOb, long wfid)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, wfid }));
        WorkStepInstanceList wsil = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                wsil = target.getSuspendedWorkStepInstanceList(sessionOb, wfid);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedWorkStepInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return wsil;
    }

    /**
     * templateName is forwarded to the bean as given, including null.
     */
    public ProcessTemplateList getProcessTemplateVersions(Session sessionOb, String templateName) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getProcessTemplateVersions_com_pelvinor_sbm_bizlogic_util_SessionS;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, templateName }));
        ProcessTemplateList ptl = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                ptl = target.getProcessTemplateVersions(sessionOb, templateName);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getProcessTemplateVersions():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return ptl;
    }

    /**
     * Both arrays are forwarded to the bean and the context handler as the same references the
     * caller passed.
     */
    public WorkItemList getQueueWorkItemList(Session sessionOb, String[] stepName, String[] assignedTo) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getQueueWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionASAS;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, stepName, assignedTo }));
        WorkItemList wil = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                wil = target.getQueueWorkItemList(sessionOb, stepName, assignedTo);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getQueueWorkItemList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return wil;
    }

    /**
     * Uses the same descriptor suffix, Sessionl, as the RO variant, but has its own descriptor
     * field.
     */
    public ProcessInstanceList getSuspendedProcessInstanceList(Session sessionOb, long templateId)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getSuspendedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, templateId}));
        ProcessInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                il = target.getSuspendedProcessInstanceList(sessionOb, templateId);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return il;
    }

    /**
     * The result is returned only if cleanup finishes without throwing. Until an attempt succeeds
     * it remains null.
     */
    public WorkStepInstanceList getWorkStepInstanceList(Session sessionOb, long wfid)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb, wfid}));
        WorkStepInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                il = target.getWorkStepInstanceList(sessionOb, wfid);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkStepInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return il;
    }

    /**
     * Takes only the session, like getSuspendedWorkStepInstanceListRO, and has its own descriptor
     * field.
     */
    public WorkStepInstanceList getActivatedWorkStepInstanceList(Session sessionOb) 
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getActivatedWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_Session;
        InvocationWrapper iw = super.preInvoke(md, new 
            EJBContextHandler(md, new Object[] { sessionOb }));
        WorkStepInstanceList il = null;
        Throwable t = null;
        boolean retry;
        int i = 0;
        // repeat the bean call while the container asks for a transaction retry
        do
        {
            BLServerBean_6zsyh2_Intf target = (BLServerBean_6zsyh2_Intf)iw.getBean();
            int txAttr = target.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(target);
                target.__WL_setMethodState(128);
                il = target.getActivatedWorkStepInstanceList(sessionOb);
            }
            catch(Throwable t1)
            {
                t = t1;
            }
            finally
            {
                target.__WL_setMethodState(txAttr);
                AllowedMethodsHelper.popBean();
            }
            try
            {
                retry = super.postInvokeTxRetry(iw, t);
            }
            catch(Throwable t1)
            {
                t = t1;
                retry = false;
            }
        }
        while(retry);
        try
        {
            super.postInvokeCleanup(iw, t);
        }
        catch(Exception exception)
        {
            if(exception instanceof RemoteException)
                throw (RemoteException)exception;
            else
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedWorkStepInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
        }
        return il;
    }

}
