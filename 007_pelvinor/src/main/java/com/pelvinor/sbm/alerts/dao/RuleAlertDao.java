/*
 * Writes rule alerts, which are RULE_ALERT rows that link an ALERT_ID to a module name and a
 * structure given by type and name. The constructor builds three SQL strings into static fields.
 * createRuleAlert uses the insert string, taking a fresh id from the base class for each row.
 */
package com.pelvinor.sbm.alerts.dao;

import com.pelvinor.sbm.alerts.svo.RuleAlert;
import com.pelvinor.sbm.alerts.util.DBResource;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class RuleAlertDao extends AbstractAlertDao {

  private static String alertRuleSelectSql = null;
  private static String alertRuleInsertSql = null;
  private static String alertRuleDeleteSql = null;

  public RuleAlertDao(DBResource dbrs) {
    super(dbrs);
    init();
  }

  private void init() {
    initSelectQuery_Alert_Rule();
    initInsertQuery_Alert_Rule();
    initDeleteQuery_Alert_Rule();
  }

  /**
   * The single row is sent as a batch of one through executeBatch, on its own connection, which is
   * passed to clean in the finally block.
   */
  public void createRuleAlert(RuleAlert alert) throws Exception {

    // preparing the statement
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertRuleInsertSql);

      // The id is set on the caller's object before binding, so the caller can read it afterwards;
      // it stays assigned even if the insert then fails.
      pstmt.clearBatch();
      // setting the parameters here
      alert.setRuleAlertId(getNextRuleAlertId());

      // The parameters follow the insert's column order: RULE_ALERT_ID, ALERT_ID, MODULE_NAME,
      // P_STRUCTURE_TYPE, P_STRUCTURE_NAME.
      pstmt.setLong(1, alert.getRuleAlertId());
      pstmt.setLong(2, alert.getAlertId());
      pstmt.setString(3, alert.getModuleName());
      pstmt.setString(4, alert.getPStructureType());
      pstmt.setString(5, alert.getPStructureName());

      pstmt.addBatch();

      pstmt.executeBatch();
    } catch (Exception ex) {
      throw ex;
    } finally {
      clean(null, pstmt, conn);
    }
  }

  private void initInsertQuery_Alert_Rule() {
    String insert = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("INSERT");
    sb.append(" ").append("INTO");
    sb.append(" ").append("RULE_ALERT");
    sb.append(" (").append("RULE_ALERT_ID");
    sb.append(" ,").append("ALERT_ID");
    sb.append(" ,").append("MODULE_NAME");
    sb.append(" ,").append("P_STRUCTURE_TYPE");
    sb.append(" ,").append("P_STRUCTURE_NAME");

    sb.append(" )").append("VALUES");
    // Five placeholders, one per listed column, giving " INSERT INTO RULE_ALERT (RULE_ALERT_ID
    // ,ALERT_ID ,MODULE_NAME ,P_STRUCTURE_TYPE ,P_STRUCTURE_NAME )VALUES (?, ?, ?, ?, ?)".
    sb.append(" (?, ?, ?, ?, ?)");
    insert = sb.toString();
    alertRuleInsertSql = insert;
  }

  private void initDeleteQuery_Alert_Rule() {
    String delete = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("RULE_ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    delete = sb.toString();
    alertRuleDeleteSql = delete;
  }

  /**
   * initializes the alertRuleSelectSql query
   */
  private void initSelectQuery_Alert_Rule() {
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;

    // select clause
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("RULE_ALERT_ID");
    sb.append(" ,").append("ALERT_ID");
    sb.append(" ,").append("MODULE_NAME");
    sb.append(" ,").append("P_STRUCTURE_TYPE");
    sb.append(" ,").append("P_STRUCTURE_NAME");
    select = sb.toString();

    // from clause
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("RULE_ALERT");
    sb.append(" ");
    sb.append(" ");
    // None of the parts built here holds a placeholder, so the finished query takes no parameters
    // and selects the five listed columns from RULE_ALERT.
    from = sb.toString();

    // WHERE is not used in this query

    alertRuleSelectSql = getQuery(select, from, where, orderBy);
  }
}
