package com.pelvinor.acl.impl.bizlogic;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLConstraint;
import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

import java.util.List;

/**
 * Process instance resources (process name, then instance) of the component ACLManager.BIZLOGIC,
 * checked on the ACL permission tables (see SBMACLUtil) when the UMACL setting system.pi.checkacl
 * is true; the last argument of a check is the action.
 */
public class PI implements com.pelvinor.acl.bizlogic.PI
{
    private static final String COMP = ACLManager.BIZLOGIC;
    private static final int TYPE = ACLManager.PI_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String piName, String action, String permission)
    {
        if (!ACLConfig.isPICheck())
            return true;
        return SBMACLUtil.hasPermission(user, COMP, TYPE, permission, piName, action);
    }

    public boolean hasPermission(SBMACLUser user, String action, String permission)
    {
        if (!ACLConfig.isPICheck())
            return true;
        return SBMACLUtil.hasPermission(user, COMP, TYPE, permission, action);
    }

    public ACLResource getACLResource(String piName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, piName);
    }

    public ACLResource getACLResource(String piName, String piScript)
    {
        return SBMACLUtil.getResource(COMP, TYPE, piName, piScript);
    }

    /**
     * Always returns null, as the bgimpl class does; nothing calls it.
     */
    public ACLResource getACLResourceOfConstraint(String rt, ACLConstraint constraint)
    {
        return null;
    }

    /**
     * The instances of the process (or "Any") on which the user may take the action.
     */
    public List getApprovedList(SBMACLUser user, String piName, String permission)
    {
        return SBMACLUtil.getApprovedList(user, COMP, TYPE, permission, piName);
    }

    /**
     * The processes (or "Any") on whose instances the user may take the action.
     */
    public List getApprovedList(SBMACLUser user, String action)
    {
        return SBMACLUtil.getApprovedList(user, COMP, TYPE, action);
    }
}
