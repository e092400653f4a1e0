package com.pelvinor.sbm.bpmportal.web;

/**
 * Command class to store parameter value for changing layout.
 */
public class ChangeLayout {

  /** variable for layout parameter. */
  private String layout = null;

  /** variable for mode parameter. */
  private String mode = null;

  /** variable for action parameter. */
  private String formAction = null;

  /** variable for dashboardName parameter. */
  private String dashboardName = null;

  /** variable for order parameter. */
  private String order = null;

  /**
   * Every field starts null and stays null unless its setter is called, so each getter may return
   * null; no value is checked or trimmed here.
   */
  public String getFormAction() {
    return this.formAction;
  }

  public void setFormAction(String formAction) {
    this.formAction = formAction;
  }

  public String getLayout() {
    return this.layout;
  }

  public void setLayout(String layout) {
    this.layout = layout;
  }

  public String getMode() {
    return this.mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getDashboardName() {
    return dashboardName;
  }

  public void setDashboardName(String dashboardName) {
    this.dashboardName = dashboardName;
  }

  public String getOrder() {
    return order;
  }

  public void setOrder(String order) {
    this.order = order;
  }
}
