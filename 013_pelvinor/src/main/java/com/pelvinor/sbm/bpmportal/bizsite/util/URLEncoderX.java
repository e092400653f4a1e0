package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

/**
 * This utility class URL-encodes individual strings.
 * 
 * The class provides the encode(String) method that takes the primary string that needs to be
 * encoded. The method takes a string and returns the appropriate encoded string.
 * 
 * Letters, digits and "-", "_", ".", "*" are kept as they are. Every other character is converted
 * to bytes in the platform encoding and each byte is written as "%XX" with uppercase hex digits.
 */

public class URLEncoderX {

  /**
   * Holds the characters copied unchanged. Characters above 255 read as false, so they are always
   * escaped.
   */
  static BitSet dontNeedEncoding;

  static {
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

    // A space is not in the set, so it is written as "%20", never '+'.
    dontNeedEncoding.set('-');
    dontNeedEncoding.set('_');
    dontNeedEncoding.set('.');
    dontNeedEncoding.set('*');
  }

  private URLEncoderX() {}

  /**
   * This is 32. Subtracting it turns 'a'-'f' from Character.forDigit into 'A'-'F'.
   */
  static final int caseDiff = ('a' - 'A');

  /**
   * Creates a URL-encoded String from the ip String
   * 
   * @param ip
   *          The input String to be encoded in URL
   * @return encoded string from the given input string.
   */
  public static String encode(String ip) {
    // A null input throws NullPointerException. The initial capacity is only the input length; the
    // buffer grows as escapes are added.
    StringBuffer out = new StringBuffer(ip.length());
    ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
    // No charset is given, so non-ASCII characters are escaped as platform-default-encoding bytes.
    OutputStreamWriter writer = new OutputStreamWriter(buf);

    for (int i = 0; i < ip.length(); i++) {
      int c = ip.charAt(i);

      if (dontNeedEncoding.get(c)) {
        out.append((char) c);
      } 
      else {
        // converting to external encoding before hex conversion
        try {
          writer.write(c);
          writer.flush();
        } 
        catch (IOException e) {
          // On a write failure the partial bytes are discarded and this character is left out of
          // the result.
          buf.reset();
          continue;
        }
        byte[] ba = buf.toByteArray();
        for (int j = 0; j < ba.length; j++) {
          out.append('%');
          // The high nibble comes first, so byte 0xE9 gives "%E9". The mask after the shift drops
          // the sign bits of negative bytes.
          char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
          // converting to uppercase letters if any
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
        // The buffer is cleared so the next escaped character's bytes do not include this one's.
        buf.reset();
      }
    }
    return out.toString();
  }

}
