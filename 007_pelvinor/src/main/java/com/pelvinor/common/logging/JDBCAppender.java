package com.pelvinor.common.logging;

import com.pelvinor.common.SBMRuntimeException;
import com.pelvinor.common.SBMUtils;
import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.common.databases.QueryManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The log table of the database logging (a log row per message: time, logger, level, text),
 * created and dropped by the DB-setup tool (ControlDBSchema -c JDBCAppender) on the oebps
 * database.
 */
public class JDBCAppender {

  public static final String LOG_TABLE = "SBM_LOG";

  private static final String CREATE_LOG_TABLE = "CREATE TABLE " + LOG_TABLE
      + " (LOG_DATE TIMESTAMP, LOGGER VARCHAR(255), LOG_LEVEL VARCHAR(16), MESSAGE VARCHAR(4000))";

  public static void createLogTables() {
    if (QueryManager.doesTableExist(LOG_TABLE)) return;
    Connection connection = null;
    Statement statement = null;
    try {
      connection = DatabaseManager.getConnection("no component");
      statement = connection.createStatement();
      statement.executeUpdate(CREATE_LOG_TABLE);
    } catch (SQLException e) {
      throw new SBMRuntimeException("JDBCAppender.createLogTables(): " + e.getMessage());
    } finally {
      SBMUtils.clean(null, statement, connection);
    }
  }

  public static void dropLogTables() {
    if (QueryManager.doesTableExist(LOG_TABLE)) QueryManager.dropTable(LOG_TABLE);
  }
}
