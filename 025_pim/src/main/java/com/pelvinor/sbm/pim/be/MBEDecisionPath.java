package com.pelvinor.sbm.pim.be;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.common.MapData;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
  * Description: Class for Instance migration of DecisionPath table of Business Expert.
  */
public class MBEDecisionPath
{	
	//Contains select query expressed as String 
	private static String selectDP = null;
	//Contains insert query expressed as String 
	private static String insertDP = null;
	//Contains delete query expressed as String
	private static String deleteDP = null;
	//Contains instances of MBEDecisionPath class, keyed by migration ID
	private static Hashtable<Long, MBEDecisionPath> bmDPInstance = new Hashtable<Long, MBEDecisionPath>();
	//Contains filter query, if any, for select query
	private String selectDPFilter = null;

	// Initialize queries
	static 
	{
		prepareSelectQuery();
		prepareInsertQuery();
		prepareDeleteQuery();
	}

	/**
	 * Clones a Process Instance data from DecisionPath table.
	 *
	 * @param oldpiid - old process instance ID
	 * @param im - instance of InstanceMigration class.
	 */
	public static void cloneInstance(long oldpiid, InstanceMigration im)
	{
		if (MUtil.getLogLevel() >= 1)
			MUtil.getLogger().debugKey("IM_1025", "MBEDecisionPath.cloneInstance()", new Object[] { new Long(oldpiid) });
		// call the specific method cloneInstance
        long migID = im.getMigrationID();
        MBEDecisionPath mbDP = getInstance(new Long(migID), im);
        mbDP.doCloneInstance(oldpiid, im);
		if (MUtil.getLogLevel() >= 1)
			MUtil.getLogger().debugKey("IM_1026", "MBEDecisionPath.cloneInstance()", new Object[] { new Long(oldpiid) });
	}

	/**
	 * Removes entry from the DecisionPath table for a Business Expert process instance. 
	 * This method is called while rolling back the InstanceMigration operation.
	 *
	 * @param newpiid - new process instance ID
	 * @param im - instance of InstanceMigration class.
	 */
	public static void removeInstance(long newpiid, InstanceMigration im)
	{
		if (MUtil.getLogLevel() >= 1)
			MUtil.getLogger().debugKey("IM_1028", "MBEDecisionPath.removeInstance()", new Object[] { new Long(newpiid) });
		// call the doRemoveInstance method
        long migID = im.getMigrationID();
        MBEDecisionPath mbDP = getInstance(new Long(migID), im);
        mbDP.doRemoveInstance(newpiid, im);
		if (MUtil.getLogLevel() >= 1)
			MUtil.getLogger().debugKey("IM_1029", "MBEDecisionPath.removeInstance()", new Object[] { new Long(newpiid) });
	}

	/**
	 * To get the instance of this class.
	 * @param migID - instance migration ID
	 * @param im - instance of InstanceMigration class.
	 * @return bmDP
	 */
	private static MBEDecisionPath getInstance(Long migID, InstanceMigration im)
    {
        MBEDecisionPath bmDP = bmDPInstance.get(migID);
        if (bmDP == null)
        {
            synchronized (bmDPInstance)
            {
                bmDP = bmDPInstance.get(migID);
                if (bmDP == null)
                {
                    bmDP = new MBEDecisionPath();
					MapData mData = im.getMapData();	
					String additionalClause = mData.getRemovedSrcWorkstepNameQuery();
					if (additionalClause != null) {
						String strDecisionWSNameFilter = additionalClause.replace("WORKSTEP_NAME", "DECISION_WS_NAME");
						String strDecisionPathFilter = additionalClause.replace("WORKSTEP_NAME", "DECISION_PATH");
						bmDP.selectDPFilter = strDecisionWSNameFilter + strDecisionPathFilter;
					}
                    bmDPInstance.put(migID, bmDP);
                }
            }
        }
        return bmDP;
    }

	/**
	 * Prepares the delete query.
	 */
	private static void prepareDeleteQuery()
	{
		StringBuffer sbDel = new StringBuffer();
		sbDel.append("DELETE  ");
		sbDel.append("FROM  ");
		sbDel.append("    DECISION_PATH  ");
		sbDel.append("WHERE  ");
		sbDel.append("    PROCESS_INSTANCE_ID = ?  ");
		MBEDecisionPath.deleteDP = sbDel.toString();
	}

