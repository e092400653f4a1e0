/*
 * The static block fills every public static setting once, when the class loads: folders from SBM
 * parameters, then the context, locale, paging and applet options from bpmportal properties, and
 * the database kind last. Other BizManage classes read these fields directly and call the helpers
 * for database-specific SQL suffixes, request parameter decoding and URL building. The process
 * template map is cached lazily behind synchronized accessors and reloaded by
 * refreshProcessTemplateIDs. Servlet URLs use the configured context, while the path helpers use
 * the request's own context path.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.logger.LogUtil;
import com.pelvinor.util.NLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Settings of the BizManage pages: folders and URLs of the portal web app, the database kind, the
 * message bundle (BizManageResources) and the process templates of the server. Read once from
 * bpmportal.conf and the SBM list (sbm.conf).
 *
 * Folders: webAppDir is the portal web app (SBM oebps.webappdir, else &lt;sbm.home&gt;/webapps/sbm);
 * ebmsAppsDir the applications folder (SBM oebps.application.home, else webAppDir/ebmsapps).
 * URLs: the portal's servlets under /bizmanage/ of the context bpmportal.context (default /sbm).
 */
public class BizManageConfiguration {

	public static boolean z = false;

	/** the BizManage message bundle (BizManageResources*.properties) */
	public static ResourceBundleManager BizManageResources = new ResourceBundleManager("BizManageResources");

	/**
	 * Shared converter that BizManageServices.param uses for every request value.
	 */
	public static HttpConverter httpConverter = new HttpConverter();
	public static FileCache fileCache = new FileCache();

	/** database kind, as the report classes compare it: 1 Oracle, 6 SQL Server, 16 Sybase, 26 DB2, 31 OpenEdge */
	public static int DB_CurrentDatabase;
	/**
	 * Both come straight from PortalConfig, with no default applied here.
	 */
	public static int DB_MaxDatabaseResults;
	public static int ROWS_PER_PAGE;

	public static String webAppDir;
	public static String ebmsAppsDir;
	public static String applicationsDir;
	public static String bpmportalDir;
	public static ServletContext servletContext = null;

	public static String charEncoding;
	public static String language;
	public static String country;

	public static String jdkVersion;
	public static String jdkMajorVersion;
	public static String implVersion;
	public static String docProcess;
	public static boolean overridePIEditor;
	public static boolean piCheckACL;
	public static String SWNCGI;
	public static String CrystalReportURL;

	/**
	 * Context path that servletURL and getLoginURL start from, taken from bpmportal.context.
	 */
	private static String context;
	/**
	 * Null until the first getProcessTemplateIDs call; reads and writes hold the class lock.
	 */
	private static Map processTemplateIDs = null;

	static {
		PortalConfig conf = PortalConfig.self().getConfig();
		String home = LogUtil.getSBMHome();
		// An SBM parameter overrides the path built from the SBM home, and ebmsAppsDir then
		// defaults under whatever webAppDir became.
		webAppDir = sbmParameter("oebps.webappdir", home + File.separator + "webapps" + File.separator + "sbm");
		ebmsAppsDir = sbmParameter("oebps.application.home", webAppDir + File.separator + "ebmsapps");
		applicationsDir = home + File.separator + "BPMManageAPI" + File.separator + "applications" + File.separator;
		bpmportalDir = webAppDir + File.separator + "bpmportal";
		context = prop(conf, "bpmportal.context", "/sbm");
		charEncoding = prop(conf, "bpmportal.charencoding", "UTF-8");
		language = prop(conf, "bpmportal.language", "en");
		country = prop(conf, "bpmportal.country", "US");
		ResourceBundleManager.setDefaultLocale(language, country);
		ROWS_PER_PAGE = conf.getPageSize();
		DB_MaxDatabaseResults = conf.getMaxDbResults();
		jdkVersion = prop(conf, "bizmanage.applet.jdkversion", "1.6.0");
		jdkMajorVersion = prop(conf, "bizmanage.applet.jdkmajorversion", "1.6");
		implVersion = prop(conf, "bizmanage.applet.implversion", "1.6");
		docProcess = prop(conf, "bizmanage.docprocess", "");
		// Only the text true, in any case, turns these on; anything else, blank included, leaves
		// them off.
		overridePIEditor = "true".equalsIgnoreCase(prop(conf, "bizmanage.pieditor.override", "false"));
		piCheckACL = "true".equalsIgnoreCase(prop(conf, "bizmanage.pi.checkacl", "false"));
		SWNCGI = prop(conf, "bizmanage.swncgi", "");
		CrystalReportURL = prop(conf, "bizmanage.crystalreport.url", "");
		DB_CurrentDatabase = databaseKind();
	}

