package com.pelvinor.sbm.bizlogic.client.messagehandler;

import com.pelvinor.sbm.bizlogic.client.messagehandler.util.HandlerUtil;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMDAOService;

import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class CreateWorkflowInstance implements ICustomMessageHandler {

	private HashMap<String, Object> messageObject;

	/**
	 * Executes the BusinessLogic corresponding to the received JMS Message.
	 * 
	 * <p>
	 * <b>Message Properties</b>
	 * <table border="1" cellpadding="3" cellspacing="1" align="center">
	 * <thead>
	 * <tr>
	 * <th scope="col">Property Name</th>
	 * <th scope="col">Property Type</th>
	 * <th scope="col">Optional</th>
	 * <th scope="col">Remarks</th>
	 * </tr>
	 * </tr>
	 * <tbody>
	 * <tr>
	 * <td>messageName</td>
	 * <td>String</td>
	 * <td>no</td>
	 * <td>must be CreateWorkflowInstance</td>
	 * </tr>
	 * <tr>
	 * <td>serializable</td>
	 * <td>boolean</td>
	 * <td>no</td>
	 * <td>
	 * <p>
	 * if this is <code>true</code>, MessageHandler expects ObjectMessage
	 * otherwise, it should be MapMessage type
	 * </p>
	 * <p>
	 * If this is set to <code>true</code>, BizLogic java.util.HashMap and
	 * sends a serialized as ObjectMessage to JMS Queue. If this property is
	 * either not set or set to <code>false</code>, then it has to send a
	 * MapMessage to JMS Queue.
	 * </td>
	 * </tr>
	 * </tbody>
	 * </tbody>
	 * </table>
	 * <br>
	 * Message Body Properties
	 * <table border="1" cellpadding="3" cellspacing="1" align="center">
	 * <thead>
	 * <tr>
	 * <tr>
	 * <th scope="col">Body Property</th>
	 * <th scope="col">Java Type</th>
	 * <th scope="col">Optional</th>
	 * </tr>
	 * </tr>
	 * <tbody>
	 * <tr>
	 * <td>appName</td>
	 * <td>String</td>
	 * <td>no</td>
	 * </tr>
	 * <tr>
	 * <td>priority</td>
	 * <td>String</td>
	 * <td>yes</td>
	 * </tr>
	 * <tr>
	 * <td>alias</td>
	 * <td>String</td>
	 * <td>yes</td>
	 * </tr>
	 * <tr>
	 * <td>creator</td>
	 * <td>String</td>
	 * <td>yes</td>
	 * </tr>
	 * <tr>
	 * <td>dataslots</td>
	 * <td>
	 * <ul>
	 * <li><kbd>byte[]</kbd> if source mode is set to
	 * <b>serializable</b> (<code>serializable=true</code>)</li>
	 * <li><kbd>java.util.Map</kbd> otherwise</li>
	 * </ul>
	 * </td>
	 * <td>yes</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * </p>
	 */
	public void execute(Message jmsMsg) {
		if (jmsMsg == null) {
			throw new BizLogicException("BizLogic_ERR_3605");
		}
		String msgName = null;
		String ptName = null;
		try {
			if (jmsMsg instanceof ObjectMessage) {
				ObjectMessage jmsObjMsg = (ObjectMessage) jmsMsg;
				messageObject = (HashMap<String, Object>) jmsObjMsg.getObject();
			} else if (jmsMsg instanceof MapMessage) {
				MapMessage jmsMapMsg = (MapMessage) jmsMsg;
				convertMapMessageToMap(jmsMapMsg);
				if (BLControl.util.DEBUG_MESSAGING) {
					BLControl.logger.debugKey("BizLogic_ERR_3277",
							"CreateWorkflowInstance.execute()",
							new Object[] {
									HandlerUtil.getJMSMessageProperties(jmsMapMsg),
									HandlerUtil.getJMSMapMessageBody(jmsMapMsg) });
				}
			}
			if (BLControl.util.DEBUG_MESSAGING) {
				BLControl.logger.debugKey("BizLogic_ERR_3278",
						"CreateWorkflowInstance.execute()", new Object[] {
								jmsMsg, messageObject });
			}
			msgName = getMessageName(jmsMsg);
			// get appName
			ptName = (String) messageObject.get("appName");
			WFProcess pt = getProcess(msgName, ptName);
			if (pt == null) {
				throw new BizLogicException("BizLogic_ERR_3769",
						"CreateWorkflowInstance.execute", new Object[] {
								msgName, ptName });
			}
			ptName = pt.getName();
			// get instance attributes
			HashMap<String, Object> attrs = getAttributes(ptName);
			// get dataSlot values
			HashMap<String, Object> dsValues = getDSValues(pt);
			// CreateWorkflowInstance
			Session session = BLControl.getServerSession();
			WFProcessInstance.self().createInstance(session, attrs, dsValues,
					true);

		} catch (BizLogicException be) {
			throw be;
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_3770",
					"CreateWorkflowInstance.execute", new Object[] { jmsMsg,
							msgName, ptName }, th);
		}
	}

	private String getMessageName(Message message) throws JMSException {
		String name = message
				.getStringProperty("messageName");
		if (name == null
				|| name.trim().length() == 0
				|| (name.equalsIgnoreCase("CreateWorkflowInstance") == false)) {
			throw new BizLogicException("BizLogic_ERR_3771",
					"CreateWorkflowInstance.getMessageName", new Object[] {
							name, "CreateWorkflowInstance" });
		}
		return name;
	}

	private WFProcess getProcess(String msgName, String ptName) {
		WFProcess pt = null;
		if (ProcessControl.isProcessTemplateExist(ptName)) {
			pt = ProcessControl.getProcessTemplate(ptName);
		} else {
			pt = ProcessControl.getActiveProcessTemplate(ptName);
		}
		return pt;
	}

	private void convertMapMessageToMap(MapMessage mapMsg) throws JMSException {
		messageObject = new HashMap<String, Object>();
		messageObject.put("appName",
				mapMsg.getString("appName"));
		messageObject.put("priority",
				mapMsg.getString("priority"));
		messageObject.put("alias",
				mapMsg.getString("alias"));
		messageObject.put("creator",
				mapMsg.getString("creator"));
		byte[] dsValueBytes = mapMsg.getBytes("dataslots");
		if (dsValueBytes != null && dsValueBytes.length != 0) {
			Object obj = SBMDAOService.convertToObject(dsValueBytes);
			if (obj != null) {
				if (obj instanceof HashMap<?, ?>) {
					messageObject.put("dataslots", obj);
				} else {
					throw new BizLogicException("BizLogic_ERR_3772",
							"CreateWorkflowInstance.convertMapMessageToMap",
							new Object[] { obj, obj.getClass().getName() });
				}
			}
		}
	}

	private HashMap<String, Object> getAttributes(String ptName) {
		HashMap<String, Object> attrs = new HashMap<String, Object>();
		String priority = null;
		try {
			priority = (String) messageObject.get("priority");
			if (priority != null && priority.trim().length() != 0) {
				BLConstants.single();
				attrs.put("PRIORITY", priority.toLowerCase());
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		String prefix = null;
		try {
			prefix = (String) messageObject.get("alias");
			if (prefix != null && prefix.trim().length() != 0) {
				BLConstants.single();
				attrs.put("PROCESSINSTANCENAME", prefix);
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		String creator = null;
		try {
			creator = (String) messageObject.get("creator");
			if (creator != null && creator.trim().length() != 0) {
				BLConstants.single();
				attrs.put("CREATOR", creator);
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return WFProcessInstance.self().validateAttributesForCreateInstance(
				ptName, attrs);
	}

	private HashMap<String, Object> getDSValues(WFProcess pt)
			throws JMSException {
		WFWorkstep startWS = pt.getInitialWorkstep();
		String[] outputSlotNames = startWS.getOutputSlotsKeys();
		if (outputSlotNames == null || outputSlotNames.length == 0) {
			return null;
		}
		HashMap<String, Object> dsValueFromMessage = getDSValuesFromMessage();
		if (dsValueFromMessage == null) {
			return null;
		}
		HashMap<String, Object> dsValues = new HashMap<String, Object>();
		for (int ix = 0; ix < outputSlotNames.length; ix++) {
			String outputDS = outputSlotNames[ix];
			if (dsValueFromMessage.containsKey(outputDS)) {
				dsValues.put(outputDS, dsValueFromMessage.get(outputDS));
			}
		}
		HashMap<String, Object> dsWithObjectValues = WFProcess
				.convertStringToObjectValue(pt, dsValues);
		return dsWithObjectValues;
	}

	private HashMap<String, Object> getDSValuesFromMessage()
			throws JMSException {
		Object dsMapObject = messageObject.get("dataslots");
		if (dsMapObject == null) {
			return null;
		}
		if (dsMapObject instanceof Map<?, ?>) {
			return new HashMap<String, Object>((Map<String, Object>) dsMapObject);
		} else {
			throw new BizLogicException("BizLogic_ERR_3772",
					"CreateWorkflowInstance.getMessageName", new Object[] {
							dsMapObject, dsMapObject.getClass().getName() });
		}
	}
}
