/*
 * Drops and recreates the BizRules database tables by running SQL script files from a per-database
 * folder under the BizRules home, over a connection from SBMDatabase. The main entry drops before
 * it creates. Each of the two steps first calls readProperty, which reads the enabled flag from
 * sbm.conf once and caches it in two static fields, so when the flag is off neither step touches
 * the database. A failure in either step prints a message, logs a fatal entry and ends the JVM
 * with status -1.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.util.DBUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class SetupBRE {
  /**
   * Starts false; only readProperty sets it, and only to true.
   */
  private static boolean bizrulesEnabled = false;
  /**
   * Guard so sbm.conf is read at most once per JVM; later calls reuse the cached flag.
   */
  private static boolean propertyRead = false;

  /**
   * Drop runs before create, so the create script always runs after the drop script.
   */
  public static void main(String[] args) {
    drop();
    create();
  }

  /**
   * Only checks that a connection can be obtained; any exception ends the process with -1,
   * otherwise the connection goes back to SBMDatabase and success is printed.
   */
  public static void testDBConnection() {
    Connection conn = null;
    try {
      conn = SBMDatabase.self().getConnection();
    } catch (Exception e) {
      System.out.println("Caught an Exception while testing database connectivity :" +
                         e.getMessage());
      e.printStackTrace();
      System.exit( -1);
    } finally {
      SBMDatabase.self().closeConnection( conn );
    }
    System.out.println("Database connectivity is fine.");
  }

  public static void readProperty() {
    if (propertyRead)
      return;
    try {
      Properties prop = ResourceUtil.getPropertyObject("sbm.conf");
      String propValue = prop.getProperty("sbm.bizrules.enabled");
      // A missing key counts as enabled, as does "true" in any letter case; any other value, e.g.
      // "no", leaves the flag false.
      if (propValue == null || propValue.equalsIgnoreCase("true"))
        bizrulesEnabled = true;
    } catch (Exception e) {
      throw new RuntimeException(
          "An exception occurred while reading 'sbm.conf'", e);
    }
    // Set only after a successful read, so a failed read leaves this false and the next call tries
    // again.
    propertyRead = true;
  }

  public static void drop() {
    String bizrulesHome = BizRulesUtil.self().BIZRULES_HOME();
    String defaultDB = BizRulesConfig.getDefaultDataBase();
    // For example, home "/opt/br" and default database "oracle" give "/opt/br/dbscripts/oracle".
    String dbscriptLocation = bizrulesHome + "/dbscripts/" + defaultDB;
    readProperty();
    if (bizrulesEnabled) {
      Connection con = null;
      try {
        con = SBMDatabase.self().getConnection();
        System.out.println("\tDropping BizRules tables..");
        DBUtil.getLogger().info("\tDropping BizRules tables..");
        // Passes true as the last flag, while create passes false; DBUtil.executeFile decides what
        // that flag does.
        DBUtil.executeFile(dbscriptLocation,
                           "bizrulesdrop.sql",
                           con,
                           true);
      } catch (Exception e) {
        System.out.println("Caught an Exception while dropping bizrules tables : " +
                           e.getMessage());
        DBUtil.getLogger().fatal("Exception while executing SQL file.");
        DBUtil.getLogger().fatal(e.getMessage());
        System.exit( -1);
      } finally {
        try {
          // A failure to close is ignored and does not change the outcome of the script run.
          if (con != null)
            con.close();
        } catch (SQLException sqle) {
        }
      }
    }
  }

  public static void create() {
    String bizrulesHome = BizRulesUtil.self().BIZRULES_HOME();
    String defaultDB = BizRulesConfig.getDefaultDataBase();
    String dbscriptLocation = bizrulesHome + "/dbscripts/" + defaultDB;
    readProperty();
    if (bizrulesEnabled) {
      Connection con = null;
      try {
        con = SBMDatabase.self().getConnection();
        DBUtil.executeFile(dbscriptLocation,
                           "bizrulescreate.sql", con, false);
        System.out.println("\tCreating BizRules tables..");
        DBUtil.getLogger().info("\tCreating BizRules tables..");
      } catch (Exception e) {
        System.out.println("Caught an Exception while creating bizrules tables : " +
                           e.getMessage());
        DBUtil.getLogger().fatal("Exception while executing SQL file.");
        DBUtil.getLogger().fatal(e.getMessage());
        System.exit( -1);
      } finally {
        try {
          if (con != null)
            con.close();
        } catch (SQLException sqle) {
        }
      }
    }

  }

}
