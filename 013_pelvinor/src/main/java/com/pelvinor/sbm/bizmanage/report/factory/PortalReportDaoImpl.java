/*
 * Reads and writes PORTAL_REPORT rows as PortalReport objects, with the report object held as
 * Java-serialized bytes in the REPORT column. Every public method gets a connection from open and
 * releases it through close in a finally block, so a caller-supplied connection is reused and left
 * open while a pooled one lasts a single call. All finders go through find, which builds one
 * SELECT over COLUMNS with an optional WHERE and maps each row back by position; both deletes
 * share execute. Insert and update bind the eight non-key columns through setValues at different
 * start positions.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.common.filters.userfilters.ObjectSerialization;
import com.pelvinor.sbm.bizmanage.report.dao.PortalReportDao;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReport;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportPk;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * JDBC access to PORTAL_REPORT (report definitions of the report generator; the report object is
 * stored serialized), on the given connection or one of the portal pool.
 */
public class PortalReportDaoImpl implements PortalReportDao {

	/**
	 * The order is fixed: find reads columns 1 to 9 by position and insert binds its nine
	 * placeholders in this order, so moving or adding a column means changing both.
	 */
	private static final String COLUMNS = "REPORT_ID, REPORT_NAME, APPLICATION_NAME, APPLICATION_NAMES, TYPE, DESCRIPTION, SUBTYPE, REPORT, MODIFIED_DATE";

	/**
	 * Caller's connection, or null to take a fresh pooled connection per call; only pooled ones
	 * are closed.
	 */
	private final Connection userConn;

	public PortalReportDaoImpl() {
		this(null);
	}

	public PortalReportDaoImpl(Connection conn) {
		this.userConn = conn;
	}

	public PortalReportPk insert(PortalReport dto) throws Exception {
		Connection conn = open();
		try {
			// An id of zero or below asks for the next id, the largest REPORT_ID plus one: an
			// empty table gives 1, ids 3 and 7 give 8.
			if (dto.getReportId() <= 0) {
				PreparedStatement ps = conn.prepareStatement("SELECT COALESCE(MAX(REPORT_ID), 0) + 1 FROM PORTAL_REPORT");
				ResultSet rs = ps.executeQuery();
				rs.next();
				dto.setReportId(rs.getInt(1));
				ps.close();
			}
			PreparedStatement ps = conn.prepareStatement("INSERT INTO PORTAL_REPORT (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?)");
			ps.setInt(1, dto.getReportId());
			// Starting at 2 puts REPORT_NAME in placeholder 2 through MODIFIED_DATE in 9, after
			// the id in 1.
			setValues(ps, 2, dto);
			ps.executeUpdate();
			ps.close();
			// The key comes from the dto, which now carries the generated id when one was chosen.
			return dto.createPk();
		} finally {
			close(conn);
		}
	}

	public void update(PortalReportPk pk, PortalReport dto) throws Exception {
		Connection conn = open();
		try {
			PreparedStatement ps = conn.prepareStatement("UPDATE PORTAL_REPORT SET REPORT_NAME = ?, APPLICATION_NAME = ?, APPLICATION_NAMES = ?, TYPE = ?, DESCRIPTION = ?, SUBTYPE = ?, REPORT = ?, MODIFIED_DATE = ? WHERE REPORT_ID = ?");
			// Starting at 1 fills placeholders 1 to 8, leaving 9 for the REPORT_ID of the WHERE
			// clause.
			setValues(ps, 1, dto);
			ps.setInt(9, pk.getReportId());
			ps.executeUpdate();
			ps.close();
		} finally {
			close(conn);
		}
	}

	public void delete(PortalReportPk pk) throws Exception {
		execute("DELETE FROM PORTAL_REPORT WHERE REPORT_ID = ?", Integer.valueOf(pk.getReportId()));
	}

	public void delete(String reportName) throws Exception {
		// Removes every row with this name, whatever its application.
		execute("DELETE FROM PORTAL_REPORT WHERE REPORT_NAME = ?", reportName);
	}

	public PortalReport findByPrimaryKey(PortalReportPk pk) throws Exception {
		return findByPrimaryKey(pk.getReportId());
	}

	public PortalReport findByPrimaryKey(int referenceId) throws Exception {
		PortalReport[] r = find("REPORT_ID = ?", Integer.valueOf(referenceId));
		// With several matches the lowest REPORT_ID wins, because find orders by it; no match
		// gives null.
		return r.length == 0 ? null : r[0];
	}

	public PortalReport[] findAll() throws Exception {
		return find(null);
	}

	public PortalReport[] findWhereReportIdEquals(int reportId) throws Exception {
		return find("REPORT_ID = ?", Integer.valueOf(reportId));
	}

