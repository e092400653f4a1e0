/*
 * Declares a right test on a dashboard within an application, and the lookup of the ACL resource
 * for that application and dashboard pair.
 */
package com.pelvinor.acl.dashboard;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Component
{
    public boolean hasPermission(SBMACLUser user, String applicationName, String dashBoardName, String right);
    public ACLResource getACLResource(String applicationName, String dashBoardName);
}
