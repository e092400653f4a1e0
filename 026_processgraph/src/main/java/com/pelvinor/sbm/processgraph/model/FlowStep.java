/*
 * Abstract base for process-graph nodes: it holds a step's identity, descriptive text, numeric
 * type code, incoming and outgoing TransitionLink arrays and the WorkflowProcess it belongs to.
 * Fields are package-private and are filled by code in this package; callers read them through
 * getters. Most type testers compare the type code with a fixed value, so a step left at type -1
 * answers false to all of them. isWorkStep and isConnectorStep test the Java class instead.
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.util.ProcessUtil;

public abstract class FlowStep {

	protected long id;
	String name;
	String label;
	String description;
	String typeString;
	int type = -1;
	/**
	 * Read by the isMonitorStep overrides in ActivityWorkStep and AdapterWorkStep; the base method
	 * ignores it.
	 */
	boolean isMonitorStep = false;
	
	/**
	 * Both arrays start null; asking a link lookup to search a null array is reported as PG_304.
	 */
	TransitionLink[] incomingLinks = null, outgoingLinks = null;

	WorkflowProcess parent;

	FlowStep(){}
	
	@Deprecated
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
    public String getLabel() {
        return label;
    }
	public String getDescription() {
		return description;
	}
	public String getTypeString() {
		return typeString;
	}
	public int getType() {
		return type;
	}
	public TransitionLink[] getIncomingLinks(){
		return incomingLinks;
	}
	/**
	 * Looks for an exact, case-sensitive match on the link name, unlike the collaborator lookup,
	 * which ignores case. Null entries are skipped and the first match is returned; a blank name
	 * or no match is reported as PG_303.
	 */
	public TransitionLink getIncomingLink(String name) {
		if ((name == null) || (name.trim().length() == 0)) 
			ProcessUtil.throwEx("PG_303","FlowStep.getIncomingLinkName(name)",name,"IncomingLink name",getName(),parent.getName(),parent.getApplicationName());
		if (null == incomingLinks) ProcessUtil.throwEx("PG_304","FlowStep.getIncomingLinkName(name)","IncomingLink names",getName(),parent.getName(),parent.getApplicationName());
		for (TransitionLink incomingLink : incomingLinks)	{
			if ((null != incomingLink) && (incomingLink.getName().equals(name))) return incomingLink;
		}	
		ProcessUtil.throwEx("PG_303","FlowStep.getIncomingLinkName(name)",name,"IncomingLink name",getName(),parent.getName(),parent.getApplicationName());
		return null;
	}
	public TransitionLink[] getOutgoingLinks(){
		return outgoingLinks;
	}
	/**
	 * Same search as getIncomingLink, but over outgoingLinks.
	 */
	public TransitionLink getOutgoingLink(String name) {
		if ((name == null) || (name.trim().length() == 0)) 
			ProcessUtil.throwEx("PG_303","FlowStep.getOutgoingLinkName(name)",name,"OutgoingLink name",getName(),parent.getName(),parent.getApplicationName());
		if (null == outgoingLinks) ProcessUtil.throwEx("PG_304","FlowStep.getOutgoingLinkName(name)","OutgoingLink names",getName(),parent.getName(),parent.getApplicationName());
		for (TransitionLink outgoingLink : outgoingLinks)	{
			if ((null != outgoingLink) && (outgoingLink.getName().equals(name))) return outgoingLink;
		}
		ProcessUtil.throwEx("PG_303","FlowStep.getOutgoingLinkName(name)",name,"OutgoingLink name",getName(),parent.getName(),parent.getApplicationName());
		return null;
	}
	
	public WorkflowProcess getParent(){
		return parent;
	}
	
	//TYPE TESTERS
	public boolean isWorkStep(){
		if (this instanceof WorkStep) return true;
		return false;
	}
	/**
	 * Code 100; StartWorkStep also implements IStartStep, but this test reads only the type code.
	 */
	public boolean isStartWorkStep(){
		if (type == 100) return true;
		return false;
	}
	public boolean isBlockStartWorkStep(){
		if (type == 115) return true;
		return false;
	}	
	public boolean isEndWorkStep(){
		if (type == 101) return true;
		return false;
	}
   	public boolean isBlockEndWorkStep(){
		if (type == 116) return true;
		return false;
   	}
	public boolean isActivityWorkStep(){
		if (type == 102) return true;
		return false;
	}
	public boolean isAdapterWorkStep(){
		if (type == 107) return true;
		return false;
	}
	public boolean isConnectorStep(){
		if (this instanceof ConnectorStep) return true;
		return false;
	}
	public boolean isEmbeddedFlowWorkStep(){
		if (type == 114) return true;
		return false;
	}
	public boolean isMessagePublisherWorkStep() {
		if (type == 111) return true;
		return false;
	}
	public boolean isMessageSubscriberWorkStep() {
		if (type == 110) return true;
		return false;
	}
	public boolean isSubFlowWorkStep(){
		if (type == 108) return true;
		return false;
	}

	/**
	 * Split, the joins and decision are recognised by type code alone (103 to 106 and 113),
	 * whatever the step's class.
	 */
	public boolean isSplit(){
		if (type == 103) return true;
		return false;
	}
	public boolean isAndJoin(){
		if (type == 104) return true;
		return false;
	}
	public boolean isOrJoin(){
		if (type == 105) return true;
		return false;
	}
	public boolean isXORJoin(){
		if (type == 113) return true;
		return false;
	}
	public boolean isDecision(){
		if (type == 106) return true;
		return false;
	}
    
    /**
     * Returns false here; ActivityWorkStep and AdapterWorkStep override it to return
     * isMonitorStep.
     */
    public boolean isMonitorStep(){
        return false;
    }

}
