/*
 * Reads real-time statistics for one workstep of a process template within a time window and
 * returns them as a RealTimeBSWorkItemTemplateData. Loading the class runs init, which first
 * builds the column fragments and then assembles five SQL strings from them; clean drops those
 * strings and the shared map so that init can rebuild them. getWorkItem runs the aggregate query,
 * and getAttributes writes its rows into the shared static attributes map. It then runs four count
 * queries and stores each count only for the workstep id that the aggregate query left in the map.
 * Every call clears and refills that one map, so getWorkItem is synchronized and hands the factory
 * a copy.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSWorkItemTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.util.BSConstants;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.util.LoggerUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealTimeBSWorkItemDAO extends QSDAOService {

    /**
     * Select-list fragments indexed as numbered in initColumnValues; initSQLStatements picks
     * entries 0 to 8 by position, so reordering the array changes the built SQL.
     */
    private static String[] columnsWithAlias;
    /**
     * Count-query fragments joined by position: the shared head (0), one COUNT column, the FROM
     * and WHERE fragments, an optional status or wait-time filter, then the window and GROUP BY
     * fragments.
     */
    private static String[] countColumns;

    private static String workItemSql;
    private static String createdSql;
    private static String completedSql;
    private static String terminatedSql;
    private static String instanceSql;

    /**
     * Makes repeated init calls no-ops; clean resets it so init can rebuild everything.
     */
    private static boolean initialized = false;

    /**
     * Scratch map shared by getWorkItem and getAttributes; it is only touched from getWorkItem,
     * which holds the class lock.
     */
    private static Map<String, Object> attributes = new HashMap<String, Object>();
    static {
        init();
    }

    /**
     * Order matters: initSQLStatements reads the arrays that initColumnValues assigns, so it would
     * fail on null arrays if it ran first.
     */
    static synchronized void init() {
        if (initialized)
            return;
        initColumnValues();
        initSQLStatements();
        // Recreated here because clean sets attributes to null.
        attributes = new HashMap<String, Object>();
        initialized = true;
    }

    @SuppressWarnings("unchecked")
    public static synchronized RealTimeBSWorkItemTemplateData getWorkItem(long ptid, String workstepName, Date startDate, Date endDate) {
        Connection conn = null;
        ResultSet rs = null;
        // Clearing first keeps values from an earlier call out of this result when a query returns
        // no rows.
        attributes.clear();
        PreparedStatement pstmt = null;
        RealTimeBSWorkItemTemplateData bswtrs = null;
        try {
            conn = getConnection();
            QSUtil.printDebugSql(workItemSql, ptid);
            // The order must match the placeholders: template id, workstep name, the window start
            // twice, then the window end. An item is kept when the start falls between its
            // START_TIME and END_TIME, or when it lies wholly inside the window. With a window
            // from day 20 to day 22, an item from day 19 to day 21 passes the first test, one
            // within day 21 passes the second, and one from day 21 to day 23 passes neither.
            List pstmtParams = new ArrayList(1);
            pstmtParams.add(Long.valueOf(ptid));
            pstmtParams.add(workstepName);
            pstmtParams.add(new Timestamp(startDate.getTime()));
            pstmtParams.add(new Timestamp(startDate.getTime()));
            pstmtParams.add(new Timestamp(endDate.getTime()));
            pstmt = getPreparedStatement(conn, workItemSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            // Stores the id, name, type and time aggregates; the count loops below compare against
            // the WORKSTEPID stored here, so this call must come first.
            getAttributes(rs, workItemSql);
            // Each statement is closed before its variable is reused, because the finally block
            // closes only the last one.
            rs.close();
            pstmt.close();
            pstmt = getPreparedStatement(conn, createdSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // Count rows are grouped by workstep id across every workstep with this name. Only
                // the row whose id equals the one from the aggregate query is kept, and
                // Objects.equals also copes with a null id. With no matching row the CREATED key
                // stays absent.
                if (Objects.equals(rs.getString(DBConstants.single().col.WORKSTEP_ID), (String) attributes.get(BLConstants.single().WORKSTEPID))) {
                    attributes.put("CREATED", rs.getLong("CREATED"));
                }
            }
            rs.close();
            pstmt.close();
            // Same pattern for items with status I_COMPLETED; the terminated and instance queries
            // below differ only in their filter and count alias.
            pstmt = getPreparedStatement(conn, completedSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                if (Objects.equals(rs.getString(DBConstants.single().col.WORKSTEP_ID), (String) attributes.get(BLConstants.single().WORKSTEPID))) {
                    attributes.put("COMPLETED", rs.getLong("COMPLETED"));
                }
            }
            rs.close();
            pstmt.close();
            pstmt = getPreparedStatement(conn, terminatedSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                if (Objects.equals(rs.getString(DBConstants.single().col.WORKSTEP_ID), (String) attributes.get(BLConstants.single().WORKSTEPID))) {
                    attributes.put("TERMINATED", rs.getLong("TERMINATED"));
                }
            }
            rs.close();
            pstmt.close();
            // Counts items whose WAIT_TIME is above zero.
            pstmt = getPreparedStatement(conn, instanceSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                if (Objects.equals(rs.getString(DBConstants.single().col.WORKSTEP_ID), (String) attributes.get(BLConstants.single().WORKSTEPID))) {
                    attributes.put("INSTANCE", rs.getLong("INSTANCE"));
                }
            }
            // The factory receives a copy, so clearing the shared map on the next call cannot
            // change what was passed here.
            bswtrs = BSSVOFactory.getRealTimeWorkItemTemplate(new HashMap<String, Object>(attributes));
        } catch (SQLException sqlex) {
            // On failure the SQL is logged and the error passed to QSExceptionGenerator; bswtrs is
            // still null then, so null is returned if generate does not throw.
            QSUtil.self().getLogger().info(workItemSql);
            QSExceptionGenerator.generate("QS_Msg_004", "RealTimeBSWorkItemDAO:getWorkItem(long ptid, String workstepName, Date startDate, Date endDate)", sqlex);
        } finally {
            // Closes the last result set and statement together with the connection.
            clean(rs, pstmt, conn, null);
        }
        return bswtrs;
    }

    @SuppressWarnings("unchecked")
    private static void getAttributes(ResultSet rs, String sql) {
        try {
            while (rs.next()) {
                attributes.put(BLConstants.single().PROCESSTEMPLATEID, rs.getLong(DBConstants.single().col.PROCESS_TEMPLATE_ID));
                attributes.put(BLConstants.single().WORKSTEPID, rs.getString(DBConstants.single().col.WORKSTEP_ID));
                attributes.put(BLConstants.single().WORKSTEPNAME, rs.getString(DBConstants.single().col.WORKSTEP_NAME));
                attributes.put(BLConstants.single().TYPE, rs.getString(DBConstants.single().col.WORKSTEP_TYPE));
                // time aggregates are divided by 1000 before being stored
                attributes.put("SUMCOMPLETIONTIME", rs.getDouble("SUMCOMPLETIONTIME") / 1000);
                // An AVG(WAIT_TIME) of 4500 is stored as 4.5; the values are doubles even when the
                // column holds whole numbers.
                attributes.put("AVGWAITTIME", rs.getDouble("AVGWAITTIME") / 1000);
                attributes.put("MAXWAITTIME", rs.getDouble("MAXWAITTIME") / 1000);
                attributes.put("MINWAITTIME", rs.getDouble("MINWAITTIME") / 1000);
                attributes.put("SUMWAITTIME", rs.getDouble("SUMWAITTIME") / 1000);
            }
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(sql);
            QSExceptionGenerator.generate("QS_Msg_012", "RealTimeBSWorkItemDAO:getAttributes", sqlex);
        }
    }

    /**
     * Builds only the fragment arrays; each count query differs by one COUNT alias and one filter,
     * so those are kept as separate entries to combine.
     */
    private static synchronized void initColumnValues() {
        String[] selectColumns = new String[]{
                /*0. */DBConstants.single().col.PROCESS_TEMPLATE_ID + " AS " + DBConstants.single().col.PROCESS_TEMPLATE_ID,
                /*1. */DBConstants.single().col.WORKSTEP_ID + " AS " + DBConstants.single().col.WORKSTEP_ID,
                /*2. */DBConstants.single().col.WORKSTEP_NAME + " AS " + DBConstants.single().col.WORKSTEP_NAME,
                /*3. */DBConstants.single().col.WORKSTEP_TYPE + " AS " + DBConstants.single().col.WORKSTEP_TYPE,
                /*4. */"SUM(WAIT_TIME + WORK_TIME) AS SUMCOMPLETIONTIME",
                /*5. */"AVG(WAIT_TIME) AS AVGWAITTIME",
                /*6. */"MAX(WAIT_TIME) AS MAXWAITTIME",
                /*7. */"MIN(WAIT_TIME) AS MINWAITTIME",
                /*8. */"SUM(WAIT_TIME) AS SUMWAITTIME",
                /*9.*/DBConstants.single().col.START_TIME + " AS " + DBConstants.single().col.START_TIME,
                /*10.*/DBConstants.single().col.END_TIME + " AS " + DBConstants.single().col.END_TIME};

        // fragments combined into the per-workstep count queries
        String[] countColumns = new String[]{
                /*0. */"SELECT BSPWI.WORKSTEP_ID AS WORKSTEP_ID, ",
                /*1. */"COUNT(BSPWI.WORKSTEP_ID) AS CREATED ",
                /*2. */"COUNT(BSWI.STATUS) AS COMPLETED ",
                /*3. */"COUNT(BSWI.STATUS) AS TERMINATED ",
                /*4. */"COUNT(BSWI.WAIT_TIME) AS INSTANCE ",
                /*5. */"FROM WORKITEM BSWI, PROCESSWORKSTEPINFO BSPWI ",
                /*6. */"WHERE BSWI.PROCESS_TEMPLATE_ID = ? ",
                /*7. */"AND BSWI.WORKSTEP_NAME = ? ",
                /*8. */"AND BSWI.WORKSTEP_NAME=BSPWI.WORKSTEP_NAME ",
                /*9. */"AND BSWI.PROCESS_TEMPLATE_ID=BSPWI.PROCESS_TEMPLATE_ID ",
                /*10.*/"AND BSWI.STATUS='I_COMPLETED' ",
                /*11.*/"AND BSWI.STATUS='I_TERMINATED' ",
                /*12.*/"AND BSWI.WAIT_TIME >0 ",
            /*13.*/"  AND (? BETWEEN BSWI.START_TIME AND BSWI.END_TIME OR (BSWI.START_TIME >= ? AND BSWI.END_TIME <= ?)) ",
            /*14.*/"GROUP BY BSPWI.WORKSTEP_ID "

        };
        columnsWithAlias = selectColumns;
        // The local array shadows the static field, so the class name is needed to assign the
        // field.
        RealTimeBSWorkItemDAO.countColumns = countColumns;
    }

    private static void initSQLStatements() {
        // Builds the aggregate query from columnsWithAlias through QSUtil.getQuery, then the four
        // count queries from countColumns; both arrays must already be set.
        StringBuffer sb = new StringBuffer(220);
        sb.append(QSConstants.SELECT);
        // The first four columns get the BSPWI_D prefix; the aggregates in entries 4 to 8 do not.
        sb.append(QSConstants.BSPWI_D).append(columnsWithAlias[0]);
        sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columnsWithAlias[1]);
        sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columnsWithAlias[2]);
        sb.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columnsWithAlias[3]);
        sb.append(QSConstants.COMMA).append(columnsWithAlias[4]);
        sb.append(QSConstants.COMMA).append(columnsWithAlias[5]);
        sb.append(QSConstants.COMMA).append(columnsWithAlias[6]);
        sb.append(QSConstants.COMMA).append(columnsWithAlias[7]);
        sb.append(QSConstants.COMMA).append(columnsWithAlias[8]);

        String select = sb.toString();
        sb = new StringBuffer(30);
        sb.append(" ").append(QSConstants.FROM);
        sb.append(BSConstants.PROCESSWORKSTEPINFO).append(" ");
        sb.append("BSPWI").append(" ").append(QSConstants.COMMA).append(BSConstants.WORKITEM).append(" ");
        addReadpastHint(sb);
        String from = sb.toString();
        sb = new StringBuffer(30);
        sb.append(QSConstants.WHERE);
        sb.append(" ").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ? ");
        sb.append(QSConstants.AND).append(" ").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.WORKSTEP_NAME).append(" = ? ");
        sb.append(QSConstants.AND).append(" ").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.WORKSTEP_NAME).append(" = ").append("BSPWI").append(".").append(DBConstants.single().col.WORKSTEP_NAME);
        sb.append(QSConstants.AND).append(" ").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ").append("BSPWI").append(".").append(DBConstants.single().col.PROCESS_TEMPLATE_ID);
        // Three placeholders: the window start is tested against each item's START_TIME and
        // END_TIME, then start and end come again for the fully-inside case.
        sb.append(QSConstants.AND).append("( ? ").append("BETWEEN ").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.START_TIME).append(" ").append(QSConstants.AND).append(" ").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.END_TIME).append(" ");
        sb.append(QSConstants.OR).append(" (").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.START_TIME).append(" >= ? ").append(" ");
        sb.append(QSConstants.AND).append(" ").append(BSConstants.WORKITEM).append(".").append(DBConstants.single().col.END_TIME).append(" <= ?  )) ");
        // Grouping by all four non-aggregate select columns gives one row per workstep.
        sb.append("GROUP").append(" ").append("BY").append(" ").append("BSPWI").append(".").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(QSConstants.COMMA).append("BSPWI").append(".").append(DBConstants.single().col.WORKSTEP_ID).append(QSConstants.COMMA).append("BSPWI").append(".").append(DBConstants.single().col.WORKSTEP_NAME).append(QSConstants.COMMA).append("BSPWI").append(".").append(DBConstants.single().col.WORKSTEP_TYPE);
        String ptidWhere = sb.toString();
        // Static synchronized methods share this class monitor, so these assignments cannot
        // interleave with getWorkItem or clean.
        synchronized (RealTimeBSWorkItemDAO.class) {
            workItemSql = QSUtil.getQuery(select, from, ptidWhere, null);
            LoggerUtil.logSOP("workItemSql " + workItemSql);
            // The buffer still holds the WHERE clause and must be emptied before each count query
            // is built.
            sb.delete(0, sb.length());
            // createdSql has no status filter, so it counts every matching item.
            createdSql = sb.append(countColumns[0]).append(countColumns[1]).append(countColumns[5]).append(countColumns[6]).append(countColumns[7]).append(countColumns[8]).append(countColumns[9])
                    .append(countColumns[13]).append(countColumns[14]).toString();
            LoggerUtil.logSOP("createdSql " + createdSql);
            sb.delete(0, sb.length());
            completedSql = sb.append(countColumns[0]).append(countColumns[2]).append(countColumns[5]).append(countColumns[6]).append(countColumns[7]).append(countColumns[8]).append(countColumns[9])
                    .append(countColumns[10]).append(countColumns[13]).append(countColumns[14]).toString();
            LoggerUtil.logSOP("completedSql " + completedSql);
            sb.delete(0, sb.length());
            terminatedSql = sb.append(countColumns[0]).append(countColumns[3]).append(countColumns[5]).append(countColumns[6]).append(countColumns[7]).append(countColumns[8]).append(countColumns[9])
                    .append(countColumns[11]).append(countColumns[13]).append(countColumns[14]).toString();
            LoggerUtil.logSOP("terminatedSql " + terminatedSql);
            sb.delete(0, sb.length());
            instanceSql = sb.append(countColumns[0]).append(countColumns[4]).append(countColumns[5]).append(countColumns[6]).append(countColumns[7]).append(countColumns[8]).append(countColumns[9])
                    .append(countColumns[12]).append(countColumns[13]).append(countColumns[14]).toString();
            LoggerUtil.logSOP("instanceSql " + instanceSql);
            printSQLStatements();
        }
    }

    /**
     * Logs only workItemSql, and only when debug logging is on.
     */
    private static void printSQLStatements() {
        if (!QSUtil.self().getLogger().isDebugEnabled())
            return;
        QSUtil.self().getLogger().debugKey("QS_Msg_406", new Object[]{workItemSql});
    }

    /**
     * Afterwards the SQL strings and attributes stay null until init runs again, so getWorkItem
     * must not be called in between.
     */
    static synchronized void clean() {
        if (!initialized) {
            return;
        }
        columnsWithAlias = null;
        countColumns = null;
        workItemSql = null;
        createdSql = null;
        completedSql = null;
        terminatedSql = null;
        instanceSql = null;
        attributes = null;
        initialized = false;
    }

    /**
     * Runs one query after SBM.init(); the result is discarded.
     */
    public static void main(String[] args) {
        SBM.init();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2010);
        // Calendar months count from zero, so 11 is the twelfth month.
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 20);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 9);
        cal.set(Calendar.SECOND, 16);
        cal.set(Calendar.MILLISECOND, 0);
        Date startDate = new Date(cal.getTime().getTime());

        // The second date is two days after the first at the same time of day, which gives a
        // two-day window.
        cal.set(Calendar.YEAR, 2010);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 22);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 9);
        cal.set(Calendar.SECOND, 16);
        cal.set(Calendar.MILLISECOND, 0);
        Date endDate = new Date(cal.getTime().getTime());
        getWorkItem(1L, "Provide Information", startDate, endDate);
    }
}
