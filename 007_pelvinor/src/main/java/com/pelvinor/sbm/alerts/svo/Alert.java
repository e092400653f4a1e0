package com.pelvinor.sbm.alerts.svo;

import com.pelvinor.sbm.alerts.util.AlertException;
import com.pelvinor.sbm.alerts.util.AlertUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Alert is a predefined message to be sent to a group of recipients defined in process definition.
 * An alert maybe a simple message or a message that is associated with a workstep state. In a simple message 
 * alert message is sent without any condition being evaluated. In the Alert object you are 
 * required to define - name, templateName, severity, message, alertDelivery. 
 * 
 * Alert objects can be created in either of the 2 following ways. 
 * <p>
 * 1) Use a File as an input - createAlerts(<templateName>, <alertFileName>);
 * <br>
 * where <templateName> is the name of the process template and <alert-file-name> is the name 
 * of the file containing the description of alerts.
 * <br>
 * [<br>
 * NewProcess.alerts<br>
 * [alert]<br>
 * name=Approval<br>
 * severity=INFO<br>
 * message=Please approve/reject;Requestor:${Requestor},WSProcessID:${WSProcessID}<br>
 * {<br>
 *   GROUP &lt;recipient&gt; EMAIL JavaMail<br>
 *   USER  &lt;recipient&gt; EMAIL SBM Mail Server;${Approver}<br>
 * }<br>
 * [/alert]<br>
 * ];<br>
 * <br>
 * 2) Use Alert objects as an input - createAlerts(<templateName>, <List of Alerts>)<br>
 * <br>
 * <pre>
 * {@code
 * //create a list of alerts
 * List<Alert> alerts = new ArrayList<Alert>();
 * 
 * //Create an alert
 * List<AlertDelivery> ads1 = new ArrayList<AlertDelivery>(); 
 * AlertDelivery ad1 = new AlertDelivery(recipient, "EMAIL", "SBM Mail Server");
 * ads1.add(ad1);
 * 
 * String msg = "This is a message to ${recipient} associated with workstep ${WSProcessID}";
 * Alert NewOrder = new Alert("New Order Alert", "Order Processing", "INFO", msg, null, null, ads1, null);
 * alerts.add(NewOrder);       
 * 
 * // start alert
 * ...
 * }
 * </pre>
 *
 */


public class Alert implements Serializable {

  /**
   * Stays -1 until an ID is assigned; AlertsVO.createAlerts overwrites it only when it is given an
   * ID array.
   */
  private long alertId = -1;
  private String name;
  private String templateName;
  private String severity;
  private String message;
  private String condition;
  private String description;
  private List<AlertDelivery> alertDelivery;
  /**
   * Replaced on every setMessage call. The variables set below only grows, collecting message,
   * condition and recipient variables, and no setter here ever clears it.
   */
  private Set<String> messageVariables = new HashSet<String>();
  
  private HashSet<String> conditionVariables = new HashSet<String>();
  private String conditionCode = null;
  
  private Set<String> variables = new HashSet<String>();
  
  
  /**
   * Creates a new alert.
   */
  public Alert() { }
  /**
   * Creates a new alert with the alert name, name of process template, alert severity, 
   * alert message, condition and description specified.
   *
   * @param name the alert name
   * @param templateName name of the process template
   * @param severity one of the severities:INFO, CRITICAL, WARNING, FATAL
   * @param message the alert message
   * @param condition the alert condition
   * @param description the description of alert
   * @param alertDelivery the alert deliveries to set
   * @param var the Map of the runtime Process Variables is to be sent, e.g. mgr_${capID}, where capID is integer variable.
   */
  public Alert(String name, String templateName, 
      String severity, String message, String condition,
      String description, List<AlertDelivery> alertDelivery,
      Map<String,String> var) {
    
    
    // The order matters: message variables first, then condition code and variables, then
    // recipient variables from the deliveries, all merged into the same variables set.
    try {
      this.name = name;
      this.templateName = templateName;
      this.severity = severity;
      setMessage(message);
      setCondition(condition);
      // With a null condition, conditionCode stays null and conditionVariables stays an empty set.
      if (condition != null) {
        setConditionCode(AlertUtil.getJava(name, condition, var));
        setConditionVariables(AlertUtil.getVariables(condition, var));
      }
      this.description = description;
      setAlertDelivery(alertDelivery);      
    }
    catch (Exception err) {
      // Any failure, including one from AlertUtil or a null delivery list, reaches the caller as
      // an AlertException that keeps the original stack trace.
      AlertException aex = new AlertException(err.getMessage());
      aex.setStackTrace(err.getStackTrace());
      throw aex;
    }
  }
  
  /**
   * Takes condition code and variables already computed, so AlertUtil is not called.
   * conditionVariables is stored as given, even null, and is not merged into the variables set.
   */
  public Alert(String name, String templateName, 
      String severity, String message, String condition,
      String description, List<AlertDelivery> alertDelivery,
      String conditionCode,
      HashSet<String> conditionVariables) {
    
    this.name = name;
    this.templateName = templateName;
    this.severity = severity;
    setMessage(message);
    this.condition = condition;
    this.conditionCode = conditionCode;
    this.conditionVariables = conditionVariables;
    this.description = description;
    setAlertDelivery(alertDelivery);
  }
  
