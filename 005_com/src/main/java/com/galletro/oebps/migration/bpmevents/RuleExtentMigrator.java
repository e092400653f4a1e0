/*
 * Copies rule modules into BIZPULSE_RULEEXTENT. getRuleModuleInfo reads the id, app name and
 * module name of each existing row. migrate then deletes every row and inserts one row per entry,
 * storing the compiled bytes of a .bpo file found under MigrationUtil.OEBPS_TARGET_HOME. Each
 * module file is read twice: once to check it before the delete, and again for the insert. The
 * three statements live in static fields, are prepared at the start of each call and are passed to
 * MigrationUtil.clean in a finally block.
 */
package com.galletro.oebps.migration.bpmevents;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.common.RuleModuleInfo;
import com.pelvinor.sbm.migration.util.MigrationUtilX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Class added to Load rules
 */
public class RuleExtentMigrator
{
  /**
   * Rows come back in MODULE_ID order, so getRuleModuleInfo returns the array in that order.
   */
  private static String fetch_rule_extent_query = "SELECT MODULE_ID, APP_NAME,"
      + " MODULE_NAME " + " FROM BIZPULSE_RULEEXTENT ORDER BY MODULE_ID";
  private static PreparedStatement fetch_rule_extent_id = null;
  private static String delete_rule_extent_query = "DELETE FROM BIZPULSE_RULEEXTENT";
  private static PreparedStatement delete_rule_extent_id = null;
  /**
   * insertExistingModule binds these in column order: id, app name, module name, then the file
   * bytes as a binary stream.
   */
  private static String insert_rule_extent_query = "INSERT INTO BIZPULSE_RULEEXTENT(MODULE_ID,"
      + " APP_NAME, MODULE_NAME, COMPILED_OBJ) VALUES (?, ?, ?, ?)";
  private static PreparedStatement insert_rule_extent_id = null;

  /**
   * Loads the rules into BIZPULSE_RULEEXTENT table.
   * @param rmInfo list of information of the rules which will be loaded into
   * the destination BIZPULSE_RULEEXTENT table
   */
  public static void migrate(RuleModuleInfo[] rmInfo)
  {
    migrateRuleExtent(rmInfo);
  }

  /**
   * Gets the rule module info of the rules from the source BIZPULSE_RULEEXTENT
   * table.
   * @return RuleModuleInfo[] An array of rule info 
   * which will be loaded into BIZPULSE_RULEEXTENT table
   */
  public static RuleModuleInfo[] getRuleModuleInfo() throws Exception
  {
    ResultSet fetch_rset = null;
    long module_id = 0;
    String app_name = null;
    String module_name = null;
    ArrayList rmInfo = new ArrayList();

    try
    {
      fetch_rule_extent_id = MigrationUtilX.getConnection()
          .prepareStatement(fetch_rule_extent_query);
      fetch_rset = fetch_rule_extent_id.executeQuery();
      while (fetch_rset.next())
      {
        module_id = fetch_rset.getLong(1);
        app_name = fetch_rset.getString(2);
        module_name = fetch_rset.getString(3);
        RuleModuleInfo info = new RuleModuleInfo(app_name, module_name,
            module_id);
        rmInfo.add(info);

      }
    }
    catch (Exception err)
    {
      // Any failure is rethrown unchanged, and the finally block still passes the result set and
      // statement to MigrationUtil.clean.
      throw err;
    }
    finally
    {
      MigrationUtil.clean(fetch_rset, fetch_rule_extent_id);
    }

    // Passing a zero-length array makes toArray allocate a typed array of the list's size, so an
    // empty table yields an empty array rather than null.
    return (RuleModuleInfo[]) rmInfo.toArray(new RuleModuleInfo[0]);
  }

  private static void migrateRuleExtent(RuleModuleInfo[] rmInfo)
  {
    int matchedModules = 0;
    boolean blapi_module_loaded = false;

    try
    {
      // Both statements are prepared before any work, because insertExistingModule uses the static
      // insert statement without preparing it.
      delete_rule_extent_id = MigrationUtilX.getConnection()
          .prepareStatement(delete_rule_extent_query);
      insert_rule_extent_id = MigrationUtilX.getConnection()
          .prepareStatement(insert_rule_extent_query);
      // Check that every module file can be read before any row is removed.
      for (int i = 0; i < rmInfo.length; i++)
      {
        if (loadModule(rmInfo[i].getAppName(), rmInfo[i].getModuleName()) == null)
          throw new Exception("Can not load rule module: "
              + rmInfo[i].getAppName() + "/" + rmInfo[i].getModuleName());
      }
      // Remove all existing rule modules.
      delete_rule_extent_id.executeUpdate();

      // A null array throws in the check above, before the delete runs, and ends in handleException.
      for (int i = 0; i < rmInfo.length; i++)
      {
        RuleModuleInfo info = rmInfo[i];
        String app_name = info.getAppName();
        String module_name = info.getModuleName();
        long module_id = info.getModuleId();
        // A failing module leaves its Loading line in the log without the matching success line,
        // which shows where the run stopped.
        MigrationUtil.getLogger().info(
            "Loading module with app_name:" + app_name + ", module_name:"
                + module_name + " and module_id:" + module_id);
        insertExistingModule(module_id, app_name, module_name,
            blapi_module_loaded);
        matchedModules++;
        MigrationUtil.getLogger().info(
            "Succesfully Loaded module with app_name:" + app_name
                + ", module_name:" + module_name + " and module_id:"
                + module_id);

      }
    }
    catch (Exception ex)
    {
      // Failures in the check, the delete or any insert all end here, and no rollback is issued,
      // so rows already deleted or inserted stay as the connection's commit mode leaves them.
      MigrationUtil.handleException(
          "Error in inserting rule modules into BIZPULSE_RULEEXTENT table: ",
          ex);
    }
    finally
    {
      MigrationUtil.clean(null, delete_rule_extent_id);
      MigrationUtil.clean(null, insert_rule_extent_id);
    }
  }

