package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.pim.common.AbstractMigration;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <code>MBLWorkitemPerformer</code> provides clone() and remove() methods to
 * migrate the bizlogic runtime performer table (BIZLOGIC_WORKITEM_PERFORMER)
 * of an instance to another instance.<br>
 * This table stores the performers of work items.
 */
public class MBLWorkitemPerformer {

  /** sql statement to insert workitem performer properties */
  private static String insertWIPerf = null;

  /** sql statement to select workitem performer properties */
  private static String selectWIPerf = null;

  /** sql statement to delete workitem performer properties */
  private static String deleteWIPerf = null;


  /* Builds the SQL statements when the class is loaded */
  static { init(); }


  /**
   * Initializes the SQL's once. They can be accessed using their static
   * reference variables
   */
  public static void init() { initSQLStatements(); }


  /*************************************************************************
   * clone the record in the BIZLOGIC_WORKITEM_PERFORMER table associated with
   * old process instance id and is used to insert a row in the same table with
   * the new process instance id
   *
   * @param oldpiid
   *          process instance identifier of process instance to clone
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   **************************************************************************/
  public static void clone(long oldpiid, InstanceMigration im) {
    // The new instance id must already be registered in the migration's mapping for oldpiid.
    long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);

    Connection              conn       = im.getConnection();
    PreparedStatement       pstmtSelect= null;
    PreparedStatement       pstmtInsert= null;
    ResultSet               rset      = null;

    try {
      // query for selecting the work item performers
      String finalQuery = selectWIPerf;
      // exclude worksteps removed in the workstep mapping
      String removedWSQuery = im.getMapData().getRemovedSrcWorkstepQuery();
      // The fragment follows the instance condition directly, so it must continue the WHERE clause
      // and add no placeholders, because only parameter 1 is bound.
      if (removedWSQuery != null)
        finalQuery += removedWSQuery;

      pstmtSelect = conn.prepareStatement(finalQuery);
      pstmtSelect.setLong(1, oldpiid);

      rset = pstmtSelect.executeQuery();
      pstmtInsert = conn.prepareStatement(insertWIPerf);

      long  oldWSID, // old workstep ID
            newWSID; // new workstep ID
      long  oldWIID, // old work item ID
            newWIID; // new work item ID
      
      int counter=0;
      while (rset.next()) {
        // old step ID
        oldWSID   = rset.getLong("WORKSTEP_ID");
        // old work item ID
        oldWIID   = rset.getLong("WORKITEM_ID");
        // new workstep ID
        newWSID   = im.getMapData().getSourceWorkstepMap(oldWSID).getTargetID();
        // new work item id could be assigned already when work item was migrated
        newWIID   = InstanceMigration.getNewWorkItemId(oldWIID);
        // If there is no entry for this wi, create the entry.
        if (newWIID == -1) {
          // A value of -1 means no work item was registered for this old id. The ids match the
          // cloned work items only when MBLWorkitem.cloneWorkItem has already run for this
          // instance. The fresh id is registered with a null name, so later rows of the same old
          // work item reuse it. For example, two rows for work item 42 with loop counters 1 and 2
          // both get the same new id.
          newWIID = im.getNextWorkitemId();
          InstanceMigration.addNewWorkItemInfo(oldWIID, 
                              new AbstractMigration.WIInfo(newWIID, null));
        } 
        // Indexes follow the column order of insertWIPerf.
        pstmtInsert.setLong(1, newpiid);
        pstmtInsert.setLong(2, newWSID);
        pstmtInsert.setLong(3, newWIID);
        // getInt returns 0 for a NULL loop counter, so such rows are copied with 0.
        pstmtInsert.setInt(4, rset.getInt("LOOPCOUNTER"));
        pstmtInsert.setString(5, rset.getString("PERFORMER"));
        pstmtInsert.addBatch();
        counter++;
      } //while, no more performer entries
      // Nothing is executed when the instance has no performer rows.
      if (counter > 0)
        pstmtInsert.executeBatch();
    }//try
    catch (SQLException sqlex) {
      throw IMExceptionHandler.self().createException(
                "IM_111", "MBLWorkitemPerformer.clone",
                new Object[] { new Long(oldpiid), selectWIPerf},
                sqlex);
    }finally {
      // The connection belongs to the migration object and is not closed here.
      MUtil.clean(rset, pstmtSelect);
      MUtil.clean(null, pstmtInsert);
    }

    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_176",
                    "MBLWorkitemPerformer.clone()",
                    new Object[]{new Long(oldpiid)});
    }
  }


  /*************************************************************************
   * deletes the records associated to a process instance
   *
   * @param newpiid
   *          process instance identifier of process instance to remove
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   **************************************************************************/
  public static void remove(long newpiid, InstanceMigration im) {

    Connection conn = im.getConnection();
    PreparedStatement pstmtDelete
                    = null;
    try {
      pstmtDelete = conn.prepareStatement(deleteWIPerf);
      pstmtDelete.setLong(1, newpiid);
      // This removes every performer row of the new instance; zero rows is not an error.
      pstmtDelete.executeUpdate();
    }
    catch (SQLException sqle) {
      throw IMExceptionHandler.self().createException(
                "IM_112",
                "MBLWorkitemPerformer.remove()",
                new Object[] { new Long(newpiid), deleteWIPerf},
                sqle);
    }finally {
      MUtil.clean(null, pstmtDelete);
    }
  }


  /*************************************************************************
   * initialize SQL statements
   **************************************************************************/
  public static void initSQLStatements() {
    // ---------build the select query statement for querying workitem performer table
    StringBuffer sbSelectWIPerf = new StringBuffer(100);
    sbSelectWIPerf.append("SELECT WORKSTEP_ID, WORKITEM_ID, ");
    sbSelectWIPerf.append("LOOPCOUNTER, PERFORMER ");
    sbSelectWIPerf.append("FROM BIZLOGIC_WORKITEM_PERFORMER ");
    sbSelectWIPerf.append("WHERE PROCESS_INSTANCE_ID = ?");
    selectWIPerf = sbSelectWIPerf.toString();

    // ---------build the insert query statement for workitem performer table
    StringBuffer sbInsertWIPerf = new StringBuffer(500);
    sbInsertWIPerf.append("INSERT INTO BIZLOGIC_WORKITEM_PERFORMER ");
    sbInsertWIPerf.append("(PROCESS_INSTANCE_ID, WORKSTEP_ID, ");
    sbInsertWIPerf.append("WORKITEM_ID, LOOPCOUNTER, PERFORMER) ");
    // The five placeholders match the binding order in clone.
    sbInsertWIPerf.append("VALUES (?, ?, ?, ?, ?)");
    insertWIPerf = sbInsertWIPerf.toString();

    // ---------build the delete query statement for workitem performer table
    StringBuffer sbDeleteWIPerf = new StringBuffer(100);
    sbDeleteWIPerf.append("DELETE FROM BIZLOGIC_WORKITEM_PERFORMER ");
    sbDeleteWIPerf.append("WHERE PROCESS_INSTANCE_ID = ?");
    deleteWIPerf = sbDeleteWIPerf.toString();
  }

} // class MBLWorkitemPerformer
