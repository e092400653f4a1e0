package com.pelvinor.sbm.bpmportal.domain;

/**
 * One row of an audit history: when, which activity, by whom, what happened, and the dataslot values at its activation and completion.
 */
public class AuditHistoryDetailsVo {

	private String date;
	private String activity;
	private String performer;
	private String description;
	private AuditHistoryDataSlotVo[] dataSlotList;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistoryDataSlotVo[] getDataSlotList() {
		return dataSlotList;
	}

	public void setDataSlotList(AuditHistoryDataSlotVo[] dataSlotList) {
		this.dataSlotList = dataSlotList;
	}

}