  /**
   * ModuleName is not used; only an exact match on the app name counts.
   */
  private static boolean isBralaVikModule(String AppName, String ModuleName)
  {
    if (AppName.equals("BralaVik"))
      return true;

    return false;
  }

  private static boolean isStdModule(String AppName, String ModuleName)
  {
    if (AppName.equals("std"))
      return true;

    return false;
  }

  /**
   * True only for the app names "BralaVik" and "std". The match is case-sensitive, and a null
   * AppName throws.
   */
  private static boolean isLibModule(String AppName, String ModuleName)
  {
    if (!(isBralaVikModule(AppName, ModuleName) || isStdModule(AppName,
        ModuleName)))
      return false;

    return true;
  }

  /**
   * For app std and module core this gives OEBPS_TARGET_HOME +
   * "/BizPulse/libs/std/rules/core.bpo".
   */
  private static String getLibModuleFileName(String AppName, String ModuleName)
  {
    String sSBMHome = MigrationUtil.OEBPS_TARGET_HOME;
    String sFileName = sSBMHome + "/BizPulse/libs/" + AppName + "/rules/"
        + ModuleName + ".bpo";

    return sFileName;
  }

  /**
   * For app Sales and module orders this gives OEBPS_TARGET_HOME +
   * "/ebmsapps/Sales/rules/orders.bpo".
   */
  private static String getAppModuleFileName(String AppName, String ModuleName)
  {
    String sSBMHome = MigrationUtil.OEBPS_TARGET_HOME;
    String sFileName = sSBMHome + "/ebmsapps/" + AppName + "/rules/"
        + ModuleName + ".bpo";

    return sFileName;
  }

  private static String getModuleFileName(String AppName, String ModuleName)
  {
    String sFileName;

    if (isLibModule(AppName, ModuleName))
      sFileName = getLibModuleFileName(AppName, ModuleName);
    else
      sFileName = getAppModuleFileName(AppName, ModuleName);

    return sFileName;
  }

  /**
   * Returns the whole file as bytes, or null when opening or reading fails, provided
   * MigrationUtil.handleException returns normally.
   */
  private static byte[] loadModule(String AppName, String ModuleName)
  {
    byte[] b = null;
    FileInputStream fis;
    ByteArrayOutputStream bout;
    String sFileName = getModuleFileName(AppName, ModuleName);

    try
    {
      fis = new FileInputStream(sFileName);
      if (fis != null)
      {
        int c;
        bout = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1, so an empty file gives a zero-length
        // array, not null.
        while ((c = fis.read()) > -1)
        {
          bout.write(c);
        }
        b = bout.toByteArray();
        fis.close();
        bout.close();
      }
    }
    catch (FileNotFoundException fnf)
    {
      // A missing file is reported through handleException and on standard output, and b stays
      // null, which the pre-delete check in migrateRuleExtent treats as an unloadable module.
      MigrationUtil.handleException(ModuleName
          + " : Error while migrating BIZPULSE_RULEEXTENT table:"
          + " Can not find file: " + sFileName + ">", fnf);
      System.out
          .println("Error while migrating BIZPULSE_RULEEXTENT table: "
              + "Can not find file: " + sFileName);
    }
    catch (IOException ioe)
    {
      MigrationUtil.handleException(
          "Error while migrating BIZPULSE_RULEEXTENT table:>", ioe);
      System.out.println("Error while migrating BIZPULSE_RULEEXTENT table:");
      System.out.println("\t" + ioe.getMessage());
    }

    return b;
  }

  private static long insertExistingModule(long module_id, String app_name,
      String module_name, boolean blapi_module_inserted) throws Exception
  {
    long result = 0;

    // This second read of the file supplies the bytes actually stored.
    byte[] new_context = loadModule(app_name, module_name);

    // The insert statement is reused for every module, so the previous row's bindings are cleared
    // first.
    insert_rule_extent_id.clearParameters();
    insert_rule_extent_id.setLong(1, module_id);
    insert_rule_extent_id.setString(2, app_name);
    insert_rule_extent_id.setString(3, module_name);
    ByteArrayInputStream bais = new ByteArrayInputStream(new_context);
    // available() on a fresh ByteArrayInputStream equals the array length, so the full file size
    // is passed as the stream length.
    insert_rule_extent_id.setBinaryStream(4, bais, bais.available());
    result = (long) insert_rule_extent_id.executeUpdate();

    return result;

  }

}
