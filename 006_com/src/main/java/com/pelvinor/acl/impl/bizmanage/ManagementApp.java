package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * ManagementApp resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class ManagementApp implements com.pelvinor.acl.bizmanage.ManagementApp
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.MANAGEMENTAPP_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String applicationName, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, applicationName);
    }

    public ACLResource getACLResource(String applicationName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, applicationName);
    }
}
