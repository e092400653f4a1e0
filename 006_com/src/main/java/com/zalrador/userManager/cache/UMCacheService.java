package com.zalrador.userManager.cache;

import com.pelvinor.sbm.distcache.core.AppCacheService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User-manager cache of the engine and portal: the locale and time zone a user works in, per
 * organization. The cache is held in this process (sbm.queue.distcache.enable=false).
 */
public class UMCacheService {

	private static final Map<String, Locale> userLocales = new ConcurrentHashMap<String, Locale>();

	private static final Map<String, TimeZone> userTimeZones = new ConcurrentHashMap<String, TimeZone>();

	private UMCacheService() {
	}

	/**
	 * Nothing to set up: the entries are kept in this class.
	 */
	public static void init(AppCacheService appCacheService, SBMLogger sbmLogger) {
	}

	public static void cleanup() {
		userLocales.clear();
		userTimeZones.clear();
	}

	public static void setUserLocale(String user, String orgName, Locale locale) {
		if (user != null && locale != null)
			userLocales.put(orgName + "/" + user, locale);
	}

	public static void setUserTimeZone(String user, String orgName, TimeZone timeZone) {
		if (user != null && timeZone != null)
			userTimeZones.put(orgName + "/" + user, timeZone);
	}
}
