package com.pelvinor.sbm.alerts.intf;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.alerts.svo.RuleAlert;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AlertService interface. 
 * The listed methods work on artifacts in the database (persistent).
 * Also, methods work on artifacts in the cache if the entities are cached. 
 *
 */

public interface AlertService {
  
  /**
   * Refreshes alerts.
   * All alerts of all templates, except pt alerts, are reloaded into the cache. 
   * This is useful when the alert cache is modified externally.
   */
  public void refresh();
  
  /**
   * Creates alerts in the database and cache.
   *
   * <p>
   * @param ptName the process template name 
   * @param alerts the alerts to be created
   */
  public void createAlerts(String ptName, List<Alert> alerts);
  
  /**
   * Get the alerts of a process template from the alert service database.
   * 
   * <pre>
   * {@code
   * List<Alert> alerts = alertService.getAlerts("MyProcess");
   * for (Alert a: alerts) {
   *    System.out.println(a.getName());
   *    System.out.println(a.getMessage());
   *    for(AlertDelivery ad: a.getAlertDelivery()) {
   *      System.out.println(ad.getRecipient());
   *    }
   * }
   * }
   * </pre>
   * @param ptName  the process template name
   * @return a list of Alert objects. 
   */
  public List<Alert> getAlerts(String ptName);

  
  /**
   * Disable alert cache.
   * Alert cache so entities are fetched from the database.
   * @see enableCache, isCacheEnabled
   */
  public void disableCache();
  
  /**
   * Enable alert cache.
   * Alert cache so entities are fetched from the cache.
   * @see disableCache, isCacheEnabled
   */
  public void enableCache();
  
  /**
   * Checks if alert cache is enabled. 
   * @return true if cache is enabled else false.
   */
  public boolean isCacheEnabled();
  
  /**
   * Get cache size. 
   * @return the size of the cache 
   */
  public long getCacheSize();
  
  /** 
   * Gets the cache utilization for all templates. 
   * 
   * <pre>
   * {@code
   * Map<String, Float> cacheUtilizaton = alertService.getCacheUtilization();
   * Set<String> templateNames = cacheUtilizaton.keySet();
   * for (String tName: templateNames) {
   *   Float f = cacheUtilizaton.get(tName);
   *   System.out.println("[" + tName + "] - cache is " + f + "% full");
   * }
   * }
   * </pre>
   * @return a map from process template names to float values (cache utilization).
   *   
   */
  public Map<String, Float> getCacheUtilization();
  
  /**
   * Gets the cache capacity for each process template. 
   * @return the cache capacity per template
   */
  public int getMaxTemplateAlerts();

  /** 
   * Set the cache capacity for each process template. 
   * @param length the capacity per template
   */ 
  public void setMaxTemplateAlerts(int length);
  
  /** 
   * Get all the variables used in the message and the process template as a list.
   *
   * <p>
   *
   * <pre>
   * {@code
   * Set<String> variables = alertService.getVariables("ApprovalProcess", "Approval");
   * for (String v: variables) {
   *   System.out.println(v);
   * }
   * }
   * </pre>
   *
   * @param ptName The name of the process definition to which the set of
   * alerts belong.
   * @param aName the alert name. 
   * @return the set of variables used in the specified alert message.
   */
  public Set<String> getVariables(String ptName, String aName);
  
  /** 
   * Get all the variables used in the message and the process template as a list.
   *
   * <p>
   *
   * <pre>
   * {@code
   * List<String> alertNames = new ArrayList<String>();
   * alertNames.add("Approval");
   * alertNames.add("Approved");
   * Set<String> variables = alertService.getVariables("ApprovalProcess", alertNames);
   * for (String v: variables) {
   *   System.out.println(v);
   * }
   * }
   * </pre>
   *
   * @param ptName The name of the process definition to which the set of
   * alerts belong.
   * @param aNames the alert names. 
   * @return the set of variables used in the specified alert message.
   */
  public Set<String> getVariables(String ptName, List<String> aNames);
  
  /**
   * Checks if alerts are loaded in the cache.
   * @param ptName  the name of process template
   * @return  true, if alerts are loaded in the cache, else false.
   */
  public boolean containsAlerts(String ptName);
    
  
  /**
   * Writes alerts for a process template from a database to cache. 
   * 
   * @param ptName The name of the process definition to which the set of
   * alerts belong.
   */
  public void loadAlerts (String ptName);
  
  /**
   * Removes alerts for a process template from a cache.
   * 
   * @param ptName The name of the process definition to which the set of
   * alerts belong.
   */
  public void unloadAlerts (String ptName);
  
  /**
   * Reloads alerts for a process template in the cache. 
   * The local cache is cleared and alerts are refreshed.
   * 
   * @param ptName The name of the process definition to which the set of
   * alerts belong.
   */
  public void reloadAlerts (String ptName);
  
