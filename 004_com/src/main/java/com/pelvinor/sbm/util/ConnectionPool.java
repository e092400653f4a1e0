package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A simple pool of JDBC connections for a single driver, url and user.
 * <p>
 * The pool keeps at least the minimum number of connections open and never
 * opens more than the maximum. Connections handed back to the pool are kept as
 * idle connections while the number of idle connections is below the idle
 * limit; otherwise they are closed.
 * <p>
 * Connections can be validated when they are reserved from the pool
 * (testOnReserve) and/or when they are released back to it (testOnRelease) by
 * running a database specific validation query. Idle connections can also be
 * expired after a configurable idle time (system property
 * <tt>sbmcp.idlecon.timeout</tt>, in milliseconds).
 * <p>
 * A bad connection is handled according to the purge policy: either only the
 * connection is closed, or the whole pool is closed and re-created.
 */
public class ConnectionPool {

	/**
	 * Controls the way in which a bad connection is to be handled.
	 * <tt>PURGE_CONNECTION</tt> simply closes the bad connection;
	 * <tt>PURGE_POOL</tt> closes the whole pool and re-creates it.
	 */
	public static final String PURGE_CONN = "PURGE_CONNECTION";
	public static final String PURGE_POOL = "PURGE_POOL";

	/**
	 * Database types supported by the pool.
	 */
	public static final String DB_ORACLE = "oracle";
	public static final String DB_OPENEDGE = "openedge";
	public static final String DB_MSSQLSERVER = "mssqlserver";
	public static final String DB_IBMDB2 = "ibmdb2";
	public static final String DB_SYBASE = "sybase";
	public static final String DB_MYSQL = "mysql";
	public static final String DB_POSTGRESQL = "postgresql";

	/**
	 * Limits for the pool sizes. MAX_CONN is the cap for the maximum number of
	 * connections and MIN_CONN is the lowest allowed minimum.
	 */
	public static final int MAX_CONN = 500;
	public static final int MIN_CONN = 0;
	public static final int IDLE_CONN = 0;

	/**
	 * Keys of the connection properties used by the pool.
	 */
	public static final String DB_URL = "url";
	public static final String DB_DRIVER = "driver";
	public static final String DB_USER = "user";
	public static final String DB_PASSWORD = "password";
	public static final String DB_PROVIDER = "provider";

	private LoggerUtil logger;

	/**
	 * Specifies the number of seconds a request for a new connection waits if
	 * all connections are in use. Default timeout is 10 seconds.
	 */
	private long connectionReqTimeout = 10;

	/**
	 * specifies maximum seconds for the connection request timeout
	 */
	private final long maxConnReqTimeout = 300;

	private String driverName;
	private String user;
	private String passwd;
	private String url;
	private Driver driver;
	private String databaseType;
	private Properties conProp;
	private boolean initDone;
	private Vector<Connection> idleConnections;
	private Vector<Connection> activeConnections;

	/**
	 * Stores for each idle connection the point of time it was put into the
	 * idle pool, used for idle connection age calculation.
	 */
	Map<Connection, Long> idleConnectionMap;

	// current pool sizes
	private int maxConnections = 2;
	/**
	 * With the default of 0, every released connection is closed until setLimits sets a higher
	 * idle limit.
	 */
	private int maxIdleConnections = 0;

	// min number of connections to be kept in the pool
	private int minConnections = 0;

	private boolean testOnRelease = false;
	private boolean testOnReserve = true;
	private String testTableName = "SBM_TEST";

	private String purgePolicy = PURGE_CONN;
	private String validateQuery;

	private class MsgConstants {
		public static final String MSG_01 = "Invalid table name <{0}>";
		public static final String MSG_05 = "Error registering Driver <{0}>";
		public static final String MSG_06 = "Database type <{0}> is invalid";
		public static final String MSG_07 = "Error validating database parameters.";
		public static final String MSG_08 = "Minimum number of connections <{0}> cannot be more than maximum number of connections <{1}>. So minimum connections is set equal to maximum connections";
		public static final String MSG_09 = "Maximum number of idle connections <{0}> cannot be more than maximum number of connections <{1}> or less than minimum number of connections <{2}>. So Maximum number of idle connections is set to minimum number of connections <{3}>";
		public static final String MSG_10 = "Error creating Connection Pool";
		public static final String MSG_11 = "Error closing Connection Pool";
		public static final String MSG_12 = "Error refreshing Connection Pool";
		public static final String MSG_13 = "The connection is not generated by the Connection Pool. So the pool is unable to close the connection";
		public static final String MSG_14 = "Error closing Connection";
		public static final String MSG_15 = "No valid connection found in the idle pool";
		public static final String MSG_16 = "Connection request timeout after <{0}> seconds. Maximum Pool size <{1}> reached. No free connection available in Pool";
		public static final String MSG_17 = "Error getting connection from the pool.";
		public static final String MSG_18 = "The value mentioned <{0}> for refresh minutes is invalid. It should be in the range greater than 1 mins. So default <{1}> value is taken";
		public static final String MSG_19 = "Invalid purge policy <{0}>. So default value <{1}> taken";
		public static final String MSG_20 = "Error closing the bad connection";
		public static final String MSG_21 = "Connection is already closed. Make sure the same Connection is not closed twice";
		public static final String MSG_22 = "Null Database properties during initialization!";
		public static final String MSG_23 = "Connection request timeout <{0}> seconds cannot be greater than the maximum value <{1}> seconds. So the value is set to the maximum value.";
		public static final String MSG_24 = "No connections available so waiting for Connection Request Timeout <{0}> seconds";
		public static final String MSG_25 = "The maximum connection should be more than zero";
	}

