package com.pelvinor.acl.bizlogic;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

/**
 * Checks cover all Worksteps at once. Lookups still take a single PT name.
 */
public interface PT {

	/**
	 * To know whether a user has a particular permission on all Worksteps.
	 * @param user user
	 * @param action action
	 * @param permission permission
	 * @return true/false
	 */
	public boolean hasPermission(SBMACLUser user, String action, String permission);

	/**
	 * Get PT permission data from ACL impl.
	 * @param ptName PT name
	 * @return the ACL resource
	 */
	public ACLResource getACLResource(String ptName);

}
