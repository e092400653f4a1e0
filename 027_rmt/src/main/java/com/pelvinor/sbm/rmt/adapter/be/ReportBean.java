/*
 * Holds the data for one report analysis: its ID and owning user, name, description, process,
 * type, category, schema bytes, queries, selected dimensions and measures, dates, chart settings
 * and JDBC connection details. Each field has a getter and setter that read or assign it directly,
 * with no checks or conversion. toString renders a subset of the fields as multi-line text.
 */
package com.pelvinor.sbm.rmt.adapter.be;

import java.util.Date;
import java.util.Map;

/**
 * Fields are protected, so code in subclasses or in this package can read and write them without
 * going through the accessors.
 */
public class ReportBean implements Cloneable {
	
	/**
	 * Starts at -1 from the constructor; any value passed to setAnalysisId replaces it.
	 */
	protected long analysisId;
	protected long userId;
	protected String analysisName;
	protected String analysisDescription;
	protected String analysisProcess;
	protected String analysisProcessID;
	protected int analysisType;
	protected String category;
	/**
	 * The array is held by reference: setSchema stores the caller's array and getSchema hands back
	 * that same array, so changes made on either side show through.
	 */
	protected byte schema[];
	protected String dimensions;
	protected String measures;
	protected String defaultQuery;
	protected String updatedQuery;
	protected Date createDate;
	protected Date updateDate;
	/**
	 * Start and end of the date range are plain long values; the constructor sets both, and
	 * dateType, to -1.
	 */
	protected long startDate;
	protected long endDate;
	protected int dateType;
	/**
	 * Kept by reference, like schema, so later changes to the caller's map are visible through
	 * this bean.
	 */
	protected Map<String,String> chartProperties;
	/**
	 * Connection details are stored as given; toString leaves all four of them out.
	 */
	protected String jdbcUrl;
	protected String jdbcUserId;
	protected String jdbcPassword;
	protected String driver;
	protected int chartState;
	protected String analysisScope;


	/**
	 * Sets analysisId, startDate, endDate and dateType to -1 and chartState to 1. The other
	 * numeric fields keep Java's default of 0 and references stay null, so userId reads 0 until it
	 * is set.
	 */
	public ReportBean() {
		analysisId = -1L;
		startDate = -1L;
		endDate = -1L;
		dateType = -1;
		chartState = 1;
	}

	public String getAnalysisDescription() {
		return analysisDescription;
	}

	public void setAnalysisDescription(String analysisDescription) {
		this.analysisDescription = analysisDescription;
	}

	public long getAnalysisId() {
		return analysisId;
	}

	public void setAnalysisId(long analysisId) {
		this.analysisId = analysisId;
	}

	public String getAnalysisName() {
		return analysisName;
	}

	public void setAnalysisName(String analysisName) {
		this.analysisName = analysisName;
	}

	public String getAnalysisProcess() {
		return analysisProcess;
	}

	public void setAnalysisProcess(String analysisProcess) {
		this.analysisProcess = analysisProcess;
	}

	public int getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(int analysisType) {
		this.analysisType = analysisType;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getDefaultQuery() {
		return defaultQuery;
	}

	public void setDefaultQuery(String defaultQuery) {
		this.defaultQuery = defaultQuery;
	}

	public String getDimensions() {
		return dimensions;
	}

	public void setDimensions(String dimensions) {
		this.dimensions = dimensions;
	}

	public String getMeasures() {
		return measures;
	}

	public void setMeasures(String measures) {
		this.measures = measures;
	}

	public byte[] getSchema() {
		return schema;
	}

	public void setSchema(byte schema[]) {
		this.schema = schema;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdatedQuery() {
		return updatedQuery;
	}

	public void setUpdatedQuery(String updatedQuery) {
		this.updatedQuery = updatedQuery;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Map<String, String> getChartProperties() {
		return chartProperties;
	}

	public void setChartProperties(Map<String, String> chartProperties) {
		this.chartProperties = chartProperties;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getDateType() {
		return dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public String getJdbcPassword() {
		return jdbcPassword;
	}

	public void setJdbcPassword(String jdbcPassword) {
		this.jdbcPassword = jdbcPassword;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getJdbcUserId() {
		return jdbcUserId;
	}

	public void setJdbcUserId(String jdbcUserId) {
		this.jdbcUserId = jdbcUserId;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public int getChartState() {
		return chartState;
	}

	public void setChartState(int state) {
		this.chartState = state;
	}

	public String getAnalysisProcessID() {
		return analysisProcessID;
	}

	public void setAnalysisProcessID(String analysisProcessID) {
		this.analysisProcessID = analysisProcessID;
	}

	public String getAnalysisScope() {
		return analysisScope;
	}

	public void setAnalysisScope(String analysisScope) {
		this.analysisScope = analysisScope;
	}

		public String toString() {

			// Uses the platform line separator, so the text breaks differently on Windows and on
			// Unix-style systems.
			String newline = System.getProperty("line.separator");
			StringBuffer buf = new StringBuffer();
			// Each field after the first follows a newline and a ", " prefix. The output leaves
			// out userId, schema, updatedQuery, the create and update dates, chart properties,
			// chart state and the JDBC fields.
			buf.append("[AnalysisBean: ").append("Analysis ID:")
											 .append(this.analysisId).append(newline)
											 .append(", Analysis ID:")
											 .append(this.analysisId).append(newline)
											 .append(", Analysis Name").append(this.analysisName)
											 .append(newline).append(", Analysis Desc.:")
											 .append(this.analysisDescription).append(newline)
											 .append(", Analysis Process Name:")
											 .append(this.analysisProcess).append(newline)
											 .append(", Analysis Process ID:")
											 .append(this.analysisProcessID).append(newline)
											 .append(", Analysis Type:")
											 .append(this.analysisType).append(newline)
											 .append(", Analysis Category:")
											 .append(this.category).append(newline)
											 .append(", Analysis Selected Dimensions:")
											 .append(this.dimensions).append(newline)
											 .append(", Analysis Selected Measures:")
											 .append(this.measures).append(newline)
											 .append(", Analysis Date Type:")
											 .append(this.dateType).append(newline)
											 .append(", Analysis Start Date:")
											 .append(this.startDate).append(newline)
											 .append(", Analysis End Date:")
											 .append(this.endDate).append(newline)
											 .append(", Analysis Scope:")
											 .append(this.analysisScope).append(newline)
											 .append(", Analysis Default Query:")
											 .append(this.defaultQuery).append(newline)
											 .append(" ]");
			// Null String fields appear as "null" in the result, because StringBuffer.append
			// writes a null reference that way.
			return buf.toString();
		}
}
