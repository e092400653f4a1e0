package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.zalrador.userManager.User;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * BizManage's view of the users: the applications a manager may view, the user record, the time
 * zone of a signed-in session, and the sign-out of a session.
 */
public class UserManager {

	/** number of user profiles made since start, less those signed out */
	public static int totalnoref = 0;

	/** names of the process templates the user may view, sorted */
	public static Vector getApplicationsList(String user) {
		Vector apps = new Vector();
		SBMACLUser aclUser = SBMACLUser.getSBMACLUser(user);
		for (Iterator it = BizManageConfiguration.getProcessTemplateIDs().keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (ACLManagerFacade.ptPermission(aclUser, name, "View"))
				apps.add(name);
		}
		Collections.sort(apps);
		return apps;
	}

	public static User getUser(String name) {
		return com.zalrador.userManager.UserManager.getUser(name);
	}

	/** the time zone of the user signed in with that HTTP session */
	public static TimeZone getUserTimeZone(String httpSessionId) {
		return UserSessionCache.self().getUserProfileCache().get(httpSessionId).getTimeZone();
	}

	/** forgets the profile of a session that ended */
	public static void logoutUser(Hashtable attributes, String httpSessionId) {
		UserSessionCache.self().clearAll(httpSessionId);
		if (totalnoref > 0)
			totalnoref--;
	}
}
