package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Bean Store home interface. Follows the EJB specification.
 * Application should not call this method directly.
 */
public interface BizStoreSBHome extends EJBHome
{
	/**
	 * Bizstore constructor. No Args.
	 * 
	 * @throws RemoteException
	 * @throws CreateException
	 * @see BizStoreSBBean#ejbCreate()
	 */
	public BizStoreSB create() throws RemoteException, CreateException;
}
