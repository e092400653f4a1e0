/*
 * Copies the timer actions of an old process instance to its migrated instance, mapping each
 * workstep to its target-template counterpart. remove deletes them again by the new instance id.
 * clone reads the new instance id through InstanceMigration.getNewProcessInstanceId, so the
 * mapping for oldpiid must be recorded before it runs. The SQL texts are built once when the class
 * loads.
 */
package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MBLTimerAction
{

	private static String insertTA = null;

	private static String selectTAID = null;

	private static String deleteTA = null;

	static
	{
		init();
	}

	public static void init()
	{
		// init sql statements
		initSQLStatements();
	}

	/**
	 * The select may be extended by the mapping's removed-workstep clause. Each remaining row is
	 * inserted under a fresh timer-action id, the mapped workstep, the target template and the new
	 * instance. The inserts are sent as one batch.
	 */
	public static void clone(long oldpiid, InstanceMigration im)
	{
		long newPTID = im.getMapData().getTargetPTID();
		long newPID = InstanceMigration.getNewProcessInstanceId(oldpiid);
		Connection conn = im.getConnection();

		PreparedStatement pstmtSelect = null; // select old timer actions
		PreparedStatement pstmtInsert = null; // insert new timer actions

		ResultSet rset = null;
		String finalQuery = selectTAID;

		try
		{
			// skip the timer actions of removed source worksteps
			String removedWSQuery = im.getMapData()
					.getRemovedSrcWorkstepQuery();
			if (removedWSQuery != null)
				finalQuery += removedWSQuery;

			pstmtSelect = conn.prepareStatement(finalQuery);
			pstmtSelect.setLong(1, oldpiid);
			rset = pstmtSelect.executeQuery();

			pstmtInsert = conn.prepareStatement(insertTA);

			long wsid, newWSID;
			int counter = 0;

			while (rset.next())
			{
				wsid = rset.getLong("WORKSTEP_ID");
				// Every workstep left after filtering needs an entry in the source workstep map. A
				// null entry ends the method with a NullPointerException, which the SQLException
				// handler does not wrap.
				newWSID = im.getMapData().getSourceWorkstepMap(wsid)
						.getTargetID();

				// Each copied row draws a new id from the migration's timer-action sequence.
				pstmtInsert.setLong(1, im.getNextTimerActionId());
				pstmtInsert.setLong(2, newWSID);
				pstmtInsert.setLong(3, newPTID);
				pstmtInsert.setLong(4, newPID);
				pstmtInsert.setLong(5, rset.getLong("DUEDATE"));
				pstmtInsert.setInt(6, rset.getInt("OVERDUE_TIMES"));
				pstmtInsert.setString(7, rset.getString("ACTION_NAME"));
				pstmtInsert.setString(8, rset.getString("ACTION_INPUT"));
				pstmtInsert.setString(9, rset.getString("NOTIFY_EMAIL"));
				pstmtInsert.setString(10, rset.getString("CREATOR"));

				pstmtInsert.addBatch();
				counter++;
			}

			// With no timer actions, nothing is executed.
			if (counter > 0)
			{
				pstmtInsert.executeBatch();
			}
		}
		catch (java.sql.SQLException sqlex)
		{
			throw IMExceptionHandler.self().createException(
					"IM_105",
					"MBLTimerAction.clone()",
					new Object[] { new Long(oldpiid),
							finalQuery + "; " + insertTA }, sqlex);
		}
		finally
		{
			MUtil.clean(rset, pstmtSelect);
			MUtil.clean(null, pstmtInsert);
		}

		if (MUtil.getLogLevel() >= 1)
		{
			MUtil.getLogger().debugKey("IM_173", "MBLTimerAction.clone()",
					new Object[] { new Long(oldpiid) });
		}
	}

	/**
	 * Deletes every timer action of the new instance. Zero matching rows is not reported.
	 */
	public static void remove(long newpiid, InstanceMigration im)
	{
		Connection conn = im.getConnection();
		PreparedStatement pstmtDelete = null;

		try
		{
			// remove the timer actions of the new PI
			pstmtDelete = conn.prepareStatement(deleteTA);
			pstmtDelete.setLong(1, newpiid);

			pstmtDelete.executeUpdate();
		}
		catch (java.sql.SQLException sqle)
		{
			throw IMExceptionHandler.self().createException("IM_105",
					"MBLTimerAction.remove()",
					new Object[] { new Long(newpiid), deleteTA }, sqle);
		}
		finally
		{
			MUtil.clean(null, pstmtDelete);
		}
	}

	/**
	 * The insert's column order is the order of parameters 1 to 10 in clone.
	 */
	public static void initSQLStatements()
	{
		StringBuffer sbSelectTAID = new StringBuffer(200);
		sbSelectTAID.append("SELECT WORKSTEP_ID, ");
		sbSelectTAID.append("DUEDATE, OVERDUE_TIMES, ACTION_NAME, ");
		sbSelectTAID.append("ACTION_INPUT, NOTIFY_EMAIL, CREATOR ");
		sbSelectTAID.append("FROM BIZLOGIC_TIMERACTION ");
		sbSelectTAID.append("WHERE PROCESS_INSTANCE_ID = ?");
		selectTAID = sbSelectTAID.toString();

		StringBuffer sbInsertTA = new StringBuffer(500);
		sbInsertTA.append("INSERT INTO BIZLOGIC_TIMERACTION (");
		sbInsertTA.append("TIMERACTION_ID, WORKSTEP_ID, ");
		sbInsertTA.append("PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
		sbInsertTA.append("DUEDATE, OVERDUE_TIMES, ACTION_NAME, ");
		sbInsertTA.append("ACTION_INPUT, NOTIFY_EMAIL, CREATOR) ");
		sbInsertTA.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
		insertTA = sbInsertTA.toString();

		StringBuffer sbDeleteTA = new StringBuffer(100);
		sbDeleteTA.append("DELETE FROM BIZLOGIC_TIMERACTION ");
		sbDeleteTA.append("WHERE PROCESS_INSTANCE_ID = ?");
		deleteTA = sbDeleteTA.toString();
	}
}
