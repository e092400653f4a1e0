/*
 * Resolves permissions and ACL resources under Management.ManagementApp through BGUtil, tagged
 * ManagementApp. Lookup errors are logged via NLog.portal and turned into a false answer or a
 * BGResource around null; only errors from the config check or a null resource name escape.
 */
package com.pelvinor.acl.bgimpl.bizmanage;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class ManagementApp implements com.pelvinor.acl.bizmanage.ManagementApp {
    static final String RES_PREFIX = "Management.ManagementApp";

    @Override
    public boolean hasPermission(SBMACLUser user, String res, String act) {
        try {
            // Disabled checking short-circuits to true for any user and action.
            if (!ACLConfig.isCheck()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }

        boolean ret = false;

        // Because ret starts false, an exception here, including one from a null user, yields a
        // denial.
        try {
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, res,
                    act, "ManagementApp");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    @Override
    public ACLResource getACLResource(String resource) {
        SBMResource ret = null;

        String sreza = RES_PREFIX;
        // For resource "Edit" the name becomes Management.ManagementApp.Edit; "Any" keeps the bare
        // prefix.
        if (!resource.equals("Any")) {
            sreza = sreza + "." + resource;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "ManagementApp");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }
}
