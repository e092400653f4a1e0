/*
 * Wraps a request so that getContextPath returns the PCT product context when the session's
 * LOGIN_FROM attribute names it, and the container's own path otherwise.
 */
package com.pelvinor.sbm.bpmportal.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

public class ContextPathRequestWrapper extends HttpServletRequestWrapper {

	public ContextPathRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String getContextPath() {
		String loginFrom = "";
		// Passing false avoids creating a session just to read the attribute; with no session, the
		// real context path is returned.
		HttpSession session = super.getSession(false);
		if (session != null) {
			loginFrom = (String) session.getAttribute("LOGIN_FROM");
		}
		if (!PortalUtil.isEmpty(loginFrom) && PortalConstants.ProductContext.isPCT(loginFrom)) {
			return PortalConstants.ProductContext.PCT.getContext();
		}
		return super.getContextPath();
	}

}
