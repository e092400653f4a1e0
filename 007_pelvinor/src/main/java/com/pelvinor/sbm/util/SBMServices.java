/*
 * Reads the service names from the SBMSERVICES table and, for each name, prebuilds three SQL
 * strings against its SVC_ table. One sets the lock flag, one stamps the database's current time
 * and a host, and one reads the stored time, the database time and the host. Loading runs at most
 * once until clean resets the state, guarded by double-checked locking on the class and the
 * volatile flag. Lookups return null for names that were not loaded.
 */
package com.pelvinor.sbm.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.sql.DataSource;

/**
 *  Loads the service names from the SBMSERVICES table and builds the
 *  per-service SQL statements used to lock a service and to update and
 *  read its last access time.
 */
public class SBMServices extends SBMDAOService
{
  /**
   * Set only after the queries are built, so a thread that reads true without taking the lock
   * finds the maps already filled.
   */
  private static volatile boolean initialized = false;
  private static Vector services = null;
  /**
   * Keyed by the trimmed service name; filled only by initSQLStatements.
   */
  private static Hashtable lockQueries = new Hashtable();
  private static Hashtable updateTimeQueries = new Hashtable();
  private static Hashtable getDueTimesQueries = new Hashtable();
 
	public static void initialize(String dsName)
	{
		if(initialized)
		    return;
		    
		synchronized(SBMServices.class)
		{
			if(initialized)
			    return;
			// The connection opened here is closed in the finally block whether loading succeeds
			// or fails.
			Connection con = null;
			try
			{
				DataSource ds = getDataSource(dsName);
				con = ds.getConnection();
				initialize(con);
			}
			catch(Exception e)
			{
				throw new RuntimeException("Exception while getting service names from SBMSERVICES table.", e);
			}
			finally
			{
				 clean(null,null,con);
			}
		}
	}
	/**
	 * The caller owns this connection: only the statement and result set opened here are closed.
	 */
	public static void initialize(Connection con)
	{    
	    if(initialized)
		    return;
		    
		synchronized(SBMServices.class)
		{
			if(initialized)
			    return;
			Statement stmt = null;
			ResultSet rs = null;
			// Replaced before querying, and initialized stays false on failure, so a later call
			// loads again.
			services = new Vector();
			try
			{
				stmt = con.createStatement();
				String query = "SELECT SERVICE_NAME FROM SBMSERVICES";
				rs = stmt.executeQuery(query);
				while(rs.next())
				{
					String serviceName = rs.getString(1);
					// Trimmed so that padded column values match the names callers pass to the
					// lookups.
					services.add(serviceName.trim());	
				}
				initSQLStatements();
				initialized = true;
			}
			catch(Exception e)
			{
				throw new RuntimeException("Exception while getting service names from SBMSERVICES table.", e);
			}
			finally
			{
				clean(rs,stmt,null);
			}
		}
	}
	public static void clean()
	{
		synchronized(SBMServices.class)
		{
			initialized = false;
			services = new Vector();
			lockQueries = new Hashtable();
			updateTimeQueries = new Hashtable();
			getDueTimesQueries = new Hashtable();
		}
	}
	
	/**
	 * For a service ORDERS on oracle this builds "UPDATE SVC_ORDERS SET SERVICE_LOCK = 'Y'",
	 * "UPDATE SVC_ORDERS SET LASTUPDTIME = sysdate, HOST = ?" and "SELECT LASTUPDTIME, sysdate,
	 * HOST FROM SVC_ORDERS".
	 */
	private static void initSQLStatements()
	{     
		for(int i = 0; i < services.size(); i++)
		{     
			String serviceName = (String)services.get(i);
			StringBuffer sb = new StringBuffer();
			sb.append("UPDATE ");
			sb.append("SVC_");
			sb.append(serviceName);
			sb.append(" SET SERVICE_LOCK");
			sb.append(" = 'Y'");
			String lockQuery = sb.toString();
			lockQueries.put(serviceName,lockQuery);

			sb = new StringBuffer();
			sb.append("UPDATE ");
			sb.append("SVC_");
			sb.append(serviceName);
			sb.append(" SET LASTUPDTIME");
			sb.append(" = " + getDateFunction());
			sb.append(", HOST");
			// The only parameter is the host, which the caller binds when executing.
			sb.append(" = ?");
			String updateTimeQuery = sb.toString();
			updateTimeQueries.put(serviceName,updateTimeQuery);

			sb = new StringBuffer();
			sb.append("SELECT ");
			sb.append("LASTUPDTIME");
			sb.append(", ");
			// Reading the database clock together with LASTUPDTIME lets callers compare two times
			// taken from the same server clock.
			sb.append(getDateFunction());
			sb.append(", ");
			sb.append("HOST");
			sb.append(" FROM SVC_");
			sb.append(serviceName);
			String getDueTimesQuery = sb.toString();
			getDueTimesQueries.put(serviceName,getDueTimesQuery); 
			
			if(SBMUtil.self().DEBUG_UTIL)
			{
				SBMUtil.self().getLogger().debug("ServiceDAO: Queries for service: "+serviceName);
				SBMUtil.self().getLogger().debug("lockQuery: "+lockQuery);
				SBMUtil.self().getLogger().debug("updateTimeQuery: "+updateTimeQuery);
				SBMUtil.self().getLogger().debug("getDueTimesQuery: "+getDueTimesQuery);
			}     
		}
	}    

	/**
	 * Exact, case-sensitive match against the loaded names.
	 */
	public static boolean isExist(String service)
	{
		return services.contains(service);
	}

	public static String getLockQuery(String serviceName)
	{
		return (String)lockQueries.get(serviceName);
	}

	public static String getUpdateTimeQuery(String serviceName)
	{
		return (String)updateTimeQueries.get(serviceName);
	}

	public static String getGetDueTimesQuery(String serviceName)
	{
		return (String)getDueTimesQueries.get(serviceName);
	}    
	
	/**
	 * Maps the database name from ServiceLocator to that database's current-time expression;
	 * mssqlserver and sybase share getdate().
	 */
	private static String getDateFunction(){
	    String database = ServiceLocator.self().getDatabaseName();
        if("mssqlserver".equals(database)) 
            return "getdate()";
        else if("oracle".equals(database))
            return "sysdate";
        else if("sybase".equals(database))
            return "getdate()";
        else if("ibmdb2".equals(database))
            return "current timestamp";
        else if("openedge".equals(database))
                return "SYSDATE";
        // Any other database name yields null.
        return null;
	}
}
