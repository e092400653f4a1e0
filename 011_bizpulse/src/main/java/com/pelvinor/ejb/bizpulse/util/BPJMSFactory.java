package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.NamingException;

/**
 * This class uses BMJMSService object to encapsulate the details of lookup,
 * creation and closing of JMS connection
 * 
 * 
 */
public class BPJMSFactory {
	/**
	 * Type constant for JMS ObjectMessage
	 */
	public static final int OBJECT_MESSAGE = 4;
	/**
	 * Type constant for JMS MapMessage
	 */
	public static final int MAP_MESSAGE = 3;
	/**
	 * Type constant for JMS Text message
	 */
	public static final int TEXT_MESSAGE = 1;
	/**
	 * Shared by all callers and built lazily on first use.
	 */
	private static volatile BMJMSService jmsFactory = null;
	private static final String JMS_FACTORY_JNDINAME = "jms/BPConnectionFactoryXA";

	/**
	 * This method creates BMJMSService instance if it is not already created
	 * and returns that bmJMSService
	 * 
	 * @return BMJMSService object
	 * @throws JMSException
	 * @throws NamingException
	 */
	private static BMJMSService getBMJMSService() throws JMSException, NamingException {
		// The second check under the class lock keeps two threads from building two services.
		BMJMSService service = jmsFactory;
		if (service == null) {
			synchronized (BPJMSFactory.class) {
				service = jmsFactory;
				if (service == null)
					jmsFactory = service = new BMJMSService(JMS_FACTORY_JNDINAME, ServiceLocator.self().getJMSProvider());
			}
		}
		return service;
	}

	/**
	 * This method closes the bmJMSService, that is closes all the JMS
	 * connection, sessions , consumers , publishers and resets the object to
	 * null
	 */
	public static synchronized void clean() {
		// Does nothing when no service exists; the next use builds a new one.
		if (jmsFactory != null)
			jmsFactory.close();
		jmsFactory = null;
	}

	/**
	 * This method uses bmJMSService object to encapsulate the calls required to
	 * connecting to JMS Topic with a specified correlationID and publish
	 * message in that topic. It creates TopicConnection, TopicSession,
	 * BPMessage and sends message on the topic
	 * 
	 * @param topic
	 *            string name of topic to send message on
	 * @param type
	 *            message type constant
	 * @param msg
	 *            object
	 * @param props
	 *            HashMap of message properties
	 * @param correlationID
	 *            string
	 * @throws JMSException
	 * @throws NamingException
	 */
	public static void publishMessage(String topic, int type, Object msg, HashMap props, String correlationID) throws JMSException,
			NamingException {
		// The message and properties are turned into strings on every publish, whether or not
		// debug output is shown.
		__bpctx.debug("Publishing message: topic: " + topic + ", " + "type: " + type + ", " + "msg: " + msg + ", " + "props: " + props
				+ ", " + "correlationID: " + correlationID);
		Connection conn = null;
		Session session = null;
		try {
			// Each publish opens its own connection and session and closes both in finally, even
			// when sending fails.
			conn = BPJMSFactory.getTopicConnection(topic);
			session = BPJMSFactory.getTopicSession(conn);
			Message m = getBMJMSService().createMessage(session, type, msg, props);
			try {
				// A null correlationID leaves the message's correlation ID unset.
				if (correlationID != null) {
					m.setJMSCorrelationID(correlationID);
				}
			} catch (JMSException e) {
				throw e;
			}
			Destination destination = getBMJMSService().lookupDestination(topic);
			getBMJMSService().sendMessage(destination, m);
		} catch (JMSException e) {
			throw e;
		} catch (NamingException e) {
			throw e;
		} finally {
			BPJMSFactory.clean(conn, session);
		}
	}

	/**
	 * This method uses publishMessage(String topic, int type, Object msg,
	 * HashMap props, String correlationID); method with correlationID=null
	 * 
	 * @param topic
	 * @param type
	 * @param msg
	 * @param props
	 * @throws JMSException
	 * @throws NamingException
	 */
	public static void publishMessage(String topic, int type, Object msg, HashMap props) throws JMSException, NamingException {
		BPJMSFactory.publishMessage(topic, type, msg, props, null);
	}

	/**
	 * creates a Connection for sending messages to Topics within the JMS
	 * service
	 */
	static Connection getTopicConnection(String topicName) throws JMSException, NamingException {
		// The connection does not depend on the topic; the destination is chosen only when the
		// message is sent.
		Connection jmsConnection = getBMJMSService().createConnection(null, null, null);
		return jmsConnection;
	}

	/**
	 * creates a Session for sending messages on topic using connection passed
	 */
	static Session getTopicSession(Connection conn) throws JMSException, NamingException {
		Session jmsSess = getBMJMSService().createSession(conn);
		return jmsSess;
	}

