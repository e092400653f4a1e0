/*
 * Caches one MergeResourceBundle per locale and process key in a process-wide singleton, so
 * repeated lookups reuse the same bundle. getMergeResourceBundle builds and stores a bundle on a
 * miss. clear drops one entry so the next lookup rebuilds it.
 */
package com.pelvinor.be.i18n.analysis.mondrian;

import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class BEResourceBundlemanager {

	/**
	 * Created eagerly by the static initializer; getInstance only builds one if this has not
	 * happened.
	 */
	private static BEResourceBundlemanager instance;
	static {
		if (instance == null) { // Just in case...
			instance = new BEResourceBundlemanager();
		}
	}

	private BEResourceBundlemanager() {
		this.logger = (Logger) UtilManager.getApplicationContext().getBean(
				"Logger");
		map = new Hashtable<String, MergeResourceBundle>();
	}

	/**
	 * Gets an instance of the BEResourceBundleManager
	 * @return instance of the BEResourceBundleManager
	 */
	public synchronized static BEResourceBundlemanager getInstance() {
		if (instance == null) {
			instance = new BEResourceBundlemanager();
		}
		return instance;
	}
	/**
	 * A Hashtable, so single get, put and remove calls lock the map itself, the same monitor the
	 * explicit synchronized blocks use.
	 */
	final private Map<String, MergeResourceBundle> map;

	private Logger logger = null;

	/**
	 * If key or locale is null, this only logs and removes nothing.
	 */
	public void clear(String key, Locale locale) {
		if (key == null || locale == null) {
			logger.log("Could not remove ResourceBundle for " + key + " locale"
					+ locale);
		} else {
			// The removal key has the form Locale.toString()^key, e.g. "fr_FR^Proc".
			String s = locale.toString().concat("^").concat(key);
			if (map.containsKey(s)) {
				synchronized (map) {
					map.remove(s);
				}
			}
		}
	}

	/**
	 * Gets MergeResourceBundle for the specified parameters.
	 */
	public MergeResourceBundle getMergeResourceBundle(String key,
			String analysisType, Locale locale) {
		// Handle null arguments
		if (key != null && locale != null) {
			// A blank key leaves the lookup key as the bare locale string, e.g. "fr"; a non-blank
			// key gives "fr^Proc".
			String langCountry = locale.toString();
			boolean bInMap = false;
			if (key != null && key.trim().length() > 0) {
				langCountry = langCountry.concat("^").concat(key);
				bInMap = map.containsKey(langCountry);
			} else {
				bInMap = map.containsKey(langCountry);
			}
			if (bInMap) {
				return map.get(langCountry);
			} else {
				// On a miss the bundle is built outside the lock, then stored, and the newly built
				// object is returned.
				logger.log("Loading Bundle for " + langCountry);
				MergeResourceBundle merge = new MergeResourceBundle(key,
						analysisType, locale);
				synchronized (map) {
					map.put(langCountry, merge);
				}
				return merge;
			}
		} else {
			// A null key or locale caches nothing and returns null.
			return null;
		}
	}

}
