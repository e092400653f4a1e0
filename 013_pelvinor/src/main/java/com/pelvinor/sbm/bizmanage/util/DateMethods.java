/*
 * Every period bound starts from today(), which the private helpers move with set and add by a
 * signed offset. The public getters return the resulting instant in milliseconds. The duration
 * helpers divide a millisecond difference by a fixed unit.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Bounds of calendar periods (today, this/next/last week, month, quarter, year) as milliseconds in
 * the server's time zone, and durations between two times. Weeks start on the locale's first day.
 */
public class DateMethods {

	/** the period names the report generator offers */
	public static String[] getDateRanges() {
		return new String[] { "Today", "ThisWeek", "LastWeek", "ThisMonth", "LastMonth", "ThisQuarter",
				"LastQuarter", "ThisYear", "LastYear" };
	}

	/**
	 * A fresh calendar at the current time has its hour, minute, second and millisecond cleared,
	 * so every period bound falls at midnight.
	 */
	private static Calendar today() {
		Calendar c = new GregorianCalendar();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static Calendar week(int offset) {
		Calendar c = today();
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		// When setting the first weekday lands after today, the guard steps back one week, so the
		// current week never starts after today.
		if (c.getTimeInMillis() > today().getTimeInMillis())
			c.add(Calendar.WEEK_OF_YEAR, -1);
		c.add(Calendar.WEEK_OF_YEAR, offset);
		return c;
	}

	private static Calendar month(int offset) {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// add carries into the year: month(-1) in January gives December 1 of the year before.
		c.add(Calendar.MONTH, offset);
		return c;
	}

	private static Calendar quarter(int offset) {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Integer division snaps to the quarter's first month: August (MONTH 7) gives 7 / 3 * 3 =
		// 6, which is July.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
		// Offsets move whole quarters, so quarter(-1) in August gives April 1.
		c.add(Calendar.MONTH, 3 * offset);
		return c;
	}

	private static Calendar year(int offset) {
		Calendar c = today();
		c.set(Calendar.DAY_OF_YEAR, 1);
		c.add(Calendar.YEAR, offset);
		return c;
	}

	public static long getFirstMinuteOfToday() {
		return today().getTimeInMillis();
	}

	/** the last minute of today (23:59) */
	public static long getLastMinuteOfToday() {
		Calendar c = today();
		// Seconds and milliseconds stay 0 from today(), so the result is 23:59:00.000.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		return c.getTimeInMillis();
	}

	public static long getFirstMinuteOfThisWeek() {
		return week(0).getTimeInMillis();
	}

	public static long getFirstMinuteOfNextWeek() {
		return week(1).getTimeInMillis();
	}

	public static long getFirstMinuteOfLastWeek() {
		return week(-1).getTimeInMillis();
	}

	public static long getFirstMinuteOfThisMonth() {
		return month(0).getTimeInMillis();
	}

	public static long getFirstMinuteOfNextMonth() {
		return month(1).getTimeInMillis();
	}

	public static long getFirstMinuteOfLastMonth() {
		return month(-1).getTimeInMillis();
	}

	public static long getFirstMinuteOfThisQuarter() {
		return quarter(0).getTimeInMillis();
	}

	public static long getFirstMinuteOfNextQuarter() {
		return quarter(1).getTimeInMillis();
	}

	public static long getFirstMinuteOfLastQuarter() {
		return quarter(-1).getTimeInMillis();
	}

	public static long getFirstMinuteOfThisYear() {
		return year(0).getTimeInMillis();
	}

	public static long getFirstMinuteOfNextYear() {
		return year(1).getTimeInMillis();
	}

	public static long getFirstMinuteOfLastYear() {
		return year(-1).getTimeInMillis();
	}

	/** whole seconds from start to end (milliseconds) */
	public static int findSecondsDuration(long start, long end) {
		// Division truncates toward zero: 90 500 ms gives 90, and an end before start gives a
		// negative count.
		return (int) ((end - start) / 1000L);
	}

	public static int findHoursDuration(long start, long end) {
		return (int) ((end - start) / 3600000L);
	}

	public static int findDaysDuration(long start, long end) {
		// A day is a fixed 86 400 000 ms, so a 23-hour span across a daylight-saving change counts
		// 0 days.
		return (int) ((end - start) / 86400000L);
	}

	public static int findWeeksDuration(long start, long end) {
		// A week is 7 × 86 400 000 = 604 800 000 ms, so 13 days count as 1 week.
		return (int) ((end - start) / (7 * 86400000L));
	}
}
