package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizmanage.report.dao.PortalReportDao;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReport;
import com.pelvinor.sbm.bizmanage.report.factory.PortalReportDaoFactory;

import java.util.Date;
import java.util.Vector;

/**
 * The report builder's reports of a process template (PORTAL_REPORT: name, template id as
 * application name, type, the report serialized), for users with View permission on the
 * template.
 */
public class ReportManager {

	private static PortalReportDao dao() {
		return PortalReportDaoFactory.create();
	}

	private static boolean mayView(String ptid, SBMACLUser user) {
		String ptName = ptName(ptid);
		return user == null || ptName == null || ACLManagerFacade.ptPermission(user, ptName, "View");
	}

	private static String ptName(String ptid) {
		for (Object e : BizManageConfiguration.getProcessTemplateIDs().entrySet())
			if (String.valueOf(((java.util.Map.Entry) e).getValue()).equals(ptid))
				return (String) ((java.util.Map.Entry) e).getKey();
		return null;
	}

	/** the report of the template by name, or null (also when the user may not view the template) */
	public static BizManagerReport getReport(String ptid, String reportName, SBMACLUser user) throws Exception {
		if (!mayView(ptid, user))
			return null;
		PortalReport[] rows = dao().findByReportNameApplicationName(reportName, ptid);
		return rows.length == 0 ? null : (BizManagerReport) rows[0].getReport();
	}

	/** stores the report (replacing one of the same name for the template) */
	public static void saveReport(BizManagerReport report) throws Exception {
		PortalReportDao dao = dao();
		PortalReport[] rows = dao.findByReportNameApplicationName(report.getName(), report.getPTID());
		PortalReport row = rows.length == 0 ? new PortalReport() : rows[0];
		row.setReportName(report.getName());
		row.setApplicationName(report.getPTID());
		row.setType(report.getType());
		row.setSubtype(report.getSubtype());
		row.setDescription(report.getDescription());
		row.setReport(report);
		row.setModifiedDate(new Date());
		if (rows.length == 0)
			dao.insert(row);
		else
			dao.update(row.createPk(), row);
	}

	public static void removeReport(BizManagerReport report) throws Exception {
		if (report == null)
			return;
		for (PortalReport row : dao().findByReportNameApplicationName(report.getName(), report.getPTID()))
			dao().delete(row.createPk());
	}

	/**
	 * Headers (ReportHeader) of the template's reports whose type is one of the types (separated
	 * by "/"), in name order; empty when the user may not view the template.
	 */
	public static Vector getReportList(String ptid, String types, SBMACLUser user) throws Exception {
		Vector list = new Vector();
		if (!mayView(ptid, user))
			return list;
		String t = "/" + (types == null ? "" : types) + "/";
		for (PortalReport row : dao().findWhereApplicationNameEquals(ptid)) {
			if (types != null && !t.contains("/" + row.getType() + "/"))
				continue;
			ReportHeader h = new ReportHeader();
			h.reportname = row.getReportName();
			h.appname = row.getApplicationName();
			h.reporttype = row.getType();
			h.subtype = row.getSubtype();
			h.description = row.getDescription();
			list.add(h);
		}
		return list;
	}
}
