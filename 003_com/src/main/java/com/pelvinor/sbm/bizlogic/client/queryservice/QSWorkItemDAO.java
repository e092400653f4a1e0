package com.pelvinor.sbm.bizlogic.client.queryservice;

import static com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants.*;

import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.QSWorkItemData;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.SqlInParamUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * QSWorkItemDAO is the base class for manipulating QSWorkItem object to
 * perform DB operations.
 */

class QSWorkItemDAO extends QSDAOService {

	// columns of QSWorkItem fetched by every work item query
	protected static String[] columns = null;
    // common SELECT clause of all the query in QSWorkItem
	protected static String selectClause = null;
    // Common WHERE clause for Available SELECT sql in QSWorkItem
	protected static String availFilterWhere = null;
	// Default WHERE clause for Available SELECT sql in QSWorkItem with CASE SENSITIVITY
	protected static String availDefaultWhere = null;
    // Common WHERE clause for Assigned SELECT sql in QSWorkItem
	private static String assignFilterWhere = null;
	// Common WHERE clause for Suspend SELECT sql in QSWorkItem
	private static String suspendFilterWhere = null;
    // FROM clause for Available SELECT sql in QSWorkItem
	protected static String availFrom = null;
	// FROM clause for Assigned and Suspend SELECT sql in QSWorkItem
	protected static String fromClause = null;
	// Default WHERE clause for Assigned SELECT sql
	private static String assignDefaultWhere = null;
	// ORDER BY clause appended to the queries
	protected static String orderByClause = null;
	// WHERE clause substring used in case "PROCESS_TEMPLATE_IDS[]" specified
	private static String processTemplate = null;
	// WHERE clause substring for PROCESS_TEMPLATE_ID of Available WorkItems
	private static String awiPTIDCond = null;
	// WHERE clause substring for PERFORMER, applicable to Assigned SELECT sql in QSWorkItem with CASE SENSITIVITY
	private static String assignPerfCond = null;
	// WHERE clause substring for AVAILABLEFOR, applicable to Available SELECT sql in QSWorkItem with CASE SENSITIVITY
	private static String avlblPerfCond = null;
	// Common SELECT sub query in Suspend sql, generate to get subset in Available Table 
	private static String suspendPerfAvailCond = null;
	// Common SELECT sub query in Suspend sql, generate to get subset in Assigned Table
	private static String suspendPerfAssignCond = null;
	// WHERE substring matching both PREVIOUSSTATUS and STATUS
	private static String prevStatusStatusCond = null;
	// Default SQL used in Assigned Queries
	private static String assignDefaultSql = null;
	// Default SQL used in Available Queries
	private static String availDefaultSql = null;
    // SQL substring excluding performers listed as excluded for the workstep
	protected static String excludeUserSql = null;
	// WHERE substring used in case multiple performers specified 
	protected static String availMultiPerf = null;
	// QueryService WorkItemList Query to get a single WorkItem Information
	private static String getWorkItem = null;
	// Query to check whether a WorkItem exists
	private static String isWorkItemExist = null;
	// QueryService WorkItemList Query to get Process Instance ID
	private static String getProcessInstanceId = null;
	// QueryService pre-process Query to get WorkItem current performer and state
	private static String getWorkItemStatus = null;
	// Default Query to retrieve next AWI for user
	protected static String nextAWIDefaultSql = null;
	// QueryService isAssignedOrAvailableToUser() pre-process Query to get Available WorkItem information
	private static String getAWIForPerformer = null;
	// Placeholder replaced by the question marks of the IN list
	private static final String QMARKS_FOR_PARAM = "<QMARKS_FOR_PARAM>";

	/**
	 * blwsiFrom is the workstep instance table with its hint, added to FROM only when the filter
	 * refers to it. blwsiJoin joins it to the work item by workstep and process instance ids.
	 */
	protected static String blwsiFrom 	= null;
	private static String blwsiJoin = null;
 
    // Guards init() and clean() against repeated execution
    private static boolean initialized = false;

    static {
        // Builds all SQL fragments when the class loads. Later init() calls return at once until
        // clean() resets the flag.
        QSWorkItemDAO.init();
    }

	/**
	 * cleans up all static fields
	 */
    static synchronized void clean() {
        if (!initialized)                  // check if cleaned up already
            return;

        columns = null;
        selectClause = null;
		availFilterWhere = null;
		availDefaultWhere = null;
		assignFilterWhere = null;
    	assignDefaultWhere = null;
		suspendFilterWhere = null;
	    availFrom = null;
	    fromClause = null;
	    assignPerfCond = null;
	    avlblPerfCond = null;
	    orderByClause = null;
	    processTemplate = null;
	    awiPTIDCond = null;
	    suspendPerfAvailCond = null;
	    suspendPerfAssignCond = null;
	    prevStatusStatusCond = null;
	    assignDefaultSql = null;
	    availDefaultSql = null;
	    excludeUserSql = null;
	    availMultiPerf = null;
		nextAWIDefaultSql = null;

        isWorkItemExist = null;
    	getWorkItem = null;
		getProcessInstanceId = null;
		blwsiFrom = null;
		blwsiJoin = null;
        initialized = false;      // set to false, so as to enable init() and successive calls to clean()
    }

