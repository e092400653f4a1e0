/*
 * Reads workstep template rows for a process template, and aggregate completion, wait and work
 * times for one workstep, from the database using SQL built once in a static initializer. init()
 * fills the column arrays first and then builds both statements from them. clean() drops them so a
 * later init() can rebuild them. getWorkStepTemplates binds a template id, walks the rows through
 * getWorkStepTemplateRS and getWorkStepTemplate, and wraps them in a result-set object made by
 * BSSVOFactory. workstepWorkWaitTime returns twelve timing aggregates as a map keyed by name, and
 * resource cost lookups are handed to BSWIResourceUsageDAO.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepTemplateRS;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* Provides low level database access services for workstep templates.
* The class uses low level java JDBC API to query the database and generates
* data objects from the results.
*/
public class BSWorkStepTemplateDAO extends QSDAOService {

	/**
	 * Select-list entries for the template query; entries 0 and 2 are also reused as bare column
	 * names in the wait/work time query.
	 */
	private static String columns [];	
	/**
	 * Twelve aggregate expressions whose order fixes the result positions read in
	 * workstepWorkWaitTime.
	 */
	private static String colWaitWorkTime []; 
	private static String wsTemplateSql;
	private static String waitWorkTimeSql;
	
	/**
	 * Guards init() and clean() so that repeated calls do nothing until the state changes.
	 */
	private static boolean initialized = false;
	
	static {
		init();	
	}
	
	/**
	 * Columns must be filled before the SQL is built because initSQLStatements reads columns and
	 * colWaitWorkTime; the flag is set last, so if building throws, the next init() call tries
	 * again.
	 */
	static synchronized void init() {
		if ( initialized ) return;
		initColumnValues();
		initSQLStatements();
		initialized = true;
	}
	
	/**
	 * Returns all worksteps of process template ptid as one result-set object; bswtrs stays null
	 * if an SQLException is caught, and the result set, statement and connection are released in
	 * finally either way.
	 */
	public static BSWorkStepTemplateRS getWorkStepTemplates ( long ptid ) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		BSWorkStepTemplateRS bswtrs = null;
		
