/*
 * Runs the engine's SQL on one JDBC connection that is opened on first use, with autocommit off,
 * so each change stays pending until commit or rollback. The query, update, DDL and connection
 * methods are synchronized on the manager, so threads take turns on the shared connection.
 * getConnection opens the connection, or opens it again, from the locator's datasource. Failures
 * are mapped by error(), which probes the connection with testJDBCConnection to tell a lost
 * connection (DBAccessError) from a failing statement (DBError). Each query, update or DDL
 * prepares a fresh statement and closes it, with its result set, in finally.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * DBAccessMgr of a stand-alone engine: one connection of the service locator, without
 * autocommit, so the statements of an engine call are committed or rolled back together. With no
 * locator, or the database name "no_db" / "any database", it is inactive.
 */
public class BPPreparedStatementMgr implements BPPreparedStatement.DBAccessMgr {
  private final BPResource.ServiceLocator locator;
  /**
   * Read once at construction; false when there is no configuration.
   */
  private final boolean db_trace;
  private Connection conn = null;
  /**
   * Changed only by inc_total_open_conn and dec_total_open_conn.
   */
  private int open_conn = 0;

  public BPPreparedStatementMgr(BPResource.ServiceLocator locator) throws BSValue.EvalException {
    this.locator = locator;
    this.db_trace = __bpctx.conf() != null && __bpctx.conf().DB_ACCESS_TRACE();
  }

  public BPResource.ServiceLocator locator() { return locator; }

  public boolean is_active() {
    if (locator == null) return false;
    String n = locator.getDatabaseName();
    // A missing database name, "no_db" or "any database" makes the manager inactive.
    return n != null && !n.equals("no_db") && !n.equals("any database");
  }

  public synchronized Connection getConnection() throws BSValue.EvalException {
    try {
      // A new connection is opened when none exists yet or the previous one was closed, for
      // example by close() or reestablishConnection.
      if (conn == null || conn.isClosed()) {
        conn = locator.getDBConnection(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME());
        // A locator that returns no connection raises the connection error ERR_235.
        if (conn == null) throw new BSValue.DBAccessError("BizPulse_ERR_235", "BPServer cannot establish connection to the database. {0}, {1}", "no connection", "");
        // Autocommit off, so statements of one engine call are committed or rolled back together.
        conn.setAutoCommit(false);
      }
      return conn;
    } catch (SQLException e) {
      throw new BSValue.DBError(e);
    }
  }

  /**
   * Statements are not tracked, so register, unregister and counter reduction do nothing.
   */
  public void register_stmt(BPPreparedStatement stmt) {}

  public void unregister_stmt(BPPreparedStatement stmt) {}

  public void reduce_all_counters() {}

  public synchronized void inc_total_open_conn() { open_conn++; }

  public synchronized void dec_total_open_conn() { open_conn--; }

  private void set_params(PreparedStatement ps, Object[] in) throws SQLException {
    if (in == null) return;
    for (int i = 0; i < in.length; i++) {
      Object o = in[i];
      // JDBC parameters count from 1, so in[0] binds to parameter 1.
      int k = i + 1;
      // NullType carries the SQL type that setNull needs; a ByteArrayInputStream is bound with its
      // length from available(); any other value goes through setObject.
      if (o instanceof BPPreparedStatement.NullType) ps.setNull(k, ((BPPreparedStatement.NullType) o).type);
      else if (o instanceof ByteArrayInputStream) ps.setBinaryStream(k, (ByteArrayInputStream) o, ((ByteArrayInputStream) o).available());
      else if (o instanceof byte[]) ps.setBytes(k, (byte[]) o);
      else ps.setObject(k, o);
    }
  }

  private BSValue.EvalException error(Exception e, String msg) {
    // When the probe fails, the error is reported as a lost connection rather than a failing
    // statement.
    if (!testJDBCConnection())
      return new BSValue.DBAccessError("BizPulse_ERR_235", "BPServer cannot establish connection to the database. {0}, {1}", e.getMessage(), msg);
    return new BSValue.DBError("BizPulse_ERR_234", "databasePolicy, db problem: {0}, {1}", e.getMessage(), msg);
  }

