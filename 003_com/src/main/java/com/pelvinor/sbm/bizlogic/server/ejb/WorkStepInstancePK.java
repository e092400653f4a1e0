/*
 * Composite key made of a process instance ID and a work-step ID. Two keys are equal when both
 * longs match. The hash is the String hash of "processinstanceID:id", cached in a transient field.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.io.Serializable;

public class WorkStepInstancePK
  implements Serializable
{
  public long processinstanceID;
  public long id;
  transient int hashCode = -1;

  public WorkStepInstancePK()
  {
  }

  public WorkStepInstancePK(long processinstance, long workStepID)
  {
    this.processinstanceID = processinstance;
    this.id = workStepID;
  }

  public String toString()
  {
    StringBuilder strValue = new StringBuilder();
    strValue.append(this.processinstanceID);
    strValue.append(":");
    strValue.append(this.id);
    return strValue.toString();
  }

  public int hashCode()
  {
    // A value of 0 or below counts as not yet computed; for example, key (1, 2) hashes the string
    // "1:2".
    if (this.hashCode <= 0) {
      this.hashCode = toString().hashCode();
    }
    return this.hashCode;
  }

  public boolean equals(Object wsPK)
  {
    if ((wsPK instanceof WorkStepInstancePK)) {
      WorkStepInstancePK wskPK = (WorkStepInstancePK)wsPK;
      if ((wskPK.processinstanceID == this.processinstanceID) && (wskPK.id == this.id))
        return true;
    }
    return false;
  }
}
