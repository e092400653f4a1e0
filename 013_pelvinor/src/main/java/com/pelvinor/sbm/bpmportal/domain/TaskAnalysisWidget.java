/*
 * Holds the settings of a task analysis widget, which WidgetRenderer.getTaskAnalysisWidget reads.
 * Applications and priority are comma-separated, status chooses completed, available or assigned
 * tasks, dueDate is compared with the due-today and overdue constants, and fetchSize caps the
 * rows. clone gives an independent copy because all fields are primitives or immutable Strings.
 */
package com.pelvinor.sbm.bpmportal.domain;

/**
 * Filter, sort and row-limit settings of a task analysis (task list) widget.
 */
public class TaskAnalysisWidget implements Cloneable {

	private String applications = null;
	private String status = null;
	private String priority = null;
	private String sortColumn = null;
	private int sortOrder = 0;
	private long dueDate = -1;
	private String filterName = null;
	/**
	 * Applied to the assigned and available queries only when it is above zero; completed tasks
	 * are read without it.
	 */
	private int fetchSize = 50; // default row limit

	public String getApplications() {
		return applications;
	}

	public void setApplications(String applications) {
		this.applications = applications;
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

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public long getDueDate() {
		return dueDate;
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	@Override
	public TaskAnalysisWidget clone() {
		try {
			// This cannot fail because the class implements Cloneable; the exception is rethrown
			// unchecked only to meet the checked signature of Object.clone.
			return (TaskAnalysisWidget) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
