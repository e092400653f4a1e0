/*
 * Serializes work on process instances, workstep instances and work items by issuing UPDATE
 * statements on their rows, which makes the database lock those rows. The four fixed statements
 * are built together by initSQLStatements the first time any lock method finds its own statement
 * null. The data slot variant builds a statement per process template and caches it in
 * sqlCacheForDSUpdate. It falls back to the process instance lock when its update matches no row
 * or throws SQLException. Each method gets a connection, binds ids, executes, and releases
 * everything through clean in finally.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.util.SBMUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

public class BLLockDAO extends BLDAOService {

    /**
     * Locks a BIZLOGIC_PROCESSINSTANCE row by writing the row's own id into PI_LOCK; null until
     * initSQLStatements runs.
     */
    static String piSQL;

    /**
     * Same pattern as piSQL but against the BIZLOGIC_PI_LOCK table; used by newProcessInstance.
     */
    static String newPiSQL;

    /**
     * Writes ws_id into WSI_LOCK of the row that matches both the process instance id and the
     * workstep id.
     */
    static String wsiSQL;

    /**
     * Sets PRIORITY to itself, so the work item row is updated without its data changing.
     */
    private static String wiLockSQL = null;

    /**
     * Maps a process template id (Long) to its data slot UPDATE string. The key is pt_id only, so
     * the dsTable given on the first call for a template stays in the statement until
     * removePtSqlFromCache drops the entry. The get and the later put are separate calls, so two
     * threads may both build the same string.
     */
    static Hashtable sqlCacheForDSUpdate = new Hashtable();

    /**
     * Locks the data slot row of pi_id in dsTable by setting PROCESS_TEMPLATE_ID to pt_id.
     * Example: pt_id 7 and pi_id 42 bind as SET ... = 7 WHERE ... = 42. If no row has id 42, upd
     * is 0 and processInstance(42, context) runs after this connection is closed.
     */
    public static final void processInstance(long pi_id, long pt_id,
            String context, String dsTable, boolean logging) {

        String piPtSQL = (String) sqlCacheForDSUpdate.get(Long
                .valueOf(pt_id));

        // Built only on a cache miss; the row lock hint sits between the table name and SET, the
        // same layout initSQLStatements uses.
        if (piPtSQL == null) {
            StringBuffer sb = new StringBuffer(200);
            sb.append(" update ").append(dsTable);
            addRowlockHint(sb);
            sb.append(" set ").append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID)
            .append(" = ? where ");
            sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(
            " = ? ");
            piPtSQL = sb.toString();
            sqlCacheForDSUpdate.put(Long.valueOf(pt_id), piPtSQL);
        }

        Connection conn = null;
        PreparedStatement pstmtPtPiSQL = null;
        boolean doRowLock = false;

        try {
            conn = getConnection();
            pstmtPtPiSQL = conn.prepareStatement(piPtSQL);

            pstmtPtPiSQL.setLong(1, pt_id);
            pstmtPtPiSQL.setLong(2, pi_id);


            int upd = pstmtPtPiSQL.executeUpdate();

            // Zero rows means dsTable has no row for pi_id: the process instance row is locked
            // instead.
            if (upd <= 0) {
                doRowLock = true;
            }
        } catch (SQLException e) {
            // Only logged as a warning, because the fallback lock still follows.
            doRowLock = true;
            BLControl.logger.warnKey("BizLogic_ERR_1010", new Object[] {
                    Long.valueOf(pt_id), Long.valueOf(pi_id), context,
                    e.getMessage(), SBMUtil.getStackTrace(e) });
        } catch (Throwable th) {
            handle(th);
        } finally {
            clean(null, pstmtPtPiSQL, conn);
        }
        // Runs after clean, so the first connection is released before the second lock is taken.
        if (doRowLock) {
            processInstance(pi_id, context);
        }
    }

    /**
     * Locks the process instance row (BIZLOGIC_PROCESSINSTANCE.PI_LOCK); the fallback of the data
     * slot row lock.
     */
    public static final void processInstance(long pi_id, String context) {
        // Only this statement is checked, but initSQLStatements rebuilds all four. The check is
        // outside the synchronized method, so several threads may each run the build.
        if (piSQL == null) {
            initSQLStatements();
        }

        Connection conn = null;
        PreparedStatement pstmtPiSQL = null;
        try {
            conn = getConnection();
            pstmtPiSQL = conn.prepareStatement(piSQL);

            if (BLControl.util.DEBUG_LOCK)
                BLControl.logger.debugKey(
                        "BizLogic_ERR_1519",
                        new Object[] { "ProcessInstance", Long.valueOf(pi_id),
                                "", context, Thread.currentThread().getName() });
            // The same id fills both PI_LOCK and the WHERE filter, so the row is rewritten with a
            // value tied to itself.
            pstmtPiSQL.setLong(1, pi_id);
            pstmtPiSQL.setLong(2, pi_id);
            pstmtPiSQL.executeUpdate();
        } catch (SQLException sqlerr) {
            handle(sqlerr);
        } finally {
            clean(null, pstmtPiSQL, conn);
            // Runs in finally, so the release message is logged even when the update failed.
            if (BLControl.util.DEBUG_LOCK)
                BLControl.logger.debugKey(
                        "BizLogic_ERR_926",
                        new Object[] { "ProcessInstance", Long.valueOf(pi_id),
                                "", context, Thread.currentThread().getName() });
        }
    }

    /**
     * After removal, the next data slot lock for this template rebuilds its statement from the
     * dsTable passed then; removing an absent key changes nothing.
     */
    public static final void removePtSqlFromCache(Long pt_id) {
        if (sqlCacheForDSUpdate != null) {
            sqlCacheForDSUpdate.remove(pt_id);
        }
    }


    /**
     * Same lock pattern as processInstance(long, String), but on BIZLOGIC_PI_LOCK and with no
     * fallback.
     */
    public static final void newProcessInstance(long pi_id, String context) {

        if (newPiSQL == null) {
            initSQLStatements();
        }

        Connection conn = null;
        PreparedStatement pstmtNewPiSQL = null;

        try {
            conn = getConnection();
            pstmtNewPiSQL = conn.prepareStatement(newPiSQL);

            if (BLControl.util.DEBUG_LOCK)
                BLControl.logger.debugKey(
                        "BizLogic_ERR_1519",
                        new Object[] { "NewProcessInstance", Long.valueOf(pi_id),
                                "", context, Thread.currentThread().getName() });

            pstmtNewPiSQL.setLong(1, pi_id);
            pstmtNewPiSQL.setLong(2, pi_id);

            pstmtNewPiSQL.executeUpdate();
        } catch (SQLException sqlerr) {
            handle(sqlerr);
        } finally {
            clean(null, pstmtNewPiSQL, conn);
            if (BLControl.util.DEBUG_LOCK)
                BLControl.logger.debugKey(
                        "BizLogic_ERR_926",
                        new Object[] { "NewProcessInstance", Long.valueOf(pi_id),
                                "", context, Thread.currentThread().getName() });
        }
    }


    public static final void workstepInstance(long pi_id, long ws_id, String context) {
        if (wsiSQL == null) {
            initSQLStatements();
        }

        Connection conn = null;
        PreparedStatement pstmtWsiSQL = null;

        try {
            conn = getConnection();
            pstmtWsiSQL = conn.prepareStatement(wsiSQL);

            if (BLControl.util.DEBUG_LOCK)
                BLControl.logger.debugKey(
                        "BizLogic_ERR_1519",
                        new Object[] { "WorkstepInstance", Long.valueOf(pi_id),
                                Long.valueOf(ws_id), context, Thread.currentThread().getName() });

            // Binding follows the placeholders: first the WSI_LOCK value, then the
            // PROCESS_INSTANCE_ID and WORKSTEP_ID filters, so ws_id is bound twice.
            pstmtWsiSQL.setLong(1, ws_id);
            pstmtWsiSQL.setLong(2, pi_id);
            pstmtWsiSQL.setLong(3, ws_id);

            pstmtWsiSQL.executeUpdate();
        } catch (SQLException sqlerr) {
            handle(sqlerr);
        } finally {
            clean(null, pstmtWsiSQL, conn);
            if (BLControl.util.DEBUG_LOCK)
                BLControl.logger.debugKey(
                        "BizLogic_ERR_926",
                        new Object[] { "WorkstepInstance", Long.valueOf(pi_id),
                                Long.valueOf(ws_id), context, Thread.currentThread().getName() });
        }
    }


    /**
     * Locks a work item row with the PRIORITY self-assignment. Unlike the other lock methods, it
     * catches every Throwable and logs no release message.
     */
    public static final void workitem(long wi_id, String context) {

        if (wiLockSQL == null) {
            initSQLStatements();
        }

        Connection conn = null;
        PreparedStatement pstmtWiSQL = null;

        try {
            conn = getConnection();
            pstmtWiSQL = conn.prepareStatement(wiLockSQL);

            if (BLControl.util.DEBUG_LOCK)
                BLControl.logger.debugKey("BizLogic_ERR_3279",
                        new Object[] { "Workitem", Long.valueOf(wi_id), context,
                                Thread.currentThread().getName() });

            pstmtWiSQL.setLong(1, wi_id);

            pstmtWiSQL.executeUpdate();
        } catch (Throwable e) {
            handle(e);
        } finally {
            clean(null, pstmtWiSQL, conn);
        }
    }

    /**
     * Builds all four statements at once, whichever one was missing. Synchronized so concurrent
     * callers do not interleave their StringBuffer work. Calling it again rebuilds from the
     * current column and table names.
     */
    public static final synchronized void initSQLStatements() {

        /********************************************************************************************
         * newPiSQL
         *******************************************************************************************/
        StringBuffer sb = new StringBuffer(200);
        sb.append(" UPDATE ").append(BLControl.dbconsts.tab.BIZLOGIC_PI_LOCK);
        // The hint text from addRowlockHint is placed right after the table name and before SET in
        // each of the four statements.
        addRowlockHint(sb);
        sb.append(" SET ").append(BLControl.dbconsts.col.PI_LOCK).append(
        " = ? WHERE ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ");
        newPiSQL = sb.toString();

        /********************************************************************************************
         * piSQL
         *******************************************************************************************/
        sb = new StringBuffer(200);
        sb.append(" UPDATE ").append(
                BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        addRowlockHint(sb);
        sb.append(" SET ").append(BLControl.dbconsts.col.PI_LOCK).append(
        " = ? WHERE ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ");
        piSQL = sb.toString();

        /********************************************************************************************
         * wsiSQL
         *******************************************************************************************/
        sb = new StringBuffer(200);
        sb.append(" UPDATE ").append(
                BLControl.dbconsts.tab.BIZLOGIC_WORKSTEPINSTANCE);
        addRowlockHint(sb);
        sb.append(" SET ").append(BLControl.dbconsts.col.WSI_LOCK).append(
        " = ? WHERE ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? AND ");
        sb.append(BLControl.dbconsts.col.WORKSTEP_ID).append(" = ? ");
        wsiSQL = sb.toString();

        /********************************************************************************************
         * wiLockSQL
         *******************************************************************************************/
        sb = new StringBuffer(200);
        sb.append(" UPDATE ").append(
                BLControl.dbconsts.tab.BIZLOGIC_WORKITEM);
        addRowlockHint(sb);
        // PRIORITY = PRIORITY has no placeholder, so wiLockSQL takes only the work item id as its
        // single parameter.
        sb.append(" SET ").append(BLControl.dbconsts.col.PRIORITY).append(
        " = ").append(BLControl.dbconsts.col.PRIORITY);
        sb.append(" WHERE ").append(BLControl.dbconsts.col.WORKITEM_ID).append(
        " = ? ");
        wiLockSQL = sb.toString();

        // Logs the freshly built statements, but only when DEBUG_DAO is on.
        printSQLStatements();

    }

    /**
     * Prints in piSQL, newPiSQL, wsiSQL, wiLockSQL order rather than build order; before the first
     * build, all four are null.
     */
    public static final void printSQLStatements() {
        if (BLControl.util.DEBUG_DAO) {
            BLControl.logger.debug("BLLockDAO:");
            BLControl.logger.debug(piSQL);
            BLControl.logger.debug(newPiSQL);
            BLControl.logger.debug(wsiSQL);
            BLControl.logger.debug(wiLockSQL);
        }
    }

}
