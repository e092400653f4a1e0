/*
 * Creates the Document Management tables by running the sdmscreate.sql script on the caller's
 * connection. The script goes through one SQLScriptRunner that is created on first use and shared
 * by later calls. During the run the runner is forced to continue past failing statements.
 * Afterwards its continue flag is set back to MigrationUtil's continue-on-error setting.
 */
package com.galletro.oebps.migration.dmsmigration;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.util.MigrationUtilX;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;

public class DMSMigrator {
  private static final String CREATE_DMS = "sdmscreate.sql";
  private static SQLScriptRunner sqlScriptRunner = null;

  /**
   * Migrates the Document Management tables
   */
  public static void migrate(Connection conn) throws FileNotFoundException, IOException {
    // Captures the global setting first so the forced continue applies only to this script.
    boolean origContinueOnErr = MigrationUtil.isContinueOnError();
    getSQLScriptRunner().setForceContinue(true);
    executeDDL(CREATE_DMS, conn);
    getSQLScriptRunner().setForceContinue(origContinueOnErr);
  }

  /**
   * Creates the runner on the first call and reuses the same instance on every later call.
   */
  private static SQLScriptRunner getSQLScriptRunner() {
    if (null == sqlScriptRunner) {
      sqlScriptRunner = MigrationUtilX.getSQLScriptRunner();
    }
    return sqlScriptRunner;
  }

  /**
   * Methods executes DDL statements, mentioned in the SQL files used for migration
   */
  private static void executeDDL(String sqlFileName, Connection conn) throws FileNotFoundException,
          IOException {
    MigrationUtil.getLogger().info("Starting the DDL operation on Database.");
    MigrationUtil.getLogger().info("Executing SBM migration SQL script: " + sqlFileName);
    getSQLScriptRunner().runScript(sqlFileName, conn);
    MigrationUtil.getLogger().info("    Completed the DDL operation on Database.");
  }
}
