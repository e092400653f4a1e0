package com.pelvinor.sbm.messaging.dao;

import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Base data access layer for messaging.
 * Provides database connections either directly or through a datasource
 * looked up in JNDI when running in an application server.
 */
public class MessagingDAO extends SBMDAOService 
{

	/**
	 * init(), run at class load, sets this from the environment before any connection is taken.
	 */
	private static boolean useDirectConnection = true;
	/** JNDI for the datasource. */
	private static final String DS_JNDI_NAME =
		ServiceLocator.self().getProperty("SBMCommon.JDBCDataSource.JNDIName");
	private static final String XA_DS_JNDI_NAME =
		"jdbc/SBMCommonDBXA";

	/**
	 * Declared before the static block, so init() sees DS_JNDI_NAME already set and its results
	 * are not reset by these null initializers.
	 */
	private static String dsName = null;

	/** static datasource object. */
	private static DataSource ds = null;

	// get datasource object.
	static { init(); }
		
	/** Initialize with the default datasource, detected from the environment.
 	*/
	public static void init() {
		init((String) null);
	}

	/**
	 * Any value of sbm.server.type counts here, not only "web".
	 */
	private static boolean inAppServer() {
		if (ServiceLocator.self().inAppServer()) {
			return true;
		}
		if (System.getProperty("sbm.server.type") != null) {
			return true;
		}
		return false;
	}

	public static synchronized void init(String dataSourceName) {
		if (inAppServer()) {
			useDirectConnection = false;
			if (dataSourceName == null) {
				// Only "web" selects the configured datasource name. Any other server type, or
				// none, selects the XA name.
				if ("web".equalsIgnoreCase(System.getProperty("sbm.server.type"))) {	
					dsName = DS_JNDI_NAME;
				} else {
					dsName = XA_DS_JNDI_NAME;
				}
			} else {
				dsName = dataSourceName;
			}
			// The local JNDI prefix is applied to explicitly given names as well.
			dsName = ServiceLocator.self().appendLocalJNDIPrefix(dsName);
			try {
				// When this runs from class load, a failed lookup aborts class initialization with
				// ExceptionInInitializerError.
				ds = (DataSource)new InitialContext().lookup(dsName);
			} catch (Exception ex) {
				throw MessagingExceptionHandler.self().createException(
					"SBM_ERR_2012", "MessagingDAO.init", ex);
			}
		} else {
			useDirectConnection = true;
		}
	}

   // Static data connection methods 

	/**
	 * Method provides a connection object for all other methods
	 * to share. Wraps any failure in a RuntimeException.
	 */
	protected static Connection getDBConnection() throws Exception {
		try {
			if (useDirectConnection) {
				return SBMDatabase.self().getConnection();
			} else {
				return ds.getConnection();
			}
		} catch(Throwable th) {
			// This catches Errors too. The DAO methods wrap this exception again in their own SBM
			// error.
			throw new RuntimeException(th);
		}
	}

	/**
	 * Clean up input objects.
	 */
	public static void clean(ResultSet rs, Statement stmt, Connection con) {
		// The connection is kept out of the base clean so that closeConnection releases it in the
		// same mode it was obtained in.
		SBMDAOService.clean(rs, stmt, null);
		closeConnection(con);
	}
	
	/**
	 * Close the given connection.
	 */
	protected static void closeConnection(Connection con) { 
		// Connections are returned by direct or datasource mode as currently set. That mode should
		// not change while connections are open.
		if (useDirectConnection) { 
			if (con != null) { 
				SBMDatabase.self().closeConnection(con); 
			} 
		} else {
			DBService.closeConnection(con); 
		}
	}
	 
}
