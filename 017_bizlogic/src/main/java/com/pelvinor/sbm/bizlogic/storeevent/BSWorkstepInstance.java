/*
 * Writes workstep lifecycle events into the WORKSTEP table, where a row is identified by process
 * instance id, workstep name and loop counter. Each protected handler reads its values from a
 * CommonEvent through BizLogicEventMap, often checks whether the row already exists, and then
 * inserts it or updates selected columns. The completion path works out wait time, work time and
 * cost, stores them on the step, adds them to the PROCESSINSTANCE totals, closes the row, and then
 * stores data slot values and priorities. Apart from onUpdate, which hands one connection to its
 * helpers, every database method opens its own connection and releases it through
 * SBMDAOService.clean.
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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.apache.commons.lang3.mutable.MutableLong;

public class BSWorkstepInstance extends BSProcess {
	/**
	 * Fourteen placeholders, in this order: template id, instance id, name, type, performer, group
	 * type, loop counter, status, priority, estimated duration, start time, due date, inline block
	 * name, and the 0/1 monitor flag.
	 */
	private static final String SQL_INSERT_WS = "INSERT INTO WORKSTEP "
			+ "(PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, TYPE, PERFORMER, GROUP_TYPE, LOOPCOUNTER, "
			+ "STATUS, PRIORITY, ESTIMATED_DURATION, START_TIME, DUE_DATE, INLINEBLOCK_NAME, MONITOR_STEP)"
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";

	/**
	 * Same columns as SQL_INSERT_WS plus END_TIME and DURATION at positions 15 and 16, which
	 * insertRecord binds only for event type 27.
	 */
	private static final String SQL_INSERT_SKIPPEDWS = "INSERT INTO WORKSTEP "
			+ "(PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, TYPE, PERFORMER, GROUP_TYPE, LOOPCOUNTER, "
			+ "STATUS, PRIORITY, ESTIMATED_DURATION, START_TIME, DUE_DATE, INLINEBLOCK_NAME, MONITOR_STEP, END_TIME, DURATION)"
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Returns a row only when a WORKSTEP row already has this instance, name and loop counter;
	 * isExistRecord uses it to choose between insert and update.
	 */
	private static final String SQL_CHECK_RECORD_EXISTS = "SELECT 1 FROM WORKSTEP WHERE PROCESS_INSTANCE_ID = ? AND WORKSTEP_NAME = ? AND LOOPCOUNTER = ? ";

	/**
	 * Sums wait time, work time and cost over every work item of one step iteration; as an
	 * aggregate without GROUP BY it returns a single row even when no work item matches.
	 */
	private static final String SQL_SELECTWS_TIMECOST_FROMWI = "SELECT SUM(WAIT_TIME), SUM(WORK_TIME), SUM(COST) "
			+ "FROM WORKITEM WHERE PROCESS_INSTANCE_ID = ? AND WORKSTEP_NAME = ? AND LOOPCOUNTER = ?";

	private static final String SQL_SELECT_TIMECOST_FROMWS = "SELECT WAIT_TIME, WORK_TIME, TOTAL_COST "
			+ "FROM WORKSTEP "
			+ "WHERE PROCESS_INSTANCE_ID = ? AND  WORKSTEP_NAME = ? AND LOOPCOUNTER = ?";

	/**
	 * Increments the process instance totals rather than overwriting them, so each execution adds
	 * one step's values once more.
	 */
	private static final String SQL_UPDATEPI_TIMECOST_FROMWS = "UPDATE PROCESSINSTANCE SET "
			+ "WAIT_TIME = WAIT_TIME + ?, WORK_TIME = WORK_TIME + ?, TOTAL_COST = TOTAL_COST + ? WHERE PROCESS_INSTANCE_ID = ? ";

	/**
	 * Overwrites the step's own time and cost with absolute values, unlike the incrementing
	 * process instance update.
	 */
	private static final String SQL_UPDATEWS_TIMECOST = "UPDATE WORKSTEP SET "
			+ "WAIT_TIME = ?, WORK_TIME = ?, TOTAL_COST = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? AND  WORKSTEP_NAME = ? AND LOOPCOUNTER = ?";

	/**
	 * Sums the totals of every child process instance that SUBPROCESSINFO links to this parent
	 * instance, step name and loop counter.
	 */
	private static final String SQL_SELECTSWS_TIMECOST_FROMPI = "SELECT SUM(PI.WAIT_TIME), SUM(PI.WORK_TIME), SUM(PI.TOTAL_COST) "
			+ "FROM PROCESSINSTANCE PI , SUBPROCESSINFO SPI "
			+ "WHERE SPI.PARENT_PROCESS_INSTANCE_ID = ? AND SPI.PARENT_WORKSTEP_NAME = ? AND "
			+ "SPI.PARENT_WORKSTEP_LOOPCOUNTER = ? AND SPI.PROCESS_INSTANCE_ID = PI.PROCESS_INSTANCE_ID";

	private static final String SQL_COMPLETE_WS = "UPDATE WORKSTEP SET STATUS = ?, END_TIME = ?, DURATION = ?, PERFORMER = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";

	/**
	 * Same as SQL_COMPLETE_WS but also rewrites START_TIME, so the performer is bound fourth and
	 * the start time fifth before the three key columns.
	 */
	private static final String SQL_COMPLETE_MONITORWS = "UPDATE WORKSTEP SET STATUS = ?, END_TIME = ?, DURATION = ?, PERFORMER = ?, START_TIME = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";

	private static final String SQL_UPDATE_WSD = "UPDATE WORKSTEP SET DUE_DATE = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";

	private static final String SQL_UPDATE_WSP = "UPDATE WORKSTEP SET PRIORITY = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";

	private static final String SQL_UPDATE_WSPERF = "UPDATE WORKSTEP SET PERFORMER = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";

	/**
	 * Besides the key columns in the WHERE clause, LOOPCOUNTER also appears in the SET list, and
	 * onUpdate binds the same loop counter to both places.
	 */
	private static final String SQL_UPDATE_WS = "UPDATE WORKSTEP SET PERFORMER = ?, GROUP_TYPE = ?, LOOPCOUNTER = ?, "
			+ "STATUS = ?, PRIORITY = ?, ESTIMATED_DURATION = ?, START_TIME = ?, DUE_DATE = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";

	private static final String SQL_UPDATE_ACTIVATEDWS = "UPDATE WORKSTEP SET STATUS = ?, START_TIME = ?, PERFORMER = ?, DUE_DATE = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";

	private static final String SQL_UPDATE_WSSTATUS = "UPDATE WORKSTEP SET STATUS = ? "
			+ "WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";

	/**
	 * Message key used to log every failing statement in this class, together with the SQL text.
	 */
	private static final String BIZ_STORE_MSG_1501 = "BizStore_MSG_1501";
	/**
	 * The three status values for which onUpdate changes one column only instead of rewriting the
	 * whole row.
	 */
	private static final String W_PRIORITYSET = "W_PRIORITYSET";
	private static final String W_PERFORMERSET = "W_PERFORMERSET";
	private static final String W_DUEDATESET = "W_DUEDATESET";
	
	/**
	 * For monitor steps and steps already stored, the existing WORKSTEP row is
	 * updated with status, start time, performer and due date; otherwise a new
	 * row is inserted.
	 * **/
	protected static void onActivation(CommonEvent event) throws SQLException {
		// Monitor steps skip the existence check and always take the update branch.
		if (BizLogicEventMap.isMonitorStep(event) || isExistRecord(event)) {
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			String workstepname = BizLogicEventMap.getWorkstepName(event);
			int loopcounter = BizLogicEventMap.getLoopcounter(event);
			String status = BizLogicEventMap.getStatusString(event);
			String str = BizLogicEventMap.getStartTime(event);
			Timestamp startTime = BSUtil.stringToTimestamp(str);
			String performer = BizLogicEventMap.getPerformerValue(event);
			// A performer value longer than 255 characters is not stored as is; the value from
			// getPerformer is written instead. The same rule is repeated in insertRecord,
			// getPerformer and completeWS.
			if (performer != null && performer.length() > 255) {
				performer = BizLogicEventMap.getPerformer(event);
			}
			String dDate = BizLogicEventMap.getDueDate(event);
			Timestamp duedate = BSUtil.stringToTimestamp(dDate);

			/** UPDATE WORKSTEP ***/
			Connection conn = null;
			PreparedStatement stmtUpdateWSS = null;
			try {
				conn = BSControl.util.getBSConnection();
				stmtUpdateWSS = conn.prepareStatement(SQL_UPDATE_ACTIVATEDWS);
				BSUtil.setValue(stmtUpdateWSS, 1, status);
				// Timestamps are bound through BSUtil.setValue with Types.DATE as the SQL type
				// hint.
				BSUtil.setValue(stmtUpdateWSS, Types.DATE, 2, startTime);
				BSUtil.setValue(stmtUpdateWSS, 3, performer);
				BSUtil.setValue(stmtUpdateWSS, Types.DATE, 4, duedate);
				stmtUpdateWSS.setLong(5, iid);
				stmtUpdateWSS.setString(6, workstepname);
				stmtUpdateWSS.setInt(7, loopcounter);
				stmtUpdateWSS.executeUpdate();
			} catch (java.sql.SQLException se) {
				BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_ACTIVATEDWS, se.getMessage() });
				// The failure is logged with the statement text and then rethrown to the caller,
				// and the finally block still releases the statement and connection.
				throw se;
			} finally {
				SBMDAOService.clean(null, stmtUpdateWSS, conn);
			}
		} else {
			insertRecord(event);
		}
	}

	/**
	 * An event for a step that has no row yet gets a new row and then has its data slot values
	 * stored; an existing row goes through the full completion path, which also stores data slots
	 * for types 24 and 27.
	 */
	protected static void onSkip(CommonEvent event) throws SQLException {
		if (isExistRecord(event)) { // an already stored step is closed like a completed one
			onCompleteTerminateSkip(event);
		} else {
			insertRecord(event);
			storeDSValues(event);
		}
	}

	/**
	 * When a step moves to precondition wait, this will be called
	 * **/
	protected static void onActivationAndPreConditionWait(CommonEvent event) throws SQLException {
		// Because isExistRecord answers false on a database error, such an error leads to an
		// insert attempt here.
		if (!isExistRecord(event)) {
			insertRecord(event);
		} else { // update the status
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			String workstepname = BizLogicEventMap.getWorkstepName(event);
			int loopcounter = BizLogicEventMap.getLoopcounter(event);
			String status = BizLogicEventMap.getStatusString(event);

			Connection conn = null;
			PreparedStatement stmtUpdateWSS = null;
			try {
				conn = BSControl.util.getBSConnection();
				stmtUpdateWSS = conn.prepareStatement(SQL_UPDATE_WSSTATUS);
				BSUtil.setValue(stmtUpdateWSS, 1, status);
				stmtUpdateWSS.setLong(2, iid);
				stmtUpdateWSS.setString(3, workstepname);
				stmtUpdateWSS.setInt(4, loopcounter);
				stmtUpdateWSS.executeUpdate();
			} catch (java.sql.SQLException se) {
				BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WSSTATUS, se.getMessage() });
				throw se;
			} finally {
				SBMDAOService.clean(null, stmtUpdateWSS, conn);
			}
		}
	}

	/**
	 * Builds one WORKSTEP row from the event. For event type 27 the longer statement is used and
	 * end time and duration are read from the event as well; for other types those two columns are
	 * left out of the insert.
	 */
	private static void insertRecord(CommonEvent event) throws SQLException {
		int eventType = BizLogicEventMap.getType(event);
		long ptid = BizLogicEventMap.getProcessTemplateID(event);
		long iid = BizLogicEventMap.getProcessInstanceID(event);
		String workstepname = BizLogicEventMap.getWorkstepName(event);
		String type = BizLogicEventMap.getWorkstepType(event);
		String performer = BizLogicEventMap.getPerformerValue(event);
		if (performer != null && performer.length() > 255) {
			performer = BizLogicEventMap.getPerformer(event);
		}
		String grouptype = BizLogicEventMap.getGroupType(event);
		int loopcounter = BizLogicEventMap.getLoopcounter(event);
		String status = BizLogicEventMap.getStatusString(event);
		String priority = BizLogicEventMap.getPriority(event);
		String strEstimatedDuration = BizLogicEventMap.getEstimatedDuration(event);
		// BSUtil.stringToLong turns the event's text value into a number; if the resulting
		// estimate is zero or negative it is recomputed from the due date below.
		long estimatedDuration = BSUtil.stringToLong(strEstimatedDuration);
		String inlineBlockName = BizLogicEventMap.getInlineBlockName(event);
		String str = BizLogicEventMap.getStartTime(event);
		Timestamp st = BSUtil.stringToTimestamp(str);
		str = BizLogicEventMap.getDueDate(event);
		Timestamp dueDate = BSUtil.stringToTimestamp(str);
		int isMonitorStep = BizLogicEventMap.isMonitorStep(event) ? 1 : 0;
		long duration = 0L;
		Timestamp et = null;

		// if a ws is skipped, then et and duration will have to be set.
		if (eventType == 27) {
			String strDuration = BizLogicEventMap.getDuration(event);
			duration = BSUtil.stringToLong(strDuration);
			String strEndTime = BizLogicEventMap.getEndTime(event);
			et = BSUtil.stringToTimestamp(strEndTime);
		}

		// The fallback treats the due date string as a count of milliseconds and converts the span
		// to seconds, for example a due date of 1,000,000 and a start time of 400,000 give
		// (1,000,000 - 400,000) / 1000 = 600. It is applied only when the due date is positive and
		// a start time was parsed.
		if (estimatedDuration <= 0L) {
			String dDate = BizLogicEventMap.getDueDate(event);
			long duedate = BSUtil.stringToLong(dDate);
			if (duedate > 0L && st != null) {
				estimatedDuration = (duedate - st.getTime()) / 1000L;
			}
		}

		String sql = null;
		if (eventType == 27) {
			sql = SQL_INSERT_SKIPPEDWS;
		} else {
			sql = SQL_INSERT_WS;
		}

		Connection conn = null;
		PreparedStatement pstmtInsertWS = null;
		try {
			conn = BSControl.util.getBSConnection();
			pstmtInsertWS = conn.prepareStatement(sql);
			pstmtInsertWS.setLong(1, ptid);
			pstmtInsertWS.setLong(2, iid);
			BSUtil.setValue(pstmtInsertWS, 3, workstepname);
			BSUtil.setValue(pstmtInsertWS, 4, type);
			BSUtil.setValue(pstmtInsertWS, 5, performer);
			BSUtil.setValue(pstmtInsertWS, 6, grouptype);
			pstmtInsertWS.setInt(7, loopcounter);
			BSUtil.setValue(pstmtInsertWS, 8, status);
			BSUtil.setValue(pstmtInsertWS, 9, priority);
			pstmtInsertWS.setLong(10, estimatedDuration);
			BSUtil.setValue(pstmtInsertWS, Types.DATE, 11, st);
			BSUtil.setValue(pstmtInsertWS, Types.DATE, 12, dueDate);
			BSUtil.setValue(pstmtInsertWS, 13, inlineBlockName);
			pstmtInsertWS.setInt(14, isMonitorStep);
			// This second type check has to match the one that picked the statement, otherwise
			// placeholders 15 and 16 would be bound on a statement that has only 14.
			if (eventType == 27) {
				BSUtil.setValue(pstmtInsertWS, Types.DATE, 15, et);
				pstmtInsertWS.setLong(16, duration);
			}
			pstmtInsertWS.executeUpdate();
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { sql, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, pstmtInsertWS, conn);
		}
	}

	/**
	 * Convenience overload that pulls the three key values out of the event.
	 */
	private static boolean isExistRecord(CommonEvent event) {
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		String wsName = BizLogicEventMap.getWorkstepName(event);
		int loopCounter = BizLogicEventMap.getLoopcounter(event);
		return isExistRecord(piid, wsName, loopCounter);
	}

	/**
	 * Returns true when at least one matching row is found. A database error is logged and
	 * answered with false instead of being thrown, so callers treat an unreadable table as a
	 * missing row.
	 */
	private static boolean isExistRecord(long iid, String wsName, int loopCounter) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmtCheckRecordExists = null;
		try {
			conn = BSControl.util.getBSConnection();
			stmtCheckRecordExists = conn.prepareStatement(SQL_CHECK_RECORD_EXISTS);
			stmtCheckRecordExists.setLong(1, iid);
			stmtCheckRecordExists.setString(2, wsName);
			stmtCheckRecordExists.setInt(3, loopCounter);
			// execute() returns false when the statement produced no result set; in that case the
			// row counts as absent.
			boolean retSus = stmtCheckRecordExists.execute();
			if (!retSus)
				return false;

			rs = stmtCheckRecordExists.getResultSet();
			if (!rs.next())
				return false;
			else
				return true;

		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_CHECK_RECORD_EXISTS, se.getMessage() });
			return false;
		} finally {
			SBMDAOService.clean(rs, stmtCheckRecordExists, conn);
		}
	}

	/**
	 * Dispatches on the event status: the three single-column statuses each update one column, and
	 * any other status rewrites performer, group type, status, priority, estimated duration, start
	 * time and due date. An instance id of -1 ends the call before any SQL runs.
	 */
	protected static void onUpdate(CommonEvent event) throws SQLException {
		// The connection opened here is shared by the three execute helpers and closed by
		// try-with-resources when the method returns.
		try (Connection conn = BSControl.util.getBSConnection();) {
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			if (iid == -1)
				return;
			String workStepName = BizLogicEventMap.getWorkstepName(event);
			String performer = getPerformer(event);
			int loopCounter = BizLogicEventMap.getLoopcounter(event);
			String status = BizLogicEventMap.getStatusString(event);
			String priority = BizLogicEventMap.getPriority(event);

			String startTime = BizLogicEventMap.getStartTime(event);
			boolean ignoreWDueDateSet = false;
			// A start time of "0" after trimming makes a W_DUEDATESET event do nothing; the flag
			// has no effect for any other status.
			if (startTime.trim().compareTo("0") == 0)
				ignoreWDueDateSet = true;
			if (W_PRIORITYSET.equals(status))
				executePrioritySetUpdateWs(conn, iid, workStepName, loopCounter, priority);
			else if (W_PERFORMERSET.equals(status))
				executePerformerSetUpdateWs(conn, iid, workStepName, performer, loopCounter);
			else if (W_DUEDATESET.equals(status)) {
				if(!ignoreWDueDateSet)
					executeDueDateUpdateWs(event, conn, iid, workStepName, loopCounter);
			} else {
				String groupType = BizLogicEventMap.getGroupType(event);
				Timestamp startTimeStamp = BSUtil.stringToTimestamp(startTime);
				// The startTime variable is reused to hold the due date string once the start
				// timestamp has been parsed.
				startTime = BizLogicEventMap.getDueDate(event);
				Timestamp dueDate = BSUtil.stringToTimestamp(startTime);
				try (PreparedStatement stmtUpdateWS = conn.prepareStatement(SQL_UPDATE_WS)) {
					BSUtil.setValue(stmtUpdateWS, 1, performer);
					BSUtil.setValue(stmtUpdateWS, 2, groupType);
					stmtUpdateWS.setInt(3, loopCounter);
					BSUtil.setValue(stmtUpdateWS, 4, status);
					BSUtil.setValue(stmtUpdateWS, 5, priority);
					String estDurationStr = BizLogicEventMap.getEstimatedDuration(event);
					long estimatedDuration = BSUtil.stringToLong(estDurationStr);
					stmtUpdateWS.setLong(6, estimatedDuration);
					BSUtil.setValue(stmtUpdateWS, Types.DATE, 7, startTimeStamp);
					BSUtil.setValue(stmtUpdateWS, Types.DATE, 8, dueDate);
					stmtUpdateWS.setLong(9, iid);
					stmtUpdateWS.setString(10, workStepName);
					stmtUpdateWS.setInt(11, loopCounter);
					stmtUpdateWS.executeUpdate();
				} catch (SQLException se) {
					// Unlike most handlers, these log calls pass the exception object itself
					// rather than its message.
					BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WS }, se);
					throw se;
				}
			}
		}
	}

	/**
	 * Applies the 255-character performer rule: a longer performer value is replaced by the result
	 * of getPerformer.
	 */
	private static String getPerformer(CommonEvent event) {
		String performer = BizLogicEventMap.getPerformerValue(event);
		if (performer != null && performer.length() > 255)
			performer = BizLogicEventMap.getPerformer(event);
		return performer;
	}

	/**
	 * Uses setTimestamp directly, so a null due date is passed straight to the driver rather than
	 * going through BSUtil.setValue.
	 */
	private static void executeDueDateUpdateWs(CommonEvent event, Connection conn, long iid, String workStepName, int loopCounter) throws SQLException {
		String startTime = BizLogicEventMap.getDueDate(event);
		Timestamp dueDate = BSUtil.stringToTimestamp(startTime);
		try (PreparedStatement stmtUpdateWSD = conn.prepareStatement(SQL_UPDATE_WSD)) {
			stmtUpdateWSD.setTimestamp(1, dueDate);
			stmtUpdateWSD.setLong(2, iid);
			stmtUpdateWSD.setString(3, workStepName);
			stmtUpdateWSD.setInt(4, loopCounter);
			stmtUpdateWSD.executeUpdate();
		} catch (SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WSD }, se);
			throw se;
		}
	}

	/**
	 * Runs on the caller's connection and leaves closing it to the caller; only the statement is
	 * closed here.
	 */
	private static void executePerformerSetUpdateWs(Connection conn, long iid, String workStepName, String performer, int loopCounter) throws SQLException {
		try (PreparedStatement stmtUpdateWSPerf = conn.prepareStatement(SQL_UPDATE_WSPERF);) {
			BSUtil.setValue(stmtUpdateWSPerf, 1, performer);
			stmtUpdateWSPerf.setLong(2, iid);
			stmtUpdateWSPerf.setString(3, workStepName);
			stmtUpdateWSPerf.setInt(4, loopCounter);
			stmtUpdateWSPerf.executeUpdate();
		} catch (SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WSPERF }, se);
			throw se;
		}
	}

	private static void executePrioritySetUpdateWs(Connection conn, long iid, String workStepName, int loopCounter, String priority) throws SQLException {
		try (PreparedStatement stmtUpdateWSP = conn.prepareStatement(SQL_UPDATE_WSP);) {
			BSUtil.setValue(stmtUpdateWSP, 1, priority);
			stmtUpdateWSP.setLong(2, iid);
			stmtUpdateWSP.setString(3, workStepName);
			stmtUpdateWSP.setInt(4, loopCounter);
			stmtUpdateWSP.executeUpdate();
		} catch (SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WSP }, se);
			throw se;
		}
	}

	/**
	 * Closes a step row for completion, termination or skip. When resource usage is enabled it
	 * first works out wait time, work time and cost, writes them to the step and adds them to the
	 * process instance. It then writes status, end time and duration. For steps that are not
	 * monitor steps, types 24 and 27 also store data slot values, and type 24 also applies
	 * priorities.
	 */
	protected static void onCompleteTerminateSkip(CommonEvent event) throws SQLException {
		if (BSControl.RESOURCE_USAGE) {
			long piid = BizLogicEventMap.getProcessInstanceID(event);
			String wsName = BizLogicEventMap.getWorkstepName(event);
			int loopCounter = BizLogicEventMap.getLoopcounter(event);
			long startTime = BSUtil.stringToLong(BizLogicEventMap.getStartTime(event));
			long endTime = BSUtil.stringToLong(BizLogicEventMap.getEndTime(event));

			// The step type is read straight from the event context under the key TYPE rather than
			// through BizLogicEventMap.
			String wstype = (String) event.getContext().get("TYPE");

			MutableLong waitTime = new MutableLong(0);
			MutableLong workTime = new MutableLong(0);
			MutableDouble cost = new MutableDouble(0.0);

			// With a read time, wait time runs from start to read and work
			// time from read to end; otherwise time and cost come from the
			// work items (ATOMIC) or the sub process instances (NESTED).
			long readTime = BizLogicEventMap.getReadTime(event);
			// Worked case with a read time: start 1000, read 1600, end 2500 gives wait 600 and
			// work 900, in the units the event uses. The cost stays 0.0 in that case.
			if (readTime != 0L) {
				waitTime.setValue(readTime - startTime);
				workTime.setValue(endTime - readTime);
			} else {
				if ("ATOMIC".equals(wstype)) {
					getTimeCostFromWI(piid, wsName, loopCounter, waitTime, workTime, cost);
				} else if ("NESTED".equals(wstype)) {
					getTimeCostFromPI(piid, wsName, loopCounter, waitTime, workTime, cost);
				} else {// for all other types of steps, the worktime is between
						// endtime and starttime
					workTime.setValue(endTime - startTime);
					// cost is zero
				}
			}

			// store the time and cost on the WS and add them to the PI
			updateWS(waitTime.longValue(), workTime.longValue(), cost.doubleValue(), piid, wsName, loopCounter);
			// These two writes go through separate connections, so a failure in the second leaves
			// the step totals stored without being added to the process instance.
			updatePITimeCost(piid, waitTime.longValue(), workTime.longValue(), cost.doubleValue());
		} else {
			BSControl.logger
					.debug("BSWorkstepInstance.onCompleteTerminateSkip(): As resource usage is disabled, none of resource columns will be updated.");
		}
		// Runs whether or not resource usage is enabled.
		completeWS(event);
		if (!BizLogicEventMap.isMonitorStep(event)) {
			int eventType = BizLogicEventMap.getType(event);
			if (eventType == 24 || eventType == 27) {
				storeDSValues(event);
			}
			if (eventType == 24) {
				updatePriority(event);
			}
		}
	}

	/**
	 * Fills the three mutable holders from the summed work item values for one step iteration.
	 * JDBC getLong and getDouble return 0 for a SQL NULL sum, so a step without work items yields
	 * zeros.
	 */
	private static void getTimeCostFromWI(long piid, String wsName, int loopCounter, MutableLong mlWaitTime, MutableLong mlWorkTime, MutableDouble mdCost)
			throws SQLException {
		Connection conn = null;
		PreparedStatement stmtSelectWSTimeCostFromWI = null;
		ResultSet rs = null;
		try {
			conn = BSControl.util.getBSConnection();
			stmtSelectWSTimeCostFromWI = conn.prepareStatement(SQL_SELECTWS_TIMECOST_FROMWI);

			stmtSelectWSTimeCostFromWI.setLong(1, piid);
			stmtSelectWSTimeCostFromWI.setString(2, wsName);
			// The int loop counter is bound with setLong here, while other statements bind it with
			// setInt.
			stmtSelectWSTimeCostFromWI.setLong(3, loopCounter);
			rs = stmtSelectWSTimeCostFromWI.executeQuery();
			if (rs.next()) {
				mlWaitTime.setValue(rs.getLong(1));
				mlWorkTime.setValue(rs.getLong(2));
				mdCost.setValue(rs.getDouble(3));
			}
		} catch (SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_SELECTWS_TIMECOST_FROMWI, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(rs, stmtSelectWSTimeCostFromWI, conn);
		}
	}

	/**
	 * Same pattern as getTimeCostFromWI, but the totals come from the child process instances
	 * linked to this step; a NESTED step without linked children again yields zeros.
	 */
	private static void getTimeCostFromPI(long piid, String wsName, int loopCounter, MutableLong waitTime, MutableLong workTime, MutableDouble cost)
			throws SQLException {
		Connection conn = null;
		PreparedStatement stmtSelectSWSTimeCostFromPI = null;
		ResultSet rsSelectSWSTimeCostFromPI = null;
		try {
			conn = BSControl.util.getBSConnection();
			stmtSelectSWSTimeCostFromPI = conn.prepareStatement(SQL_SELECTSWS_TIMECOST_FROMPI);
			stmtSelectSWSTimeCostFromPI.setLong(1, piid);
			stmtSelectSWSTimeCostFromPI.setString(2, wsName);
			stmtSelectSWSTimeCostFromPI.setLong(3, loopCounter);
			rsSelectSWSTimeCostFromPI = stmtSelectSWSTimeCostFromPI.executeQuery();

			if (rsSelectSWSTimeCostFromPI.next()) {
				waitTime.setValue(rsSelectSWSTimeCostFromPI.getLong(1));
				workTime.setValue(rsSelectSWSTimeCostFromPI.getLong(2));
				cost.setValue(rsSelectSWSTimeCostFromPI.getDouble(3));
			}
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_SELECTSWS_TIMECOST_FROMPI, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(rsSelectSWSTimeCostFromPI, stmtSelectSWSTimeCostFromPI, conn);
		}
	}

	/**
	 * Stores the computed totals on one step row and replaces any earlier values.
	 */
	private static void updateWS(long waitTime, long workTime, double cost, long piId, String workstepName, int loopCounter) throws SQLException {
		Connection conn = null;
		PreparedStatement stmtUpdateWSTimeCost = null;
		try {
			conn = BSControl.util.getBSConnection();
			stmtUpdateWSTimeCost = conn.prepareStatement(SQL_UPDATEWS_TIMECOST);
			stmtUpdateWSTimeCost.setLong(1, waitTime);
			stmtUpdateWSTimeCost.setLong(2, workTime);
			stmtUpdateWSTimeCost.setDouble(3, cost);
			stmtUpdateWSTimeCost.setLong(4, piId);
			stmtUpdateWSTimeCost.setString(5, workstepName);
			stmtUpdateWSTimeCost.setLong(6, loopCounter);
			stmtUpdateWSTimeCost.executeUpdate();
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATEWS_TIMECOST, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, stmtUpdateWSTimeCost, conn);
		}
	}

	/**
	 * Adds the step's totals to the running totals of the process instance, so the PROCESSINSTANCE
	 * columns must already hold numbers for the addition to give a value.
	 */
	private static void updatePITimeCost(long piid, long waitTime, long workTime , double cost) throws SQLException {
		Connection conn = null;
		PreparedStatement stmtUpdatePITimeCostFromWS = null;
		try {
			conn = BSControl.util.getBSConnection();
			stmtUpdatePITimeCostFromWS = conn.prepareStatement(SQL_UPDATEPI_TIMECOST_FROMWS);
			
			stmtUpdatePITimeCostFromWS.setLong(1, waitTime);
			stmtUpdatePITimeCostFromWS.setLong(2, workTime );
			stmtUpdatePITimeCostFromWS.setDouble(3, cost);
			
			stmtUpdatePITimeCostFromWS.setLong(4, piid);
			stmtUpdatePITimeCostFromWS.executeUpdate();
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATEPI_TIMECOST_FROMWS, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, stmtUpdatePITimeCostFromWS, conn);
		}
	}

	/**
	 * Marks the step finished with the event's status, end time, duration and performer. For
	 * monitor steps the start time is written as well.
	 */
	private static void completeWS(CommonEvent event) throws SQLException {
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		String workstepname = BizLogicEventMap.getWorkstepName(event);
		int loopCounter = BizLogicEventMap.getLoopcounter(event);
		String status = BizLogicEventMap.getStatusString(event);
		String str = BizLogicEventMap.getEndTime(event);
		Timestamp et = BSUtil.stringToTimestamp(str);
		str = BizLogicEventMap.getStartTime(event);
		Timestamp st = BSUtil.stringToTimestamp(str);
		boolean isMonitorStep = BizLogicEventMap.isMonitorStep(event);
		String strDuration = BizLogicEventMap.getDuration(event);
		long duration = BSUtil.stringToLong(strDuration);
		String performer = BizLogicEventMap.getPerformerValue(event);
		if (performer != null && performer.length() > 255) {
			performer = BizLogicEventMap.getPerformer(event);
		}

		Connection conn = null;
		PreparedStatement stmtUpdateWSS = null;
		String sql = null;
		try {
			conn = BSControl.util.getBSConnection();
			if (isMonitorStep)
				sql = SQL_COMPLETE_MONITORWS;
			else
				sql = SQL_COMPLETE_WS;

			stmtUpdateWSS = conn.prepareStatement(sql);
			// A running index keeps the key columns after the optional start time, so the three
			// key columns are bound at 5 to 7 for normal steps and at 6 to 8 for monitor steps.
			int stmtIndex = 1;
			BSUtil.setValue(stmtUpdateWSS, stmtIndex++, status);
			BSUtil.setValue(stmtUpdateWSS, Types.DATE, stmtIndex++, et);
			stmtUpdateWSS.setLong(stmtIndex++, duration);
			BSUtil.setValue(stmtUpdateWSS, stmtIndex++, performer);
			if (isMonitorStep)
				BSUtil.setValue(stmtUpdateWSS, Types.DATE, stmtIndex++, st);
			stmtUpdateWSS.setLong(stmtIndex++, piid);
			stmtUpdateWSS.setString(stmtIndex++, workstepname);
			stmtUpdateWSS.setInt(stmtIndex++, loopCounter);
			stmtUpdateWSS.executeUpdate();
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { sql, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, stmtUpdateWSS, conn);
		}
	}

	/**
	 * Scans every context entry of the event; keys starting with PIPR_ update the process instance
	 * priority and keys starting with WSPR_ update a step priority. Every key is cast to String,
	 * and an entry that fails leaves later entries unprocessed.
	 */
	private static void updatePriority(CommonEvent event) throws SQLException {
		Map.Entry entry = null;
		Map context = event.getContext();
		Iterator itr = context.entrySet().iterator();
		while (itr.hasNext()) {
			entry = (Map.Entry) itr.next();
			String k = (String) entry.getKey();
			if (k.startsWith("PIPR_"))
				updatePIPriority(event, entry);
			else if (k.startsWith("WSPR_")) {
				updateWSPriority(event, entry);
			}
		}
	}

	/**
	 * The text after the five-character prefix names the event value to use as the priority, for
	 * example key PIPR_Urgency reads the value stored under Urgency. The entry value itself is
	 * only checked for null and is not written.
	 */
	private static void updatePIPriority(CommonEvent event, Map.Entry entry) throws SQLException {
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		String k = (String) entry.getKey();
		String dsn = k.substring(5);
		String pidstr = (String) entry.getValue();
		if (pidstr == null)
			return;

		String prio = (String) BizLogicEventMap.getKeyValue(event, dsn);

		Connection conn = null;
		PreparedStatement pstmtUpdatePIPriority = null;
		try {
			conn = BSControl.util.getBSConnection();
			// The statement text is written inline here rather than kept as a constant, and it is
			// also repeated in the log call.
			pstmtUpdatePIPriority = conn.prepareStatement("UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ");
			pstmtUpdatePIPriority.setString(1, prio);
			pstmtUpdatePIPriority.setLong(2, piid);
			pstmtUpdatePIPriority.execute();
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { "UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ", se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, pstmtUpdatePIPriority, conn);
		}
	}

	/**
	 * For a WSPR_ entry the value names the step to update, for example key WSPR_Urgency with
	 * value Review sets the priority of step Review to the event value under Urgency. The loop
	 * counter of the current event is used for that other step.
	 */
	private static void updateWSPriority(CommonEvent event, Map.Entry entry) throws SQLException {
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		int loopcounter = BizLogicEventMap.getLoopcounter(event);

		String k = (String) entry.getKey();
		String dsn = k.substring(5);
		String wsn = (String) entry.getValue();
		if (wsn == null)
			return;

		String prio = (String) BizLogicEventMap.getKeyValue(event, dsn);

		Connection conn = null;
		PreparedStatement stmtUpdateWSP = null;
		try {
			conn = BSControl.util.getBSConnection();
			stmtUpdateWSP = conn.prepareStatement(SQL_UPDATE_WSP);
			stmtUpdateWSP.setString(1, prio);
			stmtUpdateWSP.setLong(2, piid);
			stmtUpdateWSP.setString(3, wsn);
			stmtUpdateWSP.setInt(4, loopcounter);
			stmtUpdateWSP.execute();
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WSP, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, stmtUpdateWSP, conn);
		}
	}

	/**
	 * A suspend event inserts the row first when none exists, so the status update that follows
	 * has a row to change; a resume event never inserts.
	 */
	protected static void onSuspendAndResume(CommonEvent event) throws SQLException {
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		String workstepname = BizLogicEventMap.getWorkstepName(event);
		String status = BizLogicEventMap.getStatusString(event);
		int loopcounter = BizLogicEventMap.getLoopcounter(event);
		// insert record only for the suspend case; a resumed step is not inserted.
		if ("W_SUSPENDED".equals(status) && !isExistRecord(piid, workstepname, loopcounter)) {
			insertRecord(event);
		}

		// A resumed step is stored with status W_ACTIVATED rather than W_RESUMED.
		if ("W_RESUMED".equals(status))
			status = "W_ACTIVATED";

		Connection conn = null;
		PreparedStatement stmtUpdateWSS = null;
		try {
			conn = BSControl.util.getBSConnection();
			stmtUpdateWSS = conn.prepareStatement(SQL_UPDATE_WSSTATUS);

			BSUtil.setValue(stmtUpdateWSS, 1, status);
			stmtUpdateWSS.setLong(2, piid);
			stmtUpdateWSS.setString(3, workstepname);
			stmtUpdateWSS.setInt(4, loopcounter);
			stmtUpdateWSS.executeUpdate();
		} catch (java.sql.SQLException se) {
			BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WSSTATUS, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, stmtUpdateWSS, conn);
		}
	}

	/**
	 * Only data slots listed in the template's cached metadata and present in the event are
	 * collected. They are split into local and global lists, and each non-empty list is written
	 * with one updateDSTable call whose last argument marks the global case.
	 */
	private static void storeDSValues(CommonEvent event) throws SQLException {
		long ptid = BizLogicEventMap.getProcessTemplateID(event);
		ArrayList names = new ArrayList<>();
		ArrayList types = new ArrayList<>();
		ArrayList values = new ArrayList<>();
		ArrayList globalnames = new ArrayList<>();
		ArrayList globaltypes = new ArrayList<>();
		ArrayList globalvalues = new ArrayList<>();
		// ptCache comes from the parent class; a null result means no data slot values are
		// written.
		Hashtable dsMetadata = ptCache.getDSData(ptid); // dataslot name to type
		if (dsMetadata != null) {
			for (Iterator dskeys = dsMetadata.keySet().iterator(); dskeys.hasNext();) {
				String name = (String) dskeys.next();
				if (BizLogicEventMap.hasDataslotValue(event, name)) {
					Integer type = (Integer) dsMetadata.get(name);
					Object o = BizLogicEventMap.getDataslotValue(event, name);
					boolean isGlobal = BizLogicEventMap.isGlobalDS(event, name);
					if (isGlobal) {
						globalnames.add(name);
						globaltypes.add(type);
						globalvalues.add(o);
						// Global slots skip the local lists through continue, so each slot ends up
						// in exactly one of the two groups.
						continue;
					}
					names.add(name);
					types.add(type);
					values.add(o);
				}
			}
		}
		if (!names.isEmpty())
			BSDataslot.updateDSTable(names, types, values, event, false);
		if (!globalnames.isEmpty())
			BSDataslot.updateDSTable(globalnames, globaltypes, globalvalues, event, true);
	}

	/**
	 * Logs the statement texts at debug level; the skipped-step insert and the completion and
	 * activation updates are not part of this list.
	 */
	public static void printSQLStatements() {
		BSControl.logger.debug("BSWorkstepInstance.printSQLStatements:");
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_INSERT_WS });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_CHECK_RECORD_EXISTS });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_WSSTATUS });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_WSD });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_WSP });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_WSPERF });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_WS });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_SELECTWS_TIMECOST_FROMWI });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_SELECT_TIMECOST_FROMWS });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATEPI_TIMECOST_FROMWS });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATEWS_TIMECOST });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_SELECTSWS_TIMECOST_FROMPI });
	}
	
	/**
	 * An event whose previous status was W_SUSPENDED gets only its status updated; any other event
	 * inserts a new row without first checking whether one exists.
	 */
	protected static void onEventActivationWait(CommonEvent event) throws SQLException {
		if(wasSuspended(event)) { // previously suspended: only the status is updated.
			long piid = BizLogicEventMap.getProcessInstanceID(event);
		    String workstepname = BizLogicEventMap.getWorkstepName(event);
		    int loopcounter = BizLogicEventMap.getLoopcounter(event);
			String status = BizLogicEventMap.getStatusString(event);
			/** UPDATE WORKSTEP ***/
			Connection conn = null;
			PreparedStatement stmtUpdateWSS = null;
			try {
				   conn = BSControl.util.getBSConnection();
				   stmtUpdateWSS = conn.prepareStatement(SQL_UPDATE_WSSTATUS);
				   BSUtil.setValue(stmtUpdateWSS, 1, status);
				   stmtUpdateWSS.setLong(2, piid);
						stmtUpdateWSS.setString(3, workstepname);
						stmtUpdateWSS.setInt(4, loopcounter);
				   stmtUpdateWSS.executeUpdate();
			} catch (SQLException se) {
				   BSControl.logger.errorKey(BIZ_STORE_MSG_1501, new Object[] { SQL_UPDATE_WSSTATUS, se.getMessage() });
				   throw se;
			} finally {
				   SBMDAOService.clean(null, stmtUpdateWSS, conn);
			}
		} else { // not previously suspended: insert the record.
			insertRecord(event);
		}
	}
	
	private static boolean wasSuspended(CommonEvent event) {
		// The comparison ignores case, and a null previous status counts as not suspended.
		String prevStatus = BizLogicEventMap.getPreviousStatus(event);
		if("W_SUSPENDED".equalsIgnoreCase(prevStatus))
			return true;
		
		return false;
	}
}
