/*
 * Answers access questions for resources under the Management.BizSQLReport prefix by delegating to
 * BGUtil with the label BizSQLReport. When a BGUtil lookup fails, the error is logged:
 * hasPermission then answers false, and getACLResource wraps a null resource in a BGResource.
 */
package com.pelvinor.acl.bgimpl.bizmanage;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class BizSQLReport implements com.pelvinor.acl.bizmanage.BizSQLReport {
    static final String RES_PREFIX = "Management.BizSQLReport";
    /**
     * The prefix with a trailing dot, so a child name such as Edit becomes
     * Management.BizSQLReport.Edit.
     */
    static final String RES_PREFIX_DOT = (RES_PREFIX + ".");

    @Override
    public boolean hasPermission(SBMACLUser user, String res, String act) {
        try {
            // When checking is switched off, every request is allowed before the user is read; an
            // exception from the config check reaches the caller rather than being logged.
            if (!ACLConfig.isCheck()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }

        boolean ret = false;
        
        try {
            // A null user or any failure in the lookup lands in the catch below, so ret keeps its
            // false value.
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, res,
                    act, "BizSQLReport");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    @Override
    public ACLResource getACLResource(String resource) {
        SBMResource ret = null;
        
        String sreza = RES_PREFIX;
        // "Any" selects the prefix resource itself; resource must not be null, because this equals
        // runs outside the try.
        if (!resource.equals("Any")) {
            sreza = RES_PREFIX_DOT + resource;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "BizSQLReport");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }
}
