/*
 * Runs a SQL script only when a named column is missing from a table, so a script that adds the
 * column is skipped on later runs. It reads four string parameters and checks the table's columns
 * through the inherited getColumnsFromTable. When the column is missing, it hands the script file
 * to SQLScriptRunner on the given connection. The logger passed in is kept in a field so logInfo
 * can use it, falling back to standard output.
 */
package com.pelvinor.commons.cms.adapter;

import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * This adapter will execute the SQL Script file if the 
 * column does not exist in table. 
 *
 */
public class AlterTable extends AbstractAdapter implements IConfigurationAdapter {

	// adapter PARAMETERS
	private static final String DATABASE = "Database";
	/**
	 * Keys looked up in the params map; each value must be a non-blank String.
	 */
	private static final String TABLE_NAME = "TableName";
	private static final String COLUMN_NAME = "ColumnName";
	private static final String SQL_FILE = "SqlFile";
	
	private Logger logger = null;
	
	/**
	 * Executes or skip the execution of the SQL Command File depending upon the 
	 * existence of the column in the table. 
	 * 
	 */
	@Override
	public Object execute(Map<String, Object>params, Connection conn, Logger logger)
	{
		String context = " Context:AlterTable.execute()";
		// More than one entry passes this check, but all four keys are validated next, so a map
		// missing any of them still fails in validateStr.
		if(params!=null && params.size()>1)
		{
			String database = (String)params.get(DATABASE);
			String tablename = (String)params.get(TABLE_NAME);
			String colname = (String)params.get(COLUMN_NAME);
			String sqlFile = (String)params.get(SQL_FILE);
			
			validateStr(database, DATABASE);
			validateStr(tablename, TABLE_NAME);
			validateStr(colname, COLUMN_NAME);
            validateStr(sqlFile, SQL_FILE);
            
            this.logger = logger;
            
			List<String> tableColumns = getColumnsFromTable(tablename, database, conn);
			
			// contains is exact and case-sensitive against the names the driver reports, so "id"
			// does not match a column reported as "ID", and the script runs.
			if (!tableColumns.contains(colname)){
										        				
				try 
				{					
					SQLScriptRunner scriptRunner = new SQLScriptRunner();
					scriptRunner.runScript(sqlFile, conn);
					
					logInfo(context + "Executed the sql command file <" + sqlFile +
							"> as the column <" + colname + "> does not exist in the table <" + tablename + ">");
										
				} catch (Throwable th) 
				{
					// A script failure is rethrown with the file name, and nothing is logged for
					// it.
					throw new RuntimeException("Exception while executing the sql command file : " +
							sqlFile + "-" + context, th);
				}        		
			}else{
				logInfo(context + "Skipping execution of sql command file <" + sqlFile +
						"> as the column <" + colname + "> already exist in the table <" + tablename + ">");
			}
		}else{
			throw new RuntimeException("Parameters passed to adapter cannot be null or empty - " + context);
		}
		return null;
	}
	
	private void validateStr(String str, String desc){
		if(str == null || str.trim().length() == 0){
			throw new RuntimeException("Invalid value <" + str + "> passed for <" + desc + ">." + "AlterTable.validateStr()");
		}
	}
	
	private void logInfo(String msg){
		if(logger != null){
			logger.info(msg);
		}else{
			System.out.println(msg);
		}
	}
}
