package com.pelvinor.sbm.bpmportal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date and duration helpers of the portal pages.
 */
public class DateTimeUtils {

	/** a duration in milliseconds as "1d 2h 3m" (days and hours only when not zero) */
	public static String getFormattedDuration(long millis) {
		long minutes = Math.max(millis, 0) / 60000L;
		long days = minutes / (24 * 60);
		long hours = (minutes / 60) % 24;
		StringBuilder sb = new StringBuilder();
		if (days > 0)
			sb.append(days).append("d ");
		if (days > 0 || hours > 0)
			sb.append(hours).append("h ");
		sb.append(minutes % 60).append("m");
		return sb.toString();
	}

	/** the time of text in formatter's pattern, or -1 when it does not parse */
	public static long getLong(SimpleDateFormat formatter, String text) {
		if (text == null)
			return -1;
		try {
			return formatter.parse(text).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private static final String[][] JS_CALENDAR = { { "yyyy", "%Y" }, { "yy", "%y" }, { "MMMM", "%B" },
			{ "MMM", "%b" }, { "MM", "%m" }, { "M", "%m" }, { "dd", "%d" }, { "d", "%e" },
			{ "EEEE", "%A" }, { "EEE", "%a" }, { "HH", "%H" }, { "H", "%k" }, { "hh", "%I" },
			{ "h", "%l" }, { "mm", "%M" }, { "ss", "%S" }, { "a", "%p" } };

	/** a SimpleDateFormat pattern in the notation of the pages' date picker (%Y, %m, %d, ...) */
	public static String convertToJSCalendarDateFormat(String pattern) {
		if (pattern == null)
			return null;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		outer: while (i < pattern.length()) {
			for (String[] map : JS_CALENDAR) {
				if (pattern.startsWith(map[0], i)) {
					sb.append(map[1]);
					i += map[0].length();
					continue outer;
				}
			}
			sb.append(pattern.charAt(i++));
		}
		return sb.toString();
	}
}
