/*
 * Builds the process-instance SQL once into static strings, then runs lookups and filtered list
 * queries and turns each row into a process instance SVO. The select lists twelve columns: ten
 * from the instance table and two from the template table. getList either uses the prebuilt
 * default query or asks the inherited getQuery to build one, then hands it to
 * getQSProcessInstanceRS. That method maps every row through getProcessInstance into an attribute
 * map for QSSVOFactory. Instance names are cached in a static table, and init() and clean() share
 * the initialized flag that guards every static string.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.QSProcessInstanceData;
import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class QSProcessInstanceDAO extends QSDAOService {

  /**
   * The order matters: getProcessInstance reads these columns by name, but populateAdditionalCol
   * starts reading extra filter columns after columns.length, so any extra columns must follow
   * these twelve.
   */
  private static String[] columns = null;

  private static String selectClause = null, fromClause = null, orderByClause = null, defaultWhere = null;

  private static String status = null, creator = null, processTemplate = null, defaultSql = null;

  private static String getName = null;
  private static String isProcessInstanceExist = null, getProcessInstance = null;
  private static String joinClause = null;


  /**
   * Keyed by the boxed instance id; entries are added by getName and are only dropped when clean()
   * replaces the whole table.
   */
  private static Hashtable piNameCache = new Hashtable();

  private static boolean initialized = false;

  static {
    init();
  }

  /**
   * Because init() returns early while initialized is true, clean() must run first for a later
   * init() to rebuild the fragments.
   */
  static synchronized void clean() {
    if (!initialized) return;
    columns = null;
    selectClause = null;
    fromClause = null;
    status = null;
    creator = null;
    orderByClause = null;
    processTemplate = null;
    defaultWhere = null;
    defaultSql = null;
    joinClause = null;
    piNameCache = new Hashtable();
    initialized = false;
  }

  /**
   * Runs from the static initializer; the flag makes repeat calls no-ops, and synchronized keeps
   * concurrent calls from interleaving the assignments.
   */
  static synchronized void init() {
    if (initialized) return;

    columns = new String[]{"PROCESS_INSTANCE_ID",
                           "PROCESS_TEMPLATE_ID",
                           "DUEDATE",
                           "STARTTIME",
                           "STATUS",
                           "PRIORITY",
                           "PROCESS_INSTANCE_NAME",
                           "CREATOR",
                           "RPID",
                           "ISCALLBACKCALLER",
                           "PROCESS_TEMPLATE_NAME",
                           "DISPLAY_NAME"};

    // The first ten columns take the BLPI_D prefix and the last two take BLPT_D; the last column
    // has no trailing comma, so the FROM clause can follow directly.
    StringBuilder sb = new StringBuilder(220);
    sb.append(QSConstants.SELECT);
    sb.append(QSConstants.BLPI_D).append(columns[0]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[1]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[2]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[3]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[4]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[5]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[6]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[7]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[8]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPI_D).append(columns[9]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPT_D).append(columns[10]).append(QSConstants.COMMA);
    sb.append(QSConstants.BLPT_D).append(columns[11]);
    selectClause = sb.toString();

    sb = new StringBuilder(30);
    sb.append(QSConstants.FROM);
    sb.append(QSConstants.BIZLOGIC_PROCESSINSTANCE_BLPI);
    // The hint is appended after each table name, so it sits before the comma separating the two
    // tables.
    addReadpastHint(sb);
    sb.append(QSConstants.COMMA);
    sb.append(QSConstants.BIZLOGIC_PROCESSTEMPLATE_BLPT);
    addReadpastHint(sb);
    fromClause = sb.toString();

    sb = new StringBuilder(40);
    sb.append(QSConstants.ORDERBY);
    sb.append(QSConstants.BLPI).append(".");
    sb.append(columns[4]).append(" ");
    orderByClause = sb.toString();

    // Yields "  <BLPI>.STATUS IN ( 7, 8)  ", which restricts results to those two status codes
    // unless a filter condition names the status column.
    sb = new StringBuilder(25);
    sb.append("  ").append(QSConstants.BLPI).append(".");
    sb.append(columns[4]).append(" IN ( ");
    sb.append(7).append(", ");
    sb.append(8).append(")  ");
    status = sb.toString();


    // When the database is not case sensitive the column is wrapped in lower(); either way the
    // predicate has one placeholder, which callers bind to the user.
    sb = new StringBuilder(18);
    if (QSUtil.self().isCaseSensitive()) {
      sb.append("  ").append(QSConstants.BLPI).append(".");
      sb.append(columns[7]).append(" = ?");
    } else {
      sb.append("  ").append(" lower(");
      sb.append(QSConstants.BLPI).append(".");
      sb.append(columns[7]).append(") = ?");
    }
    creator = sb.toString();

    joinClause = QSConstants.BLPI_BLPT_JOIN_PTID;

    // The capacity is only a sizing hint; the builder grows to fit the join clause it does not
    // count.
    sb = new StringBuilder(QSConstants.WHERE.length() + creator.length() + QSConstants.AND.length() + status.length());
    sb.append(QSConstants.WHERE).append(status).append(QSConstants.AND);
    sb.append(creator).append(QSConstants.AND);
    sb.append(joinClause);
    defaultWhere = sb.toString();

    // This fragment is left open; appendWhereString adds the placeholders and the closing
    // parenthesis.
    sb = new StringBuilder(10);
    sb.append("  ").append(QSConstants.BLPI).append(".");
    sb.append(columns[1]).append(" IN (");
    processTemplate = sb.toString();

    sb = new StringBuilder(20);
    sb.append(" SELECT ").append("PROCESS_INSTANCE_NAME");
    sb.append(" FROM ").append("BIZLOGIC_PROCESSINSTANCE");
    sb.append(" WHERE ").append("PROCESS_INSTANCE_ID").append(" = ? ");
    getName = sb.toString();

    sb = new StringBuilder(100);
    sb.append(QSConstants.SELECT).append("STATUS").append(QSConstants.FROM).append(QSConstants.BIZLOGIC_PROCESSINSTANCE);
    sb.append(QSConstants.WHERE).append("PROCESS_INSTANCE_ID").append(" = ?");
    isProcessInstanceExist = sb.toString();

    // A full single-instance query: the default select and from clauses, the join, and one id
    // placeholder, with the open-edge read-past hint appended at the end.
    sb = new StringBuilder();
    sb.append(selectClause);
    sb.append(fromClause);
    sb.append(QSConstants.WHERE).append(joinClause).append(QSConstants.AND).append("PROCESS_INSTANCE_ID").append(" = ? ");
    SBMDatabase.addReadPastHintOpenEdge(sb);
    getProcessInstance = sb.toString();

    // The only placeholder in the default query is the creator one, which getList binds to
    // qs.getUser().
    defaultSql = QSUtil.getQuery(selectClause, fromClause, defaultWhere, orderByClause);
    initialized = true;
  }

  /**
   * Returns true if any row exists for the id; only the row's presence is checked, and the STATUS
   * value is never read.
   */
  static boolean isProcessInstanceExist(long piid) {

    Connection conn = null;
    PreparedStatement pstmt = null;

    ResultSet rs = null;
    boolean expressionSatisfied = false;

    try {
      conn = getConnection();
      pstmt = getPreparedStatement(conn, isProcessInstanceExist, 1, new Object[] {Long.valueOf(piid)});
      rs = pstmt.executeQuery();
      if (rs.next()) expressionSatisfied = true;

    } catch (SQLException sqle) {
      QSExceptionGenerator.generate("QS_Msg_049", "QSProcessInstanceDAO:isProcessInstanceExist", sqle,
					      new Object[] {isProcessInstanceExist, Long.valueOf(piid)});
    } finally {
      // Passing false means the connection opened here is closed too, unlike getName, which passes
      // true for a caller's connection.
      clean(rs, pstmt, conn, false);
    }

    return expressionSatisfied;
  }

  /**
   * Fetches at most one row and maps it with zero additional columns; it returns null when no row
   * matches.
   */
  static QSProcessInstanceData getInstance(long piid, QueryService qs) {

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    QSProcessInstanceData pi = null;

    try {
      conn = getConnection();
      pstmt = getPreparedStatement(conn, getProcessInstance, 1, new Object[] {Long.valueOf(piid)});
      rs = pstmt.executeQuery();
      if (rs.next()) pi = getProcessInstance(qs.getSession(), rs, 0);

    } catch (SQLException sqle) {
      QSExceptionGenerator.generate("QS_Msg_049", "QSProcessInstanceDAO:getProcessInstance", sqle,
					      new Object[] {getProcessInstance, Long.valueOf(piid)});
    } finally {
      clean(rs, pstmt, conn, false);
    }

    return pi;
  }

  /**
   * A null filter selects the default query with the current user as its sole parameter. Otherwise
   * the filter is validated and the query built with pstmtParams filled in placeholder order. The
   * connection is opened here and passed down, so getQSProcessInstanceRS does not open its own,
   * and it is closed in finally.
   */
  static QSProcessInstanceRS getList(ProcessInstanceFilter fil, QueryService qs) {

    QSProcessInstanceRS pirs = null;
    ArrayList pstmtParams = new ArrayList(5);
    String sql = null;
    Connection conn = null;

    try {
      conn = getConnection(fil);

      if (fil == null) {
        pstmtParams.add(qs.getUser());
        sql = defaultSql;
      } else {
        QSUtil.validateFilterUser(qs, fil, "QSProcessInstanceDAO.getList()");
        sql = getQuery(fil, conn, selectClause, fromClause, orderByClause, qs, pstmtParams, 2);
      }

      QSUtil.printDebugSql(sql, pstmtParams);
      pirs = getQSProcessInstanceRS(sql, qs, fil, conn, pstmtParams);

    } catch (QSException qsex) {
      // QSException is rethrown as is, so only other exceptions are wrapped under QS_Msg_003.
      throw qsex;
    } catch (Exception ex) {
      QSExceptionGenerator.generate("QS_Msg_003", "QSProcessInstanceDAO:getList", ex, new Object[0]);
    } finally {
      closeConnection(conn, fil);
    }

    return pirs;
  }

  /**
   * Parameters are added in placeholder order: template ids, then the user, then the filter's
   * values. The join clause always comes last, so each AND appended has a term after it. Example:
   * ptid {5, 9}, user "u" and a null condition give WHERE <BLPI>.PROCESS_TEMPLATE_ID IN (?, ? )
   * AND creator AND status AND join, with params [5, 9, "u"].
   */
  static void appendWhereString(
      StringBuffer sb,
      String condition,
      boolean hasids,
      long[] ptid,
      String user,
      List pstmtParams,
      QSFilter fil) {

    sb.append(QSConstants.WHERE);

    if ((ptid != null) && (ptid.length > 0)) {
      for (int itr = 0; itr < ptid.length; ++itr) {
        if (itr == 0) {
          sb.append(processTemplate);
          sb.append("?");
          pstmtParams.add(Long.valueOf(ptid[itr]));
        } else {
          sb.append(", ?");
          pstmtParams.add(Long.valueOf(ptid[itr]));
        }
      }
      sb.append(" ) ");
      sb.append(QSConstants.AND);
    }

    // The creator predicate is skipped when the upper-cased condition already contains the creator
    // column, so the filter's own test replaces it.
    if ((user != null)
            && ((condition == null) || (condition.toUpperCase().indexOf(QSConstants.PICREATORCOL) == -1))) {
      sb.append(creator);
      sb.append(QSConstants.AND);
      pstmtParams.add(user);
    }

    // Likewise, the default status restriction is dropped whenever the condition mentions the
    // status column.
    if ((condition == null) || (condition.toUpperCase().indexOf(QSConstants.PISTATUSCOL) == -1)) {
      sb.append(status);
      sb.append(QSConstants.AND);
    }

    // The PIDSCONDITION term is added only when template ids are present and hasids is set.
    if ((ptid != null) && (ptid.length > 0) && hasids) {
      sb.append(QSConstants.PIDSCONDITION);
      sb.append(QSConstants.AND);
    }

    // A blank condition adds nothing; a non-blank one reads its parameter values from fil, so fil
    // must be non-null in that case.
    if ((condition != null) && (!condition.trim().isEmpty())) {
      sb.append(condition);
      sb.append(QSConstants.AND);
      List<Object> condParams = fil.getParameterValues();
      if (condParams != null)
        pstmtParams.addAll(condParams);
    }

    sb.append(joinClause);
  }

  /**
   * Callers use this as the offset where additional filter columns begin in the result set.
   */
  static int getSelectColumnCount() {
    return columns.length;
  }

  /**
   * Reads each column by name into an attribute map for the SVO factory. On an SQLException the
   * generator is called; if it returns, the partly filled map still goes to the factory.
   */
  private static QSProcessInstanceData getProcessInstance(Session sess, ResultSet rs, int additionalColCount) {

    HashMap attrsList = new HashMap();
    HashMap additionalColList = null;

    try {
      attrsList.put("QUERYSERVICESVO", "YES");
      long ptid = rs.getLong("PROCESS_TEMPLATE_ID");
      attrsList.put("PROCESSTEMPLATEID", ptid);
      attrsList.put("PROCESSINSTANCEID", rs.getLong("PROCESS_INSTANCE_ID"));
      attrsList.put("DUEDATE", QSUtil.getDate(rs.getLong("DUEDATE")));
      attrsList.put("STARTTIME", QSUtil.getDate(rs.getLong("STARTTIME")));
      attrsList.put("STATUS", rs.getInt("STATUS"));

      attrsList.put("PRIORITY", QSUtil.getStringPriority(rs.getInt("PRIORITY")));
      attrsList.put("PROCESSINSTANCENAME", rs.getString("PROCESS_INSTANCE_NAME"));

      attrsList.put("CREATOR", rs.getString("CREATOR"));
      attrsList.put("RPID", rs.getLong("RPID"));
      attrsList.put("ISCALLBACKCALLER", rs.getInt("ISCALLBACKCALLER"));

      attrsList.put("PROCESSTEMPLATENAME", rs.getString("PROCESS_TEMPLATE_NAME"));

      attrsList.put("APP_NAME", rs.getString("DISPLAY_NAME"));


      // Additional columns are read only when the filter asked for them, starting right after the
      // twelve standard columns.
      if (additionalColCount > 0) {
        additionalColList =
            populateAdditionalCol(rs, columns.length, additionalColCount);
      }
    } catch (SQLException sqlex) {
      QSExceptionGenerator.generate("QS_Msg_012", "QSProcessInstanceDAO:getProcessInstance", sqlex, new Object[0]);
    }

    return QSSVOFactory.getProcessInstance(sess, attrsList, additionalColList);
  }

  /**
   * Uses the caller's connection or opens a local one, and closes only the local one. The result
   * carries the row list under "SVO" and the query text under "SQL".
   */
  private static QSProcessInstanceRS getQSProcessInstanceRS(
      String sql,
      QueryService qs,
      QSFilter fil,
      Connection conn,
      List pstmtParams)
    throws SQLException {

    QSProcessInstanceRS pirs = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    boolean localConn = false;

    try {

      if (conn == null) {
        conn = getConnection(fil);
        localConn = true;
      }

      int fetchSize = QSUtil.getFetchSize(fil);
      pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
      rs = pstmt.executeQuery();

      ArrayList pilist = null;
      int itr = 0;

      int additionalColCount = QSUtil.getAdditionalColumnCount(fil);

      // A positive fetch size caps the rows read: with fetch size 10 and 25 matching rows, the
      // loop breaks after the tenth row. Otherwise every row is read.
      if (fetchSize > 0) {
        pilist = new ArrayList(fetchSize);
      } else {
        pilist = new ArrayList(15);
      }

      while (rs.next()) {
        pilist.add(getProcessInstance(qs.getSession(), rs, additionalColCount));
        if (fetchSize > 0) {
          ++itr;
          if (itr >= fetchSize) break;
        }
      }

      HashMap attributes = new HashMap(4);
      attributes.put("SVO", pilist);
      attributes.put("SQL", sql);
      pirs = new QSProcessInstanceRS(attributes);

    } catch (SQLException sqlex) {
      QSUtil.self().getLogger().info(sql);
      QSExceptionGenerator.generate("QS_Msg_004", "QSProcessInstanceDAO.getQSProcessInstanceRS()", sqlex,
          new Object[0]);
    } catch (QSException qsex) {
      throw qsex;
    } finally {
      // The null connection argument makes clean close only the result set and statement, leaving
      // the connection to the check below or to the caller.
      clean(rs, pstmt, null, fil);
      if (localConn) closeConnection(conn, fil);
    }

    return pirs;
  }

	/**
	 * A connection passed in stays open (connPassed is true). Only names that are found are
	 * cached, so an unknown id queries the database every time and returns null.
	 */
	static String getName(long piid, Connection connection) {

		ResultSet rs = null;
		PreparedStatement pstmt = null;
	    Connection conn = null;
	    String piName = null;
	    boolean connPassed = false;
	    
	    // The long id is autoboxed to Long both here and in put, so lookups match stored keys.
	    piName = (String) piNameCache.get(piid);
	    if (piName != null)
	      return piName;

	    try {

	    	if(connection!=null){
	    		conn = connection;
	    		connPassed = true;
	    	}
	    	else
	    		conn = getConnection();

	      pstmt = conn.prepareStatement(getName);
	      QSUtil.self().getLogger().debug("QSProcessInstanceDAO.getName() sql is  " + getName);
	      pstmt.setLong(1, piid);
	      rs = pstmt.executeQuery();
	      if (rs.next()) {
	        piName = rs.getString(1);
	        piNameCache.put(piid, piName);
	      }
	    } catch (SQLException sqlex) {
	      QSExceptionGenerator.generate("QS_Msg_004", "QSProcessInstanceDAO:getID()", sqlex, new Object[0]);
	    } finally {
	      clean(rs, pstmt, conn, connPassed);
	    }

	    return piName;
	}

}
