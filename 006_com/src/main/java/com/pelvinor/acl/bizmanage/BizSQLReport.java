/*
 * Declares a right test for a user on a named report and the lookup of that report's ACL resource.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface BizSQLReport
{
    public boolean hasPermission(SBMACLUser user, String reportName, String right);
    public ACLResource getACLResource(String reportName);
}
