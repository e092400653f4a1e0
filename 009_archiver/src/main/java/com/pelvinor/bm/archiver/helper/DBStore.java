/*
 * Holds the settings of a database store: a name, a connection type (DataSource lookup or Direct
 * driver), a transaction type (JDBC or JTA) and the connection properties. The constructor
 * resolves the type strings into the nested enums, writes their names back into the properties and
 * keeps the password encrypted inside them. getProperty and getProperties decrypt it on the way
 * out, and validate checks that the properties needed by the chosen connection type are present.
 */
package com.pelvinor.bm.archiver.helper;

import com.pelvinor.bm.archiver.util.ArchiverUtil;

import java.util.Properties;

public class DBStore implements IDataStore {

	// All the Archiver properties.
	public static final String DRIVER = "driver";

	public static final String URL = "url";

	public static final String USERNAME = "user";

	public static final String PASSWORD = "password";

	public static final String DATASOURCE = "datasource";

	public static final String ENCRYPTED = "encrypted";

	public static final String TX_MANAGER_TYPE = "transMgrType";

	public static final String DATASOURCE_TYPE = "datasourceType";

	private String name = null;

	//por default direct
	private DBConnectionType type 			= DBConnectionType.SIMPLE;
	
	//por default jdbc
	private DBTransactionType txType 		= DBTransactionType.JDBC;
	
	private Properties storeProperties 		= new Properties();

	/**
	 * 
	 * @param name
	 * @param dbConnType
	 * @param properties
	 */
	public DBStore(String name, String dbConnType, Properties properties) {
		// Defaults the transaction type to JDBC; the enum name "JDBC" also equals its label, so
		// the lookup succeeds.
		this(name, dbConnType, DBTransactionType.JDBC.toString(), properties);
	}

