/*
 * Holds what one request leaves for its View: a map of named beans, a valid flag, an exception, an
 * error page, a next URL and a redirect flag. Each setter only overwrites its field; nothing is
 * checked or combined.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class CompleteSaveTask implements View{
	private HashMap beans=null;
	private boolean isValid=true;
	private Exception exception=null;
	/**
	 * Starts false and holds whatever setRedirectRequired last stored, which getRedirectRequired
	 * returns.
	 */
	private boolean requireRedirect=false;
	private String errorPage=null;
	private String nextURL=null;

	public CompleteSaveTask() { 
		super();
		beans=new HashMap();
	}

	public String[] getBeanNames() {
		// Passing a zero-length String array makes toArray allocate one of the key count, filled
		// in unspecified HashMap order.
		return (String[]) (beans.keySet()).toArray(new String[0]);
	}

	public Object getBean(String name) {
		if(name==null) return null;
		return beans.get(name);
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

	public void makeInvalid() {
		this.isValid=false;
	}

	public boolean isValid() {
		return isValid;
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
