package com.pelvinor.sbm.migration.common;

import com.pelvinor.sbm.dms.sds.util.DBResource;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.jax.SBMXMLParserFactory;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;
import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;

/**
 * Holds the migration tool's configuration and shared helpers in static state. That state is
 * filled once by init() and then read by the rest of the tool.
 */
public class MigrationUtil
{
  public static final String CONF_FILE = "migration.properties";

  public static final String MIGRATION_LOGGER_NAME = "SBMMigration";

  public static final String MIGRATION_LOG_CONFIG = "migrationlog.properties";

  public static final String MIGRATION_MESSAGE_FILE = "migrationmessages";

  public static final String DB_ORACLE = "oracle";

  public static final String DB_MSSQLSERVER = "mssqlserver";

  public static final String DB_IBMDB2 = "ibmdb2";

  public static final String DB_SYBASE = "sybase";

  private static Properties migrationProperties = null;

  private static SBMLogger logger = null;

  private static String dbScriptPath = null;

  private static String targetWebAppDir = null;

  private static String targetAdminUser = null;

  private static final String CONF_FOLDER = "/conf/";

  private static final String SBM_CONF_FILE = "oebps.conf";

  private static final String SBM_VERSION = "oebps.version";
  
  public static final int SBM_SOURCE = 1;

  public static final int SBM_TARGET = 2;

  public static String database;

  public static boolean multibyteSchema = false;

  public static String dbDriver;

  public static String sourceDBURL;

  public static String sourceDBUser;

  public static String sourceDBPassword;

  public static String targetDBURL;

  public static String targetDBUser;

  public static String targetDBPassword;

  public static String OEBPS_TARGET_HOME;

  public static String SBM_SOURCE_HOME;

  public static String MIGRATION_HOME;

  public static String MIGRATION_LIB;

  public static boolean continueOnError = false;
  
  public static boolean logVerbose = false;

  public static boolean logMessagePriority = true;

  public static String sourceSBMVersion = null;

  public static String targetSBMVersion = null;

  public static String repositoryURL;

  public static boolean resetPasswordWithUserId = false;

  /**
   * This enum shares its name with the String constant SBM_VERSION. Java keeps types and fields in
   * separate namespaces, so both compile and are told apart by how they are used.
   */
  public enum SBM_VERSION
  {
    SBM75("7.5.0"), SBM75SP1("7.5.1"), SBM75SP2("7.5.2"), SBM76("7.6"), SBM761("7.6.1"), SBM762(
        "7.6.2"), SBM763("7.6.3"), SBM764("7.6.4"), SBM80("8.0"), SBM81("8.1"), SBM90("11.3"), SBM1131("11.3.1"),SBM1132("11.3.2"),SBM1133("11.3.3");
    private String version;

    private SBM_VERSION(String version)
    {
      this.version = version;
    }

    public String getVersion()
    {
      return version;
    }

    public static boolean isSBM75(String version)
    {
      return (SBM75.getVersion()).equals(version);
    }

    public static boolean isSBM75SP1(String version)
    {
      return (SBM75SP1.getVersion()).equals(version);
    }

    public static boolean isSBM75SP2(String version)
    {
      return (SBM75SP2.getVersion()).equals(version);
    }

    public static boolean isSBM76(String version)
    {
      return (SBM76.getVersion()).equals(version);
    }

    public static boolean isSBM761(String version)
    {
      return (SBM761.getVersion()).equals(version);
    }

    public static boolean isSBM762(String version)
    {
      return (SBM762.getVersion()).equals(version);
    }

    public static boolean isSBM763(String version)
    {
      return (SBM763.getVersion()).equals(version);
    }

    public static boolean isSBM764(String version)
    {
      return (SBM764.getVersion()).equals(version);
    }

    public static boolean isSBM80(String version)
    {
      return (SBM80.getVersion()).equals(version);
    }
    
    public static boolean isSBM81(String version)
    {
      return (SBM81.getVersion()).equals(version);
    }
    
    /**
     * Compares with "11.3" exactly, so "11.3.1" does not match here.
     */
    public static boolean isSBM90(String version)
    {
      return (SBM90.getVersion()).equals(version);
    }

    public static boolean isSBM1131(String version)
    {
      return (SBM1131.getVersion()).equals(version);
    }
    
    public static boolean isSBM1132(String version)
    {
      return version != null && version.startsWith(SBM1132.getVersion());
    }
    
    public static boolean isSBM1133(String version)
    {
      return version != null && version.startsWith(SBM1133.getVersion());
    }
  }

  /**
   * Has no Sybase entry, so isSYBASE() tests the DB_SYBASE constant directly.
   */
  public enum SBMDBType
  {
    ORACLE(DB_ORACLE), IBMDB2(DB_IBMDB2), MSSQLSERVER(DB_MSSQLSERVER), OPENEDGE("openedge");

    private String type;

    private SBMDBType(String type)
    {
      this.type = type;
    }

    public String getType()
    {
      return type;
    }

    public static boolean isOracle(String type)
    {
      return (ORACLE.getType()).equals(type);
    }

    public static boolean isIBMDB2(String type)
    {
      return (IBMDB2.getType()).equals(type);
    }

    public static boolean isSQLServer(String type)
    {
      return (MSSQLSERVER.getType()).equals(type);
    }

    public static boolean isOpenEdge(String type)
    {
      return (OPENEDGE.getType()).equals(type);
    }
  }

  private static boolean init = false;

  /**
   * Maximum length of document and folder names. Values below 64 are replaced
   * by the default of 64.
   */
  public static int documentNameLength = 64;

  /**
   * A marker for the migration code for adverse places to infer whether the
   * dashboard permissions should be assigned or not. Permission can be turned
   * off for certain kind of migration where the user does not want the
   * dashboard permissions to be set.
   */
  private static boolean assignDashboardPermissions = true;

