package com.pelvinor.sbm.calendar.svo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * BizCalendarX is an extension to BizCalendar.
 */

public class BizCalendarX extends BizCalendar {
    int lastHolidayIndex = 0;
    long balWorkHours = 0;
    long lunchHours = 0;
    /**
     * Holidays keep the order they were added in, and duplicates are kept.
     */
    ArrayList<Long> holidays = new ArrayList(5);
    long previousEndTime = 0;
    Locale locale;
    TimeZone tz;
    long endTimeForGetDurationCall = 0;

    /**
     * Creates a Calendar object with specified start date and duration
     * @param sdate milliseconds identifying a valid start date
     * @param d Duration object specifying the duration
     */
    public BizCalendarX(long sdate, Duration d) {
        super(sdate, d);
    }

    /**
     * Creates a Calendar object with specified start date and duration
     * @param sdate milliseconds identifying a valid start date
     * @param dur duration in milliseconds
     */
    public BizCalendarX(long sdate, long dur) {
        super(sdate, dur);
    }

    /**
     * Creates a Calendar object with date objects representing start and
     * end dates.
     * @param sdate Date object identifying a valid start date
     * @param edate Date object identifying a valid end date
     */
    public BizCalendarX(Date sdate, Date edate) {
        super(sdate, edate);
    }

    /**
     * Runs the protected no-arg constructor, so the start-date check is skipped. Only the three
     * base fields are copied; holidays, locale, time zone and the other counters start at their
     * defaults.
     */
    public BizCalendarX(BizCalendar bc) {
        startDate = bc.startDate;
        endDate = bc.endDate;
        duration = bc.duration;
    }

    public void setLocaleAndTimeZone(Locale l, TimeZone tz) {
        this.locale = l;
        this.tz = tz;
    }

    public Locale getLocale() {
        return locale;
    }

    public TimeZone getTimeZone() {
        return tz;
    }

    public Calendar getDueDate() {
        // A null locale or time zone falls back to the platform default in getCalendarInstance.
        Calendar cal = getCalendarInstance(locale, tz);
        cal.setTime(getEndDate());

        return cal;
    }

    public void setTime(long time) {
        // A time equal to startDate is accepted.
        if(time < startDate)
            throw new RuntimeException("Specified time <" + time +
                                "> is smaller than startdate <" + startDate + ">");

        endDate = time;
    }

    /**
     * Days are a fixed 86400000 ms, so addDays(2) adds 172800000. Across a daylight-saving change
     * the wall-clock time shifts by an hour. A negative num moves endDate back.
     */
    public void addDays(int num) {
        /* 86400000 ms per day */
        long dur = 86400000L * num;

        endDate += dur;
    }

    public void addTime(long msdur) {
        endDate += msdur;
    }

    public void addHoliday(long hday) {
        holidays.add(new Long(hday));
    }

    public void addDuration(long msdur) {
        // Changes only duration; endDate is not moved.
        duration += msdur;
    }

    public void setLastIndex(int ix) {
        lastHolidayIndex = ix;
    }

    public void setPreviousEndTime(long endTime) {
        previousEndTime = endTime;
    }

    public long getPreviousEndTime() {
        return previousEndTime;
    }

    /**
     * Gets a Calendar instance using specified locale and time zone
     * @param loc Locale
     * @param tz Time zone
     */
    public static Calendar getCalendarInstance(Locale loc, TimeZone tz) {
        // Picks the getInstance overload that matches which arguments are non-null.
        Calendar cal = null;

        if(loc != null && tz != null) {
            cal = Calendar.getInstance(tz, loc);
        } else if(loc != null) {
            cal = Calendar.getInstance(loc);
        } else if(tz != null) {
            cal = Calendar.getInstance(tz);
        } else {
            cal = Calendar.getInstance();
        }

        return cal;
    }

    public void setBalWorkHours(long btime) {
        balWorkHours = btime;    
    }

    public long getBalWorkHours() {
        return balWorkHours;
    }

    public void setLunchHours(long btime) {
        lunchHours = btime;    
    }

    public long getLunchHours() {
        return lunchHours;
    }

    public int getLastIndex() {
        return lastHolidayIndex;
    }

    /**
     * Returns endDate as raw milliseconds, unlike getEndDate, which wraps it in a Date.
     */
    public long getTime() {
        return endDate;
    }

    public void setEndTimeForGetDurationCall(long endTime) {
        endTimeForGetDurationCall = endTime;
    }

    public long getEndTimeForGetDurationCall() {
        return endTimeForGetDurationCall;
    }
}
