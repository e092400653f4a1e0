package com.zalrador.userManager;

import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connections of the user store and the ACL tables. By default each call opens a JDBC connection
 * from sbmdb.properties (SBMDatabase); after setUseDataSource(name) connections come from that
 * JNDI DataSource (ServiceLocator). In direct mode (setUseDirectConnection(true)) one JDBC
 * connection is shared until closeDirectConnection().
 */
public class DBConnection {
  private static boolean useDirectConnection = false;
  private static String dataSourceName = null;
  private static Connection directConnection = null;
  private static Boolean db2 = null;

  public static void setUseDirectConnection(boolean direct) {
    useDirectConnection = direct;
  }

  public static void setUseDataSource(String dsName) {
    dataSourceName = dsName;
  }

  public static Connection getConnection() {
    try {
      if (useDirectConnection) {
        synchronized (DBConnection.class) {
          if (directConnection == null || directConnection.isClosed())
            directConnection = SBMDatabase.self().getConnection();
          return directConnection;
        }
      }
      if (dataSourceName != null)
        return DBService.getConnection(ServiceLocator.self().getDataSource(dataSourceName));
      return SBMDatabase.self().getConnection();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException("DBConnection.getConnection(): Cannot get a database connection"
          + (dataSourceName != null && !useDirectConnection ? " from DataSource <" + dataSourceName + ">" : ""), e);
    }
  }

  /**
   * Closes the connection; the shared direct connection stays open until closeDirectConnection.
   */
  public static void closeConnection(Connection conn) {
    if (conn == null || conn == directConnection)
      return;
    try {
      conn.close();
    } catch (SQLException e) {
    }
  }

  public static synchronized void closeDirectConnection() {
    Connection conn = directConnection;
    directConnection = null;
    if (conn != null) {
      try {
        conn.close();
      } catch (SQLException e) {
      }
    }
  }

  /**
   * Closes the result set and the statement, then the connection as closeConnection does. Any
   * argument may be null.
   */
  public static void clean(ResultSet rs, Statement stmt, Connection conn) {
    DBService.clean(rs, stmt, null);
    closeConnection(conn);
  }

  /**
   * Whether the user store is in DB2, from the connection's metadata (read once).
   */
  public static boolean isDB2() throws SQLException {
    if (db2 == null) {
      Connection conn = getConnection();
      try {
        db2 = Boolean.valueOf(conn.getMetaData().getDatabaseProductName().toUpperCase().startsWith("DB2"));
      } finally {
        closeConnection(conn);
      }
    }
    return db2.booleanValue();
  }

  /** Appends the read-past table hint where the database has one (SQL Server, Sybase). */
  public static void addReadPass(StringBuffer sb) {
    DBService.addReadpastHint(sb);
  }

  /** Appends the read-uncommitted clause where the database has one (DB2, Sybase). */
  public static void addUncommittedRead(StringBuffer sb) {
    DBService.addReadUncommittedHint(sb);
  }
}
