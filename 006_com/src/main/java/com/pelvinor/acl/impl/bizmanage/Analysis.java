package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

import java.util.List;

/**
 * Analysis resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class Analysis implements com.pelvinor.acl.bizmanage.Analysis
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.ANALYSIS_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String tenantName, String analysisName, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, tenantName, analysisName);
    }

    /**
     * type: the resource type the resource gets (the type constant of ACLManager).
     */
    public ACLResource getACLResource(String tenantName, String analysisName, int type)
    {
        return SBMACLUtil.getResource(COMP, type, tenantName, analysisName);
    }

    public List getApprovedList(SBMACLUser user, String tenantName, String right)
    {
        return SBMACLUtil.getApprovedList(user, COMP, TYPE, right, tenantName);
    }
}
