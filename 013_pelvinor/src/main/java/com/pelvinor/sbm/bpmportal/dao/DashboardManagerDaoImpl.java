/*
 * Stores and loads portal dashboards, their placed widgets and each widget's analysis or alerts
 * settings through Spring JdbcTemplate over the OEBPSPortals data source. New rows get their ids
 * from two incrementers before the INSERT runs, so the caller's object holds its id when the
 * method returns. Deletes remove settings rows before the dashboard widget rows their subqueries
 * select by, and widget rows before the dashboard row. Reads of widgets attach their settings
 * afterwards with three more queries per widget, and every statement uses a fresh template over
 * the same data source.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.sbm.bpmportal.domain.AlertsWidget;
import com.pelvinor.sbm.bpmportal.domain.Dashboard;
import com.pelvinor.sbm.bpmportal.domain.DashboardWidget;
import com.pelvinor.sbm.bpmportal.domain.InstanceAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.Widget;
import com.pelvinor.sbm.bpmportal.util.WidgetUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Dashboards (PORTAL_DASHBOARD), their widgets (PORTAL_DASHBOARD_WIDGETS) and the settings of their
 * task-analysis, instance-analysis and alerts widgets (PORTAL_TASKANALYSIS_WIDGETS,
 * PORTAL_INSTANALYSIS_WIDGETS, PORTAL_ALERTS_WIDGETS rows keyed by DASHBOARD_WIDGET_ID). Dashboards
 * are per user (USER_NAME); the table has no application, so appName does not narrow them. A URL
 * widget is a dashboard widget over a PORTAL_WIDGETS row.
 */
public class DashboardManagerDaoImpl extends AbstractManagerDaoImpl implements DashboardManagerDao {

	/**
	 * Table names of the three settings tables, each keyed by DASHBOARD_WIDGET_ID and joined into
	 * SQL text by the shared helpers below.
	 */
	private static final String TA = "PORTAL_TASKANALYSIS_WIDGETS";
	private static final String IA = "PORTAL_INSTANALYSIS_WIDGETS";
	private static final String AL = "PORTAL_ALERTS_WIDGETS";
	/**
	 * The aliases match the bean properties that BeanPropertyRowMapper fills on TaskAnalysisWidget
	 * and InstanceAnalysisWidget; FILTER is read into filterName. The table name is appended after
	 * FROM.
	 */
	private static final String ANALYSIS_SELECT = "SELECT APPLICATIONS AS applications, STATUS AS status, PRIORITY AS priority,"
			+ " SORT_COLUMN AS sortColumn, SORT_ORDER AS sortOrder, DUE_DATE AS dueDate, FILTER AS filterName, FETCH_SIZE AS fetchSize FROM ";
	/**
	 * Ends with a space so that a WHERE clause can be appended directly.
	 */
	private static final String DASHBOARD_SELECT = "SELECT DASHBOARD_ID, DASHBOARD_NAME, DESCRIPTION, TITLE, USER_NAME, LAYOUT_TYPE,"
			+ " IS_DEFAULT, IS_PUBLISHED, PARENT_ID FROM PORTAL_DASHBOARD ";
	/**
	 * Widget columns in the order that DASHBOARD_WIDGET reads them by name; it also ends with a
	 * space for an appended WHERE.
	 */
	private static final String DW_SELECT = "SELECT DASHBOARD_WIDGET_ID, DASHBOARD_ID, WIDGET_ID, DASHBOARD_WIDGET_NAME,"
			+ " DASHBOARD_WIDGET_APPNAME, DASHBOARD_WIDGET_TITLE, DASHBOARD_WIDGET_DESCRIPTION, DASHBOARD_WIDGET_ROW,"
			+ " DASHBOARD_WIDGET_COLUMN FROM PORTAL_DASHBOARD_WIDGETS ";
	/**
	 * Selects the settings rows of every widget placed on one dashboard. It only matches while the
	 * PORTAL_DASHBOARD_WIDGETS rows still exist, so settings must be deleted before those rows.
	 */
	private static final String OF_DASHBOARD = " WHERE DASHBOARD_WIDGET_ID IN (SELECT DASHBOARD_WIDGET_ID FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_ID = ?)";

