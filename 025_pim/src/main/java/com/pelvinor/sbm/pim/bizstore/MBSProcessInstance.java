/*
 * Copies one PROCESSINSTANCE row from an old instance to a new one under the target template, and
 * deletes such rows by instance id. The select, insert and delete strings are built once by the
 * static initializer and shared by every call. clone reads the old row by id, then inserts a row
 * that starts with the new template id, new instance id and new name and copies the remaining
 * columns. Both methods run on the migration's connection and pass no connection to the cleanup,
 * so committing and closing it stay with the caller.
 */
package com.pelvinor.sbm.pim.bizstore;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MBSProcessInstance {

	private static String insertPI = null;
	private static String selectPI = null;
	private static String sqlDel = null;

	static {
		// Runs before any call, so clone and remove never prepare a null statement; calling init
		// again only rebuilds the same strings.
		init();
	}

	/**
	 * Initializes SQL statements.
	 */
	public static void init() {
		initSQLStatements();
	}

	/**
	 * Clones PROCESSINSTANCE information.
	 * <P>
	 * A row is inserted in the <I>PROCESSINSTANCE</I> table.
	 * Only the data specific to an individual instance is copied over.
	 *
	 * @param oldpiid id of the old instance
	 * @param im instance migration object
	 */
	public static void clone(long oldpiid, InstanceMigration im) {
		long newptid = im.getMapData().getTargetPTID();
		long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
		String newPIName = InstanceMigration.getNewProcessInstanceName(oldpiid);
		Connection conn = null;
		PreparedStatement pstmtSelect = null;
		PreparedStatement pstmtInsert = null;
		ResultSet rset = null;
		try {
			conn = im.getConnection();

			// SQL processinstance
			pstmtSelect = conn.prepareStatement(selectPI);
			pstmtSelect.setLong(1, oldpiid);
			rset = pstmtSelect.executeQuery();
			// No row for the old id means there is nothing to copy, so migration stops with IM_049
			// instead of inserting an empty row.
			if (!rset.next()) {
				throw IMExceptionHandler.self().createException("IM_049",
						"MBSProcessInstance.clone()",
						new Object[] { new Long(oldpiid) });
			}

			// set target rows
			pstmtInsert = conn.prepareStatement(insertPI);
			// Indexes must follow the insert's column list: 1 to 3 are the new keys and name, and
			// 4 to 14 copy the selected columns in the same order.
			pstmtInsert.setLong(1, newptid);
			pstmtInsert.setLong(2, newpiid);
			pstmtInsert.setString(3, newPIName);
			pstmtInsert.setString(4, rset.getString("CREATOR"));
			pstmtInsert.setString(5, rset.getString("STATUS"));
			pstmtInsert.setString(6, rset.getString("PRIORITY"));
			// JDBC getLong and getDouble return 0 for SQL NULL, so a null duration, time or cost
			// is copied as zero, while getTimestamp keeps null.
			pstmtInsert.setLong(7, rset.getLong("ESTIMATED_DURATION"));
			pstmtInsert.setLong(8, rset.getLong("WAIT_TIME"));
			pstmtInsert.setLong(9, rset.getLong("WORK_TIME"));
			pstmtInsert.setDouble(10, rset.getDouble("TOTAL_COST"));
			pstmtInsert.setTimestamp(11, rset.getTimestamp("START_TIME"));
			pstmtInsert.setTimestamp(12, rset.getTimestamp("END_TIME"));
			pstmtInsert.setTimestamp(13, rset.getTimestamp("DUE_DATE"));
			pstmtInsert.setLong(14, rset.getLong("DURATION"));
			pstmtInsert.executeUpdate();

		} catch (SQLException sqlex) {
			throw IMExceptionHandler.self().createException("IM_134",
					"MBSProcessInstance.clone()",
					new Object[] { new Long(oldpiid), selectPI + "; " + insertPI },
					sqlex);
		} finally {
			// The result set is closed with the select statement; the insert statement is closed
			// on its own, even when the select failed.
			MUtil.clean(rset, pstmtSelect);
			MUtil.clean(null, pstmtInsert);
		}
		// Reached only after a successful insert, because every failure above throws.
		if (MUtil.getLogLevel() >= 1) {
			MUtil.getLogger().debugKey("IM_186",
					"MBSProcessInstance.clone()", new Object[] { new Long(oldpiid) });
		}
	}

	/**
	 * Removes information specific to the instance from PROCESSINSTANCE table.
	 *
	 * @param newpiid id of the new instance
	 * @param im instance migration object
	 */
	public static void remove(long newpiid, InstanceMigration im) {
		 Connection conn = im.getConnection();
		// SQL delete process instance
		PreparedStatement pstmtDelete = null;
		try {

			// Deletes by the id passed in, so callers give the new instance's id, not the old one.
			pstmtDelete = conn.prepareStatement(sqlDel);
			pstmtDelete.setLong(1, newpiid);
			pstmtDelete.executeUpdate();
		} catch (SQLException sqle) {
			throw IMExceptionHandler.self().createException("IM_135",
					"MBSProcessInstance.remove()",
					new Object[] { new Long(newpiid), sqlDel }, sqle);
		} finally {
			MUtil.clean(null, pstmtDelete);
		}
	}

	/**
	 * Initializes SQL statements.
	 */
	public static void initSQLStatements() {
		// SEL
		StringBuffer sbSelectPI = new StringBuffer(300);
		sbSelectPI.append("SELECT CREATOR, STATUS, PRIORITY, ");
		sbSelectPI.append("ESTIMATED_DURATION, WAIT_TIME, WORK_TIME, ");
		sbSelectPI.append("TOTAL_COST, START_TIME, END_TIME, DUE_DATE, ");
		sbSelectPI.append("DURATION ");
		sbSelectPI.append("FROM PROCESSINSTANCE ");
		sbSelectPI.append("WHERE PROCESS_INSTANCE_ID = ?");
		selectPI = sbSelectPI.toString();

		// INS
		StringBuffer sbInsertPI = new StringBuffer(500);
		sbInsertPI.append("INSERT INTO PROCESSINSTANCE (PROCESS_TEMPLATE_ID,");
		sbInsertPI.append("PROCESS_INSTANCE_ID, PROCESS_INSTANCE_NAME, ");
		sbInsertPI.append("CREATOR, STATUS, PRIORITY, ");
		sbInsertPI.append("ESTIMATED_DURATION, WAIT_TIME, WORK_TIME, ");
		sbInsertPI.append("TOTAL_COST, START_TIME, END_TIME, DUE_DATE, ");
		sbInsertPI.append("DURATION)");
		sbInsertPI
				.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		insertPI = sbInsertPI.toString();

		// DEL
		StringBuffer sbSqlDel = new StringBuffer(100);
		sbSqlDel.append("DELETE FROM PROCESSINSTANCE ");
		sbSqlDel.append("WHERE PROCESS_INSTANCE_ID = ?");
		sqlDel = sbSqlDel.toString();
	}
}
