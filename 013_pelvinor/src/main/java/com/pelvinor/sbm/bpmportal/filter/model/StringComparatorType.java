/*
 * String comparison operators, each carrying its operator text. Constants can be found either by
 * constant name or by operator text.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public enum StringComparatorType implements IComparatorType {
	 EQ("="),
	 NOT_EQ("<>"),
	 LIKE("LIKE"),
	 IN("IN"),
	 ;
	private String operator;
	StringComparatorType(String operator){
		this.operator = operator;
	}

	/**
	 * Ignores the receiver and looks up by constant name, so "LIKE" works but "like" or "=" throws
	 * IllegalArgumentException.
	 */
	public StringComparatorType getStringComparator(String name){
		return StringComparatorType.valueOf(name);
	}

	/**
	 * Matches operator text regardless of case, so "like" returns LIKE. Unknown or null input
	 * returns null.
	 */
	public static StringComparatorType getComparatorType(String input) {
		for(StringComparatorType enumCompType : StringComparatorType.values()){
			if(enumCompType.operator.equalsIgnoreCase(input)){
				return enumCompType;
			}
		}
		return null;
	}
	public String getComparator(){
		return this.operator;
	}
}
