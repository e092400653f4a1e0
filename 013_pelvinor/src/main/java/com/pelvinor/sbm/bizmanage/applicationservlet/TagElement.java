/*
 * Holds the raw text of a tag; startsWith lower-cases that text, so a prefix matches only if given
 * in lower case.
 */
package com.pelvinor.sbm.bizmanage.applicationservlet;

public class TagElement
{
  protected String tagValue;
  public static boolean z = false;

  public TagElement(String tagValue)
  {
    this.tagValue = tagValue;
  }

  public boolean startsWith(String prefix)
  {
    return tagValue.toLowerCase().startsWith(prefix);
  }

  public String getValue()
  {
    return tagValue;
  }
}
