/*
 * Reads and updates the product's settings in oebps.conf through the config object inherited from
 * AbstractConfig, and hands out one shared instance from self(). Most getters supply a fallback
 * when a key is absent. The web app directory, application home and web URL have no fallback: they
 * must be set and non-blank, or a RuntimeException is thrown.
 */
package com.pelvinor.sbm.util.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.pelvinor.sbm.util.SBMConstants;

public class SBMConfig extends AbstractConfig {

	private static SBMConfig self = null;
	private static final String SBM_CONF_FILE = "oebps.conf";
	private static final String SBM_WEBAPPDIR = "oebps.webappdir";
	private static final String SBM_DEFAULT_DB = "oebps.db.default";
	private static final String SBM_HOME = "oebps.home";
	private static final String SBM_JAVA_ENCRYPTION = "oebps.java.encryption";
	private static final String SBM_PRODUCT_NAME = "oebps.product.name";
	private static final String SBM_LANGUAGE = "oebps.language";
	private static final String SBM_COUNTRY = "oebps.country";
	private static final String SBM_SUID = "oebps.suid";
	private static final String SBM_EXTERNAL_NOTIFICATION_ENABLE = "oebps.external.notifications.enable";
	private static final String SBM_EXTAPP_REGISTRATION_ID = "oebps.extapp.registration.id";
	private static final String SBM_SUPPORTEDLANGUAGES = "oebps.supportedlanguages";
  private static final String SBM_APP_HOME = "oebps.application.home";
	private static final String SBM_WEB_URL = "oebps.web.url";
	private static final String SBM_SMS_ENABLE = "oebps.sms.enable";
	private static final String SBM_SMS_FAILONERROR = "oebps.sms.failonerror";

	private SBMConfig() {
		super(SBM_CONF_FILE);
	}

	public static SBMConfig self() {
		if (self == null) {
			// The second null check inside the lock keeps two threads that both saw null from each
			// building an instance.
			synchronized (SBMConfig.class) {
				if (self == null) {
					self = new SBMConfig();
				}
			}
		}
		return self;
	}

	public String getWebAppDir() {
		String webAppDir = config.getString(SBM_WEBAPPDIR);
		// A value made only of spaces is rejected too, but a valid value is returned untrimmed.
		if ((webAppDir == null) || (webAppDir.trim().length() == 0)) {
			throw new RuntimeException("Invalid value specified for parameter <" + SBM_WEBAPPDIR + ">.");
		}
		return webAppDir;
	}

	public String getDefaultDB() {
		// Falls back to oracle, the same text as SBMConstants' DBTYPE_ORACLE.
		return config.getString(SBM_DEFAULT_DB, "oracle");
	}

	public String getSBMHome() {
		return config.getString(SBM_HOME, "");
	}

	public boolean isSBMJavaEncryption() {
		return config.getBoolean(SBM_JAVA_ENCRYPTION, true);
	}

	public String getSBMProductName() {
		return config.getString(SBM_PRODUCT_NAME, "SBM");
	}

	public String getSBMLanguage() {
		// Falls back to the JVM's default locale, so the result can differ between hosts when the
		// key is absent.
		return config.getString(SBM_LANGUAGE, Locale.getDefault().getLanguage());
	}

	public String getSBMCountry() {
		return config.getString(SBM_COUNTRY, Locale.getDefault().getCountry());
	}

	public String getUid() {
		return config.getString(SBM_SUID, "");
	}

	public void updateUid(String suid) {
		// Rejects null or blank ids before touching the configuration.
		if ((suid == null) || "".equals(suid.trim())) {
			throw new RuntimeException("Invalid Exampleco unique id");
		}
		try {
			config.setProperty(SBM_SUID, suid);
			config.save(SBM_CONF_FILE);
		} catch (Throwable th) {
			throw new RuntimeException("Failed to update the SUID [" + suid + "] value in " + SBM_CONF_FILE + " file");
		}
	}

	public boolean isExternalNotificationEnabled() {
		return (config.getBoolean(SBM_EXTERNAL_NOTIFICATION_ENABLE, false));
	}

	/**
	 * SMS Notifications
	 */

	public boolean isSMSEnable() {
		return (config.getBoolean(SBM_SMS_ENABLE, false));
	}

	public boolean isSMSFailOnError() {
		return (config.getBoolean(SBM_SMS_FAILONERROR, false));
	}

	public String getExtAppRegId() {
		// A key that is present but blank also falls back to getUid(), which itself yields an
		// empty string when the uid key is missing.
		String extAppRegId = config.getString(SBM_EXTAPP_REGISTRATION_ID, getUid());
		if ((extAppRegId == null) || (extAppRegId.trim().length() == 0))
			extAppRegId = getUid();
		return extAppRegId;
	}

	public List<Locale> getSupportedLocales() {
		// Entries are split on bare commas and not trimmed. Each entry is split on underscores into
		// the locale's language, country and variant, so "EN_US" gives language EN and country US.
		String langStr = config.getString(SBM_SUPPORTEDLANGUAGES, "EN_US");
		String[] arr = langStr.split(SBMConstants.COMMA_SEPERATOR);
		List<String> languages = Arrays.asList(arr);
		List<Locale> locales = new ArrayList<Locale>();
		for (String language : languages) {
			// The limit of 3 keeps any further underscores in the variant, so ja_JP_JP_X gives
			// variant JP_X.
			String[] parts = language.split("_", 3);
			Locale locale = parts.length == 1 ? new Locale(parts[0])
					: parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
			locales.add(locale);
		}
		return locales;
	}

	public String getApplicationHome() {
		String applicationHome = config.getString(SBM_APP_HOME);
		if (applicationHome == null || applicationHome.trim().isEmpty()) {
			throw new RuntimeException("Invalid value specified in <" + SBM_CONF_FILE + ">" + " for parameter <"
					+ SBM_APP_HOME + ">.");
		}

		return applicationHome;
	}

	public String getWebUrl() {
		String webUrl = config.getString(SBM_WEB_URL);
		// Checked the same way as getApplicationHome: a missing or blank value throws, and the
		// message names both the file and the key.
		if (webUrl == null || webUrl.trim().isEmpty()) {
			throw new RuntimeException("Invalid value specified in <" + SBM_CONF_FILE + ">" + " for parameter <"
					+ SBM_WEB_URL + ">.");
		}

		return webUrl;
	}
}
