package com.pelvinor.sbm.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Utility class to get the product details from sbm.conf file
 */
public class SBMInfo {
		
		private static volatile SBMInfo self = null; 
		
		/**
		 * These are replaced in the constructor; the empty initial objects are only seen before
		 * the first self().
		 */
		private static Properties sbmConf = new Properties();
		
		private static Properties sbmJndiProps = new Properties();
		
		private static Properties sbmDbProps = new Properties();
		
		private final static String SBM_CONF_FILE = "sbm.conf";
		
		private final static String SBM_JNDI_PROPS = "sbmjndi.properties";
		
		private final static String SBM_DB_PROPS = "sbmdb.properties";
		
		private static final String SBM_PRODUCT_NAME = "sbm.product.name";
		
		private static final String SBM_PRODUCT_RELEASE = "sbm.product.release";
		
		private static final String SBM_HOME = "sbm.home";
		
		private static final String SBM_BUILD_NUMBER = "sbm.buildnumber";
		
		private static final String SBM_VERSION = "sbm.version";
		
		private static final String SBM_PRODUCT_YEAR = "sbm.product.year";
		
		private static final String SBM_PATCH_LEVEL = "sbm.patch.level";
		
		private static final String SBM_DB_NAME = "sbm.db.default";
		
		private static final String SBM_DB_VERSION = "sbm.db.default.version";
		
		private static final String APPSERVER_NAME = "sbm.default.application_server";
		
		private static final String APPSERVER_VERSION = "sbm.application.server.version";
		
		private static final String APPSERVER_HOME = "sbm.application.server.home";
		
		private static final String JAVA_VENDOR_NAME = "java.vm.vendor";
		
		private static final String JAVA_HOME = "java.home";
		
		private static final String JAVA_VERSION = "java.version";
		
		private static final String SBM_LOG_DIR = "sbm.log.dir";
		
		private static final String PAM_LOG_DIR = "pam.log.dir";
		
		private static final String PIPE = "|";
		
		private static final String DOT = ".";
		
		private static final String EMPTY_STR = "";
		
		private static final String SBM = "SBM";
		
		private static final String LOG_DIR = "logs";
		
		public static final String BUILD_STR = " (build #";
		
		/**
		 * Private constructor to implement the singleton design pattern
		 */
		private SBMInfo() {
				try{
						// Uses the same monitor as self(), which already holds it during
						// construction; Java monitors are reentrant.
						synchronized(SBMInfo.class) {
								sbmConf = getPropertyObject(SBM_CONF_FILE);
								sbmJndiProps =  getPropertyObject(SBM_JNDI_PROPS);
								sbmDbProps =  getPropertyObject(SBM_DB_PROPS);
						}
				} catch (Throwable th){
						throw new RuntimeException("Failed to load one of the property files <" + SBM_CONF_FILE + 
									"," + SBM_JNDI_PROPS + "," + SBM_DB_PROPS + ">."
									+" Context<SBMInfo.init()>", th);
				} 
		}
		
		/**
		 * Used to return a singleton instance of this class.
		 * @return The singleton instance of SBMInfo class
		 */
		public static SBMInfo self() {
				// Double-checked lazy creation; the second test keeps concurrent first callers
				// from loading the files twice.
				if(self == null) {
						synchronized(SBMInfo.class) {
								if(self == null) {
										self = new SBMInfo();
								}
						}
				}
				return self;
		}
		
		/**
		 * Used the find the SBM product name 
		 * @return The name of the product
		 */
		public String getProductName() {
			return sbmConf.getProperty(SBM_PRODUCT_NAME,EMPTY_STR);
		}
		
		/**
		 * Used the find the SBM product release 
		 * @return The product release
		 */
		public String getProductRelease() {
			return sbmConf.getProperty(SBM_PRODUCT_RELEASE,EMPTY_STR);
		}
		
