/*
 * Plain bean for one note belonging to a process instance. It carries template, instance, work
 * item, cstep and cworkitem ids, a loop counter, an int context code, a reference id, the type,
 * the notes user, the related work step, work item, cworkitem and thread names, the note text, and
 * its last-modified time. It holds no logic: each setter stores its argument and each getter
 * returns it.
 */
package com.pelvinor.bm.archiver.models;

import java.sql.Timestamp;

public class ProcessNotes {
	private long id;
	private long templateId;
	private long instanceId;
	private long loopCounter;
	private long workItemId;
	private long cstepId;
	private long cworkItemId;
	/**
	 * A bare int code. No values for it are named or checked in this class.
	 */
	private int notesContext;
	private long referenceId;
	private String notesType;
	private String notesUser;
	private String workStepName;
	private String workItemName;
	private String cworkItemName;
	private String threadName;
	private String notes;
	/**
	 * Unlike the other fields this one has package access, so other classes in the models package
	 * can read or set it directly without the accessors.
	 */
	Timestamp lastModifiedTime;
	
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
	
	public long getLoopCounter() {
		return loopCounter;
	}
	
	public void setLoopCounter(long loopCounter) {
		this.loopCounter = loopCounter;
	}
	
	public long getWorkItemId() {
		return workItemId;
	}
	
	public void setWorkItemId(long workItemId) {
		this.workItemId = workItemId;
	}
	
	public long getCstepId() {
		return cstepId;
	}
	
	public void setCstepId(long cstepId) {
		this.cstepId = cstepId;
	}
	
	public long getCworkItemId() {
		return cworkItemId;
	}
	
	public void setCworkItemId(long cworkItemId) {
		this.cworkItemId = cworkItemId;
	}
	
	public int getNotesContext() {
		return notesContext;
	}
	
	public void setNotesContext(int notesContext) {
		this.notesContext = notesContext;
	}
	
	public long getReferenceId() {
		return referenceId;
	}
	
	public void setReferenceId(long referenceId) {
		this.referenceId = referenceId;
	}
	
	public String getNotesType() {
		return notesType;
	}
	
	public void setNotesType(String notesType) {
		this.notesType = notesType;
	}
	
	public String getNotesUser() {
		return notesUser;
	}
	
	public void setNotesUser(String notesUser) {
		this.notesUser = notesUser;
	}
	
	public String getWorkStepName() {
		return workStepName;
	}
	
	public void setWorkStepName(String workStepName) {
		this.workStepName = workStepName;
	}
	
	public String getWorkItemName() {
		return workItemName;
	}
	
	public void setWorkItemName(String workItemName) {
		this.workItemName = workItemName;
	}
	
	public String getCworkItemName() {
		return cworkItemName;
	}
	
	public void setCworkItemName(String cworkItemName) {
		this.cworkItemName = cworkItemName;
	}
	
	public String getThreadName() {
		return threadName;
	}
	
	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	
	public String getNotes() {
		return notes;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Returns the stored Timestamp object itself. Timestamp is mutable, so changing the returned
	 * value also changes this note's time.
	 */
	public Timestamp getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Timestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	
}
