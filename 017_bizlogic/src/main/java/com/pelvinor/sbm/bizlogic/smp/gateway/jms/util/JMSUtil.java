/*
 * A lazily created singleton owns one shared JMS connection and the cached external event queue,
 * and static helpers turn JMS messages into maps for logging and error reports. The constructor
 * registers closeAll as a shutdown hook, then init resolves the JMS service, queue and connection,
 * wrapping failures in monitoring process exceptions. repostIfBizLogicNotReady and repostMessage
 * put a message back on the event queue, retrying once after a fresh lookup. getSession builds
 * sessions on the shared connection and replaces the connection when session creation fails.
 * getEventCtx, getMessageData and getInvalidEvent read headers, properties and payloads into maps.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.jms.util;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.ShutdownUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

public class JMSUtil {

	/**
	 * Published through double-checked locking in self(); volatile makes other threads see the
	 * fully constructed instance.
	 */
	private static volatile JMSUtil instance = null;

	private BMJMSService bmJmsService = null;
	
	/**
	 * Cached destination; repostMessage clears it and looks it up again when a send fails.
	 */
	private Destination evtQueue = null;

	/**
	 * Shared by every session from getSession, created or replaced under the JMSUtil class lock
	 * and closed by closeAll.
	 */
	private Connection connection = null;

	private JMSUtil() {
		ShutdownUtil.registerShutdownHook(this, "closeAll");
		init();
	}

	public static JMSUtil self() {
		if (null == instance) {
			synchronized (JMSUtil.class) {
				if (null == instance) {
					instance = new JMSUtil();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Order matters: the JMS service must be set before the queue lookup and connection creation
	 * use it.
	 */
	private void init() {
		// Any failure, errors included, is rethrown with key BM_MPGW112, so construction in self()
		// fails, instance stays null and the next call tries again.
		try {
			bmJmsService = SBMUtil.self().getBMJMSService();
		} catch (Throwable th) {
			throw getMonitoringPrcExSvc().createException(
					"BM_MPGW112", "JMSUtil.init()", null, th);
		}
		
		evtQueue = getEventQueueDestination();		
		connection = getConnection();
	}
	
	/**
	 * Null is allowed and any close failure is ignored.
	 */
	public static void close(Session sess) {

		try {
			if (sess != null) {
				sess.close();
			}
		} catch (Throwable th) {
			//do nothing
		}
	}
	
	/**
	 * A null connection or a failed close is logged with BM_MPGW225; if logging itself fails,
	 * LoggerUtil.logSOP is the fallback.
	 */
	public synchronized void closeAll() {
		try {
			connection.close();
		} catch (Throwable th) {
			try {
				getLogger().errorKey("BM_MPGW225", "JMSUtil.closeAll()", th, new Object[] {});
			} catch(Throwable ex) {
				LoggerUtil.logSOP("Error while trying to close connection in JMSUtil.closeAll(): "+th.getMessage());
			}
		}
	}

	/**
	 * Gets the Destination for the BMExternalEventQueue.
	 */
	private Destination getEventQueueDestination() {
		// Returns the cached destination when set, otherwise looks up jms/BMExternalEventQueue
		// once under the class lock; failures become a monitoring exception with key BM_MPGW113.
		try {
			if (null != evtQueue)
				return evtQueue;

			synchronized (JMSUtil.class) {
				if (null == evtQueue) {
					evtQueue = bmJmsService
							.lookupDestination("jms/BMExternalEventQueue");
				}
			}
		} catch (Throwable th) {
			throw getMonitoringPrcExSvc().createException(
					"BM_MPGW113", "JMSUtil.init()",
					new Object[] { "jms/BMExternalEventQueue" }, th);
		}
		return evtQueue;
	}
	
	/**
	 * The first send uses the cached destination; on any failure the destination is looked up
	 * again and the send retried once, and a second failure goes to the caller.
	 */
	public void repostMessage(Message msg) throws JMSException {
		try {
			bmJmsService.sendMessage(evtQueue, msg);
		} catch (Throwable e) {
			// Clearing first is needed because getEventQueueDestination returns the cached value
			// whenever it is non-null.
			evtQueue = null;
			evtQueue = getEventQueueDestination();
			bmJmsService.sendMessage(evtQueue, msg);
		}
	}

	/**
	 * Returns true only when the message was reposted. If the server is not ready it waits 60
	 * seconds once; if ready by then the caller processes the message now, otherwise it logs a
	 * warning with the message context and reposts. Any failure, from the sleep or the send,
	 * becomes a monitoring exception with key BM_MPGW230.
	 */
	public boolean repostIfBizLogicNotReady(Message msg) {
		if (!BLControl.isServerReady()) {
			try {
				MPUtil.sleep(60000L);
				if (BLControl.isServerReady())
					return false;
				getLogger().warnKey("BM_MPGW229",
								new Object[] { getEventCtx(msg) });
				self().repostMessage(msg);
				return true;
			} catch (Throwable e) {
				throw MPUtil.getMonitoringProcessES().createException(
						"BM_MPGW230", "JMSUtil.repostIfBizLogicNotReady()",
						new Object[] { getEventCtx(msg) }, e);
			}
		}
		return false;
	}
	
	/**
	 * REASON always holds the exception message, so invalidEvtDataEx must not be null; a null msg
	 * gives a map with REASON only. Other message types get their property context appended to the
	 * reason, and bulk messages keep context and payload. Read errors are logged with BM_MPGW111
	 * and the partial map is returned.
	 */
	public static Map<String, Object> getInvalidEvent(Message msg,
					InvalidEventDataException invalidEvtDataEx) {
		Map<String, Object> invalidEvent = new HashMap<String, Object>();
		invalidEvent.put("REASON", invalidEvtDataEx.getMessage());
		if (msg == null)
			return invalidEvent;

		try {
			if (!(msg instanceof ObjectMessage)
							&& !(msg instanceof MapMessage)) {
				StringBuilder sb = new StringBuilder(invalidEvtDataEx
								.getMessage());
				Map<String, Object> msgCtx = getEventCtx(msg);
				sb.append(" Message data: " + msgCtx);
				invalidEvent.put("REASON", sb.toString());
				invalidEvent.put("MESSAGE", msgCtx);
				return invalidEvent;
			}

			if (JMSUtil.isBulkMessage(msg)) {
				Map<String, Object> msg2 = new HashMap<String, Object>();
				Map<String, Object> msgCtx = getEventCtx(msg);
				Object payload = null;
				if (msg instanceof ObjectMessage) {
					payload = ((ObjectMessage) msg).getObject();
				} else if (msg instanceof MapMessage) {
					MapMessage mapMessage = (MapMessage) msg;
					payload = mapMessage.getObject("EVENT_LIST");
					payload = MPUtil.convertByteArrToList(mapMessage
							.getBytes("EVENT_LIST"),
							"EVENT_LIST", msgCtx);
				}
				msg2.put("EVENT_CONTEXT", msgCtx);
				msg2.put("PAYLOAD", payload);
				invalidEvent.put("MESSAGE", msg2);
				return invalidEvent;
			}

			Map<String, Object> msgData = new HashMap<String, Object>();

			// Each header property is copied to the top level only when it is a String, while
			// msgData keeps the raw value whatever its type.
			Object value = msg.getObjectProperty("EXTERNAL_INSTANCE_ID");
			if (value != null && (value instanceof String)) {
				invalidEvent.put("EXTERNAL_INSTANCE_ID", value);
			}
			msgData.put("EXTERNAL_INSTANCE_ID", value);

			value = msg.getObjectProperty("PROCESS_NAME");
			if (value != null && (value instanceof String)) {
				invalidEvent.put("PROCESS_NAME", value);
			}
			msgData.put("PROCESS_NAME", value);

			value = msg.getObjectProperty("OPERATION_TYPE");
			msgData.put("OPERATION_TYPE", value);
			// Lifted as the OperationType id only for a valid type string; an unknown name stays
			// only in msgData.
			if (value != null && (value instanceof String)) {
				String opTypeAsStr = (String) value;

				if (OperationType.isValidType(opTypeAsStr)) {
					OperationType opType = OperationType
									.getType(opTypeAsStr);
					invalidEvent.put("OPERATION_TYPE", opType.getId());
				}
			}

			value = msg.getObjectProperty("WORKSTEP_NAME");
			if (value != null && (value instanceof String)) {
				invalidEvent.put("WORKSTEP_NAME", value);
			}
			msgData.put("WORKSTEP_NAME", value);
			
			value = msg.getObjectProperty("NOTIFY_EMAILS");
			if (value != null && (value instanceof String)) {
				invalidEvent.put("NOTIFY_EMAILS", value);
			}

			if (msg instanceof ObjectMessage) {
				ObjectMessage objMsg = (ObjectMessage) msg;
				Object payload = objMsg.getObject();

				// With a payload that is not a Map, no MESSAGE entry is added, leaving only the
				// lifted header fields.
				if (payload != null && payload instanceof Map) {
					Map map = (Map) payload;

					// SENDER goes to the top level when it is a String and CREATE_TIME when it is
					// a Long; otherwise the raw value stays in msgData.
					Object objValue = map.get("SENDER");
					if ((objValue != null && objValue instanceof String)) {
						invalidEvent.put("SENDER", objValue);
					} else {
						msgData.put("SENDER", objValue);
					}

					objValue = map.get("CREATE_TIME");
					if ((objValue instanceof Long)) {
						invalidEvent.put("CREATE_TIME", objValue);
					} else {
						msgData.put("CREATE_TIME", objValue);
					}

					msgData.put("CATEGORY", map.get("CATEGORY"));

					msgData.put("PRIORITY", map.get("PRIORITY"));
					msgData.put("PERFORMER", map.get("PERFORMER"));

					msgData.put("LOOP_COUNTER", map
									.get("LOOP_COUNTER"));
					msgData.put("START_TIME", map.get("START_TIME"));
					msgData.put("END_TIME", map.get("END_TIME"));
					msgData.put("DURATION", map.get("DURATION"));
					msgData.put("NOTIFY_EMAILS", msg.getObjectProperty("NOTIFY_EMAILS"));
					msgData.put("INSTANCE_ALIAS", map
									.get("INSTANCE_ALIAS"));
					invalidEvent.put("MESSAGE", msgData);
				}
			} else if (msg instanceof MapMessage) {
				MapMessage mapMsg = (MapMessage) msg;

				Object objValue = mapMsg.getObject("SENDER");
				if (objValue instanceof String) {
					invalidEvent.put("SENDER", objValue);
				} else {
					msgData.put("SENDER", objValue);
				}

				objValue = mapMsg.getObject("CREATE_TIME");
				if (objValue instanceof Long) {
					invalidEvent.put("CREATE_TIME", objValue);
				} else {
					msgData.put("CREATE_TIME", objValue);
				}

				msgData.put("CATEGORY", mapMsg.getObject("CATEGORY"));

				msgData.put("PRIORITY", mapMsg.getObject("PRIORITY"));
				msgData.put("PERFORMER", mapMsg.getObject("PERFORMER"));
				msgData.put("LOOP_COUNTER", mapMsg.getObject("LOOP_COUNTER"));

				msgData.put("START_TIME", mapMsg.getObject("START_TIME"));
				msgData.put("END_TIME", mapMsg.getObject("END_TIME"));
				msgData.put("DURATION", mapMsg.getObject("DURATION"));
				msgData.put("NOTIFY_EMAILS", msg.getObjectProperty("NOTIFY_EMAILS"));
				msgData.put("INSTANCE_ALIAS", mapMsg.getObject("INSTANCE_ALIAS"));
				invalidEvent.put("MESSAGE", msgData);
			}
		} catch (Throwable th) {
			getLogger().errorKey("BM_MPGW111", "JMSUtil.getInvalidEvent(Message,invalidEvtDataEx)", th, new Object[] {invalidEvent});
		}
		return invalidEvent;
	}

	/**
	 * A missing BULK_MESSAGE property reads as false under JMS boolean conversion; a value that
	 * cannot be converted, or a null msg, is logged with BM_MPGW216 and also yields false.
	 */
	public static boolean isBulkMessage(Message msg) {
		boolean isBulkMsg = false;
		try {
			isBulkMsg = msg.getBooleanProperty("BULK_MESSAGE");
		} catch (Throwable th) {
			getLogger().errorKey("BM_MPGW216", "JMSUtil.isBulkMessage()", th, new Object[] {getEventCtx(msg)});
		}
		return isBulkMsg;
	}

	/**
	 * Holds the message ID, timestamp and every property; a read failure stops filling and returns
	 * what was gathered, and a null msg gives an empty map.
	 */
	public static Map getEventCtx(Message msg) {
		Map<String, Object> ctx = new HashMap<String, Object>();
		if (msg != null) {
			try {
				ctx.put("JMSMessageID", msg.getJMSMessageID());
				ctx.put("JMSTimestamp", msg.getJMSTimestamp());
				Enumeration properties = msg.getPropertyNames();
				while (properties.hasMoreElements()) {
					String propName = (String) properties.nextElement();
					ctx.put(propName, msg.getObjectProperty(propName));
				}
			} catch (Throwable th) {
				//do nothing
			}
		}
		return ctx;
	}

	/**
	 * A LinkedHashMap keeps type, properties and payload entries in insertion order for log
	 * output. Messages that are neither object nor map messages get only type and properties, and
	 * payload read failures leave the entries added so far.
	 */
	public static Map getMessageData(Message msg) {
		Map<String, Object> msgData = new LinkedHashMap<String, Object>();
		if (msg != null) {
			msgData.put("MESSAGE_TYPE", msg.getClass().getName());
			msgData.put("MESSAGE_PROPERTIES", JMSUtil.getEventCtx(msg));
			try {
				if (msg instanceof ObjectMessage) {
					ObjectMessage objMsg = (ObjectMessage) msg;
					Object msgPayload = objMsg.getObject();
					if (msgPayload == null) {
						msgData.put("MESSAGE_PAYLOAD", "Payload is null");
					} else {
						msgData.put("MESSAGE_PAYLOAD_TYPE", msgPayload
										.getClass().getName());
						msgData.put("MESSAGE_PAYLOAD", msgPayload);
					}
				} else if (msg instanceof MapMessage) {
					MapMessage mapMsg = (MapMessage) msg;
					Enumeration mapKeys = mapMsg.getMapNames();
					if (mapKeys != null && mapKeys.hasMoreElements()) {
						Map payload = new HashMap();
						while (mapKeys.hasMoreElements()) {
							String msgKey = (String) mapKeys.nextElement();
							payload.put(msgKey, mapMsg.getObject(msgKey));
						}
						msgData.put("MESSAGE_PAYLOAD", payload);
					} else {
						msgData.put("MESSAGE_PAYLOAD",
										"Payload is null or empty");
					}
				}
			} catch (Throwable th) {
				//do nothing
			}
		}
		return msgData;
	}

	private static ExceptionService<MonitoringProcessException> getMonitoringPrcExSvc() {
		return MPService.self().getMonitoringProcessES();
	}

	public static SBMLogger getLogger() {
		return MPService.self().getLogger();
	}

	/**
	 * The connection is copied first so that, after a failure, only a thread still seeing that
	 * same connection closes and clears it; others reuse the one already recreated. The retry
	 * through getConnection may throw, and a second createSession failure reaches the caller.
	 */
	public Session getSession() throws JMSException {
		Session session = null;
		Connection current = connection;
		try {
			session = SBMUtil.self().getBMJMSService().createSession(current);
		} catch (Throwable th) {
			synchronized (JMSUtil.class) {
				if (connection == current) {
					try {
						if (current != null) {
							current.close();
						}
					} catch (Throwable ex) {
						//do nothing
					}
					connection = null;
				}
			}
			session = SBMUtil.self().getBMJMSService().createSession(getConnection());
		}
		return session;
	}

	/**
	 * Creates the connection only when none is cached, passing null as the first argument plus the
	 * ServiceLocator principal and credentials; failures become a monitoring exception with key
	 * BM_MPGW220.
	 */
	private Connection getConnection() {
		try {
			if (null == connection) {
				synchronized (JMSUtil.class) {
					if (null == connection) {
						connection = SBMUtil.self().getBMJMSService().createConnection(null, ServiceLocator
								.self().getPrincipal(), ServiceLocator.self().getCredentials());
					}
				}
			}
		} catch (Throwable th) {
			throw getMonitoringPrcExSvc().createException(
					"BM_MPGW220", "JMSUtil.getConnection()", th);
		}
		return connection;
	}

}
