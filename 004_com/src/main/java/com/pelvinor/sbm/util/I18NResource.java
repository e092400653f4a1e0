package com.pelvinor.sbm.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A wrapper class for ResourceBundle. The aim is to make the internationalized
 * strings more robust. A RuntimeException would be always thrown if any
 * argument fails an assertion.
 * 
 */
public class I18NResource {
	/**
	 * Reference to an object of the ResourceBundle class.
	 */
	private ResourceBundle RB = null;
	/**
	 * Prefix for label keys.
	 */
	private String lblPrefix = null;
	/**
	 * Prefix for message keys.
	 */
	private String msgPrefix = null;

	// ==========================================================================
	// Constructors
	// ==========================================================================

	public I18NResource(String resourceName) {
		// The locale comes from sbm.conf, defaulting to language en and country US.
		if (resourceName == null || "".equals(resourceName.trim())) {
			throw new RuntimeException("Invalid resourceName: found null or empty value");
		}
		// getBundle throws MissingResourceException when no bundle matches the base name.
		this.RB = ResourceBundle.getBundle(resourceName, getLocale());
	}

	/**
	 * Constructor.
	 * 
	 * @param resourceName
	 *            language file name
	 * @param country
	 *            country code, such as US
	 * @param language
	 *            language code, such as en
	 */
	public I18NResource(String resourceName, String country, String language) {
		if (resourceName == null || "".equals(resourceName.trim())) {
			throw new RuntimeException("Invalid resourceName"
					+ " or country or language: found null or empty value");
		}
		if (country == null || "".equals(country.trim())) {
			throw new RuntimeException("Invalid resourceName"
					+ " or country or language: found null or empty value");
		}
		if (language == null || "".equals(language.trim())) {
			throw new RuntimeException("Invalid resourceName"
					+ " or country or language: found null or empty value");
		}
		// Locale takes the language first, then the country, which is the reverse of this
		// constructor's parameter order.
		Locale loc = new Locale(language, country);
		this.RB = ResourceBundle.getBundle(resourceName, loc);
	}

	/**
	 * Constructor.
	 * 
	 * @param resourceName
	 *            language file name
	 * @param country
	 *            country code, such as US
	 * @param language
	 *            language code, such as en
	 * @param classLoader
	 *            class loader object
	 */
	public I18NResource(String resourceName, String country, String language,
			ClassLoader classLoader) {
		if (resourceName == null || "".equals(resourceName.trim())) {
			throw new RuntimeException("Invalid resourceName"
					+ " or country or language: found null or empty value");
		}
		if (country == null || "".equals(country.trim())) {
			throw new RuntimeException("Invalid resourceName"
					+ " or country or language: found null or empty value");
		}
		if (language == null || "".equals(language.trim())) {
			throw new RuntimeException("Invalid resourceName"
					+ " or country or language: found null or empty value");
		}
		Locale loc = new Locale(language, country);
		// The bundle is searched through the given loader rather than the caller's.
		this.RB = ResourceBundle.getBundle(resourceName, loc, classLoader);
	}

	/**
	 * sbm.conf is reread each time an instance is built with the single-argument constructor.
	 */
	private Locale getLocale() {
		Properties sbmConf = loadSBMConf();
		String country = sbmConf.getProperty("sbm.country", "US");
		String language = sbmConf.getProperty("sbm.language", "en");
		Locale loc = new Locale(language, country);
		return loc;
	}

	private Properties loadSBMConf() {
		Properties sbmConf = new Properties();
		InputStream is = null;
		try {
			ClassLoader cl = I18NResource.class.getClassLoader();
			is = cl.getResourceAsStream("sbm.conf");
			// This RuntimeException is not caught by the IOException handler below, so a missing
			// sbm.conf fails the constructor. A read error, by contrast, is swallowed and the
			// defaults apply.
			if (is == null) {
				throw new RuntimeException("File 'sbm.conf' not found.");
			}
			sbmConf.load(is);
		} catch (IOException e) {
			// ignore
		} finally {
			if (is != null) {
				try {
					// A failure while closing is ignored, and the loaded properties are still
					// returned.
					is.close();
				} catch (IOException e) {
					is = null;
				}
			}
		}
		return sbmConf;
	}

	// ==========================================================================
	// General Methods
	// ==========================================================================

	/**
	 * Returns the value corresponding to key, or key itself if the value is
	 * null.
	 * 
	 * @param key
	 *            valid key to look up
	 * @return String contains value corresponding to the key
	 */
	public final String get(String key) {
		// The trimmed check rejects keys made only of whitespace, such as "  ".
		if (key == null || "".equals(key.trim())) {
			throw new RuntimeException("Invalid key: found null or empty value");
		}
		// getString throws MissingResourceException for an absent key; the key itself is returned
		// only when the lookup yields null.
		String text = RB.getString(key);
		return (text != null) ? text : key;
	}

