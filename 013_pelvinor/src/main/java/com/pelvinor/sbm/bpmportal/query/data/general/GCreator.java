package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * <p>Title:GCreator</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for the creator.
 * </p>
 *
 * @see IGeneral
 */
public class GCreator implements IGeneral {
  static final long serialVersionUID = 7670227722770917234L;
  private String creator = null;
  
  /**
   * Constructor with no parameters.
   */
  public GCreator() { creator = null; }
  
  /**
   * Constructor.
   * @param p_creator  the creator
   */
  public GCreator(String p_creator) { creator = p_creator; }
  
  /**
   * Method to return the field name of the general data
   * @return String   
   * @see IGeneral
   */
  public String getName() { return "Creator"; }

  /**
   * Method to return the field value of the general data
   * @return String
   * @see IGeneral
   */
  public String getValue() {
    // An unset creator reads as "" rather than null, so the formatters never receive null from
    // this class.
    return creator == null ? "" : creator;  
  }
  
  /**
   * Method to return the value used in the where clause.
   * @return String
   */
  public String getWhereClauseValue()  {
    // Same text as getValue, so the condition uses the trimmed creator, or "" when unset.
    return getValue();
  }
  
  /**
   * Stores the trimmed value, so " bob " is kept as "bob"; null is stored as is and reads back as
   * "".
   */
  public void setValue(String p_creator) {
    if(p_creator != null)
      p_creator = p_creator.trim();
    creator = p_creator;
  }
  
  /**
   * Method to return Where Expression with this general data.
   * @param p_expr the expression passed to the formatter
   * @return String    The basic search criteria from this general data class.
   * @see ConditionExprFormater
   */
  public String getWhereExpr(String p_expr) {
    return ConditionExprFormater.format(this, p_expr);
  }
  
  /**
   * Method to return Order by Expression in a Query.
   * @param p_expr the expression passed to the formatter
   * @return String    the order by expression
   * @see OrderbyExprFormater
   */
  public String getOrderbyExpr(String p_expr) {
    return OrderbyExprFormater.format(this, p_expr);
  }
  
  /**
   * Method to return the supported operators
   * @return java.lang.String[]
   */
  public String[] getOperators(){
    // Besides equality, the creator allows a LIKE pattern match.
    return new String[] { "=", "LIKE"};
  }
  
  /**
   * Method to clone this class.
   * @return a copy of this object, or null if cloning fails
   */
  public Object clone() { 
    // Any failure in super.clone() gives null instead of an exception, so callers must check the
    // result.
    Object snf = null;
    try {
      snf =  super.clone();
    } catch (Exception e) {
      return null;
    }
    return snf; 
  }
}
