package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

import java.util.List;

/**
 * Report resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class Report implements com.pelvinor.acl.bizmanage.Report
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.REPORT_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String tenantName, String reportName, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, tenantName, reportName);
    }

    public ACLResource getACLResource(String tenantName, String reportName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, tenantName, reportName);
    }

    public List getApprovedList(SBMACLUser user, String tenantName, String right)
    {
        return SBMACLUtil.getApprovedList(user, COMP, TYPE, right, tenantName);
    }
}
