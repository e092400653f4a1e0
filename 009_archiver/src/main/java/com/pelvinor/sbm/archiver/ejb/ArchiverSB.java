package com.pelvinor.sbm.archiver.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote control of the archive scheduler (ArchiverClient). Start and stop take credentials.
 */
public interface ArchiverSB extends EJBObject {
	public void start(String user, String password) throws RemoteException;

	public void stop(String user, String password) throws RemoteException;

	/**
	 * @return 0 stopped, 1 started, 4 start failed, 5 stop failed
	 */
	public int getStatus() throws RemoteException;
}
