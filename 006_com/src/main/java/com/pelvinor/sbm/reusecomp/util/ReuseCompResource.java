/*
 * Gives access to the reuse component's shared logger and exception handler, which are built once
 * when the class loads. Each instance also holds a ReuseCompDSResource, chosen by the constructor
 * used: a UDS flag alone, a vendor plus a UDS flag, or an explicit DataSource. clean releases that
 * resource when one exists. A static map lets callers register and remove resources under a type
 * key.
 */
package com.pelvinor.sbm.reusecomp.util;

import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;

import javax.sql.DataSource;

public class ReuseCompResource
{

	private static ReuseCompExceptionHandler boExHandler = null;
	private static SBMLogger bologger = null;
	private ReuseCompDSResource dsResource = null;
	private static HashMap resCache = new HashMap();

	static
	{
		// Runs once at class load; if init throws, the class fails to initialize and none of its
		// members are reachable.
		init();
	}

	public ReuseCompResource()
	{
		initDBResource(true);
	}

	public ReuseCompResource(String vendor, boolean isUDS)
	{
		initDBResource(vendor, isUDS);
	}

	public ReuseCompResource(DataSource ds)
	{
		initDBResource(ds);
	}

	private static void init()
	{
		try
		{
			bologger = Log4J.createLogger(ReuseCompConstants.BOLOGGER_CATEGORY_NAME, SBMUtil.self()
					.getLogConfigFilePath(), ReuseCompConstants.LOGGER_MESSAGE_FILE, ReuseCompResource.class
					.getClassLoader());
			// The handler is built from the logger created just above, so these two steps must
			// stay in this order.
			boExHandler = new ReuseCompExceptionHandler(bologger);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(" logger not initialized properly ::" + ex.getMessage());
		}

	}

	private void initDBResource(String environment, boolean udsConnection)
	{
		dsResource = new ReuseCompDSResource(environment, udsConnection);
	}

	private void initDBResource(boolean udsConnection)
	{

		dsResource = new ReuseCompDSResource(udsConnection);
	}

	private void initDBResource(DataSource ds)
	{
		dsResource = new ReuseCompDSResource(ds);
	}

	public ReuseCompDSResource getDBResource()
	{
		return dsResource;

	}

	public static SBMLogger getLogger()
	{
		return bologger;
	}

	public static ReuseCompExceptionHandler getBOExceptionHandler()
	{
		return boExHandler;
	}

	public void clean()
	{

		try
		{
			if (dsResource != null)
			{
				dsResource.clean();
			}
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	public static void main(String arg[]) throws Exception
	{
		ReuseCompResource dao = new ReuseCompResource();
		getLogger().info(" tetsing ");
		getLogger().infoKey("BODSRESOURCE_INFO_003", new String[] { "datasource" });
		dao.clean();
	}
	
	public static void addResourceToCache(String resType, ReuseCompResource resource)
	{
		// Putting a second resource under the same resType replaces the earlier one.
		resCache.put(resType, resource);
	}
	
	public static void removeResourceFromCache(String resType)
	{
		resCache.remove(resType);
	}

}
