/*
 * Remote EJB view for controlling BizStore, offering credentialed start and stop, a refresh, and
 * the current numeric state and status text.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface BizStoreSB extends EJBObject {
	public abstract void start(String user, String password) throws RemoteException;

	public abstract void stop(String user, String password) throws RemoteException;

	public abstract void refresh() throws RemoteException;

	public abstract int getStatus() throws RemoteException;

	public abstract String getStatusMsg() throws RemoteException;
}
