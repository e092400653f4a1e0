/*
 * Static, stateless helpers for the JMS message handlers. In the alert flow the handler first
 * checks the messageName property, then builds a data map from a MapMessage using a key-to-type
 * table, reads required strings from that map, deserializes the recipient bytes into a List, and
 * finally builds the RuntimeAlert to publish. The two snapshot methods at the end copy message
 * properties and map bodies into plain maps for debug logging.
 */
package com.pelvinor.sbm.bizlogic.client.messagehandler.util;

import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMDAOService;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;

public class HandlerUtil {

	/**
	 * The comparison ignores case, and the name is returned as sent. For example, "publish_alert"
	 * passes a check against "PUBLISH_ALERT" and is returned in lower case. A null, empty or
	 * whitespace-only name fails.
	 */
	public static String validsteMessageName(Message message, String validMsgName)
			throws JMSException {
		String name = message
				.getStringProperty("messageName");
		if (name == null
				|| name.trim().length() == 0
				|| (name.equalsIgnoreCase(validMsgName) == false)) {
			throw new BizLogicException("BizLogic_ERR_3771",
					"HandlerUtil.validsteMessageName", new Object[] { name,
							validMsgName });
		}
		return name;
	}

	public static HashMap<String, Object> constructMapFromMsg(
			MapMessage mapMsg, Map<String, Class<?>> expectedKeyTypes)
			throws JMSException {
		if (mapMsg == null) {
			throw new BizLogicException("BizLogic_ERR_4687",
					"HandlerUtil.constructMapFromMsg()",
					new Object[] { "Map message object" });
		}
		if (expectedKeyTypes == null) {
			throw new BizLogicException("BizLogic_ERR_4687",
					"HandlerUtil.constructMapFromMsg()",
					new Object[] { "key-name and key-type map" });
		}
		HashMap<String, Object> messageObject = new HashMap<String, Object>();
		Set<Map.Entry<String, Class<?>>> entries = expectedKeyTypes.entrySet();
		String key;
		Class<?> type;
		Object value;
		// Every expected key must be present, non-null and an instance of its type, and the first
		// failure throws. If several keys are bad, which one is reported depends on the iteration
		// order of expectedKeyTypes. Body entries not listed in the table are left out of the
		// result.
		for (Map.Entry<String, Class<?>> keyType : entries) {
			key = keyType.getKey();
			type = keyType.getValue();
			value = mapMsg.getObject(key);
			if (value == null) {
				throw new BizLogicException("BizLogic_ERR_4680",
						"HandlerUtil.constructMapFromMsg()", new Object[] { key,
								type });
			}
			if (!type.isInstance(value)) {
				throw new BizLogicException("BizLogic_ERR_4681",
						"HandlerUtil.constructMapFromMsg()", new Object[] { key,
								value.getClass(), type });
			}
			messageObject.put(key, value);
		}
		return messageObject;
	}

	public static String getValidStringValue(Map<String, Object> data,
			String key, String ctx) {
		String value = null;
		// A non-String value makes this cast throw ClassCastException rather than the
		// BizLogicException below.
		value = (String) data.get(key);
		if (value == null || value.trim().length() == 0) {
			throw new BizLogicException("BizLogic_ERR_4687", ctx,
					new Object[] { key });
		}
		return value;
	}

	/**
	 * Applies the same non-blank rule as getValidStringValue, but to a value the caller has
	 * already read.
	 */
	public static void vaildatePropVal(String val, String property, String ctx) {
		if (val == null || val.trim().length() == 0) {
			throw new BizLogicException("BizLogic_ERR_4687", ctx,
					new Object[] { property });
		}
	}

	/**
	 * Deserializes the passed <code>bytes</code> using
	 * com.pelvinor.sbm.util.SBMDAOService and checks that the result is of the
	 * given <code>type</code>.
	 * 
	 * @param type
	 *            expected type of the deserialized object
	 * @param bytes
	 *            serialized object
	 * @return the deserialized object, or <code>null</code> if
	 *         <code>bytes</code> is null, empty or deserializes to null.
	 */
	public static <T> T convertToType(Class<T> type, byte[] bytes) {
		if (type == null) {
			throw new BizLogicException(
					"The Type object passed cannot be null. Context(HandlerUtil.convertToType)");
		}
		T typedObject = null;
		// Null or zero-length bytes skip deserialization and give null, so callers must handle a
		// null result themselves.
		if (bytes != null && bytes.length != 0) {
			Object obj = SBMDAOService.convertToObject(bytes);
			if (obj != null) {
				// isAssignableFrom accepts subclasses, so a type of List.class accepts a
				// deserialized ArrayList or Vector.
				if (type.isAssignableFrom(obj.getClass()) == true) {
					typedObject = (T) obj;
				} else {
					throw new BizLogicException("BizLogic_ERR_4679",
							"HandlerUtil.convertToType", new Object[] { obj,
									obj.getClass().getName(), type.getName() });
				}
			}
		}
		return typedObject;
	}

	public static RuntimeAlert createRuntimeAlert(String alertName,
			String templateName, String message, String severity) {
		RuntimeAlert rAlert = null;
		rAlert = new RuntimeAlert();
		rAlert.setName(alertName);
		rAlert.setMessage(message);
		rAlert.setTemplateName(templateName);
		rAlert.setSeverity(severity);
		// Every alert built here gets source EXT and status ACTIVE. The templateName parameter is
		// filled from the application name by the alert handler.
		rAlert.setSource("EXT");
		rAlert.setStatus("ACTIVE");
		return rAlert;
	}

	public static Map<String, Object> getJMSMessageProperties(Message message) {
		if (message == null) {
			return new HashMap<String, Object>();
		}
		Map<String, Object> messageMap = null;
		try {
			messageMap = new HashMap<String, Object>();
			Enumeration<String> mapNamesEnum = message.getPropertyNames();
			String mapName;
			while (mapNamesEnum.hasMoreElements()) {
				mapName = mapNamesEnum.nextElement();
				messageMap.put(mapName, message.getObjectProperty(mapName));
			}
		} catch (Throwable e) {
			// do nothing
		}
		return messageMap;
	}

	public static Map<String, Object> getJMSMapMessageBody(MapMessage message) {
		if (message == null) {
			return new HashMap<String, Object>();
		}
		Map<String, Object> messageMap = null;
		try {
			messageMap = new HashMap<String, Object>();
			Enumeration<String> mapNamesEnum = message.getMapNames();
			String mapName;
			while (mapNamesEnum.hasMoreElements()) {
				mapName = mapNamesEnum.nextElement();
				messageMap.put(mapName, message.getObject(mapName));
			}
		} catch (Throwable e) {
			throw new RuntimeException(
					"Unable to read the map message body. Context(HandlerUtil.getJMSMapMessageBody)",
					e);
		}
		return messageMap;
	}
}
