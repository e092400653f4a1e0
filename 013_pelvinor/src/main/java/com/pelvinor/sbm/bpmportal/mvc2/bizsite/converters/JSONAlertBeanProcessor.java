/*
 * Turns one RuntimeAlert into a flat JSONObject for the alert list, with one put per field;
 * getTargetClass names the bean class it handles. Any failure during conversion is rethrown as the
 * exception built by the portal's JSON conversion exception service.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters;

import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.service.IJSONBeanProcessor;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.util.PortalDateFormatter;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

/**
 * Writes an alert of the alert list as JSON: ids, name, application, severity, message, source,
 * status and the date received in the user's locale.
 */
public class JSONAlertBeanProcessor implements IJSONBeanProcessor {

	private final BizManageBean bizManageBean;
	private final UserBean userBean;

	public JSONAlertBeanProcessor(BizManageBean bizManageBean, UserBean userBean) {
		this.bizManageBean = bizManageBean;
		this.userBean = userBean;
	}

	public JSONObject processBean(Object bean, JsonConfig jsonConfig) {
		try {
			// A bean of another class fails this cast; the catch below rethrows it.
			RuntimeAlert alert = (RuntimeAlert) bean;
			JSONObject jo = new JSONObject();
			// Numeric ids go through String.valueOf so they appear as JSON strings.
			jo.put("id", String.valueOf(alert.getRalertId()));
			jo.put("name", alert.getName());
			jo.put("application", alert.getApplicationName());
			jo.put("templateName", alert.getTemplateName());
			jo.put("instanceId", String.valueOf(alert.getProcessInstanceId()));
			jo.put("workstepId", String.valueOf(alert.getWorkstepId()));
			jo.put("severity", alert.getSeverity());
			jo.put("message", alert.getMessage());
			jo.put("source", alert.getSource());
			jo.put("status", alert.getStatus());
			// The received time is formatted with the BizManageBean's locale and time zone.
			jo.put("receivedDate", PortalDateFormatter.self().getFormattedDate(alert.getReceivedTime(), false,
					bizManageBean.getLocale(), bizManageBean.getTimeZone()));
			return jo;
		} catch (Throwable ex) {
			throw PortalUtil.self().getJsonConversionExceptionService().createException(
					"BM_PW14041", "JSONAlertBeanProcessor.processBean(object, jsonConfig)", new Object[] {}, ex);
		}
	}

	public Class getTargetClass() {
		return RuntimeAlert.class;
	}
}
