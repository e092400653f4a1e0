/*
 * Serves as the base for JSR-94 session adapters over one Drools package. It keeps the package,
 * the caller's globals map and a MapGlobalResolver, builds a new RuleBase holding the package, and
 * reports rule metadata. Subclasses choose where globals go by implementing setGlobal, which
 * setGlobals calls once per map entry, so they must call setGlobals only after the state setGlobal
 * writes to exists. A null package gives an empty rule list, an empty name, null rule info and an
 * empty rule base.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RuleInfo;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.base.MapGlobalResolver;
import org.drools.rule.Rule;

public abstract class BRSessionAdapter {
	
	protected final org.drools.rule.Package pkg;
	/**
	 * Kept by reference: the stateless adapter writes final global values back into this same map,
	 * and getProperties returns it.
	 */
	protected final Map globalVariables;
	/**
	 * The stateless adapter attaches this resolver to its session and fills it through setGlobal;
	 * the stateful adapter writes globals straight to its session instead.
	 */
	protected final MapGlobalResolver globalResolver;
	
	/**
	 * Constructs a BRSessionAdapter
	 * @param pkg
	 * @param globalVariables
	 * @throws com.pelvinor.sbm.bizrules.exception.BizRulesException
	 */
	public BRSessionAdapter(org.drools.rule.Package pkg, Map globalVariables) throws BizRulesException {
		this.pkg = pkg;
		this.globalVariables = globalVariables;
		globalResolver = new MapGlobalResolver();
	}
	
	public Map getProperties() {
		return globalVariables;
	}
	
	/**
	 * Returns rule info for this ruleBase.
	 */
	public List<RuleInfo> getRuleInfos() throws BizRulesException {
		if (pkg == null) {
			return new ArrayList<RuleInfo>();
		}
		return createRules(pkg);
	}
	
	/**
	 * @return ruleset name
	 */
	public String getRulesetName() {
		if (pkg == null) {
			return "";
		}
		return pkg.getName();
	}
	
	public String getRuleDescription(String ruleName) {
		return getRuleInfo(ruleName).description;
	}
	
	public RuleInfo getRuleInfo(String ruleName) {
		if (pkg == null)
			return null;
		for (Rule r : pkg.getRules()) {
			if (r.getName().equals(ruleName)) {
				return createRuleInfo(r);
			}
		}
		return null;
	}    
	
	/**
	 * @return RuleBase instance
	 * @throws com.pelvinor.sbm.bizrules.exception.BizRulesException
	 */
	protected RuleBase getRuleBase() throws BizRulesException {
		try {
			RuleBase rb = RuleBaseFactory.newRuleBase();
			if (pkg != null) {
				rb.addPackage(pkg);
			}            
			return rb;
		} catch (Throwable t) {
			// Any Throwable, errors included, is wrapped as a BizRulesException with message
			// BM_BR12101 and no arguments.
			throw BizRulesUtil.createBRException(BRMessage.BM_BR12101, t, new Object[0]);
		}
	}
	
	protected abstract void setGlobal(String key, Object value);
	
	protected void setGlobals() {
		if(globalVariables != null) {
			Set<Map.Entry> set = globalVariables.entrySet();
			for(Map.Entry entry: set){
				Object obj = entry.getValue();
				// Keys must be Strings; any other key type fails this cast with a
				// ClassCastException.
				setGlobal((String)entry.getKey(), obj);
			}
		}
	}
	
	private static List<RuleInfo> createRules(org.drools.rule.Package pkg) throws BizRulesException {
		ArrayList<RuleInfo> ruleInfos = new ArrayList<RuleInfo>();
		if (pkg == null)
			return ruleInfos;
		for (Rule r : pkg.getRules()) {
			ruleInfos.add(createRuleInfo(r));
		}
		return ruleInfos;
	}
	
	private static RuleInfo createRuleInfo(Rule r) {
		// Both constructor arguments are the rule's name.
		return new RuleInfo(r.getName(), r.getName());
	}

}
