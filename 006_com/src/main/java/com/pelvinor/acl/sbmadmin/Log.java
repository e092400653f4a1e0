/*
 * Declares a user permission check against an app name, plus ACLResource lookup from a string.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Log {
	
	public boolean hasPermission(SBMACLUser userName, String appName, String permission);
	public ACLResource getACLResource(String resourceStr);
	
}
