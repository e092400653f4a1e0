/*
 * Inserts and deletes rows of MONITOR_PROCESS_EIID, each pairing a process template id with an
 * external instance id. initSQLStatements must run before create or remove, because it assigns
 * both SQL strings by joining fragments through buildQuery. Both methods bind the template id
 * first and the external instance id second, run on the caller's connection and pass any failure
 * to MPUtil.handleThrowable with a message key and both values.
 */
package com.pelvinor.sbm.bizlogic.smp.persistence.dao;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class MonitorProcessEiidDAO extends DBService {

	private static String createSQL = null;
	private static String removeSQL = null;

	public static void printSQLStatements() {
		final String initStatement = "Init SQL Statement: ";
		getLogger().debug("MonitorProcessEiidDAO: ");
		getLogger().debug(initStatement + createSQL);
		getLogger().debug(initStatement + removeSQL);
	}
	
	private static SBMLogger getLogger(){
		return MPService.self().getLogger();
	}
	
	public synchronized static void initSQLStatements() {

		// The insert names no columns, so its two placeholders follow the table's own column
		// order: template id first, then external instance id.
		createSQL = buildQuery(" INSERT INTO ", "MONITOR_PROCESS_EIID", " VALUES ", " (", " ? ", ", ",
				" ? ", ") ");

		removeSQL = buildQuery(" DELETE ", " FROM ", "MONITOR_PROCESS_EIID", " WHERE ",
				"PROCESS_TEMPLATE_ID", " = ? ", " AND ", "EXTERNAL_INSTANCE_ID", " = ? ");

		if (MPUtil.isDebug()) {
			printSQLStatements();
		}
	}

	private static String buildQuery(String... strs) {
		StringBuilder sb = new StringBuilder();
		// Null or empty input yields an empty string.
		if(null!=strs && strs.length>0){
			for (String string : strs) {
				sb.append(string);
			}
		}
		return sb.toString();
	}
	
	/**
	 * A null connection fails inside the try and reaches handleThrowable like any SQL error.
	 */
	public static void create(Connection conn, long ptId, String eiid) {
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(createSQL);

			pstmt.setLong(1, ptId);
			pstmt.setString(2, eiid);

			if (MPUtil.isDebug()) {
				MPService.self().getLogger().debugKey("BM_MPCM125", new Object[] { createSQL, ptId+", "+ eiid });
			}

			pstmt.executeUpdate();
		} catch (Throwable e) {
			MPUtil.handleThrowable("BM_MPCM505", "MonitorProcessEiidDAO.create(conn, ptId, eiid)",
					new Object[] { ptId, eiid }, e);
		} finally {
			clean(null, pstmt, null);
		}
	}

	public static void remove(Connection conn, long ptId, String eiid) {
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(removeSQL);

			pstmt.setLong(1, ptId);
			pstmt.setString(2, eiid);

			if (MPUtil.isDebug()) {
				MPService.self().getLogger().debugKey("BM_MPCM125", new Object[] { removeSQL, ptId+", "+eiid  });
			}

			// Removing a pair that is not present deletes zero rows and raises nothing.
			pstmt.executeUpdate();
		} catch (Throwable e) {
			MPUtil.handleThrowable("BM_MPCM506", "MonitorProcessEiidDAO.remove(conn, ptId, eiid)",
					new Object[] { ptId, eiid }, e);
		} finally {
			clean(null, pstmt, null);
		}
	}
}
