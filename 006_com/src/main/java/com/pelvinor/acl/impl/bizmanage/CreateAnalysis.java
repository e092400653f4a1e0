package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * CreateAnalysis resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class CreateAnalysis implements com.pelvinor.acl.bizmanage.CreateAnalysis
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.CREATE_ANALYSIS_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String applicationName, String appVerInfo, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, applicationName, appVerInfo);
    }

    public ACLResource getACLResource(String applicationName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, applicationName);
    }
}
