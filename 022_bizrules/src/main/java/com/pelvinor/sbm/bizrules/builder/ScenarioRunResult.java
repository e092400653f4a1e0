package com.pelvinor.sbm.bizrules.builder;

import org.drools.guvnor.client.modeldriven.testing.Scenario;

/**
 * Pairs the build results of a package with the scenario that was run.
 */
public class ScenarioRunResult {

	
    /**
     * results of the package building (ie compile errors etc).
     */
    public BuilderResult[] errors;
    
	/**
	 * 
	 * the scenario being run.
	 */
	  public Scenario scenario;

	
	public ScenarioRunResult() {
	}
	
	public ScenarioRunResult(BuilderResult[] errors, Scenario sc) {
		this.errors = errors;
		this.scenario = sc;
	}
	
	

}
