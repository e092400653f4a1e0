/*
 * Carries one work item record as plain properties: ids start at 0 and strings and timestamps at
 * null, and no setter checks or converts what it is given.
 */
package com.pelvinor.bm.archiver.models;

import java.sql.Timestamp;

/**
 * A collaboration work item of a CStep.
 */
public class CWorkItem {
	/**
	 * Plain long ids, so 0 cannot be told apart from an id that was never set.
	 */
	private long id;
	private long cstepId;
	private long workItemId;
	private long templateId;
	private long instanceId;
	private String name;
	/**
	 * Status and priority are free strings; nothing here limits them to known values.
	 */
	private String status;
	private String priority;
	private String collaborator;
	/**
	 * Timestamp is mutable, and the setters store the caller's object itself while the getters
	 * hand out that same object, so changing it elsewhere also changes this item.
	 */
	private Timestamp startTime;
	private Timestamp endTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCstepId() {
		return cstepId;
	}

	public void setCstepId(long cstepId) {
		this.cstepId = cstepId;
	}

	public long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(long workItemId) {
		this.workItemId = workItemId;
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

	public String getCollaborator() {
		return collaborator;
	}

	public void setCollaborator(String collaborator) {
		this.collaborator = collaborator;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

}
