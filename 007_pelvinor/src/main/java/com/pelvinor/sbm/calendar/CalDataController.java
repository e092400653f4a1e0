package com.pelvinor.sbm.calendar;

import com.pelvinor.sbm.calendar.dao.BizCalendarDAOService;
import com.pelvinor.sbm.calendar.dao.SBMBizHoursDAO;
import com.pelvinor.sbm.calendar.dao.SBMCalendarDAO;
import com.pelvinor.sbm.calendar.dao.SBMHolidayDAO;
import com.pelvinor.sbm.calendar.svo.BusinessHourInfo;
import com.pelvinor.sbm.calendar.svo.BusinessHours;
import com.pelvinor.sbm.calendar.svo.CalendarVO;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Controller for any operations that you would like to perform on Calendar
 * data. It acts as an interface to the client applications. The controller
 * allows you to create, get, delete, a holiday, calendar etc.
 */
public class CalDataController {

    /**
     * Static instance of this class.
     */
    private static CalDataController self;

    /**
     * Comparator to sort the integers in ascending order.
     */
    public static Comparator ascendingComparator = new AscendingComparator();

    /**
     * Comparator to sort the integers in descending order.
     */
    public static Comparator descendingComparator = new DescendingComparator();

    /**
     * Default constructor.
     */
    private CalDataController() {
        // Properties are read before the DB is initialized, which may depend on them.
        CalendarUtil.readProperties();

        try {
            BizCalendarDAOService.initDB(null);
        } catch (SQLException sqle) {
            throw new RuntimeException(
                    "CalDataController.init<> "
                            + "Error in initializing the db properties : "
                            + CalendarUtil.getStackTrace(sqle));
        }
    }

    /**
     * Gets the singleton instance of this class. If the instance is already
     * available, then it uses the same.
     *
     * @return The singleton instance
     */
    public static synchronized CalDataController self() {
        if (self != null) {
            return self;
        }

        // If the constructor throws, self stays null, so the next call retries the initialization.
        self = new CalDataController();

        return self;
    }

    /**
     * Creates the calendar using the specified xml file name.
     *
     * @param xmlFileName The xml file name
     */
    public void create(final String xmlFileName) {
        ArrayList calendars = CalendarParser.parse(xmlFileName);

        for (int ix = 0; ix < calendars.size(); ix++) {
            CalendarVO calVO = (CalendarVO) calendars.get(ix);
            // Validation runs for every parsed calendar, including ones later skipped because they
            // already exist.
            CalendarUtil.validateCalendar(calVO);

            // Creates the calendar when the name is new, or when it exists and -force was given.
            // Otherwise it prints a message and moves on to the next calendar in the file.
            if ((SBMCalendarDAO.self()).isExists(calVO.getCalendarName(), null)
                    && CalendarUtil.isForce) {
                create(calVO);
            } else if (!(SBMCalendarDAO.self()).isExists(
                    calVO.getCalendarName(), null)) {
                create(calVO);
            } else {
                CalendarUtil.printMessage("\nA Calendar with name ["
                        + calVO.getCalendarName() + "] "
                        + "is already exists. If you want to "
                        + "overwrite, please use '-force' option\n");
            }
        }
    }

    /**
     * Creates the calendar using the calendar meta data value object.
     *
     * @param calvo The calendar meta data value object
     */
    public void create(final CalendarVO calvo) {
        String calendarName = calvo.getCalendarName();

        if ((calendarName == null) || (calendarName.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.create(): "
                            + "Null or empty calendar name.");
        }

        if (calendarName.length() > CalendarUtil.calendarNameMaxSize) {
            throw new RuntimeException("CalDataController.create(): "
                    + "Calendar name is invalid as it's length "
                    + "is greater than " + CalendarUtil.calendarNameMaxSize
                    + " characters.");
        }

        // XML must exist before the DB properties are read from it, so generation has to run
        // first.
        generateXML(calvo);

        try {
            String xmlFile = calvo.getXMLContents();
            Properties dbProps = CalendarUtil.getDBProperties(xmlFile);
            // Re-initializes the DB layer with properties taken from this calendar's XML before
            // anything is written.
            BizCalendarDAOService.initDB(dbProps);
        } catch (SQLException sqle) {
            throw new RuntimeException(
                    "CalDataController:create() "
                            + "Error in initializing the db properties : "
                            + CalendarUtil.getStackTrace(sqle));
        }

        // Runs only after the name checks and DB setup succeed, so a bad name never leaves partial
        // rows.
        processData(calvo);
    }

    /**
     * Generates the xml contents from the calendar meta data value object.
     *
     * @param calvo The calendar meta data value object
     */
    private void generateXML(final CalendarVO calvo) {
        // XML supplied by the parser is kept as is. Generation runs only when the value object has
        // none.
        if (calvo.getXMLContents() == null) {
            String calXML = CalXMLGenerator.generate(calvo);

            if (CalendarUtil.debug) {
                CalendarUtil.printMessage("XML generated is = " + calXML);
            }

            calvo.setXMLContents(calXML);
        }
    }

    /**
     * Gets the timezone info from the timezone detail that is present in the
     * calendar info hash map.
     *
     * @param calInfo The hash map information that contains calendar and
     *                timezone related details
     * @return The timezone information
     */
    private TimeZone getTimeZone(final HashMap calInfo) {
        TimeZone timezone = TimeZone.getDefault();
        String timezoneID = (String) calInfo.get("timezone-id");
        timezoneID = (timezoneID != null) ? (timezoneID.trim()) : (timezoneID);

        // A missing or blank timezone-id falls back to the JVM default. A non-blank but unknown ID
        // fails instead of silently using GMT.
        if (CalendarUtil.isValidString(timezoneID)) {
            if (!CalendarUtil.isValidTimeZone(timezoneID)) {
                throw new RuntimeException(
                        "CalDataController.getTimeZone(): "
                                + "The time zone ID <" + timezoneID
                                + "> is invalid");
            }

            timezone = TimeZone.getTimeZone(timezoneID);
        }

        return timezone;
    }

