package com.pelvinor.sbm.bpmportal.bean;

import com.pelvinor.common.usermanagement.Portal;
import com.pelvinor.common.usermanagement.PortalConfigUtil;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.zalrador.userManager.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The portal view of a signed-in user (session attribute "userBean"): the menu links the user may
 * open and the user's default application. The links are the user's attributes named after the
 * portals of menu.xml, each a comma-separated list of link names (ACLUtil.createUserAttributes).
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public static boolean z = false;

	private final String userName;
	private final String defaultApplication;
	private final Set<String> links = new HashSet<String>();
	private final Set<String> hiddenColumns = new HashSet<String>();

	public UserBean(User user) {
		this.userName = user.getName();
		this.defaultApplication = user.getAttribute("DEFAULTAPP");
		ArrayList portals = PortalConfigUtil.getAllPortals();
		for (int i = 0; portals != null && i < portals.size(); i++)
			addAll(links, user.getAttribute(((Portal) portals.get(i)).getName()));
		addAll(hiddenColumns, (String) PortalConfig.self().getConfig().getProperty("bpmportal.hidden.columns"));
	}

	private static void addAll(Set<String> set, String list) {
		if (list == null)
			return;
		StringTokenizer st = new StringTokenizer(list, ",");
		while (st.hasMoreTokens())
			set.add(st.nextToken().trim());
	}

	public boolean hasLink(String link) {
		return links.contains(link);
	}

	/** false for the list columns that bpmportal.hidden.columns names */
	public boolean isColumnViewable(String column) {
		return !hiddenColumns.contains(column);
	}

	public String getUserName() {
		return userName;
	}

	public String getDefaultApplication() {
		return defaultApplication;
	}
}
