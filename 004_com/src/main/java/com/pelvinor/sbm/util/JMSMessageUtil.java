/*
 * Converts between JMS messages and JMSMessageData snapshots in both directions, through a lazily
 * created singleton. convertToMessageData classifies a message by its body interface, copies the
 * standard headers into a map under fixed JMS_* keys, copies every user property, and extracts the
 * body for that type. convertToJMSMessage reverses this: it opens a short-lived session on a
 * cached connection, builds a message of the stored type from the payload, then writes back
 * headers and user properties. The connection and its factory are created on first use from
 * ServiceLocator's JNDI settings and credentials, and closeAll, registered at construction as a
 * shutdown hook, closes the connection.
 */
package com.pelvinor.sbm.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import com.pelvinor.sbm.util.JMSMessageData.JMSMsgType;

public class JMSMessageUtil {
	
	/**
	 * Volatile so the double-checked lock in self() publishes a fully constructed instance to
	 * other threads.
	 */
	private static volatile JMSMessageUtil instance = null;	
	/**
	 * Shared by every conversion; set by createConnection and reset to null by createSession after
	 * a failure so the next getConnection rebuilds it.
	 */
	private volatile Connection connection = null;
	/**
	 * Looked up once through JNDI and cached; cleared together with the connection when a session
	 * cannot be opened.
	 */
	private volatile ConnectionFactory connectionFactory = null;

	/**
	 * Passed as the transacted flag to every createSession call, so sessions are non-transacted
	 * and use automatic acknowledgement.
	 */
	private final static boolean JMS_TX = false;
	
	/**
	 * Only self() calls this constructor, so one shutdown hook is registered for the singleton.
	 */
	private JMSMessageUtil() {
		ShutdownUtil.registerShutdownHook( this, "closeAll" );
	}

	/**
	 * The unsynchronised first check avoids locking once the instance exists; the second check
	 * inside the lock stops two threads from both constructing it.
	 */
	public static JMSMessageUtil self() {

		if( null == instance ) {
			synchronized( JMSMessageUtil.class ) {
				if( null == instance ) {
					instance = new JMSMessageUtil();
				}
			}
		}
		return instance;
	}
	

	/**
	 * Synchronized on the instance, as createSession is, so the connection is not closed while a
	 * session is being opened on it; any close failure is rethrown wrapped.
	 */
	public synchronized void closeAll() {
		
		try {			
			if (connection != null) {
				connection.close();
			}
		} catch (Throwable th) {
			throw new RuntimeException("Error while trying to close connection, context<JMSMessageUtil.closeAll()>", th);
		}
	}

	/**
	 * Null input fails fast in validateObject; then type, standard headers, user properties and
	 * body are read in that order. Any error, including a message class matching none of the five
	 * body types, is rethrown with the message's toString in the text.
	 */
	public JMSMessageData convertToMessageData(Message jmsMessage) {
		
		validateObject(jmsMessage, "JMS Message");
		
		JMSMessageData jmsMsgData = null;
		try {
			JMSMessageData.JMSMsgType jmsMsgType = getJMSMsgType(jmsMessage);
		
			Map<String, Object> jmsHeaderProps = getJMSHeaderProps(jmsMessage);
			Map<String, Object> jmsCustHeaderProps = getCustomHeaderProps(jmsMessage);
			Object payload = getMessagePayload(jmsMessage, jmsMsgType );
			
			// These casts hold because both helper methods build their maps as HashMap.
			jmsMsgData = new JMSMessageData( jmsMsgType, (HashMap<String, Object>)jmsHeaderProps, (HashMap<String, Object>)jmsCustHeaderProps, payload );
		} catch (Throwable th) {
			throw new RuntimeException("Error converting to JMSMessageData from JMS message <" +jmsMessage+ ">, context<JMSMessageUtil.convertToMessageData>", th);
		}
		
		return jmsMsgData;
	}

