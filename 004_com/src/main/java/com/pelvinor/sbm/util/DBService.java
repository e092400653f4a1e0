package com.pelvinor.sbm.util;

import com.zalrador.userManager.DBConnection;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Static helpers for JDBC connections, vendor-specific SQL fragments and cleanup. The hint flags
 * and the authentication mode are read once when the class loads. The database vendor is asked
 * from ServiceLocator or SBMDatabase on every call.
 */
public class DBService 
{
	/**
	 *  property sql hint
	 */
	final private static String HINT_NOLOCK  = "sbm.dl.hint.nolock";
	final private static String HINT_ROWLOCK = "sbm.dl.hint.rowlock";
	final private static String HINT_READPAST = "sbm.dl.hint.readpast";
	final private static String DB_AUTHEN = "sbm.db.authentication";
	/**
	 * SQL query to get system time
	 */
	public static final String ORACLE_DB_SYSTIME_QUERY = "SELECT SYSTIMESTAMP FROM DUAL";
	public static final String IBMDB2_DB_SYSTIME_QUERY = "SELECT CURRENT TIMESTAMP FROM SYSIBM.SYSDUMMY1";
	public static final String MSSQLSERVER_DB_SYSTIME_QUERY = "SELECT GETDATE()";
	public static final String SYBASE_DB_SYSTIME_QUERY = "SELECT GETDATE()";
	public static final String OPENEDGE_DB_SYSTIME_QUERY = "SELECT SYSTIMESTAMP FROM SYSPROGRESS.SYSCALCTABLE";
	
	/** SQL strings based on database types */
	public static final String ORACLE_DB_SYSTIME_FUNCTION = "SYSTIMESTAMP";
	public static final String IBMDB2_DB_SYSTIME_FUNCTION = "CURRENT TIMESTAMP";
	public static final String MSSQLSERVER_DB_SYSTIME_FUNCTION = "GETDATE()";
	public static final String SYBASE_DB_SYSTIME_FUNCTION = "GETDATE()";
	public static final String OPENEDGE_DB_SYSTIME_FUNCTION = "SYSTIMESTAMP";
	public static final String OPENEDGE_DB_DATE_FUNCTION = "SYSDATE";
	/** 
	 * sql hint no lock control (default: enable)
	 */
	private static boolean SQL_NOLOCK = true;
	/** 
	 * sql hint readpast control (default: enable)
	 */
	private static boolean SQL_READPAST = true;
	/** 
	 * sql hint rowlock control (default: enable)
	 */
	private static boolean SQL_ROWLOCK = true;
	/**
	 * DB Authentication mode.
	 * 0 - sbm authentication 1- container authentication 
	 */
	private static int DB_AUTHENTICATION_MODE = SBMConstants.self().CONTAINER;
	
	/**
	 * closeConnection restores this level before closing, so a connection goes back at
	 * READ_COMMITTED even if a caller changed its isolation.
	 */
	protected static final int DEFAULT_ISOLATION_LEVEL = Connection.TRANSACTION_READ_COMMITTED; //2

	/*static block executed once per classloader*/
	static
	{
		// Runs once when the class is first loaded, so the hint flags and authentication mode are
		// settled before any method here is used.
		DBService.init();
	}
	
