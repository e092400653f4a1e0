/*
 * Remote EJB interface through which clients publish an object to a named destination with a
 * message type, properties and, optionally, a correlation ID.
 */
package com.pelvinor.ejb.bizpulse.clusterapi.jms;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface MessagePublisher extends EJBObject
{
	public void publishMessage(String tname, int msgType,Object msgObject, HashMap msgProperties) throws RemoteException;
	public void publishMessage(String tname, int msgType,Object msgObject, HashMap msgProperties,String correlationID) throws RemoteException;
}
