/*
 * Mutable bean for one executed work step of a process instance. It holds the step's ids, its
 * name, type and status strings, its timing and cost, and its child WorkItem and SubProcessInfo
 * lists. Scalar fields start at 0 or null, and the setters store values as given, so a caller can
 * fill the object field by field in any order.
 */
package com.pelvinor.bm.archiver.models;

import java.sql.Timestamp;
import java.util.List;

/**
 * Holds a work step instance with its WorkItem and SubProcessInfo lists. Both lists stay null until they are set.
 */
public class WorkStepInstance {
	/**
	 * Together with templateId and instanceId, this locates the step; none of the three is checked
	 * against the others.
	 */
	private long id;
	private long templateId;
	private long instanceId;
	private String name;
	private String type;
	private long loopCounter;
	private String status;
	private String priority;
	private String performer;
	/**
	 * Bare longs with no unit fixed here; whoever fills and reads them must agree on the unit
	 * used.
	 */
	private long estimatedDuration;
	private Timestamp startTime;
	private long waitTime;
	private long workTime;
	/**
	 * Nothing here checks that endTime follows startTime, and either Timestamp may be null.
	 */
	private Timestamp endTime;
	/**
	 * Held as a long, unlike the double cost of WIResourceUsage, so a fractional value must be
	 * converted before setCost accepts it.
	 */
	private long cost;
	/**
	 * The getter returns the stored list itself, not a copy, so a caller that adds to it changes
	 * this step's list.
	 */
	private List<WorkItem> workItems;
	private List<SubProcessInfo> subProcesses;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getLoopCounter() {
		return loopCounter;
	}

	public void setLoopCounter(long loopCounter) {
		this.loopCounter = loopCounter;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public long getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(long estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	public long getWorkTime() {
		return workTime;
	}

	public void setWorkTime(long workTime) {
		this.workTime = workTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public long getCost() {
		return cost;
	}

	public void setCost(long cost) {
		this.cost = cost;
	}

	public List<WorkItem> getWorkItems() {
		return workItems;
	}

	/**
	 * Stores the reference passed in, so the caller and this object share one list afterwards.
	 */
	public void setWorkItems(List<WorkItem> workItems) {
		this.workItems = workItems;
	}

	public List<SubProcessInfo> getSubProcesses() {
		return subProcesses;
	}

	public void setSubProcesses(List<SubProcessInfo> subProcesses) {
		this.subProcesses = subProcesses;
	}

}
