/*
 * EJB home interface whose create() returns the AdapterServiceSB remote interface, or fails with
 * CreateException or RemoteException.
 */
package com.pelvinor.sbm.adapters.framework.async;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <p>Title: AdapterServiceSBHome</p>
 * <p>Description: ejb's Home interface</p>
 */

public interface AdapterServiceSBHome extends EJBHome {
	AdapterServiceSB create() throws RemoteException, CreateException;
}