	/**
	 * Tests the five JMS body interfaces in order and returns the first match; a message
	 * implementing none yields null, which getMessagePayload later rejects.
	 */
	private JMSMessageData.JMSMsgType getJMSMsgType(Message jmsMessage) {
		
		JMSMsgType jmsMsgType = null;
		
		if (jmsMessage instanceof TextMessage) {
			jmsMsgType = JMSMsgType.TEXT;
		} else if (jmsMessage instanceof MapMessage) {
			jmsMsgType = JMSMsgType.MAP;
		} else if (jmsMessage instanceof ObjectMessage) {
			jmsMsgType = JMSMsgType.OBJECT;
		} else if (jmsMessage instanceof StreamMessage) {
			jmsMsgType = JMSMsgType.STREAM;
		} else if (jmsMessage instanceof BytesMessage) {
			jmsMsgType = JMSMsgType.BYTES;
		}

		return jmsMsgType;
	}

	/**
	 * Uses the same JMS_* keys that updateJMSHeaders reads back. Delivery mode is stored as the
	 * JMSMessageData.JMSDeliveryMode value for its integer id, while expiration, priority,
	 * timestamp and the redelivered flag are autoboxed.
	 */
	private Map<String, Object> getJMSHeaderProps(Message jmsMessage) {
		
		Map<String, Object> headerProps = new HashMap<String, Object>();
		try {
			// Add the JMS Destination object property
			Destination destination = jmsMessage.getJMSDestination();
			// A null or non-serializable destination is left out of the map with a warning, so
			// updateJMSHeaders later skips setting it.
			if( destination instanceof Serializable ) {
				headerProps.put("JMS_DESTINATION", destination);
			}
			else {
				LoggerUtil.logSOP("Warning : JmsDestination is not serializable, context<JMSMessageUtil.getJMSHeaderProps>");
			}
	
			// Add the delivery mode object property
			headerProps.put("JMS_DELIVERY_MODE", JMSMessageData.JMSDeliveryMode.get(jmsMessage.getJMSDeliveryMode()));
	
			// Add the expiration long property
			headerProps.put("JMS_EXPIRATION", jmsMessage.getJMSExpiration());
	
			// Add the priority integer property
			headerProps.put("JMS_PRIORITY", jmsMessage.getJMSPriority());
	
			// Add the message id string property
			headerProps.put("JMS_MESSAGE_ID", jmsMessage.getJMSMessageID());
	
			// Add the timestamp long property
			headerProps.put("JMS_TIMESTAMP", jmsMessage.getJMSTimestamp());
	
			// Add correlation id string property
			headerProps.put("JMS_CORRELATION_ID", jmsMessage.getJMSCorrelationID());
	
			// Add destination where response is expected.
			Destination replyTo = jmsMessage.getJMSReplyTo();
			// Same rule as for the destination: a null or non-serializable reply-to is omitted
			// rather than stored.
			if( replyTo instanceof Serializable ) {
				headerProps.put("JMS_REPLYTO", replyTo);
			}
			else {
				LoggerUtil.logSOP("Warning : JmsReplyTo Destination is not serializable, context<JMSMessageUtil.getJMSHeaderProps>");
			}
	
			// Add jms type string property
			headerProps.put("JMS_TYPE", jmsMessage.getJMSType());
	
			// Add redelivered property
			headerProps.put("JMS_REDELIVERED", jmsMessage.getJMSRedelivered());
		
		} catch (Throwable th) {
			throw new RuntimeException("Error while getting JMS Headers properties from given JMS message <" + jmsMessage + ">, context<JMSMessageUtil.getJMSHeaderProps>", th);
		}
		return headerProps;
	}

	/**
	 * Reads each property with getObjectProperty, so values keep their boxed primitive or String
	 * types; a message without properties yields an empty map.
	 */
	private Map<String, Object> getCustomHeaderProps(Message jmsMessage) {

		Map<String, Object> customHeaderProps = new HashMap<String, Object>();
		try {
			Enumeration<String> propNames = (Enumeration<String>) jmsMessage.getPropertyNames();
			while (propNames.hasMoreElements()) {
				String propName = propNames.nextElement();
				Object propValue = jmsMessage.getObjectProperty(propName);
				customHeaderProps.put(propName, propValue);
			}
		} catch (Throwable th) {
			throw new RuntimeException("Error while getting jms Custom header properties, context<JMSMessageUtil.getCustomHeaderProps>", th);
		}
		return customHeaderProps;
	}


