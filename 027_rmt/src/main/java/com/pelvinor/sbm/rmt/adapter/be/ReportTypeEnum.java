/*
 * Maps each report type name to the integer stored in the ANALYSIS TYPE column.
 */
package com.pelvinor.sbm.rmt.adapter.be;

public enum ReportTypeEnum  {
	Process(1), Task(2), Performer(3), Business(5), Imported(6);
	private int type; 
	
	private ReportTypeEnum(int type) {
		this.type = type;
	}
	
	public int getIntType(){
		return this.type;
	}
}
