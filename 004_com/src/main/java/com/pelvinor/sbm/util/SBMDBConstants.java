/*
 * Holds static database constants: keys for connection settings, vendor-specific lock hint
 * fragments to place into SQL text, names for internal components, and one short test query per
 * database vendor for checking that a connection works. The private constructor means the class is
 * used only through its static fields.
 */
package com.pelvinor.sbm.util;

	public class SBMDBConstants {

	 public static final String PROVIDER = "provider";
	 public static final String DRIVER = "driver";
	 public static final String URL = "url";
	 public static final String USER = "user";
	 public static final String PASSWD = "password";
	 public static final String TEST_TABLE = "SBM_TEST" ;

	//lock hints ...
	 public final static String MSSQL_LH_READPAST = "WITH (READPAST)" ;
	 public final static String SYBASE_LH_READPAST = "READPAST" ;
	 public final static String OPENEDGE_LH_READPAST = " WITH (READPAST) " ; // make sure there are space around the word
	 public final static String MSSQL_LH_ROWLOCK = "WITH (ROWLOCK)" ;
	 public final static String SYBASE_LH_ROWLOCK = "LOCK DATAROWS" ;
	 public final static String MSSQL_LH_NOLOCK = "with (NOLOCK)" ;
	 public final static String DB2_LH_NOLOCK = "with UR" ; //UR uncommited read is same as nolock
	 public final static String ISOLATION_ZERO = "AT ISOLATION 0" ;

	 public final static String ARCHIVER 		= "ARCHIVER" ;
	 public final static String EVENTPUBLISHER 	= "EVENTPUBLISHER" ;
	 public final static String MCONSOLE 		= "MCONSOLE" ;
	 public final static String BIZSTORE 		= "BIZSTORE" ;
	 public final static String RESUMEWS 		= "RESUMEWS" ;
	 public final static String CHECKDUE 		= "CHECKDUE" ;
	 public final static String EMAIL 			= "EMAIL" ;
         
         public final static String SESSION                     = "SESSION" ;
	 
	public static final String TEST_QUERY_ORACLE = "select 1 from DUAL";
	/**
	 * MSSQLSERVER, SYBASE and POSTGRESQL run a bare select 1, while ORACLE and IBMDB2 select from
	 * a one-row system table.
	 */
	public static final String TEST_QUERY_MSSQLSERVER = "select 1";
	public static final String TEST_QUERY_OPENEDGE_SYSTEM = "SELECT 1 FROM SYSPROGRESS.SYSCALCTABLE";
	/**
	 * Reads from SBM_TEST, the same name as TEST_TABLE, so this query succeeds only once that
	 * table exists. The _SYSTEM variant above reads a system table instead.
	 */
	public static final String TEST_QUERY_OPENEDGE = "SELECT 1 FROM SBM_TEST";
	public static final String TEST_QUERY_IBMDB2 = "select 1 from SYSIBM.SYSDUMMY1";
	public static final String TEST_QUERY_SYBASE = "select 1";
	public static final String TEST_QUERY_POSTGRESQL = "SELECT 1";

	private SBMDBConstants() {
	 }
	}
