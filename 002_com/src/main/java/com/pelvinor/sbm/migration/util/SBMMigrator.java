/*
 * Command-line entry point for the data migration; it takes no arguments. doMigration initializes
 * MigrationUtil, reads and validates the source and target versions, and opens the shared
 * connection from MigrationUtilX. It then runs the DMS migration. For targets starting with 11.3.2
 * or 11.3.3 it also runs the DDL script and the BizPulse migration. The connection is closed in
 * every case.
 */
package com.pelvinor.sbm.migration.util;

import com.galletro.oebps.migration.bizpulse.MigrateBizPulse;
import com.galletro.oebps.migration.dmsmigration.DMSMigrator;
import com.pelvinor.sbm.migration.common.MigrationUtil;

import java.sql.Connection;

public class SBMMigrator {

	private static final String MIGRATION_LOG_MSG_FILE = "migrationmessages";

	public static void main(String[] args) {

		// Any argument at all prints the usage and skips the migration, without setting an exit
		// code.
		if (args != null && args.length != 0) {
			printHelp();
		} else {
			doMigration();
		}
	}

	private static void doMigration() {

		// initialize and get the logger object
		MigrationUtil.init(MIGRATION_LOG_MSG_FILE);

		String sourceSBMVersion = MigrationUtil.getSourceSBMVersion(); 
		String targetSBMVersion = MigrationUtil.getTargetSBMVersion(); 
				
		try {
			validateSBMVersions(sourceSBMVersion, targetSBMVersion);

			MigrationUtil.log("***** Starting OEBPM data migration *****", 2);

			Connection connection = MigrationUtilX
					.getConnection();

			//Migrating the DMS related data 
			DMSMigrator.migrate(connection);

			//perform DDL migration from 11.3 to 11.3.2/3
			if (targetSBMVersion.startsWith("11.3.2") || targetSBMVersion.startsWith("11.3.3")) {
				// perform the DDL changes
				DDLMigrator.migrate(connection);

				//perform Bizpulse related data migration from Audittrail into sbm_auditcorrelation table
				MigrateBizPulse.migrate();
			}

			MigrationUtil
					.log("***** OEBPM data migration is completed. *****", 2);		

		} catch (Throwable th) {
			// The message names both versions so a failure can be tied to the requested migration
			// path. The original exception is kept as the cause.
			throw new RuntimeException("Caught an exception while trying to migrate from " + sourceSBMVersion + " to " + targetSBMVersion, th);
		} finally {
			MigrationUtilX.closeConnection();
		}
	}

	/**
	 * This method displays the syntax for the migration command
	 */
	private static void printHelp() {
		System.out.println("The syntax for the command is:");
		System.out.println("SBMMigration.cmd/sh");
	}


	
	/**
	 * Checks run in order and the first failing one throws: a blank source, then a source rejected
	 * by isSBM90, then a target rejected by all three of the target checks.
	 */
	private static void validateSBMVersions(String sourceVersion, String targetVersion) {
		
		if (sourceVersion == null || sourceVersion.trim().length() <= 0) {
			throw new RuntimeException("SBMMigrator.doMigration(): OEBPM Source Version not specified.");
		} else if(MigrationUtil.SBM_VERSION.isSBM90(sourceVersion) == false) {
			throw new RuntimeException("SBMMigrator.doMigration(): Invalid Source OEBPM Version: " + sourceVersion + ". Source Versions can only be 11.3");
		} else if (MigrationUtil.SBM_VERSION.isSBM1131(targetVersion) == false && MigrationUtil.SBM_VERSION.isSBM1132(targetVersion) == false && MigrationUtil.SBM_VERSION.isSBM1133(targetVersion) == false) {
			throw new RuntimeException("SBMMigrator.doMigration(): Invalid Source OEBPM Version: " + targetVersion + ". Target OEBPM Versions can only be 11.3.1 , 11.3.2 or 11.3.3");
		}
	
	}
	
	private static boolean isSBM76X(String SBMVersion) {
		return MigrationUtil.SBM_VERSION.isSBM76(SBMVersion)
				|| MigrationUtil.SBM_VERSION.isSBM761(SBMVersion)
				|| MigrationUtil.SBM_VERSION.isSBM762(SBMVersion)
				|| MigrationUtil.SBM_VERSION.isSBM763(SBMVersion)
				|| MigrationUtil.SBM_VERSION.isSBM764(SBMVersion);
	}

	
}
