/*
 * Answers permission checks and resource lookups for the permission area under
 * Administration.Permission through BGUtil. When ACLConfig.isCheck() is false, every check returns
 * true. Errors are logged and yield false or a BGResource wrapping null.
 */
package com.pelvinor.acl.bgimpl.sbmadmin;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class Permission implements com.pelvinor.acl.sbmadmin.Permission {

	final static String RES_PREFIX 		 = "Administration.Permission";
	final static String RES_PREFIX_DOT	 = RES_PREFIX + ".";
	
	@Override
	public boolean hasPermission(SBMACLUser user, String action, String permission) {
		if (ACLConfig.isCheck() == false) return true;
		boolean ret = false;
		try {
			ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, action, permission, "Permission");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return ret;
	}

	@Override
	public ACLResource getACLResource(String name) {
		SBMResource res = null;
		String resName = RES_PREFIX;
		// "Any" keeps the bare prefix, and "X" becomes Administration.Permission.X. A null name
		// throws before the try and reaches the caller.
		if (name.equals("Any") == false) {
			resName = RES_PREFIX_DOT + name;
		}
		
		try {
			res = BGUtil.getSBMResourceFromBG(resName, "Permission");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return new BGResource(res);
	}
}
