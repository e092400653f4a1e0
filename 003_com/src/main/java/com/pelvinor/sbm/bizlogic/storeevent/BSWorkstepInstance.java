/*
 * Keeps the WORKSTEP table in step with workstep events, one row per process instance, workstep
 * name and loop counter. The protected on* handlers are the entry points. Each reads fields from
 * the event through BizLogicEventMap, chooses between inserting a row with insertRecord and
 * updating the existing one, and runs its statement. Completion, termination and skip can also
 * roll time and cost into the workstep and its process instance, and write dataslot values and
 * priorities carried by the event. Each method that runs SQL opens its own connection from
 * BSControl.util, frees it through SBMDAOService.clean in a finally block, and logs and rethrows
 * SQL errors, except the existence check, which swallows them.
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

import org.apache.commons.lang.mutable.MutableDouble;
import org.apache.commons.lang.mutable.MutableLong;

/**
 * All members are static, and the class keeps no fields of its own besides the SQL text, so
 * handlers share no state through it.
 */
public class BSWorkstepInstance extends BSProcess 
{
	/**
	 * The column order fixes the parameter positions 1 to 14 that insertRecord binds; MONITOR_STEP
	 * at position 14 receives 1 or 0.
	 */
	private static final String sql_insertWS = "INSERT INTO WORKSTEP (PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, TYPE, PERFORMER, GROUP_TYPE, LOOPCOUNTER, STATUS, PRIORITY, ESTIMATED_DURATION, START_TIME, DUE_DATE, INLINEBLOCK_NAME, MONITOR_STEP)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";

	/**
	 * The same 14 columns plus END_TIME and DURATION at positions 15 and 16, chosen only when the
	 * event type is 27.
	 */
	private static final String sql_insertWSSkipped = "INSERT INTO WORKSTEP (PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, TYPE, PERFORMER, GROUP_TYPE, LOOPCOUNTER, STATUS, PRIORITY, ESTIMATED_DURATION, START_TIME, DUE_DATE, INLINEBLOCK_NAME, MONITOR_STEP, END_TIME, DURATION)VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    
    /**
     * Existence probe on the key that every WORKSTEP statement here matches on: process instance,
     * workstep name and loop counter.
     */
    private static final String sqlCheckRecordExists = "SELECT 1 FROM WORKSTEP WHERE PROCESS_INSTANCE_ID = ? AND WORKSTEP_NAME = ? AND LOOPCOUNTER = ? ";

    /**
     * Sums wait time, work time and cost over all work items of one workstep row; with no matching
     * item each sum is SQL NULL.
     */
    private static final String sqlSelectWSTimeCostFromWI = "SELECT SUM(WAIT_TIME), SUM(WORK_TIME), SUM(COST) FROM WORKITEM WHERE PROCESS_INSTANCE_ID = ? AND WORKSTEP_NAME = ? AND LOOPCOUNTER = ?";

    private static final String sqlSelectTimeCostFromWS = "SELECT WAIT_TIME, WORK_TIME, TOTAL_COST FROM WORKSTEP WHERE PROCESS_INSTANCE_ID = ? AND  WORKSTEP_NAME = ? AND LOOPCOUNTER = ?";

    /**
     * Adds to the process instance totals instead of replacing them, so each call of
     * updatePITimeCost adds one step's share to the running sums.
     */
    private static final String sqlUpdatePITimeCostFromWS = "UPDATE PROCESSINSTANCE SET WAIT_TIME = WAIT_TIME + ?, WORK_TIME = WORK_TIME + ?, TOTAL_COST = TOTAL_COST + ? WHERE PROCESS_INSTANCE_ID = ? ";

    /**
     * Overwrites instead of adding: after this runs, the workstep row holds exactly the values
     * computed in onCompleteTerminateSkip.
     */
    private static final String sqlUpdateWSTimeCost = "UPDATE WORKSTEP SET WAIT_TIME = ?, WORK_TIME = ?, TOTAL_COST = ? WHERE PROCESS_INSTANCE_ID = ? AND  WORKSTEP_NAME = ? AND LOOPCOUNTER = ?";
    
    /**
     * Sums the stored totals of every child process instance that SUBPROCESSINFO links to this
     * parent workstep and loop counter.
     */
    private static final String sqlSelectSWSTimeCostFromPI = "SELECT SUM(PI.WAIT_TIME), SUM(PI.WORK_TIME), SUM(PI.TOTAL_COST) FROM PROCESSINSTANCE PI , SUBPROCESSINFO SPI WHERE SPI.PARENT_PROCESS_INSTANCE_ID = ? AND SPI.PARENT_WORKSTEP_NAME = ? AND SPI.PARENT_WORKSTEP_LOOPCOUNTER = ? AND SPI.PROCESS_INSTANCE_ID = PI.PROCESS_INSTANCE_ID";
    
	/**
	 * Parameters 1 to 4 set status, end time, duration and performer, and parameters 5 to 7 are
	 * the row key.
	 */
	private static final String sql_CompleteWS = "UPDATE WORKSTEP SET STATUS = ?, END_TIME = ?, DURATION = ?, PERFORMER = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";

