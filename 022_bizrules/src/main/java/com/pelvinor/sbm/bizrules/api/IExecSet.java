/*
 * A stored execution set belonging to one project and made up of a list of rulesets, carrying its
 * own id and URI, which can be deleted, checked for changes against a caller's Date, and run as a
 * unit. executeRules comes in three forms: with a javax.rules ObjectFilter, with a result-name
 * map, or with the input objects alone.
 */
package com.pelvinor.sbm.bizrules.api;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.rules.ObjectFilter;

public interface IExecSet
{
    public String getURI();
    public long getId();
    public IProject getProject();
    public List<IRuleset> getRulesets();
    public ExecSetInfo getExecSetInfo();

    public void delete() throws BizRulesException;
    public boolean isUpdated(Date lastModifiedDate) throws BizRulesException;
    
    /**
     * ObjectFilter is the javax.rules filter type; this form takes it in place of a result-name
     * map.
     */
    public List<Object> executeRules(List<Object> inputObjects,
                              ObjectFilter inputFilter) throws BizRulesException;

    public List<Object> executeRules(List<Object> inputObjects,
                              Map<String, Object> resultObjectNameMap) throws BizRulesException;

    public List<Object> executeRules(List<Object> inputObjects) throws BizRulesException;
}
