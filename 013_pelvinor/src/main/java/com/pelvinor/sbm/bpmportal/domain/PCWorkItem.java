package com.pelvinor.sbm.bpmportal.domain;

import java.util.Comparator;

/**
 * 
 *         <p>
 *         This class is used to store information from Pending Collaborative
 *         Table and then show that as per requirement.
 *         </p>
 */
public class PCWorkItem implements Comparator<PCWorkItem> {

  /**
   * Besides holding a row, an instance can act as a Comparator whose sort key and direction are
   * set by setCompareAttr and setCompareOrder.
   */
  private String piName, taskName;
  private String colllaborativeTaskName;
  private String priority;
  private String escalationString;
  private String collaborator;
  private String status;
  private String response;
  private long cWorkItemId, parentWiId;
  public static final @Deprecated String STATUSCOLUMN = "Status";

  /**
   * 
   * <p>
   * Default Constructor.
   * </p>
   */
  public PCWorkItem() {

  }

  /**
   * 
   * <p>
   * Constructor to parse input parameters.
   * </p>
   * 
   * @param PinstanceName
   *            - Process Instance Name
   * @param TaskName
   *            - Workstep Name on Which Collaborative Task belongs.
   * @param CollTaskName
   *            - Task Name to be collaborated.
   * @param Priority
   *            - Priority of the task.
   * @param EscString
   *            - Escalation of the task.
   * @param AssignedTo
   *            - Collaborator of this task.
   * @param Status
   *            - In-progress or Aborted or Completed
   * @param Notes
   *            - Notes for this collaboration task.
   * @param CWId
   *            - Unique ID for an task.
   * @param PWId
   *            - Parent workitem ID
   */
  public PCWorkItem(String PinstanceName, String TaskName, String CollTaskName, String Priority, String EscString,
      String AssignedTo, String Status, String Notes, long CWId, long PWId) {
    piName = PinstanceName;
    taskName = TaskName;
    colllaborativeTaskName = CollTaskName;
    priority = Priority;
    escalationString = EscString;
    collaborator = AssignedTo;
    status = Status;
    response = Notes;
    cWorkItemId = CWId;
    parentWiId = PWId;

  }

  /**
   * 
   * @return - Process Instance Name.
   */
  public String getPiName() {
    return piName;
  }

  /**
   * 
   * @return - Workstep Name on which Collaborative Task belongs to.
   */
  public String getTaskName() {
    return taskName;
  }

  /**
   * 
   * @return - Collaborative Task Name.
   */
  public String getColllaborativeTaskName() {
    return colllaborativeTaskName;
  }

  public String getPriority() {
    return priority;
  }

  public String getEscalationString() {
    return escalationString;
  }

  /**
   * 
   * @return - Collaborator of this task.
   */
  public String getcollaboratorUserName() {
    return collaborator;
  }

  /**
   * 
   * @return - Status of this task. ( Completed or In-progress or Aborted)
   */
  public String getStatus() {
    return status;
  }

  /**
   * 
   * @return - Notes given to the assignee.
   */
  public String getResponse() {
    return response;
  }

  /**
   * 
   * @return - Unique id for perticular task.
   */
  public long getCWorkItemId() {
    return cWorkItemId;
  }

  /**
   * 
   * @return - Parent Work item id
   */
  public long getParentWiId() {
    return parentWiId;
  }

  /**
   * Sort settings for compare. A null or unknown compareAttr makes every pair compare equal.
   * compareOrder defaults to false, which sorts in descending order.
   */
  String compareAttr;
  boolean compareOrder;

  public void setCompareAttr(String attr) {
    compareAttr = attr;
  }

  /**
   * true sorts ascending, false sorts descending.
   */
  public void setCompareOrder(boolean order) {
    compareOrder = order;
  }

  @Override
  public final int compare(PCWorkItem pIn, PCWorkItem pOut) {
    // The keys stay empty when compareAttr matches no branch, so compare returns 0 and a stable
    // sort keeps the input order.
    String keyIn = "";
    String keyOut = "";
    if ("task".equals(compareAttr)) {
      keyIn = pIn.taskName;
      keyOut = pOut.taskName;
    } else if ("priority".equals(compareAttr)) {
      keyIn = pIn.priority;
      keyOut = pOut.priority;
    } else if ("escalation".equals(compareAttr)) {
      keyIn = pIn.escalationString;
      keyOut = pOut.escalationString;
    } else if ("collaborator".equals(compareAttr)) {
      keyIn = pIn.collaborator;
      keyOut = pOut.collaborator;
    } else if ("status".equals(compareAttr) || "statusLabel".equals(compareAttr)) {
      keyIn = pIn.status;
      keyOut = pOut.status;
    } else if ("instance".equals(compareAttr)) {
      keyIn = pIn.piName;
      keyOut = pOut.piName;
    } else if ("ctask".equals(compareAttr)) {
      keyIn = pIn.colllaborativeTaskName;
      keyOut = pOut.colllaborativeTaskName;
    }
    // Uses plain String.compareTo, which is case-sensitive and lexical, so priority "10" sorts
    // before "9". The chosen field must be non-null in both items.
    if (compareOrder)
      return keyIn.compareTo(keyOut);
    else
      return keyOut.compareTo(keyIn);
  }
}
