/*
 * Stores the performing-app names for each workstep of a process template in
 * BIZLOGIC_WORKSTEP_PERFORMINGAPP, keyed by template ID and workstep name. initSQLStatements
 * builds the shared static SQL strings, and it must run before any other method uses them. The
 * store paths delete a workstep's rows and then insert one row per PerformingApp. retrieve reads
 * the names back, and remove drops every row of a template. SQL errors are passed to handle rather
 * than thrown to callers.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.svo.PerformingApp;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PerformingAppDAO extends BLDAOService {
	
	/**
	 * The column order here sets the order of the insert placeholders, which create binds as
	 * template ID, workstep name and performing app.
	 */
	public static final String [] createList = {
		"PROCESS_TEMPLATE_ID",
		"WORKSTEP_NAME",
		"PERFORMING_APP",
	};
	
	/**
	 * These SQL strings stay null until initSQLStatements runs.
	 */
	static String insertPerformingApp = null;
	static String removePerformingApp = null;
	static String updatePerformingApp = null;
	static String retrievePerformingApp = null;
	
	public static void initSQLStatements() {	
		StringBuilder sb = new StringBuilder();
		
		// populate insertPerformingApp
		sb.append("INSERT INTO ").append("BIZLOGIC_WORKSTEP_PERFORMINGAPP").append(" (");
		// A separator goes after every name except the last, so the three columns give
		// "PROCESS_TEMPLATE_ID, WORKSTEP_NAME, PERFORMING_APP" with no trailing comma. The second
		// loop adds one "?" per column the same way, giving "?, ?, ?".
		for (int i = 0; i < createList.length; i++) {		
			sb.append(createList[i]);
			if (i != createList.length - 1) {
				sb.append(", ");
			}
		}
		sb.append(") ").append(" VALUES ").append(" (");
		for(int i=0;i<createList.length; i++) {
			sb.append("?");
			if (i != createList.length - 1) {
				sb.append(", ");
			}
		}
		sb.append(") ");
		insertPerformingApp = sb.toString();
		
		// populate removePerformingApp
		sb = new StringBuilder();		
		// This deletes by template ID alone, so the rows of every workstep in that template are
		// removed.
		sb.append(" DELETE  FROM ")
		  .append("BIZLOGIC_WORKSTEP_PERFORMINGAPP").append(" WHERE ")
		  .append("PROCESS_TEMPLATE_ID").append(" = ? ");
		removePerformingApp = sb.toString();
		
		// populate retrievePerformingApp
		sb = new StringBuilder();		
		sb.append(" SELECT ").append("PERFORMING_APP")
		  .append(" FROM ").append("BIZLOGIC_WORKSTEP_PERFORMINGAPP")
		  .append(" WHERE ").append("PROCESS_TEMPLATE_ID")
		  .append(" = ? ")
		  .append(" AND ").append("WORKSTEP_NAME")
		  .append(" = ? ");
		retrievePerformingApp = sb.toString();
		
		// populate updatePerformingApp
		sb = new StringBuilder();
		sb.append(" UPDATE ").append("BIZLOGIC_WORKSTEP_PERFORMINGAPP")
		  .append(" SET ").append("PERFORMING_APP")
		  .append(" = ? ")
		  .append(" WHERE ").append("PROCESS_TEMPLATE_ID")
		  .append(" = ? ")
		  .append(" AND ").append("WORKSTEP_NAME")
		  .append(" = ? ");
		updatePerformingApp = sb.toString();
	}	
	
	public static void create(long processTemplateID, WFWorkstep workstep, 
			String performingApp) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ByteArrayInputStream bais = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			stmt = conn.prepareStatement(insertPerformingApp);
			stmt.setLong(1, processTemplateID); 
			stmt.setString(2, workstep.getName());
			stmt.setString(3, performingApp);
			stmt.executeUpdate();
		} catch (SQLException se) {
			handle(se, "PeformingAppDAO.create(PKey: "
					+processTemplateID+","+workstep.getName()+","+performingApp+")");
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (Exception e) {}
				bais = null;
			}
			clean(rs, stmt, conn);
		}
	}
	
	public static void create(long ptID, WFWorkstep workstep) {
		// Inserts one row per PerformingApp, storing the name of its type's enum constant; an
		// empty list inserts nothing.
		for (PerformingApp papp: workstep.getPerformingAppList())
			create(ptID, workstep, papp.getType().name());
	}
	
	public static void store(WFProcess proc) {
		// The worksteps from both getWorksteps calls are merged by adding them into the first
		// returned Vector, and each one is then stored under the process ID.
		Vector vneeded = proc.getWorksteps(102);
		vneeded.addAll(proc.getWorksteps(100));
		
		for (Object o : vneeded) {
			store(proc.getID(), (WFWorkstep)o);
		}
	}
	
	public static void store(long procInstID, WFWorkstep workstep) {
		// existed starts below zero, so the delete runs only on the first pass through the loop.
		// Its row count then decides every insert. If it removed, say, 2 rows, each PerformingApp
		// is inserted. If it removed 0 rows, or failed and returned 0, nothing is inserted. An
		// empty list skips both the delete and the inserts.
		int existed = -1;
		for (PerformingApp papp: workstep.getPerformingAppList()) {
			if (existed < 0)
				existed = removeWorkstep(procInstID, workstep.getName());
			if (existed > 0)
				create(procInstID, workstep, papp.getType().name());
		}
	}

	/**
	 * Returns the number of rows deleted for one workstep, or 0 after handle when the delete
	 * fails.
	 */
	private static int removeWorkstep(long processTemplateID, String workstepName) {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(" DELETE  FROM BIZLOGIC_WORKSTEP_PERFORMINGAPP"
					+ " WHERE PROCESS_TEMPLATE_ID = ?  AND WORKSTEP_NAME = ? ");
			stmt.setLong(1, processTemplateID);
			stmt.setString(2, workstepName);
			return stmt.executeUpdate();
		} catch (SQLException se) {
			handle(se);
			return 0;
		} finally {
			clean(null, stmt, conn);
		}
	}
	/**
	 * Sets the app name on every row that matches the template and workstep; when no row matches,
	 * nothing is inserted.
	 */
	public static void store(long processTemplateID, WFWorkstep workstep, 
			String performingApp) {
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(updatePerformingApp);
			stmt.setString(1, performingApp);
			stmt.setLong(2, processTemplateID);
			stmt.setString(3, workstep.getName());
			stmt.executeUpdate();
		} catch (SQLException se) {
			handle(se);
		} finally {
			clean(null, stmt, conn);
		}
	}

	public static void remove(long processTemplateID) {
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(removePerformingApp);
			stmt.setLong(1, processTemplateID);
			stmt.executeUpdate();
		} catch (SQLException se) {
			handle(se);
		} finally {
			clean(null, stmt, conn);
		}
	}

	/**
	 * @param processTemplateID
	 * @param workstepName
	 * @return List of performing apps
	 */
	public static List<String> retrieve(long processTemplateID, 
			String workstepName) {
		
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        List<String> paList = new ArrayList<String>();
       
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(retrievePerformingApp);
            stmt.setLong(1, processTemplateID);
            stmt.setString(2, workstepName);
            rs = stmt.executeQuery();
            // Every matching row is read. The list is empty when no row matches, or when the
            // query fails and handle returns.
            while (rs.next())
            	paList.add(rs.getString(1));
        } catch (Throwable se) {
            handle(se);
        } finally {
            clean(rs, stmt, conn);
        } 
        // The list is created before the try, so callers always get a list and never null.
        return paList;
	}
}
