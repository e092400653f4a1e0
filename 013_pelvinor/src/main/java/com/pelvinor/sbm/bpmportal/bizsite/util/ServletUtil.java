package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Request and session helpers of the BizSite servlets.
 */
public class ServletUtil {

	public static boolean z = false;

	/** the locale in the user's attributes (language, country), or null when they set none */
	public static Locale getLocale(String user) {
		User u = UserManager.getUser(user);
		if (u == null)
			return null;
		String language = u.getAttribute("language");
		if (language == null || language.length() == 0)
			return null;
		String country = u.getAttribute("country");
		return new Locale(language, country == null ? "" : country);
	}

	public static Locale getLocale(HttpServletRequest req) {
		return req.getLocale();
	}

	public static String getContextPath(HttpServletRequest req) {
		return req.getContextPath();
	}

	public static BizManageBean getBizManageBean(HttpSession session) {
		return (BizManageBean) session.getAttribute("bizManage");
	}

	public static BizManageBean getBizManageBean(HttpServletRequest req) {
		return getBizManageBean(req.getSession(true));
	}

	/** the signed-in user of the request's session, or null */
	public static String getUserID(HttpServletRequest req) {
		HttpSession session = req.getSession(false);
		BizManageBean bean = session == null ? null : getBizManageBean(session);
		return bean == null ? null : bean.getName();
	}

	/** puts the portal theme into the session when it holds none */
	public static void applyTheme(HttpServletRequest req) {
		HttpSession session = req.getSession(true);
		if (session.getAttribute("theme") == null)
			session.setAttribute("theme", PortalConfig.self().getConfig().getTheme());
	}

	/** the parameters of a request as text, also logged (debug) */
	public static String dumpRequest(String title, HttpServletRequest req, Servlet servlet) {
		StringBuilder sb = new StringBuilder(title == null ? "" : title).append(' ')
				.append(servlet == null ? "" : servlet.getClass().getName()).append(' ').append(req.getRequestURI());
		for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			sb.append("\n  ").append(name).append('=').append(req.getParameter(name));
		}
		if (NLog.portal.isDebugEnabled())
			NLog.portal.debug(sb.toString());
		return sb.toString();
	}

	/** true when a parameter value holds markup (&lt; or &gt;) */
	public static boolean hasSpecialCharsInRequest2(HttpServletRequest req) {
		return hasChars(req, "<>");
	}

	/** true when a parameter value holds markup or a double quote */
	public static boolean hasSpecialCharsInRequest4(HttpServletRequest req) {
		return hasChars(req, "<>\"");
	}

	private static boolean hasChars(HttpServletRequest req, String chars) {
		for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
			String[] values = req.getParameterValues((String) e.nextElement());
			for (int i = 0; values != null && i < values.length; i++)
				for (int j = 0; j < chars.length(); j++)
					if (values[i] != null && values[i].indexOf(chars.charAt(j)) >= 0)
						return true;
		}
		return false;
	}
}
