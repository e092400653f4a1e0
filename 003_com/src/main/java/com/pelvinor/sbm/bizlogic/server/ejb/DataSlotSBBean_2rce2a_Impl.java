/*
 * Wraps the DataSlotSBBean session bean so the WebLogic EJB container can keep per-instance
 * bookkeeping on it and track which bean is running a lifecycle callback. The container reads and
 * writes plain flags through paired accessors: busy, local access, pending removal, whether this
 * instance created the transaction, a bean-managed transaction, the context and a load user. This
 * class only stores these values and never checks them. Each lifecycle override pushes this bean
 * onto AllowedMethodsHelper and sets a callback-specific method state. It then delegates to the
 * superclass, and a finally block restores the state and pops the bean.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;
import javax.ejb.SessionContext;
import javax.transaction.Transaction;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;
import weblogic.ejb.container.internal.AllowedMethodsHelper;

public final class DataSlotSBBean_2rce2a_Impl extends DataSlotSBBean implements WLEnterpriseBean, DataSlotSBBean_2rce2a_Intf
{
  /**
   * Current method state code. It is zero until it is first set, and each of the five callbacks
   * below hands the caller's value back on exit.
   */
  private int __WL_method_state;
  private boolean __WL_busy = false;
  private boolean __WL_isLocal = false;

  private boolean __WL_needsRemove = false;

  private boolean __WL_creatorOfTx = false;

  private EJBContext __WL_EJBContext = null;

  /**
   * Kept only for the container to read back; nothing in this class begins, commits or clears it.
   */
  private Transaction __WL_bmtx = null;
  private Object __WL_loadUser = null;

  public boolean __WL_isBusy()
  {
    return this.__WL_busy;
  }
  public void __WL_setBusy(boolean busy) {
    this.__WL_busy = busy;
  }
  public boolean __WL_getIsLocal() {
    return this.__WL_isLocal;
  }
  public void __WL_setIsLocal(boolean isLocal) {
    this.__WL_isLocal = isLocal;
  }
  public Transaction __WL_getBeanManagedTransaction() {
    return this.__WL_bmtx;
  }
  public void __WL_setBeanManagedTransaction(Transaction transaction) {
    this.__WL_bmtx = transaction;
  }
  public EJBContext __WL_getEJBContext() {
    return this.__WL_EJBContext;
  }
  public void __WL_setEJBContext(EJBContext context) {
    this.__WL_EJBContext = context;
  }
  public int __WL_getMethodState() {
    return this.__WL_method_state;
  }
  public void __WL_setMethodState(int methodState) {
    this.__WL_method_state = methodState;
  }
  public boolean __WL_needsRemove() {
    return this.__WL_needsRemove;
  }
  public void __WL_setNeedsRemove(boolean needsRemove) {
    this.__WL_needsRemove = needsRemove;
  }
  public void __WL_setLoadUser(Object loadUser) {
    this.__WL_loadUser = loadUser;
  }
  public Object __WL_getLoadUser() {
    return this.__WL_loadUser;
  }
  public void __WL_setCreatorOfTx(boolean creatorOfTx) {
    this.__WL_creatorOfTx = creatorOfTx;
  }
  public boolean __WL_isCreatorOfTx() {
    return this.__WL_creatorOfTx;
  }
  // Each lifecycle callback runs with the container's method state set, then restores the previous one.
  public void ejbActivate() {
    // Saved so that a callback entered while another state is active returns that state
    // afterwards, even if the superclass throws.
    int previousState = this.__WL_method_state;
    try {
      // Push and pop are paired through try/finally, so an exception from the superclass cannot
      // leave this bean pushed.
      AllowedMethodsHelper.pushBean(this);
      // Each callback uses its own code: 32 here, 64 for passivate, 16 for remove, 1 for setting
      // the context and 4 for create.
      this.__WL_method_state = 32;
      super.ejbActivate();
    }
    finally {
      this.__WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  public void ejbPassivate() {
    int previousState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 64;
      super.ejbPassivate();
    }
    finally {
      this.__WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  public void ejbRemove() {
    int previousState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 16;
      super.ejbRemove();
    }
    finally {
      this.__WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  /**
   * The context passed here goes only to the superclass; __WL_EJBContext changes only through
   * __WL_setEJBContext.
   */
  public void setSessionContext(SessionContext sessionContext) {
    int previousState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 1;
      super.setSessionContext(sessionContext);
    }
    finally {
      this.__WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  public void ejbCreate() {
    int previousState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      // Same pattern as the other callbacks, so create runs with state 4 and the prior state
      // returns afterwards.
      this.__WL_method_state = 4;
      super.ejbCreate();
    }
    finally {
      this.__WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
}
