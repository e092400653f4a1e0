/*
 * Extends the process instance bean so the weblogic EJB container can track it. Each life-cycle
 * and finder callback pushes this bean on AllowedMethodsHelper, sets a numeric method-state code,
 * runs the superclass method, then in a finally block restores the previous code and pops the
 * bean. Because the restore and pop sit in finally, they happen even when the superclass throws,
 * such as a BizLogicException from ejbCreate. The remaining members are plain flags and references
 * that the container reads and writes through WLEntityBean, while the load-time and
 * bean-state-valid members keep nothing.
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

public final class ProcessInstanceEBBBean_ux4zfm_Impl
  extends ProcessInstanceEBBBean
  implements WLEntityBean, ProcessInstanceEBBBean_ux4zfm_Intf
{
  /**
   * Code of the callback now running; each wrapper saves it in old_state first, so a callback
   * entered from inside another hands the outer code back when it returns.
   */
  private int __WL_method_state;
  
  public void __WL_setMethodState(int ms) {
    this.__WL_method_state = ms;
  }
  
  /**
   * Flags and references held for the container; this class stores and returns them without using
   * them itself.
   */
  private boolean __WL_busy = false;
  private boolean __WL_isLocal = false;
  private boolean __WL_needsRemove;
  private boolean __WL_creatorOfTx;
  private EJBContext __WL_EJBContext;
  private Object __WL_loadUser;
  
  public boolean __WL_isBusy() {
    return this.__WL_busy;
  }
  
  public void __WL_setBusy(boolean busy) {
    this.__WL_busy = busy;
  }
  
  public boolean __WL_getIsLocal() {
    return this.__WL_isLocal;
  }
  
  public void __WL_setIsLocal(boolean flag) {
    this.__WL_isLocal = flag;
  }
  
  public EJBContext __WL_getEJBContext() {
    return this.__WL_EJBContext;
  }
  
  public void __WL_setEJBContext(EJBContext ctx) {
    this.__WL_EJBContext = ctx;
  }
  
  public int __WL_getMethodState() {
    return this.__WL_method_state;
  }
  
  public boolean __WL_needsRemove() {
    return this.__WL_needsRemove;
  }
  
  public void __WL_setNeedsRemove(boolean flag) {
    this.__WL_needsRemove = flag;
  }
  
  public void __WL_setLoadUser(Object userObj) {
    this.__WL_loadUser = userObj;
  }
  
  public Object __WL_getLoadUser() {
    return this.__WL_loadUser;
  }
  
  public boolean __WL_isBeanStateValid() {
    // Always reports a valid state; the matching setter ignores its argument, so the answer cannot
    // change.
    return true;
  }
  
  public void __WL_setCreatorOfTx(boolean flag) {
    this.__WL_creatorOfTx = flag;
  }
  
  public boolean __WL_isCreatorOfTx() {
    return this.__WL_creatorOfTx;
  }
  
  public void __WL_setBeanStateValid(boolean flag) {}
  
  /**
   * The last load time is not kept: the setter discards its value and the getter always returns 0.
   */
  public void __WL_setLastLoadTime(long time) {}
  
  public long __WL_getLastLoadTime()
  {
    return 0L;
  }
  
  private boolean __WL_operationsComplete = false;
  
  public void ejbActivate()
  {
    // Every wrapper pairs one pushBean with one popBean and restores the saved code in finally, in
    // the reverse order of setting them, so no exit path leaves this bean pushed or its code
    // changed.
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(32);
      
      super.ejbActivate();
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbPassivate()
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(64);
      
      super.ejbPassivate();
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbRemove() throws RemoveException
  {
    // The finally block runs even when super.ejbRemove throws RemoveException, so the saved code
    // is still restored.
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(16);
      
      super.ejbRemove();
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void setEntityContext(EntityContext p1)
  {
    // Context set and unset get the same wrapping; the context reaches the superclass unchanged.
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(1);
      
      super.setEntityContext(p1);
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void unsetEntityContext()
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(2);
      
      super.unsetEntityContext();
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbLoad()
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(16384);
      
      super.ejbLoad();
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbStore()
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(32768);
      
      super.ejbStore();
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbPostCreate(HashMap p1)
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(8);
      
      super.ejbPostCreate(p1);
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void ejbHomeDelete(Long p1) throws RemoveException
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(8192);
      
      super.ejbHomeDelete(p1);
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public Long ejbFindByName(String p1) throws ObjectNotFoundException
  {
    // The three finder wrappers set the same state code, 2048, and return the superclass result
    // only after finally has restored the previous code.
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(2048);
      
      return super.ejbFindByName(p1);
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public Collection ejbFindByProcessTemplate(long p1)
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(2048);
      
      return super.ejbFindByProcessTemplate(p1);
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public Long ejbFindByPrimaryKey(Long p1) throws ObjectNotFoundException
  {
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(2048);
      
      return super.ejbFindByPrimaryKey(p1);
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public Long ejbCreate(HashMap p1) throws CreateException
  {
    // A failing create, such as one with an unknown attribute key, still passes through finally,
    // so the state code is restored and the bean popped before the exception leaves.
    int old_state = this.__WL_method_state;
    try {
      AllowedMethodsHelper.pushBean(this);
      __WL_setMethodState(4);
      
      return super.ejbCreate(p1);
    }
    finally
    {
      __WL_setMethodState(old_state);
      AllowedMethodsHelper.popBean();
    }
  }
  
  public void __WL_setOperationsComplete(boolean opsComplete) {
    // The operations-complete flag starts false and changes only through this setter.
    this.__WL_operationsComplete = opsComplete;
  }
  
  public boolean __WL_getOperationsComplete() {
    return this.__WL_operationsComplete;
  }
}
