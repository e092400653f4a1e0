package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.AlertsWidget;
import com.pelvinor.sbm.bpmportal.domain.Dashboard;
import com.pelvinor.sbm.bpmportal.domain.DashboardWidget;
import com.pelvinor.sbm.bpmportal.domain.InstanceAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.Widget;

import java.util.List;

/***
 * Dao class for dashboard manager
 */
public interface DashboardManagerDao {
	
	/**
	 * Insert new Dashboard
	 * @param dashboard
	 * @return Dashboard
	 */
	public Dashboard insertDashboard(Dashboard dashboard);
	
	/**
	 * Update existing Dashboard
	 * @param dashboard
	 */
	public void updateDashboard(Dashboard dashboard);
	
	/**
	 * Batch update of existing dashboards
	 * @param dashboardsToUpdate
	 * @return int[]
	 */
	public int[] updateDashboards(List dashboardsToUpdate);
	
	/**
	 * Deleted existing Dashboard
	 * @param dashboard
	 */
	public void deleteDashboard(Dashboard dashboard);
	
	/**
	 * Get a dashboard by dashboardName
	 * @param dashboardName
	 * @return Dashboard
	 */
	public Dashboard getDashboardByName(String dashboardName);
	
	/**
	 * Get a dashboard by dashboardId
	 * @param dashboardId
	 * @return Dashboard
	 */
	public Dashboard getDashboardById(long dashboardId);
	
	/**
	 * Get all Dashboards
	 * @param userId
	 * @param appName
	 * @return List
	 */
	public List getAllDashboards(String userId, String appName );
	
	/**
	 * @param userId
	 * @param appName
	 * @param dashboardName
	 * @return List
	 */
	public List getDashboards(String userId, String appName, String dashboardName);
	
	
	/**
	 * Get all Published Dashboards
	 * @param userId
	 * @param appName
	 * @return List
	 */
	public List getAllPublishedDashboards(String userId, String appName);
	
	/**
	 * @param userId
	 * @param appName
	 * @param dashboardName
	 * @return List
	 */
	public List getPublishedDashboards(String userId, String appName, String dashboardName);
	
	/**
	 * @param dashboardWidget
	 * @return DashboardWidget
	 */
	public DashboardWidget insertDashboardWidget(DashboardWidget dashboardWidget);
	
	/**
	 * @param dashboardWidget
	 */
	public void insertURLDashboardWidget(DashboardWidget dashboardWidget);


	/**
	 * @param dashboardWidget
	 */
	public void updateDashboardWidget(DashboardWidget dashboardWidget);

	/**
	 * @param dashboardWidget
	 */
	public void updateURLDashboardWidget(DashboardWidget dashboardWidget);

	/**
	 * @param dashboardWidget
	 */
	public void deleteDashboardWidget(DashboardWidget dashboardWidget);
	
	/**
	 * @param dashboard
	 */
	public void deleteAllDashboardWidgets(Dashboard dashboard);
	
	/**
	 * @param dashboard
	 * @return List
	 */
	public List getDashboardWdigets(Dashboard dashboard);
	
	/**
	 * @param userId
	 * @param dashboardWidgetName
	 * @return DashboardWidget
	 */
	public DashboardWidget getDashboardWdiget(String userId,String dashboardWidgetName);
	
	/**
	 * @param dashboardNames
	 * @param userId
	 * @return int[]
	 */
	public int[] publishDashboards(final String[] dashboardNames,final String userId);
	
	/**
	 * @param dashboardId
	 * @return int
	 */
	public int setDefaultDashboard(String dashboardId);
	
	/**
	 * @return long
	 */
	public long getSystemDefaultDashboardId();
	
	/**
	 * @param widget
	 */
	public void deleteDashboardWidgets(Widget widget);
	
	/**
	 * @param dashboardWidgetId
	 */
	public TaskAnalysisWidget getTaskAnalysisWidget(long dashboardWidgetId);
	
	
	/**
	 * Three kinds of id appear in this interface: dashboardId, dashboardWidgetId and widgetId.
	 */
	public Widget getURLWidget(long dashboardWidgetId);
	/**
	 * @param dashboardWidgetId
	 * @param taskAnalysisWidget
	 */
	public void insertTaskAnalysisDashboardWidget(long dashboardWidgetId,
			TaskAnalysisWidget taskAnalysisWidget);
	
	/**
	 * @param dashboardWidgetId
	 * @param taskAnalysisWidget
	 */
	public void updateTaskAnalysisDashboardWidget(long dashboardWidgetId,
			TaskAnalysisWidget taskAnalysisWidget); 
	
	/**
	 * The delete variants for each widget kind differ only in which of these ids they take, so the
	 * id passed must be of the kind named by the parameter.
	 */
	public void deleteTaskAnalysisWidget(long dashboardWidgetId);
	
	public void deleteTaskAnalysisWidgets(long dashboardId);
	
	public void deleteAllTaskAnalysisWidgets(long dashboardId);
	
	public void deleteURLWidgetByWidgetId(long widgetId);
	
	public void deleteURLWidgetByDashboardWidgetId(long dashboardWidgetId);
	
	public void deleteAllURLWidgets(long dashboardId);
	
	
	/*****************************  InstanceAnalysis Widget *************************************/
	/**
	 * @param dashboardWidgetId
	 */
	public InstanceAnalysisWidget getInstanceAnalysisWidget(long dashboardWidgetId);
	
	/**
	 * @param dashboardWidgetId
	 * @param instanceAnalysisWidget
	 */
	public void insertInstanceAnalysisDashboardWidget(long dashboardWidgetId,
			InstanceAnalysisWidget instanceAnalysisWidget);
	
	/**
	 * @param dashboardWidgetId
	 * @param instanceAnalysisWidget
	 */
	public void updateInstanceAnalysisDashboardWidget(long dashboardWidgetId,
			InstanceAnalysisWidget instanceAnalysisWidget);

	/**
	 * @param dashboardId
	 */
	public void deleteAllInstanceAnalysisWidgets(long dashboardId);
	/**
	 * @param dashboardWidgetId
	 */
	public void deleteInstanceAnalysisWidgets(long dashboardWidgetId);
	
	/**
	 * @param dashboardWidgetId
	 */
	public void deleteInstanceAnalysisWidget(long dashboardWidgetId);
	
	/********************** ALERTS WIDGET OPERATIONS **********************************/
	public AlertsWidget getAlertsWidget(long dashboardWidgetId);
	/**
	 * @param dashboardId
	 */
	public void deleteAllAlertsWidgets(long dashboardId);
	
	/**
	 * @param dashboardWidgetId
	 */
	public void deleteAlertsWidgetByDWId(long dashboardWidgetId);
	/**
	 * @param widgetId
	 */
	public void deleteAlertsWidgetByWidgetId(long widgetId);
	/**
	 * @param dashboardWidgetId
	 * @param alertsWidget
	 */
	public void insertAlertsDashboardWidget(long dashboardWidgetId,
			AlertsWidget alertsWidget);
	
	/**
	 * @param dashboardWidgetId
	 * @param alertsWidget
	 */
	public void updateAlertsDashboardWidget(long dashboardWidgetId,
			AlertsWidget alertsWidget);
	
}
