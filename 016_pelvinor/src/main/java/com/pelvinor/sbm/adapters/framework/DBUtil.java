package com.pelvinor.sbm.adapters.framework;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Database access helpers.
 */
public class DBUtil {

	/**
	 * Oracle RDBMS dbType constant
	 */
	public final static String DBTYPE_ORACLE = "oracle";

	/**
	 * MS SQL Server RDBMS dbType constant
	 */
	public final static String DBTYPE_MSSQL = "mssql";

	/**
	 * IBM DB2 RDBMS dbType constant
	 */
	public final static String DBTYPE_IBMDB2 = "ibmdb2";

	private static String ctxFacName = null;
	private static String providerURL = null;
 
	private static Hashtable conf; 

	static {
		// Runs once at class load; configuration changes made later, such as through
		// Config.setSBMHome, are not picked up.
		init();
	}
	
	private DBUtil() {
		// utility class with only static methods
	}
	
	private static void init() {
		try {
			conf = Config.getConfig();
			String appSrv = (String)conf.get("sbm.default.application_server");
			// Keys are built from the server name: a value of "x" reads sbm.x.factory.initial and
			// sbm.x.provider.url.
			ctxFacName = (String)conf.get("sbm."+appSrv+".factory.initial");
			providerURL = (String)conf.get("sbm."+appSrv+".provider.url");
		} catch (Exception exc) {
			System.out.println("DBUtil.init() got exception:");
			exc.printStackTrace(System.out);
		}
	}

	/**
	 * Obtain a <code>DataSource</code> instance for given JNDI Name.
	 * @param jndiName JNDI name of the data source in BizServer.
	 * @return <code>javax.sql.DataSource</code> object if one was found, 
	 * else <code>null</code>.
	 */
	public static DataSource getDataSource(String jndiName) {
		DataSource ds = lookupDataSource(jndiName) ;
		return ds;
	}

	/**
	 * Obtain a direct RDBMS <code>Connection</code>.
	 * @param driverClass driver class name to be used.
	 * @param dbUrl the RDBMS url to be used.
	 * @param dbUser the database username to be used.
	 * @param dbPass the database password to be used.
	 * @return a database connection
	 * @exception ClassNotFoundException if the <code>driverClass</code> could not be located.
	 * @exception SQLException if connection fails.
	 */
	public static Connection getDirectConnection(
		String driverClass, String dbUrl, String dbUser, String dbPass) 
		throws ClassNotFoundException, SQLException {
		Class.forName(driverClass);
		return DriverManager.getConnection(dbUrl, dbUser, dbPass);
	}

	// get a datasource from the JNDI in the appserver or sbmserver specified in sbm.conf
	private static DataSource lookupDataSource(String jndiName) {
		DataSource ds = null;
		try{
			Hashtable env = new Hashtable();
			// Only settings that are present are passed, so a missing one falls back to the JNDI
			// defaults.
			if(ctxFacName != null)
				env.put(Context.INITIAL_CONTEXT_FACTORY, ctxFacName);
			if(providerURL != null)
				env.put(Context.PROVIDER_URL, providerURL);
			InitialContext ic = new InitialContext(env);		
			ds = (DataSource) ic.lookup(jndiName);
		} catch(NamingException naExc){
			// try to get a default initial context since its not in the application server
			try {
				// After a naming failure a default InitialContext is tried; if that fails too, the
				// error is printed and null is returned.
				InitialContext ic = new InitialContext();
				ds = (DataSource) ic.lookup(jndiName);
			} catch (NamingException e) {
				e.printStackTrace();
			}
		}
		
		return ds;
	}
}
