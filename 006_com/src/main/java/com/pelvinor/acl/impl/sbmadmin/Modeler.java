package com.pelvinor.acl.impl.sbmadmin;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * Modeler resources of the component ACLManager.SBMADMIN, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class Modeler implements com.pelvinor.acl.sbmadmin.Modeler
{
    private static final String COMP = ACLManager.SBMADMIN;
    private static final int TYPE = ACLManager.MODELER_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String name, String permission)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, permission, name);
    }

    public ACLResource getACLResource(String resourceStr)
    {
        return SBMACLUtil.getResource(COMP, TYPE, resourceStr);
    }
}
