/*
 * Holds a status as the Status query criterion. The stored text is trimmed again on every read, so
 * values set through the constructor come back trimmed as well. Each where-clause read writes the
 * value to the portal debug log. Expression text is produced by the shared formatters from this
 * object and the caller's expression.
 */
package com.pelvinor.sbm.bpmportal.query.data.general;

import com.pelvinor.sbm.bpmportal.query.data.IGeneral;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;
import com.pelvinor.util.NLog;

/**
 * <p>Title:GStatus</p>
 * 
 * <p>Description:
 * This class is the implementation of the IGeneral interface
 * for the status.
 * </p>
 *
 * @see IGeneral
 */
public class GStatus implements IGeneral {
  static final long serialVersionUID = 7670227722770917234L;
  private String status = null;
  
  public GStatus() { status = null; }
  
  public GStatus(String p_npname) { status = p_npname; }
  
  public String getName() { return "Status"; }
  
  /**
   * Example: a status built from " open " reads as "open"; null reads as "".
   */
  public String getValue() { return status == null ? "" : status.trim(); }
  
  public String getWhereClauseValue() {
  // Logs on every call, so building many conditions produces one debug line each.
  NLog.portal.debug("GStatus getWhereClauseValue "+getValue() );
   return getValue();
  }
  
  /**
   * Trims on write too, so the stored value matches what getValue returns.
   */
  public void setValue(String p_np) {
    if(p_np != null)
      p_np = p_np.trim();
    status = p_np;
  }
  
  public String getWhereExpr(String p_expr) { return ConditionExprFormater.format(this, p_expr); }
  
  public String getOrderbyExpr(String p_expr) { return OrderbyExprFormater.format(this, p_expr); }
  
  /**
   * Five comparison operators are offered for status.
   */
  public String[] getOperators(){ return new String[] { "<", "<=", "=", ">=", ">" }; }
  
  public Object clone(){
    Object snf = null;
    // Returns a shallow copy, or null if cloning throws.
    try { snf = super.clone(); }
    catch (Exception e) { return null; }
    return snf;
  }
  
}
