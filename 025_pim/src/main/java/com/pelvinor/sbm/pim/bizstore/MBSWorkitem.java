/*
 * Copies workitem rows into the WORKITEM table for a process instance that is being migrated, and
 * can delete them again. clone reads the old instance's rows that are not in an active state and
 * renames each workstep through the migration map data. It then inserts the rows in one batch
 * under the target template id, the new instance id and mapped workitem ids. copyActiveWorkitems
 * reads active rows from BIZLOGIC_WORKITEM joined with BIZLOGIC_WORKSTEPINSTANCE and converts the
 * state, priority and time values into WORKITEM columns. All methods use the connection from the
 * InstanceMigration object and the SQL strings that the static initializer builds into shared
 * static fields.
 */
package com.pelvinor.sbm.pim.bizstore;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * MBSWorkitem.java
 *
 * Used for cloning workitems in all states except the active ones
 * (assigned, available, suspended) to the WORKITEM table, and for copying
 * active workitems separately.
 */

public class MBSWorkitem {

  /**
   * Insert with 19 placeholders used by clone; the setter indices in clone must follow its column
   * order.
   */
  private static String insertWI = null;
  private static String selectWI = null;
  /**
   * Delete by process instance id, used by remove.
   */
  private static String sqlDel = null;
  // workitem queries for active workitems
  private static String selectActiveWI = null;
  /**
   * Insert with only 14 columns, so WAIT_TIME, WORK_TIME, COST, END_TIME and DURATION get no value
   * from it.
   */
  private static String insertActiveWI = null;

  static {
    // Runs once when the class loads, so every SQL field is set before any method can use it.
    init();
  }

  /**
   * For initializing all SQL statements used in this class.
   */
  public static void init() {
    // Public, so callers can rebuild the shared SQL strings; each call replaces all five fields.
    initSQLStatements();
  }

  /**
   * For copying select work item records from WORKITEM table.
   * Active states specifically not queried
   * (states - I_AVAILABLE, I_ASSIGNED, I_SUSPENDED).
   *
   * @param oldpiid process instance id for which to clone the task states for
   * @param im InstanceMigration object used for controlling and performing 
   * instance/record migration
   */
  public static void clone(long oldpiid, InstanceMigration im) {

    // Both ids come from migration state, so the target template and the old-to-new instance
    // mapping must be set up before clone is called.
    long newptid = im.getMapData().getTargetPTID(), 
         newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
    Connection conn = null;
    PreparedStatement pstmtSelect = null;
    PreparedStatement pstmtInsert = null;
    ResultSet rset = null;

    // for logging
    long oldwiid = 0;
    String wsName = null, newWSName = null;
    long newwiid = 0;

    // Works on a local copy so that appending the clause never changes the shared selectWI string.
    String selectQuery = selectWI;

    try {

      conn = im.getConnection();

      // should include removed workstep names, if any
      String additionalClause = 
          im.getMapData().getRemovedSrcWorkstepNameQuery();
      if (additionalClause != null) {
        // The clause is appended straight after the status filter, and selectWI ends with a space,
        // so the clause must start with its own connective such as AND.
        selectQuery = selectQuery + additionalClause;
      }

      pstmtSelect = conn.prepareStatement(selectQuery);
      // The old instance id fills the only placeholder in the base query.
      pstmtSelect.setLong(1, oldpiid);
      rset = pstmtSelect.executeQuery();

      // One prepared insert is reused for every row and collected into a single batch.
      pstmtInsert = conn.prepareStatement(insertWI);

      int counter = 0;

      while (rset.next()) {

        oldwiid = rset.getLong("WORKITEM_ID");
        wsName = rset.getString("WORKSTEP_NAME");

        // following call may result in NullPointerException
        newWSName = im.getMapData().getSourceWorkstepMap(wsName).getTargetName();

        // A result of -1 means no new id is mapped for this old workitem, so a fresh id is taken
        // from the migration object.
        newwiid = InstanceMigration.getNewWorkItemId(oldwiid);
        if (newwiid == -1) {
          newwiid = im.getNextWorkitemId();
        }

        // Columns 1 to 4 carry the migrated identity (new workitem, template, instance and
        // workstep name); the rest are copied unchanged from the source row.
        pstmtInsert.setLong(1, newwiid);
        pstmtInsert.setLong(2, newptid);
        pstmtInsert.setLong(3, newpiid);
        pstmtInsert.setString(4, newWSName);
        pstmtInsert.setString(5, rset.getString("PERFORMER"));
        pstmtInsert.setString(6, rset.getString("PREV_PERFORMER"));
        pstmtInsert.setLong(7, rset.getLong("LOOPCOUNTER"));
        pstmtInsert.setString(8, rset.getString("STATUS"));
        pstmtInsert.setString(9, rset.getString("PRIORITY"));
        pstmtInsert.setLong(10, rset.getLong("ESTIMATED_DURATION"));
        pstmtInsert.setString(11, rset.getString("IS_READ"));
        pstmtInsert.setTimestamp(12, rset.getTimestamp("READ_DATE"));
        pstmtInsert.setLong(13, rset.getLong("WAIT_TIME"));
        pstmtInsert.setLong(14, rset.getLong("WORK_TIME"));
        pstmtInsert.setDouble(15, rset.getDouble("COST"));
        pstmtInsert.setTimestamp(16, rset.getTimestamp("START_TIME"));
        pstmtInsert.setTimestamp(17, rset.getTimestamp("END_TIME"));
        pstmtInsert.setTimestamp(18, rset.getTimestamp("DUE_DATE"));
        pstmtInsert.setLong(19, rset.getLong("DURATION"));

        pstmtInsert.addBatch();

        counter++;

        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_044", "MBSWorkitem.clone()",
            new Object[]{new Long(newptid), new Long(newpiid),
              new Long(newwiid), new Long(oldwiid), newWSName});
        }
      }

