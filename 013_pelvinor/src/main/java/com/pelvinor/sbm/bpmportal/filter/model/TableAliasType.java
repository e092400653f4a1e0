/*
 * Links each source type name to a short table alias.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public enum TableAliasType {
	
	TASK("Task","WI"),
	PROCESS_TEMPLATE("ProcessTemplate","PT"),
	INSTANCE("Instance","PI"),
	WORKSTEP("WorkStep","WSI"),
	INSTANCE_DATASLOT("IDataslot","IDS"),
	GLOBAL_DATASLOT("GDataslot","GDS"),
	PERFORMING_APP("PerformingApp", "PA");
	
	private String sourceType;
	private String tableAlias;
	TableAliasType(String name,String alias){
		this.sourceType = name;
		this.tableAlias = alias;
	}
	
	public String getSourceType(){
		return this.sourceType;
	}
	
	public String getTableAlias(){
		return this.tableAlias;
	}
	
	/**
	 * Matches on the source type text, not the alias. For example, "task" returns TASK, while "WI"
	 * returns null.
	 */
	public static TableAliasType getTableAlias(String input) {
		for(TableAliasType enumCompType : TableAliasType.values()){
			if(enumCompType.sourceType.equalsIgnoreCase(input)){
				return enumCompType;
			}
		}
		return null;
	}
}
