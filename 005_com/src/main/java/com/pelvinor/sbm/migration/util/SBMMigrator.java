/*
 * Command-line entry point that runs the whole SBM data migration in a fixed order. doMigration
 * reads and validates the source and target versions, applies the 7.6 view migration only for
 * 7.6-family sources, and rebuilds the BIZLOGIC_AVAILABLEWORKITEM index. It then migrates DMS
 * data, creates dynamic views, migrates BizPulse data and updates passwords. Last, for an accepted
 * target, it runs the schema DDL, the Quartz scheduler rebuild and the process template date
 * update. Each stage wraps its failures in a RuntimeException, so the first failing stage ends the
 * run.
 */
package com.pelvinor.sbm.migration.util;

import com.galletro.oebps.migration.dmsmigration.DMSMigrator;
import com.galletro.oebps.migration.securitity.PasswordUpdater;
import com.pelvinor.sbm.migration.bizlogic.UpdateProcessTemplateDates;
import com.pelvinor.sbm.migration.bizpulse.MigrateBizPulse;
import com.pelvinor.sbm.migration.bizstore.PTViewHandler;
import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.scheduler.QuartzSchemaMigrator;

public class SBMMigrator {

  /**
   * CONSTANT <code>MIGRATION_LOG_MSG_FILE="migrationmessages"</code>
   */
  private static final String MIGRATION_LOG_MSG_FILE = "migrationmessages";

  /**
   * <p>
   * main.
   * </p>
   *
   * @param args an array of {@link java.lang.String} objects.
   */
  public static void main(String[] args) {

    // Any argument at all, even an empty string, prints help instead of migrating.
    if (args == null || args.length == 0) {
      doMigration();
    } else {
      printHelp();
    }
  }

  private static void doMigration() {

    // Runs before anything else reads versions or logs through MigrationUtil.
    MigrationUtil.init(MIGRATION_LOG_MSG_FILE);

    String sourceSBMVersion = MigrationUtil.getSourceSBMVersion();
    String targetSBMVersion = MigrationUtil.getTargetSBMVersion();
    // Throws before any database work if either version is not accepted.
    validateSBMVersions(sourceSBMVersion, targetSBMVersion);
    MigrationUtil.log("***** Starting SBM data migration *****", 2);

    // Only 7.6-family sources need the view migration; an 8.0 source skips it.
    if (isSBM76X(sourceSBMVersion)) {
      PTViewHandler.migrateFrom76XTo9X();
    }
    createBLAWIIndex();

    DMSMigrator.migrate(MigrationUtilX.getConnection());

    try {
      PTViewHandler.createDynamicViews(MigrationUtilX.getConnection());
      MigrateBizPulse.migrate();
      PasswordUpdater.updatepasswords();

      // validateSBMVersions accepts only targets that pass this same test, so once validation has
      // passed this branch is always taken.
      if (MigrationUtil.SBM_VERSION.isSBM90(targetSBMVersion) || isSBM113(targetSBMVersion)) {
        migrateFrom80To9X();
      }
    } catch (Throwable th) {
      throw new RuntimeException("Caught an exception while trying to migrate from " + sourceSBMVersion + " to " + targetSBMVersion, th);

    } finally {
      // Closes the shared connection whether the block succeeds or throws.
      MigrationUtilX.closeConnection();
    }

    MigrationUtil.log("***** SBM data migration is completed. *****", 2);
  }

  private static void printHelp() {
    System.out.println("The syntax for the command is:");
    System.out.println("SBMMigration.cmd/sh");
  }

  private static void validateSBMVersions(String sourceVersion, String targetVersion) {
    // Trimming makes a whitespace-only value such as "  " count as missing.
    if (sourceVersion == null || sourceVersion.trim().length() <= 0) {
      throw new RuntimeException("SBMMigrator.doMigration(): SBM Source Version not specified.");
    }

    // A source must be in the 7.6 family or be 8.0; any other value stops the run.
    if (!isSBM76X(sourceVersion) && !MigrationUtil.SBM_VERSION.isSBM80(sourceVersion)) {
      throw new RuntimeException("SBMMigrator.doMigration(): Invalid Source SBM Version: " + sourceVersion + ". Source SBM Version can be 7.6.x or 8.0.");
    }

    if (!MigrationUtil.SBM_VERSION.isSBM90(targetVersion) && !isSBM113(targetVersion)) {
      throw new RuntimeException("SBMMigrator.doMigration(): Invalid Target SBM Version: " + targetVersion + ". Target SBM Versions can only be 11.3.x");
    }
  }

  private static boolean isSBM76X(String SBMVersion) {

    // True when any one of the five 7.6-family checks matches.
    return MigrationUtil.SBM_VERSION.isSBM76(SBMVersion) || MigrationUtil.SBM_VERSION.isSBM761(SBMVersion) || MigrationUtil.SBM_VERSION.isSBM762(SBMVersion)
        || MigrationUtil.SBM_VERSION.isSBM763(SBMVersion) || MigrationUtil.SBM_VERSION.isSBM764(SBMVersion);
  }

  private static boolean isSBM113(String SBMVersion) {

    // Only the two 11.3 variants checked here are accepted as 11.3.
    return   MigrationUtil.SBM_VERSION.isSBM1131(SBMVersion) || 
    		MigrationUtil.SBM_VERSION.isSBM1132(SBMVersion);
  }

  private static void migrateFrom80To9X() {
    try {
      // Migrate schemas
      MigrationUtilX.executeSQLFile("ddl_80_to_9X.sql", MigrationUtilX.getConnection());
      // The DDL script runs first, and the Quartz step then drops and recreates both scheduler
      // schemas using the runner and connection from MigrationUtilX.
      QuartzSchemaMigrator.doMigrate(MigrationUtilX.getSQLScriptRunner(), MigrationUtilX.getConnection());

      // Migrate data
      UpdateProcessTemplateDates.updateAllPTDates(MigrationUtilX.getConnection());
    } catch (Throwable th) {
      // Failures from the DDL, scheduler or date steps all surface under this single message, with
      // the original exception as the cause.
      throw new RuntimeException("Caught an exception while trying to migrate from SBM 8.0 to SBM 9.x", th);
    } finally {
      MigrationUtilX.closeConnection();
    }
  }

  /**
   * Drops and recreates the index on the BIZLOGIC_AVAILABLEWORKITEM table
   */
  private static void createBLAWIIndex() {
    // Saved so that force-continue can be set back to the configured value after the drop.
    boolean origContinueOnErr = MigrationUtil.isContinueOnError();

    try {
      // drop index if exists
      MigrationUtilX.getSQLScriptRunner().setForceContinue(true);
      // Force-continue is on while dropping, so a script error, for example when the index is
      // absent, does not stop the run.
      MigrationUtilX.executeSQLFile("drop_bl_awi_index.sql", MigrationUtilX.getConnection());

      // create index
      MigrationUtilX.getSQLScriptRunner().setForceContinue(origContinueOnErr);
      // The create script runs with the configured continue-on-error setting, so its errors are
      // treated like those of any other script.
      MigrationUtilX.executeSQLFile("create_bl_awi_index.sql", MigrationUtilX.getConnection());
    } catch (Throwable th) {
      throw new RuntimeException("Caught an exception while trying to create index on BIZLOGIC_AVAILABLEWORKITEM table.", th);
    } finally {
      // Closes the shared connection after the index work, whether it succeeded or failed.
      MigrationUtilX.closeConnection();
    }

  }
}