	/**
	 * creates all static fields
	 */    
    static synchronized void init() {
        if (initialized)                   // check if already initialized
            return;

		// Order and count matter: selectClause picks these by index, and extra filter columns are
		// read after the columns.length (18) fixed ones.
		String columnNames[] = {
			"WORKITEM_ID", "PROCESS_TEMPLATE_ID", "PROCESS_INSTANCE_ID", "WORKSTEP_ID", "STARTTIME", "DUEDATE",
			"STATUS", "PRIORITY", "WORKITEM_NAME", "PERFORMER", "PROCESS_INSTANCE_NAME",
			"CREATOR", "PARENTID", "WORKSTEP_NAME", "PREVIOUSASSIGNEE", "READTIME",
			"PROCESS_TEMPLATE_NAME",	"DISPLAY_NAME" };

		columns = columnNames;

		StringBuilder sb = new StringBuilder(200); 
		sb.append(SELECT);
		sb.append(BLWI_D).append(columns[0]).append(COMMA);		// WORKITEM_ID
		sb.append(BLWI_D).append(columns[1]).append(COMMA);		// PROCESS_TEMPLATE_ID
		sb.append(BLWI_D).append(columns[2]).append(COMMA);		// PROCESS_INSTANCE_ID
		sb.append(BLWI_D).append(columns[3]).append(COMMA);		// WORKSTEP_ID
		sb.append(BLWI_D).append(columns[4]).append(COMMA);		// STARTTIME
		sb.append(BLWI_D).append(columns[5]).append(COMMA);		// DUEDATE
		sb.append(BLWI_D).append(columns[6]).append(COMMA);		// STATUS
		sb.append(BLWI_D).append(columns[7]).append(COMMA);		// PRIORITY
		sb.append(BLWI_D).append(columns[8]).append(COMMA);		// WORKITEM_NAME
		sb.append(BLWI_D).append(columns[9]).append(COMMA);		// PERFORMER
		sb.append(BLPI_D).append(columns[10]).append(COMMA);	// PROCESS_INSTANCE_NAME
		sb.append(BLPI_D).append(columns[11]).append(COMMA);	// CREATOR
		sb.append(BLPI_D).append(columns[12]).append(COMMA);	// PARENTID
		sb.append(BLWI_D).append(columns[13]).append(COMMA);	// WORKSTEP_NAME
		sb.append(BLWI_D).append(columns[14]).append(COMMA);	// PREVIOUSASSIGNEE
		sb.append(BLWI_D).append(columns[15]).append(COMMA);	// READTIME
		sb.append(BLPT_D).append(columns[16]).append(COMMA);	// PROCESS_TEMPLATE_NAME
		sb.append(BLPT_D).append(columns[17]);					// DISPLAY_NAME
        selectClause = sb.toString(); // cached for further use

		sb = new StringBuilder(85);
		sb.append(FROM);
		sb.append(BIZLOGIC_WORKITEM_BLWI);
		// Each table in the FROM list gets its own read-past hint right after its name.
		addReadpastHint(sb);
		sb.append(COMMA);
		sb.append(BIZLOGIC_PROCESSINSTANCE_BLPI);
		addReadpastHint(sb);
		sb.append(COMMA);
		sb.append(BIZLOGIC_PROCESSTEMPLATE_BLPT);
		addReadpastHint(sb);
		fromClause = sb.toString(); // cached for further use 

		sb = new StringBuilder(110);
		sb.append(FROM);
		sb.append(BIZLOGIC_WORKITEM_BLWI);
		addReadpastHint(sb);
		sb.append(COMMA);
		sb.append(BIZLOGIC_AVAILABLEWORKITEM_BLAWI);
		addReadpastHint(sb);
		sb.append(COMMA);
		sb.append(BIZLOGIC_PROCESSINSTANCE_BLPI);
		addReadpastHint(sb);
		sb.append(COMMA);
		sb.append(BIZLOGIC_PROCESSTEMPLATE_BLPT);
		addReadpastHint(sb);
		availFrom = sb.toString(); // cached for further use 

		sb = new StringBuilder(110);
		sb.append(WHERE);
		sb.append(BLWI_BLPI_JOIN_PIID).append(AND);
		sb.append(BLWI_D).append(columns[6]).append(EQUAL).append(28).append(AND);		// assigned status
		sb.append(BLWI_BLPT_JOIN_PTID);
		assignFilterWhere = sb.toString(); // cached for further use  

		sb = new StringBuilder(200);
		sb.append(BLWI_D).append(columns[6]).append(EQUAL).append(27).append(AND); 	// available status
		sb.append(BLWI_BLAWI_JOIN_WIID).append(AND);
		sb.append(BLWI_BLPI_JOIN_PIID).append(AND);
		sb.append(BLWI_BLPT_JOIN_PTID);
		availFilterWhere = sb.toString(); // cached for further use

		sb = new StringBuilder(200);
		sb.append(BLWI_BLPI_JOIN_PIID).append(AND);
		sb.append(BLWI_BLPT_JOIN_PTID);
		suspendFilterWhere = sb.toString(); // cached for further use		

		sb = new StringBuilder(40);
		sb.append(ORDERBY);
		sb.append(BLWI_D).append(columns[5]);		
		orderByClause = sb.toString(); // cached for further use
		
		sb = new StringBuilder(40);
		// When case-insensitive the column is wrapped in lower(), so a bound value can match only
		// if it is already lower case.
		if (QSUtil.self().isCaseSensitive()) {
			sb.append(BLAWI_D).append("AVAILABLEFOR").append(EQUALQMARK);		// AVAILABLEFOR
		} else {
			sb.append(" lower(");
			sb.append(BLAWI_D).append("AVAILABLEFOR").append(CLOSEBRAC);		// AVAILABLEFOR
			sb.append(EQUALQMARK);
		}
		avlblPerfCond = sb.toString(); // cached for further use

		// Yields "WHERE <avlblPerfCond> AND <availFilterWhere>", with one placeholder, the
		// performer.
		sb = new StringBuilder(availFilterWhere.length() + avlblPerfCond.length());
		sb.append(WHERE);	
		sb.append(avlblPerfCond);
		sb.append(AND);
		sb.append(availFilterWhere);
		availDefaultWhere = sb.toString();

		sb = new StringBuilder(35);
		sb.append(AND);
		if (QSUtil.self().isCaseSensitive()) {
			sb.append(BLWI_D).append(columns[9]).append(EQUALQMARK);	// PERFORMER
		} else {
			sb.append(" lower(");
			sb.append(BLWI_D).append(columns[9]).append(CLOSEBRAC);	// PERFORMER
			sb.append(EQUALQMARK);
		}
		assignPerfCond = sb.toString(); // cached for further use
		// Ends with assignPerfCond, so the performer is the last placeholder of
		// assignDefaultWhere.
		sb = new StringBuilder(assignFilterWhere.length() + assignPerfCond.length());
		sb.append(assignFilterWhere).append(assignPerfCond);					// assignFilterWhere + 	assignPerfCond
		assignDefaultWhere = sb.toString(); // cached for further use

		// Opens three parentheses: the outer group, the IN list and the first subquery.
		// getSuspendDefaultWhereString closes the first subquery after the Available conditions.
		// It then adds a UNION with suspendPerfAssignCond, which opens one more, and closes three
		// times. The four opening and four closing parentheses must stay in step.
		sb = new StringBuilder(70);
		sb.append(OPENBRAC);	
		sb.append(BLWI_D).append(columns[0]); 							// WORKITEM_ID
		sb.append(IN).append(OPENBRAC); 									// IN (
		sb.append(OPENBRAC).append(SELECT);									// (SELECT
		sb.append(BLAWI_D).append(columns[0]); 							// WORKITEM_ID
		sb.append(FROM);
		sb.append(BIZLOGIC_AVAILABLEWORKITEM_BLAWI);
		addReadpastHint(sb);
		sb.append(COMMA);
		sb.append(BIZLOGIC_WORKITEM_BLWI);
		sb.append(WHERE);
		suspendPerfAvailCond = sb.toString();

		sb = new StringBuilder(70);
		sb.append(OPENBRAC);
		sb.append(SELECT);
		sb.append(BLWI_D).append(columns[0]);							// WORKITEM_ID
		sb.append(FROM);
		sb.append(BIZLOGIC_WORKITEM_BLWI);										// BIZLOGIC_WORKITEM
		sb.append(WHERE);
		
		if (QSUtil.self().isCaseSensitive()) {
			sb.append(BLWI_D).append(columns[9]).append(EQUALQMARK);	// PERFORMER
		} else {
			sb.append(" lower(");
			sb.append(BLWI_D).append(columns[9]).append(CLOSEBRAC).append(EQUALQMARK);	// PERFORMER
		}
		suspendPerfAssignCond = sb.toString();

		sb = new StringBuilder(70);
		// Two placeholders, bound previous status first and then status.
		sb.append(BLWI_D).append("PREVIOUSSTATUS").append(EQUALQMARK).append(AND);			// PREVIOUSSTATUS
		sb.append(BLWI_D).append("STATUS").append(EQUALQMARK);								// STATUS
		prevStatusStatusCond = sb.toString();

		// Begins with AND and leaves "IN (" open; the caller closes it after the ids.
		sb = new StringBuilder(35);
		sb.append(" AND ");
		sb.append(BLWI_D).append(columns[1]).append(IN).append(OPENBRAC);		// PROCESS_TEMPLATE_ID
		processTemplate = sb.toString(); // cached for further use

		// Same shape as processTemplate but on the Available table; also left open.
		sb = new StringBuilder(35);
		sb.append(AND);
		sb.append(BLAWI_D).append(columns[1]).append(IN).append(OPENBRAC);		// PROCESS_TEMPLATE_ID
		awiPTIDCond = sb.toString(); // cached for further use

		// Leaves "IN (" open on AVAILABLEFOR for several performers; the caller closes it.
		sb = new StringBuilder(40);
		if (QSUtil.self().isCaseSensitive()) {
			sb.append(BLAWI_D).append("AVAILABLEFOR").append(IN).append(OPENBRAC); 	// AVAILABLEFOR
		} else {
			sb.append(" lower(");
			sb.append(BLAWI_D).append("AVAILABLEFOR").append(CLOSEBRAC).append(IN).append(OPENBRAC);	// AVAILABLEFOR
		}
		availMultiPerf = sb.toString(); // cached for further use

		// Produces "AND ? NOT IN (SELECT performer FROM the exclude table WHERE its
		// PROCESS_INSTANCE_ID and WORKSTEP_ID equal the outer work item's)". The leading
		// placeholder is the user, so every caller that appends this must bind or inline exactly
		// one more value.
		sb = new StringBuilder(70);
		sb.append(AND).append(QMARK).append(NOTIN).append(OPENBRAC);
		sb.append(SELECT);
		if (QSUtil.self().isCaseSensitive()) {
			sb.append(BLEXP_D).append(columns[9]);				// ExcludePerformer.PERFORMER 
		} else {
			sb.append(" lower(");
			sb.append(BLEXP_D).append(columns[9]).append(CLOSEBRAC);		// ExcludePerformer.PERFORMER 
		}
		sb.append(FROM);
		sb.append(BIZLOGIC_EXCLUDE_PERFORMER).append(" ").append(BLEXP);					// BIZLOGIC_EXCLUDE_PERFORMER + " " + BLEXP
		addReadpastHint(sb);
		sb.append(WHERE);
		sb.append(BLEXP_D).append(columns[2]).append(EQUAL);			// ExcludePerformer.PROCESS_INSTANCE_ID = 
		sb.append(BLWI_D).append(columns[2]);							// workItem.PROCESS_INSTANCE_ID 
		sb.append(AND);
		sb.append(BLEXP_D).append(columns[3]).append(EQUAL);			// ExcludePerformer.WORKSTEP_ID = 
		sb.append(BLWI_D).append(columns[3]);							// workItem.WORKSTEP_ID
		sb.append(CLOSEBRAC);
		excludeUserSql = sb.toString(); // cached for further use
		QSUtil.self().getLogger().debug("excludeUserSql: " + excludeUserSql);
		
		// Each default SQL has exactly one placeholder, the user.
		assignDefaultSql = QSUtil.getQuery(selectClause, fromClause, assignDefaultWhere, orderByClause);		
		availDefaultSql = QSUtil.getQuery(selectClause, availFrom, availDefaultWhere, orderByClause);		
		// Same text as availDefaultSql.
		nextAWIDefaultSql = QSUtil.getQuery(selectClause, availFrom, availDefaultWhere, orderByClause);

		// Selects STATUS, but callers only check whether a row comes back.
		StringBuilder sbuilder = new StringBuilder(100); 
		sbuilder.append(SELECT);
		sbuilder.append("STATUS");
		sbuilder.append(FROM);
		sbuilder.append(BIZLOGIC_WORKITEM);
		sbuilder.append(WHERE);
		sbuilder.append("WORKITEM_ID").append(EQUALQMARK);
		isWorkItemExist = sbuilder.toString(); // cached for further use		
		
		sbuilder = new StringBuilder(); // To retrieve WorkItem Information.		
		sbuilder.append(selectClause);
		sbuilder.append(fromClause);		
		sbuilder.append(WHERE);		
		sbuilder.append(BLWI_D).append(columns[0]);		
		sbuilder.append(EQUALQMARK).append(AND);        
		sbuilder.append(BLWI_BLPI_JOIN_PIID).append(AND);		
		sbuilder.append(BLWI_BLPT_JOIN_PTID);		
		// Applied after the WHERE clause is complete, since it works on the finished statement
		// text.
		SBMDatabase.addReadPastHintOpenEdge(sbuilder);
		getWorkItem = sbuilder.toString(); // cached for further use		

		sbuilder = new StringBuilder();
		sbuilder.append(BIZLOGIC_WORKSTEPINSTANCE_BLWSI);		
		addReadpastHint(sbuilder);
		blwsiFrom = sbuilder.toString(); // cached for further use		

		sbuilder = new StringBuilder();		
		sbuilder.append(BLWI_BLWSI_JOIN_WSID).append(AND);
		sbuilder.append(BLWI_BLWSI_JOIN_PIID);
		blwsiJoin = sbuilder.toString(); // cached for further use		

		sbuilder = new StringBuilder();
		sbuilder.append(SELECT);		
		sbuilder.append("PROCESS_INSTANCE_ID");		
		sbuilder.append(FROM);		
		sbuilder.append(BIZLOGIC_WORKITEM);		
		sbuilder.append(WHERE);		
		sbuilder.append("WORKITEM_ID").append(EQUALQMARK);
		getProcessInstanceId = sbuilder.toString(); // cached for further use

		sbuilder = new StringBuilder();
		sbuilder.append(SELECT);		
		sbuilder.append("PERFORMER").append(COMMA).append("STATUS");  // Performer and State
		sbuilder.append(FROM);		
		sbuilder.append(BIZLOGIC_WORKITEM);		
		sbuilder.append(WHERE);		
		sbuilder.append("WORKITEM_ID").append(EQUALQMARK);
		getWorkItemStatus = sbuilder.toString(); // cached for further use

		// Keeps the QMARKS_FOR_PARAM token. isAssignedOrAvailableToUser replaces it on each call
		// with one question mark per performer.
		getAWIForPerformer = getAWIForPerformerSQL();
        initialized = true;       // flag to set after one-time init is over
	}

