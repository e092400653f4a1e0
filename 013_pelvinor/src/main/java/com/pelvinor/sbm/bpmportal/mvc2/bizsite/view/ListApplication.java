/*
 * Records what one request produced for a View: beans stored by name, a validity flag, an
 * exception, an error page, a next URL and a redirect flag. Callers fill it through the setters
 * and makeInvalid, and the getters return exactly what was stored.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class ListApplication implements View{
	private HashMap beans=null;
	private boolean isValid=true;
	private Exception exception=null;
	private boolean requireRedirect=false;
	private String errorPage=null;
	private String nextURL=null;

	public ListApplication() { 
		super();
		beans=new HashMap();
	}

	public String[] getBeanNames() {
		return (String[]) (beans.keySet()).toArray(new String[0]);
	}

	public Object getBean(String name) {
		if(name==null) return null;
		// A missing name and a name mapped to null both return null.
		Object bean=beans.get(name);
		return bean;
	}

	public void setBean(String name, Object bean) {
		beans.put(name,bean);
	}

	public String getNextURL() {
		return this.nextURL;
	}

	public boolean getRedirectRequired() {
		return this.requireRedirect;
	}

	public String getErrorPage() {
		return this.errorPage;
	}

	public void setException(Exception ex) {
		this.exception=ex;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * No method restores true after this.
	 */
	public void makeInvalid() {
		this.isValid=false;
	}

	public boolean isValid() {
		return this.isValid;
	}

	public void setRedirectRequired(boolean b) {
		this.requireRedirect=b;
	}

	public void setNextURL(String nextURL) {
		this.nextURL=nextURL;
	}

	public void setErrorPage(String errorPage) {
		this.errorPage=errorPage;
	}
}
