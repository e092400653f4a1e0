package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
import java.util.Hashtable;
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

// Remote-facing wrapper that forwards each call to the bean through the container's
// invocation wrapper, retrying the call while the container asks for a transaction retry.
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends StatelessEJBObject
        implements ProcessTemplateSB, PlatformConstants, EJBObject
{
    /**
     * Each public descriptor names one remote method to the container. Every call reads its
     * descriptor, so each one must be assigned before the first call reaches this object.
     */
    public static MethodDescriptor md_eo_getVersions_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getDataSlotInfo_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    public static MethodDescriptor md_eo_validateForUpdate_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getSuspendedProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_isAlertCacheEnabled_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_isExist_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_getWorkstepTemplates_com_pelvinor_sbm_bizlogic_util_SessionSi;
    public static MethodDescriptor md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;

    public ProcessTemplateList getVersions(Session sess, long packageID)
            throws RemoteException
    {
        // Stays null if the bean call failed and cleanup throws nothing; that null is what the
        // caller then receives.
        ProcessTemplateList _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getVersions_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // The argument array mirrors the parameter order. The primitive packageID is boxed because
        // the array holds objects only.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(packageID) });

        // preInvoke runs once, outside the loop, so every retry reuses the same invocation wrapper
        // and context handler.
        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        // The loop runs once and repeats only while postInvokeTxRetry returns true. The flag is
        // cleared at the top of each pass so a stale true cannot force another pass.
        do
        {
            _WL_retry = false;

            // The bean is fetched again on every pass, not once before the loop. A retry therefore
            // calls whichever bean the invocation wrapper holds at that point.
            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            // The bean's current method state is saved before it is changed so the finally block
            // can put it back exactly.
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                // pushBean and popBean are paired through finally. The helper's stack stays
                // balanced even when the bean call throws.
                AllowedMethodsHelper.pushBean(_WL_bean);
                // This state applies only for the duration of the bean call and is undone in
                // finally, whatever the outcome.
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.getVersions(sess, packageID);
            }
            catch (Throwable _WL_running_ex)
            {
                // Throwable is caught, errors included, so every failure of the bean call reaches
                // the container's post-invoke steps instead of escaping past them.
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                // The container decides here, from the recorded exception, whether the whole call
                // is repeated.
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                // A failure inside postInvokeTxRetry replaces the bean's exception and ends the
                // loop, so cleanup sees the later failure.
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            // Cleanup runs exactly once, after the last pass, with whichever exception was
            // recorded last.
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            // Only Exception is caught here, so an Error thrown by cleanup propagates unchanged.
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            // The method declares only RemoteException. Any other exception from cleanup is
            // wrapped in UnexpectedException, a RemoteException subclass, with its stack trace in
            // the message and itself as the cause.
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getVersions():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        // Holds the result of the last pass that completed the bean call.
        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public Hashtable getDataSlotInfo(Session sess, long pkgId, String workStepName, boolean ignoreSBMApp) throws RemoteException
    {
        Hashtable _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getDataSlotInfo_com_pelvinor_sbm_bizlogic_util_SessionlSb;
        // pkgId and ignoreSBMApp are boxed into the argument array in parameter order.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(pkgId), workStepName, new Boolean(ignoreSBMApp) });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            // Fetched per pass so a retry uses the bean the wrapper currently holds.
            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.getDataSlotInfo(sess, pkgId, workStepName, ignoreSBMApp);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                // An exception from the retry check ends the loop and becomes the exception handed
                // to cleanup.
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getDataSlotInfo():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public Vector getWorkStepTemplateList(Session sess, long pkgVersionID, boolean init) throws RemoteException
    {
        Vector _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        // pkgVersionID and init are boxed into the argument array in parameter order.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(pkgVersionID), new Boolean(init) });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.getWorkStepTemplateList(sess, pkgVersionID, init);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                // Restored in finally so a throwing bean call still leaves the saved state in
                // place.
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWorkStepTemplateList():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public HashMap validateForUpdate(Session sess, long packageId) throws RemoteException
    {
        HashMap _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_validateForUpdate_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // packageId is boxed into the argument array after the session.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(packageId) });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.validateForUpdate(sess, packageId);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                // Restored in finally so a throwing bean call still leaves the saved state in
                // place.
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.validateForUpdate():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public int getSuspendedProcessInstanceCount(Session sess, long bpId) throws RemoteException
    {
        // Starts at 0. A caller gets 0 if the bean call failed and cleanup throws nothing, which
        // cannot be told apart from a real count of zero.
        int _WL_return_value = 0;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getSuspendedProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // bpId is boxed into the argument array after the session.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(bpId) });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.getSuspendedProcessInstanceCount(sess, bpId);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getSuspendedProcessInstanceCount():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public boolean isAlertCacheEnabled(Session session) throws RemoteException
    {
        // Starts false. A caller gets false if the bean call failed and cleanup throws nothing.
        boolean _WL_return_value = false;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_isAlertCacheEnabled_com_pelvinor_sbm_bizlogic_util_Session;
        // The only argument is the session, so the array holds a single element.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { session });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.isAlertCacheEnabled(session);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.isAlertCacheEnabled():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public boolean isExist(Session sess, String pkgName) throws RemoteException
    {
        // Starts false. A failed bean call that cleanup does not turn into an exception reads as
        // "does not exist".
        boolean _WL_return_value = false;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_isExist_com_pelvinor_sbm_bizlogic_util_SessionS;
        // Both arguments are already objects and go into the array unchanged, in parameter order.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, pkgName });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.isExist(sess, pkgName);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.isExist():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public Map<String, List<WorkStepTemplate>> getWorkstepTemplates(Session sess, String workstepName, int tolerance) throws RemoteException
    {
        // Stays null if the bean call failed and cleanup throws nothing.
        Map<String, List<WorkStepTemplate>> _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getWorkstepTemplates_com_pelvinor_sbm_bizlogic_util_SessionSi;
        // tolerance is boxed into the argument array after the session and workstep name.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, workstepName, new Integer(tolerance) });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.getWorkstepTemplates(sess, workstepName, tolerance);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWorkstepTemplates():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as getVersions.
     */
    public ProcessInstanceList getActivatedProcessInstanceList(Session sess, long pkgId) throws RemoteException
    {
        // Stays null if the bean call failed and cleanup throws nothing.
        ProcessInstanceList _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // pkgId is boxed into the argument array after the session.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(pkgId) });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.getActivatedProcessInstanceList(sess, pkgId);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getActivatedProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }

    /**
     * Forwards to the bean with the same retry and cleanup sequence as the other methods. It has
     * no result, so success is signalled only by returning without an exception.
     */
    public void remove(Session pSession, Vector pVector) throws RemoteException
    {
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;
        // Both arguments go into the array unchanged, in parameter order.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { pSession, pVector });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                // A retry calls remove again with the same Vector, so the bean may receive the
                // same removal request more than once.
                _WL_bean.remove(pSession, pVector);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
            }
            finally
            {
                _WL_bean.__WL_setMethodState(_WL_method_state);
                AllowedMethodsHelper.popBean();
            }

            try
            {
                _WL_retry = super.postInvokeTxRetry(_WL_invawrap, _WL_ex);
            }
            catch (Throwable _WL_running_ex)
            {
                _WL_ex = _WL_running_ex;
                _WL_retry = false;
            }
        }
        while (_WL_retry);

        try
        {
            // Any exception recorded from the bean or the retry check is handed to cleanup. This
            // is the only point where remove can report a failure.
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                // A RemoteException from cleanup is rethrown as is, with no wrapping.
                throw (RemoteException)_WL_ex2;
            }
            // Exceptions other than RemoteException are wrapped, keeping the cause and its stack
            // trace text in the message.
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.remove():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }
    }
}
