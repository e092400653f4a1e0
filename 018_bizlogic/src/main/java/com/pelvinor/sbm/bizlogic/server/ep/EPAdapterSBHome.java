package com.pelvinor.sbm.bizlogic.server.ep;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the EP adapter session bean.
 */
public interface EPAdapterSBHome extends EJBHome {
  /**
   * No arguments; the container calls the bean's ejbCreate().
   */
  public EPAdapterSB create() throws RemoteException, CreateException;
} // EPAdapterSBHome end
