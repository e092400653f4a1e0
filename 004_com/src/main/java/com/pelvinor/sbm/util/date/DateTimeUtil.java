package com.pelvinor.sbm.util.date;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;

/**
 * Static date helpers built on Joda-Time and Calendar. Every range includes both ends: it starts
 * at 00:00:00.000 of its first day and ends at 23:59:59.999 of its last day, except the hour
 * ranges. Invalid arguments raise RuntimeException rather than returning a value.
 */
public class DateTimeUtil
{
	/**
	 * getId is 1-based, matching Joda's month-of-year. It is one more than Calendar.MONTH.
	 */
	public static enum MONTH
	{
		JANUARY,
		FEBRUARY,
		MARCH,
		APRIL,
		MAY,
		JUNE,
		JULY,
		AUGUST,
		SEPTEMBER,
		OCTOBER,
		NOVEMBER,
		DECEMBER;

		public int getId()
		{
			return ordinal() + 1;
		}
	}

	/**
	 * getId gives Monday=1 through Sunday=7, the Joda/ISO numbering. This differs from
	 * Calendar.DAY_OF_WEEK, where Sunday=1.
	 */
	public static enum WEEKDAY
	{
		MONDAY,
		TUESDAY,
		WEDNESDAY,
		THURSDAY,
		FRIDAY,
		SATURDAY,
		SUNDAY;

		public int getId()
		{
			return ordinal() + 1;
		}
	}

	/**
	 * getId gives 0 for AM and 1 for PM, the same values as Calendar.AM and Calendar.PM.
	 */
	public static enum MERIDIEN
	{
		AM,
		PM;

		public int getId()
		{
			return ordinal();
		}
	}

	/**
	 * getId gives 0 for BC and 1 for AD, the same values as GregorianCalendar.BC and AD.
	 */
	public static enum ERA
	{
		BC,
		AD;

		public int getId()
		{
			return ordinal();
		}
	}

	/**
	 * Converts the calendar time in milliseconds to start of the day time in milliseconds
	 * 
	 * e.g: 1 Jan 2015 10:55:23 PM will be converted to 1 Jan 2015 12:00:00 AM
	 * 
	 * @param timeInMillis
	 * @return start of the day time in milliseconds
	 */
	public static long getStartTimeOfTheDay(long timeInMillis)
	{
		// DateMidnight(long) finds midnight in the JVM default time zone.
		DateMidnight dateTime = new DateMidnight(timeInMillis);
		return dateTime.getMillis();
	}

