/*
 * Declares a user permission check on a resource, and lookup of its ACLResource by string and
 * type.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Application {
	
	public boolean hasPermission(SBMACLUser user, String resourceID,
			String permissionID, String permissionStr);
	public ACLResource getACLResource(String resourceStr, String resourceType );

}
