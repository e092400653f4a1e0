package com.pelvinor.sbm.alerts.dao;

import com.pelvinor.sbm.alerts.util.DBResource;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Base for alert DAOs that hands connections, id generation and cleanup to the given DBResource,
 * which must not be null or every delegating method fails.
 */
abstract class AbstractAlertDao {

	DBResource dbrs = null;

	public AbstractAlertDao(DBResource dbrs) {
		this.dbrs = dbrs;
	}

	Connection getConnection() throws Exception {
		return dbrs.getConnection();
	}

	/*
	 * To make statement and set values for the parameters. Fetch size and max
	 * rows are only applied when a parameter list is given.
	 */
	PreparedStatement getPreparedStatement(Connection conn, String sqlterm,
			List pstmt_params, int fetchSize) throws SQLException {
		PreparedStatement pstmt = null;
		pstmt = conn.prepareStatement(sqlterm);
		if (pstmt_params != null) {
			for (int i = 0; i < pstmt_params.size(); i++) {
				// JDBC parameters are 1-based, so list order must match placeholder order.
				pstmt.setObject(i + 1, pstmt_params.get(i));
			}
			pstmt.setFetchSize(fetchSize);
			// Max rows uses the same value as the fetch size, so a fetchSize of 50 returns at most
			// 50 rows, while 0 means no limit under JDBC.
			pstmt.setMaxRows(fetchSize);
		}
		return pstmt;
	}

	/*
	 * String select = "col1, col2, col3"; String from = " table_name"; String
	 * order = ""; Note: If the value do not start with , then please terminate
	 * the value with a space. The order part is only appended when a where
	 * part is given.
	 */
	String getQuery(String slct, String frm, String whr, String order) {
		StringBuffer sb = new StringBuffer(20);
		if (slct != null) {
			sb.append(slct);
		} else {
			throw new RuntimeException(
					"Select column names in the sql query are not mentioned");
		}
		if (frm != null) {
			sb.append(frm);
		} else {
			throw new RuntimeException(
					"From Tables names in the sql query are not mentioned");
		}
		if (whr != null) {
			sb.append(whr);
			if (order != null) {
				sb.append(order);
			}
		}
		return sb.toString();

	}

	public void clean(InputStream is, ResultSet rs, Statement stmt,
			Connection conn) {
		try {
			// A failed stream close is ignored so the result set, statement and connection are
			// still released.
			if (is != null) {
				is.close();
			}
		} catch (IOException ioe) {
		}
		clean(rs, stmt, conn);
	}

	void clean(ResultSet rs, Statement stmt, Connection conn) {
		dbrs.clean(rs, stmt, conn);
	}

	long getNextAlertId() throws Exception {
		return dbrs.getNextAlertId();
	}

	long getNextAlertDeliveryId() throws Exception {
		return dbrs.getNextAlertDeliveryId();
	}

	long getNextProcessAlertId() throws Exception {
		return dbrs.getNextProcessAlertId();
	}

	long getNextRuleAlertId() throws Exception {
		return dbrs.getNextRuleAlertId();
	}

	long getNextRAlertId() throws Exception {
		return dbrs.getNextRAlertId();
	}

	Object convertToObject(InputStream stream) throws Exception {
		return SBMDAOService.convertToObject(stream);
	}

	byte[] convertToBytes(Object obj) throws Exception {
		return SBMDAOService.convertToBytes(obj);
	}
	
	/**
	 * Vendor checks come from ServiceLocator, not from the connection.
	 */
	boolean isOracle() {
		return ServiceLocator.self().isOracle();
    }
	public boolean isSybase() {
		return ServiceLocator.self().isSybase();
    }
	public boolean isSQLServer() {    
		return ServiceLocator.self().isSQLServer();    
    }      
	public boolean isDB2() {
		return ServiceLocator.self().isDB2();
	}
}
