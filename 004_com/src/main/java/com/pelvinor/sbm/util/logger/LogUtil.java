package com.pelvinor.sbm.util.logger;

import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Defines utility methods to be used with logging
 */
public class LogUtil {

	public static final String SBM_CONF = "sbm.conf";

    private static final String SBM_HOME_PROPERTY = "sbm.home";

	/**
	 * Cached after the first lookup. An empty string means no home was found; it is cached as
	 * well, so later calls never retry.
	 */
	private static volatile String sbmHome = null;

	/**
	 * Reads the properties from the property file.
	 * 
	 * @param fileName
	 *            Name of the file containing properties.
	 * @return Properties object whose keys and their values are the properties
	 *         in the file.
	 * @see Properties Throws exception, if fileName is null or empty String.
	 */
	public static Properties readProperties(String fileName) throws IOException {
		// Null or blank names fail with a RuntimeException rather than an IOException.
		if ((fileName == null) || (fileName.trim().length() == 0)) {
			throw new RuntimeException(
					"LogUtil.readProperties(fileName): Specified file name is null or empty String.");
		}
		URL url = LogUtil.getResourceAsURL(fileName);
		InputStream is = null;
		Properties prop = new Properties();
		try {
			if (url != null) {
				is = url.openStream();
				prop.load(is);
			}
		} finally {
			// The stream is closed even when load fails; it is still null if no URL was obtained.
			FileUtil.close(is);
		}
		return prop;
	}// ..end readProperties()

	/**
	 * Get SBM home directory. It is named sbm.home, can be specified as JVM
	 * property or in sbm.conf file.
	 *
	 * @return String value of SBM home directory. If not specified, returns
	 *         an empty String.
	 */
	public static String getSBMHome() {
		if (sbmHome == null) {
			// Lookup order is the JVM property sbm.home, then sbm.home in sbm.conf. A blank value
			// at either step counts as unset.
			synchronized(LogUtil.class) {
				if (sbmHome == null) {
					// First try to read "sbm.home" system property
					String home = System.getProperty(SBM_HOME_PROPERTY);
					if((home == null) || "".equals(home.trim())) {
						home = "";
						// If system[JVM] property sbm.home not set, try to read it from file sbm.conf
						Properties prop = getSBMConf();
						if(prop != null) {
						    String propValue = prop.getProperty(SBM_HOME_PROPERTY);
						    if((propValue != null) && !"".equals(propValue.trim())) {
						        home = propValue;         
						    }
						}
					}
					sbmHome = home;
				}
			}
		}

		return sbmHome;

	}// ..end getSBMHome()

	/**
	 * Tries to read sbm configuration file named sbm.conf. Returns null if
	 * unable to find/read sbm.conf.
	 */
	public static Properties getSBMConf() {
		Properties prop = null;
		try {
			// Any failure, including a missing sbm.conf, is logged and turned into a null return.
			prop = readProperties(SBM_CONF);
		} catch (Throwable th) {
			LoggerUtil.logSOP("Failed in reading configuration file <"+SBM_CONF +">. Exception Message: " + th.getMessage());
		}

		return prop;
	}// ..end getSBMConf()

	/**
	 * Returns absolute path of a file if a file name is specified. If a file
	 * with absolute path is specified then file name is returned.
	 * 
	 * @param fileName
	 *            File name or Absolute path of a file.
	 * @return File name or Absolute path of a file, if SBM Home directory
	 *         is not defined.
	 */
	public static String getAbsolutePath(String fileName) {
		if ((fileName == null) || (fileName.trim().length() == 0)) {
			throw new RuntimeException(
					"LogUtil.getAbsolutePath(fileName): Specified file name is null or empty String.");
		}

		// With home "/opt/sbm", "app.conf" becomes "/opt/sbm/conf/logger/app.conf". "cfg/app.conf"
		// or any name with a backslash is returned unchanged, as is every name when home is "".
		if (fileName.indexOf('/') == -1 && fileName.indexOf('\\') == -1
				&& (!"".equals(getSBMHome()))) {
			StringBuilder sb = new StringBuilder();
			sb.append(getSBMHome());
			sb.append("/conf/logger/");
			sb.append(fileName);
			return sb.toString();
		} else {
			return fileName;
		}
	}// ..end getAbsolutePath

	/**
	 * Loads a resource from class path or current directory.
	 * 
	 * @param resourceName
	 *            Name of the resource.
	 * @return URL of the resource
	 * @exception If
	 *                name of the resource is null or empty String or It can not
	 *                find a resource with specified name. ,
	 *                MalformedURLException if there is some problem in creating
	 *                a valid URL to specified resource.
	 */
	public static URL getResourceAsURL(String resourceName) throws IOException {
		if ((resourceName == null) || (resourceName.trim().length() == 0)) {
			throw new RuntimeException(
					"LogUtil.getResourceAsURL(resourceName): Specified resource name is null or empty String.");
		}

		URL url = null;
		// First try to get resource from class path
		if ((resourceName.indexOf('/') == -1)
				&& (resourceName.indexOf('\\') == -1)) {
			// Bare names resolve through LogUtil's own class loader and yield null when not found.
			url = LogUtil.class.getClassLoader().getResource(resourceName);
		} else { // treat it as Absolute file name and try to get from current
			// directory
			if (resourceName.indexOf('\\') != -1) // convert back slash to
				// regular slash
				resourceName = resourceName.replace('\\', '/');
			// By now "C:\logs\a.xml" has become "C:/logs/a.xml". File.toURL does not check that
			// the file exists, so this branch never yields null.
			File f = new File(resourceName);
			url = f.toURL();
		}

		if (url == null) { // can not find resource with specified name
			throw new RuntimeException(
					"Can not get URL for resource <" + resourceName + ">.");
		} else {
			return url;
		}
	}// ..end getResourceAsURL()

}// ..end LogUtil class()
