/*
 * Parses an HTML template file into an ordered list of tag and text pieces, and rewrites its forms
 * so that they post back to the application servlet. Inside a form, custom infopad tags can be
 * placed in attribute position to mark values to fill in or fields to store. A standalone
 * infopadupdate tag becomes a submit button and can set success and error URLs. createHTMLPage
 * runs once from the constructor and fills every collection. The getters then expose the refresh
 * list, the per-form update maps and the URLs, and toString joins the pieces back into page text.
 */
package com.pelvinor.sbm.bizmanage.applicationservlet;

import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

/**
 * A page object is built and parsed in one step: if the template breaks any rule, the constructor
 * throws and no object is returned.
 */
public class CustomHTMLPage
{
  /**
   * The output pieces in page order, holding TagElement, FormTagElement and CustomTagElement
   * instances; toString concatenates their values.
   */
  protected Vector tagList;
  /**
   * Maps each form name to a Hashtable that maps a field name to that field's update
   * CustomTagElement; a form's entry is stored only when its closing tag is reached.
   */
  protected Hashtable updateList;
  /**
   * Every CustomTagElement whose value is to be filled in, whether from a standalone
   * infopadgetvalue tag or from an infopadgetvalue or infopadvalue placed inside a form tag's
   * attributes.
   */
  protected Vector refreshList;
  protected String filename;
  /**
   * Keyed by form name and filled only by infopadupdate tags; a form without such a tag has no
   * entry here.
   */
  protected Hashtable successPageURL;
  protected Hashtable errorPageURL;
  protected String sessionID;
  
  /**
   * Callers should expect a plain Exception with no message on any parse or read failure; the
   * details go only to the logger.
   */
  public CustomHTMLPage(String filename, String sessionID, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    this.logger = null;
    this.tagList = new Vector();
    this.refreshList = new Vector();
    this.updateList = new Hashtable();
    this.successPageURL = new Hashtable();
    this.errorPageURL = new Hashtable();
    this.filename = filename;
    this.sessionID = sessionID;
    // the logger is needed while the page is parsed
    ApplicationContext applicationContext = UtilManager.getApplicationContext();
    this.logger = ((Logger)applicationContext.getBean("Logger"));
    createHTMLPage(request, response);
  }
  
