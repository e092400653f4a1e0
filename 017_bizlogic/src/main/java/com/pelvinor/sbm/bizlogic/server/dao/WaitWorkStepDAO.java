package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DAO for using BIZLOGIC_WAITWORKSTEP table.<br>
 * All operations defined here will use direct JDBC call. <br>
 * It contains all wait workstep items associated with a given Process Template ID.<br>
 * 
 */
public class WaitWorkStepDAO extends BLDAOService
{
	/**
	 * Order fixes the parameter indexes in insert(): 1 template, 2 instance, 3 workstep, 4
	 * IS_VALIDATE, 5 IS_REFERGLOBALSLOT, 6 IS_SUSPENDEDBYCOMP.
	 */
	private static final String[] CREATE_LIST =
	{
		BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, 
		BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
		BLControl.dbconsts.col.WORKSTEP_ID, 
		BLControl.dbconsts.col.IS_VALIDATE,
		BLControl.dbconsts.col.IS_REFERGLOBALSLOT,
		BLControl.dbconsts.col.IS_SUSPENDEDBYCOMP
	};

	/**
	 * Order fixes the result columns read by getWorkStepList(): 1 template id, 2 instance id, 3
	 * workstep id.
	 */
	private static final String[] LOAD_LIST =
	{
		BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, 
		BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
		BLControl.dbconsts.col.WORKSTEP_ID
	};

	/**
	 * These stay null until initSQLStatements() runs, so every query method depends on it having
	 * run first.
	 */
	private static String insertWaitWorkStep;
	private static String removeWaitWorkStep;
	private static String loadWaitWorkSteps;
	private static String loadWaitWorkStepsJoin;
	private static String instanceDSQuery;

	/**
	 * Type codes for getWorkStepList(). Only the first two add an IS_REFERGLOBALSLOT filter, and
	 * VALIDATE_WORKSTEP is the only one that matches IS_VALIDATE = 1.
	 */
	private static final int REFER_INSTANCE_SLOT_WORKSTEP = 1;
	private static final int REFER_GLOBAL_SLOT_WORKSTEP = 2;
	private static final int VALIDATE_WORKSTEP = 3;
	
	/**
	 * Inserts a value in the waitworkstep table
	 * @param ptid Process template id
	 * @param piid Process instance id
	 * @param wsid Workstep id
	 * @param hasGlobalSlotReference IS_REFERGLOBALSLOT flag
	 */
	public static void insert(long ptid, long piid, long wsid, int hasGlobalSlotReference)
	{
		Connection conn = null;
		PreparedStatement pstmtInsertWaitWorkStep = null;
		try
		{
			conn = getConnection();
			pstmtInsertWaitWorkStep = conn.prepareStatement(insertWaitWorkStep);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", insertWaitWorkStep, new Object[0]);

			pstmtInsertWaitWorkStep.setLong(1, ptid);
			pstmtInsertWaitWorkStep.setLong(2, piid);
			pstmtInsertWaitWorkStep.setLong(3, wsid);
			// Rows are always inserted with IS_VALIDATE = 0 and IS_SUSPENDEDBYCOMP = 0, so they
			// match the default lookups of getWorkStepList().
			pstmtInsertWaitWorkStep.setInt(4, 0);
			pstmtInsertWaitWorkStep.setInt(5, hasGlobalSlotReference);
			pstmtInsertWaitWorkStep.setInt(6, 0);
			pstmtInsertWaitWorkStep.executeUpdate();
		} catch (SQLException sqlex)
		{
			handle(sqlex);
		} finally
		{
			clean(null, pstmtInsertWaitWorkStep, conn);
		}
	}

	/**
	 * Removes all waitworksteps of the supplied instance
	 * @param piid Process instance ID
	 */
	public static void remove(long piid)
	{
		// The -1 is never bound, because the whole-instance statement has only the instance
		// placeholder.
		remove(piid, -1, true);
	}

	/**
	 * Removes the specified workstep of the supplied instance
	 * @param piid process instance id
	 * @param wsid workstep id
	 */
	public static void remove(long piid, long wsid)
	{
		remove(piid, wsid, false);
	}

