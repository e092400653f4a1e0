package com.pelvinor.sbm.util;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class SBMDatabase {
	
	
	
	/**
	 * The properties file containing the database configuration properties.
	 */
	private static final String DB_CONF_FILE = "sbmdb.properties";
	private static final String DBTYPE_ORACLE = "oracle";
	private static final String DBTYPE_MSSQLSERVER = "mssqlserver";
	private static final String DBTYPE_IBMDB2 = "ibmdb2";
	private static final String DBTYPE_SYBASE = "sybase";
	private static final String DBTYPE_POSTGRESQL = "postgresql";
	private static final String JNDI_PROP_SUFFIX = ".JDBCDataSource.JNDIName";
	private static final String SQL_IN_CLAUSE_BATCHSIZE = "sbm.db.sqlinclause.batchsize";
	private static SBMDatabase self = null;

	private Properties dbprop = null;
	private String sbmHome;
	private String provider;
	private String jdbcProvider;
	private String user;
	private String password;
	private String url;
	private String driverName;
	private String databaseVersion;
	private boolean multibyteSchema = false;
	private String  schemaName = null;
	
	private String adminUser; 
	private String adminPassword;
	private boolean dualDbUser = false;
	private String appUserRole;

	private Properties userPassword;
	private Properties adminUserPassword;
	
	private boolean driverLoaded = false;
	
	private int batchSizeForSqlInClause = 900;

	/**
	 * Private constructor to implement singleton design pattern.
	 */
	private SBMDatabase() {
		readProperties();
	}

	/**
	 * Used to create a singleton instance of this class.
	 * 
	 * @return The singleton instance of SBMDatabase class
	 */
	public synchronized static SBMDatabase self() {
		// The whole method is synchronized, so only one instance is built. If the constructor
		// throws, self stays null and the next call tries to read the configuration again.
		if (self != null) {
			return self;
		}
		
		self = new SBMDatabase();
		
		return self;
	}

	/**
	 * Load all database properties into a Properties memory structure
	 */
	private void readProperties() {
		
		try {
			dbprop = ResourceUtil.getPropertyObject(DB_CONF_FILE);
			if (dbprop == null) {
				throw new RuntimeException("SBMDatabase.readProperties():  Cannot find the file " + DB_CONF_FILE + " to read the database configuration");
			}
		} catch (IOException ioe) {
			throw new RuntimeException("SBMDatabase.readProperties():  Failed to laod the file " + DB_CONF_FILE +
					" due to the error : " + ioe.getMessage(), ioe);
		}

		// Required keys throw when missing or blank. provider must be read first because the next
		// keys are built from it.
		provider = getProperty("sbm.db.default", true);
		jdbcProvider = getProperty("sbm.db.default.jdbc.provider", true);
		databaseVersion = getProperty("sbm.db.default.version", true);
		// With provider "oracle" this reads "sbm.db.oracle.url".
		url = getProperty("sbm.db." + provider + ".url", true);
		driverName = getProperty("sbm.db." + provider + ".driver", true);
		user = getProperty("sbm.db." + provider + ".user", true);
		password = getProperty("sbm.db." + provider + ".password", true);
		// Optional key; when it is absent parseBoolean receives null and yields false.
		dualDbUser = Boolean.parseBoolean(getProperty("sbm.db.dual.user", false));
		if (dualDbUser){
			adminUser = getProperty("sbm.db." + provider + ".admin.user", true);
			adminPassword = getProperty("sbm.db." + provider + ".admin.password", true);
			appUserRole = getProperty("sbm.db.application.user.role", true);
		}
		
		multibyteSchema = Boolean.parseBoolean(getProperty("sbm.db.multibyteschema",false));
		
		userPassword = new Properties();
		userPassword.put("user", user);
		
		/*
		 * Try to see if encrypted password is specified in the property file
		 * Try to decrypt the password, if it succeeds, use the decrypted password
		 */
		String decryptedPassword = PService.self().decrypt (password);
		if (decryptedPassword == null) {
			// Clear text password might be specified in the property file
			userPassword.put("password", password);
		} else {
			password = decryptedPassword;
			// Since encrypted password was specified, use the decrypted password
			userPassword.put("password", decryptedPassword);
		}
		
		adminUserPassword = new Properties();
		if (dualDbUser){
			adminUserPassword.put("user", adminUser);
			/*
			 * Try to see if encrypted password is specified in the property file
			 * Try to decrypt the password, if it succeeds, use the decrypted password
			 */
			String decryptAdminPassword = PService.self().decrypt (adminPassword);
			if (decryptAdminPassword == null) {
				// Clear text password might be specified in the property file
				adminUserPassword.put("password", adminPassword);
			} else {
				adminPassword = decryptAdminPassword;
				// Since encrypted password was specified, use the decrypted password
				adminUserPassword.put("password", decryptAdminPassword);
			}
		}else{
			// In single-user mode admin connections use exactly the application user's
			// credentials.
			adminUserPassword.putAll(userPassword);
		}
		
		prepareBatchSizeForSqlInClause();
	}

	public String getProperty(String key, boolean errorWhenNotFound) {
		// dbprop should never be null unless this class was not initialized properly
		String propval = dbprop.getProperty(key);
		// Blank values count as missing; returned values are always trimmed.
		if ((propval == null) || (propval.trim().length() == 0)) {
			if (errorWhenNotFound) {
				throw new RuntimeException("SBMDatabase.getProperty: Invalid value for the property <" + key + ">");
			} else {
				return null;
			}
			
		} else {
			return propval.trim();
		}
	}
	
	public String getDataSourceJNDIName(String componentName) {
		// With componentName "abc" the key is "abc.JDBCDataSource.JNDIName", and it must be
		// present.
		String key = componentName + JNDI_PROP_SUFFIX;
		return getProperty(key, true);
	}

	public String getSBMHome() {
		return sbmHome;
	}

	public String getProvider() {
		return provider;
	}

	public String getJDBCProvider() {
		return jdbcProvider;
	}

	public String getURL() {
		return url;
	}

	public String getDriver() {
		return driverName;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getName() {
		// Only DB2 has a name derived here; other providers get null.
		if (!isDB2()) {
			return null;
		}

		/** Get database name portion from the URL */
		StringTokenizer stk = new StringTokenizer(url, ":");
		String token = null;
		while (stk.hasMoreTokens()) {
			token = stk.nextToken();
		}

		if ((token == null) || (token.trim().length() == 0)) {
			throw new RuntimeException("SBMDatabase.getName: The URL for the database is invalid");
		}
		return token;
	}

	public String getDBVersion() {
		return databaseVersion;
	}

	/**
	 * Loads the driver for this database. The driver name is obtained from the
	 * database properties.
	 * 
	 * @exception Exception
	 *                If the driver class was not found or if an instance of
	 *                this class could not be instantiated
	 */
	private void loadDriver() throws Exception {
		Driver driver = (Driver) Class.forName(driverName).newInstance();
		DriverManager.registerDriver(driver);
		driverLoaded = true;
	}

	/**
	 * Returns the properties of this database.
	 * @return Properties object containing the properties of this database
	 */
	public Properties getProperties() {

		Properties databaseProps = new Properties();
		databaseProps.put("provider", provider);
		databaseProps.put("driver", driverName);
		databaseProps.put("url", url);
		databaseProps.put("user", user);
		databaseProps.put("password", password);
		
		return databaseProps;
	}

	/**
	 * Checks if a connection with the database can be established.
	 * The database driver is first loaded.  If the driver was not found or a
	 * connection could not be obtained, this method returns false.
	 * @return true if a connection could be made with the database; false otherwise.
	 */
	public boolean testConnection() {
		Connection conn = null;
		boolean result = true;
		try {
			// Any Throwable, including a driver class that cannot be loaded, yields false.
			// closeConnection then receives null.
			conn = getConnection();
		} catch (Throwable th) {
			result = false;
		} finally {
			closeConnection(conn);
		}
		return result;
	}

	/**
	 * Obtains a connection with the database.  The driver for this database
	 * is first loaded.
	 * 
	 * @return a Connection to the database
	 * @exception Exception
	 *                If it could not get a connection to the database or if the
	 *                JDBC driver could not be loaded
	 */
	public Connection getConnection() throws Exception {
		// The driver is instantiated and registered only on the first call; later calls reuse that
		// registration.
		if (!driverLoaded) {
			loadDriver();
		}
		return DriverManager.getConnection(url, userPassword);
	}

	/**
	 * Closes the connection
	 * 
	 * @param conn
	 *            Connection to the database
	 */
	public void closeConnection(Connection conn) {
		DBService.closeConnection(conn);
	}

	public boolean isDB2() {
		return DBTYPE_IBMDB2.equalsIgnoreCase(provider);
	}

	public boolean isOracle() {
		return DBTYPE_ORACLE.equalsIgnoreCase(provider);
	}
        
        public boolean isOpenEdge() {
           return SBMConstants.self().DBTYPE_OPENEDGE.equalsIgnoreCase(provider);
	}
        
         public boolean isMySQL() {
           return SBMConstants.self().DBTYPE_MYSQL.equalsIgnoreCase(provider);
       
	}

	public boolean isSybase() {
		return DBTYPE_SYBASE.equalsIgnoreCase(provider);
	}

	public boolean isSQLServer() {
		return DBTYPE_MSSQLSERVER.equalsIgnoreCase(provider);
	}
	
	public String getAdminUser() {
		return adminUser;
	}

	public void setAdminUser(String adminUser) {
		this.adminUser = adminUser;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public boolean isDualDbUser() {
		return dualDbUser;
	}

	public void setDualDbUser(boolean dualDbUser) {
		this.dualDbUser = dualDbUser;
	}
	
	public String getAppUserRole() {
		return appUserRole;
	}
	
	// Appends the WITH (READPAST) hint to the query when the database is OpenEdge
	public static void addReadPastHintOpenEdge(StringBuffer sb)
	{
		// Only OpenEdge gets the hint; a null builder is ignored.
		if(self().isOpenEdge() && sb != null)
		{
			sb.append(" WITH (READPAST) ");
		}
		else
			return;
	}
	public static void addReadPastHintOpenEdge(StringBuilder sb)
	{
		if(self().isOpenEdge() && sb != null)
		{
			sb.append(" WITH (READPAST) ");
		}
		else
			return;
	}
	
	/**
	 * Names are inserted as given, e.g. ("T1","R1") gives "GRANT SELECT, INSERT, UPDATE, DELETE ON
	 * T1 TO R1".
	 */
	public static String getSqlGrantStatement (String tableName, String role) {
			
		StringBuilder sb = new StringBuilder();
		
		sb.append("GRANT");
		sb.append(" SELECT, INSERT, UPDATE, DELETE");
		sb.append(" ON ").append(tableName);
		sb.append(" TO ").append(role);
		
		return sb.toString();
	}
	public static String getSqlGrantStatementForView (String viewName, String role) {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("GRANT");
		sb.append(" SELECT");
		sb.append(" ON ").append(viewName);
		sb.append(" TO ").append(role);
		
		return sb.toString();
	}
	
	
	/**
	 * Unlike the instance method, this registers a driver instance only when no driver of that class is registered yet.
	 */
	public static Connection getConnection (Properties dbProps) throws Exception {
		
		if (dbProps == null || dbProps.isEmpty()) {
			throw new RuntimeException("Invalid Database properties <" + dbProps + "> provided.");
		}
		
		Connection conn = null;
		
		try {
			String dbDriver = dbProps.getProperty("driver");
			if ((dbDriver == null) || (dbDriver.trim().length() == 0)) {
				throw new RuntimeException("Invalid database driver name <" + dbDriver + "> provided.");
			}
			
			String url = dbProps.getProperty("url");
			if ((url == null) || (url.trim().length() == 0)) {
				throw new RuntimeException("Invalid database URL <" + url + "> provided.");
			}
			
			String userName = dbProps.getProperty("user");
			if ((userName == null) || (userName.trim().length() == 0)) {
				throw new RuntimeException("Invalid database user name <" + userName + "> provided.");
			}
			
			// The password may be absent; it is passed on as null.
			String password = dbProps.getProperty("password");
			
			registerDriverIfAbsent(dbDriver);
			
			conn = DriverManager.getConnection(url, userName, password);
			
		} catch (RuntimeException re) {
			// Validation errors propagate unchanged rather than being wrapped below.
			throw re;
		} catch (Throwable th) {
			// The message lists the properties with the password removed. A copy is used so the
			// caller's object keeps its password.
			Properties tempProp = new Properties();
			tempProp.putAll(dbProps);
			tempProp.remove("password");
			throw new RuntimeException("Encountered an error while getting database connection using property <" + tempProp + ">", th);
		}
		
		return conn;
	}
	
	private static synchronized void registerDriverIfAbsent(String dbDriver) throws Exception {
		Class<?> driverClass = Class.forName(dbDriver);
		Enumeration<Driver> drivers = DriverManager.getDrivers();
		while (drivers.hasMoreElements()) {
			if (drivers.nextElement().getClass() == driverClass) {
				return;
			}
		}
		DriverManager.registerDriver((Driver) driverClass.newInstance());
	}
	
	public static void close (ResultSet rs, Statement pst, Connection con) {
		DBService.clean(rs, pst, con);
	}
	
	public boolean isMultibyteSchema() {
		return multibyteSchema;
	}

	void prepareDefaultSchemaName() {
		
		// Checked before connecting, because the fallback below depends on a non-blank user name.
		if (getUser() == null || getUser().trim().length() == 0) {
			
			throw new RuntimeException("In <sbmdb.properties>, " +
					"value specified for property <sbm.db." +
					getProvider() + ".user> can not be null or empty.");
		}
		
		String userNameInDB = null;
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;

		StringBuilder errorCtx = new StringBuilder();
		errorCtx.append(" Error getting default database schema name. ");
		errorCtx.append("DB Provider:<"+getProvider()+">" + "]");

		try {
			// In dual-user mode the schema is resolved through the admin connection, so the user
			// name read below is the admin login's.
			if(isDualDbUser()){
				conn = getAdminUserConnection();
			}else{
				conn = getConnection();
			}
			
			userNameInDB = conn.getMetaData().getUserName();
			
			// A SQL Server user's default schema may be a preexisting one not named after the
			// user, so it is read from the catalog rather than assumed.
			if (DBTYPE_MSSQLSERVER.equalsIgnoreCase(getProvider())) {

				String querySQL = DEFAULT_SCHEMA_SQLSERVER;

				try {
					pStmt = conn.prepareStatement(querySQL);
					pStmt.setString(1, userNameInDB);
					rs = pStmt.executeQuery();
					if (rs.next()) {
						schemaName = rs.getString(1);
					}
				} catch (Throwable th) {
					errorCtx.append(" Sql:<" + querySQL + ">, ");
					errorCtx.append("parameter:<" + userNameInDB + ">" + "].");
					// Query and parameter are added to the context before rethrowing; the outer
					// catch wraps everything with that context.
					throw th;
				} 
				
			} else if (DBTYPE_POSTGRESQL.equalsIgnoreCase(getProvider())) {
				
				String querySQL = CURRENT_SCHEMA_POSTGRESQL;
				try {
					pStmt = conn.prepareStatement(querySQL);
					rs = pStmt.executeQuery();
					if(rs.next()){
						schemaName = rs.getString(1);
					}else{
						// A PostgreSQL query that returns no row is an error here, not a case for
						// the user-name fallback.
						throw new IllegalStateException("Schema name is empty for postgresql");
					}
				} catch (SQLException e) {
					errorCtx.append(" Sql:<" + querySQL + ">");
					throw e;
				}
				
			} else {
				
				// Most cases, when schema found is not a preexisting schema, it is
				// created with the name of the user which created the schema in the 
				// very first place, so user name is also database schema name.
				schemaName = userNameInDB;
			}
		} catch (Throwable th) {
			// Every failure, including IllegalStateException and SQLException, reaches callers as
			// a RuntimeException carrying the collected context.
			throw new RuntimeException(errorCtx.toString (), th);
		} finally {
			// Result set, statement and connection are released whether or not the lookup
			// succeeded.
			close(rs, pStmt, conn);
		}
		
		// Fallback when the query gave no row, a null or a blank name. The configured user name is
		// used, upper-cased for Oracle, DB2 and OpenEdge, e.g. "sbm" becomes "SBM".
		if (schemaName == null || schemaName.trim().length() == 0) {
			schemaName = getUser();
			if (isOracle() || isDB2() || isOpenEdge()) {
				schemaName = schemaName.toUpperCase();
			}

			StringBuilder warnMsg = new StringBuilder("For user:<" + getUser());
			warnMsg.append("> , database schema name:<").append(schemaName).append(
					"> will be used.");
			warnMsg.append(" DB Provider:<").append(getProvider()).append(">.");
			
			LoggerUtil
			.logSOP("WARN: " + warnMsg.toString());
		}
	}
	
	/**
	 * Return default schema used for database user.
	 * 
	 * In SQL server when a new database user is created,
	 * its default schema can eigther be
	 * - created with the same name as database user
	 * - assigned to a pre-existing schema
	 * In this 2nd case, even if the user has create schema
	 * permission, tables created by this user are not under
	 * schema created for the user but under schma used for user.
	 * 
	 * getSchemaName returns the DEFAULT_SCHEMA of the database user.
	 * 
	 * @return
	 */
	public String getSchemaName () {

		// Double-checked lazy initialization. The first test skips locking once the name is known.
		// The second test, inside the lock, keeps two threads from both querying the database.
		if (schemaName == null) {
			synchronized (this) {
				if (schemaName == null) {
					prepareDefaultSchemaName();
				}
			}
		}
		
		return schemaName;
	}
	
	private static final String DEFAULT_SCHEMA_SQLSERVER
			= "SELECT default_schema_name FROM sys.database_principals WHERE name = ?";

	private static final String CURRENT_SCHEMA_POSTGRESQL
	= "SELECT current_schema()";

	/**
	 * Absent, blank, non-numeric, zero or negative values leave the default of 900, e.g. "500"
	 * gives 500, while "-5" or "abc" keep 900.
	 */
	private void prepareBatchSizeForSqlInClause() {
			
			String propValue = getProperty(SQL_IN_CLAUSE_BATCHSIZE, false);
			
			
			
			if (propValue == null || propValue.trim().isEmpty()) {
				return;
			}
			propValue = propValue.trim();

			int value = -1;
			try {
				value = Integer.parseInt (propValue);
			} catch (NumberFormatException nfe) {
				// Do nothing
			}
						
			// Keeps the documented guarantee that the batch size is always positive.
			if (value > 0) {
				batchSizeForSqlInClause = value;
			}
	}
	
	/**
	 * Get maximum number of arguments allowed in a sql in clause.
	 * value of returned int > 0
	 * @return
	 */
	public int getBatchSizeForSqlInClause () {
		return batchSizeForSqlInClause;
	}
	
	/**
	 * Obtains a connection with the database as the admin user.  The driver
	 * for this database is first loaded.
	 * 
	 * @return a Connection to the database
	 * @exception Exception
	 *                If it could not get a connection to the database or if the
	 *                JDBC driver could not be loaded
	 */
	public Connection getAdminUserConnection() throws Exception {
		if (!driverLoaded) {
			loadDriver();
		}
		return DriverManager.getConnection(url, adminUserPassword);
	}

}
