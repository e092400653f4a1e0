/*
 * Builds the data behind each kind of portal widget as a Map keyed by IWidgetRenderer constants.
 * SQL chart and table widgets go through the injected DAO, so setWidgetRendererDao must be called
 * first. Infopad, scorecard and global dataslot widgets read from the BizManageBean passed in.
 * Task, instance and alert widgets query the process engine or alert service with the caller's
 * session. Comma-separated filter settings are turned into lists by split.
 */
package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSAdapter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemRS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.OutOfBoxReportsPermissions;
import com.pelvinor.sbm.bizmanage.util.OutOfBoxReportsUtils;
import com.pelvinor.sbm.bpmportal.dao.IWidgetRendererDao;
import com.pelvinor.sbm.bpmportal.filter.converter.FilterConverter;
import com.pelvinor.sbm.bpmportal.filter.model.DateComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.DateValue;
import com.pelvinor.sbm.bpmportal.mvc2.alerts.util.PortalAlertUtil;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.date.DateTimeUtil;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.sf.json.JSONArray;

/**
 * Base of the widget renderers: the data of each widget kind as a map keyed by the constants of
 * IWidgetRenderer. SQL widgets read their data through the widget renderer DAO; the chart objects
 * themselves are made by the subclass (JFreeChartRenderer).
 */
public abstract class WidgetRenderer implements IWidgetRenderer {

	/**
	 * Injected once; every SQL widget method dereferences it, so a missing injection surfaces as a
	 * NullPointerException.
	 */
	protected IWidgetRendererDao widgetRendererDao;

	public void setWidgetRendererDao(IWidgetRendererDao widgetRendererDao) {
		this.widgetRendererDao = widgetRendererDao;
	}

	/**
	 * true when the widget has a drill-down URL ("SingleUrl") the user may follow: a URL into the
	 * out-of-box reports (no "/") needs "Execute" on every report it names.
	 */
	protected boolean hasUrlPermission(SBMACLUser user, Widget widget, OutOfBoxReportsUtils oobUtils,
			OutOfBoxReportsPermissions oobPermissions) {
		// With no drill-down map or no SingleUrl entry there is nothing to follow, so the result
		// is false.
		Map urls = widget.getDrillDownUrl();
		String url = urls == null ? null : (String) urls.get("SingleUrl");
		if (url == null)
			return false;
		// A URL containing a slash is allowed as a plain link; without one it is read as report
		// parameters, which are checked only when a permissions object is given.
		if (url.indexOf('/') == -1 && oobPermissions != null) {
			// For "r=A&r=B" the values after the first '=' are checked, "A" then "B"; a part with
			// no '=' is checked whole, since indexOf gives -1 and substring starts at 0.
			for (String param : url.split("&")) {
				String perm = oobPermissions.HasPermission(param.substring(param.indexOf('=') + 1));
				// A null answer lets that report pass; any answer other than "true" denies the
				// whole URL.
				if (perm != null && !"true".equals(perm))
					return false;
			}
		}
		return true;
	}

	/** the chart data of a SQL widget, shaped for its chart type */
	protected Map getGraphicalWidgetInfo(SBMACLUser user, Widget widget) {
		String type = widget.getChartType();
		String query = widget.getSqlQuery();
		// Funnel also ends up in the DAO's pie extractor; any type not matched here, null
		// included, falls through to the XY query.
		if ("pie2D".equals(type) || "pie3D".equals(type))
			return widgetRendererDao.executePieChartQuery(user, type, query);
		if ("meter".equals(type))
			return widgetRendererDao.executeMeterChartQuery(user, type, query);
		if ("funnel".equals(type))
			return widgetRendererDao.executeFunnelChartQuery(user, type, query);
		return widgetRendererDao.executeXYChartQuery(user, type, query);
	}

	public Map getTabularWidget(SBMACLUser user, Widget widget) {
		return widgetRendererDao.executeTabularQuery(user, "tabular", widget.getSqlQuery());
	}

	public Map getInfopadWidget(SBMACLUser sbmAclUser, Widget aWidget, BizManageBean bizManage) {
		String app = aWidget.getApplicationName(), module = aWidget.getModuleName(), infopad = aWidget.getInfopadName();
		Map map = new HashMap();
		map.put(INFOPAD_NAME, infopad);
		map.put(INFOPAD_APP_NAME, app);
		map.put(INFOPAD_MODULE_NAME, module);
		// Either list may be null; the size entries then fall back to 0, so callers always get a
		// count.
		List rows = bizManage.getRowNames(app, module, infopad);
		List cols = bizManage.getColumnNames(app, module, infopad);
		map.put(ROWS, rows);
		map.put(COLUMNS, cols);
		map.put(ROW_SIZE, Integer.valueOf(rows == null ? 0 : rows.size()));
		map.put(COL_SIZE, Integer.valueOf(cols == null ? 0 : cols.size()));
		map.put(INFOPAD_SLOT_MAP, bizManage.getSlotNames(app, module, infopad));
		return map;
	}

