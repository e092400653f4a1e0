/*
 * Builds iBATIS SqlMapClient instances for the rules DAOs and creates or rebuilds the rules
 * schema. getSQLMap chooses between two configs. The JNDI datasource config is filled with naming
 * and transaction settings from ServiceLocator. The simple JDBC config is filled by
 * getDefaultDBProperties, which also creates tables when the URL points at an in-memory HSQLDB.
 * Schema work opens a DriverManager connection, runs a classpath SQL script statement by statement
 * through executeFile, executeBulk and executeSQLStatement, then closes the connection. The
 * instance holds no state, and all DB settings are read from ServiceLocator on each call.
 */
package com.pelvinor.sbm.bizrules.dao.util;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class BizRulesDAOUtil {
	/**
	 * Created eagerly at class load and never set to null, so self() returns it without taking the
	 * lock.
	 */
	private static BizRulesDAOUtil self = new BizRulesDAOUtil();

	
	/** Return singleton instance */
	private static BizRulesDAOUtil self() {
		if( self == null ) {
			synchronized( BizRulesDAOUtil.class ) {
				if( self == null ) {
					self = new BizRulesDAOUtil();
				}
			}
		}
		return self;
	}

	private BizRulesDAOUtil() {
		init();
	}

	private void init() {
	}

	
	/**
	 * get the sql mapping file(sqlmapconfig.xml) and add it to SqlMapClient at the time of dao
	 * calls.
	 * If not jndi ds name is known, the mapping for another , simple datasource is used to add SqlMapClient
	 * 
	 * @param props Properties containing jndi name of the datasource, if one is available. 
	 * @return SqlMapClient to be used in dao
	 * @throws BizRulesDAOException
	 */
	public static SqlMapClient getSQLMap(Properties props)
			throws BizRulesDAOException {
		// Every call rereads the config and builds a new client; nothing is cached.
		return self().getSQLMap0(props);
	}
	private SqlMapClient getSQLMap0(Properties props)
			throws BizRulesDAOException {
		if( BizRulesConfig.isUtilDebug()){	
			BizRulesConfig.getLogger().debug("Entered addSQLMap(String, Properties) in BizRulesDAOUtil " + maskSecrets(props));
		}
		try {
			String dsname = null;
			// A non-null props is changed in place, so the entries below are added to the caller's
			// object. Null is replaced by an empty set, which leads to the simple datasource path.
			if( props != null ) {
				dsname = (String)props.get("dsJNDIName"); // DATASOURCE_JNDI_NAME = "dsJNDIName"
			}
			else {
				props = new Properties();
			}
			if( BizRulesConfig.isUtilDebug()){	
				BizRulesConfig.getLogger().debug("dsname in addSQLMap(String, Properties) in BizRulesDAOUtil " + dsname);
			}
			Reader reader = null;
			
			// JNDI path: the provider URL, transaction lookup name, context factory, principal and
			// credentials are added for the config to use.
			if(dsname != null) {
				BizRulesConfig.getLogger().debug("As datasource is available, passing datasource properties to build sqlmapclient.");
				
				props.put("providerUrl", ServiceLocator.self().getProviderURL());
				
				//add userTransaction 
				
				String userTransactionJndiName = "java:comp/UserTransaction";
				
					 // The UserTransaction lookup name depends on the app server. It stays at the
					 // java:comp default unless the server is WebLogic or its app server id is
					 // jboss.
					 if (ServiceLocator.self().isPramati()){
						 	userTransactionJndiName = "java:comp/UserTransaction"; 
					 }else if (ServiceLocator.self().isWebsphere()){

							userTransactionJndiName = "java:comp/UserTransaction"; 
					
					 }else if (ServiceLocator.self().isWeblogic()) {
						 userTransactionJndiName = "javax.transaction.UserTransaction"; 
					 }
					 else if ("jboss".equals(ServiceLocator.self().getAppServerID())) {
						 userTransactionJndiName = "UserTransaction"; 
				 }
				props.put("userTransaction", userTransactionJndiName);		 
				props.put("initialFactory", ServiceLocator.self().getContextFactory());
				props.put("principal", ServiceLocator.self().getPrincipal());
				props.put("credentials", ServiceLocator.self().getCredentials());	
				reader = Resources.getResourceAsReader(BizRulesDAOConstants.RULESJNDISQLMAPCONFIG);
				
			} else {
				// Simple path: driver, URL, user, password and pool settings overwrite any
				// same-named entries already in props.
				props.putAll(getDefaultDBProperties());
				reader = Resources.getResourceAsReader(BizRulesDAOConstants.RULESSIMPLESQLMAPCONFIG);
			}
			
			if( BizRulesConfig.isUtilDebug() ){	
				BizRulesConfig.getLogger().debug("props in addSQLMap(String, Properties) in BizRulesDAOUtil " + maskSecrets(props));
			}
			
			SqlMapClient sqlMap = null;
				// Re-construct the sqlMap
				try {
					// The reader is closed whether or not the build succeeds, and a close failure
					// is ignored so it cannot replace the build's own result or exception.
					sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader, props);
				} finally {
					try {
						reader.close();
					} catch (IOException ignore) {
					}
				}
				if( BizRulesConfig.isUtilDebug() ){	
					BizRulesConfig.getLogger().debug("sqlMap in addSQLMap(String, Properties) in BizRulesDAOUtil " + sqlMap);
				}
			return sqlMap;

		} catch(IOException err) {
			// An IOException, such as a config not found on the classpath, becomes a
			// BizRulesDAOException with message BM_BR12602.
			throw BizRulesUtil.createBRDAOException(
					BRMessage.BM_BR12602, err, new Object[]{err.getMessage()});
		}
	}

	// copy of the properties without password and credentials, for logging
	private static Properties maskSecrets(Properties props) {
		if (props == null) {
			return null;
		}
		Properties logProps = new Properties();
		logProps.putAll(props);
		// Only these two keys are dropped, so the user name and principal still appear in debug
		// logs.
		logProps.remove(BizRulesDAOConstants.JDBC_PASSWORD);
		logProps.remove(BizRulesDAOConstants.CREDENTIALS);
		return logProps;
	}
	
	
	/**
	 * Builds the simple datasource settings from ServiceLocator's database name, that database's
	 * driver and URL, and the DB user and password, plus fixed pool limits.
	 */
	private static Properties getDefaultDBProperties() {
		Properties dbProperties = new Properties();
		
		dbProperties.put(BizRulesDAOConstants.DATASOURCE_TYPE, BizRulesDAOConstants.SIMPLE);
		
		String dbname = ServiceLocator.self().getDatabaseName();
		if(BizRulesConfig.isUtilDebug()){
			BizRulesConfig.getLogger().debug("dbname: " + dbname);
		}
		String driver = ServiceLocator.self().getDBProperty(dbname,"driver");
		String url= ServiceLocator.self().getDBProperty(dbname,"url");
		String user = ServiceLocator.self().getDBUser();
		String pwd = ServiceLocator.self().getDBPassword();
		
		dbProperties.put(BizRulesDAOConstants.JDBC_DRIVER, driver);
		dbProperties.put(BizRulesDAOConstants.JDBC_CONNECTION_URL, url);
		dbProperties.put(BizRulesDAOConstants.JDBC_USERNAME, user);
		dbProperties.put(BizRulesDAOConstants.JDBC_PASSWORD, pwd);
		
		// At most 25 connections in use and 3 kept idle.
		dbProperties.put( BizRulesDAOConstants.MAX_ACTIVE_CONNECTIONS, "25" );		
		dbProperties.put( BizRulesDAOConstants.MAX_IDLE_CONNECTIONS, "3");

		dbProperties.put(BizRulesDAOConstants.MAX_CHECKOUT_TIME, "120000"); // 2 mins
		dbProperties.put(BizRulesDAOConstants.TIME_TO_WAIT, "120000"); // 2mins

		// With pinging off, pooled connections are not tested before reuse.
		dbProperties.put(BizRulesDAOConstants.PING_ENABLED, "false");
		
		dbProperties.put(BizRulesDAOConstants.PING_CONNECTIONS_NOTUSEDFOR, "0");
		dbProperties.put(BizRulesDAOConstants.PING_CONNECTIONS_OLDERTHAN, "0");
		
		if(BizRulesConfig.isUtilDebug()){
			BizRulesConfig.getLogger().debug(">> driver: " + driver );
			BizRulesConfig.getLogger().debug(">> url: " + url );
		}
		// An in-memory HSQLDB starts empty in each process, so the schema is created on first use;
		// other URLs skip table creation here.
		if (url.startsWith("jdbc:hsqldb:mem:")){
			createTablesIfRequired(dbname, driver, url, user, pwd);
			if(BizRulesConfig.isUtilDebug()){
				BizRulesConfig.getLogger().debug("created hsqldb tables");
			}
		}
		return dbProperties;
	}
	
	
	/**
	 * Drops and recreates the rules tables, using the same ServiceLocator settings as the simple
	 * datasource.
	 */
	public static void createBizRulesTables(){
		String dbname = ServiceLocator.self().getDatabaseName();
		if(BizRulesConfig.isUtilDebug()){
			BizRulesConfig.getLogger().debug("dbname: " + dbname);
		}
		String driver = ServiceLocator.self().getDBProperty(dbname,"driver");
		String url= ServiceLocator.self().getDBProperty(dbname,"url");
		String user = ServiceLocator.self().getDBUser();
		String pwd = ServiceLocator.self().getDBPassword();
		createTablesAlways(dbname, driver, url, user, pwd);
	}
	
	/**
	 * Runs the create script only when the BR_PROJECT probe fails. Any exception, including a
	 * failure to connect, is rethrown as a runtime exception with BM_BR15321 and the database
	 * name, and the connection is closed in every case.
	 */
	public static void createTablesIfRequired(String dbname, String driverName,String url,String userName,String password){
		Connection con = null;
		try{
			con = getConnection(driverName, url, userName, password);
			if(isSchemeDefined(con)){
				if(BizRulesConfig.isUtilDebug()){
					BizRulesConfig.getLogger().debug("table is already available");
				}
			}else {
				executeFile(dbname,"bizrulescreate.sql", con, false);
			}
		}catch( Exception e){
			throw BizRulesUtil.createBRRuntimeException(BRMessage.BM_BR15321,
					e, new Object[] { dbname });
		}finally{
			close(con);
		}
	}
	
	/**
	 * The drop script runs first and its errors are ignored, which covers a database that has no
	 * tables yet; the create script runs after it.
	 */
	public static void createTablesAlways(String dbname, String driverName,String url,String userName,String password){
		Connection con = null;
		try{
			con = getConnection(driverName, url, userName, password);
			try {
				executeFile(dbname,"bizrulesdrop.sql", con, false);
				if(BizRulesConfig.isUtilDebug()){
					BizRulesConfig.getLogger().debug("deleted existing tables");
				}
			}catch(Exception ignore){}
			executeFile(dbname,"bizrulescreate.sql", con, false);
			if(BizRulesConfig.isUtilDebug()){
				BizRulesConfig.getLogger().debug("created new tables");
			}
		}catch( Exception e){
			// executeFile and executeSQLStatement log missing scripts and failed statements
			// instead of throwing. This catch therefore sees errors such as a failed connection,
			// which are rethrown with BM_BR15320.
			if(BizRulesConfig.isUtilDebug()){
				BizRulesConfig.getLogger().debug("table creation failed");
			}
			throw BizRulesUtil.createBRRuntimeException(BRMessage.BM_BR15320,
					e, new Object[] { dbname });
		}finally{
			close(con);
		}
	}
	public final static void executeFile(String dbname, final String psFileName, 
			final Connection pConn, final boolean pbSilent) {
		try {
			Reader reader = Resources.getResourceAsReader(dbname + "/" + psFileName );
			executeBulk(reader, pConn, pbSilent);
		} catch (FileNotFoundException e) {
			BizRulesConfig.getLogger().error("Can not find SQL file:" + psFileName);
			BizRulesConfig.getLogger().error(e.getMessage());
		} catch (IOException e) {
			BizRulesConfig.getLogger().error("Error reading SQL file:" + psFileName, e);
		}
	}

	/**
	 * Splits on each ';' of a line; text after the last one starts the next statement. Lines of
	 * one statement are joined with a newline. Text left after the last ';' is run at the end.
	 */
	public final static void executeBulk(final Reader pReader, final Connection pConn, final boolean pbSilent) {

		BufferedReader in = null;
		try {
			in = new BufferedReader(pReader);
			String stmt = null;
			String line;		
			int index = -1;

			StringBuffer buf = new StringBuffer();

			while ((line = in.readLine()) != null) {
				// - Count the spaces at the start of a line.
				int len = line.length();
				// After leading spaces only (not tabs), a line starting with -- or exit, or equal
				// to go ignoring case and surrounding whitespace, is skipped whole; exit matches
				// as a prefix.
				int i = 0;
				while ((i < len) && (line.charAt(i) == ' ')) {
					i++;
				}

				// skip comment lines
				if (line.startsWith("--", i) || line.startsWith("exit", i)
						|| line.trim().equalsIgnoreCase("go")) {
				} else { // process the file normally
					// look for execution separator , ";"
					if (buf.length() > 0) {
						buf.append('\n');
					}
					index = line.indexOf(';');
					// found, then execute
					while (index != -1) {
						// Example: with an empty buffer, the line "a;b;c" runs "a", then "b", and
						// leaves "c" to start the next statement.
						buf.append(line.substring(0, index));
						stmt = buf.toString();
						// execute it
						executeSQLStatement(stmt, pConn, pbSilent);
						// start a new StringBuffer and go on with the rest
						buf = new StringBuffer();
						line = line.substring(index + 1, line.length());
						index = line.indexOf(';');
					}
					buf.append(line);
				}
			}
			// A blank remainder is not sent, so a file ending in ';' runs no empty statement.
			if (buf.toString().trim().length() > 0) {
				stmt = buf.toString();
				executeSQLStatement(stmt, pConn, pbSilent);
			}
		} catch (IOException e) {
			BizRulesConfig.getLogger().error("IOException in executing bulk SQL commands.", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Execute any SQL , ddl or dml, that is not necessarily for 'update'. Eg., 'create table'
	 * 
	 * @param psSQL
	 *            String representing SQL Statement to be executed.
	 * @param pConn
	 *            Connection to the data base
	 * @param pbSilent
	 *            If true, SQL errors are not logged
	 */
	public final static void executeSQLStatement(final String psSQL, final Connection pConn, final boolean pbSilent) {


		Statement stmt_any = null;
		ResultSet rs = null;

		try {
			// - Execute a specific SQL statement.
			stmt_any = pConn.createStatement();
			// execute returns true when the statement produced a ResultSet, which is fetched only
			// so it can be closed below.
			boolean ret = stmt_any.execute(psSQL);
			// get results if any
			if (ret) {
				rs = stmt_any.getResultSet();
			}
		} 
		catch (SQLException e) {
			// Failures never propagate: with pbSilent true they are dropped, otherwise they are
			// logged with the SQL text, and the caller goes on to the next statement.
			if (!pbSilent) {
				BizRulesConfig.getLogger().error(
						"SQLException while executing: " + psSQL, e);
			}
		}				

		finally {
			// The result set is closed before its statement, and close errors are ignored so that
			// one failure cannot skip the other close.
			try {
				if (rs != null) {
					rs.close();				
				}
			} catch (Exception ignore) {
			}
			try {
				if (stmt_any != null) {
					stmt_any.close();
				}
			} catch (Exception ignore) {
			}
		}
	}

	// get a connection from the data base
	private static Connection getConnection(String driverName,String url,String userName,String password) throws Exception {
		Connection connection = null;

		// Loads the driver class by name so that it registers with DriverManager; a missing class
		// or a bad URL surfaces as an exception to the caller.
		Class.forName(driverName).newInstance();
		connection = DriverManager.getConnection(url, userName, password);

		return (connection);
	}

	// check if schema is defined
	private static boolean isSchemeDefined(Connection con){
		try{
			Statement st = con.createStatement();
			// Any SQLException, such as one for a missing BR_PROJECT table, is read as no schema.
			st.execute("SELECT count(*) FROM BR_PROJECT;");
			return true;
		}catch (SQLException e){
			return false;
		}
	}
	
	// close connection
	public static void close(Connection con){
		if (con!=null){
			try {
			   con.close();
			}catch (SQLException e1) {
			}
		}		
	}
	
}
