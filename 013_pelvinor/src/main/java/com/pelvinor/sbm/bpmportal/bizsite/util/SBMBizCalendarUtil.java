package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.zalrador.userManager.User;

import java.util.TimeZone;

/**
 * Time zone of a user: the user's attribute "timezone" when it names a zone, else this server's.
 */
public class SBMBizCalendarUtil {

	public static TimeZone getTimeZoneFromCalendar(User user) {
		String id = user == null ? null : user.getAttribute("timezone");
		if (id != null && id.trim().length() > 0)
			return TimeZone.getTimeZone(id.trim());
		return TimeZone.getDefault();
	}
}
