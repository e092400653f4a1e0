/*
 * Stores and reads alerts raised for individual process instances: PROCESS_ALERT rows that point
 * at an ALERT definition through ALERT_ID. The constructor builds the SQL into static fields
 * shared by all instances. Creating alerts gives each one a fresh id from the base class and
 * batches the inserts. Reading by template joins ALERT with PROCESS_ALERT, then fills each result
 * with the name, severity, message, condition and delivery settings taken from the map the base
 * class returns for that template.
 */
package com.pelvinor.sbm.alerts.dao;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.alerts.util.DBResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProcessAlertDao extends AlertDao {


  /**
   * All instances share these; each constructor rewrites them with identical text.
   */
  private static String alertProcessSelectSql = null;
  private static String alertProcessInsertSql = null;
  private static String alertProcessDeleteSql = null;

  public ProcessAlertDao(DBResource dbrs) {
    super(dbrs);
    init();
  }

  private void init() {
    initSelectQuery_Alert_Process();
    initInsertQuery_Alert_Process();
    initDeleteQuery_Alert_Process();
  }

  /**
   * Each alert in the list becomes one batched insert, and all are sent with a single
   * executeBatch; an empty list adds no commands.
   */
  public void createProcessAlerts(List<ProcessAlert> alerts) throws Exception {

    // preparing the statement
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = getConnection();

      pstmt = conn.prepareStatement(alertProcessInsertSql);
      pstmt.clearBatch();

      // setting the parameters here
      for (ProcessAlert alert : alerts) {
        // The new id is stored on the caller's object before it is bound, so afterwards the
        // caller's alerts carry their database keys. Because this happens before executeBatch, a
        // failed batch still leaves them holding ids that were never written.
        alert.setProcessAlertId(getNextProcessAlertId());
        // The binding order follows the insert's column list: PROCESS_ALERT_ID, ALERT_ID,
        // WORKSTEP_NAME, STATE_TRANSITION, PROCESS_INSTANCE_ID.
        pstmt.setLong(1, alert.getProcessAlertId());
        pstmt.setLong(2, alert.getAlertId());
        pstmt.setString(3, alert.getWorkstepName());
        pstmt.setString(4, alert.getStateTransition());
        pstmt.setLong(5, alert.getProcessInstanceId());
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
   * Returns list of process alerts corresponding to a template name.
   */
  public List<ProcessAlert> getProcessAlerts(String templateName) throws Exception {

    // preparing the statement
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Connection conn = null;
    List<ProcessAlert> processAlertList = new ArrayList<ProcessAlert>();

    try {
      // getting the alert meta data
      Map<Long, Alert> alertMap = getAlertMap(templateName);

      long p_alert_id, alert_id, piid;
      String ws_name, transition;

      // The definitions were fetched once just above, before this connection is opened, and are
      // then looked up per row instead of being queried again.
      conn = getConnection();
      pstmt = conn.prepareStatement(alertProcessSelectSql);
      pstmt.setString(1, templateName);
      // executes query returns ResultSet
      rs = pstmt.executeQuery();
      // result parsing
      while (rs.next()) {
        p_alert_id = rs.getLong("PROCESS_ALERT_ID");
        alert_id = rs.getLong("ALERT_ID");
        ws_name = rs.getString("WORKSTEP_NAME");
        transition = rs.getString("STATE_TRANSITION");
        piid = rs.getLong("PROCESS_INSTANCE_ID");

        ProcessAlert palert = new ProcessAlert();
        palert.setProcessAlertId(p_alert_id);
        palert.setAlertId(alert_id);
        palert.setWorkstepName(ws_name);
        palert.setStateTransition(transition);
        palert.setProcessInstanceId(piid);

        // getting metadata from alert map
        Alert alert = alertMap.get(alert_id);
        // alert_id is boxed to a Long for the lookup, which matches the map's key type. The join
        // only returns ALERT_IDs that exist in ALERT for this template, and each of them needs an
        // entry in the map because its fields are read here with no null check.
        palert.setName(alert.getName());
        palert.setTemplateName(alert.getTemplateName());
        palert.setSeverity(alert.getSeverity());
        palert.setMessage(alert.getMessage());
        palert.setCondition(alert.getCondition());
        palert.setConditionCode(alert.getConditionCode());
        palert.setConditionVariables(alert.getConditionVariables());
        palert.setDescription(alert.getDescription());
        palert.setAlertDelivery(alert.getAlertDelivery());
        processAlertList.add(palert);
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      clean(rs, pstmt, conn);
    }
    return processAlertList;
  }

  private void initInsertQuery_Alert_Process() {
    String insert = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("INSERT");
    sb.append(" ").append("INTO");
    sb.append(" ").append("PROCESS_ALERT");
    sb.append(" (").append("PROCESS_ALERT_ID");
    sb.append(" ,").append("ALERT_ID");
    sb.append(" ,").append("WORKSTEP_NAME");
    sb.append(" ,").append("STATE_TRANSITION");
    sb.append(" ,").append("PROCESS_INSTANCE_ID");
    sb.append(" )").append("VALUES");
    // Produces " INSERT INTO PROCESS_ALERT (PROCESS_ALERT_ID ,ALERT_ID ,WORKSTEP_NAME
    // ,STATE_TRANSITION ,PROCESS_INSTANCE_ID )VALUES (?, ?, ?, ?, ?)".
    sb.append(" (?, ?, ?, ?, ?)");
    insert = sb.toString();
    alertProcessInsertSql = insert;
  }

  private void initDeleteQuery_Alert_Process() {
    String delete = null;
    StringBuffer sb = new StringBuffer(220);
    sb.append(" ").append("DELETE");
    sb.append(" ").append("FROM");
    sb.append(" ").append("PROCESS_ALERT");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    sb.append(" ").append("?");
    delete = sb.toString();
    alertProcessDeleteSql = delete;
  }

  /**
   * initializes the alertProcessSelectSql query
   */
  private void initSelectQuery_Alert_Process() {
    String select = null;
    String from = null;
    String where = null;
    String orderBy = null;

    // select clause
    StringBuffer sb = new StringBuffer(500);
    sb.append(" ").append("SELECT");
    // Every column is qualified with the pal alias, because ALERT_ID exists in both joined tables
    // and would otherwise be ambiguous.
    sb.append(" ").append("pal.").append("PROCESS_ALERT_ID");
    sb.append(" ,").append("pal.").append("ALERT_ID");
    sb.append(" ,").append("pal.").append("WORKSTEP_NAME");
    sb.append(" ,").append("pal.").append("STATE_TRANSITION");
    sb.append(" ,").append("pal.").append("PROCESS_INSTANCE_ID");
    select = sb.toString();

    // from clause, which also carries the join and template conditions
    sb = new StringBuffer(220);
    sb.append(" ").append("FROM");
    sb.append(" ").append("ALERT");
    sb.append(" ").append("al");
    sb.append(" ").append(" , ");
    sb.append(" ").append("PROCESS_ALERT");
    sb.append(" ").append("pal");
    sb.append(" ").append("WHERE");
    sb.append(" ").append("al.").append("TEMPLATE_NAME");
    sb.append(" ").append("=");
    // This is the only placeholder: the template name, bound as parameter 1 in getProcessAlerts.
    // The condition after it links each process alert to its definition.
    sb.append(" ").append("?");
    sb.append(" ").append("AND");
    sb.append(" ").append("al.").append("ALERT_ID");
    sb.append(" ").append("=");
    sb.append(" ").append("pal.").append("ALERT_ID");
    sb.append(" ");
    sb.append(" ");
    from = sb.toString();

    // where stays null because the FROM part already ends with the filter; orderBy is null as
    // well.
    alertProcessSelectSql = getQuery(select, from, where, orderBy);
  }
}
