/*
 * Holds an end time as the EndTime query criterion with an optional description. Readers report it
 * as epoch milliseconds, a string for getValue and a long for the where clause, taking the current
 * time if the field is null. The where and order-by text comes from the shared formatter classes,
 * which receive this object and the caller's expression.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Date;

/**
 * <p>Title: GEndTime</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for the end time.
 * </p>
 * 
 * @see IGeneral
 */
public class GEndTime implements IGeneral {
  /**
   * Set to the current time by the only constructor and replaced only through setValue.
   */
  private Date     endTime = null;
  private String   desc    = null;
  /**
   * No constructor takes a date, so callers set the time afterwards with setValue.
   */
  public GEndTime() { endTime = new java.util.Date(); }
  
  public String getName() { return "EndTime"; }
  
  public String getValue() {
    // Example: an end time at 2000 ms yields "2000".
    return  Long.toString( endTime == null ? (new Date()).getTime() : endTime.getTime() );
  }
  
  /**
   * The argument is epoch milliseconds.
   */
  public void setValue(long p_duedate) { endTime = new java.util.Date(p_duedate); }
  
  public void setDesc(String p_desc) { desc = p_desc; }
  
  /**
   * Returns the empty string when no description was set.
   */
  public String getDesc() { return desc == null ? "" : desc; }
  
  /**
   * The long form of getValue, with the same fallback to the current time.
   */
  public long getWhereClauseValue() { return endTime == null ? (new Date()).getTime() : endTime.getTime(); }
  
  public String getWhereExpr(String p_expr)  { return ConditionExprFormater.format(this, p_expr); }
  
  public String getOrderbyExpr(String p_expr) { return OrderbyExprFormater.format(this, p_expr); }
  
  public String[] getOperators() {
    int counter = GPriority.z;
     // These five comparison operators are the ones offered for this field.
     String[] operator = new String[] { "<", "<=", "=", ">=", ">" };

     if (  PortalUtil.z)
 		{
    	 	counter++;
    	 	GPriority.z = counter;
 		}
     
     return operator;
  }
  
  public Object clone(){
    Object snf = null;
    try {
      // Shallow copy; the clone and the original share one Date until either calls setValue.
      snf = super.clone();
    } catch (Exception e) {
      return null;
    }
    return snf;
  }
}