	/**
	 * Source of the id that insertDashboard writes to DASHBOARD_ID, with one value taken per call
	 * to nextLongValue.
	 */
	private final WidgetDataFieldMaxValueIncrementer dashboardIncrementer;
	/**
	 * Source of the id that insertDashboardWidget writes to DASHBOARD_WIDGET_ID, which is also the
	 * key of that widget's settings rows.
	 */
	private final WidgetDataFieldMaxValueIncrementer dashboardWidgetIncrementer;

	public DashboardManagerDaoImpl() {
		// The dataSource field is inherited; the incrementers below need it, so it is set first.
		dataSource = DatabaseManager.getDataSource("OEBPSPortals");
		dashboardIncrementer = new WidgetDataFieldMaxValueIncrementer(dataSource, "PORTAL_DASHBOARD", "DASHBOARD_ID");
		dashboardWidgetIncrementer = new WidgetDataFieldMaxValueIncrementer(dataSource, "PORTAL_DASHBOARD_WIDGETS", "DASHBOARD_WIDGET_ID");
	}

	/**
	 * Builds a new template per statement; the templates hold no state of their own beyond the
	 * data source.
	 */
	private JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource);
	}

	/**
	 * Maps one PORTAL_DASHBOARD row by column name. The flags are stored as integers, so only 1
	 * reads as true, and a NULL PARENT_ID reads as 0 through getLong.
	 */
	private static final RowMapper DASHBOARD = new RowMapper() {
		public Object mapRow(ResultSet rs, int row) throws SQLException {
			Dashboard d = new Dashboard();
			d.setId(rs.getLong("DASHBOARD_ID"));
			d.setName(rs.getString("DASHBOARD_NAME"));
			d.setDescription(rs.getString("DESCRIPTION"));
			d.setTitle(rs.getString("TITLE"));
			d.setUserId(rs.getString("USER_NAME"));
			d.setLayoutType(rs.getInt("LAYOUT_TYPE"));
			d.setDefault(rs.getInt("IS_DEFAULT") == 1);
			d.setPublished(rs.getInt("IS_PUBLISHED") == 1);
			d.setParentId(rs.getLong("PARENT_ID"));
			return d;
		}
	};

	/**
	 * Maps one PORTAL_DASHBOARD_WIDGETS row; the settings fields stay unset until withSettings
	 * fills them.
	 */
	private static final RowMapper DASHBOARD_WIDGET = new RowMapper() {
		public Object mapRow(ResultSet rs, int row) throws SQLException {
			DashboardWidget w = new DashboardWidget();
			w.setDashboardWidgetId(rs.getLong("DASHBOARD_WIDGET_ID"));
			w.setDashboardId(rs.getLong("DASHBOARD_ID"));
			w.setWidgetId(rs.getLong("WIDGET_ID"));
			w.setDashboardWidgetName(rs.getString("DASHBOARD_WIDGET_NAME"));
			w.setDashboardWidgetAppName(rs.getString("DASHBOARD_WIDGET_APPNAME"));
			w.setDashboardWidgetTitle(rs.getString("DASHBOARD_WIDGET_TITLE"));
			w.setDashboardWidgetDesc(rs.getString("DASHBOARD_WIDGET_DESCRIPTION"));
			w.setDashboardWidgetRow(rs.getInt("DASHBOARD_WIDGET_ROW"));
			w.setDashboardWidgetColumn(rs.getInt("DASHBOARD_WIDGET_COLUMN"));
			return w;
		}
	};

	/**
	 * Single-row lookups go through here: it returns null on no match and the first row when
	 * several rows match.
	 */
	private static Object first(List l) {
		return l.isEmpty() ? null : l.get(0);
	}

	/**
	 * The order matches both the INSERT column list and the UPDATE placeholders, with DASHBOARD_ID
	 * last in both, so reordering either statement or this array writes values into the wrong
	 * columns.
	 */
	private static Object[] dashboardValues(Dashboard d) {
		return new Object[] { d.getName(), d.getDescription(), d.getTitle(), d.getUserId(), Integer.valueOf(d.getLayoutType()),
				Integer.valueOf(d.isDefault() ? 1 : 0), Integer.valueOf(d.isPublished() ? 1 : 0), Long.valueOf(d.getParentId()),
				Long.valueOf(d.getId()) };
	}

	// ------------------------------------------------------------------ dashboards

	public Dashboard insertDashboard(Dashboard dashboard) {
		// The id is set on the caller's object before the insert, because dashboardValues reads it
		// back as the last value.
		dashboard.setId(dashboardIncrementer.nextLongValue());
		jdbc().update("INSERT INTO PORTAL_DASHBOARD (DASHBOARD_NAME, DESCRIPTION, TITLE, USER_NAME, LAYOUT_TYPE, IS_DEFAULT,"
				+ " IS_PUBLISHED, PARENT_ID, DASHBOARD_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", dashboardValues(dashboard));
		return dashboard;
	}

	private static final String UPDATE_DASHBOARD = "UPDATE PORTAL_DASHBOARD SET DASHBOARD_NAME = ?, DESCRIPTION = ?, TITLE = ?,"
			+ " USER_NAME = ?, LAYOUT_TYPE = ?, IS_DEFAULT = ?, IS_PUBLISHED = ?, PARENT_ID = ? WHERE DASHBOARD_ID = ?";

	/**
	 * Matches by getId(); an id with no row updates nothing and raises no error.
	 */
	public void updateDashboard(Dashboard dashboard) {
		jdbc().update(UPDATE_DASHBOARD, dashboardValues(dashboard));
	}

	/**
	 * Sends one batch with one value array per dashboard; the result holds one update count per
	 * list entry, in list order.
	 */
	public int[] updateDashboards(List dashboardsToUpdate) {
		List args = new ArrayList();
		for (Iterator it = dashboardsToUpdate.iterator(); it.hasNext();)
			args.add(dashboardValues((Dashboard) it.next()));
		return jdbc().batchUpdate(UPDATE_DASHBOARD, args);
	}

	/**
	 * Widgets and their settings go first; the dashboard row is removed last.
	 */
	public void deleteDashboard(Dashboard dashboard) {
		deleteAllDashboardWidgets(dashboard);
		jdbc().update("DELETE FROM PORTAL_DASHBOARD WHERE DASHBOARD_ID = ?", Long.valueOf(dashboard.getId()));
	}

	public Dashboard getDashboardByName(String dashboardName) {
		// Not narrowed by user, so when several users have a dashboard of this name, the first row
		// returned is used.
		return (Dashboard) first(jdbc().query(DASHBOARD_SELECT + "WHERE DASHBOARD_NAME = ?", DASHBOARD, dashboardName));
	}

	public Dashboard getDashboardById(long dashboardId) {
		return (Dashboard) first(jdbc().query(DASHBOARD_SELECT + "WHERE DASHBOARD_ID = ?", DASHBOARD, Long.valueOf(dashboardId)));
	}

	public List getAllDashboards(String userId, String appName) {
		return jdbc().query(DASHBOARD_SELECT + "WHERE USER_NAME = ? ORDER BY DASHBOARD_NAME", DASHBOARD, userId);
	}

	public List getDashboards(String userId, String appName, String dashboardName) {
		return jdbc().query(DASHBOARD_SELECT + "WHERE USER_NAME = ? AND DASHBOARD_NAME = ?", DASHBOARD, userId, dashboardName);
	}

	public List getAllPublishedDashboards(String userId, String appName) {
		return jdbc().query(DASHBOARD_SELECT + "WHERE USER_NAME = ? AND IS_PUBLISHED = 1 ORDER BY DASHBOARD_NAME", DASHBOARD, userId);
	}

	public List getPublishedDashboards(String userId, String appName, String dashboardName) {
		return jdbc().query(DASHBOARD_SELECT + "WHERE USER_NAME = ? AND IS_PUBLISHED = 1 AND DASHBOARD_NAME = ?", DASHBOARD,
				userId, dashboardName);
	}

	/** marks the user's dashboards of these names published */
	public int[] publishDashboards(final String[] dashboardNames, final String userId) {
		// Collects the ids of this user's dashboards with each name. A name with no match adds
		// nothing, and a repeated name adds its ids again.
		List ids = new ArrayList();
		for (int i = 0; i < dashboardNames.length; i++)
			for (Iterator it = getDashboards(userId, null, dashboardNames[i]).iterator(); it.hasNext();)
				ids.add(Long.valueOf(((Dashboard) it.next()).getId()));
		long[] a = new long[ids.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = ((Long) ids.get(i)).longValue();
		// Updates one row per collected id; the values bound to the two placeholders come from
		// DashboardIdBatchSetter.
		return jdbc().batchUpdate("UPDATE PORTAL_DASHBOARD SET IS_PUBLISHED = ? WHERE DASHBOARD_ID = ?", new DashboardIdBatchSetter(this, a));
	}

	/** makes dashboardId the one system default dashboard */
	public int setDefaultDashboard(String dashboardId) {
		// Clears every existing default first, so at most the one row set next stays marked.
		jdbc().update("UPDATE PORTAL_DASHBOARD SET IS_DEFAULT = 0 WHERE IS_DEFAULT = 1");
		// Returns the number of rows marked; 0 when the id matches no dashboard, in which case no
		// default remains after the clear.
		return jdbc().update("UPDATE PORTAL_DASHBOARD SET IS_DEFAULT = 1 WHERE DASHBOARD_ID = ?", Long.valueOf(dashboardId));
	}

	/** the default dashboard's id, -1 when there is none */
	public long getSystemDefaultDashboardId() {
		// When several rows are marked default, the ascending order makes the lowest id win; for
		// example, ids 7 and 3 give 3.
		List l = jdbc().queryForList("SELECT DASHBOARD_ID FROM PORTAL_DASHBOARD WHERE IS_DEFAULT = 1 ORDER BY DASHBOARD_ID", Long.class);
		return l.isEmpty() ? -1 : ((Long) l.get(0)).longValue();
	}

	// ------------------------------------------------------------------ dashboard widgets

	private static Object[] dashboardWidgetValues(DashboardWidget w) {
		// Same layout as dashboardValues: the order follows the INSERT and UPDATE placeholder
		// lists, with DASHBOARD_WIDGET_ID last.
		return new Object[] { Long.valueOf(w.getDashboardId()), Long.valueOf(w.getWidgetId()), w.getDashboardWidgetName(),
				w.getDashboardWidgetAppName(), w.getDashboardWidgetTitle(), w.getDashboardWidgetDesc(),
				Integer.valueOf(w.getDashboardWidgetRow()), Integer.valueOf(w.getDashboardWidgetColumn()),
				Long.valueOf(w.getDashboardWidgetId()) };
	}

	/** the widget's row and, when it has them, its task-analysis, instance-analysis and alerts settings */
	public DashboardWidget insertDashboardWidget(DashboardWidget dashboardWidget) {
		// The same id becomes the widget row's key and the DASHBOARD_WIDGET_ID of every settings
		// row inserted below.
		long id = dashboardWidgetIncrementer.nextLongValue();
		dashboardWidget.setDashboardWidgetId(id);
		jdbc().update("INSERT INTO PORTAL_DASHBOARD_WIDGETS (DASHBOARD_ID, WIDGET_ID, DASHBOARD_WIDGET_NAME, DASHBOARD_WIDGET_APPNAME,"
				+ " DASHBOARD_WIDGET_TITLE, DASHBOARD_WIDGET_DESCRIPTION, DASHBOARD_WIDGET_ROW, DASHBOARD_WIDGET_COLUMN,"
				+ " DASHBOARD_WIDGET_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", dashboardWidgetValues(dashboardWidget));
		// Only the settings kinds present on the object get a row; a widget with none is stored
		// with just its PORTAL_DASHBOARD_WIDGETS row.
		if (dashboardWidget.getTaWidget() != null)
			insertTaskAnalysisDashboardWidget(id, dashboardWidget.getTaWidget());
		if (dashboardWidget.getIaWidget() != null)
			insertInstanceAnalysisDashboardWidget(id, dashboardWidget.getIaWidget());
		if (dashboardWidget.getAlertsWidget() != null)
			insertAlertsDashboardWidget(id, dashboardWidget.getAlertsWidget());
		return dashboardWidget;
	}

	/**
	 * Same path as any dashboard widget; it references its PORTAL_WIDGETS row through WIDGET_ID.
	 */
	public void insertURLDashboardWidget(DashboardWidget dashboardWidget) {
		insertDashboardWidget(dashboardWidget);
	}

	public void updateDashboardWidget(DashboardWidget dashboardWidget) {
		jdbc().update("UPDATE PORTAL_DASHBOARD_WIDGETS SET DASHBOARD_ID = ?, WIDGET_ID = ?, DASHBOARD_WIDGET_NAME = ?,"
				+ " DASHBOARD_WIDGET_APPNAME = ?, DASHBOARD_WIDGET_TITLE = ?, DASHBOARD_WIDGET_DESCRIPTION = ?,"
				+ " DASHBOARD_WIDGET_ROW = ?, DASHBOARD_WIDGET_COLUMN = ? WHERE DASHBOARD_WIDGET_ID = ?",
				dashboardWidgetValues(dashboardWidget));
		// Absent settings are left untouched in the database. Present ones are only updated, so a
		// settings row that was never inserted is not created here.
		long id = dashboardWidget.getDashboardWidgetId();
		if (dashboardWidget.getTaWidget() != null)
			updateTaskAnalysisDashboardWidget(id, dashboardWidget.getTaWidget());
		if (dashboardWidget.getIaWidget() != null)
			updateInstanceAnalysisDashboardWidget(id, dashboardWidget.getIaWidget());
		if (dashboardWidget.getAlertsWidget() != null)
			updateAlertsDashboardWidget(id, dashboardWidget.getAlertsWidget());
	}

	public void updateURLDashboardWidget(DashboardWidget dashboardWidget) {
		updateDashboardWidget(dashboardWidget);
	}

	/**
	 * Settings rows are deleted by key before the widget row; the settings deletes do not depend
	 * on the widget row, but the final delete removes it.
	 */
	public void deleteDashboardWidget(DashboardWidget dashboardWidget) {
		long id = dashboardWidget.getDashboardWidgetId();
		deleteTaskAnalysisWidget(id);
		deleteInstanceAnalysisWidget(id);
		deleteAlertsWidgetByDWId(id);
		deleteURLWidgetByDashboardWidgetId(id);
	}

	/**
	 * The settings deletes select through OF_DASHBOARD, which reads PORTAL_DASHBOARD_WIDGETS, so
	 * the widget rows must be deleted last; the reverse order would leave their settings rows
	 * behind.
	 */
	public void deleteAllDashboardWidgets(Dashboard dashboard) {
		deleteAllTaskAnalysisWidgets(dashboard.getId());
		deleteAllInstanceAnalysisWidgets(dashboard.getId());
		deleteAllAlertsWidgets(dashboard.getId());
		deleteAllURLWidgets(dashboard.getId());
	}

	/** the dashboard's widgets by row and column, each with its settings */
	public List getDashboardWdigets(Dashboard dashboard) {
		// The lookup costs one query plus three per widget; for example, 4 widgets take 13
		// queries.
		List l = jdbc().query(DW_SELECT + "WHERE DASHBOARD_ID = ? ORDER BY DASHBOARD_WIDGET_ROW, DASHBOARD_WIDGET_COLUMN",
				DASHBOARD_WIDGET, Long.valueOf(dashboard.getId()));
		for (Iterator it = l.iterator(); it.hasNext();)
			withSettings((DashboardWidget) it.next());
		return l;
	}

	public DashboardWidget getDashboardWdiget(String userId, String dashboardWidgetName) {
		// The widget name is matched within any of the user's dashboards; the first match wins
		// when the name appears on several of them.
		DashboardWidget w = (DashboardWidget) first(jdbc().query(DW_SELECT + "WHERE DASHBOARD_WIDGET_NAME = ? AND DASHBOARD_ID IN"
				+ " (SELECT DASHBOARD_ID FROM PORTAL_DASHBOARD WHERE USER_NAME = ?)", DASHBOARD_WIDGET, dashboardWidgetName, userId));
		return w == null ? null : withSettings(w);
	}

	/**
	 * Fills all three settings fields; each is null when its table has no row for this widget.
	 */
	private DashboardWidget withSettings(DashboardWidget w) {
		long id = w.getDashboardWidgetId();
		w.setTaWidget(getTaskAnalysisWidget(id));
		w.setIaWidget(getInstanceAnalysisWidget(id));
		w.setAlertsWidget(getAlertsWidget(id));
		return w;
	}

	/** removes the widget from every dashboard */
	public void deleteDashboardWidgets(Widget widget) {
		Long id = Long.valueOf(widget.getId());
		// Selects the settings of every placement of the widget, and it must run while those
		// placement rows exist, which is why the row delete comes last.
		String of = " WHERE DASHBOARD_WIDGET_ID IN (SELECT DASHBOARD_WIDGET_ID FROM PORTAL_DASHBOARD_WIDGETS WHERE WIDGET_ID = ?)";
		jdbc().update("DELETE FROM " + TA + of, id);
		jdbc().update("DELETE FROM " + IA + of, id);
		jdbc().update("DELETE FROM " + AL + of, id);
		deleteURLWidgetByWidgetId(widget.getId());
	}

	// ------------------------------------------------------------------ URL widgets

	/** the PORTAL_WIDGETS row of the dashboard widget */
	public Widget getURLWidget(long dashboardWidgetId) {
		// A dashboard widget id with no row gives null; otherwise the widget is loaded by its
		// WIDGET_ID through a new WidgetManagerDaoImpl.
		List l = jdbc().queryForList("SELECT WIDGET_ID FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_WIDGET_ID = ?", Long.class,
				Long.valueOf(dashboardWidgetId));
		return l.isEmpty() ? null : new WidgetManagerDaoImpl().getWidgetById(((Long) l.get(0)).longValue());
	}

	public void deleteURLWidgetByWidgetId(long widgetId) {
		jdbc().update("DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE WIDGET_ID = ?", Long.valueOf(widgetId));
	}

	public void deleteURLWidgetByDashboardWidgetId(long dashboardWidgetId) {
		jdbc().update("DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_WIDGET_ID = ?", Long.valueOf(dashboardWidgetId));
	}

	public void deleteAllURLWidgets(long dashboardId) {
		jdbc().update("DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_ID = ?", Long.valueOf(dashboardId));
	}

	// ------------------------------------------------------------------ widget settings

	private void insertAnalysis(String table, long dashboardWidgetId, Map m) {
		// WIDGET_ID is always written as -1, and the row is found later by DASHBOARD_WIDGET_ID.
		// The map keys must be the ones WidgetUtil produces; a missing key binds null.
		jdbc().update("INSERT INTO " + table + " (WIDGET_ID, DASHBOARD_WIDGET_ID, APPLICATIONS, STATUS, PRIORITY, SORT_COLUMN,"
				+ " SORT_ORDER, DUE_DATE, FILTER, FETCH_SIZE) VALUES (-1, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Long.valueOf(dashboardWidgetId),
				m.get("applications"), m.get("status"), m.get("priority"), m.get("sortColumn"), m.get("sortOrder"), m.get("dueDate"),
				m.get("filterName"), m.get("fetchSize"));
	}

	/**
	 * Updates the settings row in place by DASHBOARD_WIDGET_ID and inserts nothing when no row
	 * matches.
	 */
	private void updateAnalysis(String table, long dashboardWidgetId, Map m) {
		jdbc().update("UPDATE " + table + " SET APPLICATIONS = ?, STATUS = ?, PRIORITY = ?, SORT_COLUMN = ?, SORT_ORDER = ?,"
				+ " DUE_DATE = ?, FILTER = ?, FETCH_SIZE = ? WHERE DASHBOARD_WIDGET_ID = ?", m.get("applications"), m.get("status"),
				m.get("priority"), m.get("sortColumn"), m.get("sortOrder"), m.get("dueDate"), m.get("filterName"), m.get("fetchSize"),
				Long.valueOf(dashboardWidgetId));
	}

	/**
	 * Removes the settings of one placed widget from the given table.
	 */
	private void deleteByDashboardWidget(String table, long dashboardWidgetId) {
		jdbc().update("DELETE FROM " + table + " WHERE DASHBOARD_WIDGET_ID = ?", Long.valueOf(dashboardWidgetId));
	}

	/**
	 * Removes the settings of all widgets placed on one dashboard, through the OF_DASHBOARD
	 * subquery.
	 */
	private void deleteOfDashboard(String table, long dashboardId) {
		jdbc().update("DELETE FROM " + table + OF_DASHBOARD, Long.valueOf(dashboardId));
	}

	public TaskAnalysisWidget getTaskAnalysisWidget(long dashboardWidgetId) {
		// A fresh BeanPropertyRowMapper maps the aliased columns onto the bean's properties.
		return (TaskAnalysisWidget) first(jdbc().query(ANALYSIS_SELECT + TA + " WHERE DASHBOARD_WIDGET_ID = ?",
				new BeanPropertyRowMapper(TaskAnalysisWidget.class), Long.valueOf(dashboardWidgetId)));
	}

	public void insertTaskAnalysisDashboardWidget(long dashboardWidgetId, TaskAnalysisWidget taskAnalysisWidget) {
		insertAnalysis(TA, dashboardWidgetId, WidgetUtil.prepareTaskAnalysisMap(dashboardWidgetId, taskAnalysisWidget));
	}

	public void updateTaskAnalysisDashboardWidget(long dashboardWidgetId, TaskAnalysisWidget taskAnalysisWidget) {
		updateAnalysis(TA, dashboardWidgetId, WidgetUtil.prepareTaskAnalysisMap(dashboardWidgetId, taskAnalysisWidget));
	}

	public void deleteTaskAnalysisWidget(long dashboardWidgetId) {
		deleteByDashboardWidget(TA, dashboardWidgetId);
	}

	/**
	 * Runs the same delete as deleteAllTaskAnalysisWidgets.
	 */
	public void deleteTaskAnalysisWidgets(long dashboardId) {
		deleteOfDashboard(TA, dashboardId);
	}

	public void deleteAllTaskAnalysisWidgets(long dashboardId) {
		deleteOfDashboard(TA, dashboardId);
	}

	public InstanceAnalysisWidget getInstanceAnalysisWidget(long dashboardWidgetId) {
		return (InstanceAnalysisWidget) first(jdbc().query(ANALYSIS_SELECT + IA + " WHERE DASHBOARD_WIDGET_ID = ?",
				new BeanPropertyRowMapper(InstanceAnalysisWidget.class), Long.valueOf(dashboardWidgetId)));
	}

	public void insertInstanceAnalysisDashboardWidget(long dashboardWidgetId, InstanceAnalysisWidget instanceAnalysisWidget) {
		insertAnalysis(IA, dashboardWidgetId, WidgetUtil.prepareInstanceAnalysisMap(dashboardWidgetId, instanceAnalysisWidget));
	}

	public void updateInstanceAnalysisDashboardWidget(long dashboardWidgetId, InstanceAnalysisWidget instanceAnalysisWidget) {
		updateAnalysis(IA, dashboardWidgetId, WidgetUtil.prepareInstanceAnalysisMap(dashboardWidgetId, instanceAnalysisWidget));
	}

	public void deleteAllInstanceAnalysisWidgets(long dashboardId) {
		deleteOfDashboard(IA, dashboardId);
	}

	/**
	 * Despite its plural name, it takes a dashboard widget id and deletes like
	 * deleteInstanceAnalysisWidget.
	 */
	public void deleteInstanceAnalysisWidgets(long dashboardWidgetId) {
		deleteByDashboardWidget(IA, dashboardWidgetId);
	}

	public void deleteInstanceAnalysisWidget(long dashboardWidgetId) {
		deleteByDashboardWidget(IA, dashboardWidgetId);
	}

	public AlertsWidget getAlertsWidget(long dashboardWidgetId) {
		// The aliases map RECD_DATE_FROM and RECD_DATE_TO onto recFromDate and recToDate, the
		// names that prepareAlertsWidgetMap's keys also use.
		return (AlertsWidget) first(jdbc().query("SELECT APPLICATION AS application, SEVERITY AS severity, RECD_DATE_FROM AS recFromDate,"
				+ " RECD_DATE_TO AS recToDate, SORT_COLUMN AS sortColumn, SORT_ORDER AS sortOrder, FETCH_SIZE AS fetchSize FROM " + AL
				+ " WHERE DASHBOARD_WIDGET_ID = ?", new BeanPropertyRowMapper(AlertsWidget.class), Long.valueOf(dashboardWidgetId)));
	}

	public void deleteAllAlertsWidgets(long dashboardId) {
		deleteOfDashboard(AL, dashboardId);
	}

	public void deleteAlertsWidgetByDWId(long dashboardWidgetId) {
		deleteByDashboardWidget(AL, dashboardWidgetId);
	}

	public void deleteAlertsWidgetByWidgetId(long widgetId) {
		// Matches WIDGET_ID, which insertAlertsDashboardWidget always writes as -1.
		jdbc().update("DELETE FROM " + AL + " WHERE WIDGET_ID = ?", Long.valueOf(widgetId));
	}

	public void insertAlertsDashboardWidget(long dashboardWidgetId, AlertsWidget alertsWidget) {
		Map m = WidgetUtil.prepareAlertsWidgetMap(dashboardWidgetId, alertsWidget);
		// As with insertAnalysis, WIDGET_ID is fixed at -1 and the values come from the WidgetUtil
		// map by key.
		jdbc().update("INSERT INTO " + AL + " (WIDGET_ID, DASHBOARD_WIDGET_ID, APPLICATION, SEVERITY, RECD_DATE_FROM, RECD_DATE_TO,"
				+ " SORT_COLUMN, SORT_ORDER, FETCH_SIZE) VALUES (-1, ?, ?, ?, ?, ?, ?, ?, ?)", Long.valueOf(dashboardWidgetId),
				m.get("application"), m.get("severity"), m.get("recFromDate"), m.get("recToDate"), m.get("sortColumn"),
				m.get("sortOrder"), m.get("fetchSize"));
	}

	public void updateAlertsDashboardWidget(long dashboardWidgetId, AlertsWidget alertsWidget) {
		// Rebuilds the map from the object and overwrites every settings column of the matching
		// row.
		Map m = WidgetUtil.prepareAlertsWidgetMap(dashboardWidgetId, alertsWidget);
		jdbc().update("UPDATE " + AL + " SET APPLICATION = ?, SEVERITY = ?, RECD_DATE_FROM = ?, RECD_DATE_TO = ?, SORT_COLUMN = ?,"
				+ " SORT_ORDER = ?, FETCH_SIZE = ? WHERE DASHBOARD_WIDGET_ID = ?", m.get("application"), m.get("severity"),
				m.get("recFromDate"), m.get("recToDate"), m.get("sortColumn"), m.get("sortOrder"), m.get("fetchSize"),
				Long.valueOf(dashboardWidgetId));
	}
}
