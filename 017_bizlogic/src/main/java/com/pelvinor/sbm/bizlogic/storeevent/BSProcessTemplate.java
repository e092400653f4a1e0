/*
 * Persists a process template's definition in the BizStore tables as lifecycle events arrive:
 * create, replace, install, suspend, resume and remove. Each handler reads fields from the
 * CommonEvent through BizLogicEventMap, gets a connection from BSControl.util, binds a
 * PreparedStatement and passes statement and connection to SBMDAOService.clean in a finally block.
 * Create writes the template row, then workstep, dataslot and vote rows, then records the data
 * table names. Remove drops the two schema views, deletes from twelve tables on one connection,
 * drops the dataslot tables and removes the ptCache entry. The statements live in static fields
 * shared by every caller, and the methods that assign them are synchronized on the class or called
 * from such methods.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * It is a model of a process template definition in BizStore's persistence layer.
 * This class contains the implementation details of manipulating Template
 * Design data in the database. This includes INSERTs,
 * UPDATEs, and DELETEs on various database tables which
 * store process template, work step and work item information.
 */
public class BSProcessTemplate extends BSProcess {

    public static final String INSTANCE = "INSTANCE";
    public static final String GLOBAL = "GLOBAL";

    /**
     * Eleven placeholders bound in column order by insertProcessTemplate; the instance counter is
     * bound as 0 and the status as P_CREATED for every new template.
     */
    private static final String SQL_INSERT_PT = "INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME, APP_NAME, PROCESS_MANAGER, PROCESS_INSTANCE_COUNTER, STATUS, PROCESS_TYPE, MONITORDS_NAME, CREATE_DATE, MODIFIED_DATE, CATEGORY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Used only on replace: it changes type, monitor dataslot, modification time and category, and
     * leaves name, app name, status and instance counter as they were.
     */
    private static final String UPDATE_PTINFO = "UPDATE PROCESSTEMPLATE SET PROCESS_TYPE = ?, MONITORDS_NAME = ?, MODIFIED_DATE = ?, CATEGORY = ? WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_INSERT_WSI = "INSERT INTO PROCESSWORKSTEPINFO (PROCESS_TEMPLATE_ID, WORKSTEP_ID, WORKSTEP_NAME, WORKSTEP_TYPE, MILESTONE_NAME, MILESTONE_DESC) VALUES (?, ?, ?, ?, ?, ?)";
    /**
     * Shared by onInstall, onSuspend and onResume; only the status literal bound to the first
     * placeholder differs between them.
     */
    private static final String SQL_UPDATE_PT = "UPDATE PROCESSTEMPLATE SET STATUS = ?, APP_NAME = ?  WHERE PROCESS_TEMPLATE_ID = ?";
    /**
     * Every delete below is keyed by template id alone, so it removes all rows of that template in
     * its table in a single statement.
     */
    private static final String SQL_DELETE_PI = "DELETE FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_WS = "DELETE FROM WORKSTEP WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_WI = "DELETE FROM WORKITEM WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_CWI = "DELETE FROM CWORKITEM WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_CSTEP = "DELETE FROM CSTEP WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_CSTEPDS = "DELETE FROM CSTEP_DS WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_PNOTES = "DELETE FROM PROCESS_NOTES WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_PT = "DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_PDI = "DELETE FROM PROCESSDATAINFO WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_WSI = "DELETE FROM PROCESSWORKSTEPINFO WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_DELETE_SPI = "DELETE FROM SUBPROCESSINFO WHERE PROCESS_TEMPLATE_ID = ?";
    private static final String SQL_INSERT_VOTEINFO = "INSERT INTO WORKSTEPVOTEINFO (PROCESS_TEMPLATE_ID,WORKSTEP_NAME,TYPE,"
            + "EXPECTED_COUNT,CHOICES,MAJORITY_DS,RESULT_DS) VALUES  ( ?,?,?,?,?,?,? ) ";
    private static final String SQL_DELETE_VOTEINFO = "DELETE FROM "
            + "WORKSTEPVOTEINFO WHERE PROCESS_TEMPLATE_ID = ?";
    /**
     * Either column can be bound to a null value when the template has no dataslots of that kind.
     */
    private static final String SQL_UPDATE_DS = "UPDATE PROCESSTEMPLATE SET INSTANCE_DATA_TABLE_NAME = ?, GLOBAL_DATA_TABLE_NAME = ?"
            + " WHERE PROCESS_TEMPLATE_ID = ?";

    /**
     * Message key for logging SQL failures; the arguments are normally the SQL text and the
     * driver's message.
     */
    private static final String BIZ_STORE_MSG_1501 = "BizStore_MSG_1501";