		try {
			conn = getConnection();
			QSUtil.printDebugSql(BSWorkStepTemplateDAO.wsTemplateSql, ptid);
			pstmt = conn.prepareStatement(BSWorkStepTemplateDAO.wsTemplateSql);
			// The only placeholder is the process template id in the WHERE clause.
			pstmt.setLong(1, ptid);
			rs = pstmt.executeQuery();
			
			bswtrs = getWorkStepTemplateRS(rs, BSWorkStepTemplateDAO.wsTemplateSql);
		} catch ( SQLException sqlex ) {
			QSUtil.self().getLogger().info(BSWorkStepTemplateDAO.wsTemplateSql);
			QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepTemplateDAO:getWorkStepTemplates(ptid)", sqlex, new Object[0]);
		} finally {
			clean(rs, pstmt, conn, null);
		}
		return bswtrs;
	}

	/**
	 * Drains rs into a list with one data object per row, then passes the list under key SVO and
	 * the query text under key SQL to the factory; a query with no rows gives an empty list, not
	 * null.
	 */
	private static BSWorkStepTemplateRS getWorkStepTemplateRS ( ResultSet rs, String sql ) {
    	BSWorkStepTemplateRS bswtrs = null;
    	BSWorkStepTemplateData bsptData = null;
    	try {
    		List<BSWorkStepTemplateData> ptlist = new ArrayList<BSWorkStepTemplateData>(10);
			while (rs.next()) {
				bsptData = getWorkStepTemplate(rs);
				ptlist.add(bsptData);
			}
			Map<String, Object> attributes = new HashMap<String, Object>(4);
			attributes.put("SVO", ptlist);
			attributes.put("SQL", sql);
			bswtrs = BSSVOFactory.getWorkStepTemplateRS(attributes);
    	} catch (SQLException sqlex) {
    		QSUtil.self().getLogger().info(sql);
    		QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepTemplateDAO.getWorkStepTemplateRS()", sqlex, new Object[0]);    		
    	} catch (QSException qsex) {
    		throw qsex;
		}
    	return bswtrs;
    }

    /**
     * Maps the current row into the attribute keys the factory expects; it does not advance rs.
     */
    private static BSWorkStepTemplateData getWorkStepTemplate (ResultSet rs) {
    	BSWorkStepTemplateData bswtData = null;
		try {
			Map<String, Object> attrsList = new HashMap<String, Object>();
			attrsList.put("PROCESSTEMPLATEID", rs.getLong("PROCESS_TEMPLATE_ID"));

			attrsList.put("WORKSTEPID", rs.getString("WORKSTEP_ID"));
			
			attrsList.put("WORKSTEPNAME", rs.getString("WORKSTEP_NAME"));
			
			attrsList.put("TYPE", rs.getString("WORKSTEP_TYPE"));

			// COMPLETED is read by position because column 5 is the COUNT expression; a workstep
			// with no completed instances has no joined row and counts 0.
			attrsList.put("COMPLETED", rs.getLong(5));
			bswtData = BSSVOFactory.getWorkStepTemplate(attrsList);
		} catch (SQLException sqlex) {
			QSExceptionGenerator.generate("QS_Msg_012", "BSWorkStepTemplateDAO:getWorkStepTemplate", sqlex, new Object[0]);
    	}
		return bswtData;
	}

	/**
	 * Delegates unchanged to BSWIResourceUsageDAO.
	 */
	public static Map<String, Map<String, Double>> workstepResourceUsageCost (long ptId, String wsName)	{
		return BSWIResourceUsageDAO.workstepResourceUsageCost(ptId, wsName);
	}

	/**
	 * Returns an empty map if the query gives no row; otherwise all twelve keys are set.
	 */
	public static Map<String, Double> workstepWorkWaitTime (long ptId, String wsName) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Map<String, Double> workstepTime = new HashMap<String, Double>();
		try {
			conn = getConnection();
			// The parameter order matches the two markers in waitWorkTimeSql: process template id
			// first, then workstep name.
			List<Object> pstmtParams = new ArrayList<Object>(2);
			pstmtParams.add(ptId);
			pstmtParams.add(wsName);
			QSUtil.printDebugSql(BSWorkStepTemplateDAO.waitWorkTimeSql, pstmtParams);
			pstmt = getPreparedStatement(conn, BSWorkStepTemplateDAO.waitWorkTimeSql, pstmtParams, 0);			
			rs = pstmt.executeQuery();
			// An aggregate query without GROUP BY yields one row; if no completed instance
			// matches, every aggregate is SQL NULL and getDouble returns 0.0, so zero time and no
			// data look the same.
			if (rs.next()) {
				// Result positions 1 to 12 follow colWaitWorkTime entries 0 to 11, for example
				// position 5 is AVG(WAIT_TIME).
				workstepTime.put("AVGCOMPLETIONTIME", rs.getDouble(1));
				workstepTime.put("MAXCOMPLETIONTIME", rs.getDouble(2));
				workstepTime.put("MINCOMPLETIONTIME", rs.getDouble(3));
				workstepTime.put("SUMCOMPLETIONTIME", rs.getDouble(4));
				workstepTime.put("AVGWAITTIME", rs.getDouble(5));
				workstepTime.put("MAXWAITTIME", rs.getDouble(6));
				workstepTime.put("MINWAITTIME", rs.getDouble(7));
				workstepTime.put("SUMWAITTIME", rs.getDouble(8));
				workstepTime.put("AVGWORKTIME", rs.getDouble(9));
				workstepTime.put("MAXWORKTIME", rs.getDouble(10));
				workstepTime.put("MINWORKTIME", rs.getDouble(11));
				workstepTime.put("SUMWORKTIME", rs.getDouble(12));
			}
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException sqlex) {
			QSUtil.self().getLogger().info(BSWorkStepTemplateDAO.waitWorkTimeSql);
    		QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepTemplateDAO:workstepWorkWaitTime", sqlex, new Object[0]);
    	} finally {
			clean(rs, pstmt, conn, null);
		}
		return workstepTime;
	}
	
	private static void initColumnValues() {
		String cols [] = new String [5];
		cols[0] = "PROCESS_TEMPLATE_ID";
		cols[1] = "WORKSTEP_ID";
		cols[2] = "WORKSTEP_NAME";
		cols[3] = "WORKSTEP_TYPE";
		// The alias COMPLETED names the count, and the entry refers to the joined BSWSI rows
		// directly.
		cols[4] = "COUNT(BSWSI.STATUS) AS COMPLETED";
		columns = cols;
		
		String [] waitWorkTimeCols = new String [12];
		// Total time is the per-row sum of wait and work time, aggregated afterwards.
		waitWorkTimeCols[0] = "AVG(WAIT_TIME + WORK_TIME)";
		waitWorkTimeCols[1] = "MAX(WAIT_TIME + WORK_TIME)";
		waitWorkTimeCols[2] = "MIN(WAIT_TIME + WORK_TIME)";
		waitWorkTimeCols[3] = "SUM(WAIT_TIME + WORK_TIME)";
		waitWorkTimeCols[4] = "AVG(WAIT_TIME)";
		waitWorkTimeCols[5] = "MAX(WAIT_TIME)";
		waitWorkTimeCols[6] = "MIN(WAIT_TIME)";
		waitWorkTimeCols[7] = "SUM(WAIT_TIME)";
		waitWorkTimeCols[8] = "AVG(WORK_TIME)";
		waitWorkTimeCols[9] = "MAX(WORK_TIME)";
		waitWorkTimeCols[10] = "MIN(WORK_TIME)";
		waitWorkTimeCols[11] = "SUM(WORK_TIME)";
		colWaitWorkTime = waitWorkTimeCols;
	}
	
	/**
	 * Builds the template query as select, from and where parts joined by QSUtil.getQuery, then
	 * builds the wait/work time query as one string, and logs both.
	 */
	private static synchronized void initSQLStatements() {
		// fetching wsNames and wsIds from ProcessWorkstepInfo for the specified
		// process template id
		StringBuffer sb = new StringBuffer(220);
		sb.append(QSConstants.SELECT);

		sb.append(QSConstants.BSPWI_D).append(columns[0]);
		sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columns[1]);
		sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columns[2]);
		sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columns[3]);
		sb.append(QSConstants.COMMA).append(columns[4]);

