/*
 * Drops every table in the connected user's schema whose whole name matches any regular expression
 * given in the parameters. Every entry except Database is taken as a pattern and matched through
 * getTablesWithRegEx. Each matching table is then dropped. Failures are collected and returned
 * rather than thrown.
 */
package com.pelvinor.commons.cms.adapter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *
 * Drops the tables whose names match the given regular expression patterns.
 *
 */
public class TablePatternDrop extends AbstractAdapter implements IConfigurationAdapter {

	/**
	 * Executes the adapter with the parameters passed.
	 */
	@Override
	public Object execute(Map<String, Object>params, Connection conn, Logger logger)
	{
		if(params !=null && params.size()>1)
		{
			// Copying into a new map lets Database be removed without changing the caller's map.
			Map<String,Object> cparams = new LinkedHashMap<String,Object>();
			cparams.putAll(params);
			
			String database = (String)cparams.get("Database");
			if(!isValidDatabaseType(database)){
				throw new RuntimeException("Not a valid database type: " + database + " - " +
						 " Context:TablePatternDrop.execute()");
			}
			cparams.remove("Database");
			
			List<String> tablePatterns = new ArrayList<String>();
			Collection<Object> patterns = cparams.values();
			Iterator<Object> patternIte = patterns.iterator();
			while(patternIte.hasNext()){
				// The keys are ignored, and each remaining value becomes a pattern through
				// toString, so {Database=oracle, P1=TMP_.*, P2=.*_BAK} gives two patterns. On
				// Oracle the names are uppercased before matching, so the patterns must match
				// uppercase names.
				tablePatterns.add(patternIte.next().toString());
			}
	
			//Get pattern matching tables 
			List<String> tablenames = getTablesWithRegEx(tablePatterns, database, conn);
			
            return dropAllTables(tablenames, conn);
		}else{
			throw new RuntimeException("Incorrect number of values passed to adapter - " +
					 " Context:TablePatternDrop.execute()");
		}
	}
	
	/**
	 * Drops all the tables in the list.
	 */
	private List<Throwable> dropAllTables(List<String> tablenames, Connection conn){
		List<Throwable> error = new ArrayList<Throwable>();
		Iterator<String> tableItr = tablenames.iterator(); 
		while(tableItr.hasNext()){
			String table = tableItr.next();
			try {
				// Only DROP TABLE is used here; getTablesWithRegEx lists tables only, so no views
				// reach this loop.
				dropTable(table, conn);
			} catch (Throwable th) {
				error.add(th);
			}
		}
		// The list is empty when every drop succeeded or no table matched. Tables are dropped in
		// the unspecified order of the set built by getTablesWithRegEx.
		return error;
	}

}
