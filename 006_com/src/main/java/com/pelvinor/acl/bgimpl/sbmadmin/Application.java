/*
 * Answers permission checks and resource lookups for the application area by building a dotted
 * resource name under Administration.Application and delegating to BGUtil. When
 * ACLConfig.isCheck() is false, every check returns true without a lookup. A failed lookup is
 * logged, and then the check returns false or the resource wraps null.
 */
package com.pelvinor.acl.bgimpl.sbmadmin;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class Application implements com.pelvinor.acl.sbmadmin.Application {

	final static String RES_PREFIX 		 = "Administration.Application";
	final static String RES_PREFIX_DOT	 = RES_PREFIX + ".";
	
	public boolean hasPermission(SBMACLUser user, String action, String permission) {
		if (ACLConfig.isCheck() == false) return true;
		boolean ret = false;
		try {
			ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, action, permission, "Application");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return ret;
	}

	@Override
	public boolean hasPermission(SBMACLUser user, String name, String action, String permission) {
		if (ACLConfig.isCheck() == false) return true;
		boolean ret = false;
		try {
			ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, name, action, permission, "Application");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return ret;
	}

	public ACLResource getACLResource(String name) {
		SBMResource res = null;
		String resName = RES_PREFIX;
		// A name of "Any" keeps the bare prefix, and "Foo" gives Administration.Application.Foo. A
		// null name throws here, outside the try, so the exception reaches the caller.
		if (name.equals("Any") == false) {
			resName = RES_PREFIX_DOT + name;
		}
		
		try {
			res = BGUtil.getSBMResourceFromBG(resName, "Application");
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return new BGResource(res);
	}

	@Override
	public ACLResource getACLResource(String name, String detail) {
		SBMResource res = null;
		try {
			// A name of "Any" ignores detail entirely. Detail is passed on its own only when
			// neither argument is "Any": ("Foo","Bar") looks up Administration.Application.Foo
			// with detail "Bar". A null name or detail throws inside the try, so it is logged and
			// a BGResource of null is returned.
			if (name.equals("Any")) {
				res = BGUtil.getSBMResourceFromBG(RES_PREFIX, "Application");
			} else if (detail.equals("Any")) {
				res = BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + name, "Application");
			} else {
				res = BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + name, detail, "Application");
			}
		} catch (Exception e) {
			NLog.portal.error(e);
		}
		return new BGResource(res);
	}
}
