package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * ManagementConsole resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class ManagementConsole implements com.pelvinor.acl.bizmanage.ManagementConsole
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.MANAGEMENTCONSOLE_RESOURCE_TYPE;

    public boolean hasAnyPermission(SBMACLUser user)
    {
        return SBMACLUtil.hasAnyPermission(user, COMP, TYPE);
    }

    public boolean hasPermission(SBMACLUser user, String name, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, name);
    }

    public ACLResource getACLResource(String name)
    {
        return SBMACLUtil.getResource(COMP, TYPE, name);
    }
}
