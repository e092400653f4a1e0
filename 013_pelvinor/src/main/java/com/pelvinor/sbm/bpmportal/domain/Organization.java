package com.pelvinor.sbm.bpmportal.domain;

/**
 * An organization of the user store: a value of ORGANIZATION_NAME in UMUSER or UMGROUP.
 */
public class Organization {

	private String name;

	public Organization(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
