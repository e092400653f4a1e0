/*
 * Holds one sort key of a portal query: a data column and a direction, normally one of "", "ASC"
 * or "DESC". The direction starts as the empty entry, meaning no explicit direction. clone copies
 * the key along with its own copy of the column.
 */
package com.pelvinor.sbm.bpmportal.query.expr;

import com.pelvinor.sbm.bpmportal.query.data.IData;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.Serializable;

public class OrderbyExpr implements Serializable, Cloneable
{
  static final long serialVersionUID = 7670227722770917234L;
  private IData dataCol = null;
  private String order = null;

  private static String[] AVAILABLEORDER = { "", "ASC", "DESC" };

  public OrderbyExpr(IData dataCol) {
    this.dataCol = dataCol;
    // Index 0 is the empty string, so a new key has no sort direction until setOrder is called.
    this.order = AVAILABLEORDER[0];

    if (PortalUtil.z)
      ConditionExpr.counter += 1;
  }

  public String getName()
  {
    return (this.dataCol == null) ? "" : this.dataCol.getName();
  }

  public IData getDataColumn()
  {
    return this.dataCol;
  }

  public void setDataColumn(IData dataCol)
  {
    this.dataCol = dataCol;
  }

  /**
   * A null set through setOrder is replaced here by the empty default, so callers always get a
   * non-null value.
   */
  public String getOrder()
  {
    if (this.order == null)
      this.order = AVAILABLEORDER[0];
    return this.order;
  }

  /**
   * The value is trimmed but not checked against AVAILABLEORDER. OrderbyExprFormater.sortDirection
   * drops anything other than ASC or DESC.
   */
  public void setOrder(String order)
  {
    if (order != null)
      order = order.trim();
    this.order = order;
  }

  public String[] getAvailableOrder()
  {
    return AVAILABLEORDER;
  }

  /**
   * If the data column is null, the column clone throws, and this method returns null.
   */
  public Object clone() {
    try {
      OrderbyExpr order = (OrderbyExpr)super.clone();
      order.setDataColumn((IData)order.getDataColumn().clone());
      return order;
    } catch (Exception e) {
    }
    return null;
  }
}
