/*
 * Exposes the data slot session bean's business methods to remote callers and runs every call
 * through the stateless container's invocation cycle. Each business method picks its own static
 * MethodDescriptor, packs its arguments into an EJBContextHandler and calls preInvoke to get an
 * InvocationWrapper. It then takes the bean from that wrapper and calls the bean method of the
 * same name, with the bean pushed on AllowedMethodsHelper and its method state set to 128, and
 * restores both afterwards. postInvokeTxRetry decides whether the bean call runs again, and
 * postInvokeCleanup ends the cycle, with any non-remote exception it throws wrapped as
 * UnexpectedException. The EJBObject methods at the end pass their own descriptors straight to the
 * superclass.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * Declares no instance fields: each business method keeps its per-call data (descriptor, wrapper,
 * bean, saved state, error, result) in locals. The state this class declares itself is the set of
 * static descriptors at the end.
 */
public final class DataSlotSBBean_2rce2a_EOImpl extends StatelessEJBObject implements DataSlotSB, PlatformConstants, EJBObject {
  /**
   * Returns the map the bean's getValue builds for one id and a Vector of slot names. The long id
   * is boxed into a Long because the context handler takes an Object array, filled in parameter
   * order.
   */
  public HashMap getValue(Session session, long id, Vector slotNames) throws RemoteException {
      Throwable error = null;
      // Picked by full signature, because three getValue overloads exist and each reads its own
      // descriptor field.
      MethodDescriptor descriptor = md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vector;
      // preInvoke has to run before the loop, because the wrapper it returns is the only source of
      // the bean instance and is passed to both post-invoke calls.
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotNames}));

      // Starts as null, so the method still has a value to return if no pass completes the bean
      // call.
      HashMap result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      // The bean is read from the wrapper again on every pass instead of being kept across passes.
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      // Saved so the finally block can put back whatever state the bean had before this call,
      // whether the call returns or throws.
      int methodState = bean.__WL_getMethodState();

      try {
        // Push and pop sit on either side of try/finally, so the AllowedMethodsHelper stack stays
        // balanced even when the bean throws.
        AllowedMethodsHelper.pushBean(bean);
        // The bean runs with method state 128 only while this business call is in progress.
        bean.__WL_setMethodState(128);
        result = bean.getValue(session, id, slotNames);
      } catch (Throwable t) {
        // Any Throwable, Errors included, is caught and kept instead of thrown here, so the
        // restore in finally and both post-invoke steps still run. The container decides later how
        // the failure reaches the caller.
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        // A false return ends the loop. A true return runs the bean call again with the same
        // arguments and wrapper.
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        // If the retry check itself throws, that throwable replaces the bean's error and the loop
        // stops, so cleanup sees the later failure.
        error = t;
        break;
      }
    }

    try {
      // Runs once after the loop, whatever the outcome, and receives the last error recorded.
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      // RemoteException is rethrown unchanged because the method declares it. Any other exception
      // becomes an UnexpectedException naming the bean method, with the cause's stack trace after
      // the EOL line separator and the cause attached. An Error from cleanup is not caught here
      // and propagates unchanged.
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    // Reached only when cleanup returns normally. The value comes from the last pass that
    // completed the bean call, or is null if none did.
    return result;
  }

  /**
   * Same cycle as the Vector overload, but for one slot name, and it returns the bean's plain
   * Object result.
   */
  public Object getValue(Session session, long id, String slotName) throws RemoteException {
      Throwable error = null;
      // The suffix SessionlS marks the Session, long, String signature; getAttributes and
      // getDataSlot have their own fields with the same suffix.
      MethodDescriptor descriptor = md_eo_getValue_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotName}));

      Object result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.getValue(session, id, slotName);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    return result;
  }

  /**
   * Void form: no result local is kept, and the value argument goes into the context array
   * unchanged after the slot name.
   */
  public void setValue(Session session, long id, String slotName, Object value) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_setValue_com_pelvinor_sbm_bizlogic_util_SessionlSO;
      // The context array holds four elements here (session, boxed id, slot name, value), matching
      // the bean call's parameter order.
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotName, value}));

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.setValue(session, id, slotName, value);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        // As in the other methods, the bean's setValue runs again only while this check returns
        // true.
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.setValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }
  }

  /**
   * Hands both strings to the bean's appendStringDS, slot name first and then text. Nothing is
   * returned.
   */
  public void appendStringDS(Session session, long id, String slotName, String text) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_appendStringDS_com_pelvinor_sbm_bizlogic_util_SessionlSS;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotName, text}));

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // What happens when text is null or empty is left to the bean; this method passes it on
        // unchecked.
        bean.appendStringDS(session, id, slotName, text);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.appendStringDS():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }
  }

  /**
   * Both long arguments, id and delta, are boxed, so the context array holds four Objects in
   * parameter order.
   */
  public void incrementLongDS(Session session, long id, String slotName, long delta) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_incrementLongDS_com_pelvinor_sbm_bizlogic_util_SessionlSl;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotName, new Long(delta)}));

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Whether delta may be zero or negative is left to the bean; this method does not check
        // it.
        bean.incrementLongDS(session, id, slotName, delta);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.incrementLongDS():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }
  }

  /**
   * The lowercase l in this descriptor name stands for the long id. It keeps this overload apart
   * from the two-argument setValue(Session, HashMap) further down, which uses a descriptor without
   * it.
   */
  public void setValue(Session session, long id, HashMap values) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), values}));

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The whole map is passed on in one bean call rather than one call per entry, so a retry
        // repeats the full update.
        bean.setValue(session, id, values);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.setValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }
  }

  /**
   * Takes a map from ids to slot-name/value maps, so one call carries changes for several ids.
   * Only the flag needs boxing, as a Boolean, because there is no separate long id.
   */
  public void updateSlotValue(Session session, Map<Long, Map<String, Object>> slotValues, boolean flag) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapb;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, slotValues, new Boolean(flag)}));

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The flag goes to the bean as given; its effect is decided inside the bean's
        // updateSlotValue.
        bean.updateSlotValue(session, slotValues, flag);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.updateSlotValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }
  }

  /**
   * Returns the bean's HashMap for one slot of one id. It is null if no pass completed the bean
   * call and cleanup still returned.
   */
  public HashMap getAttributes(Session session, long id, String slotName) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotName}));

      // Only assigned when the bean call returns, so a failed pass leaves the earlier value in
      // place.
      HashMap result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.getAttributes(session, id, slotName);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getAttributes():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    return result;
  }

  /**
   * Returns the DataSlotList the bean builds for a single id, which is the only boxed argument.
   */
  public DataSlotList getList(Session session, long id) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_getList_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id)}));

      DataSlotList result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // A retry replaces the list from an earlier pass with the one from the latest successful
        // call.
        result = bean.getList(session, id);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    return result;
  }

  /**
   * Returns all values for one id as a HashMap. Its descriptor ends in Sessionl like getList's,
   * but the two are separate fields.
   */
  public HashMap getValue(Session session, long id) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionl;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id)}));

      HashMap result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // The two-argument bean getValue is called, not the Vector or String overloads, because
        // the Java call resolves on the arguments given.
        result = bean.getValue(session, id);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    return result;
  }

  /**
   * Has no id parameter, so the context array holds only the session and the map.
   */
  public void setValue(Session session, HashMap values) throws RemoteException {
      Throwable error = null;
      // Separate from the three-argument setValue descriptor, which has the extra l for its long
      // id.
      MethodDescriptor descriptor = md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, values}));

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        bean.setValue(session, values);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.setValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }
  }

  /**
   * Returns a single DataSlot value object for one id and slot name, passed back exactly as the
   * bean returned it.
   */
  public DataSlot getDataSlot(Session session, long id, String slotName) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotName}));

      DataSlot result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Overwritten on each successful pass, so the caller gets the object from the last
        // completed call.
        result = bean.getDataSlot(session, id, slotName);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getDataSlot():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    return result;
  }

  /**
   * The String array goes into the context array as one element, not spread out, so the handler
   * sees three arguments.
   */
  public DataSlotList getList(Session session, long id, String[] slotNames) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionlAS;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, new Long(id), slotNames}));

      DataSlotList result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // An empty or null slotNames array is passed on unchanged; the bean decides what list that
        // yields.
        result = bean.getList(session, id, slotNames);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    return result;
  }

  /**
   * Form for several ids: the long array goes in as one Object, so only the session, the array and
   * the Vector fill the context array.
   */
  public DataSlotList getList(Session session, long[] ids, Vector slotNames) throws RemoteException {
      Throwable error = null;
      // AS in the previous overload's suffix marks a String array, and Al here marks a long array,
      // keeping the three getList descriptors distinct.
      MethodDescriptor descriptor = md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAljava_util_Vector;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, ids, slotNames}));

      DataSlotList result = null;

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        result = bean.getList(session, ids, slotNames);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.getList():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }

    return result;
  }

  /**
   * Applies one slot-name/value map to every id in the list. It differs from the map-keyed
   * overload by its descriptor suffix Listjava_util_Map.
   */
  public void updateSlotValue(Session session, List<Long> ids, Map<String, Object> values, boolean flag) throws RemoteException {
      Throwable error = null;
      MethodDescriptor descriptor = md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapb;
      InvocationWrapper wrapper = super.preInvoke(descriptor, new EJBContextHandler(descriptor, new Object[]{session, ids, values, new Boolean(flag)}));

    // Repeats the bean call while the container asks for a transaction retry.
    while (true) {
      DataSlotSBBean_2rce2a_Intf bean = (DataSlotSBBean_2rce2a_Intf)wrapper.getBean();
      int methodState = bean.__WL_getMethodState();

      try {
        AllowedMethodsHelper.pushBean(bean);
        bean.__WL_setMethodState(128);
        // Like the other void methods, it returns nothing after cleanup, so a caller learns of
        // failure only through the thrown exception.
        bean.updateSlotValue(session, ids, values, flag);
      } catch (Throwable t) {
        error = t;
      } finally {
        bean.__WL_setMethodState(methodState);
        AllowedMethodsHelper.popBean();
      }

      try {
        if (!super.postInvokeTxRetry(wrapper, error)) {
          break;
        }
      } catch (Throwable t) {
        error = t;
        break;
      }
    }

    try {
      super.postInvokeCleanup(wrapper, error);
    } catch (Exception ex) {
      if (ex instanceof RemoteException) {
        throw (RemoteException)ex;
      } else {
        throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean.updateSlotValue():" + EOL + StackTraceUtils.throwable2StackTrace(ex), ex);
      }
    }
  }

  /**
   * These standard EJBObject operations skip the retry loop and pass their descriptor to the
   * superclass, which performs the operation.
   */
  public void remove() throws RemoveException, RemoteException {
    super.remove(md_eo_remove);
  }

  public EJBHome getEJBHome() throws RemoteException {
    return super.getEJBHome(md_eo_getEJBHome);
  }

  public Handle getHandle() throws RemoteException {
    return super.getHandle(md_eo_getHandle);
  }

  public Object getPrimaryKey() throws RemoteException {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }

  /**
   * The parameter type is written fully as javax.ejb.EJBObject because the simple name EJBObject
   * is imported from weblogic.ejb.
   */
  public boolean isIdentical(javax.ejb.EJBObject object) throws RemoteException {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, object);
  }

  /**
   * Only calls the superclass and adds no behaviour of its own.
   */
  @Override
  public void operationsComplete() {
    super.operationsComplete();
  }

  /**
   * One static descriptor per exposed operation, named after the method and its parameter types so
   * that overloads such as the three getValue and three getList forms each use their own. The
   * methods above only read these fields at call time and never assign them.
   */
  public static MethodDescriptor md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Vector;
  public static MethodDescriptor md_eo_getValue_com_pelvinor_sbm_bizlogic_util_SessionlS;
  public static MethodDescriptor md_eo_setValue_com_pelvinor_sbm_bizlogic_util_SessionlSO;
  public static MethodDescriptor md_eo_appendStringDS_com_pelvinor_sbm_bizlogic_util_SessionlSS;
  public static MethodDescriptor md_eo_incrementLongDS_com_pelvinor_sbm_bizlogic_util_SessionlSl;
  public static MethodDescriptor md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
  public static MethodDescriptor md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapb;
  public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlS;
  public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_getValue_com_pelvinor_sbm_bizlogic_util_Sessionl;
  public static MethodDescriptor md_eo_setValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
  public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
  public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionlAS;
  public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAljava_util_Vector;
  public static MethodDescriptor md_eo_updateSlotValue_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapb;
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  public static MethodDescriptor md_ejbRemove_O;
  public static MethodDescriptor md_eo_getEJBHome;
  public static MethodDescriptor md_eo_getHandle;
  public static MethodDescriptor md_eo_getPrimaryKey;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
}
