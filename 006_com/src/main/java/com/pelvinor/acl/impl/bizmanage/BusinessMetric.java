package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * BusinessMetric resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class BusinessMetric implements com.pelvinor.acl.bizmanage.BusinessMetric
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.BUSINESSMETRIC_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String metricName, String filter, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, metricName, filter);
    }

    public ACLResource getACLResource(String metricName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, metricName);
    }
}
