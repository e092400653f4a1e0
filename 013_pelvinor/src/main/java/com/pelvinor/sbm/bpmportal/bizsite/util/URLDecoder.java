package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.ByteArrayOutputStream;

/**
 * Utility class to decode the string that is encoded by
 * {@link com.pelvinor.sbm.bpmportal.bizsite.util.URLEncoderX} class. The method to be called in this
 * class is
 * <ul>
 * <li><code>public static String decode(String s)</code>. This takes the encoded string that needs
 * to be decoded.</li>
 * </ul>
 * 
 */
public class URLDecoder {

  /**
   * Create a name, value, pair string from decoding an encoded string.
   * 
   * @param s
   *          The encoded string containing name, value pairs. The string should contain no HTML.
   * @return A name, value, pair String
   */
  public static String decode(String s) {
    if (s == null) {
      return null;
    }

    // encoded chars in the primary string (s) should be in the encoded string.
    StringBuffer encoded = new StringBuffer();

    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      // '+' decodes to a space, as in form encoding.
      case '+':
        encoded.append(' ');
        break;
      case '%':
        // A run of escapes is read as bytes in the platform encoding, as URLEncoderX writes them,
        // so a multi-byte character comes back whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (; i < s.length() && s.charAt(i) == '%'; i += 3) {
          try {
            // '%' must be followed by two hex digits, e.g. "%41" gives 'A'.
            bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
          } 
          catch (NumberFormatException e) {
            throw new IllegalArgumentException();
          }
        }
        encoded.append(new String(bytes.toByteArray()));
        // Together with the loop's i++, this moves to the character after the last escape.
        i--;
        break;
      default:
        encoded.append(c);
        break;
      }
    }
    return encoded.toString();
  }

}