	/**
	 * returns the SQL query used in isAssignedOrAvailableToUser() to check the Available WorkItem of a performer
	 * @return String
	 */
	static String getAWIForPerformerSQL() {
		// SELECT 1 FROM Available WorkItem where WORKITEM_ID=? AND AVAILABLEFOR in (<QMARKS_FOR_PARAM>)
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append(SELECT);		
		sbuilder.append(" 1 ");		
		sbuilder.append(FROM);		
		sbuilder.append(BIZLOGIC_AVAILABLEWORKITEM);
		sbuilder.append(WHERE);		
		sbuilder.append("WORKITEM_ID").append(EQUALQMARK); // WORKITEM_ID
		sbuilder.append(AND);		
		
		String availableFor = null;
		if(QSUtil.self().isCaseSensitive()) {
			availableFor = "AVAILABLEFOR";
		} else {
			// With LOWER, only lower-case bound values can match.
			availableFor = " LOWER " + OPENBRAC + "AVAILABLEFOR" + CLOSEBRAC;
		}
		sbuilder.append(availableFor).append(IN).append(OPENBRAC);
		sbuilder.append(QMARKS_FOR_PARAM).append(CLOSEBRAC);		
		return sbuilder.toString();
	}

    /**
	 * Checks if this WorkItem exist in DB.
	 *
     * @param wiid                 WorkItem Identifier
     * @return boolean             true if it exists in DB.
     */	
    static boolean isWorkItemExist(long wiid) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean exists = false;

		try {
			conn = getConnection();
			pstmt = getPreparedStatement(conn, isWorkItemExist, 1, new Object[] { Long.valueOf(wiid) });
			rs = pstmt.executeQuery();
			if (rs.next())  // a row is returned only for an existing workitem
				exists = true;
		} catch (SQLException sqle) {
			QSExceptionGenerator.generate("QS_Msg_049", "QSWorkItemDAO:isWorkItemExist", sqle, new Object[] { isWorkItemExist, wiid });
        } finally {
            clean(rs, pstmt, conn, false); // Return to pool, rather than closing it
        } // finally

