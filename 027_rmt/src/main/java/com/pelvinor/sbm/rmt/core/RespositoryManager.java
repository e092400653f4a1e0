/*
 * Builds the database repository for one component. It loads the option configuration file,
 * checked against repositorymanager.xsd, finds the schema files listed for the component and runs
 * each through ConfigurationManager on a single shared connection. Every run gets the modules
 * named in the exclusion list, plus bizrules when sbm.conf disables it, and properties describing
 * the installation and database, rebuilt for each schema file.
 */
package com.pelvinor.sbm.rmt.core;

import com.pelvinor.common.SBM;
import com.pelvinor.commons.cms.core.ConfigurationManager;
import com.pelvinor.sbm.rmt.helper.SchemaParser;
import com.pelvinor.sbm.rmt.model.OptionData;
import com.pelvinor.sbm.rmt.model.SchemaFileData;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.logger.Log4jImpl;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class RespositoryManager {
	private static final String	XML_Configuration	= "repositorymanager.xsd";
	private static final String	SBM_HOME					= "sbm_home";
	private static final String	PAMS_HOME					= "pams_home";
	private static final String	SBM_CONF_FILE			= "sbm.conf";
	private static final String	BIZRULES_ENABLED	= "sbm.bizrules.enabled";

	public static void prepareRepository(String component, String xmlConfiguration, List<String> excludeModules)
	{
		OptionData options = SchemaParser.getRMOptions(xmlConfiguration, XML_Configuration);
		// When the caller passes a list, "bizrules" is appended to that same list, so the caller
		// sees the change.
		if (!isBizRulesEnabled())
		{
			if (excludeModules == null)
				excludeModules = new ArrayList<String>();
			excludeModules.add("bizrules");
		}

		// Component names are matched in lower case; an unknown component, or one with no schema
		// files, fails with BM_CM_RM004 before any connection is opened.
		List<SchemaFileData> schemaFileList = options.getSchemaFilesForOption(component.toLowerCase());
		if (schemaFileList == null || schemaFileList.isEmpty())
			throw RMUtil.self().getExService().createException("BM_CM_RM004", "RespositoryManager.setupRepository()", new Object[] { component });

		Connection con = null;
		Logger logger = ((Log4jImpl) RMUtil.self().getLogger()).getLoggerImpl();
		try
		{
			con = SBMDatabase.self().getConnection();
			// Every ConfigurationManager call receives the same connection and log4j logger
			// through these two keys.
			Map<String, Object> buildArgs = new HashMap<String, Object>();
			buildArgs.put("Connection", con);
			buildArgs.put("Logger", logger);
			for (SchemaFileData schemaDetails : schemaFileList)
			{
				ByteArrayInputStream schemaFile = FileUtil.getContent(schemaDetails.getSchemaFile());
				List<String> schemaNames = schemaDetails.getSchemaNames();
				ConfigurationManager.self().execute(schemaFile, schemaNames, excludeModules, getProperties(), buildArgs);
			}
		}
		catch (Throwable e)
		{
			// Any failure, including errors, is wrapped as BM_CM_RM002; the finally block closes
			// the connection on both the success and failure paths.
			throw RMUtil.self().getExService().createException("BM_CM_RM002", "RespositoryManager.setupRepository()", e);
		}
		finally
		{
			SBMDatabase.self().closeConnection(con);
		}
	}

	private static Properties getProperties()
	{
		Properties props = new Properties();
		String sbmHome = SBM.getSBMRoot();
		String provider = SBMDatabase.self().getProvider();
		boolean isMultibyte = SBMDatabase.self().isMultibyteSchema();
		// Both home properties point to the same SBM root, and the database entry is left out when
		// the provider is unknown.
		if (sbmHome != null)
		{
			props.setProperty(SBM_HOME, sbmHome);
			props.setProperty(PAMS_HOME, sbmHome);
		}
		if (provider != null)
			props.setProperty("database", provider);

		props.setProperty("Multibyte", new Boolean(isMultibyte).toString());
		props.setProperty("PrintMessage", "true");

		return props;
	}

	private static boolean isBizRulesEnabled()
	{
		try
		{
			// A missing setting counts as enabled, while any value other than true, in any case,
			// disables bizrules; failing to read sbm.conf is reported as BM_CM_RM006.
			Properties p = ResourceUtil.getPropertyObject(SBM_CONF_FILE);
			String value = p.getProperty(BIZRULES_ENABLED);
			if (value == null || value.equalsIgnoreCase("true"))
				return true;
			return false;
		}
		catch (Throwable e)
		{
			throw RMUtil.self().getExService().createException("BM_CM_RM006", "RespositoryManager.isBizRulesEnabled()", new Object[] { SBM_CONF_FILE }, e);
		}
	}
}
