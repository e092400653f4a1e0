/*
 * Wraps each lifecycle callback, finder, creator and home method of WorkStepInstanceEBBBean so
 * that the bean is pushed onto AllowedMethodsHelper for the whole call. During the call, the
 * method-state field holds a code for the callback in progress. Every wrapper saves the prior
 * state, sets its own code and delegates to the superclass. A finally block then restores the
 * state and pops the bean, so a throwing call leaves both as they were. The other members are
 * plain flags and references that the container reads and writes through the WLEntityBean
 * accessors, while the bean-state-valid and last-load-time accessors keep nothing.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EntityContext;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.interfaces.WLEntityBean;
import weblogic.ejb.container.internal.AllowedMethodsHelper;

public final class WorkStepInstanceEBBBean_38rvkw_Impl extends WorkStepInstanceEBBBean
  implements WLEntityBean, WorkStepInstanceEBBBean_38rvkw_Intf
{
  /**
   * Set and read only through __WL_setBusy and __WL_isBusy; no method in this class changes it by
   * itself.
   */
  private boolean __WL_busy = false;

  private boolean __WL_isLocal = false;

  /**
   * Starts at 0. Each wrapper below overwrites it for the length of its call and puts the saved
   * value back, so it returns to its earlier value whether the wrapped call returns or throws.
   */
  private int __WL_method_state = 0;

  private boolean __WL_needsRemove = false;

  private EJBContext __WL_EJBContext;
  private Object __WL_loadUser;

  private boolean __WL_creatorOfTx = false;

  public boolean __WL_isBusy()
  {
    return this.__WL_busy;
  }
  public void __WL_setBusy(boolean isBusy) {
    this.__WL_busy = isBusy; } 
  public boolean __WL_getIsLocal() {
    return this.__WL_isLocal; } 
  public void __WL_setIsLocal(boolean isLocal) {
    this.__WL_isLocal = isLocal; } 
  public EJBContext __WL_getEJBContext() {
    return this.__WL_EJBContext;
  }

  public void __WL_setEJBContext(EJBContext ctx) {
    this.__WL_EJBContext = ctx;
  }
  public int __WL_getMethodState() {
    return this.__WL_method_state; } 
  public void __WL_setMethodState(int methodState) {
    this.__WL_method_state = methodState; } 
  public boolean __WL_needsRemove() {
    return this.__WL_needsRemove; } 
  public void __WL_setNeedsRemove(boolean removeFlag) {
    this.__WL_needsRemove = removeFlag;
  }

  /**
   * Ignores its argument: validity is not tracked, and __WL_isBeanStateValid always answers true.
   */
  public void __WL_setBeanStateValid(boolean beanStateValid)
  {
  }

  public boolean __WL_isBeanStateValid()
  {
    return true;
  }

  /**
   * Ignores its argument; __WL_getLastLoadTime always returns 0.
   */
  public void __WL_setLastLoadTime(long lastLoadTime)
  {
  }

  public long __WL_getLastLoadTime()
  {
    return 0L;
  }

  public void __WL_setLoadUser(Object ejb_loadUser)
  {
    this.__WL_loadUser = ejb_loadUser;
  }

  public Object __WL_getLoadUser()
  {
    return this.__WL_loadUser;
  }

  public void __WL_setCreatorOfTx(boolean isCreator) {
    this.__WL_creatorOfTx = isCreator; } 
  public boolean __WL_isCreatorOfTx() {
    return this.__WL_creatorOfTx; 
  }

/**
 * Code 32 marks activation. The codes in this class (1, 2, 4, 8, 16, 32, 64, 2048, 8192, 16384,
 * 32768) are distinct powers of two. Both finders share 2048 and both home methods share 8192.
 */
public void ejbActivate()
  {
    int initialMethodState = this.__WL_method_state;
    try {
      // pushBean precedes the state change and popBean runs last in finally, keeping the helper's
      // push and pop paired even when the superclass call throws.
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 32;
      super.ejbActivate();
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  public void ejbPassivate()
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 64;
      super.ejbPassivate();
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  public void ejbRemove()
    throws RemoveException
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 16;
      super.ejbRemove();
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  /**
   * Runs under code 1, as unsetEntityContext runs under 2; the context is handed to the superclass
   * unchanged.
   */
  public void setEntityContext(EntityContext ctx)
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 1;
      super

        .setEntityContext(ctx);
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  public void unsetEntityContext()
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 2;
      super.unsetEntityContext();
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  public void ejbLoad()
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 16384;
      super.ejbLoad();
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  public void ejbStore()
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 32768;
      super.ejbStore();
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  /**
   * The local home looks this method up by reflection with the same single HashMap parameter type
   * as ejbCreate, so changing this signature breaks that lookup.
   */
  public void ejbPostCreate(HashMap in)
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 8;
      super

        .ejbPostCreate(in);
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  /**
   * Home methods run under 8192. The local home sets 8192 before calling in, so when called from
   * there, the value saved and restored here is 8192 itself.
   */
  public void ejbHomeDeleteByProcessInstance(long processinstanceID)
    throws RemoveException
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 8192;
      super

        .ejbHomeDeleteByProcessInstance(processinstanceID);
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  /**
   * The superclass result is cast to Collection inside the try, so a null passes through, and a
   * ClassCastException still lets finally restore the state.
   */
  public Collection ejbFindByStatus(int[] status)
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 2048;
      Object result = super

        .ejbFindByStatus(status);
      return (Collection)result;
    }
    finally
    {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  public void ejbHomeDelete(WorkStepInstancePK pk)
    throws RemoveException
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 8192;
      super

        .ejbHomeDelete(pk);
    }
    finally {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  public WorkStepInstancePK ejbFindByPrimaryKey(WorkStepInstancePK pk)
    throws ObjectNotFoundException
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 2048;
      Object result = super

        .ejbFindByPrimaryKey(pk);
      return (WorkStepInstancePK)result;
    }
    finally
    {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  /**
   * Runs under code 4; a CreateException from the superclass propagates only after the finally
   * block has restored the state and popped the bean.
   */
  public WorkStepInstancePK ejbCreate(HashMap in) throws CreateException
  {
    int initialMethodState = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      this.__WL_method_state = 4;
      Object result = super

        .ejbCreate(in);
      return (WorkStepInstancePK)result;
    }
    finally
    {
      this.__WL_method_state = initialMethodState;
      AllowedMethodsHelper.popBean();
    }
  }

  /**
   * Plain flag changed only through the setter below.
   */
  private boolean __WL_operationsComplete = false;

  public void __WL_setOperationsComplete(boolean operationsComplete) {
    this.__WL_operationsComplete = operationsComplete;
  }
  public boolean __WL_getOperationsComplete() {
    return this.__WL_operationsComplete; 
  }
}
