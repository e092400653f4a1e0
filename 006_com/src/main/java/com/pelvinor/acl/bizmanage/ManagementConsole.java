/*
 * Declares console access checks: whether a user holds any right at all, whether a user holds one
 * right under a filter, and resource lookup by name.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface ManagementConsole
{
    public boolean hasAnyPermission(SBMACLUser user);
    public boolean hasPermission(SBMACLUser user, String right, String filter);
    public ACLResource getACLResource(String name);
}
