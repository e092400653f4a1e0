/*
 * Declares a boolean permission check for a user on a resource ID, plus ACLResource lookup by
 * string.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Configuration {

	public boolean hasPermission(SBMACLUser user, String resourceID, String permissionStr);
	public ACLResource getACLResource(String resourceStr);
	
}
