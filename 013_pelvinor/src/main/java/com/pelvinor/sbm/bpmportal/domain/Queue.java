package com.pelvinor.sbm.bpmportal.domain;

/**
 * A work queue: a group of the user store (UMGROUP row), as BizLogic's QueueManager takes it within its organization.
 */
public class Queue {

	private String name;
	private String organizationName;

	public Queue(String name, String organizationName) {
		this.name = name;
		this.organizationName = organizationName;
	}

	public String getName() {
		return name;
	}

	public String getOrganizationName() {
		return organizationName;
	}
}
