/*
 * Handles dashboard component access under Dashboard.Component, calling BGUtil with the label
 * Component. Resource names are one level deep and built from the second argument only, and the
 * permission check forwards an extra desc value to BGUtil after act. Lookup failures are logged
 * and yield false or a BGResource around null.
 */
package com.pelvinor.acl.bgimpl.dashboard;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class Component implements com.pelvinor.acl.dashboard.Component {

    static final String RES_PREFIX = "Dashboard.Component";
    static final String RES_PREFIX_DOT = (RES_PREFIX + ".");

    /**
     * categoryname plays no part in the name; zastupnik "Any" selects Dashboard.Component, while
     * "Chart" gives Dashboard.Component.Chart. A null zastupnik throws before the try.
     */
    @Override
    public ACLResource getACLResource(String categoryname, String zastupnik) {
        SBMResource ret = null;
        
        String sreza = RES_PREFIX;
        if (!zastupnik.equals("Any")) {
            sreza = RES_PREFIX_DOT + zastupnik;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "Component");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }

    @Override
    public boolean hasPermission(SBMACLUser user, String resource, String act,
            String desc) {
        try {
            // Disabled checking returns true before user is read.
            if (!ACLConfig.isCheck()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }
        
        boolean ret = false;

        try {
            // Any exception, one from a null user included, is logged and the result stays false.
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, resource, act,
                    desc, "Component");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

}
