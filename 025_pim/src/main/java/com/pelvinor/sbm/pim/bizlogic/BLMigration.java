package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.pim.common.FilterData;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.IMProcessInstance;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * <P>Helper class for Instance Migration. Provides methods specific to Biz Logic.
 *
 */
public class BLMigration
{
	/**
	 * Default BLMigration class object.
	 */
	private static BLMigration self = null;

	/**
	 * No-argument constructor.
	 */
	private BLMigration()
	{
	}

	/**
	 * Method for obtaining the default BLMigration class object.
	 *
	 * @return self A default BLMigration class object.
	 */
	public static BLMigration self()
	{
		if (self == null)
			self = new BLMigration();
		return self;
	}

	/**
	 * Returns the list of Process Instances that need to be migrated.
	 * @param im InstanceMigration Object
	 * @return filtered
	 */

	public ArrayList getProcessInstanceList(InstanceMigration im)
	{
		return getProcessInstanceList(im, null);
	}

	/**
	 * Returns the list of Process Instances that need to be migrated.
	 * @param im InstanceMigration Object
	 * @param piids Array of process instance IDs to be filtered
	 * @return filtered
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getProcessInstanceList(InstanceMigration im, long[] piids)
	{
		String finalQuery = getFilterQuery(im, piids);
		if (MUtil.getLogLevel() >= 1)
			MUtil.getLogger().debugKey("IM_159", "MUtil.filter()", new Object[] { finalQuery });

		ArrayList filteredPI = new ArrayList();
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			con = MUtil.getNewConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(finalQuery);
			while (rs.next())
			{
				long piID = rs.getLong("PROCESS_INSTANCE_ID");
				String piName = rs.getString("PROCESS_INSTANCE_NAME");
				String creator = rs.getString("CREATOR");
				long startTime = SBMDAOService.getDateValue(rs, "STARTTIME");
				long isCallbackCaller = rs.getLong("ISCALLBACKCALLER");
				boolean callbackCaller = false;
				if(isCallbackCaller==1) {
					callbackCaller = true;
				}
				
				filteredPI.add(new IMProcessInstance(piID, piName, creator, startTime, callbackCaller));
			}
		} catch (SQLException sqle)
		{
			throw IMExceptionHandler.self().createException("IM_115", "MUtil.filter", new Object[] { finalQuery }, sqle);
		} finally
		{
			MUtil.clean(rs, stmt, con);
		}
		return filteredPI;
	}

	/**
	 * Method to for preparing the filter query.
	 * @param im instance InstanceMigration class
	 * @param piids Array of process instance IDs to be filtered
	 * @return blQuery Biz Logic query
	 */
	private String getFilterQuery(InstanceMigration im, long[] piids)
	{
		String filterCondition = null;
		FilterData fdata = im.getFilterData();
		if (fdata != null && fdata.getCondition() != null)
		{
			filterCondition = fdata.getCondition();
		}
		boolean isBLWSI = false, isBLIDS = false, isBLGDS = false;
		if (filterCondition != null && !filterCondition.trim().equals(""))
		{
			if (filterCondition.indexOf("BLWSI.") != -1)
			{
				isBLWSI = true;
			}
			if (filterCondition.indexOf("BLIDS.") != -1)
			{
				isBLIDS = true;
			}
			if (filterCondition.indexOf("BLGDS.") != -1)
			{
				isBLGDS = true;
			}

		}
		String removedWSList = im.getMapData().getRemovedSrcWorkstepList();
		String BLIDS_TABLE_NAME = "BIZLOGIC_DS_" + im.getMapData().getSourcePTID();
		String BLGDS_TABLE_NAME = "BIZLOGIC_GLOBALDS_" + im.getMapData().getSourcePTID();
		StringBuffer userQuery = new StringBuffer(100);
		if (isBLWSI)
		{
			userQuery.append("SELECT BLWSI.PROCESS_INSTANCE_ID ");
			userQuery.append("FROM BIZLOGIC_WORKSTEPINSTANCE BLWSI ");
			userQuery.append("WHERE BLWSI.PROCESS_INSTANCE_ID = BLPI.PROCESS_INSTANCE_ID ");
			userQuery.append(" AND ").append(filterCondition);
		}
		// instances having worksteps in any of these statuses are excluded
		StringBuffer blSubQuery = new StringBuffer(100);
		blSubQuery.append("SELECT BLWSI.PROCESS_INSTANCE_ID ");
		blSubQuery.append(" FROM BIZLOGIC_WORKSTEPINSTANCE BLWSI");
		blSubQuery.append(" WHERE BLWSI.STATUS IN (").append(16).append(", ").append(62).append(", ").append(
				60).append(", ").append(61).append(")");

		blSubQuery.append(" UNION");
		blSubQuery.append(" SELECT BLWSI.PROCESS_INSTANCE_ID ");
		blSubQuery.append(" FROM BIZLOGIC_WORKSTEPINSTANCE BLWSI");
		blSubQuery.append(" WHERE BLWSI.STATUS = ").append(18);
		blSubQuery.append(" AND BLWSI.TYPE != ").append(102 );

		if (removedWSList != null && !removedWSList.trim().equals(""))
		{
			blSubQuery.append(" UNION");
			blSubQuery.append(" SELECT BLWSI.PROCESS_INSTANCE_ID ");
			blSubQuery.append(" FROM BIZLOGIC_WORKSTEPINSTANCE BLWSI");
			blSubQuery.append(" WHERE BLWSI.STATUS = ").append(18);
			blSubQuery.append(" AND BLWSI.WORKSTEP_ID IN (");
			blSubQuery.append(removedWSList).append(")");
		}

		StringBuffer blQuery = new StringBuffer(500);
		blQuery.append("SELECT DISTINCT BLPI.PROCESS_INSTANCE_ID, BLPI.PROCESS_INSTANCE_NAME, ");
		blQuery.append("BLPI.CREATOR, BLPI.STARTTIME, BLPI.ISCALLBACKCALLER ");
		blQuery.append("FROM BIZLOGIC_PROCESSINSTANCE BLPI ");
		if (isBLIDS)
		{
			blQuery.append(", ").append(BLIDS_TABLE_NAME).append(" BLIDS");
		}
		if (isBLGDS)
		{
			blQuery.append(", ").append(BLGDS_TABLE_NAME).append(" BLGDS");
		}
		blQuery.append(" WHERE BLPI.PROCESS_TEMPLATE_ID = ").append(im.getMapData().getSourcePTID());
		blQuery.append(" AND BLPI.STATUS = ").append(7);
		blQuery.append(" AND BLPI.PARENTID <= 0 ");
		blQuery.append(" AND (BLPI.ISCALLBACKCALLER IS NULL OR BLPI.ISCALLBACKCALLER <= 0)");
		if (piids != null && piids.length > 0)
		{
			blQuery.append(" AND BLPI.PROCESS_INSTANCE_ID " + SBMDAOService.getSQLCondition(piids));
		}
		blQuery.append(" AND BLPI.PROCESS_INSTANCE_ID NOT IN (");
		blQuery.append(blSubQuery.toString()).append(") ");
		if (filterCondition != null && !filterCondition.trim().equals(""))
		{
			if (isBLIDS)
				blQuery.append(" AND BLPI.PROCESS_INSTANCE_ID = BLIDS.PROCESS_INSTANCE_ID ");
				if (isBLGDS)
					blQuery.append(" AND BLPI.PROCESS_TEMPLATE_ID = BLGDS.PROCESS_TEMPLATE_ID ");
			if (isBLWSI)
			{
				blQuery.append(" AND BLPI.PROCESS_INSTANCE_ID IN (");
				blQuery.append(userQuery.toString()).append(") ");
			} else
			{
				blQuery.append(" AND (").append(filterCondition).append(")");
			}

		}
		return blQuery.toString();
	}

