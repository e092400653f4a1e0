/*
 * Decodes the bytes between two tag delimiters with TemplateParser's charset, then picks a Tag
 * subclass by the prefix of the trimmed, lowercased name; balancedscorecard tags are sorted
 * further by the keywords they contain.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.io.UnsupportedEncodingException;

class TagFactory
{
  public static final int PERSPECTIVE_VALUE = 1;
  public static final int KPI_VALUE = 2;
  public static final int IMAGE_VALUE = 4;
  public static final int PERSPECTIVE_TAG = 1;
  public static final int KPI_TAG = 3;
  public static final int PERSPECTIVE_IMAGE_TAG = 5;
  public static final int KPI_IMAGE_TAG = 7;

  public static Tag createTag(byte[] hd, int start, int end)
  {
    String lc;
    String tagName;
    try
    {
      // start and end index the delimiters themselves, so neither delimiter is part of the name.
      tagName = new String(hd, start + 1, end - (start + 1), TemplateParser.b2cEncoding);
    }
    catch (UnsupportedEncodingException e)
    {
      tagName = new String(hd, start + 1, end - (start + 1));
    }

    // Matching uses the lowercased copy, while each subclass receives the original text.
    lc = tagName.trim().toLowerCase();

    if (lc.startsWith("widget"))
    {
      return new WidgetTag(tagName);
    }
    if (lc.startsWith("console"))
    {
      return new ConsoleTag(tagName);
    }

    if (lc.startsWith("balancedscorecard"))
    {
      return determineScorecardTag(tagName, lc);
    }

    return new Tag(tagName);
  }

  private static Tag determineScorecardTag(String tagName, String lc)
  {
    // Sum of the PERSPECTIVE_VALUE, KPI_VALUE and IMAGE_VALUE flags present in the tag
    int type = 0;

    if (lc.indexOf("perspectivename") != -1)
    {
      type += 1;
    }
    if (lc.indexOf("kpi") != -1)
    {
      type += 2;
    }
    if (lc.indexOf("imagetype") != -1)
    {
      type += 4;
    }
    // Only the sums 1, 3, 5 and 7 map to subclasses, so perspectivename is required; kpi with
    // imagetype alone sums to 6 and yields a plain Tag.
    switch (type)
    {
    case 1:
      return new PerspectiveTag(tagName);
    case 3:
      return new KpiTag(tagName);
    case 5:
      return new PerspectiveImageTag(tagName);
    case 7:
      return new KpiImageTag(tagName);
    }

    return new Tag(tagName);
  }
}