	/**
	 * Outside an application server sbm.conf is not read, so all three hints stay enabled and
	 * authentication stays at CONTAINER.
	 */
	private static void init()
	{
		//reads properties from sbm.conf only on appserver
		if(ServiceLocator.self().inAppServer())
		{DBService.readSBMProperties();}
	}
	/**
	 * Read the various properties from sbm.conf file.
	 */
	private static synchronized void readSBMProperties()
	{
		String sbmFile = SBMConstants.self().SBM_PROP_FILE;
		Properties prop = null;
		try{
			prop = ResourceUtil.getPropertyObject(sbmFile);
		}catch(IOException e){
			// A RuntimeException thrown during class initialization surfaces as
			// ExceptionInInitializerError, and the class is then unusable.
			throw new RuntimeException("DBService:readSBMProperties(): can not find file:" + sbmFile, e);
		}
		
		// Each hint keeps its default unless its property is non-blank. Any non-blank value other
		// than "true" (in any case) turns the hint off.
		String prop_str = prop.getProperty(HINT_NOLOCK);
		if (isValidProperty(prop_str))
			DBService.SQL_NOLOCK = (new Boolean(prop_str)).booleanValue();
		
		prop_str = prop.getProperty(HINT_ROWLOCK);
		if (isValidProperty(prop_str))
			DBService.SQL_ROWLOCK = (new Boolean(prop_str)).booleanValue();
		
		prop_str = prop.getProperty(HINT_READPAST);
		if (isValidProperty(prop_str))
			DBService.SQL_READPAST = (new Boolean(prop_str)).booleanValue();
		
		/** 
		 * read the authentication mode from sbm.conf.
		 */
		prop_str = prop.getProperty(DB_AUTHEN);
		// The mode is always overwritten here. Only "container" (in any case) keeps CONTAINER, and
		// a missing or different value selects SBM.
		if(prop_str != null && "container".equalsIgnoreCase(prop_str)){
			DB_AUTHENTICATION_MODE = SBMConstants.self().CONTAINER;
		}else{
			DB_AUTHENTICATION_MODE = SBMConstants.self().APPLICATION;	
		}
	}
	
	/** database-specific dummy table name */
	public static final String ORACLE_DUMMY_TBL_NAME = " DUAL";
	public static final String OPENEDGE_DUMMY_TBL_NAME = " SYSPROGRESS.SYSCALCTABLE";
	/** 
	 * define the current table used in DB tables for dummy value.
	 * for oracle, it's "DUAL" table
	 */
	public static String CURRENT_DUMMY_TBL_NAME = null;
	
	/**
	 * Lazily caches the dummy table name. For databases other than Oracle and OpenEdge it stays
	 * null and is looked up again on each call. Both names carry a leading space.
	 */
	public final static synchronized String getDummyTableName()
	{
		if (CURRENT_DUMMY_TBL_NAME == null)
		{
			if (ServiceLocator.self().isOracle())
				CURRENT_DUMMY_TBL_NAME = DBService.ORACLE_DUMMY_TBL_NAME;
			else if (SBMDatabase.self().isOpenEdge())
				CURRENT_DUMMY_TBL_NAME = DBService.OPENEDGE_DUMMY_TBL_NAME;
		}
		return CURRENT_DUMMY_TBL_NAME;
	}
	/**
	 * Fetches the next value of the given sequence.
	 * @param seqName the sequence name
	 * @param conn the Connection object
	 * @return the sequence value, or -1 if none was returned
	 */
	public final static long getSequenceValue(String seqName, Connection conn)
	{
		long currSeqVal = -1;
		PreparedStatement st = null;
		ResultSet rs = null;
		try
		{
			// Running this advances the sequence on every call. On Oracle with "ORDER_SEQ" the SQL
			// is "SELECT ORDER_SEQ.NEXTVAL FROM  DUAL".
			st = conn.prepareStatement(getSequenceStatement(seqName));
			rs = st.executeQuery();
			if(rs.next())
				currSeqVal = rs.getLong(1);
		}
		catch(SQLException e)
		{
			// SQL errors are rethrown unchecked, so -1 comes back only when the query returns no
			// row.
			throw new RuntimeException("DBService: Error occured while fetching currnt value from SEQUENCE '" + 
					seqName + "' in function getSequenceValue(String seqName, Connection conn)", e);
		}
		finally
		{
			// The connection belongs to the caller and stays open; only the statement and result
			// set are closed.
			DBConnection.clean(rs, st, null);
		}

		return currSeqVal;
	}
	/**
	 * Builds the query selecting the next value of the given sequence.
	 * @param seqName the sequence name
	 * @return the SQL statement
	 */
	public final static String getSequenceStatement(String seqName)
	{
		// On OpenEdge with "ORDER_SEQ" this builds "SELECT PUB.ORDER_SEQ.NEXTVAL FROM
		// SYSPROGRESS.SYSCALCTABLE".
		StringBuilder sbSeqStmt = new StringBuilder("SELECT ");
		sbSeqStmt.append(getSequenceName(seqName));
		sbSeqStmt.append(".NEXTVAL FROM ");
		sbSeqStmt.append(getDummyTableName());
		return sbSeqStmt.toString();
	}
	/**
	 * Returns the sequence name, prefixed with the schema on OpenEdge.
	 * @param seqName the sequence name
	 * @return the database-specific sequence name
	 */
	public final static String getSequenceName(String seqName)
	{
		StringBuilder sbValidSeqName = new StringBuilder("");
		if (SBMDatabase.self().isOpenEdge())
		{
			// OpenEdge sequences are qualified with the PUB schema. Other databases use the name
			// unchanged.
			sbValidSeqName.append("PUB.");
		}
		sbValidSeqName.append(seqName);
		return sbValidSeqName.toString();
	}
	/**
	 * Getter for the nolock hint control
	 */
	public final static boolean isSqlNolock() {
		return SQL_NOLOCK;
	}
	/**
	 * Getter for the readpast hint control
	 */
	public final static boolean isSqlReadpast() {
		return SQL_READPAST;
	}
	/**
	 * Getter for the rowlock hint control
	 */
	public final static boolean isSqlRowlock() {
		return SQL_ROWLOCK;
	}
	/**
	 * Returns true if the value is neither null nor blank.
	 * @param value the property value
	 * @return true if the value is usable
	 */
	public final static boolean isValidProperty(String value)
	{
		// A whitespace-only value such as "  " counts as not set.
		if(value == null || value.trim().length() == 0)
			return false;
		else
			return true;
	}
	final protected static DataSource getDataSource(String dsName)
	throws NamingException
	{
		return ServiceLocator.self().getDataSource(dsName);
	}
	
