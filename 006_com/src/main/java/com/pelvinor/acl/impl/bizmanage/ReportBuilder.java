package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * ReportBuilder resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class ReportBuilder implements com.pelvinor.acl.bizmanage.ReportBuilder
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.REPORTBUILDER_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String applicationName, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, applicationName);
    }

    public ACLResource getACLResource(String applicationName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, applicationName);
    }
}