	private static String prop(PortalConfig conf, String key, String def) {
		String v = (String) conf.getProperty(key);
		// Missing or blank values fall back to the default; other values are trimmed, so " /portal
		// " becomes "/portal".
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}

	private static String sbmParameter(String key, String def) {
		String v = null;
		try {
			// A RuntimeException from the SBM lookup counts as no value, so the default applies.
			v = SBM.getParameter("SBM", key);
		} catch (RuntimeException e) {
			// no SBM list: the default applies
		}
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}

	/** PostgreSQL takes the Oracle forms (TO_DATE) of the queries, so it counts as 1 */
	private static int databaseKind() {
		// The checks run in this order and the first match wins; Oracle, PostgreSQL and any other
		// database get 1.
		SBMDatabase db = SBMDatabase.self();
		if (db.isSQLServer())
			return 6;
		if (db.isSybase())
			return 16;
		if (db.isDB2())
			return 26;
		if (db.isOpenEdge())
			return 31;
		return 1;
	}

	/** reads request parameters in the portal's character encoding */
	public static class HttpConverter {
		public String getParameter(HttpServletRequest req, String name) throws UnsupportedEncodingException {
			String v = req.getParameter(name);
			// A request with a declared encoding was already decoded by the container. Otherwise
			// the value is read as ISO-8859-1 and its bytes are decoded again in charEncoding:
			// with UTF-8, the two bytes of é that arrived as two Latin-1 characters become é
			// again.
			if (v == null || req.getCharacterEncoding() != null)
				return v;
			// An unknown charEncoding raises UnsupportedEncodingException to the caller.
			return new String(v.getBytes("ISO-8859-1"), charEncoding);
		}
	}

	public static boolean isDB2() {
		return DB_CurrentDatabase == 26;
	}

	/** SQL Server and Sybase: reads skip locked rows (table hint after the FROM clause) */
	public static void addReadPass(Appendable sql) {
		try {
		// Only codes 6 and 16 get the hint; the SQL is left unchanged for the other databases.
		if (DB_CurrentDatabase == 6 || DB_CurrentDatabase == 16)
			sql.append(" WITH (READPAST) ");
		} catch (java.io.IOException e) {
			// Appendable.append may throw IOException; it is rethrown unchecked so callers need no
			// handler.
			throw new IllegalStateException(e);
		}
	}

