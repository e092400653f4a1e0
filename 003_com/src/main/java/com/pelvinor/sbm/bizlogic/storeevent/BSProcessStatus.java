/*
 * Keeps per-day counters of process instances for each process template in the PROCESS_STATUS
 * table. There is one row per template and calendar day, holding CREATED, ACTIVATED, REMOVED and
 * COMPLETED counts. onCreate and onStatusChange turn an event into a template ID and a day. They
 * make sure that day's row exists with a select, followed by an insert of zeros when nothing is
 * found, and then raise at most one counter with an increment done in SQL. removeProcessStatus
 * clears a template's rows. Each helper opens its own connection from BSControl.util and hands its
 * statement and connection to SBMDAOService.clean when done.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class BSProcessStatus extends BSProcess {

  private static PreparedStatement stmtSelectPS;
  /**
   * The select and every update find a row by template ID and day together, while the delete keys
   * on template ID alone and so spans all days.
   */
  private static final String sqlSelectPS = "SELECT CREATED, ACTIVATED, REMOVED, COMPLETED " +
    "FROM PROCESS_STATUS " + "WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
  private static PreparedStatement stmtInsertPS;
  private static final String sqlInsertPS =
    "INSERT INTO PROCESS_STATUS ( PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_DATE, CREATED, " +
    "ACTIVATED, REMOVED, COMPLETED) VALUES (?, ?, ?, ?, ?, ?)";
  private static PreparedStatement stmtCreateUpdatePS;
  private static final String sqlCreateUpdatePS =
    "UPDATE PROCESS_STATUS SET CREATED=CREATED+1 WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
  private static PreparedStatement stmtActiveUpdatePS;
  private static final String sqlActivateUpdatePS = "UPDATE PROCESS_STATUS " +
    "SET ACTIVATED=ACTIVATED+1 " + "WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
  private static PreparedStatement stmtCompleteUpdatePS;
  private static final String sqlCompleteUpdatePS = "UPDATE PROCESS_STATUS " +
    "SET COMPLETED=COMPLETED+1 " + "WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
  private static PreparedStatement stmtRemoveUpdatePS;
  private static final String sqlRemoveUpdatePS =
    "UPDATE PROCESS_STATUS SET REMOVED=REMOVED+1 WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";

  private static PreparedStatement stmtDeletePS;
  private static final String sqlDeletePS =
    "DELETE FROM PROCESS_STATUS " + "WHERE PROCESS_TEMPLATE_ID = ?";

  /**
   * Writes a new day row with all four counters at zero; callers increment afterwards, so a first
   * creation event leaves CREATED at 1 through the later update, not through this insert. On
   * failure the SQL text and driver message are logged, then the exception is rethrown, the same
   * pattern the other database helpers follow.
   */
  private static void processStatusInsert(long pTempID, Date date) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtInsertPS = null;
    try {
      conn = BSControl.util.getBSConnection();
      stmtInsertPS = conn.prepareStatement(sqlInsertPS);
      stmtInsertPS.setLong(1, pTempID);
      stmtInsertPS.setDate(2, date);
      stmtInsertPS.setLong(3, 0); //Process created
      stmtInsertPS.setLong(4, 0); //Process activated
      stmtInsertPS.setLong(5, 0); //Process removed
      stmtInsertPS.setLong(6, 0); //Process completed
      stmtInsertPS.executeUpdate();
    } catch (SQLException ex) {
      Object o[] = { sqlInsertPS, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtInsertPS, conn);
    }
  }

  /**
   * Checks if the process status for the day is present in the DB.
   */
  private static boolean isProcessStatusExists(long pTempID, Date date) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtSelectPS = null;
    ResultSet rs = null;
    try {
      conn = BSControl.util.getBSConnection();
      stmtSelectPS = conn.prepareStatement(sqlSelectPS);
      stmtSelectPS.setLong(1, pTempID);
      stmtSelectPS.setDate(2, date);
      rs = stmtSelectPS.executeQuery();
      // Only whether a row exists matters here; the counter columns in the result are never read.
      if (rs.next())
        return true;
      else
        return false;
    } catch (SQLException ex) {
      Object o[] = { sqlSelectPS, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(rs, stmtSelectPS, conn);
    }
  }

  /**
   * Updates the PS DB table with new process creation stats
   */
  private static void updateCreatedInstance(long pTempID, Date date) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtCreateUpdatePS = null;
    try {
      conn = BSControl.util.getBSConnection();
      stmtCreateUpdatePS = conn.prepareStatement(sqlCreateUpdatePS);
      stmtCreateUpdatePS.setLong(1, pTempID);
      stmtCreateUpdatePS.setDate(2, date);
      // The increment is done in SQL, so it builds on the value stored at execution time, not on
      // anything read earlier; if no row matches the key, executeUpdate changes nothing and raises
      // no error.
      stmtCreateUpdatePS.executeUpdate();
    } catch (SQLException ex) {
      Object o[] = { sqlCreateUpdatePS, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtCreateUpdatePS, conn);
    }
  }

  /**
   * Updates the PS DB table with new process Activation stats
   */
  private static void updateActivatedInstance(long pTempID, Date date) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtActiveUpdatePS = null;
    try {
      conn = BSControl.util.getBSConnection();
      stmtActiveUpdatePS = conn.prepareStatement(sqlActivateUpdatePS);
      stmtActiveUpdatePS.setLong(1, pTempID);
      stmtActiveUpdatePS.setDate(2, date);
      // Same shape as updateCreatedInstance, raising ACTIVATED instead; the completed and removed
      // helpers below differ only in their column.
      stmtActiveUpdatePS.executeUpdate();
    } catch (SQLException ex) {
      Object o[] = { sqlActivateUpdatePS, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtActiveUpdatePS, conn);
    }
  }

  /**
   * Updates the PS DB table with new process Completion stats
   */
  private static void updateCompletedInstance(long pTempID, Date date) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtCompleteUpdatePS = null;
    try {
      conn = BSControl.util.getBSConnection();
      stmtCompleteUpdatePS = conn.prepareStatement(sqlCompleteUpdatePS);
      stmtCompleteUpdatePS.setLong(1, pTempID);
      stmtCompleteUpdatePS.setDate(2, date);
      stmtCompleteUpdatePS.executeUpdate();
    } catch (SQLException ex) {
      Object o[] = { sqlCompleteUpdatePS, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtCompleteUpdatePS, conn);
    }
  }

  /**
   * Updates the PS DB table with new process Removal stats
   */
  private static void updateRemovedInstance(long pTempID, Date date) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtRemoveUpdatePS = null;
    try {
      conn = BSControl.util.getBSConnection();
      stmtRemoveUpdatePS = conn.prepareStatement(sqlRemoveUpdatePS);
      stmtRemoveUpdatePS.setLong(1, pTempID);
      stmtRemoveUpdatePS.setDate(2, date);
      stmtRemoveUpdatePS.executeUpdate();
    } catch (SQLException ex) {
      Object o[] = { sqlRemoveUpdatePS, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtRemoveUpdatePS, conn);
    }
  }

  /* ----------   Public methods   ---------*/

  /**
   * Updates the Process Status after process creation.
   * If there is no entry for a particular day the process creation stats are set to ONE.
   * For subsequent events the rows are accessed using a where clause and the
   * column value is updated.
   */
  public static void onCreate(CommonEvent event) throws SQLException {
    try {
      long pTempID = BizLogicEventMap.getProcessTemplateID(event);
      long tstamp = BizLogicEventMap.getDate(event);
      // Truncating to the day makes events at, say, 09:10 and 17:45 of one day yield the same Date
      // and so count in one row.
      Date date = getDate(new Timestamp(tstamp));

      // The row must exist before the update runs, because on a day with no row the UPDATE alone
      // would silently count nothing.
      if (!isProcessStatusExists(pTempID, date)) {
        processStatusInsert(pTempID, date);
      }
      updateCreatedInstance(pTempID, date);
    } catch (SQLException e) {
      throw(e);
    }
  }

  /**
   * Updates the Process Status after process status change of a process instance.
   * If there is no entry for a particular day the process status stats are set to 1 based on
   * the process status.
   * For subsequent events the rows are accessed using a where clause and the
   * column value is updated.
   */
  public static void onStatusChange(CommonEvent event) throws SQLException {
    try {
      long pTempID = BizLogicEventMap.getProcessTemplateID(event);
      long tstamp = BizLogicEventMap.getDate(event);
      Date date = getDate(new Timestamp(tstamp));
      String statusString = BizLogicEventMap.getStatusString(event);

      // The day row is ensured before the status is examined, so an event with any other status
      // still leaves a zero row for that day.
      boolean isExists = isProcessStatusExists(pTempID, date);
      if (!isExists) {
        processStatusInsert(pTempID, date);
      }
      // Status strings must match exactly; only PI_ACTIVATED, PI_COMPLETED and PI_REMOVED raise a
      // counter, while null or any other value falls through with no update, and each return stops
      // after the first match.
      isExists = "PI_ACTIVATED".equals(statusString);
      if (isExists) {
        updateActivatedInstance(pTempID, date);
        return;
      }

      isExists = "PI_COMPLETED".equals(statusString);
      if (isExists) {
        updateCompletedInstance(pTempID, date);
        return;
      }

      isExists = "PI_REMOVED".equals(statusString);
      if (isExists) {
        updateRemovedInstance(pTempID, date);
      }
    } catch (SQLException e) {
      throw(e);
    }
  }

  /**
   * Deletes every day row of the event's template whatever its date; the event's date is not read
   * here.
   */
  public static void removeProcessStatus(CommonEvent event) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtDeletePS = null;
    try {
      conn = BSControl.util.getBSConnection();
      long pTempID = BizLogicEventMap.getProcessTemplateID(event);
      stmtDeletePS = conn.prepareStatement(sqlDeletePS);
      stmtDeletePS.setLong(1, pTempID);
      stmtDeletePS.executeUpdate();
    } catch (SQLException ex) {
      Object o[] = { sqlDeletePS, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtDeletePS, conn);
    }
  }

  /**
   * The time of day in tstamp is cleared here, so every event of a day matches the same
   * day row.
   */
  private static Date getDate(Timestamp tstamp) {
    // Date.toString renders yyyy-mm-dd in the JVM's default time zone and Date.valueOf parses it
    // back to midnight in that zone, e.g. a stamp at 14:35 becomes the same day at 00:00, so day
    // boundaries follow the JVM's time zone.
    return (Date.valueOf(new Date(tstamp.getTime()).toString()));
  }

  /**
   * Logs each SQL text at debug level under the shared debug key, one entry per statement, seven
   * in all.
   */
  public static void printSQLStatements() {
    BSControl.logger.debug("BSProcessStatus.printSQLStatements:");
    Object o[] = { sqlInsertPS };
    BSControl.logger.debugKey("BizStore_MSG_002", o);
    Object o1[] = { sqlSelectPS };
    BSControl.logger.debugKey("BizStore_MSG_002", o1);
    Object o2[] = { sqlCreateUpdatePS };
    BSControl.logger.debugKey("BizStore_MSG_002", o2);
    Object o3[] = { sqlActivateUpdatePS };
    BSControl.logger.debugKey("BizStore_MSG_002", o3);
    Object o4[] = { sqlCompleteUpdatePS };
    BSControl.logger.debugKey("BizStore_MSG_002", o4);
    Object o5[] = { sqlRemoveUpdatePS };
    BSControl.logger.debugKey("BizStore_MSG_002", o5);
    Object o6[] = { sqlDeletePS };
    BSControl.logger.debugKey("BizStore_MSG_002", o6);
  }

}