      // With no matching rows the batch is never executed, so an instance with only active
      // workitems makes no insert call.
      if (counter > 0) {
        pstmtInsert.executeBatch();
      }

    } catch (SQLException sqlex) {
      // oldwiid and newwiid hold the last row reached (0 if the failure came before the first
      // row), which locates the failing row. Because clone declares no checked exception, the
      // thrown value must be unchecked.
      throw IMExceptionHandler.self().createException(
        "IM_199", "MBSWorkitem.clone", 
        new Object[] { new Long(oldpiid), new Long(oldwiid), new Long(newwiid),
            selectQuery + "; " + insertWI }, 
        sqlex);
    } finally {
      // Runs on success and on failure; the connection itself is left to the migration object.
      MUtil.clean(rset, pstmtSelect);
      MUtil.clean(null, pstmtInsert);
    }

    // Reached only on success, since the catch block always throws.
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_187",
        "MBSWorkitem.clone()", new Object[]{new Long(oldpiid)});
    }

  }

  /**
   * For copying active workitems from BIZLOGIC_WORKITEM to WORKITEM table.
   *
   * @param newpiid process instance id for which to clone the active task 
   * records
   * @param im InstanceMigration object used for controlling and performing 
   * instance/record migration
   */
  public static void copyActiveWorkitems(long newpiid, InstanceMigration im) {

    Connection conn = null;
    PreparedStatement pstmtSelect = null;
    PreparedStatement pstmtInsert = null;
    ResultSet rset = null;
       
    try {

      conn = im.getConnection();

      // Filters on the new instance id, whereas clone selects by the old id.
      pstmtSelect = conn.prepareStatement(selectActiveWI);
      pstmtSelect.setLong(1, newpiid);
      rset = pstmtSelect.executeQuery();

      pstmtInsert = conn.prepareStatement(insertActiveWI);

      int counter = 0;

      long workitemid = 0;
      long ptid = 0;
      String wsName = null;
      String performer = null;
      String prevPerformer = null;
      int loopCounter = 0;
      int status = 0;
      int priority = 0;
      long startTime = 0;
      long dueDate = 0;
      long readTime = 0;

      // Initial value only; each row resets it below from the READTIME column.
      String isRead = "F";

      while (rset.next()) {

        workitemid = rset.getLong(1);
        ptid = rset.getLong(2);
        wsName = rset.getString(3);
        performer = rset.getString(4);
        prevPerformer = rset.getString(5);
        loopCounter = rset.getInt(6);
        status = rset.getInt(7);
        priority = rset.getInt(8);
        startTime = rset.getLong(9);
        dueDate = rset.getLong(10);
        readTime = rset.getLong(11);

        isRead = "T";

        // no read time means the workitem has not been read
        if (rset.wasNull()) {
          isRead = "F";
        }

        pstmtInsert.setLong(1, workitemid);
        pstmtInsert.setLong(2, ptid);
        pstmtInsert.setLong(3, newpiid);
        pstmtInsert.setString(4, wsName);
        pstmtInsert.setString(5, performer);
        pstmtInsert.setString(6, prevPerformer);
        pstmtInsert.setInt(7, loopCounter);
        // The numeric status is used directly as an index into the state-name array, so it must
        // fall within that array's bounds.
        pstmtInsert.setString(8, BLConstants.single().wfStates[status]);
        pstmtInsert.setString(9, SBMUtil.self().getStringPriority(priority));
        // STARTTIME and DUEDATE are millisecond values, and dividing by 1000 gives seconds. For
        // example, a start of 1,000,000 and a due date of 4,600,000 give 3600; any remainder is
        // truncated.
        pstmtInsert.setLong(10, (dueDate - startTime)/1000);
        pstmtInsert.setString(11, isRead);

        // An unread item gets SQL NULL rather than a timestamp built from the 0 that getLong
        // returned.
        if (isRead.equals("T")) {
          pstmtInsert.setTimestamp(12, new Timestamp(readTime));
        } else {
          pstmtInsert.setNull(12, Types.TIMESTAMP);
        }

        // Timestamp(long) treats the stored values as milliseconds since the epoch.
        pstmtInsert.setTimestamp(13, new Timestamp(startTime));
        pstmtInsert.setTimestamp(14, new Timestamp(dueDate));

        pstmtInsert.addBatch();

        counter++;

        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_045",
            "MBSWorkitem.copyActiveWorkitems()",
            new Object[]{new Long(workitemid), new Long(ptid), new Long(newpiid),
              wsName});
        }
      }

      // As in clone, no batch is executed when the query returns no rows.
      if (counter > 0) {
        pstmtInsert.executeBatch();
      }

    } catch (SQLException sqlex) {
      throw IMExceptionHandler.self().createException(
        "IM_043", "MBSWorkitem.copyActiveWorkitems", 
        new Object[] {new Long(newpiid), selectActiveWI + "; " + insertActiveWI}, sqlex);
    } finally {
      MUtil.clean(rset, pstmtSelect);
      MUtil.clean(null, pstmtInsert);
    }

    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_041",
        "MBSWorkitem.clone()", new Object[]{new Long(newpiid)});
    }

  }

  /**
   * Remove all workitems for specified process instance id from
   * WORKITEM table.
   *
   * @param newpiid process instance id for which workitems to be
   * removed from WORKITEM table
   * @param im InstanceMigration object used for controlling and performing 
   * instance/record migration
   */
  public static void remove(long newpiid, InstanceMigration im) {

    // The connection is fetched outside the try, so only statement errors are wrapped as IM_137.
    Connection conn = im.getConnection();
    PreparedStatement pstmtDelete = null;

    try {
      pstmtDelete = conn.prepareStatement(sqlDel);
      pstmtDelete.setLong(1, newpiid);
      // The affected row count is ignored, so deleting from an instance with no rows is not an
      // error.
      pstmtDelete.executeUpdate();
    } catch (SQLException sqle) {
      throw IMExceptionHandler.self().createException(
          "IM_137", "MBSWorkitem.remove", 
          new Object[] {new Long(newpiid), sqlDel}, sqle);
    } finally {
      MUtil.clean(null, pstmtDelete);
    }

  }

  /**
   * Initialize all SQL statements to be used for cloning workitems.
   */
  public static void initSQLStatements() {

    StringBuffer sbSelectWI = new StringBuffer(100);
    sbSelectWI.append("SELECT WORKITEM_ID, WORKSTEP_NAME, ");
    sbSelectWI.append("PERFORMER, PREV_PERFORMER, LOOPCOUNTER, ");
    sbSelectWI.append("STATUS, PRIORITY, ESTIMATED_DURATION, ");
    sbSelectWI.append("IS_READ, READ_DATE, WAIT_TIME, WORK_TIME, COST, ");
    sbSelectWI.append("START_TIME, END_TIME, DUE_DATE, DURATION ");
    sbSelectWI.append("FROM WORKITEM ");
    sbSelectWI.append("WHERE PROCESS_INSTANCE_ID = ? ");
    // The active states are excluded here because copyActiveWorkitems copies them from the
    // BIZLOGIC tables instead.
    sbSelectWI.append(
      "AND STATUS NOT IN ('I_AVAILABLE', 'I_ASSIGNED', ");
    sbSelectWI.append("'I_SUSPENDED') ");

    selectWI = sbSelectWI.toString();

    StringBuffer sbIns = new StringBuffer(300);
    sbIns.append("INSERT INTO WORKITEM (WORKITEM_ID, ");
    sbIns.append("PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
    sbIns.append("WORKSTEP_NAME, PERFORMER, PREV_PERFORMER, LOOPCOUNTER, ");
    sbIns.append("STATUS, PRIORITY, ESTIMATED_DURATION, IS_READ, ");
    sbIns.append("READ_DATE, WAIT_TIME, WORK_TIME, COST, START_TIME, ");
    sbIns.append("END_TIME, DUE_DATE, DURATION) ");
    // The 19 placeholders match the 19 listed columns and setter indices 1 to 19 in clone.
    sbIns.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
    sbIns.append("?, ?, ?, ?)");

    insertWI = sbIns.toString();

    /**********  queries for copying active workitems  *************/

    StringBuffer sbSel = new StringBuffer(500);
    // copyActiveWorkitems reads these columns by position 1 to 11, so their order here must not
    // change.
    sbSel.append("SELECT WI.WORKITEM_ID, WI.PROCESS_TEMPLATE_ID, ");
    sbSel.append("WSI.WORKSTEP_NAME, WI.PERFORMER, WI.PREVIOUSASSIGNEE, ");
    sbSel.append("WSI.LOOPCOUNTER, WI.STATUS, ");
    sbSel.append("WI.PRIORITY, WI.STARTTIME, WI.DUEDATE, WI.READTIME ");
    sbSel.append("FROM BIZLOGIC_WORKITEM WI, ");
    sbSel.append("BIZLOGIC_WORKSTEPINSTANCE WSI ");
    sbSel.append("WHERE WI.PROCESS_INSTANCE_ID = ? ");
    // The join pairs each workitem with its workstep instance on both instance id and workstep id,
    // which supplies the workstep name and loop counter.
    sbSel.append("AND WI.PROCESS_INSTANCE_ID = WSI.PROCESS_INSTANCE_ID ");
    sbSel.append("AND WI.WORKSTEP_ID = WSI.WORKSTEP_ID ");

    selectActiveWI = sbSel.toString();

    sbIns = new StringBuffer(300);
    sbIns.append("INSERT INTO WORKITEM (WORKITEM_ID, ");
    sbIns.append("PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
    sbIns.append("WORKSTEP_NAME, PERFORMER, PREV_PERFORMER, LOOPCOUNTER, ");
    sbIns.append("STATUS, PRIORITY, ESTIMATED_DURATION, IS_READ, READ_DATE, ");
    sbIns.append("START_TIME, DUE_DATE) ");
    // The 14 placeholders match setter indices 1 to 14 in copyActiveWorkitems.
    sbIns.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

    insertActiveWI = sbIns.toString();

    StringBuffer sbSqlDel = new StringBuffer(100);
    sbSqlDel.append("DELETE FROM WORKITEM ");
    // Removes every WORKITEM row of the instance, whether it was cloned or copied as active.
    sbSqlDel.append("WHERE PROCESS_INSTANCE_ID = ?");

    sqlDel = sbSqlDel.toString();

  }

}
