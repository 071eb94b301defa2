// Replaces com.jidesoft.utils.Lm, the licence check of the commercial docking library (not served).
package com.jidesoft.utils;

public final class Lm {
    private Lm() {
    }

    /**
     * The replacement docking classes need no licence, so there is nothing to verify.
     */
    public static void verifyLicense(final String companyName, final String projectName, final String licenseKey) {
    }
}
