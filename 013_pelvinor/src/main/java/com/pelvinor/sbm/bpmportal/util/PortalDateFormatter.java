package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the portal: the pattern "DateFormat" (or "DateOnlyFormat" for dates only) of the
 * BizManage bundle in the user's locale, in the user's time zone.
 */
public class PortalDateFormatter {

	private static final PortalDateFormatter instance = new PortalDateFormatter();

	public static PortalDateFormatter self() {
		return instance;
	}

	public SimpleDateFormat getDateFormatter(Locale locale, boolean dateOnly, TimeZone timeZone) {
		if (locale == null)
			locale = Locale.getDefault();
		String pattern = null;
		try {
			pattern = BizManageConfiguration.BizManageResources.getString(locale, dateOnly ? "DateOnlyFormat" : "DateFormat");
		} catch (RuntimeException e) {
			// no pattern in the bundle: the locale's own
		}
		SimpleDateFormat f = pattern == null || pattern.length() == 0 || pattern.startsWith("DateOnlyFormat")
				|| pattern.startsWith("DateFormat")
				? (SimpleDateFormat) (dateOnly ? SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, locale)
						: SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, locale))
				: new SimpleDateFormat(pattern, locale);
		if (timeZone != null)
			f.setTimeZone(timeZone);
		return f;
	}

	public String getFormattedDate(long time, boolean dateOnly, Locale locale) {
		return getFormattedDate(time, dateOnly, locale, null);
	}

	/** "" for times of 0 or less (no date) */
	public String getFormattedDate(long time, boolean dateOnly, Locale locale, TimeZone timeZone) {
		if (time <= 0)
			return "";
		return getDateFormatter(locale, dateOnly, timeZone).format(new Date(time));
	}
}
