/*
 * Holds one user's conversion settings as fixed references. Locale and time zone are read from the
 * formatter, and application bundles come from a cache the caller passes in.
 */
package com.pelvinor.commons.dcs.json;

import com.pelvinor.commons.dcs.main.ConverterResource;
import com.pelvinor.commons.dcs.main.DataFormatter;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Conversion resources of one user for JSON: bundle, formatter, the application bundles cache.
 */
public class JsonConverterResource implements ConverterResource {

	private final ResourceBundle resourceBundle;
	private final JsonDataFormatter dataFormatter;
	/**
	 * Maps application name to locale to bundle; this class only reads it.
	 */
	private final ConcurrentHashMap<String, ConcurrentHashMap<Locale, ResourceBundle>> appsLabelsCache;
	private final Map<String, Object> profileMap;

	public JsonConverterResource(ResourceBundle resourceBundle, JsonDataFormatter dataFormatter,
			ConcurrentHashMap<String, ConcurrentHashMap<Locale, ResourceBundle>> appsLabelsCache,
			Map<String, Object> profileMap) {
		this.resourceBundle = resourceBundle;
		this.dataFormatter = dataFormatter;
		this.appsLabelsCache = appsLabelsCache;
		this.profileMap = profileMap;
	}

	public Locale getLocale() {
		return dataFormatter.getLocale();
	}

	public TimeZone getTimeZone() {
		return dataFormatter.getTimeZone();
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public ResourceBundle getAppResourceBundle(String appName) {
		if (appsLabelsCache == null || appName == null)
			return null;
		Map<Locale, ResourceBundle> m = appsLabelsCache.get(appName);
		if (m == null)
			return null;
		ResourceBundle rb = m.get(getLocale());
		// The exact locale is tried first, then English: a user in fr_CA with fr and en bundles
		// cached gets en, since no language-only fallback is tried.
		return rb != null ? rb : m.get(Locale.ENGLISH);
	}

	public DataFormatter getDataFormatter() {
		return dataFormatter;
	}

	public Map<String, Object> getProfileMap() {
		return profileMap;
	}
}
