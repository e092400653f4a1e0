/*
 * Reports, for one process template and time window, each performer's summed work time in seconds
 * and completed work-item count. Two aggregate queries are built once from shared SQL fragments
 * when the class loads. getPerformer runs the work-time query first and fills the shared
 * attrsMapList with one map per performer through getAttributes. It then runs the completed-count
 * query and merges its counts into those maps by performer. The maps become
 * RealTimeBSPerformerData objects handed to BSSVOFactory. The static state is guarded by the class
 * lock, and clean must be followed by init before another query.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSPerformerData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSPerformerTemplateRS;
import com.pelvinor.sbm.util.LoggerUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * DAO for perfromer data representation
 * 
 */
public class RealTimeBSPerformerDAO extends QSDAOService {

  /**
   * SQL fragments indexed by position; each query string picks its own subset of them.
   */
  private static String[] columns;

  private static String sumWrkTimeSql;

  private static String completedSql;

  private static boolean initialized = false;

  /**
   * Scratch list shared by every call; it is cleared at the start of getPerformer, which is why
   * that method is synchronized.
   */
  private static List<Map<String, Object>> attrsMapList =
      new LinkedList<Map<String, Object>>();

  static {
    init();
  }

  /**
   * initialize variables
   * 
   */
  static synchronized void init() {
    // Guards against rebuilding; the static block calls init at class load, and clean resets the
    // flag so a later init rebuilds.
    if (initialized) {
      return;
    }
    initColumnValues();
    initSQLStatements();
    initialized = true;
  }

  /**
   * To get performer information
   * 
   * Retrieves the performer either for the specified period or for all those in
   * process for the specified time.
   * 
   * @param ptid
   * @param startDate
   * @param endDate
   * @return the performer result set, or null on failure
   */
  public static synchronized RealTimeBSPerformerTemplateRS getPerformer(long ptid,
      Date startDate, Date endDate) {
    Connection conn = null;
    ResultSet rs = null;
    // Clearing first keeps maps from an earlier call out of this result.
    attrsMapList.clear();
    PreparedStatement pstmt = null;
    RealTimeBSPerformerTemplateRS rTPerformerRS = null;
    try {
      conn = QSDAOService.getConnection();
      
      QSUtil.printDebugSql(sumWrkTimeSql, ptid);

      List<Object> pstmtParams = new ArrayList<Object>();
      // Bound in placeholder order: template id, then the window start twice and the window end
      // for the three placeholders of the time filter.
      pstmtParams.add(new Long(ptid));
      pstmtParams.add(new Timestamp(startDate.getTime()));
      pstmtParams.add(new Timestamp(startDate.getTime()));
      pstmtParams.add(new Timestamp(endDate.getTime()));

      pstmt = QSDAOService.getPreparedStatement(conn, sumWrkTimeSql,
          pstmtParams, 0);
      rs = pstmt.executeQuery();
      getAttributes(rs, sumWrkTimeSql);
      rs.close();
      rs = null;
      pstmt.close();
      pstmt = null;

      // The same four parameters are reused because both queries share the same WHERE fragments.
      pstmt = QSDAOService.getPreparedStatement(conn, completedSql, pstmtParams, 0);
      rs = pstmt.executeQuery();

      // Every completed row is matched against every map by performer; a map with no matching row
      // gets no COMPLETED key.
      while (rs.next()) {
        for (Map<String, Object> map : attrsMapList) {
          if (map.get("PERFORMER") != null) {
            String performer =
                rs.getString("PERFORMER");
            if (performer.equals(map.get("PERFORMER"))) {
              map.put("COMPLETED", rs.getLong("COMPLETED"));
            }
          }
        }
      }

      List<RealTimeBSPerformerData> performerDataist =
          new ArrayList<RealTimeBSPerformerData>(10);
      for (Map<String, Object> map : attrsMapList) {
        RealTimeBSPerformerData rTPerformerData =
            new RealTimeBSPerformerData(map);
        performerDataist.add(rTPerformerData);
      }

      Map<String, Object> attributes = new HashMap<String, Object>();

      attributes.put("SVO", performerDataist);
      // Both query strings are passed along, joined by a space, with the result.
      attributes.put("SQL", sumWrkTimeSql + " " + completedSql);

      rTPerformerRS = BSSVOFactory.getRealTimePerformerRS(attributes);

    } catch (SQLException sqlex) {
    	QSUtil.self().getLogger().info(sumWrkTimeSql);
      QSExceptionGenerator
          .generate(
              "QS_Msg_004",
              "RealTimeBSPerformerDAO:getPerformer(long ptid, Date startDate, Date endDate)",
              sqlex);
    } finally {
      QSDAOService.clean(rs, pstmt, conn, null);
    }
    // rTPerformerRS is assigned only at the end of the try, so if the SQLException handler
    // returns, null is returned.
    return rTPerformerRS;
  }

