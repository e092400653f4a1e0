package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.util.Enumeration;
import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Singleton JMS service for the BizLogic layer, bound to the "jms/BLConnectionFactoryXA"
 * connection factory and the provider reported by ServiceLocator.
 */
public class BLJMSService extends BMJMSService {
	// singleton instance variable
	private static volatile BLJMSService self = null;

	private BLConstants consts = BLConstants.single();

	private static final String JMS_FACTORY_JNDINAME = "jms/BLConnectionFactoryXA";

	/**
	 * Gets the singleton instance.
	 * 
	 * @return the singleton instance.
	 */
	public static BLJMSService self() {
		// The second null check inside the lock keeps threads that pass the first check together
		// from building two instances.
		if (self == null) {
			synchronized (BLJMSService.class) {
				if (self == null) {
					self = new BLJMSService(JMS_FACTORY_JNDINAME);
				}
			}
		}
		return self;
	}

	/**
	 * Constructor is private in order to force caller to obtain singleton
	 * instance using the self() method.
	 * 
	 * @param factoryName
	 *            Name of JMS ConnectionFactory to be used.
	 */
	private BLJMSService(String factoryName) {
		super(factoryName, ServiceLocator.self().getJMSProvider());
	}

	/**
	 * Refreshes the JMS resources held by this service.
	 */
	@Override
	public void refresh() {
		super.refresh();
	}

	/**
	 * Closes the shared instance and clears it, so the next self() call builds a new one from the
	 * current provider. Calling it when no instance exists does nothing.
	 */
	public static void clean() {
		if (self != null) {
			self.consts = null;
			self.close();
			self = null;
		}
	}

	/**
	 * Creates instance of a JMS Message with Properties set.
	 */
	public Message createMessage(int msgType, HashMap<String, Object> msgProps, Object msgPayload, String destName) {
		// The connection and session are needed only to build the message. They are closed in
		// finally even if creation fails, and the returned message outlives them.
		Session sess = null;
		Connection conn = null;
		Message message = null;
		try {
			conn = getConnection(destName, null, null);
			sess = createSession(conn);
			message = createMessage(sess, msgType, msgPayload, msgProps);
		} finally {
			close(null, sess, conn);
		}
		return message;
	}

	/**
	 * Properties go on the message as selector values. TYPE matches sendPTCacheChangeNotification,
	 * so both notifications share one TYPE on blcachesync.
	 */
	public void sendPTChangeNotification(long ptid, String operation, long lastModifiedTime, String serverID) {
		HashMap<String, Object> selectors = new HashMap<String, Object>();
		selectors.put("TYPE", "PROCESSTEMPLATENAME");
		selectors.put("PROCESSTEMPLATEID", ptid);
		selectors.put("OPERATION", operation);
		selectors.put("SERVER_ID", serverID);
		selectors.put("LAST_MODIFIED_TIME", lastModifiedTime);
		sendMessage("blcachesync", "", TEXT_MESSAGE, selectors);
	}

	/**
	 * Unlike sendPTChangeNotification, this carries no template id or modified time, and the
	 * server id always comes from BLControl.serverID.
	 */
	public void sendPTCacheChangeNotification(String operation) {
		HashMap<String, Object> selectors = new HashMap<String, Object>();
		selectors.put("TYPE", "PROCESSTEMPLATENAME");
		selectors.put("OPERATION", operation);
		selectors.put("SERVER_ID", BLControl.serverID);
		sendMessage("blcachesync", "", TEXT_MESSAGE, selectors);
	}

	/**
	 * This method sends a message to bladmintopic
	 */
	public void resumeConnectionsOnly() {
		HashMap<String, Object> selectors = new HashMap<String, Object>();
		selectors.put("CLUSTER_OPERATION", "BL_RESUME_CONNECTIONS");
		selectors.put("TYPE", "BLSERVICEMDB");
		sendMessage("bladmintopic", "", TEXT_MESSAGE, selectors);
	}

