/*
 * Exposes the session bean's business methods to callers and runs each one inside the container's
 * invocation steps. Every business method boxes its primitive arguments into an Object array,
 * pairs them with its static MethodDescriptor in an EJBContextHandler, gets an InvocationWrapper
 * from preInvoke, and calls the same-named method on the bean instance that wrapper holds. The
 * call sits in a loop that repeats while postInvokeTxRetry returns true; postInvokeCleanup then
 * runs once, and non-remote failures reach the caller as UnexpectedException. The EJBObject
 * methods at the end pass their descriptor straight to the superclass.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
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
 * Every business method here follows one fixed sequence: descriptor, argument array, context
 * handler, preInvoke, a bean call inside a retry loop, then cleanup. Changing a method's
 * parameters means changing its descriptor field, its args array and its bean call together. The
 * superclass supplies preInvoke, postInvokeTxRetry, postInvokeCleanup and the EJBObject
 * operations.
 */
public final class WorkStepTemplateSBBean_57hmj8_EOImpl extends weblogic.ejb.container.internal.StatelessEJBObject implements WorkStepTemplateSB, PlatformConstants, EJBObject
{
    /**
     * One descriptor per exposed method, shared by every instance because the fields are static.
     * Nothing in this class assigns them; each method only reads its own before calling preInvoke
     * or a superclass operation.
     */
    public static MethodDescriptor md_eo_getPreCondition_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getReactivateWorkStepName_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_SessionlbSjava_util_HashMap;
    public static MethodDescriptor md_eo_getPreConditionType_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getOverDueAction_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getInputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    /**
     * Read only by the getWorkStepTemplate overload that takes a String template name, so each
     * overload passes a distinct descriptor to preInvoke.
     */
    public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;
    public static MethodDescriptor md_eo_getPostJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getInstruction_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getParent_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    public static MethodDescriptor md_eo_getVoteCriteria_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_isRollbackPoint_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getCompJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    /**
     * Read only by the overload taking a long id; its args array holds a Long at index 1 where the
     * name-based overload holds a String.
     */
    public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS;
    public static MethodDescriptor md_eo_getDataSlotCopyNames_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getOutputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getOutputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getPreJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    public static MethodDescriptor md_eo_getInputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb;
    /**
     * Used only by remove(), which hands it to super.remove instead of going through the preInvoke
     * loop.
     */
    public static MethodDescriptor md_eo_remove;
    public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
    public static MethodDescriptor md_ejbRemove_O;
    /**
     * This and the next three descriptors are read only by getEJBHome, getHandle, getPrimaryKey
     * and isIdentical, each of which passes it to the superclass method of the same name.
     */
    public static MethodDescriptor md_eo_getEJBHome;
    public static MethodDescriptor md_eo_getHandle;
    public static MethodDescriptor md_eo_getPrimaryKey;
    public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

    /**
     * Returns whatever String the bean's getPreCondition returns for these four arguments, which
     * are passed through unchanged; the wrapper adds only the container steps around the call.
     */
    public String getPreCondition(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $checkForParent)
        throws RemoteException
    {
        // Identifies this method to the context handler and to preInvoke; it is read once, and
        // every retry pass works through the same wrapper built from it.
        MethodDescriptor md = this.md_eo_getPreCondition_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        // Primitives are boxed so the arguments fit an Object array in declaration order; for
        // example (s, 42L, "P", true) becomes {s, Long 42, "P", Boolean.TRUE}, matching the bean
        // method's parameter order.
        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($checkForParent) };
        // Pairs the descriptor with the argument array; the handler is given only to preInvoke.
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        // Declared outside the loop but reassigned from the wrapper on each pass.
        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        // preInvoke runs once, before the loop, so retries reuse this wrapper rather than starting
        // a new invocation; if preInvoke throws, no bean is touched and the exception leaves this
        // method directly because this line is outside every try block.
        InvocationWrapper iw = this.preInvoke(md, ctx);
        // Holds the latest failure seen, either from the bean call or from postInvokeTxRetry, and
        // is what both postInvoke calls receive.
        Throwable exc = null;

        // Stays null if the bean call throws, since the assignment never completes.
        String ret = null;
        // Set from postInvokeTxRetry on every pass; false ends the loop and moves on to cleanup.
        boolean res = false;

