/*
 * Formats a duration given in seconds as localized text of days, hours, minutes and seconds,
 * joined by " : ", with labels taken from the BizManage resource bundle for the caller's locale.
 */
package com.pelvinor.sbm.bizmanage.processstatusviewer.servlet;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Locale;
import java.util.ResourceBundle;

public class HTMLGenerator {
	public static ResourceBundle i18n = null;
	static int TableContentColumnCount = 2;
	static final String LINEFEED = "\r\n";
	static final int MAXSIZELIMIT = 750;

	static int counter = Integer.MIN_VALUE;

	public static String getEstimatedDuration(String s, Locale locale) {
		try {
			// Null, blank or non-numeric text ends up in the catch and is formatted as zero,
			// giving "1sec".
			return getEstimatedDuration(Long.valueOf(s.trim()).longValue(), locale);
		} catch (Exception e) {
			// unparsable input is treated as zero seconds
		}
		return getEstimatedDuration(0L, locale);
	}

	public static String getEstimatedDuration(long sec, Locale locale) {
		// Zero and negative values return the fixed "1sec" without loading the bundle.
		if (sec <= 0L) {
			return "1sec";
		}

		int secsInADay = 86400;
		int secsInHour = 3600;
		int minsInAnHour = 60;

		long secs = sec;
		// Example: 90061 gives days 1, hours 25-24=1 and seconds 90061-86400-3600=61, which then
		// splits into minutes 1 and seconds 1, so all four parts are printed.
		int days = (int) (secs / secsInADay);
		int hours = (int) (secs / secsInHour - days * 24);
		int seconds = (int) (secs - days * secsInADay - hours * secsInHour);
		int minutes = seconds / minsInAnHour;
		seconds -= minutes * minsInAnHour;

		StringBuffer sb = new StringBuffer("");
		ResourceBundle i18n = BizManageConfiguration.BizManageResources.getBundle(locale);



		boolean isHrs = false;
		boolean isMin = false;

		// Zero parts are skipped, and isHrs records that something was already written, so a
		// separator goes only between printed parts. For example, 3660 yields hours then minutes,
		// and 60 yields minutes alone.
		if (days != 0) {
			sb.append(String.valueOf(days)).append(" ").append(i18n.getString("days"));
			isHrs = true;
		}

		if (hours != 0) {

			isMin = true;
			if (isHrs) {
				sb.append(" : ");
			}
			sb.append(String.valueOf(hours)).append(" ").append(i18n.getString("hours"));
			isHrs = true;
		}

		if (minutes != 0) {
			if (isHrs || (!isHrs && isMin)) {
				sb.append(" : ");
			}

			sb.append(String.valueOf(minutes)).append(" ").append(i18n.getString("minutes"));
			isHrs = true;
		}

		if (seconds != 0) {
			if (isHrs) {
				sb.append(" : ");
			}

			sb.append(String.valueOf(seconds)).append(" ").append(i18n.getString("seconds"));
		}

		return sb.toString();
	}

	public static int getCounter() {
		return counter;
	}
}
