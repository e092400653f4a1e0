/*
 * Mutable bean for one CStep record: its id, name, the work item, template and instance ids it
 * belongs to, a data-field access string, and lists of CWorkItem and CStepDS children. It holds no
 * logic. Each setter stores its argument and each getter returns it as it is.
 */
package com.pelvinor.bm.archiver.models;

import java.util.List;

public class CStep {
	private long id;
	private String name;
	private long workItemId;
	private long templateId;
	private long instanceId;
	private String dataFieldAccess;

	/**
	 * Both child lists stay null until their setters run. The setters keep the caller's list
	 * object rather than a copy, so later changes to that list show through the getters.
	 */
	private List<CWorkItem> cworkItems;
	private List<CStepDS> cstepDS;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(long workItemId) {
		this.workItemId = workItemId;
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

	public void setDataFieldAccess(String dataFieldAccess) {
		this.dataFieldAccess = dataFieldAccess;
	}

	public String getDataFieldAccess() {
		return dataFieldAccess;
	}

	public List<CWorkItem> getCworkItems() {
		return cworkItems;
	}

	public void setCworkItems(List<CWorkItem> cworkItems) {
		this.cworkItems = cworkItems;
	}

	public List<CStepDS> getCstepDS() {
		return cstepDS;
	}

	public void setCstepDS(List<CStepDS> cstepDS) {
		this.cstepDS = cstepDS;
	}

}