    /**
     * Gets the locale info from the locale detail that is present in the
     * calendar info hash map.
     *
     * @param calInfo The hash map information that contains calendar and
     *                timezone related details
     * @return The locale information
     */
    private Locale getLocale(final HashMap calInfo) {
        Locale locale = Locale.getDefault();
        String calName = (String) calInfo.get("name");
        String localeLanguage = (String) calInfo.get("locale-language");
        localeLanguage = (localeLanguage != null) ? (localeLanguage.trim())
                : (localeLanguage);

        String localeCountry = (String) calInfo.get("locale-country");
        localeCountry = (localeCountry != null) ? (localeCountry.trim())
                : (localeCountry);

        // The trimmed language and country are checked here, together with the calendar name.
        CalendarUtil.validateLocale(localeLanguage, localeCountry, calName);

        if (CalendarUtil.isValidString(localeLanguage)
                && CalendarUtil.isValidString(localeCountry)) {
            locale = new Locale(localeLanguage, localeCountry);
        }

        return locale;
    }

    /**
     * Creates and initializes the data structures that are used to store the
     * calendar values. These data structures is used to create the calendar in
     * the database.
     *
     * @param calvo The calendar meta data value object
     */
    private void processData(final CalendarVO calvo) {
        // Calendar and business-hour rows are written before any holiday rows for the years.
        SBMCalendarInfo sbmCal = getCalendar(calvo);
        (SBMCalendarDAO.self()).createCalendar(sbmCal, null);
        (SBMBizHoursDAO.self()).createBusinessHours(sbmCal.getBusinessHours(),
                true);

        // Keys are Integer years. Each value is a Boolean override flag passed to createHolidays
        // for that year.
        HashMap years = calvo.getYears();
        Iterator iter = years.keySet().iterator();

        while (iter.hasNext()) {
            int year = ((Integer) iter.next()).intValue();
            boolean override = ((Boolean) years.get(new Integer(year)))
                    .booleanValue();
            // The date set is per year, so duplicates are only detected within one year.
            HashSet allDates = new HashSet();

            // Weekend dates are collected first and their times go into allDates. Fixed holidays
            // are checked next, then regular ones, so on a clash the weekend entry wins, then the
            // fixed one. Reordering these steps changes which entry is kept.
            ArrayList holidays = getWeekEndDates(sbmCal, calvo, year, allDates);
            ArrayList fixedHolidays = calvo.getFixedHolidays();

            for (int ii = 0; ii < fixedHolidays.size(); ii++) {
                HashMap fixedHoliday = (HashMap) fixedHolidays.get(ii);
                HashMap hol = getHoliday(sbmCal, year, fixedHoliday);

                // getHoliday returns null for dates that don't exist in this year. isDuplicate
                // both checks and records the date, so the first entry for a timestamp wins.
                if ((hol != null) && !isDuplicate(allDates, hol)) {
                    holidays.add(hol);
                }
            }

            ArrayList regularHolidays = calvo.getRegularHolidays(year);

            for (int ii = 0; ii < regularHolidays.size(); ii++) {
                HashMap regularHoliday = (HashMap) regularHolidays.get(ii);
                HashMap hol = getHoliday(sbmCal, year, regularHoliday);

                if ((hol != null) && !isDuplicate(allDates, hol)) {
                    holidays.add(hol);
                }
            }

            int rowsInserted = (SBMHolidayDAO.self()).createHolidays(sbmCal
                    .getName(), year, holidays, override);
            CalendarUtil.printMessage("CalDataController.processData() "
                    + "Added " + rowsInserted + " holidays for year " + year
                    + " for calendar " + sbmCal.getName());
        }

        // Runs once, after all years have been inserted.
        CalendarUtil.validateHolidays(sbmCal.getName());
    }

    /**
     * Gets the calendar basic information by retrieving the information from the
     * calendar meta data value object.
     *
     * @param calvo The calendar meta data value object
     * @return The calendar basic information
     */
    private SBMCalendarInfo getCalendar(final CalendarVO calvo) {
        String calendarName = calvo.getCalendarName();
        HashMap calInfo = calvo.getCalendarInfo();
        TimeZone timezone = getTimeZone(calInfo);
        Locale locale = getLocale(calInfo);
        String lunchStartTimeStr = calvo.getLunchStartTime();
        long lunchStartTime = 0;

        try {
            // Null, blank or non-numeric lunch times all end in the same RuntimeException. The
            // parsed value is written back into calInfo as a Long for SBMCalendarInfo.
            lunchStartTime = Long.parseLong(lunchStartTimeStr);
            calInfo.put("lunch-start-time", new Long(lunchStartTime));
        } catch (Exception e) {
            throw new RuntimeException(
                    "CalDataController.getCalendar() "
                            + "For the calendar <"
                            + calendarName + "> Pls specify a numeric "
                            + "value for start time in lunch hours <"
                            + lunchStartTimeStr + ">");
        }

        String lunchEndTimeStr = calvo.getLunchEndTime();
        long lunchEndTime = 0;

        try {
            lunchEndTime = Long.parseLong(lunchEndTimeStr);
            calInfo.put("lunch-end-time", new Long(lunchEndTime));
        } catch (Exception e) {
            throw new RuntimeException(
                    "CalDataController.getCalendar() "
                            + "For the calendar <"
                            + calendarName + "> Pls specify a numeric "
                            + "value for end time in lunch hours <"
                            + lunchEndTimeStr + ">");
        }

        // Lunch must have a strictly positive length. Equal start and end times are rejected.
        if (lunchEndTime <= lunchStartTime) {
            throw new RuntimeException(
                    "CalDataController.getCalendar() "
                            + "For the calendar <"
                            + calendarName + "> " + "Start time cannot "
                            + "be greater or equal to end time in lunch "
                            + "hours.");
        }

        String xmlFile = (String) calInfo.get("xml-file");

        if ((xmlFile == null) || (xmlFile.trim().length() == 0)) {
            // The stored calendar keeps its own XML unless calInfo already names a non-blank
            // xml-file value.
            calInfo.put("xml-file", calvo.getXMLContents());
        }

        // Time zone and locale are resolved first because date-specific special hours are
        // converted to milliseconds in that zone.
        BusinessHours bizHours = getBusinessHours(calvo, timezone, locale);
        calInfo.put("business-hours", bizHours);

        SBMCalendarInfo sbmCal = new SBMCalendarInfo(calendarName, calInfo);

        return sbmCal;
    }

