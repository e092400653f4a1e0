package com.pelvinor.sbm.bpmportal.filter.converter;

import java.util.Collection;
import java.util.Iterator;

/**
 * Helpers of the filter SQL builders. The SQL they build runs through iBatis, so a bound value is
 * written as an inline parameter "#PARAMn#" and put into the parameter map under "PARAMn"; a value
 * that is itself "#name#" is a dynamic parameter filled in later.
 */
public class FilterBuilderUtil {

	private static final String PARAM_PREFIX = "PARAM";

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/** a column or dataslot name that is there */
	public static boolean isValid(String s) {
		return !isEmpty(s);
	}

	/**
	 * True for a value fixed in the filter: not null, not a dynamic parameter ("#name#"), and for a
	 * collection not empty and made of fixed values only.
	 */
	public static boolean isStatic(Object value) {
		if (value == null)
			return false;
		if (value instanceof Collection) {
			Collection c = (Collection) value;
			if (c.isEmpty())
				return false;
			for (Iterator it = c.iterator(); it.hasNext();)
				if (!isStatic(it.next()))
					return false;
			return true;
		}
		if (value instanceof String) {
			String s = ((String) value).trim();
			return !(s.length() > 1 && s.startsWith("#") && s.endsWith("#"));
		}
		return true;
	}

	/** s, or "" for null */
	public static String getValidString(String s) {
		return s == null ? "" : s;
	}

	/** the inline parameter of position n: "#PARAMn#" */
	public static String getParameterToken(int position) {
		return "#" + PARAM_PREFIX + position + "#";
	}

	/** the map key of an inline parameter: "#PARAMn#" gives "PARAMn" */
	public static String getParameterTokenKey(String token) {
		return token.replace("#", "");
	}

	/** s without its last occurrence of part (when s ends with it or not) */
	public static String removelastOccurence(String s, String part) {
		int i = s.lastIndexOf(part);
		return i < 0 ? s : s.substring(0, i) + s.substring(i + part.length());
	}
}
