package com.pelvinor.acl;

import com.pelvinor.acl.impl.SBMACLGroup;
import com.pelvinor.acl.impl.SBMACLUser;

/**
 * Looks up and creates permissions. Each lookup by user or group has a form covering all
 * components and a form limited to one component name.
 */
public interface ACLPermissionManager {

	/**
	 * This method returns all the permissions in the system.
	 * @return an array of permissions. If no permissions, an empty array is returned.
	 */
	ACLPermission[] getAllACLPermissions();
	
	/**
	 * This method returns all the permissions of component in the system.
	 * @return an array of permissions or empty array.
	 */
	ACLPermission[] getAllACLPermissions(String compName);
	
	/**
	 * This method returns the permissions of the user whose name is userName.
	 * @return an array of permissions.
	 */
	ACLPermission[] getACLPermissionsOfUser(String userName);
	
	/**
	 * This method returns the permissions of the user whose name is userName, for the component.
	 * @return an array of permissions.
	 */
	ACLPermission[] getACLPermissionsOfUser(String userName, String compName);
	
	/**
	 * This method returns the permissions of the group whose name is groupName.
	 * @return an array of permissions, or empty array.
	 */
	ACLPermission[] getACLPermissionsOfGroup(String groupName);
	
	/**
	 * This method returns the permissions of the group whose name is groupName, for the component.
	 * @return an array of permissions, or empty array.
	 */
	ACLPermission[] getACLPermissionsOfGroup(String groupName, String compName);
	
	/**
	 * This method creates a new permission to the system.
	 * @param compName the component name of the permission.
	 * @param permName the permission name.
	 * @param permResType the resource type of the permission.
	 * @param permAction the permission action.
	 */
	ACLPermission createPermission(String compName, String permName, ACLResource permResType, String permAction);
	
	/**
	 * This method retrieves the constraint to a permission.
	 * @param compName the component name of the permission.
	 * @param permName the permission name.
	 * @return permission constraint or null.
	 */
	ACLConstraint getACLConstraint(String compName, String permName);
	
	/**
	 * These overloads take the user or group object instead of its name. Like the name-based
	 * forms, they return the permissions of that user or group.
	 */
	public ACLPermission[] getACLPermissionsOfUser(SBMACLUser u);
	
	public ACLPermission[] getACLPermissionsOfGroup(SBMACLGroup g);
	 
}
