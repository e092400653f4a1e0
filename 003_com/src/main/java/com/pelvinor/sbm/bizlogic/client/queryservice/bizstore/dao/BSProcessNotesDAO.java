/*
 * Reads process-note rows joined with their process template and turns each row into a
 * ProcessNotesData. The static initializer runs init once, which fills the column names and then
 * the SQL fragments kept in static fields. getList uses the prebuilt unfiltered query when the
 * filter is null or empty. Otherwise getQuery and getWhere build a WHERE clause from the filter's
 * users, template IDs and condition, adding each bind value to pstmtParams in placeholder order.
 * clean() clears all static state and init() rebuilds it, so queries need init to have run after
 * any clean.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryManager;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesData;
import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is database access object class for process notes
 */

public class BSProcessNotesDAO extends QSDAOService {
  /**
   * Nineteen column names whose index order is shared by the select list in initSQLStatements and
   * the reads in getProcessNotes, so both must change together. Indexes 0 to 16 come from the
   * notes table alias and 17 to 18 from the template alias.
   */
  private static String[] columns;
  private static String select;
  private static String from;
  private static String where;
  /**
   * Join condition between the notes and template tables; it is in both the default WHERE and the
   * user-filtered WHERE.
   */
  private static String ptJoin;
  /**
   * Opening of an IN list on NOTES_USER, wrapped in lower() when matching is case-insensitive;
   * getWhere adds the placeholders and the closing parenthesis.
   */
  private static String creator;
  private static String orderBy;
  private static String pnSql;
  /**
   * Opening of an IN list on the process template id column; getWhere adds the placeholders and
   * closes it.
   */
  private static String ptIDCond;
  private static boolean initialized = false;

  static {
    init();
  }

  /**
   * Returns an empty list when no rows match. A SQLException is handed to QSExceptionGenerator
   * with QS_Msg_004. The finally block releases the result set, statement and connection through
   * the filter in every case.
   */
  public static List<ProcessNotesData> getList(BSProcessNotesFilter fil, QueryService qs) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    List<ProcessNotesData> pnList = new ArrayList<ProcessNotesData>();
    try {
      qs.validate();
      conn = getConnection(fil);
      String sql = null;
      // Bind values must follow placeholder order: users first, then template IDs, then the
      // filter's own parameter values.
      ArrayList<Object> pstmtParams = new ArrayList<Object>(5);
      // A null or empty filter takes pnSql, which has no placeholders, so pstmtParams stays empty.
      if (fil != null && !fil.isEmpty()) {
        sql = getQuery(qs, (QSFilter) fil, conn, orderBy, pstmtParams);
      } else
        sql = pnSql;
      QSUtil.printDebugSql(sql, pstmtParams);
      int fetchSize = QSUtil.getFetchSize(fil);
      pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
      rs = pstmt.executeQuery();
      while(rs.next()) {
        ProcessNotesData pnData = getProcessNotes(rs);
        pnList.add(pnData);
      }
    } catch (SQLException sqle) {
      QSExceptionGenerator.generate("QS_Msg_004", "BSProcessNotesDAO.getList()", sqle);
    } finally {
      clean(rs, pstmt, conn, fil);
    }

