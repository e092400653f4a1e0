/*
 * Local home whose no-argument create returns ProcessInstanceSBLocal and declares only
 * CreateException, not RemoteException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ProcessInstanceSBLocalHome extends EJBLocalHome {
	
	 public ProcessInstanceSBLocal create() throws  CreateException;

}
