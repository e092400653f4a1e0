package com.pelvinor.sbm.bizlogic.server.ejb;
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

// Generated EJB remote object: each remote method forwards the call to the bean,
// with transaction retry and cleanup handling, using the static method descriptors below.
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends StatelessEJBObject implements ProcessTemplateSB,
        PlatformConstants, EJBObject {
    /**
     * Each descriptor's suffix spells out the parameter list, so overloads get separate
     * descriptors: l is long, S is String, b is boolean, O is Object, Al is long[], i is int. For
     * example, SessionlSO matches updateGlobalDataSlot(Session, long, String, Object). These
     * fields are not set in this file and must be non-null before any remote call, since each one
     * is passed straight to preInvoke.
     */
    public static MethodDescriptor md_eo_updateGlobalDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlSO;
    public static MethodDescriptor md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getAmount;
    public static MethodDescriptor md_eo_validateForUpdate_com_pelvinor_sbm_bizlogic_util_SessionlS;
    public static MethodDescriptor md_eo_getDataSlotTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vectorb;
    public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAl;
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
    public static MethodDescriptor md_eo_getActivatedProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlbb;
    public static MethodDescriptor md_eo_setAmount_l;
    public static MethodDescriptor md_eo_updateNewDataSlotsForPTR_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_isApplicationExist_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMapb;
    public static MethodDescriptor md_eo_getWSAlertInfo_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_getDataSlotInfo_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    public static MethodDescriptor md_eo_getSuspendedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
    public static MethodDescriptor md_eo_getWorkstepTemplates_com_pelvinor_sbm_bizlogic_util_Sessioni;
    public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;
    public static MethodDescriptor md_eo_getDataSlotTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_createVersion_com_pelvinor_sbm_bizlogic_util_SessionS;
    public static MethodDescriptor md_eo_setString_S;
    public static MethodDescriptor md_eo_enableAlertCache_com_pelvinor_sbm_bizlogic_util_Session;
    public static MethodDescriptor md_eo_getStartWorkStep_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    public static MethodDescriptor md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    public static MethodDescriptor md_eo_updateGlobalDataSlots_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
    public static MethodDescriptor md_eo_getProcessTemplateList_com_pelvinor_sbm_bizlogic_util_SessionSS;
    public static MethodDescriptor md_eo_getParent_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getDataSlotTemplate_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    public static MethodDescriptor md_eo_getWorkStepInstanceList_com_pelvinor_sbm_bizlogic_util_SessionlS;
    public static MethodDescriptor md_eo_getXMLFileName_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    /**
     * Remote entry point. It runs the bean call under the container's pre-invoke,
     * transaction-retry and cleanup steps, and reports failures only as RemoteException or its
     * subclass UnexpectedException.
     */
    public ProcessInstanceList getProcessInstanceList(Session p0, long[] p1) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAl;
        ProcessInstanceList retVal = null;
        InvocationWrapper iw = null;
        // The arguments reach the context handler as an Object array in declared order. The long[]
        // is an Object already, so it is passed without wrapping.
        iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{p0, p1}));
        // Starts false so the loop runs once unless postInvokeTxRetry asks for another pass.
        boolean goto_post_tx_retry = false;
        do {
            // Get the bean
            ProcessTemplateSBBean_qbdhj4_Intf b = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
            // The prior method state is saved so it can be put back after the call, even when the
            // call throws.
            int oldState = b.__WL_getMethodState();
            try {
                AllowedMethodsHelper.pushBean(b);
                // The bean is marked as being inside a business method only for this call. The
                // finally block puts the old state back and pops the bean, so the push and pop
                // always stay paired.
                b.__WL_setMethodState(128);

                // Execute the business method.
                retVal = b.getProcessInstanceList(p0, p1);
            } catch (Throwable th) {
                // The failure is recorded, not rethrown, so the retry and cleanup steps below
                // still run and can decide how to report it.
                t = th;
            } finally {
                b.__WL_setMethodState(oldState);
                AllowedMethodsHelper.popBean();
            }
            try {
                // A true result reruns the business method. With false, the loop ends and t goes
                // on to cleanup.
                goto_post_tx_retry = super.postInvokeTxRetry(iw, t);
            } catch (Throwable th) {
                // If the retry check itself fails, that failure replaces the recorded one, and no
                // further retry is made.
                t = th;
                goto_post_tx_retry = false;
            }
        } while (goto_post_tx_retry);
        try {
            // The value is returned only if cleanup completes without throwing. If the business
            // method threw, retVal still holds its initial value.
            super.postInvokeCleanup(iw, t);
            return retVal;
        } catch (Exception ex) {
            // RemoteException passes through unchanged. Any other Exception is wrapped with the
            // bean method name and its stack trace; EOL comes from PlatformConstants. Errors are
            // not caught here and propagate as they are.
            if (ex instanceof RemoteException)
                throw (RemoteException) ex;
            // 're-throw' the unexpected exception !!!
            throw new UnexpectedException("Unexpected exception in "
                    + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean."
                    + "getProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);

        }
    }

    /**
     * These descriptors cover the standard EJBObject operations and are not used by the methods in
     * this file.
     */
    public static MethodDescriptor md_eo_getConsent;
    public static MethodDescriptor md_eo_remove;
    public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
    public static MethodDescriptor md_ejbRemove_O;
    public static MethodDescriptor md_eo_getEJBHome;
    public static MethodDescriptor md_eo_getHandle;
    public static MethodDescriptor md_eo_getPrimaryKey;
    public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
    /**
     * Same invoke, retry and cleanup sequence as getProcessInstanceList. It returns nothing, so
     * only failures come back to the caller.
     */
    public void updateGlobalDataSlot(Session p0, long p1, String p2, Object p3) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_updateGlobalDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlSO;
        InvocationWrapper iw = null;
        // The primitive long is boxed so it fits in the argument array. The String and Object go
        // in as they are.
        iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{p0, new Long(p1), p2, p3}));
        boolean goto_post_tx_retry = false;
        do {
            // Get the bean
            ProcessTemplateSBBean_qbdhj4_Intf b = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
            int oldState = b.__WL_getMethodState();
            try {
                AllowedMethodsHelper.pushBean(b);
                b.__WL_setMethodState(128);

                // Execute the business method.
                b.updateGlobalDataSlot(p0, p1, p2, p3);
            } catch (Throwable th) {
                t = th;
            } finally {
                b.__WL_setMethodState(oldState);
                AllowedMethodsHelper.popBean();
            }
            try {
                goto_post_tx_retry = super.postInvokeTxRetry(iw, t);
            } catch (Throwable th) {
                t = th;
                goto_post_tx_retry = false;
            }
        } while (goto_post_tx_retry);
        try {
            super.postInvokeCleanup(iw, t);
        } catch (Exception ex) {
            if (ex instanceof RemoteException)
                throw (RemoteException) ex;
            // 're-throw' the unexpected exception !!!
            throw new UnexpectedException("Unexpected exception in "
                    + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean."
                    + "updateGlobalDataSlot():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);

        }
    }

    /**
     * Same sequence. It returns false if the business method throws and cleanup does not.
     */
    public boolean isExist(Session p0, long p1) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
        boolean retVal = false;
        InvocationWrapper iw = null;
        // Only the long is boxed; the Session is passed as is.
        iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{p0, new Long(p1)}));
        boolean goto_post_tx_retry = false;
        do {
            // Get the bean
            ProcessTemplateSBBean_qbdhj4_Intf b = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
            int oldState = b.__WL_getMethodState();
            try {
                AllowedMethodsHelper.pushBean(b);
                b.__WL_setMethodState(128);

                // Execute the business method.
                retVal = b.isExist(p0, p1);
            } catch (Throwable th) {
                t = th;
            } finally {
                b.__WL_setMethodState(oldState);
                AllowedMethodsHelper.popBean();
            }
            try {
                goto_post_tx_retry = super.postInvokeTxRetry(iw, t);
            } catch (Throwable th) {
                t = th;
                goto_post_tx_retry = false;
            }
        } while (goto_post_tx_retry);
        try {
            super.postInvokeCleanup(iw, t);
            return retVal;
        } catch (Exception ex) {
            if (ex instanceof RemoteException)
                throw (RemoteException) ex;
            // 're-throw' the unexpected exception !!!
            throw new UnexpectedException("Unexpected exception in "
                    + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean."
                    + "isExist():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);

        }
    }

    /**
     * Same sequence with no arguments. Its descriptor has no parameter suffix.
     */
    public long getAmount() throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_getAmount;
        // 0L is what comes back if the bean call fails but cleanup does not throw.
        long retVal = 0L;
        InvocationWrapper iw = null;
        // An empty array is passed, not null, so the handler always receives an argument list.
        iw = super.preInvoke(md, new EJBContextHandler(md, new Object[0]));
        boolean goto_post_tx_retry = false;
        do {
            // Get the bean
            ProcessTemplateSBBean_qbdhj4_Intf b = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
            int oldState = b.__WL_getMethodState();
            try {
                AllowedMethodsHelper.pushBean(b);
                b.__WL_setMethodState(128);

                // Execute the business method.
                retVal = b.getAmount();
            } catch (Throwable th) {
                t = th;
            } finally {
                b.__WL_setMethodState(oldState);
                AllowedMethodsHelper.popBean();
            }
            try {
                goto_post_tx_retry = super.postInvokeTxRetry(iw, t);
            } catch (Throwable th) {
                t = th;
                goto_post_tx_retry = false;
            }
        } while (goto_post_tx_retry);
        try {
            super.postInvokeCleanup(iw, t);
            return retVal;
        } catch (Exception ex) {
            if (ex instanceof RemoteException)
                throw (RemoteException) ex;
            // 're-throw' the unexpected exception !!!
            throw new UnexpectedException("Unexpected exception in "
                    + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean."
                    + "getAmount():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);

        }
    }

    /**
     * Same sequence. It returns null if the business method throws and cleanup does not.
     */
    public HashMap validateForUpdate(Session p0, long p1, String p2) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_validateForUpdate_com_pelvinor_sbm_bizlogic_util_SessionlS;
        HashMap retVal = null;
        InvocationWrapper iw = null;
        // The long is boxed, and the String keeps its position as the third argument.
        iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{p0, new Long(p1), p2}));
        boolean goto_post_tx_retry = false;
        do {
            // Get the bean
            ProcessTemplateSBBean_qbdhj4_Intf b = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
            int oldState = b.__WL_getMethodState();
            try {
                AllowedMethodsHelper.pushBean(b);
                b.__WL_setMethodState(128);

                // Execute the business method.
                retVal = b.validateForUpdate(p0, p1, p2);
            } catch (Throwable th) {
                t = th;
            } finally {
                b.__WL_setMethodState(oldState);
                AllowedMethodsHelper.popBean();
            }
            try {
                goto_post_tx_retry = super.postInvokeTxRetry(iw, t);
            } catch (Throwable th) {
                t = th;
                goto_post_tx_retry = false;
            }
        } while (goto_post_tx_retry);
        try {
            super.postInvokeCleanup(iw, t);
            return retVal;
        } catch (Exception ex) {
            if (ex instanceof RemoteException)
                throw (RemoteException) ex;
            // 're-throw' the unexpected exception !!!
            throw new UnexpectedException("Unexpected exception in "
                    + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean."
                    + "validateForUpdate():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);

        }
    }

    /**
     * Same sequence. The Vector argument is handed to the bean as it is.
     */
    public Vector getDataSlotTemplateList(Session p0, long p1, Vector p2, boolean p3) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_getDataSlotTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vectorb;
        Vector retVal = null;
        InvocationWrapper iw = null;
        // Both primitives are boxed: the long as Long and the boolean as Boolean, in parameter
        // order.
        iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{p0, new Long(p1), p2, new Boolean(p3)}));
        boolean goto_post_tx_retry = false;
        do {
            // Get the bean
            ProcessTemplateSBBean_qbdhj4_Intf b = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
            int oldState = b.__WL_getMethodState();
            try {
                AllowedMethodsHelper.pushBean(b);
                b.__WL_setMethodState(128);

                // Execute the business method.
                retVal = b.getDataSlotTemplateList(p0, p1, p2, p3);
            } catch (Throwable th) {
                t = th;
            } finally {
                b.__WL_setMethodState(oldState);
                AllowedMethodsHelper.popBean();
            }
            try {
                goto_post_tx_retry = super.postInvokeTxRetry(iw, t);
            } catch (Throwable th) {
                t = th;
                goto_post_tx_retry = false;
            }
        } while (goto_post_tx_retry);
        try {
            super.postInvokeCleanup(iw, t);
            return retVal;
        } catch (Exception ex) {
            if (ex instanceof RemoteException)
                throw (RemoteException) ex;
            // 're-throw' the unexpected exception !!!
            throw new UnexpectedException("Unexpected exception in "
                    + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean."
                    + "getDataSlotTemplateList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);

        }
    }

}
