/*
 * Checks Reusables permissions and resolves Reusables resources through BGUtil under
 * Administration.Reusables. With ACLConfig.isCheck() false every check passes. BGUtil errors are
 * logged and give false or a BGResource around null.
 */
package com.pelvinor.acl.bgimpl.sbmadmin;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class Reusables implements com.pelvinor.acl.sbmadmin.Reusables {

	final static String RES_PREFIX 		 = "Administration.Reusables";
	final static String RES_PREFIX_DOT	 = RES_PREFIX + ".";

	@Override
	public boolean hasPermission(SBMACLUser user, String name, String permission) {
		if (ACLConfig.isCheck() == false) return true;
		boolean ret = false;
		try {
			ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, name, permission, "Reusables");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return ret;
	}

	@Override
	public ACLResource getACLResource(String name) {
		SBMResource res = null;
		String resName = RES_PREFIX;
		// "Any" maps to the bare prefix and any other name to a child, so "r1" gives
		// "Administration.Reusables.r1". The test runs outside the try, so a null name throws to
		// the caller.
		if (name.equals("Any") == false) {
			resName = RES_PREFIX_DOT + name;
		}

		try {
			res = BGUtil.getSBMResourceFromBG(resName, "Reusables");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return new BGResource(res);
	}
}