	/**
	 * Text gives a String, map gives a HashMap of all entries, object gives the deserialised
	 * object, stream gives only the first value from readObject, and bytes gives a byte array. A
	 * null type reaches the final else and fails.
	 */
	@SuppressWarnings("unchecked")
	private Object getMessagePayload(Message jmsMessage, JMSMessageData.JMSMsgType msgType) {
		
		Object payload = null;
		try {	
			if ( msgType == JMSMessageData.JMSMsgType.TEXT ) {			
				TextMessage textMsg = (TextMessage) jmsMessage;
				payload = textMsg.getText();
			} else if ( msgType == JMSMessageData.JMSMsgType.MAP ) {
				
				MapMessage mapMsg = (MapMessage) jmsMessage;
				Enumeration<String> mapMsgKeys = mapMsg.getMapNames();
				Map<String, Object> mapMsgPayload = new HashMap<String, Object>();
				
				// A null or empty name enumeration leaves the payload as an empty HashMap rather
				// than null.
				if ( mapMsgKeys != null && mapMsgKeys.hasMoreElements() ) {
					
					while (mapMsgKeys.hasMoreElements()) {
						String mapMsgKey = mapMsgKeys.nextElement();
						Object mapMsgValue = mapMsg.getObject(mapMsgKey);
						mapMsgPayload.put(mapMsgKey, mapMsgValue);
					}
				}
				
				payload = mapMsgPayload;
			} else if ( msgType == JMSMessageData.JMSMsgType.OBJECT ) {
				
				ObjectMessage objectMsg = (ObjectMessage)jmsMessage;
				payload = objectMsg.getObject();
			} else if ( msgType == JMSMessageData.JMSMsgType.STREAM ) {
				
				StreamMessage streamMsg = (StreamMessage) jmsMessage;
				payload = streamMsg.readObject();
			} else if ( msgType == JMSMessageData.JMSMsgType.BYTES ) {
				
				BytesMessage byteMsg = (BytesMessage) jmsMessage;
				// Sized from getBodyLength cast to int so one readBytes call fills it; a 12-byte
				// body gives new byte[12].
				byte[] bytes = new byte[(int) byteMsg.getBodyLength()];
				byteMsg.readBytes(bytes);
				payload = bytes;
			} else {
				throw new RuntimeException("Invalid JMS Message type specified, context<JMSMessageUtil.getMessagePayload>");
			}
			
		} catch (Throwable th) {
			throw new RuntimeException("Error while getting the JMS Message payload, context<JMSMessageUtil.getMessagePayload>", th);
		}		
		
		return payload;
	}
	
	/**
	 * The session lives only for this call and is closed in finally whether or not creation
	 * succeeds; the built message is returned after that. A null result from createMessage is
	 * reported as an error.
	 */
	public Message convertToJMSMessage(JMSMessageData jmsMsgData) {

		validateObject(jmsMsgData, "JMSMessageData");

		Message message = null;
		try {
			Map<String, Object> headerProps = jmsMsgData.getHeaderProperties();
			
			Map<String, Object> customHeaderProps = jmsMsgData.getCustomProperties();
			Session session = createSession();
			try {
				message = createMessage(session, jmsMsgData.getJMSMsgType(), headerProps, customHeaderProps, 
																					jmsMsgData.getPayload());
			} finally {
				session.close();
			}
			validateObject(message, "JMSMessage");
		} catch (Throwable th) {
			throw new RuntimeException("Error converting to JMS Message from JMSMessageData <" +jmsMsgData+ ">, context<JMSMessageUtil.convertToJMSMessage>", th);
		}

		return message;
	}

