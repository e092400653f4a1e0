/*
 * Writes collaboration work-item events into the CWORKITEM, CSTEP and CSTEP_DS tables. Each
 * handler follows the same path: it pulls its values from the CommonEvent through
 * BizLogicEventMap, takes a connection from BSControl.util, and runs one or more prepared
 * statements. On SQLException it logs BizStore_MSG_1501 with the failing SQL text, then rethrows.
 * It releases the statement and connection in finally. The three tables share a parent work-item
 * id, which lets onCreatorUpdate and onRemove act on every child row of one parent at once.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;

public class BSCWorkItem extends BSProcess {

  private final static String INSERT_CSTEP_SQL = "INSERT INTO CSTEP (CSTEP_ID, "
      + "PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, PARENT_WORKITEM_ID, DATASLOT_ACCESS, "
      + "CSTEP_NAME) VALUES (?, ?, ?, ?, ?, ?)";

  private final static String INSERT_CSTEPDS_SQL = "INSERT INTO CSTEP_DS (CSTEP_ID, "
      + "PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, PARENT_WORKITEM_ID, DATASLOT_ACCESS, "
      + "DATASLOT_NAME) VALUES (?, ?, ?, ?, ?, ?)";

  /**
   * Fifteen placeholders; onCreate binds them with a running index, so the order of its set calls
   * must match this column list exactly.
   */
  private final static String INSERT_CWORKITEM_SQL = "INSERT INTO "
      + "CWORKITEM"
      + " (CWORKITEM_ID, CSTEP_ID, PARENT_WORKITEM_ID, PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID, "
      + "START_TIME, DUEDATE, END_TIME, CWORKITEM_NAME, COLLABORATOR, CREATOR, PRIORITY, STATUS, "
      + "INSTRUCTION, RESPONSE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  private final static String STATUS_CHANGE_SQL = "UPDATE CWORKITEM"
      + " SET COLLABORATOR = ?, STATUS = ?  WHERE CWORKITEM_ID = ?";

  private final static String CREATOR_UPDATE_SQL = "UPDATE CWORKITEM"
      + " SET CREATOR = ?  WHERE PARENT_WORKITEM_ID = ?";

  /**
   * Positions 1 to 7 are bound by fixed numbers in onUpdate, so adding or moving a column here
   * means renumbering those calls.
   */
  private final static String UPDATE_SQL = "UPDATE CWORKITEM"
      + " SET PRIORITY = ?, RESPONSE = ?, DUEDATE = ?, END_TIME = ?, "
      + "STATUS = ?, COLLABORATOR = ? WHERE CWORKITEM_ID = ?";

  private final static String REMOVE_CWORKITEM_SQL = "DELETE FROM CWORKITEM"
      + " WHERE PARENT_WORKITEM_ID = ?"; // to remove child CEs of the node

  private final static String REMOVE_CSTEP_SQL = "DELETE FROM CSTEP"
      + " WHERE PARENT_WORKITEM_ID = ?"; // to remove CSTEP of the node

  private final static String REMOVE_CSTEPDS_SQL = "DELETE FROM CSTEP_DS"
      + " WHERE PARENT_WORKITEM_ID = ?"; // to remove CSTEP's dataslots of the node

  /**
   * Inserts one CWORKITEM row from a create event. A duplicate CWORKITEM_ID or a constraint
   * failure arrives as SQLException, which is logged and rethrown.
   */
  protected static void onCreate(CommonEvent commonEvent) throws SQLException {

    Connection conn = null;
    PreparedStatement pstmt = null;

    try {

      long cWorkItemID = BizLogicEventMap.getCWorkItemID(commonEvent);
      long cStepID = BizLogicEventMap.getCStepID(commonEvent);
      long wiid = BizLogicEventMap.getWorkitemID(commonEvent);
      long piid = BizLogicEventMap.getProcessInstanceID(commonEvent);
      long ptid = BizLogicEventMap.getProcessTemplateID(commonEvent);
      String cWorkItemName = BizLogicEventMap.getCWorkItemName(commonEvent);
      String collaborator = BizLogicEventMap.getCollaborator(commonEvent);
      String creator = BizLogicEventMap.getCreator(commonEvent);
      String instruction = BizLogicEventMap.getInstruction(commonEvent);
      String response = BizLogicEventMap.getResponse(commonEvent);
      String priority = BizLogicEventMap.getPriority(commonEvent);
      // Status is read straight from the context key "STATUS" here, while onStatusChange and
      // onUpdate use BizLogicEventMap.getStatusString.
      String status = (String) commonEvent.getContext().get("STATUS");

      String startTimeStr = BizLogicEventMap.getStartTime(commonEvent);
      Timestamp startTime = BSUtil.stringToTimestamp(startTimeStr);

      String dueDateStr = BizLogicEventMap.getDueDate(commonEvent);
      Timestamp dueDate = BSUtil.stringToTimestamp(dueDateStr);

      String endTimeStr = BizLogicEventMap.getEndTime(commonEvent);
      Timestamp endTime = BSUtil.stringToTimestamp(endTimeStr);

      // One-based JDBC parameter index; each set call below advances it by one, so call order
      // decides which column gets which value.
      int ix = 1;

      conn = BSControl.util.getBSConnection();

      pstmt = conn.prepareStatement(INSERT_CWORKITEM_SQL);

      pstmt.setLong(ix++, cWorkItemID);
      pstmt.setLong(ix++, cStepID);
      pstmt.setLong(ix++, wiid);
      pstmt.setLong(ix++, piid);
      pstmt.setLong(ix++, ptid);

      // The three timestamps go through BSUtil.setValue with Types.DATE instead of a direct
      // setTimestamp, in column order START_TIME, DUEDATE, END_TIME.
      BSUtil.setValue(pstmt, Types.DATE, ix++, startTime);
      BSUtil.setValue(pstmt, Types.DATE, ix++, dueDate);
      BSUtil.setValue(pstmt, Types.DATE, ix++, endTime);

      pstmt.setString(ix++, cWorkItemName);
      pstmt.setString(ix++, collaborator);
      pstmt.setString(ix++, creator);
      pstmt.setString(ix++, priority);
      pstmt.setString(ix++, status);
      pstmt.setString(ix++, instruction);
      pstmt.setString(ix++, response);

      pstmt.executeUpdate();

    } catch (SQLException se) {
      BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { INSERT_CWORKITEM_SQL,
          se.getMessage() });
      throw se;
    } finally {
      // No result set is used, so null is passed for it; the statement and connection are released
      // whether the insert succeeded or failed.
      SBMDAOService.clean(null, pstmt, conn);
    }
  }

  /**
   * Sets COLLABORATOR and STATUS on the single row matching the event's CWORKITEM_ID; if no row
   * matches, the update touches zero rows and raises no error.
   */
  protected static void onStatusChange(CommonEvent commonEvent) throws SQLException {

    Connection conn = null;
    PreparedStatement pstmt = null;

    try {

      long cWorkItemID = BizLogicEventMap.getCWorkItemID(commonEvent);
      String collaborator = BizLogicEventMap.getCollaborator(commonEvent);
      String status = BizLogicEventMap.getStatusString(commonEvent);

      conn = BSControl.util.getBSConnection();

      pstmt = conn.prepareStatement(STATUS_CHANGE_SQL);

      pstmt.setString(1, collaborator);
      pstmt.setString(2, status);
      pstmt.setLong(3, cWorkItemID);

      pstmt.executeUpdate();

    } catch (SQLException se) {
      BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { STATUS_CHANGE_SQL,
          se.getMessage() });
      throw se;
    } finally {
      SBMDAOService.clean(null, pstmt, conn);
    }
  }

  /**
   * Overwrites priority, response, due date, end time, status and collaborator of one work item
   * with the event's values, binding by fixed positions that follow UPDATE_SQL.
   */
  protected static void onUpdate(CommonEvent commonEvent) throws SQLException {

    Connection conn = null;
    PreparedStatement pstmt = null;

    try {

      long cWorkItemID = BizLogicEventMap.getCWorkItemID(commonEvent);
      String priority = BizLogicEventMap.getPriority(commonEvent);
      String response = BizLogicEventMap.getResponse(commonEvent);

      String dueDateStr = BizLogicEventMap.getDueDate(commonEvent);
      Timestamp dueDate = BSUtil.stringToTimestamp(dueDateStr);

      String endTimeStr = BizLogicEventMap.getEndTime(commonEvent);
      Timestamp endTime = BSUtil.stringToTimestamp(endTimeStr);

      String status = BizLogicEventMap.getStatusString(commonEvent);
      String collaborator = BizLogicEventMap.getCollaborator(commonEvent);

      conn = BSControl.util.getBSConnection();

      pstmt = conn.prepareStatement(UPDATE_SQL);

      pstmt.setString(1, priority);
      pstmt.setString(2, response);
      BSUtil.setValue(pstmt, Types.DATE, 3, dueDate);
      BSUtil.setValue(pstmt, Types.DATE, 4, endTime);
      pstmt.setString(5, status);
      pstmt.setString(6, collaborator);

      pstmt.setLong(7, cWorkItemID);

      pstmt.executeUpdate();

    } catch (SQLException se) {
      BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { UPDATE_SQL, se.getMessage() });
      throw se;
    } finally {
      SBMDAOService.clean(null, pstmt, conn);
    }
  }

  /**
   * Moves the CREATOR of every child CWORKITEM under a parent work item to the new performer, and
   * only when the performer actually changed.
   */
  protected static void onCreatorUpdate(CommonEvent commonEvent) throws SQLException {

    Connection conn = null;
    PreparedStatement pstmt = null;

    try {

      String prevPerf = BizLogicEventMap.getPreviousPerformer(commonEvent);
      String performer = BizLogicEventMap.getPerformer(commonEvent);

      // With either performer unknown there is nothing to compare, so the method returns before
      // any connection is taken; finally still runs with both resources null.
      if (prevPerf == null || performer == null) {
        return;
      }

      // Same performer as before, for example "a" to "a", means no update is issued.
      if (performer.equals(prevPerf)) {
        return;
      }

      long parentWIID = BizLogicEventMap.getWorkitemID(commonEvent);

      conn = BSControl.util.getBSConnection();
      pstmt = conn.prepareStatement(CREATOR_UPDATE_SQL);

      pstmt.setString(1, performer);
      // Binds the event's work-item id as PARENT_WORKITEM_ID, so the update can change many rows
      // or none.
      pstmt.setLong(2, parentWIID);

      pstmt.executeUpdate();

    } catch (SQLException se) {
      BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { CREATOR_UPDATE_SQL,
          se.getMessage() });
      throw se;
    } finally {
      SBMDAOService.clean(null, pstmt, conn);
    }
  }

  /*
   * deletes the node's CWORKITEMS, CSTEPS & CSTEP_DS
   */
  protected static void onRemove(CommonEvent commonEvent) throws SQLException {

    Connection conn = null;
    PreparedStatement pstmt = null;
    String sql = null;

    try {

      // The previous status string is mapped to an int through BizLogicEventMap.getMap before the
      // checks below.
      String prevStatus = BizLogicEventMap.getPreviousStatus(commonEvent);
      int prevStatusIntValue = BizLogicEventMap.getMap(prevStatus);

      if (prevStatus == null) {
        return;
      }

      // Deletion goes ahead only when the mapped previous status equals 31; any other value leaves
      // the rows in place.
      if (prevStatusIntValue != 31) {
        return;
      }

      long parentWIID = BizLogicEventMap.getWorkitemID(commonEvent);

      conn = BSControl.util.getBSConnection();

      // sql always holds the statement being run, so the catch block logs the exact delete that
      // failed.
      sql = REMOVE_CWORKITEM_SQL;
      pstmt = conn.prepareStatement(sql);
      pstmt.setLong(1, parentWIID);
      pstmt.executeUpdate();
      // Each statement is closed before the variable is reused, while the one connection stays
      // open for all three deletes; the last statement is closed in finally.
      SBMDAOService.clean(null, pstmt, null);

      // Deletes run in the order CWORKITEM, CSTEP_DS, CSTEP, each by parent work-item id; a
      // failure part way through leaves the earlier deletes already executed.
      sql = REMOVE_CSTEPDS_SQL;
      pstmt = conn.prepareStatement(sql);
      pstmt.setLong(1, parentWIID);
      pstmt.executeUpdate();
      SBMDAOService.clean(null, pstmt, null);

      sql = REMOVE_CSTEP_SQL;
      pstmt = conn.prepareStatement(sql);
      pstmt.setLong(1, parentWIID);
      pstmt.executeUpdate();

    } catch (SQLException se) {
      BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { sql, se.getMessage() });
      throw se;
    } finally {
      SBMDAOService.clean(null, pstmt, conn);
    }

  }

  /**
   * Inserts one CSTEP row for the event. It then inserts one CSTEP_DS row for each dataslot in the
   * event's dataslot map, all under the same ids.
   */
  protected static void onCStepCreate(CommonEvent commonEvent) throws SQLException {

    Connection conn = null;
    PreparedStatement pstmt = null;
    // Starts as the CSTEP insert so a failure there is logged with the right SQL; it is switched
    // before the dataslot inserts.
    String sql = INSERT_CSTEP_SQL;

    long cStepID = BizLogicEventMap.getCStepID(commonEvent);
    long ptid = BizLogicEventMap.getProcessTemplateID(commonEvent);
    long piid = BizLogicEventMap.getProcessInstanceID(commonEvent);
    long wiid = BizLogicEventMap.getWorkitemID(commonEvent);

    try {

      conn = BSControl.util.getBSConnection();
      int ix = 1;
      String cStepName = BizLogicEventMap.getCStepName(commonEvent);
      String dsAccess = BizLogicEventMap.getDataSlotAccessForCStep(commonEvent);

      pstmt = conn.prepareStatement(INSERT_CSTEP_SQL);
      pstmt.setLong(ix++, cStepID);
      pstmt.setLong(ix++, ptid);
      pstmt.setLong(ix++, piid);
      pstmt.setLong(ix++, wiid);
      pstmt.setString(ix++, dsAccess);
      pstmt.setString(ix++, cStepName);
      pstmt.executeUpdate();
      // Closes the CSTEP statement so pstmt can hold the CSTEP_DS statement; the connection is
      // kept.
      SBMDAOService.clean(null, pstmt, null);

      Map<String, String> dataslots = BizLogicEventMap.getCStepDataSlots(commonEvent);

      // A null or empty dataslot map ends the method with only the CSTEP row written.
      if (dataslots == null || dataslots.isEmpty()) {
        return;
      }

      sql = INSERT_CSTEPDS_SQL;
      pstmt = conn.prepareStatement(sql);

      // One prepared statement is rebound for every map entry, with the index reset to 1 each
      // time; a map with two names yields two CSTEP_DS rows, each with its own access value.
      for (String dsName : dataslots.keySet()) {

        String eachDSAccess = dataslots.get(dsName);
        ix = 1;

        pstmt.setLong(ix++, cStepID);
        pstmt.setLong(ix++, ptid);
        pstmt.setLong(ix++, piid);
        pstmt.setLong(ix++, wiid);
        pstmt.setString(ix++, eachDSAccess);
        pstmt.setString(ix++, dsName);
        pstmt.executeUpdate();
      }

    } catch (SQLException se) {
      BSControl.logger
          .errorKey("BizStore_MSG_1501", new Object[] { sql,
              se.getMessage() });
      throw se;
    } finally {
      SBMDAOService.clean(null, pstmt, conn);
    }
  }
}
