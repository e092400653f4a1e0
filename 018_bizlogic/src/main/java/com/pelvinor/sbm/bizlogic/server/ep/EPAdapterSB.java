/*
 * Remote interface exposing one call that returns a created bean object for a named application.
 */
package com.pelvinor.sbm.bizlogic.server.ep;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface EPAdapterSB extends EJBObject {
  public Object connect(String appName, String jndiName, String homeName)
      throws RemoteException;
} // EPAdapterSB end
