/*
 * Catalogues each supported JDBC provider as a constant carrying its lookup name, two URL prefixes
 * (native and DataDirect) and six class names: a driver, a non-XA data source and an XA data
 * source for each of the two flavours. Callers resolve a configured provider string through get,
 * then read the prefix or class name they need from the getters. The is-checks compare provider
 * names ignoring case, so they act like identity tests against one specific constant.
 */
package com.pelvinor.sbm.util.enums;

public enum JDBCProvider {
	/**
	 * Arguments follow the constructor order: name, native URL prefix, DataDirect URL prefix,
	 * native driver, native non-XA source, native XA source, then the three DataDirect class names
	 * in the same order.
	 */
	OracleJDBC("OracleJDBC",
							"jdbc:oracle:thin:@",
							"jdbc:pelvinor:oracle://",							
							"oracle.jdbc.driver.OracleDriver",
							"oracle.jdbc.xa.client.OracleXADataSource",
							"oracle.jdbc.xa.client.OracleXADataSource",
							"com.pelvinor.jdbc.oracle.OracleDriver",
							"com.pelvinor.jdbcx.oracle.OracleDataSource",
							"com.pelvinor.jdbcx.oracle.OracleDataSource"
						),
	SQLServerJDBC("SQLServerJDBC",
			"jdbc:sqlserver://",
			"jdbc:pelvinor:sqlserver://",
			"com.microsoft.sqlserver.jdbc.SQLServerDriver",
			"com.microsoft.sqlserver.jdbc.SQLServerDataSource",
			"com.microsoft.sqlserver.jdbc.SQLServerXADataSource",
			"com.pelvinor.jdbc.sqlserver.SQLServerDriver",
			"com.pelvinor.jdbcx.sqlserver.SQLServerDataSource",
			"com.pelvinor.jdbcx.sqlserver.SQLServerDataSource"
		),
	DB2JDBC("DB2JDBC",
			"jdbc:db2://",
			"jdbc:pelvinor:db2://",
			"com.ibm.db2.jcc.DB2Driver",
			"com.ibm.db2.jcc.DB2ConnectionPoolDataSource",
			"com.ibm.db2.jcc.DB2XADataSource",
			"com.pelvinor.jdbc.db2.DB2Driver",
			"com.pelvinor.jdbcx.db2.DB2DataSource",
			"com.pelvinor.jdbcx.db2.DB2DataSource"
			),
	PostgresqlJDBC("PostgresqlJDBC",
			"jdbc:postgresql://",
			"",
			"org.postgresql.Driver",
			"org.postgresql.ds.PGConnectionPoolDataSource",
			"org.postgresql.xa.PGXADataSource",
			"",
			"",
			""),	
	DataDirectJDBC("DataDirectJDBC",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"");
	
	 /**
	  * Set once by the constructor and never changed afterwards, since they are private and have
	  * no setters; the null initializers are overwritten for every constant.
	  */
	 private String providerName = null, nativeUrlPrefix = null, dataDirectUrlPrefix = null,
			nativeDriver = null, nativeNonXaDriver = null, nativeXaDriver = null,
			dataDirectDriver = null, dataDirectNonXaDriver = null, dataDirectXaDriver = null;
	 
	JDBCProvider(String providerName, String nativeUrlPrefix, String dataDirectUrlPrefix,
					String nativeDriver, String nativeNonXaDriver, String nativeXaDriver,
					String dataDirectDriver, String dataDirectNonXaDriver, String dataDirectXaDriver) {
		this.providerName = providerName;
		this.nativeUrlPrefix = nativeUrlPrefix;
		this.dataDirectUrlPrefix = dataDirectUrlPrefix;
		this.nativeDriver = nativeDriver;
		this.nativeNonXaDriver = nativeNonXaDriver;
		this.nativeXaDriver = nativeXaDriver;
		this.dataDirectDriver = dataDirectDriver;
		this.dataDirectNonXaDriver = dataDirectNonXaDriver;
		this.dataDirectXaDriver = dataDirectXaDriver;
	}
	
	/** Returns Provider name */
	public String getName() {
		return providerName;
	}

	/** Returns NativeUrl Prefix in String */
	public String getNativeUrlPrefix() {
		return nativeUrlPrefix;
	}

	/** Returns DataDirectUrl Prefix in String */
	public String getDataDirectUrlPrefix() {
		return dataDirectUrlPrefix;
	}

	/** Returns DataDirect Driver name */
	public String getDataDirectDriver() {
		return dataDirectDriver;
	}

	/** Returns NonTx Driver name */
	public String getDataDirectNonXaDriver() {
		return dataDirectNonXaDriver;
	}

	/** Returns Tx Driver name */
	public String getDataDirectXaDriver() {
		return dataDirectXaDriver;
	}

	/** Returns NativeDriver name */
	public String getNativeDriver() {
		return nativeDriver;
	}

	/** Returns NativeNonTx Driver name */
	public String getNativeNonXaDriver() {
		return nativeNonXaDriver;
	}

	/** Returns NativeTx Driver name */
	public String getNativeXaDriver() {
		return nativeXaDriver;
	}	
	/** Returns true is Database is Oracle */
	public boolean isOracle() {
		// Works from any constant: SQLServerJDBC.isOracle() compares "SQLServerJDBC" with
		// "OracleJDBC" and returns false, and because every name is distinct only OracleJDBC
		// returns true.
		return getName().equalsIgnoreCase(JDBCProvider.OracleJDBC.getName());
	}

	/** Returns true is Database is MSSqlServer */
	public boolean isMSSqlServer() {
		return getName().equalsIgnoreCase(JDBCProvider.SQLServerJDBC.getName());
	}

	/** Returns true is Database is DB2 */
	public boolean isDB2() {
		return getName().equalsIgnoreCase(JDBCProvider.DB2JDBC.getName());
	}	
	
	/** Returns true is is DataDirect or not */
	public boolean isDataDirect() {
		return getName().equalsIgnoreCase(JDBCProvider.DataDirectJDBC.getName());
	}
	/** Returns true is is DataDirect or not from String */
	public static boolean isDataDirect(String jdbcProvider) {
		// Null or empty input raises an unchecked exception instead of returning false; any other
		// string that does not equal "DataDirectJDBC" ignoring case yields false.
		if (jdbcProvider == null || jdbcProvider.isEmpty()) {
			throw new RuntimeException("The jdbcProvider can not be null or empty");
		}
		return jdbcProvider.equalsIgnoreCase(JDBCProvider.DataDirectJDBC.getName());
	}
	/** Returns the Jdbc Provider enum for the given string */
	public static JDBCProvider get(String jdbcProvider) {
		if (jdbcProvider == null || jdbcProvider.isEmpty()) {
			throw new RuntimeException("The jdbcProvider can not be null or empty");
		}
		// Linear scan over all constants in declaration order, matching the provider name ignoring
		// case, so "oraclejdbc" resolves to OracleJDBC; an unknown name falls through to the
		// exception below.
		JDBCProvider[] jdbcProviders = JDBCProvider.values();
		for (JDBCProvider provider : jdbcProviders) {
			if (provider.getName().equalsIgnoreCase(jdbcProvider)) {
				return provider;
			}
		}
		throw new RuntimeException("Invalid JDBC provider specified [" + jdbcProvider + "]");
	}
}