String select = sb.toString();

sb = new StringBuffer(30);
sb.append(QSConstants.FROM);

		// The aliases BSPWI and BSWSI are what the prefixed column names and columns[4] refer to.
		sb.append(QSConstants.PROCESSWORKSTEPINFO).append(QSConstants.SPACE).append("BSPWI");
		// A left outer join keeps every workstep of the template, even one without completed
		// instances.
		sb.append(QSConstants.LEFT_OUTER_JOIN);
		sb.append(QSConstants.WORKSTEP).append(QSConstants.SPACE).append("BSWSI");
		addReadpastHint(sb);

		sb.append(QSConstants.ON);
		sb.append(QSConstants.BSPWI_D).append("PROCESS_TEMPLATE_ID");
		sb.append(QSConstants.EQUAL);
		sb.append(QSConstants.BSWSI_D).append("PROCESS_TEMPLATE_ID");
		sb.append(QSConstants.AND).append(QSConstants.BSPWI_D).append("WORKSTEP_NAME");
		sb.append(QSConstants.EQUAL);
		sb.append(QSConstants.BSWSI_D).append("WORKSTEP_NAME");
		// The status filter sits in the ON clause rather than WHERE, so unmatched worksteps
		// survive the outer join with a count of 0 instead of being dropped.
		sb.append(QSConstants.AND).append(QSConstants.BSWSI_D).append("STATUS");
		sb.append(QSConstants.EQUAL).append("'W_COMPLETED'");

