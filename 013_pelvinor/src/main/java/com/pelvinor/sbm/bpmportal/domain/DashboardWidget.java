/*
 * Describes one widget placed on a dashboard: the dashboard and widget ids, display text, and the
 * grid row, column and height. It may also hold a shared Widget and optional task-analysis,
 * instance-analysis and alerts settings. The category has no setter here; it is taken from the
 * attached Widget on first read and then kept. clone deep-copies the three settings objects but
 * keeps the same Widget reference, so both copies see changes made to that Widget.
 */
package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.sbm.bpmportal.util.UtilManager;

public class DashboardWidget {
	/**
	 * Ids stay 0 until a setter assigns them; clone and toString pass them on unchanged.
	 */
	private long dashboardWidgetId = 0;

	private long dashboardId = 0;

	private long widgetId = 0;

	private String dashboardWidgetName = null;

	private String dashboardWidgetTitle = null;

	private String dashboardWidgetDesc = null;

	private String dashboardWidgetAppName = null;

	/**
	 * Cache filled only by getDashboardWidgetCategory; it stays null until a Widget is attached
	 * and read.
	 */
	private String dashboardWidgetCategory = null;

	private int dashboardWidgetRow = 0;

	private int dashboardWidgetColumn = 0;

	private int dashboardWidgetHeight = 0;

	/**
	 * Shared between an instance and its clones, never copied.
	 */
	private Widget widget = null;
	
	/**
	 * Each of these three stays null unless set; clone copies only the non-null ones, through
	 * their own clone methods.
	 */
	private TaskAnalysisWidget taWidget = null;
	
	private InstanceAnalysisWidget iaWidget = null;
	 
	private AlertsWidget alertsWidget = null;

	public AlertsWidget getAlertsWidget() {
		return alertsWidget;
	}

	public void setAlertsWidget(AlertsWidget alertsWidget) {
		this.alertsWidget = alertsWidget;
	}

	public long getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(long dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getDashboardWidgetAppName() {
		return dashboardWidgetAppName;
	}

	public void setDashboardWidgetAppName(String dashboardWidgetAppName) {
		this.dashboardWidgetAppName = dashboardWidgetAppName;
	}

	public String getDashboardWidgetDesc() {
		return dashboardWidgetDesc;
	}
        
        /**
         * The stored description stays raw; only the returned value passes through
         * escapeDescription, which also decides what a null description gives.
         */
        public String getDashboardWidgetDescWithHtml() {
                //get widget description, escaped
		return UtilManager.escapeDescription(dashboardWidgetDesc); 
	}

	public void setDashboardWidgetDesc(String dashboardWidgetDesc) {
		this.dashboardWidgetDesc = dashboardWidgetDesc;
	}

	public long getDashboardWidgetId() {
		return dashboardWidgetId;
	}

	public void setDashboardWidgetId(long dashboardWidgetId) {
		this.dashboardWidgetId = dashboardWidgetId;
	}

	public String getDashboardWidgetName() {
		return dashboardWidgetName;
	}

	public void setDashboardWidgetName(String dashboardWidgetName) {
		this.dashboardWidgetName = dashboardWidgetName;
	}

	public String getDashboardWidgetTitle() {
		return dashboardWidgetTitle;
	}

	public void setDashboardWidgetTitle(String dashboardWidgetTitle) {
		this.dashboardWidgetTitle = dashboardWidgetTitle;
	}

	public long getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(long widgetId) {
		this.widgetId = widgetId;
	}

	public int getDashboardWidgetColumn() {
		return dashboardWidgetColumn;
	}

	public void setDashboardWidgetColumn(int dashboardWidgetColumn) {
		this.dashboardWidgetColumn = dashboardWidgetColumn;
	}

	public int getDashboardWidgetRow() {
		return dashboardWidgetRow;
	}

	public void setDashboardWidgetRow(int dashboardWidgetRow) {
		this.dashboardWidgetRow = dashboardWidgetRow;
	}

	public int getDashboardWidgetHeight() {
		return dashboardWidgetHeight;
	}

	public void setDashboardWidgetHeight(int dashboardWidgetHeight) {
		this.dashboardWidgetHeight = dashboardWidgetHeight;
	}

	public TaskAnalysisWidget getTaWidget() {
		return taWidget;
	}

	public void setTaWidget(TaskAnalysisWidget taWidget) {
		this.taWidget = taWidget;
	}

	public InstanceAnalysisWidget getIaWidget() {
		return iaWidget;
	}

	public void setIaWidget(InstanceAnalysisWidget iaWidget) {
		this.iaWidget = iaWidget;
	}

	public Widget getWidget() {
		return widget;
	}

	public void setWidget(Widget widget) {
		this.widget = widget;
	}

	/**
	 * Once a category is cached, later changes to the Widget's category are not seen here. If no
	 * Widget is attached, this returns null and tries again on the next call.
	 */
	public String getDashboardWidgetCategory() {
		if (dashboardWidgetCategory == null && widget != null) {
			dashboardWidgetCategory = widget.getCategory();
		}
		return dashboardWidgetCategory;
	}
		
	/**
	 * The cached category is not copied, so the clone reads it again from the shared Widget on
	 * first use.
	 */
	@Override
	public DashboardWidget clone() {
		DashboardWidget dw = new DashboardWidget();
		dw.setDashboardWidgetId(getDashboardWidgetId());
		dw.setDashboardId(getDashboardId());
		dw.setWidgetId(getWidgetId());
		dw.setDashboardWidgetName(getDashboardWidgetName());
		dw.setDashboardWidgetTitle(getDashboardWidgetTitle());
		dw.setDashboardWidgetDesc(getDashboardWidgetDesc());
		dw.setDashboardWidgetAppName(getDashboardWidgetAppName());
		dw.setDashboardWidgetRow(getDashboardWidgetRow());
		dw.setDashboardWidgetColumn(getDashboardWidgetColumn());
		dw.setDashboardWidgetHeight(getDashboardWidgetHeight());
		if (getTaWidget() != null) {
			dw.setTaWidget(getTaWidget().clone());
		}
		if (getIaWidget() != null) {
			dw.setIaWidget(getIaWidget().clone());
		}
		if (getAlertsWidget() != null) { 
			dw.setAlertsWidget(getAlertsWidget().clone()); 
		}
		dw.setWidget(getWidget());
		return dw;
	}
	
	/**
	 * For example, id 5 on dashboard 2, widget 9, row 1, column 3 gives
	 * "ID:5;DashboardId:2;WidgetId:9;Row:1;Column:3". Names, texts and height are left out.
	 */
	@Override
	public String toString() {
		return "ID:" + getDashboardWidgetId() + ";DashboardId:"
				+ getDashboardId() + ";WidgetId:" + getWidgetId() + ";Row:"
				+ getDashboardWidgetRow() + ";Column:"
				+ getDashboardWidgetColumn();
	}
}
