package com.pelvinor.sbm.alerts.svo;

import java.io.Serializable;

/**
 * RuleAlert is an alert that gets triggered when a package 
 * structure, like Module, BOM, Rule, Form is created or 
 * modified or deleted.
 */

public class RuleAlert extends Alert implements Serializable {
  /**
   * Kept separate from the inherited alertId. It defaults to 0.
   */
  private long ruleAlertId;
  private String moduleName;
  private String pStructureType;
  private String pStructureName;

  public RuleAlert() {
  }

  /**
   * Only name and template are set. Message, severity and deliveries stay unset.
   */
  public RuleAlert(String name, String templateName, String moduleName, 
      String pStructureType, String pStructureName) {
    super.setName(name);
    super.setTemplateName(templateName);
    this.moduleName = moduleName;
    this.pStructureType = pStructureType;
    this.pStructureName = pStructureName;
  }

  /**
   * @return the ruleAlertId
   */
  public long getRuleAlertId() {
    return ruleAlertId;
  }

  /**
   * @param ruleAlertId the ruleAlertId to set
   */
  public void setRuleAlertId(long ruleAlertId) {
    this.ruleAlertId = ruleAlertId;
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
   * Lists only the rule fields. It does not call Alert.toString, so it works without alertDelivery
   * being set.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.pelvinor.sbm.alerts.dto.RuleAlert: ");
    ret.append("ruleAlertId='" + ruleAlertId + "'");
    ret.append(", moduleName='" + moduleName + "'");
    ret.append(", pStructureType='" + pStructureType + "'");
    ret.append(", pStructureName='" + pStructureName + "'");
    return ret.toString();
  }
}
