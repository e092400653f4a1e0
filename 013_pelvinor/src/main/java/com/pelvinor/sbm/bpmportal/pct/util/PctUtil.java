/*
 * Holds a fixed table that maps portlet page keys to portal-relative URLs. The table is filled
 * once when the class loads, and the class cannot be instantiated. Callers look a page up by its
 * key; for example, "MyTasks" gives "/bpmportal/myhome/bizsite.task".
 */
package com.pelvinor.sbm.bpmportal.pct.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility class for PCT portlets.  
 */

public class PctUtil {

	/**
	 * Each value is a path starting with /bpmportal, and some carry a fixed query string. The
	 * due-today and overdue widget entries differ only in their dwid and wid values, 7 against 8.
	 * The map is public and mutable, so any caller can add or replace entries after loading, and
	 * ConcurrentHashMap keeps lookups from many threads consistent.
	 */
	public static final ConcurrentHashMap<String, String> pageKeys = new ConcurrentHashMap<String, String>();

	public static boolean enabled;

	static {
		// This block runs once at class load, before any lookup. Since put replaces the value for
		// an existing key, a repeated key would keep only its last path.
		pageKeys.put("MyTasks", "/bpmportal/myhome/bizsite.task");
		pageKeys.put("MyInstances", "/bpmportal/myhome/bizsite.status.list");
		pageKeys.put("MyAlerts", "/bpmportal/myhome/bizsite.alerts.list");
		pageKeys.put("MyApplications", "/bpmportal/myhome/bizsite.app.list");
		pageKeys.put(
				"MyTasksDueToday",
				"/bpmportal/myhome/widgetrenderer.portal?did=-1&dwid=7&viewmode=true&wid=7&autoSize=true");
		pageKeys.put(
				"MyOverdueTasks",
				"/bpmportal/myhome/widgetrenderer.portal?did=-1&dwid=8&viewmode=true&wid=8&autoSize=true");
		pageKeys.put("processHeatMap",
				"/bpmportal/management/heatmap_portlet_view.jsp");
		pageKeys.put("PSVChart", "/bpmportal/myhome/psv_portlet_view.jsp");
		pageKeys.put("PSVTabular", "/bpmportal/myhome/psv_table_portlet_view.jsp");
		pageKeys.put(
				"PelvinorPortlets",
				"/bpmportal/myhome/widgetrenderer.portal?viewmode=true&autoSize=true&_viewPortlet_=true");
		pageKeys.put("PelvinorIPCPublisher",
				"/bpmportal/pct/pelvinor_ipc_publisher.jsp");
		pageKeys.put("OverviewInstances",
				"/bpmportal/management/overview.jsp");
		pageKeys.put("OverviewApplications",
				"/bpmportal/management/app_overview.jsp");
		pageKeys.put("ProcessRepots",
				"/bpmportal/management/report_list.jsp");
		pageKeys.put("StatusAnalysisReports",
				"/bpmportal/management/report_generator_status.jsp");
		pageKeys.put("TimeAnalysisReports",
				"/bpmportal/management/report_generator_timeanalysis.jsp");
		pageKeys.put("WorkloadAnalysisReports",
				"/bpmportal/management/report_generator_workload.jsp");
		pageKeys.put("InstanceManager", "/bpmportal/management/instance_search.jsp");
		pageKeys.put("TaskManager", "/bpmportal/management/user_list.jsp");
		pageKeys.put("WorkstepManager", "/bpmportal/management/wrkstep_search.jsp");
		pageKeys.put("AuditHistory", "/bpmportal/myhome/audit_history_portlet_view.jsp");
		pageKeys.put("OverviewTasks", "/bpmportal/management/tasks_overview.jsp");
		pageKeys.put("PSVChartView", "/bpmportal/myhome/psv_chart_view.jsp");
	}

	private PctUtil() {
	}

}
