package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

/**
 * Data object to return the real time process template level BizStore data.
 * This structure is based on process template as the primary key.
 */
public class RealTimeBSProcessTemplateData implements Serializable
{
  private static final long serialVersionUID = -6851764829524563918L;
  
  /**
   * -1 marks a value missing from the row. dateDiff starts at 0, so getDateDifference returns 0
   * when either start time is missing.
   */
  private int created = -1, completed = -1;
  private long ptid = -1, wsSumWrkTime = -1, wsMinWrkTime = -1, wsMaxWrkTime = -1, dateDiff = 0;
  private double wsAvgWrkTime = -1;
  private String ptName;
  private Timestamp minStartTime, maxStartTime;
  private final HashMap<String, Object> attributes;
  
  /**
   * The map is kept by reference and a null map throws NullPointerException. Work-time columns are
   * Longs and AVG_WORKTIME is a Double here, and other types throw ClassCastException.
   */
  RealTimeBSProcessTemplateData(final HashMap<String, Object> _attributes) {
    this.attributes = _attributes;
    Object obj = null;
    
    BLConstants.single();
    obj = this.attributes.get("PROCESSTEMPLATEID");
    if (obj != null) 
      ptid = ((Long) obj).longValue();
    
    BLConstants.single();
    obj = this.attributes.get("PROCESSTEMPLATENAME");
    if (obj != null) 
      ptName = (String) obj;
    
    obj = this.attributes.get("SUM_WORKTIME");
    if (obj != null) 
      wsSumWrkTime = ((Long) obj).longValue();

    obj = this.attributes.get("MIN_WORKTIME");
    if (obj != null) 
      wsMinWrkTime = ((Long) obj).longValue();
    
    obj = this.attributes.get("MAX_WORKTIME");
    if (obj != null) 
      wsMaxWrkTime = ((Long) obj).longValue();
    
    obj = this.attributes.get("AVG_WORKTIME");
    if (obj != null) 
      wsAvgWrkTime = ((Double) obj).doubleValue();

    // The counts arrive as strings and are parsed. A non-numeric value, or one outside the int
    // range, throws NumberFormatException, and a non-String throws ClassCastException.
    obj = this.attributes.get("CREATED");
    if (obj != null) 
      created = Integer.valueOf((String) obj).intValue();
    
    obj = this.attributes.get("COMPLETED");
    if (obj != null) 
      completed = Integer.valueOf((String) obj).intValue();
    
    obj = this.attributes.get("MIN_START_TIME");
    if (obj != null) 
      minStartTime = (Timestamp) obj;
    
    obj = this.attributes.get("MAX_START_TIME");
    if (obj != null) 
      maxStartTime = (Timestamp) obj;
  }
  
  /**
   * Returns the process template ID.
   * @return long  Process Template ID
   */
  public long getProcessTemplateID() {
    return this.ptid;
  }
  
  /**
   * Returns the process template name.
   * @return String  Process Template Name
   */
  public String getProcessTemplateName() {
    return this.ptName;
  }
  
  /**
   * Returns the application name.
   * @return String  Application Name
   */
  public String getAppName() {
    BLConstants.single();
    return (String) this.attributes.get("APP_NAME");
  }
  
  /**
   * Returns the time expended working on process instances (in this process template).
   * @return long  time expended working on process instances (in this process template).
   */
  public long getSummedWorkTime() {
    return this.wsSumWrkTime;
  }
  
  /**
   * Returns the minimum time taken to complete a process instance (in this process template).
   * @return long  minimum time taken to complete a process instance (in this process template).
   */
  public long getMinWorkTime() {
    return this.wsMinWrkTime;
  }
  
  /**
   * Returns the maximum time taken to complete a process instance (in this process template).
   * @return long  maximum time taken to complete a process instance (in this process template).
   */
  public long getMaxWorkTime() {
    return this.wsMaxWrkTime;
  }
  
  /**
   * Returns the average time taken to complete a process instance (in this process template).
   * @return double  average time taken to complete a process instance (in this process template).
   */
  public double getAvgWorkTime() {
    return this.wsAvgWrkTime;
  }
  
  /**
   * Returns the earliest process instance start time.
   * @return Date  Process Instance start time, or null if not set.
   */
  public Date getStartTime() {
    // A new Date is returned, so callers cannot change the stored timestamp through it.
    if (this.minStartTime != null)
      return new Date (this.minStartTime.getTime());
    return null;
  }
  
  /**
   * Returns the difference in start times (of process instances) retrieved in a query. 
   * The difference is returned in millis.
   * @return long  difference in start times.
   */
  public long getDateDifference() {
    // For example, a max start of 10:00:05.000 and a min of 10:00:00.000 give 5000. The result is
    // stored in dateDiff, and since both timestamps are set only in the constructor, repeated
    // calls return the same value.
    if ((this.maxStartTime != null) && (this.minStartTime != null))
      this.dateDiff = this.maxStartTime.getTime() - this.minStartTime.getTime();
    return this.dateDiff;
  }
  
  /**
   * Returns the process instance creation count.
   * @return int  process instance creation count.
   */
  public int getInstanceCreationCount() {
    return this.created;
  }
  
  /**
   * Returns the process instance completion count.
   * @return int  process instance completion count.
   */
  public int getInstanceCompletionCount() {
    return this.completed;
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
