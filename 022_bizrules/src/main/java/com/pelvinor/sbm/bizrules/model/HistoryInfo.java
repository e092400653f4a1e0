/*
 * Records one action taken on a ruleset: its id, action type, actor, date, comment, and the
 * project and ruleset it belongs to. The values are fixed at construction in public final fields,
 * which the getters also return.
 */
package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;
import java.util.Date;

public class HistoryInfo implements Serializable {
	static final long serialVersionUID = 29000577245343L;

	public final long historyId;
	public final String actionType;
	public final String actionBy;
	/**
	 * Holds the given Date object itself, so a caller that changes it afterwards changes this
	 * record too.
	 */
	public final Date actionDate;
	public final String actionComment;
	public final long projectId;
	public final long rulesetId;

	public HistoryInfo(long historyId,
			 String actionType,
			 String actionBy,
			 Date actionDate,
			 String actionComment,
			 long projectId,
			 long rulesetId) {
		this.historyId = historyId;
		this.actionType = actionType;
		this.actionBy = actionBy;
		this.actionDate = actionDate;
		this.actionComment = actionComment;
		this.projectId = projectId;
		this.rulesetId = rulesetId;
	}
	
	public long getHistoryId() {
		return historyId;
	}

	public String getActionType() {
		return actionType;
	}

	public String getActionBy() {
		return actionBy;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public String getActionComment() {
		return actionComment;
	}

	public long getProjectId() {
		return projectId;
	}

	public long getRulesetId() {
		return rulesetId;
	}
	
	/**
	 * Shows only the history id, so history id 42 prints as "HistoryInfo(42)".
	 */
	public String toString() {
		return "HistoryInfo(" + historyId + ")";
	}
	
	
	
}
