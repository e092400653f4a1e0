package com.pelvinor.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Small helpers shared by the common classes: closing JDBC resources, reading a settings file from
 * the class path and asking the console user a question.
 */
public class SBMUtils {

  /**
   * Closes whatever is not null; a failure to close is ignored.
   */
  public static void clean(ResultSet rs, Statement stmt, Connection con) {
    try { if (rs != null) rs.close(); } catch (Exception e) { }
    try { if (stmt != null) stmt.close(); } catch (Exception e) { }
    try { if (con != null) con.close(); } catch (Exception e) { }
  }

  /**
   * Loads the properties file of that name from the class path (the conf folder is on it); a
   * missing or unreadable file throws SBMRuntimeException.
   */
  public static Properties loadResourceProperties(String resourceName) {
    InputStream in = SBMUtils.class.getClassLoader().getResourceAsStream(resourceName);
    if (in == null)
      throw new SBMRuntimeException("SBMUtils.loadResourceProperties(): '" + resourceName + "' is not on the class path");
    Properties properties = new Properties();
    try {
      properties.load(in);
    } catch (IOException e) {
      throw new SBMRuntimeException("SBMUtils.loadResourceProperties(): Cannot read '" + resourceName + "': " + e.getMessage());
    } finally {
      try { in.close(); } catch (IOException e) { }
    }
    return properties;
  }

  /**
   * Prints the prompt and reads lines from standard input until one of the valid answers is
   * typed; an empty line (or the end of the input) gives the default answer.
   */
  public static String getUserInput(String prompt, String[] validAnswers, String defaultAnswer) {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    while (true) {
      System.out.print(prompt);
      String answer;
      try {
        answer = in.readLine();
      } catch (IOException e) {
        answer = null;
      }
      if (answer == null || answer.trim().length() == 0)
        return defaultAnswer;
      answer = answer.trim();
      for (int i = 0; i < validAnswers.length; i++)
        if (validAnswers[i].equalsIgnoreCase(answer))
          return validAnswers[i];
    }
  }
}
