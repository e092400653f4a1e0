/*
 * Supplies JDBC connections from a DataSource that is looked up through JNDI when the manager is
 * built. loadConfig picks a properties source, either the inherited conProps if it names an
 * application server or a JNDI file held in static fields. getDataSource then builds the lookup
 * name from that server's prefixes and an InitialContext from its naming settings. The static
 * appServer is written by getProperties and read afterwards by getDSPrefix and getInitialContext,
 * so those run only after it. getConnection and closeConnection delegate to the data source and
 * connection, and caching requests are ignored.
 */
package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DSConnManager extends SBMConnManager {

  private static final String DEFAULT_DATASOURCE
      = "SBMCommonDB";

  private static final String JNDI_CONF_FILE
      = "sbmjndi.xml";

  private static final String ALTERNATE_JNDI_CONF_FILE
      = "sbmjndi.properties";

  /**
   * Compared case-insensitively against the start of appServer in getDSPrefix.
   */
  private static final String BORLAND
      = "borland";

  // isolation level restored on every connection before it is closed
  private static final int DEFAULT_ISOLATION_LEVEL
  = Connection.TRANSACTION_READ_COMMITTED;

  /**
   * Application server name, shared by all instances of DSConnManager.
   */
  private static String appServer
      = null;

  /**
   * Instance shared by all instances of DSConnManager.
   */
  private static SBMProperties jndiProp
      = null;

  /**
   * Resolved once in loadConfig; every getConnection call draws from it.
   */
  private DataSource ds
      = null;

  public DSConnManager() {
    this(null);
  }

  public DSConnManager(String name) {
    super.init();
    loadConfig(name);
  }

  /**
   * Constructor.
   */
  public DSConnManager(String name, SBMLogger logger) {
    super.init(logger);
    loadConfig(name);
  }

  /**
   * Constructor.
   */
  public DSConnManager(String name, String confFile) {
    super.init(confFile);
    loadConfig(name);
  }

  /**
   * Constructor.
   */
  public DSConnManager(String name, String confFile, SBMLogger logger) {
    super.init(confFile, logger);
    loadConfig(name);
  }

  /**
   * Loads the configuration information.
   */
  private void loadConfig(String name) {
    // A null name selects SBMCommonDB.
    String dsName  = name;
    if (name == null)
      dsName = DEFAULT_DATASOURCE;
    
    SBMProperties prop  = getProperties();

    try {
      ds = getDataSource(prop, dsName);
    }
    catch (PFException pfEx) {
      throw pfEx;
    }
    catch (Exception e) {
      throw PFExceptionHandler.self().createException("Property_ERR_018",
        "DSConnManager.DSConnManager", e);
    }
  }

  /**
   * Gets a SBMProperties object.
   */
  private synchronized SBMProperties getProperties() {
    // A server named in this instance's conProps wins. Otherwise the jndiProp loaded by an earlier
    // call is reused, and only the first such call reads a file: sbmjndi.xml, or
    // sbmjndi.properties if that raises PFException.
    appServer = conProps.getStringValue("sbm.default.application_server");
    if (appServer != null)
      return conProps;
      
    if (jndiProp != null) {
      appServer = jndiProp.getStringValue(
          "sbm.default.application_server", true);
      return jndiProp;
    }
    
    try {
      jndiProp = new SBMProperties(JNDI_CONF_FILE);
    }
    catch (PFException ignore) {
      jndiProp = new SBMProperties(ALTERNATE_JNDI_CONF_FILE);
    }

    appServer = jndiProp.getStringValue(
        "sbm.default.application_server", true);

    return jndiProp;
  }

  /**
   * Gets a data source.
   */
  private DataSource getDataSource(SBMProperties prop, String dsName)
      throws NamingException {
    String   lookupName   = dsName;
    // A name beginning with jdbc. is taken as the complete JNDI name. Any other name gets the
    // server's prefix, so with no prefixes configured the bare name is looked up.
    if (!dsName.startsWith("jdbc."))
      lookupName      = getDSPrefix(prop) + dsName;
    
    InitialContext context       = getInitialContext(prop);
    DataSource     ds = (DataSource) context.lookup(lookupName);

    return ds;
  }

  /**
   * Gets data source prefix.
   */
  private String getDSPrefix(SBMProperties prop) {
    // The server name may map to a key prefix; otherwise sbm. plus the server name is used, the
    // same rule getInitialContext follows.
    String appServerPrefix = prop.getStringValue(appServer);
    if (appServerPrefix == null)
      appServerPrefix = "sbm." + appServer;

    String jndiPrefix = prop.getStringValue(
                              appServerPrefix + ".jndi.server.prefix");
    if (jndiPrefix == null)
      jndiPrefix = "";

    String dsPrefix   = prop.getStringValue(
                              appServerPrefix + ".jndi.ds.prefix");
    // Example: server prefix java:comp/env/ and data-source prefix jdbc/ give java:comp/env/jdbc/,
    // but for a server whose name starts with borland only jdbc/ is kept.
    if (dsPrefix != null) {
      jndiPrefix += dsPrefix;
      if (appServer.toLowerCase().startsWith(BORLAND))
        jndiPrefix = dsPrefix;
    }

    return jndiPrefix;
  }

  /**
   * Gets an initial context object.
   */
  private final InitialContext getInitialContext(SBMProperties prop)
       throws NamingException {
    String appServerPrefix = prop.getStringValue(appServer);
    if (appServerPrefix == null)
      appServerPrefix = "sbm." + appServer;

    String icf      = prop.getStringValue(
                            appServerPrefix+".factory.initial");
    String provider = prop.getStringValue(
                            appServerPrefix+".provider.url");
    String user     = prop.getStringValue(
                            appServerPrefix+".principal");
    String passwd   = prop.getStringValue(
                            appServerPrefix+".credentials");
    String asprop   = prop.getStringValue(
                            appServerPrefix+".jndi.lookup.properties");

    InitialContext ic  = null;
    // Without both a provider url and a factory class, the context is local: it gets only the
    // factory property when icf is non-null, even if blank, and otherwise the default environment.
    if (provider == null || provider.trim().length() == 0 ||
        icf == null || icf.trim().length() == 0) {
      Properties icProp = null;
      if (icf != null) {
        icProp = new Properties();
        icProp.setProperty("java.naming.factory.initial", icf);
        ic = new InitialContext(icProp);
      }
      else
        ic = new InitialContext();
    }
    else {
      // A remote provider needs both principal and credentials; missing either raises
      // Property_ERR_019 naming the server.
      if (user == null || passwd == null)
        throw PFExceptionHandler.self().createException("Property_ERR_019",
          "DSConnManager.getInitialContext", new Object[] {appServer});

      Properties icProp = new Properties();
      icProp.setProperty("java.naming.factory.initial", icf);
      icProp.setProperty("java.naming.provider.url",    provider);
      icProp.setProperty("java.naming.security.principal",   user);
      icProp.setProperty("java.naming.security.credentials", passwd);

      if (asprop != null && !asprop.isEmpty())
        addAppServerSpecificProperties(icProp, asprop);

      ic = new InitialContext(icProp);
    }

    return ic;
  }

  /**
   * Adds naming service connection properties for a specific
   * application server, given as "key,value" pairs separated by ';'.
   */
  private final void addAppServerSpecificProperties(Properties icProp,
      String asprop) {
    String key   = null;
    String value = null;

    // Example: a,1;b,2;c gives a=1 and b=2, while c has no value and is skipped; in a,1,x the
    // third part is ignored.
    StringTokenizer st = new StringTokenizer(asprop, ";");
    while (st.hasMoreTokens()) {
      String prop = st.nextToken();
      StringTokenizer kv = new StringTokenizer(prop, ",");
      if (kv.hasMoreTokens()) {
        key = kv.nextToken();
        if (kv.hasMoreTokens())
          value = kv.nextToken();

        if (key != null && value != null)
          icProp.put(key, value);
      }

      // Reset so a pair without a value cannot reuse the previous pair's value.
      key   = null;
      value = null;
    }
  }

  /**
   * Gets a database connection.
   */
  @Override
  public Connection getConnection() throws SQLException {
    return ds.getConnection();
  }

  /**
   * Restores the default isolation level and closes the connection;
   * any error is ignored.
   */
  @Override
  public void closeConnection(Connection conn) {
    try {
      // Resetting to READ_COMMITTED keeps a level changed by a caller from staying on the
      // connection once it is handed back. Any failure, including a NullPointerException for a
      // null conn, is swallowed.
      if (conn.getTransactionIsolation() != DEFAULT_ISOLATION_LEVEL)
        conn.setTransactionIsolation(DEFAULT_ISOLATION_LEVEL);

      conn.close();
    }
    catch(Throwable ignore) {}
  }

  /**
   * Cannot handle the request as connection caching of a
   * data source at the application server level is out of bounds
   * this class's control.
   */
  @Override
  public void enableCache(boolean enable){ }

  @Override
  public synchronized void clean() {
    // Clears the static fields too, so the next getProperties call by any instance reloads the
    // JNDI file when its conProps names no server.
    appServer  = null;
    jndiProp   = null;
    ds         = null;
  }

}