    /**
     * START_TIME at position 5 pushes the row key to positions 6 to 8; completeWS counts positions
     * so that one binding sequence fits both layouts.
     */
    private static final String sql_CompleteMonitorWS = "UPDATE WORKSTEP SET STATUS = ?, END_TIME = ?, DURATION = ?, PERFORMER = ?, START_TIME = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";
    
	private static final String sql_updateWSD = "UPDATE WORKSTEP SET DUE_DATE = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";
    
	private static final String sql_updateWSP = "UPDATE WORKSTEP SET PRIORITY = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";

	private static final String sql_updateWSPerf = "UPDATE WORKSTEP SET PERFORMER = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";

	/**
	 * LOOPCOUNTER is both set and matched; onUpdate binds the same value to both, so the loop
	 * counter of the row does not change.
	 */
	private static final String sql_updateWS = "UPDATE WORKSTEP SET PERFORMER = ?, GROUP_TYPE = ?, LOOPCOUNTER = ?, STATUS = ?, PRIORITY = ?, ESTIMATED_DURATION = ?, START_TIME = ?, DUE_DATE = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ?  ";

	/**
	 * Used by onActivation to overwrite status, start time, performer and due date of an existing
	 * row.
	 */
	private static final String sql_updateActivatedWS = "UPDATE WORKSTEP SET STATUS = ?, START_TIME = ?, PERFORMER = ?, DUE_DATE = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";

	/**
	 * Status-only update shared by several handlers that must leave every other column as stored.
	 */
	private static final String sql_updateWSStatus = "UPDATE WORKSTEP SET STATUS = ? WHERE PROCESS_INSTANCE_ID = ? and WORKSTEP_NAME = ? and  LOOPCOUNTER = ? ";
	
    
	/**
	 * Records a workstep becoming active. A non-monitor step without a row gets one through
	 * insertRecord, and the method returns. Otherwise the row's status, start time, performer and
	 * due date are overwritten. A monitor step never inserts here; it always takes the update
	 * path.
	 */
	protected static void onActivation(CommonEvent evt) throws SQLException
    {
        long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);

        // The monitor test comes first, so for monitor steps the short-circuit keeps the existence
        // query from running at all.
        if ( !BizLogicEventMap.isMonitorStep(evt) && !isExistRecord(evt) )
        {
            insertRecord(evt);
            
            return;
        }

        String workstepName = BizLogicEventMap.getWorkstepName(evt);
        int loopcounter = BizLogicEventMap.getLoopcounter(evt);
        String status = BizLogicEventMap.getStatusString(evt);
        Timestamp startTime = BSUtil.stringToTimestamp(BizLogicEventMap.getStartTime(evt));

        // values longer than 1024 characters fall back to the plain performer
        String performer = BizLogicEventMap.getPerformerValue(evt);
        if (performer!=null && performer.length()>1024)
            performer = BizLogicEventMap.getPerformer(evt);
        
        String dueDateStr = BizLogicEventMap.getDueDate(evt);
        Timestamp dueDate   = BSUtil.stringToTimestamp(dueDateStr);

        Connection con = null;
        PreparedStatement ps = null;
        
