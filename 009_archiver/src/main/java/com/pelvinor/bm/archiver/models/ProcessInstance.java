/*
 * Bean for one process instance: header fields such as name, creator, status, priority, timing and
 * cost, the name of its data-field table, and child lists of work steps, events, notes and runtime
 * alerts. Data-field values are kept without the PROCESS_TEMPLATE_ID and PROCESS_INSTANCE_ID
 * entries. setDataFieldValues strips those entries, and getDataFieldsWithPtAndPiIds adds them back
 * from the current templateId and id fields. So set both ids before reading the map back with
 * them.
 */
package com.pelvinor.bm.archiver.models;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessInstance {
	private long id;
	private String name;
	private long templateId;
	private String creator;
	private String status;
	private String priority;
	private long estimatedDuration;
	private Timestamp startTime;
	private long waitTime;
	private long workTime;
	private Timestamp endTime;
	private long totalCost;
	private String dataFieldTableName;

	private List<WorkStepInstance> workSteps;
	private Map<String, Object> dataFieldValues;
	private List<Event> events;
	private List<ProcessNotes> processNotes;
	private List<RuntimeAlert> runtimeAlerts;
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getTemplateId() {
		return templateId;
	}
	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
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
	public long getTotalCost() {
		return totalCost;
	}
	public void setTotalCost(long totalCost) {
		this.totalCost = totalCost;
	}
	public String getDataFieldTableName() {
		return dataFieldTableName;
	}
	public void setDataFieldTableName(String dataFieldTableName) {
		this.dataFieldTableName = dataFieldTableName;
	}
	public List<WorkStepInstance> getWorkSteps() {
		return workSteps;
	}
	public void setWorkSteps(List<WorkStepInstance> workSteps) {
		this.workSteps = workSteps;
	}
	
	/**
	 * Returns the stored map itself, without the two id keys. Changes made through it alter this
	 * instance.
	 */
	public Map<String, Object> getDataFieldValues(){
		return this.dataFieldValues;	
	}
	
	/**
	 * Builds a fresh copy from the current ids. For example, with id 42 and templateId 7, a stored
	 * {AMOUNT=10} comes back as {AMOUNT=10, PROCESS_TEMPLATE_ID=7, PROCESS_INSTANCE_ID=42}.
	 * Returns null when the stored map is null or empty.
	 */
	public Map<String, Object> getDataFieldsWithPtAndPiIds(){
		return cloneAndAddPtAndPiIds(dataFieldValues);	
	}
	
	
	//Stores the data fields without the process template ID and process instance ID
	public void setDataFieldValues(Map<String, Object> dataFieldsWithpTIdAndPIId){
		// The removal edits the caller's map in place, so the map passed in also loses both id
		// entries. A null or empty map is stored as given.
		removePtAndPiIds(dataFieldsWithpTIdAndPIId);	
		this.dataFieldValues = dataFieldsWithpTIdAndPIId;
	}
	
	public void setEvents(List<Event> events) {
		this.events = events;
	}
	
	public List<Event> getEvents() {
		return events;
	}
	
	public List<ProcessNotes> getProcessNotes() {
		return processNotes;
	}
	
	public void setProcessNotes(List<ProcessNotes> processNotes) {
		this.processNotes = processNotes;
	}
	
	public List<RuntimeAlert> getRuntimeAlerts() {
		return runtimeAlerts;
	}
	
	public void setRuntimeAlerts(List<RuntimeAlert> runtimeAlerts) {
		this.runtimeAlerts = runtimeAlerts;
	}

	//Returns a copy of the data fields map with the process template ID and process instance ID added, or null if there are no data fields
	private Map<String, Object> cloneAndAddPtAndPiIds(Map<String, Object> dataFields) {
		// Empty input gives null rather than an empty map, so callers of the public getter must
		// handle null.
		if(dataFields == null || dataFields.isEmpty()){
			return null;		
		}		
		// The LinkedHashMap keeps the source map's iteration order and appends the two ids at the
		// end. If either key is already present, it keeps its place and only its value changes.
		Map<String, Object> clonedDataFields = new LinkedHashMap<String, Object>(dataFields);		
		// The long ids are autoboxed, so they go in as Long values.
		clonedDataFields.put("PROCESS_TEMPLATE_ID", templateId);		
		clonedDataFields.put("PROCESS_INSTANCE_ID", id);
		
		return clonedDataFields;	
	}
	
	//Removes the process template ID and process instance ID from the data fields map
	private void removePtAndPiIds(Map<String, Object> dataFields) {
		if(dataFields == null || dataFields.isEmpty()){
			return;		
		}			
		
		dataFields.remove("PROCESS_TEMPLATE_ID");
		dataFields.remove("PROCESS_INSTANCE_ID");
	}	
}
