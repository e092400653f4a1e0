/*
 * Mutable serializable bean for one history entry: which action was taken, by whom, when and with
 * what comment, on which project and ruleset, plus an opaque byte array of context. Each property
 * has a plain getter and setter that store the given value without checks or copying.
 */
package com.pelvinor.sbm.bizrules.dao.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of BR_HISTORY; RulesetId is -1 for project rows.
 */
public class HistoryBean implements Serializable {
	/**
	 * Fixed serial version for serialization compatibility.
	 */
	static final long serialVersionUID = 253663277490265L;

	private Long historyId;
	/**
	 * Free text; no set of allowed action types is enforced here.
	 */
	private String actionType;
	private String actionBy;
	private Date actionDate;
	private String actionComment;
	private Long projectId;
	private Long rulesetId;
	/**
	 * Stored and returned as the same array reference, so changes made to the array after
	 * setContext or getContext show in the bean.
	 */
	private byte[] context;

	public Long getHistoryId() {
		return historyId;
	}

	public void setHistoryId(Long historyId) {
		this.historyId = historyId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionBy() {
		return actionBy;
	}

	public void setActionBy(String actionBy) {
		this.actionBy = actionBy;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public void setActionDate(Date actionDate) {
		this.actionDate = actionDate;
	}

	public String getActionComment() {
		return actionComment;
	}

	public void setActionComment(String actionComment) {
		this.actionComment = actionComment;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getRulesetId() {
		return rulesetId;
	}

	public void setRulesetId(Long rulesetId) {
		this.rulesetId = rulesetId;
	}

	public byte[] getContext() {
		return context;
	}

	public void setContext(byte[] context) {
		this.context = context;
	}

}
