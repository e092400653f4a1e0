/*
 * Describes one named parameter: its name, value type, value and comparator, plus a variable name
 * that can be set afterwards. The name and comparator are fixed at construction. The type and
 * value can be changed only by code in the same package.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public class NamedParameter {
	private String paramName;
	private ParameterValueType paramValueType;
	private Object paramValue;
	private String variableName;
	private IComparatorType operator;
	private ColumnType paramType;
	
	/**
	 * Shorthand constructor that always supplies StringComparatorType.EQ as the comparator.
	 */
	public NamedParameter(String paramName, ParameterValueType paramType, Object paramValue){
		this(paramName, StringComparatorType.EQ, paramType, paramValue);
	}
	
	public NamedParameter(String paramName, IComparatorType operator, ParameterValueType paramType, Object paramValue){
		this.paramName = paramName;
		this.paramValueType = paramType;
		this.paramValue = paramValue;
		this.operator = operator;
	}

	public String getParamName() {
		return paramName;
	}

	/**
	 * Package-private, so only classes in this package can replace the type or value after
	 * construction.
	 */
	void setParamType(ParameterValueType paramType) {
		this.paramValueType = paramType;
	}
	
	/**
	 * Returns the ParameterValueType passed to the constructor or to setParamType.
	 */
	public ParameterValueType getParamType() {
		return paramValueType;
	}

	
	void setParamValue(Object paramValue) {
		this.paramValue =  paramValue;
	}
	
	public Object getParamValue() {
		return paramValue;
	}

	public void setVariableName(String colName) {
		this.variableName = colName;
	}

	public String getVariableName(){
		return this.variableName;
	}
	
	public IComparatorType getOperator(){
		return this.operator;
	}
}