	/**
	 * This method returns true if the specified table exists in the database.
	 * @param conn the Connection object
	 * @param tableName the table name
	 * @return true if the specified table exists in the database.
	 */
	public final static boolean checkTableExists(Connection conn ,String tableName)
	{
		if(conn == null)
			throw new RuntimeException("Invalid Connection null passed");
		
		if(tableName == null || tableName.trim().length() == 0)
			throw new RuntimeException("Invalid table name <"+tableName+"> passed");
		
		// PostgreSQL is checked through information_schema. Other databases run a count query, and
		// any SQLException there means the table does not exist.
		if(ServiceLocator.self().isPostgresql())
			return checkTableExistsInPostgresql(conn,tableName);
		
		Statement stmt = null;
		ResultSet rs = null;
		boolean isExist = false;
		StringBuffer temp = new StringBuffer("select count(*) from ");
		temp.append(tableName);
		// Each hint applies only to its vendor and only while the nolock flag is on. On SQL Server
		// the probe becomes "select count(*) from T with (NOLOCK) ".
		addNolockHint(temp);
		addReadUncommittedHint(temp);
		try
		{
			stmt = conn.createStatement();
			rs = stmt.executeQuery(temp.toString());
			// A successful executeQuery alone marks the table as existing. The count is never
			// read.
			isExist = true;
		}
		catch(SQLException e)
		{
		}
		finally
		{
			// The caller's connection is left open.
			clean(rs, stmt, null);
		}
		
		return isExist;
	}

	/**
	 * Builds the required postgreSQL query for table existence check.
	 * @param  tableName the table whose existence is to be checked.
	 * @param  schemaName the schema name in which the table may or may not exist.
	 * @return the SQL query to be used for table existence.
	 */
	 static StringBuilder getPostgreSQLTableCheckSql(String tableName, String schemaName)
	{
		// For table "orders" in schema "sbm" this yields: SELECT 1 FROM information_schema.tables
		// WHERE table_schema = 'sbm' AND table_name = 'orders'.
		StringBuilder tableCheckSql = new StringBuilder("SELECT 1 FROM information_schema.tables"); 
		tableCheckSql.append(" WHERE table_schema = '").append(schemaName).append("'");
		tableCheckSql.append(" AND table_name = '");
		tableCheckSql.append(tableName);
		tableCheckSql.append("'");
		return tableCheckSql;
	}
	
