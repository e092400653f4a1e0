/*
 * Axis-based client for the messaging admin web service; each public method names one remote
 * operation and sends its argument in one invocation. The constructor creates a single Call and
 * sets it up with the endpoint and with the bean mappings for ChannelData and MessageData.
 * initCall resets that Call before every invocation, so an instance holds per-call state and
 * serves one invocation at a time. RemoteException from the service passes straight to the caller.
 */
package com.pelvinor.sbm.messaging.webservice;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Client side API for consuming MessageWebService to perform admin operations from outside BPMServer applications (from GUI, etc)
 */
@SuppressWarnings("unchecked")
public class MessageWSClient {
	/**
	 * Namespace shared by the operation names and by the bean type names registered below; it has
	 * to match the one the service publishes.
	 */
	private static final String NS_MESSAGEWEBSERVICE = "http://webservices.messaging.pelvinor.com";
	private static final QName QNAME_CHANNELDATA =	new QName(NS_MESSAGEWEBSERVICE, "ChannelData");
	private static final QName QNAME_MESSAGEDATA =	new QName(NS_MESSAGEWEBSERVICE, "MessageData");
	private URL endpointURL = null;
	private Call call = null;

	@SuppressWarnings("rawtypes")
	public MessageWSClient(URL endpointURL) {
		Service service = new Service();
		call = null;
		try {
			call = (Call) service.createCall();
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
		this.endpointURL = endpointURL;
		call.setTargetEndpointAddress(endpointURL);

		// Maps the two bean classes to their qualified names so Axis can marshal them by their
		// properties in both directions.
		call.registerTypeMapping(ChannelData.class, QNAME_CHANNELDATA, BeanSerializerFactory.class, BeanDeserializerFactory.class);
		call.registerTypeMapping(MessageData.class, QNAME_MESSAGEDATA, BeanSerializerFactory.class, BeanDeserializerFactory.class);
	}

	/**
	 * Clears the operation and parameters left by the previous invocation and applies endpointURL
	 * again, which is how a setEndpointURL change reaches the Call.
	 */
	private void initCall(String operationName) {
		call.clearOperation();
		call.removeAllParameters();
		call.setTargetEndpointAddress(endpointURL);
		call.setOperationName( new QName(NS_MESSAGEWEBSERVICE, operationName));
	}
	public URL getEndpointURL(){
		return endpointURL;
	}
	/**
	 * Only stores the URL; it takes effect at the next operation through initCall.
	 */
	public void setEndpointURL(URL endpointURL) {
		this.endpointURL = endpointURL;
	}
	public void addMessageData(MessageData[] md) throws RemoteException {
		try {
			initCall("addMessageData");
			call.invoke(new Object[] {md});
		} catch (RemoteException re) {
			throw re;
		}
	}
	public MessageData[] getMessageData(String[] messageNames) throws RemoteException {
		try {
			initCall("getMessageData");
			// The cast expects the reply to be a MessageData array; a null reply gives null.
			return (MessageData[]) call.invoke(new Object[] {messageNames});
		} catch (RemoteException re) {
			throw re;
		}
	}
	public MessageData[] getAllMessageData() throws RemoteException {
		try {
			initCall("getAllMessageData");
			// An empty argument array, because this operation takes no parameters.
			return (MessageData[]) call.invoke(new Object[0]);
		} catch (RemoteException re) {
			throw re;
		}
	}
	public void deleteMessageData(String[] messageNames) throws RemoteException {
		try {
			initCall("deleteMessageData");
			call.invoke(new Object[] {messageNames});
		} catch (RemoteException re) {
			throw re;
		}
	}
	public void addChannelData(ChannelData[] cd) throws RemoteException {
		try {
			initCall("addChannelData");
			call.invoke(new Object[] {cd});
		} catch (RemoteException re) {
			throw re;
		}
	}
	public ChannelData[] getChannelData(String[] channelNames) throws RemoteException {
		try {
			initCall("getChannelData");
			return (ChannelData[])call.invoke(new Object[] {channelNames});
		} catch (RemoteException re) {
			throw re;
		}
	}
	public ChannelData[] getAllChannelData() throws RemoteException {
		try {
			initCall("getAllChannelData");
			return (ChannelData[])call.invoke(new Object[0]);
		} catch (RemoteException re) {
			throw re;
		}
	}
	public void deleteChannelData(String[] channelNames) throws RemoteException {
		try {
			initCall("deleteChannelData");
			call.invoke(new Object[] {channelNames});
		} catch (RemoteException re) {
			throw re;
		}
	}
}
