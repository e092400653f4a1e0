package com.pelvinor.sbm.pim.bizstore;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * MBSWorkstepInstance.java
 *
 * Used for cloning workstep instances in the WORKSTEP table.
 */

public class MBSWorkstepInstance {

  private static String insertWS = null;
  private static String selectWS = null;
  private static String sqlDel = null;

  static {
    // Builds the SQL strings once at class load, before any method can use them; init() can
    // rebuild them later.
    init();
  }

  /**
   * For initializing all SQL statements used in this class.
   */
  public static void init() {
    initSQLStatements();
  }

  /**
   * For copying all workstep instances of a process instance from WORKSTEP
   * table.
   *
   * @param oldpiid process instance id for which to clone the task states for
   * @param im InstanceMigration object used for controlling and performing 
   * instance/record migration
   */
  public static void clone(long oldpiid, InstanceMigration im) {

    long newptid = im.getMapData().getTargetPTID(), 
         newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);

    Connection conn = null;
    PreparedStatement pstmtSelect = null;
    PreparedStatement pstmtInsert = null;
    ResultSet rset = null;

    String newWSName = null;

    // Appended to a local copy so the shared static query stays unchanged between calls.
    String selectQuery = selectWS;

    try {

      conn = im.getConnection();

      // should include removed workstep names, if any
      String additionalClause = 
          im.getMapData().getRemovedSrcWorkstepNameQuery();
      if (additionalClause != null) {
        selectQuery = selectQuery + additionalClause;
      }

      pstmtSelect = conn.prepareStatement(selectQuery);
      pstmtSelect.setLong(1, oldpiid);
      rset = pstmtSelect.executeQuery();

      pstmtInsert = conn.prepareStatement(insertWS);

      int counter = 0;

      String wsName = null;

      while (rset.next()) {

        wsName = rset.getString(1);

        // following call may result in NullPointerException
        newWSName = im.getMapData().getSourceWorkstepMap(wsName).getTargetName();

        // WORKSTEP has no id column of its own; rows are identified by template, instance and
        // workstep name, so indices 1 to 19 must match insertWS.
        pstmtInsert.setLong(1, newptid);
        pstmtInsert.setLong(2, newpiid);
        pstmtInsert.setString(3, newWSName);
        pstmtInsert.setString(4, rset.getString("TYPE"));
        pstmtInsert.setString(5, rset.getString("PERFORMER"));
        pstmtInsert.setString(6, rset.getString("GROUP_TYPE"));
        // getLong, getDouble and getInt return 0 for SQL NULL, so null numeric columns, including
        // MONITOR_STEP, are written as 0.
        pstmtInsert.setLong(7, rset.getLong("LOOPCOUNTER"));
        pstmtInsert.setString(8, rset.getString("STATUS"));
        pstmtInsert.setString(9, rset.getString("PRIORITY"));
        pstmtInsert.setLong(10, rset.getLong("ESTIMATED_DURATION"));
        pstmtInsert.setLong(11, rset.getLong("WAIT_TIME"));
        pstmtInsert.setLong(12, rset.getLong("WORK_TIME"));
        pstmtInsert.setDouble(13, rset.getDouble("TOTAL_COST"));
        pstmtInsert.setTimestamp(14, rset.getTimestamp("START_TIME"));
        pstmtInsert.setTimestamp(15, rset.getTimestamp("END_TIME"));
        pstmtInsert.setTimestamp(16, rset.getTimestamp("DUE_DATE"));
        pstmtInsert.setLong(17, rset.getLong("DURATION"));
        pstmtInsert.setString(18, rset.getString("INLINEBLOCK_NAME"));
        pstmtInsert.setInt(19, rset.getInt("MONITOR_STEP"));

        pstmtInsert.addBatch();

        counter++;
      }

      // Skips executeBatch when the instance has no workstep rows.
      if (counter > 0) {
        pstmtInsert.executeBatch();
      }

    } catch (SQLException sqlex) {
      throw IMExceptionHandler.self().createException(
        "IM_138", "MBSWorkstepInstance.clone", 
        new Object[] {new Long(oldpiid), selectQuery + "; " + insertWS}, sqlex);
    } finally {
      // The connection belongs to im and is left open; only this method's statements and result
      // set are released.
      MUtil.clean(rset, pstmtSelect);
      MUtil.clean(null, pstmtInsert);
    }

    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_188",
        "MBSWorkstepInstance.clone()", new Object[]{new Long(oldpiid)});
    }

  }

  /**
   * Remove all workstep instances for specified process instance id from 
   * WORKSTEP table.
   *
   * @param newpiid process instance id for which workstep instances to be
   * removed from WORKSTEP table
   * @param im InstanceMigration object used for controlling and performing 
   * instance/record migration
   */
  public static void remove(long newpiid, InstanceMigration im) {

    // Deletes every WORKSTEP row of the given instance. The connection is fetched outside the try
    // block.
    Connection conn = im.getConnection();
    PreparedStatement pstmtDelete = null;

    try {
      pstmtDelete = conn.prepareStatement(sqlDel);
      pstmtDelete.setLong(1, newpiid);
      pstmtDelete.executeUpdate();
    } catch (SQLException sqle) {
      throw IMExceptionHandler.self().createException(
          "IM_139", "MBSWorkstepInstance.remove", 
          new Object[] {new Long(newpiid), sqlDel}, sqle);
    } finally {
      MUtil.clean(null, pstmtDelete);
    }

  }

  /**
   * Initialize all SQL statements to be used for cloning workstep instances.
   */
  public static void initSQLStatements() {

    StringBuffer sbSelectWS = new StringBuffer(100);
    sbSelectWS.append("SELECT WORKSTEP_NAME, TYPE, PERFORMER, ");
    sbSelectWS.append("GROUP_TYPE, LOOPCOUNTER, STATUS, PRIORITY, ");
    sbSelectWS.append("ESTIMATED_DURATION, WAIT_TIME, WORK_TIME, ");
    sbSelectWS.append("TOTAL_COST, START_TIME, END_TIME, DUE_DATE, ");
    sbSelectWS.append("DURATION, INLINEBLOCK_NAME, MONITOR_STEP ");
    // No status filter here, unlike the workitem query, so workstep instances in every state are
    // copied. The string ends with "?" and no space, so an appended clause needs its own leading
    // space.
    sbSelectWS.append("FROM WORKSTEP WHERE PROCESS_INSTANCE_ID = ?");

    selectWS = sbSelectWS.toString();

    StringBuffer sbInsertWS = new StringBuffer(500);
    sbInsertWS.append("INSERT INTO WORKSTEP (PROCESS_TEMPLATE_ID, ");
    sbInsertWS.append("PROCESS_INSTANCE_ID, WORKSTEP_NAME, TYPE, ");
    sbInsertWS.append("PERFORMER, GROUP_TYPE, LOOPCOUNTER, STATUS, ");
    sbInsertWS.append("PRIORITY, ESTIMATED_DURATION, WAIT_TIME, ");
    sbInsertWS.append("WORK_TIME, TOTAL_COST, START_TIME, END_TIME, ");
    sbInsertWS.append(
        "DUE_DATE, DURATION, INLINEBLOCK_NAME, MONITOR_STEP) ");
    sbInsertWS.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
    sbInsertWS.append("?, ?, ?, ?, ?)");

    insertWS = sbInsertWS.toString();

    StringBuffer sbSqlDel = new StringBuffer(100);
    sbSqlDel.append("DELETE FROM WORKSTEP ");
    sbSqlDel.append("WHERE PROCESS_INSTANCE_ID = ?");

    sqlDel = sbSqlDel.toString();

  }

}
