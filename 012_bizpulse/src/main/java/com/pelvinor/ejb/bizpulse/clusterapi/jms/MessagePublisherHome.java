/*
 * Remote home interface whose create() gives clients a MessagePublisher bean reference.
 */
package com.pelvinor.ejb.bizpulse.clusterapi.jms;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface MessagePublisherHome extends EJBHome
{
	public MessagePublisher create() throws CreateException, RemoteException;	
}
