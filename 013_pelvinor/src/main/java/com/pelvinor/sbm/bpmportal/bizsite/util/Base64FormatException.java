/*
 * Checked exception that carries only a message string.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

public class Base64FormatException extends Exception
{
  public Base64FormatException(String s)
  {
    super(s);
  }
}
