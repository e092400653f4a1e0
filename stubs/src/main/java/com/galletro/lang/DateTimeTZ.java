/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

import java.io.Serializable;
import java.util.GregorianCalendar;

/** ABL DATETIME-TZ value: a date and time with its own time zone. */
public class DateTimeTZ implements Serializable {
    private static final long serialVersionUID = 1L;
    private GregorianCalendar value;

    public DateTimeTZ(GregorianCalendar value) {
        this.value = value;
    }

    public GregorianCalendar getValue() {
        return value;
    }
}
