/*
 * Declares a boolean check of a named permission for a user on an app, plus ACLResource lookup.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Modeler {

	public boolean hasPermission(SBMACLUser userName, String appName, String permission);
	public ACLResource getACLResource(String resourceStr);
	
}
