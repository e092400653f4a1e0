/*
 * Query-builder contract: a table collects table names, columns and conditions, can absorb another
 * table with joinWith, and renders everything as one SELECT with generateSQL.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

import java.util.Vector;

public interface Table
{

  public void setTableName(TableName tableName);

  public String getTableName();

  public Vector getTableNames();

  public void addColumnNames(ColumnName[] columnName);

  public void addColumnNames(String[] columnName);

  public Vector getColumnNames();

  public void addCondition(Condition condition);

  public void addConditionSet(ConditionSet conditionSet_);

  public void addCondition(String columnName_, String operator, String value);

  public void addCondition(String columnName_, String operator);

  public Vector getConditions();

  public void joinWith(Table table, Condition[] conditions);

  public String generateSQL();

}
