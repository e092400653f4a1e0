/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

/** ABL CHARACTER value. */
public class Character extends OpenEdgeDatatype {
    private static final long serialVersionUID = 1L;
    private String value;

    public Character() {
    }

    public Character(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void parseAndStore(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
