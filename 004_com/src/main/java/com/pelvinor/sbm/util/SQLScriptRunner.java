package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.enums.Database;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * SQLScriptRunner extracts SQL statements from a given file, formats them,
 * optionally adapts the SQL for multibyte database schema and executes them
 */

public class SQLScriptRunner {

  private String scriptPath = "";
  private boolean forceContinue = true;
  private boolean multiByte = false;
  private Logger logger = null;
  private boolean printMessage = false;
  private Database database = null;
  private boolean dualDbUser = false;
  private String appDbUserRole;

  // @formatter:off
  private static final String FUNCTION_SCRIPT  = ".sqlfn";  // Function creation script
  private static final String DB_FUNCTION_DELIMITER =
    "(" + System.getProperty ("line.separator") + ")+[\t ]*@@DBFUNC_DELIMITER@@[\t ]*("+System.getProperty ("line.separator") + ")*";
  private static final String DELIMITER_TOKEN = "@@DBFUNC_DELIMITER@@";  // As a delimiter in the script to separate DB functions
  
  // (?i) option to disregard the case for "CREATE FUNCTION" OR "CREATE OR REPLACE FUNCTION",
  // (\"[^\"]+\")|([^\\(\\s]+) group to capture function name, which can contain non-alphanumeric characters when it is enclosed within double quotes.
  private static final String FUNC_NAME_REGEX = "(?i)(CREATE\\s+FUNCTION\\s+|CREATE\\s+OR\\s+REPLACE\\s+FUNCTION\\s+)((\"[^\"]+\")|([^\\(\\s]+))";
  
  //USER_ERRORS view contains information about errors on stored objects owned by the current user.
  //NAME column - Name of the object
  //MESSAGE_NUMBER - Error Message number
  //TEXT - Error message text
  //LINE - Line number
  private static final String ORACLE_ERROR_QUERY = "SELECT LINE, TEXT, MESSAGE_NUMBER FROM USER_ERRORS WHERE NAME = ?";
  
  // either enclosed in double quotation marks containing one or more characters other than null and a double quote, or begins with a letter followed by one or more alphanumerics, _, $ and #
  // '\"[^\"\0]+\"$' -  For names surrounded by quotation marks, "@@service%%$#":
  // '^[a-zA-Z][\\w_#$]+' - For names that begin with a letter and containing alphanumerics, _, $ and #. Example: srv_req_1#
  private static final String FUNC_NAME_PATTERN = "(^\"[^\"\0]+\"$)|(^[a-zA-Z][\\w_#$]+)";
  private static final String QUOTES = "\"";
  // @formatter:on

  //  e.g: CREATE TABLE table_name
  private static Pattern createTableViewSeqPattern = Pattern.compile("\\s*(?i)CREATE\\s+(TABLE|VIEW|SEQUENCE)\\s+(\\w+)");

  /**
   * Set force continue flag to true|false
   *
   * @param forceContinue
   */
  public void setForceContinue(boolean forceContinue) {
    this.forceContinue = forceContinue;
  }

  /**
   * Indicates if the force continue flag is true|false
   *
   * @return boolean
   */
  public boolean isForceContinue() {
    return forceContinue;
  }

  /**
   * Sets the multibyte flag to true|false. The SQL statements will be modified
   * for multibyte schema.
   *
   * @param multiByte
   */
  public void setMultiByte(boolean multiByte) {
    this.multiByte = multiByte;
  }

  /**
   * Indicates if the multibyte flag is true|false
   *
   * @return boolean
   */
  public boolean isMultiByte() {
    return multiByte;
  }

  /**
   * Sets the logger object
   *
   * @param logger
   */
  public void setLogger(Logger logger) {
    this.logger = logger;
  }

  /**
   * Returns the logger object
   *
   * @return Logger
   */
  public Logger getLogger() {
    return logger;
  }

  /**
   * Returns the Database
   *
   * @return Database
   */
  public Database getDatabase() {
    if(database == null)
      throw new RuntimeException("The Database instance is null");

    return database;
  }

  /**
   * Sets the Database
   *
   * @param database
   */
  public void setDatabase(Database database) {
    this.database = database;
  }

