/*
 * Builds the SQL text for work-step-instance queries once, in a static initializer, and keeps it
 * in shared static fields that getInstance, getList and appendWhereString read. init() and clean()
 * are synchronized and guarded by the initialized flag, so after clean() the fields stay null
 * until init() runs again. getInstance runs a single lookup by process instance id and workstep
 * name. getList either uses the prebuilt default query bound to the current user or builds one
 * from a filter, then runs it through getQSWorkStepInstanceRS. That method maps each row into an
 * SVO through getWorkStepInstance and wraps the list, with the SQL text, in a
 * QSWorkStepInstanceRS.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.QSWorkStepInstanceData;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class QSWorkStepInstanceDAO extends QSDAOService {

    /**
     * The select clause is built by index into this array, so each entry's position fixes which
     * table prefix it gets. columns.length (22) also marks where any additional filter columns
     * start in a row.
     */
    private static String[] columns = null;
    private static String selectClause = null;
    private static String fromClause = null;
    private static String filterWhere = null;
    private static String defaultWhere = null;
    private static String orderByClause = null;
    private static String statusActive = null;
    private static String statusActiveAndCompleted = null;
    private static String processTemplate = null;
    private static String creator = null;
    private static String defaultSql = null;

    private static String getWorkStepInstance = null;

    /**
     * Makes init() and clean() idempotent: a second init() returns at once, and clean() on an
     * uninitialized class does nothing.
     */
    private static boolean initialized = false;

    static {
        // Runs once when the class loads; after a clean() the queries are unusable until init() is
        // called explicitly.
        init();
    }

    /**
     * Nulls the built clauses and clears the flag so the next init() rebuilds them from
     * DBConstants and QSUtil.
     */
    static synchronized void clean() {
        if (!initialized) {
            return;
        }
        columns = null;
        selectClause = null;
        fromClause = null;
        filterWhere = null;
        defaultWhere = null;
        statusActive = null;
        statusActiveAndCompleted = null;
        creator = null;
        orderByClause = null;
        defaultSql = null;
        getWorkStepInstance = null;
        initialized = false;
    }

    /**
     * Builds every clause in dependency order: defaultWhere and defaultSql need filterWhere,
     * statusActive and creator to exist already.
     */
    static synchronized void init() {

        if (initialized) {
            return;
        }

        columns = new String[]{
                DBConstants.single().col.WORKSTEP_ID,
                DBConstants.single().col.PROCESS_INSTANCE_ID,
                DBConstants.single().col.PROCESS_TEMPLATE_ID,
                DBConstants.single().col.TYPE,
                DBConstants.single().col.PRIORITY,
                DBConstants.single().col.STATUS,
                DBConstants.single().col.WORKSTEP_NAME,
                DBConstants.single().col.ACTUALPERFORMER,
                DBConstants.single().col.DUEDATE,
                DBConstants.single().col.STARTTIME,
                DBConstants.single().col.ENDTIME,
                DBConstants.single().col.SUBPIID,
                DBConstants.single().col.PROCESS_INSTANCE_NAME,
                DBConstants.single().col.CREATOR,
                DBConstants.single().col.ISCALLBACKCALLER,
                DBConstants.single().col.INLINEBLOCK_NAME,
                DBConstants.single().col.LOOPCOUNTER,
                DBConstants.single().col.PROCESS_TEMPLATE_NAME,
                DBConstants.single().col.DISPLAY_NAME,
                DBConstants.single().col.MILESTONE_NAME,
                DBConstants.single().col.MILESTONE_DESC,
                DBConstants.single().col.MONITOR_STEP
        };

        StringBuilder sb = new StringBuilder(300);
        sb.append(QSConstants.SELECT);
        // Indexes 0–11, 15, 16, 19–21 take the BLWSI_D prefix, 12–14 take BLPI_D and 17–18 take
        // BLPT_D, so reordering columns would attach columns to the wrong table.
        sb.append(QSConstants.BLWSI_D).append(columns[0]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[1]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[2]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[3]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[4]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[5]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[6]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[7]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[8]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[9]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[10]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[11]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLPI_D).append(columns[12]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLPI_D).append(columns[13]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLPI_D).append(columns[14]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[15]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[16]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLPT_D).append(columns[17]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLPT_D).append(columns[18]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[19]).append(QSConstants.COMMA);
        sb.append(QSConstants.BLWSI_D).append(columns[20]).append(QSConstants.COMMA);
        // The last column has no trailing comma, so the FROM clause can follow directly.
        sb.append(QSConstants.BLWSI_D).append(columns[21]);
        selectClause = sb.toString();

        sb = new StringBuilder(60);
        sb.append(QSConstants.FROM);
        sb.append(QSConstants.BIZLOGIC_PROCESSINSTANCE_BLPI);
        // The hint is appended right after each table name and before the separating comma, so it
        // binds to that table.
        addReadpastHint(sb);
        sb.append(QSConstants.COMMA);
        sb.append(QSConstants.BIZLOGIC_WORKSTEPINSTANCE_BLWSI);
        addReadpastHint(sb);
        sb.append(QSConstants.COMMA);
        sb.append(QSConstants.BIZLOGIC_PROCESSTEMPLATE_BLPT);
        addReadpastHint(sb);
        fromClause = sb.toString();

        sb = new StringBuilder(60);
        sb.append(QSConstants.WHERE);
	    // Only the join conditions go after WHERE, so every later condition fragment can start
	    // with AND and be appended in any combination.
	    sb.append(QSConstants.BLWSI_BLPI_JOIN_PIID).append(QSConstants.AND);
	    sb.append(QSConstants.BLWSI_BLPT_JOIN_PTID);
        filterWhere = sb.toString();

        sb = new StringBuilder(40);
        // Rows are ordered by the status column, columns[5].
        sb.append(" ").append(QSConstants.ORDERBY).append(" ");
        sb.append(QSConstants.BLWSI).append(".");
        sb.append(columns[5]).append(" ");
        orderByClause = sb.toString();

        // Excludes only status 15; used by the single-instance lookup, which therefore still sees
        // rows with statuses 21, 63 and 19.
        sb = new StringBuilder(20);
        sb.append(QSConstants.AND);
        sb.append(QSConstants.BLWSI).append(".");
        sb.append(columns[5]).append(" NOT IN ( ");
        sb.append(15).append(") ");
        statusActiveAndCompleted = sb.toString();

        // Excludes statuses 15, 21, 63 and 19; list queries add this unless the caller's condition
        // already mentions the status column.
        sb = new StringBuilder();
        sb.append(QSConstants.AND);
        sb.append(QSConstants.BLWSI).append(".");
        sb.append(columns[5]).append(" NOT IN ( ");
        sb.append(15).append(", ");
        sb.append(21).append(", ");
        sb.append(63).append(", ");
        sb.append(19).append(") ");
        statusActive = sb.toString();

        sb = new StringBuilder(15);
        sb.append(QSConstants.AND);
        // In case-insensitive mode the creator column is wrapped in lower() before it is compared
        // with the bound value.
        if (QSUtil.self().isCaseSensitive()) {
            sb.append("  ").append(QSConstants.BLPI).append(".");
            sb.append(columns[13]).append(" = ? ");
        } else {
            sb.append("  ").append(" lower(");
            sb.append("  ").append(QSConstants.BLPI).append(".");
            sb.append(columns[13]).append(") = ? ");
        }
        creator = sb.toString();

        // Left open after "IN (": appendWhereString adds one placeholder per template id and the
        // closing " ) ".
        sb = new StringBuilder(10);
        sb.append(" AND ").append(" ");
        sb.append("  ").append(QSConstants.BLWSI).append(".");
        sb.append(columns[2]).append(" IN (  ");
        processTemplate = sb.toString();

        sb = new StringBuilder(
                filterWhere.length()
                        + creator.length()
                        + statusActive.length()
        );
        // Joins, then the status exclusion, then the creator placeholder, so the default query has
        // exactly one bind parameter, the user that getList adds.
        sb.append(filterWhere).append(statusActive).append(creator);
        defaultWhere = sb.toString();

        defaultSql = QSUtil.getQuery(selectClause, fromClause, defaultWhere, orderByClause);

        // Query for a single workstep instance by process instance id and workstep name
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append(selectClause);
        sbuilder.append(fromClause);
        sbuilder.append(filterWhere);
        sbuilder.append(statusActiveAndCompleted);
        sbuilder.append(QSConstants.AND);
        sbuilder.append(QSConstants.BLWSI_D);
        sbuilder.append(columns[1]).append(" = ? ");
        sbuilder.append(QSConstants.AND);
        sbuilder.append(QSConstants.BLWSI_D);
        sbuilder.append(columns[6]).append(" = ? ");
        // The hint from SBMDatabase goes at the very end of the statement, after both
        // placeholders.
        SBMDatabase.addReadPastHintOpenEdge(sbuilder);
        getWorkStepInstance = sbuilder.toString();
        initialized = true;
    }

    /**
     * Maps only the first matching row, with no additional columns, and returns null when nothing
     * matches. On SQLException the error is reported with the SQL and both parameters, and null is
     * returned if the generator returns. The result set, statement and connection are released in
     * finally on every path.
     */
    static QSWorkStepInstanceData getInstance(long piid,
                                              String wsName,
                                              QueryService qs) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmt = getPreparedStatement(conn, getWorkStepInstance, 1, piid, wsName);
            rs = pstmt.executeQuery();
            if (!rs.next()) return null;
            return getWorkStepInstance(qs.getSession(), rs, 0);
        } catch (SQLException sqle) {
            List paramsList = Arrays.asList(new Object[]{piid, wsName});
            QSExceptionGenerator.generate("QS_Msg_049",
                    "QSWorkStepInstanceDAO:getWorStepInstance",
                    sqle, new Object[]{getWorkStepInstance, paramsList});
        } finally {
            clean(rs, pstmt, conn, false);
        }
        return null;
    }

    /**
     * Validates the QueryService first, then opens the connection from the filter even when it is
     * null and hands it down, so getQSWorkStepInstanceRS does not open a second one. QSException
     * passes through unchanged; any other exception is reported as QS_Msg_003, and the connection
     * is closed in finally.
     */
    static QSWorkStepInstanceRS getList(WorkStepInstanceFilter fil, QueryService qs) {
        QSWorkStepInstanceRS wsirs = null;
        ArrayList pstmtParams = new ArrayList();
        String sql = null;
        Connection conn = null;
        try {
            qs.validate();

            conn = getConnection(fil);

            // Without a filter the prebuilt default query is used, and the user is its only
            // parameter, filling the creator placeholder.
            if (fil == null) {
                pstmtParams.add(qs.getUser());
                sql = defaultSql;
            } else {
                sql = getQuery(fil, conn, selectClause, fromClause, orderByClause, qs, pstmtParams, 1);
            }

            // Logs the final SQL together with its bind values before execution.
            QSUtil.printDebugSql(sql, pstmtParams);

            wsirs = getQSWorkStepInstanceRS(sql, qs, fil, conn, pstmtParams);

        } catch (QSException qsex) {
            throw qsex;
        } catch (Exception ex) {
            QSExceptionGenerator.generate("QS_Msg_003", "QSWorkStepInstanceDAO:getList", ex, new Object[0]);
        } finally {
            closeConnection(conn, fil);
        }
        return wsirs;
    }

    /**
     * Appends the join, status, creator, template and caller conditions to sb and adds bind values
     * to pstmtParams in the same order as their placeholders. For example, with user "u", ptid {7,
     * 9} and condition "X = ?" with parameter p, it writes creator, then "IN (  ?, ? ) ", then " X
     * = ?" after AND, and the parameters become [u, 7, 9, p].
     */
    static void appendWhereString(StringBuffer sb,
                                  String condition,
                                  boolean hasids,
                                  long[] ptid,
                                  String user,
                                  List pstmtParams,
                                  QSFilter fil) {
        sb.append(filterWhere);
        // The status exclusion is skipped when the uppercased condition contains WSISTATUSCOL, so
        // a caller's own status test decides which statuses appear.
        if (condition == null || condition.toUpperCase().indexOf(QSConstants.WSISTATUSCOL) == -1) {
            sb.append(statusActive);
        }
        // Adds the creator restriction only when a user is given, the filter's users are not the
        // all-users setting, and the condition does not already name the creator column. A
        // non-null user requires fil to be a BLFilter because of the cast.
        if (user != null && !isAllUsersSet(((BLFilter) fil).getUsers()) && (condition == null || condition.toUpperCase().indexOf(QSConstants.WSICREATORCOL) == -1)) {
            sb.append(creator);
            pstmtParams.add(user);
        }
        if (ptid != null && ptid.length > 0) {
            for (int itr = 0; itr < ptid.length; itr++) {
                if (itr == 0) {
                    sb.append(processTemplate);
                    sb.append("?");
                    pstmtParams.add(ptid[itr]);
                } else {
                    sb.append(", ?");
                    pstmtParams.add(ptid[itr]);
                }
            }
            sb.append(" ) ");
            // The WSIDSCONDITION clause is added only together with a non-empty template id list;
            // hasids alone adds nothing.
            if (hasids) {
                sb.append(QSConstants.AND).append(QSConstants.WSIDSCONDITION);
            }
        }
        // A null or blank condition adds neither text nor the filter's parameter values.
        if (condition != null && !condition.trim().isEmpty()) {
            sb.append(QSConstants.AND).append(condition);
            List<Object> condParams = fil.getParameterValues();
            if (condParams != null) pstmtParams.addAll(condParams);
        }
    }

    /**
     * Reports the 22 base columns; columns is null after clean() until init() runs, and this then
     * throws NullPointerException.
     */
    public static int getSelectColumnCount() {
        return columns.length;
    }

    /**
     * Reads each value by column name rather than position, so the order of the select list does
     * not matter here. Priority is converted to a string and the three timestamps are read as
     * longs and converted to dates through QSUtil. Columns beyond the base set are read only when
     * additionalColCount is positive, starting after columns.length. If a read fails, the error is
     * reported and, if reporting returns, the factory still receives whatever attributes were read
     * before the failure.
     */
    private static QSWorkStepInstanceData getWorkStepInstance(Session sess,
                                                              ResultSet rs,
                                                              int additionalColCount) {

        HashMap attrsList = new HashMap();
        HashMap additionalColList = null;
        try {
            attrsList.put(BLConstants.single().SVOATTR.QUERYSERVICESVO, "YES");
            long ptid = rs.getLong(DBConstants.single().col.PROCESS_TEMPLATE_ID);
            attrsList.put(BLConstants.single().SVOATTR.WORKSTEPID, rs.getLong(DBConstants.single().col.WORKSTEP_ID));
            attrsList.put(BLConstants.single().SVOATTR.PROCESSTEMPLATEID, ptid);
            attrsList.put(BLConstants.single().SVOATTR.PROCESSINSTANCEID, rs.getLong(DBConstants.single().col.PROCESS_INSTANCE_ID));
            attrsList.put(BLConstants.single().SVOATTR.TYPE, rs.getInt(DBConstants.single().col.TYPE));
            attrsList.put(BLConstants.single().SVOATTR.PRIORITY, QSUtil.getStringPriority(rs.getInt(DBConstants.single().col.PRIORITY)));
            attrsList.put(BLConstants.single().SVOATTR.STATUS, rs.getInt(DBConstants.single().col.STATUS));
            attrsList.put(BLConstants.single().SVOATTR.WORKSTEPNAME, rs.getString(DBConstants.single().col.WORKSTEP_NAME));
            attrsList.put(BLConstants.single().SVOATTR.ACTUALPERFORMER, rs.getString(DBConstants.single().col.ACTUALPERFORMER));
            attrsList.put(BLConstants.single().SVOATTR.DUEDATE, QSUtil.getDate(rs.getLong(DBConstants.single().col.DUEDATE)));
            attrsList.put(BLConstants.single().SVOATTR.STARTTIME, QSUtil.getDate(rs.getLong(DBConstants.single().col.STARTTIME)));
            attrsList.put(BLConstants.single().SVOATTR.ENDTIME, QSUtil.getDate(rs.getLong(DBConstants.single().col.ENDTIME)));
            attrsList.put(BLConstants.single().SVOATTR.SUBPIID, rs.getLong(DBConstants.single().col.SUBPIID));
            attrsList.put(BLConstants.single().SVOATTR.PROCESSINSTANCENAME, rs.getString(DBConstants.single().col.PROCESS_INSTANCE_NAME));
            attrsList.put(BLConstants.single().SVOATTR.CREATOR, rs.getString(DBConstants.single().col.CREATOR));
            attrsList.put(BLConstants.single().SVOATTR.ISCALLBACKCALLER, rs.getInt(DBConstants.single().col.ISCALLBACKCALLER));
            attrsList.put(BLConstants.single().SVOATTR.PROCESSTEMPLATENAME, rs.getString(DBConstants.single().col.PROCESS_TEMPLATE_NAME));
            attrsList.put(BLConstants.single().SVOATTR.APP_NAME, rs.getString(DBConstants.single().col.DISPLAY_NAME));
            attrsList.put(BLConstants.single().SVOATTR.INLINEBLOCK_NAME, rs.getString(DBConstants.single().col.INLINEBLOCK_NAME));
            attrsList.put(BLConstants.single().SVOATTR.LOOPCOUNTER, rs.getInt(DBConstants.single().col.LOOPCOUNTER));
            attrsList.put(BLConstants.single().SVOATTR.MILESTONE_NAME, rs.getString(DBConstants.single().col.MILESTONE_NAME));
            attrsList.put(BLConstants.single().SVOATTR.MILESTONE_DESC, rs.getString(DBConstants.single().col.MILESTONE_DESC));
            // Only the value 1 means a monitor step; 0 or any other value gives false.
            boolean isMonitorStep = (rs.getInt(DBConstants.single().col.MONITOR_STEP) == 1);
            attrsList.put(BLConstants.single().SVOATTR.MONITOR_STEP, isMonitorStep);

            if (additionalColCount > 0) {
                additionalColList = populateAdditionalCol(rs, columns.length, additionalColCount);
            }
        } catch (SQLException sqlex) {
            QSExceptionGenerator.generate("QS_Msg_012",
                    "QSWorkStepInstanceDAO:getWorkStepInstance",
                    sqlex, new Object[0]);
        }
        return QSSVOFactory.getWorkStepInstance(sess, attrsList, additionalColList);
    }

    /**
     * Opens its own connection only when conn is null and closes only a connection it opened. A
     * positive fetch size caps the rows read: with 50, the loop stops after 50 SVOs even if more
     * rows exist; zero or less reads every row. The SVO list and the SQL text are stored under the
     * SVO and SQL keys of the result's attribute map.
     */
    private static QSWorkStepInstanceRS getQSWorkStepInstanceRS(String sql,
                                                                QueryService qs,
                                                                QSFilter fil,
                                                                Connection conn,
                                                                List pstmtParams)
            throws SQLException {
        QSWorkStepInstanceRS wsirs = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        boolean localConn = false;

        try {
            if (conn == null) {
                conn = getConnection(fil);
                localConn = true;
            }

            int fetchSize = QSUtil.getFetchSize(fil);
            pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
            rs = pstmt.executeQuery();
            ArrayList wsilist = null;

            int additionalColCount = QSUtil.getAdditionalColumnCount(fil);
            int itr = 0;
            // The list is presized to the fetch size when there is one, otherwise to 15.
            if (fetchSize > 0)
                wsilist = new ArrayList(fetchSize);
            else
                wsilist = new ArrayList(15);

            while (rs.next()) {
                wsilist.add(getWorkStepInstance(qs.getSession(), rs, additionalColCount));
                if (fetchSize > 0) {
                    itr++;
                    if (itr >= fetchSize) break;
                }
            }

            HashMap attributes = new HashMap(4);
            attributes.put(BLConstants.single().SVOATTR.SVO, wsilist);
            attributes.put(BLConstants.single().SVOATTR.SQL, sql);
            wsirs = new QSWorkStepInstanceRS(attributes);
        } catch (SQLException sqlex) {
            // The failing SQL is logged at info level before the error is reported.
            QSUtil.self().getLogger().info(sql);
            QSExceptionGenerator.generate("QS_Msg_004",
                    "QSWorkStepInstanceDAO.getQSWorkStepInstanceRS",
                    sqlex, new Object[0]);
        } catch (QSException qsex) {
            throw qsex;
        } finally {
            // Passes null for the connection so that only the result set and statement are
            // released here; the connection is handled separately below.
            clean(rs, pstmt,null, fil);
            if (localConn)
                closeConnection(conn, fil);
        }
        return (wsirs);
    }

}
