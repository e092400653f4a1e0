/*
 * Wraps a report parameter's int id as its key object. The constructor sets the id, the setter can
 * change it, and toString prints it after the class name prefix.
 */
package com.pelvinor.sbm.bizmanage.report.dto;

import java.io.Serializable;

public class PortalReportParametersPk implements Serializable{

	private int reportParamId;
	public void setReportParamId(int reportParamId) {
		this.reportParamId = reportParamId;
	}

	public int getReportParamId() {
		return this.reportParamId;
	}
		public PortalReportParametersPk(int reportParamId) {
			this.reportParamId = reportParamId;
		}
		public String toString() {
			StringBuffer s = new StringBuffer();
			s.append( "com.pelvinor.sbm.bizmanage.report.dto.PortalReportParametersPk: " );
			s.append( "reportParamId='" + this.reportParamId + "'" );
			return s.toString();
		}

}
