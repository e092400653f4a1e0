/*
 * Work step that names the first flow step and all flow steps of an embedded flow.
 */
package com.pelvinor.sbm.processgraph.model;

public class EmbeddedFlowWorkStep extends WorkStep{
	
	String startFlowStepName;
	String[] embeddedFlowStepNames;
	EmbeddedFlowWorkStep(){}
	
	public String getStartFlowStepName(){
		return startFlowStepName;
	}
	public String[] getFlowStepNames(){
		return embeddedFlowStepNames;
	}
	
}
