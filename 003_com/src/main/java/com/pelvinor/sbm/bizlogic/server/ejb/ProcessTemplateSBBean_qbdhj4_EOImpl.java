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
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import java.util.Map;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import java.util.Hashtable;
import java.util.List;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

// Generated EJB remote object: each remote method forwards the call to the bean,
// with transaction retry and cleanup handling, using the static method descriptors below.
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends StatelessEJBObject implements ProcessTemplateSB,
        PlatformConstants, EJBObject {
    /**
     * Each business method reads exactly one of these public static descriptors at the moment it
     * is called and passes it both to the EJBContextHandler constructor and to preInvoke, so the
     * field a method names must be the one that belongs to its own signature. Overloaded methods,
     * such as the three getProcessInstanceList forms or the two save forms, each read a separate
     * field; pointing one overload at another overload's field would pair this call's argument
     * array with a descriptor meant for a different method.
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
     * Overload taking an array of ids; the array is already an object, so it enters the context
     * argument array without boxing, and the same array reference is handed to the bean. Two more
     * getProcessInstanceList overloads appear later, one taking (long, String) and one taking a
     * single long, and each reads its own descriptor field. retVal starts as null, so if the bean
     * throws and cleanup still returns normally, the caller receives null instead of a list.
     */
    public ProcessInstanceList getProcessInstanceList(Session p0, long[] p1) throws RemoteException {
        Throwable t = null;
        // The descriptor is copied into a local once, so the context handler and preInvoke are
        // guaranteed to see the same object even if the static field were reassigned during the
        // call.
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionAl;
        ProcessInstanceList retVal = null;
        InvocationWrapper iw = null;
        // preInvoke runs only once, before the loop, so every retried attempt reuses the same
        // InvocationWrapper and the same context array; only the bean lookup inside the loop is
        // repeated on each pass.
        iw = super.preInvoke(md, new EJBContextHandler(md, new Object[]{p0, p1}));
        boolean goto_post_tx_retry = false;
        do {
            // Get the bean
            ProcessTemplateSBBean_qbdhj4_Intf b = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
            // The current method state is read before it is overwritten so that the finally block
            // can put it back; without this save and restore the bean would keep the value 128
            // after the call had finished.
            int oldState = b.__WL_getMethodState();
            try {
                // pushBean is the first step inside the try and popBean sits in the matching
                // finally, so even when the business method throws, the bean never stays
                // registered with AllowedMethodsHelper after this attempt.
                AllowedMethodsHelper.pushBean(b);
                b.__WL_setMethodState(128);

                // Execute the business method.
                retVal = b.getProcessInstanceList(p0, p1);
            } catch (Throwable th) {
                // Catching Throwable rather than Exception means errors as well as exceptions from
                // the bean are recorded in t and handed to postInvokeTxRetry; nothing thrown by
                // the business method escapes the loop directly.
                t = th;
            } finally {
                // Restoring the saved state happens before popBean, the reverse of the order used
                // on entry, so the bean's state is already back to its earlier value at the moment
                // it leaves the AllowedMethodsHelper stack.
                b.__WL_setMethodState(oldState);
                AllowedMethodsHelper.popBean();
            }
            try {
                // postInvokeTxRetry sees the wrapper and whatever t currently holds; true runs the
                // loop body again with a freshly fetched bean, false ends the loop. Example: if it
                // answers true on the first pass and false on the second, getProcessInstanceList
                // runs twice on the bean and the second list is the one returned.
                goto_post_tx_retry = super.postInvokeTxRetry(iw, t);
            } catch (Throwable th) {
                // If the retry decision itself throws, that throwable replaces the bean's
                // throwable in t and the loop ends, so the cleanup below is told about the failure
                // of the retry check rather than the original bean failure.
                t = th;
                goto_post_tx_retry = false;
            }
        } while (goto_post_tx_retry);
        try {
            // Cleanup runs exactly once per call, after the final attempt, with the last value
            // stored in t; the result is returned from inside the try only when cleanup completes
            // without throwing.
            super.postInvokeCleanup(iw, t);
            return retVal;
        } catch (Exception ex) {
            // Only Exception is caught here, so an Error raised by cleanup passes out unchanged; a
            // RemoteException keeps its own type for the caller, and every other checked or
            // unchecked Exception is wrapped below together with its printed stack trace.
            if (ex instanceof RemoteException)
                throw (RemoteException) ex;
            // 're-throw' the unexpected exception !!!
            throw new UnexpectedException("Unexpected exception in "
                    + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean."
                    + "getProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);

        }
    }

    /**
     * md_eo_getConsent serves the getConsent business method near the end of the class;
     * md_eo_remove, md_eo_getEJBHome, md_eo_getHandle, md_eo_getPrimaryKey and
     * md_eo_isIdentical_javax_ejb_EJBObject are passed directly to the matching superclass calls
     * in the EJBObject methods, which do not use the retry loop.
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
     * void wrapper: p1 is boxed into a Long for the context array while p2 and p3, already
     * objects, go in as given; the bean itself receives the primitive p1. With no result to carry,
     * success is signalled only by returning normally after cleanup, and the related readers are
     * getGlobalDataSlot and getGlobalDataSlots, each with its own descriptor.
     */
    public void updateGlobalDataSlot(Session p0, long p1, String p2, Object p3) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_updateGlobalDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlSO;
        InvocationWrapper iw = null;
        // The order in the context array, session, Long id, name, value, matches the order of the
        // bean call's parameters; the array is built once here and reused on every retry.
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
            // Unlike the value-returning wrappers nothing is returned inside this try; leaving the
            // method after a cleanup that did not throw is the normal exit, and the catch is
            // reached only when cleanup throws.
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
     * Worked example: isExist(s, 42) builds the context array {s, Long(42)}, the bean receives
     * isExist(s, 42), and its answer is kept in retVal. retVal starts as false, so when the bean
     * throws and cleanup still returns normally, the caller sees false. A separate overload
     * isExist(Session, String) further down reads its own descriptor.
     */
    public boolean isExist(Session p0, long p1) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
        boolean retVal = false;
        InvocationWrapper iw = null;
        // new Long(p1) allocates a fresh wrapper object for the context on every call; the
        // primitive p1 is still what the bean receives below.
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
     * No-argument getter: the context handler gets an empty Object[0] array rather than null.
     * retVal starts at 0L, which is also what the caller sees if the bean throws and cleanup
     * returns normally; the matching writer is setAmount, which goes through md_eo_setAmount_l.
     */
    public long getAmount() throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_getAmount;
        long retVal = 0L;
        InvocationWrapper iw = null;
        // An empty array keeps the context handler's argument list non-null even for a method
        // without parameters; other no-argument wrappers in this class build the same empty array
        // with different syntax.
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
     * Three-argument overload of validateForUpdate; the two-argument form
     * validateForUpdate(Session, long) later in the class reads its own descriptor, so each
     * context records only its own argument list, here {p0, Long(p1), p2}. The HashMap the bean
     * returns is passed back to the caller; null is returned if the bean threw and cleanup did not
     * throw.
     */
    public HashMap validateForUpdate(Session p0, long p1, String p2) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_validateForUpdate_com_pelvinor_sbm_bizlogic_util_SessionlS;
        HashMap retVal = null;
        InvocationWrapper iw = null;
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
     * Four arguments, of which two are boxed for the context (p1 as Long, p3 as Boolean) while p2
     * goes in as the same Vector reference; the bean receives the primitives and that same Vector.
     * A three-argument overload getDataSlotTemplateList(Session, long, boolean) later reads a
     * different descriptor field.
     */
    public Vector getDataSlotTemplateList(Session p0, long p1, Vector p2, boolean p3) throws RemoteException {
        Throwable t = null;
        MethodDescriptor md = ProcessTemplateSBBean_qbdhj4_EOImpl.md_eo_getDataSlotTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vectorb;
        Vector retVal = null;
        InvocationWrapper iw = null;
        // Example: p1 = 5 and p3 = true produce the context array {p0, Long(5), p2,
        // Boolean(true)}; four elements in the bean's parameter order.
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

  // ---- from ProcessTemplateSBBean_qbdhj4_EOImpl.2.java ----


	public String getString() throws RemoteException {
		// The same invocation sequence, written with a while loop whose flag starts true: the
		// first pass always runs, and after that only postInvokeTxRetry decides, so the behaviour
		// equals the do-while form used elsewhere. This is the reader paired with setString.
		java.lang.Throwable __ee = null;
		java.lang.String retVal = null;
		MethodDescriptor md = md_eo_getString;
		// preInvoke is called right in the declaration with an empty argument array; the wrapper
		// it returns is the only handle later used for getBean, postInvokeTxRetry and
		// postInvokeCleanup.
		InvocationWrapper __currentWrapper = super.preInvoke(
				md, new EJBContextHandler(md, new Object[]{}));
		boolean retry = true;
		while (retry) {
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) __currentWrapper
					.getBean();
			int __oldMethodState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				// Setting state 128 comes after pushBean, and the previous value saved just above
				// is the one restored in finally, whatever happens inside getString.
				bean.__WL_setMethodState(128);
				retVal = bean.getString();
			} catch (java.lang.Throwable e) {
				__ee = e;
			} finally {
				bean.__WL_setMethodState(__oldMethodState);
				AllowedMethodsHelper.popBean();
			}
			try {
				// A true answer sends control back to the top of the while loop, where a bean is
				// fetched again from the same wrapper before the next attempt.
				retry = super.postInvokeTxRetry(__currentWrapper, __ee);
			} catch (java.lang.Throwable e) {
				__ee = e;
				retry = false;
			}
		}
		try {
			super.postInvokeCleanup(__currentWrapper, __ee);
			// The bean's string leaves this method only from inside the try, after cleanup has
			// succeeded; if cleanup throws, the catch below raises an exception instead and the
			// string is discarded.
			return retVal;
		} catch (java.lang.Exception e) {
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			}
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getString():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}


	/**
	 * The second parameter is boxed as a Long for the context and passed unboxed to bean.resume in
	 * second position. A different overload resume(Session, Vector) later in the class reads
	 * md_eo_resume_..._Sessionjava_util_Vector, so resuming one id and resuming a list go through
	 * separate descriptors.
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
				// The bean call receives the two parameters exactly in declaration order; only the
				// context copy holds the boxed Long.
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
			// The explicit return inside the try exits after a successful cleanup; control reaches
			// the catch only if cleanup throws.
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
	 * retVal is declared as a raw java.util.Map and returned where Map<String, Object> is
	 * declared, so no element types are checked here; the map reference the bean produced is what
	 * this wrapper returns. Related single-slot calls are getGlobalDataSlot and
	 * updateGlobalDataSlot, and updateGlobalDataSlots writes a whole map.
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
				// A retry replaces retVal with the map from the newer attempt; a map from an
				// earlier pass is never merged with it.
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
	 * One of two clearAlertCache overloads: this one adds the className string as the second
	 * context element, while clearAlertCache(Session) later sends only the session and reads the
	 * descriptor whose name ends in _Session. Both are void and report failure only through the
	 * exception path after cleanup.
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
				// className reaches the bean exactly as received, including a null value; this
				// wrapper performs no check on it.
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
	 * replace has a sibling replace(Session, long, String) later with its own descriptor; this
	 * form records {session, Long(versionId)} and returns the bean's ProcessTemplate, or null when
	 * the bean threw and cleanup nevertheless returned normally.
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
				// On a retry pass the ProcessTemplate from the later attempt overwrites retVal, so
				// the caller sees the result of the last attempt that returned a value.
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
	 * Both primitives are boxed for the context only. Example: versionId 7 and domain false give
	 * the context array {session, Long(7), Boolean(false)}, while the bean is called with 7 and
	 * false. The returned Vector is whatever the bean built; null is returned if the bean threw
	 * and cleanup did not.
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
	 * Returns the bean's long; retVal starts at 0, so 0 is also what a caller gets if the bean
	 * throws and cleanup returns without throwing. A true answer from postInvokeTxRetry makes
	 * bean.removeAllProcessInstance run again in full with the same session and versionId.
	 */
	public long removeAllProcessInstance(Session session, long versionId)
			throws RemoteException {
		java.lang.Throwable __ee = null;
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
				// The long returned by the bean is stored unchanged; this wrapper never adds up
				// values across retry passes, so only the last successful attempt's count
				// survives.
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
	 * No arguments and no result: the only effect is the bean call itself, bracketed by the state
	 * save and restore and the push and pop on AllowedMethodsHelper. The context array is empty,
	 * and failure shows only as an exception after cleanup.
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
				// If execute throws, the throwable is kept for postInvokeTxRetry rather than
				// rethrown here, so a retry can run execute again on a freshly fetched bean.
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
	 * Four arguments: groupname and memo go in as given and applyAsGroup is boxed as a Boolean for
	 * the context. If postInvokeTxRetry asks for another pass, bean.createApplication runs again
	 * and retVal is overwritten by the later Application; the wrapper itself never checks whether
	 * the first attempt had already created something.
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
				// The bean receives applyAsGroup as a primitive boolean, while the context array
				// built before the loop holds the Boolean object.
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
	 * detail is boxed for the context but passed as a primitive boolean to the bean; the returned
	 * String comes back only after postInvokeCleanup completes. getXMLFileName later takes the
	 * same (Session, long, boolean) shape but reads a different descriptor.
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
				// For getXML(s, 3, true) the bean is called as getXML(s, 3, true) while the
				// context holds {s, Long(3), Boolean(true)}.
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
	 * The third parameter, a boolean, is boxed as a Boolean in third position, so the context
	 * array {session, Long(versionID), Boolean(id)} follows the bean signature order. The
	 * TimerActionList the bean returns is passed back after cleanup, or null if the bean threw and
	 * cleanup did not.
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

			// The message names getOverDueAction and carries the full stack trace of the cleanup
			// exception, which is also attached as the cause, so the caller can reach the original
			// exception object through the UnexpectedException.
			throw new java.rmi.UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getOverDueAction():"
							+ EOL + StackTraceUtils.throwable2StackTrace(e), e);
		}
	}

  // ---- from ProcessTemplateSBBean_qbdhj4_EOImpl.3.java ----

    
    
                               
    public ProcessInstanceList getProcessInstanceList(Session arg0, long arg1, String arg2)
        throws RemoteException
    {
        // The (Session, long, String) overload of getProcessInstanceList. In this form th is
        // declared before preInvoke and tx_retry is cleared at the start of every pass; the
        // remaining steps match the other wrappers. ret is returned after the try/catch, which is
        // reached only when cleanup neither threw nor was turned into an exception.
        MethodDescriptor md = md_eo_getProcessInstanceList_com_pelvinor_sbm_bizlogic_util_SessionlS;
        ProcessInstanceList ret = null;
        boolean tx_retry;
        Throwable th = null;
        // The context array {arg0, Long(arg1), arg2} is built inline as the second argument of
        // preInvoke and is not kept in a local.
        InvocationWrapper inv = super.preInvoke(md,
            new EJBContextHandler(md, new Object[] { arg0, new Long(arg1), arg2 }));
        do
        {
            // Clearing the flag here changes nothing observable, because both the try and the
            // catch below assign tx_retry before the loop condition reads it.
            tx_retry = false;
            ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)inv.getBean();
            final int old_wl_method_state = bean.__WL_getMethodState();
            try
            {
            	AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getProcessInstanceList(arg0, arg1, arg2);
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
                // A true result repeats the pass with a bean fetched again from inv; a false
                // result, or an exception from this call, ends the loop.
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
	            throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".getProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
        // ret is null when the bean never returned a value, for example when it threw on the only
        // pass and cleanup did not throw.
        return ret;
    }

    
    
                               
    public void disableAlertCache(Session arg0)
        throws RemoteException
    {
        // Pairs with enableAlertCache and isAlertCacheEnabled later in the class; each goes
        // through its own descriptor and its own bean call, and this class keeps no cache flag of
        // its own, so the answer of isAlertCacheEnabled depends only on the bean.
        MethodDescriptor md = md_eo_disableAlertCache_com_pelvinor_sbm_bizlogic_util_Session;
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
                // The session is the only argument, passed to the bean unchanged and placed alone
                // in the context array.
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
            	// The wrapped message names disableAlertCache; without this wrapping a non-remote
            	// checked exception could not leave a method that declares only RemoteException.
            	throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean" + ".disableAlertCache():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
            }
        }
    }


    
                               
    /**
     * Both primitives are boxed for the context array {arg0, Long(arg1), Boolean(arg2)}; ret
     * starts null, and when the bean succeeds its HashMap passes to the caller after cleanup.
     */
    public HashMap getAttributes(Session arg0, long arg1, boolean arg2)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        HashMap ret = null;
        boolean tx_retry;
        Throwable th = null;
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
                // On a retry pass the map from the newer attempt replaces ret, so earlier maps are
                // dropped rather than combined.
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
     * void wrapper: arg1 is boxed as a Long for the context only and the bean receives the
     * primitive. suspend and resume, each with a long and a Vector overload, follow the same
     * pattern with separate descriptors.
     */
    public void activate(Session arg0, long arg1)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_activate_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
                // If activate throws, the throwable goes into th and the finally below still
                // restores the saved state before postInvokeTxRetry is consulted.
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
     * No-argument getter returning a plain Object; the context gets an empty array written as new
     * Object[] { }. It is paired with setMyObjectDS, and each reads its own descriptor.
     */
    public Object getMyObjectDS()
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getMyObjectDS;
        Object ret = null;
        boolean tx_retry;
        Throwable th = null;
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
                // ret is typed Object, so whatever the bean returns, including null, is passed
                // back without any cast.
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
     * Returns the bean's ProcessInstance for the given long, with arg1 boxed only for the context.
     * ret stays null if the bean throws and cleanup returns normally, the same outcome as a bean
     * that itself returns null.
     */
    public ProcessInstance getProcessInstance(Session arg0, long arg1)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
        ProcessInstance ret = null;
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
                // A retry re-reads the bean from the wrapper before this call, so each attempt
                // uses whichever bean instance getBean hands out at that moment.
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
     * arg0 is already an Object, so it enters the context array without boxing; the matching
     * reader is getMyObjectDS. Failure is reported only through the exception path after cleanup,
     * since there is no result.
     */
    public void setMyObjectDS(Object arg0)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_setMyObjectDS_O;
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
     * The single boolean is boxed as a Boolean for the context and passed as a primitive to the
     * bean. The reader getConsent near the end of the class uses md_eo_getConsent, which is
     * declared among the later fields.
     */
    public void setConsent(boolean arg0)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_setConsent_b;
        boolean tx_retry;
        Throwable th = null;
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
     * Single-argument clearAlertCache; the two-argument form clearAlertCache(Session, String)
     * earlier reads a different descriptor and passes the className as well. Both are void and
     * share the same exception wrapping, differing only in the arguments.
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
                // Only the session is forwarded; the bean's one-argument clearAlertCache is the
                // method invoked, not the className variant.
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
     * Returns the bean's Vector; the boolean arg2 is boxed as a Boolean for the context. Example:
     * arg1 = 10 and arg2 = true give {arg0, Long(10), Boolean(true)}.
     */
    public Vector getRollbackPoints(Session arg0, long arg1, boolean arg2)
        throws RemoteException
    {
        MethodDescriptor md = md_eo_getRollbackPoints_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        Vector ret = null;
        boolean tx_retry;
        Throwable th = null;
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
     * void wrapper with a session and a long. updateNewDataSlotsForPTR later takes the same
     * (Session, long) shape and is also void, but reads its own descriptor, so the two stay apart
     * in every context handler.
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
                // A retry pass calls createDataSlotIndexesForPTR again with the same two
                // arguments; nothing in this wrapper records whether an earlier pass had partly
                // run.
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

  // ---- from ProcessTemplateSBBean_qbdhj4_EOImpl.4.java ----


    public ProcessTemplateList getVersions(Session sess, long packageID)
            throws RemoteException
    {
        // Here the context handler is built in its own variable before preInvoke; behaviour is the
        // same as building it inline. The argument array is {sess, Long(packageID)}, and the
        // ProcessTemplateList returned by the bean is passed back after cleanup, or null if the
        // bean threw and cleanup did not.
        ProcessTemplateList _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getVersions_com_pelvinor_sbm_bizlogic_util_Sessionl;
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(packageID) });

        _WL_invawrap = super.preInvoke(_WL_md, _WL_ctx_handler);

        do
        {
            // Reset on every pass; the value is always reassigned by postInvokeTxRetry or by its
            // catch before the loop test.
            _WL_retry = false;

            ProcessTemplateSBBean_qbdhj4_Intf _WL_bean = (ProcessTemplateSBBean_qbdhj4_Intf)_WL_invawrap.getBean();
            int _WL_method_state = _WL_bean.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(_WL_bean);
                _WL_bean.__WL_setMethodState(128);
                _WL_return_value = _WL_bean.getVersions(sess, packageID);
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
            // postInvokeCleanup receives the same wrapper that preInvoke returned and the final
            // _WL_ex, which is null only if nothing was ever recorded during the call.
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getVersions():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }

        return _WL_return_value;
    }


    /**
     * This getDataSlotInfo returns a Hashtable and takes a work step name and a boolean; the
     * overload getDataSlotInfo(Session, long, boolean) later returns a Vector instead. Each
     * overload reads its own descriptor, so the return type the caller gets depends on which
     * argument list it uses.
     */
    public Hashtable getDataSlotInfo(Session sess, long pkgId, String workStepName, boolean ignoreSBMApp) throws RemoteException
    {
        Hashtable _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getDataSlotInfo_com_pelvinor_sbm_bizlogic_util_SessionlSb;
        // Two of the four context elements are boxed: pkgId as Long and ignoreSBMApp as Boolean;
        // workStepName goes in as given, null included.
        EJBContextHandler _WL_ctx_handler = new EJBContextHandler(_WL_md, new Object[] { sess, new Long(pkgId), workStepName, new Boolean(ignoreSBMApp) });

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
     * Three-argument getWorkStepTemplateList; the four-argument form with a second boolean appears
     * later and reads the descriptor ending in _Sessionlbb. The context array here is {sess,
     * Long(pkgVersionID), Boolean(init)}.
     */
    public Vector getWorkStepTemplateList(Session sess, long pkgVersionID, boolean init) throws RemoteException
    {
        Vector _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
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
     * Two-argument validateForUpdate; the three-argument form taking an extra String is near the
     * top of the class. Both return the bean's HashMap and fall back to null when the bean threw
     * and cleanup still returned.
     */
    public HashMap validateForUpdate(Session sess, long packageId) throws RemoteException
    {
        HashMap _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_validateForUpdate_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
     * Returns an int count from the bean; _WL_return_value starts at 0, so a caller reading 0
     * cannot tell from this wrapper alone whether the bean answered 0 or threw while cleanup
     * returned normally.
     */
    public int getSuspendedProcessInstanceCount(Session sess, long bpId) throws RemoteException
    {
        int _WL_return_value = 0;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getSuspendedProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
                // Each retry pass overwrites the count with the newer answer; counts from
                // different passes are never added.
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
     * Reports the bean's alert cache flag; the result starts as false, so false is also returned
     * if the bean throws and cleanup does not. The flag is changed only through enableAlertCache
     * and disableAlertCache, which call the bean through their own descriptors.
     */
    public boolean isAlertCacheEnabled(Session session) throws RemoteException
    {
        boolean _WL_return_value = false;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_isAlertCacheEnabled_com_pelvinor_sbm_bizlogic_util_Session;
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
     * isExist overload keyed by a String; the long-keyed isExist near the top reads a different
     * descriptor. For isExist(s, "abc") the context is {s, "abc"} and the bean receives the same
     * two references.
     */
    public boolean isExist(Session sess, String pkgName) throws RemoteException
    {
        boolean _WL_return_value = false;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_isExist_com_pelvinor_sbm_bizlogic_util_SessionS;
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
     * The int tolerance is boxed as an Integer, the only Integer boxing apart from
     * getWorkstepTemplates(Session, int) later, which returns a map nested one level deeper. The
     * nested Map of Lists returned by the bean is passed back unchanged in reference.
     */
    public Map<String, List<WorkStepTemplate>> getWorkstepTemplates(Session sess, String workstepName, int tolerance) throws RemoteException
    {
        Map<String, List<WorkStepTemplate>> _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getWorkstepTemplates_com_pelvinor_sbm_bizlogic_util_SessionSi;
        // Example: workstepName "A" and tolerance 2 produce the context array {sess, "A",
        // Integer(2)}.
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
     * Returns the bean's list for the given long; getActivatedProcessInstanceCount later reads a
     * separate descriptor, so the list and the count come from two separate bean calls, each with
     * its own retry loop.
     */
    public ProcessInstanceList getActivatedProcessInstanceList(Session sess, long pkgId) throws RemoteException
    {
        ProcessInstanceList _WL_return_value = null;
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_getActivatedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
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
     * Business remove taking a Vector; it is distinct from remove(Session, long) later and from
     * the no-argument remove() at the end of the class, which goes to super.remove with
     * md_eo_remove and has no retry loop. The Vector is passed by reference to both the context
     * and the bean.
     */
    public void remove(Session pSession, Vector pVector) throws RemoteException
    {
        Throwable _WL_ex = null;
        boolean _WL_retry = false;
        InvocationWrapper _WL_invawrap = null;
        MethodDescriptor _WL_md = md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;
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
                // A true retry answer calls remove again with the same Vector object, including
                // any changes the previous attempt made to it in this process.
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
            super.postInvokeCleanup(_WL_invawrap, _WL_ex);
        }
        catch(Exception _WL_ex2)
        {
            if (_WL_ex2 instanceof RemoteException)
            {
                throw (RemoteException)_WL_ex2;
            }
            throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.remove():" + EOL + StackTraceUtils.throwable2StackTrace(_WL_ex2), _WL_ex2);
        }
    }

  // ---- from ProcessTemplateSBBean_qbdhj4_EOImpl.5.java ----

  
  public int getActivatedProcessInstanceCount(Session session, long templateId) throws RemoteException {
    // Returns the bean's int; count starts at 0, which is also the value returned when the bean
    // throws and cleanup does not. The context array is {session, Long(templateId)}.
    int count = 0;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getActivatedProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        count = bean.getActivatedProcessInstanceCount(session, templateId);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      // Cleanup follows the loop even when the last pass succeeded, so the wrapper obtained from
      // preInvoke is always handed back exactly once.
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getActivatedProcessInstanceCount():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
    return count;
  }

  
  /**
   * Four-argument getWorkStepTemplateList with two booleans, each boxed separately: flag1 and
   * flag2 true and false give {session, Long(templateId), Boolean(true), Boolean(false)}. The
   * three-argument overload earlier reads another descriptor.
   */
  public Vector getWorkStepTemplateList(Session session, long templateId, boolean flag1, boolean flag2) throws RemoteException {
    Vector vector = null;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlbb;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId), new Boolean(flag1), new Boolean(flag2) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        vector = bean.getWorkStepTemplateList(session, templateId, flag1, flag2);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWorkStepTemplateList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
    return vector;
  }

  
  /**
   * Writer paired with getAmount; the long is boxed for the context and passed unboxed to the
   * bean. A retry runs setAmount again with the same value, so repeating the call leaves the same
   * amount passed to the bean.
   */
  public void setAmount(long amount) throws RemoteException {
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_setAmount_l;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { new Long(amount) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.setAmount(amount);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.setAmount():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
  }

  
  /**
   * void wrapper with the same (Session, long) shape as createDataSlotIndexesForPTR but its own
   * descriptor. Failure reaches the caller only through the exception path after cleanup.
   */
  public void updateNewDataSlotsForPTR(Session session, long templateId) throws RemoteException {
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_updateNewDataSlotsForPTR_com_pelvinor_sbm_bizlogic_util_Sessionl;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.updateNewDataSlotsForPTR(session, templateId);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.updateNewDataSlotsForPTR():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
  }

  
  /**
   * Boolean check keyed by a String application name; result starts false, so false also comes
   * back when the bean throws and cleanup returns normally. createApplication earlier goes through
   * a separate descriptor and bean call.
   */
  public boolean isApplicationExist(Session session, String appName) throws RemoteException {
    boolean result = false;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_isApplicationExist_com_pelvinor_sbm_bizlogic_util_SessionS;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, appName });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.isApplicationExist(session, appName);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.isApplicationExist():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
    return result;
  }

  
  /**
   * remove overload taking a long; remove(Session, Vector) reads another descriptor, and the
   * no-argument remove() is the EJBObject removal with no retry loop. Here the context is
   * {session, Long(templateId)}.
   */
  public void remove(Session session, long templateId) throws RemoteException {
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.remove(session, templateId);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.remove():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
  }

  
  /**
   * Four-argument save with a HashMap and a flag; save(Session, HashMap) later takes only the map
   * and reads a different descriptor. The map goes into the context and to the bean as the same
   * reference, and the flag is boxed only for the context.
   */
  public void save(Session session, long templateId, HashMap map, boolean flag) throws RemoteException {
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMapb;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId), map, new Boolean(flag) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // A retry pass calls save again with the same map and flag values.
        bean.save(session, templateId, map, flag);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.save():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
  }

  
  /**
   * The local list is a raw List returned where List<ProcessAlert> is declared, so element types
   * are not checked here. getAlertInfo later has the same (Session, String) shape but returns
   * List<Alert> and reads its own descriptor.
   */
  public List<ProcessAlert> getWSAlertInfo(Session session, String name) throws RemoteException {
    List list = null;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getWSAlertInfo_com_pelvinor_sbm_bizlogic_util_SessionS;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, name });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        list = bean.getWSAlertInfo(session, name);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWSAlertInfo():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
    return list;
  }

  
  /**
   * Vector-returning getDataSlotInfo; the Hashtable-returning overload with an extra String
   * earlier reads another descriptor. The boolean flag is boxed only for the context array.
   */
  public Vector getDataSlotInfo(Session session, long templateId, boolean flag) throws RemoteException {
    Vector vector = null;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getDataSlotInfo_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId), new Boolean(flag) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        vector = bean.getDataSlotInfo(session, templateId, flag);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getDataSlotInfo():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
    return vector;
  }

  
  /**
   * Returns the bean's list of suspended instances; the count of them comes from
   * getSuspendedProcessInstanceCount, a separate call with its own descriptor and retry loop.
   */
  public ProcessInstanceList getSuspendedProcessInstanceList(Session session, long templateId) throws RemoteException {
    ProcessInstanceList processInstanceList = null;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getSuspendedProcessInstanceList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId) });
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      int methodState = bean.__WL_getMethodState();
      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        processInstanceList = bean.getSuspendedProcessInstanceList(session, templateId);
      } catch (Throwable t) {
        throwable = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getSuspendedProcessInstanceList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
    return processInstanceList;
  }

  // ---- from ProcessTemplateSBBean_qbdhj4_EOImpl.6.java ----


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public String getMilestoneDescription(Session session, long templateId, String milestoneId) throws RemoteException {
		// The retry flag starts as true but the do-while ignores that value, because
		// postInvokeTxRetry or its catch always sets it before the loop test.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getMilestoneDescription_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(templateId), milestoneId });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		// ret is declared after preInvoke, so if preInvoke throws, the method exits before any
		// local result exists and the exception passes straight to the caller.
		String ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// The String milestoneId is passed as given, null included; only templateId is
				// boxed for the context.
				ret = bean.getMilestoneDescription(session, templateId, milestoneId);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			// The description is returned only after cleanup completes; an exception from cleanup
			// goes to the catch and the bean's string is dropped.
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getMilestoneDescription():" + EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public void save(Session session, HashMap mapPrevGlobalDefaultValues) throws RemoteException {
		// Two-argument save, reading the descriptor ending in java_util_HashMap; the four-argument
		// save earlier reads a different one. The map is forwarded to the bean unchanged in
		// reference and is also the second context element.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, mapPrevGlobalDefaultValues });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// A retry calls save again with the same map object, so any entries the previous
				// attempt changed in this process are seen by the next attempt.
				bean.save(session, mapPrevGlobalDefaultValues);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.save():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public Map getMilestoneList(Session session, long templateId) throws RemoteException {
		// ret is a raw Map, returned exactly as the bean produced it; null is returned if the bean
		// throws and cleanup still completes.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getMilestoneList_com_pelvinor_sbm_bizlogic_util_Sessionl;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(templateId) });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		Map ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.getMilestoneList(session, templateId);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getMilestoneList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public ProcessTemplate replace(Session session, long curInstID, String instName) throws RemoteException {
		// Three-argument replace; the two-argument replace(Session, long) earlier reads another
		// descriptor. Example: curInstID 9 and instName "x" give the context array {session,
		// Long(9), "x"}, and the bean is called with 9 and "x".
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_replace_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(curInstID), instName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		ProcessTemplate ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.replace(session, curInstID, instName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.replace():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public void suspend(Session session, Vector vector) throws RemoteException {
		// Vector form of suspend; suspend(Session, long) later reads md_eo_suspend_..._Sessionl.
		// The same Vector reference goes into the context and to the bean.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Vector;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, vector });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.suspend(session, vector);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.suspend():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public List<Alert> getAlertInfo(Session session, String procName) throws RemoteException {
		// Returns a raw List where List<Alert> is declared, so no element check happens here.
		// getWSAlertInfo earlier has the same argument shape but returns List<ProcessAlert> and
		// uses its own descriptor.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getAlertInfo_com_pelvinor_sbm_bizlogic_util_SessionS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, procName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		List ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.getAlertInfo(session, procName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getAlertInfo():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public ProcessInstance createProcessInstance(Session session, String username, HashMap mapInputData,
			HashMap mapToReturn, boolean startinstant) throws RemoteException {
		// Five arguments, the most of any wrapper here: two HashMaps passed by reference, a
		// String, the session and a boolean boxed only for the context. A true retry answer makes
		// the bean run createProcessInstance again with the same maps, and ret then holds the
		// ProcessInstance from that later attempt.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_createProcessInstance_com_pelvinor_sbm_bizlogic_util_SessionSjava_util_HashMapjava_util_HashMapb;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, username, mapInputData, mapToReturn,
				new Boolean(startinstant) });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		ProcessInstance ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				// Both maps reach the bean as the same objects placed in the context array, so the
				// bean and the context share them for this call.
				ret = bean.createProcessInstance(session, username, mapInputData, mapToReturn, startinstant);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.createProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public void removeProcessInstance(Session session, long processInstanceId) throws RemoteException {
		// void removal of one instance by id; removeAllProcessInstance earlier removes through a
		// different descriptor and returns a long. Failure shows only as an exception after
		// cleanup.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_removeProcessInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(processInstanceId) });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				bean.removeProcessInstance(session, processInstanceId);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.removeProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public Object getGlobalDataSlot(Session session, long curProcId, String slotName) throws RemoteException {
		// Reads one global slot by name and returns it as a plain Object. updateGlobalDataSlot
		// writes one slot, while getGlobalDataSlots and updateGlobalDataSlots work on a whole map;
		// each of the four uses its own descriptor.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_getGlobalDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(curProcId), slotName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		Object ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.getGlobalDataSlot(session, curProcId, slotName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.getGlobalDataSlot():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}


	/**
	 * Calls the corresponding method on the class
	 * <code>com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean</code>.
	 */
	public ProcessTemplate createVersion(Session session, long templateId, String versionName) throws RemoteException {
		// This createVersion returns a ProcessTemplate and takes a long plus a name;
		// createVersion(Session, String) later returns an Application instead. Because the
		// overloads differ in both arguments and result type, each reads its own descriptor.
		Throwable th = null;
		boolean retry = true;
		MethodDescriptor md = md_eo_createVersion_com_pelvinor_sbm_bizlogic_util_SessionlS;
		// context handler for this method and its arguments
		EJBContextHandler ctx = new EJBContextHandler(md, new Object[] { session, new Long(templateId), versionName });
		// invocation preceedings
		InvocationWrapper iw = super.preInvoke(md, ctx);
		ProcessTemplate ret = null;
		do {
			// Get the bean instance from the invocation wrapper
			ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf) iw.getBean();
			int oldTxnState = bean.__WL_getMethodState();
			try {
				AllowedMethodsHelper.pushBean(bean);
				bean.__WL_setMethodState(128);
				ret = bean.createVersion(session, templateId, versionName);
			} catch (Throwable iue) {
				th = iue;
			} finally {
				bean.__WL_setMethodState(oldTxnState);
				AllowedMethodsHelper.popBean();
			}
			try {
				retry = super.postInvokeTxRetry(iw, th);
			} catch (Throwable e) {
				retry = false;
				th = e;
			}
		} while (retry);
		try {
			// invocation postings
			super.postInvokeCleanup(iw, th);
			return ret;
		} catch (Exception ex) {
			if (ex instanceof RemoteException) {
				throw (RemoteException) ex;
			}
			throw new UnexpectedException("Unexpected exception in " + "com.pelvinor.sbm.bizlogic.server.ejb."
					+ "ProcessTemplateSBBean.createVersion():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
		}
	}

  // ---- from ProcessTemplateSBBean_qbdhj4_EOImpl.7.java ----

 
  public Map<String, Map<String, List<WorkStepTemplate>>> getWorkstepTemplates(
		Session session, int instCount) throws RemoteException { 
		// Two-argument getWorkstepTemplates returning a map of maps; the three-argument form
		// earlier returns one level less. The int instCount is boxed as an Integer for the context
		// and passed as a primitive to the bean.
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_getWorkstepTemplates_com_pelvinor_sbm_bizlogic_util_Sessioni;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Integer(instCount) }));
		boolean do_retry = false;
		java.util.Map<String, Map<String, List<WorkStepTemplate>>> return_value = null;
		do { 
			ProcessTemplateSBBean_qbdhj4_Intf s = (ProcessTemplateSBBean_qbdhj4_Intf) 
				iw.getBean();
			int old_wl_state = s.__WL_getMethodState();
			try  {
				AllowedMethodsHelper.pushBean(s);
				s.__WL_setMethodState(128);
				return_value = s.getWorkstepTemplates(session, instCount);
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
			// PlatformConstants.EOL is the same constant the other wrappers reach as EOL through
			// the implemented PlatformConstants interface, so every wrapped message has the same
			// layout.
			throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getWorkstepTemplates():" + PlatformConstants.EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(e), e);
		}

	}


	/**
	 * suspend overload taking one long; the Vector overload earlier reads another descriptor. The
	 * context holds {session, Long(processId)}.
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
				// A retry pass calls suspend again with the same id; this wrapper does not check
				// whether the earlier attempt had already taken effect.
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
	 * Returns the bean's int; return_value starts at 0. getActivatedProcessInstanceCount and
	 * getSuspendedProcessInstanceCount are separate calls, so their results come from different
	 * bean invocations, each with its own retry loop.
	 */
	public int getProcessInstanceCount(Session session, long processId) throws RemoteException {
		Throwable exception_thrown = null;
		MethodDescriptor md = md_eo_getProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
		InvocationWrapper iw = super.preInvoke(md, new EJBContextHandler(md,
			new Object[] { session, new Long(processId) }));
		boolean do_retry = false;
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
	 * Vector form of resume; resume(Session, long) near the top uses a different descriptor. The
	 * same Vector reference goes to the context and to the bean.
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
	 * Three-argument getDataSlotTemplateList; the four-argument form near the top adds a Vector
	 * and reads another descriptor. Here the context is {session, Long(processId), Boolean(b)}.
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
	 * Returns one WorkStepTemplate by name; the boolean refresh is boxed as the fourth context
	 * element. getStartWorkStep later uses the same (Session, long, boolean) tail without a name
	 * and reads its own descriptor.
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
				// workStepName reaches the bean as given, null included; this wrapper adds no
				// check.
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
	 * String-keyed createVersion returning an Application; the overload with a long and a name
	 * returns a ProcessTemplate. The context holds {session, versionedProcName}.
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
	 * Writer paired with getString; the single String is both the only context element and the
	 * only argument to the bean. A retry calls setString again with the same value.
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
	 * Counterpart of disableAlertCache; only the session is passed, and the resulting flag can be
	 * read through isAlertCacheEnabled, which asks the bean rather than this class.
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
	 * Returns the bean's start WorkStepTemplate; return_value stays null if the bean throws and
	 * cleanup returns normally, the same outcome as a bean that itself returns null.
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

  // ---- from ProcessTemplateSBBean_qbdhj4_EOImpl.8.java ----


	/**
	 * Method-level pre and post operations
	 */

	public Vector getFYI(Session session, long processId, boolean lightWeight)
			throws RemoteException {
		// Setup method invocation
		MethodDescriptor md = md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_Sessionlb;
		// preInvoke receives a context of {session, Long(processId), Boolean(lightWeight)}; the
		// primitive values are what the bean sees.
		InvocationWrapper ivw = super.preInvoke(md, new EJBContextHandler(md,
				new Object[] { session, new Long(processId),
						new Boolean(lightWeight) }));

		// Call method
		Vector result = null;
		// cachedThrowable holds the last throwable recorded by the bean call or the retry check,
		// and is what cleanup receives after the loop.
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
				// A retry pass replaces result with the Vector from the newer attempt.
				result = bean.getFYI(session, processId, lightWeight);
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
			// Cleanup sits in its own try so that its exceptions are sorted into RemoteException
			// or wrapped; result is returned only after this block completes.
			super.postInvokeCleanup(ivw, cachedThrowable);
		} catch (Exception ex) {
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			throw new UnexpectedException(
					"Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getFYI():"
							+ EOL + StackTraceUtils.throwable2StackTrace(ex),
					ex);
		}
		return result;
	}


	/**
	 * Writes a whole map of global slots; the map is forwarded to the bean and stored in the
	 * context as the same reference. updateGlobalDataSlot near the top writes a single slot
	 * through its own descriptor.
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
				// On a retry the same attributeMap object is passed again, so the bean sees any
				// changes the earlier attempt made to it in this process.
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
	 * Both String arguments are passed as given, null included; the context array is {session,
	 * name, status}. result stays null if the bean throws and cleanup returns normally.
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
	 * Returns the bean's ProcessTemplate for the given id; only processTemplateId is boxed for the
	 * context.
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
	 * Four arguments, with processTemplateId boxed as Long and global as Boolean for the context;
	 * dataSlotName is passed as given. The single-template lookup is separate from
	 * getDataSlotTemplateList, which has its own two overloads and descriptors.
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
	 * Single-id overload of getProcessInstanceList, reading the descriptor ending in _Sessionl;
	 * the array and (long, String) overloads earlier read their own. result is returned only after
	 * cleanup succeeds.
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
	 * Returns the bean's WorkStepInstanceList for a template id and a work step name; the context
	 * array is {session, Long(processTemplateId), workStepName}.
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
	 * Same (Session, long, boolean) shape as getXML but reads its own descriptor and calls the
	 * bean's getXMLFileName; the boolean is boxed only for the context.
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
	 * Reader paired with setConsent; the context array is empty and result starts false, so false
	 * is returned if the bean throws and cleanup still completes.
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
		// EJBObject removal passes only md_eo_remove to the superclass: no context handler, no
		// bean state change, no AllowedMethodsHelper push and no retry loop here, and
		// RemoveException can reach the caller in addition to RemoteException.
		super.remove(md_eo_remove);
	}


	public EJBHome getEJBHome() throws java.rmi.RemoteException {
		// Delegates straight to the superclass with md_eo_getEJBHome and returns its result
		// unchanged; no retry loop runs for this call.
		return super.getEJBHome(md_eo_getEJBHome);
	}


	public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
		// Returns the superclass's handle for this object, identified to it by md_eo_getHandle; no
		// bean is fetched here.
		return super.getHandle(md_eo_getHandle);
	}


	public Object getPrimaryKey() throws java.rmi.RemoteException {
		// Forwards to the superclass with md_eo_getPrimaryKey and returns whatever it yields,
		// without any wrapping of exceptions.
		return super.getPrimaryKey(md_eo_getPrimaryKey);
	}


	public boolean isIdentical(javax.ejb.EJBObject obj)
			throws java.rmi.RemoteException {
		// Passes both the descriptor and the object to compare to the superclass; any
		// RemoteException from it reaches the caller unchanged.
		return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, obj);
	}


	@Override
	public void operationsComplete() {
		// Overrides only to call the superclass, so the behaviour is exactly the inherited one.
		super.operationsComplete();
	}
}
