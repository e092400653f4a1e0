/*
 * Declares a user permission check against an owner string, plus ACLResource lookup from a string.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Permission {
	
	public boolean hasPermission(SBMACLUser userName, String owner, String permission);
	public ACLResource getACLResource(String resourceStr);
}
