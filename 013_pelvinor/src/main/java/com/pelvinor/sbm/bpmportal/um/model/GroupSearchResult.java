/*
 * Holds one matched group's name and description as a mutable bean, filled either through the
 * two-argument constructor or through the setters after the no-argument one.
 */
package com.pelvinor.sbm.bpmportal.um.model;

import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;

/* The class which stores the values if any group matched */
@GridAnn
@ConverterAnn
public class GroupSearchResult {
	/*
	 * Represents the name of the group.
	 */
	@ConverterAnn(attrLabelByKey="BPM_Portal.GroupName", sortIndex=1, maxSize=64)
	private String name;
	/**
	 * Sort index 2 places the description after the name (sort index 1), with a maxSize of 512
	 * against 64 for the name.
	 */
	@ConverterAnn(attrLabelByKey="BPM_Portal.Description", sortIndex=2, maxSize=512)
	private String description;

	public GroupSearchResult() {
	}

	/**
	 * Both values are stored as given; either can be null, since convertToGroupSearchResult passes
	 * map entries through without checks.
	 */
	public GroupSearchResult(final String name, final String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
