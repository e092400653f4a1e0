/*
 * Stores and reads the links between a process instance's workstep and the subprocess instances it
 * starts, all kept as rows of the BIZLOGIC_SUBPROCESSINSTANCE table. initSQLStatements builds
 * every SQL string once into the public static fields, and it must run before any other method,
 * because each one hands its field straight to prepareStatement. Each data method follows the same
 * path: take a connection from the base class, prepare the statement, bind the ids, run it, and
 * copy result rows into HashMaps with fixed string keys. An SQLException goes to the base class
 * handle method with a text naming the method and its keys, and clean in finally releases whatever
 * was opened.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubProcessDAO extends BLDAOService {

	/**
	 * Column order of the insert; insert binds its eight parameters in exactly this order, so
	 * reordering this array means reordering those setXxx calls too.
	 */
	private static final String CREATE_LIST[] = { "PROCESS_INSTANCE_ID", "PROCESS_INSTANCE_NAME",
	        "WORKSTEP_ID", "WORKSTEP_NAME", "SUBPROCESS_INSTANCE_ID",
	        "SUBPROCESS_TEMPLATE_ID", "IS_REMOTE", "APPSERVER_ID" };

	private static final String LOAD_TABLELIST[] = { "PROCESS_INSTANCE_ID", "WORKSTEP_ID",
	        "SUBPROCESS_INSTANCE_ID", "IS_REMOTE", "APPSERVER_ID" };

	/**
	 * Creates a new SubProcess instance
	 * 
	 * @param piid Process Instance Id for which this subprocess instance is created
	 * @param wsid Workstep Id which invokes a subprocess
	 * @param subpiid SubProcess Instance Id for which this subprocess instance is created
	 * @param subptid subprocess Id for which this subprocess instance is created
	 */
	public static void insert(long piid, String piName, long wsid, String wsName, long subpiid, long subptid, boolean isRemote,
	        String appServerID) {

		Connection conn = null;
		PreparedStatement pstmtCreateSubProcessInstance = null;
		try {
			conn = getConnection();
			pstmtCreateSubProcessInstance = conn.prepareStatement(createSubProcessInstance);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", createSubProcessInstance);
			// Parameter positions run 1 to 8 and line up with CREATE_LIST: 1 PROCESS_INSTANCE_ID
			// through 8 APPSERVER_ID.
			int count = 1;
			pstmtCreateSubProcessInstance.setLong(count++, piid);
			pstmtCreateSubProcessInstance.setString(count++, piName);
			pstmtCreateSubProcessInstance.setLong(count++, wsid);
			pstmtCreateSubProcessInstance.setString(count++, wsName);
			pstmtCreateSubProcessInstance.setLong(count++, subpiid);
			pstmtCreateSubProcessInstance.setLong(count++, subptid);
			// The flag is stored as an int, 1 for true and 0 for false; the readers below treat
			// only 1 as remote.
			pstmtCreateSubProcessInstance.setInt(count++, isRemote == true ? 1 : 0);
			pstmtCreateSubProcessInstance.setString(count++, appServerID);

			pstmtCreateSubProcessInstance.executeUpdate();
		} catch (SQLException sqlex) {
			// Only the numeric keys go into the context text, not the names or server id.
			handle(sqlex,
			        "SubProcessDAO.insert(PKey:: " + "piid:" + piid + ":wsid:" + wsid + ":subpiid:" + subpiid + ")");
		} finally {
			// No query ran, so there is no result set to close.
			clean(null, pstmtCreateSubProcessInstance, conn);
		}
	}

	/**
	 * Finds a subprocess which are available for a process instance
	 */
	public static List findByProcessInstance(long piid) {
		Connection conn = null;
		PreparedStatement pstmtFindByProcessInstance = null;
		ResultSet rset = null;
		// Created before the try, so a process instance with no rows yields an empty list, not
		// null.
		List subProcessList = new ArrayList();
		try {
			conn = getConnection();
			pstmtFindByProcessInstance = conn.prepareStatement(findByProcessInstance);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", findByProcessInstance);
			pstmtFindByProcessInstance.setLong(1, piid);
			rset = pstmtFindByProcessInstance.executeQuery();
			while (rset.next()) {
				HashMap subProcessInfo = new HashMap();
				int count = 1;
				// Columns are read by position, so this order must match the select built in
				// initSQLStatements: WORKSTEP_ID, SUBPROCESS_INSTANCE_ID, IS_REMOTE, APPSERVER_ID.
				// Note the key is WORKSTEPID without an underscore, while the others keep theirs;
				// callers must use these exact keys.
				subProcessInfo.put("WORKSTEPID", rset.getLong(count++));
				subProcessInfo.put("SUBPROCESS_INSTANCE_ID", rset.getLong(count++));
				// Any stored value other than 1, for example 0 or 2, becomes Boolean.FALSE.
				subProcessInfo.put("IS_REMOTE", (rset.getInt(count++) == 1) ? Boolean.TRUE : Boolean.FALSE);
				subProcessInfo.put("APPSERVER_ID", rset.getString(count++));
				subProcessList.add(subProcessInfo);
			}
		} catch (SQLException sqlex) {
			handle(sqlex, "SubProcessDAO.findByProcessInstance(piid:" + piid + ")");
		} finally {
			clean(rset, pstmtFindByProcessInstance, conn);
		}
		return subProcessList;
	}

	/**
	 * Finds a subprocess which are available for a sub-process instance
	 * 
	 * @param subpiid SubProcess Instance Id for which instance the subprocess instance should be found
	 * @return instanceinfo in HashMap
	 */
	public static HashMap findBySubProcessInstance(long subpiid) {
		Connection conn = null;
		PreparedStatement pstmtFindBySubProcessInstance = null;
		ResultSet rset = null;
		HashMap subProcessInfo = new HashMap();

		try {
			conn = getConnection();
			pstmtFindBySubProcessInstance = conn.prepareStatement(findBySubProcessInstance);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", findBySubProcessInstance);
			pstmtFindBySubProcessInstance.setLong(1, subpiid);
			rset = pstmtFindBySubProcessInstance.executeQuery();
			// Only the first matching row is used; with no match the returned map is empty rather
			// than null.
			if (rset.next()) {
				// Unlike the list finders, this reads by column name, so the select order does not
				// matter here; the key drops the underscores as PROCESSINSTANCEID.
				subProcessInfo.put("PROCESSINSTANCEID", rset.getLong("PROCESS_INSTANCE_ID"));
				subProcessInfo.put("WORKSTEPID", rset.getLong("WORKSTEP_ID"));
				// The comparison is autoboxed to a Boolean, giving the same true-only-for-1 rule
				// as the other finders.
				subProcessInfo.put("IS_REMOTE", rset.getInt("IS_REMOTE") == 1);
				subProcessInfo.put("APPSERVER_ID", rset.getString("APPSERVER_ID"));
			}
		} catch (SQLException sqlex) {
			handle(sqlex, "SubProcessDAO.findBySubProcessInstance(subpiid:" + subpiid + ")");
		} finally {
			clean(rset, pstmtFindBySubProcessInstance, conn);
		}
		return subProcessInfo;
	}

	/**
	 * Finds a subprocess for a workstep instance
	 */
	public static List findByWorkstepInstance(long piid, long wsid) {
		Connection conn = null;
		PreparedStatement pstmtFindByWorkstepInstance = null;
		ResultSet rset = null;
		List subProcessList = new ArrayList();

		try {
			conn = getConnection();
			pstmtFindByWorkstepInstance = conn.prepareStatement(findByWorkstepInstance);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", findByWorkstepInstance);
			// Bind order is process instance then workstep, matching the two placeholders in the
			// where clause.
			pstmtFindByWorkstepInstance.setLong(1, piid);
			pstmtFindByWorkstepInstance.setLong(2, wsid);
			rset = pstmtFindByWorkstepInstance.executeQuery();
			while (rset.next()) {
				HashMap subProcessInfo = new HashMap();
				int count = 1;
				// Positional reads in the select order SUBPROCESS_INSTANCE_ID, IS_REMOTE,
				// APPSERVER_ID; the workstep is not copied since the caller already supplied it.
				subProcessInfo.put("SUBPROCESS_INSTANCE_ID", rset.getLong(count++));
				subProcessInfo.put("IS_REMOTE", (rset.getInt(count++) == 1) ? Boolean.TRUE : Boolean.FALSE);
				subProcessInfo.put("APPSERVER_ID", rset.getString(count++));
				subProcessList.add(subProcessInfo);
			}
		} catch (SQLException sqlex) {
			handle(sqlex, "SubProcessDAO.findByWorkstepInstance(piid:" + piid + ":wsid:" + wsid + ")");
		} finally {
			clean(rset, pstmtFindByWorkstepInstance, conn);
		}
		return subProcessList;
	}

	/**
	 * Gets a subprocess instance count for a workstep instance
	 * 
	 * @param piid process instance Id of the workstep instance
	 * @param wsid workstep Id of the workstep instance
	 * @return count of subprocess instance
	 */
	public static int getCount(long piid, long wsid) {
		Connection conn = null;
		PreparedStatement pstmtGetCount = null;
		ResultSet rset = null;
		int subpiCount = 0;
		try {
			conn = getConnection();
			pstmtGetCount = conn.prepareStatement(getCount);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", getCount);
			pstmtGetCount.setLong(1, piid);
			pstmtGetCount.setLong(2, wsid);
			rset = pstmtGetCount.executeQuery();
			// A count query returns one row; subpiCount stays 0 only if no row comes back or the
			// query fails.
			if (rset.next())
				subpiCount = rset.getInt(1);
		} catch (SQLException sqlex) {
			handle(sqlex, "SubProcessDAO.getCount(piid:" + piid + ":wsid:" + wsid + ")");
		} finally {
			clean(rset, pstmtGetCount, conn);
		}
		return subpiCount;
	}

	/**
	 * Removes all the subprocesses for the process instance
	 */
	public static void removeByProcessInstance(long piid) {

		Connection conn = null;
		PreparedStatement pstmtRemoveByProcessInstance = null;
		try {
			conn = getConnection();
			pstmtRemoveByProcessInstance = conn.prepareStatement(removeByProcessInstance);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", removeByProcessInstance);
			// Deletes every row of the process instance, across all its worksteps.
			pstmtRemoveByProcessInstance.setLong(1, piid);
			pstmtRemoveByProcessInstance.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex, "SubProcessDAO.removeByProcessInstance(piid:" + piid + ")");
		} finally {
			clean(null, pstmtRemoveByProcessInstance, conn);
		}
	}

	/**
	 * Removes all the subprocesses for a workstep instance
	 */
	public static void removeByWorkstepInstance(long piid, long wsid) {
		Connection conn = null;
		PreparedStatement pstmtRemoveByWorkstepInstance = null;
		try {
			conn = getConnection();
			pstmtRemoveByWorkstepInstance = conn.prepareStatement(removeByWorkstepInstance);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", removeByWorkstepInstance);
			// Same bind order as getCount and findByWorkstepInstance: piid first, wsid second.
			pstmtRemoveByWorkstepInstance.setLong(1, piid);
			pstmtRemoveByWorkstepInstance.setLong(2, wsid);
			pstmtRemoveByWorkstepInstance.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex, "SubProcessDAO.removeByWorkstepInstance(piid:" + piid + ":wsid:" + wsid + ")");
		} finally {
			clean(null, pstmtRemoveByWorkstepInstance, conn);
		}
	}

	/**
	 * Deletes the row or rows whose SUBPROCESS_INSTANCE_ID equals subpiid, whatever parent process
	 * or workstep they belong to.
	 */
	public static void removeBySubProcessInstance(long subpiid) {
		Connection conn = null;
		PreparedStatement pstmtRemoveBySubProcessInstance = null;
		try {
			conn = getConnection();
			pstmtRemoveBySubProcessInstance = conn.prepareStatement(removeBySubProcessInstance);
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185", removeBySubProcessInstance);
			pstmtRemoveBySubProcessInstance.setLong(1, subpiid);
			pstmtRemoveBySubProcessInstance.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex, "SubProcessDAO.removeBySubProcessInstance(sub-piid:" + subpiid + ")");
		} finally {
			clean(null, pstmtRemoveBySubProcessInstance, conn);
		}
	}

	/** SQL String */
	public static String createSubProcessInstance;
	/**
	 * These fields are null until initSQLStatements assigns them, and being public and non-final,
	 * any code can replace them.
	 */
	public static String findByProcessInstance;
	public static String findByWorkstepInstance;
	public static String removeByProcessInstance;
	public static String removeByWorkstepInstance;
	public static String removeBySubProcessInstance;
	public static String findBySubProcessInstance;
	public static String getCount;

	/**
	 * Set up the SQL statements.
	 */

	public synchronized static void initSQLStatements() {

		StringBuffer sb;
		int ix = 0;
		// Create method
		sb = new StringBuffer(220);
		// addRowlockHint lets the base class add text to the buffer between the table name and the
		// column list.
		sb.append("insert into ").append("BIZLOGIC_SUBPROCESSINSTANCE");
		addRowlockHint(sb);
		sb.append(" (");
		// The separator is skipped after the last entry, so eight columns give
		// "(PROCESS_INSTANCE_ID, ..., APPSERVER_ID) values (?, ?, ?, ?, ?, ?, ?, ?)".
		for (ix = 0; ix < CREATE_LIST.length; ix++) {
			sb.append(CREATE_LIST[ix]);
			if (ix != (CREATE_LIST.length - 1))
				sb.append(", ");
		}
		sb.append(") values (");
		for (ix = 0; ix < CREATE_LIST.length; ix++) {
			sb.append("?");
			if (ix != (CREATE_LIST.length - 1))
				sb.append(", ");
		}
		sb.append(")");
		createSubProcessInstance = sb.toString();

		sb = new StringBuffer(300);
		// The column order here is what findByProcessInstance reads positionally, starting at
		// index 1.
		sb.append("select ").append("WORKSTEP_ID").append(", ");
		sb.append("SUBPROCESS_INSTANCE_ID").append(", ");
		sb.append("IS_REMOTE").append(", ");
		sb.append("APPSERVER_ID");
		sb.append(" from ").append("BIZLOGIC_SUBPROCESSINSTANCE");

		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID").append(" = ? ");
		findByProcessInstance = sb.toString();

		sb = new StringBuffer(300);
		// Three columns, read positionally by findByWorkstepInstance in this order.
		sb.append("select ").append("SUBPROCESS_INSTANCE_ID").append(", ");
		sb.append("IS_REMOTE").append(", ");
		sb.append("APPSERVER_ID");
		sb.append(" from ").append("BIZLOGIC_SUBPROCESSINSTANCE");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID").append(" = ? and ");
		sb.append("WORKSTEP_ID").append(" = ? ");
		findByWorkstepInstance = sb.toString();

		sb = new StringBuffer(300);
		// SQL count of a column skips rows where that column is null, so such rows would not be
		// counted.
		sb.append("select count(").append("SUBPROCESS_INSTANCE_ID").append(") ");// count
		sb.append(" from ").append("BIZLOGIC_SUBPROCESSINSTANCE");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID").append(" = ? and ");
		sb.append("WORKSTEP_ID").append(" = ? ");
		getCount = sb.toString();

		sb = new StringBuffer(300);
		// Together with the next line this yields "delete  from", with a doubled space that SQL
		// ignores.
		sb.append("delete ");
		sb.append(" from ").append("BIZLOGIC_SUBPROCESSINSTANCE");
		sb.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ? ");
		removeByProcessInstance = sb.toString();

		sb = new StringBuffer(300);
		sb.append("delete ");
		sb.append(" from ").append("BIZLOGIC_SUBPROCESSINSTANCE");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID").append(" = ? and ");
		sb.append("WORKSTEP_ID").append(" = ? ");
		removeByWorkstepInstance = sb.toString();

		sb = new StringBuffer(300);
		sb.append("delete ");
		sb.append(" from ").append("BIZLOGIC_SUBPROCESSINSTANCE");
		sb.append(" where ").append("SUBPROCESS_INSTANCE_ID").append(" = ? ");
		removeBySubProcessInstance = sb.toString();

		sb = new StringBuffer(300);
		// findBySubProcessInstance reads these columns by name.
		sb.append("select ").append("PROCESS_INSTANCE_ID").append(", ");
		sb.append("WORKSTEP_ID").append(", ");
		sb.append("IS_REMOTE").append(", ");
		sb.append("APPSERVER_ID");
		sb.append(" from ").append("BIZLOGIC_SUBPROCESSINSTANCE");
		sb.append(" where ");
		sb.append("SUBPROCESS_INSTANCE_ID").append(" = ? ");
		findBySubProcessInstance = sb.toString();

		// Logged only after every field is assigned, so the debug output shows all eight finished
		// statements.
		printSQLStatements();
	}

	private static void printSQLStatements() {
		// Nothing is logged unless DEBUG_DAO is set, so calling this in normal runs costs only the
		// flag check.
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debug("SubProcessDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199", createSubProcessInstance);
			BLControl.logger.debugKey("BizLogic_ERR_1199", findByProcessInstance);
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessInstance);
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByWorkstepInstance);
			BLControl.logger.debugKey("BizLogic_ERR_1199", findByWorkstepInstance);
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeBySubProcessInstance);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getCount);
			BLControl.logger.debugKey("BizLogic_ERR_1199", findBySubProcessInstance);
		}
	}
}