    /**
     * These fields are reassigned by prepareStatement on each call and handed to
     * SBMDAOService.clean in that same call's finally block. Because they are static and shared by
     * all threads, the code that binds and runs them holds the class lock, so one thread cannot
     * swap the statement between another thread's binding and cleanup.
     */
    private static PreparedStatement stmt_insertWSI = null;
    private static PreparedStatement stmt_updatePT = null;
    private static PreparedStatement stmt_deletePI = null;
    private static PreparedStatement stmt_deleteWS = null;
    private static PreparedStatement stmt_deleteWI = null;
    private static PreparedStatement stmt_deleteCWI = null;
    private static PreparedStatement stmt_deleteCStep = null;
    private static PreparedStatement stmt_deleteCStepDS = null;
    private static PreparedStatement stmt_sql_deletePNotes = null;
    private static PreparedStatement stmt_deletePT = null;
    private static PreparedStatement stmt_deletePDI = null;
    private static PreparedStatement stmt_deleteWSI = null;
    private static PreparedStatement stmt_deleteSPI = null;
    private static PreparedStatement stmt_insertVoteInfo = null;
    private static PreparedStatement stmt_deleteVoteInfo = null;
    private static PreparedStatement stmt_updateDS = null;

    /**
     * On Create Let us write into the Process Template Table and Work step
     * Information Table
     *
     * @param event
     *            The event which holds the process template information
     * @throws SQLException
     * @throws Exception
     */
    protected static void onCreate(CommonEvent event) throws Exception {
        // The template row is written first, then the workstep, dataslot and vote rows for the
        // same id, and last the data table names; updateProcessDataTableNames asks ptCache whether
        // the template has instance or global dataslots.
        try {
            insertProcessTemplate(event);
            insertProcessWorkstepInfos(event); // WorkitemVariables information
            // is not inserted at creation
            // time
            BSDataslot.insertProcessDataInfos(event);
            insertWorkstepVoteInfo(event);

            // record the process data table names (if any)
            updateProcessDataTableNames(event);

        } catch (Exception ex) {
            // Any failure, checked or unchecked, removes the ptCache entry for this id before
            // rethrowing; rows written by earlier steps in this handler are not deleted here.
            ptCache.remove(BizLogicEventMap.getProcessTemplateID(event));
            throw ex;
        }
    }

    /**
     * Update Process Template Information on Replace of Process Tempate
     *
     * @param event
     * @throws Exception
     */
    protected static void onReplace(CommonEvent event) throws Exception {
        // Order: update the template row, look up the stored name, delete the old workstep and
        // data info rows, drop both views in a new transaction, then insert the new workstep infos
        // and replace the dataslot infos. The views are dropped but not recreated in this method.
        updateProcessTemplate(event);
        long ptid = BizLogicEventMap.getProcessTemplateID(event);
        // The name comes from ptCache rather than from the event, so the views dropped are the
        // ones named after the stored template name.
        String templateName = getName(ptid);
        // Failures here are logged and rethrown, so the workstep and data infos below are
        // not inserted if the old rows could not be deleted.
        deleteProcessDataAndWorkstepInfoOnReplace(templateName, ptid);
        // removeProcessTemplateView logs its own failures instead of throwing, so replace carries
        // on even when a view cannot be dropped.
        removeProcessTemplateView(templateName, ptid, true);
        insertProcessWorkstepInfos(event);
        BSDataslot.replaceProcessDataInfos(event);
    }

