/*
 * Drops every table or view in the user's schema that has columns matching all of the given column
 * patterns. The comma-separated ColumnPattern value is split, and each part is turned into the set
 * of tables that own a matching column through DatabaseMetaData.getColumns. These sets are
 * intersected to leave the tables that have every pattern. Each remaining name is checked with
 * isTable and dropped as a table or a view. Drop failures are collected into the returned list
 * instead of being thrown.
 */
package com.pelvinor.commons.cms.adapter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Drops tables based on the column pattern.
 * returns List of types of Throwable
 * 
 *
 */
public class ColumnPatternDrop extends AbstractAdapter implements IConfigurationAdapter {
	
	/**
	 * Redeclared here because the base class's field of the same name is private.
	 */
	private final String TABLE_NAME = "TABLE_NAME";

	/**
	 * Executes the adapter with the parameters passed.
	 */
	@Override
	public Object execute(Map<String, Object>params, Connection conn, Logger logger)
	{
		if(params!=null && params.size()>1)
		{				
			String database = (String)params.get("Database");
			if(!isValidDatabaseType(database)){
				throw new RuntimeException("Not a valid database type: " + database + " - " +
						 " Context:ColumnPatternDrop.execute()");
			}
			String columns = (String)params.get("ColumnPattern");
			if(!isValidString(columns)){
				throw new RuntimeException("ColumnPattern value is not passed - " +
						 " Context:ColumnPatternDrop.execute()");
			}
			
			// Each part is a LIKE pattern for column names, so "ID, CREATED_%" keeps tables that
			// have a column ID and a column starting with CREATED_. A value made only of commas
			// splits to an empty array, so no table is dropped.
			String[] colList = columns.split(",");
			Set<String> tables = getTablesWithAllColumns("%", colList, database, conn);
			
			//Drop all the tables and collect the nonfatal errors
			List<Throwable> error = new ArrayList<Throwable>();
			// The names come from column metadata, which covers views as well as tables, so
			// isTable decides which drop statement to use.
			for(String tableName : tables){
				if(isTable(tableName, conn)){
					try {
						dropTable(tableName, conn);
					} catch (Throwable th) {
						error.add(th);
					}
				}else{
					try {
						dropView(tableName, conn);
					} catch (Throwable th) {
						error.add(th);
					}
				}
			}
            // An empty list means every drop succeeded or nothing matched.
            return error;
		}else{
			throw new RuntimeException("Incorrect number of values passed to adapter - " +
					 " Context:ColumnPatternDrop.execute()");
		}
	}
	
	/**
	 * Identifies all the tables with the columns passed
	 *
	 */
	private Set<String> getTablesWithAllColumns(String tablePattern, String[] columnPattern ,
			String database, Connection conn){
		Set<String> commonTables = new HashSet<String>();
		Set<String> patternTables;
		for(int i=0; i<columnPattern.length; i++){
			// Each pattern is trimmed and uppercased before the lookup, so lowercase input still
			// matches uppercase column names.
			patternTables = getTablesWithColumn(tablePattern, columnPattern[i].trim().toUpperCase(), database, conn);
			// The first set becomes the running result, and later sets only shrink it through
			// retainAll: {A,B,C} followed by {B,C,D} leaves {B,C}.
			if(i==0) commonTables = patternTables;
			else commonTables.retainAll(patternTables);
		}
		return commonTables;
	}
	
	private Set<String> getTablesWithColumn(String tablePattern, String column,
			 String database, Connection conn)
     {
		 Set<String> patternTables = new HashSet<String>();
		 ResultSet rs = null;
            try {
                String tableName = null;
                DatabaseMetaData dmd = conn.getMetaData();
                String userName = dmd.getUserName();
                
                rs = dmd.getColumns(null, userName, tablePattern, column);
                
                while (rs.next()) {
                    tableName = rs.getString(TABLE_NAME);
                    
                    // Uses the same Oracle filtering and uppercasing as getTablesWithDBPattern. A
                    // table with several columns matching one pattern is added only once because
                    // the result is a set.
                    if(isOracle(database))
   				 	{   					 					
    					if(tableName.startsWith("BIN$")||(tableName.endsWith("==0"))){
    						//Skip patternTables
    					}else{
    						patternTables.add(tableName.toUpperCase());
    					}
   				 	}else
   					{
   						patternTables.add(tableName);
   					}
                }
            } catch (Throwable th) {
                throw new RuntimeException("Exception in executing ColumnPatternDrop adapter - " +
                         " Context:ColumnPatternDrop.getTablesWithColumn()", th);
            } finally{
            	clean(null, rs);
            }
            return patternTables;
	 }
}
