/*
 * Stands in for the OpenEdge data-type library (com.galletro.util), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.util;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.GregorianCalendar;

/** Text forms of DATETIME-TZ values. */
public class DateTimeTzHelper {
    /** OpenEdge DATETIME-TZ text: ISO date and time with milliseconds and the zone offset. */
    private static final DateTimeFormatter OE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final DateTimeFormatter DB_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /** The calendar's date and time in its own time zone, e.g. 2012-03-15T10:20:30.000+05:30. */
    public static String convertGregCalToOEStrTime(GregorianCalendar cal) {
        return cal.toZonedDateTime().format(OE_FORMAT);
    }

    /** The same local date and time as a timestamp literal the databases accept (no offset). */
    public static String getDBCompatibleDateString(String oeTime) {
        return OffsetDateTime.parse(oeTime, OE_FORMAT).format(DB_FORMAT);
    }
}
