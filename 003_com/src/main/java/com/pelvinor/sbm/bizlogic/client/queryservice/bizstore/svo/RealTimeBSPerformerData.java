package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * Data object to return performer (resource) BizStore data.
 * This structure is based on resource as the primary key.
 */
public class RealTimeBSPerformerData implements Serializable 
{
  private static final long serialVersionUID = 6118310459919134050L;
  
  private String performerName;
  /**
   * -1 marks a column missing from the row.
   */
  private long ptId = -1, taskCount = -1;
  private double performerUsageTime = -1;
  /**
   * Held by reference, not copied, and a null map throws NullPointerException. The fields are read
   * from it only in the constructor.
   */
  private final Map<String, Object> attributes;
  
  public RealTimeBSPerformerData(final Map<String, Object> _attributes)	{
    this.attributes = _attributes;
    Object obj = null;
    
    BLConstants.single();
    obj = this.attributes.get("PROCESSTEMPLATEID");
    if (obj != null) 
      ptId = ((Long) obj).longValue();
    
    BLConstants.single();
    obj = this.attributes.get("PERFORMER");
    if (obj != null) 
      performerName = (String) obj;
        
    // COMPLETED must be a Long and SUMWORKTIME a Double. Any other type throws ClassCastException.
    obj = this.attributes.get("COMPLETED");
    if (obj != null) 
      taskCount = ((Long) obj).longValue();
    
    obj = this.attributes.get("SUMWORKTIME");
    if (obj != null) 
      performerUsageTime = ((Double) obj).doubleValue();
  }
  
  /**
   * Returns the process template ID.
   * @return long  Process Template ID
   */
  public long getProcessTemplateID() {
    return this.ptId;
  }
  
  /**
   * Returns the performer name.
   * @return String  Performer name.
   */
  public String getName() {
    return this.performerName;
  }
  
  /**
   * Returns the completed task count for this performer.
   * @return long  Task count.
   */
  public long getTaskCount() {
    return this.taskCount;
  }
  
  /**
   * Returns the summed worktime for this performer.
   * @return double  Sum of work time.
   */
  public double getUsageTime() {
    return this.performerUsageTime;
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
