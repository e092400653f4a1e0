/*
 * Keeps the state one request hands to its View: named beans in a HashMap, a valid flag that
 * starts true, an optional exception, and the error page and next URL, which stay null until set.
 * No redirect is ever requested.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;
import java.util.Set;

public class BulkReassignTask implements View{
	private HashMap beans=null;
	private boolean isValid=true;
	private Exception exception=null;
	private String errorPage=null;
	private String nextURL=null;

	public BulkReassignTask() { 
		super();
		beans = new HashMap();
	}

	public String[] getBeanNames() {
		Set set=beans.keySet();
		String names[]=new String[set.size()];
		set.toArray(names);
		return names;
	}

	public Object getBean(String name) {
		// A null name returns null before any lookup, so a bean put under a null key shows in
		// getBeanNames but cannot be fetched here.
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
		return false;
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
	}

	public void setNextURL(String nextURL) {
		this.nextURL=nextURL;
	}

	public void setErrorPage(String errorPage) {
		this.errorPage=errorPage;
	}
}
