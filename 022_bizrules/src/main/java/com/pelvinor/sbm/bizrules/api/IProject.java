/*
 * Per-project counterpart of the repository service: the same kinds of operations appear without a
 * project id argument and return IRuleset and IExecSet handles rather than info records. Rulesets
 * can be given as handles, by id, or by name. Methods keyed by name take a first name plus
 * optional further names, so the compiler requires at least one name. executeRules comes in four
 * combinations (result map with ObjectFilter, ObjectFilter only, result map only, neither), each
 * with a handle form and a name form.
 */
package com.pelvinor.sbm.bizrules.api;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.ProjectOption;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.model.RulesetType;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.rules.ObjectFilter;

public interface IProject 
{
    public String getName();
    public long getVersion();
    public long getId();
    public ProjectInfo getInfo();

    
	public void delete() throws BizRulesException;
    public boolean isUpdated(Date lastModifiedDate) throws BizRulesException;
    public boolean isSuspended() throws BizRulesException;
    public Date getLastModifiedDate() throws BizRulesException;
    

    /**
     * Redeploy and refresh each come in a single-file form and a ByFiles varargs form; in the
     * ByFiles forms ProjectOption comes first because a varargs parameter must be last.
     */
    public void redeploy(File projectFile) throws BizRulesException;
    public void redeploy(File projectFile, ProjectOption option) throws BizRulesException;
    public void redeployByFiles(File... projectFiles) throws BizRulesException;
    public void redeployByFiles(ProjectOption option, File... projectFiles) throws BizRulesException;
    /**
     * Refresh returns a String-to-String map, while redeploy returns nothing.
     */
    public Map<String,String> refresh(File projectFile) throws BizRulesException;
    public Map<String,String> refresh(File projectFile, ProjectOption option) throws BizRulesException;
    public Map<String,String> refreshByFiles(File... projectFiles) throws BizRulesException;
    public Map<String,String> refreshByFiles(ProjectOption option, File... projectFiles) throws BizRulesException;

    public IRuleset createRuleset(String name, File rulesetFile) throws BizRulesException;
    public IRuleset createRuleset(String name, File rulesetFile, RulesetOption option) throws BizRulesException;
    /**
     * Creation from raw bytes needs an explicit RulesetType and a RulesetOption, while the File
     * forms take no type and the option is optional.
     */
    public IRuleset createRuleset(String name, RulesetType type, byte[] ruleContent, RulesetOption option) throws BizRulesException;    

    /**
     * Copies are made by source ruleset id from this handle; IRuleset.copyRuleset does the same
     * starting from a ruleset handle.
     */
    public IRuleset copyRuleset(long rulesetId, String newName) throws BizRulesException;
    public IRuleset copyRuleset(long rulesetId, String newName, RulesetOption option) throws BizRulesException;
    
    public IRuleset getRuleset(long rulesetId) throws BizRulesException;
    public IRuleset findRuleset(long rulesetId);
    /**
     * Takes boxed Long varargs, so a null element can be passed, unlike the primitive long[]
     * arrays used by the repository service.
     */
    public List<IRuleset> getRulesets(Long... rulesetIds) throws BizRulesException;
    public IRuleset getRuleset(String name) throws BizRulesException;
    public IRuleset findRuleset(String name);
    public List<IRuleset> getRulesets(String... names) throws BizRulesException;
    public List<IRuleset> getAllRulesets() throws BizRulesException;
    public List<IRuleset> getRulesetsByStatus(RulesetStatus status) throws BizRulesException;
    /**
     * Returns an array instead of a List, and the separate first parameter forces at least one
     * name.
     */
    public IRuleset[] getRulesetArray(String rulesetName, String... rulesetNames) throws BizRulesException;

    /**
     * Status maps are keyed by Long, matching the results of the repository service's bulk
     * activation calls.
     */
    public Map<Long, RulesetStatus>  activateAllRulesets() throws BizRulesException;
    public Map<Long, RulesetStatus>  inactivateAllRulesets() throws BizRulesException;
    
    public Map<Long, RulesetStatus>  activateRulesets(IRuleset... rulesets) throws BizRulesException;
    public Map<Long, RulesetStatus>  activateRulesets(String rulesetName, String... rulesetNames) throws BizRulesException;
    
    public Map<Long, RulesetStatus>  inactivateRulesets(IRuleset... rulesets) throws BizRulesException;
    public Map<Long, RulesetStatus>  inactivateRulesets(String rulesetName, String... rulesetNames) throws BizRulesException;
    
    /**
     * Returns an int, as the repository's deleteRulesets does.
     */
    public int deleteRulesets(IRuleset... rulesets) throws BizRulesException;
	public int deleteRulesets(String rulesetName, String... rulesetNames) throws BizRulesException;

    /**
     * Deprecated List form; the IRuleset varargs overload on the next line accepts the same
     * rulesets.
     */
    @Deprecated
    public IExecSet createExecSet(String name, List<IRuleset> rulesets) throws BizRulesException;
    public IExecSet createExecSet(String name, IRuleset... rulesets) throws BizRulesException;
    public IExecSet createExecSet(String name, String rulesetName, String... rulesetNames) throws BizRulesException;
    public IExecSet getExecSet(String execSetName) throws BizRulesException;
    public IExecSet findExecSet(String execSetName);
    public IExecSet getExecSet(long execSetId) throws BizRulesException;
    public IExecSet findExecSet(long execSetId);
    /**
     * Looks up an existing exec set by the rulesets it is made of rather than by name or id.
     */
    public IExecSet getExecSet(IRuleset... rulesets) throws BizRulesException;
    public IExecSet getExecSet(String rulesetName, String... rulesetNames) throws BizRulesException;
    public List<IExecSet> getAllExecSets() throws BizRulesException;
    /**
     * Returns nothing, unlike the repository's deleteExecSet, which returns a boolean.
     */
    public void deleteExecSet(long execSetId) throws BizRulesException;
     
    /**
     * Widest executeRules form, taking a result-name map and an ObjectFilter together; the
     * overloads below drop one or both.
     */
    public List<Object> executeRules(List<Object> inputObjects,
                              Map<String, Object> resultObjectNameMap,
                              ObjectFilter inputFilter,
                              IRuleset... rulesets) throws BizRulesException;
    public List<Object> executeRules(List<Object> inputObjects,
            Map<String, Object> resultObjectNameMap,
            ObjectFilter inputFilter,
            String rulesetName, String... rulesetNames) throws BizRulesException;
    
    public List<Object> executeRules(List<Object> inputObjects, 
                              ObjectFilter inputFilter, 
                              IRuleset... rulesets) throws BizRulesException;
    public List<Object> executeRules(List<Object> inputObjects, 
            ObjectFilter inputFilter, 
            String rulesetName, String... rulesetNames) throws BizRulesException;
    
    public List<Object> executeRules(List<Object> inputObjects, 
                              Map<String, Object> resultObjectNameMap,
                              IRuleset... rulesets) throws BizRulesException;
    public List<Object> executeRules(List<Object> inputObjects, 
            Map<String, Object> resultObjectNameMap,
            String rulesetName, String... rulesetNames) throws BizRulesException;
    
    public List<Object> executeRules(List<Object> inputObjects,
                              IRuleset... rulesets) throws BizRulesException;
    public List<Object> executeRules(List<Object> inputObjects,
            String rulesetName, String... rulesetNames) throws BizRulesException;

    
    /**
     * Builds an IBRScenarioRunner from test class names, using the same varargs form as
     * IBRScenarioRunner.runScenarios.
     */
    public IBRScenarioRunner createScenarioRunner(String... testClass) throws BizRulesException;
}
