/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

import java.io.Serializable;

/** ABL LONGCHAR value. */
public class LongChar implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value;

    public LongChar(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
