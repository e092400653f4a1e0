/*
 * Serves each configuration value on demand. Every getter calls str, bool, num or list with its
 * key and default. These look the key up in the JVM system properties, then in the Properties
 * loaded from SimpleConfig.properties, and fall back to the default. Nothing is cached, so a
 * system property set at run time takes effect on the next call. The same Properties object also
 * backs the four parameter tables and getSBMProp, while the interface host table, calendar and
 * alert are held only in memory.
 */
package com.pelvinor.sbm.bizpulse.common.config;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.IConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Configuration of a stand-alone engine, compiler or client: each setting is read from the
 * system properties, else from SimpleConfig.properties on the class path (keys are the method
 * names, e.g. DB_URL), else its default.
 */
public class SimpleConfig implements IConfig {
  /**
   * Filled only by LoadConfFile. A second load adds to the keys already read and overwrites any
   * that repeat.
   */
  private final Properties props = new Properties();
  /**
   * Maps a tag to a host name. Nothing here fills it, so getIntfHost returns null unless a caller
   * adds entries through intfHostTable.
   */
  private final Hashtable intfHosts = new Hashtable();
  private BPResource.ICalendar calendar;
  private BPResource.IAlert alert;

  public SimpleConfig() { this(true); }

  /**
   * With load, the settings file is read at once.
   */
  public SimpleConfig(boolean load) {
    if (load) {
      try {
        // A load failure is printed as a warning, and the object still works from system
        // properties and defaults.
        LoadConfFile();
      } catch (BSRuntime.ConfigError e) {
        System.out.println(">> warning: " + e.getMessage());
      }
    }
  }

  public boolean LoadConfFile() throws BSRuntime.ConfigError {
    // The name has no leading slash, so it is resolved relative to this class's package on the
    // class path.
    InputStream in = SimpleConfig.class.getResourceAsStream("SimpleConfig.properties");
    // A missing file is not an error: false is returned and props stays as it was.
    if (in == null) return false;
    try {
      props.load(in);
      in.close();
    } catch (IOException e) {
      // An IOException while reading becomes a ConfigError, which the loading constructor turns
      // into a warning.
      throw new BSRuntime.ConfigError("BizPulse_ERR_600", "LoadConfFile: {0}", e.getMessage());
    }
    return true;
  }

  private String str(String key, String def) {
    String v = System.getProperty(key);
    if (v == null) v = props.getProperty(key);
    // A system property hides the file entry even when it is blank. A found value is trimmed, but
    // the default is returned as given.
    return v == null ? def : v.trim();
  }

  private boolean bool(String key, boolean def) {
    String v = str(key, null);
    // Boolean.valueOf gives true only for true in any letter case. Any other text, such as yes or
    // 1, gives false, not the default.
    return v == null ? def : Boolean.valueOf(v).booleanValue();
  }

  private long num(String key, long def) {
    String v = str(key, null);
    try {
      // Unparseable text falls back to the default: 1,000 or 10s both give def.
      return v == null ? def : Long.parseLong(v);
    } catch (NumberFormatException e) {
      return def;
    }
  }

  private Vector list(String key) {
    Vector l = new Vector();
    // Items are comma separated and each is trimmed. StringTokenizer skips empty items, so a,,b
    // gives [a, b], and an unset key gives an empty list.
    for (StringTokenizer t = new StringTokenizer(str(key, ""), ","); t.hasMoreTokens();) l.add(t.nextToken().trim());
    return l;
  }

