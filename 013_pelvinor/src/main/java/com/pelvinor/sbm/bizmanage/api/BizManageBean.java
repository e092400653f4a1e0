package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.common.templateparser.HTMLTemplate;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.pelvinor.sbm.bpmportal.util.DateTimeUtils;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.util.NLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The BizManage bean of a signed-in user (session attribute "bizManage"): who the user is, the
 * BizLogic session, locale and formats, the user's applications (process templates) and the page
 * templates the BizManage pages fill.
 *
 * Templates are files &lt;template directory&gt;/&lt;group&gt;/&lt;name&gt;.tmpl whose tags are written
 * &lt;bm:tag attr="value"/&gt;. A tag gets the value setTagValue gave it; a tag without one that names a
 * class of com.pelvinor.sbm.bizmanage.api.tag (cssfile, bmr, ...) is filled by that class.
 */
public class BizManageBean {

	public static int z = 0;

	public static final HashMap emptyHashMap = new HashMap();

	private static final String TAG_PACKAGE = "com.pelvinor.sbm.bizmanage.api.tag.";

	private HttpServletRequest request;
	private HttpServletResponse response;
	private String userName;
	private Locale locale;
	private TimeZone timeZone;
	private Session bizLogicSession;

	private String templateDirectory = "";
	private List templateParts = new ArrayList();
	private final Map tagValues = new HashMap();

	private ArrayList<Map<String, Object>> allReportData = new ArrayList<Map<String, Object>>();

	private String workstepJSPName;
	private String subprocessJSPName;
	private String reportJSPName;
	private String workStepInstructionJSP;

	public BizManageBean() {
	}

	/** binds the bean to the user signed in with the given BizLogic session */
	public void init(String userName, Locale locale, TimeZone timeZone, Session bizLogicSession) {
		this.userName = userName;
		this.locale = locale;
		this.timeZone = timeZone;
		this.bizLogicSession = bizLogicSession;
	}

	// ---------------------------------------------------------------- user and session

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

	public String getName() {
		return userName;
	}

	/** the user's name, as the analysis pages look the user up by it */
	public String getFirstName() {
		return userName;
	}

	public BizManageUser getCurrentUser() {
		return new BizManageUser(userName, getLocale());
	}

	public Session getBizLogicSession() {
		return bizLogicSession;
	}

	public SBMACLUser getSBMACLUser() {
		return getSBMACLUser(request, userName);
	}

	/** the ACL user of the session when it is this user, else the one the ACL store holds */
	public static SBMACLUser getSBMACLUser(HttpServletRequest req, String user) {
		if (req != null) {
			HttpSession session = req.getSession(false);
			if (session != null) {
				Object u = session.getAttribute("sbmAclUserObj");
				if (u instanceof SBMACLUser && ((SBMACLUser) u).getName().equals(user))
					return (SBMACLUser) u;
			}
		}
		return SBMACLUser.getSBMACLUser(user);
	}

	// ---------------------------------------------------------------- locale and formats

	public Locale getLocale() {
		if (locale != null)
			return locale;
		return new Locale(BizManageConfiguration.language, BizManageConfiguration.country);
	}

	public TimeZone getTimeZone() {
		return timeZone != null ? timeZone : TimeZone.getDefault();
	}

