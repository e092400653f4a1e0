package com.pelvinor.sbm.bizmanage.processreportgenerator;

import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.report.dao.PortalReportParametersDao;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParameters;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParametersPk;
import com.pelvinor.sbm.bizmanage.report.factory.PortalReportParametersDaoFactory;
import com.pelvinor.sbm.bizmanage.util.AppletServletCommunication;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.BizManageResult;
import com.pelvinor.sbm.bizmanage.util.BizManagerReport;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.pelvinor.sbm.bizmanage.util.Query;
import com.pelvinor.sbm.bizmanage.util.ReportManager;
import com.pelvinor.util.NLog;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Back end of the process report generator servlet (the report builder applet talks to it with
 * Java-serialized objects) and the console: report and parameter storage, look-ups of templates,
 * worksteps, dataslots and resources. The look-ups run the portal's Query texts (ids 4, 8, 9, 10)
 * with their &lt;%= key %&gt; places filled from checked request values.
 */
public class BizManageServices {

	/** the template list of the report builder: template name to id */
	public static void getProcessTemplateIDs(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		send(res, new Hashtable(BizManageConfiguration.getProcessTemplateIDs()));
	}

	/** stores the report the applet sends (BizManagerReport) */
	public static void saveReport(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			ReportManager.saveReport((BizManagerReport) AppletServletCommunication.getOnlyObjectFromApplet(req));
			send(res, new BizManageResult(false, null, null));
		} catch (Exception e) {
			send(res, new BizManageResult(true, e.getMessage(), null));
		}
	}

	/** removes the report of the template: PTID and reportName (hex) */
	public static void removeReport(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			String ptid = HexTools.decode(param(req, "PTID"));
			String name = HexTools.decode(param(req, "reportName"));
			ReportManager.removeReport(ReportManager.getReport(ptid, name, null));
			send(res, new BizManageResult(false, null, null));
		} catch (Exception e) {
			send(res, new BizManageResult(true, e.getMessage(), null));
		}
	}

	/** keeps the report the applet sends in the session (attribute "report") for generateReportByJSP */
	public static void cacheReportForSession(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		try {
			ServletTools.putObjectIntoSession(req, "report", AppletServletCommunication.getOnlyObjectFromApplet(req));
			send(res, new BizManageResult(false, null, null));
		} catch (Exception e) {
			send(res, new BizManageResult(true, e.getMessage(), null));
		}
	}

	/** the labels of the application PTName in the request's locale */
	public static void getApplicationResources(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		Hashtable h = new Hashtable();
		String app = param(req, "PTName");
		String label = app == null ? null : ApplicationResourceManager.getApplicationLabel(app, req.getLocale());
		h.put("applicationLabel", label == null ? (app == null ? "" : app) : label);
		send(res, h);
	}

	/** the BizManage messages (default locale) for the applet */
	public static void getBizManageResources(HttpServletResponse res) throws ServletException, IOException {
		ResourceBundle rb = BizManageConfiguration.BizManageResources.getBundle(null);
		Hashtable h = new Hashtable();
		for (Enumeration e = rb.getKeys(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			h.put(k, rb.getString(k));
		}
		send(res, h);
	}

	/** getDataslotTableName: the instance data table of template PTID */
	public static void runBizSQLQueryReturning1Value(String service, HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		Map<String, String> v = new HashMap<String, String>();
		v.put("PTID", number(param(req, "PTID")));
		Vector rows = runQuery(9, v);
		send(res, rows.isEmpty() ? "" : rows.get(0));
	}

	/**
	 * getAtomicWorksteps (template PTID), getDataslotNameList (template PTID), getDistinctValues
	 * (tableName, columnName, PTName): the first column of the rows.
	 */
	public static void runBizSQLQueryReturningVectorOfValues(String service, HttpServletRequest req,
			HttpServletResponse res) throws ServletException, IOException {
		Map<String, String> v = new HashMap<String, String>();
		int id;
		if ("getDistinctValues".equals(service)) {
			id = 10;
			v.put("tableName", identifier(param(req, "tableName")));
			v.put("columnName", identifier(param(req, "columnName")));
			v.put("PTName", "'" + String.valueOf(param(req, "PTName")).replace("'", "''") + "'");
		} else {
			id = "getDataslotNameList".equals(service) ? 8 : 4;
			v.put("PTID", number(param(req, "PTID")));
		}
		send(res, runQuery(id, v));
	}

	/** stores a report parameter: reportParamName, reportParamPrompt, reportParamDefaultValue */
	public static void saveParameters(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			PortalReportParameters p = new PortalReportParameters();
			p.setReportParamName(param(req, "reportParamName"));
			p.setReportParamPrompt(param(req, "reportParamPrompt"));
			p.setReportParamDefaultValue(param(req, "reportParamDefaultValue"));
			p.setModifiedDate(new Date());
			PortalReportParametersPk pk = parametersDao().insert(p);
			send(res, new BizManageResult(false, null, Integer.valueOf(pk.getReportParamId())));
		} catch (Exception e) {
			send(res, new BizManageResult(true, e.getMessage(), null));
		}
	}

	/** deletes the report parameter reportParamId */
	public static void deleteParameters(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		try {
			parametersDao().delete(new PortalReportParametersPk(Integer.parseInt(param(req, "reportParamId"))));
			send(res, new BizManageResult(false, null, null));
		} catch (Exception e) {
			send(res, new BizManageResult(true, e.getMessage(), null));
		}
	}

	/** the saved report parameters (PortalReportParameters) */
	public static void getParameters(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			send(res, new Vector(Arrays.asList(parametersDao().findAll())));
		} catch (Exception e) {
			send(res, new BizManageResult(true, e.getMessage(), null));
		}
	}

	/** POST with a service: the parameter services */
	public static void manageParameters(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		String service = param(req, "service");
		if ("deleteParameters".equals(service))
			deleteParameters(req, res);
		else if ("getParameters".equals(service))
			getParameters(req, res);
		else
			saveParameters(req, res);
	}

	/**
	 * getApplicationHTMLFile: the page file of the application (&lt;apps&gt;/&lt;app&gt;/html/&lt;file&gt;)
	 * with each &lt;%name%&gt; replaced by the request parameter of that name (HTML-escaped).
	 */
	public static void substituteForHTML(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		String app = param(req, "app");
		String file = param(req, "file");
		if (app == null || file == null || (app + file).contains("..")) {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		File f = new File(BizManageConfiguration.getEbmsappsRealPath() + app + File.separator + "html", file);
		String html = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
			String n = (String) e.nextElement();
			html = html.replace("<%" + n + "%>", StringEscapeUtils.escapeHtml(req.getParameter(n)));
		}
		res.setContentType("text/html; charset=UTF-8");
		res.getWriter().print(html);
	}

	private static PortalReportParametersDao parametersDao() {
		return PortalReportParametersDaoFactory.create();
	}

	private static String param(HttpServletRequest req, String name) throws IOException {
		return BizManageConfiguration.httpConverter.getParameter(req, name);
	}

	private static String number(String s) throws ServletException {
		if (s == null || !s.trim().matches("[0-9]+"))
			throw new ServletException("not a template id: " + s);
		return s.trim();
	}

	private static String identifier(String s) throws ServletException {
		if (s == null || !s.matches("[A-Za-z_][A-Za-z0-9_]*"))
			throw new ServletException("not a name: " + s);
		return s;
	}

	/** the first column of the rows of the portal Query id, its places filled with the values */
	private static Vector runQuery(int id, Map<String, String> values) throws ServletException {
		Query q = Query.getQuery(id, BizManageConfiguration.DB_CurrentDatabase);
		if (q == null)
			q = Query.getQuery(id, 1);
		String sql = q.getQueryString();
		for (Map.Entry<String, String> e : values.entrySet())
			sql = sql.replace("<%= " + e.getKey() + " %>", e.getValue());
		Vector result = new Vector();
		Connection con = ConnectionPool.getConnection();
		try {
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery(sql);
			while (rs.next())
				result.add(rs.getString(1));
			st.close();
		} catch (Exception e) {
			throw new ServletException(e);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				// closed already
			}
		}
		return result;
	}

	private static void send(HttpServletResponse res, Object o) throws ServletException {
		try {
			AppletServletCommunication.sendObjectToApplet(res, o);
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	/** reads the process templates again (after an application was installed) */
	public static void updateProcessTemplateIDs() {
		BizManageConfiguration.refreshProcessTemplateIDs();
	}

	/**
	 * Logs the failure and answers with an error page showing the message (and the failure's own
	 * message); a status above 0 is set on the response.
	 */
	public static void handleError(Exception e, String message, HttpServletResponse response, int status,
			HttpServletRequest request) throws IOException {
		NLog.portal.error(message, e);
		if (status > 0)
			response.setStatus(status);
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print("<html><head><title>Error</title></head><body><p class=\"error\">"
				+ StringEscapeUtils.escapeHtml(message) + "</p>");
		if (e != null && e.getMessage() != null)
			out.print("<p>" + StringEscapeUtils.escapeHtml(e.getMessage()) + "</p>");
		out.print("</body></html>");
		out.flush();
	}
}
