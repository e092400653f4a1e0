/*
 * Serves the task reassign page through the AimData in var_Aim. query lists the application's work
 * items, optionally only those of the given performers, as TaskInfo rows in taskList, sets
 * totalPages and places a PageTask in page_Task. commit then reads one performer field per
 * taskList position and calls WorkItem.reAssign for each item whose trimmed value differs.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.BizSolo.beans.GenericAction;
import com.pelvinor.BizSolo.beans.Log;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Task action of the selected application: query lists its work items (of aimData.performer when set)
 * for the reassign page; commit reassigns each listed item whose performer field pfm&lt;row&gt; names
 * another performer. The task states are the BIZLOGIC_WORKITEM status codes (text).
 */
public class AdapterTask extends GenericAction {

	public static final String TASK_ASSIGNED = String.valueOf(BLConstants.I_ASSIGNED);
	public static final String TASK_AVAILABLE = String.valueOf(BLConstants.I_AVAILABLE);

	public void query() {
		AimData aimData = (AimData) getPropObject("var_Aim");
		aimData.taskList = new Vector();
		StringBuffer query = new StringBuffer("select PROCESS_INSTANCE_NAME, WORKSTEP_NAME, PERFORMER, STARTTIME, WORKITEM_NAME, "
				+ "WORKITEM_ID from BIZLOGIC_WORKITEM where PROCESS_TEMPLATE_ID = ?");
		// aimData.performer may list several comma-separated names with * wildcards; null or empty
		// adds no filter.
		String performers = AimUtil.getStringConditions("PERFORMER", aimData.performer);
		if (performers != null)
			query.append(" and ").append(performers);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ConnectionPool.getConnection();
			ps = con.prepareStatement(query.append(" order by WORKITEM_ID").toString());
			ps.setLong(1, Util.getLong(aimData.appID, -1));
			rs = ps.executeQuery();
			while (rs.next())
				aimData.taskList.add(new TaskInfo(rs.getString(1), rs.getString(2), rs.getString(3), rs.getLong(4), rs.getString(5), rs.getLong(6)));
		} catch (Exception e) {
			// A failed read is only logged, and the page shows the rows read so far.
			Log.log("AdapterTask query", e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		// Ceiling division: 11 items at 10 per page make 2 pages.
		aimData.totalPages = (aimData.taskList.size() + aimData.rowsPerPage - 1) / aimData.rowsPerPage;
		PageTask page_Task = new PageTask();
		page_Task.setPageName("update_task");
		page_Task.setBizSiteBean((BizSiteBean) getPropObject("bean_Site"));
		page_Task.setBizSoloBean((Bean) getPropObject("bean_Solo"));
		page_Task.setAimData(aimData);
		setPropBSObject("page_Task", page_Task);
	}

	public int commit() {
		AimData aimData = (AimData) getPropObject("var_Aim");
		HttpServletRequest r = (HttpServletRequest) getPropObject("var_Request");
		BizSiteBean siteBean = (BizSiteBean) getPropObject("bean_Site");
		aimData.hasError = false;
		for (int i = 0; i < aimData.taskList.size(); i++) {
			TaskInfo task = (TaskInfo) aimData.taskList.elementAt(i);
			// i is the taskList position, so the list must be the one the page was built from.
			String pfm = r.getParameter("pfm" + i);
			// Blank fields and the current performer are skipped: " bob " against bob makes no
			// call.
			if (pfm != null && pfm.trim().length() > 0 && !pfm.trim().equals(task.performer)) {
				try {
					// One item per call, so a failure flags hasError for that item only and the
					// loop goes on.
					WorkItem.reAssign(siteBean.getBizLogicSession(), Collections.singletonList(Long.valueOf(task.wiId)), pfm.trim());
				} catch (Exception e) {
					aimData.hasError = true;
					Log.log("AdapterTask reassign " + task.wiId, e);
				}
			}
		}
		return 1;
	}
}