  /**
   * Sets the Database from its type (null leaves no Database set)
   *
   * @param databaseType
   */
  public void setDatabaseType(BMConstant.DatabaseType databaseType) {
    this.database = (databaseType == null) ? null : databaseType.getDatabase();
  }

  /**
   * Sets the printMesage flag to be used while adapting the SQL for multibyte
   * schema. The flag indicates whether to print the details of column truncated
   * in case of multibyte schema.
   *
   * @param printMessage
   */
  public void setPrintMessage(boolean printMessage) {
    this.printMessage = printMessage;
  }

  /**
   * Indicates whether the printMessage returns true|false
   *
   * @return boolean
   */
  public boolean isPrintMessage() {
    return printMessage;
  }

  /**
   * The delimiter used to separate DB functions in a function script
   *
   * @return String
   */
  public String getDelimiter() {
    return getDatabase().getFunctionDelimiter();
  }

  /**
   * Sets the dualDbUser flag to true|false. If the dualDbUser flag is true then
   * execute the respective grant SQL statements for the data definition
   * language statements in the main SQL statement.
   *
   * @param dualDbUser
   */
  public void setDualDbUser(boolean dualDbUser) {
    this.dualDbUser = dualDbUser;
  }

  /**
   * Indicates if the dualDbUser flag is true|false
   *
   * @return boolean
   */
  public boolean isDualDbUser() {
    return dualDbUser;
  }

  /**
   * Sets the appDbUserRole for the corresponding grant SQL statements to be
   * executed
   *
   * @param appDbUserRole
   */
  public void setAppDbUserRole(String appDbUserRole) {
    this.appDbUserRole = appDbUserRole;
  }

  /**
   * Returns the appDbUserRole for the corresponding grant SQL statements
   *
   * @return appDbUserRole
   */
  public String getAppDbUserRole() {
    return appDbUserRole;
  }

  /**
   * Sets the Absolute Path to be referred for getting the SQL scripts from.
   *
   * @param path
   */
  public void setAbsolutePath(String path) {
    if(path == null || path.trim().length() == 0)
      throw new RuntimeException(
          "SQLScriptRunner.setAbsolutePath() : Invalid path specified");

    this.scriptPath = path.replace('\\', '/');

    if(!path.endsWith("/"))
      this.scriptPath = this.scriptPath + "/";

    File file = new File(scriptPath);
    if(!file.exists())
      throw new RuntimeException("SQLScriptRunner.setAbsolutePath(): "
          + "The given absolute path <" + path + "> does not exits");

    if(!file.isDirectory())
      throw new RuntimeException("SQLScriptRunner.setAbsolutePath(): "
          + "The given absolute path <" + path + "> is not a directory");
  }

  private boolean isAbsolute(String fileName) {
    if(fileName.indexOf("/") == -1 && fileName.indexOf("\\") == -1)
      return false;

    return true;
  }

  /**
   * Executes SQL scripts from the given script file, adapting them for
   * multibyte schema if the multibyte flag is set. A file name without a path
   * separator is resolved against the scriptPath set through
   * <code>setAbsolutePath</code>
   *
   * @param fileName
   * @param conn
   * @return the exceptions collected while executing
   * @throws FileNotFoundException
   * @throws IOException
   */
  public List<RuntimeException> runScript(String fileName, Connection conn)
      throws FileNotFoundException, IOException {
    if(isAbsolute(fileName) == false)
      fileName = scriptPath + fileName;

    return executeFile(fileName, conn);
  }

