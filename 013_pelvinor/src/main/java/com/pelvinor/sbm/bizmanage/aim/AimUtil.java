package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.pelvinor.sbm.bpmportal.util.UserProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Shared names and helpers of the instance manager (AIM) pages. The arrays are indexed by the
 * page classes: attrNames/attrTypes are the process-instance columns, wsAttrNames the workstep
 * columns (0 performer, 1 priority, 2 status, 3 start, 4 due date), dsTypes the dataslot types
 * and pageNames the pages PageMessage tells apart.
 */
public class AimUtil {

	public static final String[] pageNames = { "Start", "Report", "SearchPI", "UpdatePI", "UpdateAllPI",
			"SearchWS", "UpdateWS", "UpdateAllWS", "Performer", "ReassignAll", "Task", "Sidebar" };

	public static final String[] attrNames = { "Creator", "Manager", "Priority", "Status", "StartTime",
			"EndTime", "DueDate" };

	public static final String[] attrTypes = { "String", "String", "Long", "String", "Date", "Date", "Date" };

	public static final String[] wsAttrNames = { "Performer", "Priority", "Status", "StartTime", "DueDate" };

	public static final String[] dsTypes = { "String", "Long", "Double", "Boolean", "Document", "URL",
			"Object", "Datetime", "Decimal", "XML" };

	public static final String[] prioritiesString = { "High", "Medium", "Low" };

	public static final String[] piStatusString = { "Active", "Suspended" };

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	/** the page template (aim/page) in the user's language with the bean's tags filled */
	public static String getLocalizedPage(BizSiteBean siteBean, String group, String page) {
		String template = siteBean.retrieveTemplate(group, page);
		return BizSiteBean.processTemplate(template, siteBean.getTagList(), siteBean.getLocale());
	}

	/** the locale of the user signed in with that HTTP session */
	public static Locale getLocale(String httpSessionId) {
		UserProfile profile = UserSessionCache.self().getUserProfileCache().get(httpSessionId);
		return profile.getLocale();
	}

	public static String getDateString(Date date) {
		return date == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	public static String getDateString(GregorianCalendar cal) {
		return cal == null ? "" : getDateString(cal.getTime());
	}

	public static String getHtmlSafeString(String s) {
		return s == null ? "" : StringEscapeUtils.escapeHtml(s);
	}

	public static String getXmlSafeString(String s) {
		return s == null ? "" : StringEscapeUtils.escapeXml(s);
	}

	/**
	 * A condition on column for a comma-separated list of names, where * is a wildcard:
	 * "a*, b" gives (column LIKE 'a%' OR column = 'b'). Null for an empty list.
	 */
	public static String getStringConditions(String column, String names) {
		if (names == null || names.trim().length() == 0)
			return null;
		StringBuffer sb = new StringBuffer("(");
		StringTokenizer st = new StringTokenizer(names, ",");
		boolean first = true;
		while (st.hasMoreTokens()) {
			String name = st.nextToken().trim();
			if (name.length() == 0)
				continue;
			if (!first)
				sb.append(" OR ");
			first = false;
			String literal = name.replace("'", "''");
			if (literal.indexOf('*') >= 0)
				sb.append(column).append(" LIKE '").append(literal.replace('*', '%')).append("'");
			else
				sb.append(column).append(" = '").append(literal).append("'");
		}
		return first ? null : sb.append(")").toString();
	}
}
