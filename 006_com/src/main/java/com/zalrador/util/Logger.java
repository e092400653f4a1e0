package com.zalrador.util;

import java.text.MessageFormat;

/**
 * Message texts and trace output of the com.zalrador.util classes. A message key is its own text;
 * arguments fill its {0}, {1}, ... places.
 */
public class Logger
{
  /** true prints the stack traces handed to write(Exception) */
  public static boolean trace = false;

  public static String getMessage(String key)
  {
    return key;
  }

  public static String getMessage(String key, Object[] args)
  {
    if (key == null || args == null)
      return key;
    return MessageFormat.format(key, args);
  }

  public static void write(Exception e)
  {
    e.printStackTrace();
  }
}