		/**
		 * Used the find the SBM product version 
		 * @return The product version 
		 */
		public String getSBMVersion() {
			return sbmConf.getProperty(SBM_VERSION,EMPTY_STR);
		}
		
		/**
		 * Used the find the SBM product year
		 * @return The product year
		 */
		public String getSBMProductYear() {
			return sbmConf.getProperty(SBM_PRODUCT_YEAR,EMPTY_STR);
		}
		
		
		/**
		 * Used the find the SBM product build number
		 * @return The product build number
		 */
		public String getBuildNumber() {
			return sbmConf.getProperty(SBM_BUILD_NUMBER,EMPTY_STR);
		}
		
		/**
		 * Used the find the SBM product patch level
		 * @return The product patch level
		 */
		public String getPatchLevel() {
			return sbmConf.getProperty(SBM_PATCH_LEVEL,EMPTY_STR);
		}
		
		/**
		 * Used the find the SBM product home
		 * @return The product home
		 */
		public String getSBMHome() {
			return getUnixPath(sbmConf.getProperty(SBM_HOME,EMPTY_STR));
		}
		
		/**
		 * Used the find the SBM product short version
		 * @return The product version + build number
		 */
		public String getShortVersion() {
			// Version "7.0" and build "123" give "7.0.123".
			return new StringBuilder(getSBMVersion()).append(DOT).append(getBuildNumber()).toString();
		}
		
		
		/**
		 * Used the find the SBM product full version
		 * @return The product version + patch level + build number
		 */
		public String getFullVersion() {
			StringBuilder sbmFullVersion = null;
			String hotFixNumber = getPatchLevel();
			sbmFullVersion = new StringBuilder(getSBMVersion());

			// getPatchLevel never returns null because of its empty default. Version "7.0", patch
			// "2" and build "123" give "7.0.2 (build #123)". An empty patch gives "7.0 (build
			// #123)".
			if(hotFixNumber != null && !hotFixNumber.isEmpty())
					sbmFullVersion = sbmFullVersion.append(DOT).append(hotFixNumber);

			sbmFullVersion = sbmFullVersion.append(BUILD_STR).append(getBuildNumber()).append(")");

			return sbmFullVersion.toString();
		}
		
		
		/**
		 * Used the find the Java vendor name
		 * @return the Java Vendor
		 */
		public String getJavaVendorName() {
			return System.getProperty(JAVA_VENDOR_NAME,EMPTY_STR);
		}
		
		/**
		 * Used the find the Java home
		 * @return the Java Home
		 */
		public String getJavaHome() {
			return getUnixPath(System.getProperty(JAVA_HOME,EMPTY_STR));
		}
		
		/**
		 * Used the find the Java version
		 * @return the Java Version
		 */
		public String getJavaVersion() {
			return System.getProperty(JAVA_VERSION,EMPTY_STR);
		}
		
		/**
		 * Used the find the Application server name
		 * @return the Application server name
		 */
		public String getAppServerName(){
			return sbmJndiProps.getProperty(APPSERVER_NAME,EMPTY_STR);
		}
		
		/**
		 * Used the find the Application server version
		 * @return the Application server version
		 */
		public String getAppServerVersion() {
			String appServerVersion = sbmJndiProps.getProperty(APPSERVER_VERSION,EMPTY_STR);
			return validateProperty(getUnixPath(appServerVersion));
		}
		
		/**
		 * Used the find the Application server home
		 * @return the Application server home
		 */
		public String getAppServerHome() {
			String appServerHome = sbmJndiProps.getProperty(APPSERVER_HOME,EMPTY_STR);
			return validateProperty(getUnixPath(appServerHome));
		}
		
		/**
		 * Used the find the Database name
		 * @return the Database name
		 */
		public String getDBName() {
			return sbmDbProps.getProperty(SBM_DB_NAME,EMPTY_STR);
		}
		
