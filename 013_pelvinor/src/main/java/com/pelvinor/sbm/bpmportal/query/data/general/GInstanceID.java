/*
 * Holds a numeric instance ID as the InstanceID query criterion. The ID is a primitive long, so
 * there is no null case: an unset criterion reads as 0. getValue gives its decimal string and
 * getWhereClauseValue gives the number itself, and both formatters receive this object to build
 * their expressions.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * <p>Title:GInstanceID</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for the instance id.
 * </p>
 *
 * @see IGeneral
 */
public class GInstanceID implements IGeneral{
  static final long serialVersionUID = 7670227722770917234L;
  /**
   * Zero until set by the constructor or setValue.
   */
  private long id = 0l;
  
  public GInstanceID() {}
  public GInstanceID(long p_id) { id = p_id; }
  
  public String getName(){return "InstanceID";}
  
  /**
   * For example, an ID of 42 gives "42".
   */
  public String getValue(){ return Long.toString(id); }
  
  public void setValue(long p_id) { id = p_id; }
  
  public long getWhereClauseValue() { return id; }
  
  public String getWhereExpr(String p_expr) { return ConditionExprFormater.format(this, p_expr); }
  
  public String getOrderbyExpr(String p_expr) { return OrderbyExprFormater.format(this, p_expr); }
  
  /**
   * Range operators are allowed because the value is numeric.
   */
  public String[] getOperators() { return new String[]{ "<", "<=", "=", ">=", ">" }; }
  
  public Object clone(){
    Object igi = null;
    // Returns a field-for-field copy, or null if cloning throws.
    try { igi = super.clone(); }
    catch (Exception e) { return null; }
    return igi;
  }
  
}
