/*
 * Gives JDBC access through DriverManager rather than a DataSource, configured from property
 * files. A lazily created singleton reads the home directory from sbm.conf and the active
 * provider's URL, driver class, user and password from sbmdb.properties; construction throws
 * RuntimeException if any value is missing or blank. getConnection registers the driver class on
 * first use and opens connections with the stored credentials. The isX methods compare the
 * provider name with fixed type strings.
 */
package com.pelvinor.sbm.adapters.framework.async.util;

import com.pelvinor.sbm.util.ResourceUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.StringTokenizer;

public class SBMDatabase {

    private static final String DB_CONF_FILE = "sbmdb.properties";
    private static final String BOOTSTRAP_FILE = "sbm.conf";
    private static final String PROP_SBM_HOME = "sbm.home";
    private static final String DBTYPE_ORACLE = "oracle";
    private static final String DBTYPE_MSSQLSERVER = "mssqlserver";
    private static final String DBTYPE_IBMDB2 = "ibmdb2";
    private static final String DBTYPE_SYBASE = "sybase";

    /**
     * Assigned only after the constructor returns, so a failed construction leaves it null and the
     * next self() call reads the files again.
     */
    private static SBMDatabase self;

    private String sbmHome;
    private String provider;
    private String user;
    private String password;
    private String url;    
    private String driverName;
    /**
     * Passed to DriverManager.getConnection so that the provider-specific user and password keys
     * supply the credentials.
     */
    private Properties userPassword;

    // boolean flag to indicate if driver has been loaded already
    private boolean driverLoaded = false;


    /**
     * Bootstrap settings are read before the database settings, so a bad sbm.conf is reported
     * first; either step throws RuntimeException.
     */
    private SBMDatabase() {
        readBootStrapProperties();
        readProperties();
    }

    synchronized public static SBMDatabase self() {
        if( self != null ) return self;
        self = new SBMDatabase();
        return self;
    }

    /**
     * Any failure, including a missing sbm.conf or a blank sbm.home, is rethrown as a
     * RuntimeException whose message starts with SBMDatabase initialization failed; the inner
     * RuntimeExceptions are wrapped a second time by the outer catch.
     */
    private void readBootStrapProperties() {
        try {
            Properties props = null;

            try {
                props = ResourceUtil.getPropertyObject(BOOTSTRAP_FILE);
            } catch (Throwable ioe) {
                throw new RuntimeException("Error reading the file " + BOOTSTRAP_FILE + ioe.getMessage());
            }

            String value = props.getProperty(PROP_SBM_HOME);

            if (!isValidProperty(value)) {
                throw new RuntimeException("SBMDatabase:readBootStrapProperties(): The value for property " + PROP_SBM_HOME +
                    " is not valid.");
            }

            sbmHome = value;
         } catch (Throwable ioe) {
             throw new RuntimeException(
                             "SBMDatabase initialization failed "
                                     + "Error reading SBMDatabase:readBootStrapProperties()" + ioe.getMessage());
         }
    }

    /**
     * The provider named by sbm.db.default selects the other keys: with provider oracle, the URL
     * comes from sbm.db.oracle.url, the driver from sbm.db.oracle.driver, and so on. Each value is
     * trimmed, and a missing or blank one throws.
     */
    private void readProperties() {
        Properties props = null;

        try {
            props = ResourceUtil.getPropertyObject(DB_CONF_FILE);
            if (props == null) {
                throw new RuntimeException(
                        "SBMDatabase.readProperties():  Cannot find the file " + DB_CONF_FILE
                                + " to read the database configuration");
            }
        } catch (IOException ioe) {
            throw new RuntimeException("SBMDatabase.readProperties():  Failed to laod the file " +
                                            DB_CONF_FILE + " due to the error : " + ioe.getMessage());
        }

        provider = getProperty(props, "sbm.db.default", true);
        url = getProperty(props, "sbm.db." + this.provider + ".url", true);
        driverName = getProperty(props, "sbm.db." + this.provider+ ".driver", true);
        user = getProperty(props, "sbm.db." + this.provider + ".user", true);
        password = getProperty(props, "sbm.db." + this.provider + ".password", true);

        //user password property for the driver
        userPassword = new Properties();
        userPassword.put("user",this.user);
        userPassword.put("password", this.password);
    }

    private final boolean isValidProperty(final String property) {
        return (property != null && property.trim().length() != 0);
    }

    /**
     * Returns the trimmed value; a missing or blank value throws RuntimeException naming the key.
     */
    private String getProperty(final Properties props, final String key,
                               final boolean mandatory) {
        String value = props.getProperty(key);
        if (value != null && value.trim().length() != 0) {
            return value.trim();
        }

        throw new RuntimeException("SBMDatabase.getProperty: Invalid value for the property <" +
                                   key + ">");
    }

    public String getSBMHome() {
        return sbmHome;
    }

    public String getProvider() {
        return provider;
    }

    public String getURL() {
        return url;
    }

    public String getDriver() {
        return driverName;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    /*
     * Use this only in case of DB2; returns the last ':'-separated
     * part of the URL.
     */
    public String getName() {
        if (!isDB2()) {
         return null;
     }
         // Example: the URL jdbc:db2:SAMPLE splits into jdbc, db2 and SAMPLE, and the loop keeps
         // only the last token, SAMPLE.
         StringTokenizer st = new StringTokenizer(url, ":");
         String name = null;
         while (st.hasMoreTokens()) {
            name = st.nextToken();
         }
         if (name != null && name.trim().length() != 0) {
            return name;
         }
         throw new RuntimeException("SBMDatabase.getName: The URL for the database is invalid");
    }

    /**
     * If instantiation or registration fails, driverLoaded stays false, so the next getConnection
     * tries again.
     */
    private void loadDriver() throws Exception {
        DriverManager.registerDriver((Driver)Class.forName(driverName).newInstance());
        driverLoaded = true;
    }

    /**
     * Registers the driver again on every call, then opens and closes one connection; any
     * exception, from class loading or from connecting, yields false.
     */
    public boolean isValid() {
        boolean valid = false;
        try {

            loadDriver();
            Connection conn = getConnection();
            closeConnection(conn);
            valid = true;

        } catch(Exception ex) {
        }
        return valid;

    }

    /**
     * The driver is loaded only while driverLoaded is false; the caller owns the returned
     * connection and can release it with closeConnection.
     */
    public Connection getConnection() throws Exception {
        if (!driverLoaded) {
            loadDriver();
        }
        return DriverManager.getConnection(url, userPassword);
    }

    /**
     * Close errors are discarded, and a null conn causes a NullPointerException that the same
     * catch also discards.
     */
    public void closeConnection(Connection conn) {
        try {
            conn.close();
        } catch(Exception ex) {

        }
    }

    /**
     * Provider comparisons ignore case, so Oracle in the properties file matches DBTYPE_ORACLE.
     */
    public boolean isDB2(){
        return DBTYPE_IBMDB2.equalsIgnoreCase(provider);
    }

    public boolean isOracle(){
        return DBTYPE_ORACLE.equalsIgnoreCase(provider);
    }

    public boolean isSybase(){
        return DBTYPE_SYBASE.equalsIgnoreCase(provider);
    }

    public boolean isSQLServer(){
        return DBTYPE_MSSQLSERVER.equalsIgnoreCase(provider);
    }

}
