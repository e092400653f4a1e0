package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.pim.common.AbstractMigration;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.common.WorkStepMap;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <code>MBLWorkitem</code> provides clone() and remove() interface to clone
 * workitems in bizlogic (Tables:
 * BIZLOGIC_WORKITEM, BIZLOGIC_AVAILABLEWORKITEM ) of process instance. <br>
 * Work items are copied from the source process instance to the target
 * process instance; available work items are copied afterwards using the
 * new work item ids assigned while cloning the work items.
 */
public class MBLWorkitem { 


  /** select statement of this work item object */
  private static String sqlSelWI = null;

  /** insert statement of this work item object */
  private static String sqlInsertWI = null;

  /** delete statement of this work item object */
  private static String sqlDel = null;

  /** select statement of available work items */
  static private String sqlSelectAvailWI = null;

  /** insert statement of available work items */
  static private String sqlInsertAvailWI = null;

  /** delete statement of available work items */
  static private String sqlDeleteAvailWI = null;


  /* Builds the SQL statements when the class is loaded */
  static { init(); }


  /**
   * Initializes the SQL's once. They can be accessed using their static
   * reference variables
   */
  public static void init() { initSQLStatements(); }


  /***************************************************************************
   * Clones both work items and available work items of a process instance
   * as part of an instance migration.
   *
   * @param oldpiid
   *          process instance identifier of process instance to clone
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   ***************************************************************************/
  public static void clone(long oldpiid, InstanceMigration im) {
    // Work items must be cloned first. cloneAvailableWorkItem looks up the new work item ids that
    // cloneWorkItem registers, so swapping these calls leaves those lookups without entries.
    cloneWorkItem(oldpiid, im);
    cloneAvailableWorkItem(oldpiid, im);
  }


  /****************************************************************************
   * Retrieves all the work items from the BIZLOGIC_WORKITEM table associated
   * with the OLD process instance ID and inserts copies of them into the
   * BIZLOGIC_WORKITEM table with the NEW process instance ID, new workstep IDs
   * and new work item IDs. The mapping of old to new work item IDs is
   * registered with the instance migration.
   *
   * @param oldpiid
   *          process instance identifier of process instance to clone
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   ****************************************************************************/
  public static void cloneWorkItem(long oldpiid, InstanceMigration im) {
    // The new instance id comes from the migration's static mapping, so it must already be
    // registered for oldpiid before cloning starts.
    long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);

    Connection conn         = null;
    PreparedStatement pstmtSelect
                            = null;
    ResultSet   rsSelWI     = null;
    PreparedStatement pstmtInsert
                            = null;
    // This starts as the base query so the error message still holds a query when the failure
    // comes before the fragment is appended.
    String      finalQuery  = sqlSelWI;
    
