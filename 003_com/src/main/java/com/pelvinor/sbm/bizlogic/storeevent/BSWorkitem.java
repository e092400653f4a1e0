/*
 * Records the lifecycle of work items in the WORKITEM table, one static handler per event kind:
 * create, update, complete, read, status change and terminate/skip/remove. Each handler pulls its
 * values from a CommonEvent through BizLogicEventMap, gets its own connection from BSControl.util,
 * runs prepared statements and releases them through SBMDAOService.clean in a finally block. When
 * a statement fails, the handler logs that SQL under key BizStore_MSG_1501 and rethrows the
 * SQLException. Calls share only the constant SQL strings and the BSControl logger and flags.
 * Update handlers change no row until onCreate has inserted the WORKITEM_ID.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Set;

/**
 * Handlers are static and keep no fields, so each event is handled on its own connection.
 */
public class BSWorkitem extends BSProcess {

	/**
	 * The eleven placeholders follow the column order here, and onCreate binds them by index 1 to
	 * 11 in that order.
	 */
	private static final String sql_insertWI = "INSERT INTO WORKITEM ( WORKITEM_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, PERFORMER, LOOPCOUNTER, STATUS, PRIORITY, ESTIMATED_DURATION, START_TIME, DUE_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * PREV_PERFORMER=PERFORMER comes before PERFORMER=?, so the performer being replaced is kept
	 * in PREV_PERFORMER.
	 */
	private static final String sql_updateWI = "UPDATE WORKITEM SET PREV_PERFORMER=PERFORMER, PERFORMER=?, STATUS=?, PRIORITY=?, START_TIME=?, DUE_DATE=? WHERE  WORKITEM_ID=?";
	private static final String sql_updateWID = "UPDATE WORKITEM SET DUE_DATE = ? WHERE WORKITEM_ID = ?";
	private static final String sql_updateWIStatus = "UPDATE WORKITEM SET STATUS=? WHERE WORKITEM_ID=?";
	private static final String sql_updateWIP = "UPDATE WORKITEM SET PRIORITY=? WHERE  WORKITEM_ID=?";
	private static final String sql_updateWIPerf = "UPDATE WORKITEM SET PREV_PERFORMER=PERFORMER, PERFORMER=? WHERE WORKITEM_ID=?";
	private static final String sql_updateWIEndTime = "UPDATE WORKITEM SET STATUS=?, END_TIME=?, DURATION=? WHERE  WORKITEM_ID=?";

	private static final String sqlSelectWIRead = "SELECT IS_READ, READ_DATE FROM WORKITEM WHERE WORKITEM_ID=?";
	/**
	 * One statement writes every figure onComplete derives: status, end time, duration, wait time,
	 * work time, cost and performer.
	 */
	private static final String sqlUpdateWITimeCost = "UPDATE WORKITEM SET PREV_PERFORMER=PERFORMER, STATUS=?, END_TIME=?, DURATION=?, WAIT_TIME=?, WORK_TIME=?, COST=?, PERFORMER=? WHERE WORKITEM_ID=?";
	private static final String sqlUpdateWIRead = "UPDATE WORKITEM SET READ_DATE=?, IS_READ=? WHERE WORKITEM_ID=?";

	/**
	 * Inserts the new work item row; the ids, step, performer, loop counter and the estimated
	 * duration, start and due date strings all come from the event.
	 */
	protected static void onCreate(CommonEvent event) throws SQLException {

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = BSControl.util.getBSConnection();

			long processTemplateID = BizLogicEventMap.getProcessTemplateID(event);

			long id = BizLogicEventMap.getWorkitemID(event);
			long processInstanceID = BizLogicEventMap.getProcessInstanceID(event);
			String stepName = BizLogicEventMap.getWorkstepName(event);
			String perf = BizLogicEventMap.getPerformer(event);
			int loopcounter = BizLogicEventMap.getLoopcounter(event);
			String status = BizLogicEventMap.getStatusString(event);
			String priority = BizLogicEventMap.getPriority(event);
			// The estimated duration arrives as a string and is parsed with BSUtil.stringToLong
			// before binding.
			long duration = BSUtil.stringToLong(BizLogicEventMap.getEstimatedDuration(event));
			Timestamp creationTime = BSUtil.stringToTimestamp(BizLogicEventMap
					.getStartTime(event));
			Timestamp duedate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(event));