  public String APPSERVER_TYPE_PRAMATI() { return str("APPSERVER_TYPE_PRAMATI", "pramati"); }
  public String APPSERVER_TYPE_WEBLOGIC() { return str("APPSERVER_TYPE_WEBLOGIC", "weblogic"); }
  public String APPSERVER_TYPE_WEBSPHERE() { return str("APPSERVER_TYPE_WEBSPHERE", "websphere"); }
  public String APPSERVER_TYPE_BORLAND() { return str("APPSERVER_TYPE_BORLAND", "borland"); }
  public String BIZPULSE_JNDI_NAME() { return str("BIZPULSE_JNDI_NAME", "BizPulse"); }
  public String MESSAGEPUBLISHER_JNDI_NAME() { return str("MESSAGEPUBLISHER_JNDI_NAME", "MessagePublisher"); }
  public String SBM_BIZPULSE_DATASOURCE_NAME() { return str("SBM_BIZPULSE_DATASOURCE_NAME", "SBM_BIZPULSE_DATASOURCE"); }
  public String SBM_COMMON_DATASOURCE_NAME() { return str("SBM_COMMON_DATASOURCE_NAME", "SBM_COMMON_DATASOURCE"); }
  public String BIZPULSE_HOME() { return str("BIZPULSE_HOME", ""); }
  public String SBM_APPS_DIR() { return str("SBM_APPS_DIR", ""); }
  /**
   * The int getters cast the long from num, so a value outside the int range keeps only its low 32
   * bits.
   */
  public int MAX_INFERENCE_DEPTH() { return (int) num("MAX_INFERENCE_DEPTH", -1); }
  public int MAX_EVENT_CACHE_SIZE() { return (int) num("MAX_EVENT_CACHE_SIZE", 1000); }
  public boolean EVENT_TRACE() { return bool("EVENT_TRACE", false); }
  public boolean DB_ACCESS_TRACE() { return bool("DB_ACCESS_TRACE", false); }
  public boolean DEBUG() { return bool("DEBUG", false); }
  public boolean AUTO_ERROR_RECOVERY() { return bool("AUTO_ERROR_RECOVERY", false); }
  public boolean NO_FILTER_MODE() { return bool("NO_FILTER_MODE", false); }
  public boolean NO_PT_NAME_CHECK_MODE() { return bool("NO_PT_NAME_CHECK_MODE", false); }
  public boolean FILTER_TRACE() { return bool("FILTER_TRACE", false); }
  public boolean CLUSTER() { return bool("CLUSTER", false); }
  public String SBM_BIZPULSE_DATASOURCE_JNDINAME() { return str("SBM_BIZPULSE_DATASOURCE_JNDINAME", ""); }
  public String SBM_BIZPULSE_DATASOURCE() { return str("SBM_BIZPULSE_DATASOURCE", ""); }
  public String DB_DRIVER() { return str("DB_DRIVER", ""); }
  public String DB_URL() { return str("DB_URL", ""); }
  public String DB_USER() { return str("DB_USER", ""); }
  public String DB_PASSWORD() { return str("DB_PASSWORD", ""); }
  public String DB_VENDOR() { return str("DB_VENDOR", "no_db"); }
  public String DB_BIZEVENT() { return str("DB_BIZEVENT", "BIZEVENT"); }
  public String DB_BIZPULSE_EVENT_COUNTER() { return str("DB_BIZPULSE_EVENT_COUNTER", "BIZPULSEEVENTCOUNTER"); }
  public long DB_MAX_TRANSACTION_DURATION() { return num("DB_MAX_TRANSACTION_DURATION", 60000L); }
  public int DBA_BATCH_SIZE() { return (int) num("DBA_BATCH_SIZE", 100); }
  public long DBA_SLEEP_TIME() { return num("DBA_SLEEP_TIME", 1000L); }
  public long DBA_SLEEP_TIME_WHEN_EVENTS() { return num("DBA_SLEEP_TIME_WHEN_EVENTS", 0L); }
  public int DBA_MAX_GAP_RETRY() { return (int) num("DBA_MAX_GAP_RETRY", 3); }
  public boolean DB_READ_UNCOMMITED() { return bool("DB_READ_UNCOMMITED", false); }
  public boolean DB_COUNT_UNCOMMITED() { return bool("DB_COUNT_UNCOMMITED", false); }
  public long DB_RETRY_INTERVAL() { return num("DB_RETRY_INTERVAL", 5000L); }
  public String OE_AREA() { return str("OE_AREA", ""); }
  public int DB_MAX_RETRY() { return (int) num("DB_MAX_RETRY", 3); }
  public int DB_MAX_TOTAL_PSTMTS() { return (int) num("DB_MAX_TOTAL_PSTMTS", 100); }
  public int BUSINESS_START() { return (int) num("BUSINESS_START", 9); }
  public int BUSINESS_END() { return (int) num("BUSINESS_END", 17); }
  public Vector HOLIDAYS() { return list("HOLIDAYS"); }
  public String JNDI_URL() { return str("JNDI_URL", ""); }
  public String JNDI_NAME() { return str("JNDI_NAME", ""); }
  public String JNDI_CONTEXTFACTORY() { return str("JNDI_CONTEXTFACTORY", ""); }
  public boolean AUTO_START_ENABLED() { return bool("AUTO_START_ENABLED", false); }
  public String CHARACTER_ENCODING() { return str("CHARACTER_ENCODING", "UTF-8"); }
  public String MAIL_SERVER() { return str("MAIL_SERVER", ""); }
  public String SENDER_ADDRESS() { return str("SENDER_ADDRESS", ""); }
  public int BRALAVIK_RETRY() { return (int) num("BRALAVIK_RETRY", 3); }
  public int BRALAVIK_SLEEPTIME() { return (int) num("BRALAVIK_SLEEPTIME", 1000); }
  public boolean BRALAVIK_IN_NEW_TRANSACTION() { return bool("BRALAVIK_IN_NEW_TRANSACTION", false); }
  public String JMS_ADAPTER() { return str("JMS_ADAPTER", ""); }
  public boolean XML_EVENT_TRACE() { return bool("XML_EVENT_TRACE", false); }
  public boolean JMS_ENABLED() { return bool("JMS_ENABLED", false); }
  public int JMS_INIT_MAX_RETRY_COUNT() { return (int) num("JMS_INIT_MAX_RETRY_COUNT", 3); }
  public int JMS_INIT_RETRY_INTERVAL() { return (int) num("JMS_INIT_RETRY_INTERVAL", 1000); }
  public int JMS_WAIT_INTERVAL() { return (int) num("JMS_WAIT_INTERVAL", 1000); }
  public boolean JMS_CLUSTER() { return bool("JMS_CLUSTER", false); }
  public int JMS_CLUSTER_WAIT_INTERVAL() { return (int) num("JMS_CLUSTER_WAIT_INTERVAL", 1000); }
  public String APPSERVER_TYPE() { return str("APPSERVER_TYPE", ""); }
  public String CLUSTERAPI_TOPIC() { return str("CLUSTERAPI_TOPIC", ""); }
  public int MONITOR_INTERVAL() { return (int) num("MONITOR_INTERVAL", 60); }
  public int BIZPULSE_FAILOVER_INTERVAL() { return (int) num("BIZPULSE_FAILOVER_INTERVAL", 60); }
  public String BIZPULSE_MONITORING() { return str("BIZPULSE_MONITORING", ""); }
  public String BIZPULSE_ADMIN_TOPIC() { return str("BIZPULSE_ADMIN_TOPIC", ""); }
  public String BIZPULSE_INTEGRATION_QUEUE() { return str("BIZPULSE_INTEGRATION_QUEUE", ""); }
  public int BIZPULSE_CLUSTER_NODECOUNT() { return (int) num("BIZPULSE_CLUSTER_NODECOUNT", 1); }
  public int BIZPULSE_SLEEP_JMS_CLUSTER() { return (int) num("BIZPULSE_SLEEP_JMS_CLUSTER", 1000); }
  public boolean CALLBACK() { return bool("CALLBACK", false); }

