package com.pelvinor.sbm.bizpulse.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.NoSuchElementException;

public class FileUtil {      // ascii2unicode, unicode2hex, unicode2ascii, native2ascii

  public static final String current_encoding = "UTF-8";
  public static final String UTF8_encoding = "UTF-8";

  /*
    Reads one character from the iterator, resolving escape sequences:
    a '\' followed by b, t, n, f, r, '"', '\'' or '\' gives the matching character,
    a '\' followed by 'u' and 4 hex digits gives the character with that hex code,
    any other '\' sequence reads the next 3 characters as an octal code.
    The iterator is moved past the character read.
   */

  public static char getCharacter( CharacterIterator it, char[] hBuf, char[] oBuf) {

    char ch = it.current();
    if( ch == CharacterIterator.DONE)
        return ch;

    if( ch == '\\') {
      ch = it.next();
      if( ch == CharacterIterator.DONE)
          throw new NoSuchElementException();
      switch( ch) {
        case 'b':
            ch = 0x0008;
        break;
        case 't':
            ch = 0x0009;
        break;
        case 'n':
            ch = 0x000A;
        break;
        case 'f':
            ch = 0x000C;
        break;
        case 'r':
            ch = 0x000D;
        break;
        case '"':
            ch = 0x0022;
        break;
        case '\'':
            ch = 0x0027;
        break;
        case '\\':
            ch = 0x005C;
        break;
        case 'u':
          for(int i=0;i<4;i++) {
            ch = it.next();
            if( ch == CharacterIterator.DONE)
                throw new NoSuchElementException();
            hBuf[i] = ch;
          }
          try {
            ch = ( char)Long.parseLong( String.valueOf( hBuf), 16);
          }
          catch( Exception e) {
            throw new NoSuchElementException();
          }
        break;
        default:
          oBuf[0] = ch;
          for(int i=1;i<3;i++) {
            ch = it.next();
            if( ch == CharacterIterator.DONE)
                throw new NoSuchElementException();
            oBuf[i] = ch;
          }
          try {
            ch = ( char)Long.parseLong( String.valueOf( oBuf), 8);
          }
          catch( Exception e) {
            throw new NoSuchElementException();
          }
      }
    }
    it.next();
    return ch;
  }

  public static String ascii2unicode(String code) {
    try {
      StringCharacterIterator it = new StringCharacterIterator(code);
      char ch;
      StringBuffer sb = new StringBuffer();

      char[] hBuf = new char[4];
      char[] oBuf = new char[3];

      while( ( ch = FileUtil.getCharacter( it, hBuf, oBuf)) != CharacterIterator.DONE) {
        sb.append( ch);
      }
      return sb.toString();
    }
    catch( NoSuchElementException e) {
      return code;
    }
  } // end of ascii2unicode

  public static String unicode2hex( int unicode) {
    String hex = Integer.toHexString(unicode);
    int amt =  hex.length();
    if( amt == 4)
      return "\\u" + hex;
    if( amt == 3)
      return "\\u0" + hex;
    if( amt == 2)
      return "\\u00" + hex;
    if( amt == 1)
      return "\\u000" + hex;
    else
      return null;
  }

  /**
   * Read a UTF-8 stream and return an ASCII stream where non-ASCII
   * characters are replaced by hex escape sequences.
   */
  public static java.io.InputStream native2ascii(InputStream is) throws IOException
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(is, FileUtil.UTF8_encoding));

    try {
      StringBuffer buf = new StringBuffer();
      int ch;

      while( ( ch = in.read()) > -1 ) {
        // ASCII
        if( ch < 128) {
          buf.append(( char)ch);
        }
        // not ASCII
        else {
          String code = FileUtil.unicode2hex( ch);
          if( code == null)
            throw new IOException( "invalid hex code: " + ch);
          buf.append( code);
        }
      }
      return new StringBufferInputStream( buf.toString());
    }
    finally {
      in.close();
    }
  } // end of native2ascii

  /**
   * Convert a unicode string to an ASCII string, replacing non-ASCII
   * characters by hex escape sequences.
   */
  public static String unicode2ascii(String code) {
    StringBuffer buf = new StringBuffer();
    int len = code.length();
    char ch;
    String hex;

    for(int i=0;i<len;i++) {
      ch = code.charAt(i);
      if( ch < 128) // ASCII
        buf.append(ch);
      else {  // not ASCII
          hex = FileUtil.unicode2hex( ch);
          if( hex == null)
            return null;
          buf.append( hex);
      }
    }
    return buf.toString();
  }  // end of unicode2ascii

  /**
   * Remove leading and trailing double quote.
   * And convert ascii to unicode.
   */
  public static String parseString( String s) {
    int len = s.length();
    return FileUtil.ascii2unicode( s.substring( 1, len-1));
  }

  /**
   * Remove leading and trailing quote.
   * And parse the first character, resolving escape sequences.
   */
  public static Character parseChar( String s) {
    int len = s.length();
    char[] hBuf = new char[4];
    char[] oBuf = new char[3];

    try {
      CharacterIterator it = new StringCharacterIterator( s.substring( 1, len-1));
      char ch = FileUtil.getCharacter( it, hBuf, oBuf);

      if( ch == CharacterIterator.DONE)
        return null;

      return new Character( ch);
    }
    catch( NoSuchElementException e) {
      return null;
    }
  }

  /**
   * Parse integers by any type(decimal, octal or hexadecimal).
   * Java requires the l or L suffix to signify a long constant, 
   * and u or U suffix to signify an unsigned long constant.
   * The suffixes agree well. However, it is important to distinguish 
   * lowercase L from the digit 1.
   * <p>decimal - 0, 1, 2, ...          constant = value
   * <p>octal - 0, 1, 2, ...            constant = 0value
   * <p>hexadecimal - 0, 1, 2, ..., F   constant = 0Xvalue
   */
  public static Long parseInt(String code) {
    code = code.toUpperCase();
    try {
      int radix = 10;
      if( code.startsWith("0X")) {
        radix = 16;
        code = code.substring(2);
      }
      else {
        if( code.startsWith("0")) {
          radix = 8;
        }
      }
      for(int i=0;i<2;i++) { 
        if(     code.endsWith("U") 
             || code.endsWith("L")
          )
          code = code.substring( 0, code.length()-1);
      }

      return Long.valueOf( code, radix);
    }
    catch( NumberFormatException e) {
      return null;
    }
  }

  /**
   * Parse doubles.
   * The f or F suffix to signify a float constant.
   * The l or L suffix to signify a long constant.
   */
  public static Double parseDouble(String code) {
    code = code.toUpperCase();
    try {
      for(int i=0;i<2;i++) { 
        if(     code.endsWith("F") 
             || code.endsWith("L")
          )
          code = code.substring( 0, code.length()-1);
      }

      return Double.valueOf( code);
    }
    catch( NumberFormatException e) {
      return null;
    }
  }
}
