package com.pelvinor.sbm.bpmportal.domain;

/**
 * A user of the user store (UMUSER row) within its organization.
 */
public class User {

	private String name;
	private String organizationName;

	public User(String name, String organizationName) {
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
