/*
 * Holds a category name and its management applications in insertion order; addApplication appends
 * without checks, so duplicates and nulls are kept.
 */
package com.pelvinor.sbm.bizmanage.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of management applications and the applications in it.
 */
public class Category {

	private final String name;
	private final List<ManagementApplication> applications = new ArrayList<ManagementApplication>();

	public Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addApplication(ManagementApplication app) {
		applications.add(app);
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers alter this category.
	 */
	public List<ManagementApplication> getApplications() {
		return applications;
	}
}
