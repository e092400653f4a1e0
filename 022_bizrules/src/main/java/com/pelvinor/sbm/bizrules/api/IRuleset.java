/*
 * Handle on one stored ruleset, identified by its own id and by the id of its project. Its content
 * can be read as bytes and replaced from a File or a byte array, each with or without a
 * RulesetOption, or only its options can be changed. It can be copied under a new name. activate
 * and inactivate switch its state and each return a RulesetStatus. Rules run through executeRules
 * with an optional parameter map and ObjectFilter.
 */
package com.pelvinor.sbm.bizrules.api;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.rules.ObjectFilter;

public interface IRuleset 
{
    public String getName();
    public long getId();
    public long getProjectId();
    public RulesetInfo getInfo();
    
    
    public byte[] getRuleContent() throws BizRulesException;
    /**
     * This form changes only the options; the other update forms also replace the rule content.
     */
    public void update(RulesetOption option) throws BizRulesException;
    public void update(File rulesetFile) throws BizRulesException;
    public void update(File rulesetFile, RulesetOption option) throws BizRulesException;
    public void update(byte[] ruleContent) throws BizRulesException;
    public void update(byte[] ruleContent, RulesetOption option) throws BizRulesException;

    public IRuleset copyRuleset(String newName) throws BizRulesException;
    public IRuleset copyRuleset(String newName, RulesetOption option) throws BizRulesException;
    
    public RulesetStatus activate() throws BizRulesException;
    public RulesetStatus inactivate() throws BizRulesException;
    public boolean isUpdated(Date lastModifiedDate) throws BizRulesException;
    public void delete() throws BizRulesException;

    
    /**
     * The map parameter here is named paramterMap, whereas IExecSet and IProject call theirs
     * resultObjectNameMap.
     */
    public List<Object> executeRules(List<Object> inputObjects,
                              Map<String, Object> paramterMap,
                              ObjectFilter inputFilter) throws BizRulesException;

    
    public List<Object> executeRules(List<Object> inputObjects,
                              ObjectFilter inputFilter) throws BizRulesException;
    
    
    public List<Object> executeRules(List<Object> inputObjects,
                              Map<String, Object> paramterMap) throws BizRulesException;
    
    public List<Object> executeRules(List<Object> inputObjects) throws BizRulesException;
}
