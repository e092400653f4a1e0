package com.pelvinor.sbm.bizmanage.util.reports;

public class DateConverter implements DBMSToken
{

  // The name of the column.
  private String columnName = null;

  // The name of the table the column belongs to.
  private String tableName = null;

  public DateConverter(String tableName_, String columnName_)
  {
    setTableName(tableName_);
    setColumnName(columnName_);
  }

  public synchronized void setColumnName(String columnName_)
  {
    columnName = columnName_;
  }


  public synchronized void setTableName(String tableName_)
  {
    tableName = tableName_;
  }


  public synchronized String toString()
  {
    StringBuffer result = new StringBuffer("");

    result.append(tableName + ".");
    result.append("\"" + this.columnName.toUpperCase() + "\"");

//  The column is returned without date conversion.
 	return result.toString();

  }

}
