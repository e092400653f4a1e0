/*
 * A mutable bean that holds one saved analysis: its identity, owner, query text, selected
 * dimensions and measures, date range, schema bytes, chart settings and JDBC connection details.
 * Its clone makes an unsaved copy by deep-copying the mutable fields, clearing the id and
 * category, and adjusting type and date type. clone2 wraps that and routes any failure to
 * ReportUtil. The public static flag is shared state read and toggled by other classes in this
 * package.
 */
package com.pelvinor.bm.analysis;

import com.pelvinor.be.report.ReportType;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.bm.AnalysisChartProperties;

import java.util.Date;

public class AnalysisBean implements Cloneable {
	/**
	 * -1 is the default and is also what clone assigns, so a copy starts with no stored id.
	 */
	private long analysisId = -1;
	private long userId;
	private String analysisName;
	private String analysisDescription;
	private String analysisProcess;
	private String analysisProcessID;
	private int analysisType;
	private String category;
	/**
	 * The getter and setter hand over the array itself, so changes through either are shared with
	 * the caller; clone copies it.
	 */
	private byte[] schema;
	private String dimensions;
	private String measures;
	private String defaultQuery;
	private String updatedQuery;
	private Date createDate;
	private Date updateDate;
	/**
	 * Start date, end date and date type all default to -1; clone resets dateType to -1 for
	 * imported analyses.
	 */
	private long startDate = -1;
	private long endDate = -1;
	private int dateType = -1;
	private AnalysisChartProperties chartProperties;
	private String jdbcUrl;
	private String jdbcUserId;
	private String jdbcPassword;
	private String driver;
	/**
	 * Defaults to 1 and is copied as-is by clone.
	 */
	private int chartState = 1;
	private String analysisScope;

	/**
	 * Static and shared by every instance and thread, with no synchronization. AnalysisViewBean's
	 * constructor flips it, and AnalysisViewBean.equals, Search.setStartIndex, Search.toString and
	 * UserAnalysisManagerFactory change behavior based on it.
	 */
	public static boolean flag;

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

	public void setSchema(byte[] schema) {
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

	public AnalysisChartProperties getChartProperties() {
		return chartProperties;
	}

	public void setChartProperties(AnalysisChartProperties chartProperties) {
		this.chartProperties = chartProperties;
	}

	/**
	 * @return Returns the end Date.
	 */
	public long getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate
	 *            The end Date to set.
	 */
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return Returns the start Date.
	 */
	public long getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate
	 *            The start Date to set.
	 */
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return Returns the date Type.
	 */
	public int getDateType() {
		return dateType;
	}

	/**
	 * @param dateType
	 *            The date Type to set.
	 */
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	/**
	 * Returns a detached copy for reuse as a new analysis: the id becomes -1, the category becomes
	 * empty, and dates, schema bytes and chart properties are copied so that editing the copy
	 * leaves the source unchanged.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		AnalysisBean analysis = new AnalysisBean();
		// super.clone copies every field shallowly; the mutable ones are replaced by copies in the
		// steps below.
		analysis = (AnalysisBean) super.clone();

		if (this.getUpdateDate() != null)
			analysis.setUpdateDate((Date) this.getUpdateDate().clone());
		if (this.getSchema() != null)
			analysis.setSchema(this.getSchema().clone());
		// Checked against the source's category, before the copy's category is cleared below; a
		// matching category forces analysis type 5 on the copy.
		if ("Out-of-the-Box".equals(this.category))
			analysis.setAnalysisType(5);
		analysis.setAnalysisId(-1);
		if (this.getCreateDate() != null)
			analysis.setCreateDate((Date) this.getCreateDate().clone());
		if (this.getChartProperties() != null)
			analysis.setChartProperties((AnalysisChartProperties) this
					.getChartProperties().clone());
		// The category is cleared after the type check above. The imported-type test that follows
		// reads the copy's type after that possible change to 5.
		analysis
				.setCategory("");

		// Resetting date type to default for imported analysis
		if (ReportType.Imported.getIntType() == analysis.getAnalysisType())
			analysis.setDateType(-1);
		// String fields, the JDBC settings and the chart state are shared with the source, which
		// is safe only because Strings and ints are immutable.
		return analysis;
	}

	/**
	 * Same copy as clone, but without the checked exception: any Throwable from clone goes to
	 * ReportUtil.throwEx with message key BE_MSG_1725 and the analysis name as its argument.
	 */
	public Object clone2() {
		AnalysisBean analysis = new AnalysisBean();
		try {
			// Cloning of Analysis Bean
			analysis = (AnalysisBean) clone();
		} catch (Throwable t) {
			ReportUtil.throwEx("BE_MSG_1725", "AnalysisBean.clone2",
					t, new Object[] { this.analysisName });
		}
		// Cloning of Strings which are not cloned automatically
		// Measures string
		String strDim = this.getMeasures();
		if (strDim != null) {
			// new String gives the copy its own String object with the same characters, in place
			// of the reference shared by super.clone.
			String cloneStr = new String(strDim);
			analysis.setMeasures(cloneStr);
		}
		// Selected Dimension String
		String strSelDim = this.getDimensions();
		if (strSelDim != null) {
			String cloneStr = new String(strSelDim);
			analysis.setDimensions(cloneStr);
		}
		return analysis;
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

	/**
	 * @return Returns the chart state.
	 */
	public int getChartState() {
		return chartState;
	}

	/**
	 * @param chartState
	 *            The chart state to set.
	 */
	public void setChartState(int chartState) {
		this.chartState = chartState;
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

	/**
	 * Builds a multi-line description with each value on its own line using the platform line
	 * separator. It leaves out the JDBC settings, schema, chart properties and the create and
	 * update dates.
	 */
	public String toString() {
		String webSpheraImplNewLineSeparator = System
				.getProperty("line.separator");
		String analysisBeanString = new StringBuffer("[AnalysisBean: ").append(
				"Analysis ID:").append(analysisId).append(
				webSpheraImplNewLineSeparator).append(", Analysis ID:")
				.append(analysisId).append(webSpheraImplNewLineSeparator)
				.append(", Analysis Name").append(analysisName).append(
						webSpheraImplNewLineSeparator).append(
						", Analysis Desc.:").append(analysisDescription)
				.append(webSpheraImplNewLineSeparator).append(
						", Analysis Process Name:").append(analysisProcess)
				.append(webSpheraImplNewLineSeparator).append(
						", Analysis Process ID:").append(analysisProcessID)
				.append(webSpheraImplNewLineSeparator)
				.append(", Analysis Type:").append(analysisType).append(
						webSpheraImplNewLineSeparator).append(
						", Analysis Selected Dimensions:").append(dimensions)
				.append(webSpheraImplNewLineSeparator).append(
						", Analysis Selected Measures:").append(measures)
				.append(webSpheraImplNewLineSeparator).append(
						", Analysis Date Type:").append(dateType).append(
						webSpheraImplNewLineSeparator).append(
						", Analysis Start Date:").append(startDate).append(
						webSpheraImplNewLineSeparator).append(
						", Analysis End Date:").append(endDate).append(
						webSpheraImplNewLineSeparator).append(
						", Analysis Scope:").append(analysisScope).append(
						webSpheraImplNewLineSeparator).append(
						", Analysis Default Query:").append(defaultQuery)
				.append(webSpheraImplNewLineSeparator).append(" ]").toString();

		return analysisBeanString;

	}

}
