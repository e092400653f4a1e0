/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

/** ABL INT64 value. */
public class Int64 extends OpenEdgeDatatype {
    private static final long serialVersionUID = 1L;
    private Long value;

    public Int64() {
    }

    public Int64(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

    /** The value as a long; the caller checks getValue() for null first. */
    public long getLongValue() {
        return value.longValue();
    }

    public void parseAndStore(String value) {
        this.value = isEmpty(value) ? null : Long.valueOf(value.trim());
    }

    public String toString() {
        return String.valueOf(value);
    }
}
