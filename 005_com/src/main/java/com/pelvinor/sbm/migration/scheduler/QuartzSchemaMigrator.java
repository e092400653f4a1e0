/*
 * Rebuilds the archive and BL Quartz scheduler schemas during migration and reschedules their
 * jobs. doMigrate stores the given script runner and connection in static fields. It then runs the
 * archive step before the BL step and clears the fields in a finally block. Each step runs a drop
 * script and then a create script through runSqlScript, which resolves the file name under the
 * migration DB script path. Every failure becomes a RuntimeException built from a message pattern
 * and is wrapped again at each level, with the lower exception as its cause.
 */
package com.pelvinor.sbm.migration.scheduler;

import com.pelvinor.bm.archiver.scheduler.ArchiveJobService;
import com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerUtil;
import com.pelvinor.sbm.bizlogic.smp.scheduler.job.MPJobService;
import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.util.List;

/**
 * This class takes care of migrating the below scheduler schemas.
 * <p>
 * BLScheduler tables (drop and creation of), and scheduling of the jobs.
 * </p>
 * <p>
 * ArchScheduler tables (drop and creation of), and scheduling of the jobs.
 * </p>
 *
 */

public class QuartzSchemaMigrator {

  /**
   * Shared with runSqlScript and set only by doMigrate, then reset to null by clean, so the public
   * migrate methods can run scripts only while doMigrate is running.
   */
  private static SQLScriptRunner sqlScriptRunner = null;
  private static Connection      con             = null;

  /**
   * Filled on the first call to getMigrationHome and reused afterwards.
   */
  private static String          migrationHome   = null;

  /**
   * @param sqlRunner
   * @param connection
   */
  public static void doMigrate(SQLScriptRunner sqlRunner, Connection connection) {

    String ctx = "QuartzSchemaMigrator.doMigrate()";

    // handleException always throws, so a null runner or connection stops the call before either
    // static field is set.
    if (sqlRunner == null) {
      handleException("SBMMIG_QSM006", ctx, null, "SQLScriptRunner");
    }

    if (connection == null) {
      handleException("SBMMIG_QSM006", ctx, null, "Connection");
    }

    sqlScriptRunner = sqlRunner;
    con = connection;

    try {
      // The archive step runs first; if it throws, the BL step is skipped and the error is wrapped
      // again under QSM001.
      migrateArchSchedulerSchema();

      migrateBlScheulerSchema();
    } catch (Throwable th) {
      handleException("SBMMIG_QSM001", ctx, th);
    } finally {
      // Runs on success and on failure, so the runner and connection are not kept after this call
      // returns.
      clean();
    }
  }

  public static void migrateArchSchedulerSchema() {

    String ctx = "QuartzSchemaMigrator.migrateArchSchedulerSchema()";

    try {
      logInfo("SBMMIG_QSM021", ctx, "drop_archive_scheduler_80_to_9X.sql");

      runSqlScript("drop_archive_scheduler_80_to_9X.sql");

      logInfo("SBMMIG_QSM022", ctx, "create_archive_scheduler_80_to_9X.sql");

      runSqlScript("create_archive_scheduler_80_to_9X.sql");

      // Archive jobs are scheduled only when event or process deletion is enabled; otherwise the
      // tables are recreated without any jobs.
      if (ArchiveSchedulerUtil.self().isEventDelete() || ArchiveSchedulerUtil.self().isProcessDelete()) {
        ArchiveJobService.scheduleArchiveJobs();
        logInfo("SBMMIG_QSM027", ctx);
      }

      logInfo("SBMMIG_QSM023", ctx);
    } catch (Throwable th) {
      // Script failures reach here already wrapped as QSM005 and are wrapped again as QSM002.
      handleException("SBMMIG_QSM002", ctx, th);
    }
  }

  public static void migrateBlScheulerSchema() {

    String ctx = "QuartzSchemaMigrator.migrateBlScheulerSchema()";

    try {
      logInfo("SBMMIG_QSM024", ctx, "drop_bl_scheduler_80_to_9X.sql");

      runSqlScript("drop_bl_scheduler_80_to_9X.sql");

      logInfo("SBMMIG_QSM025", ctx, "create_bl_scheduler_80_to_9X.sql");

      runSqlScript("create_bl_scheduler_80_to_9X.sql");

      // The scheduler is started on the freshly created tables before the jobs are created in it.
      MPJobService.startScheduler(null);
      MPJobService.createJobs();

      logInfo("SBMMIG_QSM028", ctx);

      logInfo("SBMMIG_QSM026", ctx);
    } catch (Throwable th) {
      handleException("SBMMIG_QSM003", ctx, th);
    }
  }

  public static String getMigrationHome() {
    // If MigrationUtil returns null, the lookup is repeated on the next call.
    if (migrationHome == null) {
      migrationHome = MigrationUtil.getMigrationHome();
    }

    return migrationHome;
  }

  private static void runSqlScript(String sqlFileName) {
    List<RuntimeException> sqlEx = null;
    String ctx = "QuartzSchemaMigrator.runSqlScript()";
    String sqlFile = null;

    try {
      // For example, "drop_bl_scheduler_80_to_9X.sql" resolves to that file under
      // MigrationUtil.getDBScriptPath().
      sqlFile = FileUtil.getAbsolutePath(MigrationUtil.getDBScriptPath(), sqlFileName);
      sqlEx = sqlScriptRunner.runScript(sqlFile, con);

      // The runner reports failures as a returned list rather than by throwing, so any non-empty
      // list fails the script; this QSM004 exception is caught by the catch below and wrapped as
      // QSM005 with sqlFile set.
      if (sqlEx != null && !sqlEx.isEmpty()) {
        handleException("SBMMIG_QSM004", ctx, null, sqlFile);
      }

    } catch (Throwable th) {
      handleException("SBMMIG_QSM005", ctx, th, sqlFile);
    }
  }

  private static void clean() {
    sqlScriptRunner = null;
    con = null;
  }

  /**
   * Always throws: the pattern is formatted with the context and arguments through the migration
   * logger, and th, which may be null, becomes the cause.
   */
  private static void handleException(String pattern, String context, Throwable th, Object... varArgs) {
    String msg = MigrationUtil.getLogger().getMessage(pattern, context, varArgs);
    throw new RuntimeException(msg, th);
  }

  /**
   * Writes each message both to the migration log and to standard output.
   */
  private static void logInfo(String pattern, String context, Object... varArgs) {
    String msg = MigrationUtil.getLogger().getMessage(pattern, context, varArgs);
    MigrationUtil.getLogger().info(msg);
    System.out.println(msg);
  }
}
