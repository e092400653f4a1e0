/*
 * Stores and reads timer actions in the BIZLOGIC_TIMERACTION table. Each row links a timer action
 * id to a process template, a process instance and a work step, with a due date, an overdue
 * counter and text fields for the action. initSQLStatements builds every SQL string once into
 * static fields, so it must run before any other public method. Each public method opens its own
 * connection through getConnection, binds positional parameters, runs one statement, passes any
 * SQLException to handle and releases resources in clean. getOverDueList selects rows whose due
 * date has passed, and increaseOverDueTimes and updateDueDate move a row's due date and counter
 * afterwards.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.BMTimer;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class TimerActionDAO extends BLDAOService
{
	/**
	 * These fragments are joined with no separator of their own, so their spaces matter:
	 * QUESTION_WITH_COMMA has no leading space and yields "DUEDATE= ?, ", while
	 * QUESTION_WITH_SPACE yields " = ? ".
	 */
	private static final String DELETE_FROM = "delete from ";
	private static final String WHERE = " where ";
	private static final String QUESTION_WITH_SPACE = " = ? ";
	private static final String QUESTION_WITH_AND = " = ? AND ";
	private static final String QUESTION_WITH_COMMA = "= ?, ";
	private static final String QUESTION_WITH_WHERE = "= ? where ";
	private static final String QUESTION = " = ?";
	private static final String UPDATE = "update ";
	private static final String SET = " set ";
	private static final String EQUALS = " = ";
	private static final String PLUS_1_WHERE = " + 1 where ";
	private static final String SELECT = "select ";
	private static final String BLTA = "BLTA.";
	private static final String BLWSI = "BLWSI.";
	private static final String COMMA = ", ";
	private static final String FROM = " from ";
	private static final String BLTA_VALUE = " BLTA ";
	private static final String BLWSI_VALUE = " BLWSI ";
	private static final String AND = " AND ";
	private static final String LESS_THAN_OR_EQUAL_QUESTION = " <= ? ";
	private static final String NOT_EQUAL = " != ";
	private static final String ORDER_BY = " order by ";

	/**
	 * These stay null until initSQLStatements fills them, so a method called before then passes
	 * null to prepareStatement.
	 */
	private static String insert = null;
	private static String removeByProcessInstance = null;
	private static String removeByProcessTemplate = null;
	private static String removeByWorkStepInstance = null;
	private static String removeByID = null;
	private static String increaseOverDueTimes = null;
	private static String increaseOverDueTimesOnly = null;
	private static String updateDueDate = null;
	private static String getOverDueList = null;
	private static String getOverDueCount = null;

	/**
	 * Column order for the insert statement. create adds exactly ten values in this same order and
	 * binds them by position, so adding or moving a column means changing both places.
	 */
	private static final String CREATE_LIST[] = { BLControl.dbconsts.col.TIMERACTION_ID,
			BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
			BLControl.dbconsts.col.WORKSTEP_ID, BLControl.dbconsts.col.DUEDATE, BLControl.dbconsts.col.OVERDUE_TIMES,
			BLControl.dbconsts.col.ACTION_NAME, BLControl.dbconsts.col.ACTION_INPUT, BLControl.dbconsts.col.NOTIFY_EMAIL,
			BLControl.dbconsts.col.CREATOR };

	/**
	 * Draws a new id from the timer action sequence, inserts the row with an overdue count of 0
	 * and returns that id. If handle returns instead of throwing, the result is -1 when the
	 * failure came before the sequence was read, and otherwise the drawn id.
	 */
	public static long create(long piid, long wsid, long ptid, long duedate, String actionName, String actionInput,
			String notifyEmail, String actionCreator)
	{
		long taid = -1;
		Connection conn = null;
		PreparedStatement pstmtInsert = null;
		try
		{
			conn = getConnection();
			pstmtInsert = conn.prepareStatement(insert);
			Vector values = new Vector(10);// 10 - has to be in synch with
			// CREATE_LIST length
			taid = BLControl.util.taSeq.getNextNumber();
			// Values follow CREATE_LIST, not the parameter order: ptid is bound before piid and
			// wsid although it is the third argument.
			values.addElement(taid);
			values.addElement(ptid);
			values.addElement(piid);
			values.addElement(wsid);
			// duedate is a millisecond timestamp, the same form getOverDueList compares against
			// System.currentTimeMillis().
			values.addElement(getDateValue(duedate));
			// A new timer starts at zero, and each increaseOverDueTimes call adds one in SQL.
			values.addElement(0);
			// Each null text argument is stored as an empty string instead of a database null.
			if (actionName == null)
				actionName = "";
			values.addElement(actionName);
			if (actionInput == null)
				actionInput = "";
			values.addElement(actionInput);
			if (notifyEmail == null)
				notifyEmail = "";
			values.addElement(notifyEmail);
			if (actionCreator == null)
				actionCreator = "";
			values.addElement(actionCreator);
			setPrepStmtValues(pstmtInsert, values);
			pstmtInsert.executeUpdate();

			if (BLControl.util.DEBUG_DAO)
			{
				// The debug text lists only the ids and due date, not the four text fields.
				String parameters = getDebugMessage(taid, ptid, piid, wsid, duedate);
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { insert, parameters });
			}
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			// The insert returns no result set, so null is passed in its place.
			clean(null, pstmtInsert, conn);
		}
		return taid;
	}

	/**
	 * Deletes every timer action of the template. No matching row is not an error.
	 */
	public static void removeByProcessTemplate(long ptid)
	{
		Connection conn = null;
		PreparedStatement pstmtRemove = null;
		try
		{
			conn = getConnection();
			pstmtRemove = conn.prepareStatement(removeByProcessTemplate);
			if (BLControl.util.DEBUG_DAO)
			{
				// -1 marks an id that getDebugMessage leaves out of the log text.
				StringBuffer buffer = getDebugMessage(-1, ptid, -1, -1);
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByProcessTemplate,
						buffer.toString() });
			}
			pstmtRemove.setLong(1, ptid);
			pstmtRemove.executeUpdate();
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(null, pstmtRemove, conn);
		}
	}

	/**
	 * Deletes every timer action of the process instance, across all its work steps.
	 */
	public static void removeByProcessInstance(long piid)
	{
		Connection conn = null;
		PreparedStatement pstmtRemove = null;
		try
		{
			conn = getConnection();
			pstmtRemove = conn.prepareStatement(removeByProcessInstance);
			if (BLControl.util.DEBUG_DAO)
			{
				StringBuffer buffer = getDebugMessage(-1, -1, piid, -1);
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByProcessInstance,
						buffer.toString() });
			}
			pstmtRemove.setLong(1, piid);
			pstmtRemove.executeUpdate();
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(null, pstmtRemove, conn);
		}
	}

	/**
	 * Deletes only rows matching both piid and wsid, bound in that order.
	 */
	public static void removeByWorkStepInstance(long piid, long wsid)
	{
		Connection conn = null;
		PreparedStatement pstmtRemove = null;
		try
		{
			conn = getConnection();
			pstmtRemove = conn.prepareStatement(removeByWorkStepInstance);
			if (BLControl.util.DEBUG_DAO)
			{
				StringBuffer buffer = getDebugMessage(-1, -1, piid, wsid);
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByWorkStepInstance,
						buffer.toString() });
			}
			pstmtRemove.setLong(1, piid);
			pstmtRemove.setLong(2, wsid);
			pstmtRemove.executeUpdate();
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(null, pstmtRemove, conn);
		}
	}

	/**
	 * Deletes the single row with this timer action id.
	 */
	public static void removeByID(long taid)
	{
		Connection conn = null;
		PreparedStatement pstmtRemove = null;
		try
		{
			conn = getConnection();
			pstmtRemove = conn.prepareStatement(removeByID);
			if (BLControl.util.DEBUG_DAO)
			{
				StringBuffer buffer = getDebugMessage(taid, -1, -1, -1);
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByID, buffer.toString() });
			}
			pstmtRemove.setLong(1, taid);
			pstmtRemove.executeUpdate();
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(null, pstmtRemove, conn);
		}
	}

	/**
	 * Increments the overdue counter of every row for the piid and wsid pair. When
	 * isDueDateSetAlready is false, the same update also sets DUEDATE to newDueDate. When it is
	 * true, newDueDate is ignored.
	 */
	public static void increaseOverDueTimes(long piid, long wsid, long newDueDate, boolean isDueDateSetAlready)
	{
		Connection conn = null;
		PreparedStatement pstmtIncreaseOverDueTimes = null;

		String stmt = null;
		if (isDueDateSetAlready)
		{
			stmt = increaseOverDueTimesOnly;
		}
		else
		{
			stmt = increaseOverDueTimes;
		}

		try
		{
			conn = getConnection();
			pstmtIncreaseOverDueTimes = conn.prepareStatement(stmt);

			if (BLControl.util.DEBUG_DAO)
			{
				// Only the SQL text is logged here, not the bound values.
				BLControl.logger.debugKey("BizLogic_ERR_1185", stmt, new Object[] {});
			}
			// Parameter positions move with the chosen statement: with the date, piid is 2 and
			// wsid is 3; without it, piid is 1 and wsid is 2.
			int ix = 1;
			if (!isDueDateSetAlready)
			{
				setDateValue(pstmtIncreaseOverDueTimes, ix++, newDueDate);
			}
			pstmtIncreaseOverDueTimes.setLong(ix++, piid);
			pstmtIncreaseOverDueTimes.setLong(ix++, wsid);
			pstmtIncreaseOverDueTimes.executeUpdate();
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(null, pstmtIncreaseOverDueTimes, conn);
		}
	}

	/**
	 * Sets the due date on all rows for the pair and leaves the overdue counter unchanged.
	 */
	public static void updateDueDate(long piid, long wsid, long newDueDate)
	{
		Connection conn = null;
		PreparedStatement pstmtUpdateDueDate = null;
		try
		{
			conn = getConnection();
			pstmtUpdateDueDate = conn.prepareStatement(updateDueDate);
			if (BLControl.util.DEBUG_DAO)
			{
				String debugMessage = getDebugMessage(-1, -1, piid, wsid, newDueDate);
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { updateDueDate, debugMessage });
			}
			setDateValue(pstmtUpdateDueDate, 1, newDueDate);
			pstmtUpdateDueDate.setLong(2, piid);
			pstmtUpdateDueDate.setLong(3, wsid);
			pstmtUpdateDueDate.executeUpdate();
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(null, pstmtUpdateDueDate, conn);
		}
	}

	/**
	 * Returns OVERDUE_TIMES from the first row for the pair. The query has no ORDER BY, so if
	 * several rows match, the database picks which one comes first. The result is -1 if an
	 * SQLException is handled without being rethrown.
	 */
	public static int getOverDueCount(long piid, long wsid)
	{
		Connection conn = null;
		PreparedStatement pstmtGetOverDueCount = null;
		ResultSet rs = null;
		int overDueCount = -1;

		try
		{
			conn = getConnection();
			pstmtGetOverDueCount = conn.prepareStatement(getOverDueCount);
			if (BLControl.util.DEBUG_DAO)
			{
				StringBuffer buffer = getDebugMessage(-1, -1, piid, wsid);
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { getOverDueCount, buffer.toString() });
			}
			pstmtGetOverDueCount.setLong(1, piid);
			pstmtGetOverDueCount.setLong(2, wsid);
			rs = pstmtGetOverDueCount.executeQuery();
			if (rs.next())
			{
				overDueCount = rs.getInt(1);
			}
			else
			{
				// Only SQLException is caught below, so this exception reaches the caller after
				// clean runs in finally. Its arguments are in the order wsid, then piid.
				throw new BizLogicException("BizLogic_ERR_1705", "TimerActionDAO.getOverDueCount(piid, wsid)",
						new Object[] { wsid, piid });
			}
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(rs, pstmtGetOverDueCount, conn);
		}
		return overDueCount;
	}

	/**
	 * Returns a Vector with one HashMap per timer action due at or before now. Rows whose work
	 * step instance has status 16 or 62 are skipped. Results come earliest due first and are
	 * capped at getOverDueFetchSize rows. The Vector is empty when nothing is due or when an
	 * SQLException is handled.
	 */
	public static Vector getOverDueList()
	{
		ResultSet rs = null;
		Connection conn = null;
		Vector list = new Vector();
		PreparedStatement pstmtGetOverDueList = null;
		BMTimer timer = null;
		try
		{
			conn = getConnection();
			pstmtGetOverDueList = conn.prepareStatement(getOverDueList);
			if (BLControl.util.DEBUG_TIMERACTION)
			{
				BLControl.logger.debugKey("Bizlogic_ERR_3219", "TimerActionDAO.getOverDueList", new Object[] { BLControl.util.getOverDueFetchSize() });
			}
			// setMaxRows applies the cap, so any remaining due rows are only returned by a later
			// call.
			setMaxRows(pstmtGetOverDueList, BLControl.util.getOverDueFetchSize());
			if (BLControl.util.DEBUG_DAO)
			{
				BLControl.logger.debugKey("BizLogic_ERR_1185", getOverDueList, new Object[] {});
			}
			// The single placeholder is the due date bound, set to the current time.
			setDateValue(pstmtGetOverDueList, 1, System.currentTimeMillis());
			if (BLControl.util.BENCHMARK)
			{
				timer = BMTimer.getInstance("CHECKDUEDAO");
				timer.setLogger(BLControl.logger);
				timer.resetStartTime();
			}
			// startTime and endTime measure only executeQuery, not the reading of rows. The
			// measured time is logged only when DEBUG_TIMERACTION is on.
			long startTime = System.currentTimeMillis();
			rs = pstmtGetOverDueList.executeQuery();
			long endTime = System.currentTimeMillis();
			while (rs.next())
			{
				// Column indexes 1 to 8 follow the select list built in
				// initSqlStatementGetOverDueList, and DUEDATE is not among them. The id,
				// ACTION_INPUT and NOTIFY_EMAIL keys come from the ta constants; the other keys
				// come from BLConstants itself.
				HashMap hm = new HashMap(7);
				BLConstants.TAConstants ta = BLConstants.single().ta;
				hm.put(ta.TIMERACTION_ID, rs.getLong(1));
				hm.put(BLConstants.single().PROCESSTEMPLATEID, rs.getLong(2));
				hm.put(BLConstants.single().PROCESSINSTANCEID, rs.getLong(3));
				hm.put(BLConstants.single().WORKSTEPID, rs.getLong(4));
				hm.put(BLConstants.single().OVERDUE_TIMES, rs.getInt(5));
				hm.put(BLConstants.single().ACTION_NAME, rs.getString(6));
				BLConstants.TAConstants ta1 = BLConstants.single().ta;
				hm.put(ta1.ACTION_INPUT, rs.getString(7));
				BLConstants.TAConstants ta2 = BLConstants.single().ta;
				hm.put(ta2.NOTIFY_EMAIL, rs.getString(8));
				list.addElement(hm);
			}
			if (BLControl.util.DEBUG_TIMERACTION)
			{
				BLControl.logger.debugKey("BizLogic_ERR_3260", "TimerActionDAO.getOverDueList()",
						new Object[] { list.size(), (endTime - startTime) });
			}
			// timer stays null unless BENCHMARK was on when the query was prepared.
			if (BLControl.util.BENCHMARK && timer != null)
			{
				timer.printTime("Loading " + list.size() + " records from DB");
			}
		}
		catch (SQLException sqlex)
		{
			handle(sqlex);
		}
		finally
		{
			clean(rs, pstmtGetOverDueList, conn);
		}
		return list;
	}

	/**
	 * Synchronized so that two threads initializing at once do not interleave their writes to the
	 * shared static strings. The DAO helper statements are built first and printSQLStatements logs
	 * them last.
	 */
	public static synchronized void initSQLStatements()
	{
		insert = composeInsertStatement("BIZLOGIC_TIMERACTION", CREATE_LIST);
		initSqlStatementRemoveByProcessInstance();
		initSqlStatementRemoveByProcessTemplate();
		initSqlStatementRemoveByWorkStepInstance();
		initSqlStatementRemoveByID();
		initSqlStatementIncreaseOverDueTimes();
		initSqlStatementIncreaseOverDueTimesOnly();
		initSqlStatementUpdateDueDate();
		initSqlStatementGetOverDueList();
		initSqlStatementGetOverDueCount();
		printSQLStatements();
	}

	/**
	 * For example: "delete from BIZLOGIC_TIMERACTION where PROCESS_INSTANCE_ID = ? ".
	 */
	private static void initSqlStatementRemoveByProcessInstance()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append("BIZLOGIC_TIMERACTION").append(WHERE)
				.append("PROCESS_INSTANCE_ID").append(QUESTION_WITH_SPACE);
		removeByProcessInstance = stringBuilder.toString();
	}

	private static void initSqlStatementRemoveByProcessTemplate()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append("BIZLOGIC_TIMERACTION").append(WHERE)
				.append("PROCESS_TEMPLATE_ID").append(QUESTION_WITH_SPACE);
		removeByProcessTemplate = stringBuilder.toString();
	}

	/**
	 * Builds "delete from BIZLOGIC_TIMERACTION where PROCESS_INSTANCE_ID = ? AND WORKSTEP_ID = ?",
	 * bound piid then wsid.
	 */
	private static void initSqlStatementRemoveByWorkStepInstance()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append("BIZLOGIC_TIMERACTION").append(WHERE)
				.append("PROCESS_INSTANCE_ID").append(QUESTION_WITH_AND).append("WORKSTEP_ID").append(QUESTION);
		removeByWorkStepInstance = stringBuilder.toString();
	}

	private static void initSqlStatementRemoveByID()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(DELETE_FROM).append("BIZLOGIC_TIMERACTION").append(WHERE)
				.append("TIMERACTION_ID").append(QUESTION);
		removeByID = stringBuilder.toString();
	}

	/**
	 * Builds "update BIZLOGIC_TIMERACTION set DUEDATE= ?, OVERDUE_TIMES = OVERDUE_TIMES + 1 where
	 * PROCESS_INSTANCE_ID = ? AND WORKSTEP_ID = ?". The increment runs inside the database on the
	 * stored value, so no separate read of the counter is needed.
	 */
	private static void initSqlStatementIncreaseOverDueTimes()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(UPDATE).append("BIZLOGIC_TIMERACTION").append(SET).append("DUEDATE").append(QUESTION_WITH_COMMA)
				.append("OVERDUE_TIMES").append(EQUALS).append("OVERDUE_TIMES").append(PLUS_1_WHERE)
				.append("PROCESS_INSTANCE_ID").append(QUESTION_WITH_AND).append("WORKSTEP_ID").append(QUESTION);
		increaseOverDueTimes = stringBuilder.toString();
	}

	/**
	 * Same as the statement above without the DUEDATE assignment, so its first placeholder is
	 * piid.
	 */
	private static void initSqlStatementIncreaseOverDueTimesOnly()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(UPDATE).append("BIZLOGIC_TIMERACTION").append(SET).append("OVERDUE_TIMES").append(EQUALS)
				.append("OVERDUE_TIMES").append(PLUS_1_WHERE).append("PROCESS_INSTANCE_ID").append(QUESTION_WITH_AND)
				.append("WORKSTEP_ID").append(QUESTION);
		increaseOverDueTimesOnly = stringBuilder.toString();
	}

	/**
	 * Builds "update BIZLOGIC_TIMERACTION set DUEDATE= ? where PROCESS_INSTANCE_ID = ? AND
	 * WORKSTEP_ID = ?".
	 */
	private static void initSqlStatementUpdateDueDate()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(UPDATE).append("BIZLOGIC_TIMERACTION").append(SET).append("DUEDATE")
				.append(QUESTION_WITH_WHERE).append("PROCESS_INSTANCE_ID").append(QUESTION_WITH_AND)
				.append("WORKSTEP_ID").append(QUESTION);
		updateDueDate = stringBuilder.toString();
	}

	/**
	 * Joins timer actions to work step instances on process instance and work step ids. It keeps
	 * rows due at or before the bound time, excludes the status values 16 and 62 written into the
	 * SQL as literals, and orders by due date.
	 */
	private static void initSqlStatementGetOverDueList()
	{
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append(SELECT).append(BLTA).append("TIMERACTION_ID").append(COMMA)
				.append(BLTA).append("PROCESS_TEMPLATE_ID").append(COMMA)
				.append(BLTA).append("PROCESS_INSTANCE_ID").append(COMMA).append(BLTA)
				.append("WORKSTEP_ID").append(COMMA).append(BLTA).append("OVERDUE_TIMES").append(COMMA)
				.append(BLTA).append("ACTION_NAME").append(COMMA).append(BLTA).append("ACTION_INPUT")
				.append(COMMA).append(BLTA).append("NOTIFY_EMAIL").append(FROM)
				.append("BIZLOGIC_TIMERACTION").append(BLTA_VALUE);
		// Each read-past hint is appended right after its table alias and before the next comma,
		// so it attaches to that table reference.
		addReadpastHint(stringBuffer);
		stringBuffer.append(COMMA).append("BIZLOGIC_WORKSTEPINSTANCE").append(BLWSI_VALUE);
		addReadpastHint(stringBuffer);
		stringBuffer.append(WHERE).append(BLTA).append("DUEDATE").append(LESS_THAN_OR_EQUAL_QUESTION)
				.append(AND).append(BLTA).append("PROCESS_INSTANCE_ID").append(EQUALS)
				.append(BLWSI).append("PROCESS_INSTANCE_ID").append(AND)
				.append(BLTA).append("WORKSTEP_ID").append(EQUALS).append(BLWSI).append("WORKSTEP_ID")
				.append(AND).append(BLWSI).append("STATUS").append(NOT_EQUAL)
				.append(16).append(AND).append(BLWSI).append("STATUS")
				.append(NOT_EQUAL).append(62).append(ORDER_BY).append(BLTA)
				.append("DUEDATE");

		// On DB2 the read-uncommitted hint is appended after ORDER BY, at the end of the
		// statement.
		if (ServiceLocator.self().isDB2())
		{
			addReadUncommittedHint(stringBuffer);
		}
		// Called for every database type; any effect depends on SBMDatabase.
		SBMDatabase.addReadPastHintOpenEdge(stringBuffer);
		getOverDueList = stringBuffer.toString();
	}

	private static void initSqlStatementGetOverDueCount()
	{
		StringBuilder stringBuilder = new StringBuilder();
		// Selects only OVERDUE_TIMES, which getOverDueCount reads as column 1.
		stringBuilder.append(SELECT).append("OVERDUE_TIMES").append(FROM).append("BIZLOGIC_TIMERACTION")
				.append(WHERE).append("PROCESS_INSTANCE_ID").append(QUESTION_WITH_AND).append("WORKSTEP_ID")
				.append(QUESTION);
		getOverDueCount = stringBuilder.toString();
	}

	/**
	 * Logs the composed statements once, after initialization, only when DEBUG_DAO is on.
	 */
	private static void printSQLStatements()
	{
		if (BLControl.util.DEBUG_DAO)
		{
			BLControl.logger.debug("TimerActionDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199", insert, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessInstance, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessTemplate, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByWorkStepInstance, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByID, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", increaseOverDueTimes, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", updateDueDate, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", getOverDueList, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", getOverDueCount, new Object[] {});
		}
	}

	/**
	 * dueDate is always appended, even when it is -1, unlike the ids.
	 */
	private static String getDebugMessage(long taid, long ptid, long piid, long wsid, long dueDate)
	{
		StringBuffer buffer = getDebugMessage(taid, ptid, piid, wsid);
		buffer.append(";dueDate=");
		buffer.append(dueDate);
		return (buffer.toString());
	}

	/**
	 * Builds text such as "taid=5;ptid=7" from the ids that are not -1. For example, (-1, -1, 12,
	 * 3) gives "piid=12;wsid=3". If all four ids are -1, the buffer is empty.
	 */
	private static StringBuffer getDebugMessage(long taid, long ptid, long piid, long wsid)
	{
		StringBuffer buffer = new StringBuffer();
		if (taid != -1)
		{
			buffer.append("taid=");
			buffer.append(taid);
			buffer.append(";");
		}
		if (ptid != -1)
		{
			buffer.append("ptid=");
			buffer.append(ptid);
			buffer.append(";");
		}
		if (piid != -1)
		{
			buffer.append("piid=");
			buffer.append(piid);
			buffer.append(";");
		}
		if (wsid != -1)
		{
			buffer.append("wsid=");
			buffer.append(wsid);
			buffer.append(";");
		}
		// drop the trailing separator
		int length = buffer.length();
		// The check skips deleteCharAt(-1), which would throw StringIndexOutOfBoundsException when
		// every id was -1.
		if (length > 0)
		{
			buffer.deleteCharAt(length - 1);
		}
		return buffer;
	}
}
