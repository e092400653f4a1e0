package com.pelvinor.license.manager;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The checks BLUtil.loadLicense (and the archiver, BizRules and DMS) make, in their order: each
 * must refuse, since no licence exists.
 */
public class NLicenseManagerTest {
    @Test
    public void everyLicenceCheckRefuses() {
        NLicenseManager.init();
        NLicenseManager mgr = NLicenseManager.getSBMLicenseManager();
        assertFalse(mgr.hasValidLicense("BizLogic"));
        NLicense lic = mgr.getLicense("BizLogic");
        assertFalse(lic.validateExpiration());
        assertFalse(lic.validateLicenseType("EnterpriseCloud"));
        assertFalse(lic.validateLicenseType("Evaluation"));
    }
}
