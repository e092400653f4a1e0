/*
 * Maps report permission checks and resource lookups onto names under Management.Report, always
 * passing the label Report to BGUtil. The three-argument and four-argument hasPermission share one
 * shape: a config switch that can allow everything, then a guarded lookup that falls back to
 * false. The two getACLResource forms build a one- or two-level name and wrap whatever BGUtil
 * returns, null on failure, in a BGResource.
 */
package com.pelvinor.acl.bgimpl.bizmanage;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

import java.util.List;

public class Report implements com.pelvinor.acl.bizmanage.Report {

    static final String RES_PREFIX = "Management.Report";
    static final String RES_PREFIX_DOT = (RES_PREFIX + ".");

    @Override
    public List getApprovedList(SBMACLUser user, String res, String act) {
        return null;
    }

    public boolean hasPermission(SBMACLUser user, String res, String act) {
        try {
            if (!ACLConfig.isCheck()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }

        boolean ret = false;

        try {
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, res,
                    act, "Report");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    /**
     * Same flow as the three-argument check, with instance forwarded to BGUtil as an extra
     * argument after act.
     */
    @Override
    public boolean hasPermission(SBMACLUser user, String res, String act,
            String instance) {
        try {
            if (!ACLConfig.isCheck()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }

        boolean ret = false;

        try {
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, res,
                    act, instance, "Report");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    public ACLResource getACLResource(String resource) {
        SBMResource ret = null;

        String sreza = RES_PREFIX;
        // "Any" keeps the bare prefix; otherwise, for example, Sales gives
        // Management.Report.Sales; a null resource throws here, outside the try.
        if (!resource.equals("Any")) {
            sreza = RES_PREFIX_DOT + resource;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "Report");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }

    @Override
    public ACLResource getACLResource(String p, String sub) {
        SBMResource ret = null;

        try {
            // Picks one of three lookups: p "Any" uses the bare prefix and ignores sub; sub "Any"
            // uses Management.Report.p; otherwise p and sub are passed separately, so p Sales with
            // sub Q1 gives Management.Report.Sales plus Q1. A null p, or a null sub when p is not
            // Any, is caught and logged, unlike in the one-argument form.
            if (p.equals("Any")) {
                ret = BGUtil.getSBMResourceFromBG(RES_PREFIX, "Report");
            } else if (sub.equals("Any"))
                ret = BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + p, "Report");
            else
                ret = BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + p, sub,
                        "Report");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }
}
