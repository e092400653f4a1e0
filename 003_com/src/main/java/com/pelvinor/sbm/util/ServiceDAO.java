package com.pelvinor.sbm.util;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * ServiceDAO is a data access class for lockbased clustering.
 */

public class ServiceDAO extends SBMServices {
	/**
	 * Static and shared by every instance; each init overwrites it under the class lock. It is set
	 * to "" if the lookup fails, so it is never null once init has run.
	 */
	public static String ipAddress = null;
	private String dsName = null;

	private String serviceName = null;
	private final static String UPDATE_MSG_ID_SQL = "UPDATE SVC_BIZSTORE SET DESCRIPTION = ?";
	private final static String GET_MSG_ID_SQL = "SELECT DESCRIPTION FROM SVC_BIZSTORE";

	public ServiceDAO(String ds, String service) throws Exception {
		init(ds, service);
	}

	private void init(String ds, String service) throws Exception {
		if (ds == null || ("").equals(ds.trim())) {
			throwEx("Datasource name is invalid:<" + ds + ">");
		}

		if (service == null || ("").equals(service.trim())) {
			throwEx("Service name is invalid:<" + service + ">");
		}

		// The datasource is checked before any field is set, so a failed constructor leaves
		// nothing half-assigned.
		if (getDataSource(ds) == null) {
			throwEx("Unable to obtain datasource: " + ds);
		}

		this.dsName = ds;
		this.serviceName = service;

		initialize(ds);

		if (!isExist(this.serviceName)) {
			throwEx("Invalid service name or service not in db: "
					+ this.serviceName);
		}
		synchronized (ServiceDAO.class) {
			try {
				ipAddress = InetAddress.getLocalHost().getHostAddress();
			} catch (Throwable th) {
				SBMUtil
						.self()
						.getLogger()
						.error(
								"ServiceDAO.init() : Got an exception, when getting an IP address for localhost",
								th);
				// The fallback keeps ipAddress non-null. isDue compares against ipAddress, skipping
				// the host check when it is empty, and updateCurrentTime binds it as a parameter,
				// so neither sees null.
				ipAddress = "";
			}
		}

		if (SBMUtil.self().DEBUG_UTIL) {
			SBMUtil.self().getLogger().debug(
					"ServiceDAO:init():IP Address= " + ipAddress);
		}

	}

	/**
	 * This function checks if it is time to restart the service based on the
	 * timer interval passed, the last updated time in the db & the last host to
	 * run the service. This also updates the current time if it is due.
	 * 
	 * @param interval
	 *            - time in milliseconds
	 * 
	 * @param doIPCheck
	 *            - if this is set to true then the function returns false
	 *            when the service was last run on the SAME host
	 * 
	 * 
	 * @return true if this it is due for running the service
	 * 
	 */

	public boolean isDue(long interval, boolean doIPCheck) {
		Connection conn = null;
		ResultSet result = null;
		PreparedStatement pstmt_getDueTimes = null;
		Timestamp lastUpdTime = null;
		Timestamp currentTime = null;
		String lastAccessedHost = "";

		long upd = -1, cur = -1;

		try {
			conn = getConnection(this.dsName);
			String dueSQL = getGetDueTimesQuery(this.serviceName);

			if (SBMUtil.self().DEBUG_UTIL) {
				SBMUtil.self().getLogger()
						.debug("ServiceDAO.isDue(): dueSQL=" + dueSQL);
			}
			pstmt_getDueTimes = conn.prepareStatement(dueSQL);
			result = pstmt_getDueTimes.executeQuery();

			if (result == null) {
				return false; // for all practical purposes an error has
				// occured.
			}

			// Only the last row read is kept. With no rows, both timestamps stay null and the host
			// stays "".
			while (result.next()) {
				lastUpdTime = result.getTimestamp(1);
				currentTime = result.getTimestamp(2);
				lastAccessedHost = result.getString(3);
			}

			if (SBMUtil.self().DEBUG_UTIL) {
				SBMUtil.self().getLogger().debug(
						"ServiceDAO:isDue():lastAccessedHost= "
								+ lastAccessedHost);
				SBMUtil.self().getLogger().debug(
						"ServiceDAO:isDue():lastUpdTime= " + lastUpdTime);
				SBMUtil.self().getLogger().debug(
						"ServiceDAO:isDue():currentTime= " + currentTime);
			}

			if (lastAccessedHost == null) {
				lastAccessedHost = "";
			}

			// With no last-update time, upd is 0. With no current time, cur stays -1, so the check
			// below returns false for any non-negative interval.
			upd = 0;
			if (lastUpdTime != null) {
				upd = lastUpdTime.getTime();
			}

			if (currentTime != null) {
				cur = currentTime.getTime();
			}

			// check whether the waiting interval has elapsed
			if (cur <= upd + interval) {
				return false;
			}

			// This compares the host stored by the last updateCurrentTime with this JVM's address.
			if (doIPCheck && ipAddress.length() > 0
					&& lastAccessedHost.equals(ipAddress)) {
				return false;
			}

			// This runs on a second connection. Its SQLException goes to handle, which rethrows it
			// wrapped, so isDue does not return true when no time was recorded.
			updateCurrentTime();

			return true;

		} catch (SQLException sqle) {
			handle(sqle);
			return false;
		} finally {
			clean(result, pstmt_getDueTimes, conn);
		}
	}

