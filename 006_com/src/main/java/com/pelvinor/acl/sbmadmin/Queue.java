/*
 * Declares a user permission check against a queue name, plus ACLResource lookup from a string.
 */
package com.pelvinor.acl.sbmadmin;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Queue {

	public boolean hasPermission(SBMACLUser userName, String queueName, String permission);
	public ACLResource getACLResource(String resourceStr);
	
}
