/*
 * Looks up the resources defined for one process template. It returns a map from each resource
 * NAME to a nested map of UNIT, UNIT_COST and THRESHOLD. The static initializer runs init once,
 * filling the column names and then the one-parameter query, which is logged at debug level.
 * getProcessResources binds the template id to that placeholder. clean() drops the state and
 * init() rebuilds it.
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

public class BSProcessResourceInfoDAO extends QSDAOService {
  /**
   * Order matches the select list built in initSQLStatements.
   */
  private static String[] colResources;
  private static String ptResourceSql;
  private static boolean initialized = false;

  static {
    init();
  }

  /**
   * Columns must be set before the SQL because initSQLStatements reads colResources.
   */
  static synchronized void init() {
    if (initialized)
      return;
    initColumnValues();
    initSQLStatements();
    initialized = true;
  }

  /**
   * Returns an empty map when the template has no rows. A repeated NAME replaces the earlier
   * entry. A QSException passes through unchanged. A SQLException logs the SQL at info level and
   * then goes to QSExceptionGenerator. A fetch size of 0 is passed to the statement.
   */
  public static Map<String, Object> getProcessResources(long ptId) {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Map<String, Object> ptResources = new HashMap<String, Object>();
    try {
      conn = getConnection();
      List<Object> pstmtParams = new ArrayList<Object>(1);
      pstmtParams.add(ptId);
      QSUtil.printDebugSql(ptResourceSql, pstmtParams);
      pstmt = getPreparedStatement(conn, ptResourceSql, pstmtParams, 0);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        /*****************************************
         * Each resource key has unit, threshold & cost as subkeys here
         *****************************************/
        Map<String, Object> resources = new HashMap<String, Object>();
        resources.put("UNIT", rs.getString("UNIT"));
        // SQL NULL amounts are read as 0.0 by getDouble.
        resources.put("UNIT_COST", rs.getDouble("UNIT_COST"));
        resources.put("THRESHOLD", rs.getDouble("THRESHOLD"));
        ptResources.put(rs.getString("NAME"), resources);
      }
    } catch (QSException qsex) {
      throw qsex;
    } catch (SQLException sqlex) {
      QSUtil.self().getLogger().info(ptResourceSql);
      QSExceptionGenerator.generate("QS_Msg_004", "BSProcessResourceInfoDAO:addProcessResources(ptName)", sqlex);
    } finally {
      clean(rs, pstmt, conn, null);
    }
    return ptResources;
  }

  private synchronized static void initColumnValues() {
    colResources = new String[] { "NAME", "UNIT", "UNIT_COST", "THRESHOLD" };
  }

  /**
   * Builds a select of the four columns from PROCESSRESOURCEINFO with the read-past hint, filtered
   * by PROCESS_TEMPLATE_ID = ?, so callers bind exactly one value.
   */
  private static void initSQLStatements() {
    StringBuffer sb;
    // formulate select clause
    sb = new StringBuffer(100);
    sb.append(" ").append(QSConstants.SELECT);
    sb.append(" ").append(colResources[0]);
    sb.append(", ").append(colResources[1]);
    sb.append(", ").append(colResources[2]);
    sb.append(", ").append(colResources[3]);
    String priSelect = sb.toString();
    // formulate from clause
    sb = new StringBuffer(30);
    sb.append(" ").append(QSConstants.FROM);
    sb.append("PROCESSRESOURCEINFO").append(" ");
    addReadpastHint(sb);
    String priFrom = sb.toString();
    // formulate where clause
    sb = new StringBuffer(30);
    sb.append(" ").append(QSConstants.WHERE).append(" ");
    sb.append("PROCESS_TEMPLATE_ID").append(" = ? ");
    String priWhere = sb.toString();
    // The assignment holds the class lock, the same lock used by the synchronized static init and
    // clean.
    synchronized (BSProcessResourceInfoDAO.class) {
      ptResourceSql = QSUtil.getQuery(priSelect, priFrom, priWhere, null);
    }
    printSQLStatements();
  }

  private static void printSQLStatements() {
    // Skipping early avoids the log call when debug is off.
    if (QSUtil.self().getLogger().isDebugEnabled() == false)
      return;
    QSUtil.self().getLogger().debugKey("QS_Msg_406", ptResourceSql);
  }

  synchronized static void clean() {
    if (initialized == false)
      return;
    colResources = null;
    ptResourceSql = null;
    initialized = false;
  }
}
