/*
 * Copies the wait-workstep rows of an old process instance to its migrated instance, replacing the
 * instance, workstep and template ids. remove deletes them again by the new instance id. Like the
 * timer-action clone, it depends on InstanceMigration.getNewProcessInstanceId already knowing
 * oldpiid, and it filters out removed source worksteps the same way. The SQL texts are built once
 * when the class loads.
 */
package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MBLWaitWorkstep
{
	private static String insertWaitWS = null;

	private static String selectWaitWS = null;

	private static String deleteWaitWS = null;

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
	 * Rows are read with the select, plus any removed-workstep clause. They are inserted in one
	 * batch, and the three flag columns are copied unchanged.
	 */
	public static void clone(long oldpiid, InstanceMigration im)
	{
		long newPTID = im.getMapData().getTargetPTID();
		long newPID = InstanceMigration.getNewProcessInstanceId(oldpiid);

		Connection conn = im.getConnection();

		PreparedStatement pstmtSelect = null; // select old wait worksteps
		PreparedStatement pstmtInsert = null; // insert new wait worksteps

		ResultSet rset = null;
		String finalQuery = selectWaitWS;

		try
		{
			// skip the wait worksteps of removed source worksteps
			String removedWSQuery = im.getMapData()
					.getRemovedSrcWorkstepQuery();
			// The clause is appended as-is after the WHERE condition. Null adds no filter.
			if (removedWSQuery != null)
				finalQuery += removedWSQuery;

			pstmtSelect = conn.prepareStatement(finalQuery);
			pstmtSelect.setLong(1, oldpiid);
			rset = pstmtSelect.executeQuery();
			pstmtInsert = conn.prepareStatement(insertWaitWS);

			long wsid, newWSID;
			int counter = 0;

			while (rset.next())
			{
				// Reads column 1 by position, which is WORKSTEP_ID only while it stays first in
				// the select list.
				wsid = rset.getLong(1);
				// A workstep missing from the source map gives a NullPointerException, which is
				// not wrapped like the SQL errors.
				newWSID = im.getMapData().getSourceWorkstepMap(wsid)
						.getTargetID();

				// Parameter order follows the insert's column list: instance, workstep, template,
				// then the three flags.
				pstmtInsert.setLong(1, newPID);
				pstmtInsert.setLong(2, newWSID);
				pstmtInsert.setLong(3, newPTID);
				pstmtInsert.setInt(4, rset.getInt("IS_VALIDATE"));
				pstmtInsert.setInt(5, rset.getInt("IS_REFERGLOBALSLOT"));
				pstmtInsert.setInt(6, rset.getInt("IS_SUSPENDEDBYCOMP"));
				pstmtInsert.addBatch();
				counter++;
			}

			// Skips executeBatch when the old instance has no wait worksteps.
			if (counter > 0)
			{
				pstmtInsert.executeBatch();
			}

		}
		catch (java.sql.SQLException sqlex)
		{
			throw IMExceptionHandler.self().createException(
					"IM_107",
					"MBLWaitWorkstep.clone",
					new Object[] { new Long(oldpiid),
							finalQuery + "; " + insertWaitWS }, sqlex);
		}
		finally
		{
			MUtil.clean(rset, pstmtSelect);
			MUtil.clean(null, pstmtInsert);
		}

		if (MUtil.getLogLevel() >= 1)
		{
			MUtil.getLogger().debugKey("IM_174", "MBLWaitWorkstep.clone()",
					new Object[] { new Long(oldpiid) });
		}
	}

	/**
	 * Removes all wait-workstep rows of the new instance. An instance with none is not an error.
	 */
	public static void remove(long newpiid, InstanceMigration im)
	{
		Connection conn = im.getConnection();
		PreparedStatement pstmtDelete = null;

		try
		{
			// remove the wait worksteps of the new PI
			pstmtDelete = conn.prepareStatement(deleteWaitWS);
			pstmtDelete.setLong(1, newpiid);

			pstmtDelete.executeUpdate();
		}
		catch (java.sql.SQLException sqle)
		{
			throw IMExceptionHandler.self().createException("IM_108",
					"MBLWaitWorkstep.remove()",
					new Object[] { new Long(newpiid), deleteWaitWS }, sqle);
		}
		finally
		{
			MUtil.clean(null, pstmtDelete);
		}
	}

	/**
	 * The select's column names must match those read in clone, and the insert's six columns must
	 * match its six parameters.
	 */
	public static void initSQLStatements()
	{
		StringBuffer sbSelectWaitWS = new StringBuffer(100);
		sbSelectWaitWS.append("SELECT WORKSTEP_ID, IS_VALIDATE, ");
		sbSelectWaitWS.append("IS_REFERGLOBALSLOT, IS_SUSPENDEDBYCOMP ");
		sbSelectWaitWS.append("FROM BIZLOGIC_WAITWORKSTEP ");
		sbSelectWaitWS.append("WHERE PROCESS_INSTANCE_ID = ?");
		selectWaitWS = sbSelectWaitWS.toString();

		StringBuffer sbInsertWaitWS = new StringBuffer(500);
		sbInsertWaitWS.append("INSERT INTO BIZLOGIC_WAITWORKSTEP (");
		sbInsertWaitWS.append("PROCESS_INSTANCE_ID, WORKSTEP_ID, ");
		sbInsertWaitWS.append("PROCESS_TEMPLATE_ID, IS_VALIDATE, ");
		sbInsertWaitWS.append("IS_REFERGLOBALSLOT, IS_SUSPENDEDBYCOMP) ");
		sbInsertWaitWS.append("VALUES (?, ?, ?, ?, ?, ?)");
		insertWaitWS = sbInsertWaitWS.toString();

		StringBuffer sbDeleteWaitWS = new StringBuffer(100);
		sbDeleteWaitWS.append("DELETE FROM BIZLOGIC_WAITWORKSTEP ");
		sbDeleteWaitWS.append("WHERE PROCESS_INSTANCE_ID = ?");
		deleteWaitWS = sbDeleteWaitWS.toString();
	}
}
