/*
 * Runs a console check of a business calendar's due-date and duration results against a fixed
 * table of cases. The constructor initialises SBMCalendar, loads the named calendar, fills two
 * parallel arrays, then runs the due-date pass and the duration pass over the same case selection.
 * Index i pairs actDates[i] (year, month, day, hour, minute, duration in ms) with the Calendar in
 * expectedDates[i]. The due-date pass goes from start plus duration to an end date, the duration
 * pass goes from start to the expected end, and each case prints SUCCESS or FAILURE rather than
 * throwing. main turns flag/value pairs into a map and calls SBMCalendar.clean on every exit path.
 */
package com.pelvinor.sbm.calendar.test;

import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.svo.BizCalendar;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * DueDateTest.java
 * <p>
 * A test class that verifies due dates and durations computed by a business
 * calendar for given start dates and durations.
 */
public class DueDateTest {

  /**
   * Each element is an int[6] stored as Object and cast back on use; its index must match the same
   * index in expectedDates.
   */
  private Object[] actDates = null;
  private Calendar[] expectedDates = null;
  /**
   * Must be assigned before initDates runs, because getCalendarInstance reads this calendar's time
   * zone and locale.
   */
  private SBMCalendar sbmCal = null;
  private static final String TEST_CAL = "TestCal";

  /* **********
   * Constructor 
   * **********/

  public DueDateTest(HashMap argsMap) throws Exception {

    // SBMCalendar.init is called before any SBMCalendar is built, and main's finally block pairs
    // it with SBMCalendar.clean.
    SBMCalendar.init(null);

    // The Boolean(String) constructor yields true only for "true" in any letter case, so any other
    // text, or null, leaves debug off.
    boolean debug = new Boolean((String) argsMap.get("-debug")).booleanValue();
    if (debug)
      SBMCalendar.setDebug(debug);

    // main puts null here by default, so the calendar named by TEST_CAL is used unless -cal is
    // given.
    String calName = (String) argsMap.get("-cal");
    if (calName == null)
      calName = TEST_CAL;
    sbmCal = new SBMCalendar(calName);

    // Runs after sbmCal is set and before either pass, since both passes index into the arrays it
    // fills.
    initDates();
    // Integer.parseInt throws NumberFormatException on non-numeric text, and main only prints it;
    // the default "-1" selects every case.
    int testcase = Integer.parseInt((String) argsMap.get("-testcase"));
    verifyDueDates(testcase);
    verifyDurations(testcase);
  }

  /**
   * Fields set on this Calendar are read as wall-clock time in the calendar's own zone, so start
   * and expected dates share one frame.
   */
  private Calendar getCalendarInstance() {

    return Calendar.getInstance(sbmCal.getTimeZone(), sbmCal.getLocale());
  }

  private void verifyDueDates(int testcase) throws Exception {

    CalendarUtil.printMessage("*******************************************");
    CalendarUtil.printMessage("************  DUE DATE TESTS  *************");
    CalendarUtil.printMessage("*******************************************");
    CalendarUtil.printMessage("\nCalendar Information");
    CalendarUtil.printMessage("Name           : " + sbmCal.getName());
    CalendarUtil.printMessage("Locale         : " + sbmCal.getLocale());
    CalendarUtil.printMessage("TimeZone       : " + sbmCal.getTimeZone().getID());

    String[] zones = TimeZone.getAvailableIDs();
    for (int k = 0; k < zones.length; k++)
      ;

    Calendar cal = getCalendarInstance();
    // -1 runs every case; a number from 1 to 32 maps to index testcase - 1; any other value
    // throws, so the duration pass never runs.
    if (testcase == -1) {
      for (int ii = 0; ii < actDates.length; ii++)
        verifyDueDates(cal, ii);
    }
    else if (testcase >= 1 && testcase <= actDates.length) {
      verifyDueDates(cal, testcase - 1);
    }
    else {
      throw new RuntimeException("The testcase number <" + testcase
          + "> is not valid");
    }
  }

