/*
 * Logical joiners for conditions, each carrying its operator keyword as text.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public enum LogicalOperatorType {
	AND("AND"),
	OR("OR"),
	NOT("NOT");
	
	private String operator;
	
	LogicalOperatorType(String operator){
		this.operator = operator;
	}
	
	public String getOperator(){
		return this.operator;
	}
}
