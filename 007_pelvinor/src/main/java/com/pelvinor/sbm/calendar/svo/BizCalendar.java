package com.pelvinor.sbm.calendar.svo;

import java.io.Serializable;
import java.util.Date;

/**
 * BizCalendar is a simple class that provides a way to calculate end
 * date based on a specified start date and duration.
 */

public class BizCalendar implements Serializable {
    /**
     * Serialized form version; instances written with a different value fail to deserialize.
     */
    static final long serialVersionUID = 8475831349277822616L;

    long startDate; /* milliseconds */
    long duration;  /* milliseconds */
    long endDate; /* milliseconds */

    /**
     * Creates a Calendar object with specified start date and duration
     * @param sdate milliseconds identifying a valid start date
     * @param d Duration object specifying the duration
     */
    public BizCalendar(long sdate, Duration d) {
        /* Invoke the other constructor */
        this(sdate, d.getTime());
    }

    /**
     * Creates a Calendar object with specified start date and duration
     * @param sdate milliseconds identifying a valid start date
     * @param dur duration in milliseconds
     */
    public BizCalendar(long sdate, long dur) {
        /* Check for valid startdate */
        if(sdate <= 0) 
            throw new RuntimeException("Invalid start date <" + sdate
                                                            + "> specified");

        /* Check for valid duration */
        if(dur < 0) dur = 0;

        // The end date starts equal to the start date; the duration is stored but not applied
        // here.
        startDate = sdate;
        endDate = sdate;
        duration = dur;
    }

    /**
     * Creates a Calendar object with date objects representing start and
     * end dates.
     * @param sdate Date object identifying a valid start date
     * @param edate Date object identifying a valid end date
     */
    public BizCalendar(Date sdate, Date edate) {
        // Equal start and end dates are accepted; only a start after the end is rejected.
        if(sdate.getTime() > edate.getTime()) 
            throw new RuntimeException("Start date " + sdate + 
                                    "greater than End date" + edate);

        startDate = sdate.getTime();
        endDate = edate.getTime();

        /* Set a duration value of zero */
        duration = 0;
    }

    /**
     * Leaves all fields zero and skips the start-date check; subclasses must set the fields
     * themselves.
     */
    protected BizCalendar() {}

    public long getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        // A new Date each call, so callers cannot change endDate through it.
        return new Date(endDate);
    }

    /**
     * Gets the duration value represented by this BizCalendar
     * @return duration value in milliseconds
     */
    public long getDuration() {
        return duration;
    }
}
