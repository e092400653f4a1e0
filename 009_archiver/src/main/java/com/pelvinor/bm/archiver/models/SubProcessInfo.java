/*
 * Mutable bean that pairs a parent instance and one of its work steps, by id and name, with the
 * sub-process instance and template that step started, plus a remote flag. Fields are set and read
 * one at a time with no validation between them.
 */
package com.pelvinor.bm.archiver.models;

/**
 * Links a work step to the sub-process instance it started.
 */
public class SubProcessInfo {
	/**
	 * Every id is a primitive long, so an unset id reads as 0 rather than null.
	 */
	private long instanceId;
	private long workStepId;
	private String workStepName;
	private long subInstanceId;
	private String subInstanceName;
	private long subTemplateId;
	/**
	 * False until setRemote(true) is called; the is-prefixed getter makes bean tools see this as
	 * the property remote.
	 */
	private boolean remote;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public long getWorkStepId() {
		return workStepId;
	}

	public void setWorkStepId(long workStepId) {
		this.workStepId = workStepId;
	}

	public String getWorkStepName() {
		return workStepName;
	}

	public void setWorkStepName(String workStepName) {
		this.workStepName = workStepName;
	}

	public long getSubInstanceId() {
		return subInstanceId;
	}

	public void setSubInstanceId(long subInstanceId) {
		this.subInstanceId = subInstanceId;
	}

	public String getSubInstanceName() {
		return subInstanceName;
	}

	public void setSubInstanceName(String subInstanceName) {
		this.subInstanceName = subInstanceName;
	}

	public long getSubTemplateId() {
		return subTemplateId;
	}

	public void setSubTemplateId(long subTemplateId) {
		this.subTemplateId = subTemplateId;
	}

	public boolean isRemote() {
		return remote;
	}

	public void setRemote(boolean remote) {
		this.remote = remote;
	}

}
