/*
 * Runs command-line checks of SBMCalendar.getDuration. The constructor initializes SBMCalendar,
 * loads the named calendar (or "TestCal"), builds three fixed cases, then runs one case or all of
 * them. Start dates, end dates and expected durations are parallel arrays sharing an index, so
 * case n on the command line is index n-1 in each. Results are printed through
 * CalendarUtil.printMessage as SUCCESS or FAILURE, and main always calls SBMCalendar.clean in its
 * finally block.
 */
package com.pelvinor.sbm.calendar.test;

import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.svo.BizCalendar;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class DurationTest {

	private static final String TEST_CAL = "TestCal";
	/**
	 * Parallel to endDates and expDurations; initDates fills all three and they must keep the same
	 * length.
	 */
	private Calendar[] startDates = null;
	private Calendar[] endDates = null;
	private long[] expDurations = null;
	private SBMCalendar sbmCal = null;

	public DurationTest(HashMap argsMap) throws Exception {
		SBMCalendar.init(null);
		// A Boolean built from a String is true only for "true" in any letter case, so any other
		// value, including the default "false", leaves debug mode as it is.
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
		// Must run after sbmCal is assigned, because getCalendarInstance reads its time zone and
		// locale.
		initDates();
		// A non-numeric -testcase throws NumberFormatException, which main catches and prints.
		int testcase = Integer.parseInt((String) argsMap.get("-testcase"));
		verifyDurations(testcase);
	}

	private Calendar getCalendarInstance() {
		return Calendar.getInstance(sbmCal.getTimeZone(), sbmCal.getLocale());
	}

	private void verifyDurations(int testcase) throws Exception {
		CalendarUtil
				.printMessage("*******************************************");
		CalendarUtil
				.printMessage("************  DURATION TESTS  *************");
		CalendarUtil
				.printMessage("*******************************************");
		CalendarUtil.printMessage("\nCalendar Information");
		CalendarUtil.printMessage("Name           : " + sbmCal.getName());
		CalendarUtil.printMessage("Locale         : " + sbmCal.getLocale());
		CalendarUtil.printMessage("TimeZone       : "
				+ sbmCal.getTimeZone().getID());

		String[] zones = TimeZone.getAvailableIDs();
		for (int k = 0; k < zones.length; k++) {
		}
		// -1, the default set in main, runs every case; any other number is 1-based, so 1..3 maps
		// to indexes 0..2 and 0 or 4 throws.
		if (testcase == -1) {
			for (int ii = 0; ii < startDates.length; ii++) {
				verifyDuration(ii);
			}
		} else {
			if ((testcase < 1) || (testcase > startDates.length)) {
				throw new RuntimeException("The testcase number <" + testcase
						+ "> is not valid");
			}

			verifyDuration(testcase - 1);
		}
	}

	private void verifyDuration(int testcase) throws Exception {

		Calendar startDate = startDates[testcase];
		Date startdate = startDate.getTime();
		Calendar endDate = endDates[testcase];
		Date enddate = endDate.getTime();

		// The duration is compared to the expected value by exact millisecond equality, so a
		// difference of even 1 ms prints FAILURE.
		long duration = sbmCal.getDuration(new BizCalendar(startdate, enddate));
		long expDuration = expDurations[testcase];

		CalendarUtil.printMessage("\nTest Case " + (testcase + 1));
		CalendarUtil.printMessage("=============");
		CalendarUtil.printMessage("Start date: " + startdate);
		CalendarUtil.printMessage("End date: " + enddate);

		CalendarUtil.printMessage("Duration is: " + duration);
		if (duration == expDuration) {
			CalendarUtil.printMessage("SUCCESS");
		} else {
			CalendarUtil.printMessage("FAILURE");
			CalendarUtil.printMessage("Expected duration is: " + expDuration);
		}
		CalendarUtil.printMessage("");
	}

	private void initDates() {
		startDates = new Calendar[3];
		endDates = new Calendar[3];
		expDurations = new long[3];
		Calendar c = null;

		// Case-1 :Four hours between 7 AM and 3 PM on Wed, 12 Feb 2003
		c = getCalendarInstance();
		// Each Calendar comes from getCalendarInstance, so these wall-clock times are in the test
		// calendar's zone. Milliseconds are zeroed because getInstance starts from the current
		// instant.
		c.set(2003, Calendar.FEBRUARY, 12, 7, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		startDates[0] = c;
		c = getCalendarInstance();
		c.set(2003, Calendar.FEBRUARY, 12, 15, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		endDates[0] = c;
		// 4 * 60 * 60 * 1000 = 14,400,000 ms; the int product is widened to long on assignment.
		expDurations[0] = 4 * 60 * 60 * 1000;

		// Case-2 :Seven hours between 7 AM and 7 PM on Wed, 12 Feb 2003
		c = getCalendarInstance();
		c.set(2003, Calendar.FEBRUARY, 12, 7, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		startDates[1] = c;
		c = getCalendarInstance();
		c.set(2003, Calendar.FEBRUARY, 12, 19, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		endDates[1] = c;
		expDurations[1] = 7 * 60 * 60 * 1000;

		// Case-3 :Six hours between 11 AM and 7 PM on Wed, 12 Feb 2003
		c = getCalendarInstance();
		c.set(2003, Calendar.FEBRUARY, 12, 11, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		startDates[2] = c;
		c = getCalendarInstance();
		c.set(2003, Calendar.FEBRUARY, 12, 19, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		endDates[2] = c;
		expDurations[2] = 6 * 60 * 60 * 1000;
	}

	private static void printUsage() {
		System.out.println("Usage:");
		System.out
				.println("com.pelvinor.sbm.calendar.test.DurationTest [options]");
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
				// Options must come as name/value pairs. An odd count prints usage and returns,
				// and the finally block still calls clean. A repeated name overwrites the earlier
				// value, and unknown names are stored but never read.
				if (args.length % 2 != 0) {
					printUsage();
					return;
				}

				for (int ix = 0; ix < args.length; ix += 2) {
					argsMap.put(args[ix], args[ix + 1]);
				}
			}

			new DurationTest(argsMap);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SBMCalendar.clean();
		}
	}
}
