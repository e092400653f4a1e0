/*
 * Declares the repository operations over projects, rulesets, execution sets and history records,
 * all exchanged as plain info objects (ProjectInfo, RulesetInfo, ExecSetInfo, HistoryInfo) rather
 * than live handles. A project is addressed either by numeric id or by name plus version. A
 * ruleset is addressed by id, by project id and name, or by project name, version and ruleset
 * name. Lookups mostly come in pairs: a get method that declares BizRulesException and a find
 * method with the same key that declares no checked exception. Option-taking overloads sit beside
 * plain ones for project creation, deployment, refresh, ruleset creation, copying and updates.
 */
package com.pelvinor.sbm.bizrules.api;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;
import com.pelvinor.sbm.bizrules.model.HistoryInfo;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.ProjectOption;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.model.RulesetType;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IBRRepositoryService
{

	/**
	 * The ProjectOption argument is the only difference between these two overloads.
	 */
	public ProjectInfo createProject(String name, long version, ProjectOption option) throws BizRulesException;
	public ProjectInfo createProject(String name, long version) throws BizRulesException;
	public ProjectInfo getProject(long projectId) throws BizRulesException;
	/**
	 * Unlike getProject, this declares no checked exception, so callers cannot count on a
	 * BizRulesException to learn that the id is absent.
	 */
	public ProjectInfo findProject(long projectId);
	public ProjectInfo getProject(String name, long version) throws BizRulesException;
	public ProjectInfo findProject(String name, long version);
	/**
	 * Head lookups take only the name and return a single ProjectInfo, whereas
	 * getAllProjectVersions lists every version that shares a name.
	 */
	public ProjectInfo getHeadProject(String name) throws BizRulesException;
	public ProjectInfo findHeadProject(String name);
	public List<ProjectInfo> getAllProjects() throws BizRulesException;
	public List<ProjectInfo> getAllHeadProjects() throws BizRulesException;
	public List<ProjectInfo> getAllProjectVersions(String name) throws BizRulesException;
	public void deleteProject(long projectId) throws BizRulesException;
	public boolean isProjectExists(long projectId);
	public boolean isProjectExists(String name, long version);
	/**
	 * Compares against a Date the caller already holds, for example one returned earlier by
	 * getProjectLastModifiedDate.
	 */
	public boolean isProjectUpdated(long projectId, Date lastModifiedDate) throws BizRulesException;
	public boolean isProjectSuspended(long projectId) throws BizRulesException;
	public Date getProjectLastModifiedDate(long projectId) throws BizRulesException;

	/**
	 * Deployment takes the project content as an array of files and is keyed by name and version,
	 * while redeploy and refresh are keyed by the id of an existing project.
	 */
	public ProjectInfo deployProject(String name, long version, File[] projectFiles) throws BizRulesException;
	public ProjectInfo deployProject(String name, long version, File[] projectFiles, ProjectOption option) throws BizRulesException;
	public ProjectInfo redeployProject(long projectId, File[] projectFiles) throws BizRulesException;
	public ProjectInfo redeployProject(long projectId, File[] projectFiles, ProjectOption option) throws BizRulesException;
	/**
	 * Refresh returns a String-to-String map instead of the ProjectInfo that deploy and redeploy
	 * return.
	 */
	public Map<String,String> refreshProject(long projectId, File[] projectFiles) throws BizRulesException;
	public Map<String,String> refreshProject(long projectId, File[] projectFiles, ProjectOption option) throws BizRulesException;

	public RulesetInfo createRuleset(long projectId, String name, File rulesetFile) throws BizRulesException;
	public RulesetInfo createRuleset(long projectId, String name, File rulesetFile, RulesetOption option) throws BizRulesException;
	/**
	 * This overload takes the ruleset body as raw bytes with an explicit RulesetType, a type the
	 * File overloads do not ask for.
	 */
	public RulesetInfo createRuleset(long projectId, String name, RulesetType type, byte[] ruleContent, RulesetOption option) throws BizRulesException;
	/**
	 * The source ruleset is given by id, and the copy only needs a new name; no target project is
	 * passed.
	 */
	public RulesetInfo copyRuleset(long rulesetId, String newName) throws BizRulesException;
	public RulesetInfo copyRuleset(long rulesetId, String newName, RulesetOption option) throws BizRulesException;
	public RulesetInfo getRuleset(long rulesetId) throws BizRulesException;
	public RulesetInfo findRuleset(long rulesetId);
	public RulesetInfo getRuleset(String projectName, long projectVersion, String rulesetName) throws BizRulesException;
	public RulesetInfo findRuleset(String projectName, long projectVersion, String rulesetName);
	public RulesetInfo getRuleset(long projectId, String rulesetName) throws BizRulesException;
	public RulesetInfo findRuleset(long projectId, String rulesetName);
	public List<RulesetInfo> getAllRulesets(long projectId) throws BizRulesException;
	/**
	 * Filters a project's rulesets by RulesetStatus, whereas getAllRulesets takes no status.
	 */
	public List<RulesetInfo> getRulesets(long projectId, RulesetStatus status) throws BizRulesException;
	public byte[] getRuleContent(long rulesetId) throws BizRulesException;
	public void updateRuleset(long rulesetId, byte[] ruleContent, RulesetOption option) throws BizRulesException;
	public void updateRuleset(long rulesetId, RulesetOption option) throws BizRulesException;
	public void updateRuleset(long rulesetId, byte[] ruleContent) throws BizRulesException;
	public void updateRuleset(long rulesetId, File rulesetFile) throws BizRulesException;
	/**
	 * Batch form of the File update, with each file keyed by ruleset id.
	 */
	public void updateRulesets(Map<Long, File> rulesetFiles) throws BizRulesException;
	/**
	 * The bulk activation calls return a RulesetStatus per Long key, while activateRuleset and
	 * inactivateRuleset return a single status.
	 */
	public Map<Long,RulesetStatus> activateAllRulesets(long projectId) throws BizRulesException;
	public Map<Long,RulesetStatus> inactivateAllRulesets(long projectId) throws BizRulesException;
	public Map<Long,RulesetStatus> activateRulesets(long[] rulesetIds) throws BizRulesException;
	public Map<Long,RulesetStatus> inactivateRulesets(long[] rulesetIds) throws BizRulesException;
	public RulesetStatus activateRuleset(long rulesetId) throws BizRulesException;
	public RulesetStatus inactivateRuleset(long rulesetId) throws BizRulesException;
	public void deleteRuleset(long rulesetId) throws BizRulesException;
	public int deleteRulesets(long[] rulesetIds) throws BizRulesException;
	
	/**
	 * Superseded by the long[] overload above; both return an int.
	 */
	@Deprecated
	public int deleteRulesets(List<Long> rulesetIds) throws BizRulesException;
	public boolean isRulesetUpdated(long rulesetId, Date lastModifiedDate) throws BizRulesException;

	/**
	 * Exec sets are built either from ruleset ids or from ruleset names within a project given by
	 * name and version, and can be looked up again by the same combinations.
	 */
	public ExecSetInfo createExecSet(String name, long[] rulesetIds) throws BizRulesException;
	public ExecSetInfo createExecSet(String name, String projectName, long projectVersion, String[] rulesetNames) throws BizRulesException;
	public ExecSetInfo getExecSet(long execSetId) throws BizRulesException;
	public ExecSetInfo findExecSet(long execSetId);
	public ExecSetInfo getExecSet(String name) throws BizRulesException;
	public ExecSetInfo findExecSet(String name);
	public ExecSetInfo getExecSet(long projectId, long[] rulesetIds) throws BizRulesException;
	public ExecSetInfo getExecSet(String projectName, long projectVersion, String[] rulesetNames) throws BizRulesException;
	public List<ExecSetInfo> getExecSetsByProject(long projectId) throws BizRulesException;
	public List<ExecSetInfo> getExecSetsByProject(String projectName, long projectVersion) throws BizRulesException;
	public boolean deleteExecSet(long execSetId) throws BizRulesException;
	public boolean isExecSetUpdated(long execSetId, Date lastModifiedDate) throws BizRulesException;

	/**
	 * History records are read one at a time by id or listed per project or per ruleset; this is
	 * the only deletion, driven by a milliseconds value and returning an int.
	 */
	public int deleteHistory(long milliseconds) throws BizRulesException;
	public HistoryInfo getHistory(long historyId) throws BizRulesException;
	public List<HistoryInfo> getProjectHistory(long projectId) throws BizRulesException;
	public List<HistoryInfo> getRulesetHistory(long rulesetId) throws BizRulesException;
	
}