  /**
   * Reads the whole file first, then scans it line by line with a depth counter. Depth 0 is text
   * between tags, depth 1 is inside a tag, and depth 2 is a custom tag nested in another tag's
   * attributes. Every rule violation logs a warning, sets errorLogged and throws, so the catch-all
   * at the end does not log it a second time.
   */
  private void createHTMLPage(HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    int lineIndex = 0;
    String line = "";
    TagElement tagElement = null;
    boolean errorLogged = false;
    boolean formJustOpened = false;
    try
    {
      FileReader fileReader = new FileReader(this.filename);
      BufferedReader bufferedReader = new BufferedReader(fileReader);
      Vector lines = new Vector();
      int depth = 0;
      TagElement headEndTag = null;
      String formName = "";
      int formCount = 0;
      int elementCount = 0;
      boolean insideForm = false;
      Hashtable formUpdateTags = null;
      String readLine;
      try
      {
        while ((readLine = bufferedReader.readLine()) != null)
        {
          lines.addElement(readLine);
        }
      }
      finally
      {
        bufferedReader.close();
        fileReader.close();
      }
      // Tokens never cross a line boundary, so the state between lines lives only in depth,
      // tagElement, insideForm and formName.
      for (lineIndex = 0; lineIndex < lines.size(); lineIndex++)
      {
        line = (String)lines.elementAt(lineIndex);
        
        // Because the delimiters are returned as tokens, "<input <infopadvalue a b c d> size=3>"
        // yields "<", "input ", "<", "infopadvalue a b c d", ">", " size=3", ">".
        StringTokenizer tokenizer = new StringTokenizer(line, "\r\n\f<>", true);
        while (tokenizer.hasMoreTokens())
        {
          String token = tokenizer.nextToken().trim();
          if (token.equals("\r") || token.equals("\n")) {
            continue;
          }
          if (token.equals("\f")) {
            continue;
          }
          // An opening bracket only increments depth here; the matching ">" decrements it, either
          // in the ">" branch or right after a custom tag is read.
          if (token.equals("<"))
          {
            depth++;
            if (depth < 2)
            {
              this.tagList.addElement(new TagElement("<"));
              if (!insideForm)
              {
                // The text straight after "<" is read untrimmed as the tag element; a second "<"
                // in its place means an empty tag and is rejected.
                tagElement = new TagElement(tokenizer.nextToken());
                if (tagElement.startsWith("<"))
                {
                  if (this.logger.isWarnEnabled()) {
                    this.logger.log("BizManage_SERVICE_6045", new Object[] { this.filename, new Integer(lineIndex), line });
                  }
                  errorLogged = true;
                  throw new Exception();
                }
                // The closing head tag is remembered because a form may only be closed after one
                // has been seen.
                if (tagElement.startsWith("/head")) {
                  headEndTag = tagElement;
                }
                if (tagElement.startsWith("form"))
                {
                  tagElement = new FormTagElement(tagElement.getValue());
                  
                  // Form tags are forced to use POST and given the application servlet URI as
                  // their action.
                  String attribute = "method=POST";
                  ((FormTagElement)tagElement).addElements(attribute);
                  formName = ((FormTagElement)tagElement).getElementValue("name");
                  if (formName == null)
                  {
                    // Only unnamed forms use the counter, so two unnamed forms become "form0" and
                    // "form1", even if a named form appears between them.
                    formName = "form" + String.valueOf(formCount);
                    attribute = "name=" + formName;
                    ((FormTagElement)tagElement).addElements(attribute);
                    formCount++;
                  }
                  // A fresh map is started for each form; fields that carry update tags are added
                  // to it when each field's ">" is reached.
                  formUpdateTags = new Hashtable();
                  String action = BizManageConfiguration.getApplicationServletURI(request, response);
                  ((FormTagElement)tagElement).addAction(action);
                  insideForm = true;
                  // The next ">" closes this form tag, and at that point the two hidden inputs are
                  // placed right after it.
                  formJustOpened = true;
                }
                this.tagList.addElement(tagElement);
                continue;
              }
              // Inside a form, ordinary tags are wrapped as FormTagElement so that custom tags in
              // their attributes can be attached to them.
              boolean convertToFormTag = true;
              tagElement = new TagElement(tokenizer.nextToken());
              if (tagElement.startsWith("/form"))
              {
                if (!insideForm)
                {
                  if (this.logger.isWarnEnabled()) {
                    this.logger.log("BizManage_SERVICE_6039", new Object[] { this.filename, new Integer(lineIndex), line });
                  }
                  errorLogged = true;
                  throw new Exception();
                }
                insideForm = false;
                // A form is accepted only after the closing head tag has appeared earlier in the
                // file.
                if (headEndTag == null)
                {
                  if (this.logger.isWarnEnabled()) {
                    this.logger.log("BizManage_SERVICE_6040", new Object[] { this.filename });
                  }
                  errorLogged = true;
                  throw new Exception();
                }
                // The form's field map is stored under its name here, so a later form with the
                // same name replaces it.
                this.updateList.put(formName, formUpdateTags);
                convertToFormTag = false;
              }
              // The "<" added above is taken off, and the custom tag itself is kept in tagList and
              // in refreshList.
              if (tagElement.startsWith("infopadgetvalue"))
              {
                // the custom tag replaces the "<" that was just added
                this.tagList.removeElementAt(this.tagList.size() - 1);
                tagElement = new CustomTagElement(tagElement.getValue());
                // A standalone infopadgetvalue needs exactly four elements; its closing ">" is
                // read here, so depth is lowered directly.
                if (((CustomTagElement)tagElement).getNumberOfElements() != 4)
                {
                  String amount;
                  if (((CustomTagElement)tagElement).getNumberOfElements() > 4) {
                    amount = "too many";
                  } else {
                    amount = "not enough";
                  }
                  if (this.logger.isWarnEnabled()) {
                    this.logger.log("BizManage_SERVICE_6043", new Object[] { this.filename, new Integer(lineIndex), line, amount, ((CustomTagElement)tagElement).getName() });
                  }
                  errorLogged = true;
                  throw new Exception();
                }
                if (!tokenizer.nextToken().equals(">"))
                {
                  if (this.logger.isWarnEnabled()) {
                    this.logger.log("BizManage_SERVICE_6041", new Object[] { this.filename, new Integer(lineIndex), line, "infopadgetvalue" });
                  }
                  errorLogged = true;
                  throw new Exception();
                }
                depth--;
                this.refreshList.addElement(tagElement);
                convertToFormTag = false;
              }
              if (tagElement.startsWith("infopadupdate"))
              {
                CustomTagElement updateTag = new CustomTagElement(tagElement.getValue());
                // Accepts one to three elements: element 0 is the button label, element 1 the
                // success URL and element 2 the error URL.
                if ((updateTag.getNumberOfElements() <= 0) || (updateTag.getNumberOfElements() >= 4))
                {
                  String amount;
                  if (updateTag.getNumberOfElements() > 3) {
                    amount = "too many";
                  } else {
                    amount = "not enough";
                  }
                  if (this.logger.isWarnEnabled()) {
                    this.logger.log("BizManage_SERVICE_6043", new Object[] { this.filename, new Integer(lineIndex), line, amount, updateTag.getName() });
                  }
                  errorLogged = true;
                  throw new Exception();
                }
                // Case 3 falls through into case 2 on purpose, so three elements store both URLs
                // and two store only the success URL; a single element stores none, and
                // getSuccessURL then returns null.
                switch (updateTag.getNumberOfElements())
                {
                case 3: 
                  String errorURL = updateTag.getElement(2);
                  errorURL = substituteTags(errorURL, response);
                  this.errorPageURL.put(formName, errorURL);
                case 2: 
                  String successURL = updateTag.getElement(1);
                  successURL = substituteTags(successURL, response);
                  this.successPageURL.put(formName, successURL);
                  break;
                default: 
                  break;
                }
                // The tag is replaced by a submit button named updatebutton; the "<" before it and
                // the ">" after it stay in tagList.
                tagElement = new TagElement("input type='submit' name='updatebutton' value='" + updateTag.getElement(0) + "'");
                
                convertToFormTag = false;
              }
              if (tagElement.startsWith("<"))
              {
                if (this.logger.isWarnEnabled()) {
                  this.logger.log("BizManage_SERVICE_6045", new Object[] { this.filename, new Integer(lineIndex), line });
                }
                errorLogged = true;
                throw new Exception();
              }
              // Closing form tags and infopad tags are kept as they are; every other tag inside a
              // form is rewrapped.
              if (convertToFormTag) {
                tagElement = new FormTagElement(tagElement.getValue());
              }
              this.tagList.addElement(tagElement);
              continue;
            }
            // a custom tag embedded inside the attributes of an open tag
            if (depth > 2)
            {
              if (this.logger.isWarnEnabled()) {
                this.logger.log("BizManage_SERVICE_6042", new Object[] { this.filename, new Integer(lineIndex), line });
              }
              errorLogged = true;
              throw new Exception();
            }
            CustomTagElement customTag = new CustomTagElement(tokenizer.nextToken());
            // Custom tags in attribute position need exactly four elements, the same as a
            // standalone infopadgetvalue.
            if (customTag.getNumberOfElements() != 4)
            {
              String amount;
              if (customTag.getNumberOfElements() > 4) {
                amount = "too many";
              } else {
                amount = "not enough";
              }
              if (this.logger.isWarnEnabled()) {
                this.logger.log("BizManage_SERVICE_6043", new Object[] { this.filename, new Integer(lineIndex), line, amount, customTag.getName() });
              }
              errorLogged = true;
              throw new Exception();
            }
            // Custom tags are accepted only inside a FormTagElement, meaning tags within a form or
            // the form tag itself.
            if ((tagElement instanceof FormTagElement) == false)
            {
              if (this.logger.isWarnEnabled()) {
                this.logger.log("BizManage_SERVICE_6044", new Object[] { this.filename, new Integer(lineIndex), line, tagElement.getValue() });
              }
              errorLogged = true;
              throw new Exception();
            }
            String customName = customTag.getName();
            // infopadvalue matches both this check and the next one, so it is both filled in and
            // stored; infopadgetvalue is only filled in, and infopadstorevalue only stored.
            if (customName.equals("infopadgetvalue") || customName.equals("infopadvalue"))
            {
              ((FormTagElement)tagElement).addCustomTag(customTag);
              this.refreshList.addElement(customTag);
            }
            if (customName.equals("infopadstorevalue") || customName.equals("infopadvalue")) {
              ((FormTagElement)tagElement).addUpdateTag(customTag);
            }
            // The custom tag must be closed on the same line, with nothing between its name and
            // ">", and that ">" returns depth to 1.
            if (!tokenizer.nextToken().equals(">"))
            {
              if (this.logger.isWarnEnabled()) {
                this.logger.log("BizManage_SERVICE_6041", new Object[] { this.filename, new Integer(lineIndex), line, customTag.getValue() });
              }
              errorLogged = true;
              throw new Exception();
            }
            depth--;
            continue;
          }
          if (token.equals(">"))
          {
            // A ">" at depth 0 has no matching "<".
            if (depth < 1)
            {
              if (this.logger.isWarnEnabled()) {
                this.logger.log("BizManage_SERVICE_6042", new Object[] { this.filename, new Integer(lineIndex), line });
              }
              errorLogged = true;
              throw new Exception();
            }
            this.tagList.addElement(new TagElement(">\r\n"));
            // formJustOpened makes the hidden inputs follow only the form tag's own ">" and no
            // later one.
            if (formJustOpened)
            {
              formJustOpened = false;
              this.tagList.addElement(new TagElement("<input type=\"hidden\" name=\"serviceType\" value=\"postApplication\" />\n"));
              this.tagList.addElement(new TagElement("<input type=\"hidden\" name=\"form\" value=\"" + formName + "\" />\n"));
            }
            depth--;
            // tagElement still refers to the tag that this ">" closes, so its update tag can now
            // be registered.
            if (tagElement instanceof FormTagElement)
            {
              FormTagElement formTag = (FormTagElement)tagElement;
              if (formTag.hasUpdateElement())
              {
                String elementName = formTag.getElementValue("name");
                // Unnamed fields get names from a counter that is never reset between forms, so if
                // the first form uses "element0" and "element1", the second form's first unnamed
                // field becomes "element2".
                if (elementName == null)
                {
                  elementName = "element" + String.valueOf(elementCount);
                  String attribute = "name=" + elementName;
                  formTag.addElements(attribute);
                  elementCount++;
                }
                String tagName = formTag.getName();
                // Only input, textarea and select can carry a stored value; any other tag with an
                // update tag is rejected.
                if (tagName.equals("input") || tagName.equals("textarea") || tagName.equals("select"))
                {
                  CustomTagElement updateTag = formTag.getUpdateTag();
                  formUpdateTags.put(elementName, updateTag);
                }
                else
                {
                  if (this.logger.isWarnEnabled()) {
                    this.logger.log("BizManage_SERVICE_6046", new Object[] { this.filename, new Integer(lineIndex), line, tagName });
                  }
                  errorLogged = true;
                  throw new Exception();
                }
              }
            }
            continue;
          }
          // Plain text at depth 2 means something other than a custom tag sits inside the nested
          // brackets.
          if (depth > 1)
          {
            if (this.logger.isWarnEnabled()) {
              this.logger.log("BizManage_SERVICE_6045", new Object[] { this.filename, new Integer(lineIndex), line });
            }
            errorLogged = true;
            throw new Exception();
          }
          // At depth 1 the token holds attribute text, such as " size=3" after a nested custom
          // tag; it is added to the open tag's element, which is already in tagList.
          if (depth == 1) {
            ((FormTagElement)tagElement).addElements(token);
          } else {
            // Text outside tags is kept as its own piece with a line break added.
            this.tagList.addElement(new TagElement(token + "\r\n"));
          }
        }
      }
      // A file that ends inside a form is rejected, because its field map would never be stored.
      if (insideForm)
      {
        if (this.logger.isWarnEnabled()) {
          this.logger.log("BizManage_SERVICE_6056");
        }
        errorLogged = true;
        throw new Exception();
      }
    }
    catch (FileNotFoundException fileNotFoundException)
    {
      // FileNotFoundException is caught before IOException because it is a subclass of it.
      if (this.logger.isWarnEnabled()) {
        this.logger.log("BizManage_SERVICE_6048", new Object[] { this.filename });
      }
      throw new Exception();
    }
    catch (IOException ioException)
    {
      if (this.logger.isWarnEnabled()) {
        this.logger.log("BizManage_SERVICE_6047", new Object[] { this.filename });
      }
      throw new Exception();
    }
    catch (Exception exception)
    {
      // Failures that were already logged pass through silently; anything else is logged with the
      // line being scanned and written to the servlet log.
      if (!errorLogged)
      {
        if (this.logger.isWarnEnabled()) {
          this.logger.log("BizManage_SERVICE_6049", new Object[] { this.filename, new Integer(lineIndex), line });
        }
        ServletTools.writeToLog(BizManageConfiguration.servletContext, exception, "unknown error");
      }
      throw new Exception();
    }
  }
  
