/*
 * Carries one rule's firing statistics for a project as a serializable value object: an id, the
 * project id, rule name and agenda group, a fire count, minimum, maximum and average times, and a
 * modified date. Each field has a plain getter and setter, and toString gives a multi-line dump
 * for logs.
 */
package com.pelvinor.sbm.bizrules.dao.model;

import java.io.Serializable;
import java.util.Date;

public class RuleMonitorBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the field layout is unchanged; unlike
	 * the other fields, it has package access.
	 */
	static final long serialVersionUID = 290087325189748343L;
	private Long monitorId = 0L;
	private Long projectId = 0L;
	private String ruleName = null;
	private String agendaGroup = null;
	private long firedCount = 0;
	/**
	 * Starts at -1, unlike maxTime and avgTime, which start at 0; code that compares or averages
	 * these values must allow for that default.
	 */
	private long minTime = -1;
	private long maxTime = 0;
	private long avgTime = 0;
	private Date modifiedDate = null;

	public Long getMonitorId(){
		return this.monitorId;
	}
	public void setMonitorId(Long id){
		this.monitorId = id;
	}

	public Long getProjectId(){
		return this.projectId;
	}
	public void setProjectId(Long projectId){
		this.projectId = projectId;
	}

	public String getRuleName(){
		return this.ruleName;
	}
	public void setRuleName(String ruleName ){
		this.ruleName = ruleName ;
	}
	
	public String getAgendaGroup(){
		return this.agendaGroup;
	}
	public void setAgendaGroup(String agendaGroup){
		this.agendaGroup = agendaGroup;
	}
	
	public long getFiredCount(){
		return this.firedCount;
	}
	public void setFiredCount(long firedCount){
		this.firedCount = firedCount;
	}
	
	public long getMinTime(){
		return this.minTime;
	}
	public void setMinTime(long minTime){
		this.minTime = minTime;
	}
	
	public long getMaxTime(){
		return this.maxTime;
	}
	public void setMaxTime(long maxTime){
		this.maxTime = maxTime;
	}
	
	public long getAvgTime(){
		return this.avgTime;
	}
	public void setAvgTime(long avgTime){
		this.avgTime = avgTime;
	}
	
	public Date getModifiedDate(){
		return this.modifiedDate;
	}
	public void setModifiedDate(Date date){
		this.modifiedDate = date;
	}

	@Override
	public String toString(){
		// Each entry ends with a newline and a tab, so the text ends with trailing whitespace;
		// null fields print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(" \t getMonitorId() : " + getMonitorId() + "\n\t");
		sb.append(" \t getProjectId() : " + getProjectId() + "\n\t");
		sb.append(" \t getRuleName() : " + getRuleName() + "\n\t");
		sb.append(" \t getAgendaGroup() : " + getAgendaGroup() + "\n\t");
		sb.append(" \t getFiredCount() : " + getFiredCount() + "\n\t");
		sb.append(" \t getMinTime() : " + getMinTime() + "\n\t");
		sb.append(" \t getMaxTime() : " + getMaxTime() + "\n\t");
		sb.append(" \t getAvgTime() : " + getAvgTime() + "\n\t");
		sb.append(" \t getModifiedDate() : " + getModifiedDate() + "\n\t");
		return sb.toString();
	}
}
