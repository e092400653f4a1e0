package com.pelvinor.sbm.bpmportal.enums;

/**
 * ExecutionStatus enum defines the possible values of the execution ExecutionStatus e.g. Success, Partial Success, Failure.
 */
public enum ExecutionStatus {
    /**
     * No toString override, so the strings are the constant names.
     */
    SUCCESS, PARTIAL_SUCCESS, FAILURE;

    /**
     * Method which should be used to get the string value of this enum
     * e.g. PARTIAL_SUCCESS.getValue() would return "PARTIAL_SUCCESS".
     *
     * @return String value of the enum object.
     */
    public String getValue() {
        // This equals name() only while toString() is not overridden.
        return toString();
    }

    /**
     * Helper method to check for SUCCESS status
     *
     * @return true if status is SUCCESS,
     *         false if status is PARTIAL_SUCCESS or FAILURE.
     */
    public boolean isSuccess() {
        // Each check is true for exactly one of the three constants.
        return this == SUCCESS;
    }

    /**
     * Helper method to check for PARTIAL_SUCCESS status
     *
     * @return true if status is PARTIAL_SUCCESS,
     *         false if status is SUCCESS or FAILURE.
     */
    public boolean isPartialSuccess() {
        return this == PARTIAL_SUCCESS;
    }

    /**
     * Helper method to check for FAILURE status
     *
     * @return true if status is FAILURE,
     *         false if status is SUCCESS or PARTIAL_SUCCESS.
     */
    public boolean isFailure() {
        return this == FAILURE;
    }
}
