package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;

import weblogic.ejb.EJBObject;

/**
 * Remote view of BLServer. Every method follows the same order: preInvoke, then the bean call in a
 * retry loop, then postInvokeCleanup once. Failures that are not remote reach the caller as
 * UnexpectedException. The class is final, so this order cannot be changed by overriding.
 */
public final
class BLServerBean_6zsyh2_EOImpl
extends weblogic.ejb.container.internal.StatelessEJBObject
implements BLServer, weblogic.utils.PlatformConstants, EJBObject {
  /**
   * Each method reads its own static descriptor and passes it to both preInvoke and the context
   * handler. A method cannot run with another method's descriptor.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_ping;

  public boolean ping()
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_ping;
    // The context handler gets the method descriptor and the arguments as an Object array. Here
    // the array is empty because ping takes no arguments. preInvoke runs before the loop, so one
    // wrapper serves every retry pass.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[0]));
    // This default is what gets returned when the bean never completes and cleanup does not throw.
    boolean eoRetVal = (boolean)false;
    boolean eo_retry = false;
    do {
      // The bean is read again on each pass, so a retry runs on whatever instance the wrapper
      // holds at that point.
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      // The state is read before the bean is pushed, so the restore puts back exactly what the
      // bean held before this call.
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        // The state is set only after the push, and the two are undone in the finally block. The
        // value it replaces is restored from prevMethodState.
        bean.__WL_setMethodState(128);
        eoRetVal = (boolean)bean.ping();
      } catch (java.lang.Throwable t) {
        // Any throwable, including Errors, is caught and held so the state restore and the retry
        // decision always run. The caller is never reached directly from here.
        eoThrowable = t;
      } finally {
        // The finally block restores the saved state and pops the bean even when the bean method
        // throws. Without it a failed call would leave the bean in the in-call state and the
        // helper stack unbalanced.
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        // When the bean call fails, the throwable goes to postInvokeTxRetry, and a true result
        // runs the whole body again. eoThrowable is not cleared between passes. If this call
        // throws, its throwable replaces the bean's and the loop stops.
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      // Cleanup runs once, after the last pass, with the final throwable or null. A bean failure
      // only reaches the caller if this call throws; the bean's exception is never rethrown
      // directly here.
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      // A RemoteException from cleanup is rethrown as-is, so its type and message reach the client
      // untouched.
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        // Any non-remote Exception is wrapped so the caller sees only RemoteException types. The
        // message adds the method name and the full stack text, and the original is kept as the
        // cause. An Error thrown by cleanup is not caught here and propagates unchanged.
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.ping():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // This returns the value from the last pass that assigned it. Otherwise it is the initial
    // false.
    return eoRetVal;
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;

  public WorkItemList getWorkItemList(Session session, String classname_filter)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
    // The arguments are boxed into the context array in declaration order. The bean itself gets
    // the same references directly.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname_filter
}));
    WorkItemList eoRetVal = (WorkItemList)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The result is stored on every pass. A later retry overwrites it, and the initial null
        // stays if every pass throws.
        eoRetVal = (WorkItemList)bean.getWorkItemList(session
, classname_filter
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getWorkItemList():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    // This is null when the bean threw on every pass and cleanup still returned normally.
    return eoRetVal;
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getSuspendedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;

  public ProcessTemplateList getSuspendedProcessTemplateList(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getSuspendedProcessTemplateList_com_pelvinor_sbm_bizlogic_util_Session;
    // The one-element array carries only the session. The result is null unless a pass completes.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    ProcessTemplateList eoRetVal = (ProcessTemplateList)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        eoRetVal = (ProcessTemplateList)bean.getSuspendedProcessTemplateList(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getSuspendedProcessTemplateList():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    return eoRetVal;
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;

  public ProcessInstanceList getActivatedProcessInstanceListRO(Session session, String classname_filter)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getActivatedProcessInstanceListRO_com_pelvinor_sbm_bizlogic_util_SessionS;
    // This follows the same order as getWorkItemList. The session and the filter go into the
    // context, and the bean gets both unchanged.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname_filter
}));
    ProcessInstanceList eoRetVal = (ProcessInstanceList)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        eoRetVal = (ProcessInstanceList)bean.getActivatedProcessInstanceListRO(session
, classname_filter
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getActivatedProcessInstanceListRO():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    return eoRetVal;
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isClustering_com_pelvinor_sbm_bizlogic_util_Session;

  public boolean isClustering(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_isClustering_com_pelvinor_sbm_bizlogic_util_Session;
    // The initial false is returned unless some pass completes, so a false result alone does not
    // show that the bean ran.
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    boolean eoRetVal = (boolean)false;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        eoRetVal = (boolean)bean.isClustering(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.isClustering():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    return eoRetVal;
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getMessageList_com_pelvinor_sbm_bizlogic_util_Session;

  public java.util.List<MessageDescriptor> getMessageList(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getMessageList_com_pelvinor_sbm_bizlogic_util_Session;
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    // The cast only satisfies the generic type. The list element types are not checked at runtime.
    java.util.List<MessageDescriptor> eoRetVal = (java.util.List<MessageDescriptor>)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        eoRetVal = (java.util.List<MessageDescriptor>)bean.getMessageList(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getMessageList():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    return eoRetVal;
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getNextAvailableWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;

  public WorkItem getNextAvailableWorkItem(Session session, String classname_filter)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_getNextAvailableWorkItem_com_pelvinor_sbm_bizlogic_util_SessionS;
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname_filter
}));
    // The result is null unless the bean returns on some pass. A null can also be a value the bean
    // returned.
    WorkItem eoRetVal = (WorkItem)null;
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        eoRetVal = (WorkItem)bean.getNextAvailableWorkItem(session
, classname_filter
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.getNextAvailableWorkItem():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
    return eoRetVal;
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_emailAssignedTaskWithWarning_com_pelvinor_sbm_bizlogic_util_SessionlS;

  public void emailAssignedTaskWithWarning(Session session, long template_id, String recipients)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_emailAssignedTaskWithWarning_com_pelvinor_sbm_bizlogic_util_SessionlS;
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, new java.lang.Long(template_id)
, recipients
}));
    // There is no return value, so success shows only as the absence of an exception after
    // cleanup.
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.emailAssignedTaskWithWarning(session
, template_id
, recipients
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        // The wrapping also applies to void methods. Any checked failure surfaces as
        // UnexpectedException with the method name in the message.
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.emailAssignedTaskWithWarning():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_suspendConnections_com_pelvinor_sbm_bizlogic_util_Session;

  public void suspendConnections(Session session)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_suspendConnections_com_pelvinor_sbm_bizlogic_util_Session;
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
}));
    // The same retry rules apply: a retry can run suspendConnections more than once for one client
    // call.
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.suspendConnections(session
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.suspendConnections():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_printInfo_com_pelvinor_sbm_bizlogic_util_SessionSb;

  public void printInfo(Session session, String classname, boolean next)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_printInfo_com_pelvinor_sbm_bizlogic_util_SessionSb;
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname
, new java.lang.Boolean(next)
}));
    // This is a void call, so the retry and cleanup rules are the only observable outcome besides
    // exceptions.
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.printInfo(session
, classname
, next
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.printInfo():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }
  public static weblogic.ejb.container.internal.MethodDescriptor md_eo_refresh_com_pelvinor_sbm_bizlogic_util_SessionS;

  public void refresh(Session session, String classname)
    throws java.rmi.RemoteException
  {
    java.lang.Throwable eoThrowable = null;
    weblogic.ejb.container.internal.MethodDescriptor eo_md = md_eo_refresh_com_pelvinor_sbm_bizlogic_util_SessionS;
    weblogic.ejb.container.internal.InvocationWrapper iw=super.preInvoke(eo_md,new weblogic.ejb.container.internal.EJBContextHandler(eo_md,new Object[]{session
, classname
}));
    // A retry can call refresh more than once for one client request, each time on the bean held
    // by the wrapper.
    boolean eo_retry = false;
    do {
      BLServerBean_6zsyh2_Intf bean = (BLServerBean_6zsyh2_Intf) iw.getBean();
      int prevMethodState=bean.__WL_getMethodState();
      try {
        weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.refresh(session
, classname
);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
      } finally {
        bean.__WL_setMethodState(prevMethodState);
        weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
      }
      try {
        eo_retry =super.postInvokeTxRetry(iw,eoThrowable);
      } catch (java.lang.Throwable t) {
        eoThrowable = t;
        eo_retry = false;
      }
    } while (eo_retry);
    try {
      super.postInvokeCleanup(iw,eoThrowable);
    } catch (java.lang.Exception eoThrowable1) {
      if (eoThrowable1 instanceof java.rmi.RemoteException) {
        throw ((java.rmi.RemoteException)eoThrowable1);
      }else {
        throw new java.rmi.UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.refresh():" + EOL + weblogic.utils.StackTraceUtils.throwable2StackTrace(eoThrowable1), eoThrowable1);
      }
    }
  }

}
