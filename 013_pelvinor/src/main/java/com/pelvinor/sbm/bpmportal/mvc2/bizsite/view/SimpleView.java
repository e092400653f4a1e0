/*
 * Serves as a general bean-and-flag view whose fields are protected, so subclasses can read and
 * change them directly. Beans sit in a typed String-to-Object HashMap, so getBeanNames needs no
 * cast. It also declares a public static int z that is shared by all instances.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;
import java.util.Map;

public class SimpleView implements View
{
	protected Map<String, Object> beans = null;
	protected boolean isValid = true;
	protected Exception exception = null;
	protected boolean requireRedirect = false;
	protected String errorPage = null;
	protected String nextURL = null;
	/**
	 * Class-wide and 0 until assigned. ShowFilter's constructor reads it and negates PortalUtil.z
	 * whenever it is nonzero.
	 */
	public static int z;

	public SimpleView()
	{ this.beans = new HashMap<String, Object>(); }

	public String[] getBeanNames()
	{ return beans.keySet().toArray(new String[0]); }

	public Object getBean(String name)
	{ if (name == null) return null;
	return beans.get(name); }

	public void setBean(String name, Object value)
	{ beans.put(name, value); }

	public String getNextURL()
	{ return nextURL; }

	public boolean getRedirectRequired()
	{ return requireRedirect; }

	public String getErrorPage()
	{ return errorPage; }

	public void setException(Exception exception)
	{ this.exception = exception; }

	public Exception getException()
	{ return exception; }

	public void makeInvalid()
	{ isValid = false; }

	public boolean isValid()
	{ return isValid; }

	public void setRedirectRequired(boolean flag)
	{ requireRedirect = flag; }

	public void setNextURL(String url)
	{ nextURL = url; }

	public void setErrorPage(String page)
	{ errorPage = page; }
}
