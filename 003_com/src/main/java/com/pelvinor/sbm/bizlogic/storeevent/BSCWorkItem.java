package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies collaborative step and collaborative worklist item events into the CSTEP, CSTEP_DS and
 * CWORKITEM tables. Each handler takes its own connection and releases it in finally. Any
 * SQLException is logged with the statement text and rethrown to the caller.
 */
public class BSCWorkItem extends BSProcess {
	/**
	 * SQL query for inserting into CSTEP table
	 */
	private static final String insertCStepSQL =
			"INSERT INTO CSTEP (" +
			"CSTEP_ID, " +
			"PROCESS_TEMPLATE_ID, " +
			"PROCESS_INSTANCE_ID, " +
			"PARENT_WORKITEM_ID, " +
			"DATASLOT_ACCESS, " +
			"CSTEP_NAME) " +
			"VALUES (?, ?, ?, ?, ?, ?)";

	/**
	 * SQL query for inserting into CSTEP_DS table
	 */
	private static final String insertCStepDSSQL =
			"INSERT INTO CSTEP_DS (" +
			"CSTEP_ID, " +
			"PROCESS_TEMPLATE_ID, " +
			"PROCESS_INSTANCE_ID, " +
			"PARENT_WORKITEM_ID, " +
			"DATASLOT_ACCESS, " +
			"DATASLOT_NAME) " +
			"VALUES (?, ?, ?, ?, ?, ?)";

	/**
	 * SQL query for inserting into CWORKITEM table
	 */
	private static final String insertCWorkItemSQL =
		"INSERT INTO CWORKITEM (" +
		"CWORKITEM_ID, " +
		"CSTEP_ID, " +
		"PARENT_WORKITEM_ID, " +
		"PROCESS_INSTANCE_ID, " +
		"PROCESS_TEMPLATE_ID, " +
		"START_TIME, " +
		"DUEDATE, " +
		"END_TIME, " +
		"CWORKITEM_NAME, " +
		"COLLABORATOR, " +
		"CREATOR, " +
		"PRIORITY, " +
		"STATUS, " +
		"INSTRUCTION, " +
		"RESPONSE) " +
		"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * SQL query for updating status and collaborator in CWORKITEM table
	 */
	private static final String statusChangeSQL =
		"UPDATE CWORKITEM SET " +
		"COLLABORATOR = ?, " +
		"STATUS = ?  " +
		"WHERE CWORKITEM_ID = ?";

	/**
	 * SQL query for updating creator in CWORKITEM table
	 */
	private static final String creatorUpdateSQL = "UPDATE CWORKITEM SET CREATOR = ?  WHERE PARENT_WORKITEM_ID = ?";

	/**
	 * SQL query for updating CWORKITEM table
	 */
	private static final String updateSQL = "UPDATE CWORKITEM SET PRIORITY = ?, RESPONSE = ?, DUEDATE = ?, END_TIME = ?, STATUS = ?, COLLABORATOR = ? WHERE CWORKITEM_ID = ?";

	/**
	 * SQL query for removing all collaborative worklist items for
	 * a given workitem
	 */
	private static final String removeCWorkItemSQL = "DELETE FROM CWORKITEM WHERE PARENT_WORKITEM_ID = ?";

	/**
	 * SQL query for removing collaborative steps for a given workitem
	 */
	private static final String removeCStepSQL = "DELETE FROM CSTEP WHERE PARENT_WORKITEM_ID = ?";

	/**
	 * SQL query for removing dataslots for a given workitem
	 */
	private static final String removeCStepDSSQL = "DELETE FROM CSTEP_DS WHERE PARENT_WORKITEM_ID = ?";


