package com.pelvinor.sbm.bpmportal.domain;

import java.util.Map;
import java.util.Properties;

/**
 * This is the business domain Java Object for Widget
 */
public class Widget {

	// widget ID
	private long id = 0;
	// widget name
	private String name = null;
	// application name
	private String appName = null;
	// widget description
	private String description = null;
	// widget title
	private String title = null;
	// Width of the iframe for this widget
	private int width = 0;
	// Height of the iframe for this widget
	private int height = 0;
	// widget drill down url
	private Map drillDownUrl = null;
	// widget category
	private String category = null;
	// widget jsp to be used
	private String defaultJSP = null;
	// widget jsp properties to be used
	private Properties jspProps = null;
	// widget type
	private int type = 0;
	
	/**
	 * Only stored for widget types 1 and 2; see setSqlQuery.
	 */
	private String sqlQuery = null;
	
	// Chart Widget Specified Variables
	private String chartType = null;
	// Informs Portal whether the chart value is given by an infopad or
	// a generic sql query
	private String infopadName = null;
	/**
	 * Separate from appName. This value is stored as given, while appName is trimmed and ignores
	 * null. toString prints this field, not appName.
	 */
	private String applicationName = null;
	private String moduleName = null;
	
	// Scorecard Widget Specified Variables
	/**
	 * Slice on field for Scorecard summary widget. This represents whether
	 * the scorecard will be sliced on by perspective or KPI.
	 */
	private int sliceOn = 0;
	
	/**
	 * In case sliceOn is set to slice on KPI, the name of the perspective
	 * needs to be specified so that the data for only that perspective 
	 * can be displayed.
	 */
	private String sliceOnValue = null;
	private String scorecardType = null;
	private String scorecardName = null;
	private String perspectiveName = null;
	private String kpiName = null;
	
	// Custom Java Data Source Widget List of Slots
	private Map dataslots = null;
	/**
	 * Any non-null value, even an empty string, makes isURLWidget() return true.
	 */
	private String targetUrl;
	private Map targetUrlMap = null;
	private String encodedURLParam = null;
	private boolean isURLEncoded = false;
	private TaskAnalysisWidget taWidget = null;
	private InstanceAnalysisWidget iaWidget = null;
	private AlertsWidget alertsWidget = null;
	private boolean autoRefresh = false;
	/**
	 * Stays 0 until setRefreshInterval is called, then becomes either -1 or a positive value.
	 */
	private int refreshInterval = 0;
	
	
	/**
	 * Constructor for the Widget Object
	 * 
	 * @param name
	 * @param appName
	 * @param type
	 */
	public Widget(String name, String appName, int type) {
		// The type is set in the constructor, so the type-guarded setters only work after
		// construction with the matching type.
		setName(name);
		setAppName(appName);
		setType(type);
	}

