/*
 * Expands a template by scanning its bytes for tags between two delimiter bytes. Both constructors
 * call readNextTag in a loop, and each call moves the cursors oldPt, tagSt and newPt.
 * getJustScanned and getJustScannedAll use those cursors to slice the text before the last tag, or
 * the text including it. The first constructor hands each tag, with this parser, to
 * getTemplateRequest, while the second substitutes values from a name table. The result is kept
 * and data is set to null, so scanning works only during construction.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TemplateParser
{
  byte[] data;
  String afterProcessed;
  Vector widgets;
  String name;
  String app = "";
  String sessionID = "";
  String uniqueID = "";

  byte leftBk = 60;
  byte rightBk = 62;

  /**
   * oldPt marks where the last scan began and tagSt marks the last tag's opening delimiter, or the
   * scan end if there was none. newPt sits just past the closing delimiter, where the next scan
   * starts.
   */
  int oldPt = 0; 
  int tagSt = 0; 
  int newPt = 0; 
  /**
   * Charset for every byte/string conversion here and in TagFactory; a Shift_JIS setting becomes
   * SJIS, and any other value is used as configured.
   */
  public static String b2cEncoding = BizManageConfiguration.charEncoding.equalsIgnoreCase("Shift_JIS") ? 
		  							  "SJIS" : BizManageConfiguration.charEncoding;

  public TemplateParser(byte[] templateSource, String uniqueID, String mySessionID, HttpServletRequest request, HttpServletResponse response)
  {
    boolean z = Tag.z;

    this.data = templateSource;
    this.name = "HTML";

    this.widgets = new Vector();
    this.sessionID = mySessionID;
    this.uniqueID = uniqueID;

    StringBuffer output = new StringBuffer();
    Tag t;
    while ((t = readNextTag()) != null)
    {
      // Only the tag's result is appended here; the text after the last tag is added after the
      // loop.
      output.append(t.getTemplateRequest(this, request, response));
      if (!z)
      {
        continue;
      }
      break;
    }
    output.append(getJustScanned());

    this.afterProcessed = output.toString();
    this.data = null;
  }

  public String getSessionID()
  {
    return this.sessionID;
  }

  public String getApp() {
    return this.uniqueID;
  }

  public void addWidgetTag(Tag wit)
  {
    this.widgets.addElement(wit);
  }

  public TemplateParser(String htmlSrc, char leftTagBracket, char rightTagBracket, Hashtable tagNameToVal)
  {
    boolean z = Tag.z;

    if (htmlSrc == null)
    {
      this.data = new byte[0];
    }
    else
    {
      try
      {
        this.data = htmlSrc.getBytes(b2cEncoding);
      }
      catch (UnsupportedEncodingException e)
      {
        this.data = htmlSrc.getBytes();
      }
    }
    this.name = "template";

    this.leftBk = (byte)leftTagBracket;
    this.rightBk = (byte)rightTagBracket;

    this.widgets = new Vector();
    StringBuffer output = new StringBuffer();
    Tag t;

    while ((t = readNextTag()) != null)
    {
      String s = (String)tagNameToVal.get(t.getName());
      if (s == null)
      {
        // No value exists for this name, so the preceding text and the raw tag, delimiters
        // included, are copied unchanged.
        output.append(getJustScannedAll());
        if (!z)
        {
          continue;
        }
      }

      // With "Hi <x>!" and the tag's name mapped to Bob, the scan leaves oldPt 0, tagSt 3 and
      // newPt 6, so "Hi " and "Bob" are appended. The last scan finds no tag, and the call after
      // the loop adds "!".
      output.append(getJustScanned());
      output.append(s);
      if (!z)
      {
        continue;
      }
      break;
    }
    output.append(getJustScanned());

    this.afterProcessed = output.toString();
    this.data = null;
  }

  public String getJustScanned()
  {
	  
    try
    {
      return new String(this.data, this.oldPt, this.tagSt - this.oldPt, b2cEncoding);

    }
    catch (UnsupportedEncodingException e)
    {
      return new String(this.data, this.oldPt, this.tagSt - this.oldPt);
    }
  }

  public String getJustScannedAll() {
	  
    try
    {
      return new String(this.data, this.oldPt, this.newPt - this.oldPt, b2cEncoding);
    }
    catch (UnsupportedEncodingException e)
    {
      return new String(this.data, this.oldPt, this.newPt - this.oldPt);
    }
  }

  public Vector getTags()
  {
    return this.widgets;
  }

  public Vector getWidgetTags()
  {
    return this.widgets;
  }

  public String getProcessed()
  {
    return this.afterProcessed;
  }

  public String getHtmlSrc()
  {
    return this.afterProcessed;
  }

  public Tag readNextTag()
  {
	 
    boolean z = Tag.z;

    int pt = this.newPt;
    int len = this.data.length;
    int st = this.newPt;

    Tag h = null;

    boolean foundLeft = false;
    boolean foundRight = false;
    while (pt < len)
    {
      if (this.data[pt] == this.leftBk)
      {
        foundLeft = true;
        st = pt++;
        if (!z)
        {
          break;
        }
      }
      pt++;
      if (z) {
        break;
      }
    }
    if (foundLeft) {
      // Looks for the closing delimiter after the opening one; on success pt ends one past it, so
      // pt - 1 is its index.
      while (pt < len)
      {
        if (this.data[pt] == this.rightBk)
        {
          foundRight = true;
          pt++;
          if (!z)
          {
            break;
          }
        }
        pt++;

        if (z) break;
      }
    }

    if (foundLeft) {
      if (foundRight) {
        h = TagFactory.createTag(this.data, st, pt - 1);
      } else {
        // For an unclosed tag, tagSt moves to the scan end, so getJustScanned returns the rest as
        // plain text.
        st = pt;
      }
    } else st = pt;

    this.oldPt = this.newPt;
    this.newPt = pt;
    this.tagSt = st;

    return h;
  }

  public String sequentialResolve(String templChars, RuntimeVariables vars)
  {
	 
    boolean z = Tag.z;
    String prev = "";
    // Each character of templChars is a separate delimiter and runs of them collapse. The whole
    // templChars string goes back between two unresolved tokens, and nothing goes around a
    // resolved one. With "%" and x resolving to 1, "a%x%b" gives "a1b", while "a%y" with y
    // unresolved stays "a%y".
    StringTokenizer st = new StringTokenizer(this.afterProcessed, templChars);
    boolean usedPrev = false;
    boolean firstTime = true;
    StringBuffer sb = new StringBuffer();
    while (st.hasMoreTokens())
    {
      String temp = st.nextToken();

      if (vars.getValue(temp) != null)
      {
        sb.append(vars.getValue(temp));
        usedPrev = true;
        if (!z)
        {
          continue;
        }
      }

      prev = usedPrev | firstTime ? "" : templChars;
      sb.append(prev + temp);

      firstTime = false;
      usedPrev = false;

      if (z) break;
    }

    return sb.toString();
  }
}
