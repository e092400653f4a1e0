/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

import java.io.Serializable;

/** Base of the ABL value wrappers; a wrapper may hold null (the ABL unknown value). */
public abstract class OpenEdgeDatatype implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Parses the text form of the value and stores it; null or empty text stores null. */
    public abstract void parseAndStore(String value);

    static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
