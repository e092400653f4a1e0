package com.pelvinor.sbm.bizrules.service;

import com.pelvinor.sbm.bizrules.dao.model.RuleSetBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.util.BRPackageBuilder;
import com.pelvinor.sbm.bizrules.util.BRResourceManager;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesError;
import com.pelvinor.sbm.bizrules.util.IResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds and validates Drools packages from rulesets stored in the database; every static helper
 * creates a fresh builder for the given project.
 */
public class BRDatabasePackageBuilder extends BRPackageBuilder {

	public BRDatabasePackageBuilder(long projId) throws BizRulesException {
		super(new BRDatabaseResourceManager(projId));
	}

	/**
	 * Generate DRL for given ruleset name
	 * 
	 * @param projId project ID
	 * @param rulesetName ruleset name
	 * @return generated DRL string
	 * @throws BizRulesException 
	 */
	public static String generateDRL(long projId, String rulesetName) throws BizRulesException {
		return new BRDatabasePackageBuilder(projId).generateDRL(rulesetName);
	}
	
	/**
	 * Validate the database rulesets
	 * @param projId projectId
	 * @param rulesetIds list of ruleset IDs
	 * @return list of validation errors
	 * @throws BizRulesException
	 */
	public static BizRulesError[] validate(long projId, List<Long> rulesetIds) throws BizRulesException {
		// Beans are fetched by ID alone, so their status is not checked here; projId only selects
		// the resource manager.
		return validate0(projId, repo().getRuleSetBeans(rulesetIds));
	}
	
	/**
	 * Validate the database rulesets
	 * @param projId projectId
	 * @param rulesetIds array of ruleset IDs
	 * @return list of validation errors
	 * @throws BizRulesException
	 */	
	public static BizRulesError[] validate(long projId, Long... rulesetIds) throws BizRulesException {
		return validate0(projId, repo().getRuleSetBeans(rulesetIds));
	}

	private static BizRulesError[] validate0(long projId, List<RuleSetBean> rbs) throws BizRulesException {
		return new BRDatabasePackageBuilder(projId).validate(RuleSetBeanResource.createResources(rbs));
	}
	
    /**
     * Create a Drools object representing a rule package.
     *
     * @param projId           project ID the rules are in
     * @param rulesetIds list of ruleset IDs on the database
     * @return the Drools package, or null if no active ruleset is found
     * @throws BizRulesException
     */	
	public static org.drools.rule.Package createPackage(long projId, List<Long> rulesetIds) throws BizRulesException {
		// Only rulesets returned as active for the project are used; a null or empty result gives
		// null instead of an empty package.
		List<RuleSetBean> rbs = repo().getActiveRuleSetBeans(projId, rulesetIds);
		if (rbs == null || rbs.size() == 0) {
			return null;
		}
		return createPackage0(projId, rbs);
	}
	
    /**
     * Create a Drools object representing a rule package.
     *
     * @param projId           project ID the rules are in
     * @param rulesetIds an array of ruleset IDs on the database
     * @return the Drools package, or null if no active ruleset is found
     * @throws BizRulesException
     */
	public static org.drools.rule.Package createPackage(long projId, Long... rulesetIds) throws BizRulesException {
		// Arrays.asList wraps the array without copying; a null array throws NullPointerException.
		return createPackage(projId, Arrays.asList(rulesetIds));
	}
	
	private static org.drools.rule.Package createPackage0(long projId, List<RuleSetBean> rbs) throws BizRulesException {
		List<IResource> ress = RuleSetBeanResource.createResources(rbs);
		return new BRDatabasePackageBuilder(projId).createPackage(ress);
	}
	
	private static BRRepositoryService repo() {
		// The cast throws ClassCastException if the session repository is not a
		// BRRepositoryService.
		return (BRRepositoryService)BRSessionService.getRepository();
	}
	
    static class BRDatabaseResourceManager extends BRResourceManager {
        
        private final long projId;
        
        public BRDatabaseResourceManager(long projId) {
            this.projId = projId;
        }
        
		@Override
		protected List<IResource> getAllResources(IResourceFilter filer) throws BizRulesException {
			List<IResource> ress = new ArrayList<IResource>();
			
            // In status filter mode only ACTIVE rulesets are loaded; otherwise all of the
            // project's rulesets are.
            List<RuleSetBean> rbs = BizRulesConfig.self().isRulesetStatusFilterMode() ?
            		repo().getProjectRulesetBeansByStatus(projId, RulesetStatus.ACTIVE) :
            			repo().getProjectRulesetBeans(projId);
            		
            		
            for (RuleSetBean rb : rbs) {
                IResource res = RuleSetBeanResource.createResource(rb);
                // A null filter keeps every resource.
                if (filer == null || filer.condition(res)) {
                	ress.add(res);
                }
            }
            return ress;
		}

		public IResource getResource(String rulesetName) throws BizRulesException {
			RuleSetBean rb = repo().getRuleSetBean(projId, rulesetName);
			return RuleSetBeanResource.createResource(rb);
		}

		public List<IResource> getResources(String... rulesetNames) throws BizRulesException {
            return RuleSetBeanResource.createResources(repo().getRuleSetBeans(projId, rulesetNames));
		}

		public List<IResource> getResources(List<String> rulesetNames) throws BizRulesException {
			// Converts to an array so both overloads share one repository query.
			return getResources(rulesetNames.toArray(new String[0]));
		}

		@Override
		public List<IResource> getAuxiliaryResources() throws BizRulesException {
			return RuleSetBeanResource.createResources(repo().getAuxliaryRuleSets(projId));
		}

    }
}