	public Map getScorecardWidget(SBMACLUser sbmAclUser, Widget aWidget, BizManageBean bizManage) {
		Map map = new HashMap();
		map.put(SCORECARD_TYPE, aWidget.getScorecardType());
		map.put(SCORECARD_NAME, aWidget.getScorecardName());
		map.put(SCORECARD_PERSPECTIVE_NAME, aWidget.getPerspectiveName());
		map.put(SCORECARD_KPI_NAME, aWidget.getKpiName());
		map.put(SCORECARD_ENCODED_NAME, bizManage.hexEncode(aWidget.getScorecardName()));
		map.put(SCORECARD_ENCODED_PERSPECTIVE_NAME, bizManage.hexEncode(aWidget.getPerspectiveName()));
		map.put(SCORECARD_ENCODED_KPI_NAME, bizManage.hexEncode(aWidget.getKpiName()));
		return map;
	}

	public Map getGlobalDsWidget(SBMACLUser sbmAclUser, Widget aWidget, BizManageBean bizManage) {
		Map map = new HashMap();
		map.put(PROCESS_TEMPLATE_ID, bizManage.getPTIDFromPTName(aWidget.getAppName()));
		map.put(GLOBALDS_DATASLOTS, aWidget.getDataslots());
		return map;
	}

	public Map getOtherWidget(SBMACLUser user, Widget widget) {
		Map map = new HashMap();
		map.put(TARGET_URL, widget.getTargetUrl());
		map.put(TARGET_URL_MAP, widget.getTargetUrlMap());
		return map;
	}

	/**
	 * The widget's settings and the user's tasks they select (assigned, available or completed; due
	 * today or overdue by the due date setting), through the task filter converter; the tasks as a JSON array.
	 */
	public Map getTaskAnalysisWidget(SBMACLUser sbmAclUser, Widget aWidget, TaskAnalysisWidget taWidget,
			Session session) {
		Map map = new HashMap();
		// The same lists are stored in the map and set on the filter query, so what is shown
		// matches what filters.
		List<String> apps = split(taWidget.getApplications());
		List<String> priorities = split(taWidget.getPriority());
		map.put(APPLICATIONS, apps);
		map.put(PRIORITIES, priorities);
		map.put(STATUS, taWidget.getStatus());
		TaskFilterQuery query = new TaskFilterQuery();
		query.setApplication(apps);
		query.setPriority(priorities);
		// DUE_TODAY adds the range DateTimeUtil gives for day offset 0 in the JVM's default time
		// zone and locale; OVERDUE adds due before now; any other value leaves due date
		// unfiltered.
		if (taWidget.getDueDate() == DUE_TODAY)
			query.setDueDate(new DateValue(DateTimeUtil.getDateRangeByDay(0, TimeZone.getDefault(), Locale.getDefault())));
		else if (taWidget.getDueDate() == OVERDUE)
			query.setDueDate(new DateValue(DateComparatorType.LESS_THAN, System.currentTimeMillis()));
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
		// Completed tasks are read through BSWorkItem, limited to the session's user; every other
		// status queries work items through QSAdapter.
		if (COMPLETED_TASK.equals(taWidget.getStatus())) {
			BSWorkItemFilter filter = FilterConverter.createInstance().getCompletedWorkItemFilter(query);
			filter.setUsers(Arrays.asList(session.getUser()));
			BSWorkItemRS rs = new BSWorkItem(new QueryService(session)).getInstances(filter);
			for (int i = 0; rs != null && i < rs.getSVOSize(); i++) {
				BSWorkItemData wi = rs.get(i);
				// LinkedHashMap keeps insertion order, so the JSON objects list id, name and
				// performer in that order; a null result set gives no rows.
				Map<String, Object> task = new LinkedHashMap<String, Object>();
				task.put("id", Long.valueOf(wi.getID()));
				task.put("name", wi.getWorkStepName());
				task.put("performer", wi.getPerformer());
				tasks.add(task);
			}
		} else {
			QSWorkItemFilter filter = FilterConverter.createInstance().getWorkItemFilter(query, null);
			// A fetch size of zero or less leaves the filter's own limit in place.
			if (taWidget.getFetchSize() > 0)
				filter.setFetchSize(taWidget.getFetchSize());
			QSAdapter qs = new QSAdapter(session);
			// Only AVAILABLE_TASK picks the available list; any other status, null included,
			// returns the assigned list.
			PAKClientWorkitem[] items = AVAILABLE_TASK.equals(taWidget.getStatus())
					? qs.getAvailableWorkitemList(filter) : qs.getAssignedWorkitemList(filter);
			for (int i = 0; items != null && i < items.length; i++) {
				// Open tasks carry instance, template, priority and dueDate keys that completed
				// tasks lack, so consumers of the JSON must allow for missing keys.
				Map<String, Object> task = new LinkedHashMap<String, Object>();
				task.put("id", Long.valueOf(items[i].getWorkItemID()));
				task.put("name", items[i].getName());
				task.put("instance", items[i].getPIname());
				task.put("template", items[i].getPTname());
				task.put("priority", items[i].getPriority());
				task.put("performer", items[i].getPerformer());
				task.put("dueDate", Long.valueOf(items[i].getDueTime()));
				tasks.add(task);
			}
		}
		map.put(JSON_TASK_DATA, JSONArray.fromObject(tasks).toString());
		map.put(JSON_TASK_COUNT, Integer.valueOf(tasks.size()));
		return map;
	}

