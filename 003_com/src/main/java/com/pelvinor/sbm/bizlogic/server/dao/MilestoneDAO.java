/*
 * Stores and deletes the milestone rows of a process template. initSQLStatements must run before
 * either data method, because both SQL strings stay null until it builds them from the column and
 * table constants. createMilestone writes one row per entry of the process's milestone table, and
 * removeMilestone deletes every row for a template id. SQL errors go to the inherited handle with
 * a context label, and clean releases resources in each finally block.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MilestoneDAO extends BLDAOService {
	/**
	 * The order here fixes the parameter positions 1 to 4 that createMilestone binds: template id,
	 * template name, milestone name, description.
	 */
	public static final String[] createColumns = new String[] {
			BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
			BLControl.dbconsts.col.PROCESS_TEMPLATE_NAME,
			BLControl.dbconsts.col.MILESTONE_NAME,
			BLControl.dbconsts.col.MILESTONE_DESC };

	static String insertMilestone = null;
	static String removeMilestone = null;
	

	public static void initSQLStatements() {
		// INSERT INTO BIZLOGIC_MILESTONE ( col, col, col, col ) VALUES ( ?, ?, ?, ? )
		StringBuilder insert = new StringBuilder();
		insert.append("INSERT INTO ").append(BLControl.dbconsts.tab.BIZLOGIC_MILESTONE).append(" (");
		// A separator goes after every column but the last, so four columns give "a, b, c, d" and,
		// in the next loop, "?, ?, ?, ?".
		for (int i = 0; i < MilestoneDAO.createColumns.length; i++) {
			insert.append(MilestoneDAO.createColumns[i]);
			if (i != MilestoneDAO.createColumns.length - 1)
				insert.append(", ");
		}
		insert.append(") VALUES (");
		for (int i = 0; i < MilestoneDAO.createColumns.length; i++) {
			insert.append("?");
			if (i != MilestoneDAO.createColumns.length - 1)
				insert.append(", ");
		}
		insert.append(")");
		insertMilestone = insert.toString();
		
		// DELETE FROM BIZLOGIC_MILESTONE WHERE PROCESS_TEMPLATE_ID = ?
		StringBuilder delete = new StringBuilder();
		delete.append("DELETE FROM ").append(BLControl.dbconsts.tab.BIZLOGIC_MILESTONE).append(" WHERE ");
		delete.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID + " = ?");

		removeMilestone = delete.toString();
		printSQLStatements();
	}

	public static void createMilestone(WFProcess process) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			// The milestone list must really be a Hashtable, or this cast throws
			// ClassCastException; each key is used as a milestone name and each value as its
			// description, so both must be Strings.
			Hashtable ht = (Hashtable)process.getMilestoneList();
			Iterator it = ht.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				// The statement is prepared once, on the first entry, and reused for later rows;
				// an empty table prepares and inserts nothing.
				if (stmt == null)
					stmt = con.prepareStatement(insertMilestone);
				stmt.setLong(1, process.getID());
				stmt.setString(2, process.getName());
				stmt.setString(3, (String) pairs.getKey());
				stmt.setString(4,  (String) pairs.getValue());
				stmt.executeUpdate();
			}
		} catch (SQLException sql) {
			handle(sql, "MilestoneDAO.createProcessMilestone(PKey: " + process.getID() + ")");
		} finally {
			clean(rs, stmt, con);
		}
	}
	
	public static void removeMilestone(long template_id) {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(removeMilestone);
			stmt.setLong(1, template_id);
			stmt.executeUpdate();
		} catch (SQLException sql) {
			handle(sql, "MilestoneDAO.removeProcessMilestone(PKey: "+ template_id + ")");
		} finally {
			clean(null, stmt, con);
		}
	}
	
	private static void printSQLStatements() {
		// The built SQL is logged only when the DAO debug flag is set.
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debugKey("BizLogic_ERR_1199", insertMilestone);
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeMilestone);
		}
	}

}
