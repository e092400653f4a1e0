/*
 * Keeps daily counters per process template in PROCESS_STATUS, with one row per template id and
 * calendar date holding CREATED, ACTIVATED, REMOVED and COMPLETED counts. onCreate and
 * onStatusChange reduce the event time to a date with getDate. They make sure the day's row exists
 * by running a select and then inserting zeros if none is found. They then add one to a single
 * counter with an UPDATE that does the arithmetic in SQL. removeProcessStatus deletes a template's
 * rows for all dates at once. Each helper takes its own connection, logs and rethrows
 * SQLException, and releases its resources in finally.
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

    	// Prepared Statements for PROCESS_STATUS table
    	private static final String SQL_INSERT_PS = "INSERT INTO PROCESS_STATUS ( " +
		"PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_DATE, CREATED, ACTIVATED, REMOVED, COMPLETED) VALUES (?, ?, ?, ?, ?, ?)";
    	
    	/**
    	 * This query serves only as an existence test; the counter columns it selects are never
    	 * read.
    	 */
    	private static final String SQL_SELECT_PS = "SELECT CREATED, ACTIVATED, REMOVED, COMPLETED " +
    		"FROM PROCESS_STATUS WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
    	
    	/**
    	 * The increment happens inside the UPDATE, so no current value is read. The row must
    	 * already exist, or the update matches nothing and the count is not recorded, which is why
    	 * callers check for the row first.
    	 */
    	private static final String SQL_CREATEUPDATE_PS = "UPDATE PROCESS_STATUS SET CREATED=CREATED+1 " +
    		"WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
    	
    	private static final String SQL_ACTIVATEUPDATE_PS = "UPDATE PROCESS_STATUS SET ACTIVATED=ACTIVATED+1 " +
    		"WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
    	
    	private static final String SQL_COMPLETEUPDATE_PS = "UPDATE PROCESS_STATUS SET COMPLETED=COMPLETED+1 " +
    		"WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
    	
    	private static final String SQL_REMOVEUPDATE_PS = "UPDATE PROCESS_STATUS SET REMOVED=REMOVED+1 " +
    		"WHERE PROCESS_TEMPLATE_ID=? AND PROCESS_INSTANCE_DATE=?";
    	
    	/**
    	 * There is no date condition, so every day's row for the template is removed.
    	 */
    	private static final String SQL_DELETE_PS ="DELETE FROM PROCESS_STATUS WHERE PROCESS_TEMPLATE_ID = ?";

    	/**
    	 * The new row starts with all counters at zero. Callers increment right afterwards, so a
    	 * day's first event leaves its counter at 1.
    	 */
    	private static void processStatusInsert(long ptId, Date date) throws SQLException{
    		Connection conn = null;
    		PreparedStatement stmtInsertPS = null;
    		try {
    			conn = BSControl.util.getBSConnection();
    			stmtInsertPS = conn.prepareStatement(SQL_INSERT_PS);
    			stmtInsertPS.setLong(1, ptId);
    			stmtInsertPS.setDate(2, date);
    			stmtInsertPS.setLong(3, 0); //created
    			stmtInsertPS.setLong(4, 0); //active
    			stmtInsertPS.setLong(5, 0); //removed
    			stmtInsertPS.setLong(6, 0); //completed
    			stmtInsertPS.executeUpdate();
    		} catch (SQLException se) {
    			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_INSERT_PS, se.getMessage() });
    			throw se;    			
    		}finally{
    			SBMDAOService.clean(null, stmtInsertPS, conn);
    		}
    		
    	}    	
    	
    	
    	// Checks whether a row exists for this process template and date
    	private static boolean isProcessStatusExists(long ptId, Date date) throws SQLException
   		{
    		Connection conn = null;
    		PreparedStatement stmtSelectPS = null;
    		ResultSet rs = null;
    		try{
    			conn = BSControl.util.getBSConnection();
   				stmtSelectPS = conn.prepareStatement(SQL_SELECT_PS);
    			stmtSelectPS.setLong(1, ptId);
    			stmtSelectPS.setDate(2, date);
    			rs = stmtSelectPS.executeQuery();
    			// Any returned row means true; only the first is looked at.
    			if (!rs.next())
    				return false;
   				else
    				return true;
    		} catch(SQLException se){
    			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_SELECT_PS, se.getMessage() });
    			throw se;
    		}finally{
    			// Unlike the update helpers, this one also has a result set to release.
    			SBMDAOService.clean(rs, stmtSelectPS, conn);
    		}
    	}
    		
    	private static void updateCreatedInstance(long ptId, Date date) throws SQLException {
    		Connection conn = null;
    		PreparedStatement stmtCreateUpdatePS = null;
    		try {
    			conn = BSControl.util.getBSConnection();
    			stmtCreateUpdatePS = conn.prepareStatement(SQL_CREATEUPDATE_PS);
    			stmtCreateUpdatePS.setLong(1, ptId);
    			stmtCreateUpdatePS.setDate(2, date);
    			stmtCreateUpdatePS.executeUpdate();
    		} catch (SQLException se) {
    			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_CREATEUPDATE_PS, se.getMessage() });
    			throw se;    			
    		}finally{
    			SBMDAOService.clean(null, stmtCreateUpdatePS, conn);
    		}
    	}    	
    		
    	
    	private static void updateActivatedInstance(long ptId, Date date) throws SQLException {	 
    		Connection conn = null;
    		PreparedStatement stmtActiveUpdatePS = null;
    		try {
    			conn = BSControl.util.getBSConnection();
    			stmtActiveUpdatePS = conn.prepareStatement(SQL_ACTIVATEUPDATE_PS);
    			stmtActiveUpdatePS.setLong(1, ptId);
    			stmtActiveUpdatePS.setDate(2, date);
    			stmtActiveUpdatePS.executeUpdate();
    		} catch (SQLException se) {
    			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_ACTIVATEUPDATE_PS, se.getMessage() });
    			throw se;    			
    		}finally{
    			SBMDAOService.clean(null, stmtActiveUpdatePS, conn);
    		}
    	}    	
    	
    	
    	private static void updateCompletedInstance(long ptId, Date date) throws SQLException {
     		Connection conn = null;
    		PreparedStatement stmtCompleteUpdatePS = null;
    		try {
    			conn = BSControl.util.getBSConnection();
    			stmtCompleteUpdatePS = conn.prepareStatement(SQL_COMPLETEUPDATE_PS);
    			stmtCompleteUpdatePS.setLong(1, ptId);
    			stmtCompleteUpdatePS.setDate(2, date);
    			stmtCompleteUpdatePS.executeUpdate();
    		} catch (SQLException se) {
    			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_COMPLETEUPDATE_PS, se.getMessage() });
    			throw se;    			
    		}finally{
    			SBMDAOService.clean(null, stmtCompleteUpdatePS, conn);
    		}
    	}
    		    	
    	
    	private static void updateRemovedInstance(long ptId, Date date) throws SQLException {
     		Connection conn = null;
    		PreparedStatement stmtRemoveUpdatePS = null;
    		try {
    			conn = BSControl.util.getBSConnection();
    			stmtRemoveUpdatePS = conn.prepareStatement(SQL_REMOVEUPDATE_PS);
    			stmtRemoveUpdatePS.setLong(1, ptId);
    			stmtRemoveUpdatePS.setDate(2, date);
    			stmtRemoveUpdatePS.executeUpdate();
    		} catch (SQLException se) {
    			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_REMOVEUPDATE_PS, se.getMessage() });
    			throw se;    			
    		}finally{
    			SBMDAOService.clean(null, stmtRemoveUpdatePS, conn);
    		}
    	}
    	
    	/**
    	 * Worked example: the first creation event for template 7 on a given day finds no row,
    	 * inserts zeros and raises CREATED to 1. A second event that day finds the row and raises
    	 * CREATED to 2.
    	 */
    	public static void onCreate(CommonEvent event) throws SQLException {
    		try{
    			long ptId = BizLogicEventMap.getProcessTemplateID(event);

    			// BizLogicEventMap.getDate supplies epoch milliseconds, which are truncated to a
    			// day so that all events of that day share one row.
    			Timestamp ts = new Timestamp(BizLogicEventMap.getDate(event));
    			Date date = getDate(ts);
    			//If Process Status table doesn't have the entry for this
    			//process template and date then insert new row
    			if(!isProcessStatusExists(ptId, date))
    				processStatusInsert(ptId, date);
    			// This runs whether the row was just inserted or already existed.
    			updateCreatedInstance(ptId, date);
    		}catch (SQLException se) {
    			// Nothing is logged here because the helper that failed has already logged its
    			// SQL.
    			throw se;
    		}
    	}    	
    	

    	public static void onStatusChange(CommonEvent event) throws SQLException {
    		try{
    			long ptId = BizLogicEventMap.getProcessTemplateID(event);
    			Timestamp ts = new Timestamp (BizLogicEventMap.getDate(event));
    			Date date = getDate(ts);
    			String status = BizLogicEventMap.getStatusString(event);
    			// The row is ensured before the status is examined. A status that matches none of
    			// the three values therefore still leaves a zero row for the day without
    			// incrementing anything.
    			if(!isProcessStatusExists(ptId, date))
    				processStatusInsert(ptId, date);
    			// Comparing the literal to status means a null status matches no branch instead of
    			// throwing.
    			if("PI_ACTIVATED".equals(status))
    				updateActivatedInstance(ptId, date);
    			else if("PI_COMPLETED".equals(status))
	   				updateCompletedInstance(ptId, date);
    			else if("PI_REMOVED".equals(status))
	   				updateRemovedInstance(ptId, date);
    		} catch (SQLException se) {
    			throw se;
    		}
    	}
    	
    	public static void removeProcessStatus(CommonEvent event) throws SQLException {
    		Connection conn = null;
    		PreparedStatement stmtDeletePS = null;
    		try {
    			conn = BSControl.util.getBSConnection();
    			long ptId = BizLogicEventMap.getProcessTemplateID(event);
	    		// The connection is obtained before the template id is read, so the finally block
	    		// releases it even if the read or prepare fails.
	    		stmtDeletePS = conn.prepareStatement(SQL_DELETE_PS);
	    		stmtDeletePS.setLong(1, ptId);
	    		stmtDeletePS.executeUpdate();
    		} catch (SQLException se) {
    			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_DELETE_PS, se.getMessage() });
    			throw se;
    		}finally{
    			SBMDAOService.clean(null, stmtDeletePS, conn);
    		}
    	}
    	
    	/**
    	 * The time of day is cleared here, so every event of a day matches the same day row.
    	 */
    	private static Date getDate(Timestamp ts){
    		// Converting to a java.sql.Date string gives the calendar day in the JVM's default
    		// time zone, and valueOf parses it back as midnight of that day. For example, an event
    		// at 14:30 maps to 00:00 of the same day.
    		return java.sql.Date.valueOf(new java.sql.Date(ts.getTime()).toString());
    	}
    	
    	/**
    	 * Only logs each SQL constant at debug level under one message key; nothing is executed.
    	 */
    	public static void printSQLStatements() {
    		BSControl.logger.debug("BSProcessStatus.printSQLStatements:");

    		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_INSERT_PS });
    		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_SELECT_PS });
    		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_CREATEUPDATE_PS });
    		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_ACTIVATEUPDATE_PS });
    		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_COMPLETEUPDATE_PS });
    		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_REMOVEUPDATE_PS });
    		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_DELETE_PS });
    	}

}
