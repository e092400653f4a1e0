/*
 * Fills the portal dashboard tables from the widget list that DashboardService returns. init must
 * run first: it switches DatabaseManager to direct connections and stores the connection and
 * widget list in static fields that createDefaultDashboard then reads. createDefaultDashboard
 * writes one PORTAL_WIDGETS row per widget and one default PORTAL_DASHBOARD row with id -1. It
 * also places most widgets on a three-column grid in PORTAL_DASHBOARD_WIDGETS, and adds task
 * analysis, instance analysis or alerts rows for widgets that carry them. The helper methods turn
 * widget fields into column values, and the drop and create methods run SQL script files on a
 * connection the caller supplies.
 */
package com.pelvinor.util;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.sbm.bpmportal.domain.AlertsWidget;
import com.pelvinor.sbm.bpmportal.domain.InstanceAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.Widget;
import com.pelvinor.sbm.bpmportal.service.DashboardService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DashboardDBSchema {

	/**
	 * Set by init and read by createDefaultDashboard; while it is null or empty,
	 * createDefaultDashboard prepares its statement but inserts nothing.
	 */
	protected static List<Widget> widgetList = null;
	/**
	 * Shared by the widget, dashboard and dashboard-widget inserts; createDefaultDashboard closes
	 * it in its finally block, so init must run again before another call.
	 */
	protected static Connection aDBDirectConnection = null;

	public static void init(SBMLogger logger) {
		// Switched on before the connection is fetched; this class never switches it back off.
		DatabaseManager.setUseDirectConnection(true);
		aDBDirectConnection = DatabaseManager.getDirectConnection();
		try {
			DashboardService.setLogger(logger);
			widgetList = DashboardService.getWidgets();

		} catch (Exception e) {
			// Logged to NLog.portal rather than the logger passed in; the connection fetched above
			// stays set even when loading the widgets fails.
			NLog.portal.error("DashboardDBSchema : init()", e);
		}
	}

	public static void createDefaultDashboard() {
		try {

			// Twenty-five columns, matched one to one by the placeholders and by the setters 1 to
			// 25 below, so adding a column means changing all three.
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("INSERT INTO PORTAL_WIDGETS (");
			sqlBuffer.append("WIDGET_ID,WIDGET_NAME,WIDGET_APPNAME,WIDGET_TYPE,TITLE,DESCRIPTION,");
			sqlBuffer.append("WIDTH,HEIGHT,DEFAULT_JSP,QUERY,DRILLDOWNURL,");
			sqlBuffer.append("CHART_TYPE,INFOPAD_NAME,APPLICATION_NAME,");
			sqlBuffer.append("MODULE_NAME,SCORECARD_TYPE,SCORECARD_NAME,PERSPECTIVE_NAME,KPI_NAME,");
			sqlBuffer.append("WIDGET_CATEGORY,SLICEON,SLICEON_VALUE,");
			sqlBuffer.append("DATASLOTS,TARGET_URL");
			sqlBuffer.append(" ,REFRESH_INTERVAL ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			// Prepared once and reused for every widget in the loop.
			PreparedStatement ps = aDBDirectConnection.prepareStatement(sqlBuffer.toString());

			ByteArrayInputStream drillDownUrls = null;
			if (widgetList != null && widgetList.size() > 0) {
				// Widget ids start at 1 and follow list order, so a reordered list gives different
				// ids; a widget that names its id (PctUtil's widget portlets) gets it, and the
				// widgets after it follow on from it.
				int widget_id = 1;
				for (Widget w : widgetList) {
					// For stored ids 0, 0, 7, 0 in list order, the widgets get 1, 2, 7 and 8.
					if (w.getId() > 0)
						widget_id = (int) w.getId();
					// Written back so that the dashboard-widget loop below reads the same id
					// through getId when it links its rows to PORTAL_WIDGETS.
					w.setId(widget_id);
					String widgetType = getWidgetType(w.getType()); // widget
																	// type

					String targetUrl = getTargetUrl(w.getTargetUrl(), w.getTargetUrlMap());

					int scorecardType = getScorecardType(w.getScorecardType());
					String dataslots = getDataslots(w.getDataslots());
					String jspUrl = getJspUrl(w.getDefaultJSP(), w.getJspProps());

					// widget info
					ps.setLong(1, widget_id); // widget id
					ps.setString(2, w.getName()); // widget name
					// An absent app name is stored as an empty string, while the other text
					// columns pass a null through as SQL NULL.
					ps.setString(3, w.getAppName() == null ? "" : w.getAppName()); // widget
																					// appname
					ps.setString(4, widgetType); // type
					ps.setString(5, w.getTitle()); // title
					ps.setString(6, w.getDescription()); // desc
					ps.setInt(7, w.getWidth()); // width
					ps.setInt(8, w.getHeight()); // height
					ps.setString(9, jspUrl); // default jsp
					ps.setString(10, w.getSqlQuery()); // sql query
					// The drill-down URL object is Java-serialized into a binary column; for a
					// fresh ByteArrayInputStream, available() is the full byte count, so the whole
					// array is sent.
					byte[] bytesDrillDownUrls = convertToBytes(w.getDrillDownUrl());
					drillDownUrls = new ByteArrayInputStream(bytesDrillDownUrls);
					ps.setBinaryStream(11, drillDownUrls, drillDownUrls.available()); // drilldown
																						// url
					ps.setString(12, w.getChartType()); // chart type
					ps.setString(13, w.getInfopadName()); // infopad name
					ps.setString(14, w.getApplicationName()); // application
																// name
					ps.setString(15, w.getModuleName()); // module name
					ps.setInt(16, scorecardType); // scorecard type
					ps.setString(17, w.getScorecardName()); // scorecard name
					ps.setString(18, w.getPerspectiveName()); // perspective
																// name
					ps.setString(19, w.getKpiName()); // kpi name
					ps.setString(20, w.getCategory()); // category
					ps.setInt(21, w.getSliceOn()); // slice on
					ps.setString(22, w.getSliceOnValue()); // slice on value
					ps.setString(23, dataslots); // dataslots
					ps.setString(24, targetUrl); // target url
					ps.setInt(25, w.getRefreshInterval()); // interval
					int rowsAdded = ps.executeUpdate();
					// Detail rows are written only once the widget row is in; they carry the
					// widget id and -1 as the dashboard widget id, the reverse of the
					// dashboard-widget loop below.
					if (rowsAdded > 0) {
						if (w.getTaWidget() != null)
							insertTaskAnalysisDashboardWidget(widget_id, -1, w.getTaWidget());
						if (w.getIaWidget() != null)
							insertInstanceAnalysisDashboardWidget(widget_id, -1, w.getIaWidget());
						if (w.getAlertsWidget() != null)
							insertAlertsDashboardWidget(widget_id, -1, w.getAlertsWidget());
					}
					widget_id++;
				}
				if (null != ps) {
					ps.close();
				}

				// create default dashboard
				sqlBuffer = new StringBuffer();
				// Exactly one dashboard row; its id -1 is the DASHBOARD_ID given to every
				// dashboard-widget row below.
				sqlBuffer.append("INSERT INTO PORTAL_DASHBOARD (");
				sqlBuffer.append("DASHBOARD_ID,DASHBOARD_NAME,DESCRIPTION,");
				sqlBuffer.append("TITLE,USER_NAME,LAYOUT_TYPE,");
				sqlBuffer.append("IS_DEFAULT,IS_PUBLISHED,PARENT_ID");
				sqlBuffer.append(") VALUES (?,?,?,?,?,?,?,?,?)");
				ps = aDBDirectConnection.prepareStatement(sqlBuffer.toString());
				ps.setLong(1, -1); // dashboard id
				ps.setString(2, "Performance Dashboard"); // dashboard name
				ps.setString(3, "This will unset the Performance dashboard");
				ps.setString(4, "Performance Dashboard"); // title
				ps.setString(5, ""); // user name
				ps.setInt(6, 36); // layout type
				ps.setInt(7, 1); // is default
				ps.setInt(8, 1); // is published
				ps.setInt(9, -1); // parent id
				int rowsAdded = ps.executeUpdate();
				if (null != ps) {
					ps.close();
				}

				// create dashboard widgets
				sqlBuffer = new StringBuffer();
				sqlBuffer.append("INSERT INTO PORTAL_DASHBOARD_WIDGETS (");
				sqlBuffer.append("DASHBOARD_WIDGET_ID,DASHBOARD_ID,WIDGET_ID,");
					sqlBuffer.append("DASHBOARD_WIDGET_NAME,DASHBOARD_WIDGET_APPNAME,");
					sqlBuffer.append("DASHBOARD_WIDGET_TITLE,DASHBOARD_WIDGET_DESCRIPTION,");
					sqlBuffer.append("DASHBOARD_WIDGET_ROW,DASHBOARD_WIDGET_COLUMN");
				sqlBuffer.append(") VALUES (?,?,?,?,?,?,?,?,?)");
				ps = aDBDirectConnection.prepareStatement(sqlBuffer.toString());

				// widgets are laid out three per row
				int rowColumnCounter = 0;
				// Counts only the widgets that are placed, so the skipped widgets leave no gaps in
				// the dashboard widget ids.
				int dw_id = 1;
				widget_id = 1;
				for (Widget current_w : widgetList) {
						// These three widgets keep their PORTAL_WIDGETS rows but get no place on
						// the default dashboard; the counters are not advanced, so they leave no
						// hole in the grid either.
						if (current_w.getName().equals("ApplicationStatus") || "HeatmapWidget".equals(current_w.getName())
								|| "MapWidget".equals(current_w.getName()))
							continue;
					// Row-major placement over three columns: the fifth placed widget has a
					// counter of 4, giving row 1, column 1.
					int row = rowColumnCounter / 3;
					int col = rowColumnCounter % 3;

					// dashboard widget info
					ps.setLong(1, dw_id); // dashboard widget id
					ps.setLong(2, -1l); // dashboard id
					// Reads the id assigned in the first loop rather than a counter, so a widget
					// that kept its own id links to its real row.
					ps.setLong(3, current_w.getId()); // widget id
					ps.setString(4, current_w.getName()); // widget name
					ps.setString(5, current_w.getAppName()); // widget appname
					ps.setString(6, current_w.getTitle()); // title
					ps.setString(7, current_w.getDescription()); // desc
					ps.setInt(8, row); // row
					ps.setInt(9, col); // col
					rowsAdded = ps.executeUpdate();
					// Detail rows here use -1 as the widget id and the new dashboard widget id,
					// tying them to this placement on the dashboard.
					if (rowsAdded > 0) {
						if (current_w.getTaWidget() != null)
							insertTaskAnalysisDashboardWidget(-1, dw_id, current_w.getTaWidget());
						if (current_w.getIaWidget() != null)
							insertInstanceAnalysisDashboardWidget(-1, dw_id, current_w.getIaWidget());
						if (current_w.getAlertsWidget() != null)
							insertAlertsDashboardWidget(-1, dw_id, current_w.getAlertsWidget());
					}

					dw_id++;
					rowColumnCounter++;
				}
			}
		} catch (Exception e) {
			// Any failure stops the remaining inserts; rows already executed are not undone here,
			// and the error only goes to standard error.
			e.printStackTrace();
		} finally {
			// Runs on every path, including when the widget list was empty or init failed to load
			// it.
			DatabaseManager.closeConnection(aDBDirectConnection);
		}
	}

	/**
	 * insert task analysis widget
	 */
	private static void insertTaskAnalysisDashboardWidget(long widget_id, long dashboardWidget_id, TaskAnalysisWidget taWidget) {
		// Uses its own direct connection per row instead of the shared one and closes it in
		// finally; an insert failure is printed and swallowed, so the caller's loop goes on.
		Connection TaConn = DatabaseManager.getDirectConnection();
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("INSERT INTO PORTAL_TASKANALYSIS_WIDGETS (");
		sqlBuffer.append("WIDGET_ID,DASHBOARD_WIDGET_ID,APPLICATIONS ,STATUS ,PRIORITY ,");
		sqlBuffer.append("SORT_COLUMN,SORT_ORDER,DUE_DATE,FILTER,FETCH_SIZE");
		sqlBuffer.append(") VALUES (?,?,?,?,?,?,?,?,?,?)");

		PreparedStatement ps;
		try {
			ps = TaConn.prepareStatement(sqlBuffer.toString());

			// widget info
			ps.setLong(1, widget_id); // widget id
			ps.setLong(2, dashboardWidget_id); // dashboard widget id
			// Null applications become an empty string; the other text columns may be stored as
			// NULL.
			ps.setString(3, taWidget.getApplications() == null ? "" : taWidget.getApplications()); // application
			ps.setString(4, taWidget.getStatus()); // status
			ps.setString(5, taWidget.getPriority()); // priority
			ps.setString(6, taWidget.getSortColumn()); // sort column
			ps.setInt(7, taWidget.getSortOrder()); // sort order
			ps.setLong(8, taWidget.getDueDate()); // due date
			ps.setString(9, taWidget.getFilterName()); // filter name
			ps.setInt(10, taWidget.getFetchSize()); // fetch size

			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeConnection(TaConn);
		}

	}

	private static void insertInstanceAnalysisDashboardWidget(long widget_id, long dashboardWidget_id, InstanceAnalysisWidget iaWidget) {
		// Same pattern and the same ten columns as the task analysis insert, written to
		// PORTAL_INSTANALYSIS_WIDGETS.
		Connection IaConn = DatabaseManager.getDirectConnection();
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("INSERT INTO PORTAL_INSTANALYSIS_WIDGETS (");
		sqlBuffer.append("WIDGET_ID,DASHBOARD_WIDGET_ID,APPLICATIONS ,STATUS ,PRIORITY ,");
		sqlBuffer.append("SORT_COLUMN,SORT_ORDER,DUE_DATE,FILTER,FETCH_SIZE");
		sqlBuffer.append(") VALUES (?,?,?,?,?,?,?,?,?,?)");

		PreparedStatement ps;
		try {
			ps = IaConn.prepareStatement(sqlBuffer.toString());

			// widget info
			ps.setLong(1, widget_id); // widget id
			ps.setLong(2, dashboardWidget_id); // dashboard widget id
			ps.setString(3, iaWidget.getApplications() == null ? "" : iaWidget.getApplications()); // application
			ps.setString(4, iaWidget.getStatus()); // status
			ps.setString(5, iaWidget.getPriority()); // priority
			ps.setString(6, iaWidget.getSortColumn()); // sort column
			ps.setInt(7, iaWidget.getSortOrder()); // sort order
			ps.setLong(8, iaWidget.getDueDate()); // due date
			ps.setString(9, iaWidget.getFilterName()); // filter name
			ps.setInt(10, iaWidget.getFetchSize()); // fetch size

			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeConnection(IaConn);
		}
	}

	private static void insertAlertsDashboardWidget(long widget_id, long dashboardWidget_id, AlertsWidget alertsWidget) {

		// Opens its own connection like the other detail inserts, but catches Throwable, so errors
		// as well as exceptions are printed and swallowed.
		Connection aConn = DatabaseManager.getDirectConnection();
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("INSERT INTO PORTAL_ALERTS_WIDGETS (");
		sqlBuffer.append("WIDGET_ID, DASHBOARD_WIDGET_ID, APPLICATION, SEVERITY, RECD_DATE_FROM,");
		sqlBuffer.append(" RECD_DATE_TO, SORT_COLUMN, SORT_ORDER, FETCH_SIZE");
		sqlBuffer.append(") VALUES (?,?,?,?,?,?,?,?,?)");

		PreparedStatement ps;
		try {
			ps = aConn.prepareStatement(sqlBuffer.toString());

			// widget info
			ps.setLong(1, widget_id); // widget id
			ps.setLong(2, dashboardWidget_id); // dashboard widget id
			ps.setString(3, alertsWidget.getApplication() == null ? "" : alertsWidget.getApplication()); // application
			ps.setString(4, alertsWidget.getSeverity());
			ps.setLong(5, alertsWidget.getRecFromDate()); // recFromDate
			ps.setLong(6, alertsWidget.getRecToDate()); // recToDate
			ps.setString(7, alertsWidget.getSortColumn()); // sort column
			ps.setInt(8, alertsWidget.getSortOrder()); // sort order
			ps.setInt(9, alertsWidget.getFetchSize());

			ps.executeUpdate();

		} catch (Throwable th) {
			th.printStackTrace();
		} finally {
			DatabaseManager.closeConnection(aConn);
		}

	}

	public static void dropPortalTables(Connection pConn, String psSQLFileLocation) {
		try {
			// Runs sbmportaldrop.sql from the given location on the caller's connection, which
			// this method does not close; failures go to standard output and the fatal log and are
			// not rethrown.
			DBUtil.getLogger().info("\tDropping Dashboard tables..");
			System.out.println("\tDropping Dashboard tables..");
			DBUtil.executeFile(psSQLFileLocation, "sbmportaldrop.sql", pConn, false);
		} catch (Exception excp) {
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}

	public static void createPortalTables(Connection pConn, String psSQLFileLocation) {
		try {
			// Mirrors dropPortalTables, running sbmportalcreate.sql instead.
			DBUtil.getLogger().info("\tCreating Dashboard tables..");
			System.out.println("\tCreating Dashboard tables..");
			DBUtil.executeFile(psSQLFileLocation, "sbmportalcreate.sql", pConn, false);
		} catch (Exception excp) {
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}

	private static String getWidgetType(int type) {
		// Codes 0 to 9 map to stored type names, for example 6 to taskanalysis; any other code
		// falls back to other, the same as 0.
		String _type = null;
		switch (type) {
		case 0:
			_type = "other";
			break;
		case 1:
			_type = "graphical";
			break;
		case 2:
			_type = "tabular";
			break;
		case 3:
			_type = "infopad";
			break;
		case 4:
			_type = "scorecard";
			break;
		case 5:
			_type = "globalds";
			break;
		case 6:
			_type = "taskanalysis";
			break;
		case 7:
			_type = "instanceanalysis";
			break;
		case 8:
			_type = "compositeui";
			break;
		case 9:
			_type = "alerts";
			break;
		default:
			_type = "other";
			break;
		}
		return _type;
	}

	private static int getScorecardType(String type) {
		// scorecard, perspective and kpi map to 1, 2 and 3; any other text, null included, gives
		// -1, and comparing from the literal keeps a null from throwing.
		int _scType = -1;
		if ("scorecard".equals(type))
			_scType = 1;
		else if ("perspective".equals(type))
			_scType = 2;
		else if ("kpi".equals(type))
			_scType = 3;

		return _scType;
	}

	private static String getDataslots(Map dsList) {
		// Joins the entries as key@value separated by commas, in the map's iteration order:
		// {region=EU, tier=2} iterated in that order gives region@EU,tier@2. A null or empty map
		// returns null, not an empty string.
		StringBuffer _dataslots = null;

		if (dsList != null && dsList.size() > 0) {
			_dataslots = new StringBuffer();
			Iterator iter = dsList.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				// An empty buffer marks the first entry, which gets no leading comma; a null value
				// is appended as the text null.
				if (_dataslots.length() == 0) {
					_dataslots.append(key);
					_dataslots.append("@");
					_dataslots.append((String) dsList.get(key));
				} else {
					_dataslots.append(",");
					_dataslots.append(key);
					_dataslots.append("@");
					_dataslots.append((String) dsList.get(key));
				}
			}
		}

		if (_dataslots != null)
			return _dataslots.toString();
		else
			return null;
	}

	private static String getTargetUrl(String targeturl, Map targetMap) {
		// Appends the map entries as a query string: base page.jsp with id=5 then mode=2 gives
		// page.jsp?id=5&mode=2. A null base gives null whatever the map holds, and an empty map
		// returns the base unchanged.
		if (targeturl != null) {
			StringBuffer _url = new StringBuffer(targeturl);

			if (targetMap != null && targetMap.size() > 0) {

				Iterator iter = targetMap.keySet().iterator();
				while (iter.hasNext()) {
					String _key = (String) iter.next();
					// The buffer equals the base only before the first entry is appended, which is
					// how ? is chosen over &.
					if (targeturl.equals(_url.toString())) {
						_url.append("?");
						_url.append(_key);
						_url.append("=");
						_url.append(targetMap.get(_key));
					} else {
						_url.append("&");
						_url.append(_key);
						_url.append("=");
						_url.append(targetMap.get(_key));
					}
				}
			}
			return _url.toString();
		}
		return null;
	}

	private static String getJspUrl(String url, Properties urlProps) {
		// Builds the query string the same way as getTargetUrl, from the Properties entries in
		// their iteration order.
		if (url != null) {
			StringBuffer _url = new StringBuffer(url);
			if (urlProps != null && urlProps.size() > 0) {

				Iterator iter = urlProps.keySet().iterator();
				while (iter.hasNext()) {
					String _key = (String) iter.next();
					if (url.equals(_url.toString())) {
						_url.append("?");
						_url.append(_key);
						_url.append("=");
						_url.append(urlProps.get(_key));
					} else {
						_url.append("&");
						_url.append(_key);
						_url.append("=");
						_url.append(urlProps.get(_key));
					}
				}
			}
			return _url.toString();
		}
		return null;

	}

	private static final byte[] convertToBytes(Object obj) {
		// Serializes with ObjectOutputStream; any failure, such as an object that is not
		// Serializable, returns null instead of throwing.
		ByteArrayOutputStream byteStream = null;
		ObjectOutputStream objStream = null;
		try {
			byteStream = new ByteArrayOutputStream();
			objStream = new ObjectOutputStream(byteStream);
			objStream.writeObject(obj);
			return byteStream.toByteArray();
		} catch (Exception ex) {
			return null;
		} finally {
			try {
				// Close errors are ignored; the byte array has already been taken for the return.
				if (objStream != null)
					objStream.close();
			} catch (Exception ex1) {
			}
		}
	}

}