	/**
	 * Returns formatted value corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @param argument
	 *            argument
	 * @return formatted string
	 */
	public String get(String key, Object argument) {
		// Set format to use:
		String str = get(key);
		// The single value fills placeholder {0}. A null argument is allowed and is formatted as
		// "null".
		Object[] arguments = new Object[1];
		arguments[0] = argument;

		// Format the message:
		str = MessageFormat.format(str, arguments);
		return str;
	}

	/**
	 * Returns formatted value corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @param arguments
	 *            array of arguments
	 * @return formatted string
	 */
	public String get(String key, Object[] arguments) {
		// A null array is rejected here, while the single-argument overload accepts null.
		if (arguments == null) {
			throw new RuntimeException("Invalid arguments: found null value");
		}
		String str = get(key);
		str = MessageFormat.format(str, arguments);
		return str;
	}

	// ==========================================================================
	// Methods for labels
	// ==========================================================================

	/**
	 * Sets label prefix.
	 * 
	 * @param lblPrefix
	 *            label prefix
	 */
	public void setLabelPrefix(String lblPrefix) {
		// The prefix affects every later getLabel call on this instance.
		this.lblPrefix = lblPrefix;
	}

	/**
	 * Returns label corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @return String contains value corresponding to the key
	 */
	public String getLabel(String key) {
		// The key is checked before prefixing, because a prefixed blank key such as "form. " would
		// pass the check in get.
		if (key == null || "".equals(key.trim())) {
			throw new RuntimeException("Invalid key: found null or empty value");
		}
		String newKey = key;
		// A null or blank prefix is ignored. Otherwise it is joined with a dot, for example prefix
		// "form" and key "name" look up "form.name".
		if (lblPrefix != null && !"".equals(lblPrefix.trim())) {
			newKey = lblPrefix + "." + newKey;
		}
		return get(newKey);
	}

	/**
	 * Returns formatted label corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @param argument
	 *            argument
	 * @return formatted string
	 */
	public String getLabel(String key, Object argument) {
		if (key == null || "".equals(key.trim())) {
			throw new RuntimeException("Invalid key: found null or empty value");
		}
		String newKey = key;
		if (lblPrefix != null && !"".equals(lblPrefix.trim())) {
			newKey = lblPrefix + "." + newKey;
		}
		return get(newKey, argument);
	}

	/**
	 * Returns formatted label corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @param arguments
	 *            array of arguments
	 * @return formatted string
	 */
	public String getLabel(String key, Object[] arguments) {
		if (key == null || "".equals(key.trim())) {
			throw new RuntimeException("Invalid key: found null or empty value");
		}
		String newKey = key;
		if (lblPrefix != null && !"".equals(lblPrefix.trim())) {
			newKey = lblPrefix + "." + newKey;
		}
		return get(newKey, arguments);
	}

	// ==========================================================================
	// Methods for messages
	// ==========================================================================

	/**
	 * Sets message prefix.
	 * 
	 * @param msgPrefix
	 *            message prefix
	 */
	public void setMessagePrefix(String msgPrefix) {
		// The message prefix is independent of the label prefix and affects every later getMessage
		// call on this instance.
		this.msgPrefix = msgPrefix;
	}

	/**
	 * Returns message corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @return String contains value corresponding to the key
	 */
	public String getMessage(String key) {
		if (key == null || "".equals(key.trim())) {
			throw new RuntimeException("Invalid key: found null or empty value");
		}
		String newKey = key;
		// Joined the same way as labels; prefix "err" and key "save" look up "err.save".
		if (msgPrefix != null && !"".equals(msgPrefix.trim())) {
			newKey = msgPrefix + "." + newKey;
		}
		return get(newKey);
	}

	/**
	 * Returns formatted message corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @param argument
	 *            argument
	 * @return formatted string
	 */
	public String getMessage(String key, Object argument) {
		if (key == null || "".equals(key.trim())) {
			throw new RuntimeException("Invalid key: found null or empty value");
		}
		String newKey = key;
		if (msgPrefix != null && !"".equals(msgPrefix.trim())) {
			newKey = msgPrefix + "." + newKey;
		}
		return get(newKey, argument);
	}

	/**
	 * Returns formatted message corresponding to key.
	 * 
	 * @param key
	 *            valid key to look up
	 * @param arguments
	 *            array of arguments
	 * @return formatted string
	 */
	public String getMessage(String key, Object[] arguments) {
		if (key == null || "".equals(key.trim())) {
			throw new RuntimeException("Invalid key: found null or empty value");
		}
		String newKey = key;
		if (msgPrefix != null && !"".equals(msgPrefix.trim())) {
			newKey = msgPrefix + "." + newKey;
		}
		return get(newKey, arguments);
	}
}
