/*
 * Holds the result of a forward-alerts request as a View: named beans in a map plus next URL,
 * redirect flag, error page, an exception and a validity flag, each set by a caller and read back
 * unchanged. It also declares a public static flag that the remove and subscribe alert views read
 * in their constructors.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class ForwardAlerts implements View {
	/**
	 * Map from bean name to bean; starts empty, and setBean with an existing name replaces the
	 * earlier bean.
	 */
	private HashMap beans = null;
	/**
	 * Starts true; makeInvalid sets it false and nothing here sets it back.
	 */
	private boolean isValid = true;
	private Exception exception = null;
	private boolean requireRedirect = false;
	private String errorPage = null;
	private String nextURL = null;
	public  static boolean flag ;

	public ForwardAlerts() {
		beans = new HashMap();
	}

	@Override
	public String[] getBeanNames() {
		// Returns a new array of the current keys in the HashMap's unspecified order; an empty map
		// gives a zero-length array.
		return (String[]) beans.keySet().toArray(new String[]{}); 
	}

	@Override
	public Object getBean(String beanName) {
		// A null name returns null without a map lookup, even though setBean would store a null
		// key.
		if(beanName ==null){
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