	/**
	 * Gets the widget id
	 * 
	 * @return long
	 */
	public long getId() {
		return id;
	}

	
	/**
	 * Sets the widget id
	 * 
	 * @param id 
	 */
	public void setId(long id) {
		this.id = id;
	}

	
	/**
	 * Gets the application name
	 * 
	 * @return String
	 */
	public String getAppName() {
		return this.appName;
	}

	
	/**
	 * Sets application name
	 * 
	 * @param appName 
	 */
	public void setAppName(String appName) {
		// A null appName is ignored and leaves the earlier value in place. On a new widget that
		// value is null.
		if (appName != null) {
			this.appName = appName.trim();
		}
	}

	
	/**
	 * Gets the application name
	 * 
	 * @return String
	 */
	public String getApplicationName() {
		return applicationName;
	}

	
	/**
	 * Sets application name
	 * 
	 * @param applicationName
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	
	/**
	 * Gets the drill down url
	 * 
	 * @return Map
	 */
	public Map getDrillDownUrl() {
		return drillDownUrl;
	}

	
	/**
	 * Sets the drill down url
	 * 
	 * @param drillDownUrl
	 */
	public void setDrillDownUrl(Map drillDownUrl) {
		this.drillDownUrl = drillDownUrl;
	}

	
	/**
	 * Gets the widget chart type
	 * 
	 * @return
	 */
	public String getChartType() {
		return chartType;
	}

	
	/**
	 * Sets the widget chart type
	 * 
	 * @param chartType
	 */
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	
	/**
	 * Gets the Dataslots for the custom java widget
	 * 
	 * @return Map
	 */
	public Map getDataslots() {
		return dataslots;
	}

	
	/**
	 * Sets the Dataslots for the custom java widget
	 * 
	 * @param dataslots
	 */
	public void setDataslots(Map dataslots) {
		// Dataslots are kept only for type 5. For any other type the call is silently ignored and
		// the field stays null.
		if (getType() == 5) {
			this.dataslots = dataslots;
		}
	}

	
	/**
	 * Gets the default jsp file
	 * 
	 * @return String
	 */
	public String getDefaultJSP() {
		return defaultJSP;
	}

	
	/**
	 * Sets the default JSP file
	 * 
	 * @param jsp
	 */
	public void setDefaultJSP(String jsp) {
		this.defaultJSP = jsp;
	}

	
	/**
	 * Gets the widget description
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	
	/**
	 * Sets the widget description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	
	/**
	 * Gets the height of the widget html page
	 * 
	 * @return int
	 */
	public int getHeight() {
		return height;
	}

	
	/**
	 * Sets the height of the widget html page
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	
	/**
	 * Gets the infopad name
	 * 
	 * @return
	 */
	public String getInfopadName() {
		return infopadName;
	}

	
	/**
	 * Sets the infopad name
	 * 
	 * @param infopadName
	 */
	public void setInfopadName(String infopadName) {
		// Only type 3 keeps the infopad name. setApplicationName has no such guard.
		if (getType() == 3) {
			this.infopadName = infopadName;
		}
	}

	
	/**
	 * Gets the JSP properties for the widget class
	 * 
	 * @return Properties
	 */
	public Properties getJspProps() {
		return jspProps;
	}

	
	/**
	 * Sets the JSP properties for the widget class
	 * 
	 * @param props
	 */
	public void setJspProps(Properties props) {
		this.jspProps = props;
	}

	
	/**
	 * Gets the module name
	 * 
	 * @return String
	 */
	public String getModuleName() {
		return moduleName;
	}

	
	/**
	 * Sets the module name
	 * 
	 * @param moduleName
	 */
	public void setModuleName(String moduleName) {
		// Guarded by type 3, the same as infopadName.
		if (getType() == 3) {
			this.moduleName = moduleName;
		}
	}

	
	/**
	 * Gets the widget name
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	
	/**
	 * sets the widget name
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	
	/**
	 * Map having enables target widgets for a instance/task analysis widget.
	 * Key: Widget ID of the target widget
	 * Value: Name of the task/instance analysis field on which the data will be enable.
	 * For e.g. in case of instance analysis widget the target widget will be enabled based
	 * on the dependency chosen in Process tree, Complete Instance or Task with sub-process data. 
	 * @return
	 */
	public Map getTargetUrlMap() {
		return targetUrlMap;
	}

	
	/**
	 * Map having enables target widgets for a instance/task analysis widget.
	 * Key: Widget ID of the target widget
	 * Value: Name of the task/instance analysis field on which the data will be enable.
	 * For e.g. in case of instance analysis widget the target widget will be enabled based
	 * on the dependency chosen in Process tree, Complete Instance or Task with sub-process data. 
	
	 * @param targetUrlMap
	 */
	public void setTargetUrlMap(Map targetUrlMap) {
		this.targetUrlMap = targetUrlMap;
	}

	
	public String getScorecardName() {
		return scorecardName;
	}

	
	public void setScorecardName(String scorecardName) {
		// Only type 4 keeps the scorecard name. Perspective, KPI and slice fields are stored for
		// any type.
		if (getType() == 4) {
			this.scorecardName = scorecardName;
		}
	}

	
	public String getScorecardType() {
		return scorecardType;
	}

	
	public void setScorecardType(String scorecardType) {
		// Guarded by type 4, the same as scorecardName.
		if (getType() == 4) {
			this.scorecardType = scorecardType;
		}
	}

	
	/**
	 * Gets the SQL query for the custom sql widget
	 * 
	 * @return String
	 */
	public String getSqlQuery() {
		return sqlQuery;
	}

	
	/**
	 * Sets the SQL query for the custom sql widget
	 * 
	 * @param sqlQuery
	 */
	public void setSqlQuery(String sqlQuery) {
		// Types 1 and 2 both keep the query. Other types leave it null, so getSqlQuery() returns
		// null for them.
		if (getType() == 1 || getType() == 2) {
			this.sqlQuery = sqlQuery;
		}
	}

	
	/**
	 * Gets the target URL for URL widget
	 * 
	 * @return String
	 */
	public String getTargetUrl() {
		return targetUrl;
	}

	
	/**
	 * Sets the target URL for URL widget
	 * 
	 * @param targetUrl
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	
	/**
	 *  Returns the URL param for widget to be used in case of remote URL. This
	 *  URL param will need to be obtained if  datapage/JSP/servlet cannot be invoked
	 *  in case of remote URL. This will be specified as the src value of the iframe
	 *  to be used for the particular widget.
	 * @return
	 */
	public String getEncodedURLParam() {
		return encodedURLParam;
	}

	
	/**
	 *  Sets the URL param for widget to be used in case of remote URL. This
	 *  URL param will need to be obtained if  datapage/JSP/servlet cannot be invoked
	 *  in case of remote URL. This will be specified as the src value of the iframe
	 *  to be used for the particular widget.
	 */
	public void setEncodedURLParam(String encodedURLParam) {
		this.encodedURLParam = encodedURLParam;
	}

	
	/**
	 * Gets the widget title
	 * 
	 * @return String
	 */
	public String getTitle() {
		return title;
	}

	
	/**
	 *  Sets the widget title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	
	/**
	 * Returns the widget type
	 * 
	 * @return int
	 */
	public int getType() {
		return type;
	}

	
	/**
	 * Sets the widget type
	 * 
	 * @param type
	 */
	protected void setType(int type) {
		// Changing the type later does not clear fields that were set under the earlier type.
		this.type = type;
	}

	
	/**
	 * Gets the width of the widget html page
	 * 
	 * @return int
	 */
	public int getWidth() {
		return width;
	}

	
	/**
	 * Sets the width of the widget html page
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	
	/**
	 * Name of the KPI to be displayed in scorecard summary widget. 
	 * NULL in case the information needs to be shown for the complete perspective. 
	 * @return
	 */
	public String getKpiName() {
		return kpiName;
	}

	
	/**
	 * Name of the KPI to be displayed in scorecard summary widget. 
	 * NULL in case the information needs to be shown for the complete perspective. 
	 * @param kpiName
	 */
	public void setKpiName(String kpiName) {
		this.kpiName = kpiName;
	}

	
	/**
	 * Name of the perspective to be displayed in scorecard summary widget. 
	 * NULL in case the information needs to be shown for the complete scorecard. 
	 * @return
	 */
	public String getPerspectiveName() {
		return perspectiveName;
	}

	
	/**
	 * Sets the name of the perspective to be displayed in scorecard summary widget. 
	 * NULL in case the information needs to be shown for the complete scorecard. 
	 * @param perspectiveName
	 */
	public void setPerspectiveName(String perspectiveName) {
		this.perspectiveName = perspectiveName;
	}

	
	/**
	 * Slice on field for Scorecard summary widget. This represents whether
	 * the scorecard will be sliced on by perspective or KPI.
	 * @return
	 */
	public int getSliceOn() {
		return sliceOn;
	}

	
	/**
	 * Slice on field for Scorecard summary widget. This represents whether
	 * the scorecard will be sliced on by perspective, KPI or the entire complete
	 * scorecard.
	 * @param sliceOn
	 */
	public void setSliceOn(int sliceOn) {
		this.sliceOn = sliceOn;
	}

	
	/**
	 * Value associated to slice on field for KPI Summary widget.
	 * @return
	 */
	public String getSliceOnValue() {
		return sliceOnValue;
	}

	
	/**
	 * Value associated to slice on field for KPI Summary widget.
	 *
	 * @param sliceOnValue
	 */
	public void setSliceOnValue(String sliceOnValue) {
		this.sliceOnValue = sliceOnValue;
	}

	
	/**
	 * Name of the category of this particular folder widget belongs to
	 * @return
	 */
	public String getCategory() {
		return category;
	}

	
	/**
	 * Name of the category of this particular folder widget belongs to
	 * @param category
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	
	public TaskAnalysisWidget getTaWidget() {
		return taWidget;
	}

	
	public void setTaWidget(TaskAnalysisWidget taWidget) {
		// Only type 6 keeps the task analysis data. Otherwise the call does nothing.
		if (getType() == 6) {
			this.taWidget = taWidget;
		}
	}
	
	
	public InstanceAnalysisWidget getIaWidget() {
		return iaWidget;
	}

	
	public void setIaWidget(InstanceAnalysisWidget iaWidget) {
		// Only type 7 keeps the instance analysis data.
		if (getType() == 7) {
			this.iaWidget = iaWidget;
		}
	}
	

	
	
	public AlertsWidget getAlertsWidget() {
		return alertsWidget;
	}

	
	public void setAlertsWidget(AlertsWidget alertsWidget) {
		// Only type 9 keeps the alerts data, matching isAlertWidget().
		if (getType() == 9 ) {
			this.alertsWidget = alertsWidget;
		}
	}

	
	public boolean isAlertWidget(){
		// The result depends only on the type, not on whether alertsWidget was set.
		if(getType() == 9 )
			return true;
		else
			return false;
	}
	/**
	 * It tells whether a particular widget is a remote URL widget.
	 *
	 */
	public boolean isURLWidget() {
		// This depends only on targetUrl being non-null. The widget type and isURLEncoded play no
		// part.
		if (null != targetUrl) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isURLEncoded() {
		return isURLEncoded;
	}
	
	
	public void setURLEncoded(boolean isURLEncoded) {
		this.isURLEncoded = isURLEncoded;
	}

	
	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	
	public void setRefreshInterval(int refreshInterval) {
		// Zero or a negative value turns auto refresh off and stores -1. For example, 0 gives -1
		// and false, while 30 gives 30 and true.
		if (refreshInterval <= 0) {
			this.autoRefresh = false;
			this.refreshInterval = -1;
			return;
		}
		this.refreshInterval = refreshInterval;
		this.autoRefresh = true;
	}
	
	
	public int getRefreshInterval() {
		return refreshInterval;
	}
	
	@Override
	public String toString (){
		// Null fields print as "null". The id, appName and data maps are left out of the text.
		StringBuffer strBuffer= new StringBuffer();
		strBuffer.append("Name:");
		strBuffer.append(this.getName());
		strBuffer.append(",");
		strBuffer.append("Type:");
		strBuffer.append(this.getType());
		strBuffer.append(",");
		strBuffer.append("Width:");
		strBuffer.append(this.getWidth());
		strBuffer.append(",");
		strBuffer.append("Height:");
		strBuffer.append(this.getHeight());
		strBuffer.append(",");
		strBuffer.append("DefaultJSP:");
		strBuffer.append(this.getDefaultJSP());
		strBuffer.append(",");
		strBuffer.append("Application Name:");
		strBuffer.append(this.getApplicationName());
		strBuffer.append(",");
		strBuffer.append("Chart Type:");
		strBuffer.append(this.getChartType());
		strBuffer.append(",");
		strBuffer.append("SQL Query:");
		strBuffer.append(this.getSqlQuery());
		strBuffer.append(",");
		strBuffer.append("Scorecard Name:");
		strBuffer.append(this.getScorecardName());
		strBuffer.append(",");
		strBuffer.append("Scorecard Type:");
		strBuffer.append(this.getScorecardType());
		strBuffer.append(",");
		strBuffer.append("Target URL:");
		strBuffer.append(this.getTargetUrl());
		strBuffer.append(",");
		strBuffer.append("Category:");
		strBuffer.append(this.getCategory());
		strBuffer.append(",");
		strBuffer.append("Descrtiption:");
		strBuffer.append(this.getDescription());
		return strBuffer.toString();
	}

}
