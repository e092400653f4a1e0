/*
 * Turns a DateRangeType into a concrete DateRange for a locale and time zone, first rejecting any
 * null argument with an exception.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bpmportal.filter.model.DateRangeType;
import com.pelvinor.sbm.util.date.DateRange;

import java.util.Locale;
import java.util.TimeZone;

public class DateConstantUtil {

	/**
	 * Validates the arguments and returns the date range of the given type.
	 */
	public static DateRange getDateRange(DateRangeType type, Locale locale, TimeZone timeZone)
	{
		isValid(type, locale, timeZone);
		return type.getDateRange(locale, timeZone);
	}
	
	public static boolean isValid(DateRangeType type, Locale locale, TimeZone timeZone) {
		isValid(type);
		isValid(locale);
		isValid(timeZone);
		
		return true;
	}
	
	/**
	 * Throws the exception built by the portal exception service when param is null, passing
	 * "null" as its argument; otherwise returns true, so it never returns false.
	 */
	public static boolean isValid(Object param) {
		if (param == null) {
			throw PortalUtil.self().getExceptionService()
					.createException("BM_PW16321", "DateConstantUtil.isValid(param)",
							new Object[] { String.valueOf(param) });
		}
		return true;
	}	
}
