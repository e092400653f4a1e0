package com.pelvinor.sbm.bpmportal.common;

import com.pelvinor.sbm.bpmportal.domain.BMUserBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * LoginEvent is an implementation of PortalUserSessionEvent, which represents
 * the login event of the user into the portal.
 * 
 */
public class LoginEvent implements PortalUserSessionEvent {
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private BMUserBean bmUserBean = null;

	/**
	 * Keeps the request, response and user bean exactly as passed; none is checked for null, so
	 * listeners must cope with null values.
	 */
	public LoginEvent(HttpServletRequest request, HttpServletResponse response, BMUserBean bmUserBean) {
		this.request = request;
		this.response = response;
		this.bmUserBean = bmUserBean;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public BMUserBean getBmUserBean() {
		return bmUserBean;
	}
}
