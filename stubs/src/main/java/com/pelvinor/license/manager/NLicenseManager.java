/*
 * Stands in for the Pelvinor licence manager, which is not in the checkout. No licence file or key
 * exists, so this stand-in always refuses: no component has a valid licence, none is unexpired and
 * none has a licence type, whatever the start, settings or date. Only the members that the code calls.
 */
package com.pelvinor.license.manager;

/** Licence manager that holds no licence. */
public class NLicenseManager {
    private static final NLicenseManager SBM_MANAGER = new NLicenseManager();

    private NLicenseManager() {
    }

    /** Nothing to read: there is no licence file. */
    public static void init() {
    }

    public static NLicenseManager getSBMLicenseManager() {
        return SBM_MANAGER;
    }

    /** Always false: no component is licensed. */
    public boolean hasValidLicense(String component) {
        return false;
    }

    /** A licence that passes no check, for any component. */
    public NLicense getLicense(String component) {
        return new NLicense();
    }
}
