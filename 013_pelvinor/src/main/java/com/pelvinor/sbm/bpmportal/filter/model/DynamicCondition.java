/*
 * Mutable holder for one filter predicate. It carries optional bracket text, the column and its
 * alias, a comparator, an operand, a logical joiner and an optional variable name. Every field is
 * filled through setters, so any field that is never set stays null or false.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

import java.util.List;

public class DynamicCondition {
	/**
	 * Stored as free text; nothing in this class checks that opening and closing brackets balance.
	 */
	private String leftBracket;
	private String columnName;
	private ColumnType columnType;
	private TableAliasType tableAlias;
	private IComparatorType conditionalOperator;
	private Object value;
	private boolean dynamic;
	private String variableName;
	private LogicalOperatorType logicalOperator;
	private String rightBracket;
	
	public void setLeftBracket(String leftBracket) {
		this.leftBracket = leftBracket;
	}
	
	public String getLeftBracket() {
		return leftBracket;
	}
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getColumnName() {
		return columnName;
	}
	/**
	 * The setter is named for a field type, but it fills the same columnType that getColumnType
	 * returns.
	 */
	public void setFieldType(ColumnType columnType) {
		this.columnType = columnType;
	}
	public ColumnType getColumnType() {
		return columnType;
	}
	public void setConditionalOperator(IComparatorType conditionalOperator) {
		this.conditionalOperator = conditionalOperator;
	}
	public IComparatorType getConditionalOperator() {
		return conditionalOperator;
	}
	/**
	 * All four overloads write to the same field. The compiler picks one by the argument's static
	 * type, and the stored object is the same whichever overload runs.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	public void setValue(List<String> value) {
		this.value = value;
	}

	public void setValue(DateValue value) {
		this.value = value;
	}

	public void setValue(ParameterValueType value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
	
	public void setLogicalOperator(LogicalOperatorType logicalOperator) {
		this.logicalOperator = logicalOperator;
	}
	public LogicalOperatorType getLogicalOperator() {
		return logicalOperator;
	}

	public void setTableAlias(TableAliasType tableAlias) {
		this.tableAlias = tableAlias;
	}

	public TableAliasType getTableAlias() {
		return tableAlias;
	}
	
	public void setRightBracket(String rightBracket) {
		this.rightBracket = rightBracket;
	}

	public String getRightBracket() {
		return rightBracket;
	}

	public boolean isDynamic(){
		return dynamic;
	}

	/**
	 * The dynamic flag follows this argument: a non-null name sets it to true, and null clears
	 * both the name and the flag.
	 */
	public void setVariableName(String keyName) {
		this.variableName = keyName;
		this.dynamic = keyName != null;
	}

	public String getVariableName(){
		return this.variableName;
	}
}
