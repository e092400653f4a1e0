package com.pelvinor.acl.impl.bizpulse;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * Infopad resources of the component ACLManager.BIZPULSE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class Infopad implements com.pelvinor.acl.bizpulse.Infopad
{
    private static final String COMP = ACLManager.BIZPULSE;
    private static final int TYPE = ACLManager.INFOPAD_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String appName, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, appName);
    }

    public ACLResource getACLResource(String appName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, appName);
    }
}
