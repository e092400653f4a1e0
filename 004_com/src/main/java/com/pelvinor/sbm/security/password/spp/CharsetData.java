/*
 * Holds one character class from CharsetType, a positive count, and the characters that make up
 * the class. The constructor validates type and count, and uses a built-in character string for
 * the type when no custom charset is given. The is* queries delegate to static predicates on the
 * nested enum.
 */
package com.pelvinor.sbm.security.password.spp;

public class CharsetData {

	public static final String DEFAULT_UPPERCASE_CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static final String DEFAULT_LOWERCASE_CHARSET = "abcdefghijklmnopqrstuvwxyz";
	public static final String DEFAULT_NUMBERS_CHARSET = "0123456789";
	public static final String DEFAULT_SPECIALCHARS_CHARSET = "!@#$%^&*()_+|~-=\\`{}[]:\";'<>?,./)";

	private CharsetType type = null;
	private int count = 0;
	private String charset = null;

	public CharsetData(CharsetType type, int count) {
		this(type, null, count);
	}
	
	
	public CharsetData(CharsetType type, String charset, int count) {
		// Type is checked before count, so a null type is reported even when count is also
		// invalid.
		if (type == null) {
			throw new RuntimeException("Invalid Charset type specified");
		}
		this.type = type;
		
		// Zero or any negative count, such as -1, is rejected.
		if (count <= 0) {
			throw new RuntimeException("Invalid value <" + count + "> provided for count attribute." 
						                + " The value should be non-zero positive integer value");
		}
		this.count = count;
		
		// A blank custom charset such as "  " counts as absent, so the default is used.
		if (charset == null || charset.trim().length() == 0) {
			this.charset = getDefaultCharset(this.type);
		} else {
			this.charset = charset;
		}	
	}

	
	
	public int getCount() {
		return count;
	}
	

	public String getCharset() {
		return charset;
	}

	
	public boolean isUpperCase() {
		return CharsetType.isUpperCase(type);
	}
	
	public boolean isLowerCase() {
		return CharsetType.isLowerCase(type);
	}
	
	public boolean isNumeric() {
		return CharsetType.isNumeric(type);
	}
	
	public boolean isSpecialChar() {
		return CharsetType.isSpecialChar(type);
	}
	
	/**
	 * Any type that is not uppercase, lowercase or numeric gets the special-character set, so
	 * SPECIALCHAR reaches the final return.
	 */
	private String getDefaultCharset(CharsetType type) {
		if (CharsetType.isUpperCase(type)) {
			return DEFAULT_UPPERCASE_CHARSET;
		} else if (CharsetType.isLowerCase(type)) {
			return DEFAULT_LOWERCASE_CHARSET;
		} else if (CharsetType.isNumeric(type)) {
			return DEFAULT_NUMBERS_CHARSET;
		} 
		return DEFAULT_SPECIALCHARS_CHARSET;
	}
		

	public static enum CharsetType  {

		UPPERCASE,

		LOWERCASE,

		NUMERIC,

		SPECIALCHAR;

		public void test() {
			System.out.println("CharsetType.test()");
		}
		
		public static final boolean isUpperCase(CharsetType type) {
			// Compares enum constants by identity, so a null type gives false from this and every
			// other predicate.
			if (UPPERCASE == type) {
				return true;
			} 
			return false;					
		}
		
		public static final boolean isLowerCase(CharsetType type) {
			if (LOWERCASE == type) {
				return true;
			} 
			return false;
		}

		public static final boolean isNumeric(CharsetType type) {
			if (NUMERIC == type) {
				return true;
			}
			return false;			
		}

		public static final boolean isSpecialChar(CharsetType type) {
			if (SPECIALCHAR == type) {
				return true;
			}
			return false;
		}

	}// End of enum CharsetType
	
}// EOF
