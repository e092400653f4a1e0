package com.pelvinor.sbm.bpmportal.domain;

/**
 * A group of the user store (UMGROUP row) within its organization.
 */
public class Group {

	private String name;
	private String organizationName;

	public Group(String name, String organizationName) {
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
