package com.pelvinor.sbm.alerts.svo;

import java.io.Serializable;

/**
 *
 * RuntimeAlerts are Alert status records. Alerts published are persisted as Run-Time alerts.
 * Attributes of Run-Time alerts are as follows:
 *
 * <ul> <li> ralertId is system generated ID. </li>
 * <li> name is alert name </li>
 * <li> applicationName is the name of the application </li>
 * <li> message is expanded alert message </li>
 * <li> recipient is the actual delivery location </li>
 * <li> receivedTime is the time of sending the alert </li>
 * <li> source identifies the source of the alert, if any. 
 * For example if initiated by a workstep, source contains the name of the work step.</li>
 * <li> processInstanceId may be used to locate the Business Process</li>
 * </ul>
 */
 
public class RuntimeAlert implements Serializable {

  /**
   * A plain record. Setters store values as given, with no variable extraction, and it does not
   * extend Alert.
   */
  private long ralertId;
  private String name;
  private String templateName;
  private String severity;
  private String message;
  private String recipient;
  /**
   * The long fields default to 0 when never set, so an unset ID or time reads the same as 0.
   */
  private long receivedTime;
  private String source;
  private long processInstanceId;
  private long workstepId;
  private String moduleName;
  private String pStructureType;
  private String pStructureName;
  private String status;
  /**
   * 0 when no parent was recorded.
   */
  private long parentId;

  /**
   * @return the ralertId
   */
  public long getRalertId() {
    return ralertId;
  }

  /**
   * @param ralertId the ralertId to set
   */
  public void setRalertId(long ralertId) {
    this.ralertId = ralertId;
  }
  
  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the templateName
   */
  public String getTemplateName() {
    return templateName;
  }

  /**
   * The application name is the templateName field itself, so setTemplateName also changes what
   * this returns.
   */
  public String getApplicationName() {
    return templateName;
  }

  /**
   * @param templateName the templateName to set
   */
  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  /**
   * @return the severity
   */
  public String getSeverity() {
    return severity;
  }

  /**
   * @param severity the severity to set
   */
  public void setSeverity(String severity) {
    this.severity = severity;
  }

  /**
   * @return the message
   */
  public String getMessage() {
    return message;
  }

  /**
   * @param message the message to set
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * @return the recipient
   */
  public String getRecipient() {
    return recipient;
  }

  /**
   * @param recipient the recipient to set
   */
  public void setRecipient(String recipient) {
    this.recipient = recipient;
  }

  /**
   * @return the receivedTime
   */
  public long getReceivedTime() {
    return receivedTime;
  }

  /**
   * @param receivedTime the receivedTime to set
   */
  public void setReceivedTime(long receivedTime) {
    this.receivedTime = receivedTime;
  }

  /**
   * @return the source
   */
  public String getSource() {
    return source;
  }

  /**
   * @param source the source to set
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * @return the processInstanceId
   */
  public long getProcessInstanceId() {
    return processInstanceId;
  }

  /**
   * @param processInstanceId the processInstanceId to set
   */
  public void setProcessInstanceId(long processInstanceId) {
    this.processInstanceId = processInstanceId;
  }

  /**
   * @return the workstepId
   */
  public long getWorkstepId() {
    return workstepId;
  }

  /**
   * @param workstepId the workstepId to set
   */
  public void setWorkstepId(long workstepId) {
    this.workstepId = workstepId;
  }
  
  /**
   * @return the moduleName
   */
  public String getModuleName() {
    return moduleName;
  }

  /**
   * @param moduleName the moduleName to set
   */
  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  /**
   * @return the pStructureType
   */
  public String getPStructureType() {
    return pStructureType;
  }

  /**
   * @param pStructureType the pStructureType to set
   */
  public void setPStructureType(String pStructureType) {
    this.pStructureType = pStructureType;
  }

  /**
   * @return the pStructureName
   */
  public String getPStructureName() {
    return pStructureName;
  }

  /**
   * @param pStructureName the pStructureName to set
   */
  public void setPStructureName(String pStructureName) {
    this.pStructureName = pStructureName;
  }

  /**
   * @return the status
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param status the status to set
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * @return the parentId
   */
  public long getParentId() {
    return parentId;
  }

  /**
   * @param parentId the parentId to set
   */
  public void setParentId(long parentId) {
    this.parentId = parentId;
  }

  /**
   * The application name is printed only as templateName.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.pelvinor.sbm.alerts.svo.RuntimeAlert: ");
    ret.append("ralertId='" + ralertId + "'");
    ret.append(", name='" + name + "'");
    ret.append(", templateName='" + templateName + "'");
    ret.append(", severity='" + severity + "'");
    ret.append(", message='" + message + "'");
    ret.append(", recipient='" + recipient + "'");
    ret.append(", receivedTime='" + receivedTime + "'");
    ret.append(", source='" + source + "'");
    ret.append(", processInstanceId='" + processInstanceId + "'");
    ret.append(", workstepId='" + workstepId + "'");
    ret.append(", moduleName='" + moduleName + "'");
    ret.append(", pStructureType='" + pStructureType + "'");
    ret.append(", pStructureName='" + pStructureName + "'");
    ret.append(", status='" + status + "'");
    ret.append(", parentId='" + parentId + "'");

    return ret.toString();
  }
}
