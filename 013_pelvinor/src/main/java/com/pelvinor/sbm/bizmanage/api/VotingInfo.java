/*
 * Carries voting state for an activity: a threshold and a current value, whether they are
 * percentages, an optional voting dataslot with its type, initial and current values, and a map of
 * statuses. The String getters turn both null and the literal text "null" into "", so callers can
 * print them directly. The hasChoices and hasVotingDataslot flags have private setters and are
 * kept in step only by setStatusMap and setVotingDataslotName.
 */
package com.pelvinor.sbm.bizmanage.api;

import java.util.HashMap;
import java.util.Map;

public class VotingInfo {
  /**
   * Stored as text built from the int passed to setThresholdValue; it stays null until that is
   * called.
   */
  private String thresholdValue;
  private String currentValue;
  private boolean isPercentage;
  /**
   * The following are for dataslot having majority voting given as manual
   * choices
   */
  private String votingDataslotName;
  private String votingDataslotType;
  private String initialDataslotValue;
  private String currentDataslotValue;
  private HashMap statusMap = null;
  private boolean hasChoices;
  private boolean hasVotingDataslot;
  private boolean isBLRunning = false;

  /**
   * Total required percentage or count. This is important only if this
   * Activity uses prerequisite sync having voting (in Percentage or Count)
   */
  public String getThresholdValue() {
    if (thresholdValue != null && !"null".equals(thresholdValue))
      return thresholdValue;
    else
      return "";
  }

  public String getCurrentValue() {
    if (currentValue != null && !"null".equals(currentValue))
      return currentValue;
    else
      return "";
  }

  /**
   * If this dataslot is associated with multi-instances activity completion
   * transition then it uses majority voting to decide whether to complete or
   * repeat mulit-instances A name of the dataslot, that is holding current
   * majority voting
   */
  public String getVotingDataslotName() {
    if (votingDataslotName != null && !"null".equals(votingDataslotName))
      return votingDataslotName;
    else
      return "";
  }

  public String getVotingDataslotType() {
    if (votingDataslotType != null && !"null".equals(votingDataslotType))
      return votingDataslotType;
    else
      return "";
  }

  public String getInitialDataslotValue() {
    if (initialDataslotValue != null && !"null".equals(initialDataslotValue))
      return initialDataslotValue;
    else
      return "";
  }

  /**
   * Current majority voting choice
   */
  public String getCurrentDataslotValue() {
    if (currentDataslotValue != null && !"null".equals(currentDataslotValue))
      return currentDataslotValue;
    else
      return "";
  }

  /**
   * Returns the stored map itself, or null when none was set.
   */
  public HashMap getStatusMap() {
    return statusMap;
  }

  public boolean hasChoices() {
    return hasChoices;
  }

  public boolean isPercentage() {
    return isPercentage;
  }

  public boolean hasVotingDataslot() {
    return hasVotingDataslot;
  }

  /**
   * Always returns an empty string; no field is read.
   */
  public String getChoiceString() {
    String choice = "";
    return choice;
  }

  public boolean isBLRunning() {
    return isBLRunning;
  }

  /**
   * The int is kept as its decimal text, so 75 becomes "75".
   */
  public void setThresholdValue(int value) {
    thresholdValue = String.valueOf(value);
  }

  public void setCurrentValue(int value) {
    currentValue = String.valueOf(value);
  }

  public void setVotingDataslotName(String votingDataslotName) {
    this.votingDataslotName = votingDataslotName;
    // A null or empty name clears hasVotingDataslot, and any other name sets it. A name of "null"
    // sets the flag even though the getter returns "".
    if (this.votingDataslotName == null || this.votingDataslotName.length() == 0)
      setHasVotingDataslot(false);
    else
      setHasVotingDataslot(true);
  }

  public void setVotingDataslotType(String votingDataslotType) {
    this.votingDataslotType = votingDataslotType;
  }

  public void setInitialDataslotValue(String initialDataslotValue) {
    this.initialDataslotValue = initialDataslotValue;
  }

  public void setCurrentDataslotValue(String currentDataslotValue) {
    this.currentDataslotValue = currentDataslotValue;
  }

  public void setStatusMap(Map statusMap) {
    // The argument is cast to HashMap, so any other Map implementation throws ClassCastException.
    // hasChoices becomes true only for a non-null map with at least one entry.
    this.statusMap = (HashMap) statusMap;
    if (this.statusMap == null || this.statusMap.size() < 1)
      setHasChoices(false);
    else
      setHasChoices(true);
  }

  private void setHasChoices(boolean hasChoices) {
    this.hasChoices = hasChoices;
  }

  public void setIsPercentage(boolean isPercentage) {
    this.isPercentage = isPercentage;
  }

  private void setHasVotingDataslot(boolean hasVotingDataslot) {
    this.hasVotingDataslot = hasVotingDataslot;
  }

  /**
   * isBLRunning defaults to false and changes only through this setter.
   */
  public void setIsBLRunning(boolean isBLRunning) {
    this.isBLRunning = isBLRunning;
  }
}
