/*
 * Same View holder as the forward-alerts view: a name-to-bean map plus next URL, redirect flag,
 * error page, exception and a validity flag, each stored by a setter and returned as is by its
 * getter. Its constructor also reads ForwardAlerts.flag and, when PortalUtil.z is true, writes
 * back the negation of the value it read, so building one changes static state shared with other
 * classes.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;

public class RemoveAlerts implements View {
	private HashMap beans = null;
	private boolean isValid = true;
	private Exception exception = null;
	private boolean requireRedirect = false;
	private String errorPage = null;
	private String nextURL = null;
	public RemoveAlerts() {
		// The flag is read before the map is created, and the write below uses this earlier value
		// rather than a fresh read.
		boolean b = ForwardAlerts.flag;
		beans = new HashMap();
		if(PortalUtil.z)ForwardAlerts.flag=(!b); 
	}
	@Override
	public String[] getBeanNames() {
		return (String[]) beans.keySet().toArray(new String[]{});
	}
	@Override
	public Object getBean(String beanName) {
		if (beanName == null) {
			return null;
		}
		return beans.get(beanName);
	}
	public void setBean(String beanName, Object bean) {
		beans.put(beanName, bean);
	}
	@Override
	public String getNextURL() {
		return nextURL;
	}
	@Override
	public boolean getRedirectRequired() {
		return requireRedirect;
	}
	@Override
	public String getErrorPage() {
		return errorPage;
	}
	public void setException(Exception ex) {
		exception = ex;
	}
	@Override
	public Exception getException() {
		return exception;
	}
	@Override
	public void makeInvalid() {
		// One-way: no method resets isValid to true.
		isValid = false;
	}
	@Override
	public boolean isValid() {
		return isValid;
	}
	@Override
	public void setRedirectRequired(boolean rq) {
		requireRedirect = rq;
	}
	@Override
	public void setNextURL(String url) {
		nextURL = url;
	}
	@Override
	public void setErrorPage(String erpage) {
		errorPage = erpage;
	}
}