	/**
	 * Sybase needs this to be sent to the server before running any statement
	 * through the connection. The number 2147483647 is the maximum limit for
	 * text size to be set with Sybase.
	 */
	public static final String SYBASE_INIT_STMTS = "SET QUOTED_IDENTIFIER ON SET TEXTSIZE 2147483647";

	/**
	 * In seconds, as Statement.setQueryTimeout expects.
	 */
	private static final int VALIDATE_QUERY_TIMEOUT = 10;

	// value of idleConnectionTimeOut meaning idle connections never expire
	private static final long NO_IDLECON_TIMEOUT = -1L;

	// system property holding the idle connection timeout in milliseconds
	private static final String IDLECON_TIMEOUT = "sbmcp.idlecon.timeout";
	private static long idleConnectionTimeOut;

	// system property telling whether an expired idle connection is closed
	private static final String IDLECON_CLOSE_ONTIMEOUT = "sbmcp.idlecon.close";
	private static boolean closeIdleConnOnTimeout;

	static {
		idleConnectionTimeOut = NO_IDLECON_TIMEOUT;
		closeIdleConnOnTimeout = true;
		String idleConnTimeoutStr = System.getProperty(IDLECON_TIMEOUT);
		// Example: -Dsbmcp.idlecon.timeout=300000 expires idle connections after five minutes.
		// Zero, negative or unparsable values leave idle connections without expiry.
		if (idleConnTimeoutStr != null && idleConnTimeoutStr.trim().length() != 0) {
			try {
				idleConnectionTimeOut = Long.parseLong(idleConnTimeoutStr.trim());
				if (idleConnectionTimeOut <= 0L) {
					idleConnectionTimeOut = NO_IDLECON_TIMEOUT;
				}
			} catch (Throwable e) {
			}
		}
		String closeIdleConnOnTimeoutStr = System.getProperty(IDLECON_CLOSE_ONTIMEOUT);
		if (closeIdleConnOnTimeoutStr != null && closeIdleConnOnTimeoutStr.trim().length() != 0) {
			try {
				// Boolean.valueOf gives true only for "true" in any letter case, so any other
				// non-blank value turns off closing of expired connections.
				closeIdleConnOnTimeout = Boolean.valueOf(closeIdleConnOnTimeoutStr.trim());
			} catch (Throwable e) {
			}
		}
	}

	public ConnectionPool(String databaseType, Properties dbprops,
			String testTableName, SBMLogger sbmlogger) {

		// An empty property set is rejected outright. Single missing keys are passed on as null.
		if (dbprops == null || dbprops.isEmpty()) {
			throw new RuntimeException("Null Database properties during initialization!");
		}

		init(databaseType, dbprops.getProperty(DB_DRIVER), dbprops
				.getProperty(DB_URL), dbprops.getProperty(DB_USER), dbprops
				.getProperty(DB_PASSWORD), testTableName, sbmlogger);
	}

	public ConnectionPool(String databaseType, String driverName,
			String url, String user, String passwd, String testTableName,
			SBMLogger sbmlogger) {
		init(databaseType, driverName, url, user, passwd, testTableName, sbmlogger);
	}

	private void init(String databaseType, String driverName, String url,
			String user, String passwd, String testTableName,
			SBMLogger sbmlogger) {

		idleConnections = new Vector<Connection>();
		activeConnections = new Vector<Connection>();
		idleConnectionMap = new ConcurrentHashMap<Connection, Long>();
		this.driverName = driverName;
		this.url = url;
		this.user = user;
		this.passwd = passwd;
		this.testTableName = testTableName;
		this.databaseType = databaseType;
		logger = new LoggerUtil(sbmlogger);

		// The test table is set before the validation query is prepared. Both happen before
		// isValidDBParams, which runs that query.
		setTestTableName(testTableName);
		prepareValidateQuery();

		if (!isValidDatabaseType(databaseType))
			logger
					.error(MsgConstants.MSG_06, new Object[] { databaseType }, true);

		// construct the connect properties for DriverManager.getConnection(String,
		// Properties)
		conProp = new Properties();
		// Properties is a Hashtable, so a null user or password throws NullPointerException here.
		conProp.put(DB_USER, user);
		conProp.put(DB_PASSWORD, passwd);

		// A null databaseType throws NullPointerException at this call.
		if (databaseType.equalsIgnoreCase(DB_SYBASE)) {
			/*
			 * MetaData properties to be added to connectProp to get the right
			 * MetaData for Sybase
			 */
			conProp.put("FAKE_METADATA", "true");
			conProp.put("VERSIONSTRING", "VERSION_LATEST");
		}

		try {
			driver = (Driver) (Class.forName(this.driverName).newInstance());
			// The driver is registered before isValidDBParams because that method opens its test
			// connection through DriverManager.
			DriverManager.registerDriver(driver);
		} catch (Throwable th) {
			logger.error(MsgConstants.MSG_05, new Object[] { this.driverName }, th,
					true);
		}

		try {
			isValidDBParams();
		} catch (Throwable th) {
			logger.error(MsgConstants.MSG_07, th, true);
		}
		registerShutdownHook();
	} // init