  /**
   * One Calendar is reused for every case; set overwrites year through second and the next line
   * clears milliseconds, so nothing carries over. Example: case 1 starts 13 Oct 2003 07:00 with
   * 10800000 ms (3 h) and expects 13:00 the same day.
   */
  private void verifyDueDates(Calendar cal, int testcase) throws Exception {

    int[] date = (int[]) actDates[testcase];
    // Calendar.set takes a zero-based month, so the table's month must already be zero-based,
    // matching the literal 9 used for October in expected dates.
    cal.set(date[0], date[1], date[2], date[3], date[4], 0);
    cal.set(Calendar.MILLISECOND, 0);

    // BizCalendar is built here from the start instant in epoch milliseconds and the duration in
    // milliseconds.
    BizCalendar bizdt = new BizCalendar(cal.getTime().getTime(), date[5]);

    Calendar duedt = sbmCal.getDueDate(bizdt);
    Calendar expectedDate = expectedDates[testcase];

    CalendarUtil.printMessage("\nTest Case " + (testcase + 1));
    CalendarUtil.printMessage("=============");
    CalendarUtil.printMessage("Activation date: " + cal.getTime());
    // Example: 4500000 ms gives 4500000 / 3600000 = 1 hour and 900000 / 60000 = 15 minutes.
    CalendarUtil.printMessage("Duration: " + date[5] / 3600000
        + " hours and " + date[5] % 3600000 / 60000 + " minutes");
    CalendarUtil.printMessage("Due date: " + duedt.getTime());

    //  check only year, month, date and time
    if (duedt.get(Calendar.YEAR) == expectedDate.get(Calendar.YEAR)
        && duedt.get(Calendar.MONTH) == expectedDate.get(Calendar.MONTH)
        && duedt.get(Calendar.DAY_OF_MONTH) == expectedDate
            .get(Calendar.DAY_OF_MONTH)
        && duedt.get(Calendar.HOUR_OF_DAY) == expectedDate
            .get(Calendar.HOUR_OF_DAY)
        && duedt.get(Calendar.MINUTE) == expectedDate.get(Calendar.MINUTE)) {

      CalendarUtil.printMessage("SUCCESS");
    }
    else {

      // A mismatch is only printed, so later cases still run and the process ends normally.
      CalendarUtil.printMessage("FAILURE");
      CalendarUtil.printMessage("Expected date: " + expectedDate.getTime());
    }
    CalendarUtil.printMessage("");
  }

  /**
   * Uses the same case selection as verifyDueDates; an invalid number has already thrown there, so
   * this branch is reached only with valid input.
   */
  private void verifyDurations(int testcase) throws Exception {

    CalendarUtil.printMessage("*******************************************");
    CalendarUtil.printMessage("************  DURATION TESTS  *************");
    CalendarUtil.printMessage("*******************************************");
    CalendarUtil.printMessage("\nCalendar Information");
    CalendarUtil.printMessage("Name           : " + sbmCal.getName());
    CalendarUtil.printMessage("Locale         : " + sbmCal.getLocale());
    CalendarUtil.printMessage("TimeZone       : " + sbmCal.getTimeZone().getID());

    String[] zones = TimeZone.getAvailableIDs();
    for (int k = 0; k < zones.length; k++)
      ;

    Calendar cal = getCalendarInstance();
    if (testcase == -1) {
      for (int ii = 0; ii < actDates.length; ii++)
        verifyDurations(cal, ii);
    }
    else if (testcase >= 1 && testcase <= actDates.length) {
      verifyDurations(cal, testcase - 1);
    }
    else {
      throw new RuntimeException("The testcase number <" + testcase
          + "> is not valid");
    }
  }

