/*
 * Mirrors note events into the PROCESS_NOTES table, keying each row by the notes id taken from the
 * event. onCreate inserts a full row, onUpdate rewrites the note text and modification time, and
 * onRemove deletes the row. Each handler reads its values from the CommonEvent through
 * BizLogicEventMap, gets a connection from BSControl.util, binds a prepared statement and runs a
 * single executeUpdate. A SQLException is logged under BizStore_MSG_1501 with the statement text
 * and then rethrown. The statement and connection are handed to SBMDAOService.clean in finally
 * whether or not the update succeeds.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

//---------------------------------------------------------------------------------------------------------
// Insert, update and remove rows of PROCESS_NOTES
//---------------------------------------------------------------------------------------------------------
public class BSProcessNotes extends BSProcess {
    protected static void onCreate (CommonEvent event) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            // All seventeen values are read from the event before any connection is opened, so a
            // failure while reading them leaves no connection to release.
            long pid = BizLogicEventMap.getNotesID(event);
            long processID = BizLogicEventMap.getProcessTemplateID(event);
            long instanceID = BizLogicEventMap.getProcessInstanceID(event);
            int loopCount = BizLogicEventMap.getLoopcounter(event);
            long wiID = BizLogicEventMap.getWorkitemID(event);
            long parentStepId = BizLogicEventMap.getCStepID(event);
            long childWiId = BizLogicEventMap.getCWorkItemID(event);
            int unitOfData = BizLogicEventMap.getNotesContext(event);
            long pInstIDScope = BizLogicEventMap.getReferenceID(event);
            long lastModifiedTime = BizLogicEventMap.getLastModifiedTime(event);
            String noteType = BizLogicEventMap.getNotesType(event);
            String userName = BizLogicEventMap.getNotesUser(event);
            String stepName = BizLogicEventMap.getWorkstepName(event);
            String wiName = BizLogicEventMap.getWorkItemName(event);
            String childWiName = BizLogicEventMap.getCWorkItemName(event);
            String thread = BizLogicEventMap.getThreadName(event);
            String notes = BizLogicEventMap.getNotes(event);

            // paramCount starts at 1 because JDBC placeholders are 1-based, and it grows by one
            // per bind. The order of the setter calls below must therefore match the column order
            // in insertPNotesSQL; the trailing numbers show which placeholder each call fills.
            int paramCount = 1;
            String sql = insertPNotesSQL;
            conn = BSControl.util.getBSConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setLong(paramCount++, pid); // 1
            pstmt.setLong(paramCount++, processID); // 2
            pstmt.setLong(paramCount++, instanceID); // 3
            pstmt.setInt(paramCount++, loopCount); // 4
            pstmt.setLong(paramCount++, wiID); // 5
            pstmt.setLong(paramCount++, parentStepId); // 6
            pstmt.setLong(paramCount++, childWiId); // 7
            pstmt.setInt(paramCount++, unitOfData); // 8
            pstmt.setLong(paramCount++, pInstIDScope); // 9
            // Timestamp takes milliseconds since the epoch, so lastModifiedTime is read in that
            // unit. The value is bound through BSUtil.setValue with Types.DATE rather than a
            // direct setTimestamp.
            BSUtil.setValue(pstmt, Types.DATE, paramCount++, new Timestamp(lastModifiedTime)); // 10
            pstmt.setString(paramCount++, noteType); // 11
            pstmt.setString(paramCount++, userName); // 12
            pstmt.setString(paramCount++, stepName); // 13
            pstmt.setString(paramCount++, wiName); // 14
            pstmt.setString(paramCount++, childWiName); // 15
            pstmt.setString(paramCount++, thread); // 16
            pstmt.setString(paramCount++, notes); // 17
            pstmt.executeUpdate();
        } catch (SQLException e) {
            // The log entry carries the SQL text and the driver message, and the rethrow lets the
            // caller handle the same exception.
            BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{insertPNotesSQL, e.getMessage()});
            throw e;
        } finally {
            // null is passed for the result set because no query runs here. conn and pstmt may
            // still be null if the failure came before they were assigned.
            SBMDAOService.clean(null, pstmt, conn);
        }
    }
    protected static void onUpdate (CommonEvent event) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            long pid = BizLogicEventMap.getNotesID(event);
            long lastModifiedTime = BizLogicEventMap.getLastModifiedTime(event);
            String notes = BizLogicEventMap.getNotes(event);

            int paramCount = 1;
            String sql = updatePNotesSQL;
            conn = BSControl.util.getBSConnection();
            pstmt = conn.prepareStatement(sql);
            // Bind order follows updatePNotesSQL: note text, then time, then NOTES_ID in the WHERE
            // clause. The row count is ignored, so an id with no row updates nothing and raises no
            // error.
            pstmt.setString(paramCount++, notes); // 1
            BSUtil.setValue(pstmt, Types.DATE, paramCount++, new Timestamp(lastModifiedTime)); // 2
            pstmt.setLong(paramCount++, pid); // 3

            pstmt.executeUpdate();
        } catch (SQLException e) {
            BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{updatePNotesSQL, e.getMessage()});
            throw e;
        } finally {
            SBMDAOService.clean(null, pstmt, conn);
        }
    }
    protected static void onRemove (CommonEvent event) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = null;
        try {
            // Only the notes id is needed here. As with the update, a delete that matches no row
            // passes without error.
            long pid = BizLogicEventMap.getNotesID(event);

            sql = removePNotesSQL;
            conn = BSControl.util.getBSConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setLong(1, pid);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{removePNotesSQL, e.getMessage()});
            throw e;
        } finally {
            SBMDAOService.clean(null, pstmt, conn);
        }
    }

    /**
     * The column list and its seventeen placeholders must stay in step with the binds in onCreate.
     */
    private static final String insertPNotesSQL = "INSERT INTO PROCESS_NOTES (NOTES_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, LOOPCOUNTER, WORKITEM_ID, CSTEP_ID, CWORKITEM_ID,NOTES_CONTEXT, REFERENCE_ID, LAST_MODIFIED_TIME, NOTES_TYPE, NOTES_USER, WORKSTEP_NAME, WORKITEM_NAME, CWORKITEM_NAME, THREAD_NAME, NOTES) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String updatePNotesSQL = "UPDATE PROCESS_NOTES SET NOTES = ?, LAST_MODIFIED_TIME = ?  WHERE NOTES_ID = ?";
    private static final String removePNotesSQL = "DELETE FROM PROCESS_NOTES WHERE NOTES_ID = ?";

}