	/**
	 * The body is filled first, then standard headers, then user properties, all on the same new
	 * message; any failure is rethrown naming the type and the user properties.
	 */
	@SuppressWarnings("unchecked")
	private Message createMessage(Session session, JMSMessageData.JMSMsgType msgType, Map<String, Object> headerProps, Map<String, Object> customHeaderProps, Object payload) {
		
		Message jmsMessage = null;
		try {
			// A null payload becomes an empty HashMap for MAP and an empty String for every other
			// type, so the casts below get a value; for OBJECT that empty String is what gets
			// serialised.
			if (payload == null) {	
				if( msgType == JMSMsgType.MAP) {
					payload = new HashMap<String,Object>();
				}
				else {
					payload = new String();
				}
			}

			if (msgType == JMSMessageData.JMSMsgType.TEXT) {				
				jmsMessage = session.createTextMessage((String) payload);
			} else if (msgType == JMSMessageData.JMSMsgType.MAP) {
				jmsMessage = session.createMapMessage();
				// Each key is cast to String, so a non-String key fails here with a
				// ClassCastException that is wrapped below.
				Object[] keys = ((Map<String, Object>) payload).keySet().toArray();
				for (int ix = 0; ix < keys.length; ix++) {
					Object obj = ((Map<String, Object>) payload).get(keys[ix]);
					((MapMessage) jmsMessage).setObject((String)keys[ix], obj);
				}
			} else if (msgType == JMSMessageData.JMSMsgType.OBJECT) {
				// A payload that is not Serializable fails this cast and the error is wrapped.
				jmsMessage = session.createObjectMessage((Serializable) payload);
			} else if (msgType == JMSMessageData.JMSMsgType.STREAM) {
				jmsMessage = session.createStreamMessage();
				((StreamMessage) jmsMessage).writeObject(payload);
			} else if (msgType == JMSMessageData.JMSMsgType.BYTES) {
				jmsMessage = session.createBytesMessage();
				((BytesMessage) jmsMessage).writeObject(payload);
			} else {
				throw new RuntimeException("Invalid JMS message type <" + msgType + "> specified, context<JMSMessageUtil.createMessage>");
			}

			// Update the JMS Headers as per the specified header properties in the JMSMessageData
			updateJMSHeaders(jmsMessage, headerProps);

			// Set the custom JMS Message properties
			updateJMSCustomProps(jmsMessage, customHeaderProps);
		} catch (Throwable th) {
			throw new RuntimeException("Error creating JMS message of type <"+msgType+"> with custom properties <"+customHeaderProps 
					+ ">, context<JMSMessageUtil.createMessage>", th);
		}
		return jmsMessage;
	}

	/**
	 * Destination and reply-to are set only when their keys are present. The other fields are read
	 * without a presence check, so delivery mode, expiration, priority, timestamp and redelivered
	 * must be present with the boxed types getJMSHeaderProps stores, or the cast or unboxing
	 * throws.
	 */
	private void updateJMSHeaders(Message jmsMessage, Map<String, Object> headerProps) {
		
		try {
			// Update the JMS Header - JMS Destination
			if( headerProps.containsKey("JMS_DESTINATION") ) {
				jmsMessage.setJMSDestination((Destination) headerProps.get("JMS_DESTINATION"));
			}
	
			// Update the JMS Header - JMS Delivery Mode
			JMSMessageData.JMSDeliveryMode jmsdeliveryMode = (JMSMessageData.JMSDeliveryMode) headerProps.get("JMS_DELIVERY_MODE");
			// Turns the stored enum back into the integer delivery-mode id the JMS API expects.
			jmsMessage.setJMSDeliveryMode(jmsdeliveryMode.getId());
			
			// Update the JMS Header - JMS Expiration
			jmsMessage.setJMSExpiration((Long) headerProps.get("JMS_EXPIRATION"));
	
			// Update the JMS Header - JMS Priority
			jmsMessage.setJMSPriority((Integer) headerProps.get("JMS_PRIORITY"));
	
			// Update the JMS Header - JMS Message Id
			jmsMessage.setJMSMessageID((String) headerProps.get("JMS_MESSAGE_ID"));
	
			// Update the JMS Header - JMS JMS Timestamp
			jmsMessage.setJMSTimestamp((Long) headerProps.get("JMS_TIMESTAMP"));
	
			// Update the JMS Header - JMS Correlation Id
			jmsMessage.setJMSCorrelationID((String) headerProps.get("JMS_CORRELATION_ID"));
			
			if( headerProps.containsKey("JMS_REPLYTO") ) {
				jmsMessage.setJMSReplyTo((Destination) headerProps.get("JMS_REPLYTO"));
			}
	
			// Update the JMS Header - JMS Type
			jmsMessage.setJMSType((String) headerProps.get("JMS_TYPE"));
			
			// Update the JMS Header - JMS Redelivered
			jmsMessage.setJMSRedelivered((Boolean) headerProps.get("JMS_REDELIVERED"));
		
		} catch (Throwable th) {
			throw new RuntimeException("Error updating JMSMessage header with passed headerProps <" + headerProps + ">, context<JMSMessageUtil.updateJMSHeaders>", th);
		}
	}

