package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bizsite.util.HTMLProcessor;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.util.NLog;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The BizSite bean of a signed-in user (session attribute "bizSite"): the user, the BizLogic
 * session, the request being served and the tags its page templates are filled with.
 *
 * Templates are files of the BizSite resource folder (PropsUtil.getBizSiteResourceDir()):
 * retrieveTemplate(group, name) reads group/name_&lt;language&gt;.html, else group/name.html; tags are
 * written &lt;bizsite_KEY&gt; (HTMLProcessor.replaceTag).
 */
public class BizSiteBean {

	public static boolean z = false;

	/** true while a list is shown without a next page link */
	public boolean noNextPage = false;

	private String currentUser;
	private Session bizLogicSession;
	private Locale locale;
	private String httpSessionId;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private final Hashtable tags = new Hashtable();

	public BizSiteBean() {
	}

	public BizSiteBean(String user, Session bizLogicSession, Locale locale) {
		this.currentUser = user;
		this.bizLogicSession = bizLogicSession;
		this.locale = locale;
	}

	/**
	 * Binds the bean to the request being served: the HTTP session and, when the bean has none
	 * yet, the user of the session's BizManage bean.
	 */
	public void login(HttpServletRequest req) {
		request = req;
		HttpSession session = req.getSession(true);
		httpSessionId = session.getId();
		BizManageBean bm = (BizManageBean) session.getAttribute("bizManage");
		if (bm != null) {
			if (currentUser == null)
				currentUser = bm.getName();
			if (bizLogicSession == null)
				bizLogicSession = bm.getBizLogicSession();
			if (locale == null)
				locale = bm.getLocale();
		}
	}

	/** true while the user has a BizLogic session */
	public boolean getConnectionStatus() {
		return bizLogicSession != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public Session getBizLogicSession() {
		return bizLogicSession;
	}

	public Locale getLocale() {
		return locale != null ? locale : PropsUtil.getLocale();
	}

	public String getHttpSessionId() {
		return httpSessionId;
	}

	public HttpSession getHTTPSession(HttpServletRequest req) {
		return req.getSession(true);
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public String hexEncode(String s) {
		try {
			return com.pelvinor.sbm.bizmanage.util.HexTools.encode(s);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	// ---------------------------------------------------------------- templates

	public void setTag(String key, Object value) {
		if (value == null)
			tags.remove(key);
		else
			tags.put(key, value);
	}

	public Object getTag(String key) {
		return tags.get(key);
	}

	public void removeTag(String key) {
		tags.remove(key);
	}

	public Hashtable getTagList() {
		return tags;
	}

	/** the raw template group/name in the user's language, or "" when there is none */
	public String retrieveTemplate(String group, String name) {
		String enc = PropsUtil.getDefaultHTMLEncoding();
		String s = HTMLProcessor.readResourceFile(group + "/" + name + "_" + getLocale().getLanguage() + ".html", enc);
		if (s == null)
			s = HTMLProcessor.readResourceFile(group + "/" + name + ".html", enc);
		return s == null ? "" : s;
	}

	/** template with its &lt;bizsite_KEY&gt; tags replaced from tags (and the bundle) */
	public static String processTemplate(String template, Hashtable tags, Locale locale) {
		return HTMLProcessor.replaceTag(template, tags, locale);
	}

	public static void logInternal(Throwable t, String where) {
		NLog.portal.error(where + t, t);
	}

	static String encoding() {
		return PortalConstants.UTF8;
	}
}
