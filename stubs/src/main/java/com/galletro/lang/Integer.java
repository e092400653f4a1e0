/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

/** ABL INTEGER value. */
public class Integer extends OpenEdgeDatatype {
    private static final long serialVersionUID = 1L;
    private java.lang.Integer value;

    public Integer() {
    }

    public Integer(java.lang.Integer value) {
        this.value = value;
    }

    public java.lang.Integer getValue() {
        return value;
    }

    /** The value as an int; the caller checks getValue() for null first. */
    public int getIntValue() {
        return value.intValue();
    }

    public void parseAndStore(String value) {
        this.value = isEmpty(value) ? null : java.lang.Integer.valueOf(value.trim());
    }

    public String toString() {
        return String.valueOf(value);
    }
}
