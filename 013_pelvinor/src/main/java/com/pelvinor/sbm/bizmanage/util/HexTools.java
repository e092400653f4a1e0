package com.pelvinor.sbm.bizmanage.util;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * Encode UTF8 string into hex characters(ASCII) and decode the string reverse
 * way to original UTF8 string 
 * 
 */
public class HexTools {

    private static final String UTF8 = "UTF-8";

    /**
     * Encodes the UTF8 bytes of the input string as uppercase hex digits.
     * 
     * @param input plain string which has UTF8 characters
     * @return Hex encoded string
     * @throws UnsupportedEncodingException
     */
    public static String encode(String input) throws UnsupportedEncodingException {
        StringBuffer hexString = new StringBuffer();
       
        byte ba[] = input.getBytes(UTF8);
        // 'a' - 'A' is 32. Subtracting it turns the lowercase a-f from forDigit into A-F.
        int diff = 'a' - 'A';
        
        for (int i= 0; i < ba.length; i++) {
            // The high nibble comes first, and the mask drops sign extension from negative bytes.
            // For example, byte 0xE9 (-23) gives "E9".
            char c = Character.forDigit((ba[i] >> 4) & 0xf, 16);
            if (Character.isLetter(c)) {
                c -= diff; // lowercase hex letter to uppercase
            }
            hexString.append(c);
            c = Character.forDigit(ba[i] & 0xf, 16);
            if (Character.isLetter(c)) {
                 c -= diff; // lowercase hex letter to uppercase
            }
            hexString.append(c);           
        }
        return hexString.toString();
    }
    
    /**
     * Decode the hex encoded string back into original UTF8 string 
     * 
     * @param hexString Hex encoded string 
     * @return plain UTF8 string
     * @throws UnsupportedEncodingException
     */
    public static String decode(String hexString) throws UnsupportedEncodingException {

        if (hexString == null) {
            return null;
        }
        
        int length = hexString.length();
        // Null input gives null, and any string shorter than two characters decodes to "".
        if (length < 2) {
            return "";
        }
        
        byte ba[] = new byte[length/2];
        for (int i= 0, j = 0; i <length; i +=2) {
            // Each pair of hex digits becomes one byte. "C3A9" gives bytes 0xC3 0xA9, which UTF-8
            // decodes as "é".
            ba[j++] = (byte) Integer.parseInt(hexString.substring(i, i+2), 16);
        }
        return new String(ba, UTF8);
    }
    
    /**
     * Decodes a string of hex character codes separated by '|' or whitespace
     * when the encoding is "UTF16"; tokens that are not hex are kept as they are.
     * For any other encoding the string is returned unchanged.
     * 
     * @param hexString encoded string 
     * @param encoding encoding of the string
     * @return decoded string
     */
    public static String decode(String hexString, String encoding) {

        if (hexString == null) {
            return null;
        }
        
        if (encoding == null){
        	return hexString;
        } 
        
        // The match is exact and case-sensitive, so "UTF-16" or "utf16" come back unchanged.
        if (encoding.equals("UTF16")){
	        // The only delimiters are '|', tab, newline and carriage return. A plain space stays
	        // inside a token, so "41 42" fails to parse and is kept as text.
	        StringTokenizer tokens = new StringTokenizer(hexString, "|\t\n\r");
			StringBuffer orgString = new StringBuffer();
			while (tokens.hasMoreTokens()) {
				String s = tokens.nextToken();
				try {
					// Each token is one UTF-16 code unit, so "41|42" gives "AB". The char cast
					// keeps only the low 16 bits of larger values.
					orgString.append((char) Integer.parseInt(s, 16));
				} catch (NumberFormatException nme) {
					orgString.append(s);
				}
			}
			return orgString.toString();
        }else if (encoding.equals("UTF-8")){
        	return hexString;
        }else {
        	return hexString;
        }
    }
}
