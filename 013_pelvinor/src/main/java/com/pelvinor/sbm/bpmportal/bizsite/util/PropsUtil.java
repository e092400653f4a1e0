package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.util.logger.LogUtil;
import com.zalrador.userManager.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Settings of the BizSite pages, from the SBM list "BizSite" (conf/bizsite.conf) when it is there,
 * else the defaults below. Keys: BizSite.contentType, BizSite.locale, BizSite.supportedLocales
 * (comma-separated, e.g. en_US,ja_JP), BizSite.staticUrl, BizSite.statusWindowSize,
 * BizSite.dateFormat, BizSite.localDates, BizSite.showTooltipFormat, BizSite.htmlEncoding,
 * BizSite.docSlotsDir, BizSite.resourceDir, BizSite.onlineHelp, BizSite.errorPage.
 */
public class PropsUtil {

	/** how many page links a list shows at once */
	public static final int PAGE_WINDOW_SIZE = 10;

	private static Properties props = null;

	private static synchronized String get(String key, String def) {
		if (props == null) {
			try {
				props = SBM.getParameterListProperties("BizSite");
			} catch (RuntimeException e) {
				props = new Properties();
			}
		}
		String v = props.getProperty(key);
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}

	private static Locale toLocale(String s) {
		int i = s.indexOf('_');
		return i < 0 ? new Locale(s) : new Locale(s.substring(0, i), s.substring(i + 1));
	}

	public static String getContentType() {
		return get("BizSite.contentType", "text/html; charset=UTF-8");
	}

	public static Locale getLocale() {
		return toLocale(get("BizSite.locale",
				BizManageConfiguration.language + "_" + BizManageConfiguration.country));
	}

	public static Locale[] getSupportedLocale() {
		StringTokenizer st = new StringTokenizer(get("BizSite.supportedLocales", getLocale().toString()), ", ");
		Locale[] locales = new Locale[st.countTokens()];
		for (int i = 0; i < locales.length; i++)
			locales[i] = toLocale(st.nextToken());
		return locales;
	}

	/** URL of the pages' static files (images, scripts) */
	public static String getStaticUrl() {
		return get("BizSite.staticUrl", "/sbm/bpmportal");
	}

	/** rows per page of the status lists */
	public static int getStatusWindowSize() {
		return Integer.parseInt(get("BizSite.statusWindowSize", "10"));
	}

	public static String getRealmClass() {
		return UserManager.getUserManagerClassName();
	}

	/** the login servlet of a BizSite servlet path: "/BizSite" gives "/BizSite.login" */
	public static String getLoginServlet(String bizSiteServlet) {
		return bizSiteServlet + ".login";
	}

	/** the path (in the web app) of the ErrorReporter page */
	public static String getErrorPage() {
		return get("BizSite.errorPage", "/bizsite/BizSite.error");
	}

	public static boolean getUserMgrCaseSensitivity() {
		return UserManager.isNameCaseSensitive();
	}

	public static String getDefaultHTMLEncoding() {
		return get("BizSite.htmlEncoding", "UTF-8");
	}

	public static String getDateFormat() {
		return get("BizSite.dateFormat", "MM/dd/yyyy HH:mm");
	}

	/** true: dates are shown in the browser's time zone (written by script) */
	public static boolean getLocalDates() {
		return "true".equalsIgnoreCase(get("BizSite.localDates", "false"));
	}

	public static boolean showTooltipFormat() {
		return "true".equalsIgnoreCase(get("BizSite.showTooltipFormat", "false"));
	}

	/** language to file encoding of the localized static pages */
	public static HashMap getLocaleFileEncodingMap() {
		HashMap map = new HashMap();
		map.put("en", getDefaultHTMLEncoding());
		Locale[] locales = getSupportedLocale();
		for (int i = 0; i < locales.length; i++)
			map.put(locales[i].getLanguage(), get("BizSite.htmlEncoding." + locales[i].getLanguage(), getDefaultHTMLEncoding()));
		return map;
	}

	public static String getDocSlotsDirRoot() {
		return get("BizSite.docSlotsDir", LogUtil.getSBMHome() + File.separator + "docslots");
	}

	public static String getBizSiteResourceDir() {
		return get("BizSite.resourceDir", LogUtil.getSBMHome() + File.separator + "conf" + File.separator
				+ "resources" + File.separator + "bizsite");
	}

	public static String getBizSiteOnlineHelpAlias(HttpServletRequest req) {
		return req.getContextPath() + get("BizSite.onlineHelp", "/bpmportal/help/index.html");
	}

	public static ResourceBundle getResources() {
		return BizManageConfiguration.BizManageResources.getBundle(getLocale());
	}

	/** the bundle text of key, or key itself */
	public static String getDisplayStr(String key) {
		try {
			return getResources().getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
