/*
 * Immutable descriptor that pairs a column name and its ColumnType with the table alias it belongs
 * to. All three are fixed in the constructor and exposed only through getters.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public class DynamicColumn {
	private String columnName;
	private ColumnType columnType;
	private TableAliasType tableAlias;
	
	public DynamicColumn(String columnName, ColumnType columnType, TableAliasType tableAlias){
		this.columnName = columnName;
		this.columnType = columnType;
		this.tableAlias = tableAlias;
	}
	
	public String getColumnName() {
		return columnName;
	}

	public ColumnType getColumnType() {
		return columnType;
	}
	

	public TableAliasType getTableAlias() {
		return tableAlias;
	}
}