  /**
   * Gets the alert ID.
   * @return the alertId
   */
  public long getAlertId() {
    return alertId;
  }
  /**
   * Sets the alert ID.
   * @param alertId the alertId to set
   */
  public void setAlertId(long alertId) {
    this.alertId = alertId;
  }
  /**
   * Gets the alert name.
   * @return the name
   */
  public String getName() {
    return name;
  }
  /**
   * Sets the alert name.
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }
  /**
   * Gets the alert template name.
   * @return the templateName
   */
  public String getTemplateName() {
    return templateName;
  }
  /**
   * Sets the alert template name.
   * @param templateName the templateName to set
   */
  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }
  /**
   * Gets the alert severity.
   * @return the severity
   */
  public String getSeverity() {
    return severity;
  }
  /**
   * Sets the alert severity.
   * @param severity the severity to set
   */
  public void setSeverity(String severity) {
    this.severity = severity;
  }
  /**
   * Gets the alert message.
   * @return the message
   */
  public String getMessage() {
    return message;
  }
  /**
   * Sets the alert message.
   * @param message the message to set
   */
  public void setMessage(String message) {
    this.message = message;

    // used recursively, and then we have to preserve previously found
    // variables
    messageVariables = AlertUtil.getVariables(message);
    variables.addAll(messageVariables);
  }
  /**
   * Get the set of variables used in the alert message. 
   *
   * @return the set of variables used in the specified alert message.
   */ 
   public Set<String> getMessageVariables() {
     return messageVariables;
   }

  /**
   * Check if alerts have message variables.
   * @return true if message variables are present, else false.
   * 
   */ 
  public boolean hasMessageVariables(){
    return messageVariables.size() > 0;
  }
  
  /**
   * Gets the alert condition.
   * @return the condition
   */
  public String getCondition() {
    return condition;
  }
  
  /**
  * Sets the alert condition.
  * @param condition the condition to set
  */
 public void setCondition(String condition) {
        this.condition = condition;
  }
 
  /**
   * Gets the alert condition variables.
   * @return the condition variables
   */
  public HashSet<String> getConditionVariables() {
      return conditionVariables;
  }
     
  /**
   * Sets the alert condition variables.
   * @param conditionVariables the condition variables to set
   */
  public void setConditionVariables(HashSet<String> conditionVariables) {
      // A null or empty set is ignored and the previous value is kept. A non-empty set replaces it
      // and is also merged into variables.
      if( conditionVariables != null && !conditionVariables.isEmpty() ){
          this.conditionVariables= conditionVariables;
          // used recursively, and then we have to preserve previously found
          // variables
          variables.addAll(conditionVariables);
      }
  }

  /**
   * Gets the alert condition code.
   * @return the conditionCode
   */
  public String getConditionCode() {
    return conditionCode;
  }
  /**
   * Sets the alert condition code.
   * @param conditionCode the conditionCode to set
   */
  public void setConditionCode(String conditionCode) {
    this.conditionCode = conditionCode;
  }
  
  /**
   * Gets the alert description.
   * @return the description
   */
  public String getDescription() {
    return description;
  }
  /**
   * Sets the alert description.
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }
  /**
   * Gets the list of alert delivery objects.
   * @return the alertDelivery
   */
  public List<AlertDelivery> getAlertDelivery() {
    return alertDelivery;
  }
  /**
   * Sets the list of alert delivery objects.
   * @param alertDelivery the alertDelivery to set 
   */
  public void setAlertDelivery(List<AlertDelivery> alertDelivery) {
    // alertDelivery must be non-null. Each delivery must have had its recipient set, because
    // recipient variables are only computed by AlertDelivery.setRecipient.
    this.alertDelivery = alertDelivery;
    // used recursively, and then we have to preserve previously found
    // variables
    for (AlertDelivery ad : alertDelivery) {
      this.variables.addAll(ad.getRecipientVariables());
    }
  }
  
  /** 
   * Get all the variables used in the alert. This include all variables
   * except condition because it is evaluated at runtime.
   * Method returns a non-null Set.
   * 
   * @throws Exception when there is an error in the alerts
   * @return the set of variables used in the alert
   * */
  public Set<String> getVariables() throws Exception {  
    // Returns the live set, not a copy. Condition variables are in it when they were set through
    // setConditionVariables or the Map-based constructor.
    return variables;
  }
  
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.pelvinor.sbm.alerts.svo.Alert: ");
    ret.append("alertId='" + alertId + "'");
    ret.append(", name='" + name + "'");
    ret.append(", templateName='" + templateName + "'");
    ret.append(", severity='" + severity + "'");
    ret.append(", message='" + message + "'");
    ret.append(", condition='" + condition + "'");
    ret.append(", conditionCode='" + conditionCode + "'");
    ret.append(", conditionVariables='" + conditionVariables + "'");
    // The delivery list is iterated only when it has been set.
    if (alertDelivery != null) {
      for (AlertDelivery ad : alertDelivery) {
        ret.append(", alertDelivery='" + ad + "'");
      }
    }
   
    return ret.toString();
  }

}
