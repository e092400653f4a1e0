package com.pelvinor.be.i18n.analysis.mondrian;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * The texts of one analysis schema in one locale: the imported-analysis bundle of the process key
 * (properties.importedanalysis.&lt;key&gt;) over the Business Expert system bundle
 * (properties/businessexpertolap). A key found in neither comes back as the key itself.
 */
public class MergeResourceBundle extends ResourceBundle {

	private final ResourceBundle[] bundles;

	public MergeResourceBundle(String key, String analysisType, Locale locale) {
		bundles = new ResourceBundle[] {
				Util.getImportedAnalysisResourceBundle(key, locale),
				systemBundle(locale) };
	}

	private static ResourceBundle systemBundle(Locale locale) {
		try {
			return Util.getBESystemResourceBundle(locale);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	@Override
	protected Object handleGetObject(String key) {
		for (ResourceBundle bundle : bundles) {
			if (bundle != null && bundle.getKeys() != null && bundle.containsKey(key)) {
				return bundle.getObject(key);
			}
		}
		return key;
	}

	@Override
	public Enumeration<String> getKeys() {
		Set<String> keys = new HashSet<String>();
		for (ResourceBundle bundle : bundles) {
			if (bundle != null && bundle.getKeys() != null) {
				keys.addAll(bundle.keySet());
			}
		}
		return Collections.enumeration(keys);
	}
}
