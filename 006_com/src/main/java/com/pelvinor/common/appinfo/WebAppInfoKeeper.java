/*
 * Caches AppInfo objects read from application template XML files. getAppInfo picks the template
 * path, either under the oebps.webappdir parameter for a partition or from Util for a process
 * template. It returns the cached entry unless the file's timestamp is newer, in which case
 * buildAppInfo rebuilds it from XPathAppInfo data. Both public methods synchronize on the class,
 * so lookups, rebuilds and removals on the shared map do not interleave.
 */
package com.pelvinor.common.appinfo;

import com.pelvinor.BizSolo.Server.Util;
import com.pelvinor.common.SBM;
import com.pelvinor.util.NLog;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class WebAppInfoKeeper {

	/**
	 * Holds one entry per key. Every access is through synchronized methods.
	 */
	private static HashMap infoCache = new HashMap();

	public static synchronized AppInfo getAppInfo(String appName,String partitionName) {
		String XMLFilePath = null;

		String key = appName;
		String label = appName;
		boolean bizsoloName = false;
		String pfileSep = File.separator;
		String webappDir = SBM.getParameter("SBM", "oebps.webappdir");
		if (partitionName != null) {
			// Example: webappdir /w, partition P and app A, with / as separator, give
			// /w/ebmsapps/P/webapp/A/WEB-INF/template/A.xml, key P_A and label P/webapp/A; with no
			// partition the key and label stay A.
			XMLFilePath = webappDir + pfileSep + "ebmsapps" + pfileSep + partitionName + pfileSep + "webapp"
					+ pfileSep + appName + pfileSep + "WEB-INF" + pfileSep + "template" + pfileSep + appName + ".xml";
			key = partitionName + "_" + appName;
			bizsoloName = true;
			label = partitionName + "/webapp/" + appName;

		} else {
			XMLFilePath = getBizSoloProcessTemplatePath(appName, partitionName);
		}

		NLog.debug("Using appNameKey: " + key);
		NLog.debug("Request to load appinfo from: " + XMLFilePath);
		File file = new File(XMLFilePath);


		AppInfo info = (AppInfo) infoCache.get(key);
		if (info == null) {
			info = buildAppInfo(file);
			// The flag and label key are set again after every build, since buildAppInfo sets only
			// the name, labels and timestamp.
			info.setPrivateBizsolo(bizsoloName);
			info.setLabelKey(label);
			infoCache.put(key, info);
		}else{
			// A rebuild happens only when the file is newer than the timestamp stored at build
			// time; an equal timestamp keeps the cached entry.
			if( info.getTimestamp() < getXMLTimestamp(file))
			{
				// If file system based template has been updated then synchronize the cached template.
				info = buildAppInfo(file);
				info.setPrivateBizsolo(bizsoloName);
				info.setLabelKey(label);
				infoCache.put(key, info);
			}
			else
				NLog.debug("AppInfo already loaded; using cached info.");
		}

		return info;
	}

	/**
	 * @param appName
	 */
	public static synchronized void removeBizSoloFromCache(String appName) 
	{
		try
		{
			if (StringUtils.isEmpty(appName))
			{
				NLog.sbm.errorKey("SBM_ERR_3018", "WebAppInfoKeeper.removeBizSoloFromCache(appName)", new Object[]{appName});
				throw new RuntimeException("Application name argument to WebAppInfoKeeper.removeBizSoloFromCache(appName) is null or empty");
			}
			// Matches only a key equal to the bare name; entries stored under a partition_app key
			// stay cached.
			if (infoCache.containsKey(appName))
			{
				infoCache.remove(appName);
			}
		}
		catch (RuntimeException e) 
		{
	  		throw e;
	    }	
	}
	/**
	 * @param appName
	 * @return Absolute path of the delivered process template XML file.
	 */
	private static String getBizSoloProcessTemplatePath(String appName,String partitionName) {
		return Util.getProcessTemplatePath(appName, partitionName);
	}

	private static String getAppName(File file) {
		try
		{
			if (file == null)
				return null;
		}
		catch (RuntimeException e) 
		{
	  		throw e;
	    }
		String path = file.getPath();
		int length = path.length();
		// Keeps the last path segment minus its final four characters, so .../Orders.xml gives
		// Orders.
		return path.substring(path.lastIndexOf(File.separator) + 1, length - 4);
	}

	private static AppInfo buildAppInfo(File file) {
		String appName = getAppName(file);
		
		NLog.debug("About to retrieve info for application: " + appName);
		AppInfo info = new AppInfo(appName);
		HashMap info_map = retrieveInfo(file);
		info.setLabel(info_map);
		info.setTimestamp(getXMLTimestamp(file));

		return info;
	}

	private static HashMap retrieveInfo(File file) {

		return XPathAppInfo.retrieveInfo(file);
	}

	private static long getXMLTimestamp(File file) {
		return XPathAppInfo.getXMLTimestamp(file);
	}

}