		/**
		 * Used the find the Database version
		 * @return the Database version
		 */
		public String getDBVersion() {
			return sbmDbProps.getProperty(SBM_DB_VERSION,EMPTY_STR);
		}
		
		
		/**
		 * Used the find the SBM Log Directory
		 * @return the SBM Log Directory
		 */
		public String getLogDir() {
			// The default is <home>/logs. When the product name equals "SBM", ignoring case,
			// sbm.log.dir overrides it; otherwise pam.log.dir does.
			String logDir = new StringBuilder(getSBMHome()).append(File.separator).append(LOG_DIR).toString();
			if (getProductName().equalsIgnoreCase(SBM))
					logDir = System.getProperty(SBM_LOG_DIR, logDir);
			else
					logDir = System.getProperty(PAM_LOG_DIR, logDir);
			return getUnixPath(logDir);
		}
		
		
		
		private static String getUnixPath(String path) {
			if(path == null || path.trim().isEmpty())
					return EMPTY_STR;
			// The regex matches a single backslash, so "C:\a\b" becomes "C:/a/b". Null or blank
			// input gives "".
			return path.replaceAll("\\\\","/");
		}
		
		private static Properties getPropertyObject(String fileName) throws IOException {
			Properties prop = null;
			InputStream fis = null;
			try {
					// Files are resolved on the classpath through the class loader, not on the
					// file system. A missing resource becomes an IOException.
					URL url = SBMInfo.class.getClassLoader().getResource(fileName);
					if (url == null) {
							throw new IOException("Failed to load <" + fileName + ">Context<SBMInfo.getPropertyObject()>");
					}
					prop = new Properties();
					fis = url.openStream();
					prop.load(fis);
			} finally {
					// The stream is closed even when load fails.
					FileUtil.close(fis);
			}
			return prop;
		}
		
		private String validateProperty(String propValue) {
				// Values starting with "@@" are treated as not set and yield an empty string.
				if(propValue == null || propValue.startsWith("@@"))
						return EMPTY_STR;
				return propValue;
		}
		
		private void printSBMInfo() {
			LoggerUtil.logSOP(EMPTY_STR);
			LoggerUtil.logSOP("------------------------------------------------------------------------------");
			LoggerUtil.logSOP("                              Product Information                             ");
			LoggerUtil.logSOP("------------------------------------------------------------------------------");
			LoggerUtil.logSOP(format("Product",PIPE,getProductName()+" release "+getSBMProductYear()+ " version "+getFullVersion()));
			LoggerUtil.logSOP(format(getProductName()+" Home",PIPE,getSBMHome()));
			LoggerUtil.logSOP(format("Java Vendor",PIPE,getJavaVendorName()));
			LoggerUtil.logSOP(format("Java Version",PIPE,getJavaVersion()));
			LoggerUtil.logSOP(format("Java Home",PIPE,getJavaHome()));
			LoggerUtil.logSOP(format("AppServer",PIPE,getAppServerName()+" "+getAppServerVersion()));
			LoggerUtil.logSOP(format("AppServer Home",PIPE,getAppServerHome()));
			LoggerUtil.logSOP(format("Database",PIPE,getDBName()+" "+getDBVersion()));
			LoggerUtil.logSOP(format(getProductName()+" Log Directory",PIPE,getLogDir()));
			LoggerUtil.logSOP("------------------------------------------------------------------------------");
		}
		
		private static String format(String key, String separator, String value) {
				// The key is padded with leading spaces to 20 characters, e.g. "Java Home" gets 11
				// spaces, then "  |  " and the value. Longer keys are not cut.
				return new StringBuilder(leftAlign(key, 20)).append("  ").append(separator).append("  ").append(value).toString();
		}
		
		private static String rightAlign(String s, int n) {
				return String.format("%1$-" + n + "s", s);
		}
		
		private static String leftAlign(String s, int n) {
				return String.format("%1$" + n + "s", s);
		}
		
		/**
		 * Prints the product information block through LoggerUtil.
		 */
		public static void main(String[] args) {
		   self().printSBMInfo();
		}
		
}
