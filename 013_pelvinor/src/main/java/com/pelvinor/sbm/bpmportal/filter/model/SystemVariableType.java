/*
 * Named system placeholders, each holding its own name as its variable text.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public enum SystemVariableType {
	IS_EMPTY("IS_EMPTY"),
	IS_NOT_EMPTY("IS_NOT_EMPTY"),
	CURRENT_TIME("CURRENT_TIME"),
	NOW("NOW"),
	CURRENT_USER("CURRENT_USER");
	
	private String variable;
	SystemVariableType(String variable){
		this.variable = variable;
	}
	
	public String getVariable(){
		return this.variable;
	}
}
