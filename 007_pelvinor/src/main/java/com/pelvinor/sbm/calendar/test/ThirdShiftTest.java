/*
 * Checks SBMCalendar.getDueDate against fixed expected results, by default on the calendar named
 * "thirdshiftcal". The constructor initializes SBMCalendar, loads the calendar and fills twelve
 * cases in initDates. verifyDueDates then runs one case or all of them, using a single shared
 * Calendar. Each case is an int[6] in actDates holding year, month, day, hour, minute and duration
 * in ms, with the matching expected due date at the same index of expectedDates. main parses
 * paired command-line options and always calls SBMCalendar.clean in its finally block.
 */
package com.pelvinor.sbm.calendar.test;

import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.svo.BizCalendar;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class ThirdShiftTest {

	private static final String TEST_CAL = "thirdshiftcal";
	/**
	 * Holds int[6] arrays typed as Object; verifyDueDates casts each one back, so any other type
	 * stored here fails with ClassCastException.
	 */
	private Object[] actDates = null;
	private Calendar[] expectedDates = null;
	private SBMCalendar sbmCal = null;

	public ThirdShiftTest(HashMap argsMap) throws Exception {
		SBMCalendar.init(null);
		// Only "true", in any letter case, turns debug on.
		boolean debug = new Boolean((String) argsMap.get("-debug"))
				.booleanValue();
		if (debug) {
			SBMCalendar.setDebug(debug);
		}
		String calName = (String) argsMap.get("-cal");
		if (calName == null) {
			calName = TEST_CAL;
		}
		sbmCal = new SBMCalendar(calName);
		// initDates needs sbmCal set first, because getCalendarInstance reads its zone and locale.
		initDates();
		int testcase = Integer.parseInt((String) argsMap.get("-testcase"));
		verifyDueDates(testcase);
	}

	private Calendar getCalendarInstance() {
		return Calendar.getInstance(sbmCal.getTimeZone(), sbmCal.getLocale());
	}

	private void verifyDueDates(int testcase) throws Exception {
		CalendarUtil.printMessage("\nCalendar Information");
		CalendarUtil.printMessage("Name           : " + sbmCal.getName());
		CalendarUtil.printMessage("Locale         : " + sbmCal.getLocale());
		CalendarUtil.printMessage("TimeZone       : "
				+ sbmCal.getTimeZone().getID());

		String[] zones = TimeZone.getAvailableIDs();
		for (int k = 0; k < zones.length; k++) {
		}
		// One Calendar is created here and reused by every case. Each case overwrites year through
		// second and zeroes milliseconds, so those values do not carry over between cases.
		Calendar cal = getCalendarInstance();
		// -1, main's default, runs all twelve cases; any other value is 1-based, so 12 maps to
		// index 11 and 0 or 13 throws.
		if (testcase == -1) {
			for (int ii = 0; ii < actDates.length; ii++) {
				verifyDueDates(cal, ii);
			}
		} else {
			if ((testcase < 1) || (testcase > actDates.length)) {
				throw new RuntimeException("The testcase number <" + testcase
						+ "> is not valid");
			}

			verifyDueDates(cal, testcase - 1);
		}
	}

	private void verifyDueDates(Calendar cal, int testcase) throws Exception {

		int[] date = (int[]) actDates[testcase];
		cal.set(date[0], date[1], date[2], date[3], date[4], 0);
		cal.set(Calendar.MILLISECOND, 0);

		// date[5] is passed as the second argument. Every value here fits in an int: 84 hours is
		// 302,400,000 ms, and the int limit is reached only at about 596 hours.
		BizCalendar bizdt = new BizCalendar(cal.getTime().getTime(), date[5]);
		Calendar duedt = sbmCal.getDueDate(bizdt);
		Calendar expectedDate = expectedDates[testcase];

		CalendarUtil.printMessage("\nTest Case " + (testcase + 1));
		CalendarUtil.printMessage("=============");
		CalendarUtil.printMessage("Activation date: " + cal.getTime());
		// Hours and minutes are derived from the ms value. For case 2, 23,400,000 / 3,600,000 = 6
		// hours, and the remainder 1,800,000 / 60,000 = 30 minutes.
		CalendarUtil.printMessage("Duration: " + (date[5] / (1000 * 60 * 60))
				+ " hours and "
				+ ((date[5] % (1000 * 60 * 60)) / (1000 * 60)) + " minutes");
		CalendarUtil.printMessage("Due date: " + duedt.getTime());
		// The match checks year, month, day, hour of day and minute only, each read in its own
		// Calendar's zone. Seconds and milliseconds are ignored, so a due date off by less than a
		// minute within the same minute still passes.
		if ((duedt.get(Calendar.YEAR) == expectedDate.get(Calendar.YEAR))
				&& (duedt.get(Calendar.MONTH) == expectedDate
						.get(Calendar.MONTH))
				&& (duedt.get(Calendar.DATE) == expectedDate
						.get(Calendar.DATE))
				&& (duedt.get(Calendar.HOUR_OF_DAY) == expectedDate
						.get(Calendar.HOUR_OF_DAY))
				&& (duedt.get(Calendar.MINUTE) == expectedDate
						.get(Calendar.MINUTE))) {
			CalendarUtil.printMessage("SUCCESS");
		} else {
			CalendarUtil.printMessage("FAILURE");
			CalendarUtil.printMessage("Expected date: "
					+ expectedDate.getTime());
		}
		CalendarUtil.printMessage("");
	}

	private void initDates() {
		// Both arrays are sized for exactly twelve cases, and every slot is filled below. Adding a
		// case needs both sizes raised, or the index runs past the end.
		actDates = new Object[12];
		expectedDates = new Calendar[12];
		Calendar c = null;
		int[] array = new int[6];
		int testcaseCount = 0;

		// Case 1: 3 hours from 6 PM on Thu, 16 Jan 2003
		array = new int[6];
		array[0] = 2003;
		// The month is whatever CalendarUtil.getMonth returns for the abbreviation, and it is
		// handed straight to Calendar.set. The expected dates use Calendar month constants
		// directly.
		array[1] = CalendarUtil.getMonth("JAN");
		array[2] = 16;
		array[3] = 18;
		array[4] = 0;
		array[5] = 3 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		// Built with getCalendarInstance like the activation date, so both are in the test
		// calendar's zone and locale.
		c.set(2003, Calendar.JANUARY, 17, 23, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 2: 6 hours 30 minutes from 11 PM on Wed, 29 Jan 2003
		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("JAN");
		array[2] = 29;
		array[3] = 23;
		array[4] = 0;
		// (6 * 60 + 30) * 60 * 1000 = 390 minutes = 23,400,000 ms.
		array[5] = (6 * 60 + 30) * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.JANUARY, 30, 23, 30, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 3: 17 hours from 1:55 PM on 13 Oct 2003
		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("OCT");
		array[2] = 13;
		array[3] = 13;
		array[4] = 55;
		array[5] = 17 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.OCTOBER, 15, 23, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 4: 55 hours from 5 PM on 1 Oct 2003

		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("OCT");
		array[2] = 1;
		array[3] = 17;
		array[4] = 0;
		array[5] = 55 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		// A literal with a leading zero, such as 06, is octal in Java. 06, 04, 02, 01 and 05 equal
		// their decimal values, but 08 or 09 would not compile.
		c.set(2003, Calendar.OCTOBER, 11, 06, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 5: 54 hours from 5:32 PM on 24 Oct 2003

		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("OCT");
		array[2] = 24;
		array[3] = 17;
		array[4] = 32;
		array[5] = 54 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.NOVEMBER, 4, 04, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 6: 60 hours from 7 AM on 2 Oct 2003
		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("OCT");
		array[2] = 2;
		array[3] = 7;
		array[4] = 0;
		array[5] = 60 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.OCTOBER, 15, 2, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 7: 84 hours from 10 AM on 25 Oct 2003
		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("OCT");
		array[2] = 25;
		array[3] = 10;
		array[4] = 0;
		array[5] = 84 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.NOVEMBER, 11, 02, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 8: 51 hours from 5:32 PM on 11 Oct 2003

		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("OCT");
		array[2] = 11;
		array[3] = 17;
		array[4] = 32;
		array[5] = 51 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.OCTOBER, 22, 01, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 9: 11 hours from 5:32 PM on 26 Dec 2003

		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("DEC");
		array[2] = 26;
		array[3] = 17;
		array[4] = 32;
		array[5] = 11 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.DECEMBER, 31, 01, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 10: 5 hours from 4 AM on Fri, 14 Mar 2003
		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("MAR");
		array[2] = 14;
		array[3] = 4;
		array[4] = 0;
		array[5] = 5 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.MARCH, 15, 01, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 11: 5 hours from 4:20 AM on Fri, 14 Mar 2003
		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("MAR");
		array[2] = 14;
		array[3] = 4;
		array[4] = 20;
		array[5] = 5 * 60 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.MARCH, 15, 01, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
		testcaseCount++;

		// Case 12: 2 hours 10 minutes from 2 AM on Fri, 14 Mar 2003
		array = new int[6];
		array[0] = 2003;
		array[1] = CalendarUtil.getMonth("MAR");
		array[2] = 14;
		array[3] = 2;
		array[4] = 0;
		// 2 * 3,600,000 + 10 * 60,000 = 7,800,000 ms.
		array[5] = 2 * 60 * 60 * 1000 + 10 * 60 * 1000;
		actDates[testcaseCount] = array;
		c = getCalendarInstance();
		c.set(2003, Calendar.MARCH, 14, 05, 10, 0);
		c.set(Calendar.MILLISECOND, 0);
		expectedDates[testcaseCount] = c;
	}

	private static void printUsage() {
		System.out.println("Usage:");
		System.out
				.println("com.pelvinor.sbm.calendar.test.ThirdShiftTest [options]");
		System.out.println("    where options include:");
		System.out.println("    -cal <calendar name>");
		System.out.println("    -testcase <test case number>");
		System.out.println("    -debug <true/false>");
	}

	public static void main(String[] args) {
		try {
			HashMap argsMap = new HashMap();
			argsMap.put("-cal", null);
			argsMap.put("-testcase", "-1");
			argsMap.put("-debug", "false");

			if (args != null && args.length > 0) {
				// Same pair rule as elsewhere: an odd count prints usage and returns, and clean
				// still runs through finally. The -testcase value is parsed later, so a non-number
				// shows up as a caught NumberFormatException.
				if (args.length % 2 != 0) {
					printUsage();
					return;
				}

				for (int ix = 0; ix < args.length; ix += 2) {
					argsMap.put(args[ix], args[ix + 1]);
				}
			}

			new ThirdShiftTest(argsMap);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SBMCalendar.clean();
		}
	}
}
