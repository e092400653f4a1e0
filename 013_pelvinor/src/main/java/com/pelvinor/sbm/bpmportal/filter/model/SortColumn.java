/*
 * Immutable sort instruction: a column name, the table alias that qualifies it, and an ascending
 * or descending order.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public class SortColumn {
	private String columnName;
	private TableAliasType tableAlias;
	private SortOrderType sortOrder;
	
	public SortColumn(String columnName, TableAliasType tableAlias,SortOrderType sortOrder){
		this.columnName = columnName;
		this.tableAlias = tableAlias;
		this.sortOrder = sortOrder;
	}

	public String getColumnName() {
		return columnName;
	}

	public TableAliasType getTableAlias() {
		return tableAlias;
	}

	public SortOrderType getSortOrder() {
		return sortOrder;
	}
	
	
}
