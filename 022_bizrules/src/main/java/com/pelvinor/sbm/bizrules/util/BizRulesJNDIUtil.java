/*
 * Locates the rule-session EJB homes through JNDI, building the initial context from
 * sbmjndi.properties. The file's sbm.default.application_server value chooses a key prefix. The
 * factory, provider URL, principal and credentials under that prefix become the context
 * environment, and the credentials go through PService decryption first. The context and the
 * stateless home are cached in static fields after first use, while the stateful home is looked up
 * again on every call. refresh clears both caches. isDataSourceAvailable uses its own default
 * InitialContext, not the configured one.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.ejb.BRStatefulRuleSessionSBHome;
import com.pelvinor.sbm.bizrules.ejb.BRStatelessRuleSessionSBHome;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ResourceUtil;

import java.io.IOException;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BizRulesJNDIUtil {

  public static final String BR_JNDI_CONF = "sbmjndi.properties";
  /**
   * Shared cache built lazily under the class lock in getInitialContext; null means the next
   * lookup rereads the properties file.
   */
  static Context context = null;
  /**
   * Filled on the first getStatelessHome call and reused until refresh sets it back to null.
   */
  static BRStatelessRuleSessionSBHome statelessHome = null;

  /**
   * Clearing both fields makes the next lookup build a new InitialContext from the current file;
   * the old context is not closed here.
   */
  public static void refresh() {
    context = null;
    statelessHome = null;
  }

  public static BRStatelessRuleSessionSBHome getStatelessHome() {
    if (statelessHome == null) {
      statelessHome = lookupHome(BRStatelessRuleSessionSBHome.class);
    }
    return statelessHome;
  }

  /**
   * No caching here, so each call runs a fresh JNDI lookup and narrow.
   */
  public static BRStatefulRuleSessionSBHome getStatefulHome() {
    return lookupHome(BRStatefulRuleSessionSBHome.class);
  }

  private static <HT extends EJBHome> HT lookupHome(Class<HT> ejbHomeCls) {
    // The JNDI name is "ejb/" plus the fully qualified interface name, e.g.
    // "ejb/com.pelvinor.sbm.bizrules.ejb.BRStatelessRuleSessionSBHome".
    String jndiName = "ejb/" + ejbHomeCls.getName();
    try {
      Object home = getInitialContext().lookup(jndiName);
      // narrow is the RMI-IIOP cast for remote home stubs; a NamingException from lookup is
      // rethrown wrapped in an unchecked RuntimeException.
      return (HT) PortableRemoteObject.narrow(home, ejbHomeCls);
    } catch (NamingException ne) {
      throw new RuntimeException(ne);
    }
  }

  private synchronized static Context getInitialContext() throws NamingException {
    if (context == null) {
      context = new InitialContext(getJNDIProperties());
    }
    return context;
  }

  private static Properties getJNDIProperties() {
    Properties prop = getProperties(BR_JNDI_CONF);
    // For a value "x" the prefix becomes "sbm.x", so keys such as "sbm.x.provider.url" are read; a
    // missing value throws before any context is created.
    String server = prop.getProperty("sbm.default.application_server");
    if (server == null) {
      System.out.println("sbm.default.application_server is not specified in the jndi conf file");
      throw new RuntimeException("Can not find value for property sbm." +
          "default.application_server in the JNDI configuration file.");
    }
    String prefix = "sbm." + server;
    return getJNDIProperties(prefix, prop);
  }

  private static Properties getJNDIProperties(String prefix, Properties prop) {
    Properties jndiProps = new Properties();
    readProp(prop, prefix + ".factory.initial", Context.INITIAL_CONTEXT_FACTORY, false, jndiProps); // non-encrypted
    readProp(prop, prefix + ".provider.url", Context.PROVIDER_URL, false, jndiProps); // non-encrypted
    readProp(prop, prefix + ".principal", Context.SECURITY_PRINCIPAL, false, jndiProps); // non-encrypted
    readProp(prop, prefix + ".credentials", Context.SECURITY_CREDENTIALS, true, jndiProps); // encrypted
    return jndiProps;
  }

  /**
   * Only non-blank values are copied, so an absent or whitespace-only key leaves that JNDI entry
   * out of the environment entirely.
   */
  private static void readProp(Properties prop, String name, String cname, boolean isDecrypt, Properties jndiProps) {
    String prop_str = prop.getProperty(name);
    if (isValidProperty(prop_str)) {
      jndiProps.put(cname, (isDecrypt) ? PService.self().decrypt(prop_str) : prop_str);
    }
  }

  /**
   * An IOException while loading the file is turned into an Error.
   */
  private static Properties getProperties(String props) {
    try {
      return ResourceUtil.getPropertyObject(props);
    } catch (IOException e) {
      throw new Error("cannot find properties: " + props);
    }
  }

  private static boolean isValidProperty(String value) {
    return (value != null) && (value.trim().length() != 0);
  }

  /**
   * Only a NamingException counts as unavailable; the context is closed in finally, and any error
   * from close is ignored.
   */
  public static boolean isDataSourceAvailable() {
    InitialContext context = null;
    try {
      context = new InitialContext();
      context.lookup("jdbc/BizRulesDB");
      BizRulesConfig.getLogger().debug("Datasource jdbc/BizRulesDB is available.");
      return true;
    } catch (NamingException ne) {
      return false;
    } finally {
      if (context != null) {
        try {
          context.close();
        } catch (NamingException ignored) {
        }
      }
    }
  }
}
