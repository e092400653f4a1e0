package com.zalrador.util;

/**
 * Subclass of CommonException.
 */
public class ConfigException extends CommonException
{
  /**
   * The source exception.
   */
  Exception source = null;

  /**
   * Construct this exception.
   * @param key is the exceptio key
   */
  public ConfigException(String key)
  {
    super(key);
  }

  /**
   * Construct this exception.
   * @param source is the source of exception
   * @param key is the exceptio key
   */
  public ConfigException(Exception source, String key)
  {
    // source is kept only in this class's own field; getReason() returns null for this exception.
    super(key);
    this.source = source;
  }
}
