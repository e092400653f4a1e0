/*
 * Copies one process-instance row of BIZLOGIC_PROCESSINSTANCE into a new row that belongs to the
 * migration's target template, and can delete such a copied row again. The SQL texts are built
 * once when the class loads and are shared by clone and remove. clone gets the new id and template
 * from the InstanceMigration, reads the old row, can create a document folder, inserts the copy,
 * copies CALLERINFO for callback callers, and then records the old-to-new mapping. Every statement
 * runs on the migration's connection, which this class never commits or closes.
 */
package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.bizlogic.util.BLDocClient;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.pim.common.AbstractMigration;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.IMProcessInstance;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MBLProcessInstance {

	/**
	 * Each statement text stays null until initSQLStatements fills it.
	 */
	private static String sqlSelect = null;
	private static String sqlInsert = null;

	// for copying the caller info of a callback caller
	private static String sqlSelPI = null;
	private static String sqlUpdPI = null;

	private static String sqlDel = null;

	static {
		// Runs when the class loads, so the statement fields are set before any clone or remove
		// call can use them.
		init();
	}

	public static void init() {
		// init sql statements
		initSQLStatements();
	}

	/**
	 * Needs the old instance's row to exist, or it throws IM_047. The new id is taken from the
	 * migration before the select runs, so a missing row still uses up an id.
	 */
	public static void clone(IMProcessInstance oldpi, InstanceMigration im) {

		long oldpiid = oldpi.getID();
		if (MUtil.getLogLevel() >= 1) {
			MUtil.getLogger().debugKey("IM_171",
				"MBLProcessInstance.clone()", 
				new Object[] { new Long(oldpiid) });
		}

		// new pi details
		long newpiid = im.getNextProcessInstanceId();
		long newptid = im.getMapData().getTargetPTID();

		// first work at the BIZLOGIC_PROCESSINSTANCE
		String newPIName = oldpi.getName() + "#IM#"
				+ newpiid;
		// Cuts from the front to keep the "#IM#" suffix and new id. With a limit of 10,
		// "Order#IM#42" (11 chars) becomes "rder#IM#42".
		if (newPIName.length() > MUtil.getMaxPINameSize()) {
			// keep only the trailing part that fits into the column
			newPIName = newPIName.substring(newPIName.length()
					- MUtil.getMaxPINameSize(), newPIName.length());
			MUtil.getLogger().warnKey(
				"IM_151",	
				"MBLProcessInstance.clone()", 
				new Object[] { newPIName } );
		}

		Connection conn = im.getConnection();

		PreparedStatement pstmtSelect = null; // select old PI
		ResultSet rs = null;
		PreparedStatement pstmtInsert = null; // insert new PI

		try {
			pstmtSelect = conn.prepareStatement(sqlSelect);
			pstmtSelect.setLong(1, oldpiid);
			rs = pstmtSelect.executeQuery();

			if (rs.next()) {
				String folderId = null;
				// A folder is created only when the target mapping has a document data source. Its
				// id goes into FOLDER_ID, which is otherwise set to SQL NULL.
				if (im.getMapData().hasDocumentDSInTarget()) {
					folderId = MBLProcessInstance.createPIFolder(newptid, newpiid); 
				}
				// insert new PI details
				pstmtInsert = conn.prepareStatement(sqlInsert);

				// note the order and number of parameters must be changed
				// corresponding to SQL
				pstmtInsert.setLong(1, newptid);
				// Only the template, id and name are new. Every other column is copied unchanged
				// from the old row, read by the column names of sqlSelect.
				pstmtInsert.setLong(2, newpiid);
				pstmtInsert.setString(3, newPIName);
				pstmtInsert.setLong(4, rs.getLong("PARENTID"));
				pstmtInsert.setLong(5, rs.getLong("RPID"));
				pstmtInsert.setLong(6, rs.getLong("DUEDATE"));
				pstmtInsert.setLong(7, rs.getLong("STARTTIME"));
				pstmtInsert.setInt(8, rs.getInt("STATUS"));
				pstmtInsert.setInt(9, rs.getInt("PRIORITY"));
				pstmtInsert.setInt(10, rs.getInt("ISCALLBACKCALLER"));
				pstmtInsert.setString(11, rs.getString("CREATOR"));
				pstmtInsert.setString(12, rs.getString("STARTPOINT"));
				pstmtInsert.setString(13, rs.getString("NODEVISITED"));
				pstmtInsert.setInt(14, rs.getInt("PI_LOCK"));
				if ( folderId != null ) {
					pstmtInsert.setString(15, folderId);
				}else {
					pstmtInsert.setNull(15, java.sql.Types.VARCHAR);
				}

				pstmtInsert.executeUpdate();
			} else {
				// old pi not found
				throw IMExceptionHandler.self().createException(
					"IM_047", 
					"MBLProcessInstance.clone()",
					new Object[] { new Long(oldpiid) } );
			}
		} catch (java.sql.SQLException sqle) {
			// The message carries both statement texts, because the failure may come from either
			// the select or the insert.
			throw IMExceptionHandler.self().createException(
				"IM_101", 
				"MBLProcessInstance.clone()", 
				new Object[] { new Long(oldpiid), sqlSelect + ";" + sqlInsert }, 
				sqle );
		} finally {
			// Runs on success and on failure alike. pstmtInsert is still null when the select
			// found no row.
			MUtil.clean(rs, pstmtSelect);
			MUtil.clean(null, pstmtInsert);
		}

		// if in this PI we are a callback caller, copy the caller info
		// of the old PI to the new PI
		if (oldpi.isCallbackCaller()) {
			PreparedStatement pstmtSelectCallerInfo = null;
			ResultSet rsCallerInfo = null;
			Object callerInfo = null;

			// select the caller info for this pi from the table
			String piName = null;
			try {
				pstmtSelectCallerInfo = conn.prepareStatement(sqlSelPI);
				pstmtSelectCallerInfo.setLong(1, oldpiid);
				rsCallerInfo = pstmtSelectCallerInfo.executeQuery();

				// Only the first row is read. With no row, or a null CALLERINFO, no update is
				// made.
				if (rsCallerInfo.next()) {
					callerInfo = rsCallerInfo.getObject("CALLERINFO");
				}
			} catch (java.sql.SQLException sqle) {
				throw IMExceptionHandler.self().createException(
					"IM_101", 
					"MBLProcessInstance.clone()",
					new Object[] { new Long(oldpiid), sqlSelPI },
					sqle );
			} finally {
				MUtil.clean(rsCallerInfo, pstmtSelectCallerInfo);
			}

			if (callerInfo != null) // we have some value stored
			{
				PreparedStatement pstmtUpdate = null;

				try {
					pstmtUpdate = conn.prepareStatement(sqlUpdPI);
					// setObject hands back the value in the type the driver returned, so the
					// column is copied without conversion.
					pstmtUpdate.setObject(1, callerInfo);
					pstmtUpdate.setLong(2, newpiid);

					pstmtUpdate.executeUpdate();
				} catch (java.sql.SQLException sqle) {
					throw IMExceptionHandler.self().createException(
						"IM_101", 
						"MBLProcessInstance.clone()",
						new Object[] { new Long(oldpiid), sqlUpdPI },
						sqle );
				} finally {
					MUtil.clean(null, pstmtUpdate);
				}
			} // callerInfo not null
		}

		// store old PI to NewPI mapping info (for later usage)
		InstanceMigration.addNewProcessInstanceInfo(oldpiid, 
			new AbstractMigration.PIInfo(newpiid, newPIName) );

		if (MUtil.getLogLevel() >= 1) {
			MUtil.getLogger().debugKey("IM_172",
				"MBLProcessInstance.clone()", 
				new Object[] { new Long(oldpiid)});
		}

	}

	/**
	 * Passes the target template id and the new instance id to the document service as decimal
	 * strings, with a DSContext built from null. Returns the created folder's id for FOLDER_ID.
	 */
	private static String createPIFolder(long ptid, long piid) {
		DocumentFolder folder = BLDocClient.getService()
				.createFolder(new DSContext(null), String.valueOf(ptid), String.valueOf(piid));
		return folder.getId();
	}

	/**
	 * Deletes only the row with the given new id. The update count is ignored, so an id with no
	 * row passes silently.
	 */
	public static void remove(long newpiid, InstanceMigration im) {
		Connection conn = im.getConnection();
		PreparedStatement pstmtDelete = null;

		try {
			// remove the record of the new PI
			pstmtDelete = conn.prepareStatement(sqlDel);
			pstmtDelete.setLong(1, newpiid);

			pstmtDelete.executeUpdate();
		} catch (java.sql.SQLException sqle) {
			throw IMExceptionHandler.self().createException(
				"IM_102", 
				"MBLProcessInstance.remove",
				new Object[] { new Long(newpiid), sqlDel }, 
				sqle );
		} finally {
			MUtil.clean(null, pstmtDelete);
		}
	}

	/**
	 * The insert names 15 columns, matching the 15 parameters set in clone. The select's column
	 * names must match the names clone reads.
	 */
	public static void initSQLStatements() {
		StringBuffer sbSelect = new StringBuffer(500);
		sbSelect.append("SELECT PARENTID, RPID, DUEDATE, STARTTIME, ");
		sbSelect.append("STATUS, PRIORITY, ISCALLBACKCALLER, ");
		sbSelect.append("CREATOR, STARTPOINT, ");
		sbSelect.append("NODEVISITED, PI_LOCK ");
		sbSelect.append("FROM BIZLOGIC_PROCESSINSTANCE ");
		sbSelect.append("WHERE PROCESS_INSTANCE_ID = ?");
		sqlSelect = sbSelect.toString();

		StringBuffer sbInsert = new StringBuffer(500);
		sbInsert.append("INSERT INTO BIZLOGIC_PROCESSINSTANCE( ");
		sbInsert.append("PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
		sbInsert.append("PROCESS_INSTANCE_NAME, PARENTID, RPID, ");
		sbInsert.append("DUEDATE, STARTTIME, STATUS, PRIORITY, ");
		sbInsert.append("ISCALLBACKCALLER, CREATOR, ");
		sbInsert.append("STARTPOINT, NODEVISITED, PI_LOCK, FOLDER_ID) ");
		sbInsert.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
		sbInsert.append("?, ?, ?)");
		sqlInsert = sbInsert.toString();

		StringBuffer sbSqlSelPI = new StringBuffer(100);
		sbSqlSelPI.append("SELECT CALLERINFO ");
		sbSqlSelPI.append("FROM BIZLOGIC_PROCESSINSTANCE ");
		sbSqlSelPI.append("WHERE PROCESS_INSTANCE_ID = ?");
		sqlSelPI = sbSqlSelPI.toString();

		StringBuffer sbSqlUpdPI = new StringBuffer(100);
		sbSqlUpdPI.append("UPDATE BIZLOGIC_PROCESSINSTANCE ");
		sbSqlUpdPI.append("SET CALLERINFO = ? WHERE PROCESS_INSTANCE_ID = ?");
		sqlUpdPI = sbSqlUpdPI.toString();

		StringBuffer sbSqlDel = new StringBuffer(100);
		sbSqlDel.append("DELETE FROM BIZLOGIC_PROCESSINSTANCE ");
		sbSqlDel.append("WHERE PROCESS_INSTANCE_ID = ?");
		sqlDel = sbSqlDel.toString();
	}
}