  /**
   * Document URL pattern for migrating the SBM
   */
  private static String docUrlPattern = "%/%";
  
  /**
   * A boolean flag to indicate if BE database objects need to be dropped
   */
  public static boolean beDBObjectsDrop = false;

  private static ClassLoader loader = null;

  /**
   * Initialises the <code>MigrationUtil</code>. This method has to be called
   * before a call can be made to {@link #createConnection(int)}.
   * 
   * @param loggerMsgFile
   *          name of the file from which messages for the logger are to be read
   */
  public static synchronized void init(String loggerMsgFile)
  {
    // The first call wins. Later calls return at once, even with a different message file.
    if (init)
      return;
    // The logger must exist before loadConfig(), because loadConfig() logs warnings and its error
    // paths go through printError(), which uses the logger.
    initLogger(loggerMsgFile);
    loadConfig();
    logger.info("Migration Tool Configuration Loaded.");
    printConfig();
    // Must follow loadConfig() because it needs the source home. getSourcePTDomDocument() relies
    // on this value, so init must run before it.
    ABSOLUTE_PTDTD_PATH_SOURCE = com.pelvinor.sbm.util.FileUtil
        .getFileURL(getSourceSBMHome() + RELATIVE_PTDTD_PATH);
    // Set last, so createConnection() keeps refusing until configuration has fully loaded.
    init = true;
  }

  /**
   * Initialises the <code>MigrationUtil</code>. This method has to be called
   * before a call can be made to {@link #createConnection(int)}.
   */
  public static synchronized void init()
  {
    init(null);
  }

  /**
   * Initialise Migration Logger for use.
   */
  private static void initLogger(String loggerMsgFile)
  {
    // A null, empty or blank name falls back to MIGRATION_MESSAGE_FILE.
    if (loggerMsgFile == null || loggerMsgFile.trim().length() == 0)
      loggerMsgFile = MIGRATION_MESSAGE_FILE;
    logger = Log4J.createLogger(MIGRATION_LOGGER_NAME, MIGRATION_LOG_CONFIG,
        loggerMsgFile);
    System.out
        .println("Please look into 'migration.log' file under 'logs' folder for migration run details.");
  }

  public static SBMLogger getLogger()
  {
    return logger;
  }

  public static String getDBScriptPath()
  {
    return dbScriptPath;
  }

  public static String getTargetWebAppDir()
  {
    return targetWebAppDir;
  }

  public static String getTargetAdminUser()
  {
    return targetAdminUser;
  }

  public static Properties getMigrationProperties()
  {
    return migrationProperties;
  }

  /**
   * Creates a new database connection. This method is used for the
   * configuration database.
   * 
   * @param version
   *          <code>SBM_TARGET</code> if the connection has to made to the
   *          database of the target SBM server or <code>SBM_SOURCE</code> if
   *          the connection is to be created to the database of the source SBM
   *          server.
   * @return <code>Connection</code> which represents the connection for the
   *         SBM database.
   * @see Connection
   */
  public static Connection createConnection(int version)
  {
    if (!init)
      exit("First initialize the Migration Utility. Can not create connection");
    try
    {
      // Any value other than SBM_SOURCE, including an unknown int, connects to the target
      // database.
      if (version == SBM_SOURCE)
      {
        Class.forName(dbDriver);
        return DriverManager
            .getConnection(sourceDBURL, sourceDBUser, sourceDBPassword);
      }
      else
      {
        Class.forName(dbDriver);
        return DriverManager
            .getConnection(targetDBURL, targetDBUser, targetDBPassword);
      }
    }
    catch (SQLException sqle)
    {
      printError("Migration Utility cannot create database connection", sqle);
      exit(sqle);
    }
    catch (Throwable th)
    {
      printError("Migration Utility cannot create database connection", th);
      exit(th);
    }
    // Only reached if exit() returns. System.exit() never returns normally, so this line only
    // satisfies Java's need for a return value.
    return null;
  }

  /**
   * Closes the supplied connection.
   * 
   * @param con
   *          database connection to be closed.
   */
  public static void closeConnection(Connection con)
  {
    if (con == null)
      return;
    try
    {
      con.close();
    }
    catch (Exception e)
    {
      // suppress errors
    }
  }

