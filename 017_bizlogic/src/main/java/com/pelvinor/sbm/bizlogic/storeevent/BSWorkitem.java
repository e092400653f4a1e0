package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Set;

/**
 * DAO class for the table WORKITEM.
 */
public class BSWorkitem extends BSProcess
{
	/**
	 * To insert a new workitem.
	 */
	private static final String SQL_INSERT_WI =
		"INSERT INTO WORKITEM ( WORKITEM_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, PERFORMER, LOOPCOUNTER, STATUS, PRIORITY, ESTIMATED_DURATION, START_TIME, DUE_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * To update the workitem performer, status, priority, start time and due date.
	 */
	private static final String SQL_UPDATE_WI =
		"UPDATE WORKITEM SET PREV_PERFORMER=PERFORMER, PERFORMER=?, STATUS=?, PRIORITY=?, START_TIME=?, DUE_DATE=? WHERE  WORKITEM_ID=?";

	/**
	 * To update the workitem due date.
	 */
	private static final String SQL_UPDATE_WID =
		"UPDATE WORKITEM SET DUE_DATE = ? WHERE WORKITEM_ID = ?";

	/**
	 * To update the workitem status.
	 */
	private static final String SQL_UPDATE_WISTATUS =
		"UPDATE WORKITEM SET STATUS=? WHERE WORKITEM_ID=?";

	/**
	 * To update the workitem priority.
	 */
	private static final String SQL_UPDATE_WIP =
		"UPDATE WORKITEM SET PRIORITY=? WHERE  WORKITEM_ID=?";

	/**
	 * To update the workitem performer.
	 */
	private static final String SQL_UPDATE_WIPERF =
		"UPDATE WORKITEM SET PREV_PERFORMER=PERFORMER, PERFORMER=? WHERE WORKITEM_ID=?";

	/**
	 * To update the workitem status, end time and duration.
	 */
	private static final String SQL_UPDATE_WIENDTIME =
		"UPDATE WORKITEM SET STATUS=?, END_TIME=?, DURATION=? WHERE  WORKITEM_ID=?";

	/**
	 * To read the workitem read flag and read date.
	 */
	private static final String SQL_SELECT_WIREAD =
		"SELECT IS_READ, READ_DATE FROM WORKITEM WHERE WORKITEM_ID=?";

	/**
	 * To update the workitem times and cost on completion.
	 */
	private static final String SQL_UPDATE_WITIMECOST =
		"UPDATE WORKITEM SET PREV_PERFORMER=PERFORMER, STATUS=?, END_TIME=?, DURATION=?, WAIT_TIME=?, WORK_TIME=?, COST=?, PERFORMER=? WHERE WORKITEM_ID=?";

	/**
	 * To update the workitem read date and read flag.
	 */
	private static final String SQL_UPDATE_WIREAD =
		"UPDATE WORKITEM SET READ_DATE=?, IS_READ=? WHERE WORKITEM_ID=?";

	/**
	 * When a BPM workitem is created this method creates corresponding
	 * workitem in database.
	 * @param event CommonEvent object with workitem creation information.
	 * @throws SQLException if cannot insert data into database.
	 */
	protected static void onCreate(CommonEvent event) throws SQLException
	{
		// One connection serves this insert and is released in the finally block, whether or not
		// the insert succeeds.
		Connection conn = null;
		
		PreparedStatement stmtInsertWI = null;

		try
		{
			conn = BSControl.util.getBSConnection();

			long ptid = BizLogicEventMap.getProcessTemplateID(event);
			long wiid = BizLogicEventMap.getWorkitemID(event);
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			String workstepname = BizLogicEventMap.getWorkstepName(event);
			String performer = BizLogicEventMap.getPerformer(event);
			int loopcounter = BizLogicEventMap.getLoopcounter(event);
			String status = BizLogicEventMap.getStatusString(event);
			String priority = BizLogicEventMap.getPriority(event);
			String strEstimatedDuration = BizLogicEventMap.getEstimatedDuration(event);
			long estimatedDuration = BSUtil.stringToLong(strEstimatedDuration);
			
			String timeStr = BizLogicEventMap.getStartTime(event);
			Timestamp st = BSUtil.stringToTimestamp(timeStr);
			timeStr = BizLogicEventMap.getDueDate(event);
			Timestamp et = BSUtil.stringToTimestamp(timeStr);

			// Parameter positions follow the column order of SQL_INSERT_WI, so adding or moving a
			// column means renumbering every setter below.
			stmtInsertWI = conn.prepareStatement(SQL_INSERT_WI);
			stmtInsertWI.setLong(1, wiid);
			stmtInsertWI.setLong(2, ptid);
			stmtInsertWI.setLong(3, iid);
			stmtInsertWI.setString(4, workstepname);
			stmtInsertWI.setString(5, performer);
			stmtInsertWI.setInt(6, loopcounter);
			BSUtil.setValue(stmtInsertWI, 7, status);
			BSUtil.setValue(stmtInsertWI, 8, priority);
			stmtInsertWI.setLong(9, estimatedDuration);
			BSUtil.setValue(
					stmtInsertWI,
					91,
					10,
					st);
			BSUtil.setValue(
					stmtInsertWI,
					91,
					11,
					et);
			stmtInsertWI.executeUpdate();
		}
		catch(SQLException se)
		{
			BSControl.logger.errorKey
				("BizStore_MSG_1501",
					new Object[]{SQL_INSERT_WI, se.getMessage()});
			
			throw se;
		}
		finally
		{
			// No result set is opened here, so only the statement and connection are released.
			SBMDAOService.clean(null, stmtInsertWI, conn);
		}
	}

