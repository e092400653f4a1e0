/*
 * Custom JSP tag that prints a localized message for its key, filling numbered placeholders from a
 * comma-separated parameter list. The bundle comes either from an explicit language and country or
 * from page-scope attributes. Those attributes are set earlier by BESetLocale and BESetBundle, so
 * those tags must run before this one on the page. Lookup failures print the raw key instead.
 */
package com.pelvinor.bm.tag;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;
import com.pelvinor.sbm.bpmportal.tag.Message;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class BEMessage extends Message {

  public static final String PAGE_LOCALE = "beportal.page.locale";
  public static final String PAGE_RESOURCE_BUNDLE = "beportal.page.resourceBundle";

  /**
   * Empty tokens such as the middle of "a,,b" are skipped by StringTokenizer, which shifts the
   * later placeholder indices.
   */
  private String paramsDelimiter = ",";

  public int doEndTag() throws JspException {
    JspWriter out = pageContext.getOut();
    String message = null;
    ResourceBundle resourceBundle = null;

        // This check is outside the try block, so the JspException reaches the container instead
        // of falling back to the key.
        if (getCountry() != null)
            if (getLanguage() == null || getLanguage().equals(""))
                throw new JspException("\"country\" attribute cannot exists without \"language\" attribute");

    try {
        // With an explicit language, the configured bundle for that locale wins, and the page
        // bundle is only a fallback.
        if (getLanguage() != null && !getLanguage().equals("")) {
            Locale locale = null;
            if (getCountry() == null || getCountry().equals(""))
                locale = new Locale(getLanguage());
            else
                locale = new Locale(getLanguage(), getCountry());
            if(locale == null)
                locale = (Locale)pageContext.getAttribute(TagConstants.PAGE_LOCALE, PageContext.PAGE_SCOPE);
            if(locale == null)
                locale = ResourceBundleManager.getDefaultLocale();
            resourceBundle = BizManageConfiguration.BizManageResources.getBundle(locale);
            if(resourceBundle == null)
                resourceBundle = (ResourceBundle)pageContext.getAttribute(TagConstants.PAGE_RESOURCE_BUNDLE, PageContext.PAGE_SCOPE);
            if(resourceBundle == null)
                throw new JspException("Found ResourceBundle object as NULL");
        } else {
            resourceBundle = (ResourceBundle)pageContext.getAttribute(TagConstants.PAGE_RESOURCE_BUNDLE, PageContext.PAGE_SCOPE);
            // Without a page bundle, load one for the page locale or the default locale
            if(resourceBundle == null) {
                Locale locale = (Locale)pageContext.getAttribute(TagConstants.PAGE_LOCALE, PageContext.PAGE_SCOPE);
                if(locale == null)
                    locale = ResourceBundleManager.getDefaultLocale();
                resourceBundle = BizManageConfiguration.BizManageResources.getBundle(locale);
            }
        }
        // Defaulting to the key means a missing entry prints the key itself.
        message = getKey();
        try {
            message = resourceBundle.getString(getKey());
        } catch (MissingResourceException e) {}
        // An apostrophe after any character but a backslash becomes &#146;, so "don't" turns into
        // "don&#146;t" while "\'" stays as it is.
        message = message.replaceAll("([^\\\\])'", "$1&#146;");

        String params = getParams();
        if (params != null && message != null) {
            StringTokenizer paramsTokens = new StringTokenizer(params, paramsDelimiter);
            int count = paramsTokens.countTokens();
            // Token i replaces every "{i}", so params "5,Bob" turn "{0} items for {1}" into "5
            // items for Bob".
            for (int i = 0; i < count; i++)
                message = message.replace("{" + i + "}", paramsTokens.nextToken());
        }
        // A NullPointerException, IllegalArgumentException or IOException above makes the handlers
        // below print the raw key, and a second write error is ignored.
        out.print(message);
    } catch (NullPointerException e) {
        try {
            out.print(getKey());
        } catch (IOException ioex) {}
    } catch (IllegalArgumentException e) {
        try {
            out.print(getKey());
        } catch (IOException ioex) {}
    } catch (IOException e) {
        try {
            out.print(getKey());
        } catch (IOException ioex) {}
    }

    return Tag.EVAL_PAGE;
  }
}
