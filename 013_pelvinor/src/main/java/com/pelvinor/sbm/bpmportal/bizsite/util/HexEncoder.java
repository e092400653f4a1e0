/*
 * Encodes a string as uppercase hex, two digits for each of its UTF-8 bytes, in the format
 * HexDecoder reads back.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bpmportal.util.PortalConstants;

import java.io.UnsupportedEncodingException;

public
class HexEncoder {

    private HexEncoder() {}

    public static
    String encode(String s) throws UnsupportedEncodingException {
        boolean z = ServletUtil.z;

        StringBuffer returnBuffer = new StringBuffer();
        // turns the lower case hex digits of forDigit into upper case
        char offset = 'a' - 'A';
        byte b[];

        char hexChars;

        b = s.getBytes(PortalConstants.UTF8);

        int k = 0;
        while(k < b.length){
                // Masking with 0x0f after the shift drops the sign extension, so a negative byte
                // such as 0xC3 yields the digits C and 3. For example, "é" encodes to "C3A9".
                hexChars = Character.forDigit((b[k]>>4) & 0x0f, 16);
                if(Character.isLetter(hexChars))
                    hexChars -= offset;
                returnBuffer.append(hexChars);

                hexChars = Character.forDigit(b[k] & 0x0f, 16);
                  if (Character.isLetter(hexChars))
                    hexChars -= offset;
                returnBuffer.append(hexChars);
                k++;
                if (z) break;
        }

         return(returnBuffer.toString());
    }
}