  /**
   * Loads the configuration file and initializes variables.
   */
  protected static void loadConfig()
  {
    String prop_str = null;
    System.out.println("Loading " + CONF_FILE + " file...");
    try
    {
      migrationProperties = ResourceUtil.getPropertyObject(CONF_FILE);
    }
    catch (IOException ioe)
    {
      // exit() stops the JVM, so the code below never sees a null properties object.
      exit(ioe);
    }
    // read migration home
    prop_str = migrationProperties.getProperty("oebps.migration.home");
    if (isValidProperty(prop_str))
    {
      MIGRATION_HOME = prop_str.trim();
      MIGRATION_LIB = MIGRATION_HOME + "/" + "lib";
    }
    else
    {
      exit("Please set the value of oebps.migration.home property in "
          + CONF_FILE);
    }
    // read source sbm home
    prop_str = migrationProperties.getProperty("oebps.source.home");
    // Source home is optional, unlike target home. When it is absent, SBM_SOURCE_HOME stays null.
    if (isValidProperty(prop_str))
    {
      SBM_SOURCE_HOME = prop_str.trim();
    }
    // read target sbm home
    prop_str = migrationProperties.getProperty("oebps.target.home");
    if (isValidProperty(prop_str))
    {
      OEBPS_TARGET_HOME = prop_str.trim();
    }
    else
    {
      exit("Please set the value of oebps.target.home property in " + CONF_FILE);
    }
    prop_str = migrationProperties.getProperty("oebps.target.webapp.folder");
    if (isValidProperty(prop_str))
    {
      targetWebAppDir = prop_str.trim();
    }
    else
    {
      exit("Please set the value of oebps.target.webapp.folder property in "
          + CONF_FILE);
    }
    prop_str = migrationProperties.getProperty("oebps.target.admin.userid");
    if (isValidProperty(prop_str))
    {
      targetAdminUser = prop_str.trim();
    }
    else
    {
      exit("Please set the value of oebps.target.admin.userid property in "
          + CONF_FILE);
    }
    prop_str = migrationProperties.getProperty("oebps.db.provider");
    if (isValidProperty(prop_str))
    {
      // Lowercased so that the case-sensitive SBMDBType checks, such as isOpenEdge(), match the
      // DB_* constants.
      database = prop_str.trim().toLowerCase();
    }
    else
    {
      exit("Please set value for oebps.db.provider in "+ CONF_FILE);
    }

    prop_str = migrationProperties.getProperty("oebps.db.driver");
    if(isValidProperty(prop_str))
      dbDriver = prop_str.trim();
    else
      exit("Please set value for oebps.db.driver in "+CONF_FILE);
    
    prop_str = migrationProperties.getProperty("oebps.db.multibyteschema");
    if(isValidProperty(prop_str))
    {
      // Boolean(String) is true only for "true" in any letter case. Any other value, such as "yes"
      // or "1", means false.
      multibyteSchema = new Boolean(prop_str.trim());
    }
    else
    {
      exit("Please set value for oebps.db.multibyteschema in "+CONF_FILE);
    }

    // A missing build number defaults to 551. A non-numeric value throws instead of calling
    // exit().
    prop_str = migrationProperties.getProperty("oebps.source.buildnumber");
    if(isValidProperty(prop_str))
    {
      try
      {
        SBM_SOURCE_BUILDNUMBER = Integer.parseInt(prop_str);
      }
      catch(NumberFormatException nfe)
      {
        throw new RuntimeException("The value of property oebps.source.buildnumber is not a number.", nfe);
      }
    }
    else
     SBM_SOURCE_BUILDNUMBER=551;
                  
    // Source database settings are optional and only read when their URL key is present. Target
    // database settings are always required.
    readSourceDBFromMigration(migrationProperties);
    
    readTargetDBFromMigration(migrationProperties);
    
    prop_str = migrationProperties.getProperty("oebps.migration.continueonerror");
    if (isValidProperty(prop_str))
    {
      // This value is not trimmed, so only the exact text "true" in any letter case turns the flag
      // on.
      continueOnError = new Boolean(prop_str).booleanValue();
    }
    prop_str = migrationProperties.getProperty("oebps.migration.verbose");
    if (isValidProperty(prop_str))
    {
      logVerbose = new Boolean(prop_str).booleanValue();
    }
    
    prop_str = migrationProperties.getProperty("oebps.source.version");
    if (isValidProperty(prop_str))
    {
      sourceSBMVersion = prop_str.trim();
    }
    
    // oebps.target.version should match the product version of the target home
    prop_str = migrationProperties.getProperty("oebps.target.version");
    boolean versionValid = false;
    if (isValidProperty(prop_str))
    {
      //validate target version with sbm home version
      String sbmVersion = getSBMVersion(OEBPS_TARGET_HOME);
      // Compared case-insensitively with the version number read from the target home's version
      // file. For example, "11.3.2" matches a file line containing "11.3.2".
      versionValid = prop_str.trim().equalsIgnoreCase(sbmVersion);
      if(!versionValid)
        throw new RuntimeException("Openedge Version doesnt match target version specified in migration conf.");
      targetSBMVersion = prop_str.trim();
    
      prop_str = migrationProperties.getProperty("oebps.migration.repository.target.url");
      // Not validated, so this may be null or blank.
      repositoryURL = prop_str;
    
      prop_str = migrationProperties.getProperty("oebps.password.reset.withuserid");
      if (isValidProperty(prop_str))
      {
        resetPasswordWithUserId = new Boolean(prop_str).booleanValue();
      }
      
      // get the length of the document name
      prop_str = migrationProperties.getProperty("oebps.migration.docnamelength");
      if (isValidProperty(prop_str))
      {
        try
        {
          // A non-numeric value leaves the previous value, normally 64, in place before the range
          // check. "abc" gives 64, "32" is raised to 64, and "128" stays 128.
          documentNameLength = Integer.parseInt(prop_str);
        }
        catch (java.lang.NumberFormatException nfe)
        {
          // we have set the default so no need to do anything here
        }
        if(documentNameLength < 64 )
        {
          getLogger().warn("Value for property oebps.migration.docnamelength is not valid. "
              + "It should be either 64 or higher. Assuming default value of 64 for this parameter.");
            documentNameLength = 64;
        }
      }
      // Runs whether or not the property was set, so DOC_NAME and FOLDER_NAME always receive a
      // length of at least 64.
      DBResource.getParameterLengths().put("DOC_NAME", documentNameLength);
      DBResource.getParameterLengths().put("FOLDER_NAME", documentNameLength);
      
      // get the assignDashboardPermissions value
      prop_str = migrationProperties
          .getProperty("oebps.migration.assigndashboardpermissions");
      if (isValidProperty(prop_str))
      {
        assignDashboardPermissions = new Boolean(prop_str).booleanValue();
      }
      
      // get the document url pattern
      prop_str = migrationProperties.getProperty("sbm.migration.doc.url.pattern");
      if (isValidProperty(prop_str))
      {
        docUrlPattern = prop_str.trim();
      }
      
      // Check if BE DB objects are to be dropped
      prop_str = migrationProperties
          .getProperty("be.db.objects.drop");
      if (isValidProperty(prop_str))
      {
        beDBObjectsDrop = new Boolean(prop_str).booleanValue();
      }
      
      // init sb for dbscript path
      StringBuilder sb = new StringBuilder(MIGRATION_HOME);
      sb.append("/dbscripts/").append(database);
      if(isSQLServerMultiByte())
              sb.append("_multibyte/");
      else
              sb.append("/");
      dbScriptPath = sb.toString();
    }
    else
    {
      // Thrown rather than calling exit(), so the caller of init() sees an exception and init
      // stays false.
      throw new RuntimeException("Please specify value for property oebps.target.version in <" + CONF_FILE + ">.");
    }

    }
  
  
	private static void readSourceDBFromMigration(Properties prop)
	{
		String prop_str = null;
		
		// If the source URL value is not set at all, the source db
		// values are not read from here.
		prop_str = prop.getProperty("oebps.db.source.url");
		if (prop_str == null)
			return;
		
		if(isValidProperty(prop_str))
		{
			sourceDBURL = prop_str.trim();
		}
		else
		{
			exit("Please set database url in migration.properties for source SBM");
		}
		   
		prop_str = prop.getProperty("oebps.db.source.user");
		if(isValidProperty(prop_str))
		{
			sourceDBUser = prop_str.trim();
		}
		else
		{
			exit("Please set database username in migration.properties for source SBM user");
		}
		  
		prop_str = prop.getProperty("oebps.db.source.password");
		if(isValidProperty(prop_str))
		{
			sourceDBPassword = prop_str.trim();
		}
		else
		{
			exit("Please set database password in migration.properties for source SBM user");
		}
	}
	
	
	private static void readTargetDBFromMigration(Properties prop)
	{
		String prop_str = null;
		
		prop_str = prop.getProperty("oebps.db.target.url");
		if(isValidProperty(prop_str))
		{
			targetDBURL = prop_str.trim();
		}
		else
		{
			exit("Please set database url in migration.properties for target SBM");
		}
		   
		prop_str = prop.getProperty("oebps.db.target.user");
		if(isValidProperty(prop_str))
		{
			targetDBUser = prop_str.trim();
		}
		else
		{
			exit("Please set database username in migration.properties for target SBM user");
		}
		  
		prop_str = prop.getProperty("oebps.db.target.password");
		if(isValidProperty(prop_str))
		{
			// If decrypt() yields null, the stored text is used as the plain password, after
			// trimming. A decrypted value is used untrimmed.
			String password = PService.self().decrypt(prop_str);
			if(password != null)
				targetDBPassword = password; 
			else
				targetDBPassword = prop_str.trim();
		}
		else
		{
			exit("Please set database password in migration.properties for target SBM user");
		}
	}
	
  
  /**
   * Checks if the property value is valid i.e. non null and not empty
   *  
   */
  public final static boolean isValidProperty(String value)
  {
    // Whitespace-only values count as invalid, the same as null and empty.
    return (value != null && value.trim().length() != 0);
  }

