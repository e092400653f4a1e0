/*
 * Holds the portal's shared dashboard constants: integer and string codes for widget kinds,
 * chart-type names, scorecard types and slice orientations. It also holds chart dataset keys,
 * widget configuration keys and the extension directories for widget and layout pages. Two nested
 * enums turn a code into a derived value: Layout gives the column count for a layout type code,
 * and ChartDataset gives the dataset key for a chart-type string. Neither enum keeps any state
 * beyond its fixed entries, so both lookups can be called in any order.
 */
package com.pelvinor.sbm.bpmportal.util;

public class DashboardConstants {
  /**
   * Each integer widget code 0 to 9 has a string counterpart of the same name below; they are
   * separate constants, and nothing in this class links one to the other.
   */
  public static final int OTHER_WIDGET = 0;
  public static final int GRAPHICAL_WIDGET = 1;
  public static final int TABULAR_WIDGET = 2;
  public static final int INFOPAD_WIDGET = 3;
  public static final int SCORECARD_WIDGET = 4;
  public static final int GLOBALDS_WIDGET = 5;
  public static final int TASK_ANALYSIS_WIDGET = 6;
  public static final int INSTANCE_ANALYSIS_WIDGET = 7;
  public static final int COMPOSITEUI_WIDGET = 8;
  public static final int ALERTS_WIDGET = 9;

  public static final String OTHER_WIDGET_STR = "other";
  public static final String GRAPHICAL_WIDGET_STR = "graphical";
  public static final String TABULAR_WIDGET_STR = "tabular";
  public static final String INFOPAD_WIDGET_STR = "infopad";
  public static final String SCORECARD_WIDGET_STR = "scorecard";
  public static final String GLOBALDS_WIDGET_STR = "globalds";
  public static final String TASK_ANALYSIS_WIDGET_STR = "taskanalysis";
  public static final String INSTANCE_ANALYSIS_WIDGET_STR = "instanceanalysis";
  public static final String COMPOSITEUI_WIDGET_STR = "compositeui";
  public static final String ALERTS_WIDGET_STR = "alerts";

  /**
   * These chart-type strings are the exact values ChartDataset stores, so getChartDataset matches
   * a caller's string against them with case-sensitive equality.
   */
  public static final String VERTICALBAR2D_CHART_TYPE = "verticalBar2D";
  public static final String VERTICALBAR3D_CHART_TYPE = "verticalBar3D";
  public static final String HORIZONTALBAR2D_CHART_TYPE = "horizontalBar2D";
  public static final String HORIZONTALBAR3D_CHART_TYPE = "horizontalBar3D";
  public static final String PIE2D_CHART_TYPE = "pie2D";
  public static final String PIE3D_CHART_TYPE = "pie3D";
  public static final String LINE2D_CHART_TYPE = "line2D";
  public static final String LINE3D_CHART_TYPE = "line3D";
  public static final String AREA_CHART_TYPE = "area";
  public static final String METER_CHART_TYPE = "meter";
  public static final String FUNNEL_CHART_TYPE = "funnel";
  public static final String PYRAMID_CHART_TYPE = "pyramid";
  public static final String DOUGHNUT2D_CHART_TYPE = "doughnut2D";
  public static final String DOUGHNUT3D_CHART_TYPE = "doughnut3D";
  public static final String BAR3DLINE_CHART_TYPE = "bar3DLine";

  /**
   * Scorecard types use codes 1 to 3, with string forms below; the string "scorecard" is the same
   * text as SCORECARD_WIDGET_STR.
   */
  public static final int SCORECARD_SCORECARD_TYPE_INT = 1;
  public static final int PERSPECTIVE_SCORECARD_TYPE_INT = 2;
  public static final int KPI_SCORECARD_TYPE_INT = 3;

  public static final String SCORECARD_SCORECARD_TYPE = "scorecard";
  public static final String PERSPECTIVE_SCORECARD_TYPE = "perspective";
  public static final String KPI_SCORECARD_TYPE = "kpi";

  /**
   * Slice orientation codes are 1 and 2; the string "column" also equals COLUMN_TYPE.
   */
  public static final int SLICEON_ROW_INT = 1;
  public static final int SLICEON_COLUMN_INT = 2;

  public static final String SLICEON_ROW = "row";
  public static final String SLICEON_COLUMN = "column";

  //New DataSet keys for Charts
  public static final String XY_DATASET = "XYDataset";
  public static final String PIE_DATASET = "PieDataset";
  public static final String METER_DATASET = "MeterDataset";

  //Constants used in configuration page of widgets.
  public static final String DRILLDOWN_SINGLE_URL = "SingleUrl";
  public static final String DRILLDOWN_MULTIPLE_URL = "MultipleUrls";
  public static final String JAVASCRIPT = "javascript";
  public static final long DEFAULT_PARENT_ID = 0;

