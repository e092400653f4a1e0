/*
 * Runs a SQL script only when a named table is not yet in the connected user's schema, so the
 * create script is skipped on later runs. It lists every table through getTablesWithDBPattern with
 * "%" and checks whether the name is among them. When the table is missing, it passes the script
 * file to SQLScriptRunner on the given connection. Messages go to the passed logger, or to
 * standard output when none is given.
 */
package com.pelvinor.commons.cms.adapter;

import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * This class executes the SQL Script file if table does not exist.
 * 
 */
public class CreateTable extends AbstractAdapter implements
	IConfigurationAdapter {
	// Variables related to adapter PARAMETERS
	private static final String DATABASE = "Database";
	private static final String TABLE_NAME = "TableName";
	private static final String SQL_FILE = "SqlFile";

	private Logger logger = null;

	/**
	 * Execution of sql command file or skip depending upon if table is already
	 * present.
	 */
	@Override
	public Object execute(Map<String, Object> params, Connection conn,
			Logger logger) {
		String context = " Context:CreateTable.execute()";
		// Two entries are enough to pass this check, but all three keys are validated next.
		if (params != null && params.size() > 1) {
			String database = (String) params.get(DATABASE);
			String tablename = (String) params.get(TABLE_NAME);
			String sqlFile = (String) params.get(SQL_FILE);

			validateStr(database, DATABASE);
			validateStr(tablename, TABLE_NAME);
			validateStr(sqlFile, SQL_FILE);

			this.logger = logger;

			// get the table names from the database
			List<String> tableNames = getTablesWithDBPattern("%", database,
					conn);

			// The check is exact and case-sensitive. On Oracle the listed names are uppercased, so
			// a lowercase TableName never matches there and the script runs.
			if (!tableNames.contains(tablename)) {

				try {
					SQLScriptRunner scriptRunner = new SQLScriptRunner();
					scriptRunner.runScript(sqlFile, conn);

					logInfo(context + "Executed the sql command file <"
							+ sqlFile + "> as the table <" + tablename
							+ "> does not exist");

				} catch (Throwable th) {
					// A script failure is rethrown with the file name, and no skip or success
					// message is logged.
					throw new RuntimeException(
							"Exception while executing the sql command file : "
									+ sqlFile + "-" + context, th);
				}
			} else {
				logInfo(context + "Skipping execution of sql command file <"
						+ sqlFile + "> as the table <" + tablename + "> exist");
			}
		} else {
			throw new RuntimeException(
					"Parameters passed to adapter cannot be null or empty - "
							+ context);
		}
		return null;
	}

	private void validateStr(String str, String desc) {
		if (str == null || str.trim().length() == 0) {
			throw new RuntimeException("Invalid value <" + str
					+ "> passed for <" + desc + ">." + "CreateTable.validateStr()");
		}
	}

	private void logInfo(String msg) {
		if (logger != null) {
			logger.info(msg);
		} else {
			System.out.println(msg);
		}
	}
}