	// create
	// -----------------------------------------------------------------------------------------
	/**
	 * Create the pool with the url, username, password specified. Initially
	 * Connection Pool initializes atleast minConnections.
	 */
	public final void create() {
		try {
			// Starts from the connections already open, so a later create() only adds the
			// difference up to minConnections. addConnectionToPool stops at maxConnections.
			for (int i = getTotalConnections(); i < minConnections; i++) {
				addConnectionToPool();
			}

			// Settings are logged only on the first create(). Refills and refreshes do not repeat
			// them.
			if (!this.initDone) {
				printStartupInfo();
				initDone = true;
			}
		} catch (Throwable th) {
			logger.error(MsgConstants.MSG_10, th, true);
		}
	} // create

	// getConnection
	// -----------------------------------------------------------------------------------------
	/**
	 * Reserves a connection from the pool. If none is available, waits up to
	 * the connection request timeout for one and tries again.
	 * 
	 * @return conn Connection
	 */
	public final Connection getConnection() {
		boolean checkConnReqTimeout = false;
		Throwable thLocal = null;
		try {
			return getActiveConnection();
		} catch (Throwable th) {
			// The first failure is kept so it can be logged if the wait below runs out.
			checkConnReqTimeout = true;
			thLocal = th;
		}
		// getConnection itself is not synchronized, so the wait runs without holding the pool lock
		// and other threads can release connections meanwhile. One retry follows whether or not
		// the wait ran out.
		if (checkConnReqTimeout) {
			try {
				logger.debug(MsgConstants.MSG_24, new Object[]{Long.valueOf(this.connectionReqTimeout)});
				if (waitForConnReqTimeout())
				{
					logger.error("Error getting Connection", thLocal, true);
				}
				return getActiveConnection();
			} catch (Throwable ex) {
				logger.error("Error getting Connection", ex, true);
			}

		}
		return null;
	} // getConnection.

	private final synchronized Connection getActiveConnection() {
		Connection conn = null;

		try {
			for (;;) {
				logDebugInfo("getConnection()");

				// check if we have free pooled connections
				if (!idleConnections.isEmpty()) {
					int vsize = 0;
					while ((vsize = idleConnections.size()) > 0) {
						// Idle connections are taken from the end of the vector, so the most
						// recently released one is reused first.
						conn = idleConnections.get(vsize - 1);
						// With testOnReserve off, the last idle connection is taken untested. With
						// it on, a connection that fails the age or query check is dropped from
						// both the vector and the timestamp map before the next one is tried.
						if (!this.testOnReserve || testIdleConnTimeOut(conn)) {
							break;
						}
						idleConnections.remove(vsize - 1);
						idleConnectionMap.remove(conn);
						conn = null;
					}

					if (this.testOnReserve && conn == null) {

						/*
						 * No valid idle connection left, so open a new one and
						 * add it to the pool.
						 */

						conn = createConnection();

						if (conn != null) {
							idleConnections.addElement(conn);
							// vsize is read before create() runs, so index vsize - 1 below still
							// points at this connection even if create() appends more idle
							// connections behind it.
							vsize = idleConnections.size();

							idleConnectionMap.put(conn, System.currentTimeMillis());
							// Tops the pool back up to minConnections after the invalid idle
							// connections were dropped.
							create();
						}
					}

					if (conn != null) {
						idleConnections.remove(vsize - 1);

						// remove the conn from idle conn map
						idleConnectionMap.remove(conn);

						// add to active pool
						activeConnections.addElement(conn);
						break;
					} else {
						LoggerUtil.throwException(MsgConstants.MSG_15, null,
								null);
						break;
					}
				} else {
					// no pool con, so check if we have space to open new conns
					if (getTotalConnections() < this.maxConnections) {
						// The new connection goes straight to the active list. create() then tops
						// up the idle connections so the total reaches minConnections, with this
						// one counted.
						conn = createConnection();

						// add to active pool
						activeConnections.addElement(conn);

						create();
						break;
					} else {
						// no idle connections and no room to open new ones
						LoggerUtil.throwException(MsgConstants.MSG_16,
						new Object[] { Long.valueOf(connectionReqTimeout), Integer.valueOf(this.maxConnections) }, null);
					break;
					}
				} // end else if...
			} // for (;;)
		} catch (RuntimeException re) {
			throw re;
		} catch (Throwable th) {
			LoggerUtil.throwException(MsgConstants.MSG_17,
					null, th);
		}

		return conn;
	} // getActiveConnection().
	
	
	private boolean waitForConnReqTimeout() {
		try {
			// Polls once a second, so the default of 10 waits up to about 10 seconds. A timeout of
			// zero or less skips the wait and counts as run out. An interrupt also ends the wait
			// as run out.
			for (int i = 0; i < this.connectionReqTimeout; i++) {
				Thread.sleep(1000);
				if (!idleConnections.isEmpty()) {
					return false;
				}
			}
			return true;
		} catch (Throwable e) {
		}
		return true;
	}

