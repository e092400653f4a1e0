/*
 * Validates the BizRules component license in three steps, each throwing a BizRulesException with
 * its own message code. The steps are: the license manager is available, a valid "BizRules"
 * license exists, and that license has not expired.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.license.manager.NLicense;
import com.pelvinor.license.manager.NLicenseManager;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;

/**
 * This class provides the method to check the license
 */
public class BRLicense {
    /**
     * Loads License Object
     * @throws BizRulesException thrown when error occurs 
     */
    public static void loadBRLicense() throws BizRulesException {
        // The manager is initialized before it is requested; a null manager is reported as an
        // initialization failure.
        NLicenseManager.init();
        NLicenseManager lm = NLicenseManager.getSBMLicenseManager();
        if (lm == null)
            throw BizRulesUtil
                    .createBRException(
                    			BRMessage.BM_BR15000,
                    			"License manager cannot be properly initialized. Please make sure the license file conf/license.xml is valid.");
        if (!lm.hasValidLicense("BizRules"))
            throw BizRulesUtil.createBRException(
            		BRMessage.BM_BR15001,
            		"Component license for BizRules is not found or not valid.");
        NLicense bplic = lm.getLicense("BizRules");
        // Expiration is checked separately, and only after hasValidLicense has passed.
        if (!bplic.validateExpiration())
            throw BizRulesUtil.createBRException(
            		BRMessage.BM_BR15002,
            		"Component license for BizRules is already expired.");

    }

}
