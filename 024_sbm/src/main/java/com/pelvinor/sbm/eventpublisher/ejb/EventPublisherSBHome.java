/*
 * Home interface through which EventChannel.findRemoteRef creates a new EventPublisherSB reference
 * for each channel operation.
 */
package com.pelvinor.sbm.eventpublisher.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** 
 * Remote home interface for EventPublisherSB. 
 */
public interface EventPublisherSBHome extends EJBHome {
	public EventPublisherSB create() throws RemoteException, CreateException;
}
