/*
 * Holds an assignment timestamp as the AssignedDate query criterion, together with an optional
 * free-text description. The timestamp is exposed as epoch milliseconds, as a string by getValue
 * and as a long by getWhereClauseValue. Where and order-by expressions are built by handing this
 * object and the caller's expression to the shared formatter classes. A null date is read as the
 * current time at each call, so two reads can return different numbers.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

import java.util.Date;

/**
 * <p>Title:GAssignedDate</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for the assigned date.
 * </p>
 *
 * @see IGeneral
 */
public class GAssignedDate implements IGeneral {
  
  static final long serialVersionUID = -8713992821258664720L;
  private Date     assignedDate = null;
  private String   desc         = null;

  public GAssignedDate() {
    // Defaults to the moment of construction, so an unset criterion compares against creation
    // time.
    assignedDate = new java.util.Date();
  }
  
  public GAssignedDate(Date d_assignedDate) {
    // May store null; both readers then substitute the current time.
    assignedDate = d_assignedDate;
  }
  
  public String getName(){return "AssignedDate";}
  
  public String getValue(){
    // Example: a date at epoch millisecond 1500 yields "1500"; with null, the digits come from a
    // new Date made during this call.
    return  Long.toString( assignedDate == null ? ((new Date()).getTime()) : assignedDate.getTime() );
  }
  
  /**
   * Takes epoch milliseconds and replaces the Date reference rather than changing the old object.
   */
  public void setValue(long p_duedate) {
    assignedDate = new java.util.Date(p_duedate);
  }
  
  public void setDesc(String p_desc) {
    desc = p_desc;
  }
  
  public String getDesc() {
    // Null reads as the empty string.
    return desc == null ? "" : desc;
  }
  
  public long getWhereClauseValue(){
    return assignedDate == null ? (new Date()).getTime() : assignedDate.getTime();
  }
  
  public String getWhereExpr(String p_expr) {
    return ConditionExprFormater.format(this, p_expr);
  }
  
  public String getOrderbyExpr(String p_expr) {
    return OrderbyExprFormater.format(this, p_expr);
  }
  
  public String[] getOperators() {
    return new String[]{ "<", "<=", "=", ">=", ">" };
  }
  
  public Object clone(){
    Object snf = null;
    try {
      // Shallow copy: the clone shares the Date object, and setValue on either copy assigns a new
      // Date, leaving the other untouched.
      snf = super.clone();
    } catch (Exception e) {
      return null;
    }
    return snf;
  }
  
}
