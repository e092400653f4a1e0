/*
 * Stores session objects in a single database table keyed by a long session id, with a start time
 * and the session converted to bytes. initSQLStatements builds every SQL string from the column
 * lists and the type mapping, and it must run before any other method, because each method
 * prepares one of the public static statement fields, which start as null. Each data method opens
 * its own connection, binds its parameters, runs one statement and releases its resources in
 * finally. SQL errors go to the inherited handle methods instead of reaching the caller as
 * SQLException. The statement text is logged only when the DAO debug flag is on.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMControl;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SessionDAO extends BLDAOService {
	/**
	 * Column order for the insert. It must match the bind indexes used in create: 1 is the id, 2
	 * is the start time and 3 is the object.
	 */
	private static final String[] CREATE_LIST;
	/**
	 * Columns read by findByPrimaryKey. Their order fixes the result indexes 1 (time) and 2
	 * (bytes) used there.
	 */
	private static final String[] LOAD_LIST;

	static {
		CREATE_LIST = new String[] {
			"SESSION_ID", 
			"START_TIME", 
			"SESSION_OBJ" };

		LOAD_LIST = new String[] {
			"START_TIME", 
			"SESSION_OBJ" };
	}

	/**
	 * Returns null when no row matches or when an SQLException was handled. Otherwise it returns a
	 * two-element Vector holding the start time as a Long and the object rebuilt from the stored
	 * bytes. If several rows share the id, each one replaces v, so the last row read wins.
	 */
	public static Object findByPrimaryKey(long sesid) {
		Connection conn = null;
		PreparedStatement pstmtFindByPrimaryKey = null;
		ResultSet rs = null;
		Vector v = null;
		try {
			conn = getConnection();

			pstmtFindByPrimaryKey = conn.prepareStatement(findByPrimaryKey);

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						findByPrimaryKey, new Object[0]);

			pstmtFindByPrimaryKey.setLong(1, sesid);

			rs = pstmtFindByPrimaryKey.executeQuery();
			while (rs.next()) {
				v = new Vector(2);
				v.addElement(new Long(getDateValue(rs, 1)));
				v.addElement(convertToObject(rs.getBytes(2)));
			}

		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(rs, pstmtFindByPrimaryKey, conn);
		}
		return v;
	}

	/**
	 * The table DDL declares no key or unique constraint on SESSION_ID, so a repeated id adds
	 * another row rather than failing there.
	 */
	public static void create(long sesid, long starttime, Session session) {
		Connection conn = null;
		PreparedStatement pstmtCreate = null;
		try {
			conn = getConnection();

			pstmtCreate = conn.prepareStatement(create);

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						create, new Object[0]);

			pstmtCreate.setLong(1, sesid);
			setDateValue(pstmtCreate, 2, starttime);
			pstmtCreate.setBytes(3, convertToBytes(session));

			pstmtCreate.executeUpdate();
		} catch (SQLException sqlex) {
			// The session id is passed to handle as context, unlike the other methods.
			handle(sqlex, "SessionDAO.create(PKey: " + sesid + ")");
		} finally {
			clean(null, pstmtCreate, conn);
		}
	}

	public static void remove(long sesid) {
		Connection conn = null;
		PreparedStatement pstmtRemove = null;
		try {
			conn = getConnection();
			pstmtRemove = conn.prepareStatement(remove);

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						remove, new Object[0]);

			pstmtRemove.setLong(1, sesid);

			pstmtRemove.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, pstmtRemove, conn);
		}
	}

	/**
	 * Writes the session's last access time into START_TIME, so that column tracks the latest
	 * access that removeExpiredSessions compares against.
	 */
	public static void update(Session session) {
		Connection conn = null;
		PreparedStatement pstmtUpdate = null;
		try {
			conn = getConnection();
			pstmtUpdate = conn.prepareStatement(update);

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						update, new Object[0]);

			setDateValue(pstmtUpdate, 1, session.getLastAccessTime());
			pstmtUpdate.setLong(2, session.getID());

			pstmtUpdate.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, pstmtUpdate, conn);
		}
	}

	/**
	 * Deletes rows whose START_TIME is strictly less than expiredtime. For example, with
	 * expiredtime 1000 a row at 999 is removed and a row at 1000 is kept.
	 */
	public static void removeExpiredSessions(long expiredtime) {
		Connection conn = null;
		PreparedStatement pstmtRemoveExpiredSessions = null;
		try {
			conn = getConnection();
			pstmtRemoveExpiredSessions = conn
					.prepareStatement(removeExpiredSessions);

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						removeExpiredSessions, new Object[0]);

			setDateValue(pstmtRemoveExpiredSessions, 1, expiredtime);

			pstmtRemoveExpiredSessions.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, pstmtRemoveExpiredSessions, conn);
		}
	}

	public static void createTable() {
		Connection conn = null;
		PreparedStatement pstmtCreateSessionTable = null;
		try {
			conn = getConnection();
			pstmtCreateSessionTable = conn.prepareStatement(createSessionTable);

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						createSessionTable, new Object[0]);

			pstmtCreateSessionTable.executeUpdate();
			// This second debug message is reached only when the DDL ran without an SQLException.
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1186",
						"BizLogic_Session", new Object[0]);
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, pstmtCreateSessionTable, conn);
		}
	}

	/**
	 * Uses a plain Statement because the query has no parameters. Throwable is caught, so any
	 * failure yields 0, the same result as an empty table.
	 */
	public static int getSessionCount() {
		Connection conn = null;
		Statement stmtGetSessionCount = null;
		ResultSet rs = null;

		int count = 0;
		try {
			conn = getConnection();
			stmtGetSessionCount = conn.createStatement();

			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						getSessionCount, new Object[0]);

			rs = stmtGetSessionCount.executeQuery(getSessionCount);
			if (rs.next())
				count = rs.getInt(1);
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, stmtGetSessionCount, conn);
		}
		return count;
	}

	/**
	 * Rebuilds a Session from every row's SESSION_OBJ. A null conversion throws BizLogicException,
	 * which this catch does not handle, so it propagates after finally has closed the resources.
	 */
	public static Vector getSessionList() {
		Connection conn = null;
		PreparedStatement pstmtGetSessionList = null;
		ResultSet rset = null;
		Vector sessionList = new Vector();
		Session session = null;
		InputStream is = null;

		try {
			conn = getConnection();
			pstmtGetSessionList = conn.prepareStatement(getSessionList);
			rset = pstmtGetSessionList.executeQuery();
			while (rset.next()) {
				is = rset.getBinaryStream(1);
				session = (Session) convertToObject(is);
				if (session == null)
					throw new BizLogicException(
							"BizLogic_ERR_924",
							"SessionDAO.getSessionList");
				sessionList.add(session);
			}
		} catch (SQLException sqlerr) {
			// Drops sessions already read, so an SQL failure returns an empty list rather than a
			// partial one.
			sessionList.clear();
			handle(sqlerr);
		} finally {
			clean(is, rset, pstmtGetSessionList, conn);
		}
		return sessionList;
	}

	/**
	 * Synchronized so that concurrent initializations do not interleave their writes to the shared
	 * statement fields.
	 */
	public static synchronized void initSQLStatements() {
		StringBuffer createTable = new StringBuffer();

		createTable.append("create table ");
		createTable.append("BIZLOGIC_SESSION");
		createTable.append(" (");
		createTable.append("SESSION_ID");
		createTable.append(" ");
		createTable.append(SBMControl.dbmap.getSQLTypeWithSize(Long.TYPE));
		createTable.append(", ");
		createTable.append("START_TIME");
		createTable.append(" ");
		createTable.append(SBMControl.dbmap.getSQLTypeWithSize(Long.TYPE));
		createTable.append(", ");
		createTable.append("SESSION_OBJ");
		createTable.append(" ");
		// The type for the object column is whatever the mapping returns for the Object class.
		createTable.append(SBMControl.dbmap.getSQLTypeWithSize(new Object()
				.getClass()));

		createTable.append(")");
		createSessionTable = createTable.toString();

		StringBuffer sql = new StringBuffer();

		sql.append("insert into ");
		sql.append("BIZLOGIC_SESSION");
		sql.append(" (");

		// Each loop adds a comma after every entry but the last, giving "insert into
		// BIZLOGIC_SESSION (SESSION_ID, START_TIME, SESSION_OBJ) values (?, ?, ?)".
		int ix = 0;
		for (; ix < CREATE_LIST.length; ix++) {
			sql.append(CREATE_LIST[ix]);
			if (ix != CREATE_LIST.length - 1)
				sql.append(", ");
		}

		sql.append(") values (");
		for (ix = 0; ix < CREATE_LIST.length; ix++) {
			sql.append("?");
			if (ix != CREATE_LIST.length - 1)
				sql.append(", ");
		}

		sql.append(")");

		create = sql.toString();
		sql = new StringBuffer();
		sql.append("select ");
		for (ix = 0; ix < LOAD_LIST.length; ix++) {
			sql.append(LOAD_LIST[ix]);
			if (ix != LOAD_LIST.length - 1)
				sql.append(", ");
		}

		sql.append(" from ");
		sql.append("BIZLOGIC_SESSION");

		sql.append(" where ");
		sql.append("SESSION_ID");
		sql.append(" = ?");
		// Result: "select START_TIME, SESSION_OBJ from BIZLOGIC_SESSION where SESSION_ID = ?".
		findByPrimaryKey = sql.toString();
		sql = new StringBuffer();
		sql.append("update ");
		sql.append("BIZLOGIC_SESSION");
		sql.append(" set ");
		sql.append("START_TIME");
		sql.append(" = ? ");

		sql.append(" where ");
		sql.append("SESSION_ID");
		sql.append(" = ?");
		// Parameter 1 is the time and 2 is the id, matching the binding order in update().
		update = sql.toString();
		sql = new StringBuffer();
		sql.append("delete from ");
		sql.append("BIZLOGIC_SESSION");

		sql.append(" where ");
		sql.append("SESSION_ID");
		sql.append(" = ?");
		remove = sql.toString();
		sql = new StringBuffer();
		sql.append("delete from ");
		sql.append("BIZLOGIC_SESSION");

		sql.append(" where ");
		sql.append("START_TIME");
		sql.append(" < ?");
		removeExpiredSessions = sql.toString();

		sql = new StringBuffer(100);
		sql.append("select count(*) from ");
		sql.append("BIZLOGIC_SESSION");
		getSessionCount = sql.toString();

		sql = new StringBuffer();
		sql.append("select ");
		sql.append("SESSION_OBJ");
		sql.append(" from ");
		sql.append("BIZLOGIC_SESSION");
		getSessionList = sql.toString();

		// The statements are logged only after all fields have been assigned.
		printSQLStatements();
	}

	/**
	 * Logs each built statement except createSessionTable, which createTable logs when it runs.
	 */
	private static void printSQLStatements() {
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debug("SessionDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					findByPrimaryKey, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					create, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					update, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					remove, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					removeExpiredSessions, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					getSessionCount, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					getSessionList, new Object[0]);
		}
	}

	/**
	 * These fields stay null until initSQLStatements assigns them. They are public and non-final,
	 * and every call to it overwrites them.
	 */
	public static String findByPrimaryKey = null;
	public static String create = null;
	public static String update = null;
	public static String remove = null;
	public static String removeExpiredSessions = null;
	public static String createSessionTable = null;
	public static String getSessionCount = null;
	public static String getSessionList = null;
}
