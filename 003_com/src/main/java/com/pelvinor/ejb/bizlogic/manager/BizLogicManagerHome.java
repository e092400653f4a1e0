/*
 * Home interface whose create() gives clients a BizLogicManager remote reference.
 */
package com.pelvinor.ejb.bizlogic.manager;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public
interface BizLogicManagerHome extends EJBHome
{
    public BizLogicManager create()
    	throws CreateException,RemoteException;
}
