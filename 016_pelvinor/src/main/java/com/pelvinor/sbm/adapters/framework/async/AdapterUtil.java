/*
 * Lazily built singleton that loads adapter settings once, at construction. It reads the user,
 * password and home from sbm.conf, then builds separate JNDI environments for EJB and JMS lookups
 * from sbmjndi.properties, then creates the logger. A missing required property aborts
 * construction with a RuntimeException, leaving self null so the next self() call tries again.
 * Afterwards it hands out initial contexts and the session bean reference, cached unless the
 * cluster flag is set. It also offers small helpers for property checks, message types and
 * correlation ids.
 */
package com.pelvinor.sbm.adapters.framework.async;

import com.pelvinor.sbm.adapters.framework.async.util.ServiceLocator;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.transaction.UserTransaction;

public class AdapterUtil
{
  private static final String PROP_DATASOURCE_JNDI_NAME = "MapRepository.JDBCDataSource.JNDIName";
  private static final String DEFAULT_DATASOURCE_JNDI = "jdbc/JMSAdapterDBXA";

  /**
   * Same value as the literal looked up in getAdapterServiceBeanRef.
   */
  private static final String ADAPTERSB_JNDI_NAME = "ejb/com.pelvinor.sbm.adapters.framework.async.AdapterServiceSBHome";

  private static final String UTX_JNDI_NAME = "java:comp/UserTransaction";

  /**
   * Prefix that marks a correlation id as parseable; its length, 3, is where the process instance
   * id starts.
   */
  public static final String WSID_PREFIX = "WS=";
  public static final int WSID_PREFIX_LEN = WSID_PREFIX.length();

  /**
   * Volatile for the double-checked lock in self().
   */
  private static volatile AdapterUtil self = null;

  /**
   * Both contexts are reused across calls, except in cluster mode, where each getter builds a new
   * one.
   */
  private InitialContext ejbIC = null;
  private InitialContext jmsIC = null;

  private SBMLogger logger = null;

  private String maDatasourceJNDIName = "jdbc/JMSAdapterDBXA";

  private String sbmHome = null;
  private String sbmUser = null;
  /**
   * Holds the password after decryption by ServiceLocator, not the stored form.
   */
  private String sbmPass = null;

  private final String ADAPTER_LOG_FILE = "sbmlog.conf";
  private final String COMPONENT = "MAdapter";
  private final String PROPERTY_FILE = "MAAdapterMessages";

  private AdapterServiceSB adapterService = null;

  private final String JNDI_PROP_FILE = "sbmjndi.properties";

  /**
   * Keys are assembled from these pieces as sbm.<server>.<piece> or sbm.<server>.jms.<piece>. With
   * server weblogic, for example, this gives sbm.weblogic.factory.initial and
   * sbm.weblogic.jms.provider.url.
   */
  private final String APP_SERVER = "sbm.default.application_server";
  private final String JMS_PROVIDER = "sbm.default.jms_provider";
  private final String SBM_CLUSTER = "sbm.cluster";

  private final String SBM = "sbm";
  private final String FACTORY = "factory.initial";
  private final String PROVIDER_URL = "provider.url";
  private final String PRINCIPAL = "principal";
  private final String CREDENTIALS = "credentials";
  private final String JMS = "jms";

  private String appServerName = null;
  private String jmsProvider = null;
  private boolean isCluster = false;

  /**
   * Environments passed to new InitialContext(...) for JMS and EJB lookups respectively, filled
   * only by readJNDIProperties.
   */
  private Hashtable jmsLookupProp = new Hashtable();
  private Hashtable ejbLookupProp = new Hashtable();

  /**
   * Any RuntimeException from init propagates out of the constructor, so no half-configured
   * instance is ever stored.
   */
  protected AdapterUtil()
  {
    init();
  }

