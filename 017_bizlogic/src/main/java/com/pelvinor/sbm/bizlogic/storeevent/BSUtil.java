/*
 * Helpers for the BizStore database: a lazily created singleton that picks the BizStore datasource
 * and runs DDL, plus static helpers that bind Java values to PreparedStatement parameters by JDBC
 * type code, parse string timestamps and longs, and classify vendor SQL errors. Value binding runs
 * through setValue, which hands off to setBoolean and stringToTimestamp. View checks open a
 * connection through BSControl.util, test the view with checkViewExists, and pass the connection
 * to clean in a finally block. logDynamicViewCreateError writes a failed view SQL to a file under
 * the SBM home temp directory.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocalHome;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

public class BSUtil extends SBMDAOService {
  /**
   * Volatile so that the double-checked locking in self() publishes a fully built instance;
   * close() sets it back to null.
   */
  private static volatile BSUtil self;

  private Statement stmt_any;

  /**
   * JNDI datasource names used by getBSConnection. They are public, non-final instance fields, so
   * any holder of the singleton can reassign them.
   */
  public String DS_JNDI_NAME = "BizStoreDB";

  public String SYNC_DS_JNDI_NAME = "BizLogicDB";

  public int MAX_CHOICES_SIZE = 1750;

  static final String PATTERN_PT_NAME = "<PT_NAME>", PATTERN_DS_TABLE_NAME = "<DS_TABLE_NAME>",
      PATTERN_VIEW_NAME = "<PT_VIEW_NAME>", PATTERN_COLUMN_NAME = "<COLUMN_NAME>",
      PATTERN_ALIAS_NAME = "<ALIAS_NAME>";

  static final String PT_NAME = "PT_NAME", PT_ID = "PT_ID",

      INSTANCE_DS = "INSTANCE_DS", MONITOR_DS = "MONITOR_DS", COLUMN_NAME = "COLUMN_NAME",
      ALIAS_NAME = "ALIAS_NAME", VIEW_NAME = "VIEW_NAME", ATOMIC = "ATOMIC", EXTERNAL = "EXTERNAL",
      NESTED = "NESTED", WEBSERVICE = "WEBSERVICE", SUBSCRIBER = "SUBSCRIBER",
      PUBLISHER = "PUBLISHER";

  static final String WS_VIEW_COLUMN_PREFIX = "WS_";

  /**
   * Tolerance for treating a double as zero. For example, BSWIResourceUsage skips any resource
   * whose unit count lies within 1e-8 of 0.
   */
  public final static double PRECISION = 0.00000001d;

  private BSUtil() {}

  /**
   * Lazy singleton with double-checked locking. The second null test inside the lock stops two
   * threads that both saw null from creating two instances.
   */
  public static BSUtil self() {
    if (self == null) {
      synchronized (BSUtil.class) {
        if (self == null)
          self = new BSUtil();
      }
    }
    return self;
  }

  /**
   * Uses the BizLogicDB datasource when BSControl reports a synchronized BizStore, and the
   * BizStoreDB datasource otherwise.
   */
  public final Connection getBSConnection() throws SQLException {
    if (BSControl.isSyncBizStore()) {
      return getConnection(SYNC_DS_JNDI_NAME);
    }
    return getConnection(DS_JNDI_NAME);
  }

  public final void closeBSConnection(Connection conn) {
    clean(null, null, conn);
  }

  public final void executeDDLStmt(String sql) throws Exception {
    executeDDLStmt(sql, false);
  }

  /**
   * Runs a DDL statement either directly on a BizStore connection or through the Service local
   * EJB's executeDDL, depending on the flags below.
   */
  public final void executeDDLStmt(String sql, boolean alwaysNewTX) {
    Connection conn = null;
    Statement stmt_any = null;
    try {
      if (BSControl.DEBUG_SQL) {
        BSControl.logger.debugKey("BizStore_MSG_001", new Object[] {sql});
      }
      // The SQL runs directly only when the database map reports DDL as not autocommitting and the
      // caller did not ask for a new transaction; in every other case it goes to the EJB.
      if ((!SBMControl.dbmap.isDDLAutocommit() && !alwaysNewTX)) {
        conn = getBSConnection();
        stmt_any = conn.createStatement();
        stmt_any.execute(sql);
      } else {
        ServiceLocalHome serviceHome =
            (ServiceLocalHome) SBMHomeFactory.self().lookupLocalHome(ServiceLocalHome.class);
        ServiceLocal serviceLocal = serviceHome.create();
        serviceLocal.executeDDL(sql);
      }
    } catch (Throwable th) {
      // Any Throwable, including EJB lookup or create failures, is rethrown as a BizStoreException
      // that carries the SQL and the flag.
      throw new BizStoreException("BizStore_MSG_1535", "BSUtil.executeDDLStmt()",
          new Object[] {sql, Boolean.valueOf(alwaysNewTX)}, th);
    } finally {
      clean(null, stmt_any, conn);
    }
  }

  /**
   * Passes all arguments unchanged to BSDataslot.updateDSTable.
   */
  public static void updateBSNewDataSlotsForPTR(ArrayList names, ArrayList types, ArrayList values,
      CommonEvent event, boolean isGlobal) throws Exception {
    BSDataslot.updateDSTable(names, types, values, event, isGlobal);
  }

  /**
   * Binds o at position pos according to the java.sql.Types code in type. A null o binds SQL NULL
   * of that type. String values are parsed per type; for example, type BIGINT with "42" calls
   * setLong(pos, 42).
   */
  public static final void setValue(PreparedStatement stmt, int type, int pos, Object o)
      throws SQLException {
    int sqltype = type; // this is Types type, not an object type
    if (o == null) {
      stmt.setNull(pos, sqltype);
    } else {
      // VARBINARY is checked before the String test, so a string value for a binary column is also
      // turned into bytes and bound as a stream of exactly that length.
      if (type == Types.VARBINARY) {
        byte[] ba = convertToBytes(o);
        stmt.setBinaryStream(pos, new ByteArrayInputStream(ba), ba.length);
        return;
      } else if (o instanceof String) {
        switch (type) {
          case Types.TIMESTAMP:
          case Types.DATE: {
            // A date string must hold epoch milliseconds: "1000" binds a timestamp one second
            // after the epoch. A non-numeric string throws NumberFormatException.
            Timestamp ts = stringToTimestamp((String) o);
            stmt.setTimestamp(pos, ts);
            break;
          }
          case Types.DECIMAL: {
            BigDecimal bd = new BigDecimal((String) o);
            stmt.setBigDecimal(pos, bd);
            break;
          }
          case Types.BIGINT: {
            long lg = Long.valueOf((String) o).longValue();
            stmt.setLong(pos, lg);
            break;
          }
          case Types.REAL: {
            // Converting to Double
            double db = Double.valueOf((String) o).doubleValue();
            stmt.setDouble(pos, db);
            break;
          }
          case Types.CHAR:
          case Types.VARCHAR: {
            String st = (String) o;
            stmt.setString(pos, st);
            break;
          }
          case Types.BIT: {
            // Boolean.valueOf yields true only for "true" in any letter case; "1", "yes" and all
            // other text bind false.
            boolean bo = Boolean.valueOf((String) o).booleanValue();
            BSUtil.setBoolean(stmt, pos, bo);
            break;
          }
          default:
            break;
        }
      } else {
        // Values that are not strings are cast to the wrapper class each type expects, so a
        // mismatched class, such as an Integer for BIGINT, throws ClassCastException. Unlisted
        // types fall through to setObject.
        switch (type) {
          case Types.TIMESTAMP:
          case Types.DATE:
            stmt.setTimestamp(pos, (Timestamp) o);
            break;
          case Types.DECIMAL:
            stmt.setBigDecimal(pos, (BigDecimal) o);
            break;
          case Types.BIGINT:
            stmt.setLong(pos, ((Long) o).longValue());
            break;
          case Types.REAL:
            stmt.setDouble(pos, ((Double) o).doubleValue());
            break;
          case Types.BIT:
            setBoolean(stmt, pos, ((Boolean) o).booleanValue());
            break;
          default:
            stmt.setObject(pos, o);
            break;
        }
      }
    }
  }

  /**
   * On PostgreSQL the flag is bound as the integer 1 or 0. Other databases get a native boolean.
   */
  public static void setBoolean(PreparedStatement stmt, int pos, boolean bool) throws SQLException {
    if (ServiceLocator.self().isPostgresql()) {
      if (bool == true) {
        stmt.setInt(pos, 1);
      } else {
        stmt.setInt(pos, 0);
      }
    } else {
      stmt.setBoolean(pos, bool);
    }
  }

  public static final void setValue(PreparedStatement stmt, int pos, String val)
      throws SQLException {
    // the string constant <NULL> is stored as a database null.
    if (val == null || "<NULL>".equals(val)) {
      stmt.setNull(pos, Types.VARCHAR);
    } else {
      stmt.setString(pos, val);
    }
  }

  /**
   * Binds long text. Oracle gets a character stream sized in chars; other databases get an ASCII
   * stream of the platform-default-encoded bytes, sized in bytes. Null binds a VARCHAR NULL.
   */
  public static final void setLongAsciiValue(PreparedStatement stmt, int pos, String val)
      throws SQLException {
    ByteArrayInputStream byteStream = null;
    try {
      if (val == null) {
        stmt.setNull(pos, Types.VARCHAR);
      } else if (SBMControl.dbmap.getDatabaseName().equalsIgnoreCase("oracle")) {
        stmt.setCharacterStream(pos, new StringReader(val), val != null ? val.length() : 0);
      } else {
        if (val != null) {
          byte[] ba = val.getBytes();
          byteStream = new ByteArrayInputStream(ba);
          stmt.setAsciiStream(pos, byteStream, ba.length);
        }
      }
    } catch (SQLException se) {
      throw se;
    } finally {
      clean(byteStream, null, null, null);
    }
  }

  /**
   * Null binds a VARBINARY NULL. Otherwise the array is streamed with its full length.
   */
  public static final void setLongBinaryValue(PreparedStatement stmt, int pos, byte[] val)
      throws SQLException {
    ByteArrayInputStream byteStream = null;
    try {
      if (val == null) {
        stmt.setNull(pos, Types.VARBINARY);
      } else {
        byteStream = new ByteArrayInputStream(val);
        stmt.setBinaryStream(pos, byteStream, val.length);
      }
    } catch (SQLException se) {
      throw se;
    } finally {
      clean(byteStream, null, null, null);
    }
  }

  /**
   * Null or empty input yields null. Any other input must parse as a long of epoch milliseconds,
   * or NumberFormatException is thrown.
   */
  public static final Timestamp stringToTimestamp(String str) {
    Timestamp ts = null;
    if (str != null && !str.isEmpty()) {
      long t = Long.valueOf(str);
      ts = new Timestamp(t);
    }
    return ts;
  }

  /**
   * Null maps to -1. An empty or non-numeric string throws NumberFormatException instead.
   */
  public static final long stringToLong(String str) {
    long ln = -1;
    if (str != null) {
      ln = Long.valueOf(str);
    }
    return ln;
  }

  /**
   * A fast check if exception occured is of type 'already exists'. This works only on MSSQL,
   * Oracle, IBMDB2, Sybase, OpenEdge and PostgreSQL.
   */
  public static final boolean isDuplicatedObjectException(SQLException sqle) {
    if (BSControl.DEBUG_ENGINE)
      BSControl.logger.debug("SQLException, vendor error code = " + sqle.getErrorCode());
    String dbmsname = SBMControl.dbmap.getDatabaseName();
    int errCode = sqle.getErrorCode();
    boolean res = false;
    // The database name is matched without regard to case, and two vendor error codes are accepted
    // per database. A DBMS not listed here always yields false.
    if (dbmsname.equalsIgnoreCase("mssqlserver")) {
      res = (errCode == 2627 || errCode == 2714);
    } else if (dbmsname.equalsIgnoreCase("oracle")) {
      res = (errCode == 1 || errCode == 955);
    } else if (dbmsname.equalsIgnoreCase("ibmdb2")) {
      res = (errCode == -803 || errCode == -601);
    } else if (dbmsname.equalsIgnoreCase("sybase")) {
      res = (errCode == 2601 || errCode == 2714);
    } else if ("openedge".equalsIgnoreCase(dbmsname)) {
      res = (errCode == 7518 || errCode == 7535);
    } else if ("postgresql".equalsIgnoreCase(dbmsname)) {
      res = (errCode == 23505 || errCode == 42710);
    }
    return res;
  }

  /**
   * Returns the configured value if it lies within [minval, maxval], otherwise logs and returns
   * the default value.
   */
  public Double validateNumberValue(double minval, double maxval, double confvalue,
      double defaultval, String paramName) {
    Double val = null;
    // Both bounds are inclusive. For example, min 1, max 10, configured 15 and default 5 returns 5
    // and logs the name with 15 and 5. A NaN configured value fails both tests and also gets the
    // default.
    if ((confvalue >= minval) && (confvalue <= maxval)) {
      val = new Double(confvalue);
    } else {
      val = new Double(defaultval);
      BSControl.logger.infoKey("BizStore_MSG_520",
          new Object[] {paramName, new Double(confvalue), val});
    }
    return val;
  }

  /**
   * checks whether the view for the processtemplate name exists.
   */
  static boolean isPTViewExists(String templateName, long ptid) {
    return isViewExists(BizStoreSchemaViewService.getProcessViewName(templateName));
  }

  /**
   * checks whether the workstep view for the processtemplate name exists.
   */
  static boolean isWorkstepViewExists(String templateName, long ptid) {
    return isViewExists(BizStoreSchemaViewService.getWSViewName(templateName));
  }

  /**
   * Any failure, including one from getting the connection, is rethrown as a RuntimeException
   * naming the view. The connection goes to clean whether or not the check succeeds.
   */
  static boolean isViewExists(String viewName) {
    boolean isViewExist = false;
    Connection conn = null;
    try {
      conn = BSControl.util.getBSConnection();
      isViewExist = checkViewExists(conn, viewName);
    } catch (Throwable th) {
      throw new RuntimeException(
          "Error while checking if view:< " + viewName + "> exists in database.", th);
    } finally {
      clean(null, null, conn);
    }
    return isViewExist;
  }

  /**
   * log the error details with the 'sql' file for debugging the circumstances of error.
   */
  static void logDynamicViewCreateError(String createViewSql, String templateName, long ptid,
      String viewType) {
    // The file name is <SBM home>/temp/<template>.sql.<current millis>, so repeated failures for
    // one template produce separate files.
    StringBuilder sb = new StringBuilder(SBMConfig.self().getSBMHome());
    sb.append("/temp");
    String tempDirName = sb.toString();
    sb.append("/").append(templateName); // appending processtemplate name.
    sb.append(".sql.").append(System.currentTimeMillis()); // appending timestamp.
    String tempFileName = sb.toString();
    try {
      File tempDir = new File(tempDirName);
      // The file is written only when the temp directory already exists, and any write error is
      // swallowed.
      if (tempDir.exists()) {
        sb = new StringBuilder();
        String msg = BSControl.msgFactory.lookup("BizStore_MSG_1607", new Object[] {templateName,
            Long.valueOf(ptid), viewType, Integer.valueOf(25),
            tempFileName});
        sb.append(msg).append(System.getProperty("line.separator"));
        sb.append(System.getProperty("line.separator"));
        sb.append("View creation SQL:").append(System.getProperty("line.separator"));
        sb.append("==================").append(System.getProperty("line.separator"));
        sb.append(createViewSql);
        FileUtil.saveContent(sb.toString(), new File(tempFileName));
      }
    } catch (Throwable th) {
      // not logging anything.
    }
    // Logged in every case with the planned file name, even when no file was written.
    BSControl.logger.errorKey("BizStore_MSG_1607", new Object[] {templateName, Long.valueOf(ptid),
        viewType, Integer.valueOf(25), tempFileName});
  }

  /**
   * Synchronized on the class, the same lock self() takes, so the next self() call builds a fresh
   * instance.
   */
  public static final synchronized void close() {
    self = null;
  }

}