    return pnList;
  }

  /*********************************************
   * Return process notes data by resultset
   *********************************************/
  private static ProcessNotesData getProcessNotes(ResultSet rs) {
    Map<String, Object> attrs = new HashMap<String, Object>();
    ProcessNotesData pnData = null;
    try {
      // Column reads go by name through columns, but several map keys differ from the column names
      // (PROCESS_TEMPLATE_ID becomes PROCESSTEMPLATEID), and code reading attrs depends on these
      // keys. A SQL NULL in a numeric column is read as 0.
      long notesID = rs.getLong(columns[0]);
      attrs.put("NOTES_ID", notesID);
      attrs.put("PROCESSTEMPLATEID", rs.getLong(columns[1]));
      attrs.put("PROCESSINSTANCEID", rs.getLong(columns[2]));
      attrs.put("LOOPCOUNTER", rs.getLong(columns[3]));
      attrs.put("WORKITEMID", rs.getLong(columns[4]));
      attrs.put("CSTEP_ID", rs.getLong(columns[5]));
      attrs.put("CWORKITEM_ID", rs.getLong(columns[6]));
      attrs.put("NOTES_CONTEXT", rs.getInt(columns[7]));
      attrs.put("REFERENCE_ID", rs.getLong(columns[8]));
      // The time is stored as epoch milliseconds, and the key is left out of the map when the
      // column is NULL.
      Timestamp lastMdfTime = rs.getTimestamp(columns[9]);
      if (lastMdfTime != null) {
        attrs.put("LAST_MODIFIED_TIME", lastMdfTime.getTime());
      }
      attrs.put("NOTES_TYPE", rs.getString(columns[10]));
      attrs.put("NOTES_USER", rs.getString(columns[11]));
      attrs.put("WORKSTEPNAME", rs.getString(columns[12]));
      attrs.put("WORKITEMNAME", rs.getString(columns[13]));
      attrs.put("CWORKITEM_NAME", rs.getString(columns[14]));
      attrs.put("THREAD_NAME", rs.getString(columns[15]));
      attrs.put("NOTES", rs.getString(columns[16]));
      attrs.put("PROCESSTEMPLATENAME", rs.getString(columns[17]));
      attrs.put("APP_NAME", rs.getString(columns[18]));
      // If any read fails, the exception goes to QSExceptionGenerator and pnData stays null when
      // that call returns.
      pnData = QSSVOFactory.getProcessNotesData(notesID, attrs);
    } catch (SQLException sqle) {
      QSExceptionGenerator.generate("QS_Msg_012", "BSProcessNotesDAO:getProcessNotes", sqle);
    }
    return pnData;
  }

  /*********************************************
   * return SQL query
   *********************************************/
  private static String getQuery(QueryService qs, QSFilter fil, Connection conn, String orderBy, List<Object> pstmtParams) {
    // Template IDs are resolved first because getWhere binds them as parameters and
    // QueryManager.getQuery also receives them.
    long[] ptid = QueryManager.getProcessTemplateIDs(fil, conn);
    String whereClause = getWhere(qs, fil, pstmtParams, ptid);
    return QueryManager.getQuery(fil, select, from, orderBy, whereClause, ptid, conn);
  }

  /*********************************************
   * return where condition
   *********************************************/
  private static String getWhere(QueryService qs, QSFilter fil, List<Object> pstmtParams, long[] ptid) {
    // Example: users Ann and Bob, case-insensitive, ptid {7}. This gives WHERE lower(notes user)
    // IN (?, ?) AND join AND template id IN (?), followed by the filter condition, with params
    // ann, bob, 7 and then the filter's values.
    String condition = QueryManager.getCondition(fil);
    StringBuilder sb = new StringBuilder(50);
    List<String> usersList = null;
    // A non-null filter must be a BSFilter, or this cast throws ClassCastException.
    if (fil != null)
      usersList = ((BSFilter) fil).getUsers();
    // No user restriction is added when every user is selected or the list is null or empty; only
    // the join clause is written.
    if (!isAllUsersSet(usersList)) {
      if (usersList != null && usersList.isEmpty() == false) {
        sb.append(QSConstants.WHERE).append(creator);
        for (int i = 0; i < usersList.size(); i++) {
          sb.append("?");
          if ((i + 1) < usersList.size())
            sb.append(", ");
          String user = usersList.get(i);
          // Names are lowercased with Locale.ROOT to match the lower() that creator adds. creator
          // was built from the same setting at init time, so the two agree while that setting is
          // unchanged since init.
          pstmtParams.add(user != null && !QSUtil.self().isCaseSensitive() ? user.toLowerCase(Locale.ROOT) : user);
        }
        // Closes the IN list and appends the join, so both branches end up containing it.
        sb.append(") ").append(QSConstants.AND).append(ptJoin);
      } else
        sb.append(where);
    } else
      sb.append(where);
    // Example: ptid {3, 5} appends AND, then the template id IN ( opening, then "?, ?) ", and
    // binds 3 and 5.
    if (ptid != null && ptid.length > 0) {
      for (int itr = 0; itr < ptid.length; itr++) {
        if (itr == 0) {
          sb.append(QSConstants.AND);
          sb.append(ptIDCond);
          sb.append("?");
          pstmtParams.add(ptid[itr]);
        } else {
          sb.append(", ?");
          pstmtParams.add(ptid[itr]);
        }
      }
      sb.append(") ");
    }
    // A null or blank filter condition adds nothing.
    if (condition != null && condition.trim().isEmpty() == false) {
      sb.append(QSConstants.AND);
      sb.append(condition);
    }
    // Filter parameters go last because the filter condition is the last part of the clause.
    List<Object> condParams = (fil != null ? fil.getParameterValues() : null);
    if (condParams != null)
      pstmtParams.addAll(condParams);
    return sb.toString();
  }

  /*********************************************
   * init variables
   *********************************************/
  static void init() {
    if (initialized)
      return;
    initColumnValues();
    initSQLStatements();
    initialized = true;
  }

  /*********************************************
   * init SQL statements
   *********************************************/
  private synchronized static void initSQLStatements() {
    // The select list prefixes columns 0 to 16 with the notes alias and 17 to 18 with the template
    // alias; columns must already be filled.
    StringBuilder sb = new StringBuilder();
    sb.append(QSConstants.SELECT);
    sb.append(QSConstants.BSPN_D).append(columns[0]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[1]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[2]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[3]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[4]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[5]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[6]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[7]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[8]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[9]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[10]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[11]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[12]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[13]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[14]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[15]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPN_D).append(columns[16]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPT_D).append(columns[17]).append(QSConstants.COMMA);
    sb.append(QSConstants.BSPT_D).append(columns[18]);
    select = sb.toString();
    StringBuffer sbuff = new StringBuffer();
    sbuff.append(QSConstants.FROM);
    sbuff.append(QSConstants.PROCESSNOTES_BSPN);
    // Each table in the FROM list gets the read-past hint right after its name, before the comma.
    addReadpastHint(sbuff);
    sbuff.append(QSConstants.COMMA);
    sbuff.append(QSConstants.PROCESSTEMPLATE_BSPT);
    addReadpastHint(sbuff);
    from = sbuff.toString();
    orderBy = "";
    ptJoin = QSConstants.BSPN_BSPT_JOIN_PTID;
    sb = new StringBuilder();
    // The case-sensitivity setting is read once here, so creator keeps that choice until clean and
    // init run again.
    if (QSUtil.self().isCaseSensitive()) {
      sb.append(QSConstants.BSPN_D).append(columns[11]).append(" IN (");
    } else {
      sb.append(" lower(");
      sb.append(QSConstants.BSPN_D).append(columns[11]).append(")").append(" IN (");
    }
    creator = sb.toString();
    sb = new StringBuilder();
    sb.append(QSConstants.WHERE);
    sb.append(ptJoin);
    where = sb.toString();
    // The default query holds only the select list, tables and join, with no bind parameters.
    pnSql = QSUtil.getQuery(select, from, where, orderBy);
    sb = new StringBuilder(10);
    sb.append(QSConstants.BSPN_D).append(columns[1]).append(" IN (");
    ptIDCond = sb.toString();
  }

  /*********************************************
   * init column names
   *********************************************/
  private static synchronized void initColumnValues() {
    columns = new String[] { "NOTES_ID", "PROCESS_TEMPLATE_ID", "PROCESS_INSTANCE_ID",
        "LOOPCOUNTER", "WORKITEM_ID", "CSTEP_ID", "CWORKITEM_ID",
        "NOTES_CONTEXT", "REFERENCE_ID", "LAST_MODIFIED_TIME", "NOTES_TYPE",
        "NOTES_USER", "WORKSTEP_NAME", "WORKITEM_NAME", "CWORKITEM_NAME",
        "THREAD_NAME", "NOTES", "PROCESS_TEMPLATE_NAME", "APP_NAME" };
  }

  /*********************************************
   * clean all variables
   *********************************************/
  synchronized static void clean() {
    // Does nothing unless initialized; after this, the SQL fields are null until init runs again.
    if (initialized == false)
      return;
    columns = null;
    select = null;
    from = null;
    where = null;
    ptJoin = null;
    creator = null;
    orderBy = null;
    pnSql = null;
    ptIDCond = null;
    initialized = false;
  }
}
