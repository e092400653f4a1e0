/*
 * Declares three report operations, each returning its result as a String; OLAPReportService
 * implements them.
 */
package com.pelvinor.be.report.service;

import com.pelvinor.bm.analysis.Search;

public interface ReportService
{

	public String listAllReports(Search search);

	public String getCreateReportPermission();

	public String getAuthorizedProcessTemplates();

}
