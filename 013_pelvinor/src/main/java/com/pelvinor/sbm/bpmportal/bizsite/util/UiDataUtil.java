package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bpmportal.bizsite.i18n.DateFormater;
import com.zalrador.BizLogic.Server.PAKClientData;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Values of dataslots as the BizSite pages show them.
 */
public class UiDataUtil
{
	/** a date slot's value as a date (and time) of locale, others as they are; Strings HTML-escaped on request */
	public static Object getDisplayValue(PAKClientData data, Locale locale, boolean escapeHTMLString) throws Exception
	{
		Object value = data.getValue();
		if (value == null)
			return "";
		if (data.isDateTime())
		{
			Date d = value instanceof Date ? (Date) value : value instanceof Number ? new Date(((Number) value).longValue()) : null;
			if (d != null)
				return DateFormater.formateDateWithTime(d, locale);
		}
		if (escapeHTMLString && value instanceof String)
			return StringEscapeUtils.escapeHtml((String) value);
		return value;
	}
}
