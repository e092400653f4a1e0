package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * DAO for using BIZLOGIC_WORKITEM_PERFORMER table.
 * All operations defined here will use direct JDBC call.
 * 
 */
public class WorkItemPerformerDAO extends BLDAOService
{
	/**
	 * insert() binds parameters 1 to 5 in this column order.
	 */
	private static final String[] CREATE_TABLELIST =
	{
		BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
		BLControl.dbconsts.col.WORKSTEP_ID,
		BLControl.dbconsts.col.LOOPCOUNTER,
		BLControl.dbconsts.col.WORKITEM_ID,
		BLControl.dbconsts.col.PERFORMER
	};

	/**
	 * These stay null until initSQLStatements() runs.
	 */
	private static String insert;
	private static String getPerformer;
	private static String delete;

	/**
	 * Inserts a value in the WorkItemPerformer table
	 * @param piid Process instance ID
	 * @param wsid Workstep ID
	 * @param loopcounter Loopcounter iteration number of the workstep instance
	 * @param wiid Workitem ID
	 * @param performer Performer of the workitem
	 */
	public static void insert(long piid, long wsid, int loopcounter, long wiid, String performer)
	{
		Connection conn = null;
		PreparedStatement pstmtInsert = null;
		try
		{
			conn = getConnection();
			pstmtInsert = conn.prepareStatement(insert);

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", insert, new Object[0]);

			pstmtInsert.setLong(1, piid);
			pstmtInsert.setLong(2, wsid);
			pstmtInsert.setInt(3, loopcounter);
			pstmtInsert.setLong(4, wiid);
			pstmtInsert.setString(5, performer);
			pstmtInsert.executeUpdate();
		} catch (SQLException sqlex)
		{
			handle(sqlex);
		} finally
		{
			clean(null, pstmtInsert, conn);
		}
	}

	/**
	 * Retrieves the distinct performers of the given worksteps
	 * @param piid Process instance ID
	 * @param wsidList Map of workstep id (Long) -> Boolean telling whether to match the current loop counter
	 * @return list of performer(s) (String) associated with piid and the given worksteps
	 */
	public static ArrayList getPerformer(final long piid, final HashMap wsidList)
	{
		// A null or empty map returns an empty list without creating a process context or
		// querying.
		if (wsidList == null || wsidList.isEmpty())
		{
			return new ArrayList();
		}
		WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
		Map.Entry entry = null;
		long wsid = -1;
		HashMap validwsidList = new HashMap();
		for (Iterator wsidIt = wsidList.entrySet().iterator(); wsidIt.hasNext();)
		{
			entry = (Map.Entry) wsidIt.next();
			wsid = ((Long) entry.getKey()).longValue();
			// Worksteps with no workstep instance are logged and dropped. If all are dropped, an
			// empty list is returned without querying.
			if (pCtx.getWorkstepInstanceEB(wsid, true) == null)
			{
				String wsName = pCtx.getWorkstep(wsid).getName();
				BLControl.logger.warnKey("BizLogic_ERR_3726", "WorkItemPerformerDAO:getPerformer(piid, wsidList)",
						new Object[] { wsName, Long.valueOf(wsid) });
			}
			else
				validwsidList.put(entry.getKey(), entry.getValue());

		}
		if (validwsidList.isEmpty())
			return new ArrayList();

		// Only the instance id is bound. Workstep ids and loop counters are appended as numeric
		// literals. Example: piid bound, {10 -> false, 20 -> true at loop 3} gives "where PIID = ?
		// AND ((WSID = 10) OR (WSID = 20 AND LOOPCOUNTER = 3))".
		StringBuffer mainClause = new StringBuffer(getPerformer);

		mainClause.append(" where ");
		// The outer parentheses keep the OR terms under the instance filter. Without them, AND
		// binds tighter and other worksteps would match every instance.
		mainClause.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? AND (");

		int loopCounter = -1;
		for (Iterator validIt = validwsidList.entrySet().iterator(); validIt.hasNext();)
		{
			entry = (Map.Entry) validIt.next();
			wsid = ((Long) entry.getKey()).longValue();
			mainClause.append("(").append(BLControl.dbconsts.col.WORKSTEP_ID).append(" = ").append(wsid);
			// Each map value must be a non-null Boolean, or the cast or unboxing fails.
			if (((Boolean) entry.getValue()).booleanValue())
			{
				loopCounter = pCtx.getWorkstepInstanceEB(wsid).getLoopCounter();
				mainClause.append(" AND ").append(BLControl.dbconsts.col.LOOPCOUNTER).append(" = ").append(loopCounter);
			}
			mainClause.append(")");
			// HashMap order decides the order of the OR terms, which does not change the result.
			if (validIt.hasNext())
				mainClause.append(" OR ");
		}
		mainClause.append(")");

		// The set drops duplicate performers, so the returned list has no defined order.
		HashSet performers = new HashSet();
		Connection conn = null;
		PreparedStatement pstmtGetPerformer = null;
		ResultSet rs = null;
		try
		{
			conn = getConnection();
			pstmtGetPerformer = conn.prepareStatement(mainClause.toString());

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);

			pstmtGetPerformer.setLong(1, piid);

			rs = pstmtGetPerformer.executeQuery();
			while (rs.next())
			{
				performers.add(rs.getString(1));
			}
		} catch (SQLException sqlex)
		{
			handle(sqlex);
		} finally
		{
			clean(rs, pstmtGetPerformer, conn);
		}
		return  new ArrayList(performers);
	}

	/**
	 * Deletes data from WorkItemPerformer table
	 * @param piid Process instance ID
	 */
	public static void delete(long piid)
	{
		// Removes every performer row of the instance.
		Connection conn = null;
		PreparedStatement pstmtDelete = null;
		try
		{
			conn = getConnection();
			pstmtDelete = conn.prepareStatement(delete);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", delete, new Object[0]);
			pstmtDelete.setLong(1, piid);
			pstmtDelete.executeUpdate();
		} catch (SQLException sqlex)
		{
			handle(sqlex);
		} finally
		{
			clean(null, pstmtDelete, conn);
		}
	}

	/**
	 * This method initialize all the SQL statements that used by the <code>insert()</code>, <code>delete()</code>, and <code>getPerformer()</code> methods.
	 */
	public static synchronized void initSQLStatements()
	{
		insert =
				composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER, CREATE_TABLELIST);

		StringBuffer sb = new StringBuffer(100);
		// Has no WHERE clause; getPerformer() appends the instance and workstep conditions.
		sb.append("select ").append(BLControl.dbconsts.col.PERFORMER).append(" from ");
		sb.append(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER);
		getPerformer = sb.toString();

		sb = new StringBuffer(100);
		sb.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER);
		sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ");
		delete = sb.toString();

		printSQLStatements();
	}

	private static void printSQLStatements()
	{
		if (BLControl.util.DEBUG_DAO)
		{
			BLControl.logger.debug("WorkItemPerformerDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199", insert, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getPerformer, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", delete, new Object[0]);
		}
	}

}
