/*
 * Answers permission checks and resource lookups for the configuration area under
 * Administration.Configuration through BGUtil. When ACLConfig.isCheck() is false, every check
 * passes. Lookup errors are logged and turn into a false result or a BGResource wrapping null.
 */
package com.pelvinor.acl.bgimpl.sbmadmin;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class Configuration implements com.pelvinor.acl.sbmadmin.Configuration {

	final static String RES_PREFIX 		 = "Administration.Configuration";
	final static String RES_PREFIX_DOT	 = RES_PREFIX + ".";
	
	@Override
	public boolean hasPermission(SBMACLUser user, String action, String permission) {
		if (ACLConfig.isCheck() == false) return true;
		boolean ret = false;
		try {
			ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, action, permission, "Configuration");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return ret;
	}

	@Override
	public ACLResource getACLResource(String name) {
		SBMResource res = null;
		String resName = RES_PREFIX;
		// "Any" selects the bare prefix, and "X" gives Administration.Configuration.X. A null name
		// throws before the try, so the exception reaches the caller.
		if (name.equals("Any") == false) {
			resName = RES_PREFIX_DOT + name;
		}
		
		try {
			res = BGUtil.getSBMResourceFromBG(resName, "Configuration");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return new BGResource(res);
	}
}