	// addConnectionToPool
	// -----------------------------------------------------------------------------------------
	/**
	 * Add a new connection to the pool of connections
	 * 
	 * @throws Throwable
	 */
	private void addConnectionToPool() throws Throwable {
		// Check for maximum no of connections allowable in the pool
		if (getTotalConnections() >= maxConnections) {
			return;
		}
		Connection conn = null;
		try {
			conn = createConnection();
			idleConnections.addElement(conn);
			idleConnectionMap.put(conn, System.currentTimeMillis());
		} catch (Throwable th) {
			throw th;
		}
	} // addConnectionToPool

	// createConnection
	// -----------------------------------------------------------------------------------------
	/**
	 * Establish a connection using the driver/user/password associated with
	 * this pool
	 * 
	 * @return the new connection
	 * @throws SQLException
	 */
	private Connection createConnection() throws SQLException {
		Connection connection = null;
		Statement stmt = null;
		try {
			connection = DriverManager.getConnection(url, conProp);

			/*
			 * Set quoted identifier property to ensure and ignore special
			 * characters for Sybase database
			 */
			if (this.databaseType.equalsIgnoreCase(DB_SYBASE)) {
				// Runs on every new Sybase connection, including the ones opened when the pool is
				// refilled.
				stmt = connection.createStatement();
				/*
				 * Set TEXTSIZE to the max column size in Sybase You will get
				 * errors like "String Data would be truncated at the SELECT"
				 * otherwise
				 */
				stmt.execute(SYBASE_INIT_STMTS);
			}
		} catch (SQLException e) {
			if (connection != null)
				DBService.closeConnection(connection);
			throw e;
		} finally {
			if (stmt != null)
				stmt.close();
		}
		return connection;
	}

	// prepareValidateQuery
	// -----------------------------------------------------------------------------------------
	/**
	 * Prepares validate query for the databasetype
	 * 
	 */
	private void prepareValidateQuery() {
		if (DB_ORACLE.equalsIgnoreCase(databaseType)) {
			// Oracle needs a FROM clause, so select from DUAL
			validateQuery = "select 1 from DUAL";
		} else if (DB_OPENEDGE.equalsIgnoreCase(databaseType)) {
			// OpenEdge has no dummy table, so the SBM_TEST table is used
			validateQuery = "SELECT 1 FROM SBM_TEST";
		} else if (DB_MSSQLSERVER.equalsIgnoreCase(databaseType)) {
			validateQuery = "select 1";
		} else if (DB_IBMDB2.equalsIgnoreCase(databaseType)) {
			// DB2 needs a FROM clause, so select from SYSIBM.SYSDUMMY1
			validateQuery = "select 1 from SYSIBM.SYSDUMMY1";
		} else if (DB_SYBASE.equalsIgnoreCase(databaseType)) {
			validateQuery = "select 1";
		} else if (DB_POSTGRESQL.equalsIgnoreCase(databaseType)) {
			validateQuery = "SELECT 1";
		} else if (DB_MYSQL.equalsIgnoreCase(databaseType)) {
			validateQuery = "SELECT 1";
		} else {
			logger.error(MsgConstants.MSG_06, new Object[] { databaseType },
					true);
		}
	}	

	// refresh
	// -----------------------------------------------------------------------------------------
	/**
	 * Closes connections of the pool and fills it up again up to the minimum
	 * number of connections.
	 * 
	 * @param force
	 *            if true then the active connections are closed as well,
	 *            otherwise only the idle connections are closed.
	 */
	public final void refresh(boolean force) {
		try {
			if (force) {
				logger.debug(
						"refresh(boolean force): Refresh done of both active "
								+ "and idle connections");
				// close all connections, then refill the pool
				close();
				create();
			} else {
				logger
						.debug("refresh(boolean force): Refresh done of idle connections");
				// close only the idle connections, then refill the pool
				synchronized (this) {
					close(idleConnections);
					// Active connections stay open. Only idle ones are closed before the pool is
					// refilled to minConnections.
					idleConnectionMap.clear();
				}
				create();
			}
		} catch (Throwable th) {
			logger.error(MsgConstants.MSG_12, th, true);
		}
	}

	// close
	// -----------------------------------------------------------------------------------------
	/**
	 * Closes all idle and active connections of the pool and deregisters the
	 * driver used by the pool.
	 */

	public final void close() {

		try {
			close(idleConnections);
			// Idle timestamps are cleared together with the idle list so no entries remain for
			// closed connections.
			idleConnectionMap.clear();
			close(activeConnections);

			try {
				DriverManager.deregisterDriver(driver);
			} catch (Throwable th) {
				throw th;
			}
			logDebugInfo("close()");
		} catch (Throwable th) {
			logger.error(MsgConstants.MSG_11, th, true);
		}
	} // close

