/*
 * Implements a bodiless JSP tag that prints one localised message, with all its work done in
 * doEndTag. The bundle is chosen in order: the BizManage bundle for an explicit language (and
 * country); else the bundle stored in page scope; else the BizManage bundle for the page's locale
 * or the default locale. The message is then formatted with the comma-separated params and
 * printed. release clears all four attributes so a pooled tag instance carries nothing into its
 * next use.
 */
package com.pelvinor.sbm.bpmportal.tag;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the message of key from the page's bundle (set by SetBundle), or from the BizManage
 * bundle of language/country when they are given; params (comma separated) fill {0}, {1}, ...
 * A key without a message is written as it is.
 */
public class Message extends TagSupport implements TagConstants {

	private String key;
	private String params;
	private String language;
	private String country;

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// An empty language counts as absent, so country="US" with language="" is rejected here.
		if (country != null && (language == null || language.equals("")))
			throw new JspException("\"country\" attribute cannot exists without \"language\" attribute");
		ResourceBundle rb = null;
		if (language != null && !language.equals("")) {
			// An empty country is treated like a missing one: language "de", country "" gives
			// Locale("de").
			Locale locale = country == null || country.equals("") ? new Locale(language) : new Locale(language, country);
			rb = BizManageConfiguration.BizManageResources.getBundle(locale);
		} else {
			rb = (ResourceBundle) pageContext.getAttribute(PAGE_RESOURCE_BUNDLE, PageContext.PAGE_SCOPE);
			if (rb == null) {
				Locale locale = (Locale) pageContext.getAttribute(PAGE_LOCALE, PageContext.PAGE_SCOPE);
				rb = BizManageConfiguration.BizManageResources.getBundle(locale == null ? ResourceBundleManager.getDefaultLocale() : locale);
			}
		}
		// The key itself is the fallback, printed when no bundle is found or the bundle lacks the
		// key.
		String message = key;
		try {
			if (rb != null)
				message = rb.getString(key);
		} catch (MissingResourceException e) {
			// the key is written
		}
		// Apostrophes are doubled so MessageFormat prints them rather than treating them as quote
		// marks: "it's {0}" with params "a,b" prints "it's a". Params are split without trimming,
		// so "a, b" gives " b" for {1}.
		if (params != null && message != null)
			message = MessageFormat.format(message.replace("'", "''"), (Object[]) params.split(","));
		try {
			pageContext.getOut().print(message);
		} catch (IOException e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void release() {
		super.release();
		// All attributes are cleared, because the container may reuse this tag instance for
		// another page.
		key = params = language = country = null;
	}
}