  /**
   * Prints out the loaded configuration
   */
  protected static void printConfig()
  {
    // No password field is written to the log.
    logger.info("<source SBM version info=" + sourceSBMVersion + ">");
    logger.info("<source SBM home=" + SBM_SOURCE_HOME + ">");
    logger.info("<target SBM version info=" + targetSBMVersion + ">");
    logger.info("<target SBM home=" + OEBPS_TARGET_HOME + ">");
    logger.info("<Migration home=" + MIGRATION_HOME + ">");
    logger.info("<database vendor=" + database + ">");
    logger.info("<database driver=" + dbDriver + ">");
    logger.info("<source SBM database url=" + sourceDBURL + ">");
    logger.info("<source SBM database user=" + sourceDBUser + ">");
    logger.info("<target SBM database url=" + targetDBURL + ">");
    logger.info("<target SBM database user=" + targetDBUser + ">");
    logger.info("<migration continue on error=" + continueOnError + ">");
    logger.info("<verbose=" + logVerbose + ">");
    logger.info("<Target URL for repository server=" + repositoryURL + ">");
    logger
        .info("<Reset password with UserId=" + resetPasswordWithUserId + ">");
    logger.info("<Migration DBScript path=" + dbScriptPath + ">");
    logger.info("<Document Name Length=" + documentNameLength + ">");
  }

  /**
   * Migrates all rows from one table to another.
   * 
   * @param psTableName
   *          Table Name to be migrated
   * @param piNoOfColumns
   *          number of columns
   * @param psSelectSQL
   *          SQL needed to select rows from source db
   * @param psInsertSQL
   *          SQL needed to insert rows into target db
   * @param pconSource
   *          connection to source database
   * @param pconTarget
   *          connection to target database
   */
  public static void migrateTable(String psTableName, int piNoOfColumns,
      String psSelectSQL, String psInsertSQL, Connection pconSource,
      Connection pconTarget)
  {
    // A blob column of 0 never matches, because JDBC columns start at 1. Every column is then
    // copied with getObject/setObject.
    migrateTable(psTableName, piNoOfColumns, psSelectSQL, psInsertSQL,
        pconSource, pconTarget, 0, false);
  }

  /**
   * Migrates all rows from one table to another.
   * 
   * @param psTableName
   *          Table Name to be migrated
   * @param piNoOfColumns
   *          number of columns
   * @param psSelectSQL
   *          SQL needed to select rows from source db
   * @param psInsertSQL
   *          SQL needed to insert rows into target db
   * @param pconSource
   *          connection to source database
   * @param pconTarget
   *          connection to target database
   * @param pbIgnoreError
   *          if true, it will ignore errors regardless of the
   *          continueOnError setting
   */
  public static void migrateTable(String psTableName, int piNoOfColumns,
      String psSelectSQL, String psInsertSQL, Connection pconSource,
      Connection pconTarget, boolean pbIgnoreError)
  {
    migrateTable(psTableName, piNoOfColumns, psSelectSQL, psInsertSQL,
        pconSource, pconTarget, 0, pbIgnoreError);
  }

