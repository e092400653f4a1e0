/*
 * Records process-note events in the PROCESS_NOTES table, one row per NOTES_ID. onCreate inserts a
 * full row from the event's fields, onUpdate rewrites only the note text and modified time, and
 * onRemove deletes the row. Each handler reads its values from the event through BizLogicEventMap,
 * takes its own connection and runs one prepared statement. On an SQLException it logs the failing
 * SQL text and message under one message key and rethrows, and in every case it hands the
 * statement and connection to SBMDAOService.clean.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class BSProcessNotes extends BSProcess {
	/**
	 * The column list and the seventeen placeholders must stay in the same order as the setter
	 * calls in onCreate, because binding is purely positional.
	 */
	private static final String INSERT_PNOTES_SQL =
		"INSERT INTO PROCESS_NOTES (NOTES_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, LOOPCOUNTER, WORKITEM_ID, CSTEP_ID, CWORKITEM_ID," +
		"NOTES_CONTEXT, REFERENCE_ID, LAST_MODIFIED_TIME, NOTES_TYPE, NOTES_USER, WORKSTEP_NAME, WORKITEM_NAME, CWORKITEM_NAME, THREAD_NAME, NOTES) VALUES " +
		"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Only NOTES and LAST_MODIFIED_TIME change here; every other column keeps the value written at
	 * insert time.
	 */
	private static final String UPDATE_PNOTES_SQL = "UPDATE PROCESS_NOTES SET NOTES = ?, " +
	"LAST_MODIFIED_TIME = ?  WHERE NOTES_ID = ?";

	private static final String REMOVE_PNOTES_SQL = "DELETE FROM PROCESS_NOTES WHERE NOTES_ID = ?";

	protected static void onCreate(CommonEvent commonEvent) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			long notesId = BizLogicEventMap.getNotesID(commonEvent);
			long ptid = BizLogicEventMap.getProcessTemplateID(commonEvent);
			long piid = BizLogicEventMap.getProcessInstanceID(commonEvent);
			int loopCounter = BizLogicEventMap.getLoopcounter(commonEvent);
			long wiid = BizLogicEventMap.getWorkitemID(commonEvent);
			long cStepID = BizLogicEventMap.getCStepID(commonEvent);
			long cWorkItemID = BizLogicEventMap.getCWorkItemID(commonEvent);
			int notesContext = BizLogicEventMap.getNotesContext(commonEvent);
			long refId = BizLogicEventMap.getReferenceID(commonEvent);
			long lastModifiedTime = BizLogicEventMap.getLastModifiedTime(commonEvent);
			String notesType = BizLogicEventMap.getNotesType(commonEvent);
			String user = BizLogicEventMap.getNotesUser(commonEvent);
			String wsName = BizLogicEventMap.getWorkstepName(commonEvent);
			String wiName = BizLogicEventMap.getWorkItemName(commonEvent);
			String cWorkItemName = BizLogicEventMap.getCWorkItemName(commonEvent);
			String threadName = BizLogicEventMap.getThreadName(commonEvent);
			String notes = BizLogicEventMap.getNotes(commonEvent);
			// JDBC parameter indexes start at 1, and each ix++ moves to the next column, so adding
			// a column means adding a setter at the matching position.
			int ix = 1;
			conn = BSControl.util.getBSConnection();
			pstmt = conn.prepareStatement(INSERT_PNOTES_SQL);
			pstmt.setLong(ix++, notesId);
			pstmt.setLong(ix++, ptid);
			pstmt.setLong(ix++, piid);
			pstmt.setInt(ix++, loopCounter);
			pstmt.setLong(ix++, wiid);
			pstmt.setLong(ix++, cStepID);
			pstmt.setLong(ix++, cWorkItemID);
			pstmt.setInt(ix++, notesContext);
			pstmt.setLong(ix++, refId);
			// The event carries the modified time as epoch milliseconds; it is wrapped in a
			// Timestamp and bound through BSUtil.setValue with Types.DATE rather than a direct
			// setter.
			BSUtil.setValue(pstmt, Types.DATE, ix++, new Timestamp(lastModifiedTime));
			pstmt.setString(ix++, notesType);
			pstmt.setString(ix++, user);
			pstmt.setString(ix++, wsName);
			pstmt.setString(ix++, wiName);
			pstmt.setString(ix++, cWorkItemName);
			pstmt.setString(ix++, threadName);
			pstmt.setString(ix++, notes);
			// The affected-row count is not checked.
			pstmt.executeUpdate();
		} catch (SQLException se) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { INSERT_PNOTES_SQL,
					se.getMessage() });
			// Rethrowing after logging lets the caller see the failure; the log entry adds the SQL
			// text, which the exception alone lacks.
			throw se;
		} finally {
			// A null result set is passed because no query runs here.
			SBMDAOService.clean(null, pstmt, conn);
		}
	}

	protected static void onUpdate(CommonEvent commonEvent) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			long notesID = BizLogicEventMap.getNotesID(commonEvent);
			long lastModifiedTime = BizLogicEventMap.getLastModifiedTime(commonEvent);
			String notes = BizLogicEventMap.getNotes(commonEvent);
			conn = BSControl.util.getBSConnection();
			pstmt = conn.prepareStatement(UPDATE_PNOTES_SQL);
			pstmt.setString(1, notes);
			BSUtil.setValue(pstmt, Types.DATE, 2, new Timestamp (lastModifiedTime));
			pstmt.setLong(3, notesID);
			// If no row has this NOTES_ID, the update matches zero rows and no error is raised.
			pstmt.executeUpdate();
		} catch (SQLException se) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { UPDATE_PNOTES_SQL,
					se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, pstmt, conn);
		}
	}

	protected static void onRemove(CommonEvent commonEvent) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			long notesID = BizLogicEventMap.getNotesID(commonEvent);
			conn = BSControl.util.getBSConnection();
			pstmt = conn.prepareStatement(REMOVE_PNOTES_SQL);
			pstmt.setLong(1, notesID);
			// A missing NOTES_ID likewise deletes nothing and does not fail.
			pstmt.executeUpdate();
		} catch (SQLException se) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { REMOVE_PNOTES_SQL,
					se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, pstmt, conn);
		}
	}
}