	/** the bundle text of key in the user's locale, or null when the bundle lacks it */
	public String getResourceString(String key) {
		try {
			return BizManageConfiguration.BizManageResources.getString(getLocale(), key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public String getResourceString(String key, Object[] args) {
		String pattern = getResourceString(key);
		return pattern == null ? null : MessageFormat.format(pattern, args);
	}

	/** the user's date and time format (bundle key DateFormat) in the user's time zone */
	public SimpleDateFormat getDateFormatter() {
		return BizManageConfiguration.BizManageResources.getDateFormat(getLocale(), getTimeZone());
	}

	public String getJSCalendarDateFormat() {
		return DateTimeUtils.convertToJSCalendarDateFormat(getDateFormatter().toPattern());
	}

	public boolean isTwelveHourCycle() {
		String p = getDateFormatter().toPattern();
		return p.indexOf('h') >= 0 || p.indexOf('K') >= 0;
	}

	public String getTheme() {
		return PortalConfig.self().getConfig().getTheme();
	}

	public List getPriorities() {
		return PortalUtil.self().getPriorities();
	}

	public String hexEncode(String s) {
		try {
			return HexTools.encode(s);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public String hexDecode(String s) {
		try {
			return HexTools.decode(s);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public int getIntegerFromString(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// ---------------------------------------------------------------- applications

	public String getPTIDFromPTName(String ptName) {
		return (String) BizManageConfiguration.getProcessTemplateIDs().get(ptName);
	}

	public String getPTNameFromPTID(String ptid) {
		for (Iterator it = BizManageConfiguration.getProcessTemplateIDs().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue().equals(ptid))
				return (String) e.getKey();
		}
		return null;
	}

	/** the application (template) name of an id; null when there is none */
	public String getAppName(String ptid) {
		return getPTNameFromPTID(ptid);
	}

	public String getApplicationLabel(String ptid) {
		return getPTNameFromPTID(ptid);
	}

	/** names of the templates this user may view in the management console, by name */
	public ArrayList getApplicationsList() {
		ArrayList list = new ArrayList();
		SBMACLUser user = getSBMACLUser();
		for (Iterator it = BizManageConfiguration.getProcessTemplateIDs().keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (ACLManagerFacade.ptPermission(user, name, "View"))
				list.add(name);
		}
		java.util.Collections.sort(list);
		return list;
	}

	public ArrayList getApplicationIDs() {
		ArrayList ids = new ArrayList();
		for (Iterator it = getApplicationsList().iterator(); it.hasNext();)
			ids.add(getPTIDFromPTName((String) it.next()));
		return ids;
	}

	/** the first of the user's applications, or "" */
	public String getDefaultPTID() {
		ArrayList ids = getApplicationIDs();
		return ids.isEmpty() ? "" : (String) ids.get(0);
	}

	public String getEbmsappsDirectory() {
		return BizManageConfiguration.ebmsAppsDir;
	}

	/** the dataslots of a template (BizStore PROCESSDATAINFO), without values */
	public ArrayList getAllDataslots(String ptName) {
		ArrayList list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = SBMDatabase.self().getConnection();
			ps = con.prepareStatement("SELECT PD.DATASLOT_NAME, PD.LABEL, PD.BIZLOGIC_DATASLOT_TYPE, PD.GLOBAL_FLAG "
					+ "FROM PROCESSDATAINFO PD, PROCESSTEMPLATE PT WHERE PT.PROCESS_TEMPLATE_NAME = ? "
					+ "AND PD.PROCESS_TEMPLATE_ID = PT.PROCESS_TEMPLATE_ID ORDER BY PD.DATASLOT_NAME");
			ps.setString(1, ptName);
			rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				String label = rs.getString(2);
				Dataslot ds = new Dataslot(name, label == null ? name : label, rs.getString(3), "", "", false);
				ds.setIsGlobal("t".equalsIgnoreCase(rs.getString(4)));
				list.add(ds);
			}
		} catch (Exception e) {
			NLog.portal.error("BizManageBean.getAllDataslots(" + ptName + ")", e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		return list;
	}

	/**
	 * Workstep name to (state to number of workstep instances) of a template, from BizLogic's
	 * BIZLOGIC_WORKSTEPINSTANCE. hname names the heat map; there is one kind, by state.
	 */
	public Map getHeatMap(String ptid, String hname) {
		Map map = new HashMap();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = SBMDatabase.self().getConnection();
			ps = con.prepareStatement("SELECT WORKSTEP_NAME, STATUS, COUNT(*) FROM BIZLOGIC_WORKSTEPINSTANCE "
					+ "WHERE PROCESS_TEMPLATE_ID = ? GROUP BY WORKSTEP_NAME, STATUS");
			ps.setLong(1, Long.parseLong(ptid));
			rs = ps.executeQuery();
			String[] states = BLConstants.single().wfStates;
			while (rs.next()) {
				HashMap byState = (HashMap) map.get(rs.getString(1));
				if (byState == null) {
					byState = new HashMap();
					map.put(rs.getString(1), byState);
				}
				int status = rs.getInt(2);
				String state = status >= 0 && status < states.length && states[status] != null ? states[status] : String.valueOf(status);
				byState.put(state, Long.valueOf(rs.getLong(3)));
			}
		} catch (Exception e) {
			NLog.portal.error("BizManageBean.getHeatMap(" + ptid + ")", e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		return map;
	}

	/** rows of the report last shown in this session (column name to value) */
	public ArrayList<Map<String, Object>> getAllReportData() {
		return allReportData;
	}

	public void setAllReportData(ArrayList<Map<String, Object>> rows) {
		allReportData = rows == null ? new ArrayList<Map<String, Object>>() : rows;
	}

	/**
	 * The instances of the template of the request parameter PTID (hex-encoded; or of ptid when
	 * given), for export: row 0 the list of columns as {id, label} pairs, then one list of cell
	 * strings per instance.
	 */
	public ArrayList getAllInstancesWithNoAnchors(String ptid) {
		if (ptid == null && request != null)
			ptid = hexDecode(request.getParameter("PTID"));
		ArrayList rows = new ArrayList();
		String[] ids = { "PROCESS_INSTANCE_NAME", "CREATOR", "STATUS", "PRIORITY", "STARTTIME" };
		ArrayList header = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			String label = getResourceString(ids[i]);
			header.add(new String[] { ids[i], label == null ? ids[i] : label });
		}
		rows.add(header);
		if (ptid == null)
			return rows;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = SBMDatabase.self().getConnection();
			ps = con.prepareStatement("SELECT PROCESS_INSTANCE_NAME, CREATOR, STATUS, PRIORITY, STARTTIME "
					+ "FROM BIZLOGIC_PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = ? ORDER BY PROCESS_INSTANCE_ID");
			ps.setLong(1, Long.parseLong(ptid));
			rs = ps.executeQuery();
			String[] states = BLConstants.single().wfStates;
			SimpleDateFormat df = getDateFormatter();
			while (rs.next()) {
				int status = rs.getInt(3);
				rows.add(new ArrayList(java.util.Arrays.asList(rs.getString(1), rs.getString(2),
						status >= 0 && status < states.length && states[status] != null ? states[status] : String.valueOf(status),
						String.valueOf(rs.getLong(4)), df.format(new java.util.Date(rs.getLong(5))))));
			}
		} catch (Exception e) {
			NLog.portal.error("BizManageBean.getAllInstancesWithNoAnchors(" + ptid + ")", e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		return rows;
	}

	// ---------------------------------------------------------------- JSP choices

	public boolean useWorkstepJSP() {
		return !PortalUtil.isEmpty(workstepJSPName);
	}

	public String getWorkstepJSPName() {
		return workstepJSPName;
	}

	public boolean useSubprocessJSP() {
		return !PortalUtil.isEmpty(subprocessJSPName);
	}

	public String getSubprocessJSPName() {
		return subprocessJSPName;
	}

	public boolean useReportJSP() {
		return !PortalUtil.isEmpty(reportJSPName);
	}

	public String getReportJSPName() {
		return reportJSPName;
	}

	public String getWorkStepInstructionJSP() {
		return workStepInstructionJSP;
	}

	// ---------------------------------------------------------------- infopads (BizPulse INFOPAD tables)

	/** every infopad as "name|application|module" */
	public List getInfopadsWithQualifiedNames() {
		return infopadQuery("SELECT INFOPAD_NAME || '|' || APPLICATION_NAME || '|' || MODULE_NAME FROM INFOPAD "
				+ "ORDER BY APPLICATION_NAME, MODULE_NAME, INFOPAD_NAME", null);
	}

	/** labels of dimension 1, or 1..size when the infopad has no row labels */
	public List getRowNames(String app, String module, String infopad) {
		return dimensionNames(app, module, infopad, 1);
	}

	/** labels of dimension 2, or 1..size when the infopad has no column labels */
	public List getColumnNames(String app, String module, String infopad) {
		return dimensionNames(app, module, infopad, 2);
	}

	public List getSlotNames(String app, String module, String infopad) {
		return infopadQuery("SELECT S.NAME FROM INFOPAD_SLOT S, INFOPAD I WHERE " + INFOPAD_WHERE
				+ " AND S.INFOPAD_ID = I.INFOPAD_ID ORDER BY S.SLOT_INDEX", new Object[] { app, module, infopad });
	}

	private static final String INFOPAD_WHERE = "I.APPLICATION_NAME = ? AND I.MODULE_NAME = ? AND I.INFOPAD_NAME = ?";

	private List dimensionNames(String app, String module, String infopad, int dim) {
		Object[] params = new Object[] { app, module, infopad, Integer.valueOf(dim) };
		List names = infopadQuery("SELECT L.LABEL_VALUE FROM INFOPAD_LABEL L, INFOPAD I WHERE " + INFOPAD_WHERE
				+ " AND L.INFOPAD_ID = I.INFOPAD_ID AND L.DIMENSION_ID = ? ORDER BY L.DIMENSION_INDEX", params);
		if (names.isEmpty()) {
			List size = infopadQuery("SELECT D.DIMENSION_SIZE FROM INFOPAD_DIMENSION D, INFOPAD I WHERE " + INFOPAD_WHERE
					+ " AND D.INFOPAD_ID = I.INFOPAD_ID AND D.DIMENSION_ID = ?", params);
			int n = size.isEmpty() ? 0 : Integer.parseInt((String) size.get(0));
			for (int i = 1; i <= n; i++)
				names.add(String.valueOf(i));
		}
		return names;
	}

	private List infopadQuery(String sql, Object[] params) {
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = SBMDatabase.self().getConnection();
			ps = con.prepareStatement(sql);
			for (int i = 0; params != null && i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			rs = ps.executeQuery();
			while (rs.next())
				if (rs.getString(1) != null)
					list.add(rs.getString(1));
		} catch (Exception e) {
			NLog.portal.error("BizManageBean: " + sql, e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		return list;
	}

	// ---------------------------------------------------------------- templates

	public void setTemplateDirectory(String dir) {
		templateDirectory = dir;
	}

	/** reads &lt;template directory&gt;/group/name.tmpl, with no tag values yet; a missing file leaves an empty template */
	public void loadTemplate(String group, String name) {
		tagValues.clear();
		File f = new File(templateDirectory, group + File.separator + name + ".tmpl");
		try {
			templateParts = HTMLTemplate.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			NLog.portal.error("BizManageBean.loadTemplate(): cannot read " + f, e);
			templateParts = new ArrayList();
		}
	}

	public void setTagValue(String tag, HashMap attributes, String value) {
		tagValues.put(tag, value);
	}

	public void clearTemplate() {
		templateParts = new ArrayList();
		tagValues.clear();
	}

	/** the loaded template with its tags filled */
	public String getTemplate() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = templateParts.iterator(); it.hasNext();) {
			Object part = it.next();
			if (part instanceof HTMLTag)
				sb.append(fill((HTMLTag) part));
			else
				sb.append(part);
		}
		return sb.toString();
	}

	private String fill(HTMLTag parsed) {
		String name = parsed.getName();
		if (tagValues.containsKey(name)) {
			Object v = tagValues.get(name);
			return v == null ? "" : v.toString();
		}
		try {
			HTMLTag tag = (HTMLTag) Class.forName(TAG_PACKAGE + name).getDeclaredConstructor().newInstance();
			for (Iterator it = parsed.getPairedElements().entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				tag.addPairedElement((String) e.getKey(), (String) e.getValue());
			}
			for (Iterator it = parsed.singlesList().iterator(); it.hasNext();)
				tag.addSingleElement((String) it.next());
			tag.setBean(this);
			return tag.toString();
		} catch (ClassNotFoundException e) {
			return "";
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("BizManageBean: tag " + name, e);
		}
	}
}
