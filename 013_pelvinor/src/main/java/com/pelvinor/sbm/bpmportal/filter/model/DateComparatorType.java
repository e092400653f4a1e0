/*
 * Maps date comparison kinds to operator strings and back.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public enum DateComparatorType implements IComparatorType {
    
    EQUAL("="),
    /**
     * BEFORE and AFTER include the boundary through <= and >=, while LESS_THAN and GREATER_THAN
     * are strict.
     */
    BEFORE("<="),
    AFTER(">="),
    LESS_THAN("<"),
    GREATER_THAN(">"),
    BETWEEN("between"),
    RANGECONSTANT("rangeconstant");

    private String operator;

    private DateComparatorType(String operator) {
        this.operator = operator;
    }
    
    @Override
    public String getComparator() {
        return this.operator;
    }
    
    /**
     * Scans values() in declaration order and returns the first constant whose operator matches
     * ignoring case, or null if none does. For example, "BETWEEN" gives BETWEEN, while "<>" or
     * null gives null.
     */
    public static DateComparatorType getComparatorType(String operator) {
        
        DateComparatorType[] types  = DateComparatorType.values();
        for (DateComparatorType type : types) {
            if(type.operator.equalsIgnoreCase(operator)) {
                return type;
            }
        }
        return null;
    }
}
