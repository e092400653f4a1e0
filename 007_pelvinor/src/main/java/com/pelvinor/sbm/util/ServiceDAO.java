package com.pelvinor.sbm.util;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 *  This class is used by services to update their lastaccess times 
 *  and to get the last updated time on the service
 */
public class ServiceDAO extends SBMServices
{
	/**
	 * Static, so all instances share one value, and each init overwrites it. It falls back to the
	 * loopback address when the local host cannot be resolved.
	 */
	public static String ipAddress = null;
	private String dsName = null;
	private String serviceName = null;

	public ServiceDAO(String ds, String service) throws Exception
	{
		init(ds, service);
	}

	/**
	 * Order matters: arguments are checked first, then the data source, then the service list is
	 * loaded once, then the service is checked against it. The name is not trimmed here, so a name
	 * with surrounding spaces fails isExist.
	 */
	private void init(String ds, String service) throws Exception
	{
		if(ds == null || ds.trim().equals(""))
			throwEx("Datasource name is invalid:<"+ds+">");
		
		if(service == null || service.trim().equals(""))
			throwEx("Service name is invalid:<"+service+">");

		if(getDataSource(ds) == null)
			throwEx("Unable to obtain datasource: "+ds);

		dsName = ds;
		serviceName = service;
			    
		initialize(ds);

		if(! isExist(serviceName))
			throwEx("Invalid service name or service not in db: "+serviceName);
		       
		    
		try
		{
		    ipAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch(Exception ex)
		{
		    ipAddress = "127.0.0.1";
		}
		
		if(SBMUtil.self().DEBUG_UTIL)
		    SBMUtil.self().getLogger().debug("ServiceDAO:init():IP Address= "+ipAddress);
	}

	/**
	* Check the difference between current time and lastupdated time and returns
	* true if it is more than a given interval. Also updates the last access info (host and last accessed time).
	*/
	public boolean isDue(long interval, boolean doIPCheck)
	{
		Connection conn = null;
		ResultSet result = null;
		PreparedStatement pstmt_getDueTimes = null;

		Timestamp lastUpdTime = null,currentTime = null;
		String lastAccessedHost = "";
		long upd = -1, cur = -1;

		try
		{
			conn = getConnection(dsName);
			String dueSQL = getGetDueTimesQuery(serviceName);
			if(SBMUtil.self().DEBUG_UTIL)
			    SBMUtil.self().getLogger().debug("ServiceDAO.isDue(): dueSQL="+dueSQL);
			pstmt_getDueTimes = conn.prepareStatement(dueSQL);
			result = pstmt_getDueTimes.executeQuery();
			if(result == null)
				return false;
			// When several rows come back, the values of the last row read are used.
			while(result.next())
			{
			    lastUpdTime = result.getTimestamp(1);
			    currentTime = result.getTimestamp(2);
			    lastAccessedHost = result.getString(3);
			}
			    
			if(SBMUtil.self().DEBUG_UTIL) 
			{
			    SBMUtil.self().getLogger().debug("ServiceDAO:isDue():lastAccessedHost= "+lastAccessedHost);
			    SBMUtil.self().getLogger().debug("ServiceDAO:isDue():lastUpdTime= "+lastUpdTime);
			    SBMUtil.self().getLogger().debug("ServiceDAO:isDue():currentTime= "+currentTime);
			}

			if(lastAccessedHost == null)
			{
				lastAccessedHost = "";
			}

		    // A null LASTUPDTIME counts as 0, so a service that has never been updated is due at
		    // once. Times are in milliseconds. With interval 60000 and upd at 10:00:00.000, cur
		    // 10:01:00.001 is due, but exactly 10:01:00.000 is not, because the test is strictly
		    // greater.
		    upd = 0;
		    if(lastUpdTime != null) upd = lastUpdTime.getTime();
		    cur = currentTime.getTime();

		    if(cur > upd + interval)               
		    {
			// If doIPCheck is set and this host made the last update then it is not due
			if(doIPCheck && lastAccessedHost.trim().equals(ipAddress))
			{
			    return false;
			}
			// The update uses its own connection, separate from the one used for the read above.
			updateCurrentTime();
			return true;
		    }
		    return false;
		}
		catch(SQLException sqle)
		{
			// If handle returns, the method falls through and returns false.
			handle(sqle);
		}
		finally
		{
			clean(result,pstmt_getDueTimes,conn);
		}
		return false;
	}

	/**
	* Check the difference between current time and lastupdated time and returns
	* true if it is more than a given interval.
	*/
	public boolean isDue(long interval)
	{
		return isDue(interval, true);
	}

	/**
	* Update lastupdatetime column in the appropriate service table with current 
	* timestamp. Also updates the last access info (host and last accessed time).
	*/
	private void updateCurrentTime()
	{
		Connection conn = null;
		PreparedStatement pstmt_updateTime = null;
		try
		{
			conn = getConnection(dsName);
			String udpateSQL = getUpdateTimeQuery(serviceName);
			if(SBMUtil.self().DEBUG_UTIL)
			    SBMUtil.self().getLogger().debug("ServiceDAO.updateCurrentTime(): udpateSQL="+udpateSQL);

			pstmt_updateTime   = conn.prepareStatement(udpateSQL);
			// Only the host is bound. The database supplies the time.
			pstmt_updateTime.setString(1,ipAddress);
			pstmt_updateTime.executeUpdate();
		}
		catch(SQLException sqle)
		{
			handle(sqle);
		}
		finally
		{
			clean(null,pstmt_updateTime,conn);
		}
	}
	/**
	* Locks the record in service table
	*/
	public void lock() throws SQLException
	{
		Connection conn = null;
		try
		{
			// The connection is obtained and closed here, so the lock lasts only as long as this
			// call.
			conn = getConnection(dsName);
			lock(conn);
		}
		catch(SQLException se)
		{
			throw se;
		}
		finally
		{
			clean(null, null, conn);
		}
	}     
    /**
    * Locks the record in service table
    */
	public void lock(Connection conn) throws SQLException
	{
		// Does not commit or close the connection. Whether the update stays pending depends on the
		// caller's auto-commit setting.
		if(conn == null)
		    throw new RuntimeException("Invalid Connection passed <"+conn+">");
		PreparedStatement stmt_obtainLock   = null;

		try
		{
			String lockSQL = getLockQuery(serviceName);
			if(SBMUtil.self().DEBUG_UTIL)
			    SBMUtil.self().getLogger().debug("ServiceDAO.lock(): lockSQL="+lockSQL);
			stmt_obtainLock = conn.prepareStatement(lockSQL);
			stmt_obtainLock.executeUpdate();
		}
		catch(SQLException se)
		{
			throw se;
		}
		finally
		{
			clean(null,stmt_obtainLock,null);
		}
	}

	/**
	 * Always throws. init relies on this to stop at the first failed check.
	 */
	private static void throwEx(String msg) throws Exception
	{
		throw new Exception("ServiceDAO Error: "+msg);
	}
}
