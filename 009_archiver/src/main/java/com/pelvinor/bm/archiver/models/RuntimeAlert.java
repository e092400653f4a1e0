/*
 * Plain mutable bean for one run-time alert record: three numeric keys, a name, a severity, a
 * message and a creation time. Each getter and setter reads or writes its field directly, with no
 * checks.
 */
package com.pelvinor.bm.archiver.models;

import java.sql.Timestamp;

/**
 * An alert raised for a process instance at run time.
 */
public class RuntimeAlert {
	/**
	 * A primitive, so it reads as 0 until setId is called; nothing here keeps ids unique.
	 */
	private long id;
	private long templateId;
	private long instanceId;
	private long workStepId;
	private String alertName;
	/**
	 * Free text: no set of allowed severities is checked, so any string, or null, is kept.
	 */
	private String severity;
	private String message;
	/**
	 * The setter keeps the caller's Timestamp object itself, so later changes to that object show
	 * up here.
	 */
	private Timestamp createdDate;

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

	public long getWorkStepId() {
		return workStepId;
	}

	public void setWorkStepId(long workStepId) {
		this.workStepId = workStepId;
	}

	public String getAlertName() {
		return alertName;
	}

	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Timestamp getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Timestamp createdDate) {
		this.createdDate = createdDate;
	}

}