	/**
	 * This private method removes a waitworkstep of an instance, or the whole instance depending on 
	 * the value of boolean argument
	 * @param piid process instance ID
	 * @param wsid workstep to be removed
	 * @param isWholePI true to remove the whole process instance, false to remove a single workstep
	 */
	private static void remove(long piid, long wsid, boolean isWholePI)
	{
		String sql = removeWaitWorkStep;
		if (!isWholePI)
		{
			// Narrowing to one workstep adds a second placeholder, which is bound only when it
			// exists.
			StringBuffer sb = new StringBuffer(removeWaitWorkStep);
			sb.append(" and ");
			sb.append(BLControl.dbconsts.col.WORKSTEP_ID);
			sb.append(" = ?");
			sql = sb.toString();
		}
		Connection conn = null;
		PreparedStatement pstmtRemoveWaitWorkStep = null;
		try
		{
			conn = getConnection();
			pstmtRemoveWaitWorkStep = conn.prepareStatement(sql);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", sql, new Object[0]);

			pstmtRemoveWaitWorkStep.setLong(1, piid);
			if (!isWholePI)
				pstmtRemoveWaitWorkStep.setLong(2, wsid);
			pstmtRemoveWaitWorkStep.executeUpdate();
		} catch (SQLException sqlex)
		{
			handle(sqlex);
		} finally
		{
			clean(null, pstmtRemoveWaitWorkStep, conn);
		}
	}

	/**
	 * Gets the complete list of workstep ids for process instances which are dependent on other instance data 
	 * meaning PI has instance DS and no references to global slots.
	 * @return A <code>Hashtable</code> of processInstanceId -> Vector(of workstepids), plus a "PTINFO" entry
	 *         mapping processInstanceId -> processTemplateId; null if nothing was found
	 */
	public static Hashtable getISInvalidateWorkStepList()
	{
		return getWorkStepList(REFER_INSTANCE_SLOT_WORKSTEP);
	}

	/**
	 * Gets the complete list of workstep ids for process instances which are dependent on global slots
	 * @return A <code>Hashtable</code> of processInstanceId -> Vector(of workstepids), plus a "PTINFO" entry
	 *         mapping processInstanceId -> processTemplateId; null if nothing was found
	 */
	public static Hashtable getGSInvalidateWorkStepList()
	{
		return getWorkStepList(REFER_GLOBAL_SLOT_WORKSTEP);
	}