  private List<RuntimeException> executeFile(String fileName, Connection conn)
      throws FileNotFoundException, IOException {
    if(fileName == null || fileName.trim().length() == 0)
      throw new RuntimeException(
          "SQLScriptRunner.executeFile(): The file is invalid.");

    if(conn == null)
      throw new RuntimeException(
          "SQLScriptRunner.executeFile(): The Connection object is null.");

    File file = null;
    if(fileName.toUpperCase().startsWith("FILE:/")) {
      try {
        URI uri = new URI(fileName);
        file = new File(uri);
      } catch(Throwable th) {
        throw new FileNotFoundException("SQLScriptRunner.executeFile(): "
            + "The file uri " + fileName + " could not be located.");
      }
    } else {
      file = new File(fileName);
    }

    String sqlScript = null;
    if(file.exists())
      sqlScript = FileUtil.getString(file);
    else {
      URL url = ResourceUtil.getResource(fileName);
      if(url == null)
        throw new FileNotFoundException("SQLScriptRunner.executeFile(): "
            + "The file " + fileName + " could not be located.");
      sqlScript = FileUtil.getString(url.openStream());
    }

    if(sqlScript.trim().isEmpty())
      throw new RuntimeException("The script file is empty and has no executable content");

    if(fileName.toLowerCase().endsWith(FUNCTION_SCRIPT))
      return executeCreateFunction(sqlScript, conn);

    return executeScripts(sqlScript, conn);
  }

  private List<RuntimeException> executeScripts(String sqlScript, Connection conn) {
    List<RuntimeException> execTrace = new ArrayList<RuntimeException>();
    String[] sql = sqlScript.split("\n");
    StringBuilder str = new StringBuilder();
    for(String sqlStr : sql) {
      if(!sqlStr.trim().startsWith("--")) {
        if(sqlStr.trim().startsWith("exit"))
          break;
        if("go".equalsIgnoreCase(sqlStr.trim())) {
          String sqlCmd = str.toString().trim();
          execute(sqlCmd, conn, execTrace);
          str = new StringBuilder();
          continue;
        }
        int index = sqlStr.indexOf(";");
        while(index != -1) {
          str.append(sqlStr.substring(0, index));
          String sqlCmd = str.toString().trim();
          execute(sqlCmd, conn, execTrace);
          str = new StringBuilder();
          sqlStr = sqlStr.substring(index + 1, sqlStr.length());
          index = sqlStr.indexOf(";");
        }
        str.append(sqlStr + " ");
      }
    }

    if(str.length() > 0) {
      int index = str.indexOf(";");
      if(index != -1) {
        String sqlCmd = str.substring(0, index).trim();
        execute(sqlCmd, conn, execTrace);
      }
    }

    return execTrace;
  }

  private List<RuntimeException> executeCreateFunction(String sqlScript, Connection conn) {
    List<RuntimeException> execTrace = new ArrayList<RuntimeException>();
    String functionDelimiterPattern = DB_FUNCTION_DELIMITER.replace(DELIMITER_TOKEN, getDelimiter());
    String[] sqlFunctions = sqlScript.split(functionDelimiterPattern);

    for(String function : sqlFunctions) {
      if(function.trim().isEmpty())
        continue;
      String functionName = extractFunctionName(function, execTrace);
      execute(function.trim(), conn, execTrace);
      if(getDatabase().isOracle() && functionName != null && !functionName.trim().isEmpty())
        validateFunctionStatus(functionName.trim(), conn, execTrace);
    }
    return execTrace;
  }

  private void execute(String sql, Connection conn, List<RuntimeException> execTrace) {
    try {
      if(this.multiByte) { // MultiByte check
        if(database == null)
          throw new RuntimeException("Database must be set for multibyte schema. "
              + "Context:SQLScriptRunner.execute()");

        Map<String, Object> resources = new HashMap<String, Object>();
        resources.put("Logger", logger);
        resources.put("PrintMessageOnColumnTruncate", printMessage);
        sql = MultiByteConverter.convertToMB(sql, this.database, resources);

        if(this.logger != null)
          logger.debug("Context: SQLScriptRunner.execute() "
              + "| Modified SQL for multibyte schema:" + sql);
      }
      executeSQLStatement(sql, conn);

      if(isDualDbUser()) {
        String grantSql = getGrantSql(sql, getAppDbUserRole());
        if(grantSql != null && grantSql.trim().length() != 0)
          executeSQLStatement(grantSql, conn);
      }
    } catch(SQLException sqle) {
      if(forceContinue) {
        execTrace.add(new RuntimeException("Exception while executing: " + sql + "\n"
            + sqle.getMessage(), sqle));
        if(logger != null)
          logger.error("Exception while executing:" + sql, sqle);
      } else
        throw new RuntimeException("Exception while executing: " + sql + "\n"
            + sqle.getMessage(), sqle);
    }
  }

