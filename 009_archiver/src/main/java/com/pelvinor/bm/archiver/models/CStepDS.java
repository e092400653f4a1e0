/*
 * Bean for one CStepDS entry: a named data field tied to work item, template and instance ids,
 * plus an access code string. Three boolean checks sort that code into no access, read-only or
 * read-write.
 */
package com.pelvinor.bm.archiver.models;

public class CStepDS {

	/**
	 * Codes are compared ignoring case, so a stored "ro" counts as read-only just as "RO" does.
	 */
	private static final String NO_ACCESS = "NO";
	private static final String READ_ONLY_ACCESS = "RO";
	private static final String READ_WRITE_ACCESS = "RW";

	
	private long id;
	private String dataFieldName;
	private long workItemId;
	private long templateId;
	private long instanceId;
	private String dataFieldAccess;
	

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getDataFieldName() {
		return dataFieldName;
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

	/**
	 * equalsIgnoreCase returns false for a null argument, so a null or unknown access string makes
	 * all three checks false. At most one check can be true, since the three codes differ.
	 */
	public boolean isNoDataFieldAccess() {
		return NO_ACCESS.equalsIgnoreCase(dataFieldAccess);
	}

	public boolean isReadOnlyDataFieldAccess() {
		return READ_ONLY_ACCESS.equalsIgnoreCase(dataFieldAccess);
	}

	public boolean isReadWriteDataFieldAccess() {
		return READ_WRITE_ACCESS.equalsIgnoreCase(dataFieldAccess);
	}


}
