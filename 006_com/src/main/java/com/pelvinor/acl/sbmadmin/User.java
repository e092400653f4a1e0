/*
 * Declares a user permission check taking on and a permission string, plus ACLResource lookup by
 * string.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface User {

	public boolean hasPermission(SBMACLUser userName, String on, String permission);
	public ACLResource getACLResource(String resourceStr);
	
}
