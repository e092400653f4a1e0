/*
 * Client-side handle for one ruleset that pairs the ruleset's info record with its owning Project.
 * Each change goes to the repository, reached through that project and keyed by the ruleset id.
 * Name and id come from the info held at construction, while content, activation and update checks
 * go to the repository on each call. Execution is handed to the project, which runs this ruleset
 * by name.
 */
package com.pelvinor.sbm.bizrules.client;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.api.IRuleset;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.rules.ObjectFilter;

class Ruleset implements IRuleset {
	final Project project;
	final RulesetInfo rulesetInfo;
	
	Ruleset(Project project, RulesetInfo rulesetInfo) {
		this.project = project;
		this.rulesetInfo = rulesetInfo;
	}

	IBRRepositoryService repo() {
		return project.repo();
	}

	@Override
	public String getName() {
		return rulesetInfo.rulesetName;
	}

	@Override
	public long getId() {
		return rulesetInfo.rulesetId;
	}

	/**
	 * Read from the owning project, not from the ruleset info.
	 */
	@Override
	public long getProjectId() {
		return project.getId();
	}

	@Override
	public RulesetInfo getInfo() {
		return rulesetInfo;
	}

	/**
	 * Read from the repository on every call; nothing is cached here.
	 */
	@Override
	public byte[] getRuleContent() throws BizRulesException {
		return repo().getRuleContent(rulesetInfo.rulesetId);
	}

	@Override
	public void update(RulesetOption opt) throws BizRulesException {
		repo().updateRuleset(rulesetInfo.rulesetId, opt);
	}

	
	/**
	 * Delegates with a fresh default RulesetOption.
	 */
	@Override
	public void update (File rulesetFile) throws BizRulesException {
		update(rulesetFile, new RulesetOption());
	}
	
	@Override
	public void update (File rulesetFile, RulesetOption opt) throws BizRulesException {
		repo().updateRuleset(rulesetInfo.rulesetId, rulesetFile);
	}

	@Override
	public void update (byte[] resource) throws BizRulesException {
		update (resource, new RulesetOption());
	}


	@Override
	public void update (byte[] resource, RulesetOption opt) throws BizRulesException {
		repo().updateRuleset(rulesetInfo.rulesetId, resource);
	}


	/**
	 * The copy is wrapped with the same Project that owns this ruleset.
	 */
	@Override
	public IRuleset copyRuleset(String rulesetName) throws BizRulesException {
		RulesetInfo ri = repo().copyRuleset(rulesetInfo.rulesetId, rulesetName);
		return new Ruleset(project, ri);
	}

	@Override
	public IRuleset copyRuleset(String rulesetName, RulesetOption option) throws BizRulesException {
		RulesetInfo ri = repo().copyRuleset(rulesetInfo.rulesetId, rulesetName, option);
		return new Ruleset(project, ri);
	}

	/**
	 * Returns the status the repository reports after the change.
	 */
	@Override
	public RulesetStatus activate() throws BizRulesException {
		return repo().activateRuleset(rulesetInfo.rulesetId);
	}

	@Override
	public RulesetStatus inactivate() throws BizRulesException {
		return repo().inactivateRuleset(rulesetInfo.rulesetId);
	}

	@Override
	public boolean isUpdated(Date modifiedDate) throws BizRulesException {
		return repo().isRulesetUpdated(rulesetInfo.rulesetId, modifiedDate);
	}
	
	@Override
	public void delete() throws BizRulesException {
		repo().deleteRuleset(rulesetInfo.rulesetId);
	}

	/**
	 * Passes this ruleset as the only one, so the project's run resolves it by name.
	 */
	@Override
	public List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables, ObjectFilter filter) throws BizRulesException {
		return project.executeRules(inObjects, globalVariables, filter, this);
	}
	

	/**
	 * The shorter overloads pass null for the omitted global variables or filter.
	 */
	@Override
	public List<Object> executeRules(List<Object> inObjects, ObjectFilter filter) throws BizRulesException {
		return executeRules(inObjects, null, filter);
	}

	@Override
	public List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables)  throws BizRulesException {
		return executeRules(inObjects, globalVariables, null);
	}

	@Override
	public List<Object> executeRules(List<Object> inObjects) throws BizRulesException {
	    return executeRules(inObjects, null, null);
	}

}
