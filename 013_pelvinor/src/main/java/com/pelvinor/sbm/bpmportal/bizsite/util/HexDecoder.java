/*
 * Turns a string of hex digit pairs back into UTF-8 text, the format HexEncoder writes, and passes
 * the result through PortalUtil.getSafeText.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.UnsupportedEncodingException;

public
class HexDecoder {

    private HexDecoder() {}

    public static String decode(String s)  throws UnsupportedEncodingException {
       	boolean z = ServletUtil.z;
	if (s == null) return null;

    	byte b[] = new byte[s.length()];

        int i = 0;
	int k = 0;

	// Each byte takes two digits, so "4142" gives bytes 0x41 and 0x42, which is "AB". An odd
	// length or a non-hex digit throws IllegalArgumentException.
	while (i < s.length()) {
		try {
		    	b[k++] = (byte) Integer.parseInt(s.substring(i,i+2),16);
        	}
		catch (Exception e){
        		throw new IllegalArgumentException();
		}
		i += 2;

		if (z) break;
	}
	byte cb[] = new byte[k];
	k = 0;
	while(k < cb.length) {
		cb[k] =  b[k];
		k++;
		if (z) break;
	}
	return PortalUtil.getSafeText(new String(cb,PortalConstants.UTF8));
    }
}
