/*
 * Extends the work step template session bean with the per-instance bookkeeping a WebLogic EJB
 * container keeps: busy and local flags, the current method state, the context, a bean-managed
 * transaction, a load user and two flags about removal and transaction creation. Each of these is
 * a plain field behind a getter and setter pair, with no logic of its own. The five lifecycle
 * callbacks all follow one pattern. Each registers the bean with AllowedMethodsHelper and sets a
 * callback-specific state number, then delegates to the superclass and restores both in a finally
 * block.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;
import javax.ejb.SessionContext;
import javax.transaction.Transaction;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;
import weblogic.ejb.container.internal.AllowedMethodsHelper;

/**
 * Implements both the container's bean interface and the bean-specific interface, so one object
 * serves the container and the bean's own methods.
 */
public final class WorkStepTemplateSBBean_57hmj8_Impl
  extends WorkStepTemplateSBBean
  implements WLEnterpriseBean, WorkStepTemplateSBBean_57hmj8_Intf
{
  private boolean __WL_busy = false;
  private boolean __WL_isLocal = false;
  /**
   * Starts at 0. Each lifecycle wrapper sets its own value only while the callback runs and puts
   * the old value back afterwards.
   */
  private int __WL_method_state = 0;
  private boolean __WL_needsRemove;
  private boolean __WL_creatorOfTx;
  private EJBContext __WL_EJBContext;
  private javax.transaction.Transaction __WL_bmtx;
  private Object __WL_loadUser;
  
  public boolean __WL_isBusy() { return __WL_busy; }
  
  public void __WL_setBusy(boolean busy) { __WL_busy = busy; }
  
  public boolean __WL_getIsLocal() { return __WL_isLocal; }
  
  public void __WL_setIsLocal(boolean isLocal) { __WL_isLocal = isLocal; }
  
  public javax.transaction.Transaction __WL_getBeanManagedTransaction() { return __WL_bmtx; }
  
  public void __WL_setBeanManagedTransaction(javax.transaction.Transaction tx) { __WL_bmtx = tx; }
  
  public EJBContext __WL_getEJBContext() { return __WL_EJBContext; }
  
  public void __WL_setEJBContext(EJBContext ejbContext) { __WL_EJBContext = ejbContext; }
  
  public int __WL_getMethodState() { return __WL_method_state; }
  
  public void __WL_setMethodState(int state) { __WL_method_state = state; }
  
  public boolean __WL_needsRemove() { return __WL_needsRemove; }
  
  public void __WL_setNeedsRemove(boolean needsRemove) { __WL_needsRemove = needsRemove; }
  
  public void __WL_setLoadUser(Object loadUser) { __WL_loadUser = loadUser; }
  
  public Object __WL_getLoadUser() { return __WL_loadUser; }
  
  public void __WL_setCreatorOfTx(boolean creatorOfTx) { __WL_creatorOfTx = creatorOfTx; }
  
  public boolean __WL_isCreatorOfTx() { return __WL_creatorOfTx; }
  
  public void ejbActivate()
  {
    // The current state is saved rather than reset to 0, so a callback that runs while another
    // method state is active returns to that state.
    int previousState = __WL_method_state;
    try
    {
      // The bean is pushed before the superclass runs and popped in finally, so the helper's stack
      // stays balanced even if the callback throws.
      AllowedMethodsHelper.pushBean(this);
      // 32 marks activation. The other wrappers use 64, 16, 1 and 4, so each callback has its own
      // distinct value.
      __WL_method_state = 32;
      super.ejbActivate();
    }
    finally
    {
      // This runs whether or not super.ejbActivate() throws, so a failed activation does not leave
      // the bean in state 32.
      __WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbPassivate()
  {
    int previousState = __WL_method_state;
    try
    {
      AllowedMethodsHelper.pushBean(this);
      __WL_method_state = 64;
      super.ejbPassivate();
    }
    finally
    {
      __WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbRemove()
  {
    int previousState = __WL_method_state;
    try
    {
      AllowedMethodsHelper.pushBean(this);
      // Same push, set, delegate, restore sequence as activation, using state 16 for removal.
      __WL_method_state = 16;
      super.ejbRemove();
    }
    finally
    {
      __WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void setSessionContext(javax.ejb.SessionContext sessionContext)
  {
    int previousState = __WL_method_state;
    try
    {
      AllowedMethodsHelper.pushBean(this);
      // The context is handed to the superclass under state 1. This wrapper does not fill the
      // __WL_EJBContext field.
      __WL_method_state = 1;
      super.setSessionContext(sessionContext);
    }
    finally
    {
      __WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbCreate()
  {
    int previousState = __WL_method_state;
    try
    {
      AllowedMethodsHelper.pushBean(this);
      __WL_method_state = 4;
      super.ejbCreate();
    }
    finally
    {
      __WL_method_state = previousState;
      AllowedMethodsHelper.popBean();
    }
  }
}
