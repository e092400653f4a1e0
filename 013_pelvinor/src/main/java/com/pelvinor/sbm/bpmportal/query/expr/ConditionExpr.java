/*
 * Holds one filter condition of a portal query. It carries the data column being tested, optional
 * opening and closing parentheses, the test operator, and the logic word that joins it to the next
 * condition. Setters trim their input and keep null as given. Getters turn null into an empty
 * string, so callers building query text never see null. clone copies the condition along with its
 * own copy of the data column.
 */
package com.pelvinor.sbm.bpmportal.query.expr;

import com.pelvinor.sbm.bpmportal.query.data.IData;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.Serializable;

public class ConditionExpr implements Serializable, Cloneable
{
  static final long serialVersionUID = 7670227722770917234L;
  private IData dataCol = null;
  private String leftParentheses = null;
  private String testCondition = null;
  private String rightParenthese = null;
  private String logicWithNext = null;

  /**
   * This one array is handed out by getAvailableLogicWithNext without copying, so a caller that
   * changes it changes it for every instance. The empty entry means no join to a following
   * condition.
   */
  private static String[] AVAILABLELOGIC = { "AND", "OR", "" };

  /**
   * The column may be null. getName and getAvailableTestCondition then return empty results
   * instead of throwing.
   */
  public ConditionExpr(IData dataCol)
  {
    int count = counter;

    this.dataCol = dataCol;
    if (count != 0)
      PortalUtil.z = !PortalUtil.z;
  }

  public String getName()
  {
    return (this.dataCol == null) ? "" : this.dataCol.getName();
  }

  public String getLeftParentheses()
  {
    return (this.leftParentheses == null) ? "" : this.leftParentheses;
  }

  public void setLeftParentheses(String parentheses)
  {

    if (parentheses != null)
      parentheses = parentheses.trim();
    this.leftParentheses = parentheses;
  }

  public String getRightParentheses()
  {
    return (this.rightParenthese == null) ? "" : this.rightParenthese;
  }

  public void setRightParentheses(String parentheses)
  {

    if (parentheses != null)
      parentheses = parentheses.trim();
    this.rightParenthese = parentheses;
  }

  public String getTestCondition()
  {
    return (this.testCondition == null) ? "" : this.testCondition;
  }

  public void setTestCondition(String condition)
  {

    if (condition != null)
      condition = condition.trim();
    this.testCondition = condition;
  }

  /**
   * The allowed operators come from the data column itself, so they change when setDataColumn
   * swaps the column.
   */
  public String[] getAvailableTestCondition()
  {
    return (this.dataCol == null) ? new String[0] : this.dataCol.getOperators();
  }

  public IData getDataColumn()
  {
    return this.dataCol;
  }

  public void setDataColumn(IData dataCol)
  {
    this.dataCol = dataCol;
  }

  public String getLogicWithNext()
  {
    return (this.logicWithNext == null) ? "" : this.logicWithNext;
  }

  public void setLogicWithNext(String logic)
  {

    if (logic != null)
      logic = logic.trim();
    this.logicWithNext = logic;
  }

  public String[] getAvailableLogicWithNext()
  {
    return AVAILABLELOGIC;
  }

  /**
   * super.clone shares the string fields, which is harmless because strings are immutable. The
   * data column is then replaced by its own clone so the two conditions do not share it. If the
   * column is null, the call throws, the exception is caught, and clone returns null.
   */
  public Object clone()
  {
    try {
      ConditionExpr cond = (ConditionExpr)super.clone();
      cond.setDataColumn((IData)cond.getDataColumn().clone());
      return cond;
    } catch (Exception e) {
  
    }
    return null;
  }

  public static int counter = 0;
}
