/*
 * Formats values for JSON output with patterns fixed at construction; a null locale or time zone
 * falls back to the JVM's default. Every call builds a fresh DecimalFormat or SimpleDateFormat, so
 * no format object is shared between calls.
 */
package com.pelvinor.commons.dcs.json;

import com.pelvinor.commons.dcs.main.DataFormatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates, whole and decimal numbers with the patterns of the user's locale and time zone.
 */
public class JsonDataFormatter implements DataFormatter {

	private final Locale locale;
	private final TimeZone timeZone;
	private final String integerFormat;
	private final String decimalFormat;
	private final String dateTimeFormat;
	private final String dateOnlyFormat;
	private final String currencyFormat;

	public JsonDataFormatter(Locale locale, TimeZone timeZone, String integerFormat, String decimalFormat,
			String dateTimeFormat, String dateOnlyFormat, String currencyFormat) {
		this.locale = locale == null ? Locale.getDefault() : locale;
		this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
		this.integerFormat = integerFormat;
		this.decimalFormat = decimalFormat;
		this.dateTimeFormat = dateTimeFormat;
		this.dateOnlyFormat = dateOnlyFormat;
		this.currencyFormat = currencyFormat;
		// fail early on bad patterns
		if (dateTimeFormat != null)
			new SimpleDateFormat(dateTimeFormat, this.locale);
		if (dateOnlyFormat != null)
			new SimpleDateFormat(dateOnlyFormat, this.locale);
	}

	public String format(Object value) {
		if (value == null)
			return "";
		// Calendar values are turned into Date so both take the date-and-time pattern; format
		// never uses the date-only pattern.
		if (value instanceof Calendar)
			value = ((Calendar) value).getTime();
		if (value instanceof Date)
			return formatDate((Date) value, false);
		// Only Integer, Long and Short use the whole-number pattern; Byte, BigInteger and any type
		// without a pattern fall through to String.valueOf. With "#,##0" and a German locale,
		// 12345 becomes 12.345.
		if ((value instanceof Integer || value instanceof Long || value instanceof Short) && integerFormat != null)
			return new DecimalFormat(integerFormat, DecimalFormatSymbols.getInstance(locale)).format(value);
		if ((value instanceof Double || value instanceof Float || value instanceof BigDecimal) && decimalFormat != null)
			return new DecimalFormat(decimalFormat, DecimalFormatSymbols.getInstance(locale)).format(value);
		return String.valueOf(value);
	}

	public String formatDate(Date date, boolean dateOnly) {
		String p = dateOnly ? dateOnlyFormat : dateTimeFormat;
		// Without a pattern, the locale's SHORT date and SHORT time style is used.
		SimpleDateFormat f = p == null ? (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,
				SimpleDateFormat.SHORT, locale) : new SimpleDateFormat(p, locale);
		f.setTimeZone(timeZone);
		return f.format(date);
	}

	public Date parseDate(String s, boolean dateOnly) throws java.text.ParseException {
		String p = dateOnly ? dateOnlyFormat : dateTimeFormat;
		SimpleDateFormat f = new SimpleDateFormat(p, locale);
		// The user's time zone is set before parsing, so the text is read as local time in that
		// zone.
		f.setTimeZone(timeZone);
		return f.parse(s);
	}

	public Locale getLocale() {
		return locale;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public String getCurrencyFormat() {
		return currencyFormat;
	}
}
