/*
 * Remote home whose no-argument create returns the remote ProcessInstanceSB view.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ProcessInstanceSBHome extends EJBHome {
    public ProcessInstanceSB create() throws RemoteException, CreateException;
}
