/*
 * Records the link from a subprocess instance to the parent instance and parent workstep that
 * started it, plus the id of the hierarchy's root instance. The constructor throws a
 * RuntimeException unless all four ids are positive and both names are non-blank, so any built
 * object is complete. getId returns the parent's id, not the subprocess's own id, which getChildId
 * returns.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model;

public class ParentData
{
  private final long childPiid;
  private final long parentPiid;
  private final long parentWsId;
  private final long rootPiid;
  private final String parentPiName;
  private final String parentWsName;

  /**
   * The parameter order differs from the field order: rootPiid is the sixth argument and comes
   * after the two names, so a swap with parentWsId compiles silently.
   */
  public ParentData(long subPiid, long parentPiid, long parentWsId, String parentPiName, String parentWsName, long rootPiid)
  {
    if (subPiid <= 0L)
      throw new RuntimeException("Invalid SubProcess Instance id <" + subPiid + "> specified");

    if (parentPiid <= 0L)
      throw new RuntimeException("Invalid parent process instance id <" + parentPiid + "> specified");

    if (parentWsId <= 0L)
      throw new RuntimeException("Invalid parent workstep id <" + parentWsId + "> specified");

    if (rootPiid <= 0L) {
      throw new RuntimeException("Invalid root process instance id <" + rootPiid + "> specified");
    }
    if ((parentPiName == null) || (parentPiName.trim().isEmpty()))
      throw new RuntimeException("Invalid process instance name <" + parentPiName + "> specified");

    if ((parentWsName == null) || (parentWsName.trim().isEmpty())) {
      throw new RuntimeException("Invalid workstep name <" + parentWsName + "> specified");
    }
    this.childPiid = subPiid;
    this.parentPiid = parentPiid;
    this.parentWsId = parentWsId;
    this.parentPiName = parentPiName;
    this.parentWsName = parentWsName;
    this.rootPiid = rootPiid;
  }

  /**
   * The parent id is the key under which SubProcessData groups children, and it is what
   * InstanceNode.getParentId reports.
   */
  public long getId()
  {
    return parentPiid;
  }

  public String getInstanceName()
  {
    return parentPiName;
  }

  public long getWorkstepId()
  {
    return parentWsId;
  }

  public String getWorkstepName()
  {
    return parentWsName;
  }

  public long getChildId()
  {
    return childPiid;
  }

  public long getRootId()
  {
    return rootPiid;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();

    sb.append(" subPiid: ").append(childPiid);
    sb.append(" parentPiid: ").append(parentPiid);
    sb.append(" parentWsId: ").append(parentWsId);
    sb.append(" parentPiName: ").append(parentPiName);
    sb.append(" parentWsName: ").append(parentWsName);
    sb.append(" rootPiid: ").append(rootPiid);

    return sb.toString();
  }
}
