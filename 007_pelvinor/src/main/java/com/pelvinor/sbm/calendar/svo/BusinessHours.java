/*
 * Keeps a named calendar's list of BusinessHourInfo entries and works out which entry applies to a
 * given moment, and where the neighbouring working day begins or ends. Lookups cut the moment down
 * to local midnight, then prefer an exact date entry, then a day-of-week entry, then the regular
 * entry. getPreviousDay and getNextDay build on that lookup and read an entry's start and end as
 * HHMM values. They treat a regular end past 2400 as a shift that runs into the following day.
 */
package com.pelvinor.sbm.calendar.svo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class BusinessHours implements Serializable {

    static final long serialVersionUID = -8205182853361671220L;

    private String calName;
    private ArrayList businessHours;

    /**
     * The list reference is kept as given, so later changes by the caller show through
     * getBusinessHoursInfo, and each element is cast to BusinessHourInfo whenever it is looked up.
     */
    public BusinessHours(String cName, ArrayList busHours) {
        if((cName == null) || (cName.trim().length() == 0)) 
            throw new RuntimeException("BusinessHours.<init>: " +
                "Invalid name for Calendar");

        if((busHours == null) || (busHours.size() == 0)) 
            throw new RuntimeException("BusinessHours.<init>: " +
                "Invalid business hours for Calendar " + cName);

        calName = cName;
        businessHours = busHours;
    }

    public String getCalendarName() {
        return calName;
    }

    public ArrayList getBusinessHoursInfo() {
        return businessHours;
    }

    /**
     * This needs a regular entry in the list, because the result of getRegularBusinessHours is
     * used without a null check. An end of 2600 means work finishes at 02:00 the next day.
     */
    public boolean isThirdShift() {
        BusinessHourInfo regBizHours  = getRegularBusinessHours();
        return (regBizHours.getWorkEndTime() > 2400);
    }

    /**
     * If several regular entries exist, the first one in list order wins; the result is null when
     * there are none.
     */
    public BusinessHourInfo getRegularBusinessHours() {
        BusinessHourInfo busHour;
        for(int ix = 0; ix < businessHours.size(); ix++) {
            busHour = (BusinessHourInfo)businessHours.get(ix);

            if(busHour.isRegular()) 
                return busHour;
        }

        return null;
    }

    public BusinessHourInfo getBusinessHours(Calendar cal) {
        BusinessHourInfo busHour;
        HashMap bh = new HashMap();
        // A separate Calendar in the caller's zone is used so that truncating to midnight leaves
        // the caller's Calendar unchanged.
        Calendar temp = Calendar.getInstance(cal.getTimeZone());

        temp.setTime(cal.getTime());

        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 0);

        int dayOfWeek = temp.get(Calendar.DAY_OF_WEEK);
        long calTime = temp.getTime().getTime();

        // Date-specific entries are checked first, so a single date can override both its weekday
        // entry and the regular hours.
        for(int ix = 0; ix < businessHours.size(); ix++) {
            busHour = (BusinessHourInfo)businessHours.get(ix);

            if(busHour.isDOW()) continue;
            if(busHour.getWorkDate() == calTime) return busHour;
        }

        for(int ix = 0; ix < businessHours.size(); ix++) {
            busHour = (BusinessHourInfo)businessHours.get(ix);

            if(!busHour.isDOW()) continue;
            if(busHour.getWorkDate() == dayOfWeek) return busHour;
        }

        return getRegularBusinessHours();
    }

    /**
     * Only day-of-week entries are considered here; date-specific entries are ignored even when
     * they fall on a matching weekday.
     */
    public boolean hasSpecialBusinessHours(int dayOfWeek) {
        BusinessHourInfo busHour;

        for(int ix = 0; ix < businessHours.size(); ix++) {
            busHour = (BusinessHourInfo)businessHours.get(ix);

            if(!busHour.isDOW()) continue;
            if(busHour.getWorkDate() == dayOfWeek) return true;
        }

        return false;
    }

    public boolean hasSpecialBusinessHoursDate(Calendar cal) {
        BusinessHourInfo busHour;
        HashMap bh = new HashMap();
        Calendar temp = Calendar.getInstance(cal.getTimeZone());

        temp.setTime(cal.getTime());

        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 0);

        int dayOfWeek = temp.get(Calendar.DAY_OF_WEEK);
        long calTime = temp.getTime().getTime();

        for(int ix = 0; ix < businessHours.size(); ix++) {
            busHour = (BusinessHourInfo)businessHours.get(ix);

            if(busHour.getWorkDate() == calTime) return true;
        }

        return false;
    }

    /**
     * This uses the same two kinds of match as getBusinessHours, in one pass, and does not fall
     * back to the regular entry.
     */
    public boolean hasSpecialBusinessHours(Calendar cal) {
        BusinessHourInfo busHour;
        HashMap bh = new HashMap();
        Calendar temp = Calendar.getInstance(cal.getTimeZone());

        temp.setTime(cal.getTime());

        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 0);

        int dayOfWeek = temp.get(Calendar.DAY_OF_WEEK);
        long calTime = temp.getTime().getTime();

        for(int ix = 0; ix < businessHours.size(); ix++) {
            busHour = (BusinessHourInfo)businessHours.get(ix);

            if(busHour.isDOW()) {
                if(busHour.getWorkDate() == dayOfWeek) return true;
            } else {
                if(busHour.getWorkDate() == calTime) return true;
            }
        }

        return false;
    }

    public long getPreviousDay(TimeZone timeZone, Locale locale,
                                                long currentDay) {
        int daysToAdd = 0;
        // On a normal shift, the result is the previous day's end time. On a third shift the end
        // already falls after its nominal date, so the same nominal day is tried first and the
        // code steps back a day only if that lands at or after currentDay. For example, with an
        // end of 2600 and currentDay at Tuesday 03:00, offset 0 gives Wednesday 02:00, so the
        // retry with -1 gives Tuesday 02:00. The retry's result is not checked again.
        if(!isThirdShift()) daysToAdd = -1;

        long prevDay = getPrevDayTime(timeZone, locale, currentDay, 
                                                        daysToAdd);

        if(isThirdShift() && (prevDay >= currentDay)) {
            prevDay = getPrevDayTime(timeZone, locale, currentDay,-1);
        }

        return prevDay;
    }

    private long getPrevDayTime(TimeZone timeZone, Locale locale,
                                long currentDay, int daysToAdd) {
        Calendar cal = Calendar.getInstance(timeZone, locale);
        cal.setTimeInMillis(currentDay);
        cal.add(Calendar.DATE, daysToAdd);

        BusinessHourInfo businessHrs = getBusinessHours(cal);
        long endTime = businessHrs.getWorkEndTime();
        // The HHMM value is split by arithmetic, so 1730 becomes 17 and 30. Hours above 23 roll
        // into the next day because a Calendar is lenient by default.
        int endHours = (int)(endTime / 100L);
        int endMins = (int)(endTime % 100L);

        cal.set(Calendar.HOUR_OF_DAY, endHours);
        cal.set(Calendar.MINUTE, endMins);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime().getTime();
    }

    public long getNextDay(TimeZone timeZone, Locale locale,
                                                long currentDay) {
        int daysToAdd = 0;
        // This mirrors getPreviousDay and returns the next working day at its start time. On a
        // third shift it tries the same nominal day first and moves forward one day only if that
        // start is not after currentDay.
        if(!isThirdShift()) daysToAdd = 1;

        long nextDay = getNextDayTime(timeZone, locale, currentDay, 
                                                        daysToAdd);

        if(isThirdShift() && (nextDay <= currentDay)) {
            nextDay = getNextDayTime(timeZone, locale, currentDay,1);
        }

        return nextDay;
    }

    private long getNextDayTime(TimeZone timeZone, Locale locale,
                                long currentDay, int daysToAdd) {
        Calendar cal = Calendar.getInstance(timeZone, locale);
        cal.setTimeInMillis(currentDay);
        cal.add(Calendar.DATE, daysToAdd);

        BusinessHourInfo businessHrs = getBusinessHours(cal);
        long startTime = businessHrs.getWorkStartTime();
        // The start time is read the same HHMM way, so 900 becomes 09:00 on the date reached after
        // adding daysToAdd.
        int startHours = (int)(startTime / 100L);
        int startMins = (int)(startTime % 100L);

        cal.set(Calendar.HOUR_OF_DAY, startHours);
        cal.set(Calendar.MINUTE, startMins);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime().getTime();
    }
}
