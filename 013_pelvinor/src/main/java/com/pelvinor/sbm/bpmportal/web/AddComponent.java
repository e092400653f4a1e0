/*
 * Holds the values of a dashboard component form as bean properties and turns them into a
 * DashboardWidget. getDashboardWidgetComponent copies the title, description, application name,
 * stripped component name and height onto a new widget record. That record is linked by id to the
 * given dashboard and widget. The conversion does not use dashboardName, formAction, mode,
 * viewMode, targetURL or urlParamJson.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bpmportal.domain.Dashboard;
import com.pelvinor.sbm.bpmportal.domain.DashboardWidget;
import com.pelvinor.sbm.bpmportal.domain.Widget;

public class AddComponent {
  private String componentTitle = null;
  private String componentDescription = null;
  private String componentApplication = null;
  private String componentName = null;
  private String dashboardName = null;
  private String formAction = null;
  private String mode = null;
  private String viewMode = null;
  private String targetURL;
  private String urlParamJson;
  /**
   * Defaults to 0 when no height is set; the setter also accepts null, which is copied to the
   * widget as is.
   */
  private Integer componentHeight = 0;

  public String getComponentApplication() {
    return componentApplication;
  }

  public void setComponentApplication(String componentApplication) {
    this.componentApplication = componentApplication;
  }

  public String getComponentDescription() {
    return componentDescription;
  }

  public void setComponentDescription(String componentDescription) {
    this.componentDescription = componentDescription;
  }

  public String getComponentName() {
    return componentName;
  }

  public void setComponentName(String componentName) {
    this.componentName = componentName;
  }

  public String getComponentTitle() {
    return componentTitle;
  }

  public void setComponentTitle(String componentTitle) {
    this.componentTitle = componentTitle;
  }

  public String getDashboardName() {
    return dashboardName;
  }

  public void setDashboardName(String dashboardName) {
    this.dashboardName = dashboardName;
  }

  public String getFormAction() {
    return formAction;
  }

  public void setFormAction(String formAction) {
    this.formAction = formAction;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getTargetURL() {
    return targetURL;
  }

  public void setTargetURL(String addNewComponenttargetURL) {
    targetURL = addNewComponenttargetURL;
  }

  public String getUrlParamJson() {
    return urlParamJson;
  }

  public void setUrlParamJson(String urlParamJson) {
    this.urlParamJson = urlParamJson;
  }

  public Integer getComponentHeight() {
    return componentHeight;
  }

  public void setComponentHeight(Integer componentHeight) {
    this.componentHeight = componentHeight;
  }

  /**
   * Returns null unless both dashboard and widget are non-null. The id passed in becomes the new
   * record's own id, while the dashboard and widget ids are taken from the arguments.
   */
  public DashboardWidget getDashboardWidgetComponent(Dashboard dashboard, Widget widget, long dashboardWidgetId) {
    DashboardWidget dashboardWidgetComponent = null;
    if (dashboard != null && widget != null) {
      dashboardWidgetComponent = new DashboardWidget();
      dashboardWidgetComponent.setDashboardWidgetAppName(componentApplication);
      dashboardWidgetComponent.setDashboardWidgetDesc(componentDescription);
      String componentName = this.componentName;
      // componentName must be set, or indexOf throws a NullPointerException. Only the part after
      // the first '|' is kept, e.g. 'Sales|Pipeline' becomes 'Pipeline' and 'a|b|c' becomes 'b|c';
      // a name with no '|' is used whole.
      int index = componentName.indexOf("|");
      if (index != -1) {
        componentName = componentName.substring(index + 1);
      }
      dashboardWidgetComponent.setDashboardWidgetId(dashboardWidgetId);
      dashboardWidgetComponent.setDashboardWidgetName(componentName);
      dashboardWidgetComponent.setDashboardWidgetTitle(componentTitle);
      dashboardWidgetComponent.setDashboardWidgetHeight(componentHeight);
      dashboardWidgetComponent.setDashboardId(dashboard.getId());
      dashboardWidgetComponent.setWidgetId(widget.getId());
      // The three checks are independent, so a widget of type 6 or 7 that is also an alert widget
      // gets both its type-specific part and its alerts part.
      if (widget.getType() == 6)
        dashboardWidgetComponent.setTaWidget(widget.getTaWidget());

      if (widget.getType() == 7)
        dashboardWidgetComponent.setIaWidget(widget.getIaWidget());

      if (widget.isAlertWidget())
        dashboardWidgetComponent.setAlertsWidget(widget.getAlertsWidget());

      dashboardWidgetComponent.setWidget(widget);
    }
    return dashboardWidgetComponent;
  }
}