	// close
	// -----------------------------------------------------------------------------------------
	/**
	 * Releases the supplied connection. Any open transaction is rolled back.
	 * If the number of idle connections is below the idle limit, the
	 * connection is put back into the idle pool (after validation if
	 * testOnRelease is set); otherwise it is closed physically.
	 * 
	 * @param conn
	 *            the connection to be released
	 */
	public final synchronized void close(Connection conn) {

		if (conn == null) {
			return;
		}

		// check if we are managed from the pool
		if (!activeConnections.contains(conn)) {
			if (idleConnections.contains(conn)) {
				logger
						.warn(MsgConstants.MSG_21, true);
			} else {
				logger
						.warn(MsgConstants.MSG_13, true);
			}
		}

		// clean tx context
		clearTransactionCtx(conn);

		logDebugInfo("close(Connection connection)");

		try {
			// Example: with maxIdleConnections 2 and two idle connections already, the released
			// connection is closed physically. With the default limit of 0, every release closes
			// the connection until setLimits raises the limit.
			if (idleConnections.size() < maxIdleConnections) {
				// With testOnRelease set, a connection that fails validation goes through the
				// purge policy instead of back into the idle list.
				if (this.testOnRelease && !isValidConnection(conn)) {
					closeBadConnection(conn);
				} else {
					// keep it as an idle connection
					activeConnections.remove(conn);
					idleConnections.addElement(conn);
					idleConnectionMap.put(conn, System.currentTimeMillis());
				}
			} else {
				// idle limit reached, so close it physically
				activeConnections.remove(conn);
				conn.close();
			}
		} catch (Throwable th) {
			logger.error(MsgConstants.MSG_14, th, true);
		}
	} // close(Connection)

	/**
	 * Rolls back the transaction of the connection if it is not in auto-commit
	 * mode.
	 * @param conn
	 */
	private void clearTransactionCtx(Connection conn) {
		// Runs before the connection can return to the idle list, so the next borrower does not
		// inherit uncommitted work. Errors are ignored so the release still goes ahead.
		try {
			if (conn != null && !conn.getAutoCommit()) {
				DBService.rollbackTransaction(conn);
			}
		} catch (Throwable th) {
		}

	} // clearTransactionCtx

	// closeBadConnection
	// -----------------------------------------------------------------------------------------
	/**
	 * Handles a bad connection as per the purge policy of the pool: either
	 * the connection is closed and removed from the pool, or the whole pool
	 * is closed and re-created.
	 * 
	 * @param conn
	 *            the connection to be removed from the pool
	 * @throws Exception
	 */
	public synchronized void closeBadConnection(Connection conn) throws Exception {

		logDebugInfo("closeBadConnection(Connection connection)");
		logger.debug("closeBadConnection: Purge Policy is "
				+ this.purgePolicy);
		try {
			if (conn != null) {
				// setPurgePolicy only accepts the two constants, so no other value reaches here.
				// PURGE_POOL also closes active connections that other callers still hold, then
				// refills to minConnections.
				if (purgePolicy.equals(PURGE_CONN)) {
					// Close the connection explicitly
					activeConnections.remove(conn);
					conn.close();
				} else if (purgePolicy.equals(PURGE_POOL)) {
					// close all connections and re-create the pool
					close();
					create();
				}
			}
		} catch (Throwable th) {
			logger.warn(MsgConstants.MSG_20);
		}
	} // closeBadConnection(Connection)

	/**
	 * Closes all connections of the given vector and empties it.
	 * 
	 * @param conVect
	 *            closes all the connection specified in this vector
	 */
	private synchronized void close(Vector<Connection> conVect) throws SQLException {

		Enumeration<Connection> enu = conVect.elements();
		while (enu.hasMoreElements()) {
			Connection conn = enu.nextElement();
			DBService.closeConnection(conn);
		}
		// Only the vector is emptied here. Callers clear idleConnectionMap themselves after
		// closing the idle list.
		conVect.removeAllElements();
	} // close(Vector)

	// setTestOnReserve
	// -----------------------------------------------------------------------------------------
	/**
	 * Test idle connections when they are reserved from the pool.
	 * 
	 * @param testMode
	 *            test or not
	 */
	public final void setTestOnReserve(boolean testMode) {
		this.testOnReserve = testMode;
	} // setTestOnReserve

	// setTestOnRelease
	// -----------------------------------------------------------------------------------------
	/**
	 * Test connections when they are released back to the pool.
	 * 
	 * @param flag
	 *            test or not
	 */
	public final void setTestOnRelease(boolean flag) {
		this.testOnRelease = flag;
	} // setTestOnRelease

	// setTestTableName
	// -----------------------------------------------------------------------------------------
	/**
	 * Used to set the test table name from outside.
	 * 
	 * @param testTablename
	 *            the table name used for testing
	 */
	public final void setTestTableName(String testTablename) {
		if (!isValidParam(testTablename))
			logger.error(MsgConstants.MSG_01,
					new Object[] { testTablename }, true);
		this.testTableName = testTablename;
	} // setTestTableName

