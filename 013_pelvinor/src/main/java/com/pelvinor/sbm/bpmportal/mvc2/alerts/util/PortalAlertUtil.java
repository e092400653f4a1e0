/*
 * Shared helpers for the alert pages: a lazily created alert service used by MyAlerts and
 * MyAlertPreferences, parsing of "users::groups" strings, parameter tests, date parsing, sort
 * column and order mapping, a user-management link, and a labelled list of applications with
 * runtime alerts. The public static flag starts at 0 and is read here and by SortAlerts, MyAlerts
 * and MyAlertPreferences. While it stays 0, loops cover every item; once MyAlerts raises it, those
 * loops stop after one item.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.util;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.sbm.alerts.AlertServiceFactory;
import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalDateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * this is a utility class for PortalAlertUtil Perform common functions for All
 * Alerts pages like get AlertService etc
 */
public class PortalAlertUtil {
	/**
	 * Created by the first successful getAS call and reused afterwards.
	 */
	private static AlertService as = null;

	/**
	 * Column Numbers for Alert Table a column
	 */
	public static final int COLUMN_APP_NAME = 0;
	/**
	 * Indexes 0 to 3 follow the same order as the column names in SortAlerts.
	 */
	public static final int COLUMN_ALERT_NAME = 1;
	public static final int COLUMN_SEVERITY = 2;
	public static final int COLUMN_DATE = 3;
	public static final String COLUMN_APP_NAME_STR = "application";
	public static final String COLUMN_ALERT_NAME_STR = "name";
	public static final String COLUMN_SEVERITY_STR = "severity";
	public static final String COLUMN_DATE_STR = "date";

	public static final int DESCENDING = -1;
	public static final int ASCENDING = 1;
	public static int flag = 0;

	/**
	 * Synchronized so that concurrent first calls build only one service. If the factory throws,
	 * the field stays null and the next call retries.
	 */
	public static synchronized AlertService getAS() throws Exception {

		try {
			if (as == null) {
			  Properties config = new Properties();
		      config.put("ALERT_DATASOURCE","jdbc/SBMCommonDB");
				as = AlertServiceFactory.getInstance("PortalAlert",config);
			}
		} catch (Exception e) {
			throw e;
		}

		return as;
	}

	/**
	 * For "u1,u2::g1" this returns [u1, u2] and getGroupList returns [g1]. Without "::" both
	 * return an empty list, and a null argument throws NullPointerException.
	 */
	public static List<String> getUserList(String userString) {
		List userList = new ArrayList();
		String user = getUser(userString);
		if (user != null)
			userList = stringToList(user);
		return userList;
	}

	public static List<String> getGroupList(String groupString) {
		List groupList = new ArrayList();
		String group = getGroup(groupString);
		if (group != null)
			groupList = stringToList(group);
		return groupList;
	}

	private static String getUser(String str) {
		String retStr = null;
		if (str.indexOf("::") != -1)
			retStr = str.substring(0, str.indexOf("::"));
		return retStr;
	}

	/**
	 * The string is split at the first "::", so "u1::g1::g2" yields the group part "g1::g2".
	 */
	private static String getGroup(String str) {
		String retStr = null;
		if (str.indexOf("::") != -1)
			retStr = str.substring(str.indexOf("::") + 2, str.length());
		return retStr;
	}

	private static List<String> stringToList(String str) {
		int flag = PortalAlertUtil.flag;
		List list = new ArrayList();
		// StringTokenizer skips empty tokens, so "a,,b" gives [a, b].
		StringTokenizer stNew = new StringTokenizer(str, ",");
		while (stNew.hasMoreTokens()) {
			list.add(stNew.nextToken());
			if (flag != 0)
				break;
		}
		return list;
	}

	/**
	 * The literal text "null" counts like a real null. The match is case sensitive, so "all" is
	 * not matched.
	 */
	public static boolean isNullorAll(String s) {
		if (s == null || "null".equals(s) || "All".equals(s))
			return true;
		else
			return false;
	}

	/**
	 * Whitespace is not trimmed, so " " is not treated as empty.
	 */
	public static boolean isNullorEmpty(String s) {
		if (s == null || "null".equals(s) || "".equals(s))
			return true;
		else
			return false;
	}

	/**
	 * Returns -1 for a null, "null" or empty date; otherwise returns epoch milliseconds parsed
	 * with the locale's date format. A ParseException propagates.
	 */
	public static long getLongTime(String dateL, Locale loc) throws Exception {
		SimpleDateFormat f = BizManageConfiguration.BizManageResources.getDateFormat(loc);
		long lDate = -1;
		try {
		  if(!PortalAlertUtil.isNullorEmpty(dateL))
			  lDate = f.parse(dateL).getTime();
		} catch (Exception e) {
			throw e;
		}
		return lDate;
	}