			stmt = conn.prepareStatement(sql_insertWI);
			stmt.setLong(1, id);
			stmt.setLong(2, processTemplateID);
			stmt.setLong(3, processInstanceID);
			stmt.setString(4, stepName);
			stmt.setString(5, perf);
			stmt.setInt(6, loopcounter);
			BSUtil.setValue(stmt, 7, status);
			BSUtil.setValue(stmt, 8, priority);
			stmt.setLong(9, duration);
			BSUtil.setValue(stmt, Types.DATE, 10, creationTime);
			BSUtil.setValue(stmt, Types.DATE, 11, duedate);

			stmt.executeUpdate();

		} catch (SQLException e) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_insertWI, e.getMessage()});
			throw e;
		} finally {
			// No result set is opened here, so null is passed in that slot.
			SBMDAOService.clean(null, stmt, conn);
		}

	}

	/**
	 * Chooses an update by the status string: I_PRIORITY, I_PERFORMER and I_DUEDATE each write one
	 * column and return, and any other status rewrites performer, status, priority, start and due
	 * date together. One connection serves every branch and is released only in the outer finally.
	 */
	protected static void onUpdate(CommonEvent event) throws SQLException {

		Connection conn = null;
		try {
			conn = BSControl.util.getBSConnection();

			long id = BizLogicEventMap.getWorkitemID(event);
			String perf = BizLogicEventMap.getPerformer(event);
			String status = BizLogicEventMap.getStatusString(event);
			String priority = BizLogicEventMap.getPriority(event);
			String start = BizLogicEventMap.getStartTime(event);
			// a start time of "0" suppresses the due date update
			boolean start0 = false;
			// Trimming first means a start of " 0 " also counts as zero.
			if (start.trim().compareTo("0") == 0) {
				start0 = true;
			}
			// Parsed before the branches, though only the full update at the end binds it.
			Timestamp startTime = BSUtil.stringToTimestamp(start);

			// priority, performer and due date changes update only their own column
			PreparedStatement stmt = null;
			if (status.equals("I_PRIORITY")) {
				try {
					stmt = conn.prepareStatement(sql_updateWIP);
					BSUtil.setValue(stmt, 1, priority);
					stmt.setLong(2, id);

					stmt.executeUpdate();
				} catch (SQLException e) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWIP, e.getMessage()});
					throw e;
				} finally {
					// The connection slot is null so the outer finally stays the only place the
					// connection is released.
					SBMDAOService.clean(null, stmt, null);
				}
				return;
			} else if (status.equals("I_PERFORMER")) {
				try {
					stmt = conn.prepareStatement(sql_updateWIPerf);
					BSUtil.setValue(stmt, 1, perf);
					stmt.setLong(2, id);

					stmt.executeUpdate();
				} catch (SQLException e) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWIPerf, e.getMessage()});
					throw e;
				} finally {
					SBMDAOService.clean(null, stmt, null);
				}
				return;
			} else if (status.equals("I_DUEDATE")) {
				// With a start time of zero the due date change is dropped and no SQL runs.
				if (start0) {
					return;
				} else {
					Timestamp duedate = BSUtil.stringToTimestamp(BizLogicEventMap
							.getDueDate(event));
					stmt = null;
					try {
						stmt = conn.prepareStatement(sql_updateWID);
						stmt.setTimestamp(1, duedate);
						stmt.setLong(2, id);

						stmt.executeUpdate();
					} catch (SQLException e) {
						BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWID, e.getMessage()});
						throw e;
					} finally {
						SBMDAOService.clean(null, stmt, null);
					}
				}
				return;
			}

			// Reached for every status except the three handled above; the status value itself is
			// written to STATUS.
			Timestamp duedate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(event));
			stmt = null;
			try {
				stmt = conn.prepareStatement(sql_updateWI);
				stmt.setString(1, perf);
				BSUtil.setValue(stmt, 2, status);
				BSUtil.setValue(stmt, 3, priority);
				BSUtil.setValue(stmt, Types.DATE, 4, startTime);
				BSUtil.setValue(stmt, Types.DATE, 5, duedate);
				stmt.setLong(6, id);

				stmt.executeUpdate();
			} catch (SQLException e) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWI, e.getMessage()});
				throw e;
			} finally {
				SBMDAOService.clean(null, stmt, null);
			}
		} catch (SQLException e) {
			// The inner blocks have already logged their SQL, so this rethrows as is; a failure to
			// get the connection arrives here without a log entry.
			throw e;
		} finally {
			SBMDAOService.clean(null, null, conn);
		}
	}

	/**
	 * Get sum of total resource costs, based on actual resources used.
	 * 
	 * @param event
	 * @return sum of total resource costs
	 * @throws SQLException
	 */
	private static double getWIResourcesCost(CommonEvent event) throws SQLException {
		long processTemplateID = BizLogicEventMap.getProcessTemplateID(event);

		double totalcost = 0.0d;

		// cost of resources assigned to the process template
		HashMap<String, Double> hmResource = getProcessResourceInfo(processTemplateID);
		// With no resource info for the template the cost is zero.
		if (hmResource == null) {
			return 0.0d;
		}

		// Each template resource is priced by its usage in the event context under "RES_" plus its
		// name. For example, a resource with cost 2.5 and context value RES_X = 4.0 adds 10.0;
		// resources absent from the context add nothing.
		for (String resource : hmResource.keySet()) {
			Double used = (Double) event.getContext().get("RES_" + resource);
			if (used != null) {
				double resCost = ((Double) hmResource.get(resource)).doubleValue();
				totalcost += used.doubleValue() * resCost;
			}
		}

		return totalcost;
	}

	/**
	 * Closes a work item: works out wait time, work time and cost, then writes them with the
	 * status, end time, duration and performer in one update. How wait and work time are derived
	 * depends on BSControl.RESOURCE_USAGE.
	 */
	protected static void onComplete(CommonEvent event) throws SQLException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			long id = BizLogicEventMap.getWorkitemID(event);
			String status = BizLogicEventMap.getStatusString(event);
			long duration = BSUtil.stringToLong(BizLogicEventMap.getDuration(event));
			// Start and end arrive as strings and are parsed to longs, so the subtractions below
			// need them in the same unit as the read date.
			long startDate = BSUtil.stringToLong(BizLogicEventMap.getStartTime(event));
			long endDate = BSUtil.stringToLong(BizLogicEventMap.getEndTime(event));
			String perf = BizLogicEventMap.getPerformer(event);

			long waitTime = 0l;
			long readDate = 0l;
			long workTime = 0l;
			double totalcost = 0.0;

			conn = BSControl.util.getBSConnection();

			// with resource usage enabled, wait time, work time and cost come from
			// the stored read date and the actual resource data
			if (BSControl.RESOURCE_USAGE) {
				// get information for readdate
				PreparedStatement stmtRead = null;

				try {
					// since we assume that there will be only one row, not
					// using rs.last()
					stmtRead = conn.prepareStatement(sqlSelectWIRead);
					stmtRead.setLong(1, id);
					rs = stmtRead.executeQuery();
					// If no row matches, readDate stays 0.
					if (rs.next()) {
						// IS_READ "F" means the item was never opened, so the read date is taken
						// as the start and the wait time comes out as zero.
						if (((String) rs.getObject("IS_READ")).equals("F")) {
							readDate = startDate;
						} else {
							Timestamp ts = rs.getTimestamp("READ_DATE");
							readDate = ts.getTime();
						}
					}
				} finally {
					SBMDAOService.clean(rs, stmtRead, null);
				}

				// For example, start 1000 and read 1600 give a wait time of 600.
				waitTime = readDate - startDate;

				Object actual = event.getContext().get("RES_ActualProcessingTime");
				if (actual != null) {
					workTime = ((Double) actual).longValue();
					// Reported processing time is capped at the span from read to end: with read
					// 1600, end 2000 and a reported 900, workTime becomes 400.
					if (workTime > endDate - readDate) {
						workTime = endDate - readDate;
					}
				} else {
					workTime = endDate - readDate;
				}

				totalcost = getWIResourcesCost(event);
			} else {
				BSControl.logger
						.debug("BSWorkitem.onComplete(): As resource usage is disabled, few of resource columns will not be updated.");
				// Without resource usage the read time comes from the event. If it is 0 or less,
				// wait and work time stay 0, and the cost is always 0 on this path.
				long readTime = BizLogicEventMap.getReadTime(event);
				if (readTime > 0L) {
					waitTime = readTime - startDate;
					workTime = endDate - readTime;
				}
			}

			// The event's end time, not its due date, fills END_TIME as parameter 2.
			String dueDate = BizLogicEventMap.getEndTime(event);
			Timestamp dd = BSUtil.stringToTimestamp(dueDate);
			stmt = conn.prepareStatement(sqlUpdateWITimeCost);
			stmt.setString(1, status);
			BSUtil.setValue(stmt, Types.DATE, 2, dd);
			stmt.setLong(3, duration);
			stmt.setLong(4, waitTime);
			stmt.setLong(5, workTime);
			stmt.setDouble(6, totalcost);
			stmt.setString(7, perf);
			stmt.setLong(8, id);
			stmt.executeUpdate();

		} catch (SQLException e) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sqlUpdateWITimeCost, e.getMessage()});
			throw e;
		} finally {
			// The result set was already closed in the inner finally, so only the statement and
			// the connection remain.
			SBMDAOService.clean(null, stmt, conn);
		}
	}

	/**
	 * Marks the item read: stores the event's read time in READ_DATE and sets IS_READ to "T".
	 */
	protected static void onRead(CommonEvent event) throws SQLException {

		long id = BizLogicEventMap.getWorkitemID(event);

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = BSControl.util.getBSConnection();

			// update wi
			java.sql.Timestamp readDate = new java.sql.Timestamp(BizLogicEventMap
					.getReadTime(event));
			stmt = conn.prepareStatement(sqlUpdateWIRead);
			BSUtil.setValue(stmt, Types.DATE, 1, readDate);
			// "T" is the opposite of the "F" that onComplete checks, so after this call onComplete
			// uses READ_DATE as the read date.
			stmt.setObject(2, "T");
			stmt.setLong(3, id);

			stmt.executeUpdate();

		} catch (SQLException e) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sqlUpdateWIRead, e.getMessage()});
			throw e;
		} finally {
			SBMDAOService.clean(null, stmt, conn);
		}
	}

	/**
	 * Changes STATUS only; performer, times and cost are left unchanged.
	 */
	protected static void onStatusChange(CommonEvent event) throws SQLException {

		long id = BizLogicEventMap.getWorkitemID(event);
		String status = BizLogicEventMap.getStatusString(event);

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = BSControl.util.getBSConnection();

			stmt = conn.prepareStatement(sql_updateWIStatus);
			BSUtil.setValue(stmt, 1, status);
			stmt.setLong(2, id);

			stmt.executeUpdate();

		} catch (SQLException e) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWIStatus, e.getMessage()});
			throw e;
		} finally {
			SBMDAOService.clean(null, stmt, conn);
		}

	}

	/**
	 * Used for terminate, skip and remove: it writes status, end time and duration but leaves wait
	 * time, work time and cost untouched, unlike onComplete.
	 */
	protected static void onTerminateSkipRemove(CommonEvent event) throws SQLException {

		long id = BizLogicEventMap.getWorkitemID(event);
		String status = BizLogicEventMap.getStatusString(event);
		// These values are parsed before the connection is opened, so a parse failure here never
		// reaches the SQLException handler below.
		Timestamp endate = BSUtil.stringToTimestamp(BizLogicEventMap.getEndTime(event));
		long duration = BSUtil.stringToLong(BizLogicEventMap.getDuration(event));

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = BSControl.util.getBSConnection();

			stmt = conn.prepareStatement(sql_updateWIEndTime);
			BSUtil.setValue(stmt, 1, status);
			BSUtil.setValue(stmt, Types.DATE, 2, endate);
			stmt.setLong(3, duration);
			stmt.setLong(4, id);
			stmt.executeUpdate();

		} catch (SQLException e) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWIEndTime, e.getMessage()});
			throw e;
		} finally {
			SBMDAOService.clean(null, stmt, conn);
		}
	}

	/**
	 * Logs every SQL constant of this class at debug level under key BizStore_MSG_002, one entry
	 * per statement.
	 */
	public static void printSQLStatements() {
		BSControl.logger.debug("BSWorkitem.printSQLStatements:");
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_insertWI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlUpdateWITimeCost});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlSelectWIRead});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlUpdateWIRead});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWIEndTime});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWIP});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWID});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWIStatus});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWIPerf});
	}

}