	// setLimits
	// -----------------------------------------------------------------------------------------
	/**
	 * Sets all the connection limits at the same time. The maximum is capped
	 * at MAX_CONN, the minimum is kept between 0 and the maximum and the idle
	 * limit between the minimum and the maximum.
	 * 
	 * @param mincon
	 *            min connections kept in the pool
	 * @param maxcon
	 *            max connections possible
	 * @param idlecon
	 *            max no of idle connections beyond which released
	 *            connections are closed
	 */
	public final void setLimits(int mincon, int maxcon, int idlecon) {

		if ( maxcon <= 0) {
			throw new RuntimeException(MsgConstants.MSG_25);
		}
		
		// The maximum is set first because the minimum and the idle limit are clamped against it.
		// Example: setLimits(5, 600, 3) gives max 500, min 5, and idle 5 because 3 is below the
		// minimum.
		if ( maxcon <= MAX_CONN) {
			this.maxConnections = maxcon;
		} else {
			this.maxConnections = MAX_CONN;
		}
		// min no of connections has to be between 0 and max connections
		if (mincon > maxConnections) {
			this.minConnections = maxConnections;
			logger.warn(MsgConstants.MSG_08, new Object[] {
					Integer.valueOf(minConnections), Integer.valueOf(maxConnections) },
					false);
		} else if (mincon >= 0) {
			this.minConnections = mincon;
		} else {
			// Example: setLimits(-1, 10, 4) gives min 0 and idle 4.
			minConnections = MIN_CONN;
		}

		// allowed idle connections are between min conns and max conns
		if (idlecon >= minConnections && idlecon <= maxConnections) {
			this.maxIdleConnections = idlecon;
		} else {
			this.maxIdleConnections = minConnections;
			logger.warn(MsgConstants.MSG_09,
					new Object[] { new Integer(idlecon), new Integer(maxConnections),
							new Integer(minConnections), new Integer(minConnections) },
					false);
		}
		// No connection is opened or closed here. The new limits apply from the next create() or
		// release.
		printStartupInfo();
	} // setLimits

	// setConnectionReqTimeout
	// -----------------------------------------------------------------------------------------
	/**
	 * Sets the connection request timeout. If not set, default will be 10
	 * seconds. Values above 300 seconds are capped.
	 * 
	 * @param timeoutSeconds
	 *            specified in seconds
	 */
	public final void setConnectionReqTimeout(long timeoutSeconds) {
		// Example: 400 is capped to 300. Zero and negative values are stored as given, and the
		// wait in getConnection is then skipped.
		if (timeoutSeconds > this.maxConnReqTimeout) {
			this.connectionReqTimeout = this.maxConnReqTimeout;
			logger.warn(MsgConstants.MSG_23,
					new Object[] { Long.valueOf(timeoutSeconds),
							Long.valueOf(this.maxConnReqTimeout) }, false);
		} else {
			this.connectionReqTimeout = timeoutSeconds;
		}
	} // setConnectionReqTimeout

	public final long getConnectionReqTimeout() {
		return this.connectionReqTimeout;
	}

	/**
	 * Sets the purge policy to be used for this pool instance. Accepted values
	 * are PURGE_CONN and PURGE_POOL
	 * 
	 * @param purgePolicy
	 *            java.lang.String the policy to use - PURGE_CONN or PURGE_POOL
	 */
	public final void setPurgePolicy(String purgePolicy) {
		if (!isValidParam(purgePolicy)) {
			logger.warn(MsgConstants.MSG_19, new Object[] { purgePolicy,
					PURGE_CONN }, false);
			return;
		}
		// The comparison is case sensitive. A rejected value keeps the current policy.
		if (purgePolicy.equals(PURGE_CONN) || purgePolicy.equals(PURGE_POOL)) {
			this.purgePolicy = purgePolicy;
		} else {
			logger.warn(MsgConstants.MSG_19, new Object[] { purgePolicy,
					PURGE_CONN }, false);
			return;
		}
	} // setPurgePolicy

	// setDebug
	// -----------------------------------------------------------------------------------------
	/**
	 * Set the debug flag used for logging. If true then the pool logs ongoing
	 * activity used to monitor pool behaviour.
	 * 
	 * @param isDebug
	 *            true or false
	 */
	public final void setDebug(boolean isDebug) {
		logger.setDebug(isDebug);
	} // setDebug

	// isTestOnReserve
	// -----------------------------------------------------------------------------------------
	/**
	 * Whether connections are tested when reserved from the pool.
	 * 
	 * @return testOnReserve
	 */
	public final boolean isTestOnReserve() {
		return testOnReserve;
	} // isTestOnReserve

	// isTestOnRelease
	// -----------------------------------------------------------------------------------------
	/**
	 * Whether connections are tested when released back to the pool.
	 * 
	 * @return testOnRelease
	 */
	public final boolean isTestOnRelease() {
		return testOnRelease;
	} // isTestOnRelease

	// getTestTableName
	// -----------------------------------------------------------------------------------------
	/**
	 * Used to get the test table name.
	 * 
	 * @return the table name used for testing
	 */
	public final String getTestTableName() {
		return this.testTableName;
	} // getTestTableName

