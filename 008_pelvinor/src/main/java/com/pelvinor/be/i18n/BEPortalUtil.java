/*
 * Static helper for localized text and logging, backed by the BEMessages message file.
 * setI18NResource builds a shared I18NResource that the getLocalizedMessage overloads read from. A
 * lazily created SBMLogger serves logInfo, logError and getLogger. getBEProperty formats patterns
 * taken from beportal.properties. Lookups fall back to key-based text instead of throwing.
 */
package com.pelvinor.be.i18n;

import com.pelvinor.sbm.util.I18NResource;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.text.MessageFormat;
import java.util.Locale;

public class BEPortalUtil {

	/**
	 * This one instance is shared by all callers, and each setI18NResource call replaces it, so
	 * the last locale set applies everywhere.
	 */
	private static I18NResource i18NResource;

	private BEPortalUtil() {
	}

	public static final String MESSAGE_FILE = "BEMessages";
	public static SBMLogger logger;

	public static final String LOGGER_COMPONENT_BPMPORTAL = "bpmportal";

	public static void setI18NResource(Locale l) {
		String country = null;
		String language = null;
		if (l != null) {
			country = l.getCountry();
			language = l.getLanguage();
		}
		Locale locale = l == null ? Locale.getDefault() : l;
		// country and language are only ever null here when l is null, so a null locale yields
		// US/en.
		if (null == country) {
			country = "US";
		}
		if (null == language) {
			language = "en";
		}

		i18NResource = new I18NResource(MESSAGE_FILE, country, language);
	}

	/**
	 * Any failure to create the logger surfaces as a RuntimeException to whichever logging call
	 * triggered it.
	 */
	private synchronized static void initLogger() {
		try {
			logger = SBMControl.createLogger(LOGGER_COMPONENT_BPMPORTAL,
					MESSAGE_FILE, BEPortalUtil.class.getClassLoader());
		} catch (Exception e) {
			throw new RuntimeException("BEPortalUtil()", e);
		}
	}

	/**
	 * Looks up key plus ".message" and returns that same suffixed string if the label is missing
	 * or anything throws, e.g. "X" gives "X.message". Uses en_US if no resource was set yet.
	 */
	public static String getLocalizedMessage(String key) {
		String defaultValue = key + ".message";
		try {
			if (i18NResource == null) {
				setI18NResource(new Locale("en", "US"));
			}
			String msg = i18NResource.getLabel(defaultValue);
			return msg != null ? msg : defaultValue;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Unlike the one-argument form, the fallback here is the bare key, e.g. "X" rather than
	 * "X.message".
	 */
	public static String getLocalizedMessage(String key, Object[] args) {
		String defaultValue = key;
		try {
			if (i18NResource == null) {
				setI18NResource(new Locale("en", "US"));
			}
			String msg = i18NResource.getLabel(key.concat(".message"), args);
			return msg != null ? msg : defaultValue;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Fills the pattern with MessageFormat, e.g. "{0} items" with args {3} gives "3 items". A
	 * missing key or any exception returns the key itself.
	 */
	public static String getBEProperty(String key, Object[] args) {
		String defaultValue = key;
		try {
			String msgPattern = ResourceUtil.getPropertyObject(
					"beportal.properties").getProperty(key);
			if (msgPattern == null) {
				return defaultValue;
			}
			return MessageFormat.format(msgPattern, args);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * The logger is created on first use by any of the three logging methods.
	 */
	public static void logInfo(String errorKey, Object[] args) {
		if (logger == null) {
			initLogger();
		}
		logger.infoKey(errorKey, args);
	}

	public static void logError(String errorKey, Object[] args) {
		if (logger == null) {
			initLogger();
		}
		logger.errorKey(errorKey, args);
	}

	public static SBMLogger getLogger() {
		if (logger == null) {
			initLogger();
		}
		return logger;
	}

}
