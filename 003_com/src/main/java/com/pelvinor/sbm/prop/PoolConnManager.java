/*
 * Supplies connections from a ConnectionPool that loadConfig builds at construction from a pool
 * entry and the database entry it names. Each constructor runs the matching super.init before
 * loadConfig, which reads the inherited conProps. getConnection and closeConnection delegate to
 * the pool, enableCache does nothing, and clean closes the pool and drops it.
 */
package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;

public class PoolConnManager extends SBMConnManager {

  private ConnectionPool pool
      = null;


  public PoolConnManager() {
    this(null);
  }

  public PoolConnManager(String name) {
    super.init();
    loadConfig(name);
  }

  public PoolConnManager(String name, SBMLogger logger) {
    super.init(logger);
    loadConfig(name);
  }

  public PoolConnManager(String name, String confFile) {
    super.init(confFile);
    loadConfig(name);
  }

  public PoolConnManager(String name, String confFile, SBMLogger logger) {
    super.init(confFile, logger);
    loadConfig(name);
  }

  private void loadConfig(String name) {
    String poolName        = name;
    String database        = null;
    String testTable       = "";
    int minConns           = 0, maxConns = 0, idleConns = 0;
    String poolPrefix      = null;
    // With no name, no pool keys are read, so the default database is used and all limits stay 0.
    // A name is a key whose value is the pool prefix; if it is absent the prefix is empty and keys
    // such as .database are read.
    if (name != null) {
      poolPrefix  = conProps.getStringValue(poolName);
      poolPrefix  = poolPrefix == null ? "" : poolPrefix;

      database    = conProps.getStringValue(poolPrefix+".database");
      // The current value, 0, is passed as the fallback for each limit the pool entry omits.
      minConns    = conProps.getIntValue(poolPrefix+".min-connections", minConns);
      maxConns    = conProps.getIntValue(poolPrefix+".max-connections", maxConns);
      idleConns   = conProps.getIntValue(poolPrefix+".idle-connections",
                                         idleConns);
      testTable   = conProps.getStringValue(
                               poolPrefix+".test-table");
    }

    String dbPrefix           = null;
    // Example: with no pool database, sbm.db.default set to main and no key main, dbPrefix is
    // sbm.db.main and the url comes from sbm.db.main.url.
    if (database == null)
      database = conProps.getStringValue("sbm.db.default", true);
    
    dbPrefix                  = conProps.getStringValue(database);
    if (dbPrefix == null)
      dbPrefix = "sbm.db." + database;
    
    String url                = conProps.getStringValue(dbPrefix+".url", true);
    String driver             = conProps.getStringValue(dbPrefix+".driver", true);
    String user               = conProps.getStringValue(dbPrefix+".user", true);
    String passwd             = conProps.getStringValue(dbPrefix+".password", true);

    // fall back to the database's test table; one is required
    if ((testTable == null || testTable.trim().length() == 0))
      testTable = conProps.getStringValue(
                dbPrefix+".test-table");
    if((testTable == null || testTable.trim().length() == 0)){
      throw PFExceptionHandler.self().createException("Property_ERR_021", 
          "PoolConnManager.PoolConnManager");
    }
    pool = new ConnectionPool(database, driver, url, user, passwd, testTable,logger);
    pool.setLimits(minConns, maxConns, idleConns);
  }

  @Override
  public Connection getConnection() {
    return pool.getConnection();
  }

  @Override
  public void closeConnection(Connection conn) {
    pool.close(conn);
  }

  /**
   * Cannot handle the request as connection caching of a pool
   * at any given time is in the control of the pool class.
   */
  @Override
  public void enableCache(boolean enable) { }

  /**
   * Deallocates the properties.
   */
  @Override
  public void clean() {
    // clean must be the last call, since pool is null afterward and getConnection and
    // closeConnection both use it.
    pool.close();
    pool = null;
  }

}
