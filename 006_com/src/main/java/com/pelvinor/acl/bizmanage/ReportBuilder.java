/*
 * Declares a right test for a user on a named application and the lookup of the ACL resource kept
 * for that application.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface ReportBuilder
{
    public boolean hasPermission(SBMACLUser user, String applicationName, String right);
    public ACLResource getACLResource(String applicationName);
}