	/**
	 * When a SBM workitem is updated, corresponding workitem in database
	 * is updated. The method loads up workitem details from the event and
	 * updates the database.
	 * @param event event object with workitem contextual data.
	 * @throws SQLException exception while insert data into database.
	 */
	protected static void onUpdate(CommonEvent event) throws SQLException
	{
		Connection conn = null;

		try
		{
			conn = BSControl.util.getBSConnection();

			long wiid = BizLogicEventMap.getWorkitemID(event);
			String performer = BizLogicEventMap.getPerformer(event);
			String status = BizLogicEventMap.getStatusString(event);
			
			String priority = BizLogicEventMap.getPriority(event);
			String timeStr = BizLogicEventMap.getStartTime(event);
			// A start time of "0" means the event carries no usable times. The flag only matters
			// in the I_DUEDATE branch, where it skips the due-date write.
			boolean ignoreIdueDate = false;
			if(timeStr.trim().compareTo("0") == 0)
				ignoreIdueDate = true;
			Timestamp st = BSUtil.stringToTimestamp(timeStr);
			
			// The status string also selects the operation. I_PRIORITY, I_PERFORMER and I_DUEDATE
			// each change one column; any other value is a real status and goes to the full
			// update.
			if("I_PRIORITY".equals(status)) //WI Priority update
			{
				PreparedStatement pstmtUpdateWIPriority = null;
				try
				{
					pstmtUpdateWIPriority = conn.prepareStatement(SQL_UPDATE_WIP);
					BSUtil.setValue(pstmtUpdateWIPriority, 1, priority);
					pstmtUpdateWIPriority.setLong(2, wiid);
					pstmtUpdateWIPriority.executeUpdate();
				}
				catch(SQLException se)
				{
					BSControl.logger.errorKey
						("BizStore_MSG_1501",
							new Object[]{SQL_UPDATE_WIP, se.getMessage()});
					throw se;
				}
				finally
				{
					// The connection is passed as null so it stays open; the outer finally
					// releases it.
					SBMDAOService.clean(null, pstmtUpdateWIPriority, null);
				}
			}
			else if("I_PERFORMER".equals(status)) //WI Performer update
			{
				PreparedStatement pstmtUpdateWIPerformer = null;
				try
				{
					pstmtUpdateWIPerformer = conn.prepareStatement(SQL_UPDATE_WIPERF);
					BSUtil.setValue(pstmtUpdateWIPerformer, 1, performer);
					pstmtUpdateWIPerformer.setLong(2, wiid);
					pstmtUpdateWIPerformer.executeUpdate();
				}
				catch(SQLException se)
				{
					BSControl.logger.errorKey
						("BizStore_MSG_1501",
							new Object[]{SQL_UPDATE_WIPERF, se.getMessage()});
					throw se;
				}
				finally
				{
					SBMDAOService.clean(null, pstmtUpdateWIPerformer, null);
				}
			}
			else if("I_DUEDATE".equals(status)) //WI DueDate update
			{
				if(!ignoreIdueDate)
				{
					timeStr = BizLogicEventMap.getDueDate(event);
					Timestamp dueDate = BSUtil.stringToTimestamp(timeStr);
					PreparedStatement pstmtUpdateWIDueDate = null;
					try
					{
						pstmtUpdateWIDueDate =
							conn.prepareStatement(SQL_UPDATE_WID);
						pstmtUpdateWIDueDate.setTimestamp(1, dueDate);
						pstmtUpdateWIDueDate.setLong(2, wiid);
						pstmtUpdateWIDueDate.executeUpdate();
					}
					catch(SQLException se)
					{
						BSControl.logger.errorKey
							("BizStore_MSG_1501",
								new Object[]{SQL_UPDATE_WID, se.getMessage()});
						throw se;
					}
					finally
					{
						SBMDAOService.clean(null, pstmtUpdateWIDueDate, null);
					}
				}
			}
			else
			{
				timeStr = BizLogicEventMap.getDueDate(event);
				Timestamp dueDate = BSUtil.stringToTimestamp(timeStr);
				PreparedStatement pstmtUpdateWI = null;
				try
				{
					// SET expressions read the row's values from before the update, so
					// PREV_PERFORMER gets the old PERFORMER before the new one is written.
					pstmtUpdateWI = conn.prepareStatement(SQL_UPDATE_WI);
					pstmtUpdateWI.setString(1, performer);
					BSUtil.setValue(pstmtUpdateWI, 2, status);
					BSUtil.setValue(pstmtUpdateWI, 3, priority);
					BSUtil.setValue(
							pstmtUpdateWI,
							91,
							4,
							st);
					BSUtil.setValue(
						pstmtUpdateWI,
						91,
						5,
						dueDate);
					pstmtUpdateWI.setLong(6, wiid);
					pstmtUpdateWI.executeUpdate();
				}
				catch(SQLException se)
				{
					BSControl.logger.errorKey
						("BizStore_MSG_1501",
							new Object[]{SQL_UPDATE_WI, se.getMessage()});
					throw se;
				}
				finally
				{
					SBMDAOService.clean(null, pstmtUpdateWI, null);
				}
			}
		} // end-try
		catch(SQLException se)
		{
			// The inner branches already log their own statement, so this only rethrows. A failure
			// to get the connection reaches the caller without a log entry from this method.
			throw se;
		}
		finally
		{
			// This releases the single connection used by whichever branch ran.
			SBMDAOService.clean(null, null, conn);
		}
	}