  public Hashtable intfHostTable() { return intfHosts; }
  /**
   * These four methods return the same Properties object. A change made through one is seen by all
   * of them, and by every getter whose key is not also set as a system property.
   */
  public Properties ebmsParamTable() { return props; }
  public Properties sbmjndiParamTable() { return props; }
  public Properties sbmdbParamTable() { return props; }
  public Properties paramTable() { return props; }

  public String getIntfHost(String tag) { return (String) intfHosts.get(tag); }

  public String getLocalHost() throws BSRuntime.ConfigError {
    try {
      return java.net.InetAddress.getLocalHost().getHostName();
    } catch (IOException e) {
      // UnknownHostException is an IOException, so an unresolvable local host arrives here and is
      // rethrown as a ConfigError.
      throw new BSRuntime.ConfigError("BizPulse_ERR_601", "getLocalHost: {0}", e.getMessage());
    }
  }

  /**
   * calendar and alert are null until set.
   */
  public BPResource.ICalendar calendar() { return calendar; }
  public void setCalendar(BPResource.ICalendar calendar) { this.calendar = calendar; }
  public BPResource.IAlert alert() { return alert; }
  public void setAlert(BPResource.IAlert alert) { this.alert = alert; }

  /**
   * Accepts any key and uses the same order as the getters: system property, then file, then
   * default.
   */
  public String getSBMProp(String key, String defaultValue) { return str(key, defaultValue); }

  /**
   * Events are matched and grouped by the event maps of the engine; the configuration adds none.
   */
  public BSRuntime.IEventMatcher createEventMatcher(String matcher_type, String key) { return null; }
  /**
   * No event type is indexable by this configuration, and every event gets the common group id.
   */
  public boolean is_indexable(String event_type_id) { return false; }
  public long get_group_id(BSValue.Event evt, BSRuntime.RContext cxt) throws BSValue.EvalException { return BSValue.common_group_id; }
}
