/*
 * Parses the text of an HTML-like tag into a lower-cased name, a table of attribute keys and
 * values, and boolean flags for attributes that take no value, then rebuilds tag text from them in
 * getValue. The constructor parses through setup and tagOptionUpdate, and addElements sends more
 * attribute text through the same loop. Custom tag elements added with addCustomTag are keyed by
 * the last attribute parsed, and getValue writes their values over that attribute. An update
 * element is kept for a single getUpdateTag call.
 */
package com.pelvinor.sbm.bizmanage.applicationservlet;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class FormTagElement
  extends TagElement
{
  private Hashtable tagOptions;
  /**
   * Maps an attribute key to the CustomTagElement whose value replaces that attribute's value in
   * getValue.
   */
  private Hashtable infopadElements = new Hashtable();
  private String name;
  private boolean hasCustomTag;
  private boolean isChecked;
  private boolean isMultiple;
  private boolean isSelected;
  private boolean isWrap;
  private boolean isMap;
  private boolean isNoHref;
  private boolean isNoWrap;
  private boolean isNoResize;
  private boolean isMayScript;
  private boolean isNoShade;
  /**
   * The most recent non-keyword key seen by tagOptionUpdate; addCustomTag files elements under it,
   * and the initial "blah" is used if no attribute has been parsed yet.
   */
  protected String lastKey = "blah";
  private boolean hasUpdateElement = false;
  private CustomTagElement updateElement;

  public FormTagElement(String tagText)
    throws NoSuchElementException
  {
    super(tagText);
    // The table must exist before setup runs, because parsing writes every attribute into it.
    tagOptions = new Hashtable();
    hasCustomTag = false;
    isChecked = false;
    isMultiple = false;
    isSelected = false;
    isWrap = false;
    isMap = false;
    isNoHref = false;
    isNoWrap = false;
    isNoResize = false;
    isMayScript = false;
    isNoShade = false;
    hasUpdateElement = false;
    setup(tagText);
    // When the shared flag is set, the portal's flag is flipped
    if (z)
    {
      PortalUtil.z = !PortalUtil.z;
    }
  }

  /**
   * The first token, lower-cased, becomes the tag name. Text with no token at all throws
   * NoSuchElementException from nextToken. Because '=', quotes and space are all delimiters, a
   * quoted value with spaces is split into separate tokens. An empty quoted value would give no
   * token at all, so it is marked with "\0" first and read back as "".
   */
  private void setup(String tagText)
    throws NoSuchElementException
  {
    StringTokenizer tokenizer = new StringTokenizer(tagText.replaceAll("=\\s*(''|\"\")", "='\0'"), "=' \"");
    name = tokenizer.nextToken().toLowerCase();
    tagOptionUpdate(tokenizer);
  }

  /**
   * While z is false, its declared value, each token in the keyword list only sets its flag, and
   * any other token is a key whose value is the next token, or "" when no token follows. For
   * example, "input type=checkbox checked name=box" gives type to checkbox, sets isChecked and
   * gives name to box. A bare key outside the list takes the next token as its value: "input
   * disabled name=x" gives disabled to "name" and x to "". A repeated key replaces its earlier
   * value.
   */
  private void tagOptionUpdate(StringTokenizer tokenizer)
    throws NoSuchElementException
  {
    boolean flag = z;
    while (tokenizer.hasMoreTokens())
    {
      String token = tokenizer.nextToken().toLowerCase();
      // the empty value of a flag, as in checked=''
      if (token.equals("\0")) {
        continue;
      }
      try
      {
        if (token.equals("checked"))
        {
          isChecked = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("selected"))
        {
          isSelected = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("multiple"))
        {
          isMultiple = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("wrap"))
        {
          isWrap = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("map"))
        {
          isMap = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("nohref"))
        {
          isNoHref = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("nowrap"))
        {
          isNoWrap = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("noresize"))
        {
          isNoResize = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("mayscript"))
        {
          isMayScript = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        if (token.equals("noshade"))
        {
          isNoShade = true;
          if (!flag)
          {
            continue;
          }
        }
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      try
      {
        // Set for every non-keyword key, so a later addCustomTag attaches to this attribute.
        lastKey = token;
        // A remaining token means this key has a value; with none left, the key is stored with "".
        if (tokenizer.countTokens() >= 1) {
          try
          {
            // Only the key is lower-cased; the value keeps its case. A marked empty value is "".
            tagOptions.put(token, tokenizer.nextToken().replace("\0", ""));
            if (!flag) {
              continue;
            }
          }
          catch (NoSuchElementException e)
          {
            try
            {
              throw e;
            }
            catch (NoSuchElementException inner)
            {
              throw inner;
            }
          }
        }
        tagOptions.put(token, "");
      }
      catch (NoSuchElementException e)
      {
        throw e;
      }
      if (flag) {
        break;
      }
    }
  }

  /**
   * Replaces any parsed action; the key is lower-case, so getElementValue("ACTION") finds it, and
   * the value is stored exactly as given.
   */
  public void addAction(String action)
  {
    tagOptions.put("action", action);
  }

  @Override
  public String getValue()
  {
    // Builds the name followed by key='value' for each option, in Hashtable key order, which is
    // not the order of parsing, and then CHECKED, MULTIPLE and SELECTED. Name "input", option
    // type=checkbox and isChecked give "input type='checkbox' CHECKED". The other flags are
    // recorded but never written here. Custom element values are copied into tagOptions first, so
    // getElementValue returns them after this call.
    boolean flag = z;
    String value = "" + name;
    if (hasCustomTag)
    {
      Enumeration keys = infopadElements.keys();
      do
      {
        if (!keys.hasMoreElements()) {
          break;
        }
        String key = (String)keys.nextElement();
        tagOptions.put(key, ((CustomTagElement)infopadElements.get(key)).getValue());
      } while (!flag);
    }
    Enumeration keys = tagOptions.keys();
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      value = value + " " + key + "='" + (String)tagOptions.get(key) + "'";
      if (flag) {
        break;
      }
    }
    if (isChecked) {
      value = value + " CHECKED";
    }
    if (isMultiple) {
      value = value + " MULTIPLE";
    }
    if (isSelected) {
      value = value + " SELECTED";
    }
    return value;
  }

  /**
   * No name token is taken here, so the first token is read as an attribute key; empty quoted
   * values are marked the same way as in setup.
   */
  public void addElements(String elements)
    throws NoSuchElementException
  {
    StringTokenizer tokenizer = new StringTokenizer(elements.replaceAll("=\\s*(''|\"\")", "='\0'"), "='\" ");
    tagOptionUpdate(tokenizer);
  }

  public String getName()
  {
    return name;
  }

  /**
   * Lower-cases the key to match the stored keys; returns null for an absent key and "" for a bare
   * attribute.
   */
  public String getElementValue(String key)
  {
    return (String)tagOptions.get(key.toLowerCase());
  }

  public boolean hasCustomTag()
  {
    return hasCustomTag;
  }

  /**
   * Must be called right after the attribute it belongs to is parsed, since it uses lastKey; a
   * second element for the same key replaces the first.
   */
  public void addCustomTag(CustomTagElement element)
  {
    hasCustomTag = true;
    infopadElements.put(lastKey, element);
  }

  public boolean hasUpdateElement()
  {
    return hasUpdateElement;
  }

  public void addUpdateTag(CustomTagElement element)
  {
    hasUpdateElement = true;
    updateElement = element;
  }

  /**
   * Hands the element out once: the field and flag are cleared, so a second call returns null and
   * hasUpdateElement turns false.
   */
  public CustomTagElement getUpdateTag()
  {
    CustomTagElement element = updateElement;
    updateElement = null;
    hasUpdateElement = false;
    return element;
  }
}
