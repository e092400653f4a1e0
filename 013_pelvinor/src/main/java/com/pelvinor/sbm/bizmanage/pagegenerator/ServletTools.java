package com.pelvinor.sbm.bizmanage.pagegenerator;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.BizManageSessionListener;
import com.pelvinor.util.NLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Session, parameter and output helpers of the BizManage servlets.
 */
public class ServletTools {

	/** session attribute listing the applet files written for this session */
	public static final String PROCESS_FILES = "bizmanage.processFiles";

	public static Object getObjectFromSession(HttpServletRequest req, String name) {
		HttpSession session = req.getSession(false);
		if (session == null)
			return null;
		// the sign-in (UserProfile) keeps userName and locale in the session's BizManageSessionListener
		Object value = session.getAttribute(name);
		Object listener = session.getAttribute(BizManageSessionListener.BIZMANAGE_SESSION_LISTENER_KEY);
		return value != null || listener == null ? value : ((BizManageSessionListener) listener).getAttribute(name);
	}

	public static void putObjectIntoSession(HttpServletRequest req, String name, Object value) {
		req.getSession(true).setAttribute(name, value);
	}

	/** the request's session, made when there is none: its one caller (LoginHandler, at sign-in) reads its id at once */
	public static HttpSession getHttpSession(HttpServletRequest req, boolean create) {
		return req.getSession(true);
	}

	public static HttpSession getSession(HttpServletRequest req) {
		return req.getSession(true);
	}

	/**
	 * True when the session belongs to a signed-in BizManage user; otherwise the browser is sent to
	 * errorPage (the login page when null) and false is returned.
	 */
	public static boolean checkValidSession(HttpServletRequest req, HttpServletResponse res, String errorPage)
			throws ServletException {
		if (getObjectFromSession(req, "bizManage") != null)
			return true;
		try {
			res.sendRedirect(errorPage != null ? errorPage : BizManageConfiguration.getLoginURL(res));
		} catch (IOException e) {
			throw new ServletException(e);
		}
		return false;
	}

	public static void printResponse(HttpServletResponse res, String text) throws IOException {
		writeToPrintWriter(res, text);
	}

	public static void writeToPrintWriter(HttpServletResponse res, String text) throws IOException {
		if (res.getContentType() == null)
			res.setContentType("text/html; charset=" + BizManageConfiguration.charEncoding);
		PrintWriter pw = res.getWriter();
		pw.print(text);
		pw.flush();
	}

	public static void writeToLog(ServletContext context, String message, String category) {
		NLog.portal.info(category + ": " + message);
	}

	public static void writeToLog(ServletContext context, Throwable t, String message) {
		NLog.portal.error(message, t);
	}

	/** a request parameter in the portal's character encoding */
	public static String getUTFString(HttpServletRequest req, String name) {
		try {
			return BizManageConfiguration.httpConverter.getParameter(req, name);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String[] getUTFValues(HttpServletRequest req, String name) {
		String[] values = req.getParameterValues(name);
		if (values == null || req.getCharacterEncoding() != null)
			return values;
		try {
			for (int i = 0; i < values.length; i++)
				values[i] = new String(values[i].getBytes("ISO-8859-1"), BizManageConfiguration.charEncoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/** remembers a file written for this session, so it can be removed with the session */
	public static void addProcessFileToSession(String fileName, HttpServletRequest req) {
		HttpSession session = req.getSession(true);
		Vector files = (Vector) session.getAttribute(PROCESS_FILES);
		if (files == null) {
			files = new Vector();
			session.setAttribute(PROCESS_FILES, files);
		}
		files.add(fileName);
	}
}
