/*
 * Holds an application name, module name and module id, exposed only through getters and joined by
 * toString.
 */
package com.pelvinor.sbm.migration.common;

public class RuleModuleInfo{
	
	private String app_name;
	private String module_name;
	private long   module_id;
	
	public RuleModuleInfo (String app_name, String module_name, long module_id) {
		this.app_name = app_name;
		this.module_name = module_name;
		this.module_id = module_id;
	}
	
	public String getAppName (){
		return this.app_name;
	}
	public String getModuleName(){
		return this.module_name;
	}
	public long getModuleId(){
		return this.module_id;
	}
	
	@Override
	public String toString(){
		// Null names print as "null", so app "x", module null and id 5 give "RuleModuleInfo:
		// x:null:5".
		StringBuffer buff = new StringBuffer();
		buff.append("RuleModuleInfo: ").append(app_name).append( ":" ).append( module_name ).append( ":" ).append( module_id );
		return buff.toString();
	}
}
