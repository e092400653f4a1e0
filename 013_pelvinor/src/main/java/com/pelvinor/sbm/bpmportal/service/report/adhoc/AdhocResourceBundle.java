package com.pelvinor.sbm.bpmportal.service.report.adhoc;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * This class is introduced for retrieving Resource Bundle for the specific locale.
 */
public class AdhocResourceBundle{
	private ResourceBundle resources = null;	

	/**
	 * Leaves resources null, so the one-argument getResourceString throws NullPointerException
	 * until the three-argument overload has loaded a bundle.
	 */
	public AdhocResourceBundle() {}

	public AdhocResourceBundle(Locale locale) {
		resources = BizManageConfiguration.BizManageResources.getBundle(locale);
	}

	/**
	 * Gets the String value of the key passed depending on 
	 * the Locale of the currently loaded bundle
	 * @param pro ,the key for which the value is requested
	 * @return the value for the key
	 */
	public String getResourceString(String pro) {
		return resources.getString(pro);
	}

	/**
	 * Gets the String value of the key passed depending on 
	 * passed parameter Locale
	 * @param pro ,the key for which the value is requested
	 * @param lang ,the language of locale
	 * @param cntry ,the country of locale
	 * @return the value for the key
	 */
	public String getResourceString(String pro, String lang, String cntry) {
		Locale locale = new Locale(lang,cntry);
		// Replaces the instance's bundle, so later one-argument lookups use this locale.
		resources = BizManageConfiguration.BizManageResources.getBundle(locale);
		return resources.getString(pro);
	}
}
