/*
 * Reusable string fragments: punctuation, SQL keywords padded with spaces, HTML entity forms of
 * special characters, and plain type and boolean words. All are compile-time constants, so they
 * are inlined where used.
 */
package com.pelvinor.be.util;

public interface StringPool {

	/**
	 * Bracket fragments carry their own inner spaces.
	 */
	public static final String OPENBRAC_SPACE = "( ";
	public static final String SPACE_CLOSEBRAC = " )";
	public static final String COMMA_SPACE = ", ";
	public static final String COMMA = ",";
	public static final String EMPTY_STRING = "";
	public static final String SINGLE_QUOTE = "'";
	/**
	 * Padded SQL fragments need no added spaces: "STATUS" + IN_OPENBRAC + "'A','B'" +
	 * SPACE_CLOSEBRAC gives "STATUS IN ('A','B' )".
	 */
	public static final String IN_OPENBRAC = " IN (";
	public static final String NOTIN_OPENBRAC = " NOT IN (";
	public static final String WHERE = " WHERE ";
	public static final String AND = " AND ";
	public static final String HASH = "#";
	public static final String DOUBLE_QUOTE = "\"";
	public static final String EQUAL_TO_SIGN = "=";
	public static final String SPACE = " ";
	public static final String LESS_THAN = "<";
	public static final String GREATER_THAN = ">";
	/**
	 * Entity forms of <, > and the apostrophe, for text placed inside HTML.
	 */
	public static final String HTML_LESS_THAN = "&lt;";
	public static final String HTML_GREATER_THAN = "&gt;";
	public static final String HTML_APOSTROPHE = "&apos;";
	public static final String STRING = "String";
	public static final String NUMERIC = "Numeric";
	/**
	 * Textual booleans, compared as strings rather than parsed.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";
}
