/*
 * Reads, for every process template with a given name, aggregate work-time statistics and counts
 * of created and completed instances within a time window, and returns them as one
 * RealTimeBSProcessTemplateData. Both SQL strings are built once at class load from indexed column
 * arrays, joined into select, from and where fragments by QSUtil.getQuery. The public
 * getProcessTemplate runs the work-time query, whose first row the private overload copies into
 * the shared attrsMap. It then runs the status query and adds CREATED and COMPLETED from the
 * matching row before handing the map to BSSVOFactory. The static map and SQL strings are shared,
 * so the methods hold the class lock, and clean must be followed by init before a new query.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSProcessTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.util.BSConstants;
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
import java.util.List;

/**
 * DAO for process template data representation
 * 
 */
public class RealTimeBSProcessTemplateDAO extends QSDAOService {
  
  /**
   * Aggregate work-time query taking four parameters: the template name, the window start twice
   * and the window end.
   */
  private static String workTimesSql;

  /**
   * Created/completed count query taking three parameters: the template name, the window start and
   * the window end.
   */
  private static String createdCompletedSql;

  private static String[] workTimeColumns;

  private static String[] statusColumns;

  private static boolean initialized = false;

  /**
   * select, from and ptNameWhere are scratch fragments overwritten during init; after it they hold
   * the status query's parts.
   */
  private static String select;
  
  private static String from;
 
  private static String ptNameWhere;

  /**
   * Shared result map; the private getProcessTemplate may replace it with a fresh map, so readers
   * must read the field after that call.
   */
  private static HashMap<String, Object> attrsMap =
      new HashMap<String, Object>();

  static {
    init();
  }

  /**
   * initialize variables
   * 
   */
  static synchronized void init() {
    if (initialized) {
      return;
    }
    initColumnValues();
    initSQLStatements();
    initialized = true;
  }

  /**
   * To get ProcessTemplate information
   * 
   * Retrieves the processTemplate either for the specified period or for all
   * those in process for the specified time.
   * 
   * @param ptName 
   * @param startDate 
   * @param endDate
   */
  public static synchronized RealTimeBSProcessTemplateData getProcessTemplate(String ptName, Date startDate, Date endDate) {
    Connection conn = null;
    ResultSet rs = null;
    attrsMap.clear();
    PreparedStatement pstmt = null;
    RealTimeBSProcessTemplateData bsptData = null;
    try {
      conn = QSDAOService.getConnection();
      
      QSUtil.printDebugSql(workTimesSql, ptName);

      // The list grows past its initial capacity; the order must match the placeholders: the name
      // equality, then the BETWEEN value, then >= and <=.
      List<Object> pstmtParams = new ArrayList<Object>(1);
      pstmtParams.add(ptName);
      pstmtParams.add(new Timestamp(startDate.getTime()));
      pstmtParams.add(new Timestamp(startDate.getTime()));
      pstmtParams.add(new Timestamp(endDate.getTime()));
      pstmt = QSDAOService.getPreparedStatement(conn, workTimesSql, pstmtParams, 0);
      
      rs = pstmt.executeQuery();
      getProcessTemplate(rs);
      rs.close();
      pstmt.close();
      // The status query has one placeholder fewer in its time filter, so the list is rebuilt with
      // only the window start and end.
      pstmtParams.clear();
      pstmtParams.add(ptName);
      pstmtParams.add(new Timestamp(startDate.getTime()));
      pstmtParams.add(new Timestamp(endDate.getTime()));

      pstmt = QSDAOService.getPreparedStatement(conn, createdCompletedSql, pstmtParams, 0);
      
      rs = pstmt.executeQuery();
      // Rows are grouped by template id, name and application, so several templates sharing a name
      // give several rows. Only the row of the template whose work times were read is kept; without
      // one, each row overwrites the previous one.
      while (rs.next()) {
        Object ptId = attrsMap.get("PROCESSTEMPLATEID");
        if (ptId != null && !ptId.equals(rs.getLong("PROCESS_TEMPLATE_ID"))) {
          continue;
        }
        attrsMap.put("CREATED", rs.getString("CREATED"));
        attrsMap.put("COMPLETED", rs.getString("COMPLETED"));
      }

      // If neither query returned rows, the map passed here is the cleared, empty one.
      bsptData = BSSVOFactory.getRealTimeProcessTemplate(attrsMap);
    } catch (SQLException sqlex) {
    	QSUtil.self().getLogger().info(workTimesSql);
      QSExceptionGenerator
          .generate(
              "QS_Msg_004",
              "RealTimeBSProcessTemplateDAO:getProcessTemplate(String ptName, Date startDate, Date endDate)",
              sqlex);
    } finally {
      QSDAOService.clean(rs, pstmt, conn, null);
    }
    return bsptData;
  }