  /**
   * Reverses the due-date check: start from the table and end from expectedDates go in, and the
   * stored duration is the expected answer. Example: case 1 spans 07:00 to 13:00 on 13 Oct 2003
   * and expects 10800000 ms (3 h), not the 6 elapsed hours.
   */
  private void verifyDurations(Calendar cal, int testcase) throws Exception {

    int[] date = (int[]) actDates[testcase];
    cal.set(date[0], date[1], date[2], date[3], date[4], 0);
    cal.set(Calendar.MILLISECOND, 0);
    // The start Date is captured now because cal is overwritten by the next case.
    Date startdate = cal.getTime();

    Calendar endDate = expectedDates[testcase];
    Date enddate = endDate.getTime();

    // The BizCalendar(Date, Date) constructor is used here, unlike the (millis, duration) form in
    // the due-date pass.
    long duration = sbmCal.getDuration(new BizCalendar(startdate, enddate));
    long expectedDuration = date[5];

    CalendarUtil.printMessage("\nTest Case " + (testcase + 1));
    CalendarUtil.printMessage("=============");
    CalendarUtil.printMessage("Start date: " + cal.getTime());
    CalendarUtil.printMessage("End date: " + endDate.getTime());
    CalendarUtil.printMessage("Duration is: " + duration);

    // Exact millisecond equality, whereas the due-date check ignores seconds and milliseconds.
    if (duration == expectedDuration) {
      CalendarUtil.printMessage("SUCCESS");
    }
    else {
      CalendarUtil.printMessage("FAILURE");
      CalendarUtil.printMessage("Expected duration is: " + expectedDuration);
    }
    CalendarUtil.printMessage("");
  }

