/*
 * Declares the persistence operations for portal widgets: create, list, update and delete of
 * Widget records, lookup by name within an application, by application and by id, and insert,
 * update and delete for task-analysis, instance-analysis and alerts widget details.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.AlertsWidget;
import com.pelvinor.sbm.bpmportal.domain.InstanceAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.Widget;

import java.util.List;

public interface WidgetManagerDao {
	public List getWidgetList();
	public Widget insertWidget(Widget widget);
	public void updateWidget(Widget widget);
	public void deleteWidget(Widget id);
	
	public Widget getWidgetByName(String name, String application);
	public List getWidgetsByApplication (String application);
	public Widget getWidgetById(long id);
	
	/**
	 * The detail methods take the id of the Widget record they belong to separately from the
	 * detail object.
	 */
	public void updateTaskAnalysisWidget(long widgetId,TaskAnalysisWidget widget);
	public void insertTaskAnalysisWidget(long widgetId,TaskAnalysisWidget widget);
	public void deleteTaskAnalysisWidget(long widgetId);
	
	public void updateInstanceAnalysisWidget(long widgetId,InstanceAnalysisWidget widget);
	public void insertInstanceAnalysisWidget(long widgetId,InstanceAnalysisWidget widget);
	public void deleteInstanceAnalysisWidget(long widgetId);
	
	public void updateAlertsWidget(long widgetId,AlertsWidget widget);
	public void insertAlertsWidget(long widgetId,AlertsWidget widget);
	public void deleteAlertsWidget(long widgetId);
	/**
	 * Alerts is the only detail kind with a read method in this interface.
	 */
	public AlertsWidget getAlertsWidget(long widgetId);
}
