package com.pelvinor.acl.impl.dashboard;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * Component resources of the component ACLManager.DASHBOARD, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class Component implements com.pelvinor.acl.dashboard.Component
{
    private static final String COMP = ACLManager.DASHBOARD;
    private static final int TYPE = ACLManager.COMPONENT_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String applicationName, String dashBoardName, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, applicationName, dashBoardName);
    }

    public ACLResource getACLResource(String applicationName, String dashBoardName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, applicationName, dashBoardName);
    }
}
