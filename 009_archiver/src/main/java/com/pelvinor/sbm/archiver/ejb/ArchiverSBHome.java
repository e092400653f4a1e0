package com.pelvinor.sbm.archiver.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the archiver session bean.
 */
public interface ArchiverSBHome extends EJBHome {
	public ArchiverSB create() throws RemoteException, CreateException;
}