	/**
	 * Converts the calendar time in milliseconds to end of the day time in milliseconds
	 * 
	 * e.g: 1 Jan 2015 10:55:23 PM will be converted to 1 Jan 2015 11:59:59 PM
	 * 
	 * @param timeInMillis
	 * @return end of the day time in milliseconds
	 */
	public static long getEndTimeOfTheDay(long timeInMillis)
	{
		// Adding a day and then stepping back, rather than setting 23:59:59, also finds the last
		// millisecond on 23- or 25-hour days. Example: 1 Jan 2015 22:55:23 becomes 1 Jan
		// 00:00:00.000, then 2 Jan 00:00:00.000, then 1 Jan 23:59:59.999.
		MutableDateTime dateTime = new MutableDateTime(getStartTimeOfTheDay(timeInMillis));
		dateTime.addDays(1);
		// Decrement a millisecond from the beginning of the next day
		dateTime.addMillis(-1);
		return dateTime.getMillis();
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset hour. The Offset specifies how many hours you want to calculate relative to the
	 * current time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 hours ago</li>
	 * <li>-1: From current time, 1 hour ago</li>
	 * <li>0: Current time only</li>
	 * <li>6: From current time, for next 6 hours</li>
	 * </ul>
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param offsetHour
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByHour(int offsetHour, TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime today = new DateTime(DateTimeZone.forTimeZone(timeZone));
		return getHourDateRange(today, offsetHour, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset hour. The Offset specifies how many hours you want to calculate relative to the
	 * current time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 hours ago</li>
	 * <li>-1: From current time, 1 hour ago</li>
	 * <li>0: Current time only</li>
	 * <li>6: From current time, for next 6 hours</li>
	 * </ul>
	 * 
	 * The hourOfDay, dayOfMonth, month and year parameters will be used the to find the referenced
	 * current time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 *
	 * @param offsetHour
	 * @param hourOfDay
	 * @param dayOfMonth
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByHour(	int offsetHour,
												int hourOfDay,
												int dayOfMonth,
												MONTH month,
												int year,
												TimeZone timeZone,
												Locale locale)
	{
		isValidParams(hourOfDay, dayOfMonth, month, year, timeZone, locale);
		// Only year, month, day and hour are replaced. Minutes, seconds and milliseconds keep the
		// current values. Joda clamps the current day when a year or month change makes it
		// invalid, and the requested day is applied last. A day of 31 passes validation, but Joda
		// rejects it here for a 30-day month.
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		today.setYear(year);
		today.setMonthOfYear(month.getId());
		today.setDayOfMonth(dayOfMonth);
		today.setHourOfDay(hourOfDay);
		DateTime dateTime = today.toDateTime();
		return getHourDateRange(dateTime, offsetHour, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset days. The Offset specifies how many days you want to calculate relative to the current
	 * time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 days ago</li>
	 * <li>-1: From current time, 1 day ago</li>
	 * <li>0: From current time, but truncate time to start of the current day</li>
	 * <li>6: From current time, for next 6 days</li>
	 * </ul>
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param offsetDay
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByDay(int offsetDay, TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime today = new DateTime(DateTimeZone.forTimeZone(timeZone));
		return getDayDateRange(today, offsetDay, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset days. The Offset specifies how many days you want to calculate relative to the current
	 * time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 days ago</li>
	 * <li>-1: From current time, 1 day ago</li>
	 * <li>0: From current time, but truncate time to start of the current day</li>
	 * <li>6: From current time, for next 6 days</li>
	 * </ul>
	 * 
	 * The dayOfMonth, month and year parameters will be used the to find the referenced current
	 * time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 *
	 * @param offsetDay
	 * @param dayOfMonth
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByDay(	int offsetDay,
												int dayOfMonth,
												MONTH month,
												int year,
												TimeZone timeZone,
												Locale locale)
	{
		isValidParams(dayOfMonth, month, year, timeZone, locale);
		// The hour and smaller fields keep the current values. They do not matter because the day
		// range truncates to whole days. A day past the month's end is rejected by Joda.
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		today.setYear(year);
		today.setMonthOfYear(month.getId());
		today.setDayOfMonth(dayOfMonth);
		DateTime dateTime = today.toDateTime();
		return getDayDateRange(dateTime, offsetDay, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) for last day of the month
	 * relative to the current time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByLastDayofTheMonth(TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		today.setDayOfMonth(getNumOfDaysInCurrentMonth());
		DateTime dateTime = today.toDateTime();
		return getDayDateRange(dateTime, 0, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) for last day of the month
	 * relative to the given date.
	 * 
	 * The month and year parameters will be used the to find the referenced current time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByLastDayofTheMonth(MONTH month, int year, TimeZone timeZone, Locale locale)
	{
		isValidParams(month, year, timeZone, locale);
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		today.setYear(year);
		today.setMonthOfYear(month.getId());
		// The day count is taken for the target month and year, so it is valid once year and month
		// are set.
		today.setDayOfMonth(getNumOfDaysInMonth(month, year));
		DateTime dateTime = today.toDateTime();
		return getDayDateRange(dateTime, 0, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset weeks. The Offset specifies how many weeks you want to calculate relative to the
	 * current time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 weeks ago</li>
	 * <li>-1: From current time, 1 week ago</li>
	 * <li>0: From current time, but truncate time to start of the current week</li>
	 * <li>6: From current time, for next 6 weeks</li>
	 * </ul>
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param offsetWeek
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByWeek(int offsetWeek, TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		// Ignored the dayOfMonth, month and year parameters, not used in the calculation.
		return getWeekDateRange(offsetWeek, 0, MONTH.JANUARY, 0, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset weeks. The Offset specifies how many weeks you want to calculate relative to the
	 * current time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 weeks ago</li>
	 * <li>-1: From current time, 1 week ago</li>
	 * <li>0: From current time, but truncate time to start of the current week</li>
	 * <li>6: From current time, for next 6 weeks</li>
	 * </ul>
	 * 
	 * The dayOfMonth, month and year parameters will be used the to find the referenced current
	 * time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 *
	 * @param offsetWeek
	 * @param dayOfMonth
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByWeek(	int offsetWeek,
												int dayOfMonth,
												MONTH month,
												int year,
												TimeZone timeZone,
												Locale locale)
	{
		isValidParams(dayOfMonth, month, year, timeZone, locale);
		return getWeekDateRange(offsetWeek, dayOfMonth, month, year, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset months. The Offset specifies how many months you want to calculate relative to the
	 * current time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 months ago</li>
	 * <li>-1: From current time, 1 month ago</li>
	 * <li>0: From current time, but truncate time to start of the current Month</li>
	 * <li>6: From current time, for next 6 months</li>
	 * </ul>
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param offsetMonth
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByMonth(int offsetMonth, TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime today = new DateTime(DateTimeZone.forTimeZone(timeZone));
		return getMonthDateRange(offsetMonth, timeZone, locale, today);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset months. The Offset specifies how many months you want to calculate relative to the
	 * specified month and year. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 months ago</li>
	 * <li>-1: From current time, 1 month ago</li>
	 * <li>0: From current time, but truncate time to start of the current Month</li>
	 * <li>6: From current time, for next 6 months</li>
	 * </ul>
	 * 
	 * The month and year parameters will be used the to find the referenced current date.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 *
	 * @param offsetMonth
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByMonth(int offsetMonth, MONTH month, int year, TimeZone timeZone, Locale locale)
	{
		isValidParams(month, year, timeZone, locale);
		MutableDateTime dateTime = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		// Day 1 means any later plusMonths never has to clamp the day.
		setDateTime(1, month, year, dateTime);
		return getMonthDateRange(offsetMonth, timeZone, locale, dateTime.toDateTime());
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) for first quarter of the
	 * Year of the current time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByFirstQuarter(TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime today = new DateTime(DateTimeZone.forTimeZone(timeZone));
		return getFirstQuarter(today, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) for first quarter of the
	 * specified Year
	 * 
	 * The year parameter will be used the to find the first quarter of the referenced Year value
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByFirstQuarter(int year, TimeZone timeZone, Locale locale)
	{
		isValidParams(year, timeZone, locale);
		// Only the year is replaced. The month stays the current one, and getFirstQuarter steps
		// back from that month's quarter.
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		today.setYear(year);
		DateTime dateTime = today.toDateTime();
		return getFirstQuarter(dateTime, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) for last quarter of the
	 * Year of the current time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByLastQuarter(TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime today = new DateTime(DateTimeZone.forTimeZone(timeZone));
		return getLastQuarter(today, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) for last quarter of the
	 * specified Year
	 * 
	 * The year parameter will be used the to find the last quarter of the referenced Year value
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByLastQuarter(int year, TimeZone timeZone, Locale locale)
	{
		isValidParams(year, timeZone, locale);
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		// Only the year is replaced. The quarter offset is computed from the current month.
		today.setYear(year);
		DateTime dateTime = today.toDateTime();
		return getLastQuarter(dateTime, timeZone, locale);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset quarter. The Offset specifies how many quarters you want to calculate relative to the
	 * current time. Valid values are:
	 * <ul>
	 * <li>-4: From current time, 4 quarter ago</li>
	 * <li>-1: From current time, 1 quarter ago</li>
	 * <li>0: From current time, current quarter</li>
	 * <li>2: From current time, next 2 quarters</li>
	 * </ul>
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param offsetQuarter
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByQuarter(int offsetQuarter, TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime today = new DateTime(DateTimeZone.forTimeZone(timeZone));
		return getQuarterDateRange(offsetQuarter, timeZone, locale, today);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset quarter. The Offset specifies how many quarters you want to calculate relative to the
	 * specified date. Valid values are:
	 * <ul>
	 * <li>-4: From current time, 4 quarter ago</li>
	 * <li>-1: From current time, 1 quarter ago</li>
	 * <li>0: From current time, current quarter</li>
	 * <li>2: From current time, next 2 quarters</li>
	 * </ul>
	 * 
	 * The month and year parameters will be used the to find the referenced current time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param offsetQuarter
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByQuarter(int offsetQuarter, MONTH month, int year, TimeZone timeZone, Locale locale)
	{
		isValidParams(month, year, timeZone, locale);
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		setDateTime(1, month, year, today);
		return getQuarterDateRange(offsetQuarter, timeZone, locale, today.toDateTime());
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset year. The Offset specifies how many years you want to calculate relative to the
	 * current time. Valid values are:
	 * <ul>
	 * <li>-6: From current time, 6 years ago</li>
	 * <li>-1: From current time, 1 year ago</li>
	 * <li>0: From current time, but truncate time to start of the current Year</li>
	 * <li>2: From current time, for next 2 years</li>
	 * </ul>
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 * 
	 * @param offsetYear
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByYear(int offsetYear, TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime today = new DateTime(DateTimeZone.forTimeZone(timeZone));
		return getYearDateRange(offsetYear, timeZone, locale, today);
	}

	/**
	 * Returns DateRange object with start and end time (in milliseconds) based upon the specified
	 * offset year. The Offset specifies how many years you want to calculate relative to the
	 * specified date. Valid values are:
	 * <ul>
	 * <li>-6: From given year, 6 years ago</li>
	 * <li>-1: From given year, 1 year ago</li>
	 * <li>0: From given year, but truncate time to start of the given Year</li>
	 * <li>2: From given year, for next 2 years</li>
	 * </ul>
	 * 
	 * The year parameter will be used the to find the referenced current time.
	 * 
	 * The specified {@link TimeZone} and {@link Locale} parameters will be set to the returned
	 * {@link DateRange} object.
	 *
	 * @param offsetYear
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	public static DateRange getDateRangeByYear(int offsetYear, int year, TimeZone timeZone, Locale locale)
	{
		isValidParams(year, timeZone, locale);
		MutableDateTime today = new MutableDateTime(DateTimeZone.forTimeZone(timeZone));
		// Only the year changes here. getYearDateRange sets month and day.
		today.setYear(year);

		return getYearDateRange(offsetYear, timeZone, locale, today.toDateTime());
	}

	/**
	 * Returns total count of days for the specified month and for the given year
	 * 
	 * @param month
	 *            {@link MONTH}
	 * @param year
	 *            Integer (e.g. 2015)
	 * @return integer count
	 */
	public static int getNumOfDaysInMonth(MONTH month, int year)
	{
		isValidParams(month, year);
		// The time fields have no effect; only year and month matter. Example: FEBRUARY 2016 gives
		// 29.
		DateTime dateTime = new DateTime(year, month.getId(), 1, 1, 1, 1, 1);
		return dateTime.dayOfMonth().getMaximumValue();
	}

	/**
	 * Returns total count of days for the given year
	 * 
	 * @param year
	 *            Integer (e.g. 2015)
	 * @return integer count
	 */
	public static int getNumOfDaysInYear(int year)
	{
		isValidYear(year);
		// Returns 366 for a leap year and 365 otherwise.
		DateTime dateTime = new DateTime(year, 1, 1, 1, 1, 1, 1);
		return dateTime.dayOfYear().getMaximumValue();
	}

	/**
	 * Returns total count of weeks for the specified month and for the given year, based on the
	 * default locale's first day of the week
	 * 
	 * @param month
	 *            {@link MONTH}
	 * @param year
	 *            Integer (e.g. 2015)
	 * @return integer count
	 */
	public static int getNumOfWeeksInMonth(MONTH month, int year)
	{
		isValidParams(month, year);
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, hence getId() - 1. The default zone and locale apply. The
		// count depends on the locale's first day of week and minimal days in the first week.
		calendar.set(year, month.getId() - 1, 1);
		return calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * Returns total count of weeks for the given year
	 * 
	 * @param year
	 *            Integer (e.g. 2015)
	 * @return integer count
	 */
	public static int getNumOfWeeksInYear(int year)
	{
		isValidYear(year);
		DateTime dateTime = new DateTime(year, 1, 1, 1, 1, 1, 1);
		// The WEEK_OF_YEAR maximum, 52 or 53, depends on the default locale's week rules.
		return dateTime.toCalendar(Locale.getDefault()).getActualMaximum(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Returns total count of days for the current month
	 * 
	 * @return integer count
	 */
	public static int getNumOfDaysInCurrentMonth()
	{
		return new DateTime().dayOfMonth().getMaximumValue();
	}

	/**
	 * Returns total count of days for the current year
	 * 
	 * @return integer count
	 */
	public static int getNumOfDaysInCurrentYear()
	{
		return new DateTime().dayOfYear().getMaximumValue();
	}

	/**
	 * Returns total count of weeks for the current month, based on the default locale's first
	 * day of the week
	 * 
	 * @return integer count
	 */
	public static int getNumOfWeeksInCurrentMonth()
	{
		Calendar calendar = Calendar.getInstance();
		// Uses the current month with the default zone and locale.
		return calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * Returns total count of weeks for the current year
	 * 
	 * @return integer count
	 */
	public static int getNumOfWeeksInCurrentYear()
	{
		return Calendar.getInstance().getActualMaximum(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Returns the Duration object, built by supplied start and end time in milliseconds
	 * 
	 * @param startTimeInMillis
	 * @param endTimeInMillis
	 * @return {@link Duration} object
	 */
	public static Duration getDuration(long startTimeInMillis, long endTimeInMillis)
	{
		// The value passed is end minus start. It is negative when end is before start.
		return new Duration(getDurationAsMillis(startTimeInMillis, endTimeInMillis));
	}

	/**
	 * Formats the timeInMillis using the specified format string and {@link Locale}. The format
	 * is applied with {@link String#format(Locale, String, Object...)}.
	 * 
	 * @param timeInMillis
	 *            long value (System time in millis)
	 * @param format
	 *            String which contains the required date format
	 * @param locale
	 *            {@link Locale}, must not be null
	 * @return Formatted date as String
	 */
	public static String formatDate(long timeInMillis, String format, Locale locale)
	{
		// Only this overload rejects a null locale. The Date and Calendar overloads pass it to
		// String.format, where null means no localization.
		isValidLocale(locale);
		if (isValidStr(format))
		{
			try
			{
				Date date = new Date(timeInMillis);
				// Failures from the Date overload are wrapped a second time, so the cause chain
				// holds two RuntimeExceptions.
				return formatDate(date, format, locale);
			}
			catch (Throwable th)
			{
				throw new RuntimeException("Unable to format time in the specified format", th);
			}
		}
		else
		{
			throw new RuntimeException("Invalid Format specified");
		}
	}

	/**
	 * Formats the Date using the specified format string and {@link Locale}. The format is
	 * applied with {@link String#format(Locale, String, Object...)}.
	 * 
	 * @param date
	 *            {@link Date}
	 * @param format
	 *            String which contains the required date format
	 * @param locale
	 *            {@link Locale}
	 * @return Formatted date as String
	 */
	public static String formatDate(Date date, String format, Locale locale)
	{
		if (isValidStr(format) && (date != null))
		{
			try
			{
				// String.format uses java.util.Formatter syntax, not SimpleDateFormat patterns.
				// The date is the only argument, so every conversion after the first needs %< or
				// 1$. Example: "%tY-%<tm-%<td" gives 2015-01-01.
				return String.format(locale, format, date);
			}
			catch (Throwable th)
			{
				throw new RuntimeException("Unable to format time in the specified format", th);
			}
		}
		else
		{
			throw new RuntimeException("Invalid Date Format or Date object passed");
		}
	}

	/**
	 * Formats the Calendar using the specified format string and {@link Locale}. The format is
	 * applied with {@link String#format(Locale, String, Object...)}.
	 * 
	 * @param calendar
	 *            {@link Calendar}
	 * @param format
	 *            String which contains the required date format
	 * @param locale
	 *            {@link Locale}
	 * 
	 * @return Formatted date as String
	 */
	public static String formatDate(Calendar calendar, String format, Locale locale)
	{
		if (isValidStr(format) && calendar != null)
		{
			try
			{
				// The same Formatter syntax applies. The calendar's own time zone is used for the
				// fields.
				return String.format(locale, format, calendar);
			}
			catch (Throwable th)
			{
				throw new RuntimeException("Unable to format the calendar in the specified format", th);
			}
		}
		else
		{
			throw new RuntimeException("Invalid Date Format or Calendar Object passed");
		}
	}

	/**
	 * Determines if the year is Leap year or not
	 * 
	 * @return true if current year is leap year, else false
	 */
	public static boolean isLeapYear()
	{
		// The year is taken from the current time in the default zone.
		DateTime dateTime = new DateTime();
		return dateTime.year().isLeap();
	}

	/**
	 * Determines if the year is Leap year or not
	 * 
	 * @param year
	 *            Integer (e.g.2015)
	 * 
	 * @return true if specified year is leap year, else false
	 */
	public static boolean isLeapYear(int year)
	{
		isValidYear(year);
		DateTime dateTime = new DateTime(year, 1, 1, 1, 1, 1, 1);
		return dateTime.year().isLeap();
	}

	/**
	 * @param timeZone
	 *            {@link TimeZone}
	 * @param locale
	 *            {@link Locale}
	 * @return {@link Calendar} with set {@link TimeZone} and {@link Locale}
	 */
	public static Calendar createCalendar(TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime dateTime = new DateTime(DateTimeZone.forTimeZone(timeZone));
		// The returned calendar has the zone derived from timeZone and the week rules of locale.
		return dateTime.toCalendar(locale);
	}

	/**
	 * @param timeInMillis
	 * @param timeZone
	 * @param locale
	 * @return {@link Calendar} for the given time with set {@link TimeZone} and {@link Locale}
	 */
	public static Calendar createCalendar(long timeInMillis, TimeZone timeZone, Locale locale)
	{
		isValidParams(timeZone, locale);
		DateTime dateTime = new DateTime(timeInMillis, DateTimeZone.forTimeZone(timeZone));
		return dateTime.toCalendar(locale);
	}

	/**
	 * @return current system time millis
	 */
	public static long getCurrentTimeInMillis()
	{
		// Joda's clock can be fixed through DateTimeUtils, and the new DateTime() calls in this
		// class follow it too. The Calendar.getInstance calls read the system clock instead.
		return DateTimeUtils.currentTimeMillis();
	}

	/**
	 * @return current system time as {@link Date}
	 */
	public static Date getCurrentTimeAsDate()
	{
		return new Date(DateTimeUtils.currentTimeMillis());
	}

	/**
	 * @return current system time as {@link Timestamp}
	 */
	public static Timestamp getCurrentTimeAsTimestamp()
	{
		return new Timestamp(DateTimeUtils.currentTimeMillis());
	}

	/**
	 * Parses the dateStr using the given SimpleDateFormat and returns the time as long
	 * 
	 * @param dateFormat
	 *            {@link SimpleDateFormat}
	 * @param dateStr
	 *            String (e.g. its value can be "3/25/2015 12:05 AM")
	 * @return the specified date time as milliseconds objects
	 */
	public static long getTimeInMillis(SimpleDateFormat dateFormat, String dateStr)
	{
		if (isValidStr(dateStr) && (null != dateFormat))
		{
			try
			{
				// The caller's SimpleDateFormat is used as is, including its zone and leniency.
				// SimpleDateFormat is not thread-safe, so one instance must not be used here from
				// several threads at once. Parse errors are wrapped in RuntimeException.
				Date date = dateFormat.parse(dateStr);
				return date.getTime();
			}
			catch (Throwable th)
			{
				throw new RuntimeException("Unable to parse the string using the dateFormat specified", th);
			}
		}
		else
		{
			throw new RuntimeException("Invalid String or SimpleDateFormat object passed");
		}
	}

	// ******************************* PRIVATE METHODS START HERE */

	private static long getStartTimeOfTheDay(long timeInMillis, DateTimeZone zone)
	{
		return new DateMidnight(timeInMillis, zone).getMillis();
	}

	private static long getEndTimeOfTheDay(long timeInMillis, DateTimeZone zone)
	{
		MutableDateTime dateTime = new MutableDateTime(getStartTimeOfTheDay(timeInMillis, zone), zone);
		dateTime.addDays(1);
		dateTime.addMillis(-1);
		return dateTime.getMillis();
	}

	private static DateRange getHourDateRange(DateTime dateTime, int offsetHour, TimeZone timeZone, Locale locale)
	{
		// A positive offset runs from 1 second after the reference to offsetHour hours plus 1
		// second after it. A negative offset runs from offsetHour hours plus 1 second before the
		// reference to 1 second before it. Zero gives start equal to end. Example at 10:00:00: 6
		// gives 10:00:01 to 16:00:01, and -1 gives 08:59:59 to 09:59:59.
		MutableDateTime startDatetime = dateTime.toMutableDateTime();
		MutableDateTime endDatetime = dateTime.toMutableDateTime();

		if (offsetHour > 0)
		{
			endDatetime.addHours(offsetHour);
			endDatetime.addSeconds(1);
			startDatetime.addSeconds(1);
		}
		else if (offsetHour < 0)
		{
			startDatetime.addHours(offsetHour);
			startDatetime.addSeconds(-1);
			endDatetime.addSeconds(-1);
		}

		long startTime = startDatetime.getMillis();
		long endTime = endDatetime.getMillis();

		return new DateRange(startTime, endTime, timeZone, locale);
	}

	/**
	 * Reference the specified date time and start/end day based upon the offsetDay and sets to the
	 * DateRange object
	 * 
	 * @param dateTime
	 * @param offsetDay
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	private static DateRange getDayDateRange(DateTime dateTime, int offsetDay, TimeZone timeZone, Locale locale)
	{
		int startDay = 0;
		int endDay = 0;

		// A positive n covers tomorrow through n days ahead. A negative n covers n days back
		// through yesterday. Zero is today only. Example from Monday 5 Jan 2015: 6 gives Tue 6 Jan
		// to Sun 11 Jan, and -6 gives Tue 30 Dec to Sun 4 Jan.
		if (offsetDay > 0)
		{
			startDay = 1;
			endDay = offsetDay;
		}
		else if (offsetDay < 0)
		{
			startDay = offsetDay;
			endDay = -1;
		}

		// Both ends are widened to whole days, so the time of day of the reference does not affect
		// the result.
		long startTime = getStartTimeOfTheDay(dateTime.plusDays(startDay).getMillis(), dateTime.getZone());
		long endTime = getEndTimeOfTheDay(dateTime.plusDays(endDay).getMillis(), dateTime.getZone());

		return new DateRange(startTime, endTime, timeZone, locale);
	}

	/**
	 * Reference the specified start/end week, months and years based upon the offsetWeek and sets
	 * to the {@link DateRange} object.
	 * 
	 * @param offsetWeek
	 * @param dayOfMonth
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	private static DateRange getWeekDateRange(	int offsetWeek,
												int dayOfMonth,
												MONTH month,
												int year,
												TimeZone timeZone,
												Locale locale)
	{
		long startTime = 0;
		long endTime = 0;

		// A negative n runs from the start of the week n weeks back to the end of last week. A
		// positive n runs from the start of next week to the end of the week n weeks ahead. Zero
		// gives the current week. Example, Sunday 11 Jan 2015 with Sunday-first weeks: -2 gives 28
		// Dec 00:00 to the end of 10 Jan.
		if (offsetWeek < 0)
		{
			startTime = getWeekStartTime(offsetWeek, dayOfMonth, month.getId(), year, timeZone, locale);
			endTime = getWeekEndTime(-1, dayOfMonth, month.getId(), year, timeZone, locale);
		}
		else if (offsetWeek > 0)
		{
			startTime = getWeekStartTime(1, dayOfMonth, month.getId(), year, timeZone, locale);
			endTime = getWeekEndTime(offsetWeek, dayOfMonth, month.getId(), year, timeZone, locale);
		}
		else
		{
			startTime = getWeekStartTime(offsetWeek, dayOfMonth, month.getId(), year, timeZone, locale);
			endTime = getWeekEndTime(offsetWeek, dayOfMonth, month.getId(), year, timeZone, locale);
		}

		return new DateRange(startTime, endTime, timeZone, locale);
	}

	/**
	 * Returns start time for the given week, month and year
	 * 
	 * @param offsetWeek
	 * @param dayOfMonth
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return the start of the day time in milliseconds
	 */
	private static long getWeekStartTime(int offsetWeek, int dayOfMonth, int month, int year, TimeZone timeZone, Locale locale)
	{
		Calendar calendar = Calendar.getInstance(timeZone, locale);
		setCalendar(dayOfMonth, month - 1, year, calendar);
		// Day values outside the month, including zero and negatives, are accepted because
		// Calendar.getInstance returns a lenient calendar, which rolls them into the adjacent
		// month. Example: a week start of 2 with offsetWeek -1 sets day -5, which resolves to a
		// day late in the previous month.
		calendar.set(Calendar.DAY_OF_MONTH, getStartOfTheWeek(calendar) + offsetWeek * 7);

		return getStartTimeOfTheDay(calendar.getTimeInMillis(), DateTimeZone.forTimeZone(timeZone));
	}

	/**
	 * Returns the end time for the given week, month and year
	 * 
	 * @param offsetWeek
	 * @param dayOfMonth
	 * @param month
	 * @param year
	 * @param timeZone
	 * @param locale
	 * @return the end of the day time in milliseconds
	 */
	private static long getWeekEndTime(int offsetWeek, int dayOfMonth, int month, int year, TimeZone timeZone, Locale locale)
	{
		Calendar calendar = Calendar.getInstance(timeZone, locale);
		setCalendar(dayOfMonth, month - 1, year, calendar);
		// Six days after the week start is the last day of that week. Leniency moves it into the
		// next month when needed.
		calendar.set(Calendar.DAY_OF_MONTH, getStartOfTheWeek(calendar) + (7 * offsetWeek) + 6);

		return getEndTimeOfTheDay(calendar.getTimeInMillis(), DateTimeZone.forTimeZone(timeZone));
	}

	/**
	 * @param calendar
	 *            {@link Calendar}
	 * @return Day of Month on which the week of the calendar's date starts
	 */
	private static int getStartOfTheWeek(Calendar calendar)
	{
		// The first day of the week depends on the locale: Sunday (1) or Monday (2)
		int index = calendar.get(Calendar.DAY_OF_WEEK);
		int firstDayOfWeek = calendar.getFirstDayOfWeek();

		int thisWeek = calendar.get(Calendar.DAY_OF_MONTH);

		// Now get diff based upon the first day of week and find the Beginning of the week
		switch (index)
		{
			// Calendar numbers the days Sunday=1 through Saturday=7. Any first day of week other
			// than Sunday is handled as Monday. The result can be zero or negative when the week
			// began in the previous month. Example, Wednesday the 14th (index 4): Sunday-first
			// gives 14 - 4 + 1 = 11, and Monday-first gives 14 - 4 + 2 = 12.
			case Calendar.MONDAY:
				// On a Monday in a Monday-first week, the day of month read above is already the
				// week start.
				if (firstDayOfWeek == Calendar.SUNDAY)
				{
					// Week begins on Sunday
					thisWeek = calendar.get(Calendar.DAY_OF_MONTH) - index + 1;
				}
				break;
			case Calendar.TUESDAY:
			case Calendar.WEDNESDAY:
			case Calendar.THURSDAY:
			case Calendar.FRIDAY:
			case Calendar.SATURDAY:
				if (firstDayOfWeek == Calendar.SUNDAY)
				{
					// Week begins on Sunday
					thisWeek = calendar.get(Calendar.DAY_OF_MONTH) - index + 1;
				}
				else
				// Week begins on Monday
				{
					thisWeek = calendar.get(Calendar.DAY_OF_MONTH) - index + 2;
				}
				break;
			case Calendar.SUNDAY:
				if (firstDayOfWeek == Calendar.SUNDAY)
				{
					thisWeek = calendar.get(Calendar.DAY_OF_MONTH);
				}
				else
				// Week begins on Monday
				{
					// Sunday is the last day of a Monday-first week, so that week began six days
					// earlier. Example: Sunday the 7th gives 1.
					thisWeek = calendar.get(Calendar.DAY_OF_MONTH) - 6;
				}
				break;
		}

		return thisWeek;
	}

	/**
	 * Reference the specified start and end month and year based upon the offsetMonth and sets to
	 * the {@link DateRange} object.
	 * 
	 * @param offsetMonth
	 * @param timeZone
	 * @param locale
	 * @param today
	 * @return
	 */
	private static DateRange getMonthDateRange(int offsetMonth, TimeZone timeZone, Locale locale, DateTime today)
	{
		long startTime = 0;
		long endTime = 0;

		// Follows the same sign rules as days and weeks. Example in May 2015: -2 gives 1 Mar to 30
		// Apr, 3 gives 1 Jun to 31 Aug, and 0 gives all of May.
		if (offsetMonth < 0)
		{
			startTime = getMonthStartTime(offsetMonth, today);
			endTime = getMonthEndTime(-1, today);
		}
		else if (offsetMonth > 0)
		{
			startTime = getMonthStartTime(1, today);
			endTime = getMonthEndTime(offsetMonth, today);
		}
		else
		{
			startTime = getMonthStartTime(offsetMonth, today);
			endTime = getMonthEndTime(offsetMonth, today);
		}

		return new DateRange(startTime, endTime, timeZone, locale);
	}

	private static long getMonthStartTime(int offsetMonths, DateTime today)
	{
		// plusMonths clamps to the target month's last day before the day is reset to 1. Example:
		// 31 Jan 2015 plus one month gives 28 Feb 2015.
		MutableDateTime month = today.plusMonths(offsetMonths).toMutableDateTime();
		month.setDayOfMonth(1);
		return getStartTimeOfTheDay(month.getMillis(), month.getZone());
	}

	private static long getMonthEndTime(int offsetMonth, DateTime today)
	{
		MutableDateTime month = today.plusMonths(offsetMonth).toMutableDateTime();
		// getMaximumValue reads the length of the target month. Example: 29 for February 2016.
		int endDay = month.dayOfMonth().getMaximumValue();
		month.setDayOfMonth(endDay);
		return getEndTimeOfTheDay(month.getMillis(), month.getZone());
	}

	/**
	 * Returns the first quarter of the year of the given date, using the quarter offset from the
	 * date's current quarter
	 * 
	 * @param today
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	private static DateRange getFirstQuarter(DateTime today, TimeZone timeZone, Locale locale)
	{
		// Months 1 to 3 keep offset 0 because the date is already in the first quarter.
		int offsetToFirstQuarter = 0;
		switch (today.getMonthOfYear())
		{
			case 4:
			case 5:
			case 6:
				offsetToFirstQuarter = -1;
				break;
			case 7:
			case 8:
			case 9:
				offsetToFirstQuarter = -2;
				break;
			case 10:
			case 11:
			case 12:
				offsetToFirstQuarter = -3;
				break;
		}
		return getQuarterDateRange(offsetToFirstQuarter, timeZone, locale, today);
	}

	/**
	 * Returns the last quarter of the year of the given date, using the quarter offset from the
	 * date's current quarter
	 * 
	 * @param today
	 * @param timeZone
	 * @param locale
	 * @return
	 */
	private static DateRange getLastQuarter(DateTime today, TimeZone timeZone, Locale locale)
	{
		// The initial 3 applies to months 1 to 3. Months 4 to 6 get 2, months 7 to 9 get 1, and
		// months 10 to 12 get 0.
		int offsetToLastQuarter = 3;

		switch (today.getMonthOfYear())
		{
			case 4:
			case 5:
			case 6:
				offsetToLastQuarter = 2;
				break;
			case 7:
			case 8:
			case 9:
				offsetToLastQuarter = 1;
				break;
			case 10:
			case 11:
			case 12:
				offsetToLastQuarter = 0;
				break;
		}
		return getQuarterDateRange(0, timeZone, locale, today.plusMonths(3 * offsetToLastQuarter));
	}

	/**
	 * A positive n runs from the start of next quarter to the end of the quarter n ahead, n
	 * quarters in all. For a negative n, start and end both belong to the single quarter |n| back.
	 * Zero gives the current quarter. Example in May 2015: 2 gives 1 Jul to 31 Dec 2015, and -2
	 * gives 1 Oct to 31 Dec 2014.
	 */
	private static DateRange getQuarterDateRange(int offsetQuarter, TimeZone timeZone, Locale locale, DateTime today)
	{
		long startTime = 0;
		long endTime = 0;
		if (offsetQuarter > 0)
		{
			startTime = getNextQuarterStartDate(1, today);
			endTime = getNextQuarterEndDate(offsetQuarter, today);
		}
		else if (offsetQuarter < 0)
		{
			offsetQuarter = offsetQuarter * -1;
			startTime = getPreviousQuarterStartDate(offsetQuarter, today);
			endTime = getPreviousQuarterEndDate(offsetQuarter, today);
		}
		else
		{
			startTime = getThisQuarterStartDate(today);
			endTime = getThisQuarterEndDate(today);
		}
		return new DateRange(startTime, endTime, timeZone, locale);
	}

	/**
	 * @param offsetQuarter
	 * @param now
	 * @return start time of given quarter
	 */
	private static long getPreviousQuarterStartDate(int offsetQuarter, DateTime now)
	{
		MutableDateTime today = now.toMutableDateTime();
		// Day 1 is set first, so no month change in the loop lands past the end of a month.
		today.setDayOfMonth(1);
		for (int i = 0; i < offsetQuarter; i++)
		{
			switch (today.getMonthOfYear())
			{
				case 1:
				case 2:
				case 3:
				{
					today.addYears(-1);
					today.setMonthOfYear(10);
					break;
				}
				case 4:
				case 5:
				case 6:
					today.setMonthOfYear(1);
					break;
				case 7:
				case 8:
				case 9:
					today.setMonthOfYear(4);
					break;
				case 10:
				case 11:
				case 12:
					today.setMonthOfYear(7);
					break;
			}
		}
		return getStartTimeOfTheDay(today.getMillis(), today.getZone());
	}

	/**
	 * @param offsetQuarter
	 * @param now
	 * @return end time of given quarter
	 */
	private static long getPreviousQuarterEndDate(int offsetQuarter, DateTime now)
	{
		MutableDateTime today = now.toMutableDateTime();
		// The day is 1 before each month change, so setMonthOfYear never has to clamp. The 30 or
		// 31 is applied after the month so it is always valid. Each step lands on the last day of
		// the previous quarter, so the next step reads that quarter's month.
		today.setDayOfMonth(1);
		for (int i = 0; i < offsetQuarter; i++)
		{
			switch (today.getMonthOfYear())
			{
				case 1:
				case 2:
				case 3:
				{
					today.addYears(-1);
					today.setMonthOfYear(12);
					today.setDayOfMonth(31);
					break;
				}
				case 4:
				case 5:
				case 6:
					today.setMonthOfYear(3);
					today.setDayOfMonth(31);
					break;
				case 7:
				case 8:
				case 9:
					today.setMonthOfYear(6);
					today.setDayOfMonth(30);
					break;
				case 10:
				case 11:
				case 12:
					today.setMonthOfYear(9);
					today.setDayOfMonth(30);
					break;
			}
		}
		return getEndTimeOfTheDay(today.getMillis(), today.getZone());
	}

	/**
	 * @param now
	 *            date reference to start from
	 * @return start time of a quarter
	 */
	private static long getThisQuarterStartDate(DateTime now)
	{
		MutableDateTime today = now.toMutableDateTime();
		today.setDayOfMonth(1);
		switch (today.getMonthOfYear())
		{
			case 1:
			case 2:
			case 3:
				today.setMonthOfYear(1);
				break;
			case 4:
			case 5:
			case 6:
				today.setMonthOfYear(4);
				break;
			case 7:
			case 8:
			case 9:
				today.setMonthOfYear(7);
				break;
			case 10:
			case 11:
			case 12:
				today.setMonthOfYear(10);
				break;
		}
		return getStartTimeOfTheDay(today.getMillis(), today.getZone());
	}

	/**
	 * @param now
	 *            date reference to start from
	 * @return end time of a quarter
	 */
	private static long getThisQuarterEndDate(DateTime now)
	{
		MutableDateTime today = now.toMutableDateTime();
		today.setDayOfMonth(1);
		switch (today.getMonthOfYear())
		{
			case 1:
			case 2:
			case 3:
				today.setMonthOfYear(3);
				today.setDayOfMonth(31);
				break;
			case 4:
			case 5:
			case 6:
				today.setMonthOfYear(6);
				today.setDayOfMonth(30);
				break;
			case 7:
			case 8:
			case 9:
				today.setMonthOfYear(9);
				today.setDayOfMonth(30);
				break;
			case 10:
			case 11:
			case 12:
				today.setMonthOfYear(12);
				today.setDayOfMonth(31);
				break;
		}
		return getEndTimeOfTheDay(today.getMillis(), today.getZone());
	}

	/**
	 * @param offsetQuarter
	 *            number of quarter to start from
	 * @param now
	 *            date reference to start from
	 * @return next Quarter Start date from today
	 */
	private static long getNextQuarterStartDate(int offsetQuarter, DateTime now)
	{
		MutableDateTime today = now.toMutableDateTime();
		// Day 1 keeps each month change valid. One step from any month in a quarter lands on the
		// first day of the following quarter.
		today.setDayOfMonth(1);

		for (int i = 0; i < offsetQuarter; i++)
		{
			switch (today.getMonthOfYear())
			{
				case 1:
				case 2:
				case 3:
					today.setMonthOfYear(4);
					break;
				case 4:
				case 5:
				case 6:
					today.setMonthOfYear(7);
					break;
				case 7:
				case 8:
				case 9:
					today.setMonthOfYear(10);
					break;
				case 10:
				case 11:
				case 12:
					today.addYears(1);
					today.setMonthOfYear(1);
					break;
			}
		}
		return getStartTimeOfTheDay(today.getMillis(), today.getZone());
	}

	/**
	 * @param offsetQuarter
	 *            number of quarter to start from
	 * @param now
	 *            date reference to start from
	 * @return end Quarter End date from today
	 */
	private static long getNextQuarterEndDate(int offsetQuarter, DateTime now)
	{
		MutableDateTime today = now.toMutableDateTime();
		// The same ordering as the previous-quarter loop, moving forward. Each step lands on the
		// last day of the next quarter. Example from May: one step gives 30 Sep, and two steps
		// give 31 Dec.
		today.setDayOfMonth(1);

		for (int i = 0; i < offsetQuarter; i++)
		{
			switch (today.getMonthOfYear())
			{
				case 1:
				case 2:
				case 3:
					today.setMonthOfYear(6);
					today.setDayOfMonth(30);
					break;
				case 4:
				case 5:
				case 6:
					today.setMonthOfYear(9);
					today.setDayOfMonth(30);
					break;
				case 7:
				case 8:
				case 9:
					today.setMonthOfYear(12);
					today.setDayOfMonth(31);
					break;
				case 10:
				case 11:
				case 12:
					today.addYears(1);
					today.setMonthOfYear(3);
					today.setDayOfMonth(31);
					break;
			}
		}
		return getEndTimeOfTheDay(today.getMillis(), today.getZone());
	}

	/**
	 * Reference the specified start/end month, days and years based upon the year and sets to the
	 * {@link DateRange} object.
	 * 
	 * @param offsetYear
	 * @param timeZone
	 * @param locale
	 * @param today
	 * @return
	 */
	private static DateRange getYearDateRange(int offsetYear, TimeZone timeZone, Locale locale, DateTime today)
	{
		long startTime = 0;
		long endTime = 0;

		// Example in 2015: -2 gives 1 Jan 2013 to 31 Dec 2014, 2 gives 1 Jan 2016 to 31 Dec 2017,
		// and 0 gives all of 2015.
		if (offsetYear > 0)
		{
			startTime = getYearStartTime(1, today);
			endTime = getYearEndTime(offsetYear, today);
		}
		else if (offsetYear < 0)
		{
			startTime = getYearStartTime(offsetYear, today);
			endTime = getYearEndTime(-1, today);
		}
		else
		{
			startTime = getYearStartTime(offsetYear, today);
			endTime = getYearEndTime(offsetYear, today);
		}

		return new DateRange(startTime, endTime, timeZone, locale);
	}

	/**
	 * @param offsetYear
	 * @param dateTime
	 * @return start time of a year
	 */
	private static long getYearStartTime(int offsetYear, DateTime dateTime)
	{
		MutableDateTime reqDay = dateTime.toMutableDateTime();
		// addYears from 29 Feb clamps to 28 Feb. The month and day set next replace it anyway.
		reqDay.addYears(offsetYear);
		reqDay.setDayOfMonth(1);
		reqDay.setMonthOfYear(1);
		return getStartTimeOfTheDay(reqDay.getMillis(), reqDay.getZone());
	}

	/**
	 * @param offsetYear
	 * @param dateTime
	 * @return end time of a year
	 */
	private static long getYearEndTime(int offsetYear, DateTime dateTime)
	{
		MutableDateTime reqDay = dateTime.toMutableDateTime();
		reqDay.addYears(offsetYear);
		// Month 12 is set before day 31. Setting 31 while still in a 30-day month would be
		// rejected by Joda.
		reqDay.setMonthOfYear(12);
		reqDay.setDayOfMonth(31);
		return getEndTimeOfTheDay(reqDay.getMillis(), reqDay.getZone());
	}

	private static long getDurationAsMillis(long startTime, long endTime)
	{
		return endTime - startTime;
	}

	/**
	 * Set the day of month, month and year into calendar object
	 * 
	 * @param dayOfMonth
	 *            int
	 * @param month
	 *            int
	 * @param year
	 *            int
	 * @param calendar
	 * @return {@link Calendar}
	 */
	private static Calendar setCalendar(int dayOfMonth, int month, int year, Calendar calendar)
	{
		if (null != calendar)
		{
			// A zero or negative year or day leaves the calendar at its current time. The week
			// methods without a date pass 0 for both to get the week around now. Month is 0-based
			// here, as Calendar expects.
			if (year > 0 && month >= 0 && dayOfMonth > 0)
			{
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}
		}
		return calendar;
	}

	/**
	 * Set the day of month, month and year into {@link MutableDateTime} object
	 * 
	 * @param dayOfMonth
	 * @param month
	 * @param year
	 * @param dateTime
	 */
	private static void setDateTime(int dayOfMonth, MONTH month, int year, MutableDateTime dateTime)
	{
		if (null != dateTime)
		{
			if (year > 0 && dayOfMonth > 0 && month.getId() >= 0)
			{
				dateTime.setYear(year);
				dateTime.setMonthOfYear(month.getId());
				dateTime.setDayOfMonth(dayOfMonth);
			}
		}
	}

	/**
	 * The validators never return false. They either return true or throw RuntimeException, so
	 * callers ignore the result.
	 */
	private static boolean isValidParams(	MONTH month,
											int year)
	{
		return isValidMonth(month) && isValidYear(year);
	}

	private static boolean isValidParams(TimeZone timeZone, Locale locale)
	{
		return isValidTimeZone(timeZone) && isValidLocale(locale);
	}

	private static boolean isValidParams(	int year,
											TimeZone timeZone,
											Locale locale)
	{
		return isValidYear(year) && isValidTimeZone(timeZone) && isValidLocale(locale);
	}

	private static boolean isValidParams(	MONTH month,
											int year,
											TimeZone timeZone,
											Locale locale)
	{
		return isValidMonth(month) && isValidYear(year) && isValidTimeZone(timeZone) && isValidLocale(locale);
	}

	private static boolean isValidParams(	int hourOfDay,
											int dayOfMonth,
											MONTH month,
											int year,
											TimeZone timeZone,
											Locale locale)
	{
		return isValidHourOfDay(hourOfDay) && isValidDayOfMonth(dayOfMonth) && isValidMonth(month) && isValidYear(year) &&
				isValidTimeZone(timeZone) && isValidLocale(locale);
	}

	private static boolean isValidParams(	int dayOfMonth,
											MONTH month,
											int year,
											TimeZone timeZone,
											Locale locale)
	{
		return isValidDayOfMonth(dayOfMonth) && isValidMonth(month) && isValidYear(year) && isValidTimeZone(timeZone) &&
				isValidLocale(locale);
	}

	private static boolean isValidHourOfDay(int hourOfDay)
	{
		// Hours 0 to 23, the range accepted by setHourOfDay.
		if (hourOfDay >= 0 && hourOfDay < 24)
		{
			return true;
		}
		throw new RuntimeException("Invalid hourOfDay specified");
	}

	private static boolean isValidDayOfMonth(int dayOfMonth)
	{
		// Only 1 to 31 is checked here. The month's real length is enforced later by Joda.
		if (dayOfMonth > 0 && dayOfMonth <= 31)
		{
			return true;
		}
		throw new RuntimeException("Invalid dayOfMonth specified");
	}

	private static boolean isValidMonth(MONTH month)
	{
		if (null != month)
		{
			return true;
		}
		throw new RuntimeException("Invalid month specified");
	}

	/**
	 * Year 0 and below are rejected, so BC years cannot be used with these methods.
	 */
	private static boolean isValidYear(int year)
	{
		if (year > 0)
		{
			return true;
		}
		throw new RuntimeException("Invalid year specified");
	}

	private static boolean isValidTimeZone(TimeZone timeZone)
	{
		if (null != timeZone)
		{
			return true;
		}
		throw new RuntimeException("Invalid timeZone specified");
	}

	private static boolean isValidLocale(Locale locale)
	{
		if (null != locale)
		{
			return true;
		}
		throw new RuntimeException("Invalid locale specified");
	}

	private static boolean isValidStr(String dateStr)
	{
		// Null and empty strings are rejected. Whitespace-only strings pass.
		return dateStr != null && !("".equals(dateStr));
	}
}
