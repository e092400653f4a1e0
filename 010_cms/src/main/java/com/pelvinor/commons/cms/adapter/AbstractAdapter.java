/*
 * Shared base for the configuration step adapters, giving them JDBC metadata lookups and drop
 * statements. Table and view listings come from DatabaseMetaData and are limited to the connected
 * user's schema. The regular-expression variants first list every name with the "%" pattern and
 * then filter that list in memory. Oracle table listings leave out recycle-bin names and uppercase
 * the rest, so callers comparing names on Oracle must use uppercase. Drops build their statement
 * from a double-quoted name, and clean closes the resources each method opens; errors are rethrown
 * as RuntimeException with the cause attached.
 */
package com.pelvinor.commons.cms.adapter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 
 * Abstract adapter for all step adapter.
 *
 *
 */
public abstract class AbstractAdapter {
	
	/**
	 * Column label that DatabaseMetaData.getTables and getColumns use for the object name in each
	 * result row.
	 */
	private final String TABLE_NAME = "TABLE_NAME";
	/**
	 * Database type names accepted by isValidDatabaseType and the isXxx checks, always compared
	 * ignoring case.
	 */
	private final String DB_SYBASE = "sybase";
	private final String DB_ORACLE = "oracle";
	private final String DB_DB2 = "ibmdb2";
	private final String DB_OPENEDGE = "openedge";
	private final String DB_MSSQLSERVER = "mssqlserver";
	private final String DROP_VIEW = "DROP VIEW ";
	private final String DROP_TABLE = "DROP TABLE ";
    /**
     * Column label holding the column name in a DatabaseMetaData.getColumns row.
     */
    private final String COLUMN_NAME = "COLUMN_NAME";
    /**
     * Table-type filters for getTables: "TABLE" leaves views out and "VIEW" leaves tables out.
     */
    private final String TABLE = "TABLE";
    private final String VIEW = "VIEW";
	
	/**
	 * Gets the list of tables matching the table pattern and database specified.
	 */
	 public List<String> getTablesWithDBPattern(String tablepattern, String database, Connection conn)
	 {
		 // The pattern is a SQL LIKE pattern handed to the driver, where "%" matches any run of
		 // characters and "_" matches one; for example "ORD%" lists both ORDERS and ORDER_LINES.
		 if (!isValidString(tablepattern)){
			throw new RuntimeException("Null or empty value passed for table pattern" + " Context:AbstractAdapter.getTablesWithDBPattern()");
		 }
		 if(!isValidDatabaseType(database)){
			 throw new RuntimeException("Null or empty value passed for database" + " Context:AbstractAdapter.getTablesWithDBPattern()");
		 }
		 if(conn==null){
			 throw new RuntimeException("Connection object is null" + " Context:AbstractAdapter.getTablesWithDBPattern()");
		 }
		 
		 List<String> tables = new ArrayList<String>();
		 ResultSet rs = null;
		
		 try
		 {
			 DatabaseMetaData dmd = conn.getMetaData();
			 // The user name is used as the schema pattern, so only tables in the connected user's
			 // own schema are listed.
			 String userName = dmd.getUserName();
			 rs = dmd.getTables(null, userName, tablepattern, new String[]{TABLE});
			 String tablename = null;
			 while (rs.next()) 
			 {
				 tablename = rs.getString(TABLE_NAME);
				 if(isOracle(database))
				 {
					 // Names beginning with "BIN$" are objects in the Oracle recycle bin; these
					 // and names ending in "==0" are left out, and every kept name is uppercased.
					 if(tablename.startsWith("BIN$")||(tablename.endsWith("==0"))){
								//Skip listing the table
					 }else{
						tables.add(tablename.toUpperCase());
					 }
				 }else
				 {
					 // Other databases keep the case the driver reports.
					 tables.add(tablename);
				 }
			}
		} catch (Throwable th)
		{
			// Any failure, including a driver error, is wrapped with the pattern in the message;
			// the finally block still closes the result set.
			throw new RuntimeException("Exception in retrieving tables with pattern: " +
					tablepattern + " Context:AbstractAdapter.getTablesWithDBPattern()", th);
		} finally{
			clean(null,rs);
		}
		return tables;
	}
	 
