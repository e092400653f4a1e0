/*
 * Looks up the offered work items (status 27) that are available to one or more queue names and
 * returns them as a WorkItemList. A static initializer builds the column lists, the BLWI/BLWSI
 * join and an SQL template with six %s slots. getWorkItemList gathers the queue-name parameters,
 * and getQuery fills the template and appends further bind values in the order their placeholders
 * appear in the WHERE clause: queue names, then process template IDs, then filter condition
 * values. The private overload runs the statement, removes duplicate rows by work item ID and maps
 * each row through getWorkItem. clean resets all static state.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.QSWorkItemData;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueDAO extends QSDAOService {

  /**
   * Fetches the offered work items that are available for the given queue name(s).
   *
   * @param fil WorkItemFilter
   * @param qs QueryService
   * @param queueNames String[]
   * @return WorkItemList
   */
  static WorkItemList getWorkItemList(WorkItemFilter fil, QueryService qs, String[] queueNames) {
    // A null or empty queue name array is reported as QS_Msg_050 before any SQL is built.
    if (queueNames == null || queueNames.length == 0) {
      QSExceptionGenerator.generate(
          "QS_Msg_050",
          "QueueDAO.getWorkItemList",
          new Object[] {queueNames});
    }
    WorkItemList wiList = null;
    List<Object> pstmtParams = new ArrayList<Object>(5);
    String sql = null;
    ResultSet rs = null;
    try {
      // The query service is validated before any parameter or SQL work starts.
      qs.validate();
      for (String queueName : queueNames) {
        // Blank or null names are skipped here and in prepareSqlParams alike, so the bind values
        // match the placeholders; {"A", " ", "B"} binds two values against "?,?".
        if (queueName != null && queueName.trim().length() != 0) {
          // In case-insensitive mode names are lowercased to match the lower(AVAILABLEFOR)
          // comparison that the template was built with.
          if (QSUtil.self().isCaseSensitive()) {
            pstmtParams.add(queueName);
          } else {
            pstmtParams.add(queueName.toLowerCase());
          }
        }
      }
      // getQuery appends template IDs and condition values after the queue names already in
      // pstmtParams, so this list must be filled first.
      sql = getQuery(fil, qs, queueNames, pstmtParams);
      QSUtil.printDebugSql(sql, pstmtParams);
      wiList = getWorkItemList(sql, pstmtParams, fil, qs);
    } catch (QSException qsex) {
      throw qsex;
    } catch (Exception ex) {
      QSExceptionGenerator.generate(
          "QS_Msg_003", "QSWorkItemDAO:getWorkItemList", ex, new Object[0]);
    } finally {
      clean(rs, null, null, fil);
    }
    return wiList;
  }

  /**
   * Forms a complete sql query (using filter and queueName(s) as parameters)
   *
   * @param fil WorkItemFilter
   * @param qs Query Service
   * @param queueNames String[]
   * @param pstmtParams List
   * @return WorkItem Query
   */
  private static String getQuery(
      WorkItemFilter fil, QueryService qs, String[] queueNames, List<Object> pstmtParams) {
    // Every fragment defaults to empty, so without a process name the template receives empty
    // strings and binds only the queue names.
    String addToSelect = "";
    String addToFrom = "";
    String addPtQuery = "";
    String addToWhere = "";
    String addOrderBy = "";
    // The filter adds columns, tables, a template condition, conditions and ordering only when it
    // names a non-blank process.
    if (fil != null && fil.getProcessName() != null && fil.getProcessName().trim().length() != 0) {
      StringBuffer sb = new StringBuffer();
      QSUtil.appendSelectString(sb, fil.getColumn());
      addToSelect = sb.toString();
      // Data slot tables are resolved from the first template ID only, so this list must hold at
      // least one entry.
      long[] ptIds = getTemplateIDList(null, fil, qs.getSession());
      sb = new StringBuffer(50);
      // The BLWSI table is added to FROM under the same test that later adds its join condition to
      // WHERE.
      if (QSUtil.containsBLWSI(fil)) {
        sb.append(QSConstants.COMMA).append(QSConstants.BIZLOGIC_WORKSTEPINSTANCE_BLWSI);
      }
      sb.append(QSUtil.getDataSlotTablesFrom(fil, ptIds[0]));
      addToFrom = sb.toString();
      sb = new StringBuffer(50);
      // The condition is sized by the number of template IDs, and each ID is bound below, after
      // the queue names, matching its position right after the IN list.
      sb.append(QSConstants.AND)
          .append(QSUtil.getProcessTemplateCondition(QSConstants.BLWI_D, ptIds.length));
      addPtQuery = sb.toString();
      for (long ptid : ptIds) {
        pstmtParams.add(ptid);
      }
      sb = new StringBuffer(50);
      if (QSUtil.containsBLWSI(fil)) {
        sb.append(QSConstants.AND).append(blwsiJoin);
      }
      QSUtil.appendWhereString(sb, fil.getCondition(), fil.hasIDS(), 1);
      // Condition values are bound only when a condition exists, and after the template IDs,
      // following their place in the WHERE clause.
      if (fil.getCondition() != null) {
        List<Object> condParams = fil.getParameterValues();
        if (condParams != null) {
          pstmtParams.addAll(condParams);
        }
      }
      addToWhere = sb.toString();
      sb = new StringBuffer(50);
      // addOrderBy is still empty here, so the clause is built from the filter's order-by alone.
      QSUtil.getOrderByString(sb, addOrderBy, fil.getOrderBy());
      addOrderBy = sb.toString();
    }
    // The six %s slots are filled in template order: select columns, tables, queue placeholders,
    // template condition, extra conditions and order by.
    Formatter formatter = new Formatter(new StringBuilder(1000));
    formatter.format(
        sqlGetQueueWorkItemList,
        addToSelect,
        addToFrom,
        prepareSqlParams(queueNames),
        addPtQuery,
        addToWhere,
        addOrderBy);
    return formatter.toString();
  }

  /**
   * Builds a comma separated list of placeholders, one per non-blank queue name.
   *
   * @param queueNames String arr
   * @return String
   */
  private static String prepareSqlParams(String[] queueNames) {
    StringBuilder sqlParams = new StringBuilder();
    for (int ix = 0; ix < queueNames.length; ix++) {
      // blank names are not bound as parameters, so they get no placeholder
      if (queueNames[ix] == null || queueNames[ix].trim().length() == 0) {
        continue;
      }
      // A comma goes only between placeholders, so {"q1", null, "q2"} yields "?,?".
      if (sqlParams.length() > 0) {
        sqlParams.append(",");
      }
      sqlParams.append("?");
    }
    return sqlParams.toString();
  }

  /**
   * Runs the query and converts the distinct work item rows into a WorkItemList.
   */
  private static WorkItemList getWorkItemList(
      String sql, List<Object> pstmtParams, QSFilter fil, QueryService qs) throws SQLException {
    WorkItemList wiList = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      // The connection is obtained through the filter and closed together with the statement and
      // result set in the finally block.
      conn = getConnection(fil);
      int fetchSize = QSUtil.getFetchSize(fil);
      pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
      rs = pstmt.executeQuery();
      int additionalColCount = QSUtil.getAdditionalColumnCount(fil);
      // A work item can appear in several joined rows, for example once per matching available
      // row; only its first row is kept.
      Map<Long, Long> wiIdMap = new HashMap<>(); // filter out duplicate rows
      List<WorkItem> wiSVOlist = new ArrayList<>(); // actual svo list
      while (rs.next()) {
        DBConstants.ColConstants col = DBConstants.single().col;
        long wiId = rs.getLong("WORKITEM_ID");
        if (wiIdMap.get(wiId) != null) {
          continue;
        }
        QSWorkItemData qswi = getWorkItem(qs.getSession(), rs, additionalColCount);
        wiSVOlist.add(qswi);
        wiIdMap.put(wiId, wiId);
      }
      // The work item list and the SQL text are passed as attributes to QSWorkItemRS, which the
      // factory converts into the returned list.
      HashMap<String, Object> attributes = new HashMap<>(4);
      attributes.put("SVO", wiSVOlist);
      attributes.put("SQL", sql);
      QSWorkItemRS wirs = new QSWorkItemRS(attributes);
      wiList = QSSVOFactory.convertToWIList(qs.getSession(), wirs);
    } catch (SQLException sqlex) {
      // SQL failures are reported with the statement and its bind values as QS_Msg_049.
      QSExceptionGenerator.generate(
          "QS_Msg_049",
          "QueueDAO.getWorkItemList",
          new Object[] {sql, pstmtParams},
          sqlex);
    } catch (QSException qsex) {
      throw qsex;
    } finally {
      clean(rs, pstmt, conn, fil);
    }
    return wiList;
  }

  /**
   * Copies the current row into an attribute map under fixed keys and builds the work item from
   * it; columns are read by name, so their select order does not matter here.
   */
  private static QSWorkItemData getWorkItem(Session sess, ResultSet rs, int additionalColCount) {
    HashMap<String, Object> attrsList = new HashMap<>();
    HashMap<String, Object> additionalColList = null;
    try {
      attrsList.put("QUERYSERVICESVO", "YES");
      DBConstants.ColConstants colConstants = DBConstants.single().col;
      // The template ID is read first because it is stored and later used to look up the template
      // name.
      long ptid = rs.getLong("PROCESS_TEMPLATE_ID");
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("WORKITEMID", rs.getLong("WORKITEM_ID"));
      BLConstants.single();
      attrsList.put("PROCESSTEMPLATEID", ptid);
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("PROCESSINSTANCEID", rs.getLong("PROCESS_INSTANCE_ID"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("WORKSTEPID", rs.getLong("WORKSTEP_ID"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      // Start time is converted with QSUtil.getDate, while DUEDATE and READTIME are stored as raw
      // longs.
      attrsList.put("STARTTIME", QSUtil.getDate(rs.getLong("STARTTIME")));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("STATUS", rs.getInt("STATUS"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("WORKITEMNAME", rs.getString("WORKITEM_NAME"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("PERFORMER", rs.getString("PERFORMER"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("DUEDATE", rs.getLong("DUEDATE"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      // Priority is stored as the string form of its integer column value.
      attrsList.put("PRIORITY", QSUtil.getStringPriority(rs.getInt("PRIORITY")));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("CREATOR", rs.getString("CREATOR"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("PARENTID", rs.getLong("PARENTID"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("WORKSTEPNAME", rs.getString("WORKSTEP_NAME"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("PROCESSINSTANCENAME", rs.getString("PROCESS_INSTANCE_NAME"));
      BLConstants.single();
      colConstants = DBConstants.single().col;
      attrsList.put("PREVIOUSASSIGNEE", rs.getString("PREVIOUSASSIGNEE"));
      BLConstants.single();
      BLConstants.single();
      attrsList.put("READTIME", rs.getLong("READTIME"));
      BLConstants.single();
      attrsList.put("PROCESSTEMPLATENAME", QSUtil.self().getProcessTemplateName(ptid, null));
      if (additionalColCount > 0) {
        // Extra filter columns follow the 16 work item and 3 process instance columns, so with the
        // shown arrays they start after position 19.
        int columnsCnt = wiTableColumns.length + piTableColumns.length;
        additionalColList = populateAdditionalCol(rs, columnsCnt, additionalColCount);
      }
    } catch (SQLException sqlex) {
      // On an SQL error the partly filled map is still handed to the factory below.
      QSExceptionGenerator.generate(
          "QS_Msg_012", "QueueDAO:getWorkItem", sqlex, new Object[0]);
    }
    return QSSVOFactory.getWorkItem(sess, attrsList, additionalColList);
  }

  /*
   * Static initialization
   */
  private static String sqlGetQueueWorkItemList = null;
  /**
   * Guards initSqlStatements against running twice and clean against clearing state that was never
   * set.
   */
  private static boolean initialized = false;

  private static String[] wiTableColumns = null;
  private static String[] piTableColumns = null;
  private static String blwsiJoin = null; // Fixed join between BLWI and BLWSI using WorkStep_ID and PI_ID

  static {
    initSqlStatements();
  }

  /**
   * Synchronized with clean so that initialization and reset cannot interleave.
   */
  private static synchronized void initSqlStatements() {
    if (initialized) {
      return;
    }
    // The sixteen work item columns, in select order; their count also sets where the extra
    // columns begin in getWorkItem.
    String[] columns = new String[16];
    DBConstants.ColConstants col = DBConstants.single().col;
    columns[0] = "WORKITEM_ID";
    col = DBConstants.single().col;
    columns[1] = "PROCESS_TEMPLATE_ID";
    col = DBConstants.single().col;
    columns[2] = "PROCESS_INSTANCE_ID";
    col = DBConstants.single().col;
    columns[3] = "WORKSTEP_ID";
    col = DBConstants.single().col;
    columns[4] = "WORKSTEP_NAME";
    col = DBConstants.single().col;
    columns[5] = "STARTTIME";
    col = DBConstants.single().col;
    columns[6] = "ENDTIME";
    col = DBConstants.single().col;
    columns[7] = "STATUS";
    col = DBConstants.single().col;
    columns[8] = "PREVIOUSSTATUS";
    col = DBConstants.single().col;
    columns[9] = "WORKITEM_NAME";
    col = DBConstants.single().col;
    columns[10] = "PERFORMER";
    col = DBConstants.single().col;
    columns[11] = "PREVIOUSASSIGNEE";
    col = DBConstants.single().col;
    columns[12] = "DUEDATE";
    col = DBConstants.single().col;
    columns[13] = "PRIORITY";
    BLConstants.single();
    columns[14] = "RESPONSE";
    BLConstants.single();
    columns[15] = "READTIME";
    wiTableColumns = columns;
    columns = new String[3];
    col = DBConstants.single().col;
    columns[0] = "CREATOR";
    col = DBConstants.single().col;
    columns[1] = "PARENTID";
    col = DBConstants.single().col;
    columns[2] = "PROCESS_INSTANCE_NAME";
    piTableColumns = columns;
    StringBuilder joinBuilder = new StringBuilder();
    joinBuilder
        .append(QSConstants.BLWI_BLWSI_JOIN_WSID)
        .append(QSConstants.AND)
        .append(QSConstants.BLWI_BLWSI_JOIN_PIID);
    blwsiJoin = joinBuilder.toString();
    // The template is built only after the column arrays, because it selects from them.
    prepareGetQueueWorkItemListSQL();
    initialized = true;
  }

  /**
   * SQL that selects the work item and process instance columns of the offered work items (status
   * 27) available for the queue name(s). The placeholders are filled with the additional select
   * columns, the additional tables, the queue name parameters, the process template condition, the
   * additional where conditions and the order by clause.
   */
  private static void prepareGetQueueWorkItemListSQL() {
    StringBuilder sb = new StringBuilder(1000);
    // Select <columns> of the work item and process instance tables
    sb.append(QSConstants.SELECT);
    sb.append(QSUtil.getSelectString(wiTableColumns, QSConstants.BLWI_D, false));
    sb.append(QSUtil.getSelectString(piTableColumns, QSConstants.BLPI_D, true));
    sb.append(" %s ");
    // From work item, process instance and available work item tables, then additional tables
    sb.append(QSConstants.FROM);
    sb.append(QSConstants.BIZLOGIC_WORKITEM_BLWI).append(QSConstants.COMMA);
    sb.append(QSConstants.BIZLOGIC_PROCESSINSTANCE_BLPI).append(QSConstants.COMMA);
    sb.append(QSConstants.BIZLOGIC_AVAILABLEWORKITEM_BLAWI).append(QSConstants.SPACE);
    sb.append(" %s ");
    // Where conditions start here
    sb.append(QSConstants.WHERE);
    // AVAILABLEFOR IN (SQLPARAMS)
    DBConstants.ColConstants col = DBConstants.single().col;
    // Case handling is fixed into the template when it is built, while getWorkItemList checks the
    // setting on every call, so the two must agree.
    if (QSUtil.self().isCaseSensitive()) {
      sb.append(QSConstants.BLAWI_D).append("AVAILABLEFOR");
    } else {
      sb.append("lower(").append(QSConstants.BLAWI_D).append("AVAILABLEFOR").append(")");
    }
    // The slot receives one "?" per non-blank queue name from prepareSqlParams.
    sb.append(QSConstants.IN).append("(%s)");
    // process template condition
    sb.append("%s");
    // AND available work item joined with work item
    sb.append(QSConstants.AND).append(QSUtil.getAvailableWorkItemWorkItemJoin());
    // AND work item STATUS = 27
    col = DBConstants.single().col;
    BLConstants.single();
    sb.append(QSConstants.AND).append(QSConstants.BLWI_D).append("STATUS").append(" = ").append(27);
    // AND work item joined with process instance
    sb.append(QSConstants.AND).append(QSUtil.getWorkItemProcessInstanceJoin());
    // additional where conditions
    sb.append(" %s ");
    // order by
    sb.append(" %s ");
    // The finished template is published under the class lock used by initSqlStatements and clean.
    synchronized (QueueDAO.class) {
      sqlGetQueueWorkItemList = sb.toString();
    }
  }

  /*
   * Clears the static members
   */
  static synchronized void clean() {
    // Calling clean when nothing was initialized does nothing.
    if (!initialized) {
      return;
    }
    // All static SQL, column arrays and the join are cleared and the flag is reset, leaving the
    // class as it was before initialization.
    sqlGetQueueWorkItemList = null;
    initialized = false;
    wiTableColumns = null;
    piTableColumns = null;
    blwsiJoin = null;
  }
}
