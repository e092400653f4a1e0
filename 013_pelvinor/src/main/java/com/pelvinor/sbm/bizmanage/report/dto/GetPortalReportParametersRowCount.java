/*
 * Serializable holder for a single count, filled by
 * GetPortalReportParametersRowCountDaoImpl.execute and returned in a one-element array.
 */
package com.pelvinor.sbm.bizmanage.report.dto;

import java.io.Serializable;

/**
 * Number of rows of PORTAL_REPORT_PARAMETERS.
 */
public class GetPortalReportParametersRowCount implements Serializable {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