    try {
      conn = im.getConnection();
      // The fragment is appended right after "WHERE PROCESS_INSTANCE_ID = ?", so it must continue
      // that WHERE clause. It must add no further placeholders, because only parameter 1 is bound.
      String removedWSQuery = im.getMapData().getRemovedSrcWorkstepQuery();
      if (removedWSQuery != null)
        finalQuery += removedWSQuery;
      pstmtSelect = conn.prepareStatement(finalQuery);
      pstmtSelect.setLong(1, oldpiid);
      rsSelWI = pstmtSelect.executeQuery();

      // One insert statement serves every row through addBatch, so all copies are written by a
      // single executeBatch after the loop.
      pstmtInsert = conn.prepareStatement(sqlInsertWI);

      long newWSID, oldWSID, newWIID, oldWIID;
      
      int counter=0;
      while (rsSelWI.next()) {
        // old workstep id, work item id and work item name
        oldWSID               = rsSelWI.getLong("WORKSTEP_ID");
        oldWIID               = rsSelWI.getLong("WORKITEM_ID");
        String oldWIName = rsSelWI.getString("WORKITEM_NAME");
        
        // Every selected workstep needs an entry in the workstep mapping, because the returned map
        // is dereferenced directly.
        WorkStepMap wsm        
                              = im.getMapData().getSourceWorkstepMap(oldWSID);
        newWSID               = wsm.getTargetID();
        // A fresh id is drawn for every row, and that id also becomes part of the new name below.
        newWIID               = im.getNextWorkitemId();
        // new name is "OLDNAME#IM#NEWID"; if longer than the maximum
        //   name size only its trailing characters are kept
        String newWIName      = oldWIName+"#IM#"+newWIID;
        // Keeping the tail keeps the "#IM#id" suffix. For example, "Approve" with id 1234 gives
        // "Approve#IM#1234" (15 chars), which a maximum of 10 cuts to "ve#IM#1234". A null old
        // name is concatenated as the text "null".
        if (newWIName.length() > MUtil.getMaxWINameSize())
          newWIName = newWIName.substring(newWIName.length()-MUtil.getMaxWINameSize(),newWIName.length());

        // Parameter indexes follow the column order of sqlInsertWI. The template id is the target
        // template of the mapping, not the one of the source row.
        pstmtInsert.setLong(1, im.getMapData().getTargetPTID());
        pstmtInsert.setLong(2, newpiid);
        pstmtInsert.setLong(3, newWSID);
        pstmtInsert.setString(4, rsSelWI.getString("WORKSTEP_NAME"));
        pstmtInsert.setLong(5, newWIID);
        pstmtInsert.setString(6, newWIName);
        // getLong and getInt return 0 for SQL NULL, so null times, status values, due date and
        // priority are written as 0 in the copy.
        pstmtInsert.setLong(7, rsSelWI.getLong("STARTTIME"));
        pstmtInsert.setLong(8, rsSelWI.getLong("ENDTIME"));
        pstmtInsert.setInt(9, rsSelWI.getInt("STATUS"));
        pstmtInsert.setInt(10, rsSelWI.getInt("PREVIOUSSTATUS"));
        pstmtInsert.setString(11, rsSelWI.getString("PERFORMER"));
        pstmtInsert.setString(12, rsSelWI.getString("PREVIOUSASSIGNEE"));
        pstmtInsert.setLong(13, rsSelWI.getLong("DUEDATE"));
        pstmtInsert.setInt(14, rsSelWI.getInt("PRIORITY"));
        pstmtInsert.addBatch();
        counter++;
        
        // The old-to-new mapping is registered per row, before the batch runs.
        // cloneAvailableWorkItem and MBLWorkitemPerformer.clone read it later.
        InstanceMigration.addNewWorkItemInfo(oldWIID, 
                                    new AbstractMigration.WIInfo(newWIID, newWIName));
      }
      // When no rows were selected nothing is executed, and the new instance simply gets no work
      // items.
      if (counter > 0)
        pstmtInsert.executeBatch();
    }catch (SQLException sqle) {
      // Both statements go into the message, since the failure may come from the select or from
      // the batch insert.
      throw IMExceptionHandler.self().createException(
                "IM_109", "MBLWorkitem.cloneWorkItem()",
                new Object[] { oldpiid, finalQuery+"; "+sqlInsertWI },
                sqle);
    }finally {
      // Only the result set and statements are closed here. The connection belongs to the
      // migration object and stays open.
      MUtil.clean(rsSelWI, pstmtSelect);
      MUtil.clean(null, pstmtInsert);
    }

