/*
 * Reads process instance rows from the business store tables and turns each row into a
 * BSProcessInstanceData, either one at a time or gathered into a BSProcessInstanceRS. A static
 * initializer builds every SQL fragment once from a fixed column-name array, and all query methods
 * share those fragments. The status queries take one of two paths: with no filter they run a
 * prebuilt statement bound to the user and a status, and with a filter they assemble SQL through
 * QueryManager and a where-clause builder. Each row is read into a map of named attributes, which
 * BSSVOFactory turns into the data object. clean() throws the fragments away, so init() must run
 * again before any query.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryManager;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessInstanceData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BSProcessInstanceDAO extends AbstractBSInstanceDAO {
	private static final String SPACE = " ";

	/**
	 * Fixed result columns. Their indexes are hard-wired into every SQL builder below, and the
	 * array length of 17 marks where the filter's additional columns begin in a result row, so
	 * reordering or adding entries changes both.
	 */
	private static String[] columns;
	/**
	 * Holds only the parent instance id column, which the sub-process clauses use to match
	 * children to a parent.
	 */
	private static String[] subpiColumns;

	/**
	 * Every SQL fragment below is set once by initSQLStatements and nulled by clean(). Query
	 * methods read these fields without taking the class lock.
	 */
	private static String select;
	private static String from;
	private static String defaultStatus;
	private static String creator;
	private static String defaultCreator;
	private static String join;
	private static String processTemplate;
	private static String defaultWhere;
	private static String defaultAllWhere;
	private static String piWhere;
	private static String subPIWhere;
	private static String startTimeorderBy;
	private static String endTimeorderBy;
	private static String piSql;
	private static String subPISql;
	private static String startTimeSql;
	private static String endTimeSql;
	private static String allStatusSql;
	private static String subProcessSql;
	private static String subProcessLeftOuterJoinFrom;
	/**
	 * Guards init() and clean() so each one acts only when the state actually needs to change.
	 */
	private static boolean initialized = false;

	static {
		init();
	}

	/**
	 * Does nothing when the fragments already exist. Column values must be set first because every
	 * SQL builder indexes into columns and subpiColumns.
	 */
	static synchronized void init() {
		if (initialized) {
			return;
		}
		initColumnValues();
		initSQLStatements();
		initialized = true;
	}

	/**
	 * Validates the service before it opens a connection. With a null or empty filter, the bound
	 * parameters are the user and then the status, in the same order as the creator and status
	 * placeholders in defaultWhere. Otherwise getQuery both builds the SQL and fills pstmtParams.
	 * The connection is closed in finally through the filter-aware closeConnection, which pairs
	 * with getConnection(fil).
	 */
	public static BSProcessInstanceRS getActivatedInstances(BSProcessInstanceFilter fil, QueryService qs) {
		BSProcessInstanceRS bspirs = null;
		Connection conn = null;
		try {
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql = null;
			if (fil == null || fil.isEmpty()) {
				pstmtParams.add(qs.getUser());
				pstmtParams.add("PI_ACTIVATED");
				sql = startTimeSql;
			} else {
				sql = getQuery(qs, fil, conn, subProcessLeftOuterJoinFrom, startTimeorderBy, pstmtParams,
						"PI_ACTIVATED");
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bspirs = getBSProcessInstanceRS(sql, qs, fil, pstmtParams, conn);
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			// SQL failures are reported as QS_Msg_004 with the method name. If the generator
			// returns instead of throwing, this method returns null.
			QSExceptionGenerator.generate("QS_Msg_004", "BSProcessInstanceDAO.getActivatedInstances()", ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bspirs;
	}

	/**
	 * Same flow as getActivatedInstances, but it uses the end-time statement and order-by. Both
	 * order-by strings are empty, so the choice of start or end time does not change the sort
	 * order.
	 */
	public static BSProcessInstanceRS getRemovedInstances(BSProcessInstanceFilter fil, QueryService qs) {
		BSProcessInstanceRS bspirs = null;
		Connection conn = null;
		try {
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql = null;
			if (fil == null || fil.isEmpty()) {
				pstmtParams.add(qs.getUser());
				pstmtParams.add("PI_REMOVED");
				sql = endTimeSql;
			} else {
				sql = getQuery(qs, fil, conn, subProcessLeftOuterJoinFrom, endTimeorderBy, pstmtParams,
						"PI_REMOVED");
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bspirs = getBSProcessInstanceRS(sql, qs, fil, pstmtParams, conn);
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004", "BSProcessInstanceDAO.getRemovedInstances()", ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bspirs;
	}

	/**
	 * Same flow as getActivatedInstances, with the suspended status and the start-time statement.
	 */
	public static BSProcessInstanceRS getSuspendedInstances(BSProcessInstanceFilter fil, QueryService qs) {
		BSProcessInstanceRS bspirs = null;
		Connection conn = null;
		try {
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql = null;
			if (fil == null || fil.isEmpty()) {
				pstmtParams.add(qs.getUser());
				pstmtParams.add("PI_SUSPENDED");
				sql = startTimeSql;
			} else {
				sql = getQuery(qs, fil, conn, subProcessLeftOuterJoinFrom, startTimeorderBy, pstmtParams,
						"PI_SUSPENDED");
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bspirs = getBSProcessInstanceRS(sql, qs, fil, pstmtParams, conn);
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004", "BSProcessInstanceDAO.getSuspendedInstances()", ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bspirs;
	}

	/**
	 * Same flow as getRemovedInstances, with the completed status bound in place of the removed
	 * status.
	 */
	public static BSProcessInstanceRS getCompletedInstances(BSProcessInstanceFilter fil, QueryService qs) {
		BSProcessInstanceRS bspirs = null;
		Connection conn = null;
		try {
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql = null;
			if (fil == null || fil.isEmpty()) {
				pstmtParams.add(qs.getUser());
				pstmtParams.add("PI_COMPLETED");
				sql = endTimeSql;
			} else {
				sql = getQuery(qs, fil, conn, subProcessLeftOuterJoinFrom, endTimeorderBy, pstmtParams,
						"PI_COMPLETED");
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bspirs = getBSProcessInstanceRS(sql, qs, fil, pstmtParams, conn);
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004", "BSProcessInstanceDAO.getCompletedInstances()", ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bspirs;
	}

	/**
	 * Without a filter only the user is bound, because defaultAllWhere has a creator placeholder
	 * but no status placeholder. With a filter, "ALL" is passed to the where-clause builder as the
	 * status.
	 */
	public static BSProcessInstanceRS getInstances(BSProcessInstanceFilter fil, QueryService qs) {
		BSProcessInstanceRS bspirs = null;
		Connection conn = null;
		try {
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql = null;
			if (fil == null || fil.isEmpty()) {
				pstmtParams.add(qs.getUser());
				sql = allStatusSql;
			} else {
				sql = getQuery(qs, fil, conn, subProcessLeftOuterJoinFrom, endTimeorderBy, pstmtParams,
						"ALL");
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bspirs = getBSProcessInstanceRS(sql, qs, fil, pstmtParams, conn);
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004", "BSProcessInstanceDAO.getInstances()", ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bspirs;
	}

	/**
	 * piSql has a single placeholder, which is bound to piid. Only the first matching row is read,
	 * and the method returns null when no row matches. A fetch size of 0 leaves the driver's
	 * default in place.
	 */
	public static BSProcessInstanceData getProcessInstance(long piid) {
		BSProcessInstanceData bspiData = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			List<Object> pstmtParams = new ArrayList<Object>(1);
			pstmtParams.add(piid);
			QSUtil.printDebugSql(piSql, pstmtParams);
			pstmt = getPreparedStatement(conn, piSql, pstmtParams, 0);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				bspiData = getProcessInstance(rs, 0);
			}
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004", "BSProcessInstanceDAO.getProcessInstance()", ex);
		} finally {
			clean(rs, pstmt, conn);
		}
		return bspiData;
	}

	/**
	 * Each child row is built with parentID passed in explicitly, so PARENT_ID always equals the
	 * requested parent whatever the row holds. The method returns an empty list when there are no
	 * children.
	 */
	public static List<BSProcessInstanceData> getSubProcessInstances(long parentID) {
		List<BSProcessInstanceData> bspiDataList = new ArrayList<BSProcessInstanceData>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			List<Object> pstmtParams = new ArrayList<Object>(1);
			pstmtParams.add(parentID);
			QSUtil.printDebugSql(subPISql, pstmtParams);
			pstmt = getPreparedStatement(conn, subPISql, pstmtParams, 0);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				bspiDataList.add(getProcessInstance(rs, 0, parentID));
			}
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004",
					"BSProcessInstanceDAO.getSubProcessInstances(long)", ex);
		} finally {
			clean(rs, pstmt, conn);
		}
		return bspiDataList;
	}

	/**
	 * The template name is used as the table name and the data-slot name as the column name. Both
	 * pass through DBService.polish before being spliced into the SQL, and only the value is
	 * bound. The method returns -1 when no row matches and uses only the first row. Because it
	 * catches Throwable, runtime errors are also reported as QS_Msg_004.
	 */
	public static long getProcessInstanceId(String ptName, String monitorDSName, String monitorDSValue) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		long piid = -1;
		try {
			conn = getConnection();
			StringBuilder getPiid = new StringBuilder(100);
			getPiid.append(QSConstants.SELECT).append(SPACE);
			getPiid.append("PROCESS_INSTANCE_ID");
			getPiid.append(SPACE).append(QSConstants.FROM);
			getPiid.append(SPACE).append(DBService.polish(ptName));
			getPiid.append(SPACE).append(QSConstants.WHERE);
			getPiid.append(SPACE).append(DBService.polish(monitorDSName));
			getPiid.append(" = ? ");
			// The debug print gets null parameters, so the bound value does not appear in the log.
			QSUtil.printDebugSql(getPiid.toString(), (Object[]) null);
			pstmt = getPreparedStatement(conn, getPiid.toString(), 0, monitorDSValue);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				piid = rs.getLong(1);
			}
		} catch (QSException qsex) {
			throw qsex;
		} catch (Throwable th) {
			QSExceptionGenerator
					.generate("QS_Msg_004",
							"BSProcessInstanceDAO.getProcessInstanceId(String, String, String)", th);
		} finally {
			clean(rs, pstmt, conn, null);
		}
		return piid;
	}

	/**
	 * A null or blank value is reported as QS_Msg_073 before any lookup. The column name comes
	 * from the template's monitored data-slot setting. A -1 result is reported as QS_Msg_071 only
	 * when throwExIfNotFound is true; otherwise -1 is returned to the caller.
	 */
	public static long getProcessInstanceId(String ptName, String monitorDSValue, boolean throwExIfNotFound) {
		if (monitorDSValue == null || monitorDSValue.trim().length() == 0) {
			QSExceptionGenerator.generate("QS_Msg_073", "BSProcessInstanceDAO.getProcessInstanceId", ptName);
		}
		String monitorDSName = BSProcessTemplateDAO.getMonitorDSName(ptName);
		long piid = getProcessInstanceId(ptName, monitorDSName, monitorDSValue);
		if (piid == -1 && throwExIfNotFound) {
			QSExceptionGenerator.generate("QS_Msg_071", "BSProcessInstanceDAO.getProcessInstanceId", ptName,
					monitorDSName, monitorDSValue);
		}
		return piid;
	}

	/**
	 * IDs come back in the order the sub-process query returned the rows. An empty list means no
	 * children.
	 */
	public static List<Long> getSubProcessInstanceIDs(long parentID) {
		List<Long> subPIID = new ArrayList<Long>();
		List<BSProcessInstanceData> subProcesses = getSubProcessInstances(parentID);
		for (BSProcessInstanceData subPi : subProcesses) {
			subPIID.add(subPi.getProcessInstanceID());
		}
		return subPIID;
	}

	/**
	 * Closes its own statement and result set but leaves the connection to the caller, which
	 * closes it. A positive fetch size also caps how many rows are read: with 50, the loop stops
	 * after the 50th row even if more rows match. With no cap, the list starts at capacity 15 and
	 * grows as needed.
	 */
	private static BSProcessInstanceRS getBSProcessInstanceRS(String sql, QueryService qs, QSFilter fil,
			List<Object> pstmtParams, Connection conn) throws SQLException {
		BSProcessInstanceRS bspirs = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			int fetchSize = QSUtil.getFetchSize(fil);
			pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
			ArrayList<BSProcessInstanceData> pilist = null;
			if (fetchSize > 0) {
				pilist = new ArrayList<BSProcessInstanceData>(fetchSize);
			} else {
				pilist = new ArrayList<BSProcessInstanceData>(15);
			}
			rs = pstmt.executeQuery();
			// Extra columns requested by the filter follow the fixed columns in each row.
			int additionalColCount = QSUtil.getAdditionalColumnCount(fil);
			int itr = 0;
			while (rs.next()) {
				BSProcessInstanceData bspid = getProcessInstance(rs, additionalColCount);
				pilist.add(bspid);
				if (fetchSize > 0) {
					itr++;
					if (itr >= fetchSize) {
						break;
					}
				}
			}
			// The factory reads the row list under the "SVO" key and the executed SQL under the
			// "SQL" key.
			HashMap<String, Object> attributes = new HashMap<String, Object>(4);
			attributes.put("SVO", pilist);
			attributes.put("SQL", sql);
			bspirs = BSSVOFactory.getProcessInstanceRS(attributes);
		} catch (SQLException sqlex) {
			// Logs the failing SQL text before reporting the error, so the statement can be seen
			// in the log.
			QSUtil.self().getLogger().info(sql);
			QSExceptionGenerator.generate("QS_Msg_004", "BSProcessInstanceDAO.getBSProcessInstanceRS()",
					sqlex);
		} catch (QSException qsex) {
			throw qsex;
		} finally {
			clean(rs, pstmt, null, null);
		}
		return bspirs;
	}

	/**
	 * PARENT_ID from the row is overwritten with the caller's parentId after the row is read.
	 */
	private static BSProcessInstanceData getProcessInstance(ResultSet rs, int additionalColCount, long parentId) {
		BSProcessInstanceData bspiData = null;
		HashMap<String, Object> attrsList = new HashMap<String, Object>();
		try {
			attrsList = getPIAttributes(rs);
			attrsList.put("PARENT_ID", parentId);
			HashMap<String, Object> additionalColList = null;
			if (additionalColCount > 0) {
				additionalColList = getAdditionalColList(rs, additionalColCount);
			}
			bspiData = BSSVOFactory.getProcessInstance(attrsList, additionalColList);
		} catch (SQLException sqlex) {
			QSExceptionGenerator.generate("QS_Msg_012", "BSProcessInstanceDAO:getProcessInstance", sqlex);
		}
		return bspiData;
	}

	private static BSProcessInstanceData getProcessInstance(ResultSet rs, int additionalColCount) {
		BSProcessInstanceData bspiData = null;
		HashMap<String, Object> attrsList = null;
		try {
			attrsList = getPIAttributes(rs);
			HashMap<String, Object> additionalColList = null;
			if (additionalColCount > 0) {
				additionalColList = getAdditionalColList(rs, additionalColCount);
			}
			bspiData = BSSVOFactory.getProcessInstance(attrsList, additionalColList);
		} catch (SQLException sqlex) {
			QSExceptionGenerator.generate("QS_Msg_012", "BSProcessInstanceDAO:getProcessInstance", sqlex);
		}
		return bspiData;
	}

	/**
	 * colCount is 17, the number of fixed columns. It is passed as the base so
	 * populateAdditionalCol reads the extra columns that follow them.
	 */
	private static HashMap<String, Object> getAdditionalColList(ResultSet rs, int additionalColCount)
			throws SQLException {
		HashMap<String, Object> additionalColList = null;
		int colCount = columns.length;
		if (additionalColCount > 0) {
			additionalColList = populateAdditionalCol(rs, colCount, additionalColCount);
		}
		return additionalColList;
	}

	/**
	 * Reads by column name, so the order of the SELECT list does not matter here. The map keys
	 * differ from the column names (PROCESS_TEMPLATE_ID becomes PROCESSTEMPLATEID), and the
	 * factory expects these keys.
	 */
	private static HashMap<String, Object> getPIAttributes(ResultSet rs) throws SQLException {
		HashMap<String, Object> attrsList = new HashMap<String, Object>();
		attrsList.put("PROCESSTEMPLATEID",
				rs.getLong("PROCESS_TEMPLATE_ID"));
		attrsList.put("PROCESSTEMPLATENAME",
				rs.getString("PROCESS_TEMPLATE_NAME"));
		attrsList.put("APP_NAME", rs.getString("APP_NAME"));
		Long piid = new Long(rs.getLong("PROCESS_INSTANCE_ID"));
		attrsList.put("PROCESSINSTANCEID", piid);
		attrsList.put("PROCESSINSTANCENAME",
				rs.getString("PROCESS_INSTANCE_NAME"));
		attrsList.put("CREATOR", rs.getString("CREATOR"));
		attrsList.put("STATUS", rs.getString("STATUS"));
		attrsList.put("PRIORITY", rs.getString("PRIORITY"));
		// The stored estimated duration is converted through QSUtil.getDate before it is stored.
		attrsList.put("ESTIMATEDDURATION",
				new Long(QSUtil.getDate(rs.getLong("ESTIMATED_DURATION"))));
		attrsList.put("START_TIME",
				new Long(rs.getTimestamp("START_TIME").getTime()));
		// END_TIME and DUE_DATE are put in the map only when they are non-null, so a running
		// instance has no END_TIME key at all.
		Timestamp endTime = rs.getTimestamp("END_TIME");
		if (endTime != null) {
			attrsList.put("END_TIME", new Long(endTime.getTime()));
		}
		Timestamp dueDate = rs.getTimestamp("DUE_DATE");
		if (dueDate != null) {
			attrsList.put("DUE_DATE", new Long(dueDate.getTime()));
		}
		// JDBC getLong returns 0 for SQL NULL, so wasNull is what turns a missing duration into
		// -1.
		long duration = rs.getLong("DURATION");
		if (rs.wasNull()) {
			duration = -1;
		}
		attrsList.put("DURATION", duration);

		// The parent column comes from the outer-joined sub-process table. An instance with no
		// sub-process row reads NULL here and gets -1.
		long parentId = rs.getLong("PARENT_PROCESS_INSTANCE_ID");
		if (rs.wasNull()) {
			parentId = -1;
		}
		attrsList.put("PARENT_ID", parentId);

		// RPID and SUBPROCESS_TYPE are not checked with wasNull, so an SQL NULL in either column
		// is stored as 0.
		long rpid = rs.getLong("RPID");
		attrsList.put("RPID", rpid);

		int subProcessType = rs.getInt("SUBPROCESS_TYPE");
		attrsList.put("SUBPROCESS_TYPE", subProcessType);

		attrsList.put("PARENTWORKSTEPNAME",
				rs.getString("PARENT_WORKSTEP_NAME"));
		return attrsList;
	}

	/**
	 * Template IDs are resolved once and then passed to both the where-clause builder and
	 * QueryManager.getQuery, so the two stay consistent. The FROM clause falls back to the plain
	 * comma join when leftOuterJoinFrom is null or blank.
	 */
	private static String getQuery(QueryService qs, QSFilter fil, Connection conn, String leftOuterJoinFrom,
			String orderBy, List<Object> pstmtParams, String status) {
		long[] ptid = QueryManager.getProcessTemplateIDs(fil, conn);
		String fromClause = from;

		if (leftOuterJoinFrom != null && leftOuterJoinFrom.trim().length() > 0) {
			fromClause = leftOuterJoinFrom;
		}
		String whereClause = getWhere(qs, fil, pstmtParams, ptid, status);
		return QueryManager.getQuery(fil, select, fromClause, orderBy, whereClause, ptid, conn);
	}

	/**
	 * Parameters are appended in the order their placeholders appear: first the builder's own,
	 * then the filter's condition values. Changing the order of these steps would bind values to
	 * the wrong placeholders.
	 */
	private static String getWhere(QueryService qs, QSFilter fil, List<Object> pstmtParams, long[] ptid, String status) {
		String condition = QueryManager.getCondition(fil);
		WhereClauseQueryBuilder queryBuilder = new WhereClauseQueryBuilder(qs, fil, pstmtParams, ptid, status,
				defaultStatus, processTemplate, creator);
		WhereClauseHolder whereClauseHolder = getGenericWhereClause(queryBuilder);
		boolean isFirstCondition = whereClauseHolder.isFirstCondition();
		StringBuffer sb = whereClauseHolder.getSql();
		if (condition != null && !condition.trim().isEmpty()) {
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			sb.append(condition);
			List<Object> condParams = fil.getParameterValues();
			if (condParams != null) {
				pstmtParams.addAll(condParams);
			}
		}
		// The ID and GDS conditions are added only when the filter resolved at least one template
		// ID.
		if (ptid != null && ptid.length > 0) {
			if (fil.hasIDS()) {
				isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
				sb.append(QSConstants.BSPI_IDS_CONDITION);
			}
			if (fil.hasGDS()) {
				isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
				sb.append(QSConstants.BSPI_GDS_CONDITION);
			}
		}
		// The join is always appended last. Without it, the comma-joined FROM would pair every
		// instance with every template.
		isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
		sb.append(join);
		return sb.toString();
	}

	/**
	 * Index 0 is the instance id, 2 the template id, 4 the creator and 5 the status. The builders
	 * below rely on these positions.
	 */
	private static synchronized void initColumnValues() {
		columns = new String[] { "PROCESS_INSTANCE_ID", "PROCESS_INSTANCE_NAME",
				"PROCESS_TEMPLATE_ID", "PROCESS_TEMPLATE_NAME",
				"CREATOR", "STATUS",
				"PRIORITY", "ESTIMATED_DURATION",
				"START_TIME", "END_TIME", "APP_NAME",
				"DUE_DATE", "DURATION",
				"PARENT_PROCESS_INSTANCE_ID", "RPID",
				"SUBPROCESS_TYPE", "PARENT_WORKSTEP_NAME" };

		subpiColumns = new String[] { "PARENT_PROCESS_INSTANCE_ID" };

	}

	/**
	 * Order matters here. from must exist before the outer-join FROM is built, and defaultCreator,
	 * defaultStatus and join must exist before the default where clauses that concatenate them.
	 */
	private static synchronized void initSQLStatements() {
		select = getSelectQuery();
		from = getFromClause();

		startTimeorderBy = "";

		endTimeorderBy = "";

		// Each call to getBspiCreator returns a fresh builder, so defaultCreator can end with one
		// placeholder while creator is left open as an IN list for the builder to fill.
		defaultCreator = getBspiCreator().append(" = ?").toString();
		creator = getBspiCreator().append(" IN ( ").toString();
		defaultStatus = getStatusClause().toString();
		join = getJoinClause();
		processTemplate = getProcessTemplate();
		defaultWhere = getDefaultWhereClause();
		defaultAllWhere = getDefaultAllWhereClause();
		subProcessSql = getSubProcessSql();
		piWhere = getPiWhereClause();
		subPIWhere = getSubPiWhereClause();

		subProcessLeftOuterJoinFrom = getSubProcessLeftOuterJoinFromString();

		// These five complete statements are the fixed paths used by the lookups and by unfiltered
		// status queries. All of them use the outer-join FROM, so instances without a sub-process
		// row are still returned.
		piSql = QSUtil.getQuery(select, subProcessLeftOuterJoinFrom, piWhere, null);
		subPISql = QSUtil.getQuery(select, subProcessLeftOuterJoinFrom, subPIWhere, null);
		startTimeSql = QSUtil.getQuery(select, subProcessLeftOuterJoinFrom, defaultWhere, startTimeorderBy);
		endTimeSql = QSUtil.getQuery(select, subProcessLeftOuterJoinFrom, defaultWhere, endTimeorderBy);
		allStatusSql = QSUtil.getQuery(select, subProcessLeftOuterJoinFrom, defaultAllWhere, startTimeorderBy);

	}

	/**
	 * The LEFT OUTER JOIN keeps instances that have no sub-process info row. For those rows the
	 * sub-process columns in the SELECT list read NULL.
	 */
	private static String getSubProcessLeftOuterJoinFromString() {
		// sub-process info is joined to the process instance on the process instance id
		StringBuilder sql = new StringBuilder(from)
				.append(QSConstants.LEFT_OUTER_JOIN)
				.append(SPACE)
				.append(QSConstants.SUBPROCESSINFO)
				.append(SPACE)
				.append("BSSPI")
				.append(SPACE)
				.append(QSConstants.ON)
				.append(SPACE)
				.append(QSConstants.BSSPI_D)
				.append(columns[0])
				.append(QSConstants.EQUAL).append("BSPI").append(QSConstants.DOT)
				.append(columns[0]);

		return sql.toString();
	}

	/**
	 * Produces a WHERE clause of the form "BSPI id IN (SELECT BSSPI id FROM sub-process info BSSPI
	 * WHERE BSSPI parent id = ?) AND join", so the single placeholder takes the parent instance
	 * id.
	 */
	private static String getSubPiWhereClause() {
		StringBuilder sql = new StringBuilder(50);
		sql.append(SPACE).append(QSConstants.WHERE);
		sql.append(SPACE).append(QSConstants.BSPI_D).append(columns[0]).append(SPACE).append(QSConstants.IN)
				.append(SPACE).append("(").append(SPACE).append(QSConstants.SELECT).append(SPACE)
				.append(QSConstants.BSSPI_D).append(columns[0]).append(SPACE).append(QSConstants.FROM)
				.append(SPACE).append(QSConstants.SUBPROCESSINFO).append(SPACE).append("BSSPI");
		addReadpastHint(sql);
		sql.append(SPACE).append(QSConstants.WHERE).append(SPACE).append(QSConstants.BSSPI_D).append(subpiColumns[0])
				.append(SPACE).append("= ?").append(SPACE).append(")").append(SPACE).append(QSConstants.AND)
				.append(join);
		return sql.toString();
	}

	/**
	 * Produces a WHERE clause with one placeholder for the instance id, followed by the template
	 * join.
	 */
	private static String getPiWhereClause() {

		StringBuilder sql = new StringBuilder(50);
		sql.append(SPACE).append(QSConstants.WHERE).append(QSConstants.BSPI_D).append(columns[0]).append(" = ? ")
				.append(QSConstants.AND).append(join);
		return sql.toString();
	}

	/**
	 * Selects the instance id and parent id pairs from the sub-process info table, ordered by
	 * instance id. A read-past hint is added after the table and again through the SBMDatabase
	 * variant at the end.
	 */
	private static String getSubProcessSql() {
		StringBuilder sql = new StringBuilder(50);
		sql.append(SPACE).append(QSConstants.SELECT).append(SPACE).append(QSConstants.BSSPI_D).append(columns[0]);
		sql.append(QSConstants.COMMA).append(QSConstants.BSSPI_D).append(subpiColumns[0]);
		sql.append(SPACE).append(QSConstants.FROM).append(QSConstants.SUBPROCESSINFO).append(SPACE)
				.append("BSSPI");
		addReadpastHint(sql);
		sql.append(QSConstants.ORDERBY);
		sql.append(QSConstants.BSSPI_D).append(columns[0]);
		SBMDatabase.addReadPastHintOpenEdge(sql);
		return sql.toString();
	}

	/**
	 * Has only the creator placeholder, so callers bind just the user.
	 */
	private static String getDefaultAllWhereClause() {
		StringBuilder sql = new StringBuilder(QSConstants.WHERE.length() + defaultCreator.length() + QSConstants.AND.length() + join.length());
		sql.append(QSConstants.WHERE).append(defaultCreator);
		sql.append(QSConstants.AND).append(join);
		return sql.toString();
	}

	/**
	 * Has two placeholders: the creator first and then the status. The unfiltered status queries
	 * add their parameters in that order.
	 */
	private static String getDefaultWhereClause() {
		StringBuilder sql = new StringBuilder(QSConstants.WHERE.length() + defaultCreator.length() + QSConstants.AND.length() + defaultStatus.length());
		sql.append(QSConstants.WHERE).append(defaultCreator).append(QSConstants.AND).append(defaultStatus)
				.append(QSConstants.AND).append(join);
		return sql.toString();
	}

	/**
	 * Left as an open IN list on the instance's template id. The where-clause builder supplies the
	 * values and the closing bracket.
	 */
	private static String getProcessTemplate() {
		StringBuilder sql = new StringBuilder(10);
		sql.append(SPACE).append(SPACE).append(QSConstants.BSPI_D).append(columns[2]).append(" IN (");
		return sql.toString();
	}

	/**
	 * Equates the template id on the instance table with the one on the template table.
	 */
	private static String getJoinClause() {
		StringBuilder sql = new StringBuilder(25);
		sql.append(SPACE).append(SPACE).append(QSConstants.BSPI_D).append(columns[2]).append(" = ")
				.append(QSConstants.BSPT_D).append(columns[2]);
		return sql.toString();
	}

	/**
	 * One placeholder, bound to the status name such as PI_ACTIVATED.
	 */
	private static String getStatusClause() {
		StringBuilder sql = new StringBuilder(25);
		sql.append(SPACE).append(SPACE).append(QSConstants.BSPI_D).append(columns[5]).append(" = ? ");
		return sql.toString();
	}

	/**
	 * When the service is not case sensitive, the creator column is wrapped in lower(), and the
	 * comparison then runs on the lowered column.
	 */
	private static StringBuilder getBspiCreator() {
		StringBuilder sql = new StringBuilder(18);
		String creatorField = QSConstants.BSPI_D + columns[4];
		sql.append(SPACE).append(SPACE)
				.append(QSUtil.self().isCaseSensitive() ? creatorField : ("   lower(" + creatorField + ")"));
		return sql;
	}

	/**
	 * Lists the template table first and then the instance table, each followed by a read-past
	 * hint. Their join condition comes only from the join clause in the WHERE.
	 */
	private static String getFromClause() {
		StringBuilder fromString = new StringBuilder(30);
		fromString.append(QSConstants.FROM).append(QSConstants.PROCESSTEMPLATE_BSPT);
		addReadpastHint(fromString);
		fromString.append(QSConstants.COMMA).append(QSConstants.PROCESSINSTANCE_BSPI);
		addReadpastHint(fromString);
		return fromString.toString();
	}

	/**
	 * Builds 17 columns in array order. Columns 3 and 10 come from the template alias and columns
	 * 13 and 16 from the sub-process alias, so these two must match the FROM clause in use. All
	 * the rest come from the instance alias.
	 */
	private static String getSelectQuery() {
		StringBuilder selectQry = new StringBuilder(220);
		selectQry.append(QSConstants.SELECT);
		selectQry.append(QSConstants.BSPI_D).append(columns[0]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[1]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[2]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPT_D).append(columns[3]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[4]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[5]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[6]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[7]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[8]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[9]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPT_D).append(columns[10]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[11]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[12]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSSPI_D).append(columns[13]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[14]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSPI_D).append(columns[15]).append(QSConstants.COMMA);
		selectQry.append(QSConstants.BSSPI_D).append(columns[16]);
		return selectQry.toString();
	}

	/**
	 * Nulls every fragment and clears the flag. Any query run before init() is called again will
	 * work with null SQL strings.
	 */
	static synchronized void clean() {
		if (!initialized) {
			return;
		}
		columns = null;
		subpiColumns = null;
		select = null;
		from = null;
		defaultStatus = null;
		creator = null;
		defaultCreator = null;
		join = null;
		processTemplate = null;
		defaultWhere = null;
		defaultAllWhere = null;
		piWhere = null;
		subPIWhere = null;
		startTimeorderBy = null;
		endTimeorderBy = null;
		piSql = null;
		subPISql = null;
		startTimeSql = null;
		endTimeSql = null;
		allStatusSql = null;
		subProcessSql = null;
		subProcessLeftOuterJoinFrom = null;
		initialized = false;
	}

}
