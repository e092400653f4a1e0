/*
 * Carries one task row for a grid as a mutable bean with no logic beyond its getters and setters.
 * Each field's annotations give a label key, a sort index or a hidden flag. appName, task and
 * dynamicData also mark use of application resources, and the class-level resource annotation
 * names appName as its key attribute. The shown fields' sortIndex values run appName 0, instance
 * 1, task 2, creator 3 and priority 4, then assignedDate 500.
 */
package com.pelvinor.sbm.bpmportal.task;

import com.pelvinor.commons.dcs.annotation.AppResourceAnn;
import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;
import com.pelvinor.commons.dcs.beans.DynamicData;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * This class is used to display each task data(i.e task details).
 */

@GridAnn
@ConverterAnn
@AppResourceAnn(resourceKeyAttribute="appName")
public class TaskBean {
	
    /**
     * Hidden fields, like this one and the bm_ ids and flags, carry data for the row without any
     * label key.
     */
    @ConverterAnn(hiddenField=true)
	private String bm_taskLink;
	
	@AppResourceAnn(useAppResource=true)
	@ConverterAnn(attrValueByKey="process.label",labelOnly=true, attrLabelByKey="BPM_Portal_Menu.application", sortIndex=0)
	private String appName;
	
	@ConverterAnn(attrLabelByKey="BPM_Portal_Task.Instance", sortIndex=1)
	private String instance;
	
	@ConverterAnn(attrLabelByKey="TD_CreatedBy_Key", sortIndex=3)
	private String creator;
	
	@ConverterAnn(keyPrefix="workstep.", keySuffix=".label",labelOnly=true, attrLabelByKey="BPM_Portal_Task.Task", sortIndex=2)
	@AppResourceAnn(useAppResource=true)
	private String task;
	
	@ConverterAnn(attrValueAsKey=true, sortIndex=4)
	private String priority;
	
	@ConverterAnn(hiddenField=true)
	private String bm_encodedId;
	
	@ConverterAnn(hiddenField=true)
	private long bm_flag;
	
	/**
	 * Uses the dataslot. prefix, the .label suffix and sortIndex 100, which sits between the fixed
	 * columns 0 to 4 and the dates from 500.
	 */
	@ConverterAnn(dynamicData=true, keyPrefix="dataslot.", keySuffix=".label", sortIndex=100)
	@AppResourceAnn(useAppResource=true)
	private List<DynamicData> dynamicData;
	
	@ConverterAnn(attrLabelByKey="BPM_Portal_Task.AssignedDate", sortIndex=500)
	private Date assignedDate;
	
	@ConverterAnn(attrLabelByKey="BPM_Portal_Status.DueDate", sortIndex=501 )
	private Date duedate;
	
	/**
	 * endDate shares sortIndex 501 with duedate and uses the plain key endDate as its label key.
	 */
	@ConverterAnn(attrLabelByKey="endDate", sortIndex=501)
	private Date endDate;
	
	/**
	 * This is the only field that also sets localizeFormat to false.
	 */
	@ConverterAnn(hiddenField=true,localizeFormat=false)
	private long bm_taskId;
	
	@ConverterAnn(hiddenField=true)
	private String performer;
	
	@ConverterAnn(hiddenField=true)
	private String performerE;
	
	@ConverterAnn(hiddenField=true)
	private boolean hasRequiredDataslot;
	
	@ConverterAnn(hiddenField=true)
	private boolean canBeMadeAvailable;
	
	@ConverterAnn(hiddenField=true)
	private boolean canBeBulkCompleted;
	
	@ConverterAnn(hiddenField=true)
	private List<String> presentationType;
	
	/**
	 * Sets each field to the value Java would give it anyway: null for objects, 0 for longs and
	 * false for booleans, so a new bean reads as empty.
	 */
	public TaskBean() {
		bm_taskLink=null;
		appName=null;
		instance=null;
		creator=null;
		task=null;
		priority=null;
		bm_encodedId=null;
		bm_flag=0;
		dynamicData=null;
		assignedDate=null;
		duedate=null;
		endDate=null;
		bm_taskId=0;
		performer=null;
		performerE=null;
		hasRequiredDataslot=false;
		canBeMadeAvailable=false;
		canBeBulkCompleted=false;
		presentationType=null;
	}
	
	public void setBm_taskLink(String bm_taskLink) {
		this.bm_taskLink = bm_taskLink;
	}
	
	public String getBm_taskLink() {
		return bm_taskLink;
	}
	
	public void setAppName(String appName){
		this.appName=appName;
	}
	
	public String getAppName(){
		return appName;
	}
		
	public void setBm_encodedId(String bm_encodedId) {
		this.bm_encodedId = bm_encodedId;
	}

	public String getBm_encodedId() {
		return bm_encodedId;
	}
	
	public void setBm_flag(long bm_flag) {
		this.bm_flag = bm_flag;
	}

	public long getBm_flag() {
		return bm_flag;
	}
		
	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPriority() {
		return priority;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getTask() {
		return task;
	}
	
	public void setDuedate(Date duedate) {
		this.duedate = duedate;
	}

	public Date getDuedate() {
		return duedate;
	}
	
	public void setBm_taskId(long bm_taskId) {
		this.bm_taskId = bm_taskId;
	}

	public long getBm_taskId() {
		return bm_taskId;
	}
	
	public void setAssignedDate(Date assignedDate) {
		this.assignedDate = assignedDate;
	}

	public Date getAssignedDate() {
		return assignedDate;
	}
	
	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getInstance() {
		return instance;
	}
	
	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreator() {
		return creator;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getDynamicData.
	 */
	public void setDynamicData(List<DynamicData> dynamicData) {
		this.dynamicData = dynamicData;
	}

	public List<DynamicData> getDynamicData() {
		return dynamicData;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public String getPerformerE() {
		return performerE;
	}

	public void setPerformerE(String performerE) {
		this.performerE = performerE;
	}
	
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	/**
	 * hasRequiredDataslot is read through isHasRequiredDataslot, while the other two boolean flags
	 * use get prefixes; JavaBeans introspection accepts both forms for boolean properties.
	 */
	public boolean isHasRequiredDataslot() {
		return hasRequiredDataslot;
	}

	public void setHasRequiredDataslot(boolean hasRequiredDataslot) {
		this.hasRequiredDataslot = hasRequiredDataslot;
	}

	public boolean getCanBeMadeAvailable() {
		return canBeMadeAvailable;
	}

	public void setCanBeMadeAvailable(boolean canBeMadeAvailable) {
		this.canBeMadeAvailable = canBeMadeAvailable;
	}

	public boolean getCanBeBulkCompleted() {
		return canBeBulkCompleted;
	}

	public void setCanBeBulkCompleted(boolean canBeBulkCompleted) {
		this.canBeBulkCompleted = canBeBulkCompleted;
	}

	public List<String> getPresentationType() {
		return presentationType;
	}

	/**
	 * Like dynamicData, this list is kept by reference, and null is its default.
	 */
	public void setPresentationType(List<String> presentationType) {
		this.presentationType = presentationType;
	}
	
	
}
