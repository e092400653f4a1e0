/*
 * Prints due dates from SBMCalendar.getDueDate: first for the current time plus args[1] hours on
 * the calendar named by args[0], then, with debug on, for fixed starts with 3h and 6h30m
 * durations.
 */
package com.pelvinor.sbm.calendar.test;

import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.svo.BizCalendar;
import com.pelvinor.sbm.calendar.svo.Duration;

import java.util.Calendar;
import java.util.Date;

public class LunchHours {
	public static void main(String[] args) throws Exception {

		SBMCalendar.init(null);
		SBMCalendar sbmcal = new SBMCalendar(args[0]);

		Date curDate = new Date();
		// args[1] is taken as a bare number of hours, so "4" becomes "4h". Fewer than two
		// arguments throws before anything is printed.
		Duration duration = new Duration(args[1] + "h");

		System.out.println("CURDATE:" + curDate);

		BizCalendar bizcal = new BizCalendar(curDate.getTime(), duration);
		Calendar newcal = sbmcal.getDueDate(bizcal);
		System.out.println("DUEDATE: " + (newcal.getTime()));

		System.out.println("\n\n\n");
		SBMCalendar.setDebug(true);

		Calendar cal = Calendar.getInstance();
		// This Calendar uses the JVM default zone and keeps the current millisecond, because set
		// does not clear that field.
		cal.set(2003, 0, 16, 18, 0, 0);
		duration = new Duration("3h");
		bizcal = new BizCalendar(cal.getTime().getTime(), duration);

		System.out.println("START1:" + (cal.getTime()));
		System.out.println("DUEDATE1:" + (sbmcal.getDueDate(bizcal).getTime()));

		System.out.println("\n\n\n");
		duration = new Duration("6h30m");
		cal.set(2003, 0, 29, 23, 0, 0);
		bizcal = new BizCalendar(cal.getTime().getTime(), duration);
		System.out.println("START2:" + (cal.getTime()));
		System.out.println("DUEDATE2:" + (sbmcal.getDueDate(bizcal).getTime()));

		SBMCalendar.clean();

	}
}
