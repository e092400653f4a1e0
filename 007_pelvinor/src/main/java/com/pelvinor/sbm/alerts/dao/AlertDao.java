/*
 * Stores alert definitions and their delivery targets in the ALERT and ALERT_DELIVERY tables,
 * reads them back as Alert objects, and deletes them by template name. The constructor builds
 * every SQL string once, and each public method then opens a connection from the base class, runs
 * the prepared or plain statements and releases everything through clean. Creating alerts batches
 * the ALERT rows first and the ALERT_DELIVERY rows second. Reading runs one delivery query per
 * alert row. Deleting by template first gathers the alert ids, then removes rows carrying those
 * ids from three dependent tables, and only then removes the ALERT rows.
 */
package com.pelvinor.sbm.alerts.dao;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.util.DBResource;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AlertDao extends AbstractAlertDao {

  /**
   * SQL text used by getAlertsPreparedStatement when neither a template nor an alert name is
   * given; it is rebuilt by every constructor call.
   */
  private String alertSelectSql = null;

  /**
   * Same select as alertSelectSql, narrowed by one TEMPLATE_NAME placeholder.
   */
  private String alertSelectTemplateSql = null;

  /**
   * Same select narrowed by two placeholders, template name first and alert name second, which is
   * the order getAlertsPreparedStatement binds them in.
   */
  private String alertSelectNameSql = null;

  /**
   * Nine-placeholder insert whose column order matches parameter indexes 1 to 9 in createAlerts.
   */
  private String alertInsertSql = null;

  private String alertDeleteSql = null;

  /**
   * Yields one column of distinct template names, read by index in getTemplates.
   */
  private String alertListTemplateSql = null;

  private String alertDeliverySelectSql = null;

  private String alertDeliveryInsertSql = null;

  /**
   * Static query strings are shared by all instances and written once under the initDone guard.
   */
  private static String alertSelectByAlertIdSql = null;

  /**
   * The three static delete prefixes end just after the ALERT_ID column; createINQuery appends the
   * IN list to a copy of each per call.
   */
  private static String delAlertDeliveryByAlertIdSql = null;

  private static String processAlertDeleteSql = null;

  private static String ruleAlertDeleteSql = null;

  /**
   * Volatile, so that a thread which reads true here also sees the static query strings written
   * before it was set.
   */
  private static volatile boolean initDone = false;

  public AlertDao(DBResource dbrs) {
    super(dbrs);
    init();
  }

  /**
   * Instance query strings are built on every construction. The static ones use double-checked
   * locking, so only the first thread to take the class lock builds them, and later constructors
   * skip the lock once the flag reads true.
   */
  private void init() {
    initSelectQuery_Alert();
    initSelectQueryTemplate_Alert();
    initSelectQueryName_Alert();
    initInsertQuery_Alert();
    initDeleteQuery_Alert();
    initListQuery_Template();
    initSelectQuery_Alert_Delivery();
    initInsertQuery_Alert_Delivery();
    if (!initDone) {
      synchronized (AlertDao.class) {
        if (!initDone) {
          initSelectAlertIdQueryFromAlert();
          initDeleteByAlertIdQueryFromAlertDelivery();
          initDeleteQueryFromProcessAlert();
          initDeleteQueryFromRuleAlert();
          // Set last, so no thread can see the flag true while a static string is still
          // unassigned.
          initDone = true;
        }
      }
    }
  }

  /**
   * Creates the specified Alert object(s).
   *
   * @param alerts
   * @throws Exception
   */
  public long[] createAlerts(Alert[] alerts) throws Exception {
    // Returns one generated ALERT id per input alert in the same positions, so alertids[i] belongs
    // to alerts[i]. A zero-length input gives a zero-length result.
    PreparedStatement pstmt     = null;
    PreparedStatement pstmtAd   = null;
    Connection        conn      = null;
    long[]            alertids  = new long[alerts.length];

    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertInsertSql);
      pstmtAd = conn.prepareStatement(alertDeliveryInsertSql);

      pstmt.clearBatch();
      pstmtAd.clearBatch();

      for (int i = 0;i < alerts.length; i++) {
        Alert  alert = alerts[i];
        // Ids come from getNextAlertId before anything is written, so they are known even though
        // the batch has not run yet.
        long   alert_id = getNextAlertId();
        alertids[i] = alert_id;
        pstmt.setLong(1, alert_id);
        pstmt.setString(2, alert.getName());
        pstmt.setString(3, alert.getTemplateName());
        pstmt.setString(4, alert.getSeverity());
        pstmt.setString(5, alert.getMessage());

        String str = alert.getCondition();
        // Whitespace-only text counts as absent. For example a condition of "  " is stored as SQL
        // NULL rather than as blanks.
        if (str != null && str.trim().length() > 0) {
          pstmt.setString(6, str);
        }
        else {
         pstmt.setNull(6, Types.VARCHAR);
        }

        str = alert.getConditionCode();
        if (str != null && str.trim().length() > 0) {
          // The condition code and the variable set are stored as serialized bytes; getAlerts
          // reverses this with convertToObject.
          pstmt.setBytes(7, convertToBytes(str));
        }
        else {
         pstmt.setBytes(7, null);
        }

        HashSet hsCondVar = alert.getConditionVariables();
        // An empty set is stored as null, so it comes back from getAlerts as null rather than as
        // an empty set.
        if (hsCondVar != null && hsCondVar.size() > 0) {
          pstmt.setBytes(8, convertToBytes(hsCondVar));
        }
        else {
         pstmt.setBytes(8, null);
        }

        str = alert.getDescription();
        if (str != null && str.trim().length() > 0) {
          pstmt.setString(9, str);
        }
        else {
         pstmt.setNull(9, Types.VARCHAR);
        }

        pstmt.addBatch();

        // Every delivery of every alert goes into one second batch. The generated delivery id and
        // the parent alert id are also written back into the caller's AlertDelivery objects.
        List<AlertDelivery> alertDelivery = alert.getAlertDelivery();
        for (AlertDelivery alertD : alertDelivery) {
          long alert_delivery_id = getNextAlertDeliveryId();
          alertD.setAlertDeliveryId(alert_delivery_id);
          alertD.setAlertId(alert_id);
          pstmtAd.setLong(1, alert_delivery_id);
          pstmtAd.setLong(2, alert_id);
          pstmtAd.setString(3, alertD.getRecipient());
          pstmtAd.setString(4, alertD.getRecipientType());
          pstmtAd.setString(5, alertD.getDeliveryType());
          pstmtAd.addBatch();
        }
      }

      // The alert batch runs before the delivery batch, so each ALERT_DELIVERY row is written
      // after the ALERT row whose id it carries.
      pstmt.executeBatch();
      pstmtAd.executeBatch();

    } catch (Exception ex) {
         throw ex;
    } finally {
         // The connection is passed only to the second clean call, so it is released after both
         // statements.
         clean(null, pstmt, null);
         clean(null, pstmtAd, conn);
    }
    return alertids;
  }

  /**
   * Chooses the query by which arguments are null: both null selects every alert, and only a
   * template selects by template. Any non-null alert name takes the two-placeholder name query.
   */
  private PreparedStatement getAlertsPreparedStatement(Connection conn,
      int fetchSize, String templateName, String alertName) throws Exception {
    ArrayList pstmt_params = new ArrayList();
    PreparedStatement pstmt = null;

    if (templateName == null && alertName == null) {
      pstmt = getPreparedStatement(conn, alertSelectSql, pstmt_params, fetchSize);
    } else if (templateName != null && alertName == null) {
      pstmt = getPreparedStatement(conn, alertSelectTemplateSql, pstmt_params, fetchSize);
      pstmt.setString(1, templateName);
    } else {
      pstmt = getPreparedStatement(conn, alertSelectNameSql, pstmt_params, fetchSize);
      pstmt.setString(1, templateName);
      pstmt.setString(2, alertName);
    }

    return pstmt;
  }
  /**
   * Retrieves list of all alerts objects in database.
   *
   * @throws Exception
   */
  public List<Alert> getAlerts() throws Exception {
    // Both null, so the unfiltered select is used.
    return getAlerts(null, null);
  }


  /**
   * Get list of a specified alert objects.
   *
   * @param templateName
   *           represents template name.
   * @throws Exception
   */
  public List<Alert> getAlerts(String templateName) throws Exception {
    return getAlerts(templateName, null);
  }

  /**
   * Retrieves list of alerts objects.
   *
   * @param templateName
   *          represents template name.
   * @param alertName
   *          represents alert name.
   * @throws Exception
   */
  public List<Alert> getAlerts(String templateName, String alertName)
      throws Exception {
    // fetchSize stays 0 and is passed unchanged to both the alert query and each delivery query.
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int fetchSize = 0;
    Connection conn = null;
    List<Alert> alertList = new ArrayList<Alert>();

    /** Alert */
    String name = "";
    String template_name = "";
    String severity = "";
    String message = "";
    String condition = "";
    String condition_code = "";
    String description = "";
    HashSet<String> condition_variables = null;
    /** AlertDelivery */
    String recipient = "";
    String recipient_type = "";
    String delivery_type = "";
    long alert_id = 0;
    long alert_delivery_id = 0;

    try {
      conn = getConnection();
      pstmt = getAlertsPreparedStatement(conn, fetchSize, templateName, alertName);

      rs = pstmt.executeQuery();
      // For each alert row, a second query for that alert's deliveries runs on the same connection
      // while this result set is still open.
      while (rs.next()) {
        InputStream conditionCodeIS = null;
        InputStream conditionVariablesIS = null;
        PreparedStatement pstmtAd = null;
        ResultSet rsAd = null;

        try {
          List<AlertDelivery> adList = new ArrayList<AlertDelivery>();
          alert_id = rs.getLong("ALERT_ID");
          name = rs.getString("NAME");
          template_name = rs.getString("TEMPLATE_NAME");
          severity = rs.getString("SEVERITY");
          message = rs.getString("MESSAGE");
          condition = rs.getString("CONDITION");

          conditionCodeIS = rs.getBinaryStream("CONDITION_CODE");
          if (conditionCodeIS != null) {
           // A NULL CONDITION_CODE becomes an empty string, whereas a NULL CONDITION_VARIABLES
           // below becomes null.
           condition_code = (String) convertToObject(conditionCodeIS);
          } else {
           condition_code = "";
          }

          conditionVariablesIS = rs.getBinaryStream("CONDITION_VARIABLES");
          if (conditionVariablesIS != null) {
           condition_variables = (HashSet) convertToObject(conditionVariablesIS);
          } else {
           condition_variables = null;
          }

          description = rs.getString("DESCRIPTION");

          // The alert id is handed to the shared getPreparedStatement helper as the parameter list
          // for the single ALERT_ID placeholder of the delivery query.
          ArrayList<Long> pstmtAd_params = new ArrayList<Long>();
          pstmtAd_params.add(alert_id);
          pstmtAd = getPreparedStatement(conn, alertDeliverySelectSql,
              pstmtAd_params, fetchSize);
          rsAd = pstmtAd.executeQuery();

          while (rsAd.next()) {
            alert_delivery_id = rsAd.getLong("ALERT_DELIVERY_ID");
            recipient = rsAd.getString("RECIPIENT");
            recipient_type = rsAd.getString("RECIPIENT_TYPE");
            delivery_type = rsAd.getString("DELIVERY_TYPE");

            AlertDelivery ad = new AlertDelivery();
            ad.setAlertId(alert_id);
            ad.setAlertDeliveryId(alert_delivery_id);
            ad.setRecipient(recipient);
            ad.setRecipientType(recipient_type);
            ad.setDeliveryType(delivery_type);
            adList.add(ad);
          }
          Alert alert = new Alert();
          alert.setAlertId(alert_id);
          alert.setName(name);
          alert.setTemplateName(template_name);
          alert.setSeverity(severity);
          alert.setMessage(message);
          alert.setCondition(condition);
          alert.setConditionCode(condition_code);
          alert.setConditionVariables(condition_variables);
          alert.setDescription(description);
          // An alert with no delivery rows still gets an empty list, never null.
          alert.setAlertDelivery(adList);

          alertList.add(alert);

        } finally {
               // Runs per row, so the streams, the delivery result set and the delivery statement
               // are closed before the next alert row is read. The outer connection is left open
               // for later rows.
               clean(conditionCodeIS, rsAd, pstmtAd, null);
               clean(conditionVariablesIS, null, null, null);
        }
      }
    } catch (Exception ex) {
        throw ex;
    } finally {
        clean(rs, pstmt, conn);
    }
    return alertList;
  }

  /**
   * Keys each alert by its ALERT_ID. A null template loads every alert, and if two alerts shared
   * an id the later one in the list would replace the earlier.
   */
  Map<Long, Alert> getAlertMap(String templateName) throws Exception {
    Map<Long, Alert> alertMap = new HashMap<Long, Alert>();
    List<Alert> alertList = getAlerts(templateName);
    for (Alert alert : alertList) {
      alertMap.put(alert.getAlertId(), alert);
    }
    return alertMap;
  }


  /**
   * Collects the ids first and closes that connection before any delete runs, so the id list is
   * fixed before rows start to disappear.
   */
  private void cascadeDeleteAlertsByTemplate(String template) throws Exception {
    PreparedStatement pstmt = null;
    Connection conn = null;
    ResultSet rs = null;
    ArrayList<Long> alertIdList = new ArrayList<Long>();
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertSelectByAlertIdSql);
      pstmt.setString(1, template);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        long alertId = rs.getLong("ALERT_ID");
        alertIdList.add(alertId);
      }
    }
    finally {
      clean(rs, pstmt, conn);
    }
    // An empty template returns here, which also keeps createINQuery from being handed an empty
    // list on this path.
    if ( alertIdList == null
      || alertIdList.size() == 0 ) { return; }

    // Dependent rows in the three tables are removed before removeAlertsByTemplate deletes the
    // ALERT rows, so no row there is left holding an id of a deleted alert.
    removeAlertsFromAlertDelivery(alertIdList);
    removeAlertsFromProcessAlert(alertIdList);
    removeAlertsFromRuleAlerts(alertIdList);
  }

  /**
   * Appends the ids as literal numbers; the separator is skipped after the last one. For example
   * ids [5, 7, 9] append " IN (5, 7, 9)", giving " DELETE FROM RULE_ALERT WHERE ALERT_ID IN (5, 7,
   * 9)".
   */
  private void createINQuery(List<Long> alertIdList, StringBuilder sb) throws Exception {
      int ctr = 0;
      sb.append(" ").append("IN");
      sb.append(" (");
      for (Long alertId : alertIdList) {
        ctr++;
        sb.append(alertId);
        if ( ctr < alertIdList.size()) {
          sb.append(", ");
        }
      }
      sb.append(")");
  }

  /**
   * Uses a plain Statement because the id list is built into the SQL text instead of bound. Each
   * of the three remove methods gets and releases its own connection.
   */
  public void removeAlertsFromAlertDelivery(List<Long> alertIdList) throws Exception {
    Statement stmt = null;
    Connection conn = null;
    StringBuilder sb = new StringBuilder(delAlertDeliveryByAlertIdSql);
    createINQuery(alertIdList, sb);
    try {
        String sql = sb.toString();
        conn = getConnection();
        stmt = conn.createStatement();
        stmt.execute(sql);
    }
    finally {
      clean(null, stmt, conn);
    }
  }

  /**
   * Same steps as removeAlertsFromAlertDelivery, against PROCESS_ALERT.
   */
  public void removeAlertsFromProcessAlert(List<Long> alertIdList) throws Exception {
    Statement stmt = null;
    Connection conn = null;
    StringBuilder sb = new StringBuilder(processAlertDeleteSql);
    createINQuery(alertIdList, sb);
    try {
        String sql = sb.toString();
        conn = getConnection();
        stmt = conn.createStatement();
        stmt.execute(sql);
    }
    finally {
      clean(null, stmt, conn);
    }
  }

  /**
   * Same steps again, against RULE_ALERT.
   */
  public void removeAlertsFromRuleAlerts(List<Long> alertIdList) throws Exception {
    Statement stmt = null;
    Connection conn = null;
    StringBuilder sb = new StringBuilder(ruleAlertDeleteSql);
    createINQuery(alertIdList, sb);
    try {
        String sql = sb.toString();
        conn = getConnection();
        stmt = conn.createStatement();
        stmt.execute(sql);
    }
    finally {
      clean(null, stmt, conn);
    }
  }

  /**
   * Deletes the alerts of the specified template from the database.
   *
   * @param template
   *          represents template Name of alert.
   * @throws Exception
   */
  public void removeAlertsByTemplate(String template) throws Exception {
    // The cascade finishes on its own connections before the ALERT rows are deleted. If it throws,
    // no ALERT row is deleted by this call.
    cascadeDeleteAlertsByTemplate(template);
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertDeleteSql);
      pstmt.setString(1, template);
      pstmt.executeUpdate();
    } catch (Exception ex) {
         throw ex;
    } finally{
         clean(null, pstmt, conn);
    }
  }

  /**
   * Gets the String list template objects.
   *
   * @throws Exception
   */
  public List<String> getTemplates() throws Exception {
    // Each distinct template name appears once; a NULL TEMPLATE_NAME would come back as a null
    // entry, because getString returns null for SQL NULL.
    PreparedStatement pstmt = null;
    Connection conn = null;
    ResultSet rs = null;
    List<String> templates = new ArrayList<String>();
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(alertListTemplateSql);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        String templateName = rs.getString(1);
        templates.add(templateName);
      }
    } catch (Exception ex) {
         throw ex;
    } finally{
        clean(rs, pstmt, conn);
    }
    return templates;
  }

  /**
   * Initiate insert query of Alert
   *
   */
  private void initInsertQuery_Alert() {
    // Produces " INSERT INTO ALERT ( ALERT_ID , NAME , ... , DESCRIPTION )VALUES (?, ...)". The
    // space before each comma and the missing space before VALUES still give valid SQL.
    String insert = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("INSERT");
    sb.append(" ").append("INTO");
    sb.append(" ").append("ALERT");
    sb.append(" (").append("ALERT_ID");
    sb.append(" ,").append("NAME");
    sb.append(" ,").append("TEMPLATE_NAME");
    sb.append(" ,").append("SEVERITY");
    sb.append(" ,").append("MESSAGE");
    sb.append(" ,").append("CONDITION");
    sb.append(" ,").append("CONDITION_CODE");
    sb.append(" ,").append("CONDITION_VARIABLES");
    sb.append(" ,").append("DESCRIPTION");
    sb.append(" )").append("VALUES");
    sb.append(" (?, ?, ?, ?, ?, ?, ?, ?, ?)");
    insert = sb.toString();
    alertInsertSql = insert;
  }


  /**
   * Initiate delete query of Alert
   *
   */
  private void initDeleteQuery_Alert() {
    // Gives " DELETE FROM ALERT WHERE TEMPLATE_NAME = ?", with its one placeholder bound in
    // removeAlertsByTemplate.
    String delete = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    delete = sb.toString();
    alertDeleteSql = delete;
  }

  /**
   * Initiate select query of Alert Ids by template name
   *
   */
  private static void initSelectAlertIdQueryFromAlert() {
    // Static, so it is built only once under the initDone guard. It selects only ALERT_ID for the
    // cascade.
    StringBuilder sb = new StringBuilder(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("ALERT_ID");
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    alertSelectByAlertIdSql = sb.toString();
  }

  /**
   * Initiate select query of Alert
   *
   */
  private void initSelectQuery_Alert() {
    // where and orderBy stay null, so getQuery receives only the select and from fragments, and no
    // filter is applied.
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("ALERT_ID");
    sb.append(" ,").append("NAME");
    sb.append(" ,").append("TEMPLATE_NAME");
    sb.append(" ,").append("SEVERITY");
    sb.append(" ,").append("MESSAGE");
    sb.append(" ,").append("CONDITION");
    sb.append(" ,").append("CONDITION_CODE");
    sb.append(" ,").append("CONDITION_VARIABLES");
    sb.append(" ,").append("DESCRIPTION");
    select = sb.toString();
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT");
    sb.append(" ");
    sb.append(" ");
    from = sb.toString();
    alertSelectSql = getQuery(select, from, where, orderBy);
  }

  /**
   * Initiate select query of Alert by template name
   *
   */
  private void initSelectQueryTemplate_Alert() {
    // The WHERE clause is placed inside the from fragment rather than passed as where, so getQuery
    // still gets null for where.
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("ALERT_ID");
    sb.append(" ,").append("NAME");
    sb.append(" ,").append("TEMPLATE_NAME");
    sb.append(" ,").append("SEVERITY");
    sb.append(" ,").append("MESSAGE");
    sb.append(" ,").append("CONDITION");
    sb.append(" ,").append("CONDITION_CODE");
    sb.append(" ,").append("CONDITION_VARIABLES");
    sb.append(" ,").append("DESCRIPTION");
    select = sb.toString();
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    sb.append(" ");
    sb.append(" ");
    from = sb.toString();
    alertSelectTemplateSql = getQuery(select, from, where, orderBy);
  }

  /**
   * Initiate select query of Alert Name.
   *
   */
  private void initSelectQueryName_Alert() {
    // Placeholder order is template name then alert name, and getAlertsPreparedStatement binds
    // indexes 1 and 2 to match.
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("ALERT_ID");
    sb.append(" ,").append("NAME");
    sb.append(" ,").append("TEMPLATE_NAME");
    sb.append(" ,").append("SEVERITY");
    sb.append(" ,").append("MESSAGE");
    sb.append(" ,").append("CONDITION");
    sb.append(" ,").append("CONDITION_CODE");
    sb.append(" ,").append("CONDITION_VARIABLES");
    sb.append(" ,").append("DESCRIPTION");
    select = sb.toString();
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    sb.append(" ").append("AND");
    sb.append(" ").append("NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    sb.append(" ");
    sb.append(" ");
    from = sb.toString();
    alertSelectNameSql = getQuery(select, from, where, orderBy);
  }

  /**
   * Initiate list query of all templates
   *
   */
  private void initListQuery_Template() {
    // DISTINCT makes the list one entry per template, however many alerts share it.
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" DISTINCT ").append("TEMPLATE_NAME");
    select = sb.toString();
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT");
    from = sb.toString();
    alertListTemplateSql = getQuery(select, from, where, orderBy);
  }

  /**
   * Initiate insert query of AlertDelivery.
   *
   */
  private void initInsertQuery_Alert_Delivery() {
    // Five placeholders, bound in createAlerts in this column order: delivery id, alert id,
    // recipient, recipient type, delivery type.
    String insert = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("INSERT");
    sb.append(" ").append("INTO");
    sb.append(" ").append("ALERT_DELIVERY");
    sb.append(" (").append("ALERT_DELIVERY_ID");
    sb.append(" ,").append("ALERT_ID");
    sb.append(" ,").append("RECIPIENT");
    sb.append(" ,").append("RECIPIENT_TYPE");
    sb.append(" ,").append("DELIVERY_TYPE");
    sb.append(" )").append("VALUES");
    sb.append(" (?, ?, ?, ?, ?)");
    insert = sb.toString();
    alertDeliveryInsertSql = insert;
  }

  /**
   * Initiate delete query of AlertDelivery by Alert Id; the IN list is appended later.
   *
   */

  private static void initDeleteByAlertIdQueryFromAlertDelivery() {
    // Stops at the column name with no operator, so it becomes a complete statement only after
    // createINQuery appends the IN list.
    StringBuilder sb = new StringBuilder(220);
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT_DELIVERY");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("ALERT_ID");
    delAlertDeliveryByAlertIdSql = sb.toString();
  }

  /**
   * Same prefix shape for PROCESS_ALERT, finished by createINQuery.
   */
  private static void initDeleteQueryFromProcessAlert() {
    StringBuilder sb = new StringBuilder(220);
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("PROCESS_ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("ALERT_ID");
    processAlertDeleteSql = sb.toString();
  }

  /**
   * Same prefix shape for RULE_ALERT, finished by createINQuery.
   */
  private static void initDeleteQueryFromRuleAlert() {
    StringBuilder sb = new StringBuilder(220);
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("RULE_ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("ALERT_ID");
    ruleAlertDeleteSql = sb.toString();
  }

  /**
   * Initiate select query of Alert Delivery.
   *
   */
  private void initSelectQuery_Alert_Delivery() {
    // Unlike the alert selects, this passes a real where fragment, " WHERE ALERT_ID =? ", to
    // getQuery, with one placeholder for the parent alert id.
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("SELECT");
    sb.append(" ").append("ALERT_DELIVERY_ID");
    sb.append(" ,").append("ALERT_ID");
    sb.append(" ,").append("RECIPIENT");
    sb.append(" ,").append("RECIPIENT_TYPE");
    sb.append(" ,").append("DELIVERY_TYPE");
    select = sb.toString();
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT_DELIVERY");
    sb.append(" ");
    sb.append(" ");
    from = sb.toString();
    sb = new StringBuffer(220);
    sb.append(" ").append("WHERE");
    sb.append(" ").append("ALERT_ID");
    sb.append(" ").append("=");
    sb.append("?");
    sb.append(" ");
    where = sb.toString();
    alertDeliverySelectSql = getQuery(select, from, where, orderBy);
  }
}
