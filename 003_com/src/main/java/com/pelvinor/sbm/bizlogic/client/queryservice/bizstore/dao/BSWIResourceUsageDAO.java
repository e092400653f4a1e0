/*
 * Builds two grouped SQL queries over work item resource usage once, when the class loads, and
 * runs them to report usage and cost statistics for each resource. The static block calls init(),
 * which fills the column list and then builds both statements from it, so building the statements
 * depends on the columns already being set. workstepResourceUsageCost returns a new map from
 * resource name to five figures for one template and workstep. processResourceUsageCost writes the
 * same five figures into entries already present in the caller's map. clean() clears the cached
 * values and the flag, so a later init() builds them again.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BSWIResourceUsageDAO extends QSDAOService {

	/**
	 * Select-list expressions in result-column order: index 0 is the resource name and indexes 1
	 * to 5 are the aggregates, read back as result columns 2 to 6.
	 */
	private static String[] colResourceUsageCost;
	private static String resouceWsUsageCostSql;
	private static String resoucePtUsageCostSql;

	/**
	 * Guards init() so the statements are built once, until clean() resets it.
	 */
	private static boolean initialized = false;

	static {
		init();
	}

	static synchronized void init() {
		if (initialized)
			return;

		// initialize the sql statements
		initColumnValues();
		// Must follow initColumnValues, because the statement builder reads colResourceUsageCost
		// and would hit a null array otherwise.
		initSQLStatements();

		initialized = true;
	}
    
    /**
     * Resource usage and cost of a given workstep.
     * 
     * @param ptId Process Template ID.
     * @param wsName Workstep Name.
     * @return Map<String, Map<String, Double>> Resource Name Vs. Usage, Cost
     */
	public static Map<String, Map<String, Double>> workstepResourceUsageCost(
			long ptId, String wsName) {
    
		Map<String, Map<String, Double>> resMap = new HashMap<String, Map<String, Double>>();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
		try {
			conn = getConnection();

			// Order matches the placeholders in the statement: template ID first, then workstep
			// name.
			List<Object> pstmtParams = new ArrayList<Object>(2);
			pstmtParams.add(Long.valueOf(ptId));
			pstmtParams.add(wsName);
			QSUtil.printDebugSql(resouceWsUsageCostSql, pstmtParams);
			pstmt = getPreparedStatement(conn, resouceWsUsageCostSql, pstmtParams, 0);

			rs = pstmt.executeQuery();
			// The inner query totals usage and cost per process instance, workstep and resource,
			// and the outer query groups those totals by resource, giving one row per resource
			// name. For example, a resource with instance totals of 3 and 5 in usage and 10 and 20
			// in cost gives AVGUSAGE 4, MINUSAGE 3, MAXUSAGE 5, SUMUSAGE 8 and SUMCOST 30.
			while (rs.next()) {
				Map<String, Double> usageCost = new HashMap<String, Double>();
				// Per JDBC, getDouble yields 0 for an SQL NULL, so a missing aggregate is stored
				// as 0.0.
				usageCost.put("AVGUSAGE", rs.getDouble(2));
				usageCost.put("MINUSAGE", rs.getDouble(3));
				usageCost.put("MAXUSAGE", rs.getDouble(4));
				usageCost.put("SUMUSAGE", rs.getDouble(5));
				usageCost.put("SUMCOST", rs.getDouble(6));
				resMap.put(rs.getString(1), usageCost);
			}
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException sqlex) {
			QSUtil.self().getLogger().info(resouceWsUsageCostSql);
			QSExceptionGenerator.generate("QS_Msg_004","BSWIResourceUsageDAO:workstepUsageCost",
					sqlex, new Object[0]);
		} finally {
			// Runs on every exit path, including after a rethrown exception.
			clean(rs, pstmt, conn, null);
		}
        return resMap;
	}
    
    /**
     * Resource usage and cost of a given process template, stored into the
     * matching resource entries of the given map.
     * 
     * @param resMap Resource Name Vs. Usage, Cost map to fill.
     * @param ptId Process Template ID.
     * @return the given resMap
     */
	public static Map<String, Object> processResourceUsageCost(
			Map<String, Object> resMap, long ptId) {

		Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        Map<String, Object> usageCost = null;
		try {
			conn = getConnection();

			List<Object> pstmtParams = new ArrayList<Object>(1);
			pstmtParams.add(Long.valueOf(ptId));

			QSUtil.printDebugSql(resoucePtUsageCostSql, pstmtParams);
			pstmt = getPreparedStatement(conn, resoucePtUsageCostSql, pstmtParams, 0);

			rs = pstmt.executeQuery();
			// The inner query groups by template and resource under a single-template filter, so
			// each resource has one inner row. AVG, MIN, MAX and SUM of usage therefore all equal
			// that row's total.
			while (rs.next()) {
				// Each value in resMap must be a map, or the cast fails with ClassCastException.
				// Rows for names not already in resMap are skipped, and no new entries are added.
				usageCost = (Map<String, Object>) resMap.get(rs.getString(1));
				if (usageCost != null) {
					usageCost.put("AVGUSAGE", rs.getDouble(2));
					usageCost.put("MINUSAGE", rs.getDouble(3));
					usageCost.put("MAXUSAGE", rs.getDouble(4));
					usageCost.put("SUMUSAGE", rs.getDouble(5));
					usageCost.put("SUMCOST", rs.getDouble(6));
				}
			}
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException sqlex) {
			QSUtil.self().getLogger().info(resoucePtUsageCostSql);
			QSExceptionGenerator.generate("QS_Msg_004","BSWIResourceUsageDAO:processResourceUsageCost",
					sqlex, new Object[0]);
		} finally {
			clean(rs, pstmt, conn, null);
		}
        return resMap;
	}

	// ///////////////////////////////////////////////////////
	// Methods to initialize the static variables.
	// ///////////////////////////////////////////////////////

	private synchronized static void initColumnValues() {
		String col[] = new String[6];

    // Only the name is qualified with the derived table alias. The aggregates refer to SUMUSAGE
    // and SUMCOST, which the inner select defines with AS.
    col[0] = "SUMTABLE." + DBConstants.single().col.RESOURCE_NAME;
    col[1] = "AVG(SUMUSAGE)";
		col[2] = "MIN(SUMUSAGE)";
		col[3] = "MAX(SUMUSAGE)";
		col[4] = "SUM(SUMUSAGE)";
		col[5] = "SUM(SUMCOST)";

		colResourceUsageCost = col;
	}

	private static synchronized void initSQLStatements() {

		// /////////////////
		// WI Resource Workstep Based Usage & Cost
		// /////////////////

		StringBuffer sb = new StringBuffer(100);
    
    sb.append(" ").append(QSConstants.SELECT);
    sb.append(" ").append(colResourceUsageCost[0]);
    sb.append(", ").append(colResourceUsageCost[1]);
    sb.append(", ").append(colResourceUsageCost[2]);
    sb.append(", ").append(colResourceUsageCost[3]);
    sb.append(", ").append(colResourceUsageCost[4]);
    sb.append(", ").append(colResourceUsageCost[5]);
    
    // Both statements share this select list and differ only in their FROM parts.
    String wiruSelect = sb.toString();
            
		sb = new StringBuffer(30);
		sb.append(" ").append(QSConstants.FROM);
		sb.append(" (").append(QSConstants.SELECT);
    sb.append(" ").append("WIRU.RESOURCE_NAME");
    sb.append(", ").append("SUM(WIRU.RESOURCE_USAGE) AS SUMUSAGE");
    sb.append(", ").append("SUM(WIRU.COST) AS SUMCOST");
    sb.append(" ").append(QSConstants.FROM);
    sb.append(" ").append(DBConstants.single().tab.WI_RESOURCE_USAGE).append(" ").append("WIRU");
		// The hint is appended right after each table alias, before the next table or the WHERE
		// keyword.
		addReadpastHint(sb);
    sb.append(" ").append(",").append(DBConstants.single().tab.WORKITEM).append(" ").append("WI");
		addReadpastHint(sb);
		sb.append(" ").append(QSConstants.WHERE).append(" ");
    sb.append("WIRU.").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ? ");
		sb.append(" ").append("AND");
    sb.append(" WI.").append(DBConstants.single().col.WORKSTEP_NAME);
    sb.append(" ").append(" = ? ");
		sb.append(" ").append("AND");
    sb.append(" WIRU.").append(DBConstants.single().col.WORKITEM_ID);
    sb.append(" ").append(" = ");
    sb.append("WI.").append(DBConstants.single().col.WORKITEM_ID);
		// Grouping by process instance gives one total per instance, so the outer AVG, MIN and MAX
		// compare instances rather than single usage rows.
		sb.append(" ").append("GROUP BY WI.PROCESS_INSTANCE_ID, WI.WORKSTEP_NAME, WIRU.RESOURCE_NAME");
		sb.append(" )");
		sb.append(" ").append("SUMTABLE GROUP BY SUMTABLE.RESOURCE_NAME");

    String wiruFrom = sb.toString();

    
		// The select and from fragments are combined, with null passed for the remaining two
		// arguments.
		resouceWsUsageCostSql = QSUtil.getQuery(wiruSelect, wiruFrom, null, null);

		// /////////////////
		// WI Resource Process Based Usage & Cost
		// /////////////////

		sb = new StringBuffer(30);
    sb.append(" ").append(QSConstants.FROM);
		sb.append(" (").append(QSConstants.SELECT);
    sb.append(" ").append("WIRU.RESOURCE_NAME");
    sb.append(", ").append("SUM(WIRU.RESOURCE_USAGE) AS SUMUSAGE");
    sb.append(", ").append("SUM(WIRU.COST) AS SUMCOST");
    sb.append(" ").append(QSConstants.FROM);
    sb.append(" ").append(DBConstants.single().tab.WI_RESOURCE_USAGE).append(" ").append("WIRU");
		addReadpastHint(sb);
		sb.append(" ").append(QSConstants.WHERE).append(" ");
    sb.append("WIRU.").append(DBConstants.single().col.PROCESS_TEMPLATE_ID);
    sb.append(" = ? ");
    // This statement has a single placeholder and no work item join, so it covers every workstep
    // of the template.
    sb.append(" ").append("GROUP BY WIRU.PROCESS_TEMPLATE_ID, WIRU.RESOURCE_NAME");
		sb.append(" )");
    sb.append(" ").append("SUMTABLE GROUP BY SUMTABLE.RESOURCE_NAME");
    String wiruPtFrom = sb.toString();
       
		resoucePtUsageCostSql = QSUtil.getQuery(wiruSelect, wiruPtFrom, null, null);

		printSQLStatements();
	}

	private static void printSQLStatements() {
		// Returns early when debug logging is off, so no message is built.
		if (!QSUtil.self().getLogger().isDebugEnabled())
			return;

		QSUtil.self().getLogger().debugKey("QS_Msg_406",
				new Object[] {resouceWsUsageCostSql});
	}

	/*
	 * Reset the cached column values and sql statements
	 */
	static synchronized void clean() {
		// Does nothing if init() has not run. Once the flag is cleared, the next init() call
		// rebuilds the cached values.
		if (!initialized)
			return;
		colResourceUsageCost = null;
		resouceWsUsageCostSql = null;
		initialized = false;
	}

}
