/*
 * Keeps one process template's cached data. The id, name and state are fixed when the object is
 * made. The workstep name map, the process graph and the start-step work item start as null and
 * are set afterwards through their setters. Because the class is Serializable, any value stored in
 * the Object fields must itself be serializable for the whole object to serialize.
 */
package com.pelvinor.sbm.distcache.model;

import com.pelvinor.sbm.bizlogic.enums.PTState;

import java.io.Serializable;
import java.util.Map;

/**
 * What the process cache keeps of a process template: id, name, state, the workstep name to id
 * map, and, filled in on demand, the process graph and the start-step work item.
 */
public class ProcessMetaData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long processTemplateId;

	private final String processTemplateName;

	private final PTState processStatus;

	/**
	 * Null until setWorkstepNameId is called; the getter hands back this same map, so a caller's
	 * changes to it show here.
	 */
	private Map<String, Long> workStepNameId;

	/**
	 * Typed as Object, so a reader casts it back to whatever type the setter was given; null until
	 * set.
	 */
	private Object workflowProcess;

	private Object pakClientWIForStartWS;

	public ProcessMetaData(long processTemplateId, String processTemplateName, PTState processStatus) {
		this.processTemplateId = processTemplateId;
		this.processTemplateName = processTemplateName;
		this.processStatus = processStatus;
	}

	public long getProcessTemplateId() {
		return processTemplateId;
	}

	public String getProcessTemplateName() {
		return processTemplateName;
	}

	public PTState getProcessStatus() {
		return processStatus;
	}

	public Map<String, Long> getWorkStepNameId() {
		return workStepNameId;
	}

	public void setWorkstepNameId(Map<String, Long> workStepNameId) {
		this.workStepNameId = workStepNameId;
	}

	public Object getWorkflowProcess() {
		return workflowProcess;
	}

	public void setWorkflowProcess(Object workflowProcess) {
		this.workflowProcess = workflowProcess;
	}

	public Object getPAKClientWIForStartWS() {
		return pakClientWIForStartWS;
	}

	public void setPAKClientWIForStartWS(Object pakClientWIForStartWS) {
		this.pakClientWIForStartWS = pakClientWIForStartWS;
	}

	/**
	 * Prints only the three fixed fields, e.g. id 42 and name Order give "ProcessMetaData[42,
	 * Order, " followed by the state and "]".
	 */
	public String toString() {
		return "ProcessMetaData[" + processTemplateId + ", " + processTemplateName + ", " + processStatus + "]";
	}
}
