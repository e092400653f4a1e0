/*
 * Loads the calendar list from CalDataController into a shared singleton and answers lookups by
 * calendar name: a time-zoned Calendar, the calendar's years, its business hours, and the list of
 * distinct names. self() rebuilds the singleton whenever the loaded list is null or empty.
 * refresh() reloads the list and drops the cached names and years, and clean() discards everything
 * so the next self() loads again. Lookups scan the list in order and throw RuntimeException when
 * it is empty or no calendar has the given name.
 */
package com.pelvinor.sbm.bpmportal.calendar;

import com.pelvinor.sbm.calendar.CalDataController;
import com.pelvinor.sbm.calendar.svo.BusinessHours;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SBMCalendarBean {

    private ArrayList calendars;
    private transient ArrayList   calNames = null;
    private transient HashMap     calYears = null;

    private static SBMCalendarBean self;
    private boolean initialized = false;

    /**
     * When true, every name scan stops after the first entry, so only the first calendar can match
     * or be listed.
     */
    public static boolean breakEarly = false;


    private SBMCalendarBean() {
        init();
    }

    private synchronized void init() {

        if(initialized)
            return;

        loadCalendarInfo();

        initialized = true;

    }

    private void loadCalendarInfo() {

        calendars = CalDataController.self().getCalendars();

    }

    public synchronized static SBMCalendarBean self() {
        if( self == null ) {
            self = new SBMCalendarBean();
        }
        // A null or empty list triggers a fresh instance, so each self() call made while no
        // calendars exist queries CalDataController again.
        if(self.calendars == null || self.calendars.size() == 0) {
            self.initialized = false;
            self = new SBMCalendarBean();
        }
        return self;
    }


    public synchronized void refresh() {
        // Cleared before reloading so names and years are rebuilt from the new list rather than
        // served from the old one.
        calNames = null;
        calYears = null;
        loadCalendarInfo();
    }

    public Calendar getCalendarInstance(String which) {

        // Read once into a local so one scan uses a single value even if the static flag changes
        // midway.
        boolean breakEarly = SBMCalendarBean.breakEarly;

        if(calendars == null || calendars.size() == 0)
            throw new RuntimeException("Sorry! No calendars found");

        for (int i=0; i < calendars.size(); i++) {
            SBMCalendarInfo cal = (SBMCalendarInfo)calendars.get(i);
            if(cal.getName().equals(which)) {
                Locale loc = cal.getLocale();
                return Calendar.getInstance(cal.getTimeZone(),loc);
            }
            if(breakEarly) break;
        }

        throw new RuntimeException("Sorry! calendar " + which + " not found");

    }

    public String getFirstCalendar() {
        if(calendars == null || calendars.size() == 0)
            throw new RuntimeException("Sorry! No calendars found");

        SBMCalendarInfo cal = (SBMCalendarInfo)calendars.get(0);

        return cal.getName();

    }

    public synchronized ArrayList getCalendarYears(String which) {

        boolean breakEarly = SBMCalendarBean.breakEarly;

        if(calendars == null || calendars.size() == 0)
            throw new RuntimeException("Sorry! No calendars found");

        // Years are memoized per name and kept until refresh() or clean(), so a later change to a
        // calendar's years is not seen here.
        if(calYears == null)
            calYears = new HashMap();

        if(calYears.containsKey(which))
            return (ArrayList)calYears.get(which);

        for(int i =0; i<calendars.size(); i++) {
            SBMCalendarInfo cal = (SBMCalendarInfo)calendars.get(i);
            if(cal.getName().equals(which)) {
                // This local shadows the field, which is why the map is reached through this.
                ArrayList calYears = cal.getYears();
                this.calYears.put(which,calYears);
                return calYears;
            }
            if(breakEarly) break;
        }

        throw new RuntimeException("Sorry! calendar " + which + " not found");

    }

    public synchronized ArrayList getCalendarNames() {

        boolean breakEarly = SBMCalendarBean.breakEarly;

        if(calendars == null || calendars.size() == 0)
            throw new RuntimeException("Sorry! No calendars found");

        // The same list object is kept and returned across calls; the contains() check adds each
        // name once, so calendars named A, B, A give [A, B].
        if(calNames == null)
            calNames = new ArrayList();

        for(int i=0; i<calendars.size(); i++) {
            SBMCalendarInfo cal = (SBMCalendarInfo)calendars.get(i);
            if(!calNames.contains(cal.getName())) {
                calNames.add(cal.getName());
            }
            if(breakEarly) break;
        }

        return calNames;

    }

    public SBMCalendarInfo getCalendar(String which) {

        boolean breakEarly = SBMCalendarBean.breakEarly;

        if(calendars == null || calendars.size() == 0)
            throw new RuntimeException("Sorry! No calendars found");

        for (int i=0; i<calendars.size(); i++) {
            SBMCalendarInfo cal = (SBMCalendarInfo)calendars.get(i);
            if(cal.getName().equals(which))
                return cal;
            if(breakEarly) break;
        }

        throw new RuntimeException("Sorry! calendar " + which + " not found");
    }

    public BusinessHours getBusinessHours(String which) {

        boolean breakEarly = SBMCalendarBean.breakEarly;

        if( calendars == null || calendars.size() == 0 )
            throw new RuntimeException("Sorry! No calendars found");

        for (int i=0; i<calendars.size(); i++) {
            SBMCalendarInfo cal = (SBMCalendarInfo)calendars.get(i);
            if(cal.getName().equals(which))
                return cal.getBusinessHours();
            if(breakEarly) break;
        }

        throw new RuntimeException("Sorry! calendar " + which + " not found");

    }

    public static String getCurrentDate()
    {
		// Four or more M letters print the full month name in the default locale, after a
		// two-digit day and a comma.
		SimpleDateFormat format= new SimpleDateFormat("dd, MMMMM yyyy");
        return format.format(new Date());
    }


    /**
     * Discards the singleton and its cached calendar data.
     */
    public synchronized static void clean() {

        if(self == null)
            return;

        // The old instance is emptied too, so a caller still holding it gets "No calendars found"
        // instead of stale data.
        self.initialized = false;
        self.calendars   = null;
        self.calNames    = null;
        self.calYears    = null;
        self = null;

    }

}
