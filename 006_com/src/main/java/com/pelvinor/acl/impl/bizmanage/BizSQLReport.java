package com.pelvinor.acl.impl.bizmanage;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.SBMACLUtil;

/**
 * BizSQLReport resources of the component ACLManager.BIZMANAGE, checked on the ACL permission tables
 * (see SBMACLUtil); the last argument of a check is the action.
 */
public class BizSQLReport implements com.pelvinor.acl.bizmanage.BizSQLReport
{
    private static final String COMP = ACLManager.BIZMANAGE;
    private static final int TYPE = ACLManager.BIZSQLREPORT_RESOURCE_TYPE;

    public boolean hasPermission(SBMACLUser user, String reportName, String right)
    {
        return SBMACLUtil.hasPermission(user, COMP, TYPE, right, reportName);
    }

    public ACLResource getACLResource(String reportName)
    {
        return SBMACLUtil.getResource(COMP, TYPE, reportName);
    }
}