	/**
	 * Handles the event of creating a collaborative worklist item
	 *
	 * @param cWorkItemEvent event caused by the creation of a collaboration worklist
	 *			item in State Manager
	 *
	 * @throws SQLException in case of any database exception
	 */
	protected static void onCreate(CommonEvent cWorkItemEvent) throws SQLException {
		Connection con = null;
		PreparedStatement pStatement = null;

		try {
			long cWorkItemId = BizLogicEventMap.getCWorkItemID(cWorkItemEvent);
			long cStepId = BizLogicEventMap.getCStepID(cWorkItemEvent);
			long parentWorkitemId = BizLogicEventMap.getWorkitemID(cWorkItemEvent);
			long processInstId = BizLogicEventMap.getProcessInstanceID(cWorkItemEvent);
			long processTmplId = BizLogicEventMap.getProcessTemplateID(cWorkItemEvent);
			String name = BizLogicEventMap.getCWorkItemName(cWorkItemEvent);
			String collaborators = BizLogicEventMap.getCollaborator(cWorkItemEvent);
			String creator = BizLogicEventMap.getCreator(cWorkItemEvent);
			String instruction = BizLogicEventMap.getInstruction(cWorkItemEvent);
			String response = BizLogicEventMap.getResponse(cWorkItemEvent);
			String priority = BizLogicEventMap.getPriority(cWorkItemEvent);
			// STATUS is taken directly from the event context rather than through
			// BizLogicEventMap. Any value under that key that is neither a String nor null fails
			// the cast with a ClassCastException, which the catch below does not log.
			String status = (String)cWorkItemEvent.getContext().get("STATUS");
			Timestamp startTime = BSUtil.stringToTimestamp(BizLogicEventMap.getStartTime(cWorkItemEvent));
			Timestamp dueDate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(cWorkItemEvent));
			Timestamp endTime = BSUtil.stringToTimestamp(BizLogicEventMap.getEndTime(cWorkItemEvent));


			con = BSControl.util.getBSConnection();
			// Parameters are bound by a running index, so these calls must follow the column list
			// of insertCWorkItemSQL exactly. The 15 binds leave i at 16. A new column needs a bind
			// at the same position.
			int i = 1;
			pStatement = con.prepareStatement(insertCWorkItemSQL);
			pStatement.setLong(i++, cWorkItemId);
			pStatement.setLong(i++, cStepId);
			pStatement.setLong(i++, parentWorkitemId);
			pStatement.setLong(i++, processInstId);
			pStatement.setLong(i++, processTmplId);
			BSUtil.setValue(pStatement, Types.DATE, i++, startTime);
			BSUtil.setValue(pStatement, Types.DATE, i++, dueDate);
			BSUtil.setValue(pStatement, Types.DATE, i++, endTime);
			pStatement.setString(i++, name);
			pStatement.setString(i++, collaborators);
			pStatement.setString(i++, creator);
			pStatement.setString(i++, priority);
			pStatement.setString(i++, status);
			pStatement.setString(i++, instruction);
			pStatement.setString(i++, response);
			pStatement.executeUpdate();

		} catch (SQLException sqle) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{insertCWorkItemSQL, sqle.getMessage()});
			throw sqle;
		} finally {
			SBMDAOService.clean(null, pStatement, con);
		}
	}

	/**
	 * Handles the event of state change of a collaborative worklist item
	 *
	 * @param cWorkItemEvent event caused by the state change of a collaboration worklist
	 *			item in State Manager
	 *
	 * @throws SQLException in case of any database exception
	 */
	protected static void onStatusChange(CommonEvent cWorkItemEvent) throws SQLException {
		Connection con = null;
		PreparedStatement pStatement = null;

		try {
			long cWorkItemId = BizLogicEventMap.getCWorkItemID(cWorkItemEvent);
			String collaborators = BizLogicEventMap.getCollaborator(cWorkItemEvent);
			String status = BizLogicEventMap.getStatusString(cWorkItemEvent);

			con = BSControl.util.getBSConnection();
			pStatement = con.prepareStatement(statusChangeSQL);
			// The indexes follow statusChangeSQL: collaborator, then status, then the item id in
			// the WHERE clause.
			pStatement.setString(1, collaborators);
			pStatement.setString(2, status);
			pStatement.setLong(3, cWorkItemId);
			pStatement.executeUpdate();

		} catch (SQLException sqle) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{statusChangeSQL, sqle.getMessage()});
			throw sqle;
		} finally {
			SBMDAOService.clean(null, pStatement, con);
		}
	}

	/**
	 * Handles the event of changing data of a collaborative worklist item
	 *
	 * @param cWorkItemEvent event caused by any change to CollaborativeWorkItem
	 *				object
	 *
	 * @throws SQLException in case of any database exception
	 */
	protected static void onUpdate(CommonEvent cWorkItemEvent) throws SQLException {
		Connection con = null;
		PreparedStatement pStatement = null;

		try {
			long cWorkItemId = BizLogicEventMap.getCWorkItemID(cWorkItemEvent);
			String prio = BizLogicEventMap.getPriority(cWorkItemEvent);
			String response = BizLogicEventMap.getResponse(cWorkItemEvent);
			Timestamp dueDate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(cWorkItemEvent));
			Timestamp endTime = BSUtil.stringToTimestamp(BizLogicEventMap.getEndTime(cWorkItemEvent));
			String status = BizLogicEventMap.getStatusString(cWorkItemEvent);
			String collaborator = BizLogicEventMap.getCollaborator(cWorkItemEvent);

			con = BSControl.util.getBSConnection();
			pStatement = con.prepareStatement(updateSQL);
			// All six columns are written from the event on every call; no column is left out when
			// the event carries a null.
			pStatement.setString(1, prio);
			pStatement.setString(2, response);
			BSUtil.setValue(pStatement, Types.DATE, 3, dueDate);
			BSUtil.setValue(pStatement, Types.DATE, 4, endTime);
			pStatement.setString(5, status);
			pStatement.setString(6, collaborator);
			pStatement.setLong(7, cWorkItemId);
			pStatement.executeUpdate();

		} catch (SQLException sqle) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{updateSQL, sqle.getMessage()});
			throw sqle;
		} finally {
			SBMDAOService.clean(null, pStatement, con);
		}
	}

	/**
	 * Handles the event of creator change of a workitem
	 *
	 * @param cWorkItemEvent event caused by a change of the workitem performer
	 *
	 * @throws SQLException in case of any database exception
	 */
	protected static void onCreatorUpdate(CommonEvent cWorkItemEvent) throws SQLException {
		Connection con = null;
		PreparedStatement pStatement = null;

		try {
			String prevPerformer = BizLogicEventMap.getPreviousPerformer(cWorkItemEvent);
			String performer = BizLogicEventMap.getPerformer(cWorkItemEvent);
			// Nothing is written unless both performers are known and they differ. Returning here
			// still runs finally, with both the statement and the connection still null.
			if (prevPerformer == null || performer == null) {
				return;
			}
			if (performer.equals(prevPerformer)) {
				return;
			}

			long cWorkItemId = BizLogicEventMap.getWorkitemID(cWorkItemEvent);

			con = BSControl.util.getBSConnection();

			// The key is the parent workitem id, so one statement replaces the creator of every
			// collaborative item under that workitem.
			pStatement = con.prepareStatement(creatorUpdateSQL);
			pStatement.setString(1, performer);
			pStatement.setLong(2, cWorkItemId);
			pStatement.executeUpdate();
		} catch (SQLException sqle) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{creatorUpdateSQL, sqle.getMessage()});
			throw sqle;
		} finally {
			SBMDAOService.clean(null, pStatement, con);
		}
	}

	/**
	 * Handles the event of removal of collaborative worklist items of a workitem
	 *
	 * @param cWorkItemEvent event caused by the removal of a workitem
	 *
	 * @throws SQLException in case of any database exception
	 */
	protected static void onRemove(CommonEvent cWorkItemEvent) throws SQLException {
		Connection con = null;
		PreparedStatement pStatement = null;
		// Holds the statement that is running, so the catch logs the one that failed rather than a
		// fixed query.
		String sql = null;

		// Collaborative rows are only removed when the previous state maps to filter type 31
		try {
			String prevState = BizLogicEventMap.getPreviousStatus(cWorkItemEvent);
			int map = BizLogicEventMap.getMap(prevState);
			if (prevState == null || map != 31) {
				return;
			}

			// Child rows are deleted first: items, then step data slots, then steps, all keyed by
			// the parent workitem id. A workitem without collaborative rows simply deletes
			// nothing.
			long wiId = BizLogicEventMap.getWorkitemID(cWorkItemEvent);

			con = BSControl.util.getBSConnection();

			sql = removeCWorkItemSQL;
			pStatement = con.prepareStatement(sql);
			pStatement.setLong(1, wiId);
			pStatement.executeUpdate();
			// Only the statement is closed here. The connection stays open for the next delete and
			// is released in finally.
			SBMDAOService.clean(null, pStatement, null);

			sql = removeCStepDSSQL;
			pStatement = con.prepareStatement(sql);
			pStatement.setLong(1, wiId);
			pStatement.executeUpdate();
			SBMDAOService.clean(null, pStatement, null);

			sql = removeCStepSQL;
			pStatement = con.prepareStatement(sql);
			pStatement.setLong(1, wiId);
			pStatement.executeUpdate();
		} catch (SQLException sqle) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, sqle.getMessage()});
			throw sqle;
		} finally {
			SBMDAOService.clean(null, pStatement, con);
		}
	}

	/**
	 * Handles the event of creation of a collaborative step in a process instance
	 * @param cStepEvent event caused by the creation of a collaborative step in a process
	 *			instance in State Manager
	 *
	 * @throws SQLException in case of any database exception
	 */
	protected static void onCStepCreate(CommonEvent cStepEvent) throws SQLException {
		Connection con = null;
		PreparedStatement pStatement = null;
		String sql = insertCStepSQL;
		// These ids are bound into the CSTEP row and again into every CSTEP_DS row in the loop.
		long cStepId = BizLogicEventMap.getCStepID(cStepEvent);
		long processTemplateId = BizLogicEventMap.getProcessTemplateID(cStepEvent);
		long processInstId = BizLogicEventMap.getProcessInstanceID(cStepEvent);
		long parentWorkitemId = BizLogicEventMap.getWorkitemID(cStepEvent);

		try {
			con = BSControl.util.getBSConnection();
			int i = 1;
			String name = BizLogicEventMap.getCStepName(cStepEvent);
			String dataSlotAccess = BizLogicEventMap.getDataSlotAccessForCStep(cStepEvent);
			pStatement = con.prepareStatement(insertCStepSQL);
			pStatement.setLong(i++, cStepId);
			pStatement.setLong(i++, processTemplateId);
			pStatement.setLong(i++, processInstId);
			pStatement.setLong(i++, parentWorkitemId);
			pStatement.setString(i++, dataSlotAccess);
			pStatement.setString(i++, name);
			pStatement.executeUpdate();
			// The statement is closed but the connection is kept for the data slot inserts below.
			SBMDAOService.clean(null, pStatement, null);

			Map csDataSlots = BizLogicEventMap.getCStepDataSlots(cStepEvent);
			// A step without data slots gets only its CSTEP row. Returning here still runs
			// finally, which releases the connection.
			if (csDataSlots == null || csDataSlots.isEmpty())
				return;

			// One prepared statement is reused for every data slot. i is reset to 1 and all six
			// parameters are bound again before each executeUpdate. Each map entry becomes one
			// row, with the key as DATASLOT_NAME and the value as DATASLOT_ACCESS.
			sql = insertCStepDSSQL;
			pStatement = con.prepareStatement(sql);
			for (Iterator itr = csDataSlots.keySet().iterator(); itr.hasNext();) {
				String dsName = (String)itr.next();
				String dsAccess = (String)csDataSlots.get(dsName);
				i = 1;
				pStatement.setLong(i++, cStepId);
				pStatement.setLong(i++, processTemplateId);
				pStatement.setLong(i++, processInstId);
				pStatement.setLong(i++, parentWorkitemId);
				pStatement.setString(i++, dsAccess);
				pStatement.setString(i++, dsName);
				pStatement.executeUpdate();
			}
		} catch (SQLException sqle) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, sqle.getMessage()});
			throw sqle;
		} finally {
			SBMDAOService.clean(null, pStatement, con);
		}
	}
}
