/*
 * Local home whose create call is how clients obtain a BPServiceLocal.
 */
package com.pelvinor.ejb.bizpulse.manager;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface BPServiceLocalHome extends EJBLocalHome {
  public BPServiceLocal create() throws CreateException;
}
