/*
 * Migrates the BusinessExpert schema and data into the 9.x layout, or creates it fresh, through
 * the connection from MigrationUtilX. migrateBE chooses the path by whether the ANALYSIS table
 * exists. For an existing schema it removes incompatible analyses and their widgets, rewrites each
 * analysis' serialized chart properties into AnalysisChartProperties, moves portal widget URLs to
 * the 9.x chart page and adds the built-in reports. For a new schema it runs the creation script,
 * reports and permissions. Failures surface as MigrationException, with SQL and ids added to the
 * message.
 */
package com.pelvinor.sbm.migration.be;

import com.pelvinor.bm.AnalysisChartProperties;
import com.pelvinor.bm.ObjectSerialization;
import com.pelvinor.bm.SBMChartProperties;
import com.pelvinor.sbm.migration.common.MigrationException;
import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.util.MigrationUtilX;
import com.pelvinor.sbm.rmt.adapter.BEPermissionsCreate;
import com.pelvinor.sbm.rmt.adapter.be.BECreateReports;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class BEMigrator 
{
	
	/**
	 * Trailing query parameter appended to both the old and the new widget URL, so a rewritten URL
	 * keeps the same ending as the one it replaces.
	 */
	private static final String URL_SUFFIX = "&allowResize=false";
	/**
	 * URL prefix stored in PORTAL_WIDGETS for chart widgets before migration;
	 * updateTargetURLAndHeight matches rows by this prefix plus the analysis name plus URL_SUFFIX.
	 */
	private static final String BE_CHART_WIDGET_URL764 = 
						"../analysis/analysis_chart_widget.jsp?AnalysisName=";
	private static final String BE_CHART_WIDGET_URL90 = 
						"../be/chart_widget.jsp?AnalysisName=";
	private static final String UPDATE_PORTAL_DASHBOARD_WIDGETS= 
					"UPDATE PORTAL_DASHBOARD_WIDGETS SET DASHBOARD_WIDGET_HEIGHT=600 WHERE WIDGET_ID=?";
	private static final String UPDATE_PORTAL_WIDGETS = 
									"UPDATE PORTAL_WIDGETS SET TARGET_URL = ? , HEIGHT=600 WHERE TARGET_URL= ?";
	private static final String DELETE_FROM_PORTAL_DASHBOARD_URL_WIDGET= 
									"DELETE FROM PORTAL_DASHBOARD_URL_WIDGET WHERE WIDGET_ID = ?";
	private static final String DELETE_FROM_PORTAL_WIDGETS = 
									"DELETE FROM PORTAL_WIDGETS WHERE WIDGET_ID = ?";
	private static final String DELETE_FROM_PORTAL_DASHBOARD_WIDGETS= 
									"DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE WIDGET_ID = ?";
	private static final String DELETE_ANALYSIS = "DELETE from ANALYSIS WHERE ANALYSIS_ID = ?";
	
	/**
	 * Analyses matched by this query are deleted during migration together with the first portal
	 * widget that names them.
	 */
	private static final String SELECT_INCOMPATIBLE_ANALYSIS = 
			"SELECT ANALYSIS_ID,NAME FROM ANALYSIS WHERE TEMPLATE_NAME = 'All' OR TYPE = 4";
	
	/**
	 * Dataslot table names are built as BE_DS + process template id + _BM, e.g. id 42 gives
	 * BE_DS42_BM.
	 */
	private static final String DATASLOT_TABLENAME_PART1 = "BE_DS";	
	private static final String DATASLOT_TABLENAME_PART2 = "_BM";
	private static final String DROP_TABLE = "DROP TABLE ";
	
	
	private static final String UPDATE_CHART_INFO =  
										"UPDATE ANALYSIS SET CHART_INFO=? WHERE ANALYSIS_ID=?";
	private static final String SELECT_CHART_INFO = 
											"SELECT ANALYSIS_ID, CHART_INFO, NAME FROM ANALYSIS";
	
	private static final String ANALYTICAL_REPORTS_XML = "AnalyticalReports.xml";
	private static final String CONFIGURATION_FILE_NAME = "ConfigurationFileName";
	private static final String DATABASE = "Database";
	private static final String SELECT_PROCESSID = "SELECT PROCESS_TEMPLATE_ID FROM PROCESSTEMPLATE";	
	

	/**
	 * This is the entry point for migrating BE artifacts.
	 * It invokes the appropriate call depending upon the install type. 
	 */
	public static void migrateBE()
	{
		// A MigrationException is rethrown unchanged so its specific message survives; any other
		// Throwable is wrapped once, and the connection is closed on every path.
		try {
			// An existing ANALYSIS table means an earlier install to migrate; otherwise the
			// BusinessExpert tables are created from scratch.
			if (MigrationUtil.isTableExist("ANALYSIS", MigrationUtilX.getConnection())) {
				// Dropping the old objects happens only when the beDBObjectsDrop flag is set, and
				// always before the update script runs.
				if (MigrationUtil.beDBObjectsDrop) {
					dropBusinessExpert76xObjects();
				}
				updateBusinessExpertTables();
			}
			else {
				// On OpenEdge no tables, reports or permissions are created at all.
				if (MigrationUtil.getDatabaseType() != (MigrationUtil.SBMDBType.OPENEDGE.getType())) {
					createBusinessExpertTables();
					createOutOfTheBoxReports();
					createBEPermissions();
				}
			}
		}
		catch (MigrationException me) {
			throw me;
		}
		catch (Throwable th) {
			throw new MigrationException("Caught an exception while trying to migrate from BE 7.6.x to BE 9.x", th);
		}
		finally {
			MigrationUtilX.closeConnection();
		}
		
	}
	
	private static void updateBusinessExpertTables()
	{
		try {
			MigrationUtil.log("***** Starting BusinessExpert data migration *****", 2);
			
			// The DDL script runs first so the later steps work against the migrated table layout.
			MigrationUtilX.executeSQLFile("ddl_be_76X_to_9X.sql", MigrationUtilX.getConnection());
			
			// Incompatible analyses are removed before the chart properties are read, so deleted
			// rows are never converted or given new widget URLs.
			removeIncompatibleAnalyses();
			// All rows are read into memory before any update, so the SELECT result set is closed
			// before the UPDATE statements run.
			ArrayList<ChartInfo> ChartObj = extractChartPropertyObject();
			updateChartPropertyObject(ChartObj);
			updateTargetURLAndHeight(ChartObj);
			createOutOfTheBoxReports();
			
			MigrationUtil.log("***** Completed BusinessExpert data migration *****", 2);
		}
		catch (MigrationException me) {
			throw me;
		}
		catch (Throwable e) {
			throw new MigrationException("Caught an exception while trying to migrate from BE 7.6.x to BE 9.x", e);
		}
	}
	
	
	private static ArrayList<ChartInfo> extractChartPropertyObject(){

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		ArrayList<ChartInfo> analysisList = new ArrayList<ChartInfo>();
		// Kept outside the loop so the error message names the id of the last row read when a
		// failure happens.
		long id = 0;
		
		conn = MigrationUtilX.getConnection();
		try {
			pstmt = conn.prepareStatement(SELECT_CHART_INFO);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Object analysisChart = null;
	
				id = rs.getLong(1);
				new AnalysisChartProperties();
				ChartInfo chartObj = new ChartInfo();
				// A NULL CHART_INFO column leaves chartProps null for that analysis, which later
				// becomes an empty properties object.
				if (MigrationUtil.isOracle()) {
					Blob chartPropBlob = rs.getBlob(2);
					if (chartPropBlob != null) {
						// The whole Oracle BLOB is read and deserialized;
						// other databases read the whole column with getBytes.
						analysisChart = ObjectSerialization.DeSerialize(chartPropBlob.getBytes(1, (int) chartPropBlob.length()));
					}
				}
				else {
					byte[] chartPropByteArray = rs.getBytes(2);
					if (chartPropByteArray != null) {
						analysisChart = ObjectSerialization.DeSerialize(chartPropByteArray);
					}
				}
				
				chartObj.setId(id);
				chartObj.setChartProps(analysisChart);
				chartObj.setAnalysisName(rs.getString(3));
				analysisList.add(chartObj);
			}	
		}
		catch (Throwable e) {
			throw new MigrationException("Caught an exception while retriving chart property object BE 7.6.x to BE 9.x. The SQL query is: "+SELECT_CHART_INFO +" and analysis id is: "+id, e);
		}
		finally {
			MigrationUtil.clean(rs,pstmt);
		}
		return analysisList;
	
	}
	
	
	/**
	 * Each analysis gets a new AnalysisChartProperties filled from its old SBMChartProperties,
	 * serialized, and written back to CHART_INFO by id. A null stored object is cast without error
	 * and yields an empty properties object. Any other stored type fails the cast and is reported
	 * as a conversion error.
	 */
	private static void updateChartPropertyObject(ArrayList<ChartInfo> analysisList){
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		conn = MigrationUtilX.getConnection();
		for (Iterator<ChartInfo> iterator = analysisList.iterator(); iterator.hasNext();) {
			
			ChartInfo temp = iterator.next();		
			AnalysisChartProperties properties = new AnalysisChartProperties();
			try {
				AnalysisChartProperties props = setChartToProperties(((SBMChartProperties)(temp.getChartProps())), properties);
				ByteArrayInputStream chart = new ByteArrayInputStream(ObjectSerialization.Serialize(props));
				try {
					// A statement is prepared per row and released in the inner finally, before
					// the next row is processed.
					pstmt = conn.prepareStatement(UPDATE_CHART_INFO);
					// For a ByteArrayInputStream, available() is the full count of unread bytes,
					// so the whole serialized object is sent as the stream length.
					pstmt.setBinaryStream(1, chart, chart.available());
					pstmt.setLong(2,temp.getId());
					pstmt.executeUpdate();
				}
				catch (Throwable e) {
					throw new MigrationException("Caught an exception while updating chart property object BE 7.6.x to BE 9.x. The SQL query is: "+UPDATE_CHART_INFO +" and analysis id is: "+temp.getId(), e);
				}
				finally {
					MigrationUtil.clean(null,pstmt);
				}
			} catch (MigrationException me) {
				throw me;
			} catch(Throwable e) {
				throw new MigrationException("Caught an exception while converting chart property object BE 7.6.x to BE 9.x.", e);
			}

		}
	}
	
	/**
	 * Holds one ANALYSIS row between the read and the updates: its id, its deserialized chart
	 * object (null when the column was NULL), and its name, which is used to build widget URLs.
	 */
	private static class ChartInfo {
	
		private long id;
		private Object chartProps;
		private String analysisName;
	
		public void setId(long id) {
			this.id = id;
		}
	
		public void setChartProps(Object chartProps) {
			this.chartProps = chartProps;
		}
	
		public void setAnalysisName(String analysisName) {
			this.analysisName = analysisName;
		}
	
		public long getId() {
			return id;
		}
	
		public Object getChartProps() {
			return chartProps;
		}
	
		public String getAnalysisName() {
			return analysisName;
		}

	}
	
	/**
	 * For each matching analysis, the first portal widget whose URL names it is deleted first,
	 * then the ANALYSIS row itself. The widget id is parsed as an int, so a non-numeric WIDGET_ID
	 * ends the migration with a wrapped exception. Analyses with no widget are still deleted.
	 */
	private static void removeIncompatibleAnalyses()
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String widgetId = null;

		conn = MigrationUtilX.getConnection();
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(SELECT_INCOMPATIBLE_ANALYSIS);
			while (rs.next()) {
				widgetId = isWidgetExistForAnalysis(rs.getString(2));
				if (widgetId != null) {
					deleteDashboardWidget(Integer.parseInt(widgetId));
				}
				deleteAnalysis(rs.getString(1));
			}
		} catch (MigrationException me) {
			throw me;
		} catch (Throwable e) {
			throw new MigrationException("Caught an exception while removing incompatible analyses BE 7.6.x to BE 9.x. The SQL query is: "+
					SELECT_INCOMPATIBLE_ANALYSIS, e);
		} finally { 
			MigrationUtil.clean(rs,stmt);
		}
	}
	
	private static void deleteAnalysis(String id)
	{

		Connection conn = null;
		PreparedStatement pstmt = null;
		
		conn = MigrationUtilX.getConnection();
		try {
			pstmt = conn.prepareStatement(DELETE_ANALYSIS);
		    pstmt.setString(1,id);
			pstmt.executeUpdate();
		} catch (Throwable e) {
			throw new MigrationException("Caught an exception while removing incompatible analyses BE 7.6.x to BE 9.x. The SQL query is: "+DELETE_ANALYSIS +" Analysis id is:"+id,e);
		} finally {
			MigrationUtil.clean(null,pstmt);
		}
	}
	
	
	
	/**
	 * Scans every PORTAL_WIDGETS row on each call and returns the WIDGET_ID of the first row whose
	 * URL carries AnalysisName equal to the given name, or null when none match. Old and new URL
	 * forms both match, because only the parameter is compared. Example: a target URL of
	 * ../be/chart_widget.jsp?AnalysisName=Sales&allowResize=false matches the name Sales.
	 */
	private static String isWidgetExistForAnalysis(String analysisName) {
		
		String widgetId = null;
		Connection pConnection = null;
		PreparedStatement pPreparedStatement = null;
		ResultSet pResultSet = null;
		
		try{
			pConnection = MigrationUtilX.getConnection();
			pPreparedStatement = pConnection.prepareStatement("SELECT TARGET_URL, WIDGET_ID FROM PORTAL_WIDGETS",
															  ResultSet.TYPE_SCROLL_INSENSITIVE,
															  ResultSet.CONCUR_READ_ONLY);
			pResultSet = pPreparedStatement.executeQuery();
			String targetUrl = null;
			String strAnalysisNameFromURL = null;
			while(pResultSet.next()) {
				targetUrl = pResultSet.getString(1);
				strAnalysisNameFromURL = getAnalysisNameFromURL(targetUrl);
				// Comparing the parsed name first avoids a call on null for URLs without the
				// parameter, and a null analysisName never matches.
				if(strAnalysisNameFromURL!= null && strAnalysisNameFromURL.equals(analysisName)){
					widgetId = pResultSet.getString(2);
					break;
				}
			}
		}
		catch(Throwable th){
			throw new MigrationException("Caught an exception while checking is widget exist for an analysis BE 7.6.x to BE 9.x", th);
		}
		finally{
			MigrationUtil.clean(pResultSet,pPreparedStatement);
		}
		
		return widgetId;
	}
	
	
	/**
	 * For each analysis, every PORTAL_WIDGETS row with the exact old URL gets the new URL and
	 * height 600. For Sales,
	 * ../analysis/analysis_chart_widget.jsp?AnalysisName=Sales&allowResize=false becomes
	 * ../be/chart_widget.jsp?AnalysisName=Sales&allowResize=false. Afterwards the first widget
	 * found for that name also gets dashboard height 600.
	 */
	private static void updateTargetURLAndHeight(ArrayList<ChartInfo> analysisList)
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;
		StringBuffer sb90 = null;
		StringBuffer sb76x = null;
		String widgetId = null;
		
		conn = MigrationUtilX.getConnection();
		
		for (Iterator<ChartInfo> iterator = analysisList.iterator(); iterator.hasNext();) {
			
			ChartInfo temp = iterator.next();
			sb90 = new StringBuffer();
			sb76x = new StringBuffer();
			sb90.append(BE_CHART_WIDGET_URL90).append(temp.getAnalysisName()).append(URL_SUFFIX);
			sb76x.append(BE_CHART_WIDGET_URL764).append(temp.getAnalysisName()).append(URL_SUFFIX);
			
			try {
				
				pstmt = conn.prepareStatement(UPDATE_PORTAL_WIDGETS);
			    pstmt.setString(1,sb90.toString());
			    pstmt.setString(2,sb76x.toString());
				pstmt.executeUpdate();
				// The lookup runs after the URL update, and it matches the parameter rather than
				// the prefix, so the widget is found with either URL form.
				widgetId = isWidgetExistForAnalysis(temp.getAnalysisName());
				if(widgetId != null){
					updateDashboardWidgetHeight(widgetId);
				}
								
			} catch (MigrationException me) {
				throw me;
			} catch (Throwable e) {
				throw new MigrationException("Caught an exception while updating target urls BE 7.6.x to BE 9.x. The SQL query is : "
						+ UPDATE_PORTAL_WIDGETS, e);
			} finally {
				MigrationUtil.clean(null,pstmt);
			}
		}
	}
	
	
	private static void updateDashboardWidgetHeight(String widgetId){

		Connection conn = null;
		PreparedStatement pstmt = null;
		conn = MigrationUtilX.getConnection();
		try {
			pstmt = conn.prepareStatement(UPDATE_PORTAL_DASHBOARD_WIDGETS);
			pstmt.setString(1, widgetId);
			pstmt.executeUpdate();
		} catch (Throwable e) {
			throw new MigrationException("Caught an exception while updating target urls BE 7.6.x to BE 9.x. The SQL query is : "
					+ UPDATE_PORTAL_DASHBOARD_WIDGETS + " and widget id is :" + widgetId, e);
		} finally {
			MigrationUtil.clean(null,pstmt);
		}

	}
	
	/**
	 * Returns the AnalysisName query value, or null when the URL is null, has no '?' or more than
	 * one, or lacks the parameter. Example: a?x=1&AnalysisName=Sales splits into two parts on '?',
	 * then tokens x=1 and AnalysisName=Sales are checked in turn, giving Sales.
	 */
	private static String getAnalysisNameFromURL(String url)
	{
		String queryStringArray[] = null;
		String token = null;
		String parameterPairArray[] = null;
		
		if (url != null) {
			queryStringArray = url.split("\\?");
			
			if ((queryStringArray != null) && (queryStringArray.length == 2)) {
				StringTokenizer tokenizer = new StringTokenizer(queryStringArray[1], "&");
				while (tokenizer.hasMoreTokens()){
					token = tokenizer.nextToken();
					parameterPairArray = token.split("=");
					
					// retrieve the AnalysisName parameter value
					if ((parameterPairArray != null) && "AnalysisName".equals(parameterPairArray[0])){
						return parameterPairArray[1];
					}					
				}
			}
			else{
				return null;
			}
		}
		else{
			return null;
		}
		
		return null;
	}
	
	
	/**
	 * Deletes the widget from PORTAL_DASHBOARD_WIDGETS, then PORTAL_WIDGETS, then
	 * PORTAL_DASHBOARD_URL_WIDGET, each with its own statement and error message. A failure in one
	 * step throws before the later tables are touched.
	 */
	public static void deleteDashboardWidget(long widgetId) {

		Connection pConnection = null;		
		PreparedStatement prstDPDW = null;
		PreparedStatement prstDPW = null;
		PreparedStatement prstDPUW = null;
		
		try{
			pConnection = MigrationUtilX.getConnection();			
			prstDPDW = pConnection.prepareStatement(DELETE_FROM_PORTAL_DASHBOARD_WIDGETS);			
			prstDPDW.setLong(1,widgetId);
			prstDPDW.executeUpdate();
		}
		catch(Throwable th){
			throw new MigrationException("Caught an exception while deleting widget for an analysis BE 7.6.x to BE 9.x. The SQL query is : "
					+ DELETE_FROM_PORTAL_DASHBOARD_WIDGETS + " and widget ID is :" + widgetId ,th);
		}
		finally{
			MigrationUtil.clean(null, prstDPDW);
		}
		
		// The connection obtained in the first block is reused; that block either assigned it or
		// threw, so it is set here.
		try{
			prstDPW = pConnection.prepareStatement(DELETE_FROM_PORTAL_WIDGETS);			
			prstDPW.setLong(1,widgetId);
			prstDPW.executeUpdate();
		}
		catch(Throwable th){
			throw new MigrationException("Caught an exception while deleting widget for an analysis BE 7.6.x to BE 9.x. The SQL query is :"+
					DELETE_FROM_PORTAL_WIDGETS + " and widget ID is :" + widgetId, th);
		}
		finally{
			MigrationUtil.clean(null, prstDPW);
		}
		
		try{
			prstDPUW = pConnection.prepareStatement(DELETE_FROM_PORTAL_DASHBOARD_URL_WIDGET);
			prstDPUW.setLong(1,widgetId);
			prstDPUW.executeUpdate();
		}
		catch(Throwable th){
			throw new MigrationException("Caught an exception while deleting widget for an analysis BE 7.6.x to BE 9.x. The SQL query is :"+
					DELETE_FROM_PORTAL_DASHBOARD_URL_WIDGET + " and widget ID is :" + widgetId, th);
		}
		finally{
			MigrationUtil.clean(null, prstDPUW);
		}
	}
	
	
	/**
	 * Passes the database type and the report definition file name AnalyticalReports.xml to
	 * BECreateReports under the Database and ConfigurationFileName keys. It runs on both the
	 * upgrade and the fresh-install paths.
	 */
	private static void createOutOfTheBoxReports()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(DATABASE, MigrationUtil.getDatabaseType());
		params.put(CONFIGURATION_FILE_NAME, ANALYTICAL_REPORTS_XML);
		BECreateReports obj = new BECreateReports();
		obj.execute(params, MigrationUtilX.getConnection(), Logger.getLogger(SBMLogger.class));	
	}
	

	/**
	 * Only the Database key is passed here, and this runs only on the fresh-install path.
	 */
	private static void createBEPermissions()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(DATABASE, MigrationUtil.getDatabaseType());
		BEPermissionsCreate obj = new BEPermissionsCreate();
		obj.execute(params, MigrationUtilX.getConnection(), Logger.getLogger(SBMLogger.class));
	}
		
	/**
	 * Copies seven display settings from the old chart object onto the new one. If either argument
	 * is null, properties is returned unchanged, so a null chart gives a default
	 * AnalysisChartProperties.
	 */
	private static AnalysisChartProperties setChartToProperties(SBMChartProperties chart, AnalysisChartProperties properties) 
	{
		if( null != chart && null != properties) {
			properties.setChartTitle(chart.getChartTitle());
			properties.setChartType(chart.getChartType());
			properties.setHorizAxisLabel(chart.getHorizAxisLabel());
			properties.setShowLegend(chart.getShowLegend());
			properties.setVertAxisLabel(chart.getVertAxisLabel());
			properties.setDrillThroughEnabled(chart.isDrillThroughEnabled());
			properties.setShowSlicer(chart.isShowSlicer());
		}
		
		return properties;
	}
	
	
	/**
	 * Unlike the update path, the completion message is logged outside the try, so it appears only
	 * when the script succeeded.
	 */
	private static void createBusinessExpertTables() {
	
		try {
			MigrationUtil.log("***** Creating BusinessExpert related artifacts *****", 2);
			MigrationUtilX.executeSQLFile("create_be_9X.sql", MigrationUtilX.getConnection());
		}
		catch (Throwable e) {
			throw new MigrationException("Caught an exception while creating BusinessExpert tables ", e);
		}
		MigrationUtil.log("***** Completed Creation of BusinessExpert related artifacts *****", 2);

	}

	/**
	 * Runs the drop script, removes the old ACL permission rows, and then drops one dataslot table
	 * per process template id. Any drop that fails, including for a table that does not exist,
	 * ends the loop with a MigrationException.
	 */
	private static void dropBusinessExpert76xObjects() {
	
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			MigrationUtil.log("***** Dropping BusinessExpert 7.6.X objects *****", 2);
			MigrationUtilX.executeSQLFile("drop_be_objects_76X.sql", MigrationUtilX.getConnection());
			deleteACLEntries();

			conn = MigrationUtilX.getConnection();
			pstmt = conn.prepareStatement(SELECT_PROCESSID);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				long tbId = rs.getLong(1);
				dropDataslotTable(tbId);
			}
		}
		catch (MigrationException me) {
			throw me;
		}
		catch (Throwable e) {
			throw new MigrationException("Caught an exception while removing BusinessExpert 7.6.X objects BE 7.6.x to BE 9.x. The SQL query is: "+SELECT_PROCESSID, e);
		}
		finally {
			MigrationUtil.clean(rs,pstmt);
		}

	}
	
	/**
	 * The table name is concatenated rather than bound, because DDL table names cannot be
	 * statement parameters; the id is a long, so only digits enter the name.
	 */
	private static void dropDataslotTable(long id) {
	
		Connection conn = null;
		Statement stmt = null;
	
		conn = MigrationUtilX.getConnection();

		StringBuffer sb = new StringBuffer();
		sb.append(DROP_TABLE).append(DATASLOT_TABLENAME_PART1).append(id).append(DATASLOT_TABLENAME_PART2);
		try {
			stmt = conn.createStatement();
			stmt.execute(sb.toString());
		} catch (Throwable e) {
			throw new MigrationException("Caught an exception while dropping BusinessExpert 7.6.X dataslot tables BE 7.6.x to BE 9.x. The SQL query is :"+sb.toString(), e);
		} finally {
			MigrationUtil.clean(null,stmt);
		}
	}
	
	/**
	 * Removes two permissions from the dashboard ACL tables and three from the biz-manage ACL
	 * tables. Each permission is handled by name with the same connection.
	 */
	private static void deleteACLEntries() {
		
		Connection conn = MigrationUtilX.getConnection();

		String[] dashBoardPermissionNames = {"Metric Notifications permission","Metric Observations permission"};
		for (int i = 0; i < dashBoardPermissionNames.length; i++) {
			String permissionName = dashBoardPermissionNames[i];
			String aclTableName = "ACLDASHBOARDPERMISSION";
			String aclUserTableName = "ACLUSERDASHBOARDPERMISSION";
			deleteAnACLEntry(aclTableName,aclUserTableName,permissionName,conn);
		}
		
		String[] bizManagePermissionNames = {"Default Metric management permission","Default Metric permission","Default Evaluate Metric permission"};
		for (int i = 0; i < bizManagePermissionNames.length; i++) {
			String permissionName = bizManagePermissionNames[i];
			String aclTableName = "ACLBIZMANAGEPERMISSION";
			String aclUserTableName = "ACLUSERBIZMANAGEPERMISSION";
			deleteAnACLEntry(aclTableName,aclUserTableName,permissionName,conn);
		}
	}
	/**
	 * Looks up the first PERMISSION_ID for the name; when no row exists the id stays -1 and the
	 * deletes still run with -1.
	 */
	private static void deleteAnACLEntry(String aclTableName, String aclUserTableName,String permissionName,Connection conn){
		String selectACLId = "SELECT PERMISSION_ID FROM " + aclTableName + " WHERE PERMISSION_NAME = ?";
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		long permissionId  = -1;
		try {
			pstmt = conn.prepareStatement(selectACLId);
			pstmt.setString(1,permissionName);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				permissionId = rs.getLong(1);
			}
			deleteFromACLTables(aclTableName,aclUserTableName,permissionId,conn);
		} catch (MigrationException me) {
			throw me;
		} catch (Throwable e) {
			throw new MigrationException("Caught an exception while removing BusinessExpert ACL entries BE 7.6.x to BE 9.x. The SQL query is: "+selectACLId +"And permission name is :" + permissionName, e);
		} finally {
			MigrationUtil.clean(rs,pstmt);
		}
	}
	
	/**
	 * Deletes from the permission table before the per-user table, each in its own try, so a
	 * failure in the first leaves the user rows in place.
	 */
	private static void deleteFromACLTables(String aclTableName,String aclUserTableName,long permissionId,Connection conn){

		String deleteFromACL = "DELETE FROM " + aclTableName + " WHERE PERMISSION_ID = ?";
		String deleteFromACLUser = "DELETE FROM " + aclUserTableName + " WHERE PERMISSION_ID = ?";

		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;

		try {
			pstmt = conn.prepareStatement(deleteFromACL);
			pstmt.setLong(1,permissionId);
			pstmt.executeUpdate();
		} catch (Throwable e) {
			throw new MigrationException("Caught an exception while removing BusinessExpert ACL entries BE 7.6.x to BE 9.x. The SQL query is: "
					+ deleteFromACL + " and permission id is :" + permissionId, e);
		} finally {
			MigrationUtil.clean(null,pstmt);
		}

		try {
			pstmt2 = conn.prepareStatement(deleteFromACLUser);
			pstmt2.setLong(1,permissionId);
			pstmt2.executeUpdate();
		} catch (Throwable e) {
			throw new MigrationException("Caught an exception while removing BusinessExpert ACL entries BE 7.6.x to BE 9.x. The SQL query is: "
					+ deleteFromACLUser + " and permission id is :" + permissionId, e);
		} finally {
			MigrationUtil.clean(null,pstmt2);
		}
	
	}
	
}
