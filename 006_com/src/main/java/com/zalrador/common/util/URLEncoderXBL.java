/*
 * Percent-encodes a string: letters, digits and - _ . * pass through unchanged. Every other
 * character is converted to bytes by an OutputStreamWriter in the platform default charset, and
 * each byte becomes % plus two uppercase hex digits. Unlike java.net.URLEncoder, a space becomes
 * %20 rather than +.
 */
package com.zalrador.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

public class URLEncoderXBL {
    static BitSet dontNeedEncoding;

    // characters that are passed through unencoded
    static {
        // Indexed by char code; codes of 256 and above read as clear, so those characters are
        // always encoded.
        dontNeedEncoding = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
	        dontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
	        dontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
	        dontNeedEncoding.set(i);
        }
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
        dontNeedEncoding.set('*');
    }

    private URLEncoderXBL() {
    }

    /**
     * URLEncodes a string.
     * 
     * @param s  the String to be encoded.
     */
	public static String encode( String s ) {
		int maxBytesPerChar = 10;
		StringBuffer out = new StringBuffer(s.length());
        ByteArrayOutputStream buf = new ByteArrayOutputStream(maxBytesPerChar);
        // writer and buf are reused for every character; each write is flushed into buf, emitted,
        // and buf is reset.
        OutputStreamWriter writer = new OutputStreamWriter(buf);
        
        for (int i = 0; i < s.length(); i++) {
            int c = (int)s.charAt(i);
            try {
            	if(dontNeedEncoding.get(c)) {
            		out.append((char)c);
                } else {
	        	    // convert to external encoding before hex conversion
		            writer.write(c);
		            writer.flush();
		        }
	        } catch(IOException e) {
                // If the writer fails, that character is dropped and encoding continues with the
                // next.
                buf.reset();
                continue;
	        }
            // For a pass-through character buf is empty, so this loop appends nothing.
            byte[] ba = buf.toByteArray();
            for (int j = 0; j < ba.length; j++) {
                out.append('%');
                // High nibble first: byte 0xC3 gives 'c' then '3', and the letter is shifted to
                // 'C', yielding %C3.
                char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                // converting to use uppercase letter as part of
                // the hex value if ch is a letter.
                if (Character.isLetter(ch)) {
                    ch -= caseDiff;
                }
                out.append(ch);
                ch = Character.forDigit(ba[j] & 0xF, 16);
                if (Character.isLetter(ch)) {
                    ch -= caseDiff;
                }
                out.append(ch);
            }
            buf.reset();
        }
        
        return out.toString();
    }

    /**
     * Subtracting this turns the lowercase hex letters from Character.forDigit into uppercase.
     */
    static final int caseDiff = ('a' - 'A');
}
