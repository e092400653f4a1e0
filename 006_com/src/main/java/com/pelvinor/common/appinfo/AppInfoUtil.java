package com.pelvinor.common.appinfo;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One label cache per kind of application (BizLogic processes, BizSolo apps, private BizSolo
 * apps): application name to its label bundle per locale.
 */
public class AppInfoUtil {
	private static final AppInfoUtil bizlogic = new AppInfoUtil();
	private static final AppInfoUtil bizsolo = new AppInfoUtil();
	private static final AppInfoUtil privateBS = new AppInfoUtil();

	private final ConcurrentHashMap<String, ConcurrentHashMap<Locale, ResourceBundle>> appsLabelsCache =
			new ConcurrentHashMap<String, ConcurrentHashMap<Locale, ResourceBundle>>();

	public static AppInfoUtil getBizlogic() {
		return bizlogic;
	}

	public static AppInfoUtil getBizsolo() {
		return bizsolo;
	}

	public static AppInfoUtil getPrivateBS() {
		return privateBS;
	}

	public ConcurrentHashMap<String, ConcurrentHashMap<Locale, ResourceBundle>> getAppsLabelsCache() {
		return appsLabelsCache;
	}
}
