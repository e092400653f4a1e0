/*
 * Answers ReportBuilder permission and resource requests by building names under
 * Management.ReportBuilder and calling BGUtil with the label ReportBuilder. Errors in the BGUtil
 * calls are logged and give false or a BGResource around null.
 */
package com.pelvinor.acl.bgimpl.bizmanage;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class ReportBuilder implements com.pelvinor.acl.bizmanage.ReportBuilder {

    static final String RES_PREFIX = "Management.ReportBuilder";

    @Override
    public boolean hasPermission(SBMACLUser user, String res, String act) {
        try {
            // Turning ACL checking off lets every call through; an exception from isCheck is
            // rethrown to the caller unchanged.
            if (!ACLConfig.isCheck()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }

        boolean ret = false;

        try {
            // ret stays false if this throws, so a lookup failure and a null user both read as no
            // permission.
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, res,
                    act, "ReportBuilder");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    @Override
    public ACLResource getACLResource(String resource) {
        SBMResource ret = null;

        String sreza = RES_PREFIX;
        // "Any" addresses the prefix itself; otherwise "Edit" yields
        // Management.ReportBuilder.Edit.
        if (!resource.equals("Any")) {
            sreza = sreza + "." + resource;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "ReportBuilder");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }

}
