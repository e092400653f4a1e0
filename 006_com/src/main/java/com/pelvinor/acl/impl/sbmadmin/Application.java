package com.pelvinor.acl.impl.sbmadmin;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * Application resources of the component ACLManager.SBMADMIN, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class Application implements com.pelvinor.acl.sbmadmin.Application
{
    private static final String COMP = ACLManager.SBMADMIN;
    private static final int TYPE = ACLManager.APP_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String resourceID, String permissionID, String permissionStr)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, permissionStr, resourceID, permissionID);
    }

    public ACLResource getACLResource(String resourceStr, String resourceType)
    {
        return SBMACLUtil.getResource(COMP, TYPE, resourceStr, resourceType);
    }
}