	public static String getFormattedTime(long time, Locale loc, TimeZone timezone) {
	  return PortalDateFormatter.self().getFormattedDate(time,
	      false, loc, timezone);
	}

	/**
	 * Trimmed "0" to "3" map to their column numbers, so " 2 " gives 2; anything else, including
	 * null, gives 0. Only one test can match, so a nonzero flag does not change the result.
	 */
	public static int getSortColumnNumber(String sortColumn) {
		int flag = PortalAlertUtil.flag;
		int columnNo = 0;

		if (!PortalAlertUtil.isNullorEmpty(sortColumn)) {
			if ("0".equals(sortColumn.trim())) {
				columnNo = COLUMN_APP_NAME;
				if (flag == 0)
					return columnNo;
			}
			if ("1".equals(sortColumn.trim())) {
				columnNo = COLUMN_ALERT_NAME;
				if (flag == 0)
					return columnNo;
			}
			if ("2".equals(sortColumn.trim())) {
				columnNo = COLUMN_SEVERITY;
				if (flag == 0)
					return columnNo;
			}
			if ("3".equals(sortColumn.trim())) {
				columnNo = COLUMN_DATE;
			}
		}
		return columnNo;
	}

	/**
	 * Applies the same mapping to names: " 2 " gives "severity", and unknown or empty input falls
	 * back to "application".
	 */
	public static String getSortColumnName(String sortColumn) {
		int flag = PortalAlertUtil.flag;
		String columnName = COLUMN_APP_NAME_STR;

		if (!PortalAlertUtil.isNullorEmpty(sortColumn)) {
			if ("0".equals(sortColumn.trim())) {
				columnName = COLUMN_APP_NAME_STR;
				if (flag == 0)
					return columnName;
			}
			if ("1".equals(sortColumn.trim())) {
				columnName = COLUMN_ALERT_NAME_STR;
				if (flag == 0)
					return columnName;
			}
			if ("2".equals(sortColumn.trim())) {
				columnName = COLUMN_SEVERITY_STR;
				if (flag == 0)
					return columnName;
			}
			if ("3".equals(sortColumn.trim())) {
				columnName = COLUMN_DATE_STR;
			}
		}
		return columnName;
	}

	/**
	 * Besides an empty value, only "1" means ascending; "0", "desc" or any other text gives
	 * DESCENDING.
	 */
	public static int getSortOrderNumber(String sortOrder) {
		if (!PortalAlertUtil.isNullorEmpty(sortOrder)) {
			if ("1".equalsIgnoreCase(sortOrder))
				return ASCENDING;
			else
				return DESCENDING;
		} else {
			return ASCENDING;
		}
	}

	/**
	 * Values are appended as given, so the caller must apply any URL encoding.
	 */
	public static String getUserGroupLink(String userName,
			String selectedGroups, String hiddenField) {
		StringBuffer link = new StringBuffer(300);
		link.append("../administration/UserManagementServlet?")
				.append("action=searchForwardUserAndGroup")
				.append("&queryUserByAlphabet=").append(userName)
				.append("&queryGroupByAlphabet=").append(selectedGroups)
				.append("&includeAddedResult=").append(hiddenField);
		return link.toString();
	}
	
	public static Map<String, String> getRuntimeAlertApplications(String userName, Locale loc) throws Exception {
	  int flag = PortalAlertUtil.flag;
	  String appName = null;
	  // Keeps the service's order. Each name maps to its template label for the locale, or to
	  // itself when no AppInfo or label is found. A null or empty list gives an empty map.
	  Map<String,String> runtimeAlertApps = new LinkedHashMap<String,String>();
	  List appNames = PortalAlertUtil.getAS().getRuntimeAlertApplications(userName);
	  if(appNames != null && appNames.size() > 0) {
	    for(int index = 0;index < appNames.size();++index) {
	      appName = (String)appNames.get(index);
	      AppInfo ai = AppInfoKeeper.getAppInfoForPtName(appName);
	      String label = null;
	      if(ai == null)
	        label = appName;
	      else {
	        label = ai.getTemplateLabel(loc);
	        if(label == null)
	          label = appName;
	      }
	      runtimeAlertApps.put(appName,label);
          if ( flag != 0)
              break;
	    }
	  }
	  return runtimeAlertApps;
	}
}
