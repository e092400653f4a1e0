/*
 * Records which process templates a user has opted out of alerts for, as one ALERT_PREFERENCE row
 * per user and template. The constructor builds four SQL strings into static fields, and every
 * method then reads from them. Unsubscribing inserts rows, subscribing deletes them, and the
 * lookup by user returns the template names still stored. Each call takes its own connection from
 * the base class and passes the statement, connection and any result set to clean in a finally
 * block.
 */
package com.pelvinor.sbm.alerts.dao;

import com.pelvinor.sbm.alerts.util.DBResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AlertPreferenceDao extends AbstractAlertDao {

  /**
   * These SQL strings are static, so all instances share them; each constructor call rebuilds them
   * with the same text before any method on that instance can run.
   */
  private static String alertPrefSelectSql = null;
  private static String alertPrefInsertSql = null;
  private static String alertPrefDeleteSql = null;
  private static String alertPrefDeleteTemplateSql = null;

  public AlertPreferenceDao(DBResource dbrs) {
    super(dbrs);
    init();
  }

  private void init() {
    initSelectQuery_Alert_Pref();
    initInsertQuery_Alert_Pref();
    initDeleteQuery_Alert_Pref();
    initDeleteTemplateQuery_Alert_Pref();
  }

  /**
   * Opting out means adding rows: each template in the list becomes one batched insert of (user,
   * template), and all of them go out in a single executeBatch; an empty list adds no commands.
   */
  public void unsubscribeAlerts(String user, List<String> templates) throws Exception {

    // preparing the statement
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertPrefInsertSql);
      pstmt.clearBatch();
      // setting the parameters here
      for (String template : templates) {
        pstmt.setString(1, user);
        pstmt.setString(2, template);
        pstmt.addBatch();
      }
      pstmt.executeBatch();
    } catch (Exception ex) {
      throw ex;
    } finally {
      clean(null, pstmt, conn);
    }
  }

  /**
   * Opting back in removes the rows that record the opt-out: each template yields one batched
   * delete matching both user and template, so a template with no stored row deletes nothing.
   */
  public void subscribeAlerts(String user, List<String> templates) throws Exception {

    // preparing the statement
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertPrefDeleteSql);

      pstmt.clearBatch();
      // setting the parameters here
      for (String template : templates) {
        // Parameter 1 binds USER_NAME and parameter 2 binds TEMPLATE_NAME, the order in which they
        // appear in the delete's WHERE clause.
        pstmt.setString(1, user);
        pstmt.setString(2, template);
        pstmt.addBatch();
      }
      pstmt.executeBatch();
    } catch (Exception ex) {
      throw ex;
    } finally {
      clean(null, pstmt, conn);
    }
  }

  /**
   * Given a user name returns the list of templates the user is unsubscribed from
   */
  public List<String> getUnsubscribedApps(String user) throws Exception {

    // initializing return object
    List<String> unsubscribedApps = new ArrayList<String>();

    // preparing the statement
    PreparedStatement pstmt = null;
    Connection conn = null;
    ResultSet rs = null;

    try {

      conn = getConnection();
      pstmt = conn.prepareStatement(alertPrefSelectSql);
      pstmt.setString(1, user);
      // executes query returns ResultSet with fields defined above
      rs = pstmt.executeQuery();
      // result parsing
      while (rs.next()) {
        // Names are read by column label, so the select must keep listing TEMPLATE_NAME; a user
        // with no rows gets an empty list rather than null.
        unsubscribedApps.add(rs.getString("TEMPLATE_NAME"));
      }

    } catch (Exception ex) {
      throw ex;
    } finally {
      clean(rs, pstmt, conn);
    }
    return unsubscribedApps;
  }

  /**
   * Deletes every user's row for the given template in one update, binding only TEMPLATE_NAME.
   */
  public void deleteAlertPreferences(String template) throws Exception {

    // preparing the statement
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertPrefDeleteTemplateSql);

      // setting the parameters here
      pstmt.setString(1, template);

      pstmt.executeUpdate();
    } catch (Exception ex) {
      throw ex;
    } finally {
      clean(null, pstmt, conn);
    }
  }

  private void initInsertQuery_Alert_Pref() {
    String insert = null;
    StringBuffer sb = new StringBuffer(220);
    // Each token is preceded by a space so words never run together; the result is " INSERT INTO
    // ALERT_PREFERENCE (USER_NAME ,TEMPLATE_NAME )VALUES (?, ?)", whose two placeholders
    // unsubscribeAlerts fills with user, then template.
    sb.append(" ").append("INSERT");
    sb.append(" ").append("INTO");
    sb.append(" ").append("ALERT_PREFERENCE");
    sb.append(" (").append("USER_NAME");
    sb.append(" ,").append("TEMPLATE_NAME");

    sb.append(" )").append("VALUES");
    sb.append(" (?, ?)");
    insert = sb.toString();
    alertPrefInsertSql = insert;
  }

  private void initDeleteQuery_Alert_Pref() {
    String delete = null;
    StringBuffer sb = new StringBuffer(220);
    // Builds " DELETE FROM ALERT_PREFERENCE WHERE USER_NAME = ? AND TEMPLATE_NAME = ?", so both
    // values must be bound before each row is added to the batch.
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT_PREFERENCE");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("USER_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    sb.append(" ").append("AND");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");

    delete = sb.toString();
    alertPrefDeleteSql = delete;
  }

  private void initDeleteTemplateQuery_Alert_Pref() {
    String delete = null;
    StringBuffer sb = new StringBuffer(220);
    // This uses the same table but filters on TEMPLATE_NAME alone, which leaves one placeholder
    // for deleteAlertPreferences.
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT_PREFERENCE");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");

    delete = sb.toString();
    alertPrefDeleteTemplateSql = delete;
  }

  /**
   * initializes the alertPrefSelectSql query
   */
  private void initSelectQuery_Alert_Pref() {
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;

    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("USER_NAME");
    sb.append(" ,").append("TEMPLATE_NAME");
    select = sb.toString();

    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT_PREFERENCE");
    sb.append(" ");
    sb.append(" ");
    from = sb.toString();

    // where clause
    sb = new StringBuffer(220);
    // The single placeholder takes the user name bound in getUnsubscribedApps.
    sb.append(" ").append("WHERE");
    sb.append(" ").append("USER_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    sb.append(" ");
    sb.append(" ");

    where = sb.toString();

    // The three parts are handed to getQuery with orderBy left null.
    alertPrefSelectSql = getQuery(select, from, where, orderBy);
  }
}
