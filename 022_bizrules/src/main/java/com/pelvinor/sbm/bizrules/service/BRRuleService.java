/*
 * Compiles stored rulesets into a Drools package and reads rule names or global declarations from
 * the result. Each lookup casts the given repository to BRRepositoryService and fetches one or
 * more RuleSetBean records: by ruleset id, by project id plus ruleset name, by project name plus
 * version, or all active rulesets of a project. The records go to createPackage, which makes a new
 * BRDatabasePackageBuilder for the project and compiles them. Rule and globals queries then
 * inspect that package. A shared validator compiles resources the same way but returns errors
 * instead of a package.
 */
package com.pelvinor.sbm.bizrules.service;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.dao.model.RuleSetBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.RuleInfo;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.util.BRPackageBuilder;
import com.pelvinor.sbm.bizrules.util.BizRulesError;
import com.pelvinor.sbm.bizrules.util.IResource;
import com.pelvinor.sbm.bizrules.util.IRuleValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.rule.Rule;

public class BRRuleService {
	
	/**
	 * Compiles the ruleset with this id and returns one RuleInfo per rule in the package, passing
	 * the rule name as both constructor arguments.
	 */
	public static List<RuleInfo> getRules(IBRRepositoryService local_repo, long rulesetId) throws BizRulesException{
		org.drools.rule.Package pkg = getPackage(local_repo, rulesetId);
		ArrayList<RuleInfo> ruleInfos = new ArrayList<RuleInfo>();
		for (Rule rule : pkg.getRules()) {
			ruleInfos.add(new RuleInfo(rule.getName(), rule.getName()));
		}
		return ruleInfos;
	}
	
	/**
	 * Same as the id-based overload, but finds the ruleset by its name within the given project.
	 */
	public static List<RuleInfo> getRules(IBRRepositoryService local_repo, long projId, String rulesetName) throws BizRulesException{
		org.drools.rule.Package pkg = getPackage(local_repo, projId, rulesetName);
		ArrayList<RuleInfo> ruleInfos = new ArrayList<RuleInfo>();
		for(Rule rule : pkg.getRules())
			ruleInfos.add(new RuleInfo(rule.getName(), rule.getName()));
		
		return ruleInfos;
	}
	
	/**
	 * Resolves the project by name and version first, then goes through the project-id-and-name
	 * lookup.
	 */
	public static List<RuleInfo> getRules(IBRRepositoryService local_repo, String projectName, Long version, String rulesetName) throws BizRulesException{
		org.drools.rule.Package pkg = getPackage(local_repo, projectName, version, rulesetName);
		ArrayList<RuleInfo> ruleInfos = new ArrayList<RuleInfo>();
		for(Rule rule : pkg.getRules())
			ruleInfos.add(new RuleInfo(rule.getName(), rule.getName()));
		
		return ruleInfos;
	}
	
	/**
	 * True when getRule finds the name; the whole ruleset is compiled to answer, so each call
	 * costs a full package build.
	 */
	public static boolean hasRuleName(IBRRepositoryService local_repo, long rulesetId, String ruleName) throws BizRulesException{
		return getRule(local_repo, rulesetId, ruleName) != null;
	}
	
	public static boolean hasRuleName(IBRRepositoryService local_repo, long projId, String rulesetName, String ruleName) throws BizRulesException{
		return getRule(local_repo, projId, rulesetName, ruleName) != null;
	}
	
	/**
	 * Returns null rather than throwing when the package has no rule of that name, which
	 * hasRuleName relies on.
	 */
	public static RuleInfo getRule(IBRRepositoryService local_repo, long rulesetId, String ruleName) throws BizRulesException{
		org.drools.rule.Package pkg = getPackage(local_repo, rulesetId);
		Rule rule = pkg.getRule(ruleName);
		if(rule == null)
			return null;
		else
			return new RuleInfo(rule.getName(), rule.getName());
	}
	
	public static RuleInfo getRule(IBRRepositoryService local_repo, long projId, String rulesetName, String ruleName) throws BizRulesException{
		org.drools.rule.Package pkg = getPackage(local_repo, projId, rulesetName);
		Rule rule = pkg.getRule(ruleName);
		if(rule == null)
			return null;
		return new RuleInfo(rule.getName(), rule.getName());
	}
	
	/**
	 * Builds one package from every ruleset of the project whose status is ACTIVE, so rulesets in
	 * any other state are left out.
	 */
	public static org.drools.rule.Package getProjectPackage(IBRRepositoryService local_repo, long projId) throws BizRulesException{
		// The cast means only BRRepositoryService instances are accepted; any other
		// IBRRepositoryService fails here with ClassCastException.
		BRRepositoryService repo = (BRRepositoryService)local_repo;
		List<RuleSetBean> rulesetBeans = repo.getProjectRulesetBeansByStatus(projId, RulesetStatus.ACTIVE);
		return createPackage(local_repo, projId, rulesetBeans);
	}
	