	/**
	 * Sets the custom properties on the JMSMessage instance.
	 * 
	 * @param custProps
	 *            A map of key name and value properties to be set on the
	 *            message.
	 * @param jmsMessage
	 *            The JMSMessage instance on which properties into be set
	 */
	private void updateJMSCustomProps(Message jmsMessage, Map<String, Object> custProps) {
		
		// A null map means no user properties, so the message is left unchanged.
		if( custProps == null ) {
			return;
		}
		
		try {
			
			String key = null;
			Object value = null;
			// Update custom header properties
			Set<Map.Entry<String, Object>> entrySet = custProps.entrySet();
	
			for (Map.Entry<String, Object> entry : entrySet) {
	
				key = entry.getKey();
				value = entry.getValue();
	
				// A key equal to JMSTIMESTAMP in any letter case is skipped and never set.
				if ("JMSTIMESTAMP".equalsIgnoreCase(key)) {
					continue;
				}
				// A null value, or any type other than String, Boolean, Byte, Short, Integer,
				// Long, Float or Double, stops the loop with an exception that createMessage and
				// convertToJMSMessage wrap again.
				if (value == null) {
					throw new RuntimeException("Invalid JMS Message property <" + key + "> with value <" + value+ ">. The supported Objects are String, Boolean, Byte, Double, Float, Integer, Long, Short., context<JMSMessageUtil.updateJMSCustomProps>");
				} else if (value instanceof String) {
					jmsMessage.setStringProperty(key, (String) value);
				} else if (value instanceof Boolean) {
					jmsMessage.setBooleanProperty(key, ((Boolean) value));
				} else if (value instanceof Byte) {
					jmsMessage.setByteProperty(key, ((Byte) value));
				} else if (value instanceof Short) {
					jmsMessage.setShortProperty(key, ((Short) value));
				} else if (value instanceof Integer) {
					jmsMessage.setIntProperty(key, ((Integer) value));
				} else if (value instanceof Long) {
					jmsMessage.setLongProperty(key, ((Long) value));
				} else if (value instanceof Float) {
					jmsMessage.setFloatProperty(key, ((Float) value));
				} else if (value instanceof Double) {
					jmsMessage.setDoubleProperty(key, ((Double) value));
				} else {
					throw new RuntimeException("Invalid JMS Message property <" + key + "> with value <" + value
							+ ">. The supported Objects are String, Boolean, Byte, Double, Float, Integer, Long, Short., context<JMSMessageUtil.updateJMSCustomProps>");
				}
	
			}
		} catch (Throwable th) {
			throw new RuntimeException("Error while updating the Properties <" + custProps + "> on the JMS Message" + "context<JMSMessageUtil.updateJMSCustomProps>", th);				
		}
	}


	/**
	 * True only for a non-null, non-empty string; a string of spaces counts as valid.
	 */
	public static boolean isValidString(String inputStr) {
		return inputStr != null && !inputStr.isEmpty();
	}

