package com.pelvinor.sbm.bpmportal.um.util;

/**
 * Helpers of the user-management search pages.
 */
public class UMUtil {

	/**
	 * The realm query for a search text, where '*' stands for any text: the text itself for an exact
	 * match, "*text*" for a partial match, else "text*" (names starting with the text). A blank text
	 * matches every name.
	 */
	public static String getValidatedSearchText(String searchText, boolean exactMatch, boolean partialMatch) {
		String text = searchText == null ? "" : searchText.trim();
		if (text.length() == 0)
			return "*";
		if (exactMatch)
			return text;
		return partialMatch ? "*" + text + "*" : text + "*";
	}
}
