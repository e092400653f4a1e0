/*
 * Hands out JDBC connections and caches JNDI data sources per database ID. init reads three
 * property resources: the default DBMS with its driver, URL, user and password, and the default
 * application server's JNDI factory and provider URL. getConnection tries a data source first,
 * through getDataSource and lookupDataSource. On any failure it falls back to getDirectConnection,
 * which uses DriverManager. All state is static and shared. init runs at class load and can be
 * called again to reload the settings and empty the cache.
 */
package com.pelvinor.common.databases;

import com.pelvinor.common.SBMRuntimeException;
import com.pelvinor.common.SBMUtils;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.util.NLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DatabaseManager
{
	public static final String ANY_DATABASE   = "any database";   // The database accessed by the connection acquired from any given JDBC data source

	/**
	 * getDirectConnection compares the configured DBMS name with these constants, ignoring case;
	 * of them, only SYBASE changes its behavior here.
	 */
	public static final String ORACLE         = "oracle";         // Oracle
	public static final String OPENEDGE       = "openedge";       // Progress OpenEdge
	public static final String MS_SQL_SERVER  = "mssqlserver";    // Microsoft SQL Server
	public static final String IBM_DB2        = "ibmdb2";         // IBM DB2
	public static final String SYBASE         = "sybase";         // Sybase

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Maps a database ID to its looked-up DataSource; each init call replaces it and getDataSource
	 * fills it lazily.
	 */
	private static Hashtable    dataSources            = null;
	private static Properties sbmProperties = null;
	private static Properties databaseProperties       = null;
	private static Properties    jndiProperties         = null;
	private static String       initialContextFactory  = null;
	private static String       providerURL            = null;
	private static String       JDBCDriverClassName    = null;
	private static String       databaseURL            = null;
	private static String       userID                 = null;
	private static String       userPassword           = null;
	private static String       encryptedUserPassword  = null;
	private static String       DBMSName               = null;

	/**
	 * When true, getConnection skips JNDI altogether; init does not reset it, so it stays until
	 * setUseDirectConnection changes it.
	 */
	private static boolean alwaysUseDirectConnection = false;

	
	static
	{
		// Runs once when the class loads, so every static method finds the configuration fields
		// already read.
		init();
	}

	private DatabaseManager()
	{
	}


	/**
	 * The literal "no component" asks for a direct connection. Any exception from the lookup or
	 * from the data source, including a NullPointerException for a null ID, also falls back to a
	 * direct connection. If that fails as well, the caller sees its SBMRuntimeException, not the
	 * JNDI error.
	 */
	public static Connection getConnection(String databaseID)
	{
		if (alwaysUseDirectConnection)	return getDirectConnection();
		try
		{
			if (databaseID.equals("no component")) return getDirectConnection();
			else        return getDataSource(databaseID).getConnection();
		}
		catch (Exception e)
		{
			return getDirectConnection();
		}
	}
	
	
	
	public static void setUseDirectConnection(boolean b)
	{
		alwaysUseDirectConnection = b;
	}
	

	/**
	 * The check and the put are not atomic, so two threads that miss at once may both look up the
	 * name, and the later put wins. A null ID makes the Hashtable throw NullPointerException.
	 */
	public static DataSource getDataSource(String databaseID)
	{
		DataSource dataSource = (DataSource) dataSources.get(databaseID);
		if (dataSource == null)
		{
			dataSource = lookupDataSource(databaseID);
			dataSources.put(databaseID,dataSource);
		}
		return dataSource;
	}


	public static Connection getDirectConnection()
	{
		try
		{
			// Loading the driver class first lets it register itself with DriverManager before the
			// URL is resolved.
			Class.forName(JDBCDriverClassName);
			Connection connection = null;
			// If oebps.db.default was missing, DBMSName is null and this throws
			// NullPointerException, which the catch below reports as SBMRuntimeException.
			if (getDBMSName().equalsIgnoreCase(SYBASE))
			{		
    		    // Credentials go in as properties here so that the extra fake_metadata setting can
    		    // travel with them.
    		    Properties props = new Properties();
                props.put("user", userID);
    		    props.put("password", userPassword);
         	    props.put("fake_metadata", "true");	
                connection = DriverManager.getConnection(databaseURL,props);				
			}
			else
			{
			    connection = DriverManager.getConnection(databaseURL,userID,userPassword);
				
			}
			return connection;
		}
		catch (Exception e)
		{
			throw new SBMRuntimeException("DatabaseManager.getDirectConnection(): " + e.getMessage());
		}
	}


	public static void closeConnection(Connection connection)
	{
		// The first failure is ignored; the close is always attempted again and only that failure is logged.
		try {connection.close();} catch (SQLException e) {} finally {try {connection.close();} catch (SQLException e) {NLog.portal.error(e);}}
	}


	/**
	 * Only removes the cache entry, so the next getDataSource call looks the name up again;
	 * nothing is closed here.
	 */
	public static void closeDataSource(String databaseID)
	{
		dataSources.remove(databaseID);
	}


	public static String getDBMSName()
	{
		return DBMSName;
	}
	
	
	/**
	 * Keys are built from the default DBMS name; for example, oebps.db.default=oracle selects
	 * oebps.db.oracle.driver, oebps.db.oracle.url and so on.
	 */
	public static void init()
	{
		dataSources = new Hashtable();
		sbmProperties   = SBMUtils.loadResourceProperties("oebps.conf");
		databaseProperties = SBMUtils.loadResourceProperties("oebpsdb.properties");

		DBMSName = databaseProperties.getProperty("oebps.db.default");

		JDBCDriverClassName  = (databaseProperties.getProperty("oebps.db." + DBMSName + ".driver"));
		databaseURL          = (databaseProperties.getProperty("oebps.db." + DBMSName + ".url"));
		userID               = (databaseProperties.getProperty("oebps.db." + DBMSName + ".user"));
		encryptedUserPassword = (databaseProperties.getProperty("oebps.db." + DBMSName + ".password"));
		// Connections use only the value returned by PService.self().decrypt, never the stored
		// property text.
		userPassword         = PService.self().decrypt(encryptedUserPassword);
		jndiProperties     = SBMUtils.loadResourceProperties("oebpsjndi.properties");
		// The same selector pattern applies to JNDI: the default server name picks
		// oebps.<name>.factory.initial and oebps.<name>.provider.url, and either may come back
		// null.
		String applicationServerName = jndiProperties.getProperty("oebps.default.application_server");
		initialContextFactory = jndiProperties.getProperty("oebps." + applicationServerName + ".factory.initial");
		providerURL           = jndiProperties.getProperty("oebps." + applicationServerName + ".provider.url");

	}


	private static DataSource lookupDataSource(String databaseID)
	{
		// For ID X the property key is X.JDBCDataSource.JNDIName, read from the database
		// properties.
		String jdbcDataSourceJNDIName = databaseID + ".JDBCDataSource.JNDIName";
		String jndiName = databaseProperties.getProperty(jdbcDataSourceJNDIName);


		InitialContext initialContext = null;
		Object jndiObject = null;
		try
		{
			// SBMRuntimeException is not a NamingException, so this skips the catch below and
			// reaches the caller directly; the finally block still runs with no context to close.
			if (jndiName == null) throw new SBMRuntimeException("DatabaseManager.lookupDataSource(): The \"" + jdbcDataSourceJNDIName + "\" parameter is missing in oebpsdb.properties!!!");

			if ("OEBPSPortals".equals(databaseID))		// On the borland application server the JNDI name gets a configured prefix
			{
				String appserverName = jndiProperties.getProperty("oebps.default.application_server");
				if(appserverName!=null)
					appserverName = appserverName.trim();

				if("borland".equals(appserverName))
				{
					String dsPrefix = jndiProperties.getProperty("oebps.tomcat.jndi.ds.prefix");
					jndiName = dsPrefix + jndiName;
				}
			}

			// Only configured values go into the environment; with neither set, InitialContext
			// falls back to the platform's default JNDI configuration.
			Hashtable environment = new Hashtable();
			if (initialContextFactory != null) environment.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
			if (providerURL != null) environment.put(Context.PROVIDER_URL, providerURL);
			initialContext = new InitialContext(environment);
			jndiObject = initialContext.lookup(jndiName);
			return (DataSource) jndiObject;
		}
		catch (NamingException e)
		{
			String message = e.getMessage();
			if ((message == null)||(message.equals("")))  message = "Please make sure that the application server is running.";
			throw new SBMRuntimeException("DatabaseManager.lookupDataSource(): Failed to obtain the JDBC Data Source!!!" + " (" + message + ")" + LINE_SEPARATOR +
											"JDBC data source JNDI name      = " + jndiName);
		}
		finally
		{
			// The context is closed on both the success and failure paths; an error while closing
			// is ignored so it cannot replace the result or the original exception.
			if (initialContext != null) try {initialContext.close();} catch (NamingException e) {}
		}
	}


}