	/**
	 * Sums unit cost times used units for every resource of the process
	 * template that is present in the event context.
	 * @param event  CommonEvent object
	 * @throws SQLException in case of error.
	 * @return resource cost.
	 */
	private static double getWIResourcesCost(CommonEvent event) throws SQLException
	{
		long ptId = BizLogicEventMap.getProcessTemplateID(event);
		double resourceCost = 0.0;
		// The map holds unit cost per resource name. A null map means there are no resources, so
		// the cost is 0.
		HashMap<String, Double> resMap = getProcessResourceInfo(ptId); // HashMap<ResourceName, UnitCost>
		if (resMap == null) return 0.0;
		Set<String> resSet = resMap.keySet();
		for (String resName : resSet)
		{
			// The context key "RES_" plus the resource name holds the number of used units, and it
			// must be a Double for this cast.
			Double noUnits = (Double) event.getContext().get("RES_"+resName);
			// Resources not present in the context add nothing. Example: costs A=2.5 and B=4.0
			// with only RES_A=3.0 in the context give 7.5.
			if (noUnits == null) continue;
			Double unitCost = resMap.get(resName);
			resourceCost = resourceCost + unitCost * noUnits;
		}

		return resourceCost;
	}

	/**
	 * Called on Workitem completion, we need to update the time spent on
	 * resources. With resource usage enabled the read time comes from the
	 * database, otherwise from the event.
	 * @param event the CommonEvent object.
	 * @throws SQLException on data insertion error.
	 */
	protected static void onComplete(CommonEvent event) throws SQLException
	{
		Connection conn = null;
		ResultSet rsSelectWIRead = null;
		PreparedStatement stmtUpdateWITimeCost = null;

		try
		{
			long wiId = BizLogicEventMap.getWorkitemID(event);
			String status = BizLogicEventMap.getStatusString(event);
			String strDuration = BizLogicEventMap.getDuration(event);
			long duration = BSUtil.stringToLong(strDuration);
			
			// These are parsed as plain numbers and combined with read times from
			// Timestamp.getTime(), so they are used as milliseconds.
			long startTime = BSUtil.stringToLong(BizLogicEventMap.getStartTime(event));
			long endTime = BSUtil.stringToLong(BizLogicEventMap.getEndTime(event));
			String performer = BizLogicEventMap.getPerformer(event);

			long waitTime = 0;
			long readTime = 0;
			long workTime = 0;

			double resourceCost = 0.0;

			conn = BSControl.util.getBSConnection();

			if (BSControl.RESOURCE_USAGE == true)
			{
				PreparedStatement stmtSelectWIRead = null;
				try
				{
					stmtSelectWIRead = conn.prepareStatement(SQL_SELECT_WIREAD);
					stmtSelectWIRead.setLong(1, wiId);
					rsSelectWIRead = stmtSelectWIRead.executeQuery();
					// If no row is found, readTime keeps its initial 0.
					String isRead = "F";

					if (rsSelectWIRead.next())
					{
						isRead = (String) rsSelectWIRead.getObject("IS_READ");

						// An unread item counts as read at its start, which gives a wait time of 0
						// and a work time covering the whole item.
						if ("F".equals(isRead))
						{
							readTime = startTime;
						}
						else
						{
							Timestamp readTS = rsSelectWIRead.getTimestamp("READ_DATE");
							readTime = readTS.getTime();
						}
					}
				} //end-try
				finally
				{
					// The result set and select statement are closed here, and the connection
					// stays open for the update below.
					SBMDAOService.clean(rsSelectWIRead, stmtSelectWIRead, null);
				}

				// Example: start 1000 and read 4000 give a wait time of 3000.
				waitTime = readTime - startTime;

				// The actual processing time from the context, if given,
				// caps the work time.
				Object processTime = event.getContext().get("RES_"+"ActualProcessingTime");
				if (processTime != null)
				{
					// The value must be a Double, and the fraction is dropped. Example: 5000.0
					// with end 8000 and read 4000 is capped to 4000.
					workTime = ((Double) processTime).longValue();
					if (workTime > (endTime - readTime))
					{
						workTime = (endTime - readTime);
					}
				}
				else
				{
					workTime = endTime - readTime;
				}

				resourceCost = getWIResourcesCost(event);
			} //end-if (BSControl.RESOURCE_USAGE == true)
			else
			{
				BSControl.logger.debug("BSWorkitem.onComplete(): As resource usage is disabled, few of resource columns will not be updated.");
				// A read time of 0 or less leaves both wait and work time at 0.
				readTime = BizLogicEventMap.getReadTime(event);
				if (readTime > 0)
				{
					waitTime = readTime - startTime;
					workTime = endTime - readTime;
				}
			}

			// The end time is parsed again as a Timestamp for END_TIME; the long form above is
			// only used for the arithmetic.
			String timeStr = BizLogicEventMap.getEndTime(event);
			Timestamp et = BSUtil.stringToTimestamp(timeStr);
			
			stmtUpdateWITimeCost =
				conn.prepareStatement(SQL_UPDATE_WITIMECOST);
			// Parameter positions follow SQL_UPDATE_WITIMECOST. PERFORMER is bound last (7) even
			// though PREV_PERFORMER copies the old value first.
			stmtUpdateWITimeCost.setString(1, status);
			BSUtil.setValue(
					stmtUpdateWITimeCost,
					91,
					2,
					et);
			stmtUpdateWITimeCost.setLong(3, duration);
			stmtUpdateWITimeCost.setLong(4, waitTime);
			stmtUpdateWITimeCost.setLong(5, workTime);
			stmtUpdateWITimeCost.setDouble(6, resourceCost);
			stmtUpdateWITimeCost.setString(7, performer);
			stmtUpdateWITimeCost.setLong(8, wiId);
			stmtUpdateWITimeCost.executeUpdate();

		} //end-try 
		catch(SQLException se)
		{
			// A failure of the read-flag query also lands here and is logged with the text of the
			// update statement.
			BSControl.logger.errorKey
				("BizStore_MSG_1501",
					new Object[]{SQL_UPDATE_WITIMECOST, se.getMessage()});
			throw se;
		}
		finally
		{
			// The result set was already closed after the query, so null is passed here.
			SBMDAOService.clean(null, stmtUpdateWITimeCost, conn);
		}

	} //end-onComplete

