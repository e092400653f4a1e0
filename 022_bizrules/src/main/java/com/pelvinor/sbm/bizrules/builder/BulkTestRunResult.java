package com.pelvinor.sbm.bizrules.builder;

import java.io.Serializable;

/**
 * Outcome of running several scenarios: build errors (if any), one summary per scenario, the
 * rule coverage in percent and the names of the rules that never fired.
 */
public class BulkTestRunResult implements Serializable {

    public BuilderResult[] errors;
    public ScenarioResultSummary[] results;
    public int percentCovered;
    public String[] rulesNotCovered;

    public BulkTestRunResult(BuilderResult[] errors, ScenarioResultSummary[] results,
            int percentCovered, String[] rulesNotCovered) {
        this.errors = errors;
        this.results = results;
        this.percentCovered = percentCovered;
        this.rulesNotCovered = rulesNotCovered;
    }
}