        try 
        {
            con = BSControl.util.getBSConnection();

            ps =  con.prepareStatement(sql_updateActivatedWS);
            BSUtil.setValue(ps, 1, status);

            // Start and due date go through BSUtil.setValue with Types.DATE, the same way
            // insertRecord binds its time columns.
            BSUtil.setValue(ps, Types.DATE, 2, startTime);
            BSUtil.setValue(ps, 3, performer);
            BSUtil.setValue(ps, Types.DATE, 4, dueDate);

            // Parameters 5 to 7 form the row key and must follow the WHERE order of
            // sql_updateActivatedWS: instance, name, loop counter.
            ps.setLong(5, processInstanceID );
            ps.setString(6, workstepName );
            ps.setInt(7, loopcounter );
            ps.executeUpdate();

        } catch (SQLException ex) {
        	BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateActivatedWS, ex.getMessage()});
        	// The failing statement text is logged before the exception is rethrown, so the caller
        	// still sees the failure.
        	throw ex;
        } finally {
        	// Runs even when the update fails; the result-set slot is null because an update
        	// produces none.
        	SBMDAOService.clean(null, ps, con);
        }        

    }


	/**
	 * Handles a skipped workstep. If the row already exists, the skip is stored like a completion
	 * through onCompleteTerminateSkip, which decides on its own whether dataslots are written.
	 * Otherwise a new row is inserted, with end time and duration when the event type is 27, and
	 * the event's dataslot values are stored.
	 */
	protected static void onSkip(CommonEvent evt) throws SQLException
    {
        if ( isExistRecord(evt) )
        {
            onCompleteTerminateSkip(evt);
            // Without this return the existing row would get a second insert for the same key.
            return;
        }
        
        insertRecord(evt);
        
        storeDSValues(evt);
    }
    

	/**
	 * Records a step that is active but waiting on a precondition. If no row exists, a new one is
	 * inserted. Otherwise only STATUS changes, and the start time, performer and due date already
	 * stored are kept.
	 */
	protected static void onActivationAndPreConditionWait(CommonEvent evt) throws SQLException
	{
		if ( !isExistRecord(evt) )
		{
			insertRecord(evt);
			return;
		}

		long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
		String workstepName = BizLogicEventMap.getWorkstepName(evt);
		int loopcounter = BizLogicEventMap.getLoopcounter(evt);
		String status = BizLogicEventMap.getStatusString(evt);
		Connection con = null;
		PreparedStatement ps = null;

		try 
		{
			con = BSControl.util.getBSConnection();

			ps = con.prepareStatement(sql_updateWSStatus);
			BSUtil.setValue(ps, 1, status);
			ps.setLong(2, processInstanceID);
			ps.setString(3, workstepName);
			ps.setInt(4, loopcounter);
			ps.executeUpdate();

		} catch (SQLException ex) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWSStatus,
					ex.getMessage()});
			throw ex;
		} finally {
			SBMDAOService.clean(null, ps, con);
		}
	}

	/**
	 * Builds one WORKSTEP row from the event and inserts it. Performer and estimated duration are
	 * normalised first. The statement is then chosen by type: type 27 uses the 16-column form with
	 * END_TIME and DURATION, and any other type uses the 14-column form. Most callers check for an
	 * existing row first; onEventActivationWait relies on the previous status instead.
	 */
	private static void insertRecord(CommonEvent evt) throws SQLException 
	{
	    int type = BizLogicEventMap.getType(evt);
		long processTemplateID = BizLogicEventMap.getProcessTemplateID(evt);
		long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt); 
		String workstepName = BizLogicEventMap.getWorkstepName(evt);
		String workstepType = BizLogicEventMap.getWorkstepType(evt);
		String performer = BizLogicEventMap.getPerformerValue(evt);
		if (performer!=null && performer.length()>1024)
		    performer = BizLogicEventMap.getPerformer(evt);
        
		String grouptype = BizLogicEventMap.getGroupType(evt);
		int loopcounter = BizLogicEventMap.getLoopcounter(evt);
        String status = BizLogicEventMap.getStatusString(evt);
		String priority  = BizLogicEventMap.getPriority(evt);
        long estimatedDuration = BSUtil.stringToLong(BizLogicEventMap.getEstimatedDuration(evt));
		String inlineBlock = BizLogicEventMap.getInlineBlockName(evt);
        Timestamp startTime = BSUtil.stringToTimestamp(BizLogicEventMap.getStartTime(evt));

	    String dueDateStr = BizLogicEventMap.getDueDate(evt);
        
	    Timestamp dueDate   = BSUtil.stringToTimestamp(dueDateStr);

        boolean monitorFlag = BizLogicEventMap.isMonitorStep(evt);
        
        Timestamp endTime = null;
        // These stay null and 0 for every type except 27, and in that case they are not bound at
        // all.
        long duration = 0;
        // type 27: skipped workstep, stored with end time and duration
        if (type==27 )
        {
            String endTimeStr = BizLogicEventMap.getEndTime(evt);
            String durationStr = BizLogicEventMap.getDuration(evt);
            endTime = BSUtil.stringToTimestamp(endTimeStr);
            duration = BSUtil.stringToLong(durationStr);
        }
        
        // without an estimate, derive it in seconds from the due date
        if ( estimatedDuration<=0 )
        {
            // The due date text is read again and parsed as a plain number, unlike the Timestamp
            // parse above. Example: due date 1000000 and start 400000 milliseconds give (1000000 -
            // 400000) / 1000 = 600 seconds.
            String dueDateString = BizLogicEventMap.getDueDate(evt);
            long dueDateTime = BSUtil.stringToLong(dueDateString);
            // Nothing is derived when the due date is not positive or the start time is missing,
            // so the original non-positive estimate is stored.
            if (dueDateTime>0 && startTime!=null)
            estimatedDuration = (dueDateTime - startTime.getTime())/1000;
        }
		
        String insert_WSQUERY = null;
        
        // The statement choice and the extra binds below both test type 27, so the number of
        // placeholders always matches the values bound.
        if (type==27 )
            insert_WSQUERY = sql_insertWSSkipped;
        else
            insert_WSQUERY = sql_insertWS;
        
		Connection con = null;
		PreparedStatement ps = null;
		try 
		{
			con = BSControl.util.getBSConnection();
			ps = con.prepareStatement(insert_WSQUERY);
		
			// Positions follow the column list of the chosen insert statement, from
			// PROCESS_TEMPLATE_ID at 1 to MONITOR_STEP at 14.
			ps.setLong(1, processTemplateID);
			ps.setLong(2, processInstanceID);
			BSUtil.setValue(ps, 3, workstepName);
			BSUtil.setValue(ps, 4, workstepType);
			BSUtil.setValue(ps, 5, performer);
			BSUtil.setValue(ps, 6, grouptype);
			ps.setInt(7, loopcounter);
    		BSUtil.setValue(ps, 8, status);
			BSUtil.setValue(ps, 9, priority);
			ps.setLong(10, estimatedDuration);
    		BSUtil.setValue(ps, Types.DATE, 11, startTime);
    		BSUtil.setValue(ps, Types.DATE, 12, dueDate);
    		BSUtil.setValue(ps, 13, inlineBlock);
    		// MONITOR_STEP is stored as the integer 1 or 0, not as a boolean.
    		ps.setInt(14, monitorFlag?1:0);
    		if (type==27 )
    		{
    		    BSUtil.setValue(ps, Types.DATE, 15, endTime);
    		    ps.setLong(16, duration);
    		}
			ps.executeUpdate();
            
		} catch (SQLException ex) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{insert_WSQUERY,
					ex.getMessage()});
			throw ex;
		} finally {
			SBMDAOService.clean(null, ps, con);
		}

	}

    /**
     * Reads the row key from the event and delegates to the key-based check.
     */
    private static boolean isExistRecord(CommonEvent evt)
    {
        long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
        String workstepName = BizLogicEventMap.getWorkstepName(evt);
        int loopcounter = BizLogicEventMap.getLoopcounter(evt);

        return isExistRecord(processInstanceID, workstepName, loopcounter);
    }
	
    // a failed lookup is logged and reported as "no record"
    private static boolean isExistRecord(long processInstanceID, String workstepName, int loopcounter)
    {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        
        try
        {
            con = BSControl.util.getBSConnection();
            
            ps = con.prepareStatement(sqlCheckRecordExists);
            
            ps.setLong(1,processInstanceID);
            ps.setString(2,workstepName);
            ps.setInt(3,loopcounter);
            
            // execute() returns true only when the statement yields a result set, and one row from
            // SELECT 1 means the key is taken. The result set is kept in rs so the finally block
            // can close it.
            if (ps.execute() && (rs=ps.getResultSet()).next())
            {
                // Returning from inside try still runs the finally block, so the connection is
                // released on this path too.
                return true;
            }
            
        }
        catch(SQLException se)
        {
        	// Because the exception is swallowed, callers such as onActivation go on to insert a
        	// row after a failed lookup.
        	BSControl.logger.errorKey("BizStore_MSG_1501",
					new Object[] { sqlCheckRecordExists, se.getMessage() });
        }finally
        {
        	SBMDAOService.clean(rs, ps, con);
        }

        return false;
    }


    /**
     * Applies an update event to an existing row. The status selects what changes: W_PRIORITYSET
     * changes only PRIORITY, W_PERFORMERSET only PERFORMER, and W_DUEDATESET only DUE_DATE. Any
     * other status rewrites performer, group type, status, priority, estimate, start time and due
     * date together. The outer finally closes the connection and the inner one the statement, so
     * both are freed on every return path.
     */
    protected static void onUpdate(CommonEvent evt) throws SQLException
    {
    	Connection con = null;
        try{
            	con = BSControl.util.getBSConnection();
            	
                long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
                // An instance ID of -1 ends the call without writing; the connection opened just
                // above is still closed by the outer finally.
                if(processInstanceID == -1)
                    return;
                String workstepName = BizLogicEventMap.getWorkstepName(evt);
                String performer = BizLogicEventMap.getPerformerValue(evt);
                String grouptype = BizLogicEventMap.getGroupType(evt);
                if (performer!=null && performer.length()>1024)
                {
                    performer = BizLogicEventMap.getPerformer(evt);
                }
                
                
                int loopcounter = BizLogicEventMap.getLoopcounter(evt);
                
                String status = BizLogicEventMap.getStatusString(evt);
                String dueDateStr = BizLogicEventMap.getDueDate(evt);
                Timestamp dueDate   = BSUtil.stringToTimestamp(dueDateStr);
                
                String priority = BizLogicEventMap.getPriority(evt);
                Timestamp start = null;
                long est=0;
                est = BSUtil.stringToLong(BizLogicEventMap.getEstimatedDuration(evt));
                String startTimeStr = BizLogicEventMap.getStartTime(evt);
                // a start time of "0" means the due date is not stored
                boolean startIsZero = startTimeStr.trim().compareTo("0")==0;
                start = BSUtil.stringToTimestamp(startTimeStr);
                

                PreparedStatement ps = null;
                String query = null;
                try {
                    // The branch depends on the exact, case-sensitive status text; any unlisted
                    // status falls through to the full update.
                    if(status.equals("W_PRIORITYSET") )
                    {
                    	query = sql_updateWSP;
                    	ps = con.prepareStatement(query);
                    	BSUtil.setValue(ps, 1, priority);
                    	ps.setLong(2, processInstanceID );
                    	ps.setString(3, workstepName );
                    	ps.setInt(4, loopcounter );
                    	ps.executeUpdate();
                    }
                    else if(status.equals("W_PERFORMERSET") )
                    {
                    	query = sql_updateWSPerf;
                    	ps = con.prepareStatement(query);
                    	BSUtil.setValue(ps, 1, performer);
                    	ps.setLong(2, processInstanceID );
                    	ps.setString(3, workstepName );
                    	ps.setInt(4, loopcounter );
                    	ps.executeUpdate();
                    }
                    else if(status.equals("W_DUEDATESET") )
                    {
                    	// With a zero start time the due date update is dropped entirely, and the
                    	// row stays as it was.
                    	if ( startIsZero )
                    		return;
                    	
                    	query = sql_updateWSD;
                    	ps = con.prepareStatement(query);
                    	
                    	// The due date is parsed again here and bound with setTimestamp directly,
                    	// not through the BSUtil.setValue used in the other branches.
                    	Timestamp dueDate2   = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(evt));
                    	ps.setTimestamp(1, dueDate2);
                    	ps.setLong(2, processInstanceID );
                    	ps.setString(3, workstepName );
                    	ps.setInt(4, loopcounter );
                    	ps.executeUpdate(); 
                    }
                    else
                    {
                    	query = sql_updateWS;
                    	ps = con.prepareStatement(query);
                    	BSUtil.setValue(ps, 1, performer);
						BSUtil.setValue(ps, 2, grouptype);
						// This is the same loop counter as parameter 11, so the SET leaves the key
						// column unchanged.
						ps.setInt(3, loopcounter);
                		BSUtil.setValue(ps, 4, status);
						BSUtil.setValue(ps, 5, priority);
						ps.setLong(6, est);
                		BSUtil.setValue(ps, Types.DATE, 7, start);
                		BSUtil.setValue(ps, Types.DATE, 8, dueDate);
                		ps.setLong(9, processInstanceID );
                		ps.setString(10, workstepName );
                		ps.setInt(11, loopcounter );
                		ps.executeUpdate();  
                    }
                } catch (SQLException ex) {
                	BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{query,
                			ex.getMessage()});
                	throw ex;
                } finally {
                	// Only the statement is closed here, because the connection belongs to the
                	// outer try and is closed there.
                	SBMDAOService.clean(null, ps, null);
                }
                
        } finally {
        	SBMDAOService.clean(null, null, con);
        }
    }
    
	/**
	 * Finishes a workstep on completion, termination or skip. With resource usage enabled, it
	 * first works out wait time, work time and cost, overwrites them on the workstep row and adds
	 * them to the process instance. Then completeWS stores status, end time, duration and
	 * performer. Non-monitor steps of type 24 or 27 also get their dataslot values written, and
	 * type 24 also applies the priority entries found in the event.
	 */
	protected static void onCompleteTerminateSkip(CommonEvent evt)
	    throws SQLException
	{
	    if (BSControl.RESOURCE_USAGE)
	    {
    		long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
    		
    		String workstepName = BizLogicEventMap.getWorkstepName(evt);
    		
    		int loopcounter = BizLogicEventMap.getLoopcounter(evt);
    		
    		long startTime = BSUtil.stringToLong(BizLogicEventMap.getStartTime(evt));
    		long endTime = BSUtil.stringToLong(BizLogicEventMap.getEndTime(evt));
    		// TYPE is read straight from the event context as a String; ATOMIC and NESTED choose
    		// which table the totals are summed from.
    		String type = (String) evt.getContext().get("TYPE");
    		String performer = BizLogicEventMap.getPerformerValue(evt);
    		if (performer!=null && performer.length()>1024)
    		    performer = BizLogicEventMap.getPerformer(evt);
    		// The mutable holders let the query helpers return three values. They start at 0, so
    		// cost stays 0 in the read-time branch and the plain-duration branch, which set only
    		// times.
    		MutableLong waitTime = new MutableLong(0);
    		MutableLong workTime = new MutableLong(0);
    		MutableDouble totalCost = new MutableDouble(0);
            long readTime = BizLogicEventMap.getReadTime(evt);
            // with a read time, split into wait and work time; otherwise sum up from work items or sub processes
            if (readTime != 0)
            {
                // Example: start 1000, read 4000 and end 10000 give wait time 3000 and work time
                // 6000.
                waitTime.setValue(readTime - startTime);
                workTime.setValue(endTime - readTime);
            }
            else if (type.equals("ATOMIC"))
                getTimeCostFromWI(processInstanceID, workstepName, loopcounter, waitTime, workTime,
                    totalCost);
            else if (type.equals("NESTED"))
                getTimeCostFromPI(processInstanceID, workstepName, loopcounter, waitTime, workTime,
                    totalCost);
            else
                workTime.setValue(endTime - startTime);
            // The workstep row gets the values first, then the same numbers are added to the
            // instance totals, each through its own connection.
            updateWS(waitTime.longValue(), workTime.longValue(), totalCost.doubleValue(), 
                      processInstanceID, workstepName, loopcounter);
            updatePITimeCost(processInstanceID, waitTime.longValue(), workTime.longValue(), totalCost
                .doubleValue());
	    }
	    else
	    {
	        BSControl.logger.debug("BSWorkstepInstance.onCompleteTerminateSkip(): As resource usage is disabled, none of resource columns will be updated.");
	    }

        // Runs whether or not resource usage is enabled.
        completeWS(evt);
        
        // Monitor steps stop after the completion update, with no dataslot or priority writes.
        if (BizLogicEventMap.isMonitorStep(evt))
            return;
        
        // This integer event type is separate from the String TYPE read from the context above.
        int type = BizLogicEventMap.getType(evt);
        if ( type==24 || type==27 )
            storeDSValues(evt);
        
        if ( type==24 )
            updatePriority(evt);
	}

    /**
     * Fills the holders with the summed wait time, work time and cost of the step's work items.
     * When no item matches, SUM yields NULL, which JDBC getLong and getDouble return as 0.
     */
    private static void getTimeCostFromWI(long processInstanceID, String workstepName,
        int loopcounter, MutableLong waitTime, MutableLong workTime, MutableDouble totalCost)
        throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = BSControl.util.getBSConnection();
            String sql = sqlSelectWSTimeCostFromWI;

            ps = con.prepareStatement(sql);

            ps.setLong(1, processInstanceID);
            ps.setString(2, workstepName);
            ps.setLong(3, loopcounter);
            rs = ps.executeQuery();

            // An aggregate without GROUP BY returns exactly one row, so this branch runs even when
            // no work item matches.
            if (rs.next()) {
                waitTime.setValue(rs.getLong(1));
                workTime.setValue(rs.getLong(2));
                totalCost.setValue(rs.getDouble(3));
            }
        } catch (SQLException ex) {
        	BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { sqlSelectWSTimeCostFromWI, ex.getMessage() });
            throw ex;
        } finally {
        	SBMDAOService.clean(rs, ps, con);
        }
    }

    /**
     * Works like getTimeCostFromWI, but for a nested step it sums the totals already stored on its
     * child process instances through SUBPROCESSINFO.
     */
    private static void getTimeCostFromPI(long processInstanceID, String workstepName,
        int loopcounter, MutableLong waitTime, MutableLong workTime, MutableDouble totalCost)
        throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = BSControl.util.getBSConnection();

            String sql = sqlSelectSWSTimeCostFromPI;
            ps = con.prepareStatement(sql);
            ps.setLong(1, processInstanceID);
            ps.setString(2, workstepName);
            ps.setLong(3, loopcounter);
            rs = ps.executeQuery();

            if (rs.next()) {
                waitTime.setValue(rs.getLong(1));
                workTime.setValue(rs.getLong(2));
                totalCost.setValue(rs.getDouble(3));
            }
        } catch (SQLException ex) {
        	BSControl.logger.errorKey("BizStore_MSG_1501",
					new Object[] { sqlSelectSWSTimeCostFromPI,
							ex.getMessage() });
            throw ex;
        }
        finally
        {
        	SBMDAOService.clean(rs, ps, con);
        }
    }

    /**
     * Writes the three computed values onto the row for the key, replacing whatever it held.
     */
    private static void updateWS(long waitTime, long workTime, double totalCost,
        long processInstanceID, String workstepName, int loopcounter)
        throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = BSControl.util.getBSConnection();
            String sql = sqlUpdateWSTimeCost;

            ps = con.prepareStatement(sql);
            ps.setLong(1, waitTime);
            ps.setLong(2, workTime);
            ps.setDouble(3, totalCost);
            ps.setLong(4, processInstanceID);
            ps.setString(5, workstepName);
            ps.setLong(6, loopcounter);
            ps.executeUpdate();
        } catch (SQLException ex) {
        	BSControl.logger.errorKey("BizStore_MSG_1501",
					new Object[] { sqlUpdateWSTimeCost, ex.getMessage() });
            throw ex;
        } finally {
        	SBMDAOService.clean(null, ps, con);
        }
    }
    
    /**
     * Adds one step's values to the running totals of its process instance.
     */
    private static void updatePITimeCost(long processInstanceID, long waitTime, long workTime,
        double totalCost)
        throws SQLException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = BSControl.util.getBSConnection();
            
            String sql = sqlUpdatePITimeCostFromWS;
            ps = con.prepareStatement(sql);
            ps.setLong(1, waitTime);
            ps.setLong(2, workTime);
            ps.setDouble(3, totalCost);
            ps.setLong(4, processInstanceID);
            
            ps.executeUpdate();
        } catch (SQLException ex) {
        	BSControl.logger.errorKey("BizStore_MSG_1501",
					new Object[] { sqlUpdatePITimeCostFromWS, ex.getMessage() });
            throw ex;
        } finally {
        	SBMDAOService.clean(null, ps, con);
        }
    }

    
	/**
	 * Stores the final state of the step. The local sql_CompleteWS shadows the static field of the
	 * same name, which is why the non-monitor branch names it through the class.
	 */
	private static void completeWS(CommonEvent evt) throws SQLException {
		long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
		String workstepName = BizLogicEventMap.getWorkstepName(evt);
		int loopcounter = BizLogicEventMap.getLoopcounter(evt);
        String status = BizLogicEventMap.getStatusString(evt);
        Timestamp endTimeT = BSUtil.stringToTimestamp(BizLogicEventMap.getEndTime(evt));
        Timestamp startTime = BSUtil.stringToTimestamp(BizLogicEventMap.getStartTime(evt));
        boolean monitorFlag = BizLogicEventMap.isMonitorStep(evt);

        long duration = BSUtil.stringToLong(BizLogicEventMap.getDuration(evt));
        
        String performer = BizLogicEventMap.getPerformerValue(evt);
        if (performer!=null && performer.length()>1024)
            performer = BizLogicEventMap.getPerformer(evt);
        
		Connection con = null;
		PreparedStatement st = null;		
		String sql_CompleteWS = null;
		try {
			con = BSControl.util.getBSConnection();
			
			// monitor steps also store their start time
			if (monitorFlag)
			    sql_CompleteWS= sql_CompleteMonitorWS;
			else
			    sql_CompleteWS = BSWorkstepInstance.sql_CompleteWS;
			
			st = con.prepareStatement(sql_CompleteWS);
			
			// pos advances after each bind, so the key lands on 5 to 7 for a normal step and on 6
			// to 8 for a monitor step. Example for a monitor step: status 1, end 2, duration 3,
			// performer 4, start 5, instance 6, name 7, loop counter 8.
			int pos = 1;
			BSUtil.setValue(st, pos++, status);
			BSUtil.setValue(st, Types.DATE, pos++, endTimeT);
			st.setLong(pos++, duration);
			BSUtil.setValue(st, pos++, performer);
			if (monitorFlag)
			    BSUtil.setValue(st, Types.DATE, pos++, startTime);
			st.setLong(pos++, processInstanceID);
			st.setString(pos++, workstepName);
			st.setInt(pos++, loopcounter);

			st.executeUpdate();

		} catch (SQLException ex) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_CompleteWS, ex.getMessage()});
			throw ex;
		} finally {
			SBMDAOService.clean(null, st, con);
		}
	}
	
	/**
	 * Scans every context entry of the event. Keys starting PIPR_ change the process instance
	 * priority, and keys starting WSPR_ change the priority of a workstep row. Other keys are
	 * ignored, and entries are handled in the map's iteration order.
	 */
	private static void updatePriority(CommonEvent evt) throws SQLException
	{
	    Iterator itr = evt.getContext().entrySet().iterator();
	    while (itr.hasNext())
	    {
	        Map.Entry me = (Map.Entry) itr.next();
	        String key = (String) me.getKey();
	        if (key.startsWith("PIPR_"))
	            updatePIPriority(evt, me);
	        else if (key.startsWith("WSPR_"))
	            updateWSPriority(evt, me);
	    }
	}
	
	/**
	 * substring(5) removes the five-character prefix, so PIPR_Urgency gives the dataslot name
	 * Urgency. The entry's value only has to be non-null; the priority written is the event's
	 * value under that dataslot name.
	 */
	private static void updatePIPriority(CommonEvent evt, Map.Entry me) throws SQLException
	{
        long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
        String dataslotName = ((String) me.getKey()).substring(5);
        String dataslotValue = (String) me.getValue();
        
        if (dataslotValue==null)
            return;
        
        String priority = (String) BizLogicEventMap.getKeyValue(evt, dataslotName);
        
        Connection con = null;
        PreparedStatement ps = null;
        // Built inline rather than as a class constant, so printSQLStatements does not log it.
        String sql = "UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ";
        try
        {
            con = BSControl.util.getBSConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, priority);
            ps.setLong(2, processInstanceID);
            ps.execute();
        }
        catch(SQLException se)
        {
        	BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, se.getMessage()});
        	throw se;
        }finally
        {
			SBMDAOService.clean(null, ps, con);
        }
	}

	/**
	 * The entry key names the dataslot that holds the priority, and the entry value names the
	 * workstep whose row is updated, matched at the event's own loop counter. Example: WSPR_Level
	 * mapped to Review sets Review's priority to the event's value of Level.
	 */
	private static void updateWSPriority(CommonEvent evt, Map.Entry me) throws SQLException
	{
        long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
        int loopcounter = BizLogicEventMap.getLoopcounter(evt);
        String  dataslotName = ((String) me.getKey()).substring(5),
                workstepName = (String) me.getValue();
        
        // A null workstep name leaves no target row, so nothing is written.
        if (workstepName==null)
            return;
        
        String priority = (String) BizLogicEventMap.getKeyValue(evt, dataslotName);
        
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            con = BSControl.util.getBSConnection();
            ps = con.prepareStatement(sql_updateWSP);
            ps.setString(1, priority);
            ps.setLong(2, processInstanceID );
            ps.setString(3, workstepName);
            ps.setInt(4, loopcounter );
            ps.execute();
        }
        catch(SQLException se)
        {
        	BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWSP, se.getMessage()});
        	throw se;
        }finally
        {
			SBMDAOService.clean(null, ps, con);
        }
	}
    
	/**
	 * Stores suspend and resume. A suspended step gets a row if it has none, and then STATUS is
	 * set in every case. W_RESUMED is written as W_ACTIVATED, and any other status is written as
	 * it arrives.
	 */
	protected static void onSuspendAndResume(CommonEvent evt) throws SQLException
    {
		long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
	    String workstepName = BizLogicEventMap.getWorkstepName(evt);
	    String status = BizLogicEventMap.getStatusString(evt);
	    int loopcounter = BizLogicEventMap.getLoopcounter(evt);

	    // a resumed step is stored as activated again
	    if (status.equals("W_SUSPENDED"))
	    {
	        // After an insert, the status update that follows writes the same status again.
	        boolean exists = isExistRecord(processInstanceID, workstepName, loopcounter);
	        if (!exists)
	            insertRecord(evt);
	    }
	    else if (status.equals("W_RESUMED"))
	        status = "W_ACTIVATED";
	    
		Connection con = null;
        PreparedStatement ps = null;
		try
			{
				con = BSControl.util.getBSConnection();
				
				ps = con.prepareStatement(sql_updateWSStatus);
				BSUtil.setValue(ps, 1, status);
				ps.setLong(2, processInstanceID );
				ps.setString(3, workstepName );
				ps.setInt(4, loopcounter );
				ps.executeUpdate();
			}
		catch(SQLException se)
        	{
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWSStatus, se.getMessage()});
				throw se;
        	}
		finally
	        {
				SBMDAOService.clean(null, ps, con);
	        }			
    }
	
	/**
	 * Collects the dataslots defined for the event's process template that also carry a value in
	 * the event, and splits them into local and global. Each group goes to
	 * BSDataslot.updateDSTable with the global flag false or true. Within a group the three lists
	 * stay index-aligned, so name, value type and value of one dataslot share an index.
	 */
	private static void storeDSValues(CommonEvent evt) throws SQLException
	{
        long processTemplateID = BizLogicEventMap.getProcessTemplateID(evt);
        ArrayList dsEntityNames = new ArrayList(), dsValueTypes = new ArrayList(), dsValueStrings = new ArrayList();
		ArrayList gdsEntityNames = new ArrayList(), gdsValueTypes = new ArrayList(), gdsValueStrings = new ArrayList();
	    // Maps each dataslot name to its Integer value type; when the result is null, no dataslot
	    // is written.
	    Hashtable dsData = ptCache.getDSData(processTemplateID);

        // local and global dataslots are written separately
        if (dsData!=null){
            
	for (Iterator itr=dsData.keySet().iterator(); itr.hasNext();)
            {
                String dataslotName = (String) itr.next();
                // Only template dataslots that have a value in this event are collected.
                if ( BizLogicEventMap.hasDataslotValue(evt,dataslotName))
                {
                    int valueType =
                        ((Integer) dsData.get(dataslotName)).intValue();
                    Object dataslotValue =
                        BizLogicEventMap.getDataslotValue(evt, dataslotName);
					if (BizLogicEventMap.isGlobalDS(evt, dataslotName)) {
						gdsEntityNames.add(dataslotName);
						gdsValueTypes.add(new Integer(valueType));
						gdsValueStrings.add(dataslotValue);
					} else {
						dsEntityNames.add(dataslotName);
						dsValueTypes.add(new Integer(valueType));
						dsValueStrings.add(dataslotValue);
					}
                }
            }
        }
        // Empty groups are skipped, so updateDSTable is never called with empty lists.
        if(!dsEntityNames.isEmpty())
            BSDataslot.updateDSTable(dsEntityNames, dsValueTypes, dsValueStrings, evt, false);
        
        if ( gdsEntityNames.isEmpty() )
            return;
        
        BSDataslot.updateDSTable(gdsEntityNames, gdsValueTypes, gdsValueStrings, evt, true);
    }
    
    /**
     * Logs at debug level the text of the constants listed below, through message key
     * BizStore_MSG_002.
     */
    public static void printSQLStatements()
    {
    	BSControl.logger.debug("BSWorkstepInstance.printSQLStatements:");
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_insertWS});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlCheckRecordExists});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWSStatus});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWSD});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWSP});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWSPerf});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updateWS});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlSelectWSTimeCostFromWI});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlSelectTimeCostFromWS});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlUpdatePITimeCostFromWS});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlUpdateWSTimeCost});
        BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sqlSelectSWSTimeCostFromPI});
    }
	

	/**
	 * Here the insert-or-update choice rests on the event's previous status, not on a database
	 * lookup. A step coming out of suspension only has its STATUS changed. Otherwise a new row is
	 * inserted without checking for an existing one.
	 */
	protected static void onEventActivationWait(CommonEvent evt) throws SQLException
	{
		if ( !wasSuspended(evt) )
		{
			insertRecord(evt);
			return;
		}

		long processInstanceID = BizLogicEventMap.getProcessInstanceID(evt);
		String workstepName = BizLogicEventMap.getWorkstepName(evt);
		int loopcounter = BizLogicEventMap.getLoopcounter(evt);
		String status = BizLogicEventMap.getStatusString(evt);

		Connection con = null;
		PreparedStatement ps = null;
		try 
		{
			con = BSControl.util.getBSConnection();

			ps = con.prepareStatement(sql_updateWSStatus);
			BSUtil.setValue(ps, 1, status);
			ps.setLong(2, processInstanceID);
			ps.setString(3, workstepName);
			ps.setInt(4, loopcounter);
			ps.executeUpdate();

		} catch (SQLException ex) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateWSStatus,
					ex.getMessage()});
			throw ex;
		} finally {
			SBMDAOService.clean(null, ps, con);
		}
	}
	
	/**
	 * The comparison ignores case, and a null previous status counts as not suspended because
	 * equalsIgnoreCase returns false for null.
	 */
	private static boolean wasSuspended(CommonEvent evt)
	{
	    String prevStatus = BizLogicEventMap.getPreviousStatus(evt);
	    return "W_SUSPENDED".equalsIgnoreCase(prevStatus);
	}
}
