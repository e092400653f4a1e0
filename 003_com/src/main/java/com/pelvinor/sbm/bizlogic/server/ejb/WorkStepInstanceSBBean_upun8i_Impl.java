/*
 * Wraps each lifecycle callback of WorkStepInstanceSBBean so that, while the superclass callback
 * runs, the bean sits on the AllowedMethodsHelper stack and its method state holds a code specific
 * to that callback. Afterwards the earlier state is restored and the bean popped. The other
 * members are plain accessors that read and write per-instance flags, the EJB context, a
 * bean-managed transaction and a load user, with no checks on the values given.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;
import javax.ejb.SessionContext;
import javax.transaction.Transaction;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;
import weblogic.ejb.container.internal.AllowedMethodsHelper;

public final class WorkStepInstanceSBBean_upun8i_Impl extends WorkStepInstanceSBBean implements WLEnterpriseBean, WorkStepInstanceSBBean_upun8i_Intf {
  /**
   * Starts at 0 and is changed only by the setter or, for the length of one callback, by the
   * lifecycle wrappers below.
   */
  private int __WL_method_state;
  private boolean __WL_busy = false;
  private boolean __WL_isLocal = false;
  private boolean __WL_needsRemove;
  private boolean __WL_creatorOfTx;
  private EJBContext __WL_EJBContext;
  private Transaction __WL_bmtx;
  private Object __WL_loadUser;

  public boolean __WL_isBusy()
  {
    return __WL_busy;
  }

  public void __WL_setBusy(boolean isbusy)
  {
    __WL_busy=isbusy;
  }

  public boolean __WL_getIsLocal()
  {
    return this.__WL_isLocal;
  }

  public void __WL_setIsLocal(boolean islocal)
  {
   this.__WL_isLocal = islocal;
  }


  public Transaction __WL_getBeanManagedTransaction()
  {
    return __WL_bmtx;
  }

  public void __WL_setBeanManagedTransaction(Transaction bmTx)
  {
    __WL_bmtx=bmTx;
  }

  public EJBContext __WL_getEJBContext()
  {
    return __WL_EJBContext;
  }

  public void __WL_setEJBContext(EJBContext ctx)
  {
    __WL_EJBContext=ctx;
  }

  public int __WL_getMethodState()
  {
    return __WL_method_state;
  }

  public void __WL_setMethodState(int state)
  {
    __WL_method_state=state;
  }

  public boolean __WL_needsRemove()
  {
    return __WL_needsRemove;
  }

  public void __WL_setNeedsRemove(boolean bool)
  {
    __WL_needsRemove=bool;
  }

  public  void __WL_setLoadUser(Object user){
    __WL_loadUser = user;
  }

  public Object __WL_getLoadUser(){
    return __WL_loadUser;
  }

  public void __WL_setCreatorOfTx(boolean bool)
  {
    __WL_creatorOfTx = bool;
  }

  public boolean __WL_isCreatorOfTx()
  {
    return __WL_creatorOfTx;
  }

  public  void ejbActivate() {
    // The prior state is saved so that the finally block can put it back even when the superclass
    // callback throws.
    int old_method_state  = __WL_method_state;
    try {
      // The push comes before the state change and the pop comes last in finally, so the push and
      // pop stay paired on every exit path.
      AllowedMethodsHelper.pushBean(this);
      __WL_method_state = 32;
      super.ejbActivate();
    }
    finally {
      // Teardown runs in reverse order of setup: the state is restored first, then the bean is
      // popped.
      __WL_method_state = old_method_state;
      AllowedMethodsHelper.popBean();
    }
  }


  public  void ejbPassivate() {
    int old_method_state  = __WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_method_state = 64;
      super.ejbPassivate();
    }
    finally {
      __WL_method_state = old_method_state;
      AllowedMethodsHelper.popBean();
    }
  }


  public  void ejbRemove() {
    int old_method_state  = __WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_method_state = 16;
      super.ejbRemove();
    }
    finally {
      __WL_method_state = old_method_state;
      AllowedMethodsHelper.popBean();
    }
  }


  public  void setSessionContext(SessionContext ctx) {
    int old_method_state  = __WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      // Same pattern as the other callbacks, with its own state code; the supplied context goes to
      // the superclass and is not stored in __WL_EJBContext here.
      __WL_method_state = 1;
      super.setSessionContext(ctx);
    }
    finally {
      __WL_method_state = old_method_state;
      AllowedMethodsHelper.popBean();
    }
  }


  public  void ejbCreate() {
    int old_method_state  = __WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_method_state = 4;
      super.ejbCreate();
    }
    finally {
      __WL_method_state = old_method_state;
      AllowedMethodsHelper.popBean();
    }
  }


}
