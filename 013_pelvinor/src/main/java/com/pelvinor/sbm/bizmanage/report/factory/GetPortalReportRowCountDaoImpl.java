/*
 * Runs one COUNT(*) over PORTAL_REPORT and returns the number wrapped in a one-element array. A
 * constructor connection is used and left open; otherwise a pooled connection is taken and closed
 * in the outer finally block.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.sbm.bizmanage.report.dao.GetPortalReportRowCountDao;
import com.pelvinor.sbm.bizmanage.report.dto.GetPortalReportRowCount;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Counts PORTAL_REPORT rows, on the given connection or one of the portal pool.
 */
public class GetPortalReportRowCountDaoImpl implements GetPortalReportRowCountDao {

	/**
	 * Null means each execute call takes its own pooled connection.
	 */
	private final Connection userConn;

	public GetPortalReportRowCountDaoImpl() {
		this(null);
	}

	public GetPortalReportRowCountDaoImpl(Connection conn) {
		this.userConn = conn;
	}

	public GetPortalReportRowCount[] execute() throws Exception {
		Connection conn = userConn != null ? userConn : ConnectionPool.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM PORTAL_REPORT");
			try {
				ResultSet rs = ps.executeQuery();
				// COUNT(*) always returns one row, with 0 for an empty table, so one next call
				// suffices.
				rs.next();
				GetPortalReportRowCount r = new GetPortalReportRowCount();
				r.setCount(rs.getInt(1));
				return new GetPortalReportRowCount[] { r };
			} finally {
				ps.close();
			}
		} finally {
			// Closes only a pooled connection, never the caller's.
			if (userConn == null)
				conn.close();
		}
	}
}
