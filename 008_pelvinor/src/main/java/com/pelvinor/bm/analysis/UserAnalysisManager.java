/*
 * Reads and writes saved analysis definitions in the ANALYSIS table and keeps the PORTAL_WIDGETS
 * and PORTAL_DASHBOARD_WIDGETS rows that show them on dashboards in step. Each query or update
 * method takes a connection through getConnection from the Manager installed by setManager, runs
 * its SQL, hands its resources to CommonUtil.closeResources in a finally block, and reports
 * failures caught by its outer try through ReportUtil.throwEx with a message key. Full rows are
 * selected with ALL_FIELDS and mapped by position in decodeRow, while inserts and updates bind
 * parameters in the order of their column lists, so each list and its setter sequence must change
 * together. Deleting an analysis first finds its widget by parsing the AnalysisName parameter out
 * of each widget's TARGET_URL and removes it, undeploys artifacts for type 6, and only then
 * deletes the ANALYSIS row.
 */
package com.pelvinor.bm.analysis;

import com.pelvinor.be.analysis.jpivot.chart.ChartTypeEnum;
import com.pelvinor.be.analysis.util.AnalysisUtil;
import com.pelvinor.be.common.util.CommonUtil;
import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.importedanalysis.ImportAnalysisManager;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.bm.AnalysisChartProperties;
import com.pelvinor.bm.ObjectSerialization;
import com.pelvinor.common.filters.Manager;
import com.pelvinor.sbm.bpmportal.util.DateTimeUtils;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class UserAnalysisManager {

	/**
	 * Created when the class loads and returned by getInstance; its Manager must be set through
	 * setManager before any database method runs, because getConnection dereferences it directly.
	 */
	private static UserAnalysisManager _singleton = new UserAnalysisManager();

	/**
	 * Column list for every full-row select. decodeRow reads results by position 1 to 24 in
	 * exactly this order, and retrieveAllByName reads the computed CTYPE at position 25 right
	 * after it, so adding, removing or moving a column here means renumbering decodeRow.
	 * START_DATE and END_DATE come back as expressions built by AnalysisUtil.getSqlDateStr,
	 * aliased START_TIME and END_TIME.
	 */
	private static final String ALL_FIELDS = "ANALYSIS_ID,USER_ID,"
			+ "NAME,DESCRIPTION,TEMPLATE_NAME,TYPE,"
			+ "SCOPE,\"SCHEMA\",DIMENSIONS,MEASURES,"
			+ "DEFAULT_QUERY,UPDATED_QUERY,CREATE_DATE,UPDATE_DATE,"
			+ "CHART_INFO," 
			+ AnalysisUtil.getSqlDateStr("ANALYSIS.START_DATE") + " AS START_TIME,"
			+ AnalysisUtil.getSqlDateStr("ANALYSIS.END_DATE") + " AS END_TIME,"
			+ "DATE_TYPE,JDBCURL,JDBC_USER_ID,JDBC_PASSWORD,DRIVER,CHART_STATE,CATEGORY";

	/**
	 * Insert column list without ANALYSIS_ID, used when Manager.getDatabase() is not 1; its 23
	 * columns are matched one for one by the setter order in saveAnalysisObject. Its order differs
	 * from ALL_FIELDS, with SCHEMA and CHART_INFO near the end, so the two lists cannot be
	 * swapped.
	 */
	private static final String INSERT_FIELDS_ALL_DB = "USER_ID,"
			+ "NAME,DESCRIPTION,TEMPLATE_NAME,TYPE,"
			+ "SCOPE,DIMENSIONS,MEASURES,"
			+ "DEFAULT_QUERY,UPDATED_QUERY,CREATE_DATE,UPDATE_DATE,START_DATE,END_DATE,DATE_TYPE,"
			+ "JDBCURL,JDBC_USER_ID,JDBC_PASSWORD,DRIVER,CHART_STATE,\"SCHEMA\","
			+ "CHART_INFO,CATEGORY";

	/**
	 * The same insert list with ANALYSIS_ID in front, 24 columns, chosen when
	 * Manager.getDatabase() returns 1; in that case save fills the id from getNextValFromSeq
	 * before inserting.
	 */
	private static final String INSERT_FIELDS_ORCL = "ANALYSIS_ID,USER_ID,"
			+ "NAME,DESCRIPTION,TEMPLATE_NAME,TYPE,"
			+ "SCOPE,DIMENSIONS,MEASURES,"
			+ "DEFAULT_QUERY,UPDATED_QUERY,CREATE_DATE,UPDATE_DATE,START_DATE,END_DATE,DATE_TYPE,"
			+ "JDBCURL,JDBC_USER_ID,JDBC_PASSWORD,DRIVER,CHART_STATE,\"SCHEMA\","
			+ "CHART_INFO,CATEGORY";

	
	/**
	 * Parameterised by category and used only by retrieveAnalysisNamesByCategoryName.
	 */
	private static final String CATEGORY_REPORT_RETRIEVER = "SELECT NAME FROM ANALYSIS WHERE CATEGORY = ?";
	/**
	 * Receives debug output of the built SQL in the retrieval methods and the error from
	 * deletePropertiesFiles, apart from the Manager's own log.
	 */
	private SBMLogger logger = BEPortalUtil.getLogger();

	/**
	 * This returns the singleton instance of <code>UserAnalysisManager</code>
	 */
	public static UserAnalysisManager getInstance() {
		return _singleton;
	}

	/**
	 * Supplies connections and the SQL log; null until setManager is called, and no method here
	 * checks it before use.
	 */
	private Manager _manager = null;

	public void setManager(Manager manager) {
		_manager = manager;
	}

	public Manager getManager() {
		return _manager;
	}

	public void freeConnection(Connection conn) {
		getManager().releaseConnection(conn);
	}

	/**
	 * A failure while fetching, including a Manager that was never set, is caught as Throwable and
	 * reported under BE_MSG_1706.
	 */
	public Connection getConnection() {
		Connection conn = null;
		try {
			conn = getManager().getConnection();
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1706",
					"UserAnalysisManager.getConnection", t, new Object[0]);
		}
		return conn;
	}
	/**
	 * Persists an analysis. With action "Add" the row is inserted through saveAnalysisObject; any
	 * other action rewrites every column of the existing row whose ANALYSIS_ID equals the bean's
	 * id. The connection taken at the top is used only by the update path, since the insert path
	 * and getNextValFromSeq open their own.
	 */
	public void save(AnalysisBean analBean, String userId, String action) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		Object serializableMap = null;
		StringBuffer updateStmtBuff = null;
		String updateStmt = null;
		int count = 1;
		try {
			conn = getConnection();
			if ("Add".equals(action)) {
				if (Manager.getDatabase() == 1) {
					// The id has to be on the bean before saveAnalysisObject runs, because that
					// method reads it when binding the ANALYSIS_ID column.
					long analysisID = getNextValFromSeq();
					analBean.setAnalysisId(analysisID);
				}
				saveAnalysisObject(analBean);
			} else {
				// Must name the same columns in the same order as the setters below: 23 SET
				// parameters, then ANALYSIS_ID for the where clause, 24 parameters in all.
				String values = "USER_ID,"
						+ "NAME,DESCRIPTION,TEMPLATE_NAME,TYPE,"
						+ "SCOPE,DIMENSIONS,MEASURES,"
						+ "DEFAULT_QUERY,UPDATED_QUERY,CREATE_DATE,UPDATE_DATE,START_DATE,END_DATE,DATE_TYPE,"
						+ "JDBCURL,JDBC_USER_ID,JDBC_PASSWORD,DRIVER,CHART_STATE,\"SCHEMA\",CHART_INFO,CATEGORY";
				updateStmtBuff = new StringBuffer();
				updateStmtBuff.append("UPDATE ANALYSIS SET ");
				this.getManager().log(updateStmtBuff.toString());
				AnalysisUtil.createUpdateValueStr(updateStmtBuff,
						values.split(","));
				updateStmtBuff.append(" where ANALYSIS_ID=?");
				updateStmt = updateStmtBuff.toString();
				pstmt = conn.prepareStatement(updateStmt);
				pstmt.setLong(count++, analBean.getUserId());
				pstmt.setString(count++, analBean.getAnalysisName());
				pstmt.setString(count++, analBean.getAnalysisDescription());
				String template_name = analBean.getAnalysisProcess();
				// A null or blank process name is stored as SQL NULL rather than as an empty or
				// whitespace string.
				if (template_name != null && template_name.trim().length() > 0) {
					pstmt.setString(count++, template_name);
				} else {
					pstmt.setNull(count++, java.sql.Types.VARCHAR);
				}
				pstmt.setInt(count++, analBean.getAnalysisType());
				pstmt.setString(count++, analBean.getAnalysisScope());
				pstmt.setString(count++, analBean.getDimensions());
				pstmt.setString(count++, analBean.getMeasures());
				// Queries are stored as bytes encoded with the platform default charset; decodeRow
				// turns them back through getStringFromBytes, which uses the same default.
				pstmt.setBytes (count++,analBean.getDefaultQuery().getBytes());
				pstmt.setBytes (count++,analBean.getUpdatedQuery().getBytes());
				// Create and update dates are bound as java.sql.Date built from their millisecond
				// value, while start and end dates below are long millisecond values bound as
				// Timestamps.
				pstmt.setDate(count++, new java.sql.Date(analBean
						.getCreateDate().getTime()));
				pstmt.setDate(count++, new java.sql.Date(analBean
						.getUpdateDate().getTime()));

				pstmt.setTimestamp(count++,new java.sql.Timestamp(analBean.getStartDate()));
	            pstmt.setTimestamp(count++,new java.sql.Timestamp(analBean.getEndDate()));
				pstmt.setInt(count++, analBean.getDateType());
				pstmt.setString(count++, analBean.getJdbcUrl());
				pstmt.setString(count++, analBean.getJdbcUserId());
				pstmt.setString(count++, analBean.getJdbcPassword());
				pstmt.setString(count++, analBean.getDriver());
				pstmt.setInt(count++, analBean.getChartState());
				// SCHEMA is written and later read as raw bytes with no conversion either way.
				pstmt.setBytes(count++,analBean.getSchema());
				// The chart properties are serialised to a byte array; for a ByteArrayInputStream,
				// available() is the number of unread bytes, here the whole array, so the declared
				// stream length equals the serialised size.
				ByteArrayInputStream bais  = new ByteArrayInputStream(ObjectSerialization.Serialize(analBean.getChartProperties()));
				pstmt.setBinaryStream(count++,bais, bais.available());

				pstmt.setString(count++, analBean.getCategory());
				pstmt.setLong(count++, analBean.getAnalysisId());
				pstmt.executeUpdate();
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1710",
					"UserAnalysisManager.save", t, new Object[] { analBean
							.getAnalysisName() });
		} finally {
			CommonUtil.closeResources(null, pstmt, conn);
		}
	}

	/**
	 * Changes only CHART_STATE and matches on NAME rather than on id, so every row carrying that
	 * name is updated.
	 */
	public void saveChartState(int chartState, String analName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		Object serializableMap = null;
		try {
			StringBuffer updateStmtBuff = new StringBuffer();
			updateStmtBuff.append("UPDATE ANALYSIS SET ");
			updateStmtBuff.append("CHART_STATE = ? WHERE NAME = ?");
			this.getManager().log(updateStmtBuff.toString());
			conn = getConnection();
			pstmt = conn.prepareStatement(updateStmtBuff.toString());
			pstmt.setInt(1, chartState);
			pstmt.setString(2, analName);
			pstmt.executeUpdate();
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1709",
					"UserAnalysisManager.saveChartState", t,
					new Object[] { chartState, analName });
		} finally {
			CommonUtil.closeResources(null, pstmt, conn);
		}
	}

	/**
	 * Returns the bean for the last row with this name, or null when none matches; the loop
	 * overwrites analBean on each row, so with duplicate names only the final row survives.
	 */
	public AnalysisBean retrieveByName(String analysisName) {
		AnalysisBean analBean = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			this.getManager().log(
					"SELECT " + ALL_FIELDS + " FROM ANALYSIS WHERE NAME=?");
			conn = getConnection();
			pstmt = conn.prepareStatement("SELECT " + ALL_FIELDS
					+ " FROM ANALYSIS WHERE NAME=?");
			pstmt.setString(1, analysisName);
			rs = pstmt.executeQuery();
			if (null != rs) {
				while (rs.next()) {
					analBean = decodeRow(rs);
				}
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1718",
					"UserAnalysisManager.retrieveByName", t,
					new Object[] { analysisName });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return analBean;
	}

	/**
	 * Maps the current row of a result set whose columns follow ALL_FIELDS into an
	 * AnalysisViewBean; it never advances the cursor, so callers call next() first. Any failure in
	 * the mapping, such as a null query column or an unexpected chart object, is caught and
	 * reported under BE_MSG_1719.
	 */
	public AnalysisBean decodeRow(ResultSet rs) {
		AnalysisBean analBean = new AnalysisViewBean();
		// Used only on the Manager.getDatabase() == 1 path, where START_TIME and END_TIME arrive
		// as text and DateTimeUtils.getLong turns them into milliseconds with this pattern.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"MM dd, yyyy HH:mm:ss");
		Object chartProperties = null;
		try {
			analBean.setAnalysisId(rs.getLong(1));
			analBean.setUserId(rs.getLong(2));
			analBean.setAnalysisName(rs.getString(3));
			analBean.setAnalysisDescription(rs.getString(4));
			analBean.setAnalysisProcess(rs.getString(5));
			analBean.setAnalysisType(rs.getInt(6));
			analBean.setAnalysisScope(rs.getString(7));
			analBean.setSchema(rs.getBytes(8));
			analBean.setDimensions(rs.getString(9));
			analBean.setMeasures(rs.getString(10));
			analBean.setDefaultQuery(getStringFromBytes(rs.getBytes(11)));
			analBean.setUpdatedQuery(getStringFromBytes(rs.getBytes(12)));
			analBean.setCreateDate(rs.getTimestamp(13));
			analBean.setUpdateDate(rs.getTimestamp(14));
			
			// The branches differ only in how CHART_INFO and the dates are read: here the chart
			// bytes come from a Blob, whose getBytes takes a 1-based start position, and the dates
			// are parsed text; otherwise the chart is read as raw bytes and the dates as
			// Timestamps. A null CHART_INFO leaves chartProperties null, which the cast below lets
			// through.
			if (Manager.getDatabase() == 1) {
				Blob blob = rs.getBlob(15);
				if (blob != null) 
					chartProperties = ObjectSerialization.DeSerialize(blob.getBytes(1, (int) blob.length()));
				analBean.setStartDate(DateTimeUtils.getLong(formatter, rs.getString(16)));
				analBean.setEndDate(DateTimeUtils.getLong(formatter, rs.getString(17)));
			} else {
				byte[] propertyBytes =rs.getBytes(15);
				if (propertyBytes != null)
					chartProperties = ObjectSerialization.DeSerialize(propertyBytes);
				// A NULL START_DATE or END_DATE makes getTimestamp return null and the getTime
				// call throw, which lands in the catch below.
				analBean.setStartDate(rs.getTimestamp(16).getTime());
				analBean.setEndDate(rs.getTimestamp(17).getTime());
			}
			// Stored chart info may deserialise to a Map, which is converted field by field, or to
			// an AnalysisChartProperties; any other type fails the cast and is reported by the
			// catch.
			if (chartProperties instanceof Map)
				chartProperties = convertMapToChartProperties((Map)chartProperties);
			analBean.setChartProperties((AnalysisChartProperties)chartProperties);
			analBean.setDateType(rs.getInt(18));
			analBean.setJdbcUrl(rs.getString(19));
			analBean.setJdbcUserId(rs.getString(20));
			analBean.setJdbcPassword(rs.getString(21));
			analBean.setDriver(rs.getString(22));
			analBean.setChartState(rs.getInt(23));
			analBean.setCategory(rs.getString(24));
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1719",
					"UserAnalysisManager.decodeRow", t, new Object[] {});
		}
		return analBean;
	}
	
	/**
	 * Builds chart properties from a map keyed Type, Title, HorizontalAxisTitle and
	 * VerticalAxisTitle. Type must be the name of a ChartTypeEnum constant: a missing key makes
	 * valueOf throw NullPointerException and an unknown name IllegalArgumentException, both caught
	 * in decodeRow. Missing title keys just leave those labels null.
	 */
	private AnalysisChartProperties convertMapToChartProperties(Map<String, String> chartPropertiesMap) {
		AnalysisChartProperties chartProperties = new AnalysisChartProperties();
		chartProperties.setChartType(ChartTypeEnum.valueOf(chartPropertiesMap.get("Type")).getIntType());
		chartProperties.setChartTitle(chartPropertiesMap.get("Title"));
		chartProperties.setHorizAxisLabel(chartPropertiesMap.get("HorizontalAxisTitle"));
		chartProperties.setVertAxisLabel(chartPropertiesMap.get("VerticalAxisTitle"));
		return chartProperties;
	}
	
	/**
	 * Decodes with the platform default charset, matching the getBytes() calls used when saving; a
	 * null array makes the String constructor throw, which the calling decodeRow reports.
	 */
	private String getStringFromBytes(byte [] byteRow){
		String retStr = "";
		retStr = new String(byteRow);
		return retStr;
	}

	/**
	 * Inserts a new row. The column list is picked by Manager.getDatabase(), while the leading
	 * ANALYSIS_ID parameter is bound only when SBMDatabase.self().isOracle() is true; the
	 * parameters bound below must line up one for one with the chosen list, 24 with the id column
	 * and 23 without.
	 */
	public void saveAnalysisObject(AnalysisBean analBean) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		Object serializableMap = null;
		int count = 1;
		String saveQuery = null;
		try {
			StringBuffer saveQueryBuffer = new StringBuffer();
			saveQueryBuffer.append("INSERT into ANALYSIS (");
			String values = null;

			
			if (Manager.getDatabase() == 1) {
			 values = INSERT_FIELDS_ORCL; 
			}else
			{
				 values = INSERT_FIELDS_ALL_DB; 
				}
			saveQueryBuffer.append(values);
			saveQueryBuffer.append(") values (");
					
			// The placeholder part is generated from the same split column list, so its count
			// follows the chosen list.
			AnalysisUtil.createInsertValueStr(saveQueryBuffer, values
					.split(","));
			saveQueryBuffer.append(")");

			this.getManager().log(saveQueryBuffer.toString());
			saveQuery = saveQueryBuffer.toString();
			conn = getConnection();
			pStmt = conn.prepareStatement(saveQuery);
			
			if (SBMDatabase.self().isOracle()) {
				pStmt.setLong(count++, analBean.getAnalysisId());
			}
			pStmt.setLong(count++, analBean.getUserId());

			pStmt.setString(count++, analBean.getAnalysisName());
			pStmt.setString(count++, analBean.getAnalysisDescription());
			pStmt.setString(count++, analBean.getAnalysisProcess());
			pStmt.setInt(count++, analBean.getAnalysisType());
			pStmt.setString(count++, analBean.getAnalysisScope());
			pStmt.setString(count++, analBean.getDimensions());
			pStmt.setString(count++, analBean.getMeasures());
			pStmt.setBytes (count++,analBean.getDefaultQuery().getBytes());
			pStmt.setBytes (count++,analBean.getUpdatedQuery().getBytes());
			pStmt.setDate(count++, new java.sql.Date(analBean.getCreateDate()
					.getTime()));
			pStmt.setDate(count++, new java.sql.Date(analBean.getUpdateDate()
					.getTime()));
			pStmt.setTimestamp(count++,new java.sql.Timestamp(analBean.getStartDate()));
            pStmt.setTimestamp(count++,new java.sql.Timestamp(analBean.getEndDate()));
			pStmt.setInt(count++, analBean.getDateType());
			pStmt.setString(count++, analBean.getJdbcUrl());
			pStmt.setString(count++, analBean.getJdbcUserId());
			pStmt.setString(count++, analBean.getJdbcPassword());
			pStmt.setString(count++, analBean.getDriver());
			pStmt.setInt(count++, analBean.getChartState());
            pStmt.setBytes(count++, analBean.getSchema());
            ByteArrayInputStream bais  = new ByteArrayInputStream(ObjectSerialization.Serialize(analBean.getChartProperties()));
            pStmt.setBinaryStream(count++,bais, bais.available());
			pStmt.setString(count++, analBean.getCategory());
			pStmt.executeUpdate();
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1710",
					"UserAnalysisManager.saveAnalysisObject", t, new Object[] { analBean
							.getAnalysisName() });
		} finally {
			CommonUtil.closeResources(null, pStmt, conn);
		}
	}

	/**
	 * Reads the next value of ANALYSIS_SEQ through a select from DUAL and returns 0 if the query
	 * yields no row; save calls it only when Manager.getDatabase() returns 1.
	 */
	public long getNextValFromSeq() {
		String selectQuery = "SELECT ANALYSIS_SEQ.nextval from DUAL";
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pStmt = null;
		long analysisID = 0L;
		this.getManager().log(selectQuery);
		try {
			conn = getConnection();
			pStmt = conn.prepareStatement(selectQuery);
			rs = pStmt.executeQuery();
			if (rs.next()) {
				analysisID = rs.getLong(1);
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1717",
					"UserAnalysisManager.getNextValFromSeq", t, new Object[] {});
		} finally {
			CommonUtil.closeResources(rs, pStmt, conn);
		}
		return analysisID;
	}

	/**
	 * Lists analyses by a type code passed as a string. "0" means no type filter: every row, or
	 * only those whose TEMPLATE_NAME is in templateNames when that string is not empty. "4"
	 * selects types 4 and 5 limited to templateNames. Any other value is placed into TYPE IN (...)
	 * as given, for example "1,2", and ignores templateNames. templateNames is inserted verbatim,
	 * so it must already be a comma-separated list of quoted names such as 'PT1','PT2'.
	 */
	public ArrayList retrieveByAppName(String type, String templateNames) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList analysisList = new ArrayList<AnalysisBean>();
		StringBuffer stmtBuff = null;
		try {
			conn = getConnection();
			if (!"0".equals(type)) {
				stmtBuff = new StringBuffer();
				stmtBuff.append("SELECT ");
				stmtBuff.append(ALL_FIELDS);
				stmtBuff.append(" FROM ANALYSIS ");
				stmtBuff.append("WHERE ");
				// Only the exact string "4" takes this branch; a value such as "4,5" or " 4" falls
				// through to the generic IN list.
				if(Integer.toString(4).equals(type)){
					stmtBuff.append(" TYPE IN (4,5) ");
					stmtBuff.append(" AND TEMPLATE_NAME IN ("+templateNames+")");
				}else{
					stmtBuff.append(" TYPE IN ("+type+")" );
				}
				this.getManager().log(stmtBuff.toString());
				pstmt = conn.prepareStatement(stmtBuff.toString());
			} else {
				this.getManager()
						.log("SELECT " + ALL_FIELDS + " FROM ANALYSIS");
				if(!"".equals(templateNames))
				{
					pstmt = conn.prepareStatement("SELECT " + ALL_FIELDS
							+ " FROM ANALYSIS WHERE TEMPLATE_NAME IN (" + templateNames + ")");
				}
				else
				{
					pstmt = conn.prepareStatement("SELECT " + ALL_FIELDS
						+ " FROM ANALYSIS");
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				analysisList.add(decodeRow(rs));
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1720",
					"UserAnalysisManager.retrieveByAppName", t, new Object[] {
							type, templateNames });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return analysisList;
	}

	/**
	 * Lists analyses ordered by NAME for a category string. "Common" gives types 5 and 6 and
	 * "OOTB" gives every type except 4, 5 and 6, both limited to templateNames. Anything else
	 * returns every row when templateNames is empty, and otherwise rows whose TEMPLATE_NAME is
	 * NULL, empty or in templateNames. templateNames is spliced into the SQL as written and must
	 * be a list of quoted literals.
	 */
	public ArrayList retrieveByType(String type, String templateNames) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer stmtBuff = null;
		
		ArrayList analysisList = new ArrayList<AnalysisBean>();
		try {
			conn = getConnection();
			if ("Common".equals(type)) {
				stmtBuff = new StringBuffer();
				stmtBuff.append("SELECT ");
				stmtBuff.append(ALL_FIELDS);
				stmtBuff.append(" FROM ANALYSIS ");
				stmtBuff.append("WHERE ");				
				stmtBuff.append(" TYPE IN (5,6) ");
				stmtBuff.append(" AND TEMPLATE_NAME IN ("+templateNames+")");
				stmtBuff.append(" ORDER BY NAME");
				this.getManager().log(stmtBuff.toString());
				pstmt = conn.prepareStatement(stmtBuff.toString());
			}else if ("OOTB".equals(type)){
				stmtBuff = new StringBuffer();
				stmtBuff.append("SELECT ");
				stmtBuff.append(ALL_FIELDS);
				stmtBuff.append(" FROM ANALYSIS ");
				stmtBuff.append("WHERE ");				
				stmtBuff.append(" TYPE NOT IN (4,5,6) ");
				stmtBuff.append(" AND TEMPLATE_NAME IN ("+templateNames+")");
				stmtBuff.append(" ORDER BY NAME");
				this.getManager().log(stmtBuff.toString());
				pstmt = conn.prepareStatement(stmtBuff.toString());				
			}
			 else {
				this.getManager()
						.log("SELECT " + ALL_FIELDS + " FROM ANALYSIS ORDER BY NAME");
				if(!"".equals(templateNames))
				{
					pstmt = conn.prepareStatement("SELECT " + ALL_FIELDS
							+ " FROM ANALYSIS WHERE TEMPLATE_NAME IS NULL OR TEMPLATE_NAME ='' OR TEMPLATE_NAME IN (" + templateNames + ") ORDER BY NAME");

				}
				else
				{
					pstmt = conn.prepareStatement("SELECT " + ALL_FIELDS
						+ " FROM ANALYSIS ORDER BY NAME");
				}
				
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				analysisList.add(decodeRow(rs));
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1720",
					"UserAnalysisManager.retrieveByType", t, new Object[] {
							type, templateNames});
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return analysisList;
		
	}

	/**
	 * Returns the id of the row with this name and owner, taking the first row if several match,
	 * or 0 when none does.
	 */
	public long retrieveAnalysisIDByName(String AnalysisName, long UserID) {
		String selectQuery = "SELECT ANALYSIS_ID from ANALYSIS where NAME=? and USER_ID=?";
		long analysisID = 0L;
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pStmt = null;
		this.getManager().log(selectQuery);
		int count = 1;
		try {
			conn = getConnection();
			pStmt = conn.prepareStatement(selectQuery);
			pStmt.setString(count++, AnalysisName);
			pStmt.setLong(count++, UserID);
			rs = pStmt.executeQuery();
			if (rs.next()) {
				analysisID = rs.getLong(1);
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1721",
					"UserAnalysisManager.retrieveAnalysisIDByName", t,
					new Object[] { AnalysisName, analysisID });
		} finally {
			CommonUtil.closeResources(rs, pStmt, conn);
		}
		return analysisID;
	}

	/**
	 * The id is bound as the string the caller passed; as in retrieveByName the last matching row
	 * wins and null means no match.
	 */
	public AnalysisBean retrieveById(String analId) {
		AnalysisBean analBean = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			this.getManager().log(
					"SELECT " + ALL_FIELDS + " FROM ANALYSIS WHERE ANALYSIS_ID=?");
			conn = getConnection();
			pstmt = conn.prepareStatement("SELECT " + ALL_FIELDS
					+ " FROM ANALYSIS WHERE ANALYSIS_ID=?");
			pstmt.setString(1, analId);
			rs = pstmt.executeQuery();
			if (null != rs) {
				while (rs.next()) {
					analBean = decodeRow(rs);
				}
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1722",
					"UserAnalysisManager.retrieveById", t,
					new Object[] { analId });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return analBean;
	}

	/**
	 * Deletes one analysis by id and returns the number of ANALYSIS rows removed. The order is:
	 * read name and type, remove the dashboard widget whose target URL names the analysis,
	 * undeploy artifacts for type 6, then delete the row. A null id does nothing and returns 0; an
	 * id with no row leaves the name null and the type 0, so neither widget nor artifact step acts
	 * and the delete returns 0.
	 */
	public int delete(String analyIds) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
	    String analyName = null;
		int deleteRow = 0;
		int analysisType = 0;
		String widgetId = null;
		int count = 1;
		try {
			if (null != analyIds) {
				
				this.getManager().log(
						"SELECT ANALYSIS_ID, NAME, TYPE FROM ANALYSIS where ANALYSIS_ID= ?");
				conn = getConnection();
				pstmt = conn
						.prepareStatement(
								"SELECT ANALYSIS_ID, NAME, TYPE FROM ANALYSIS where ANALYSIS_ID= ?",
								ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
				pstmt.setString(count++, analyIds);
				rs = pstmt.executeQuery();				
				while (rs.next()) {
					analyName = rs.getString(2);	
					analysisType = rs.getInt(3);
				}
				// isWidgetExistForAnalysis and deleteDashboardWidget each take their own
				// connection, so the widget removal is carried out separately from the ANALYSIS
				// delete below and is already done if that delete then fails.
				widgetId = isWidgetExistForAnalysis(analyName);
				if(widgetId!=null){
					deleteDashboardWidget(Integer.parseInt(widgetId));
				}
				// Only type 6 analyses, the code createSelectClause labels Imported, go through
				// deletePropertiesFiles.
				if(6 ==analysisType){
					deletePropertiesFiles(analyName);
				}
				StringBuffer stmtBuff = new StringBuffer();
				stmtBuff.append("DELETE from ANALYSIS WHERE ");
				stmtBuff.append("ANALYSIS_ID = ?");
				// The select's statement and result set are closed before the connection is reused
				// for the delete; rs is set to null so the finally block receives null instead of
				// the closed result set.
				CommonUtil.closeResources(rs, pstmt, null);
				rs = null;
				pstmt = conn.prepareStatement(stmtBuff.toString(),
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				pstmt.setString(1, analyIds);
				deleteRow = pstmt.executeUpdate();
				this.getManager().log(stmtBuff.toString());
				
			}

		} catch (Exception t) {
			ReportUtil.throwEx("BE_MSG_1606",
					"UserAnalysisManager.delete", t, new Object[] { analyIds });

		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return deleteRow;
	}
	
	/**
	 * Deletes several analyses over one connection, taken on the first numeric id, applying the
	 * same widget, artifact and row steps as delete to each id, and returns the total rows
	 * removed. Ids that are not integers are logged and skipped, so for {"3", "x", "7"} with rows
	 * for 3 and 7 present it returns 2. Ids are bound as ints here, while delete binds its id as a
	 * string.
	 */
	public int bulkdelete(String[] analyIds) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
	    String analyName = null;
		int deleteRow = 0;
		int analysisType = 0;
		String widgetId = null;
		int anaIdIntValue =0; 
		try {
			if (null != analyIds) {
				for (int i = 0; i < analyIds.length; i++) {
					try{
						anaIdIntValue = Integer.parseInt(analyIds[i]); 
					}
					catch (NumberFormatException e) {
						this.getManager().log("Error occurred while formatting report id to number, continuing with other ids if any." + e.getMessage());
						continue;
					}
					
					this.getManager().log(
							"SELECT ANALYSIS_ID, NAME, TYPE FROM ANALYSIS where ANALYSIS_ID= ?");
					if (conn == null)
						conn = getConnection();
					// Closes the previous iteration's statement and result set before preparing a
					// new select; on the first pass both are still null.
					CommonUtil.closeResources(rs, pstmt, null);
					rs = null;
					pstmt = conn
							.prepareStatement(
									"SELECT ANALYSIS_ID, NAME, TYPE FROM ANALYSIS where ANALYSIS_ID= ?",
									ResultSet.TYPE_SCROLL_INSENSITIVE,
									ResultSet.CONCUR_READ_ONLY);
					pstmt.setInt(1, anaIdIntValue);
					rs = pstmt.executeQuery();				
					while (rs.next()) {
						analyName = rs.getString(2);	
						analysisType = rs.getInt(3);
					}
					widgetId = isWidgetExistForAnalysis(analyName);
					if(widgetId!=null){
						deleteDashboardWidget(Integer.parseInt(widgetId));
					}
					if(6 ==analysisType){
						deletePropertiesFiles(analyName);
					}
					StringBuffer stmtBuff = new StringBuffer();
					stmtBuff.append("DELETE from ANALYSIS WHERE ");
					stmtBuff.append("ANALYSIS_ID = ?");
					CommonUtil.closeResources(rs, pstmt, null);
					rs = null;
					pstmt = conn.prepareStatement(stmtBuff.toString(),
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					pstmt.setInt(1, anaIdIntValue);
					// Counts accumulate across ids rather than being replaced as in delete.
					deleteRow += pstmt.executeUpdate();
					this.getManager().log(stmtBuff.toString());
					
				}
			}

		} catch (Exception t) {
			ReportUtil.throwEx("BE_MSG_1607",
					"UserAnalysisManager.delete", t, new Object[] { analyIds });

		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return deleteRow;
	}

	/**
	 * Overwrites UPDATED_QUERY and CHART_INFO on every row with this name, encoding the query with
	 * the platform default charset and serialising chartProp the same way save does; DEFAULT_QUERY
	 * stays untouched so resetQuery can restore from it.
	 */
	public void saveQuery(String analysisName, String updatedQuery, 
			AnalysisChartProperties chartProp) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		int count = 1;
		try {
			StringBuffer updateStmtBuff = new StringBuffer();
			updateStmtBuff.append("UPDATE ANALYSIS SET ");
			updateStmtBuff
					.append("UPDATED_QUERY = ?,CHART_INFO = ? WHERE NAME = ?");
			conn = getConnection();
			pstmt = conn.prepareStatement(updateStmtBuff.toString());
			pstmt.setBytes(count++, updatedQuery.getBytes());
			ByteArrayInputStream bais  = new ByteArrayInputStream(ObjectSerialization.Serialize(chartProp));
			pstmt.setBinaryStream(count++,bais, bais.available());
			pstmt.setString(count++, analysisName);
			pstmt.executeUpdate();
			this.getManager().log(updateStmtBuff.toString());
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1711",
					"UserAnalysisManager.saveQuery", t,
					new Object[] { analysisName });
		} finally {
			CommonUtil.closeResources(null, pstmt, conn);
		}
	}

	/**
	 * Copies DEFAULT_QUERY back into UPDATED_QUERY through a subquery on the same name, so the
	 * name is bound twice, once for the subquery and once for the outer where clause.
	 */
	public void resetQuery(String analName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		int count = 1 ;
		try {
			StringBuffer updateStmtBuff = new StringBuffer();
			updateStmtBuff.append("UPDATE ANALYSIS SET ");
			updateStmtBuff
					.append("UPDATED_QUERY = (SELECT DEFAULT_QUERY FROM ANALYSIS WHERE NAME = ?)  WHERE NAME = ?");
			conn = getConnection();
			pstmt = conn.prepareStatement(updateStmtBuff.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pstmt.setString(count++, analName);
			pstmt.setString(count++, analName);
			pstmt.executeUpdate();
			this.getManager().log(updateStmtBuff.toString());

		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1723",
					"UserAnalysisManager.resetQuery", t,
					new Object[] { analName });
		} finally {
			CommonUtil.closeResources(null, pstmt, conn);
		}
	}
	
	/**
	 * Retrieves the analyses with the given names, filtered and sorted as
	 * requested by the search, for use by the presentation layer.
	 */
	public List<AnalysisBean> retrieveAllByName(List<String> colList, Search search) {
		List<AnalysisBean> reptList = new ArrayList<AnalysisBean>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String stmtSql = null;
		// The joined names are placed into the IN list by createWhereClause as text, so their form
		// is whatever convertListToDelimitedString produces.
		String colListCommaDelimited = ReportUtil.convertListToDelimitedString(colList, ",", true);
		try {
			conn = getConnection();
			stmtSql = new StringBuilder()
									.append(createSelectClause())
									.append(createWhereClause(colListCommaDelimited, search))
									.append(createOrderByClause(search))
									.toString();
			// The SQL is built before the debug check so the same string is also available to the
			// error report in the catch.
			if (this.logger.isDebugEnabled()) {
				this.logger.debugKey("BE_MSG_001",
						"UserAnalysisManager.retrieveAllByName",
						new Object[] { stmtSql});
			}
			pstmt = conn.prepareStatement(stmtSql);
			// The statement has a placeholder only when createWhereClause added the template
			// filter, which it does under this same isNullOrEmpty test, so the two checks must
			// stay in step or the binding count will not match.
			if(!ReportUtil.isNullOrEmpty(search.getFilterPtName())){
				pstmt.setString(1, search.getFilterPtName());
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				AnalysisViewBean analBean = (AnalysisViewBean)decodeRow(rs);	
				// Column 25 is the CTYPE label from createSelectClause, one past the 24 columns
				// decodeRow reads; the cast holds because decodeRow always builds an
				// AnalysisViewBean.
				analBean.setStrAnalysisType(rs.getString(25));
				reptList.add(analBean);
			}			
		} catch (Throwable t) {			
			ReportUtil.throwEx("BE_MSG_1600",
					"UserAnalysisManager.retrieveAllByName", t,
					new Object[] {  colListCommaDelimited, stmtSql});
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return reptList;
	}
	
	
	
	/**
	 * Selects ALL_FIELDS plus a CTYPE label derived from the TYPE code: 1 Process, 2 Task, 3
	 * Performer, 4 and 5 Business, 6 Imported; a CASE without ELSE yields NULL for any other code.
	 */
	private String createSelectClause() {
		StringBuilder stmtBuff = new StringBuilder();
		stmtBuff.append("SELECT ")
						.append(ALL_FIELDS)
						.append(" , (")
						.append("case TYPE when 1 then 'Process' ")
							.append("when 2 then 'Task' ")
							.append("when 3 then 'Performer' ")
							.append("when 4 then 'Business' ")
							.append("when 5 then 'Business' ")
							.append("when 6 then 'Imported' "	)
							.append( "END" )
						.append(") ")
						.append("as CTYPE")
						.append(" FROM ")
						.append("ANALYSIS ");
		return stmtBuff.toString();
	}
	
	/**
	 * Builds the where clause, including the WHERE keyword, restricting to the
	 * given names and the search's template and report type filters.
	 */
	private String createWhereClause(String colListCommaDelimited, Search search) {
		// With the template filter set and report type 4 the result reads WHERE NAME IN ( names )
		// AND TEMPLATE_NAME IN ( ? ) AND TYPE IN ( 4, 5, 6 ); a report type of 0 or less adds no
		// type filter.
		StringBuilder WhereClause = new StringBuilder(" WHERE NAME IN ( ").append(colListCommaDelimited).append(" )");
		// Filter by template name
		if(!ReportUtil.isNullOrEmpty(search.getFilterPtName())){
			WhereClause.append(" AND TEMPLATE_NAME IN ( ")
								.append("?")
								.append(" ) ");
		}
		
		// Filter by report type; business reports include types 4, 5 and 6
		if(search.getFilterReportType()>0){
			String filterReportType = String.valueOf(search.getFilterReportType());
			if(4==search.getFilterReportType()){
				filterReportType = new StringBuilder().append(4).append(", ").append(5)
													  .append(", ").append(6).toString();
			}
			WhereClause.append(" AND TYPE IN ( ").append(filterReportType).append(" ) ");	
		}
		
		return WhereClause.toString();
		
	}
	
	 
	 /**
	  * Turns the search's sort column into an ORDER BY clause. TYPE is rewritten to CTYPE so rows
	  * sort by the label rather than the numeric code. A null column or one that isSortableColumn
	  * rejects yields an empty string, so no ORDER BY at all; the direction is appended only when
	  * it is ASC or DESC in any letter case. Example: column NAME with direction desc gives ORDER
	  * BY NAME desc, with direction up just ORDER BY NAME.
	  */
	 private String createOrderByClause(Search search){
	StringBuilder sortClause = new StringBuilder();
	String sortByColumnName = search.getSortColumn();
	if("TYPE".equals(sortByColumnName)){
		sortByColumnName = "CTYPE";
	}
		if (!isSortableColumn(sortByColumnName)) {
			return sortClause.toString();
		}
		sortClause.append(" ORDER BY ")	.append(sortByColumnName);
		String sortDirection = search.getSortDirection();
		if ("ASC".equalsIgnoreCase(sortDirection) || "DESC".equalsIgnoreCase(sortDirection)) {
			sortClause.append(" ").append(sortDirection);
		}
		return sortClause.toString();
	 }

	/**
	 * The column text goes into the SQL as is, so only names that appear in the select list are
	 * accepted. CTYPE passes outright; each ALL_FIELDS piece is trimmed, cut down to its alias
	 * after the last " AS ", and compared case-insensitively unless it still holds a parenthesis,
	 * single quote or space. START_TIME and END_TIME qualify through their aliases, and the
	 * double-quoted SCHEMA entry matches only when the column is given with its quotes.
	 */
	private boolean isSortableColumn(String column) {
		if (column == null) {
			return false;
		}
		if ("CTYPE".equalsIgnoreCase(column)) {
			return true;
		}
		for (String field : ALL_FIELDS.split(",")) {
			String name = field.trim();
			int asIndex = name.lastIndexOf(" AS ");
			if (asIndex >= 0) {
				name = name.substring(asIndex + 4).trim();
			}
			if (name.indexOf('(') < 0 && name.indexOf('\'') < 0 && name.indexOf(' ') < 0
					&& name.equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}
	 
	/**
	 * Returns analysis names filtered by createWhereClase; a type of 0 or less with an empty
	 * templateName returns every name. templateName is spliced into the SQL, so it must already be
	 * a quoted, comma-separated list.
	 */
	public List<String> retrieveAnalysisNamesByAppName(int type, String templateName) {
		List<String> reptList = new ArrayList<String>();	
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuilder stmt = null;
		try {						
			stmt = new StringBuilder("SELECT NAME FROM ANALYSIS ");
			stmt.append(createWhereClase(type, templateName));
			if (this.logger.isDebugEnabled()) {
				this.logger.debugKey("BE_MSG_001",
						"UserAnalysisManager.retrieveAnalysisNamesByAppName",
						new Object[] { stmt.toString() });
			}
			conn = getConnection();
			pstmt = conn
					.prepareStatement(
							stmt.toString(),
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				reptList.add(rs.getString(1));
			}
		} catch (Throwable t) {			
			ReportUtil.throwEx("BE_MSG_1501",
					"UserAnalysisManager.retrieveAnalysisNamesByAppName", t,
					new Object[] { stmt.toString(), t.getMessage() });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return reptList;
		
	}
	
	
	
	/**
	 * Looks names up by CATEGORY through a bound parameter; an unmatched category gives an empty
	 * list.
	 */
	public List<String> retrieveAnalysisNamesByCategoryName(String category) {
		List<String> reptList = new ArrayList<String>();	
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {						
			
			if (this.logger.isDebugEnabled()) {
				this.logger.debugKey("BE_MSG_001",
						"UserAnalysisManager.retrieveAnalysisNamesByCategoryName",
						new Object[] { CATEGORY_REPORT_RETRIEVER });
			}
			conn = getConnection();			
			pstmt = conn.prepareStatement(CATEGORY_REPORT_RETRIEVER);	
			pstmt.setString(1, category);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				reptList.add(rs.getString(1));
			}
		} catch (Throwable t) {			
			ReportUtil.throwEx("BE_MSG_1501",
					"UserAnalysisManager.retrieveAnalysisNamesByCategoryName", t,
					new Object[] { CATEGORY_REPORT_RETRIEVER, t.getMessage() });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return reptList;
		
	}

	/**
	 * Builds the where clause for the analysis type and template name filters.
	 * @param analysisType
	 * @param templateName
	 * @return the where clause, or an empty string if there is no filter
	 */
	private String createWhereClase(int analysisType, String templateName) {
		if (analysisType <= 0 && ReportUtil.isNullOrEmpty(templateName)) {
			return "";
		}

		StringBuilder whereClause = new StringBuilder(" WHERE ");

		// Type codes map to TYPE filters: 4 gives IN (4, 5), 5 and 6 select only themselves, and
		// any other positive code gives NOT IN (4, 5), so codes 1, 2 and 3 filter alike.
		if (analysisType > 0) {
			if (analysisType == 4) {
				whereClause
						.append(" TYPE ")
						.append(" IN (")
						.append(4)
						.append(", ")
						.append(5)
						.append(" )");

			} else if (analysisType == 5) {
				whereClause
						.append(" TYPE ")
						.append(" IN (")
						.append(5).append(" )");
				
			} else if (analysisType == 6) {
				whereClause
				.append(" TYPE ")
				.append(" IN (")
				.append(6).append(" )");
			} else {
				whereClause
						.append(" TYPE ")
						.append(" NOT IN (")
						.append(4)
						.append(", ")
						.append(5)
						.append(" )");
			}
		}

		// Type 6 ignores templateName. Without a type filter the value
		// ReportUtil.wrapInSingleQuotes gives for All joins the list, so rows whose TEMPLATE_NAME
		// is All match too. Example: type 2 with templateName 'PT1' gives WHERE TYPE NOT IN (4, 5
		// ) AND TEMPLATE_NAME IN ('PT1' ), while type 0 gives WHERE TEMPLATE_NAME IN ('PT1',
		// followed by the All value.
		if (!ReportUtil.isNullOrEmpty(templateName) && analysisType != 6) {
			if (analysisType > 0) {
				whereClause.append(" AND ");
			}
			whereClause.append(" TEMPLATE_NAME ").append(" IN (").append(
					templateName);
			if (analysisType <= 0) {
				whereClause.append(", ");
				whereClause.append(ReportUtil
						.wrapInSingleQuotes("All"));
			}
			whereClause.append(" )");
		}

		return whereClause.toString();
	}

	/**
	 * To retrieve the names of all analyses.
	 * @return List<String>
	 */
	public List<String> retrieveAllAnalysisNames() {
		List<String> OneClickList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuilder stmt = new StringBuilder();
		try {

			conn = getConnection();
			stmt.append("SELECT NAME FROM ANALYSIS");

			if (this.logger.isDebugEnabled()) {
				this.logger.debugKey("BE_MSG_001",
						"UserAnalysisManager.retrieveAllAnalysisNames",
						new Object[] { stmt.toString() });
			}
			pstmt = conn.prepareStatement(stmt.toString(),
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				OneClickList.add(rs.getString(1));
			}
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1501",
					"UserAnalysisManager.retrieveAnalysisNames", t,
					new Object[] { stmt.toString(), t.getMessage() });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return OneClickList;
	}

	/**
	 * Removes every analysis row attached to the template in one statement; unlike delete it
	 * neither removes dashboard widgets nor undeploys artifacts.
	 */
	public void deleteAllAnalysisNamesForPT(String ptName) {		
		Connection conn = null;
		PreparedStatement pstmt = null;
		int count = 1;
		try {			
			this.getManager()
					.log("DELETE FROM ANALYSIS WHERE TEMPLATE_NAME = ?");			
			conn = getConnection();			
			pstmt = conn.prepareStatement("DELETE FROM ANALYSIS WHERE TEMPLATE_NAME = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);	
			pstmt.setString(count++, ptName);
			pstmt.executeUpdate();
					} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1712",
					"UserAnalysisManager.deleteAllAnalysisNamesForPT", t, new Object[] { ptName });
		} finally {
			CommonUtil.closeResources(null, pstmt, conn);
		}
	}

	/**
	 * Registers a dashboard widget showing the named analysis. The id is one more than the current
	 * maximum WIDGET_ID, read over the same connection just before the insert: with a maximum of
	 * 41 the new widget gets 42, and on an empty table MAX yields NULL, getInt reads 0 and the id
	 * is 1. The TARGET_URL built here carries AnalysisName as a query parameter, the form
	 * getAnalysisNameFromURL parses when analyses are later matched to widgets.
	 */
	public void createDashboardWidget(String dashboardWidgetName,
			String widgetAppName, String analysisName, String widgetDescription, int widget_Width, int widget_Height, String allowresize) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			String selectQuery = "SELECT MAX(WIDGET_ID) FROM PORTAL_WIDGETS";

			String insertQuery = "INSERT INTO PORTAL_WIDGETS "
					+ "(WIDGET_ID, WIDGET_NAME, WIDGET_APPNAME, WIDGET_TYPE, TITLE, WIDTH, HEIGHT, "
					+ "DESCRIPTION, DEFAULT_JSP, TARGET_URL, WIDGET_CATEGORY, SLICEON, SCORECARD_TYPE) VALUES "
					+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			this.getManager().log(selectQuery);
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(selectQuery);
			int id = 0;
			if (rs.next()) {
				id = rs.getInt(1);
			}
			int dashWidgetID = id + 1;

			this.getManager().log(insertQuery);
			pstmt = conn.prepareStatement(insertQuery);
			pstmt.setInt(1, dashWidgetID);
			pstmt.setString(2, dashboardWidgetName);
			pstmt.setString(3, widgetAppName);
			// WIDGET_TYPE, the default JSP, the category, SLICEON and SCORECARD_TYPE are the same
			// fixed values for every widget created here, and TITLE takes the analysis name.
			pstmt.setString(4, "other");
			pstmt.setString(5, analysisName);
			pstmt.setInt(6, widget_Width);
			pstmt.setInt(7, widget_Height);
			pstmt.setString(8, widgetDescription);
			pstmt.setString(9,
					"/bpmportal/be/BEDefaultOtherWidget.jsp");
			pstmt.setString(10, "../be/chart_widget.jsp?AnalysisName="
					+ analysisName + "&allowResize=" + allowresize);	
			pstmt.setString(11, "Analysis Component");
			pstmt.setInt(12, 0);
			pstmt.setInt(13, -1);
			pstmt.executeUpdate();

		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1708",
					"UserAnalysisManager.createDashboardWidget", t,
					new Object[] { dashboardWidgetName, widgetAppName,
							analysisName });
		} finally {
			// The plain Statement and its result set are closed separately from the prepared
			// statement, with the connection passed only to the second call.
			CommonUtil.closeResources(rs, st, null);
			CommonUtil.closeResources(null, pstmt, conn);
		}
	}
	
	/**
	 * True when at least one widget already has exactly this name.
	 */
	public boolean isWidgetNameExist(String widget_name) {
		boolean isWidgetNameExist = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count = 1;
		try {

			this.getManager()
					.log("SELECT WIDGET_NAME FROM PORTAL_WIDGETS WHERE WIDGET_NAME = ?");
			conn = getConnection();
			pstmt = conn.prepareStatement(
					"SELECT WIDGET_NAME FROM PORTAL_WIDGETS WHERE WIDGET_NAME = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pstmt.setString(count++, widget_name);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				isWidgetNameExist = true;
			} else {
				isWidgetNameExist = false;
			}
		} catch (Throwable e) {
			ReportUtil.throwEx("BE_MSG_1707",
					"UserAnalysisManager.isWidgetNameExist", e, new Object[] {
						widget_name});
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return isWidgetNameExist;
	}
	
	/**
	 * Scans every row of PORTAL_WIDGETS, since the analysis name is held only inside TARGET_URL,
	 * and returns the WIDGET_ID of the first widget whose AnalysisName parameter equals
	 * analysisName exactly; null when none does or when analysisName is null. Returning from
	 * inside the loop still runs the finally block, so the resources are closed.
	 */
	public String isWidgetExistForAnalysis(String analysisName){
		String analName  = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			this.getManager()
					.log("SELECT TARGET_URL, WIDGET_ID FROM PORTAL_WIDGETS");
			conn = getConnection();
			pstmt = conn.prepareStatement(
					"SELECT TARGET_URL, WIDGET_ID FROM PORTAL_WIDGETS",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			rs = pstmt.executeQuery();
			String analName_URL =null;
			while (rs.next()) {
				analName_URL = getAnalysisNameFromURL(rs.getString(1));
				if(analName_URL!=null){
					if(analName_URL.equals(analysisName)){
						//here return widget id
						return rs.getString(2);
					}					
				}
				
			}

		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1714",
					"UserAnalysisManager.isWidgetExistForAnalysis", t,
					new Object[] { analysisName });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		return analName;
	}
	
	/**
	 * Finds the first widget for the analysis the same way as isWidgetExistForAnalysis, then lists
	 * the names of the dashboards holding it joined with ", ". Returns the string "false" rather
	 * than null when the analysis has no widget or its widget sits on no dashboard; for dashboards
	 * Ops and Sales it returns Ops, Sales.
	 */
	public String isWidgetinDashboard(String analName){
		String widget_ID  = null;
		String dashboard_names ="";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count = 0;
		try {

			this.getManager()
					.log("SELECT TARGET_URL, WIDGET_ID FROM PORTAL_WIDGETS");
			conn = getConnection();
			pstmt = conn.prepareStatement(
					"SELECT TARGET_URL, WIDGET_ID FROM PORTAL_WIDGETS",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			rs = pstmt.executeQuery();
			String analName_URL =null;
			while (rs.next()) {
				analName_URL = getAnalysisNameFromURL(rs.getString(1));
				if(analName_URL!=null){
					if(analName_URL.equals(analName)){
						//here return widget id
						widget_ID = rs.getString(2);
						break;
					}					
				}
				
			}
			// find dasboards for the widget id
			if(widget_ID!=null){
				// The widget scan's statement and result set are closed before the connection is
				// reused for the dashboard join.
				CommonUtil.closeResources(rs, pstmt, null);
				pstmt = null;
				pstmt = conn.prepareStatement(
						"SELECT d.DASHBOARD_NAME FROM PORTAL_DASHBOARD_WIDGETS w , PORTAL_DASHBOARD d where w.WIDGET_ID = "
								+ widget_ID
								+ " AND w.DASHBOARD_ID=d.DASHBOARD_ID ",
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				rs = pstmt.executeQuery();
				while (rs.next()) {
					// The first name is added without a separator, since dashboard_names is still
					// empty then; each later name gets a leading ", ".
					if(dashboard_names=="")
						dashboard_names = dashboard_names + rs.getString(1);
					else
						dashboard_names = dashboard_names + ", "+rs.getString(1);
					count +=1;
				}
			}

		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1715",
					"UserAnalysisManager.isWidgetinDashboard", t,
					new Object[] { analName });
		} finally {
			CommonUtil.closeResources(rs, pstmt, conn);
		}
		 if(count > 0) return dashboard_names;
		 		else return "false";
	}
	/**
	 * Extracts the AnalysisName query parameter from a widget URL. The URL must split into exactly
	 * two parts around ?; otherwise, or for a null URL, the result is null, as it is when no
	 * parameter is named AnalysisName. Example:
	 * ../be/chart_widget.jsp?AnalysisName=Sales&allowResize=true yields the query
	 * AnalysisName=Sales&allowResize=true, whose first token gives Sales.
	 */
	private String getAnalysisNameFromURL(String url){
		if(url ==null){
			return null;
		}
			String[] urls = url.split("\\?");
			if(urls==null||urls.length!=2){
				return null;
			}
			StringTokenizer tokens = new StringTokenizer(urls[1], "&");
			String analName = null;
			while(tokens.hasMoreTokens()){
				String nameToken = tokens.nextToken();
				String[] names = nameToken.split("=");
				if(names!=null&&"AnalysisName".equals(names[0])){
					analName = names[1];
					break;
				}
			}
			return analName;	
	}
	
	/**
	 * Removes the widget's dashboard placements before the widget row itself, both over one
	 * connection, so no PORTAL_DASHBOARD_WIDGETS row is left naming a deleted WIDGET_ID. Both
	 * statements are closed in finally, with the connection passed only to the second close.
	 */
	public void deleteDashboardWidget(long widgetId){		
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		try {			
			this.getManager().log("DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE WIDGET_ID = ?");
			conn = getConnection();
			pstmt = conn.prepareStatement("DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE WIDGET_ID = ?");
			pstmt.setLong(1, widgetId);
			pstmt.executeUpdate();
			
			this.getManager().log("DELETE FROM PORTAL_WIDGETS WHERE WIDGET_ID = ?");
			pstmt1 = conn.prepareStatement("DELETE FROM PORTAL_WIDGETS WHERE WIDGET_ID = ?");
			pstmt1.setLong(1, widgetId);
			pstmt1.executeUpdate();
			
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1716","UserAnalysisManager.deleteDashboardWidget", t,new Object[]{});
		} finally {
			CommonUtil.closeResources(null, pstmt, null);
			CommonUtil.closeResources(null, pstmt1, conn);
		}
	}
	/**
	 * Undeploys the artifacts of a type 6 analysis through ImportAnalysisManager; a failure is
	 * only logged under BE_MSG_1583, so delete and bulkdelete still go on to remove the ANALYSIS
	 * row.
	 */
	private void deletePropertiesFiles(String fileName) {
		ImportAnalysisManager importBusinessReportManager = new ImportAnalysisManager();
		try {
			importBusinessReportManager.unDeployAnalysisArtifacts(fileName);
		} catch (Exception e) {
			this.logger.errorKey("BE_MSG_1583",
					new Object[] { fileName }, e);
		}		
	}

}
