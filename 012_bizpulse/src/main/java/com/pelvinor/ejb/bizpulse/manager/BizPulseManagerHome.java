/*
 * Factory for BizPulseManager; create() returns a remote reference to the server API.
 */
package com.pelvinor.ejb.bizpulse.manager;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of BizPulseManagerBean.
 */
public interface BizPulseManagerHome extends EJBHome {
    BizPulseManager create() throws CreateException, RemoteException;
}