	/** DB2: uncommitted read */
	public static void addUncommittedRead(Appendable sql) {
		try {
		if (isDB2())
			sql.append(" WITH UR");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The 28 entries are indexed from 0, and entries 25 and 26 are empty strings.
	 */
	private static final String[] MAPPED_STRINGS = { "PI_ACTIVATED", "PI_COMPLETED", "PI_REMOVED",
			"PI_SUSPENDED", "PI_TERMINATED", "I_ASSIGNED", "I_AVAILABLE", "I_COMPLETED", "High",
			"Medium", "Critical", "Low", "High Priority", "Overdue", "W_COMPLETED", "W_SUSPENDED",
			"W_ASSIGNED", "W_ACTIVATED", "W_RESUMED", "W_ROLLBACK", "W_PRECONDITION_WAIT",
			"W_ACTIVATION_WAIT", "W_TERMINATED", "W_SKIPPED", "W_MESSAGE_WAIT", "", "",
			"ValueMappingNA_Methods" };

	/** the server-side value behind item i of ValueMappingManager */
	public static String getMappedString(int i) {
		// An index outside 0 to 27 throws ArrayIndexOutOfBoundsException; for example 8 gives High
		// and 25 gives an empty string.
		return MAPPED_STRINGS[i];
	}

	/** process template name to id (as strings), read from the server's tables once */
	public static synchronized Map getProcessTemplateIDs() {
		// The first caller reads the table; if that read fails, the empty or partial map it
		// returns stays cached until refreshProcessTemplateIDs.
		if (processTemplateIDs == null)
			processTemplateIDs = readProcessTemplateIDs();
		return processTemplateIDs;
	}

	/** reads the process templates again (after an install) */
	public static synchronized void refreshProcessTemplateIDs() {
		// Swaps in a new map; a map handed out earlier keeps its old contents.
		processTemplateIDs = readProcessTemplateIDs();
	}

	private static Map readProcessTemplateIDs() {
		Map map = new HashMap();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = SBMDatabase.self().getConnection();
			// The ORDER BY does not survive the HashMap, and a name that appears twice keeps the
			// id of its later row.
			ps = con.prepareStatement("SELECT PROCESS_TEMPLATE_NAME, PROCESS_TEMPLATE_ID FROM PROCESSTEMPLATE ORDER BY PROCESS_TEMPLATE_ID");
			rs = ps.executeQuery();
			while (rs.next())
				map.put(rs.getString(1), String.valueOf(rs.getLong(2)));
		} catch (Exception e) {
			// Errors are logged and not thrown, so callers always get a map.
			NLog.portal.error("BizManageConfiguration.getProcessTemplateIDs()", e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		return map;
	}

	private static String servletURL(HttpServletResponse res, String name) {
		// Uses the configured context, not the request's, and encodeURL may add the session id;
		// with the default context, ConsoleServlet becomes /sbm/bizmanage/ConsoleServlet.
		return res.encodeURL(context + "/bizmanage/" + name);
	}

	public static String getConsoleServletURL(HttpServletResponse res) {
		return servletURL(res, "ConsoleServlet");
	}

	public static String getProcessReportGeneratorServletURL(HttpServletResponse res) {
		return servletURL(res, "ProcessReportGeneratorServlet");
	}

	public static String getProcessDesignerServletURL(HttpServletResponse res) {
		return servletURL(res, "ProcessDesignerServlet");
	}

	public static String getInfoPadServletURL(HttpServletResponse res) {
		return servletURL(res, "InfoPadServlet");
	}

	public static String getBizManageUtilURL(HttpServletResponse res) {
		return servletURL(res, "BizManageUtil");
	}

	public static String getLoginURL(HttpServletResponse res) {
		return res.encodeURL(context + "/bpmportal/login.jsp");
	}

	/** uri made absolute on the server the request came to (for applets) */
	public static String getRedirectURI(String uri, HttpServletRequest req) {
		if (uri.startsWith("http:") || uri.startsWith("https:"))
			return uri;
		return req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + uri;
	}

	public static String getRedirectURI(String uri, HttpServletRequest req, HttpServletResponse res) {
		return getRedirectURI(uri, req);
	}

	public static String getApplicationServletURI(HttpServletRequest req, HttpServletResponse res) {
		// These request-based paths follow the request's context path, which can differ from the
		// configured context used by servletURL.
		return res.encodeURL(req.getContextPath() + "/bizmanage/ApplicationServlet");
	}

	public static String getBizManageAppURI(String app, String page, HttpServletRequest req,
			HttpServletResponse res) {
		return res.encodeURL(req.getContextPath() + "/bizmanage/" + app + "/" + page);
	}

	public static String getImagesPath(HttpServletRequest req) {
		return req.getContextPath() + "/bizmanage/images";
	}

	public static String getHTML_Path(HttpServletRequest req) {
		return req.getContextPath() + "/bizmanage/root/html"; // getBizManage_RealPath()/root/html
	}

	public static String getAppCSS_Path(HttpServletRequest req) {
		return req.getContextPath() + "/bizmanage/css/bizmanage.css";
	}

	public static String getBizManageHelpPath(HttpServletRequest req) {
		return req.getContextPath() + "/bizmanage/help";
	}

	public static String getBizManageLibPath(HttpServletRequest req) {
		return req.getContextPath() + "/bizmanage/lib";
	}

	public static String getJarPath(HttpServletRequest req) {
		return req.getContextPath() + "/bizmanage/applet";
	}

	/** the applications folder, with a trailing separator */
	public static String getEbmsappsRealPath() {
		// Callers append an application name directly after the separator, as substituteForHTML in
		// BizManageServices does.
		return ebmsAppsDir + File.separator;
	}

	public static String getBizManage_RealPath() {
		// No trailing separator here, unlike getEbmsappsRealPath.
		return webAppDir + File.separator + "bizmanage";
	}
}
