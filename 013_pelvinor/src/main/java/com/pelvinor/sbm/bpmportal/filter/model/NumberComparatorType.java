package com.pelvinor.sbm.bpmportal.filter.model;

public enum NumberComparatorType implements IComparatorType{
	EQ("="),
	NOT_EQ("<>"),
	LESS_THAN("<"),
	LESS_THAN_EQ("<="),
	GREATER_THAN(">"),
	GREATER_THAN_EQ(">="),
			
	
	IN("IN"),
	NOT_IN("NOT IN");
	
	private String operator;
	NumberComparatorType(String operator){
		this.operator = operator;
	}

	public String getComparator(){
		return this.operator;
	}

    /**
     * Finds the comparator whose operator matches the input, ignoring case.
     * @param input the operator text
     * @return the matching comparator, or null if none matches
     */
    public static NumberComparatorType getComparatorType(String input) {
        for(NumberComparatorType enumCompType : NumberComparatorType.values()){
            // Matches the operator text, not the constant name: "<>" gives NOT_EQ and "not in"
            // gives NOT_IN, but "NOT_EQ" matches nothing. Null or unknown input returns null.
            if(enumCompType.operator.equalsIgnoreCase(input)){
                return enumCompType;
            }
        }
        return null;
    }
}
