/*
 * Home interface whose no-argument create returns a WorkItemSB and may fail with RemoteException
 * or CreateException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;

public interface WorkItemSBHome extends EJBHome {
	WorkItemSB create() throws RemoteException, javax.ejb.CreateException;
}
