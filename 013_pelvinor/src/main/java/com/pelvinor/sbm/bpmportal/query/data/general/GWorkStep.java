/*
 * Holds one workstep attribute as a query criterion. Unlike the other criteria, its field name is
 * given per instance, so one class serves any workstep attribute. The status string is the value,
 * and getValue and getWhereClauseValue both return it trimmed, with null read as "". It also keeps
 * an optional SQL prefix for callers, and passes itself to the shared formatters to build
 * expressions.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

/**
 * <p>Title:GWorkStep</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for a workstep attribute.
 * </p>
 *
 * @see IGeneral
 */
public class GWorkStep implements IGeneral {
  static final long serialVersionUID = 7670227722770917234L;
  private String status = null;
  private String name = null;
  private String SQLPrefix = null;
  /**
   * Leaves status null, so reads return "" until setValue is called.
   */
  protected GWorkStep(String p_attrname) { name = p_attrname; }
  public GWorkStep(String p_attrname, String p_attrstatus) {
    int counter = GPriority.z;
    // Stored untrimmed; getStatus trims on read.
    status = p_attrstatus;
    name = p_attrname;
    if (counter != 0)
			PortalUtil.z = !PortalUtil.z;
  }
  
  /**
   * Returns the attribute name given at construction, which may be null.
   */
  public String getName() { return name; }
  
  public String getValue() { return getStatus(); }
  
  /**
   * Example: " done " reads as "done".
   */
  public String getStatus() { return status == null ? "" : status.trim();}
  
  public String getWhereClauseValue() { return getStatus(); }
  
  /**
   * Trims on write, so null stays null and " x " becomes "x".
   */
  public void setValue(String p_np) {
    if(p_np != null)
      p_np = p_np.trim();
    status = p_np;
  }
  
  public String getWhereExpr(String p_expr) { return ConditionExprFormater.format(this, p_expr); }
  
  public String getOrderbyExpr(String p_expr) { return OrderbyExprFormater.format(this, p_expr); }
  
  /**
   * Only equality is offered for workstep attributes.
   */
  public String[] getOperators(){ return new String[] { "=" }; }
  
  public Object clone(){
    Object snf = null;
    try {
      // Returns a shallow copy, or null if cloning throws.
      snf = super.clone();
    } catch (Exception e) {
      return null;
    }
    return snf;
  }
  
  /**
   * Null until setSQLPrefix is called.
   */
  public String getSQLPrefix(){return SQLPrefix;}
  
  public void setSQLPrefix(String p_sqlPrefix){
    SQLPrefix = p_sqlPrefix;
  }
}