  /**
   * Double-checked lock; a failed construction leaves self null, so every later call retries the
   * full configuration load.
   */
  public static AdapterUtil self()
  {
    if (self != null)
      return self;

    synchronized (AdapterUtil.class)
    {
      if (self != null)
        return self;
      self = new AdapterUtil();
    }
    return self;
  }

  private void init()
  {
    // The logger is created last, so failures while reading either file cannot be logged and
    // surface only as exception text carrying the cause's stack trace.
    readBootStrapProperties();

    readJNDIProperties();

    initLogger();
  }

  private void readBootStrapProperties()
  {
    Properties props = null;
    String value = null;
    try
    {
      try
      {
        // The inner catch wraps the read failure. The outer catch then wraps it again, so the
        // final message nests both stack traces.
        props = ResourceUtil.getPropertyObject("sbm.conf");
      }
      catch (Throwable t)
      {
        throw new RuntimeException("Error reading the file sbm.conf" + getStackTrace(t));
      }

      String property = "sbm.default.user";
      value = props.getProperty(property);
      if (isValidProperty(value))
        sbmUser = value;
      else
        throw new RuntimeException("AdapterUtil:readBootStrapProperties(): The value for property " + property + " is not valid.");

      property = "sbm.default.passwd";
      value = props.getProperty(property);
      // The configured value is decrypted before it is kept.
      if (isValidProperty(value))
        sbmPass = ServiceLocator.self().getDecryptedValue(value);
      else
        throw new RuntimeException("AdapterUtil:readBootStrapProperties(): The value for property " + property + " is not valid.");

      property = "sbm.home";
      value = props.getProperty(property);
      if (isValidProperty(value))
        sbmHome = value;
      else
        throw new RuntimeException("AdapterUtil:readBootStrapProperties(): The value for property " + property + " is not valid.");
    }
    catch (Throwable t)
    {
      // Every failure, including the invalid-property exceptions above, is rewrapped with the
      // inner exception's stack trace appended as text.
      throw new RuntimeException("AdapterUtil initialization failed Error reading AdapterUtil:readBootStrapProperties()" + getStackTrace(t));
    }
  }