    /**
     * Change the status of Process Template to 'P_INSTALLED'
     *
     * @param event
     * @throws Exception
     */
    protected static synchronized void onInstall(CommonEvent event)
            throws Exception {
        // Sets status P_INSTALLED and stores the event's app name. If no row has this id,
        // executeUpdate changes zero rows and no error is raised.
        Connection conn = null;
        try {
            conn = BSControl.util.getBSConnection();
            long ptid = BizLogicEventMap.getProcessTemplateID(event);
            String appName = BizLogicEventMap.getAppName(event);
            // Assigns the shared static statement; the method is synchronized so no other status
            // change can replace it between binding and cleanup.
            stmt_updatePT = conn.prepareStatement(SQL_UPDATE_PT);
            stmt_updatePT.setString(1, "P_INSTALLED");
            stmt_updatePT.setString(2, appName);
            stmt_updatePT.setLong(3, ptid);
            stmt_updatePT.executeUpdate();

        } catch (SQLException se) {
            BSControl.logger
                    .errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_PT,
                            se.getMessage() });
            // Only SQLException is logged before rethrowing; other exceptions propagate without
            // the log entry, but the finally block still runs.
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_updatePT, conn);
        }
    }

    /**
     * Remove Process Template From Process Template Definition
     *
     * @param event
     * @throws Throwable
     */
    protected static void onRemove(CommonEvent event)  
            throws Throwable {
        // The template name is read before removeProcessTemplate runs, because that method ends by
        // removing the ptCache entry that getName reads.
        try {

            long ptid = BizLogicEventMap.getProcessTemplateID(event);
            String templateName = getName(ptid);

            // newTx is false here, unlike the replace path, so the view DDL is not asked to run in
            // its own transaction.
            removeProcessTemplateView(templateName, ptid, false);

            removeProcessTemplate(templateName, ptid);

        } catch (Throwable th) {
            // Catching Throwable means Errors also trigger removal of the cache entry before being
            // rethrown.
            ptCache.remove(BizLogicEventMap.getProcessTemplateID(event));
            throw th;
        }
    }

    /**
     * Suspend a Process Template
     *
     * @param event
     * @throws SQLException
     */
    protected static synchronized void onSuspend(CommonEvent event)
            throws SQLException {
        // Same binding and error handling as onInstall, with status P_SUSPENDED.
        Connection conn = null;
        try {
            conn = BSControl.util.getBSConnection();
            long ptid = BizLogicEventMap.getProcessTemplateID(event);
            String appName = BizLogicEventMap.getAppName(event);
            stmt_updatePT = conn.prepareStatement(SQL_UPDATE_PT);
            stmt_updatePT.setString(1, "P_SUSPENDED");
            stmt_updatePT.setString(2, appName);
            stmt_updatePT.setLong(3, ptid);

            stmt_updatePT.executeUpdate();

        } catch (SQLException se) {
            BSControl.logger
                    .errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_PT,
                            se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_updatePT, conn);
        }
    }

    /**
     * Resume a suspended Process Template
     *
     * @param event
     * @throws SQLException
     */
    protected static synchronized void onResume(CommonEvent event)
            throws SQLException {
        // Binds exactly the same SQL and values as onInstall, so a resumed template's row ends up
        // in the same state as a freshly installed one.
        Connection conn = null;
        try {
            conn = BSControl.util.getBSConnection();
            long ptid = BizLogicEventMap.getProcessTemplateID(event);
            String appName = BizLogicEventMap.getAppName(event);
            // status and appName
            stmt_updatePT = conn.prepareStatement(SQL_UPDATE_PT);
            stmt_updatePT.setString(1, "P_INSTALLED");
            stmt_updatePT.setString(2, appName);
            stmt_updatePT.setLong(3, ptid);
            stmt_updatePT.executeUpdate();

        } catch (SQLException se) {
            BSControl.logger
                    .errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_PT,
                            se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_updatePT, conn);
        }
    }

    /**
     * Returns process name for given process template id
     *
     * @param templateId
     * @return
     */
    public static String getName(long templateId) {

        // Reads the name only from ptCache; no database query is made here.
        String templateName = ptCache.getPTName(templateId);

        return templateName;
    }

    /**
     * 
     * @param viewInfo
     * @param newTx
     */
    protected static void createProcessTemplateView(Map<String, Object> viewInfo, boolean newTx) {
        // viewInfo has to hold a String under PT_NAME and a Long under PT_ID. A missing PT_ID
        // fails with a NullPointerException when it is unboxed, and a value of another type fails
        // with a ClassCastException.
        String templateName = (String) viewInfo.get("PT_NAME");
        long ptId = ((Long) viewInfo.get("PT_ID")).longValue();

        /**
         * creating process view and the SQL to create process view
         */
        String processViewName = BizStoreSchemaViewService.getProcessViewName(templateName);
        // The process view is built first, then the workstep view. Each createView call catches
        // its own failures, so the workstep view is still tried when the process view fails.
        String createProcessViewSql = BizStoreSchemaViewService
                .getSqlCreateProcessView(processViewName, viewInfo);
        createView(templateName, Long.valueOf(ptId), processViewName,
                "process", createProcessViewSql, newTx);

        /**
         * creating workstep view and the SQL to create workstep view
         */
        String wsViewName = BizStoreSchemaViewService.getWSViewName(templateName);
        String createWSViewSql = BizStoreSchemaViewService.getSqlCreateWSView(
                wsViewName, viewInfo);
        createView(templateName, Long.valueOf(ptId), wsViewName, "workstep",
                createWSViewSql, newTx);
    }

    /**
     * Skips templates whose trimmed name is longer than 25 characters and views that already
     * exist, logging each case. Otherwise it runs the CREATE DDL, adds a grant to the application
     * user role when the database uses a dual user, and logs success. Any Throwable is logged with
     * its cause and not rethrown, so callers cannot tell from the call whether the view now
     * exists.
     */
    private static void createView(String templateName, Long ptId, String viewName,
            String viewType, String createViewSql, boolean newTx) {
        try {
            // Dynamic schema view creation will be skipped for process
            // template names longer than 25 characters
            if (templateName != null
                    && templateName.trim().length() > 25) {
                BSUtil.logDynamicViewCreateError(createViewSql, templateName, ptId, viewType);
                return;
            }

            if (BSUtil.isViewExists(viewName)) { // check once again
                // before creating
                BSControl.logger.errorKey(
                        "BizStore_MSG_1608",
                        new Object[] { templateName, viewType, viewName,
                                createViewSql });
                return;
            }

            BSControl.logger.debugKey("BizStore_MSG_009",
                    new Object[] { templateName, viewType, viewName, createViewSql });

            BSControl.util.executeDDLStmt(createViewSql, newTx);

            // The grant runs only after the CREATE has succeeded, and it uses the single-argument
            // executeDDLStmt rather than the newTx variant.
            if (SBMDatabase.self().isDualDbUser()) {
                String strGrant = SBMDatabase.getSqlGrantStatementForView(
                        viewName, SBMDatabase.self().getAppUserRole());
                BSControl.util.executeDDLStmt(strGrant);
            }

            BSControl.logger.infoKey("BizStore_MSG_529", new Object[] {
                    templateName, viewType, viewName });
        } catch (Throwable th) {
            BSControl.logger.errorKey(
                    "BizStore_MSG_1604",
                    new Object[] { templateName, viewType, viewName,
                            createViewSql }, th);
        }
    }

    /**
     * Mirrors createProcessTemplateView: it drops the process view, then the workstep view, and
     * each removeView call handles its own failures.
     */
    protected static void removeProcessTemplateView(String templateName, long ptId,
            boolean newTx) {
        String processViewName = BizStoreSchemaViewService
                .getProcessViewName(templateName);
        String dropProcessViewSql = BizStoreSchemaViewService
                .getSqlDropProcessView(processViewName);
        removeView(templateName, ptId, processViewName, "process",
                dropProcessViewSql, newTx);

        String wsViewName = BizStoreSchemaViewService.getWSViewName(templateName);
        String dropWSViewSql = BizStoreSchemaViewService.getSqlDropWSView(wsViewName);
        removeView(templateName, ptId, wsViewName, "workstep",
                dropWSViewSql, newTx);
    }

    /**
     * Applies the same 25-character rule as createView, so a template whose views were skipped at
     * creation is skipped here too. A missing view is logged and left alone, and DDL failures are
     * logged with their cause but not rethrown.
     */
    private static void removeView(String templateName, long ptId, String viewName,
            String viewType, String dropViewSql, boolean newTx) {
        if (templateName != null
                && templateName.trim().length() > 25) {
            // Dynamic view name length is
            // (templateName_+ViewNameSuffix)
            BSControl.logger.errorKey("BizStore_MSG_1609", new Object[] {
                    templateName, ptId, viewType,
                    25 });
            return;
        }

        if (!BSUtil.isViewExists(viewName)) {
            BSControl.logger.errorKey("BizStore_MSG_1610", new Object[] {
                    templateName, ptId, viewType, viewName });
            return;
        }

        try {
            BSControl.logger.debugKey("BizStore_MSG_010", new Object[] {
                    templateName, viewType, viewName, dropViewSql });

            BSControl.util.executeDDLStmt(dropViewSql, newTx);

            BSControl.logger.infoKey("BizStore_MSG_530", new Object[] {
                    templateName, viewType, viewName });

        } catch (Throwable th) {
            BSControl.logger.errorKey("BizStore_MSG_1605", new Object[] {
                    templateName, viewType, viewName, dropViewSql }, th);
        }
    }

    /**
     * @param event
     *            The event which holds the template info
     */
    private static void insertProcessTemplate(CommonEvent event)
            throws SQLException {
        // templateName is declared outside the try block so the catch block can include it in the
        // debug log.
        String templateName = null;
        Connection conn = null;
        PreparedStatement stmt_insertPT = null;
        try {
            conn = BSControl.util.getBSConnection();
            stmt_insertPT = conn.prepareStatement(SQL_INSERT_PT);
            templateName = BizLogicEventMap.getProcessTemplateName(event);
            String appName = BizLogicEventMap.getAppName(event);
            String manager = BizLogicEventMap.getProcessManager(event);
            long ptid = BizLogicEventMap.getProcessTemplateID(event);
            // getId() is called on the process type at bind time, so a null type fails with a
            // NullPointerException, which the SQLException handler below does not log.
            ProcessType processtype = BizLogicEventMap.getProcessType(event);
            String monitorDSName = BizLogicEventMap.getMonitorDSName(event);
            String createdTime = BizLogicEventMap.getStartTime(event);
            Timestamp createdTS = BSUtil.stringToTimestamp(createdTime);
            // The last-modified time is turned into a string and parsed by
            // BSUtil.stringToTimestamp, the same parser used for the start time.
            String lastModifiedTime = String.valueOf(BizLogicEventMap.getLastModifiedTime(event));
            Timestamp lastModifiedTS = BSUtil.stringToTimestamp(lastModifiedTime);
            String category = BizLogicEventMap.getCategory(event);

            stmt_insertPT.setLong(1, ptid);
            stmt_insertPT.setString(2, templateName);
            stmt_insertPT.setString(3, appName);
            BSUtil.setValue(stmt_insertPT, 4, manager);
            // A new template starts with an instance counter of 0.
            stmt_insertPT.setInt(5, 0);
            stmt_insertPT.setString(6, "P_CREATED");
            stmt_insertPT.setInt(7, processtype.getId());
            // A blank or whitespace-only monitor dataslot name, such as "  ", is stored as SQL
            // NULL rather than as the string.
            if (monitorDSName != null && monitorDSName.trim().length() > 0) {
                stmt_insertPT.setString(8, monitorDSName);
            } else {
                stmt_insertPT.setNull(8, Types.VARCHAR);
            }

            stmt_insertPT.setTimestamp(9, createdTS);
            stmt_insertPT.setTimestamp(10, lastModifiedTS);
            stmt_insertPT.setString(11, category);

            stmt_insertPT.executeUpdate();

        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_INSERT_PT, se.getMessage() });
            // The extra debug entry with the template name is written only when
            // BSControl.DEBUG_ENGINE is set.
            if (BSControl.DEBUG_ENGINE) {
                BSControl.logger.debugKey("BizStore_MSG_1519", new Object[] {
                        templateName, se.getMessage() });
            }
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_insertPT, conn);
        }
    }

    /**
     * @param event
     *            The event which holds the template info
     * @throws SQLException
     */
    private static void updateProcessTemplate(CommonEvent event)
            throws SQLException {
        // The id is read before the try block, so a failure reading it escapes without the SQL log
        // entry.
        long ptId = BizLogicEventMap.getProcessTemplateID(event);
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = BSControl.util.getBSConnection();
            pstmt = conn.prepareStatement(UPDATE_PTINFO);
            ProcessType processType = BizLogicEventMap.getProcessType(event);
            String monitorDSName = BizLogicEventMap.getMonitorDSName(event);
            String lastModifiedTime = String.valueOf(BizLogicEventMap.getLastModifiedTime(event));
            Timestamp lastModifiedTS = BSUtil.stringToTimestamp(lastModifiedTime);
            String category = BizLogicEventMap.getCategory(event);
            pstmt.setInt(1, processType.getId());
            if (monitorDSName != null && monitorDSName.trim().length() > 0) {
                pstmt.setString(2, monitorDSName);
            } else {
                pstmt.setNull(2, Types.VARCHAR);
            }

            pstmt.setTimestamp(3, lastModifiedTS);
            pstmt.setString(4, category);
            pstmt.setLong(5, ptId);
            pstmt.executeUpdate();

        } catch (SQLException sqle) {

            // This errorKey overload takes the method's name as an extra argument, ahead of the
            // message arguments.
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    "BSProcessTemplate.updateProcessTemplate()", new Object[] {
                            UPDATE_PTINFO, sqle.getMessage() });
            throw sqle;
        } finally {
            SBMDAOService.clean(null, pstmt, conn);
        }
    }

    /*
     * Stores the instance and global data table names of the process
     * template, if it has any instance or global dataslots
     */
    private static synchronized void updateProcessDataTableNames(CommonEvent event)
            throws Exception {
        // Returns without touching the database when the template has neither instance nor global
        // dataslots. Example: id 42 with only global dataslots binds the instance column through
        // BSUtil.setValue with null and the global column as "BS_42".
        long ptid = BizLogicEventMap.getProcessTemplateID(event);
        boolean hasIDS = ptCache.hasInstanceDS(ptid);
        boolean hasGDS = ptCache.hasGlobalDS(ptid);
        if (!hasIDS && !hasGDS) {
            return;
        }
        String templateName = null;
        Connection conn = null;

        try {
            conn = BSControl.util.getBSConnection();

            templateName = BizLogicEventMap.getProcessTemplateName(event);
            // The instance table name is derived from the template name by DBService.polish, while
            // the global table name is derived from the id alone.
            String instanceDataTableName = DBService.polish(templateName);
            String globalDataTableName = "BS_" + ptid;
            // The whole method holds the class lock, so the binds, executeUpdate and clean below
            // all use this thread's statement.
            synchronized (BSProcessTemplate.class) {
                stmt_updateDS = conn.prepareStatement(SQL_UPDATE_DS);
            }
            if (hasIDS) {
                stmt_updateDS.setString(1, instanceDataTableName);
            } else {
                BSUtil.setValue(stmt_updateDS, 1, null);
            }
            if (hasGDS) {
                stmt_updateDS.setString(2, globalDataTableName);
            } else {
                BSUtil.setValue(stmt_updateDS, 2, null);
            }

            stmt_updateDS.setLong(3, ptid);
            stmt_updateDS.executeUpdate();

        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] {
                    SQL_UPDATE_DS, se.getMessage() });
            if (BSControl.DEBUG_ENGINE) {
                BSControl.logger.debugKey("BizStore_MSG_1533", new Object[] {
                        templateName, se.getMessage() });
            }
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_updateDS, conn);
        }
    }

    /**
     * The list holds one entry per workstep, with entries split on "|" and the fields of each
     * entry split on "|" or ";" in the order name, type, id, milestone. Example:
     * "Review;USER;3;M1|Approve;USER;4" inserts (Review, USER, 3, M1) and (Approve, USER, 4,
     * null). A null or blank list inserts nothing.
     */
    private static synchronized void insertProcessWorkstepInfos(CommonEvent event)
            throws SQLException {
        String processworkstepList = BizLogicEventMap.getProcessWorkstepList(event);
        long id = BizLogicEventMap.getProcessTemplateID(event);
        String templateName = BizLogicEventMap.getProcessTemplateName(event);
        if (processworkstepList == null || processworkstepList.trim().isEmpty()) {
            return;
        }
        StringTokenizer st = new StringTokenizer(processworkstepList,
                "|");
        String workstepName = null;
        String workstepType = null;
        String milestoneName = null;
        String milestoneDesc = null;
        long workstepId = -1;
        while (st.hasMoreTokens()) {
            String worksteplist = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(worksteplist,
                    "|;");
            // An entry with more than four fields loops again and inserts another row. Fields it
            // does not supply keep the values from the previous pass: "A;T;1;M;B" inserts (A, T,
            // 1, M) and then (B, T, 1, M).
            while (st2.hasMoreTokens()) {
                if (st2.hasMoreTokens()) {
                    workstepName = st2.nextToken();

                }
                if (st2.hasMoreTokens()) {
                    workstepType = st2.nextToken();

                }
                if (st2.hasMoreTokens()) {
                    try {
                        // Example: "X;T;abc" keeps the id at -1, the value it is reset to before
                        // each entry.
                        workstepId = Long.parseLong(st2.nextToken());
                    } catch (NumberFormatException nfe) {
                        // ignore this error and keep the previous workstep id
                    }
                }
                if (st2.hasMoreTokens()) {
                    milestoneName = st2.nextToken();
                }

                // The milestone description is looked up only for a non-empty milestone name;
                // otherwise it stays null from the reset after the previous entry.
                if (milestoneName != null && !"".equals(milestoneName)) {
                    milestoneDesc = BizLogicEventMap.getMilestoneDescription(event, milestoneName);
                }

                Connection conn = null;
                try {
                    // A connection is obtained and released for each row. The first SQLException
                    // is logged and rethrown, which ends the loop and leaves the remaining entries
                    // unprocessed.
                    conn = BSControl.util.getBSConnection();
                    synchronized (BSProcessTemplate.class) {
                        stmt_insertWSI = conn
                                .prepareStatement(SQL_INSERT_WSI);

                        stmt_insertWSI.setLong(1, id);
                        stmt_insertWSI.setLong(2, workstepId);
                        stmt_insertWSI.setString(3, workstepName);
                        stmt_insertWSI.setString(4, workstepType);
                        BSUtil.setValue(stmt_insertWSI, 5, milestoneName);
                        BSUtil.setValue(stmt_insertWSI, 6, milestoneDesc);
                        stmt_insertWSI.executeUpdate();
                    }
                } catch (SQLException e) {
                    BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] {
                            SQL_INSERT_WSI, e.getMessage() });
                    if (BSControl.DEBUG_ENGINE) {
                        BSControl.logger.debugKey("BizStore_MSG_1507",
                                new Object[] { templateName, e.getMessage() });
                    }
                    throw e;
                } finally {
                    SBMDAOService.clean(null, stmt_insertWSI, conn);
                }
            }
            // Reset vars
            workstepName = null;
            workstepType = null;
            milestoneName = null;
            milestoneDesc = null;
            workstepId = -1;
        }
    }

    private static synchronized void insertWorkstepVoteInfo(CommonEvent event)
            throws SQLException {

        // Maps each workstep name to a HashMap of vote attributes read through the
        // BizLogicEventMap getters. A null map returns at once, and an empty map inserts nothing.
        HashMap voteinfo = BizLogicEventMap.getProcessVoteInfo(event);
        if (voteinfo == null) {
            return;
        }
        long ptid = BizLogicEventMap.getProcessTemplateID(event);

        String templateName = BizLogicEventMap.getProcessTemplateName(event);

        // HashMap iteration order is unspecified, so the rows are not inserted in workstep order.
        // Each workstep gets its own connection and one row.
        Iterator iter = voteinfo.keySet().iterator();
        while (iter.hasNext()) {
            String wsName = (String) iter.next();
            HashMap map = (HashMap) voteinfo.get(wsName);

            Connection conn = null;
            try {
                conn = BSControl.util.getBSConnection();
                synchronized (BSProcessTemplate.class) {
                    stmt_insertVoteInfo = conn
                            .prepareStatement(SQL_INSERT_VOTEINFO);
                    stmt_insertVoteInfo.setLong(1, ptid);
                    stmt_insertVoteInfo.setString(2, wsName);

                    String voteType = BizLogicEventMap.getVoteType(map);
                    if (voteType == null) {
                        stmt_insertVoteInfo.setNull(3, Types.VARCHAR);
                    } else {
                        stmt_insertVoteInfo.setString(3, voteType);
                    }

                    Integer expCount = BizLogicEventMap.getExpectedCount(map);
                    if (expCount == null) {
                        stmt_insertVoteInfo.setNull(4, Types.INTEGER);
                    } else {
                        stmt_insertVoteInfo.setInt(4, expCount.intValue());
                    }

                    String voteChoices = BizLogicEventMap.getVoteChoices(map);
                    if (voteChoices == null) {
                        stmt_insertVoteInfo.setNull(5, Types.VARCHAR);
                    } else {
                        // Choices longer than MAX_CHOICES_SIZE are cut to that length; a string
                        // five characters longer than the limit loses its last five characters.
                        if (voteChoices.length() > BSControl.util.MAX_CHOICES_SIZE) {
                            voteChoices = voteChoices.substring(0,
                                    BSControl.util.MAX_CHOICES_SIZE);
                        }
                        stmt_insertVoteInfo.setString(5, voteChoices);
                    }

                    String majorityDS = BizLogicEventMap.getMajorityDS(map);
                    if (majorityDS == null) {
                        stmt_insertVoteInfo.setNull(6, Types.VARCHAR);
                    } else {
                        stmt_insertVoteInfo.setString(6, majorityDS);
                    }

                    String voteResultDS = BizLogicEventMap.getVoteResultDS(map);
                    if (voteResultDS == null) {
                        stmt_insertVoteInfo.setNull(7, Types.VARCHAR);
                    } else {
                        stmt_insertVoteInfo.setString(7, voteResultDS);
                    }

                    stmt_insertVoteInfo.executeUpdate();
                }
            } catch (SQLException e) {
                BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] {
                        stmt_insertVoteInfo, e.getMessage() });
                if (BSControl.DEBUG_ENGINE) {
                    BSControl.logger.debugKey("BizStore_MSG_1507",
                            new Object[] { templateName, e.getMessage() });
                }
                throw e;
            } finally {
                SBMDAOService.clean(null, stmt_insertVoteInfo, conn);
            }
        } // while
    }

    /**
     * Removes the process template from the persistent storage.
     */
    private static synchronized void removeProcessTemplate(String templateName,
            long id) throws Throwable {
        // The dataslot flags are read from ptCache before anything is deleted, because
        // dropDSTables needs them after the rows are gone and ptCache.remove runs last.
        Connection conn = null;
        boolean hasIDS = ptCache.hasInstanceDS(id);
        boolean hasGDS = ptCache.hasGlobalDS(id);

        try {
            conn = BSControl.util.getBSConnection();

            // The deletes run in order on one connection, and the first one that throws skips all
            // later ones. An SQLException or RuntimeException is logged with message 1505 and not
            // rethrown, so the dataslot tables are still dropped and the cache entry still
            // removed. Anything thrown by dropDSTables propagates to onRemove.
            deletePi(id, conn);
            deleteWs(id, conn);
            deleteVoteInfo(id, conn);
            deleteWi(id, conn);
            deleteCollaborativeStepDataSlots(id, conn);
            deleteCollaborativeSteps(id, conn);
            deleteCwi(id, conn);
            deletePNotes(id, conn);
            deletePt(id, conn);
            deletePdi(id, conn);
            deleteWsi(id, conn);
            deleteSpi(id, conn);

        } catch (SQLException | RuntimeException th) {
            BSControl.logger.errorKey("BizStore_MSG_1505",
                    new Object[] { templateName });
        } finally {
            // Only the connection is passed here; each delete helper cleans its own statement.
            SBMDAOService.clean(null, null, conn);
        }
        BSDataslot.dropDSTables(templateName, id, hasIDS, hasGDS);

        ptCache.remove(id);
    }

    /**
     * Each delete helper has the same shape: prepare on the caller's connection, bind the id,
     * execute, log and rethrow any SQLException, and clean only the statement. The connection's
     * lifetime stays with the caller.
     */
    private static void deletePt(long id, Connection conn) throws SQLException {
        try {
            stmt_deletePT = conn.prepareStatement(SQL_DELETE_PT);
            stmt_deletePT.setLong(1, id);
            stmt_deletePT.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_PT, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deletePT, null);
        }
    }

    /**
     * Removes the template's process notes; a failure stops removeProcessTemplate before the
     * template row itself is deleted.
     */
    private static void deletePNotes(long id, Connection conn)
            throws SQLException {
        try {
            stmt_sql_deletePNotes = conn.prepareStatement(SQL_DELETE_PNOTES);
            stmt_sql_deletePNotes.setLong(1, id);
            stmt_sql_deletePNotes.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_PNOTES, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_sql_deletePNotes, null);
        }
    }

    private static void deleteCwi(long id, Connection conn) throws SQLException {
        try {
            stmt_deleteCWI = conn.prepareStatement(SQL_DELETE_CWI);
            stmt_deleteCWI.setLong(1, id);
            stmt_deleteCWI.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_CWI, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteCWI, null);
        }

    }

    /**
     * Called after deleteCollaborativeStepDataSlots in removeProcessTemplate, so the dataslot rows
     * of collaborative steps go before the step rows.
     */
    private static void deleteCollaborativeSteps(long id, Connection conn)
            throws SQLException {
        try {
            stmt_deleteCStep = conn.prepareStatement(SQL_DELETE_CSTEP);
            stmt_deleteCStep.setLong(1, id);
            stmt_deleteCStep.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_CSTEP, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteCStep, null);
        }
    }

    private static void deleteCollaborativeStepDataSlots(long id, Connection conn)
            throws SQLException {
        try {
            stmt_deleteCStepDS = conn.prepareStatement(SQL_DELETE_CSTEPDS);
            stmt_deleteCStepDS.setLong(1, id);
            stmt_deleteCStepDS.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_CSTEPDS, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteCStepDS, null);
        }

    }

    private static void deleteWi(long id, Connection conn) throws SQLException {
        try {
            stmt_deleteWI = conn.prepareStatement(SQL_DELETE_WI);
            stmt_deleteWI.setLong(1, id);
            stmt_deleteWI.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_WI, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteWI, null);
        }
    }

    /**
     * Runs right after the workstep rows are deleted and before the work items in
     * removeProcessTemplate.
     */
    private static void deleteVoteInfo(long id, Connection conn)
            throws SQLException {
        try {
            stmt_deleteVoteInfo = conn.prepareStatement(SQL_DELETE_VOTEINFO);
            stmt_deleteVoteInfo.setLong(1, id);
            stmt_deleteVoteInfo.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_VOTEINFO, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteVoteInfo, null);
        }
    }

    private static void deleteWs(long id, Connection conn) throws SQLException {
        try {
            stmt_deleteWS = conn.prepareStatement(SQL_DELETE_WS);
            stmt_deleteWS.setLong(1, id);
            stmt_deleteWS.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_WS, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteWS, null);
        }
    }

    private static void deletePi(long id, Connection conn) throws SQLException {
        try {
            stmt_deletePI = conn.prepareStatement(SQL_DELETE_PI);
            stmt_deletePI.setLong(1, id);
            stmt_deletePI.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_PI, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deletePI, null);
        }
    }

    /**
     * Shared by the remove path and the replace path, so the workstep info rows are cleared in
     * both cases before anything is reinserted.
     */
    private static void deleteWsi(long id, Connection conn) throws SQLException {
        try {
            stmt_deleteWSI = conn.prepareStatement(SQL_DELETE_WSI);
            stmt_deleteWSI.setLong(1, id);
            stmt_deleteWSI.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_WSI, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteWSI, null);
        }
    }

    private static void deleteSpi(long id, Connection conn) throws SQLException {
        try {
            stmt_deleteSPI = conn.prepareStatement(SQL_DELETE_SPI);
            stmt_deleteSPI.setLong(1, id);
            stmt_deleteSPI.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_SPI, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deleteSPI, null);
        }
    }

    /**
     * Removes only workstep info and process data info rows. Instances, worksteps and work items
     * are kept, so running instances survive a replace. Any Throwable is logged with message 1505
     * and then rethrown.
     */
    private static synchronized void deleteProcessDataAndWorkstepInfoOnReplace(
            String templateName, long id) throws Exception {
        Connection conn = null;
        try {
            conn = BSControl.util.getBSConnection();
            deleteWsi(id, conn);
            deletePdi(id, conn);

        } catch (Throwable th) {
            BSControl.logger.errorKey("BizStore_MSG_1505",
                    new Object[] { templateName });
            throw th;
        } finally {
            SBMDAOService.clean(null, null, conn);
        }
    }

    /**
     * Also shared by remove and replace; on replace it runs after deleteWsi on the same
     * connection.
     */
    private static void deletePdi(long id, Connection conn) throws SQLException {
        try {
            stmt_deletePDI = conn.prepareStatement(SQL_DELETE_PDI);
            stmt_deletePDI.setLong(1, id);
            stmt_deletePDI.executeUpdate();
        } catch (SQLException se) {
            BSControl.logger.errorKey(BIZ_STORE_MSG_1501,
                    new Object[] { SQL_DELETE_PDI, se.getMessage() });
            throw se;
        } finally {
            SBMDAOService.clean(null, stmt_deletePDI, null);
        }
    }

    /**
     * This is a convenience or test method displaying all the SQL statements
     * related to this class
     */
    public static void printSQLStatements() {
        // Writes each listed SQL string under message key BizStore_MSG_002 at debug level,
        // thirteen statements in all, and has no effect on the database.
        BSControl.logger.debug("BSProcessTemplate.printSQLStatements:");
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_INSERT_PT });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_INSERT_WSI });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_UPDATE_PT });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_PI });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_WS });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_WI });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_CWI });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_CSTEP });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_CSTEPDS });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_PT });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_PDI });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_WSI });
        BSControl.logger.debugKey("BizStore_MSG_002",
                new Object[] { SQL_DELETE_SPI });
    }

}
