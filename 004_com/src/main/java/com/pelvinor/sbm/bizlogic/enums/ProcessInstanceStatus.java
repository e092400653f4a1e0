/*
 * Maps process instance statuses between numeric ids, type codes and descriptions. The two
 * getProcessInstanceStatus lookups resolve an id or a type code to its constant and throw
 * RuntimeException when nothing matches, while the isX predicates compare ids to test a single
 * state.
 */
package com.pelvinor.sbm.bizlogic.enums;

/**
 * Process Instance status enumeration.
 */
public enum ProcessInstanceStatus {
  CREATED(6, "PI_CREATED", "ProcessInstance is created"),
  ACTIVATED(7, "PI_ACTIVATED", "ProcessInstance is activated"),
  SUSPENDED(8, "PI_SUSPENDED", "ProcessInstance is suspended"),
  COMPLETED(11, "PI_COMPLETED", "ProcessInstance is completed"),
  REMOVED(12, "PI_REMOVED", "ProcessInstance is removed");
  
  private int id;
  private String type;
  private String description;
  
  private ProcessInstanceStatus(int statusId, String statusType, String description) {
    this.id = statusId;
    this.type = statusType;
    this.description = description;
  }

  public int getId() {
    return id;
  }

  public String getType() {
    return type;
  }

  public String getDescription() {
    return description;
  }
  
  /**
   * Scans the five constants in order; for example id 8 yields SUSPENDED, while an id lying
   * between the defined ones, such as 9 or 10, throws.
   */
  public static ProcessInstanceStatus getProcessInstanceStatus(int statusId) {
    for (ProcessInstanceStatus processInstanceStatus : ProcessInstanceStatus.values()) {
      if (processInstanceStatus.getId() == statusId) {
        return processInstanceStatus;
      }
    }
    
    throw new RuntimeException("The given status id is invalid: " + statusId);
  }
  
  /**
   * Matching is exact and case-sensitive, so "pi_created" throws; a null type only reaches equals
   * as its argument, returns false for every constant and also ends in the exception.
   */
  public static ProcessInstanceStatus getProcessInstanceStatus(String statusType) {
    for (ProcessInstanceStatus processInstanceStatus : ProcessInstanceStatus.values()) {
      if (processInstanceStatus.getType().equals(statusType)) {
        return processInstanceStatus;
      }
    }
    
    throw new RuntimeException("The given status type is invalid: " + statusType);
  }
  
  /**
   * Active means neither COMPLETED nor REMOVED, so CREATED, ACTIVATED and SUSPENDED all count as
   * active.
   */
  public boolean isActive() {
    return (COMPLETED.getId() != this.getId() && REMOVED.getId() != this.getId());
  }
  
  public boolean isCreated() {
    return (this.getId() == CREATED.getId());
  }
  
  public boolean isActivated() {
    return (this.getId() == ACTIVATED.getId());
  }
  
  public boolean isSuspended() {
    return (this.getId() == SUSPENDED.getId());
  }
  
  public boolean isCompleted() {
    return (this.getId() == COMPLETED.getId());
  }
  
  public boolean isRemoved() {
    return (this.getId() == REMOVED.getId());
  }
}