  /**
   * To get performer attributes
   * 
   * Sets performer attributes into the attribute map
   * 
   * @param rs 
   * @param sql 
   */
  private static void getAttributes(ResultSet rs, String sql) {
    try {
      // Each row is one (template, performer) group of the work-time query.
      while (rs.next()) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("PROCESSTEMPLATEID", rs
            .getLong("PROCESS_TEMPLATE_ID"));
        map.put("PERFORMER", rs
            .getString("PERFORMER"));
        // work time is stored in milliseconds
        map.put("SUMWORKTIME", rs.getDouble("SUMWORKTIME") / 1000.0);
        attrsMapList.add(map);
      }
    } catch (SQLException sqlex) {
      QSUtil.self().getLogger().info(sql);
      QSExceptionGenerator.generate("QS_Msg_012",
          "RealTimeBSPerformerDAO:getAttributes", sqlex);
    } catch (QSException qsex) {
      throw qsex;
    }
  }

  /**
   * initializes column values
   * 
   */
  private static synchronized void initColumnValues() {
    String[] tmp = new String[11];
    tmp[0] = "SELECT BSPWI.PROCESS_TEMPLATE_ID AS PROCESS_TEMPLATE_ID, ";
    tmp[1] = "BSWI.PERFORMER AS PERFORMER, ";
    // Index 1 ends in a comma and indexes 2 and 3 do not, so each query takes exactly one of 2 or
    // 3 as its last select item.
    tmp[2] = "SUM(WORK_TIME) AS SUMWORKTIME ";

    tmp[3] = "COUNT(BSWI.STATUS) AS COMPLETED ";

    tmp[4] = "FROM WORKITEM BSWI,PROCESSWORKSTEPINFO BSPWI ";
    tmp[5] = "WHERE BSWI.PROCESS_TEMPLATE_ID = ? ";
    tmp[6] = "AND BSWI.WORKSTEP_NAME = BSPWI.WORKSTEP_NAME ";
    tmp[7] = "AND BSWI.PROCESS_TEMPLATE_ID = BSPWI.PROCESS_TEMPLATE_ID ";
    tmp[8] = "AND STATUS ='I_COMPLETED'";
    // A work item is in the window if the window start falls between its start and end, or if it
    // lies wholly inside the window.
    tmp[9] = "AND (? BETWEEN BSWI.START_TIME AND BSWI.END_TIME OR "
        + "(BSWI.START_TIME >= ? AND BSWI.END_TIME   <= ?))";
    tmp[10] = "GROUP BY BSPWI.PROCESS_TEMPLATE_ID, BSWI.PERFORMER";
    columns = tmp;
  }

  /**
   * initializes SQL statements
   *  
   */
  private static synchronized void initSQLStatements() {
    // The builder is reused for both queries and emptied in between.
    StringBuilder sb = new StringBuilder(220);
    sb.append(columns[0]);
    sb.append(columns[1]);
    sb.append(columns[2]);
    // Work-time query: fragments 0, 1, 2, 4, 5, 6, 7, 9, 10; it has no status filter.
    sb.append(columns[4]);
    sb.append(columns[5]);
    sb.append(columns[6]);
    sb.append(columns[7]);
    sb.append(columns[9]);
    sb.append(columns[10]);
    sumWrkTimeSql = sb.toString();
    LoggerUtil.logSOP("performerSql " + sumWrkTimeSql);
    sb.delete(0, sb.length());

    // Completed query: fragments 0, 1, 3, 4, 5, 6, 7, 8, 9, 10, which adds the status filter and
    // counts rows instead of summing.
    sb.append(columns[0]);
    sb.append(columns[1]);
    sb.append(columns[3]);
    sb.append(columns[4]);
    sb.append(columns[5]);
    sb.append(columns[6]);
    sb.append(columns[7]);
    sb.append(columns[8]);
    sb.append(columns[9]);
    sb.append(columns[10]);
    completedSql = sb.toString();
    LoggerUtil.logSOP("completedSql " + completedSql);
    printSQLStatements();
  }

  /**
   * print SQL statements in debug mode
   * 
   */
  private static void printSQLStatements() {
    // Only the work-time query is logged, and only at debug level.
    if (!QSUtil.self().getLogger().isDebugEnabled()) {
      return;
    }
    QSUtil.self().getLogger().debugKey("QS_Msg_406", sumWrkTimeSql);
  }

  /**
   * cleans up variables
   * 
   */
  static synchronized void clean() {
    if (!initialized) {
      return;
    }
    // After this, the SQL strings are null until init runs again.
    columns = null;
    sumWrkTimeSql = null;
    completedSql = null;
    attrsMapList.clear();
    initialized = false;
  }

  public static void main(String[] args) {
    SBM.init();
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, 2011);
    // Calendar months are zero-based, so 01 selects the second month; the two instants lie one day
    // apart.
    cal.set(Calendar.MONTH, 01);
    cal.set(Calendar.DATE, 9);
    cal.set(Calendar.HOUR_OF_DAY, 12);
    cal.set(Calendar.MINUTE, 9);
    cal.set(Calendar.SECOND, 16);
    cal.set(Calendar.MILLISECOND, 0);
    java.util.Date utilDate = cal.getTime();
    Date startDate = new Date(utilDate.getTime());

    cal.set(Calendar.YEAR, 2011);
    cal.set(Calendar.MONTH, 01);
    cal.set(Calendar.DATE, 10);
    cal.set(Calendar.HOUR_OF_DAY, 12);
    cal.set(Calendar.MINUTE, 9);
    cal.set(Calendar.SECOND, 16);
    cal.set(Calendar.MILLISECOND, 0);
    java.util.Date dateUtil = cal.getTime();
    Date endDate = new Date(dateUtil.getTime());
    // Runs the query for template id 1 and discards the result.
    getPerformer(1L, startDate, endDate);
  }
}
