/*
 * Remote interface of a console session bean: start and stop take a name and password, and two
 * getters report status as a number and as a message.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface MConsoleSB extends EJBObject {

	public void start(String name, String password) throws RemoteException;

	public void stop(String name, String password) throws RemoteException;

	public int getStatus() throws RemoteException;

	public String getStatusMsg() throws RemoteException;
}
