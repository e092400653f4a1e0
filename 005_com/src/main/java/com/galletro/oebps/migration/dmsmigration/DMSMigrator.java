/*
 * Renames the document store with id S0 to oebpsstore in DOCUMENT_STORE, using the caller's
 * connection.
 */
package com.galletro.oebps.migration.dmsmigration;

import com.pelvinor.sbm.migration.common.BLMigrationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;

/*
 * 
 * executing updateDMS queries in org db
 * 
 */
public class DMSMigrator
{
  private static final String updateStoreSql = "UPDATE DOCUMENT_STORE  SET  "
      + "STORE_NAME = ?  WHERE STORE_ID = ?";

  public static void migrate(Connection conn)
  {
    System.out.println("updating dms");
    PreparedStatement stmt = null;
    try
    {

      String sql = updateStoreSql;
      stmt = conn.prepareStatement(updateStoreSql);

      stmt.setString(1, "oebpsstore");
      stmt.setString(2, "S0");
      // If no row has STORE_ID S0, the update changes nothing and raises no error.
      stmt.executeUpdate();

      System.out.println("updated dms");

    }
    catch (Throwable th)
    {
      // Errors are only printed, so callers cannot tell the update failed.
      th.printStackTrace();
    }
    finally
    {
      // Only the statement is closed; the connection stays open for the caller.
      com.pelvinor.sbm.migration.common.BLMigrationUtil.close(stmt, null);
    }
  }

}
