/*
 * Represents one work item for display: its name, performer, status, work item ID, loop counter
 * and due date. It also carries flags for whether the item may be updated and whether its
 * performer may be changed. Status options and actions are created lazily on the first add, and
 * hasStatusOptions and hasActions record whether that has happened. getDisplayName builds the
 * shown label from the name, status and ID.
 */
package com.pelvinor.sbm.bizmanage.api;

import java.util.ArrayList;
import java.util.Date;

public class Workitem {
  private String name = "";
  private String performer = "";
  private String status = "";
  private boolean updatePerformer = false;
  private boolean hasStatusOptions = false;
  private boolean allowUpdate = false;
  private ArrayList statusOptions = null;
  private boolean hasActions = false;
  private ArrayList actions = null;
  private String wiid;
  private String loopCounter;

  // The Completed keyword should be internationalized
  private String completed = "Completed";

  private Date dueDate;

  public Workitem(String name, String performer, String status, String wiid, boolean allowUpdate, boolean updatePerformer) {
    setName(name);
    setPerformer(performer);
    setStatus(status);
    setWIID(wiid);
    this.allowUpdate = allowUpdate;
    this.updatePerformer = updatePerformer;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * @return String
   */
  public String getDisplayName() {
    // For a name like "Approve::Review", the part after "::" is shown: "Review" when the status is
    // "Completed" in any case, otherwise "Review#" followed by the ID, such as "Review#42". Only
    // the second piece is used, so "a::b::c" shows "b". A name ending in "::" splits into one
    // piece and takes the colon branch.
    String[] retName = getName().split("::");
    if (retName == null || retName.length < 2 || retName[1] == null) {
      // Without "::", the text before the first ':' is returned. For example, "Task:3" gives
      // "Task". A name without any ':' is returned whole.
      int colon = getName().indexOf(':');
      return colon < 0 ? getName() : getName().substring(0, colon);
    }
    else {
      if (getStatus().equalsIgnoreCase(completed)) {
        return retName[1];
      }
      return retName[1] + '#' + getWIID();
    }
  }

  /**
   * @param performer
   */
  public void setPerformer(String performer) {
    this.performer = performer;
  }

  /**
   * @return String
   */
  public String getPerformer() {
    return performer;
  }

  /**
   * @return boolean
   */
  public boolean updatePerformer() {
    return updatePerformer;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * @return String
   */
  public String getStatus() {
    return status;
  }

  /**
   * @return boolean
   */
  public boolean hasStatusOptions() {
    return hasStatusOptions;
  }

  /**
   * @param text
   */
  public void addStatusOption(String text) {
    if (!hasStatusOptions()) {
      statusOptions = new ArrayList();
      hasStatusOptions = true;
    }
    statusOptions.add(text);
  }

  /**
   * @return java.util.ArrayList
   */
  public ArrayList getStatusOptions() {
    ArrayList mStatlist;
    // Returns a shallow copy, so callers cannot add to the stored options; if none were added, it
    // returns a new empty list.
    mStatlist = hasStatusOptions() ? (ArrayList) statusOptions.clone() : new ArrayList();
    return mStatlist;
  }

  /**
   * @return boolean
   */
  public boolean allowUpdate() {
    return allowUpdate;
  }

  /**
   * @return boolean
   */
  public boolean hasActions() {
    return hasActions;
  }

  /**
   * @param text
   */
  public void addAction(String text) {
    if (!hasActions()) {
      // The list starts with room for five actions.
      actions = new ArrayList(5);
      hasActions = true;
    }
    actions.add(text);
  }

  /**
   * @return java.util.ArrayList
   */
  public ArrayList getActions() {
    // Unlike getStatusOptions, this returns the stored list itself, or null if no action was
    // added.
    return actions;
  }

  /**
   * @param wiid
   */
  private void setWIID(String wiid) {
    // Private, so the ID is set only by the constructor.
    this.wiid = wiid;
  }

  /**
   * @return String
   */
  public String getWIID() {
    return wiid;
  }

  /**
   * @param loopCounter
   */
  public void setLoopCounter(String loopCounter) {
    this.loopCounter = loopCounter;
  }

  /**
   * @return String
   */
  public String getLoopCounter() {
    return loopCounter;
  }

  /**
   * @param dueDate
   */
  public void setDueDate(Date dueDate) {
    this.dueDate = dueDate;
  }

  /**
   * @return date
   */
  public Date getDueDate() {
    return dueDate;
  }
}
