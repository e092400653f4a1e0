/*
 * Persists replacement records for process templates, one row per replace id holding template id,
 * name, create date, last update pid, a completed flag and the template XML. initSQLStatements
 * must be called first, since all five SQL strings start null. create inserts a row, the two
 * update overloads change either the pid or the completed flag by replace id, getLastPID reads the
 * pid back, and remove deletes by process template id. Each method opens its own connection,
 * passes exceptions to the inherited handle and releases resources with clean.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DAO class for BIZLOGIC_PT_REPLACE_INFO table
 */
public class PTReplaceInfoDAO extends BLDAOService {
	private static String insertPTReplaceInfo = null;
	private static String updatePTReplaceInfo_piid = null;
	private static String updatePTReplaceInfo_status = null;
	private static String getLastUpdatePID = null;
	private static String removePTReplaceInfo = null;
	
	/**
	 * Creates an entry with no last update PID (-1) that is not completed.
	 */
	public static void create(long pt_replace_id, 
			long pt_id,
			String name, 
			long create_date,
			String ptXml) {
		
		// Delegates with completed false, so the stored flag is 0.
		create(pt_replace_id, pt_id, name, create_date, -1, false, ptXml);
	}

	/**
	 * @param create_date date in milliseconds
	 */
	public static void create(long pt_replace_id, 
							  long pt_id,
							  String name, 
							  long create_date, 
							  long last_update_pid,
							  boolean completed,
							  String ptXml) {

		Connection con = null;
		PreparedStatement stmt = null;
		// The flag is stored as an integer: true becomes 1, false stays 0.
		int complete = 0;
		if (completed) { complete = 1; }
		ByteArrayInputStream foStream = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(insertPTReplaceInfo);
			stmt.setLong(1, pt_replace_id);
			stmt.setLong(2, pt_id);
			stmt.setString(3, name);
			setDateValue(stmt, 4, create_date);
			stmt.setLong(5, last_update_pid);
			stmt.setInt(6, complete);

			// The XML is sent as a binary stream; for a ByteArrayInputStream, available() is the
			// full byte count, so a 120-byte array is bound with length 120.
			byte[] byteXML = convertToBytes(ptXml);
			foStream = new ByteArrayInputStream(byteXML);
			stmt.setBinaryStream(7, foStream, foStream.available());
			stmt.executeUpdate();
		} catch (SQLException ex) {
			handle(ex);
		} finally {
			clean(null, stmt, con);
			// The stream is closed after the statement and connection are released; an IOException
			// from close is swallowed.
			try {
				if (foStream != null) {
					foStream.close();
				}
			} catch (IOException ioe) {
			}
		}
	}
	
	/**
	 * updates the last_update_pid
	 */
	public static void update(long pt_replace_id, 
							  long last_update_pid) {
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = getConnection();
			stmt = con.prepareStatement(updatePTReplaceInfo_piid);
			// Binding order follows the SQL: position 1 is the new value in SET, position 2 is the
			// replace id in WHERE.
			stmt.setLong(1, last_update_pid);
			stmt.setLong(2,pt_replace_id);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			handle(ex);
		} finally {
			clean(null, stmt, con);
		}
	}
	
	/**
	 * updates the completed status
	 */
	public static void update(long pt_replace_id, 
			  				  boolean completed) {
		Connection con = null;
		PreparedStatement stmt = null;
		int complete = 0;
		if(completed){complete = 1;}
		
		try {
			con = getConnection();
			stmt = con.prepareStatement(updatePTReplaceInfo_status);
			// Uses the same 1/0 encoding as create, so a status written here matches one written
			// at insert time.
			stmt.setInt(1, complete);
			stmt.setLong(2,pt_replace_id);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			handle(ex);
		} finally {
			clean(null, stmt, con);
		}
	}

	
	/**
	 * Returns the last update pid for the given replace id, or 0 if there is none.
	 */
	public static long getLastPID(long pt_replace_id) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// A stored -1 comes back as -1, unlike the 0 left here when no row matches; only the first
		// matching row is read.
		long pid = 0;
		try {
			con = getConnection();
			stmt = con.prepareStatement(getLastUpdatePID);
			stmt.setLong(1, pt_replace_id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				pid = rs.getLong(1);
			}
		} catch (SQLException ex) {
			handle(ex);
		} finally {
			clean(rs, stmt, con);
		}
		
		return pid;
	}
	
	/**
	 * The argument is a process template id, not a replace id, so every replace entry for that
	 * template is deleted; unlike the other methods this catches any Throwable.
	 */
	public static void remove(long pt_id) {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(removePTReplaceInfo);
			stmt.setLong(1,pt_id);
			stmt.executeUpdate();
		} catch (Throwable ex) {
			handle(ex);
		}
		finally {
			clean(null, stmt, con);
		}
	}
	
	public static void initSQLStatements() {
		// insert bizlogic_pt_replace_info create	
		StringBuffer sql = new StringBuffer(500);
		// INSERT INTO table (col, col, col, col, col, col, xml)
		// VALUES (?, ?, ?, ?, ?, ?, ?)
		sql.append("INSERT INTO ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO).append(" ( ")
			.append(DBConstants.single().col.PT_REPLACE_ID).append(" , ")
			.append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" , ")
			.append(DBConstants.single().col.PROCESS_TEMPLATE_NAME).append(" , ")
			.append(DBConstants.single().col.CREATE_DATE).append(" , ")
			.append(DBConstants.single().col.LAST_UPDATE_PID).append(" , ")
			.append(DBConstants.single().col.COMPLETED).append(" , ")
			.append(DBConstants.single().col.PROCESS_XML).append(" ) ")
			.append(" VALUES (?, ?, ?, ?, ?, ?, ?)");
			
		// The column order in this statement sets the seven parameter positions that create binds,
		// ending with the XML.
		insertPTReplaceInfo = sql.toString();
		
		// update bizlogic_pt_replace_info updatePTReplaceInfo_piid
		sql = new StringBuffer(200);
		// UPDATE tab_name SET col = ? 
		// WHERE col = ?
		sql.append("UPDATE ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO)
			.append(" SET ").append(DBConstants.single().col.LAST_UPDATE_PID).append(" = ? ")
			.append(" WHERE ").append(DBConstants.single().col.PT_REPLACE_ID).append(" = ? ");
		updatePTReplaceInfo_piid = sql.toString();
		
		// update bizlogic_pt_replace_info updatePTReplaceInfo_status
		sql = new StringBuffer(200);
		// UPDATE tab_name SET col = ?
		// WHERE col = ?
		sql.append("UPDATE ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO)
			.append(" SET ").append(DBConstants.single().col.COMPLETED).append(" = ? ")
			.append(" WHERE ").append(DBConstants.single().col.PT_REPLACE_ID).append(" = ? ");
		updatePTReplaceInfo_status = sql.toString();
		
		// to get the last update pid
		sql = new StringBuffer(200);
		// Only one column is selected, which is why getLastPID reads column 1.
		sql.append("SELECT ").append(DBConstants.single().col.LAST_UPDATE_PID).append(" FROM ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO)
			.append(" WHERE ").append(DBConstants.single().col.PT_REPLACE_ID).append(" = ? ");
		getLastUpdatePID = sql.toString();
		
		sql = new StringBuffer(200);
		
		// DELETE FROM BIZLOGIC_PT_REPLACE_INFO WHERE
		// PROCESS_TEMPLATE_ID = ?
		sql.append(DBConstants.single().kwd.DELETE)
			.append(DBConstants.single().kwd.FROM).append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO)
			.append(DBConstants.single().kwd.WHERE).append(DBConstants.single().col.PROCESS_TEMPLATE_ID)
			.append(" = ? ");

		// The WHERE column is the process template id, matching what remove passes.
		removePTReplaceInfo = sql.toString();
	}
}
