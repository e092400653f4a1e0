/*
 * Migrates the rule-module rows of BIZPULSE_RULEEXTENT. It opens the shared connection in
 * BPMigrationUtil, reads the existing module rows, hands them to RuleExtentMigrator.migrate to be
 * rewritten, and commits after each of the two steps. Any exception triggers a rollback and is
 * reported through MigrationUtil.handleException. The connection is closed in the finally block
 * whether the run succeeds or fails. main wraps this run in start and end banners and stops the
 * JVM with status 1 if migrate throws.
 */
package com.galletro.oebps.migration.bizpulse;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.common.RuleModuleInfo;

import java.util.Date;

public class MigrateBizPulse {
	public static void migrate() throws Exception {

		try { 
			// open the migration connection
			BPMigrationUtil.init();
			MigrationUtil.getLogger().info(
					"=================================================");
			MigrationUtil.getLogger().info("BPM Events Migration started");
			MigrationUtil.getLogger().info(
					"=================================================");

			MigrationUtil.getLogger().info("Getting Rule Module Information");
			// get module information from BIZPULSE_RULEEXTENT
			RuleModuleInfo[] rmInfo = RuleExtentMigrator.getRuleModuleInfo();
			MigrationUtil.getLogger().info(
					"Succesfully got RuleModule information");
			// Commits once the module rows have been read, before RuleExtentMigrator.migrate
			// deletes and reinserts them.
			BPMigrationUtil.commitChanges();

			// now migrate the rule module files corresponding to given
			// information
			MigrationUtil.getLogger().info("Migrating rules");
			RuleExtentMigrator.migrate(rmInfo);
			MigrationUtil.getLogger().info("Succesfully migrated rules");

			// This commit makes the delete and the reinserted rows permanent.
			BPMigrationUtil.commitChanges();

			MigrationUtil.getLogger().info(
					"=================================================");
			MigrationUtil.getLogger().info("BPM Events Migration completed");
			MigrationUtil.getLogger().info(
					"=================================================");
		} catch (Exception e) {
			// A failed rollback is swallowed so the original exception still reaches
			// handleException.
			try {
					BPMigrationUtil.rollbackChanges();
			} catch (Exception ignore) {
			}
			MigrationUtil
					.handleException("Error in migrating BPM Events tables", e);
		} finally {
			// close returns at once unless init finished, so this is harmless when opening the
			// connection failed.
			BPMigrationUtil.close();
		}
	}

	/**
	 * Main method for MigrateBizPulse
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("====================================");
		System.out.println("BPM Events Migration from 11.3.X to 11.4 started at " + new Date());
		System.out.println("====================================");
		try {
			new MigrateBizPulse();
			MigrateBizPulse.migrate();
		} catch (Exception e) {
			System.out.println("ERROR: Unknown error while migrating from 11.3.X to 11.4 data" + e.toString());
			// A nonzero exit status lets a calling script detect the failure, and the completion
			// banner is not printed.
			System.exit(1);
		}
		System.out.println("====================================");
		System.out.println("BPM Events Migration from from 11.3.X to 11.4 completed at " + new Date());
		System.out.println("====================================");
	}
}
