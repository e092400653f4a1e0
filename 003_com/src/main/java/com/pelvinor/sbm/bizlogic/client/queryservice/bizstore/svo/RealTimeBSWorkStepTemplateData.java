package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * This data object returns the activity level data from the BizStore.
 */
public class RealTimeBSWorkStepTemplateData implements Serializable 
{

  static final long serialVersionUID = -8671822898235567308L;

  /**
   * -1 marks a column missing from the row. All counts are Longs and all times are Doubles in the
   * map, and any other type throws ClassCastException.
   */
  private long ptId = -1, wsCompletedCount = -1, wsCreatedCount = -1, wsActivatedCount = -1, wsTerminatedCount = -1;
  private String type;
  private double wsSumWrkTime = -1, wsMinWrkTime = -1, wsMaxWrkTime = -1, wsAvgWrkTime = -1;
  private double wsSumWaitTime = -1, wsMinWaittime = -1, wsMaxWaitTime = -1, wsAvgWaitTime = -1;
  private double wsSumComptime = -1, wsMinComptime = -1, wsMaxCompTime = -1, wsAvgCompTime = -1;
  private String wsName;
  /**
   * This field has no initializer, so an absent WORKSTEP_ID leaves 0, not -1, and callers cannot
   * use -1 to detect it.
   */
  private int wsId;
  private final Map<String, Object> attributes;
  Map <String, Double> workstepTimeStatus = null;
  
  /**
   * The map is kept by reference but read only here, so later changes to it do not reach the
   * getters. A null map throws NullPointerException.
   */
  RealTimeBSWorkStepTemplateData(final Map<String, Object> _attributes) {
    this.attributes = _attributes;
    Object obj = null;
    
    BLConstants.single();
    obj = this.attributes.get("PROCESSTEMPLATEID");
    if (obj != null) 
      ptId = ((Long) obj).longValue();
    
    BLConstants.single();
    obj = this.attributes.get("WORKSTEP_ID");
    // WORKSTEP_ID must be an Integer, and a Long here throws ClassCastException, even though the
    // template ID is a Long.
    if (obj != null) 
      wsId = ((Integer) obj).intValue();
    
    BLConstants.single();
    obj = this.attributes.get("WORKSTEPNAME");
    if (obj != null) 
      wsName = (String) obj;
    
    BLConstants.single();
    obj = this.attributes.get("TYPE");
    if (obj != null) 
      type = (String) obj;

    // Work, wait and completion times each come as sum, min, max and average. The average is taken
    // as given, not derived from the sum and the counts.
    obj = this.attributes.get("COMPLETED");
    if (obj != null) 
      wsCompletedCount = ((Long) obj).longValue();
    
    obj = this.attributes.get("CREATED");
    if (obj != null) 
      wsCreatedCount = ((Long) obj).longValue();
    
    obj = this.attributes.get("ACTIVATED");
    if (obj != null) 
      wsActivatedCount = ((Long) obj).longValue();
  
    obj = this.attributes.get("TERMINATED");
    if (obj != null) 
      wsTerminatedCount = ((Long) obj).longValue();

    obj = this.attributes.get("SUMWORKTIME");
    if (obj != null) 
      wsSumWrkTime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MINWORKTIME");
    if (obj != null) 
      wsMinWrkTime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MAXWORKTIME");
    if (obj != null) 
      wsMaxWrkTime = ((Double) obj).doubleValue();
  
    obj = this.attributes.get("AVGWORKTIME");
    if (obj != null) 
      wsAvgWrkTime = ((Double) obj).doubleValue();
  
    obj = this.attributes.get("SUMWAITTIME");
    if (obj != null) 
      wsSumWaitTime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MINWAITTIME");
    if (obj != null) 
      wsMinWaittime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MAXWAITTIME");
    if (obj != null) 
      wsMaxWaitTime = ((Double) obj).doubleValue();
  
    obj = this.attributes.get("AVGWAITTIME");
    if (obj != null) 
      wsAvgWaitTime = ((Double) obj).doubleValue();
  
    // Only this class reads min, max and average completion times. RealTimeBSWorkItemTemplateData
    // reads just the sum.
    obj = this.attributes.get("SUMCOMPLETIONTIME");
    if (obj != null) 
      wsSumComptime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MINCOMPLETIONTIME");
    if (obj != null) 
      wsMinComptime = ((Double) obj).doubleValue();
    
    obj = this.attributes.get("MAXCOMPLETIONTIME");
    if (obj != null) 
      wsMaxCompTime = ((Double) obj).doubleValue();
  
    obj = this.attributes.get("AVGCOMPLETIONTIME");
    if (obj != null) 
      wsAvgCompTime = ((Double) obj).doubleValue();
  }
  
 //obtain process template ID
  public long getProcessTemplateID() {
    return this.ptId;
  }

  //obtain activity name	
  public String getName() {
    return this.wsName;
  }

  //obtain activity id
  public int getId() {
    return this.wsId;
  }

  //obtain activity type
  public String getType() {
    return this.type;
  }

  //obtain count of completed activities
  public long getCompletedCount() {
    return this.wsCompletedCount;
  }

  //obtain count of created activities
  public long getCreatedCount() {
    return this.wsCreatedCount;
  }

  //obtain count of activated activities
  public long getActivatedCount() {
    return this.wsActivatedCount;
  }

  //obtain count of terminated activities
  public long getTerminatedCount() {
    return this.wsTerminatedCount;
  }

  //obtain summed work time for an activity
  public double getSummedWorkTime() {
    return this.wsSumWrkTime;
  }

  //obtain minimum work time for an activity
  public double getMinWorkTime() {
    return this.wsMinWrkTime;
  }

  //obtain maximum work time for an activity
  public double getMaxWorkTime() {
    return this.wsMaxWrkTime;
  }

  //obtain average work time for an activity
  public double getAvgWorkTime() {
    return this.wsAvgWrkTime;
  }

  //obtain summed wait time for an activity
  public double getSummedWaitTime() {
    return this.wsSumWaitTime;
  }

  //obtain minimum wait time for an activity
  public double getMinWaitTime() {
    return this.wsMinWaittime;
  }

  //obtain maximum wait time for an activity
  public double getMaxWaitTime() {
    return this.wsMaxWaitTime;
  }

  //obtain average wait time for an activity
  public double getAvgWaitTime() {
    return this.wsAvgWaitTime;
  }

  //obtain summed completion time for an activity
  public double getSummedCompletionTime() {
    return this.wsSumComptime;
  }

  //obtain minimum completion time for an activity
  public double getMinCompletionTime() {
    return this.wsMinComptime;
  }

  //obtain maximum completion time for an activity
  public double getMaxCompletionTime() {
    return this.wsMaxCompTime;
  }

  //obtain average completion time for an activity
  public double getAvgCompletionTime() {
    return this.wsAvgCompTime;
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
