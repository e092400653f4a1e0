/*
 * Directed edge between two flow steps, with an optional condition expression, a link type code
 * and a default-connection flag that starts true.
 */
package com.pelvinor.sbm.processgraph.model;

public class TransitionLink {
	
	String label; 
	String description; 
	String name;
	
	//Source/Target FlowNames
	String sourceFsName;
	int sourceFsId;
	String targetFsName;
	int targetFsId;
	
	String condExpression;
	int index = 0;
	 
	/**
	 * isNormalFlow, isTimeoutFlow and isCompensationFlow test exactly these codes, so any other
	 * value answers false to all three.
	 */
	int type = 0; //0 normal, 1 timeout, 2 compensation
	boolean defaultConn = true;
	WorkflowProcess parent = null;
	
	TransitionLink(){}
	
	public String getName(){
		return name;
	}
	
	public String getSourceFlowStepName(){
		return sourceFsName;
	}
	public String getTargetFlowStepName(){
		return targetFsName;
	}
	/**
	 * Resolves by position: sourceFsId must be a valid index into parent.flowSteps, and
	 * sourceFsName is not consulted.
	 */
	public FlowStep getSourceFlowStep(){
		return parent.flowSteps[sourceFsId];
	}
	public FlowStep getTargetFlowStep(){
		return parent.flowSteps[targetFsId];
	}
	public String getConditionExpression(){
		return condExpression;
	}
	@Deprecated
	public int getIndex(){
		return index;
	}
	public int getType(){
		return type;
	}
	
	public boolean isTimeoutFlow(){
		if (type == 1) return true;
		return false;
	}
	public boolean isCompensationFlow(){
		if (type == 2) return true;
		return false;
	}
	public boolean isNormalFlow(){
		if (type == 0) return true;
		return false;
	}
	public boolean isDefaultConnection(){
		return defaultConn;
	}
    
    public String getLabel(){
        return label;
    }
    
    public String getDescription(){
        return description;
    }
}