	public static org.drools.rule.Package getPackage(IBRRepositoryService local_repo, long rulesetId) throws BizRulesException{
		BRRepositoryService repo = (BRRepositoryService)local_repo;
		RuleSetBean rulesetBean = repo.getRuleSetBean(rulesetId);
		// The project id comes from the ruleset record, so the builder is scoped to the project
		// that owns this ruleset.
		long projId = rulesetBean.getProjectId();
		return createPackage(local_repo, projId, rulesetBean);
	}
	
	public static org.drools.rule.Package getPackage(IBRRepositoryService local_repo, long projId, String rulesetName) throws BizRulesException{
		BRRepositoryService repo = (BRRepositoryService)local_repo;
		RuleSetBean rulesetBean = repo.getRuleSetBean(projId, rulesetName);
		return createPackage(local_repo, projId, rulesetBean);
	}
	
	public static org.drools.rule.Package getPackage(IBRRepositoryService local_repo, String projectName, Long version, String rulesetName) throws BizRulesException{
		BRRepositoryService repo = (BRRepositoryService)local_repo;
		ProjectInfo projInfo = repo.getProject(projectName, version);
		return getPackage(local_repo, projInfo.id, rulesetName);
	}
	
	public static Map<String, String> getProjectGlobals(IBRRepositoryService local_repo, long projId) throws BizRulesException{
		org.drools.rule.Package pkg = getProjectPackage(local_repo, projId);
		// The Drools package maps each global identifier to its declared type name.
		return pkg.getGlobals();
	}
	
	public static Map<String, String> getGlobals(IBRRepositoryService local_repo, long rulesetId) throws BizRulesException{
		org.drools.rule.Package pkg = getPackage(local_repo, rulesetId);
		return pkg.getGlobals();
	}
	
	/**
	 * Compiles just the named rulesets together, so the returned map holds globals declared in any
	 * of them.
	 */
	public static Map<String, String> getGlobals(IBRRepositoryService local_repo, long projId, String[] rulesetNames) throws BizRulesException{
		BRRepositoryService repo = (BRRepositoryService)local_repo;
		List<RuleSetBean> rulesetBeans = repo.getRuleSetBeans(projId, rulesetNames);
		org.drools.rule.Package pkg = createPackage(local_repo, projId, rulesetBeans);
		return pkg.getGlobals();
	}
	
	public static Map<String, String> getGlobals(IBRRepositoryService local_repo, long projId, String rulesetName) throws BizRulesException{
		org.drools.rule.Package pkg = getPackage(local_repo, projId, rulesetName);
		return pkg.getGlobals();
	}
	
	public static RuleBase createRuleBase() throws BizRulesException {
		// Creates an empty rule base using the RETEOO engine.
		RuleBase ruleBase = RuleBaseFactory.newRuleBase(RuleBase.RETEOO);
		return ruleBase;
	}	

	/**
	 * The varargs form lets single-ruleset callers pass one bean. Both overloads convert the beans
	 * to resources with RuleSetBeanResource and compile them with a builder scoped to projId.
	 */
	static org.drools.rule.Package createPackage(IBRRepositoryService local_repo, long projId, RuleSetBean... rulesetBeans) throws BizRulesException{
		BRPackageBuilder builder = new BRDatabasePackageBuilder(projId);
		return builder.createPackage(RuleSetBeanResource.createResources(rulesetBeans));
	}
	
	static org.drools.rule.Package createPackage(IBRRepositoryService local_repo, long projId, List<RuleSetBean> rulesetBeans) throws BizRulesException{
		BRPackageBuilder builder = new BRDatabasePackageBuilder(projId);
		return builder.createPackage(RuleSetBeanResource.createResources(rulesetBeans));		
	}
	
	/**
	 * The singleton is stateless: each validate call makes its own builder for the given project,
	 * so validations share no builder state.
	 */
	static class BRRuleValidator implements IRuleValidator{
		
		public static BRRuleValidator self = new BRRuleValidator();

		@Override
		public BizRulesError[] validate(long projectId, List<IResource> ress) throws BizRulesException {
			BRPackageBuilder builder = new BRDatabasePackageBuilder(projectId);
			
			return builder.validate(ress);
		}
		
	}
	
	public static IRuleValidator getRuleValidator(){
		return BRRuleValidator.self;
	}
}