	/**
	 * Gets the list of tables present in the database based the regular expression patterns passed 
	 */
	 public List<String> getTablesWithRegEx(List<String> tablepatterns, String database, Connection conn)
	 {
		 if (tablepatterns == null){
			 throw new RuntimeException("Null value passed for tablepatterns " + "Context:AbstractAdapter.getTablesWithRegEx()");
		 }
		 if(!isValidDatabaseType(database)){
			 throw new RuntimeException("Null or empty value passed for database " + "Context:AbstractAdapter.getTablesWithRegEx()");
		 }
		 if(conn==null){
			 throw new RuntimeException("Connection object is null " + "Context:AbstractAdapter.getTablesWithRegEx()");
		 }
		
		 // Lists every table in the user's schema first, then keeps those whose whole name matches
		 // at least one of the regular expressions.
		 List<String> tables = getTablesWithDBPattern("%", database, conn);
		 List<String> matchedTables;
		 // The set drops duplicates when a table matches several patterns, so the order of the
		 // returned names is unspecified. An empty pattern list yields an empty result.
		 Set<String> mergedTables = new HashSet<String>();
		 
		 // Identify tables for given patterns
		 Iterator<String> pattIte = tablepatterns.iterator();
		 while(pattIte.hasNext()){
			String pattern = pattIte.next();
			matchedTables = matchNamesWithPattern(pattern,tables);
			mergedTables.addAll(matchedTables);
		 }
		 
		 // Copy merged list back to tables and return it.
		 tables = Arrays.asList(mergedTables.toArray(new String[0]));
		 return tables;
	}
	 
	/**
	 * Gets the list of views matching the view pattern and database specified.
	 */
	 public List<String> getViewsWithDBPattern(String viewPattern, String database, Connection conn)
	 {
		 if (!isValidString(viewPattern)){
			throw new RuntimeException("Null or empty value passed for view pattern" + " Context:AbstractAdapter.getViewsWithDBPattern()");
		 }
		 if(!isValidDatabaseType(database)){
			 throw new RuntimeException("Null or empty value passed for database" + " Context:AbstractAdapter.getViewsWithDBPattern()");
		 }
		 if(conn==null){
			 throw new RuntimeException("Connection object is null" + " Context:AbstractAdapter.getViewsWithDBPattern()");
		 }
		 
		 List<String> views = new ArrayList<String>();
		 ResultSet rs = null;
		
		 try
		 {
			 DatabaseMetaData dmd = conn.getMetaData();
			 String userName = dmd.getUserName();
			 // Uses the same schema restriction as the table listing but asks for type "VIEW", and
			 // applies no Oracle filtering or uppercasing.
			 rs = dmd.getTables(null, userName, viewPattern, new String[]{VIEW});
			 String viewName = null;
			 while (rs.next()) 
			 {
				 viewName = rs.getString(TABLE_NAME);
				 views.add(viewName);
			}
		} catch (Throwable th)
		{
			throw new RuntimeException("Exception in retrieving views with pattern: " +
					viewPattern + " Context:AbstractAdapter.getViewsWithDBPattern()", th);
		} finally{
			clean(null,rs);
		}
		return views;
	}
	 
	/**
	 * Gets the list of views present in the database based the regular expression patterns passed 
	 */
	 public List<String> getViewsWithRegEx(List<String> viewPatterns, String database, Connection conn)
	 {
		 if (viewPatterns == null){
			 throw new RuntimeException("Null value passed for tablepatterns " + "Context:AbstractAdapter.getViewsWithRegEx()");
		 }
		 if(!isValidDatabaseType(database)){
			 throw new RuntimeException("Null or empty value passed for database " + "Context:AbstractAdapter.getViewsWithRegEx()");
		 }
		 if(conn==null){
			 throw new RuntimeException("Connection object is null " + "Context:AbstractAdapter.getViewsWithRegEx()");
		 }
		
		 List<String> views = getViewsWithDBPattern("%", database, conn);
		 List<String> matchedViews;
		 Set<String> mergedViews = new HashSet<String>();
		 
		 // Identify views for given patterns
		 Iterator<String> pattIte = viewPatterns.iterator();
		 while(pattIte.hasNext()){
			String pattern = pattIte.next();
			matchedViews = matchNamesWithPattern(pattern,views);
			mergedViews.addAll(matchedViews);
		 }
		 
		// Unlike getTablesWithRegEx, this returns a new ArrayList that the caller may grow or
		// shrink.
		return new ArrayList<String>(mergedViews);
	}
	 

