package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
import java.util.List;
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
 * The bean returns a raw List that is handed back as List<ProcessAlert>, and Vector is used raw;
 * these suppressions cover both.
 */
@SuppressWarnings( { "unchecked", "rawtypes" })
public final class ProcessTemplateSBBean_qbdhj4_EOImpl extends StatelessEJBObject implements ProcessTemplateSB, PlatformConstants, EJBObject {
  // Each remote method has its own descriptor and only that method reads it. The suffix lists the
  // parameter types in order: Sessionlbb pairs with (Session, long, boolean, boolean) and SessionS
  // pairs with (Session, String).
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
  
  public int getActivatedProcessInstanceCount(Session session, long templateId) throws RemoteException {
    // Stays 0 unless the bean call returns normally.
    int count = 0;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getActivatedProcessInstanceCount_com_pelvinor_sbm_bizlogic_util_Sessionl;
    // Arguments go in declared order. The long is boxed because the context handler takes an
    // Object array.
    EJBContextHandler contextHandler = new EJBContextHandler(methodDescriptor, new Object[] { session, new Long(templateId) });
    // Must run before the loop, because the wrapper it returns supplies the bean and is passed to
    // both post-invoke steps.
    InvocationWrapper invocationWrapper = super.preInvoke(methodDescriptor, contextHandler);
    boolean retry = false;
    // Invoke the bean, repeating while the container asks for a transaction retry
    do {
      // Fetched on each pass rather than once before the loop, so every attempt uses the bean the
      // wrapper holds at that moment.
      ProcessTemplateSBBean_qbdhj4_Intf bean = (ProcessTemplateSBBean_qbdhj4_Intf)invocationWrapper.getBean();
      // Saved so the finally block can restore it whether or not the call throws.
      int methodState = bean.__WL_getMethodState();
      try {
        // Paired with popBean in the finally block. An unbalanced push would leave this bean on
        // the helper's stack for later calls on the thread.
        AllowedMethodsHelper.pushBean(bean);
        // The state stays at 128 only while the bean method runs.
        bean.__WL_setMethodState(128);
        count = bean.getActivatedProcessInstanceCount(session, templateId);
      } catch (Throwable t) {
        // Any failure, including an Error, is held instead of thrown, so the container can decide
        // on retry and cleanup first.
        throwable = t;
      } finally {
        // Restored before the pop, reversing the order of the setup steps.
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      } 
      try {
        // A true result repeats the whole bean call with the same arguments.
        retry = super.postInvokeTxRetry(invocationWrapper, throwable);
      } catch (Throwable t) {
        // A failure in the retry check replaces the bean's throwable and ends the loop, so cleanup
        // sees this failure instead.
        throwable = t;
        retry = false;
      } 
    } while (retry);
    try {
      // Runs exactly once, after the last attempt, whether or not any attempt failed.
      super.postInvokeCleanup(invocationWrapper, throwable);
    } catch (Exception exception) {
      // Remote exceptions pass through unchanged so callers keep their original type.
      if (exception instanceof RemoteException)
        throw (RemoteException)exception; 
      // Any other exception is wrapped with its stack trace text and kept as the cause. Errors are
      // not caught by this block and propagate as they are.
      throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean.getActivatedProcessInstanceCount():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
    } 
    return count;
  }
  
  public Vector getWorkStepTemplateList(Session session, long templateId, boolean flag1, boolean flag2) throws RemoteException {
    // Stays null unless the bean call returns normally.
    Vector vector = null;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getWorkStepTemplateList_com_pelvinor_sbm_bizlogic_util_Sessionlbb;
    // Both flags are boxed after the template id, in declared order.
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
  
  // The only method here without a Session argument, so the context handler receives just the
  // boxed amount.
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
  
  // Returns nothing, so a bean failure reaches the caller only through cleanup.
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
  
  public boolean isApplicationExist(Session session, String appName) throws RemoteException {
    // Stays false unless the bean call returns normally.
    boolean result = false;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_isApplicationExist_com_pelvinor_sbm_bizlogic_util_SessionS;
    // The name goes into the context handler as given, with no boxing needed.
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
  
  // This overload takes a Session and a template id. It goes through the same descriptor and retry
  // sequence as the other business methods.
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
  
  public void save(Session session, long templateId, HashMap map, boolean flag) throws RemoteException {
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMapb;
    // The map is placed in the context handler as given, alongside the boxed id and flag.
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
  
  public List<ProcessAlert> getWSAlertInfo(Session session, String name) throws RemoteException {
    // Raw list from the bean. It is returned under the declared element type without any check on
    // its elements.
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
  
  public Vector getDataSlotInfo(Session session, long templateId, boolean flag) throws RemoteException {
    // Stays null unless the bean call returns normally.
    Vector vector = null;
    Throwable throwable = null;
    MethodDescriptor methodDescriptor = md_eo_getDataSlotInfo_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    // One flag this time, boxed after the template id.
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
  
  public ProcessInstanceList getSuspendedProcessInstanceList(Session session, long templateId) throws RemoteException {
    // Stays null unless the bean call returns normally.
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
}
