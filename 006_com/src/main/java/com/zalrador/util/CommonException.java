package com.zalrador.util;

/**
 * Exception that must contains a log key.  Additional it can contains
 * optional arguments that can be used to format the exception message.
 */
public abstract class CommonException extends Exception
{
  private String key = null;
  private Exception reason = null;
  private Object[] args = null;

  /**
   * Construct an exception mapping to a predefined string.
   * @param key the key to an exception string
   */
  public CommonException(String key)
  {
    // The message text is resolved from the key once, here; the key is kept so callers can look it
    // up again.
    super(Logger.getMessage(key));
    this.key = key;
  }
  /**
   * Construct an exception mapping to a predefined string.
   * @param reason the exception that causes this exception
   * @param key the key to an exception string
   */
  public CommonException(Exception reason, String key)
  {
    super(Logger.getMessage(key));
    this.key = key;
    // The cause is stored only in this field and not passed to the superclass, so getCause() stays
    // null and getReason() is the way to reach it.
    this.reason = reason;
  }
  /**
   * Construct an exception mapping to a predefined string.
   * @param reason the exception that causes this exception
   * @param key the key to an exception string
   * @param args an optional arguments which correspond to pre-defined text
   */
  public CommonException(Exception reason, String key, Object[] args)
  {
    super(Logger.getMessage(key, args));
    this.key = key;
    this.args = args;
    this.reason = reason;
  }
  /**
   * Return the exception that cause this exception.
   */
  public Exception getReason()
  {
    return this.reason;
  }
  /**
   * Return the log key.
   */
  public String getKey()
  {
    return key;
  }
  /**
   * Check if this exception has arguments.
   * @return true if this exception has arguments, otherwise false
   */
  public boolean hasArgs()
  {
    // An empty array still counts as having arguments.
    return (args != null);
  }
  /**
   * Return the array of arguments.
   */
  public Object[] getArgs()
  {
    return args;
  }
}
