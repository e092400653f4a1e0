/*
 * Holds one process instance's id, instance name, template name, creator, due date and a
 * synchronous flag in final fields. The constructor rejects a non-positive id, a null or blank
 * name, template name or creator, and a null due date by throwing a RuntimeException, so any built
 * object has every field set.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model;

import java.util.Date;

public class NodeData
{
  private final long piid;
  private final String piName;
  private final String ptName;
  private final String piCreator;
  private final Date piDueDate;
  private final boolean synchronous;

  /**
   * Checks run in parameter order, so when several arguments are bad only the first is reported.
   * The blank test trims first, so "  " is rejected the same way as "".
   */
  public NodeData(long piid, String piName, String ptName, String piCreator, Date piDueDate, boolean synchronous)
  {
    if (piid <= 0L)
      throw new RuntimeException("Invalid process instance id <" + piid + "> specified");

    if ((piName == null) || (piName.trim().isEmpty()))
      throw new RuntimeException("Invalid process instance name <" + piName + "> specified");

    if ((ptName == null) || (ptName.trim().isEmpty()))
      throw new RuntimeException("Invalid process template name <" + ptName + "> specified");

    if ((piCreator == null) || (piCreator.trim().isEmpty()))
      throw new RuntimeException("Invalid creator <" + piCreator + "> specified");

    if (piDueDate == null) {
      throw new RuntimeException("Invalid due date <" + piDueDate + "> specified");
    }
    this.piid = piid;
    this.piName = piName;
    this.ptName = ptName;
    this.piCreator = piCreator;
    this.piDueDate = piDueDate;
    this.synchronous = synchronous;
  }

  public long getId()
  {
    return piid;
  }

  public String getInstanceName()
  {
    return piName;
  }

  public String getTemplateName()
  {
    return ptName;
  }

  public String getCreator()
  {
    return piCreator;
  }

  /**
   * Returns the stored Date object itself, so changing it changes this instance.
   */
  public Date getDueDate()
  {
    return piDueDate;
  }

  public boolean isSynchronous()
  {
    return synchronous;
  }

  /**
   * Each field starts with a space, so the text can follow a label directly, as
   * InstanceNode.toString uses it.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();

    sb.append(" piid:").append(piid);
    sb.append(" piName:").append(piName);
    sb.append(" ptName:").append(ptName);
    sb.append(" piCreator:").append(piCreator);
    sb.append(" piDueDate:").append(piDueDate);
    sb.append(" synchronous:").append(synchronous);

    return sb.toString();
  }
}
