package com.pelvinor.acl.bizlogic;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

/**
 * The overloads take more and more scope arguments. Checks take none, a DS name, or a DS name plus
 * sec. Lookups take a DS name, then a script, then a server. The overload a caller picks decides
 * which resource is checked or returned.
 */
public interface DS {

	/**
	 * Known whether a user has a particular permission on a particular DS.
	 * @param user 
	 * @param dsName DS name
	 * @param action 
	 * @param permission
	 * @param sec
	 * @return true/false
	 */
	public boolean hasPermission(SBMACLUser user, String dsName, String action, String permission, String sec);

	/**
	 * Known whether a user has a particular permission on a particular DS.
	 * @param user 
	 * @param dsName DS name
	 * @param action 
	 * @param permission
	 * @return true/false
	 */

	public boolean hasPermission(SBMACLUser user, String dsName, String action, String permission);

	/**
	 * Known whether a user has a particular permission on a particular DS.
	 * @param user 
	 * @param action 
	 * @param permission
	 * @return true/false
	 */
	public boolean hasPermission(SBMACLUser user, String action, String permission);

	/**
	 * Get DS permission data from ACL impl.
	 * @param dsName DS name
	 * @return the ACL resource
	 */
	public ACLResource getACLResource(String dsName);

	/**
	 * Get DS permission data from ACL impl.
	 * @param dsName DS name
	 * @param dsScript DS script
	 * @return the ACL resource
	 */
	public ACLResource getACLResource(String dsName, String dsScript);
	
	/**
	 * Get DS permission data from ACL impl.
	 * @param dsName DS name
	 * @param dsScript DS script
	 * @param dsServer DS server
	 * @return the ACL resource
	 */
	public ACLResource getACLResource(String dsName, String dsScript, String dsServer);
}