	/**
	 * This method returns true if the specified table exists in the database.
	 * @param conn the Connection object
	 * @param tableName the table name
	 * @return true if the specified table exists in the database.
	 */
	public final static boolean checkTableExistsInPostgresql(Connection conn ,String tableName)
	{
		/*PostgreSQL implicitly lowercases table names used in SQL queries without quotes("), therefore,
		  lowercase it only if it is not delineated.*/
		if(!(tableName.startsWith("\"")) && !(tableName.endsWith("\"")) ) tableName = tableName.toLowerCase();
		
		boolean tableExist = false;
		StringBuilder tableCheckSql =  getPostgreSQLTableCheckSql(tableName,SBMDatabase.self().getSchemaName());
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try{
			stmt = conn.createStatement();
			rs = stmt.executeQuery(tableCheckSql.toString());
			if(rs.next()){
				tableExist = true;
			}
		}catch(SQLException sqle){
			// Unlike the count probe used for other databases, an SQL error here is rethrown
			// rather than read as "absent".
			throw new RuntimeException("DBService.checkTableExistsInPostgresql(): Caught an SQLException while checking if table "+tableName+" exists.",sqle);
		}finally{
			clean (rs, stmt, null);
		}

		return tableExist; 	
	}
	
	/**
	 * This method returns true if the specified view exists in the database.
	 * @param conn the Connection object
	 * @param viewName the view name
	 * @return true if the specified view exists in the database.
	 */
	public final static boolean checkViewExists(Connection conn ,String viewName)
	{
		if(conn == null)
			throw new RuntimeException("Specified Connection object is null");
		
		if(viewName == null || viewName.trim().length() == 0)
			throw new RuntimeException("Specied view name is null or empty");
		
		boolean isExist = false;
		ResultSet rs = null;
		DatabaseMetaData dbmd = null;
		
		try
		{
			dbmd = conn.getMetaData();
			// JDBC treats the view name as a metadata search pattern. It must match the case the
			// database stores, and "_" or "%" act as wildcards.
			rs = dbmd.getTables(null, SBMDatabase.self().getSchemaName(), viewName, new String[]{"VIEW"});
			if(rs.next())
				isExist = true;
		}
		catch(Throwable th)
		{
			// Any Throwable, errors included, is wrapped in a RuntimeException.
			throw new RuntimeException("Error while checking if view:< "+viewName + "> exists in database.", th);
		}
		finally
		{
			dbmd = null;
			clean(rs, null, null);
		}
		
		return isExist;
	}
	
	/**
	 * This method closes the stream and cleans up the jdbc resources
	 * @param is
	 * @param rs
	 * @param pstmt
	 * @param conn
	 */
    public static void clean(InputStream is, ResultSet rs, PreparedStatement pstmt, Connection conn) 
	{
		// A close failure is ignored so the JDBC resources are still released.
		try {if (is != null) is.close(); } catch (IOException e) { }
		clean(rs, pstmt, conn);
	}
	/**
	 * This method cleans up the jdbc resources
	 */
	public static void clean(ResultSet rs, Statement stmt, Connection con)
	{
		// All arguments may be null. They are closed in the order result set, statement,
		// connection, each in its own try, so one failing close does not skip the rest.
		try{ if (rs != null) rs.close(); } catch (SQLException e) { }
		try{ if (stmt != null) stmt.close(); } catch (SQLException e) { }
		try{ if (con != null) con.close(); } catch (SQLException e) { }
	}
	/**
	 * This method rollback the specified Connection object. 
	 * @param conn the Connnection object
	 */
	public static void rollbackTransaction(Connection conn)
	{
		if(conn != null)
		{
			try
			{
				// Failures are ignored, so this can run in a catch or finally block without
				// replacing the exception already in flight.
				conn.rollback();
			}
			catch(Throwable th)
			{
			}
		}
	}
	/**
	 * Closes the connection
	 * @param connection
	 */
	protected static void closeConnection(Connection connection)
	{
		if (connection == null)
		{
			return;
		}
		else
		{
			try 
			{
				// A failure to read or reset the level does not prevent the close.
				if(connection.getTransactionIsolation() != DBService.DEFAULT_ISOLATION_LEVEL)
					connection.setTransactionIsolation(DBService.DEFAULT_ISOLATION_LEVEL);
			} 
			catch (SQLException e) {}
			DBService.clean(null, null, connection);
		}
	}
	/**
	 * This method get the Connection object from the specified DataSource.
	 * @param ds The ordinary DataSource 
	 * @return the Connection object
	 * @throws SQLException if the connection cannot be obtained
	 */
	public static final Connection getConnection(DataSource ds) throws SQLException
	{
		if(ds == null)
			throw new RuntimeException("Invalid DataSource null passed");
		
		Connection con = null;
		/**
		 * container authentication is the default
		 * mode for the authentication.
		 */
		if(DBService.DB_AUTHENTICATION_MODE == SBMConstants.self().CONTAINER){
			con = ds.getConnection();
		}else{
			con = ds.getConnection(
					ServiceLocator.self().getDBUser(), ServiceLocator.self().getDBPassword());
		}
	
		// Every connection handed out gets the vendor init when connection initialization is
		// enabled.
		if(ServiceLocator.self().isInitDBConnection())
		{
			try
			{
				DBService.init(con);
			}
			catch (SQLException e)
			{
				DBService.clean(null, null, con);
				throw e;
			}
		}
		
		return con;
	}
	
