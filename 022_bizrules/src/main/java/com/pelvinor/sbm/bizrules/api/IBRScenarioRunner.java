/*
 * Runs scenarios named by test class through runScenarios or, with no arguments, through
 * runScenariosInPackage; both return a BulkTestRunResult.
 */
package com.pelvinor.sbm.bizrules.api;

import com.pelvinor.sbm.bizrules.builder.BulkTestRunResult;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;

public interface IBRScenarioRunner
{
    public BulkTestRunResult runScenarios(String... testClass) throws BizRulesException;
    
    public BulkTestRunResult runScenariosInPackage() throws BizRulesException;
}
