package com.pelvinor.sbm.bpmportal.web;

/**
 * What an ad-hoc report export produced (model "aro" of viewAdhocReport): the report, its
 * application, its type and the URL of the written file.
 */
public class AdhocReportOutput {
	private String reportName;
	private String applicationName;
	private String reportType;
	private String adhocURL;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getAdhocURL() {
		return adhocURL;
	}

	public void setAdhocURL(String adhocURL) {
		this.adhocURL = adhocURL;
	}
}
