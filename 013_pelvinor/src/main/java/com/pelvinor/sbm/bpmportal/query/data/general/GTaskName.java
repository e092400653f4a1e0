/*
 * Holds a task name as a query criterion whose field name is "Task". Names from setValue are
 * trimmed, and null is read as the empty string. getWhereClauseValue returns the same text as
 * getValue. Where and order-by strings come from the shared formatter classes, which receive this
 * object and the caller's expression.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * <p>Title:GTaskName</p>
 * 
 * <p>Description:The general data to state
 * the task property of the task</p>
 * 
 * @see IGeneral
 */
public class GTaskName implements IGeneral{
  static final long serialVersionUID = 7623354992382799886L;
  private String task = null;
  
  public GTaskName() { task = null; }
  
  /**
   * Keeps the name as given; surrounding spaces survive until setValue is used.
   */
  public GTaskName(String p_taskname) { task = p_taskname; }
  
  public String getName() { return "Task"; }
  
  /**
   * Returns "" for an unset name instead of null.
   */
  public String getValue() { return task == null ? "" : task; }
  
  /**
   * Example: "  Review " becomes "Review"; null is stored unchanged.
   */
  public void setValue(String p_taskname) {
    if(p_taskname != null)
      p_taskname = p_taskname.trim();
    task = p_taskname;
  }
  
  public String getWhereClauseValue() { return getValue(); }
  
  public String getWhereExpr(String p_expr) { return ConditionExprFormater.format(this, p_expr); }

  public String getOrderbyExpr(String p_expr) { return OrderbyExprFormater.format(this, p_expr); }
  
  /**
   * Only exact matching is offered for task names.
   */
  public String[] getOperators(){ return new String[] { "=" }; }
  
  public Object clone(){
    Object fp = null;
    // Returns a shallow copy, or null if cloning throws.
    try { fp = super.clone(); }
    catch (Exception e) { return null; }
    return fp;
  }
}
