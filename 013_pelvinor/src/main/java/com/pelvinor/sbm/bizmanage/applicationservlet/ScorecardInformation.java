/*
 * Holds how one scorecard row maps to an infopad: the infopad name, row, column and slot, whether
 * it is editable, and an ordered list of column name and value pairs. The constructor derives its
 * defaults from the base name, and the setters can later change the infopad name and the row.
 */
package com.pelvinor.sbm.bizmanage.applicationservlet;

import java.util.Vector;

public class ScorecardInformation
{
  private String baseName;
  private String infopadName;
  private String row;
  private String column;
  private String slot = "Score";
  private boolean editable;
  private Vector columnNames = new Vector();
  private Vector columnValues = new Vector();

  /**
   * With base name "Sales" and row 3, the infopad is "SalesInfopad", the row is "3" and the column
   * is "SalesSC"; the slot stays "Score".
   */
  public ScorecardInformation(String baseName, int rowIndex, boolean editable)
  {
    this.baseName = baseName;
    infopadName = (baseName + "Infopad");
    row = String.valueOf(rowIndex);
    column = (baseName + "SC");
    this.editable = editable;
  }

  public void setInfopadName(String infopadName)
  {
    this.infopadName = infopadName;
  }

  public String getInfopadName()
  {
    return infopadName;
  }

  public void setRow(int rowIndex)
  {
    row = String.valueOf(rowIndex);
  }

  public String getRow()
  {
    return row;
  }

  public String getColumn()
  {
    return column;
  }

  public String getSlot()
  {
    return slot;
  }

  public boolean isEditable()
  {
    return editable;
  }

  /**
   * Appends to both vectors together, so index i names and values stay paired; duplicate names are
   * kept.
   */
  public void setColumn(String columnName, String columnValue)
  {
    columnNames.addElement(columnName);
    columnValues.addElement(columnValue);
  }

  public int getNumberOfColumns()
  {
    return columnNames.size();
  }

  /**
   * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
   * getNumberOfColumns() - 1.
   */
  public String getColumnName(int index)
  {
    return (String)columnNames.elementAt(index);
  }

  public String getColumnValue(int index)
  {
    return (String)columnValues.elementAt(index);
  }
}