		return exists;
	}

	/**
	 * returns a WorkItem object instance based on objectfactory system
	 *
	 * @param wiid			WorkItem id
	 * @param qs			QueryService instance
	 * @return fetched QSWorkItem object
	 */
	static QSWorkItemData getInstance(long wiid, QueryService qs) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
            pstmt = getPreparedStatement(conn, getWorkItem, 1, new Object[] { Long.valueOf(wiid) });
			rs = pstmt.executeQuery();
			// A missing work item gives null; a SQL error is reported and also ends in null.
			if (! rs.next())  // no such workitem
				return null;

			return getWorkItem(qs.getSession(), rs, 0);
		} catch (SQLException sqle) {
			QSExceptionGenerator.generate("QS_Msg_049", "QSWorkItemDAO:getWorkItem", sqle, new Object[] { getWorkItem, wiid });
			return null; // If Exception occurs, then return null;

		} finally {
			clean(rs, pstmt, conn, false); // Return to pool, rather than closing it
		} // finally
	}

	/**
	 * gets the list of Available WorkItem
	 * 
	 * @param fil 		the WorkItemFilter object containing various filter attributes.
	 * @param qs		QueryService instance
	 * @return object of QSWorkItemRS.
	 */
	static QSWorkItemRS getAvailableList(WorkItemFilter fil, QueryService qs) {
        QSWorkItemRS wirs = null;
		ArrayList pstmtParams = new ArrayList(5);
		String sql = null;
		Connection conn = null;

		try {
			qs.validate();
            
            conn = getConnection(fil);
            
            // Without a filter the user's queues decide the AVAILABLEFOR match. With no queues,
            // the default SQL binds the user once.
            if (fil == null) {
				String subClause = getQueueWhereString(qs, qs.getUser(), pstmtParams);
				if (subClause != null) {
					StringBuilder sb = new StringBuilder(" ");
					sb.append(WHERE).append("  ");
					sb.append(subClause);
					sb.append(AND).append(" ");
					sb.append(availFilterWhere);
					sql = QSUtil.getQuery(selectClause, availFrom, sb.toString(), orderByClause);
				} else {
					pstmtParams.add(qs.getUser());
					sql = availDefaultSql;
				}
			} else {
			    QSUtil.validateFilterUser(qs, fil, "QSWorkItemDAO.getAvailableList()");

				StringBuilder sbFrom = new StringBuilder(availFrom);	
				// The workstep instance table is added to FROM only when the filter refers to it.
				if (QSUtil.containsBLWSI(fil)) {
					sbFrom.append(COMMA);
					sbFrom.append(blwsiFrom);
				}
				sql = getQuery(fil, conn, selectClause, sbFrom.toString(), orderByClause, qs, pstmtParams, 4);
            }
            
			QSUtil.printDebugSql(sql, pstmtParams);
            
            wirs = getQSWorkItemRS(sql, qs, fil, conn, pstmtParams, true);
            
		} catch (QSException qsex){
			throw qsex;
		} catch (Exception ex) {
			QSExceptionGenerator.generate("QS_Msg_003", "QSWorkItemDAO:getAvailableList", ex, new Object[] { });
		} finally {
			closeConnection(conn, fil);
		}
		return wirs;
	}

	/**
	 * gets the next list of Available WorkItem
	 * 
	 * @param qs		QueryService instance
	 * @param fil 		the WorkItemFilter object containing various filter attributes.
	 * @return object of QSWorkItemRS.
	 */
	static synchronized QSWorkItemRS getNextAvailableList(QueryService qs, WorkItemFilter fil) {
        QSWorkItemRS wirs = null;
        Connection conn = null;
		Connection queryConn = null;
		boolean newConnection = false;

        try {
			qs.validate();
            ArrayList pstmtParams = new ArrayList(5);
			// Without a filter exactly one work item is fetched, through a fresh filter with fetch
			// size 1. A given filter must pass the fetch size check instead.
			if (fil == null) {
				fil = new QSWorkItemFilter(null);
				fil.setFetchSize(1);
			} else {
				QSUtil.self().validateFetchSize(fil);
			}

			conn = fil.getConnection();

			// A connection carried by the filter is used as is, and its transaction is left to the
			// caller. Only a connection opened here gets autocommit off, commit, rollback and
			// close.
			if (conn == null) {
                conn = getConnection(fil);

				// Own transaction for the lock and the assignment
				conn.setAutoCommit(false);
				newConnection = true;
			}
			// On DB2 the select runs on a second connection, while the lock and the assignments
			// stay on conn.
			if (ServiceLocator.self().isDB2()) { // separate query connection for DB2
				queryConn = getConnection();
            } else {
				queryConn = conn;
			}
            // Serialize fetching and assignment of available work items
            SBMConstants.self().getClass();
			// The lock is requested on conn before the select. With a connection opened here, the
			// commit or rollback below ends that transaction.
			lock("BizLogic".toUpperCase(), conn);

			String sql = null;
			
			if (fil == null || fil.isEmpty()) {
                String subClause = getQueueWhereString(qs, qs.getUser(), pstmtParams);
                if (subClause != null) {
                    StringBuilder sb = new StringBuilder(" ");
                    sb.append(WHERE).append("  ");
                    sb.append(subClause);
                    sb.append(AND).append(" ");
                    sb.append(availFilterWhere);
                    sql = QSUtil.getQuery(selectClause, availFrom, sb.toString(), orderByClause);            
                } else {
                    pstmtParams.add(qs.getUser());
                    sql = nextAWIDefaultSql;
                }
            } else {
			    StringBuilder sbFrom = new StringBuilder(availFrom);
				if (QSUtil.containsBLWSI(fil)) {
					sbFrom.append(COMMA);
					sbFrom.append(blwsiFrom);
				}
                sql = getQuery(fil, queryConn, selectClause, sbFrom.toString(), orderByClause, qs, pstmtParams, 7);
            }

			QSUtil.printDebugSql(sql, pstmtParams);

			wirs = getQSWorkItemRS(sql, qs, fil, queryConn, pstmtParams, true);

			// Each fetched work item goes through assignNext for the user before the commit, so a
			// failure there rolls back an own connection.
			assignNextAvailableList(wirs, qs.getUser());

            if (newConnection) {
                // a commit failure is passed on to the rollback below
			    conn.commit();
			}
		} catch(QSException qsEx){  
            if (newConnection) {
			    DBService.rollbackTransaction(conn);
            }
            throw qsEx;
		} catch(Throwable th) {
            if (newConnection) {
			    DBService.rollbackTransaction(conn);
            }
			QSExceptionGenerator.generate("QS_Msg_003", "QSWorkItemDAO:getNextAvailableList", th, new Object[] { });
		} finally{
			// Autocommit is turned back on before the connection is closed; failures there are
			// ignored.
			if (newConnection) {
				try {
				    conn.setAutoCommit(true);
                } catch (Throwable th) { // just ignore it
                }

                closeConnection(conn);	

				conn = null;
			}
            if (ServiceLocator.self().isDB2() && queryConn != null) {
			    closeConnection(queryConn); // separate query connection for DB2
            }
			queryConn = null;
		}
        
        return wirs;
	}

	/**
	 * appends Available Where part string in sql. It invoked by QSDatabase
	 * 
	 * @param sb			StringBuffer instance to which the WHERE Clause has to be appended
	 * @param condition		the user provided condition
	 * @param hasids		boolean flag to check whether WorkItem ids specified
 	 * @param ptid			processtemplate ids
 	 * @param qs			QueryService instance
	 * @param pstmtParams	parameters in the PreparedStatement query to be executed 
	 * @param performer		performer the workitems are available for
	 * @param fil	The WorkItemFilter object (this can be NULL, as well)
	 */
	static void appendAvailableWhereString(StringBuffer sb, String condition, boolean hasids, long[] ptid, QueryService qs, List pstmtParams, String performer, QSWorkItemFilter fil) {

		// Parameters must be added in the order their placeholders appear in the text: queue or
		// performer values, then template ids, then the filter's condition values. That is the
		// order the text is written below.
		String subClause = getQueueWhereString(qs, performer, pstmtParams, fil);

		if (subClause != null) {
			sb.append(subClause);
		} else {
			// No queue clause: match the performer directly
			sb.append(avlblPerfCond);
			pstmtParams.add(performer);
		}
        // For example ptid {5, 9} appends awiPTIDCond plus "?, ?)" and adds 5 and 9. A null or
        // empty array adds nothing.
        if (ptid != null && ptid.length > 0) {
            for(int itr=0; itr<ptid.length; itr++) {
                if (itr == 0) { // 1st element opens the PROCESS_TEMPLATE_ID IN list
                    sb.append(awiPTIDCond);
                    sb.append("?");
					pstmtParams.add( Long.valueOf(ptid[itr]) );
                } else {
					sb.append(", ?");
					pstmtParams.add( Long.valueOf(ptid[itr]) );
				}
            }

            sb.append(")");
        }
        sb.append(AND).append(" ");
        sb.append(availFilterWhere);

		if (QSUtil.containsBLWSI(fil)) {
			sb.append(AND);
			sb.append(blwsiJoin);
		}

        if (hasids) {
            // WIDSCONDITION adds nothing to pstmtParams here.
            sb.append(AND).append(WIDSCONDITION); 
        }

        appendConditionInWhereString(sb, condition, pstmtParams, fil);
	}

	private static String getQueueWhereString(QueryService qs, String user, List pstmtParams) {
        return getQueueWhereString(qs, user, pstmtParams, null);
    }

	/**
	 * Returns null when queues are switched off, or when the filter names no queues and the user
	 * has none; a lookup failure counts as none. Callers then match the performer alone. With a
	 * parameter list, values are bound in placeholder order: for user u with queues q1 and q2 and
	 * exclusion on, the list grows by [u, q1, q2, u]. With a null list the values are inlined as
	 * quoted literals instead.
	 */
	protected static String getQueueWhereString(QueryService qs, String user, List pstmtParams, QSWorkItemFilter filter) {
		if(!QSUtil.self().isUseQueue()) return null;
		
		if (user == null) {
			user = qs.getUser();
		} else {
			if(! QSUtil.self().isCaseSensitive()) user = user.toLowerCase();
		}

		List queues = null;
		boolean addUserInQueueWhere = false;

		// Queues named on the filter replace the lookup, and the user is then left out of the
		// AVAILABLEFOR list. Only looked-up queues are preceded by the user.
		if(filter != null && filter.hasQueues()) {
			queues = filter.getQueues();
		} else {
			try {
				queues = QSUtil.getQueues(qs.getSession(), user);
			} catch (Throwable ignore) {}
			if(queues == null || queues.isEmpty()) return null;
			addUserInQueueWhere = true;
		}

		List<String> paramValues = new ArrayList();

		if(addUserInQueueWhere) {
			if(pstmtParams != null) {
				pstmtParams.add(user);
				paramValues.add(QMARK);
			} else {
				paramValues.add(encloseInQuote(user));
			}
		}

		String queueName = null;

		for(Object queue: queues) {
			queueName = (String) queue;
			if(! QSUtil.self().isCaseSensitive()) queueName = queueName.toLowerCase();

			if(pstmtParams != null) {
				pstmtParams.add(queueName);
				paramValues.add(QMARK);
			} else {
				paramValues.add(encloseInQuote(queueName));
			}
		}

		StringBuilder availForColumn = new StringBuilder();

		if(QSUtil.self().isCaseSensitive()) {
			availForColumn.append(BLAWI_D).append("AVAILABLEFOR");
		} else {
			availForColumn.append(" lower(");
			availForColumn.append(BLAWI_D).append("AVAILABLEFOR").append(CLOSEBRAC);
		}

		boolean isPreparedStatement = (pstmtParams != null);
		// paramValues holds either placeholders or quoted literals, matching the flag passed here.
		// The batch size comes from SBMDatabase.
		String queueSqlInPart = SqlInParamUtil.prepareParams(availForColumn.toString(), paramValues, SBMDatabase.self().getBatchSizeForSqlInClause(), isPreparedStatement);

		StringBuilder sb = new StringBuilder();
		sb.append(queueSqlInPart);

		// excludeUserSql begins with AND, so it follows the IN part directly.
		if (QSUtil.self().isAddExcludePerformer()) {
			QSUtil.self().getLogger().debug("excludeUserSql: " + excludeUserSql);
			sb.append(excludeUserSql);
			if (pstmtParams != null) {
				pstmtParams.add(user);
			} else {
				// In literal mode the queue values are already inlined, and the placeholder
				// replaced is taken to be the one from excludeUserSql. It becomes the quoted user
				// with its quotes doubled.
				int index = sb.toString().indexOf("?");
				sb.replace(index, index + 1, "'" + escapeQuotes(user) + "'");
			}
		}

		return sb.toString();
	}

    /**
	 * gets the List of Assigned WorkItems using the WorkItemFilter object.
	 * 
	 * @param fil		WorkItemFilter instance
	 * @param qs		QueryService instance
	 * @return QSWorkItemRS from the database.
	 */
	static QSWorkItemRS getAssignedList(WorkItemFilter fil, QueryService qs) {
        QSWorkItemRS wirs = null;
        ArrayList pstmtParams = new ArrayList(5);
		String sql = null;

		Connection conn = null;

        try {
			qs.validate();
            
            conn = getConnection(fil);
            
            if (fil == null) {
				pstmtParams.add(qs.getUser());
				sql = assignDefaultSql;
			} else {
			    QSUtil.validateFilterUser(qs, fil, "QSWorkItemDAO.getAssignedList()");
                
				StringBuilder sbFrom = new StringBuilder(fromClause);	
				if (QSUtil.containsBLWSI(fil)) {
					sbFrom.append(COMMA);
					sbFrom.append(blwsiFrom);
				}
				sql = getQuery(fil, conn, selectClause, sbFrom.toString(), orderByClause, qs, pstmtParams, 3);
            }
            
			QSUtil.printDebugSql(sql, pstmtParams);

            wirs = getQSWorkItemRS(sql, qs, fil, conn, pstmtParams, false);
            
		} catch (QSException qsex){
			throw qsex;
		} catch (Exception ex) {
			QSExceptionGenerator.generate("QS_Msg_003", "QSWorkItemDAO:getAssignedList", ex, new Object[] { });
		} finally {
			closeConnection(conn, fil);
		}
		return wirs;
	}

    /** 
     * @param fil 		To Impersonate performers
     * @param qs		QueryService instance
     * @param proxyForAndApp	No of Performer and their Applications
     * @param isAvailable	Check for list of performers available to the Main User
     * @return QSWorkItemRS from the database. 
     */
	static QSWorkItemRS getProxyWorkItemList(WorkItemFilter fil, QueryService qs, Map proxyForAndApp, boolean isAvailable) {
		QSWorkItemRS wirs = null;
		String sql = null;
		Connection conn = null;
		List pstmtParams = new ArrayList(5);
		boolean hasGDS = fil == null ? false : fil.hasGDS();
		boolean hasIDS = fil == null ? false : fil.hasIDS();
		String filName = fil == null ? "No Filter Name specified" : fil.getName();

		try {
			qs.validate();
			
			/*
			 * GDS or IDS cannot be used when the proxied users span multiple applications.
			 */
			if ((hasGDS || hasIDS) && !isSingleApp(proxyForAndApp)) {
				QSExceptionGenerator.generate("QS_Msg_1501", "QSWorkItemDAO.getProxyWorkItemList()", filName, proxyForAndApp); 
			}
			
			conn = getConnection(fil);
						
			if (isAvailable) {
				StringBuilder whereClause = new StringBuilder(" ");
				whereClause.append(WHERE).append("  ");
				whereClause.append(availFilterWhere);
				if (QSUtil.containsBLWSI(fil)) {
					whereClause.append(AND);
					whereClause.append(blwsiJoin);
				}
				StringBuilder sbFrom = new StringBuilder(availFrom);
				if (QSUtil.containsBLWSI(fil)) {
					sbFrom.append(COMMA);
					sbFrom.append(blwsiFrom);
				}				
				sql = getProxyQuery(qs, fil, selectClause, sbFrom.toString(), whereClause.toString(), orderByClause, proxyForAndApp, pstmtParams, true);			    
			} else {
				StringBuilder sbFrom = new StringBuilder(fromClause);
				if (QSUtil.containsBLWSI(fil)) {
					sbFrom.append(COMMA);
					sbFrom.append(blwsiFrom);
				}
				StringBuilder whereClause = new StringBuilder(assignFilterWhere);
				if (QSUtil.containsBLWSI(fil)) {
					whereClause.append(AND);
					whereClause.append(blwsiJoin);
				}
				sql = getProxyQuery(qs, fil, selectClause, sbFrom.toString(), whereClause.toString(), orderByClause, proxyForAndApp, pstmtParams, false);
			}

			QSUtil.printDebugSql(sql, pstmtParams);

			wirs = getQSWorkItemRS(sql, qs, fil, conn, pstmtParams, isAvailable);

		} catch (QSException qsex){
			throw qsex;
		} catch (Exception ex) {
			QSExceptionGenerator.generate("QS_Msg_003", "QSWorkItemDAO:getProxyWorkItemList", ex, new Object[] { });
		} finally {
			closeConnection(conn, fil);
		}
		return wirs;
	}
	
	/**
	 * Checks if all proxyFor users having applications belong to single application
	 * 
	 * @param proxyForAndApp Map containing P2 users and their applications
	 * @return true if proxyFor user being queried belong to single applications, false otherwise
	 */
	private static boolean isSingleApp(Map proxyForAndApp) {
		long templateId = -1; // Initialized with invalid application TemplateId
		for (List<Long> templateIds : ((Collection<List<Long>>) proxyForAndApp.values())) {
			if(null == templateIds || templateIds.isEmpty()) continue;
			if(templateIds.size() > 1) return false; // Multi app proxyFor user, directly return false				
			if (null != templateIds.get(0)) { // Non Null template id for proxyFor user						
				if(-1 == templateId) {
					templateId = templateIds.get(0);
				} else { // Not first one
					if(templateId != templateIds.get(0)) { // Applications are different for two proxyFor users, return false
						return false;
					}
				}
			} 
		}
		return true;	
	}

	/**
	 * appends Assigned Where part string in sql. It invoked by QSDatabase 
	 * 
	 * @param sb			StringBuffer instance to which the WHERE Clause has to be appended
	 * @param condition		the user provided condition
	 * @param hasids		boolean flag to check whether WorkItem ids specified
 	 * @param ptid			processtemplate ids
	 * @param user			assignee of the workitem
	 * @param pstmtParams	parameters in the PreparedStatement query to be executed 
 	 */
	static void appendAssignedWhereString(StringBuffer sb, String condition, boolean hasids, long[] ptid, String user, List pstmtParams, QSFilter fil) {
        // Text and parameters go in the same order: the performer placeholder from assignPerfCond
        // first, then template ids, then the condition values.
        sb.append(assignFilterWhere);
		if (QSUtil.containsBLWSI(fil)) {
			sb.append(AND);
			sb.append(blwsiJoin);
		}        
		sb.append(assignPerfCond);		
			
			pstmtParams.add(user);
            appendWhereString(sb, hasids, ptid, condition, pstmtParams, fil);
	}

    /**
	 * gets the list of Suspended WorkItems using the WorkItemFilter object.
	 * 
     * @param fil 		the WorkItemFilter object containing various filter attributes.
	 * @param qs		QueryService instance
	 * @return QSWorkItemRS containing the retrieved WorkItems.
	 */
	static QSWorkItemRS getSuspendedList(WorkItemFilter fil, QueryService qs) {
        QSWorkItemRS wirs = null;
        ArrayList pstmtParams = new ArrayList(5);
		String sql = null;
		Connection conn = null;

        try {
			qs.validate();

			conn = getConnection(fil);
            
            if (fil == null) {
				StringBuilder sb = new StringBuilder(selectClause);
				sb.append(fromClause);
				sb.append(getSuspendDefaultWhereString(qs, qs.getUser(), pstmtParams, (QSWorkItemFilter) fil));
				// As in init(), applied only after the full WHERE clause is in place.
				SBMDatabase.addReadPastHintOpenEdge(sb);
				sql = sb.toString();
			} else {
			    QSUtil.validateFilterUser(qs, fil, "QSWorkItemDAO.getSuspendedList()");
                
				StringBuilder sbFrom = new StringBuilder(fromClause);	
				if (QSUtil.containsBLWSI(fil)) {
					sbFrom.append(COMMA);
					sbFrom.append(blwsiFrom);
				}
                sql = getQuery(fil, conn, selectClause, sbFrom.toString(), orderByClause, qs, pstmtParams, 5);
            }

			QSUtil.printDebugSql(sql, pstmtParams);
			
            wirs = getQSWorkItemRS(sql, qs, fil, conn, pstmtParams, false);

		} catch (QSException qsex){
			throw qsex; 
		} catch (Exception ex) {
			QSExceptionGenerator.generate("QS_Msg_003", "QSWorkItemDAO:getSuspendedList", ex, new Object[] { });
		} finally {
			closeConnection(conn, fil);
		}
		return wirs;
	}

	/**
	 * appends Suspended Where part string in sql. It invoked by QSDatabase client program
	 * 
	 * @param sb			StringBuffer instance to which the WHERE Clause has to be appended
	 * @param condition		the user provided condition
	 * @param hasids		boolean flag to check whether WorkItem ids specified
 	 * @param ptid			processtemplate ids
 	 * @param qs			QueryService instance
	 * @param perf			performer of the workitem
	 * @param pstmtParams	parameters in the PreparedStatement query to be executed 
	 */
	static void appendSuspendedWhereString(StringBuffer sb, String condition, boolean hasids, long[] ptid, QueryService qs, String perf, List<Object> pstmtParams, QSWorkItemFilter fil) {
		sb.append(getSuspendDefaultWhereString(qs, perf, pstmtParams, fil));
		
		appendWhereString(sb, hasids, ptid, condition, pstmtParams, fil);
	}

	/**
	 * A work item qualifies when it was suspended (32) from Available (27) for the performer or
	 * one of its queues. It also qualifies when it was suspended from Assigned (28) with the
	 * performer as assignee. Parameters are added in placeholder order; with no queues the list
	 * grows by [perf, 27, 32, perf, 28, 32].
	 */
	static String getSuspendDefaultWhereString(QueryService qs, String perf, List<Object> pstmtParams, QSWorkItemFilter fil) {
		StringBuilder sb = new StringBuilder(300);
		sb.append(WHERE).append(suspendPerfAvailCond);

        // Queues replace the plain AVAILABLEFOR match when present; a blank result counts as none.
        String queueStr = getQueueWhereString(qs, perf, pstmtParams, fil);
        if (queueStr != null && queueStr.trim().length() > 0) {
            sb.append(queueStr);
        } else {
            if (QSUtil.self().isCaseSensitive()) {
                sb.append(BLAWI_D).append("AVAILABLEFOR").append(EQUALQMARK);	// AVAILABLEFOR
				pstmtParams.add(perf);
            } else {
                sb.append(" lower(");
                sb.append(BLAWI_D).append("AVAILABLEFOR").append(CLOSEBRAC).append(EQUALQMARK);
				// perf must be non-null on this branch.
				pstmtParams.add(perf.toLowerCase());
            }
        }

		sb.append(AND).append(BLWI_BLAWI_JOIN_WIID);		// AND BLWI.WORKITEM_ID = BLAWI.WORKITEM_ID
		sb.append(AND).append(prevStatusStatusCond);		// AND PREVIOUSSTATUS = ? AND STATUS = ?

		pstmtParams.add(Integer.valueOf(27)); // PREVIOUSSTATUS = available	(27)
		pstmtParams.add(Integer.valueOf(32)); // STATUS = suspended			(32)

		// Closes the Available subquery opened in suspendPerfAvailCond. The three closing
		// parentheses further down end the Assigned subquery, the IN list and the outer group.
		sb.append(CLOSEBRAC);	
		
		sb.append(UNION);
			
		sb.append(suspendPerfAssignCond);				
		// Binds the placeholder at the end of suspendPerfAssignCond; the Assigned half never
		// consults queues.
		pstmtParams.add(perf);
		
		sb.append(AND).append(prevStatusStatusCond); 					// AND PREVIOUSSTATUS = ? AND STATUS = ?
		pstmtParams.add(Integer.valueOf(28));			// PREVIOUSSTATUS = assigned	(28)
		pstmtParams.add(Integer.valueOf(32));			// STATUS = suspended			(32)
		sb.append(CLOSEBRAC);
		sb.append(CLOSEBRAC);
		sb.append(CLOSEBRAC);

		sb.append(AND).append(suspendFilterWhere);// Ensures the joins with ProcessInstance and ProcessTemplate

		if (QSUtil.containsBLWSI(fil)) {
			sb.append(AND);
			sb.append(blwsiJoin);
		}        
		return sb.toString();
	}

	/**
	 * appends WHERE clause in the sql query.
	 *
     * @param sb        StringBuffer instance to which the WHERE Clause has to be appended
     * @param hasids	boolean, it states whether WorkItem ids are specified
     * @param ptid  	list of Process Template IDs specified
     * @param condition a user specified condition
     * @param pstmtParams	Query parameters to be set for PreparedStatement query
     * @param fil 		the QSWorkItemFilter object containing various filter attributes.
     */
    private static void appendWhereString(StringBuffer sb, boolean hasids, long[] ptid, String condition, List pstmtParams, QSFilter fil) {
        // For example ptid {5, 9} gives processTemplate plus "?, ? ) ", with 5 and 9 bound in that
        // order.
        if (ptid != null && ptid.length > 0) {
            for(int itr=0; itr<ptid.length; itr++) {
                if (itr == 0) { // 1st elem opens the PROCESS_TEMPLATE_ID IN list
					sb.append(processTemplate); // Ensure that caller-method doesn't append OPENBRAC
					sb.append("?");
					pstmtParams.add( Long.valueOf(ptid[itr]) );
				} else {
					sb.append(", ?");
					pstmtParams.add( Long.valueOf(ptid[itr]) );
				}
			}

            sb.append(" ) ");

            if (hasids) {
                sb.append(AND).append(WIDSCONDITION); 
            }
        }

        appendConditionInWhereString(sb, condition, pstmtParams, fil);
    }

    /**
	 * appends the WHERE CONDITION clause in WHERE clause in the sql query.
	 *
     * @param sb        StringBuffer instance to which the WHERE Clause has to be appended
     * @param condition a user specified condition
	 * @param pstmtParams List of Query parameters to be set for PreparedStatement query
     * @param fil 		the QSWorkItemFilter object containing various filter attributes.
	 * 
     */
    private static void appendConditionInWhereString(StringBuffer sb, String condition, List pstmtParams, QSFilter fil) {
		// A null or blank condition adds nothing. Otherwise fil must be non-null, because its
		// parameter values are bound after the condition text.
		if (condition != null && !condition.trim().isEmpty()) {
			sb.append(AND).append(condition);
            List<Object> condParams = fil.getParameterValues();
			if(condParams != null) {				
				pstmtParams.addAll(condParams);
			}	
        }
	}

    /**
	 * returns the number of columns to be fetched (used in loop to fetch results from java.sql.ResultSet).
	 *
     * @return int		the number of columns
     */
	static int getSelectColumnCount() {
		// 18, the fixed columns of selectClause; extra filter columns follow them in the result
		// set.
		return columns.length;
	}

      
    /** 
     * returns a WorkItem object instance from java.sql.ResultInstance
	 * 
     * @param sess       session instance
	 * @param rs         ResultSet instance containing the fetched WorkItem data
     * @param additionalColCount      Number of Additional Columns specified
     * @return QSWorkItemData.
     */
	protected static QSWorkItemData getWorkItem(Session sess, ResultSet rs, int additionalColCount) {
		HashMap attrsList = new HashMap();
        HashMap additionalColList = null;
		try {            
			// used to check its DAO instance
			attrsList.put("QUERYSERVICESVO", "YES");

			// Fixed values are read by column name, so they do not depend on their position in
			// selectClause.
			long ptid = rs.getLong("PROCESS_TEMPLATE_ID");
			attrsList.put("WORKITEMID", rs.getLong("WORKITEM_ID"));
			attrsList.put("PROCESSTEMPLATEID", ptid);
			attrsList.put("PROCESSINSTANCEID", rs.getLong("PROCESS_INSTANCE_ID"));
			attrsList.put("WORKSTEPID", rs.getLong("WORKSTEP_ID"));
			attrsList.put("STARTTIME", QSUtil.getDate(rs.getLong("STARTTIME")));
			attrsList.put("STATUS", rs.getInt("STATUS"));
			attrsList.put("WORKITEMNAME", rs.getString("WORKITEM_NAME"));
			attrsList.put("PERFORMER", rs.getString("PERFORMER"));
			attrsList.put("DUEDATE", QSUtil.getDate(rs.getLong("DUEDATE")));
			attrsList.put("PRIORITY", QSUtil.getStringPriority(rs.getInt("PRIORITY")));
			attrsList.put("CREATOR", rs.getString("CREATOR"));
			attrsList.put("PARENTID", rs.getLong("PARENTID"));
			attrsList.put("WORKSTEPNAME", rs.getString("WORKSTEP_NAME"));
			attrsList.put("PROCESSINSTANCENAME", rs.getString("PROCESS_INSTANCE_NAME"));
			attrsList.put("PREVIOUSASSIGNEE", rs.getString("PREVIOUSASSIGNEE"));
			attrsList.put("READTIME", rs.getLong("READTIME"));
			attrsList.put("PROCESSTEMPLATENAME", rs.getString("PROCESS_TEMPLATE_NAME"));
			attrsList.put("APP_NAME", rs.getString("DISPLAY_NAME"));

            if (additionalColCount > 0) {
                // Extra columns start after the 18 fixed ones.
                additionalColList = populateAdditionalCol(rs, columns.length, additionalColCount);
            }
		} catch(SQLException sqlex) {
			QSExceptionGenerator.generate("QS_Msg_012", "QSWorkItemDAO:getWorkItem", sqlex,  new Object[] { } );
		}

		return QSSVOFactory.getWorkItem(sess, attrsList, additionalColList);
	}

    /**
     * gets QSWorkItemRS object based on the sql query, fetched from database, contained in the argument
	 *
     * @param sql			sql string
	 * @param qs        	QueryService instance
	 * @param fil      		the WorkItemFilter object containing various filter attributes.
	 * @param conn      	Connection instance
	 * @param pstmtParams	parameters of the PreparedStatement query
	 * @param isAvailable	whether Available WorkItems are fetched (duplicates are skipped when queues are used)
	 * @return QSWorkItemRS       object of QSWorkItemRS.
     */
	private static QSWorkItemRS getQSWorkItemRS(String sql, QueryService qs, QSFilter fil, Connection conn, List pstmtParams, boolean isAvailable) throws SQLException {
		QSWorkItemRS wirs = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
        boolean localConn = false;
        HashMap wiIdMap = null;
		try {
            // Opens, and later closes, its own connection only when none is given; a passed
            // connection is left open.
            if (conn == null) {
                conn = getConnection(fil);
                localConn = true;
            }
            
            int fetchSize = QSUtil.getFetchSize(fil);
			pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
			rs = pstmt.executeQuery();
            int additionalColCount = QSUtil.getAdditionalColumnCount(fil);
            int itr = 0;
            ArrayList wilist = null;

            // A positive fetch size caps the list at that many distinct work items; zero or less
            // reads every row.
            if (fetchSize > 0) {
                wilist = new ArrayList(fetchSize);
                wiIdMap = new HashMap(fetchSize);
            } else {
				wilist = new ArrayList(15);
                wiIdMap = new HashMap(20);
            }
			QSWorkItemData qswi = null;
            Long wiId = null;
            // With queues, a work item available to both the user and one of the user's queues
            // joins to several Available rows. Repeated WORKITEM_IDs are therefore skipped, and
            // skipped rows do not count toward the fetch size.
            boolean checkDuplicate = isAvailable && QSUtil.self().isUseQueue();
			while (rs.next()) {
                if (checkDuplicate) {
                    wiId = Long.valueOf(rs.getLong("WORKITEM_ID"));
                    if (wiIdMap.get(wiId) != null) {
                        continue;
                    }
                }
				qswi = getWorkItem(qs.getSession(), rs, additionalColCount);
				wilist.add(qswi);
                if (checkDuplicate) {
                    wiIdMap.put(wiId, wiId);
                }
                if (fetchSize > 0 && (++itr >= fetchSize)) {
                    break;
                }
            }
			HashMap attributes = new HashMap(4);
			attributes.put("SVO", wilist);
			attributes.put("SQL", sql);

			wirs = new QSWorkItemRS(attributes);
		} catch (SQLException sqlex) {
			QSUtil.self().getLogger().info(sql);
			QSExceptionGenerator.generate("QS_Msg_004", "QSWorkItemDAO.getQSWorkItemRS", sqlex, new Object[] { } );
        } catch (QSException qsex) {
		   throw qsex;
		} finally {
			// No connection is passed here, so conn is not released by this call.
			clean(rs, pstmt, null, fil);
            if (localConn) {
			    closeConnection(conn, fil);
            }
		}

		return wirs;
	}
	
	/**
	 * Add Proxy filter where string to ProxyWorkItem filter
	 * 
	 * @param qs		 QueryService instance from which user name information will be obtained.
	 * @param sb		 StringBuffer containing filter where substring
	 * @param proxyForAndApp Map containing P2 users and their applications
	 * @param pstmtParams Query parameters to be set for PreparedStatement query
	 * @param isAvailable used to decide whether performer or availablefor column to be used for filtering
	 */	
	static void appendProxyForWhereString(QueryService qs, StringBuffer sb, Map proxyForAndApp, List<Object> pstmtParams, boolean isAvailable) {
		boolean hasCondition = false;
		Map.Entry entry = null;
		String proxyFor = null;
		List proxyAppIDs = null;
		
		// One combined clause is written only for Assigned lists whose proxied users share at most
		// one application. Available lists always get one OR-ed, parenthesised clause per user,
		// since that form consults each user's queues.
		if(isSingleApp(proxyForAndApp) && !isAvailable) { // Single application: one clause for all performers
			
			// Example: users a and b both on template 7 give "PROCESS_TEMPLATE_ID = ? AND
			// PERFORMER IN (?,?)" with parameters [7, a, b], lower-cased when case-insensitive.
			List<String> performers = new ArrayList(proxyForAndApp.keySet());
			long ptID = getProcessTemplateId(proxyForAndApp);
			
			String whereClause = composeProxyWhereClause(qs, ptID, performers, pstmtParams);
			sb.append(whereClause);
			
		} else { // One OR-ed clause per proxied performer
			
			for(Iterator i = proxyForAndApp.entrySet().iterator(); i.hasNext(); ) {
				entry = (Map.Entry) i.next();
				proxyFor = (String) entry.getKey();
				proxyAppIDs = (List) entry.getValue();

				// OR is written only after a clause has been written, so users whose clause comes
				// out empty leave no dangling OR.
				if(hasCondition) {
					sb.append(OR);
				}
				
				String subWhere = composeProxyWhereClause(qs, proxyAppIDs, proxyFor, pstmtParams, isAvailable);			
				if (subWhere != null && subWhere.trim().length() > 0) {
					sb.append("(").append(subWhere).append(")");
					hasCondition = true;
				}
			}
		}
	}

	/**
	 * Method to get the first positive ProcessTemplate Id among the user applications.
	 *  
	 * @param proxyForAndApp Map containing P2 users and their applications
	 * @return 0 if no positive process template id is specified
	 */
	private static long getProcessTemplateId(Map proxyForAndApp) {		
			
		// Returns the first positive id in map iteration order. 0 means none, and then no template
		// condition is written.
		for (List<Long> templateIds : ((Collection<List<Long>>) proxyForAndApp.values())) {
			if(null == templateIds || templateIds.isEmpty()) continue; // Empty TemplateId, read next...
			
			Long ptId = templateIds.get(0);
			if((null != ptId) && (ptId > 0)) { // non null template ID with positive value
				return ptId;
			}
		}
		return 0;
	}

	/**
	 * Method to compose Proxy where clause for single application
	 *  
	 * @param ptID ProcessTemplateId
	 * @param performers List of Performers having P2 rights
	 * @param pstmtParams List to capture Parameterized Values
	 * @return Where clause string for Proxy Filter
	 */
	private static String composeProxyWhereClause(QueryService qs, long ptID, List<String> performers, List<Object> pstmtParams) {
		StringBuilder whereClause = new StringBuilder(100);
		boolean hasCondition = false;

		if(ptID > 0) {
			whereClause.append(BLWI_D).append("PROCESS_TEMPLATE_ID");
			whereClause.append(EQUALQMARK);

			pstmtParams.add(Long.valueOf(ptID));
			hasCondition = true;
		}
		
		if(performers != null && !performers.isEmpty()) {
				
			if(hasCondition) {
				whereClause.append(AND);
			}
			
			String columnName = WIPERFORMERCOL_CIS;
			
			if (QSUtil.self().isCaseSensitive()) {
				columnName = WIPERFORMERCOL;
			}
			
			whereClause.append(columnName);
			whereClause.append(IN).append(OPENBRAC);
			String comma = "";
			
			for(String performer: performers) {
				
				// Null or empty names are skipped and add no placeholder, which keeps the commas
				// and the parameters aligned.
				if(null == performer || performer.isEmpty()) continue;
				
				if (!QSUtil.self().isCaseSensitive()) {
					performer = performer.toLowerCase();
				} 
				
				whereClause.append(comma).append(QMARK);
				pstmtParams.add(performer);
				comma = COMMA;
			}
			
			whereClause.append(CLOSEBRAC);
		}
		
		return whereClause.toString();
	}

	/**
	 * Method to compose Proxy where clause
	 *  
	 * @param qs QueryService for managing queues
	 * @param ptIDs List of ProcessTemplate Id
	 * @param performer Proxy Filter Performer
	 * @param pstmtParams List to capture Parameterized Values
	 * @param isAvailable used to decide whether performer or availablefor column to be used for filtering
	 * @return Where clause string for Proxy Filter
	 */
	private static String composeProxyWhereClause(QueryService qs, List ptIDs, String performer, List<Object> pstmtParams, boolean isAvailable) {
		StringBuilder whereClause = new StringBuilder(100);
		boolean hasCondition = false;

		if(ptIDs != null && !ptIDs.isEmpty()) {
			whereClause.append(BLWI_D).append("PROCESS_TEMPLATE_ID");
			whereClause.append(getSQLCondition(ptIDs, pstmtParams));
			hasCondition = true;
		}
		
		// Returns an empty string when neither template ids nor a performer are given.
		if(performer != null) {
			
			if(hasCondition) {
				whereClause.append(AND);
			}
			if (isAvailable) { // Available WorkItem with Queue-based work assignment		
				// Passes the parameter list, so queue values are bound rather than inlined.
				String queuePerfClause = getQueueWhereString(qs, performer, pstmtParams);
				if(queuePerfClause != null) 
				{
					whereClause.append(queuePerfClause);
				} else {
					if (QSUtil.self().isCaseSensitive()) {
						whereClause.append(WIAVAILABLEFORCOL);
						whereClause.append(" = ? ");
						pstmtParams.add(performer);
					} else {
						whereClause.append(WIAVAILABLEFORCOL_CIS);
						whereClause.append(" = ? ");
						pstmtParams.add(performer.toLowerCase());
					}
				}									

			} else { // Assigned WorkItem
				if (QSUtil.self().isCaseSensitive()) {
					whereClause.append(WIPERFORMERCOL);
					whereClause.append(" = ? ");
					pstmtParams.add(performer);
				} else {
					whereClause.append(WIPERFORMERCOL_CIS);
					whereClause.append(" = ? ");
					pstmtParams.add(performer.toLowerCase());
				}	
			}
			hasCondition = true;
		}
		
		return whereClause.toString();
	}

	/**
	 * assigns each fetched Available WorkItem to the performer
	 * 
	 * @param wirs		QSWorkItemRS to be assigned
	 * @param perf		Performer for assignment of Available WorkItems
	 */
	private static void assignNextAvailableList(QSWorkItemRS wirs, String perf) {
		// Nothing to assign for a missing or empty result.
		if (wirs == null) {
			return;
		}

		List wi = wirs.getSVOList();
		if (wi == null || wi.isEmpty()) {
			return;
		}

		QSWorkItemData qswi = null;
		try {
			// Stops at the first failure and reports the name of that work item together with the
			// performer.
			for(int itr=0; itr<wi.size(); itr++) {
				qswi = (QSWorkItemData) wi.get(itr);
				if (qswi != null) {
					qswi.assignNext(perf);
				}
			}
		} catch (Exception ex) {
			QSExceptionGenerator.generate("QS_Msg_035", "QSWorkItemDAO:assignNextAvailableList", new Object[] { (qswi != null ? qswi.getName() : null), perf }, ex);
		}
	}
    
    /**
     * gets the process instance id for a given work item
     * 
     * @param wiid WorkItemID
     * @return long processInstanceId
     */
    static long getProcessInstanceID(long wiid) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            conn = getConnection();
            pstmt = getPreparedStatement(conn, getProcessInstanceId, 1, new Object[] { Long.valueOf(wiid) });
            rs = pstmt.executeQuery();
			if (rs.next())	{
                return rs.getLong("PROCESS_INSTANCE_ID");
            }
        } catch (SQLException sqle) {
            QSExceptionGenerator.generate("QS_Msg_049", "QSWorkItemDAO:getProcessInstanceID",
                    sqle, new Object[] { getProcessInstanceId, Long.valueOf(wiid) });
        } finally {
            clean(rs, pstmt, conn);
        }
        // Reached when no row matched; a found row returns above.
        throw QSExceptionGenerator.getQSException("QS_Msg_069", "QSWorkItemDAO:getProcessInstanceID", null, wiid);
    }

	/** 
	 * Checks if the specified WorkItem is assigned or available to the user.
	 * 
	 * @param qs QueryService instance for querying process instances and process templates
	 * @param wiid WorkItem Id for which availability or assignment is checked
	 * @param user Performer for whom WorkItem availability or assignement is checked
	 */
	static boolean isAssignedOrAvailableToUser(QueryService qs, long wiid, String user) {
		if (user == null || user.trim().length() == 0) {
			QSExceptionGenerator.generate("QS_Msg_074", "QSWorkItemDAO:isAssignedOrAvailableToUser(QueryService,long,String)");
		}
		// Normalize the case of the user name
		user = QSUtil.getCorrectCaseUser(user);
		
		// Get Performer (assignee) and Status (Available/Assigned) of this WorkItem
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String performer = null;
		// Stays -1 when no row is found, which the status check below rejects.
		long status = -1;
		try {
			conn = getConnection();
			pstmt = getPreparedStatement(conn, getWorkItemStatus, 1, new Object[] { Long.valueOf(wiid) });
			QSUtil.printDebugSql(getWorkItemStatus, wiid);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				performer = rs.getString("PERFORMER");
				status = rs.getLong("STATUS");
			} else {
				QSExceptionGenerator.generate("QS_Msg_075", "QSWorkItemDAO:isAssignedOrAvailableToUser(QueryService,long,String)", wiid);
			}
		} catch (SQLException sqlEx) {
			QSExceptionGenerator.generate("QS_Msg_049", "QSWorkItemDAO:isAssignedOrAvailableToUser(QueryService,long,String)", sqlEx, new Object[] { getWorkItemStatus, Long.valueOf(wiid) });
		} finally {
			clean(rs, pstmt, conn);
		}
		// Only assigned (28) and available (27) WorkItems are supported
		if( ( 28L != status ) && ( 27L != status ) ) {
			QSExceptionGenerator.generate("QS_Msg_076", "QSWorkItemDAO:isAssignedOrAvailableToUser(QueryService,long,String)", wiid);
		}

		// An Assigned item matches only when the performer equals the normalized user exactly.
		if (28L == status) {
			if (user.equals(performer)) {
				return true;
			} else {
				return false;
			}
		} else {

			// Available items match the user or, with queues on, any of the user's queues. For
			// example two queues give "IN (?,?,?)" bound to [wiid, user, q1, q2].
			List<String> performers = new ArrayList<String>();
			performers.add(user);

			if (QSUtil.self().isUseQueue()) {
				performers.addAll(QSUtil.self().getQueueNamesForUser(user, qs));
			}

			List queryParams = new ArrayList(performers.size() + 1);

			queryParams.add(0, Long.valueOf(wiid));
			queryParams.addAll(1, performers);

			String qMarks = prepareCommaDelimitedQMarks(performers);
			
			// replaceAll takes a regular expression, but neither the token nor the question marks
			// contain regex or replacement metacharacters.
			String sql = getAWIForPerformer.replaceAll(QMARKS_FOR_PARAM, qMarks);

			try {
				conn = getConnection();
				pstmt = getPreparedStatement(conn, sql, queryParams, 1);
				QSUtil.printDebugSql(sql, queryParams);
				rs = pstmt.executeQuery();
				if (rs.next()) {
					return true;
				} else {
					return false;
				}
				
			} catch (SQLException sqlEx) {
				QSExceptionGenerator.generate("QS_Msg_049", "QSWorkItemDAO:isAssignedOrAvailableToUser(QueryService,long,String)",
						sqlEx, new Object[] { sql, queryParams });
				return false;
			} finally {
				clean(rs, pstmt, conn);
			}
		}	// else (AWI Case)
	}

	/** 
	 * Builds a comma separated list of question marks, one per query parameter.
	 * 
	 * @param queryParams 
	 * @return String 
	 */
	private static String prepareCommaDelimitedQMarks(List<?> queryParams)	{
		// Example: three entries give "?,?,?". A null or empty list is reported as QS_Msg_079.
		StringBuilder sb = new StringBuilder();
		if( (queryParams != null)  && !queryParams.isEmpty() )	{
			for(int index=0; index< queryParams.size(); index++) {
				sb.append(QMARK);
				if( index < (queryParams.size() -1) ) {
					sb.append(",");
				}
			}	
		}	else {
			QSExceptionGenerator.generate("QS_Msg_079", "QSWorkItemDAO:prepareCommaDelimitedQMarks(List)");
		}
		return sb.toString();
	}

	/**
	 * Used for literal-mode IN lists, where values are inlined rather than bound.
	 */
	private static String encloseInQuote(String value) {
		StringBuilder sb = new StringBuilder(QUOTE);
		sb.append(escapeQuotes(value)).append(QUOTE);
		return sb.toString();
	}

	// Doubles single quotes so that a value can be inlined into a SQL string literal
	private static String escapeQuotes(String value) {
		// Example: it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
}
