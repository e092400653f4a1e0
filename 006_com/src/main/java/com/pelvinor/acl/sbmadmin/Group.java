/*
 * Declares a user permission check against a group name, plus ACLResource lookup by group name.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Group {
	
	public boolean hasPermission(SBMACLUser userName, String groupName, String permission);
	public ACLResource getACLResource(String groupName);
	
}