  public synchronized void executeQuery(BPPreparedStatement stmt, Object[] args, BPPreparedStatement.ProjAction proj) throws BSValue.EvalException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      ps = getConnection().prepareStatement(stmt.stmt);
      set_params(ps, args);
      if (db_trace) __bpctx.debug(">> executeQuery: " + stmt.toString(args));
      rs = ps.executeQuery();
      while (rs.next()) proj.eval(rs);
    } catch (SQLException e) {
      throw error(e, "executeQuery: " + stmt.stmt);
    } finally {
      // The result set is closed before its statement.
      close(rs, ps);
    }
  }

  public synchronized int executeUpdate(BPPreparedStatement stmt, Object[] args) throws BSValue.EvalException {
    PreparedStatement ps = null;
    try {
      ps = getConnection().prepareStatement(stmt.stmt);
      set_params(ps, args);
      if (db_trace) __bpctx.debug(">> executeUpdate: " + stmt.toString(args));
      return ps.executeUpdate();
    } catch (SQLException e) {
      throw error(e, "executeUpdate: " + stmt.stmt);
    } finally {
      close(null, ps);
    }
  }

  public synchronized void executeDDL(String sql) throws BSValue.EvalException {
    Statement s = null;
    try {
      s = getConnection().createStatement();
      if (db_trace) __bpctx.debug(">> executeDDL: " + sql);
      s.execute(sql);
    } catch (SQLException e) {
      throw error(e, "executeDDL: " + sql);
    } finally {
      close(null, s);
    }
  }

  /**
   * DDL runs on the same connection without autocommit, so it commits with the rest of the pending
   * work.
   */
  public void executeDDLInTransaction(String sql) throws BSValue.EvalException { executeDDL(sql); }

  public synchronized CallableStatement prepareCall(String sql) throws BSValue.EvalException {
    try {
      // The caller owns the returned statement and must close it.
      return getConnection().prepareCall(sql);
    } catch (SQLException e) {
      throw new BSValue.DBError(e);
    }
  }

  /**
   * Errors while closing are ignored, so they cannot hide the error already being thrown.
   */
  private static void close(ResultSet rs, Statement s) {
    try {
      if (rs != null) rs.close();
    } catch (SQLException e) {
    }
    try {
      if (s != null) s.close();
    } catch (SQLException e) {
    }
  }

  public void close(BPPreparedStatement stmt) throws BSValue.EvalException {
    // A statement that was never prepared has nothing to close.
    if (stmt.pstmt == null) return;
    try {
      stmt.pstmt.close();
    } catch (SQLException e) {
    }
  }

  public synchronized void commit() throws BSValue.EvalException {
    // No connection yet means nothing is pending, so commit and rollback return quietly.
    if (conn == null) return;
    try {
      conn.commit();
    } catch (SQLException e) {
      throw new BSValue.DBError(e);
    }
  }

  public synchronized void rollback() throws BSValue.EvalException {
    if (conn == null) return;
    try {
      conn.rollback();
    } catch (SQLException e) {
      throw new BSValue.DBError(e);
    }
  }

  public synchronized void close() throws BSValue.EvalException {
    if (conn == null) return;
    try {
      conn.close();
    } catch (SQLException e) {
      throw new BSValue.DBError(e);
    } finally {
      // conn is cleared even when closing fails, so the next getConnection opens a new connection.
      conn = null;
    }
  }

  /**
   * The connection can read BIZPULSEEVENTCOUNTER.
   */
  public synchronized boolean testJDBCConnection() {
    Statement s = null;
    ResultSet rs = null;
    try {
      s = getConnection().createStatement();
      // Only whether the query runs counts; the rows are not read.
      rs = s.executeQuery("SELECT * FROM BIZPULSEEVENTCOUNTER");
      return true;
    } catch (SQLException e) {
      try {
        // The failed transaction is rolled back before false is returned.
        conn.rollback();
      } catch (Exception e2) {
      }
      return false;
    } catch (BSValue.EvalException e) {
      // Failing to get a connection also reports false.
      return false;
    } finally {
      close(rs, s);
    }
  }

  public synchronized void reestablishConnection() throws BSValue.EvalException {
    try {
      if (conn != null) conn.close();
    } catch (SQLException e) {
    }
    conn = null;
    // A new connection is opened at once, so a connection failure surfaces here rather than at the
    // next statement.
    getConnection();
  }
}
