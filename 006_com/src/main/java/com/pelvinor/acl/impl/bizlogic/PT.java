package com.pelvinor.acl.impl.bizlogic;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * PT resources of the component ACLManager.BIZLOGIC, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class PT implements com.pelvinor.acl.bizlogic.PT
{
    private static final String COMP = ACLManager.BIZLOGIC;
    private static final int TYPE = ACLManager.PT_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String name, String action)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, action, name);
    }

    public ACLResource getACLResource(String ptName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, ptName);
    }
}
