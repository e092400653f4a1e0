/*
 * Declares lookups of triggered rules and trigger worksteps for a process. Rules can be looked up
 * by pt name, by root application name, or by pt name plus workstep. Each lookup has overloads
 * taking a String or a QualifiedModuleName, and most have variants adding a trailing workrp or rp
 * string. Results come as a raw Set, an int count, or a raw Map. Infopad queries return names,
 * dimensions, slot names and slot types. Every method declares the general Exception.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.util.Map;
import java.util.Set;

public interface BPRuleInfoAPI {

	/**
	 * Returns a raw Set, so the signature does not fix what the elements are. The count methods
	 * below return an int for the same arguments.
	 */
	public Set getTriggeredRulesByPtName(String ptName, String processName)
			throws Exception;

	public Set getTriggeredRulesByPtName(QualifiedModuleName ptName,
			String processName) throws Exception;

	/**
	 * The extra workrp string narrows the lookup and is otherwise the same as the two-argument
	 * forms.
	 */
	public Set getTriggeredRulesByPtName(String ptName, String processName,
			String workrp) throws Exception;

	public Set getTriggeredRulesByPtName(QualifiedModuleName ptName,
			String processName, String workrp) throws Exception;

	/**
	 * Each count overload takes exactly the arguments of its matching getTriggeredRulesByPtName
	 * overload.
	 */
	public int countTriggeredRulesByPtName(String ptName, String processName)
			throws Exception;

	public int countTriggeredRulesByPtName(QualifiedModuleName ptName,
			String processName) throws Exception;

	public int countTriggeredRulesByPtName(String ptName, String processName,
			String workrp) throws Exception;

	public int countTriggeredRulesByPtName(QualifiedModuleName ptName,
			String processName, String workrp) throws Exception;

	/**
	 * Returns a raw Map and has no workrp variant, unlike the Set and count lookups.
	 */
	public Map getTriggerWorkstepByPtName(String ptName, String processName)
			throws Exception;

	public Map getTriggerWorkstepByPtName(QualifiedModuleName ptName,
			String processName) throws Exception;

	/**
	 * Has the same overload pattern as the pt-name lookups, keyed by a root application name.
	 */
	public Set getTriggeredRulesByRootAppName(String appName, String processName)
			throws Exception;

	public Set getTriggeredRulesByRootAppName(QualifiedModuleName appName,
			String processName) throws Exception;

	public Set getTriggeredRulesByRootAppName(String appName,
			String processName, String workrp) throws Exception;

	public Set getTriggeredRulesByRootAppName(QualifiedModuleName appName,
			String processName, String workrp) throws Exception;

	public int countTriggeredRulesByRootAppName(String appName,
			String processName) throws Exception;

	public int countTriggeredRulesByRootAppName(QualifiedModuleName appName,
			String processName) throws Exception;

	public int countTriggeredRulesByRootAppName(String appName,
			String processName, String workrp) throws Exception;

	public int countTriggeredRulesByRootAppName(QualifiedModuleName appName,
			String processName, String workrp) throws Exception;

	/**
	 * Like getTriggerWorkstepByPtName, only the two-argument String and QualifiedModuleName forms
	 * exist.
	 */
	public Map getTriggerWorkstepByRootAppName(String appName,
			String processName) throws Exception;

	public Map getTriggerWorkstepByRootAppName(QualifiedModuleName appName,
			String processName) throws Exception;

	/**
	 * Takes an explicit workstepName, and the optional last parameter here is named rp rather than
	 * workrp.
	 */
	public Set getTriggeredRules(String ptName, String processName,
			String workstepName) throws Exception;

	public Set getTriggeredRules(QualifiedModuleName ptName,
			String processName, String workstepName) throws Exception;

	public Set getTriggeredRules(String ptName, String processName,
			String workstepName, String rp) throws Exception;

	public Set getTriggeredRules(QualifiedModuleName ptName,
			String processName, String workstepName, String rp)
			throws Exception;

	/**
	 * Each overload mirrors one getTriggeredRules overload and returns an int.
	 */
	public int countTriggeredRules(String ptName, String processName,
			String workstepName) throws Exception;

	public int countTriggeredRules(QualifiedModuleName ptName,
			String processName, String workstepName) throws Exception;

	public int countTriggeredRules(String ptName, String processName,
			String workstepName, String rp) throws Exception;

	public int countTriggeredRules(QualifiedModuleName ptName,
			String processName, String workstepName, String rp)
			throws Exception;

	/**
	 * Both overloads require a workstepName and return a raw Map.
	 */
	public Map getTriggerWorkstep(String ptName, String processName,
			String workstepName) throws Exception;

	public Map getTriggerWorkstep(QualifiedModuleName ptName,
			String processName, String workstepName) throws Exception;

	// returns the set of existing infopad names of the given process
	public QualifiedName[] getInfopads(String pt_name) throws Exception;

	/**
	 * Takes a QualifiedModuleName in place of the String pt_name and returns a QualifiedName
	 * array.
	 */
	public QualifiedName[] getInfopads(QualifiedModuleName pt_name)
			throws Exception;

	// returns the width and height of a given infopad
	public int[] getInfopadDimensions(QualifiedName infopad) throws Exception;

	// returns the slot names of a given infopad
	public String[] getInfopadSlotNames(QualifiedName infopad) throws Exception;

	// returns the slot types of a given infopad
	public String[] getInfopadSlotTypes(QualifiedName infopad) throws Exception;
}
