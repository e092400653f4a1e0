/*
 * Remote home whose single create method hands out the session bean's remote interface.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface MConsoleSBHome extends EJBHome {

    MConsoleSB create() throws RemoteException, CreateException;
}
