package com.pelvinor.common.appinfo;

/**
 * AppInfo of the delivered process templates by process name, kept by WebAppInfoKeeper.
 */
public class AppInfoKeeper {

	public static AppInfo getAppInfo(String appName) {
		return WebAppInfoKeeper.getAppInfo(appName, null);
	}

	public static AppInfo getAppInfoForPtName(String ptName) {
		return WebAppInfoKeeper.getAppInfo(ptName, null);
	}

	public static void removeBizSoloFromCache(String appName) {
		WebAppInfoKeeper.removeBizSoloFromCache(appName);
	}
}
