/*
 * Serves as a View that stores a request's result. setBean fills a name-to-bean map that
 * getBeanNames and getBean expose, while makeInvalid, setException, setErrorPage and setNextURL
 * record how the request ended.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;
import java.util.Set;

public class BulkRemoveInstance implements View{
	private HashMap beans=null;
	private boolean isValid=true;
	private Exception exception=null;
	private String errorPage=null;
	private String nextURL=null;

	public BulkRemoveInstance() { 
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
		if(name==null) return null;
		return beans.get(name);
	}

	public void setBean(String name, Object bean) {
		// A repeated name replaces the earlier bean, and a null bean reads back from getBean just
		// like an absent name.
		beans.put(name,bean);
	}

	public String getNextURL() {
		return this.nextURL;
	}

	/**
	 * Constant false; setRedirectRequired below discards its argument.
	 */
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
