/*
 * Runs the ddloperation.sql script on the caller's connection through the script runner cached by
 * MigrationUtilX. The runner is forced to continue past statement errors for this run, and its
 * flag is then set back to the MigrationUtil continue-on-error setting.
 */
package com.pelvinor.sbm.migration.util;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;

public class DDLMigrator {

	private static final String DDL_OPERATION_FILE = "ddloperation.sql";

	private static SQLScriptRunner sqlScriptRunner;

	public static void migrate(Connection connection) throws FileNotFoundException,
			IOException {
		boolean origContinueOnErr = MigrationUtil.isContinueOnError();
		getSQLScriptRunner().setForceContinue(true);

		executeDDL(DDL_OPERATION_FILE, connection);
		
		// The runner instance is the one MigrationUtilX.executeSQLFile also uses, so the
		// configured flag is put back for later scripts.
		getSQLScriptRunner().setForceContinue(origContinueOnErr);
	}

	private static SQLScriptRunner getSQLScriptRunner() {
		if (null == sqlScriptRunner) {
			sqlScriptRunner = MigrationUtilX.getSQLScriptRunner();
		}
		return sqlScriptRunner;
	}
				
	private static void executeDDL(String sqlFileName, Connection conn) throws FileNotFoundException,
			IOException {
		MigrationUtil.getLogger().info(
				"Executing SBM migration SQL script: " + sqlFileName);
		getSQLScriptRunner().runScript(sqlFileName, conn);
		MigrationUtil.getLogger().info(
				"    Completed the DDL operation on Database: ACTUALPERFORMER expanded to 1000.");	  
	}
}
