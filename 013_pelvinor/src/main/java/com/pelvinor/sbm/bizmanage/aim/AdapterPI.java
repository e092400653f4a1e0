/*
 * Serves the instance search and update pages through the AimData held in var_Aim. query reads the
 * application's instances over JDBC, turns each row into a PIProxy whose slots follow attrIndices,
 * stores them in piList with fresh paging and places a PageUpdatePI in page_UpdatePI. commit needs
 * a prior query: it walks the same piList and attrIndices to match form fields to instances.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.BizSolo.beans.GenericAction;
import com.pelvinor.BizSolo.beans.Log;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Process-instance action of the selected application. query searches its instances (name pattern
 * piNamePattern, * a wildcard) with the attributes chosen on the search page (request parameter attr:
 * indices of AimUtil.attrNames; without piNamePattern the last search again) for the update page; commit writes the changed Priority and Creator
 * fields (attr_&lt;row&gt;_&lt;column&gt;) of the listed instances through BizLogic.
 */
public class AdapterPI extends GenericAction {

	public void query() {
		AimData aimData = (AimData) getPropObject("var_Aim");
		HttpServletRequest r = (HttpServletRequest) getPropObject("var_Request");
		// attrIndices is null before the first search, so a search runs even without
		// piNamePattern.
		if (r.getParameter("piNamePattern") != null || aimData.attrIndices == null) { // a new search, else the last one again
			String[] attrs = r.getParameterValues("attr");
			// No attr parameter gives zero columns; a non-numeric index makes parseInt throw out
			// of query.
			aimData.attrIndices = new int[attrs == null ? 0 : attrs.length];
			for (int i = 0; i < aimData.attrIndices.length; i++)
				aimData.attrIndices[i] = Integer.parseInt(attrs[i]);
			aimData.dsIndices = new int[0];
			aimData.piName = r.getParameter("piNamePattern");
		}
		aimData.piList = new Vector();
		StringBuffer query = new StringBuffer("select PROCESS_INSTANCE_NAME, CREATOR, PRIORITY, STATUS, STARTTIME, DUEDATE "
				+ "from BIZLOGIC_PROCESSINSTANCE where PROCESS_TEMPLATE_ID = ?");
		// Null when piName is empty, so every instance of the application is listed.
		String names = AimUtil.getStringConditions("PROCESS_INSTANCE_NAME", aimData.piName);
		if (names != null)
			query.append(" and ").append(names);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ConnectionPool.getConnection();
			ps = con.prepareStatement(query.append(" order by PROCESS_INSTANCE_ID").toString());
			ps.setLong(1, Util.getLong(aimData.appID, -1));
			rs = ps.executeQuery();
			while (rs.next()) {
				// values by AimUtil.attrNames: Creator, Manager, Priority, Status, StartTime, EndTime, DueDate
				Object[] values = { rs.getString(2), null, SBMUtil.self().getStringPriority(rs.getInt(3)),
						AimUtil.piStatusString[rs.getInt(4) == BLConstants.PI_SUSPENDED ? 1 : 0], rs.getLong(5), 0L, rs.getLong(6) };
				// Slot i holds the value of column i: with attr=2,0 slot 0 gets the priority text
				// and slot 1 the creator.
				PIProxy proxy = new PIProxy(rs.getString(1), aimData.attrIndices.length, 0, 0);
				for (int i = 0; i < aimData.attrIndices.length; i++)
					proxy.set(i, values[aimData.attrIndices[i]]);
				aimData.piList.add(proxy);
			}
		} catch (Exception e) {
			// A failed read is only logged; piList keeps the rows read so far and the page is
			// still built.
			Log.log("AdapterPI query", e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		aimData.currentPage = 0;
		// Rounds up: 23 instances at 10 rows per page give (23 + 9) / 10 = 3 pages, and none give
		// 0.
		aimData.totalPages = (aimData.piList.size() + aimData.rowsPerPage - 1) / aimData.rowsPerPage;
		PageUpdatePI page_UpdatePI = new PageUpdatePI();
		page_UpdatePI.setPageName("update_pi");
		page_UpdatePI.setBizSiteBean((BizSiteBean) getPropObject("bean_Site"));
		page_UpdatePI.setBizSoloBean((Bean) getPropObject("bean_Solo"));
		page_UpdatePI.setAimData(aimData);
		setPropBSObject("page_UpdatePI", page_UpdatePI);
	}

	public int commit() {
		AimData aimData = (AimData) getPropObject("var_Aim");
		HttpServletRequest r = (HttpServletRequest) getPropObject("var_Request");
		BizSiteBean siteBean = (BizSiteBean) getPropObject("bean_Site");
		aimData.hasError = false;
		// row is the piList position, the same index the update page writes into the field names.
		for (int row = 0; row < aimData.piList.size(); row++) {
			PIProxy proxy = (PIProxy) aimData.piList.elementAt(row);
			HashMap attributes = new HashMap();
			for (int i = 0; i < aimData.attrIndices.length; i++) {
				String name = AimUtil.attrNames[aimData.attrIndices[i]];
				String value = r.getParameter("attr_" + row + "_" + i);
				// A value equal to the shown one ignoring case counts as unchanged, so "high"
				// against "High" is skipped.
				if (value != null && !value.equalsIgnoreCase(String.valueOf(proxy.get(i)))
						&& (name.equals("Priority") || name.equals("Creator")))
					attributes.put(name.toUpperCase(), name.equals("Priority") ? value.toLowerCase() : value);
			}
			// Rows with no change make no BizLogic call.
			if (attributes.isEmpty())
				continue;
			try {
				// A failure flags hasError and the loop goes on with the next row.
				ProcessInstance.updateInstance(siteBean.getBizLogicSession(), piID(proxy.name), null, attributes);
			} catch (Exception e) {
				aimData.hasError = true;
				Log.log("AdapterPI update " + proxy.name, e);
			}
		}
		return 1;
	}

	/**
	 * Takes the first instance with that name; with none, getLong throws and commit records the
	 * error.
	 */
	private static long piID(String piName) throws Exception {
		Connection con = ConnectionPool.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement("select PROCESS_INSTANCE_ID from BIZLOGIC_PROCESSINSTANCE where PROCESS_INSTANCE_NAME = ?");
			ps.setString(1, piName);
			rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
	}
}
