/*
 * Remote-facing object for a stateless session bean that reads parts of a work-step template and
 * saves its attributes. Each business method packs its arguments into an Object array, boxing long
 * and boolean values, and passes that array with a fixed index and its method descriptor to
 * SessionRemoteMethodInvoker. __WL_invoke maps the same index back to the bean method, unboxes the
 * arguments by array position and boxes primitive results. Indices 0 to 20 must stay aligned
 * across the delegate methods, __WL_invoke and __WL_handleException. The EJBObject methods at the
 * end forward to the superclass with their own descriptors.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;

/**
 * The class holds no instance fields of its own, so all per-call data travels in argument arrays
 * and the static descriptors shared by every instance.
 */
public final class WorkStepTemplateSBBean_ub2egc_EOImpl
        extends StatelessEJBObject
        implements com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB, EJBObject, Invokable {

    /**
     * Descriptors are public static and null at declaration, and each delegate method reads its
     * field at call time. Whatever value the field holds when the method runs is what reaches
     * InvocationWrapper.newInstance.
     */
    public static MethodDescriptor md_eo_getInputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getOverDueAction_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_SessionlbSjava_util_HashMap = null;
    public static MethodDescriptor md_eo_getPreJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    /**
     * This descriptor serves the overload that takes a numeric process template id (index 17). The
     * one further down serves the overload that takes a process template name (index 18).
     */
    public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS = null;
    public static MethodDescriptor md_eo_getVoteCriteria_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getOutputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getCompJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getPreConditionType_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getPreCondition_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getReactivateWorkStepName_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getPostJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS = null;
    public static MethodDescriptor md_eo_getOutputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getDataSlotCopyNames_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getInstruction_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_isRollbackPoint_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    public static MethodDescriptor md_eo_getInputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb = null;
    /**
     * This descriptor is used by getParent, the only business method whose argument array has
     * three elements and no step name.
     */
    public static MethodDescriptor md_eo_getParent_com_pelvinor_sbm_bizlogic_util_Sessionlb = null;
    /**
     * These five descriptors go straight to superclass calls in the remote interface methods at
     * the end, not through the invoker or the index switch.
     */
    public static MethodDescriptor md_eo_remove = null;
    public static MethodDescriptor md_eo_getEJBHome = null;
    public static MethodDescriptor md_eo_getHandle = null;
    public static MethodDescriptor md_eo_getPrimaryKey = null;
    public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject = null;

    public WorkStepTemplateSBBean_ub2egc_EOImpl() {
        super();
    }

    /**
     * The body is empty, so nothing happens when this hook runs. The class keeps no per-instance
     * state that would need finishing.
     */
    public void operationsComplete() {
    }

    // Delegate Business Methods

    public java.util.HashMap getAttributes(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // A call with 42L, "Review" and true sends {session, Long 42, "Review", Boolean.TRUE}
        // under index 0. __WL_invoke case 0 unpacks it by position back into getAttributes, so the
        // element order here must match the casts there.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 0);
        // The container returns a plain Object, which is cast to HashMap. A null result passes
        // through the cast as null.
        return (java.util.HashMap) ((java.util.HashMap) __WLO);
    }

    public String getCompJavaScript(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Index 1 selects case 1 in __WL_invoke. The String result needs no unboxing.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getCompJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 1);
        return (String) ((String) __WLO);
    }

    public java.util.Vector getDataSlotCopyNames(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 2 must stay paired with case 2, which calls getDataSlotCopyNames. A different
        // number would run another bean method on these same arguments.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getDataSlotCopyNames_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 2);
        return (java.util.Vector) ((java.util.Vector) __WLO);
    }

    public java.util.Vector getFYI(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Same four-element layout as the other step getters, sent under index 3.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getFYI_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 3);
        return (java.util.Vector) ((java.util.Vector) __WLO);
    }

    public java.util.Vector getInputDataSlotList(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 4 routes to getInputDataSlotList. The returned Vector is cast directly, and
        // anything else would raise ClassCastException.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getInputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 4);
        return (java.util.Vector) ((java.util.Vector) __WLO);
    }

    public java.util.HashMap getInputDataSlotNames(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 5. The result is cast to HashMap, unlike the list variant at index 4, which yields
        // a Vector.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getInputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 5);
        return (java.util.HashMap) ((java.util.HashMap) __WLO);
    }

    public String getInstruction(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Index 6 routes to getInstruction on the bean.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getInstruction_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 6);
        return (String) ((String) __WLO);
    }

    public java.util.Vector getOutputDataSlotList(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 7, the output counterpart of index 4, with the same argument positions.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getOutputDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 7);
        return (java.util.Vector) ((java.util.Vector) __WLO);
    }

    public java.util.HashMap getOutputDataSlotNames(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 8, the output counterpart of index 5, also returning a HashMap.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getOutputDataSlotNames_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 8);
        return (java.util.HashMap) ((java.util.HashMap) __WLO);
    }

    public com.pelvinor.sbm.bizlogic.server.svo.TimerActionList getOverDueAction(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 9. The result is cast to TimerActionList, the type case 9 gets back from the bean.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getOverDueAction_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 9);
        return (com.pelvinor.sbm.bizlogic.server.svo.TimerActionList) ((com.pelvinor.sbm.bizlogic.server.svo.TimerActionList) __WLO);
    }

    public com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate getParent(Session session, long processTemplateId, boolean flag)
            throws java.rmi.RemoteException {
        // The array has only three elements, so position 2 holds the Boolean flag rather than a
        // step name. Case 10 reads arguments[2] as a Boolean for exactly this reason.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getParent_com_pelvinor_sbm_bizlogic_util_Sessionlb), new Object[]{session, Long.valueOf(processTemplateId), Boolean.valueOf(flag)}, 10);
        return (com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate) ((com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate) __WLO);
    }

    public String getPostJavaScript(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Index 11 routes to getPostJavaScript.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getPostJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 11);
        return (String) ((String) __WLO);
    }

    public String getPreCondition(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Index 12 routes to getPreCondition, which returns a String. The numeric type comes from
        // the next method.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getPreCondition_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 12);
        return (String) ((String) __WLO);
    }

    public int getPreConditionType(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Case 13 boxes the bean's int with Integer.valueOf, so the Object returned here is an
        // Integer and is unboxed with intValue.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getPreConditionType_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 13);
        return ((Integer) __WLO).intValue();
    }

    public String getPreJavaScript(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Index 14 routes to getPreJavaScript.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getPreJavaScript_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 14);
        return (String) ((String) __WLO);
    }

    public String getReactivateWorkStepName(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 15 routes to getReactivateWorkStepName.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getReactivateWorkStepName_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 15);
        return (String) ((String) __WLO);
    }

    public com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria getVoteCriteria(Session session, long processTemplateId, String workStepName, boolean flag)
            throws java.rmi.RemoteException {
        // Index 16. The result is cast to VoteCriteria.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getVoteCriteria_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 16);
        return (com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria) ((com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria) __WLO);
    }

    public com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate getWorkStepTemplate(Session session, long processTemplateId, String workStepName)
            throws java.rmi.RemoteException {
        // This overload takes no flag, so the array has three elements and case 17 reads position
        // 1 as a Long.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionlS), new Object[]{session, Long.valueOf(processTemplateId), workStepName}, 17);
        return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate) ((com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate) __WLO);
    }

    public com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate getWorkStepTemplate(Session session, String processTemplateName, String workStepName)
            throws java.rmi.RemoteException {
        // Here position 1 is the template name String rather than a boxed Long. Case 18 casts it
        // to String and calls the name-based overload.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getWorkStepTemplate_com_pelvinor_sbm_bizlogic_util_SessionSS), new Object[]{session, processTemplateName, workStepName}, 18);
        return (com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate) ((com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate) __WLO);
    }

    public boolean isRollbackPoint(Session session, long processTemplateId, String workStepName, boolean flag) throws java.rmi.RemoteException {
        // Case 19 boxes the bean's boolean with Boolean.valueOf, and the line after unboxes it
        // with booleanValue.
        Object __WLO = weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_isRollbackPoint_com_pelvinor_sbm_bizlogic_util_SessionlSb), new Object[]{session, Long.valueOf(processTemplateId), workStepName, Boolean.valueOf(flag)}, 19);
        return ((Boolean) __WLO).booleanValue();
    }

    public void save(Session session, long processTemplateId, boolean flag, String workStepName, java.util.HashMap attributes)
            throws java.rmi.RemoteException {
        // The flag comes before workStepName, so positions 2 and 3 hold a Boolean and a String,
        // the reverse of the getters. Case 20 reads them in that order. The invoker's return value
        // is ignored because save is void.
        weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this, weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_save_com_pelvinor_sbm_bizlogic_util_SessionlbSjava_util_HashMap), new Object[]{session, Long.valueOf(processTemplateId), Boolean.valueOf(flag), workStepName, attributes}, 20);
    }

    // weblogic Invoke Methods
    public Object __WL_invoke(Object obj, Object[] arguments, int index) throws Throwable {
        // The target is cast to WorkStepTemplateSBBean_ub2egc_Intf, and each array element is cast
        // to the type the matching delegate method stored at that position. A layout mismatch
        // would surface as ClassCastException.
        switch (index) {
            case 0:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getAttributes((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 1:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getCompJavaScript((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 2:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getDataSlotCopyNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 3:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getFYI((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 4:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getInputDataSlotList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 5:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getInputDataSlotNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 6:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getInstruction((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 7:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getOutputDataSlotList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 8:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getOutputDataSlotNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 9:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getOverDueAction((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 10:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getParent((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), ((Boolean) arguments[2]).booleanValue());
            case 11:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getPostJavaScript((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 12:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getPreCondition((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 13:
                // The method returns Object, so the primitive int result is boxed here. The
                // delegate method relies on receiving an Integer.
                return Integer.valueOf(((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getPreConditionType((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue()));
            case 14:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getPreJavaScript((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 15:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getReactivateWorkStepName((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 16:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getVoteCriteria((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue());
            case 17:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getWorkStepTemplate((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2]);
            case 18:
                return ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).getWorkStepTemplate((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (String) arguments[1], (String) arguments[2]);
            case 19:
                // The boolean result is boxed for the same reason, and isRollbackPoint unboxes it
                // on return.
                return Boolean.valueOf(((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).isRollbackPoint((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), (String) arguments[2], ((Boolean) arguments[3]).booleanValue()));
            case 20:
                ((com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf) obj).save((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], ((Long) arguments[1]).longValue(), ((Boolean) arguments[2]).booleanValue(), (String) arguments[3], (java.util.HashMap) arguments[4]);
                // save is void, so null is returned as the Object result. The delegate method
                // discards it.
                return null;
            default:
                // Any index outside 0 to 20 fails with an IllegalArgumentException that names the
                // index.
                throw new IllegalArgumentException("No method found for index : " + index);
        }
    }

    // No business method declares exceptions, so every known index just returns
    public void __WL_handleException(int index, Throwable t) throws Throwable {
        // The cases cover the same 0 to 20 range as __WL_invoke. A new business method needs its
        // index added to both switches.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                return;
            default:
                // Unknown indices are rejected with the same message as in __WL_invoke.
                throw new IllegalArgumentException("No method found for index : " + index);
        }
    }

    // Remote Interface Methods
    public void remove()
            throws javax.ejb.RemoveException, java.rmi.RemoteException {
        // Lifecycle calls skip the index switch and hand only their descriptor to the superclass.
        super.remove(md_eo_remove);
    }

    public javax.ejb.EJBHome getEJBHome()
            throws java.rmi.RemoteException {
        // The home lookup is done by the superclass under the getEJBHome descriptor.
        return super.getEJBHome(md_eo_getEJBHome);
    }

    public javax.ejb.Handle getHandle()
            throws java.rmi.RemoteException {
        // Returns whatever handle the superclass builds for this object.
        return super.getHandle(md_eo_getHandle);
    }

    public Object getPrimaryKey()
            throws java.rmi.RemoteException {
        // The primary key comes from the superclass, since this class stores none.
        return super.getPrimaryKey(md_eo_getPrimaryKey);
    }

    public boolean isIdentical(javax.ejb.EJBObject o)
            throws java.rmi.RemoteException {
        // The other EJBObject is passed along with the descriptor, and the superclass makes the
        // comparison.
        return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, o);
    }
}
