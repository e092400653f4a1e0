package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Abstract super class for BizStore and PAM data elements.
 */
public abstract class BizStoreData implements Serializable {

  /**
   * Base for BizStore and PAM rows. Every field is filled from the attributes map, so a null map
   * throws NullPointerException on construction.
   */
  static final long serialVersionUID = 9169390616248483355L;
  
  /**
   * -1 marks an ID missing from the attributes, but the root process instance ID defaults to 0
   * instead.
   */
  protected long ptid = -1;
  protected long piid = -1, rpid = 0;
  protected String piName;
  protected String status;
  
  /** additional columns of the query */
  protected HashMap additionalCol;
  
  protected HashMap attributes;
  
  /**
   * Both maps are kept by reference, not copied. The fields are captured once here, while the
   * time, priority and creator getters read the map on every call, so later edits to the map show
   * only through those getters.
   */
  protected BizStoreData(HashMap _attributes, HashMap _additionalCol) {
    this.attributes = _attributes;
    this.additionalCol = _additionalCol;
    
    BLConstants.single();
    // Each value is cast to its expected type. A value of another type, such as an Integer where a
    // Long is expected, throws ClassCastException.
    Object obj = this.attributes.get("STATUS");
    if (obj != null) 
      status = (String) obj;
    
    BLConstants.single();
    obj = this.attributes.get("PROCESSTEMPLATEID");
    if (obj != null) 
      ptid = ((Long) obj).longValue();
    
    BLConstants.single();
    obj = this.attributes.get("PROCESSINSTANCEID");
    if (obj != null) 
      piid = ((Long) obj).longValue();

    BLConstants.single();
    obj = this.attributes.get("RPID");
    if (obj != null) 
      rpid = ((Long) obj).longValue();
    
    BLConstants.single();
    // Unlike the fields above, a missing name is stored as null.
    this.piName = (String) this.attributes.get("PROCESSINSTANCENAME");
  }

  /**
   * Returns the additional columns of the query.
   */
  public HashMap getAdditionalColumnData() {
    return this.additionalCol;
  }
  
  /**
   * Returns the process instance ID.
   * @return long  Process Instance ID.
   */
  public long getProcessInstanceID() { 
    return this.piid;
  }
  
  /**
   * Returns the root process instance ID.
   * @return long  Root Process Instance ID.
   */
  public long getRootProcessInstanceID() {
    return this.rpid;
  }
  
  /**
   * Returns the process instance name.
   * @return String  Process Instance Name.
   */
  public String getProcessInstanceName() {
    return this.piName;
  }
  
  /**
   * Returns the process template ID.
   * @return long  Process Template ID.
   */
  public long getProcessTemplateID() {
    return this.ptid;
  }
  
  /**
   * Determines if the process instance (or sub process instance or workitem) is in active state.
   * @return  boolean  TRUE if process instance (or sub process instance or workitem) is in active state, 
   *                   FALSE otherwise.
   */
  public boolean isActivated() {
    // A null status matches nothing and yields false. Only the PI_ and W_ values count here, while
    // the suspended and completed checks also accept I_.
    if ("PI_ACTIVATED".equals(this.status) 
        || "W_ACTIVATED".equals(this.status)) {
      return true;
    }
    return false;
  }
  
  /**
   * Determines if the process instance (or sub process instance or workitem) is in suspended state.
   * @return  boolean  TRUE if process instance (or sub process instance or workitem) is in suspended state, 
   *                   FALSE otherwise.
   */
  public boolean isSuspended() {
    if ("PI_SUSPENDED".equals(this.status) || "W_SUSPENDED".equals(this.status) || "I_SUSPENDED".equals(this.status)) {
      return true;
    }
    return false;
  }
  
  /**
   * Determines if the process instance (or sub process instance or workitem) has completed.
   * @return  boolean  TRUE if process instance (or sub process instance or workitem) has completed, 
   *                   FALSE otherwise.
   */
  public boolean isCompleted() {
    if ("PI_COMPLETED".equals(this.status) || "W_COMPLETED".equals(this.status) || "I_COMPLETED".equals(this.status)) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns the start time.
   * @return  long  Start Time, or -1 if not set.
   */
  public long getStartTime() {
    // Returns -1 when the key is absent, so a caller cannot tell an absent value from a stored -1.
    BLConstants.single();
    Object obj = this.attributes.get("START_TIME");
    if (obj != null) 
      return ((Long) obj).longValue();
    return -1;
  }
  
  /**
   * Returns the completion time.
   * @return  long  Completion Time, or -1 if not set.
   */
  public long getEndTime() {
    BLConstants.single();
    Object obj = this.attributes.get("END_TIME");
    if (obj != null) 
      return ((Long) obj).longValue();
    return -1;
  }
  
  /**
   * Returns the estimated duration.
   * @return  long  Estimated duration, or -1 if not set.
   */
  public long getEstimatedDuration() {
    BLConstants.single();
    Object obj = this.attributes.get("ESTIMATEDDURATION");
    if (obj != null) 
      return ((Long) obj).longValue();
    return -1;
  }
  
  /**
   * Returns the priority.
   * @return String  Priority value.
   */
  public String getPriority() {
    BLConstants.single();
    return (String) this.attributes.get("PRIORITY");
  }
  
  /**
   * Returns the creator.
   * @return String  Creator name.
   */
  public String getCreator() {
    BLConstants.single();
    return (String) this.attributes.get("CREATOR");
  }
  
  @Override
  public String toString() {
    StringBuilder strBuff = new StringBuilder();
    strBuff.append("CONTENTS OF THIS DATA OBJECT");
    strBuff.append("\n");
    strBuff.append("============================");
    strBuff.append("\n");
    strBuff.append("ADDITIONAL COLS ==> " + "\n" + this.additionalCol);
    strBuff.append("\n");
    strBuff.append("ATTRIBUTES ==> " + "\n" + this.attributes);
    strBuff.append("\n");
    return strBuff.toString();
  }
  
  /**
   * Returns the due date.
   * @return long  Due Date, or -1 if not set.
   */
  public long getDueDate() {
    BLConstants.single();
    Object obj = this.attributes.get("DUE_DATE");
    if (obj != null) 
      return ((Long) obj).longValue();
    return -1;
  }

  /**
   * Returns the duration.
   * @return long  Duration, or -1 if not set.
   */
  public long getDuration() {
    BLConstants.single();
    Object obj = this.attributes.get("DURATION");
    if (obj != null) 
      return ((Long) obj).longValue();
    return -1;
  }
}