	/**
	 * This method uses bmJMSService object to get a message consumer from the
	 * JMS Queue created for current application server instance It encapsulates
	 * the try_catch while creating a consumer
	 * 
	 * @param theSession
	 *            TopicSession
	 * @param topic
	 *            Name of the Topic
	 * @param filter
	 *            String
	 * @return created TopicConsumer object
	 * @throws JMSException
	 * @throws NamingException
	 */
	static MessageConsumer getMessageConsumer(Session theSession, String topic, String filter) throws JMSException, NamingException {
		try {
			MessageConsumer tConsumer = getBMJMSService().createMessageConsumer(theSession, topic, filter);
			// Only a Weblogic server with JMS clustering waits. The interval is in seconds, so 5
			// gives a 5000 ms sleep. The consumer is returned even if the sleep is interrupted.
			if (__bpctx.conf().APPSERVER_TYPE().equalsIgnoreCase(__bpctx.conf().APPSERVER_TYPE_WEBLOGIC()) && __bpctx.conf().JMS_CLUSTER()) {

				try {
					// on clustered Weblogic JMS wait the configured interval
					// before the consumer is used
					Thread.sleep(__bpctx.conf().JMS_CLUSTER_WAIT_INTERVAL() * 1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (Exception e) {
				}
			}
			return tConsumer;
		} catch (JMSException e) {
			throw e;
		} catch (NamingException e) {
			throw e;
		}
	}

	/**
	 * This method uses bmJMSService object to encapsulate the calls required to
	 * connecting to JMS Queue with a correlationID and send message in that
	 * queue. It creates QueueConnection, QueueSession, BPMessage and sends
	 * message on the queue after looking up specified queue in the JMS service
	 * 
	 * @param queueName
	 *            string name of queue to send message on
	 * @param type
	 *            message type constant
	 * @param msg
	 *            object
	 * @param props
	 *            HashMap of message properties
	 * @param correlationID
	 *            string
	 * @throws JMSException
	 * @throws NamingException
	 */
	public static void sendMessage(String queueName, int type, Object msg, HashMap props, String correlationID) throws JMSException,
			NamingException {

		Session session = null;
		Connection conn = null;
		try {
			conn = BPJMSFactory.getQueueConnection(queueName);
			session = getBMJMSService().createSession(conn);
			Message m = getBMJMSService().createMessage(session, type, msg, props);
			try {
				if (correlationID != null) {
					m.setJMSCorrelationID(correlationID);
				}
			} catch (JMSException e) {
				throw e;
			}
			Destination destination = getBMJMSService().lookupDestination(queueName);
			getBMJMSService().sendMessage(destination, m);
		} catch (JMSException e) {
			throw e;
		} catch (NamingException e) {
			throw e;
		} finally {
			BPJMSFactory.clean(conn, session);
		}
	}

	/**
	 * @param queueName
	 * @param type
	 * @param msg
	 * @param props
	 * @throws JMSException
	 * @throws NamingException
	 */
	public static void sendMessage(String queueName, int type, Object msg, HashMap props) throws JMSException, NamingException {
		BPJMSFactory.sendMessage(queueName, type, msg, props, null);
	}

	/**
	 * Takes a prepared javax.jms.Message and sends it to the named destination
	 * without creating a session or connection.
	 *
	 * @param queueID
	 * @param msg
	 * @throws JMSException
	 * @throws NamingException
	 */
	public static void sendMessage(String queueID,Message msg) throws JMSException, NamingException {
		// The caller builds msg and owns its session; nothing is opened or closed here.
		Destination targetQueue = getBMJMSService().lookupDestination(queueID);
		getBMJMSService().sendMessage(targetQueue,msg);
	}

	/**
	 * creates and returns a connection for sending messages to Queues within
	 * the JMS service
	 */
	static Connection getQueueConnection(String queueName) throws JMSException, NamingException {
		Connection jmsConn = getBMJMSService().createConnection(null, null, null);
		return jmsConn;
	}

	/**
	 * creates a Session for sending messages on queue using connection passed
	 */
	static Session getQueueSession(Connection conn) throws JMSException, NamingException {
		Session jmsSess = getBMJMSService().createSession(conn);
		return jmsSess;
	}

	/**
	 * This method uses bmJMSService object to encapsulate the calls required to
	 * closing the TopicConnection and TopicSession
	 * 
	 * @param connection
	 *            TopicConnection object to close
	 * @param session
	 *            TopicSession object to close
	 */
	static void clean(Connection connection, Session session) {
		clean(connection, session, null);
	}

	/**
	 * This method uses bmJMSService object to encapsulate the calls required to
	 * closing the TopicConnection, TopicSession and TopicConsumer
	 * 
	 * @param connection
	 *            TopicConnection object to close
	 * @param session
	 *            TopicSession object to close
	 * @param consumer
	 *            TopicConsumer object of associated topic to close
	 */
	static void clean(Connection connection, Session session, MessageConsumer consumer) {
		// Closes consumer, then session, then connection. Each failure is ignored so the later
		// ones are still closed.
		if ((consumer != null))
			try {
				consumer.close();
			} catch (Exception latte) {
			}
		if ((session != null))
			try {
				session.close();
			} catch (Exception latte) {
			}
		if ((connection != null))
			try {
				getBMJMSService().closeConnection(connection);
			} catch (Exception latte) {
			}
	}

	/**
	 * This method builds a filter criteria string required in creating
	 * TopicConnection and allowing filtering messages so that a subscriber can
	 * listen to all messages from a single publisher
	 * 
	 * 
	 * @param applicationName
	 *            Application which has published the message
	 * @param eventType
	 *            Type of event for which message has come
	 * @return String representing the filter criteria associated with passed
	 *         arguments
	 */
	static String getFilter(String applicationName, String eventType) {
		// Builds a JMS message selector. For ("BP", "Alert") it gives: Component = 'BP' AND Type =
		// 'Alert'.
		String filter = "Component = '" + applicationName + "'" + " AND Type = " + "'" + eventType + "'";
		__bpctx.debug("filter: " + filter);
		return filter;
	}

	static String getMessageCorrelationID() throws Exception {
		// The next message ID in decimal text, e.g. 42 becomes "42".
		long mID = BizPulseCommon.getNextMessageID();
		return mID + ""; // convert to string
	}

}
