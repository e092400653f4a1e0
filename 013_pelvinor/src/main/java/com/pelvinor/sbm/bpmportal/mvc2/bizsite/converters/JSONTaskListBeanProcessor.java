/*
 * Turns one BizSiteTask into a flat JSONObject for the task list, including a link built from the
 * task id; getTargetClass names the bean class it handles. Any failure is rethrown as the
 * exception made by the portal's JSON conversion exception service.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters;

import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteTask;
import com.pelvinor.sbm.bpmportal.bizsite.api.TaskPageSpec;
import com.pelvinor.sbm.bpmportal.service.IJSONBeanProcessor;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.util.PortalDateFormatter;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

/**
 * Writes a task of the task list as JSON: ids, task and instance names, application, priority,
 * status, performer, dates in the user's locale and the link that opens the task.
 */
public class JSONTaskListBeanProcessor implements IJSONBeanProcessor {

	private final TaskPageSpec spec;
	private final UserBean userBean;
	private final BizSiteBean bizSiteBean;
	private final HttpSession session;

	public JSONTaskListBeanProcessor(TaskPageSpec spec, UserBean userBean, BizSiteBean bizSiteBean, HttpSession session) {
		this.spec = spec;
		this.userBean = userBean;
		this.bizSiteBean = bizSiteBean;
		this.session = session;
	}

	public JSONObject processBean(Object bean, JsonConfig jsonConfig) {
		try {
			// A bean of another class fails this cast and ends in the catch below.
			BizSiteTask task = (BizSiteTask) bean;
			JSONObject jo = new JSONObject();
			// taskId is put as returned, while the instance id and status go through
			// String.valueOf and come out as strings.
			jo.put("taskId", task.getTaskId());
			jo.put("taskName", task.getName());
			jo.put("piId", String.valueOf(task.getProcessInstanceID()));
			jo.put("piName", task.getProcessInstanceName());
			jo.put("appName", task.getAppName());
			jo.put("priority", task.getPriority());
			jo.put("status", String.valueOf(task.getStatus()));
			jo.put("performer", task.getPerformer());
			// Start and due dates use the BizSiteBean's locale only; no time zone is passed.
			jo.put("startDate", PortalDateFormatter.self().getFormattedDate(task.getStartDate(), false, bizSiteBean.getLocale()));
			jo.put("dueDate", PortalDateFormatter.self().getFormattedDate(task.getDueDate(), false, bizSiteBean.getLocale()));
			// For task id 42, the link is TASK_LINK_URL, then "?", WORKITEM_ID, "=" and 42.
			jo.put("link", TaskPageSpec.TASK_LINK_URL + "?" + TaskPageSpec.WORKITEM_ID + "=" + task.getTaskId());
			return jo;
		} catch (Throwable ex) {
			// Code BM_PW14041 with this method's name; the original Throwable is passed along.
			throw PortalUtil.self().getJsonConversionExceptionService().createException(
					"BM_PW14041", "JSONTaskListBeanProcessor.processBean(object, jsonConfig)", new Object[] {}, ex);
		}
	}

	public Class getTargetClass() {
		return BizSiteTask.class;
	}
}
