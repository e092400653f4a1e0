/*
 * Holds request beans by name in a HashMap, with separate fields for validity, redirect, next URL,
 * error page and a caught exception. Each setter overwrites one field and its getter returns it
 * unchanged. A fresh instance is valid, asks for no redirect and has null strings and exception.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class ShowTaskIFrame implements View
{
	private HashMap beans = null;
	private boolean isValid = true;
	private Exception exception = null;
	private boolean requireRedirect = false;
	private String errorPage = null;
	private String nextURL = null;

	public ShowTaskIFrame(){ beans = new HashMap(); }
	public String[] getBeanNames(){ return (String[])beans.keySet().toArray(new String[0]);}

	public Object getBean(String name)
	{
		if ( name==null ) return null;
		return beans.get(name);
	}

	public void setBean(String name, Object value)
	{ beans.put(name,value); }
	public String getNextURL(){ return nextURL; }

	public boolean getRedirectRequired()
	{ return requireRedirect; }

	public String getErrorPage()
	{ return errorPage; }

	/**
	 * Stores the reference as given. A later call overwrites it, and passing null clears it.
	 */
	public void setException(Exception exception)
	{ this.exception = exception; }

	public Exception getException(){ return exception;}

	public void makeInvalid(){ isValid = false; }
	public boolean isValid(){ return isValid; }
	public void setRedirectRequired(boolean flag){ requireRedirect = flag; }
	public void setNextURL(String url){ nextURL = url; }
	public void setErrorPage(String page){ errorPage = page; }
}
