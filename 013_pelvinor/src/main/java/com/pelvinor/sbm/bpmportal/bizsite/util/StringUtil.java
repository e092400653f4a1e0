/*
 * Offers a literal substring replacement and several checks for whether a string contains any
 * character from a fixed set. The checkSpecialChars variants differ in the set they scan for and
 * in whether they print the match. The two-argument form takes its set from the caller and falls
 * back to SPECIAL_CHAR_ARRAY. A null string makes every check return false.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

public class StringUtil {
	public static final String[] SPECIAL_CHAR_ARRAY = { "<", ">", "\"", "'", "%", ";", "(", ")", "&", "+", "\\" };
	/**
	 * The same set as SPECIAL_CHAR_ARRAY without "(" and ")".
	 */
	public static final String[] SPECIAL_CHAR_ARRAY_WO_BRACKETS = { "<", ">", "\"", "'", "%", ";", "&", "+", "\\" };

/**
 * Replaces non-overlapping occurrences from left to right. For example, replacing "aa" with "b" in
 * "aaa" yields "ba", because the scan resumes after each match.
 */
public static String replaceString(String nstr,
		String original,
		String replacement) {

		StringBuffer sb = new StringBuffer("");
		int index;
		int pos = 0;

		while ((index = nstr.indexOf(original, pos)) != -1) {
			sb.append(nstr.substring(pos, index));
			sb.append(replacement);

			// The search resumes after the matched text in the source, so inserted replacement
			// text is never matched again.
			pos = index + original.length();

			if(ServletUtil.z) 
				break;	
		}

		sb.append(nstr.substring(pos));
		return sb.toString();
	}

	/**
	 * Checks whether the string contains any character of the
	 * special list of characters.
	 * @param str
	 * @return true if a special character is found
	 */
	public static boolean checkSpecialChars(String str) {
		String[] s = { "<", ">", "\"", "\'", "%", ";", "(", ")", "&", "+", "\\"};
		boolean b = false;
		for (int i = 0; i < s.length; i++) {
			if( (str != null) && (str.indexOf(s[i]) != -1) ) { 
				b = true;
				
				if(ServletUtil.z) 
					break;	
			}			
		}
		return b;
	}
	
	public static boolean checkSpecialChars2(String str) {
		// Scans only the quote, apostrophe, percent, semicolon, ampersand, plus and backslash
		// characters, so angle brackets and parentheses pass this check.
		String[] s = { "\"", "\'", "%", ";", "&", "+", "\\"};
		boolean b = false;
		for (int i = 0; i < s.length; i++) {
			if( (str != null) && (str.indexOf(s[i]) != -1) ) {
				b=true;
				
				if(ServletUtil.z) 
					break;				
			}			
		}
		return b;
	}
	
	public static boolean checkSpecialChars3(String str) {
		// Unlike checkSpecialChars, this set omits "&". It prints the first matching character to
		// standard output.
		String[] s = { "<", ">", "\"", "\'", "%", ";", "(", ")", "+", "\\"};
		boolean b = false;
		for (int i = 0; i < s.length; i++) {
			if( (str != null) && (str.indexOf(s[i]) != -1) ) {
				System.out.println("which char=" + s[i]);
				b=true;
				
				if(!ServletUtil.z) 
					return b;	
			}			
		}
		return b;
	}

	public static boolean checkSpecialChars4(String str) {
		// Omits "<", ">" and the double quote, so markup brackets pass this check.
		String[] s = { "\'", "%", ";", "(", ")", "&", "+", "\\"};
		boolean b = false;
		for (int i = 0; i < s.length; i++) {
			if( (str != null) && (str.indexOf(s[i]) != -1) ) {
				System.out.println("which char=" + s[i]);
				b=true;
				
				if(!ServletUtil.z) 
					return b;
			}			
		}
		return b;
	}
	
	
	public static boolean checkSpecialChars(String str, String[] s) {
		String[] sChars = SPECIAL_CHAR_ARRAY; 
		boolean b = false;
		// A null set selects the default set, and an empty array makes the result false.
		if( s != null ){ sChars = s; }
		for (int i = 0; i < sChars.length; i++) {
			if( (str != null) && (str.indexOf(sChars[i]) != -1) ) { 
				b = true;
				
				if(ServletUtil.z) 
					break;					
			}			
		}
		return b;
	}
}