  private void executeSQLStatement(String sql, Connection conn) throws SQLException {
    Statement stmt = null;
    try {
      stmt = conn.createStatement();

      if(this.logger != null)
        logger.debug("Context: SQLScriptRunner.executeSQLStatement() "
            + "| Executing SQL: " + sql);

      stmt.execute(sql);

    } finally {
      this.clean(null, stmt, null);
    }
  }

  private String extractFunctionName(String function, List<RuntimeException> execTrace) {
    Pattern pattern = Pattern.compile(FUNC_NAME_REGEX);
    Matcher match = pattern.matcher(function);
    String functionName = null;

    if(match.find()) {
      // Capture pattern function name by group index: 
      // CREATE FUNCTION function_name -> group(2)
      // CREATE OR REPLACE FUNCTION another_name -> group(2)
      functionName = match.group(2);
    } else {
      RuntimeException rt = new RuntimeException("Function name is null or invalid");
      execTrace.add(rt);
      if(logger != null)
        logger.error(rt.getMessage());
    }
    return functionName;
  }

  private void validateFunctionStatus(String functionName, Connection conn,
      List<RuntimeException> execTrace) {

    if(!functionName.trim().matches(FUNC_NAME_PATTERN)) {
      RuntimeException rt = new RuntimeException("Function name is invalid: " + functionName);
      execTrace.add(rt);
      if(logger != null)
        logger.error(rt.getMessage());

      return;
    } else if(functionName.startsWith(QUOTES) && functionName.endsWith(QUOTES)) {
      if(functionName.length() <= 2) {
        RuntimeException rt = new RuntimeException(
            "Function name is invalid, contains only quotes : " + functionName + "");
        execTrace.add(rt);
        if(logger != null)
          logger.error(rt.getMessage());

        return;
      }
      functionName = functionName.substring(1, functionName.length() - 1);
    } else {
      functionName = functionName.toUpperCase();
    }

    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try {
      pstmt = conn.prepareStatement(ORACLE_ERROR_QUERY);
      pstmt.setString(1, functionName);
      rs = pstmt.executeQuery();
      while(rs.next()) {
        execTrace.add(new RuntimeException("Error while creating function " + functionName));
        if(logger != null)
          logger.error("Error while creating function " + functionName + " "
              + rs.getString(2) + "Error line: " + rs.getInt(1) + " Error message number: "
              + rs.getString(3));
      }
    } catch(Throwable th) {
      RuntimeException rt = new RuntimeException("Error while executing :"
          + ORACLE_ERROR_QUERY + " " + th.getMessage(), th);
      execTrace.add(rt);
      if(logger != null)
        logger.error(rt.getMessage(), th);
    } finally {
      this.clean(rs, pstmt, null);
    }
  }

  public List<RuntimeException> executeSQLScript(String sqlScript, Connection conn) {
    return executeScripts(sqlScript, conn);
  }

  private void clean(ResultSet rs, Statement stmt, Connection conn) {
    DBService.clean(rs, stmt, conn);
  }

  private static String getGrantSql(String mainSql, String appDbUserRole) {
    Matcher matcher = createTableViewSeqPattern.matcher(mainSql);
    String grantSql = null;
    if(matcher.find()) {
      String objType = matcher.group(1);
      String objName = matcher.group(2);
      objType = objType.toUpperCase();
      StringBuilder sb = new StringBuilder();
      if("TABLE".equals(objType)) {
        sb.append("GRANT SELECT, INSERT, UPDATE, DELETE ON ");
        sb.append(objName);
        sb.append(" TO ");
        sb.append(appDbUserRole);
      } else if("VIEW".equals(objType) || "SEQUENCE".equals(objType)) {
        sb.append("GRANT SELECT ON ");
        sb.append(objName);
        sb.append(" TO ");
        sb.append(appDbUserRole);
      }

      grantSql = sb.toString();
    }
    return grantSql;
  }
}
