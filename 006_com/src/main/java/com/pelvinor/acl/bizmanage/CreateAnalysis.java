/*
 * Declares a right test on a named application that also takes version information, and the lookup
 * of that application's ACL resource.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface CreateAnalysis
{
    public boolean hasPermission(SBMACLUser user, String applicationName, String appVerInfo, String right);
    public ACLResource getACLResource(String applicationName);
}