	/**
	 * Contains any database-specific connection initialization code.
	 * Will be called only if connection initialization is enabled.
	 * @param c connection object to initialize
	 * @throws SQLException 
	 */
	public static final void init(Connection c) throws SQLException
	{
		if(c == null)
			throw new RuntimeException("Invalid Connection null passed");
		
		Statement stmt = null;
		try
		{
			/* For Sybase */
			if(ServiceLocator.self().isSybase())
			{
				stmt = c.createStatement();
				// Both SET commands go to the server as one batch.
				stmt.execute(SYBASE_INIT_STMTS);
			}
		}
		finally
		{
			// Only the init statement is closed; the connection is returned open to getConnection.
			DBService.clean(null, stmt, null);
		}
	}
		
	/**
	 * The database-specific init statements for Sybase
	 */
	public static final String SYBASE_INIT_STMTS = "SET QUOTED_IDENTIFIER ON " +
														"SET TEXTSIZE 2147483647";
	/**
	 * This method add the nolock hint to sql statement.
	 */
	public static void addNolockHint(StringBuffer sb)
	{
		// Each add*Hint method appends only for its vendor and enabled flag, ignores a null
		// buffer, and swallows any Throwable, leaving the SQL unchanged.
		if (!isSqlNolock()) return;
		try
		{
			if (sb != null && ServiceLocator.self().isSQLServer())
			{
				sb.append(" ");
				sb.append("with (NOLOCK)");
				sb.append(" ");
			}
		}
		catch(Throwable th)
		{
		}
	}
	/**
	 * This method add the read uncommitted hint to sql statement.
	 */
	public static void addReadUncommittedHint(StringBuffer sb)
	{
		// Controlled by the nolock flag, not a flag of its own, so sbm.dl.hint.nolock=false also
		// drops these clauses. No trailing space is added, so text appended afterwards needs a
		// leading space.
		if (!isSqlNolock()) return;
		
		try
		{
			if (sb != null && ServiceLocator.self().isSybase())
			{
				sb.append(" ");
				sb.append("AT ISOLATION 0");
			}
			if (sb != null && ServiceLocator.self().isDB2())
			{
				sb.append(" ");
				sb.append("with UR");				
			}
		}
		catch(Throwable th){
		}
	}
	/**
	 * This method add the readpast hint to sql statement.
	 */
	public static void addReadpastHint(StringBuffer sb)
	{
		if (!isSqlReadpast()) return;
		try
		{
			// SQL Server takes a WITH table hint and Sybase takes bare READPAST; other databases
			// get nothing.
			if (sb != null && ServiceLocator.self().isSQLServer())
			{
				sb.append(" ");
				sb.append("WITH (READPAST)");
				sb.append(" ");
			}else if( sb != null && ServiceLocator.self().isSybase()){
				sb.append(" ");
				sb.append("READPAST");
				sb.append(" ");
			}
		}
		catch(Throwable th){}
	}
	/**
	 * This method add the rowlock hint to sql statement.
	 */
	public static void addRowlockHint(StringBuffer sb)
	{
		if (!isSqlRowlock()) return;
		try
		{
			if (sb != null && ServiceLocator.self().isSQLServer())
			{
				sb.append(" ");
				sb.append("WITH (ROWLOCK)");
				sb.append(" ");
			}
		}
		catch(Throwable th)
		{
		}
	}
	/**
	 * @param conn the database connection object
	 * @return the database system time in milliseconds
	 */
	public static long getSystemTimeFromDB(Connection conn) throws SQLException
	{
		if(conn == null)
			throw new RuntimeException("Connection passed should not be null");
		String systemTimeQuery = null;
		if (ServiceLocator.self().isOracle())
			systemTimeQuery = DBService.ORACLE_DB_SYSTIME_QUERY;
		else if (ServiceLocator.self().isDB2())
			systemTimeQuery = DBService.IBMDB2_DB_SYSTIME_QUERY;
		else if (ServiceLocator.self().isSQLServer())
			systemTimeQuery = DBService.MSSQLSERVER_DB_SYSTIME_QUERY;
		else if (ServiceLocator.self().isSybase())
			systemTimeQuery = DBService.SYBASE_DB_SYSTIME_QUERY;
		else if (SBMDatabase.self().isOpenEdge())
			systemTimeQuery = DBService.OPENEDGE_DB_SYSTIME_QUERY;
		
		long systemTime = 0;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = conn.createStatement();
			rs = stmt.executeQuery(systemTimeQuery);
			// 0 is returned when the query yields no row. Otherwise the value is the timestamp in
			// epoch milliseconds.
			if(rs.next())
			{
				Timestamp timeStamp = rs.getTimestamp(1);
				systemTime = timeStamp.getTime();
			}
		}
		finally
		{
			clean(rs, stmt, null);
		}
		return systemTime;
	}
	
	/**
	 * Returns the function text for embedding in other SQL, e.g. "GETDATE()" on SQL Server, or
	 * null for any other database.
	 */
	public static String getDBTimeQueryString()
	{
		if (ServiceLocator.self().isOracle())
			return DBService.ORACLE_DB_SYSTIME_FUNCTION;
		else if (ServiceLocator.self().isDB2())
			return DBService.IBMDB2_DB_SYSTIME_FUNCTION;
		else if (ServiceLocator.self().isSQLServer())
			return DBService.MSSQLSERVER_DB_SYSTIME_FUNCTION;
		else if (ServiceLocator.self().isSybase())
			return DBService.SYBASE_DB_SYSTIME_FUNCTION;
		else if (SBMDatabase.self().isOpenEdge())
			return DBService.OPENEDGE_DB_SYSTIME_FUNCTION;
		else
			return null;
	}
	
	/**
	 * PostgreSQL folds unquoted identifiers to lower case; other databases are given upper case.
	 */
	public static String getCorrectCaseByDb(String value) {
		if ( ServiceLocator.self().isPostgresql() ) {
			return value.toLowerCase();
		}
		return value.toUpperCase();
	}
	
	/**
	 * Method to polish column name for Mysql and PostgreSQL
	 * Mysql DB does not allow column name inside ""
	 * both sqlCommand and result columnName must be provided
	 * if provided polished result will be appended to sqlCommand and returned
	 * @param buf a StringBuffer which may be related to sqlCommand
	 * @param name column name which needs to be polished
	 * @return polished name string with appropriate db specific quotes
	 */
	
	public final static String polish(StringBuffer buf, String name)
	{
		// A null buffer or a null or blank name is returned as given. On MySQL the name is
		// upper-cased, left unquoted, and the buffer is not touched.
		if(null == buf || null == name || name.trim().length() == 0)
		{return name;}
		
		if( ServiceLocator.self().isMySQL() )
		{
			return name.toUpperCase();
		}
		//for postgres ensure that columnNA and columnna both map to same column
		buf.append("\"");		
		buf.append(getCorrectCaseByDb(name));
		buf.append("\"");
		
		// Returns the whole buffer, not just the name. With buf "SELECT " and name "Col" on Oracle
		// the result is SELECT "COL".
		return buf.toString();
	}
	
	/**
	 * @param name column name which needs to be polished
	 * @return polished name string with appropriate db specific quotes
	 */
	
	public final static String polish(String name)
	{
		
		if(null == name ||  name.trim().length() == 0)
		{return name;}
		
		if( ServiceLocator.self().isMySQL() )
		{
			return name.toUpperCase();
		}
		
		// A fresh buffer makes the result just the quoted name, e.g. "Col" becomes "col" in double
		// quotes on PostgreSQL.
		StringBuffer buf = new StringBuffer();
		return polish(buf, name);
	}
}
