/*
 * Holds a scenario run result together with an audit log that starts empty.
 */
package com.pelvinor.sbm.bizrules.builder;

import java.util.ArrayList;
import java.util.List;

public class SingleScenarioResult {
    public ScenarioRunResult result;
    public List<String[]> auditLog;

    public SingleScenarioResult() {
        auditLog = new ArrayList<String[]>();
    }
}