    /**
     * Validates whether weekends has special business hours. If it is, the
     * special business hours will be ignored.
     *
     * @param weekends The weekends information
     * @param bizHours The business hours information
     */
    private void validateSpecialBizHourDOW(final ArrayList weekends,
            final BusinessHours bizHours) {
        for (int ix = 0; ix < weekends.size(); ix++) {
            Map map = (HashMap) weekends.get(ix);
            String strDOW = (String) map.get("dow");
            int dow = CalendarUtil.getDay(strDOW);

            // Weekend days keep no special hours; this only warns and drops nothing from bizHours.
            if (bizHours.hasSpecialBusinessHours(dow)) {
                CalendarUtil.warnMessage("\nThe special business hours for the "
                        + "day of week <" + strDOW + "> that is defined for "
                        + "the weekend will be ignored.\n");
            }
        }
    }

    /**
     * Gets the weekend dates information along with details like type of
     * holiday, duration, actual start, actual end etc of that day by fetching
     * the details from the calendar meta data value object.
     *
     * @param sbmCal  The calendar basic information
     * @param calvo   The calendar meta data value object
     * @param year    The year for which the weekend dates to be retrieved
     * @param allDates The holiday dates
     * @return The weekend dates information along with details like type of
     *               holiday, duration, actual start, actual end etc
     */
    private ArrayList getWeekEndDates(final SBMCalendarInfo sbmCal,
            final CalendarVO calvo, final int year, final HashSet allDates) {
        ArrayList weDates = new ArrayList();
        ArrayList weekends = calvo.getWeekends();
        BusinessHours bizHours = sbmCal.getBusinessHours();
        validateSpecialBizHourDOW(weekends, bizHours);

        Locale locale = sbmCal.getLocale();
        TimeZone timeZone = sbmCal.getTimeZone();
        String calName = sbmCal.getName();

        Calendar scal = Calendar.getInstance(timeZone, locale);
        scal.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        scal.set(Calendar.MILLISECOND, 0);

        Calendar ecal = Calendar.getInstance(timeZone, locale);
        ecal.setTime(scal.getTime());
        ecal.add(Calendar.YEAR, 1);

        long eval = (ecal.getTime()).getTime();

        BusinessHourInfo regBizHourInfo = bizHours.getRegularBusinessHours();
        long startTime = regBizHourInfo.getWorkStartTime();
        // The regular start is an HHMM-style long. For example, 930 gives 9 hours and 30 minutes.
        int startTimeHours = (int) (startTime / 100);
        int startTimeMins = (int) (startTime % 100);

        // Walks every day of the year in the calendar's own time zone, from Jan 1 00:00 up to (not
        // including) Jan 1 of the next year.
        while ((scal.getTime()).getTime() < eval) {
            int dayofweek = scal.get(Calendar.DAY_OF_WEEK);
            int dayOfMonth = scal.get(Calendar.DAY_OF_MONTH);

            if (dayOfMonth == 1) {
                // Making the 1st of the month the first day of the week makes WEEK_OF_MONTH count
                // 7-day blocks from the 1st, so week n holds the nth occurrence of every weekday.
                // For example, if the 1st is a Wednesday, days 8 to 14 are week 2, and the second
                // Friday (the 10th) gets weekno 2.
                scal.setFirstDayOfWeek(dayofweek);
            }

            for (int ix = 0; ix < weekends.size(); ix++) {
                Map map = (HashMap) weekends.get(ix);
                String strDOW = (String) map.get("dow");
                int dow = CalendarUtil.getDay(strDOW);
                String occur = (String) map.get("occurrence");

                // A weekend rule with no occurrence applies to every week.
                int occurrence = CalendarUtil.Occurrence.ALL
                        .getOccurrenceValue();

                if ((occur != null) && (occur.trim().length() != 0)) {
                    occurrence = CalendarUtil.getOccurrence(occur);
                }

                // LAST is accepted for holidays but rejected for weekends. Any weekend rule using
                // it fails the whole calendar on the first day scanned.
                if (occurrence == CalendarUtil.Occurrence.LAST
                        .getOccurrenceValue()) {
                    throw new RuntimeException(
                            "CalDataController.getWeekEndDates() "
                                    + "For the calendar <" + calName
                                    + "> Invalid occurence <"
                                    + CalendarUtil.Occurrence.LAST
                                    + "> for weekend");
                }

                if (dayofweek == dow) {
                    int weekno = scal.get(Calendar.WEEK_OF_MONTH);

                    if ((occurrence == weekno)
                            || (occurrence == CalendarUtil.Occurrence.ALL
                                    .getOccurrenceValue())) {
                        // Weekend rows are stamped at the regular work start. getHolidayTimings
                        // stamps full-day holidays the same way, which is what lets isDuplicate
                        // match them.
                        scal.set(Calendar.HOUR_OF_DAY, startTimeHours);
                        scal.set(Calendar.MINUTE, startTimeMins);
                        scal.set(Calendar.SECOND, 0);
                        scal.set(Calendar.MILLISECOND, 0);

                        // The special hours for that date are not applied to the weekend row; the
                        // full regular work hours are used as its duration.
                        if (bizHours.hasSpecialBusinessHoursDate(scal)) {
                            CalendarUtil
                                    .warnMessage("\nThe special business hours "
                                            + "for date <<"
                                            + scal.getTime()
                                            + "> that is defined for the "
                                            + "weekend will be ignored.");
                        }

                        long duration = regBizHourInfo.getWorkHours();
                        long time = (scal.getTime()).getTime();
                        long previousDay = bizHours.getPreviousDay(timeZone,
                                locale, time);
                        long nextDay = bizHours.getNextDay(timeZone, locale,
                                time);

                        // Dedupes on the exact millisecond. Two weekend rules for the same
                        // weekday, such as ALL plus a numbered occurrence, yield only one row.
                        if (!allDates.contains(time)) {
                            HashMap temp = new HashMap();
                            temp.put("name", (String) map.get("name"));
                            temp.put("type", "WE");
                            temp.put("date", new Long(time));
                            temp.put("duration", new Long(duration));
                            temp.put("half-day", new Integer(0));
                            temp.put("actual-start", new Long(previousDay));
                            temp.put("actual-end", new Long(nextDay));
                            weDates.add(temp);
                            allDates.add(new Long(time));
                        }
                    }
                }
            }

            // The hour set above is kept on later days. That is harmless, because the loop limit
            // is midnight of Jan 1 next year, so Dec 31 at any hour is still scanned.
            scal.add(Calendar.DAY_OF_YEAR, 1);
            scal.set(Calendar.SECOND, 0);
            scal.set(Calendar.MILLISECOND, 0);
        }

        return weDates;
    }