        // The do-while guarantees at least one bean call; further passes happen only when
        // postInvokeTxRetry answers true.
        do {
            // Re-read on every pass, so a retried call uses whatever bean the wrapper holds at
            // that moment.
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            // Saved before the state is changed so the finally block can put back exactly this
            // value, even after a throw.
            int oldState = bean.__WL_getMethodState();
            try {
                // Registers the bean with AllowedMethodsHelper for the duration of the call;
                // popBean in the finally block undoes it, so push and pop stay paired on every
                // path.
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                // The bean stays in method state 128 only while its business method runs.
                bean.__WL_setMethodState(128);
                // The only line that runs business logic; everything else in this method is
                // container bookkeeping.
                ret = bean.getPreCondition($session, $workStepTemplateId, $parentTemplateName, $checkForParent);
            } catch (Throwable thr) {
                // Catching Throwable, not just Exception, means even an Error from the bean is
                // held here and handed to postInvokeTxRetry and postInvokeCleanup rather than
                // skipping past them.
                exc = thr;
            } finally {
                // Restores state before popping, the reverse of the setup order, so the bean is
                // back at oldState by the time it is unregistered.
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                // Decides whether the pass is repeated, given the wrapper and the current exc;
                // this call happens after every pass, successful or not.
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                // A failure inside the retry decision replaces the bean's throwable, and the next
                // line stops the loop, so postInvokeCleanup sees the retry error instead.
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            // Runs once after the loop with the final exc; if it returns normally, ret is returned
            // even when exc was non-null.
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            // Only Exception is caught here, so an Error thrown by postInvokeCleanup passes
            // through unwrapped.
            if (e instanceof RemoteException) {
                // RemoteException is already allowed by the throws clause, so it goes to the
                // caller as is.
                throw (RemoteException)e;
            } else {
                // Any other exception is wrapped so the method keeps its RemoteException-only
                // contract; the message names the bean class and method, then a line break and the
                // full stack trace text, and e is kept as the cause.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getPreCondition():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        // Reached only when postInvokeCleanup returned normally.
        return ret;
    }

    /**
     * Same invocation sequence and same four parameter types as getPreCondition; only the
     * descriptor, the bean method called and the method name in the error text differ.
     */
    public String getReactivateWorkStepName(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $checkForParent)
        throws RemoteException
    {
        // Both methods take identical argument shapes, so pointing this at getPreCondition's
        // descriptor would still compile; only the field name ties it to this method.
        MethodDescriptor md = this.md_eo_getReactivateWorkStepName_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($checkForParent) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        // One wrapper per call to this method; the loop below never asks for another.
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        // Returned as null if the bean call never completed and cleanup did not throw.
        String ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // A second pass calls the bean again with the same arguments, so the bean method
                // runs more than once whenever postInvokeTxRetry asks for a retry.
                ret = bean.getReactivateWorkStepName($session, $workStepTemplateId, $parentTemplateName, $checkForParent);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                // The retry decision is the only thing that can keep the loop going; a successful
                // bean call alone does not end it.
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                // The text names getReactivateWorkStepName so a wrapped failure can be traced back
                // to this entry point.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getReactivateWorkStepName():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Void variant: there is no ret variable and no return statement, and a retry reruns the whole
     * save on the bean.
     */
    public void save(Session $session, long $processId, boolean $of, String $owner, HashMap $wsTemplateNameIdMap)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_save_com_pelvinor_sbm_bizlogic_util_SessionlbSjava_util_HashMap;

        // Five arguments: processId and of are boxed as Long and Boolean, while owner and the
        // HashMap go into the array as the same references that are passed to the bean.
        java.lang.Object[] args  = { $session, new Long($processId), new Boolean($of), $owner, $wsTemplateNameIdMap };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        // Only the loop flag is needed here since there is no result to carry out of the loop.
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // Success is signalled only by reaching the end of the method without
                // postInvokeCleanup throwing.
                bean.save($session, $processId, $of, $owner, $wsTemplateNameIdMap);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            // With no return value, this cleanup is the last step; the method finishes right after
            // it unless it throws.
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.save():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

    }

    /**
     * int-returning member of the getter family; the fourth boolean is boxed with new Boolean like
     * the others and forwarded unchanged to the bean.
     */
    public int getPreConditionType(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $ov)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getPreConditionType_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($ov) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        // Starts at 0, which is what comes back if the bean call throws and postInvokeCleanup then
        // returns normally.
        int ret = 0;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getPreConditionType($session, $workStepTemplateId, $parentTemplateName, $ov);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                // Receives exc even on a successful pass, so the retry decision always sees the
                // most recent failure the loop recorded.
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getPreConditionType():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Returns the bean's Vector as received; this wrapper neither copies nor inspects it.
     */
    public Vector getFYI(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        // null until a bean call completes.
        Vector ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // Each pass that completes overwrites ret, so if a retry succeeds, the retried
                // result is what gets returned.
                ret = bean.getFYI($session, $workStepTemplateId, $parentTemplateName, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getFYI():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Returns a TimerActionList from the bean for the template id and parent name; like the other
     * four-argument getters, the boolean sits at index 3 of args.
     */
    public TimerActionList getOverDueAction(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getOverDueAction_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        TimerActionList ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            // Read fresh on each pass because the previous pass's finally block has just restored
            // it.
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getOverDueAction($session, $workStepTemplateId, $parentTemplateName, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            // Cleanup always runs exactly once per call to this method, however many passes the
            // loop made.
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getOverDueAction():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Vector result from the bean's getInputDataSlotList; getOutputDataSlotList further down has
     * the same shape and differs only in descriptor and bean method.
     */
    public Vector getInputDataSlotList(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getInputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        Vector ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getInputDataSlotList($session, $workStepTemplateId, $parentTemplateName, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                // Restoring the saved state here also sets up the next pass, which reads this
                // restored value as its own oldState.
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getInputDataSlotList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Name-based overload: its three arguments are all references, so nothing in args needs
     * boxing.
     */
    public WorkStepTemplate getWorkStepTemplate(Session $session, String $workStepTemplateName, String $parentTemplateName)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS;

        // For (s, "Step1", "Proc") the array is {s, "Step1", "Proc"}, three elements rather than
        // four.
        java.lang.Object[] args  = { $session, $workStepTemplateName, $parentTemplateName };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        WorkStepTemplate ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // The bean's String-name overload is chosen because $workStepTemplateName is
                // declared as a String.
                ret = bean.getWorkStepTemplate($session, $workStepTemplateName, $parentTemplateName);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                // The message text is the same as the id-based overload's, so only the stack trace
                // shows which of the two failed.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getWorkStepTemplate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Returns the bean's String for the template; the wrapper passes the script text back without
     * looking at it.
     */
    public String getPostJavaScript(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $checkForParent)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getPostJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($checkForParent) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        String ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // The flag reaches the bean as a primitive boolean; only the copy in args is
                // boxed.
                ret = bean.getPostJavaScript($session, $workStepTemplateId, $parentTemplateName, $checkForParent);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getPostJavaScript():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * HashMap result; the fourth parameter is forwarded as is, and anything the bean throws
     * follows the usual path through exc, the retry decision and cleanup.
     */
    public HashMap getAttributes(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $throwDummyException)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($throwDummyException) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        HashMap ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // A throw from the bean leaves ret null and records the throwable for the retry
                // step.
                ret = bean.getAttributes($session, $workStepTemplateId, $parentTemplateName, $throwDummyException);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getAttributes():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * String result from the bean's getInstruction; the surrounding steps match the other
     * four-argument getters.
     */
    public String getInstruction(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getInstruction_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        String ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getInstruction($session, $workStepTemplateId, $parentTemplateName, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                // The retry error takes the place of any earlier failure in exc.
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getInstruction():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Three arguments and no parent template name: session, boxed id and boxed flag.
     */
    public ProcessTemplate getParent(Session $session, long $workStepTemplateId, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getParent_com_pelvinor_sbm_bizlogic_util_Sessionlb;

        // For (s, 7L, false) the array is {s, Long 7, Boolean.FALSE}; its length and order follow
        // this method's parameters, not the four-argument getters'.
        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        // null unless the bean call completes.
        ProcessTemplate ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getParent($session, $workStepTemplateId, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getParent():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * VoteCriteria from the bean; same four-argument pattern as getInstruction.
     */
    public VoteCriteria getVoteCriteria(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getVoteCriteria_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        VoteCriteria ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // Runs between pushBean and popBean, so the helper has this bean registered for
                // the whole call.
                ret = bean.getVoteCriteria($session, $workStepTemplateId, $parentTemplateName, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getVoteCriteria():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * boolean result from the bean's isRollbackPoint, with the same retry and cleanup steps as the
     * other getters.
     */
    public boolean isRollbackPoint(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_isRollbackPoint_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        // Starts as false, which is what is returned if the bean call throws and cleanup returns
        // normally.
        boolean ret = false;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.isRollbackPoint($session, $workStepTemplateId, $parentTemplateName, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.isRollbackPoint():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * String result from the bean's getCompJavaScript for the same four argument types as
     * getPreJavaScript below.
     */
    public String getCompJavaScript(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $checkForParent)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getCompJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($checkForParent) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        String ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getCompJavaScript($session, $workStepTemplateId, $parentTemplateName, $checkForParent);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            // A RemoteException from cleanup keeps its original type for the caller.
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getCompJavaScript():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Id-based overload: same return type as the name-based one, but the id is boxed as a Long at
     * index 1 of args.
     */
    public WorkStepTemplate getWorkStepTemplate(Session $session, long $workStepTemplateId, String $parentTemplateName)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        WorkStepTemplate ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                // The long argument selects the bean's id-based getWorkStepTemplate.
                ret = bean.getWorkStepTemplate($session, $workStepTemplateId, $parentTemplateName);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getWorkStepTemplate():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Vector of names from the bean's getDataSlotCopyNames; the boolean is forwarded unchanged.
     */
    public Vector getDataSlotCopyNames(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $includeInOut)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getDataSlotCopyNames_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($includeInOut) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        Vector ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getDataSlotCopyNames($session, $workStepTemplateId, $parentTemplateName, $includeInOut);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getDataSlotCopyNames():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Vector result from the bean's getOutputDataSlotList, mirroring getInputDataSlotList.
     */
    public Vector getOutputDataSlotList(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentTemplate)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getOutputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentTemplate) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        Vector ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getOutputDataSlotList($session, $workStepTemplateId, $parentTemplateName, $noParentTemplate);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getOutputDataSlotList():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * HashMap from the bean's getOutputDataSlotNames; the boolean goes through as the fourth
     * argument, as in getInputDataSlotNames.
     */
    public HashMap getOutputDataSlotNames(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $excludeListSDS)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getOutputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($excludeListSDS) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        HashMap ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getOutputDataSlotNames($session, $workStepTemplateId, $parentTemplateName, $excludeListSDS);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getOutputDataSlotNames():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * String result from the bean's getPreJavaScript; the fourth parameter is forwarded and boxed
     * like every other boolean here.
     */
    public String getPreJavaScript(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $noParentProcess)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getPreJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($noParentProcess) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        String ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getPreJavaScript($session, $workStepTemplateId, $parentTemplateName, $noParentProcess);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getPreJavaScript():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * HashMap from the bean's getInputDataSlotNames, the input-side counterpart of
     * getOutputDataSlotNames.
     */
    public HashMap getInputDataSlotNames(Session $session, long $workStepTemplateId, String $parentTemplateName, boolean $excludeListSDS)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getInputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb;

        java.lang.Object[] args  = { $session, new Long($workStepTemplateId), $parentTemplateName, new Boolean($excludeListSDS) };
        EJBContextHandler ctx = new EJBContextHandler(md, args);

        WorkStepTemplateSBBean_57hmj8_Intf bean = null;
        InvocationWrapper iw = this.preInvoke(md, ctx);
        Throwable exc = null;

        HashMap ret = null;
        boolean res = false;

        do {
            bean = (WorkStepTemplateSBBean_57hmj8_Intf)iw.getBean();
            int oldState = bean.__WL_getMethodState();
            try {
                weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
                bean.__WL_setMethodState(128);
                ret = bean.getInputDataSlotNames($session, $workStepTemplateId, $parentTemplateName, $excludeListSDS);
            } catch (Throwable thr) {
                exc = thr;
            } finally {
                bean.__WL_setMethodState(oldState);
                weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
            }

            try {
                res = super.postInvokeTxRetry(iw, exc);
            } catch (Throwable thr) {
                exc = thr;
                res = false;
            }
        } while (res);

        try {
            super.postInvokeCleanup(iw, exc);
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                throw (RemoteException)e;
            } else {
                // Wrapped with the method name and stack trace, with the original exception kept
                // as cause.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean.getInputDataSlotNames():" + PlatformConstants.EOL + StackTraceUtils.throwable2StackTrace(e), e);
            }
        }

        return ret;
    }

    /**
     * Unlike the business methods, no bean is fetched and no retry loop runs; removal is handled
     * entirely by the superclass with this descriptor, and RemoveException may reach the caller.
     */
    public void remove()
        throws RemoveException, RemoteException
    {
        MethodDescriptor md = this.md_eo_remove;
        super.remove(md);
    }

    /**
     * Returns whatever home the superclass resolves for this descriptor.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getEJBHome;
        EJBHome ret = super.getEJBHome(md);
        return ret;
    }

    /**
     * Handle comes from the superclass, looked up with this method's descriptor.
     */
    public Handle getHandle()
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getHandle;
        Handle ret = super.getHandle(md);
        return ret;
    }

    /**
     * Primary key comes from the superclass; nothing here inspects the returned value.
     */
    public Object getPrimaryKey()
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_getPrimaryKey;
        Object ret = super.getPrimaryKey(md);
        return ret;
    }

    /**
     * The comparison is done by the superclass with the descriptor and $obj; this method adds no
     * check of its own.
     */
    public boolean isIdentical(javax.ejb.EJBObject $obj)
        throws RemoteException
    {
        MethodDescriptor md = this.md_eo_isIdentical_javax_ejb_EJBObject;

        boolean ret = super.isIdentical(md, $obj);
        return ret;
    }

    /**
     * Only forwards to the superclass; the override adds no behavior of its own.
     */
    @Override
    public void operationsComplete() {
        super.operationsComplete();
    }
}
