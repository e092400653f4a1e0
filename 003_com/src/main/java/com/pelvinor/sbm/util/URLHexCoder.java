package com.pelvinor.sbm.util;

import java.io.UnsupportedEncodingException;

public class URLHexCoder {
	
	/**
	 * Encodes the passed <code>String</code> as the uppercase hex code of its <code>UTF-8</code> bytes.
	 * @param s <code>String</code> instance to be encoded.
	 * @return <code>String</code>  hex encoded string.
	 * @throws UnsupportedEncodingException
	 */
	public static String encode(String s) throws UnsupportedEncodingException {
		// caseDiff is 32. Subtracting it turns the lowercase a–f from forDigit into A–F. For
		// example, byte 0xBA gives "BA", and UTF-8 "é" (C3 A9) gives "C3A9".
		int caseDiff = ('a' - 'A');
		StringBuilder out = new StringBuilder();
		byte[] ba = s.getBytes("UTF-8");
		char ch;
		for(int j=0;j<ba.length;j++) {
			// 0xf(e.g.) 00001111
			// 0xba(e.g.) 10111010 (8 bits)
			// 0b1010 bin(e.g.) 0xa 4bits.
			ch = Character.forDigit(((ba[j] >> 4) & 0xf), 16);
			if(Character.isLetter(ch)) {
				ch -= caseDiff;
			}
			out.append(ch);
			ch = Character.forDigit((ba[j] & 0xf), 16);
            if(Character.isLetter(ch)) {
                ch -= caseDiff;
            }
            out.append(ch);
		}
		return out.toString();
	}
	
	/**
	 * Decodes the hex encoded string to regular <code>String</code>
	 * @param s <code>String</code> instance to be decoded from the hex encoded string
	 * @return <code>String</code>  decoded string in <code>UTF-8</code> format.
	 * @throws UnsupportedEncodingException
	 */
	public static String decode(String s) throws UnsupportedEncodingException {
		if(s==null) return null;
		// The buffer is sized to the full string length, at least twice what is needed. It is
		// trimmed to l bytes below.
		byte[] ba = new byte[s.length()];
		int i=0;
		int l=0;
		try {
			while (i < s.length()) {
				// Odd length or a non-hex pair throws, which is rethrown as
				// IllegalArgumentException. Lowercase pairs are accepted, although encode only
				// emits uppercase.
				ba[l++] = (byte) Integer.parseInt(s.substring(i, i + 2), 16); i=i+2;
			}
		}
		catch (Throwable th){
			throw new IllegalArgumentException("Illegal Argument for input String : " + s, th);
		}
		byte[] bb = new byte[l];
		for(int k=0;k<l;k++) {
			bb[k]=ba[k];
		}
		return new String(bb,"UTF-8");
	}
	
	/**
	 * Checks if the string consists only of uppercase hex digits.
	 * @param s <code>String</code> to be checked
	 * @return <code>boolean</code> true if the string is hex encoded, otherwise false.
	 */
	public static boolean isEncoded(String s) {
		// Only the bytes for '0'–'9' (48–57) and 'A'–'F' (65–70) pass. An empty string returns
		// true, and a null string throws.
		byte[] ba = s.getBytes();
		int intValue;
		for(int i=0;i<ba.length;i++) {
			intValue = Byte.valueOf(ba[i]).intValue();
			if((intValue<48 || intValue>57) && (intValue<65 || intValue>70)) return false;
		}
		return true;
	}
	
	/**
	 * Decodes the value and returns the decoded value if encoding it again gives back the passed value,
	 * otherwise returns the value itself.
	 * @param value hex encoded value
	 * @return String - Decoded value or value itself.
	 * @throws RuntimeException In case of any errors while decoding or encoding the string. 
	 */
	public static String validateEncodedValue(String value) {
		String decodedValue = value;
		try {
			String val = URLHexCoder.decode(value);
			// A value is decoded only if it round-trips exactly. "4142" becomes "AB", but "4a"
			// re-encodes as "4A" and "FF" is not valid UTF-8, so both come back unchanged.
			// Odd-length or null input throws instead.
			if(value.equals(URLHexCoder.encode(val)))
				decodedValue = val;
			return decodedValue;
		}
		catch (Throwable th) {
			throw new RuntimeException("URLHexCoder: validateEncodedValue(s): Error occured while decoding the value ["+value+"]", th); 
		}
	}
}
