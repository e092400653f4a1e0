/*
 * Plain View holder for a sort-alerts request: beans by name in a map, plus next URL, redirect
 * flag, error page, exception and a validity flag, each set and read back unchanged, with no
 * shared static state.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class SortAlerts implements View {
	private HashMap beans = null;
	private boolean isValid = true;
	private Exception exception = null;
	private boolean requireRedirect = false;
	private String errorPage = null;
	private String nextURL = null;

	public SortAlerts() {
		beans = new HashMap();
	}

	public String[] getBeanNames() {
		// Copies the keys into a new array on each call, so later setBean calls do not change an
		// array already returned.
		return (String[]) beans.keySet().toArray(new String[]{}); 
	}

	public Object getBean(String beanName) {
		// A null name returns null without touching the map.
		if(beanName ==null){
			return null;
		}
		return beans.get(beanName);
	}

	public void setBean(String beanName, Object bean) {
		beans.put(beanName, bean);
	}

	public String getNextURL() {
		return nextURL;
	}

	public boolean getRedirectRequired() {
		return requireRedirect;
	}

	public String getErrorPage() {
		return errorPage;
	}

	public void setException(Exception ex) {
		exception = ex;
	}

	public Exception getException() {
		return exception;
	}

	public void makeInvalid() {
		// isValid starts true and this is the only method that changes it.
		isValid = false;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setRedirectRequired(boolean rq) {
		requireRedirect = rq;
	}

	public void setNextURL(String url) {
		nextURL = url;
	}

	public void setErrorPage(String erpage) {
		errorPage = erpage;
	}
}