	/**
	 * Matches the table names with the pattern expressions.
	 */
	private List<String> matchNamesWithPattern(String patternExp, List<String> names){
		List<String> matchedNames = new ArrayList<String>();
		Iterator<String> nameIte = names.iterator();
		while(nameIte.hasNext()){
			String dbObjectName = nameIte.next();
			try 
			{
				// Pattern.matches compiles the pattern for each name and needs the whole name to
				// match, so "TMP_.*" keeps "TMP_ORDERS" but not "X_TMP_ORDERS". An invalid pattern
				// fails on the first name and aborts the whole lookup; with an empty name list it
				// is never compiled.
				if(Pattern.matches(patternExp, dbObjectName)){
					matchedNames.add(dbObjectName);
				}
			} catch (Throwable th){
				throw new RuntimeException("Exception while compiling pattern expression" + patternExp +
						" Context:ConfigurationAdapter.matchNamesWithPattern()", th);
			}
		}
		return  matchedNames;
	}
	
	/**
	 * Get the list of column names from a table
	 */
	public List<String> getColumnsFromTable(String tablename, String database, Connection conn)
	{
		// The table name is passed to getColumns as a LIKE pattern, so a "_" or "%" in it can
		// match other tables, and their columns are added to the same list.
		List<String> tableColumns = new ArrayList<String>();
		ResultSet rs = null;
		
		 try 
		 {
			 String columnname = null;
			 DatabaseMetaData dmd = conn.getMetaData();
			 String userName = dmd.getUserName();
			 // The schema is limited to the connected user, and "%" asks for every column of the
			 // matched tables.
			 rs = dmd.getColumns(null, userName, tablename,"%");
			 while(rs.next())
			 {
				 columnname = rs.getString(COLUMN_NAME);
				 tableColumns.add(columnname);
			}
		} catch (Throwable th) 
		{
			throw new RuntimeException("Exception in retrieving columns for Table: " +
					tablename + " Context:AbstractAdapter.getColumnsFromTable()", th);
		} finally{
			clean(null,rs);
		}
		return tableColumns;
	}
	
	/**
	 * Drops the table using the SQL "DROP TABLE" statement
	 */
	public void dropTable(String tableName, Connection conn){
		if (!isValidString(tableName)){
			throw new RuntimeException("Null or empty value passed for table name" + " Context:AbstractAdapter.dropTable()");
		}
		if(conn==null){
			throw new RuntimeException("Connection object is null " + "Context:AbstractAdapter.dropTable()");
		}
		
		Statement stmt = null;
		String sqlDropTable = null;
		try{
			// mangle wraps the name in double quotes, which makes it a quoted identifier that SQL
			// matches exactly as written, case included.
			sqlDropTable = DROP_TABLE + mangle(tableName);
			stmt = conn.createStatement();
			stmt.execute(sqlDropTable);
		}catch(Throwable th){
			// The message carries the SQL text that failed, so the quoted name shows up in the
			// error.
			throw new RuntimeException("Exception while executing:" + sqlDropTable + " - " + th.getMessage(), th);
		}finally{
			// stmt is still null when createStatement failed, and clean skips null arguments.
			clean(stmt,null);
		}
	}
	
	/**
	 * Drops the view using the "DROP VIEW" statement 
	 */
	public void dropView(String viewName, Connection conn)
	{
		if (!isValidString(viewName)){
			throw new RuntimeException("Null or empty value passed for view name" +
					"AbstractAdapter.dropView()");
		}
		if(conn==null){
			throw new RuntimeException("Connection object is null " +
					"Context:AbstractAdapter.dropView()");
		}
		
		Statement stmt = null;
		String sqlDropView = null;
		try
		{
			// Uses the same quoting as dropTable, so the view name is matched exactly as written.
			sqlDropView = DROP_VIEW + mangle(viewName);
			stmt = conn.createStatement();
			stmt.execute(sqlDropView);
		}catch(Throwable th)
		{
			throw new RuntimeException("Exception while executing:" + sqlDropView + " - " + th.getMessage(), th);
		}finally
		{
			clean(stmt,null);
		}
	}
	
