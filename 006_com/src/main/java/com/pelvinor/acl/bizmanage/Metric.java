/*
 * Declares metric access checks: a user's right on a tenant's named metric, resource lookup by
 * tenant, name and int type, and a list for a user, metric name and right.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

import java.util.List;

public interface Metric
{
    public boolean hasPermission(SBMACLUser user, String tenantName, String metricName, String right);
    public ACLResource getACLResource(String tenantName, String metricName, int type);

    public List getApprovedList(SBMACLUser user, String metricName, String right);
}
