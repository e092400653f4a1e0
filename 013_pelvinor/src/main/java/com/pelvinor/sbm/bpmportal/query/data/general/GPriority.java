/*
 * Holds a task priority as the Priority query criterion, stored as text but offered with ordering
 * operators. It also carries an SQL prefix string, kept here and read back through getSQLPrefix.
 * Values from setValue are trimmed, and a null priority is read as "". Expressions are built by
 * the shared formatters from this object.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * <p>Title:GPriority</p>
 * 
 * <p>Description:The general data to state
 * the priority property of the task</p>
 *
 * @see IGeneral
 */
public class GPriority implements IGeneral{
  static final long serialVersionUID = 7670227722770917234L;
	private String priority = null;
  /**
   * Independent of the priority value; stays null until setSQLPrefix is called.
   */
  private String sqlPrefix = null;
  public static  int z;
   
  public GPriority() { priority = null; }
  
  /**
   * The constructor keeps surrounding spaces; only setValue trims.
   */
  public GPriority(String p_priority) { priority = p_priority; }
  
  public String getName() { return "Priority"; }

  /**
   * Both getValue and the where-clause value see "" for an unset priority.
   */
  public String getValue(){ return priority == null ? "" : priority; }
   
  public String getWhereClauseValue()  { return getValue(); }
  
  /**
   * For example, " 3 " is stored as "3"; null stays null.
   */
  public void setValue(String p_priority) {
    if(p_priority != null)
      p_priority = p_priority.trim();
    priority = p_priority;
  }
  
  public String getWhereExpr(String p_expr) { return ConditionExprFormater.format(this, p_expr); }
  
  public String getOrderbyExpr(String p_expr) { return OrderbyExprFormater.format(this, p_expr); }
  
  public String[] getOperators(){
     // Ordering operators are listed even though the value is a string.
     return new String[] { "<", "<=", "=", ">=", ">" };
  }
  
  public Object clone(){
    Object igp = null;
    try { igp = super.clone(); }
    catch (Exception e) { return null; }
    return igp;
  }
  
  /**
   * Unlike getValue, this can return null.
   */
  public String getSQLPrefix(){return sqlPrefix;}
  
  public void setSQLPrefix(String sqlPrefix){
    this.sqlPrefix = sqlPrefix;
  }
  
}
