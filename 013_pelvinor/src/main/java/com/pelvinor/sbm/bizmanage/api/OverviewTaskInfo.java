/*
 * Carries one overview row as final fields set once by the constructor; each getter returns its
 * field unchanged, and there are no setters.
 */
package com.pelvinor.sbm.bizmanage.api;

import java.util.List;

/**
 * One row of the management tasks overview: a work item with its workstep, instance and template
 * (JSONOverviewTaskListBeanProcessor turns it into the JSON of the overview grid). Times are
 * milliseconds; exists is false once the work item has left BizLogic (completed).
 */
public class OverviewTaskInfo {

	/**
	 * Ids, times and loopCounter are primitive longs, so an absent value can only be whatever
	 * number the caller chose, never null.
	 */
	private final long ptId, piId, taskId, startDate, endDate, dueDate, loopCounter;
	private final String ptName, templateLabel, piName, piStatus, wsName, wsStatus, taskPriority, performer;
	/**
	 * Kept as the caller's list itself, so later changes to that list still show in this row.
	 */
	private final List<String> presentationTypes;
	private final boolean exists;

	/**
	 * Seventeen positional arguments: several longs and several Strings sit side by side
	 * (startDate, endDate, dueDate; piName, piStatus, wsName, wsStatus), so two swapped arguments
	 * of the same type still compile.
	 */
	public OverviewTaskInfo(long ptId, String ptName, String templateLabel, long piId, String piName,
			String piStatus, String wsName, String wsStatus, long taskId, String taskPriority, String performer,
			long startDate, long endDate, long dueDate, long loopCounter, List<String> presentationTypes,
			boolean exists) {
		this.ptId = ptId;
		this.ptName = ptName;
		this.templateLabel = templateLabel;
		this.piId = piId;
		this.piName = piName;
		this.piStatus = piStatus;
		this.wsName = wsName;
		this.wsStatus = wsStatus;
		this.taskId = taskId;
		this.taskPriority = taskPriority;
		this.performer = performer;
		this.startDate = startDate;
		this.endDate = endDate;
		this.dueDate = dueDate;
		this.loopCounter = loopCounter;
		this.presentationTypes = presentationTypes;
		this.exists = exists;
	}

	public long getPtId() { return ptId; }
	public String getPtName() { return ptName; }
	public String getTemplateLabel() { return templateLabel; }
	public long getPiId() { return piId; }
	public String getPiName() { return piName; }
	public String getPiStatus() { return piStatus; }
	public String getWsName() { return wsName; }
	public String getWsStatus() { return wsStatus; }
	public long getTaskId() { return taskId; }
	public String getTaskPriority() { return taskPriority; }
	public String getPerformer() { return performer; }
	public long getStartDate() { return startDate; }
	public long getEndDate() { return endDate; }
	public long getDueDate() { return dueDate; }
	public long getLoopCounter() { return loopCounter; }
	/**
	 * Returns the stored list reference, which is null if the constructor was given null.
	 */
	public List<String> getPresentationTypes() { return presentationTypes; }
	public boolean isExists() { return exists; }
}
