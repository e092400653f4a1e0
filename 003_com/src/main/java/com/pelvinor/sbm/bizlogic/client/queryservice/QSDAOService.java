/*
 * Gets and releases JDBC connections, binds prepared-statement parameters, reads extra result
 * columns and builds query-service SQL with database-specific hints. A filter may carry its own
 * connection; getConnection(fil) then returns that connection and closeConnection(conn, fil) or
 * clean(..., fil) leave it open for the caller, so both calls should get the same filter. getQuery
 * first resolves the template ids, then appends columns, joins, a where clause chosen by query
 * type, order-by text and hints. Parameter values are added to one list in the order their
 * placeholders appear in the SQL.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMServices;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * QSDAOService class is used by the BizLogic Query Service Operations.
 * The static methods are for internal purpose of BLClient.
 */
public class QSDAOService extends SBMDAOService {

	/**
	 * A connection held by the filter is reused so the query runs in the caller's session;
	 * otherwise a new one is borrowed and must be released through closeConnection(conn, fil) with
	 * the same filter.
	 */
	public static final Connection getConnection(QSFilter fil) {
		if (fil == null || fil.getConnection() == null) {
			return getConnection();
		}
		return fil.getConnection();
	}

	public static final Connection getConnection() {
		Connection conn = null;
		// The source matches the release path in closeConnection(Connection): a data source
		// connection is closed through SBMDAOService, and a pooled one is returned to the pool.
		if (QSUtil.self().useDataSource()) {
			try {
				conn = QSUtil.self().getDataSource().getConnection();
				if (ServiceLocator.self().isInitDBConnection()) {
					init(conn);
				}
			} catch (SQLException sqlex) {
				// Failures are passed to QSExceptionGenerator with a message key; conn is still
				// null at that point, and null is what reaches the return if generate comes back.
				String _page = "QSDAOService.getConnection()";
				QSExceptionGenerator.generate("QS_Msg_017", _page, sqlex, new Object[0]);
			}
		} else {
			try {
				conn = QSUtil.self().getConnectionPool().getConnection();
				if (ServiceLocator.self().isInitDBConnection()) {
					init(conn);
				}
			} catch (Exception ex) {
				String _page = "QSDAOService.getConnection()";
				QSExceptionGenerator.generate("QS_Msg_018", _page, ex, new Object[0]);
			}
		}
		return conn;
	}

	public static final void closeConnection(Connection conn, QSFilter fil) {
		// A null connection is ignored, and a connection the filter carries is never closed here
		// because the caller owns it.
		if (conn == null) {
			return;
		}
		if (fil == null || fil.getConnection() == null) {
			closeConnection(conn);
		}
	}