  private void readJNDIProperties()
  {
    Properties props = null;
    String property = null;
    String value = null;
    String keyStr = null;

    try
    {
      props = new Properties();
      try
      {
        props = ResourceUtil.getPropertyObject("sbmjndi.properties");
      }
      catch (Throwable t)
      {
        throw new RuntimeException("Error reading the file sbmjndi.properties" + getStackTrace(t));
      }

      property = APP_SERVER;
      value = props.getProperty(property);
      // appServerName must be set here because every EJB and JMS key below is built from it.
      if (isValidProperty(value))
        appServerName = value;
      else
        throw new RuntimeException(getErrorString(property, "AdapterUtil:readJNDIProperties():"));

      property = JMS_PROVIDER;
      value = props.getProperty("sbm.default.jms_provider");
      if (isValidProperty(value))
        jmsProvider = value;
      else
        throw new RuntimeException(getErrorString(property, "AdapterUtil:readJNDIProperties():"));

      // EJB factory and provider URL are required; principal and credentials at the later steps
      // are optional and, when blank, are simply not put into the environment.
      keyStr = SBM + "." + appServerName + "." + FACTORY;
      value = props.getProperty(keyStr);
      if (isValidProperty(value))
        ejbLookupProp.put("java.naming.factory.initial", value);
      else
        throw new RuntimeException(getErrorString(keyStr, "AdapterUtil:readJNDIProperties():"));

      keyStr = SBM + "." + appServerName + "." + PROVIDER_URL;
      value = props.getProperty(keyStr);
      if (isValidProperty(value))
        ejbLookupProp.put("java.naming.provider.url", value);
      else
        throw new RuntimeException(getErrorString(keyStr, "AdapterUtil:readJNDIProperties():"));

      keyStr = SBM + "." + appServerName + "." + PRINCIPAL;
      value = props.getProperty(keyStr);
      if (isValidProperty(value))
        ejbLookupProp.put("java.naming.security.principal", value);

      keyStr = SBM + "." + appServerName + "." + CREDENTIALS;
      value = props.getProperty(keyStr);
      if (isValidProperty(value))
        ejbLookupProp.put("java.naming.security.credentials", ServiceLocator.self().getDecryptedValue(value));

      keyStr = SBM + "." + appServerName + "." + JMS + "." + FACTORY;
      value = props.getProperty(keyStr);
      if (isValidProperty(value))
        jmsLookupProp.put("java.naming.factory.initial", value);
      else
        throw new RuntimeException(getErrorString(keyStr, "AdapterUtil:readJNDIProperties():"));

      keyStr = SBM + "." + appServerName + "." + JMS + "." + PROVIDER_URL;
      value = props.getProperty(keyStr);
      if (isValidProperty(value))
        jmsLookupProp.put("java.naming.provider.url", value);
      else
        throw new RuntimeException(getErrorString(keyStr, "AdapterUtil:readJNDIProperties():"));

      keyStr = SBM + "." + appServerName + "." + JMS + "." + PRINCIPAL;
      value = props.getProperty(keyStr);
      if (isValidProperty(value))
        jmsLookupProp.put("java.naming.security.principal", value);

      keyStr = SBM + "." + appServerName + "." + JMS + "." + CREDENTIALS;
      value = props.getProperty(keyStr);
      // JMS credentials are decrypted like the EJB ones before being placed in the environment.
      if (isValidProperty(value))
        jmsLookupProp.put("java.naming.security.credentials", ServiceLocator.self().getDecryptedValue(value));

      keyStr = SBM_CLUSTER;
      value = props.getProperty(SBM_CLUSTER);
      // The trimmed value is parsed as a Boolean. Only "true" in any case yields true; any other
      // non-blank text, such as "yes", gives false.
      if (isValidProperty(value))
        isCluster = new Boolean(value.trim()).booleanValue();
    }
    catch (Throwable t)
    {
      throw new RuntimeException("AdapterUtil initialization failed Error reading AdapterUtil:readJNDIProperties()" + getStackTrace(t));
    }
  }

  private String getErrorString(String property, String location)
  {
    return location + " The value for property " + property + " is not valid.";
  }

  private void initLogger() {
    try {
      if (null == logger) {
        // Logger bound to the MAdapter component, the sbmlog.conf configuration and the
        // MAAdapterMessages bundle, loaded through this class's loader.
        logger = Log4J.createLogger("MAdapter", "sbmlog.conf", "MAAdapterMessages", AdapterUtil.class.getClassLoader());
      }
    } catch (Throwable t) {
      throw new RuntimeException("AdapterUtil logger initialization failed:" + getStackTrace(t));
    }
  }

  public String getMADatasourceJNDIName() {
    return maDatasourceJNDIName;
  }

  public String getSbmHome() {
    return sbmHome;
  }

  public SBMLogger getLogger() {
    return logger;
  }

  public String getSbmUser() {
    return sbmUser;
  }

  public String getSbmPassword() {
    return sbmPass;
  }

  /**
   * Returns the cached context unless none exists yet or cluster mode asks for a fresh one on
   * every call.
   */
  public InitialContext getEJBInitialContext()
    throws Exception
  {
    if ((ejbIC == null) || (isCluster == true))
      ejbIC = new InitialContext(ejbLookupProp);

    return ejbIC;
  }

  public InitialContext getJMSInitialContext()
    throws Exception
  {
    if ((jmsIC == null) || (isCluster == true))
      jmsIC = new InitialContext(jmsLookupProp);

    return jmsIC;
  }

  public UserTransaction getUserTransaction()
    throws Exception
  {
    // Uses a default InitialContext, not the configured EJB environment, to look up the
    // component's UserTransaction under java:comp.
    InitialContext ic = new InitialContext();
    return (UserTransaction)ic.lookup("java:comp/UserTransaction");
  }

