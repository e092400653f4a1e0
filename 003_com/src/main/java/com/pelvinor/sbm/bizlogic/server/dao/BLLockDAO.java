/*
 * Takes database row locks on process instances, workstep instances and workitems by running
 * UPDATE statements that rewrite a row with a value that doesn't change what it means. The
 * database locks that row during the update. The fixed SQL strings live in static fields that
 * initSQLStatements builds; each lock method calls it first if its own string is still null. Data
 * slot table statements are built per template ID and kept in sqlCacheForDSUpdate. lock chooses a
 * lock method from the configured lock level, and every method gets a connection, binds IDs,
 * executes, and passes statement and connection to clean in a finally block.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.util.SBMUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

public class BLLockDAO extends BLDAOService {
  /**
   * These fields stay null until initSQLStatements runs; one run fills all four strings.
   */
  static String piSQL, newPiSQL, wsiSQL;
  private static String wiLockSQL = null;

  public static final void processInstance(long processInstanceID,
      String source) {
    try {
      if (piSQL == null)
        initSQLStatements();

      Connection conn = null;
      PreparedStatement pst = null;
      try {
        conn = getConnection();
        pst = conn.prepareStatement(piSQL);

        if (BLControl.util.DEBUG_LOCK)
          BLControl.logger.debugKey("BizLogic_ERR_1519", new Object[] {
              "ProcessInstance", new Long(processInstanceID), "", source,
              Thread.currentThread().getName() });
        // PI_LOCK is set to the instance ID itself, so repeated locks write the same value; for ID
        // 42 both parameters are 42.
        pst.setLong(1, processInstanceID);
        pst.setLong(2, processInstanceID);
        pst.executeUpdate();
      } catch (SQLException e) {
        handle(e);
      } finally {
        clean(null, pst, conn);
        if (BLControl.util.DEBUG_LOCK)
          BLControl.logger.debugKey("BizLogic_ERR_926", new Object[] {
              "ProcessInstance", new Long(processInstanceID), "", source,
              Thread.currentThread().getName() });
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses the data slot table lock when the process names a data slot table, and otherwise the
   * plain process instance lock.
   */
  public static final void processInstance(WFProcessContext context, String source) {
    final long piid = context.getProcessInstanceID();
    final long ptid = context.getProcessTemplateID();
    final String tableName = context.getProcess().getDSTableName();
    if (tableName == null || tableName.equals(""))
      BLLockDAO.processInstance(piid, source);
    else
      BLLockDAO.processInstance(piid, ptid, source, tableName);
  }

  /**
   * Locks the process instance through its data slot table row; falls back to
   * the process instance lock when that row can't be updated.
   */
  public static final void processInstance(long processInstanceID,
      long processTemplateID, String source, String tableName) {
    try {
      boolean doBadLock = false;
      // get Template ID specific statement
      String updateStatement;
      // The cache is keyed only by template ID, so the table name passed on the first call for a
      // template is baked into the statement reused by every later call for it.
      Long ptid = new Long(processTemplateID);
      updateStatement = (String) sqlCacheForDSUpdate.get(ptid);

      if (updateStatement == null) {
        StringBuffer buf = new StringBuffer(200);
        buf.append(" update ").append(tableName);
        // The hint goes right after the table name, as in every other statement here.
        addRowlockHint(buf);
        // For template 7 and table DS_7 this builds "update DS_7 <hint> set PROCESS_TEMPLATE_ID =
        // ? where PROCESS_INSTANCE_ID = ?", bound to 7 and the instance ID.
        buf.append(" set ").append("PROCESS_TEMPLATE_ID").append(" = ? where ").append(
            "PROCESS_INSTANCE_ID").append(" = ? ");
        updateStatement = buf.toString();
        sqlCacheForDSUpdate.put(ptid, updateStatement);
      }

      Connection conn = null;
      PreparedStatement pst = null;

      try {
        conn = getConnection();
        pst = conn.prepareStatement(updateStatement);

        if (BLControl.util.DEBUG_LOCK)
          BLControl.logger.debugKey("BizLogic_ERR_1519", new Object[] {
              "DataSlotTable(ptid:piid)", new Long(processTemplateID),
              new Long(processInstanceID), source,
              Thread.currentThread().getName() });
        pst.setLong(1, processTemplateID);
        pst.setLong(2, processInstanceID);
        int updCount = pst.executeUpdate();
        // Zero rows means the instance has no row in the data slot table, so nothing was locked
        // there.
        if (updCount <= 0)
          doBadLock = true;
      } catch (SQLException e) {
        // A failed data slot update is only logged as a warning, not thrown, so the fallback below
        // still runs.
        doBadLock = true;
        BLControl.logger.warnKey("BizLogic_ERR_1010", new Object[] {
            new Long(processTemplateID), new Long(processInstanceID), source,
            e.getMessage(), SBMUtil.getStackTrace(e) });
      } finally {
        clean(null, pst, conn);
        if (BLControl.util.DEBUG_LOCK) {
          if (!doBadLock)
            BLControl.logger.debugKey("BizLogic_ERR_926", new Object[] {
                "DataSlotTable(ptid:piid)", new Long(processTemplateID),
                new Long(processInstanceID), source,
                Thread.currentThread().getName() });
        }

      }
      // The fallback runs after the finally block, so the first statement and connection are
      // already handed to clean before the process instance lock opens its own.
      if (doBadLock)
        processInstance(processInstanceID, source);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static final void newProcessInstance(long processInstanceID,
      String source) {
    try {
      if (newPiSQL == null)
        initSQLStatements();

      Connection conn = null;
      PreparedStatement pst = null;
      try {
        conn = getConnection();
        pst = conn.prepareStatement(newPiSQL);

        if (BLControl.util.DEBUG_LOCK)
          BLControl.logger.debugKey("BizLogic_ERR_1519", new Object[] {
              "NewProcessInstance", new Long(processInstanceID), "", source,
              Thread.currentThread().getName() });
        // Same self-assignment as the process instance lock, but against the separate
        // BIZLOGIC_PI_LOCK table.
        pst.setLong(1, processInstanceID);
        pst.setLong(2, processInstanceID);
        pst.executeUpdate();
      } catch (SQLException e) {
        handle(e);
      } finally {
        clean(null, pst, conn);
        if (BLControl.util.DEBUG_LOCK)
          BLControl.logger.debugKey("BizLogic_ERR_926", new Object[] {
              "NewProcessInstance", new Long(processInstanceID), "", source,
              Thread.currentThread().getName() });
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static final void workstepInstance(long processInstanceID,
      long workstepID, String source) {
    try {
      if (wsiSQL == null)
        initSQLStatements();

      Connection conn = null;
      PreparedStatement pst = null;
      try {
        conn = getConnection();
        pst = conn.prepareStatement(wsiSQL);

        if (BLControl.util.DEBUG_LOCK)
          BLControl.logger.debugKey("BizLogic_ERR_1519", new Object[] {
              "WorkstepInstance", new Long(processInstanceID),
              new Long(workstepID), source, Thread.currentThread().getName() });
        // Parameters follow the SQL order: WSI_LOCK gets the workstep ID, then the WHERE clause
        // takes instance ID and workstep ID.
        pst.setLong(1, workstepID);
        pst.setLong(2, processInstanceID);
        pst.setLong(3, workstepID);
        pst.executeUpdate();
      } catch (SQLException e) {
        handle(e);
      } finally {
        clean(null, pst, conn);
        if (BLControl.util.DEBUG_LOCK)
          BLControl.logger.debugKey("BizLogic_ERR_926", new Object[] {
              "WorkstepInstance", new Long(processInstanceID),
              new Long(workstepID), source, Thread.currentThread().getName() });
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /*
   * Lock Workitem by hacking an existing column.
   */
  public static final void workitem(long workitemID, String source) {
    // Only wiLockSQL is checked here, but one initSQLStatements run fills all four strings.
    if (wiLockSQL == null)
      initSQLStatements();

    Connection conn = null;
    PreparedStatement pst = null;
    try {
      conn = getConnection();
      pst = conn.prepareStatement(wiLockSQL);

      if (BLControl.util.DEBUG_LOCK)
        BLControl.logger.debugKey("BizLogic_ERR_3279", new Object[] {
            "Workitem", new Long(workitemID), source,
            Thread.currentThread().getName() });
      // The statement sets PRIORITY to itself, so the row's content is unchanged and only the
      // single workitem ID is bound.
      pst.setLong(1, workitemID);
      pst.executeUpdate();
    } catch (Throwable t) {
      // Unlike the other lock methods, every Throwable, including one from getConnection, goes to
      // handle instead of being rethrown here.
      handle(t);
    } finally {
      clean(null, pst, conn);
    }
  }

  public static final void lock(long processInstanceID, long workstepID,
      String source) {
    // With level 4 and workstep ID 0, nothing is locked; with level 1 and workstep ID 0, the
    // process instance is still locked.
    int lockLevel = BLControl.util.getLockLevel();
    // Level 1 always locks the process instance; the finer levels only apply
    // when a workstep ID is given.
    if (lockLevel == 1) {
      processInstance(processInstanceID, source);
      return;
    }
    // Levels 2 to 4 need a positive workstep ID.
    if (workstepID <= 0)
      return;
    switch (lockLevel) {
    case 2:
      processInstance(processInstanceID, source);
      break;
    case 3:
      newProcessInstance(processInstanceID, source);
      break;
    case 4:
      workstepInstance(processInstanceID, workstepID, source);
      break;
    // Any level other than 1 to 4 takes no lock at all.
    default:
      break;
    }
  }

  /**
   * Rebuilds all four fixed statements on each call; a call after the first replaces the strings
   * with equal ones.
   */
  public static final void initSQLStatements() {
    StringBuffer buf;

    // New PI
    buf = new StringBuffer(200);
    buf.append(" UPDATE ").append("BIZLOGIC_PI_LOCK");
    addRowlockHint(buf);
    buf.append(" SET ").append("PI_LOCK").append(
        " = ? WHERE ").append("PROCESS_INSTANCE_ID").append(
        " = ? ");
    newPiSQL = buf.toString();

    // PI
    buf = new StringBuffer(200);
    buf.append(" UPDATE ").append("BIZLOGIC_PROCESSINSTANCE");
    addRowlockHint(buf);
    buf.append(" SET ").append("PI_LOCK").append(
        " = ? WHERE ").append("PROCESS_INSTANCE_ID").append(
        " = ? ");
    piSQL = buf.toString();

    // WSI
    buf = new StringBuffer(200);
    buf.append(" UPDATE ").append("BIZLOGIC_WORKSTEPINSTANCE");
    addRowlockHint(buf);
    buf.append(" SET ").append("WSI_LOCK").append(" = ? WHERE ").append(
        "PROCESS_INSTANCE_ID").append(" = ? AND ").append(
        "WORKSTEP_ID").append(" = ? ");
    wsiSQL = buf.toString();

    // Workitem
    buf = new StringBuffer(200);
    buf.append(" UPDATE ").append("BIZLOGIC_WORKITEM");
    addRowlockHint(buf);
    // Assigning a column to itself keeps the stored priority while still making the update touch
    // the row.
    buf.append(" SET ").append("PRIORITY").append(" = ").append(
        "PRIORITY").append(" WHERE ").append(
        "WORKITEM_ID").append(" = ? ");
    wiLockSQL = buf.toString();
    printSQLStatements();
  }

  public static final void printSQLStatements() {
    // The statements are logged only when DAO debugging is on.
    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("BLLockDAO:");
      BLControl.logger.debug(piSQL);
      BLControl.logger.debug(newPiSQL);
      BLControl.logger.debug(wsiSQL);
      BLControl.logger.debug(wiLockSQL);
    }
  }

  // Passes checked exceptions on without a throws clause.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased at runtime, so the cast never fails and the original Throwable is thrown as is.
    // The RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
    // treats that path as ending there.
    throw (T) thrown;
  }

  /**
   * Maps a template ID, as a Long, to its data slot update string; Hashtable synchronizes each get
   * and put.
   */
  static Hashtable sqlCacheForDSUpdate = new Hashtable();
}
