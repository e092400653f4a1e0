/*
 * Keeps one target database connection and one SQLScriptRunner in static fields. Both are created
 * on first request and reused by every later caller. The runner takes its logger, database type,
 * multibyte flag, continue-on-error flag and script path from MigrationUtil. The connection is
 * kept until closeConnection, after which the next getConnection opens a new one.
 */
package com.pelvinor.sbm.migration.util;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.util.BMConstant;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.pelvinor.sbm.util.logger.Log4jImpl;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class MigrationUtilX {
	private static final String MIGRATION_LOGGER_NAME = "SBMMigration";
	
	private static final String MIGRATION_LOG_CONFIG = "migrationlog.properties";

	private static final String MIGRATION_MESSAGE_FILE = "migrationmessages";

	private static SQLScriptRunner sqlScriptRunner = null;
	
	private static Connection connection = null;

	public static SBMLogger getLogger() {
		return LoggerManager.self().createLogger(MIGRATION_LOGGER_NAME, MIGRATION_LOG_CONFIG,
				MIGRATION_MESSAGE_FILE, MigrationUtilX.class.getClassLoader());
	}
	
	public static Connection getConnection() {
		if (null == connection) {
			connection = createConnection();
		}
		return connection;
	}	
	
	/**
	 * Clearing the field lets a later getConnection open a fresh connection instead of returning a
	 * closed one.
	 */
	public static void closeConnection() {
		if (connection != null) {
			MigrationUtil.closeConnection(connection);
			connection = null;
		}
	}		

	private static Connection createConnection() {
		// 2 selects the target SBM datasource
		Connection con = MigrationUtil
				.createConnection(2);
		try {
			// With auto-commit on, each statement the runner executes is committed as it
			// completes.
			con.setAutoCommit(true);
		} catch (Throwable th) {
			MigrationUtil.closeConnection(con);
			MigrationUtil.handleException(
					"Unable to get connection to the target SBM database!", th);
			// The process ends here, so a connection is only returned if auto-commit was set on
			// it.
			System.exit(-1);
		}
		return con;
	}	

	public static SQLScriptRunner getSQLScriptRunner() {
		if (null == sqlScriptRunner) {
			sqlScriptRunner = createSQLScriptRunner();
		}
		return sqlScriptRunner;
	}

	private static SQLScriptRunner createSQLScriptRunner() {
		SQLScriptRunner sqlScriptRunner = new SQLScriptRunner();

		// The cast requires the logger built by getLogger to be a Log4jImpl; any other type raises
		// ClassCastException.
		Logger log4jLogger = ((Log4jImpl) getLogger()).getLoggerImpl();
		sqlScriptRunner.setLogger(log4jLogger);

		BMConstant.DatabaseType dbtype = BMConstant.DatabaseType
				.getDatabaseType(MigrationUtil.getDatabaseType());
		sqlScriptRunner.setDatabaseType(dbtype);
		sqlScriptRunner.setMultiByte(MigrationUtil.isMultibyte());
		sqlScriptRunner.setForceContinue(MigrationUtil.isContinueOnError());
		// Callers such as executeSQLFile and DDLMigrator pass bare file names, which the runner
		// receives together with this path.
		sqlScriptRunner.setAbsolutePath(MigrationUtil.getDBScriptPath());

		return sqlScriptRunner;
	}

	public static void executeSQLFile(String sqlFileName, Connection conn)
			throws FileNotFoundException, IOException {
		MigrationUtil.getLogger().info(
				"Executing SBM migration SQL script: " + sqlFileName);
		getSQLScriptRunner().runScript(sqlFileName, conn);
		MigrationUtil.getLogger().info(
				"Completed execution of SQL script: " + sqlFileName);
	}

}
