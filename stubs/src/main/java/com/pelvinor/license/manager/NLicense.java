/*
 * Stands in for the Pelvinor licence manager, which is not in the checkout. No licence file or key
 * exists, so this stand-in always refuses: no component has a valid licence, none is unexpired and
 * none has a licence type, whatever the start, settings or date. Only the members that the code calls.
 */
package com.pelvinor.license.manager;

/** A component licence that fails every check. */
public class NLicense {
    NLicense() {
    }

    /** Always false: the licence counts as expired. */
    public boolean validateExpiration() {
        return false;
    }

    /** Always false: the licence is of no type. */
    public boolean validateLicenseType(String licenseType) {
        return false;
    }
}
