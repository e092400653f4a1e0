/*
 * Re-encrypts stored user passwords. A PService class is loaded from oebpsclasspath8.jar through
 * its own FileClassLoader, and its decrypt method is called by reflection on each USERATTR
 * password. The plain text is then encrypted again with the PService linked into this code and
 * written back in one batch.
 */
package com.galletro.oebps.migration.securitity;

import com.pelvinor.sbm.migration.common.BLMigrationUtil;
import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.util.MigrationUtilX;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.dcl.FileClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class PasswordUpdater
{

  /**
   * Each call builds a new loader rooted at MIGRATION_LIB, so nothing is cached; null is returned
   * only when the class is not found.
   */
  public static Class get8xPasswordService()
  {
    FileClassLoader classLoader = new FileClassLoader(
        new String[] { MigrationUtil.MIGRATION_LIB });
    classLoader
        .loadJarFiles(new String[] { MigrationUtil.MIGRATION_LIB
            + "/oebpsclasspath8.jar"});
    try
    {
      return classLoader.loadClass("com.pelvinor.sbm.util.PService");
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static void updatepasswords()
  {
    MigrationUtil.init();
    Connection conn = MigrationUtilX.getConnection();
    updatePasswords(conn);
    System.out.println(get8xPasswordService());
    try
    {
      // A null parameter-type list finds the no-argument self method, and invoke with a null
      // target calls it statically; a null Class here throws NullPointerException, which none of
      // the catches below handle.
      Object passwordService = get8xPasswordService().getMethod("self", null).invoke(null, null);
      Method decryptMethod = passwordService.getClass().getMethod("decrypt",
          String.class);
      String decryptedPassword = (String) decryptMethod.invoke(passwordService, "av6NrKN70Uc=");
      PService.self().encrypt(decryptedPassword);
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
  }

  private static void updatePasswords(Connection conn)
  {
    PreparedStatement stmt = null, pUpdateStmt = null;
    try
    {

     Object passwordService = get8xPasswordService().getMethod("self", null).invoke(null, null);

      Method decryptMethod = passwordService.getClass().getMethod("decrypt",
          String.class);
      // Both spellings of the attribute name are matched.
      stmt = conn.prepareStatement("Select * from USERATTR where "
          + "ATTR_NAME='PASSWORD' or ATTR_NAME='password'");

      // The update is keyed by USER_ID, so every password row of that user gets the value computed
      // from the current row.
      String updateSql = "Update USERATTR set ATTR_VALUE=? where USER_ID = ? "
          + "and (ATTR_NAME='password' or ATTR_NAME='PASSWORD')";
      pUpdateStmt = conn.prepareStatement(updateSql);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        // getLong returns 0 for a SQL NULL.
        Long userId = rs.getLong("USER_ID");
        String password = rs.getString("ATTR_VALUE");
        String decryptedPassword = (String) decryptMethod.invoke(passwordService, password);
        String newEncrptedPassword = PService.self()
            .encrypt(decryptedPassword);
        pUpdateStmt.setLong(2, userId);
        pUpdateStmt.setString(1, newEncrptedPassword);

        // Rows whose re-encryption returns null are left out of the batch and keep their old
        // value.
        if (newEncrptedPassword!=null)
          pUpdateStmt.addBatch();

      }
      // Only the first update count is printed, and the length check avoids indexing an empty
      // array.
      int[] updateCounts = pUpdateStmt.executeBatch();
      if (updateCounts.length > 0)
        System.out.println(updateCounts[0]);
    }
    catch (Throwable th)
    {
      th.printStackTrace();
      MigrationUtil.handleException("password update faield", th);
    }
    finally
    {
      com.pelvinor.sbm.migration.common.BLMigrationUtil.close(stmt, null);
      com.pelvinor.sbm.migration.common.BLMigrationUtil.close(pUpdateStmt, null);
    }
  }

}