	// getMaxConnections
	// -----------------------------------------------------------------------------------------
	/**
	 * Get the max connections limit for the current pool instance.
	 * 
	 * @return max connectionsLimit
	 */
	public final int getMaxConnections() {
		return maxConnections;
	} // getMaxConnections

	// getMinConnections
	// -----------------------------------------------------------------------------------------
	/**
	 * Get the min connections limit for the current pool instance.
	 * 
	 * @return min connectionsLimit
	 */
	public final int getMinConnections() {
		return minConnections;
	} // getMinConnections

	// getIdleConnections
	// -----------------------------------------------------------------------------------------
	/**
	 * Get the idle connections limit for the current pool instance.
	 * 
	 * @return idle connectionsLimit
	 */
	public final int getIdleConnections() {
		return maxIdleConnections;
	} // getIdleConnections
	
	/**
	 * Get the value for Purge Policy. This will return either PURGE_CONN or
	 * PURGE_POOL
	 * 
	 * @return policy currently specified to purge the bad connections
	 */
	public final String getPurgePolicy() {
		return purgePolicy;
	} // getPurgePolicy

	/**
	 * Tests an idle connection for its staleness. If a connection has been
	 * idle for idleConnectionTimeOut (system property sbmcp.idlecon.timeout
	 * with value in millis.) it is treated as invalid, otherwise it is tested
	 * by sending a query to the database.
	 * 
	 * @param con
	 * @return true - if connection is valid
	 */
	private boolean testIdleConnTimeOut(Connection con) {
		if (NO_IDLECON_TIMEOUT != idleConnectionTimeOut) {
			// Every path that adds an idle connection also stamps it in idleConnectionMap. An idle
			// connection without a stamp would fail the unboxing here with a NullPointerException.
			long idleConnStartTime = idleConnectionMap.get(con).longValue();
			long idleConnEndTime = System.currentTimeMillis();
			long idleConnEllapsedTime = idleConnEndTime - idleConnStartTime;
			// Example: with sbmcp.idlecon.timeout=60000, a connection idle for 61000 ms is
			// expired. When sbmcp.idlecon.close is false, the expired connection is not closed
			// here and the caller only drops it from the pool.
			if (idleConnEllapsedTime >= idleConnectionTimeOut) {
				// close the connection if flag is set
				if (closeIdleConnOnTimeout && con != null) {
					DBService.closeConnection(con);
				}
				return false;
			}
		}
		if (!isValidConnection(con)) {
			DBService.closeConnection(con);
			return false;
		}
		return true;
	}

	/**
	 * Tests the validity of this connection by sending a query to backend
	 * database.
	 * 
	 * @param con
	 * @return true - if connection is valid
	 */
	private boolean isValidConnection(Connection con) {

		String pingDB = SBMDatabase.self().getProperty(
				"sbm.bizlogic.datasource.ping", true);

		Statement stmt = null;
		ResultSet rs = null;
		try {
			if (con != null) {
				if (con.isClosed()) {
					return false;
				}
				// Unless the ping property is "true", only isClosed() is checked and no query is
				// sent.
				if (pingDB.equalsIgnoreCase("true")) {
					stmt = con.createStatement();
					stmt.setQueryTimeout(VALIDATE_QUERY_TIMEOUT);
					// The result rows are not read. The query running without an error is what
					// counts as valid.
					rs = stmt.executeQuery(validateQuery);
				}
			} else {
				return false;
			}
		} catch (Throwable th) {
			// On OpenEdge, a failed validation query gets a second try against
			// SYSPROGRESS.SYSCALCTABLE before the connection is judged bad.
			if (DB_OPENEDGE.equalsIgnoreCase(databaseType)) {
				/*
				 * For OpenEdge the connection can also be checked with
				 * SELECT 1 FROM SYSPROGRESS.SYSCALCTABLE
				 */
				try {
					return isValidConnection(con, "SELECT 1 FROM SYSPROGRESS.SYSCALCTABLE");
				} catch (Throwable ex) {
					return false;
				}
			} else {
				return false;
			}
		} finally {
			clean(rs, stmt, null);
		}
		return true;
	}

	private boolean isValidParam(String sparam) {
		if (sparam != null && !"".equals(sparam.trim()))
			return true;
		else
			return false;
	} // isValidParam

	private boolean isValidDatabaseType(String dbType) {
		if (!isValidParam(dbType)) {
			return false;
		}

		boolean valid = true;
		if (!dbType.equalsIgnoreCase(DB_ORACLE)
				&& !dbType.equalsIgnoreCase(DB_OPENEDGE)
				&& !dbType.equalsIgnoreCase(DB_IBMDB2)
				&& !dbType.equalsIgnoreCase(DB_MSSQLSERVER)
				&& !dbType.equalsIgnoreCase(DB_SYBASE)
				&& !dbType.equalsIgnoreCase(DB_MYSQL)
				&& !dbType.equalsIgnoreCase(DB_POSTGRESQL)
				) {
			valid = false;
		}
		return valid;
	} // isValidDatabaseType

