/*
 * Keeps one ApplicationResource per application name in a static HashMap and serves label lookups
 * through it. getApplicationResource, synchronized on the class, creates and caches a resource on
 * first request from AppInfoKeeper.getAppInfoForPtName. Each static label method goes through it
 * first and then asks the returned resource.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;

import java.util.HashMap;
import java.util.Locale;

/**
 * An ApplicationResourceManager provides AppInfoKeeper facilities
 */

public class ApplicationResourceManager {
	
	
	/**
	 * Entries are only ever added, never removed, and are read or written only inside the
	 * synchronized getApplicationResource.
	 */
	private static HashMap resources = new HashMap();
	
	public static synchronized ApplicationResource getApplicationResource(String applicationName)
	{
		ApplicationResource applicationResource = (ApplicationResource) resources.get(applicationName);
		if (applicationResource == null) 
		{
			// If no AppInfo is found, the null is wrapped and cached, so this name keeps answering
			// with its fallback labels and refresh has nothing to reload.
			AppInfo appInfo	= AppInfoKeeper.getAppInfoForPtName(applicationName);
			applicationResource = new ApplicationResource(appInfo, applicationName);
			resources.put(applicationName, applicationResource);
			// A new entry is returned without refresh because it was just loaded.
			return applicationResource;
		}

		// Cached resources are reloaded from the AppInfoKeeper on every later lookup
		applicationResource.refresh();
		return applicationResource;
	}

	/**
	 * Every label method starts with getApplicationResource, so each lookup of an already cached
	 * name also reloads its AppInfo, and the label call itself runs after the class lock is
	 * released.
	 */
	public static String getApplicationLabel(String applicationName, Locale locale) {
		ApplicationResource applicationResources = getApplicationResource(applicationName);
		return applicationResources.getApplicationLabel(locale);
	}
	
	public static String getWorkstepLabel(String applicationName, String workstep, Locale locale) {
		ApplicationResource applicationResources = getApplicationResource(applicationName);
		return applicationResources.getWorkstepLabel(workstep, locale);
	}
	
	public static String getDataslotLabel(String applicationName, String dataslot, Locale locale) {
		ApplicationResource applicationResources = getApplicationResource(applicationName);
		return applicationResources.getDataslotLabel(dataslot, locale);
	}
	
	public static String getLinkLabel(String applicationName, String linkName, Locale locale) {
		ApplicationResource applicationResources = getApplicationResource(applicationName);
		return applicationResources.getLinkLabel(linkName, locale);
	}
	
	
	public static String getOptionLabel(
			String applicationName, String optionGroupName, String optionName, Locale locale) {
		ApplicationResource applicationResources = getApplicationResource(applicationName);
		return applicationResources.getOptionLabel(optionGroupName, optionName, locale);
	}
	
}
