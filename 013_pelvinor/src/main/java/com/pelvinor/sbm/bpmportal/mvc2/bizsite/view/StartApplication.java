/*
 * Keeps the beans of one request in a HashMap keyed by name, next to validity, redirect, next-URL,
 * error-page and exception fields. Setters overwrite and getters return values as stored, with no
 * validation between fields. Defaults are valid, no redirect, and null for every string and the
 * exception.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class StartApplication implements View
{
	private HashMap beans = null;
	private boolean isValid = true;
	private Exception exception = null;
	private boolean requireRedirect = false;
	private String errorPage = null;
	private String nextURL = null;

	public StartApplication() { beans = new HashMap(); }
	public String[] getBeanNames() { return (String[])beans.keySet().toArray(new String[0]);}

	public Object getBean(String name)
	{
		// Returns null both for an unknown name and for a bean stored with a null value, so the
		// result alone cannot tell the two apart.
		if ( name==null )
			return null;
		return beans.get(name);
	}

	public void setBean(String name, Object value)
	{ beans.put(name,value); }
	public String getNextURL(){ return nextURL; }
	public boolean getRedirectRequired(){ return requireRedirect; }
	public String getErrorPage(){ return errorPage; }
	public void setException(Exception exception){ this.exception = exception; }
	public Exception getException(){ return exception;}
	public void makeInvalid(){ isValid = false; }
	public boolean isValid(){ return isValid; }
	public void setRedirectRequired(boolean flag){ requireRedirect = flag; }
	public void setNextURL(String url){ nextURL = url; }
	public void setErrorPage(String page){ errorPage = page; }
}
