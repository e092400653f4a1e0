/*
 * View holder for a subscribe-alerts request with the same bean map, navigation fields, exception
 * and validity flag as the other alert views. Its constructor reads ForwardAlerts.flag and, when
 * that is true, inverts the shared PortalUtil.z, which the remove-alerts constructor in turn
 * tests, so the order in which these views are built affects their side effects.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;

public class SubscribeAlerts implements View {
	private HashMap beans = null;
	private boolean isValid = true;
	private Exception exception = null;
	private boolean requireRedirect = false;
	private String errorPage = null;
	private String nextURL = null;

	public SubscribeAlerts() {
		boolean b = ForwardAlerts.flag;
		beans = new HashMap();
		// The ternary is a plain negation: true becomes false and false becomes true.
		if(b)PortalUtil.z = PortalUtil.z?false:true;
	}

	public String[] getBeanNames() {
		// Returns a new array of the current names, empty if no bean was set.
		return (String[]) beans.keySet().toArray(new String[]{}); 
	}

	public Object getBean(String beanName) {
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
