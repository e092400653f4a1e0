/*
 * A mutable bean that holds a process instance's audit summary as already formatted strings, the
 * locale they were rendered in, and the per-activity detail rows. It does no formatting or
 * checking itself: callers fill it through the setters and read it back through the getters.
 */
package com.pelvinor.sbm.bpmportal.domain;

/**
 * The audit history of a process instance: its summary (name, creator, status, dates and durations, shown in the locale) and per activity the rows of its work (activityDetails, a list of AuditHistoryDetailsVo arrays).
 */
public class AuditHistoryVo {

	private String instanceName;
	private String createdBy;
	private String status;
	private String startedOn;
	private String completedOn;
	private String elapsedTime;
	private String expectedDuration;
	private String totalDuration;
	/**
	 * Kept beside the strings so a reader knows which locale the date and duration text was
	 * produced for; changing it does not reformat them.
	 */
	private java.util.Locale locale;
	/**
	 * A raw list whose elements are AuditHistoryDetailsVo arrays, one per activity; nothing here
	 * checks the element types.
	 */
	private java.util.ArrayList activityDetails;

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartedOn() {
		return startedOn;
	}

	public void setStartedOn(String startedOn) {
		this.startedOn = startedOn;
	}

	public String getCompletedOn() {
		return completedOn;
	}

	public void setCompletedOn(String completedOn) {
		this.completedOn = completedOn;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getExpectedDuration() {
		return expectedDuration;
	}

	public void setExpectedDuration(String expectedDuration) {
		this.expectedDuration = expectedDuration;
	}

	public String getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}

	public java.util.Locale getLocale() {
		return locale;
	}

	public void setLocale(java.util.Locale locale) {
		this.locale = locale;
	}

	public java.util.ArrayList getActivityDetails() {
		return activityDetails;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show through
	 * getActivityDetails.
	 */
	public void setActivityDetails(java.util.ArrayList activityDetails) {
		this.activityDetails = activityDetails;
	}

}
