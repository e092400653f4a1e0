package com.pelvinor.acl.bizlogic;

import com.pelvinor.acl.ACLConstraint;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

import java.util.List;

/**
 * Checks and lookups for PI, either across all processes or for one named process. A single
 * process can be narrowed further by script.
 */
public interface PI {

	/**
	 * To know whether a user has a particular permission on a particular Process & all items in them.
	 * @param user user
	 * @param piName PI name
	 * @param action action
	 * @param permission permission
	 * @return true/false
	 */
	public boolean hasPermission(SBMACLUser user, String piName, String action, String permission);

	/**
	 * To know whether a user has a particular permission.
	 * @param user user
	 * @param action action
	 * @param permission permission
	 * @return true/false
	 */
	public boolean hasPermission(SBMACLUser user, String action, String permission);

	/**
	 * Get PI permission data from ACL impl.
	 * @param piName PI name
	 * @return the ACL resource
	 */
	public ACLResource getACLResource(String piName);

	/**
	 * Get PI permission data from ACL impl.
	 * @param piName PI name
     * @param piScript PI script
	 * @return the ACL resource
	 */
	public ACLResource getACLResource(String piName, String piScript);
	
	/**
	 * Returns the resource for the given constraint; rt is passed through as given.
	 */
	public ACLResource getACLResourceOfConstraint(String rt, ACLConstraint constraint);
	
	/**
	 * The list is untyped, so callers must cast its elements.
	 */
	public List getApprovedList(SBMACLUser user, String action, String permission);

	/**
	 * Same as above, but without a permission argument.
	 */
	public List getApprovedList(SBMACLUser user, String action);
}