  /**
   * Replaces only the first match of each placeholder; "x%BalancedScorecard%y" becomes "x"
   * followed by the console URL and fixed query, then "y". If scanning throws, for example on a
   * null text, the text is returned unchanged.
   */
  private String substituteTags(String text, HttpServletResponse response)
  {
    String[] placeholders = { "%BalancedScorecard%" };
    String[] replacements = { BizManageConfiguration.getConsoleServletURL(response) + "?service=cView&dir=BalancedScorecard&file=BalancedScorecardConsole1.html" };
    try
    {
      for (int i = 0; i < placeholders.length; i++)
      {
        int index = -1;
        String placeholder = placeholders[i];
        if ((index = text.indexOf(placeholder)) != -1)
        {
          StringBuffer buffer = new StringBuffer("");
          buffer.append(text.substring(0, index));
          buffer.append(replacements[i]);
          buffer.append(text.substring(index + placeholder.length(), text.length()));
          
          text = buffer.toString();
        }
      }
    }
    catch (Exception exception) {}
    return text;
  }
  
  /**
   * Returns the live Vector, not a copy, so changes made by callers affect this page.
   */
  public Vector getRefreshList()
  {
    return this.refreshList;
  }
  
  public String getFilename()
  {
    return this.filename;
  }
  
  /**
   * Rebuilds the page from its pieces each time, including hidden inputs, generated names and the
   * replaced update buttons.
   */
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer("");
    for (int i = 0; i < this.tagList.size(); i++)
    {
      buffer.append(((TagElement)this.tagList.elementAt(i)).getValue());
    }
    return buffer.toString();
  }
  
  /**
   * Keys are form names; each value is a Hashtable from field name to CustomTagElement.
   */
  public Hashtable getUpdateList()
  {
    return this.updateList;
  }
  
  /**
   * Returns null for forms that have no infopadupdate tag with two or more elements.
   */
  public String getSuccessURL(String formName)
  {
    return (String)this.successPageURL.get(formName);
  }
  
  /**
   * Returns null unless the form's infopadupdate tag has three elements.
   */
  public String getErrorURL(String formName)
  {
    return (String)this.errorPageURL.get(formName);
  }
  
  private static final String TAG1 = "infopadgetvalue";
  private static final String TAG2 = "infopadstorevalue";
  private static final String TAG3 = "infopadvalue";
  private static final String TAG4 = "infopadupdate";
  /**
   * Set in the constructor before parsing starts; if the bean lookup fails, the constructor throws
   * before parsing begins.
   */
  private Logger logger;
}
