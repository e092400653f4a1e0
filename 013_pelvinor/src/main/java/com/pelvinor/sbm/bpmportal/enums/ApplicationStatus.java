package com.pelvinor.sbm.bpmportal.enums;

/**
 * This enum defines all the possible status of an application
 * e.g. Ready To Install, Installed, Suspended, and Deprecated.
 */
public enum ApplicationStatus {
    /**
     * The helpers compare by identity, so each one is true for exactly one constant. Renaming a
     * constant changes the string that valueOf() accepts.
     */
    READY_TO_INSTALL, INSTALLED, SUSPENDED, DEPRECATED;

    /**
     * Helper method to check whether the status is equivalent to Ready To Install or not.
     *
     * @return true if status is equivalent to Ready To Install,
     *         false otherwise.
     */
    public boolean isReadyToInstall() {
        return this == READY_TO_INSTALL;
    }

    /**
     * Helper method to check whether the status is equivalent to Installed or not.
     *
     * @return true if status is equivalent to Installed,
     *         false otherwise.
     */
    public boolean isInstalled() {
        return this == INSTALLED;
    }

    /**
     * Helper method to check whether the status is equivalent to Suspended or not.
     *
     * @return true if status is equivalent to Suspended,
     *         false otherwise.
     */
    public boolean isSuspended() {
        return this == SUSPENDED;
    }

    /**
     * Helper method to check whether the status is equivalent to Deprecated or not.
     *
     * @return true if status is equivalent to Deprecated,
     *         false otherwise.
     */
    public boolean isDeprecated() {
        return this == DEPRECATED;
    }
}