  /**
   * Both arrays hold 32 slots and exactly 32 cases are written, so the valid testcase range 1..32
   * matches the filled slots; a new case needs both sizes raised.
   */
  private void initDates() {

    actDates = new Object[32];
    expectedDates = new Calendar[32];

    Calendar c = null;
    // Every case gets a fresh int[6] because actDates keeps the reference; reusing one array would
    // make all entries show the last case.
    int[] array = new int[6];

    int cnt = 0;

    // each entry: year, month, day, hour, minute, duration in milliseconds
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 13;
    array[3] = 7;
    array[4] = 0;
    array[5] = 10800000;
    actDates[cnt] = array;
    // Each expected value is a separate Calendar instance for the same reason the start arrays are
    // separate.
    c = getCalendarInstance();
    c.set(2003, 9, 13, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 13;
    array[3] = 7;
    array[4] = 0;
    array[5] = 18000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 14, 12, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("DEC");
    array[2] = 31;
    array[3] = 7;
    array[4] = 0;
    array[5] = 50400000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2004, 0, 2, 18, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 10;
    array[3] = 7;
    array[4] = 5;
    array[5] = 10800000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 10, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 10;
    array[3] = 7;
    array[4] = 10;
    array[5] = 18000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 10, 16, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 10;
    array[3] = 7;
    array[4] = 15;
    array[5] = 50400000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 14, 15, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 13;
    array[3] = 10;
    array[4] = 0;
    array[5] = 10800000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 13, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 13;
    array[3] = 13;
    array[4] = 55;
    array[5] = 61200000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 16, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 1;
    array[3] = 10;
    array[4] = 0;
    array[5] = 18000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 1, 16, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 1;
    array[3] = 17;
    array[4] = 0;
    // 198000000 ms is 55 hours, expected to run from 1 Oct 17:00 to 15 Oct 17:00.
    array[5] = 198000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 15, 17, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 31;
    array[3] = 17;
    array[4] = 32;
    array[5] = 39600000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    // Month 10 is November: 31 Oct 17:32 plus 39600000 ms (11 h) is expected to end 4 Nov 10:32.
    c.set(2003, 10, 4, 10, 32, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 24;
    array[3] = 17;
    array[4] = 32;
    array[5] = 194400000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 10, 5, 16, 32, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("NOV");
    array[2] = 30;
    array[3] = 7;
    array[4] = 0;
    array[5] = 10800000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 11, 1, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 12;
    array[3] = 7;
    array[4] = 0;
    array[5] = 18000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 14, 12, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 2;
    array[3] = 7;
    array[4] = 0;
    array[5] = 216000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 16, 16, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 11;
    array[3] = 7;
    array[4] = 5;
    array[5] = 10800000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 13, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 11;
    array[3] = 7;
    array[4] = 10;
    array[5] = 18000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 14, 12, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 11;
    array[3] = 7;
    array[4] = 15;
    array[5] = 50400000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 15, 15, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 2;
    array[3] = 10;
    array[4] = 0;
    array[5] = 14400000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 3, 15, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 2;
    array[3] = 10;
    array[4] = 0;
    array[5] = 252000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 18, 11, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 25;
    array[3] = 10;
    array[4] = 0;
    array[5] = 18000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 28, 12, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    //A duration that spans past the end of the month
    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 25;
    array[3] = 10;
    array[4] = 0;
    array[5] = 302400000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    // 302400000 ms is 84 hours, from 25 Oct 10:00 to 12 Nov 16:00.
    c.set(2003, 10, 12, 16, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 19;
    array[3] = 17;
    array[4] = 32;
    array[5] = 10800000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 20, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("OCT");
    array[2] = 11;
    array[3] = 17;
    array[4] = 32;
    array[5] = 183600000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 22, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("SEP");
    array[2] = 30;
    array[3] = 10;
    array[4] = 0;
    array[5] = 36000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 9, 1, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("MAR");
    array[2] = 30;
    array[3] = 9;
    array[4] = 0;
    array[5] = 36000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 3, 2, 13, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("JAN");
    array[2] = 25;
    array[3] = 20;
    array[4] = 0;
    // 4500000 ms is 1 h 15 min, from a 25 Jan 20:00 start to 27 Jan 11:15.
    array[5] = 4500000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 0, 27, 11, 15, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("NOV");
    array[2] = 28;
    array[3] = 15;
    array[4] = 0;
    array[5] = 36000000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 11, 2, 15, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("NOV");
    array[2] = 28;
    array[3] = 12;
    array[4] = 0;
    array[5] = 5400000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 10, 28, 14, 30, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("NOV");
    array[2] = 28;
    array[3] = 13;
    array[4] = 0;
    array[5] = 7200000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 10, 28, 16, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("NOV");
    array[2] = 28;
    array[3] = 13;
    array[4] = 20;
    // This case expects the same 16:00 end and 7200000 ms duration as the previous one that starts
    // at 13:00, though it starts at 13:20.
    array[5] = 7200000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 10, 28, 16, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;

    array = new int[6];
    array[0] = 2003;
    array[1] = CalendarUtil.getMonth("FEB");
    array[2] = 12;
    array[3] = 11;
    array[4] = 0;
    // 18300000 ms is 5 h 5 min, so 12 Feb 11:00 is expected to end 17:05 the same day.
    array[5] = 18300000;
    actDates[++cnt] = array;
    c = getCalendarInstance();
    c.set(2003, 1, 12, 17, 5, 0);
    c.set(Calendar.MILLISECOND, 0);
    expectedDates[cnt] = c;
  }

  /**
   * Printed only when the argument count is odd; a missing flag or an unknown flag does not
   * trigger it.
   */
  private static void printUsage() {

    System.out.println("Usage:");
    System.out
        .println("com.pelvinor.sbm.calendar.test.DueDateTest [options]");
    System.out.println("    where options include:");
    System.out.println("    -cal <calendar name>");
    System.out.println("    -testcase <test case number>");
    System.out.println("    -debug <true/false>");
  }

  public static void main(String[] args) {

    try {
      HashMap argsMap = new HashMap();
      // Defaults go in first so that pairs from the command line overwrite them; unknown flags are
      // stored but never read.
      argsMap.put("-cal", null);
      argsMap.put("-testcase", "-1");
      argsMap.put("-debug", "false");

      if (args != null && args.length > 0) {
        // An odd count means some flag has no value; the early return still runs the finally
        // block.
        if (args.length % 2 != 0) {
          printUsage();
          return;
        }
        // Arguments are read as flag/value pairs, so args[ix + 1] is always in range once the
        // count is even.
        for (int ix = 0; ix < args.length; ix += 2) {
          argsMap.put(args[ix], args[ix + 1]);
        }
      }

      new DueDateTest(argsMap);
    }
    catch (Exception e) {
      // Any exception, including an invalid testcase number, is printed here and not rethrown.
      e.printStackTrace();
    }
    finally {
      // Runs on every exit path, including the early return and after an exception.
      SBMCalendar.clean();
    }
  }

}
