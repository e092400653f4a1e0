/*
 * Holds one page of a generated report: its page number, fixed at construction, the total row
 * count, the rows as a two-dimensional array, a last-page flag that starts false, and a predefined
 * report string.
 */
package com.pelvinor.sbm.bizmanage.processreportgenerator;

import java.io.Serializable;

public class ReportPage implements Serializable{
	
	int index;
	boolean isLast;
	String predefinedReport="";
	int totalRows;
	Object data[][];

	public ReportPage(int index){
		this.index=index;
		this.isLast=false;

	}

	public void setRowCount(int tr){
		this.totalRows=tr;
	}
	
	public void setData(Object[][] data){
		this.data=data;
	}
	
	public void setIsLastPage(boolean l){
		this.isLast=l;
	}
	
	public void setPredefinedReport(String r){
		this.predefinedReport=r;
	}
	
	public int getPageNo(){
		return index;
	}
	
	public int getRowCount(){
		return totalRows;
	}
	
	public boolean isLastPage(){
		return isLast;
	}

	public Object[][] getData(){
		return data;
	}
	
	/**
	 * Gives an empty string when null was set.
	 */
	public String getPredefinedReport(){
		if(predefinedReport!=null)
			return predefinedReport;
		return "";
	}

}
