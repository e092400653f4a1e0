/*
 * Declares a right test for a user on a named application and the lookup of the matching ACL
 * resource.
 */
package com.pelvinor.acl.bizpulse;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface Rule
{
    public boolean hasPermission(SBMACLUser user, String appName, String right);
    public ACLResource getACLResource(String appName);
}