	/**
	 * This calls isDue(interval, boolean) with second parameter set
	 * to true
	 * 
	 * @param interval time in milliseconds
	 * @return true if this it is due for running the service
	 */
	public boolean isDue(long interval) {
		return isDue(interval, true);
	}

	private void updateCurrentTime() {
		Connection conn = null;
		PreparedStatement pstmt_updateTime = null;

		try {
			conn = getConnection(this.dsName);
			String udpateSQL = getUpdateTimeQuery(this.serviceName);

			if (SBMUtil.self().DEBUG_UTIL) {
				SBMUtil.self().getLogger().debug(
						"ServiceDAO.updateCurrentTime(): udpateSQL="
								+ udpateSQL);
			}
			pstmt_updateTime = conn.prepareStatement(udpateSQL);
			// The host written here is what the doIPCheck in isDue later compares against.
			pstmt_updateTime.setString(1, ipAddress);
			pstmt_updateTime.executeUpdate();
		} catch (SQLException sqle) {
			handle(sqle);
		} finally {
			clean(null, pstmt_updateTime, conn);
		}
	}

	/*
	 * Requests a lock for the service. If acquiring the lock fails a
	 * SQLException is thrown.
	 */
	public void lock() throws SQLException {
		Connection conn = null;
		try {
			conn = getConnection(this.dsName);
			lock(conn);
		} catch (SQLException se) {
			throw se;
		} finally {
			clean(null, null, conn);
		}
	}

	/*
	 * Obtain a lock on the corresponding row ie. "service name" in
	 * svc_bizstore.
	 */
	public void lock(Connection conn) throws SQLException {
		if (conn == null) {
			// A null connection raises a RuntimeException, not an SQLException.
			throw new RuntimeException("Invalid Connection passed <" + conn
					+ ">");
		}

		PreparedStatement stmt_obtainLock = null;
		try {
			String lockSQL = getLockQuery(serviceName);
			if (SBMUtil.self().DEBUG_UTIL) {
				SBMUtil.self().getLogger().debug(
						"ServiceDAO.lock(): lockSQL=" + lockSQL);
			}

			stmt_obtainLock = conn.prepareStatement(lockSQL);

			stmt_obtainLock.executeUpdate();

		} catch (SQLException se) {
			throw se;
		} finally {
			// The connection belongs to the caller, so only the statement is closed.
			clean(null, stmt_obtainLock, null);
		}
	}

	/**
	 * The UPDATE has no WHERE clause, so every SVC_BIZSTORE row gets the new DESCRIPTION. Any
	 * failure, including zero rows updated, surfaces as a RuntimeException.
	 */
	public static void updatePelvinorMessageId(Connection conn,
			String pelvinorMsgId) {
		if (conn == null) {
			throw new RuntimeException("Invalid Connection passed <" + conn
					+ ">");
		}

		PreparedStatement updateMsgIdStmt = null;

		try {
			updateMsgIdStmt = conn.prepareStatement(UPDATE_MSG_ID_SQL);
			updateMsgIdStmt.setString(1, pelvinorMsgId);

			int rowsUpdated = updateMsgIdStmt.executeUpdate();
			if (rowsUpdated <= 0) {
				throw new RuntimeException(
						"ServiceDAO:updatePelvinorMessageId(): Zero rows updated!");
			}
		} catch (Throwable th) {
			throw new RuntimeException(th);
		} finally {
			clean(null, updateMsgIdStmt, null);
		}
	}

	/**
	 * Returns the DESCRIPTION of the first row returned, or null if the table is empty. Failures
	 * surface as RuntimeException.
	 */
	public static String getPelvinorMessageId(Connection conn) {
		if (conn == null) {
			throw new RuntimeException("Invalid Connection passed <" + conn
					+ ">");
		}

		PreparedStatement getMsgIdStmt = null;
		String pelvinorMsgId = null;
		ResultSet rs = null;
		try {
			getMsgIdStmt = conn.prepareStatement(GET_MSG_ID_SQL);
			rs = getMsgIdStmt.executeQuery();

			if (rs.next()) {
				pelvinorMsgId = rs.getString(1);
			}
		} catch (Throwable th) {
			throw new RuntimeException(th);
		} finally {
			clean(rs, getMsgIdStmt, null);
		}

		return pelvinorMsgId;

	}

	/**
	 * Always throws; the message is prefixed with "ServiceDAO Error: ".
	 */
	private static void throwEx(String msg) throws Exception {
		throw new Exception("ServiceDAO Error: " + msg);
	}

}
