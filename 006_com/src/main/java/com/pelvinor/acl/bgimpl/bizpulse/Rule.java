/*
 * Resolves BPM Events.Rule permissions and resources through BGUtil with the label Rule. The
 * config check runs first and may allow everything; after that, a BGUtil failure is logged and
 * becomes false or a BGResource holding null.
 */
package com.pelvinor.acl.bgimpl.bizpulse;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class Rule implements com.pelvinor.acl.bizpulse.Rule {

    static final String RES_PREFIX = "BPM Events.Rule";
    /**
     * Prefix ending in a dot, ready for child names such as Edit to give BPM Events.Rule.Edit.
     */
    static final String RES_PREFIX_DOT = (RES_PREFIX + ".");

    @Override
    public boolean hasPermission(SBMACLUser user, String res, String act) {
        try {
            // Skips the BGUtil call entirely when ACL checking is disabled.
            if (!ACLConfig.isCheck()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }

        boolean ret = false;

        try {
            // Since ret is preset to false, a thrown lookup or a null user reads as denied.
            ret = BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, res,
                    act, "Rule");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return ret;
    }

    @Override
    public ACLResource getACLResource(String resource) {
        SBMResource ret = null;

        String sreza = RES_PREFIX;
        // Only the exact string "Any" selects the bare prefix, because the comparison is
        // case-sensitive.
        if (!resource.equals("Any")) {
            sreza = RES_PREFIX_DOT + resource;
        }

        try {
            ret = BGUtil.getSBMResourceFromBG(sreza, "Rule");
        } catch (Exception e) {
            NLog.portal.error(e);
        }
        return new BGResource(ret);
    }

}
