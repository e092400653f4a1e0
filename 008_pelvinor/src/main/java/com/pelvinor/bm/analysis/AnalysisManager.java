/*
 * Builds, stores, copies and deletes OLAP analysis records, and rewrites the pivot session's MDX
 * query when a user adds a calculated measure. Saving a form runs setValues → initAnalysis →
 * saveAnalysis, which calls createQuery and createXML (built from createDimensionPart,
 * createSystemDimensionPart and createMeasurePart) and hands the bean to persistAnalysis for
 * storage through the shared userAnalysisManager. Calculations run checkAndInsertNewCalc against
 * the OlapModel kept under the session attribute "query01". That method reads the request through
 * manipulateQueryFromRequest, builds the member with manipulateQuery, patches percent-of-parent
 * and percent-of-column-total members, and finally calls collapseQueryIfRequired. Instance methods
 * that touch bizManage or logger need the BizManageBean constructor, because the no-argument
 * constructor leaves both null.
 */
package com.pelvinor.bm.analysis;

import com.pelvinor.be.analysis.Dimension;
import com.pelvinor.be.analysis.jpivot.chart.AnalysisChartComponent;
import com.pelvinor.be.analysis.util.AnalysisUtil;
import com.pelvinor.be.common.util.CommonUtil;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.bm.AnalysisChartProperties;
import com.pelvinor.bm.BusinessIntelligenceUtil;
import com.pelvinor.common.filters.Manager;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.Dataslot;
import com.pelvinor.sbm.bpmportal.util.DateTimeUtils;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.UserManager;
import com.tonbeller.jpivot.mondrian.MondrianDimension;
import com.tonbeller.jpivot.mondrian.MondrianMdxQuery;
import com.tonbeller.jpivot.mondrian.MondrianMember;
import com.tonbeller.jpivot.mondrian.MondrianPlaceMembers;
import com.tonbeller.jpivot.olap.model.Axis;
import com.tonbeller.jpivot.olap.model.Cell;
import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.OlapException;
import com.tonbeller.jpivot.olap.model.OlapModel;
import com.tonbeller.jpivot.olap.model.Position;
import com.tonbeller.jpivot.olap.model.Result;
import com.tonbeller.jpivot.olap.model.impl.Empty;
import com.tonbeller.jpivot.olap.navi.PlaceMembersOnAxes;
import com.tonbeller.jpivot.olap.query.DrillReplaceExt;
import com.tonbeller.jpivot.tags.OlapModelProxy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class AnalysisManager {

	/**
	 * Source of the current user's first name, the date formatter, the application dataslots and
	 * the ebmsapps directory; it stays null when the no-argument constructor is used.
	 */
	private BizManageBean bizManage = null;
	/**
	 * Static and created lazily by the first BizManageBean constructor call, so every instance
	 * after that shares one Manager.
	 */
	private static Manager filterPersistManager = null;

	/**
	 * Static and shared by all instances: each BizManageBean constructor call replaces it with a
	 * fresh factory result, and getAnalysisList creates one if none exists yet.
	 */
	private static UserAnalysisManager userAnalysisManager = null;
	/**
	 * Taken from the application context bean "Logger"; the delete, copy and calculation methods
	 * call it without a null check.
	 */
	private Logger logger = null;

	/**
	 * Leaves bizManage and logger null; the static userAnalysisManager is only usable here if an
	 * earlier instance or getAnalysisList already set it.
	 */
	public AnalysisManager() {
		super();
	}

	/**
	 * Sets up the shared persistence manager before looking up the logger, so store-backed methods
	 * work right after construction.
	 */
	public AnalysisManager(BizManageBean b) {
		bizManage = b;
		if (filterPersistManager == null)
			filterPersistManager = new Manager();
		userAnalysisManager = UserAnalysisManagerFactory.getManagerInstance(filterPersistManager);
		logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
	}

	/**
	 * Stores the serialized chart state for the analysis id without any change.
	 */
	public void saveChartState(int analysisId, String state) {
		userAnalysisManager.saveChartState(analysisId, state);
	}

	/**
	 * The OLAP report folder is derived from the ebmsapps directory by plain concatenation, e.g.
	 * "/srv/ebmsapps/" gives "/srv/ebmsapps/../bpmportal/reports/olap/", so the directory string
	 * must end with a separator. operationType is "Add" or "Edit" in the callers shown here.
	 */
	public void persistAnalysis(AnalysisBean analysisBean, String operationType) {
		String ebmsappsRoot = bizManage.getEbmsappsDirectory();
		String olapPath = ebmsappsRoot + "../bpmportal/reports/olap/";
		userAnalysisManager.save(analysisBean, olapPath, operationType);
	}

	/**
	 * Returns the stored analyses for the application name and scope exactly as the store returns
	 * them.
	 */
	public ArrayList retrieveAnalysisByApplication(String applicationName, String scope) {
		AnalysisBean analysisBean = null;

		return userAnalysisManager.retrieveByAppName(applicationName, scope);
	}

	/**
	 * Returns the stored analyses of one application filtered by the type string.
	 */
	public ArrayList retrieveAnalysisByType(String applicationName, String type) {
		AnalysisBean analysisBean = null;

		return userAnalysisManager.retrieveByType(applicationName, type);
	}

	/**
	 * The id stays a string here and is passed on unparsed.
	 */
	public AnalysisBean retrieveAnalysisById(String analysisId) {
		AnalysisBean analysisBean = null;
		return userAnalysisManager.retrieveById(analysisId);
	}

	/**
	 * Resolves the database user id from the first name held by bizManage, so analyses are owned
	 * by that lookup result.
	 */
	public long getCurrentUserId() {
		long loggedUserId = UserManager.getUserIDInDB(bizManage.getFirstName());
		return loggedUserId;
	}

	public String getCurrentUser() {
		return bizManage.getFirstName();

	}

	/**
	 * Builds or reloads the bean from the form and then stores it, choosing the operation from the
	 * id that initAnalysis set.
	 */
	public void setValues(HttpServletRequest request) {
		AnalysisBean analysisBean = null;

		analysisBean = initAnalysis(request);

		// initAnalysis sets -1 only when the request carries no analysisId, so -1 means a new
		// record and any other id means an edit.
		if (-1 == analysisBean.getAnalysisId()) {
			persistAnalysis(analysisBean, "Add");
		} else {
			persistAnalysis(analysisBean, "Edit");
		}
	}

	/**
	 * initAnalysis A -1 AnalysisId indicates a newly created, while others are existed and needing require update
	 * 
	 * @param request
	 *            Containing the data slot and measure selected by user
	 */
	private AnalysisBean initAnalysis(HttpServletRequest request) {
		// Collects form values into a bean, resolves the selected dataslots and returns the result
		// of saveAnalysis with schema and query generation turned on.
		AnalysisBean analysisBean = null;
		long fromDate = -1;
		long toDate = -1;
		String fromDateStr = "";
		String toDateStr = "";
		String type = "";
		String strDimensions = null;
		String strMeasures = null;
		String[] deletedMeasures = null;
		ArrayList dsDimensions = null;
		ArrayList dsMeasures = null;
		StringBuffer xml = new StringBuffer();
		String applicationID = null;
		int dateRange = -1;
		String query = null;

		String analysisName = AnalysisUtil.getRequestParam(request, "AnalysisName");
		String analysisDescription = AnalysisUtil.getRequestParam(request, "AnalysisDesc");
		String applicationName = AnalysisUtil.getRequestParam(request, "ProcName");
		String strFrom = AnalysisUtil.getRequestParam(request, "fromdate");
		String strTo = AnalysisUtil.getRequestParam(request, "todate");
		String dateType = AnalysisUtil.getRequestParam(request, "date");
		String analysisScope = AnalysisUtil.getRequestParam(request, "AnalysisScope");
		String analysisType = request.getParameter("analysisType");
		int nAnalysisType = -1;
		String category = request.getParameter("category");
		// A missing or empty scope defaults to "Process", which selects the process-level system
		// dimensions and measure columns later on.
		if (ReportUtil.isNullOrEmpty(analysisScope))
			analysisScope = "Process";
		// The "date" parameter holds the date range type; a non-numeric value stops the save with
		// a RuntimeException, and a missing one leaves -1, meaning no date filter.
		if (!ReportUtil.isNullOrEmpty(dateType))
			try {
				dateRange = Integer.parseInt(dateType);
			} catch (NumberFormatException nfe) {
				throw new RuntimeException(nfe);
			}
		// A non-numeric analysisType is reported through ReportUtil.throwEx with message
		// BE_MSG_1605; when absent the type stays -1.
		if (!ReportUtil.isNullOrEmpty(analysisType))
			try {
				nAnalysisType = Integer.parseInt(analysisType);
			} catch (Throwable e) {
				ReportUtil.throwEx("BE_MSG_1605", "AnalysisManager.persistAnalysis", analysisName, analysisType);
			}
		// Both lists are multi-valued form fields; below, the measure columns are passed to
		// saveAnalysis as validDimensions (query columns) and the dimension columns as
		// deletedMeasures (row axis and extra system dimensions).
		String[] dimensionCols = request.getParameterValues("ApplicationDim2");
		String[] measureCols = request.getParameterValues("ApplicationMeas2");
		// get AnalysisId , update the EXISTING or create a NEW analysis
		String analysisIdInRequest = request.getParameter("analysisId");
		// A blank id creates a new bean with id -1 and both timestamps set to now; otherwise the
		// stored bean is loaded and only its update timestamp changes.
		if (analysisIdInRequest == null || analysisIdInRequest.trim().length() == 0) {
			analysisBean = new AnalysisBean();
			analysisBean.setAnalysisId(-1);
			analysisBean.setCreateDate(new java.util.Date());
			analysisBean.setUpdateDate(new java.util.Date());
		} else {
			analysisBean = retrieveAnalysisById(analysisIdInRequest);
			analysisBean.setUpdateDate(new java.util.Date());
		}

		// Updating the analysis name,description,processname,lastloginid
		analysisBean.setAnalysisName(analysisName);
		analysisBean.setAnalysisDescription(analysisDescription);
		analysisBean.setAnalysisProcess(applicationName);
		analysisBean.setUserId(getCurrentUserId());
		analysisBean.setAnalysisScope(analysisScope);
		analysisBean.setCategory(category);
		analysisBean.setAnalysisType(nAnalysisType);
		dsDimensions = new ArrayList();
		dsMeasures = new ArrayList();
		strDimensions = "";
		strMeasures = "";

		// Empty date strings are not parsed, which keeps fromDate and toDate at -1.
		if (!"".equals(strFrom))
			fromDate = DateTimeUtils.getLong(bizManage.getDateFormatter(), strFrom);
		if (!"".equals(strTo))
			toDate = DateTimeUtils.getLong(bizManage.getDateFormatter(), strTo);
		// Dates are only stored when a range type was given, and each one only when it was filled
		// in: with date=2 and only fromdate set, an existing bean keeps its old end date. Without
		// a range type both dates are cleared to -1.
		if (-1 != dateRange) {
			if (-1 != fromDate)
				analysisBean.setStartDate(fromDate);
			if (-1 != toDate)
				analysisBean.setEndDate(toDate);
		} else {
			analysisBean.setStartDate(-1);
			analysisBean.setEndDate(-1);
		}
		analysisBean.setDateType(dateRange);
		// CSV requested data set

		strDimensions = AnalysisUtil.getCommaSeparatedString(dimensionCols);

		strMeasures = AnalysisUtil.getCommaSeparatedString(measureCols);
		// get selected data slot
		applicationID = CommonUtil.getApplicationId(bizManage, analysisBean.getAnalysisProcess());
		ArrayList allSelectedDataslots = getApplicationDataslots(bizManage, applicationID);
		// is needed for creating schema definition
		analysisBean.setAnalysisProcessID(applicationID);
		// Matches the selected column names against the accepted dataslots to get the Dataslot
		// objects used for the schema's dimension and measure parts.
		dsDimensions = AnalysisUtil.getDimensions(dimensionCols, allSelectedDataslots);
		dsMeasures = AnalysisUtil.getMeasures(measureCols, allSelectedDataslots);
		try {
			// Any failure while building the query or the schema reaches the caller as a
			// RuntimeException.
			return saveAnalysis(analysisBean, strDimensions, strMeasures, measureCols, dimensionCols, dsDimensions, dsMeasures, true);
		} catch (Exception e) {

			throw new RuntimeException(e);
		}

	}

	/**
	 * Create Analysis for CSV file import. Takes necessary information as input and creates analysis bean object.
	 * 
	 * @param name
	 * @param description
	 * @param applicationName
	 * @param query
	 * @param schema
	 * @param url
	 * @param userId
	 * @param password
	 * @param driver
	 */
	public void importAnalysis(String name, String description, String applicationName, String query, String schema, String url, String userId,
			String password, String driver) {
		// Builds a new analysis for a CSV import without dates, lets saveAnalysis reset the
		// dimension and measure strings and the chart properties, then fills in the imported
		// schema, JDBC settings and query before storing it as "Add".
		AnalysisBean analysisBean = null;

		analysisBean = new AnalysisBean();
		analysisBean.setAnalysisId(-1);
		analysisBean.setCreateDate(new java.util.Date());
		analysisBean.setUpdateDate(new java.util.Date());
		analysisBean.setAnalysisName(name);
		analysisBean.setAnalysisDescription(description);
		analysisBean.setAnalysisProcess(applicationName);
		analysisBean.setUserId(getCurrentUserId());
		analysisBean.setDateType(-1);
		analysisBean.setStartDate(-1);
		analysisBean.setEndDate(-1);
		// With null column arrays and the update flag false, saveAnalysis skips both the query and
		// the schema branches, so only the "" strings and a fresh AnalysisChartProperties are
		// applied.
		AnalysisBean analysisBean1 = saveAnalysis(analysisBean, "", "", null, null, null, null, false);
		// getBytes() encodes with the platform default charset, as does every schema conversion in
		// this class.
		analysisBean1.setSchema(schema.getBytes());
		analysisBean1.setChartProperties(new AnalysisChartProperties());
		analysisBean1.setJdbcUrl(url);
		analysisBean1.setJdbcUserId(userId);
		analysisBean1.setJdbcPassword(password);
		analysisBean1.setDriver(driver);
		analysisBean1.setDefaultQuery(query);
		// Default and updated queries start out equal, so a later reset returns to the imported
		// query.
		analysisBean1.setUpdatedQuery(query);
		// Type 6 is the value that getAnalysisList's "6" branch selects across all applications.
		analysisBean1.setAnalysisType(6);
		persistAnalysis(analysisBean1, "Add");
	}

	/**
	 * saveAnalysis Updates the dimensions, measures, queries and schema of the AnalysisBean
	 * 
	 * @param analysisBean
	 * @param dimensionCols
	 * @param measureCols
	 * @param validDimensions
	 * @param deletedMeasures
	 * @param dsDimensions
	 * @param dsMeasures
	 * @param updateOlapProperties
	 */
	private AnalysisBean saveAnalysis(AnalysisBean analysisBean, String dimensionCols, String measureCols, String[] validDimensions,
			String[] deletedMeasures, ArrayList dsDimensions, ArrayList dsMeasures, boolean updateOlapProperties) {
		// Sets the dimension and measure strings, optionally regenerates the MDX query and the
		// schema XML, and always replaces the chart properties; the same bean is returned.
		if (analysisBean == null)
			throw new RuntimeException("Can not save analysis,No Analaysis found to save");
		String applicationName = analysisBean.getAnalysisProcess();
		String query = null;

		// A stored value of "ANALYTICS" is never overwritten, so such records keep their dimension
		// and measure strings across edits.
		if (!"ANALYTICS".equals(analysisBean.getDimensions()))
			analysisBean.setDimensions(dimensionCols);
		if (!"ANALYTICS".equals(analysisBean.getMeasures()))
			analysisBean.setMeasures(measureCols);
		// Updating the Default and Updated Queries
		if (!"All".equals(applicationName) && null != validDimensions && null != deletedMeasures && updateOlapProperties) {
			try {
				query = createQuery(analysisBean, applicationName, validDimensions, deletedMeasures);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Removes every backslash from the generated query, e.g. "[A\B]" becomes "[AB]".
			query = query.replace("\\", "");
			analysisBean.setDefaultQuery(query);
			analysisBean.setUpdatedQuery(query);
		}

		// Set updated Schema values
		String fileName = null;
		String viewName = null;
		StringBuffer sql = new StringBuffer();
		String tableName = "";
		String xmlReplacementText = "";
		// Two schema paths: a full regeneration for a single application, or for "All" analyses, a
		// rewrite of only the table source of the stored schema.
		if (updateOlapProperties) {
			if (!"All".equalsIgnoreCase(applicationName) && null != validDimensions && null != deletedMeasures) {
				try {
					String schemaXML = createXML(analysisBean, dsDimensions, dsMeasures, validDimensions, analysisBean.getStartDate(),
							analysisBean.getEndDate(), deletedMeasures);
					analysisBean.setSchema(schemaXML.getBytes());
				} catch (Exception e) {

					throw new RuntimeException(e);
				}
			} else if ("All".equalsIgnoreCase(applicationName) && null == validDimensions && null == deletedMeasures) {
				String schemaXML = new String(analysisBean.getSchema());

				if (analysisBean.getDefaultQuery().indexOf("PI Analysis") != -1)
					tableName = "PROCESSINSTANCE";
				else if (analysisBean.getDefaultQuery().indexOf("WS Analysis") != -1)
					tableName = "WORKSTEP_VIEW";
				else if (analysisBean.getDefaultQuery().indexOf("WI Analysis") != -1)
					tableName = "WORKITEM_VIEW";
				// Builds a View element with one SQL element per dialect in
				// AnalysisUtil.supportedDB, each selecting the whole table and adding a date
				// clause only when both start and end dates are set.
				sql.append("<View alias=\"" + tableName + "\">");
				for (String dialect : AnalysisUtil.supportedDB) {
					sql.append("<SQL dialect=\"").append(dialect).append("\">");
					sql.append("<![CDATA[select * from " + tableName);
					if (analysisBean.getStartDate() != -1 && analysisBean.getEndDate() != -1)
						sql.append(AnalysisUtil.createDateClause(analysisBean, tableName, dialect));
					sql.append("]]>");
					sql.append("</SQL>");
				}
				sql.append("</View>");
				xmlReplacementText = sql.toString();
				// A self-closing Table element for the table is swapped for the View first.
				String updatedSchema = schemaXML.replace("<Table name=\"" + tableName + "\" />", xmlReplacementText);
				// The span from the first "<View" up to and including the first "</View>" (7
				// characters) is then replaced by the new View, which refreshes the date filter of
				// a schema already converted on an earlier save; a schema with no View element
				// makes substring throw.
				if (updatedSchema.indexOf("<Table name=\"" + tableName + "\" />") == -1) {
					String first = updatedSchema.substring(0, updatedSchema.indexOf("<View"));
					String last = updatedSchema.substring(updatedSchema.indexOf("</View>") + 7, updatedSchema.length());
					updatedSchema = first + xmlReplacementText + last;
				}
				analysisBean.setSchema(updatedSchema.getBytes());
			}
		}
		// Chart properties are reset to defaults on every save, so earlier chart settings are
		// dropped.
		analysisBean.setChartProperties(new AnalysisChartProperties());
		return analysisBean;
	}

	/**
	 * Builds "select {measures} on columns, {(dimensions)} on rows from [Application name]". Each
	 * validDimensions entry is colon-separated with an optional numeric decimal suffix, e.g.
	 * "APP_DS_cost:Sum:Default:2" becomes [Measures].[Sum APP_DS_cost] and "Total:Count" becomes
	 * [Measures].[Total]. These names must match the measure names that createMeasurePart writes
	 * into the schema.
	 */
	public String createQuery(AnalysisBean analysisBean, String applicationName, String[] validDimensions, String[] deletedMeasures) {
		StringBuffer query = new StringBuffer();
		boolean atLeastOneIncluded = false;
		String strDataslotName = "";
		String strDimension = "";
		boolean blnAddComma = false;
		query.append("select {");

		if (null != validDimensions) {
			for (int i = 0; i < validDimensions.length; i++) {
				strDataslotName = validDimensions[i];
				strDimension = validDimensions[i];
				String measureName;
				try {
					// a trailing numeric part holds the decimal places and is cut off
					Integer.parseInt(strDataslotName.substring(strDataslotName.lastIndexOf(':') + 1));
					// Example: "APP_DS_cost:Sum:Default:2" ends in 2 and is cut to
					// "APP_DS_cost:Sum:Default"; "Total:Count" fails the parse and stays
					// unchanged.
					strDataslotName = strDataslotName.substring(0, strDataslotName.lastIndexOf(':'));
					strDimension = strDataslotName;
				} catch (Exception e) {
				}
				if (null == strDataslotName || "".equals(strDataslotName))
					continue;
				// With "::" the aggregate starts two characters after the first colon, e.g.
				// "APP_DS_x::Sum:Default" gives measureName "APP_DS_x" and strDataslotName "Sum".
				if (strDataslotName.indexOf("::") != -1) {
					measureName = strDataslotName.substring(0, strDataslotName.indexOf(':'));
					strDataslotName = strDimension.substring(strDimension.indexOf(':') + 2, strDimension.lastIndexOf(':'));
				} else {
					measureName = strDataslotName.substring(0, strDataslotName.indexOf(':'));
					// When only one colon remains the part after it is the aggregate, as in
					// "Estimated Duration:Avg", which gives [Measures].[Avg Estimated Duration].
					if (strDimension.substring(strDimension.indexOf(':') + 1).indexOf(':') == -1) {
						strDataslotName = strDimension.substring(strDimension.indexOf(':') + 1);
					} else {
						strDataslotName = strDimension.substring(strDimension.indexOf(':') + 1, strDimension.lastIndexOf(':'));
					}
				}
				// blnAddComma becomes true after the first emitted measure, so the measure list is
				// comma-separated without a leading comma.
				if (blnAddComma)
					query.append(",");
				if (!"Total".equalsIgnoreCase(measureName)) {
					query.append("[Measures].[" + strDataslotName + " " + measureName + "]");
					blnAddComma = true;
				} else {
					query.append("[Measures].[" + measureName + "]");
					blnAddComma = true;
				}
			}
		}
		query.append("} on columns, ");

		String dataslot = "";

		// The row axis is only written when dimension columns were given; otherwise the query has
		// just the column axis.
		if (null != deletedMeasures && deletedMeasures.length > 0) {
			query.append("{(");
			// Workstep scope always puts [Workstep Name] first on the rows, e.g. {([Workstep
			// Name],[APP_DS_region])} on rows.
			if ("Workstep".equals(analysisBean.getAnalysisScope())) {
				query.append("[Workstep Name]");
				atLeastOneIncluded = true;
			}
			for (int i = 0; i < deletedMeasures.length; i++) {
				strDimension = deletedMeasures[i];
				CommonUtil.info("strDataslotName=" + strDimension);

				String strPeriod = null;
				// Names pass through replaceSpecialChars, and any result containing '.' is left
				// off the row tuple.
				dataslot = AnalysisUtil.replaceSpecialChars(strDimension);
				if (dataslot != null && !dataslot.contains(".")) {

					if (atLeastOneIncluded) {
						query.append(",");
						query.append("[" + dataslot + "]");
					} else {
						query.append("[" + dataslot + "]");
						atLeastOneIncluded = true;
					}
				}
			}
			query.append(")} on rows ");
		}
		query.append("from [Application " + applicationName + "]");
		return query.toString();
	}

	/**
	 * createMeasurePart For get Measure part from request information and return measure part of Schema
	 * 
	 * @param dsMeasures
	 * @param validDimensions
	 * @param multipleLingual
	 */
	public String createMeasurePart(ArrayList dsMeasures, String[] validDimensions, boolean multipleLingual, String queryScope) {
		StringBuffer xmlBuffer = new StringBuffer();
		int endDecLength = 0;
		int sumFlag = 0;
		int beginLength = 0;
		// Starts at two decimals and is rebuilt only when an entry carries a numeric suffix; since
		// it is never reset, a later entry without a suffix keeps the last format built.
		String strFormat = "#,##0.00";
		String currentDS = "";
		String dataType = "";

		String tempStr = "";
		String previousString = "";
		// Workstep scope switches the duration measures to the WS_ columns.
		boolean includeWorkstepAttrs = ("Workstep".equals(queryScope));

		// Keys are the text searched for in each selected entry; the six array values are passed
		// in order to AnalysisUtil.createMeasure along with the scope.
		Map measureMap = new HashMap();
		measureMap.put("Total:Count", new String[] { "Total", "TOTAL", "count", null, "#,###", "%{be.sys.total}" });
		measureMap.put("Estimated Duration:Avg", new String[] { "Avg Estimated Duration",
				includeWorkstepAttrs ? "WS_ESTIMATED_DURATION" : "ESTIMATED_DURATION", "avg", "com.pelvinor.bm.analysis.SBMDuration", null,
				"%{be.sys.avg.estimated.duration}" });
		measureMap.put("Estimated Duration:Min", new String[] { "Min Estimated Duration",
				includeWorkstepAttrs ? "WS_ESTIMATED_DURATION" : "ESTIMATED_DURATION", "min", "com.pelvinor.bm.analysis.SBMDuration", null,
				"%{be.sys.min.estimated.duration}" });
		measureMap.put("Estimated Duration:Max", new String[] { "Max Estimated Duration",
				includeWorkstepAttrs ? "WS_ESTIMATED_DURATION" : "ESTIMATED_DURATION", "max", "com.pelvinor.bm.analysis.SBMDuration", null,
				"%{be.sys.max.estimated.duration}" });
		measureMap.put("Actual Duration:Avg", new String[] { "Avg Actual Duration", includeWorkstepAttrs ? "WS_DURATION" : "DURATION", "avg",
				"com.pelvinor.bm.analysis.SBMDuration", null, "%{be.sys.avg.actual.duration}" });
		measureMap.put("Actual Duration:Min", new String[] { "Min Actual Duration", includeWorkstepAttrs ? "WS_DURATION" : "DURATION", "min",
				"com.pelvinor.bm.analysis.SBMDuration", null, "%{be.sys.min.actual.duration}" });
		measureMap.put("Actual Duration:Max", new String[] { "Max Actual Duration", includeWorkstepAttrs ? "WS_DURATION" : "DURATION", "max",
				"com.pelvinor.bm.analysis.SBMDuration", null, "%{be.sys.max.actual.duration}" });

		if (null != validDimensions && validDimensions.length > 0) {
			for (int i = 0; i < validDimensions.length; i++) {
				for (String dimension : (Set<String>) measureMap.keySet()) {
					// Matching is by substring, so "Estimated Duration:Avg" inside any entry emits
					// that measure once per entry that contains it.
					if (validDimensions[i].contains(dimension)) {
						String[] objeArray = (String[]) measureMap.get(dimension);
						if (objeArray != null && objeArray.length > 0)
							xmlBuffer.append(AnalysisUtil.createMeasure(objeArray[0], objeArray[1], objeArray[2], objeArray[3], objeArray[4], objeArray[5], queryScope));
					}
				}
			}
		}

		if (null != dsMeasures && dsMeasures.size() > 0) {
			// Tracks entries already emitted, so one entry never yields two measures even if it
			// matches more than one measure dataslot.
			List added = new ArrayList();

			for (int i = 0; i < dsMeasures.size(); i++) {
				for (int j = 0; j < validDimensions.length; j++) {
					Dataslot dataslot = (Dataslot) dsMeasures.get(i);
					String currentDSName = dataslot.getName();
					String header = dataslot.getLabel();
					// Multilingual applications get a resource key such as
					// "%{dataslot.cost.label}" in place of the literal label.
					if (multipleLingual)
						header = "%{dataslot." + dataslot.getName() + ".label}";
					// The trailing colon in the prefix keeps dataslot "cost" from matching an
					// entry for "costTotal".
					if (validDimensions[j].startsWith("APP_DS_" + currentDSName + ":") && !added.contains(validDimensions[j])) {
						added.add(validDimensions[j]);
						currentDS = validDimensions[j];
						try {
							// A numeric suffix sets the decimal count, e.g. ":3" gives
							// "#,##0.000", and is cut off before the aggregate and type are read.
							int lastIndex = Integer.parseInt(currentDS.substring(currentDS.lastIndexOf(':') + 1));
							strFormat = "#,##0.";
							for (int k = 0; k < lastIndex; k++) {
								strFormat += "0";
							}
							currentDS = currentDS.substring(0, currentDS.lastIndexOf(':'));
						} catch (Exception e) {
						}

						// The aggregate lies between the first and last colons, skipping one extra
						// character after a "::"; e.g. "APP_DS_cost:Sum:Default" gives "Sum",
						// lowercased to "sum" as the aggregator, and the type "Default".
						if (currentDS.indexOf("::") == -1) {
							previousString = currentDS.substring(currentDS.indexOf(':') + 1, currentDS.lastIndexOf(':'));
						} else {
							previousString = currentDS.substring(currentDS.indexOf(':') + 2, currentDS.lastIndexOf(':'));
						}
						dataType = currentDS.substring(currentDS.lastIndexOf(':') + 1, currentDS.length());
						// Integer entries always use "#,###"; Default entries use the decimal
						// format only for DECIMAL or DOUBLE dataslot types; any other type uses
						// the current decimal format.
						if ("Integer".equals(dataType)) {
							xmlBuffer.append(AnalysisUtil.createMeasure(previousString + " " + "APP_DS_" + currentDSName, dataslot.getName().toUpperCase(),
									previousString.toLowerCase(), null, "#,###", header, queryScope));
						} else if ("Default".equals(dataType)) {
							if (dataslot.getType().toUpperCase().contains("DECIMAL") || dataslot.getType().toUpperCase().contains("DOUBLE"))
								xmlBuffer.append(AnalysisUtil.createMeasure(previousString + " " + "APP_DS_" + currentDSName, dataslot.getName().toUpperCase(),
										previousString.toLowerCase(), null, strFormat, header, queryScope));
							else
								xmlBuffer.append(AnalysisUtil.createMeasure(previousString + " " + "APP_DS_" + currentDSName, dataslot.getName().toUpperCase(),
										previousString.toLowerCase(), null, "#,###", header, queryScope));
						} else {
							xmlBuffer.append(AnalysisUtil.createMeasure(previousString + " " + "APP_DS_" + currentDSName, dataslot.getName().toUpperCase(),
									previousString.toLowerCase(), null, strFormat, header, queryScope));
						}
					}
				}
			}

		}
		return xmlBuffer.toString();
	}

	/**
	 * removeAnalysis For delete process analysis
	 * 
	 * @param request
	 *            Containing analaysis id which need to be deleted
	 */
	public void removeAnalysis(HttpServletRequest request) {
		// Reads the single id from "AnalysisId" and deletes that record.
		String id = request.getParameter("AnalysisId");

		deleteAnalysis(id);

	}

	/**
	 * removeAnalyses For delete bulk process analysis
	 * 
	 * @param request
	 *            Containing analaysis id array which need to be deleted
	 */
	public void removeAnalyses(HttpServletRequest request) {
		// Bulk deletion needs at least the ProcessAnalysis parameter; without it the call fails
		// with a RuntimeException.
		String[] ids = request.getParameterValues("ProcessAnalysis");
		if (ids != null)
			deleteAnalyses(ids);
		else
			throw new RuntimeException("Failed to delete the reports");

	}

	/**
	 * Delete the analysis.
	 * 
	 * @param analysisId
	 */
	private void deleteAnalysis(String analysisId) {
		// Store failures are logged when error logging is on and rethrown wrapped, so a failed
		// delete reaches the caller.
		if (logger.isDebugEnabled())
			logger.log("AnalysisManager: delete analytic object object");

		try {
			userAnalysisManager.delete(analysisId);
		} catch (Exception e) {
			if (logger.isErrorEnabled())
				logger.log("AnalysisManager: failed to delete analysis object", e);
			throw new RuntimeException(e);
		}
	}

	// Bulk delete
	/**
	 * Bulk delete the analyses.
	 * 
	 * @param analysisIds
	 */
	private void deleteAnalyses(String[] analysisIds) {
		// Passes all ids to the store in one bulkdelete call; a failure is logged and rethrown as
		// a RuntimeException.
		if (logger.isDebugEnabled())
			logger.log("AnalysisManager: delete analytic object object");

		try {
			userAnalysisManager.bulkdelete(analysisIds);
		} catch (Exception e) {
			if (logger.isErrorEnabled())
				logger.log("AnalysisManager: failed to delete analysis object", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Create a clone of the analysis under a new name and persist it.
	 * 
	 * @param analysisId
	 * @param cloneName
	 */
	public void copyAnalysis(String analysisId, String cloneName) {
		// Clones the stored analysis, renames it, assigns it to the current user and stores it as
		// a new record with "Add".
		AnalysisBean analysis = retrieveAnalysisById(analysisId);
		AnalysisBean clone = null;
		try {
			clone = (AnalysisBean) analysis.clone();
		} catch (Throwable t) {
			// A clone failure is reported through ReportUtil.throwEx with message BE_MSG_1606 and
			// both names.
			ReportUtil.throwEx("BE_MSG_1606", "AnalysisManager.copyAnalysis", t, new Object[] { analysisId, cloneName });
		}
		clone.setAnalysisName(cloneName);
		clone.setUserId(getCurrentUserId());

		if (logger.isDebugEnabled())
			logger.log("AnalysisManager: copyAnalysis : " + analysis.getAnalysisName());
		if (logger.isDebugEnabled())
			logger.log("AnalysisManager: copyAnalysis after setting : " + clone.getAnalysisName());
		persistAnalysis(clone, "Add");
	}

	public void copyAnalysisByName(String analysisName, String cloneName) {
		// Same as copyAnalysis but looks the source up by name and copies it with clone2.
		AnalysisBean analysis = retrieveAnalysisByName(analysisName);
		AnalysisBean clone = (AnalysisBean)analysis.clone2();
		clone.setAnalysisName(cloneName);
		clone.setUserId(getCurrentUserId());

		if (logger.isDebugEnabled())
			logger.log("AnalysisManager: copyAnalysisByName : " + analysis.getAnalysisName());
		if (logger.isDebugEnabled())
			logger.log("AnalysisManager: copyAnalysisByName after setting : " + clone.getAnalysisName());
		persistAnalysis(clone, "Add");
	}

	/**
	 * Returns the store's lookup result for the name as is.
	 */
	public AnalysisBean retrieveAnalysisByName(String analysisName) {
		AnalysisBean bean = null;
		return userAnalysisManager.retrieveByName(analysisName);

	}

	/**
	 * Converts the chart component into a fresh AnalysisChartProperties and stores it under the
	 * analysis and query names.
	 */
	public void saveQuery(String analysisName, String queryName, AnalysisChartComponent chartComponent) {
		AnalysisChartProperties chartProperties = BusinessIntelligenceUtil.setChartToProperties(chartComponent, new AnalysisChartProperties());
		userAnalysisManager.saveQuery(analysisName, queryName, chartProperties);
	}

	/**
	 * Leaves the reset of the analysis's saved query to the store.
	 */
	public void resetQuery(String analysisName) {
		userAnalysisManager.resetQuery(analysisName);
	}

	
	/**
	 * Based on analysis type returning the list of the reports available in the workspace
	 * 
	 * @param appName,analysisType
	 * @return ArrayList
	 */
	public static ArrayList getAnalysisList(String appName, String analysisType) {
		// Static, so it works without a BizManageBean; lists analysis names (column NAME only)
		// from the ANALYSIS table for the given type.
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		ArrayList analysisList = new ArrayList();
		StringBuffer query = new StringBuffer();
		Connection conn = null;
		try {

			// Type "6" lists every type-6 analysis regardless of application; "5" lists the
			// template's analyses outside types 1, 2 and 3; "1" lists only those types; "" lists
			// all of the template. Other values leave the SQL empty.
			if (Integer.toString(6).equals(analysisType))
				query.append("SELECT NAME,ANALYSIS_ID FROM ANALYSIS WHERE TYPE IN (6)");

			else if (Integer.toString(5).equals(analysisType)) {
				query.append("SELECT NAME,ANALYSIS_ID FROM ANALYSIS WHERE TEMPLATE_NAME=?");
				query.append(" AND TYPE NOT IN (3,1,2)");
			} else if (Integer.toString(1).equals(analysisType)) {
				query.append("SELECT NAME,ANALYSIS_ID FROM ANALYSIS WHERE TEMPLATE_NAME=?");
				query.append(" AND TYPE IN (3,1,2)");
			} else if ("".equals(analysisType))
				query.append("SELECT NAME,ANALYSIS_ID FROM ANALYSIS WHERE TEMPLATE_NAME=?");

			try {
				// Creates the shared manager when no instance has been constructed yet, so the
				// connection can still be obtained.
				if (userAnalysisManager == null)
					userAnalysisManager = UserAnalysisManagerFactory.getManagerInstance(new Manager());

				conn = userAnalysisManager.getConnection();

			} catch (Exception e) {

				NLog.portal.error(e);

			}
			statement = conn.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Every branch except "6" has one placeholder, bound to the application name.
			if (!Integer.toString(6).equals(analysisType))
				statement.setString(1, appName);

			resultSet = statement.executeQuery();
			while (resultSet.next())
				analysisList.add(resultSet.getString(1));
		} catch (Exception ex) {
			NLog.portal.error(ex);
		} finally {
			// Result set, statement and connection are closed in every case.
			CommonUtil.closeResources(resultSet, statement, conn);
		}
		return analysisList;
	}

	/**
	 * Retrieve the List of AnalysisBean which are matching ArrayList of AnalysisName based on Analysis Type
	 * 
	 * @param analysisNames
	 * @param searchObj
	 *            of the perticular Analysis Type
	 * @return List
	 */
	public List<AnalysisBean> retrieveAllAnalysisByName(List<String> analysisNames, Search searchObj) {
		// Returns the beans for the given names as filtered by the Search object, straight from
		// the store.
		AnalysisBean[] arrayBean;
		arrayBean = null;
		return userAnalysisManager.retrieveAllByName(analysisNames, searchObj);

	}

	/**
	 * Based on analysisType, retrieve the List of ArrayList of analysisName
	 * 
	 * @param analysisType
	 * @param analysisProcess
	 * @return List
	 */
	public List<String> retrieveAnalysisNamesByApplication(int analysisType, String analysisProcess) {
		// Returns the names of one application's analyses of the given type from the store.
		List<String> analysisNames = null;
		return userAnalysisManager.retrieveAnalysisNamesByAppName(analysisType, analysisProcess);

	}

	/**
	 * Based on analysisCategoryName, retrieve the List of ArrayList of analysisName
	 * 
	 * @param analysisCategoryName
	 * @return List
	 */
	public List<String> retrieveAnalysisNamesByCategory(String analysisCategoryName) {
		// Returns the analysis names filed under the category.
		List<String> analysisNames = null;
		return userAnalysisManager.retrieveAnalysisNamesByCategoryName(analysisCategoryName);

	}

	/**
	 * Retrieve all the ArrayList of analysisName
	 * 
	 * @return List
	 */
	public List<String> retrieveAllAnalysisNames() {
		// Returns every stored analysis name.
		List<String> analysisNames = null;
		return userAnalysisManager.retrieveAllAnalysisNames();

	}

	/**
	 * Returns the non-global dataslots of the application, skipping URL, XML, map, object, document, set and list dataslots
	 * 
	 * @return ArrayList
	 */
	private ArrayList getApplicationDataslots(BizManageBean bizManage, String procName) {
		// Keeps the order of getAllDataslots and leaves out global dataslots and the URL, XML,
		// map, object, document, set and list kinds.
		ArrayList applicationDataslots = new ArrayList();
		ArrayList processDataslots = bizManage.getAllDataslots(procName);
		Dataslot currentDS = null;
		for (int i = 0; i < processDataslots.size(); i++) {
			currentDS = (Dataslot) processDataslots.get(i);
			if (currentDS.getIsGlobal() || currentDS.isURL() || currentDS.isXML() || currentDS.isMap() || currentDS.isObject() || currentDS.isDocument() || currentDS.isSet()
					|| currentDS.isList())
				continue;
			else
				applicationDataslots.add(processDataslots.get(i));
		}

		return applicationDataslots;

	}

	/*
	 * check if new calculation was requested or it is new analysis
	 */
	public void checkAndInsertNewCalc(HttpServletRequest request, String query) {
		// Only acts when the request has no "query" parameter. It takes the session's current MDX,
		// inserts the requested calculated measure, re-points percent-of-parent and
		// percent-of-column-total members at the dimensions now on the axes, writes the result
		// back to the MDX extension, and undoes any drill-down done along the way.
		boolean revertQueryCurrentMember = false;

		boolean revertQueryCm = false;
		boolean revertQueryPi = false;
		boolean revertQueryAll = false;
		OlapModel model = null;
		MondrianMdxQuery mdxQuery = null;
		Result result = null;
		Axis[] axes = null;
		int totalResultSize = -1;
		int counter = -1;
		int measureRowIndex = -1;
		ArrayList tempArray = new ArrayList();
		ArrayList dimensionName = new ArrayList();

		String tempName2 = "";
		String calcName = request.getParameter("BE_calcName");
		String tempDD = "";
		boolean removedDuplicateMeasure = false;

		model = (OlapModel) request.getSession().getAttribute("query01");
		if (null == request.getParameter("query")) {
			// it indicates the reportspec is going to be saved
			OlapModelProxy olapModelProxy = (OlapModelProxy) request.getSession().getAttribute("query01");
			if (olapModelProxy != null) {
				// When the session model exposes an mdxQuery extension its current text replaces
				// the query argument; mdxQuery is also what the rewritten query is written back
				// to.
				mdxQuery = (MondrianMdxQuery) olapModelProxy.getExtension("mdxQuery");
				if (null != mdxQuery)
					query = mdxQuery.getMdxQuery();
			}

			int scalarColumnMember = -1;
			// NON EMPTY is stripped before parsing; the slicing below needs a lowercase "select"
			// and uppercase "ON COLUMNS" and "ON ROWS".
			query = query.replaceAll("NON EMPTY", "");

			String firstPart = query.substring(query.indexOf("select"), query.indexOf("ON COLUMNS"));

			String secondPart = query.substring(query.indexOf("ON COLUMNS"), query.indexOf("ON ROWS"));

			int a2Index = -1;
			int endEj = -1;
			String newQuery = "";
			int dimIndex = -1;
			int firstEndBracket = -1;
			boolean measureFirst = true;

			String[] split;
			boolean flag = false;
			// flag records that a measure named after BE_calcName is already on the column part,
			// so the same calculation is not added twice.
			split = firstPart.split(",");
			for (int k = 0; k < split.length; k++) {

				if (split[k].contains("[Measures].[" + calcName + "]"))
					flag = true;
			}

			// the axis part that does not hold the measures
			String dimensionPart;
			// Finds the axis that does not hold the measures: with measures on columns the
			// dimensions come from the rows part; otherwise the columns part, and measureFirst
			// becomes false.
			if (firstPart.contains("[Measures].")) {
				int lastMeasuresIndex = firstPart.lastIndexOf("Measures]") + 9;
				int lastOneIndex = firstPart.indexOf("]", lastMeasuresIndex);

				String firstSub = firstPart.substring(0, lastOneIndex + 1);
				dimensionPart = secondPart;
			} else {

				int lastMeasuresIndex = secondPart.lastIndexOf("Measures]") + 9;
				int lastOneIndex = secondPart.indexOf("]", lastMeasuresIndex);
				String firstSub = secondPart.substring(0, lastOneIndex + 1);

				dimensionPart = firstPart;
				measureFirst = false;

			}

			// the dimension named after the last comma of the non-measure axis
			int comma = dimensionPart.lastIndexOf(',');
			// Takes the name inside the first bracket after the last comma, e.g. "ON COLUMNS,
			// {([Region].[All], [Product].[All])}" gives "Product"; with no comma the search
			// starts at the beginning.
			int firstBracket = dimensionPart.indexOf('[', comma) + 1;
			String dimName = dimensionPart.substring(firstBracket, dimensionPart.indexOf(']', firstBracket));
			DrillReplaceExt drillReplace = (DrillReplaceExt) model.getExtension("drillReplace");
			try {
				result = model.getResult();
				axes = result.getAxes();
			} catch (OlapException e) {

				if (logger.isErrorEnabled())
					logger.log("AnalysisManager: Could not get the result for calculation handling", e);
				throw new RuntimeException(e);
			}

			List positions = null;

			// The dimension axis is 1 when measures are on columns and 0 otherwise; its last
			// position lists one member per dimension in axis order.
			if (measureFirst) {
				positions = axes[1].getPositions();
			} else {
				positions = axes[0].getPositions();
			}

			Position position = (Position) positions.get(positions.size() - 1);
			Member[] members = position.getMembers();

			// dimensionName keeps the Mondrian dimension names in axis order; the new calculation
			// and the column-total rewrite use this list.
			for (int i = 0; i < members.length; i++) {

				tempName2 = ((MondrianDimension) members[i].getLevel().getHierarchy().getDimension()).getMonDimension().getName();
				dimensionName.add(tempName2);
			}

			// Scanning from the innermost member outward, the first hierarchy that can drill up
			// names the dimension used for percent-of-parent.
			for (int i = members.length; i >= 1; i--) {
				Hierarchy hier = members[i - 1].getLevel().getHierarchy();
				if (drillReplace.canDrillUp(hier)) {
					dimName = ((MondrianDimension) members[i - 1].getLevel().getHierarchy().getDimension()).getMonDimension().getName();

					break;
				}
			}
			String returnedDate = "";
			
			// An empty result means no calculation was requested or built; a non-empty one is used
			// only when the measure is not already present.
			returnedDate = manipulateQueryFromRequest(request, query, dimensionName);

			if (!returnedDate.equals("") && !flag) {
				query = returnedDate;
				removedDuplicateMeasure = true;
			}
			// the select part of the query and the last measure in it
			String insideWith = "";
			if (!measureFirst) {
				// Both branches take everything from the last "select " on, i.e. the select part
				// after any member definitions.
				insideWith = query.substring(query.lastIndexOf("select "));
			} else
				insideWith = query.substring(query.lastIndexOf("select "));
			// tempDD is the last measure reference in the select part: the search for ']' starts
			// one character past "[Measures]" to skip the ".[", e.g. "[Measures].[Sum cost]" is
			// taken whole.
			int measureIndex = insideWith.lastIndexOf("[Measures]");
			int secondBracket = insideWith.indexOf(']', measureIndex + "[Measures]".length() + 1);

			tempDD = insideWith.substring(measureIndex, secondBracket + 1);

			// the member definitions in front of the select part
			newQuery = query.substring(0, query.lastIndexOf("select "));

			// BE_POP is the Parameter name written by manipulateQuery for percent-of-parent
			// members, so it marks those definitions in the query text.
			if (null != newQuery && newQuery.contains("BE_POP")) {
				// the query holds a percent of parent calculation, the current member has to be on the axis

				if (!dimensionPart.contains("[" + dimName + "].")) {
					// The Parent formula needs the current dimension's members on the axis; the
					// last member is drilled down first, and revertQueryCurrentMember later makes
					// collapseQueryIfRequired drill back up.
					if (drillReplace.canDrillDown(members[members.length - 1]))
						drillReplace.drillDown(members[members.length - 1]);

					String selectQuery = mdxQuery.getMdxQuery();
					int select = selectQuery.indexOf("select");
					selectQuery = selectQuery.substring(select);
					selectQuery = selectQuery.replaceAll("NON EMPTY", "");

					int measurePart2 = selectQuery.lastIndexOf("[Measures]");

					int commaPart2 = selectQuery.indexOf(']', measurePart2 + "[Measures]".length() + 1);

					String firstPart2 = selectQuery.substring(0, commaPart2 + 1);

					// After the drill-down the select part is re-read from the MDX extension, and
					// the remembered measure tempDD is put back right after the last measure
					// reference in it.
					insideWith = firstPart2 + "," + tempDD + (selectQuery.substring(commaPart2 + 1));

					revertQueryCurrentMember = true;
				}

				// Splitting on BE_POP drops the marker, so it is added back after every segment
				// but the last; a "_INT" suffix stays at the start of the next segment.
				String[] tempArray2 = newQuery.split("BE_POP");

				String popQuery = "";

				for (int i = 0; i < tempArray2.length - 1; i++) {

					if (tempArray2[i].contains("].CurrentMember.Parent")) {
						// In a segment such as "... ([Measures].[x],
						// [Region].CurrentMember.Parent))', format_string = Parameter(\"" the last
						// bracket pair is "Region", which is replaced by dimName; counter becomes
						// 1 when the two differ.
						int array1 = tempArray2[i].lastIndexOf('[');
						int array2 = tempArray2[i].lastIndexOf(']');

						String temp = tempArray2[i].substring(array1 + 1, array2);

						if (!dimName.equals(temp)) {
							counter = 1;
						}

						popQuery += tempArray2[i].substring(0, array1 + 1) + dimName;

						popQuery += (tempArray2[i].substring(array2) + "BE_POP");
					} else {
						popQuery += tempArray2[i];
					}
				}

				// last temp arrayelement
				popQuery += tempArray2[tempArray2.length - 1];

				// The rewritten definitions are used only when a dimension name changed or a
				// drill-down took place.
				if (counter == 1 || revertQueryCurrentMember) {
					newQuery = popQuery;
				}
			}
			String temp4 = "";
			int pocCounter = -1;

			String tempQuery = "";

			// BE_POC marks percent-of-column-total members, whose denominator tuple lists every
			// axis dimension's DefaultMember; it is rebuilt when the axes now show other
			// dimensions.
			if (null != dimensionName && dimensionName.size() > 0 && null != newQuery && newQuery.contains("BE_POC")) {
				String formatString = "format_string";

				tempArray = new ArrayList();

				String[] tempArray2 = newQuery.split("BE_POC");

				for (int i = 0; i < tempArray2.length - 1; i++) {
					tempArray.clear();

					// POC: CUT THE STRING FROM BE_ TO FIRST MEMBER
					int index = tempArray2[i].lastIndexOf('/');
					int index2 = tempArray2[i].indexOf(',', index);
					tempQuery += tempArray2[i].substring(0, index2);

					temp4 = tempArray2[i].substring(index);

					// Both casings of format_string are accepted; the tuple ends just before it.
					if (temp4.indexOf("format_string") == -1)
						formatString = "FORMAT_STRING";
					else
						formatString = "format_string";

					index = temp4.indexOf(formatString);

					temp4 = temp4.substring(0, index);
					index = temp4.indexOf(',');
					// Drops the measure before the first comma and the last two characters, then
					// reads each bracketed name, e.g. "[Region].DefaultMember" gives "Region".
					temp4 = temp4.substring(index + 1, temp4.length() - 2);

					String temp5[] = temp4.split(",");
					for (int init = 0; init < temp5.length; init++) {
						temp5[init] = temp5[init].substring(temp5[init].indexOf('[') + 1, temp5[init].indexOf(']'));

						tempArray.add(temp5[init]);
					}

					// When the stored names differ from the current axis dimensions, the tuple is
					// rebuilt: with axes Region and Product it becomes
					// ",[Region].DefaultMember,[Product].DefaultMember".
					if (!tempArray.equals(dimensionName)) {
						// if array do not match and they need to be recast
						pocCounter = 1;

						for (int j = 0; j < dimensionName.size(); j++) {
							tempQuery += ("," + "[" + (String) dimensionName.get(j) + "]" + "." + "DefaultMember");
						}

					}

					// 14 is the length of ".DefaultMember", so the segment continues right after
					// its last DefaultMember.
					int end = tempArray2[i].lastIndexOf(".DefaultMember");

					tempQuery += tempArray2[i].substring(end + 14) + "BE_POC";
				}

				tempQuery += tempArray2[tempArray2.length - 1];

				if (pocCounter == 1) {
					newQuery = tempQuery;
				}
			}

			// The MDX extension is only rewritten when a percent member was re-pointed or a new
			// calculation was added; otherwise the session query is left as it was.
			if (counter == 1 || pocCounter == 1 || removedDuplicateMeasure) {
				mdxQuery.setMdxQuery(newQuery + insideWith);
			}

			// drilling up after taking care of currentmember and percent of calculation
			collapseQueryIfRequired(request, revertQueryCurrentMember, axes);
		}

	}

	/**
	 * Returns true when the session result is one zero cell, or when a visible measure whose label
	 * contains "Total" or "Count" has a zero in the cell at the same index; an empty result over
	 * an empty root model returns false at once.
	 */
	public boolean noResultReturned(HttpServletRequest request) {

		OlapModel olapModel = null;
		Result result = null;
		Axis[] axes = null;
		List first = new ArrayList();
		ArrayList second = null;
		boolean conditionFlag = false;

		try {
			olapModel = (OlapModel) request.getSession().getAttribute("query01");
			Member[] member = olapModel.getMeasures();

			result = olapModel.getResult();

			// A single cell worth 0 counts as no data even when other checks would pass.
			if (result.getCells().size() == 1 && new Double(((Cell) result.getCells().get(0)).getValue().toString()).doubleValue() == 0) {
				conditionFlag = true;
			}

			if (result.getCells().size() == 0 && olapModel.getRootModel() instanceof Empty.EmptyModel) {
				return false;
			}

			PlaceMembersOnAxes mdxPlaceMembers = (MondrianPlaceMembers) olapModel.getExtension("membersOnAxes");
			if (member != null && member.length > 0) {
				first = mdxPlaceMembers.findVisibleMembers(member[0].getLevel().getHierarchy());
				second = (ArrayList) olapModel.getResult().getCells();
				// The count-th visible measure is paired with the count-th cell, so this check
				// relies on the cells coming in measure order.
				for (int count = 0; count < first.size(); count++) {
					if (((((MondrianMember) first.get(count)).getLabel().indexOf("Total") != -1) || (((MondrianMember) first.get(count)).getLabel().indexOf("Count") != -1))
							&& new Double(((Cell) second.get(count)).getValue().toString()).doubleValue() == 0) {
						conditionFlag = true;
					}
				}
			}
		} catch (Throwable ex) {
			// Any failure, including a missing session model, is reported through
			// ReportUtil.throwEx with message BE_MSG_1726.
			ReportUtil.throwEx("BE_MSG_1726", "AnalysisManager.noResultReturned", ex, new Object[] {});
		}
		return conditionFlag;
	}

	/*
	 * check to see if the query has to be collapsed
	 */
	private void collapseQueryIfRequired(HttpServletRequest request, boolean condition, Axis[] axes) {

		OlapModel model = null;
		MondrianMdxQuery mdxQuery = null;
		Result result = null;
		Axis axisZero = null;
		Axis axisOne = null;
		int totalResultSize = -1;

		if (null == request.getParameter("query") && condition) {
			model = (OlapModel) request.getSession().getAttribute("query01");
			DrillReplaceExt drillReplace = (DrillReplaceExt) model.getExtension("drillReplace");
			try {
				result = model.getResult();
				// If the result cannot be read the failure is only logged, and the axes passed in
				// by the caller are used.
				axes = result.getAxes();
			} catch (OlapException e) {

				if (logger.isErrorEnabled())
					logger.log("AnalysisManager: Could not collapse query for calculation handling", e);
			}

			axisOne = axes[1];
			List space = axisOne.getPositions();

			Position d = (Position) space.get(space.size() - 1);
			Member[] t = d.getMembers();

			Hierarchy hier = t[t.length - 1].getLevel().getHierarchy();
			boolean flag = drillReplace.canDrillUp(hier);
			if (flag) {

				drillReplace.drillUp(hier);

			}

		}

	}

	// adds the requested calculated measure to the mdx query, returns an empty string if nothing was added
	public String manipulateQuery(String query, List dimensionName, String newMeasureFormat, String operationPopParameter, String operationPocParameter, String calcName,
			String selBEOprType, float number, float number1, float number2, boolean numberFlag, boolean num1Flag, boolean num2Flag, String selBEOperation, String numCombo1,
			String numCombo2, String[] numSelbeCombo) {
		String returnedQuery = "";
		String newQuery = "";
		String finalPart = "";
		// The four pieces are: member definitions before "select", the part up to "ON COLUMNS",
		// the part up to "ON ROWS", and the rest.
		String firstPart1 = query.substring(0, query.indexOf("select"));
		String firstPart2 = query.substring(query.indexOf("select"), query.indexOf("ON COLUMNS"));
		String firstPart2Replace = query.substring(query.indexOf("ON COLUMNS"), query.indexOf("ON ROWS"));

		String secondPart = query.substring(query.indexOf("ON ROWS"));

		int a2Index = -1;
		int endEj = -1;
		String newQueryF = "";
		int dimIndex = -1;
		int firstBracket = -1;
		int lastIndex = -1;
		String operation = "";
		String placeHolder = "";
		String primeF = "";
		// "Measures]" is 9 characters long. For "select {[Measures].[A], [Measures].[B]} ON
		// COLUMNS" primeF ends with "[Measures].[B]" and newQueryF starts with "} ON COLUMNS", so
		// the new measure lands right after B.
		if (firstPart2.contains("[Measures].")) {
			a2Index = firstPart2.lastIndexOf("Measures]") + 9;
			endEj = firstPart2.indexOf(']', a2Index);
			String firstSubF = firstPart2.substring(0, endEj + 1);
			String secondSubF = firstPart2.substring(endEj + 1);
			primeF = firstSubF;

			newQueryF = secondSubF + firstPart2Replace + secondPart;
		} else {
			a2Index = firstPart2Replace.lastIndexOf("Measures]") + 9;
			endEj = firstPart2Replace.indexOf(']', a2Index);
			String firstSubF = firstPart2Replace.substring(0, endEj + 1);
			String secondSubF = firstPart2Replace.substring(endEj + 1);
			primeF = firstPart2 + firstSubF;
			newQueryF = secondSubF + secondPart;
		}
		if (selBEOprType != null) {
			if (selBEOprType.equals("Arithmetic")) {
				if (selBEOperation != null && selBEOperation.length() > 0) {
					// A checked number replaces the matching operand, e.g. numCombo1
					// "[Measures].[X]" with number2 2 gives '[Measures].[X] / 2.0' and, without a
					// name, the name "[Measures].[X] / 2.0".
					if (selBEOperation.equals("Subtract") || selBEOperation.equals("Divide")) {
						// Subtraction or division

						if (num1Flag == true) {
							numCombo1 = "" + number1;
						}
						if (num2Flag == true) {
							numCombo2 = "" + number2;
						}

						if (selBEOperation.equals("Subtract"))
							operation = "-";
						else
							operation = "/";

						// A blank name falls back to the formula text, which becomes the new
						// measure's name.
						if (calcName == null || calcName.trim().equals(""))
							calcName = numCombo1 + " " + operation + " " + numCombo2;

						// Both operands are required; if either is empty nothing is built and an
						// empty string is returned.
						if (numCombo1 != null && numCombo1.length() > 0 && numCombo2 != null && numCombo2.length() > 0) {
							// A query that already starts with a WITH clause gets only " member
							// ..." added after its definitions; otherwise "With member" opens a
							// new clause.
							if (query.startsWith("with") || query.startsWith("With")) {
								if (num1Flag == true) {
									returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + number1 + " " + operation + "  " + numCombo2 + "', "
											+ "format_string = " + "\"" + newMeasureFormat + "\" ";

								} else if (num2Flag == true) {
									returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + numCombo1 + " " + operation + " " + number2 + "', "
											+ "format_string = " + "\"" + newMeasureFormat + "\" ";

								} else {
									returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + numCombo1 + " " + operation + "  " + numCombo2 + "', "
											+ "format_string = " + "\"" + newMeasureFormat + "\" ";
								}

							} else {
								if (num1Flag == true) {
									returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + number1 + " " + operation + "  " + numCombo2 + "', "
											+ "format_string = " + "\"" + newMeasureFormat + "\" ";
								} else if (num2Flag == true) {
									returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + numCombo1 + " " + operation + " " + number2 + "', "
											+ "format_string = " + "\"" + newMeasureFormat + "\" ";
								} else {
									returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + numCombo1 + " " + operation + "  " + numCombo2 + "', "
											+ "format_string = " + "\"" + newMeasureFormat + "\" ";
								}
							}
							// now putting the new calc and concatenating all parts
							newQuery = primeF + ",[Measures].[" + calcName + "] " + newQueryF;

						}
					} else {
						// Addition or multiplication
						if (selBEOperation.equals("Add"))
							operation = "+";
						else
							operation = "*";

						// Addition and multiplication join the optional constant and every
						// selected measure, e.g. number 10 with [A] and [B] for Add gives '10.0 +
						// [A] + [B]'.
						String tempCalcQuery = "'";
						String tempCalcName = "";
						if (numSelbeCombo != null && numSelbeCombo.length > 0) {
							if (numberFlag) {
								tempCalcQuery += number;
								tempCalcName += number;
							}
							for (int i = 0; i < numSelbeCombo.length; i++) {
								// The first term is added without an operator only when no
								// constant was put in front of it.
								if (tempCalcQuery.equals("'")) {
									tempCalcQuery += "" + numSelbeCombo[i];
									tempCalcName += numSelbeCombo[i];
								} else {
									tempCalcQuery += " " + operation + " " + numSelbeCombo[i];
									tempCalcName += " " + operation + " " + numSelbeCombo[i];
								}
							}
							tempCalcQuery += "'";
							if (calcName == null || calcName.trim().equals(""))
								calcName = tempCalcName;

							if (query.startsWith("with") || query.startsWith("With")) {
								returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + tempCalcQuery + ", " + "format_string = " + "\""
										+ newMeasureFormat + "\" ";
							} else {
								returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + tempCalcQuery + ", " + "format_string = " + "\""
										+ newMeasureFormat + "\" ";
							}
							newQuery = primeF + ",[Measures].[" + calcName + "] " + newQueryF;
						}
					}

				}
			} // For Percentage operations
			else if (selBEOprType.equals("Percentage")) {
				if (selBEOperation != null && selBEOperation.length() > 0) {
					// Percent divides the first operand by the second, and a "%" is appended to
					// the format string.
					if (selBEOperation.equals("Percent")) {

						if (num1Flag == true) {
							numCombo1 = "" + number1;
						}
						if (num2Flag == true) {
							numCombo2 = "" + number2;
						}

						if (calcName == null || calcName.trim().equals(""))

							calcName = numCombo1 + " " + "As % Of" + " " + numCombo2;

						if (numCombo1 != null && numCombo1.length() > 0 && numCombo2 != null && numCombo2.length() > 0) {
							if (query.startsWith("with") || query.startsWith("With")) {
								if (num1Flag == true) {
									returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + number1 + " /  " + numCombo2 + ")', "
											+ "format_string = " + "\"" + newMeasureFormat + "%" + "\" ";
								} else if (num2Flag == true) {

									returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " / " + number2 + ")', "
											+ "format_string = " + "\"" + newMeasureFormat + "%" + "\" ";

								} else {
									returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " /  " + numCombo2 + ")', "
											+ "format_string = " + "\"" + newMeasureFormat + "%" + "\" ";
								}

							} else {
								if (num1Flag == true) {
									returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + number1 + " /  " + numCombo2 + ")', "
											+ "format_string = " + "\"" + newMeasureFormat + "%" + "\" ";
								} else if (num2Flag == true) {

									returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " / " + number2 + ")', "
											+ "format_string = " + "\"" + newMeasureFormat + "%" + "\" ";

								} else {
									returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " /  " + numCombo2 + ")', "
											+ "format_string = " + "\"" + newMeasureFormat + "%" + "\" ";
								}
							}
							newQuery = primeF + ",[Measures].[" + calcName + "] " + newQueryF;

						}

					} else if (selBEOperation.equals("TotalColumnPercent")) {// For % Of Column Total

						// The column total divides the measure by a tuple of that measure with
						// every axis dimension's DefaultMember; the Parameter named by
						// operationPocParameter marks the member so checkAndInsertNewCalc can
						// rebuild that tuple later.
						if (calcName == null || calcName.trim().equals(""))
							calcName = numCombo1 + " As % Of Column Total";

						if (numCombo1 != null && numCombo1.length() > 0) {
							String tempDimension = "";
							if (dimensionName != null) {
								for (int i = 0; i < dimensionName.size(); i++) {
									tempDimension += ", " + "[" + (String) dimensionName.get(i) + "]" + "." + "DefaultMember";
								}
							}
							if (query.startsWith("with") || query.startsWith("With")) {

								returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " /  " + "(" + numCombo1 + tempDimension + "))', "
										+ "format_string = " + "Parameter(\"" + operationPocParameter + "\", STRING, " + "\"" + newMeasureFormat + "%" + "\") ";

							} else {

								returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " /  " + "(" + numCombo1 + tempDimension + "))', "
										+ "format_string = " + "Parameter(\"" + operationPocParameter + "\", STRING, " + "\"" + newMeasureFormat + "%" + "\") ";
							}

							newQuery = primeF + ",[Measures].[" + calcName + "] " + newQueryF;
						}

					} // For Percentage Of Parent Operation
					else if (selBEOperation.equals("ParentPercent")) {// For Parent Percentage

						// Percent of parent divides by the measure at the Parent of the last axis
						// dimension's current member and is marked with operationPopParameter;
						// nothing is built when no axis dimensions are known.
						if (calcName == null || calcName.trim().equals(""))
							calcName = numCombo1 + " As % Of Parent";
						if (numCombo1 != null && numCombo1.length() > 0) {
							String tempDimension = "";
							if (dimensionName != null && dimensionName.size() > 0) {
								tempDimension = ", " + "[" + (String) dimensionName.get(dimensionName.size() - 1) + "]" + ".CurrentMember" + "." + "Parent";
								if (query.startsWith("with") || query.startsWith("With")) {

									returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " /  " + "(" + numCombo1 + tempDimension + "))', "

									+ "format_string = " + "Parameter(\"" + operationPopParameter + "\", STRING, " + "\"" + newMeasureFormat + "%" + "\") ";
								} else {

									returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'(" + numCombo1 + " /  " + "(" + numCombo1 + tempDimension + "))', "

									+ "format_string = " + "Parameter(\"" + operationPopParameter + "\", STRING, " + "\"" + newMeasureFormat + "%" + "\") ";
								}
								newQuery = primeF + ",[Measures].[" + calcName + "] " + newQueryF;
							}
						}
					}
				}
			} // For Dynamic Calculation
			else {
				// Any other operation type becomes a function call over the selected measures,
				// e.g. "Avg" with [A] and [B] gives 'Avg({[A], [B]})' named "Avg([A],[B])".
				String tempAdHocQueryStr = "{";
				String tempCalcName = selBEOperation + "(";
				if (numSelbeCombo != null && numSelbeCombo.length > 0) {
					for (int i = 0; i < numSelbeCombo.length; i++) {
						if (tempAdHocQueryStr.equals("{")) {
							tempAdHocQueryStr += "" + numSelbeCombo[i];
							tempCalcName += numSelbeCombo[i];
						} else {
							tempAdHocQueryStr += ", " + numSelbeCombo[i];
							tempCalcName += "," + numSelbeCombo[i];
						}

					}
					tempCalcName += ")";
					tempAdHocQueryStr += "}";
					if (calcName == null || calcName.trim().equals("")) {
						calcName = tempCalcName;
					}

					if (query.startsWith("with") || query.startsWith("With")) {

						returnedQuery = " member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + selBEOperation + "(" + tempAdHocQueryStr + ")', " + "format_string = " + "\""
								+ newMeasureFormat + "\" ";
					} else {

						returnedQuery = "With member " + "[Measures]." + "[" + calcName + "]" + " as " + "'" + selBEOperation + "(" + tempAdHocQueryStr + ")', " + "format_string = "
								+ "\"" + newMeasureFormat + "\" ";
					}
					newQuery = primeF + ",[Measures].[" + calcName + "] " + newQueryF;
				}
			}
		}

		// The empty string means nothing was built; otherwise every NON EMPTY is stripped from the
		// whole result, including the existing definitions.
		if (!returnedQuery.equals(""))
			returnedQuery = (firstPart1 + returnedQuery + newQuery).replaceAll("NON EMPTY", "");

		return returnedQuery;
	}

	// reads the calculation settings from the request and adds the calculated measure to the query
	private String manipulateQueryFromRequest(HttpServletRequest request, String query, List dimensionName) {
		String newMeasureFormat = null;
		int numberFormatDecimalPlaces = 0;
		float number = 0;
		float number1 = 0;
		float number2 = 0;
		boolean numberFlag = false;
		boolean num1Flag = false;
		boolean num2Flag = false;
		String operationPopParameter = "BE_POP";
		String operationPocParameter = "BE_POC";
		String selBEOperation = "";
		String finalPart = "";
		String numCombo1 = null;
		String numCombo2 = null;
		String numCombo = null;
		String availCubes = null;
		String measureFormat = request.getParameter("selNumberType");

		String decimalPlacesText = request.getParameter("decPlacesText");
		if (decimalPlacesText != null && decimalPlacesText.length() > 0) {
			// A decimal count that is not a number throws NumberFormatException, and so do the
			// BE_number fields below.
			numberFormatDecimalPlaces = Integer.parseInt(decimalPlacesText);
		}
		String selBEOprType = null;

		if (measureFormat != null) {
			// "Integer" uses "#,###" and adds "_INT" to both Parameter names; other types build
			// "#,##0." plus one zero per decimal, e.g. 3 gives "#,##0.000"; a missing type falls
			// back to "#,###".
			if (measureFormat.equals("Integer")) {
				newMeasureFormat = "#,###";
				operationPopParameter += "_INT";
				operationPocParameter += "_INT";
			} else {
				newMeasureFormat = "#,##0.";
				for (int i = 0; i < numberFormatDecimalPlaces; i++) {
					newMeasureFormat += "0";
				}
			}
		} else {
			newMeasureFormat = "#,###";
		}

		String calcName = request.getParameter("BE_calcName");

		selBEOprType = request.getParameter("BE_oprType");

		String num1CheckId = request.getParameter("numCheck1");
		String num2CheckId = request.getParameter("numCheck2");

		String num3 = request.getParameter("BE_number");
		if (num3 != null && num3.length() > 0) {
			number = Float.parseFloat(num3);
			numberFlag = true;
		}
		String num2 = "";
		// A typed constant only counts when its checkbox sends the expected value, "number1" or
		// "number2".
		if (num1CheckId != null && num1CheckId.equals("number1")) {
			num2 = request.getParameter("BE_number1");
			if (num2 != null && num2.length() > 0) {
				number1 = Float.parseFloat(num2);
				num1Flag = true;
			}
		}
		String num3Str = "";
		if (num2CheckId != null && num2CheckId.equals("number2")) {
			num3Str = request.getParameter("BE_number2");
			if (num3Str != null && num3Str.length() > 0) {
				number2 = Float.parseFloat(num3Str);
				num2Flag = true;
			}

		}
		// The operation name is read only when an operation type was sent.
		if (selBEOprType != null)
			selBEOperation = request.getParameter("BE_operation");

		String beSelMeas1 = request.getParameter("BE_SelectMeasures1");
		String beSelMeas2 = request.getParameter("BE_SelectMeasures2");
		String[] beSelMeas = request.getParameterValues("BE_SelectMeasures");

		return manipulateQuery(query, dimensionName, newMeasureFormat, operationPopParameter, operationPocParameter, calcName, selBEOprType, number, number1, number2, numberFlag,
				num1Flag, num2Flag, selBEOperation, beSelMeas1, beSelMeas2, beSelMeas);

	}

	/**
	 * Creates a widget for the analysis when the name is not blank and not taken yet; it returns
	 * "" on success or a blank name, and a message when the name already exists.
	 */
	public String createDashboardWidget(HttpServletRequest request) {
		String wname = request.getParameter("widgetName");
		String wDesc = "";
		String messageStr = "";
		int wWidth = 0;
		int wHeight = 0;

		if (wname != null && wname.trim().length() > 0) {
			if (!userAnalysisManager.isWidgetNameExist(wname)) {
				wDesc = request.getParameter("desc");
				// Width and height are fixed at 300 and 600, and the widget is stored with
				// showInDash "false".
				String wWidthStr = "300";
				String wHeightStr = "600";
				String appName = request.getParameter("appName");
				String analysisName = request.getParameter("analysisName");
				String showInDash = "false";

				if (wWidthStr != null && wWidthStr.trim().length() > 0)
					wWidth = Integer.parseInt(wWidthStr);
				if (wHeightStr != null && wHeightStr.trim().length() > 0)
					wHeight = Integer.parseInt(wHeightStr);

				// A blank app name, the text "null" or any casing of "all" is stored as null.
				if (appName != null && (appName.trim().length() == 0 || appName.equals("null") || appName.toUpperCase().equals("ALL")))
					appName = null;

				userAnalysisManager.createDashboardWidget(wname, appName, analysisName, wDesc, wWidth, wHeight, showInDash);
			} else {
				messageStr = "Widget Name already exists.";
			}
		}
		return messageStr;

	}

	public String isWidgetNameExistForAnalysis(String analysisName) {
		return userAnalysisManager.isWidgetExistForAnalysis(analysisName);
	}

	public String isWidgetinDashboard(String analysisName) {
		return userAnalysisManager.isWidgetinDashboard(analysisName);
	}

	public void deleteDashboardWidget(String widgetId) {
		// A null id is ignored; an id that is not a number throws NumberFormatException.
		if (widgetId != null) {
			userAnalysisManager.deleteDashboardWidget(Long.parseLong(widgetId));
		}

	}

	/**
	 * Assembles the Mondrian schema in a fixed order: schema start, cube, SQL source, dimensions,
	 * measures, then the closing elements; any failure becomes a RuntimeException with a schema
	 * error message.
	 */
	public String createXML(AnalysisBean analysisBean, ArrayList<Dataslot> dsDimensions, ArrayList dsMeasures, String[] validDimensions, long fromDate, long toDate,
			String[] deletedMeasures) {
		StringBuffer xmlDataslot = new StringBuffer();
		String LINE_SEPARATOR = System.getProperty("line.separator");

		ArrayList lookupSdataslots = new ArrayList();
		ArrayList sqlDataslots = new ArrayList();
		// Dimension and measure dataslots are sorted into SQL and lookup lists, and the SQL list
		// feeds the cube's query part.
		CommonUtil.getDataslots(dsDimensions, sqlDataslots, lookupSdataslots, true);
		CommonUtil.getDataslots(dsMeasures, sqlDataslots, lookupSdataslots, false);
		String applicationName = analysisBean.getAnalysisProcess();
		try {
			xmlDataslot.append(AnalysisUtil.getStartOfSchemaXml(applicationName));
			boolean supportDateTime = true;
			xmlDataslot.append(AnalysisUtil.getSchemaCube(applicationName));
			xmlDataslot.append(AnalysisUtil.createSQLQueryPart(analysisBean, sqlDataslots));
			// Labels become resource keys only when the application has a default resource bundle.
			boolean multipleLingual = CommonUtil.checkForDefaultResourceBundleForApplication(applicationName);

			xmlDataslot.append(createDimensionPart(analysisBean, dsDimensions, deletedMeasures, multipleLingual));

			xmlDataslot.append(createMeasurePart(dsMeasures, validDimensions, multipleLingual, analysisBean.getAnalysisScope()));

			xmlDataslot.append("</Cube>");
			xmlDataslot.append(LINE_SEPARATOR);
			xmlDataslot.append(AnalysisUtil.getEndOfSchemaXml(applicationName, supportDateTime));
			xmlDataslot.append("</Schema>");
		} catch (Exception e) {
			throw new RuntimeException("Error: Failed to Create Analysis Schema File.", e);
		}
		return xmlDataslot.toString();
	}

	/**
	 * createDimensionPart for get Dim part from request information and return dimension part of Schema
	 * 
	 * @param analysisBean
	 * @param dsDimensions
	 * @param deletedMeasures
	 * @param multipleLingual
	 */
	public String createDimensionPart(AnalysisBean analysisBean, ArrayList dsDimensions, String[] deletedMeasures, boolean multipleLingual) {
		Dataslot dataslot = null;
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append(createSystemDimensionPart(deletedMeasures, analysisBean.getAnalysisScope()));
		int index = 0;
		String defaultLabel = null;
		if (null != dsDimensions && dsDimensions.size() > 0) {
			for (int i = 0; i < dsDimensions.size(); i++) {
				dataslot = (Dataslot) dsDimensions.get(i);
				String header = dataslot.getLabel();
				if (multipleLingual)
					header = "%{dataslot." + dataslot.getName() + ".label}";
				String dimType;
				// Decimal, double and long dataslots give Numeric dimensions, date-time dataslots
				// become TimeDimension with no type, booleans use the boolean form, and all others
				// are String.
				if (dataslot.isDecimal() || dataslot.isDouble() || dataslot.isLong())
					dimType = "Numeric";
				else {
					if (dataslot.isDateTime())
						dimType = null;
					else
						dimType = "String";
				}
				if (dataslot.isDateTime())
					xmlBuffer.append(AnalysisUtil.createDimension("APP_DS_" + dataslot.getName(), "TimeDimension", "", dataslot.getName().toUpperCase(), "true", null,
							header));
				else {
					if (dataslot.isBoolean())
						xmlBuffer.append(AnalysisUtil.createBooleanDimension("APP_DS_" + dataslot.getName(), null, "APP_DS_" + dataslot.getName(), dataslot.getName()
								.toUpperCase(), "true", header));
					else
						xmlBuffer.append(AnalysisUtil.createDimension("APP_DS_" + dataslot.getName(), null, "APP_DS_" + dataslot.getName(), dataslot.getName()
								.toUpperCase(), "true", dimType, header));
				}
			}
		}
		return xmlBuffer.toString();
	}

	/**
	 * createSystemDimensionPart For get System dimension for Analysis Schema
	 * 
	 * @param deletedMeasures
	 */
	private String createSystemDimensionPart(String[] deletedMeasures, String queryScope) {
		StringBuffer xmlBuffer = new StringBuffer();

		Map dimensionMap = AnalysisUtil.getSystemDimensionMap();

		List validSystemDimensions = new ArrayList();
		validSystemDimensions.add("Process Instance");
		if ("Workstep".equals(queryScope)) {
			validSystemDimensions.add("Process Name");
			validSystemDimensions.add("Workstep Name");
			validSystemDimensions.add("Num WS Executions");
			validSystemDimensions.add("Workstep Start");
			validSystemDimensions.add("Workstep End");
		} else {
			validSystemDimensions.add("Process Start");
			validSystemDimensions.add("Process End");
		}

		for (String string : (List<String>) validSystemDimensions)
			xmlBuffer.append(AnalysisUtil.createDimensionXML((Dimension) dimensionMap.get(string)));

		// Selected names that match a system dimension in the map are added as well; names not in
		// the map are skipped.
		if (null != deletedMeasures && deletedMeasures.length > 0) {
			for (int i = 0; i < deletedMeasures.length; i++) {
				Dimension dimension = (Dimension) dimensionMap.get(deletedMeasures[i]);
				if (dimension != null)
					xmlBuffer.append(AnalysisUtil.createDimensionXML(dimension));
			}
		}
		return xmlBuffer.toString();
	}

}
