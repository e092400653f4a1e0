/*
 * Builds JSON strings describing which OLAP analysis reports the current user may see and act on,
 * and whether the user may create or import reports. The constructor takes the user, the
 * application list and an AnalysisManager from the BizManageBean, and every public method reads
 * these. listAllReports first collects executable report names from ACL approvals. It then loads
 * the matching analyses and applies setPermissions to each before serializing. The
 * create-permission and template methods both build on getProcessTemplateNames, and all three
 * branch on the shared static flag.
 */
package com.pelvinor.be.report.service.impl;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.acl.impl.bizmanage.Analysis;
import com.pelvinor.be.common.util.CommonUtil;
import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.report.service.ReportService;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.bm.analysis.AnalysisBean;
import com.pelvinor.bm.analysis.AnalysisManager;
import com.pelvinor.bm.analysis.AnalysisViewBean;
import com.pelvinor.bm.analysis.Search;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OLAPReportService implements ReportService
{

	private BizManageBean bmBean;

	/**
	 * Grants export on every listed report and gates import permission in
	 * getCreateReportPermission.
	 */
	private boolean isAdminUser;

	private SBMACLUser user;

	/**
	 * Application names from the bean, read by the name and permission lookups;
	 * getProcessTemplateNames may return this same list object.
	 */
	private List<String> applicationlist;

	private AnalysisManager analysisManager;

	private SBMLogger logger;

	public OLAPReportService(BizManageBean bmBean, boolean isAdminUser)
	{
		this.bmBean = bmBean;
		this.isAdminUser = isAdminUser;
		this.user = bmBean.getSBMACLUser();
		this.applicationlist = bmBean.getApplicationsList();
		analysisManager = new AnalysisManager(bmBean);
		logger = BEPortalUtil.getLogger();
	}

	@Override
	public String listAllReports(Search search)
	{
		logger.infoKey("BE_MSG_534", new Object[]
		{ user.getName(), search });

		// Names come from ACL execute approvals; an empty result skips the analysis lookup
		// entirely.
		List<String> reportsList = this.getExecutableReportNames();

		JSONObject reportOb = new JSONObject();

		if (!reportsList.isEmpty())
		{

			List<AnalysisBean> analysisBeans = analysisManager.retrieveAllAnalysisByName(reportsList, search);

			JSONArray reportRows = new JSONArray();

			for (AnalysisBean abean : analysisBeans)
			{
				// The cast assumes the manager returns view beans; any other AnalysisBean subtype
				// would throw ClassCastException here.
				AnalysisViewBean analysisViewBean = (AnalysisViewBean) abean;
				analysisViewBean = setPermissions(analysisViewBean);
				JSONObject rowOb = new JSONObject();
				rowOb.accumulate("ID", analysisViewBean.getAnalysisId());
				rowOb.accumulate("NAME", analysisViewBean.getAnalysisName());
				// A missing or blank process is passed through unchanged
				if ((analysisViewBean.getAnalysisProcess() == null)
						|| (analysisViewBean.getAnalysisProcess().trim().length() == 0))
				{
					rowOb.accumulate("TEMPLATE_NAME", analysisViewBean.getAnalysisProcess());
				}
				else if ("All".equals(analysisViewBean.getAnalysisProcess()))
				{
					// The literal process "All" is shown as the localized ReportType.All label,
					// while other processes map through getApplicationLabel.
					rowOb.accumulate("TEMPLATE_NAME",
							CommonUtil.getBEProperty(bmBean.getLocale(), "ReportType.All"));
				}
				else
				{
					rowOb.accumulate("TEMPLATE_NAME", bmBean.getApplicationLabel(analysisViewBean.getAnalysisProcess()));
				}
				rowOb.accumulate("SCOPE", analysisViewBean.getAnalysisScope());
				rowOb.accumulate("TYPE", analysisViewBean.getStrAnalysisType());
				rowOb.accumulate("CATEGORY", analysisViewBean.getCategory());
				rowOb.accumulate("DESCRIPTION", analysisViewBean.getAnalysisDescription());
				rowOb.accumulate("DATE_TYPE", analysisViewBean.getDateType());

				try
				{
					rowOb.accumulate("ISPUBLISHED",
							analysisManager.isWidgetNameExistForAnalysis(analysisViewBean.getAnalysisName()));
				}
				catch (Throwable t)
				{
					// A failure while checking widget publication is passed to ReportUtil.throwEx
					// with key BE_MSG_1599 and the report name.
					ReportUtil.throwEx("BE_MSG_1599", "OLAPReportService.listAllReports", new Object[]
					{ analysisViewBean.getAnalysisName() }, t);
				}

				JSONObject permissionsOb = new JSONObject();
				permissionsOb.accumulate("executePermission", analysisViewBean.isExecutePermission());
				permissionsOb.accumulate("copyPermission", analysisViewBean.isCopyPermission());
				permissionsOb.accumulate("editPermission", analysisViewBean.isEditPermission());
				permissionsOb.accumulate("exportPermission", analysisViewBean.isExportPermission());
				permissionsOb.accumulate("deletePermission", analysisViewBean.isDeletePermission());
				rowOb.accumulate("PERMISSIONS", permissionsOb);
				reportRows.add(rowOb);
			}
			// A non-empty result carries only REPORT_ROWS; TOTAL_REPORTS is written only on the
			// empty path below, where it is always 0.
			reportOb.accumulate("REPORT_ROWS", reportRows);
			return reportOb.toString();
		}
		reportOb.accumulate("TOTAL_REPORTS", reportsList.size());
		reportOb.accumulate("REPORT_ROWS", new JSONArray());
		return reportOb.toString();
	}

	/**
	 * Grants per-report permissions for the current user and only ever sets flags to true, so any
	 * flag not granted keeps the value the bean already held. approvePermission is true when the
	 * user may create analyses for "Any" process or for this report's own process. Example: a
	 * non-admin with only Common create rights, viewing a Common-category report whose process is
	 * "All", gets execute, delete, edit and copy, but not export.
	 */
	private AnalysisViewBean setPermissions(AnalysisViewBean analysisViewBean)
	{
		if (analysisViewBean == null)
			return analysisViewBean;

		// Execute is set for every non-null bean, since the only caller fetches beans by the
		// user's executable report names.
		analysisViewBean.setExecutePermission(true);

		boolean anyAll = ACLManagerFacade.caPermission(user, "Any", "CreateAnalysis", "Any");

		boolean outOfTheBox = ACLManagerFacade.caPermission(user, "Out-of-the-Box", "CreateAnalysis", "Any");

		boolean common = ACLManagerFacade.caPermission(user, "Common", "CreateAnalysis", "Any");

		boolean approvePermission = anyAll;
		if (!approvePermission)
		{
			approvePermission = ACLManagerFacade.caPermission(user, analysisViewBean.getAnalysisProcess(),
					"CreateAnalysis", "Any");
		}

		boolean outOfTheBoxCategory = "Out-of-the-Box".equals(analysisViewBean.getCategory());

		// Delete is never granted on out-of-the-box reports
		if (!outOfTheBoxCategory)
		{
			if (approvePermission)
			{
				analysisViewBean.setDeletePermission(true);
			}
			else if (common && "All".equals(analysisViewBean.getAnalysisProcess()))
			{
				analysisViewBean.setDeletePermission(true);
			}
			else if (anyAll && isAdminUser && (6 == analysisViewBean.getAnalysisType()))
			{
				analysisViewBean.setDeletePermission(true);
			}
		}

		// Out-of-the-box reports are editable only when of type 6
		if (!outOfTheBoxCategory || (6 == analysisViewBean.getAnalysisType()))
		{
			if (approvePermission)
			{
				analysisViewBean.setEditPermission(true);
			}
			else if (common && "All".equals(analysisViewBean.getAnalysisProcess()))
			{
				analysisViewBean.setEditPermission(true);
			}
		}

		if (approvePermission || outOfTheBox || common)
		{
			analysisViewBean.setCopyPermission(true);
		}

		if (isAdminUser)
		{
			analysisViewBean.setExportPermission(true);
		}

		return analysisViewBean;
	}

	/**
	 * Shared, mutable static switch read by the three methods below; the behaviour noted on them
	 * assumes its initial value 0.
	 */
	public static int flag = 0;

	/**
	 * With flag 0, createPermission is true when the user has at least one process template.
	 * importPermission is true only for an admin who also holds CreateAnalysis on "Any", and a
	 * non-admin returns early with import false. Example: an admin with templates [A] but no "Any"
	 * grant gets create true and import false.
	 */
	@Override
	public String getCreateReportPermission()
	{
		JSONObject permOb = new JSONObject();
		List<String> processTemplates = getProcessTemplateNames();
		permOb.accumulate("createPermission", false);
		permOb.accumulate("importPermission", false);
		boolean permission = ReportUtil.isNullOrEmpty(processTemplates);
		if (flag == 0)
		{
			if (!permission)
			{
				// net.sf.json accumulate on an existing key turns the value into an array, so the
				// default false is removed before true is written.
				permOb.remove("createPermission");
				permOb.accumulate("createPermission", true);
			}
			permission = this.isAdminUser;
		}
		if (flag == 0)
		{
			if (!permission)
				return permOb.toString();
			permission = ACLManagerFacade.caPermission(user, "Any", "CreateAnalysis", "Any");
		}
		if (permission)
		{
			permOb.remove("importPermission");
			permOb.accumulate("importPermission", true);
		}

		return permOb.toString();
	}

	/**
	 * Returns the create-permitted template names as a JSON array, or an empty array when there
	 * are none (with flag 0).
	 */
	@Override
	public String getAuthorizedProcessTemplates()
	{
		JSONArray jsonArray = new JSONArray();
		List<String> processTemplates = getProcessTemplateNames();
		boolean permission = ReportUtil.isNullOrEmpty(processTemplates);
		if (flag == 0)
		{
			if (!permission)
				jsonArray.addAll(processTemplates);
		}
		return jsonArray.toString();
	}

	/**
	 * Returns the applications for which the user may create analyses. With flag 0, a null or
	 * empty application list yields a new empty list. A CreateAnalysis grant on "Any" returns the
	 * applicationlist field itself, not a copy, so callers must not modify it. Otherwise each
	 * application is checked on its own. Example: applications [A, B] with a grant only on B give
	 * [B].
	 */
	public List<String> getProcessTemplateNames()
	{
		List<String> processTemplates = new ArrayList<String>();
		boolean permission = ReportUtil.isNullOrEmpty(applicationlist);
		if (flag == 0)
		{
			if (permission)
				return processTemplates;
			permission = ACLManagerFacade.caPermission(user, "Any", "CreateAnalysis", "Any");
		}
		if (permission)
			return applicationlist;

		Iterator<String> iterateApplications = applicationlist.iterator();
		while (iterateApplications.hasNext())
		{
			String applicationName = iterateApplications.next();
			permission = ACLManagerFacade.caPermission(user, applicationName, "CreateAnalysis", "Any");
			if ((flag == 0) && permission)
			{
				processTemplates.add(applicationName);
			}

		}

		return processTemplates;
	}

	/**
	 * Collects the names of reports the user may execute. An Execute approval of "Any" at the top
	 * level returns every analysis name. Otherwise each application is checked, then the
	 * Out-of-the-Box category, then Common. Where an approved list contains "Any", the whole group
	 * is fetched; otherwise the approved names themselves are added. Names are appended without
	 * removing duplicates.
	 */
	private List<String> getExecutableReportNames()
	{
		List<String> reportsfromPermissions = new ArrayList<String>();
		Analysis analysis = new Analysis();
		List<String> approvedList;

		boolean anyAll = analysis.getApprovedList(this.user, "Any", "Execute").contains("Any");

		if (anyAll)
		{
			reportsfromPermissions.addAll(analysisManager.retrieveAllAnalysisNames());
		}
		else
		{
			int sz = applicationlist.size();

			for (int i = 0; i < sz; i++)
			{

				approvedList = analysis.getApprovedList(this.user, applicationlist.get(i), "Execute");

				anyAll = approvedList.contains("Any");

				if (anyAll)
				{
					reportsfromPermissions.addAll(analysisManager.retrieveAnalysisNamesByApplication(
							4, wrapInSingleQuotes(applicationlist.get(i))));
				}
				else
				{
					reportsfromPermissions.addAll(approvedList);
				}
			}

			approvedList = analysis.getApprovedList(this.user, "Out-of-the-Box", "Execute");

			anyAll = approvedList.contains("Any");

			if (anyAll)
				reportsfromPermissions.addAll(analysisManager.retrieveAnalysisNamesByCategory("Out-of-the-Box"));
			else
				reportsfromPermissions.addAll(approvedList);

			approvedList = analysis.getApprovedList(this.user, "Common", "Execute");

			anyAll = approvedList.contains("Any");

			if (anyAll)
			{
				// A Common "Any" grant pulls names for both the quoted "All" and "Common"
				// applications.
				reportsfromPermissions.addAll(analysisManager.retrieveAnalysisNamesByApplication(
						5, wrapInSingleQuotes("All")));
				reportsfromPermissions.addAll(analysisManager.retrieveAnalysisNamesByApplication(
						6, wrapInSingleQuotes("Common")));
			}
			else
				reportsfromPermissions.addAll(approvedList);
		}

		if (logger.isDebugEnabled())
			logger.debugKey("BE_MSG_009", "OLAPReportService.getExecutableReportNames", new Object[]
			{ user.getName(), reportsfromPermissions });

		return reportsfromPermissions;
	}

	/**
	 * Delegates to ReportUtil.wrapInSingleQuotes and is used only for the application arguments of
	 * the name lookups.
	 */
	private String wrapInSingleQuotes(String input)
	{
		return ReportUtil.wrapInSingleQuotes(input);
	}

}
