package com.pelvinor.be.i18n.analysis.mondrian;

import com.pelvinor.bm.analysis.AnalysisBean;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class used for getting the ResourceBundle for particular Process of
 * particular language.
 *
 */

public class Util {

	private Util() {
	}

	/**
	 * Gets the raw locale for mondrian.
	 *
	 * @param bean
	 *            AnalysisBean
	 * @param bizManageBean
	 *            BizManageBean
	 * @return the raw relative locale string
	 */
	public static String getRawDynaLocale(AnalysisBean bean,
			BizManageBean bizManageBean) {
		// Gives Locale.toString(), e.g. "fr_FR", or "en_us" when the bean has no locale.
		String locale = null;
		Locale currentLocale = bizManageBean.getLocale();
		if (null != currentLocale) {
			locale = currentLocale.toString();
		}
		if (null == locale) {
			locale = "en_us";
		} // default being used.
		return locale;
	}

	/**
	 * Gets the BusinessExpert OLAP properties.
	 *
	 * @return BusinessExpert OLAP properties
	 */
	public static ResourceBundle getBESystemResourceBundle(Locale locale) {
		ResourceBundleManager rbsManager = new ResourceBundleManager(
				"properties/businessexpertolap");
		return rbsManager.getBundle(locale);
	}

	/**
	 * Gets the ResourceBundle for particular translated language.
	 *
	 * @param key
	 *            (e.g. BEResearchMoney)
	 * @param locale
	 *            (e.g. fr)
	 */
	public static ResourceBundle getImportedAnalysisResourceBundle(String key,
			Locale locale) {
		ResourceBundleManager rbsManager = null;
		String type = "importedanalysis";
		if (type != null) {
			// The base name becomes, e.g., "properties.importedanalysis.BEResearchMoney".
			rbsManager = new ResourceBundleManager("properties." + type + "."
					+ key);
		} else {
			rbsManager = new ResourceBundleManager("properties." + key);
		}
		ResourceBundle bundle = null;
		try {
			bundle = rbsManager.getBundle(locale);
		} catch (MissingResourceException e) {
			System.out.print("Can't find Resource Bundle.." + e.getMessage());
		}
		// A missing bundle is returned as an empty bundle instead of null, so callers need no null
		// check.
		if (bundle != null) {
			return bundle;
		} else {
			return new EmptyResourceBundle();
		}
	}

	/**
	 * handleGetObject always returns null, so getString on this bundle throws
	 * MissingResourceException for every key.
	 */
	private static class EmptyResourceBundle extends ResourceBundle {

		// Implement the abstract methods
		@Override
		public Object handleGetObject(String key) {
			return null;
		}

		@Override
		public Enumeration<String> getKeys() {
			return Collections.emptyEnumeration();
		}
	}

}
