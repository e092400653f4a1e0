/*
 * Grid row bean for one application version. The version name is fixed at construction, and the
 * business-logic and copy statuses are kept as ExecutionStatus string values that start at
 * FAILURE. The copy status is never set directly; it is derived whenever a per-item copy status
 * map is supplied.
 */
package com.pelvinor.sbm.bpmportal.application.model;

import com.pelvinor.commons.dcs.annotation.AppResourceAnn;
import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;
import com.pelvinor.sbm.bpmportal.application.util.ApplicationServiceUtil;
import com.pelvinor.sbm.bpmportal.enums.ExecutionStatus;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Map;

/**
 * Grid bean holding the status of an application version
 * 
 */
@GridAnn
@ConverterAnn
@AppResourceAnn(resourceKeyAttribute = "appName")
public class ApplicationStatusBean {

  @ConverterAnn(attrValueAsKey = true,
                attrLabelByKey = "BPM_Portal_Menu.application", sortIndex = 0)
  private String appVersionName;

  /**
   * This stays FAILURE until setBlStatus is called.
   */
  private String blStatus = ExecutionStatus.FAILURE.getValue();

  private String copyStatus = ExecutionStatus.FAILURE.getValue();

  private Map<String, Boolean> copyStatusInfo;

  /**
   * Defaults to false until setAuthorized is called.
   */
  private boolean authorized = false;

  public boolean isAuthorized() {
    return authorized;
  }

  public void setAuthorized(boolean authorized) {
    this.authorized = authorized;
  }

  /**
   * A null or empty name throws RuntimeException, so every instance carries a name.
   */
  public ApplicationStatusBean(String appVersionName) {
    if(!PortalUtil.isEmpty(appVersionName)){
      this.appVersionName = appVersionName; 
    }else{
      throw new RuntimeException("Application version name should not be empty or null");
    }
  }

  /**
   * Exposes appVersionName under the property name "appName", which matches the
   * resourceKeyAttribute on the class.
   */
  public String getAppName() {
    return appVersionName;
  }

  public String getBlStatus() {
    return blStatus;
  }

  /**
   * Only the enum's string value is kept, and passing null throws NullPointerException.
   */
  public void setBlStatus(ExecutionStatus blStatus) {
    this.blStatus = blStatus.getValue();
  }

  public String getCopyStatus() {
    return copyStatus;
  }

  public Map<String, Boolean> getCopyStatusInfo() {
    return copyStatusInfo;
  }

  public void setCopyStatusInfo(Map<String, Boolean> copyStatusInfo) {
    this.copyStatusInfo = copyStatusInfo;
    // Each new map recomputes copyStatus, so getCopyStatus always reflects the most recently
    // supplied map.
    this.copyStatus = ApplicationServiceUtil.self().getCopyStatus(copyStatusInfo).getValue();
  }

  private String templateLabel;

  public String getTemplateLabel() {
    return templateLabel;
  }

  public void setTemplateLabel(String templateLabel) {
    this.templateLabel = templateLabel;
  }

}
