package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.IConfig;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A number sequence of a stand-alone engine, kept in a sequence table (SEQUENCE_NAME, LAST_NUMBER,
 * INCREMENT_BY, CACHE_SIZE, THRESHOLD) like the server's sequences. Numbers are reserved a cache
 * block at a time on a connection of its own (see init), committed at once.
 */
public class Sequence {
  private static Connection conn = null;

  private final String name;
  private final String table;
  private long current = 0, max = 0;
  private int increment = 1;

  /**
   * Opens the connection of the sequences with the database settings of the configuration.
   */
  public static synchronized void init() throws SQLException {
    if (conn != null && !conn.isClosed()) return;
    IConfig c = __bpctx.conf();
    conn = DriverManager.getConnection(c.DB_URL(), c.DB_USER(), c.DB_PASSWORD());
    conn.setAutoCommit(true);
  }

  public static synchronized void close() throws SQLException {
    if (conn != null) conn.close();
    conn = null;
  }

  public Sequence(String name, String table) {
    this.name = name;
    this.table = table;
  }

  /**
   * Makes the row of the sequence when the table has none.
   */
  public synchronized void startSequence() throws SQLException {
    synchronized (Sequence.class) {
      PreparedStatement s = conn.prepareStatement("SELECT LAST_NUMBER FROM " + table + " WHERE SEQUENCE_NAME = ?");
      try {
        s.setString(1, name);
        ResultSet rs = s.executeQuery();
        if (rs.next()) return;
      } finally {
        s.close();
      }
      PreparedStatement i = conn.prepareStatement("INSERT INTO " + table + " (SEQUENCE_NAME, LAST_NUMBER, INCREMENT_BY, CACHE_SIZE, THRESHOLD) VALUES (?, ?, ?, ?, ?)");
      try {
        i.setString(1, name);
        i.setLong(2, 1);
        i.setInt(3, 1);
        i.setInt(4, 20);
        i.setInt(5, 15);
        i.executeUpdate();
      } finally {
        i.close();
      }
    }
  }

  /**
   * The next number; a new block is reserved when the current one is used up.
   */
  public synchronized long getNextNumber() throws SQLException {
    if (current >= max) reserve();
    long n = current;
    current += increment;
    return n;
  }

  private void reserve() throws SQLException {
    synchronized (Sequence.class) {
      PreparedStatement u = conn.prepareStatement("UPDATE " + table + " SET LAST_NUMBER = LAST_NUMBER + INCREMENT_BY * CACHE_SIZE WHERE SEQUENCE_NAME = ?");
      try {
        u.setString(1, name);
        if (u.executeUpdate() != 1) throw new SQLException("no sequence: " + name + " in " + table);
      } finally {
        u.close();
      }
      PreparedStatement s = conn.prepareStatement("SELECT LAST_NUMBER - (INCREMENT_BY * CACHE_SIZE), LAST_NUMBER, INCREMENT_BY FROM " + table + " WHERE SEQUENCE_NAME = ?");
      try {
        s.setString(1, name);
        ResultSet rs = s.executeQuery();
        rs.next();
        current = rs.getLong(1);
        max = rs.getLong(2);
        increment = rs.getInt(3);
      } finally {
        s.close();
      }
    }
  }
}
