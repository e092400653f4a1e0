package com.pelvinor.sbm.bizlogic.smp.persistence.dao;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The <code>MonitorProcessEiidDAO</code> provides methods to manage the
 * persistence of Monitor Process, the DAO layer is for synchronizing the data
 * between memory and database
 * 
 */
public class MonitorProcessEiidDAO extends DBService {

  // SQL statements
  private static String createSQL = null;
  private static String removeSQL = null;

  /**
   * method used in debugging to print SQL statements
   */
  public static void printSQLStatements() {
    String init = "Init SQL Statement: ";
    getLogger().debug("MonitorProcessEiidDAO: ");
    getLogger().debug(init + createSQL);
    getLogger().debug(init + removeSQL);
  } // end printSQLStatements()

  private static SBMLogger getLogger() {
    return MPService.self().getLogger();
  }

  /**
   * initialize various SQL statements, needs to be called before use of these
   * statements especially before DB operations
   */
  public static void initSQLStatements() {
    // Builds "INSERT INTO MONITOR_PROCESS_EIID VALUES ( ? , ? )". Without a column list, the bind
    // order must follow the table's column order.
    createSQL = buildQuery(" INSERT INTO ", "MONITOR_PROCESS_EIID", " VALUES ", " (", " ? ", ", ", " ? ", ") ");

    // Builds the delete that matches on both PROCESS_TEMPLATE_ID and EXTERNAL_INSTANCE_ID, so only
    // that exact pair is removed.
    removeSQL = buildQuery(" DELETE ", " FROM ", "MONITOR_PROCESS_EIID", " WHERE ", "PROCESS_TEMPLATE_ID", " = ? ",
        " AND ", "EXTERNAL_INSTANCE_ID", " = ? ");

    if (MPUtil.isDebug())
      printSQLStatements();
  } // end initSQLStatements()

  /**
   * builds query using the input query parts
   * 
   * @param args
   *          query parts to create queries
   */
  private static String buildQuery(String... args) {
    StringBuilder buf = new StringBuilder();
    // Null or empty args give an empty string.
    if (null != args && args.length > 0) {
      for (String arg : args)
        buf.append(arg);
    }

    return buf.toString();
  } // end buildQuery()

  /**
   * creates prepared statement for creating monitoring process instance id in
   * database
   * 
   * @param conn
   *          connection object needed for setting related prepared statements
   * @param id
   *          process id
   * @param externalInstanceID
   *          id of external instance id
   */
  public static void create(Connection conn, long id, String externalInstanceID) {
    PreparedStatement pstmt = null;

    try {
      // createSQL stays null until initSQLStatements has run, so that must be called first.
      pstmt = conn.prepareStatement(createSQL);
      try {
        // Bind order follows the insert: id first, then externalInstanceID.
        pstmt.setLong(1, id);
        pstmt.setString(2, externalInstanceID);

        if (MPUtil.isDebug())
          MPService.self().getLogger().debugKey("BM_MPCM125", new Object[] { createSQL,
              id + ", " + externalInstanceID });
      } catch (Throwable t) {
        throw t;
      }
      // Any failure from prepare, binding or execution is passed to MPUtil.handleThrowable with
      // its message key and the id and externalInstanceID arguments.
      pstmt.executeUpdate();
    } catch (Throwable t) {

      MPUtil.handleThrowable("BM_MPCM505", "MonitorProcessEiidDAO.create(conn, ptId, eiid)", new Object[] { id,
          externalInstanceID }, t);
    } finally {
      try {
        // Only the statement is passed to clean. The connection stays open for the caller, and
        // errors from closing are discarded so they cannot replace an earlier one.
        clean(null, pstmt, null);
      } catch (Throwable tt) {
      }
    }
  } // end create()

  /**
   * creates prepared statement for removing monitoring process instance id from
   * database
   * 
   * @param conn
   *          connection object needed for setting related prepared statements
   * @param id
   *          process id
   * @param externalInstanceID
   *          id of external instance id
   */
  public static void remove(Connection conn, long id, String externalInstanceID) {
    PreparedStatement pstmt = null;

    try {
      // removeSQL is null until initSQLStatements has run. If no row matches both values, the
      // table is left unchanged.
      pstmt = conn.prepareStatement(removeSQL);
      try {
        // Bind order follows the WHERE clause: PROCESS_TEMPLATE_ID first, then
        // EXTERNAL_INSTANCE_ID.
        pstmt.setLong(1, id);
        pstmt.setString(2, externalInstanceID);

        if (MPUtil.isDebug())
          MPService.self().getLogger().debugKey("BM_MPCM125", new Object[] { removeSQL,
              id + ", " + externalInstanceID });
      } catch (Throwable t) {
        throw t;
      }
      pstmt.executeUpdate();
    } catch (Throwable t) {
      MPUtil.handleThrowable("BM_MPCM506", "MonitorProcessEiidDAO.remove(conn, ptId, eiid)", new Object[] { id,
          externalInstanceID }, t);
    } finally {
      try {
        clean(null, pstmt, null);
      } catch (Throwable tt) {
      }
    }
  } // end remove()
}
