package com.pelvinor.util.ejb;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class BizLogicManagerMediator {

	/**
	 * @return BizLogicManager
	 * @exception NamingException - if there is error in naming context lookup
	 * @exception CreateException - if there is error while creating a bean.
	 * @exception RemoteException - if there is error while making RMI call.
	 * @exception IOException
	 */
	public static BizLogicManager getBizLogicManager () throws NamingException, CreateException, RemoteException, IOException {
		// The lookup result is a plain Object; the cast throws ClassCastException if it is not a
		// BizLogicManager, and lookup exceptions pass through unchanged.
		Object o = BizLogicManagerLookup.lookupBizLogic();
		return (BizLogicManager)o;
	}
}