  /**
   * Deletes the alerts from cache and from the database.
   *
   * <p>
   *
   * <pre>
   * {@code
   * alertService.removeAlerts("ApprovalProcess");
   * System.out.println(alertService.getAlerts("ApprovalProcess").size());
   * }
   * </pre>
   *
   * @param ptName  the name of process template
   */
  public void removeAlerts(String ptName);
  
  /**
   * Removes from cache the alerts for a process template.
   * 
   * When a process template is refreshed, the alerts in cache are removed. However, the
   * alerts of the process template are still avaliable in database and load later in the cache.  
   *  
   * @param ptName  the name of process template
   */
  public void removeAlertsOnPTRefresh(String ptName);
  
  /**
   * Creates process alerts in the database and cache.
   * 
   * <pre>
   * {@code
   *  Approval(BPMuser selects a name as an approver)
   *  EscalateTask(Action of escalateTask is "TaskWS")
   *  NewTask(an approver other than his superiors approves the request)
   *  processAlert1 => ApprovalAlert(EscalateTask->TaskWS), ApproverAlert1
   *  processAlert2 => ApprovalAlert(EscalateTask->NewTask), ApproverAlert2
   *  processAlert3 => ApprovalAlert(*->Approval), SuperiorAlert
   *  processAlert4 => ApprovalAlert(*->NewTask), SuperiorAlert
   * };
   * 
   * List<ProcessAlert> palerts = new ArrayList<ProcessAlert>();
   * ProcessAlert processAlert1 = new ProcessAlert("ApprovalAlert", "ApprovalProcess", "EscalateTask"," -> TaskWS", -1L);
   * ProcessAlert processAlert2 = new ProcessAlert("ApprovalAlert", "ApprovalProcess", "EscalateTask", "-> NewTask", -1L);
   * ProcessAlert processAlert3 = new ProcessAlert("ApprovalAlert", "ApprovalProcess", "Approval", " -> NULL", -1L);
   * ProcessAlert processAlert4 = new ProcessAlert("ApprovalAlert", "ApprovalProcess", "NewTask", " -> NULL", -1L);
   * palerts.add(processAlert1);
   * palerts.add(processAlert2);
   * palerts.add(processAlert3);
   * palerts.add(processAlert4);
   * alertService.createProcessAlerts("ApprovalProcess", palerts);
   * }
   * </pre>
   *
   * <p>
   * @param ptName the process template name 
   * @param processAlerts the list of process alerts.
   */
  public void createProcessAlerts(String ptName, List<ProcessAlert> processAlerts);
  
  /**
   * Gets process alerts.
   * <pre>
   * {@code
   * List<ProcessAlert> palerts = alertService.getProcessAlerts("MyProcess");
   * for (ProcessAlert pa: palerts) {
   *   System.out.println(pa.getName());
   *   System.out.println(pa.getWorkstepName());
   *   System.out.println(pa.getStateTransition());
   *   System.out.println(pa.getProcessInstanceId());
   * }
   * }
   * </pre>
   * @param ptName  the process template name
   * @return A list of ProcessAlert objects. 
   */
  public List<ProcessAlert> getProcessAlerts(String ptName);
  
  /**
   * Creates rule alert in the database.
   * 
   * <pre>
   * {@code
   *  OrderVolume(condition(price>10), message(This is very costly item))
   *  RuleAlert1 (moduleName(new module), pStructureType(BOM), pStructureName(oOrder))
   * };
   * 
   * RuleAlert RuleAlert1 = new RuleAlert("OrderVolume", "ApprovalProcess", "new module", "BOM", "oOrder");
   * alertService.createRuleAlert("ApprovalProcess", RuleAlert1);
   * }
   * </pre>
   *
   * <p>
   * @param ptName the process template name 
   * @param ruleAlert the rule alert
   */
  public void createRuleAlert(String ptName, RuleAlert ruleAlert);
  
