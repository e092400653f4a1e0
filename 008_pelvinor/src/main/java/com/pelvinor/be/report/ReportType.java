package com.pelvinor.be.report;

/**
 * Report (analysis) types by the TYPE value stored in ANALYSIS; AnalysisManager.importAnalysis
 * stores imported analyses as 6.
 */
public enum ReportType {
    Imported(6);

    private final int intType;

    private ReportType(int intType) {
        this.intType = intType;
    }

    public int getIntType() {
        return intType;
    }
}