  /**
   * Migrates all rows from one table to another (takes an integer parameter for
   * column number in order to replace that column data with binary data).
   * 
   * @param psTableName
   *          Table Name to be migrated
   * @param piNoOfColumns
   *          number of columns
   * @param psSelectSQL
   *          SQL needed to select rows from source db
   * @param psInsertSQL
   *          SQL needed to insert rows into target db
   * @param pconSource
   *          connection to source database
   * @param pconTarget
   *          connection to target database
   * @param piBlobColumn
   *          column number to be replaced with binary data
   */
  public static void migrateTable(String psTableName, int piNoOfColumns,
      String psSelectSQL, String psInsertSQL, Connection pconSource,
      Connection pconTarget, int piBlobColumn)
  {
    migrateTable(psTableName, piNoOfColumns, psSelectSQL, psInsertSQL,
        pconSource, pconTarget, piBlobColumn, false);
  }

  /**
   * Migrates all rows from one table to another (takes an integer parameter for
   * column number in order to replace that column data with binary data).
   * 
   * @param psTableName
   *          Table Name to be migrated
   * @param piNoOfColumns
   *          number of columns
   * @param psSelectSQL
   *          SQL needed to select rows from source db
   * @param psInsertSQL
   *          SQL needed to insert rows into target db
   * @param pconSource
   *          connection to source database
   * @param pconTarget
   *          connection to target database
   * @param piBlobColumn
   *          column number to be replaced with binary data
   * @param pbIgnoreError
   *          if true, it will ignore errors regardless of the
   *          continueOnError setting
   */
  public static void migrateTable(String psTableName, int piNoOfColumns,
      String psSelectSQL, String psInsertSQL, Connection pconSource,
      Connection pconTarget, int piBlobColumn, boolean pbIgnoreError)
  {
    Statement stmt = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    try
    {
      logger.debug("Migrating " + psTableName + " table.");

      // getting data from source dbs
      stmt = pconSource.createStatement();
      rs = stmt.executeQuery(psSelectSQL);
      ResultSetMetaData rsmd = rs.getMetaData();

      pstmt = pconTarget.prepareStatement(psInsertSQL);

      int iNoOfRows = 0;
      while (rs.next())
      {
        pstmt.clearParameters();
        // piNoOfColumns must not exceed the select's column count or the insert's placeholder
        // count. Select column i is bound to placeholder i.
        for (int i = 1; i <= piNoOfColumns; i++)
        {
          if (i == piBlobColumn)
          {
            byte b[] = rs.getBytes(i);
            // wasNull() refers to the last getter call, so it must come directly after getBytes().
            if (rs.wasNull())
            {
              // The source column's SQL type is used for the null, so the target column must
              // accept that type.
              pstmt.setNull(i, rsmd.getColumnType(i));
            }
            else
            {
              pstmt.setBytes(i, b);
            }
          }
          else
          {
            // setting data in target dbs
            Object obj = rs.getObject(i);
            if (rs.wasNull())
            {
              pstmt.setNull(i, rsmd.getColumnType(i));
            }
            else
            {
              pstmt.setObject(i, obj);
            }
          }
        }
        // Rows are inserted one at a time. Whether each is committed depends on the target
        // connection's auto-commit setting.
        pstmt.executeUpdate();
        iNoOfRows++;
      }
      logger.debug("\tSuccessfully migrated " + iNoOfRows + " rows of "
          + psTableName + " table.");
    }
    catch (SQLException e)
    {
      logger.error("SQLException while migrating " + psTableName + " table:");
      logger.error("\t" + e.getMessage(), e);
      System.out
          .println("SQLException while migrating " + psTableName + " table:");
      System.out.println("\t" + e.getMessage());
      // When errors are tolerated, rows inserted before the failure remain, and the method returns
      // as if finished. Otherwise the JVM exits with status 1.
      if (!continueOnError && !pbIgnoreError)
      {
        System.exit(1);
      }
    }
    finally
    {
      clean(rs, stmt);
      clean(null, pstmt);
    }
  }

  /**
   * Deletes all rows from the provided table.
   * 
   * @param psTableName
   *          Table Name to be cleaned
   * @param pconTarget
   *          database connection
   */
  public static void deleteAllRowsFromTable(String psTableName,
      Connection pconTarget)
  {
    PreparedStatement pstmt = null;
    try
    {
      logger.debug("Deleting all rows from " + psTableName);
      // There is no WHERE clause, so every row is removed. The table name is placed into the SQL
      // as given.
      String sDeleteSQL = "Delete from " + psTableName;
      pstmt = pconTarget.prepareStatement(sDeleteSQL);
      pstmt.executeUpdate();
    }
    catch (SQLException e)
    {
      logger.error("Error while deleting rows from " + psTableName + " table:");
      logger.error("\t" + e.getMessage(), e);
      System.out.println("Error while deleting rows from " + psTableName
          + " table:");
      System.out.println("\t" + e.getMessage());
      // Unlike migrateTable, there is no per-call ignore flag. Only continueOnError keeps the tool
      // running.
      if (!continueOnError)
      {
        System.exit(1);
      }
    }
    finally
    {
      clean(null, pstmt);
    }
  }

