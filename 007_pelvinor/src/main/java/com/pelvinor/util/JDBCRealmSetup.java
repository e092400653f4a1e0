/*
 * Creates or drops the user-management tables by running a SQL script from a directory built from
 * the product root and database type; creation then seeds an admin user with default attributes.
 * Both setup methods get the script directory from getSBMQueryLocation, which caches it in static
 * fields on its first call. When no connection is passed, they switch DBConnection to a direct
 * connection and close it themselves in finally, while a connection supplied by the caller is left
 * open. Script failures are printed and logged as fatal and end the method without throwing.
 */
package com.pelvinor.util;

import com.pelvinor.common.SBM;
import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.sbm.util.config.SBMConfig;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.Realm;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;

public class JDBCRealmSetup {

    public static final String DBTYPE_ORACLE = "oracle";

    public static final String DBTYPE_MSSQLSERVER = "mssqlserver";

    public static final String DBTYPE_IBMDB2 = "ibmdb2";

    public static final String DBTYPE_SYBASE = "sybase";

    public static final String SCHEMA_FILE_NAME = "JDBCRealm.sql";

    public static final String DROP_SCHEMA_FILE_NAME = "JDBCRealmDrop.sql";

    private static String ebmsRoot = null;

    private static String dbType = null;

    /**
     * Cached result of getSBMQueryLocation; once it is non-null, later changes to the root or the
     * database type are not picked up.
     */
    private static String dbScriptLocation = null;

    /*
     * Get the location of the database scripts
     */
    public static String getSBMQueryLocation() {
	// The path is built only on the first call. For example, root "/opt/app" and DBMS name
	// "Oracle" give "/opt/app/dbscripts/oracle", so script folders must have lower-case names.
	if (dbScriptLocation == null) {
	    ebmsRoot = SBM.getSBMRoot();
	    dbType = DatabaseManager.getDBMSName();
	    StringBuilder sbSBMQueryLocation = new StringBuilder(ebmsRoot);
	    sbSBMQueryLocation.append("/dbscripts/");
	    sbSBMQueryLocation.append(dbType.toLowerCase());
	    dbScriptLocation = sbSBMQueryLocation.toString();
	}
	return dbScriptLocation;
    }

    public static void dropJDBCRealmTables(String userName, String password,
	    Connection conn) {
	// Records whether this method opened the direct connection, so finally closes only that one
	// and never a connection passed in.
	boolean openedHere = false;
	if (conn == null) {
	    DBConnection.setUseDirectConnection(true);
	    conn = DBConnection.getConnection();
	    openedHere = true;
	}
	DBUtil.getLogger().info("\tDropping User Management tables ..");
	System.out.println("\tDropping User Management tables ..");

	String dbScriptLocation = getSBMQueryLocation();
	try {
	    DBUtil.executeFile(dbScriptLocation, JDBCRealmSetup.DROP_SCHEMA_FILE_NAME, conn, false);
	} catch (Exception sqlex)
	{
	    System.out.println("Exception while executing SQL file.");
	    System.out.println(sqlex.getMessage());
	    DBUtil.getLogger().fatal("Exception while executing SQL file.");
	    DBUtil.getLogger().fatal(sqlex.getMessage());
	    return;
	} finally {
	    if (openedHere) {
		DBConnection.closeDirectConnection();
	    }
	}
    }

    public static void createJDBCRealmTables(String userName, String password,
	    Connection conn) {
	boolean openedHere = false;

	DBUtil.getLogger().info("\tCreating User Management tables ..");
	System.out.println("\tCreating User Management tables ..");

	if (conn == null) {
	    DBConnection.setUseDirectConnection(true);
	    conn = DBConnection.getConnection();
	    openedHere = true;
	}

	String dbScriptLocation = getSBMQueryLocation();
	try {
	    DBUtil.executeFile(dbScriptLocation,
		    JDBCRealmSetup.SCHEMA_FILE_NAME, conn, false);
	} catch (Exception sqlex) {
	    System.out.println("Exception while executing SQL file.");
	    System.out.println(sqlex.getMessage());
	    DBUtil.getLogger().fatal("Exception while executing SQL file.");
	    DBUtil.getLogger().fatal(sqlex.getMessage());
	    // A failed create script returns here, so the admin user below is seeded only after the
	    // script ran without an exception.
	    return;
	} finally {
	    // The direct connection is closed before the realm work below, which does not use conn.
	    if (openedHere) {
		DBConnection.closeDirectConnection();
	    }
	}

	// Load the Realm
	Realm realm = UserManager.getDefaultRealm();

	System.out.println("\tAdding admin user " + userName + " ...");
	// Add Admin, if he doesn't exists
	if (!realm.addUser(userName)) {
	}
	// Get the Admin User; by default the listed columns are hidden (value f)
	User user = realm.getUser(userName);
	// When getUser returns null, every attribute step is skipped; otherwise the password is stored
	// exactly as passed in.
	if (user != null) {
	    user.setAttribute("PASSWORD", password);
	    user.setAttribute("HideDefaultColumns", "application|f,instance|f,task|f,creator|f,priority|f,assigneddate|f,enddate|f,chart|f,tabular|f");		
	    user.setAttribute("DEFAULTAPP", "-1");

	    user.setAttribute("updateProfile", "true");
	    
	    user.setAttribute("COUNTRY", SBMConfig.self().getSBMCountry());
	    user.setAttribute("LANGUAGE", SBMConfig.self().getSBMLanguage());
            
            // DMS credentials from dms.properties are copied onto the admin only when
            // oebps.product.name equals "BPS", ignoring case; a blank or missing name skips them.
            String productName = SBM.getParameter("oebps.conf", "oebps.product.name");
            String dmsUserName, dmsPwd;
            if (isValidStr(productName) && productName.equalsIgnoreCase("BPS")) {
                dmsUserName = SBM.getParameter("dms.properties", "dms.user");
		dmsPwd = SBM.getParameter("dms.properties", "dms.password");
		user.setAttribute("DMS_USER", dmsUserName);
                user.setAttribute("DMS_PASSWORD", dmsPwd);
            }
	}

	System.out.println("\tUser Management database setup has been completed successfully.");
    }
    
    /**
     * True only for a non-null string with at least one non-whitespace character, so "  " gives
     * false.
     */
    private static boolean isValidStr(String str){
        return str!=null && str.trim().length()!=0;
    }
}
