package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSession;
import com.pelvinor.sbm.bpmportal.bizsite.pak.UserCreatedWSStatus;
import com.pelvinor.sbm.bpmportal.bizsite.util.HTMLProcessor;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSAdapter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemFilter;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.util.NLog;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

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
	private TaskQueryManager taskQueryManager;
	private GlobalTaskQueryManager gtQueryManager;
	private OutOfBoxQueryManager obfQueryManager;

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

	/** the user's BizLogic session for the PAK classes */
	public PAKSession getPAKSession() {
		PAKSession s = new PAKSession(bizLogicSession);
		s.setLocale(getLocale());
		return s;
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

	// ---------------------------------------------------------------- tasks and applications

	/**
	 * One page of the user's tasks: assigned ones, or available ones for type I_AVAILABLE, of the
	 * spec's application (all when none), from the BizLogic query service.
	 */
	public PagedTasks getPagedTasks(TaskPageSpec spec) {
		QSAdapter qs = new QSAdapter(bizLogicSession);
		String app = spec.getAppName();
		QSWorkItemFilter filter = new QSWorkItemFilter("bizsite.task",
				app == null || app.length() == 0 ? null : app);
		PAKClientWorkitem[] items = TaskPageSpec.I_AVAILABLE.equals(spec.getType())
				? qs.getAvailableWorkitemList(filter) : qs.getAssignedWorkitemList(filter);
		BizSiteTask[] tasks = new BizSiteTask[items == null ? 0 : items.length];
		for (int i = 0; i < tasks.length; i++)
			tasks[i] = new BizSiteTask(items[i]);
		int page = 1;
		try {
			page = Integer.parseInt(spec.getPageNumber());
		} catch (NumberFormatException e) {
			// first page
		}
		return PagedTasks.pageTasks(tasks, page, PortalConfig.self().getConfig().getPageSize(), spec);
	}

	/**
	 * One page of the status of the instances the user created: their active worksteps (BizLogic's
	 * user-created active workstep list), of the spec's application (all when none), sorted by the
	 * spec's column ("r" appended for descending).
	 */
	public PagedStatus getPagedStatus(StatusPageSpec spec) throws Exception {
		PAKSession ps = getPAKSession();
		String app = spec.getAppName();
		Vector filter = null;
		if (app != null && app.length() > 0) {
			filter = new Vector();
			filter.add(app);
		}
		Vector list = filter == null ? ps.getPAK().getUserCreatedActiveWorkstepList(ps.getSession())
				: ps.getPAK().getUserCreatedActiveWorkstepList(ps.getSession(), filter);
		UserCreatedWSStatus[] wss = new UserCreatedWSStatus[list == null ? 0 : list.size()];
		for (int i = 0; i < wss.length; i++) {
			Hashtable h = (Hashtable) list.get(i);
			String pi = (String) h.get("PROCESSINSTANCENAME");
			String ws = (String) h.get("WORKSTEPNAME");
			String prio = (String) h.get("PRIORITY");
			wss[i] = new UserCreatedWSStatus(pi, (String) h.get("PROCESSTEMPLATENAME"), (String) h.get("APP_NAME"), ws,
					(String) h.get("WORKSTEPSTATUS"), (String) h.get("PERFORMER"), prio,
					((Number) h.get("STARTDATE")).longValue(), ((Number) h.get("DUEDATE")).longValue(),
					(String) h.get("APP_NAME"), pi, ws, prio);
		}
		BizSiteStatus[] all = BizSiteStatus.getBizSiteStatus(wss, null, getLocale(), currentUser);
		if (spec.getSortColumn() != null && spec.getSortColumn().length() > 0 && all.length > 0) {
			all[0].setComparison(spec.getSortColumn()
					+ (StatusPageSpec.SORTORDER_DESC.equalsIgnoreCase(spec.getSortDirection()) ? "r" : ""));
			Arrays.sort(all, all[0]);
		}
		int size = PortalConfig.self().getConfig().getPageSize();
		int page = 1;
		try {
			page = Integer.parseInt(spec.getPageNumber());
		} catch (NumberFormatException e) {
			// first page
		}
		int pages = Math.max(1, PagedStatus.ceil(all.length, size));
		page = Math.max(1, Math.min(page, pages));
		int start = Math.min(all.length, size * (page - 1));
		BizSiteStatus[] slice = Arrays.copyOfRange(all, start, Math.min(all.length, start + size));
		return PagedStatus.pageStatus(slice, page, size, all.length, spec);
	}

	/** the applications (installed process templates) the user may start, by name */
	public BizSiteApp[] getApps() {
		List names = new ArrayList();
		for (Iterator it = BizManageConfiguration.getProcessTemplateIDs().keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (ACLManagerFacade.ptPermission(BizManageBean.getSBMACLUser(request, currentUser), name, "Start"))
				names.add(name);
		}
		Collections.sort(names);
		BizSiteApp[] apps = new BizSiteApp[names.size()];
		for (int i = 0; i < apps.length; i++)
			apps[i] = new BizSiteApp((String) names.get(i), (String) names.get(i));
		return apps;
	}

	/**
	 * application (display name) to its templates; each template to the versions of its
	 * application (template names, its own included), each labelled with its template name
	 */
	public Map<String, Map<String, Map<String, String>>> getApplications() {
		Map<String, Map<String, Map<String, String>>> apps = new HashMap<String, Map<String, Map<String, String>>>();
		Map<String, Map<String, Map<String, Object>>> info = Application.getAppVersionInfo();
		for (Map.Entry<String, Map<String, Map<String, Object>>> app : info.entrySet()) {
			Map<String, String> versions = new HashMap<String, String>();
			for (String pt : app.getValue().keySet())
				versions.put(pt, pt);
			Map<String, Map<String, String>> templates = new HashMap<String, Map<String, String>>();
			for (String pt : app.getValue().keySet())
				templates.put(pt, new HashMap<String, String>(versions));
			apps.put(app.getKey(), templates);
		}
		return apps;
	}

	/** the names of the queues the user belongs to */
	public List<String> getQueues() {
		try {
			return QSUtil.getQueues(bizLogicSession);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized TaskQueryManager getTaskQueryManager() {
		if (taskQueryManager == null)
			taskQueryManager = new TaskQueryManager(this);
		return taskQueryManager;
	}

	public synchronized GlobalTaskQueryManager getGTQueryManager() {
		if (gtQueryManager == null)
			gtQueryManager = new GlobalTaskQueryManager(this);
		return gtQueryManager;
	}

	public synchronized OutOfBoxQueryManager getOBFQueryManager() {
		if (obfQueryManager == null)
			obfQueryManager = new OutOfBoxQueryManager(this);
		return obfQueryManager;
	}

	// ---------------------------------------------------------------- templates

	public void setTag(CharSequence key, Object value) {
		if (value == null)
			tags.remove(key.toString());
		else // HTMLProcessor reads text values as String (the AIM pages set StringBuffers)
			tags.put(key.toString(), value instanceof CharSequence ? value.toString() : value);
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
