package com.pelvinor.sbm.bpmportal.util;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Holds the portal's root Spring context. The root XML declares this class as a bean, so the
 * context of the web app (ContextLoaderListener) registers itself here at start; outside the web
 * app the same XML is loaded from the class path on first use.
 */
public class UtilManager implements ApplicationContextAware {

	public static final String ROOT_CONTEXT = "bpmportal-context.xml";

	private static ApplicationContext applicationContext = null;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		setContext(context);
	}

	private static synchronized void setContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static synchronized ApplicationContext getApplicationContext() {
		if (applicationContext == null)
			applicationContext = new ClassPathXmlApplicationContext(ROOT_CONTEXT);
		return applicationContext;
	}

	/**
	 * For text put into a double-quoted HTML attribute: each " becomes &quot;.
	 */
	public static String escapeDoubleQuotes(String s) {
		if (s == null)
			return s;
		return s.replace("\"", "&quot;");
	}

	/**
	 * For a description shown as HTML: markup characters escaped, line breaks as &lt;br&gt;.
	 */
	public static String escapeDescription(String s) {
		if (s == null)
			return s;
		return StringEscapeUtils.escapeHtml(s).replace("\r\n", "<br>").replace("\n", "<br>");
	}
}
