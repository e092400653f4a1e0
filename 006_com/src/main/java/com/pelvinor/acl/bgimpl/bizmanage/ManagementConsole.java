/*
 * Checks console permissions against resources named under Management.Dashboard, passing the label
 * Dashboard to BGUtil rather than the class name. The two lookups log failures and fall back to
 * false or to a BGResource wrapping null, while hasAnyPermission answers without any lookup.
 */
package com.pelvinor.acl.bgimpl.bizmanage;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class ManagementConsole implements com.pelvinor.acl.bizmanage.ManagementConsole {
  
    static final String RES_PREFIX = "Management.Dashboard";
    
    @Override
    public boolean hasPermission(SBMACLUser user, String res, String act) {
        
        try {
            // With ACL checking off, the answer is true before user is read.
            if (!ACLConfig.isCheck()) return true;
        } catch (Exception e) {
            throw e;
        }
        
        boolean ret = false;

        try {
            // Any exception, including one from a null user, is logged and leaves ret false.
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, res, act, "Dashboard");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    @Override
    public ACLResource getACLResource(String resource) {
        SBMResource ret = null;

        String sreza = RES_PREFIX;
        // A name like Edit becomes Management.Dashboard.Edit; resource must not be null, as this
        // comparison is outside the try.
        if (!resource.equals("Any")) {
            sreza = sreza + "." + resource;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "Dashboard");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }

    /**
     * Returns true for every user, whether or not ACLConfig checking is on.
     */
    @Override
    public boolean hasAnyPermission(SBMACLUser user) {
        return true;
    }
}
