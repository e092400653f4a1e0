/*
 * Bean subclass that adds two container-held values, an int method state and an EJBContext, each
 * stored and returned through plain accessors with no checks.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class BLServerBean_sir2ii_Impl extends BLServerBean
  implements BLServerBean_sir2ii_Intf, WLEnterpriseBean, EJBCreateInvoker
{
  /**
   * Starts at 0, and the context starts at null, until their setters run.
   */
  private int __WL_method_state;
  private EJBContext __WL_EJBContext;

  public int __WL_getMethodState()
  {
    return this.__WL_method_state;
  }

  public void __WL_setMethodState(int state)
  {
    this.__WL_method_state = state;
  }

  public EJBContext __WL_getEJBContext()
  {
    return this.__WL_EJBContext;
  }

  public void __WL_setEJBContext(EJBContext context)
  {
    this.__WL_EJBContext = context;
  }
}