	/** the widget's settings and the process instances the user started that are active or suspended */
	public Map getInstanceAnalysisWidget(SBMACLUser sbmAclUser, Widget aWidget, InstanceAnalysisWidget iaWidget,
			Session session) {
		Map map = new HashMap();
		// The settings are only copied into the map; the list below comes from getList(null) and
		// is not narrowed here by applications, priority or status.
		map.put(APPLICATIONS, split(iaWidget.getApplications()));
		map.put(PRIORITIES, split(iaWidget.getPriority()));
		map.put(STATUS, iaWidget.getStatus());
		List<Map<String, Object>> instances = new ArrayList<Map<String, Object>>();
		QSProcessInstanceRS rs = new QueryService(session).getProcessInstance().getList(null);
		// A null result set yields an empty list; each row is cast to ProcessInstance, so any
		// other row type throws ClassCastException.
		for (int i = 0; rs != null && i < rs.getSVOSize(); i++) {
			ProcessInstance pi = (ProcessInstance) rs.getSVO(i);
			Map<String, Object> instance = new LinkedHashMap<String, Object>();
			instance.put("id", Long.valueOf(pi.getID()));
			instance.put("name", pi.getName());
			instance.put("template", pi.getProcessTemplateName());
			instance.put("priority", pi.getPriority());
			instance.put("status", pi.getStateDescription());
			instances.add(instance);
		}
		map.put(INSTANCES, instances);
		return map;
	}

	/** the widget's settings and the user's active alerts they select (RuntimeAlert objects) */
	public Map getAlertsWidget(SBMACLUser sbmAclUser, Widget aWidget, AlertsWidget alertsWidget, Session session,
			Locale locale) {
		Map map = new HashMap();
		List<String> apps = split(alertsWidget.getApplication());
		List<String> severities = split(alertsWidget.getSeverity());
		map.put(APPLICATIONS, apps);
		map.put(SEVERITIES, severities);
		try {
			// The split application and severity lists, the date range and the fetch size go
			// straight to the alert service's search.
			map.put(ALERTS, PortalAlertUtil.getAS().searchRuntimeAlerts(session.getUser(), apps, severities,
					alertsWidget.getRecFromDate(), alertsWidget.getRecToDate(), alertsWidget.getFetchSize()));
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown as a portal exception with code BM_PW11104
			// and the widget id, so the id travels with the cause.
			throw PortalUtil.self().getExceptionService().createException("BM_PW11104",
					"WidgetRenderer.getAlertsWidget()", new Object[] { Long.valueOf(aWidget.getId()) }, e);
		}
		return map;
	}

	/** the items of a comma-separated setting; empty for none */
	private static List<String> split(String s) {
		List<String> list = new ArrayList<String>();
		// Null yields an empty list, and items are trimmed with blanks dropped, so " a, ,b " gives
		// [a, b].
		if (s != null)
			for (String item : s.split(","))
				if (item.trim().length() > 0)
					list.add(item.trim());
		return list;
	}
}