  /**
   * Publishes process alerts. 
   * 
   * <p>
   *
   * When a Process alert is triggered in the custom Java code, an alert is published accordingly. 
   * The alert is based upon the variables that have been expanded using the runtime
   * information and sent to the recipients.
   * <pre>
   * {@code 
   * List<String> recipients = new ArrayList<String>();
   * recipients.add("Requestor");
   * recipients.add("Approver");
   * alertService.publishProcessAlerts("Approval", recipients, variables);  
   * }}
   * </pre>
   * 
   * @param alertName the alert name which is published.
   * @param recipients the recipients list
   * @param variables the runtime variables
   * @return the list of published results
   */
  public List<String> publishProcessAlerts(String alertName, List<String> recipients, Map variables);
  
  
  /**
   * Publish customized process alerts.
   * 
   * <p>
   * When process alert is triggered in custom Java code, alert is published accordingly. 
   * </p>
   *
   * @param alertName the alert name which is published.
   * @param ptArgs the publishing arguments
   * @param recipientType the recipient type - Email, IOPort, Custom
   * @return the list of published results
   */
  public List<String> publishCustomizedAlerts(String alertName, Map ptArgs, String recipientType);
  
  
  /**
   * Publishes rule alert.
   * 
   * <p>
   * When a message is received on the IO Port or ICE interface, an alert is published accordingly. 
   * The alert is based upon the variables that have been expanded using the runtime
   * information and sent to the recipients.
   * <pre>
   * {@code 
   * Map variables = new HashMap();
   * alertService.publishRuleAlert("RequestBookAlert", "RequestBook", variables);  
   * }}
   * </pre>
   * 
   * @param alertName the alert name which is published.
   * @param recipient the recipient
   * @param variables the runtime variables
   */
  public void publishRuleAlert(String alertName, String recipient, Map variables);
  
  /**
   * Publishes external alert. 
   * 
   * When a message is received on the IO Port or ICE interface, an alert is published accordingly. 
   * The alert is based upon the variables that have been expanded using the runtime
   * information and sent to the recipients.
   * 
   * @param ralert the runtime alert which is published.
   * @param recipients the recipients list
   */
  public void publishExternalAlert(RuntimeAlert ralert, List<String> recipients);
    
  
  /** 
   * Searches runtime alerts of an application starting with the latest.
   * 
   * <p>
   * If the value of any of the search fields is null, that field is not included in the search 
   * criteria. Results are of the type RuntimeAlert.
   * </p>
   *
   * <p>
   * For example,
   *
   * <pre>
   * {@code 
   * List<RuntimeAlert> aList = alertService.searchRuntimeAlerts("Portal", 100);
   * System.out.println("Search result:");
   * for (RuntimeAlert a: aList) {
   *   System.out.println(a);
   * }
   * System.out.println();
   * }}
   * </pre>
   *</p>
   *
   * <p>
   * @param application the runtime alert application
   * @param maxResults the maximum number of alerts to return
   *
   * @return a list of runtime alert objects
   */
  public List<RuntimeAlert> searchRuntimeAlerts(String application, int maxResults);
  
  
  /**
   * @see searchRuntimeAlerts
   */
  public List<RuntimeAlert> searchRuntimeAlerts(String application, String template_name, String severity, 
    long start_date, long end_date);
  /**
   * @see searchRuntimeAlerts
   */
  public List<RuntimeAlert> searchRuntimeAlerts(String application, String template_name, String severity, 
    long start_date, long end_date, int firstResult);
  /**
   * @see searchRuntimeAlerts
   */
  public List<RuntimeAlert> searchRuntimeAlerts(String application, List<String> exact_templates, 
    List<String> not_like_templates, long start_date, long end_date, int max_alerts);
  
  /**
   * Gets all runtime alerts of an application.
   * 
   * <pre>
   * {@code
   * List<RuntimeAlert> alerts = alertService.getRuntimeAlerts("Portal");
   * for (RuntimeAlert a: alerts) {
   *   System.out.println(a.getName());
   *   System.out.println(a.getTemplateName());
   *   System.out.println(a.getSeverity());
   *   System.out.println(a.getMessage());
   *   System.out.println(a.getRecipient());
   *   System.out.println(a.getReceivedTime());
   *   System.out.println(a.getSource());
   *   System.out.println(a.getProcessInstanceId());
   *   System.out.println(a.getWorkstepId());
   *   System.out.println(a.getModuleName());
   *   System.out.println(a.getPStructureType());
   *   System.out.println(a.getPStructureName());
   *   System.out.println(a.getStatus());
   *   System.out.println(a.getParentId());
   * }
   * }
   * </pre>
   * @param application the runtime alert application
   * @return a list of runtime alert objects
   */
  public List<RuntimeAlert> getRuntimeAlerts(String application);

  /**
   * Forward a  runtime alert.
   * 
   * <pre>
   * {@code
   * 
   * // Create new alert delivery objects
   * List<AlertDelivery> ads = new ArrayList<AlertDelivery>();
   * alertService.forwardAlert(ra, ads);
   * }
   * </pre>
   * 
   * <p>
   * @param ra The RuntimeAlert object to forward.
   *
   * @param ads The list of AlertDelivery objects for delivery.
   */
  public void forwardAlert(RuntimeAlert ra, List<AlertDelivery> ads);
  
  /** Remove alerts.  
   * When a runtime alert is removed, its reference to the parent is also removed.  
   * Parent alerts are not removed unless explicitly removed by the call to removeRuntimeAlerts, 
   * referring to the parent in ralertIds, or unless they are purged out when they are inactive.
   * @param ralertIds The list of runtime alert IDs
   */
  public void removeRuntimeAlerts(List<Long> ralertIds);

