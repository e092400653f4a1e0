package com.pelvinor.sbm.bpmportal.enums;

/**
 * This enum defines all the action which cab be performed on an application
 * e.g. install, uninstall, resume, refresh, suspend, publish, and unpublish.
 */
public enum ApplicationAction {
    /**
     * Each helper compares by identity, which is exact for enum constants. Renaming a constant
     * changes the string that name() returns and that valueOf() accepts.
     */
    INSTALL, UNINSTALL, RESUME, REFRESH, SUSPEND, PUBLISH, UNPUBLISH;

    /**
     * Helper method to check whether the action is equivalent to install or not.
     *
     * @return true if action is equivalent to install,
     *         false otherwise.
     */
    public boolean isInstall() {
        // A new action needs its own helper, because no helper here covers more than one constant.
        return this == INSTALL;
    }

    /**
     * Helper method to check whether the action is equivalent to uninstall or not.
     *
     * @return true if action is equivalent to uninstall,
     *         false otherwise.
     */
    public boolean isUnInstall() {
        return this == UNINSTALL;
    }

    /**
     * Helper method to check whether the action is equivalent to resume or not.
     *
     * @return true if action is equivalent to resume,
     *         false otherwise.
     */
    public boolean isResume() {
        return this == RESUME;
    }

    /**
     * Helper method to check whether the action is equivalent to refresh or not.
     *
     * @return true if action is equivalent to refresh,
     *         false otherwise.
     */
    public boolean isRefresh() {
        return this == REFRESH;
    }

    /**
     * Helper method to check whether the action is equivalent to suspend or not.
     *
     * @return true if action is equivalent to suspend,
     *         false otherwise.
     */
    public boolean isSuspend() {
        return this == SUSPEND;
    }

    /**
     * Helper method to check whether the action is equivalent to publish or not.
     *
     * @return true if action is equivalent to publish,
     *         false otherwise.
     */
    public boolean isPublish() {
        return this == PUBLISH;
    }

    /**
     * Helper method to check whether the action is equivalent to unpublish or not.
     *
     * @return true if action is equivalent to unpublish,
     *         false otherwise.
     */
    public boolean isUnPublish() {
        return this == UNPUBLISH;
    }
}
