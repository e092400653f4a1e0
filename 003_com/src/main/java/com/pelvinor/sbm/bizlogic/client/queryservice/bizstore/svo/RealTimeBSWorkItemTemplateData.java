package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * This data object returns the workitem level data from the BizStore.
 * This structure is based on workitem template as the primary key.
 */
public class RealTimeBSWorkItemTemplateData implements Serializable 
{
  static final long serialVersionUID = -8671822898235567308L;
  
  private String wsName, type;
  /**
   * -1 marks a column missing from the row. Counts are Longs and times are Doubles in the map, and
   * any other type throws ClassCastException.
   */
  private long ptId = -1, workItemCompletedCount = -1, workItemCreatedCount = -1, wiWaitTimeInstanceCount = -1, workItemTerminatedCount = -1;
  private double workItemSummedWaitTime = -1, workItemMinWaitTime = -1, workItemMaxWaitTime = -1, workItemAvgWaitTime = -1, workItemSummedCompletionTime = -1;
  
  private final Map<String, Object> attributes;

  Map <String, Double> workstepTimeStatus = null;
  
  /**
   * The map is held by reference, not copied. Values are read only here, so they are fixed at
   * construction, and a null map throws NullPointerException.
   */
  RealTimeBSWorkItemTemplateData(final Map<String, Object> _attributes) {
    this.attributes = _attributes;

    Object obj = null;

    BLConstants.single();
    obj = this.attributes.get("PROCESSTEMPLATEID");
    if (obj != null) 
      ptId = ((Long) obj).longValue();
    
    BLConstants.single();
    // A missing name or type is left null rather than set to a sentinel.
    obj = this.attributes.get("WORKSTEPNAME");
    if (obj != null) 
      wsName = (String) obj;
    
    BLConstants.single();
    obj = this.attributes.get("TYPE");
    if (obj != null) 
      type = (String) obj;
    
    obj = this.attributes.get("COMPLETED");
    if (obj != null) 
      workItemCompletedCount = ((Long) obj).longValue();
    
    obj = this.attributes.get("CREATED");
    if (obj != null) 
      workItemCreatedCount = ((Long) obj).longValue();
    
    obj = this.attributes.get("INSTANCE");
    if (obj != null) 
      wiWaitTimeInstanceCount= ((Long) obj).longValue();
    
    obj = this.attributes.get("TERMINATED");
    if (obj != null) 
      workItemTerminatedCount = ((Long) obj).longValue();

    // Wait and completion times are Doubles here, unlike the Long work times in
    // RealTimeBSProcessTemplateData.
    obj = this.attributes.get("SUMWAITTIME");
    if (obj != null) 
      workItemSummedWaitTime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MINWAITTIME");
    if (obj != null) 
      workItemMinWaitTime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MAXWAITTIME");
    if (obj != null) 
      workItemMaxWaitTime = ((Double) obj).doubleValue();
  
    obj = this.attributes.get("AVGWAITTIME");
    if (obj != null) 
      workItemAvgWaitTime = ((Double) obj).doubleValue();
  
    obj = this.attributes.get("SUMCOMPLETIONTIME");
    if (obj != null) 
      workItemSummedCompletionTime = ((Double) obj).doubleValue();
  }
  
  //obtain process template ID
  public long getProcessTemplateID() {
    return this.ptId;
  }

  //obtain workitem template name
  public String getName() {
    return this.wsName;
  }

  //obtain workitem template type 
  public String getType() {
    return this.type;
  }

  //obtain count of completed workitems
  public long getCompletedCount() {
    return this.workItemCompletedCount;
  }

  //obtain count of created workitems
  public long getCreatedCount() {
    return this.workItemCreatedCount;
  }

  //obtain number of instances with workitem wait time
  public long getInstanceCount() {
    return this.wiWaitTimeInstanceCount;
  }

  //obtain count of terminated workitems
  public long getTerminatedCount() {
    return this.workItemTerminatedCount;
  }

  //obtain summed wait time for a workitem
  public double getSummedWaitTime() {
    return this.workItemSummedWaitTime;
  }

  //obtain minimum wait time for a workitem
  public double getMinWaitTime() {
    return this.workItemMinWaitTime;
  }

  //obtain maximum wait time for a workitem
  public double getMaxWaitTime() {
    return this.workItemMaxWaitTime;
  }

  //obtain average wait time for a workitem
  public double getAvgWaitTime() {
    return this.workItemAvgWaitTime;
  }

  //obtain summed completion time for a workitem
  public double getSummedCompletionTime() {
    return this.workItemSummedCompletionTime;
  }

  @Override
  public String toString() {
    StringBuilder strBuff = new StringBuilder();
    strBuff.append("\n");
    strBuff.append("ATTRIBUTES ==> " + "\n" + this.attributes);
    strBuff.append("\n");
    return strBuff.toString();
  }

}
