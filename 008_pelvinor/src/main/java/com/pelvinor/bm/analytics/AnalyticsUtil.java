package com.pelvinor.bm.analytics;

/**
 * Checks of user-entered analysis texts.
 */
public class AnalyticsUtil {

	private AnalyticsUtil() {
	}

	/**
	 * True when text holds none of the given characters.
	 */
	public static boolean checkSpecialChars(char[] specialChars, String text) {
		for (char c : specialChars) {
			if (text.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}
}
