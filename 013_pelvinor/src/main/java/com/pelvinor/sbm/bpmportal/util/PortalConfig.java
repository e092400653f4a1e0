/*
 * Reads the portal settings file once into a Properties object and serves typed values from it.
 * self() builds the single instance lazily under the class lock. If the read fails or the file is
 * missing, that call throws a RuntimeException; self stays null, so the next call tries again.
 * Every typed getter goes through get(), so a missing or blank value falls back to its default and
 * any other value is trimmed.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.util.ResourceUtil;

import java.util.Properties;

/**
 * The portal settings, read once from bpmportal.conf on the class path. getConfig() gives the
 * settings object (this one).
 */
public class PortalConfig {

	public static final String CONF_FILE = "bpmportal.conf";

	private static PortalConfig self = null;

	private Properties props;

	private PortalConfig() {
		try {
			// Any failure while loading is rethrown unchecked, so self() callers need no catch.
			props = ResourceUtil.getPropertyObject(CONF_FILE);
		} catch (Exception e) {
			throw new RuntimeException("PortalConfig: cannot read " + CONF_FILE, e);
		}
		// A null result is treated as the file not being found.
		if (props == null)
			throw new RuntimeException("PortalConfig: cannot find " + CONF_FILE);
	}

	public static synchronized PortalConfig self() {
		if (self == null)
			self = new PortalConfig();
		return self;
	}

	public PortalConfig getConfig() {
		return this;
	}

	/**
	 * Raw value, untrimmed and with no default: null when the key is absent.
	 */
	public Object getProperty(String key) {
		return props.getProperty(key);
	}

	private String get(String key, String def) {
		String v = props.getProperty(key);
		// For example, "  25 " gives "25", while "   " or an absent key gives def.
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}

	private int getInt(String key, int def) {
		// The default goes through the same parse, so an unset key cannot fail; a set value such
		// as "abc" throws NumberFormatException out of the getter.
		return Integer.parseInt(get(key, String.valueOf(def)));
	}

	private boolean getBoolean(String key) {
		// Only "true" in any case counts; "yes", "1" or an unset key give false.
		return "true".equalsIgnoreCase(get(key, "false"));
	}

	public String getLoginServiceHandler() {
		// Null, not an empty string, when unset.
		return get("bpmportal.login.service", null);
	}

	public int getPageSize() {
		return getInt("bpmportal.page.size", 20);
	}

	public int getMaxDbResults() {
		return getInt("bpmportal.db.maxresults", 0);
	}

	public String getTheme() {
		return get("bpmportal.theme", PortalConstants.Themes.THEME01.getThemeName());
	}

	public String getTempDirectory() {
		return get("bpmportal.temp.dir", System.getProperty("java.io.tmpdir"));
	}

	public long getMaxDocSize() {
		// An unset key gives -1; a non-numeric value throws NumberFormatException.
		return Long.parseLong(get("bpmportal.doc.maxsize", "-1"));
	}

	public boolean isSpreadSheetMLConverter() {
		return getBoolean("bpmportal.export.spreadsheetml");
	}

	public boolean isHideErrorDetail() {
		return getBoolean("bpmportal.error.hidedetail");
	}

	public boolean isWidgetAutoRefresh() {
		return getBoolean("bpmportal.widget.autorefresh");
	}

	public int getWidgetRefreshInterval() {
		return getInt("bpmportal.widget.refreshinterval", 0);
	}

	public boolean isLongevityEnabled() {
		return getBoolean("bpmportal.password.longevity.enabled");
	}

	/** days a password stays valid */
	public int getPasswordLongevity() {
		return getInt("bpmportal.password.longevity", 0);
	}

	public boolean isChangeAtFirstLogin() {
		return getBoolean("bpmportal.password.changeatfirstlogin");
	}

	public boolean isNotifyExpirationEnabled() {
		return getBoolean("bpmportal.password.notify.enabled");
	}

	/** days before expiry from which the user is told */
	public int getNotifyExpiration() {
		return getInt("bpmportal.password.notify", 0);
	}

	public String getReportBuilderJarNamesString() {
		return get("bpmportal.reportbuilder.jars", "");
	}

	public String getJavaCodebaseURL() {
		return get("bpmportal.java.codebase", "");
	}

	public boolean isJSDocPresentation() {
		return getBoolean("bpmportal.doc.jspresentation");
	}
}
