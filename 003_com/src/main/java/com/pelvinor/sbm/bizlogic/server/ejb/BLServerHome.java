package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The home interface for BLServerBean session bean.
 */
public interface BLServerHome extends EJBHome {
  BLServer create() throws RemoteException, CreateException;
}
