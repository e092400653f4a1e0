/*
 * Maps every DS check and resource onto SBMACLUtil. The leading string arguments form the dotted
 * resource path, which stops at the first "Any", and one trailing string is the action.
 */
package com.pelvinor.acl.impl.bizlogic;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * DS resources of the component ACLManager.BIZLOGIC, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class DS implements com.pelvinor.acl.bizlogic.DS
{
    private static final String COMP = ACLManager.BIZLOGIC;
    private static final int TYPE = ACLManager.DS_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String dsName, String action, String permission, String sec)
    {
        // Here sec is the action and the path has up to three levels. ("Orders", "read", "write",
        // "exec") checks "Orders.read.write" for action "exec", while "Any" as dsName checks the
        // whole DS type.
        return SBMACLUtil.hasPermission(user, COMP, TYPE, sec, dsName, action, permission);
    }

    public boolean hasPermission(SBMACLUser user, String dsName, String action, String permission)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, permission, dsName, action);
    }

    public boolean hasPermission(SBMACLUser user, String action, String permission)
    {
        // With only two strings the path is just action, and permission is the action that is
        // checked.
        return SBMACLUtil.hasPermission(user, COMP, TYPE, permission, action);
    }

    public ACLResource getACLResource(String dsName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, dsName);
    }

    public ACLResource getACLResource(String dsName, String dsScript)
    {
        return SBMACLUtil.getResource(COMP, TYPE, dsName, dsScript);
    }

    public ACLResource getACLResource(String dsName, String dsScript, String dsServer)
    {
        return SBMACLUtil.getResource(COMP, TYPE, dsName, dsScript, dsServer);
    }
}
