package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * <p>Title:GAppName</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for the application name.
 * </p>
 *
 * @see IGeneral
 */
public class GAppName implements IGeneral {
  static final long serialVersionUID = 7670227722770917234L;
  private String appName = null;
  
  /**
   * Constructor with no parameters.
   */
  public GAppName() { appName = null; }
  
  /**
   * Constructor.
   * @param p_appNam  the application name
   */
  public GAppName(String p_appNam) { appName = p_appNam; }
  
  /**
   * Method to return the field name of the general data
   * @return String   
   * @see IGeneral
   */
  public String getName() { return "ApplicationName"; }

  /**
   * Method to return the field value of the general data
   * @return String
   * @see IGeneral
   */
  public String getValue() {
    // An unset name reads as "" rather than null, so the formatters never receive null from this
    // class.
    return appName == null ? "" : appName;  
  }
  
  /**
   * Stores the trimmed name, so "  app " is kept as "app"; null is stored as is and later reads
   * back as "".
   */
  public void setValue(String p_appName) {
    if(p_appName != null)
      p_appName = p_appName.trim();
    appName = p_appName;
  }
  
  /**
   * Method to return the value used in the where clause.
   * @return String
   */
  public String getWhereClauseValue()  {
    // Same text as getValue, so the condition compares against the trimmed name, or "" when unset.
    return getValue();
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
    // Only equality is offered for the application name.
    return new String[] { "=" };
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