  public AsyncManagedAdapter getAdapter(String adapterClass) throws Exception
  {
    if (adapterClass == null)
    {
      Exception ex = new Exception("Adapter class is <NULL>.");
      throw ex;
    }

    // Loads the class by name and calls its no-argument constructor. The cast fails with
    // ClassCastException if the class is not an AsyncManagedAdapter, and an unknown name throws
    // ClassNotFoundException.
    return (AsyncManagedAdapter)Class.forName(adapterClass).newInstance();
  }

  public AdapterServiceSB getAdapterServiceBeanRef()
    throws Exception
  {
    // In cluster mode the home is looked up and a new bean created on every call; otherwise the
    // first reference is reused.
    if ((adapterService == null) || (isCluster == true))
    {
      Object obj = getEJBInitialContext().lookup("ejb/com.pelvinor.sbm.adapters.framework.async.AdapterServiceSBHome");
      // The looked-up remote object is narrowed to the home interface, as RMI-IIOP stubs require,
      // before create() is called.
      AdapterServiceSBHome home = (AdapterServiceSBHome)PortableRemoteObject.narrow(obj, AdapterServiceSBHome.class);
      adapterService = home.create();
    }

    return adapterService;
  }

  public String getStackTrace(Throwable t)
  {
    StringWriter sw = new StringWriter();
    // Renders the full trace, including causes, into a string so it can be embedded in exception
    // messages.
    t.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  public final boolean isValidProperty(String property)
  {
    // Null, empty and whitespace-only values all count as invalid.
    if ((property == null) || (property.trim().length() == 0))
      return false;
    return true;
  }

  public boolean isValidMessageType(String messageType)
  {
    if ((messageType == null) || (messageType.trim().equals("")))
      return false;
    // Comparison is case-insensitive but untrimmed, so a value with surrounding spaces passes the
    // blank check yet still fails here.
    if ((!messageType.equalsIgnoreCase(AdapterDAOConstants.self().SEND_ONEWAY)) && (!messageType.equalsIgnoreCase(AdapterDAOConstants.self().RECEIVE_ONEWAY)) && (!messageType.equalsIgnoreCase(AdapterDAOConstants.self().SEND_RESPONSE)))
    {
      return false;
    }

    return true;
  }

  public boolean isWebLogic()
  {
    // Compares the configured server name, ignoring case.
    if ("weblogic".equalsIgnoreCase(appServerName)) {
      return true;
    }

    return false;
  }

  public boolean correlationIdCanBeParsed(String corrId)
  {
    // Prefix match is case-sensitive: "ws=1;x" is not parseable.
    return (corrId != null) && (corrId.startsWith("WS="));
  }

  public Hashtable parseCorrelationId(String corrId)
  {
    if ((corrId != null) && (correlationIdCanBeParsed(corrId)))
    {
      Hashtable result = new Hashtable();
      // Returns null for ids without the prefix. For "WS=1234;Approve", the separator is at index
      // 7, which is greater than 3. That puts the String "1234" under ProcessInstanceID and
      // "Approve" under WorkstepName.
      int dash = corrId.indexOf(";");

      // Expected form: WS=<processInstanceId>;<workstepName>
      if (dash > WSID_PREFIX_LEN)
      {
        result.put("ProcessInstanceID", corrId.substring(WSID_PREFIX_LEN, dash));
        result.put("WorkstepName", corrId.substring(dash + 1));
      }
      else
      {
        // Reached when there is no separator, or it sits right after the prefix, as in "WS=;x".
        // The id then becomes the Long -1 rather than a String, and the whole correlation id
        // becomes the workstep name.
        result.put("ProcessInstanceID", new Long(-1L));
        result.put("WorkstepName", corrId);
      }

      return result;
    }
    return null;
  }
}
