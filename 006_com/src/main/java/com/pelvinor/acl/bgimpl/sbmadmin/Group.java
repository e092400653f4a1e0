/*
 * Answers permission checks and resource lookups for groups under Administration.SBMACLGroup
 * through BGUtil. When ACLConfig.isCheck() is false, every check passes. Errors are logged and
 * give false or a BGResource wrapping null.
 */
package com.pelvinor.acl.bgimpl.sbmadmin;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class Group implements com.pelvinor.acl.sbmadmin.Group {

	/**
	 * Serves both as the last segment of the prefix and as the type label sent with every lookup,
	 * so changing it changes both at once.
	 */
	final static String GROUP_RES_TYPE	 = "SBMACLGroup";
	final static String RES_PREFIX 		 = "Administration." + GROUP_RES_TYPE;
	final static String RES_PREFIX_DOT	 = RES_PREFIX + ".";
	
	@Override
	public boolean hasPermission(SBMACLUser user, String action, String permission) {
		if (ACLConfig.isCheck() == false) return true;
		boolean ret = false;
		try {
			ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, action, permission, GROUP_RES_TYPE);
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return ret;
	}

	@Override
	public ACLResource getACLResource(String name) {
		SBMResource res = null;
		String resName = RES_PREFIX;
		// "Any" maps to the bare prefix, and "X" maps to Administration.SBMACLGroup.X. A null name
		// throws outside the try.
		if (name.equals("Any") == false) {
			resName = RES_PREFIX_DOT + name;
		}
		
		try {
			res = BGUtil.getSBMResourceFromBG(resName, GROUP_RES_TYPE);
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return new BGResource(res);
	}
}