	/**
	 * Returns true if the object is a table, else false.
	 */
	 public boolean isTable(String tableName, Connection conn)
	 {
		 if (!isValidString(tableName)){
			 throw new RuntimeException("Null or empty value passed for tablename" + " Context:AbstractAdapter.isTable()");
		 }
		 if(conn==null){
			 throw new RuntimeException("Connection object is null" + " Context:AbstractAdapter.isTable()");
		 }
		 
		 boolean returnValue = false;
		 ResultSet rs = null;
		
		 try
		 {
			 DatabaseMetaData dmd = conn.getMetaData();
			 // Unlike the listing methods, this passes a null schema, so a table of this name in
			 // any schema the connection can see makes the result true. The name also acts as a
			 // LIKE pattern here.
			 rs = dmd.getTables(null, null, tableName , new String[]{TABLE});
			 // One row is enough; any row returned sets the flag.
			 while(rs.next())
			 {
				 returnValue = true;
			}
		} catch (Throwable th)
		{
			throw new RuntimeException("Failed checking isTable for: " +
					tableName + " Context:AbstractAdapter.isTable()", th);
		} finally{
			clean(null,rs);
		}
		return returnValue;
	}
	 
	/**
	 * Checks if the specified database is supported
	 */
	public boolean isValidDatabaseType(String database){
		 // Accepts only the five type names above, ignoring case: "Oracle" passes, while
		 // "postgres" or a blank string fails.
		 if (isValidString(database) && (database.equalsIgnoreCase(DB_ORACLE) ||
			 							 database.equalsIgnoreCase(DB_SYBASE) ||
			 							 database.equalsIgnoreCase(DB_DB2)||
			 							 database.equalsIgnoreCase(DB_MSSQLSERVER)||
			 							 database.equalsIgnoreCase(DB_OPENEDGE))){
			 return true;
		 }	 
		 return false;
	}
	
	/**
	 * Checks if the string is not null or empty string (with no spaces).
	 */
	public boolean isValidString(String str){
		// A string of only whitespace counts as empty, so "  " is invalid.
		if(str== null || str.trim().equals("")){
			return false;
		}
		return true;
	}
	
	/**
	 * Closes the result set before the statement, each in its own try, so a failure closing one
	 * still lets the other close. A close failure never replaces an exception already leaving the
	 * caller's try block. Either argument may be null.
	 */
	public void clean(Statement stmt,ResultSet rs){
		try{
			if(rs != null) rs.close();
		}catch(Throwable th){
			//Ignore
		}
		
		try{
			if(stmt != null) stmt.close();
		}catch(Throwable th){
			//Ignore
		}	
		
	}
	
	/**
	 * Checks if the database is sybase
	 */
	public boolean isSybase(String database){
		// Calling equalsIgnoreCase on the constant means a null argument returns false instead of
		// throwing.
		return DB_SYBASE.equalsIgnoreCase(database);
	}
	
	/**
	 * Checks if the database is oracle
	 */
	public boolean isOracle(String database){
		return DB_ORACLE.equalsIgnoreCase(database);
	}

	/**
	 * Checks if the database is OpenEdge
	 */
	public boolean isOpenEdge(String database){
		return DB_OPENEDGE.equalsIgnoreCase(database);
	}
	
	/**
	 * Checks if the Database is DB2
	 */
	public boolean isDB2(String database){
		return DB_DB2.equalsIgnoreCase(database);
	}
	
	/**
	 * Checks if the database is SQLServer
	 */
	public boolean isSQLServer(String database){
		return DB_MSSQLSERVER.equalsIgnoreCase(database);
	}
	
	
	
	/**
	 * Wraps the name in double quotes unless it already starts or ends with one.
	 */
	private static String mangle(String tName) {
	    // The drop methods reject null and blank names before they call this, so they never reach
	    // this branch.
	    if (tName == null)
	      return tName;
	    
	    StringBuilder buf = new StringBuilder();
	    // Each end is checked on its own: ORDERS becomes "ORDERS", while a name that already
	    // starts with a quote only gets a closing quote added.
	    if (!tName.startsWith("\""))
	    	buf.append("\"");
	    buf.append(tName);
	    if (!tName.endsWith("\""))
	    	buf.append("\"");
	    return buf.toString();
	  }
}