    /**
     * Gets the business hours information for a given calendar.
     *
     * @param calvo    The calendar meta data value object
     * @param timezone The timezone information
     * @param locale   The locale information
     * @return The business hours information
     */
    private BusinessHours getBusinessHours(final CalendarVO calvo,
            final TimeZone timezone, final Locale locale) {
        String calName = calvo.getCalendarName();
        ArrayList busHourInfo = new ArrayList();
        String startTime = calvo.getRegularBusinessStartTime();
        String endTime = calvo.getRegularBusinessEndTime();
        HashMap bizHoursTime = getBusinessHourTime(calName, startTime, endTime);
        // The regular entry uses workDate -1. Special entries hold either a day-of-week number
        // from getDay or epoch milliseconds for a specific date.
        long workDate = -1;
        busHourInfo.add(new BusinessHourInfo(calName, workDate, bizHoursTime));

        ArrayList calBizHours = calvo.getSpecialBusinessHours();

        if (calBizHours == null) {
            return new BusinessHours(calName, busHourInfo);
        }

        for (int ix = 0; ix < calBizHours.size(); ix++) {
            HashMap info = (HashMap) calBizHours.get(ix);
            startTime = (String) info.get("start-time");
            endTime = (String) info.get("end-time");
            bizHoursTime = getBusinessHourTime(calName, startTime, endTime);

            String dow = (String) info.get("dow");
            workDate = -1;

            if ((dow == null) || (dow.trim().length() == 0)) {
                String yearStr = (String) info.get("year");
                String monthStr = (String) info.get("month");
                String dateStr = (String) info.get("day");

                // Without a dow, all three of year, month and day are required. Otherwise the
                // entry is rejected with an exception.
                if ((yearStr == null) || (yearStr.trim().length() == 0)
                        || (monthStr == null)
                        || (monthStr.trim().length() == 0)
                        || (dateStr == null) || (dateStr.trim().length() == 0)) {
                    throw new RuntimeException(
                            "CalDataController:getBusinessHours() "
                                    + "There are more than one regular business "
                                    + "hours for the calendar <" + calName
                                    + ">");
                }

                // Non-numeric year or day values throw NumberFormatException here uncaught.
                int year = Integer.parseInt(yearStr);
                int month = CalendarUtil.getMonth(monthStr);
                int date = Integer.parseInt(dateStr);
                Calendar cal = Calendar.getInstance(timezone, locale);
                cal.set(year, month, date, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // A date-specific entry stores midnight of that date, in epoch milliseconds, in
                // the calendar's time zone and locale.
                workDate = (cal.getTime()).getTime();
            } else {
                // A non-blank dow takes precedence over any year/month/day in the same entry.
                workDate = CalendarUtil.getDay(dow);
            }

            busHourInfo.add(new BusinessHourInfo(calName, workDate, bizHoursTime));
        }

        return new BusinessHours(calName, busHourInfo);
    }

    /**
     * Gets the business hours time information to a HashMap.
     *
     * @param calName   The calendar name
     * @param startTime The start time
     * @param endTime   The end time
     * @return The business hours time information
     */
    private HashMap getBusinessHourTime(final String calName,
            final String startTime, final String endTime) {
        HashMap bizHoursTime = new HashMap();

        long start = 0;
        long end;

        try {
            // A null or blank value fails parseLong and is reported as a non-numeric time.
            String sTime = (startTime != null) ? (startTime.trim()) : (startTime);
            start = Long.parseLong(sTime);
            bizHoursTime.put("start-time", new Long(start));
        } catch (Exception e) {
            throw new RuntimeException(
                    "CalDataController.addBusinessHourTime() "
                            + "For the calendar <" + calName
                            + "> Please specify a numeric value "
                            + "for start time in business hours");
        }

        try {
            String eTime = (endTime != null) ? (endTime.trim()) : (endTime);
            end = Long.parseLong(eTime);
            bizHoursTime.put("end-time", new Long(end));
        } catch (Exception e) {
            throw new RuntimeException(
                    "CalDataController.addBusinessHourTime() "
                            + "For the calendar <" + calName
                            + "> Pls specify a numeric value for end "
                            + "time in business hours");
        }

        start = CalendarUtil.getMilliseconds(start);
        end = CalendarUtil.getMilliseconds(end);

        // The check runs after conversion with getMilliseconds, so equal or reversed times are
        // rejected. Shifts spanning midnight must be given with an end above 2400.
        if (end <= start) {
            throw new RuntimeException(
                    "CalDataController.addBusinessHourTime() "
                            + "For the calendar <" + calName + "> Start time cannot "
                            + "be greater or equal to end time in business hours.");
        }

        long workHours = end - start;

        // 86400000 ms = 24 hours
        if (workHours >= 86400000L) {
            throw new RuntimeException(
                    "CalDataController.addBusinessHourTime() "
                            + "For the calendar <" + calName + "> Difference of end "
                            + "time and start time cannot "
                            + "be greater than 24 hours for business hours.");
        }

        // The two values always add up to one day. For example, an 8-hour span gives 28,800,000
        // working and 57,600,000 non-working milliseconds.
        long nonWorkHours = 86400000L - workHours;
        bizHoursTime.put("working-hours", new Long(workHours));
        bizHoursTime.put("non-working-hours", new Long(nonWorkHours));

        return bizHoursTime;
    }

    /**
     * Gets the holiday details for a given year and holiday name along with
     * details like type of holiday, duration, actual start, actual end etc for
     * that holiday.
     *
     * @param sbmCal   The calendar basic information
     * @param year     The year for which the holiday has to be retrieved
     * @param holiday  The details for a holiday
     * @return The holiday details for a given year and holiday name along with
     *               details like type of holiday, duration, actual start,
     *               actual end etc
     */
    private HashMap getHoliday(final SBMCalendarInfo sbmCal, final int year,
            final HashMap holiday) {
        Locale locale = sbmCal.getLocale();
        TimeZone timeZone = sbmCal.getTimeZone();
        sbmCal.getBusinessHours();
        String name = (String) holiday.get("name");

        String strMonth = (String) holiday.get("month");
        int month = CalendarUtil.getMonth(strMonth);
        int date = getDate(sbmCal, year, holiday);

        if (date < 0) {
            return null;
        }

        Calendar cal = Calendar.getInstance(timeZone, locale);
        cal.setLenient(false);
        // Non-lenient mode makes getTime throw for impossible dates such as Feb 30 or day 0. That
        // date is then skipped silently instead of rolling over into the next month.
        cal.set(year, month, date);

        try {
            cal.getTime();
        } catch (IllegalArgumentException iae) {
            return null;
        }

        String halfDay = null;
        cal = null;
        halfDay = (String) holiday.get("half-day");

        // half-day must be present and numeric. A missing value makes parseInt throw
        // NumberFormatException, which is not caught here.
        int halfDayValue = Integer.parseInt(halfDay);
        HashMap holTimings = getHolidayTimings(sbmCal, year, month, date, name,
                halfDayValue);

        HashMap holidayInfo = new HashMap();
        holidayInfo.put("name", name);
        holidayInfo.put("type", "HD");
        holidayInfo.put("half-day", new Integer(halfDayValue));
        holidayInfo.putAll(holTimings);

        return holidayInfo;
    }

    /**
     * Gets the holiday timings that are derived from the business hours.
     *
     * @param sbmCal   The calendar basic information
     * @param year     The year for which the holiday timings should be
     *                   retrieved
     * @param month    The month
     * @param date     The date
     * @param holName  The holiday name
     * @param halfDayValue The half day value
     * @return The holiday timings that are derived from the business hours
     */
    public HashMap getHolidayTimings(final SBMCalendarInfo sbmCal,
            final int year, final int month, final int date,
            final String holName, final int halfDayValue) {
        Locale locale = sbmCal.getLocale();
        TimeZone timeZone = sbmCal.getTimeZone();
        BusinessHours bizHours = sbmCal.getBusinessHours();

        BusinessHourInfo regBizHourInfo = bizHours.getRegularBusinessHours();
        long dayStartTime = regBizHourInfo.getWorkStartTime();
        long dayEndTime = regBizHourInfo.getWorkEndTime();
        long duration = regBizHourInfo.getWorkHours();

        long lunchStartTime = sbmCal.getLunchStartTime();
        long lunchEndTime = sbmCal.getLunchEndTime();

        Calendar cal = Calendar.getInstance(timeZone, locale);
        cal.set(year, month, date, (int) (dayStartTime / 100),
                (int) (dayStartTime % 100), 0);
        cal.set(Calendar.MILLISECOND, 0);

        long holidayTime = (cal.getTime()).getTime();

        // Only a warning. The holiday timings below always use the regular hours and the
        // calendar's lunch times.
        if (bizHours.hasSpecialBusinessHours(cal)
                && bizHours.hasSpecialBusinessHoursDate(cal)) {
            CalendarUtil.warnMessage("\nThe special business hours for the date <"
                    + cal.getTime()
                    + "> that is defined for the holiday <"
                    + holName
                    + "> will be ignored.");
        }

        // Full-day holidays store these BusinessHours results as actual-start and actual-end. The
        // half-day branches below overwrite one of them.
        long previousDay = bizHours.getPreviousDay(timeZone, locale,
                holidayTime);
        long nextDay = bizHours.getNextDay(timeZone, locale, holidayTime);
        long holStartTime = holidayTime;
        long actualStart = previousDay;
        long actualEnd = nextDay;

        // halfDayValue 0 keeps the full working day. 1 covers the morning up to lunch end. Any
        // other value covers the afternoon from lunch start.
        if (halfDayValue != 0) {
            if (halfDayValue == 1) {
                // Morning
                long adjLunchHours = 0;

                // For a third shift, lunch may fall on the next day
                if (sbmCal.isThirdShift()
                        && (lunchStartTime < dayEndTime - 2400)) {
                    // Times are HHMM-style longs. On a third shift the day end is past 2400, and a
                    // lunch start below dayEndTime - 2400 belongs to the next day. For example,
                    // with start 2200, end 3000 and lunch 0200-0300, the lunch becomes 2600-2700.
                    adjLunchHours = 2400;
                }

                // Morning half-day runs from the regular start to the (possibly shifted) lunch
                // end. The holiday still starts at holStartTime.
                duration = CalendarUtil.getMilliseconds(lunchEndTime
                        + adjLunchHours)
                        - CalendarUtil.getMilliseconds(dayStartTime);
                actualEnd = holStartTime + duration;
            } else {
                long adjLunchHours = 0;

                // For a third shift, lunch may fall on the next day
                if (sbmCal.isThirdShift()
                        && (lunchStartTime < dayEndTime - 2400)) {
                    adjLunchHours = 2400;
                }

                // Afternoon half-day runs from the (possibly shifted) lunch start to the regular
                // day end.
                duration = CalendarUtil.getMilliseconds(dayEndTime)
                        - CalendarUtil.getMilliseconds(lunchStartTime
                                + adjLunchHours);
                // Moves the holiday start from the day start to the lunch start. Because of this,
                // an afternoon holiday's date key differs from a weekend entry on the same day.
                holStartTime += (CalendarUtil
                        .getMilliseconds(lunchStartTime + adjLunchHours) - CalendarUtil
                        .getMilliseconds(dayStartTime));
                // Only the afternoon case moves actual-start. The morning case moves actual-end
                // instead.
                actualStart = holStartTime;
            }
        }

        HashMap holTimings = new HashMap();
        holTimings.put("duration", new Long(duration));
        holTimings.put("date", new Long(holStartTime));
        holTimings.put("actual-start", new Long(actualStart));
        holTimings.put("actual-end", new Long(actualEnd));

        return holTimings;
    }

    /**
     * Indicates whether a date already exists in the holiday list.
     *
     * @param allDates The holiday dates
     * @param cal      The holiday calendar
     * @return <code>true</code> if the date already exists, otherwise
     *         <code>false</code>.
     */
    private boolean isDuplicate(final HashSet allDates, final HashMap cal) {
        // The date key is the stamped start time in milliseconds. Callers must put it into the map
        // as a Long.
        long time = ((Long) cal.get("date")).longValue();

        if (allDates.isEmpty()) {
            allDates.add(new Long(time));

            return false;
        }

        Iterator iter = allDates.iterator();

        while (iter.hasNext()) {
            long val = ((Long) iter.next()).longValue();

            if (val == time) {
                return true;
            }
        }

        // A newly seen time is recorded here, so a later entry with the same time is reported as a
        // duplicate.
        allDates.add(new Long(time));

        return false;
    }

    /**
     * Gets the date for a given year and month.
     *
     * @param sbmCal  The calendar basic information
     * @param year    The year for which the date has to be retrieved
     * @param holiday The holiday details for which the date has to be retrieved
     * @return The date for a given year and month
     */
    private int getDate(final SBMCalendarInfo sbmCal, final int year,
            final HashMap holiday) {
        String calName = sbmCal.getName();
        Locale locale = sbmCal.getLocale();
        TimeZone timeZone = sbmCal.getTimeZone();

        // An explicit non-blank day wins over dow/occurrence. Its range is not checked here;
        // getHoliday's non-lenient check rejects bad values.
        if (holiday.containsKey("day")) {
            String dateString = (String) holiday.get("day");

            if ((dateString != null) && (dateString.trim().length() != 0)) {
                try {
                    int date = Integer.parseInt(dateString);

                    return date;
                } catch (Exception e) {
                    throw new RuntimeException(
                            "CalDataController.getDate() : "
                                    + "For the calendar <" + calName
                                    + ">, the date <" + dateString + "> is not "
                                    + "a valid date for holiday");
                }
            }
        }

        String mth = (String) holiday.get("month");
        int month = CalendarUtil.getMonth(mth);

        String dow = (String) holiday.get("dow");
        int day = CalendarUtil.getDay(dow);
        int occurrence = 0;

        try {
            String occur = (String) holiday.get("occurrence");
            occurrence = CalendarUtil.getOccurrence(occur);
        } catch (Exception e) {
            throw new RuntimeException("CalDataController.getDate() "
                    + "For the calendar <" + calName + "> "
                    + "Invalid occurence for holiday \n" + e.getMessage());
        }

        Calendar scal = Calendar.getInstance(timeZone, locale);
        scal.set(year, month, 1, 0, 0, 0);
        scal.set(Calendar.MILLISECOND, 0);

        Calendar ecal = Calendar.getInstance(timeZone, locale);
        ecal.setTime(scal.getTime());
        ecal.add(Calendar.MONTH, 1);

        long eval = (ecal.getTime()).getTime();
        int date = 1;

        // Get the dates belonging to the 'occurence' of the 'day'
        while ((scal.getTime()).getTime() < eval) {
            int dayofweek = scal.get(Calendar.DAY_OF_WEEK);
            int dayOfMonth = scal.get(Calendar.DAY_OF_MONTH);

            if (dayOfMonth == 1) {
                // Same trick as the weekend scan: with the week starting on the 1st's weekday,
                // WEEK_OF_MONTH equals the occurrence number of the day being checked.
                scal.setFirstDayOfWeek(dayofweek);
            }

            if (dayofweek == day) {
                date = scal.get(Calendar.DAY_OF_MONTH);
                int weekno = scal.get(Calendar.WEEK_OF_MONTH);

                if (occurrence == weekno) {
                    return date;
                }
            }

            scal.add(Calendar.DAY_OF_YEAR, 1);
            scal.set(Calendar.SECOND, 0);
            scal.set(Calendar.MILLISECOND, 0);
        }

        // For LAST no week number matches, so the loop runs to the month end. 'date' then holds
        // the last matching weekday seen. Every weekday occurs in every month, so this never
        // returns the initial 1 by accident.
        if (occurrence == CalendarUtil.Occurrence.LAST.getOccurrenceValue()) {
            return date;
        }

        // The requested occurrence is absent, such as a fifth Monday in a month with four. The
        // caller treats a negative date as "no holiday this year".
        return -1;
    }

    /**
     * Gets the xml contents for a given calendar.
     *
     * @param calName The calendar name
     * @return The xml contents
     */
    public String getCalendarXML(final String calName) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.getCalendarXML() Invalid calendar name "
                            + "specified to get the calendar xml");
        }

        return (SBMCalendarDAO.self()).getXML(calName);
    }

    /**
     * Gets the meta data information for a given calendar. This value object
     * can be used for viewing, editing the calendar contents and so on.
     *
     * @param calName The calendar name
     * @return The meta data value object
     */
    public CalendarVO getCalendarMetaData(final String calName) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException("CalDataController.getCalendarMetaData() "
                    + "Invalid calendar name specified to get the "
                    + "calendar meta data");
        }

        String xmlContents = (SBMCalendarDAO.self()).getXML(calName);
        ArrayList calendars = CalendarParser.parse(xmlContents);

        for (int ix = 0; ix < calendars.size(); ix++) {
            CalendarVO calVO = (CalendarVO) calendars.get(ix);

            // The stored XML may hold several calendars. Only an exact, case-sensitive name match
            // is returned.
            if ((calVO.getCalendarName()).equals(calName)) {
                return calVO;
            }
        }

        throw new RuntimeException("CalDataController.getCalendarMetaData() "
                + "The calendar <" + calName + "> does not exist");
    }

    /**
     * Removes the given calendar. This will delete all calendar
     * related information from the database.
     *
     * @param calName The calendar name
     */
    public void remove(final String calName) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.remove() Invalid calendar name "
                            + "specified to remove the calendar");
        }

        // Fails before any delete when the calendar is unknown. The three tables are then cleared
        // in turn: calendar, business hours, holidays.
        if (!(SBMCalendarDAO.self()).isExists(calName, null)) {
            throw new RuntimeException(
                    "CalDataController: calendar removal failed "
                            + "as the specified calendar <" + calName + "> "
                            + "does not exist");
        }

        (SBMCalendarDAO.self()).delete(calName);
        (SBMBizHoursDAO.self()).deleteBusinessHours(calName);
        (SBMHolidayDAO.self()).deleteHolidays(calName);
    }

    /**
     * Gets all the calendars defined and for each calendar, it retrieves the
     * calendar and years information.
     *
     * @return The list of calendar and years information
     */
    public ArrayList getCalendars() {
        ArrayList sbmCalendarInfoList = (SBMCalendarDAO.self()).readCalendarInfo();

        for (int indx = 0; indx < sbmCalendarInfoList.size(); indx++) {
            SBMCalendarInfo sbmCalendarInfo = (SBMCalendarInfo) sbmCalendarInfoList
                    .get(indx);
            // Years come from a separate lookup per calendar, costing one call per calendar in the
            // list.
            sbmCalendarInfo.setYears(CalendarUtil
                    .getCalendarYears(sbmCalendarInfo.getName()));
        }

        return sbmCalendarInfoList;
    }

    /**
     * Gets all the calendars of the specified types.
     *
     * @param types the types of calendars.
     * @return the calendars.
     */
    public ArrayList getCalendars(final int[] types) {
        return (SBMCalendarDAO.self()).getCalendars(types);
    }

    /**
     * Gets all the calendars not of the specified types.
     *
     * @param types the types of calendars to be excluded.
     * @return the calendars.
     */
    public ArrayList getCalendarsNotofTypes(final int[] types) {
        return (SBMCalendarDAO.self()).getCalendarsNotofTypes(types);
    }


    /**
     * Gets the calendar basic information for a given calendar.
     *
     * @param calName The calendar name
     * @return The calendar basic information
     */
    public SBMCalendarInfo getCalendar(final String calName) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.getCalendar() Invalid calendar "
                            + "name specified to retrieve the calendar information");
        }

        try {
            return (SBMCalendarDAO.self()).readCalendar(calName);
        } catch (SQLException sqle) {
            throw new RuntimeException(
                    "CalDataController.getCalendar(): "
                            + " Error in retrieving the information for "
                            + "calendar <" + calName + ">" + "\n"
                            + CalendarUtil.getStackTrace(sqle));
        }
    }

    /**
     * Gets the information for a given calendar along with the existing
     * holidays.
     *
     * @param calName      The calendar name
     * @param withHolidays Indicates whether to include holidays
     * @return The calendar basic information
     */
    public SBMCalendarInfo getCalendar(final String calName,
            final boolean withHolidays) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.getCalendar() Invalid calendar "
                            + "name specified to retrieve the calendar information");
        }

        try {
            return (SBMCalendarDAO.self()).readCalendar(calName, withHolidays);
        } catch (SQLException sqle) {
            throw new RuntimeException(
                    "CalDataController.getCalendar(): "
                            + " Error in retrieving the information for "
                            + "calendar <" + calName + ">" + "\n"
                            + CalendarUtil.getStackTrace(sqle));
        }
    }

    /**
     * Creates the holiday record for a given calendar.
     *
     * @param calName     The calendar name
     * @param holidayInfo The holiday information
     */
    public void createHoliday(final String calName, final HashMap holidayInfo) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.createHoliday() Invalid "
                    + "calendar name specified to create holiday record");
        }

        String strYear = (String) holidayInfo.get("year");

        if ((strYear == null) || (strYear.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.createHoliday() Year is not specified "
                            + "to create holiday record for calendar <" + calName
                            + ">");
        }

        // A non-numeric year throws NumberFormatException uncaught.
        int year = Integer.parseInt(strYear);
        SBMCalendarInfo sbmCal = getCalendar(calName);
        HashMap hol = getHoliday(sbmCal, year, holidayInfo);

        // A date that doesn't exist in the given year, or a missing occurrence, ends the call
        // silently with nothing written.
        if (hol == null) {
            return;
        }

        long holTime = ((Long) hol.get("date")).longValue();

        // The existing holiday at the same timestamp is deleted first, so creating a holiday again
        // replaces it rather than adding a second row.
        try {
            (SBMHolidayDAO.self()).deleteHoliday(calName, year, holTime);
            (SBMHolidayDAO.self()).createHoliday(calName, year, hol, false);
        } catch (SQLException sqle) {
            throw new RuntimeException("CalDataController.createHoliday(): "
                    + " Error in creating the holiday record for the"
                    + " calendar <" + calName + ">" + "\n"
                    + CalendarUtil.getStackTrace(sqle));
        }
    }

    /**
     * Deletes a holiday from the database for a given calendar.
     *
     * @param calName     The calendar name
     * @param holidayInfo The holiday information
     */
    public void deleteHoliday(final String calName, final HashMap holidayInfo) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.deleteHoliday() Invalid "
                            + "calendar name specified to delete holiday record");
        }

        String strYear = (String) holidayInfo.get("year");

        if ((strYear == null) || (strYear.trim().length() == 0)) {
            throw new RuntimeException(
                    "CalDataController.deleteHoliday() Year is not specified "
                            + "to delete holiday record for calendar <" + calName
                            + ">");
        }

        int year = Integer.parseInt(strYear);
        SBMCalendarInfo sbmCal = getCalendar(calName);
        HashMap hol = getHoliday(sbmCal, year, holidayInfo);

        // Deletion resolves the date the same way as creation. A holiday that maps to no date is a
        // silent no-op.
        if (hol == null) {
            return;
        }

        long holTime = ((Long) hol.get("date")).longValue();

        try {
            (SBMHolidayDAO.self()).deleteHoliday(calName, year, holTime);
        } catch (SQLException sqle) {
            throw new RuntimeException(
                    "CalDataController.deleteHoliday(): "
                            + " Error in deleting the holiday record for the "
                            + "calendar <" + calName + ">" + "\n"
                            + CalendarUtil.getStackTrace(sqle));
        }
    }

    /**
     * Gets the list of holidays for a given calendar.
     *
     * @param calName The calendar name
     * @param fromDate The start date
     * @param toDate   The end date
     * @return The list of holidays
     */
    public ArrayList getHolidays(final String calName, final long fromDate,
            final long toDate) {
        if ((calName == null) || (calName.trim().length() == 0)) {
            throw new RuntimeException("CalDataController.getHolidays() Invalid "
                    + "calendar name specified to get the holiday records");
        }

        return (SBMHolidayDAO.self()).readHolidays(calName, fromDate, toDate);
    }

    /**
     * Creates the calendars from the xml file given on the command line.
     *
     * @param args The arguments list
     */
    public static void main(final String[] args) {
        String xmlFileName = null;

        try {
            xmlFileName = parseArgs(args);

            if (xmlFileName != null) {
                // Initialization happens only when a file name was resolved, so -help and bad
                // argument counts skip it.
                SBMCalendar.init(null);
                self().create(xmlFileName);
            }
        } catch (Exception err) {
            // Errors are printed rather than rethrown, so the process does not signal failure
            // through an exception.
            CalendarUtil.printMessage("Problem creating calendar with "
                    + xmlFileName + " : " + CalendarUtil.getStackTrace(err));
            return;
        } finally {
            // clean runs on every path, including -help and failures.
            SBMCalendar.clean();
        }
    }

    /**
     * Parses the arguments specified and sets the values.
     *
     * @param args The arguments list
     * @return The xml file name with absolute path
     */
    private static String parseArgs(final String[] args) {
        String calHome = System.getProperty("CAL_HOME");
        StringBuffer buff = new StringBuffer();
        // Base directory for relative names: CAL_HOME/conf/resources/common/. An unset CAL_HOME is
        // appended as the text "null".
        buff.append(calHome).append(System.getProperty("file.separator")).
                append("conf").append(System.getProperty("file.separator")).
                append("resources").append(System.getProperty("file.separator")).
                append("common").append(System.getProperty("file.separator"));

        if (args.length == 1) {
            String parameter = args[0].trim();

            if ("-help".equalsIgnoreCase(parameter)) {
                CalendarUtil
                        .printMessage("\nUsage: createcalendar <calendar-xml-file-name-with-abspath>");
                CalendarUtil.printMessage("Example1: createcalendar c:/temp/sbmcalendar.xml");
                CalendarUtil.printMessage("Example2: createcalendar -force ");
                CalendarUtil
                        .printMessage("Example3: createcalendar -force c:/temp/sbmcalendar.xml\n");

                return null;
            } else if ("-force".equalsIgnoreCase(parameter)) {
                // isForce is a static flag. Once set, it stays set for every later create call in
                // this JVM.
                CalendarUtil.isForce = true;
                buff.append("sbmcalendar.xml");

                CalendarUtil.printMessage("Using default path : "
                        + buff.toString()
                        + " for loading calender information as "
                        + "file name has not been specified as an argument ");

                return buff.toString();
            } else if (!"-force".equalsIgnoreCase(parameter)
                    && !"-help".equalsIgnoreCase(parameter)) {
                String fileName = args[0].trim();
                // Backslashes become forward slashes, so any name containing a slash is used as
                // given. Bare names are resolved under the base directory.
                fileName = fileName.replace('\\', '/');

                if (fileName.indexOf("/") != -1) {
                    // means the path is abs path including the file name.
                    return fileName.trim();
                }

                return buff.append(fileName).toString();
            }
        } else if (args.length == 2) {
            String parameter1 = args[0].trim();
            String parameter2 = args[1].trim();

            if ((parameter2 != null)
                    && "-force".equalsIgnoreCase(parameter1)) {
                CalendarUtil.isForce = true;
                String fileName = parameter2;
                fileName = fileName.replace('\\', '/');

                if (fileName.indexOf("/") != -1) {
                    // means the path is abs path including the file name.
                    return fileName.trim();
                }

                return buff.append(fileName).toString();
            }
        } else {
            CalendarUtil.printMessage("Please specify correct number of "
                    + "arguments \n Usage : "
                    + "createcalendar c:/temp/sbmcalendar.xml or  \n\t "
                    + "createCalendar -force or \n\t "
                    + "createCalendar -force c:/temp/sbmcalendar.xml");
        }

        return null;
    }
}