  /**
   * The directory values begin and end with a slash, so a name can be appended directly, e.g.
   * BPMPORTAL_WIDGET_EXT_DIR + "chart" + WIDGET_JSP_SUFFIX gives
   * "/bpmportal/widget/ext/chartWidget.jsp".
   */
  public static final String BPMPORTAL_WIDGET_EXT_DIR = "/bpmportal/widget/ext/";
  public static final String WIDGET_JSP_SUFFIX = "Widget.jsp";
  public static final String BPMPORTAL_LAYOUT_EXT_DIR = "/bpmportal/layout/ext/";
  public static final String COLUMN_TYPE = "column";
  public static final String WIDGET_NAME = "widgetName";
  public static final String WIDGET_ID = "widgetId";
  public static final String APPLICATION_NAME = "appName";
  public static final String CATEGORY = "category";
  public static final String TARGET_URL = "targetURL";
  public static final String IS_RELATIVE_URL = "isRelativeURL";
  public static final String SERVER_CONFIG_DISPLAY = "serverConfigDisplay";
  public static final String SERVER_CONFIG_LIST = "serverConfigList";
  public static final String URL_PARAM_ARRAY = "paramArray";
  public static final String PARAM_NAME = "paramName";
  public static final String PARAM_VALUE = "paramValue";
  public static final String TITLE = "title";
  public static final String URL = "URL";
  public static final String SERVER_ALIAS = "serverAlias";
  public static final String DESCRIPTION = "description";
  public static final String TYPE = "type";
  public static final String USER_NAME = "userName";
  public static final String ALL = "all";
  public static final String LABEL = "label";
  public static final String NAME = "name";
  public static final String VALUE = "value";
  public static final String APP_WIDGET_JSON = "appWidgetJson";
  public static final String APP_WIDGET_NAME_MAP = "appWidgetNameMap";
  public static final String APP_NAME_LIST = "appNameList";
  public static final String URL_WIDGET_LIST = "urlWidgetList";
  public static final String URL_WIDGET_JSON = "urlWidgetJson";
  public static final String NOVALUE_LABEL = "WidgetNoValueLabel";
  public static final String HEIGHT = "height";
  public static final String TARGET_KEY = "__TARGET__";
  public static final String INLINE = "inline";
  public static final String MAP_ID = "id";

  /**
   * Keys for filtering, sorting, fetch size and refresh; REFRESH_INTERVAL's value is all lower
   * case, so lookups must use exactly that spelling.
   */
  public static final String APPLICATION = "applications";
  public static final String SEVERITY = "severity";
  public static final String FROM_DATE = "recFromDate";
  public static final String TO_DATE = "recToDate";
  public static final String SORT_COLUMN = "sortColumn";
  public static final String SORT_ORDER = "sortOrder";
  public static final String FETCH_SIZE = "fetchSize";
  public static final String REFRESH_INTERVAL = "refreshinterval";
  
  /**
   * Each layout pairs a type code 0 to 4 with its column count; the three two-column layouts
   * differ only in their code.
   */
  public static enum Layout {
	  ONE_COLUMN(0, 1), TWO_COLUMNS_50_50(1, 2), TWO_COLUMNS_30_70(2, 2), TWO_COLUMNS_70_30(3,2), THREE_COLUMNS(4, 3);
	  
	  /**
	   * These field defaults are always overwritten by the constructor.
	   */
	  private  int type = 0;
	  private int columns = 1;
	  
	  private Layout(int type, int columns) {
		  this.type = type;
		  this.columns = columns;
	  }
	  
	  public int getColumns() {
		  return columns;
	  }
	  
	  public int getType() {
		  return type;
	  }
	  
	  /**
	   * Scans all layouts linearly for the matching code, e.g. 3 finds TWO_COLUMNS_70_30 and
	   * returns 2; an unknown code such as 7 or -1 falls through to 1.
	   */
	  public static int getColumns(int type) {
		  for(Layout layout : Layout.values()) {
			if (layout.getType() == type) 
				return layout.getColumns();  			  
		  }
		  return 1;
	  }
  }
  
  /**
   * Maps each chart type to one of three dataset keys: six entries to the XY key, eight to the pie
   * key and one to the meter key.
   */
  public static enum ChartDataset {
	  Area(AREA_CHART_TYPE, XY_DATASET), HBar2D(HORIZONTALBAR2D_CHART_TYPE, XY_DATASET),
	  HBar3D(HORIZONTALBAR3D_CHART_TYPE, XY_DATASET), VBar2D(VERTICALBAR2D_CHART_TYPE, XY_DATASET),
	  VBar3D(VERTICALBAR3D_CHART_TYPE, XY_DATASET), Bar3DLine(BAR3DLINE_CHART_TYPE, XY_DATASET),
	  
	  Pie2D(PIE2D_CHART_TYPE, PIE_DATASET), Pie3D(PIE3D_CHART_TYPE, PIE_DATASET),
	  Funnel(FUNNEL_CHART_TYPE, PIE_DATASET), Pyramid(PYRAMID_CHART_TYPE, PIE_DATASET),
	  Doughnut2D(DOUGHNUT2D_CHART_TYPE, PIE_DATASET), Doughnut3D(DOUGHNUT3D_CHART_TYPE, PIE_DATASET),
	  Line2D(LINE2D_CHART_TYPE, PIE_DATASET), Line3D(LINE3D_CHART_TYPE, PIE_DATASET),
	  
	  Meter(METER_CHART_TYPE, METER_DATASET);	
	  
	  
	  private String type;
	  private String dataset;
	  
	  private ChartDataset(String type, String dataset) { 
		  this.type = type;
		  this.dataset = dataset;
	  }
	  
	  public String getType() {
		  return type;
	  }
	  
	  public String getDataset() {
		  return dataset;
	  }
	  
	  /**
	   * Returns the dataset of the first entry whose type equals the argument, e.g. "pie3D" gives
	   * "PieDataset". Because equals is case-sensitive and false for null, "Pie3D" or null yields
	   * "".
	   */
	  public static String getChartDataset(String type) {
		  for(ChartDataset chartDataset : ChartDataset.values()) {
			  if (chartDataset.getType().equals(type))
				  return chartDataset.getDataset();
		  }
		  return "";
	  }
  }
};
