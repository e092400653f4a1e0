/*
 * Holds a task's due date as the DueDate query criterion, plus an optional description. The date
 * is read as epoch milliseconds, in string form for getValue and as a long for the where clause.
 * Expression building is passed to ConditionExprFormater and OrderbyExprFormater with this object
 * as the source. If the date is null, each read uses the clock time of that call.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

import java.util.Date;

/**
 * <p>Title: GDueDate</p>
 * 
 * <p>Description:The general data to state
 * the duedate property of the task</p>
 * 
 * @see IGeneral
 */
public class GDueDate implements IGeneral {
  static final long serialVersionUID = -3931163467557928351L;
  private Date     dueDate = null;
  private String   desc         = null;

  public GDueDate() {
    // An unset due date therefore means construction time, not "no date".
    dueDate = new java.util.Date();
  }
  
  public GDueDate(Date d_dueDate) {
    // Accepts null, which makes later reads fall back to the current time.
    dueDate = d_dueDate;
  }
  
  public String getName(){return "DueDate";}
  
  public String getValue(){
    // For example, a due date of 86400000 ms gives "86400000".
    return  Long.toString( dueDate == null ? ((new Date()).getTime()) : dueDate.getTime() );
  }
  
  public void setValue(long p_duedate) {
    // Builds a fresh Date from the millisecond count; earlier references held elsewhere keep their
    // old value.
    dueDate = new java.util.Date(p_duedate);
  }
  
  public void setDesc(String p_desc) {
    desc = p_desc;
  }
  
  public String getDesc() {
    return desc == null ? "" : desc;
  }
  
  public long getWhereClauseValue(){
    // Same null rule as getValue, but returns the raw long for numeric comparison.
    return dueDate == null ? (new Date()).getTime() : dueDate.getTime();
  }
  
  public String getWhereExpr(String p_expr) {
    return ConditionExprFormater.format(this, p_expr);
  }
  
  public String getOrderbyExpr(String p_expr) {
    return OrderbyExprFormater.format(this, p_expr);
  }
  
  public String[] getOperators() {
    // The operators offered for range comparison on the date.
    return new String[]{ "<", "<=", "=", ">=", ">" };
  }
  
  public Object clone(){
    Object snf = null;
    try {
      snf = super.clone();
    } catch (Exception e) {
      return null;
    }
    return snf;
  }
  
}
