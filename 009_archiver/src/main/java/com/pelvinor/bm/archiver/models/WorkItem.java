/*
 * Bean for one work item: its template and instance ids, work step name, loop counter, current and
 * previous performer, status, priority, timing fields, read flag and read date, cost, and lists of
 * CStep and WIResourceUsage children. The read flag is stored as a raw string, and isRead turns it
 * into a boolean. As a result getIsRead and isRead can disagree in form: for example, the getter
 * may return "N" while isRead returns true.
 */
package com.pelvinor.bm.archiver.models;

import java.sql.Timestamp;
import java.util.List;

public class WorkItem {
	/**
	 * The only flag value, in any case, that marks a non-blank read flag as unread.
	 */
	private static final String IS_READ_F = "F";

	private long id;
	private long templateId;
	private long instanceId;
	private String workStepName;
	private long loopCounter;
	private String performer;
	private String prevPerformer;

	private String status;
	private String priority;
	private long estimatedDuration;

	private Timestamp startTime;
	private long waitTime;
	private String isRead;
	private Timestamp readDate;

	private long workTime;
	private Timestamp endTime;
	private long cost;

	/**
	 * Both child lists stay null until their setters are called. The setters keep the caller's
	 * list object rather than a copy.
	 */
	private List<CStep> csteps;
	private List<WIResourceUsage> resourceUsage;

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

	public String getWorkStepName() {
		return workStepName;
	}

	public void setWorkStepName(String workStepName) {
		this.workStepName = workStepName;
	}

	public long getLoopCounter() {
		return loopCounter;
	}

	public void setLoopCounter(long loopCounter) {
		this.loopCounter = loopCounter;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public String getPrevPerformer() {
		return prevPerformer;
	}

	public void setPrevPerformer(String prevPerformer) {
		this.prevPerformer = prevPerformer;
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

	public long getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(long estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getIsRead() {
		return isRead;
	}

	/**
	 * Null, blank or exactly "F"/"f" count as unread, and any other text counts as read. The F
	 * check does not trim, so " F" with a leading space is not blank and is not equal to "F", and
	 * it returns true. A plain "f" returns false.
	 */
	public boolean isRead() {
		if (this.isRead == null || this.isRead.trim().length() == 0)
			return false;
		if (IS_READ_F.equalsIgnoreCase(this.isRead))
			return false;
		return true;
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

	public Timestamp getReadDate() {
		return readDate;
	}

	public void setReadDate(Timestamp readDate) {
		this.readDate = readDate;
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

	/**
	 * Because the name has two leading capitals, JavaBeans introspection sees the property as
	 * "CSteps" rather than "csteps".
	 */
	public List<CStep> getCSteps() {
		return csteps;
	}

	public void setCSteps(List<CStep> csteps) {
		this.csteps = csteps;
	}

	public List<WIResourceUsage> getResourceUsage() {
		return resourceUsage;
	}

	/**
	 * Stores the caller's list object as it is, and null is allowed.
	 */
	public void setResourceUsage(List<WIResourceUsage> resourceUsage) {
		this.resourceUsage = resourceUsage;
	}

}