String from = sb.toString();

sb = new StringBuffer(30);
sb.append(QSConstants.WHERE);

		sb.append(QSConstants.BSPWI_D).append("PROCESS_TEMPLATE_ID");
		sb.append(QSConstants.EQUALQMARK);

		// Grouping by the four non-aggregate select columns lets COUNT give one value per
		// workstep.
		sb.append(QSConstants.GROUPBY);
		sb.append(QSConstants.BSPWI_D).append("PROCESS_TEMPLATE_ID");
		sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append("WORKSTEP_ID");
		sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append("WORKSTEP_NAME");
		sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append("WORKSTEP_TYPE");

String ptidWhere = sb.toString();

wsTemplateSql = QSUtil.getQuery(select, from, ptidWhere, null);

sb = new StringBuffer(100);
sb.append(" ").append(QSConstants.SELECT);
sb.append(" ").append(colWaitWorkTime[0]);//AVG_TOTAL_TIME
sb.append(", ").append(colWaitWorkTime[1]);//MAX_TOTAL_TIME
sb.append(", ").append(colWaitWorkTime[2]);//MIN_TOTAL_TIME
sb.append(", ").append(colWaitWorkTime[3]);//SUM_TOTAL_TIME
sb.append(", ").append(colWaitWorkTime[4]);//AVG_WAIT_TIME
sb.append(", ").append(colWaitWorkTime[5]);//MAX_WAIT_TIME
sb.append(", ").append(colWaitWorkTime[6]);//MIN_WAIT_TIME
sb.append(", ").append(colWaitWorkTime[7]);//SUM_WAIT_TIME
sb.append(", ").append(colWaitWorkTime[8]);//AVG_WORK_TIME
sb.append(", ").append(colWaitWorkTime[9]);//MAX_WORK_TIME
sb.append(", ").append(colWaitWorkTime[10]);//MIN_WORK_TIME
sb.append(", ").append(colWaitWorkTime[11]);//SUM_WORK_TIME
sb.append(" ").append(QSConstants.FROM);
sb.append(" ").append(QSConstants.WORKSTEP).append(" ");
		addReadpastHint(sb);
sb.append(QSConstants.WHERE);
// columns[0] and columns[2] act here as plain PROCESS_TEMPLATE_ID and WORKSTEP_NAME with no alias
// prefix.
sb.append(" ").append(columns[0]).append(" = ? ");
sb.append(" ").append("AND");
sb.append(" ").append(columns[2]).append(" = ? ");
sb.append(" ").append("AND STATUS='W_COMPLETED'");
SBMDatabase.addReadPastHintOpenEdge(sb);
waitWorkTimeSql = sb.toString();
		printSQLStatements();
	}
	
	/**
	 * Prints the sql statements initialized by this dao
	 */
	private static void printSQLStatements() {
		// Skips building the log messages when debug output is off.
		if( !QSUtil.self().getLogger().isDebugEnabled() ) return;
		
		QSUtil.self().getLogger().debugKey("QS_Msg_406", new Object[] {BSWorkStepTemplateDAO.wsTemplateSql});
		QSUtil.self().getLogger().debugKey("QS_Msg_406", new Object[] {BSWorkStepTemplateDAO.waitWorkTimeSql});
	}	

	/**
	 * Drops the built SQL and column arrays so that a later init() rebuilds them.
	 */
	static synchronized void clean() {
		if ( !initialized ) return;
		columns = null;
		colWaitWorkTime = null;
		waitWorkTimeSql = null;
		wsTemplateSql = null;
		initialized = false;
	}
}
