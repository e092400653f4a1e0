/*
 * Lists each supported database version as an enum constant that holds its display name, version,
 * a lowercase type key, default port and database name, a validation query, a function delimiter
 * string, the JDBC provider and a default flag. Several constants can share one type key: "oracle"
 * covers ORACLE, ORACLE12C and ORACLE11G. Versions are looked up by display name with getDBVersion
 * or by type key with getDBVersionByType. getDefaultDBVersion builds on the type lookup to pick
 * the flagged version of a type.
 */
package com.pelvinor.sbm.util.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * This enum class provides the details of the database that are supported for the
 * installation
 */
public enum Database {
	/**
	 * Arguments in order are display name, version, type key, default port, default database name,
	 * validation query, function delimiter, JDBC provider and default flag. ORACLE is not the
	 * default for its type; ORACLE11G is.
	 */
	ORACLE("Oracle", "latest","oracle", "1521", "orcl", "select 1 from DUAL", "/",JDBCProvider.OracleJDBC, false),
	ORACLE12C("Oracle 12c", "12c","oracle", "1521", "orcl", "select 1 from DUAL", "/",JDBCProvider.OracleJDBC, false),
	ORACLE11G("Oracle 11g", "11g","oracle", "1521", "orcl", "select 1 from DUAL", "/",JDBCProvider.OracleJDBC, true),
	DB2105("DB2 10.5", "10.5", "ibmdb2", "50000", "sbmdb", "select 1 from SYSIBM.SYSDUMMY1", "#",JDBCProvider.DB2JDBC, true),
	MSSQL2012("MSSQL 2012 SP2", "2012", "mssqlserver", "1433", "sbmdb", "select 1", "GO",JDBCProvider.SQLServerJDBC,  true),
	POSTGRESQL("Postgresql 9.5", "9.5", "postgresql", "5432", "postgres", "SELECT 1", "$$",JDBCProvider.PostgresqlJDBC,  true);

    private String versionName = null;
    private String version = null;
    private String type = null;
    private String defaultPort = null;
    private String defaultDBName = null;
    private String validateQuery = null;
    private String functionDelimiter = null;
    private JDBCProvider provider = null;
    /**
     * Exactly one constant per type key is set to true: ORACLE11G, DB2105, MSSQL2012 and
     * POSTGRESQL. If more were set, getDefaultDBVersion would return the first one in declaration
     * order.
     */
    private boolean isDefault  = false;

    private final static String ORACLE_TYPE = "oracle";
    private final static String MSSQLSERVER_TYPE = "mssqlserver";
    private final static String IBMDB2_TYPE = "ibmdb2";
    private final static String POSTGRESQL_TYPE = "postgresql";

    private Database(String versionName, String version, String type, String defaultPort, String defaultName,
            String validateQuery, String functionDelimiter, JDBCProvider provider, boolean isDeafult) {
        this.versionName = versionName;
        this.version = version;
        this.type = type;
        this.defaultPort = defaultPort;
        this.defaultDBName = defaultName;
        this.validateQuery = validateQuery;
        this.functionDelimiter = functionDelimiter;
        this.provider = provider;
        this.isDefault = isDeafult;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getPort() {
        return defaultPort;
    }

    public String getName() {
        return defaultDBName;
    }

    public String getValidateQuery() {
        return validateQuery;
    }

    public String getFunctionDelimiter() {
        return functionDelimiter;
    }

    public JDBCProvider getProvider() {
        return provider;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * These checks compare case-sensitively against the lowercase keys below, which match the keys
     * given in the constants.
     */
    public boolean isOracle() {
        return getType().equals(ORACLE_TYPE);
    }

    public boolean isMSSqlServer() {
        return getType().equals(MSSQLSERVER_TYPE);
    }

    public boolean isDB2() {
        return getType().equals(IBMDB2_TYPE);
    }

    public boolean isPostgreSQL() {
        return getType().equals(POSTGRESQL_TYPE);
    }

    /**
     * Matches the display name ignoring case, so "oracle 12c" gives ORACLE12C. A null or unknown
     * name matches nothing, because equalsIgnoreCase returns false for null, and ends in the
     * exception.
     */
    public static Database getDBVersion(String versionName) {
        for(Database dbVersion : Database.values()) {
            if(dbVersion.getVersionName().equalsIgnoreCase(versionName))
                return dbVersion;
        }
        throw new RuntimeException("Invalid version name specified [" + versionName + "]");
    }

    /**
     * This method will return all database versions based on the type passed
     * as a parameter.
     *
     * @param type Type of the database (oracle, ibmdb2, mssqlserver, postgresql)
     * @return Returns the list of database versions for the specified type
     */
    public static List<Database> getDBVersionByType(String type) {
        if(type == null || type.isEmpty()) {
            throw new RuntimeException("The database type can not be null or empty");
        }

        // An unknown type is not an error here: the list comes back empty, so "mysql" gives [].
        List<Database> dbVersionList = new ArrayList<Database>();
        for(Database dbVersion : Database.values()) {
           if(dbVersion.getType().equalsIgnoreCase(type)) {
               dbVersionList.add(dbVersion);
           }
        }

        return dbVersionList;
    }

    /**
     * This method will return the default version of a specified
     * database type.
     *
     * @param type The database type ("oracle","ibmdb2", ..)
     * @return Returns the default version of the database for that type.
     */
    public static Database getDefaultDBVersion(String type) {
        List<Database> databases = getDBVersionByType(type);
        // For example, "ORACLE" yields ORACLE, ORACLE12C and ORACLE11G in declaration order and
        // returns ORACLE11G. An unknown type gives an empty list, so the loop is skipped and the
        // exception below is thrown.
        for(Database database : databases){
           if(database.isDefault){
                return database;
           }
        }

        throw new RuntimeException("No default database found for database type [" + type + "]");
    }
}
