/*
 * Non-work flow step holding only an exclusive-decision flag, false by default.
 */
package com.pelvinor.sbm.processgraph.model;

public class ConnectorStep extends FlowStep{
	
	boolean exclusiveDecision=false;
	
	ConnectorStep(){}
	
	public boolean isExclusiveDecision(){
		return exclusiveDecision;
	}
	
}
