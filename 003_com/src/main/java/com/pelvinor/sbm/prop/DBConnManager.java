/*
 * Supplies JDBC connections straight from DriverManager for one named database, whose url, driver
 * class and credentials are read from the inherited conProps when the manager is built. Each
 * constructor runs the matching super.init before loadConfig, which sets the database name, reads
 * its properties and registers the driver, in that order. With caching on, getConnection gives
 * every caller the same lazily opened connection and closeConnection does nothing. Turning caching
 * off or calling clean closes that connection.
 */
package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DBConnManager extends SBMConnManager {

  private String database
      = null;

  private String url
      = null;

  private String driverName
      = null;

  private Properties dbProp;

  /**
   * While true, getConnection returns the shared connCache and closeConnection leaves connections
   * open.
   */
  private boolean isConnCached
      = false;

  /**
   * Volatile so the unsynchronized null check in getConnection sees a connection fully set up by
   * another thread inside the synchronized block.
   */
  private volatile Connection connCache
      = null;


  public DBConnManager() {
    this(null);
  }

  public DBConnManager(String name) {
    super.init();
    loadConfig(name);
  }

  public DBConnManager(String name, SBMLogger logger) {
    super.init(logger);
    loadConfig(name);
  }

  public DBConnManager(String name, String confFile) {
    super.init(confFile);
    loadConfig(name);
  }

  public DBConnManager(String name, String confFile, SBMLogger logger) {
    super.init(confFile, logger);
    loadConfig(name);
  }

  /**
   * Order matters: database must be set before its properties are read, and driverName must be
   * read before loadDriver uses it. Any driver failure is wrapped as Property_ERR_020.
   */
  private void loadConfig(String name) {
    loadDatabaseName(name);
    loadDatabaseProperties();
    try {
      loadDriver();
    }
    catch (Exception e) {
      throw PFExceptionHandler.self().createException(
        "Property_ERR_020", "DBConnManager.DBConnManager", e);
    }
  }

  /**
   * Sets the database name, falling back to the configured default.
   */
  private void loadDatabaseName(String name) {
    database = name;
    if (name == null)
      database = conProps.getStringValue("sbm.db.default", true);
  }

  /**
   * Gets the database properties.
   */
  private void loadDatabaseProperties() {
    // The database name may itself be a key whose value is the property prefix; otherwise the
    // prefix is built, so database main reads sbm.db.main.url, .driver, .user and .password.
    String prefix  = conProps.getStringValue(database);
    if (prefix == null)
      prefix = "sbm.db." + database;
    
    url            = conProps.getStringValue(prefix+".url", true);
    driverName     = conProps.getStringValue(prefix+".driver", true);

    dbProp         = new Properties();
    String user    = conProps.getStringValue(prefix+".user", true);
    String passwd  = conProps.getStringValue(prefix+".password", true);
    
    // DriverManager.getConnection passes these two keys to the driver along with the url.
    dbProp.put("user", user);
    dbProp.put("password", passwd);
  }

  /**
   * Loads the database driver.
   */
  private void loadDriver() throws Exception {
    // Registering the instance lets DriverManager.getConnection find a driver that accepts url.
    Driver driver = (Driver) Class.forName(driverName).newInstance();
    DriverManager.registerDriver(driver);
  }

  /**
   * Enables or disables connection caching.
   *
   * @param enable a boolean indicating true => enable connection cache
   *                                    false => disable connection cache
   */
  @Override
  public void enableCache(boolean enable) {
    // The flag is cleared before closeConnection is called because closeConnection returns without
    // closing while caching is on.
    if (isConnCached && !enable) {
      isConnCached = enable;

      closeConnection(connCache);
      connCache = null;
    }
    else
      isConnCached = enable;
  }

  /**
   * Gets a database connection.
   */
  @Override
  public Connection getConnection() throws SQLException {
    Connection conn = null;
    if (isConnCached) {
      // Double-checked locking: only the first caller after caching is enabled opens the
      // connection, and later callers on any thread receive that same object.
      if (connCache == null) {
        synchronized (this) {
          if (connCache == null)
            connCache = DriverManager.getConnection(url, dbProp);
        }
      }
      conn = connCache;
    }
    else
      conn = DriverManager.getConnection(url, dbProp);

    return conn;
  }

  /**
   * Returns the connection, does nothing if connection caching is enabled
   */
  @Override
  public void closeConnection(Connection conn) {
    if (isConnCached)
      return;

    DBService.clean(null, null, conn);
  }
  
  /**
   * Deallocates the properties.
   */
  @Override
  public void clean() {

    // As in enableCache, caching is switched off first so the cached connection is really closed
    // before the settings are dropped.
    if (isConnCached) {
      isConnCached = false;

      closeConnection(connCache);
      connCache = null;
    }

    database     = null;
    url          = null;
    driverName   = null;
    dbProp       = null;
  }

}
