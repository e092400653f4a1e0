/*
 * Answers ACL questions on Management.Analysis resources through BGUtil. When ACL checking is off,
 * every permission is granted. Otherwise BeanGuard decides whether the user, or one of the user's
 * groups, holds the right on Management.Analysis.<tenant>.<name> or on a resource above it. A
 * connector failure is logged and treated as denial. For getACLResource, a failure yields a
 * BGResource wrapping null.
 */
package com.pelvinor.acl.bgimpl.bizmanage;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

import java.util.ArrayList;
import java.util.List;

public class Analysis implements com.pelvinor.acl.bizmanage.Analysis {

    static final String RES_PREFIX = "Management.Analysis";
    /**
     * Used when a tenant is named, giving paths such as Management.Analysis.T1.
     */
    static final String RES_PREFIX_DOT = (RES_PREFIX + ".");

    /**
     * Returns a new empty list whatever the arguments, as PI does.
     */
    @Override
    public List getApprovedList(SBMACLUser user, String name, String right) {
        return new ArrayList();
    }

    @Override
    public boolean hasPermission(SBMACLUser user, String tenantName, String name, String right) {
        if (!ACLConfig.isCheck()) {
            return true;
        }

        boolean ret = false;

        try {
            // BGUtil reads the last argument as the resource type and the one before it as the
            // action. An "Any" tenant or name cuts the path there, e.g. tenant T1 with name Any
            // gives Management.Analysis.T1.
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, tenantName,
                    name, right, "Analysis");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    /**
     * type is not used; the path alone names the resource.
     */
    @Override
    public ACLResource getACLResource(String tenantName, String name, int type) {
        SBMResource ret = null;

        try {
            // A null tenantName or name throws here, inside the try, so the error is logged and a
            // BGResource around null is returned.
            if (tenantName.equals("Any")) {
                ret = BGUtil.getSBMResourceFromBG(RES_PREFIX, "Analysis");
            } else if (name.equals("Any"))
                ret = BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + tenantName, "Analysis");
            else
                ret = BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + tenantName, name,
                        "Analysis");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }
}
