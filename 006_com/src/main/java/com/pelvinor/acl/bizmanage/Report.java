/*
 * Declares report access checks: a user's right on a tenant's named report, resource lookup by
 * tenant and name, and a list for a user, report name and right.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

import java.util.List;

public interface Report
{
    public boolean hasPermission(SBMACLUser user, String tenantName, String reportName, String right);
    public ACLResource getACLResource(String tenantName, String reportName);

    public List getApprovedList(SBMACLUser user, String reportName, String right);
}
