/*
 * Models a human activity step in a process graph: who performs it (performers, role, excluded
 * performers, perform-by-all), its collaborators and collaboration functions, its form data and
 * whether task completion is e-mailed. The constructor and fields are package-private, so only
 * code in this package builds and fills a step; callers read it through getters. The name-based
 * lookups scan their arrays one by one. For a blank name, a null array or no match, they pass an
 * error id with the step, process and application names to ProcessUtil.throwEx, so they need
 * parent to be set.
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.model.ext.CollabFunction;
import com.pelvinor.sbm.processgraph.model.ext.Collaborator;
import com.pelvinor.sbm.processgraph.model.ext.ExcludePerformer;
import com.pelvinor.sbm.processgraph.model.ext.FormData;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityWorkStep extends WorkStep{
	
    String[] performers;
	String[] defaultPerformers;
	Collaborator[] collaborators;
	CollabFunction[] collabFunctions;
	/**
	 * Collaboration starts off and perform-by-all starts on, unless assigned otherwise.
	 */
	boolean isCollaborationEnabled=false;
	String role;
	boolean emailTaskCompletion;
	boolean performByAll=true;
	/**
	 * Starts as null, so callers must allow for no exclusions.
	 */
	ExcludePerformer[] excludePerformers=null;
	FormData formData;
	
	ActivityWorkStep(){}
	
	public String[] getPerformers(){
		return performers;
	}
	@Deprecated
	public String[] getDefaultPerformers(){
		return defaultPerformers;
	}
	public boolean isEmailTaskCompletion(){
		return emailTaskCompletion;
	}
	public Collaborator[] getCollaborators(){
		return collaborators;
	}
	/**
	 * Matches names ignoring case, so "Reviewer" finds a collaborator named "reviewer"; null
	 * entries are skipped and the first match wins. PG_303 marks a blank or unmatched name, PG_304
	 * a null collaborator array.
	 */
	public Collaborator getCollaborator(String name) {
		if ((name == null) || (name.trim().length() == 0)) 
			ProcessUtil.throwEx("PG_303","ActivityWorkStep.getCollaborator(name)",name,"Collaborator name",getName(),parent.getName(),parent.getApplicationName());
		if (null == collaborators) ProcessUtil.throwEx("PG_304","ActivityWorkStep.getCollaborator(name)","Collaborator names",getName(),parent.getName(),parent.getApplicationName());
		for (Collaborator collab : collaborators)	{
			if ((null != collab) && (collab.getName().equalsIgnoreCase(name))) return collab;
		}
		ProcessUtil.throwEx("PG_303","ActivityWorkStep.getCollaborator(name)",name,"Collaborator Name",getName(),parent.getName(),parent.getApplicationName());
		return null;
	}
	
	public CollabFunction[] getCollabFunctions(){
		return collabFunctions;
	}
	/**
	 * Never returns null: with no collaboration functions, or none enabled, the result is an empty
	 * array; null entries are dropped and array order is kept.
	 */
	public CollabFunction[] getEnabledCollabFunctions() {
		List<CollabFunction> collabFuncList = new ArrayList<CollabFunction>();
		if (collabFunctions != null) {
			for (CollabFunction collabFunction: collabFunctions) {
				if ((null != collabFunction) && (collabFunction.isEnabled())) collabFuncList.add(collabFunction);
			}
		}
		CollabFunction[] enabledCollabFunctions = collabFuncList.toArray(new CollabFunction[0]);
		return enabledCollabFunctions;
	}
	/**
	 * Only enabled functions are candidates, so a disabled function of the requested type is
	 * reported as PG_303, the same as an unknown type; the type comparison ignores case.
	 */
	public CollabFunction getEnabledCollabFunction(String type) {
		if ((type == null) || (type.trim().length() == 0)) 
			ProcessUtil.throwEx("PG_303","ActivityWorkStep.getEnabledCollabFunctions(type)",type,"CollabFunction type",getName(),parent.getName(),parent.getApplicationName());
		if (null == collabFunctions) ProcessUtil.throwEx("PG_304","ActivityWorkStep.getEnabledCollabFunctions(type)","CollabFunction types",getName(),parent.getName(),parent.getApplicationName());
		for (CollabFunction collabFunction : collabFunctions)	{
			if ((null != collabFunction) && (collabFunction.isEnabled()) && (collabFunction.getType().equalsIgnoreCase(type))) return collabFunction;
		}
		ProcessUtil.throwEx("PG_303","ActivityWorkStep.getEnabledCollabFunctions(type)",type,"CollabFunction type",getName(),parent.getName(),parent.getApplicationName());
		return null;
	}

	public String getRole(){
		return role;
	}
	public boolean isPerformByAll(){
		return performByAll;
	}
	public boolean isCollaborationEnabled(){
		return isCollaborationEnabled;
	}
	public ExcludePerformer[] getExcludePerformers(){
		return excludePerformers;
	}
	public FormData getFormData(){
		return formData;
	}
	
	/**
	 * FlowStep's version returns false; this override returns the isMonitorStep field instead.
	 */
	@Override
    public boolean isMonitorStep(){
        return isMonitorStep;
    }
    
    @Override
    public String toString(){
        return name;
    }
}
