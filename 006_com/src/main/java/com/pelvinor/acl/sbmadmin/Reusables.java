/*
 * Declares a user permission check against the on string, plus ACLResource lookup from a string.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Reusables {
	
	public boolean hasPermission(SBMACLUser userName, String on, String permission);
	public ACLResource getACLResource(String resourceStr);
	
}