	/**
	 * Called on Workitem set read, we need to update the read date.
	 * @param event  the CommonEvent object.
	 * @throws SQLException On data insertion error.
	 */
	protected static void onRead(CommonEvent event) throws SQLException
	{
		long wiid = BizLogicEventMap.getWorkitemID(event);
		
		Connection conn = null;
		PreparedStatement stmtUpdateWIRead = null;

		try
		{
			conn = BSControl.util.getBSConnection();
			// The read time from the event is taken as milliseconds for the Timestamp.
			Timestamp rd = new Timestamp(BizLogicEventMap.getReadTime(event));
			stmtUpdateWIRead = conn.prepareStatement(SQL_UPDATE_WIREAD);
			BSUtil.setValue(
					stmtUpdateWIRead,
					91,
					1,
					rd);
			// "T" is the counterpart of the "F" check in onComplete. Any value other than "F"
			// makes onComplete take READ_DATE as the read time.
			stmtUpdateWIRead.setObject(2, "T");
			stmtUpdateWIRead.setLong(3, wiid);

			stmtUpdateWIRead.executeUpdate();
		}
		catch(SQLException se)
		{
			BSControl.logger.errorKey
				("BizStore_MSG_1501",
					new Object[]{SQL_UPDATE_WIREAD, se.getMessage()});
			throw se;
		}
		finally
		{
			SBMDAOService.clean(null, stmtUpdateWIRead, conn);
		}
	}