  /**
   * To get ProcessTemplate information
   * 
   * Sets ProcessTemplate attributes into the attribute map
   * 
   * @param rs 
   */
  private static synchronized void getProcessTemplate(ResultSet rs) {
    try {
      // Only the first row is read; with several templates sharing the name, which one comes first
      // is up to the database, as the query has no ORDER BY.
      if (rs.next()) {

    	// Creating a new map here, instead of clearing, replaces the field the caller reads
    	// afterwards.
    	RealTimeBSProcessTemplateDAO.attrsMap = new HashMap<String, Object>();

        attrsMap.put("PROCESSTEMPLATEID", rs
            .getLong("PROCESS_TEMPLATE_ID"));
        attrsMap.put("PROCESSTEMPLATENAME", rs
            .getString("PROCESS_TEMPLATE_NAME"));
        attrsMap.put("APP_NAME", rs.getString("APP_NAME"));
        // Values are parsed from strings. Null aggregates, when every work time is null, are left
        // out. A non-integral string makes Long.valueOf throw NumberFormatException, which the
        // SQLException handler does not catch.
        String sumWorkTime = rs.getString("SUM_WORKTIME");
        String maxWorkTime = rs.getString("MAX_WORKTIME");
        String minWorkTime = rs.getString("MIN_WORKTIME");
        String avgWorkTime = rs.getString("AVG_WORKTIME");
        
        // work times are stored in milliseconds
        if (sumWorkTime != null) {
        // Integer division truncates: a sum of 125999 becomes 125, while the average keeps
        // fractions, so 2500.5 becomes 2.5005.
        attrsMap.put("SUM_WORKTIME", (Long.valueOf(sumWorkTime)/1000));
        // Max and min are parsed only when the sum is non-null, so they are expected to be null
        // together with it.
        attrsMap.put("MAX_WORKTIME", Long.valueOf(maxWorkTime)/1000);
        attrsMap.put("MIN_WORKTIME",(Long.valueOf(minWorkTime)/1000));
        attrsMap.put("AVG_WORKTIME",(Double.valueOf(avgWorkTime)/1000));
        }
        // Start-time bounds are stored even when the work-time aggregates are null.
        attrsMap.put("MIN_START_TIME", rs.getTimestamp("MIN_STARTTIME"));
        attrsMap.put("MAX_START_TIME", rs.getTimestamp("MAX_STARTTIME"));
      }
    } catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_012",
          "RealTimeBSProcessTemplateDAO:getProcessTemplate", sqlex);
    }
  }

  /**
   * initializes column values
   * 
   */
  private static synchronized void initColumnValues() {
    String[] tmp = new String[14];
    // Indexes 0 to 2 are plain template columns grouped on; 3 to 7 and 11 to 13 are aggregates; 8
    // to 10 are used only in the WHERE clauses.
    tmp[0] = "PROCESS_TEMPLATE_ID";
    tmp[1] = "PROCESS_TEMPLATE_NAME";
    tmp[2] = "APP_NAME";
    tmp[3] = "sum(BSPI.WORK_TIME) AS SUM_WORKTIME";
    tmp[4] = "Max(BSPI.WORK_TIME) AS MAX_WORKTIME";
    tmp[5] = "Min(BSPI.WORK_TIME) AS MIN_WORKTIME";
    tmp[6] = "Avg(BSPI.WORK_TIME) AS AVG_WORKTIME";
    tmp[7] = "Min(BSPI.START_TIME) AS MIN_STARTTIME";
    tmp[8] = "START_TIME";
    tmp[9] = "END_TIME";
    tmp[10] = "PROCESS_INSTANCE_ID";
    tmp[11] = "Max(BSPI.START_TIME) AS MAX_STARTTIME";
    tmp[12] = "Max(BSPI.START_TIME)-Min(BSPI.START_TIME) AS DATEDIFF";
    tmp[13] = "Count(distinct BSPI.PROCESS_INSTANCE_ID) AS UNIQUEINSTANCES";
    workTimeColumns = tmp;
    // Columns for the status query; the COMPLETED count counts only instances with a non-null
    // END_TIME.
    String[] tmp1 = new String[7];
    tmp1[0] = "PROCESS_TEMPLATE_ID";
    tmp1[1] = "PROCESS_TEMPLATE_NAME";
    tmp1[2] = "APP_NAME";
    tmp1[3] = "count(BSPI.PROCESS_INSTANCE_ID) AS CREATED";
    tmp1[4] = "count(BSPI.END_TIME) AS COMPLETED";
    tmp1[5] = "START_TIME";
    tmp1[6] = "END_TIME";
    statusColumns = tmp1;
  }

  /**
   * initializes SQL statements
   * 
   */
  private static synchronized void initSQLStatements() {
    StringBuffer sb = new StringBuffer(220);
    //For work times 
    sb.append(" ").append(QSConstants.SELECT);
    // Template columns carry the BSPT alias, and the same three appear in GROUP BY so they may be
    // selected alongside the aggregates.
    sb.append(" ").append("BSPT").append(".")
        .append(workTimeColumns[0]);
    sb.append(", ").append("BSPT").append(".")
        .append(workTimeColumns[1]);
    sb.append(", ").append("BSPT").append(".")
    .append(workTimeColumns[2]);
    sb.append(", ").append(workTimeColumns[3]);
    sb.append(", ").append(workTimeColumns[4]);
    sb.append(", ").append(workTimeColumns[5]);
    sb.append(", ").append(workTimeColumns[6]);
    sb.append(", ").append(workTimeColumns[7]);
    sb.append(", ").append(workTimeColumns[11]);
    sb.append(", ").append(workTimeColumns[12]);
    sb.append(", ").append(workTimeColumns[13]);
    select = sb.toString();
    
    sb = new StringBuffer(30);
    sb.append(" ").append(QSConstants.FROM);
    sb.append(BSConstants.PROCESSTEMPLATE).append(" ").append(
        "BSPT").append(" ");
    sb.append(", ").append(BSConstants.PROCESSINSTANCE).append(" ").append(
    "BSPI").append(" ");
    from = sb.toString();
    
    sb = new StringBuffer(30);
    sb.append(QSConstants.WHERE);
    sb.append(" ").append("BSPT").append(".");
    sb.append(workTimeColumns[1]).append(" = ? ");
    // Joins each instance to its template by template id.
    sb.append(QSConstants.AND).append("BSPI").append(".").append(
        workTimeColumns[0]).append(" = ").append("BSPT").append(".")
        .append(workTimeColumns[0]).append(" ");
    // The worksteps are looked up in a subquery, so each process-instance row counts once in the
    // sums and averages however many of its steps match.
    sb.append(QSConstants.AND).append("EXISTS (").append(QSConstants.SELECT).append("1")
        .append(QSConstants.FROM).append(BSConstants.WORKSTEP).append(" ").append(
	"BSWSI").append(" ");
    // The hint goes after the workstep table, before WHERE.
    QSDAOService.addReadpastHint(sb);
    // The subquery is correlated to the outer instance by process instance id.
    sb.append(QSConstants.WHERE).append("BSPI").append(".").append(
    workTimeColumns[10]).append(" = ").append("BSWSI").append(".")
    .append(workTimeColumns[10]).append(" ");
    // A step qualifies if the window start falls inside its run, or if the step lies wholly inside
    // the window; the three closing parentheses end the inner group, the OR group and the EXISTS.
    sb.append(QSConstants.AND).append(" ( ? ").append("BETWEEN ").append("BSWSI")
    		.append(".").append(workTimeColumns[8]).append(" ").append(
    				QSConstants.AND).append(" ").append("BSWSI").
    				append(".").append(workTimeColumns[9]).append(" ");
    sb.append(QSConstants.OR).append(" ( ").append("BSWSI")
        .append(".").append(workTimeColumns[8]).append(" >= ? ").append(
            " ");
    sb.append(QSConstants.AND).append(" ").append("BSWSI").append(".")
        .append(workTimeColumns[9]).append(" ").append(
            " <= ? ))) ");
    sb.append("GROUP").append(" ").append("BY").append(" ")
        .append("BSPT").append(".").append(workTimeColumns[0])
        .append(", ").append("BSPT").append(".").append(
            workTimeColumns[1]).append(", ").append("BSPT").append(".")
            .append(workTimeColumns[2]);
    ptNameWhere = sb.toString();
    
    // The finished work-time query is select, from and ptNameWhere as built above.
    workTimesSql = QSUtil.getQuery(select, from, ptNameWhere, null);
    
    LoggerUtil.logSOP("getPTInfoByNameSql " +  workTimesSql);
    // The buffer is emptied and reused for the status query's select list.
    sb.delete(0, sb.length());
    
   //For PT Status 
    sb.append(" ").append(QSConstants.SELECT);
    sb.append(" ").append("BSPT").append(".")
        .append(statusColumns[0]);
    sb.append(", ").append("BSPT").append(".")
        .append(statusColumns[1]);
    sb.append(", ").append("BSPT").append(".")
    .append(statusColumns[2]);
    sb.append(", ").append(statusColumns[3]);
    sb.append(", ").append(statusColumns[4]);
    select = sb.toString();
    
    sb = new StringBuffer(30);
    sb.append(" ").append(QSConstants.FROM);
    sb.append(BSConstants.PROCESSTEMPLATE).append(" ").append(
        "BSPT").append(" ");
    sb.append(", ").append(BSConstants.PROCESSINSTANCE).append(" ").append(
    "BSPI").append(" ");
    // Here the hint goes after the instance table in FROM, as this query has no subquery.
    QSDAOService.addReadpastHint(sb);
    from = sb.toString();
    
    sb = new StringBuffer(30);
    sb.append(QSConstants.WHERE);
    sb.append(" ").append("BSPT").append(".");
    sb.append(statusColumns[1]).append(" = ? ");
    sb.append(QSConstants.AND).append("BSPI").append(".").append(
        statusColumns[0]).append(" = ").append("BSPT").append(".")
        .append(statusColumns[0]).append(" ");       
    // Instances count if they start within the range and either end within it or have not ended.
    // The filter reuses START_TIME
    // and END_TIME from workTimeColumns, so indexes 8 and 9 there must keep those names.
    sb.append(QSConstants.AND).append(" (").append("BSPI")
        .append(".").append(workTimeColumns[8]).append(" >= ? ").append(
            " ");
    sb.append(QSConstants.AND).append(" (").append("BSPI").append(".")
        .append(workTimeColumns[9]).append(" <= ? ").append(QSConstants.OR)
        .append(" ").append("BSPI").append(".").append(workTimeColumns[9])
        .append(" IS NULL)) ");    
    sb.append("GROUP").append(" ").append("BY").append(" ")
        .append("BSPT").append(".").append(statusColumns[0])
        .append(", ").append("BSPT").append(".").append(
        		statusColumns[1]).append(", ").append("BSPT").append(".")
            .append(statusColumns[2]);
    ptNameWhere = sb.toString();
    
    // Reassembled from the rebuilt select, from and ptNameWhere fragments.
    createdCompletedSql = QSUtil.getQuery(select, from, ptNameWhere, null);
    
    LoggerUtil.logSOP("getPTInfoByNameSqlStatus " +  createdCompletedSql);
    printSQLStatements();
  }

  /**
   * print SQL statements in debug mode
   * 
   */
  private static void printSQLStatements() {
    if (!QSUtil.self().getLogger().isDebugEnabled()) {
      return;
    }
    // Only the work-time query is logged, and only at debug level.
    QSUtil.self().getLogger().debugKey("QS_Msg_406", workTimesSql);
  }

  /**
   * cleans up variables
   * 
   */
  static synchronized void clean() {
    if (!initialized) {
      return;
    }
    // Nulls the arrays and SQL strings and resets the flag, so nothing can be queried until init
    // runs again.
    workTimeColumns = null;
    statusColumns = null;
    workTimesSql = null;
    createdCompletedSql = null;
    attrsMap.clear();
    initialized = false;
  }

  public static void main(String[] args) {
    SBM.init();
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, 2011);
    // Calendar months are zero-based, so 01 selects the second month; the window spans one day.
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
    // Runs the query for a sample template name and discards the result.
    getProcessTemplate("FictionAuthor", startDate, endDate);
  }
}