	/**
	 * Clones a Process Instance.
	 *
	 * @param oldpi - old process instance
	 * @param im - instance of InstanceMigration class.
	 */
	public void cloneBlizLogicData(IMProcessInstance oldpi, InstanceMigration im)
	{
		long oldpiid = oldpi.getID();
		MBLProcessInstance.clone(oldpi, im);
		MBLWorkstepInstance.clone(oldpiid, im);
		if (MUtil.isWorkItemMigrationUsingJDBC())
			MBLWorkitem.clone(oldpiid, im);
		MBLTimerAction.clone(oldpiid, im);
		MBLWorkitemPerformer.clone(oldpiid, im);
		MBLDataSlot.insertRowForTargetPI(oldpiid, im);
	}

	/**
	 * Method to call method in MBLDataSlot class.
	 * @param oldpiid - old process instance ID
	 * @param im - instance of InstanceMigration class.
	 */
	public void updateDataSlots(long oldpiid, InstanceMigration im)
	{
		// create source PI for im
		try
		{
			ProcessInstance oldPI = MUtil.getBLServer().getProcessInstance(im.getSession(), oldpiid);
			im.setOldProcessInstance(oldPI);
		} catch (Exception e)
		{
			throw IMExceptionHandler.self().createException("IM_213", "MBLProcessInstance.clone()", new Object[] { new Long(oldpiid) }, e);
		}
		long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
		// create target PI for im
		try
		{
			ProcessInstance newPI = MUtil.getBLServer().getProcessInstance(im.getSession(), newpiid);
			im.setNewProcessInstance(newPI);
		} catch (Exception e)
		{
			throw IMExceptionHandler.self().createException("IM_213", "MBLProcessInstance.clone()", new Object[] { new Long(newpiid) }, e);
		}
		// checking for already exist process of global
		// data slot values for migration
		if(!im.isGlobalDSMigrated()){
			MBLDataSlot.cloneGlobal(oldpiid,im);
			im.setGlobalDSMigrated(true);
		}
		// migrating data slot values for process instance level
		MBLDataSlot.cloneInstance(oldpiid, im);
	}