  /**
   * Get the names of all applications.  
   * also ensure that the return value of this method can be 
   * used as a parameter to searchRuntimeAlerts. 
   * 
   * @param application the runtime alert application
   * @return  the list of runtime alert applications
   */
  public List<String> getRuntimeAlertApplications(String application);
  
  /**
   * Get a runtime alert specified by a RId.
   * @param  alertId The RID of the alert
   * @return the runtime alert object specified by the RID, or null if not found.
   */
  public RuntimeAlert getRuntimeAlert(long alertId);
  
  /**
   * Send an alert as an email.
   * 
   * @param alert the alert being published
   * @param assignee the receipent of the message
   */
  public void publishAlertAsEmail(Alert alert, List<String> assignee);
  
  /** 
   * Unsubscribe for alerts.
   *
   * <pre>
   * {@code
   *   List<String> alertNames = new ArrayList<String>();
   *   alertNames.add("Alert1");
   *   alertService.unsubscribeAlerts("Joe", alertNames);
   * }}
   * </pre>
   *
   * @param subscriber the subscriber
   * @param alertNames the list of alert names to unsubscribe
   * @throws AlertException if not one of the alertNames; if subscriber is null; if the subscriber does not exists.
   */
  public void unsubscribeAlerts(String subscriber, List<String> alertNames);
  
  /** 
   * Subscribe for alerts.
   *
   * <pre>
   * {@code
   *   List<String> alertNames = new ArrayList<String>();
   *   alertNames.add("Alert1");
   *   alertService.subscribeAlerts("Joe", alertNames);
   * }}
   * </pre>
   *
   * To subscribe for external alert AND all deliveries for that external alert   
   *
   * <pre>
   * {@code
   *   List<String> alertNames = new ArrayList<String>();
   *   alertNames.add("OrderShipped");
   *   alertService.subscribeAlerts("Joe", alertNames);
   * }}
   * </pre>
   *
   * @param subscriber the subscriber
   * @param alertNames the list of alert names to subscribe
   * @throws AlertException if not one of the alertNames; if there is no associated resource for the subscriber.
   */
  public void subscribeAlerts(String subscriber, List<String> alertNames);
  
  /** 
   * Get the subscription status.
   *
   * <pre>
   * {@code
   *   Map<String, Boolean> prefs = alertService.getAlertPreferences("Joe");
   *   Set<String> alertNames = prefs.keySet();
   *   for(String name: alertNames) {
   *     System.out.println("Alert:" + name + "Status:" + prefs.get(name));
   *   }
   * }}
   * </pre>
   *
   * @param subscriber the subscriber
   * @return A map. the first attribute (key) is the AlertName, the second attribute (value) 
   * is a Boolean containing the subscription status.
   * @throws AlertException if not one of the alert templates; if there is no associated resource for the subscriber.
   */
  public Map<String, Boolean> getAlertPreferences(String subscriber);
  
  /** 
   * Get the external alert subscription status for all alerts and all recipient types.
   *
   * <pre>
   * {@code
   *   Map<String, Boolean> prefs = alertService.getExternalAlertPreferences("Joe");
   *   Set<String> extalertNames = prefs.keySet();
   *   for(String name: extalertNames) {
   *     System.out.println("ExtAlert:" + name + "Status:" + prefs.get(name));
   *   }
   * }}
   * </pre>
   *
   * @param subscriber the subscriber
   * @return A map. the first attribute (key) is the Alert Name, the second attribute (value) 
   * is a Boolean containing the subscription status.
   * @throws AlertException if not one of the alert templates; if there is no associated resource for the subscriber.
   */
  public Map<String, Boolean> getExternalAlertPreferences(String subscriber);


  /** 
   * Get alerts as a string.
   *
   * <pre>
   * {@code
   * String s = alertService.getAlertsAsString();
   * System.out.println(s);
   * }}
   * </pre>
   *
   *
   * @return String.
   */
  public String getAlertsAsString();

  /** 
   * Remove a runtime alert.
   *
   * @param ralertId the runtime alert ID
   * @param application the runtime alert application
   */
  public void removeRuntimeAlert(Long ralertId, String application);

  /**
   * Forward a runtime alert.
   * 
   * <pre>
   * {@code
   * 
   *
   * // Create new alert delivery objects
   * List<AlertDelivery> ads = new ArrayList<AlertDelivery>();
   * alertService.forwardAlert(ra, ads, true);
   * }
   * </pre> </p>
   *
   * <p>
   * @param ra The RuntimeAlert object to forward.
   * @param ads The list of AlertDelivery objects for delivery.
   * @param fireCallback true if the callback should be fired
   */
  public void forwardAlert(RuntimeAlert ra, List<AlertDelivery> ads, boolean fireCallback);
}
