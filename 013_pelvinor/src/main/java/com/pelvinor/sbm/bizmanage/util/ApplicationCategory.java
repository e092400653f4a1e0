/*
 * Collects objects under one name. addApplication appends in call order, and getList returns a
 * shallow copy, so callers cannot add to or remove from the held Vector.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.util.Vector;

/**
 * An ApplicationCategory maintains a list of Instances of a category.
 */

public class ApplicationCategory {
	private String name;
	private Vector applicationList;
	
	public ApplicationCategory(String applicationName) {
		name = applicationName;
		applicationList = new Vector();
	}

	public void addApplication(Object application) {
		applicationList.addElement(application);
	}
	
	public Vector getList() {
		return (Vector) applicationList.clone();
	}
		
	public String getName() {
		return name;
	}
}
