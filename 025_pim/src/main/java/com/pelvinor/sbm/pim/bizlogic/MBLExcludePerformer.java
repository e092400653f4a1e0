/*
 * Copies and deletes a process instance's BIZLOGIC_EXCLUDE_PERFORMER rows during instance
 * migration. The three SQL strings are built once by initSQLStatements when the class loads and
 * shared by every call. clone reads the source instance's rows, maps each workstep ID to its
 * target ID and batch-inserts the rows under the new instance ID, while remove deletes all rows
 * for one instance ID. Both run on the migration's connection, turn an SQLException into a
 * migration exception that includes the SQL text, and close their statements.
 */
package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The helper class for BIZLOGIC_EXCLUDE_PERFORMER processing.
 *
 */
public class MBLExcludePerformer {

  /**
   * INSERT statement for inserting row(s) into BIZLOGIC_EXCLUDE_PERFORMER
   * table.
   */
  private static String insertExPerf = null;

  
  /**
   * SELECT statement for selecting row(s) from BIZLOGIC_EXCLUDE_PERFORMER 
   * table.
   */
  private static String selectExPerf = null;


  /**
   * DELETE statement for deleting row(s) from BIZLOGIC_EXCLUDE_PERFORMER 
   * table.
   */
  public static String deleteExPerf = null;


  static {
    // Runs when the class loads, so the statement strings are set before clone or remove can use
    // them.
    init();
  }

  public static void init() {
    initSQLStatements();
  }
  
  /**
   * Copies rows of source PI_ID from BIZLOGIC_EXCLUDE_PERFORMER 
   * to a new rows with target PI_ID.
   * 
   * @param oldpiid Source PI ID.
   * @param im InstanceMigration object.
   */
  public static void clone(long oldpiid, InstanceMigration im) {
    long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
    Connection conn = im.getConnection();
    PreparedStatement pstmtSelect = null;
    PreparedStatement pstmtInsert = null;
    ResultSet rset = null;  
    String finalQuery = selectExPerf;
    try {
      // The fragment is concatenated straight after the PROCESS_INSTANCE_ID = ? condition, so it
      // must be valid SQL in that position.
      String removedWSQuery = im.getMapData().getRemovedSrcWorkstepQuery();
      if (removedWSQuery != null) {
        finalQuery = finalQuery + removedWSQuery;
      }
      pstmtSelect = conn.prepareStatement(finalQuery);
      pstmtSelect.setLong(1, oldpiid);
      rset = pstmtSelect.executeQuery();
  
      pstmtInsert = conn.prepareStatement(insertExPerf);
      // The counter lets a source instance with no rows skip executeBatch entirely.
      int counter = 0;
      while (rset.next()) {
        long wsid = rset.getLong(1);
        int loopCounter = rset.getInt(2);
        String perf = rset.getString(3);
        // Each row's source workstep ID is replaced by its mapped target ID; loop counter and
        // performer are copied unchanged.
        long newWSID = im.getMapData().
            getSourceWorkstepMap(wsid).getTargetID();
        pstmtInsert.setLong(1, newpiid);
        pstmtInsert.setLong(2, newWSID);
        pstmtInsert.setInt(3, loopCounter);
        pstmtInsert.setString(4, perf);
        pstmtInsert.addBatch();
        counter++;
      }
      if (counter > 0) {
        pstmtInsert.executeBatch();
      }
    } catch (SQLException sqlex) {
      throw IMExceptionHandler.self().createException(
          "IM_103", "MBLExcludePerformer.clone()",
          new Object[]{
          new Long(oldpiid), finalQuery + ";" + insertExPerf}, sqlex);
    } finally {
      // Both statements and the result set are closed whether or not the copy succeeded.
      MUtil.clean(rset, pstmtSelect);    
      MUtil.clean(null, pstmtInsert);
    }
    // Logged only after a successful copy, since a failure has already thrown.
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_170", "MBLExcludePerformer.clone()",
          new Object[]{new Long(oldpiid)});
    }    
  }

  
  /**
   * Deletes row(s) of given process instanceID.
   * 
   * @param newpiid New PI ID.
   * @param im InstanceMigration object.
   */
  public static void remove(long newpiid, InstanceMigration im) {
    Connection conn = im.getConnection();
    PreparedStatement pstmtDelete = null;
    try {
      // Deletes every row for the given instance ID; no rows matching is not an error.
      pstmtDelete = conn.prepareStatement(deleteExPerf);
      pstmtDelete.setLong(1, newpiid);
      pstmtDelete.executeUpdate();
    } catch (SQLException sqle) {
      throw IMExceptionHandler.self().createException(
          "IM_104", "MBLExcludePerformer.remove()",
          new Object[]{
          new Long(newpiid), deleteExPerf}, sqle);
    } finally {
      MUtil.clean(null, pstmtDelete);
    }
  }
  
  
  /**
   * The column order here must match the positions used by clone: the select's columns are read as
   * 1 to 3, and the insert's four markers are set in order as instance, workstep, loop counter,
   * performer.
   */
  public static void initSQLStatements() {
    StringBuffer sbSelectExPerf = new StringBuffer(200);
    sbSelectExPerf.append("SELECT WORKSTEP_ID, LOOPCOUNTER, PERFORMER ");
    sbSelectExPerf.append("FROM BIZLOGIC_EXCLUDE_PERFORMER ");
    sbSelectExPerf.append("WHERE PROCESS_INSTANCE_ID = ?");
    selectExPerf = sbSelectExPerf.toString();
    
    StringBuffer sbInsertExPerf = new StringBuffer(500);
    sbInsertExPerf.append("INSERT INTO BIZLOGIC_EXCLUDE_PERFORMER ");
    sbInsertExPerf.append("(PROCESS_INSTANCE_ID, WORKSTEP_ID, ");
    sbInsertExPerf.append("LOOPCOUNTER, PERFORMER) ");
    sbInsertExPerf.append("VALUES (?, ?, ?, ?)");
    insertExPerf = sbInsertExPerf.toString();
    
    StringBuffer sbDeleteExPerf = new StringBuffer(100);
    sbDeleteExPerf.append("DELETE FROM BIZLOGIC_EXCLUDE_PERFORMER ");
    sbDeleteExPerf.append("WHERE PROCESS_INSTANCE_ID = ?");
    deleteExPerf = sbDeleteExPerf.toString();
  }
  
}