	/**
	 * Resends a clone of the message to bladminqueue until the server has
	 * started or the maximum repeat count is reached.
	 */
	public int checkAndRetryServerStart(Message msg, boolean isServerStarted) throws JMSException {
		// Returns -1 if the server has started or the message has no usable count, 5 once the cap
		// is reached, and otherwise the count before the resend. For example, a count of 2 sends a
		// clone carrying 3 and returns 2.
		if (isServerStarted)
			return -1;
		int repeatCount = getRepeatCount(msg);
		// getRepeatCount returns -1 when no repeat count is available
		if (repeatCount < 0)
			return -1;
		// stop resending once the maximum repeat count is reached
		if (repeatCount >= 5)
			return 5;
		sendMessage("bladminqueue", cloneMessage(msg), JMS_MESSAGE, null);
		return repeatCount;
	}

	/**
	 * Only TextMessage and MapMessage bodies are copied. Any other message type yields a text
	 * message (type 1) with a null body. Properties are read as strings, so non-string values
	 * arrive converted to text.
	 */
	public Message cloneMessage(Message msg) throws JMSException {
		Message newMessage = null;
		Session sess = null;
		Connection conn = null;
		try {
			HashMap<String, Object> selectors = new HashMap<String, Object>();
			Enumeration<String> propNames = msg.getPropertyNames();
			while (propNames.hasMoreElements()) {
				String prop = propNames.nextElement();
				// The old count is skipped here and re-added below as an incremented int, and only
				// when it was valid.
				if (!"REPEAT_MSG_COUNT".equals(prop)) {
					selectors.put(prop, msg.getStringProperty(prop));
				}
			}
			Object msgBody = null;
			int msgType = 1;
			if (msg instanceof TextMessage) {
				msgType = 1;
				msgBody = ((TextMessage) msg).getText();
			} else if (msg instanceof MapMessage) {
				HashMap<String, Object> map = new HashMap<String, Object>(5);
				MapMessage mapMsg = (MapMessage) msg;
				@SuppressWarnings("unchecked")
				Enumeration<String> mapNamesEnum = mapMsg.getMapNames();
				while (mapNamesEnum.hasMoreElements()) {
					String mapName = mapNamesEnum.nextElement();
					map.put(mapName, mapMsg.getObject(mapName));
				}
				msgType = 3;
				msgBody = map;
			}
			// A message with no valid count gets no REPEAT_MSG_COUNT. Its clone then also yields
			// -1 from getRepeatCount, which stops further retries.
			int repCnt = getRepeatCount(msg); // -1 when no repeat count is available
			if (repCnt != -1) {
				repCnt++;
				selectors.put("REPEAT_MSG_COUNT", repCnt);
			}
			conn = getConnection("bladmintopic");
			sess = createSession(conn);
			newMessage = createMessage(sess, msgType, msgBody, selectors);
		} finally {
			close(null, sess, conn);
		}
		return newMessage;
	}

	/**
	 * Returns -1 for a null message, for a missing or non-numeric REPEAT_MSG_COUNT (getIntProperty
	 * throws and the exception is absorbed), and for a negative value.
	 */
	public int getRepeatCount(Message msg) {
		if (msg == null)
			return -1;
		try {
			int repeatCount = msg.getIntProperty("REPEAT_MSG_COUNT");
			return (repeatCount >= 0) ? repeatCount : -1;
		} catch (Throwable th) {
			return -1;
		}
	}

	/**
	 * getConnection method opens connection to the specified Topic/Queue.
	 */
	@Override
	public Connection getConnection(String channelName) {
		return super.getConnection(channelName);
	}

	/**
	 * get InitialContext
	 */
	public InitialContext getInitialContext() throws NamingException {
		String provider = ServiceLocator.self().getJMSProvider();
		boolean remotejms = ServiceLocator.self().isRemoteJMS(provider);
		// The context name is the provider name plus ".jms". For example, provider "p" becomes
		// "p.jms".
		return ServiceLocator.self().getInitialContext(provider + ".jms", remotejms);
	}
}
