package com.pelvinor.sbm.bizlogic.client.messagehandler;

import com.pelvinor.sbm.alerts.AlertServiceFactory;
import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bizlogic.client.messagehandler.util.HandlerUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class AlertHandler implements ICustomMessageHandler {
	private HashMap<String, Object> alertData;

	private static final String BL_DATASOURCE = "jdbc/BizLogicDB";

	private static AlertService alertService = null;

	private static Map<String, Class<?>> alertMsgPropNameTypes = new HashMap<String, Class<?>>();

	static {
		init();
		alertMsgPropNameTypes.put("ALERT_NAME", String.class);
		alertMsgPropNameTypes.put("APPLICATION_NAME", String.class);
		alertMsgPropNameTypes.put("ALERT_MESSAGE", String.class);
		alertMsgPropNameTypes.put("ALERT_SEVERITY", String.class);
		alertMsgPropNameTypes.put("ALERT_RECIPIENT", byte[].class);
	};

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
	 * <td>must be PUBLISH_ALERT</td>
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
	 * <td>ALERT_NAME</td>
	 * <td>String</td>
	 * <td>no</td>
	 * </tr>
	 * <tr>
	 * <td>APPLICATION_NAME</td>
	 * <td>String</td>
	 * <td>no</td>
	 * </tr>
	 * <tr>
	 * <td>ALERT_MESSAGE</td>
	 * <td>String</td>
	 * <td>no</td>
	 * </tr>
	 * <tr>
	 * <td>ALERT_SEVERITY</td>
	 * <td>String</td>
	 * <td>no</td>
	 * </tr>
	 * <tr>
	 * <td>ALERT_RECIPIENT</td>
	 * <td>Serialized java.util.List or java.util.Vector as byte[],
	 * 
	 * if serializable property is set to false
	 * otherwise like that of the java.util.List or java.util.Vector object</td>
	 * <td>no</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 * 
	 */
	public void execute(Message jmsMsg) {
		if (jmsMsg == null) {
			throw new BizLogicException("BizLogic_ERR_3605");
		}
		String msgName = null;
		String alertName = null;
		try {
			msgName = HandlerUtil.validsteMessageName(jmsMsg,
					"PUBLISH_ALERT");
			if (jmsMsg instanceof ObjectMessage) {
				ObjectMessage jmsObjMsg = (ObjectMessage) jmsMsg;
				Object dataObj = jmsObjMsg.getObject();
				if (dataObj instanceof HashMap<?, ?>) {
					this.alertData = (HashMap<String, Object>) dataObj;
				} else {
					throw new BizLogicException("BizLogic_ERR_4676",
							"AlertHandler.execute", new Object[] { jmsMsg,
									msgName });
				}
			} else if (jmsMsg instanceof MapMessage) {
				this.alertData = HandlerUtil.constructMapFromMsg(
						(MapMessage) jmsMsg, alertMsgPropNameTypes);
			} else {
				throw new BizLogicException("BizLogic_ERR_4677",
						"AlertHandler.execute", new Object[] { jmsMsg,
								msgName });
			}
			alertName = (String) alertData.get("ALERT_NAME");
			publishAlert();
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_4675",
					"AlertHandler.execute", new Object[] { jmsMsg, msgName,
							alertName }, th);
		}
	}

	private void publishAlert() {
		String ctx = "AlertHandler.publishAlert()";
		String alertName = HandlerUtil.getValidStringValue(alertData,
				"ALERT_NAME", ctx);
		String appName = HandlerUtil.getValidStringValue(alertData,
				"APPLICATION_NAME", ctx);
		String msg = HandlerUtil.getValidStringValue(alertData,
				"ALERT_MESSAGE", ctx);
		String severity = HandlerUtil.getValidStringValue(alertData,
				"ALERT_SEVERITY", ctx);
		Object recipientsObj = alertData.get("ALERT_RECIPIENT");
		List<String> recipients = null;
		if (recipientsObj instanceof List<?>) {
			recipients = (List<String>) recipientsObj;
		} else if (recipientsObj instanceof byte[]) {
			recipients = HandlerUtil.convertToType(List.class,
					(byte[]) recipientsObj);
		} else {
			throw new BizLogicException("BizLogic_ERR_4678",
					"AlertHandler.publishAlerts()", new Object[0]);
		}
		if (recipients == null || recipients.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_4682",
					"AlertHandler.publishAlerts()", new Object[] { recipients });
		}
		RuntimeAlert rAlert = HandlerUtil.createRuntimeAlert(alertName,
				appName, msg, severity);
		alertService.publishExternalAlert(rAlert, recipients);
	}

	private static synchronized void init() {
		alertService = AlertServiceFactory.getInstance("AlertHandler",
				BL_DATASOURCE);
	}
}