	/**
	 * On workitem state change, the workitem status is changed in database
	 * to the status specified in the event.
	 * @param event the CommonEvent object.
	 * @throws SQLException on data insertion error.
	 */
	protected static void onStatusChange(CommonEvent event) throws SQLException
	{
		long wiid = BizLogicEventMap.getWorkitemID(event);
		String status = BizLogicEventMap.getStatusString(event);
		Connection conn = null;
		PreparedStatement stmtUpdateWIS = null;

		try
		{
			conn = BSControl.util.getBSConnection();
			stmtUpdateWIS = conn.prepareStatement(SQL_UPDATE_WISTATUS);
			// This changes only STATUS, leaving the times, performer and cost untouched.
			BSUtil.setValue(stmtUpdateWIS, 1, status);
			stmtUpdateWIS.setLong(2, wiid);
			stmtUpdateWIS.executeUpdate();
		}
		catch(SQLException se)
		{
			BSControl.logger.errorKey
				("BizStore_MSG_1501",
					new Object[]{SQL_UPDATE_WISTATUS, se.getMessage()});
			throw se;
		}
		finally
		{
			SBMDAOService.clean(null, stmtUpdateWIS, conn);
		}
	}

	/**
	 * When a process terminates with skip or remove operation, all the
	 * workitems
	 * for the process are terminated. The workitems are terminated by
	 * this method.
	 * @param event CommonEvent object terminate operation.
	 * @throws SQLException in case there is error in storing data.
	 */
	protected static void onTerminateSkipRemove(CommonEvent event) throws SQLException
	{
		long wiid = BizLogicEventMap.getWorkitemID(event);
		
		String status = BizLogicEventMap.getStatusString(event);
		// The event values are parsed before the connection is taken. Each call ends the single
		// workitem whose id is in the event.
		String timeStr = BizLogicEventMap.getEndTime(event);
		Timestamp et = BSUtil.stringToTimestamp(timeStr);
		String strDuration = BizLogicEventMap.getDuration(event);
		long duration = BSUtil.stringToLong(strDuration);

		Connection conn = null;
		PreparedStatement pstmt = null;

		try
		{
			conn = BSControl.util.getBSConnection();
			pstmt = conn.prepareStatement(SQL_UPDATE_WIENDTIME);
			BSUtil.setValue(pstmt, 1, status);
			BSUtil.setValue(
					pstmt,
					91,
					2,
					et);
			pstmt.setLong(3, duration);
			pstmt.setLong(4, wiid);

			pstmt.executeUpdate();
		}
		catch(SQLException se)
		{
			BSControl.logger.errorKey
				("BizStore_MSG_1501",
					new Object[]{SQL_UPDATE_WIENDTIME, se.getMessage()});
			throw se;
		}
		finally
		{
			SBMDAOService.clean(null, pstmt, conn);
		}
	}

	/**
	 * This logs the text of every statement at debug level; a new statement constant belongs in
	 * this list too.
	 */
	public static void printSQLStatements()
	{
		BSControl.logger.debug("BSWorkitem.printSQLStatements:");
		
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_INSERT_WI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WITIMECOST});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_SELECT_WIREAD});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WIREAD});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WIENDTIME});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WIP});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WID});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WISTATUS});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_UPDATE_WIPERF});

	} //end-printSQLStatements

}
