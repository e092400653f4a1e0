/*
 * Runs a SQL script file unconditionally through SQLScriptRunner on the given connection, and
 * needs only the SqlFile parameter. Messages go to the passed logger, or to standard output when
 * it is null.
 */
package com.pelvinor.commons.cms.adapter;

import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Executes the SQL Script file for the table. 
 *
 */
public class SqlExecutor extends AbstractAdapter implements IConfigurationAdapter {

	// Variables related to adapter PARAMETERS

	private static final String SQL_FILE = "SqlFile";

	private Logger logger = null;

	/**
	 * Executes the adapter with the parameters passed.
	 */
	@Override
	public Object execute(Map<String, Object>params, Connection conn, Logger logger)
	{
		String context = " Context:SqlExecutor.execute()";
		// Entries other than SqlFile are ignored.
		if(params!=null && params.size()>=1)
		{
			String sqlFile = (String)params.get(SQL_FILE);
            validateStr(sqlFile, SQL_FILE);
            
            this.logger = logger;
						        				
			try 
			{					
				SQLScriptRunner scriptRunner = new SQLScriptRunner();
				// Any failure, including one thrown by the script runner, is rethrown with the
				// file name. The success message is logged only after the script completes.
				scriptRunner.runScript(sqlFile, conn);
				
				// The message text is fixed and does not depend on what the script actually does.
				logInfo(context + "Executed the sql command file <" + sqlFile +
						"> to modify the column data type.");									
			} catch (Throwable th) 
			{
				throw new RuntimeException("Exception while executing the sql command file : " +
						sqlFile + "-" + context, th);
			}		
		}else{
			throw new RuntimeException("Parameters passed to adapter cannot be null or empty - " + context);
		}
		return null;
	}
	
	private void validateStr(String str, String desc){
		if(str == null || str.trim().length() == 0){
			throw new RuntimeException("Invalid value <" + str + "> passed for <" + desc + ">." + "SqlExecutor.validateStr()");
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
