package com.pelvinor.commons.dcs.main;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * What a conversion needs from its user: locale, time zone, the message bundle for labels and
 * value keys, the per-application bundles, and the formatter for values.
 */
public interface ConverterResource {
	Locale getLocale();

	TimeZone getTimeZone();

	ResourceBundle getResourceBundle();

	/** bundle of the given application in this locale, or null */
	ResourceBundle getAppResourceBundle(String appName);

	DataFormatter getDataFormatter();

	Map<String, Object> getProfileMap();
}
