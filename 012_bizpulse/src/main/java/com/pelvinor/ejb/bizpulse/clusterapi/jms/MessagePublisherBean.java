/*
 * Session bean with no fields whose two publishMessage methods pass their arguments unchanged to
 * BPJMSFactory.publishMessage. JMSException and NamingException from that call are rethrown as
 * RemoteException carrying only the prefixed message text, so remote clients learn the kind of
 * failure but not the original exception object. The lifecycle callbacks and the session context
 * are ignored.
 */
package com.pelvinor.ejb.bizpulse.clusterapi.jms;

import com.pelvinor.ejb.bizpulse.util.BPJMSFactory;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.naming.NamingException;

public class MessagePublisherBean implements SessionBean
{
	public MessagePublisherBean() {}
	public void setSessionContext(SessionContext ctx) {}
	public void ejbCreate() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}
	public void ejbRemove() {}
	
	public void publishMessage(String tname, int msgType,Object msgObject, HashMap msgProperties) throws RemoteException 
	{
		try 
		{
			BPJMSFactory.publishMessage(tname, msgType, msgObject, msgProperties);
		}
		catch(JMSException jmse) 
		{
			throw new RemoteException("JMSException: " + jmse.getMessage());
		}
		catch(NamingException ne) 
		{
			throw new RemoteException("NamingException: " + ne.getMessage());
		}
	}
	
	/**
	 * Same as the four-argument form, with the correlation ID also passed through to BPJMSFactory.
	 */
	public void publishMessage(String tname, int msgType,Object msgObject, HashMap msgProperties, String correlationID) throws RemoteException
	{
	    try
	    {
	        BPJMSFactory.publishMessage(tname, msgType, msgObject, msgProperties, correlationID);
	    }
	    catch(JMSException jmse)
	    {
	        throw new RemoteException("JMSException: " + jmse.getMessage());
	    }
	    catch(NamingException ne)
	    {
	        throw new RemoteException("NamingException: " + ne.getMessage());
	    }
	}
}
