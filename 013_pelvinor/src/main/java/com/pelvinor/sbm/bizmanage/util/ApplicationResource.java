/*
 * Gives display labels for one application, backed by an AppInfo. Each lookup falls back to the
 * name it was passed when there is no AppInfo or AppInfo returns null. refresh reloads the AppInfo
 * from AppInfoKeeper by its template.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;

import java.util.Hashtable;
import java.util.Locale;

/**
 * An ApplicationResource wraps the AppInfo labels of one application.
 *
 */

public class ApplicationResource {
	
	private AppInfo resources;
	private String applicationName;
	
	public ApplicationResource(AppInfo applicationResources, String applicationName) {
		// The constructor argument is stored last, so it overrides the template name that
		// setAppInfo just set; only a later refresh replaces it with the template.
		this.applicationName = "";
		setAppInfo(applicationResources);
		setApplicationName(applicationName);
	}
	
	private void setAppInfo(AppInfo applicationResources) {
		resources = applicationResources;
		if (resources != null) {
			setApplicationName(resources.getTemplate());
		}
	}

	private void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	public String getApplicationLabel(Locale locale) {
		if (resources == null) {
			return applicationName;
		}
		
		String appName = resources.getTemplateLabel(locale);
		return (appName == null)?(applicationName):(appName);
	}

	public String getWorkstepLabel(String workstep, Locale locale) {
		if (resources == null) {
			return workstep;
		}
		
		String workstepLabel = resources.getWorkstepLabel(workstep, locale);
		return (workstepLabel == null)?(workstep):(workstepLabel);
	}

	public String getDataslotLabel(String datslot, Locale locale) {
		if (resources == null) {
			return datslot;
		}
		
		String dataslotLabel = resources.getDataslotLabel(datslot, locale);
		return (dataslotLabel == null)?(datslot):(dataslotLabel);
	}
	
	public String getLinkLabel(String link, Locale locale) 
	{
		if (resources == null) 
		{
			return link;
		}
		
		String linkLabel = resources.getLinkLabel(link, locale);
		return (linkLabel == null)? link : linkLabel;		
	}

	public String getOptionLabel(String optionGroupName, String optionName, Locale locale) {
		if (resources == null) {
			return optionName;
		}
		
		String optionValue = resources.getOptionLabel(optionGroupName, optionName, locale);
		return (optionValue == null)?(optionName):(optionValue);
	}
	
	public void refresh() {
		if (resources != null) {
			// If AppInfoKeeper returns null, resources becomes null, every getter falls back to
			// its argument, and later refresh calls do nothing.
			setAppInfo(AppInfoKeeper.getAppInfo(resources.getTemplate()));
		}
	}
	
	/**
	 * Matches dsName against the dataslot names without regard to case and looks up the label for
	 * the stored spelling. For example, with dsName "amount" and a dataslot "Amount" labelled
	 * "Total Amount", it returns "Total Amount".
	 */
	public String getCaseInsensitiveValue(String dsName, Locale locale)
	{
		if (resources == null) 
		{
			return dsName;
		}
		String dsLabel = dsName ;
		String[] dataslotNames =  resources.getDataslots();
		if(null!=dataslotNames)
		{
			for(int i=0;i< dataslotNames.length ;i++)
			{
				// Only the first case-insensitive match is used.
				if((dataslotNames[i]).equalsIgnoreCase(dsName)) 
				{
					dsLabel = resources.getDataslotLabelCaseInsensitive(dataslotNames[i], locale);
					break;
				}
			}
		}
		// Retries with dsName as given when no name matched (dsLabel still equals dsName) or the
		// matched lookup gave null, an empty label, or dsName itself.
		if(null==dsLabel || dsLabel.length()==0 || dsLabel.equals( dsName ) )
		{
			dsLabel = resources.getDataslotLabelCaseInsensitive(dsName, locale);
		}
		// Only null falls back to dsName here; an empty label from the retry is returned as is.
		return  (dsLabel == null)?(dsName):(dsLabel);
	}
	
	public Hashtable getResourcesAsHashtable()
	{
		if (resources == null) 
		{
			return new Hashtable();
		}
		
		// A new Hashtable is built on each call, so callers that change it do not touch the
		// AppInfo labels.
		return new Hashtable(resources.getAllLabel());		
	}
}
