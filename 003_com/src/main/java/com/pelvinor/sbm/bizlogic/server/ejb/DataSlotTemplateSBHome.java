/*
 * Remote home whose single create method the stub sends as index 2.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DataSlotTemplateSBHome extends EJBHome {
	DataSlotTemplateSB create() throws RemoteException, CreateException;
}
