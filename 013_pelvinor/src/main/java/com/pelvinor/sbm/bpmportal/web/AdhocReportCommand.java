/*
 * Command bean carrying a report name, a PTID and an output type, each null until set.
 * AdhocReportViewController casts its bound command to this type and passes it to the exporter.
 */
package com.pelvinor.sbm.bpmportal.web;

public class AdhocReportCommand {

	private String PTID = null;
	private String reportName = null;
	private String outputType = null;
	
	public String getReportName() {
	    return reportName;
	  }
	public void setReportName(String reportName) {
	    this.reportName = reportName;
	  }
	
	 public String getPTID() {
		    return PTID;
		  }

	 public void setPTID(String PTID) {
		    this.PTID = PTID;
		  }
	 
	 public String getOutputType() {
		    return outputType;
		  }
	 
	 public void setOutputType(String outputType) {
		    this.outputType = outputType;
		  }

}
