/*
 * Sort directions, each holding the keyword text returned by getSortOrder.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public enum SortOrderType {
	ASC("ASC"),
	DESC("DESC");
	
	private String sortOrder;
	
	SortOrderType(String sortOrder){
		this.sortOrder = sortOrder;
	}
	
	public String getSortOrder(){
		return this.sortOrder;
	}
	
}
