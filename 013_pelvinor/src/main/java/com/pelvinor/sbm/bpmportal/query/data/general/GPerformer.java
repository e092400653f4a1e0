/*
 * Holds a performer name as the Performer query criterion. Text given to setValue is trimmed. Any
 * null is read back as the empty string by both getValue and getWhereClauseValue. The where and
 * order-by expressions are produced by the shared formatter classes from this object and the
 * caller's expression.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * <p>Title: GPerformer</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for the performer.
 * </p>
 * 
 * @see IGeneral
 */
public class GPerformer implements IGeneral {
  
  static final long serialVersionUID = 7670227722770917234L;
  private String performer = null;
  
  public GPerformer() { performer = null; }
  
  /**
   * Stores the argument as given, without the trimming setValue applies.
   */
  public GPerformer(String p_npname) { performer = p_npname; }
  
  public String getName() { return "Performer"; }
  
  /**
   * Null reads as "", so callers never receive null here.
   */
  public String getValue() { return performer == null ? "" : performer; }
  
  public String getWhereClauseValue()  { return getValue(); }
  
  /**
   * Trims surrounding spaces, so " ann " is stored as "ann"; null is kept as null.
   */
  public void setValue(String p_np) {
    if(p_np != null)
      p_np = p_np.trim();
    performer = p_np;
  }
  
  public String getWhereExpr(String p_expr) { return ConditionExprFormater.format(this, p_expr); }
  
  public String getOrderbyExpr(String p_expr) { return OrderbyExprFormater.format(this, p_expr); }
  
  /**
   * "LIKE" is offered besides "=" so a performer can be matched by pattern.
   */
  public String[] getOperators(){ return new String[] { "=", "LIKE"}; }
  
  public Object clone() { 
    Object igi = null;
    // Returns a shallow copy, or null if cloning throws.
    try { igi = super.clone(); }
    catch (Exception e) { return null; }
    return igi;
  }
  
}
