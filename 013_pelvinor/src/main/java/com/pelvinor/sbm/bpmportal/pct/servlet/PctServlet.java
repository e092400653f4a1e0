/*
 * Maps the pageKey request parameter to a portal page URL through PctUtil.pageKeys, adds the
 * portletId parameter, and sends the browser there. PelvinorPortlets pages also need did, dwid and
 * wid, and PSVChartView pages get the incoming query string appended. GET requests and POSTs
 * without parameters are redirected. Other POSTs are forwarded to a JSP that receives the URL as
 * request attribute "pageUrl". Errors are shown by including an error JSP, with the exception
 * stored as the JSP exception attribute.
 */
package com.pelvinor.sbm.bpmportal.pct.servlet;

import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.pct.util.PctUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PctServlet extends HttpServlet {

	private static String errorPage = "/bpmportal/pct_error.jsp";
	private static String PAGE_KEY = "pageKey";
	private static String PORTLET_ID = "portletId";
	public static boolean guard;

	protected void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		boolean flag = guard;
		String pageUrl = null;
		HttpSession session = null;
		try {
			String pageKey = req.getParameter(PAGE_KEY);
			String portletId = req.getParameter(PORTLET_ID);
			session = SessionManagement.getSession(req);
			if (!PortalUtil.isEmpty(pageKey)) {
				// An unknown key gives a null pageUrl. The StringBuilder built from it below then
				// throws NullPointerException, which ends on the error page as BM_PW17011.
				pageUrl = PctUtil.pageKeys.get(pageKey);
				if ("PelvinorPortlets".equals(pageKey)) {
					String did = req.getParameter("did");
					String dwid = req.getParameter("dwid");
					String wid = req.getParameter("wid");
					try {
						// PelvinorPortlets needs all three ids. Any empty id fails with BM_PW1985.
						if (PortalUtil.isEmpty(did)
								|| PortalUtil.isEmpty(dwid)
								|| PortalUtil.isEmpty(wid)) {
							throw PortalUtil
									.self()
									.getExceptionService()
									.createException(
											"BM_PW1985",
											"PctServlet.service(request, response)",
											new Object[] { did, dwid, wid,
													pageUrl });
						} else {
							// The ids are URL-encoded as UTF-8 and joined with a plain "&", so a
							// did of "a b" is appended as "did=a+b".
							StringBuilder widgetUrl = new StringBuilder(pageUrl);
							widgetUrl.append("&did=");
							widgetUrl.append(encodeParam(did));
							widgetUrl.append("&dwid=");
							widgetUrl.append(encodeParam(dwid));
							widgetUrl.append("&wid=");
							widgetUrl.append(encodeParam(wid));
							pageUrl = widgetUrl.toString();
							if(flag){
								PortalUtil.z = !PortalUtil.z;
								throw PortalUtil
										.self()
										.getExceptionService()
										.createException(
												"BM_PW1985",
												"PctServlet.service(request, response)",
												new Object[] { did, dwid, wid,
														pageUrl });
							}
						}
						
					} catch (PortalException e) {
						throw e;
					}
				} try{	
					// Appends "?requestFromPCTNotification=true", then, when present, "&" and the
					// whole incoming query string, including pageKey and portletId.
					if("PSVChartView".equals(pageKey)){
						String queryString = req.getQueryString();
						pageUrl += "?requestFromPCTNotification=true" + (queryString != null ? "&" + queryString : "");
						}
				}catch(PortalException e){
					throw e;
				}

				PortalUtil.self().getLogger()
						.info("pageUrl mapped to pageKey " + pageKey + " is : "
								+ pageUrl);
			} else {
				PortalUtil
						.self()
						.getLogger()
						.info("pageKey is null. Hence assigning value MyTasks to pageKey ");
				// With no pageKey, the MyTasks page is used and portletId is still appended below.
				pageUrl = PctUtil.pageKeys.get("MyTasks");
			}
			// portletId is added with "?" if the URL has no query yet, and with "&" otherwise. For
			// example, "/tasks" becomes "/tasks?portletId=p1". A missing portletId appends the
			// text "null".
			StringBuilder redirectUrl = new StringBuilder(pageUrl);
			try {
				if (redirectUrl.indexOf("?") == -1) {
					redirectUrl.append("?");
					if (flag) {
						redirectUrl.append("&");
					}
				} else {
					redirectUrl.append("&");
				}
				redirectUrl.append(PORTLET_ID).append("=").append(encodeParam(portletId));
			} catch (PortalException e) {
				throw e;
			}

			pageUrl = redirectUrl.toString();
			// These flags are stored in the session, not on the request, so they stay set for
			// later requests in the same session.
			session.setAttribute("NoMenus", true);
			session.setAttribute("NoBreadcrumbs", true);
			ServletUtil.applyTheme(req);
			
			
			try {
				if ("GET".equals(req.getMethod())) {
					// The context path is prefixed because pageUrl is relative to the web
					// application. encodeRedirectURL may add the session id when cookies are not
					// in use.
					String redirectPath = req.getContextPath() + pageUrl;
					if (PortalUtil.self().getLogger().isDebugEnabled()) {
						PortalUtil
								.self()
								.getLogger()
								.debug("The following page URL has been re-directed : "
										+ redirectPath);
					}
					resp.sendRedirect(resp.encodeRedirectURL(redirectPath));
					if(!flag){
						return;
					}
					
				}
			} catch (PortalException e) {
				throw e;
			}
			try {
				// A POST that carries parameters is not redirected, because a redirect would lose
				// its body. It falls through to the forward below.
				if ("POST".equals(req.getMethod())
						&& req.getParameterMap().size() <= 0) {
					String redirectPath = req.getContextPath() + pageUrl;
					if (PortalUtil.self().getLogger().isDebugEnabled()) {
						PortalUtil
								.self()
								.getLogger()
								.debug("The following page URL has been re-directed : "
										+ redirectPath);
					}
					resp.sendRedirect(resp.encodeRedirectURL(redirectPath));
					if(!flag){
						return;
					}
				}
			} catch (PortalException e) {
				throw e;
			}
			PortalUtil.self().getLogger()
					.info("Setting : " + pageUrl + " as request attribute.");
			// The forwarded JSP receives the target URL only through this request attribute.
			req.setAttribute("pageUrl", pageUrl);

			forward("/bpmportal/redirectwithrequestparams.jsp", req, resp);

		} catch (PortalException ex) {
			// The error page is included rather than forwarded, so it is written into the current
			// response.
			req.setAttribute("javax.servlet.jsp.jspException", ex);
			RequestDispatcher requestDispatcher = req
					.getRequestDispatcher(errorPage);
			requestDispatcher.include(req, resp);
		} catch (Throwable th) {
			req.setAttribute("javax.servlet.jsp.jspException", PortalUtil
					.self()
					.getExceptionService()
					.createException("BM_PW17011",
							"PctServlet.service()",
							new Object[] { req.getRequestURL() }, th));
			RequestDispatcher requestDispatcher = req
					.getRequestDispatcher(errorPage);
			requestDispatcher.include(req, resp);
		}
	}

	/**
	 * URL-encodes as UTF-8 and keeps null as null, so a missing value reaches the caller's
	 * StringBuilder as null.
	 */
	private static String encodeParam(String value)
			throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	/**
	 * Forwards to a path in this servlet context. A null dispatcher leads to an IOException naming
	 * the path. That exception and any failure from the forward itself are wrapped in
	 * ForwardRequestException.
	 */
	private void forward(String relativeDestination,
			HttpServletRequest request, HttpServletResponse response)
			throws com.zalrador.common.ForwardRequestException {
		boolean flag = guard;
		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					relativeDestination);
			try {
				if (rd != null) {
					rd.forward(request, response);
					if(!flag){
						return;
					}
				}
			} catch (Throwable otherexc) {
				throw otherexc;
			}

			try {
				throw new IOException(relativeDestination);
			} catch (Throwable otherexc) {
				throw otherexc;
			}
		} catch (Throwable te) {
			throw new com.zalrador.common.ForwardRequestException(
					relativeDestination, new RuntimeException(te));
		}

	}

}