	/**
	 * Method to re-activate the workitems or workstep.
	 * @param oldpiid old process instance ID
	 * @param im InstanceMigration Object
	 */
	public void createWorkItems(long oldpiid, InstanceMigration im)
	{
		if (!MUtil.isWorkItemMigrationUsingJDBC())
		{
			// if work-item migration flag is false then only call this method
			try
			{
				ProcessInstance pi = im.getNewProcessInstance();
				pi.reActivateWSForIM();
			} catch (Exception ex)
			{
				throw IMExceptionHandler.self().createException("IM_002", "BLMigration.executeUsingBizLogic", ex);
			}
		}
	}

	/**
	 * Marks the source PI as suspended, for IM.
	 * @param oldpiid old process instance ID
	 * @param im InstanceMigration Object
	 */
	public void suspendProcessInstance(long oldpiid, InstanceMigration im)
	{
		// set the old process instance status as suspended
		try
		{
			ProcessInstance pi = im.getOldProcessInstance();
			pi.suspend();
		} catch (Exception e)
		{
			throw IMExceptionHandler.self().createException("IM_142", "BLMigration.executeUsingBizLogic", new Object[] { new Long(oldpiid) }, e);
		}
	}

	/**
	 * Called when the Instance Migration operation needs to be rolled back.
	 * Calls remove() methods of various helper classes.
	 * @param newpiid - new process instance ID
	 * @param im - instance of InstanceMigration class.
	 */
	public void remove(long newpiid, InstanceMigration im)
	{
		MBLProcessInstance.remove(newpiid, im);
		MBLWorkstepInstance.remove(newpiid, im);
		MBLWorkitem.remove(newpiid, im);
		MBLWaitWorkstep.remove(newpiid,im);
		MBLTimerAction.remove(newpiid, im);
		MBLWorkitemPerformer.remove(newpiid, im);
		MBLExcludePerformer.remove(newpiid, im);
		MBLDataSlot.removeInstance(newpiid, im);
	}

	/**
	 * Restores the global data slot values.
	 * @param newpiid - new process instance ID
	 * @param im - instance of InstanceMigration class.
	 */
	public void restoreGlobalDSValues(long newpiid, InstanceMigration im)
	{
		MBLDataSlot.restoreGlobal(newpiid, im);
	}
}
