/*
 * Holds one calendar's working window for a single kind of day, checked when it is built from a
 * map of Long values. The day number decides the kind: 1 to 7 are Calendar day-of-week constants,
 * -1 marks the regular default, and any other value is a specific date that BusinessHours matches
 * against local midnight. Work and non-work totals come from the map when both are present;
 * otherwise they are derived from the window.
 */
package com.pelvinor.sbm.calendar.svo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

public class BusinessHourInfo implements Serializable {

    static final long serialVersionUID = 3234522665931070762L;

    private String calName;
    private long startTime;
    private long endTime;
    private long workHours;
    private long nonWorkHours;
    private long workDate;
    private boolean isDOW;

    public BusinessHourInfo(String cName, 
        long dayOfWeek, HashMap bh) {
        calName = cName;

        if(bh == null)
            throw new RuntimeException("Invalid information for" +
                " business hours");

        // Any value outside Calendar.SUNDAY to Calendar.SATURDAY (1 to 7) is stored as a
        // non-day-of-week entry, and that includes -1.
        workDate = dayOfWeek;
        if((dayOfWeek < Calendar.SUNDAY) || 
            (dayOfWeek > Calendar.SATURDAY)) {
            isDOW = false;
        } else
            isDOW = true;

        // The start-time and end-time keys must both be present, since a missing key reaches
        // longValue() as null and throws NullPointerException.
        startTime = ((Long)bh.get("start-time")).longValue();
        endTime = ((Long)bh.get("end-time")).longValue();

        if(endTime <= startTime)
            throw new RuntimeException("BusinessHourInfo.<init> " +
                "Start time cannot be greater or equal to end time.");

        if(((endTime - startTime) >= 86400000L))
            throw new RuntimeException("BusinessHourInfo.<init> " +
                "Difference of end time and start time cannot be " +
                "greater than 24 hours.");

        // If either total is absent, both are recomputed, so a map that supplies only one of them
        // has that value ignored.
        if((bh.get("working-hours") == null) ||
            (bh.get("non-working-hours") == null)) {
            workHours = endTime - startTime;
            nonWorkHours = 86400000L - workHours;
        } else {
            workHours = ((Long)bh.get("working-hours")).longValue();
            nonWorkHours = ((Long)bh.get("non-working-hours")).longValue();
        }
    }

    public String getCalendarName() {
        return calName;
    }

    public long getWorkStartTime() {
        return startTime;
    }

    public long getWorkEndTime() {
        return endTime;
    }

    public long getWorkHours() {
        return workHours;
    }

    public long getNonWorkHours() {
        return nonWorkHours;
    }

    public long getWorkDate() {
        return workDate;
    }

    public boolean isDOW() {
        return isDOW;
    }

    public boolean isRegular() {
        return (workDate == -1);
    }
}
