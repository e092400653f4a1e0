package com.pelvinor.sbm.bizmanage.report.util;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.sbm.bizmanage.report.dao.PortalReportDao;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReport;
import com.pelvinor.sbm.bizmanage.report.factory.PortalReportDaoFactory;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Brings the saved portal reports (PORTAL_REPORT, one row per report and process template id) under
 * their common application: the application every version of the templates belongs to.
 */
public class ReportMigrationMngr {

	/**
	 * The application (AppInfo parent) that all the named templates belong to, or null when the
	 * list is empty, a template is unknown or they belong to different applications.
	 */
	public static String getCommonAppName(List applications) {
		String common = null;
		if (applications == null || applications.isEmpty())
			return null;
		for (Object app : applications) {
			AppInfo info = app == null ? null : AppInfoKeeper.getAppInfo(app.toString());
			if (info == null || info.getParent() == null || (common != null && !common.equals(info.getParent())))
				return null;
			common = info.getParent();
		}
		return common;
	}

	/**
	 * Records the common application (APPLICATION_NAMES) on the reports of its templates that have
	 * none yet.
	 */
	public void migrateReport(String commonAppName) throws Exception {
		PortalReportDao dao = PortalReportDaoFactory.create();
		Map templates = BizManageConfiguration.getProcessTemplateIDs();
		for (Iterator it = templates.entrySet().iterator(); it.hasNext();) {
			Map.Entry pt = (Map.Entry) it.next();
			if (!commonAppName.equals(getCommonAppName(java.util.Collections.singletonList(pt.getKey()))))
				continue;
			for (PortalReport row : dao.findWhereApplicationNameEquals(String.valueOf(pt.getValue()))) {
				if (row.getApplicationNames() == null || row.getApplicationNames().length() == 0) {
					row.setApplicationNames(commonAppName);
					dao.update(row.createPk(), row);
				}
			}
		}
	}
}
