package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Utility class for reading text given a URL or a local path.
 * 
 */
public class TextReader {

  /**
   * Reads a text from the given URL.
   * 
   * public String getText(URL url) - this will get the contents from the given URL public String
   * getText(String iPath) - this will get the contents from the given Path
   */
  public String getText(URL url) throws IOException {
    // A null URL returns null without opening any connection.
    if (url == null) {
      return null;
    }
    URLConnection conn = url.openConnection();
    conn.connect();
    InputStream is = conn.getInputStream();
    try {
      return readText(is);
    } finally {
      is.close();
    }
  }

  /**
   * A null path returns null. A path that does not exist throws FileNotFoundException from the
   * FileInputStream constructor.
   */
  public String getText(String iPath) throws IOException {
    if (iPath == null) {
      return null;
    }
    InputStream is = new FileInputStream(iPath);
    try {
      return readText(is);
    } finally {
      is.close();
    }
  }

  // for testing
  public static void main(String[] args) {
    String text;
    try {
      URL url = new URL("http://www.javasoft.com");
      text = new TextReader().getText(url);
      System.out.println(text);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }

    System.out.println("********************");

    try {
      text = new TextReader().getText("c:/env.txt");
      System.out.println(text);
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
    System.exit(0);
  }

  /**
   * Reads the text from the input stream.
   * 
   * @param is
   *          the input stream
   * @throws IOException
   */
  private String readText(InputStream is) throws IOException {
    // No charset is given, so bytes are decoded with the platform default encoding.
    BufferedReader in = new BufferedReader(new InputStreamReader(is));
    StringBuffer buf = new StringBuffer();
    String line;
    while ((line = in.readLine()) != null) {
      // Every line, the last one included, ends with CRLF whatever the source used. For example,
      // "a\nb" becomes "a\r\nb\r\n", and empty input gives "".
      buf.append(line).append("\r\n");
    }
    return buf.toString();
  }
}
