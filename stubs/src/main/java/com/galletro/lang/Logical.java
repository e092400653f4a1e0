/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

/** ABL LOGICAL value. */
public class Logical extends OpenEdgeDatatype {
    private static final long serialVersionUID = 1L;
    private Boolean value;

    public Logical() {
    }

    public Logical(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }

    /** "true" or "yes" (any case) is true, other text false, empty text null. */
    public void parseAndStore(String value) {
        if (isEmpty(value)) {
            this.value = null;
        } else {
            String v = value.trim();
            this.value = Boolean.valueOf(v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"));
        }
    }

    public String toString() {
        return String.valueOf(value);
    }
}
