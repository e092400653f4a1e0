/*
 * Stores, reads, updates and deletes process note rows in the BIZLOGIC_PROCESS_NOTES table through
 * JDBC, with one static method per operation. Every operation follows the same path: it gets a
 * connection, asks prepareStatement for a statement by its integer flag, binds parameters,
 * executes, passes any Throwable to handle with a context label, and always calls clean in
 * finally. The SQL text lives in shared static strings that init builds once, lazily and under
 * double-checked locking, on the first prepareStatement call. Create draws its key from a sequence
 * and returns it; the get, update and remove methods then take that key as processNotesId.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotesDAO;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ProcessNotesDAO extends BLDAOService {
	/**
	 * Column names for the insert, in placeholder order. Entry i must describe the same value as
	 * CREATE_LIST[i], because create binds CREATE_LIST[i] to placeholder i+1.
	 */
	private static final String[] CREATE_TABLELIST = {
		/*00*/	"NOTES_ID", "PROCESS_TEMPLATE_ID", 
		/*02*/	"PROCESS_INSTANCE_ID", "WORKSTEP_ID", 
		/*04*/	"LOOPCOUNTER", "WORKITEM_ID", 
		/*06*/	"CSTEP_ID", "CWORKITEM_ID", 
		/*08*/	"NOTES_TYPE", "NOTES_CONTEXT", 
		/*10*/	"REFERENCE_ID", "LAST_MODIFIED_TIME", 
		/*12*/	"NOTES_USER", "WORKSTEP_NAME", 
		/*14*/	"WORKITEM_NAME", "CWORKITEM_NAME", 
		/*16*/	"THREAD_NAME", "NOTES"};
	
	/**
	 * Map keys that create looks up, aligned with CREATE_TABLELIST. For example, index 2
	 * "PROCESSINSTANCEID" fills column PROCESS_INSTANCE_ID at placeholder 3. A new column needs an
	 * entry in both arrays and a matching branch in create.
	 */
	private static final String[] CREATE_LIST = {
		/*00*/	"NOTES_ID", "PROCESSTEMPLATEID",
		/*02*/	"PROCESSINSTANCEID", "WORKSTEPID",
		/*04*/	"LOOPCOUNTER", "WORKITEMID", 
		/*06*/	"CSTEP_ID", "CWORKITEM_ID", 
		/*08*/	"NOTES_TYPE", "NOTES_CONTEXT", 
		/*10*/	"REFERENCE_ID", "LAST_MODIFIED_TIME", 
		/*12*/	"NOTES_USER", "WORKSTEPNAME", 
		/*14*/	"WORKITEMNAME", "CWORKITEM_NAME", 
		/*16*/	"THREAD_NAME", "NOTES"};

	/**
	 * This is volatile so that a thread seeing true in init's unlocked check also sees the SQL
	 * strings assigned before the flag was set.
	 */
	private static volatile boolean initialized = false;

	/**
	 * These SQL strings stay null until initSQLStatements runs, so debug log lines written before
	 * the first statement is prepared show null.
	 */
	private static String createProcessNotes = null;
	public static String getProcessNotes = null;
	public static String updateProcessNotes = null;
	public static String removeProcessNotes = null;
	public static String getReferenceCount = null;
	public static String removeByProcessTemplate = null;
	public static String removeByProcessInstance = null;

	/* Flags for SQL Stmt(s) */
	private static final int CREATE_NOTES_SQL = 1;
	/**
	 * These flags only pick a SQL string in prepareStatement. Any unlisted value makes
	 * prepareStatement return null.
	 */
	private static final int GET_NOTES_SQL = 2;
	private static final int UPDATE_NOTES_SQL = 3;
	private static final int REMOVE_NOTES_SQL = 4;
	private static final int REFERENCE_COUNT_SQL = 5;
	private static final int REMOVE_NOTES_BY_PTID_SQL = 6;
	private static final int REMOVE_NOTES_BY_PIID_SQL = 7;

	/*********************************************************
	 * CRUD (create, retrieve, update, delete) methods START *
	 *********************************************************/
	public static long create(long piid, String notes, Map<String, Object> attrsList) {
		String key = null;
		Object value = null;
		Connection conn = null;
		PreparedStatement pstmtCreateProcessNotes = null;
		// This stays -1 if the sequence call fails, so the handle label then reads "PKey: -1".
		long notesID = -1L;

		try {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
						createProcessNotes,
						"piid=" + piid + ", notes=" + notes
								+ ", notesAttributes=" + attrsList });
			}
			// The id is drawn before any binding, so it is known for the NOTES_ID placeholder and
			// for the error label.
			notesID = BLControl.util.pnotesSeq.getNextNumber();
			conn = getConnection();
			pstmtCreateProcessNotes = prepareStatement(conn, CREATE_NOTES_SQL);

			// Each key is matched case-insensitively. NOTES_ID, PROCESSINSTANCEID and NOTES come
			// from notesID, piid and notes rather than from the map. A null attrsList fails on the
			// first get, and the Throwable catch below receives it.
			for (int ix = 0; ix < CREATE_LIST.length; ix++) {
				key = CREATE_LIST[ix];
				value = attrsList.get(key);
				// These two keys are required and must be Integer values; a Long would cause a
				// ClassCastException.
				if (key.equalsIgnoreCase("NOTES_TYPE")
						|| key.equalsIgnoreCase("NOTES_CONTEXT")) {
					if (value == null) {
						throw new BizLogicException("BizLogic_ERR_1588",
								"ProcessNotesDAO.create", new Object[] { key,
										"PROCESS NOTES" });
					}
					pstmtCreateProcessNotes.setInt(ix + 1, ((Integer) value).intValue());
				} else if (key.equalsIgnoreCase("LOOPCOUNTER")) {
					if (value == null) {
						pstmtCreateProcessNotes.setInt(ix + 1, -1);
					} else {
						pstmtCreateProcessNotes.setInt(ix + 1, ((Integer) value).intValue());
					}
				} else if (key.equalsIgnoreCase("NOTES_USER")) {
					if (value == null) {
						throw new BizLogicException("BizLogic_ERR_1588",
								"ProcessNotesDAO.create", new Object[] {key, "PROCESS NOTES"});
					}
					pstmtCreateProcessNotes.setString(ix + 1, (String) value);
				} else if (key.equalsIgnoreCase("NOTES")) {
					pstmtCreateProcessNotes.setString(ix + 1, notes);
				} else if (key.equalsIgnoreCase("THREAD_NAME")
						|| key.equalsIgnoreCase("WORKSTEPNAME")
						|| key.equalsIgnoreCase("WORKITEMNAME")
						|| key.equalsIgnoreCase("CWORKITEM_NAME")) {
					if (value == null) {
						pstmtCreateProcessNotes.setString(ix + 1, "");
					} else {
						pstmtCreateProcessNotes
								.setString(ix + 1, (String) value);
					}
				} else if (key.equalsIgnoreCase("NOTES_ID")) {
					pstmtCreateProcessNotes.setLong(ix + 1, notesID);
				} else if (key.equalsIgnoreCase("PROCESSINSTANCEID")) {
					pstmtCreateProcessNotes.setLong(ix + 1, piid);
				} else if (key.equalsIgnoreCase("PROCESSTEMPLATEID")
						|| key.equalsIgnoreCase("WORKSTEPID")
						|| key.equalsIgnoreCase("WORKITEMID")
						|| key.equalsIgnoreCase("CSTEP_ID")
						|| key.equalsIgnoreCase("CWORKITEM_ID")
						|| key.equalsIgnoreCase("LAST_MODIFIED_TIME")) {
					if (value == null) {
						throw new BizLogicException("BizLogic_ERR_1588",
								"ProcessNotesDAO.create", new Object[] {
										key, "PROCESS NOTES" });
					}
					pstmtCreateProcessNotes.setLong(ix + 1, ((Long) value).longValue());
				} else if (key.equalsIgnoreCase("REFERENCE_ID")) {
					if (value == null) {
						pstmtCreateProcessNotes.setLong(ix + 1, -1);
					} else {
						pstmtCreateProcessNotes.setLong(ix + 1, ((Long) value).longValue());
					}
				} else {
					throw new BizLogicException("BizLogic_ERR_892",
							"ProcessNotesDAO",
							new Object[] { key });
				}
			}
			// The insert runs only after all 18 placeholders are bound. Any exception thrown in
			// the loop skips it.
			pstmtCreateProcessNotes.executeUpdate();
		} catch (Throwable t) {
			handle(t, "ProcessNotesDAO.create(PKey: " + notesID + ")");
		} finally {
			/*
			 * Close the database resources
			 */
			clean(null, pstmtCreateProcessNotes, conn);
		}
		return notesID;
	}

	public static Map<String, Object> getProcessNotes(long processNotesId){
		Connection conn = null;
		PreparedStatement pstmtGetProcesNotes = null;
		ResultSet rs = null;
		// This starts as an empty map, which is returned unless getAttributes replaces it.
		Map<String, Object> loadedAttrs = new HashMap<>();

		try {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
						getProcessNotes, "pnotes=" + processNotesId });
			}
			conn = getConnection();
			pstmtGetProcesNotes = prepareStatement(conn, GET_NOTES_SQL);
			pstmtGetProcesNotes.setLong(1, processNotesId);
			rs = pstmtGetProcesNotes.executeQuery();
			// A missing row raises ERR_1548 with the id and the table name, instead of returning
			// the empty map directly.
			if (!rs.next()) {
				throw new BizLogicException("BizLogic_ERR_1548",
						"ProcesNotesDAO.getProcesNotes", new Object[] {
								"Process Notes", processNotesId,
								"BIZLOGIC_PROCESS_NOTES" });
			}
			// Turning the row into named attributes is left to QSProcessNotesDAO. It receives the
			// open connection as well as the cursor.
			loadedAttrs = QSProcessNotesDAO.getAttributes(conn, rs);
		} catch (Throwable t) {
			handle(t, "ProcesNotesDAO.getProcesNotes");
		} finally {
			/*
			 * Close the database resources
			 */
			clean(rs, pstmtGetProcesNotes, conn);
		}

		return loadedAttrs;
	}

	/**
	 * The bind order follows updateProcessNotes: NOTES first, LAST_MODIFIED_TIME second, and the
	 * NOTES_ID filter third.
	 */
	public static void update(long processNotesId, String newNotes,	long lastModifiedTime) {
		Connection conn = null;
		PreparedStatement pstmtUpdateProcessNotes = null;

		try {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
						updateProcessNotes, "pnotes=" + processNotesId });
			}
			conn = getConnection();
			pstmtUpdateProcessNotes = prepareStatement(conn, UPDATE_NOTES_SQL);

			pstmtUpdateProcessNotes.setString(1, newNotes);
			pstmtUpdateProcessNotes.setLong(2, lastModifiedTime);
			pstmtUpdateProcessNotes.setLong(3, processNotesId);

			// The row count is not examined, so an unknown id changes nothing and raises nothing
			// here.
			pstmtUpdateProcessNotes.executeUpdate();
		} catch (Throwable t) {
			handle(t, "ProcesNotesDAO.updateProcessNotes");
		} finally {
			/*
			 * Close the database resources
			 */
			clean(null, pstmtUpdateProcessNotes, conn);
		}
	}

	/**
	 * Deletes the single row whose NOTES_ID equals processNotesId.
	 */
	public static void remove(long processNotesId) {
		Connection conn = null;
		PreparedStatement pstmtRemoveProcessNotes = null;

		try {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
						removeProcessNotes, "pnotes=" + processNotesId });
			}
			conn = getConnection();
			pstmtRemoveProcessNotes = prepareStatement(conn, REMOVE_NOTES_SQL);
			pstmtRemoveProcessNotes.setLong(1, processNotesId);
			pstmtRemoveProcessNotes.executeUpdate();
		} catch (Throwable t) {
			handle(t, "ProcesNotesDAO.removeProcessNotes");
		} finally {
			/*
			 * Close the database resources
			 */
			clean(null, pstmtRemoveProcessNotes, conn);
		}
	}

	/**
	 * Deletes every note whose PROCESS_INSTANCE_ID matches, which may be zero rows or many.
	 */
	public static void removeByProcessInstance(long piId) {
		Connection conn = null;
		PreparedStatement pstmtRemoveByProcessInstance = null;

		try {
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
						removeByProcessInstance, "piid = " + piId });
			conn = getConnection();
			pstmtRemoveByProcessInstance = prepareStatement(conn, REMOVE_NOTES_BY_PIID_SQL);
			pstmtRemoveByProcessInstance.setLong(1, piId);
			pstmtRemoveByProcessInstance.executeUpdate();
		} catch (Throwable t) {
			handle(t, "ProcesNotesDAO.removeByProcessInstance");
		} finally {
			clean(null, pstmtRemoveByProcessInstance, conn);
		}
	}

	/**
	 * Deletes every note whose PROCESS_TEMPLATE_ID matches, across all instances of that template.
	 */
	public static void removeByProcessTemplate(long ptId) {
		Connection conn = null;
		PreparedStatement pstmtRemoveByProcessTemplate = null;

		try {
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
						removeByProcessTemplate, "ptid = " + ptId });
			conn = getConnection();
			pstmtRemoveByProcessTemplate = prepareStatement(conn,
					REMOVE_NOTES_BY_PTID_SQL);
			pstmtRemoveByProcessTemplate.setLong(1, ptId);
			pstmtRemoveByProcessTemplate.executeUpdate();
		} catch (Throwable t) {
			handle(t, "ProcesNotesDAO.removeByProcessTemplate");
		} finally {
			clean(null, pstmtRemoveByProcessTemplate, conn);
		}
	}

	/**
	 * The argument is matched against REFERENCE_ID, not NOTES_ID, so this counts the notes that
	 * carry the given id as their reference.
	 */
	public static int getReferenceCount(long processNotesId) {
		Connection conn = null;
		PreparedStatement pstmtGetReferenceCount = null;
		ResultSet rs = null;
		int referenceCount = 0;

		try {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
						getReferenceCount, "pnotes=" + processNotesId });
			}
			conn = getConnection();
			pstmtGetReferenceCount = prepareStatement(conn, REFERENCE_COUNT_SQL);
			pstmtGetReferenceCount.setLong(1, processNotesId);
			rs = pstmtGetReferenceCount.executeQuery();
			// COUNT(*) yields one row. If no row is read, the result stays at its initial value of
			// 0.
			if (rs.next())
				referenceCount = rs.getInt(1);
		} catch (Throwable t) {
			handle(t, "ProcesNotesDAO.getReferenceCount");
		} finally {
			/*
			 * Close the database resources
			 */
			clean(rs, pstmtGetReferenceCount, conn);
		}
		return referenceCount;
	}

	/*******************************************************
	 * CRUD (create, retrieve, update, delete) methods END *
	 *******************************************************/

	private static void init() {
		// This fast path avoids taking the lock once the strings exist.
		if (initialized)
			return;
		synchronized (ProcessNotesDAO.class) {
			// The check is repeated under the lock because another thread may have completed
			// initialization while this one waited.
			if (initialized)
				return;
			/*
			 * One-time initialization of the SQL statement(s).
			 */
			initSQLStatements();
			// The flag is set only after every string is assigned, which is what makes the
			// unlocked check above sound.
			initialized = true;
		}
	}

	/**
	 * Lazy create the JDBC Prepared Statement(s) as and when needed
	 * 
	 * @param sqlQuery
	 *            the type of Statement to create
	 * @return the newly created JDBC <code>PreparedStatement</code>
	 * @throws SQLException
	 *             if there is any database access error
	 */
	private static PreparedStatement prepareStatement(Connection conn,
			int sqlQuery) throws SQLException {
		/*
		 * Initialize self
		 */
		init();

		/*
		 * Build the type of PreparedStatement being requested
		 */
		switch (sqlQuery) {
		case CREATE_NOTES_SQL:
			return conn.prepareStatement(createProcessNotes);
		case GET_NOTES_SQL:
			return conn.prepareStatement(getProcessNotes);
		case UPDATE_NOTES_SQL:
			return conn.prepareStatement(updateProcessNotes);
		case REMOVE_NOTES_SQL:
			return conn.prepareStatement(removeProcessNotes);
		case REFERENCE_COUNT_SQL:
			return conn.prepareStatement(getReferenceCount);
		case REMOVE_NOTES_BY_PTID_SQL:
			return conn.prepareStatement(removeByProcessTemplate);
		case REMOVE_NOTES_BY_PIID_SQL:
			return conn.prepareStatement(removeByProcessInstance);
		// An unknown flag yields null, and the caller's first setLong or setString call on it
		// would then throw a NullPointerException.
		default:
			return null;
		}
	}

	/**
	 * Prepare all the JDBC Statement strings for use.
	 */
	private static synchronized void initSQLStatements() {
		// The method is synchronized on the class, the same monitor init locks, so the reentrant
		// call from init does not block.
		StringBuffer sbuffer = null;
		int ix = 0;

		sbuffer = new StringBuffer(210);
		sbuffer.append("insert into ");
		sbuffer.append("BIZLOGIC_PROCESS_NOTES");
		// addRowlockHint appends its text between the table name and the column list.
		addRowlockHint(sbuffer);
		sbuffer.append(" (");
		// With 18 columns, this produces "(NOTES_ID, ..., NOTES) values (?, ..., ?)": 18 names and
		// 18 placeholders, with no trailing comma after the last one.
		for (ix = 0; ix < CREATE_TABLELIST.length; ix++) {
			sbuffer.append(CREATE_TABLELIST[ix]);
			if (ix != CREATE_TABLELIST.length - 1)
				sbuffer.append(", ");
		}
		sbuffer.append(") values (");
		for (ix = 0; ix < CREATE_TABLELIST.length; ix++) {
			sbuffer.append("?");
			if (ix != CREATE_TABLELIST.length - 1)
				sbuffer.append(", ");
		}
		sbuffer.append(")");
		createProcessNotes = sbuffer.toString();

		StringBuilder sb = new StringBuilder(150);
		// SELECT and FROM come from QSProcessNotesDAO, so the columns returned match what its
		// getAttributes reads.
		sb.append(QSProcessNotesDAO.defaultSelect);
		sb.append(QSProcessNotesDAO.defaultFrom);
		sb.append(" WHERE ");
		sb.append("NOTES_ID").append(" = ? ");
		getProcessNotes = sb.toString();

		sb = new StringBuilder(150);
		sb.append("UPDATE ").append("BIZLOGIC_PROCESS_NOTES");
		sb.append(" SET ").append("NOTES").append(" = ?, ");
		sb.append("LAST_MODIFIED_TIME").append(" = ? ");
		sb.append(" WHERE ").append("NOTES_ID").append(" = ? ");
		updateProcessNotes = sb.toString();

		sb = new StringBuilder(150);
		sb.append("DELETE FROM ").append("BIZLOGIC_PROCESS_NOTES");
		sb.append(" WHERE ").append("NOTES_ID").append(" = ? ");
		removeProcessNotes = sb.toString();

		sb = new StringBuilder(150);
		sb.append("DELETE FROM ").append("BIZLOGIC_PROCESS_NOTES");
		sb.append(" WHERE ").append("PROCESS_INSTANCE_ID").append(" = ? ");
		removeByProcessInstance = sb.toString();

		sb = new StringBuilder(150);
		sb.append("DELETE FROM ").append("BIZLOGIC_PROCESS_NOTES");
		sb.append(" WHERE ").append("PROCESS_TEMPLATE_ID").append(" = ? ");
		removeByProcessTemplate = sb.toString();

		sb = new StringBuilder(150);
		// The COUNT query filters on REFERENCE_ID, which create fills from the map or with -1.
		sb.append("SELECT COUNT(*) FROM ").append("BIZLOGIC_PROCESS_NOTES");
		sb.append(" WHERE ").append("REFERENCE_ID").append(" = ? ");
		getReferenceCount = sb.toString();

		// The strings are logged only after all of them are assigned.
		printSQLStatements();
	}

	private static void printSQLStatements() {
		// Logging runs only when DEBUG_DAO is on; otherwise this method does nothing.
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debug("ProcessNotesDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199", createProcessNotes, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", getProcessNotes, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessNotes, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessNotes, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", getReferenceCount, new Object[] {});
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessTemplate, new Object[] {});
		}
	}
}