  public static boolean tableDataExist(String psTableName, Connection pconSource)
  {
    // checking data in table
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      logger.debug("Checking if there is any data in table: " + psTableName);
      String sSelectSQL = "Select count(*) from " + psTableName;
      stmt = pconSource.createStatement();
      rs = stmt.executeQuery(sSelectSQL);
      int iRowCount = 0;
      if (rs.next())
      {
        iRowCount = rs.getInt(1);
      }
      // Any SQL error, including a missing table, is reported as "no data".
      if (iRowCount <= 0)
        return false;
      return true;
    }
    catch (SQLException e)
    {
      logger.warn("Error while checking data in table " + psTableName);
      logger.warn("It is possible that the specified table does not exist.");
      logger.warn("\t" + e.getMessage());
      return false;
    }
    finally
    {
      clean(rs, stmt);
    }
  }

  /**
   * Checks if the supplied table exists in the DB
   * 
   * @param psTableName
   *          name of the table
   * @param pConn
   *          DB connection
   * @return true if the table exists, false otherwise
   */
  public static boolean isTableExist(String psTableName, Connection pConn)
  {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // Any Throwable means "does not exist", including connection or permission failures, not
      // only a missing table.
      String sqlQuery = "SELECT 1 FROM " + psTableName;
      pstmt = pConn.prepareStatement(sqlQuery);
      rs = pstmt.executeQuery();
    }
    catch (Throwable e)
    {
      return false;
    }
    finally
    {
      clean(rs, pstmt);
    }
    return true;
  }

  public static void executeSQLScript(Connection con, String scriptPath,
      String scriptName)
  {
    SQLRunner runner = new SQLRunner(con, scriptPath);
    runner.executeSQLFile(scriptName,false);
  }

  /**
   * Keys must be Strings. Each is uppercased and wrapped in double quotes, so myDs becomes "MYDS"
   * in quotes. Keys that differ only in case collapse into one entry, and which value survives
   * depends on HashMap iteration order.
   */
  public static final Map addQuotesToDSNames(Map mapDS)
  {
    if (mapDS == null)
      return null;
    HashMap updatedMap = new HashMap();
    StringBuffer buff = new StringBuffer();
    for (Iterator i = mapDS.keySet().iterator(); i.hasNext();)
    {
      String key = (String) i.next();
      Object value = mapDS.get(key);
      String keyWithQuotes = buff.append("\"").append(key.toUpperCase()).append(
          "\"").toString();
      updatedMap.put(keyWithQuotes, value);
      // The buffer is reused for each key and must be emptied before the next append.
      buff.delete(0, buff.length());
    }
    return updatedMap;
  }

  /*
   * Loads a source SBM object from its serialised form.
   */
  public static Object convertToOldObject(byte[] blob)
  {
    ByteArrayInputStream in = new ByteArrayInputStream(blob);
    ObjInputStream objStream = null;
    Object obj = null;
    try
    {
      objStream = new ObjInputStream(in, loader);
      obj = objStream.readObject();
    }
    catch (Exception ex)
    {
      // With continueOnError set, the failure is only logged and null is returned, so callers must
      // expect null.
      handleException("Error in converting source SBM object from stream", ex);
    }
    finally
    {
      try
      {
        if (objStream != null)
          objStream.close();
      }
      catch (Exception ex)
      {}
    }
    return obj;
  }

  /**
   * The stream is not closed on this path. Closing it would do nothing for a byte array.
   */
  public static Object convertToObject(byte[] b)
  {
    return convertToObject(new ByteArrayInputStream(b));
  }

  public static Object convertToObject(InputStream in)
  {
    ObjectInputStream objStream = null;
    Object obj = null;
    try
    {
      objStream = new ObjectInputStream(in);
      obj = objStream.readObject();
    }
    catch (Exception ex)
    {
      handleException("Error in converting object from stream", ex);
    }
    finally
    {
      try
      {
        if (objStream != null)
          objStream.close();
      }
      catch (Exception ex)
      {}
    }
    return obj;
  }

  /**
   * Every failure returns null without logging, unlike the convertTo*Object methods, which go
   * through handleException().
   */
  public static byte[] convertToBytes(Object obj)
  {
    ByteArrayOutputStream byteStream = null;
    ObjectOutputStream objStream = null;
    try
    {
      byteStream = new ByteArrayOutputStream();
      objStream = new ObjectOutputStream(byteStream);
      objStream.writeObject(obj);
      return byteStream.toByteArray();
    }
    catch (Exception ex)
    {}
    finally
    {
      try
      {
        if (objStream != null)
          objStream.close();
      }
      catch (Exception ex)
      {}
    }
    return null;
  }

  /**
   * Returns a string with the token <code>oldValue</code> replaced with the
   * string <code>newValue</code> in the string <code>s</code>.
   * 
   * @param s
   *          source string
   * @param oldValue
   *          token that has to be replaced
   * @param newValue
   *          string over which the replacement has to occur
   * @return string with replaced values
   */
  public final static String replace(String s, String oldValue, String newValue)
  {
    // Replaces non-overlapping matches from left to right, and the inserted text is not searched
    // again. replace("a.b.c", ".", "/") gives "a/b/c". replace("aaa", "aa", "b") gives "ba".
    String buf = "";
    String tmp = s;
    while (tmp.length() != 0)
    {
      if (tmp.indexOf(oldValue) != -1)
      { // contains values which have to
        // be exchanged
        buf = buf + tmp.substring(0, tmp.indexOf(oldValue)) + newValue;
        tmp = tmp.substring(tmp.indexOf(oldValue) + oldValue.length(), tmp
            .length());
      }
      else
      {
        buf = buf + tmp;
        tmp = "";
      }
    }
    return buf;
  }

  public static void clean(ResultSet rs, Statement stmt)
  {
    try
    {
      if (rs != null)
        rs.close();
      if (stmt != null)
        stmt.close();
    }
    catch (SQLException sqle)
    {}
  }

  public static void close(java.io.InputStream is)
  {
    try
    {
      if (is != null)
        is.close();
    }
    catch (Throwable doNothing)
    {}
  }

  /**
   * Handles the exception depending on the value of
   * <code>migration.properties</code> file. If the value is set to true for
   * oebps.migration.continueonerror, then it just logs the exception. Else exits out.
   * 
   * @param message
   *          User message to be printed
   * @param t
   *          Throwable to be handled
   */
  public static void handleException(String message, Throwable t)
  {
    // In continue mode this returns normally, and the caller carries on with whatever value it
    // already holds.
    if (continueOnError)
    {
      printError(message, t);
    }
    else
    {
      exit(message, t);
    }
  }

  /**
   * Stop the execution of the migration utility by printing the msg. Same as
   * {@link #exit(String, Throwable)} except no stacktrace is printed.
   * 
   * @param msg
   *          the error message to be printed
   */
  public static void exit(String msg)
  {
    System.out.println(msg);
    System.exit(1);
  }

  /**
   * Same as {@link #exit(String, Throwable)} except only the stacktrace is
   * printed and no user message is printed.
   * 
   * @param t
   *          the throwable due to which execution needs to stop
   */
  public static void exit(Throwable t)
  {
    // The stack trace goes to standard output only, not to the migration log.
    t.printStackTrace(System.out);
    System.exit(1);
  }

  /**
   * Prints the error message and its associated stacktrace and stops the
   * execution of the migration utility.
   * 
   * @param message
   *          the error message.
   * @param t
   *          the throwable whose stacktrace should be printed.
   */
  public static void exit(String message, Throwable t)
  {
    printError(message, t);
    System.exit(1);
  }

  /**
   * Needs the logger, so it must not be reached before initLogger() has run. createConnection()
   * uses exit(String) before init for this reason.
   */
  private static void printError(String msg, Throwable th)
  {
    getLogger().error(msg, th);
    System.out.println("An Error occurred. " + msg);
  }

  public static boolean isSQLServer()
  {
    // For mssqlserver, exactly one of isSQLServer() and isSQLServerMultiByte() is true, depending
    // on multibyteSchema.
    if(MigrationUtil.DB_MSSQLSERVER.equalsIgnoreCase(database) && !multibyteSchema)
      return true;
    return false;
  }
  
  public static boolean isSQLServerMultiByte()
  {
    if(MigrationUtil.DB_MSSQLSERVER.equalsIgnoreCase(database) && multibyteSchema)
      return true;
    return false;
  }

  public static boolean isOracle()
  {
    if(MigrationUtil.DB_ORACLE.equalsIgnoreCase(database))
      return true;
    return false;
  }

  public static boolean isIBMDB2()
  {
    if(MigrationUtil.DB_IBMDB2.equalsIgnoreCase(database))
      return true;
    return false;
  }
  
  public static boolean isSYBASE()
  {
    if(MigrationUtil.DB_SYBASE.equalsIgnoreCase(database))
      return true;
    return false;
  }
  
  public static boolean isOpenEdge()
  {
    // Case-sensitive, which works only because loadConfig() lowercases database.
    return MigrationUtil.SBMDBType.isOpenEdge(database);
  }

  public static String getDatabaseType()
  {
    return database;
  }

  public static boolean isMultibyte()
  {
    return multibyteSchema;
  }
  
  public static String getSourceSBMHome()
  {
    return SBM_SOURCE_HOME;
  }

  public static boolean isContinueOnError()
  {
    return continueOnError;
  }

  /**
   * returns the value stored in the private field
   * <code>assignDashboardPermissions</code>
   * 
   * @return <code>true</code> if dashboard permissions need to be assigned,
   *         <code>false</code> otherwise
   */
  public static boolean isAssignDashboardPermissions()
  {
    return assignDashboardPermissions;
  }

  /**
   * Returns the document url pattern stored in the variable docUrlPattern. This
   * method is used when searching for document names
   */
  public static String getDocUrlPattern()
  {
    return docUrlPattern;
  }

  /**
   * File URL of the 'processTemplate.dtd' file in the source SBM
   * installation.
   */
  private static String ABSOLUTE_PTDTD_PATH_SOURCE = null;

  /**
   * The relative path (w.r.t. SBM home directory) at which the process template dtd <tt>processTemplate.dtd</tt>
   * is placed.
   */
  private static final String RELATIVE_PTDTD_PATH = "/ebmsapps/common/processtemplates/processTemplate.dtd";

  /**
   * Returns the DOM <code>Document</code> for the supplied process template
   * name.
   * 
   * @param ptName
   *          name of the process template for which the DOM document has to be
   *          returned.
   * @return <code>Document</code> DOM object for the supplied process template
   *         name.
   */
  public static Document getSourcePTDomDocument(String ptName)
  {
    if (ptName == null || ptName.trim().length() == 0)
    {
      throw new RuntimeException("The ptName passed cannot be null or empty.");
    }
    // Passes the ABSOLUTE_PTDTD_PATH_SOURCE value set in init(). Before init that value is null.
    EntityResolver er = SBMXMLParserFactory.getEntityResolver(
        RELATIVE_PTDTD_PATH, ABSOLUTE_PTDTD_PATH_SOURCE);
    HashMap<String, Object> props = new HashMap<>();
    props.put("ENTITY_RESOLVER", er);
    Document doc = null;
    try
    {
      doc = XMLUtil.getDocument(getSourcePTFile(ptName).getAbsolutePath(),
          props);
    }
    catch (Throwable th)
    {
      throw new RuntimeException(
          "Error occured while constructing the DOM object for Process Template<"
              + ptName + ">.", th);
    }
    return doc;
  }

  /**
   * Returns the string value for the xpath.
   * 
   * @param doc
   *          the Doc on which the xpath has to be evaluated
   * @param xpath
   *          the xpath expression
   * @return value for the xpath.
   * @see XPathUtil
   */
  public static String getXPathValue(Document doc, String xpath)
  {
    String value = null;
    try
    {
      value = XPathUtil.evaluateToString(doc, xpath, null, null);
      getLogger().debug(
          "MigrationUtil.getXPathValue(): XPath expression <" + xpath
              + "> : value <" + value + ">");
    }
    catch (Throwable th)
    {
      throw new RuntimeException(
          "Error occured while getting the value for xpath <" + xpath + ">.",
          th);
    }
    return value;
  }

  /**
   * Returns the process template file location for the supplied process
   * template name.
   * 
   * @param ptName
   *          the name of the process template for which the file location has
   *          to be returned.
   * @return <code>File</code> file location for the supplied process template
   *         name
   */
  public static File getSourcePTFile(String ptName)
  {
    if (ptName == null || ptName.trim().length() == 0)
    {
      throw new RuntimeException("The ptName passed cannot be null or empty.");
    }
    // ptName is used untrimmed. With home "/s" and name "Loan", this gives
    // "/s/ebmsapps/Loan/processtemplates/Loan.xml".
    String filePath = getSourceSBMHome() + "/ebmsapps/" + ptName
        + "/processtemplates/" + ptName + ".xml";
    return new File(filePath);
  }

  /**
   * refers to the source SBM build number
   *  
   */
  public static int SBM_SOURCE_BUILDNUMBER;

  /**
   * returns the source SBM build number
   * 
   * @return build number
   */
  public static int getSourceBuildNumber()
  {
    return SBM_SOURCE_BUILDNUMBER;
  }

  /**
   * Returns the root of the migration utility folder.
   * 
   * @return the migration home
   */
  public static String getMigrationHome()
  {
    return MIGRATION_HOME;
  }

  public static String getSourceSBMVersion()
  {
    return sourceSBMVersion;
  }
  
  public static String getTargetSBMVersion()
  {
    return targetSBMVersion;
  }
  
  private static String getSBMVersion(String sbmHome)
  {
    //open 'version' file and read the first line
    FileReader fr = null;
    BufferedReader bfr = null;
    String versionString = "";
    try
    {
       // The version file sits two directories above the home. With home "/a/b/c" it is
       // "/a/b/c/../../version", which is "/a/version".
       fr = new FileReader(sbmHome + "/../../version");
       bfr = new BufferedReader(fr);
       versionString = bfr.readLine();
    }
    catch(FileNotFoundException th)
    {
      throw new RuntimeException(th);
    }
    catch(IOException th)
    {
      throw new RuntimeException(th);
    }
    finally
    {
      try
      {
        if(fr != null)
          fr.close();
        if(bfr != null)
          bfr.close();
      }
      catch (IOException th)
      {
        throw new RuntimeException(th);
      }
    }
    Scanner scanner = new Scanner(versionString);
    String version = scanner.findInLine("\\d+[\\.]\\d+[\\.]?\\d*");
    scanner.close();
    return version.trim();
  }
  
  
  public static boolean isColumnExist(String columnName, String tableName
      , Connection conn)
  {
    if(conn == null)
    {
      MigrationUtil.getLogger().error("Specified connection object is null.");
      throw new RuntimeException("Specified connection object is null.");
    }
    if(!MigrationUtil.isValidProperty(columnName))
    {
      MigrationUtil.getLogger().error(
          "Specified column name is invalid as it is null or empty.");
      throw new RuntimeException(
          "Specified column name is invalid as it is null or empty.");
    }
    if(!MigrationUtil.isValidProperty(tableName))
    {
      MigrationUtil.getLogger().error(
          "Specified table name is invalid as it is null or empty.");
      throw new RuntimeException(
          "Specified table name is invalid as it is null or empty.");
    }
    tableName = tableName.trim();
    columnName = columnName.trim();
    // Checked first so that a missing table is reported with its own message key instead of as a
    // query failure.
    if(!MigrationUtil.isTableExist(tableName, conn))
    {
      MigrationUtil.getLogger().errorKey("SBMMIG_111" ,new Object[]{tableName});
      throw new RuntimeException(
          "Specified table <" + tableName + "> does not exist.");
    }
    StringBuilder sb = new StringBuilder("SELECT * ");
    sb.append(" FROM " + tableName);
    String selectSQL = sb.toString();
    Statement st = null;
    ResultSet rs = null;
    boolean columnFound = false;
    try
    {
      st = conn.createStatement();
      // One row at most is fetched. Result metadata describes the columns even when the table is
      // empty.
      st.setMaxRows(1);
      st.setFetchSize(1);
      rs = st.executeQuery(selectSQL);
      ResultSetMetaData rsMetaData = rs.getMetaData();
      for(int index = 1; index <= rsMetaData.getColumnCount(); index++)
      {
        // Column names are compared ignoring case, since databases differ in the case they report.
        if(columnName.equalsIgnoreCase(rsMetaData.getColumnName(index)))
          columnFound = true;
      }
    }
    catch(Throwable th)
    {
      MigrationUtil.getLogger().errorKey("SBMMIG_112" 
          ,new Object[]{columnName, tableName}, th);
      throw new RuntimeException(
          "Error encountered while checking for existence of column <"
              + columnName + "> in table <" + tableName + ">.", th);
    }
    finally
    {
      MigrationUtil.clean(rs, st);
    }
    return columnFound;
  }
  
  // log levels: 1 = debug, 2 = info, 3 = warning
  public static void log(String msg, int logLevel)
  {
    // Levels other than 1, 2 and 3 are not logged, but the message is still printed to standard
    // output.
    if(2 == logLevel)
      getLogger().info(msg);
    else if(1 == logLevel)
      getLogger().debug(msg);
    else if(3 == logLevel)
      getLogger().warn(msg);
    
    System.out.println(msg);
    
  }
    
}
