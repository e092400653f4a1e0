/*
 * Copies monitoring events into the BIZEVENT_EXTERNAL_HISTORY table and purges old rows from it,
 * working only through a JDBC connection the caller supplies. A static initializer builds the SQL
 * text once from SELECT_LIST. It builds three statements: an INSERT...SELECT prefix that copies
 * rows from BIZEVENT_EXTERNAL by event id, a fully parameterized INSERT for in-memory events, and
 * a DELETE by create time. insertEventsById cuts large id lists into chunks and passes each one to
 * insertEventsInBatch, which completes the IN clause with one placeholder per id. Failures are
 * rethrown as monitoring-process exceptions, and only the statement is handed to clean, so the
 * connection stays with the caller.
 */
package com.pelvinor.sbm.bizlogic.smp.persistence.dao;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class HistoryEventDAO extends DBService {
	/**
	 * SQL prefix that ends in "IN (". insertEventsInBatch appends the placeholders and the closing
	 * parenthesis before the statement is prepared.
	 */
	private static String insertEventsById = null;
	private static String insertEvents = null;
	private static String deleteEventsByCreateTime = null;
	
	/**
	 * Column order shared by both inserts. The history table is written and BIZEVENT_EXTERNAL is
	 * read in this order, and insertEvents binds parameters 1 to 23 by the same positions, so
	 * adding or moving a column means changing that binding too.
	 */
	private static final String[] SELECT_LIST = new String [] {
		"EVENT_ID",
		"EXTERNAL_INSTANCE_ID",
		"OPERATION_TYPE",
		"SENDER",
		"CATEGORY",
		"PRIORITY",
		"PROCESS_NAME",
		"WORKSTEP_NAME",
		"PERFORMER",
		"LOOP_COUNTER",
		"CREATE_TIME",
		"START_TIME",
		"END_TIME",
		"DURATION",
		"NOTIFY_EMAILS",
		"INSTANCE_ALIAS",
		"RECEIVED_TIME",
		"BL_PROCESS_TEMPLATE_ID",
		"BL_PROCESS_INSTANCE_ID",
		"BL_WORKSTEP_ID",
		"BL_LOOP_COUNTER",
		"RETRY_COUNTER",
		"CONTEXT"
	};
	
	static{
		// Runs once at class load, so every SQL string is ready before any public method is
		// called.
		initSql();
	}
	
	private synchronized static void initSql() {
		// comma is empty before the first column and ", " after it, so the list has no leading or
		// trailing separator.
		String comma = "";

		//Insert the records in BIZEVENT_EXTERNAL_HISTORY for the given ids
		StringBuilder sb = new StringBuilder();
		sb.append(" INSERT INTO ")
			.append("BIZEVENT_EXTERNAL_HISTORY")
			.append(" (");
		for (String column : SELECT_LIST) {
			sb.append(comma).append(column);
			comma = ", ";
		}
		sb.append(") ");
		sb.append(" SELECT ");
		comma ="";
		for (String column : SELECT_LIST) {
			sb.append(comma).append(column);
			comma = ", ";
		}
		sb.append(" FROM ")
			.append("BIZEVENT_EXTERNAL");
		sb.append(" WHERE ").append("EVENT_ID").append(" IN (");
		insertEventsById = sb.toString();
		
		comma = "";
		//Insert statement with all column values bound as parameters
		sb = new StringBuilder();
		sb.append(" INSERT INTO ")
			.append("BIZEVENT_EXTERNAL_HISTORY")
			.append(" (");
		for (String column : SELECT_LIST) {
			sb.append(comma).append(column);
			comma = ", ";
		}
		sb.append(") ").append(" VALUES ");
		sb.append(" (");
		// Writes length-1 placeholders, each followed by a comma, then one last placeholder: 23
		// columns give 23 placeholders.
		for (int i = 0; i < SELECT_LIST.length-1; i++) {
			sb.append(" ? ").append(", ");
		}
		sb.append(" ? ").append(") ");
		insertEvents = sb.toString();
		
		//Delete statement
		sb = new StringBuilder();
		sb.append(" DELETE ").append(" FROM ")
		.append("BIZEVENT_EXTERNAL_HISTORY");
		// CREATE_TIME is compared with a bound epoch-millisecond value; see
		// deleteEventsByCreateTime.
		sb.append(" WHERE ").append("CREATE_TIME").append(" < ");
		sb.append("?");
		deleteEventsByCreateTime = sb.toString();
	}

	public static void printSQLStatements() {
		final String initStatement = "Init SQL Statement: ";
		getLogger().debug("BizEventExtHistoryDAO:");
		getLogger().debug(initStatement + insertEventsById);
		getLogger().debug(initStatement + insertEvents);
	}

	private static SBMLogger getLogger(){
		return MPService.self().getLogger();
	}
	
	/**
	 * Inserts into History, for the given eventIds
	 * @param conn
	 * @param processedEvt
	 */
	public static void insertEventsById(Connection conn, List<Long> processedEvt) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "BizEventExtHistoryDAO.insertEventsById()");
		}
		// A null or empty list is a no-op. This is checked after the connection, so a missing
		// connection still fails even when there is nothing to insert.
		if (processedEvt == null || processedEvt.isEmpty())
			return;
		
		// Lists of up to 900 ids go in one statement. Longer ones are cut into chunks of 900 plus
		// a remainder, so no statement carries more than 900 placeholders. Example: 2000 ids run
		// as 900, 900 and 200.
		if(processedEvt.size()>900)
		{
			int cnt=0;
			List<Long> eventBatch = new ArrayList<Long>();
			for(long eventId:processedEvt)
			{
				eventBatch.add(eventId);
		
				// cnt counts the ids in the current chunk. At 900 the chunk is written and a new
				// list is started rather than clearing the one just passed on.
				if(++cnt == 900)
				{
					insertEventsInBatch(conn, eventBatch);
					eventBatch= new ArrayList<Long>();
					cnt=0;
				}			
			}
			// Writes the leftover ids. This is skipped when the size is an exact multiple of 900.
			if(!eventBatch.isEmpty())
			{
				insertEventsInBatch(conn, eventBatch);
			}	
		}
		else
		{
			insertEventsInBatch(conn, processedEvt);
		}
		
	}
	
	/**
	 * Builds the IN list with one placeholder per id, e.g. three ids give "IN ( ? , ? , ? ) ". It
	 * binds the ids from index 1 in list order and runs a single INSERT...SELECT. Ids with no row
	 * in BIZEVENT_EXTERNAL simply add nothing.
	 */
	private static void insertEventsInBatch(Connection conn, List<Long> processedEvt) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "BizEventExtHistoryDAO.insertEventsById()");
		}
		if (processedEvt == null || processedEvt.isEmpty())
			return;
		
		PreparedStatement pstmt = null;
		String comma = "";
		StringBuilder sb = new StringBuilder(insertEventsById);
		for (Long evtId : processedEvt) {
			sb.append(comma);
			sb.append(" ? ");
			comma=",";
		}
		sb.append(") ");
		try {
			pstmt = conn.prepareStatement(sb.toString());
			int indx=1;
			for (Long evtId : processedEvt) {
				pstmt.setLong(indx, evtId);
				indx++;
			}
			
			if(MPUtil.isDebug())
				getLogger().debugKey("BM_MPCM125", "BizEventExtHistoryDAO.insertEventsById()", new Object[]{sb.toString(),processedEvt});
			pstmt.executeUpdate();
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM003", "BizEventExtHistoryDAO.insertEventsById()", new Object[]{processedEvt}, th);
		} finally {
			clean(null, pstmt, null);
		}
	}

	/**
	 * Writes each in-memory event as one row using the prebuilt parameterized insert. Every event
	 * is added to one JDBC batch, and the whole batch runs with a single executeBatch call. Times
	 * are bound as longs, the email list as one delimited string and the context as bytes from
	 * MPUtil.convertToBytes.
	 */
	public static void insertEvents(Connection conn, List<BLExternalEvent> processedEvt) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "BizEventExtHistoryDAO.insertEvents()");
		}
		if (processedEvt == null || processedEvt.isEmpty())
			return;
		
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(insertEvents);
			for (BLExternalEvent evnt : processedEvt) {
				
				pstmt.setLong(1, evnt.getEventId());
				pstmt.setString(2, evnt.getExternalInstanceId());
				// Stores the numeric id of the operation type, not the object itself.
				pstmt.setLong(3, evnt.getOperationType().getId());
				pstmt.setString(4, evnt.getSender());
				pstmt.setString(5, evnt.getCategory());
				pstmt.setString(6, evnt.getPriority());
				pstmt.setString(7, evnt.getProcessName());
				pstmt.setString(8, evnt.getWorkstepName());
				pstmt.setString(9, evnt.getPerformer());
				pstmt.setInt(10, evnt.getLoopCounter());
				pstmt.setLong(11, evnt.getCreateTime());
				pstmt.setLong(12, evnt.getStartTime());
				pstmt.setLong(13, evnt.getEndTime());
				pstmt.setLong(14, evnt.getDuration());
				pstmt.setString(15, MPUtil.getListAsDelimitedStr((evnt.getEmailId())));
				pstmt.setString(16, evnt.getInstanceAlias());
				pstmt.setLong(17, evnt.getEvtReceivedTime());
				pstmt.setLong(18, evnt.getBLProcessTemplateId());
				pstmt.setLong(19, evnt.getBLProcessInstanceId());
				pstmt.setLong(20, evnt.getBLWorkStepId());
				pstmt.setLong(21, evnt.getBLLoopCounter());
				pstmt.setLong(22, evnt.getRetryCounter());
				pstmt.setBytes(23, MPUtil.convertToBytes(evnt.getEventContext()));
				pstmt.addBatch();
			}
			
			if(MPUtil.isDebug())
				getLogger().debugKey("BM_MPCM125", "BizEventExtHistoryDAO.insertEvents()", new Object[]{insertEvents,processedEvt});
			pstmt.executeBatch();
		}
		catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM003", "BizEventExtHistoryDAO.insertEvents()", new Object[]{processedEvt}, th );
		} finally {
			clean(null, pstmt, null);
		}
	}
	
	/**
	 * Removes records from BIZEVENT_EXTERNAL_HISTORY whose create time is earlier than the given time.
	 * 
	 * @param conn
	 * @param createTime
	 */
	public static void deleteEventsByCreateTime(Connection conn, Timestamp createTime) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "HistoryEventDAO.deleteEventsByCreateTime()");
		}
		// A null cutoff deletes nothing and returns quietly. A null connection, checked first, is
		// still an error.
		if ( createTime == null)
			return;

		PreparedStatement pstmt = null;
		try {
			// Switches the caller's connection to auto-commit, so the delete is committed when it
			// executes. The connection stays in auto-commit mode after this method returns.
			conn.setAutoCommit(true);
			pstmt = conn.prepareStatement(deleteEventsByCreateTime);
			// Bound as epoch milliseconds because CREATE_TIME holds a long. Example: a Timestamp
			// at 1000 ms removes rows whose CREATE_TIME is 999 or lower.
			pstmt.setLong(1, createTime.getTime());
			if(MPUtil.isDebug())
				getLogger().debugKey("BM_MPCM125", "HistoryEventDAO.deleteEventsByCreateTime()", new Object[]{deleteEventsByCreateTime,createTime.getTime()});
			int recordsDeleted = pstmt.executeUpdate();
			// Logs the deleted row count at info level whether or not debug is on.
			getLogger().infoKey("BM_MPCM224", "HistoryEventDAO.deleteEventsByCreateTime()", new Object[]{recordsDeleted});
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM223", "HistoryEventDAO.deleteEventsByCreateTime()", new Object[]{createTime.getTime()}, th);
		} finally {
			clean(null, pstmt, null);
		}
	}

	private static ExceptionService<MonitoringProcessException> getMonitoringProcessES() {
		return MPService.self().getMonitoringProcessES();
	}
}
