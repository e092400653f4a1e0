/*
 * Returns the BizPulse manager by delegating to BizPulseLookup.lookupBizPulse and casting its
 * result, so an object of another type fails with ClassCastException.
 */
package com.pelvinor.util.ejb;

import com.pelvinor.ejb.bizpulse.manager.BizPulseManager;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class BizPulseManagerMediator {

	public static BizPulseManager getBizPulseManager() throws NamingException, CreateException, RemoteException, IOException {

		Object o = BizPulseLookup.lookupBizPulse();
		return (BizPulseManager)o;
	}
}
