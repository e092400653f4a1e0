/*
 * Saves the globally defined task queries as stored user filters. Its static state is set up by
 * init, which the static block runs once when the class loads. Later calls to init keep an
 * existing logger and connection but replace the filter manager and bean. createDefaultFilters
 * gets the query list from GlobalFilterParser and writes one filter record per query through
 * persistQuery.
 */
package com.pelvinor.util;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.common.filters.GlobalFilterParser;
import com.pelvinor.common.filters.Manager;
import com.pelvinor.common.filters.userfilters.ObjectSerialization;
import com.pelvinor.common.filters.userfilters.UserFilterBean;
import com.pelvinor.common.filters.userfilters.UserFilterManager;
import com.pelvinor.common.filters.userfilters.UserFilterManagerImpl;
import com.pelvinor.sbm.bpmportal.bizsite.api.TaskQueryManager;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.util.Date;

public class FilterDBSchema {
	
	private static String PROP_LOGGER_FILE = "oebpslog.conf";
	public static final String SBM = "OEBPS";
	
	protected static UserFilterBean anUserFilterBean = null;
	protected static Manager aManager = null;
	protected static UserFilterManager anUserFilterManager = null;
	protected static Connection aDBDirectConnection = null;
	protected static TaskQueryManager aTaskQueryManager = null;
	protected static GlobalFilterParser aGlobalFilterParser = null;
	
	private static SBMLogger logger = null;
	private static final String SBM_MESSAGE_FILE = "SBMMessages";
	
	static {
		// Runs at class load, so the logger and direct connection exist before any static method
		// is called from outside.
		init();
	}
	
	public static SBMLogger getLogger() {
		return Log4J.createLogger(SBM, PROP_LOGGER_FILE, SBM_MESSAGE_FILE);
	}
	
	public static void setLogger(SBMLogger sbmLogger) {
		// A null logger is ignored, keeping the current one.
		if (sbmLogger != null) {
			logger = sbmLogger;
		}
	}
	
	public static void init()
	{
		if (logger == null) {
			logger = getLogger();
		}
		DatabaseManager.setUseDirectConnection(true);
		if (aDBDirectConnection == null) {
			aDBDirectConnection = DatabaseManager.getDirectConnection();
		}
		
		anUserFilterManager = UserFilterManagerImpl.getInstance();
		anUserFilterManager.setManager(Manager.getInstance());
		
		anUserFilterBean = new UserFilterBean();
		
	}
	
	public static void dropDefaultFilters()
	{
	}
	
	public static void createDefaultFilters()
	{
		aGlobalFilterParser = GlobalFilterParser.getInstance(logger);
		TaskQuery[] anArray = aGlobalFilterParser.getQueryList();
		
		for (int i = 0; i < anArray.length; i++)
		{
			// A fresh bean per query, so fields set for one saved filter never carry into the
			// next.
			UserFilterBean aFilterBean = new UserFilterBean();
			persistQuery(aFilterBean, anArray[i]);
		}
		
	}
	
	private static void persistQuery(UserFilterBean anUserFilterBean, TaskQuery aQuery)
	{
		try
		{
			// The parameter hides the static field of the same name; the bean passed in is the one
			// that gets filled and saved.
			if (anUserFilterBean != null)
			{
				anUserFilterBean.setIsNew(true);
				// Each default filter gets repository id 1 and user id -1, with the whole query
				// serialized into the filter field.
				anUserFilterBean.setFilterRepId(1);
				anUserFilterBean.setUserId(-1);
				anUserFilterBean.setFilterName(aQuery.getName());
				anUserFilterBean.setFilterType(aQuery.getFilterTypeId());
				anUserFilterBean.setFilter(ObjectSerialization.Serialize(aQuery));
				anUserFilterBean.setCreateDate(new Date());
				anUserFilterBean.setUpdateDate(new Date());
				anUserFilterManager.save(anUserFilterBean,aDBDirectConnection);
			}
		}
		catch (Exception ex)
		{
			// A failed save is logged, and the loop in createDefaultFilters moves on to the next
			// query.
			logger.error(ex.toString());
		}
		
	}
	
}
