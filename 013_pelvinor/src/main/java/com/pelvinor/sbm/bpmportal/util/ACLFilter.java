/*
 * Servlet filter that gates portal pages by the links granted to the logged-in user's UserBean,
 * and caches a passed management or administration check in the HTTP session so later requests
 * skip the link tests. doFilter reads the session user and the request URL, then tests management,
 * administration, favorite, calendar and my-home paths in turn. On the first failed check it hands
 * the request to doAccessControl, which still lets a small whitelist of servlet actions through
 * and otherwise forwards to the deny page. Requests with no session, no userBean or no matching
 * path go straight down the chain. The HomeURL and CalendarURL enums hold the URL fragments these
 * checks match by substring.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.util.UMConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ACLFilter implements Filter {

	/**
	 * Read once at class load, so a later change to the portal logger's level does not switch this
	 * filter's debug output on or off.
	 */
	private static final boolean isDebugEnabled = NLog.portal.isDebugEnabled();
	private static final String MGMT_URL = "/bpmportal/management/";
	private static final String ADMIN_URL = "/bpmportal/administration/";
	private static final String CALENDAR_URL = "/bpmportal/calendar/";
	private static final String HOME_URL = "/bpmportal/myhome/";
	private static final String BRMSPORTAL_URL = "/brmsportal/";
	private static final String MGMT_ACCESS = "mgmtAccess";
	private static final String ADMIN_ACCESS = "adminAccess";
	private static final String FAVORITE_URL = "/bpmportal/favorite/";

	/**
	 * Process-instance detail pages under my-home, each paired with the request parameter that
	 * carries the instance id; the pi-notes page uses a different parameter casing from the
	 * others.
	 */
	public enum HomeURL {
		PINOTES("/bpmportal/myhome/pop_task_det_pi_notes.jsp", "piId"), 
		TABLEVIEW("/bpmportal/myhome/psv_table_view.jsp", "PIID"), 
		CHARTVIEW("/bpmportal/myhome/psv_chart_view.jsp", "PIID"), 
		DATASLOTSVIEW("/bpmportal/myhome/dataslots.jsp", "PIID"),
		AUDITHISTORY("/bpmportal/myhome/audit_history.portal", "PIID"); 
		private String url;
		private String piidParamName;

		HomeURL(String url, String piidParamName) {
			this.url = url;
			this.piidParamName = piidParamName;
		}

		public String getURL() {
			return this.url;
		}

		public String getPIIDParamName() {
			return this.piidParamName;
		}

		public static boolean isAuthRequired(String url) {
			if (PortalUtil.isEmpty(url)) {
				return false;
			}
			for (HomeURL homeURL1 : ACLFilter.HomeURL.values()) {
				if (url.indexOf(homeURL1.getURL()) > -1) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Uses the same substring matching as isAuthRequired and returns the parameter name of the
		 * first match in declaration order, or null when nothing matches.
		 */
		public static String getPIIDParamName(String url) {
			if (PortalUtil.isEmpty(url)) {
				return null;
			}
			for (HomeURL homeURL1 : ACLFilter.HomeURL.values()) {
				if (url.indexOf(homeURL1.getURL()) > -1) {
					return homeURL1.getPIIDParamName();
				}
			}
			return null;
		}
	}

	/**
	 * Calendar pages that are exempt from the admin-link check; every other URL under the calendar
	 * path needs one.
	 */
	public enum CalendarURL {
		CALINFO("/bpmportal/calendar/bizcal_info.jsp"), HOMEPAGES(
				"/bpmportal/calendar/bizcal_myhome"), CALPOPUPPAGES(
				"/bpmportal/calendar/pop_"), CALCNFPAGES("/bpmportal/calendar/bizcal_cnf");
		private String url;

		CalendarURL(String url) {
			this.url = url;
		}

		public String getURL() {
			return this.url;
		}

		/**
		 * Returns true only for calendar URLs that match none of the four exempt fragments; e.g.
		 * /bpmportal/calendar/pop_edit.jsp contains the pop_ prefix and returns false, while
		 * /bpmportal/calendar/other.jsp returns true.
		 */
		public static boolean isAuthRequired(String url) {
			if (PortalUtil.isEmpty(url)) {
				return false;
			}
			if (url.indexOf("/bpmportal/calendar/") == -1) {
				return false;
			}
			if ((url.indexOf(CALINFO.getURL()) > -1)
					|| (url.indexOf(HOMEPAGES.getURL()) > -1)
					|| (url.indexOf(CALPOPUPPAGES.getURL()) > -1)
					|| (url.indexOf(CALCNFPAGES.getURL()) > -1)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Servlet names compared with the last path segment of a denied request; a match can still get
	 * through if its action is listed in ALLOWED_ACTIONS_FOR_URL.
	 */
	private static final String[] ALLOWED_URLS = { "UserManagementServlet" };

	/**
	 * Filled in the static block at the end of the class and keyed by the entries of ALLOWED_URLS.
	 */
	private static final Map<String, String[]> ALLOWED_ACTIONS_FOR_URL;

	public void doFilter(ServletRequest servletReq, ServletResponse servletResp, FilterChain filterChain) throws IOException,
			ServletException {
		if (isDebugEnabled) {
			NLog.portal.debug("ACLFilter.doFilter() - START");
		}

		HttpServletRequest request = (HttpServletRequest) servletReq;
		HttpServletResponse response = (HttpServletResponse) servletResp;
		String reqURL;
		// Without a session nothing is checked and the request goes straight to the chain.
		HttpSession httpSession = SessionManagement.getSession(request);
		if (httpSession != null) {
			UserBean userBean = (UserBean) httpSession.getAttribute("userBean");

			if ((userBean != null)
					&& (request.getRequestURL() != null)
					&& ((reqURL = request.getRequestURL().toString()) != null)) {

				if (isDebugEnabled) {
					NLog.portal
							.debug("ACLFilter.doFilter(). Checking ACL permissions. User name: "
									+ userBean.getUserName()
									+ ". Request URL: " + reqURL);
				}

				// The session flag is set only after the link test passes, so users who fail are
				// re-tested on every such request while users who pass are tested once per
				// session.
				if (reqURL.indexOf("/bpmportal/management/") > -1) {

					if (httpSession.getAttribute("mgmtAccess") == null) {

						// Management access needs at least one management link; the business
						// expert link counts only when that module is installed.
						if ((!(userBean.hasLink("overview")))
								&& (!(userBean.hasLink("reports")))
								&& (!(userBean.hasLink("instanceManager")))
								&& (!(userBean.hasLink("balancedScorecard")))
								&& (!(userBean.hasLink("infopads")))
								&& ((!(PortalUtil.self()
										.isBusinessExpertInstalled())) || (!(userBean
										.hasLink("businessExpert"))))) {
							doAccessControl(servletReq, servletResp,
									filterChain, reqURL, "Management", false);
							return;
						}

						if (isDebugEnabled) {
							NLog.portal
									.debug("ACLFilter.doFilter(). Adding management URL access info to session.");
						}

						httpSession.setAttribute("mgmtAccess", "TRUE");
					}

				}

				// This if has no braces, so the inner if block is its whole body.
				if (reqURL.indexOf("/bpmportal/administration/") > -1)
					if (httpSession.getAttribute("adminAccess") == null) {

						if ((!(userBean.hasLink("admsystem")))
								&& (!(userBean.hasLink("userManagement")))
								&& (!(userBean.hasLink("applications")))) {
							doAccessControl(servletReq, servletResp,
									filterChain, reqURL, "Administration",
									false);
							return;
						}

						if (isDebugEnabled) {
							NLog.portal
									.debug("ACLFilter.doFilter(). Adding admin URL access info to session.");
						}

						httpSession.setAttribute("adminAccess", "TRUE");
					}

				// Favorite pages use the same admin links and the same adminAccess flag as
				// administration pages, so passing either check unlocks both for the rest of the
				// session.
				if (reqURL.indexOf("/bpmportal/favorite/") > -1)
					if (httpSession.getAttribute("adminAccess") == null) {

						if ((!(userBean.hasLink("admsystem")))
								&& (!(userBean.hasLink("userManagement")))
								&& (!(userBean.hasLink("applications")))) {
							doAccessControl(servletReq, servletResp,
									filterChain, reqURL, "Administration",
									false);
							return;
						}

						if (isDebugEnabled) {
							NLog.portal
									.debug("ACLFilter.doFilter(). Adding admin URL access info to session.");
						}

						httpSession.setAttribute("adminAccess", "TRUE");
					}

				// Unlike the blocks above, passing this check does not store adminAccess, so a
				// user who opens only calendar pages is re-tested on each request.
				if (CalendarURL.isAuthRequired(reqURL)) {
					if (httpSession.getAttribute("adminAccess") == null) {

						if ((!(userBean.hasLink("admsystem")))
								&& (!(userBean.hasLink("userManagement")))
								&& (!(userBean.hasLink("applications")))) {
							doAccessControl(servletReq, servletResp,
									filterChain, reqURL, "Administration",
									false);
							return;
						}
					}

				}

				// Users without any management link may only open instances they created
				if ((HomeURL.isAuthRequired(reqURL))
						&& (httpSession.getAttribute("mgmtAccess") == null)
						&& (!(userBean.hasLink("overview")))
						&& (!(userBean.hasLink("reports")))
						&& (!(userBean.hasLink("instanceManager")))
						&& (!(userBean.hasLink("balancedScorecard")))
						&& (!(userBean.hasLink("infopads")))
						&& ((!(PortalUtil.self()
								.isBusinessExpertInstalled())) || (!(userBean
								.hasLink("businessExpert"))))) {

					// The parameter name depends on which my-home page matched; if the id is empty
					// or absent the page is let through.
					String reqPIID = request.getParameter(HomeURL
							.getPIIDParamName(reqURL));
					if (!PortalUtil.isEmpty(reqPIID)) {
						boolean isAccessDenied = false;
						try {
							// A missing bizManage attribute or a non-numeric id that makes
							// Long.valueOf throw lands in the catch and denies access. An id for
							// an instance that does not exist leaves isAccessDenied false and lets
							// the request through.
							Session bizLogicSession = ((BizManageBean) httpSession
									.getAttribute("bizManage"))
									.getBizLogicSession();
							if (ProcessInstance.isExist(bizLogicSession,
									Long.valueOf(reqPIID))) {
								ProcessInstance pi = ProcessInstance.get(
										bizLogicSession, Long
												.valueOf(reqPIID));

								// The creator comparison follows the user manager's
								// case-sensitivity setting, so 'Alice' and 'alice' match only when
								// that setting is off.
								if (UMConfig.self().isCaseSensitive())
									isAccessDenied = !(pi.getCreator()
											.equals(userBean
													.getUserName()));
								else
									isAccessDenied = !(pi.getCreator()
											.equalsIgnoreCase(userBean
													.getUserName()));
							}
						} catch (Throwable t) {
							isAccessDenied = true;
						}
						if (isAccessDenied) {
							doAccessControl(servletReq, servletResp,
									filterChain, reqURL, "Management", false);
							return;
						}
					}

				}

			}

		}

		// Reached when no check denied the request; each denial path returns early after
		// doAccessControl has already handled the response.
		filterChain.doFilter(servletReq, servletResp);

		if (isDebugEnabled)
			NLog.portal.debug("ACLFilter.doFilter() - END");
	}

	public void init(FilterConfig config) throws ServletException {
	}

	public void destroy() {
	}

	/**
	 * Final step for a request that failed a link check: if isAllowedURL approves it the chain
	 * still runs, otherwise the deny page is shown.
	 */
	private void doAccessControl(ServletRequest servletReq, ServletResponse servletResp, FilterChain filterChain, String reqURL,
			String portalModule, boolean isFileUpload) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletReq;
		if (isAllowedURL(reqURL, servletReq)) {
			filterChain.doFilter(servletReq, servletResp);
			if (isDebugEnabled)
				NLog.portal
						.debug("ACLFilter.doAccessControl(svltReq,svltResp,fltrChn,str,str): Access granted for the request URL- "
								+ reqURL);
		} else {
			if (isDebugEnabled) {
				NLog.portal
						.debug("ACLFilter.doAccessControl(svltReq,svltResp,fltrChn,str,str): Access denied for the URL- "
								+ reqURL);
				if ("Management".equals(portalModule))
					NLog.portal.debugKey(
							"BM_PW11090",
							"ACLFilter.doAccessControl(svltReq,svltResp,fltrChn,str,str)",
							new Object[] { request.getParameterMap() });
				NLog.portal
						.debugKey(
								"BM_PW11091",
								"ACLFilter.doAccessControl(svltReq,svltResp,fltrChn,str,str)",
								new Object[] { SBMUtil.getCurrentStackTrace() });
			}

			// When isFileUpload is set, a redirect makes the browser issue a new request to the
			// deny page under the context path; otherwise the forward serves the deny page within
			// the same request, so the browser keeps the original URL.
			HttpServletResponse response = (HttpServletResponse) servletResp;
			if (isFileUpload) {
				response.sendRedirect(request.getContextPath()
						+ "/bpmportal/administration/auth_deny.jsp");
			} else {
				request.getRequestDispatcher("/bpmportal/administration/auth_deny.jsp")
						.forward(request, response);
			}
		}
	}

	/**
	 * Lets a denied request through only when its last path segment names a whitelisted servlet
	 * and its action parameter is in that servlet's list; a whitelisted servlet with no list entry
	 * is allowed for any action. E.g. .../UserManagementServlet?action=searchUser passes, while
	 * the same servlet with no action parameter or with action=deleteUser ends at false.
	 */
	private boolean isAllowedURL(String reqURL, ServletRequest request) {
		for (String aURL : ALLOWED_URLS) {
			if (isRequestedResource(request, aURL)) {
				String[] allowedActions = ALLOWED_ACTIONS_FOR_URL.get(aURL);
				if (allowedActions == null) {
					if (isDebugEnabled) {
						NLog.portal
								.debug("ACLFilter.isAllowedURL(): allowed actions is not found for ( "
										+ reqURL
										+ "). So allowing request..");
					}

					return true;
				}

				String reqAction = request.getParameter("action");
				if (reqAction != null) {
					for (String anAction : allowedActions) {
						if (anAction.equals(reqAction)) {
							return true;
						}
					}
				} else if (isDebugEnabled) {
					NLog.portal
							.debug("ACLFilter.isAllowedURL(): there is no action header found for request ( "
									+ reqURL + "). So denying request..");
				}
			}
		}
		return false;
	}

	/**
	 * Joins servlet path and path info and compares only the text after the last slash, so
	 * /admin/UserManagementServlet and /UserManagementServlet both match; non-HTTP requests and a
	 * fully null path never match.
	 */
	private static boolean isRequestedResource(ServletRequest request, String resourceName) {
		if (!(request instanceof HttpServletRequest)) {
			return false;
		}
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		String path = httpRequest.getServletPath();
		if (httpRequest.getPathInfo() != null) {
			path = (path == null ? "" : path) + httpRequest.getPathInfo();
		}
		if (path == null) {
			return false;
		}
		return path.substring(path.lastIndexOf('/') + 1).equals(resourceName);
	}

	static {
		// Runs at class load, so the map is filled before any filter call reads it.
		ALLOWED_ACTIONS_FOR_URL = new HashMap<String, String[]>();

		ALLOWED_ACTIONS_FOR_URL.put("UserManagementServlet", new String[] {
				"searchUser", "searchQueue", "searchGroup",
				"searchUserAndGroup", "searchForwardUserAndGroup" });
	}
}
