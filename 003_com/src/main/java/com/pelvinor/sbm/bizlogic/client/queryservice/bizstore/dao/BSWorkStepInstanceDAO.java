/*
 * Builds and runs read-only SQL queries over work step instance rows joined with their process
 * instance, process work step info and process template rows, and turns each row into a
 * BSWorkStepInstanceData. The static initializer runs init, which fills the column name array and
 * then derives every fixed SQL fragment and default statement from it into static strings. The
 * public status queries either bind the calling user and a status to a prebuilt default statement
 * or, for a non-empty filter, assemble a statement through getQuery and getWhere; both paths end
 * in getBSWorkStepInstanceRS. The overdue queries fill MessageFormat templates with one question
 * mark per status and priority, then bind parameters in the same order. clean nulls the cached
 * fragments and clears the flag so that init can rebuild them.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.ProcessCacheClient;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryManager;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepInstanceData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.enums.WorkstepStatus;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BSWorkStepInstanceDAO extends AbstractBSInstanceDAO {

    /**
     * Column names in a fixed order; the SQL builders refer to them by index (0 workstep name, 1
     * process instance id, 3 template id, 4 performer, 6 loop counter, 7 status), so reordering
     * this array changes every generated statement.
     */
    private static String[] columns;

    private static String select;

    private static String from;

    /**
     * Set to an empty string, so the default statements and the filter queries built from it add
     * no ordering of their own.
     */
    private static String defaultOrderBy;

    /**
     * Performer equality with one placeholder, wrapped in lower() when the query service is not
     * case sensitive; it is the first bound value of every default statement.
     */
    private static String defaultPerformer;

    /**
     * Performer column followed by an open IN list, handed to WhereClauseQueryBuilder to complete.
     */
    private static String performer;

    private static String defaultStatus;

    /**
     * Joins the work step alias to the process work step info alias on template id and workstep
     * name; it carries no placeholders.
     */
    private static String join;

    private static String piJoin;

    private static String ptJoin;

    /**
     * Template id column followed by an open IN list, completed by the where clause builder.
     */
    private static String processTemplate;

    private static String defaultWhere;

    private static String defaultCompletedWhere;

    private static String defaultAllWhere;

    private static String wsiWhere;

    private static String wsiSql;

    private static String overdueWSCountSql;

    private static String overdueWorkstepsSql;

    private static String defaultSql;

    private static String defaultAllSql;

    private static String defaultCompletedSql;

    /**
     * Excludes steps whose process instance status is PI_COMPLETED or PI_REMOVED.
     */
    private static String piFilter;

    private static String wsiLoopCntSql;

    private static String wsiMaxLoopCntSql;

    /**
     * Guards init and clean; set only after every static string has been built.
     */
    private static boolean initialized = false;

    static {
        init();
    }

    /**
     * Synchronized and guarded by the flag, so the static initializer's call does the work and
     * later calls return at once until clean resets the flag. initColumnValues must run before
     * initSQLStatements because every builder indexes the columns array.
     */
    static synchronized void init() {
        if (initialized) {
            return;
        }
        initColumnValues();
        initSQLStatements();
        QSUtil.self().initProcessCache();
        initialized = true;
    }

    /**
     * Returns the user's work steps in W_ACTIVATED status, paired with the statement text, through
     * getBSWorkStepInstanceRS on a connection obtained for the filter and closed through
     * closeConnection with the same filter.
     */
    public static BSWorkStepInstanceRS getActivatedInstances(BSWorkStepInstanceFilter fil, QueryService qs) {
        BSWorkStepInstanceRS bswsirs = null;

        Connection conn = null;
        try {
            qs.validate();
            conn = getConnection(fil);

            ArrayList<Object> pstmtParams = new ArrayList<Object>(5);
            String sql = null;
            // A non-empty filter produces a dynamic statement whose parameters getWhere appends;
            // otherwise defaultSql is used, whose placeholders are performer first and status
            // second, matching the two values added below.
            if ((fil != null) && !fil.isEmpty()) {
                sql = getQuery(qs, fil, conn, defaultOrderBy, pstmtParams, "W_ACTIVATED");
            } else {
                pstmtParams.add(qs.getUser());
                pstmtParams.add("W_ACTIVATED");
                sql = defaultSql;
            }
            QSUtil.printDebugSql(sql, pstmtParams);
            bswsirs = getBSWorkStepInstanceRS(sql, qs, fil, pstmtParams, conn);
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getActivatedInstances()", ex);
        } finally {
            closeConnection(conn, fil);
        }

        return bswsirs;
    }

    /**
     * Returns one map per workstep name with WS_NAME and OVERDUE_COUNT, ordered by count
     * descending, counting steps of the named template whose due date lies before now and whose
     * process instance is activated or suspended.
     */
    public static List<LinkedHashMap<String, Object>> getOverdueInstanceCount(String ptName,
        List<WorkstepStatus> wsStatusList, List<String> wsPriorityList) {
        List<LinkedHashMap<String, Object>> overdueWorkstepCount = new ArrayList<LinkedHashMap<String, Object>>();
        String overdueInstanceCountQuery = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // get process template id from process template name
            long ptId = ProcessCacheClient.self().getProcessTemplateId(ptName);
            // The current time is bound as the last parameter, so a step is overdue only if its
            // due date is strictly earlier than this instant.
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());
            // A null or empty status list falls back to the active statuses, which also keeps the
            // status IN list from being empty.
            if (null == wsStatusList || wsStatusList.isEmpty()) {
                wsStatusList = WorkstepStatus.getActiveStatusList();
            }
            overdueInstanceCountQuery = formatOverdueWSQuery(overdueWSCountSql, wsStatusList, wsPriorityList);

            conn = getConnection();
            // No workstep name is passed because the count statement has no name placeholder; the
            // count query groups by workstep name instead.
            ArrayList<Object> pstmtParams = prepareOverdueStatementParams(ptId, wsStatusList, wsPriorityList, null,
                currentTime);

            if (QSUtil.self().getLogger().isDebugEnabled()) {
                QSUtil.printDebugSql(overdueInstanceCountQuery, pstmtParams);
            }

            // Fetch size 0 leaves the driver default in place; every grouped row is read.
            pstmt = getPreparedStatement(conn, overdueInstanceCountQuery, pstmtParams, 0);

            rs = pstmt.executeQuery();

            LinkedHashMap<String, Object> overdueMap = null;

            while (rs.next()) {
                overdueMap = new LinkedHashMap<String, Object>();
                overdueMap.put("WS_NAME", rs.getString(1));
                // The count is read by position, the second select item, as an int.
                overdueMap.put("OVERDUE_COUNT", rs.getInt(2));
                overdueWorkstepCount.add(overdueMap);
            }
        } catch (QSException qsex) {
            throw qsex;
        } catch (Throwable th) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getOverdueInstanceCount()", th);
        } finally {
            clean(rs, pstmt, conn, null);
        }

        return overdueWorkstepCount;
    }

    /**
     * Builds bind values in placeholder order: template id, each status name, the optional
     * workstep name, each priority, then the cutoff time. For example ptId 7, two statuses, name
     * Review and priority HIGH give seven values: 7, both status names, Review, HIGH and the
     * timestamp.
     */
    private static ArrayList<Object> prepareOverdueStatementParams(long ptId, List<WorkstepStatus> wsStatuses,
        List<String> wsPriorities, String wsName, Timestamp currentTime) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Long.valueOf(ptId));
        for (WorkstepStatus wsStatus : wsStatuses) {
            params.add(wsStatus.getName());
        }
        // A null name adds no value, so the list length depends on whether a name was supplied.
        if (null != wsName) {
            params.add(wsName);
        }
        // Priorities are appended only when the list is non-empty, matching formatOverdueWSQuery,
        // which emits a priority condition only in that same case.
        if (null != wsPriorities && !wsPriorities.isEmpty()) {
            for (String wsPriority : wsPriorities) {
                params.add(wsPriority);
            }
        }
        params.add(currentTime);
        return params;
    }

    /**
     * Expands the template's {0} into one placeholder per status and {1} into an AND PRIORITY IN
     * clause with one placeholder per priority. With three statuses and no priorities, {0} becomes
     * three QMARKs separated by COMMA and {1} becomes an empty string.
     */
    private static String formatOverdueWSQuery(String sql, List<WorkstepStatus> wsStatuses, List<String> wsPriorities) {
        StringBuilder statusString = new StringBuilder();

        for (int cnt = 0; cnt < wsStatuses.size(); cnt++) {
            statusString.append(QSConstants.QMARK);
            // The separator is skipped after the last element so the list ends without a trailing
            // comma.
            if (cnt < wsStatuses.size() - 1) {
                statusString.append(QSConstants.COMMA);
            }
        }

        StringBuilder priorityString = new StringBuilder();
        // Null or empty priorities leave priorityString empty, removing the priority filter from
        // the statement altogether.
        if (null != wsPriorities && !wsPriorities.isEmpty()) {
            priorityString.append(buildQuery(QSConstants.AND, "WS.PRIORITY", QSConstants.IN, QSConstants.OPENBRAC));
            for (int cnt = 0; cnt < wsPriorities.size(); cnt++) {
                priorityString.append(QSConstants.QMARK);
                if (cnt < wsPriorities.size() - 1) {
                    priorityString.append(QSConstants.COMMA);
                }
            }
            priorityString.append(QSConstants.CLOSEBRAC);
        }

        // statusString is used to set the status parameter and priorityString is used to set the priority
        // parameter
        return MessageFormat.format(sql, statusString.toString(), priorityString.toString());
    }

    /**
     * Returns the individual overdue steps of the named template, newest due date first, each
     * mapped by populateOverdueWSInstanceData; a workstep name, when given, is bound after the
     * statuses.
     */
    public static List<BSWorkStepInstanceData> getOverdueInstances(String ptName, String wsName,
        List<WorkstepStatus> wsStatusList, List<String> wsPriorityList) {
        List<BSWorkStepInstanceData> overdueInstances = new ArrayList<BSWorkStepInstanceData>();
        String overdueInstancesQuery = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // get process template id from process template name
            long ptId = ProcessCacheClient.self().getProcessTemplateId(ptName);
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());
            if (null == wsStatusList || wsStatusList.isEmpty()) {
                wsStatusList = WorkstepStatus.getActiveStatusList();
            }
            // Uses the per-step template, which has the workstep name condition between the status
            // list and the priority fragment, so parameter order from
            // prepareOverdueStatementParams lines up with it.
            overdueInstancesQuery = formatOverdueWSQuery(overdueWorkstepsSql, wsStatusList, wsPriorityList);

            conn = getConnection();
            ArrayList<Object> pstmtParams = prepareOverdueStatementParams(ptId, wsStatusList, wsPriorityList, wsName,
                currentTime);

            if (QSUtil.self().getLogger().isDebugEnabled()) {
                QSUtil.printDebugSql(overdueInstancesQuery, pstmtParams);
            }

            pstmt = getPreparedStatement(conn, overdueInstancesQuery, pstmtParams, 0);

            rs = pstmt.executeQuery();

            BSWorkStepInstanceData instanceData = null;

            while (rs.next()) {
                // Rows are read by position, not by name, because the overdue select list differs
                // from the shared column list.
                instanceData = populateOverdueWSInstanceData(rs);
                overdueInstances.add(instanceData);
            }
        } catch (QSException qsex) {
            throw qsex;
        } catch (Throwable th) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getOverdueInstances()", th);
        } finally {
            clean(rs, pstmt, conn, null);
        }

        return overdueInstances;
    }

    /**
     * Reads the eight select items of the overdue statement in their order: name, process instance
     * id, performer, status, priority, due date, start time, process instance name. A null due
     * date or start time leaves that key absent instead of storing a value.
     */
    private static BSWorkStepInstanceData populateOverdueWSInstanceData(ResultSet rs) throws SQLException {
        HashMap<String, Object> attrsList = new HashMap<String, Object>();

        int colCount = 0;
        attrsList.put("WORKSTEPNAME", rs.getString(++colCount));
        attrsList.put("PROCESSINSTANCEID", rs.getLong(++colCount));
        attrsList.put("PERFORMER", rs.getString(++colCount));
        attrsList.put("STATUS", rs.getString(++colCount));
        attrsList.put("PRIORITY", rs.getString(++colCount));
        Timestamp dueDate = rs.getTimestamp(++colCount);
        if (null != dueDate) {
            attrsList.put("DUE_DATE", dueDate.getTime());
        }
        Timestamp startDate = rs.getTimestamp(++colCount);
        if (null != startDate) {
            attrsList.put("START_TIME", startDate.getTime());
        }
        attrsList.put("PROCESSINSTANCENAME", rs.getString(++colCount));

        // No additional columns are passed, so the built data object holds only these attributes.
        BSWorkStepInstanceData instanceData = BSSVOFactory.getWorkStepInstance(attrsList, null);
        return instanceData;
    }

    /**
     * Same flow as the activated query with status W_COMPLETED, but the default path uses
     * defaultCompletedSql, which has no process instance filter, so completed steps of completed
     * or removed process instances are included.
     */
    public static BSWorkStepInstanceRS getCompletedInstances(BSWorkStepInstanceFilter fil, QueryService qs) {
        BSWorkStepInstanceRS bswsirs = null;

        Connection conn = null;
        try {
            qs.validate();
            conn = getConnection(fil);

            ArrayList<Object> pstmtParams = new ArrayList<Object>(5);
            String sql = null;

            if ((fil != null) && !fil.isEmpty()) {
                // getWhere adds the process instance filter only for activated and suspended
                // statuses, so it is not part of the completed filter query.
                sql = getQuery(qs, fil, conn, defaultOrderBy, pstmtParams, "W_COMPLETED");
            } else {
                pstmtParams.add(qs.getUser());
                pstmtParams.add("W_COMPLETED");
                sql = defaultCompletedSql;
            }
            QSUtil.printDebugSql(sql, pstmtParams);
            bswsirs = getBSWorkStepInstanceRS(sql, qs, fil, pstmtParams, conn);
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getCompletedInstances()", ex);
        } finally {
            closeConnection(conn, fil);
        }

        return bswsirs;
    }

    /**
     * Same flow with status W_SUSPENDED; both the default statement and the filter query exclude
     * steps of completed or removed process instances.
     */
    public static BSWorkStepInstanceRS getSuspendedInstances(BSWorkStepInstanceFilter fil, QueryService qs) {
        BSWorkStepInstanceRS bswsirs = null;

        Connection conn = null;
        try {
            qs.validate();
            conn = getConnection(fil);

            ArrayList<Object> pstmtParams = new ArrayList<Object>(5);
            String sql = null;
            if ((fil != null) && !fil.isEmpty()) {
                sql = getQuery(qs, fil, conn, defaultOrderBy, pstmtParams, "W_SUSPENDED");
            } else {
                pstmtParams.add(qs.getUser());
                pstmtParams.add("W_SUSPENDED");
                sql = defaultSql;
            }
            QSUtil.printDebugSql(sql, pstmtParams);
            bswsirs = getBSWorkStepInstanceRS(sql, qs, fil, pstmtParams, conn);
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getSuspendedInstances()", ex);
        } finally {
            closeConnection(conn, fil);
        }

        return bswsirs;
    }

    /**
     * Same flow with status W_TERMINATED; the default statement includes the process instance
     * filter, the filter-driven statement does not.
     */
    public static BSWorkStepInstanceRS getTerminatedInstances(BSWorkStepInstanceFilter fil, QueryService qs) {
        BSWorkStepInstanceRS bswsirs = null;

        Connection conn = null;
        try {
            qs.validate();
            conn = getConnection(fil);

            ArrayList<Object> pstmtParams = new ArrayList<Object>(5);
            String sql = null;
            if ((fil != null) && !fil.isEmpty()) {
                sql = getQuery(qs, fil, conn, defaultOrderBy, pstmtParams, "W_TERMINATED");
            } else {
                pstmtParams.add(qs.getUser());
                pstmtParams.add("W_TERMINATED");
                sql = defaultSql;
            }
            QSUtil.printDebugSql(sql, pstmtParams);
            bswsirs = getBSWorkStepInstanceRS(sql, qs, fil, pstmtParams, conn);
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getTerminatedInstances()", ex);
        } finally {
            closeConnection(conn, fil);
        }

        return bswsirs;
    }

    /**
     * Same flow with status W_SKIPPED; as with terminated steps, only the default statement
     * carries the process instance filter.
     */
    public static BSWorkStepInstanceRS getSkippedInstances(BSWorkStepInstanceFilter fil, QueryService qs) {
        BSWorkStepInstanceRS bswsirs = null;

        Connection conn = null;
        try {
            qs.validate();
            conn = getConnection(fil);

            ArrayList<Object> pstmtParams = new ArrayList<Object>(5);
            String sql = null;
            if ((fil != null) && !fil.isEmpty()) {
                sql = getQuery(qs, fil, conn, defaultOrderBy, pstmtParams, "W_SKIPPED");
            } else {
                pstmtParams.add(qs.getUser());
                pstmtParams.add("W_SKIPPED");
                sql = defaultSql;
            }
            QSUtil.printDebugSql(sql, pstmtParams);
            bswsirs = getBSWorkStepInstanceRS(sql, qs, fil, pstmtParams, conn);
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getSkippedInstances()", ex);
        } finally {
            closeConnection(conn, fil);
        }

        return bswsirs;
    }

    /**
     * Returns the user's steps in every status; the default path binds only the performer because
     * defaultAllWhere has no status or process instance condition.
     */
    public static BSWorkStepInstanceRS getInstances(BSWorkStepInstanceFilter fil, QueryService qs) {
        BSWorkStepInstanceRS bswsirs = null;

        Connection conn = null;
        try {
            qs.validate();
            conn = getConnection(fil);

            ArrayList<Object> pstmtParams = new ArrayList<Object>(5);
            String sql = null;
            if ((fil != null) && !fil.isEmpty()) {
                // Passing ALL makes getWhere add no process instance filter; how the builder
                // treats this value is decided in the shared where clause code.
                sql = getQuery(qs, fil, conn, defaultOrderBy, pstmtParams, "ALL");
            } else {
                pstmtParams.add(qs.getUser());
                sql = defaultAllSql;
            }
            QSUtil.printDebugSql(sql, pstmtParams);
            bswsirs = getBSWorkStepInstanceRS(sql, qs, fil, pstmtParams, conn);
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getInstances()", ex);
        } finally {
            closeConnection(conn, fil);
        }

        return bswsirs;
    }

    /**
     * Returns every row for the given process instance id and workstep name, one per loop
     * iteration stored, in the order the database returns them since wsiSql has no ordering.
     */
    public static BSWorkStepInstanceRS getWorkStepInstance(long piid, String wsName) {
        BSWorkStepInstanceRS bswsiRS = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ArrayList<Object> pstmtParams = new ArrayList<Object>(1);
            // Bound in the order of wsiWhere's placeholders: process instance id first, workstep
            // name second.
            pstmtParams.add(Long.valueOf(piid));
            pstmtParams.add(wsName);
            if (QSUtil.self().getLogger().isDebugEnabled()) {
                QSUtil.printDebugSql(wsiSql, pstmtParams);
            }
            ArrayList<BSWorkStepInstanceData> wslist = new ArrayList<BSWorkStepInstanceData>();
            pstmt = getPreparedStatement(conn, wsiSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // Zero additional columns, as this statement selects only the shared column list.
                BSWorkStepInstanceData bswsiData = getWorkStepInstance(rs, 0);
                wslist.add(bswsiData);
            }
            HashMap<String, Object> attributes = new HashMap<String, Object>(4);
            attributes.put("SVO", wslist);
            attributes.put("SQL", wsiSql);
            bswsiRS = BSSVOFactory.getWorkStepInstanceRS(attributes);
        } catch (QSException qsex) {
            throw qsex;
        } catch (Throwable th) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getWorkStepInstance()", th);
        } finally {
            clean(rs, pstmt, conn, null);
        }

        return bswsiRS;
    }

    /**
     * Returns one iteration of a step. A loop counter of -1 selects the statement ordered by loop
     * counter descending and keeps the first row, i.e. the highest iteration; any other value is
     * matched exactly. Returns null when no row matches.
     */
    public static BSWorkStepInstanceData getWorkStepInstance(long piid, String wsName, int loopCounter) {
        BSWorkStepInstanceData bswsiData = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            String sql = null;
            ArrayList<Object> pstmtParams = new ArrayList<Object>(1);
            pstmtParams.add(Long.valueOf(piid));
            pstmtParams.add(wsName);
            // Only the exact-match statement has a third placeholder, so the loop counter is bound
            // only on that branch.
            if (loopCounter == -1) {
                sql = wsiMaxLoopCntSql;
            } else {
                sql = wsiLoopCntSql;
                pstmtParams.add(Integer.valueOf(loopCounter));
            }
            if (QSUtil.self().getLogger().isDebugEnabled()) {
                QSUtil.printDebugSql(sql, pstmtParams);
            }
            // Fetch size 1 because at most the first row is read.
            pstmt = getPreparedStatement(conn, sql, pstmtParams, 1);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                bswsiData = getWorkStepInstance(rs, 0);
            }
        } catch (QSException qsex) {
            throw qsex;
        } catch (Throwable th) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getWorkStepInstance()", th);
        } finally {
            clean(rs, pstmt, conn, null);
        }

        return bswsiData;
    }

    /**
     * Executes a statement on a connection owned by the caller; only the result set and statement
     * are closed here, and the connection is closed by the calling method's finally block.
     */
    private static BSWorkStepInstanceRS getBSWorkStepInstanceRS(String sql, QueryService qs, QSFilter fil,
        List<Object> pstmtParams, Connection conn) throws SQLException {
        BSWorkStepInstanceRS bswsirs = null;

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // A positive fetch size also caps the number of rows collected: with fetch size 50 the
            // loop stops after the fiftieth row even if more match. Zero or less means no cap and
            // an initial list capacity of 15.
            int fetchSize = QSUtil.getFetchSize(fil);
            pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
            ArrayList<BSWorkStepInstanceData> wslist = null;
            if (fetchSize > 0) {
                wslist = new ArrayList<BSWorkStepInstanceData>(fetchSize);
            } else {
                wslist = new ArrayList<BSWorkStepInstanceData>(15);
            }

            rs = pstmt.executeQuery();
            // The filter's additional column count tells the row mapper how many extra select
            // items follow the standard columns.
            int additionalColCount = QSUtil.getAdditionalColumnCount(fil);
            int itr = 0;
            while (rs.next()) {
                BSWorkStepInstanceData bswsid = getWorkStepInstance(rs, additionalColCount);
                wslist.add(bswsid);
                // The counter is incremented only when a cap applies, so the check costs nothing
                // in the uncapped case.
                if ((fetchSize > 0) && (++itr >= fetchSize)) {
                    break;
                }
            }
            HashMap<String, Object> attributes = new HashMap<String, Object>(4);
            attributes.put("SVO", wslist);
            attributes.put("SQL", sql);
            bswsirs = BSSVOFactory.getWorkStepInstanceRS(attributes);
        } catch (SQLException sqlex) {
            // The failing statement text is logged at info level before the SQL error is
            // converted, because the generated message does not carry it.
            QSUtil.self().getLogger().info(sql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSWorkStepInstanceDAO.getBSWorkStepInstanceRS()", sqlex);
        } catch (QSException qsex) {
            throw qsex;
        } finally {
            clean(rs, pstmt, null, null);
        }

        return bswsirs;
    }

    /**
     * Maps the current row into attribute keys by column name, so the position of the standard
     * columns does not matter; additional filter columns are read by position starting after
     * columns.length, the 21 standard columns.
     */
    private static BSWorkStepInstanceData getWorkStepInstance(ResultSet rs, int additionalColCount) {
        BSWorkStepInstanceData bswsiData = null;
        try {
            int colCount = columns.length;
            HashMap<String, Object> attrsList = new HashMap<String, Object>();
            String colName = "WORKSTEPNAME";
            attrsList.put(colName, rs.getString("WORKSTEP_NAME"));
            colName = "PROCESSINSTANCEID";
            Long piid = rs.getLong("PROCESS_INSTANCE_ID");
            attrsList.put(colName, piid);
            colName = "PROCESSINSTANCENAME";
            attrsList.put(colName, rs.getString("PROCESS_INSTANCE_NAME"));
            colName = "PROCESSTEMPLATEID";
            attrsList.put(colName, rs.getLong("PROCESS_TEMPLATE_ID"));
            colName = "PERFORMER";
            attrsList.put(colName, rs.getString("PERFORMER"));
            colName = "GROUPTYPE";
            String grpType = rs.getString("GROUP_TYPE");
            // A null group type is stored as ALL rather than null.
            if (grpType == null) {
                grpType = "ALL";
            }
            attrsList.put(colName, grpType);
            colName = "LOOPCOUNTER";
            attrsList.put(colName, rs.getInt("LOOPCOUNTER"));
            colName = "STATUS";
            attrsList.put(colName, rs.getString("STATUS"));
            colName = "PRIORITY";
            attrsList.put(colName, rs.getString("PRIORITY"));
            colName = "CREATOR";
            attrsList.put(colName, rs.getString("CREATOR"));
            colName = "ESTIMATEDDURATION";
            attrsList.put(colName, QSUtil.getDate(rs.getLong("ESTIMATED_DURATION")));
            colName = "START_TIME";
            // Start time is stored as epoch milliseconds; the column is expected to hold a value
            // for every row.
            attrsList.put(colName, rs.getTimestamp("START_TIME").getTime());
            colName = "PROCESSTEMPLATENAME";
            attrsList.put(colName, rs.getString("PROCESS_TEMPLATE_NAME"));
            colName = "APP_NAME";
            attrsList.put(colName, rs.getString("APP_NAME"));

            colName = "END_TIME";

            Timestamp endTime = rs.getTimestamp("END_TIME");
            if (endTime != null) {
                attrsList.put(colName, endTime.getTime());
            }
            colName = "MILESTONE_NAME";
            String milestoneName = rs.getString("MILESTONE_NAME");
            // The milestone description is read only when a milestone name exists, so both keys
            // are present or both absent.
            if (milestoneName != null) {
                attrsList.put(colName, milestoneName);
                colName = "MILESTONE_DESC";
                attrsList.put(colName, rs.getString("MILESTONE_DESC"));
            }

            colName = "INLINEBLOCK_NAME";
            attrsList.put(colName, rs.getString("INLINEBLOCK_NAME"));

            colName = "DUE_DATE";
            Timestamp dueDate = rs.getTimestamp("DUE_DATE");
            if (dueDate != null) {
                attrsList.put(colName, dueDate.getTime());
            }

            colName = "DURATION";
            long duration = rs.getLong("DURATION");
            // getLong returns 0 for SQL NULL, so wasNull distinguishes a missing duration, stored
            // as -1, from a real duration of 0.
            if (rs.wasNull()) {
                duration = -1L;
            }
            attrsList.put(colName, duration);

            colName = "MONITOR_STEP";
            // Only the value 1 means monitoring; 0, any other value and NULL, which getInt reads
            // as 0, all give false.
            boolean isMonitoring = (rs.getInt("MONITOR_STEP") == 1);
            attrsList.put(colName, isMonitoring);

            HashMap<String, Object> additionalColList = null;
            if (additionalColCount > 0) {
                additionalColList = populateAdditionalCol(rs, colCount, additionalColCount);
            }
            bswsiData = BSSVOFactory.getWorkStepInstance(attrsList, additionalColList);
        } catch (SQLException sqlex) {
            QSExceptionGenerator.generate("QS_Msg_012", "BSWorkStepInstanceDAO:getWorkStepInstance", sqlex);
        }
        return bswsiData;
    }

    /**
     * Template ids are resolved once and shared with both the where clause builder and
     * QueryManager.getQuery so they refer to the same templates.
     */
    private static String getQuery(QueryService qs, QSFilter fil, Connection conn, String orderBy,
        List<Object> pstmtParams, String status) {
        long[] ptid = QueryManager.getProcessTemplateIDs(fil, conn);
        String whereClause = getWhere(qs, fil, pstmtParams, ptid, status);

        return QueryManager.getQuery(fil, select, from, orderBy, whereClause, ptid, conn);
    }

    /**
     * Appends conditions in a fixed order, and the parameter list is filled in that same order, so
     * the generic clause's placeholders come before the filter condition's placeholders. addPrefix
     * decides from isFirstCondition whether an AND separator is needed and returns the updated
     * flag.
     */
    private static String getWhere(QueryService qs, QSFilter fil, List<Object> pstmtParams, long[] ptid, String status) {
        String condition = QueryManager.getCondition(fil);

        WhereClauseQueryBuilder queryBuilder =
            new WhereClauseQueryBuilder(qs, fil, pstmtParams, ptid, status, defaultStatus, processTemplate, performer);
        WhereClauseHolder whereClauseHolder = getGenericWhereClause(queryBuilder);

        boolean isFirstCondition = whereClauseHolder.isFirstCondition();
        StringBuffer sb = whereClauseHolder.getSql();

        isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
        sb.append(piJoin);

        // The process instance filter is added only for activated and suspended queries; other
        // statuses see steps of completed and removed process instances too.
        if (("W_ACTIVATED".equals(status)) || ("W_SUSPENDED".equals(status))) {
            isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
            sb.append(piFilter);
        }

        isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
        sb.append(join);

        if ((condition != null) && (!"".equals(condition))) {
            isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
            sb.append(condition);

            // The filter's own values are appended after those the generic builder added, matching
            // where its condition text sits in the buffer.
            List<Object> condParams = fil.getParameterValues();
            if (condParams != null) {
                pstmtParams.addAll(condParams);
            }
        }

        // The IDS and GDS conditions are added only when template ids were resolved, and they bind
        // no parameters.
        if ((ptid != null) && (ptid.length > 0)) {
            if (fil.hasIDS()) {
                isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
                sb.append(QSConstants.BSWSI_IDS_CONDITION);
            }

            if (fil.hasGDS()) {
                isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
                sb.append(QSConstants.BSWSI_GDS_CONDITION);
            }
        }

        // The template join is appended last in every case so the template table is always tied to
        // the step rows.
        isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
        sb.append(ptJoin);

        return sb.toString();
    }

    /**
     * Index order here is a contract with getSelectQuery, the join and where builders and the row
     * mapper's use of columns.length; changing the array length shifts where additional columns
     * are read.
     */
    private static synchronized void initColumnValues() {
        String[] ss = new String[21];

        String columnName = "WORKSTEP_NAME";
        ss[0] = columnName;

        columnName = "PROCESS_INSTANCE_ID";
        ss[1] = columnName;

        columnName = "PROCESS_INSTANCE_NAME";
        ss[2] = columnName;

        columnName = "PROCESS_TEMPLATE_ID";
        ss[3] = columnName;

        columnName = "PERFORMER";
        ss[4] = columnName;

        columnName = "GROUP_TYPE";
        ss[5] = columnName;

        columnName = "LOOPCOUNTER";
        ss[6] = columnName;

        columnName = "STATUS";
        ss[7] = columnName;

        columnName = "PRIORITY";
        ss[8] = columnName;

        columnName = "CREATOR";
        ss[9] = columnName;

        columnName = "ESTIMATED_DURATION";
        ss[10] = columnName;

        columnName = "START_TIME";
        ss[11] = columnName;

        columnName = "END_TIME";
        ss[12] = columnName;

        columnName = "MILESTONE_NAME";
        ss[13] = columnName;

        columnName = "MILESTONE_DESC";
        ss[14] = columnName;

        columnName = "INLINEBLOCK_NAME";
        ss[15] = columnName;

        columnName = "PROCESS_TEMPLATE_NAME";
        ss[16] = columnName;

        columnName = "APP_NAME";
        ss[17] = columnName;

        columnName = "DUE_DATE";
        ss[18] = columnName;

        columnName = "DURATION";
        ss[19] = columnName;

        columnName = "MONITOR_STEP";
        ss[20] = columnName;

        columns = ss;
    }

    /**
     * Order matters: defaultPerformer, defaultStatus, join, piJoin, ptJoin and piFilter must be
     * built before the where clauses that concatenate them, and select and from before any full
     * statement.
     */
    private static synchronized void initSQLStatements() {
        select = getSelectQuery().toString();
        from = getFromClause().toString();
        defaultOrderBy = "";
        defaultPerformer = getDefaultPerformer().toString();
        performer = getPerformer(" IN ( ").toString();
        defaultStatus = getDefaultStatus().toString();
        join = getJoinClause().toString();
        piJoin = getPiJoin().toString();
        ptJoin = new StringBuilder(25).append(QSConstants.SPACE).append(QSConstants.BSWSI_BSPT_JOIN_PTID).toString();
        processTemplate = getProcessTemplate().toString();
        piFilter = getPiFilter().toString();
        defaultWhere = getDefaultWhereClause().toString();
        defaultCompletedWhere = getDefaultCompletedWhereClause().toString();
        defaultAllWhere = getDefaultAllWhereClause().toString();
        wsiWhere = getWsiWhereClause().toString();
        // The single-step statements pass a null order by because any ordering they need is
        // already part of their where string.
        wsiSql = QSUtil.getQuery(select, from, wsiWhere, null);
        overdueWSCountSql = getOverDueWsCountSql().toString();
        overdueWorkstepsSql = getOverdueWorkstepSql().toString();
        String wsiLoopCntWhere = getWsiLoopCountWhere();
        wsiLoopCntSql = QSUtil.getQuery(select, from, wsiLoopCntWhere, null);
        String wsiMaxLoopCntWhere = getWsiMaxLoopCountWhere().toString();
        wsiMaxLoopCntSql = QSUtil.getQuery(select, from, wsiMaxLoopCntWhere, null);
        defaultSql = QSUtil.getQuery(select, from, defaultWhere, defaultOrderBy);
        defaultCompletedSql = QSUtil.getQuery(select, from, defaultCompletedWhere, defaultOrderBy);
        defaultAllSql = QSUtil.getQuery(select, from, defaultAllWhere, defaultOrderBy);
    }

    /**
     * Embeds ORDER BY loop counter DESC at the end of the where string so the first row returned
     * is the highest iteration; two placeholders, process instance id then workstep name.
     */
    private static StringBuilder getWsiMaxLoopCountWhere() {
        return new StringBuilder(50).append(QSConstants.WHERE).append(QSConstants.BSWSI_D).append(columns[1])
            .append(QSConstants.EQUALQMARK).append(QSConstants.AND).append(QSConstants.BSWSI_D).append(columns[0])
            .append(QSConstants.EQUALQMARK).append(QSConstants.AND).append(piJoin).append(QSConstants.AND).append(join)
            .append(QSConstants.AND).append(ptJoin).append(QSConstants.ORDERBY).append(QSConstants.BSWSI_D)
            .append(columns[6]).append(QSConstants.DESC);
    }

    /**
     * Three placeholders in order: process instance id, workstep name and loop counter, matching
     * the bind order in the three-argument getWorkStepInstance.
     */
    private static String getWsiLoopCountWhere() {
        return new StringBuilder(50).append(QSConstants.WHERE).append(QSConstants.BSWSI_D).append(columns[1])
            .append(QSConstants.EQUALQMARK).append(QSConstants.AND).append(QSConstants.BSWSI_D).append(columns[0])
            .append(QSConstants.EQUALQMARK).append(QSConstants.AND).append(QSConstants.BSWSI_D).append(columns[6])
            .append(QSConstants.EQUALQMARK).append(QSConstants.AND)
            .append(piJoin).append(QSConstants.AND).append(join).append(QSConstants.AND).append(ptJoin).toString();
    }

    /**
     * Template for the overdue step list: {0} takes the status placeholders and {1} the optional
     * priority clause. Literal quotes are doubled because MessageFormat treats a single quote as
     * an escape character; after formatting they become single quotes in the SQL.
     */
    private static StringBuffer getOverdueWorkstepSql() {
        StringBuffer sb = new StringBuffer();
        sb.append(
            buildQuery(QSConstants.SELECT,
                "WS.WORKSTEP_NAME, WS.PROCESS_INSTANCE_ID, WS.PERFORMER, WS.STATUS, WS.PRIORITY, WS.DUE_DATE, WS.START_TIME, PI.PROCESS_INSTANCE_NAME",
                QSConstants.FROM, "WORKSTEP WS"));
        // A read-past hint follows each table name so the hint applies to that table in databases
        // that support it.
        addReadpastHint(sb);
        sb.append(buildQuery(QSConstants.COMMA, "PROCESSINSTANCE PI"));
        addReadpastHint(sb);
        sb.append(buildQuery(QSConstants.WHERE, "WS.PROCESS_TEMPLATE_ID = ?", QSConstants.AND, "WS.STATUS IN({0})",
            QSConstants.AND, "WS.WORKSTEP_NAME = ?", // Add workstep name in the where clause
            "{1}", QSConstants.AND, "WS.DUE_DATE < ?", QSConstants.AND,
            "WS.PROCESS_INSTANCE_ID = PI.PROCESS_INSTANCE_ID", QSConstants.AND,
            "PI.STATUS IN(''PI_ACTIVATED'', ''PI_SUSPENDED'')", QSConstants.ORDERBY, "WS.DUE_DATE", QSConstants.DESC));
        // DB2 gets a read-uncommitted hint, and the OpenEdge read-past hint is added separately.
        if (ServiceLocator.self().isDB2()) {
            QSDAOService.addReadUncommittedHint(sb);
        }
        SBMDatabase.addReadPastHintOpenEdge(sb);
        return sb;
    }

    /**
     * Template for overdue counts: restricts step types to the listed kinds, groups by workstep
     * name and orders by count descending; {0} and {1} are filled as in the step list template,
     * with no workstep name placeholder.
     */
    private static StringBuffer getOverDueWsCountSql() {
        StringBuffer sb = new StringBuffer();
        sb.append(buildQuery(QSConstants.SELECT, "WS.WORKSTEP_NAME, COUNT(*) OVERDUE_COUNT", QSConstants.FROM,
            "WORKSTEP WS"));
        addReadpastHint(sb);
        sb.append(buildQuery(QSConstants.COMMA, "PROCESSINSTANCE PI"));
        addReadpastHint(sb);
        sb.append(buildQuery(QSConstants.WHERE, "WS.PROCESS_TEMPLATE_ID = ?", QSConstants.AND, "WS.STATUS IN({0})",
            QSConstants.AND, "WS.TYPE IN(''ATOMIC'', ''NESTED'', ''EXTERNAL'', ''SUBSCRIBER'', ''PUBLISHER'')", "{1}",
            QSConstants.AND, "WS.DUE_DATE < ?", QSConstants.AND,
            "WS.PROCESS_INSTANCE_ID = PI.PROCESS_INSTANCE_ID", QSConstants.AND,
            "PI.STATUS IN(''PI_ACTIVATED'', ''PI_SUSPENDED'')", QSConstants.GROUPBY, "WS.WORKSTEP_NAME",
            QSConstants.ORDERBY, "OVERDUE_COUNT", QSConstants.DESC));
        if (ServiceLocator.self().isDB2()) {
            QSDAOService.addReadUncommittedHint(sb);
        }
        SBMDatabase.addReadPastHintOpenEdge(sb);
        return sb;
    }

    /**
     * Two placeholders: process instance id, then workstep name, followed by the three fixed
     * joins.
     */
    private static StringBuilder getWsiWhereClause() {
        return new StringBuilder(50).append(QSConstants.WHERE).append(QSConstants.BSWSI_D).append(columns[1])
            .append(" = ? ").append(QSConstants.AND).append(QSConstants.SPACE).append("BSWSI").append(".").append(columns[0])
            .append(" = ? ").append(QSConstants.AND).append(piJoin).append(QSConstants.AND).append(join)
            .append(QSConstants.AND).append(ptJoin);
    }

    /**
     * The initial capacity is only a sizing hint; the builder grows as the joins are appended. One
     * placeholder, the performer.
     */
    private static StringBuilder getDefaultAllWhereClause() {
        return new StringBuilder(QSConstants.WHERE.length() + defaultPerformer.length() + QSConstants.AND.length()
            + join.length()).append(QSConstants.WHERE).append(defaultPerformer).append(QSConstants.AND).append(piJoin)
            .append(QSConstants.AND).append(join).append(QSConstants.AND).append(ptJoin);
    }

    /**
     * Two placeholders, performer then status, with no process instance filter.
     */
    private static StringBuilder getDefaultCompletedWhereClause() {
        return new StringBuilder(QSConstants.WHERE.length() + defaultPerformer.length() + QSConstants.AND.length()
            + defaultStatus.length()).append(QSConstants.WHERE).append(defaultPerformer).append(QSConstants.AND)
            .append(defaultStatus).append(QSConstants.AND).append(piJoin).append(QSConstants.AND).append(join)
            .append(QSConstants.AND).append(ptJoin);
    }

    /**
     * Two placeholders, performer then status, plus the process instance filter that drops
     * completed and removed process instances.
     */
    private static StringBuilder getDefaultWhereClause() {
        return new StringBuilder(QSConstants.WHERE.length() + defaultPerformer.length() + QSConstants.AND.length()
            + defaultStatus.length()).append(QSConstants.WHERE).append(defaultPerformer).append(QSConstants.AND)
            .append(defaultStatus).append(QSConstants.AND).append(piJoin).append(QSConstants.AND).append(piFilter)
            .append(QSConstants.AND).append(join).append(QSConstants.AND).append(ptJoin);
    }

    private static StringBuilder getPiFilter() {
        return new StringBuilder(30).append("  ").append("BSPI").append(".").append(columns[7]).append(" NOT IN ( '")
            .append("PI_COMPLETED").append("', '").append("PI_REMOVED").append("') ");
    }

    /**
     * Left open after IN ( so the where clause builder can append the template ids and close the
     * list.
     */
    private static StringBuilder getProcessTemplate() {
        return new StringBuilder(10).append("  ").append("BSWSI").append(".").append(columns[3]).append(" IN (");
    }

    private static StringBuilder getPiJoin() {
        return new StringBuilder(25).append("  ").append("BSWSI").append(".").append(columns[1]).append(" = ")
            .append("BSPI").append(".").append(columns[1]);
    }

    private static StringBuilder getJoinClause() {
        return new StringBuilder(100).append("  ").append("BSWSI").append(".").append(columns[3]).append(" = ")
            .append("BSPWI").append(".").append(columns[3]).append(QSConstants.AND).append("  ").append("BSWSI")
            .append(".").append(columns[0]).append(" = ").append("BSPWI").append(".").append(columns[0]);
    }

    private static StringBuilder getDefaultStatus() {
        return new StringBuilder(25).append("  ").append("BSWSI").append(".").append(columns[7]).append(" = ? ");
    }

    /**
     * Produces the performer column followed by the given separator; when not case sensitive the
     * column is wrapped in lower(). With separator " = ?" the case-sensitive result reads
     * BSWSI.PERFORMER = ?, after leading spaces.
     */
    private static StringBuilder getPerformer(String seperator) {
        StringBuilder sb = new StringBuilder(18);
        sb.append("  ");
        if (QSUtil.self().isCaseSensitive()) {
            sb.append("BSWSI").append(".").append(columns[4]).append(seperator);
        } else {
            sb.append("  ").append(" lower(").append("BSWSI").append(".").append(columns[4]).append(")")
                .append(seperator);
        }
        return sb;
    }

    private static StringBuilder getDefaultPerformer() {
        return getPerformer(" = ?");
    }

    /**
     * Lists the four aliased tables separated by commas, with a read-past hint after each.
     */
    private static StringBuilder getFromClause() {
        StringBuilder sb = new StringBuilder(30);
        sb.append(QSConstants.FROM).append(QSConstants.WORKSTEP_BSWSI);
        addReadpastHint(sb);
        sb.append(QSConstants.COMMA).append(QSConstants.PROCESSINSTANCE_BSPI);
        addReadpastHint(sb);
        sb.append(QSConstants.COMMA).append(QSConstants.PROCESSWORKSTEPINFO_BSPWI);
        addReadpastHint(sb);
        sb.append(QSConstants.COMMA).append(QSConstants.PROCESSTEMPLATE_BSPT);
        addReadpastHint(sb);
        return sb;
    }

    /**
     * Selects the 21 columns in array order, taking process instance name and creator from the
     * process instance alias, milestone name and description from the process work step info
     * alias, template name and app name from the template alias, and the rest from the work step
     * alias.
     */
    private static StringBuilder getSelectQuery() {
        return new StringBuilder(220).append(QSConstants.SELECT).append(QSConstants.BSWSI_D).append(columns[0])
            .append(QSConstants.COMMA).append(QSConstants.BSWSI_D).append(columns[1]).append(QSConstants.COMMA)
            .append(QSConstants.BSPI_D).append(columns[2]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D)
            .append(columns[3]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D).append(columns[4])
            .append(QSConstants.COMMA).append(QSConstants.BSWSI_D).append(columns[5]).append(QSConstants.COMMA)
            .append(QSConstants.BSWSI_D).append(columns[6]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D)
            .append(columns[7]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D).append(columns[8])
            .append(QSConstants.COMMA).append(QSConstants.BSPI_D).append(columns[9]).append(QSConstants.COMMA)
            .append(QSConstants.BSWSI_D).append(columns[10]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D)
            .append(columns[11]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D).append(columns[12])
            .append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columns[13]).append(QSConstants.COMMA)
            .append(QSConstants.BSPWI_D).append(columns[14]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D)
            .append(columns[15]).append(QSConstants.COMMA).append(QSConstants.BSPT_D).append(columns[16])
            .append(QSConstants.COMMA).append(QSConstants.BSPT_D).append(columns[17]).append(QSConstants.COMMA)
            .append(QSConstants.BSWSI_D).append(columns[18]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D)
            .append(columns[19]).append(QSConstants.COMMA).append(QSConstants.BSWSI_D).append(columns[20]);
    }

    /**
     * Concatenates the parts as given, skipping null parts and adding no separators, so each part
     * must carry its own spacing.
     */
    private static String buildQuery(String... queryParts) {
        StringBuilder sb = new StringBuilder();
        if ((null != queryParts) && (queryParts.length > 0)) {
            for (String queryPart : queryParts) {
                if (null != queryPart) {
                    sb.append(queryPart);
                }
            }
        }
        return sb.toString();
    }

    /**
     * After this runs, queries see null fragments until init is called again; the guard makes
     * repeated calls harmless.
     */
    static synchronized void clean() {
        if (!initialized) {
            return;
        }
        columns = null;
        select = null;
        from = null;
        defaultOrderBy = null;
        defaultPerformer = null;
        performer = null;
        defaultStatus = null;
        join = null;
        piJoin = null;
        ptJoin = null;
        processTemplate = null;
        defaultWhere = null;
        defaultCompletedWhere = null;
        defaultAllWhere = null;
        wsiWhere = null;
        wsiSql = null;
        defaultSql = null;
        defaultAllSql = null;
        defaultCompletedSql = null;
        piFilter = null;
        wsiLoopCntSql = null;
        wsiMaxLoopCntSql = null;
        initialized = false;
    }
}
