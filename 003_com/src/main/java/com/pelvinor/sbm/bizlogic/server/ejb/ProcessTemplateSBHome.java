/*
 * EJB home interface from which clients obtain ProcessTemplateSB references through create.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ProcessTemplateSBHome extends EJBHome {
  ProcessTemplateSB create() throws RemoteException, CreateException;
}