	/**
	 * This method closes the connection, returning it to the connection pool
	 * when no data source is used.
	 */
	public static final void closeConnection(Connection conn) {
		if (conn == null) {
			return;
		}
		// Errors while closing are ignored so that cleanup in a finally block cannot hide the
		// query's own result or exception.
		if (QSUtil.self().useDataSource()) {
			try {
				SBMDAOService.closeConnection(conn);
			} catch (Exception ex) {
			}
		} else {
			try {
				QSUtil.self().getConnectionPool().close(conn);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * This method closes the ResultSet, PreparedStatement, Connection
	 */
	public static final void clean(ResultSet rs, Statement stmt,
			Connection conn, boolean connPassed) {
		// The base clean gets a null connection so it only closes the result set and statement;
		// the connection is closed here only when the caller did not pass it in.
		SBMDAOService.clean(rs, stmt, null);
		if (!connPassed && conn != null) {
			closeConnection(conn);
		}
	}

	/**
	 * This method closes the ResultSet, PreparedStatement, Connection
	 */
	public static final void clean(ResultSet rs, Statement stmt,
			Connection conn) {
		// A null filter means the connection, if any, is always closed.
		clean(rs, stmt, conn, null);
	}

	/**
	 * This method closes the ResultSet, PreparedStatement, Connection
	 */
	public static final void clean(ResultSet rs, Statement stmt,
			Connection conn, QSFilter fil) {
		SBMDAOService.clean(rs, stmt, null);
		closeConnection(conn, fil);
	}

	/**
	 * This method returns the PreparedStatement with values set and ready to execute.
	 */
	public static final PreparedStatement getPreparedStatement(Connection conn,
			String sql, List pstmt_params, int fetchSize) throws SQLException {
		Object[] params = null;
		if (pstmt_params != null) {
			// The list is turned into an array and passed to the varargs overload in the same
			// order.
			params = pstmt_params.toArray();
		}
		return getPreparedStatement(conn, sql, fetchSize, params);
	}

	/**
	 * This method returns the PreparedStatement with values set and ready to execute.
	 */
	public static final PreparedStatement getPreparedStatement(Connection conn,
			String sql, int fetchSize, Object... pstmtParams)
			throws SQLException {
		PreparedStatement pstmt = null;
		pstmt = conn.prepareStatement(sql);
		if (pstmtParams != null) {
			for (int params = 0; params < pstmtParams.length; params++) {
				// JDBC parameters are 1-based, so pstmtParams[0] is bound to index 1,
				// pstmtParams[1] to index 2, and so on.
				pstmt.setObject(params + 1, pstmtParams[params]);
			}
			// These two calls run only when a parameter array is given; the same fetchSize both
			// sets the fetch batch and caps the number of rows returned.
			pstmt.setFetchSize(fetchSize);
			pstmt.setMaxRows(fetchSize);
		}
		return pstmt;
	}

	/**
	 * This method returns HashMap, which contains additional columns(Process Variable List) info.
	 *
	 * @param rs ResultSet object is used to get the AdditionalColumn data
	 * @param defaultColCount Default column count
	 * @param additionalColCount Additional column count
	 * @return An HashMap object
	 */
	protected static HashMap<String, Object> populateAdditionalCol(
			ResultSet rs, final int defaultColCount,
			final int additionalColCount) throws SQLException {
		HashMap<String, Object> additionalColList = null;
		// With no additional columns the method returns null rather than an empty map.
		if (additionalColCount > 0) {
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = additionalColCount + defaultColCount;
			additionalColList = new HashMap<String, Object>();
			// Extra columns follow the fixed ones, so with defaultColCount 5 and
			// additionalColCount 2 the loop reads columns 6 and 7.
			for (int itr = defaultColCount + 1; itr <= colCount; itr++) {
				String colName = rsmd.getColumnName(itr);
				// A binary column holds a serialized map; the value whose key matches the column
				// name, ignoring case, is stored, and a missing key or an unreadable stream stores
				// null. A deserialized object that is not a HashMap adds no entry.
				if (rsmd.getColumnType(itr) == Types.LONGVARBINARY) {
					Object obj = null;
					InputStream is = rs.getBinaryStream(itr);
					obj = convertToObject(is);
					if (obj != null) {
						if (obj instanceof HashMap) {
							HashMap hm = (HashMap) obj;
							boolean colFound = false;
							Iterator keySet = hm.keySet().iterator();
							while (keySet.hasNext()) {
								String key = (String) keySet.next();
								if (key.equalsIgnoreCase(colName)) {
									obj = hm.get(key);
									additionalColList.put(colName, obj);
									colFound = true;
									break;
								}
							}
							if (!colFound) {
								additionalColList.put(colName, null);
							}
						}
					} else {
						additionalColList.put(colName, obj);
					}
					try {
						is.close();
					} catch (Exception ignore) {
					}
				} else if (rsmd.getColumnType(itr) == Types.TIMESTAMP) {
					// Timestamps are stored as their toString text, and null values are kept as
					// null entries.
					Timestamp tmp = rs.getTimestamp(itr);
					if (tmp == null)
						additionalColList.put(colName, tmp);
					else
						additionalColList.put(colName, tmp.toString());
				} else if (rsmd.getColumnType(itr) == Types.DECIMAL) {
					// toPlainString avoids exponent notation, so a value of 1E+3 is stored as
					// "1000".
					BigDecimal tmp = rs.getBigDecimal(itr);
					if (tmp != null)
						additionalColList.put(colName, tmp.toPlainString());
					else
						additionalColList.put(colName, tmp);
				} else
					additionalColList.put(colName, rs.getString(itr));

			}
		}
		return additionalColList;
	}

	/**
	 * This method frames query to get the WorkItems <b> WorkItemFilter </b>
	 * with the proxy-for condition and the filter condition appended.
	 *
	 * @param qs Reference to QueryService
	 * @param fil Filter that contains query information
	 * @param select SELECT part of the query
	 * @param from FROM part of the query
	 * @param where WHERE part of the query
	 * @param orderBy default ORDER BY of the query
	 * @param proxyForAndApp Map holding information of ProxyFor 
	 *  and ApplicationName
	 * @param pstmt_params List with the Query-Parameters.
	 * @param isAvailable Boolean Field to indicate proxyForAndApp query to
	 *  get Available WorkItems list 
	 * @return String corresponding to the query to get the WorkItems
	 * <b> WorkItemFilter </b>
	 */
	static String getProxyQuery(QueryService qs, WorkItemFilter fil,
			String select, String from, String where, String orderBy,
			Map proxyForAndApp, List<Object> pstmt_params, boolean isAvailable) {
		String condition = null;
		String userOrderBy = null; // user specified order by
		if (fil != null) {
			condition = fil.getCondition();
			// The user condition is put in brackets so any OR inside it cannot bind to the AND
			// terms placed before it.
			if (condition != null && condition.trim().length() != 0) {
				condition = QSConstants.OPENBRAC + condition + QSConstants.CLOSEBRAC;
			}
			userOrderBy = fil.getOrderBy();
		}
		StringBuffer sb = new StringBuffer(800);
		sb.append(select);
		sb.append(from);
		sb.append(where);
		// The proxy clause is placed before the filter condition, so its parameters go into
		// pstmt_params first; the filter's values are added after, matching placeholder order.
		if (proxyForAndApp != null && !proxyForAndApp.isEmpty()) {
			sb.append(QSConstants.AND).append(QSConstants.OPENBRAC);
			if (isAvailable) {
				QSWorkItemDAO.appendProxyForWhereString(qs, sb,
						proxyForAndApp, pstmt_params, true);
			} else {
				QSWorkItemDAO.appendProxyForWhereString(qs, sb,
						proxyForAndApp, pstmt_params, false);
			}
			sb.append(")");
		}
		if (condition != null && condition.trim().length() > 0) {
			sb.append(QSConstants.AND).append(condition);
			// fil is not null here, since condition can only be set when a filter was given.
			List<Object> condParams = fil.getParameterValues();
			if (condParams != null) {
				pstmt_params.addAll(condParams);
			}
		}
		// Order-by text is added first, then the DB2 uncommitted-read hint and the OpenEdge
		// read-past hint, so the hints end the statement.
		QSUtil.getOrderByString(sb, orderBy, userOrderBy);
		if (ServiceLocator.self().isDB2())
			QSDAOService.addReadUncommittedHint(sb);
		SBMDatabase.addReadPastHintOpenEdge(sb);
		return sb.toString();
	}

	public static String getQuery(QSFilter fil, Connection conn, String select,
			String from, String orderBy, QueryService qs, List pstmt_params,
			int queryType) {
		List clmn = fil.getColumn();
		String condition = fil.getCondition();
		if (condition != null && condition.trim().length() != 0) {
			condition = QSConstants.OPENBRAC + condition + QSConstants.CLOSEBRAC;
		}
		String order = fil.getOrderBy();
		boolean hasids = fil.hasIDS();
		boolean hasgds = fil.hasGDS();
		// Template ids are resolved on the same connection before any SQL is built; the GDS and
		// IDS joins use only ptid[0].
		long[] ptid = QSDAOService.getTemplateIDList(conn, fil,
				qs.getSession());
		StringBuffer sb = new StringBuffer(800);
		sb.append(select);
		QSUtil.appendSelectString(sb, clmn);
		sb.append(from);
		if (hasgds || hasids) {
			QSUtil.appendFromString(sb, ptid[0], hasgds, hasids);
		}
		appendDAOSpecificWhere(sb, condition, hasids, ptid, queryType, qs,
				pstmt_params, fil);
		QSUtil.getOrderByString(sb, orderBy, order);
		if (ServiceLocator.self().isDB2()) {
			QSDAOService.addReadUncommittedHint(sb);
		}
		SBMDatabase.addReadPastHintOpenEdge(sb);
		return sb.toString();
	}

	private static void appendDAOSpecificWhere(StringBuffer sb,
			String condition, boolean hasids, long[] ptid, int queryType,
			QueryService qs, List pstmt_params, QSFilter fil) {
		// The user is resolved once and case-corrected for all query types except 9, which
		// replaces it below.
		String user = QSUtil.getUserForQuery((BLFilter) fil, qs);
		user = QSUtil.self().getCorrectCaseUser(user);
		// Query types 4 and 7 take the same path, and a type not listed here adds no where clause
		// at all.
		if (queryType == 3) {
			// assigned work items
			QSWorkItemDAO.appendAssignedWhereString(sb, condition, hasids,
					ptid, user, pstmt_params, fil);
		} else if (queryType == 4) {
			// available work items
			sb.append(QSConstants.WHERE);
			QSWorkItemDAO.appendAvailableWhereString(sb, condition, hasids,
					ptid, qs, pstmt_params, user, (QSWorkItemFilter) fil);
		} else if (queryType == 1) {
			// workstep instances
			QSWorkStepInstanceDAO.appendWhereString(sb, condition, hasids,
					ptid, user, pstmt_params, fil);
		} else if (queryType == 2) {
			// process instances
			QSProcessInstanceDAO.appendWhereString(sb, condition, hasids, ptid,
					user, pstmt_params, fil);
		} else if (queryType == 5) {
			// suspended work items
			QSWorkItemDAO.appendSuspendedWhereString(sb, condition, hasids,
					ptid, qs, user, pstmt_params, (QSWorkItemFilter) fil);
		} else if (queryType == 7) {
			sb.append(QSConstants.WHERE);
			QSWorkItemDAO.appendAvailableWhereString(sb, condition, hasids,
					ptid, qs, pstmt_params, user, (QSWorkItemFilter) fil);
		} else if (queryType == 9) {
			// process notes: only the filter's own user is used
			if (fil != null && ((BLFilter) fil).getUser() != null)
				user = ((BLFilter) fil).getUser();
			else
				user = null;
			QSProcessNotesDAO.appendWhereString(sb, condition, hasids, ptid,
					user, pstmt_params, fil);
		}
	}

	public static long[] getTemplateIDList(Connection conn, QSFilter fil,
			Session blsess) {
		String processName = fil.getProcessName();
		// A blank process name gives an empty id array, which is reported as an error when the
		// filter needs GDS or IDS data.
		if (processName == null || processName.trim().equals("")) {
			if (fil.hasGDS() || fil.hasIDS()) {
				QSExceptionGenerator.generate("QS_Msg_051",
						"QSDAOService.getTemplateIDList(conn, fil, ses)", fil
								.getName());
			}
			return new long[] {};
		}
		long[] ptids = null;
		if (fil.isAppName()) {
			try {
				// All versions are listed only when there is no active-only flag and no GDS or IDS
				// join; otherwise only the active version's id is used, since the joins use just
				// one template id.
				if (!fil.isActiveVersionOnly() && !fil.hasGDS()
						&& !fil.hasIDS()) {
					ArrayList ptIDs = null;
					ptIDs = (ArrayList) QSProcessTemplateDAO.getIDList(
							processName, conn);
					if (ptIDs == null || ptIDs.isEmpty()) {
						QSExceptionGenerator.generate("QS_Msg_048",
								"QSDAOService.getTemplateIDList(conn, fil, ses)",
								processName);
					}
					ptids = QSUtil.convertToLongArray(ptIDs);
				} else {
					ProcessTemplate pt = BLClientUtil.getBizLogicServer()
							.getActiveVersion(blsess, processName);
					if (pt == null || (pt != null && pt.getID() <= 0)) {
						QSExceptionGenerator.generate("QS_Msg_047",
								"QSDAOService.getTemplateIDList(conn, fil, ses)",
								processName);
					}
					ptids = new long[] { pt.getID() };
				}
			} catch (Throwable th) {
				QSExceptionGenerator.generate("QS_Msg_036",
						"QSDAOService.getTemplateIDList(conn, fil, ses)",
						th, new Object[] { processName });
			}
		} else {
			long ptid = QSProcessTemplateDAO.getID(processName, conn);
			// -1 marks an unknown template name; null is returned if generate comes back.
			if (ptid == -1) {
				String _page = "QSDAOService.getTemplateIDList(conn, fil, sess)";
				QSExceptionGenerator.generate("QS_Msg_019", _page, processName);
				return null;
			}
			ptids = new long[] { ptid };
		}
		return ptids;
	}

	public static final void addReadpastHint(StringBuffer sb) {
		// The hint is added only when read-past is enabled: SQL Server gets "WITH (READPAST)",
		// Sybase gets "READPAST", and other databases or a null buffer get nothing.
		if (!QSUtil.self().isSqlReadpast()) {
			return;
		}
		String db = ServiceLocator.self().getDatabaseName();
		if (sb != null && db.equalsIgnoreCase("mssqlserver")) {
			sb.append(QSConstants.SPACE).append("WITH (READPAST)")
			.append(QSConstants.SPACE);
		} else if (sb != null
				&& db.equalsIgnoreCase("sybase"))
			sb.append(QSConstants.SPACE).append("READPAST")
			.append(QSConstants.SPACE);
	}

	public static final void addReadpastHint(StringBuilder sb) {
		// Same rules as the StringBuffer overload, for callers that build SQL with a
		// StringBuilder.
		if (!QSUtil.self().isSqlReadpast()) {
			return;
		}
		String db = ServiceLocator.self().getDatabaseName();
		if (sb != null && db.equalsIgnoreCase("mssqlserver")) {
			sb.append(QSConstants.SPACE).append("WITH (READPAST)")
			.append(QSConstants.SPACE);
		} else if (sb != null
				&& db.equalsIgnoreCase("sybase"))
			sb.append(QSConstants.SPACE).append("READPAST")
			.append(QSConstants.SPACE);
	}

	public static final void lock(String serviceName, Connection conn)
			throws SQLException {
		PreparedStatement stmt_obtainLock = null;
		String sql_getLock = null;
		try {
			// SBMServices is initialized with this connection before it supplies the lock
			// statement for the service name; the statement runs as an update on the caller's
			// connection.
			SBMServices.initialize(conn);
			sql_getLock = SBMServices.getLockQuery(serviceName);
			stmt_obtainLock = conn.prepareStatement(sql_getLock);
			stmt_obtainLock.executeUpdate();
		} finally {
			// Only the statement is closed; the null connection leaves the caller's connection
			// open for the work the lock guards.
			clean(null, stmt_obtainLock, null);
		}
	}

	protected static boolean addPrefix(StringBuffer sb, String prefix,
			boolean isFirstCondition) {
		// A null buffer or prefix leaves the flag unchanged; otherwise the first call appends
		// nothing and every later call, receiving false, appends the prefix before its condition.
		if (sb == null || prefix == null) {
			return isFirstCondition;
		}
		if (!isFirstCondition) {
			sb.append(prefix);
		}
		return false;
	}

	protected static boolean isAllUsersSet(List<String> users) {
		// "__ALL_USERS__" in the list means the query is not limited to particular users.
		return users != null && users.contains("__ALL_USERS__");
	}
}
