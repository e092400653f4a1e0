package com.pelvinor.sbm.bpmportal.enums;

/**
 * This enum defines the various file type available in the uploaded Report Template
 * e.g. Zip File which with macro enabled, .xlt(Template) and .xls file.
 */
public enum ExportTemplateFileType {
    /**
     * Nothing here ties a constant to a file extension; the helpers only compare identity.
     */
    MACRO, TEMPLATE, TEMPFILE;

    /**
     * Helper method to check whether the fileType is equivalent to zip or not.
     *
     * @return true if fileType is equivalent to zip,
     *         false otherwise.
     */
    public boolean isMacro() {
        // True only for MACRO, and likewise each helper is true for one constant.
        return this == MACRO;
    }

    /**
     * Helper method to check whether the fileType is equivalent to .xlt(template) or not.
     *
     * @return true if fileType is equivalent to .xlt(template),
     *         false otherwise.
     */
    public boolean isTemplate() {
        return this == TEMPLATE;
    }

    /**
     * Helper method to check whether the fileType is equivalent to .xls file or not.
     *
     * @return true if fileType is equivalent to .xls file,
     *         false otherwise.
     */
    public boolean isTempFile() {
        return this == TEMPFILE;
    }
}
