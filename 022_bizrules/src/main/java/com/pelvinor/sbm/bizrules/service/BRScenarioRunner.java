/*
 * Runs the test scenarios stored with rulesets against the compiled rules and reports pass/fail
 * counts plus rule coverage. Construction loads the named rulesets through either a file-folder or
 * a database package builder and sets the scenario-type resources aside. It compiles all loaded
 * resources, plus the builder's auxiliary resources, into one package and prepares a class type
 * resolver from that package. Each run unmarshals the chosen scenarios from XML and executes each
 * one in a new stateful session from the builder's rule base. All firings feed one shared coverage
 * listener, so the coverage figure spans the whole batch. Failures are rethrown as
 * BizRulesException with a message code.
 */
package com.pelvinor.sbm.bizrules.service;

import com.pelvinor.sbm.bizrules.api.IBRScenarioRunner;
import com.pelvinor.sbm.bizrules.builder.BulkTestRunResult;
import com.pelvinor.sbm.bizrules.builder.ScenarioResultSummary;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.util.BRFilePackageBuilder;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BRPackageBuilder;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;
import com.pelvinor.sbm.bizrules.util.IResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.drools.SessionConfiguration;
import org.drools.base.ClassTypeResolver;
import org.drools.common.InternalWorkingMemory;
import org.drools.compiler.PackageBuilder;
import org.drools.compiler.PackageRegistry;
import org.drools.guvnor.client.modeldriven.testing.Scenario;
import org.drools.guvnor.server.util.ScenarioXMLPersistence;
import org.drools.rule.JavaDialectRuntimeData;
import org.drools.runtime.rule.ConsequenceException;
import org.drools.testframework.RuleCoverageListener;
import org.drools.testframework.ScenarioRunner;

public class BRScenarioRunner implements IBRScenarioRunner{
	
	/**
	 * Used to compile the package and later, through the factory, to supply the rule base for
	 * every scenario session.
	 */
	private BRPackageBuilder brBuilder;
	/**
	 * Scenario resources in load order; filterScenario returns this very list when no names are
	 * given.
	 */
	private List<IResource> scenarios;
	private org.drools.rule.Package pkg; //built from the loaded resources plus the auxiliary resources
	/**
	 * Passed to ScenarioRunner so fact type names in scenarios can be resolved to classes.
	 */
	private ClassTypeResolver res;
	
	/**
	 * setKeepReference(false) asks the rule base not to keep a reference to each session made
	 * here.
	 */
	private final IInternalWorkingMemoryFactory factory = new IInternalWorkingMemoryFactory(){
		public InternalWorkingMemory newInternalWorkingMemory() {
			SessionConfiguration conf = new SessionConfiguration(); conf.setKeepReference(false);								
			return (InternalWorkingMemory)brBuilder.getRuleBase().newStatefulSession(conf, null);
		}
	};

	/**
	 * Scenarios are picked out before the auxiliary resources are appended, so only the named
	 * rulesets' resources can become runnable scenarios. The resolver is built last because it
	 * needs the builder's registry entry for the compiled package.
	 */
	private BRScenarioRunner(BRPackageBuilder brBuilder, String... ruleSetNames) throws BizRulesException{
		this.brBuilder = brBuilder;
		
		// This list is appended to below, so createResource must return a modifiable list.
		List<IResource> ress = brBuilder.createResource(ruleSetNames);
		scenarios = new ArrayList<IResource>();
		for (IResource res : ress )
			if (res.getRulesetType() == RulesetType.SCEN ) scenarios.add(res);
		
		ress.addAll(brBuilder.getAuxiliaryResources());
		pkg = brBuilder.createPackage(ress);		
		res = createClassTypeResolver(pkg, brBuilder.getPackageBuilder());
	}
	
	/**
	 * create a BRScenarioRunner from a rule file folder.
	 * @param ruleFolder file system folder where rule files are located.
	 */
	public static BRScenarioRunner createScenarioRunner(File ruleFolder, String... ruleSetNames) throws BizRulesException{
		BRScenarioRunner ret = new BRScenarioRunner(new BRFilePackageBuilder(ruleFolder), ruleSetNames);
		return ret;
	}
	
	/**
	 * create BRScenarioRunner using rule database.
	 */
	public static BRScenarioRunner createScenarioRunner(long projId, String... ruleSetNames) throws BizRulesException{
		BRScenarioRunner ret = new BRScenarioRunner(new BRDatabasePackageBuilder(projId), ruleSetNames);
		return ret;
	}
	
