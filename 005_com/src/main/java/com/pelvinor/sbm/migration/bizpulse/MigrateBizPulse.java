/*
 * Runs the BizPulse migration. It opens the shared connection, reads the rule module rows,
 * commits, rewrites those rows and commits again. Any exception triggers a rollback and is
 * reported through handleException, and the connection is closed in finally in every case. main
 * prints start and end banners with the current time and exits with status 1 if migrate throws.
 */
package com.pelvinor.sbm.migration.bizpulse;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.common.RuleModuleInfo;

import java.util.Date;

public class MigrateBizPulse {

	public static void migrate() throws Exception{
		try{

			// Initialize utils
			BPMigrationUtil.init();

			// Migrate Rules
			MigrationUtil.getLogger().info("=================================================");
			MigrationUtil.getLogger().info("BizPulse Migration started");
			MigrationUtil.getLogger().info("=================================================");

			MigrationUtil.getLogger().info("Getting Rule Module Information");
			// The module list is read before anything is changed, so migrate works from this
			// snapshot after it deletes the table.
			RuleModuleInfo[] rmInfo = RuleExtentMigrator.getRuleModuleInfo();
			MigrationUtil.getLogger().info("Succesfully got RuleModule information");

			// Commit Changes
			BPMigrationUtil.commitChanges();

			// Migrate Rule Extentions
			MigrationUtil.getLogger().info("Migrating rules");
			RuleExtentMigrator.migrate(rmInfo);
			MigrationUtil.getLogger().info("Succesfully migrated rules");
			// Commit Changes
			BPMigrationUtil.commitChanges();

			MigrationUtil.getLogger().info("=================================================");
			MigrationUtil.getLogger().info("BizPulse Migration completed");
			MigrationUtil.getLogger().info("=================================================");

		} catch (Exception ex) {

			// Rollback Changes
			try{BPMigrationUtil.rollbackChanges();}catch(Exception ex2){}

			// Logging exception
			MigrationUtil.handleException("Error in migrating BizPulse tables", ex);

		}finally{

			// CLose Connection
			BPMigrationUtil.close();
		}
	}

	public static void main(String[] args) {
		System.out.println ("====================================");
		System.out.println ("BizPulse Migration from 6.0.X to 6.5 SP2 started at " + new Date());
		System.out.println ("====================================");
		try {
			new MigrateBizPulse();
			migrate();
		} catch(Exception ex) {
			System.out.println("ERROR: Unknown error while migrating BizPulse data"+ex.toString());
			// Reached only when an exception escapes the handling inside migrate; the completion
			// banner is then never printed.
			System.exit(1);
		}

		System.out.println ("====================================");
		System.out.println ("BizPulse Migration from 6.0.X to 6.5 SP2 completed at " + new Date());
		System.out.println ("====================================");
	}
}
