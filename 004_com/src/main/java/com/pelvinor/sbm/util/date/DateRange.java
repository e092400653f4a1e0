package com.pelvinor.sbm.util.date;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * A basic class containing the start time and end time as DateTime objects (from Jodatime API)
 * The class also contains a helper method which can be used to convert the start time and end time
 * into java.util.Date, Calendar or java.sql.Timestamp objects.
 */
public class DateRange {
    /**
     * Start time as DateTime object
     */
    private final DateTime startTime;

    /**
     * End time as DateTime object
     */
    private final DateTime endTime;

    /**
     * Locale used while converting the start and end date time objects
     * to Calendar objects
     */
    private final Locale locale;

    /**
     * THe time zone to be used while creating start and end date time objects
     */
    private final TimeZone timeZone;

    /**
     * Constructor accepting the start and end time as milliseconds. The time
     * zone to be used for conversion and the locale to be used while
     * converting the start and end date time objects to Calendar objects
     *
     * @param startTime The start time as milliseconds from the Epoch
     * @param endTime The end time as milliseconds from the Epoch
     * @param timeZone The time zone to be used for conversion
     * @param locale The locale to be used while converting to Calendar objects
     */
    public DateRange(long startTime, long endTime, TimeZone timeZone, Locale locale) {
        // There is no ordering check, so endTime may come before startTime. Both instants are kept
        // as given; the zone only affects field-based views such as Calendar.
        this.timeZone = timeZone;
        // A null timeZone maps to the Joda default zone, while getTimeZone still returns null.
        DateTimeZone jodaTimeZone = DateTimeZone.forTimeZone(timeZone);
        this.locale = locale;
        this.startTime = new DateTime(startTime, jodaTimeZone);
        this.endTime = new DateTime(endTime, jodaTimeZone);
    }

    /**
     * Returns the start time represented as a DateTime object as milliseconds
     *
     * @return The start time as milliseconds
     */
    public long getStartTimeInMillis() {
        // Returns the same epoch millis that were passed in, whatever the zone.
        return getStartTime().getMillis();
    }

    /**
     * Returns the start time represented as a DateTime object as a
     * java.util.Date object
     *
     * @return The start time as a java.util.Date object
     */
    public Date getStartTimeAsDate() {
        // Date and Timestamp carry no zone; only the millis survive the conversion.
        return getStartTime().toDate();
    }

    /**
     * Returns the start time represented as a DateTime object as a
     * java.util.Calendar object
     *
     * @return The start time as a java.util.Calendar object
     */
    public Calendar getStartTimeAsCalendar() {
        // The Calendar fields follow the range's zone. The locale sets week rules such as the
        // first day of the week.
        return getStartTime().toCalendar(locale);
    }

    /**
     * Returns the start time represented as a DateTime object as a
     * java.sql.Timestamp object
     *
     * @return The start time as a java.sql.Timestamp object
     */
    public Timestamp getStartTimeAsTimestamp() {
        // A new Timestamp is built on each call, so a caller changing it does not affect the
        // range.
        return new Timestamp(getStartTime().getMillis());
    }

    /**
     * Returns the end time represented as a DateTime object as milliseconds
     *
     * @return The end time as milliseconds
     */
    public long getEndTimeInMillis() {
        return getEndTime().getMillis();
    }

    /**
     * Returns the end time represented as a DateTime object as a
     * java.util.Date object
     *
     * @return The end time as a java.util.Date object
     */
    public Date getEndTimeAsDate() {
        return getEndTime().toDate();
    }

    /**
     * Returns the end time represented as a DateTime object as a
     * java.util.Calendar object
     *
     * @return The end time as a java.util.Calendar object
     */
    public Calendar getEndTimeAsCalendar() {
        return getEndTime().toCalendar(locale);
    }

    /**
     * Returns the end time represented as a DateTime object as a
     * java.sql.Timestamp object
     *
     * @return The end time as a java.sql.Timestamp object
     */
    public Timestamp getEndTimeAsTimestamp() {
        return new Timestamp(getEndTime().getMillis());
    }

    /**
     * Returns the locale to be used while converting the start time and end
     * time represented as a DateTime object, to other respective objects like
     * java.util.Calendar, etc.
     *
     * @return The locale used for conversion
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Returns the time zone being used to create the start and end time
     * represented as a DateTime object.
     *
     * @return Time zone used
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Returns the start time represented by a DateTime object
     * @return The start time
     */
    private DateTime getStartTime() {
        return startTime;
    }

    /**
     * Returns the end time represented by a DateTime object
     * @return The end time
     */
    private DateTime getEndTime() {
        return endTime;
    }

    /**
     * Method to convert the class object into a String object containing the
     * start and end dates
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        // Date.toString formats in the JVM default zone, not in this range's zone.
        return "Start Date : " + getStartTimeAsDate() + " ; End Date : " + getEndTimeAsDate();
    }
}
