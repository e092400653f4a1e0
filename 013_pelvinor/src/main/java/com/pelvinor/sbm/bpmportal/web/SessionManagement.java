package com.pelvinor.sbm.bpmportal.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The portal's access to the HTTP session and to URL rewriting (session id in the URL when the
 * browser sends no cookie).
 */
public class SessionManagement {

	public static int z = 0;

	/** the current session, made when there is none (callers read attributes of it at once) */
	public static HttpSession getSession(HttpServletRequest req) {
		return req.getSession(true);
	}

	public static HttpSession createSession(HttpServletRequest req) {
		return req.getSession(true);
	}

	public static Object getAttribute(HttpSession session, String name) {
		return session == null ? null : session.getAttribute(name);
	}

	public static void setAttribute(HttpSession session, String name, Object value) {
		session.setAttribute(name, value);
	}

	public static String encodeURL(HttpServletResponse res, String url) {
		return res.encodeURL(url);
	}

	/**
	 * The path parameter the container adds to a URL for this session (";jsessionid=..."), or ""
	 * when it rewrites nothing.
	 */
	public static String getSessionID_KeyValue(HttpServletResponse res) {
		String marker = "/";
		String encoded = res.encodeURL(marker);
		return encoded.length() > marker.length() ? encoded.substring(marker.length()) : "";
	}

	public static String getURL_Rewriting(HttpServletResponse res) {
		return getSessionID_KeyValue(res);
	}
}