	/**
	 * Gets the list of workstep ids for instance ids depending on the supplied type.
	 * @param type Type of workstep to retrieve from database
	 * @return A <code>Hashtable</code> of processInstanceId -> Vector(of workstepids), plus a "PTINFO" entry
	 *         mapping processInstanceId -> processTemplateId; null if nothing was found
	 */
	private static Hashtable getWorkStepList(int type)
	{
		String sql = loadWaitWorkSteps;
		StringBuilder sb = new StringBuilder(loadWaitWorkSteps);
		
		// This third placeholder exists only for the two slot types. VALIDATE_WORKSTEP binds just
		// two parameters below.
		if (type == REFER_GLOBAL_SLOT_WORKSTEP || type == REFER_INSTANCE_SLOT_WORKSTEP)
		{
			sb.append(" and ");
			sb.append("BLWW.").append(BLControl.dbconsts.col.IS_REFERGLOBALSLOT);
			sb.append(" = ?"); 
		}
		// The join fragment has no placeholders. It must come after the filters so the bind
		// indexes stay 1 suspended, 2 validate, 3 global slot.
		sb.append(" AND ");
		sb.append(loadWaitWorkStepsJoin);
		// Ordering groups each instance's rows together. Within an instance, workstep ids keep
		// result order.
		sb.append(" order by ");
		sb.append("BLWW.").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
		
		sql = sb.toString();
		Connection conn = null;
		PreparedStatement pstmtGetWorkStepList = null;
		ResultSet rs = null;
		Hashtable ht = new Hashtable();
		HashMap ptInfo = new HashMap();
		try
		{
			conn = getConnection();
			pstmtGetWorkStepList = conn.prepareStatement(sql);
			pstmtGetWorkStepList.setInt(1, 0); // IS_SUSPENDEDBYCOMP parameter
			if (type == VALIDATE_WORKSTEP)
			{
				pstmtGetWorkStepList.setInt(2, 1); // IS_VALIDATE parameter
			}
			else
			{
				pstmtGetWorkStepList.setInt(2, 0); // IS_VALIDATE parameter
				if (type == REFER_GLOBAL_SLOT_WORKSTEP)
					pstmtGetWorkStepList.setInt(3, 1);// IS_REFERGLOBALSLOT parameter
				else
					pstmtGetWorkStepList.setInt(3, 0);// IS_REFERGLOBALSLOT parameter
			}
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { sql, Integer.valueOf(type) });

			Long ptidObj = null;
			Long piidObj = null;
			Long wsidObj = null;
			Vector v = null;
			Object obj = null;
			
			// Only query execution is timed, and it is reported under DEBUG_PRECONDITION.
			long startTime = System.currentTimeMillis();
			rs = pstmtGetWorkStepList.executeQuery();
			long endTime = System.currentTimeMillis();
			while (rs.next())
			{
				ptidObj = new Long(rs.getLong(1));
				piidObj = new Long(rs.getLong(2));
				wsidObj = new Long(rs.getLong(3));
				
				// If rows for one instance carry different template ids, the last one read is
				// kept.
				ptInfo.put(piidObj, ptidObj);
				obj = ht.get(piidObj);
				v = null;

				if (obj == null)
				{
					v = new Vector();
					ht.put(piidObj, v);
				} 
				else
				{
					v = (Vector) obj;
				}
				// Duplicate workstep ids for an instance are kept, not merged.
				v.addElement(wsidObj);
			}
			// ht.size() counts instances, not worksteps.
			if (BLControl.util.DEBUG_PRECONDITION)
				BLControl.logger.debugKey("BizLogic_ERR_3257", "WaitWorkStepDAO.getWorkStepList()",
						new Object[] { Integer.valueOf(ht.size()), Long.valueOf(endTime - startTime) });

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_3251",
						new Object[] { sql, Integer.valueOf(type), Integer.valueOf(ht.size()) });

		} catch (SQLException sqlex)
		{
			handle(sqlex);
		} finally
		{
			clean(rs, pstmtGetWorkStepList, conn);
		}
		// No rows gives null rather than an empty table, so callers must null-check.
		if (ht.isEmpty())
			return null;
		
		// This String key sits among Long instance keys. Callers walking the keys must skip it. It
		// is added only after the emptiness check, so a result never holds just PTINFO.
		ht.put("PTINFO", ptInfo);
		return ht;
	}

	/**
	 * Method retrieves all worksteps which need instance dataSlot of supplied instanceDS (instanceDS is not changeable) 
	 * @param piid Process instance id
	 * @return List of worksteps which need an instance slot
	 */
	public static Vector<Long> getWsIdListForInstanceDS(long piid)
	{
		// Returns null when no rows match, not an empty vector. The early return still runs the
		// finally block.
		Vector<Long> wsidList = new Vector<Long> ();
		long wsid = -1;
		Connection conn = null;
		PreparedStatement pstmtInstanceDSQuery = null;
		ResultSet rs = null;
		try
		{
			conn = getConnection();
			pstmtInstanceDSQuery = conn.prepareStatement(instanceDSQuery);
			pstmtInstanceDSQuery.setLong(1, piid);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { instanceDSQuery, Long.valueOf(piid) });

			rs = pstmtInstanceDSQuery.executeQuery();
			while (rs.next())
			{
				wsid = rs.getLong(BLControl.dbconsts.col.WORKSTEP_ID);
				wsidList.add(Long.valueOf(wsid));
			}
			if (wsidList == null || wsidList.isEmpty())
				return null;
			
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_3251",
						new Object[] { instanceDSQuery, Long.valueOf(piid), wsidList });

		} catch (SQLException sqlex)
		{
			handle(sqlex, "getWsIdListForInstanceDS(" + piid + ")");
		} finally
		{
			clean(rs, pstmtInstanceDSQuery, conn);
		}
		return wsidList;
	}

	/**
	 * This method initialize all the SQL statements that used by the <code>insert()</code>, <code>remove()</code>, <code>getWorkStepList()</code>, and <code>getWsIdListForInstanceDS()</code> methods.
	 */
	public static synchronized void initSQLStatements()
	{
		insertWaitWorkStep = getInsertWaitWorkStep();
		loadWaitWorkSteps = getLoadWaitWorkSteps();
		loadWaitWorkStepsJoin = getLoadWaitWorkStepsJoin();
		instanceDSQuery = getInstanceDsQuery();
		removeWaitWorkStep = getRemoveWaitWorkSteps();
		printSQLStatements();
	}

	private static String getRemoveWaitWorkSteps()
	{ 
		StringBuilder sb = new StringBuilder(100);
		// Exactly one placeholder (instance id). remove(piid, wsid) appends the workstep
		// placeholder.
		sb.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_WAITWORKSTEP).append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");		
		return sb.toString();
	}

	private static String getInstanceDsQuery()
	{
		StringBuilder sb = new StringBuilder(100);
		sb.append("SELECT ").append(BLControl.dbconsts.col.WORKSTEP_ID).append(" FROM ").append(BLControl.dbconsts.tab.BIZLOGIC_WAITWORKSTEP);
		sb.append(" WHERE ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? AND ");
		// The global-slot flag is a literal 0, not a bind parameter. Unlike getWorkStepList(),
		// there is no suspended or validate filter.
		sb.append(BLControl.dbconsts.col.IS_REFERGLOBALSLOT).append(" = 0 ");

		return sb.toString();

	}

	/**
	 * This fragment has no leading AND; getWorkStepList() supplies it. It excludes instances whose
	 * status is 8.
	 */
	private static String getLoadWaitWorkStepsJoin()
	{ 
		StringBuilder buffer = new StringBuilder();
		buffer.append("BLWW.").append(DBConstants.single().col.PROCESS_INSTANCE_ID).append(" = ").append("BLPI.").append(
				DBConstants.single().col.PROCESS_INSTANCE_ID);
		buffer.append(" AND ").append("BLPI.").append(DBConstants.single().col.STATUS).append(" != ").append(8);
		return buffer.toString();
	}

	/**
	 * Builds "select BLWW.a, BLWW.b, BLWW.c from WW BLWW , PI BLPI  where BLWW.suspended = ? and
	 * BLWW.validate = ?". The join condition is appended later.
	 */
	private static String getLoadWaitWorkSteps()
	{
		StringBuilder buffer = new StringBuilder("select ");
		for (int ix = 0; ix < LOAD_LIST.length; ix++)
		{
			buffer.append("BLWW.").append(LOAD_LIST[ix]);
			if (ix == LOAD_LIST.length - 1)
				continue;
			buffer.append(", ");
		}
		buffer.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_WAITWORKSTEP).append(" BLWW ").append(", ").append(
				BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE).append(" BLPI ").append(" where ").append("BLWW.").append(
				BLControl.dbconsts.col.IS_SUSPENDEDBYCOMP).append(" = ?").append(" and ").append("BLWW.").append(
				BLControl.dbconsts.col.IS_VALIDATE).append(" = ?");
		return buffer.toString();
	}

	/**
	 * Six columns give "insert into T (c1, c2, c3, c4, c5, c6) values (?, ?, ?, ?, ?, ?)".
	 */
	private static String getInsertWaitWorkStep()
	{
		int ix = 0;
		StringBuilder builder = new StringBuilder();
		builder.append("insert into ").append(BLControl.dbconsts.tab.BIZLOGIC_WAITWORKSTEP).append(" (");
		// Same builder under a second name; both append to one statement.
		StringBuilder buffer = builder;
		for (ix = 0; ix < CREATE_LIST.length; ix++)
		{
			buffer.append(CREATE_LIST[ix]);
			if (ix != CREATE_LIST.length - 1)
				buffer.append(", ");
		}
		buffer.append(") values (");
		for (ix = 0; ix < CREATE_LIST.length; ix++)
		{
			buffer.append("?");
			if (ix != CREATE_LIST.length - 1)
				buffer.append(", ");
		}
		buffer.append(")");
		return buffer.toString();
	}

	private static void printSQLStatements()
	{
		if (BLControl.util.DEBUG_DAO)
		{
			BLControl.logger.debug("WaitWorkStepDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199", insertWaitWorkStep, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeWaitWorkStep, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", loadWaitWorkSteps, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", instanceDSQuery, new Object[0]);
		}
	}
}
