/*
 * Runs SQL for the BizPulse engine over JDBC, opening a connection from the locator's configured
 * data source for each call. Each execute method prepares the statement, binds parameters by
 * position, runs it and hands result set, statement and connection to SBMDAOService.clean in a
 * finally block. SQL and DBError failures go to databasePolicy, which runs a probe query with
 * testJDBCConnection to choose between an access error and a plain database error. The constructor
 * reads the trace flag and, for an active Sybase database, sets session options once. The
 * statement registration, counter and transaction hooks have empty bodies here.
 */
package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatement;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDAOService;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BPEJBPreparedStatementMgr implements BPPreparedStatement.DBAccessMgr {

	/**
	 * Read once in the constructor; when true, the execute methods log the statement text, with
	 * bound values for prepared statements, before running it.
	 */
	private boolean db_trace;
	private BPResource.ServiceLocator locator = null;

	/**
	 * The trace flag is read before the activity check, so it is set even when the manager is
	 * inactive and init_conn is skipped.
	 */
	public BPEJBPreparedStatementMgr(BPResource.ServiceLocator locator) throws BSValue.EvalException {
		db_trace = __bpctx.conf().DB_ACCESS_TRACE();
		this.locator = locator;
		if (!is_active())
			return;
		init_conn();
	}

	public BPResource.ServiceLocator locator() {
		return locator;
	}

	private void init_conn() throws BSValue.EvalException {
		Connection c = null;
		Statement s = null;
		try {
			// Only a database named "sybase", in any letter case, gets the session options; other
			// databases open no connection here. Any failure becomes DBError BizPulse_ERR_233
			// carrying the cause's message.
			if (locator.getDatabaseName().equalsIgnoreCase("sybase")) {
				c = get_conn();
				s = c.createStatement();
				s.execute("SET QUOTED_IDENTIFIER ON");
				s.execute("SET TEXTSIZE 2147483647");
			}
		} catch (Exception e) {
			throw new BSValue.DBError("BizPulse_ERR_233",
					"init_conn, error: {0}", e.getMessage());
		} finally {
			SBMDAOService.clean(null, s, c);
		}
	}

	public Connection getConnection() throws BSValue.EvalException {
		// The data source name comes from the locator property whose key is the configured
		// BizPulse data source setting; get_readonly_conn performs the same lookup.
		return locator.getDBConnection(locator.getProperty(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME()));
	}

	private Connection get_conn() throws BSValue.EvalException {
		return getConnection();

	}

	private Connection get_readonly_conn() throws BSValue.EvalException {
		return locator.getDBConnection(locator.getProperty(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME()));
	}

	/**
	 * Inactive when there is no locator, no database name, or the exact, case-sensitive name "any
	 * database"; "Sybase" or "oracle" count as active.
	 */
	public boolean is_active() {
		if (locator == null)
			return false;
		String db_name = locator.getDatabaseName();
		if (db_name == null)
			return false;
		return !db_name.equals("any database");
	}

	public void register_stmt(BPPreparedStatement stmt_active) {
	}

	public void unregister_stmt(BPPreparedStatement stmt_closing) {
	}

	public void inc_total_open_conn() {
	}

	public void dec_total_open_conn() {
	}

	public void reduce_all_counters() {
	}

	public void commit() throws BSValue.EvalException {
	}

	public void close() throws BSValue.EvalException {
	}

	private void closeAll() throws BSValue.EvalException {
	}

	private void flushAll() throws BSValue.EvalException {
	}

	public CallableStatement prepareCall(String str) throws BSValue.EvalException {
		return null;
	}

	public void rollback() throws BSValue.EvalException {

	}

	public void executeQuery(BPPreparedStatement stmt, Object[] in,
			BPPreparedStatement.ProjAction pa) throws BSValue.EvalException {
		Connection c = null;
		ResultSet res = null;
		try {
			// The prepared statement is stored on stmt.pstmt so the finally block can close it
			// together with the result set and connection.
			c = get_readonly_conn(); // must be connected to bp ds
			try {
				stmt.pstmt = c.prepareStatement(stmt.stmt);
				set_params(stmt, in);
				if (db_trace) {
					__bpctx.debug(">> executeQuery: " + stmt.toString(in));
				}
			} catch (SQLException t) {
				throw t;
			}

			res = stmt.pstmt.executeQuery();
			// Rows go to pa.eval one at a time in result order; an empty result set means pa is
			// never called.
			while (res.next())
				pa.eval(res);
		} catch (SQLException t) {
			this.databasePolicy(t, "executeQuery"); 
		} catch (BSValue.DBError t) {
			this.databasePolicy(t, "executeQuery");
		} finally {
			SBMDAOService.clean(res, stmt.pstmt, c);
		}
	}

	public int executeUpdate(BPPreparedStatement stmt, Object[] in)
			throws BSValue.EvalException {
		int result = -1;
		Connection c = null;
		try {
			c = get_conn(); // must be connected to bp ds
			try {
				stmt.pstmt = c.prepareStatement(stmt.stmt);
				set_params(stmt, in);
				if (db_trace) {
					__bpctx.debug(">> executeUpdate: " + stmt.toString(in));
				}
			} catch (SQLException t) {
				throw t;
			}
			// databasePolicy always throws, so this method returns only after executeUpdate
			// succeeds, with the driver's row count.
			result = stmt.pstmt.executeUpdate();
		} catch (SQLException t) {
			this.databasePolicy(t, "executeUpdate");
		} catch (BSValue.DBError t) {
			// For a DBError the context also carries the statement rendered with its parameters,
			// unlike the SQLException branch.
			this.databasePolicy(t, "executeUpdate" + stmt.toString(in));
		} finally {
			SBMDAOService.clean(null, stmt.pstmt, c);
		}
		return result;
	}

	/**
	 * When the service bean call fails, databasePolicy throws, so executeDDLStmt is reached only
	 * when DDL autocommit is off.
	 */
	public void executeDDL(String stmt) throws BSValue.EvalException {
		// with DDL autocommit the statement is run through the BP service bean
		if (SBMControl.dbmap.isDDLAutocommit()) {
			try {
				BizPulseCommon.getServiceLocator().getBPServiceRef().executeDDL(stmt);
				return;
			} catch (BPEvalException t) {
				this.databasePolicy(t.getException(), "executeDDL");
			}
		}
		executeDDLStmt(stmt);
	}

	private void executeDDLStmt(String stmt) throws BSValue.EvalException {
		Connection c = null;
		Statement s = null;
		try {
			c = get_conn(); // must be connected to bp ds
			try {
				s = c.createStatement();
				if (db_trace) {
					__bpctx.debug(">> executeDDL: " + stmt);
				}
			} catch (SQLException t) {
				throw t;
			}
			s.execute(stmt);

		} catch (SQLException t) {
			this.databasePolicy(t, "executeDDL");
		} catch (BSValue.DBError t) {
			this.databasePolicy(t, "executeDDL" + stmt);
		} finally {
			SBMDAOService.clean(null, s, c);
		}
	}

	@Override
	public void executeDDLInTransaction(String stmt) throws BSValue.EvalException {
		Connection c = null;
		Statement s = null;
		try {
			c = locator.getCommonDBConnection();
			try {
				s = c.createStatement();
				if (db_trace) {
					__bpctx.debug(">> executeDDL: " + stmt);
				}
			} catch (SQLException t) {
				throw t;
			}
			s.execute(stmt);
		} catch (SQLException e) {
			throw new BSValue.DBError(e);
		} finally {
			SBMDAOService.clean(null, s, c);
		}
	}

	private void set_params(BPPreparedStatement pstmt, Object[] in)
			throws SQLException {

		PreparedStatement preparedStmt = pstmt.pstmt;

		// JDBC parameters are 1-based, so in[0] binds to index 1; for {5, "x"} this calls
		// setInt(1, 5) and then setString(2, "x").
		int currIndex = 1;
		for (int cnt = 0; cnt < in.length; cnt++) {

			setValue(preparedStmt, currIndex++, in[cnt]);
		}
	}

	private void setValue(PreparedStatement pstmt, int currIndex, Object object)
			throws SQLException {
		// The first matching instanceof test picks the setter; a null element matches none and
		// reaches setObject with null.
		if (object instanceof Integer) {
			int intValue = ((Integer) object).intValue();
			try {
				pstmt.setInt(currIndex, intValue);
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof Long) {
			long longValue = ((Long) object).longValue();
			try {
				pstmt.setLong(currIndex, longValue);
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof Float) {
			float floatValue = ((Float) object).floatValue();
			try {
				pstmt.setFloat(currIndex, floatValue);
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof Double) {
			double doubleValue = ((Double) object).doubleValue();
			try {
				pstmt.setDouble(currIndex, doubleValue);
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof String) {
			String value = (String) object;
			try {
				pstmt.setString(currIndex, value);
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof byte[]) {
			byte[] value = (byte[]) object;
			try {
				pstmt.setBytes(currIndex, value);
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof Clob) {
			Clob value = (Clob) object;
			try {
				pstmt.setClob(currIndex, value);
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof ByteArrayInputStream) {
			ByteArrayInputStream value = (ByteArrayInputStream) object;
			try {
				// The stream length passed is available(), the count of bytes not yet read from
				// the ByteArrayInputStream.
				pstmt.setBinaryStream(currIndex, value, value.available());
			} catch (SQLException t) {
				throw t;
			}
		} else if (object instanceof BPPreparedStatement.NullType) {
			BPPreparedStatement.NullType type = (BPPreparedStatement.NullType) object;
			try {
				// NullType carries the SQL type code that setNull needs for a typed NULL.
				pstmt.setNull(currIndex, type.type);
			} catch (SQLException t) {
				throw t;
			}
		} else {
			try {
				pstmt.setObject(currIndex, object);
			} catch (SQLException t) {
				throw t;
			}
		}
	}

	public void flush(BPPreparedStatement stmt) throws BSValue.EvalException {
	}

	/**
	 * A statement never prepared is skipped; errors from closing are ignored so that flush still
	 * runs afterwards.
	 */
	public void close(BPPreparedStatement stmt) throws BSValue.EvalException {
		PreparedStatement pstmt = stmt.pstmt;
		if (pstmt == null)
			return;
		try {
			pstmt.close();
		} catch (SQLException t) {
		}
		flush(stmt);
	}

	/**
	 * Throws a {@code DBError} if the database can still be reached, otherwise
	 * a {@code DBAccessError}.
	 * 
	 * @param err the original error
	 * @param msg context added to the error message
	 * @throws BSValue.EvalException always
	 */
	private void databasePolicy(Exception err, String msg) throws BSValue.EvalException {
		// The probe result picks the error: an unreachable database gives DBAccessError
		// BizPulse_ERR_235, otherwise DBError BizPulse_ERR_234, each carrying the cause message
		// and the context text.
		if (!testJDBCConnection()) {
			__bpctx.debug("databasepolicy of BPEJBPreparedStatementMgr throwing DBAccessError");
			throw new BSValue.DBAccessError("BizPulse_ERR_235",
					"BPServer cannot establish connection to the database. {0}, {1}", err.getMessage(), msg);
		}

		throw new BSValue.DBError("BizPulse_ERR_234", "databasePolicy, db problem: {0}, {1}", err.getMessage(), msg);

	}

	public boolean testJDBCConnection() {
		Connection conn = null;
		Statement s = null;
		ResultSet rs = null;
		try {
			conn = get_conn();
			s = conn.createStatement();
			// The query only checks that the table can be read; no rows are fetched. SQL and
			// EvalException failures return false, while other runtime exceptions propagate.
			rs = s.executeQuery("SELECT *  FROM BIZPULSEEVENTCOUNTER");
			return true;
		} catch (SQLException e) {
			return false;
		} catch (BSValue.EvalException e) {
			return false;
		} finally {
			SBMDAOService.clean(rs, s, conn);
		}
	}

	public void reestablishConnection() throws BSValue.EvalException {
	}
}
