/*
 * Declares analysis access checks: a user's right on a tenant's named analysis, resource lookup by
 * tenant, name and int type, and a list for a user, name and right.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

import java.util.List;

public interface Analysis
{
    public boolean hasPermission(SBMACLUser user, String tenantName, String analysisName, String right);
    public ACLResource getACLResource(String tenantName, String analysisName, int type);

    public List getApprovedList(SBMACLUser user, String analysisName, String right);
}