	/**
	 * The requested names go into the error so the caller sees which run failed.
	 */
	public BulkTestRunResult runScenarios(String... scenarioNames) throws BizRulesException{
		try {
			return runScenarios0(scenarioNames);
		} catch (Exception e) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15301, e, Arrays.asList(scenarioNames));
		}
	}
	
	/**
	 * With no names, filterScenario selects every scenario that was loaded.
	 */
	public BulkTestRunResult runScenariosInPackage() throws BizRulesException{
		try {
			return runScenarios0();
		} catch (Exception e) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15302, e);
		}		
	}
	
	/**
	 * The resolver's imports are the package's own imports, each global's type name, and a
	 * wildcard for the package itself. For example, package com.x.rules adds com.x.rules.*.
	 * Classes are loaded through the package's java dialect class loader.
	 */
	private static ClassTypeResolver createClassTypeResolver(org.drools.rule.Package bin, PackageBuilder builder){
		Set<String> imps = bin.getImports().keySet();
		Set<String> allImps = new HashSet<String>(imps);
		
        if(bin.getGlobals() != null)
            for(Iterator iterator = bin.getGlobals().keySet().iterator(); iterator.hasNext(); allImps.add(bin.getGlobals().get(iterator.next())));        
		
        allImps.add((new StringBuilder()).append(bin.getName()).append(".*").toString());
		
		ClassLoader cl = getJavaDialectClassLoader(builder, bin.getName());
		return new ClassTypeResolver(allImps, cl);
	}
	
	/**
	 * Assumes the builder holds a registry entry for packageName that has java dialect runtime
	 * data.
	 */
	private static ClassLoader getJavaDialectClassLoader(PackageBuilder builder, String packageName){
		PackageRegistry pkgRegistry = builder.getPackageRegistry(packageName);
		
		JavaDialectRuntimeData dialect = (JavaDialectRuntimeData)pkgRegistry.getDialectRuntimeRegistry().getDialectData("java");
		
		return dialect.getClassLoader();
	}
	
	static BRRepositoryService repo() throws BizRulesException{
		return (BRRepositoryService)BRSessionService.getRepository();
	}
	
	private interface IInternalWorkingMemoryFactory{
		public InternalWorkingMemory newInternalWorkingMemory();
	}
	

    /**
     * Wraps a scenario failure with a readable message; runScenarios0 then wraps it again in a
     * BizRulesException.
     */
    public static class DetailedSerializableException extends Exception
    {

        public DetailedSerializableException(String msg, Exception e)
        {
            super(msg, e);
        }
    }
	
	private BulkTestRunResult runScenarios0(String... scenarioNames) throws BizRulesException{
		try{
			java.util.List<ScenarioResultSummary> resultSummaries = new ArrayList<ScenarioResultSummary>();			
			// One listener for the whole run, seeded with every rule name in the package, so
			// unfired rules and the percentage reflect all scenarios together.
			RuleCoverageListener coverage = new RuleCoverageListener(expectedRules(pkg));
			
			for(IResource scenario : filterScenario(scenarioNames)){
				Scenario sc = ScenarioXMLPersistence.getInstance().unmarshal(new String(scenario.getContent()));
				BizRulesConfig.getLogger().info(">> run scenario: " + scenario.getName());
				// Running mutates sc with its results, so the counts must be read afterwards.
				runScenario(sc, coverage);
				
				// totals holds the failure count and then the total expectation count, as returned
				// by countFailuresTotal.
				int totals[] = sc.countFailuresTotal();
				resultSummaries.add(new ScenarioResultSummary(totals[0], totals[1], scenario.getName(), "", ""));				
			}
			
			return newBulkTestRunResult(resultSummaries, coverage);
			
		}catch(Exception e){
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15303, e, Arrays.asList(scenarioNames));
		}
	}
	
	/**
	 * Null or empty names mean all scenarios. Any unknown name aborts the whole run: with only "a"
	 * loaded, names ["a","zz"] throw BM_BR15304 listing ["zz"], and nothing runs.
	 */
	private List<IResource> filterScenario(String... scenarioNames) throws BizRulesException{
		if (scenarioNames == null || scenarioNames.length == 0) return scenarios;
		else {
			List<IResource> filteredScenarios = new ArrayList<IResource>();
			List<String> unfoundScenarioNames = new ArrayList<String>();
			for(String scenarioName : scenarioNames){
				IResource scen = findScenario(scenarioName);
				if ( scen != null ) filteredScenarios.add(scen);
				else unfoundScenarioNames.add(scenarioName);
			}
			if ( unfoundScenarioNames.size() != 0 )
				throw BizRulesUtil.createBRException(BRMessage.BM_BR15304, unfoundScenarioNames);
			else return filteredScenarios;
		}
	}
	
	/**
	 * Exact, case-sensitive match; if names repeat, the first loaded resource wins.
	 */
	private IResource findScenario(String scenarioName){
		for(IResource res : scenarios)
			if ( scenarioName.equals(res.getName())) return res;
		return null;

	}
		
	/**
	 * Coverage percent and unfired rules come from the shared listener, so they cover every
	 * scenario in this run.
	 */
	private BulkTestRunResult newBulkTestRunResult(java.util.List<ScenarioResultSummary> resultSummaries, RuleCoverageListener coverage){
		ScenarioResultSummary[] summaries = new ScenarioResultSummary[resultSummaries.size()];
		summaries = resultSummaries.toArray(summaries);			
		BulkTestRunResult result = new BulkTestRunResult(null, 
				resultSummaries.toArray(summaries), 
				coverage.getPercentCovered(),
				coverage.getUnfiredRules() );
		return result;		
	}
	
    /**
     * Each scenario gets a new working memory, so facts from one scenario never reach the next.
     * Constructing ScenarioRunner executes the scenario and records results into it.
     */
    private void runScenario(Scenario scenario, RuleCoverageListener coverage) throws DetailedSerializableException {
        try {
        	InternalWorkingMemory workingMemory = factory.newInternalWorkingMemory();
            if ( coverage != null )
            	workingMemory.addEventListener(coverage);
            new ScenarioRunner(scenario, res, workingMemory);
        } catch (ClassNotFoundException e) {
            throw new DetailedSerializableException("Unable to load a required class.", e);
        } catch (ConsequenceException e) {
            // Names the rule whose consequence threw, taken from the ConsequenceException.
            throw new DetailedSerializableException("There was an error executing the consequence of rule [" + e.getRule().getName() + "]", e);
        } catch (Exception e) {
            throw new DetailedSerializableException("Unable to run the scenario.", e);
        }
    }
    
    private HashSet<String> expectedRules(org.drools.rule.Package bin) {
        HashSet<String> h = new HashSet<String>();
        for (int i = 0; i < bin.getRules().length; i++) {
            h.add(bin.getRules()[i].getName());
        }
        return h;
    }
}
