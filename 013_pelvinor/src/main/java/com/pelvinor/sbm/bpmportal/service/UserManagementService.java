/*
 * Checks each comma-separated group id, trimmed, against the realm that PortalUtil returns, and
 * stops at the first id the realm cannot resolve.
 */
package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.zalrador.userManager.Realm;

import java.util.StringTokenizer;

public class UserManagementService {
	/**
	 * This method validates a list of <code>groups</code> for
	 * existance
	 * 
	 * @param groups
	 *            comma delimited user group id's
	 */
	public static boolean isValidGroup(String groups) throws Exception {
		boolean z = JSONConverterService.z;
		// Starts false, so input with no tokens, such as an empty string or only commas, returns
		// false; a true result needs every id found.
		boolean bGroup = false;
		try {
			Realm realm = PortalUtil.self().getRealm();
			StringTokenizer st = null;
			st = new StringTokenizer(groups, ",");
			while (st.hasMoreTokens()) {
				Object group = realm.getGroup(st.nextToken().trim());
				if (group != null) {
					bGroup = true;
				} else {
					bGroup = false;
					break;
				}
				if (z) {
					bGroup = false;
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return bGroup;
	}
}