	public PortalReport[] findWhereReportNameEquals(String reportName) throws Exception {
		return find("REPORT_NAME = ?", reportName);
	}

	public PortalReport[] findWhereApplicationNameEquals(String applicationName) throws Exception {
		return find("APPLICATION_NAME = ?", applicationName);
	}

	public PortalReport[] findWhereApplicationNamesEquals(String applicationNames) throws Exception {
		return find("APPLICATION_NAMES = ?", applicationNames);
	}

	public PortalReport[] findWhereTypeEquals(String type) throws Exception {
		return find("TYPE = ?", type);
	}

	public PortalReport[] findWhereDescriptionEquals(String description) throws Exception {
		return find("DESCRIPTION = ?", description);
	}

	public PortalReport[] findWhereSubtypeEquals(String subtype) throws Exception {
		return find("SUBTYPE = ?", subtype);
	}

	public PortalReport[] findWhereReportEquals(Object report) throws Exception {
		// Matches only rows whose stored bytes equal this object's serialized bytes.
		return find("REPORT = ?", ObjectSerialization.Serialize(report));
	}

	public PortalReport[] findWhereModifiedDateEquals(Date modifiedDate) throws Exception {
		// A null date throws NullPointerException before any query runs.
		return find("MODIFIED_DATE = ?", new Timestamp(modifiedDate.getTime()));
	}

	public PortalReport[] findByReportNameApplicationName(String reportName, String applicationName) throws Exception {
		return find("REPORT_NAME = ? AND APPLICATION_NAME = ?", reportName, applicationName);
	}

	public PortalReport[] findByReportNameApplicationNames(String reportName, String applicationNames) throws Exception {
		return find("REPORT_NAME = ? AND APPLICATION_NAMES = ?", reportName, applicationNames);
	}

	public PortalReport[] findWhereTypeNotEquals(String reportType) throws Exception {
		// In SQL a NULL TYPE never satisfies <>, so reports without a type are left out, and a
		// null reportType matches no row.
		return find("TYPE <> ?", reportType);
	}

	private void setValues(PreparedStatement ps, int i, PortalReport dto) throws Exception {
		ps.setString(i, dto.getReportName());
		ps.setString(i + 1, dto.getApplicationName());
		ps.setString(i + 2, dto.getApplicationNames());
		ps.setString(i + 3, dto.getType());
		ps.setString(i + 4, dto.getDescription());
		ps.setString(i + 5, dto.getSubtype());
		// A null report is stored as SQL NULL, and find reads it back as null.
		ps.setBytes(i + 6, dto.getReport() == null ? null : ObjectSerialization.Serialize(dto.getReport()));
		// A missing modified date is written as the current time.
		ps.setTimestamp(i + 7, new Timestamp(dto.getModifiedDate() == null ? System.currentTimeMillis() : dto.getModifiedDate().getTime()));
	}

	private PortalReport[] find(String where, Object... args) throws Exception {
		Connection conn = open();
		try {
			// Each caller passes a fixed condition whose ? placeholders are filled from args in
			// order starting at 1; a null where returns all rows, as findAll does.
			PreparedStatement ps = conn.prepareStatement("SELECT " + COLUMNS + " FROM PORTAL_REPORT"
					+ (where == null ? "" : " WHERE " + where) + " ORDER BY REPORT_ID");
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			List<PortalReport> l = new ArrayList<PortalReport>();
			while (rs.next()) {
				PortalReport r = new PortalReport();
				r.setReportId(rs.getInt(1));
				r.setReportName(rs.getString(2));
				r.setApplicationName(rs.getString(3));
				r.setApplicationNames(rs.getString(4));
				r.setType(rs.getString(5));
				r.setDescription(rs.getString(6));
				r.setSubtype(rs.getString(7));
				byte[] b = rs.getBytes(8);
				// The REPORT bytes are turned back into the stored object; a failure here leaves
				// the finder with an exception.
				r.setReport(b == null ? null : ObjectSerialization.DeSerialize(b));
				r.setModifiedDate(rs.getTimestamp(9));
				l.add(r);
			}
			ps.close();
			return l.toArray(new PortalReport[0]);
		} finally {
			close(conn);
		}
	}

	private void execute(String sql, Object arg) throws Exception {
		Connection conn = open();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setObject(1, arg);
			ps.executeUpdate();
			ps.close();
		} finally {
			close(conn);
		}
	}

	private Connection open() {
		// A pooled connection per call unless the constructor got one.
		return userConn != null ? userConn : ConnectionPool.getConnection();
	}

	private void close(Connection conn) throws Exception {
		// Leaves a caller's connection open for its owner.
		if (userConn == null && conn != null)
			conn.close();
	}
}
