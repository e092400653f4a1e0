package com.pelvinor.sbm.bizlogic.util;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Base class for the session beans: empty life cycle callbacks and the session context the
 * container sets.
 */
public class SessionAdapter implements SessionBean {
  protected SessionContext ejbContext;

  public void ejbCreate() {
  } // ejbCreate

  public void ejbRemove() {
  } // ejbRemove

  public void ejbActivate() {
  } // ejbActivate

  public void ejbPassivate() {
  } // ejbPassivate

  public void setSessionContext(SessionContext ctx) {
    this.ejbContext = ctx;
  } // setSessionContext

  public SessionContext getEJBContext() {
    return ejbContext;
  } // getEJBContext
}