	/**
	 * Prepares insert query.
	 */
	private static void prepareInsertQuery()
	{
		StringBuffer sbInsert = new StringBuffer(100);
		sbInsert.append("INSERT INTO DECISION_PATH ");
		sbInsert.append("( ");
		sbInsert.append("\tPROCESS_TEMPLATE_ID, ");
		sbInsert.append("\tPROCESS_INSTANCE_ID, ");
		sbInsert.append("\tDECISION_WS_NAME, ");
		sbInsert.append("\tDECISION_PATH, ");
		sbInsert.append("\tDECISION_WS_LABEL, ");
		sbInsert.append("\tDECISION_PATH_LABEL ");
		sbInsert.append(" ) ");
		sbInsert.append("VALUES ");
		sbInsert.append("( ");
		sbInsert.append(" \t ?, ");
		sbInsert.append(" \t ?, ");
		sbInsert.append(" \t ?, ");
		sbInsert.append(" \t ?, ");
		sbInsert.append(" \t ?, ");
		sbInsert.append(" \t ? ");
		sbInsert.append(" ) ");
		MBEDecisionPath.insertDP = sbInsert.toString();
	}

	/**
	 * Prepares select query.
	 */
	private static void prepareSelectQuery()
	{
		StringBuffer sbSelect = new StringBuffer(100);
		sbSelect.append("SELECT ");
		sbSelect.append("\tDECISION_WS_NAME, ");
		sbSelect.append("\tDECISION_PATH ");
		sbSelect.append("FROM  ");
		sbSelect.append("\tDECISION_PATH ");
		sbSelect.append("WHERE  ");
		sbSelect.append("    PROCESS_INSTANCE_ID = ?  ");
		MBEDecisionPath.selectDP = sbSelect.toString();
	}

	/**
	 * Implements cloneInstance. Inserts a new record into the DECISION_PATH
	 * table of Business Expert for the target process instance.
	 *
	 * @param oldpiid - old process instance ID
	 * @param im - instance of InstanceMigration class.
	 */
	private void doCloneInstance(long oldpiid, InstanceMigration im)
	{
		MapData mData = im.getMapData();
		long newptid = mData.getTargetPTID();
		long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
		PreparedStatement pstmtSelect = null, pstmtInsert = null;
		ResultSet rsOldDPs = null;
		try
		{
			Connection conn = im.getConnection();
			pstmtSelect = conn.prepareStatement(selectDP + ((selectDPFilter != null) ? selectDPFilter : ""));
			pstmtInsert = conn.prepareStatement(insertDP);
			pstmtSelect.setLong(1, oldpiid);
			rsOldDPs = pstmtSelect.executeQuery();

			while (rsOldDPs.next())
			{
				String strSourceWSName = rsOldDPs.getString("DECISION_WS_NAME");
				String strSourceWSPath = rsOldDPs.getString("DECISION_PATH");
				String strTargetWSName = mData.getSourceWorkstepMap(strSourceWSName).getTargetName();
				String strTargetWSPath = mData.getSourceWorkstepMap(strSourceWSPath).getTargetName();
				String strTargetWSLabel = BEMigrationHelper.getWorkstepLabel(newptid, strTargetWSName, im);
				String strTargetWSPathLabel = BEMigrationHelper.getWorkstepLabel(newptid, strTargetWSPath, im);

				if (BEMigrationHelper.isDecisionFlowExist(strTargetWSName, strTargetWSPath, im))
				{
					pstmtInsert.setLong(1, newptid);
					pstmtInsert.setLong(2, newpiid);
					pstmtInsert.setString(3, strTargetWSName);
					pstmtInsert.setString(4, strTargetWSPath);
					pstmtInsert.setString(5, strTargetWSLabel);
					pstmtInsert.setString(6, strTargetWSPathLabel);
					pstmtInsert.addBatch();
				}
			}
			pstmtInsert.executeBatch();

		} 
		catch (Exception e)
		{
			throw IMExceptionHandler.self().createException("IM_1027", "MBEDecisionPath.doCloneInstance()", new Object[] { new Long(oldpiid), "Business Expert" }, e);
		} 
		finally
		{
			MUtil.clean(rsOldDPs, pstmtSelect);
			MUtil.clean(null, pstmtInsert);
		}
	}

	/**
	 * Executes SQL statement to remove process instance record from the DECISION_PATH table
	 * of Business Expert.
	 *
	 * @param newpiid - new process instance ID
	 * @param im - instance of InstanceMigration class.
	 */
	private void doRemoveInstance(long newpiid, InstanceMigration im)
	{
		try
		{
			if (MUtil.getLogLevel() >= 3)
				MUtil.getLogger().debugKey("IM_1022", new Object[] { "removal of Instance decision flow information from Business Expert", deleteDP });

			PreparedStatement pstmtDelete = null;
			try
			{
				Connection conn = im.getConnection();
				pstmtDelete = conn.prepareStatement(deleteDP);
				pstmtDelete.setLong(1, newpiid);
				pstmtDelete.executeUpdate();
			} 
			finally
			{
				MUtil.clean(null, pstmtDelete);
			}
		}
		catch (Exception e)
		{
			throw IMExceptionHandler.self().createException("IM_1030", "MBEDecisionPath.doRemoveInstance()", new Object[] { new Long(newpiid), "Business Expert" }, e);
		}
	}
}
