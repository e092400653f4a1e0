/*
 * Answers ACL questions on metric evaluation, under Management.EvaluateMetric, through BGUtil.
 * When ACL checking is off, the answer is always true. Otherwise BeanGuard decides on
 * Management.EvaluateMetric.<metric>.<filter>. Any connector exception is logged and leaves the
 * result false, or leaves the resource null.
 */
package com.pelvinor.acl.bgimpl.bizmanage;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class EvaluateMetric implements com.pelvinor.acl.bizmanage.EvaluateMetric {

    static final String RES_PREFIX = "Management.EvaluateMetric";

    @Override
    public boolean hasPermission(SBMACLUser user, String metricName, String filter, String right) {
        if (!ACLConfig.isCheck()) {
            return true;
        }

        boolean ret = false;

        try {
            // right is passed as the action, and the trailing EvaluateMetric as the resource type.
            // An "Any" metric or filter stops the path there.
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, metricName,
                    filter, right, "EvaluateMetric");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    @Override
    public ACLResource getACLResource(String resource) {
        SBMResource ret = null;

        // e.g. M1 becomes Management.EvaluateMetric.M1, and Any stays Management.EvaluateMetric. A
        // null resource fails before the try.
        String sreza = RES_PREFIX;
        if (!resource.equals("Any")) {
            sreza = sreza + "." + resource;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "EvaluateMetric");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }
}
