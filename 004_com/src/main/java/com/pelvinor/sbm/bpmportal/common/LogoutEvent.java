package com.pelvinor.sbm.bpmportal.common;

import com.pelvinor.sbm.bpmportal.domain.BMUserBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * LogoutEvent is an implementation of PortalUserSessionEvent, which represents
 * the logout event of the user from the portal.
 */
public class LogoutEvent implements PortalUserSessionEvent {
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private BMUserBean bmUserBean = null;

	public LogoutEvent(HttpServletRequest request, HttpServletResponse response, BMUserBean bmUserBean) {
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
