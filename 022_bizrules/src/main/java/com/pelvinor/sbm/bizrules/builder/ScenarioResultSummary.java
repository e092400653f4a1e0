/*
 * Serializable record of one scenario run: counts of failed and total expectations plus the
 * scenario's name, description and uuid, all public and mutable.
 */
package com.pelvinor.sbm.bizrules.builder;

import java.io.Serializable;

/**
 * Outcome of one scenario run: failed and total expectations.
 */
public class ScenarioResultSummary implements Serializable {

    public int failures;
    public int total;
    public String scenarioName;
    public String scenarioDescription;
    public String uuid;

    public ScenarioResultSummary(int failures, int total, String scenarioName,
            String scenarioDescription, String uuid) {
        this.failures = failures;
        this.total = total;
        this.scenarioName = scenarioName;
        this.scenarioDescription = scenarioDescription;
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Example: name "checkout" with 2 failures of 5 prints "checkout: 2 failure(s) of 5".
        return scenarioName + ": " + failures + " failure(s) of " + total;
    }
}
