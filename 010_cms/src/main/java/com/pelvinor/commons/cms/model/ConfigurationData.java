/*
 * A named configuration holding a list of actions, a continue-on-error flag and a description; the
 * name is fixed at construction and the rest come from package-private setters.
 */
package com.pelvinor.commons.cms.model;

import java.util.List;

public class ConfigurationData {
  private String name;
  private boolean continueOnError;
  /**
   * Typed as Object so mixed kinds of action data fit in one list; null until setActionData is
   * called.
   */
  private List<Object> actionData;
  private String description;

  public ConfigurationData(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  void setContinueOnError(boolean continueOnError) {
    this.continueOnError = continueOnError;
  }

  public boolean isContinueOnError() {
    return continueOnError;
  }

  void setActionData(List<Object> actionData) {
    this.actionData = actionData;
  }

  public List<Object> getActionData() {
    return actionData;
  }

  void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
