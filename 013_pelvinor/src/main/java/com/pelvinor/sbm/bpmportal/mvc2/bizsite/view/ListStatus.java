/*
 * Holds a request's results for a View. Beans are kept by name in a HashMap and listed or fetched
 * through getBeanNames and getBean, while validity, exception, error page, next URL and redirect
 * are kept as simple fields.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class ListStatus implements View{
	private HashMap beans=null;
	private boolean isValid=true;
	private Exception exception=null;
	private boolean requireRedirect=false;
	private String errorPage=null;
	private String nextURL=null;

	public ListStatus() { 
		super();
		beans=new HashMap();
	}

	public String[] getBeanNames() {
		return (String[]) (beans.keySet()).toArray(new String[0]);
	}

	public Object getBean(String name) {
		// A null name short-circuits to null, so a bean put under a null key appears in
		// getBeanNames but cannot be fetched.
		if(name==null) return null;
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

	public void makeInvalid() {
		this.isValid=false;
	}

	public boolean isValid() {
		return this.isValid;
	}

	public void setRedirectRequired(boolean b) {
		// Stored as given; getRedirectRequired returns it unchanged.
		this.requireRedirect=b;
	}

	public void setNextURL(String nextURL) {
		this.nextURL=nextURL;
	}

	public void setErrorPage(String errorPage) {
		this.errorPage=errorPage;
	}
}