	/**
	 * If opening fails, the connection is closed with close errors ignored, both caches are
	 * cleared, and one retry is made with a newly looked-up factory and connection; a second
	 * failure propagates as an exception.
	 */
	private synchronized Session createSession() {
		Session session = null;
		
		try {
			connection = getConnection();
			session = getConnection().createSession(JMS_TX, Session.AUTO_ACKNOWLEDGE);
		} catch (Throwable th) {
			if (connection != null) {
				try {
					connection.close();
				} catch (Throwable closeTh) {
					// ignore, the connection is being replaced
				}
			}
			connection = null;
			connectionFactory = null;
			try {
				session = getConnection().createSession(JMS_TX, Session.AUTO_ACKNOWLEDGE);
			} catch (JMSException jmse) {
				throw new RuntimeException("Exception while creating connection jms session..., context<JMSMessageutil.createSession>", jmse);
			}
		}
		return session;
	}

	/**
	 * Returns the cached Connection, creating it with the service locator's
	 * principal and credentials on first use.
	 */
	private Connection getConnection() {
		// Credentials are read from ServiceLocator only when the connection is created, so later
		// changes there apply after it is rebuilt.
		try {

			if (null == connection) {
				synchronized (this) {
					if (null == connection) {
						String principal = ServiceLocator.self().getPrincipal();
						String credentials = ServiceLocator.self().getCredentials();
						createConnection(principal, credentials);
					}
				}
			}
		} catch (Throwable th) {
			throw new RuntimeException("Error while trying to get a JMS Connection...,context<JMSMessageUtil.getConnection>", th);
		}

		return connection;
	}

	/**
	 * The no-argument createConnection is used when the user is null or empty, the user and
	 * password form otherwise; the connection is then started.
	 */
	private void createConnection(String user, String passwd) {
		try {
			if (!isValidString(user)) {
				connection = getConnectionFactory().createConnection();
			} else {
				connection = getConnectionFactory().createConnection(user, passwd);
			}
			connection.start();
		} catch (Throwable th) {
			throw new RuntimeException("Error creating JMS Connection for user <" + user + ">, context<JMSMessageutil.createConnection(String, String)>", th);
		}
	}

	/**
	 * Fetches and caches the JMS Connection factory.
	 */
	private ConnectionFactory getConnectionFactory() {
		try {
			// Same double-checked pattern as getConnection; createSession clears the field so a
			// failed connection also forces a new JNDI lookup.
			if (null == connectionFactory) {
				synchronized (this) {
					if (null == connectionFactory) {
						createConnectionFactory();
					}
				}
			}
		} catch (Throwable th) {
			throw new RuntimeException("Error getting a JMS ConnectionFactory...,context<JMSMessageUtil.getConnectionFactory>", th);
		}
		return connectionFactory;
	}

	/**
	 * Looks up the factory under jms/BMConnectionFactoryXA with ServiceLocator's local JNDI
	 * prefix, through an InitialContext for the provider name plus .jms, remote or not as
	 * isRemoteJMS decides.
	 */
	private void createConnectionFactory() {
		try {
			String provider = ServiceLocator.self().getJMSProvider();
			ServiceLocator locator = ServiceLocator.self();
			SBMConstants.self();
			String factoryJNDIName = locator.appendLocalJNDIPrefix("jms/BMConnectionFactoryXA");
			
			boolean remotejms = ServiceLocator.self().isRemoteJMS(provider);
			InitialContext ic = ServiceLocator.self().getInitialContext (provider + ".jms", remotejms);
			connectionFactory = (ConnectionFactory) ic.lookup(factoryJNDIName);

		} catch (Throwable th) {
			throw new RuntimeException("Exception while creating connection factory..., context<JMSMessageutil.createConnectionFactory>", th);
		}
	}

	/**
	 * The second argument only names the object in the error text.
	 */
	private void validateObject(Object jmsMessage, String objType) {
		if( jmsMessage == null ) {
			throw new RuntimeException("Specified "+objType+" object cannot be null, context<JMSMessageUtil.validateObject>");
		}
	}
}
