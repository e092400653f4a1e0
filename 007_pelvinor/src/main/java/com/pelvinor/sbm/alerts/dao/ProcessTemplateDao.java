/*
 * Lists the names of all process templates stored in BIZLOGIC_PROCESSTEMPLATE. The constructor
 * builds the query once into a static field, and getProcessTemplates runs it with no parameters.
 */
package com.pelvinor.sbm.alerts.dao;

import com.pelvinor.sbm.alerts.util.DBResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ProcessTemplateDao extends AbstractAlertDao {


  /**
   * Static, so all instances share this string; each constructor rebuilds it with the same text.
   */
  private static String bizlogicProcessSql = null;

  public ProcessTemplateDao(DBResource dbrs) {
    super(dbrs);
    init();
  }

  private void init() {
    initSelectQuery_BizLogic_Process();
  }

  /**
   * Each row adds one name, so an empty table yields an empty list. orderBy is passed as null, so
   * the shown code requests no sort, and names come back in whatever order the database returns.
   */
  public List<String> getProcessTemplates() throws Exception {

    // initializing return object
    List<String> templates = new ArrayList<String>();

    // preparing the statement
    PreparedStatement pstmt = null;
    Connection conn = null;
    ResultSet rs = null;

    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(bizlogicProcessSql);
      // executes query returns ResultSet with fields defined above
      rs = pstmt.executeQuery();
      // result parsing
      while (rs.next()) {
        templates.add(rs.getString("PROCESS_TEMPLATE_NAME"));
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      clean(rs, pstmt, conn);
    }
    return templates;
  }

  /**
   * initializes the bizlogicProcessSql query
   */
  private void initSelectQuery_BizLogic_Process() {
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;

    // select clause
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("PROCESS_TEMPLATE_NAME");
    select = sb.toString();

    // from clause
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("BIZLOGIC_PROCESSTEMPLATE");
    sb.append(" ");
    sb.append(" ");
    // None of the parts holds a placeholder, so getProcessTemplates binds nothing before executing
    // the query.
    from = sb.toString();

    // WHERE is not used in this query

    bizlogicProcessSql = getQuery(select, from, where, orderBy);
  }
}
