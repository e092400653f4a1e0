package com.pelvinor.sbmadmin.util;

import com.zalrador.userManager.Realm;
import com.zalrador.userManager.UserManager;

import java.util.Locale;

/**
 * Settings of the SBM admin pages: the user realm they manage and the locale of an admin user.
 */
public class SBMAdminConfig {

	public static int z = 0;

	public static Realm getRealm() {
		return UserManager.getDefaultRealm();
	}

	/** the locale of a language and country; the JVM's default when language is empty */
	public static Locale getLocale(String language, String country) {
		if (language == null || language.length() == 0)
			return Locale.getDefault();
		return new Locale(language, country == null ? "" : country);
	}
}