	/**
	 * Validates User and other Connection properties. On success the test
	 * connection is kept as an idle connection.
	 * 
	 * @throws Throwable
	 * @return -- true if connection succeeds with all parameters
	 */
	private boolean isValidDBParams() throws Throwable {
		// With a blank user no test connection is opened, and the pool starts empty.
		if (!isValidParam(user)) {
			return false;
		}
		Connection con = createConnection();
		if (con != null) {
			Statement stmt = null;
			ResultSet rs = null;
			try {
				stmt = con.createStatement();
				stmt.setQueryTimeout(VALIDATE_QUERY_TIMEOUT);
				rs = stmt.executeQuery(validateQuery);
			} catch (Throwable th) {
				if (DB_OPENEDGE.equalsIgnoreCase(databaseType)) {
					/*
					 * For OpenEdge the connection can also be checked with
					 * SELECT 1 FROM SYSPROGRESS.SYSCALCTABLE
					 */
					try {
						isValidConnection(con, "SELECT 1 FROM SYSPROGRESS.SYSCALCTABLE");
					} catch (Throwable ex) {
						DBService.closeConnection(con);
						throw ex;
					}
				} else {
					DBService.closeConnection(con);
					throw th;
				}
			} finally {
				clean(rs, stmt, null);
			}
			// The test connection is kept rather than closed, so the pool holds one idle
			// connection before create() runs. create() counts it toward minConnections.
			idleConnections.addElement(con);
			idleConnectionMap.put(con, System.currentTimeMillis());
		}
		return true;
	} // isValidDBParams

	private boolean isValidConnection(Connection con, String query) throws Throwable {
		if (con != null) {
			Statement stmt = null;
			ResultSet rs = null;
			try {
				stmt = con.createStatement();
				stmt.setQueryTimeout(VALIDATE_QUERY_TIMEOUT);
				rs = stmt.executeQuery(query);
			} catch (Throwable th) {
				throw th;
			} finally {
				clean(rs, stmt, null);
			}
			return true;
		}
		return false;
	}

	// getTotalConnections
	// -----------------------------------------------------------------------------------------
	/**
	 * Get the current connection count for the pool, idle and active.
	 * 
	 * @return current total connections
	 */
	private int getTotalConnections() {
		// Idle plus active. This is the count checked against maxConnections.
		return (idleConnections.size() + activeConnections.size());
	} // getTotalConnections

	/**
	 * Logs the current pool sizes in debug mode.
	 */
	private void logDebugInfo(String sname) {
		logger.debug("Inside method " + sname);
		logger.debug(sname + ": current No of Connections = "
				+ getTotalConnections());
		logger.debug(sname + ": idle connections = "
				+ idleConnections.size());
		logger.debug(sname + ": active connections = "
				+ activeConnections.size());
	} // logDebugInfo

	/**
	 * Logs the pool settings in debug mode. Called whenever the limits are
	 * changed.
	 */
	private void printStartupInfo() {
		logger.debug("Minimum connections in pool        = "
				+ minConnections);
		logger.debug("Maximum connections in pool        = "
				+ maxConnections);
		logger.debug("Maximum idle connections in pool   = "
				+ maxIdleConnections);
		logger.debug("Pool created having minimum size   = " + (idleConnections.size()));
		logger.debug("testOnRelease                      = "
				+ testOnRelease);
		logger.debug("testOnReserve                      = "
				+ testOnReserve);
		logger.debug("driverName                         = " + this.driverName);
		logger.debug("user                               = " + this.user);
		logger.debug("url                                = " + this.url);
		logger.debug("databaseType                       = "
				+ this.databaseType);
		logger.debug("testTableName                      = "
				+ this.testTableName);
		logger.debug("purgePolicy                        = "
				+ this.purgePolicy);
		logger.debug("validateQuery                      = "
				+ this.validateQuery);
	} // printStartupInfo

	private final void registerShutdownHook() {
		try {
			// register a thread as a shutdown hook to close the resources if
			// shutdown abruptly
			Thread shutDownCP = new Thread() {
				@Override
				public void run() {
					try {
						ConnectionPool.this.close();
						LoggerUtil
								.logSOP(
										"ConnectionPool.ShutdownHookThread.run(): Executed method "
												+ "<close>"
												+ " on object of class <"
												+ "ConnectionPool>.");
					} catch (Throwable th) {
						LoggerUtil
								.logSOP(
										"ConnectionPool.ShutdownHook.run(): Execution failed for method "
												+ "<close>"
												+ " on object of class <"
												+ "ConnectionPool>.");
					}
				}
			};
			// Each pool registers its own hook, and the hook keeps the pool reachable until the
			// JVM exits.
			Runtime.getRuntime().addShutdownHook(shutDownCP);
		} catch (Throwable th) {
			throw new RuntimeException(
					"Failed to register a shutdown hook for ConnectionPool.",
					th);
		}
	}

	/**
	 * Method to close ResultSet, Statement and Connection objects
	 * 
	 * @param rs
	 *            -- ResultSet object
	 * @param stmt
	 *            -- Statement object
	 * @param conn
	 *            -- Connection object
	 */
	private final void clean(ResultSet rs, Statement stmt, Connection conn) {
		DBService.clean(rs, stmt, conn);
	}

} // ConnectionPool.java
