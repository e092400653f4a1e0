package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.util.NLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * What the scorecard designer may pick as a KPI source, read from the SBM database: installed
 * process templates with their worksteps and dataslots (BizStore PROCESSTEMPLATE,
 * PROCESSWORKSTEPINFO, PROCESSDATAINFO) and BizPulse applications with their modules (INFOPAD).
 * Every answer is a list of names each followed by "|"; "" when there are none or the query fails.
 */
public class DBInfo {

	public DBInfo() {
	}

	public String getInstalledAppName() {
		return names("SELECT DISTINCT PROCESS_TEMPLATE_NAME FROM PROCESSTEMPLATE ORDER BY PROCESS_TEMPLATE_NAME", null);
	}

	public String getInstalledAppNameInfopad() {
		return names("SELECT DISTINCT APPLICATION_NAME FROM INFOPAD ORDER BY APPLICATION_NAME", null);
	}

	/** worksteps of the process template named ppName */
	public String getInstalledAppWS(String ppName) {
		return names("SELECT WS.WORKSTEP_NAME FROM PROCESSWORKSTEPINFO WS, PROCESSTEMPLATE PT WHERE PT.PROCESS_TEMPLATE_NAME = ? "
				+ "AND WS.PROCESS_TEMPLATE_ID = PT.PROCESS_TEMPLATE_ID ORDER BY WS.WORKSTEP_NAME", ppName);
	}

	/** dataslots of the process template named ppName */
	public String getInstalledAppDS(String ppName) {
		return names("SELECT PD.DATASLOT_NAME FROM PROCESSDATAINFO PD, PROCESSTEMPLATE PT WHERE PT.PROCESS_TEMPLATE_NAME = ? "
				+ "AND PD.PROCESS_TEMPLATE_ID = PT.PROCESS_TEMPLATE_ID ORDER BY PD.DATASLOT_NAME", ppName);
	}

	/** modules of the BizPulse application appName */
	public String getInstalledAppMod(String appName) {
		return names("SELECT DISTINCT MODULE_NAME FROM INFOPAD WHERE APPLICATION_NAME = ? ORDER BY MODULE_NAME", appName);
	}

	private String names(String sql, String param) {
		StringBuffer sb = new StringBuffer();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = SBMDatabase.self().getConnection();
			ps = con.prepareStatement(sql);
			if (param != null)
				ps.setString(1, param);
			rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				if (name != null)
					sb.append(name).append('|');
			}
		} catch (Exception e) {
			NLog.portal.error("DBInfo: " + sql, e);
		} finally {
			SBMDatabase.close(rs, ps, con);
		}
		return sb.toString();
	}
}
