/*
 * Reads and writes PORTAL_REPORT_PARAMETERS rows as PortalReportParameters objects: an id, a name,
 * a prompt, a default value and a modification time. Each public method takes a connection from
 * open and hands it to close in a finally block, so a connection passed to the constructor is
 * reused and never closed, while a pooled one lasts one call. Every finder goes through find with
 * at most one bound value, and insert and update share setValues for the four non-key columns.
 */
package com.pelvinor.sbm.bizmanage.report.factory;

import com.pelvinor.sbm.bizmanage.report.dao.PortalReportParametersDao;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParameters;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParametersPk;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * JDBC access to PORTAL_REPORT_PARAMETERS (saved report parameters), on the given connection or
 * one of the portal pool.
 */
public class PortalReportParametersDaoImpl implements PortalReportParametersDao {

	/**
	 * find reads these by position 1 to 5 and insert binds them in the same order.
	 */
	private static final String COLUMNS = "REPORT_PARAM_ID, REPORT_PARAM_NAME, REPORT_PARAM_PROMPT, REPORT_PARAM_DEFAULT_VALUE, MODIFIED_DATE";

	private final Connection userConn;

	public PortalReportParametersDaoImpl() {
		this(null);
	}

	public PortalReportParametersDaoImpl(Connection conn) {
		this.userConn = conn;
	}

	public PortalReportParametersPk insert(PortalReportParameters dto) throws Exception {
		Connection conn = open();
		try {
			// Zero or below takes the largest REPORT_PARAM_ID plus one, so an empty table starts
			// at 1; the returned key then carries the chosen id.
			if (dto.getReportParamId() <= 0) {
				PreparedStatement ps = conn.prepareStatement("SELECT COALESCE(MAX(REPORT_PARAM_ID), 0) + 1 FROM PORTAL_REPORT_PARAMETERS");
				ResultSet rs = ps.executeQuery();
				rs.next();
				dto.setReportParamId(rs.getInt(1));
				ps.close();
			}
			PreparedStatement ps = conn.prepareStatement("INSERT INTO PORTAL_REPORT_PARAMETERS (" + COLUMNS + ") VALUES (?,?,?,?,?)");
			ps.setInt(1, dto.getReportParamId());
			// Starting at 2 fills name, prompt, default value and date into placeholders 2 to 5.
			setValues(ps, 2, dto);
			ps.executeUpdate();
			ps.close();
			return dto.createPk();
		} finally {
			close(conn);
		}
	}

	public void update(PortalReportParametersPk pk, PortalReportParameters dto) throws Exception {
		Connection conn = open();
		try {
			PreparedStatement ps = conn.prepareStatement("UPDATE PORTAL_REPORT_PARAMETERS SET REPORT_PARAM_NAME = ?, REPORT_PARAM_PROMPT = ?, REPORT_PARAM_DEFAULT_VALUE = ?, MODIFIED_DATE = ? WHERE REPORT_PARAM_ID = ?");
			// Starting at 1 fills placeholders 1 to 4, leaving 5 for the id in the WHERE clause.
			setValues(ps, 1, dto);
			ps.setInt(5, pk.getReportParamId());
			ps.executeUpdate();
			ps.close();
		} finally {
			close(conn);
		}
	}

	public void delete(PortalReportParametersPk pk) throws Exception {
		Connection conn = open();
		try {
			PreparedStatement ps = conn.prepareStatement("DELETE FROM PORTAL_REPORT_PARAMETERS WHERE REPORT_PARAM_ID = ?");
			// An id with no row changes nothing and raises no error.
			ps.setInt(1, pk.getReportParamId());
			ps.executeUpdate();
			ps.close();
		} finally {
			close(conn);
		}
	}

	public PortalReportParameters findByPrimaryKey(PortalReportParametersPk pk) throws Exception {
		return findByPrimaryKey(pk.getReportParamId());
	}

	public PortalReportParameters findByPrimaryKey(int referenceId) throws Exception {
		PortalReportParameters[] r = find("REPORT_PARAM_ID = ?", Integer.valueOf(referenceId));
		// The lowest id among the matches, or null when none match.
		return r.length == 0 ? null : r[0];
	}

	public PortalReportParameters[] findAll() throws Exception {
		// A null where skips both the WHERE clause and the binding, so every row comes back
		// ordered by id.
		return find(null, null);
	}

	public PortalReportParameters[] findWhereReportParamIdEquals(int reportParamId) throws Exception {
		return find("REPORT_PARAM_ID = ?", Integer.valueOf(reportParamId));
	}

	public PortalReportParameters[] findWhereReportParamNameEquals(String reportParamName) throws Exception {
		return find("REPORT_PARAM_NAME = ?", reportParamName);
	}

	public PortalReportParameters[] findWhereReportParamPromptEquals(String reportParamPrompt) throws Exception {
		return find("REPORT_PARAM_PROMPT = ?", reportParamPrompt);
	}

	public PortalReportParameters[] findWhereReportParamDefaultValueEquals(String reportParamDefaultValue) throws Exception {
		return find("REPORT_PARAM_DEFAULT_VALUE = ?", reportParamDefaultValue);
	}

	public PortalReportParameters[] findWhereModifiedDateEquals(Date modifiedDate) throws Exception {
		// A null date throws NullPointerException here.
		return find("MODIFIED_DATE = ?", new Timestamp(modifiedDate.getTime()));
	}

	private void setValues(PreparedStatement ps, int i, PortalReportParameters dto) throws Exception {
		ps.setString(i, dto.getReportParamName());
		ps.setString(i + 1, dto.getReportParamPrompt());
		ps.setString(i + 2, dto.getReportParamDefaultValue());
		// A null modified date is written as the current time.
		ps.setTimestamp(i + 3, new Timestamp(dto.getModifiedDate() == null ? System.currentTimeMillis() : dto.getModifiedDate().getTime()));
	}

	private PortalReportParameters[] find(String where, Object arg) throws Exception {
		Connection conn = open();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT " + COLUMNS + " FROM PORTAL_REPORT_PARAMETERS"
					+ (where == null ? "" : " WHERE " + where) + " ORDER BY REPORT_PARAM_ID");
			// Bound only when there is a condition; each caller's condition has exactly one
			// placeholder.
			if (where != null)
				ps.setObject(1, arg);
			ResultSet rs = ps.executeQuery();
			List<PortalReportParameters> l = new ArrayList<PortalReportParameters>();
			while (rs.next()) {
				PortalReportParameters r = new PortalReportParameters();
				r.setReportParamId(rs.getInt(1));
				r.setReportParamName(rs.getString(2));
				r.setReportParamPrompt(rs.getString(3));
				r.setReportParamDefaultValue(rs.getString(4));
				r.setModifiedDate(rs.getTimestamp(5));
				l.add(r);
			}
			ps.close();
			return l.toArray(new PortalReportParameters[0]);
		} finally {
			close(conn);
		}
	}

	private Connection open() {
		return userConn != null ? userConn : ConnectionPool.getConnection();
	}

	private void close(Connection conn) throws Exception {
		// Only pooled connections are closed; a caller's connection stays open.
		if (userConn == null && conn != null)
			conn.close();
	}
}
