package com.zalrador.common;

/**
 * <span style="font-weight:bold;">UnsupportedLocaleException</span> extends <code>Exception</code>
 * and provides an exception type for notifying the user of locale conversion problems.
 *
 */
public class UnsupportedLocaleException extends Exception 
{
  /**
   * Default constructor. Does not pass any detail string up the super-class constructor.
   */
  public UnsupportedLocaleException() {
    // getMessage() returns null for an instance made with this constructor.
    super();
  }

  /**
  * Creates a new UnsupportedLocaleException with the specified detail message.
  * @param s the detail message. 
  */
  public UnsupportedLocaleException(String s) {
    super(s);
  }
}//class UnsupportedLocaleException