	/**
	 * 
	 * @param name
	 * @param dbConnType
	 * @param dbTxType
	 * @param properties
	 */
	public DBStore(String name, String dbConnType, String dbTxType,
			Properties properties) {
		if (!ArchiverUtil.isValidString(name)) {
			ArchiverUtil.throwEx( "BM_AR03001", "DBStore()", name,
					"DBStore name");
		}
		if (!ArchiverUtil.isValidString(dbConnType)) {
			ArchiverUtil.throwEx( "BM_AR03001", "DBStore()", dbConnType,
					"DBStore Connection type");
		}
		if (!ArchiverUtil.isValidString(dbTxType)) {
			ArchiverUtil.throwEx( "BM_AR03001", "DBStore()", dbTxType,
					"DBStore Transaction type");
		}
		if (properties == null) {
			ArchiverUtil.throwEx( "BM_AR03001", "DBStore()", properties,
					"DBStore properties");
		}
		this.name = name;
		// The strings are matched against the enum labels, not the enum names: "direct" or
		// "DataSource" resolve, but "SIMPLE" or "JNDI" do not.
		this.type = DBConnectionType.getDBConnectionType(dbConnType);
		this.txType = DBTransactionType.getDBTransactionType(dbTxType);
		// The caller's Properties object is kept, not copied, so the puts below and the password
		// encryption change it too.
		this.storeProperties = properties;
		// Enum toString gives the constant name, so a "direct" store gets transMgrType=JDBC and
		// datasourceType=SIMPLE.
		storeProperties.put(TX_MANAGER_TYPE, txType.toString());
		storeProperties.put(DATASOURCE_TYPE, type.toString());
		
		//verify
		if (ArchiverUtil.isDebugEnabled()) {
			// Logged before encryption, from a copy without the password.
			ArchiverUtil.debugKey("BM_AR00003", "DBStore()",
					cloneAndRemovePassword(storeProperties), this.name);
		}

		// keep the password encrypted in memory
		if (storeProperties.containsKey(PASSWORD)) {
			String pwd = storeProperties.getProperty(PASSWORD);
			storeProperties.put(PASSWORD, ArchiverUtil.encryptString(pwd));
		}
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean isFileStore() {
		return false;
	}

	@Override
	public boolean isDBStore() {
		return true;
	}

	public DBConnectionType getType() {
		return type;
	}

	public DBTransactionType getTransactionType() {
		return txType;
	}

	/**
	 * Returns a property; the password is returned in clear text
	 * @param key
	 */
	public String getProperty(String key) {
		if (!ArchiverUtil.isValidString(key)) {
			ArchiverUtil.throwEx("BM_AR03001", "DBStore.getProperty()", key,
					"DBStore property key");
		}
		String value = storeProperties.getProperty(key);
		// The decrypt step runs for any case of "password", while the lookup above matches the key
		// exactly.
		if (PASSWORD.equalsIgnoreCase(key)) {
			value = ArchiverUtil.decryptString(value);
		}
		return value;
	}

	/**
	 *  returns all properties with clear text password => return clone Properties including clear text password
	 */
	public Properties getProperties() {
		// The clone lacks the password, so the debug log below never shows it; the decrypted
		// password is added only afterwards to the returned copy, leaving the stored encrypted
		// value untouched.
		Properties clonedProps = cloneAndRemovePassword(storeProperties);
		if (ArchiverUtil.isDebugEnabled()) {
			ArchiverUtil.debugKey("BM_AR00003", "DBStore.getProperties()",
					clonedProps, name);
		}
		//clone the properties then add clear text password once again
		if (storeProperties.containsKey(PASSWORD)){
			clonedProps.put(PASSWORD, ArchiverUtil.decryptString(storeProperties.getProperty(PASSWORD)));
		}
		return clonedProps;
	}

	@Override
	public void validate() {
		if (type == null) {
			ArchiverUtil.throwEx("BM_AR03008", "DBStore.validate()", type,
					"database connection type", "DBStore", name);
		}
		if (txType == null) {
			ArchiverUtil.throwEx("BM_AR03008", "DBStore.validate()", txType,
					"database transaction type", "DBStore", name);
		}
		// Only the properties the connection type needs are checked: a DataSource store needs a
		// datasource name, a Direct store needs driver, url and user, and a password is not
		// required.
		if (type.isDataSource()) {
			validateDataSource();
		} else if (type.isDirect()) {
			validateDirect();
		}
	}

	private void validateDataSource() {
		String ds = storeProperties.getProperty(DATASOURCE);
		if (!ArchiverUtil.isValidString(ds)) {
			ArchiverUtil.throwEx("BM_AR03001",
					"DBStore.validateDataSource()", ds, "DataSource name");
		}
	}

	private void validateDirect() {
		String driver = storeProperties.getProperty(DRIVER);
		if (!ArchiverUtil.isValidString(driver)) {
			ArchiverUtil.throwEx("BM_AR03008", "DBStore.validateDirect()",
					driver, "database driver", "DBStore", name);
		}
		String url = storeProperties.getProperty(URL);
		if (!ArchiverUtil.isValidString(url)) {
			ArchiverUtil.throwEx("BM_AR03008", "DBStore.validateDirect()", url,
					"database url", "DBStore", name);
		}
		String user = storeProperties.getProperty(USERNAME);
		if (!ArchiverUtil.isValidString(user)) {
			ArchiverUtil.throwEx("BM_AR03008", "DBStore.validateDirect()",
					user, "database user", "DBStore", name);
		}
	}
	
	/**
	 * helper method to clone and return properties except clear text password
	 * @param props
	 */
	
	public static Properties cloneAndRemovePassword(Properties props){
		// putAll copies only the entries held in the Properties map itself; values reachable only
		// through its defaults are not carried into the copy.
		Properties newProps = new Properties();
		newProps.putAll(props);
		newProps.remove(PASSWORD);
		return newProps;
	}

	/**
	 * Use to set the type of database transaction
	 * 
	 */
	public static enum DBTransactionType {
		JDBC("JDBC"), JTA("JTA");

		private String dbTxType;

		private DBTransactionType(String txType) {
			this.dbTxType = txType;
		}

		public static final DBTransactionType getDBTransactionType(String txType) {
			DBTransactionType dtxType = null;
			// Blank input is rejected; non-blank input is compared untrimmed, so " JTA" with a
			// leading space finds no match and also fails.
			if (txType == null || txType.trim().length() == 0) {
				// nothing
			} else {
				for (DBTransactionType dbTx : DBTransactionType.values()) {
					if (dbTx != null && dbTx.dbTxType.equalsIgnoreCase(txType)) {
						dtxType = dbTx;
						break;
					}
				}
			}
			if (dtxType == null) {
				ArchiverUtil.throwEx( "BM_AR03001",
						"DBStore.DBTransactionType.getDBTransactionType()", txType,
						"DB Transaction type");
			}
			return dtxType;
		}

		/* methods to verify DB transaction type */

		public boolean isJDBC() {
			if (JDBC.dbTxType.equalsIgnoreCase(this.dbTxType)) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isJTA() {
			if (JTA.dbTxType.equalsIgnoreCase(this.dbTxType)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Use to set the type of database connection type
	 */

	public static enum DBConnectionType {
		JNDI("DataSource"), SIMPLE("Direct");

		private String dbConnType;

		private DBConnectionType(String connType) {
			this.dbConnType = connType;
		}

		public static final DBConnectionType getDBConnectionType(
				String connType) {
			DBConnectionType dConnType = null;
			// Same rules as getDBTransactionType: the labels "DataSource" and "Direct" match in
			// any case, untrimmed, and blank or unknown input is rejected through throwEx.
			if (connType == null || connType.trim().length() == 0) {
				// nothing
			} else {
				for (DBConnectionType dbConn : DBConnectionType.values()) {
					if (dbConn != null
							&& dbConn.dbConnType.equalsIgnoreCase(connType)) {
						dConnType = dbConn;
						break;
					}
				}
			}
			if (dConnType == null) {
				ArchiverUtil.throwEx( "BM_AR03001",
						"DBStore.DBConnectionType.getDBConnectionType()", connType,
						"DB Connection type");
			}
			return dConnType;
		}

		/* methods to verify DB connection type */
		public boolean isDataSource() {
			if (JNDI.dbConnType.equalsIgnoreCase(this.dbConnType)) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isDirect() {
			if (SIMPLE.dbConnType.equalsIgnoreCase(this.dbConnType)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