    // This is logged only on success, since an SQLException leaves through the throw above.
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_175", "MBLWorkitem.cloneWorkItem()",
                    new Object[]{oldpiid});
    }
  }


  /*******************************************************
   * Clones available work items, using the new work item ids
   * assigned by <code>cloneWorkItem</code>.
   *
   * @param oldpiid
   *          process instance identifier of process instance to clone
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   *******************************************************/
  public static void cloneAvailableWorkItem(long oldpiid, InstanceMigration im) {
    long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
    
    Connection conn = null;
    PreparedStatement pstmtSelect
                    = null;
    ResultSet   rsSelAWI= null;
    PreparedStatement pstmtInsert
                    = null;
    long    oldWIID, newWIID;
    String  finalQuery = sqlSelectAvailWI;
    
    try {
      conn = im.getConnection();
      // The same fragment is appended here to a query over an aliased join of two tables. Any
      // column it names must therefore resolve unambiguously there as well as in the plain work
      // item query.
      String removedWSQuery = im.getMapData().getRemovedSrcWorkstepQuery();
      if (removedWSQuery != null)
        finalQuery += removedWSQuery;
      // Select all available work items for process instance
      pstmtSelect = conn.prepareStatement(finalQuery);
      pstmtSelect.setLong(1, oldpiid);
      rsSelAWI  = pstmtSelect.executeQuery();

      pstmtInsert = conn.prepareStatement(sqlInsertAvailWI);
      
      int counter=0;
      while(rsSelAWI.next()){
        oldWIID   = rsSelAWI.getLong("WORKITEM_ID");
        
        // new work item id assigned when the work item was cloned
        newWIID   = InstanceMigration.getNewWorkItemId(oldWIID);
         
        // Only WORKITEM_ID and AVAILABLEFOR are read from the source row. The template and
        // instance ids come from the target side.
        pstmtInsert.setLong(1, newWIID);
        pstmtInsert.setLong(2, im.getMapData().getTargetPTID());
        pstmtInsert.setLong(3, newpiid);
        pstmtInsert.setString(4,rsSelAWI.getString("AVAILABLEFOR"));
        pstmtInsert.addBatch();
        counter++;
      }//while, no more available work items
      if (counter > 0)
        pstmtInsert.executeBatch();
      
    }catch (SQLException sqle) {
      throw IMExceptionHandler.self().createException(
                "IM_109", "MBLWorkitem.cloneAvailableWorkItem()",
                new Object[] { oldpiid, finalQuery+"; "+sqlInsertAvailWI },
                sqle);
    }finally {
      MUtil.clean(rsSelAWI, pstmtSelect);
      MUtil.clean(null, pstmtInsert);
    }

    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_175",
                    "MBLWorkitem.cloneAvailableWorkItem()",
                    new Object[]{oldpiid});
    }
  }


  /*************************************************************************
   * remove workitem information of a process instance
   *
   * @param newpiid
   *          process instance identifier of process instance to remove
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   **************************************************************************/
  public static void remove(long newpiid, InstanceMigration im) {
    // This takes the new instance id, unlike clone which takes the old one, so it deletes rows of
    // the target instance.
    removeWorkItem(newpiid, im);
    removeAvailableWorkItem(newpiid, im);
  }

  
  /*************************************************************************
   * remove workitem information of a process instance
   *
   * @param newpiid
   *          process instance identifier of process instance to remove
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   **************************************************************************/
  public static void removeWorkItem(long newpiid, InstanceMigration im) {
    Connection      conn = im.getConnection();
    PreparedStatement pstmtDelete
                        = null;
    try{
      pstmtDelete = conn.prepareStatement(sqlDel);
      pstmtDelete.setLong(1, newpiid);
      // This deletes every work item of the instance; deleting zero rows is not an error.
      pstmtDelete.executeUpdate();
    }catch(SQLException sqle){
      throw IMExceptionHandler.self().createException(
                "IM_110",
                "MBLWorkitem.remove",
                new Object[]{new Long(newpiid), sqlDel},
                sqle);
    } finally{
      MUtil.clean(null, pstmtDelete);
    }
  }

  /*************************************************************************
   * remove available workitem information of a process instance
   *
   * @param newpiid
   *          process instance identifier of process instance to remove
   * @param im
   *          object of Instance Migration which has information of map
   *          info, connection etc
   **************************************************************************/
  public static void removeAvailableWorkItem(long newpiid, 
                                    InstanceMigration im) {
    Connection      conn = im.getConnection();
    PreparedStatement pstmtDelete
                        = null;
    
    try{
      // Delete available work items
      pstmtDelete = conn.prepareStatement(sqlDeleteAvailWI);
      pstmtDelete.setLong(1, newpiid);
      pstmtDelete.executeUpdate();
    }catch(SQLException sqle){
      throw IMExceptionHandler.self().createException(
                "IM_110",
                "MBLWorkitem.remove",
                new Object[]{new Long(newpiid), sqlDeleteAvailWI},
                sqle);
    }finally {
      MUtil.clean(null, pstmtDelete);
    }
  }

  /*************************************************************************
   * initialize SQL statements
   **************************************************************************/
  public static void initSQLStatements() {
    // Select all work items associated with a process instance
    StringBuffer sbSqlSelWI = new StringBuffer(100);
    sbSqlSelWI.append("SELECT WORKSTEP_ID, WORKSTEP_NAME, WORKITEM_ID, ");
    sbSqlSelWI.append("WORKITEM_NAME, STARTTIME, ENDTIME, STATUS, ");
    sbSqlSelWI.append("PREVIOUSSTATUS, PERFORMER, ");
    sbSqlSelWI.append("PREVIOUSASSIGNEE, DUEDATE, PRIORITY ");
    sbSqlSelWI.append("FROM BIZLOGIC_WORKITEM ");
    // The query ends with the instance condition so that a removed-workstep fragment can be
    // appended directly.
    sbSqlSelWI.append("WHERE PROCESS_INSTANCE_ID = ?");
    sqlSelWI = sbSqlSelWI.toString();

    //insert work items into the new process instance
    StringBuffer sbSqlInsertWI = new StringBuffer(500);
    sbSqlInsertWI.append("INSERT INTO BIZLOGIC_WORKITEM( ");
    sbSqlInsertWI.append("PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
    sbSqlInsertWI.append("WORKSTEP_ID, WORKSTEP_NAME, WORKITEM_ID, ");
    sbSqlInsertWI.append("WORKITEM_NAME, STARTTIME, ENDTIME, STATUS, ");
    sbSqlInsertWI.append("PREVIOUSSTATUS, PERFORMER, ");
    sbSqlInsertWI.append("PREVIOUSASSIGNEE, DUEDATE, PRIORITY) ");
    sbSqlInsertWI.append("VALUES (?, ?, ?, ?, ?, ?, ?, ");
    // There are 14 placeholders, one per listed column, and cloneWorkItem binds indexes 1 to 14 in
    // this order.
    sbSqlInsertWI.append("?, ?, ?, ?, ?, ?, ?)");
    sqlInsertWI = sbSqlInsertWI.toString();

    StringBuffer sbSqlDel = new StringBuffer(100);
    sbSqlDel.append("DELETE FROM BIZLOGIC_WORKITEM ");
    sbSqlDel.append("WHERE PROCESS_INSTANCE_ID = ?");
    sqlDel = sbSqlDel.toString();

    // Available work items properties
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT BLAWI.WORKITEM_ID, BLAWI.PROCESS_TEMPLATE_ID, ");
    sb.append("BLAWI.PROCESS_INSTANCE_ID, BLAWI.AVAILABLEFOR ");
    sb.append("FROM BIZLOGIC_AVAILABLEWORKITEM BLAWI, BIZLOGIC_WORKITEM BLWI ");
    // The join keeps only available rows whose work item has a row in BIZLOGIC_WORKITEM. It
    // matches on WORKITEM_ID alone, not on that row's instance id.
    sb.append("WHERE BLAWI.PROCESS_INSTANCE_ID = ? AND ");
    sb.append("BLAWI.WORKITEM_ID = BLWI.WORKITEM_ID");
    sqlSelectAvailWI = sb.toString();

    // Insert available work items
    sb = new StringBuilder();
    sb.append("INSERT INTO BIZLOGIC_AVAILABLEWORKITEM ");
    sb.append("(WORKITEM_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
    sb.append("AVAILABLEFOR) VALUES (?, ?, ?, ?)");
    sqlInsertAvailWI = sb.toString();

    // Delete available work items
    sb = new StringBuilder();
    sb.append("DELETE FROM BIZLOGIC_AVAILABLEWORKITEM ");
    sb.append("WHERE PROCESS_INSTANCE_ID = ?");
    sqlDeleteAvailWI = sb.toString();
  }

} // class MBLWorkitem
