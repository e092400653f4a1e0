/*
 * Supplies the JDBC driver, URL, user and password for running an analysis, taking them from an
 * AnalysisBean when one is given and otherwise from a default database named in sbmdb.properties.
 * The defaults are read into static fields once, when the class is first initialized. A missing or
 * empty driver, URL, user or decrypted password makes that initialization throw.
 */
package com.pelvinor.bm.analysis;

import com.pelvinor.common.SBMUtils;
import com.pelvinor.sbm.util.PService;

import java.util.Properties;

/**
 * The DataSourceUtil class is used to get the DataSource Information which
 * will be used internally for creating and running the the Analysis. It
 * contains methods which get the DataSource Information. Without a bean the
 * default data source from sbmdb.properties is used.
 */

public class DataSourceUtil {
	
	/**
	 * When null, each getter returns the shared static default instead.
	 */
	private AnalysisBean analysisBean = null;
	
	private static String url;
	private static String driver;
	private static String username;
	private static String password;
	
	static {
		// An exception thrown here surfaces as ExceptionInInitializerError, and the class cannot
		// be used afterwards.
		init();
	}
	
	public DataSourceUtil() {
		
	}
	
	public DataSourceUtil(AnalysisBean bean) {
		this.analysisBean = bean;
	}
	
	public String getDriver() {
		if(this.analysisBean != null) {
			return this.analysisBean.getDriver();
		} else {
			return DataSourceUtil.driver;
		}
	}
	public String getJDBCURL() {
		if(this.analysisBean != null) {
			return this.analysisBean.getJdbcUrl();
		} else {
			return DataSourceUtil.url;
		}
	}
	
	public String getJDBCUser() {
		if(this.analysisBean != null) {
			return this.analysisBean.getJdbcUserId();
		} else {
			return DataSourceUtil.username;
		}
	}
	
	public String getJDBCPassword() {
		if(this.analysisBean != null) {
			// The bean's password is decrypted on every call, while the default password is
			// decrypted once in init.
			return PService.self().decrypt(this.analysisBean.getJdbcPassword());
		} else {
			return DataSourceUtil.password;
		}
	}
	
	private static void init() {
		String passwordEncr;
		Properties sbmdb = SBMUtils.loadResourceProperties("sbmdb.properties");
		// The configured name builds the remaining keys; a name of x reads sbm.db.x.driver,
		// sbm.db.x.url, sbm.db.x.user and sbm.db.x.password.
		String dbName = sbmdb.getProperty("sbm.db.default");
		driver = sbmdb.getProperty("sbm.db." + dbName + ".driver");
		if (driver == null || driver.equals("")) {
			throw new java.lang.RuntimeException("driver can not be retrived for executing analysis");
		}
		url = sbmdb.getProperty("sbm.db." + dbName + ".url");
		if (url == null || url.equals("")) {
			throw new java.lang.RuntimeException("jdbc url can not be retrived for executing analysis");
		}
		username = sbmdb.getProperty("sbm.db." + dbName + ".user");
		if (username == null || username.equals("")) {
			throw new java.lang.RuntimeException("jdbc username can not be retrived for executing analysis");
		}
		passwordEncr = sbmdb.getProperty("sbm.db." + dbName + ".password");
		password = PService.self().decrypt(passwordEncr);
		// The password is checked only after decryption, unlike the other three values.
		if (password == null || password.equals("")) {
			throw new java.lang.RuntimeException("jdbc password can not be retrived for executing analysis");
		}
	}
}
