/*
 * Checks the BizPulse licence in three steps, each failing with its own LogException code: the
 * licence manager must be obtained after init, it must report a valid BizPulse licence, and that
 * licence must not have expired.
 */
package com.pelvinor.sbm.bizpulse.util.config;

import com.pelvinor.license.manager.NLicense;
import com.pelvinor.license.manager.NLicenseManager;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;

/**
 * The licence check of the BizPulse engine.
 */
public class BPLicense {
    /**
     * Fails unless the licence manager holds a valid, unexpired licence for BizPulse.
     */
    public static void loadBPLicense() throws LogException {
        NLicenseManager.init();
        NLicenseManager lm = NLicenseManager.getSBMLicenseManager();
        // A null manager after init is reported as error 390.
        if (lm == null)
            throw new LogException("BizPulse_ERR_390",
                    "License manager cannot be properly initialized. Please make sure the license file conf/license.xml is valid.");
        if (!lm.hasValidLicense("BizPulse"))
            throw new LogException("BizPulse_ERR_391", "Component license for BizPulse is not found or not valid.");
        NLicense bplic = lm.getLicense("BizPulse");
        // Expiry is checked separately from validity, and only after hasValidLicense has
        // succeeded.
        if (!bplic.validateExpiration())
            throw new LogException("BizPulse_ERR_392", "Component license for BizPulse is already expired.");
    }
}
