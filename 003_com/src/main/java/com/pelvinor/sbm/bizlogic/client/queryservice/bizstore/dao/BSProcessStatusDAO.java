/*
 * Adds up the created, activated, completed and removed counts in PROCESS_STATUS for one process
 * template and returns them under SUM keys. The static initializer runs init once, filling the SUM
 * expressions and then the one-parameter query, which is logged at debug level. getProcessStatus
 * binds the template id and reads the sums by position. clean() drops the state and init()
 * rebuilds it.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BSProcessStatusDAO extends QSDAOService {
  /**
   * Order fixes the result positions 1 to 4 that getProcessStatus reads.
   */
  private static String[] columnsAggPS;
  private static String psAggSql;
  private static boolean initialized = false;

  static {
    init();
  }

  static synchronized void init() {
    if (initialized)
      return;
    initColumnValues();
    initSQLStatements();
    initialized = true;
  }

  /**
   * Only the first row is read. If no row comes back, the map is empty. A SUM over no matching
   * rows is SQL NULL, which getLong reads as 0.
   */
  public static Map<String, Long> getProcessStatus(long ptId) {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Map<String, Long> psMap = new HashMap<String, Long>();
    try {
      conn = getConnection();
      List<Object> pstmtParams = new ArrayList<Object>(1);
      pstmtParams.add(ptId);
      QSUtil.printDebugSql(psAggSql, pstmtParams);
      pstmt = getPreparedStatement(conn, psAggSql, pstmtParams, 0);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        /*****************************************
         * Plug in sums to the map against its name
         *****************************************/
        psMap.put("SUMCREATED", rs.getLong(1));
        // Positions follow columnsAggPS: created, activated, completed, then removed.
        psMap.put("SUMACTIVATED", rs.getLong(2));
        psMap.put("SUMCOMPLETED", rs.getLong(3));
        psMap.put("SUMREMOVED", rs.getLong(4));
      }
    } catch (QSException qsex) {
      // A QSException passes through unchanged; only a SQLException is logged with the SQL and
      // handed to QSExceptionGenerator.
      throw qsex;
    } catch (SQLException sqlex) {
      QSUtil.self().getLogger().info(psAggSql);
      QSExceptionGenerator.generate("QS_Msg_004", "BSProcessStatusDAO:addProcessStatus(ptName)", sqlex);
    } finally {
      clean(rs, pstmt, conn, null);
    }
    return psMap;
  }

  private synchronized static void initColumnValues() {
    columnsAggPS = new String[] { "SUM(CREATED)", "SUM(ACTIVATED)", "SUM(COMPLETED)",
        "SUM(REMOVED)"};
  }

  /**
   * Builds a select of the four sums from PROCESS_STATUS with the read-past hint, filtered by
   * PROCESS_TEMPLATE_ID = ?; columnsAggPS must already be set.
   */
  private synchronized static void initSQLStatements() {
    StringBuffer sb;
    // formulate select clause
    sb = new StringBuffer(100);
    sb.append(" ").append(QSConstants.SELECT);
    sb.append(" ").append(columnsAggPS[0]);
    sb.append(", ").append(columnsAggPS[1]);
    sb.append(", ").append(columnsAggPS[2]);
    sb.append(", ").append(columnsAggPS[3]);
    String psSelect = sb.toString();
    // formulate from clause
    sb = new StringBuffer(30);
    sb.append(" ").append(QSConstants.FROM);
    sb.append("PROCESS_STATUS").append(" ");
    addReadpastHint(sb);
    String psFrom = sb.toString();
    // formulate where clause
    sb = new StringBuffer(30);
    sb.append(" ").append(QSConstants.WHERE).append(" ");
    sb.append("PROCESS_TEMPLATE_ID").append(" = ? ");
    String psWhere = sb.toString();
    psAggSql = QSUtil.getQuery(psSelect, psFrom, psWhere, null);
    printSQLStatements();
  }

  private static void printSQLStatements() {
    if (QSUtil.self().getLogger().isDebugEnabled() == false)
      return;
    QSUtil.self().getLogger().debugKey("QS_Msg_406", psAggSql);
  }

  synchronized static void clean() {
    // Does nothing unless initialized; afterwards psAggSql is null until init runs again.
    if (initialized == false)
      return;
    columnsAggPS = null;
    psAggSql = null;
    initialized = false;
  }
}
