/*
 * Runs each lifecycle callback of ProcessInstanceSBBean inside a bracket that makes the running
 * callback visible. Each override registers the bean with AllowedMethodsHelper, records its own
 * method-state code and delegates to the superclass. A finally block then restores the previous
 * code and unregisters the bean. The other members are plain get/set pairs for per-instance
 * container bookkeeping, exposed through WLEnterpriseBean: busy and local flags, the bean-managed
 * transaction, the EJB context, a needs-remove flag, a creator-of-transaction flag and a load-user
 * object.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;
import javax.ejb.SessionContext;
import javax.transaction.Transaction;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;
import weblogic.ejb.container.internal.AllowedMethodsHelper;

public final class ProcessInstanceSBBean_7qp89s_Impl extends ProcessInstanceSBBean
  implements WLEnterpriseBean, ProcessInstanceSBBean_7qp89s_Intf
{
  /**
   * Holds the code of the callback now running. Each callback saves the old value before changing
   * it, so a nested callback puts the caller's code back rather than leaving its own.
   */
  private int __WL_method_state;
  private boolean __WL_busy = false;
  private boolean __WL_isLocal = false;
  private boolean __WL_needsRemove;
  private boolean __WL_creatorOfTx;
  private EJBContext __WL_EJBContext;
  private Transaction __WL_bmtx;
  private Object __WL_loadUser;

  public void ejbActivate()
  {
    // Read the old state before the try so the finally block can restore it even if
    // super.ejbActivate throws.
    int i = __WL_getMethodState();
    try
    {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(32);
      super.ejbActivate();
    } finally {
      // Teardown runs in reverse of setup: the state is restored first, then the bean is popped,
      // matching the push at the start.
      __WL_setMethodState(i);
      AllowedMethodsHelper.popBean();
    } 
  }

  public void ejbPassivate()
  {
    int i = __WL_getMethodState();
    try
    {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(64);
      super.ejbPassivate();
    } finally {
      __WL_setMethodState(i);
      AllowedMethodsHelper.popBean();
    } 
  }

  /**
   * Same bracket as ejbActivate; only the state code differs, and each of the five callbacks uses
   * a different value.
   */
  public void ejbRemove()
  {
    int i = __WL_getMethodState();
    try
    {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(16);
      super.ejbRemove();
    } finally {
      __WL_setMethodState(i);
      AllowedMethodsHelper.popBean();
    } 
  }

  public void setSessionContext(SessionContext paramSessionContext)
  {
    int i = __WL_getMethodState();
    try
    {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(1);
      super.setSessionContext(paramSessionContext);
    } finally {
      __WL_setMethodState(i);
      AllowedMethodsHelper.popBean();
    } 
  }

  public void ejbCreate() {
    int i = __WL_getMethodState();
    try
    {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(4);
      super.ejbCreate();
    } finally {
      __WL_setMethodState(i);
      AllowedMethodsHelper.popBean();
    } 
  }

  public boolean __WL_isBusy() {
    return this.__WL_busy;
  }

  public void __WL_setBusy(boolean paramBoolean) {
    this.__WL_busy = paramBoolean;
  }

  public boolean __WL_getIsLocal() {
    return this.__WL_isLocal;
  }

  public void __WL_setIsLocal(boolean paramBoolean) {
    this.__WL_isLocal = paramBoolean;
  }

  public Transaction __WL_getBeanManagedTransaction() {
    return this.__WL_bmtx;
  }

  public void __WL_setBeanManagedTransaction(Transaction paramTransaction) {
    this.__WL_bmtx = paramTransaction;
  }

  public EJBContext __WL_getEJBContext() {
    return this.__WL_EJBContext;
  }

  public void __WL_setEJBContext(EJBContext paramEJBContext) {
    this.__WL_EJBContext = paramEJBContext;
  }

  /**
   * The callbacks go through these accessors rather than the field itself, so any logic added here
   * applies to them too.
   */
  public int __WL_getMethodState()
  {
    return this.__WL_method_state;
  }

  public void __WL_setMethodState(int paramInt)
  {
    this.__WL_method_state = paramInt;
  }

  public boolean __WL_needsRemove() {
    return this.__WL_needsRemove;
  }

  public void __WL_setNeedsRemove(boolean paramBoolean) {
    this.__WL_needsRemove = paramBoolean;
  }

  public void __WL_setLoadUser(Object paramObject) {
    this.__WL_loadUser = paramObject;
  }

  public Object __WL_getLoadUser() {
    return this.__WL_loadUser;
  }

  public void __WL_setCreatorOfTx(boolean paramBoolean) {
    this.__WL_creatorOfTx = paramBoolean;
  }

  public boolean __WL_isCreatorOfTx() {
    return this.__WL_creatorOfTx;
  }
}
