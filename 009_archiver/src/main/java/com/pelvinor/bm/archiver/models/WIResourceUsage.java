/*
 * Mutable bean recording how much of one named resource a work item used and what it cost. It is
 * keyed by work item, template and instance ids and has plain getters and setters.
 */
package com.pelvinor.bm.archiver.models;

/**
 * The use of a resource by a work item.
 */
public class WIResourceUsage {
	private long workItemId;
	private long templateId;
	private long instanceId;
	private String resourceName;
	/**
	 * Doubles, so fractional amounts are kept; both read 0.0 until set, and negative values are
	 * not rejected.
	 */
	private double units;
	private double cost;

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

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public double getUnits() {
		return units;
	}

	public void setUnits(double units) {
		this.units = units;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

}
