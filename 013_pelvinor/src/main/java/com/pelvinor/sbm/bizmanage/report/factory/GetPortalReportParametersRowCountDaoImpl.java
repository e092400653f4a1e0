/*
 * Runs one COUNT(*) over PORTAL_REPORT_PARAMETERS and returns the number wrapped in a one-element
 * array. A connection given to the constructor is used and left open for its owner; without one, a
 * pooled connection is taken for the call and closed in the outer finally block.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.sbm.bizmanage.report.dao.GetPortalReportParametersRowCountDao;
import com.pelvinor.sbm.bizmanage.report.dto.GetPortalReportParametersRowCount;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Counts PORTAL_REPORT_PARAMETERS rows, on the given connection or one of the portal pool.
 */
public class GetPortalReportParametersRowCountDaoImpl implements GetPortalReportParametersRowCountDao {

	/**
	 * Null means each execute call takes its own pooled connection.
	 */
	private final Connection userConn;

	public GetPortalReportParametersRowCountDaoImpl() {
		this(null);
	}

	public GetPortalReportParametersRowCountDaoImpl(Connection conn) {
		this.userConn = conn;
	}

	public GetPortalReportParametersRowCount[] execute() throws Exception {
		Connection conn = userConn != null ? userConn : ConnectionPool.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM PORTAL_REPORT_PARAMETERS");
			try {
				ResultSet rs = ps.executeQuery();
				// COUNT(*) always yields exactly one row, 0 for an empty table, so the single next
				// call is enough before reading column 1.
				rs.next();
				GetPortalReportParametersRowCount r = new GetPortalReportParametersRowCount();
				r.setCount(rs.getInt(1));
				return new GetPortalReportParametersRowCount[] { r };
			} finally {
				ps.close();
			}
		} finally {
			// Only a pooled connection is closed here; a caller's connection stays open.
			if (userConn == null)
				conn.close();
		}
	}
}
