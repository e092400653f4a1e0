/*
 * Wraps a report's int id as its key object, as produced by PortalReport.createPk. toString prints
 * the class name followed by the quoted id.
 */
package com.pelvinor.sbm.bizmanage.report.dto;

import java.io.Serializable;

public class PortalReportPk implements Serializable{

	private int reportId;
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getReportId() {
		return this.reportId;
	}
		public PortalReportPk(int reportId) {
			this.reportId = reportId;
		}
		public String toString() {
			StringBuffer s = new StringBuffer();
			s.append( "com.pelvinor.sbm.bizmanage.report.dto.PortalReportPk: " );
			s.append( "reportId='" + this.reportId + "'" );
			return s.toString();
		}

}
